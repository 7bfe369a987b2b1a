package com.ibm.tpf.core.targetsystems.wizards;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFContainerComparator;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.ui.wizards.TPFWizardsResources;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.util.CommonControls;

import java.util.Collections;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page where the user picks an existing TPF project as the parent of the new project.
 */
public class NewProjectWizardParentProjectPage extends WizardPage {

	// parent project
	private Combo parentProjectCombo;
	private TPFContainer startingProject;

	public NewProjectWizardParentProjectPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	public NewProjectWizardParentProjectPage(String pageName) {
		super (pageName);
	}

	public NewProjectWizardParentProjectPage() {
		super (TPFWizardsResources.getString("NewProjectWizardParentProjectPage.pagename"));

		setTitle (TPFWizardsResources.getString("NewProjectWizardParentProjectPage.title"));
		setDescription (TPFWizardsResources.getString("NewProjectWizardParentProjectPage.description"));

		ImageDescriptor image = ImageUtil.getImageDescriptor("wizban/newtpfsubproj_wiz.gif");
		setImageDescriptor(image);
	}

	public void createControl(Composite parent) {
		// create composite to contain all widgets on page
		Composite composite = CommonControls.createComposite(parent, 3);

		// parent project label
		CommonControls.createLabel(composite, TPFWizardsResources.getString("NewProjectWizardParentProjectPage.0"));

		//parent project combo
		parentProjectCombo = CommonControls.createCombo(composite, true, 2);
		// Must come after the combo is created. It also sets the page's error message and
		// completion state.
		populateParentProjectCombo();

		// end page composite container setup
		setControl(composite);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, Resources.getHelpResourceString("newsubproject1"));
	}

	// populate the parent project combo
	private void populateParentProjectCombo() {
		// Only TPFProject entries are listed, sorted with TPFContainerComparator. Other container
		// kinds are left out.
		Vector<TPFContainer> containers = TPFProjectRoot.getInstance().getProjects();
		if(containers!=null && containers.size()>0){
			Vector<TPFProject> projVector = new Vector<TPFProject>();
			for (int i = 0; i < containers.size(); i++){
				if (containers.get(i) instanceof TPFProject) {
					projVector.add((TPFProject) containers.get(i));
				}
			}
			
			Collections.sort(projVector, new TPFContainerComparator());
			
			for (int i = 0; i < projVector.size(); i++){
				parentProjectCombo.add(projVector.get(i).getName());
			}
		}
		// Selection priority: the starting project if it is set and listed, else the first
		// selected tree element if it is a listed TPFProject, else the first entry.
		if (parentProjectCombo.getItemCount() > 0) {
			int selectionIndex = 0;
			
			// getWizard must return a NewTPFProjectWizard, or this cast throws.
			NewTPFProjectWizard wizard = (NewTPFProjectWizard) getWizard();
			// check if the starting project has been set
			if (startingProject != null) {
				// check that the starting project is an actual
				// project in the model; take the default if it is not
				selectionIndex = parentProjectCombo.indexOf(startingProject.getName());
				// indexOf returns -1 when the name is not in the combo, so the first entry is used
				// instead.
				if (selectionIndex < 0) {
					selectionIndex = 0;
				}
			} else {
				// check the selection on the tree; if a parent can
				// be found based on the current selection, use it; use default otherwise
				IStructuredSelection selection = wizard.getSelection();
				if (selection != null && !selection.isEmpty()) {
					Object firstElement = selection.getFirstElement();
					if (firstElement instanceof TPFProject) {
						selectionIndex = parentProjectCombo.indexOf(((TPFContainer)firstElement).getName());
						if (selectionIndex < 0) {
							selectionIndex = 0;
						}
					}
				}
			}
			// update the combo based on the selection index already determined
			parentProjectCombo.select(selectionIndex);
			setErrorMessage(null);
		}
		else{
			// With no projects to choose from, the page shows this error and stays incomplete.
			setErrorMessage(TPFWizardsResources.getString("NewProjectWizardParentProjectPage.1"));
		}

		// the page is complete if we have a selected parent project
		setPageComplete(parentProjectCombo.getItemCount() > 0);
	}

	public String getSelectedParentProjectName(){
		String parentProjectName = "";
		
		// Returns "" when the combo is empty, so callers never get stale combo text.
		if (parentProjectCombo.getItemCount() > 0){
			parentProjectName = parentProjectCombo.getText();
		}
			
		return parentProjectName;
	}
	
	/**
     * Sets the starting project to be the one provided
     * 
     * @param startingProject the starting project
     */
    public void setStartingProject(TPFContainer startingProject) {
        // Read only while createControl fills the combo, so it must be set before then to affect
        // the initial selection.
        this.startingProject = startingProject;
    }

}
