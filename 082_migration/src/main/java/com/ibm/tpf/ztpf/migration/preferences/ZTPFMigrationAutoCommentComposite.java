/*
 * Builds the auto comment and compare option controls for the migration preferences and stores
 * their values through the workspace preference persistence manager. createContents sets up the
 * persistence key, creates the widgets, registers them as Items in controlsToPersist, then loads
 * saved values before it sets enablement. The persistence manager gets this object, whose key and
 * control list come from getIDArray, setID, getID and getList, so those must be ready before any
 * load or save. The auto comment checkbox decides, through handleEvent, whether the base comment
 * entry, its prompt and its example are enabled.
 */
package com.ibm.tpf.ztpf.migration.preferences;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * This client composite allows users to edit the autocomment options.
 */
public class ZTPFMigrationAutoCommentComposite
  implements IEnabledComposite, IPersistableWithIDArray, Listener
  {
  /**
   * Labels are looked up once, when the class is initialized, and every instance shares the same
   * text.
   */
  public static final String S_COMMENT_GROUP_NAME = PreferencePageResources.getString("MigrateToZTPFPreferencePage.commentOptionsGroupName");
  public static final String S_KEEP_ORIGINALS_CHECKBOX_NAME = PreferencePageResources.getString("MigrateToZTPFPreferencePage.keepOriginalLinesAsCommentsButton");
  public static final String S_USE_AUTOCOMMENT_CHECKBOX_NAME = PreferencePageResources.getString("MigrateToZTPFPreferencePage.flagChangedLines");
  public static final String S_AUTO_COMMENT_BASE_ENTRY_PROMPT = PreferencePageResources.getString("MigrateToZTPFPreferencePage.baseCommentEntry");
  public static final String S_AUTO_COMMENT_BASE_ENTRY_EXAMPLE = PreferencePageResources.getString("MigrateToZTPFPreferencePage.baseCommentEntryExample");
  public static final String S_INSERT_APAR_VARIABLE_BUTTON = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.insertAPARNumberVariable");
  public static final String S_INSERT_RULE_ID_VARIABLE_BUTTON = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.insertRuleIDVariable");
  public static final String S_COMPARE_GROUP_NAME = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.compareGroupName");
  public static final String S_POTENTIAL_BUTTON_SECTION = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.potentialProblemPrompt");
  public static final String S_ALWAYS_SHOW_POTENTIAL_BUTTON = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.alwaysPotential");
  public static final String S_NEVER_SHOW_POTENTIAL_BUTTON = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.neverPotential");
  public static final String S_PROMPT_SHOW_POTENTIAL_BUTTON = PreferencePageResources.getString("ZTPFMigrationAutoCommentComposite.promptPotential");
  /**
   * Root composite returned by createContents; setEnabled walks its children, so it must exist
   * before setEnabled is called.
   */
  Composite main;
  Button keepOriginalAsCommentsButton;
  Button useAutoCommentButton;
  Text autoCommentBaseEntry;
  Button insertAPARButton;
  Button insertRuleIDButton;
  Label baseEntryPrompt;
  Label exampleText;
  Button alwaysShowPotentialRadioButton;
  Button neverShowPotentialRadioButton;
  Button promptWhenPotentialIncludedButton;
  
  /**
   * Items pairing a persistence name with a control, filled by addToPersistanceList and handed to
   * the persistence manager through getList.
   */
  Vector controlsToPersist = new Vector();
  /**
   * Key parts for the persistence manager; null until initPersistence runs, then a single fixed
   * entry.
   */
  private String[] IDArray = null;
  /*
   * String that is added to the model
   */
  private String ID;
  /**
   * Workspace preference manager, linked to the default manager in initPersistence and used by
   * both loadValues and save.
   */
  private PreferencePersistenceManager prefManager;
  /**
   * Build the comment and compare option controls and load their saved values.
   */
  protected Control createContents(Composite parent)
    {
    main = CommonControls.createComposite(parent, 1);
    // Must run before loadValues, which needs prefManager and the key in IDArray.
    initPersistence();

    Group commentArea = CommonControls.createGroup(main, S_COMMENT_GROUP_NAME, 1);
    keepOriginalAsCommentsButton = CommonControls.createCheckbox(commentArea, S_KEEP_ORIGINALS_CHECKBOX_NAME);
    keepOriginalAsCommentsButton.setData("Keep_Original_Lines_Checkbox");
    
    useAutoCommentButton = CommonControls.createCheckbox(commentArea, S_USE_AUTOCOMMENT_CHECKBOX_NAME);
    useAutoCommentButton.setData("Auto_Comment_On_Checkbox");
    // Only this checkbox has a listener; toggling it refreshes the base entry enablement through
    // handleEvent.
    useAutoCommentButton.addListener(SWT.Selection, this);
    
    Composite baseCodeComposite = CommonControls.createComposite(commentArea, 2, true);
    
    Composite baseEntryArea = CommonControls.createComposite(baseCodeComposite, 2);
    baseEntryPrompt = CommonControls.createLabel(baseEntryArea, S_AUTO_COMMENT_BASE_ENTRY_PROMPT);
    autoCommentBaseEntry = CommonControls.createTextField(baseEntryArea, 1);
    // Blank label fills a cell so the example text lands in the next cell, under the text field in
    // the two-column area.
    CommonControls.createLabel(baseEntryArea, "");
    exampleText = CommonControls.createLabel(baseEntryArea, S_AUTO_COMMENT_BASE_ENTRY_EXAMPLE);
    
    Group compareArea = CommonControls.createGroup(main, S_COMPARE_GROUP_NAME, 1);
    CommonControls.createLabel(compareArea, S_POTENTIAL_BUTTON_SECTION);
    // The three radio buttons share one parent, so SWT keeps them mutually exclusive.
    Composite potentialButtonsComp = CommonControls.createComposite(compareArea, 1, true);
    alwaysShowPotentialRadioButton = CommonControls.createRadioButton(potentialButtonsComp, S_ALWAYS_SHOW_POTENTIAL_BUTTON);
    alwaysShowPotentialRadioButton.setData("Compare_Always_Show_Potential");
    neverShowPotentialRadioButton = CommonControls.createRadioButton(potentialButtonsComp, S_NEVER_SHOW_POTENTIAL_BUTTON);
    neverShowPotentialRadioButton.setData("Compare_Never_Show_Potential");
    promptWhenPotentialIncludedButton =  CommonControls.createRadioButton(potentialButtonsComp, S_PROMPT_SHOW_POTENTIAL_BUTTON);
    promptWhenPotentialIncludedButton.setData("Compare_Always_Prompt_Potential");
    
    // add the buttons to the persistance data structure.
    Button []migrationSelectionButtonArray = new Button[]
      {
      keepOriginalAsCommentsButton,
      useAutoCommentButton,
      alwaysShowPotentialRadioButton,
      neverShowPotentialRadioButton,
      promptWhenPotentialIncludedButton
      };
    // The buttons are stored together under one name and the text field under another, in that
    // order in the list the persistence manager reads.
    addToPersistanceList("Migration_Buttons", migrationSelectionButtonArray);
    addToPersistanceList("Auto_Comment_Base_Comment_Entry", autoCommentBaseEntry);

    
    // load the current values
    loadValues();
    // correctly set values.
    updateControlAvailability();
    Dialog.applyDialogFont(main);
    return main;
    }
  
  public String[] getIDArray()
    {
    // Null until createContents has run initPersistence.
    return IDArray;
    }

  public void resetIDArray(int level)
    {
    // Clears entries from level to the end; a level at or past the array length changes nothing.
    // IDArray must already exist, so createContents must have run.
    for(int i = level; i < IDArray.length; i++)
      {
      IDArray[i] = null;            
      }
    }
  
  public String getID()
    {
    // Null until setID is called.
    return ID;
    }
  
  public Vector getList()
    {
    return controlsToPersist;
    }
  
  private void addToPersistanceList(String id, Object control)
    {
    Item item = new Item(id, control);
    controlsToPersist.addElement(item);
    }
  
  public void setID(int level)
    {
    StringBuffer buff = new StringBuffer();
    // Joins entries from index level-1 down to 0 with no separator, so the highest index comes
    // first. With the single fixed entry, setID(1) gives that string and setID(0) an empty string;
    // a level above 1 indexes past the one-entry array.
    for(int i = level - 1; i >= 0; i--)
      {
      buff.append(IDArray[i]);                
      }
    ID = new String(buff);                
    }
  
  /**
   * Initialize the ability of this class to persist itself.
   */
  private void initPersistence()
    {
    // A one-entry key, so only levels 0 and 1 are meaningful for setID.
    IDArray = new String[1];
    // the 1st element is a fixed string
    IDArray[0] = new String("com.ibm.tpf.ztpf.migration.autoComment");

    prefManager = PreferencePersistenceManager.getInstance();
    DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
    // The preference page's performDefaults relies on this link through loadLinkValue.
    prefManager.setLink(defaultManager);
    }
  
  /**
   * Load all of the previously saved values from the preferences file.
   */
  private void loadValues()
    {
    prefManager.load(this);      
    }
  
  protected void save()
    {
    // Called from the preference page's performOk; writes the current control values through
    // prefManager.
    prefManager.save(this);
    }
  
  public void setEnabled(boolean enabled)
    {
    // Walks every child of main, recursing into a composite's children before setting the
    // composite itself.
    Control[] list = main.getChildren();
    for (int i = 0; i < list.length; i++)
      {
      if (list[i] instanceof Composite)
        {
        setEnabledHelper((Composite)list[i], enabled);
        }
      list[i].setEnabled(enabled);
      }
    // Enabling everything would also enable the base entry while auto comment is off, so
    // enablement is then re-applied from the checkbox; disabling needs no such step.
    if (enabled)
      {
      validateEnableState();
      }
    }
  
  public Control createControl(Composite parent)
    {
    return createContents(parent);
    }
  
  public boolean isChanged()
    {
    // always return true, so the values are always saved.
    return true;
    }

  public void saveToLastValues()
    {
    // do nothing
    }
  
  public void validateEnableState()
    {
    updateControlAvailability();
    }
  
  public SystemMessage verifyPageContents()
    {
    // always returns successfully
    return null;
    }
  
  private void setEnabledHelper(Composite control, boolean enabled)
    {
    // Same walk as setEnabled, repeated for any depth of nested composites.
    Control[] list = control.getChildren();
    for (int i = 0; i < list.length; i++)
      {
      if (list[i] instanceof Composite)
        {
        setEnabledHelper((Composite)list[i], enabled);
        }
      list[i].setEnabled(enabled);
      }        
    }

  /**
   * Refresh the enablement when the auto comment checkbox is toggled.
   */
  public void handleEvent(Event event)
    {
    // Ignores null events or widgets and selections from any widget other than the auto comment
    // checkbox.
    if ((event != null) &&
        (event.widget != null) &&                  
        event.widget.equals(useAutoCommentButton))
      {
      updateControlAvailability();
      }
    }
  
  /**
   * Enable the base comment entry controls only while auto comment is selected.
   */
  private void updateControlAvailability()
    {
    // Stays disabled when the checkbox does not exist yet or is unchecked.
    boolean enable = false;
    if ((useAutoCommentButton != null)  && 
        useAutoCommentButton.getSelection())
      {
      enable = true;  
      }
    // Skips the update before the text field is created or after it is disposed; the prompt and
    // example are created in the same pass as the text field.
    if ( (autoCommentBaseEntry != null) && !
         autoCommentBaseEntry.isDisposed())
      {
      autoCommentBaseEntry.setEnabled(enable);
      baseEntryPrompt.setEnabled(enable);
      exampleText.setEnabled(enable);
      }
    
    }
  }
