package com.ibm.tpf.core.ui;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.ui.composites.ProjectBuildListComposite;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * This dialog will prompt the user to change the build action of the currently selected file.
 */
public class ProjectBuildListBuildActionDialog extends TitleAreaDialog{
   private Combo actionList;
   private Button setForAll;
   
   private ProjectBuildListComposite parentComposite;
   private BuildListItem buildItem;
   private int selectedActionIndex;
   /**
    * Action ids in the same order as the entries in actionList. okPressed indexes this vector with
    * the combo's selection, so the two must stay parallel. It is null only when the action map has
    * no entry for the file's extension.
    */
   private Vector actionIdList;
   
   /**
    * Creates this dialog prompting the user to change the selected file's build action.
    * @param composite the parent containing the list with this file.
    * @param shell the parent shell of this dialog.
    */
   public ProjectBuildListBuildActionDialog(ProjectBuildListComposite composite, Shell shell){
      super(shell);
      
      parentComposite = composite;
      
      // Taken once at construction. On OK the dialog edits this item, or every build list item
      // with its extension.
      buildItem = parentComposite.getCurrentBuildItem();
      
      actionIdList = new Vector();   
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
    */
   protected Control createDialogArea(Composite parent){
      getShell().setText(TPFCoreAccessor.getString("ProjectBuildListComposite.ChangeBuildAction.Dialog.Title")); //$NON-NLS-1$
      
      setTitle(TPFCoreAccessor.getString("ProjectBuildListComposite.ChangeBuildAction.Dialog.Prompt")); //$NON-NLS-1$

      Composite composite = CommonControls.createComposite(parent, 2);
      
      CommonControls.createLabel(composite, TPFCoreAccessor.getString("ProjectBuildListComposite.ChangeBuildAction.Dialog.Filename.Label")); //$NON-NLS-1$
      
      ConnectionPath path = buildItem == null ? null : new ConnectionPath(buildItem.getLocation(), buildItem.getFileName(), buildItem.getHostName(), buildItem.getUserId());
      
      CommonControls.createLabel(composite, path == null ? "" : path.getDisplayName()); //$NON-NLS-1$
      
      CommonControls.createLabel(composite, TPFCoreAccessor.getString("ProjectBuildListComposite.ChangeBuildAction.Dialog.BuildAction.Label")); //$NON-NLS-1$
      
      actionList = CommonControls.createCombo(composite, true);
      
      actionList.addSelectionListener(new SelectionListener(){
         public void widgetDefaultSelected(SelectionEvent e){
            // nothing happens on this.
         }

         public void widgetSelected(SelectionEvent e){
            selectedActionIndex = actionList.getSelectionIndex();
         }
      });
      
      setForAll = CommonControls.createCheckbox(composite, TPFCoreAccessor.getString("ProjectBuildListComposite.ChangeBuildAction.Dialog.ApplyToAll.Label"), 2); //$NON-NLS-1$
      
      populateBuildActionCombo();
      
      PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("changebuildaction")); //$NON-NLS-1$
      
      return composite;
   }
   
