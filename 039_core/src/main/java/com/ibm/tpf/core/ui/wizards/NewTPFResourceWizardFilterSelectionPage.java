/*
 * Lets the user pick a TPF project filter to hold a new file or folder, in a navigator browser
 * that only accepts filters. The page listens to the browser, and every selection event runs the
 * same check. That check turns the browser's error code into a message. If the browser reports no
 * error, it then tests whether the selected filter's filter strings can take each location given
 * through setPhysicalLocation. Only when nothing fails is the page marked complete and the
 * browser's filter stored. Each time the page is shown, it reads the chosen parent from the owning
 * wizard's physical location page and narrows which projects the browser lists.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.ftt.projects.core.logical.ILogicalProject;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.IResourceBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.TPFNavigatorBrowser;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.FilterStringAdditionConflict;
import com.ibm.tpf.core.util.FilterStringUtil;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.view.SpecifiedLogicalProjectsOnlyFilter;
import com.ibm.tpf.core.view.SpecifiedProjectsOnlyFilter;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.ExtendedString;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

public class NewTPFResourceWizardFilterSelectionPage extends WizardPage implements Listener {

	private static final String S_PAGE_TITLE = TPFWizardsResources.getString("NewTPFFileWizardFilterSelctionPage.title"); //$NON-NLS-1$
	
	/**
	 * These are static but assigned in every constructor, so all instances share the texts of the
	 * resource type constructed last.
	 */
	private static String s_no_selection_error = ""; //$NON-NLS-1$
	private static String s_no_filter_selection_error = ""; //$NON-NLS-1$	
	private static String s_filter_location_prompt =""; //$NON-NLS-1$
	private static final String S_ERROR_INSTRUCTION = TPFWizardsResources.getString("NewTPFResourceWizardFilterSelectionPage.conflict_resolution_instruction"); //$NON-NLS-1$
		
	private TPFNavigatorBrowser selector;
	private TPFSelectionDependentWizardBase parent_wizard;
	private TPFProjectFilter chosen_filter = null;
	int resource_type;
	
	/**
	 * Locations to test against the selected filter; while null, no conflict check runs and any
	 * filter the browser accepts completes the page.
	 */
	private ConnectionPath[] chosen_physical_locations = null;
	
	/**
	 * Any resource_type other than TYPE_FILE gets the folder texts: ".file" or ".folder" is
	 * appended to each resource key.
	 */
	public NewTPFResourceWizardFilterSelectionPage(int resource_type) {
		super(S_PAGE_TITLE);
		setTitle(TPFWizardsResources.getString("NewTPFResourceWizardFilterSelectionPage.title")); //$NON-NLS-1$
		setDescription(TPFWizardsResources.getString("NewTPFResourceWizardFilterSelectionPage.description")); //$NON-NLS-1$
		String resource_name = ""; //$NON-NLS-1$
		if (resource_type == TPFSelectionDependentWizardBase.TYPE_FILE) {
			resource_name = ".file"; //$NON-NLS-1$
		}
		else {
			resource_name = ".folder"; //$NON-NLS-1$
		}
		s_no_selection_error = TPFWizardsResources.getString("NewTPFResourceWizardFilterSelectionPage.no_filter_selected_error" + resource_name); //$NON-NLS-1$
		s_no_filter_selection_error = TPFWizardsResources.getString("NewTPFResourceWizardFilterSelectionPage.wrong_type_selected" + resource_name); //$NON-NLS-1$
		s_filter_location_prompt = TPFWizardsResources.getString("NewTPFResourceWizardFilterSelectionPage.filter_selection_prompt" + resource_name); //$NON-NLS-1$
	}
	
	public void setPhysicalLocation(ConnectionPath[] chosen_physical_locations) {
		this.chosen_physical_locations = chosen_physical_locations;
	}

	public TPFProjectFilter getChosenFilter() {
		return chosen_filter;
	}
	
	/**
	 * Needs createControl to have run, since selector is created there, and the filter must have a
	 * parent container whose name identifies it in the browser.
	 */
	public void setChosenFilter(TPFProjectFilter filter) {
		chosen_filter = filter;
		selector.selectFilter(filter.getParentTPFContainer().getName(), filter.getName());
	}
	
	/**
	 * The wizard must be cast before customizeForSelection reads parent_wizard, and the browser's
	 * type and starting point are set before createControlArea builds it.
	 */
	public void createControl(Composite parent) {
		
		if (getWizard() != null && getWizard() instanceof TPFSelectionDependentWizardBase) {
			parent_wizard = (TPFSelectionDependentWizardBase)getWizard();
		}
		
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		
		Composite main = CommonControls.createComposite(scrollComp, 1);
		main.setFont(parent.getFont());	

		CommonControls.createLabel(main, s_filter_location_prompt);

		selector = new TPFNavigatorBrowser();
		selector.setSelectionType(TPFNavigatorBrowser.TYPE_FILTER_ONLY);
		selector.showNewButtons(true);
		customizeForSelection();
		selector.createControlArea(main);
		selector.addListener(this);
				
		Dialog.applyDialogFont(main);

		scrollComp.setContent(main);
		// The minimum size is the contents' natural size, so scrollbars appear once the page area
		// is smaller than that.
		scrollComp.setMinSize(main.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		scrollComp.setExpandHorizontal(true);
		scrollComp.setExpandVertical(true);
		
		setControl(scrollComp);	
		// Runs once here, after setControl, so the page opens with the right message and
		// completion state before any selection event arrives.
		updateForSelection();
		
		// The first matching wizard type picks the help context; a wizard of none of these types
		// gets no help context on this page.
		if (parent_wizard instanceof AbstractNewTPFMakefileWizard) {
			PlatformUI.getWorkbench().getHelpSystem().
			setHelp(main,Resources.getHelpResourceString("makefilefilter")); //$NON-NLS-1$
			}		
		else if (parent_wizard instanceof NewTPFFolderWizard){
			PlatformUI.getWorkbench().getHelpSystem().
			setHelp(main,Resources.getHelpResourceString("newfolder2")); //$NON-NLS-1$
		}
		else if (parent_wizard instanceof NewDLLBuildScriptWizard) {
			PlatformUI.getWorkbench().getHelpSystem().
			setHelp(main,Resources.getHelpResourceString("newdll2")); //$NON-NLS-1$
		}		
		else if (parent_wizard instanceof NewDLMBuildScriptWizard) {
			PlatformUI.getWorkbench().getHelpSystem().
            setHelp(main,Resources.getHelpResourceString("newdlm2")); //$NON-NLS-1$
        }
		else if (parent_wizard instanceof NewLLMBuildScriptWizard) {
			PlatformUI.getWorkbench().getHelpSystem().
            setHelp(main,Resources.getHelpResourceString("newllm2")); //$NON-NLS-1$
		}
		else if (parent_wizard instanceof NewLSETBuildScriptWizard) {
			PlatformUI.getWorkbench().getHelpSystem().
            setHelp(main,Resources.getHelpResourceString("newloadset2")); //$NON-NLS-1$
		}
		else if (parent_wizard instanceof NewTPFFileWizard) {
			PlatformUI.getWorkbench().getHelpSystem().
            setHelp(main,Resources.getHelpResourceString("newfile2")); //$NON-NLS-1$
		}
	}
	
	/**
	 * A parent filter in the wizard wins over a parent project; with neither, or with no parent
	 * wizard, the browser gets no starting point.
	 */
	public void customizeForSelection() {
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Analyzing selection started.", 300); //$NON-NLS-1$
		
		if (parent_wizard != null) {
			if (parent_wizard.getParentFilter() != null) {
				selector.setStartingFilter(parent_wizard.getParentFilter());
				TPFCorePlugin.writeTrace(this.getClass().getName(), 
						ExtendedString.substituteOneVariableInError("Selection was a fitler '{0}'", parent_wizard.getParentFilter().getName()), 275); //$NON-NLS-1$
			}
			else if (parent_wizard.getParentProject() != null){
				selector.setStartingProject(parent_wizard.getParentProject());
				selector.expandItem(parent_wizard.getParentProject());
				TPFCorePlugin.writeTrace(this.getClass().getName(), 
						ExtendedString.substituteOneVariableInError("Selection was a project '{0}'", parent_wizard.getParentProject().getName()), 275); //$NON-NLS-1$
			}
		}
		else {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Parent wizard reference is null.", 20); //$NON-NLS-1$
		}
	}
	
	/**
	 * Code 1 and code 2 map to messages, and every other code counts as no error. For example,
	 * code 0 with an unresolvable conflict still blocks the page through the conflict message.
	 * Passing a null message clears any earlier one.
	 */
	private void updateForSelection() {
		int error_code = selector.getSelectionErrorCode();
		String error = null;
		switch (error_code) {
		
			case 1: // nothing selected
				error = s_no_selection_error;
				break;
				
			case 2: // wrong kind of item selected
				error = s_no_filter_selection_error;
				break;

			default:
				break; // no error, do nothing
		}
		if (error == null) // no error yet
		{
			error = checkForFilterStringAdditionConflicts();
		}
		if (error != null)
		{	
			setMessage(error, false);
		}
		else
		{
			setMessage(error, true);
			chosen_filter = selector.getSelectedFilter();
		}
	}
	
	/**
	 * Keeps the shown message and the page-complete flag changing together.
	 */
	private void setMessage(String message, boolean enable_ok)
	{
		super.setMessage(message);
		setPageComplete(enable_ok);
	}
	
	public void handleEvent(Event event) {
		updateForSelection();
	}

	/**
	 * Null entries and a missing selected filter are skipped. The loop stops at the first location
	 * whose conflict cannot be resolved. For locations [A, B], where A's conflict is resolvable
	 * and B's is not, B's message plus the instruction is returned. A is only traced, because its
	 * conflict code is nonzero. Returns null when no location blocks.
	 */
	private String checkForFilterStringAdditionConflicts() {
		
		String error = null;
		
		for (int i=0; chosen_physical_locations!=null && i<chosen_physical_locations.length; i++)
		{
			if (selector.getSelectedFilter() != null && chosen_physical_locations[i] != null)
			{
				FilterStringAdditionConflict conflict = FilterStringUtil.
				prepareForFilterAddition(
						selector.getSelectedFilter().getFilterStrings(), 
						chosen_physical_locations[i]);
			
				if (conflict.isResolvable() == false) {
					error = conflict.getUserMessage(selector.getSelectedFilter().getName(), true, false);
					error = error + "  " + S_ERROR_INSTRUCTION; //$NON-NLS-1$
				}
				
				if (conflict.getConflictCode() != 0) {
					TPFCorePlugin.writeTrace(this.getClass().getName(), conflict.getUserMessage(selector.getSelectedFilter().getName(), false, false), 
							275);
				}									
			}
			// Stop at the first blocking location, so the returned message names only that one.
			if (error != null) {
				break;
			}
		}
		
		return error;
	}
	
	/**
	 * Only the file and folder wizards expose a physical location page, so other wizards skip the
	 * narrowing. super.setVisible runs last, after the browser's filters are in place.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			NewTPFResourceWizardPysicalLocationPage physLocPage = null;
			if (parent_wizard instanceof NewTPFFileWizard){
				physLocPage = ((NewTPFFileWizard)parent_wizard).getPhysicalLocationPage();
			}
			else if (parent_wizard instanceof NewTPFFolderWizard){
				physLocPage = ((NewTPFFolderWizard)parent_wizard).getPhysicalLocationPage();
			}
			if (physLocPage != null) {
				ISupportedBaseItem chosenParent = physLocPage.getChosenParentItem();
				if (chosenParent != null){
					// A disconnected parent that wraps a workspace resource limits the browser to
					// its TPF project and that project's logical parent. A disconnected parent of
					// any other kind changes nothing.
					if (chosenParent.isConnectionTypeDisconnected()){
						//If project is offline, only show projects from one logical
						if (chosenParent instanceof IResourceBaseItem) {
							IProject iProject = ((IResourceBaseItem)chosenParent).getBaseResource().getProject();
							AbstractTPFRootResource tpfRes = SelectionUtil.findTPFResource(iProject, false);
							if (tpfRes != null && tpfRes instanceof TPFProject){
								TPFProject tpfProject = (TPFProject)tpfRes;
								//First remove any project filters
								Vector<ViewerFilter> existingFilters = selector.getAllSelectorFilters();
								Iterator iter = existingFilters.iterator();
								while (iter.hasNext()){
									ViewerFilter vFilter = (ViewerFilter) iter.next();
									if (vFilter != null){
										if (vFilter instanceof SpecifiedLogicalProjectsOnlyFilter ||
												vFilter instanceof SpecifiedProjectsOnlyFilter){
											selector.removeSelectorFilter(vFilter);
										}
									}
								}			
								Vector<ILogicalProject> parentProjectList = new Vector<ILogicalProject>();
								parentProjectList.addElement(TPFModelUtil.findLogicalParentProject(tpfProject));
								selector.addSelectorFilter(new SpecifiedLogicalProjectsOnlyFilter(parentProjectList));
								Vector<TPFProject> subProjectList = new Vector<TPFProject>();
								subProjectList.addElement(tpfProject);
								selector.addSelectorFilter(new SpecifiedProjectsOnlyFilter(subProjectList));
							}
						}
					}
					else if (chosenParent instanceof IRemoteFileBaseItem){
						//Show only the logical projects of projects that are not offline
						Vector<ViewerFilter> existingFilters = selector.getAllSelectorFilters();
						Iterator iter = existingFilters.iterator();
						while (iter.hasNext()){
							ViewerFilter vFilter = (ViewerFilter) iter.next();
							if (vFilter != null){
								if (vFilter instanceof SpecifiedLogicalProjectsOnlyFilter ||
										vFilter instanceof SpecifiedProjectsOnlyFilter){
									selector.removeSelectorFilter(vFilter);
								}
							}
						}			
						Vector<TPFContainer> tpfProjects = TPFProjectRoot.getInstance().getProjects();
						// One entry is added per online project, so a logical parent shared by
						// several projects appears more than once.
						Vector<ILogicalProject> parentProjects = new Vector<ILogicalProject>();
						Iterator iter1 = tpfProjects.iterator();
						while (iter1.hasNext()){
							TPFContainer tpfProject = (TPFContainer) iter1.next();
							if (!DisconnectModeStatusManager.isProjectOffline((IProject) tpfProject.getBaseIResource())){
								parentProjects.addElement(TPFModelUtil.findLogicalParentProject(tpfProject.getName()));
							}
						}
						selector.addSelectorFilter(new SpecifiedLogicalProjectsOnlyFilter(parentProjects));
					}	
				}
			}
		}
		super.setVisible(visible);
	}
}
