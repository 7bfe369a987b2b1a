/*
 * Writes a generated descriptor file to a connection path, registers it in the owning project's
 * external descriptor load file, and, when a new file is created, adds it to the navigator model
 * through the subclass's addToModel. Callers must set the file path and the file generator before
 * finishing. The tree selection carried by the execution event must have an
 * AbstractDescriptorNavigatorEntry as its first element, because that entry is used to find the
 * project. Any failure while saving or registering is shown on the current page, and the wizard
 * stays open.
 */
package com.ibm.tpf.dfdl.core.internal.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.make.TPFMakeLoadFileContentObject;
import com.ibm.tpf.core.make.TPFMakeLoadFileEntry;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.generators.ITDDTFileContentGenerator;
import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DatabaseSchemaFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.DatabaseSchemaFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.ProjectDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.UserSchemaFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.UserSchemaFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTLocationWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardUtil;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;

import java.io.File;
import java.util.Vector;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Subclasses supply addToModel. The editMode flag chooses between rewriting an existing file and
 * creating a new one.
 */
public abstract class AbstractDescriptorFileWizard extends Wizard {

	protected ExecutionEvent event;
	protected ConnectionPath filePath;
	protected ITDDTFileContentGenerator fileGenerator;
	protected boolean editMode = false;
	
	public AbstractDescriptorFileWizard(ExecutionEvent event) {
		super();
		this.event = event;
	}

	@Override
	public boolean performFinish() {
		// In create mode the generator receives only this name part of the absolute path.
		String fileName = ConnectionPath.getFileNameOnly(filePath.getAbsoluteName());
		
		try {
			if (editMode){
				// In edit mode the generator is given the full ConnectionPath rather than just the
				// name.
				ConnectionManager.saveContentsToFile(filePath, fileGenerator.getFileContent(filePath));
				//file path is the current write location
			} else {
				//perform file generation
			    //save file on disk
				ConnectionManager.saveContentsToFile(filePath, fileGenerator.getFileContent(fileName));
			}
			//add to load file
			addToProjectLoadFile();
			// add to model
			if (!editMode){
				// Only newly created files are added to the navigator model; edit mode leaves the
				// model as it is.
				addToModel();
			}
		} catch (SystemMessageException e) {
			((WizardPage)getContainer().getCurrentPage()).setErrorMessage(e.getLocalizedMessage());
			// Returning false keeps the wizard dialog open with the message shown; the cast
			// requires the current page to be a WizardPage.
			return false;
		} catch (Exception e) {
			((WizardPage)getContainer().getCurrentPage()).setErrorMessage(e.getLocalizedMessage());
			return false;
		}
		return true;
	}
	
	
	/**
	 * Only the first element of the handler's current selection is used, and the selection must be
	 * an ITreeSelection.
	 */
	public Object getSelectionObject(){
		ITreeSelection selection = (ITreeSelection)HandlerUtil.getCurrentSelection(event);
		return selection.getFirstElement();
	}
	
	
	public abstract void addToModel();
	
	public void setConnectionPath(ConnectionPath filePath){
		this.filePath = filePath;
	}
	
	public ConnectionPath getConnectionPath(){
		return filePath;
	}
	
	public void setFileGenerator(ITDDTFileContentGenerator fileGenerator){
		this.fileGenerator = fileGenerator;
	}
	
	public ITDDTFileContentGenerator getFileGenerator(){
		return fileGenerator;
	}

	/**
	 * Treats the file as remote by default.
	 */
	public void addToProjectLoadFile() throws SystemMessageException {
		addToProjectLoadFile(true);
	}
	
