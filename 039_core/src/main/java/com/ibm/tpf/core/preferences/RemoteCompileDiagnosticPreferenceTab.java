/*
 * Builds and manages a tab of SWT checkboxes for compile diagnostic and debug options, organised
 * as three families. In each family a master box (CHECKOUT, INFO or TEST) enables its sub-options,
 * and the CHECKOUT and INFO families also have ALL and NONE boxes that check or clear every
 * sub-option. createControl must run before any other method that touches widgets: it builds the
 * layout, tags each box with a key through setData, and appends one Item per family to the Vector
 * that getList exposes, each Item pairing a key string with that family's Button array.
 * saveToLastValues and isChanged share a snapshot of all 44 selections and use it to report edits.
 * setEnabled and validateEnableState recompute enablement from the masters, and when the container
 * is a file properties page whose resource is a TPFFile, a c or cpp extension shuts off one of the
 * two diagnostic families. Events handed to handleEvent go straight to the container.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.properties.RemoteCompileFilePropertiesPage;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

/**
 * Preference tab containing the compile diagnostic and debug option controls.
 * 
 */
public class RemoteCompileDiagnosticPreferenceTab implements Listener, IEnabledComposite
{
	/**
	 * Receives every event passed to handleEvent, and when it is a RemoteCompileFilePropertiesPage
	 * it also supplies the resource. A null value is not checked here and would fail only when
	 * handleEvent is called.
	 */
	private Listener container;
	/**
	 * Stays null unless the container is a file properties page. validateEnableState treats
	 * anything that is not a TPFFile, null included, as the general case in which both diagnostic
	 * families are available.
	 */
	private AbstractTPFResource resource;

	/**
	 * Root composite returned by createControl. setEnabled walks its children, so it must be built
	 * before setEnabled is called.
	 */
	private Composite entryTable;
	
	/**
	 * Forty-four checkboxes in three families: the CHECKOUT master with eleven sub-options plus
	 * ALL and NONE, the INFO master with twenty-one sub-options plus ALL and NONE, and the TEST
	 * master with five debug sub-options. All are null until createControl runs.
	 */
	private Button CHECKOUTCheckbox;
	private Button ACCURACYCheckbox;
	private Button ENUMCheckbox;
	private Button EXTERNCheckbox;
	private Button GENERALCheckbox;
	private Button GOTOCheckbox;
	private Button INITCheckbox;
	private Button PARMCheckbox;
	private Button PORTCheckbox;
	private Button PPCHECKCheckbox;
	private Button PPTRACECheckbox;
	private Button TRUNCCheckbox;
	private Button CHECKOUTALLCheckbox;
	private Button CHECKOUTNONECheckbox;
	private Button INFOCheckbox;
	private Button CLSCheckbox;
	private Button CMPCheckbox;
	private Button CNDCheckbox;
	private Button CNVCheckbox;
	private Button CNSCheckbox;
	private Button CPYCheckbox;
	private Button EFFCheckbox;
	private Button ENUCheckbox;
	private Button GNRCheckbox;
	private Button GENCheckbox;
	private Button LANCheckbox;
	private Button PARCheckbox;
	private Button PORCheckbox;
	private Button PPCCheckbox;
	private Button PPTCheckbox;
	private Button REACheckbox;
	private Button RETCheckbox;
	private Button TRDCheckbox;
	private Button UNDCheckbox;
	private Button USECheckbox;
	private Button VFTCheckbox;
	private Button INFOALLCheckbox;
	private Button INFONONECheckbox;
	private Button TESTCheckbox;
	private Button HOOKCheckbox;
	private Button SYMCheckbox;
	private Button BLOCKCheckbox;
	private Button LINECheckbox;
	private Button PATHCheckbox;

	/**
	 * One saved selection per checkbox, filled by saveToLastValues and compared by isChanged. They
	 * start false, so before the first save any checked box counts as a change.
	 */
	private boolean last_CHECKOUTCheckbox;
	private boolean last_ACCURACYCheckbox;
	private boolean last_ENUMCheckbox;
	private boolean last_EXTERNCheckbox;
	private boolean last_GENERALCheckbox;
	private boolean last_GOTOCheckbox;
	private boolean last_INITCheckbox;
	private boolean last_PARMCheckbox;
	private boolean last_PORTCheckbox;
	private boolean last_PPCHECKCheckbox;
	private boolean last_PPTRACECheckbox;
	private boolean last_TRUNCCheckbox;
	private boolean last_CHECKOUTALLCheckbox;
	private boolean last_CHECKOUTNONECheckbox;
	private boolean last_INFOCheckbox;
	private boolean last_CLSCheckbox;
	private boolean last_CMPCheckbox;
	private boolean last_CNDCheckbox;
	private boolean last_CNVCheckbox;
	private boolean last_CNSCheckbox;
	private boolean last_CPYCheckbox;
	private boolean last_EFFCheckbox;
	private boolean last_ENUCheckbox;
	private boolean last_GNRCheckbox;
	private boolean last_GENCheckbox;
	private boolean last_LANCheckbox;
	private boolean last_PARCheckbox;
	private boolean last_PORCheckbox;
	private boolean last_PPCCheckbox;
	private boolean last_PPTCheckbox;
	private boolean last_REACheckbox;
	private boolean last_RETCheckbox;
	private boolean last_TRDCheckbox;
	private boolean last_UNDCheckbox;
	private boolean last_USECheckbox;
	private boolean last_VFTCheckbox;
	private boolean last_INFOALLCheckbox;
	private boolean last_INFONONECheckbox;
	private boolean last_TESTCheckbox;
	private boolean last_HOOKCheckbox;
	private boolean last_SYMCheckbox;
	private boolean last_BLOCKCheckbox;
	private boolean last_LINECheckbox;
	private boolean last_PATHCheckbox;
	
	/**
	 * Holds one Item per option family, each pairing a key string with that family's Button array.
	 * It is a raw Vector, so the element type is kept only by convention.
	 */
	private Vector list;
	/**
	 * Fixed key returned by getID, set once in the constructor.
	 */
	private String ID;
	
	/**
	 * Static, so every new instance overwrites the one shared value with its own class-name
	 * prefix, and the value left is the one from the last constructed instance.
	 */
	public static String TRACEPREFIX = null; 
    
    /**
     * Thread that ran the constructor. It is passed to every trace call, whichever thread later
     * calls the method.
     */
    private Thread thread = null;
     
