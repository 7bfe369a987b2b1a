package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.sourcescan.composites.CollectCPPConstantRuleDataComposite;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPConstantNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

import org.eclipse.swt.widgets.Composite;

/**
 * Reports every constant node whose name matches the pattern. When a fix is set, it is attached to
 * each marker.
 */
public class CPPConstantRuleImplementation implements ITemplatedSourceScanRule,
		ICPPParserASTGeneralRule, IFixableCPPRule {

	
	/** 
	 * This is the rule's meta-information (description, error type, text to generate for the error, 
	 * error markers items, name etc.)
	 */
	private SourceScanRuleGeneralProperties generalProperties;
	
	/** 
	 * This stores the list of the defined variables (syms) to be used for the rule.<br>
	 * These variables have unique names. They are used, depending on the rule context,
	 * to record regular expression patterns in the detection phase and then (when matching is performed)
	 * they will be used to replace the syms with their content.
	 */
	private ExpressionDataManager variables;
	
	/**
	 * The pattern a found constant must match to be reported
	 */
	private ExpressionSupportingString constantDescription = null;

	/**
	 * The possible fix for the rule
	 */
	private CPPGeneralFixImplemenation fixInfo = null;

	/**
	 * Constructs the rule description
	 * @param constantPattern The pattern for the constants the rule concerns
	 * @param generalProperties the general properties of the rule (same across all templates)
	 * @param definedVariableList The variable definition list
	 */
	public CPPConstantRuleImplementation(
		ExpressionSupportingString constantPattern,
		SourceScanRuleGeneralProperties generalProperties,
		ExpressionDataManager definedVariableList) {
			
			this.constantDescription = constantPattern;
			this.generalProperties = generalProperties;
			this.variables = definedVariableList;
			
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule#checkNode(com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode)
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node) {
		// These stay null when the node is not a matching constant, and the result is then built
		// with null markers.
		MarkerInformation[] markers = null;
		// Only constant nodes are checked. Every other node kind yields no marker.
		if( node  != null && (node instanceof CPPConstantNode)){
			CPPConstantNode constantNode = (CPPConstantNode) node; 
			String constant = constantNode.name;
			if (isConstantMatched(constant)) {
				// Get The Message for the Marker
				String errorMsg = variables.getResolvedString(generalProperties.getErrorMessageGenerationText());
				// Construct the Marker
				MarkerInformation result = new MarkerInformation(constantNode.getParentFilePath(), this, constantNode.getLocation(), errorMsg);
				// The fix data must be attached before the marker is returned, because the marker
				// is not touched again here.
				if( isFixable() ) {
					fixInfo.setFixInformation(result, variables, node.getParentFile());
				}
				markers = new MarkerInformation[] { result };
			}
		}
		return new RuleScanResult(markers);
	}
	/**
	 * 
	 * @param foundConstant the name of the found constant
	 * @return <code>true</code> if the coded constant matches the found one
	 */
	private boolean isConstantMatched(String foundConstant) {
		// With no pattern, every constant matches.
		boolean match = true;
		if (constantDescription != null) {
			match = constantDescription.isMatch(foundConstant, variables);
		}
		return match;
	}
	

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule#createDetectionPropertiesControls(org.eclipse.swt.widgets.Composite)
	 */
	public void createDetectionPropertiesControls(Composite parent) {
		// A null listener and setEditable(false) give a read-only view of this rule's settings.
		CollectCPPConstantRuleDataComposite displayComp = new CollectCPPConstantRuleDataComposite(null,this);
		displayComp.setEditable(false);
		displayComp.createControls(parent);
	}

	/**
	 * Creates the controls displaying the fix, if the rule has one
	 */
	public void createFixPropertiesControls(Composite parent) {
		// A rule without a fix adds no controls.
		if( fixInfo != null ){
			fixInfo.createFixPropertiesControls(parent, getDefinedVariableList());
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule#getAssociatedDetectionTemplate()
	 */
	public Class getAssociatedDetectionTemplate() {
		return CPPConstantRuleTemplate.class;
	}

	/**
	 * @return the fix template class, or null if the rule has no fix
	 */
	public Class getAssociatedFixTemplate() {
		// This is null when no fix is set, matching isFixable.
		Class fixTemplateClass = null;
		if( fixInfo != null ){
			fixTemplateClass = fixInfo.getFixTemplateCreationClass();
		}
		return fixTemplateClass;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule#getDefinedVariableList()
	 */
	public ExpressionDataManager getDefinedVariableList() {
		return variables;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule#getGeneralProperties()
	 */
	public SourceScanRuleGeneralProperties getGeneralProperties() {
		return generalProperties;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule#getErrorType()
	 */
	public int getErrorType() {
		return generalProperties.getType();
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule#getID()
	 */
	public String getID() {
		return generalProperties.getId();
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule#getLanguageType()
	 */
	public String getLanguageType() {
		// The Java literal is C\CPP. It is the same id that CPPConstantRuleTemplate reports.
		return "C\\CPP"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule#getRuleDescription()
	 */
	public String getRuleDescription() {
		return generalProperties.getDescription();
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule#isDefinite()
	 */
	public boolean isDefinite() {
		return generalProperties.isDefinite();
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule#isFixable()
	 */
	public boolean isFixable() {
		if( fixInfo != null ){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * @return the pattern for the constants to be found
	 */
	public  ExpressionSupportingString getConstantPattern() {
		return constantDescription;
	}
	/**
	 * 
	 * @return get the fix info for this rule, if any or null
	 */
	public CPPGeneralFixImplemenation getFixInfo() {
		return fixInfo;
	}
	/**
	 * 
	 * @param fixInfo the fix to set
	 */
	public void setFix(CPPGeneralFixImplemenation fixInfo) {
		this.fixInfo = fixInfo;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule#isScopeRule()
	 */
	public boolean isScopeRule() {
		// A constant rule only reports matches and never defines a scope.
		return false;
	}

}
