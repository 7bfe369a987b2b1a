package com.ibm.tpf.core.preferences;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.util.BrowseUtil;
import com.ibm.tpf.core.validators.RemoteCompileGeneralValidator;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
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
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * The General tab of the remote compile preferences. It builds the widgets, registers each one by
 * name in list, tracks edits against saved "last" values and forwards every widget event to the
 * container listener.
 */
public class RemoteCompileGeneralPreferenceTab 
implements Listener, IEnabledComposite, ISubstitutableComposite {

	// File Management
	private Text outputFileNameText;
	/**
	 * Each flag array belongs to one text field and is shared with that field's ItemWithArray, so
	 * isChanged writes through to the registered item.
	 */
	private Object[] array_outputFileNameText;
	private Button outputFileNameBrowseButton;
	private Text includePathText;
	private Object[] array_includePathText;
	private Button includePathBrowseButton;
	private Text systemIncludePathText;
	private Object[] array_systemIncludePathText;
	private Button systemIncludePathBrowseButton;
	Button TEMPINCCheckbox;
	Text locationText;
	private Object[] array_locationText;
	Button locationBrowseButton;
	// Preprocessor
	private Text DEFINEMacrosText;
	private Object[] array_DEFINEMacrosText;
	Button PPONLYCheckbox;
	Text PPONLYFilenameText;
	private Object[] array_PPONLYFilenameText;
	// Source Code Control
	Button SEQNUMBERCheckbox;
	Button SEQNUMBERVersionCheckbox;
	private boolean last_SEQNUMBERVersionCheckbox;
	Text seqMText;
	Text seqNText;
	// Object Code Control
	Button CSECTCheckbox;
	Text CSECTText;
	Button DLLCheckbox;
	Button CALLBACKANYCheckbox;
	private Button EXPORTALLCheckbox;
	private Button LONGNAMECheckbox;
	private Button RENTCheckbox;
	private Button STARTCheckbox;
	Button OPTIMIZECheckbox;
	Combo LevelCombo;

	// Saved "Last" Values
	private String last_outputFileNameText;
	private String last_includePathText;
	private String last_systemIncludePathText;
	private boolean last_TEMPINCCheckbox;
	private String last_locationText;
	private String last_DEFINEMacrosText;
	private boolean last_PPONLYCheckbox;
	private String last_PPONLYFilenameText;
	private boolean last_SEQNUMBERCheckbox;
	private String last_seqMText;
	private String last_seqNText;
	private boolean last_CSECTCheckbox;
	private String last_CSECTText;
	private boolean last_DLLCheckbox;
	private boolean last_CALLBACKANYCheckbox;
	private boolean last_EXPORTALLCheckbox;
	private boolean last_LONGNAMECheckbox;
	private boolean last_RENTCheckbox;
	private boolean last_STARTCheckbox;
	private boolean last_OPTIMIZECheckbox;
	private String last_LevelCombo;

	private Composite entryTable;
	
	// parent shell for the browse dialogs
	private Shell shell;
	
	// listener maintained by parent page
	private Listener container;

	// variable substitution engine
	private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();

	private RemoteCompileGeneralValidator validator;

	/**
	 * The registered items are kept in creation order, and the button array from createControl
	 * comes last.
	 */
	private Vector list;


	private String ID;
	public static String TRACEPREFIX = null;
	private Thread thread = null;
	private static final int DEFAULT_COMBO_WIDTH = 30;

	/**
	 * RemoteCompileGeneralPreferenceTab Constructor
	 * @param container
	 */
	public RemoteCompileGeneralPreferenceTab(Listener container)
	{
		// The field is static, so each new instance overwrites it. The value depends only on the
		// class name.
		TRACEPREFIX = new StringBuffer(": ").append(
				this.getClass().getName()).append(": ").toString();
		// Trace calls pass the thread that built this tab, not the thread that is current when the
		// trace is written.
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered " +
					"RemoteCompileGeneralPreferenceTab(Listener container)", 300, thread);
		this.validator = new RemoteCompileGeneralValidator();
		this.container = container;
		this.list = new Vector();
		this.ID = new String("com.ibm.tpf.core.compileGeneral");
		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting " +
					"RemoteCompileGeneralPreferenceTab(Listener container)", 300, thread);
	}

	/**
	 * Creates the groups of the General tab of the Remote Build Preferences page.
	 * @param parent
	 * @return created control
	 */
	public Control createControl(Composite parent)
	{
		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered " +
					"createControl(Composite parent)", 300, thread);
		shell = parent.getShell();
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		entryTable = new Composite(scrollComp, SWT.NONE);
		scrollComp.setContent(entryTable);
		entryTable.setLayout(new GridLayout());
		entryTable.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		WorkbenchHelp.setHelp(entryTable,
				Resources.getHelpResourceString("remotecompile_general" )); //$NON-NLS-1$
		createFileManagementGroup(entryTable);
		createPreprocessorGroup(entryTable);
		createSourceCodeControlGroup(entryTable);
		createObjectCodeControlGroup(entryTable);
		Button array[] = new Button[] { TEMPINCCheckbox, PPONLYCheckbox, 
				SEQNUMBERCheckbox, SEQNUMBERVersionCheckbox, CSECTCheckbox, DLLCheckbox, 
				CALLBACKANYCheckbox, EXPORTALLCheckbox, LONGNAMECheckbox, RENTCheckbox, 
				STARTCheckbox, OPTIMIZECheckbox };
		// This must run after the four create calls, because before them these fields are still
		// null. The buttons are stored as one item, in this order.
		addToList("Compile_Buttons_General", array);
		// ScrolledComposite does not size its content. The size is computed after all groups exist
		// so that the scroll bars cover the whole content.
		Point compositeSize = entryTable.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		entryTable.setSize(compositeSize);

		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting " +
					"createControl(Composite parent)", 300, thread);
		// Callers get the scrolled wrapper, not entryTable, while setEnabled works on entryTable's
		// children.
		return scrollComp;
	}

	/**
	 * Creates the File Management section of the GUI
	 * @param parent
	 */
	private void createFileManagementGroup(Composite parent)
	{
		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered " +
					"createFileManagementGroup(Composite parent)", 300, thread);
		// create group, labels, text fields and button 
		Group fileManagementGroup = CommonControls.createGroup(parent, TPFCoreAccessor.
				getString("RemoteCompileGeneralPreferenceTab.File_Management_2"), 4);//$NON-NLS-1$
		CommonControls.createLabel(fileManagementGroup, TPFCoreAccessor.getString(
		"RemoteCompileGeneralPreferenceTab.Output_filename__3"));//$NON-NLS-1$
		outputFileNameText = CommonControls.createTextField(fileManagementGroup, 2);
		// Slot 0 is the changed flag, starting false, which isChanged sets to true. Slot 1 is left
		// null here.
		this.array_outputFileNameText = new Object[2];
		this.array_outputFileNameText[0] = new Boolean(false);
		addWithArrayToList("Compile_Text_Output_Filename", outputFileNameText, 
				array_outputFileNameText);
		outputFileNameBrowseButton = createBrowseButton(fileManagementGroup);

		CommonControls.createLabel(fileManagementGroup, TPFCoreAccessor.getString(
		"RemoteCompileGeneralPreferenceTab.Include_path__5"));//$NON-NLS-1$
		includePathText = CommonControls.createTextField(fileManagementGroup, 2);
		this.array_includePathText = new Object[2];
		this.array_includePathText[0] = new Boolean(false);
		addWithArrayToList("Compile_Text_Include_Path", includePathText, array_includePathText);
		includePathBrowseButton = createBrowseButton(fileManagementGroup);

		CommonControls.createLabel(fileManagementGroup, TPFCoreAccessor.getString(
		"RemoteCompileGeneralPreferenceTab.System_include_path__7"));//$NON-NLS-1$
		systemIncludePathText = CommonControls.createTextField(fileManagementGroup, 2);
		this.array_systemIncludePathText = new Object[2];
		this.array_systemIncludePathText[0] = new Boolean(false);
		addWithArrayToList("Compile_Text_System_Include_Path", systemIncludePathText, 
				array_systemIncludePathText);
		systemIncludePathBrowseButton = createBrowseButton(fileManagementGroup);

		TEMPINCCheckbox = CommonControls.createCheckbox(fileManagementGroup, 
				TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.TEMPINC_9"));//$NON-NLS-1$
		// The listener reads locationText and locationBrowseButton, which are created below. Both
		// exist before a user can click.
		TEMPINCCheckbox.addSelectionListener(new SelectionAdapter() { 
			public void widgetSelected(SelectionEvent event){ 
				locationText.setEnabled( TEMPINCCheckbox.getSelection() );  
				locationBrowseButton.setEnabled( TEMPINCCheckbox.getSelection() ); 
			} 
		});
		// Checkboxes carry a plain name string as data, not an Item. They are registered only
		// through the button array in createControl.
		TEMPINCCheckbox.setData("Compile_Button_TEMPINC");

		CommonControls.createLabel(fileManagementGroup, TPFCoreAccessor.getString(
		"RemoteCompileGeneralPreferenceTab.Location__10"));//$NON-NLS-1$
		locationText = CommonControls.createTextField(fileManagementGroup, 1);
		this.array_locationText = new Object[2];
		this.array_locationText[0] = new Boolean(false);
		addWithArrayToList("Compile_Text_Location", locationText, array_locationText);
		locationBrowseButton = createBrowseButton(fileManagementGroup);

		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting " +
					"createFileManagementGroup(Composite parent)", 300, thread);
	}
	
	/**
	 * Adds the widget with its flag array to the list and stores
	 * the created item as the widget's data.
	 */
	private void addWithArrayToList(String name, Object widget, Object[] array) {
		ItemWithArray item = new ItemWithArray(name, widget, array);
		((Widget)widget).setData(item);
		list.add(item);
	}

	/**
	 * Creates the Preprocessor section of the GUI
	 * @param parent
	 */
	private void createPreprocessorGroup(Composite parent)
	{
		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered " +
					"createPreprocessorGroup(Composite parent)", 300, thread);
		// create group, labels, text fields and button 
		Group preprocessorGroup = CommonControls.createGroup(parent, TPFCoreAccessor.getString(
				"RemoteCompileGeneralPreferenceTab.Preprocessor_12"), 3);//$NON-NLS-1$
		CommonControls.createLabel(preprocessorGroup, TPFCoreAccessor.getString(
		"RemoteCompileGeneralPreferenceTab.DEFINE_(macros)__13"));//$NON-NLS-1$
		DEFINEMacrosText = CommonControls.createTextField(preprocessorGroup, 2);
		this.array_DEFINEMacrosText = new Object[2];
		this.array_DEFINEMacrosText[0] = new Boolean(false);
		addWithArrayToList("Compile_Text_Define_Macros", DEFINEMacrosText, array_DEFINEMacrosText);
		PPONLYCheckbox = CommonControls.createCheckbox(preprocessorGroup, 
				TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.PPONLY_14"));//$NON-NLS-1$
		PPONLYCheckbox.addSelectionListener(new SelectionAdapter() { 
			public void widgetSelected(SelectionEvent event){ 
				PPONLYFilenameText.setEnabled( PPONLYCheckbox.getSelection() );  
			} 
		});
		PPONLYCheckbox.setData("Compile_Button_PPONLY");
		CommonControls.createLabel(preprocessorGroup, TPFCoreAccessor.getString(
		"RemoteCompileGeneralPreferenceTab.Filename__15"));//$NON-NLS-1$
		PPONLYFilenameText = CommonControls.createTextField(preprocessorGroup, 1);
		this.array_PPONLYFilenameText = new Object[2];
		this.array_PPONLYFilenameText[0] = new Boolean(false);
		addWithArrayToList("Compile_Text_PPONLY_Filename", PPONLYFilenameText, 
				array_PPONLYFilenameText);

		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting " +
					"createPreprocessorGroup(Composite parent)", 300, thread);
	}

	/**
	 * Creates the Source Code Control section of the GUI
	 * @param parent
	 */
	private void createSourceCodeControlGroup(Composite parent)
	{
		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered " +
					"createSourceCodeControlGroup(Composite parent)", 300, thread);
		// create group, labels, text fields and button 
		Group sourceCodeControlGroup = CommonControls.createGroup(parent, TPFCoreAccessor.getString(
				"RemoteCompileGeneralPreferenceTab.Source_Code_Control_16"), 3);//$NON-NLS-1$
		SEQNUMBERCheckbox = CommonControls.createCheckbox(sourceCodeControlGroup, 
				TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.SEQ_NUMBER_17") +//$NON-NLS-1$
				"   " + TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.SEQ_MN_18"));//$NON-NLS-1$ //$NON-NLS-2$
		SEQNUMBERCheckbox.addSelectionListener(new SelectionAdapter() { 
			public void widgetSelected(SelectionEvent event){ 
				seqMText.setEnabled( SEQNUMBERCheckbox.getSelection() ); 
				seqNText.setEnabled( SEQNUMBERCheckbox.getSelection() );  
				SEQNUMBERVersionCheckbox.setEnabled( SEQNUMBERCheckbox.getSelection() );  
			} 
		});
		SEQNUMBERCheckbox.setData("Compile_Button_SEQNUMBER");
		// m seq text field and n seq text field share one row composite
		Composite MNComposite = new Composite(sourceCodeControlGroup, SWT.NONE);
		MNComposite.setLayout(new RowLayout());
		seqMText = new Text(MNComposite, SWT.BORDER);
		seqMText.setLayoutData(new RowData(60, 15)); 
		// Modify events go through handleEvent to the container, so the parent sees every
		// keystroke in these fields.
		seqMText.addListener(SWT.Modify, this);
		SEQNUMBERVersionCheckbox = CommonControls.createCheckbox(sourceCodeControlGroup, 
				TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.SEQ_VERSION"));//$NON-NLS-1$
		SEQNUMBERVersionCheckbox.setData("Compile_Button_SEQNUMBER_VERSION");
		// This is a plain Item with no flag array and no widget data, so isChanged compares this
		// field but never flags it.
		addToList("Compile_Text_SEQ_M", seqMText);
		// seqNText lives in MNComposite, so it sits beside seqMText even though the version
		// checkbox is created in between.
		seqNText = new Text(MNComposite, SWT.BORDER);
		seqNText.setLayoutData(new RowData(60, 15)); 
		seqNText.addListener(SWT.Modify, this);
		addToList("Compile_Text_SEQ_N", seqNText);

		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting " +
					"createSourceCodeControlGroup(Composite parent)", 300, thread);
	}

	/**
	 * Creates the Object Code Control section of the GUI
	 * @param parent
	 */
	private void createObjectCodeControlGroup(Composite parent)
	{
		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered " +
					"createObjectCodeControlGroup(Composite parent)", 300, thread);
		// create group, checkboxes, text field and combo
		Group objectCodeControlGroup = CommonControls.createGroup(parent, TPFCoreAccessor.getString(
				"RemoteCompileGeneralPreferenceTab.Object_Code_Control_19"), 4);//$NON-NLS-1$
		EXPORTALLCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, 
				TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.EXPORTALL_20"));//$NON-NLS-1$
		EXPORTALLCheckbox.setData("Compile_Button_EXPORTALL");
		LONGNAMECheckbox = CommonControls.createCheckbox(objectCodeControlGroup, 
				TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.LONGNAME_21"));//$NON-NLS-1$
		LONGNAMECheckbox.setData("Compile_Button_LONGNAME");
		RENTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, 
				TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.RENT_22"));//$NON-NLS-1$
		RENTCheckbox.setData("Compile_Button_RENT");
		STARTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, 
				TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.START_23"));//$NON-NLS-1$
		STARTCheckbox.setData("Compile_Button_START");
		CSECTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, 
				TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.CSECT_24"));//$NON-NLS-1$
		CSECTCheckbox.addSelectionListener(new SelectionAdapter() { 
			public void widgetSelected(SelectionEvent event){ 
				CSECTText.setEnabled( CSECTCheckbox.getSelection() );  
			} 
		});
		CSECTCheckbox.setData("Compile_Button_CSECT");
		DLLCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, 
				TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.DLL_25"));//$NON-NLS-1$
		DLLCheckbox.addSelectionListener(new SelectionAdapter() { 
			public void widgetSelected(SelectionEvent event){ 
				CALLBACKANYCheckbox.setEnabled( DLLCheckbox.getSelection() );  
			} 
		});
		DLLCheckbox.setData("Compile_Button_DLL");
		OPTIMIZECheckbox = CommonControls.createCheckbox(objectCodeControlGroup, 
				TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.OPTIMIZE_26"));//$NON-NLS-1$
		OPTIMIZECheckbox.addSelectionListener(new SelectionAdapter() { 
			public void widgetSelected(SelectionEvent event){ 
				LevelCombo.setEnabled( OPTIMIZECheckbox.getSelection() );  
			} 
		});
		OPTIMIZECheckbox.setData("Compile_Button_OPTIMIZE");
		// spacer label, then indented Text, Checkbox and Combo
		new Label(objectCodeControlGroup, SWT.NONE);
		CSECTText = new Text(objectCodeControlGroup, SWT.BORDER);
		addToList("Compile_Text_CSECT", CSECTText);
		GridData gridData = new GridData();
		gridData.horizontalIndent = 20;
		CSECTText.setLayoutData(gridData);
		CALLBACKANYCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, 
				TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.CALLBACKANY_27"));//$NON-NLS-1$
		CommonControls.indent(CALLBACKANYCheckbox, 20);
		CALLBACKANYCheckbox.setData("Compile_Button_CALLBACKANY");
		Composite optimizeComposite = new Composite(objectCodeControlGroup, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalIndent = 20;
		optimizeComposite.setLayoutData(gridData);
		FillLayout optimizeCompositeFillLayout = new FillLayout();
		optimizeComposite.setLayout(optimizeCompositeFillLayout);
		Label LevelLabel = CommonControls.createLabel(optimizeComposite, 
				TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Level_28"));//$NON-NLS-1$
		CommonControls.indent(LevelLabel, 20);
		LevelCombo = CommonControls.createCombo(optimizeComposite, true);
		// The cast relies on createCombo having given the combo GridData, and the width hint is
		// changed in place on that object.
		gridData = (GridData) LevelCombo.getLayoutData();
		gridData.widthHint = DEFAULT_COMBO_WIDTH;
		// Each item ends with a space, so getText and last_LevelCombo include that space. Any
		// comparison against a level string must include it too.
		LevelCombo.setItems(new String[] {
				TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.0_29") + " ",//$NON-NLS-1$ //$NON-NLS-2$
				TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.1_30") + " ",//$NON-NLS-1$ //$NON-NLS-2$
				TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.2_31") + " "});//$NON-NLS-1$ //$NON-NLS-2$
		this.addComboToList("Compile_Combo_Level", LevelCombo);

		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting " +
					"createObjectCodeControlGroup(Composite parent)", 300, thread);
	}

	/**
	 * Creates a single Browse button to the specified group
	 * @param parent
	 * @return Created Button control
	 */
	private Button createBrowseButton(Composite parent)
	{
		Button browseButton = new Button(parent, SWT.PUSH);
		
		browseButton.setText(TPFCoreAccessor.getString(
				"RemoteCompileGeneralPreferenceTab.Browse..._6"));//$NON-NLS-1$
		
		// Browse buttons report through MouseUp, and handleEvent routes that event to
		// handleMouseUp, which picks the field by comparing the widget.
		browseButton.addListener(SWT.MouseUp, this);
		
		return browseButton;
	}
	
	/**
	 * Maintain a list of all of the TPF Controls in the GUI
	 * 
	 * @param name the name of the object
	 * @param combo the Combo object
	 */
	private void addComboToList(String name, Combo combo) {

		// collect the initial items of the combo box
		Vector initial = new Vector();
		// This takes a snapshot of the items present now; items added later are not in this
		// Vector. Unlike the text fields, the combo's data is not set.
		for (int i = 0; i < combo.getItemCount(); i++) {
			initial.add(combo.getItem(i));
		}
		// The single element of the array is the Vector of initial items.
		Object[] objects = { initial };
		ItemWithArray item = new ItemWithArray(name, combo, objects);
		
		list.add(item);
	}

	/**
	 * Maintain a list of all of the TPF Controls in the GUI
	 * 
	 * @param name the name of the object
	 * @param text the object
	 */
	private void addToList(String name, Object text) {
		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered " +
					"addToList(String string, Object txt)", 300, thread);
		Item item = new Item(name, text);
		list.add(item);
		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting " +
					"addToList(String string, Object txt)", 300, thread);
	}

	/**
	 * Save contents of fields in "last" variables
	 *
	 */
	public void saveToLastValues() {
		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered " +
					"saveToLastValues ()", 300, thread);

		// Copy values into variables for change tracking.
		last_outputFileNameText = outputFileNameText.getText();
		last_includePathText = includePathText.getText();
		last_systemIncludePathText = systemIncludePathText.getText();
		last_TEMPINCCheckbox = TEMPINCCheckbox.getSelection();
		last_locationText = locationText.getText();
		last_DEFINEMacrosText = DEFINEMacrosText.getText();
		last_PPONLYCheckbox = PPONLYCheckbox.getSelection();
		last_PPONLYFilenameText = PPONLYFilenameText.getText();
		last_SEQNUMBERCheckbox = SEQNUMBERCheckbox.getSelection();
		last_SEQNUMBERVersionCheckbox = SEQNUMBERVersionCheckbox.getSelection();
		last_seqMText = seqMText.getText();
		last_seqNText = seqNText.getText();
		last_CSECTCheckbox = CSECTCheckbox.getSelection();
		last_CSECTText = CSECTText.getText();
		last_DLLCheckbox = DLLCheckbox.getSelection();
		last_CALLBACKANYCheckbox = CALLBACKANYCheckbox.getSelection();
		last_EXPORTALLCheckbox = EXPORTALLCheckbox.getSelection();
		last_LONGNAMECheckbox = LONGNAMECheckbox.getSelection();
		last_RENTCheckbox = RENTCheckbox.getSelection();
		last_STARTCheckbox = STARTCheckbox.getSelection();
		last_OPTIMIZECheckbox = OPTIMIZECheckbox.getSelection();
		last_LevelCombo = LevelCombo.getText();
		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting " +
					"saveToLastValues ()", 300, thread);
	}

	/**
	 * Compares the current contents of the combo and text fields to the
	 * values that were saved by the last call to saveToLastValues();
	 * @return <code>false</code> if the contents were equal, 
	 * 		   <code>true</code> if not.
	 */
	public boolean isChanged() {
		// This returns true on the first difference it finds and then saves all "last" values
		// again, so a second call with no new edits returns false. saveToLastValues or
		// substituteVariables must run first, because a null last string makes equals throw
		// NullPointerException.
		boolean changed = false;
		Boolean trueFlag = new Boolean(true);
		// Changed text fields get the first entry of their flag array set.
		if (!this.last_outputFileNameText.equals(outputFileNameText.getText())) 
		{
			// The cast relies on addWithArrayToList having stored an ItemWithArray as this
			// widget's data. Slot 0 is set to true here and is never cleared in this class.
			Object []array = ((ItemWithArray)outputFileNameText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;

		}
		if (!this.last_includePathText.equals(includePathText.getText())) 
		{
			Object []array = ((ItemWithArray)includePathText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		if (!this.last_systemIncludePathText.equals(systemIncludePathText.getText())) 
		{
			Object []array = ((ItemWithArray)systemIncludePathText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		
		if (!this.last_locationText.equals(locationText.getText())) 
		{
			Object []array = ((ItemWithArray)locationText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		if (!this.last_DEFINEMacrosText.equals(DEFINEMacrosText.getText())) 
		{
			Object []array = ((ItemWithArray)DEFINEMacrosText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		if (!this.last_PPONLYFilenameText.equals(PPONLYFilenameText.getText())) 
		{
			Object []array = ((ItemWithArray)PPONLYFilenameText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		
		// All six tracked text fields are compared before this point, so every changed one gets
		// its flag set in the same call. The fields checked below return at the first difference
		// and are never flagged.
		if (changed) {
			saveToLastValues();
			return true;
		}

		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered " +
					"isChanged()", 300, thread);

		// Compare current values in fields and combo against the 
		// last values that were saved with saveToLastValues();
		if (last_TEMPINCCheckbox != TEMPINCCheckbox.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (last_PPONLYCheckbox != PPONLYCheckbox.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (last_SEQNUMBERCheckbox != SEQNUMBERCheckbox.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (last_SEQNUMBERVersionCheckbox != SEQNUMBERVersionCheckbox.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (!last_seqMText.equals(seqMText.getText())) {
			saveToLastValues();
			return true;
		}
		if (!last_seqNText.equals(seqNText.getText())) {
			saveToLastValues();
			return true;
		}
		if (last_CSECTCheckbox != CSECTCheckbox.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (!last_CSECTText.equals(CSECTText.getText())) {
			saveToLastValues();
			return true;
		}
		if (last_DLLCheckbox != DLLCheckbox.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (last_CALLBACKANYCheckbox != CALLBACKANYCheckbox.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (last_EXPORTALLCheckbox != EXPORTALLCheckbox.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (last_LONGNAMECheckbox != LONGNAMECheckbox.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (last_RENTCheckbox != RENTCheckbox.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (last_STARTCheckbox != STARTCheckbox.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (last_OPTIMIZECheckbox != OPTIMIZECheckbox.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (!last_LevelCombo.equals(LevelCombo.getText())) {
			saveToLastValues();
			return true;
		}
		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting " +
					"isChanged()", 300, thread);

		return false;
	}

	/**
	 * Verify contents.
	 * 
	 * @return SystemMessage  If an error occurs, an error message, otherwise null.
	 */
	public SystemMessage verifyPageContents()
	{
		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered " +
					"and exiting verifyPageContents()", 300, thread);
		// The validator reads the widgets through this tab's getters, and a null result means the
		// contents are acceptable.
		return validator.validate(this);
	}

	/** 
	 * Method declared in Listener.
	 * Acts when a Widget generates an event.
	 * @param event The event which occurred.
	 */
	public void handleEvent(Event event)
	{
		// The browse handling runs before forwarding, so the container sees the text already
		// filled in. Every event reaches the container, including the Modify events from the seq
		// fields.
		switch (event.type) {

		case SWT.MouseUp :
			handleMouseUp(event); //Browse button click
			break;
		default :
			break;
		}
		// Pass all events to the parent
		container.handleEvent(event);
	}

	/** 
	 * Handles events generated by the Browse buttons.
	 * @param event Event which occurred.
	 */
	private void handleMouseUp(Event event)
	{
		Widget widget = event.widget;
		
		String browsedValue = "";
		
		if (widget == outputFileNameBrowseButton) {
			FilterGroup object_file_group = new FilterGroup(TPFCoreAccessor
					.getString("Object.Files"), TPFCoreAccessor
					.getString("Object.Files.Extension"));
			
			// only want to browse for object files
			browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell,
					2, false,
					new FilterGroup[] { object_file_group });
			
			// An empty result from the browse dialog leaves the current text in place.
			if (browsedValue.length() > 0)  // make sure a value was returned
				outputFileNameText.setText(browsedValue);
		}
		
		else if (widget == includePathBrowseButton || widget == systemIncludePathBrowseButton) {
			Text text = null;
			
			if( widget == includePathBrowseButton)
				text = includePathText;
			else
				text = systemIncludePathText;

			String existingPath = text.getText();
			browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell,
					3, true, null);
			
			// Include paths are kept as one comma-separated string. For example, existing "/a"
			// plus browsed "/b" gives "/a, /b". An empty result leaves the field unchanged.
			if( browsedValue.length() > 0) { // make sure a value was returned
				
				// append to the existing comma delimited include / system include paths
				if( existingPath.length() > 0)
					text.setText(existingPath + ", " + browsedValue);
				else
					text.setText(browsedValue);
			}
		}
		
		else if (widget == locationBrowseButton) {
			browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell,
					3, true, null);
			
			if( browsedValue.length() > 0)	// make sure a value was returned
				locationText.setText(browsedValue);
		}

	}
	
	/**
	 * Returns with the string value of the ID of this.
	 * @return String containing ID.
	 */
	public String getID() { return ID; }

	/**
	 * Return list of all GUI element for this property page
	 */
	public Vector getList() {
		// This returns the internal Vector itself, so changes made by the caller affect this tab's
		// list.
		return list;
	}

	/**
	 * Returns with the CALLBACKANYCheckbox control.
	 * @return the CALLBACKANYCheckbox Control.
	 */
	public Button getCALLBACKANYCheckbox() {
		return CALLBACKANYCheckbox;
	}

	/**
	 * Returns with the CSECTCheckbox control.
	 * @return the CSECTCheckbox Control.
	 */
	public Button getCSECTCheckbox() {
		return CSECTCheckbox;
	}

	/**
	 * Returns with the CSECTText control.
	 * @return the CSECTText Control.
	 */
	public Text getCSECTText() {
		return CSECTText;
	}

	/**
	 * Returns with the DEFINE Macros Text control.
	 * @return the DEFINE Macros Text Control.
	 */
	public Text getDEFINEMacrosText() {
		return DEFINEMacrosText;
	}

	/**
	 * Returns with the DLLCheckbox control.
	 * @return the DLLCheckbox Control.
	 */
	public Button getDLLCheckbox() {
		return DLLCheckbox;
	}

	/**
	 * Returns with the EXPORTALLCheckbox control.
	 * @return the EXPORTALLCheckbox Control.
	 */
	public Button getEXPORTALLCheckbox() {
		return EXPORTALLCheckbox;
	}

	/**
	 * Returns with the Include path Text control.
	 * @return the Include Path Text Control.
	 */
	public Text getIncludePathText() {
		return includePathText;
	}

	/**
	 * Returns with the LevelCombo control.
	 * @return the LevelCombo Control.
	 */
	public Combo getLevelCombo() {
		return LevelCombo;
	}

	/**
	 * Returns with the locationText control.
	 * @return the locationText Control.
	 */
	public Text getLocationText() {
		return locationText;
	}

	/**
	 * Returns with the LONGNAMECheckbox control.
	 * @return the LONGNAMECheckbox Control.
	 */
	public Button getLONGNAMECheckbox() {
		return LONGNAMECheckbox;
	}

	/**
	 * Returns with the OPTIMIZECheckbox control.
	 * @return the OPTIMIZECheckbox Control.
	 */
	public Button getOPTIMIZECheckbox() {
		return OPTIMIZECheckbox;
	}

	/**
	 * Returns with the OutputFileName control.
	 * @return the OutputFileName Control.
	 */
	public Text getOutputFileNameText() {
		return outputFileNameText;
	}

	/**
	 * Returns with the PPONLYCheckbox control.
	 * @return the PPONLYCheckbox Control.
	 */
	public Button getPPONLYCheckbox() {
		return PPONLYCheckbox;
	}

	/**
	 * Returns with the PPONLYFilenameText control.
	 * @return the PPONLYFilenameText Control.
	 */
	public Text getPPONLYFilenameText() {
		return PPONLYFilenameText;
	}

	/**
	 * Returns with the RENTCheckbox control.
	 * @return the RENTCheckbox Control.
	 */
	public Button getRENTCheckbox() {
		return RENTCheckbox;
	}

	/**
	 * Returns with the seqMText control.
	 * @return the seqMText Control.
	 */
	public Text getSeqMText() {
		return seqMText;
	}

	/**
	 * Returns with the seqNText control.
	 * @return the seqNText Control.
	 */
	public Text getSeqNText() {
		return seqNText;
	}

	/**
	 * Returns with the SEQNUMBERCheckbox control.
	 * @return the SEQNUMBERCheckbox Control.
	 */
	public Button getSEQNUMBERCheckbox() {
		return SEQNUMBERCheckbox;
	}

	/**
	 * Returns with the SEQNUMBERVersionCheckbox control.
	 * @return the SEQNUMBERVersionCheckbox Control.
	 */
	public Button getSEQNUMBERVersionCheckbox() {
		return SEQNUMBERVersionCheckbox;
	}

	/**
	 * Returns with the STARTCheckbox control.
	 * @return the STARTCheckbox Control.
	 */
	public Button getSTARTCheckbox() {
		return STARTCheckbox;
	}

	/**
	 * Returns with the systemIncludePathText control.
	 * @return the systemIncludePathText Control.
	 */
	public Text getSystemIncludePathText() {
		return systemIncludePathText;
	}

	/**
	 * Returns with the TEMPINCCheckbox control.
	 * @return the TEMPINCCheckbox Control.
	 */
	public Button getTEMPINCCheckbox() {
		return TEMPINCCheckbox;
	}

	/**
	 * Enable or disable widgets based on other widget state
	 */
	public void validateEnableState() {
		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered " +
					"validateEnableState()", 300, thread);
		// The checkbox listeners run only on user selection, because SWT sends no selection event
		// for a programmatic setSelection. After values are loaded, the dependent widgets must be
		// set here. Keep these pairs the same as in the listeners.
		locationText.setEnabled(TEMPINCCheckbox.getSelection());
		locationBrowseButton.setEnabled(TEMPINCCheckbox.getSelection());
		PPONLYFilenameText.setEnabled(PPONLYCheckbox.getSelection());
		seqMText.setEnabled(SEQNUMBERCheckbox.getSelection());
		seqNText.setEnabled(SEQNUMBERCheckbox.getSelection());
		SEQNUMBERVersionCheckbox.setEnabled(SEQNUMBERCheckbox.getSelection());
		CSECTText.setEnabled(CSECTCheckbox.getSelection());
		CALLBACKANYCheckbox.setEnabled(DLLCheckbox.getSelection());
		LevelCombo.setEnabled(OPTIMIZECheckbox.getSelection());
		if (TPFCorePlugin.DEBUG) 
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting " +
					"validateEnableState()", 300, thread);
	}

	/**
	 * Set contents to be enabled or disabled
	 */
	public void setEnabled(boolean enabled) {
		// This local array shadows the list field and holds widget children, not the registered
		// items.
		Control[] list = entryTable.getChildren();
		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof Composite) {
				setEnabledHelper((Composite) list[i], enabled);
			}
			list[i].setEnabled(enabled);
		}
		// The loops above enable every child, including dependents whose controlling box is
		// unchecked. This call must come after them so that those dependents are disabled again.
		if (enabled) {
			validateEnableState();
		}
	}

	/**
	 * Helper function to set the enabled state of composites within
	 * this general compile preferences panel
	 * 
	 * @param control Composite control
	 * @param enabled boolean value for whether or not to enable
	 */
	private void setEnabledHelper(Composite control, boolean enabled) {
		// Children are handled before the composite itself, recursing to any depth.
		Control[] list = control.getChildren();
		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof Composite) {
				setEnabledHelper((Composite) list[i], enabled);
			}
			list[i].setEnabled(enabled);
		}		
	}

	/**
	 * Description: Perform variable substitution on fields 
	 *              and update last values to reflect the 
	 *              new field values
	 * @param resource 
	 */
	public void substituteVariables(StructuredSelection resource) {
		// Each last value is set to the substituted text, so the next isChanged does not see the
		// substitution itself as a user change. The change flags are not touched, and only these
		// six text fields are substituted.
		String result = subEngine.parse(outputFileNameText.getText(), resource, null);
		outputFileNameText.setText(result);
		this.last_outputFileNameText = result;
		result = subEngine.parse(includePathText.getText(), resource, null);
		includePathText.setText(result);
		this.last_includePathText = result;
		result = subEngine.parse(systemIncludePathText.getText(), resource, null);
		systemIncludePathText.setText(result);
		this.last_systemIncludePathText = result;
		result = subEngine.parse(locationText.getText(), resource, null);
		locationText.setText(result);
		this.last_locationText = result;
		result = subEngine.parse(DEFINEMacrosText.getText(), resource, null);
		DEFINEMacrosText.setText(result);
		this.last_DEFINEMacrosText = result;
		result = subEngine.parse(PPONLYFilenameText.getText(), resource, null);
		PPONLYFilenameText.setText(result);
		this.last_PPONLYFilenameText = result;
	}
}
