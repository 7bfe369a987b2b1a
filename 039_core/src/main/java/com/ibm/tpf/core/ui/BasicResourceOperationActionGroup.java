package com.ibm.tpf.core.ui;

import com.ibm.etools.common.navigator.CommonNavigatorTreeViewer;
import com.ibm.tpf.core.ui.actions.TPFCopyAction;
import com.ibm.tpf.core.ui.actions.TPFDeleteAction;
import com.ibm.tpf.core.ui.actions.TPFMoveAction;
import com.ibm.tpf.core.ui.actions.TPFPasteAction;
import com.ibm.tpf.core.ui.actions.TPFPasteReferencesAction;
import com.ibm.tpf.core.ui.actions.TPFRenameAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Shell;

/**
 * Builds one instance of each TPF modify action, all bound to the same viewer and shell, and adds
 * them to context menus.
 */
public class BasicResourceOperationActionGroup
{

   /* Data members */
   private boolean use_eclipse_rename = false;
   private Viewer viewer = null;
   private Shell navigator_site = null;

   private IAction copy_action = null;
   private IAction paste_action = null;
   private IAction delete_action = null;
   private IAction move_action = null;
   private IAction rename_action = null;
   private IAction paste_references_action = null;

   /**
    * Constructor
    * @param navigator the navigator viewer object
    * @param navigator_site the site for the operations
    */
   public BasicResourceOperationActionGroup( Viewer navigator,
                                             Shell navigator_site )
   {
      viewer = navigator;
      this.navigator_site = navigator_site;

      // The actions capture viewer and navigator_site when they are built, so both fields must be
      // assigned before this call.
      createAllModifyActions();
   }

   /**
    * Return whether or not this group supports the selection
    * @return always true
    */
   public boolean isApplicableToSelection()
   {
      return true;
   }

   /**
    * Creates all of the modify actions
    */
   private void createAllModifyActions()
   {
      copy_action = new TPFCopyAction( viewer, navigator_site );
      paste_action = new TPFPasteAction( viewer, navigator_site );
      delete_action = new TPFDeleteAction( viewer, navigator_site );
      move_action = new TPFMoveAction( viewer, navigator_site );
      rename_action = new TPFRenameAction( viewer, navigator_site );
      paste_references_action = new TPFPasteReferencesAction( viewer, navigator_site );
   }

   /**
    * @param menu the menu to be filled with 'modify' actions
    */
   public void fillContextMenu( IMenuManager menu )
   {
      // The order of these calls is the order of the entries in the menu.
      addToMenu(menu, copy_action);
      addToMenu(menu, paste_action);
      addToMenu(menu, paste_references_action);
      addToMenu(menu, delete_action);
      addToMenu(menu, move_action);
      addToMenu(menu, rename_action);
   }

   /**
    * @param menu the menu to add the action to
    * @param action the action to add
    */
   private void addToMenu(IMenuManager menu, IAction action)
   {
      // A common navigator menu gets the actions in its "group.reorganize" group, and JFace
      // rejects appendToGroup if that group is absent. Other viewers get the actions added at the
      // end of the menu.
      if ( (viewer instanceof CommonNavigatorTreeViewer) )
      {
         menu.appendToGroup("group.reorganize", action);
      }
      else
      {
         menu.add(action);
      }
   }

   /**
    * @return the Copy Action
    */
   protected IAction getCopyAction()
   {
      return copy_action;
   }

   /**
    * @return the Paste Action
    */
   protected IAction getPasteAction()
   {
      return paste_action;
   }

   /**
    * @return the Delete Action
    */
   protected IAction getDeleteAction()
   {
      return delete_action;
   }

   /**
    * @return the Move Action
    */
   protected IAction getMoveAction()
   {
      return move_action;
   }

   /**
    * @return the Rename Action
    */
   protected IAction getRenameAction()
   {
      return rename_action;
   }
}
