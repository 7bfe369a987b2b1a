package com.ibm.tpf.sourcescan.composites;

import com.ibm.tpf.sourcescan.ruleTemplates.hlasm.HLASMGeneralRuleImplementation;
import com.ibm.tpf.sourcescan.ruleTemplates.hlasm.HLASMOperandFixInformation;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.AddReplacementOperandDialog;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;

public class CollectHLASMGeneralFixInfoComposite implements Listener, ModifyListener, ITemplateInformationCollector, MouseListener 
{	
	private static final String S_REPLACE_INSTRUCTION_PROMPT = CompositeResources.getString("CollectHLASMGeneralFixInfoDialog.replaceInstructionPrompt");
	private static final String S_REPLACE_OPERANDS_GROUP_NAME = CompositeResources.getString("CollectHLASMGeneralFixInfoDialog.operandsGroupName");
	private static final String S_ALL_OPERANDS_RADIO = CompositeResources.getString("CollectHLASMGeneralFixInfoDialog.allOperandsRadio");
	private static final String S_SOME_OPERANDS_RADIO = CompositeResources.getString("CollectHLASMGeneralFixInfoDialog.specificOperands");
	private static final String S_ADD_REPLACEMENT_OPERAND_BUTTON_NAME = CompositeResources.getString("CollectHLASMGeneralFixInfoDialog.addOperandToReplaceButton");
	private static final String S_FIX_DESCRIPTION_ENTRY_NAME = CompositeResources.getString("CollectHLASMGeneralFixInfoComposite.fixNameEntryPrompt");
	private static final String S_REMOVE_REPLACEMENT_OPERAND_BUTTON_NAME = CompositeResources.getString("CollectHLASMGeneralFixInfoDialog.removeOperandButtonName");
	private static final String S_REPLACEMENT_OPERAND_STRING_PROMPT = CompositeResources.getString("CollectHLASMGeneralFixInfoComposite.replacementTextPrompt");
	
	private static final String S_CHANGE_LABEL_GROUP_TEXT = CompositeResources.getString("CollectHLASMGeneralFixInfoComposite.labelGroupName");
	private static final String S_REMOVE_LABEL_TEXT = CompositeResources.getString("CollectHLASMGeneralFixInfoComposite.removeLabeltext");
	private static final String S_REPLACEMENT_LABEL_TEXT = CompositeResources.getString("CollectHLASMGeneralFixInfoComposite.replacementLabelText");

	
	private static SystemMessage S_GENERAL_PROMPT_MESSAGE = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1202");
	private static SystemMessage S_MISSING_INFORMATION_PROMPT_MESSAGE = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1203");
	private static SystemMessage S_MISSING_INFORMATION_FIXNAME_MESSAGE = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1204");
	private static SystemMessage S_REPLACMENT_OPERANDS_EMPTY = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1216");
	private static SystemMessage S_REPLACEMENT_LABEL_SYNTAX = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1262");

	
	private static final String S_EDIT_REPLACEMENT_OPERAND_BUTTON_NAME = CompositeResources.getString("CollectHLASMGeneralFixInfoDialog.editReplacementOperand");

	
	private static final SystemMessage S_INCOMPLETE_NAMED_PATTERN = 
		SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1272");
	private static final SystemMessage S_INVALID_NAMED_PATTERN = 
		SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1273");

	
	Text fixNameEntry;
    Button insertFixNameVariableButton;
	
	Text instructionNameReplacementText;
	Button insertInstructionVariablesButton;
	
	Button replaceAllRadioButton;
	Button replaceSomeRadioButton;
	Text replacmentOperandTextField;
	Button insertOperandVariableButton;
	Button addReplacementOperand;
	Action addReplacementOperandAction;
	
	Button editReplacementOperand;
	Action editReplacementOperandAction;
	
	Button removeReplacementOperand;
	Action removeReplacementOperandAction;
	
	List operandReplacementList;
	Label replaceTextPrompt;
	
	Button changeLabelInAnyWayButton;
	Button changeOperandsInAnyWayButton;
	
	Button removeLabelButton;
	
	Button replacementLabelButton;
	
	Text replacementLabelTextField;
	Button insertVariableReplacementLabelButton;
	
	private ITemplateChangeListener changeListener;
    private CollectGeneralHLASMDetectionTemplateDataComposite ruleInformation;
    
    //The general information prompt shown when there is no error
	SystemMessagePackage generalInformationMessage = null;
	
	//Are we in edit mode?
	boolean edit = false;
	
	private boolean preventEdit;
	
	private String replacementInstruction = null;
	private String allOperandsReplacementText = null;
	/**
	 * Starts empty rather than null. Add and remove assign new arrays, while an edit writes into
	 * the current array.
	 */
	private HLASMOperandFixInformation[] operandChanges = new HLASMOperandFixInformation[0];
	
	private String fixDescription;	
	
	//Should the label be removed
	boolean removeLabel = true;
	
	//The text to be used as the replacement label (if used)
	private String replacementLabel = null;

    private boolean changeLabelInAnyWay = false;

	private boolean changeOperandsInAnyWay = false;
	
	//This is the list of valid patterns that a user may provide
	//(in anyway) as part of their label replacement or operand replacement
	//It is rebuilt from the detection patterns whenever the page is validated
	private java.util.List <String> validPatterns;

	/**
	 * When set, valid patterns are taken from this rule instead of from the wizard pages.
	 */
	private HLASMGeneralRuleImplementation existingRuleInstance = null;

	/**
	 * Constructor for the information collector to be used in
     * the template wizard
     * @param ruleTemplate - the information container for all
     *                       information we have collected so far
     *                       to date (all the other pages of the template)
     * @param listener - The listener to inform about our status (done/error)
	 */
	public CollectHLASMGeneralFixInfoComposite(CollectGeneralHLASMDetectionTemplateDataComposite ruleTemplate,  ITemplateChangeListener listener) 
	{
		changeListener = listener;
		ruleInformation = ruleTemplate;
		validPatterns =  new ArrayList<String>();
	}
	
