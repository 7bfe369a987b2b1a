package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.core.ui.messages.ISystemMessageLine;
import com.ibm.etools.systems.core.ui.view.SystemView;

import java.util.Iterator;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Tree view that mixes RSE hosts with local resources for disconnected hosts, and picks its
 * context menu by what kind of objects are selected.
 */
public class EnhancedRSESystemView extends SystemView
{  
   private BrowseRemoteObjectProvider system_input_provider;
   private EnhancedSystemViewLabelAndContentProvider input_and_label_provider =
                                new EnhancedSystemViewLabelAndContentProvider();
   private BrowseDisconnectedActionGroup disconnected_action_group;
    
   public EnhancedRSESystemView(Shell shell, Composite parent, 
                                BrowseRemoteObjectProvider system_input_provider,
                                ISystemMessageLine message_line, int style)
   {
      super(shell, parent, style, system_input_provider, message_line);
      this.system_input_provider = system_input_provider;
      // Runs after the superclass constructor, which supplies the control that receives this
      // layout data.
      setDefaultSize();
      
      // One object serves as both label and content provider, so resources and RSE elements are
      // expanded and rendered by the same rules.
      setLabelProvider(input_and_label_provider);
      this .setContentProvider(input_and_label_provider);
      
      boolean SHOW_NEW_FILE_ACTION = true;
      // Built last so the action group receives a view whose providers are already set; true is
      // passed as the new-file action flag.
      this.disconnected_action_group = new BrowseDisconnectedActionGroup(this, SHOW_NEW_FILE_ACTION);
   }


   private void setDefaultSize()
   {
      GridData grid_data = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL 
                                        | GridData.GRAB_VERTICAL);
      // 300 by 300 is only a starting hint; FILL_BOTH with both grab flags lets the tree grow
      // beyond it.
      grid_data.heightHint = 300;
      grid_data.widthHint = 300;
      grid_data.grabExcessHorizontalSpace = true;
      grid_data.grabExcessVerticalSpace = true;
      
      this.getControl().setLayoutData(grid_data);
   }

   
   /**
    * @see SystemView#fillContextMenu()
    */
   public void fillContextMenu(IMenuManager menu)
   {
      // Both flags start true, so a null or empty selection counts as pure RSE and gets the full
      // RSE menu.
      boolean is_pure_rse_selection = true;
      boolean is_pure_resource_selection = true;
      
      IStructuredSelection current_selection = (IStructuredSelection) this.getSelection();
      if (current_selection != null)
      {
         //check if the selection is pure RSE or pure Resource - since we can't
         //support mixed selections.
         Iterator selection_iterator = current_selection.iterator();
         while (selection_iterator.hasNext())
         {
            Object next_selected = selection_iterator.next();
            if (next_selected instanceof IResource)
            {
               is_pure_rse_selection = false;
            }
            else
            {
               is_pure_resource_selection = false;
            }            
         }
      }

      //since there are 2 distinct groups of menu items (i.e. Disconnected vs. 
      //Connected), and there are a number of menu items that apply for both,
      //simply do the full RSE context menu if an RSE host is selected.
      if (is_pure_rse_selection)
      {
         super.fillContextMenu(menu);
      }
      else if (is_pure_resource_selection)
      {
         // A selection mixing resources with other objects clears both flags, matches neither
         // branch and adds no items.
         addDisconnectedMenuItems(menu);
      }
   }
   
   /**
    * Responsible for adding the appropriate menu items for files and folders
    * that are part of the virtual view.
    * @param menu Contains the menu manager to which all menu items should be added.
    */
   private void addDisconnectedMenuItems(IMenuManager menu)
   {
      disconnected_action_group.fillContextMenu(menu);
   }
}
