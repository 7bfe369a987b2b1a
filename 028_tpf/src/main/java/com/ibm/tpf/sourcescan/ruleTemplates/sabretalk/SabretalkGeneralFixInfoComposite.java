/*
 * Collects the fix description and replacement text for a SABRETalk search-and-replace fix, either
 * in editable SWT fields or in a read-only view. The constructor copies any existing fix values,
 * so the getters and isTemplateComplete work even when createControls is never called.
 * createControls builds the fields, fills them through initialize and then validates. Every text
 * change or insert-button press stores both field values, recomputes the message and completeness,
 * passes them to the optional change listener and re-enables or disables the insert buttons.
 * setEditable must be called before createControls to take effect.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.sabretalk;

import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;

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
 * Fix information collection for search and replace template.
 */
public class SabretalkGeneralFixInfoComposite implements ITemplateInformationCollector,
		ModifyListener, Listener {

	/**
	 * Message reported when the fix description is filled in; it is looked up once, when the class
	 * loads.
	 */
	private static final SystemMessage SM_GENERAL_TEMPLATE_INFORMATION_MSG =
			SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1239"); //$NON-NLS-1$
	private static final SystemMessage SM_FIX_DESCRIPTION_MISSING =
			SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1204"); //$NON-NLS-1$

	/**
	 * Variable manager shared with the detection side; when it is null, updateButtonStatus keeps
	 * both insert buttons disabled.
	 */
	private ExpressionDataManager variables = null;

	private SabretalkGeneralFixInfo existingFixInfo = null;
	private ITemplateChangeListener listener = null;
	private Text fixDescriptionEntry;
	private Button insertFixVariableButton;
	private Text replacementTextEntry;
	private Button insertVariableButton;
	private boolean preventEdit = false;

	/**
	 * Current field values, kept in step with the text fields by modifyText; before any controls
	 * exist they hold the values copied from the existing fix info.
	 */
	private String replacementText = null;
	private String fixDescription = null;

	public SabretalkGeneralFixInfoComposite(ExpressionDataManager variables,
			                                   SabretalkGeneralFixInfo existingFixInfo, ITemplateChangeListener listener) {
		this.variables = variables;
		this.listener = listener;

		// With no existing fix both values stay null, so getCurrentErrorMessage reports the
		// missing description.
		if (existingFixInfo != null) {
			this.existingFixInfo = existingFixInfo;

			replacementText = existingFixInfo.getReplacementText();
			fixDescription = existingFixInfo.getUnresolvedFixDescription();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#createControls
	 *                (org.eclipse.swt.widgets.Composite)
	 */
	public void createControls(Composite parent) {

		// Three columns give each row a label, a text field and an insert button.
		Composite main = CommonControls.createComposite(parent, 3);
		
		CommonControls.createLabel(main, "Fix description: ");
		fixDescriptionEntry = CommonControls.createTextField(main, 1);
		insertFixVariableButton = CommonControls.createPushButton(main, ExpressionDataManager.S_INSERT_MATCHED_VALUE_BUTTON_TEXT);
		
		CommonControls.createLabel(main, "Replacement text: ");
		replacementTextEntry = CommonControls.createTextField(main, 1);
		insertVariableButton = CommonControls.createPushButton(main, ExpressionDataManager.S_INSERT_MATCHED_VALUE_BUTTON_TEXT);

		// Listeners are added before initialize, so the setText calls there fire modifyText and
		// revalidate the page.
		replacementTextEntry.addModifyListener(this);
		insertVariableButton.addListener(SWT.Selection, this);

		fixDescriptionEntry.addModifyListener(this);
		insertFixVariableButton.addListener(SWT.Selection, this);

		initialize();

		// preventEdit is applied to the text entries only here, so setEditable has to be called
		// before createControls to have any effect.
		if (preventEdit) {
			replacementTextEntry.setEnabled(false);
			fixDescriptionEntry.setEnabled(false);
		}

		validatePage();
	}

	private void initialize() {
		if (existingFixInfo != null) {
			if (existingFixInfo.getReplacementText() != null) {
				replacementText = existingFixInfo.getReplacementText();
				// setText fires modifyText, which re-reads both fields; the description field is
				// still empty at this point, so fixDescription is briefly empty until the next
				// step sets it.
				replacementTextEntry.setText(replacementText);
			}
			if (existingFixInfo.getUnresolvedFixDescription() != null) {
				fixDescription = existingFixInfo.getUnresolvedFixDescription();
				fixDescriptionEntry.setText(fixDescription);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#setEditable(boolean)
	 */
	public void setEditable(boolean editable) {
		// The text entries and insert buttons are disabled if this is called before createControls.
		preventEdit = !editable;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#getDefinedVariableList()
	 */
	@Override
	public ExpressionDataManager getDefinedVariableList() {
		return variables;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#
	 *             isTemplateComplete()
	 */
	@Override
	public boolean isTemplateComplete() {
		// The template is complete exactly when the only check, a non-blank fix description,
		// passes; the replacement text may be empty or null.
		if (getCurrentErrorMessage() == null) {
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector#
	 *                getCurrentMessage()
	 */
	@Override
	public SystemMessagePackage getCurrentMessage() {
		// Uses the same precedence as validatePage: a missing-description error wins over the
		// general information message.
		SystemMessagePackage currentMessage = getCurrentErrorMessage();
		if (currentMessage == null) {
			currentMessage = getGeneralInfoMessage();
		}
		return currentMessage;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	@Override
	public void modifyText(ModifyEvent modifyEvent) {
		// Both fields are re-read whichever one changed, so the stored pair always matches what is
		// shown.
		replacementText = replacementTextEntry.getText();
		fixDescription = fixDescriptionEntry.getText();
		
		validatePage();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event) {

		if (event != null && event.widget != null) {
			// Each button targets its own field: the replacement field uses
			// handleInsertVariableValue and the description field uses
			// handleInsertExpressionVariable.
			if (event.widget.equals(insertVariableButton)) {

				variables.handleInsertVariableValue(replacementTextEntry,
						"Replacement fix: ");
			}

			else if (event.widget.equals(insertFixVariableButton)) {

				variables.handleInsertExpressionVariable(fixDescriptionEntry,
						"Fix description: ");
			}
		}

		// Revalidates after any event, including events from other widgets.
		validatePage();
	}

	private void validatePage() {
		SystemMessagePackage errorMsg = getCurrentErrorMessage();

		// Example: a description of three spaces trims to length zero, so the error is sent with
		// templateComplete false; any non-blank text sends the general message with true.
		boolean templateComplete = errorMsg == null;
		if (errorMsg == null) {
			errorMsg = getGeneralInfoMessage();
		}

		if (listener != null) {
			listener.templateChanged(errorMsg, templateComplete);
		}

		updateButtonStatus();
	}

	private SystemMessagePackage getGeneralInfoMessage() {

		SystemMessagePackage generalInfo =
				new SystemMessagePackage(SM_GENERAL_TEMPLATE_INFORMATION_MSG, null);
		generalInfo.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);

		return generalInfo;
	}

	private SystemMessagePackage getCurrentErrorMessage() {

		SystemMessagePackage errorMsg = null;

		// Null covers a composite built without existing fix info, before anything has been typed.
		if (fixDescription == null || fixDescription.trim().length() == 0) {
			errorMsg = new SystemMessagePackage(SM_FIX_DESCRIPTION_MISSING, null);
			errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		}

		return errorMsg;
	}

	/**
	 * Only called from validatePage, which runs after createControls has built the buttons.
	 */
	private void updateButtonStatus() {
		// Both insert buttons depend on having a variable manager and on the fields being editable.
		boolean canInsert = variables != null && !preventEdit;
		insertVariableButton.setEnabled(canInsert);
		insertFixVariableButton.setEnabled(canInsert);
	}

	/**
	 * @return the replacementText
	 */
	public String getReplacementText() {
		return replacementText;
	}

	/**
	 * @return the fixDescription
	 */
	public String getFixDescription() {
		return fixDescription;
	}
}
