/*
 * Drives a wizard that creates or edits a signal event specification file, with content produced
 * by a TDDTBusinessEventsSpecificationGenerator fed from the specification page. In create mode a
 * location page fixes the target path with the .se.evspec.xml suffix. On finish that path is
 * copied into the inherited filePath before the inherited finish runs. In edit mode the
 * constructor takes filePath from the selected signal event file entry instead. A newly created
 * file is added as a child of the selected signal event folder in the navigator.
 */
package com.ibm.tpf.dfdl.core.internal.ui.wizards;

import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.generators.TDDTBusinessEventsSpecificationGenerator;
import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.SignalEventFileDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.SignalEventFolderDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.ui.wizards.NewSignalEventSpecificationWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTLocationWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class NewSignalEventSpecificationWizard extends AbstractDescriptorFileWizard {
	
	TDDTLocationWizardPage locationPage;
	NewSignalEventSpecificationWizardPage specificationPage;


	public NewSignalEventSpecificationWizard(ExecutionEvent e) {
		super(e);
		setWindowTitle(TDDTWizardsResources.getString("TDDTSignalEventsSpecificationWizard.title.new")); //$NON-NLS-1$	
	}
	
	public NewSignalEventSpecificationWizard(ExecutionEvent e, boolean editMode) {
		super(e);
		setWindowTitle(TDDTWizardsResources.getString("TDDTSignalEventsSpecificationWizard.title.edit")); //$NON-NLS-1$
		this.editMode = editMode;
		// Expects the current selection's first element to be a signal event file entry; filePath
		// is set only when that entry's path is non-null.
		ITreeSelection selection = (ITreeSelection)(HandlerUtil.getCurrentSelection(e));
		SignalEventFileDescriptorNavigatorEntry dentry = (SignalEventFileDescriptorNavigatorEntry)selection.getFirstElement();
        if (dentry.getFilePath() != null) {
        	filePath = dentry.getFilePath();		
        }
	}

	public void addPages() { 
		
		// The location page and its project are needed only when creating a file; the project is
		// looked up by the label of the selected entry's project.
		if (! editMode) {
			locationPage = new TDDTLocationWizardPage(TDDTWizardsResources.getString("TDDTSignalEventsSpecificationWizard.location.title"), //$NON-NLS-1$
					".se.evspec.xml"); //$NON-NLS-1$
			locationPage.setDescription(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1313").getLevelOneText()); //$NON-NLS-1$

			AbstractDescriptorNavigatorEntry entry = (AbstractDescriptorNavigatorEntry)getSelectionObject(); 
			TPFProjectRoot root = TPFProjectRoot.getInstance();
			TPFProject tpfProject = (TPFProject) root.getProject(entry.getProjectEntry().getLabel());
			locationPage.setTPFProject(tpfProject);
			addPage(locationPage);
		}
		
		specificationPage = new NewSignalEventSpecificationWizardPage(TDDTWizardsResources.getString("TDDTSignalEventsSpecificationWizard.page.title"), //$NON-NLS-1$
				editMode);
		addPage(specificationPage);
		
		// The generator is bound to the specification page here, so it must be created after that
		// page.
		setFileGenerator(new TDDTBusinessEventsSpecificationGenerator(specificationPage, null));
	}

	@Override
	public boolean performFinish() {
		if (! editMode) {
			// This must run before the inherited finish so that it gets the chosen location; in
			// edit mode filePath keeps the value set by the constructor.
			filePath = locationPage.getLocationAsConnectionPath();			
		}
		return super.performFinish();
	}
	
	
	@Override
	public void addToModel() {
		
		// A child is added only when a signal event folder is selected, and it is added without
		// first checking for an equal existing child.
		if (getSelectionObject() instanceof SignalEventFolderDescriptorNavigatorEntry) {
			
			SignalEventFolderDescriptorNavigatorEntry selection =
					(SignalEventFolderDescriptorNavigatorEntry) getSelectionObject();
			
			SignalEventFileDescriptorNavigatorEntry newEntry = 
					new SignalEventFileDescriptorNavigatorEntry(selection, getConnectionPath());
			
			selection.addChild(newEntry);
			
		}

	}
}