	/**
	 * Constructor for the information collector to be used in
     * the rule edit dialog
     * @param ruleTemplate - the information container for all
     *                       information we have collected so far
     *                       to date (all the other pages of the template)
     * @param listener - The listener to inform about our status (done/error)
	 */
	public CollectHLASMGeneralFixInfoComposite(
			CollectGeneralHLASMDetectionTemplateDataComposite ruleTemplate,  
			ITemplateChangeListener listener, 
			HLASMGeneralRuleImplementation existingRuleInstance) 
	{
		changeListener = listener;
		ruleInformation = ruleTemplate;
		this.existingRuleInstance = existingRuleInstance;
		validPatterns =  new ArrayList<String>();
		
		// Only a non-null rule switches on edit mode. The widgets are filled from it later in
		// createControls.
		if (existingRuleInstance != null) 
		{
			edit = true;
			initialize(existingRuleInstance);
		}
	}
	
	/**
	 * This constructor has no change listener and no rule data. No status is pushed, the
	 * insert-variable buttons do nothing, and valid patterns come from the rule itself.
	 */
	public CollectHLASMGeneralFixInfoComposite(HLASMGeneralRuleImplementation existingRule)
	{
		edit = true;
		validPatterns =  new ArrayList<String>();
		this.existingRuleInstance = existingRule;
		initialize(existingRule);
	}
	
	private void initialize(HLASMGeneralRuleImplementation existingRuleInstance) 
	{	
		// Derives both checkbox states from the stored rule. The label change is on when removing
		// or when a non-blank replacement exists. The operand change is on when either operand
		// form is non-null. operandChanges may become null here.
		if (existingRuleInstance != null) 
		{
			this.replacementInstruction = existingRuleInstance.getReplacementInstructionText();
			this.operandChanges = existingRuleInstance.getOperandFixes();
			this.fixDescription = existingRuleInstance.getFixDescription();
			this.allOperandsReplacementText = existingRuleInstance.getAllOperandsReplacementText();
			
            removeLabel = existingRuleInstance.areWeRemovingLabel();
            replacementLabel = existingRuleInstance.getReplacementLabel();
            
            //If the label is being removed --or-- the replacement label is non-trivial
            if (removeLabel || (replacementLabel != null && replacementLabel.trim().length() > 0))
            {
                changeLabelInAnyWay = true;
            }
			
			//If it has an array of operands list --or-- all operands replacement text
			if (operandChanges != null || allOperandsReplacementText != null)
			{
				changeOperandsInAnyWay = true;
			}
		}
	}
	
   /**
    * Generates a checklist of acceptable valid patterns 
    * that the user should be able to type in (anywhere in our template)
    * @param opcodePattern : the personality opcode pattern
    * @param labelPattern : the personality label pattern
    */
	private void updateValidPatterns(ExpressionSupportingString opcodePattern, ExpressionSupportingString labelPattern)
	{
		// Cleared first so patterns from an earlier detection setup do not linger.
		validPatterns.clear();
		
		if (opcodePattern != null)
		{
            extractPatterns(opcodePattern.getPattern());
		}
		
		if (labelPattern != null)
		{
            extractPatterns(labelPattern.getPattern());
		}
	}
	
	/** 
	 * Given a pattern string, break out and add the individual
	 * units ("$patternName$")  into the list of valid patterns
	 * @param pattern
	 */
	private void extractPatterns(String pattern)
	{
		if (pattern != null)
		{
			//Collect the next set of user-defined values
			int currentIndex = -1;
			// currentIndex starts at -1, which indexOf treats as 0. Dollar signs are paired left
			// to right, so "$OP$ R1,$REG$" adds "$OP$" and "$REG$" and skips the text between
			// pairs. A final unmatched sign ends the scan, and pairs already found are kept.
			while (pattern.indexOf("$", currentIndex) >= 0)
			{
				int variableStart = pattern.indexOf("$", currentIndex);
				int variableEnd = pattern.indexOf("$", variableStart + 1);
				
				if (variableEnd < 0)
				{
					//We had an unbalanced $ sign .. ignore it (invalid string)
					return;
				}

				currentIndex = variableEnd + 1;
				validPatterns.add(pattern.substring(variableStart, currentIndex));
			}
		}
	}


