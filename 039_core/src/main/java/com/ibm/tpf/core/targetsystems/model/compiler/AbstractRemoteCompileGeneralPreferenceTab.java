/*
 * Builds and manages an SWT preference pane of general remote-compile options: file paths,
 * preprocessor switches, sequence numbering and object-code flags. createControl must run first.
 * It lays out four groups, wires the listeners that enable dependent fields, and records the
 * widgets in the list Vector as named Item or ItemWithArray entries. The last_ fields hold a
 * snapshot that isChanged compares against; it flags changed text items and refreshes the snapshot
 * through saveToLastValues. Browse-button selections open remote browse dialogs here, every event
 * the pane listens to is then passed on to the container listener, and subclasses supply the
 * validator that verifyPageContents delegates to.
 */
package com.ibm.tpf.core.targetsystems.model.compiler;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.util.BrowseUtil;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Shows the general preferences for when you click on remote compile general preferences
 * 
 */
public abstract class AbstractRemoteCompileGeneralPreferenceTab implements Listener, IEnabledComposite, ISubstitutableComposite, IRemoteCompileGeneralPreferenceTab
{
	/**
	 * Receives every event this pane handles in handleEvent, after local processing; it is
	 * dereferenced without a check, so it must be non-null by the time any listened-to event
	 * arrives.
	 */
	private Listener container;
	protected Shell shell;
	/**
	 * Shared substitution engine used by substituteVariables to expand variables in the text
	 * fields against a selection.
	 */
	private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();

	/**
	 * Root composite returned by createControl; setEnabled walks its children, so setEnabled must
	 * not run before createControl.
	 */
	protected Composite entryTable;

	protected Text outputFileNameText;
	/**
	 * Each array_ field holds the object array attached to its text field's ItemWithArray: element
	 * 0 is a Boolean change flag that isChanged sets to TRUE, element 1 starts null.
	 */
	protected Object[] array_outputFileNameText;
	protected Button outputFileNameBrowseButton;

	protected Text includePathText;
	protected Object[] array_includePathText;
	protected Button includePathBrowseButton;

	protected Text systemIncludePathText;
	protected Object[] array_systemIncludePathText;
	protected Button systemIncludePathBrowseButton;

	/**
	 * Private, so subclasses reach this checkbox and the location widgets only through the getters
	 * or the item list.
	 */
	private Button TEMPINCCheckbox;
	private Text locationText;
	private Object[] array_locationText;
	private Button locationBrowseButton;

	protected Text DEFINEMacrosText;
	protected Object[] array_DEFINEMacrosText;

	protected Button PPONLYCheckbox;
	protected Text PPONLYFilenameText;
	protected Object[] array_PPONLYFilenameText;

	private Button SEQNUMBERCheckbox;
	private Button SEQNUMBERVersionCheckbox;
	/**
	 * This and the last_ block below keep the values from the latest saveToLastValues or
	 * substituteVariables call. Strings start empty and booleans false, so before the first
	 * snapshot any non-empty text or checked box reads as a change.
	 */
	private boolean last_SEQNUMBERVersionCheckbox;
	private Text seqMText;
	private Text seqNText;

	protected Button CSECTCheckbox;
	protected Text CSECTText;

	protected Button DLLCheckbox;
	protected Button CALLBACKANYCheckbox;

	protected Button EXPORTALLCheckbox;
	protected Button LONGNAMECheckbox;
	protected Button RENTCheckbox;
	protected Button STARTCheckbox;

	protected Button OPTIMIZECheckbox;
	protected Combo LevelCombo;

	protected String last_outputFileNameText = ""; //$NON-NLS-1$
	protected String last_includePathText = ""; //$NON-NLS-1$
	protected String last_systemIncludePathText = ""; //$NON-NLS-1$
	private boolean last_TEMPINCCheckbox;
	private String last_locationText = ""; //$NON-NLS-1$
	protected String last_DEFINEMacrosText = ""; //$NON-NLS-1$
	protected boolean last_PPONLYCheckbox;
	protected String last_PPONLYFilenameText = ""; //$NON-NLS-1$
	private boolean last_SEQNUMBERCheckbox;
	private String last_seqMText = ""; //$NON-NLS-1$
	private String last_seqNText = ""; //$NON-NLS-1$
	private boolean last_CSECTCheckbox;
	private String last_CSECTText = ""; //$NON-NLS-1$
	private boolean last_DLLCheckbox;
	private boolean last_CALLBACKANYCheckbox;
	private boolean last_EXPORTALLCheckbox;
	private boolean last_LONGNAMECheckbox;
	private boolean last_RENTCheckbox;
	private boolean last_STARTCheckbox;
	private boolean last_OPTIMIZECheckbox;
	private String last_LevelCombo = ""; //$NON-NLS-1$
	
	
	/**
	 * Fetched once in the constructor; when it is null, verifyPageContents performs no validation.
	 */
	private IRemoteCompileGeneralValidator validator;
	
	/**
	 * Registered items in creation order: the six flagged text fields, the M and N sequence
	 * fields, the CSECT text, the level combo, and finally one entry holding all checkboxes.
	 */
	private Vector list; //list of items on this pane
	/**
	 * Pane identifier returned by getID; set to a fixed default string when the constructor
	 * receives null.
	 */
	private String ID; //id of this pane
	