	/**
	 * Checks that the file exists, finds the project by the label of the selected entry's project,
	 * and parses that project's external descriptor load file. It then either appends a remote
	 * entry or records a local-file comment, and rewrites the load file with its existing include
	 * list and version.
	 */
	public void addToProjectLoadFile(boolean isRemote) throws SystemMessageException{
		checkIfFileExists();
		AbstractDescriptorNavigatorEntry selection = (AbstractDescriptorNavigatorEntry)getSelectionObject();
		TPFProject project = (TPFProject)TPFProjectRoot.getInstance().getProject(selection.getProjectEntry().getLabel());
		ConnectionPath descriptorLoadFile = project.getProjectExternalDescriptorLoadFile();
		
		TPFMakeLoadFileContentObject existingContent = new TPFMakeLoadFileContentObject(descriptorLoadFile);
		existingContent.parse();
		
		Vector<TPFMakeLoadFileEntry> fileList = existingContent.getLoadEntries();
		if (isRemote){
			TPFMakeLoadFileEntry newFile = new TPFMakeLoadFileEntry();
			Vector<String> comments = newFile.getComments();
			if (comments == null){
				comments = new Vector<String>();
			}
			// A header comment is added only when the load file has no entries yet, so it appears
			// once, on the first entry.
			if (fileList.isEmpty()){
				comments.add(TDDTWizardsResources.getString("LoadFileComment")); //$NON-NLS-1$
			}
			comments.add("#REMOTE_FILE"+filePath.getAbsoluteName()); //$NON-NLS-1$
			newFile.setComments(comments);
			String sourcePath = null;
			sourcePath = TDDTWizardUtil.getRelativePathAndRootCheck(project, filePath.getAbsoluteName());
			// A null relative path aborts with message TPFTDDT1408 before the load file is
			// changed.
			if (sourcePath == null){
				SystemMessageException tmpE = new SystemMessageException(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1408", filePath.getAbsoluteName())); //$NON-NLS-1$
		         throw tmpE;
			}
		
			newFile.setSourcePath(sourcePath);
			// The target is the fixed tpf-fdes directory joined with the path's filter.
			newFile.setTargetPath("/sys/tpf_pbfiles/tpf-fdes/"+filePath.getFilter()); //$NON-NLS-1$
			newFile.setSourceFileDataType("BINARY"); //$NON-NLS-1$
			newFile.setLoadIndicator("LOAD"); //$NON-NLS-1$
			boolean exists = false;
			
			// The OR accumulates across every entry, so any single match marks the file as already
			// present. A present file is neither added again nor scanned for imports.
			for (TPFMakeLoadFileEntry file : fileList){
				exists = exists || TDDTWizardUtil.checkIfAlreadyInLoadfile(file.getSourcePath(), newFile.getSourcePath());
			}
			if (!exists){
				fileList.add(newFile);
				
				// The helper receives fileList, so any imported files it adds are written out
				// together with the new entry; each returned path is also placed into the model.
				ConnectionPath[] referencedFiles = TDDTWizardUtil.addImportedFilesToLoadFile(project, filePath, fileList);
				for (int i = 0; i < referencedFiles.length; i++){
					addReferencedFileToModel(referencedFiles[i]);
				}
			}
			
	
		} else {
		//local file
			if (fileList.isEmpty()){
		//No file list;
				SystemMessageException tmpE = new SystemMessageException(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1116", filePath.getFilter())); //$NON-NLS-1$
	         // Local files need at least one existing entry, because the local record is kept as a
	         // comment on the first entry.
	         throw tmpE;
			} else{
				TPFMakeLoadFileEntry first = fileList.get(0);
				Vector<String> comments = first.getComments();
				if (comments == null){
					comments = new Vector<String>();
				}
				if (fileList.isEmpty()){
					comments.add(TDDTWizardsResources.getString("LoadFileComment")); //$NON-NLS-1$
				}
				// This skips adding a second #LOCAL_FILE comment for the same path.
				boolean exists = TDDTWizardUtil.checkIfLocalCommentAlreadyInLoadfile(comments, filePath.getAbsoluteName());
				
				if (!exists){
					comments.add("#LOCAL_FILE"+filePath.getAbsoluteName()); //$NON-NLS-1$
				}
				// The comments are set back explicitly, because the vector may have been created
				// above rather than taken from the entry.
				first.setComments(comments);
				
			}
		}
		// The load file is rewritten in both branches, even when no entry or comment was added.
		existingContent.writeToFile(fileList, existingContent.getIncludeFileList(), existingContent.getVersion());
		
	}
	
	/**
	 * Local paths are checked with java.io.File and remote paths by looking up a base item through
	 * ConnectionManager; either failure raises TPFTDDT1120.
	 */
	private void checkIfFileExists() throws SystemMessageException {
		if (filePath.isLocal()){
			//	check locally
			String absolutePath = filePath.getAbsoluteName();
			File file = new File(absolutePath);
			if (!file.exists()){
				SystemMessageException tmpE = new SystemMessageException(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1120", filePath.getFilter())); //$NON-NLS-1$
	         throw tmpE;
			}
		} else {
	//check remotely
			ISupportedBaseItem baseItem = ConnectionManager.getBaseItemFromConnectionPath(filePath, false, true).getResult();
			if (baseItem == null){
				
				SystemMessageException tmpE = new SystemMessageException(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1120", filePath.getFilter())); //$NON-NLS-1$
				throw tmpE;
			}
		}
	}

	/**
	 * Sorts a referenced schema into the database or user schema folder of the selected project by
	 * file suffix.
	 */
	private void addReferencedFileToModel(ConnectionPath relativeFilePath) {
		ITreeSelection selection = (ITreeSelection)HandlerUtil.getCurrentSelection(event);
		//get model for project
		AbstractDescriptorNavigatorEntry entry = (AbstractDescriptorNavigatorEntry)selection.getFirstElement();
		ProjectDescriptorNavigatorEntry projectEntry = entry.getProjectEntry();

		
		// The order of the tests matters, because ".tpf.dfdl.xsd" and ".tpfdf.dfdl.xsd" also end
		// in ".dfdl.xsd". For example, "a.tpf.dfdl.xsd" goes to the database folder and
		// "a.dfdl.xsd" to the user folder, while any other suffix is not added.
		if (relativeFilePath.getFilter().endsWith(".tpf.dfdl.xsd") || relativeFilePath.getFilter().endsWith(".tpfdf.dfdl.xsd")){
	//		set as TPF maintained schema, DatabaseSchemaFileDescriptorNavigatorEntry
			DatabaseSchemaFolderDescriptorNavigatorEntry database = projectEntry.getDFDLSchemaFolder().getDatabaseSchemaFolder();
			database.addChild(new DatabaseSchemaFileDescriptorNavigatorEntry(database, relativeFilePath));
		} else if (relativeFilePath.getFilter().endsWith(".dfdl.xsd")){
	//		set as user maintained, UserSchemaFileDescriptorNavigatorEntry
			UserSchemaFolderDescriptorNavigatorEntry user = projectEntry.getDFDLSchemaFolder().getUserSchemaFolder();
			user.addChild(new UserSchemaFileDescriptorNavigatorEntry(user, relativeFilePath));
		}
		
		
	}

	/**
	 * Leaving a location page requires it to pass validate(). On failure the page shows the
	 * composite's first-level error and navigation is blocked by returning null.
	 */
	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		if (page instanceof TDDTLocationWizardPage){
			TDDTLocationWizardPage p = (TDDTLocationWizardPage)page;
			
			// When there is no next page, null is returned without validating.
			if (super.getNextPage(page) == null)
				return null;
			
			if (p.validate()){
				return super.getNextPage(page);
			}
			else{
				
				((TDDTLocationWizardPage)page).setErrorMessage(p.getLocationCompositeError().getLevelOneText());
				return null;
			}
		}
		return super.getNextPage(page);
	}

	
}