	/**
	 * Controls under the two checkboxes start disabled. The initial radio choices are remove-label
	 * and specific operands, which matches removeLabel's default of true.
	 */
	public void createControls(Composite parent)
	{
		//Create the top-level area
		Composite main = CommonControls.createComposite(parent); 
		
		//Create the fix name entry area
		Composite fixDescriptionArea = CommonControls.createComposite(main, 3);
		CommonControls.createLabel(fixDescriptionArea, S_FIX_DESCRIPTION_ENTRY_NAME);
		fixNameEntry = CommonControls.createTextField(fixDescriptionArea, 1);
		fixNameEntry.addModifyListener(this);
		insertFixNameVariableButton = CommonControls.createButton(fixDescriptionArea, ExpressionDataManager.S_INSERT_MATCHED_VALUE_BUTTON_TEXT);
		insertFixNameVariableButton.addListener(SWT.Selection, this);
		
		//Create the instruction name replacement area
		Composite instructionNameArea = CommonControls.createComposite(main, 3);
		CommonControls.createLabel(instructionNameArea, S_REPLACE_INSTRUCTION_PROMPT);
		instructionNameReplacementText = CommonControls.createTextField(instructionNameArea, 1);
		instructionNameReplacementText.addModifyListener(this);
		insertInstructionVariablesButton = CommonControls.createButton(instructionNameArea, ExpressionDataManager.S_INSERT_MATCHED_VALUE_BUTTON_TEXT);
		insertInstructionVariablesButton.addListener(SWT.Selection, this);

		//Create the label replacement area
		Group labelReplacementArea = CommonControls.createGroup(main, S_CHANGE_LABEL_GROUP_TEXT, 1);
		
		changeLabelInAnyWayButton = CommonControls.createCheckbox(labelReplacementArea, S_CHANGE_LABEL_GROUP_TEXT);
		changeLabelInAnyWayButton.setSelection(false);
		changeLabelInAnyWayButton.setEnabled(true);
		changeLabelInAnyWayButton.addListener(SWT.Selection, this);
		
		//Handle messing with the label
		Composite removeButtonArea = CommonControls.createComposite(labelReplacementArea, 1);	
		
		//Set up to remove the label if this is the option
		removeLabelButton = CommonControls.createRadioButton(removeButtonArea, S_REMOVE_LABEL_TEXT);
		if (removeLabelButton.getLayoutData() instanceof GridData)
		{
			((GridData)removeLabelButton.getLayoutData()).horizontalIndent = 20;
		}
		removeLabelButton.setSelection(true);
		removeLabelButton.setEnabled(false);
		removeLabelButton.addListener(SWT.Selection, this);
		
		Composite replacementLabelArea = CommonControls.createComposite(labelReplacementArea, 4);
		
		//Set up to replace the label if this is the option
		replacementLabelButton = CommonControls.createRadioButton(replacementLabelArea, S_REPLACEMENT_LABEL_TEXT, 2);
		if (replacementLabelButton.getLayoutData() instanceof GridData)
		{
			((GridData)replacementLabelButton.getLayoutData()).horizontalIndent = 20;
		}
		replacementLabelButton.setSelection(false);
		replacementLabelButton.setEnabled(false);
		replacementLabelButton.addListener(SWT.Selection, this);
		
		//Now add a label to retrieve the text information
		replacementLabelTextField = CommonControls.createTextField(replacementLabelArea, 1);
		replacementLabelTextField.setEnabled(false);
		replacementLabelTextField.addModifyListener(this);
		
		//Set up the variable replacement (if so desired)
		insertVariableReplacementLabelButton = CommonControls.createButton(replacementLabelArea, ExpressionDataManager.S_INSERT_MATCHED_VALUE_BUTTON_TEXT);
		insertVariableReplacementLabelButton.setEnabled(false);
		insertVariableReplacementLabelButton.addListener(SWT.Selection, this);

		
		//Create the operand replacement area
		Group operandReplacementArea = CommonControls.createGroup(main, S_REPLACE_OPERANDS_GROUP_NAME, 1);
		
		changeOperandsInAnyWayButton = CommonControls.createCheckbox(operandReplacementArea, S_REPLACE_OPERANDS_GROUP_NAME);
		changeOperandsInAnyWayButton.setSelection(false);
		changeOperandsInAnyWayButton.setEnabled(true);
		changeOperandsInAnyWayButton.addListener(SWT.Selection, this);
		
		//Create and initialize the free-form replacement section
		replaceAllRadioButton = CommonControls.createRadioButton(operandReplacementArea, S_ALL_OPERANDS_RADIO);
		replaceAllRadioButton.setEnabled(false);
		if (replaceAllRadioButton.getLayoutData() instanceof GridData)
		{
			((GridData)replaceAllRadioButton.getLayoutData()).horizontalIndent = 20;
		}
		
		Composite replaceAllArea = CommonControls.createComposite(operandReplacementArea, 3, true);
		replaceTextPrompt = CommonControls.createLabel(replaceAllArea, S_REPLACEMENT_OPERAND_STRING_PROMPT);
		replacmentOperandTextField = CommonControls.createTextField(replaceAllArea, 1);
		replacmentOperandTextField.addModifyListener(this);
		replacmentOperandTextField.setEnabled(false);
		insertOperandVariableButton = CommonControls.createButton(replaceAllArea, ExpressionDataManager.S_INSERT_MATCHED_VALUE_BUTTON_TEXT);
		insertOperandVariableButton.addListener(SWT.Selection, this);
		insertOperandVariableButton.setEnabled(false);
		replaceAllRadioButton.addListener(SWT.Selection, this);
		
		//Create the area for the "some operands replaced" prompt
		replaceSomeRadioButton = CommonControls.createRadioButton(operandReplacementArea, S_SOME_OPERANDS_RADIO);
		if (replaceSomeRadioButton.getLayoutData() instanceof GridData)
		{
			((GridData)replaceSomeRadioButton.getLayoutData()).horizontalIndent = 20;
		}
		replaceSomeRadioButton.setEnabled(false);
		Composite replaceSomeArea = CommonControls.createComposite(operandReplacementArea, 3, true);
		operandReplacementList = CommonControls.createListBox(replaceSomeArea, 2, true, true, false, 3, 400);
		operandReplacementList.addMouseListener(this);
		operandReplacementList.addListener(SWT.Selection, this);
		operandReplacementList.setEnabled(false);
		
	    // Set up the add/edit/remove buttons for the "some operands" section
		Composite operandListButtonArea = CommonControls.createComposite(replaceSomeArea);
		addReplacementOperand = CommonControls.createPushButton(operandListButtonArea, S_ADD_REPLACEMENT_OPERAND_BUTTON_NAME, true);
		addReplacementOperand.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		addReplacementOperand.setEnabled(false);
		addReplacementOperand.addListener(SWT.Selection, this);
		
		editReplacementOperand = CommonControls.createPushButton(operandListButtonArea, S_EDIT_REPLACEMENT_OPERAND_BUTTON_NAME, true);
		editReplacementOperand.addListener(SWT.Selection, this);
		editReplacementOperand.setEnabled(false);
		editReplacementOperand.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		removeReplacementOperand = CommonControls.createPushButton(operandListButtonArea, S_REMOVE_REPLACEMENT_OPERAND_BUTTON_NAME, true);
		removeReplacementOperand.addListener(SWT.Selection, this);
		removeReplacementOperand.setEnabled(false);
		removeReplacementOperand.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		replaceSomeRadioButton.addListener(SWT.Selection, this);
		replaceSomeRadioButton.setSelection(true);
		replaceSomeRadioButton.setEnabled(false);
		// Runs before the list has any items, so edit and remove start disabled.
		updateButtonStatus();

		createContextMenuActions();
		populateContextMenus();


		//Now initialize the data
		if (edit)
		{
			// Must follow widget creation and listener registration. setText fires modifyText,
			// which copies the values back into the fields and pushes status.
			prePopulateForEdit();
		}
		
		//Handle before-first-show cases
		if (changeListener != null)
		{
            // Sends the general prompt with done set to false before anything has been validated.
            changeListener.templateChanged(getGeneralInformationMessage(), false);
		}
		
		if (preventEdit)
		{
			// Comes after prePopulateForEdit, because that method enables controls for the stored
			// rule.
			disableAllControls();
		}

		//Apply the dialog font
        Dialog.applyDialogFont(main);
	}
	
