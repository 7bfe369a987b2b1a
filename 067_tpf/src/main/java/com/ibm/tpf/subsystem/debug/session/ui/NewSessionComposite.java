/*
 * Builds an SWT form inside an RSE filter-string edit pane that captures debug-session settings,
 * and converts them to and from a pipe-delimited filter string. createContents must run first,
 * because almost every other method reads the widget fields it creates. getFilterString joins the
 * segments from packageString, conditionalString and traceGlobalInitFuncString, prefixes a request
 * type and passes the text through RegistrationPacket. setFilterString walks a stored string back
 * field by field to refill the widgets. Every edit revalidates through validateStringInput and
 * marks the form changed. PA and CODECOVERAGE sessions get only a program mask list and a user
 * token, so the registration, condition and trace widgets stay null for them.
 */
package com.ibm.tpf.subsystem.debug.session.ui;

import com.ibm.tpf.subsystem.debug.core.IDebugMessages;
import com.ibm.tpf.subsystem.debug.core.ITPFDbgConstants;
import com.ibm.tpf.subsystem.debug.core.InvalidRegistrationInfoException;
import com.ibm.tpf.subsystem.debug.core.RegistrationPacket;
import com.ibm.tpf.subsystem.debug.custom.reg.CustomDebugRegUtil;
import com.ibm.tpf.subsystem.debug.custom.reg.CustomDebugRegistration;
import com.ibm.tpf.subsystem.debug.custom.reg.CustomDebugRegistrationManager;
import com.ibm.tpf.subsystem.debug.custom.reg.CustomDebugRegistrationParameter;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.util.IDebugHelpContext;
import com.ibm.tpf.system.util.SessionTypeEnum;
import com.ibm.tpf.system.util.TPFUtil;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.IPAddressValidator;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.filters.SystemFilterStringEditPane;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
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
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.PageBook;

