/*
 * Builds the right-click menu for a TPF navigator tree. The constructors create every action once,
 * bound to one tree viewer and shell. fillContextMenu then adds a "New" submenu, filtered by the
 * attached browser's show flags, followed by the resource-operation group and a refresh action.
 * With the checkbox-viewer constructor no browser is attached, so every New action is offered.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.ui.BasicResourceOperationActionGroup;
import com.ibm.tpf.core.ui.actions.NewFilterAction;
import com.ibm.tpf.core.ui.actions.NewTPFProjectAction;
import com.ibm.tpf.core.ui.actions.TPFNewFileAction;
import com.ibm.tpf.core.ui.actions.TPFNewFolderAction;
import com.ibm.tpf.core.ui.actions.TPFRefreshAction;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.ActionGroup;
import org.eclipse.ui.views.navigator.ResourceNavigatorMessages;

/**
 * This class encapsulates actions for the plug-in.
 * Add action code to the fillContextMenu method to put
 * the action on the context menu.
 */
public class TPFBrowseActionGroup extends ActionGroup {
	private NewTPFProjectAction new_project_action;
	private NewFilterAction new_filter_action;
	private TPFNewFolderAction new_folder_action;
	private TPFNewFileAction new_file_action;
	private BasicResourceOperationActionGroup refactor_group;
	private TPFRefreshAction refresh_action;

	private TPFNavigatorBrowser browse_composite;

	/**
	 * The browser must be non-null, because its viewer is read here and its show flags are
	 * consulted on each menu fill.
	 */
	public TPFBrowseActionGroup(TPFNavigatorBrowser browse_composite, Shell shell) {
		this.browse_composite = browse_composite;
		createAllActions(browse_composite.getViewer(), shell);
	}

	/**
	 * Leaves browse_composite null, which fillContextMenu treats as "show all New actions".
	 */
	public TPFBrowseActionGroup(CheckboxTreeViewer checkbox_composite, Shell shell) {
		createAllActions(checkbox_composite, shell);
	}

	/**
	 * All actions share the same viewer and shell. This runs from both constructors, so
	 * refactor_group and refresh_action are always set before fillContextMenu uses them.
	 */
	private void createAllActions(TreeViewer viewer, Shell shell) {
		new_project_action = new NewTPFProjectAction(shell);
		new_filter_action = new NewFilterAction(viewer, shell);
		new_folder_action = new TPFNewFolderAction(viewer, shell);
		new_file_action = new TPFNewFileAction(viewer, shell);
		refactor_group = new BasicResourceOperationActionGroup(viewer, shell);
		refresh_action = new TPFRefreshAction(viewer, shell);
	}

	public void fillContextMenu(IMenuManager menu) {
		// The New submenu is omitted only when a browser is attached and reports that no New
		// action should be shown.
		if (browse_composite != null && !browse_composite.showAtLeastOneNewAction()) {
			// don't add any New Action
		} else {
			MenuManager eclipse_new_menu = new MenuManager(ResourceNavigatorMessages
					.getString("ResourceNavigator.new")); //$NON-NLS-1$
			menu.add(eclipse_new_menu);
			if (browse_composite == null || browse_composite.showNewProject()) {
				eclipse_new_menu.add(new ActionContributionItem(new_project_action));
				// The separator follows only the project entry, splitting it from the filter,
				// folder and file entries.
				eclipse_new_menu.add(new Separator());
			}
			if (browse_composite == null || browse_composite.showNewFilter()) {
				eclipse_new_menu.add(new ActionContributionItem(new_filter_action));
			}
			if (browse_composite == null || browse_composite.showNewFolder()) {
				eclipse_new_menu.add(new ActionContributionItem(new_folder_action));
			}
			if (browse_composite == null || browse_composite.showNewFile()) {
				eclipse_new_menu.add(new ActionContributionItem(new_file_action));
			}
		}
		// The separators, refactor items and refresh are added on every call, whatever the New
		// flags are.
		menu.add(new Separator());
		refactor_group.fillContextMenu(menu);
		menu.add(new Separator());
		menu.add(new ActionContributionItem(refresh_action));
	}
}
