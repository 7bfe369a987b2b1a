/*
 * Provides the make-options version of the target system preference page. It builds the editing
 * composite, takes its item list from the shared targetSystemsMgr, and handles adding, deleting
 * and renaming entries. Adding opens a name dialog, can copy an entry picked there, and saves the
 * new object through persistenceManager. Deletes and renames are pushed into existing projects
 * through TargetSystemUtil, always with type code 11, the same value getBuildingBlockType returns.
 */
package com.ibm.tpf.core.targetsystems.preferences;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.composite.LinkOptionsPreferenceComposite;
import com.ibm.tpf.core.targetsystems.dialogs.CreateNewTargetSystemDialog;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.LinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Description:  This page is the page that lists the predefined 
 *               Link Options.
 *
 */
public class LinkOptionsPreferencePage extends AbstractTargetSystemPreferencePage 
       implements IWorkbenchPreferencePage
{
   
   // STATIC VARIABLES
   
   private static final String pagePrompt = TargetSystemAccessor.getString("LinkOptionsPreferencePage.select_link_options");
   
   // CONSTRUCTORS

   /**
    * Constructor for LinkOptionsPreferencePage.
    * Provides page description/prompt
    */
   public LinkOptionsPreferencePage()
   {
      // The no-argument form uses the localized prompt, which is read once into the static
      // pagePrompt field when the class loads.
      super(pagePrompt);
   }

   /**
    * Constructor for LinkOptionsPreferencePage.
    * @param title the page title
    * Provides page description/prompt
    */
   public LinkOptionsPreferencePage(String title, String pagePrompt)
   {
      super(title,pagePrompt);
   }

   /**
    * Constructor for LinkOptionsPreferencePage.
    * Provides page description/prompt
    */
   public LinkOptionsPreferencePage(String pagePrompt)
   {
      // Here the parameter hides the static pagePrompt field, so the caller's text is used instead
      // of the localized prompt.
      super(pagePrompt);
   }

   /* (non-Javadoc)
    * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
    */
   public void init(IWorkbench workbench)
   {
      // we do nothing here
   }

   /* (non-Javadoc)
    * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#createBuildingBlockComposite(org.eclipse.swt.widgets.Composite)
    */
   protected IBuildingBlockComposite createBuildingBlockComposite(Composite parent)
   { 
      // The composite is given this page as its owner before createControl builds its widgets
      // under parent.
      LinkOptionsPreferenceComposite comp = new LinkOptionsPreferenceComposite(this);
      comp.createControl(parent);
      return comp;
   }

   /* (non-Javadoc)
    * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#getBuildingBlockF1HelpContextID()
    */
   protected String getBuildingBlockF1HelpContextID()
   {
      return Resources.getHelpResourceString("linkoptions");
   }

   /* (non-Javadoc)
    * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#getBuildingBlockID()
    */
   protected String getBuildingBlockID()
   {
      return "com.ibm.tpf.target.systems.linkOptions";
   }
   
   /* (non-Javadoc)
    * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#getItems()
    */
   public Vector getItems()
   {
      // Returns the manager's link options list as it is, with no filtering here.
      return targetSystemsMgr.getLinkOptions();
   }
   
   /*
    * Remove any references to the given link options 
    * from existing projects
    */
   public void removeReferencesToDeletedBuildingBlockFromProjects(String optionName)
   {
      // The false flag selects removal of references to optionName. The 11 should stay equal to
      // getBuildingBlockType and to the value passed in the rename call.
      TargetSystemUtil.
      	updateReferencesToOptionsInProjects(optionName, false, 11);
   }
   
   /*
    * Update any references to renamed link options
    * within existing projects
    */
   public void updateReferencesToRenamedBuildingBlockInProjects(HashMap renameMap)
   {
      // The whole renameMap is passed at once, and true marks an update rather than a removal.
      TargetSystemUtil.
      	updateReferencesToOptionsInProjects(renameMap, true, 11);
   }

   /* (non-Javadoc)
    * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#getBuildingBlockType()
    */
   public int getBuildingBlockType()
   {
      // This type code is also passed to both project reference updates above, so the three values
      // must change together.
      return 11;
   }
   
   public String[] handleAdd(Shell shell)
   {
      // name starts empty, so a cancelled dialog returns a one-element array holding "". If
      // getValue returns null, the array holds null.
      String name = ""; //$NON-NLS-1$
      CreateNewTargetSystemDialog dialog = new CreateNewTargetSystemDialog(shell,getTitle(),getItemsAsArray());
      if(dialog.open() == Window.OK)
      {
         name = dialog.getValue(); 
         if(name != null && name.length()>0)
         {
            LinkOptionsBuildingBlockObject existingObj = null;
            // A copy is made only when the dialog reports an existing name and the manager finds
            // that entry. In every other case a new object is built from the name alone.
            if(dialog.getExistingTargetSystemName() != null)
            {
               existingObj = targetSystemsMgr.getLinkOptions(dialog.getExistingTargetSystemName());
            }
            LinkOptionsBuildingBlockObject obj;
            if(existingObj != null)
            {
               obj  = new LinkOptionsBuildingBlockObject(name, existingObj);
            }
            else
            {
               obj  = new LinkOptionsBuildingBlockObject(name);
            }
            // save needs an IDObject whose property ID is the new object's own ID.
            IDObject idObj = new IDObject();
            idObj.setPropertyID(obj.getID());
            obj.save(persistenceManager,idObj);
         }
      }
      // return name of the newly created item
      return new String[]{name};
   }

   public ITargetSystemObject getSelectedObject()
   {
      // The selected name is looked up through the manager on every call instead of keeping the
      // object.
      return targetSystemsMgr.getLinkOptions(selectionComposite.getSelectedItem());
   }
   
   public boolean isLoadedFromTPFPROJ(String itemName) 
   {
      // Starts true, so a name the manager cannot find is treated as loaded from TPFPROJ. A found
      // object gives true only when its persistence level is 1.
      boolean result = true;
      LinkOptionsBuildingBlockObject obj = targetSystemsMgr.getLinkOptions(itemName);
      if(obj != null)
      {
         result = obj.getPersistenceLevel() == 1;
      }
      return result;
   }

}
