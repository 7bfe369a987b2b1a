/*
 * Scan rule that flags a bit variable declaration the parser reports as a signed type and offers
 * an inline fix that rewrites its type name in unsigned form. checkNode looks at one AST node at a
 * time and considers only bit variable declarations that are not already marked as fixed. The fix
 * text is rebuilt from the whitespace tokens of the type name. The marker covers the type node's
 * location and carries the fix as a persistable string with the inline replace resolution class
 * name. Any node that does not match, or that lacks a declaration, type or type name, yields null.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPBitVariableDeclaration;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.StringTokenizer;

import org.eclipse.osgi.util.NLS;

public class OTRBITVa_BitVariablesInStructUnionMustBeUnsigned implements ICPPParserASTGeneralRule
{
    private static final String S_RULE_ID = "OTRBITVa"; //$NON-NLS-1$
    
    private static final String S_RULE_DESCRIPTION =
    	RulesResources.getString("OTRBITVa_BitVariablesInStructUnionMustBeUnsigned.ruleDescription");  //$NON-NLS-1$
    
    private static final String S_ERROR_MSG_SIGNED_BITV =
        RulesResources.getString("OTRBITVa_BitVariablesInStructUnionMustBeUnsigned.errorMessage"); //$NON-NLS-1$
    
    private static final String S_FIX_DESCRIPTION = 
        RulesResources.getString("OTRBITVa_BitVariablesInStructUnionMustBeUnsigned.fixDescription"); //$NON-NLS-1$
    
    private static final String S_UNSIGNED = "unsigned"; //$NON-NLS-1$
    private static final String S_SIGNED   = "signed";   //$NON-NLS-1$
    

    public RuleScanResult checkNode(CPPASTInformationNode node)
    {
        MarkerInformation marker = null;

    	
        // Casting to Object first keeps the instanceof test legal at compile time, however the two
        // node types are related. Nodes already marked as fixed are skipped so that a repaired
        // declaration is not flagged again.
        if ((node != null) && ((Object)node instanceof CPPBitVariableDeclaration) &&
            !TPFCPPASTNodeUtility.isNodeAlreadyFixed(node))
        {
            CPPBitVariableDeclaration bitVariableNode = (CPPBitVariableDeclaration)(Object)node;
        
            if (bitVariableNode.isSignedType())
            {
                // This is the OTRBITVa case: field is bit variable, signed
                // We need to change 'signed' to 'unsigned' before the type name.
            	
            	CPPTypeNode typeNode = null;
            	String typeName = null;
            	// The declaration, its type and the type name may each be missing. Any of these
            	// gaps leaves marker null, so no result is returned.
            	if (bitVariableNode.getVariableDeclaration() != null)
            	{
            		typeNode = bitVariableNode.getVariableDeclaration().getType();
            	}
            	
            	if (typeNode != null)
            	{
            		typeName = typeNode.getName();
                
            		// The fix description is bound with the original type name and the rebuilt
            		// text as its two arguments. The rebuilt text also serves as the replacement
            		// for the type node's range.
            		if (typeName != null)
            		{
            			// Make the 'unsigned' change to the type - only the type name is changed,
            			// dropping any 'signed' token
                        StringBuffer fixedString = new StringBuffer();
                        // The rebuilt text always starts with unsigned, followed by each kept
                        // token with exactly one space before it, so the original spacing is not
                        // preserved.
                        fixedString.append(S_UNSIGNED);
                        // Example: the type name "signed int" splits into "signed" and "int".
                        // "signed" is dropped in any letter case, which gives "unsigned int". A
                        // plain "char" becomes "unsigned char".
                        StringTokenizer strTok = new StringTokenizer(typeName);
                        if(strTok!=null){
                            while (strTok.hasMoreTokens()){
                                String curTok=strTok.nextToken();
                                if(curTok!=null && !S_SIGNED.equalsIgnoreCase(curTok)){
                                    fixedString.append(" ").append(curTok); //$NON-NLS-1$
                                }
                            }
                        }
                        
                        // set the fix
                        InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(
                        		NLS.bind(S_FIX_DESCRIPTION, typeName, fixedString.toString()),
                                fixedString.toString());              
                        
                        // create the marker
                        marker = new MarkerInformation(
                                bitVariableNode.getParentFilePath(),
                                this,
                                typeNode.getLocation(),
                                S_ERROR_MSG_SIGNED_BITV,
                                fixInfo.getPersistableString(), 
                                InlineReplaceResolultion.class.getName());
            		}
            	}
            }
        }

        // Only a built marker produces a result. Every other path returns null, which means no
        // issue for this node.
        RuleScanResult result = null;

        if (marker != null)
        {
            result = new RuleScanResult(marker);
        }
        
        return result;
    }
    
    public int getErrorType()
    {
    	return 1;
    }
    
    public String getID()
    {
    	return S_RULE_ID;
    }
    
    public String getLanguageType()
    {
    	return "C\\CPP"; //$NON-NLS-1$
    }
    
	public String getRuleDescription()
	{
		return S_RULE_DESCRIPTION;
	}
    
    public boolean isDefinite()
    {
    	// Returns false, so this rule declares its findings as not definite; the byte attribute
    	// rule in this package returns true.
    	return false;
    }
    
    public boolean isFixable()
    {
    	return true;
    }
}