	/**
	 * Disables absolutely all controls in this composite
	 */
	private void disableAllControls() 
	{
		this.fixNameEntry.setEnabled(false);
		this.insertFixNameVariableButton.setEnabled(false);

		this.instructionNameReplacementText.setEnabled(false);
		this.insertInstructionVariablesButton.setEnabled(false);

		this.replaceAllRadioButton.setEnabled(false);
		this.replaceSomeRadioButton.setEnabled(false);

		this.replacmentOperandTextField.setEnabled(false);
		this.insertOperandVariableButton.setEnabled(false);

		this.addReplacementOperand.setEnabled(false);
		this.editReplacementOperand.setEnabled(false);
		this.removeReplacementOperand.setEnabled(false);

		this.operandReplacementList.setEnabled(false);

		this.removeLabelButton.setEnabled(false);
		this.replacementLabelButton.setEnabled(false);
		this.insertVariableReplacementLabelButton.setEnabled(false);

		this.replacementLabelTextField.setEnabled(false);
		this.changeLabelInAnyWayButton.setEnabled(false);
		this.changeOperandsInAnyWayButton.setEnabled(false);
	}

	private void createContextMenuActions() 
	{
		//Create the add action
		this.addReplacementOperandAction = new Action() 
		{
			@Override
			public void run() 
			{
				handleAddChangedOperand();
				updatePageStatus();
			}
		};
		
		this.addReplacementOperandAction.setText(S_ADD_REPLACEMENT_OPERAND_BUTTON_NAME);
		
		//Set up add action
		addReplacementOperandAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/add_general.gifImage"));
		addReplacementOperandAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/add_general.gifImage"));
		
		this.editReplacementOperandAction = new Action() 
		{
			@Override
			public void run() 
			{
				handleEditReplacementOperand();
			}
		};
		
		this.editReplacementOperandAction.setText(S_EDIT_REPLACEMENT_OPERAND_BUTTON_NAME);

		//Set up edit action
		editReplacementOperandAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/edit_general.gifImage"));
		editReplacementOperandAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/edit_general.gifImage"));
		
		//Now create the removal action
		this.removeReplacementOperandAction = new Action() 
		{
			@Override
			public void run() 
			{
				handleRemoveReplacedOperand();
				updatePageStatus();
			}
		};
		
		this.removeReplacementOperandAction.setText(S_REMOVE_REPLACEMENT_OPERAND_BUTTON_NAME);
		
		//Set up remove action
		removeReplacementOperandAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/delete_general.gifImage"));
		removeReplacementOperandAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/delete_general.gifImage"));
	}
	
	
	private void populateContextMenus() 
	{
		//Set up the add-operand context menu
		MenuManager mgr = new MenuManager();
		// The menu is emptied before each show and rebuilt, so each action takes the enabled state
		// of its matching button at that moment.
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(new IMenuListener()
		{
			public void menuAboutToShow(IMenuManager manager)  
			{
				//These will be disabled/enabled when the popup menu is displayed
				CollectHLASMGeneralFixInfoComposite.this.addReplacementOperandAction.setEnabled(CollectHLASMGeneralFixInfoComposite.this.addReplacementOperand.isEnabled());
				manager.add(CollectHLASMGeneralFixInfoComposite.this.addReplacementOperandAction);
				
				CollectHLASMGeneralFixInfoComposite.this.editReplacementOperandAction.setEnabled(CollectHLASMGeneralFixInfoComposite.this.editReplacementOperand.isEnabled());
				manager.add(CollectHLASMGeneralFixInfoComposite.this.editReplacementOperandAction);
				
				
				CollectHLASMGeneralFixInfoComposite.this.removeReplacementOperandAction.setEnabled(CollectHLASMGeneralFixInfoComposite.this.removeReplacementOperand.isEnabled());
				manager.add(CollectHLASMGeneralFixInfoComposite.this.removeReplacementOperandAction);
			}
		});

		if (operandReplacementList != null)
		{
			Menu menu = mgr.createContextMenu(operandReplacementList);
			operandReplacementList.setMenu(menu);
		}
	}

	public void mouseDoubleClick(MouseEvent e) 
	{
		if (e != null && e.widget != null)
		{
			// Follows the edit button's enabled state, so a double-click edits only when the
			// button could.
			if (operandReplacementList != null && editReplacementOperand.isEnabled() && e.widget.equals(operandReplacementList))
			{
				//Handle the edit
				handleEditReplacementOperand();
			}
		}
	}

	public void mouseDown(MouseEvent e) {}
	public void mouseUp(MouseEvent e) {}

	
	
	
	/**
     * This handles the initial set up of the values in edit mode
	 */
	private void prePopulateForEdit()
	{
		if (fixDescription != null)
		{
			fixNameEntry.setText(fixDescription);
		}
		
		if (replacementInstruction != null)
		{
			instructionNameReplacementText.setText(replacementInstruction);
		}
		
		//Handle operand replacement first
		if (changeOperandsInAnyWay)
		{
			changeOperandsInAnyWayButton.setSelection(true);
			
			// A non-null free-form text means all-operands mode, even when it is empty. Otherwise
			// specific operands are shown.
			if (allOperandsReplacementText != null)
			{
				//All operands are replaced by free-form text
				replaceAllRadioButton.setSelection(true);
				replaceAllRadioButton.setEnabled(true);
				
				replaceSomeRadioButton.setSelection(false);
				replaceSomeRadioButton.setEnabled(true);
				
				replacmentOperandTextField.setText(this.allOperandsReplacementText);
				replacmentOperandTextField.setEnabled(true);
				insertOperandVariableButton.setEnabled(true);
			}
			else //specific operands are replaced
			{
				replaceSomeRadioButton.setSelection(true);
				replaceSomeRadioButton.setEnabled(true);
				replaceAllRadioButton.setEnabled(true);
			
				if (operandChanges != null)
				{
					populateReplacementList(false);
				}
			
				operandReplacementList.setEnabled(true);
				addReplacementOperand.setEnabled(true);
			}
		}
		else //!changeOperandsInAnyWay
		{
			changeOperandsInAnyWayButton.setSelection(false);
		}
		
		//Handle label replacement last
		if (changeLabelInAnyWay)
		{
			changeLabelInAnyWayButton.setSelection(true);

			// A blank replacement label means the stored rule removes the label.
			if (replacementLabel != null && replacementLabel.trim().length() > 0)
			{
				//This being non-null means to replace the label
				replacementLabelButton.setSelection(true);
				replacementLabelButton.setEnabled(true);
				
				removeLabelButton.setSelection(false);
				removeLabelButton.setEnabled(true);
				
				replacementLabelTextField.setText(this.replacementLabel);
				replacementLabelTextField.setEnabled(true);
				insertVariableReplacementLabelButton.setEnabled(true);
			}
			else
			{
				//This being null - trimmed to empty, means to remove the label
				replacementLabelButton.setSelection(false);
				replacementLabelButton.setEnabled(true);

				removeLabelButton.setSelection(true);
				removeLabelButton.setEnabled(true);
				
				replacementLabelTextField.setText("");
				replacementLabelTextField.setEnabled(false);
				insertVariableReplacementLabelButton.setEnabled(false);
			}
		}
		else
		{
			changeLabelInAnyWayButton.setSelection(false);			
		}
	}
	