	   	/**
	     * constructor
	     * 
	     * @param container the listener that receives forwarded events
	     */
	    public RemoteCompileDiagnosticPreferenceTab(Listener container)
	    {
	    	TRACEPREFIX = new String(": "+getClass().getName() +": "); //$NON-NLS-1$ //$NON-NLS-2$
	        thread=Thread.currentThread();
			if (TPFCorePlugin.DEBUG) // debug
	        	TPFCorePlugin.writeTrace(getClass().getName(), "entered RemoteCompileDiagnosticPreferenceTab(SelectionListener container)", 300, thread);
	        // have reference to container widget
	        this.container = container;
	       
	        // if a page, get the resource
	        this.resource = null;
	        // Only a RemoteCompileFilePropertiesPage supplies a resource. For any other container,
	        // resource stays null and the extension rules in validateEnableState never apply.
	        if (container instanceof RemoteCompileFilePropertiesPage) 
	        {
	            resource = ((RemoteCompileFilePropertiesPage)container).getResource();
	        }
	            
	        // Starts empty. createControl adds the three family Items, so until then getList
	        // returns an empty Vector.
	        list = new Vector();
	        
	        // get an ID
	        ID = new String("com.ibm.tpf.target.systems.buildandlinkoptions.compileDiagnostics");
	    	
	        if (TPFCorePlugin.DEBUG) // debug
	        	TPFCorePlugin.writeTrace(getClass().getName()," exiting RemoteCompileDiagnosticPreferenceTab(SelectionListener container)", 300, thread);
	    }

	    /**
	     * Create this tab's information.
	     * 
	     * @param parent the common parent for all widgets contained in this tab
	     * @return control
	     */
	    public Control createControl(Composite parent)
	    {
	    	if (TPFCorePlugin.DEBUG) // debug
	    		TPFCorePlugin.writeTrace(getClass().getName()," entered createControl(Composite parent)", 300, thread);

	        // Every widget below hangs off this composite, which setEnabled later walks. Calling
	        // createControl again would replace it and append another set of Items to list.
	        entryTable = CommonControls.createComposite(parent);
	        
	        // The diagnostic group is built before the debug group. This fixes their order inside
	        // entryTable and the order of Items in list: CHECKOUT, then INFO, then TEST.
	        createDiagnosticGroup(entryTable);
	        createDebugGroup(entryTable);

			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," exiting createControl(Composite parent)", 300, thread);

