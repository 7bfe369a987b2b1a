/*
 * Builds an SWT tab of GCC warning, debugging and dump checkboxes plus a DWARF level combo, and
 * records those widgets as labelled items in a vector that callers read through getList.
 * createControl must run before any other method that touches widgets, because every widget field
 * stays null until the two group builders fill it. saveToLastValues snapshots all widget states,
 * and isChanged compares the live widgets against that snapshot and takes a fresh one on the first
 * difference. Selection events from the DWARF checkbox toggle the combo's enabled state and are
 * then passed on to the container listener.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

public class GCCDiagnosticTab implements Listener, ICommonComposite
{
  
  /**
   * Listener that receives every event handled by this tab, after the tab's own handling.
   */
  private Listener container;
  private Button regAlloc, loopOpt, flowAnalysis, macroDefs, allOptions;
  private Button missingPrototypes, typeConv, redDecls , unInitVariables, unusedVariables;
  private Button saveTemps;
  private Combo dwarfLevel;
  private Button generateDWARF;
  /**
   * Snapshot taken by saveToLastValues; isChanged compares the widgets against these fields.
   */
  private boolean last_regAlloc, last_loopOpt, last_flowAnalysis, last_macroDefs, last_allOptions;
  private boolean last_missingPrototypes, last_typeConv, last_redDecls , last_unInitVariables, last_unusedVariables;
  private boolean last_saveTemps;
  private String last_dwarfLevel;
  private boolean last_generateDWARF;
  /**
   * Holds Item and ItemWithArray entries in insertion order: the DWARF combo entry is added while
   * the debugging group is built, so it comes before the button array entry added at the end of
   * createControl.
   */
  private Vector list;
  private String ID; 
  
  /**
   * Static and rewritten by every constructor, so all instances share the most recent value.
   */
  public static String TRACEPREFIX = null;
  
  /**
   * The constructing thread, passed to each trace call.
   */
  private Thread thread = null;
  
  public GCCDiagnosticTab(Listener aContainer)
  {
    TRACEPREFIX = ": " + this.getClass().getName() + ": ";
    thread = Thread.currentThread();
    
    // Tracing happens only when the plugin's DEBUG flag is set, so the strings are not built
    // otherwise.
    if(TPFCorePlugin.DEBUG)
    {
      TPFCorePlugin.writeTrace(this.getClass().getName(), "entered GCCDiagnosticTab(Listener container)", 
            300, thread);
    }
    container = aContainer;
    list = new Vector();
    ID = new String("com.ibm.tpf.core.GCCDiagnostic");
    
    if(TPFCorePlugin.DEBUG)
    {
      TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting GCCDiagnosticTab(Listener container)", 
            300, thread);
    }
  }
  
  
  public Control createControl(Composite parent)
  {
    // Two columns let the warnings group and the debugging group sit side by side.
    Composite composite = new Composite(parent, SWT.NULL);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    composite.setLayout(layout);

    PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("gccdiagnostic"));

    // Both groups must be built before the array below is filled, or its slots would hold null.
    createWarningsGroup(composite);
    createDebuggingGroup(composite);
    
    //insert all of the Buttons into the list variable
    Button[] as = new Button[12];
    // The array order is fixed, with index 0 regAlloc through index 11 generateDWARF, and readers
    // of the "GCC_Buttons_Diagnostic" item see it in this order; the combo is not part of it.
    as[0] = regAlloc;
    as[1] = loopOpt;
    as[2] = flowAnalysis;
    as[3] = macroDefs;
    as[4] = allOptions;
    as[5] = missingPrototypes;
    as[6] = typeConv;
    as[7] = redDecls;
    as[8] = unInitVariables;
    as[9] = unusedVariables;
    as[10] = saveTemps;
    as[11] = generateDWARF;
    // The whole array goes in as one Item rather than twelve separate entries.
    addToList("GCC_Buttons_Diagnostic", as);

    return composite;
  }

  /**
   * Adds the given object to the list vector with the label "label"
   * @param label
   * @param o
   */
  private void addToList(String label, Object o)
  {
    // Pairs the label with the object so readers of getList can find the entry by its label.
    Item i = new Item(label, o);
    list.add(i);
  }

  private void createWarningsGroup(Composite parent)
  {
    // A one-column group puts each checkbox on its own row, and the vertical fill makes it match
    // the height of the debugging group beside it.
    Group group = CommonControls.createGroup(parent, TPFCoreAccessor.getString("GCCDiagnosticTab.Warnings_7"), 1); //$NON-NLS-1$
    ((GridData)group.getLayoutData()).verticalAlignment = GridData.FILL;

    unusedVariables = CommonControls.createCheckbox(group, TPFCoreAccessor.getString("GCCDiagnosticTab.Unused_Variables_8")); //$NON-NLS-1$
		// Each checkbox carries a string key as its widget data.
		unusedVariables.setData("GCC_Button_unusedVar"); //$NON-NLS-1$
    
    unInitVariables = CommonControls.createCheckbox(group, TPFCoreAccessor.getString("GCCDiagnosticTab.Uninitialized_Variables_9")); //$NON-NLS-1$
		unInitVariables.setData("GCC_Button_unInitVar"); //$NON-NLS-1$
    
    redDecls = CommonControls.createCheckbox(group, TPFCoreAccessor.getString("GCCDiagnosticTab.Redundant_Declarations_10")); //$NON-NLS-1$    
		redDecls.setData("GCC_Button_redDecls"); //$NON-NLS-1$
    
    missingPrototypes = CommonControls.createCheckbox(group, TPFCoreAccessor.getString("GCCDiagnosticTab.Missing_Prototypes_11")); //$NON-NLS-1$
		missingPrototypes.setData("GCC_Button_missProto"); //$NON-NLS-1$
    
    typeConv = CommonControls.createCheckbox(group, TPFCoreAccessor.getString("GCCDiagnosticTab.Type_Conversions_12")); //$NON-NLS-1$
		typeConv.setData("GCC_Button_typeConv"); //$NON-NLS-1$
    
    allOptions = CommonControls.createCheckbox(group, TPFCoreAccessor.getString("GCCDiagnosticTab.All_Options_13")); //$NON-NLS-1$
		allOptions.setData("GCC_Button_allOptions"); //$NON-NLS-1$

  }

  public void saveToLastValues()
  {
    // Reads every widget, so createControl must have run first.
    last_regAlloc = regAlloc.getSelection();
    last_loopOpt = loopOpt.getSelection();
    last_flowAnalysis = flowAnalysis.getSelection();
    last_macroDefs = macroDefs.getSelection();
    last_allOptions = allOptions.getSelection();
    last_missingPrototypes = missingPrototypes.getSelection();
    last_typeConv = typeConv.getSelection();
    last_redDecls = redDecls.getSelection();
    last_unInitVariables = unInitVariables.getSelection();
    last_unusedVariables = unusedVariables.getSelection();
    last_saveTemps = saveTemps.getSelection();
    // The combo is recorded by its text, not by its selection index.
    last_dwarfLevel = dwarfLevel.getText();
    last_generateDWARF = generateDWARF.getSelection();
  }

  /**
   * this checks the current values against the last known values
   * if they are different then we need to save the new values
   * as the current last values
   * @return true if any value differs from the last known values
   */
  public boolean isChanged()
  {
    //go through each and evaluate, the first true statement
    //forces us to return true
    if(last_regAlloc != regAlloc.getSelection())
    {
      // On the first difference all values are recorded again, so the same edits are not reported
      // twice: if a user toggles regAlloc and saveTemps, the first call returns true and records
      // both, and a second call with no further edits returns false.
      saveToLastValues();
      return true;
    }
    if(last_loopOpt != loopOpt.getSelection())
    {
      saveToLastValues();
      return true;
    }
    if(last_flowAnalysis != flowAnalysis.getSelection())
    {
      saveToLastValues();
      return true;
    }
    if(last_macroDefs != macroDefs.getSelection())
    {
      saveToLastValues();
      return true;
    }
    if(last_allOptions != allOptions.getSelection())
    {
      saveToLastValues();
      return true;
    }
    if(last_missingPrototypes != missingPrototypes.getSelection())
    {
      saveToLastValues();
      return true;
    }
    if(last_typeConv != typeConv.getSelection())
    {
      saveToLastValues();
      return true;
    }
    if(last_redDecls != redDecls.getSelection())
    {
      saveToLastValues();
      return true;
    }
    if(last_unInitVariables != unInitVariables.getSelection())
    {
      saveToLastValues();
      return true;
    }
    if(last_unusedVariables != unusedVariables.getSelection())
    {
      saveToLastValues();
      return true;
    }
    if(last_saveTemps != saveTemps.getSelection())
    {
      saveToLastValues();
      return true;
    }
    // Compared with equals because the level is kept as a string.
    if(!last_dwarfLevel.equals(dwarfLevel.getText()))
    {
      saveToLastValues();
      return true;
    }
    if(last_generateDWARF != generateDWARF.getSelection())
    {
      saveToLastValues();
      return true;
    }

    // When nothing differs, the snapshot is left as it was.
    return false;
  }

  public SystemMessage verifyPageContents()
  {
    // This tab reports no validation message, so it returns null in every case.
    return null;
  }

  public void validateEnableState()
  {
    // The combo is enabled exactly when the DWARF checkbox is selected.
    dwarfLevel.setEnabled(generateDWARF.getSelection());
  }

  public String getID()
  {
    return ID;
  }

  public Vector getList()
  {
    return list;
  }

  private void createDebuggingGroup(Composite parent)
  {
    // Two columns let the DWARF checkbox and its level combo share one row.
    Group group = CommonControls.createGroup(parent, TPFCoreAccessor.getString("GCCDiagnosticTab.Debug_14"), 2); //$NON-NLS-1$
    ((GridData)group.getLayoutData()).verticalAlignment = GridData.FILL;

    generateDWARF = CommonControls.createCheckbox(group, TPFCoreAccessor.getString("GCCDiagnosticTab.DWARF_v2_Level_15")); //$NON-NLS-1$
		generateDWARF.setData("GCC_Button_genDWARF"); //$NON-NLS-1$
    // Only this checkbox is registered with the tab, so it is the only widget whose selections
    // reach handleEvent.
    generateDWARF.addListener(SWT.Selection, this);
    
    dwarfLevel = CommonControls.createCombo(group, true);
    dwarfLevel.setItems(new String[] { "1", "2", "3" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    // Index 1 selects "2" as the default level.
    dwarfLevel.select(1);
    // The combo gets its own entry with its option strings, separate from the button array.
    addComboToList("GCC_Combo_DWARFLEVEL", dwarfLevel); //$NON-NLS-1$
    
    saveTemps = CommonControls.createCheckbox(group, TPFCoreAccessor.getString("GCCDiagnosticTab.Save_Temporary_Files_16")); //$NON-NLS-1$
    ((GridData)saveTemps.getLayoutData()).horizontalSpan = 2;  
    saveTemps.setData("GCC_Button_saveTemps"); //$NON-NLS-1$
    
    // Two empty labels fill one full row of the two-column grid and act as a spacer above the
    // Dumps heading.
    CommonControls.createLabel(group, ""); //$NON-NLS-1$
    CommonControls.createLabel(group, ""); //$NON-NLS-1$
    CommonControls.createLabel(group, TPFCoreAccessor.getString("GCCDiagnosticTab.Dumps_19")); //$NON-NLS-1$
    
    // The Dumps label takes only the first cell of its row, so this two-column-wide composite
    // starts on the row after it.
    Composite myComposite = new Composite(group, SWT.NULL);
    GridData grid_data = new GridData(GridData.FILL_BOTH);
    grid_data.horizontalSpan = 2;
    myComposite.setLayoutData(grid_data);
    GridLayout layout = new GridLayout();
    myComposite.setLayout(layout);
    // Indents the dump checkboxes by 10 so they appear nested under the Dumps label.
    CommonControls.indent(myComposite, 10);
    
    macroDefs = CommonControls.createCheckbox(myComposite, TPFCoreAccessor.getString("GCCDiagnosticTab.Macro_Definitions_20")); //$NON-NLS-1$
    macroDefs.setData("GCC_Button_macroDefs"); //$NON-NLS-1$

    flowAnalysis = CommonControls.createCheckbox(myComposite, TPFCoreAccessor.getString("GCCDiagnosticTab.Flow_Analysis_21")); //$NON-NLS-1$
    flowAnalysis.setData("GCC_Button_flowAnal"); //$NON-NLS-1$
    
    loopOpt = CommonControls.createCheckbox(myComposite, TPFCoreAccessor.getString("GCCDiagnosticTab.Loop_Optimization_22")); //$NON-NLS-1$
    loopOpt.setData("GCC_Button_loopOpt"); //$NON-NLS-1$

    regAlloc = CommonControls.createCheckbox(myComposite, TPFCoreAccessor.getString("GCCDiagnosticTab.Register_Allocation_23")); //$NON-NLS-1$
    regAlloc.setData("GCC_Button_regAlloc"); //$NON-NLS-1$
    
  }

  /**
   * this adds all of the combo lists to the right vectors
   * so that they may be easily manipulated
   * @param label
   * @param widget
   */
  private void addComboToList(String label, Combo widget)
  {
    // Copies the combo's item strings, here "1", "2" and "3", into a vector so the entry carries
    // the choices along with the widget.
    Vector options = new Vector();
    for(int i=0; i<widget.getItemCount(); i++)
      options.add(widget.getItem(i));

    Object[] objects = new Object[1];
    objects[0] = options;
    // The array has one element, which is the options vector.
    ItemWithArray item = new ItemWithArray(label, widget, objects);
    list.add(item);
  }

  public void handleEvent(Event e)
  {
    // Only Selection events get local handling; every event, whatever its type, is then forwarded
    // to the container.
    switch (e.type) 
    {
	    case SWT.Selection:
	        handleSelection(e);
	    	break;
    }
    //notify our Listener that something has happened
    container.handleEvent(e);
  }
  
  private void handleSelection(Event e)
  {
    // Only the DWARF checkbox needs handling, since it controls whether the level combo is
    // enabled.
    if (e.widget == generateDWARF)
      validateEnableState();
  }

}
