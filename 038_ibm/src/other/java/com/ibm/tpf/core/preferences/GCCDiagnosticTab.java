package com.ibm.tpf.core.preferences;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * This class is the UI container for the GCC Diagnostic tab.
 * The UI widgets are added to the createControl() method.
 */
public class GCCDiagnosticTab implements org.eclipse.swt.widgets.Listener, ICommonComposite {

    private org.eclipse.swt.widgets.Listener container;

    // dumps
    private Button regAlloc;
    private Button loopOpt;
    private Button flowAnalysis;
    private Button macroDefs;

         
    // all diagnostics
    private Button allOptions;

    
    // Warnings
    private Button missingPrototypes;    
    private Button typeConv;    
    private Button redDecls;  
    private Button unInitVariables;
    private Button unusedVariables;
    
    
    // debug
    private Button saveTemps;
    private Combo dwarfLevel;
    private Button generateDWARF;
    
    
    // last saved values
    private boolean last_regAlloc;
    private boolean last_loopOpt;
    private boolean last_flowAnalysis;
    private boolean last_macroDefs;
    
    private boolean last_allOptions;
    
    private boolean last_missingPrototypes;    
    private boolean last_typeConv;    
    private boolean last_redDecls;  
    private boolean last_unInitVariables;
    private boolean last_unusedVariables;
    
    private boolean last_saveTemps;
    private String last_dwarfLevel;
    private boolean last_generateDWARF;
    
    private Vector list;
    private String ID;
    
    public static String TRACEPREFIX = null;
    
    // Track the active thread in which this object is running.
    private Thread thread = null;
    
    /**
     * Constructor for GCCDiagnosticTab.
     * @param container reference to the containing listener.
     */
    public GCCDiagnosticTab(org.eclipse.swt.widgets.Listener container)
    {
     super();
     
     // This field is static, so each new tab overwrites the value shared by all instances. It
     // holds the runtime class name between colons, e.g. ":
     // com.ibm.tpf.core.preferences.GCCDiagnosticTab: ".
     TRACEPREFIX = new String( ": " + this.getClass().getName() + ": ");  //$NON-NLS-1$  //$NON-NLS-2$
     // record the thread in which we are active.
     thread = Thread.currentThread();
     if (TPFCorePlugin.DEBUG)
        TPFCorePlugin.writeTrace(this.getClass().getName(), 
          "entered GCCDiagnosticTab(Listener container)", 300, this.thread);  //$NON-NLS-1$
     this.container = container;
     
     // Created in the constructor rather than in createControl, so getList returns an empty vector
     // instead of null before the controls exist.
     list = new Vector();
     ID = new String("com.ibm.tpf.core.GCCDiagnostic"); //$NON-NLS-1$
     if (TPFCorePlugin.DEBUG)
        TPFCorePlugin.writeTrace(this.getClass().getName(), 
          "exiting GCCDiagnosticTab(Listener container)", 300, this.thread);  //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.ui.composites.ICommonComposite#createControl(org.eclipse.swt.widgets.Composite)
     */
    public Control createControl(Composite parentComposite)
    {
       Composite composite = new Composite(parentComposite, SWT.NULL);
       GridLayout layout = new GridLayout();
       layout.numColumns = 2;
       composite.setLayout(layout);
       WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("gccdiagnostic")); //$NON-NLS-1$

       // Both groups must be built before the button array below is filled, or its slots would be
       // null. The array holds the twelve checkboxes, and the DWARF level combo is listed
       // separately through addComboToList.
       createWarningsGroup(composite);     
       createDebuggingGroup(composite);          
     
       // instantiate the list for all the diagnostics tab buttons on this page.        
       Button diagButtons[] = new Button[12];
       // populate the list with the buttons.
       diagButtons[0]  = regAlloc;
       diagButtons[1]  = loopOpt; 
       diagButtons[2]  = flowAnalysis;
       diagButtons[3]  = macroDefs;
       diagButtons[4]  = allOptions;      
       diagButtons[5]  = missingPrototypes;
       diagButtons[6]  = typeConv; 
       diagButtons[7]  = redDecls;
       diagButtons[8]  = unInitVariables;
       diagButtons[9]  = unusedVariables;
       diagButtons[10] = saveTemps;
       diagButtons[11] = generateDWARF;
       // set up the "virtual" Item in the list for the diagnostics tab.
       addToList("GCC_Buttons_Diagnostic", diagButtons);        //$NON-NLS-1$
       
       return composite;
    }
    
    /**
     * Helper method for creating an Item and adding it to our internal list.
     * @param name the name for the Item.
     * @param data the data for the Item.
     */
    private void addToList(String name, Object data)
    {
      // Appends to the list, so Items keep the order in which they are added.
      Item l = new Item(name, data);
      list.add(l);
    }
    
