package com.ibm.tpf.sourcescan.composites;

import com.ibm.tpf.sourcescan.ruleTemplates.hlasm.HLASMGeneralRuleImplementation;
import com.ibm.tpf.sourcescan.ruleTemplates.hlasm.KeywordMatchCriteria;
import com.ibm.tpf.sourcescan.ruleTemplates.hlasm.PositionalParameterMatchCriteria;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.CreateKeywordParameterDialog;
import com.ibm.tpf.ztpf.sourcescan.dialogs.CreatePositionalParameterDialog;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;

/**
 * This composite allows gathering of general match information for searching
 * HLASM
 */

public class CollectGeneralHLASMDetectionTemplateDataComposite implements ModifyListener, Listener, ITemplateInformationCollector, MouseListener {

	// constants used by the composite for list size and layout 
	public static final int PREFERRED_NUMBER_OF_LIST_ROWS = 3;
	public static final int PREFERRED_LIST_WIDTH = 400;

	// strings used by this composite 
	private static final String S_LABEL_PROMPT = CompositeResources.getString("CollectGeneralTemplateDataDialog.labelPrompt"); //$NON-NLS-1$

	private static final String S_INSTRUCTION_PROMPT = CompositeResources.getString("CollectGeneralTemplateDataDialog.instructionNamePrompt"); //$NON-NLS-1$

	private static final String S_POSITIONAL_GROUP_NAME = CompositeResources.getString("CollectGeneralTemplateDataDialog.positionalParameterGroupName"); //$NON-NLS-1$

	private static final String S_AND_RADIO_BUTTON = CompositeResources.getString("CollectGeneralTemplateDataDialog.andRadioButtonName"); //$NON-NLS-1$

	private static final String S_OR_RADIO_BUTTON = CompositeResources.getString("CollectGeneralTemplateDataDialog.orRadioButtonName"); //$NON-NLS-1$

	private static final String S_KEYWORD_GROUP_NAME = CompositeResources.getString("CollectGeneralTemplateDataDialog.keywordGroupName"); //$NON-NLS-1$ 

	private static final String S_ADD_BUTTON_NAME = CompositeResources.getString("CollectGeneralTemplateDataDialog.addCondition"); //$NON-NLS-1$ 

	private static final String S_LOGIC_CHOICE_PROMPT = CompositeResources.getString("CollectGeneralTemplateDataDialog.logicChoicePrompt"); //$NON-NLS-1$ 

	private static final String S_REMOVE_BUTTON_TEXT = CompositeResources.getString("CollectGeneralHLASMDetectionTemplateDataComposite.removeButtonText"); //$NON-NLS-1$ 

	private static final String S_GENERAL_INSTRUCTION_TEXT = CompositeResources.getString("CollectGeneralHLASMDetectionTemplateDataComposite.generalInstructions"); //$NON-NLS-1$ 

	private static final String S_EDIT_BUTTON_NAME = CompositeResources.getString("CollectGeneralTEmplateDataDialog.editCondition"); //$NON-NLS-1$ 

	private static SystemMessage SM_GENERAL_INFORMATION = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1200"); //$NON-NLS-1$

	private static SystemMessage SM_MISSING_INFORMATION = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1201"); //$NON-NLS-1$

	private final static boolean TEMPLATE_COMPLETE = true; // NOTE: a template is considered complete if the user specifies any label, instruction or parameter criteria

	// true if the composite is being used to edit an existing rule 
	boolean edit = false;

	// system UI controls used by the composite
	Text labelEntryField;
	Button addLabelVariableButton;
	Text instructionEntryField;
	Button addInstructionVariableButton;

	Button positionalOrRadioButton;
	Button positionalAndRadioButton;

	List positionalMatchList;
	List keywordMatchList;

	Button keywordOrRadioButton;
	Button keywordAndRadioButton;

	Action addPositionalCriteriaAction;
	Button addPositionalCriteria;
	Action addKeywordCriteriaAction;
	Button addKeywordCriteria;
	Action editPositionalCriteriaAction;
	Button editPositionalCriteria;
	Action editKeywordCriteriaAction;
	Button editKeywordCriteria;
	Action removePositionalCriteriaAction;
	Button removePositionalCriteria;
	Action removeKeywordCriteriaAction;
	Button removeKeywordCriteria;

	Button allParametersAND;
	Button allParametersOR;

	/**
	 * Set only by setEditable, and read once in createComposite.
	 */
	private boolean preventEdit;

