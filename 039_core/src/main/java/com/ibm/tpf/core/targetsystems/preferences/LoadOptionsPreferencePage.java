/*
 * Presents the load options building blocks in a target system preference page. The list of
 * entries comes from targetSystemsMgr, and the selected entry is looked up there. Load, save,
 * defaults, delete and rename are passed to a LoadOptionsComposite, together with the selected
 * item name and the persistence manager cast to PreferencePersistenceManager. New entries are
 * created through CreateNewTargetSystemDialog and saved at once. Project references to deleted or
 * renamed entries are updated through TargetSystemUtil with type 4, the value getBuildingBlockType
 * returns. The page also serves as a build target container with no path or container, and it
 * hands out one shared WidgetSynchronizer.
 */
package com.ibm.tpf.core.targetsystems.preferences;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.composite.LoadOptionsComposite;
import com.ibm.tpf.core.targetsystems.dialogs.CreateNewTargetSystemDialog;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.util.IWidgetSynchronizerProvider;
import com.ibm.tpf.core.util.WidgetSynchronizer;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Load Options preference page.
 */
public class LoadOptionsPreferencePage extends AbstractTargetSystemPreferencePage
                                    implements IWorkbenchPreferencePage, IBuildTargetContainer, IWidgetSynchronizerProvider
{
  private static final String pagePrompt = TargetSystemAccessor.getString("LoadOptionsPreferencePage.select_load_options"); //$NON-NLS-1$

  /**
   * Created on the first call to getWidgetSynchronizer, then returned for every later call.
   */
  private WidgetSynchronizer volumeTextField = null;
  
  public LoadOptionsPreferencePage() {
  	super(pagePrompt);
  }


  /**
   * Constructor
   * @param title preference page title
   */
  public LoadOptionsPreferencePage(String title) {
    super(title, pagePrompt);
    // Only this constructor sets the trace prefix and thread and writes the debug trace; the
    // no-argument constructor does neither.
    TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
    thread = Thread.currentThread();
    if(TPFCorePlugin.DEBUG) {
    	TPFCorePlugin.writeTrace(this.getClass().getName(), "entered constructor LoadOptionsPreferencePage()", //$NON-NLS-1$
    			300, thread);
    }
  }

  protected IBuildingBlockComposite createBuildingBlockComposite(Composite parent) {
    // Later methods cast bbComp to LoadOptionsComposite, which matches the type built here.
    IBuildingBlockComposite loadOptionsComp = new LoadOptionsComposite(this);
    loadOptionsComp.createControl(parent);
    return loadOptionsComp;
  }

  protected String getBuildingBlockF1HelpContextID() {
    return "loadoptions"; //$NON-NLS-1$
  }
  
  protected String getBuildingBlockID() {
    return "com.ibm.tpf.target.systems.loadoptions"; //$NON-NLS-1$
  }

  public void init(IWorkbench workbench) {
  }

  public ITargetSystemObject getSelectedObject() {
    return targetSystemsMgr.getLoadOptions(selectionComposite.getSelectedItem());
  }
  
  public boolean isLoadedFromTPFPROJ(String itemName) {
  	boolean result = true;
  	LoadOptionsBuildingBlockObject obj = targetSystemsMgr.getLoadOptions(itemName);
  	if (obj != null) {
  		// Returns true when the persistence level is 1, and also when no load options entry has
  		// the given name, since result starts as true.
  		result = (obj.getPersistenceLevel() == 1);
  	}
  	return result;
  }

  /**
   * Opens the name dialog with the existing names. On OK with a non-empty name, it builds a new
   * entry and saves it under its own ID: the entry is copied from the existing entry the dialog
   * names if one is found, and is blank otherwise. The one-element result holds whatever name the
   * dialog gave, which may be empty or null. It holds an empty string on cancel, and nothing is
   * saved unless the name is non-empty.
   */
  public String[] handleAdd(Shell shell) {
    String name = ""; //$NON-NLS-1$
    CreateNewTargetSystemDialog dialog =
        new CreateNewTargetSystemDialog(shell, getTitle(), getItemsAsArray()); 

    if (dialog.open() == Window.OK) {
      name = dialog.getValue();
      if (name != null && name.length() > 0) {
      	LoadOptionsBuildingBlockObject existingObj = null;
      	if (dialog.getExistingTargetSystemName() != null ) {
      		existingObj = targetSystemsMgr.getLoadOptions(dialog.getExistingTargetSystemName());
      	}
      	
      	LoadOptionsBuildingBlockObject obj;
      	// If the dialog named no existing entry, or that name is not found, a blank entry is
      	// created instead of failing.
      	if (existingObj != null) {
        obj = new LoadOptionsBuildingBlockObject(name,existingObj);
      	}
      	else {
      		obj = new LoadOptionsBuildingBlockObject(name);  
      	}
        // The IDObject carries the new entry's own ID, so save receives that ID.
        IDObject idObj = new IDObject();
        idObj.setPropertyID(obj.getID());
        obj.save(persistenceManager, idObj);
      }
    }
    
    return new String[] {name};
  }

  protected void performDefaults() {
    ((LoadOptionsComposite)bbComp).performDefaults((PreferencePersistenceManager)persistenceManager, selectionComposite.getSelectedItem());
  }

  protected void saveCurrentBuildingBlockValues() {
    ((LoadOptionsComposite)bbComp).saveValues((PreferencePersistenceManager)persistenceManager, selectionComposite.getCurrentItemName());
  }

  protected void loadBuildingBlockComposite(boolean force) {
     ((LoadOptionsComposite)bbComp).loadAllTabs((PreferencePersistenceManager)persistenceManager, selectionComposite.getSelectedItem(), force);
  }
  
  protected void deleteBuildingBlock() {
    String name = selectionComposite.getSelectedItem();
    // Tabs are deleted only when the composite has been created; otherwise this does nothing.
    if (bbComp != null) {
    	((LoadOptionsComposite)bbComp).deleteAllTabs((PreferencePersistenceManager)persistenceManager, name);
    }
  }

  //-----------------------------------------------
  // IBuildTargetContainer implementation...
  //-----------------------------------------------
  
  public ConnectionPath getBuildTargetPath() {
    // This page has no build target path or TPF container, so both getters return null, while
    // isPreferenceOrProjectComposite returns true.
    return null;
  }

  public TPFContainer getTPFContainer() {
    return null;
  }
  
  public boolean isPreferenceOrProjectComposite() {
  	return true;
  }

  public void loadProjectFile(ConnectionPath projectFile) {
  }
  
  public void removeReferencesToDeletedBuildingBlockFromProjects(String optionName){
		// Type 4 here and in the rename update matches getBuildingBlockType; false goes with a
		// single deleted name, true with the rename map.
		TargetSystemUtil.updateReferencesToOptionsInProjects(optionName,false,4);
	}

	public void renameSelectedBuildingBlock(String oldName, String newName) {
		if (bbComp != null) {
			((LoadOptionsComposite) bbComp).renameAllTabs((PreferencePersistenceManager) persistenceManager, oldName,newName);
		}
	}
	
	public void updateReferencesToRenamedBuildingBlockInProjects(HashMap renameMap){
		TargetSystemUtil.updateReferencesToOptionsInProjects(renameMap,true,4);
	}
	
	protected boolean hasUnsavedChanges() {
		// Reports unsaved changes if either the selection list or the load options composite has
		// changed.
		if (selectionComposite.isChanged() || ((LoadOptionsComposite)bbComp).isChanged())
	    return true;
	  else
	    return false;
	}

	public Vector getItems() {
	  return targetSystemsMgr.getLoadOptions();
	}
	
	public int getBuildingBlockType() {
	  return 4;
	}

	public WidgetSynchronizer getWidgetSynchronizer(Widget widget) {
		// The widget argument is not used, so every caller gets the same synchronizer.
		if (volumeTextField == null) {
			volumeTextField = new WidgetSynchronizer();
		}
		return volumeTextField;
	}
}
