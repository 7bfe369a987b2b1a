/*
 * Presents target system variable building blocks in a target system preference page. Entries are
 * listed and looked up through targetSystemsMgr and edited in a TargetSystemVariablesComposite
 * built with this page. New entries are created through CreateNewTargetSystemDialog, copied from
 * an existing entry when one is named, and saved at once. Project references to deleted or renamed
 * entries go through TargetSystemUtil with type 7, the value getBuildingBlockType returns.
 */
package com.ibm.tpf.core.targetsystems.preferences;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.composite.TargetSystemVariablesComposite;
import com.ibm.tpf.core.targetsystems.dialogs.CreateNewTargetSystemDialog;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemVariablesBuildingBlockObject;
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
 * Target System Variables preference page.
 */
public class TargetSystemVariablesPreferencePage extends AbstractTargetSystemPreferencePage
                                    implements IWorkbenchPreferencePage
{
  private static final String pagePrompt = TargetSystemAccessor.getString("TargetSystemVariablesPreferencePage.select_target_env_variables"); //$NON-NLS-1$

  public TargetSystemVariablesPreferencePage(String title) {
    super(title, pagePrompt);
  }
  
  public TargetSystemVariablesPreferencePage() {
  	super(pagePrompt);
  }


  public void init(IWorkbench workbench) {
  }

  protected IBuildingBlockComposite createBuildingBlockComposite(Composite parent) {
  	TargetSystemVariablesComposite userVarComp = new TargetSystemVariablesComposite(this);
  	userVarComp.createControl(parent);
    return userVarComp;
  }

  protected String getBuildingBlockF1HelpContextID() {
    return "targetenvvar"; //$NON-NLS-1$
  }
  
  protected String getBuildingBlockID() {
    return "com.ibm.tpf.target.systems.variables"; //$NON-NLS-1$
  }

  public ITargetSystemObject getSelectedObject() {
    return targetSystemsMgr.getTargetSystemVariables(selectionComposite.getSelectedItem());
  }
  
  public boolean isLoadedFromTPFPROJ(String itemName) {
  	boolean result = true;
  	TargetSystemVariablesBuildingBlockObject obj = targetSystemsMgr.getTargetSystemVariables(itemName);
  	if (obj != null) {
  		// Level 1 gives true, and an unknown name also gives true, since result starts as true.
  		result = (obj.getPersistenceLevel() == 1);
  	}
  	return result;
  }

  /**
   * Returns the entered name in a one-element array, or an empty string if the dialog is
   * cancelled; only a non-empty name leads to a save.
   */
  public String[] handleAdd(Shell shell) {
    String name = ""; //$NON-NLS-1$
    CreateNewTargetSystemDialog dialog =
        new CreateNewTargetSystemDialog(shell, getTitle(), getItemsAsArray()); 

    if (dialog.open() == Window.OK) {
      name = dialog.getValue();
      if (name != null && name.length() > 0) {
      	TargetSystemVariablesBuildingBlockObject existingObj = null;
      	if (dialog.getExistingTargetSystemName() != null ) {
      		existingObj = targetSystemsMgr.getTargetSystemVariables(dialog.getExistingTargetSystemName());
      	}
      	
      	TargetSystemVariablesBuildingBlockObject obj;
      	// Copies the existing entry the dialog named when it is found; an unknown or absent name
      	// gives a blank entry.
      	if (existingObj != null) {
        obj = new TargetSystemVariablesBuildingBlockObject(name, existingObj);
      	}
      	else {
      		obj = new TargetSystemVariablesBuildingBlockObject(name);
      	}
        IDObject idObj = new IDObject();
        // The ID object is set to the new entry's ID before save, so the save receives that
        // entry's own ID.
        idObj.setPropertyID(obj.getID());
        obj.save(persistenceManager, idObj);
      }
    }
    
    return new String[] {name};
  }
  
  public void removeReferencesToDeletedBuildingBlockFromProjects(String optionName){
		// false goes with a single deleted name, true with a map of old to new names; type 7 must
		// stay in step with getBuildingBlockType.
		TargetSystemUtil.updateReferencesToOptionsInProjects(optionName,false,7);
	}
	
	public void updateReferencesToRenamedBuildingBlockInProjects(HashMap renameMap){
		TargetSystemUtil.updateReferencesToOptionsInProjects(renameMap,true,7);
	}
	
	public Vector getItems() {
	  return targetSystemsMgr.getTargetSystemVariables();
	}
	
	public int getBuildingBlockType() {
	  return 7;
	}
}