	private SystemMessagePackage getGeneralInformationMessage()
	{
		if (generalInformationMessage == null)
		{
			// Built once and reused on later calls.
			generalInformationMessage = new SystemMessagePackage(S_GENERAL_PROMPT_MESSAGE, null);
			generalInformationMessage.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		}
		return generalInformationMessage;
	}
	
	/**
	 * Update our listener with our current page status.
	 */
	public void updatePageStatus() 
	{
		boolean done = true;
		SystemMessagePackage errorMsg = getCurrentErrorMessage();
		// The page is done only when no error exists. In that case the general prompt is sent
		// instead, so a message is always passed on.
		done = (errorMsg == null);
		
		//Cannot continue from this page without making selections
		if (errorMsg == null)
		{
			errorMsg = getGeneralInformationMessage();
		}
		
		if (this.changeListener != null)
		{
			this.changeListener.templateChanged(errorMsg, done);
		}
	}
	
    /**
     * This detects if this label contains legal alphanumeric characters only
     * @return
     */
    private boolean legalCharactersOnly(boolean variableInserted)
    {
        // Counts dollar signs while walking the label. A character other than a letter or digit is
        // accepted only while the count is odd, meaning inside an open "$name$". For "A$x_y$" the
        // underscore passes, while "A_B" fails. When variableInserted is false the count stays 0,
        // so a dollar sign itself is rejected. replacementLabel must be non-null.
        int numDollarSigns = 0;
        for (int i = 0; i < replacementLabel.length(); i++) 
        {
            if (!Character.isLetter(replacementLabel.charAt(i)) && !Character.isDigit(replacementLabel.charAt(i))) 
            {
                if (replacementLabel.charAt(i) == '$' && variableInserted)
                {
                    numDollarSigns++;
                }
                else if (numDollarSigns % 2 != 1)  //Even number of dollar signs or not in variable (which is odd number)
                {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Reports whether the text leaves a named pattern open, that is, holds an odd count of dollar
     * signs.
     */
    private boolean hasIncompletePattern(String label)
    {
    	if (label != null && label.length() > 0)
    	{
    		// The pattern accepts any text with an even number of dollar signs, so "$A$ B" passes
    		// and "$A$ $B" fails. Null or empty text is never reported as incomplete.
    		String regex = "[^$]*([$]{1}[^$]*[$]{1}[^$]*)*[^$]*";
    		
    		return !Pattern.matches(regex, label);
    	}
    	
    	return false; //Some trivial/null value
    }
    
    /**
     * Given a pattern string, break out the individual
     * units ("$patternName$"), and returns the first
     * variable not found in the "validPatterns" list,
     * or null if all variables are valid
     * @param label
     */
    private String findInvalidVariable(String label)
    {
    	if (label != null && label.length() > 0)
		{
			//Collect the next set of user-defined values
			int currentIndex = -1;
			// Uses the same left-to-right pairing as extractPatterns. An unmatched trailing sign
			// stops the scan and yields null, which leaves open patterns to hasIncompletePattern.
			// Only the first unknown name is returned, for example "$X$" when only "$OP$" was
			// collected.
			while (label.indexOf("$", currentIndex) >= 0)
			{
				int variableStart = label.indexOf("$", currentIndex);
				int variableEnd = label.indexOf("$", variableStart + 1);
				
				if (variableEnd <= 0)
				{
					//We had an unbalanced $ sign .. ignore it (invalid string)
					break;
				}

				currentIndex = variableEnd + 1;
				String variable = label.substring(variableStart, currentIndex);
				if (!this.validPatterns.contains(variable))
				{
					//Could not find the variable in our captured list of
					//valid variable names        					
					return variable;
				}
			}
			
			return null;
		}
    	
    	return null;
    }

	
	
	/**
	 * Get a system message if any information is missing.
	 * If not the correct status is returned.
	 * @return
	 */
	private SystemMessagePackage getCurrentErrorMessage() 
	{
		// Valid patterns are rebuilt on every call: from the existing rule when editing, otherwise
		// from the detection data gathered on the earlier pages. This picks up changes made there.
		// Without either source the list keeps its previous contents, which start empty.
		SystemMessagePackage errorMsg = null;

		//Have to set up our valid pattern check list 
		// before we check our replacement values
		if (this.existingRuleInstance != null)
		{
			updateValidPatterns(this.existingRuleInstance.getDetectionInstruction(), this.existingRuleInstance.getDetectionLabel());
		}
		else if (this.ruleInformation != null)
		{
			updateValidPatterns(this.ruleInformation.getInstructionValue(), this.ruleInformation.getLabelLineValue());
		}
		
		// The checks run in a fixed order, and each later failure overwrites errorMsg, so only the
		// last one is shown. An unknown name beats an open pattern in the same text, and fix
		// description problems beat instruction problems.
		if (fixDescription == null || fixDescription.length() == 0)
		{
			errorMsg = new SystemMessagePackage(S_MISSING_INFORMATION_FIXNAME_MESSAGE, null);
			errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		}
		//Continue checking the rest if this has been completed
		else
		{
			
			if (this.replacementInstruction == null || this.replacementInstruction.length() == 0)
			{
				//They must have an instruction, operand, or replacement-label replacement
				if (!changeLabelInAnyWay && !changeOperandsInAnyWay)
				{
					errorMsg = new SystemMessagePackage(S_MISSING_INFORMATION_PROMPT_MESSAGE, null);  
					errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
				}
				
				else if (this.allOperandsReplacementText == null && (this.operandChanges == null || this.operandChanges.length == 0))
				{
					// With no instruction and no operand changes, the label change alone must
					// carry the fix. That means either removal or a non-empty replacement label.
					if (!changeLabelInAnyWay || (removeLabel == false && (replacementLabel == null || replacementLabel != null && replacementLabel.length() == 0)))
					{
						errorMsg = new SystemMessagePackage(S_MISSING_INFORMATION_PROMPT_MESSAGE, null);  
						errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
					}
				}
				else if (this.allOperandsReplacementText != null && this.allOperandsReplacementText.length() == 0)
				{
					// Free-form operand text that exists but is empty gets its own message. Null
					// text means specific operands were chosen instead.
					errorMsg = new SystemMessagePackage(S_REPLACMENT_OPERANDS_EMPTY, null);  
					errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
				}
			}
			else
			{
				//Check the named patterns in the replacement instruction
				if (hasIncompletePattern(this.replacementInstruction))
				{
					errorMsg = new SystemMessagePackage(S_INCOMPLETE_NAMED_PATTERN, null);  
					errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);	
				}
				// The instruction name is checked for named patterns only when one is given.
				String invalidVariable = findInvalidVariable(this.replacementInstruction);
				if (invalidVariable != null)
				{
					errorMsg = new SystemMessagePackage(S_INVALID_NAMED_PATTERN, 
							new Object[]{invalidVariable});  
					errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
				}
			}
			
			//First thing to check is for our completed named patterns
            // AND for patterns we know about
			if (hasIncompletePattern(fixDescription))
			{
				errorMsg = new SystemMessagePackage(S_INCOMPLETE_NAMED_PATTERN, null);  
				errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);	
			}
            //Or is there a pattern we do not know about?
			String invalidVariable = findInvalidVariable(fixDescription);
			if (invalidVariable != null)
			{
				errorMsg = new SystemMessagePackage(S_INVALID_NAMED_PATTERN, 
						new Object[]{invalidVariable});  
				errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
			}
		}
		
		//Validate the label last
        if (errorMsg == null && changeLabelInAnyWay && !removeLabel && this.replacementLabel != null && this.getDefinedVariableList() != null)
        {
            // Label checks run only when nothing earlier failed, the label is being replaced
            // rather than removed, and a variable list exists.
            boolean labelValidationError = false;
            
            //Note that there may be a variable in replacementLabel.
            //If this is the case it is impossible to validate the label in the template
            //, however we will check that the "$$" entities match
            boolean variableInserted = false;
            // A label holding a dollar sign takes the pattern path below, which skips the 1 to 63
            // length check applied to plain labels.
            int index = replacementLabel.indexOf('$');
            if (index >= 0)
            {
            	if (replacementLabel.indexOf('$', index) >= 0)
            	{
            		variableInserted = true;
            	}
            }
            
            //Is it valid?
            if (variableInserted)
            {
            	//At least validate that named patterns have been completed
            	if (hasIncompletePattern(replacementLabel))
            	{
    				errorMsg = new SystemMessagePackage(S_INCOMPLETE_NAMED_PATTERN, null);  
    				errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);	
            	}
            	
                //Or is there a pattern we do not know about?
    			String invalidVariable = findInvalidVariable(replacementLabel);
    			if (invalidVariable != null)
    			{
    				errorMsg = new SystemMessagePackage(S_INVALID_NAMED_PATTERN, 
    						new Object[]{invalidVariable});  
    				errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
    			}

            	//Check for valid non-variable elements
        		labelValidationError = !legalCharactersOnly(variableInserted);
            }
            else
            {
                //Validate the label
                if (replacementLabel.length() < 1 || replacementLabel.length() > 63)
                {
                    labelValidationError = true;
                }
                else
                {
                	labelValidationError = !legalCharactersOnly(variableInserted);
                }
            }

            //The first character must not be a number
            if (replacementLabel.length() >= 1 && Character.isDigit(replacementLabel.charAt(0)))
            {
            	// A leading digit fails pattern labels and plain labels alike, for example "1ABC"
            	// or "1$L$".
            	labelValidationError = true;
            }
            
            if (labelValidationError)
            {
                // A syntax fault replaces any pattern message set just above.
                errorMsg = new SystemMessagePackage(S_REPLACEMENT_LABEL_SYNTAX, null);  
                errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
            }
        }
        
		//Check the all-operands replacement text
	    // if no earlier error was found
        if (errorMsg == null && 
    		this.changeOperandsInAnyWay && 
			this.allOperandsReplacementText != null &&
			this.allOperandsReplacementText.length() > 0)
        {
			// Free-form operand text is checked only when operand changes are on, the text is
			// non-empty and nothing earlier failed.
			if (hasIncompletePattern(this.allOperandsReplacementText))
			{
				errorMsg = new SystemMessagePackage(S_INCOMPLETE_NAMED_PATTERN, null);  
				errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);	
			}
	        //Or is there a pattern we do not know about?
			String invalidVariable = findInvalidVariable(this.allOperandsReplacementText);
			if (invalidVariable != null)
			{
				errorMsg = new SystemMessagePackage(S_INVALID_NAMED_PATTERN, 
						new Object[]{invalidVariable});  
				errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
			}
        }	
		
		return errorMsg;
	}

