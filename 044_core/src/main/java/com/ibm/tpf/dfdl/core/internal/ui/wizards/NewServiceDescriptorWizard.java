/*
 * Drives a wizard that creates or edits a service descriptor. On finish it first builds a .sar
 * archive in the TPF project's directory from the service page, then writes the .srvc.json
 * descriptor through the inherited finish logic. The constructor picks the mode: the plain one
 * creates, and the edit ones take the existing descriptor path from a service file entry. In
 * create mode a location page supplies the target name and path, while edit mode reuses the stored
 * location. The shared filePath field points first at the archive and then at the descriptor, so
 * the two finish steps must run in that order.
 */
package com.ibm.tpf.dfdl.core.internal.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.generators.ServiceArchiveGenerator;
import com.ibm.tpf.dfdl.core.generators.ServiceDescriptorGenerator;
import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.ServiceFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.ServiceFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.ui.wizards.NewServiceDescriptorWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTLocationWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.ui.handlers.HandlerUtil;
import org.xml.sax.SAXException;

public class NewServiceDescriptorWizard extends AbstractDescriptorFileWizard {

	TDDTLocationWizardPage locationPage;
	NewServiceDescriptorWizardPage servicePage;
	/**
	 * Holds the descriptor path apart from filePath, because generateServiceArchive points
	 * filePath at the archive and edit mode must restore the descriptor path afterwards.
	 */
	ConnectionPath serviceDescriptorLocation;

	public NewServiceDescriptorWizard(ExecutionEvent e) {
		super(e);
		setWindowTitle(TDDTWizardsResources.getString("NewServiceArtifactsWizard.title"));  
	}
	
	
	public NewServiceDescriptorWizard(ExecutionEvent e, boolean editMode) {
		super(e);

		setWindowTitle(TDDTWizardsResources.getString("EditServiceArtifactsWizard.title")); 

		this.editMode = editMode;

		// Expects the current selection to be a tree selection whose first element is a service
		// file entry; any other element fails the cast.
		ITreeSelection selection = (ITreeSelection)(HandlerUtil.getCurrentSelection(e));
		ServiceFileDescriptorNavigatorEntry serviceEntry = (ServiceFileDescriptorNavigatorEntry)selection.getFirstElement();

		if (serviceEntry.getFilePath() != null) {
			// Builds two separate ConnectionPath objects so that later reassignments of filePath
			// during finish leave serviceDescriptorLocation on the original descriptor.
			serviceDescriptorLocation = new ConnectionPath(serviceEntry.getFilePath());
			filePath = new ConnectionPath(serviceEntry.getFilePath());	
		}
		
	}
	

	/**
	 * This edit-mode constructor is for callers that already hold the service file entry, so the
	 * current selection is not read.
	 */
	public NewServiceDescriptorWizard(ServiceFileDescriptorNavigatorEntry serviceEntry,
			ExecutionEvent e, boolean editMode) {
		super(e);
		setWindowTitle(TDDTWizardsResources.getString("EditServiceArtifactsWizard.title")); 
		this.editMode = editMode;
		if (serviceEntry.getFilePath() != null) {
			serviceDescriptorLocation = new ConnectionPath(serviceEntry.getFilePath());
			filePath = new ConnectionPath(serviceEntry.getFilePath());	
		}	
	}
	
	

