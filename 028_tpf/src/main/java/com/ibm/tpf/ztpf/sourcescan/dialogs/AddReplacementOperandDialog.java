/*
 * Runs a modal dialog in which the user defines one operand fix: either a new replacement text for
 * an existing matched operand, or a new positional or keyword operand to insert. createDialogArea
 * builds a replace section and an insert section, and the top radio buttons switch which section
 * is enabled. Every selection event goes through handleEvent and every text change goes through
 * modifyText; both end in validatePage, which shows the first input error in the title area and
 * enables OK only when there is none. okPressed turns the enabled section's values into an
 * HLASMOperandFixInformation that callers read with getDefinedOperandFix. When an existing fix is
 * passed in, initializeValues copies it into the widgets after they are built.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.sourcescan.ruleTemplates.hlasm.HLASMOperandFixInformation;
import com.ibm.tpf.sourcescan.ruleTemplates.hlasm.HLASMOperandMatchCriteria;
import com.ibm.tpf.sourcescan.ruleTemplates.hlasm.KeywordMatchCriteria;
import com.ibm.tpf.sourcescan.ruleTemplates.hlasm.PositionalParameterMatchCriteria;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Dialog for a user to create a new operand replacement.
 */
public class AddReplacementOperandDialog 
       extends TitleAreaDialog
       implements Listener, ModifyListener
{
	//text constants/NLS values
	private static final String S_DIALOG_TITLE =
			DialogResources.getString("AddReplacementOperandDialog.dialogTitle"); //$NON-NLS-1$
	/**
	 * Shown in the title area whenever validatePage finds no error, so it doubles as the "input is
	 * valid" state.
	 */
	private static final String S_GENERAL_INSTRUCTION = 
			DialogResources.getString("AddReplacementOperandDialog.generalInstructions"); //$NON-NLS-1$
	    
	private static final String S_CHOOSE_OPERAND_PROMPT = 
			DialogResources.getString("AddReplacementOperandDialog.chooseOperandPrompt"); //$NON-NLS-1$
	private static final String S_REPLACEMENT_STRING_PROMPT = 
			DialogResources.getString("AddReplacementOperandDialog.replacementValuePrompt"); //$NON-NLS-1$
	private static final String S_REPLACE_RADIO_BUTTON = 
			DialogResources.getString("AddReplacementOperandDialog.replaceRadioButtonName");	//$NON-NLS-1$
	private static final String S_INSERT_RADIO_BUTTON = 
			DialogResources.getString("AddReplacementOperandDialog.insertRadioButtonName");	//$NON-NLS-1$
	private static final String S_POSITIONAL_RADIO_BUTTON =
			DialogResources.getString("AddReplacementOperandDialog.positionalRadioButtonName");	//$NON-NLS-1$
	private static final String S_POSITION_PROMPT =
			DialogResources.getString("AddReplacementOperandDialog.positionPrompt");				//$NON-NLS-1$
	private static final String S_POSITON_VALUE_PROMPT = 
			DialogResources.getString("AddReplacementOperandDialog.positionValuePrompt"); //$NON-NLS-1$
	private static final String S_KEYWORD_RADIO_BUTTON = 
			DialogResources.getString("AddReplacementOperandDialog.keywordRadioButton"); //$NON-NLS-1$
	private static final String S_KEYWORD_NAME_PROMPT = 
			DialogResources.getString("AddReplacementOperandDialog.keywordNamePrompt"); //$NON-NLS-1$
	private static final String S_KEYWORD_VALUE_PROMPT = 
			DialogResources.getString("AddReplacementOperandDialog.keywordValuePrompt"); //$NON-NLS-1$
	private static final String S_LAST_POSITION_RADIO_NAME = 
			DialogResources.getString("AddReplacementOperandDialog.positonLast"); //$NON-NLS-1$
	private static final String S_REPLACE_TEXT_NOTE = 
			DialogResources.getString("AddReplacementOperandDialog.replacementNote"); //$NON-NLS-1$
	
	
	  //validation messages
	  private static final SystemMessage SM_INVALID_POSITON_NUMBER = 
		  SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1205"); //$NON-NLS-1$
	  private static final SystemMessage SM_POSITON_VALUE_MISSING =
		  SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1206"); //$NON-NLS-1$  
      private static final SystemMessage SM_POSITION_NUMBER_MISSING = 
    	  SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1236"); //$NON-NLS-1$
      private static final SystemMessage SM_KEYWORD_NAME_MISSING = 
    	  SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1235");			 //$NON-NLS-1$
		private static final SystemMessage SM_NO_MATCHED_OPERAND_SELECTED = 
			SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1237"); //$NON-NLS-1$

	/**
	 * Widgets are package-visible fields so that the event and enablement methods can compare
	 * event.widget against them and toggle them after createDialogArea has built them.
	 */
	Button replaceRadioButton;
	  
		Label chooseReplacementOperandLabel;
		Label enterReplacementOperandTextLabel;
		Combo operandSelectionList;
		Text replacementStringEntry;
		Label replacementStringNotes;
		Button insertVariableButton; 
				
		/**
		 * Insert-section widgets: a positional/keyword radio pair, each with its own sub-area
		 * whose controls are enabled only while both the insert radio and that sub-radio are
		 * selected.
		 */
		Button insertRadioButton;
		Label insertKeywordNameLabel;
		Label insertKeywordValueLabel;
		Label insertPositionalValueLabel;	  
		Button positionalRadioButton;
		Text positionEntry;
		Text positionalValueEntry;
		Button lastPositionRadio;
		Button specifiedPositionRadio;
		Button keywordRadioButton;
		Text keywordNameEntry;
		Text KeywordValueEntry;
		
		// buttons for inserting matched values into the insert fields
		  Button insertPositionalValueVariable;
		  Button insertKeywordNameVariable;
		  Button insertKeywordValueVariable;
		
		
		//operands offered for replacement, in the same order as the combo entries
        private Vector<HLASMOperandMatchCriteria> currentOperandList;
        
        //positional and keyword operands available to the dialog
        private PositionalParameterMatchCriteria[] positionals;
        /**
         * Both arrays are read in full by getUnreplacedReplaceableOperandList, so they must be
         * non-null; alreadyFixed may be null and is then treated as holding no fixes.
         */
        private KeywordMatchCriteria[] keywords;
        
        //passed data manager
        private ExpressionDataManager variables;
        
        //keep track of what operands have already been replaced
        private HLASMOperandFixInformation[] alreadyFixed;

     // used for editing an existing operand
        private HLASMOperandFixInformation operandToEdit = null;
		  
		  //defined operand fix
		  private HLASMOperandFixInformation fixedOperand;
		
	
	/**
	 * Constructor for the dialog
	 * @param parentShell - a parent shell for the dialog
	 */
    public AddReplacementOperandDialog(Shell parentShell, PositionalParameterMatchCriteria[] allPositionals, KeywordMatchCriteria[] allKeywords, ExpressionDataManager matchedVariables, HLASMOperandFixInformation[] existingFixes)
    {
    	// Only stores the inputs; no widgets exist until the dialog is opened and createDialogArea
    	// runs.
    	super(parentShell);
                
        positionals = allPositionals;
		keywords = allKeywords;
		variables = matchedVariables;
		alreadyFixed = existingFixes;
     	}
    
  
    /**
     * Constructor for editing
     * @param parentShell
     * @param allPositionals
     * @param allKeywords
     * @param matchedVariables
     * @param existingFixes
     * @param toEdit
     */
		public AddReplacementOperandDialog(Shell parentShell, PositionalParameterMatchCriteria[] allPositionals, KeywordMatchCriteria[] allKeywords, ExpressionDataManager matchedVariables, HLASMOperandFixInformation[] existingFixes, HLASMOperandFixInformation toEdit)
		{
			super(parentShell);    
		        
		      positionals = allPositionals;
		      keywords = allKeywords;
			variables = matchedVariables;
			alreadyFixed = existingFixes;

				// A non-null operandToEdit is what switches createDialogArea into edit mode and
				// makes it call initializeValues.
				operandToEdit = toEdit;
		}
	
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.TitleAreaDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent)
    {
      // setTitle sets the heading inside the title area, while the shell text sets the window
      // caption; both use the same string.
      setTitle(S_DIALOG_TITLE);
      getShell().setText(S_DIALOG_TITLE);
      setTitleImage(SourceScanPlugin.getDefault().getImage("icons/temp/addcontextparameter_wiz_ban.gif")); //$NON-NLS-1$

      Composite main = CommonControls.createComposite(parent);

    //top radio button is the replace button
		replaceRadioButton = CommonControls.createRadioButton(main, S_REPLACE_RADIO_BUTTON);	
		replaceRadioButton.setSelection(true);
		replaceRadioButton.addListener(SWT.Selection,this);

		// The replace area is a three-column grid: prompt plus a combo spanning two columns, then
		// prompt, text field and insert button, then a blank, the note and a blank to keep the
		// note in the middle column.
		Composite replaceArea = CommonControls.createComposite(main,3,true);
		chooseReplacementOperandLabel = CommonControls.createLabel(replaceArea, S_CHOOSE_OPERAND_PROMPT);
		// The explicit GridData replaces the combo's layout data so it spans the two remaining
		// columns and asks for 400 pixels of width.
		operandSelectionList = CommonControls.createCombo(replaceArea,true, 2);
		GridData gridData;
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace=true;
		gridData.horizontalSpan=2;
		gridData.widthHint=400;
		operandSelectionList.setLayoutData(gridData);
		
		enterReplacementOperandTextLabel = CommonControls.createLabel(replaceArea, S_REPLACEMENT_STRING_PROMPT);
		replacementStringEntry = CommonControls.createTextField(replaceArea, 1);
		replacementStringEntry.addModifyListener(this);
		
		insertVariableButton =
		CommonControls.createButton(replaceArea, ExpressionDataManager.S_INSERT_MATCHED_VALUE_BUTTON_TEXT);
		insertVariableButton.addListener(SWT.Selection, this);
		// Empty labels only fill grid cells so the note lands under the replacement text field.
		CommonControls.createLabel(replaceArea, ""); //$NON-NLS-1$
		replacementStringNotes = CommonControls.createLabel(replaceArea, S_REPLACE_TEXT_NOTE);
		CommonControls.createLabel(replaceArea, ""); //$NON-NLS-1$
		
		// The combo listener goes through handleEvent, so picking an operand re-runs validation
		// and can enable OK.
		operandSelectionList.addListener(SWT.Selection, this);
		
		// Must run after the combo exists; it fills both currentOperandList and the combo entries,
		// which must stay index-aligned.
		populateOperandList();
		
		// The insert radio is a sibling of the replace radio in the same composite, so SWT keeps
		// exactly one of the two selected.
		insertRadioButton = CommonControls.createRadioButton(main, S_INSERT_RADIO_BUTTON);	
		insertRadioButton.setSelection(false);
		insertRadioButton.addListener(SWT.Selection,this);
		
		Composite insertArea = CommonControls.createComposite(main,1,true);
		positionalRadioButton = CommonControls.createRadioButton(insertArea, S_POSITIONAL_RADIO_BUTTON);
		positionalRadioButton.addListener(SWT.Selection, this);
		// Positional and last-position are preselected so the insert section has a consistent
		// default once the user switches to it.
		positionalRadioButton.setSelection(true);
		Composite positionalArea = CommonControls.createComposite(insertArea,3,true);
		// Spans all three columns so it sits alone on its row, above the specified-position radio
		// and its entry field.
		lastPositionRadio = CommonControls.createRadioButton(positionalArea, S_LAST_POSITION_RADIO_NAME,3);
		lastPositionRadio.setSelection(true);
		lastPositionRadio.addListener(SWT.Selection, this);
		specifiedPositionRadio = CommonControls.createRadioButton(positionalArea, S_POSITION_PROMPT);
		specifiedPositionRadio.addListener(SWT.Selection, this);
		// The position field only matters when the specified-position radio is selected; its
		// modify listener revalidates on each keystroke.
		positionEntry = CommonControls.createTextField(positionalArea, 2);
		positionEntry.addModifyListener(this);

		insertPositionalValueLabel = CommonControls.createLabel(positionalArea, S_POSITON_VALUE_PROMPT);
		positionalValueEntry = CommonControls.createTextField(positionalArea,1);
		positionalValueEntry.addModifyListener(this);
		insertPositionalValueVariable =
		CommonControls
		  			   			.createPushButton(positionalArea,
		  			   					ExpressionDataManager.S_INSERT_MATCHED_VALUE_BUTTON_TEXT);
		insertPositionalValueVariable.addListener(SWT.Selection, this);
		
		keywordRadioButton = CommonControls.createRadioButton(insertArea, S_KEYWORD_RADIO_BUTTON);
		keywordRadioButton.setSelection(false);
		keywordRadioButton.addListener(SWT.Selection, this);
		Composite keywordArea = CommonControls.createComposite(insertArea,3,true);
		insertKeywordNameLabel = CommonControls.createLabel(keywordArea, S_KEYWORD_NAME_PROMPT);
		keywordNameEntry = CommonControls.createTextField(keywordArea,1);
		keywordNameEntry.addModifyListener(this);
		insertKeywordNameVariable =
		CommonControls.createPushButton(keywordArea,
				ExpressionDataManager.S_INSERT_MATCHED_VALUE_BUTTON_TEXT);
		insertKeywordNameVariable.addListener(SWT.Selection, this);
		
		insertKeywordValueLabel = CommonControls.createLabel(keywordArea, S_KEYWORD_VALUE_PROMPT);
		KeywordValueEntry = CommonControls.createTextField(keywordArea,1);
		KeywordValueEntry.addModifyListener(this);
		insertKeywordValueVariable =
		CommonControls.createPushButton(keywordArea,
				ExpressionDataManager.S_INSERT_MATCHED_VALUE_BUTTON_TEXT);
		insertKeywordValueVariable.addListener(SWT.Selection, this);
		
		 // Set once here; validatePage later overwrites it with an error or restores it.
		 this.setMessage(S_GENERAL_INSTRUCTION);
		
		//the replace section is selected initially, so the insert section starts disabled
		updateInsertSectionControls(false);
		
		// Attaches context-sensitive help to the dialog shell using the resource key resolved by
		// SourceScanF1HelpConstants.
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(this.getShell(),SourceScanF1HelpConstants.getHelpResourceString("addReplaceOp"));	//$NON-NLS-1$
		
		// if it's editing....
		if(operandToEdit != null) {
			// Runs last so every widget it sets and enables already exists and the default
			// enablement applied above can be overridden.
			initializeValues();
		}
				
		// apply the current dialog font
		Dialog.applyDialogFont(main);
		
		return main;
	}
    
   
	protected Control createContents(Composite parent) {
      // In JFace, the dialog area is built inside super.createContents before the button bar, so
      // OK only exists after this call returns.
      Control result = super.createContents(parent);

      // OK starts disabled until the input is valid
      Button okButton = getButton(Dialog.OK);
      // OK is forced off after creation, even in edit mode; it is turned back on only when a later
      // event or text change makes validatePage find no error.
      if (okButton != null && okButton.isEnabled()) {
         okButton.setEnabled(false);
      } // end if
      
      return result;
	} // end createContents(Composite)
	
	/**
	 * Copies operandToEdit into the widgets, setting radio selection and enablement directly
	 * rather than through handleEvent.
	 */
	private void initializeValues() {
		
		// see which is chosen replace or insert?
		this.insertRadioButton.setEnabled(true);
		this.replaceRadioButton.setEnabled(true);		
		
		// An insert fix fills the insert section; anything else is treated as a replace fix and
		// fills the replace section.
		if(operandToEdit != null && operandToEdit.isInsertParameterFix()) {		
		 this.updateInsertSectionControls(true);
		 this.updateReplaceSectionControls(false);
		 
		 insertRadioButton.setSelection(true);
		 replaceRadioButton.setSelection(false);
		 
		 this.positionalRadioButton.setEnabled(true);
		 this.keywordRadioButton.setEnabled(true);
	     		
	     // The new operand's criteria type decides which sub-section is filled; if it is neither
	     // positional nor keyword, only the insert radio state is set.
	     HLASMOperandMatchCriteria matchCriteria = operandToEdit.getNewOperandMatchCriteria();
	     if (matchCriteria != null  && matchCriteria instanceof PositionalParameterMatchCriteria) {
	        this.positionalRadioButton.setSelection(true);
	        this.keywordRadioButton.setSelection(false);
	        // init the button enablement
	        this.insertKeywordNameVariable.setEnabled(false);
	        this.insertKeywordValueVariable.setEnabled(false);
	        this.keywordNameEntry.setEnabled(false);
	        this.KeywordValueEntry.setEnabled(false);
	        
	        PositionalParameterMatchCriteria posMatchCriteria = (PositionalParameterMatchCriteria)matchCriteria;
	        int position = posMatchCriteria.getPosition();
	        // A position of -1 is the flag okPressed writes for "last", so it maps back to the
	        // last-position radio; for example position 3 selects the specified radio and puts "3"
	        // in the entry.
	        if (position == -1) {
	    		lastPositionRadio.setSelection(true);
	     		this.specifiedPositionRadio.setSelection(false);
	     		this.positionEntry.setEnabled(false);	        	
	        } else {
	            lastPositionRadio.setSelection(false);
		     	  this.specifiedPositionRadio.setSelection(true);
		     	  this.positionEntry.setEnabled(true);
		     	  this.positionEntry.setText("" + position); //$NON-NLS-1$
	        }
			// A positional without a value leaves the value field empty, which validation then
			// reports as missing.
			String value = ""; //$NON-NLS-1$
			if (posMatchCriteria.getValue() != null) {
				value = posMatchCriteria.getValue().getPattern();
			}
		     this.positionalValueEntry.setEnabled(true);
		     this.insertPositionalValueVariable.setEnabled(true);		     	 
		     this.positionalValueEntry.setText(value);	        
		     	         	
	     } else if (matchCriteria != null && matchCriteria instanceof KeywordMatchCriteria) {
	     	 this.positionalRadioButton.setSelection(false);
	     	 this.keywordRadioButton.setSelection(true);
	     	 // Disables the positional controls one by one, since updateInsertSectionControls
	     	 // above ran before the radio selection changed to keyword.
	     	 this.lastPositionRadio.setEnabled(false);
	     	 this.specifiedPositionRadio.setEnabled(false);
	     	 this.positionEntry.setEnabled(false);
	     	 this.insertPositionalValueVariable.setEnabled(false);
	     	 this.positionalValueEntry.setEnabled(false);
	     	 this.insertKeywordNameVariable.setEnabled(true);
	     	 this.insertKeywordValueVariable.setEnabled(true);
	     	 this.keywordNameEntry.setEnabled(true);
	     	 this.KeywordValueEntry.setEnabled(true);
			 KeywordMatchCriteria kwdMatchCriteria = (KeywordMatchCriteria) matchCriteria;
			 // Name and value are copied only when non-null, leaving the text fields empty
			 // otherwise.
			 if (kwdMatchCriteria.getKeyword() != null) {
		    	 		this.keywordNameEntry.setText(kwdMatchCriteria.getKeyword());
		    }
			 if (kwdMatchCriteria.getValue() != null) {
		    	 		this.KeywordValueEntry.setText(kwdMatchCriteria.getValue());
			 }
	     }
		} else {
		    this.updateInsertSectionControls(false);
		    this.updateReplaceSectionControls(true);
		    insertRadioButton.setSelection(false);
		    replaceRadioButton.setSelection(true);
		    
		    this.positionalRadioButton.setEnabled(false);
		    this.keywordRadioButton.setEnabled(false);  

			// The operand being edited is read from the fix so it can be offered in the combo
			// alongside the unreplaced operands.
			HLASMOperandMatchCriteria matchCriteria = this.operandToEdit.getOperandMatchCriteria();
		    
			// is it even set ??
			if (matchCriteria != null) {
		    		// have to use this member as that's the one actually looked at in the 'save' code
		    		if(this.currentOperandList != null && this.operandSelectionList != null) {
		    		  // Appended at the end so its combo index matches its list index; selecting
		    		  // the last item makes it the current choice for validation and okPressed.
		    		  this.currentOperandList.add(matchCriteria);
		    		  this.operandSelectionList.add(matchCriteria.getGeneralDisplayString());
		    		  this.operandSelectionList.select(this.operandSelectionList.getItemCount() - 1);		    		  
		    		}
		    		
		    		if (operandToEdit.getRawReplacementValue() != null) {
		    			this.replacementStringEntry.setText(operandToEdit.getRawReplacementValue());  
		    		}
			}			   	 

	     	    // Builds fixedOperand from the prefilled values so getDefinedOperandFix already
	     	    // has a fix matching the edit before OK is pressed; if no operand is selected it
	     	    // stays unset.
	     	    String replacementString = replacementStringEntry.getText();
			     Object operand = getSelectedMatchedOperand();
				 if (operand instanceof PositionalParameterMatchCriteria) {
				 fixedOperand = new HLASMOperandFixInformation((PositionalParameterMatchCriteria)operand, replacementString);	
				 } else if (operand instanceof KeywordMatchCriteria) {
				 fixedOperand = new HLASMOperandFixInformation((KeywordMatchCriteria)operand, replacementString);
				} 		    
		} 

	     // Shows an error for incomplete prefilled values; the OK button does not exist yet at
	     // this point, so only the message changes.
	     validatePage();
	}

  

	/**
	 * Builds the operand fix from the current selections when OK is pressed
	 */
	protected void okPressed()
	{
		// Only the section chosen by the top radio is read; values typed into the disabled section
		// are ignored.
		if (insertRadioButton.getSelection())
		{
			if (positionalRadioButton.getSelection())
			{
				// The typed position is read first and overwritten with "-1" when last position is
				// chosen, so text left in the disabled field has no effect.
				String position = positionEntry.getText();
				ExpressionSupportingString value;
				value = new ExpressionSupportingString(positionalValueEntry.getText(),true,true);
				// For example, last position with value X gives criteria ("-1", X), while
				// specified position "2" gives ("2", X).
				if (lastPositionRadio.getSelection())
				{
					//special flag of -1 for last.
					position = "-1"; //$NON-NLS-1$
				}
				PositionalParameterMatchCriteria newPositional = new PositionalParameterMatchCriteria(position, value);
				 
				fixedOperand = new HLASMOperandFixInformation(newPositional);
			}

			else
			{
					
				// Both keyword parts are wrapped the same way; the value may be empty because
				// validation only requires a name.
				ExpressionSupportingString keywordName = new ExpressionSupportingString(keywordNameEntry.getText(),true,true);
				ExpressionSupportingString keywordValue = new ExpressionSupportingString(KeywordValueEntry.getText(),true,true);
				KeywordMatchCriteria newKeyword = new KeywordMatchCriteria(keywordName, keywordValue);
				
				fixedOperand = new HLASMOperandFixInformation(newKeyword);
			}
		}
		else
		{
			//replace
		      String replacementString = replacementStringEntry.getText();
		     // validatePage enables OK in replace mode only when getSelectedMatchedOperand finds a
		     // selection, so the combo index here addresses an entry of currentOperandList.
		     Object operand = currentOperandList.elementAt(operandSelectionList.getSelectionIndex());
			 if (operand instanceof PositionalParameterMatchCriteria)
			 {
				 fixedOperand = new HLASMOperandFixInformation((PositionalParameterMatchCriteria)operand, replacementString);
				 
			 }
			 else if (operand instanceof KeywordMatchCriteria)
			 {
				fixedOperand = new HLASMOperandFixInformation((KeywordMatchCriteria)operand, replacementString);
			}
		}
		// Called after fixedOperand is set; JFace then sets the OK return code and closes the
		// dialog.
		super.okPressed();
	}

	/**
	 * Returns the matched operand currently selected for replacement
	 * 
	 * @return the selected operand, or null if none is selected
	 */
   private HLASMOperandMatchCriteria getSelectedMatchedOperand() {
		// Returns null both when nothing is selected (index -1) and when the index falls outside
		// currentOperandList, which getCurrentErrorMessage reports as no operand selected.
		HLASMOperandMatchCriteria matchedOperand = null;
		int selectionIndex = operandSelectionList.getSelectionIndex();
		if (selectionIndex >= 0 && selectionIndex < currentOperandList.size()) {
			matchedOperand = currentOperandList
					.elementAt(selectionIndex);
		}
		return matchedOperand;
	}
	
	/**
	 * Fills the combo in the same order as currentOperandList, so a combo index can be used
	 * directly as a list index.
	 */
	private void populateOperandList()
	{
		currentOperandList = getUnreplacedReplaceableOperandList();
		
		// The list only ever holds positional or keyword criteria, so every element adds exactly
		// one combo entry and indices stay aligned.
		for (int i=0; i < currentOperandList.size(); i++) {
			if (currentOperandList.elementAt(i) instanceof PositionalParameterMatchCriteria) {
				PositionalParameterMatchCriteria nextPositional =
					(PositionalParameterMatchCriteria) currentOperandList.elementAt(i);
				operandSelectionList.add(nextPositional.getGeneralDisplayString());
			} else if (currentOperandList.elementAt(i) instanceof KeywordMatchCriteria) {
				KeywordMatchCriteria nextKeyword = (KeywordMatchCriteria) currentOperandList.elementAt(i);
				operandSelectionList.add(nextKeyword.getGeneralDisplayString());
			}
		}	
		
	}
	
	//returns the usable operands that are not already replaced by one of the existing fixes
	private Vector<HLASMOperandMatchCriteria> getUnreplacedReplaceableOperandList() {
		// Positionals are added before keywords; for example positionals P1, P2 and keyword K1,
		// with an existing fix replacing P2, give the list P1, K1.
		Vector<HLASMOperandMatchCriteria> availableOperands = new Vector<HLASMOperandMatchCriteria>();
		for (int i=0; i < positionals.length; i++) {
			// Operands flagged as invalid when matched are never offered, since there would be
			// nothing valid to replace.
			if (!positionals[i].isInvalidWhenMatched()) {		//must be a usable operand
				boolean available = true;
				// The loop condition also guards a null alreadyFixed, in which case every usable
				// operand stays available.
				for (int j=0; alreadyFixed != null && j < alreadyFixed.length; j++) {
					if (alreadyFixed[j].isReplacementFor(positionals[i])) {
						available = false;
						break;
					}
				}
				if (available) {
					availableOperands.addElement(positionals[i]);
				}
			}
		}
		// Same filter as for positionals, applied to the keyword operands.
		for (int i=0; i < keywords.length; i++) {
			if (!keywords[i].isInvalidWhenMatched()) {		//must be a usable operand
				boolean available = true;
				for (int j=0; alreadyFixed != null && j < alreadyFixed.length; j++) {
					if (alreadyFixed[j].isReplacementFor(keywords[i])) {
						available = false;
						break;
					}
				}
				if (available) {
					availableOperands.addElement(keywords[i]);
				}
			}
		}
		return availableOperands;		
	}
    
	/**
	 * Handle events as they occur
	 * 
	 * @param   event   event to handle
	 */
	public void handleEvent(Event event) {

		// Events without a widget skip the dispatch but still reach the final validation.
		if (null != event && null != event.widget)
		{ 
			if (event.widget.equals(insertVariableButton))
			{
				variables.handleInsertVariableValue(replacementStringEntry, S_REPLACEMENT_STRING_PROMPT);
			}
			else if (event.widget.equals(replaceRadioButton) || event.widget.equals(insertRadioButton))
			{
				// Both radios send Selection when one is clicked (one losing, one gaining
				// selection); reading the insert radio's current state gives the same result for
				// either event.
				boolean insertSelection = insertRadioButton.getSelection();
				updateReplaceSectionControls(!insertSelection);
				updateInsertSectionControls(insertSelection);
			}
			else if (event.widget.equals(positionalRadioButton) || event.widget.equals(keywordRadioButton))
			{
				// The positional and keyword sub-sections are set to opposite states, so only one
				// set of insert fields is editable.
				boolean positionalSelection = positionalRadioButton.getSelection();
				updateInsertPositionalControls(positionalSelection);
				updateInsertKeywordControls(!positionalSelection);
			}
			else if (event.widget.equals(lastPositionRadio) || event.widget.equals(specifiedPositionRadio))
			{
				// Only the position entry depends on this choice; the positional value field stays
				// enabled either way.
				boolean specifiPositionSelection = specifiedPositionRadio.getSelection();
				updateSpecifiedPositionControls(specifiPositionSelection);
			}
			else if (event.widget.equals(insertKeywordNameVariable))
			{
				variables.handleInsertVariableValue(keywordNameEntry, S_KEYWORD_NAME_PROMPT);
			}
			else if (event.widget.equals(insertKeywordValueVariable))
			{
				variables.handleInsertVariableValue(KeywordValueEntry, S_KEYWORD_VALUE_PROMPT);
			}
			else if (event.widget.equals(insertPositionalValueVariable))
			{
				variables.handleInsertVariableValue(positionalValueEntry, S_POSITON_VALUE_PROMPT);
			}
								
		}
		//indicate whether page is complete or not
		validatePage();
	}

	
	/**
	 * Single place that syncs the title-area message and the OK button with the current input.
	 */
	private void validatePage() {
		// The error message is rebuilt from the widgets on every call, so a previous error
		// disappears as soon as the input is corrected.
		SystemMessagePackage errorMsg = getCurrentErrorMessage();
		if (errorMsg != null) {
			errorMsg.displayInTitleAreaDialog(this);
		} else {
			setMessage(S_GENERAL_INSTRUCTION);
		}
		// The null check covers calls made while the dialog area is still being built, before the
		// button bar exists.
		if (getButton(Dialog.OK) != null) {
			getButton(Dialog.OK).setEnabled(errorMsg == null);
		}
	}

	/**
	 * Checks run in a fixed order and the first failure wins; in insert mode with the keyword
	 * radio selected, only a blank name is an error, so an empty keyword value passes.
	 */
	private SystemMessagePackage getCurrentErrorMessage() {
		SystemMessagePackage errorMsg = null;
		// In replace mode the only requirement is a selected operand; an empty replacement string
		// is accepted.
		if (replaceRadioButton.getSelection()) {
			if (getSelectedMatchedOperand() == null) {
				errorMsg =
					new SystemMessagePackage(SM_NO_MATCHED_OPERAND_SELECTED, null);
				errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
			}
		} else 	if (insertRadioButton.getSelection()) {
			if (positionalRadioButton.getSelection()) { 
				if (specifiedPositionRadio.getSelection()) {
					String sPositionText = positionEntry.getText();
					if (sPositionText == null || sPositionText.length() <= 0) {
						errorMsg = new SystemMessagePackage(SM_POSITION_NUMBER_MISSING,null);
						errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);	
					} else {
						boolean validPosition = false;
						try {
							// Only positive integers pass: "3" is valid, while "0", "-1" or "abc"
							// (NumberFormatException) all lead to the invalid-number message with
							// the typed text as its substitution.
							int value = Integer.parseInt(sPositionText);
							if (value > 0) {
								validPosition = true;
							} 
						} catch (NumberFormatException e) {
						}
						
						// An invalid number uses PROACTIVE_ERROR, while the missing-field messages
						// use PASSIVE_ERROR.
						if (!validPosition) {
							errorMsg = new SystemMessagePackage(SM_INVALID_POSITON_NUMBER, new String[] { sPositionText });
							errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
						} 

						
					}
				}
				// The value is checked only when the position is fine or last position is
				// selected, so a bad position is reported before a missing value.
				if (errorMsg == null) {
					String value = positionalValueEntry.getText();
					if (value == null || value.trim().length() == 0 ) {
						errorMsg = new SystemMessagePackage(SM_POSITON_VALUE_MISSING,null);
						errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);	
					}
				}
			} else if (keywordRadioButton.getSelection()) {
				// A name of only spaces counts as missing because it is trimmed before the length
				// test.
				String keywordName = keywordNameEntry.getText();
				if (keywordName == null || keywordName.trim().length() == 0 ) {
					errorMsg = new SystemMessagePackage(SM_KEYWORD_NAME_MISSING,null);
					errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);						
				}
			}
			
		} 
		return errorMsg;
	}


	/**
	 * Used both directly by handleEvent and by updateInsertPositionalControls, which passes false
	 * whenever the positional sub-section is off.
	 */
	private void updateSpecifiedPositionControls(boolean specifiedPositionSelection)
	{
	 positionEntry.setEnabled(specifiedPositionSelection);
		
	}
	/**
	 * Enables or disables the keyword labels, fields and insert buttons together; the keyword
	 * radio itself is handled by updateInsertSectionControls.
	 */
	private void updateInsertKeywordControls(boolean keywordSelection)
	{
		insertKeywordNameLabel.setEnabled(keywordSelection);
		keywordNameEntry.setEnabled(keywordSelection);
		insertKeywordValueLabel.setEnabled(keywordSelection);
		KeywordValueEntry.setEnabled(keywordSelection);
		insertKeywordNameVariable.setEnabled(keywordSelection);
		insertKeywordValueVariable.setEnabled(keywordSelection);		
	}
	/**
	 * The position entry is enabled only when the positional sub-section is on and specified
	 * position is selected, so turning the sub-section back on does not unlock the entry while
	 * last position is chosen.
	 */
	private void updateInsertPositionalControls(boolean positionalSelection)
	{
		specifiedPositionRadio.setEnabled(positionalSelection);
		positionalValueEntry.setEnabled(positionalSelection);
		lastPositionRadio.setEnabled(positionalSelection);
		insertPositionalValueVariable.setEnabled(positionalSelection);
		updateSpecifiedPositionControls(positionalSelection && specifiedPositionRadio.getSelection());
	}
	/**
	 * Each sub-section gets true only when insert is on and its own radio is selected, so at most
	 * one of them is editable.
	 */
	private void updateInsertSectionControls(boolean insertSelection)
	{
		positionalRadioButton.setEnabled(insertSelection);
		keywordRadioButton.setEnabled(insertSelection);
		
		// The sub-radio selections are kept when the section is disabled, so re-enabling insert
		// restores the previous sub-section.
		updateInsertKeywordControls(insertSelection && keywordRadioButton.getSelection());
		updateInsertPositionalControls(insertSelection && positionalRadioButton.getSelection());
	}
	/**
	 * Only the input controls change; the replace labels and note stay enabled.
	 */
	private void updateReplaceSectionControls(boolean replaceSelection)
	{
		operandSelectionList.setEnabled(replaceSelection);
		replacementStringEntry.setEnabled(replaceSelection);
		insertVariableButton.setEnabled(replaceSelection);
	}
	
	/**
	 * Returns the fix built in okPressed; it stays null if OK was never pressed, except in
	 * replace-edit mode, where initializeValues has already set it.
	 */
	public HLASMOperandFixInformation getDefinedOperandFix()
	{
		return fixedOperand;
	}
	/**
	 * Shared by every text field, so each keystroke in any of them re-runs validation.
	 */
	public void modifyText(ModifyEvent arg0)
	{
		validatePage();
		
	}

}
