package com.ibm.tpf.menumanager.wizards.action;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.model.ActionObject;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.model.Host;
import com.ibm.tpf.menumanager.preferencepages.FileComposite;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard to assist a user in adding a new complex action 
 * to a TPF Menu Configuration file. 
 */
public class ComplexRemoteActionWizard extends Wizard implements IWizard {

	// the wizard pages that will be used by this wizard
	NewActionPage newActionPage;
	MultiscriptActionPage infoPage;
	InteractiveActionPage interPage;
	ComplexActionTypePage typePage;

	ComplexRemoteAction remoteAction;
	/**
	 * Passed on to the action pages and to writeToConfig.
	 */
	int selection;
	StorableConnectionPath filename;
	String action_name;

	/**
	 * Creates a wizard for adding a new complex action to a TPF
	 * Menu Configuration file
	 */
	public ComplexRemoteActionWizard(String action_name,
			StorableConnectionPath filename, int selection) {
		this.selection = selection;
		this.filename = filename;
		this.action_name = action_name;
		setWindowTitle(ActionWizardResources
				.getString("NewComplexActionWizard.TITLE")); //$NON-NLS-1$
	}

	/**
	 * This method is run when the finish button is pressed.
	 */
	public boolean performFinish() {

		// 1 is the interactive action type
		if (typePage.getResult() != 1) {
			// Any result other than 1 builds a multiscript action.
			remoteAction = ComplexRemoteAction.createMultiScriptAction(
					(String) newActionPage.getResults().get(
							"name"), (String) newActionPage //$NON-NLS-1$
							.getResults().get("comment")); //$NON-NLS-1$
			// get vector of ids and vector of hosts and use to create new
			// actions
			Vector ids = infoPage.getIds();
			Vector hosts = infoPage.getHosts();
			// ids and hosts are parallel: the id at each index pairs with the host at the same
			// index, so hosts must be at least as long as ids.
			for (int i = 0; i < ids.size(); i++) {
				remoteAction.addAction((String) ids.elementAt(i),
						(Host) hosts.elementAt(i));
			}
		} else {
			remoteAction = ComplexRemoteAction
					.createInteractiveAction((String) newActionPage
							.getResults().get("name"), //$NON-NLS-1$
							(String) newActionPage.getResults().get(
									"comment")); //$NON-NLS-1$
			// get the action and set the container to it
			ActionObject container = interPage.getResult();
			remoteAction.setContainer(container);
		}
		// set the user exit
		remoteAction.setUserExit(typePage.getUserExit());
		remoteAction.setShowGeneric(typePage.isShowGeneric());
		remoteAction.setClearConsole(typePage.isClearConsole());
		// getFileTypes returns null when nothing is checked; this relies on the type page only
		// completing with at least one type checked.
		Object[] list = typePage.getFileTypes();
		String[] temp = new String[list.length];
		for (int i = 0; i < list.length; i++) {
			temp[i] = (String) list[i];
		}
		remoteAction.setFileTypes(temp);

		// The configuration file is written only when it does not exist yet, and is then marked
		// dirty either way.
		if (FileComposite.getInstance().fileExists(filename) == false) {
			FileComposite.getInstance().writeToConfig(filename, selection,
					false, null);
		}
		FileComposite.getInstance().setDirty(filename);

		// dispose all the wizard pages
		typePage.dispose();
		// Every value is read from the pages above, so disposing them here is safe only while
		// nothing reads them afterwards.
		infoPage.dispose();
		interPage.dispose();
		newActionPage.dispose();

		return true;
	}

	/** No page of this wizard chooses menus: a complex action is placed with Attach Actions... */
	public Object[] getSelectedMenus()
	{
		return null;
	}

	/**
	 * Adds all the pages for the NewComplexActionWizard to the wizard.
	 */
	public void addPages() {

		// the descriptors of the title image for the wizard pages of the
		// wizard
		ImageDescriptor descriptor = ImageRepository.getInstance()
				.getImageDescriptor("wizban/mnew_wiz.gif"); //$NON-NLS-1$

		// Multiscript and interactive page names below must match the strings in
		// ComplexActionTypePage.getNextPage.
		newActionPage = new NewActionPage("New Complex Action", //$NON-NLS-1$
				ActionWizardResources
						.getString("ComplexRemoteActionWizard.COMPLEXACTIONPAGE_TITLE"), //$NON-NLS-1$
				descriptor, action_name, filename);
		newActionPage
				.setDescription(ActionWizardResources
						.getString("ComplexRemoteActionWizard.COMPLEXACTIONPAGE_INFO")); //$NON-NLS-1$

		typePage = new ComplexActionTypePage("Action Type Page", //$NON-NLS-1$
				ActionWizardResources
						.getString("ComplexRemoteActionWizard.ACTIONTYPEPAGE_TITLE"), //$NON-NLS-1$
				descriptor);
		typePage.setDescription(ActionWizardResources
				.getString("ComplexRemoteActionWizard.ACTIONTYPEPAGE_INFO")); //$NON-NLS-1$

		infoPage = new MultiscriptActionPage("Multiscript Action Page", //$NON-NLS-1$
				ActionWizardResources
						.getString("ComplexRemoteActionWizard.ACTIONCONFIGPAGE_TITLE"), //$NON-NLS-1$
				descriptor, selection);
		infoPage.setDescription(ActionWizardResources
				.getString("ComplexRemoteActionWizard.MULTISCRIPTPAGE_INFO")); //$NON-NLS-1$

		interPage = new InteractiveActionPage("Interactive Action Page", //$NON-NLS-1$
				ActionWizardResources
						.getString("ComplexRemoteActionWizard.ACTIONCONFIGPAGE_TITLE"), //$NON-NLS-1$
				descriptor, selection);
		interPage
				.setDescription(ActionWizardResources
						.getString("ComplexRemoteActionWizard.INTERACTIVEACTIONPAGE_INFO")); //$NON-NLS-1$

		// The pages are added in this order; the type page's getNextPage picks either the
		// multiscript or the interactive page.
		addPage(newActionPage);
		addPage(typePage);
		addPage(infoPage);
		addPage(interPage);
	}

	/**
	 * Returns the result of the wizard
	 * 
	 * @return ComplexRemoteAction - the action created by the wizard
	 */
	public ComplexRemoteAction getResult() {
		// Null until performFinish has run.
		return remoteAction;
	}
}
