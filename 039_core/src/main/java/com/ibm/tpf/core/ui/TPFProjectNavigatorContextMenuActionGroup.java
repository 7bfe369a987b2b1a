/*
 * Builds the navigator's context menu and its global action handlers, for either a tree viewer or
 * a navigator table view. The constructor that runs decides the mode, and each constructor binds
 * the same set of actions to its viewer. fillContextMenu refreshes the selection analysis, then
 * adds items depending on whether the selection holds only files, folders, filters or projects. In
 * tree mode the items go into named menu groups, and in table mode they are appended in order.
 * handleKeyPressed sends F2 to the shared rename action.
 */
package com.ibm.tpf.core.ui;

import com.ibm.tpf.core.ExtensionPointManager;
import com.ibm.tpf.core.ui.actions.ExportWrapperAction;
import com.ibm.tpf.core.ui.actions.ImportWrapperAction;
import com.ibm.tpf.core.ui.actions.PropertiesWrapperAction;
import com.ibm.tpf.core.ui.actions.TPFRefreshAction;
import com.ibm.tpf.core.ui.actions.TPFSearchAction;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.core.view.NavigatorTableView;
import com.ibm.tpf.core.view.TPFProjectNavigatorResources;
import com.ibm.tpf.core.view.TPFShowChildrenInTableAction;
import com.ibm.tpf.core.view.TPFShowCurrentInTableAction;
import com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionGroup;

/**
 * builds the context menu based on the current selection.
 * 
 * uses a selection provider such that we can use this 
 * in a tree or in a table 
 */
public class TPFProjectNavigatorContextMenuActionGroup extends ActionGroup  
{
	
	/**
	 * Only the tree constructor sets this field and only the table constructor sets
	 * nav_table_view, so a null here marks table mode for fillContextMenu and addToMenu.
	 */
	private TreeViewer selection_provider_navigator; 
	private NavigatorTableView nav_table_view; 
	
	/**
	 * details of the current selection
	 */
	private TPFSelectionAnalyzer selection_details = 
		new TPFSelectionAnalyzer( null ); 

	NewResourceMenuActionGroup generic_new_menu_group; 
	BasicResourceOperationActionGroup refactor_action_group; 
	ImportWrapperAction import_action; 
	ExportWrapperAction export_action; 
	TPFSearchAction search_action; 
	TPFRefreshAction refresh_action; 
	TPFShowChildrenInTableAction showChildrenInTable_action; 
	TPFShowCurrentInTableAction showProjectsInTableAction; 
	PropertiesWrapperAction properties_action;
	
	/**
	 * constructor if we are using the table view 
	 * 
	 * @param navigator
	 */
	public TPFProjectNavigatorContextMenuActionGroup( 
			NavigatorTableView navigator )
	{
		// Every action takes its viewer from navigator.getCurrentViewer() at construction time,
		// and most take their shell from the view site.
		nav_table_view = navigator; 
		
		generic_new_menu_group = 
			new NewResourceMenuActionGroup( 
					navigator.getCurrentViewer() ); 
		
		refactor_action_group = 
			new BasicResourceOperationActionGroup( 
					navigator.getCurrentViewer() , 
					navigator.getViewSite().getShell()); 

		import_action = new ImportWrapperAction( 
				navigator.getCurrentViewer() ); 
		
		export_action = new ExportWrapperAction( 
				navigator.getCurrentViewer() ); 
		
		search_action = new TPFSearchAction( 
				navigator.getCurrentViewer() , 
				navigator.getViewSite().getShell() ); 
		
		refresh_action = new TPFRefreshAction( 
				navigator.getCurrentViewer() ,
				navigator.getViewSite().getShell() ) ; 
		
		showChildrenInTable_action = new TPFShowChildrenInTableAction( 
				navigator.getCurrentViewer() , 
				navigator.getViewSite().getShell() ); 
		
		showProjectsInTableAction = new TPFShowCurrentInTableAction(); 
		
		properties_action = new PropertiesWrapperAction( 
				navigator.getSite().getShell() , 
				navigator.getCurrentViewer() ); 
		
	}
	
