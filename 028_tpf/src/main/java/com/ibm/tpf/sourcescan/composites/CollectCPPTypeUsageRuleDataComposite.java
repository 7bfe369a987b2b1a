package com.ibm.tpf.sourcescan.composites;

import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPBasicType;
import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPTypeRuleData;
import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPTypeRuleImplementation;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * This composite collects the data pertaining to a rule specifying typical usage for a data type.
 */
public class CollectCPPTypeUsageRuleDataComposite extends ExpansionAdapter implements ModifyListener,
                                                                                      Listener,
                                                                                      ICheckStateListener,
                                                                                      ITemplateInformationCollector
{

	// =========================================================================
    // Constants
    // =========================================================================

    private static final String S_TYPE_DESCRIPTION_GROUP_NAME           =
                                 CompositeResources.getString("CollectCPPTypeUsageRuleDataComposite.typeDescriptionGroupName");
    
    private static final String S_BASIC_TYPE_DROP_DOWN_PROMPT           =
                                 CompositeResources.getString("CollectCPPTypeUsageRuleDataComposite.BasicTypeDropDownName");
    
    private static final String S_NAMED_TYPE_ENTRY_PROMPT               =
                                 CompositeResources.getString("CollectCPPTypeUsageRuleDataComposite.NamedTypeEntryPrompt");
    
    private static final String S_TYPE_QUALIFIERS_DROP_DOWN_PROMPT      =
                                 CompositeResources.getString("CollectCPPTypeUsageRuleDataComposite.TypeQualyfiersDropDownName");
    
    private static final String S_POINTER_SELECTION_GROUP_NAME          =
                                 CompositeResources.getString("CollectCPPTypeUsageRuleDataComposite.pointerSelectionGroupName");
    
    private static final String S_POINTER_ONLY_RADIO_NAME               =
                                 CompositeResources.getString("CollectCPPTypeUsageRuleDataComposite.pointerOnlyRadioButton");
    
    private static final String S_ORDINARY_ONLY_RADIO_NAME              =
                                 CompositeResources.getString("CollectCPPTypeUsageRuleDataComposite.oridinaryOnlyRadioButtonName");    
    
    private static final String S_TYPE_USAGE_GROUP_NAME                 =
                                 CompositeResources.getString("CollectCPPTypeUsageRuleDataComposite.typeUsageGroupName");
    
    private static final String S_USAGE_CHECBOX_PROMPT_TEXT             =
                                 CompositeResources.getString("CollectCPPTypeUsageRuleDataComposite.typeUsageChecboxPromptText");
    
    private static final String S_CAST_USAGE_CHECKBOX_NAME              =
                                 CompositeResources.getString("CollectCPPTypeUsageRuleDataComposite.castUsageCheckboxName");
    
    private static final String S_RETURN_TYPE_USAGE_CHECKBOX_NAME       = 
                                 CompositeResources.getString("CollectCPPTypeUsageRuleDataComposite.functionReturnTypeUsageCheckboxName");
    
    private static final String S_PARAMETER_USAGE_CHECKBOX_NAME         =
                                 CompositeResources.getString("CollectCPPTypeUsageRuleDataComposite.functionParameterTypeUsageCheckboxName");
    
    private static final String S_DECLARATION_USAGE_CHECKBOX_NAME       =
                                 CompositeResources.getString("CollectCPPTypeUsageRuleDataComposite.declarationUsageCheckboxName");
    
    private static final String S_REFERENCE_USAGE_CHECKBOX_NAME        =
                                 CompositeResources.getString("CollectCPPTypeUsageRuleDataComposite.referenceUsageCheckboxName");    
    
    private static final String S_REFERENCE_USAGE_CHEBOX_NOTE           =
                                 CompositeResources.getString("CollectCPPTypeUsageRuleDataComposite.referenceUsageCheckboxNote");
    
    private static final String S_TYPE_NAME_ENTRY_NOTE                  =
                                 CompositeResources.getString("CollectCPPTypeUsageRuleDataComposite.typeNameEntryNote");    
      
    private static final String S_ANY_QUALIFYER_DEFAULT_VALUE_NAME      =
                                 CompositeResources.getString("CollectCPPTypeUsageRuleDataComposite.anyQualifierDefaultEntry");
    
    private static final String S_SELECT_ALL_LABEL                       =
                                CompositeResources.getString("CollectCPPTypeUsageRuleDataComposite.selectAllButtonLabel");
    
    private static final String S_DESELECT_ALL_LABEL                    =
                                CompositeResources.getString("CollectCPPTypeUsageRuleDataComposite.deselectAllButtonLabel");  
    
    private static final String S_INDENT                     = "       ";                     

    // messages
    private static final SystemMessage SM_TYPE_DESCRIPTION_INCOMPLETE    = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1246");
    private static final SystemMessage SM_NO_TYPE_USAGE_SPECIFIED        = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1247");
    private static final SystemMessage SM_NO_POINTER_USAGE_SPECIFIED     = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1266");
    
    // basic type definitions
    // this list appears in the Basic Type table as check list items.
    private static final CPPBasicType [] BASIC_TYPE_NAMES = CPPBasicType.getAllBasicTypes();
                                                                                                           
    /**
     * handleEvent and populateQualifyerSelector rely on the "any qualifier" entry sitting right
     * after these, at index TYPE_QUALIFYERS.length. Adding or removing entries here moves that
     * index with the array length.
     */
    private static final String [] TYPE_QUALIFYERS = new String [] { "_Export", "PTR32ATT",
                                                                      "_PACKED",
                                                                      "__packed"};    
    
	// =========================================================================
    // Members
    // =========================================================================
	
    //  -- UI elements --
	
	/**
	 * When selected, indicates that the rule will operate on a basic type name
	 */
	Button basicTypeRadio;
	
	
    /**
     * List of check boxes, one for each basic C type such as "char" or "int".
     * Used to select a basic type to flag (i.e. a member of the 
     * {@link CPPBasicType} class.
     */	
	CheckboxTableViewer basicTypeTable;

	/**
	 * Checks all basic types in the list
	 */
	Button selectAllButton;
	
	/**
	 * Unchecks all basic types in the list
	 */
	Button deselectAllButton;
		
	/**
	 * When selected, indicates that the rule will monitor a type name.
	 */
	Button namedTypeRadio;
	
    /**
     * Entry field where the user can specify a pattern matching the names of the 
     * types to flag.
     */	
	Text namedTypeEntry;
	
	/**
	 * Button used to insert variables into an input field
	 */
	Button insertNameVariableButton;
	
    /**
     * drop down selection for the qualifiers that the type may have.  In general, this will be
     * the name of a language extension that is used as the prefix or suffix for a particular type,
     * but this widget also serves as an entry field where any kind of qualifier name can be typed.
     */	
	Combo typeQualifyerSelector;
	
	/**
	 * Checkbox indicating that pointer type usage should be checked
	 */
	Button pointerVarCheckbox;
	
	
	/**
	 * Checkbox indicating that ordinary (i.e. non-pointer)type usage should be checked
	 */	
	Button ordinaryVarCheckbox;
	
	/**
	 * Each checkbox maps to one usage flag, and at least one must be on for the page to be
	 * complete.
	 */
	Button castUsageCheckbox;
	Button returnUsageChecbox;
	Button parameterUsageCheckbox;
	Button declarationUsageCheckbox;
	Button referenceUsageCheckbox;
	
    /**
     * The main composite that is defined in this page
     */	
	Composite main;
	
	/**
	 * Listener for template data that will be notified as fields change
	 */
	ITemplateChangeListener changeListener;
	
    // == data ==
	/**
	 * The existing rule being edited.  Set to null if the rule is
	 * newly defined.
	 */
	CPPTypeRuleImplementation existingRule = null;
	
	/**
	 * List of variables already defined in other fields of the rule deifnition.
	 */
	ExpressionDataManager variables;
	
	/**
	 * Collected rule data for this particular composite
	 */
	CPPTypeRuleData collectedRuleData;
	
	/**
	 * False if the rule matches basic types.  True if the rule matches a 
	 * user-specified type name.
	 */
	boolean useNamedType = false;
	
	/**
	 * This flag is read in createControls and on every check change in the basic type table.
	 */
	private boolean preventEdit = false;
	
	// =========================================================================
    // Construtor and post-constructor initialization
    // =========================================================================

	public CollectCPPTypeUsageRuleDataComposite(ITemplateChangeListener parentListener)
	{
		// store listener
		changeListener = parentListener;
		
		// A null existingRule means a new rule is being defined.
		existingRule = null;
		
		// create defined variables list
		variables = new ExpressionDataManager();
		
		// create the data container for this composite
		collectedRuleData = new CPPTypeRuleData();
	}
	
	public CollectCPPTypeUsageRuleDataComposite(ITemplateChangeListener parentListener, 
			                                    CPPTypeRuleImplementation existingRule)
	{
		// Delegating first guarantees variables and collectedRuleData are non-null even when
		// existingRule is null or carries no type data.
		this (parentListener);
		if (existingRule != null)
		{
			this.existingRule = existingRule;
			
			// collect exisiting variable set
			variables = existingRule.getDefinedVariableList();
			
			// initialize UI
			// asses if we are editing a named type or a basic type definition
			if (existingRule.getTypeRuleData() != null && 
				existingRule.getTypeRuleData().getBasicTypeName() != null)
			{
				// A rule without type data, or without a basic type list, is edited as a
				// named-type rule.
				useNamedType = false;
			}
			else
			{
				useNamedType = true;
			}
			
			// store the existing data into a local container
			if ( existingRule.getTypeRuleData() != null )
			{
			  // work on a copy of the existing data
			  collectedRuleData = new CPPTypeRuleData ( existingRule.getTypeRuleData());
			}
			
		}
	}


    /**
     * Call this before createControls for the widgets to be disabled. Afterwards it only changes
     * whether table check changes are reverted.
     */
    public void setEditable ( boolean editable)
    {
      preventEdit = !editable;
    }
	
    // =========================================================================
    // Methods
    // =========================================================================
	
	public void createControls (Composite parent)
	{
        // create main container
        main = CommonControls.createComposite (parent);
        main.setLayoutData (new GridData(GridData.FILL, GridData.FILL, true, true));

        
        // create a group to collect data related to the type names that will be matched
        Group typeDescriptionGroup = CommonControls.createGroup(main, 
        		                                               S_TYPE_DESCRIPTION_GROUP_NAME, 3);
        
        // create items related to basic types
        basicTypeRadio = CommonControls.createRadioButton(typeDescriptionGroup, 
        		                                          S_BASIC_TYPE_DROP_DOWN_PROMPT, 3);
        basicTypeTable = CheckboxTableViewer.newCheckList(typeDescriptionGroup, 
		        SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        GridData data = new GridData(GridData.FILL, GridData.FILL, true, true); 
        // The height is five rows, so with a row height of 20 pixels the hint is 100.
        data.heightHint = basicTypeTable.getTable().getItemHeight() * 5;
        // The table spans two of the group's three columns, and the third holds the
        // select/deselect buttons.
        data.horizontalSpan = 2;
        data.widthHint = 250;
        basicTypeTable.getTable().setLayoutData(data);
        basicTypeTable.addCheckStateListener(this);
        basicTypeTable.getTable().setEnabled(true);
        basicTypeTable.setAllGrayed(false);
        // create a composite for the select all / deselect all buttons
        Composite buttonsComp = CommonControls.createComposite (typeDescriptionGroup, 1);
        selectAllButton = CommonControls.createButton (buttonsComp, S_SELECT_ALL_LABEL);
        data = new GridData(GridData.FILL, SWT.CENTER, true, false, 1, 1);
        selectAllButton.setLayoutData(data);
        deselectAllButton = CommonControls.createButton (buttonsComp, S_DESELECT_ALL_LABEL);
        data = new GridData(GridData.FILL, SWT.CENTER, true, false, 1, 1);
        deselectAllButton.setLayoutData(data);     
        
        // create items related to user - specified types
        namedTypeRadio = CommonControls.createRadioButton (typeDescriptionGroup, 
        		                                          S_NAMED_TYPE_ENTRY_PROMPT);
        namedTypeEntry = CommonControls.createTextField (typeDescriptionGroup, 1);
        insertNameVariableButton = CommonControls.createPushButton(typeDescriptionGroup, 
        		                                   ExpressionDataManager.S_INSERT_EXPRESSION_BUTTON_TEXT);
        data = new GridData(GridData.FILL, SWT.CENTER, true, false, 1, 1);
        insertNameVariableButton.setLayoutData(data);
        // The empty label fills the first column so the note lines up under the entry field across
        // the remaining two.
        CommonControls.createLabel (typeDescriptionGroup, "");  // spacer
        CommonControls.createLabel (typeDescriptionGroup, S_TYPE_NAME_ENTRY_NOTE, 2);
        
        
        CommonControls.createLabel (typeDescriptionGroup, ""); // spacer
        CommonControls.createLabel (typeDescriptionGroup, 
        		                    ExpressionDataManager.S_NO_EMBEDDED_EXPRESSIONS_SUPPORTED_NOTE, 2);        
        
        // create a drop down for type qualifiers (ex. _Export, PTR32ATT, etc.)
        CommonControls.createLabel(typeDescriptionGroup, S_TYPE_QUALIFIERS_DROP_DOWN_PROMPT);
        typeQualifyerSelector =
          CommonControls.createCombo (typeDescriptionGroup, true, 2);
        
        // create a group for pointer-only or ordinary only type selection
        Group pointerCriteriaGroup =
          CommonControls.createGroup (typeDescriptionGroup, S_POINTER_SELECTION_GROUP_NAME, 2, 3);
        
        pointerVarCheckbox =
          CommonControls.createCheckbox (pointerCriteriaGroup, S_POINTER_ONLY_RADIO_NAME , 1);
        ordinaryVarCheckbox = CommonControls.createCheckbox (pointerCriteriaGroup, S_ORDINARY_ONLY_RADIO_NAME, 1);
    	
        
        // Expanding or collapsing this section calls expansionStateChanged, which lays out the
        // enclosing composites again.
        ExpandableComposite expandableComp = CommonControls.createTwistieSection(main, S_TYPE_USAGE_GROUP_NAME, 3, true);
		expandableComp.addExpansionListener(this);
		Composite typeUsageComp = CommonControls.createComposite(expandableComp);
        CommonControls.createLabel(typeUsageComp, S_USAGE_CHECBOX_PROMPT_TEXT);        
        declarationUsageCheckbox  = CommonControls.createCheckbox(typeUsageComp, S_DECLARATION_USAGE_CHECKBOX_NAME);
        parameterUsageCheckbox = CommonControls.createCheckbox(typeUsageComp, S_PARAMETER_USAGE_CHECKBOX_NAME);
		returnUsageChecbox = CommonControls.createCheckbox(typeUsageComp, S_RETURN_TYPE_USAGE_CHECKBOX_NAME);
        castUsageCheckbox = CommonControls.createCheckbox(typeUsageComp, S_CAST_USAGE_CHECKBOX_NAME ); 
        referenceUsageCheckbox = CommonControls.createCheckbox(typeUsageComp, S_REFERENCE_USAGE_CHECKBOX_NAME);
        // The indent offsets the note beneath the reference checkbox.
        CommonControls.createLabel(typeUsageComp, 
        		                  new StringBuilder(S_INDENT).append(S_REFERENCE_USAGE_CHEBOX_NOTE).toString());
        expandableComp.setClient(typeUsageComp);        
        
        
        // initialize internal data for the user interface elements
        populateBasicTypeSelector();
        populateQualifyerSelector();
        
        // This must run after both populate methods. It checks table rows by name and sets the
        // combo text, and it replaces the null basic type list that populateBasicTypeSelector left
        // in collectedRuleData.
        initializeValues();
        
        // register for events
        basicTypeRadio.addListener(SWT.Selection, this);
        // Listeners are attached only after initializeValues, so its setText and setSelection
        // calls do not run modifyText or handleEvent and overwrite the copied data with partial
        // values.
        namedTypeRadio.addListener(SWT.Selection, this);
        selectAllButton.addListener(SWT.Selection, this);
        deselectAllButton.addListener(SWT.Selection, this);
        namedTypeEntry.addModifyListener(this);
        insertNameVariableButton.addListener(SWT.Selection, this);
        typeQualifyerSelector.addListener(SWT.Selection, this);
        typeQualifyerSelector.addListener(SWT.Modify, this);
        pointerVarCheckbox.addListener(SWT.Selection, this);
        ordinaryVarCheckbox.addListener(SWT.Selection, this);
        castUsageCheckbox.addListener(SWT.Selection, this);
        returnUsageChecbox.addListener(SWT.Selection, this);
        parameterUsageCheckbox.addListener(SWT.Selection, this);
        declarationUsageCheckbox.addListener(SWT.Selection, this);
        referenceUsageCheckbox.addListener(SWT.Selection, this);
        
        // This sets the enable state to match the radio chosen in initializeValues.
        updateButtonStatus();
        
        // validate the current configuration
        validatePage();
        
        // if preventing edit, disable all edit functionality
        if (preventEdit)
        {
          // Disabling happens once, here. A later setEditable call does not re-enable or disable
          // these controls, while checkStateChanged reads preventEdit each time.
          basicTypeRadio.setEnabled(false);
          namedTypeRadio.setEnabled(false);
          namedTypeEntry.setEnabled(false);
          selectAllButton.setEnabled(false);
          deselectAllButton.setEnabled(false);
          insertNameVariableButton.setEnabled(false);
          typeQualifyerSelector.setEnabled(false);
          pointerVarCheckbox.setEnabled(false);
          ordinaryVarCheckbox.setEnabled(false);
          castUsageCheckbox.setEnabled(false);
          returnUsageChecbox.setEnabled(false);
          parameterUsageCheckbox.setEnabled(false);
          declarationUsageCheckbox.setEnabled(false);
          referenceUsageCheckbox.setEnabled(false);
        }
	}

	private void populateQualifyerSelector()
	{
		// clean list
		typeQualifyerSelector.removeAll();
		
		// add items
		for (int i=0; i<TYPE_QUALIFYERS.length; i++)
		{
			typeQualifyerSelector.add(TYPE_QUALIFYERS[i]);
		}
		
		// The "any qualifier" entry is appended last, so its index equals TYPE_QUALIFYERS.length.
		// With the four qualifiers above, index 4 is the default entry, and handleEvent maps that
		// index to a null qualifier.
		typeQualifyerSelector.add(S_ANY_QUALIFYER_DEFAULT_VALUE_NAME);
		
		// select the default value;
		typeQualifyerSelector.select(TYPE_QUALIFYERS.length);
	}
	
	private void populateBasicTypeSelector()
	{		
		// add basic type strings to selector
		for (int i=0; i<BASIC_TYPE_NAMES.length; i++)
		{
			basicTypeTable.add(BASIC_TYPE_NAMES[i].getName());
		}
		// start with no items selected
		basicTypeTable.setAllChecked(false);
		// Starting with a null list keeps the page incomplete until at least one basic type is
		// checked.
		collectedRuleData.setBasicTypeName(null);
	}
	
	private void initializeValues()
	{
		// The data is copied again from the rule rather than reusing the constructor copy, so the
		// widgets start from the rule's stored values.
		CPPTypeRuleData collectedDataCopy = new CPPTypeRuleData();
		if (existingRule != null)
		{
			collectedDataCopy = new CPPTypeRuleData(existingRule.getTypeRuleData());
		}
		else if (collectedRuleData != null)
		{
			collectedDataCopy = new CPPTypeRuleData(collectedRuleData);
		}
		
		if (collectedDataCopy.getBasicTypeName() != null)
		{
			// a basic type was found
			basicTypeRadio.setSelection(true);
			// A non-null basic type list reaches this point only when editing, because
			// populateBasicTypeSelector clears the list for a new rule before the copy is made.
			if (existingRule.getTypeRuleData() != null &&
				existingRule.getTypeRuleData().getBasicTypeName() != null)
			{
			  CPPBasicType [] basicTypes = existingRule.getTypeRuleData().getBasicTypeName();
			  
			  // check each of the types
			  for (int i=0; i<basicTypes.length; i++)
			  {
				  // Names are matched case-insensitively and the inner loop stops at the first
				  // match. Stored names with no matching basic type leave no row checked.
				  if ( basicTypes[i] != null && basicTypes[i].getName() != null)
				  {
					  for (int j=0; j<BASIC_TYPE_NAMES.length; j++)
					  {
						  if (BASIC_TYPE_NAMES[j] != null && BASIC_TYPE_NAMES[j].getName() != null &&
							  BASIC_TYPE_NAMES[j].getName().equalsIgnoreCase(basicTypes[i].getName()))
						  {
							  // found the matching type
							  basicTypeTable.setChecked(BASIC_TYPE_NAMES[j].getName(), true );
							  break;
						  }
					  }
				  }
			  }
			}
			
			useNamedType = false;
		} 
		else
		{
		  // user-defined type was found
		  namedTypeRadio.setSelection(true);
		  
		  // A missing pattern shows as an empty field.
		  namedTypeEntry.setText(collectedDataCopy.getNamedTypeName() == null ? "" 
				  : collectedDataCopy.getNamedTypeName().getPattern());
		  useNamedType = true;
		}
		
		if (collectedDataCopy.getQualifiers() != null)
		{
			// A null qualifier leaves the default "any" entry selected by
			// populateQualifyerSelector.
			typeQualifyerSelector.setText(collectedDataCopy.getQualifiers());
		}
		
		
		// The two flags map back to the boxes as follows: pointers-only checks only the pointer
		// box, ordinary-only checks only the ordinary box, and neither flag checks both boxes.
		if (collectedDataCopy.isFlaggingPointersOnly())
		{
			pointerVarCheckbox.setSelection(true);
		} 
		else if (collectedDataCopy.isFlagingOrdinaryOnly())
		{
			ordinaryVarCheckbox.setSelection(true);
		}
		else
		{
			pointerVarCheckbox.setSelection(true);
			ordinaryVarCheckbox.setSelection(true);
		}
		
		
		if (collectedDataCopy.isFlaggingCastUsage())
		{
			castUsageCheckbox.setSelection(true);
		}
		
		if (collectedDataCopy.isFlaggingReturnValueUsage())
		{
			returnUsageChecbox.setSelection(true);
		}
		
		if (collectedDataCopy.isFlaggingParameterUsage())
		{
			parameterUsageCheckbox.setSelection(true);
		}		
		
		if (collectedDataCopy.isFlaggingDeclarationUsage())
		{
			declarationUsageCheckbox.setSelection(true);
		}
		
		if (collectedDataCopy.isFlaggingReferenceUsage())
		{
			referenceUsageCheckbox.setSelection(true);
		}
		// collectedRuleData is replaced by a new object here, so a reference obtained from
		// getCollectedTypeRuleData before createControls no longer receives edits.
		collectedRuleData = collectedDataCopy;
	}
	

	// =========================================================================
    // Implemented interface methods
    // =========================================================================	
	
	//////////////////
	// ModifyListener
	//////////////////
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent arg0) {

		// get the current text as specified by the user.  We will allow the wildcards to be 
		// included in this string.
		
		collectedRuleData.setNamedTypeName(new ExpressionSupportingString(namedTypeEntry.getText(), true, true));
		// The pattern is stored on every text change and the page is validated again, so
		// completeness follows the field as it is typed.
		validatePage();
	}
	
	
	///////////////
    // ExpansionAdapter
	///////////////
	
	/**
	 * This method should re-layout the tree according to the current expansion state of the source control. 
	 *  */
	public void expansionStateChanged(ExpansionEvent e)
	{
		// re-layout the tree when a control is expanded
		
		main.layout();
		// This walks five ancestors up, so main must sit at least that many composites deep in the
		// widget tree.
		main.getParent().layout();
		main.getParent().getParent().layout();
		main.getParent().getParent().getParent().layout();
		main.getParent().getParent().getParent().getParent().layout();
		main.getParent().getParent().getParent().getParent().getParent().layout();
		super.expansionStateChanged(e);
	}

	
	//////////
	// Listener
	//////////
	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		
		// Without a source widget nothing is stored, and only the enable state and validation are
		// refreshed.
		if (event == null || event.widget == null)
		{	
		    updateButtonStatus();
		    validatePage();
		    return;
		}
		
		// The two radios are handled together. Whichever choice is not selected has its data
		// cleared, so only one of the basic type list and the named pattern stays set.
		if (event.widget.equals(basicTypeRadio) || event.widget.equals(namedTypeRadio))
		{	
		    
		    // asses whether this check was made on the Basic Types or the Specific type name
			if (basicTypeRadio.getSelection())
			{
				useNamedType = false;
				// get check-marked items
				accumulateCheckedTypes();
			} 
			else
			{
			  // if the basic type is to be unchecked, clear the basic type list
			  collectedRuleData.setBasicTypeName(null);
				
				useNamedType = true;
			}
	
			// asses whether this check was made on the Basic Types or the Specific type name
			if (namedTypeRadio.getSelection())
			{
				// get user-specified named type
				
				ExpressionSupportingString typeNamePattern = new ExpressionSupportingString(namedTypeEntry.getText(), true, true);
			    
				// store the particular pattern
				collectedRuleData.setNamedTypeName(typeNamePattern);
			} 
			else
			{
			  // if the user-type is to be unchecked, clear that last entry
			  collectedRuleData.setNamedTypeName(null);
			}
		}
		// see if all basic types were selected
		else if (event.widget.equals(selectAllButton))
		{
			// Programmatic check changes do not notify check-state listeners, so the checked list
			// is collected explicitly.
			basicTypeTable.setAllChecked(true);
			accumulateCheckedTypes();
		}
		
		// see if all basic types were de-selected
		else if (event.widget.equals(deselectAllButton))
		{
			basicTypeTable.setAllChecked(false);
			accumulateCheckedTypes();			
		}	
		
		else if (event.widget.equals(insertNameVariableButton))
		{
			// try to handle the insert an expression 
			// perform all necesary operations to obtain a working expression ID
			// and insert that expression at the current caret location
			variables.handleInsertExpressionVariable(namedTypeEntry, S_NAMED_TYPE_ENTRY_PROMPT);
		}
		else if (event.widget.equals(typeQualifyerSelector))
		{
			String qualifyerText = typeQualifyerSelector.getText();
			int typeSelectionIndex = typeQualifyerSelector.getSelectionIndex();
			// Only the appended "any" entry has this index, and it is stored as null, meaning no
			// qualifier restriction. Any other picked item or typed text is stored by its text.
			// Selection and modify events are registered for the combo, so this branch runs when an
			// item is picked from the list or text is typed.
			if (typeSelectionIndex == TYPE_QUALIFYERS.length)
			{
				qualifyerText = null;
			}
			
			collectedRuleData.setQualifiers(qualifyerText);
		}
		else if (event.widget.equals(pointerVarCheckbox) || event.widget.equals(ordinaryVarCheckbox))
		{	
			// Handle the case when boht buttons are selected or deselected.  It's impossible to find
			// something that has both no pointer-characteriscs and equal pointer-cahracteristics
			// simultaneously...that can only be satisfied by non-existing variables.
			if (pointerVarCheckbox.getSelection() && ordinaryVarCheckbox.getSelection())
			{
				// both are selected.  Clear both restrictions
				collectedRuleData.setFlagPointersOnly(false);
				// Both boxes checked is stored as neither restriction, so pointer and ordinary
				// variables are both flagged.
				collectedRuleData.setFlagOrdinaryOnly(false);
				
			} else if (!pointerVarCheckbox.getSelection() && !ordinaryVarCheckbox.getSelection())
			{
			  // both are deselected
			  collectedRuleData.setFlagPointersOnly(true);
			  // Both boxes cleared is stored as both restrictions set. getCurrentErrorMessage
			  // reports that combination as SM_NO_POINTER_USAGE_SPECIFIED.
			  collectedRuleData.setFlagOrdinaryOnly(true);
				
			}
			else if (pointerVarCheckbox.getSelection() && !ordinaryVarCheckbox.getSelection())
			{
				// pointer is selected, but ordinary is not
				collectedRuleData.setFlagPointersOnly(true);
				collectedRuleData.setFlagOrdinaryOnly(false);
			}
			else if (ordinaryVarCheckbox.getSelection() && !pointerVarCheckbox.getSelection())
			{
				// ordinary is selected, but pointer is not
				collectedRuleData.setFlagPointersOnly(false);
				collectedRuleData.setFlagOrdinaryOnly(true);				
			}

		}

		else if (event.widget.equals(castUsageCheckbox))
		{
			collectedRuleData.setFlagCastUsage(castUsageCheckbox.getSelection());
		}

		else if (event.widget.equals(returnUsageChecbox))
		{
			collectedRuleData.setFlagReturnValueUsage(returnUsageChecbox.getSelection());
		}

		else if (event.widget.equals(parameterUsageCheckbox))
		{
			collectedRuleData.setFlagParameterUsage(parameterUsageCheckbox.getSelection());
		}

		else if (event.widget.equals(declarationUsageCheckbox))
		{
			collectedRuleData.setFlagDeclarationUsage(declarationUsageCheckbox.getSelection());
		}
		
		else if (event.widget.equals(referenceUsageCheckbox))
		{
			collectedRuleData.setFlagReferenceUsage(referenceUsageCheckbox.getSelection());
		}		
		// update enable status of the various controls		
		updateButtonStatus();
		
		// validate the current selections
		validatePage();
	}
	
	/**
	 * Gets check-marked items from the check box table.  Stores values
	 * in a basic type array.
	 */
	private void accumulateCheckedTypes()
	{
		// accomodate multiple selected types
		int numChecked = basicTypeTable.getCheckedElements().length;
		// An empty selection is stored as null rather than as an empty array, because
		// getCurrentErrorMessage only treats a null list as "no basic type chosen".
		if (numChecked > 0)
		{
			CPPBasicType [] checkedTypes = new CPPBasicType [numChecked];
			
			int index = 0;
			// The loop relies on the table rows being in the same order as BASIC_TYPE_NAMES,
			// because populateBasicTypeSelector adds one row per entry in array order; row i is
			// therefore BASIC_TYPE_NAMES[i]. The array is sized by the checked count, so with
			// three rows checked it holds exactly those three types in list order and index stops
			// at 3.
			for (int i=0; i<BASIC_TYPE_NAMES.length; i++)
			{
				if (basicTypeTable.getChecked(basicTypeTable.getElementAt(i)))
				{
					// indicate that this item is selected
					checkedTypes[index++] = BASIC_TYPE_NAMES[i];
				}
			}
			
			collectedRuleData.setBasicTypeName(checkedTypes);
		}
		else
		{
			// clear basic types
			collectedRuleData.setBasicTypeName(null);
		}

	}
	
	/////////////////////////
    // ICheckStateListener
	////////////////////////
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ICheckStateListener#checkStateChanged(org.eclipse.jface.viewers.CheckStateChangedEvent)
	 */
	public void checkStateChanged(CheckStateChangedEvent event)
	{
		// Check changes update the data only when editing is allowed.
		if (!preventEdit)
		{
		  // gather all checked items in the list
		  accumulateCheckedTypes();
	  
		  // update enable status of the various controls
		  updateButtonStatus();
	  
		  validatePage();
		}
		else
		{
          // editing is prevented, so revert the change to the check state
		  Object element = event.getElement();
		  Object source = event.getSource();
		  if (source instanceof CheckboxTableViewer)
		  {
			  // The viewer has already applied the user's click, so getChecked returns the new
			  // state, and setting its opposite restores the previous one. The table itself is not
			  // disabled when editing is prevented, so this revert is what keeps its checks fixed.
			  boolean changedStatus = ((CheckboxTableViewer) source).getChecked(element);
			  // undo the change
			  ((CheckboxTableViewer) source).setChecked(element, !changedStatus);
		  }
		}
	}
	
	// =========================================================================
    // Own methods
    // =========================================================================
	
	/**
	 * Updates the enable state of various controls as needed.
	 */
	private void updateButtonStatus()
	{
		// If neither radio is selected, the enable state is left unchanged.
		if (basicTypeRadio.getSelection())
		{
			// enable all basic type related checks			
			basicTypeTable.getTable().setEnabled(true);
			basicTypeTable.setAllGrayed(false);
			selectAllButton.setEnabled(true);
			deselectAllButton.setEnabled(true);
			
			// disable named type selection items
			namedTypeEntry.setEnabled(false);
			// The named entry and insert button are disabled while basic types are used, so
			// modifyText cannot run from typing in that mode.
			insertNameVariableButton.setEnabled(false);
		} 
		else if (namedTypeRadio.getSelection())
		{
			// disable all basic type related checks			
			basicTypeTable.getTable().setEnabled(false);
			// Graying marks the rows as inactive while the named type choice is in use.
			basicTypeTable.setAllGrayed(true);
			selectAllButton.setEnabled(false);
			deselectAllButton.setEnabled(false);
			
			// enable named type selection items
			namedTypeEntry.setEnabled(true);
			insertNameVariableButton.setEnabled(true);			
		}


	}	


	/**
	 * Checks to see if the fields in this composite are complete and
	 * notifies the change listener.
	 */

	private void validatePage() {
	    
		SystemMessagePackage errorMsg = getCurrentErrorMessage();
		
		if (changeListener != null)
		{
			// Completeness is taken before errorMsg is replaced by the info message, so the
			// listener receives an info message together with complete set to true.
			boolean complete = errorMsg == null;
			if (errorMsg == null)
			{
				// tell the wizard that we don't have a message to display at this time
				// but tell it to enable the next button
				errorMsg = getGeneralInfoMessage();
			} 
			
			changeListener.templateChanged ( errorMsg, complete);
		}
	}
	
	
	/**
	 * Provides a general info message. 
	 */
	private SystemMessagePackage getGeneralInfoMessage()
	{
		SystemMessagePackage generalInfo = new SystemMessagePackage 
		(SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1245"), null);
        // The info message uses the same responsibility status as the type description error.
        generalInfo.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR); 
        return generalInfo;
	}
	
	/**
	 * Gets the current message to be displayed on the wizard page.  
	 * 
	 * <p> This method is to be called from the wizard that owns this page.
	 * This method will allow the wizard to get a message and determine if it is an error message or a informational message.</p> 
	 *  
	 * @return a system message.
	 */
	public SystemMessagePackage getCurrentMessage()
	{
		SystemMessagePackage currentMessage = getCurrentErrorMessage();
		if ( currentMessage == null)
		{
			currentMessage = getGeneralInfoMessage();
		}
		
		return currentMessage;
	}
	
	/**
	 * Checks to see if the fields in this composite are complete.  
	 * 
	 * @return null if the page is complete, otherwise returns 
	 * a message indicating why not.
	 * 
	 */

	private SystemMessagePackage getCurrentErrorMessage() {
	    
		SystemMessagePackage errorMsg = null;
		// see if at least one basic type is selected
		if (!useNamedType)
		{
			// verify that the basic type name list is not empty
			if (collectedRuleData.getBasicTypeName() == null)
			{
				// error
				errorMsg = new SystemMessagePackage(SM_TYPE_DESCRIPTION_INCOMPLETE, null);
				errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
			}
		} else
		{
			// verify that we have a non-empty-or-blank type name defined
			if ((collectedRuleData.getNamedTypeName() == null || collectedRuleData.getNamedTypeName().getPattern() == null
				|| collectedRuleData.getNamedTypeName().getPattern().trim().length() == 0) &&
				(collectedRuleData.getQualifiers() == null || collectedRuleData.getQualifiers().length() ==0) )
			{
				// error
				errorMsg = new SystemMessagePackage(SM_TYPE_DESCRIPTION_INCOMPLETE, null);
				errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
			}
		}
		
		// see if at least one type of usage is selected
		if ( errorMsg == null && !collectedRuleData.isFlaggingCastUsage() && !collectedRuleData.isFlaggingDeclarationUsage() &&
			 !collectedRuleData.isFlaggingParameterUsage() && !collectedRuleData.isFlaggingParameterUsage() && 
			 !collectedRuleData.isFlaggingReferenceUsage() && !collectedRuleData.isFlaggingReturnValueUsage())
		{
			errorMsg = new SystemMessagePackage(SM_NO_TYPE_USAGE_SPECIFIED, null);
			// Usage and pointer errors use a different responsibility status than the type
			// description error.
			errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);	
		}
		
		// see if at least one type of variable cathegory was specified (pointers, others of simple types)
		if ( errorMsg == null && collectedRuleData.isFlaggingPointersOnly() && collectedRuleData.isFlagingOrdinaryOnly())
		{
			errorMsg = new SystemMessagePackage(SM_NO_POINTER_USAGE_SPECIFIED, null);
			errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);	
		}

		return errorMsg;
	}
	
	public boolean isTemplateComplete()
	{
		// This is the same test validatePage uses to report completeness to the listener.
		if (getCurrentErrorMessage() == null)
		{
			return true;
		}
		else return false;
	}
	
	public CPPTypeRuleData getCollectedTypeRuleData()
	{
		// This returns the live container, which keeps changing as the user edits the fields.
		return collectedRuleData;
	}	
	
    /* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#getDefinedVariableList()
	 */
	public ExpressionDataManager getDefinedVariableList()
	{
		// When editing, this is the rule's own variable list, not a copy.
		return variables;
	}
}
