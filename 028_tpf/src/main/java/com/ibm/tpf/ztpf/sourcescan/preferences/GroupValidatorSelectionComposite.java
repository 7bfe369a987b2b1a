package com.ibm.tpf.ztpf.sourcescan.preferences;

import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Group selection for validation; its persistence ID array exists only after createContents has
 * run.
 */
public class GroupValidatorSelectionComposite implements IEnabledComposite, 
                                                          IPersistableWithIDArray, 
                                                          Listener {

  public static final String S_VALIDATION_LIST_NAME = "Select groups to be used for validation:";
  
  //parent control
  Composite main;
  
  //check box list configuration
  GroupCheckBoxTree groupTree;
  
  //persistence
  Vector controlsToPersist = new Vector();
  private String[] IDArray = null;
  private String ID;
  private PreferencePersistenceManager prefManager;
  
  //boolean to signal if the state of the controls have been changed
  boolean changed = false;
  
  public GroupValidatorSelectionComposite(){
    ID = new String("com.ibm.tpf.ztpf.sourcescan.validationControls");
  }
  
  protected Control createContents(Composite parent) {
    main = CommonControls.createComposite(parent, 1);
    //Create persistence
    initPersistence();
   
    // Header text
    CommonControls.createLabel(main, S_VALIDATION_LIST_NAME);
    
    // Tree
    groupTree = new GroupCheckBoxTree();
    groupTree.createGroupCheckBoxTree(main);
    
    //Return the the controls
    Dialog.applyDialogFont(main);
    return main;
  }
  
  public String[] getIDArray() {
    return IDArray;
  }

  /**
   * Clears entries from level to the end. IDArray is null until initPersistence runs, and level
   * must not be negative.
   */
  public void resetIDArray(int level){
    for(int i = level; i < IDArray.length; i++){
      IDArray[i] = null;
    }
  }
  
  public String getID() {
    return ID;
  }

  public Vector getList() {
    return controlsToPersist;
  }
  
  //helper method added to simplify adding to the persistence list
  private void addToPersistanceList(String id, Object control) { 
    Item item = new Item(id, control);
    controlsToPersist.addElement(item);
  }

  /**
   * Joins the first level entries in reverse order. For example, {"a","b"} with level 2 gives
   * "ba". A level above IDArray.length throws.
   */
  public void setID(int level){
    StringBuffer buff = new StringBuffer();
    for(int i = level - 1; i >= 0; i--){
      buff.append(IDArray[i]);
    }
    ID = new String(buff);
  }

  /**
   * Called from createContents, so getIDArray returns null and save does nothing until the
   * controls exist.
   */
  private void initPersistence(){
    //create the ID array
    IDArray = new String[1];
    IDArray[0] = new String("com.ibm.tpf.ztpf.migration.main");
    
    prefManager = PreferencePersistenceManager.getInstance();
    DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
    // The link is set each time createContents runs, before anything is loaded or saved.
    prefManager.setLink(defaultManager);
  }
  
  private void loadValues(){
    prefManager.load(this);
  }
  
  protected void save(){
    
    // Guarded because prefManager is set only by createContents.
    if (prefManager != null){
      prefManager.save(this);
    }
  }
  
  public boolean isChanged(){
       //TODO: implement this when the page actually gets used
      return true;
  }
  
  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#saveToLastValues()
   */
  public void saveToLastValues() {
    //TODO: implement this whenever this page is actually used
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#setEnabled(boolean)
   */
  public void setEnabled(boolean enabled) {
    // main exists only after createContents. Nested composites are walked first, so controls at
    // every depth change state, not just direct children.
    Control[] list = main.getChildren();
    for(int i=0; i<list.length;i++){
      if (list[i] instanceof Composite){
        setEnabledHelper((Composite)list[i],enabled);
      }
      list[i].setEnabled(enabled);
    }
    if(enabled){
      // Runs only when enabling, after every control has been switched on.
      validateEnableState();
    }
  }
  
  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#validateEnableState()
   */
  public void validateEnableState() {
    //TODO: implement this whenever this page is actually used
  }
  
  public SystemMessage verifyPageContents(){
    return null;
  }
  
  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#createControl(org.eclipse.swt.widgets.Composite)
   */
  public Control createControl(Composite parent) {
    return createContents(parent);
  }

  
  //recursively enables or disables the children of nested composites
  private void setEnabledHelper(Composite control, boolean enabled){
    Control[] list = control.getChildren();
    for(int i=0; i<list.length;i++){
      if (list[i] instanceof Composite){
        setEnabledHelper((Composite)list[i],enabled);
      }
      list[i].setEnabled(enabled);
    }    
  }

  public void handleEvent(Event event) {
    // Any event marks the composite as changed; nothing shown here resets the flag to false.
    changed = true;
  }
}