	/**
	 * Returns true if no message was returned.
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#isTemplateComplete()
	 */
	@Override
	public boolean isTemplateComplete() 
	{
		if (getCurrentErrorMessage() == null) 
		{
			return true;
		}
		return false;
	}

	@Override
	public SystemMessagePackage getCurrentMessage() 
	{
		SystemMessagePackage message = getCurrentErrorMessage();
		if (message == null)
		{
			message = getGeneralInformationMessage();
		}
		return message;
	}

	private void updateAllOperandsSection(boolean enable)
	{
		replaceTextPrompt.setEnabled(enable);
		replacmentOperandTextField.setEnabled(enable);
		insertOperandVariableButton.setEnabled(enable);
	}
	
	private void updateSomeOperandsSection(boolean enable)
	{
		operandReplacementList.setEnabled(enable);
		addReplacementOperand.setEnabled(enable);
		// Edit needs exactly one selection, and remove needs at least one.
		editReplacementOperand.setEnabled(enable && operandReplacementList != null && operandReplacementList.getSelectionCount() == 1);
		removeReplacementOperand.setEnabled(enable && operandReplacementList.getSelectionCount() > 0);
	}

	public void handleEvent(Event event)
	{
		if (event != null && event.widget != null)
		{
			if (event.widget.equals(addReplacementOperand))
			{
				handleAddChangedOperand();
			}
			else if (event.widget.equals(insertInstructionVariablesButton) && this.getDefinedVariableList() != null)
			{
				this.getDefinedVariableList().handleInsertVariableValue(instructionNameReplacementText, S_REPLACE_INSTRUCTION_PROMPT);
			}
			else if (event.widget.equals(removeLabelButton))
			{
				//User selected to remove the label
				replacementLabelButton.setSelection(false);
				
				replacementLabelTextField.setEnabled(false);
				insertVariableReplacementLabelButton.setEnabled(false);

				// The typed label stays in the text field and is read back if the replace option
				// is chosen again.
				replacementLabel = "";
				removeLabel	 = true;
			}
			else if (event.widget.equals(replacementLabelButton))
			{
				removeLabelButton.setSelection(false);
				
				replacementLabelTextField.setEnabled(true);
				insertVariableReplacementLabelButton.setEnabled(true);
				
				replacementLabel = replacementLabelTextField.getText();
				removeLabel = false;
			}
			else if (event.widget.equals(insertVariableReplacementLabelButton) && this.getDefinedVariableList() != null)
			{
				this.getDefinedVariableList().handleInsertVariableValue(replacementLabelTextField, S_REPLACEMENT_LABEL_TEXT);
			}
			else if (event.widget.equals(insertFixNameVariableButton) && this.getDefinedVariableList() != null)
			{
				this.getDefinedVariableList().handleInsertVariableValue(fixNameEntry, S_FIX_DESCRIPTION_ENTRY_NAME);
			}			
			else if (event.widget.equals(insertOperandVariableButton) && this.getDefinedVariableList() != null)
			{
				this.getDefinedVariableList().handleInsertVariableValue(replacmentOperandTextField, S_REPLACEMENT_OPERAND_STRING_PROMPT);
			}	
			else if (event.widget.equals(replaceAllRadioButton) || event.widget.equals(replaceSomeRadioButton))
			{
				// Switching radios sends selection events from both buttons, so the state is read
				// from getSelection rather than from the event widget.
				updateAllOperandsSection(replaceAllRadioButton.getSelection());
				updateSomeOperandsSection(replaceSomeRadioButton.getSelection());
				
				if (!replaceAllRadioButton.getSelection())
				{
					// Null free-form text marks specific-operand mode. getOperandChanges and
					// getCurrentErrorMessage both rely on this.
					this.allOperandsReplacementText = null;
				}
				else
				{
					// Picks up text already typed in the field, since modifyText may have stored
					// it while all-operands was off.
					this.allOperandsReplacementText = this.replacmentOperandTextField.getText();
				}
			}
			else if (event.widget.equals(removeReplacementOperand))
			{
				this.handleRemoveReplacedOperand();
			}
			else if (event.widget.equals(operandReplacementList))
			{
				updateButtonStatus();
			}
			else if (event.widget.equals(this.editReplacementOperand))
			{
				//User has initiated an edit on the selected replaced operand
				handleEditReplacementOperand();
			}
			else if (event.widget.equals(this.changeLabelInAnyWayButton))
			{
				if (changeLabelInAnyWayButton.getSelection())
				{	
					removeLabelButton.setEnabled(true);
					replacementLabelButton.setEnabled(true);

					// Restores the label values from whichever radio was left selected when the
					// checkbox was last cleared.
					if (removeLabelButton.getSelection())
					{
						this.removeLabel = true;
						replacementLabel = "";
						replacementLabelTextField.setEnabled(false);
						insertVariableReplacementLabelButton.setEnabled(false);
					}
					else 
					{
						this.removeLabel = false;
						replacementLabel = replacementLabelTextField.getText();
	
						replacementLabelTextField.setEnabled(true);
						insertVariableReplacementLabelButton.setEnabled(true);
					}
					
					//Our customer wants to replace something
					changeLabelInAnyWay = true;
				}
				else 
				{
					removeLabelButton.setEnabled(false);
					replacementLabelButton.setEnabled(false);
					replacementLabelTextField.setEnabled(false);
					insertVariableReplacementLabelButton.setEnabled(false);

					//Our customer does not want to replace anything
					changeLabelInAnyWay = false;
				}
			}
			else if (event.widget.equals(this.changeOperandsInAnyWayButton))
			{
				if (changeOperandsInAnyWayButton.getSelection())
				{
					//If only if they had selected in the free-form area before
					if (replaceAllRadioButton.getSelection())
					{
						this.replaceAllRadioButton.setEnabled(true);
						replaceSomeRadioButton.setEnabled(true);
						replacmentOperandTextField.setEnabled(true);
						insertOperandVariableButton.setEnabled(true);
					}
					else
					{
						replaceAllRadioButton.setEnabled(true);
						replaceSomeRadioButton.setEnabled(true);
						operandReplacementList.setEnabled(true);
						addReplacementOperand.setEnabled(true);
						
						if (operandReplacementList != null)
						{
							removeReplacementOperand.setEnabled(operandReplacementList.getSelectionCount() > 0);
						}
						else
						{
							removeReplacementOperand.setEnabled(true);
						}
					}

					//Our customer wants to replace something
					changeOperandsInAnyWay = true;
				}
				else 
				{
					replaceAllRadioButton.setEnabled(false);
					replacmentOperandTextField.setEnabled(false);
					insertOperandVariableButton.setEnabled(false);

					replaceSomeRadioButton.setEnabled(false);
					operandReplacementList.setEnabled(false);
					addReplacementOperand.setEnabled(false);
					editReplacementOperand.setEnabled(false);
					removeReplacementOperand.setEnabled(false);
					
					//Our customer does not want to replace anything
					changeOperandsInAnyWay = false;
				}
			}
		}
		
		// Runs after every event, including events from widgets not matched above.
		updatePageStatus();
	}
	