	public void addPages() { 
		AbstractDescriptorNavigatorEntry entry = (AbstractDescriptorNavigatorEntry)getSelectionObject(); 
		TPFProjectRoot root = TPFProjectRoot.getInstance();
		TPFProject tpfProject = (TPFProject) root.getProject(entry.getProjectEntry().getLabel());
	
		// Only a new descriptor needs a location page, which fixes the .srvc.json suffix; edit
		// mode keeps the existing path.
		if (! editMode) {
			locationPage = new TDDTLocationWizardPage(TDDTWizardsResources.getString("ServiceArtifactsWizard.location.title"), //$NON-NLS-1$
					".srvc.json"); //$NON-NLS-1$
			locationPage.setDescription(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1500").getLevelOneText()); //$NON-NLS-1$
			locationPage.setTPFProject(tpfProject);
			addPage(locationPage);
		}
		
		servicePage = new NewServiceDescriptorWizardPage(TDDTWizardsResources.getString("ServiceArtifactsWizard.page.title"), //$NON-NLS-1$
				tpfProject, editMode);
		addPage(servicePage);
			
		// The descriptor generator reads its content from the service page, and the inherited
		// finish logic uses it.
		setFileGenerator(new ServiceDescriptorGenerator(servicePage));
	}


	@Override
	public boolean performFinish() {
		
		// generate dfdl archive file
		boolean ret = generateServiceArchive();
		// Returning false keeps the wizard open with the error already shown on the service page,
		// and no descriptor is written without its archive.
		if (ret == false) {
			// error during archive generation: stop here !
			return false;
		}
		
		// then generate service description file
		ret = generateServiceDescriptor();
		return ret;
	}


	private boolean generateServiceDescriptor() {
	    
		// in edit mode, use original location
		if (!editMode) {
			filePath = new ConnectionPath(locationPage.getLocationAsConnectionPath());
		}
		else {
			// Restores the descriptor path, because generateServiceArchive left filePath pointing
			// at the .sar file.
			filePath = new ConnectionPath(serviceDescriptorLocation);
		}
	
		return super.performFinish();
		
	}

	
	private boolean generateServiceArchive() {
		boolean ret = true;

		ServiceArchiveGenerator generator = new ServiceArchiveGenerator(servicePage);
		// get TDDT Project path and build the .sar file name
		AbstractDescriptorNavigatorEntry entry = (AbstractDescriptorNavigatorEntry)getSelectionObject(); 
		TPFProjectRoot root = TPFProjectRoot.getInstance();
		TPFProject tpfProject = (TPFProject) root.getProject(entry.getProjectEntry().getLabel());
		// The archive is placed in the project's local directory, not next to the descriptor.
		String projectPath = tpfProject.getLocation().toOSString();
		String fileName;
		
		if (! editMode) {
			fileName = locationPage.getFileNameWithoutSuffix() + 
					".sar"; //$NON-NLS-1$
		}
		else {
			// Edit mode derives the archive name from the current descriptor path, so
			// /p/orders.srvc.json gives orders.sar.
			fileName = removeAllExtensions(filePath.getAbsoluteName()) + 
					".sar"; //$NON-NLS-1$
		}
		
		// The local filePath declared in this block shadows the field, so this.filePath below
		// refers to the wizard's field.
		try {
			// created Archive filepath
			ConnectionPath filePath = ConnectionManager.createConnectionPath(projectPath, fileName);
			// collect content from the selected project
			generator.getFileContent(tpfProject);
			// generate archive
			ret = generator.generate(filePath.getAbsoluteName());
			// On success filePath is pointed at the archive before the .loadfile and navigator
			// model are updated, so both record the .sar file.
			if (ret) {
				// register filepath in wizard
				this.filePath = new ConnectionPath(filePath);
				// and in .loadfile
				addToProjectLoadFile(false);

				addToModel();
			} else {
				servicePage.setErrorMessage(
						TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1516").getLevelOneText()); 
			}

		} catch (InvalidConnectionInformationException e) {
			// Each failure path writes a trace, shows a message on the service page and makes the
			// method return false.
			TPFDFDLCorePlugin.writeTrace(this.getClass().getName(),
			"InvalidConnectionInformationException while assembing ConnectionPath from "+projectPath+" and "+fileName+" : "+ e.getLocalizedMessage(),
			20);
			servicePage.setErrorMessage(
					TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1516").getLevelOneText()); 
			ret = false;
			
		} catch (SystemMessageException e) {
			TPFDFDLCorePlugin.writeTrace(this.getClass().getName(), e.getLocalizedMessage(), 275);
			servicePage.setErrorMessage(e.getLocalizedMessage());
			ret = false;
			
		} catch (SAXException | ParserConfigurationException | IOException | TransformerException se) {
			// Something got wrong in generation of JSON from DFDL when dumping
			TPFDFDLCorePlugin.writeTrace(this.getClass().getName(), "DFDL to JSON conversion failed: "+se.toString() , 20);
			servicePage.setErrorMessage(
					TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1515", se.toString()).getLevelOneText()
					);
			ret = false;
		}

		return ret;
	}



	@Override
	public void addToModel() {
		
		// A new node is added only when a service folder is selected; any other selection adds
		// nothing.
		if (getSelectionObject() instanceof ServiceFolderDescriptorNavigatorEntry) {
			
			ServiceFolderDescriptorNavigatorEntry selection =
					(ServiceFolderDescriptorNavigatorEntry) getSelectionObject();
			
			ServiceFileDescriptorNavigatorEntry newEntry =
			new ServiceFileDescriptorNavigatorEntry(selection, getConnectionPath());
			
			// An entry equal to an existing child is skipped, so finishing again on the same file
			// does not duplicate the node.
			if (! selection.contains(newEntry)) {
				selection.addChild(newEntry);
			}
		}

	}
	
	
	/**
	 * Returns the last path segment cut at its first dot, so a/b/x.srvc.json gives x; it returns
	 * null when the path has no segment.
	 */
	private static String removeAllExtensions(String filepath) {
		String filenameNoExt=null;
		Path path = new Path(filepath);
		
		if ((filepath!=null) && (path.segmentCount()>0)) {
			filenameNoExt = path.segment(path.segmentCount()-1);
			
			// keep only the part of the file name before the first dot
			int dotpos = filenameNoExt.indexOf(".");
			if (dotpos != -1) {
				filenameNoExt = filenameNoExt.substring(0, dotpos);
			}
		}

		return filenameNoExt;
	}


}
