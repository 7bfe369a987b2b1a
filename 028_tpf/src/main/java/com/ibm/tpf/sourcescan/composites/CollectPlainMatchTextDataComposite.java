package com.ibm.tpf.sourcescan.composites;

import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPPlainTextRuleImplementation;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * <p>
 * This class collects information required to insert a plain text pattern matching rule in the
 * editor.
 * </p>
 * 
 */
public class CollectPlainMatchTextDataComposite implements ModifyListener, Listener,
	ITemplateInformationCollector
{
	private static final String S_MATCH_TEXT_PROMPT = CompositeResources
		.getString("CollectPlainMatchTextDataComposite.textStringEntry"); //$NON-NLS-1$
	private static final String S_MATCH_SOURCE_ONLY = CompositeResources
		.getString("CollectPlainMatchTextDataComposite.matchInSourceOnly"); //$NON-NLS-1$

	private static final SystemMessage SM_TEXT_PATTERN_MISSING = SourceScanPlugin.getDefault()
		.getPluginMessage("TPFVAL1244"); //$NON-NLS-1$

	Text textToMatchEntry;
	Button insertVariablesButton;
	Button matchInSourceOnly;

	ITemplateChangeListener changeListener;

	CPPPlainTextRuleImplementation existingRule = null;

	private boolean preventEdit = false;

	/**
	 * This empty manager is used only when no existing rule is supplied. The second constructor
	 * replaces it with the rule's own manager.
	 */
	ExpressionDataManager variables = new ExpressionDataManager();
	ExpressionSupportingString collectedTextStringToMatch = null;
	boolean isMatchInSourceOnly = false;

	/**
	 * <p>
	 * Constructor.
	 * </p>
	 * 
	 * @param parentListener
	 *            a parent dialog that will be notified when changes are made to the template.
	 */
	public CollectPlainMatchTextDataComposite(ITemplateChangeListener parentListener)
	{
		changeListener = parentListener;
	}
	
	/**
	 * <p>
	 * Constructor.
	 * </p>
	 * 
	 * @param parentListener
	 *            a parent dialog that will be notified when changes are made to the template.
	 * @param existingRule
	 *            an existing rule instance. If not null, will be used to populate any
	 *            initial values.
	 */
	public CollectPlainMatchTextDataComposite(ITemplateChangeListener parentListener,
		CPPPlainTextRuleImplementation existingRule)
	{
		this(parentListener);
		if (existingRule != null)
		{
			this.existingRule = existingRule;
			collectedTextStringToMatch = existingRule.getTextMatchPattern();
			// Variables inserted later through the button go into the manager taken from the rule.
			variables = existingRule.getDefinedVariableList();
			isMatchInSourceOnly = existingRule.isMatchingInSourceOnly();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#setEditable(boolean)
	 */
	public void setEditable(boolean editable)
	{
		preventEdit = !editable;
	}
	

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#createControls(org.eclipse.swt.widgets.Composite)
	 */
	public void createControls(Composite parent)
	{
		Composite main = CommonControls.createComposite(parent);

		Composite matchTextEntryArea = CommonControls.createComposite(main, 3);

		CommonControls.createLabel(matchTextEntryArea, S_MATCH_TEXT_PROMPT);
		textToMatchEntry = CommonControls.createTextField(matchTextEntryArea, 1);
		insertVariablesButton = CommonControls.createPushButton(matchTextEntryArea,
				ExpressionDataManager.S_INSERT_EXPRESSION_BUTTON_TEXT);

		CommonControls.createLabel(matchTextEntryArea, ""); //$NON-NLS-1$
		CommonControls.createLabel(matchTextEntryArea,
			ExpressionDataManager.S_NO_EMBEDDED_EXPRESSIONS_SUPPORTED_NOTE, 2);

		CommonControls.createLabel(matchTextEntryArea, ""); //$NON-NLS-1$
		matchInSourceOnly = CommonControls.createCheckbox(matchTextEntryArea, S_MATCH_SOURCE_ONLY, 3);
		
		// The listeners are attached before initializeValues runs. As a result, setText on the
		// field fires modifyText, which replaces the rule's pattern with one rebuilt from the
		// text.
		textToMatchEntry.addModifyListener(this);
		insertVariablesButton.addListener(SWT.Selection, this);
		matchInSourceOnly.addListener(SWT.Selection, this);
		
		if (existingRule != null)
		{
			//synchronize with existing values
			initializeValues();
		}
		
		// Controls are disabled only after they have been filled, so a read-only view still shows
		// the rule's values. setEditable must be called before createControls to take effect.
		if (preventEdit)
		{
			textToMatchEntry.setEnabled(false);
			insertVariablesButton.setEnabled(false);
			matchInSourceOnly.setEnabled(false);
		}
		
		// This reports the initial state, including the "pattern missing" error when the field
		// starts empty.
		validatePage();
	}
	

	private void initializeValues()
	{
		if (existingRule != null)
		{
			collectedTextStringToMatch = existingRule.getTextMatchPattern();
			// If the rule has no pattern, the field is left empty and the page reports the missing
			// pattern.
			if ((collectedTextStringToMatch != null) && (collectedTextStringToMatch.getPattern() != null))
			{
				textToMatchEntry.setText(collectedTextStringToMatch.getPattern());
			}
			
			matchInSourceOnly.setSelection(existingRule.isMatchingInSourceOnly());
			isMatchInSourceOnly = existingRule.isMatchingInSourceOnly();
		}
	}


	public void modifyText(ModifyEvent arg0)
	{
		// Every edit builds a new pattern from the raw field text, with both flags false.
		collectedTextStringToMatch = new ExpressionSupportingString(textToMatchEntry.getText(), false,
			false);
		validatePage();
	}

	public void handleEvent(Event event)
	{
		// A null event or widget skips the widget handling, but the page is still validated below.
		if ((event != null) && (event.widget != null))
		{
			if (event.widget.equals(insertVariablesButton))
			{
				variables.handleInsertExpressionVariable(textToMatchEntry, S_MATCH_TEXT_PROMPT);
			}
			else if (event.widget.equals(matchInSourceOnly))
			{
				// The flag changes only on checkbox selection events or when existing values are
				// loaded.
				isMatchInSourceOnly = matchInSourceOnly.getSelection();
			}
		}

		validatePage();
	}

	/**
	 * <p>
	 * This method is used to examine the state of the templates and determine whether the validation
	 * message for this template should be an error message or just an informational message.
	 * </p>
	 */
	private void validatePage()
	{
		SystemMessagePackage errorMsg = getCurrentErrorMessage();

		if (changeListener != null)
		{
			// Completeness is taken before the error is replaced by the information message, so
			// the flag reflects only real errors.
			boolean complete = (errorMsg == null);
			if (errorMsg == null)
			{
				errorMsg = getGeneralInfoMessage();
			}
			changeListener.templateChanged(errorMsg, complete);
		}
	}
	
	/**
	 * <p>
	 * Helper method that creates the general template information message.
	 * </p>
	 */
	private SystemMessagePackage getGeneralInfoMessage()
	{
		SystemMessagePackage generalInfo = new SystemMessagePackage(SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1257"), null); //$NON-NLS-1$
		generalInfo.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		return generalInfo;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#getCurrentMessage()
	 */
	public SystemMessagePackage getCurrentMessage()
	{
		SystemMessagePackage currentMessage = getCurrentErrorMessage();
		if (currentMessage == null)
		{
			currentMessage = getGeneralInfoMessage();
		}
		
		return (currentMessage);
	}

	/**
	 * <p>
	 * Obtain the current message that is an error message (or null if there is no error message at
	 * present)
	 * </p>
	 */
	private SystemMessagePackage getCurrentErrorMessage()
	{
		SystemMessagePackage errorMsg = null;

		// A null pattern object, a null pattern, or whitespace-only text all count as missing. For
		// example, "   " trims to length 0.
		if ((collectedTextStringToMatch == null) || (collectedTextStringToMatch.getPattern() == null)
			|| (collectedTextStringToMatch.getPattern().trim().length() == 0))
		{
			errorMsg = new SystemMessagePackage(SM_TEXT_PATTERN_MISSING, null);
			errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		}
		return (errorMsg);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#isTemplateComplete()
	 */
	public boolean isTemplateComplete()
	{
		if (getCurrentErrorMessage() != null)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * This returns null if no text was ever entered and no existing rule supplied a pattern.
	 */
	public ExpressionSupportingString getTextPatternToMatch()
	{
		return (collectedTextStringToMatch);
	}
	

	public ExpressionDataManager getDefinedVariableList()
	{
		return (variables);
	}

	public boolean isMatchingInSourceOnly()
	{
		return (isMatchInSourceOnly);
	}
}
