/*
 * Provides the make-options version of the target system preference page. It creates the editing
 * composite, gets its list from the shared targetSystemsMgr, and handles additions, deletions and
 * renames. An addition goes through a name dialog, may copy an existing make options entry picked
 * there, and is saved through persistenceManager. Reference updates in projects go through
 * TargetSystemUtil with type code 10, which is also what getBuildingBlockType reports.
 */
package com.ibm.tpf.core.targetsystems.preferences;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.composite.MakeOptionsPreferenceComposite;
import com.ibm.tpf.core.targetsystems.dialogs.CreateNewTargetSystemDialog;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.MakeOptionsBuildingBlockObject;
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
 *               Make Options.
 *
 */
public class MakeOptionsPreferencePage extends AbstractTargetSystemPreferencePage 
       implements IWorkbenchPreferencePage
{
   
   // STATIC VARIABLES
   
   private static final String pagePrompt = TargetSystemAccessor.getString("MakeOptionsPreferencePage.select_make_options");
   
   // CONSTRUCTORS

   /**
    * Constructor for MakeOptionsPreferencePage.
    * Provides page description/prompt
    */
   public MakeOptionsPreferencePage()
   {
      // Uses the localized prompt that the static pagePrompt field loads once when the class is
      // loaded.
      super(pagePrompt);
   }

   /**
    * Constructor for MakeOptionsPreferencePage.
    * @param title the page title
    * Provides page description/prompt
    */
   public MakeOptionsPreferencePage(String title, String pagePrompt)
   {
      super(title,pagePrompt);
   }

   /**
    * Constructor for MakeOptionsPreferencePage.
    * Provides page description/prompt
    */
   public MakeOptionsPreferencePage(String pagePrompt)
   {
      // The parameter hides the static field of the same name, so the given prompt replaces the
      // localized one.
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
      // The page passes itself to the composite, and createControl must run before the composite
      // is returned for use.
      MakeOptionsPreferenceComposite comp = new MakeOptionsPreferenceComposite(this);
      comp.createControl(parent);
      return comp;
   }

   /* (non-Javadoc)
    * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#getBuildingBlockF1HelpContextID()
    */
   protected String getBuildingBlockF1HelpContextID()
   {
      return Resources.getHelpResourceString("makeoptions");
   }

   /* (non-Javadoc)
    * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#getBuildingBlockID()
    */
   protected String getBuildingBlockID()
   {
      return "com.ibm.tpf.target.systems.make";
   }

   /* (non-Javadoc)
    * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#getItems()
    */
   public Vector getItems()
   {
      // Returns the make options list straight from the manager, with no filtering.
      return targetSystemsMgr.getMakeOptions();
   }
   
   /*
    * Remove any references to the given make options 
    * from existing projects
    */
   public void removeReferencesToDeletedBuildingBlockFromProjects(String optionName)
   {
      // false asks for references to optionName to be removed. The 10 must match
      // getBuildingBlockType and the rename call below.
      TargetSystemUtil.
      	updateReferencesToOptionsInProjects(optionName, false, 10);
   }
   
   /*
    * Update any references to renamed make options
    * within existing projects
    */
   public void updateReferencesToRenamedBuildingBlockInProjects(HashMap renameMap)
   {
      // The complete old-to-new map goes in one call, with true selecting an update rather than a
      // removal.
      TargetSystemUtil.
      	updateReferencesToOptionsInProjects(renameMap, true, 10);
   }

   /* (non-Javadoc)
    * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#getBuildingBlockType()
    */
   public int getBuildingBlockType()
   {
      // The same code 10 is passed in both TargetSystemUtil calls, so any change must be made in
      // all three places.
      return 10;
   }
   
   public String[] handleAdd(Shell shell)
   {
      // Kept as "" when the dialog is cancelled or the entered name is empty, so the returned
      // array always has exactly one element. That element is null if getValue returned null.
      String name = ""; //$NON-NLS-1$
      CreateNewTargetSystemDialog dialog = new CreateNewTargetSystemDialog(shell,getTitle(),getItemsAsArray());
      if(dialog.open() == Window.OK)
      {
         name = dialog.getValue(); 
         if(name != null && name.length()>0)
         {
            MakeOptionsBuildingBlockObject existingObj = null;
            // A copy of an existing entry is made only when the dialog names one and the manager
            // finds it. Otherwise the object starts from just the new name.
            if(dialog.getExistingTargetSystemName() != null)
            {
               existingObj = targetSystemsMgr.getMakeOptions(dialog.getExistingTargetSystemName());
            }
            MakeOptionsBuildingBlockObject obj;
            if(existingObj != null)
            {
               obj = new MakeOptionsBuildingBlockObject(name, existingObj);
            }
            else
            {
               obj = new MakeOptionsBuildingBlockObject(name);               
            }
            // The object is saved with an IDObject whose property ID is set to the object's own
            // ID.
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
      // Looks up whatever name selectionComposite has selected at the time of the call, without
      // keeping the object.
      return targetSystemsMgr.getMakeOptions(selectionComposite.getSelectedItem());
   }
   
   public boolean isLoadedFromTPFPROJ(String itemName) 
   {
      // A name the manager does not know stays true. For a known object, the result is true only
      // at persistence level 1.
      boolean result = true;
      MakeOptionsBuildingBlockObject obj = targetSystemsMgr.getMakeOptions(itemName);
      if(obj != null)
      {
         result = obj.getPersistenceLevel() == 1;
      }
      return result;
   }
   
}
