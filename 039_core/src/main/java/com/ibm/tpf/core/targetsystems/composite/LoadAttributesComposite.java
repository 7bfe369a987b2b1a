/*
 * Builds a preference panel of SWT text fields, combos and a checkbox for load and GDS attributes,
 * and tracks whether the user has changed them. createControl must run first, because every widget
 * field stays null until then, and the save, compare, load and enable methods all read those
 * widgets. While the widgets are built, each persisted one is registered under a string key in
 * list, which getList hands out and clear walks. saveToLastValues copies the widget values into
 * the last_ fields, and isChanged compares the widgets against that copy. The delete-existing
 * checkbox is enabled only while the status combo has index 1 selected and the page is not in view
 * mode.
 */
package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.targetsystems.model.LoadAttributesObject;
import com.ibm.tpf.core.targetsystems.preferences.ITargetSystemPreferencePage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemCompositeUtil;
import com.ibm.tpf.core.util.IWidgetSynchronizerProvider;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class LoadAttributesComposite implements Listener, IBuildingBlockComposite {
  
  private Composite mainComposite;
  /**
   * Holds one Item or ItemWithArray per registered control, in creation order; getList returns
   * this same Vector, not a copy.
   */
  private Vector list = new Vector();

  private String ID = new String("com.ibm.tpf.target.systems.loadoptions.attributes");
  
  private Text sysIdText;
  private Text salversText;
  private Text patversText;
  private Text salTableText;
  private Text aldrcplText;
  private Combo spaceUnitsCombo;
  private Text spacePrimaryText;
  private Text spaceSecondaryText;
  private Text recfmText;
  private Text blksizeText;
  private Text lreclText;
  private Text unitText;
  private Combo dispStatusCombo;
  private Combo dispNormalTerminationCombo;
  private Combo dispAbnormalTerminationCombo;
  
  /**
   * Snapshot of each widget's value, taken by saveToLastValues. All start empty, so before the
   * first snapshot any non-empty field counts as a change in isChanged.
   */
  private String last_sysIdText = "";
  private String last_salversText = "";
  private String last_patversText = "";
  private String last_salTableText = "";
  private String last_aldrcplText = "";
  private String last_recfmText = "";
  private String last_blksizeText = "";
  private String last_lreclText = "";
  private String last_unitText = "";
  private String last_spaceUnits = "";
  private String last_spacePrimary = "";
  private String last_spaceSecondary = "";
  private String last_dispStatus = "";
  private String last_dispNormalTermination = "";
  private String last_dispAbnormalTermination = "";
  
  //keeps track of whether or not we need to load the data into the gui or not.
  private boolean loaded;
  
  /**
   * Each array is given to its combo with setItems and then captured by addComboToList, so the
   * stored item list follows this order.
   */
  public static final String[] GDS_SPACE_UNITS = new String[] {
    "", "BLKS", "TRKS", "CYLS" }; //DO NOT CHANGE THE ORDER OR ITEM 0 OF THE ARRAY
  /**
   * The status combo is tested by selection index 1 (NEW here), so reordering this array changes
   * which status enables the delete-existing checkbox.
   */
  public static final String[] DISP_STATUS = new String[] {
    "", "NEW", "OLD", "SHR", "MOD" }; //DO NOT CHANGE THE ORDER OR ITEM 0 OF THE ARRAY
  public static final String[] DISP_NORMAL_TERM = new String[] {
    "", "DELETE", "KEEP", "PASS", "CATLG","UNCATLG" }; //DO NOT CHANGE THE ORDER OR ITEM 0 OF THE ARRAY
  public static final String[] DISP_ABNORMAL_TERM = new String[] {
    "", "DELETE", "KEEP", "CATLG","UNCATLG" }; //DO NOT CHANGE THE ORDER OR ITEM 0 OF THE ARRAY
  private ITargetSystemPreferencePage parentPage;


/**
 * Volume field; it is not registered in list or in the last_ snapshot, and its edits are forwarded
 * to the widget synchronizer instead.
 */
private Text volumeText;


private Button delete_existing_GDS;

/**
 * Snapshot of the checkbox state, compared by isChanged with getSelection().
 */
private boolean last_delete_existing_GDS;

/**
 * Forwarding target for volumeText edits; it may be null, and every use checks for that.
 */
private IWidgetSynchronizerProvider widgetSynchronizer;

  public LoadAttributesComposite(ITargetSystemPreferencePage parentPage) {
    this.parentPage = parentPage;
    // The page itself serves as the synchronizer provider when it implements that interface;
    // otherwise the field stays null until setWidgetSynchronizer is called.
    if(this.parentPage instanceof IWidgetSynchronizerProvider){
    	this.widgetSynchronizer = (IWidgetSynchronizerProvider)this.parentPage;
    }
  }

  /* (non-Javadoc)
   * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
   */
  public void handleEvent(Event event) {

  	// Only Modify and Selection are dispatched; other event types are ignored.
  	switch(event.type){
	  	case SWT.Modify:
	  		this.handleModify(event);
	  		break;
  		case SWT.Selection:
  			this.handleSelection(event);
  			break;
  	}
  }

  private void handleModify(Event e) {
	  // The load attribute text fields also send Modify events here, but only volumeText edits are
	  // acted on, by passing them to the synchronizer registered for that widget.
	  if(e.widget == this.volumeText){
		  if(this.widgetSynchronizer != null){
			  this.widgetSynchronizer.getWidgetSynchronizer(volumeText).handleWidgetChanged(e);
		  }
		  
	  }
	
}

private void handleSelection(Event event) {
	if(event.widget == this.dispStatusCombo){
		// Index 1 is NEW in DISP_STATUS; any other choice, including the blank item 0 or -1 for no
		// selection, disables the checkbox. View mode is not checked here; validateEnableState
		// checks it.
		if(this.dispStatusCombo.getSelectionIndex() == 1){
			this.delete_existing_GDS.setEnabled(true);
		}
		else{
			this.delete_existing_GDS.setEnabled(false);
		}
	}
}

/* (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#setEnabled(boolean)
   */
  public void setEnabled(boolean enabled) {
    
    // Enables or disables the whole widget tree. When enabling, validateEnableState then reapplies
    // view-mode disabling and the status-dependent checkbox rule on top of it.
    Util.setEnabledHelper(mainComposite, enabled);
    
    if(enabled){      
      validateEnableState();
    }
    
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#createControl(org.eclipse.swt.widgets.Composite)
   */
  public Control createControl(Composite parent) {

    // The returned composite is also kept for setEnabled, validateEnableState and
    // getMainComposite.
    mainComposite = CommonControls.createComposite(parent);

    createLoadAttributesGroup(mainComposite);
    createGDSAttributesGroup(mainComposite);
    
    return mainComposite;
  }
  
  /**
   * creates the group that holds the text fields for the load attributes
   * @param parent   the parent comp
   */
  private void createLoadAttributesGroup(Composite parent){
    
    // Three-column group. Each row is a label followed by a text field that reports Modify events
    // to this listener and is registered under its persistence key.
    Group loadAttrGroup = CommonControls.createGroup(parent, TargetSystemAccessor.getString("LoadOptionsComposite.LoadAttributesGroupLabel"), 3);

    CommonControls.createLabel(loadAttrGroup, DialogResources.getString("LoadsetSystemInfoDialog.SYSID"));
    sysIdText = CommonControls.createTextField(loadAttrGroup,2);
    sysIdText.addListener(SWT.Modify, this);
    addToList("Load_Options_Text_SYSID", sysIdText);
    
    CommonControls.createLabel(loadAttrGroup, DialogResources.getString("LoadsetSystemInfoDialog.SALVERS"));
    salversText = CommonControls.createTextField(loadAttrGroup,2);
    salversText.addListener(SWT.Modify, this);
    addToList("Load_Options_Text_SALVERS", salversText);
    
    CommonControls.createLabel(loadAttrGroup, DialogResources.getString("LoadsetSystemInfoDialog.PATVERS"));
    patversText = CommonControls.createTextField(loadAttrGroup,2);
    patversText.addListener(SWT.Modify, this);
    addToList("Load_Options_Text_PATVERS", patversText);
    
    CommonControls.createLabel(loadAttrGroup, DialogResources.getString("LoadsetSystemInfoDialog.SALTBDS"));
    salTableText = CommonControls.createTextField(loadAttrGroup,2);
    salTableText.addListener(SWT.Modify, this);
    addToList("Load_Options_Text_SALTB", salTableText);
    
    CommonControls.createLabel(loadAttrGroup, DialogResources.getString("LoadsetSystemInfoDialog.ALDRCPL"));
    aldrcplText = CommonControls.createTextField(loadAttrGroup,2);
    aldrcplText.addListener(SWT.Modify, this);
    addToList("Load_Options_Text_ALDRCPL", aldrcplText);


    
  }
  

  /**
   * creates the group that holds the GDS attributes
   * @param parent        the parent comp
   */
  private void createGDSAttributesGroup(Composite parent){
    
    // Builds four areas inside the GDS group: unit and volume, the DISP combos and checkbox, the
    // SPACE fields, and the record format fields. Apart from volumeText, only the DISP status
    // combo gets a listener here.
    Group gdsAttrGroup = CommonControls.createGroup(parent, TargetSystemAccessor.getString("LoadOptionsComposite.GDSAttrributes"), 3);
    
    Composite deviceComp = CommonControls.createComposite(gdsAttrGroup, 6);
    CommonControls.createLabel(deviceComp, TargetSystemAccessor.getString("LoadOptionsComposite.GDSAttrributes.UNIT"));
    unitText = CommonControls.createTextField(deviceComp, 2);
    addToList("Load_Options_Text_GDS_UNIT", unitText);
    
    CommonControls.createLabel(deviceComp, TargetSystemAccessor.getString("LoadOptionsComposite.GDSAttrributes.VOLUME"));
    volumeText = CommonControls.createTextField(deviceComp, 2);    
    // volumeText is joined to its synchronizer and listened to only when a provider exists at this
    // point; setting one later through setWidgetSynchronizer does not hook it up.
    if(this.widgetSynchronizer != null){
    	this.widgetSynchronizer.getWidgetSynchronizer(volumeText).addWidget(volumeText, this);
    	volumeText.addListener(SWT.Modify, this);
    }
    
    Group dispGroup = CommonControls.createGroup(gdsAttrGroup, TargetSystemAccessor.getString("LoadOptionsComposite.GDSAttrributes.DISP"), 6,3);
    CommonControls.createLabel(dispGroup, TargetSystemAccessor.getString("LoadOptionsComposite.GDSAttrributes.DISP.status"));
    
    // setItems must come before addComboToList, which copies the combo's current items; called
    // earlier, it would store an empty list.
    dispStatusCombo = CommonControls.createCombo(dispGroup, true);
    dispStatusCombo.setItems(DISP_STATUS);
    addComboToList("Load_Options_Text_GDS_DISP", dispStatusCombo);
    dispStatusCombo.addListener(SWT.Selection, this);
    CommonControls.createLabel(dispGroup, TargetSystemAccessor.getString("LoadOptionsComposite.GDSAttrributes.DISP.normalTermination"));


    dispNormalTerminationCombo = CommonControls.createCombo(dispGroup, true);
    dispNormalTerminationCombo.setItems(DISP_NORMAL_TERM);
    addComboToList("Load_Options_Text_GDS_DISP_NORMAL_TERMINATION", dispNormalTerminationCombo);
    CommonControls.createLabel(dispGroup, TargetSystemAccessor.getString("LoadOptionsComposite.GDSAttrributes.DISP.abnormalTermination"));

    dispAbnormalTerminationCombo = CommonControls.createCombo(dispGroup, true);
    dispAbnormalTerminationCombo.setItems(DISP_ABNORMAL_TERM);
    addComboToList("Load_Options_Text_GDS_DISP_ABNORMAL_TERMINATION", dispAbnormalTerminationCombo);
    
    this.delete_existing_GDS = CommonControls.createCheckbox(dispGroup, 
    		TargetSystemAccessor.getString("LoadOptionsComposite.GDSAttrributes.DISP.deleteExistingGDS"), 2);
    // Stores the checkbox's key as its widget data. The checkbox reaches the persisted list only
    // through the Button array added at the end of this method.
    this.delete_existing_GDS.setData("Load_Options_GDS_DISP_DELETE_EXISTING_GDS");
    // Starts disabled and becomes enabled only when the status combo's selection index becomes 1.
    this.delete_existing_GDS.setEnabled(false);
    
    Group spaceGroup = CommonControls.createGroup(gdsAttrGroup, TargetSystemAccessor.getString("LoadOptionsComposite.GDSAttrributes.SPACE"), 6,3);
    CommonControls.createLabel(spaceGroup, TargetSystemAccessor.getString("LoadOptionsComposite.GDSAttrributes.SPACE.Units"));
    spaceUnitsCombo = CommonControls.createCombo(spaceGroup, true);
    spaceUnitsCombo.setItems(GDS_SPACE_UNITS);
    addComboToList("Load_Options_Text_GDS_SPACE_UNITS", spaceUnitsCombo);
    
    CommonControls.createLabel(spaceGroup, TargetSystemAccessor.getString("LoadOptionsComposite.GDSAttrributes.SPACE.PrimaryQuantity"));
    spacePrimaryText = CommonControls.createTextField(spaceGroup,1);
    addToList("Load_Options_Text_GDS_SPACE_PRIMARY_QUANTITY", spacePrimaryText);
    
    CommonControls.createLabel(spaceGroup, TargetSystemAccessor.getString("LoadOptionsComposite.GDSAttrributes.SPACE.SecondaryQuantity"));
    spaceSecondaryText = CommonControls.createTextField(spaceGroup,1);
    addToList("Load_Options_Text_GDS_SPACE_SECONDARY_QUANTITY", spaceSecondaryText);
    
    Composite recordComp = CommonControls.createComposite(gdsAttrGroup, 3);
    CommonControls.createLabel(recordComp, TargetSystemAccessor.getString("LoadOptionsComposite.GDSAttrributes.RECFM"));
    recfmText = CommonControls.createTextField(recordComp,2);
    addToList("Load_Options_Text_GDS_RECFM", recfmText);
    
    CommonControls.createLabel(recordComp, TargetSystemAccessor.getString("LoadOptionsComposite.GDSAttrributes.LRECL"));
    lreclText = CommonControls.createTextField(recordComp,2);
    addToList("Load_Options_Text_GDS_LRECL", lreclText);
    
    
    CommonControls.createLabel(recordComp, TargetSystemAccessor.getString("LoadOptionsComposite.GDSAttrributes.BLKSIZE"));
    blksizeText = CommonControls.createTextField(recordComp,2);
    addToList("Load_Options_Text_GDS_BLKSIZE", blksizeText);
    
    // The checkbox is registered inside a one-element Button array under a single key, while the
    // other controls are registered one by one.
    Button[] loadOptionsButtons = new Button[]{delete_existing_GDS};
	addToList("Load_Options_Buttons", loadOptionsButtons);
  }
  

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#saveToLastValues()
   */
  public void saveToLastValues() {
    // Reads every widget that isChanged compares, so it must run after createControl; clear and
    // isChanged both call it to reset the baseline.
    last_sysIdText = sysIdText.getText();
    last_salversText = salversText.getText();
    last_patversText = patversText.getText();
    last_salTableText = salTableText.getText();
    last_aldrcplText = aldrcplText.getText();
    last_lreclText = lreclText.getText();
    last_recfmText = recfmText.getText();
    last_blksizeText = blksizeText.getText();
    last_unitText = unitText.getText();
    last_spaceUnits= spaceUnitsCombo.getText();
    last_spacePrimary= spacePrimaryText.getText();
    last_spaceSecondary = spaceSecondaryText.getText();
    last_dispStatus = dispStatusCombo.getText();
    last_dispNormalTermination = dispNormalTerminationCombo.getText();
    last_dispAbnormalTermination = dispAbnormalTerminationCombo.getText();
    last_delete_existing_GDS = this.delete_existing_GDS.getSelection();
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#isChanged()
   */
  public boolean isChanged() {
    
    // The else-if chain stops at the first field that differs. Because any change triggers a full
    // snapshot, it does not matter which field differed.
    boolean changed = false;
    
    if(!last_sysIdText.equals(sysIdText.getText())){
      changed = true;
    }
    else if(!last_salversText.equals(salversText.getText())){
      changed = true;
    }
    else if(!last_patversText.equals(patversText.getText())){
      changed = true;
    }
    else if(!last_salTableText.equals(salTableText.getText())){
      changed = true;
    }
    else if(!last_aldrcplText.equals(aldrcplText.getText())){
      changed = true;
    }
    else if(!last_recfmText.equals(recfmText.getText())){
      changed = true;
    }
    else if(!last_lreclText.equals(lreclText.getText())){
      changed = true;
    }
    else if(!last_unitText.equals(unitText.getText())){
      changed = true;
    }
    else if(!last_blksizeText.equals(blksizeText.getText())){
      changed = true;
    }
    else if(!last_dispStatus.equals(dispStatusCombo.getText())){
      changed = true;
    }
    else if(!last_dispNormalTermination.equals(dispNormalTerminationCombo.getText())){
      changed = true;
    }
    else if(!last_dispAbnormalTermination.equals(dispAbnormalTerminationCombo.getText())){
      changed = true;
    }
    else if(!last_spaceUnits.equals(spaceUnitsCombo.getText())){
      changed = true;
    }
    else if(!last_spacePrimary.equals(spacePrimaryText.getText())){
      changed = true;
    }
    else if(!last_spaceSecondary.equals(spaceSecondaryText.getText())){
      changed = true;
    }
    else if(!this.last_delete_existing_GDS == this.delete_existing_GDS.getSelection()){
        changed = true;
      }

    // Resetting the baseline means a second call with no further edits returns false, so each edit
    // is reported once.
    if(changed){
      saveToLastValues();
    }
    return changed;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#verifyPageContents()
   */
  public SystemMessage verifyPageContents() {

    // No field is checked; null is returned for every state of the widgets.
    SystemMessage msg = null;
    
    return msg;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#validateEnableState()
   */
  public void validateEnableState() {
    // In view mode the whole tree is disabled, and the test below keeps the checkbox disabled as
    // well. Example: status NEW (index 1) while editing enables it, while OLD (index 2) or no
    // selection (-1) disables it.
    if(this.parentPage.isInViewMode()){
      Util.setEnabledHelper(mainComposite, false);
    }
	  if(this.dispStatusCombo.getSelectionIndex() == 1 && !this.parentPage.isInViewMode()){
		  this.delete_existing_GDS.setEnabled(true);
	  }
	  else{
		  this.delete_existing_GDS.setEnabled(false);
	  }
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#getID()
   */
  public String getID() {
    return ID;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#getList()
   */
  public Vector getList() {
    return list;
  }

  /**
   * Pairs the key with the control in an Item; the control may be a single widget or, as for the
   * checkbox, an array of widgets.
   */
  private void addToList(String key, Object control) {
    Item item = new Item(key, control);
    list.add(item);
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#clear()
   */
  public void clear() {

    // After clearing, the snapshot is retaken so the cleared values become the baseline, and
    // isChanged reports false until the next edit.
    TargetSystemCompositeUtil.clearAllControls(this.getList());
    saveToLastValues();

  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#getMainComposite()
   */
  public Composite getMainComposite() {
    return this.mainComposite;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#isLoaded()
   */
  public boolean isLoaded() {
    return this.loaded;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#setLoaded(boolean)
   */
  public void setLoaded(boolean loaded) {
    this.loaded = loaded;
  }
  
  /**
   * adds comboID, to the list of control IDs to persist. The contents of the combo must be valid for the ID
   * @param ID      ID for the cmb
   * @param cmb     the combo who's contents need persisting. 
   */
  private void addComboToList(String ID, Combo cmb){
    // Copies the combo's items at call time into a Vector and passes it as the single element of
    // the extra array on ItemWithArray. The ID parameter hides the field of the same name.
    Vector initial = new Vector();
    for(int i=0;i<cmb.getItemCount();i++){
      initial.add(cmb.getItem(i));
    }

    Object[] objects = new Object[] {initial};

    ItemWithArray item = new ItemWithArray(ID, cmb, objects);
    list.add(item);
  }

public void loadFromFile(LoadAttributesObject loadAttributesObj) {
	// A null object leaves every widget unchanged.
	if(loadAttributesObj == null){
		return;
	}
	// The last_ snapshot is not retaken here, so a following isChanged compares the loaded values
	// with the previous snapshot. The checkbox's enabled state is not touched either;
	// validateEnableState and the Selection handler derive it from the status combo.
	this.aldrcplText.setText(loadAttributesObj.getALDRCPL());
	this.blksizeText.setText(loadAttributesObj.getGdsBLKSIZE());
	this.dispAbnormalTerminationCombo.setText(loadAttributesObj.getGdsDISP_abnormal());
	this.dispNormalTerminationCombo.setText(loadAttributesObj.getGdsDISP_normal());
	this.dispStatusCombo.setText(loadAttributesObj.getGdsDISP_status());
	this.lreclText.setText(loadAttributesObj.getGdsLRECL());
	this.recfmText.setText(loadAttributesObj.getGdsRECFM());
	this.spacePrimaryText.setText(loadAttributesObj.getGdsSPACE_primary());
	this.spaceSecondaryText.setText(loadAttributesObj.getGdsSPACE_secondary());
	this.spaceUnitsCombo.setText(loadAttributesObj.getGdsSPACE_unit());
	this.unitText.setText(loadAttributesObj.getGdsUNIT());
	this.patversText.setText(loadAttributesObj.getPatvers());
	this.salTableText.setText(loadAttributesObj.getSalTable());
	this.salversText.setText(loadAttributesObj.getSalvers());
	this.sysIdText.setText(loadAttributesObj.getSysId());
	this.delete_existing_GDS.setSelection(loadAttributesObj.isDelete_existing_GDS());	
}

public void setWidgetSynchronizer(
		IWidgetSynchronizerProvider widgetSynchronizer) {
	// Replaces the provider used by handleModify for later volumeText events. Whether volumeText
	// was registered and listened to was already decided in createGDSAttributesGroup.
	this.widgetSynchronizer = widgetSynchronizer;
}
}
