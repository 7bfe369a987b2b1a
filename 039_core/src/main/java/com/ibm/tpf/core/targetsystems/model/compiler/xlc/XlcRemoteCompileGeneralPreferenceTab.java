/*
 * Builds the general page of remote XLC compile options as four SWT groups (input files, output,
 * object code and language elements) and keeps dependent widgets enabled or disabled to match
 * their checkboxes. It also detects whether the user changed anything since the last snapshot.
 * Each create...Group method builds its widgets and registers them with the base class under a
 * string key through addToList, addWithArrayToList or addComboToList, and collects checkboxes in
 * _buttons for addButtonList. Checkbox selections flow through widgetSelected into enableFields,
 * and browse buttons flow through handleSelection. saveToLastValues copies widget state into the
 * last_ fields, and isChanged compares against them, re-snapshotting whenever it reports a change.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.xlc;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.targetsystems.model.compiler.AbstractRemoteCompileGeneralPreferenceTab;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileGeneralValidator;
import com.ibm.tpf.core.util.BrowseUtil;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * This class displays the general pane of the XLC compile options for a remote resource.
 */
class XlcRemoteCompileGeneralPreferenceTab
    extends AbstractRemoteCompileGeneralPreferenceTab
    implements SelectionListener
{

	// Widgets:
	private Button ALIASCheckbox, ARGCheckbox, ARMODECheckbox, ASMDATASIZECheckbox, COMPRESSCheckbox, CVFTCheckbox,
			EPILOGCheckbox, EXECOPSCheckbox, EXHCheckbox, GOFFCheckbox, ILP32Checkbox, LOCALECheckbox,
			LP64Checkbox, METALCheckbox, OBJECTMODELCheckbox, PLISTCheckbox, PROLOGCheckbox, REDIRCheckbox,
			RESERVED_REGCheckbox, ROCONSTCheckbox, ROSTRINGCheckbox, RTTICheckbox, TARGETCheckbox, WSIZEOFCheckbox,
			XPLINKCheckbox;
	/**
	 * Value fields that go with same-named checkboxes. enableFields enables ALIAS, EPILOG and
	 * LOCALE only while their checkbox is ticked, and ASMDATASIZE only while both GENASM and its
	 * own checkbox are ticked.
	 */
	private Text ALIASText, ASMDATASIZEText, EPILOGText, LOCALEText;
	/**
	 * Option combos enabled only while their checkbox is ticked. Each is filled with fixed items,
	 * and index 0 is selected at creation.
	 */
	private Combo OBJECTMODELCombo, PLISTCombo;
	/**
	 * PROLOG and RESERVED_REG values, each enabled by enableFields only while its own checkbox is
	 * selected.
	 */
	private Text PROLOGText, RESERVED_REGText;
	/**
	 * RTTI choices. Its first item is the empty string, and that is what is selected at creation.
	 */
	private Combo RTTICombo;
	/**
	 * TARGET and XPLINK values. Ticking XPLINK also forces GOFF on in enableFields.
	 */
	private Text TARGETText, XPLINKText;

	/**
	 * Path for the search-rules option. It is registered with a change-flag array, compared first
	 * in isChanged, and can be filled by OEBrowseButton.
	 */
	private Text OEText;
	private Button OEBrowseButton;

	/**
	 * When unticked, MARGINS disables both labels and both text fields of its start/last pair in
	 * enableFields.
	 */
	private Button MARGINSCheckBox;
	private Label MARGINSStartLabel;
	private Text MARGINSStartText;
	private Label MARGINSLastLabel;
	private Text MARGINSLastText;

	/**
	 * NESTINCText is enabled only while this checkbox is selected, and it accepts at most seven
	 * characters.
	 */
	private Button NESTINCCheckBox;
	private Text NESTINCText;

	/**
	 * Same start/last arrangement as MARGINS, with its own pair of labels and text fields.
	 */
	private Button SEQNUMCheckBox;
	private Label SEQNUMStartLabel;
	private Text SEQNUMStartText;
	private Label SEQNUMLastLabel;
	private Text SEQNUMLastText;

	/**
	 * DBRMLIB location, with its own change-flag array. The browse button accepts either an
	 * existing file or a folder.
	 */
	private Text DBRMText;
	private Button DBRMPathBrowseButton;

	/**
	 * Mirrored with METALCheckbox in widgetSelected, and it gates the ASMDATASIZE checkbox and
	 * text in enableFields.
	 */
	private Button GENASMCheckBox;

	/**
	 * Browse button for the PPONLY file name. It appends to any existing text instead of replacing
	 * it, and it is enabled only while PPONLYCheckbox is ticked.
	 */
	private Button PPONLYPathBrowseButton;

	/**
	 * Macros to undefine. Its array holds the change flag that isChanged raises when the text
	 * differs from last_UNDEFINE_T.
	 */
	protected Text UNDEFINEMacrosText;
	protected Object [] array_UNDEFINEMacrosText;

        /**
         * The CICS, KEYWORD and SQL checkboxes each enable the text field that follows them.
         */
        private Button CICSCheckbox;
        private Text CICSText;

        private Button KEYWORDCheckbox;
        private Text KEYWORDText;

        /**
         * Language level choices. The item at index 13 is preselected and enabled only while
         * LANGLVLCheckbox is ticked.
         */
        private Combo LANGLVLCombo;

        private Button SQLCheckbox;
        private Text SQLText;

        /**
         * Plain checkboxes with no listener and no dependent widget. They only take part in
         * snapshots and change detection.
         */
        private Button DIGRAPHCheckbox;

        private Button STATICINLINECheckbox;

        private Button SSCOMMCheckbox;
        /**
         * Controls whether LANGLVLCombo is enabled.
         */
        private Button LANGLVLCheckbox;
	
	// Construction support:
	List<Button> _buttons = new ArrayList<Button>();	
	
	// Last saved widget states, used to detect changes
	private boolean last_ALIAS, last_ARG, last_AMODE, last_COMPRESS, last_CVFT, last_ASMDATASIZE, last_EPILOG,
			last_EXECOPS, last_EXH, last_GOFF, last_ILP32, last_LOCALE, last_METAL, last_LP64,
			last_OBJECTMODEL, last_PLIST, last_PROLOG, last_REDIR, last_RESERVED_REG, last_TARGET, last_ROCONST,
			last_RTTI, last_ROSTRING, last_XPLINK, last_WSIZEOF;
	/**
	 * Text and combo snapshots taken by saveToLastValues. last_LOCALT_T holds the LOCALE text
	 * field's value. Every one of these strings must be set before isChanged runs, because
	 * isChanged calls equals on them.
	 */
	private String last_ALIAS_T, last_ASMDATASIZE_T, last_LOCALT_T, last_EPILOG_T, last_PLIST_T, last_RTTI_C;
	private String last_OBJECTMODEL_C, last_RESERVED_REG_T, last_TARGET_T, last_XPLINK_T, last_OE_T;
	private String last_NESTING_T, last_MARGINS_START, last_SEQNUM_START, last_DBRM_T, last_UNDEFINE_T;
	private String last_PROLOG_T;
	/**
	 * Snapshots for the MARGINS, nested-include, SEQNUM and GENASM checkboxes, compared one by one
	 * in isChanged.
	 */
	private boolean last_MARGINS, last_NESTING, last_SEQNUM, last_GENASM;
	private String last_MARGINS_LAST, last_SEQNUM_LAST;
	
	/**
	 * Snapshots for the CICS, KEYWORD, LANGLVL, SQL, DIGRAPH, STATICINLINE and SSCOMM options,
	 * also filled by saveToLastValues.
	 */
	private boolean last_CICS;
	private String last_KEYWORD_T, last_CICS_T;
	private boolean last_LANGLVL, last_KEYWORD;
	private String last_LANGLVL_C;
	private boolean last_SQL;
	private String last_SQL_T;
	private boolean last_DIGRAPH;
	private boolean last_STATICINLINE;
	private boolean last_SSCOMM;
	
	/** state information needed to track if an item in an array has changed or not */
	private Object [] array_OEText;
	/**
	 * Change-flag array for DBRMText. It is created in createPreprocessorGroup with element 0 set
	 * to false.
	 */
	private Object [] array_DBRMFileNameText;
	
	/**
	 * Snapshots for the DLL, CALLBACKANY, START, EXPORTALL, LONGNAME, RENT and CSECT checkboxes
	 * and the CSECT text, whose widgets are created in createObjectCodeControlGroup.
	 */
	private boolean last_DLL, last_CALLBACKANY, last_START, last_EXPORTALL, last_LONGNAME;
	private boolean last_RENT, last_CSECT;
	private String last_CSECT_T;

	/**
	 * Passes the container listener and id straight to the base constructor. Widgets are built
	 * later by the create...Group methods, not here.
	 */
	public XlcRemoteCompileGeneralPreferenceTab( Listener container, String id ) {
		super( container, id );
	}

	/**
	 * This tab supplies no general-page validator; the override always returns null.
	 */
	@Override
	protected IRemoteCompileGeneralValidator getRemoteCompileValidator() {
		return null;
	}

	/**
	 * Registers every checkbox collected in _buttons as one array under a single key. The array is
	 * taken when this runs, so buttons added to _buttons afterwards are not in it.
	 */
	@Override
	protected void addButtonList() {
		addToList( "Compile_Buttons_General",  //$NON-NLS-1$
				   _buttons.toArray( new Button[ _buttons.size() ]) );
	}

	/**
	 * Create the controls for the first Group, which deals with includes and source files.
	 */
	@Override
	protected void createFileManagementGroup( Composite parent ) {
		// Entry and exit traces are written only when TPFCorePlugin.DEBUG is set, and they bracket
		// the widget construction of each group.
		if( TPFCorePlugin.DEBUG ) {
			TPFCorePlugin.writeTrace(getClass().getName(),
			                         " entered createFileManagementGroup(Composite parent)", //$NON-NLS-1$
			                         300,
			                         thread );
		}
		// Four columns: a label, a text field spanning two cells and a browse button fill each
		// path row exactly.
		Group fileManagementGroup = CommonControls.createGroup( parent, TPFCoreAccessor.getString( "RemoteCompileGeneralPreferenceTab.input_options" ), 4 ); //$NON-NLS-1$
		
		CommonControls.createLabel( fileManagementGroup, TPFCoreAccessor.getString( "RemoteCompileGeneralPreferenceTab.Include_path__5" ) );  //$NON-NLS-1$
		includePathText = CommonControls.createTextField( fileManagementGroup, 2 );
		// Change-flag pair for this path. Element 0 starts false and is set to true by isChanged
		// when the text differs from its snapshot.
		Object [] includePathArray = new Object [] {new Boolean( false ), null};
		array_includePathText = includePathArray;		
		addWithArrayToList( "Compile_Text_Include_Path", includePathText, array_includePathText );	
		includePathBrowseButton = createBrowseButton( fileManagementGroup );					
		
		CommonControls.createLabel( fileManagementGroup, TPFCoreAccessor.getString( "RemoteCompileGeneralPreferenceTab.System_include_path__7" ) );  //$NON-NLS-1$
		systemIncludePathText = CommonControls.createTextField( fileManagementGroup, 2 );
		Object [] systemIncludePathArray = new Object [] {new Boolean( false ), null};
		array_systemIncludePathText = systemIncludePathArray;		
		addWithArrayToList( "Compile_Text_System_Include_Path", systemIncludePathText, array_systemIncludePathText );	
		systemIncludePathBrowseButton = createBrowseButton( fileManagementGroup );					

		CommonControls.createLabel( fileManagementGroup,  
			TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.search_rules"));  //$NON-NLS-1$
		// The OE text uses the same layout and change-flag arrangement as the two include paths
		// above it.
		OEText = CommonControls.createTextField(fileManagementGroup, 2);
		Object [] oeArray = new Object [] {new Boolean( false ), null};
		array_OEText = oeArray;		
		addWithArrayToList( "Compile_Text_OE", OEText, array_OEText );	
		OEBrowseButton = createBrowseButton(fileManagementGroup);

		// The nested-include row is a checkbox, a one-cell text field and an empty label spanning
		// two cells, which together fill the four columns.
		NESTINCCheckBox = CommonControls.createCheckbox(fileManagementGroup, 
			TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.nested_includes")); //$NON-NLS-1$
		NESTINCCheckBox.setData("Compile_Button_NESTINC"); //$NON-NLS-1$
		NESTINCCheckBox.addSelectionListener(this);		
		_buttons.add( NESTINCCheckBox );
		NESTINCText = CommonControls.createTextField(fileManagementGroup, 1);
		// Caps the nested-include value at seven characters; longer input is rejected by the
		// widget.
		NESTINCText.setTextLimit(7);
		// A plain GridData keeps the short field from stretching to the column width.
		NESTINCText.setLayoutData(new GridData());
		addToList( "Compile_Text_NESTINC", NESTINCText); //$NON-NLS-1$
		CommonControls.createLabel( fileManagementGroup, "", 2); //$NON-NLS-1$
		MARGINSCheckBox = CommonControls.createCheckbox(fileManagementGroup, 
			TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.margins")); //$NON-NLS-1$
		MARGINSCheckBox.addSelectionListener(this);
		MARGINSCheckBox.setData("Compile_Button_MARGINS"); //$NON-NLS-1$
		_buttons.add( MARGINSCheckBox );
		// The margins pair goes in an inner composite spanning the remaining three columns. It has
		// four columns for label, start, label and last, and its zero margins line it up with the
		// outer grid.
		Composite composite = CommonControls.createComposite(fileManagementGroup, 4, false, false, false, 3);	
		GridLayout gl = (GridLayout)composite.getLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;		
		MARGINSStartLabel =  CommonControls.createLabel(composite, 
					TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.first_M")); //$NON-NLS-1$
		MARGINSStartText = CommonControls.createTextField (composite, 1);
		MARGINSStartText.setLayoutData (new GridData());
		addToList( "Compile_Text_MARGIN_M", MARGINSStartText); //$NON-NLS-1$
		MARGINSLastLabel =  CommonControls.createLabel(composite, 
			TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.last_N")); //$NON-NLS-1$
		MARGINSLastText = CommonControls.createTextField(composite, 1);
		MARGINSLastText.setLayoutData(new GridData());
	    addToList("Compile_Text_MARGIN_N", MARGINSLastText); //$NON-NLS-1$
		
		// SEQNUM repeats the MARGINS layout, reusing the composite and gl variables for a new
		// inner composite.
		SEQNUMCheckBox = CommonControls.createCheckbox(fileManagementGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.seq_num")); //$NON-NLS-1$
		SEQNUMCheckBox.addSelectionListener(this);
		SEQNUMCheckBox.setData("Compile_Button_SEQNUMBER"); //$NON-NLS-1$
		_buttons.add( SEQNUMCheckBox );
		composite = CommonControls.createComposite(fileManagementGroup, 4, false, false, false, 3);	
		gl = (GridLayout)composite.getLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;		
		SEQNUMStartLabel =  CommonControls.createLabel(composite, 
					TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.first_M")); //$NON-NLS-1$
		SEQNUMStartText = CommonControls.createTextField (composite, 1);
		SEQNUMStartText.setLayoutData (new GridData());
		addToList( "Compile_Text_SEQ_M", SEQNUMStartText); //$NON-NLS-1$
		SEQNUMLastLabel =  CommonControls.createLabel(composite, 
			TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.last_N")); //$NON-NLS-1$
		SEQNUMLastText = CommonControls.createTextField(composite, 1);
		SEQNUMLastText.setLayoutData(new GridData());
	    addToList("Compile_Text_SEQ_N", SEQNUMLastText); //$NON-NLS-1$
		
	    if( TPFCorePlugin.DEBUG ) {
			TPFCorePlugin.writeTrace(getClass().getName(),
			                         " exiting createFileManagementGroup(Composite parent)", //$NON-NLS-1$
			                         300,
			                         thread );
		}
	}


	@Override
	protected void createPreprocessorGroup( Composite parent ) {
		if( TPFCorePlugin.DEBUG ) {
			TPFCorePlugin.writeTrace(getClass().getName(),
			                         " entered createPreprocessorGroup(Composite parent)", //$NON-NLS-1$
			                         300,
			                         thread );
		}
        // Three columns: label, one-cell text and browse button per row. The PPONLY row uses a
        // checkbox in place of the label.
        Group preprocessorGroup = CommonControls.createGroup(parent,TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.output_options"), 3); //$NON-NLS-1$
		
		CommonControls.createLabel(preprocessorGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Output_filename__3")); //$NON-NLS-1$
		outputFileNameText = CommonControls.createTextField (preprocessorGroup,1);
		Object [] outputFileNameArray = new Object [] {new Boolean( false ), null};
		array_outputFileNameText = outputFileNameArray;		
		addWithArrayToList( "Compile_Text_Output_Filename", outputFileNameText, array_outputFileNameText );	
		outputFileNameBrowseButton = createBrowseButton( preprocessorGroup );

	    CommonControls.createLabel(preprocessorGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.DBRMLIB")); //$NON-NLS-1$
		// The DBRM field is registered with its own change-flag array, the same way as the output
		// file name above.
		DBRMText = CommonControls.createTextField (preprocessorGroup, 1);
		Object [] dbrmArray = new Object [] {new Boolean( false ), null};
		array_DBRMFileNameText = dbrmArray;		
		addWithArrayToList( "Compile_Text_DBRMLIB", DBRMText, array_DBRMFileNameText );	
		DBRMPathBrowseButton = createBrowseButton( preprocessorGroup );

		// PPONLY has a listener so enableFields can toggle its file-name field and browse button
		// together.
		PPONLYCheckbox = CommonControls.createCheckbox(preprocessorGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.PPONLY")); //$NON-NLS-1$
		PPONLYCheckbox.addSelectionListener(this);
		PPONLYCheckbox.setData("Compile_Button_PPONLY"); //$NON-NLS-1$
		_buttons.add( PPONLYCheckbox );
		PPONLYFilenameText = CommonControls.createTextField (preprocessorGroup, 1);
		Object [] ppOnlyArray = new Object [] {new Boolean( false ), null};
		array_PPONLYFilenameText = ppOnlyArray;
		addWithArrayToList( "Compile_Text_PPONLY_Filename", PPONLYFilenameText, array_PPONLYFilenameText );	
		PPONLYPathBrowseButton = createBrowseButton( preprocessorGroup );
		// GENASM sits alone on the last row. Its listener keeps METAL in step and re-evaluates the
		// ASMDATASIZE widgets.
		GENASMCheckBox = CommonControls.createCheckbox(preprocessorGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.GENASM")); //$NON-NLS-1$
		GENASMCheckBox.setData("Compile_Button_GENASM"); //$NON-NLS-1$
		GENASMCheckBox.addSelectionListener(this);		
		_buttons.add( GENASMCheckBox );
		
		if( TPFCorePlugin.DEBUG ) {
			TPFCorePlugin.writeTrace(getClass().getName(),
			                         " exiting createPreprocessorGroup(Composite parent)", //$NON-NLS-1$
			                         300,
			                         thread );
		}
	}

	@Override
	protected void createObjectCodeControlGroup( Composite parent ) {
		if( TPFCorePlugin.DEBUG ) {
			TPFCorePlugin.writeTrace(getClass().getName(),
			                         " entered createObjectCodeControlGroup(Composite parent)", //$NON-NLS-1$
			                         300,
			                         thread );
		}
		// Five columns. The twenty plain checkboxes fill four rows. After that, each checkbox with
		// a two-cell text takes three cells, and a checkbox with a combo takes two. Empty two-cell
		// labels pad the single-option rows (EPILOG, LOCALE, PROLOG, RESERVED_REG, TARGET) to five
		// cells.
		Group objectCodeControlGroup = CommonControls.createGroup(parent,TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.Object_Code_Control_19"), 5); //$NON-NLS-1$
		
		// ARGPARSE, ARMODE, COMPRESS and CVFT get no listener because no other widget depends on
		// them.
		ARGCheckbox         = CommonControls.createCheckbox(objectCodeControlGroup, "ARGPARSE");       //$NON-NLS-1$
		ARGCheckbox.setData("Compile_Button_ARGPARSE");  //$NON-NLS-1$
		_buttons.add( ARGCheckbox );
		ARMODECheckbox      = CommonControls.createCheckbox(objectCodeControlGroup, "ARMODE");         //$NON-NLS-1$
		ARMODECheckbox.setData("Compile_Button_ARMODE"); //$NON-NLS-1$
		_buttons.add( ARMODECheckbox );
		COMPRESSCheckbox    = CommonControls.createCheckbox(objectCodeControlGroup, "COMPRESS");       //$NON-NLS-1$
		COMPRESSCheckbox.setData("Compile_Button_COMPRESS"); //$NON-NLS-1$
		_buttons.add( COMPRESSCheckbox );
		CVFTCheckbox        = CommonControls.createCheckbox(objectCodeControlGroup, "CVFT");           //$NON-NLS-1$
		CVFTCheckbox.setData("Compile_Button_CVFT");     //$NON-NLS-1$
		_buttons.add( CVFTCheckbox );
		DLLCheckbox         = CommonControls.createCheckbox(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.DLL_25")); //$NON-NLS-1$
		// DLL needs a listener because CALLBACKANY is enabled only while DLL is selected.
		DLLCheckbox.addSelectionListener(this);
		DLLCheckbox.setData("Compile_Button_DLL"); //$NON-NLS-1$
		_buttons.add( DLLCheckbox );
		EXECOPSCheckbox     = CommonControls.createCheckbox(objectCodeControlGroup, "EXECOPS");
		EXECOPSCheckbox.setData("Compile_Button_EXECOPS"); //$NON-NLS-1$
		_buttons.add( EXECOPSCheckbox );
		EXHCheckbox         = CommonControls.createCheckbox(objectCodeControlGroup, "EXH");            //$NON-NLS-1$
		EXHCheckbox.setData("Compile_Button_EXH");       //$NON-NLS-1$
		_buttons.add( EXHCheckbox );
		EXPORTALLCheckbox   = CommonControls.createCheckbox(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.EXPORTALL_20")); //$NON-NLS-1$
		EXPORTALLCheckbox.setData("Compile_Button_EXPORTALL"); //$NON-NLS-1$
		_buttons.add( EXPORTALLCheckbox );
		GOFFCheckbox        = CommonControls.createCheckbox(objectCodeControlGroup, "GOFF");           //$NON-NLS-1$
		GOFFCheckbox.setData("Compile_Button_GOFF");     //$NON-NLS-1$
		_buttons.add( GOFFCheckbox );
		CALLBACKANYCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.CALLBACKANY_27"), 1, true); //$NON-NLS-1$
		CALLBACKANYCheckbox.setData("Compile_Button_CALLBACKANY"); //$NON-NLS-1$
		_buttons.add( CALLBACKANYCheckbox );
		ILP32Checkbox       = CommonControls.createCheckbox(objectCodeControlGroup, "ILP32");          //$NON-NLS-1$
		ILP32Checkbox.setData("Compile_Button_ILP32");   //$NON-NLS-1$
		// ILP32 and LP64 both listen so that selecting either one disables the other in
		// enableFields.
		ILP32Checkbox.addSelectionListener(this);
		_buttons.add( ILP32Checkbox );
		LONGNAMECheckbox    = CommonControls.createCheckbox(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.LONGNAME_21")); //$NON-NLS-1$
		LONGNAMECheckbox.setData("Compile_Button_LONGNAME"); //$NON-NLS-1$
		_buttons.add( LONGNAMECheckbox );
		LP64Checkbox        = CommonControls.createCheckbox(objectCodeControlGroup, "LP64");           //$NON-NLS-1$
		LP64Checkbox.setData("Compile_Button_LP64");     //$NON-NLS-1$
		LP64Checkbox.addSelectionListener(this);
		_buttons.add( LP64Checkbox );
		METALCheckbox       = CommonControls.createCheckbox(objectCodeControlGroup, "METAL");			//$NON-NLS-1$
		METALCheckbox.setData("Compile_Button_METAL");  //$NON-NLS-1$
		// METAL listens so widgetSelected can copy its state to GENASM.
		METALCheckbox.addSelectionListener(this);		
		_buttons.add( METALCheckbox );
		REDIRCheckbox       = CommonControls.createCheckbox(objectCodeControlGroup, "REDIR");          //$NON-NLS-1$
		REDIRCheckbox.setData("Compile_Button_REDIR");   //$NON-NLS-1$
		_buttons.add( REDIRCheckbox );
		RENTCheckbox        = CommonControls.createCheckbox(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.RENT_22")); //$NON-NLS-1$
		RENTCheckbox.setData("Compile_Button_RENT");     //$NON-NLS-1$
		_buttons.add( RENTCheckbox );
		ROCONSTCheckbox     = CommonControls.createCheckbox(objectCodeControlGroup, "ROCONST");        //$NON-NLS-1$
		ROCONSTCheckbox.setData("Compile_Button_ROCONST"); //$NON-NLS-1$
		_buttons.add( ROCONSTCheckbox );
		ROSTRINGCheckbox    = CommonControls.createCheckbox(objectCodeControlGroup, "ROSTRING");       //$NON-NLS-1$
		ROSTRINGCheckbox.setData("Compile_Button_ROSTRING"); //$NON-NLS-1$
		_buttons.add( ROSTRINGCheckbox );
		STARTCheckbox       = CommonControls.createCheckbox(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.START_23")); //$NON-NLS-1$
		STARTCheckbox.setData("Compile_Button_START");   //$NON-NLS-1$
		_buttons.add( STARTCheckbox );
		WSIZEOFCheckbox     = CommonControls.createCheckbox(objectCodeControlGroup, "WSIZEOF");        //$NON-NLS-1$
		WSIZEOFCheckbox.setData("Compile_Button_WSIZEOF"); //$NON-NLS-1$
		_buttons.add( WSIZEOFCheckbox );
		ALIASCheckbox       = CommonControls.createCheckbox(objectCodeControlGroup, "ALIAS");			//$NON-NLS-1$
		ALIASCheckbox.setData("Compile_Button_ALIAS");   //$NON-NLS-1$
		// ALIAS enables its two-cell text field. This pair and the OBJECTMODEL pair together fill
		// one five-column row.
		ALIASCheckbox.addSelectionListener(this);
		_buttons.add( ALIASCheckbox );
		ALIASText = CommonControls.createTextField(objectCodeControlGroup,2);
		addToList( "Compile_Text_ALIAS", ALIASText); //$NON-NLS-1$
		OBJECTMODELCheckbox =CommonControls.createCheckbox(objectCodeControlGroup, "OBJECTMODEL");	//$NON-NLS-1$
		OBJECTMODELCheckbox.setData("Compile_Button_OBJECTMODEL"); //$NON-NLS-1$
		OBJECTMODELCheckbox.addSelectionListener(this);		
		_buttons.add( OBJECTMODELCheckbox );
		OBJECTMODELCombo	=CommonControls.createCombo(objectCodeControlGroup, true);
		OBJECTMODELCombo.setData("Compile_Combo_OBJECTMODEL"); //$NON-NLS-1$
		// COMPAT is added first and selected by select(0), so it is the combo's initial value.
		OBJECTMODELCombo.add("COMPAT");			//$NON-NLS-1$
		OBJECTMODELCombo.add("IBM");			//$NON-NLS-1$
		OBJECTMODELCombo.select(0);
		OBJECTMODELCombo.setLayoutData(new GridData ( GridData.HORIZONTAL_ALIGN_FILL));
		addComboToList( "Compile_Combo_OBJECTMODEL", OBJECTMODELCombo);
		ASMDATASIZECheckbox = CommonControls.createCheckbox(objectCodeControlGroup, "ASMDATASIZE");	//$NON-NLS-1$
		ASMDATASIZECheckbox.setData("Compile_Button_ASMDATASIZE"); //$NON-NLS-1$
		// The ASMDATASIZE checkbox itself is disabled by enableFields unless GENASM is ticked.
		ASMDATASIZECheckbox.addSelectionListener(this);
		_buttons.add( ASMDATASIZECheckbox ); 
		ASMDATASIZEText = CommonControls.createTextField(objectCodeControlGroup,2);
		addToList( "Compile_Text_ASMDATASIZE", ASMDATASIZEText); //$NON-NLS-1$
		PLISTCheckbox 		= CommonControls.createCheckbox(objectCodeControlGroup, "PLIST");			//$NON-NLS-1$
		PLISTCheckbox.setData("Compile_Button_PLIST");	//$NON-NLS-1$
		PLISTCheckbox.addSelectionListener(this);				
		_buttons.add( PLISTCheckbox );
		PLISTCombo = CommonControls.createCombo(objectCodeControlGroup, true);
		PLISTCombo.setData("Compile_Combo_PLIST");			//$NON-NLS-1$
		// OS is at index 0 and therefore the initial PLIST choice.
		PLISTCombo.add("OS");	
		PLISTCombo.add("HOST");	
		PLISTCombo.select(0);
		PLISTCombo.setLayoutData(new GridData ( GridData.HORIZONTAL_ALIGN_FILL));
		addComboToList( "Compile_Combo_PLIST", PLISTCombo);
		
		CSECTCheckbox       = CommonControls.createCheckbox(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.CSECT_24")); //$NON-NLS-1$
		// CSECT listens so its name field follows the checkbox.
		CSECTCheckbox.addSelectionListener(this);
		CSECTCheckbox.setData("Compile_Button_CSECT"); //$NON-NLS-1$
		_buttons.add( CSECTCheckbox );
		CSECTText = CommonControls.createTextField(objectCodeControlGroup,2);
		addToList( "Compile_Text_CSECT", CSECTText); //$NON-NLS-1$

		RTTICheckbox 		= CommonControls.createCheckbox(objectCodeControlGroup, "RTTI");			//$NON-NLS-1$
		RTTICheckbox.setData("Compile_Button_RTTI");	//$NON-NLS-1$
		RTTICheckbox.addSelectionListener(this);				
		_buttons.add( RTTICheckbox );
		RTTICombo = CommonControls.createCombo(objectCodeControlGroup, true);
		// The empty first item is the initial RTTI value. ALL and DYNAMICCAST are the other two
		// choices.
		RTTICombo.add("");	
		RTTICombo.add("ALL");	
		RTTICombo.add("DYNAMICCAST");	
		RTTICombo.select(0);
		RTTICombo.setLayoutData(new GridData ( GridData.HORIZONTAL_ALIGN_FILL));
		addComboToList( "Compile_Combo_RTTI", RTTICombo);

		EPILOGCheckbox 		= CommonControls.createCheckbox(objectCodeControlGroup, "EPILOG");		//$NON-NLS-1$
		EPILOGCheckbox.setData("Compile_Button_EPILOG"); //$NON-NLS-1$
		EPILOGCheckbox.addSelectionListener(this);
		_buttons.add( EPILOGCheckbox );
		EPILOGText= CommonControls.createTextField(objectCodeControlGroup, 2);
		addToList( "Compile_Text_EPILOG", EPILOGText); //$NON-NLS-1$
		
		// Empty two-cell filler that ends the EPILOG row, so LOCALE starts a new row.
		CommonControls.createLabel(objectCodeControlGroup,"",2); //$NON-NLS-1$
		
		LOCALECheckbox 		= CommonControls.createCheckbox(objectCodeControlGroup, "LOCALE");		//$NON-NLS-1$
		LOCALECheckbox.setData("Compile_Button_LOCALE"); //$NON-NLS-1$
		LOCALECheckbox.addSelectionListener(this);
		_buttons.add( LOCALECheckbox );

		LOCALEText= CommonControls.createTextField(objectCodeControlGroup, 2);
		addToList( "Compile_Text_LOCALE", LOCALEText); //$NON-NLS-1$
		
		CommonControls.createLabel(objectCodeControlGroup,"",2); //$NON-NLS-1$
		
		PROLOGCheckbox 		= CommonControls.createCheckbox(objectCodeControlGroup, "PROLOG");		//$NON-NLS-1$
		PROLOGCheckbox.setData("Compile_Button_PROLOG"); //$NON-NLS-1$
		PROLOGCheckbox.addSelectionListener(this);
		_buttons.add( PROLOGCheckbox );

		PROLOGText= CommonControls.createTextField(objectCodeControlGroup, 2);
		addToList( "Compile_Text_PROLOG", PROLOGText); //$NON-NLS-1$

		CommonControls.createLabel(objectCodeControlGroup,"",2); //$NON-NLS-1$
		
		RESERVED_REGCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, "RESERVED_REG");	//$NON-NLS-1$
		RESERVED_REGCheckbox.setData("Compile_Button_RESERVED_REG"); //$NON-NLS-1$
		RESERVED_REGCheckbox.addSelectionListener(this);
		_buttons.add( RESERVED_REGCheckbox );
		RESERVED_REGText= CommonControls.createTextField(objectCodeControlGroup, 2);
		addToList( "Compile_Text_RESERVED_REG", RESERVED_REGText); //$NON-NLS-1$
		// Filler after RESERVED_REG's text, completing its five-cell row.
		CommonControls.createLabel(objectCodeControlGroup,"",2); //$NON-NLS-1$
		TARGETCheckbox      = CommonControls.createCheckbox(objectCodeControlGroup, "TARGET");			//$NON-NLS-1$
		TARGETCheckbox.setData("Compile_Button_TARGET"); //$NON-NLS-1$
		TARGETCheckbox.addSelectionListener(this);
		_buttons.add( TARGETCheckbox );
		TARGETText= CommonControls.createTextField(objectCodeControlGroup,2);
		addToList( "Compile_Text_TARGET", TARGETText); //$NON-NLS-1$
		CommonControls.createLabel(objectCodeControlGroup,"",2); //$NON-NLS-1$
		
		XPLINKCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, "XPLINK");	//$NON-NLS-1$
		XPLINKCheckbox.setData("Compile_Button_XPLINK"); //$NON-NLS-1$
		// XPLINK listens because enableFields forces GOFF on and locks it while XPLINK is ticked.
		XPLINKCheckbox.addSelectionListener(this);
		_buttons.add( XPLINKCheckbox);
		XPLINKText= CommonControls.createTextField(objectCodeControlGroup, 2);
		addToList( "Compile_Text_XPLINK", XPLINKText); //$NON-NLS-1$

		// Sets the initial enabled states. enableFields reads widgets from all four groups
		// (MARGINS, PPONLY, CICS, LANGLVL and others), so those groups must already be built when
		// this runs.
		enableFields();

		if( TPFCorePlugin.DEBUG ) {
			TPFCorePlugin.writeTrace(getClass().getName(),
			                         " exiting createObjectCodeControlGroup(Composite parent)", //$NON-NLS-1$
			                         300,
			                         thread );
		}
	}
	
	@Override
	protected void createSourceCodeControlGroup( Composite parent ) {
		if( TPFCorePlugin.DEBUG ) {
			TPFCorePlugin.writeTrace(getClass().getName(),
			                         " entered createSourceCodeControlGroup(Composite parent)", //$NON-NLS-1$
			                         300,
			                         thread );
		}
		// Three columns: a label or checkbox plus a text field spanning two cells per row.
		Group sourceCodeControlGroup = CommonControls.createGroup(parent,TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.LANG_ELEMENT"), 3); //$NON-NLS-1$

		CommonControls.createLabel(sourceCodeControlGroup, 
			TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.DEFINE_(macros)__13")); //$NON-NLS-1$
		// The DEFINE field is registered with a change-flag array, as the include paths are.
		DEFINEMacrosText = CommonControls.createTextField(sourceCodeControlGroup, 2);
		Object [] defineArray = new Object [] {new Boolean( false ), null};
		array_DEFINEMacrosText = defineArray;		
		addWithArrayToList( "Compile_Text_Define_Macros", DEFINEMacrosText, array_DEFINEMacrosText );	
		
		
	    CommonControls.createLabel(sourceCodeControlGroup, 
	    	TPFCoreAccessor.getString("RemoteCompileGeneralPreferenceTab.UNDEFINE")); //$NON-NLS-1$
		UNDEFINEMacrosText = CommonControls.createTextField(sourceCodeControlGroup, 2);
		Object [] undefineArray = new Object [] {new Boolean( false ), null};
		array_UNDEFINEMacrosText = undefineArray;		
		// UNDEFINE follows the same pattern. isChanged also compares it a second time against
		// last_UNDEFINE_T in its field-by-field check.
		addWithArrayToList( "Compile_text_UNDEFINE", UNDEFINEMacrosText, array_UNDEFINEMacrosText );
		
		CICSCheckbox = CommonControls.createCheckbox(sourceCodeControlGroup, "CICS");			//$NON-NLS-1$
		CICSCheckbox.setData("Compile_Button_CICS");			//$NON-NLS-1$
		// CICS, KEYWORD and SQL each listen so their text field's enabled state follows the
		// checkbox.
		CICSCheckbox.addSelectionListener(this);
		_buttons.add( CICSCheckbox );
		CICSText= CommonControls.createTextField(sourceCodeControlGroup, 2);		
		addToList("Compile_Text_CICS", CICSText); //$NON-NLS-1$

		KEYWORDCheckbox = CommonControls.createCheckbox(sourceCodeControlGroup, "KEYWORD");			//$NON-NLS-1$
		KEYWORDCheckbox.setData("Compile_Button_KEYWORD");			//$NON-NLS-1$
		KEYWORDCheckbox.addSelectionListener(this);
		_buttons.add( KEYWORDCheckbox );
		KEYWORDText= CommonControls.createTextField(sourceCodeControlGroup, 2);		
		addToList("Compile_Text_KEYWORD", KEYWORDText); //$NON-NLS-1$

		SQLCheckbox = CommonControls.createCheckbox(sourceCodeControlGroup, "SQL");			//$NON-NLS-1$
		SQLCheckbox.setData("Compile_Button_SQL");			//$NON-NLS-1$
		SQLCheckbox.addSelectionListener(this);
		_buttons.add( SQLCheckbox );
		SQLText= CommonControls.createTextField(sourceCodeControlGroup, 2);		
		addToList("Compile_Text_SQL", SQLText); //$NON-NLS-1$
		LANGLVLCheckbox =CommonControls.createCheckbox(sourceCodeControlGroup, "LANGLVL");			//$NON-NLS-1$
		LANGLVLCheckbox.setData("Compile_Button_LANGLVL");			//$NON-NLS-1$
		LANGLVLCheckbox.addSelectionListener(this);
		_buttons.add( LANGLVLCheckbox );
		LANGLVLCombo	=CommonControls.createCombo(sourceCodeControlGroup, true);
		// The combo is filled in one call. The string array's order fixes the index used by select
		// below.
		LANGLVLCombo.setItems(	new String[]{"ANONUNION","ANONSTRUCT","ANSI","ANSIFOR","ANSISINIT","C99__FUNC__",	//$NON-NLS-1$	//$NON-NLS-2$	//$NON-NLS-3$	//$NON-NLS-4$	//$NON-NLS-5$	//$NON-NLS-6$
				"COMMONC","COMPAT92","DBCS","DOLLARINNAMES","EMPTYSTRUCT",										//$NON-NLS-1$		//$NON-NLS-2$		//$NON-NLS-3$		//$NON-NLS-4$				//$NON-NLS-5$
				"EXTC89","EXTC99","EXTENDED","GNU_INCLUDE_NEXT","ILLPTOM","IMPLICITINT","LIBEXT",				//$NON-NLS-1$		//$NON-NLS-2$			//$NON-NLS-3$			//$NON-NLS-4$				//$NON-NLS-5$		//$NON-NLS-6$		//$NON-NLS-7$
				"LONGLONG","NEWEXCP","OFFSETNONPOD","OLDDIGRAPH","OLDFRIEND",									//$NON-NLS-1$		//$NON-NLS-2$		//$NON-NLS-3$			//$NON-NLS-4$			//$NON-NLS-5$
				"OLDMATH","OLDSTR","OLDTEMPACC","OLDTMPLALIGN","OLDTMPLSPEC",									//$NON-NLS-1$		//$NON-NLS-2$		//$NON-NLS-3$			//$NON-NLS-4$			//$NON-NLS-5$
				"SAA","SAAL2","STDC89","STDC89","STDC99",														//$NON-NLS-1$		//$NON-NLS-2$		//$NON-NLS-3$		//$NON-NLS-4$		//$NON-NLS-5$
				"STRICT98","TRAILENUM","TYPEDEFCLASS","UCS","ZEROEXTARRAY"}										//$NON-NLS-1$			//$NON-NLS-2$			//$NON-NLS-3$		//$NON-NLS-4$		//$NON-NLS-5$
				);			
		// Index 13 counts from ANONUNION at 0 through EXTC99 at 12, so EXTENDED is the initial
		// language level.
		LANGLVLCombo.select(13);
		LANGLVLCombo.setLayoutData(new GridData());
		addComboToList( "Compile_Combo_LANGLVL", LANGLVLCombo);			    	
		
		// One empty cell completes the LANGLVL row (checkbox, combo, filler) in the three-column
		// grid.
		CommonControls.createLabel(sourceCodeControlGroup, "", 1); //$NON-NLS-1$		
		// Inner composite spanning all three columns, holding DIGRAPH, STATICINLINE and SSCOMM
		// side by side with zero margins.
		Composite composite = CommonControls.createComposite(sourceCodeControlGroup, 3, false, true, true, 3);			
		GridLayout gl = (GridLayout)composite.getLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;		

		DIGRAPHCheckbox = CommonControls.createCheckbox(composite, "DIGRAPH");			//$NON-NLS-1$
		DIGRAPHCheckbox.setData("Compile_Button_DIGRAPH");			//$NON-NLS-1$
		DIGRAPHCheckbox.setLayoutData(new GridData ( GridData.FILL_HORIZONTAL ));
		_buttons.add( DIGRAPHCheckbox );
		
		STATICINLINECheckbox = CommonControls.createCheckbox(composite, "STATICINLINE");			//$NON-NLS-1$
		STATICINLINECheckbox.setData("Compile_Button_STATICINLINE");			//$NON-NLS-1$
		_buttons.add( STATICINLINECheckbox );

		SSCOMMCheckbox = CommonControls.createCheckbox(composite, "SSCOMM");			//$NON-NLS-1$
		SSCOMMCheckbox.setData("Compile_Button_SSCOMM");			//$NON-NLS-1$
		_buttons.add( SSCOMMCheckbox );
		
		if( TPFCorePlugin.DEBUG ) {
			TPFCorePlugin.writeTrace(getClass().getName(),
			                         " exiting createSourceCodeControlGroup(Composite parent)", //$NON-NLS-1$
			                         300,
			                         thread );
		}
		
	}
	
	/**
	 * Default selection (for example, Enter on a focused checkbox) is handled exactly like a
	 * normal selection.
	 */
	public void widgetDefaultSelected(SelectionEvent event) {
		widgetSelected(event);
	}
	
	/**
	 * Single handler for every checkbox that registered this tab as a listener. It mirrors METAL
	 * and GENASM, then recomputes all enabled states.
	 */
	public void widgetSelected(SelectionEvent event) {
		// METAL and GENASM are kept in sync
		if (event.widget == METALCheckbox) {
			// SWT's setSelection does not send a selection event, so copying the state to the
			// partner checkbox does not call back into this method and cannot loop.
			GENASMCheckBox.setSelection(METALCheckbox.getSelection());
		} else if (event.widget == GENASMCheckBox) {
			METALCheckbox.setSelection(GENASMCheckBox.getSelection());
		}
		// Runs after the mirroring, so enableFields sees GENASM's updated state. Ticking METAL
		// therefore enables the ASMDATASIZE checkbox in the same event.
		enableFields();
	}
	/**
	 * Derives each dependent widget's enabled state purely from current checkbox selections. It
	 * can be called any number of times. Only the XPLINK rule also changes a selection.
	 */
	private void enableFields()
	{				
		
		// Labels are disabled along with their fields so the whole start/last pair greys out
		// together.
		MARGINSStartLabel.setEnabled(MARGINSCheckBox.getSelection());
		MARGINSStartText.setEnabled(MARGINSCheckBox.getSelection());
		MARGINSLastText.setEnabled(MARGINSCheckBox.getSelection());
		MARGINSLastLabel.setEnabled(MARGINSCheckBox.getSelection());
		NESTINCText.setEnabled(NESTINCCheckBox.getSelection());
		SEQNUMStartLabel.setEnabled(SEQNUMCheckBox.getSelection());
		SEQNUMStartText.setEnabled(SEQNUMCheckBox.getSelection());
		SEQNUMLastText.setEnabled(SEQNUMCheckBox.getSelection());
		SEQNUMLastLabel.setEnabled(SEQNUMCheckBox.getSelection());
		PPONLYFilenameText.setEnabled(PPONLYCheckbox.getSelection());
		PPONLYPathBrowseButton.setEnabled(PPONLYCheckbox.getSelection());
		ALIASText.setEnabled(ALIASCheckbox.getSelection());
		// ASMDATASIZE needs GENASM. If GENASM is off while ASMDATASIZE is ticked, both the
		// checkbox and its text are disabled, but the tick itself stays.
		ASMDATASIZECheckbox.setEnabled(GENASMCheckBox.getSelection());
		ASMDATASIZEText.setEnabled(GENASMCheckBox.getSelection() && ASMDATASIZECheckbox.getSelection());
		CSECTText.setEnabled(CSECTCheckbox.getSelection());
		CALLBACKANYCheckbox.setEnabled(DLLCheckbox.getSelection());
		EPILOGText.setEnabled(EPILOGCheckbox.getSelection());
		// Mutual exclusion by disabling. With LP64 ticked and ILP32 not, ILP32 is disabled and
		// LP64 stays enabled. If both arrive ticked from stored values, both end up disabled.
		ILP32Checkbox.setEnabled(!LP64Checkbox.getSelection());
		LP64Checkbox.setEnabled(!ILP32Checkbox.getSelection());
		LOCALEText.setEnabled(LOCALECheckbox.getSelection());
		OBJECTMODELCombo.setEnabled(OBJECTMODELCheckbox.getSelection());
		PLISTCombo.setEnabled(PLISTCheckbox.getSelection());
		PROLOGText.setEnabled(PROLOGCheckbox.getSelection());
		RESERVED_REGText.setEnabled(RESERVED_REGCheckbox.getSelection());
		RTTICombo.setEnabled(RTTICheckbox.getSelection());
		TARGETText.setEnabled(TARGETCheckbox.getSelection());
		XPLINKText.setEnabled(XPLINKCheckbox.getSelection());
                // While XPLINK is ticked, GOFF is disabled and forced on. Unticking XPLINK
                // re-enables GOFF but leaves it selected.
                GOFFCheckbox.setEnabled(!XPLINKCheckbox.getSelection());
                if (XPLINKCheckbox.getSelection()) {
                   GOFFCheckbox.setSelection(true);
                }
                CICSText.setEnabled(CICSCheckbox.getSelection());
                KEYWORDText.setEnabled(KEYWORDCheckbox.getSelection());
                SQLText.setEnabled(SQLCheckbox.getSelection());
                LANGLVLCombo.setEnabled(LANGLVLCheckbox.getSelection());
	}

    /**
     * Copies every widget's current selection or text into the matching last_ field, including the
     * PPONLY, DEFINE, DLL and CSECT values. It is the baseline that isChanged compares against and
     * is called by isChanged after a change is found.
     */
    @Override
    public void saveToLastValues ()
    {
        if( TPFCorePlugin.DEBUG ) {
            TPFCorePlugin.writeTrace(getClass().getName(), " entered saveToLastValues ()", //$NON-NLS-1$
                                     300,
                                     thread );
        }
    	last_ALIAS = ALIASCheckbox.getSelection();
        last_ARG = ARGCheckbox.getSelection();
        last_AMODE = ARMODECheckbox.getSelection();
        last_ASMDATASIZE = ASMDATASIZECheckbox.getSelection();
        last_COMPRESS = COMPRESSCheckbox.getSelection();
        last_CVFT = CVFTCheckbox.getSelection();
        last_EPILOG = EPILOGCheckbox.getSelection();
        last_EXECOPS = EXECOPSCheckbox.getSelection();
        last_EXH = EXHCheckbox.getSelection();
        last_GOFF = GOFFCheckbox.getSelection();
        last_ILP32 = ILP32Checkbox.getSelection();
        last_LOCALE = LOCALECheckbox.getSelection();
        last_LP64 = LP64Checkbox.getSelection();
        last_METAL = METALCheckbox.getSelection();
        last_OBJECTMODEL = OBJECTMODELCheckbox.getSelection();
        last_PLIST = PLISTCheckbox.getSelection();
        last_PROLOG = PROLOGCheckbox.getSelection();
        last_REDIR = REDIRCheckbox.getSelection();
        last_RESERVED_REG = RESERVED_REGCheckbox.getSelection();
        last_ROCONST = ROCONSTCheckbox.getSelection();
        last_ROSTRING = ROSTRINGCheckbox.getSelection(); 
        last_RTTI = RTTICheckbox.getSelection();
        last_TARGET = TARGETCheckbox.getSelection();
        last_WSIZEOF = WSIZEOFCheckbox.getSelection();
        last_XPLINK = XPLINKCheckbox.getSelection();
        last_ALIAS_T = ALIASText.getText();
        last_ASMDATASIZE_T = ASMDATASIZEText.getText();
        last_EPILOG_T = EPILOGText.getText();
        last_LOCALT_T = LOCALEText.getText();
        last_OBJECTMODEL_C = OBJECTMODELCombo.getText();
        last_PLIST_T = PLISTCombo.getText();
        last_PROLOG_T = PROLOGText.getText();
        last_RESERVED_REG_T = RESERVED_REGText.getText();
        last_RTTI_C = RTTICombo.getText();
        last_TARGET_T = TARGETText.getText();
        last_XPLINK_T = XPLINKText.getText();
        last_OE_T = OEText.getText();
        last_MARGINS = MARGINSCheckBox.getSelection();
        last_MARGINS_START = MARGINSStartText.getText();
        last_MARGINS_LAST = MARGINSLastText.getText();
        last_NESTING = NESTINCCheckBox.getSelection();
        last_NESTING_T = NESTINCText.getText();
        last_SEQNUM = SEQNUMCheckBox.getSelection();
        last_SEQNUM_START = SEQNUMStartText.getText();
        last_SEQNUM_LAST = SEQNUMLastText.getText();
        last_DBRM_T = DBRMText.getText();
        last_GENASM = GENASMCheckBox.getSelection();
        last_UNDEFINE_T = UNDEFINEMacrosText.getText();
        last_CICS = CICSCheckbox.getSelection();
        last_CICS_T =  CICSText.getText();
        last_KEYWORD = KEYWORDCheckbox.getSelection();
        last_KEYWORD_T = KEYWORDText.getText();
        last_LANGLVL_C = LANGLVLCombo.getText();
        last_SQL = SQLCheckbox.getSelection();
        last_SQL_T = SQLText.getText();
        last_DIGRAPH = DIGRAPHCheckbox.getSelection();
        last_STATICINLINE = STATICINLINECheckbox.getSelection();
        last_SSCOMM = SSCOMMCheckbox.getSelection();
        last_LANGLVL = LANGLVLCheckbox.getSelection();
        // These PPONLY and DEFINE snapshots are the values isChanged uses for its flagged-array
        // checks.
        last_PPONLYCheckbox = PPONLYCheckbox.getSelection();
        last_PPONLYFilenameText = PPONLYFilenameText.getText();
        last_DEFINEMacrosText = DEFINEMacrosText.getText();
        last_DLL = DLLCheckbox.getSelection();
        last_CALLBACKANY = CALLBACKANYCheckbox.getSelection();
        last_START = STARTCheckbox.getSelection();
        last_EXPORTALL = EXPORTALLCheckbox.getSelection();
        last_LONGNAME = LONGNAMECheckbox.getSelection();
        last_RENT = RENTCheckbox.getSelection();
        last_CSECT = CSECTCheckbox.getSelection();
        last_CSECT_T = CSECTText.getText();
        if( TPFCorePlugin.DEBUG ) {
            TPFCorePlugin.writeTrace(getClass().getName(), " exiting saveToLastValues ()", //$NON-NLS-1$
                                     300,
                                     thread );
        }    	
    }

    /**
     * Returns true if any tracked widget differs from its snapshot. Path-like fields are checked
     * first: each one that differs gets element 0 of its widget's data array set to true, and
     * every such field is checked before returning. Other widgets are compared in one conjunction.
     * On any difference the snapshot is retaken, so the comparison baseline moves forward.
     */
    @Override
    public boolean isChanged ()
    {
        boolean changed = false;
        // One shared Boolean true is stored into every flagged array.
        Boolean trueFlag = new Boolean(true);
  
        // equals is called on the snapshot, so the last_ strings must be non-null by the first
        // call.
        if( !last_outputFileNameText.equals( outputFileNameText.getText() )) {
        	// The widget's data must be an ItemWithArray, or this cast throws ClassCastException.
        	// Only element 0 is written; the other elements are left as they are.
        	Object [] array = ((ItemWithArray)outputFileNameText.getData()).getObjArray(); 
        	array[0] = trueFlag;
        	changed = true;
        }
        if( !last_includePathText.equals( includePathText.getText() )) {
        	Object [] array = ((ItemWithArray)includePathText.getData()).getObjArray(); 
        	array[0] = trueFlag;
        	changed = true;
        }
        if (!last_systemIncludePathText.equals(systemIncludePathText.getText())) {
        	Object [] array = ((ItemWithArray)systemIncludePathText.getData()).getObjArray(); 
        	array[0] = trueFlag;
        	changed = true;
        }
        if( !last_OE_T.equals(OEText.getText())) {
        	Object [] array = ((ItemWithArray)OEText.getData()).getObjArray(); 
        	array[0] = trueFlag;
        	changed = true;
        }
        if( !last_PPONLYFilenameText.equals(PPONLYFilenameText.getText())) {
        	Object [] array = ((ItemWithArray)PPONLYFilenameText.getData()).getObjArray(); 
        	array[0] = trueFlag;
        	changed = true;
        }
        if( !last_DEFINEMacrosText.equals(DEFINEMacrosText.getText())) {
        	Object [] array = ((ItemWithArray)DEFINEMacrosText.getData()).getObjArray(); 
        	array[0] = trueFlag;
        	changed = true;
        }
        if( !last_UNDEFINE_T.equals(UNDEFINEMacrosText.getText())) {
        	Object [] array = ((ItemWithArray)UNDEFINEMacrosText.getData()).getObjArray(); 
        	array[0] = trueFlag;
        	changed = true;
        }
        if( !last_DBRM_T.equals(DBRMText.getText())) {
        	Object [] array = ((ItemWithArray)DBRMText.getData()).getObjArray(); 
        	array[0] = trueFlag;
        	changed = true;
        }
        // At least one flagged field differed. Re-snapshotting here means edits already reported
        // are not reported again, and the field-by-field check below is skipped.
        if( changed ) {
        	// updating the values so that isChanged() does not return true
        	saveToLastValues();
        	return true;
        }
        
        // If the registered arrays have not been modified, just check against regular fields
        if( last_ALIAS == ALIASCheckbox.getSelection() &&
        	last_ARG == ARGCheckbox.getSelection() &&
        	last_AMODE == ARMODECheckbox.getSelection() &&
        	last_ASMDATASIZE == ASMDATASIZECheckbox.getSelection() && 
        	last_COMPRESS == COMPRESSCheckbox.getSelection() &&
        	last_CVFT == CVFTCheckbox.getSelection() &&
        	last_EPILOG == EPILOGCheckbox.getSelection() &&
        	last_EXECOPS == EXECOPSCheckbox.getSelection() &&
        	last_EXH == EXHCheckbox.getSelection() &&
        	last_GOFF == GOFFCheckbox.getSelection() &&
        	last_ILP32 == ILP32Checkbox.getSelection() &&
        	last_LOCALE == LOCALECheckbox.getSelection() &&
        	last_LP64 == LP64Checkbox.getSelection() &&
        	last_METAL == METALCheckbox.getSelection() &&
        	last_OBJECTMODEL == OBJECTMODELCheckbox.getSelection() &&
        	last_PLIST == PLISTCheckbox.getSelection() &&
        	last_PROLOG == PROLOGCheckbox.getSelection() &&
        	last_REDIR == REDIRCheckbox.getSelection() &&
        	last_RESERVED_REG == RESERVED_REGCheckbox.getSelection() &&
        	last_ROCONST == ROCONSTCheckbox.getSelection() &&
        	last_ROSTRING == ROSTRINGCheckbox.getSelection() &&
        	last_RTTI == RTTICheckbox.getSelection() &&
        	last_TARGET == TARGETCheckbox.getSelection() &&
        	last_WSIZEOF == WSIZEOFCheckbox.getSelection() &&
        	last_XPLINK == XPLINKCheckbox.getSelection() &&
        	last_ALIAS_T.equals(ALIASText.getText() ) &&
        	last_ASMDATASIZE_T.equals(ASMDATASIZEText.getText()) &&
        	last_EPILOG_T.equals(EPILOGText.getText()) &&
        	last_LOCALT_T.equals(LOCALEText.getText()) &&
        	last_OBJECTMODEL_C.equals(OBJECTMODELCombo.getText()) &&
        	last_PLIST_T.equals(PLISTCombo.getText()) &&
        	last_PROLOG_T.equals(PROLOGText.getText()) &&
        	last_RESERVED_REG_T.equals(RESERVED_REGText.getText()) &&
        	last_RTTI_C.equals(RTTICombo.getText()) &&
        	last_TARGET_T.equals(TARGETText.getText()) &&
        	last_XPLINK_T.equals(XPLINKText.getText()) &&
        	last_MARGINS == MARGINSCheckBox.getSelection() &&
        	last_MARGINS_START.equals(MARGINSStartText.getText()) &&
        	last_MARGINS_LAST.equals(MARGINSLastText.getText()) &&
        	last_NESTING == NESTINCCheckBox.getSelection() &&
        	last_NESTING_T.equals(NESTINCText.getText()) &&
        	last_SEQNUM == SEQNUMCheckBox.getSelection() &&
        	last_SEQNUM_START.equals(SEQNUMStartText.getText()) &&
        	last_SEQNUM_LAST.equals(SEQNUMLastText.getText()) &&
        	last_GENASM == GENASMCheckBox.getSelection() &&
                last_UNDEFINE_T.equals(UNDEFINEMacrosText.getText()) &&
                last_CICS == CICSCheckbox.getSelection() &&
                last_CICS_T.equals(CICSText.getText()) &&
                last_KEYWORD == KEYWORDCheckbox.getSelection() &&
                last_KEYWORD_T.equals(KEYWORDText.getText()) &&
                last_LANGLVL_C.equals(LANGLVLCombo.getText()) &&
                last_SQL == SQLCheckbox.getSelection() &&
                last_SQL_T.equals(SQLText.getText()) &&
                last_DIGRAPH == DIGRAPHCheckbox.getSelection() &&
                last_DLL == DLLCheckbox.getSelection() &&
                last_CALLBACKANY == CALLBACKANYCheckbox.getSelection() &&
                last_START == STARTCheckbox.getSelection() &&
                last_EXPORTALL == EXPORTALLCheckbox.getSelection() &&
                last_LONGNAME == LONGNAMECheckbox.getSelection() &&
                last_RENT == RENTCheckbox.getSelection() &&
                last_CSECT == CSECTCheckbox.getSelection() &&
                last_CSECT_T.equals(CSECTText.getText()) &&
                last_STATICINLINE == STATICINLINECheckbox.getSelection() &&
                last_SSCOMM == SSCOMMCheckbox.getSelection() &&
                last_LANGLVL == LANGLVLCheckbox.getSelection() &&
                last_PPONLYCheckbox == PPONLYCheckbox.getSelection()) {
        	// Every checkbox, text and combo equals its snapshot, so nothing is reported and no
        	// snapshot is taken.
        	return false;
        }
        // Some option differs. Its array flags are not touched, because only the path-like fields
        // above carry arrays, and the new state becomes the baseline.
        saveToLastValues();
        return true;	
    }

    /**
     * Lets the base class or container re-apply the enable rules, for example after values are set
     * in code, since setSelection raises no event that would reach widgetSelected.
     */
    @Override
    public void validateEnableState ()
    {
    	enableFields();
    }
    
    /**
     * Handles this tab's three browse buttons and passes every other widget to the base class,
     * which owns the include and output browse buttons.
     */
    @Override
    protected void handleSelection(Event event) {
    	Widget widget = event.widget;
		String browsedValue = ""; //$NON-NLS-1$
		if (widget == OEBrowseButton) {					

			// The OE browse accepts only an existing file, and it is shown with the shell and
			// viewer filter inherited by this tab.
			browsedValue =
				BrowseUtil.browseForRemoteFileOrFolder(
					shell, 
					BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY, 
					true, 
					null, getViewerFilter()); 
			// An empty result leaves the current text untouched. A non-empty one replaces it
			// entirely.
			if (browsedValue.length() > 0) {										
				OEText.setText(browsedValue);
			}
					
		} else if (widget == DBRMPathBrowseButton) {					

			// DBRMLIB may be an existing file or folder; the result replaces the field's text.
			browsedValue =
				BrowseUtil.browseForRemoteFileOrFolder(
					shell, 
					BrowseValidator.SELECTION_TYPE_EXISTING_FILE_OR_FOLDER, 
					true, 
					null, 
					getViewerFilter()); 
			if (browsedValue.length() > 0) {										
				DBRMText.setText(browsedValue);
			}
					
		} else if (widget == PPONLYPathBrowseButton) {					

			browsedValue =
				BrowseUtil.browseForRemoteFileOrFolder(
					shell, 
					BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY, 
					true, 
					null, 
					getViewerFilter()); 
			
			// PPONLY accumulates a comma-separated list. With existing text " a.i " and a browse
			// result of b.i, the field becomes "a.i, b.i", and the existing text is trimmed first.
			// When the field is empty or blank, the result is set alone.
			if (browsedValue.length() > 0) {
				// if some text already here, append new comma-delimited list
				String existingText = PPONLYFilenameText.getText().trim();
				if (existingText.length() == 0) {
					PPONLYFilenameText.setText(browsedValue);	
				} else {
					PPONLYFilenameText.setText(existingText + ", " + browsedValue); //$NON-NLS-1$
				}
			}
					
		} else {
			// Any other widget, including the include-path and output-file browse buttons, is
			// handled by the base implementation.
			super.handleSelection(event);
		}
	}
}
