/*
 * Fix that records an inline text replacement on each marker the rule produces. For every match,
 * setFixInformation resolves the description and the replacement text against the rule's
 * variables. It then stores them on the marker as a persistable string, keyed by the
 * inline-replace resolution class name. The other methods build read-only, editable or widget-less
 * collectors around this fix.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.lpex.hlasm.AsmUtil;
import com.ibm.tpf.sourcescan.composites.CollectCPPReplaceFixInfoComposite;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPFileNode;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import org.eclipse.swt.widgets.Composite;

public class CPPReplaceTextFixImplemenation extends CPPGeneralFixImplemenation {
	
	/**
	 * Held unresolved; escape removal and variable substitution happen per marker in
	 * setFixInformation.
	 */
	private String replacementText;
	
	public CPPReplaceTextFixImplemenation(String fixDescription, String replacementText) {
		super(fixDescription);
		this.replacementText = replacementText;
	}
	
	public String getReplacementText() {
		return replacementText;
	}

	/**
	 * Does nothing for a null marker. Without variables, the raw description is used as is.
	 */
	public void setFixInformation(MarkerInformation result, ExpressionDataManager variables, CPPFileNode parentFile) {
		if (result != null) {
			String resolvedDescription = getUnresolvedFixDescription();
			if (variables != null && getUnresolvedFixDescription() != null) {
				resolvedDescription = variables.getResolvedString(getUnresolvedFixDescription());
			}
			
			// Escapes are removed before variables are resolved, so captured variable values are
			// inserted without escape processing.
			String resolvedReplacementText = AsmUtil.removeEscapeCharacters(replacementText);
			if (variables != null && replacementText != null) {
				resolvedReplacementText = variables.getResolvedString(resolvedReplacementText);
			}
			
			InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(resolvedDescription, resolvedReplacementText);
			// The key is the resolution class name, which lets the handler applying the fix be
			// matched to the stored string.
			result.setFixInformation(InlineReplaceResolultion.class.getName(), fixInfo.getPersistableString());
		}				
	}

	/**
	 * The rule implementation's getAssociatedFixTemplate returns this value to link the fix back
	 * to its template.
	 */
	public Class getFixTemplateCreationClass() {
		return CPPReplaceMatchedTextFixTemplate.class;
	}

	/**
	 * Read-only display with no listener, used when showing a rule's fix properties.
	 */
	public void createFixPropertiesControls(Composite parent, ExpressionDataManager variables) {
		CollectCPPReplaceFixInfoComposite replaceComp = 
			new CollectCPPReplaceFixInfoComposite(variables, this, null);
		
		replaceComp.setEditable(false);
		replaceComp.createControls(parent);							
	}

	public ITemplateInformationCollector createEditControls(Composite parent, ExpressionDataManager variables, ITemplateChangeListener parentListener) {
		CollectCPPReplaceFixInfoComposite collectReplaceComp = new CollectCPPReplaceFixInfoComposite(variables, this, parentListener);
		collectReplaceComp.createControls(parent);
		return collectReplaceComp;
	}

	/**
	 * No widgets are created; the collector only carries this fix and the variables.
	 */
	public ITemplateInformationCollector getPrepopulatedCollectionInformation(ExpressionDataManager variables) {
		return new CollectCPPReplaceFixInfoComposite(variables, this, null);
	}
}
