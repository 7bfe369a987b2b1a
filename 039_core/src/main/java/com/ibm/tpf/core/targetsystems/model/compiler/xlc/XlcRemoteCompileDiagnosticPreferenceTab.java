/*
 * Builds and tracks a remote-compile diagnostics preference tab for the xlc compiler. It has INFO
 * suboption checkboxes (including EXT and an ALL master) and a DEBUG group with a FORMAT combo, a
 * FILE text field with a browse button, LEVEL, SYMBOL and HOOK options. createINFO and createDebug
 * build the widgets and register them under string keys. Selection and modify events route into
 * enableFields, which recomputes every enabled state and applies the HOOK presets ALL, NONE and
 * PROFILE. saveToLastValues snapshots every control into the last_ fields, and isChanged compares
 * against that snapshot and takes a new one when it reports a change; both assume the widgets
 * already exist.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.xlc;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.targetsystems.model.compiler.AbstractRemoteCompileDiagnosticPreferenceTab;
import com.ibm.tpf.core.util.BrowseUtil;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Acts as its own SelectionListener and ModifyListener so the DEBUG controls can share
 * widgetSelected, which ends in a full enable-state recompute, while the browse button is served
 * through handleEvent.
 */
class XlcRemoteCompileDiagnosticPreferenceTab extends AbstractRemoteCompileDiagnosticPreferenceTab
                                                 implements SelectionListener,
                                                            ModifyListener
{

  /**
   * EXT is the only INFO suboption checkbox this class holds; INFOCheckboxSelect and
   * INFOCheckboxEnable keep it in step with the suboptions handled by the superclass.
   */
  private Button EXTCheckbox;
  private Button DEBUGCheckbox;
  private Button FORMATCheckbox;
  private Combo FORMATCombo;
  private Button DEBUGFILECheckBox;
  private Text   DEBUGFILEText;
  /**
   * Two-element array registered with the FILE text field; slot 0 holds a Boolean dirty flag that
   * starts false and is set true by isChanged when the file text differs from the snapshot.
   */
  private Object[] array_DEBUGFILEText;
  private Button DEBUGFILEPathBrowseButton;
  private Button LEVELCheckbox;
  private Button HOOKDEBUGCheckbox;
  private Button DEBUGALLCheckbox;
  private Button DEBUGNONECheckbox;
  private Button DEBUGLINECheckbox;
  private Button DEBUGBLOCKCheckbox;
  private Button DEBUGPATHCheckbox;
  private Button FUNCCheckbox;
  private Button CALLCheckbox;
  private Button PROFILECheckbox;
  private Button SYMBOLCheckbox; 

  /**
   * Snapshot of each control's state as of the last saveToLastValues call; isChanged compares the
   * live widgets against these, so a field added here must be set there and compared there too.
   */
  private boolean last_INFOALL;
  private boolean last_CPY;
  private boolean last_CMP;
  private boolean last_CLS;
  private boolean last_CND;
  private boolean last_CNV;
  private boolean last_CNS;
  private boolean last_EFF;
  private boolean last_ENU;
  private boolean last_EXT;
  private boolean last_GNR;
  private boolean last_GEN;
  private boolean last_LAN;
  private boolean last_PAR;
  private boolean last_POR;
  private boolean last_PPC;
  private boolean last_PPT;
  private boolean last_REA;
  private boolean last_RET;
  private boolean last_TRD;
  private boolean last_UND;
  private boolean last_USE;
  private boolean last_VFT;
  private boolean last_DEBUG;
  private boolean last_FORMAT;
  private boolean last_LEVEL;
  private boolean last_SYMBOL;
  private boolean last_DEBUGFILE;
  private boolean last_HOOKDEBUG;
  private boolean last_DEBUGALL;
  private boolean last_DEBUGNONE;
  private boolean last_PROFILE;
  private boolean last_DEBUGLINE;
  private boolean last_DEBUGBLOCK;
  private boolean last_DEBUGPATH;
  private boolean last_FUNC;
  private boolean last_CALL;
  private boolean last_INFO;
  /**
   * The two string snapshots start null, so saveToLastValues must run before isChanged
   * dereferences them.
   */
  private String  last_FORMAT_C;
  private String  last_DEBUGFILE_T;

  /**
   * Constructor
   */
  public XlcRemoteCompileDiagnosticPreferenceTab(Listener container, String id)
  {
    // Clears the inherited _createCheckout flag right after the superclass constructor runs, so
    // this tab is set up without the CHECKOUT option.
    super(container, id);
    _createCheckout = false;
  }

  /**
   * Empty override: no general group is built for this tab.
   */
  protected void createGeneralGroup(Composite parent)
  {
    return;
  }

  /**
   * Empty override: no CHECKOUT controls are built, in line with _createCheckout being false.
   */
  protected void createCHECKOUT(Composite parent)
  {  
     return;
  }

  /**
   * No-op because this tab has no CHECKOUT widgets to select.
   */
  protected void CHECKOUTCheckboxSelect(boolean selection)
  {
    return;
  }

  /**
   * No-op because this tab has no CHECKOUT widgets to enable.
   */
  protected void CHECKOUTCheckboxEnable(boolean enable)
  {
    return;
  }

  /**
   * Creates the INFO option buttons
   * @param parent The INFO group Composite
   */
  protected void createINFO(Composite parent)
  {
	// Trace output only when the plugin's DEBUG flag is on; the same pattern brackets the other
	// methods.
	if (TPFCorePlugin.DEBUG){
   	  TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createINFO(Composite parent)", 300, thread);
    }
    // sub-composite for indenting left border
    Composite infoComposite = CommonControls.createComposite(parent, 10, true, false, false, 1, false);
       
    // INFO
    INFOALLCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.ALL_40"));
    // Checking ALL selects every suboption and greys them out through INFOCheckboxSelect.
    // Unchecking ALL re-derives the enabled states from INFO but leaves the suboptions checked.
    INFOALLCheckbox.addSelectionListener(new SelectionAdapter(){
      public void widgetSelected(SelectionEvent e){
    	if (INFOALLCheckbox.getSelection()){
    	  INFOCheckboxSelect(true);
    	}
    	else{
          INFOCheckboxEnable(INFOCheckbox.getSelection());
    	}
      }
    });
    // The data key identifies the button for the persistence lists; each suboption below gets its
    // own "Compile_Button_" key in the same way.
    INFOALLCheckbox.setData("Compile_Button_INFO_ALL"); // $NON-NLS-1$
    // this is just to fill in the grid layout
    CommonControls.createLabel(infoComposite, "", 9);
    CLSCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.CLS_19"));
    CLSCheckbox.setData("Compile_Button_CLS");
    CMPCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.CMP_20"));
    CMPCheckbox.setData("Compile_Button_CMP");
    CNDCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.CND_21"));
    CNDCheckbox.setData("Compile_Button_CND");
    CNVCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.CNV_22"));
    CNVCheckbox.setData("Compile_Button_CNV");
    CNSCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.CNS_23"));
    CNSCheckbox.setData("Compile_Button_CNS");
    CPYCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.CPY_24"));
    CPYCheckbox.setData("Compile_Button_CPY");
    EFFCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.EFF_25"));
    EFFCheckbox.setData("Compile_Button_EFF");
    ENUCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.ENU_26"));
    ENUCheckbox.setData("Compile_Button_ENU");
    // EXT uses a literal label, unlike the other suboptions, which read theirs from the resource
    // bundle.
    EXTCheckbox = CommonControls.createCheckbox(infoComposite, "EXT");
    EXTCheckbox.setData("Compile_Button_EXT");
    GNRCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.GNR_27"));
    GNRCheckbox.setData("Compile_Button_GNR");
    GENCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.GEN_28"));
    GENCheckbox.setData("Compile_Button_GEN");
    LANCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.LAN_29"));
    LANCheckbox.setData("Compile_Button_LAN");
    PARCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.PAR_30"));
    PARCheckbox.setData("Compile_Button_PAR");
    PORCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.POR_31"));
    PORCheckbox.setData("Compile_Button_POR");
    PPCCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.PPC_32"));
    PPCCheckbox.setData("Compile_Button_PPC");
    PPTCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.PPT_33"));
    PPTCheckbox.setData("Compile_Button_PPT");
    REACheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.REA_34"));
    REACheckbox.setData("Compile_Button_REA");
    RETCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.RET_35"));
    RETCheckbox.setData("Compile_Button_RET");
    TRDCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.TRD_36"));
    TRDCheckbox.setData("Compile_Button_TRD");
    UNDCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.UND_37"));
    UNDCheckbox.setData("Compile_Button_UND");
    USECheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.USE_41"));
    USECheckbox.setData("Compile_Button_USE");
    VFTCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.VFT_39"));
    VFTCheckbox.setData("Compile_Button_VFT");

    // Groups INFO, ALL and every suboption under one key so they are stored and restored together;
    // a new suboption checkbox must be added here as well as in saveToLastValues and isChanged.
    Button[] infButtons = new Button[] {
    		INFOCheckbox, INFOALLCheckbox, 
    		CLSCheckbox, CMPCheckbox, CNDCheckbox, CNVCheckbox, CNSCheckbox, CPYCheckbox, 
    		EFFCheckbox, ENUCheckbox, EXTCheckbox, GNRCheckbox, GENCheckbox, LANCheckbox, PARCheckbox,
    		PORCheckbox, PPCCheckbox, PPTCheckbox, REACheckbox, RETCheckbox, TRDCheckbox, UNDCheckbox,
    		USECheckbox, VFTCheckbox   		
    };
    addToList("Compile_Buttons_INFO", infButtons);
    // Applies the enable state once at creation, so the suboptions start greyed out when INFO is
    // unchecked.
    INFOCheckboxEnable(INFOCheckbox.getSelection());
    
    if (TPFCorePlugin.DEBUG){
   	  TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createINFO(Composite parent)", 300, thread);
    }
  }  

  protected void INFOCheckboxSelect(boolean selection)
  {  
    if (TPFCorePlugin.DEBUG){
   	  TPFCorePlugin.writeTrace(this.getClass().getName(), " entered INFOCheckboxSelect(boolean selection)", 300, thread);
    }
    // The superclass sets the suboptions it owns, and EXT is set here to match. Enabling is then
    // inverted, so selecting everything locks the suboptions.
    super.INFOCheckboxSelect(selection);
    EXTCheckbox.setSelection(selection);
    INFOCheckboxEnable(!selection);
    // INFOCheckboxEnable(false) just disabled ALL as well. Re-enabling it lets the user uncheck
    // ALL again; for example, with selection true, the suboptions end disabled and ALL ends
    // enabled.
    INFOALLCheckbox.setEnabled(true);  
    if (TPFCorePlugin.DEBUG){
   	  TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting INFOCheckboxSelect(boolean selection)", 300, thread);
    }
  }

  protected void INFOCheckboxEnable(boolean enable)
  {
    if (TPFCorePlugin.DEBUG){
    	TPFCorePlugin.writeTrace(this.getClass().getName(), " entered INFOCheckboxEnable(boolean enable)", 300, thread);
    }
    // Suboptions are editable only when enabling is requested and ALL is not checked. For example,
    // enable true with ALL checked gives disabled suboptions but an enabled ALL checkbox.
    super.INFOCheckboxEnable(enable && !INFOALLCheckbox.getSelection());
    EXTCheckbox.setEnabled(enable && !INFOALLCheckbox.getSelection());
    INFOALLCheckbox.setEnabled(enable); 
    if (TPFCorePlugin.DEBUG){
     	TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting INFOCheckboxEnable(boolean enable)", 300, thread);
    }
  }

  // SelectionListener methods
  public void widgetDefaultSelected(SelectionEvent event) {
	  // Default selection (for example, Enter on a focused button) is handled exactly like a
	  // click.
	  widgetSelected(event);
  }

  public void widgetSelected(SelectionEvent event) {
	
	  // ALL, NONE and PROFILE behave as mutually exclusive presets, but only when one is being
	  // checked. Unchecking a preset leaves the other two untouched, which can leave all three
	  // unchecked.
	  if(event.widget == DEBUGNONECheckbox &&  DEBUGNONECheckbox.getSelection()){
		  DEBUGALLCheckbox.setSelection(false);
		  PROFILECheckbox.setSelection(false);
	  } else if(event.widget == DEBUGALLCheckbox && DEBUGALLCheckbox.getSelection()){
		  DEBUGNONECheckbox.setSelection(false);
		  PROFILECheckbox.setSelection(false);
	  } else if(event.widget == PROFILECheckbox && PROFILECheckbox.getSelection()){
		  DEBUGALLCheckbox.setSelection(false);
		  DEBUGNONECheckbox.setSelection(false);
	  } 
	  // Runs for every registered widget (DEBUG, FORMAT, FILE, HOOK and the presets), so any of
	  // them changing refreshes the whole dependent state.
	  enableFields();
  }

  /**
   * Recomputes every enabled state from the current selections. It is called from creation,
   * listeners, saveToLastValues and validateEnableState, so it must tolerate groups that are not
   * built yet.
   */
  private void enableFields() {
	  // Null until the INFO group is created; skipping it lets this run during createDebug
	  // regardless of which group is built first.
	  if(INFOCheckbox != null){
	     INFOCheckboxEnable(INFOCheckbox.getSelection());
	  }
	  // A null DEBUG checkbox means the debug group has not been built; every other DEBUG widget
	  // is created in the same createDebug call, so one check covers them.
	  if (DEBUGCheckbox != null) {
		  FORMATCheckbox.setEnabled(DEBUGCheckbox.getSelection());
		  // The combo needs both DEBUG and FORMAT checked; for example, with DEBUG unchecked it is
		  // disabled even if FORMAT is still checked.
		  FORMATCombo.setEnabled(FORMATCheckbox.getSelection() && DEBUGCheckbox.getSelection());
		  DEBUGFILECheckBox.setEnabled(DEBUGCheckbox.getSelection());
		  // The FILE text and browse button follow the same two-level rule: FILE and DEBUG must
		  // both be checked.
		  DEBUGFILEText.setEnabled(DEBUGFILECheckBox.getSelection() && DEBUGCheckbox.getSelection());
		  DEBUGFILEPathBrowseButton.setEnabled(DEBUGFILECheckBox.getSelection() && DEBUGCheckbox.getSelection());
		  LEVELCheckbox.setEnabled(DEBUGCheckbox.getSelection());
		  SYMBOLCheckbox.setEnabled(DEBUGCheckbox.getSelection());
		  HOOKDEBUGCheckbox.setEnabled(DEBUGCheckbox.getSelection());
      }
	  // Now do the HOOK buttons
	  if (DEBUGALLCheckbox != null) { // the HOOK buttons are created together
	 
		  // The presets are usable only under both DEBUG and HOOK.
		  DEBUGALLCheckbox.setEnabled(DEBUGCheckbox.getSelection() && HOOKDEBUGCheckbox.getSelection());
		  PROFILECheckbox.setEnabled(DEBUGCheckbox.getSelection() && HOOKDEBUGCheckbox.getSelection());
          DEBUGNONECheckbox.setEnabled(DEBUGCheckbox.getSelection() && HOOKDEBUGCheckbox.getSelection());

          // Preset precedence is ALL, then NONE, then PROFILE. ALL checks all five hook types,
          // NONE clears them, and PROFILE keeps only FUNC and CALL checked. The selections are
          // forced even when the preset itself is disabled.
          if(DEBUGALLCheckbox.getSelection()){
              DEBUGLINECheckbox.setSelection(true);
              DEBUGBLOCKCheckbox.setSelection(true);
              DEBUGPATHCheckbox.setSelection(true);
              FUNCCheckbox.setSelection(true);
              CALLCheckbox.setSelection(true);
          } else if(DEBUGNONECheckbox.getSelection()){
              DEBUGLINECheckbox.setSelection(false);
              DEBUGBLOCKCheckbox.setSelection(false);
              DEBUGPATHCheckbox.setSelection(false);
              FUNCCheckbox.setSelection(false);
              CALLCheckbox.setSelection(false);
          } else if(PROFILECheckbox.getSelection()){
	          DEBUGLINECheckbox.setSelection(false);
	          DEBUGBLOCKCheckbox.setSelection(false);
	          DEBUGPATHCheckbox.setSelection(false);
	          FUNCCheckbox.setSelection(true);
	          CALLCheckbox.setSelection(true);
          }
          // Each individual hook type is editable only under DEBUG and HOOK and with no preset
          // checked, so a preset's choices stay locked while it is on. For example, with PROFILE
          // checked, all five are disabled.
          DEBUGLINECheckbox.setEnabled(DEBUGCheckbox.getSelection() && HOOKDEBUGCheckbox.getSelection() && !DEBUGALLCheckbox.getSelection() && !DEBUGNONECheckbox.getSelection() && !PROFILECheckbox.getSelection());
          DEBUGBLOCKCheckbox.setEnabled(DEBUGCheckbox.getSelection() && HOOKDEBUGCheckbox.getSelection() && !DEBUGALLCheckbox.getSelection() && !DEBUGNONECheckbox.getSelection() && !PROFILECheckbox.getSelection());
          DEBUGPATHCheckbox.setEnabled(DEBUGCheckbox.getSelection() && HOOKDEBUGCheckbox.getSelection() && !DEBUGALLCheckbox.getSelection() && !DEBUGNONECheckbox.getSelection() && !PROFILECheckbox.getSelection());
          FUNCCheckbox.setEnabled(DEBUGCheckbox.getSelection() && HOOKDEBUGCheckbox.getSelection() && !DEBUGALLCheckbox.getSelection() && !DEBUGNONECheckbox.getSelection() && !PROFILECheckbox.getSelection());
          CALLCheckbox.setEnabled(DEBUGCheckbox.getSelection() && HOOKDEBUGCheckbox.getSelection() && !DEBUGALLCheckbox.getSelection() && !DEBUGNONECheckbox.getSelection() && !PROFILECheckbox.getSelection());
	  }

  }

  /**
   * Modify events take the same path as selections, recomputing enabled states.
   */
  public void modifyText(ModifyEvent e) {

	  enableFields();
  }

  protected void createDebug(Composite parent) {

	if (TPFCorePlugin.DEBUG){
	    TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createDebug(Composite parent)", 300, thread);
	}
    // A six-column grid; the empty labels below pad rows so the next control starts a fresh row.
    Composite debugComposite = CommonControls.createComposite(parent, 6, false, false, true, 1, false);
    // Relies on CommonControls.createComposite giving the composite a GridLayout; the margins are
    // zeroed so the group lines up with its parent.
    GridLayout layout = (GridLayout)debugComposite.getLayout();
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    
    DEBUGCheckbox = CommonControls.createCheckbox(debugComposite, "DEBUG");
    DEBUGCheckbox.addSelectionListener(this);
    DEBUGCheckbox.setData("Compile_Button_DEBUG"); // $NON-NLS-1$
    // this is just to fill in the grid layout
    CommonControls.createLabel(debugComposite, "", 5); 
    
    FORMATCheckbox = CommonControls.createCheckbox(debugComposite, "FORMAT", 1, true);
    FORMATCheckbox.setData("Compile_Button_FORMAT");
    FORMATCheckbox.addSelectionListener(this);
    FORMATCombo = CommonControls.createCombo(debugComposite, true); 
    // Item order matters: index 1 is "DWARF", so that is the default format shown before any saved
    // value is applied.
    FORMATCombo.setItems(new String[] {"ISD", "DWARF"});
    FORMATCombo.select(1);
    FORMATCombo.setLayoutData(new GridData());
    // The combo is registered separately from the button list, and isChanged compares its text
    // rather than a selection state.
    addComboToList("Compile_Combo_FORMAT", FORMATCombo); 
    LEVELCheckbox = CommonControls.createCheckbox(debugComposite, "LEVEL(0)", 1, true);
    LEVELCheckbox.setData("Compile_Button_LEVEL"); // $NON-NLS-1$       
    SYMBOLCheckbox = CommonControls.createCheckbox(debugComposite, "SYMBOL");
    SYMBOLCheckbox.setData("Compile_Button_SYMBOL");  
    CommonControls.createLabel(debugComposite, "", 2);
    DEBUGFILECheckBox = CommonControls.createCheckbox(debugComposite, "FILE", 1, true);
    DEBUGFILECheckBox.addSelectionListener(this);
    // This checkbox's data key says "Text" while the text field itself is registered under
    // "Compile_Text_DEBUG_FILE"; the two keys differ and must stay as they are for whatever reads
    // them.
    DEBUGFILECheckBox.setData("Compile_Text_DEBUGFILE"); 
    DEBUGFILEText = CommonControls.createTextField(debugComposite, 4);  
    Object[] os = new Object[2]; // first item is the dirty flag
    os[0] = new Boolean(false);
    array_DEBUGFILEText = os;
    // isChanged later casts this field's data to ItemWithArray and writes its dirty flag into slot
    // 0 of the object array, so the field must keep that data.
    addWithArrayToList("Compile_Text_DEBUG_FILE", DEBUGFILEText, array_DEBUGFILEText);   
    // Clicks on this button are matched by identity in handleSelection, which opens the remote
    // browse dialog.
    DEBUGFILEPathBrowseButton = createBrowseButton(debugComposite);
    HOOKDEBUGCheckbox = CommonControls.createCheckbox(debugComposite, "HOOK", 1, true);
    HOOKDEBUGCheckbox.setData("Compile_Button_HOOKDEBUG"); // $NON-NLS-1$ 
    HOOKDEBUGCheckbox.addSelectionListener(this);
    // The HOOK sub-grid also has six columns and is indented 40 pixels so the hook options sit
    // visually under HOOK.
    Composite hookComposite = CommonControls.createComposite(debugComposite, 6, true, false, true, 6, false);
    GridData gd = (GridData)hookComposite.getLayoutData();
    gd.horizontalIndent = 40;
    DEBUGALLCheckbox = CommonControls.createCheckbox(hookComposite, "ALL");
    DEBUGALLCheckbox.addSelectionListener(this);
    DEBUGALLCheckbox.setData("Compile_Button_DEBUGALL"); // $NON-NLS-1$
    DEBUGNONECheckbox = CommonControls.createCheckbox(hookComposite, "NONE");
    DEBUGNONECheckbox.addSelectionListener(this);
    DEBUGNONECheckbox.setData("Compile_Button_DEBUGNONE"); // $NON-NLS-1$
    PROFILECheckbox = CommonControls.createCheckbox(hookComposite, "PROFILE");
    PROFILECheckbox.addSelectionListener(this);
    PROFILECheckbox.setData("Compile_Button_PROFILE"); // $NON-NLS-1$
    // Three presets plus this three-column filler fill the six columns, so LINE, BLOCK, PATH, FUNC
    // and CALL start on the next row.
    CommonControls.createLabel(hookComposite, "", 3); // just to fill in empty spaces
    DEBUGLINECheckbox = CommonControls.createCheckbox(hookComposite, "LINE");
    DEBUGLINECheckbox.setData("Compile_Button_DEBUGLINE"); // $NON-NLS-1$
    DEBUGBLOCKCheckbox = CommonControls.createCheckbox(hookComposite, "BLOCK");
    DEBUGBLOCKCheckbox.setData("Compile_Button_DEBUGBLOCK"); // $NON-NLS-1$
    DEBUGPATHCheckbox = CommonControls.createCheckbox(hookComposite, "PATH");
    DEBUGPATHCheckbox.setData("Compile_Button_DEBUGPATH"); // $NON-NLS-1$
    FUNCCheckbox = CommonControls.createCheckbox(hookComposite, "FUNC");
    FUNCCheckbox.setData("Compile_Button_FUNC"); // $NON-NLS-1$
    CALLCheckbox = CommonControls.createCheckbox(hookComposite, "CALL");
    CALLCheckbox.setData("Compile_Button_CALL"); // $NON-NLS-1$
    
    // All DEBUG checkboxes share one key; the FORMAT combo and FILE text are registered on their
    // own above.
    Button[] debugButtons = new Button[] {
    		DEBUGCheckbox, FORMATCheckbox, LEVELCheckbox, SYMBOLCheckbox, DEBUGFILECheckBox,
    		HOOKDEBUGCheckbox, DEBUGALLCheckbox, DEBUGNONECheckbox, PROFILECheckbox, DEBUGLINECheckbox,
    		DEBUGBLOCKCheckbox, DEBUGPATHCheckbox, FUNCCheckbox, CALLCheckbox
    };
    addToList("Compile_Buttons_DEBUG", debugButtons);
    // Sets the initial enabled states; for example, with DEBUG unchecked every dependent DEBUG
    // control starts disabled.
    enableFields();
    if (TPFCorePlugin.DEBUG){
    	TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createDebug(Composite parent)", 300, thread);
     }
   }
  
  /**
   * Copies every control's current state into the last_ fields, making the present state the
   * baseline for the next isChanged call, then refreshes the enabled states.
   */
  public void saveToLastValues () {
	  
	  if (TPFCorePlugin.DEBUG){
	    	TPFCorePlugin.writeTrace(this.getClass().getName(), " entered saveToLastValues ()", 300, thread);
	  }
	  last_INFO       = INFOCheckbox.getSelection();
	  last_INFOALL    = INFOALLCheckbox.getSelection();
	  last_CLS        = CLSCheckbox.getSelection();
	  last_CMP        = CMPCheckbox.getSelection();
	  last_CND        = CNDCheckbox.getSelection();
	  last_CNV        = CNVCheckbox.getSelection();
	  last_CNS        = CNSCheckbox.getSelection();
	  last_CPY        = CPYCheckbox.getSelection();
	  last_EFF        = EFFCheckbox.getSelection();
	  last_ENU        = ENUCheckbox.getSelection();
	  last_EXT        = EXTCheckbox.getSelection();
	  last_GNR        = GNRCheckbox.getSelection();
	  last_GEN        = GENCheckbox.getSelection();
	  last_LAN        = LANCheckbox.getSelection();
	  last_PAR        = PARCheckbox.getSelection();
	  last_POR        = PORCheckbox.getSelection();
	  last_PPC        = PPCCheckbox.getSelection();
	  last_PPT        = PPTCheckbox.getSelection();
	  last_REA        = REACheckbox.getSelection();
	  last_RET        = RETCheckbox.getSelection();
	  last_TRD        = TRDCheckbox.getSelection();
	  last_UND        = UNDCheckbox.getSelection();
	  last_USE        = USECheckbox.getSelection();
	  last_VFT        = VFTCheckbox.getSelection();
	  last_DEBUG      = DEBUGCheckbox.getSelection();
	  last_FORMAT     = FORMATCheckbox.getSelection();
	  last_LEVEL      = LEVELCheckbox.getSelection();
	  last_SYMBOL     = SYMBOLCheckbox.getSelection();
	  last_DEBUGFILE  = DEBUGFILECheckBox.getSelection();
	  last_HOOKDEBUG  = HOOKDEBUGCheckbox.getSelection();
	  last_DEBUGALL   = DEBUGALLCheckbox.getSelection();
	  last_DEBUGNONE  = DEBUGNONECheckbox.getSelection();
	  last_PROFILE    = PROFILECheckbox.getSelection();
	  last_DEBUGLINE  = DEBUGLINECheckbox.getSelection();
	  last_DEBUGBLOCK = DEBUGBLOCKCheckbox.getSelection();
	  last_DEBUGPATH  = DEBUGPATHCheckbox.getSelection();
	  last_FUNC       = FUNCCheckbox.getSelection();
	  last_CALL       = CALLCheckbox.getSelection();
	  // The combo's visible text is stored, so the baseline records the format name rather than
	  // the index.
	  last_FORMAT_C   = FORMATCombo.getText();
	  last_DEBUGFILE_T = DEBUGFILEText.getText();
	  enableFields();
	  
	  if (TPFCorePlugin.DEBUG){
	    	TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting saveToLastValues ()", 300, thread);
	  }
   
  }
  
  /**
   * Reports whether anything changed since the last snapshot. A true result also takes a new
   * snapshot, so a second call with no edits in between returns false.
   */
  public boolean isChanged () {
	  
	  Boolean trueFlag = new Boolean(true);
	  
	  // The file path is checked first. When it differs, the ItemWithArray dirty flag is set so
	  // the text value is known to need saving; other changes made at the same time are folded
	  // into the same new snapshot.
	  if (!last_DEBUGFILE_T.equals(DEBUGFILEText.getText())) {
		  // mark the dirty flag of the ItemWithArray item
		  Object[] array = ((ItemWithArray) DEBUGFILEText.getData()).getObjArray();
		  // The flag is only ever set to true here and is never reset in this class.
		  array[0] = trueFlag;
		  saveToLastValues();
		  return true;
	  }
	  
	   // Every checkbox plus the combo text must match its snapshot for the tab to count as
	   // unchanged; one differing control, for example SYMBOL toggled, falls through to a new
	   // snapshot and a true result.
	   if (last_INFO == INFOCheckbox.getSelection() &&
		  last_INFOALL == INFOALLCheckbox.getSelection() &&
		  last_CLS == CLSCheckbox.getSelection() &&
		  last_CMP == CMPCheckbox.getSelection() &&
		  last_CND == CNDCheckbox.getSelection() &&
		  last_CNV == CNVCheckbox.getSelection() &&
		  last_CNS == CNSCheckbox.getSelection() && 
		  last_CPY == CPYCheckbox.getSelection() &&
		  last_EFF == EFFCheckbox.getSelection() &&
		  last_ENU == ENUCheckbox.getSelection() &&
		  last_EXT == EXTCheckbox.getSelection() &&
		  last_GNR == GNRCheckbox.getSelection() &&
		  last_GEN == GENCheckbox.getSelection() &&
		  last_LAN == LANCheckbox.getSelection() && 
		  last_PAR == PARCheckbox.getSelection() &&
		  last_POR == PORCheckbox.getSelection() &&
		  last_PPC == PPCCheckbox.getSelection() &&
		  last_PPT == PPTCheckbox.getSelection() &&
		  last_REA == REACheckbox.getSelection() &&
		  last_RET == RETCheckbox.getSelection() &&
		  last_TRD == TRDCheckbox.getSelection() && 
		  last_UND == UNDCheckbox.getSelection() &&
		  last_USE == USECheckbox.getSelection() &&
		  last_VFT == VFTCheckbox.getSelection() &&
		  last_DEBUG == DEBUGCheckbox.getSelection() &&
		  last_FORMAT == FORMATCheckbox.getSelection() &&
		  last_LEVEL == LEVELCheckbox.getSelection() &&
		  last_SYMBOL == SYMBOLCheckbox.getSelection() &&
		  last_DEBUGFILE == DEBUGFILECheckBox.getSelection() &&
		  last_HOOKDEBUG == HOOKDEBUGCheckbox.getSelection() && 
		  last_DEBUGALL == DEBUGALLCheckbox.getSelection() && 
		  last_DEBUGNONE == DEBUGNONECheckbox.getSelection() && 
		  last_PROFILE == PROFILECheckbox.getSelection() &&
		  last_DEBUGLINE == DEBUGLINECheckbox.getSelection() &&
		  last_DEBUGBLOCK == DEBUGBLOCKCheckbox.getSelection() &&
		  last_DEBUGPATH == DEBUGPATHCheckbox.getSelection() &&
		  last_FUNC == FUNCCheckbox.getSelection() &&
		  last_CALL == CALLCheckbox.getSelection() &&
		  last_FORMAT_C.equals(FORMATCombo.getText())) {
		   return false;
	   }
	   saveToLastValues();
	   return true;	   	   
   }
 
  /**
   * Public entry for re-deriving enabled states, for example after values are loaded into the
   * widgets from outside.
   */
  public void validateEnableState()
  {
    if (TPFCorePlugin.DEBUG) {
      TPFCorePlugin.writeTrace(this.getClass().getName(), " entered validateEnableState()", 300, thread);
    }
    
    enableFields();

    if (TPFCorePlugin.DEBUG) {
	      TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting validateEnableState()", 300, thread);
	}

  }

  /** (non-Javadoc)
   * @see com.ibm.tpf.core.targetsystems.model.compiler.AbstractRemoteCompileDiagnosticPreferenceTab#handleEvent(Event e)
   */
  public void handleEvent(Event event)
  {
    // The superclass handles the event first; this class adds only the handling of selection
    // events.
    super.handleEvent(event);

    switch(event.type){
      case SWT.Selection :
        handleSelection(event);
        break;
      default :
        break;        
    }
  }

  /**
   * Handles selection of widget.
   * @param event the selection event.
   */ 
  protected void handleSelection(Event event)
  {
    // Only the FILE browse button is handled here; the other buttons use the SelectionListener
    // methods above.
    if (event.widget == DEBUGFILEPathBrowseButton){ 
    	String browsedValue = 
    	     BrowseUtil.browseForRemoteFileOrFolder(DEBUGFILEPathBrowseButton.getShell(), BrowseValidator.SELECTION_TYPE_EXISTING_FILE_OR_FOLDER, true, null, getViewerFilter());
    	    // A zero-length result leaves the existing path untouched; otherwise the chosen remote
    	    // file or folder replaces the FILE text.
    	    if (browsedValue.length() > 0){
    	      DEBUGFILEText.setText(browsedValue);    
    	    } 
    }
  }


}
