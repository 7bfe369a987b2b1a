/*
 * Wizard page in a load wizard where the user picks one TPF project filter from a navigator tree,
 * with buttons to create a project, a subproject or a filter. Each tree selection change calls
 * isPageComplete, which stores the selected filter. If the filter's project has no remote home, it
 * is filled from the remote working directory. Depending on a plugin preference, the method then
 * either sets the sandbox path on the shared LoadWizardInput or writes a message about the
 * project's path onto a following SelectItemsToLoadPage. getSelectedFilter returns the value
 * stored by the last isPageComplete call.
 */
package com.ibm.tpf.team.rtc.integration.ui;

import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.ide.ui.internal.wizards.load.LoadWizardInput;
import com.ibm.team.filesystem.ide.ui.internal.wizards.load.SelectItemsToLoadPage;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.dialogs.TPFNavigatorBrowser;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.targetsystems.wizards.NewProjectWizardMainPage;
import com.ibm.tpf.core.ui.actions.NewFilterAction;
import com.ibm.tpf.core.ui.actions.NewTPFProjectAction;
import com.ibm.tpf.core.ui.actions.NewTPFSubprojectAction;
import com.ibm.tpf.team.rtc.integration.core.TPFToolkitRTCIntegrationPlugin;
import com.ibm.tpf.team.rtc.integration.rpi.RemoteFileLocation;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