    /**
     * Create the warnings group.
     * @param composite the parent composite.
     */
    private void createWarningsGroup(Composite composite)
    {  
       
       Group warningsGroup = CommonControls.createGroup(composite, 
         TPFCoreAccessor.getString("GCCDiagnosticTab.Warnings_7"), 1);  //$NON-NLS-1$
       ((GridData)warningsGroup.getLayoutData()).verticalAlignment = GridData.FILL;
        
       unusedVariables = CommonControls.createCheckbox(warningsGroup,
         TPFCoreAccessor.getString("GCCDiagnosticTab.Unused_Variables_8")); //$NON-NLS-1$
       unusedVariables.setData("GCC_Button_unusedVar"); //$NON-NLS-1$
       
       unInitVariables = CommonControls.createCheckbox(warningsGroup,
         TPFCoreAccessor.getString("GCCDiagnosticTab.Uninitialized_Variables_9")); //$NON-NLS-1$
       unInitVariables.setData("GCC_Button_unInitVar"); //$NON-NLS-1$
       
       redDecls = CommonControls.createCheckbox(warningsGroup,
         TPFCoreAccessor.getString("GCCDiagnosticTab.Redundant_Declarations_10")); //$NON-NLS-1$
       redDecls.setData("GCC_Button_redDecls"); //$NON-NLS-1$
       
       missingPrototypes = CommonControls.createCheckbox(warningsGroup,
         TPFCoreAccessor.getString("GCCDiagnosticTab.Missing_Prototypes_11")); //$NON-NLS-1$
       missingPrototypes.setData("GCC_Button_missProto"); //$NON-NLS-1$
       
       typeConv = CommonControls.createCheckbox(warningsGroup,
         TPFCoreAccessor.getString("GCCDiagnosticTab.Type_Conversions_12")); //$NON-NLS-1$
       typeConv.setData("GCC_Button_typeConv"); //$NON-NLS-1$
       
       allOptions = CommonControls.createCheckbox(warningsGroup,
         TPFCoreAccessor.getString("GCCDiagnosticTab.All_Options_13")); //$NON-NLS-1$
       allOptions.setData("GCC_Button_allOptions"); //$NON-NLS-1$
    }
    
    /**
     * Sets the last_<variable> versions of all the widgets
     * to their current values.
     */
    public void saveToLastValues()
    {
      // Also called from isChanged, so this snapshot moves forward each time a change is reported.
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
      last_dwarfLevel = dwarfLevel.getText();
      last_generateDWARF = generateDWARF.getSelection();
    }

    /**
     * Test for any changes to any widgets on the page.
     * @return 
     *    true if any widget on the page has been selected or changed, or
     *    false if no changes were made to any widgets.
     */
    public boolean isChanged()
    {
      // Stops at the first widget that differs and snapshots every widget before returning true,
      // so a second call with no new edits returns false. The DWARF level is compared as text, so
      // any change in the combo's shown text counts. saveToLastValues must have run before the
      // first call: last_dwarfLevel is null until then, and the equals call on it would throw.
      if (last_regAlloc != regAlloc.getSelection())
      { saveToLastValues();
        return true;  
      }
      else if (last_loopOpt != loopOpt.getSelection())      
      { saveToLastValues();
        return true;
      }
      else if (last_flowAnalysis != flowAnalysis.getSelection())
      { saveToLastValues();
        return true;
      }
      else if (last_macroDefs != macroDefs.getSelection())
      { saveToLastValues();
        return true;
      }
      else if (last_allOptions != allOptions.getSelection())
      { saveToLastValues();
        return true;
      }      
      else if (last_missingPrototypes != missingPrototypes.getSelection())
      { saveToLastValues();
        return true;
      }
      else if (last_typeConv != typeConv.getSelection())      
      { saveToLastValues();
        return true;
      }
      else if (last_redDecls != redDecls.getSelection())
      { saveToLastValues();
        return true;
      }
      else if (last_unInitVariables != unInitVariables.getSelection())
      { saveToLastValues();
        return true;
      }
      else if (last_unusedVariables != unusedVariables.getSelection())
      { saveToLastValues();
        return true;
      }
      else if (last_saveTemps != saveTemps.getSelection())      
      { saveToLastValues();
        return true;
      }
      else if (last_dwarfLevel.equals(dwarfLevel.getText()) == false)
      { saveToLastValues();
        return true; 
      }
      else if (last_generateDWARF != generateDWARF.getSelection())      
      { saveToLastValues();
        return true;
      }
      
      return false;
    }
    
    /**
     * Do any necessary validation in the page before saving.
     * @return SystemMessage if there is an error with any of the fields on
     *         the page, or
     *         null if there are no errors.
     */
    public SystemMessage verifyPageContents()
    {
      /*
       * We do not validate the contents of this page currently since
       * validation is taken care of by the UI controls in use.
       * For example, buttons can only be on or off.  So, there is nothing
       * to validate in this regard.
       */
       return null;
    }    
    
    /**
     * Helper method for validating the enable state logic for the buttons and
     * combos on the page.
     */
    public void validateEnableState()
    {
       // The level combo is usable only while DWARF generation is checked.
       if (generateDWARF.getSelection() == true)
       {
         dwarfLevel.setEnabled(true);
       }
       else
       {
         dwarfLevel.setEnabled(false);
       }
       
    }
    
    /**
     * @return the preference page id associated with this composite
     */
    public String getID()
    {
      return ID;
    }
    
