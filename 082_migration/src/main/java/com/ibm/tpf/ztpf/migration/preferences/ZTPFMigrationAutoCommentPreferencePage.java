/*
 * Workbench preference page that hosts the auto comment composite and forwards each persistence
 * call to it. createContents lays out the composite, which loads its own saved values;
 * performDefaults reloads the linked default values into the same controls, and performOk saves
 * through the composite before the base page finishes.
 */
package com.ibm.tpf.ztpf.migration.preferences;

import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ZTPFMigrationAutoCommentPreferencePage extends PreferencePage
  implements IWorkbenchPreferencePage, IPersistableWithIDArray
  {
  /**
   * Owns the controls, the key and the control list; the page's getters return the composite's
   * values, not the page's own fields.
   */
  ZTPFMigrationAutoCommentComposite commentOptionsComposite = 
    new ZTPFMigrationAutoCommentComposite();
  Vector controlsToPersist = new Vector();
  private String[] IDArray = null;
  private PreferencePersistenceManager prefManager;
  /**
   * Create the page, hosting the auto comment composite.
   */
  protected Control createContents(Composite parent)
    {
    Composite main = CommonControls.createComposite(parent, 1);
    // Sets prefManager, which performDefaults needs; the composite sets up its own manager while
    // building its controls.
    initPersistence();
    commentOptionsComposite.createControl(main);
    Dialog.applyDialogFont(main);
    return main;
    }
  
  
  public void init(IWorkbench workbench)
    {
    // do nothing
    }
  
  public String[] getIDArray()
    {
    return commentOptionsComposite.getIDArray();
    }
  
  public void resetIDArray(int level)
    {
    commentOptionsComposite.resetIDArray(level);    
    }
  
  public String getID()
    {
    return commentOptionsComposite.getID();
    }

  public Vector getList()
    {
    return commentOptionsComposite.getList();    
    }
  
  public void setID(int level)
    {
    commentOptionsComposite.setID(level);        
    }
  
  /**
   * Initialize the ability of this class to persist itself.
   */
  private void initPersistence()
    {
    IDArray = new String[1];
    // the 1st element is a fixed string
    IDArray[0] = new String("com.ibm.tpf.ztpf.migration.autoComment");

    prefManager = PreferencePersistenceManager.getInstance();
    DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
    prefManager.setLink(defaultManager);
    }
  
  /**
   * Load all of the previously saved values from the preferences file.
   */
  private void loadValues()
    {
    prefManager.load(this);      
    }
  
  private void save()
    {
    commentOptionsComposite.save();    
    }
  
  protected void performDefaults()
    {
    // Uses this page's delegated key and list, so the linked default values land in the
    // composite's controls; enablement is re-applied because the loaded values can change the auto
    // comment checkbox.
    prefManager.loadLinkValue(this);
    commentOptionsComposite.validateEnableState();
    }
  
  public boolean performOk()
    {
    // Stores the composite's values before the base page completes OK.
    save();
    return super.performOk();
    }
  }