	// existing criteria which fill the composition take default values when
	// edit is true 
	private ExpressionSupportingString label;
	private ExpressionSupportingString instruction; 
	// positional parameter match criteria 
	Vector<PositionalParameterMatchCriteria> positionalMatchCriterias = new Vector<PositionalParameterMatchCriteria>();
	/**
	 * true means AND. This stays in step with the positional radio buttons through handleEvent.
	 */
	boolean useAndForPositions = true;
	// keyword parameter match criteria 
	Vector<KeywordMatchCriteria> keywordMatchCriterias = new Vector<KeywordMatchCriteria>();
	/**
	 * true means AND. This stays in step with the keyword radio buttons through handleEvent.
	 */
	boolean useAndForKeywords = true;
	// variables defined in the page 
	ExpressionDataManager variables = new ExpressionDataManager();
	// are the operands matched using AND 
	boolean useAndForAllOperands = true;

	// listener for template changes 
	ITemplateChangeListener changeListener;

	/**
	 * Created on first use by getGeneralInstructions.
	 */
	SystemMessagePackage generalMessage = null;

	/**
	 * This constructor creates a new CollectGeneralHLASMDetectionTemplateDataComposite assuming the HLASM
	 * general rule being created will be new instead of an existing rule being edited
	 * @param changeListener the change listener which wishes to be notified of changes to the UI data
	 */
	public CollectGeneralHLASMDetectionTemplateDataComposite(ITemplateChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * This constructor creates a new CollectGeneralHLASMDetectionTemplateDataComposite as part of 
	 * editing an existing work item (e.g. the user has chosen to edit the rule instead of 
	 * create a new rule)
	 * @param changeListener the change listener which wishes to be notified of changes to the UI data
	 * @param existingRule the existing rule being edited
	 */
	public CollectGeneralHLASMDetectionTemplateDataComposite(ITemplateChangeListener changeListener, HLASMGeneralRuleImplementation existingRule) {
		// Chaining first stores the listener. initialize itself sends no notification; the
		// listener is only told once the controls exist.
		this(changeListener);
		// initialize the composite 
		if (existingRule != null) {
			edit = true;
			initialize(existingRule);
		}
	}

	/**
	 * constructor which creates a new collector without a change listener
	 * @param existingRule the existing HLASM rule from which template data will be gathered
	 */
	public CollectGeneralHLASMDetectionTemplateDataComposite(HLASMGeneralRuleImplementation existingRule) {
		// initialize the composite 
		if (existingRule != null) {
			// No change listener is kept on this path, so updatePageStatus never notifies anyone.
			edit = true;
			initialize(existingRule);
		}
	}

	/*
	 * set up the object with the existing work item for editing purposes 
	 */
	private void initialize(HLASMGeneralRuleImplementation existingRule) {
		if (existingRule != null) {
			// get any label in existing work item 
			label = existingRule.getDetectionLabel();
			instruction = existingRule.getDetectionInstruction(); 
			// add positional match criteria 
			PositionalParameterMatchCriteria[] positionals = existingRule.getPositionalMatchCriteria();
			// The criteria are copied into this composite's own vectors, so adding or removing
			// criteria here does not change the arrays returned by the rule.
			for (int i=0; i<positionals.length; i++) {
				positionalMatchCriterias.addElement(positionals[i]);
			}
			// use AND parameter for positionals 
			useAndForPositions = existingRule.andPositionals;
			// add keyword match criteria 
			KeywordMatchCriteria[] keywords = existingRule.getKeywordMatchCriteria();
			for (int i=0; i<keywords.length; i++) {
				keywordMatchCriterias.addElement(keywords[i]);
			}
			useAndForKeywords = existingRule.andKeywords;
			useAndForAllOperands = existingRule.getAndAllParameters();
			// get the list of variables as well 
			variables = existingRule.getDefinedVariableList();
		}
	}

	/* 
	 * create the composite from which the user will select matching criteria 
	 */
	public Control createComposite(Composite parent) {

		Composite main = CommonControls.createComposite(parent, 1);

		CommonControls.createLabel(main, S_GENERAL_INSTRUCTION_TEXT);

		Composite generalInfoEntryArea = CommonControls.createComposite(main, 3);

		CommonControls.createLabel(generalInfoEntryArea, S_LABEL_PROMPT);

		labelEntryField = CommonControls.createTextField(generalInfoEntryArea, 1);
		labelEntryField.addModifyListener(this);
		addLabelVariableButton = CommonControls.createButton(generalInfoEntryArea, ExpressionDataManager.S_INSERT_EXPRESSION_BUTTON_TEXT);
		addLabelVariableButton.addListener(SWT.Selection, this);

		// add note that no embedded support for variables in entry fields 
		// add an empty label to allow first created label about label field to appear on line 2
		CommonControls.createLabel(generalInfoEntryArea, "");
		// add no embedded support label 
		CommonControls.createLabel(generalInfoEntryArea, ExpressionDataManager.S_NO_EMBEDDED_EXPRESSIONS_SUPPORTED_NOTE, 2);

		CommonControls.createLabel(generalInfoEntryArea, S_INSTRUCTION_PROMPT);

		instructionEntryField = CommonControls.createTextField(generalInfoEntryArea, 1);
		instructionEntryField.addModifyListener(this);
		addInstructionVariableButton = CommonControls.createButton(generalInfoEntryArea, ExpressionDataManager.S_INSERT_EXPRESSION_BUTTON_TEXT);
		addInstructionVariableButton.addListener(SWT.Selection, this);

		// add note that no embedded support for variables in entry fields 
		// add an empty label to allow first created label about label field to appear on line 2
		CommonControls.createLabel(generalInfoEntryArea, "");
		// add no embedded support label 
		CommonControls.createLabel(generalInfoEntryArea, ExpressionDataManager.S_NO_EMBEDDED_EXPRESSIONS_SUPPORTED_NOTE, 2);

		/**
		 * group for adding positional parameters 
		 */
		Group positionalParameterArea = CommonControls.createGroup(main, S_POSITIONAL_GROUP_NAME, 2);
		// The list takes column 1 of the 2-column group, and the side area with its buttons and
		// logic choice takes column 2.
		positionalMatchList = CommonControls.createListBox(positionalParameterArea, 1, true, true, false, PREFERRED_NUMBER_OF_LIST_ROWS, PREFERRED_LIST_WIDTH);
		// add mouse listener to handle double click 
		positionalMatchList.addMouseListener(this);

		Composite positionListSideArea = CommonControls.createComposite(positionalParameterArea, 1, false, false, false);
		addPositionalCriteria = CommonControls.createPushButton(positionListSideArea, S_ADD_BUTTON_NAME, true);
		addPositionalCriteria.addListener(SWT.Selection, this);
		editPositionalCriteria = CommonControls.createPushButton(positionListSideArea, S_EDIT_BUTTON_NAME, true);
		editPositionalCriteria.addListener(SWT.Selection, this);
		removePositionalCriteria = CommonControls.createPushButton(positionListSideArea, S_REMOVE_BUTTON_TEXT, true);
		removePositionalCriteria.addListener(SWT.Selection, this);

		Group choosePositionalLogicGroup = CommonControls.createGroup(positionListSideArea, S_LOGIC_CHOICE_PROMPT);
		positionalAndRadioButton = CommonControls.createRadioButton(choosePositionalLogicGroup, S_AND_RADIO_BUTTON);
		// AND starts selected to match the default of useAndForPositions. prePopulateValues
		// overrides it when editing.
		positionalAndRadioButton.setSelection(true);
		positionalAndRadioButton.addListener(SWT.Selection, this);
		positionalOrRadioButton = CommonControls.createRadioButton(choosePositionalLogicGroup, S_OR_RADIO_BUTTON);
		positionalOrRadioButton.addListener(SWT.Selection, this);

		positionalMatchList.addListener(SWT.Selection, this);

		// add the AND/OR radio buttons 
		Composite andOrArea = CommonControls.createComposite(main, 2, false, true);
		allParametersAND = CommonControls.createRadioButton(andOrArea, S_AND_RADIO_BUTTON);
		allParametersOR = CommonControls.createRadioButton(andOrArea, S_OR_RADIO_BUTTON);
		// AND starts selected to match the default of useAndForAllOperands.
		allParametersAND.setSelection(true);
		allParametersAND.addListener(SWT.Selection, this);
		allParametersOR.addListener(SWT.Selection, this);

		Group keywordParameterArea = CommonControls.createGroup(main, S_KEYWORD_GROUP_NAME, 2);
		keywordMatchList = CommonControls.createListBox(keywordParameterArea, 1, true, true, false, PREFERRED_NUMBER_OF_LIST_ROWS, PREFERRED_LIST_WIDTH);
		// add mouse listener to handle double click 
		keywordMatchList.addMouseListener(this);
		Composite keywordListSideArea = CommonControls.createComposite(keywordParameterArea, 1, false, false, false);
		addKeywordCriteria = CommonControls.createPushButton(keywordListSideArea, S_ADD_BUTTON_NAME, true);
		addKeywordCriteria.addListener(SWT.Selection, this);
		editKeywordCriteria = CommonControls.createPushButton(keywordListSideArea, S_EDIT_BUTTON_NAME, true);
		editKeywordCriteria.addListener(SWT.Selection, this);
		removeKeywordCriteria = CommonControls.createPushButton(keywordListSideArea, S_REMOVE_BUTTON_TEXT, true);
		removeKeywordCriteria.addListener(SWT.Selection, this);
		keywordMatchList.addListener(SWT.Selection, this);

		Group chooseKeywordLogicGroup = CommonControls.createGroup(keywordListSideArea, S_LOGIC_CHOICE_PROMPT);
		keywordAndRadioButton = CommonControls.createRadioButton(chooseKeywordLogicGroup, S_AND_RADIO_BUTTON);
		// AND starts selected to match the default of useAndForKeywords.
		keywordAndRadioButton.setSelection(true);
		keywordAndRadioButton.addListener(SWT.Selection, this);
		keywordOrRadioButton = CommonControls.createRadioButton(chooseKeywordLogicGroup, S_OR_RADIO_BUTTON);
		keywordOrRadioButton.addListener(SWT.Selection, this);

		// The actions must exist before the menu listeners run, and the listeners read the push
		// buttons, so both calls come after all buttons are created.
		createContextMenuActions(); 
		populateContextMenus(); 
		
		// In edit mode the fields are filled first, and updatePageStatus then reports the real
		// completeness. A new rule has nothing entered yet, so the listener gets the general
		// instructions with complete set to false rather than the missing-information message.
		if (edit) {
			prePopulateValues();
		}
		else if (changeListener != null) {
			// it is too early to notify of completeness 
			changeListener.templateChanged(getGeneralInstructions(), false);			
		}

		// preventEdit is read only here, so setEditable must be called before createComposite.
		// Disabling comes after prePopulateValues, so a read-only page still shows the rule's
		// values.
		if (preventEdit) {
			disableAllControls(); 
		}
		else {
			updateButtonStatus();
		}
		// match the look of the parent to a tee 
		Dialog.applyDialogFont(main);
		// finally all controls have been added to composite 
		return (Control) main;
	}

	private void createContextMenuActions() {
		addPositionalCriteriaAction = new Action() {
			public void run() {
				handleAddPositionalParameter();
			}
		};
		addPositionalCriteriaAction.setText(S_ADD_BUTTON_NAME);
		addPositionalCriteriaAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/add_general.gifImage"));
		addPositionalCriteriaAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/add_general.gifImage"));

		editPositionalCriteriaAction = new Action() {
			public void run() {
				handleEditPositionalCriteria();
			}
		};
		editPositionalCriteriaAction.setText(S_EDIT_BUTTON_NAME);
		editPositionalCriteriaAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/edit_general.gifImage"));
		editPositionalCriteriaAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/edit_general.gifImage"));

		removePositionalCriteriaAction = new Action() {
			public void run() {
				handleRemovePositionalParameter();
			}
		};
		removePositionalCriteriaAction.setText(S_REMOVE_BUTTON_TEXT);
		removePositionalCriteriaAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/delete_general.gifImage"));
		removePositionalCriteriaAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/delete_general.gifImage"));

		addKeywordCriteriaAction = new Action() {
			public void run() {
				handleAddKeywordParameter();
			}
		};
		addKeywordCriteriaAction.setText(S_ADD_BUTTON_NAME);
		addKeywordCriteriaAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/add_general.gifImage"));
		addKeywordCriteriaAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/add_general.gifImage"));

		editKeywordCriteriaAction = new Action() {
			public void run() {
				handleEditKeywordCriteria();
			}
		};
		editKeywordCriteriaAction.setText(S_EDIT_BUTTON_NAME);
		editKeywordCriteriaAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/edit_general.gifImage"));
		editKeywordCriteriaAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/edit_general.gifImage"));

		removeKeywordCriteriaAction = new Action() {
			public void run() {
				handleRemoveKeywordParameter();
			}
		};
		removeKeywordCriteriaAction.setText(S_REMOVE_BUTTON_TEXT);
		removeKeywordCriteriaAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/delete_general.gifImage"));
		removeKeywordCriteriaAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/delete_general.gifImage"));
	}

	private void populateContextMenus() {
		MenuManager mgr = new MenuManager();
		// The menu is cleared before each showing and rebuilt in menuAboutToShow. Without this,
		// the same actions would be appended again every time the menu opens.
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager mgr) {
				// Each action copies the enabled state of its push button, so the context menu
				// follows the same rules as the buttons, including when all controls are disabled.
				addPositionalCriteriaAction.setEnabled(addPositionalCriteria.isEnabled());
				mgr.add(addPositionalCriteriaAction);
				editPositionalCriteriaAction.setEnabled(editPositionalCriteria.isEnabled());
				mgr.add(editPositionalCriteriaAction);
				removePositionalCriteriaAction.setEnabled(removePositionalCriteria.isEnabled());
				mgr.add(removePositionalCriteriaAction);
			}
		});

		if (positionalMatchList != null) {
			Menu menu = mgr.createContextMenu(positionalMatchList);
			positionalMatchList.setMenu(menu);
		}

		MenuManager keywordMgr = new MenuManager();
		keywordMgr.setRemoveAllWhenShown(true);
		keywordMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager mgr) {
				addKeywordCriteriaAction.setEnabled(addKeywordCriteria.isEnabled());
				mgr.add(addKeywordCriteriaAction);
				editKeywordCriteriaAction.setEnabled(editKeywordCriteria.isEnabled());
				mgr.add(editKeywordCriteriaAction);
				removeKeywordCriteriaAction.setEnabled(removeKeywordCriteria.isEnabled());
				mgr.add(removeKeywordCriteriaAction);
			}
		});

		if (keywordMatchList != null) {
			Menu menu = keywordMgr.createContextMenu(keywordMatchList);
			keywordMatchList.setMenu(menu);
		}
	} 
	
	/*
	 * disable all controls in the parent 
	 */
	private void disableAllControls() {
		labelEntryField.setEnabled(false);
		addLabelVariableButton.setEnabled(false);
		instructionEntryField.setEnabled(false);
		addInstructionVariableButton.setEnabled(false);
		positionalOrRadioButton.setEnabled(false);
		positionalAndRadioButton.setEnabled(false);
		positionalMatchList.setEnabled(false);
		keywordMatchList.setEnabled(false);
		keywordOrRadioButton.setEnabled(false);
		keywordAndRadioButton.setEnabled(false);
		addPositionalCriteria.setEnabled(false);
		addKeywordCriteria.setEnabled(false);
		editPositionalCriteria.setEnabled(false);
		editKeywordCriteria.setEnabled(false);
		removePositionalCriteria.setEnabled(false);
		removeKeywordCriteria.setEnabled(false);
		allParametersAND.setEnabled(false);
		allParametersOR.setEnabled(false);
	}

	/*
	 * if in edit mode go ahead and initialize controls 
	 */
	private void prePopulateValues() {
		// take care of label name 
		if (label != null && label.getPattern() != null) {
			// Text.setText fires a Modify event, so modifyText runs and replaces label with a new
			// ExpressionSupportingString built from this text, not the object read from the rule.
			labelEntryField.setText(label.getPattern());
		}
		// take care of instruction name 
		if (instruction != null && instruction.getPattern() != null) {
			instructionEntryField.setText(instruction.getPattern());
		}
		// add all existing positional criteria
		for (int i=0; i<positionalMatchCriterias.size(); i++) {
			positionalMatchList.add(positionalMatchCriterias.elementAt(i).getMatchDisplayString());
		}
		// add all existing keyword criteria 
		for (int i=0; i<keywordMatchCriterias.size(); i++) {
			keywordMatchList.add(keywordMatchCriterias.elementAt(i).getMatchDisplayString());
		}
		// set the use and parameters 
		if (useAndForKeywords) {
			keywordAndRadioButton.setSelection(true);
		}
		else {
			keywordAndRadioButton.setSelection(false);
			keywordOrRadioButton.setSelection(true);
		}
		if (useAndForPositions) {
			positionalAndRadioButton.setSelection(true);
		}
		else {
			positionalAndRadioButton.setSelection(false);
			positionalOrRadioButton.setSelection(true);
		}
		// set the use and/or operator on all parameters 
		if (useAndForAllOperands) {
			allParametersAND.setSelection(true); 
		}
		else {
			allParametersAND.setSelection(false); 
			allParametersOR.setSelection(true);
		}
		updatePageStatus();
	}

	private SystemMessagePackage getGeneralInstructions() {
		// The instructions message is built once and cached, so every notification reuses the same
		// instance.
		if (generalMessage == null) {
			generalMessage = new SystemMessagePackage(SM_GENERAL_INFORMATION, null); 
			generalMessage.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		}
		return generalMessage; 
	}

	/** 
	 * this represents the event handler for any of the buttons in this composite
	 * @param event the event representing the user action in the composite 
	 */
	public void handleEvent(Event event) {
		// One instance listens to every button, radio button and list. Dispatch is by comparing
		// the event's widget with the stored controls.
		if (event != null && event.widget != null) {
			if (event.widget.equals(addPositionalCriteria)) {
				handleAddPositionalParameter();
			}
			else if (event.widget.equals(addKeywordCriteria)) {
				handleAddKeywordParameter();
			}
			else if (event.widget.equals(editPositionalCriteria)) {
				handleEditPositionalCriteria();
			}
			else if (event.widget.equals(editKeywordCriteria)) {
				handleEditKeywordCriteria();
			}
			else if (event.widget.equals(addLabelVariableButton)) {
				// user wants to add a variable to the label field 
				handleAddLabelVariable(); 
			}
			else if (event.widget.equals(addInstructionVariableButton)) {
				// user wants to add a variable to the instructions field 
				handleAddInstructionVariable(); 
			}
			else if (event.widget.equals(positionalAndRadioButton) || event.widget.equals(positionalOrRadioButton)) {
				// which is the positionals logic operator 
				useAndForPositions = positionalAndRadioButton.getSelection(); 
			}
			else if (event.widget.equals(keywordAndRadioButton) || event.widget.equals(keywordOrRadioButton)) {
				// which is the keyword logic operator 
				useAndForKeywords = keywordAndRadioButton.getSelection(); 
			}
			else if (event.widget.equals(allParametersAND) || event.widget.equals(allParametersOR)) {
				// which is the logic operator between positionals and keywords 
				useAndForAllOperands = allParametersAND.getSelection(); 
			}
			else if (event.widget.equals(removePositionalCriteria)) {
				handleRemovePositionalParameter(); 
			}
			else if (event.widget.equals(removeKeywordCriteria)) {
				handleRemoveKeywordParameter(); 
			}
			else if (event.widget.equals(keywordMatchList) || event.widget.equals(positionalMatchList)) {
				// A list selection change only affects which buttons apply. The criteria and
				// completeness are unchanged, so the listener is not notified.
				updateButtonStatus();
			}
		}
	}

	public void mouseDoubleClick(MouseEvent e) {
		if (e != null && e.widget != null) {
			// Double-click edits only when the edit button is enabled, so a read-only page or a
			// multiple selection cannot open the edit dialog.
			if (positionalMatchList != null && editPositionalCriteria.isEnabled() && e.widget.equals(positionalMatchList)) {
				handleEditPositionalCriteria(); 
			}
			else if (keywordMatchList != null && editKeywordCriteria.isEnabled() && e.widget.equals(keywordMatchList)) {
				handleEditKeywordCriteria(); 
			}
		}						
	}
	
	public void mouseDown(MouseEvent e) {}

	public void mouseUp(MouseEvent e) {}
	
	/*
	 * handle the user request to remove the keyword parameter 
	 */
	private void handleRemoveKeywordParameter() {
		int keywordIndex = keywordMatchList.getSelectionIndex();
		if (keywordIndex >= 0 && keywordIndex <= keywordMatchCriterias.size()) {
			keywordMatchList.remove(keywordIndex);
			keywordMatchCriterias.removeElementAt(keywordIndex); 
			if (keywordMatchList.getItemCount() >0) {
				// After a removal the first remaining item is selected. The selection is set in
				// code and fires no event, so updatePageStatus below re-evaluates the buttons.
				keywordMatchList.setSelection(0);
			}
		}
		// Runs even when nothing was removed, so buttons and listener always match the current
		// state.
		updatePageStatus();
	}

	/*
	* handle the user request to remove the positional parameter 
	*/
	private void handleRemovePositionalParameter() {
		int positionIndex = positionalMatchList.getSelectionIndex();
		if (positionIndex >= 0 && positionIndex <= positionalMatchCriterias.size()) {
			positionalMatchList.remove(positionIndex);
			positionalMatchCriterias.removeElementAt(positionIndex); 
			if (positionalMatchList.getItemCount() >0) {
				positionalMatchList.setSelection(0);
			}
		}
		updatePageStatus();
	}

	private void handleAddInstructionVariable() {
		// The manager inserts into the given field. Page status is refreshed afterwards so the
		// buttons and listener match the field.
		variables.handleInsertExpressionVariable(instructionEntryField, S_INSTRUCTION_PROMPT); 
		updatePageStatus();
	}

	private void handleAddLabelVariable() {
		// The manager inserts into the given field. Page status is refreshed afterwards so the
		// buttons and listener match the field.
		variables.handleInsertExpressionVariable(labelEntryField, S_LABEL_PROMPT);
		updatePageStatus();
	}
	/**
	 * detect any changes to any entry field in the composite 
	 */
	public void modifyText(ModifyEvent event) {
		if (event != null && event.widget != null) {
			if (event.widget.equals(labelEntryField)) {
				// label has been modified 
				label = new ExpressionSupportingString(labelEntryField.getText(), true, true);
			}
			else if (event.widget.equals(instructionEntryField)) {
				// instruction has been modified 
				instruction = new ExpressionSupportingString(instructionEntryField.getText(), true, true);
			}
		}
		// Called for any modify event, so completeness is rechecked after every text change.
		updatePageStatus();
	}

	/**
	 * update the status of this page based on the values
	 */
	private void updatePageStatus() {
		updateButtonStatus(); 
		// if change listener is non null notify it of the current state 
		boolean complete = TEMPLATE_COMPLETE;
		SystemMessagePackage errorMsg = getCurrentErrorMsg();
		// Completeness depends only on whether there is an error message.
		complete = errorMsg == null;
		// When nothing is missing the listener still receives a message, the general instructions,
		// so the message area is never left empty.
		if (errorMsg == null) {
			errorMsg = getGeneralInstructions(); 
		}
		// changeListener is null when the single-argument constructor is used, and then no
		// notification is sent.
		if (changeListener != null) {
			changeListener.templateChanged(errorMsg, complete);
		}
	}

	private void updateButtonStatus() {


		// The null checks let this run before createComposite has created the controls.
		if (removeKeywordCriteria != null && removePositionalCriteria != null) {
			// enable removes if they have a selection 
			removeKeywordCriteria.setEnabled(keywordMatchList.getSelectionIndex() >= 0); 
			// Remove is enabled for any selection, but edit needs exactly one selected item.
			removePositionalCriteria.setEnabled(positionalMatchList.getSelectionIndex() >=0); 
		}

		if (positionalMatchList != null && editPositionalCriteria != null) {
			// only enable edit button if one selection has been made from list 
			editPositionalCriteria.setEnabled(positionalMatchList.getSelectionCount() == 1 && positionalMatchList.getSelectionIndex() >= 0); 
		}
		if (keywordMatchList != null && editKeywordCriteria != null) {
			// only enable edit button if one selection has been made from list 
			editKeywordCriteria.setEnabled(keywordMatchList.getSelectionCount() == 1 && keywordMatchList.getSelectionIndex() >= 0); 
		}
	}

	/**
	 * determine the status of this page based on currently known values 
	 * @return the completeness value of this page given the current values 
	 */
	@Override
	public boolean isTemplateComplete() {
		// page is considered complete if it has a valid enough value for us to perform a scan 
		if (getCurrentErrorMsg() == null) {
			return TEMPLATE_COMPLETE;
		}
		return !TEMPLATE_COMPLETE; 
	}
	
	@Override
	public SystemMessagePackage getCurrentMessage() {
		SystemMessagePackage message = getCurrentErrorMsg();
		if (message == null) {
			message = getGeneralInstructions();
		}
		return message;
	}
	
	/**
	 * The template is complete if at least one of these is present: a label that is not blank
	 * after trim, an instruction that is not blank, one positional or one keyword criteria. For
	 * example, a label of "   " with both lists empty still yields the missing-information
	 * message.
	 */
	private SystemMessagePackage getCurrentErrorMsg() {
		SystemMessagePackage errorMsg = null; 
		// at least one of the following must be specified 
		if (((label == null || label.getPattern() == null || label.getPattern().trim().length() == 0)
				&& ( instruction == null || instruction.getPattern() == null || instruction.getPattern().trim().length() == 0)) 
				&& (positionalMatchCriterias.isEmpty() && keywordMatchCriterias.isEmpty())) {
			// not enough input to be complete 
			errorMsg = new SystemMessagePackage(SM_MISSING_INFORMATION, null); 
			errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		}		
		return errorMsg; 
	}
	/*
	 * this method handles the user request to add a new positional match parameter to the dialog
	 */
	private void handleAddPositionalParameter() {
		// dialog to add the positional parameter 
		CreatePositionalParameterDialog positionalDialog = new CreatePositionalParameterDialog(addPositionalCriteria.getShell(), variables); 

		// open the dialog and see if the user canceled or not 
		int rc = positionalDialog.open();

		// Any result other than OK leaves both the vector and the list unchanged.
		if (rc == Window.OK) {

			// user chose OK

			// get the created positional 
			PositionalParameterMatchCriteria parameter = positionalDialog.getCreatedPositional();

			// The vector and the list box are kept parallel: list item i always displays element i
			// of the vector. Every add, edit and remove changes both at the same index, and
			// handlers use the list's selection index to address the vector.
			positionalMatchCriterias.addElement(parameter);
			positionalMatchList.add(parameter.getMatchDisplayString());
			// A programmatic select does not send a Selection event, so updatePageStatus is needed
			// to refresh the edit and remove buttons for the new selection.
			positionalMatchList.select(positionalMatchList.getItemCount()-1);
			updatePageStatus(); 
		}
	}
	/*
	 * this method handles the user request to edit an existing positional match parameter in the dialog
	 */
	private void handleEditPositionalCriteria() {
		// find the selected positional parameter 
		int editIndex = -1; 
		if (positionalMatchList != null) {
			editIndex = positionalMatchList.getSelectionIndex();
		}
		// The index comes from the list but is used on the vector, so it is checked against the
		// vector's size before elementAt.
		if (editIndex >= 0 && positionalMatchCriterias != null && positionalMatchCriterias.size() > editIndex) {
			CreatePositionalParameterDialog positionalDialog = new CreatePositionalParameterDialog(addPositionalCriteria.getShell(), variables, positionalMatchCriterias.elementAt(editIndex)); 

			// open the dialog and see if the user canceled or not 
			int rc = positionalDialog.open();

			if (rc == Window.OK) {
				// user chose OK
				// get the created positional 
				PositionalParameterMatchCriteria parameter = positionalDialog.getCreatedPositional();
				// The edited criteria replace the old one at the same index in both the vector and
				// the list, keeping their order and their pairing.
				positionalMatchCriterias.remove(editIndex);
				positionalMatchCriterias.add(editIndex, parameter); 
				positionalMatchList.remove(editIndex);
				positionalMatchList.add(parameter.getMatchDisplayString(),editIndex); 	
				positionalMatchList.select(editIndex);
				updatePageStatus(); 
			}
		}
	}

	/*
	 * this method handles the user request to add a new keyword match parameter to the dialog
	 */
	private void handleAddKeywordParameter() {
		// dialog to add the keyword parameter 
		CreateKeywordParameterDialog createKeywordDialog = new CreateKeywordParameterDialog(addKeywordCriteria.getShell(), variables); 
		// open the dialog and see if the user canceled or not 
		int rc = createKeywordDialog.open();

		if (rc == Window.OK) {
			// user chose OK
			// get the created keyword 
			KeywordMatchCriteria keywordParam = createKeywordDialog.getCreatedKeyword();
			// A null keyword from the dialog is ignored, and the list and vector stay as they
			// were.
			if (keywordParam != null) {
				keywordMatchCriterias.addElement(keywordParam);
				// add it to the displayed list 
				keywordMatchList.add(keywordParam.getMatchDisplayString());
				// select the entry we added 
				keywordMatchList.select(keywordMatchList.getItemCount()-1);
				updatePageStatus();
			}
		}
	}

	/*
	 * this method handles the user request to edit an existing keyword match parameter in the dialog
	 */
	private void handleEditKeywordCriteria() {
		// find the selected keyword parameter 
		int editIndex = -1; 
		if (keywordMatchList != null) {
			editIndex = keywordMatchList.getSelectionIndex();
		}
		// The index comes from the list but is used on the vector, so it is checked against the
		// vector's size before elementAt.
		if (editIndex >= 0 && keywordMatchCriterias != null && keywordMatchCriterias.size() > editIndex) {
			CreateKeywordParameterDialog keywordDialog = new CreateKeywordParameterDialog(addKeywordCriteria.getShell(), variables, keywordMatchCriterias.elementAt(editIndex)); 

			// open the dialog and see if the user canceled or not 
			int rc = keywordDialog.open();

			if (rc == Window.OK) {
				// user chose OK

				// get the created keyword 
				KeywordMatchCriteria parameter = keywordDialog.getCreatedKeyword();
				keywordMatchCriterias.remove(editIndex);
				keywordMatchCriterias.add(editIndex, parameter); 
				keywordMatchList.remove(editIndex);
				keywordMatchList.add(parameter.getMatchDisplayString(),editIndex); 	
				keywordMatchList.select(editIndex);
				updatePageStatus(); 		
			}
		}
	}

	/**
	 * get the label value for the rule 
	 * @return the label value or null if no label was specified 
	 */
	public ExpressionSupportingString getLabelLineValue() {
		return label; 
	}
	
	/**
	 * get the instruction value for the rule 
	 * @return the instruction value or null if no instruction name is specified 
	 */
	public ExpressionSupportingString getInstructionValue() {
		return instruction; 
	}

	/**
	 * get the positional parameter match criteria 
	 * @return the positional parameter match criteria
	 */
	public PositionalParameterMatchCriteria[] getPositionalParameterMatches() {
		// toArray fills the presized array, so each call returns a new array. Changing that array
		// does not affect the vector, but its elements are the same objects the composite holds.
		PositionalParameterMatchCriteria[] positionals = new PositionalParameterMatchCriteria[positionalMatchCriterias.size()];
		positionals = positionalMatchCriterias.toArray(positionals);
		return positionals; 
	}

	/**
	 * get the keyword parameter match criteria 
	 * @return the array of all keyword parameter values 
	 */
	public KeywordMatchCriteria[] getKeywordParameterMatches() {
		KeywordMatchCriteria[] keywords = new KeywordMatchCriteria[keywordMatchCriterias.size()];
		keywords = keywordMatchCriterias.toArray(keywords);
		return keywords; 
	}

	/**
	 * are multiple positionals AND'd or OR'd 
	 * @return true if AND, false if OR 
	 */
	public boolean useAndForPositionals() {
		return useAndForPositions; 
	}

	/**
	 * are multiple keywords AND'd or OR'd 
	 * @return true if AND, false if OR 
	 */
	public boolean useAndForKeywords() {
		return useAndForKeywords; 
	}

	/**
	 * are positionals/keywords AND'd or OR'd 
	 * @return true if positionals/keywords are AND'd together
	 */
	public boolean useAndForAllOperands() {
		return useAndForAllOperands; 
	}
	
	/**
	 * get the list of defined variables 
	 * @return the list of defined variables 
	 */
	@Override
	public ExpressionDataManager getDefinedVariableList() {
		// Returns the same manager the dialogs on this page use, not a copy.
		return variables; 
	}

	/**
	 * set whether or not the input fields can be edited or not 
	 * @param editable true if the page can be edited, false if read only 
	 */
	public void setEditable(boolean editable) {
		// store the read only setting for later ... 
		preventEdit = !editable; 
	}
}