	/**
	 * Static, so each construction overwrites it for all instances with the newest instance's
	 * class name.
	 */
	public static String TRACEPREFIX = null;
	/**
	 * Thread that constructed the pane, passed to every trace call.
	 */
	protected Thread thread= null;
	  
    private ViewerFilter _viewerFilter; 

	/**
	 * Width hint in pixels applied to the level combo's GridData.
	 */
	protected static final int DEFAULT_COMBO_WIDTH = 30;
	
	
	/**
	 * Prepares state only; no widgets exist until createControl is called.
	 */
	public AbstractRemoteCompileGeneralPreferenceTab(Listener container, String id)
	{
	    TRACEPREFIX =new String(": " + getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
        thread= Thread.currentThread();

        if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), " entered RemoteCompileGeneralPreferenceTab(Listener container)", 300, thread);//$NON-NLS-1$        
	   
        // Runs before container and list are assigned and before the subclass's own field
        // initializers, so the subclass implementation must not rely on them or call the addTo
        // methods, which would hit a null list.
        this.validator = getRemoteCompileValidator();
		this.container = container;
		list=new Vector();
		if(id!=null)
		    ID=id; 
		else 
		    ID="com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral";   //$NON-NLS-1$
		
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), " exiting RemoteCompileGeneralPreferenceTab(Listener container)", 300, thread);//$NON-NLS-1$
	}
	
    protected abstract IRemoteCompileGeneralValidator getRemoteCompileValidator();
 
	
	/**
	 * Builds the pane under parent and returns the root composite. The four group methods must run
	 * before addButtonList, because it reads the checkbox fields they assign; called earlier, the
	 * button array would hold nulls.
	 */
	public Control createControl(Composite parent)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), " entered createControl(Composite parent)", 300, thread);//$NON-NLS-1$

		// Kept for the browse dialogs opened in handleSelection.
		shell = parent.getShell();
		entryTable = CommonControls.createComposite(parent);
		    
		createFileManagementGroup(entryTable);
		createPreprocessorGroup(entryTable);
		createSourceCodeControlGroup(entryTable);
		createObjectCodeControlGroup(entryTable);

		addButtonList();
		
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), " exiting createControl(Composite parent)", 300, thread);//$NON-NLS-1$
	    return entryTable;
	}
	
	/**
	 * Registers all checkboxes as a single Item holding an array rather than one item per button;
	 * the array is built from the fields at call time, so a subclass that skips a group leaves
	 * null entries in its buttons' places.
	 */
	protected void addButtonList()
	{
		//add each Button to the the list, even if the Button is null
	    Button[] genButtons={TEMPINCCheckbox, PPONLYCheckbox, SEQNUMBERCheckbox, SEQNUMBERVersionCheckbox, CSECTCheckbox,
	    				DLLCheckbox,CALLBACKANYCheckbox,EXPORTALLCheckbox,LONGNAMECheckbox,RENTCheckbox,STARTCheckbox,OPTIMIZECheckbox} ;
	    addToList("Compile_Buttons_General", genButtons); //$NON-NLS-1$
		
	}
	
	
	/**
	 * Lays out a four-column group: three rows of label, text spanning two cells and Browse
	 * button, then a row of TEMPINC checkbox, label, one-cell location text and its Browse button.
	 */
	protected void createFileManagementGroup(Composite parent)
	{
	    if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), " entered createFileManagementGroup(Composite parent)", 300, thread);//$NON-NLS-1$
	    
	    Group fileManagementGroup = CommonControls.createGroup(parent, 
	    													   TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.File_Management_2"), //$NON-NLS-1$
	    													   4);

		CommonControls.createLabel(fileManagementGroup, 
								   TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Output_filename__3")); //$NON-NLS-1$
	    outputFileNameText = CommonControls.createTextField(fileManagementGroup, 2);
	    // The flag array travels with the item; isChanged later sets element 0 to TRUE when this
	    // field differs from its snapshot.
	    Object[] outputFileNameArray={new Boolean(false), null}; 
	    array_outputFileNameText=outputFileNameArray;
	    addWithArrayToList("Compile_Text_Output_Filename", outputFileNameText, array_outputFileNameText); //$NON-NLS-1$
	    outputFileNameBrowseButton = createBrowseButton(fileManagementGroup);

		CommonControls.createLabel(fileManagementGroup, 
								   TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Include_path__5")); //$NON-NLS-1$
	    includePathText = CommonControls.createTextField(fileManagementGroup, 2);
	    Object[] includePathArray={new Boolean(false), null};
	    array_includePathText=includePathArray;
	    addWithArrayToList("Compile_Text_Include_Path", includePathText, array_includePathText); //$NON-NLS-1$
	    includePathBrowseButton = createBrowseButton(fileManagementGroup);
			
		CommonControls.createLabel(fileManagementGroup, 
			   	TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.System_include_path__7")); //$NON-NLS-1$
		systemIncludePathText = CommonControls.createTextField(fileManagementGroup, 2);
		Object[] systemIncludePathArray={new Boolean(false), null};
		array_systemIncludePathText=systemIncludePathArray;
		addWithArrayToList("Compile_Text_System_Include_Path", systemIncludePathText, array_systemIncludePathText); //$NON-NLS-1$
		systemIncludePathBrowseButton = createBrowseButton(fileManagementGroup);

	    TEMPINCCheckbox = 
	    	CommonControls.createCheckbox(fileManagementGroup, 
	    								  TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.TEMPINC_9")); //$NON-NLS-1$
	    
	    // Toggling TEMPINC enables or disables the location text and its Browse button together;
	    // the listener reads locationText only when clicked, so the field may be assigned further
	    // down.
	    TEMPINCCheckbox.addSelectionListener(new SelectionAdapter()
	    {
	    	public void widgetSelected(SelectionEvent event)
	    	{
	    		locationText.setEnabled(TEMPINCCheckbox.getSelection());
	    		locationBrowseButton.setEnabled(TEMPINCCheckbox.getSelection());
	    	}
	    });
	    
	    // Checkboxes carry their item name as widget data, whereas text fields registered through
	    // addWithArrayToList carry the ItemWithArray itself.
	    TEMPINCCheckbox.setData("Compile_Button_TEMPINC"); //$NON-NLS-1$
	    
		CommonControls.createLabel(fileManagementGroup, 
								   TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Location__10")); //$NON-NLS-1$
	    locationText = CommonControls.createTextField(fileManagementGroup, 1);
	    Object[] locationArray={new Boolean(false), null};
	    array_locationText=locationArray;
	    addWithArrayToList("Compile_Text_Location", locationText, array_locationText); //$NON-NLS-1$
	    locationBrowseButton = createBrowseButton(fileManagementGroup);
	    if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), " exiting createFileManagementGroup(Composite parent)", 300, thread);//$NON-NLS-1$
	}
	
	/**
	 * add this item to the tab item list
	 */
	protected void addWithArrayToList(String name, Object widget, Object[] array)
	{
		// widget must be an SWT Widget or the cast below throws ClassCastException. Storing the
		// item as widget data is what lets isChanged reach the change flag from the text field
		// alone.
		ItemWithArray item=new ItemWithArray(name, widget, array);
		((Widget)widget).setData(item);
		list.add(item);
	}
  
	/**
	 * Three-column group: DEFINE label plus a text spanning two cells, then the PPONLY checkbox, a
	 * label and a one-cell filename text that the checkbox enables.
	 */
	protected void createPreprocessorGroup(Composite parent)
	{
	    if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), " entered createPreprocessorGroup(Composite parent)", 300, thread);//$NON-NLS-1$
	    Group preprocessorGroup = CommonControls.createGroup(parent, 
	    													 TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Preprocessor_12"), //$NON-NLS-1$
	    													 3);

		CommonControls.createLabel(preprocessorGroup, 
								   TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.DEFINE_(macros)__13")); //$NON-NLS-1$
	    DEFINEMacrosText = CommonControls.createTextField(preprocessorGroup, 2);
	    Object[] defineMacrosArray={new Boolean(false), null}; 
	    array_DEFINEMacrosText=defineMacrosArray;
	    addWithArrayToList("Compile_Text_Define_Macros", DEFINEMacrosText, array_DEFINEMacrosText); //$NON-NLS-1$

		PPONLYCheckbox = CommonControls.createCheckbox(preprocessorGroup, 
													   TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.PPONLY_14")); //$NON-NLS-1$	    
	    // The filename field is usable only while PPONLY is checked.
	    PPONLYCheckbox.addSelectionListener(new SelectionAdapter()
	    {
	    	public void widgetSelected(SelectionEvent event)
	    	{
	    		PPONLYFilenameText.setEnabled(PPONLYCheckbox.getSelection());
	    	}
	    });

	    PPONLYCheckbox.setData("Compile_Button_PPONLY"); //$NON-NLS-1$	    

		CommonControls.createLabel(preprocessorGroup, 
								   TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Filename__15")); //$NON-NLS-1$
	    PPONLYFilenameText = CommonControls.createTextField(preprocessorGroup, 1);
	    Object[] ppOnlyFilenameArray={new Boolean(false), null}; 
	    array_PPONLYFilenameText=ppOnlyFilenameArray;
	    addWithArrayToList("Compile_Text_PPONLY_Filename", PPONLYFilenameText, array_PPONLYFilenameText); //$NON-NLS-1$
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), " exiting createPreprocessorGroup(Composite parent)", 300, thread);//$NON-NLS-1$
	}
	
	/**
	 * Three-column group holding the SEQNUMBER checkbox, a row-layout composite with the M and N
	 * text fields, and the version checkbox.
	 */
	protected void createSourceCodeControlGroup(Composite parent)
	{
	    if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), " entered createSourceCodeControlGroup(Composite parent)", 300, thread);//$NON-NLS-1$
		Group sourceCodeControlGroup = CommonControls.createGroup(parent, 
																  TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Source_Code_Control_16"), //$NON-NLS-1$
																  3);

		SEQNUMBERCheckbox = 
			CommonControls.createCheckbox(sourceCodeControlGroup, 
										  TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.SEQ_NUMBER_17") + //$NON-NLS-1$
										  "   " + //$NON-NLS-1$
										  TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.SEQ_MN_18"));	    //$NON-NLS-1$
		
	    // Toggling SEQNUMBER enables or disables both sequence fields and the version checkbox
	    // together.
	    SEQNUMBERCheckbox.addSelectionListener(new SelectionAdapter()
	    {
	    	public void widgetSelected(SelectionEvent event)
	    	{
	    		seqMText.setEnabled(SEQNUMBERCheckbox.getSelection());
	    		seqNText.setEnabled(SEQNUMBERCheckbox.getSelection());
	    		SEQNUMBERVersionCheckbox.setEnabled(SEQNUMBERCheckbox.getSelection());
	    	}
	    });	    
	    
	    SEQNUMBERCheckbox.setData("Compile_Button_SEQNUMBER"); //$NON-NLS-1$		    
	    
	    // Nested row composite so the two 60 by 15 pixel fields share one grid cell.
	    Composite MNComposite = new Composite(sourceCodeControlGroup, SWT.NONE);
	    MNComposite.setLayout(new RowLayout());
	        
	    seqMText = new Text(MNComposite, SWT.BORDER);
	    seqMText.setLayoutData(new RowData(60, 15));
	    // Modify events from the sequence fields reach handleEvent only to be forwarded to the
	    // container, since handleEvent acts locally on Selection alone.
	    seqMText.addListener(SWT.Modify, this);
	    
	    // Created between the two text fields, yet it lands in the group's third cell while
	    // seqNText joins seqMText inside the row composite, so the visible order is checkbox, M,
	    // N, version.
	    SEQNUMBERVersionCheckbox = 
	    	CommonControls.createCheckbox(sourceCodeControlGroup, 
	    								  TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.SEQ_VERSION"));    //$NON-NLS-1$
	    SEQNUMBERVersionCheckbox.setData("Compile_Button_SEQNUMBER_VERSION"); //$NON-NLS-1$
	    addToList("Compile_Text_SEQ_M", seqMText); //$NON-NLS-1$
	    
	    seqNText = new Text(MNComposite, SWT.BORDER);
	    seqNText.setLayoutData(new RowData(60, 15));
	    seqNText.addListener(SWT.Modify, this);
	    addToList("Compile_Text_SEQ_N", seqNText); //$NON-NLS-1$
	    
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), " exiting createSourceCodeControlGroup(Composite parent)", 300, thread);//$NON-NLS-1$
	}
    
	/**
	 * Four-column group: EXPORTALL, LONGNAME, RENT and START, then CSECT, DLL and OPTIMIZE with a
	 * blank spacer, then the dependents CSECT text, CALLBACKANY and the level composite, each
	 * indented 20 pixels and created in the same order as their controlling checkboxes.
	 */
	protected void createObjectCodeControlGroup(Composite parent)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), " entered createObjectCodeControlGroup(Composite parent)", 300, thread);//$NON-NLS-1$
		
	    Group objectCodeControlGroup = CommonControls.createGroup(parent, 
	    														  TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Object_Code_Control_19"), //$NON-NLS-1$
	    														  4);	    

		EXPORTALLCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, 
														  TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.EXPORTALL_20"));	    //$NON-NLS-1$
		
	    EXPORTALLCheckbox.setData("Compile_Button_EXPORTALL"); //$NON-NLS-1$	    	    
	    
		LONGNAMECheckbox = CommonControls.createCheckbox(objectCodeControlGroup, 
														 TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.LONGNAME_21"));    //$NON-NLS-1$
		LONGNAMECheckbox.setData("Compile_Button_LONGNAME"); //$NON-NLS-1$
		
		RENTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, 
													 TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.RENT_22"));	    //$NON-NLS-1$
		RENTCheckbox.setData("Compile_Button_RENT"); //$NON-NLS-1$

		STARTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, 
													  TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.START_23"));	    //$NON-NLS-1$
	    STARTCheckbox.setData("Compile_Button_START"); //$NON-NLS-1$
	    
		CSECTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, 
													  TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.CSECT_24"));	    //$NON-NLS-1$	    
	    // The CSECT name field is usable only while CSECT is checked.
	    CSECTCheckbox.addSelectionListener(new SelectionAdapter()
	    {
	    	public void widgetSelected(SelectionEvent event)
	    	{
	    		CSECTText.setEnabled(CSECTCheckbox.getSelection());
	    	}
	    });	   	    	    
	    CSECTCheckbox.setData("Compile_Button_CSECT"); //$NON-NLS-1$	    	    

	    DLLCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, 
	    															   TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.DLL_25"));	    //$NON-NLS-1$
	    // CALLBACKANY can be changed only while DLL is checked.
	    DLLCheckbox.addSelectionListener(new SelectionAdapter()
	    {
	    	public void widgetSelected(SelectionEvent event)
	    	{
	    		CALLBACKANYCheckbox.setEnabled(DLLCheckbox.getSelection());
	    	}
	    });	   	    	    
	    DLLCheckbox.setData("Compile_Button_DLL"); //$NON-NLS-1$	    	    
	    
	    OPTIMIZECheckbox = CommonControls.createCheckbox(objectCodeControlGroup, 
																		TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.OPTIMIZE_26"));	    //$NON-NLS-1$
	    // The level combo is usable only while OPTIMIZE is checked.
	    OPTIMIZECheckbox.addSelectionListener(new SelectionAdapter()
	    {
	    	public void widgetSelected(SelectionEvent event)
	    	{
	    		LevelCombo.setEnabled(OPTIMIZECheckbox.getSelection());
	    	}
	    });	   	    	    	    
	    OPTIMIZECheckbox.setData("Compile_Button_OPTIMIZE"); //$NON-NLS-1$	    	    
	    
	    
		// Spacer that fills the cell after OPTIMIZE, so CSECTText starts the next row in the first
		// column.
		new Label(objectCodeControlGroup, SWT.NONE);

		CSECTText = new Text(objectCodeControlGroup, SWT.BORDER);
	    addToList("Compile_Text_CSECT", CSECTText); //$NON-NLS-1$

	    GridData gridData = new GridData();
	    gridData.horizontalIndent = 20;
	    CSECTText.setLayoutData(gridData);	    
	    
		
		CALLBACKANYCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, 
															TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.CALLBACKANY_27"));	    //$NON-NLS-1$

		CommonControls.indent(CALLBACKANYCheckbox, 20);
		CALLBACKANYCheckbox.setData("Compile_Button_CALLBACKANY"); //$NON-NLS-1$
		
		
		Composite optimizeComposite = new Composite(objectCodeControlGroup, SWT.NONE);

		gridData = new GridData();
		gridData.horizontalIndent = 20;
		optimizeComposite.setLayoutData(gridData);

        GridLayout optimizeCompositeFillLayout = new GridLayout();
		optimizeComposite.setLayout(optimizeCompositeFillLayout);
    
	    Label LevelLabel =
	    	CommonControls.createLabel(optimizeComposite, 
	    							   TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Level_28"));	    //$NON-NLS-1$
	 
	    CommonControls.indent(LevelLabel, 20);
	    
		// The cast below assumes createCombo gave the combo GridData layout data; the width hint
		// then narrows it to DEFAULT_COMBO_WIDTH.
		LevelCombo = CommonControls.createCombo(optimizeComposite, true);
	    gridData = (GridData)LevelCombo.getLayoutData();
	    gridData.widthHint = DEFAULT_COMBO_WIDTH;
		// Each level label gets one trailing space appended, so the items differ from the raw
		// message strings by that space.
		LevelCombo.setItems(new String[] {TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.0_29") + " ", //$NON-NLS-1$ //$NON-NLS-2$
									 	  TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.1_30") + " ", //$NON-NLS-1$ //$NON-NLS-2$
									 	  TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.2_31") + " "});    //$NON-NLS-1$ //$NON-NLS-2$
		// Must come after setItems: addComboToList snapshots the items present at call time, so
		// calling it earlier would record an empty list.
		addComboToList("Compile_Combo_Level", LevelCombo); //$NON-NLS-1$	    
	    if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), " exiting createObjectCodeControlGroup(Composite parent)", 300, thread);//$NON-NLS-1$	    	    
	}
	  
	/**
	 * Registers this pane as the Selection listener, so clicks reach handleSelection, which picks
	 * the action by comparing the widget with the browse button fields.
	 */
	protected Button createBrowseButton(Composite parent)
	{
		Button button = new Button(parent, SWT.PUSH);
		button.setText(TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Browse..._6")); //$NON-NLS-1$
		button.addListener(SWT.Selection, this);
		return button;
	}
	
	 /**
     * Same as addToList except that we pass it the items with contents of this combo box
     */
    protected void addComboToList(String name, Combo combo)
	{
		// Copies the current items into a Vector that becomes the single element of the item's
		// array; unlike addWithArrayToList, the combo's widget data is left untouched.
		Vector initial=new Vector();
		for(int i=0 ; i<combo.getItemCount(); i++)
		{
			initial.add(combo.getItem(i));
		}
		Object[] objects={initial};
		ItemWithArray item=new ItemWithArray(name, (Object)combo, objects);
		list.add(item);
	}
	
	/**
	 * add this item to the tab item list
	 */
	protected void addToList(String name, Object txt)
	{
	    if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), " entered addToList(String string, Object txt)", 300, thread);//$NON-NLS-1$
		// Plain item with no array, used for widgets that isChanged tracks only through the
		// snapshot fields.
		Item item=new Item(name, txt);
		list.add(item);
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), " exiting addToList(String string, Object txt)", 300, thread);//$NON-NLS-1$
	}
	/**
	 * Copies the current widget states into the last_ fields. The first three texts and
	 * DEFINEMacrosText are read without null checks, so createControl must have run; the other
	 * widgets are guarded and may be null.
	 */
	public void saveToLastValues()
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), " entered saveToLastValues ()", 300, thread);//$NON-NLS-1$

		last_outputFileNameText = outputFileNameText.getText();
		last_includePathText = includePathText.getText();
		last_systemIncludePathText = systemIncludePathText.getText();
		if (TEMPINCCheckbox!=null) last_TEMPINCCheckbox = TEMPINCCheckbox.getSelection();
		if (locationText!=null) last_locationText = locationText.getText(); 
		last_DEFINEMacrosText = DEFINEMacrosText.getText();
		if (PPONLYCheckbox!=null) last_PPONLYCheckbox = PPONLYCheckbox.getSelection();
		if (PPONLYFilenameText!=null) last_PPONLYFilenameText = PPONLYFilenameText.getText();
		if (SEQNUMBERCheckbox!=null) last_SEQNUMBERCheckbox = SEQNUMBERCheckbox.getSelection();
		if (SEQNUMBERVersionCheckbox!=null) last_SEQNUMBERVersionCheckbox = SEQNUMBERVersionCheckbox.getSelection(); 
		if (seqMText!=null) last_seqMText = seqMText.getText();
		if (seqNText!=null) last_seqNText = seqNText.getText();
		if (CSECTCheckbox!=null) last_CSECTCheckbox = CSECTCheckbox.getSelection();
		if (CSECTText!=null) last_CSECTText = CSECTText.getText();
		if (DLLCheckbox!=null) last_DLLCheckbox = DLLCheckbox.getSelection();
		if (CALLBACKANYCheckbox!=null) last_CALLBACKANYCheckbox = CALLBACKANYCheckbox.getSelection();
		if (EXPORTALLCheckbox!=null) last_EXPORTALLCheckbox = EXPORTALLCheckbox.getSelection();
		if (LONGNAMECheckbox!=null) last_LONGNAMECheckbox = LONGNAMECheckbox.getSelection();
		if (RENTCheckbox!=null) last_RENTCheckbox = RENTCheckbox.getSelection();
		if (STARTCheckbox!=null) last_STARTCheckbox = STARTCheckbox.getSelection();
		if (OPTIMIZECheckbox!=null) last_OPTIMIZECheckbox = OPTIMIZECheckbox.getSelection();
		if (LevelCombo!=null) last_LevelCombo = LevelCombo.getText();
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), " exiting saveToLastValues ()", 300, thread);//$NON-NLS-1$
	}
	
	/**
	 * Check to see if any of the fields have changed.
	 */
	public boolean isChanged()
	{		
		// All six flag-carrying text fields are checked before any return, so every changed one
		// gets array[0] set to TRUE; nothing here resets a flag to false.
		boolean changed = false;
		Boolean TRUE = new Boolean(true);
		Object[] array;
		
		// Example: snapshot "" and includePathText now "/a": the include item's flag becomes TRUE,
		// changed is true, the snapshot is refreshed to "/a", and a second call returns false
		// unless something else changed.
		if (last_outputFileNameText.equals(outputFileNameText.getText())==false)
		{
			array=((ItemWithArray)outputFileNameText.getData()).getObjArray();
			array[0]=TRUE;
			changed = true;
		}

		if (last_includePathText.equals(includePathText.getText())==false)
		{
			array=((ItemWithArray)includePathText.getData()).getObjArray();
			array[0]=TRUE;
			changed = true;
		}
		  
		if (last_systemIncludePathText.equals(systemIncludePathText.getText())==false)
		{
			array=((ItemWithArray)systemIncludePathText.getData()).getObjArray();
			array[0]=TRUE;
			changed = true;
		}
					    
		if (locationText!=null && last_locationText.equals(locationText.getText())==false)
		{
			array=((ItemWithArray)locationText.getData()).getObjArray();
			array[0]=TRUE;
			changed = true;
		}		    
		
		if (last_DEFINEMacrosText.equals(DEFINEMacrosText.getText())==false) 
		{
			array=((ItemWithArray)DEFINEMacrosText.getData()).getObjArray();
			array[0]=TRUE;
			changed = true;
		}

		// locationText and PPONLYFilenameText are checked for null before use; the other four
		// flagged fields are expected to exist.
		if (PPONLYFilenameText!=null && last_PPONLYFilenameText.equals(PPONLYFilenameText.getText())==false) 
		{
			array=((ItemWithArray)PPONLYFilenameText.getData()).getObjArray();
			array[0]=TRUE;
			changed = true;
		}
		
		// Refreshing the snapshot here means each edit is reported once; a true result is consumed
		// by the call that receives it.
		if(changed)
		{
			saveToLastValues();
			return true;
		}
		
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), " entered isChanged()", 300, thread); //$NON-NLS-1$

		// From here each remaining widget is compared without setting any flag, and the first
		// difference refreshes the whole snapshot and returns, so differences further down are
		// absorbed into that snapshot without being reported separately.
		if (TEMPINCCheckbox!=null && last_TEMPINCCheckbox != TEMPINCCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}
		
		if (PPONLYCheckbox!=null && last_PPONLYCheckbox != PPONLYCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (SEQNUMBERCheckbox!=null && last_SEQNUMBERCheckbox != SEQNUMBERCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}
		
		if (SEQNUMBERVersionCheckbox != null && last_SEQNUMBERVersionCheckbox != SEQNUMBERVersionCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}
		
		if (seqMText!=null && last_seqMText.equals(seqMText.getText())==false) 
		{
			saveToLastValues();
			return true;
		}
		
		if (seqNText!=null && last_seqNText.equals(seqNText.getText())==false)
		{
			saveToLastValues();
			return true;
		}		    
		
		if (CSECTCheckbox!=null && last_CSECTCheckbox != CSECTCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (CSECTText!=null && last_CSECTText.equals(CSECTText.getText())==false)
		{
			saveToLastValues();
			return true;
		}
		
		if (DLLCheckbox!=null && last_DLLCheckbox != DLLCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (CALLBACKANYCheckbox!=null && last_CALLBACKANYCheckbox != CALLBACKANYCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}
		
		if (EXPORTALLCheckbox!=null && last_EXPORTALLCheckbox != EXPORTALLCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (LONGNAMECheckbox!=null && last_LONGNAMECheckbox != LONGNAMECheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (RENTCheckbox!=null && last_RENTCheckbox != RENTCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}
		
		if (STARTCheckbox!=null && last_STARTCheckbox != STARTCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}

		if (OPTIMIZECheckbox!=null && last_OPTIMIZECheckbox != OPTIMIZECheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}		
		
		if (LevelCombo!=null && last_LevelCombo.equals(LevelCombo.getText())==false)
		{
			saveToLastValues();
			return true;
		}		    		
		    	    
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), "exiting isChanged()", 300, thread); //$NON-NLS-1$	

		return false;
	}

	/**
	 * Delegates to the subclass validator, passing this pane; with no validator it returns null.
	 */
	public SystemMessage verifyPageContents()
	{
	    if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), " entered and exiting verifyPageContents()", 300, thread);//$NON-NLS-1$
		if( validator != null ) {
			return validator.validate(this);
		}
		else return null;
	}

	/**
	 * Selection events go to handleSelection first; then every event, whatever its type, is
	 * forwarded to the container.
	 */
	public void handleEvent(Event event)
	{	
		switch (event.type)
		{
			case SWT.Selection:
			{
				handleSelection(event);
				break;							
			}
		}
		container.handleEvent(event);
	}

	/**
	 * Chooses the browse action by widget identity; a selection from any other widget changes
	 * nothing here. The browse result is dereferenced, so it must be a non-null string, and an
	 * empty result leaves the field as it was.
	 */
	protected void handleSelection(Event event)
	{
		Widget widget = event.widget;

        String browsedValue = ""; //$NON-NLS-1$

		if (widget == outputFileNameBrowseButton)
		{
			// The output file may be an existing or a new file, offered with the object-file
			// filter group, and the choice replaces the field's text.
			FilterGroup object_file_group = new FilterGroup(TPFCoreAccessor.getString("Object.Files"), TPFCoreAccessor.getString("Object.Files.Extension")); //$NON-NLS-1$ //$NON-NLS-2$
			browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell, BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE, false, 
					  new FilterGroup[]{ object_file_group }, getViewerFilter());
		    if (browsedValue.length() > 0) outputFileNameText.setText(browsedValue);		
		}
		else if (widget == includePathBrowseButton || widget == systemIncludePathBrowseButton)
		{
		    Text text = null;
	
			if (widget == includePathBrowseButton) text = includePathText;
			else text = systemIncludePathText;
				
			String existingPath = text.getText();
					
	 		// Path-only browse shared by both include fields; the result is appended to the field
	 		// rather than replacing it.
	 		browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell, BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY, true, 
	 															   null, getViewerFilter());
	 				
	        if (browsedValue.length() > 0)
			{
				// Example: existing "/inc/a" plus browsed "/inc/b" gives "/inc/a, /inc/b"; with an
				// empty field the browsed path alone is stored.
				if (existingPath.length() > 0)
					text.setText(existingPath + ", " + browsedValue); //$NON-NLS-1$
	            else text.setText(browsedValue);		
			}
				
		}     
		else if (widget == locationBrowseButton)
		{	        
	 		// Location takes a single existing path and replaces the field's text.
	 		browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell, BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY, true,
	 														 null, getViewerFilter());
	 				
	        if (browsedValue.length() > 0) locationText.setText(browsedValue);	        	
	    }	
	}
	
	/**
	 * Return the viewer filter.
	 * @return ViewerFilter
	 */
	protected ViewerFilter getViewerFilter() {
		// Null until setViewerFilter is called; the value is passed straight to every browse
		// dialog.
		return _viewerFilter;
	}

	/**
	 * Set the viewer filter.
	 * @param viewerFilter The viewer filter to set.
	 */
	public void setViewerFilter(ViewerFilter viewerFilter) {
		_viewerFilter = viewerFilter;
	}

	
	public String getID()
	{
		return ID;
	}
	
	public Vector getList()
	{
		// Returns the live Vector itself, so callers see and can alter the pane's item list.
		return list;
	}

	public Button getCALLBACKANYCheckbox()
	{
		return CALLBACKANYCheckbox;
	}

	public Button getCSECTCheckbox()
	{
		return CSECTCheckbox;
	}

	public Text getCSECTText()
	{
		return CSECTText;
	}

	public Text getDEFINEMacrosText()
	{
		return DEFINEMacrosText;
	}

	public Button getDLLCheckbox()
	{
		return DLLCheckbox;
	}

	public Button getEXPORTALLCheckbox()
	{
		return EXPORTALLCheckbox;
	}

	public Text getIncludePathText()
	{
		return includePathText;
	}

	public Combo getLevelCombo()
	{
		return LevelCombo;
	}

	public Text getLocationText()
	{
		return locationText;
	}

	public Button getLONGNAMECheckbox()
	{
		return LONGNAMECheckbox;
	}

	public Button getOPTIMIZECheckbox()
	{
		return OPTIMIZECheckbox;
	}

	public Text getOutputFileNameText()
	{
		return outputFileNameText;
	}

	public Button getPPONLYCheckbox()
	{
		return PPONLYCheckbox;
	}

	public Text getPPONLYFilenameText()
	{
		return PPONLYFilenameText;
	}

	public Button getRENTCheckbox()
	{
		return RENTCheckbox;
	}

	public Text getSeqMText()
	{
		return seqMText;
	}

	public Text getSeqNText()
	{
		return seqNText;
	}

	public Button getSEQNUMBERCheckbox()
	{
		return SEQNUMBERCheckbox;
	}

	public Button getSEQNUMBERVersionCheckbox()
	{
		return SEQNUMBERVersionCheckbox;
	}

	public Button getSTARTCheckbox()
	{
		return STARTCheckbox;
	}

	public Text getSystemIncludePathText()
	{
		return systemIncludePathText;
	}

	public Button getTEMPINCCheckbox()
	{
		return TEMPINCCheckbox;
	}

	/*
	 * @see IEnabledComposite#validateEnableState()
	 */
	public void validateEnableState()
	{
		// Reapplies the same dependent-enable rules as the checkbox listeners, for cases where
		// selections change without a selection event, such as SWT's setSelection, which fires
		// none. Each rule checks only its controlling checkbox for null, so the dependent widgets
		// must then exist.
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), " entered validateEnableState()", 300, thread); //$NON-NLS-1$
		
		if (TEMPINCCheckbox!=null)
		{
			locationText.setEnabled(TEMPINCCheckbox.getSelection());		
			locationBrowseButton.setEnabled(TEMPINCCheckbox.getSelection());
		}
		
		if (PPONLYCheckbox!=null) PPONLYFilenameText.setEnabled(PPONLYCheckbox.getSelection());
		
		if (SEQNUMBERCheckbox!=null)
		{
			seqMText.setEnabled(SEQNUMBERCheckbox.getSelection());
			seqNText.setEnabled(SEQNUMBERCheckbox.getSelection());
			SEQNUMBERVersionCheckbox.setEnabled(SEQNUMBERCheckbox.getSelection());
		}
		
		if (CSECTCheckbox!=null) CSECTText.setEnabled(CSECTCheckbox.getSelection());
		
		if (DLLCheckbox!=null) CALLBACKANYCheckbox.setEnabled(DLLCheckbox.getSelection());

		if (OPTIMIZECheckbox!=null) LevelCombo.setEnabled(OPTIMIZECheckbox.getSelection());
		
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), " exiting validateEnableState()", 300, thread); //$NON-NLS-1$
	}
	/*
	 * @see IEnabledComposite#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled)
	{
		// Enables or disables every descendant of the root composite; when enabling,
		// validateEnableState then disables dependents whose controlling checkbox is clear, since
		// the blanket pass would otherwise unlock, for example, the location field while TEMPINC
		// is unchecked.
		Control[] list = entryTable.getChildren();
		for (int i = 0; i < list.length; i++) { 
			if (list[i] instanceof Composite) {
				setEnabledHelper((Composite)list[i], enabled);
			}
			list[i].setEnabled(enabled);
		}
		if (enabled) {
			validateEnableState();
		}		
	}
	
	/**
	 * Depth-first: a composite's children are set before the composite itself.
	 */
	private void setEnabledHelper(Composite control, boolean enabled) {
		Control[] list = control.getChildren();
		for (int i = 0; i < list.length; i++) { 
			if (list[i] instanceof Composite) {
				setEnabledHelper((Composite)list[i], enabled);
			}
			list[i].setEnabled(enabled);
		}
	}
	

	/**
	 * Expands variables in the six flagged text fields against resource and writes each result
	 * back. Each last_ value is set to the expanded text, so the substitution itself is not
	 * reported by isChanged. All six fields are used without null checks, so each must exist.
	 */
	public void substituteVariables(StructuredSelection resource)
	{	
	  String result = subEngine.parse(outputFileNameText.getText(), resource, null);
	  outputFileNameText.setText(result);     
	  last_outputFileNameText = result;
	  result = subEngine.parse(includePathText.getText(), resource, null);
	  includePathText.setText(result);     
	  last_includePathText = result;
	  result = subEngine.parse(systemIncludePathText.getText(), resource, null);
	  systemIncludePathText.setText(result);     
	  last_systemIncludePathText = result;
	  result = subEngine.parse(locationText.getText(), resource, null);
	  locationText.setText(result);     
	  last_locationText = result;
	  result = subEngine.parse(DEFINEMacrosText.getText(), resource, null);
	  DEFINEMacrosText.setText(result);     
	  last_DEFINEMacrosText = result;
	  result = subEngine.parse(PPONLYFilenameText.getText(), resource, null);
	  PPONLYFilenameText.setText(result);     
	  last_PPONLYFilenameText = result;
	}

}
