package com.ibm.tpf.ztpf.sourcescan.properties;

import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.migration.wizards.IVariableCompositeHandler;
import com.ibm.tpf.ztpf.migration.wizards.RuleAdditionalDetailsComposite;
import com.ibm.tpf.ztpf.sourcescan.dialogs.DialogResources;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.extensions.SourceScanExtensionUtility;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.RuleReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.TemplateRuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.util.DetectionTemplateCollectorPair;
import com.ibm.tpf.ztpf.sourcescan.util.LanguageExtensionManager;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Properties page for a templated rule's additional details. It receives validation callbacks from
 * its composite and forwards widget events to it.
 */
public class RuleAdditionalDetailsPropertiesPage extends PropertyPage implements
		IVariableCompositeHandler, Listener {

	public static final String S_GENERAL_TEXT = DialogResources
			.getString("EditTemplateRuleDialog.generalInstruction");

	RuleAdditionalDetailsComposite optionalDetailsComposite;
	
	DetectionTemplateCollectorPair currentDetectionInfo;
	
	/**
	 * These lists start empty and non-null, so the composite gets empty lists when the rule has
	 * none.
	 */
	private Vector<RuleReferenceModelObject> currentMoreGeneralList = new Vector<RuleReferenceModelObject>();

	private Vector<RuleReferenceModelObject> currentMoreSpecificList = new Vector<RuleReferenceModelObject>();
	
	/**
	 * the current language specific detection templates
	 */
	IRuleTemplate[] languageSpecificTemplates;
	
	/**
	 * the current fix templates that are associated with the selected rule and detection template
	 */
	IFixTemplate[] currentAvailableFixes = null;
	
	/**
	 * the language profile currently being used by the page
	 */
	ILanguageExtension languageProfile;
	
	@Override
	protected Control createContents(Composite parent) {

		Composite main = CommonControls.createComposite(parent);

		RuleModelObject tmpRule = getSelectedRule();
		
		TemplateRuleModelObject rule = null;
		
		// Only templated rules get a composite. Any other selection leaves the page empty.
		if (tmpRule instanceof TemplateRuleModelObject) {
			rule = (TemplateRuleModelObject)tmpRule;
		
			// The wrapped rule must itself be a templated rule, otherwise no composite is created.
			if (rule != null && rule.getRule() != null && rule.getRule() instanceof ITemplatedSourceScanRule) {
				
				ITemplatedSourceScanRule previousData = (ITemplatedSourceScanRule) rule.getRule();
				if (previousData != null) {
					
					// get the detection template associated with this rule
					IRuleTemplate template = null;
					IRuleTemplate[] allDetectionTemplates = SourceScanExtensionUtility
							.getContributedTemplates();
					// The detection template is matched by exact class equality, so a subclass
					// does not match. The first match wins. With no match, currentDetectionInfo
					// stays null and getCurrentVariableList returns null.
					Class templateClass = previousData
							.getAssociatedDetectionTemplate();
					DetectionTemplateCollectorPair initializedTemplate = null;
					for (int i = 0; i < allDetectionTemplates.length; i++) {
						if (allDetectionTemplates[i].getClass().equals(templateClass)) {
							template = allDetectionTemplates[i];
							initializedTemplate = 
								new DetectionTemplateCollectorPair(template, previousData,
										getFixTemplate(template,previousData.getAssociatedFixTemplate()));
							break;
						}
					}
					currentDetectionInfo = initializedTemplate;
										
					// get the language specific templates for the given rule
					languageProfile = LanguageExtensionManager
							.getNamedLanguageExtension(previousData
									.getLanguageType());
					languageSpecificTemplates = SourceScanExtensionUtility
							.getContributedTemplates(languageProfile);
				}
				
				if (rule.getMoreGeneralThanList() != null) {
					// The lists are copied into fresh vectors, so additions or removals made
					// through the composite do not reach the rule's own lists. The element objects
					// are still shared.
					currentMoreGeneralList = new Vector<RuleReferenceModelObject>();
					currentMoreGeneralList.addAll(rule.getMoreGeneralThanList());
				}
				if (rule.getMoreSpecificThanList() != null) {
					currentMoreSpecificList = new Vector<RuleReferenceModelObject>();
					currentMoreSpecificList.addAll(rule.getMoreSpecificThanList());
				}
			
				// create the composite and register for changes to the properties
				optionalDetailsComposite = new RuleAdditionalDetailsComposite(this,
					languageProfile, currentMoreGeneralList, currentMoreSpecificList,
					rule.getID());
			}
			
			// Null whenever the selection was not a templated rule wrapping a templated rule.
			if (optionalDetailsComposite != null) {
				optionalDetailsComposite.createComposite(main);
			}
		}
				
		// By default, Eclipse property pages can contain Restore Defaults and Apply buttons. 
		// This method disables them, but it must be called within the createControl(Composite parent) method of a subclass. 
        noDefaultAndApplyButton();

		Dialog.applyDialogFont(main);

		return main;
	}
	
	private RuleModelObject getSelectedRule() {
		RuleModelObject selectedRule = null;
		Object element = getElement().getAdapter(RuleModelObject.class);
		if(element instanceof RuleModelObject) {
			selectedRule = (RuleModelObject)element;
		}
		return selectedRule;
	}

	/**
	 * field for storing the latest error message to display
	 */
	private SystemMessagePackage currentErrorMsg = null;
	
	/**
	 * Method called when composite calls back to indicate it has been updated
	 */
	@Override
	public void handleCompositeUpdated(SystemMessagePackage errorMessage) {
		// the input is valid if error message is null
		
		currentErrorMsg = errorMessage;
		
		// A null error message means the input is valid, and the general instruction text is
		// shown.
		validatePage();	
	}
	
	/**
	 * Method that will validate the page
	 */
	private void validatePage() {
		SystemMessagePackage errorMsg =
			getCurrentErrorMessage();
		
		if (errorMsg == null) {
			setMessage(S_GENERAL_TEXT);
		}
		else {
			errorMsg.displayInPreferencePage(this);
		}
	}
	
	/**
	 * Get the current error message associated with this dialog
	 * @return the current error message associated with this dialog
	 */
	private SystemMessagePackage getCurrentErrorMessage() {
		
		SystemMessagePackage errorMsg = null;
		if (currentErrorMsg != null) {
			errorMsg = currentErrorMsg;
		}
		return errorMsg;
	}
	
	/**
	 * Get the current variables associated with the detection template that this rule is created from
	 */
	@Override
	public ExpressionDataManager getCurrentVariableList() {
		
		ExpressionDataManager variables = null;
		
		// Null when no detection template matched, or when the collector has no variables. Callers
		// must handle null.
		if (currentDetectionInfo != null && currentDetectionInfo.detectorCollector != null && currentDetectionInfo.detectorCollector.getDefinedVariableList()!=null)
		{
			variables = currentDetectionInfo.detectorCollector.getDefinedVariableList();
		}
		
		
		return variables;
	}
	
	/**
	 * Get the fix template that relates to the given detection template and fix class name
	 * @param detectionTemplate the detection template that is being used
	 * @param fixClassName the class name of the fix template
	 * @return the fix template that relates to the given detection template and fix class name
	 */
	private IFixTemplate getFixTemplate(IRuleTemplate detectionTemplate, Class fixClassName) {
		
		//return variable
		IFixTemplate currentFixTemplate = null;
			
		// obtain the list of all possible fix templates
		IFixTemplate[] fixTemplates = detectionTemplate.getPossibleFixTemplates();
		
		// go through the list of possible fix templates to find the target fix template
		for (int i = 0; fixTemplates != null && i < fixTemplates.length; i++) {
			// There is no break here, so if several fix templates share the class, the last one
			// wins. A null list or no match returns null.
			if (fixTemplates[i].getClass().equals(fixClassName)) {
				// found the target fix template
				currentFixTemplate = fixTemplates[i];
			}
		}
		return currentFixTemplate;
	}
	
	@Override
	public boolean performOk() {

		
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				MessageDialog.openError(Display.getDefault().getActiveShell(), 
						"Do perform OK on rule additional details property page", 
						"Save changed model object...");
			}
		});
		
		return super.performOk();
	}

	public void handleEvent(Event event) {
		// Assumes a composite was created, which is true only for a templated rule selection.
		optionalDetailsComposite.handleEvent(event);
	}
}