    /**
     * Returns the list of Items and settings for this tab.
     * @return list.
     */
    public Vector getList()
    {
        return list;
    }
    
    /**
     * Create the widgets for the debug group.
     * @param composite the parent composite.
     */
    private void createDebuggingGroup(Composite composite)
    {
      Group debuggingGroup = CommonControls.createGroup(composite,
                                                       TPFCoreAccessor.getString("GCCDiagnosticTab.Debug_14"), 2); //$NON-NLS-1$
      ((GridData)debuggingGroup.getLayoutData()).verticalAlignment = GridData.FILL;
      
      generateDWARF = CommonControls.createCheckbox(debuggingGroup,
        TPFCoreAccessor.getString("GCCDiagnosticTab.DWARF_v2_Level_15")); //$NON-NLS-1$
      generateDWARF.setData("GCC_Button_genDWARF"); //$NON-NLS-1$
      // This is the only checkbox the tab registers itself on here, because it drives the combo's
      // enabled state. The other checkboxes are read when values are saved or compared.
      generateDWARF.addListener(SWT.Selection, this);
         
      dwarfLevel = CommonControls.createCombo(debuggingGroup, true);
      dwarfLevel.setItems(new String[]{"1", "2", "3"});     //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
      // Index 1 makes level "2" the default.
      dwarfLevel.select(1);
      // Must follow setItems, because the combo's item strings are gathered into the Item's vector
      // at this moment. Items added to the combo later are not in that vector.
      addComboToList("GCC_Combo_DWARFLEVEL", dwarfLevel); //$NON-NLS-1$
                                    
      saveTemps = CommonControls.createCheckbox(debuggingGroup,
        TPFCoreAccessor.getString("GCCDiagnosticTab.Save_Temporary_Files_16")); //$NON-NLS-1$
      ((GridData)saveTemps.getLayoutData()).horizontalSpan = 2;
      saveTemps.setData("GCC_Button_saveTemps"); //$NON-NLS-1$
      
      CommonControls.createLabel(debuggingGroup, ""); //$NON-NLS-1$
      
      CommonControls.createLabel(debuggingGroup, ""); //$NON-NLS-1$
      CommonControls.createLabel(debuggingGroup, 
        TPFCoreAccessor.getString("GCCDiagnosticTab.Dumps_19")); //$NON-NLS-1$
      
      Composite dumpsComposite = new Composite(debuggingGroup, SWT.NULL);
      GridData dumpsData = new GridData(GridData.FILL_BOTH);
      dumpsData.horizontalSpan = 2;
      dumpsComposite.setLayoutData(dumpsData);

      GridLayout dumpsLayout = new GridLayout();
      dumpsComposite.setLayout(dumpsLayout);
      
      CommonControls.indent(dumpsComposite, 10);
      macroDefs = CommonControls.createCheckbox(dumpsComposite,
        TPFCoreAccessor.getString("GCCDiagnosticTab.Macro_Definitions_20")); //$NON-NLS-1$
      macroDefs.setData("GCC_Button_macroDefs"); //$NON-NLS-1$
      
      flowAnalysis = CommonControls.createCheckbox(dumpsComposite,
        TPFCoreAccessor.getString("GCCDiagnosticTab.Flow_Analysis_21")); //$NON-NLS-1$
      flowAnalysis.setData("GCC_Button_flowAnal"); //$NON-NLS-1$
      
      loopOpt = CommonControls.createCheckbox(dumpsComposite,
        TPFCoreAccessor.getString("GCCDiagnosticTab.Loop_Optimization_22")); //$NON-NLS-1$
      loopOpt.setData("GCC_Button_loopOpt"); //$NON-NLS-1$
      
      regAlloc = CommonControls.createCheckbox(dumpsComposite,
        TPFCoreAccessor.getString("GCCDiagnosticTab.Register_Allocation_23")); //$NON-NLS-1$
      regAlloc.setData("GCC_Button_regAlloc"); //$NON-NLS-1$
    }
    
    /**
     * Helper method for creating a Combo Item and adding it to our
     * internal list.
     * @param name the name for the Item.
     * @param combo the Combo to use in the Item.
     */
    private void addComboToList(String name, Combo combo)
    {
      // Collect the combo's items into a Vector passed along with the Item.
      Vector innerList = new Vector();
      for(int i=0; i<combo.getItemCount(); i++)
      {
        innerList.add(combo.getItem(i));
      }
      Object[] args = new Object[] {innerList};
      ItemWithArray item = new ItemWithArray(name, combo, args);
      list.add(item);
    }
    
    public void handleEvent(Event e)
    {
      switch (e.type) 
      {
        // Other event types skip local handling and go straight on to the container.
        case SWT.Selection:
          handleSelection(e);
        break;
        
        default:  break;
      }
      // Every event is forwarded to the container, and selection events are handled here first.
      // The container therefore sees dwarfLevel's enabled state already updated.
      container.handleEvent(e);
    }
    
    /**
     * Helper method for handling all selection events raised from
     * the page widgets.
     */
    private void handleSelection(Event e)
    {
      if (e.widget == generateDWARF)
      {
        validateEnableState();
      }
    }
}
