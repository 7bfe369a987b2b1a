package com.ibm.tpf.ztpf.sourcescan.preferences;

import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Preference page for ignored scan results. Its persisted controls are registered in
 * createContents and loaded at the end of it.
 */
public class IgnoreSourceScanResultsPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, IPersistableWithIDArray{

  //text translation
  private static final String S_APPEND_TEXT_PROMPT =
      PreferencePageResources.getString("IgnoreSourceScanResultsPreferencePage.additonalTextEntryLabel");
  private static final String S_DISREGARD_CHECKBOX =
      PreferencePageResources.getString("IgnoreSourceScanResultsPreferencePage.temporarilyIgnoreCheckBox");
  private static final String S_REMOVE_ANNOTATIONS_TARGETING_CHANGED_LINES =
      PreferencePageResources.getString("IgnoreSourceScanResultsPreferencePage.removeIgnoreAnnotationsTargetingChangedLines");

  //controls
  Text appendTextEntryField;
  Button temporarilyDisregardCheckbox;
  Button removeAnnotationsTargetingChangedLines;

  //order all controls are added to the vector in
  Vector controlsToPersist = new Vector();
  /**
   * Fetched at field init; the constructor links it to the default manager before any load or
   * save.
   */
  private PreferencePersistenceManager prefManager = PreferencePersistenceManager.getInstance();

  //page ID
  private static final String S_PAGE_ID = "com.ibm.tpf.sourcescan.preferences.ignoredHandlingPrefs";

  public IgnoreSourceScanResultsPreferencePage(){
    super();
    DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
    prefManager.setLink(defaultManager);
  }

  /**
   * Method used to create the contents of the UI
   * @param parent - the page's parent
   * @return - the top level composite
   */
  protected Control createContents(Composite parent) {

    // scrolling composite holding the page contents
    ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);

    // main composite - child of scrolling composite
    // this becomes the new parent and all the controls go
    // under this composite rather than the parent
    Composite main = CommonControls.createComposite(scrollComp);


    Composite appendTextEntryArea = CommonControls.createComposite(main, 2);
    CommonControls.createLabel(appendTextEntryArea, S_APPEND_TEXT_PROMPT);
    appendTextEntryField = CommonControls.createTextField(appendTextEntryArea, 1);
    // Every control is registered before loadValues runs further down, so each one receives its
    // saved value.
    addToPersistanceList("AdditionalAppendText", appendTextEntryField);

    temporarilyDisregardCheckbox = CommonControls.createCheckbox(main, S_DISREGARD_CHECKBOX);
    // Each checkbox carries its own data string, because both share one persisted entry.
    temporarilyDisregardCheckbox.setData("DisregardAnnotations");
    

    removeAnnotationsTargetingChangedLines = 
        CommonControls.createCheckbox(main, 
            S_REMOVE_ANNOTATIONS_TARGETING_CHANGED_LINES);
    removeAnnotationsTargetingChangedLines.setData("RemoveAnnotationsTargetingChangedLines");
    
    // Both check boxes are persisted together as one entry
    Button allButtons[] = {temporarilyDisregardCheckbox,
    	                   removeAnnotationsTargetingChangedLines};
    
    addToPersistanceList("IgnoredSourceScanResultsButtons", allButtons);



    // Create content for the Context Sensitive Help
    IWorkbenchHelpSystem helpSystem = PlatformUI
                                       .getWorkbench()
                                       .getHelpSystem();
    // Loading comes after this, once every control has been registered in controlsToPersist.
    helpSystem.setHelp(main, SourceScanF1HelpConstants.getHelpResourceString("ignorePage"));
    // Load saved settings
    loadValues();

    Dialog.applyDialogFont(main);

    //associate the main composite with the scrollable composite
    scrollComp.setContent(main);
    // Computed after loading and the dialog font, so the minimum size fits the final text.
    // Scrollbars appear when the page is smaller than this.
    scrollComp.setMinSize(main.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    scrollComp.setExpandHorizontal(true);
    scrollComp.setExpandVertical(true);
    CommonControls.activateScrollListeners(scrollComp, main);

    // The scrolled composite, not main, is the page's top-level control.
    return scrollComp;
  }

  /**
   * Required method
   */
  public void init(IWorkbench workbench) {
    // nothing
  }


  protected void performApply() {
    save();
  }

  /**
   * OK saves through performApply first, so Apply and OK store the same values.
   */
  public boolean performOk() {
    performApply();
    return super.performOk();
  }

  /**
   * Set default values for UI elements
   */
  protected void performDefaults(){
    //super implementation is required
    super.performDefaults();
    
    //set default values
    appendTextEntryField.setText("");
    // Only resets the controls; nothing is stored until Apply or OK.
    temporarilyDisregardCheckbox.setSelection(false);
    removeAnnotationsTargetingChangedLines.setSelection(false);
  }

  public String getID() {
    return S_PAGE_ID;
  }

  public Vector getList() {
    return controlsToPersist;
  }

  public void save(){
    prefManager.save(this);
  }

  private void loadValues(){
    prefManager.load(this);
  }

  public String[] getIDArray(){
    // A new one-element array on each call, so resetIDArray and setID have no levels to work on.
    String[] array= {S_PAGE_ID};
    return array;
  }

  public void resetIDArray(int level){
    //nothing, array is only one level deep
  }

  public void setID(int level){
    //nothing, array is only one level deep
  }

  //helper method added to simplify adding to the persistence list
  private void addToPersistanceList(String id, Object control) {
    Item item = new Item(id, control);
    controlsToPersist.addElement(item);
  }
}