	private void updateButtonStatus()
	{		
		int selectionIndex = -1;
		
		if (operandReplacementList != null)
		{
			selectionIndex = operandReplacementList.getSelectionIndex();
		}
		
		// Remove needs any selection. Edit needs exactly one.
		removeReplacementOperand.setEnabled(selectionIndex >= 0);
		editReplacementOperand.setEnabled(operandReplacementList != null && operandReplacementList.getSelectionCount() == 1);
	}

	private void handleAddChangedOperand()
	{
		// The dialog receives the current fixes, and a non-null result is appended.
		AddReplacementOperandDialog addOperandDialog = new AddReplacementOperandDialog(addReplacementOperand.getShell(), 
                ruleInformation.getPositionalParameterMatches(),
                ruleInformation.getKeywordParameterMatches(),
                ruleInformation.getDefinedVariableList(),
                operandChanges);
		
		
		//Display the operand set dialog for this template
		int rc = addOperandDialog.open();
		
		if (rc == Dialog.OK)
		{
			HLASMOperandFixInformation nextChangedOperand = addOperandDialog.getDefinedOperandFix();
			if (nextChangedOperand != null)
			{
				//Update our list
				operandChanges = HLASMOperandFixInformation.appendToFixList(operandChanges, nextChangedOperand);
				
				//Update the contents of the listbox
				populateReplacementList(true);
			}
		}
	}
	