public class TPFToolkitRTCLoadWizardPickFilterPage extends WizardPage
implements SelectionListener {

	private TPFNavigatorBrowser browser;
	private Button addProjectButton;
	private Button addSubprojectButton;
	private Button addFilterButton;


	private TPFProjectFilter result;
	/**
	 * Shared with the wizard; isPageComplete writes the sandbox path into it.
	 */
	LoadWizardInput input;

	public TPFToolkitRTCLoadWizardPickFilterPage(LoadWizardInput input) {
		super(Messages.TPFToolkitRTCLoadWizardPickFilterPage_0, Messages.TPFToolkitRTCLoadWizardPickFilterPage_0, null);
		// The new-project page is built only to borrow its image for this page's icon.
		NewProjectWizardMainPage newProjPage = new NewProjectWizardMainPage(this);
		setImageDescriptor(ImageDescriptor.createFromImage(newProjPage.getImage()));
		this.input = input;
	}

	public void createControl(Composite parent)
	{
		getShell().setText(Messages.TPFToolkitRTCLoadWizardPickFilterPage_0);
		setTitle(Messages.TPFToolkitRTCLoadWizardPickFilterPage_0);
		setDescription(Messages.TPFToolkitRTCLoadWizardPickFilterPage_4);

		// Two columns: the tree goes in the first, and the buttons stack in the second.
		Composite mainComp = CommonControls.createComposite(parent, 2);
		Composite treeComp = CommonControls.createComposite(mainComp);
		((GridLayout)treeComp.getLayout()).verticalSpacing = 0;
		((GridLayout)treeComp.getLayout()).marginWidth = 0;
		((GridLayout)treeComp.getLayout()).marginHeight = 0;
		((GridData)treeComp.getLayoutData()).verticalSpan = 4;
		
		browser = new TPFNavigatorBrowser();
		browser.setShowContextMenu(false);
		// only filters can be selected
		browser.setSelectionType(TPFNavigatorBrowser.TYPE_FILTER_ONLY);
        // The tree's layout is adjusted above so that it spans four rows beside the stacked
        // buttons.
        browser.createControlArea(treeComp);
        
        browser.getViewer().addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
                // isPageComplete has side effects (it stores the result and sets the sandbox path
                // or the next page's message), so these run again on every selection change.
                setPageComplete(isPageComplete());
			}
        });
		
		addProjectButton = CommonControls.createButton(mainComp, Messages.TPFToolkitRTCLoadWizardPickFilterPage_1);
		((GridData)(addProjectButton.getLayoutData())).horizontalAlignment = GridData.FILL;
        addProjectButton.addSelectionListener(this);
		addSubprojectButton = CommonControls.createButton(mainComp, Messages.TPFToolkitRTCLoadWizardPickFilterPage_2);
		((GridData)(addSubprojectButton.getLayoutData())).horizontalAlignment = GridData.FILL;
        addSubprojectButton.addSelectionListener(this);
		addFilterButton = CommonControls.createButton(mainComp, Messages.TPFToolkitRTCLoadWizardPickFilterPage_3);
		((GridData)(addFilterButton.getLayoutData())).horizontalAlignment = GridData.FILL;
        addFilterButton.addSelectionListener(this);

        PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComp, "com.ibm.tpf.team.rtc.integration.loadfilterpage");
		setControl(mainComp);
	}
	
	public void widgetDefaultSelected(SelectionEvent event) { }

	public void widgetSelected(SelectionEvent e) {
		if (e.widget == addProjectButton) {
			NewTPFProjectAction action = new NewTPFProjectAction(getShell(), true);
			// Once the action has run, the new project, if there is one, is selected in the tree.
			// setSelection ignores a null project.
			action.run();
			setSelection(action.getProject());
		} else if (e.widget == addSubprojectButton) {
			NewTPFSubprojectAction action = new NewTPFSubprojectAction(getShell(), browser.getViewer());
			action.run();
			setSelection(action.getProject());
		} else if (e.widget == addFilterButton) {
			NewFilterAction action = new NewFilterAction(browser.getViewer(), getShell());
			// No selection is set after a new filter is created.
			action.run();
		}
	}

	private void setSelection(IProject project) {
		if (project == null) {
			return;
		}
		// The Eclipse project is mapped to its TPF container by name.
		final TPFContainer projectTPF = TPFProjectRoot.getInstance().getProject(project.getName());
		// Runs in the UI thread, scheduled 300 ms later. It selects the project's first filter, or
		// the project node itself when the project has no filters.
		UIJob job = new UIJob("set selection") { //$NON-NLS-1$
			public IStatus runInUIThread(IProgressMonitor monitor) {
				Vector<TPFProjectFilter> filters = projectTPF.getFilters();
				if (filters.isEmpty()) {
					browser.getViewer().setSelection(new StructuredSelection(projectTPF), true);
				} else {
					browser.getViewer().setSelection(new StructuredSelection(filters.firstElement()), true);
				}
				return Status.OK_STATUS;
			}
		};
		// The delay is in milliseconds.
		job.schedule(300);
	}

	public boolean isPageComplete()
	{
		// The result is overwritten on every call, so it becomes null whenever nothing is
		// selected.
		result = browser.getSelectedFilter();
		if (result == null)
			return false;
		// Writes the working directory into the shared project container as its remote home, so
		// the code below can use a home directory.
		if (result.getParentTPFContainer().getRemoteHomeDir() == null) {
			result.getParentTPFContainer().setRemoteProjectHome(result.getParentTPFContainer().getRemoteWorkingDir());
		}
		
		setErrorMessage(null);
		
		IPreferenceStore rtcPluginStore = TPFToolkitRTCIntegrationPlugin.getDefault().getPreferenceStore();
		// When the defaults preference is on, the sandbox path is derived. Otherwise, the path is
		// only shown to the user on the next page.
		if (rtcPluginStore.getBoolean("com.ibm.tpf.team.rtc.integration.defaultsenabled"))
		{
			ConnectionPath parentPath = new ConnectionPath(result.getParentTPFContainer().getRemoteHomeDir());
			// The RSE host is looked up by the system name in the parent's home path.
			IHost host = ConnectionManagerHelper.findRSESystem(parentPath.getRemoteSystemName());
			// The default sandbox string is appended to the home path with no separator added. For
			// example, "/u/proj/" plus "sandbox" gives "/u/proj/sandbox".
			ILocation sandboxPath = new RemoteFileLocation(host, parentPath.getPath()+rtcPluginStore.getString("com.ibm.tpf.team.rtc.integration.defaultsandbox"));
			input.setSandboxPath(sandboxPath);
		} else {
			TPFContainer parent = result.getParentTPFContainer();
			IWizardPage nextPage = getNextPage();
			
			if (nextPage instanceof SelectItemsToLoadPage) {
				// The message names the project's remote home path and the remote system it lives
				// on.
				String newMessage = String.format("The path for the selected project is %s on %s.",(parent.getRemoteHomeDir().getPath()),parent.getRemoteHomeDir().getRemoteSystemName());
				((SelectItemsToLoadPage)nextPage).setMessage(newMessage);
			}
		}
		
		// The page is complete whenever any filter is selected.
		return true;
	}
	
	public TPFProjectFilter getSelectedFilter()
	{
		// Null before isPageComplete has run, or when no filter was selected at the last check.
		return result;
	}
}