	/**
	 * constructor if we are using a tree viewer 
	 * @param navigator
	 */
	public TPFProjectNavigatorContextMenuActionGroup( 
			TreeViewer navigator )
	{
		// In tree mode every action that needs a shell shares the one from the tree's control.
		selection_provider_navigator = navigator; 
		
		generic_new_menu_group = 
			new NewResourceMenuActionGroup( navigator ); 
		
		
		Shell shell = navigator.getControl().getShell(); 
		refactor_action_group = new BasicResourceOperationActionGroup( 
				navigator , shell );
		
		import_action = new ImportWrapperAction( navigator ); 
		export_action = new ExportWrapperAction( navigator ); 
		
		search_action = new TPFSearchAction( navigator , shell ); 
		refresh_action = new TPFRefreshAction( navigator , shell ); 
		
		showChildrenInTable_action = 
			new TPFShowChildrenInTableAction( navigator , shell ); 
		
		showProjectsInTableAction = new TPFShowCurrentInTableAction(); 
		
		properties_action = new PropertiesWrapperAction(shell , navigator ); 
		
	}
	
	public void fillContextMenu( IMenuManager menu )
	{
		if( selection_provider_navigator == null )
		{
			// this is using the table view 
			TPFSelectionAnalyzer temp = nav_table_view.getCurrentTPFSelectionDetails(); 
			// If the table view has no details, the previous analysis is kept. At first that
			// analysis is the one built with a null selection.
			if( temp != null )
			{
				selection_details = temp; 
			}
		}
		else
		{
			// this is using the tree viewer 
			selection_details.changeSelection( 
				(IStructuredSelection)selection_provider_navigator.getSelection() ); 
		}
		
		/*
		 * build the menu based on the current selection 
		 */
		boolean is_files_only    = selection_details.isFilesOnly(); 
		boolean is_folder_only   = selection_details.isFoldersOnly();  
		boolean is_filters_only  = selection_details.isFiltersOnly(); 
		boolean is_projects_only = selection_details.isProjectsOnly(); 
		
		// The new-resource items come first for every selection.
		generic_new_menu_group.fillContextMenu( menu ); 
		
		
		
		// The next four blocks share one condition. A selection of only files, or only projects,
		// gets none of the reorganize, import/export, search or refresh items.
		if( !is_files_only && !is_projects_only  )
		{
			addToMenu( menu , "group.reorganize" , new Separator() ); 
			
			refactor_action_group.fillContextMenu( menu );
		}
		
		
		if( !is_files_only && !is_projects_only )
		{
			addToMenu( menu , "group.reorganize" , new Separator() ); 
			addToMenu( menu , "group.reorganize" , new ActionContributionItem( import_action ) ); 
			addToMenu( menu , "group.reorganize" , new ActionContributionItem( export_action ) ); 

		}
		
		
		if( !is_files_only && !is_projects_only )
		{
			// search 
			addToMenu( menu , "group.search" , new Separator() );
			addToMenu( menu , "group.search" , new ActionContributionItem( search_action ) ); 
		}
		
		
		if( !is_files_only && !is_projects_only )
		{
			// refresh 
			addToMenu( menu , "group.search" , new Separator() ); 
			addToMenu( menu , "group.search" , new ActionContributionItem( refresh_action ) ); 
		}
		
		
		
		// This separator is added for every selection. In table mode the "additions" and
		// "additions-end" group markers follow it.
		addToMenu( menu , "group.search" , new Separator() );
		if( nav_table_view != null )
		{
			addToMenu( menu, null , new Separator("additions") ); 
			addToMenu( menu, null , new Separator("additions-end") ); 
		}
		// Selections of only folders or only filters get the show-children action with its first
		// label, plus the extension-point contributions. Other selections that are neither all
		// files nor all projects fall to the submenu branch below.
		if( is_filters_only || is_folder_only ) 
		{
			showChildrenInTable_action.setText( 
					TPFProjectNavigatorResources.getString( "TPFShowChildrenInTableAction.label" ));
			addToMenu( menu , "group.search" , new ActionContributionItem( showChildrenInTable_action) ); 
			addToMenu( menu , "group.search" , new Separator() );
			
			// contributions from the menu extension point 
			HashMap<IDynamicGroup,String> contribs = 
				ExtensionPointManager.getInstance().getMenuContributions(); 
			// Each contributing group gets a selection event built from the selected TPF items,
			// with the active viewer or table view as its source. No progress monitor is passed.
			Iterator<IDynamicGroup> iter = contribs.keySet().iterator(); 
			while( iter.hasNext() )
			{
				IDynamicGroup group = iter.next(); 
				
				IContributionItem[] items = 
					group.getContributions( new SelectionChangedEvent
							( (selection_provider_navigator!=null) ? 
								selection_provider_navigator : 
								nav_table_view ,
								new StructuredSelection(
									selection_details.getSelectedTPFItems() ) ), 
							null ); // no progress monitor 
				if( items != null )
				{
					for( int i = 0 ; i < items.length ; i++ )
					{
						// Items go under the group name mapped to their contributor, but in table
						// mode addToMenu ignores that name and appends them.
						addToMenu( menu , contribs.get( group ) , items[i] ); 
					}
				}
			}
		}
		else if( !is_projects_only && !is_files_only ) 
		{
			// The show-children action object is shared with the branch above, so its label is set
			// again on each menu build. Here it is disabled and placed in a submenu next to the
			// show-current action.
			MenuManager mgr = new MenuManager( 
				TPFProjectNavigatorResources.getString( "TPFShowInTableSubMenu.label" ) 
			); 
			mgr.add( showProjectsInTableAction ); 
			showChildrenInTable_action.setText( 
					TPFProjectNavigatorResources.getString( "TPFShowChildrenInTableAction.label2"));
			showChildrenInTable_action.setEnabled(false); 
			mgr.add( showChildrenInTable_action ); 
			addToMenu( menu , "group.search" , mgr ); 
			addToMenu( menu , "group.search" , new Separator() );
		}
		
		// Properties is added last, for every selection, including all-files and all-projects
		// selections.
		addToMenu( menu , "group.properties" , 
				new ActionContributionItem( properties_action ) ); 
	}
	
	
	
