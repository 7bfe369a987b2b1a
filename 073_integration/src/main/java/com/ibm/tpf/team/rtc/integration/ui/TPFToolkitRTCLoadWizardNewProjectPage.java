/*
 * Wizard page that lets the user either skip creating a TPF project or create one, using an
 * embedded NewProjectWizardMainPage for the project's settings. Radio button events reach
 * widgetSelected, which turns the embedded fields on or off and sets this page's message and
 * completion state. isPageComplete copies the name, location, remote working directory and target
 * system from the embedded page into fields when creation is chosen and the embedded page is
 * complete. The getters return those cached copies, so they are null until that has happened.
 */
package com.ibm.tpf.team.rtc.integration.ui;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.targetsystems.wizards.NewProjectWizardMainPage;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class TPFToolkitRTCLoadWizardNewProjectPage extends WizardPage implements
		SelectionListener {

	private Button doNotCreateTPFProjects;	//button
	private Button createTPFProject;		//button
	private NewProjectWizardMainPage newProjPage; 
	private boolean createNewProject = false;
	private String projectName = null;
	private IPath newProjPath = null;
	private ConnectionPath rwdCP = null;
	private String targetEnvName = null;
	private String sandboxLocation;
	
	public TPFToolkitRTCLoadWizardNewProjectPage(String sandboxLocation) {
		super(Messages.TPFToolkitRTCLoadWizardNewProjectPage_0, Messages.TPFToolkitRTCLoadWizardNewProjectPage_1, null);
		this.sandboxLocation = sandboxLocation;
		// The embedded page is built here, before any controls exist, so that its image can serve
		// as this page's icon.
		newProjPage = new NewProjectWizardMainPage(this);
		setImageDescriptor(ImageDescriptor.createFromImage(newProjPage.getImage()));
	}

	public void createControl(Composite parent)
	{
		getShell().setText(Messages.TPFToolkitRTCLoadWizardNewProjectPage_2);
		setTitle(Messages.TPFToolkitRTCLoadWizardNewProjectPage_2);
		setDescription(Messages.TPFToolkitRTCLoadWizardNewProjectPage_4);

		Composite main = CommonControls.createComposite(parent);
		
		doNotCreateTPFProjects = CommonControls.createRadioButton(main, Messages.TPFToolkitRTCLoadWizardNewProjectPage_5);
		doNotCreateTPFProjects.setSelection(true);
		// The flag is kept in step with the radio button that starts out selected.
		createNewProject = false;
		doNotCreateTPFProjects.addSelectionListener(this);
		
		createTPFProject = CommonControls.createRadioButton(main, Messages.TPFToolkitRTCLoadWizardNewProjectPage_6);
		createTPFProject.addSelectionListener(this);
		
		Group g = CommonControls.createGroup(main, Messages.TPFToolkitRTCLoadWizardNewProjectPage_7);
		// When the sandbox location is null, the label shows only the message prefix.
		Label l = CommonControls.createLabel(g, Messages.TPFToolkitRTCLoadWizardNewProjectPage_8+(sandboxLocation == null ? "" : sandboxLocation)); //$NON-NLS-1$
		l.setFont(JFaceResources.getFontRegistry().getBold("")); //$NON-NLS-1$
		newProjPage.createControl(g);
		// The embedded fields stay disabled until the create option is chosen.
		newProjPage.setEnabledState(false);
		setControl(main);
	}
	
	public void widgetDefaultSelected(SelectionEvent event) { }

	public void widgetSelected(SelectionEvent event) {
		if (createTPFProject != null && createTPFProject.getSelection())
		{
			createNewProject = true;
			newProjPage.setEnabledState(true);
			// If the embedded page is incomplete, its error, or else its plain message, is shown
			// as this page's error and Next is blocked. The early return skips the success message
			// below.
			if (!newProjPage.isPageComplete())
			{
				newProjPage.validatePage();
				setMessage(null);
				String msg = newProjPage.getErrorMessage();
				if (msg == null)
				{
					msg = newProjPage.getMessage();
				}
				setErrorMessage(msg);
				setPageComplete(false);
				return;
			}
		}
		else
		{
			newProjPage.setEnabledState(false);
			createNewProject = false;
		}
		// Reached when the user chooses not to create a project, or when the embedded page is
		// already complete.
		setMessage(Messages.TPFToolkitRTCLoadWizardNewProjectPage_11);
		setErrorMessage(null);
		setPageComplete(true);
	}

	public boolean isPageComplete()
	{
		// The buttons are null before createControl runs, so the page cannot be complete yet.
		if (doNotCreateTPFProjects == null || createTPFProject == null)
		{
			return false;
		}
		if (newProjPage == null) {return false;}	
		// The cached values are refreshed on each call. If the user later switches back to the
		// other option, they keep their last values.
		if (createTPFProject.getSelection() && newProjPage.isPageComplete())
		{
			//set all of the cached values here
			projectName = newProjPage.getProjectName();
			newProjPath = newProjPage.getLocationPath();
			rwdCP = newProjPage.getProjectRemoteWorkingDirValue();
			targetEnvName = newProjPage.getInitialTargetSystem().getName();
		}
		// Choosing not to create a project completes the page whatever the embedded fields
		// contain.
		if (doNotCreateTPFProjects.getSelection())
			return true;
		if (createTPFProject.getSelection() && newProjPage.isPageComplete()) {
			return true;
		}
		return false;
	}

	/**
	 * Holds the choice from the last radio event, not from isPageComplete.
	 */
	public boolean isCreateNewProject() {
		return createNewProject;
	}
	
	public String getProjectName() {
		return projectName;
	}
	
	public IPath getProjLocation() {
		return newProjPath;
	}
	
	public ConnectionPath getRWD() {
		return rwdCP;
	}
	
	public String getTargetEnvName() {
		return targetEnvName;
	}
}
