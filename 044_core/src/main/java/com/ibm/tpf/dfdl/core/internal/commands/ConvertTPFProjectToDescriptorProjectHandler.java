/*
 * Converts the first selected TPF project into a descriptor project and then shows the descriptor
 * project navigator view. Workspace auto-build is switched on first. Only when the navigator root
 * has no entry of the project's name does it continue: it writes a descriptor.loadfile in the
 * project working directory, adds an include for that file to the project's default load file,
 * registers a navigator entry and puts the DFDL validation builder first in the build spec.
 * Checked exceptions from remote file access, view opening and workspace changes are rethrown as
 * ExecutionException with the same message.
 */
package com.ibm.tpf.dfdl.core.internal.commands;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.make.TPFMakeIncludeStatementEntry;
import com.ibm.tpf.core.make.TPFMakeLoadFileContentObject;
import com.ibm.tpf.core.make.TPFMakeLoadFileEntry;
import com.ibm.tpf.core.make.util.TPFMakeUtil;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.dfdl.core.internal.model.ProjectDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.RootDescriptorNavigatorEntry;

import java.util.Vector;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

public class ConvertTPFProjectToDescriptorProjectHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		try {
			toggleAutomaticBuildOn();
			RootDescriptorNavigatorEntry root = RootDescriptorNavigatorEntry.getInstance();
			ITreeSelection selection = (ITreeSelection) HandlerUtil.getCurrentSelection(event);
			
			//Take care of TPFContainer for a selected TPF PROJECT
			TPFContainer project = (TPFContainer)selection.getFirstElement();

			// The name check keeps repeat runs from converting twice: a project already in the
			// navigator only gets the view shown. The load file step runs first because the
			// include step reads back the descriptor load file that it records on the project.
			if (root.getProjectByName(project.getName()) == null) {

				//Create the descriptor loadfile
				createDescriptorLoadFile(project);
				//Add the descriptor loadfile to the general loadfile includes
				addDescriptorLoadFileToProjectConfig(project);
				// The navigator entry is added only after both load files have been written, so a
				// SystemMessageException from either write leaves the navigator unchanged.
				root.addChild(new ProjectDescriptorNavigatorEntry(root, project.getName()));
				addBuilder(project);
			}
			// Runs whether or not a conversion happened, so the command also works as a way to
			// open the navigator.
			HandlerUtil.getActiveWorkbenchWindow(event).getActivePage().showView("com.ibm.tpf.dfdl.core.project.navigator"); //$NON-NLS-1$
			return null;
		} catch (SystemMessageException e) {
			throw new ExecutionException(e.getLocalizedMessage(), e);
		} catch (PartInitException e) {
			throw new ExecutionException(e.getLocalizedMessage(), e);
		} catch (CoreException e){
			throw new ExecutionException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Writes the workspace description only when auto-build is off, and never turns it off again.
	 */
	private void toggleAutomaticBuildOn() throws CoreException {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceDescription d = workspace.getDescription();
		boolean autoBuilding = d.isAutoBuilding();
		if (!autoBuilding){
			d.setAutoBuilding(true);
			workspace.setDescription(d);
		}
	}
	
    /**
     * Checks the builder names in the build spec, so a project that already has the DFDL builder
     * keeps its spec unchanged.
     */
    private void addBuilder(TPFContainer project) throws CoreException{
    	IProject baseProject = (IProject)project.getBaseIResource();
        IProjectDescription projDesc = baseProject.getDescription();

        // Get the current build spec (list of build commands)
        ICommand[] commands = projDesc.getBuildSpec();

        // Check whether the DFDL builder already exists
        boolean found =false;
        for (int i=0; i<commands.length;i++){
            if (commands[i].getBuilderName().equals("com.ibm.dfdl.validation.dfdlBuilder")){ //$NON-NLS-1$
                found = true;
                break;
            }
        }
        //Add if not found
        if (!found){
        	// Add a new build command to the list
            ICommand command = projDesc.newCommand();
            command.setBuilderName("com.ibm.dfdl.validation.dfdlBuilder"); //$NON-NLS-1$
            // The array is one longer and the old commands are copied from index 1, leaving slot 0
            // for the new command so it runs first; for example [A, B] becomes [dfdl, A, B].
            ICommand[] newCommands = new ICommand[commands.length + 1];
            System.arraycopy(commands, 0, newCommands, 1, commands.length);
            newCommands[0] = command;
            // Create a build spec with the new command added
            projDesc.setBuildSpec(newCommands);

            // Store the modified description in the IProject
            baseProject.setDescription(projDesc, null);
        }
    }

	/**
	 * Rewrites the default load file with one more include. If the file does not exist yet, it is
	 * not parsed, and whatever the unparsed content object holds is written back with the new
	 * include.
	 */
	private void addDescriptorLoadFileToProjectConfig(TPFContainer project) throws SystemMessageException {
		ConnectionPath loadFile = TPFMakeUtil.getDefaultLoadFileForProject(project);
		TPFMakeLoadFileContentObject content = new TPFMakeLoadFileContentObject(loadFile);
		LocateBaseFileOrFolderResult search = ConnectionManager.getBaseItemFromConnectionPath(loadFile, false, false);

		ISupportedBaseItem baseItem = search.getResult();
		if (baseItem != null && baseItem.exists()){
			content.parse();
		}

		Vector<TPFMakeLoadFileEntry> loadEntries = content.getLoadEntries();
		Vector<TPFMakeIncludeStatementEntry> include = content.getIncludeFileList();

		String descriptorLoadFile = project.getProjectExternalDescriptorLoadFile().getAbsoluteName();
		// Makes the path relative to the remote home directory by dropping the home prefix and one
		// separator; for example home /u/p (length 4) and /u/p/wd/descriptor.loadfile give
		// wd/descriptor.loadfile. This assumes the descriptor load file lies under the home
		// directory.
		descriptorLoadFile = descriptorLoadFile.substring(project.getRemoteHomeDir().getAbsoluteName().length()+1);
		boolean duplicate =false;
		// An exact filename match against the existing includes keeps reconversion from adding the
		// same include twice.
		for (TPFMakeIncludeStatementEntry entry :include){
			if (entry.getFilename().equals(descriptorLoadFile)){
				duplicate = true;
				break;
			}
		}
		if (!duplicate){
			include.add(new TPFMakeIncludeStatementEntry(descriptorLoadFile,null));
		}
		// Load entries and version are passed back as read, so only the include list changes.
		content.writeToFile(loadEntries, include, content.getVersion());
	}

	/**
	 * The filter set on a copy of the working directory path names the file descriptor.loadfile.
	 * An existing file is parsed and written back with its content unchanged, while a missing one
	 * is created from the unparsed content object.
	 */
	private void createDescriptorLoadFile(TPFContainer project){
		ConnectionPath remoteWorkingDirectory = project.getProjectWorkingDirectory();
		ConnectionPath loadFile = new ConnectionPath(remoteWorkingDirectory);
		loadFile.setFilter("descriptor.loadfile"); //$NON-NLS-1$
		project.setExternalDescriptorLoadFileDir(loadFile, true);
		TPFMakeLoadFileContentObject loadFileContent = new TPFMakeLoadFileContentObject(loadFile);
		LocateBaseFileOrFolderResult search = ConnectionManager.getBaseItemFromConnectionPath(loadFile, false, false);
		ISupportedBaseItem baseItem = search.getResult();
		if (baseItem != null && baseItem.exists()){
			loadFileContent.parse();
		}
		loadFileContent.writeToFile(loadFileContent.getLoadEntries(), loadFileContent.getIncludeFileList(),loadFileContent.getVersion());
	}
}
