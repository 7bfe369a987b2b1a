/*
 * Checks C/C++ parse-tree nodes against a configured type rule and returns markers for each match.
 * checkNode chooses at most one candidate type node, depending on the node kind: a parameter,
 * variable declaration or function return type; a type inside a cast or argument list; or a type
 * given to sizeof. For declarations it can also mark every reference to the declared name.
 * isTypeMatch filters a type by its basic or named type, then by qualifiers and pointer
 * constraints, and getResultForMatchedNode builds a marker at the type's location. ruleData,
 * variables and fixInfo are shared by these steps, and markers carry fix data only if setFix ran
 * before scanning.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.tpf.sourcescan.composites.CollectCPPTypeUsageRuleDataComposite;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPComplexTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDecimalTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeQualifyer;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;

import java.util.Vector;

import org.eclipse.swt.widgets.Composite;

public class CPPTypeRuleImplementation implements ITemplatedSourceScanRule, 
                                                  ICPPParserASTGeneralRule, 
                                                  IFixableCPPRule
{
    private SourceScanRuleGeneralProperties generalProperties; 
    private ExpressionDataManager variables; 
    
    private CPPTypeRuleData ruleData; 
    /**
     * Stays null until setFix supplies a fix; isFixable, createFixPropertiesControls,
     * getAssociatedFixTemplate and marker creation all branch on whether it is set.
     */
    private CPPGeneralFixImplemenation fixInfo = null; 
    
    /**
     * Compared exactly against the called name, so only a call spelled "sizeof" is inspected for a
     * type argument.
     */
    private final transient String S_SIZEOF_FUNCTION = "sizeof"; //$NON-NLS-1$
    
    /**
     * The constructor. 
     */
    public CPPTypeRuleImplementation(CPPTypeRuleData ruleData,
                                     SourceScanRuleGeneralProperties generalProperties,
                                     ExpressionDataManager definedVariableList)
    {
    	this.ruleData = ruleData; 
    	this.generalProperties = generalProperties; 
    	this.variables = definedVariableList; 
    }

    /**
     * Gathers markers for one node; markers stays null when ruleData is null or nothing matches,
     * but becomes an empty array when references exist and none of them yields a marker.
     */
    public RuleScanResult checkNode(CPPASTInformationNode node)
    {
        MarkerInformation[] markers = null;
        
        if (ruleData != null)
        {
            CPPTypeNode involvedTypeNode = null; 
            
        	if (node != null && node instanceof CPPNamedTypeNode) 
	        {
	            CPPNamedTypeNode declarationNode = (CPPNamedTypeNode)node; 
	            
	            // A declaration counts as a parameter only when its direct parent is a
	            // parenthesised section that reports itself as a function argument list.
	            boolean withinFunctionArgumentList = false; 
	            CPPASTInformationNode parentNode = declarationNode.getParent(); 
	            if (parentNode instanceof CPPParenthesisedSection)
	            {
	                withinFunctionArgumentList = ((CPPParenthesisedSection)parentNode).isFunctionArgumentList(); 
	            }
	            
		        if (withinFunctionArgumentList && ruleData.isFlaggingParameterUsage())
		        {
		            involvedTypeNode = declarationNode.getType(); 
		        }
		        
		        // The else-if below binds to this test, so a variable declaration taken here is
		        // never rechecked as a function, while a parameter set above can still be replaced
		        // by a function return type; the last assignment is the one kept.
		        if (!withinFunctionArgumentList && declarationNode.isVariableDeclaration() && ruleData.isFlaggingDeclarationUsage())
		        {
		            // This is to flag the actual declaration. 
		            involvedTypeNode = declarationNode.getType(); 
		        }
		        else 
		        if ((declarationNode.isFunctionDeclaration() || declarationNode.isFunctionSignature()) && ruleData.isFlaggingReturnValueUsage())
		        {
		            involvedTypeNode = declarationNode.getFunctionReturnType(); 
		        }
		        
	            // Reference flagging is independent of the parameter, declaration and return flags
	            // and tests the declared type rather than involvedTypeNode, so it can add markers
	            // even when no candidate was chosen.
	            if (ruleData.isFlaggingReferenceUsage())
	            {
	                CPPTypeNode declaredType = declarationNode.getType(); 
	                
	                if (isTypeMatch(declaredType))
	                {
		                // This is to flag the actual usage of the variable. 
		                CPPUnTypedNameNode[] references = declarationNode.getReferences(); 
		                if (references != null && references.length > 0)
		                {
		                    Vector<MarkerInformation> referenceResults = new Vector<MarkerInformation>(); 
		                    
		                    for (int i = 0; i < references.length; i++)
		                    {
		                        // A reference with no location returns null after writing a trace,
		                        // and it is simply left out of the results.
		                        MarkerInformation nextResult = getResultForMatchedNode(references[i]); 
		                        
		                        if (nextResult != null)
		                        {
		                            referenceResults.addElement(nextResult); 
		                        }
		                    }
		                    
		                    // Passing a correctly sized array lets toArray fill it in place
		                    // instead of allocating another.
		                    markers = new MarkerInformation[referenceResults.size()]; 
		                    markers = referenceResults.toArray(markers); 
		                }
	                }
	            }
	        }
            else if (node != null && node instanceof CPPTypeNode)
            {
                CPPASTInformationNode parentNode = node.getParent(); 
                if (parentNode != null && parentNode instanceof CPPParenthesisedSection)
                {
                    CPPParenthesisedSection castNode = (CPPParenthesisedSection)parentNode;
                    
		            // If a section were both a cast and an argument list, both branches assign the
		            // same node, so the order of the two checks does not change the outcome.
		            if (castNode.isCast() && ruleData.isFlaggingCastUsage())
		            {
		                involvedTypeNode = (CPPTypeNode)node; 
		            }
		            
		            if (castNode.isFunctionArgumentList() && ruleData.isFlaggingParameterUsage())
		            {
		                involvedTypeNode = (CPPTypeNode)node; 
		            }
                }
            }
            else if (node != null && node instanceof CPPUnTypedNameNode)
            {
                // Check if it is a 'sizeof' usage. 
                CPPUnTypedNameNode functionCall = (CPPUnTypedNameNode)node; 
                
                if (functionCall.isFunctionCall() && 
                    functionCall.name != null && 
                    S_SIZEOF_FUNCTION.equals(functionCall.name))
                {
                    // The call's first child is expected to be its parenthesised argument list,
                    // and only that list's first child is examined, so sizeof(int) yields a
                    // candidate while an expression argument does not.
                    CPPASTInformationNode parameters = functionCall.getFirstChild(); 
                    
                    if (parameters != null && parameters instanceof CPPParenthesisedSection)
                    {
                        CPPASTInformationNode parameter = parameters.getFirstChild(); 
                        
                        if (parameter instanceof CPPTypeNode)
                        {
                            involvedTypeNode = (CPPTypeNode)parameter; 
                        }
                    }
                }
            }
            
            // At most one candidate marker is added, and it goes after the reference markers.
            if (involvedTypeNode != null && 
                isTypeMatch(involvedTypeNode))
            {
                MarkerInformation marker = getResultForMatchedNode(involvedTypeNode); 
	            
                if (marker != null && markers != null)
                {
    		        // For example, two reference markers plus the candidate give an array of
    		        // length 3 with the candidate at index 2.
    		        MarkerInformation[] allMarkers = new MarkerInformation[markers.length + 1]; 
    		        
    		        for (int i = 0; i < markers.length; i++)
    		        {
    		            allMarkers[i] = markers[i]; 
    		        }
    		        
    		        allMarkers[markers.length] = marker; 
    		        markers = allMarkers; 
	            }
                else if (marker != null)
                {
                    markers = new MarkerInformation[]{marker}; 
                }
            }
        }
                
        RuleScanResult result = new RuleScanResult(markers); 
        
        return result;
    }

    /**
     * Returns null when the node has no usable location; otherwise it builds a marker with the
     * rule's error text, with variables substituted when a variable list exists.
     */
    private MarkerInformation getResultForMatchedNode(CPPASTInformationNode node)
    {
        MarkerInformation result = null; 
        
        // A complex type with a keyword location is accepted even when its own location is null,
        // because that location is replaced by the keyword location below.
        if (node != null && 
            ((node instanceof CPPComplexTypeNode && ((CPPComplexTypeNode)node).getKeywordLocation() != null) ||
            node.getLocation() != null))
        {
        	String errorMsg = getGeneralProperties().getErrorMessageGenerationText(); 
        	
        	if (variables != null)
        	{
        	    errorMsg = variables.getResolvedString(errorMsg); 
        	}
        	
        	SourceFileRangeLocation location = node.getLocation(); 
        	
        	// A structure or other complex type is flagged at its keyword, when it has one, not
        	// over the whole type.
        	if (node instanceof CPPComplexTypeNode && ((CPPComplexTypeNode)node).getKeywordLocation() != null)
        	{
        	    // For structure usage, the error gets flagged on the keyword. 
        	    location = ((CPPComplexTypeNode)node).getKeywordLocation(); 
        	}
        	
    		result = new MarkerInformation(node.getParentFilePath(),
    									   this,
    									   location,
    									   errorMsg);
    		// Fix data is attached to the marker, together with the variables and the node's file,
    		// only when a fix was set.
    		if (isFixable())
    		{
	            fixInfo.setFixInformation(result, 
	                                      variables, 
	                                      node.getParentFile());
    		}
        }
        else
        {
            SourceScanPlugin.writeTrace(getClass().getName(), "There is a node in the AST with no location set.", 225); //$NON-NLS-1$
        }
        
        return result; 
    }

    /**
     * Matching runs in stages: derive a name, test it against the basic or named type, then
     * require the configured qualifiers, then apply the pointer-only or ordinary-only filter. A
     * null node or a null name yields false.
     */
    private boolean isTypeMatch(CPPTypeNode involvedTypeNode)
    {
        boolean match = false; 
        
        if (involvedTypeNode != null)
        {
            String name = involvedTypeNode.getName();
            
            // Decimal types are compared by their name with parameters and complex types by their
            // canonical name; every other type uses getName.
            if (involvedTypeNode instanceof CPPDecimalTypeNode) 
            {
                name = ((CPPDecimalTypeNode)involvedTypeNode).getTypeNameWithParameters(); 
            }
            else if (involvedTypeNode instanceof CPPComplexTypeNode)
            {
                name = ((CPPComplexTypeNode)involvedTypeNode).getCanonicalTypeName();
            }
            
            if (name != null)
            {
                // Configured basic types take precedence, and any named type pattern is then
                // ignored.
                if (ruleData.getBasicTypeName() != null)
                {
                    // Only the text before the first space is compared, so a name such as
                    // "unsigned int" is tested as "unsigned".
                    if (name.indexOf(' ') >= 0)
                    {
                        name = name.substring(0, name.indexOf(' ')); 
                    }
                    
                    CPPBasicType[] basicTypes = ruleData.getBasicTypeName(); 
                    
                    match = false; 
                    // The first basic type that matches ends the loop; an empty array leaves match
                    // false.
                    for (int i = 0; i < basicTypes.length; i++)
                    {
                        match = basicTypes[i].isMatched(name);
                        
                        if (match)
                        {
                            break; 
                        }
                    }
                }
                else
                {
                    // With neither basic nor named types configured, every named type matches, and
                    // only the later filters narrow the result.
                    match = true; 
                    
                    if (ruleData.getNamedTypeName() != null)
                    {
                        match = ruleData.getNamedTypeName().isMatch(name,
                                                              variables);
                    }
                }
            }
            
            if (match && ruleData.getQualifiers() != null)
            {
                // The match survives only when the type carries one of the configured qualifiers.
                CPPTypeQualifyer qualifyer = involvedTypeNode.getQualifyingKeyword(ruleData.getQualifiers(), false); 
                match = qualifyer != null; 
            }
            
            // If both the pointer-only and ordinary-only flags are set, these two checks together
            // reject every type.
            if (match && ruleData.isFlaggingPointersOnly() && !involvedTypeNode.isPointer())
            {
                match = false; 
            }
            
            if (match && ruleData.isFlagingOrdinaryOnly() && involvedTypeNode.isPointer())
            {
                match = false; 
            }
        }
        
        return match; 
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule#createDetectionPropertiesControls(org.eclipse.swt.widgets.Composite)
     */
    public void createDetectionPropertiesControls(Composite parent)
    {
        // The composite gets no change listener and is made read-only, so it only displays the
        // rule's current settings.
        CollectCPPTypeUsageRuleDataComposite displayComp = new CollectCPPTypeUsageRuleDataComposite(null, this); 
        displayComp.setEditable(false);
        displayComp.createControls(parent); 
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule#createFixPropertiesControls(org.eclipse.swt.widgets.Composite)
     */
    public void createFixPropertiesControls(Composite parent)
    {
        // Nothing is drawn when no fix has been set.
        if (fixInfo != null)
        {
            fixInfo.createFixPropertiesControls(parent, getDefinedVariableList()); 
        }
    }

    /**
     * Get the template used to detect what the rule looks for.
     * 
     * @return The template class. 
     */
    public Class getAssociatedDetectionTemplate()
    {
        return CPPTypeUsageRuleTemplate.class;
    }

    /**
     * Get the class of the template used to create the fix.
     * 
     * @return The template class. 
     */
    public Class getAssociatedFixTemplate()
    {
        // Null signals that the rule has no fix.
        Class fixTemplateClass = null; 
        
        if (fixInfo != null)
        {
            fixTemplateClass = fixInfo.getFixTemplateCreationClass(); 
        }
        
        return fixTemplateClass;
    }

    /**
     * Get the list of defined variables.
     * 
     * @return The defined variables.
     */
    public ExpressionDataManager getDefinedVariableList()
    {
        return variables; 
    }

    /**
     * Get the general properties. 
     * 
     * @return The general properties. 
     */
    public SourceScanRuleGeneralProperties getGeneralProperties()
    {
        return generalProperties;
    }

    /**
     * Get the error type which the rule is to flag. 
     * 
     * @return The error type. 
     */
    public int getErrorType()
    {
        return generalProperties.getType(); 
    }

    /**
     * Get the unique ID for the rule. 
     * 
     * @return The rule ID. 
     */
    public String getID()
    {
        return generalProperties.getId(); 
    }

    /**
     * Get the type of language. 
     * 
     * @return The language type. 
     */
    public String getLanguageType()
    {
        // The escaped backslash makes the returned value C\CPP, the same identifier the usage
        // template returns from getLanguageTypeID.
        return "C\\CPP"; //$NON-NLS-1$
    }

    /**
     * Get a detailed description of what the rule is looking for. 
     * 
     * @return The description of what the rule does. 
     */
    public String getRuleDescription()
    {
        return generalProperties.getDescription(); 
    }

    /**
     * This checks to see if the information flagged is 100% correct.
     * 
     * @return True: If the information flagged is guaranteed to be correct. 
     *         False: If the flag has a possibility of being incorrect. 
     */
    public boolean isDefinite()
    {
        return generalProperties.isDefinite();
    }

    /**
     * This indicates if there is a predefined automated fix for the information
     * found by the rule. 
     * 
     * @return True: A fix is availabe. 
     *         False: No fix is available. 
     */
    public boolean isFixable()
    {
        // True exactly when setFix has stored a non-null fix.
        if (fixInfo != null)
        {
            return true;
        }
        
        return false; 
    }

    /**
     * Get the specific information which this rule looks for. 
     * 
     * @return The information collected for the rule. 
     */
	public CPPTypeRuleData getTypeRuleData() {
		return ruleData;
	}

	public CPPGeneralFixImplemenation getFixInfo() {
		return fixInfo;
	}

	/**
	 * Set the fix information for the rule.
	 *   
	 * @param fixInfo The fix information.  
	 */
	public void setFix(CPPGeneralFixImplemenation fixInfo) {
		// Passing null removes the fix, which makes isFixable false and stops fix data from being
		// attached to new markers.
		this.fixInfo = fixInfo;
	}

	public boolean isScopeRule() {
		// Always false, whatever the configured rule data.
		return false;
	}
}