	private void handleEditReplacementOperand() 
	{
		int editIndex = -1;
		
		if (operandReplacementList != null)
		{
			editIndex = operandReplacementList.getSelectionIndex();
		}
		
		if (editIndex >= 0 && operandChanges != null && operandChanges.length > editIndex)
		{
			AddReplacementOperandDialog operandDialog = 
				new AddReplacementOperandDialog(addReplacementOperand.getShell(), 
						ruleInformation.getPositionalParameterMatches(),
		                ruleInformation.getKeywordParameterMatches(),
		                ruleInformation.getDefinedVariableList(),
		                operandChanges,
		                operandChanges[editIndex]);
			
			//Display the edit operand dialog for this template and selected range
			int rc = operandDialog.open();
			
			if (rc == Dialog.OK)
			{
				HLASMOperandFixInformation nextChangedOperand = operandDialog.getDefinedOperandFix();
				if (nextChangedOperand != null)
				{
					//Update our list with the edit
					operandChanges[editIndex] = nextChangedOperand;
					
					//Update the user facing list box
					populateReplacementList(true);
				}
				
				updatePageStatus();
			}
		}
	}

	private void handleRemoveReplacedOperand() 
	{
		int selectedIndex = this.operandReplacementList.getSelectionIndex();		
		if (selectedIndex >= 0 && selectedIndex <= this.operandChanges.length)
		{
			//Update our list
			operandChanges = HLASMOperandFixInformation.removeFromFixList(operandChanges, selectedIndex);
			
			//Update the contents of the listbox
			populateReplacementList(true);
		}
	}
	
	private void populateReplacementList(boolean selectItem)
	{
		// removeAll clears the selection, so when selectItem is true the first entry always ends
		// up selected.
		operandReplacementList.removeAll();
		
		// operandChanges must be non-null here.
		for (int i = 0; i < operandChanges.length; i++)
		{
			operandReplacementList.add(operandChanges[i].getReplacementDisplayString());
		}
		
		//If requested and nothing is selected, select an item
		if (selectItem && operandReplacementList!= null && operandReplacementList.getItemCount() > 0)
		{
			//Now set the selection to the first item
			if (operandReplacementList.getSelectionIndex() == -1)
			{
				operandReplacementList.setSelection(0);
			}
		}

		updateButtonStatus();
	}
	
	
	public void modifyText(ModifyEvent event) 
	{
		if (event != null && event.widget != null)
		{
			if (event.widget.equals(instructionNameReplacementText))
			{
				replacementInstruction = instructionNameReplacementText.getText(); 
			}
			else if (event.widget.equals(fixNameEntry))
			{
				fixDescription = fixNameEntry.getText();
			}
			else if (event.widget.equals(this.replacmentOperandTextField))
			{
				allOperandsReplacementText = replacmentOperandTextField.getText();
			}
			else if (event.widget.equals(this.replacementLabelTextField))
			{
				replacementLabel = replacementLabelTextField.getText();
			}
			
		}

		// Status is recomputed on each keystroke.
		updatePageStatus();
	}

	public String getReplacementInstructionName()
	{		
		return this.replacementInstruction;
	}
	
	public String getAllOperandReplacementText()
	{
		// Free-form text is reported only while operand changes are on.
		if (changeOperandsInAnyWay)
		{
			return allOperandsReplacementText;
		}
		
		//Otherwise, return null
		return null;
	}
	
	public HLASMOperandFixInformation[] getOperandChanges()
	{
		// Specific fixes are returned only when operand changes are on and no free-form text is
		// set, so callers never receive both.
		if (changeOperandsInAnyWay && allOperandsReplacementText == null)
		{
			return operandChanges;
		}
		
		//Otherwise, return null
		return null;
	}
	
	public String getFixDescription()
	{
		return fixDescription;
	}

	@Override
	public ExpressionDataManager getDefinedVariableList() 
	{
		ExpressionDataManager variableList = null;
		
		// Returns null when there is no detection data. That turns off the insert-variable actions
		// and the label checks.
		if (this.ruleInformation != null && this.ruleInformation.getDefinedVariableList() != null)
		{
			variableList = this.ruleInformation.getDefinedVariableList();
		}
			
		return variableList;
	}

	public void setEditable(boolean editable)
	{
		// Takes effect only if called before createControls, which reads preventEdit once at the
		// end.
		this.preventEdit = !editable;
	}

	public boolean areWeRemovingLabel()
	{
        //We wouldn't want them to remove a label if replacing it wasn't on
		if (changeLabelInAnyWay && removeLabel)
		{
			return true;
		}
		else
		{
			return false;
		}	
	}
	
	public String getReplacementLabelText()
	{
        // An empty string, not null, signals no label change.
        if (!changeLabelInAnyWay)
        {
            return "";
        }
        else
        {
            return replacementLabel;
        }
	}
}
