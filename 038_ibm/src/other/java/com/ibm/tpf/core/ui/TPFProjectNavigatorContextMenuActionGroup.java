package com.ibm.tpf.core.ui;

import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.actions.ExportWrapperAction;
import com.ibm.tpf.core.ui.actions.ImportWrapperAction;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;
import com.ibm.tpf.core.ui.actions.TPFRefreshAction;
import com.ibm.tpf.core.ui.actions.TPFSearchAction;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.core.view.TPFProjectNavigatorViewer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionGroup;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.dialogs.PropertyDialogAction;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.part.WorkbenchPart;

/**
 * This class is an actions group delegate class that constructs the
 * TPF Project Navigator's context menu for various resources.
 */
public class TPFProjectNavigatorContextMenuActionGroup extends ActionGroup {
	private TPFProjectNavigatorViewer selection_provider_navigator;
    
    NewResourceMenuActionGroup generic_new_menu_group;

    TPFOpenAction file_open_action;

    OpenWithMenuManager file_open_with_menu_group;
    
    BasicResourceOperationActionGroup refactor_action_group;
    
    ImportWrapperAction import_action;
    
    ExportWrapperAction export_action;

    TPFSearchAction search_action;
    
    TPFRefreshAction refresh_action;
    
    PropertyDialogAction properties_action;

    /**
     * Constructor for TPFProjectNavigatorContextMenuActionGroup
     * 
     * @param navigator the viewer whose selection to work off of
     * 
     * @param navigator_site the view in which to use this context menu group
     */
	public TPFProjectNavigatorContextMenuActionGroup(TPFProjectNavigatorViewer navigator, ViewPart navigator_site) {
		selection_provider_navigator = navigator;
		
        // construct more granular actions here
		generic_new_menu_group = new NewResourceMenuActionGroup(navigator, navigator_site);
		file_open_action = new TPFOpenAction(navigator);
		file_open_with_menu_group = new OpenWithMenuManager(navigator);
		refactor_action_group = new BasicResourceOperationActionGroup(navigator, navigator_site.getViewSite().getShell());
		import_action = new ImportWrapperAction(navigator);
		export_action = new ExportWrapperAction(navigator);
		search_action = new TPFSearchAction(navigator, navigator_site.getViewSite().getShell());
		refresh_action = new TPFRefreshAction(navigator, navigator_site.getViewSite().getShell());
        
        // The properties dialog takes its shell from the workbench site and follows the
        // navigator's selection.
        properties_action = new PropertyDialogAction(((IWorkbenchSite)(((WorkbenchPart)navigator_site).getSite())).getShell(), navigator);
	}

    /* (non-Javadoc)
     * Method declared on ActionGroup.
     */
    public void fillContextMenu(IMenuManager menu) {
    	// The selection details are read once, so every group below decides from the same
    	// snapshot.
    	TPFSelectionAnalyzer selection_details = selection_provider_navigator.getCurrentTPFSelectionDetails();
    	boolean is_files_only = selection_details.isFilesOnly();
    	selection_details.isFoldersOnly();
    	selection_details.isFiltersOnly();
    	boolean is_projects_only = selection_details.isProjectsOnly();
    	
        generic_new_menu_group.fillContextMenu(menu);
        // new is always on

        if (is_files_only) {
            // Open and Open With appear only when the selection is files only.
            menu.add(new ActionContributionItem(file_open_action));
            file_open_with_menu_group.fillContextMenu(menu);
        }
        
        // Refactor, import, export, search and refresh each require a selection that is neither
        // files only nor projects only; each group is preceded by its own separator.
        if ((! is_files_only) && (! is_projects_only)) {

            menu.add(new Separator());
            refactor_action_group.fillContextMenu(menu);
        }

        // import and export not available when files only or projects only
        if ((! is_files_only) && (! is_projects_only)) {
            menu.add(new Separator());
            menu.add(new ActionContributionItem(import_action));
            menu.add(new ActionContributionItem(export_action));
        }

        // Search not available when files only or projects only
        if ((! is_files_only) && (! is_projects_only)) {
            menu.add(new Separator());
            menu.add(new ActionContributionItem(search_action));
        }
        
        // Refresh not available when files only or projects only
        if ((! is_files_only) && (! is_projects_only)) {
                menu.add(new Separator());
                menu.add(new ActionContributionItem(refresh_action));
        }
        
        menu.add(new Separator());
        // "additions" and "additions-end" are the standard Eclipse insertion points where other
        // plug-ins contribute menu items, so these names must not change.
        menu.add(new Separator("additions")); //$NON-NLS-1$
        menu.add(new Separator("additions-end")); //$NON-NLS-1$

        menu.add(new Separator());
        // Properties is always present and always last.
        menu.add(new ActionContributionItem(properties_action));

    }

    /* (non-Javadoc)
     * Method declared on ActionGroup.
     */
    public void fillActionBars(IActionBars actionBars) { 
        // Routes the workbench's global Properties, Copy, Paste, Delete, Find, Move, Rename and
        // Refresh commands to this view's actions while the view is active.
        actionBars.setGlobalActionHandler(ActionFactory.PROPERTIES.getId(), properties_action);
        actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(), refactor_action_group.getCopyAction());
        actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(), refactor_action_group.getPasteAction());
        actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), refactor_action_group.getDeleteAction());
        actionBars.setGlobalActionHandler(ActionFactory.FIND.getId(), search_action);
        actionBars.setGlobalActionHandler(ActionFactory.MOVE.getId(), refactor_action_group.getMoveAction());
        actionBars.setGlobalActionHandler(ActionFactory.RENAME.getId(), refactor_action_group.getRenameAction());
        actionBars.setGlobalActionHandler(ActionFactory.REFRESH.getId(), refresh_action);
    }

	/**
	 * Defines the keyboard bindings for this group
	 * 
	 * @param event In this implementation, currently polls for Delete and Rename keystrokes
	 */
	public boolean handleKeyPressed(KeyEvent event) {
		boolean dealt_with = false;
		// 127 is the DEL character the Delete key produces; a stateMask of 0 means no modifier key
		// is held, so combinations such as Shift+Delete are left alone, and the action must also
		// be enabled.
		if (((int)event.character == 127) && (event.stateMask == 0) && refactor_action_group.getDeleteAction().isEnabled()) {
			refactor_action_group.getDeleteAction().run();
			dealt_with = true;
		} else if ((event.keyCode == SWT.F2) && (event.stateMask == 0) && refactor_action_group.getRenameAction().isEnabled()) {
			refactor_action_group.getRenameAction().run();
			dealt_with = true;
		}
		return dealt_with;
	}

    /**
     * Handles a double-click event from the navigator. 
     * Opens the file when a file is the first selected element.
     * 
     * @param selection the IStructuredSelection that we are working off of
     * 
     * @return <code>true</code> if the file open action was run, <code>false</code> otherwise
     */
	public boolean runDefaultAction(IStructuredSelection selection) {
    	boolean dealt_with = false;
        if (selection != null) {
            Object first = selection.getFirstElement();
            // Only the first element has to be a TPFFile; the rest of the selection is passed on
            // as is.
            if (first instanceof TPFFile) {
            	((SelectionListenerAction)file_open_action).selectionChanged(selection);
            	// The open action was told of the double-clicked selection just above, so
            	// isEnabled reflects this selection rather than an earlier one.
            	if (file_open_action.isEnabled()) {
            		file_open_action.run();
            		dealt_with = true;
            	}
            }
        }
        return dealt_with;
    }

}
