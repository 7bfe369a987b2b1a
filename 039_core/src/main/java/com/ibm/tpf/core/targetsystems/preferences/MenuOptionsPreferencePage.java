/*
 * Presents menu options building blocks in a target system preference page. Entries are listed and
 * looked up through targetSystemsMgr and created with CreateNewTargetSystemDialog. The page loads
 * the selected entry itself: it sets its ID to the selected item and takes the composite's list.
 * It then calls the persistence manager with the page and copies the result into the
 * MenuOptionsComposite. Project references are updated through TargetSystemUtil with type 6, which
 * matches getBuildingBlockType. The page is also an SWT Listener whose handleEvent does nothing.
 */
package com.ibm.tpf.core.targetsystems.preferences;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.composite.MenuOptionsComposite;
import com.ibm.tpf.core.targetsystems.dialogs.CreateNewTargetSystemDialog;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Menu Options preference page.
 */
public class MenuOptionsPreferencePage extends AbstractTargetSystemPreferencePage
                                    implements IWorkbenchPreferencePage, Listener, ITargetSystemPreferencePage
{
  private static final String pagePrompt = TargetSystemAccessor.getString("MenuOptionsPreferencePage.select_menu_options"); //$NON-NLS-1$

  public MenuOptionsPreferencePage(String title) {
    super(title, pagePrompt);
  }
  
  public MenuOptionsPreferencePage() {
  	super(pagePrompt);
  }


  protected IBuildingBlockComposite createBuildingBlockComposite(Composite parent) {
  	MenuOptionsComposite comp = new MenuOptionsComposite(this);
  	comp.createControl(parent);
    return comp;
  }

  protected String getBuildingBlockF1HelpContextID() {
    return "menuoptions"; //$NON-NLS-1$
  }
  
  protected String getBuildingBlockID() {
    return "com.ibm.tpf.target.systems.menuoptions"; //$NON-NLS-1$
  }

  public void init(IWorkbench workbench) {
  }


  /**
   * Required by Listener; every event is ignored.
   */
  public void handleEvent(Event event) {
  }

  public ITargetSystemObject getSelectedObject() {
    return targetSystemsMgr.getMenuOptions(selectionComposite.getSelectedItem());
  }
  
  public boolean isLoadedFromTPFPROJ(String itemName) {
  	boolean result = true;
  	MenuOptionsBuildingBlockObject obj = targetSystemsMgr.getMenuOptions(itemName);
  	if (obj != null) {
  		// True for persistence level 1, and also true when no menu options entry has the given
  		// name.
  		result = (obj.getPersistenceLevel() == 1);
  	}
  	return result;
  }

  /**
   * On OK with a non-empty name, copies the existing entry the dialog names if it is found, or
   * else creates a blank one, and saves it under its ID. Returns the entered name, or an empty
   * string on cancel.
   */
  public String[] handleAdd(Shell shell) {
    String name = ""; //$NON-NLS-1$
    CreateNewTargetSystemDialog dialog =
        new CreateNewTargetSystemDialog(shell, getTitle(), getItemsAsArray()); 
	  
    if (dialog.open() == Window.OK) {
      name = dialog.getValue();
      if (name != null && name.length() > 0) {
      	MenuOptionsBuildingBlockObject existingObj = null;
      	if (dialog.getExistingTargetSystemName() != null ) {
      		existingObj = targetSystemsMgr.getMenuOptions(dialog.getExistingTargetSystemName());
      	}
      	
      	MenuOptionsBuildingBlockObject obj;
      	if (existingObj != null) {
        obj = new MenuOptionsBuildingBlockObject(name,existingObj);
      	}
      	else {
      		obj = new MenuOptionsBuildingBlockObject(name);
      	}
	      IDObject idObj = new IDObject();
	      idObj.setPropertyID(obj.getID());
	      obj.save(persistenceManager, idObj);
      }
    }
	  
    return new String[] {name};
  }

  protected void loadBuildingBlockComposite(boolean force) {
  	//  have to override this method since Menu Options preference page doesn't
  	//  use the generic implementation
  	
    setBuildingBlockID(selectionComposite.getSelectedItem());
    // The ID and list are set on the page before persistenceManager.load(this) is called with the
    // page itself.
    list = bbComp.getList();

    boolean loaded = persistenceManager.load(this);
   
    // set the data on the building block composite for the given item.
   
    if (loaded) {
      ((MenuOptionsComposite)bbComp).loadFromList();
      // After a successful load, the values are recorded as last values and the composite is
      // marked loaded, so a later failed load knows to clear it.
      bbComp.saveToLastValues();
      bbComp.setLoaded(true);
    } else { 
    	// On a failed load, the composite is cleared only if it holds previously loaded data; one
    	// that was never loaded is left as is.
    	if (bbComp.isLoaded()) {
			bbComp.clear();
    	}
    }
  }
  
  public void removeReferencesToDeletedBuildingBlockFromProjects(String optionName){
  		// Type 6 is the value getBuildingBlockType returns; false goes with a deleted name, true
  		// with the rename map.
  		TargetSystemUtil.updateReferencesToOptionsInProjects(optionName,false,6);
   }


	public void updateReferencesToRenamedBuildingBlockInProjects(HashMap renameMap){
		TargetSystemUtil.updateReferencesToOptionsInProjects(renameMap,true,6);
	}
	
	public Vector getItems() {
	  return targetSystemsMgr.getMenuOptions();
	}
	
	public int getBuildingBlockType() {
	  return 6;
	}

}