	        // Returns the same composite that is kept in entryTable.
	        return entryTable;
	    }

	    /**
	     * Create the Diagnostic group and its CHECKOUT, INFO sub-group
	     * @param parent ... the Diagnostic group's parent
	     */
	    private void createDiagnosticGroup(Composite parent)
	    {
			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," entered createDiagnosticGroup(Composite parent)", 300, thread);

	        // Two columns let the CHECKOUT and INFO masters share the first row, while their
	        // sub-option composites, created afterwards, share the next row, provided the group
	        // uses this column count for its grid.
	        int columns = 2;
	        // Create Diagnostic group.
	        Group diagnosticGroup = CommonControls.createGroup(parent, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.Diagnostic_2"), columns); //$NON-NLS-1$

	        // Master box for the CHECKOUT family. It is entry 0 of the CHECKOUT button array, but
	        // CHECKOUTCheckboxEnable leaves it out, so it stays clickable while its sub-options
	        // are disabled.
	        CHECKOUTCheckbox = CommonControls.createCheckbox(diagnosticGroup,
	        		TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.CHECKOUT_3")); //$NON-NLS-1$
	        CHECKOUTCheckbox.addSelectionListener(new SelectionAdapter() 
	        {
				// This listener touches sub-option fields that are only created later in
				// createCHECKOUT. That works because it runs only on user clicks after
				// createControl has finished. Checking the master enables the sub-options and
				// unchecking disables them, without changing their selections.
				public void widgetSelected(SelectionEvent event) 
				{
					CHECKOUTCheckboxEnable(CHECKOUTCheckbox.getSelection());
				}
			});
	        // Key string stored on the widget through setData and readable with getData. Each
	        // checkbox in this class gets its own Compile_Button_ key.
	        CHECKOUTCheckbox.setData("Compile_Button_CHECKOUT"); //$NON-NLS-1$
	        
	        INFOCheckbox = CommonControls.createCheckbox(diagnosticGroup, 
	        TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.INFO_4")); //$NON-NLS-1$
	        // Same pattern as CHECKOUT: the INFO box drives INFOCheckboxEnable, which enables or
	        // disables the twenty-one INFO sub-options together with the INFO ALL and NONE boxes.
	        INFOCheckbox.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					INFOCheckboxEnable(INFOCheckbox.getSelection());
				}
			});
	        INFOCheckbox.setData("Compile_Button_INFO"); //$NON-NLS-1$

	        // Called after both masters exist, so both composites follow them in the group. The
	        // two create methods add their Items to list in this order.
	        createCHECKOUT(diagnosticGroup);
	        createINFO(diagnosticGroup);

			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," exiting createDiagnosticGroup(Composite parent)", 300, thread);

	    }


	    /**
	     * Create the Debug group
	     * @param parent ... the Debug group's parent
	     */
	    private void createDebugGroup(Composite parent)
	    {
			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," entered createDebugGroup(Composite parent)", 300, thread);

	        // Create Debug Group Frame
	        Group debugGroup = new Group(parent, SWT.NONE);
	        // Built by hand instead of through CommonControls. A default GridLayout has one
	        // column, so TEST and the debug sub-option composite stack vertically.
	        debugGroup.setLayout(new GridLayout());
	        debugGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_FILL));
	        debugGroup.setText(TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.Debug_5")); //$NON-NLS-1$

	        // Create debug contents.
	        createDebug(debugGroup);

			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," exiting createDebugGroup(Composite parent)", 300, thread);

	    }

	    /**
	     * Create the CHECKOUT sub-option checkboxes
	     * @param parent ... the CHECKOUT group's parent
	     */  
	    private void createCHECKOUT(Composite parent)
	    {
			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," entered createCHECKOUT(Composite parent)", 300, thread);

	        GridData gridData;
	        
	        // Holds the CHECKOUT sub-options. The default GridLayout gives one column, so the
	        // boxes stack in creation order.
	        Composite checkoutComposite = new Composite (parent, SWT.NONE);
	        
	        GridLayout gridLayout = new GridLayout();
	        checkoutComposite.setLayout (gridLayout);
	        
	        gridData = new GridData ();
	        gridData.horizontalAlignment = GridData.FILL;
	        gridData.verticalAlignment = GridData.BEGINNING;
	        gridData.grabExcessHorizontalSpace = true;
	        // An indent of 10 pixels visually nests the sub-options under their master box.
	        gridData.horizontalIndent = 10;
	        checkoutComposite.setLayoutData (gridData);
	        
	        // Eleven sub-options follow, ACCURACY through TRUNC. The same eleven appear in
	        // CHECKOUTCheckboxSelect and CHECKOUTCheckboxEnable, so a new sub-option must be added
	        // there and also in saveToLastValues, isChanged and the chkButtons array.
	        ACCURACYCheckbox = CommonControls.createCheckbox(checkoutComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.ACCURACY_6"));
	        ACCURACYCheckbox.setData("Compile_Button_ACCURACY"); //$NON-NLS-1$
	        
	        ENUMCheckbox = CommonControls.createCheckbox(checkoutComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.ENUM_7"));
			ENUMCheckbox.setData("Compile_Button_ENUM"); //$NON-NLS-1$

	        EXTERNCheckbox = CommonControls.createCheckbox(checkoutComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.EXTERN_8"));
			EXTERNCheckbox.setData("Compile_Button_EXTERN"); //$NON-NLS-1$

	        GENERALCheckbox = CommonControls.createCheckbox(checkoutComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.GENERAL_9"));
			GENERALCheckbox.setData("Compile_Button_GENERAL"); //$NON-NLS-1$

	        GOTOCheckbox = CommonControls.createCheckbox(checkoutComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.GOTO_10"));
			GOTOCheckbox.setData("Compile_Button_GOTO"); //$NON-NLS-1$

	        INITCheckbox = CommonControls.createCheckbox(checkoutComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.INIT_11")); //$NON-NLS-1$
	        INITCheckbox.setData("Compile_Button_INIT"); //$NON-NLS-1$

	        PARMCheckbox = CommonControls.createCheckbox(checkoutComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.PARM_12")); //$NON-NLS-1$
			PARMCheckbox.setData("Compile_Button_PARM"); //$NON-NLS-1$

	        PORTCheckbox = CommonControls.createCheckbox(checkoutComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.PORT_13")); //$NON-NLS-1$
			PORTCheckbox.setData("Compile_Button_PORT"); //$NON-NLS-1$

	        PPCHECKCheckbox = CommonControls.createCheckbox(checkoutComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.PPCHECK_14")); //$NON-NLS-1$
			PPCHECKCheckbox.setData("Compile_Button_PPCHECK"); //$NON-NLS-1$

	        PPTRACECheckbox = CommonControls.createCheckbox(checkoutComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.PPTRACE_15")); //$NON-NLS-1$
			PPTRACECheckbox.setData("Compile_Button_PPTRACE"); //$NON-NLS-1$

	        TRUNCCheckbox = CommonControls.createCheckbox(checkoutComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.TRUNC_16")); //$NON-NLS-1$
			TRUNCCheckbox.setData("Compile_Button_TRUNC"); //$NON-NLS-1$
	        
			CHECKOUTALLCheckbox = CommonControls.createCheckbox(checkoutComposite, 
			TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.ALL_17")); //$NON-NLS-1$
			// ALL reacts only when it becomes checked: it checks all eleven sub-options and clears
			// NONE. Unchecking ALL leaves the sub-options as they are. This class adds no listener
			// to single sub-options, so ticking one does not update ALL or NONE.
			CHECKOUTALLCheckbox.addSelectionListener(new SelectionAdapter() { 
			 public void widgetSelected(SelectionEvent event) { 
				 if (CHECKOUTALLCheckbox.getSelection())
				 { 
					 CHECKOUTCheckboxSelect(true);
					 CHECKOUTNONECheckbox.setSelection(false);
				 } 
			} 
			}); 
			CHECKOUTALLCheckbox.setData("Compile_Button_CHECKOUT_ALL"); //$NON-NLS-1$

			CHECKOUTNONECheckbox = CommonControls.createCheckbox(checkoutComposite, 
			TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.NONE_18")); //$NON-NLS-1$
			// Mirror of ALL: when NONE becomes checked it clears all eleven sub-options and
			// unchecks ALL, so these two listeners leave at most one of the pair checked.
			CHECKOUTNONECheckbox.addSelectionListener(new SelectionAdapter() { 
			 public void widgetSelected(SelectionEvent event) { 
				 if (CHECKOUTNONECheckbox.getSelection())
				 { 
					 CHECKOUTCheckboxSelect(false);
					 CHECKOUTALLCheckbox.setSelection(false);
				 } 
			} 
			}); 
			CHECKOUTNONECheckbox.setData("Compile_Button_CHECKOUT_NONE"); //$NON-NLS-1$
			
			// Size 14 is one master, eleven sub-options, ALL and NONE. The master is entry 0, and
			// ALL and NONE are the last two entries, 12 and 13.
			Button [] chkButtons = new Button[14];
			chkButtons[0] = CHECKOUTCheckbox;
			chkButtons[1] = ACCURACYCheckbox;
			chkButtons[2] = ENUMCheckbox;
			chkButtons[3] = EXTERNCheckbox;
			chkButtons[4] = GENERALCheckbox;
			chkButtons[5] = GOTOCheckbox;
			chkButtons[6] = INITCheckbox;
			chkButtons[7] = PARMCheckbox;
			chkButtons[8] = PORTCheckbox;
			chkButtons[9] = PPCHECKCheckbox;
			chkButtons[10] = PPTRACECheckbox;
			chkButtons[11] = TRUNCCheckbox;
			chkButtons[12] = CHECKOUTALLCheckbox;
			chkButtons[13] = CHECKOUTNONECheckbox;
			
			
			// Registers the family under its key in list. This is the only place the CHECKOUT
			// array is stored.
			addToList("Compile_Buttons_CHECKOUT", chkButtons); //$NON-NLS-1$

			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," exiting createCHECKOUT(Composite parent)", 300, thread);

	    }

	    /**
	     * Create the INFO sub-option checkboxes
	     * @param parent ... the INFO group's parent
	     */
	    private void createINFO(Composite parent)
	    {
			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," entered createINFO(Composite parent)", 300, thread);

	        GridData gridData;
	        
	        Composite infoComposite = new Composite (parent, SWT.NONE);
	        
	        GridLayout gridLayout = new GridLayout();
	        // Two columns, unlike the single-column CHECKOUT composite. Children fill the grid
	        // left to right in creation order, so where each createCheckbox call sits decides
	        // where its box appears.
	        gridLayout.numColumns = 2;
	        infoComposite.setLayout (gridLayout);
	        
	        gridData = new GridData ();
	        gridData.horizontalAlignment = GridData.FILL;
	        gridData.verticalAlignment = GridData.BEGINNING;
	        gridData.grabExcessHorizontalSpace = true;
	        gridData.horizontalIndent = 10;
	        infoComposite.setLayoutData (gridData);
	        
	        // Nineteen sub-options, CLS through UND, come first. VFT and USE are created later,
	        // interleaved with NONE and ALL, which gives twenty-one sub-options in all.
	        CLSCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.CLS_19")); //$NON-NLS-1$
			CLSCheckbox.setData("Compile_Button_CLS"); //$NON-NLS-1$

	        CMPCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.CMP_20")); //$NON-NLS-1$
			CMPCheckbox.setData("Compile_Button_CMP"); //$NON-NLS-1$

	        CNDCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.CND_21")); //$NON-NLS-1$
			CNDCheckbox.setData("Compile_Button_CND"); //$NON-NLS-1$

	        CNVCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.CNV_22")); //$NON-NLS-1$
			CNVCheckbox.setData("Compile_Button_CNV"); //$NON-NLS-1$

	        CNSCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.CNS_23")); //$NON-NLS-1$
			CNSCheckbox.setData("Compile_Button_CNS"); //$NON-NLS-1$

	        CPYCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.CPY_24")); //$NON-NLS-1$
			CPYCheckbox.setData("Compile_Button_CPY"); //$NON-NLS-1$

	        EFFCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.EFF_25")); //$NON-NLS-1$
			EFFCheckbox.setData("Compile_Button_EFF"); //$NON-NLS-1$

	        ENUCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.ENU_26")); //$NON-NLS-1$
			ENUCheckbox.setData("Compile_Button_ENU"); //$NON-NLS-1$

	        GNRCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.GNR_27")); //$NON-NLS-1$
			GNRCheckbox.setData("Compile_Button_GNR"); //$NON-NLS-1$

	        GENCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.GEN_28")); //$NON-NLS-1$
			GENCheckbox.setData("Compile_Button_GEN"); //$NON-NLS-1$

	        LANCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.LAN_29")); //$NON-NLS-1$
			LANCheckbox.setData("Compile_Button_LAN"); //$NON-NLS-1$

	        PARCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.PAR_30")); //$NON-NLS-1$
			PARCheckbox.setData("Compile_Button_PAR"); //$NON-NLS-1$

	        PORCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.POR_31")); //$NON-NLS-1$
			PORCheckbox.setData("Compile_Button_POR"); //$NON-NLS-1$

	        PPCCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.PPC_32")); //$NON-NLS-1$
			PPCCheckbox.setData("Compile_Button_PPC"); //$NON-NLS-1$

	        PPTCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.PPT_33")); //$NON-NLS-1$
			PPTCheckbox.setData("Compile_Button_PPT"); //$NON-NLS-1$

	        REACheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.REA_34")); //$NON-NLS-1$
			REACheckbox.setData("Compile_Button_REA"); //$NON-NLS-1$

	        RETCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.RET_35"));
			RETCheckbox.setData("Compile_Button_RET"); //$NON-NLS-1$ //$NON-NLS-1$

	        TRDCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.TRD_36"));
			TRDCheckbox.setData("Compile_Button_TRD"); //$NON-NLS-1$ //$NON-NLS-1$

	        UNDCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.UND_37"));
			UNDCheckbox.setData("Compile_Button_UND"); //$NON-NLS-1$ //$NON-NLS-1$
			
			// NONE is created between UND and VFT. Counting one cell per checkbox, it is the 20th
			// child and ends a row in the right column. ALL, the 22nd child, ends the next row,
			// with VFT and USE on the left.
			INFONONECheckbox = CommonControls.createCheckbox(infoComposite,
			TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.NONE_38")); //$NON-NLS-1$
			INFONONECheckbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
			// When NONE becomes checked it clears all twenty-one INFO sub-options and unchecks
			// ALL. Unchecking NONE changes nothing else.
			if (INFONONECheckbox.getSelection())
			{
				INFOCheckboxSelect(false);
				INFOALLCheckbox.setSelection(false);
			}
			}
			});
			INFONONECheckbox.setData("Compile_Button_INFO_NONE"); //$NON-NLS-1$

	        VFTCheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.VFT_39"));
			VFTCheckbox.setData("Compile_Button_VFT"); //$NON-NLS-1$ //$NON-NLS-1$

			INFOALLCheckbox = CommonControls.createCheckbox(infoComposite,
			TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.ALL_40")); //$NON-NLS-1$
			INFOALLCheckbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
			// When ALL becomes checked it sets all twenty-one sub-options, VFT and USE included,
			// and unchecks NONE.
			if (INFOALLCheckbox.getSelection())
			{
				INFOCheckboxSelect(true);
				INFONONECheckbox.setSelection(false);
			}
			}
			});
			INFOALLCheckbox.setData("Compile_Button_INFO_ALL"); //$NON-NLS-1$

			USECheckbox = CommonControls.createCheckbox(infoComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.USE_41"));
			USECheckbox.setData("Compile_Button_USE"); //$NON-NLS-1$ //$NON-NLS-1$

			// 24 entries: the INFO master at 0, then the other boxes in creation order. This puts
			// NONE at 20 and ALL at 22, not at the end as in the CHECKOUT array.
			Button [] infButtons = new Button [24];
			infButtons[0] = INFOCheckbox;
			infButtons[1] = CLSCheckbox;
			infButtons[2] = CMPCheckbox;
			infButtons[3] = CNDCheckbox;
			infButtons[4] = CNVCheckbox;
			infButtons[5] = CNSCheckbox;
			infButtons[6] = CPYCheckbox;
			infButtons[7] = EFFCheckbox;
			infButtons[8] = ENUCheckbox;
			infButtons[9] = GNRCheckbox;
			infButtons[10] = GENCheckbox;
			infButtons[11] = LANCheckbox;
			infButtons[12] = PARCheckbox;
			infButtons[13] = PORCheckbox;
			infButtons[14] = PPCCheckbox;
			infButtons[15] = PPTCheckbox;
			infButtons[16] = REACheckbox;
			infButtons[17] = RETCheckbox;
			infButtons[18] = TRDCheckbox;
			infButtons[19] = UNDCheckbox;
			infButtons[20] = INFONONECheckbox;
			infButtons[21] = VFTCheckbox;
			infButtons[22] = INFOALLCheckbox;
			infButtons[23] = USECheckbox;
						
			// Second Item in list, added after the CHECKOUT Item because createINFO runs after
			// createCHECKOUT.
			addToList("Compile_Buttons_INFO", infButtons); //$NON-NLS-1$

			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," exiting createINFO(Composite parent)", 300, thread);

	    }

	    /**
	     * create the debug option checkboxes
	     * @param parent parent composite
	     */
	    private void createDebug(Composite parent) {
			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," entered createDebug(Composite parent)", 300, thread);

	        GridData gridData;
	        // TEST is added straight to the debug group, not to the indented composite, so it sits
	        // as the master above its five sub-options.
	        TESTCheckbox = CommonControls.createCheckbox(parent,
	        TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.TEST_42")); //$NON-NLS-1$
	        TESTCheckbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Enables or disables HOOK, SYM, BLOCK, LINE and PATH to match TEST's state. The
				// debug family has no ALL or NONE boxes.
				DEBUGCheckboxEnable(TESTCheckbox.getSelection());
			}
			});
	        TESTCheckbox.setData("Compile_Button_TEST"); //$NON-NLS-1$

	        Composite debugComposite= new Composite(parent, SWT.NONE);
	        GridLayout debugGridLayout= new GridLayout();
	        debugGridLayout.numColumns = 1;
	        debugComposite.setLayout(debugGridLayout);
	        
	        gridData = new GridData();
	        gridData.grabExcessHorizontalSpace = true;
	        gridData.horizontalIndent = 10;
	        // Only grab and indent are set, so alignment keeps the GridData defaults, unlike the
	        // CHECKOUT and INFO composites, which fill horizontally.
	        debugComposite.setLayoutData(gridData);

	        HOOKCheckbox = CommonControls.createCheckbox(debugComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.HOOK_43")); //$NON-NLS-1$
	        HOOKCheckbox.setData("Compile_Button_HOOK"); //$NON-NLS-1$

	        SYMCheckbox = CommonControls.createCheckbox(debugComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.SYM_44")); //$NON-NLS-1$
	        SYMCheckbox.setData("Compile_Button_SYM"); //$NON-NLS-1$

	        BLOCKCheckbox = CommonControls.createCheckbox(debugComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.BLOCK_45")); //$NON-NLS-1$
	        BLOCKCheckbox.setData("Compile_Button_BLOCK"); //$NON-NLS-1$

	        LINECheckbox = CommonControls.createCheckbox(debugComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.LINE_46")); //$NON-NLS-1$
	        LINECheckbox.setData("Compile_Button_LINE"); //$NON-NLS-1$

	        PATHCheckbox = CommonControls.createCheckbox(debugComposite, TPFCoreAccessor.getString("RemoteCompileDiagnosticPreferenceTab.PATH_47")); //$NON-NLS-1$
	        PATHCheckbox.setData("Compile_Button_PATH"); //$NON-NLS-1$

	        // Six entries: TEST at 0, followed by the five debug sub-options in creation order.
	        Button [] tstButtons = new Button [6];
	        tstButtons[0] = TESTCheckbox;
	        tstButtons[1] = HOOKCheckbox;
	        tstButtons[2] = SYMCheckbox;
	        tstButtons[3] = BLOCKCheckbox;
	        tstButtons[4] = LINECheckbox;
	        tstButtons[5] = PATHCheckbox;
	        addToList("Compile_Buttons_TEST", tstButtons); //$NON-NLS-1$
	        
			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," exiting createDebug(Composite parent)", 300, thread);

	    }

	    /**
	     *  @see IEnabledComposite#saveToLastValues()
	     */
		public void saveToLastValues()
	    {
			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," entered saveToLastValues ()", 300, thread);

	        // Reads all 44 checkboxes, so createControl must have run first; before that the
	        // Button fields are null and this throws NullPointerException. Disabled boxes are read
	        // as well, because getSelection does not depend on the enabled state.
	        last_CHECKOUTCheckbox=CHECKOUTCheckbox.getSelection();
			last_ACCURACYCheckbox=ACCURACYCheckbox.getSelection();
			last_ENUMCheckbox=ENUMCheckbox.getSelection();
			last_EXTERNCheckbox=EXTERNCheckbox.getSelection();
			last_GENERALCheckbox=GENERALCheckbox.getSelection();
			last_GOTOCheckbox=GOTOCheckbox.getSelection();
			last_INITCheckbox=INITCheckbox.getSelection();
			last_PARMCheckbox=PARMCheckbox.getSelection();
			last_PORTCheckbox=PORTCheckbox.getSelection();
			last_PPCHECKCheckbox=PPCHECKCheckbox.getSelection();
			last_PPTRACECheckbox=PPTRACECheckbox.getSelection();
			last_TRUNCCheckbox=TRUNCCheckbox.getSelection();
			
			last_CHECKOUTALLCheckbox=CHECKOUTALLCheckbox.getSelection();
			last_CHECKOUTNONECheckbox=CHECKOUTNONECheckbox.getSelection();

			last_INFOCheckbox=INFOCheckbox.getSelection();

			last_CLSCheckbox=CLSCheckbox.getSelection();
			last_CMPCheckbox=CMPCheckbox.getSelection();
			last_CNDCheckbox=CNDCheckbox.getSelection();
			last_CNVCheckbox=CNVCheckbox.getSelection();
			last_CNSCheckbox=CNSCheckbox.getSelection();
			last_CPYCheckbox=CPYCheckbox.getSelection();
			last_EFFCheckbox=EFFCheckbox.getSelection();
			last_ENUCheckbox=ENUCheckbox.getSelection();
			last_GNRCheckbox=GNRCheckbox.getSelection();
			last_GENCheckbox=GENCheckbox.getSelection();
			last_LANCheckbox=LANCheckbox.getSelection();
			last_PARCheckbox=PARCheckbox.getSelection();
			last_PORCheckbox=PORCheckbox.getSelection();
			last_PPCCheckbox=PPCCheckbox.getSelection();
			last_PPTCheckbox=PPTCheckbox.getSelection();
			last_REACheckbox=REACheckbox.getSelection();
			last_RETCheckbox=RETCheckbox.getSelection();
			last_TRDCheckbox=TRDCheckbox.getSelection();
			last_UNDCheckbox=UNDCheckbox.getSelection();
			last_USECheckbox=USECheckbox.getSelection();
			last_VFTCheckbox=VFTCheckbox.getSelection();
			last_INFOALLCheckbox=INFOALLCheckbox.getSelection();
			last_INFONONECheckbox=INFONONECheckbox.getSelection();
			
			last_TESTCheckbox = TESTCheckbox.getSelection();
			
			last_HOOKCheckbox = HOOKCheckbox.getSelection();
			last_SYMCheckbox  = SYMCheckbox.getSelection();
			last_BLOCKCheckbox= BLOCKCheckbox.getSelection();
			last_LINECheckbox = LINECheckbox.getSelection();
			last_PATHCheckbox = PATHCheckbox.getSelection();

			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," exiting saveToLastValues ()", 300, thread);

	    }

	    /**
	     *  @see IEnabledComposite#isChanged()
	     */			
		public boolean isChanged()
	    {
			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," entered isChanged()", 300, thread);

	        // Stops at the first box whose selection differs from the snapshot, re-snapshots
	        // everything and returns true. The re-snapshot makes the check consuming: after GOTO
	        // is toggled, the first call returns true and the next call with no further clicks
	        // returns false.
	        if (last_CHECKOUTCheckbox!=CHECKOUTCheckbox.getSelection())
	        {
	            saveToLastValues();
	            return true;
	        }
			if (last_ACCURACYCheckbox!=ACCURACYCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_ENUMCheckbox!=ENUMCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_EXTERNCheckbox!=EXTERNCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_GENERALCheckbox!=GENERALCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_GOTOCheckbox!=GOTOCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_INITCheckbox!=INITCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_PARMCheckbox!=PARMCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_PORTCheckbox!=PORTCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_PPCHECKCheckbox!=PPCHECKCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_PPTRACECheckbox!=PPTRACECheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_TRUNCCheckbox!=TRUNCCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_CHECKOUTALLCheckbox!=CHECKOUTALLCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_CHECKOUTNONECheckbox!=CHECKOUTNONECheckbox.getSelection())
			{ 
				saveToLastValues();
				return true;
			}
			if (last_INFOCheckbox!=INFOCheckbox.getSelection())
			{ 
				saveToLastValues();
				return true;
			}
			if (last_CLSCheckbox!=CLSCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_CMPCheckbox!=CMPCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_CNDCheckbox!=CNDCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_CNVCheckbox!=CNVCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_CNSCheckbox!=CNSCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_CPYCheckbox!=CPYCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_EFFCheckbox!=EFFCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_ENUCheckbox!=ENUCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_GNRCheckbox!=GNRCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_GENCheckbox!=GENCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_LANCheckbox!=LANCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_PARCheckbox!=PARCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_PORCheckbox!=PORCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_PPCCheckbox!=PPCCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_PPTCheckbox!=PPTCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_REACheckbox!=REACheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_RETCheckbox!=RETCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_TRDCheckbox!=TRDCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_UNDCheckbox!=UNDCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			// USE is compared before VFT here, the reverse of the field order. The order has no
			// effect, since any single difference gives the same result.
			if (last_USECheckbox!=USECheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_VFTCheckbox!=VFTCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_INFOALLCheckbox!=INFOALLCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_INFONONECheckbox!=INFONONECheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_TESTCheckbox!=TESTCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_HOOKCheckbox!=HOOKCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_SYMCheckbox!=SYMCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_BLOCKCheckbox!=BLOCKCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_LINECheckbox!=LINECheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}
			if (last_PATHCheckbox!=PATHCheckbox.getSelection())
			{
				saveToLastValues();
				return true;
			}


			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," exiting isChanged()", 300, thread);

	        // Reached only when all 44 selections match the snapshot, and in that case the
	        // snapshot is left untouched.
	        return false;
	    }

	    /**
	     * Adds an item to the list of Id, data items
	     * @param string ... the id of the control
	     * @param txt ... the control data
	     */
	    private void addToList(String string, Object txt)
	    {
			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," entered addToList(String string, Object txt)", 300, thread);

	    	
	    	// Each call appends. Nothing removes or replaces Items, so a key added twice appears
	    	// twice.
	    	Item item = new Item(string, txt);
	    	list.add(item);

			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," exiting addToList(String string, Object txt)", 300, thread);

	    }

		/**
		 * Performs no check and returns null on every path, so this tab never produces a message.
		 */
		public SystemMessage verifyPageContents()
		{
			if (TPFCorePlugin.DEBUG) // debug
		    	TPFCorePlugin.writeTrace(getClass().getName(), " entered verifyPageContents()", 300, thread);
			
			SystemMessage msg=null;
			
			if (TPFCorePlugin.DEBUG) // debug
		    	TPFCorePlugin.writeTrace(getClass().getName(), " exiting verifyPageContents()", 300, thread);
			
			return msg;
		}
		

	    /**
	     * Selects or deselects all of the checkboxes in CHECKOUT 
	     * @param selection ... true to select all
	     */
	    private void CHECKOUTCheckboxSelect(boolean selection)
	    {
			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," entered CHECKOUTCheckboxSelect(boolean selection)", 300, thread);

			// Changes only the eleven sub-options and leaves the master, ALL and NONE for the
			// caller to adjust. In SWT, setSelection raises no selection event, so this does not
			// trigger the ALL or NONE listeners.
			ACCURACYCheckbox.setSelection(selection);
			ENUMCheckbox.setSelection(selection);
			EXTERNCheckbox.setSelection(selection);
			GENERALCheckbox.setSelection(selection);
			GOTOCheckbox.setSelection(selection);
			INITCheckbox.setSelection(selection);
			PARMCheckbox.setSelection(selection);
			PORTCheckbox.setSelection(selection);
			PPCHECKCheckbox.setSelection(selection);
			PPTRACECheckbox.setSelection(selection);
			TRUNCCheckbox.setSelection(selection);
			
			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," exiting CHECKOUTCheckboxSelect(boolean selection)", 300, thread);

	    }

	    /**
	     * Selects or deselects all of the checkboxes in INFO
	     * @param selection ... true to select all
	     */
	    private void INFOCheckboxSelect(boolean selection)
	    {
			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," entered INFOCheckboxSelect(boolean selection)", 300, thread);

			// Twenty-one sub-options, VFT and USE included. This is the set INFOCheckboxEnable
			// covers, minus ALL and NONE.
			CLSCheckbox.setSelection(selection);
			CMPCheckbox.setSelection(selection);
			CNDCheckbox.setSelection(selection);
			CNVCheckbox.setSelection(selection);
			CNSCheckbox.setSelection(selection);
			CPYCheckbox.setSelection(selection);
			EFFCheckbox.setSelection(selection);
			ENUCheckbox.setSelection(selection);
			GNRCheckbox.setSelection(selection);
			GENCheckbox.setSelection(selection);
			LANCheckbox.setSelection(selection);
			PARCheckbox.setSelection(selection);
			PORCheckbox.setSelection(selection);
			PPCCheckbox.setSelection(selection);
			PPTCheckbox.setSelection(selection);
			REACheckbox.setSelection(selection);
			RETCheckbox.setSelection(selection);
			TRDCheckbox.setSelection(selection);
			UNDCheckbox.setSelection(selection);
			USECheckbox.setSelection(selection);
			VFTCheckbox.setSelection(selection);
			
			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," exiting INFOCheckboxSelect(boolean selection)", 300, thread);

	    }

	    /**
	     * Enables or disables the CHECKOUT checkboxes
	     * @param enable ... true to enable
	     */
	    private void CHECKOUTCheckboxEnable(boolean enable)
	    {
			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," entered CHECKOUTCheckboxEnable(boolean enable)", 300, thread);

	        // Covers the eleven sub-options plus ALL and NONE, but not the CHECKOUT master.
	        // Disabling keeps each box's checked state, and saveToLastValues still records it.
	        ACCURACYCheckbox.setEnabled(enable);
	        ENUMCheckbox.setEnabled(enable);
	        EXTERNCheckbox.setEnabled(enable);
	        GENERALCheckbox.setEnabled(enable);
	        GOTOCheckbox.setEnabled(enable);
	        INITCheckbox.setEnabled(enable);
	        PARMCheckbox.setEnabled(enable);
	        PORTCheckbox.setEnabled(enable);
	        PPCHECKCheckbox.setEnabled(enable);
	        PPTRACECheckbox.setEnabled(enable);
	        TRUNCCheckbox.setEnabled(enable);
			CHECKOUTALLCheckbox.setEnabled(enable);
			CHECKOUTNONECheckbox.setEnabled(enable);

			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," exiting CHECKOUTCheckboxEnable(boolean enable)", 300, thread);

	    }

	    /**
	     * Enables or disables the INFO checkboxes
	     * @param enable ... true to enable
	     */
	    private void INFOCheckboxEnable(boolean enable)
	    {
			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," entered INFOCheckboxEnable(boolean enable)", 300, thread);

	        // Same rule for INFO: the twenty-one sub-options plus ALL and NONE, 23 boxes in all,
	        // with the INFO master left alone.
	        CLSCheckbox.setEnabled(enable);
	    	CMPCheckbox.setEnabled(enable);
	    	CNDCheckbox.setEnabled(enable);
	    	CNVCheckbox.setEnabled(enable);
	    	CNSCheckbox.setEnabled(enable);
	    	CPYCheckbox.setEnabled(enable);
	    	EFFCheckbox.setEnabled(enable);
	    	ENUCheckbox.setEnabled(enable);
	    	GNRCheckbox.setEnabled(enable);
	    	GENCheckbox.setEnabled(enable);
	    	LANCheckbox.setEnabled(enable);
	    	PARCheckbox.setEnabled(enable);
	    	PORCheckbox.setEnabled(enable);
	    	PPCCheckbox.setEnabled(enable);
	    	PPTCheckbox.setEnabled(enable);
	    	REACheckbox.setEnabled(enable);
	    	RETCheckbox.setEnabled(enable);
	    	TRDCheckbox.setEnabled(enable);
	    	UNDCheckbox.setEnabled(enable);
	    	USECheckbox.setEnabled(enable);
	    	VFTCheckbox.setEnabled(enable);
	    	INFOALLCheckbox.setEnabled(enable);
	    	INFONONECheckbox.setEnabled(enable);
	    	
			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," exiting INFOCheckboxEnable(boolean enable)", 300, thread);

	    }

	    /**
	     * Enables or disables the DEBUG checkboxes
	     * @param enable ... true to enable
	     */
	    private void DEBUGCheckboxEnable(boolean enable)
	    {
			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," entered DEBUGCheckboxEnable(boolean enable)", 300, thread);

	        // Covers the five debug sub-options only, so TEST itself stays enabled and can
	        // re-enable them.
	        HOOKCheckbox.setEnabled(enable);
	    	SYMCheckbox.setEnabled(enable);
	    	BLOCKCheckbox.setEnabled(enable);
	    	LINECheckbox.setEnabled(enable);
	    	PATHCheckbox.setEnabled(enable);

			if (TPFCorePlugin.DEBUG) // debug
				TPFCorePlugin.writeTrace(getClass().getName()," exiting DEBUGCheckboxEnable(boolean enable)", 300, thread);

	    }

	    /**
	     *  @see Listener#handleEvent(Event)
	     */		
		public void handleEvent(Event event)
	    {
	        // Forwards the event unchanged to the container given in the constructor. A null
	        // container would make this throw NullPointerException.
	        container.handleEvent(event);
	    }

	    /**
	     * @see IEnabledComposite#getID()
	     */
	    public String getID()
	    {
	        return ID;
	    }

	    /**
	     * @see IEnabledComposite#getList()
	     */
	    public Vector getList()
	    {
	        // Returns the live Vector, not a copy, so Items a caller adds or removes show up in
	        // this tab's list.
	        return list;
	    }

		/**
		 * The getters below return the Button fields directly, and each returns null until
		 * createControl has built the widgets.
		 */
		public Button getACCURACYCheckbox() {
			return ACCURACYCheckbox;
		}

		public Button getBLOCKCheckbox() {
			return BLOCKCheckbox;
		}

		public Button getCHECKOUTALLCheckbox() {
			return CHECKOUTALLCheckbox;
		}

		public Button getCHECKOUTCheckbox() {
			return CHECKOUTCheckbox;
		}

		public Button getCHECKOUTNONECheckbox() {
			return CHECKOUTNONECheckbox;
		}

		public Button getCLSCheckbox() {
			return CLSCheckbox;
		}

		public Button getCMPCheckbox() {
			return CMPCheckbox;
		}

		public Button getCNDCheckbox() {
			return CNDCheckbox;
		}

		public Button getCNSCheckbox() {
			return CNSCheckbox;
		}

		public Button getCNVCheckbox() {
			return CNVCheckbox;
		}

		public Button getCPYCheckbox() {
			return CPYCheckbox;
		}

		public Button getEFFCheckbox() {
			return EFFCheckbox;
		}

		public Button getENUCheckbox() {
			return ENUCheckbox;
		}

		public Button getENUMCheckbox() {
			return ENUMCheckbox;
		}

		public Button getEXTERNCheckbox() {
			return EXTERNCheckbox;
		}

		public Button getGENCheckbox() {
			return GENCheckbox;
		}

		public Button getGENERALCheckbox() {
			return GENERALCheckbox;
		}

		public Button getGNRCheckbox() {
			return GNRCheckbox;
		}

		public Button getGOTOCheckbox() {
			return GOTOCheckbox;
		}

		public Button getHOOKCheckbox() {
			return HOOKCheckbox;
		}

		public Button getINFOALLCheckbox() {
			return INFOALLCheckbox;
		}

		public Button getINFOCheckbox() {
			return INFOCheckbox;
		}

		public Button getINFONONECheckbox() {
			return INFONONECheckbox;
		}

		public Button getINITCheckbox() {
			return INITCheckbox;
		}

		public Button getLANCheckbox() {
			return LANCheckbox;
		}

		public Button getLINECheckbox() {
			return LINECheckbox;
		}

		public Button getPARCheckbox() {
			return PARCheckbox;
		}

		public Button getPARMCheckbox() {
			return PARMCheckbox;
		}

		public Button getPATHCheckbox() {
			return PATHCheckbox;
		}

		public Button getPORCheckbox() {
			return PORCheckbox;
		}

		public Button getPORTCheckbox() {
			return PORTCheckbox;
		}

		public Button getPPCCheckbox() {
			return PPCCheckbox;
		}

		public Button getPPCHECKCheckbox() {
			return PPCHECKCheckbox;
		}

		public Button getPPTCheckbox() {
			return PPTCheckbox;
		}

		public Button getPPTRACECheckbox() {
			return PPTRACECheckbox;
		}

		public Button getREACheckbox() {
			return REACheckbox;
		}

		public Button getRETCheckbox() {
			return RETCheckbox;
		}

		public Button getSYMCheckbox() {
			return SYMCheckbox;
		}

		public Button getTESTCheckbox() {
			return TESTCheckbox;
		}

		public Button getTRDCheckbox() {
			return TRDCheckbox;
		}

		public Button getTRUNCCheckbox() {
			return TRUNCCheckbox;
		}

		public Button getUNDCheckbox() {
			return UNDCheckbox;
		}

		public Button getUSECheckbox() {
			return USECheckbox;
		}

		public Button getVFTCheckbox() {
			return VFTCheckbox;
		}
        
        /**
         * Recomputes enabled states and reapplies ALL or NONE from the current selections.
         * setEnabled(true) calls it. Because setSelection in code raises no listener, it is the
         * way to bring dependent boxes into line after selections are set programmatically.
         */
        public void validateEnableState()
        {
    		if (TPFCorePlugin.DEBUG) // debug
    			TPFCorePlugin.writeTrace(getClass().getName(),
    				" entered validateEnableState()", 300, thread); //$NON-NLS-1$
        	
        	// Only a TPFFile resource gets the extension rules. A null resource, or any other
        	// resource type, takes the else branch, where both diagnostic families follow their
        	// masters.
        	if (resource instanceof TPFFile)
        	{
        		// Both comparisons call equalsIgnoreCase on ext, so ext must not be null. An
        		// extension other than c or cpp matches neither branch, and then only the debug
        		// family is updated below.
        		String ext = ((TPFFile)resource).getFileExtension();
				if ( ext.equalsIgnoreCase("cpp")) 	//$NON-NLS-1$
				{
					// For a cpp file the CHECKOUT family is shut off completely: the master is
					// unchecked and disabled, and the sub-options, ALL and NONE are disabled but
					// keep their checked states.
					CHECKOUTCheckbox.setSelection(false);
					CHECKOUTCheckbox.setEnabled(false);
					CHECKOUTCheckboxEnable(false);
					// INFO sub-options follow the INFO master, and then ALL or NONE is reapplied
					// to them.
					INFOCheckboxEnable(INFOCheckbox.getSelection());
					// ALL is tested before NONE. If both are checked, for example from restored
					// values, the ALL block checks every sub-option and clears NONE, so the NONE
					// block then sees false and ALL wins.
					if (INFOALLCheckbox.getSelection())
					{
						INFOCheckboxSelect(true);
						INFONONECheckbox.setSelection(false);
					}
					if (INFONONECheckbox.getSelection())
					{
						INFOCheckboxSelect(false);
						INFOALLCheckbox.setSelection(false);
					}
				}
				// Mirror of the cpp case for a c file: INFO is unchecked and disabled, and
				// CHECKOUT follows its master. The two tests are separate ifs, but an extension
				// can equal at most one of them.
				if ( ext.equalsIgnoreCase("c")) 	//$NON-NLS-1$
				{
					INFOCheckbox.setSelection(false);
					INFOCheckbox.setEnabled(false);
					INFOCheckboxEnable(false);
					CHECKOUTCheckboxEnable(CHECKOUTCheckbox.getSelection());
					if (CHECKOUTALLCheckbox.getSelection())
					{
						CHECKOUTCheckboxSelect(true);
						CHECKOUTNONECheckbox.setSelection(false);
					}
					if (CHECKOUTNONECheckbox.getSelection())
					{
						CHECKOUTCheckboxSelect(false);
						CHECKOUTALLCheckbox.setSelection(false);
					}
				}
        	}
        	else
        	{
				// General case: both families are enabled from their masters and ALL or NONE is
				// reapplied, with ALL taking precedence exactly as in the cpp branch.
				CHECKOUTCheckboxEnable(CHECKOUTCheckbox.getSelection());
				if (CHECKOUTALLCheckbox.getSelection())
				{
					CHECKOUTCheckboxSelect(true);
					CHECKOUTNONECheckbox.setSelection(false);
				}
				if (CHECKOUTNONECheckbox.getSelection())
				{
					CHECKOUTCheckboxSelect(false);
					CHECKOUTALLCheckbox.setSelection(false);
				}

				INFOCheckboxEnable(INFOCheckbox.getSelection());
				if (INFOALLCheckbox.getSelection())
				{
					INFOCheckboxSelect(true);
					INFONONECheckbox.setSelection(false);
				}
				if (INFONONECheckbox.getSelection())
				{
					INFOCheckboxSelect(false);
					INFOALLCheckbox.setSelection(false);
				}
        	}
        	// Runs on every path, so the debug sub-options always follow TEST whatever the
        	// resource is.
        	DEBUGCheckboxEnable(TESTCheckbox.getSelection());
    		if (TPFCorePlugin.DEBUG) // debug
    			TPFCorePlugin.writeTrace(getClass().getName(),
    				" exiting validateEnableState()", 300, thread); //$NON-NLS-1$
        	
        }
        
	    /**
         * @see IEnabledComposite#setEnabled(boolean)
         */
        public void setEnabled(boolean enabled)
        {
	        // This local array shadows the list field and holds entryTable's direct children.
	        // entryTable must already exist, so createControl has to come first.
	        Control[] list = entryTable.getChildren();
	        for (int i = 0; i < list.length; i++) 
	        {
	            // Group is a Composite subclass, so this descends into the diagnostic and debug
	            // groups and their inner composites to reach every checkbox.
	            if (list[i] instanceof Composite) 
	            {
	                // recursively handle Composites
	                setEnabledHelper((Composite)list[i], enabled);
	            }
	            // the listed widget may not be a Composite
	            list[i].setEnabled(enabled);
	        }
	        
	        // Enabling switches on every box, including sub-options whose master is unchecked.
	        // validateEnableState then disables those again, so it must run after the loop.
	        // Disabling needs no such correction because every box is already off.
	        if (enabled)
	        {
	        	validateEnableState();
	        }
        }
        
        /**
         * Recursively enable Composites and their children.
         * 
         * @param control Composite to be set enabled/disabled.
         * @param enabled
         */
        private void setEnabledHelper(Composite control, boolean enabled)
        {
            // Goes depth first, setting each composite's children before the composite itself.
            // Every control receives the same value, so the order does not change the outcome.
            Control[] list = control.getChildren();
            for (int i = 0; i < list.length; i++) 
            {
                if (list[i] instanceof Composite) 
                {
                    // recursively handle Composites
                    setEnabledHelper((Composite)list[i], enabled);
                }
                // the listed widget may not be a Composite
                list[i].setEnabled(enabled);
            }
        }
        
 
}