   /**
    * Populates the build action drop down
    * with the action id's with this file extension
    * and sets the currently selected one as default.
    * Also the file action list gets first priority if populated.
    */
   private void populateBuildActionCombo(){
      HashMap actionMap = parentComposite.getActionMap();

      int buildActionIndex = 0;
      // With no current item the combo stays empty.
      if (buildItem != null){
         ConnectionPath path = new ConnectionPath(buildItem.getLocation(), buildItem.getFileName(), buildItem.getHostName(), buildItem.getUserId(), true);
         
         LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(path, false, true);
         
         //create a temp TPF file so we can get specific menu options for this file
         TPFFile tpfFile = null;
         if (result != null && result.getResult() != null){
            tpfFile = new TPFFile(result.getResult());
            tpfFile.setParentFilter(buildItem.getParentFilter());
            tpfFile.setParentTPFContainer(buildItem.getParentFilter().getParentTPFContainer());
         }
         MenuOptionsBuildingBlockObject menuOptions = null;
         if (tpfFile != null)
            menuOptions = tpfFile.getCurrentMenuOptions();
         
         // The file's own menu options take priority. The project action map is used only when no
         // menu options could be resolved for the file.
         if (menuOptions != null){
            String menuId = menuOptions.getFileMenu(); 
            
            //get the containing actions for this menu Id, and the current file used
            Vector applicatbleActionsBasedOnCurrentMenuOptions = MenuAccessInterface.getInstance().getActionsByContainingMenu(menuId, buildItem.getFileExtension());
     
            // populate build action combo w/ action names.
            if (applicatbleActionsBasedOnCurrentMenuOptions != null && !applicatbleActionsBasedOnCurrentMenuOptions.isEmpty()){
               IMenuManagerAction action;
               for (int i=0; i<applicatbleActionsBasedOnCurrentMenuOptions.size();i++){
                  action  = (IMenuManagerAction)applicatbleActionsBasedOnCurrentMenuOptions.elementAt(i);
                  // Null actions are left out of both the combo and actionIdList, which keeps the
                  // two lists parallel.
                  if (action != null){
                     String actionText = action.getName()+" "+"["+action.getFilename()+"]";  //$NON-NLS-1$ //$NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$
                     
                     //add to combo
                     actionList.add(actionText);
                     
                     //add id to vector
                     String actionId = action.getId();
                     actionIdList.addElement(actionId);
                     
                     //check if this is default
                     if (actionId.equals(buildItem.getActionId()))
                        buildActionIndex = actionIdList.size() - 1;
                  }
                  
               }
              
            }
            
         }else if (actionMap != null){
         
         // Keys are extension patterns: extension asm looks up "*.asm". This replaces the vector
         // made in the constructor, and a missing key leaves actionIdList null, which
         // createButtonBar then reports.
         actionIdList = (Vector)actionMap.get("*."+buildItem.getFileExtension()); //$NON-NLS-1$
         
         // The vector from the map is sorted in place below, so the list stored in the map keeps
         // the alphabetical order as well. Combo entries are added in that same order.
         if (actionIdList != null){
            //sort the vector so we display them alphabetically
            Collections.sort(actionIdList);
            
            // populate build action combo w/ action names.
            String actionId = null;
            for (int i=0; i<actionIdList.size();i++){
               actionId = (String)actionIdList.elementAt(i);
               
               //check if this is default
               if (actionId.equals(buildItem.getActionId()))
                  buildActionIndex = i;
               
               IMenuManagerAction item = (IMenuManagerAction)MenuManagerPlugin.getInterface().getIdToActionMap().get(actionId);
               // Labels read as name [filename], in the same form as the menu-options branch.
               String actionText = item.getName()+" "+"["+item.getFilename()+"]";  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
               actionList.add(actionText);
            }
            
         }
         }
      }
      
      // Stays 0 when no entry matches the item's current action id. On an empty combo SWT ignores
      // the out-of-range select.
      actionList.select(buildActionIndex);
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.jface.dialogs.Dialog#okPressed()
    */
   protected void okPressed(){
      // Relies on actionIdList holding one id per combo entry, in the same order.
      int index = actionList.getSelectionIndex();
      if (actionIdList == null || index < 0 || index >= actionIdList.size()){
         super.okPressed();
         return;
      }
      String actionId = (String)actionIdList.elementAt(index);
      
      //if apply to all is checked, then apply the action listed to all in the build list list
      //of this file type.
      if (setForAll.getSelection()){
         Vector buildList = parentComposite.getBuildList();
         
         Iterator buildListIterator = buildList.iterator();
         
         BuildListItem item;
         while (buildListIterator.hasNext()) {
            item = (BuildListItem)buildListIterator.next();
            
            // Extensions match regardless of case, and the edited item is updated too if it is in
            // the build list.
            if (item.getFileExtension().equalsIgnoreCase(buildItem.getFileExtension()))
               item.setActionId(actionId);
         }
      }else{
         //apply this action to this file
         buildItem.setActionId(actionId);
      }
      
      super.okPressed();
   }
   
   /**
    * Creates the button bar.
    * 
    * @param parent The parent composite to contain the button bar
    */
   protected Control createButtonBar(Composite parent){
      // JFace builds the dialog area before the button bar, so actionIdList has its final value by
      // this point.
      Control button = super.createButtonBar(parent);
      
      // pop error message if no actions available
      if (actionIdList == null || actionIdList.isEmpty()){
         SystemMessage message = TPFCorePlugin.getDefault().getPluginMessage("TPFC4095"); //$NON-NLS-1$
         SystemMessagePackage messagePackage = new SystemMessagePackage(message, null);
         
         this.setMessage(messagePackage.getErrorWithInstructions());
         
         //disable ok button
         if (super.getButton(IDialogConstants.OK_ID) != null)
            super.getButton(IDialogConstants.OK_ID).setEnabled(false);
      }else{
         this.setMessage(TPFCoreAccessor.getString("ProjectBuildListComposite.ChangeBuildAction.Dialog.Message")); //$NON-NLS-1$   
      }
      
      return button;
   }
}