public class NewSessionComposite extends SystemFilterStringEditPane
   		                         implements Listener,
   		                                    SelectionListener,
   		                                    IDebugMessages, ITPFDbgConstants, IDebugHelpContext
{
	
	// Strings for the operators
	private static final String equals = getString("com.ibm.tpf.system.core.ui.NewSession.operator.equals");
	/**
	 * These localized labels are what comparisonOperator displays; convertToSign and signToString
	 * map them to and from ==, !=, >, >=, < and <= by string equality, so the six labels must all
	 * differ.
	 */
	private static final String notEqual = getString("com.ibm.tpf.system.core.ui.NewSession.operator.not.equals");
	private static final String greaterThanorEqual = getString("com.ibm.tpf.system.core.ui.NewSession.operator.greater.than.or.equals");
	private static final String greaterThan = getString("com.ibm.tpf.system.core.ui.NewSession.operator.greater.than");
	private static final String lessThanorEqual = getString("com.ibm.tpf.system.core.ui.NewSession.operator.less.than.or.equals");
	private static final String lessThan = getString("com.ibm.tpf.system.core.ui.NewSession.operator.less.than");
	
	// Widgets on this NewSessionComposite
	private Text workstationText;
	/**
	 * Defaults to "*" or the heartbeat workstation-name preference and must not be blank; code
	 * coverage sessions also limit it to 31 characters.
	 */
	private Text workstationName;
	private Text TPFTerminalText;
	private Button TPFTerminalLNIATATypeRadioButton;
	private Button TPFTerminalIPAddressTypeRadioButton;
	private Button TPFTerminalLUNameTypeRadioButton;
	private ProgramMaskList programMaskList;
	private Button traceEntriesCreatedButton;
	private Button traceGlobalInitFunc;
	private Text userTokenText;
	private Text operand1;
	private Text lengthOfComparisonText;
	private Button lengthCheckBox;
	private Combo comparisonOperator;
	private Text operand2;

	/**
	 * A fully specified LNIATA has exactly this many hex digits; validateRegistrationInfo also
	 * uses it as the maximum length of an error number.
	 */
	private static final int LNIATA_LIMIT = 6;
	private static final int USERTOKEN_LIMIT = 8; 
	/**
	 * parseProgramMask cuts a concatenated mask list into pieces of this width, or shorter pieces
	 * that end at a wildcard.
	 */
	private static final int PROGRAMMASK_LIMIT = 4;
	
	// IP validation for the workstation IP and the terminal IP  
	private IPAddressValidator ipValidator = new IPAddressValidator(false);
	/**
	 * Fixed at construction; PA and CODECOVERAGE switch every method to the reduced layout without
	 * a registration combo or condition fields.
	 */
	private SessionTypeEnum sessionType;
	
	/**
	 * Last string given to setFilterString; getFilterString passes it to RegistrationPacket
	 * together with the newly packaged text.
	 */
	private String filterString = "";
	
	// Widgets associated with Registration types
	private Combo registrationTypeList;
	private Text functionText;
	private Text objectText_function;
	private Text moduleText_function;
	private Text errorText;
	private Text objectText_error;
	private Text moduleText_error;
	private Composite mainComposite;
	/**
	 * Fixed positions in registrationTypeList, registrationTypes and registrationComps for the
	 * built-in types; registrationType_SVC_Macro is 3, and custom types follow from index 4.
	 */
	private final int registrationType_Program = 0;
	private final int registrationType_Function = 1;
	private final int registrationType_Error = 2;
	/**
	 * fillRegistrationTypes replaces this array with one sized for the four built-in labels plus
	 * one per custom registration.
	 */
	private String[] registrationTypes = new String[4];
	/**
	 * createContents replaces this with an array holding one PageBook page per combo entry, so a
	 * combo index is also a page index.
	 */
	private Composite[] registrationComps = new Composite[4];
	/**
	 * The PageBook is stored on registrationTypeList under this key so setRegistrationType can
	 * find it without a separate field.
	 */
	private final String key_pagebook = "page_book";
	/**
	 * validateTextField and checkClassName use the single colon and double colon to tell a
	 * class-qualified name such as Cls::run from a stray single colon.
	 */
	private final String colonSymbol = ":";
	private final String functionSymbol = "::";
	private final String wildcard = "*";
	
	// Used for enablement
	private Group conditionGroup;

    /**
     * Holds one inner vector per custom registration, in the same order as customRegistrations,
     * and each inner vector follows the order of that registration's parameters; index i in one
     * pairs with index i in the other.
     */
    private Vector<Vector<Text>> customRegTextFields = new Vector<Vector<Text>>(); // of Text
    
    /**
     * Stays null until createContents loads it for a debug session; it remains null for PA and
     * code coverage sessions.
     */
    private Vector<CustomDebugRegistration> customRegistrations = null; // the list of custom dbg reg objects

	/**
	 * Set to true by nearly every widget listener and cleared only through setChanged or
	 * setIsChanged.
	 */
	private boolean isChanged = false;

	private Group TPFTerminalGroup;
	/**
	 * This is the last built-in registration type; custom registrations occupy
	 * registrationType_SVC_Macro + 1 onward in the combo and page arrays.
	 */
	private final int registrationType_SVC_Macro = 3;
	private Text macroText;
	/**
	 * Holds a mask list for the SVC Macro page that is separate from programMaskList, so each list
	 * keeps its own entries.
	 */
	private ProgramMaskList programMaskList_macro;

	/**
	 * Created only inside the condition block when fromPropertyPage is false, so it stays null in
	 * property pages and for PA or code coverage sessions.
	 */
	public Button registerOnCreation;  // Whether or not to register the session immediately

	/**
	 * When true, createContents leaves out the session registration group and its auto-register
	 * checkbox.
	 */
	protected boolean fromPropertyPage = false;

	/**
	 * createProgramMaskGroup parses this into the new mask list, so a value takes effect only if
	 * it is set before createContents runs.
	 */
	private String initialProgramList = null;

	/**
	 * The session type defaults to DEBUG.
	 */
	public NewSessionComposite(Shell shell, boolean fromPropertyPage)
	{
		super(shell);
		this.shell = shell;
		this.sessionType = SessionTypeEnum.DEBUG;
		this.fromPropertyPage = fromPropertyPage;
	}

	/**
	 * Works like the two-argument constructor and also keeps a mask string that
	 * createProgramMaskGroup turns into initial program masks.
	 */
	public NewSessionComposite(Shell shell, String initialProgramList, boolean fromPropertyPage)
	{
		this(shell, fromPropertyPage);
		this.initialProgramList = initialProgramList;
	}

	public NewSessionComposite(Shell shell, SessionTypeEnum sessionType, boolean fromPropertyPage)
	{
		super(shell);
		this.shell = shell;
		this.sessionType = sessionType;
		this.fromPropertyPage = fromPropertyPage;
	}

	/**
	 * Callable only when registerOnCreation was created, that is after createContents for a debug
	 * session outside a property page.
	 */
	public boolean isRegisterOnCreation()
	{
		return registerOnCreation.getSelection();
	}

	/**
	 * Shared listener for modify and selection events on the workstation, terminal, radio, operand
	 * and length widgets; it revalidates the whole form on every change.
	 */
	public void handleEvent(Event e) 
	{
		errorMessage = validateStringInput(); 
		fireChangeEvent(errorMessage); // In order to enable/disable the OK button
		isChanged = true;
	}

	/**
	 * Builds the groups top to bottom: workstation, terminal, registration types or a plain mask
	 * group, then trace options and user token, the condition, and auto-register. The session type
	 * decides which of them exist, and the defaults set here may later be overwritten by
	 * setFilterString.
	 */
	public Control createContents(Composite parent)
	{
		Composite maincomposite = new Composite(parent, SWT.BORDER);
		mainComposite = maincomposite;
		GridData FullHorizontalGridData = new GridData(GridData.FILL_HORIZONTAL);
		maincomposite.setLayoutData(FullHorizontalGridData);	
		GridLayout softwaretypelayout = new GridLayout();
		maincomposite.setLayout(softwaretypelayout);
		
		// Workstation name label and text field
		final Group WorkStationGroup = CommonControls.createGroup(maincomposite, getString("com.ibm.tpf.system.core.ui.NewSession.workstation.group.label"), 8);
		
		
		CommonControls.createLabel(WorkStationGroup, getString("com.ibm.tpf.system.core.ui.NewSession.workstation.name.label"));
		this.workstationName = CommonControls.createTextField(WorkStationGroup, 3);
		// The wildcard is the default name; a non-empty heartbeat workstation-name preference
		// replaces it.
		this.workstationName.setText("*");
		
		// Check to see if there is a preference setting for the workstation name...
		String prefWSName = TPFPlugin.getDefault().getPreferenceStore().getString("com.ibm.tpf.system.core.ui.prefs.debug.server.heartbeatPrefWSName");
		if((prefWSName != null) && (prefWSName.length() > 0)) {
			this.workstationName.setText(prefWSName);
		}
		
		// The listener is added after the default text is set, so filling in the defaults neither
		// triggers validation nor marks the page changed.
		this.workstationName.addListener(SWT.Modify, this);
		
		// Workstation IP address label and text field
		CommonControls.createLabel(WorkStationGroup, getString("com.ibm.tpf.system.core.ui.NewSession.workstation.IP.label"));
		this.workstationText = CommonControls.createTextField(WorkStationGroup, 3);		
		// A workstation IP of "*" makes validateWorkstationIP skip address validation.
		this.workstationText.setText("*");
		this.workstationText.addListener(SWT.Modify, this);
		
		// TPF Terminal label and text field
		this.TPFTerminalGroup = CommonControls.createGroup(maincomposite, getString("com.ibm.tpf.system.core.ui.NewSession.terminal.group.label"), 4);			    
		CommonControls.createLabel(this.TPFTerminalGroup, getString("com.ibm.tpf.system.core.ui.NewSession.terminal.name.label"));
		this.TPFTerminalText = CommonControls.createTextField(this.TPFTerminalGroup, 3);
		// The empty label fills the first of the four columns so the three radio buttons line up
		// under the text field.
		CommonControls.createLabel(this.TPFTerminalGroup, "");
		this.TPFTerminalText.addListener(SWT.Modify, this);
		
		// TPF Terminal Type radio buttons
	    this.TPFTerminalLNIATATypeRadioButton = CommonControls.createRadioButton(this.TPFTerminalGroup, getString("com.ibm.tpf.system.core.ui.NewSession.terminal.type.lniata.label"));		   	    	
		this.TPFTerminalIPAddressTypeRadioButton= CommonControls.createRadioButton(this.TPFTerminalGroup, getString("com.ibm.tpf.system.core.ui.NewSession.terminal.type.IP.label"));
		this.TPFTerminalLUNameTypeRadioButton= CommonControls.createRadioButton(this.TPFTerminalGroup, getString("com.ibm.tpf.system.core.ui.NewSession.terminal.type.LU.label"));			    
		// LNIATA is the default terminal type; resetFields selects it again.
		this.TPFTerminalLNIATATypeRadioButton.setSelection(true);
		
		this.TPFTerminalLNIATATypeRadioButton.addListener(SWT.Selection, this);
		this.TPFTerminalIPAddressTypeRadioButton.addListener(SWT.Selection, this);
		this.TPFTerminalLUNameTypeRadioButton.addListener(SWT.Selection, this);
		
		Group registerGroup;
		// A debug session shows the built-in and custom registration types on a PageBook, with one
		// page per combo entry.
		if((sessionType != SessionTypeEnum.PA) && (sessionType != SessionTypeEnum.CODECOVERAGE)) {
			// Group for "registration types"
			this.customRegistrations = CustomDebugRegistrationManager.getInstance().getAllCustomRegistrations();
			fillRegistrationTypes(this.customRegistrations);
			// Sized like registrationTypes so page and combo indices agree; two custom
			// registrations, for example, give 4 + 2 = 6 slots.
			this.registrationComps = new Composite[registrationType_SVC_Macro + 1 + ((this.customRegistrations != null) ? this.customRegistrations.size() : 0)];
			registerGroup = CommonControls.createGroup(maincomposite, NewSessionAccessor.registration_info_Group_label); 
			final Composite comboComp = CommonControls.createComposite(registerGroup, 2);
			CommonControls.createLabel(comboComp, NewSessionAccessor.registration_info_Group_prompt);
			registrationTypeList = CommonControls.createCombo(comboComp, true); 
			registrationTypeList.setItems(registrationTypes); 
			
			// The Program entry is selected first, matching the page shown below.
			registrationTypeList.select(registrationType_Program);  
			registrationTypeList.addSelectionListener(new SelectionListener(){
				public void widgetDefaultSelected(SelectionEvent arg0) {				
				}
	
				public void widgetSelected(SelectionEvent event) {
					handleRegistrationTypeChange(event.widget);
					isChanged = true;
				}
			});
	
			// The PageBook displays only one page at a time; storing it on the combo lets
			// setRegistrationType switch pages.
			final PageBook typeComp = new PageBook(registerGroup, SWT.NONE);	
			registrationTypeList.setData(key_pagebook, typeComp);							
			typeComp.setLayoutData(new GridData(GridData.FILL_BOTH)); 
	
			// "Program" composite
			registrationComps[registrationType_Program] = CommonControls.createComposite(typeComp, 3); 
			createProgramMaskGroup(registrationComps[registrationType_Program]);			
			typeComp.showPage(registrationComps[registrationType_Program]);
			
			// "Function" composite
			registrationComps[registrationType_Function] = CommonControls.createComposite(typeComp, 3); 
			
			CommonControls.createLabel(registrationComps[registrationType_Function], NewSessionAccessor.registration_info_Group_Function_name);	
			functionText = CommonControls.createTextField(registrationComps[registrationType_Function], 2);
			
			CommonControls.createLabel(registrationComps[registrationType_Function], NewSessionAccessor.registration_info_Group_Module_name);				
			moduleText_function = CommonControls.createTextField(registrationComps[registrationType_Function], 2);	
			// The module name is limited to four characters, and the wildcard default lets
			// validation pass when the user enters nothing.
			moduleText_function.setTextLimit(4);
			moduleText_function.setText(wildcard);
			
			CommonControls.createLabel(registrationComps[registrationType_Function], "", 1); // indent						
			CommonControls.createLabel(registrationComps[registrationType_Function], NewSessionAccessor.registration_info_Group_Module_info, 2);// indent

			CommonControls.createLabel(registrationComps[registrationType_Function], NewSessionAccessor.registration_info_Group_Object_name);								
			objectText_function = CommonControls.createTextField(registrationComps[registrationType_Function], 2);												
			objectText_function.setText(wildcard);
	
			// "Error" composite
			registrationComps[registrationType_Error] = CommonControls.createComposite(typeComp, 2); 
			CommonControls.createLabel(registrationComps[registrationType_Error], NewSessionAccessor.registration_info_Group_error_number);				
			errorText = CommonControls.createTextField(registrationComps[registrationType_Error], 1);
			
			CommonControls.createLabel(registrationComps[registrationType_Error ], NewSessionAccessor.registration_info_Group_Module_name);				
			moduleText_error = CommonControls.createTextField(registrationComps[registrationType_Error], 1);	
			moduleText_error.setTextLimit(4);
			moduleText_error.setText(wildcard);

			CommonControls.createLabel(registrationComps[registrationType_Error], NewSessionAccessor.registration_info_Group_Object_name);							
			objectText_error = CommonControls.createTextField(registrationComps[registrationType_Error], 1);
			objectText_error.setText(wildcard);
			
			// "SVC Macro" composite
			registrationComps[registrationType_SVC_Macro] = CommonControls.createComposite(typeComp, 4); 
			
			CommonControls.createLabel(registrationComps[registrationType_SVC_Macro], NewSessionAccessor.registration_info_Group_SVCMacro_Macro_name);				
			macroText = CommonControls.createTextField(registrationComps[registrationType_SVC_Macro], 3);
			// The six-character limit matches the 1 to 6 length check that
			// validateRegistrationInfo applies to the macro name.
			macroText.setTextLimit(6);
			
			Label labelProgramMask_macro = CommonControls.createLabel(registrationComps[registrationType_SVC_Macro], NewSessionAccessor.registration_info_Group_SVCMacro_Program_name);				
			// Moves the label to the top, 8 pixels down, so it sits beside the first row of the
			// mask list rather than at its vertical centre.
			GridData data = (GridData) labelProgramMask_macro.getLayoutData();
			data.verticalAlignment = SWT.TOP;
			data.verticalIndent = 8;
			
			// The SVC Macro page gets its own ProgramMaskList, which is validated and packaged
			// apart from programMaskList.
			this.programMaskList_macro = new ProgramMaskList(this, this.sessionType);
			programMaskList_macro.createContents(registrationComps[registrationType_SVC_Macro]); 
			
			// create the pages for any custom registration types
			createCustomRegistrationTypeComposites(typeComp, this.customRegistrations);
			
			// Add modify listeners to the text fields in this page so that we can verify
			// their contents when the text changes
			ModifyListener testFieldModifyListener = new ModifyListener()
			{
				// validateStringInput already fires the change event itself, so its return value
				// is not needed here.
				public void modifyText(ModifyEvent e)
				{
					validateStringInput();
					isChanged = true;
				}
			};
			functionText.addModifyListener(testFieldModifyListener);
			moduleText_function.addModifyListener(testFieldModifyListener);
			objectText_function.addModifyListener(testFieldModifyListener);
			errorText.addModifyListener(testFieldModifyListener);
			moduleText_error.addModifyListener(testFieldModifyListener);
			objectText_error.addModifyListener(testFieldModifyListener);
			macroText.addModifyListener(testFieldModifyListener);			
		}
		else {
			// PA and code coverage sessions get only a program mask group, with no registration
			// type combo.
			registerGroup = CommonControls.createGroup(maincomposite, getString("com.ibm.tpf.system.core.ui.NewSession.programmask.label")); 
			final Composite comboComp = CommonControls.createComposite(registerGroup, 3);
			createProgramMaskGroup(comboComp);
			if(sessionType == SessionTypeEnum.CODECOVERAGE) {
				// code coverage note
				CommonControls.createLabel(registerGroup, getString("com.ibm.tpf.system.core.ui.NewSession.programmask.CCVNote"), true);
				CommonControls.createLabel(registerGroup, "", true);
			}
		}

		// In both layouts this composite holds the user token, and for debug sessions it also
		// holds the two trace checkboxes.
		final Composite registerComp = CommonControls.createComposite(registerGroup, 3);
		if((sessionType != SessionTypeEnum.PA) && (sessionType != SessionTypeEnum.CODECOVERAGE)) {		
				
			traceEntriesCreatedButton = CommonControls.createCheckbox(registerComp, getString("com.ibm.tpf.system.core.ui.NewSession.trace.created.entries.label"));
			// The padding fills the two remaining columns so each checkbox takes a row of its own.
			CommonControls.forceSpace(registerComp, 2);
			traceEntriesCreatedButton.addListener(SWT.Selection, new Listener()
			{
				public void handleEvent(Event event) {
					isChanged = true;
				}			
			});
			traceGlobalInitFunc = CommonControls.createCheckbox(registerComp, getString("com.ibm.tpf.system.core.ui.NewSession.trace.global.init.func.label"));
			CommonControls.forceSpace(registerComp, 2);
			traceGlobalInitFunc.addListener(SWT.Selection, new Listener()
			{
				public void handleEvent(Event event) {
					isChanged = true;
				}			
			});
		}
		// The composite has no margin so the token label aligns with the checkboxes above it.
		Composite userTokenComp = CommonControls.createComposite(registerComp, 2);
		GridLayout layout = (GridLayout) userTokenComp.getLayout();
		layout.marginWidth = 0;
		userTokenComp.setLayout(layout);
		CommonControls.createLabel(userTokenComp, getString("com.ibm.tpf.system.core.ui.NewSession.usertoken.label"));	    
	    userTokenText = CommonControls.createTextField(userTokenComp, 1);
	    // The field's own eight-character limit is the only check the token gets.
	    userTokenText.setTextLimit(8);	 
	    // Token edits only mark the page changed; the token is not validated.
	    userTokenText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				isChanged = true;
			}
	    });
	    CommonControls.forceSpace(registerComp, 1);
	    if((sessionType != SessionTypeEnum.PA) && (sessionType != SessionTypeEnum.CODECOVERAGE)) {
	    	// Condition group
			final Group common = CommonControls.createGroup(maincomposite, getString("com.ibm.tpf.system.core.ui.NewSession.condition.label"), 3);		
			this.conditionGroup = common;
				/* condition label and phrases */			    
			CommonControls.createLabel(common, getString("com.ibm.tpf.system.core.ui.NewSession.condition.one.label"));
			CommonControls.createLabel(common, getString("com.ibm.tpf.system.core.ui.NewSession.condition.label"));
			CommonControls.createLabel(common, getString("com.ibm.tpf.system.core.ui.NewSession.condition.two.label"));
				/* operand 1 field */
			operand1 = CommonControls.createTextField(common, 1);
			((GridData)operand1.getLayoutData()).minimumWidth = 175;
			// Both operand fields revalidate through handleEvent because validateCondition
			// requires both operands or neither.
			operand1.addListener(SWT.Modify, this);
	
				/* Combo box */
			comparisonOperator = CommonControls.createCombo(common, true);
			GridData compOp = new GridData();
			compOp.grabExcessHorizontalSpace = false;
			compOp.horizontalAlignment = GridData.BEGINNING;
			comparisonOperator.setLayoutData(compOp);			    
			comparisonOperator.setItems(new String [] {equals, notEqual, greaterThan,
	    			                                   greaterThanorEqual, lessThan,
	    			                                   lessThanorEqual});
	    	    
			// The first item, the equals label, is the default operator.
			comparisonOperator.setText(comparisonOperator.getItem(0));
			comparisonOperator.addListener(SWT.Selection, new Listener()
			{
			
	        	public void handleEvent(Event event) {
					isChanged = true;
				}
			});
	    	    
				/* operand 2 field */
			operand2 = CommonControls.createTextField(common, 1);
			operand2.addListener(SWT.Modify, this);
	    	 
				/* check box label */
			Composite checkBoxComp = CommonControls.createComposite(common, 3);	
			((GridLayout) checkBoxComp.getLayout()).marginWidth = 0;  
			((GridLayout) checkBoxComp.getLayout()).marginHeight = 0;  
			((GridData) checkBoxComp.getLayoutData()).horizontalSpan = 2;
			
			this.lengthCheckBox = CommonControls.createCheckbox(checkBoxComp, getString("com.ibm.tpf.system.core.ui.NewSession.condition.limit.label"));
			this.lengthCheckBox.addSelectionListener(new SelectionListener() {

				// The length field is editable only while the box is checked; validateLengthText
				// ignores it otherwise.
				public void widgetSelected(SelectionEvent e) {
					lengthOfComparisonText.setEditable(lengthCheckBox.getSelection());
					lengthOfComparisonText.setEnabled(lengthCheckBox.getSelection());
					errorMessage = validateStringInput();
					fireChangeEvent(errorMessage); 
					isChanged = true;
				}

				// not needed in this case
				public void widgetDefaultSelected(SelectionEvent e)
				{
				}
			});			
			
			// length text field
			this.lengthOfComparisonText = new Text(checkBoxComp, SWT.BORDER);	
			GridData gd = new GridData();
			// The narrow width hint fits the at most three digits that validateLengthText accepts.
			gd.widthHint = 20;
			this.lengthOfComparisonText.setLayoutData(gd);
			this.lengthOfComparisonText.addListener(SWT.Modify, this);			
			
			Label byteLabel = CommonControls.createLabel(checkBoxComp, getString("com.ibm.tpf.system.core.ui.NewSession.condition.bytes.label"));
			((GridData) byteLabel.getLayoutData()).horizontalAlignment = GridData.BEGINNING;			    
			// Starts disabled to match the unchecked length box.
			this.lengthOfComparisonText.setEditable(false);
			this.lengthOfComparisonText.setEnabled(false);
			
				/* example label */
			CommonControls.createLabel(common, getString("com.ibm.tpf.system.core.ui.NewSession.condition.example.label"));
			
			// Auto-registration is offered only when creating a session, not when editing one from
			// a property page.
			if (!fromPropertyPage)
			{
				Group g = CommonControls.createGroup(maincomposite, getString("com.ibm.tpf.system.core.ui.NewSession.sessionRegistration"), 1);
				registerOnCreation = CommonControls.createCheckbox(g, getString("com.ibm.tpf.system.core.ui.NewSession.sessionAutoRegister"));
			}
		}

        // Attaches the help context so help requests anywhere on the page go to the page-level
        // help.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(maincomposite, "com.ibm.tpf.system.core.entirepage");       
        // Initial focus goes to the terminal field, the same control that getInitialFocusControl
        // and verify use.
        TPFTerminalText.setFocus();       
		return maincomposite;
	}
	
	
	//==============================================
	// Debug Registration stuff
	//==============================================
	
	private void fillRegistrationTypes(Vector<CustomDebugRegistration> customRegs) {

		// adjust for any custom registrations as they should be displayed at the end of the list
		registrationTypes = new String[registrationType_SVC_Macro + 1 + ((customRegs != null) ? customRegs.size() : 0)];

		// The built-in labels take fixed indices 0 to 3, and custom names follow in the manager's
		// order, so the first custom registration lands at index 4.
		registrationTypes[registrationType_Program] = NewSessionAccessor.registration_info_Group_Program_label;
		registrationTypes[registrationType_Function] = NewSessionAccessor.registration_info_Group_Function_label;
		registrationTypes[registrationType_Error] = NewSessionAccessor.registration_info_Group_Error_label;
		registrationTypes[registrationType_SVC_Macro] = NewSessionAccessor.registration_info_Group_SVCMacro_label;

        // add any custom registration names in the order given
        for(int i=0; i< ((customRegs != null) ? customRegs.size() : 0); i++) {
            registrationTypes[i + registrationType_SVC_Macro+1] = 
                customRegs.elementAt(i).getName();
        }
	}

    /**
     * Builds one three-column page per custom registration, with a label and a two-column text
     * field for each parameter. The fields are stored in customRegTextFields and the page in
     * registrationComps at index 4 + i, so the order must match fillRegistrationTypes.
     */
    private void createCustomRegistrationTypeComposites(Composite parent, Vector<CustomDebugRegistration> customRegs) {

        if((customRegs == null) || (customRegs.size() == 0)) {
            return;
        }
        for(int i=0; i < customRegs.size(); i++) {
            Composite comp = CommonControls.createComposite(parent, 3);
            CustomDebugRegistration customReg = customRegs.elementAt(i);
            Vector<Text> textFields = new Vector<Text>();
            Vector<CustomDebugRegistrationParameter> parameters = customReg.getParameters();
            Iterator<CustomDebugRegistrationParameter> iterator2 = parameters.iterator();
            while(iterator2.hasNext()) {
                CustomDebugRegistrationParameter param = iterator2.next();
                CommonControls.createLabel(comp, param.getParamName());
                //create textfield using the 2 column width
                Text paramText = CommonControls.createTextField(comp, 2);
                // Parameter edits revalidate but, unlike the built-in fields, do not set
                // isChanged.
                paramText.addModifyListener(new ModifyListener() { 
                    public void modifyText(ModifyEvent e) {
                            validateStringInput();
                    }
                });               
                textFields.addElement(paramText); 
            }
            // The outer index of customRegTextFields matches the position in customRegistrations,
            // which validateRegistrationInfo and appendRegistrationInfo rely on.
            customRegTextFields.addElement(textFields);
            registrationComps[registrationType_SVC_Macro+1 + i] = comp;//add to list of registration type pages
        }
    }

	/**
	 * Replaces programMaskList with a new list on the given parent: the Program page for debug
	 * sessions, or the mask group for PA and code coverage. An initial program list is split into
	 * masks over its whole length.
	 */
	private void createProgramMaskGroup(Composite programMaskGroup)
	{
		this.programMaskList = new ProgramMaskList(this, this.sessionType);
		programMaskList.createContents(programMaskGroup);
		if (initialProgramList != null)
			parseProgramMask(initialProgramList, 0, initialProgramList.length(), programMaskList);
	}

	/**
	 * Takes effect only if called before createContents, because the list is read once in
	 * createProgramMaskGroup.
	 */
	public void setInitialProgramList(String initialProgramList)
	{
		this.initialProgramList = initialProgramList;
	}


    /**
     * Returns null until every required widget exists. Otherwise it joins the packaged segments,
     * prefixes the DEBUG request type whatever sessionType is, and lets RegistrationPacket parse
     * and regenerate a persistable form. If the packet rejects the text, the prefixed string is
     * returned unchanged.
     */
    public String getFilterString()
    {
    	if (allControlsValid())
    	{
		    String packagedString = packageString() + conditionalString() + traceGlobalInitFuncString();	
			String packagedStringWithType = setRequestTypeOnPackage(packagedString, SessionTypeEnum.DEBUG);
			
		    try {
		    	RegistrationPacket packet = new RegistrationPacket(this.filterString, SessionTypeEnum.DEBUG, "");
		    	packet.parseInfo(packagedStringWithType);
		    	return packet.generatePersistableString();
	    	}
	    	catch(InvalidRegistrationInfoException e) {
	    		return packagedStringWithType;
	    	}
    	}
    	else
    	{
    		return null;
    	}
    }
    
    

    /**
     * Writes the leading fields, each followed by a pipe: WORKSTATIONNAME=name, workstation IP,
     * then terminal and type or the single NOTERMINAL marker, registration info, trace flag and
     * user token. setFilterString reads them back in this order, so both must change together.
     * Example: WS1, *, 01AB00 as LNIATA, Program type, no trace and an empty token give
     * WORKSTATIONNAME=WS1|*|01AB00|LNIATA|registraton.Program|<masks>|NOCREATETRACE|NOUSERTOKEN|.
     */
    protected String packageString()
    {
    	String result = "";       
    	result += "WORKSTATIONNAME=" + this.workstationName.getText().trim();
    	
    	result += "|"; // 1
       	result += this.workstationText.getText().trim();
       	
       	result += "|"; // 2
       	if (this.isUseCustomDebugRegistrationType())
       	{
       		// Custom types carry no terminal, so one marker replaces both the terminal field and
       		// the type field.
       		result += "NOTERMINAL";
           	result += "|"; // 3    
       	}
       	else
       	{
           	// Upper-casing stores terminal names in a single case.
           	result += this.TPFTerminalText.getText().trim().toUpperCase();
           	result += "|"; // 3    
    
           	// With no radio selected, the type field stays empty but its pipe is still written.
           	if (this.TPFTerminalLNIATATypeRadioButton.getSelection())
           		result += "LNIATA";
           	else if (this.TPFTerminalIPAddressTypeRadioButton.getSelection())
           		result += "IP";
           	else if (this.TPFTerminalLUNameTypeRadioButton.getSelection())
           		result += "LU";
           	
           	result += "|"; // 4
       	}
       	
       	result = appendRegistrationInfo(result);
       	
       	result += "|"; // 5

       	// PA and code coverage sessions never create this checkbox, so they always write
       	// NOCREATETRACE.
       	if (traceEntriesCreatedButton == null)
       	{
       		result += "NOCREATETRACE";   
       	}
       	else if (this.traceEntriesCreatedButton.getSelection())
       	{
       		result += "CREATETRACE";   
       	}
       	else if (!this.traceEntriesCreatedButton.getSelection())
       	{
       		result += "NOCREATETRACE";   
       	}

       	result += "|"; // 6                   	
       	// A blank token is written as NOUSERTOKEN so the field is never empty; setFilterString
       	// skips that marker when restoring.
       	if (this.userTokenText.getText().trim().equals(""))
       		result += "NOUSERTOKEN";
       	else
       		result += this.userTokenText.getText().trim();
       	
       	result += "|"; //7
       	return result;
    }
    
    /**
     * Written after the condition fields as the final segment. PA and code coverage sessions have
     * no checkbox and write NOCREATETRACE, which setFilterString does not match against either of
     * the two global-init values.
     */
    protected String traceGlobalInitFuncString()
    {
    	String result = "";

       	if (traceGlobalInitFunc == null)
       	{
       		result += "NOCREATETRACE";   
       	}
       	else if (this.traceGlobalInitFunc.getSelection())
       	{
       		result += "TraceGlobalInitializationFunctions";   
       	}
       	else if (!this.traceGlobalInitFunc.getSelection())
       	{
       		result += "NoTraceGlobalInitializationFunctions";   
       	}

       	result += "|";
       	return result;
    }

    /**
     * Writes operand1, the length flag, the length (0 when blank), the operator sign and operand2,
     * each followed by a pipe; custom types write nothing here. Example: R1, unchecked box, blank
     * length, equals and 5 give R1|LENGTHUNSPECIFIED|0|==|5|.
     */
    protected String conditionalString()
    {
    	String result = "";
    	
    	if(!isUseCustomDebugRegistrationType())
    	{
			result += this.operand1.getText().trim();	
	    	result += "|"; // 8
	    	
	    	if (this.lengthCheckBox.getSelection())
	    	{
	    		result += "LENGTHSPECIFIED"; 
	    	}
	    	else
	    	{
	    		result += "LENGTHUNSPECIFIED";    		
	    	}
	    	result += "|"; // 9
	 	
	    	if (this.lengthOfComparisonText.getText().trim().equals(""))
	    		result += 0;
	    	else
	    		result += this.lengthOfComparisonText.getText().trim();    	
	    	result += "|"; // 10   
			result += convertToSign(this.comparisonOperator.getText().trim());			
			result += "|"; // 11
			result += this.operand2.getText().trim();
	    	result += "|"; // 12	
    	}
    	
    	return result;
    }
   
    
    /**
     * Inverse of convertToSign used when restoring; an unrecognised sign yields the empty string,
     * which is then passed to the combo as its text.
     */
    private String signToString(String sign) {
    	String textToReturn = "";
    	
    	if (sign.equals("==")) {
    		textToReturn = equals;
    	}
    	else if (sign.equals("!=")) {
    		textToReturn = notEqual;
    	}
    	else if (sign.equals(">")) {
    		textToReturn = greaterThan;
    	}
    	else if (sign.equals(">=")) {
    		textToReturn = greaterThanorEqual;
    	}
    	else if (sign.equals("<")) {
    		textToReturn = lessThan;
    	}
    	else if (sign.equals("<=")) {
    		textToReturn = lessThanorEqual;
    	}
    	
    	return textToReturn;
    	
    }
    
    /**
     * Maps the combo label to the sign written into the filter string, for example the notEqual
     * label to !=; unmatched text gives an empty operator field.
     */
    private String convertToSign(String textValue) {
    	String textToReturn = "";
    	
    	if (textValue.equals(equals)) {
    		textToReturn = "==";
    	}
    	else if (textValue.equals(notEqual)) {
    		textToReturn = "!=";
    	}
    	else if (textValue.equals(greaterThan)) {
    		textToReturn = ">";
    	}
    	else if (textValue.equals(greaterThanorEqual)) {
    		textToReturn = ">=";
    	}
    	else if (textValue.equals(lessThan)) {
    		textToReturn = "<";
    	}
    	else if (textValue.equals(lessThanorEqual)) {
    		textToReturn = "<=";
    	}
    	
    	return textToReturn;
    }
    
    /**
     * Checks to see if all of the controls in this 
     * NewSessionComposite are valid or not.
     * @return false if one of the controls is invalid.
     * <br> true otherwise.
     */
    protected boolean allControlsValid() {
    	// Only checks that the widgets exist, which means createContents ran for this session
    	// type; the single content check is programMaskList.isControlValid.
    	if(this.workstationName == null) {
    		return false;
    	}
    	
    	if (this.workstationText == null)
    	{
    		return false;
    	}
    	else if (this.TPFTerminalText == null)
    	{
    		return false;
    	}
    	if (this.TPFTerminalLNIATATypeRadioButton == null)
    	{
    		return false;
    	}
    	else if (this.TPFTerminalIPAddressTypeRadioButton == null)
    	{
    		return false;
    	}
    	else if (this.TPFTerminalLUNameTypeRadioButton == null)
    	{
    		return false;
    	} 
    	
		// Reached only once the earlier checks show that createContents ran, so programMaskList
		// exists in either layout.
		if (! this.programMaskList.isControlValid())
		{
			return false;
		}
		
		// The trace checkboxes and condition widgets exist only outside PA and code coverage, so
		// they are required only there.
		if((sessionType != SessionTypeEnum.PA) && (sessionType != SessionTypeEnum.CODECOVERAGE)) {		
	    	if (this.traceEntriesCreatedButton == null)
	    	{
	    		return false;
	    	}	
			if (this.traceGlobalInitFunc == null)
			{
				return false;
			}
		}
    	
		if (this.userTokenText == null)
    	{
    		return false;
    	}
		if((sessionType != SessionTypeEnum.PA) && (sessionType != SessionTypeEnum.CODECOVERAGE)) {
			if (this.operand1 == null)
			{
				return false;
			}
			else if (this.lengthOfComparisonText == null)
			{
				return false;
			}
	   		else if (this.lengthCheckBox == null)
	    	{
	    		return false;
	    	}
			else if (this.comparisonOperator == null)
			{
				return false;
			}
			else if (this.operand2 == null)
			{
				return false;
			}
		}
    	return true;
    }
    
	
	/**
	 * Before the text field exists, falls back to the inherited inputFilterString.
	 */
	public String getTerminalName()
	{
		if(this.TPFTerminalText != null) {
			return this.TPFTerminalText.getText().trim();
		}
		return inputFilterString;
	}
	
	protected String getInputFilterString()
	{		
		return super.getInputFilterString();
	}
	
	/**
	 * Runs the checks in a fixed order and stops at the first error: workstation, then terminal
	 * (skipped for custom types), registration info, and condition (skipped for PA and code
	 * coverage). It always fires a change event with the result, null meaning valid, so the
	 * container can enable or disable its OK button.
	 */
	protected SystemMessage validateStringInput()
	{
		errorMessage = null;
		
		errorMessage = validateWorkstationIP(true);
		if(errorMessage == null) {
			if(!isUseCustomDebugRegistrationType()) {
				errorMessage = validateTerminal();
			}
		}
		// validateRegistrationInfo and its helpers write the inherited errorMessage field
		// directly; here it is null because every earlier step passed, so they start clean.
		if(errorMessage == null) {
			errorMessage = validateRegistrationInfo();
		}
		if(errorMessage == null)
		{
			if((sessionType != SessionTypeEnum.PA) && (sessionType != SessionTypeEnum.CODECOVERAGE)) {
				errorMessage = validateCondition();
			}
			// else
			// nothing to validate for PA and CCV sessions
		}
		
		fireChangeEvent(errorMessage); 
		
		return errorMessage;
	}

	/** Validates the new session workstation.
     * @return SystemMessage null if valid, otherwise a message describing why the name was invalid
     */
    private SystemMessage validateWorkstationIP(boolean validateHostname) {
    	SystemMessage errorMessage = null;
    	if (this.workstationName.getText().trim().length() == 0)
    	{
    		errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFT2128");  
    	}
    	else if (!this.workstationText.getText().trim().equals(wildcard))
    	{
    		String wt = this.workstationText.getText().trim();
    		if (ipValidator.isValid(wt)!= null)
    			errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1300");
    		else if(this.ipValidator.isValidIPv6(wt)) {
    			errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1303");//$NON-NLS-1$	
    		}
    	}
    	
		if((errorMessage == null) && (sessionType == SessionTypeEnum.CODECOVERAGE)) {

			// Validate the length and characters of the workstation name for code coverage sessions
			
			String workstationNameText = this.workstationName.getText();
			if(workstationNameText != null && workstationNameText.length() > 0) {
				workstationNameText = workstationNameText.trim();
				if(workstationNameText.length() > 31) {
			    	errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL5006");					
				}
				else if(!"*".equals(workstationNameText)) { // we allow '*'
					boolean valid = NewSessionWizardNamePage.isTextValid(workstationNameText);
					if(!valid)
				    	errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL5005");
				}			
			}  
		}
    	
		return errorMessage;
    }
    
	/**
	 * While the box is checked, accepts only an integer from 1 to 255; for example 0, 256 or 12a
	 * all give TPFVAL1014. An unchecked box always passes.
	 */
	private SystemMessage validateLengthText()
	{
		String input = this.lengthOfComparisonText.getText().trim();
		SystemMessage errorMessage = null;
		
		if (!this.lengthCheckBox.getSelection())
		{
			return null;
		}
		
		try
		{
			int value = Integer.parseInt(input);
			if (value <= 0 || value > 255)
			{
				errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1014");
			}
		}
		catch (NumberFormatException e)
		{
			errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1014");
		}
		return errorMessage;
	}
	
	/**
	 * Both operands must be filled or both empty. Each later check overwrites the message from an
	 * earlier one, so an operand error replaces a length error. Example: operand1 empty and
	 * operand2 set to 5 gives TPFVAL1016.
	 */
	private SystemMessage validateCondition()
	{
		SystemMessage errorMessage = null;
		if (this.lengthCheckBox.getSelection()) { 
			errorMessage = validateLengthText();
		}
		if ((this.operand2.getText().trim().length() != 0)
			&& (this.operand1.getText().trim().length() == 0))
		{
			errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1016");
			fireChangeEvent(errorMessage);
		}
		if ((this.operand1.getText().trim().length() != 0)
			&& (this.operand2.getText().trim().length() == 0))
		{
			errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1015");
			fireChangeEvent(errorMessage);
		}
		return errorMessage;
	}

	/**
	 * Checks the terminal text against the selected type: LNIATA through isValidLNIATA, an LU name
	 * through isValidLU, and an IP address by the same rules as the workstation IP. With no radio
	 * selected, nothing is checked.
	 */
	private SystemMessage validateTerminal()
	{
		SystemMessage errorMessage = null;
		String terminalName = getTerminalName();

		if(this.TPFTerminalLNIATATypeRadioButton.getSelection()) {			
			if(!isValidLNIATA(terminalName)) {
				errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1007");
			}		
		}
		else if(this.TPFTerminalLUNameTypeRadioButton.getSelection()) {
			if(!isValidLU(terminalName)) {			
				errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1009");
			}
		}
		else if(this.TPFTerminalIPAddressTypeRadioButton.getSelection()) {			
			String ip = this.TPFTerminalText.getText().trim();
			if (ipValidator.isValid(ip)!= null)
				errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1008");
			else if(this.ipValidator.isValidIPv6(ip)) {
				errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1303");//$NON-NLS-1$	
			}
		}
		
		return errorMessage;
	}
	
	//===================================
	// Terminal validation stuff
	//===================================

	/** Checks to see if the lniata passed in is valid.<br>
	 * For example, it should be a 6-digit hex value.
	 * @param lniata The string to be checked.
	 * @return true if and only if lniata is a proper lniata value.
	 */		
	private boolean isValidLNIATA(String lniata) {
		// Without a wildcard the value must be exactly six characters that pass TPFUtil.isHex. A
		// wildcard may stand only at position 0, 2 or 4, must be the last character and must
		// follow a prefix that passes isHex. For example 0* fails because of the wildcard
		// position, and 01*0 fails because the wildcard is not last.
		boolean validLNIATA = false;
		if(lniata.length() > 0) {
			int asterixIndex = lniata.indexOf("*");
			if(asterixIndex == -1) {
				if(lniata.length() == LNIATA_LIMIT && TPFUtil.isHex(lniata)) {
					validLNIATA = true;
				}
			}
			else if ((asterixIndex == 0) || (asterixIndex == 2) || (asterixIndex == 4)) 
			{
				// the wildcard must be the last character
				if(lniata.length() > (asterixIndex+1)) {
					validLNIATA = false;
				}
				else if(TPFUtil.isHex(lniata.substring(0, asterixIndex))) {
					validLNIATA = true;
				}
			}
		}
		return validLNIATA;	
	}
	
	/**
	 * Accepts one name, or two names joined by a dot, each at most 8 characters and passing
	 * isValidLUToken; ACS123A1.TPFCS1TC passes, while A.B.C fails as three names.
	 */
	private boolean isValidLU(String lu)
	{
		boolean validLU = true;
		if (lu.length() == 0)
		{
			return false;
		}
		// StringTokenizer ignores empty tokens, so a trailing dot would go unnoticed unless
		// rejected here; for the same reason a leading or doubled dot adds no name.
		if (lu.charAt(lu.length()-1) == '.')
		{
			return false;
		}
		StringTokenizer st = new StringTokenizer(lu, ".");
		int numTokens = st.countTokens();
		if (numTokens == 1)   // e.g. ACS123A1
		{
			String firstToken = st.nextToken();
			if (firstToken.length() > 8)
				validLU = false;
			else if (!isValidLUToken(firstToken))
				validLU = false;
			
		}
		else if (numTokens == 2) // e.g. ACS123A1.TPFCS1TC 
		{
			String firstToken = st.nextToken();
			String secondToken = st.nextToken();
			
			if (firstToken.length() > 8 || secondToken.length() > 8)
				validLU = false;
			else if (!isValidLUToken(firstToken) || !isValidLUToken(secondToken))
				validLU = false;
		}
		else
		{
			validLU = false;
		}
		
		return validLU;
	}
	
	/* The first character is a letter or a special character, the rest letters, digits or special characters. */
	private boolean isValidLUToken(String lu)
	{
		// Tokens from StringTokenizer are never empty, so charAt(0) always has a character to
		// read.
		if (!Character.isLetter(lu.charAt(0)) && !isSpecialChar(lu.charAt(0)))
			return false;
		
		for (int i = 1; i < lu.length(); i++)
		{
			if (!Character.isLetterOrDigit(lu.charAt(i)) && !isSpecialChar(lu.charAt(i)))
				return false;
		}
		return true;		
	}
	
	protected boolean isSpecialChar (char c)
	{
		// Besides letters and digits, only @, # and $ are accepted in LU names.
		char[] specialChars = {'@', '#',  '$'};
		for (int i = 0; i < specialChars.length; i++)
		{
			if (c == specialChars[i])
				return true;
		}
		return false;
	}
	
    /**
     * Revalidates the whole form and, on any error, moves focus to the terminal field whichever
     * control actually failed.
     */
    public SystemMessage verify() {

        errorMessage = null;

        Control controlInError = null;
        errorMessage = validateStringInput();
        if (errorMessage != null) {
           controlInError = TPFTerminalText;
        }

        if ((errorMessage != null) && (controlInError != null)) {
           controlInError.setFocus();
        }

        return errorMessage;
   }
    
	/**
	 * Refills the widgets from a stored string by moving a cursor from pipe to pipe. It skips the
	 * first field, the request type, then reads the fields in the order that packageString,
	 * conditionalString and traceGlobalInitFuncString write them.
	 */
	public void setFilterString(String filterString, int selectionIndex)
	{
		this.filterString = filterString;
		// Clears the terminal, masks, token and trace boxes first, so fields missing from the
		// string keep their defaults rather than earlier values.
		resetFields();
		
		// first get the "currentSelectionIndex"
		currentSelectionIndex = selectionIndex;
		
		// Now process and set for each field.
		int startIndex = 0;
		int endIndex = filterString.indexOf("|", startIndex); // source	
		
		startIndex = endIndex + 1;
		endIndex = filterString.indexOf("|", startIndex + 1); // workstation
		
		String workstationInfo = filterString.substring(startIndex, endIndex);
		
		// A workstation field without the WORKSTATIONNAME= prefix is a single value: it becomes
		// the IP if the validator accepts it as one, otherwise the name, and the other field is
		// set to "*".
		if(workstationInfo.startsWith("WORKSTATIONNAME=")) {
			this.workstationName.setText(workstationInfo.substring("WORKSTATIONNAME=".length()));
			startIndex = endIndex + 1;
			endIndex = filterString.indexOf("|", startIndex + 1); // workstation
			this.workstationText.setText(filterString.substring(startIndex, endIndex));
		}	
		else {
			if (this.ipValidator.isValidIP(workstationInfo)) {
				workstationName.setText(this.wildcard);
				this.workstationText.setText(workstationInfo);	
			}
			else {
				this.workstationName.setText(workstationInfo);
				this.workstationText.setText(this.wildcard);
			}
		}			
		startIndex = endIndex + 1;
		endIndex = filterString.indexOf("|", startIndex + 1); 
		
		String terminalString = filterString.substring(startIndex, endIndex);
		// NOTERMINAL, written for custom types, has no type field after it, so the cursor does not
		// move past a type here.
		if (!terminalString.equals("NOTERMINAL"))
		{
			this.TPFTerminalText.setText(terminalString);
			startIndex = endIndex + 1;
			endIndex = filterString.indexOf("|", startIndex + 1); 
			String type = filterString.substring(startIndex, endIndex);
			if (type.equals("LNIATA"))
			{
				this.TPFTerminalLNIATATypeRadioButton.setSelection(true);
				this.TPFTerminalIPAddressTypeRadioButton.setSelection(false);
				this.TPFTerminalLUNameTypeRadioButton.setSelection(false);
			}
			else if (type.equals("IP"))
			{
				this.TPFTerminalLNIATATypeRadioButton.setSelection(false);
				this.TPFTerminalIPAddressTypeRadioButton.setSelection(true);
				this.TPFTerminalLUNameTypeRadioButton.setSelection(false);
			}
			else if (type.equals("LU"))
			{
				this.TPFTerminalLNIATATypeRadioButton.setSelection(false);
				this.TPFTerminalIPAddressTypeRadioButton.setSelection(false);
				this.TPFTerminalLUNameTypeRadioButton.setSelection(true);
			}
		}	// End of the terminal workstation info				
		
		startIndex = endIndex + 1;
		endIndex = filterString.indexOf("|", startIndex + 1); 

		// The type is kept for the condition step below, which is skipped for registraton.custom
		// because custom types write no condition fields.
		String type = filterString.substring(startIndex, endIndex);
        // parseRegistrationInfo returns the index just past the registration fields, which is
        // where the trace flag starts.
        startIndex = parseRegistrationInfo(filterString, startIndex, endIndex);

		// create the entries 
		endIndex = filterString.indexOf("|", startIndex + 1); 
		String createTrace = filterString.substring(startIndex, endIndex);
		// The null check covers PA and code coverage sessions, which have no trace checkbox.
		if (createTrace.equals("CREATETRACE") && traceEntriesCreatedButton != null)
		{
			this.traceEntriesCreatedButton.setSelection(true);
		}
		else if (createTrace.equals("NOCREATETRACE") && traceEntriesCreatedButton != null)
		{
			this.traceEntriesCreatedButton.setSelection(false);
		}
		
		// user token
		startIndex = endIndex + 1;
		endIndex = filterString.indexOf("|", startIndex + 1);                                         //8
		if (!filterString.substring(startIndex, endIndex).equals("NOUSERTOKEN"))
			this.userTokenText.setText(filterString.substring(startIndex, endIndex));
		
		if((sessionType != SessionTypeEnum.PA) && (sessionType != SessionTypeEnum.CODECOVERAGE)) {
			// condition part
			startIndex = endIndex + 1;
			// Plain indexOf from startIndex; -1 means the string ends after the token, and then
			// the condition and global-init fields are left as they are.
			endIndex = filterString.indexOf("|", startIndex);                                // 9	
			if(!type.equals("registraton.custom") && (endIndex != -1)) { // an operand exists - condition part			
				this.operand1.setText(filterString.substring(startIndex, endIndex));		
				// Length specification
				startIndex = endIndex + 1;
				endIndex = filterString.indexOf("|", startIndex);                                      //10	
				if (filterString.substring(startIndex, endIndex).equals("LENGTHSPECIFIED"))
				{
					this.lengthCheckBox.setSelection(true);
					this.lengthOfComparisonText.setEnabled(true);
					this.lengthOfComparisonText.setEditable(true);
				}
				else // unspecified length
				{
					this.lengthCheckBox.setSelection(false);
					this.lengthOfComparisonText.setText("");
					this.lengthOfComparisonText.setEnabled(false);
					this.lengthOfComparisonText.setEditable(false);
				}
				// actual length - 0 means the length is not needed.
				startIndex = endIndex + 1;
				endIndex = filterString.indexOf("|", startIndex);                                        // 11
				// 0 is how a blank length is stored, so it is not copied back into the text field.
				if (!filterString.substring(startIndex, endIndex).equals("0"))
					this.lengthOfComparisonText.setText(filterString.substring(startIndex, endIndex));
				// set the comparison operator
				startIndex = endIndex + 1;
				endIndex = filterString.indexOf("|", startIndex);                                           // 12 
				this.comparisonOperator.setText(signToString(filterString.substring(startIndex, endIndex)));	// 12
				// set operand2 for the comparison operator
				startIndex = endIndex + 1;
				endIndex = filterString.indexOf("|", startIndex);                                         // 13
				this.operand2.setText(filterString.substring(startIndex, endIndex));
				startIndex = endIndex + 1;
				endIndex = filterString.indexOf("|", startIndex);                                         // 14
			}
							
			// trace global initialization functions
			if (endIndex != -1) { // an Operand exists
				String createGlob = filterString.substring(startIndex, endIndex);                    // 14	
				if (createGlob.equals("TraceGlobalInitializationFunctions") && traceGlobalInitFunc != null)
				{
					this.traceGlobalInitFunc.setSelection(true);
				}
				else if (createGlob.equals("NoTraceGlobalInitializationFunctions") && traceGlobalInitFunc != null)
				{
					this.traceGlobalInitFunc.setSelection(false);
				}
			}
		}
	}


	/**
	 * On entry startIndex and endIndex bound the type field, and the method returns the index just
	 * past the last registration field. Function and Error read three fields and turn an empty
	 * module or object back into "*". SVCMacro reads the macro and its mask list, and Program
	 * reads one mask field. registraton.custom reads nothing further. Any other text, and every PA
	 * or code coverage string, is parsed directly as a mask list.
	 */
	private int parseRegistrationInfo(String filterString, int startIndex, int endIndex)
	{
		if ((sessionType == SessionTypeEnum.PA) || (sessionType == SessionTypeEnum.CODECOVERAGE))
		{
	       	// no registration info for PA or CCV - just the mask list
	        return parseProgramMask(filterString, startIndex, endIndex, programMaskList);
		}
		
		String type = filterString.substring(startIndex, endIndex);
		if (type.equals("registraton.Function"))
		{
			registrationTypeList.select(registrationType_Function);
			// Switching the page first shows the matching page, revalidates and updates group
			// enablement before the fields are filled.
			setRegistrationType();
			
			startIndex = endIndex + 1;
			endIndex = filterString.indexOf("|", startIndex); // Function
			functionText.setText(filterString.substring(startIndex, endIndex));
			
			startIndex = endIndex + 1;
			endIndex = filterString.indexOf("|", startIndex); // Module
			this.moduleText_function.setText(filterString.substring(startIndex, endIndex));
			if ((this.moduleText_function.getText() == null) || (this.moduleText_function.getText().length() == 0)){
				moduleText_function.setText(wildcard);
			}
			
			startIndex = endIndex + 1;
			endIndex = filterString.indexOf("|", startIndex);  // Object
			objectText_function.setText(filterString.substring(startIndex, endIndex));
			if ((this.objectText_function.getText() == null) || (this.objectText_function.getText().length() == 0)){
				objectText_function.setText(wildcard);
			}
			
			startIndex = endIndex + 1; 
		}
		else if (type.equals("registraton.Error"))
		{
			registrationTypeList.select(registrationType_Error);
			setRegistrationType();
			
			startIndex = endIndex + 1;
			endIndex = filterString.indexOf("|", startIndex); // Error
			errorText.setText(filterString.substring(startIndex, endIndex));
			
			startIndex = endIndex + 1;
			endIndex = filterString.indexOf("|", startIndex); // Module
			this.moduleText_error.setText(filterString.substring(startIndex, endIndex));  
			if ((this.moduleText_error.getText() == null) || (this.moduleText_error.getText().length() == 0)){
				moduleText_error.setText(wildcard);
			}
			
			startIndex = endIndex + 1;  // Object
			endIndex = filterString.indexOf("|", startIndex); 
			objectText_error.setText(filterString.substring(startIndex, endIndex));
			if ((this.objectText_error.getText() == null) || (this.objectText_error.getText().length() == 0)){
				objectText_error.setText(wildcard);
			}
			
			startIndex = endIndex + 1; 
		}
		else if (type.equals("registraton.SVCMacro"))
		{
			registrationTypeList.select(registrationType_SVC_Macro);
			setRegistrationType();
		
			startIndex = endIndex + 1;
			endIndex = filterString.indexOf("|", startIndex); // Macro
			macroText.setText(filterString.substring(startIndex, endIndex));
			
			startIndex = endIndex + 1;
			endIndex = filterString.indexOf("|", startIndex); // Program mask list for SVC
			parseProgramMask(filterString, startIndex, endIndex, this.programMaskList_macro);			
			
			startIndex = endIndex + 1; 
		}
		else if (type.equals("registraton.Program"))
		{
			registrationTypeList.select(registrationType_Program);
			// to enable/disable the appropriate composites
			handleRegistrationTypeChange(registrationTypeList);
			
			startIndex = endIndex + 1;
			endIndex = filterString.indexOf("|", startIndex); // Program mask list		
			startIndex = parseProgramMask(filterString, startIndex, endIndex, programMaskList);
		}
		else if (type.equals("registraton.custom"))
		{
		    // Custom entries follow the four built-ins, so more than four items means at least one
		    // custom registration exists; otherwise Program is selected and message TPFT2508 is
		    // written.
		    if( registrationTypeList.getItemCount() > registrationType_SVC_Macro + 1) {
		    	registrationTypeList.select(registrationType_SVC_Macro + 1); //the first custom registration in the list
		    } else {
		    	//select the default Program type 
		    	registrationTypeList.select(registrationType_Program); 
				TPFPlugin.getDefault().writeMsg("TPFT2508",""); //$NON-NLS-1$
		    }
			// to enable/disable the appropriate composites
			handleRegistrationTypeChange(registrationTypeList);

			// The parameters of a custom registration type are not part of the filter string;
			// they are loaded from the persisted filter data.

			startIndex = endIndex + 1;
		}
		else
		{
			startIndex = parseProgramMask(filterString, startIndex, endIndex, programMaskList);
		}	
		return startIndex;
	}

	/**
	 * Clears the list, then cuts the concatenated masks into pieces: a piece ends at a wildcard
	 * found in the first four characters, otherwise it is exactly four characters long. For
	 * example AB*CDEFX1* yields AB*, CDEF and X1*. Returns endIndex + 1, the start of the next
	 * field.
	 */
	private int parseProgramMask(String filterString, int startIndex, int endIndex, ProgramMaskList programMaskList)
	{
		programMaskList.resetProgramMaskText();
		String mask = filterString.substring(startIndex, endIndex);	
		while (mask.length() > 0)
		{
			int astIndex = mask.indexOf("*");
			if (astIndex == -1 || astIndex > PROGRAMMASK_LIMIT - 1)
			{
				programMaskList.addProgramMask(mask.substring(0, PROGRAMMASK_LIMIT));
				mask = mask.substring(PROGRAMMASK_LIMIT);
			}
			else if (astIndex <= PROGRAMMASK_LIMIT - 1)
			{
				programMaskList.addProgramMask(mask.substring(0, astIndex + 1));
				mask = mask.substring(astIndex + 1);
			}
		}
		startIndex = endIndex + 1;
		return startIndex;
	}

	public Control getInitialFocusControl() {
		return this.TPFTerminalText;
	}
	
	
	/**
	 * Checks presence rather than format: the workstation IP and name must be non-blank, a
	 * terminal and type are needed unless a custom type is selected, and the registration info
	 * must pass validateRegistrationInfo.
	 */
	protected boolean areFieldsComplete()
	{
		boolean completed = false;
		if (! allControlsValid())
		{
			return false;
		}
		boolean isValidTPFTerminal = isUseCustomDebugRegistrationType() || (this.TPFTerminalText.getText().trim().length() > 0 &&
											(this.TPFTerminalLNIATATypeRadioButton.getSelection() ||
											 this.TPFTerminalIPAddressTypeRadioButton.getSelection() ||
											 this.TPFTerminalLUNameTypeRadioButton.getSelection()));
		

		completed = this.workstationText.getText().trim().length() > 0 && isValidTPFTerminal
                    && (workstationName.getText().trim().length() > 0)
                    && (validateRegistrationInfo() == null);
		
		return completed;
	}
	
	/**
	 * Does nothing until all widgets exist. It empties the terminal, selects LNIATA, clears the
	 * program masks and token and, for debug sessions, unticks both trace boxes and clears the
	 * macro mask list; the workstation, registration type and condition fields keep their values.
	 */
	protected void resetFields() {
		if (allControlsValid())
		{
			this.TPFTerminalText.setText("");
			this.TPFTerminalLNIATATypeRadioButton.setSelection(true);
			this.programMaskList.resetProgramMaskText();
			this.programMaskList.resetProgramMaskList();
			this.userTokenText.setText("");
			if((sessionType != SessionTypeEnum.PA) && (sessionType != SessionTypeEnum.CODECOVERAGE)) {
				this.traceGlobalInitFunc.setSelection(false);
				this.traceEntriesCreatedButton.setSelection(false);
				this.programMaskList_macro.resetProgramMaskList();
			}
		}
	}

	/**
	 * Return true if this wizard page is completed.
	 */
	public boolean isComplete()
	{
		return super.isComplete();
	}

	public String getDefaultFilterName() 
	{
		return null;
	}
	
	/**
	 * Static so that the static operator-label constants can be initialized through it.
	 */
	private static String getString(String key) {
		return NewSessionResources.getString(key);
	}
	
    /**
     * Prefixes the type and a pipe; this leading field is the one setFilterString skips.
     */
    protected String setRequestTypeOnPackage(String packageString, SessionTypeEnum requestType)
    {
    	return requestType + "|" + packageString;
    }

	/**
	 * Program (0), Function (1) and SVC Macro (3) enable both the condition group and the terminal
	 * group. Error (2) disables only the condition group, and any custom type (4 and up) disables
	 * both, matching the fact that custom types write neither terminal nor condition fields.
	 */
	private void checkEnablement()
	{
        int index = registrationTypeList.getSelectionIndex();       
        if(index == 0 || index == 3)
        {
    		CommonControls.setEnabledHelper(conditionGroup, true);
    			
    		CommonControls.setEnabledHelper(TPFTerminalGroup, true);
        }
        else if(index == 1)
        {
    		CommonControls.setEnabledHelper(conditionGroup, true);
    		
    		CommonControls.setEnabledHelper(TPFTerminalGroup, true);
        }
        else if(index == 2)
        {
        	CommonControls.setEnabledHelper(conditionGroup, false);
        	
        	CommonControls.setEnabledHelper(TPFTerminalGroup, true);
        }
        else if(index >= 4)
        {
        	CommonControls.setEnabledHelper(conditionGroup, false);
        	
        	CommonControls.setEnabledHelper(TPFTerminalGroup, false);
        }  
	}

	/**
	 * Validates the selected type's page and returns the first error, which it also keeps in the
	 * inherited errorMessage. Function needs a name, which may be one Class::name. Error needs 1
	 * to 6 hex characters: 1A2B passes, while 1234567 and XYZ fail. SVC Macro needs 1 to 6
	 * characters with no space or "*", then valid masks. Custom parameters may hold at most 50
	 * characters each.
	 */
	private SystemMessage validateRegistrationInfo()
	{
		if((sessionType == SessionTypeEnum.PA) || (sessionType == SessionTypeEnum.CODECOVERAGE)) {
			// no registration info for PA or CCV - just the mask list
			return programMaskList.validatePrograms();
		}
		
		int index = registrationTypeList.getSelectionIndex();
		
        // For Program, the mask list result simply replaces any earlier message.
        if(index == 0)
        {
        	errorMessage = programMaskList.validatePrograms();
        }
        else if(index == 1)
        {
        	// function
        	validateTextField(functionText, "TPFVAL1207", false, "TPFVAL1201", true);

        	// module
        	if(errorMessage == null) {
        		// Each later check runs only while no error has been recorded, so the first
        		// failure is the one reported.
        		validateTextField(moduleText_function, "TPFVAL1204", true, null, false);
        	}

        	// object
        	if(errorMessage == null) {
        		validateTextField(objectText_function, "TPFVAL1205", true, null, false);
        	}
        }
        else if(index == 2)
      	{
        	String text = this.errorText.getText().trim();
        	if(text.length() == 0)
        		errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1202");
        	else if(text.length() > LNIATA_LIMIT)
        		errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1203");
        	else {
        		try {
        			Integer.parseInt(text, 16);
        		}
        		catch(Exception e) {
        			errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1203");
        		}
        	}

        	if(errorMessage == null) {
        		validateTextField(this.moduleText_error, "TPFVAL1204", true, null, false);
        	}

        	if(errorMessage == null) {
        		validateTextField(this.objectText_error, "TPFVAL1205", true, null, false);
        	}
      	}
        else if(index == 3)
        {
        	String text = this.macroText.getText().trim();
        	if (text.length() < 1 || text.length() > 6 || text.indexOf(" ") > -1 || text.indexOf("*") > -1) {
        		errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1211");
        	}
        	
        	if(errorMessage == null) {
        		errorMessage = programMaskList_macro.validatePrograms();
        	}
        }
        else  {
                // custom registration type
                int customRegIndex = index - registrationType_SVC_Macro - 1;
                // The custom position follows from the combo index: index 5, for example, selects
                // entry 1 of customRegTextFields and customRegistrations.
                Vector<Text> fields = this.customRegTextFields.get(customRegIndex);
                CustomDebugRegistration customReg = this.customRegistrations.get(customRegIndex);
                Vector<CustomDebugRegistrationParameter> parameters = customReg.getParameters();
                for(int i=0; i< fields.size(); i++) {
                    Text field = fields.get(i);
                    // The 50-character limit counts the untrimmed text.
                    if(field.getText().length() > 50) { // limit entry of text to 50 chars
                    	CustomDebugRegistrationParameter parameter = parameters.get(i);
                    	errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1210", parameter.getParamName());
                        break;
                    }
                }
        }
		return errorMessage;

	}

	/**
	 * Writes its result only to errorMessage and returns nothing. The checks run in order: empty
	 * text only when allowed, no parentheses, no spaces in the untrimmed text, and no single colon
	 * unless "::" appears somewhere. After that it runs checkClassName, or, when classes are not
	 * allowed, rejects "::" and runs checkWildcard.
	 */
	private void validateTextField(Text textField, String messageID_invalid, boolean isEmptyAllowed, String messageID_empty, boolean isClassnameAllowed)
	{
		String text = textField.getText().trim();
		if ((text.length() == 0) && (!isEmptyAllowed)) {
			errorMessage = TPFPlugin.getDefault().getPluginMessage(messageID_empty);
		}
		else if ((text.indexOf("(") > -1) || (text.indexOf(")") > -1)) {
			errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1208");
		}
		else if (textField.getText().indexOf(" ") > -1) {
			errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1302");
		}
		else if (text.indexOf(colonSymbol) > -1 && text.indexOf(functionSymbol) == -1) { // Function name contains one colon (not class name)
			errorMessage = TPFPlugin.getDefault().getPluginMessage(messageID_invalid);
		}
		else
		{
			if(isClassnameAllowed) {
				checkClassName(text);
			}
			else {
				if(text.indexOf(functionSymbol) > -1) { // Class not allowed.
					errorMessage = TPFPlugin.getDefault().getPluginMessage(messageID_invalid);
				}
				else { // No class and no colon - so we
					       // simply have to verify the wildcard if there is one.
					boolean isOkay = checkWildcard(text);  
					if(isOkay) {
						errorMessage = null;
					}
				}
			}			
		}
	}

	/**
	 * A "*" is allowed only as the last character: ABC*, * and the empty string pass, while A*B,
	 * A** and *B fail. Returns true only if errorMessage is null afterwards, so an error recorded
	 * before the call also yields false.
	 */
	private boolean checkWildcard(String text) {
		// Check '*', if there is any 

		if(text.endsWith(wildcard))
		{
			if (text.indexOf("**") > -1) {
				errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1209");
			}	
			else if ((text.length() > 1) && (text.substring(0, text.length()-1).indexOf(wildcard) > -1))	{
				errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1209");
			}
		}	
		else if(text.indexOf(wildcard) >= 0) { // wildcard is not at the end
			errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1209");
		}
		
		if(errorMessage == null) {
			return true;		
		}

		return false;
	}
	
	/**
	 * Allows at most one "::", never at the start or end, and checks the class part and the
	 * function part separately with checkWildcard. For example Cls*::run passes, while ::run,
	 * Cls:: and A::B::C fail; text without "::" gets only the plain wildcard check.
	 */
	private boolean checkClassName(String text) {
		
		// it can not start or end with a double colon
		if (text.startsWith(functionSymbol) || text.endsWith(functionSymbol)) {
			errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1206");
		}
		else { // Check for more double colons	
			int index = 0;
			if ((index = text.indexOf(functionSymbol)) > 0){
				int otherIndex = text.indexOf(functionSymbol, index+1);
				if(otherIndex > -1) {
					errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1206");
					return false;
				}
				
				boolean isOkay = true;
				
				String className = text.substring(0, index);
				
				isOkay = checkWildcard(className);
				if(isOkay) {
					String functionName = text.substring(index+functionSymbol.length());
					return checkWildcard(functionName);
				}
				else {
					return false;
				}
			}
		}

		return checkWildcard(text);
	}
	
	
	
	/**
	 * Ignores selection events from any widget other than the registration combo.
	 */
	private void handleRegistrationTypeChange(Widget widget)
	{
	    if (widget != registrationTypeList)
	        return;

	    setRegistrationType();  
	}
	
	/**
	 * Shows the page for the combo's index, repacks the parent, revalidates and updates group
	 * enablement. It returns early, without revalidating, when the PageBook is missing or the
	 * index is at or beyond registrationComps.length.
	 */
	private void setRegistrationType()
	{
		int index = registrationTypeList.getSelectionIndex();
	    Object comp = registrationTypeList.getData(key_pagebook);
		if (comp == null || !(comp instanceof PageBook))
	    {
	        return;
	    }
	    PageBook typeComp = (PageBook) comp;
	    if(index >= registrationComps.length) {
	        return;
	    }
		typeComp.showPage(registrationComps[index]);
	    
	    // The pages hold different sets of widgets, so the parent is repacked to fit the page now
	    // shown.
	    mainComposite.getParent().pack();
	    
        validateStringInput();
        checkEnablement();
	}
	
	/**
	 * Appends the type marker and its fields; packageString adds the closing pipe. Function and
	 * Error add name or number, module and object separated by pipes, and SVC Macro adds the
	 * upper-cased macro and its own mask list. Custom adds only registraton.custom and copies the
	 * parameter texts into the selected CustomDebugRegistration, where
	 * persistCustomDebugRegistrationInfo reads them.
	 */
	private String appendRegistrationInfo(String result)
	{
		if ((sessionType == SessionTypeEnum.PA) || (sessionType == SessionTypeEnum.CODECOVERAGE))
		{
	       	// no registration info for PA or CCV - just the mask list
			result = appendProgramMaskList(result, programMaskList);
			return result;
		}
		
        int index = registrationTypeList.getSelectionIndex();
        switch(index)
        {
        case registrationType_Program:
        	result += "registraton.Program|";
        	result = appendProgramMaskList(result, programMaskList);
           	break;

           case registrationType_Function:
        	result += "registraton.Function|";
        	result += this.functionText.getText().trim();
           	result += "|"; // 2b
           	result += this.moduleText_function.getText().trim();
           	result += "|"; // 2c
           	result += this.objectText_function.getText().trim();
           	break;

           case registrationType_Error:           
           	result += "registraton.Error|";
           	result += this.errorText.getText().trim();
           	result += "|"; // 2b
           	result += this.moduleText_error.getText().trim();
           	result += "|"; // 2c
           	result += this.objectText_error.getText().trim();
           	break;

           case registrationType_SVC_Macro:           
           	result += "registraton.SVCMacro|";
           	result += this.macroText.getText().trim().toUpperCase();
           	result += "|"; // 2b
           	result = appendProgramMaskList(result, programMaskList_macro);
           	break;

           default:      // Custom registration   
               result += "registraton.custom";
               // Values are copied only when the index, both vectors and the parameter count all
               // line up; otherwise the parameters keep their previous values.
               if( (index >= registrationType_SVC_Macro+1) && //starts at index 4 
            		(this.customRegistrations != null) && 
            		(this.customRegistrations.size() > 0) &&
            		(((index - registrationType_SVC_Macro - 1) < this.customRegistrations.size())) &&
            		(this.customRegTextFields.size() == this.customRegistrations.size())) {
            	   
            	   int customRegIndex = index - registrationType_SVC_Macro - 1;
                   CustomDebugRegistration customReg = this.customRegistrations.elementAt(customRegIndex);
                   Vector<Text> paramTextFields = this.customRegTextFields.elementAt(customRegIndex);
                   Vector<CustomDebugRegistrationParameter> params = customReg.getParameters();

                   if((params != null) && (params.size() > 0) &&
                       (params.size() == paramTextFields.size())) {
                       // Process each parameter
                       for(int i=0; i< params.size(); i++) {
                           CustomDebugRegistrationParameter param = params.elementAt(i);
                           //get paramater text info
                           Text paramTextField = paramTextFields.elementAt(i);
                           if(paramTextField != null) {
                               String value = paramTextField.getText();  
                               param.setParamValue((value != null) ? value : "");
                           }
                       }//for i
                   }//if text are set correctly             
               }
       }// switch 
       return result;
	}
	
	
	// Adds in the program mask list
	private String appendProgramMaskList(String result, ProgramMaskList programMaskList)
	{
    	return programMaskList.appendProgramList(result);
	}
	
	/**
	 * Indicates whether this page has changed with regards to the 
	 * previous settings.
	 * @return true if  the user has made changes to the 
	 * contents of this page.
	 * Returns false otherwise;  
	 */ 
	public boolean isChanged() {
		return this.isChanged;
	}
	
	/**
	 * Tells this NewSessionComposite whether or not some value on 
	 * this page has changed.
	 * @param b Pass in true to tell the 
	 * NewSessionComposite that one of its values 
	 * has changed from what the Session is currently 
	 * using for this NewSessionComposite.
	 * <br>Pass in false to tell the NewSessionComposite that the values have not changed.
	 * 
	 */
	public void setChanged(boolean b) {
		this.isChanged = b;
	}
	
	/**
	 * Always false for PA and code coverage, which have no registration combo; otherwise true for
	 * any index from 4 up, the custom entries.
	 */
	public boolean isUseCustomDebugRegistrationType()
	{
    	if ((sessionType == SessionTypeEnum.PA) || (sessionType == SessionTypeEnum.CODECOVERAGE))
    	{
       		return false;
    	}
    	else if (registrationTypeList.getSelectionIndex() >= registrationType_SVC_Macro+1)
    		return true;
    	else
    		return false;
	}
	
	/**
	 * Returns the customRegistrations element for the selected custom type, whose parameter values
	 * appendRegistrationInfo fills, or null when no custom type is selected or the index is out of
	 * range.
	 */
	public CustomDebugRegistration getCustomDebugRegistrationInfo() {
		CustomDebugRegistration customReg = null;

		if(isUseCustomDebugRegistrationType()) {
			int index = registrationTypeList.getSelectionIndex();
			int customRegIndex = index - registrationType_SVC_Macro - 1;
			if((this.customRegistrations != null) &&
	    	   (this.customRegistrations.size() > 0) &&
	    	   (customRegIndex < this.customRegistrations.size())) {
	    		
                customReg = this.customRegistrations.elementAt(customRegIndex);
	    	}
		}
		return customReg;
	}
	
	/**
	 * Persists or removes the persisted info about the custom debug registration information 
	 * (for custom debug registration types only)
	 * by writing to a RSE ISystemFilter. If this method was not to be persisted, 
	 * any previously persisted info for the filter passed in will be removed.
	 * @param systemFilter
	 */
	public void persistCustomDebugRegistrationInfo(ISystemFilter systemFilter, boolean forceSave) {
		if(isUseCustomDebugRegistrationType()) {
			// Stores the id, the name and each parameter's name and value under CUSTOM_REG, in
			// numbered sets CUSTOM_REG_PARAM_0, CUSTOM_REG_PARAM_1 and so on. The values are
			// whatever appendRegistrationInfo last copied from the text fields.
			IPropertySet set = systemFilter.createPropertySet("CUSTOM_REG");
			CustomDebugRegistration customReg = this.getCustomDebugRegistrationInfo();
			set.addProperty("CUSTOM_REG_ID", Integer.toString(customReg.getId()));
			set.addProperty("CUSTOM_REG_NAME", customReg.getName());

			Vector<CustomDebugRegistrationParameter> parameters = customReg.getParameters();
			if(parameters != null) {
				IPropertySet paramsPropSet = set.createPropertySet("CUSTOM_REG_PARAMS");
				for(int i=0; i < parameters.size(); i++) {
					CustomDebugRegistrationParameter parameter = parameters.elementAt(i);
					IPropertySet paramPropSet = paramsPropSet.createPropertySet("CUSTOM_REG_PARAM_" + Integer.toString(i));
					paramPropSet.addProperty("CUSTOM_REG_PARAM_NAME", parameter.getParamName());
					paramPropSet.addProperty("CUSTOM_REG_PARAM_VALUE", parameter.getParamValue());
				}
			}			
		}
		else {
			// remove the property set so the filter is not saved with custom dbg reg info
			systemFilter.removePropertySet("CUSTOM_REG");
		}
		
		// The filter is written to storage only when forceSave is true; otherwise the caller must
		// commit it.
		if(forceSave) {
			systemFilter.commit();
		}						
	}
	
	
	/**
	 * Loads dynamic registration info off of the particular system filter.
	 */
	public void loadPersistedCustomDebugRegistrationInfo(ISystemFilter systemFilter) {
		// Acts only when a custom type is already selected, which setFilterString does for a
		// registraton.custom string, so it must run first. The persisted registration is matched
		// to a loaded definition and selected, and each field takes the persisted value of the
		// same-named parameter. An unmatched registration is reported as TPFT2508.
		if(isUseCustomDebugRegistrationType()) {
			CustomDebugRegistration customReg = CustomDebugRegUtil.getPersistedCustomRegForFilter(systemFilter);			
			if(customReg != null) {
	            int index = findIndexOfCustomDebugReg(customReg);
	            
	            if(index != -1) {
	            	// Bounds check before selecting the combo entry at index + 4 and reading both
	            	// vectors at index.
	            	if((index+registrationType_SVC_Macro+1 <= registrationTypeList.getItemCount()) &&
	            			(index <= this.customRegTextFields.size()) && (index <= this.customRegistrations.size())) {
	            		registrationTypeList.select(index+registrationType_SVC_Macro+1);
	            		// to enable/disable the appropriate composites and intialize the GUI
	            		handleRegistrationTypeChange(registrationTypeList);

	            		// Now load each text box with the persisted values for this 
	            		// custom registration type
	            		CustomDebugRegistration customRegDefnFromXMLFile = this.customRegistrations.elementAt(index);
	            		Vector<CustomDebugRegistrationParameter> paramsFromXMLFile = customRegDefnFromXMLFile.getParameters();
	            		Vector<CustomDebugRegistrationParameter> persistedParams = customReg.getParameters();
	            		Vector<Text> textFields = this.customRegTextFields.elementAt(index);
	            		for(int i = 0; i < textFields.size(); i++) {
	            			if(i < paramsFromXMLFile.size()) {
	            				Text text = textFields.elementAt(i);
	            				CustomDebugRegistrationParameter paramFromXMLFile = paramsFromXMLFile.elementAt(i);
	            				CustomDebugRegistrationParameter persistedParam = null;
	            				Iterator<CustomDebugRegistrationParameter> iterator = persistedParams.iterator();
	            				while(iterator.hasNext()) {
	            					CustomDebugRegistrationParameter p = iterator.next();
	            					// Matching by parameter name rather than position lets the
	            					// persisted parameters appear in any order; fields without a
	            					// match keep their current text.
	            					if(p.getParamName().equals(paramFromXMLFile.getParamName())) {
	            						persistedParam = p;
	            						break;
	            					}
	            				}
	            				if(persistedParam != null) { // show the persisted custom reg value in the text field
	            					text.setText(persistedParam.getParamValue());
	            				}
	            			}
	            		}
	            	}
	            }
	            else {
	            	SystemMessage msg = TPFPlugin.getDefault().getPluginMessage("TPFT2508");
	            	msg.makeSubstitution(customReg.toString());
	            	TPFPlugin.getDefault().writeMsg(msg);
	            }
			}
		}
	}
	
	/**
	 * Finds the index of the first matching Custom debug registration
	 */
	private int findIndexOfCustomDebugReg(CustomDebugRegistration reg) {
		// equals with both flags set to true decides each match; the result is the first matching
		// position, or -1 when nothing matches or no custom registrations were loaded.
		int index = -1;
		if(customRegistrations != null) {
			//  find index
			for(int i=0; i<customRegistrations.size(); i++) {
				CustomDebugRegistration customReg = customRegistrations.elementAt(i);
				if(customReg.equals(reg,true,true)) {
					index = i;
					break;
				}
			}
		}		
		return index;
	}

	protected void fireMessageChangeEvent(SystemMessage msg)
	{
		// Records msg as the current error and notifies listeners in one step.
		this.errorMessage = msg;
		fireChangeEvent(this.errorMessage);
	}
	
	protected void setIsChanged(boolean isChanged)
	{
		this.isChanged = isChanged;
	}
	
	/**
	 * Disables the terminal text and the three type radios but not the group itself, whose tooltip
	 * explains why; createContents must have run first.
	 */
	public void disableTerminalGroup() {
		this.TPFTerminalIPAddressTypeRadioButton.setEnabled(false);
		this.TPFTerminalLNIATATypeRadioButton.setEnabled(false);
		this.TPFTerminalLUNameTypeRadioButton.setEnabled(false);
		this.TPFTerminalText.setEnabled(false);
		this.TPFTerminalGroup.setToolTipText(Messages.getString("DisabledTerminalMessage"));//$NON-NLS-1$
	}
}