	public void fillActionBars( IActionBars actionBars )
	{
		// Routes the workbench's global properties, copy, paste, delete, find, move, rename and
		// refresh commands to the same action objects the context menu uses.
		actionBars.setGlobalActionHandler( 
			 "properties", properties_action ); 
		actionBars.setGlobalActionHandler("copy" ,  
				refactor_action_group.getCopyAction() ); 
		actionBars.setGlobalActionHandler("paste" , 
				refactor_action_group.getPasteAction() ); 
		actionBars.setGlobalActionHandler("delete" , 
				refactor_action_group.getDeleteAction()); 
		actionBars.setGlobalActionHandler("find" , 
				search_action ); 
		
		actionBars.setGlobalActionHandler( "move" , 
				refactor_action_group.getMoveAction() ); 
		actionBars.setGlobalActionHandler( "rename" , 
				refactor_action_group.getRenameAction() ); 
		
		actionBars.setGlobalActionHandler( "refresh" , refresh_action ); 
	}
	
	/**
	 * add the item to the menu in either a group or not 
	 * based on whether or not we are using a tree 
	 * 
	 * @param menu
	 * @param group
	 * @param item
	 */
	private void addToMenu( IMenuManager menu , String group , 
			                IContributionItem item )
	{
		// appendToGroup needs the named group to exist already, so the tree's menu must define
		// these groups. The table path uses plain add, which is why the table code can pass a null
		// group.
		if( selection_provider_navigator != null )
		{
			menu.appendToGroup( group, item ); 
		}
		else
		{
			menu.add( item ); 
		}
	}

	public boolean handleKeyPressed(KeyEvent event)
	{
		boolean dealt_with = false; 
		
		// Rename runs only for a bare F2 with no modifier keys, and only while the rename action
		// is enabled. Returning true reports that the key was handled.
		if( event.keyCode == SWT.F2 && event.stateMask == 0 &&
				refactor_action_group.getRenameAction().isEnabled() )
		{
			refactor_action_group.getRenameAction().run(); 
			dealt_with = true;
		}
		
		return dealt_with; 
	}
	

}
