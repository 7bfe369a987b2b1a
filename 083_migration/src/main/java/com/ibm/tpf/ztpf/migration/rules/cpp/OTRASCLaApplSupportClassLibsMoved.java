package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDirectiveNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import org.eclipse.osgi.util.NLS;

/**
 * This rule looks for includes of header files that have moved to the ascl path.  When one of these files
 * is found we check to see if the #include is already inside #ifdef __370__ or
 * #ifndef _LP64 followed by #else, the ascl include and #endif.  If it is not, an issue is added
 * with a fix that replaces the include line with the recommended code:
 * 
 * #ifndef _LP64
 * #include <copy.h>
 * #else
 * #include <ascl/copy.h>
 * #endif
 */
public class OTRASCLaApplSupportClassLibsMoved implements
		ICPPParserASTGeneralRule
{

	private static final String S_RULE_ID = "OTRASCLa"; //$NON-NLS-1$
	
	private static final String S_MISSING_ASCL_MESSAGE =
		RulesResources.getString("OTRASCLaApplSupportClassLibsMoved.errorMessage"); //$NON-NLS-1$
	
	private static final String S_MISSING_ASCL_REPAIR_NAME =
		RulesResources.getString("OTRASCLaApplSupportClassLibsMoved.fixDescription"); //$NON-NLS-1$
	
	private static final String S_RULE_DESCRIPTION =
        RulesResources.getString("OTRASCLaApplSupportClassLibsMoved.ruleDescription"); //$NON-NLS-1$
		
    // keywords related to the inline replace fix
    private static final String S_ASCL = "ascl"; //$NON-NLS-1$
    private static final String S_IFDEF = "#ifdef"; //$NON-NLS-1$
    private static final String S_370 = "__370__"; //$NON-NLS-1$
    private static final String S_ELSE = "#else"; //$NON-NLS-1$
    private static final String S_ENDIF = "#endif"; //$NON-NLS-1$
    private static final String S_IFNDEF = "#ifndef"; //$NON-NLS-1$
    private static final String S_LP64 = "_LP64"; //$NON-NLS-1$
    
    // indexes of the expected sibling nodes of the include in an already fixed block
    private static final int INDEX_ELSE_DIRECTIVE = 2;
    /**
     * Child 0 is expected to be the macro name checked below, and child 1 the include being
     * examined, so the #else, ascl include and #endif follow at 2, 3 and 4.
     */
    private static final int INDEX_INCLUDE_DIRECTIVE = 3;
    private static final int INDEX_ENDIF_DIRECTIVE = 4;
	
	
	/**
	 * Builds the block that replaces the whole include line. For "copy.h" it is #ifndef _LP64, the
	 * copy.h include, #else, the ascl/copy.h include, #endif. Any '$' in the name becomes '_' in
	 * both includes, so "a$b.h" yields "a_b.h". The leading CRLF puts the block on its own line.
	 */
	private String constructReplaceString(String originalIncludeFileName)
	{
        
        originalIncludeFileName = getSymbolsRemovedName(originalIncludeFileName);
        
        return "\r\n" + S_IFNDEF + " " + S_LP64 + "\r\n" +      //$NON-NLS-2$ //$NON-NLS-3$
        		"\t#include <" + originalIncludeFileName + ">" + "\r\n" +  //$NON-NLS-1$ //$NON-NLS-2$
        		S_ELSE + "\r\n" +      //$NON-NLS-2$ //$NON-NLS-3$
        		"\t#include <" + S_ASCL + "/" + originalIncludeFileName + ">"+ "\r\n" + //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$ 
        		S_ENDIF + "\r\n";  //$NON-NLS-1$
	}

	/**
	 * Check a single node and return a RuleScanResult
	 * 
	 * @param node the node to be checked for a violation of this rule
	 * @return a RuleScanResult that describes the error found in the provided node.  If no
	 * error found the method will return null.
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node)
	{
		MarkerInformation marker = null;
		
		if (node instanceof CPPIncludeStatement)
		{
			CPPIncludeStatement includeNode = (CPPIncludeStatement) node;
			
			String includeFileName = includeNode.getUnquotedFileName();
			
			if(includeFileName != null) {

				if (isMovedFileName(includeFileName)) {
					// Includes already marked as fixed get no marker again.
					if (!TPFCPPASTNodeUtility.isNodeAlreadyFixed(includeNode))
					{
						// Check whether the include is already part of a fix:
						// its parent is an #ifdef __370__ or #ifndef _LP64 directive whose
						// children continue with #else, the ascl include and #endif.
						CPPDirectiveNode parentNode = null;
						// Only a directive parent can wrap the include in a conditional block.
						// With any other parent, a marker is always produced.
						if (includeNode.getParent() instanceof CPPDirectiveNode)
						{
							parentNode = (CPPDirectiveNode)includeNode.getParent();
						}
					
						// See if we do not need to add an inlineReplaceFix
						if (parentNode != null && parentNode.getDirective() != null &&
							parentNode.getFirstChild() != null && parentNode.getFirstChild() instanceof CPPUnTypedNameNode &&
							((CPPUnTypedNameNode)parentNode.getFirstChild()).name != null &&
							((parentNode.getDirective().equals(S_IFDEF) && S_370.equals(((CPPUnTypedNameNode)parentNode.getFirstChild()).name)) ||
								(parentNode.getDirective().equals(S_IFNDEF) && S_LP64.equals(((CPPUnTypedNameNode)parentNode.getFirstChild()).name))))
						{
							// The children are read by index with no length check, so a matching
							// parent must have at least five children.
							CPPASTInformationNode[] siblingsOfIncludeNode = parentNode.getChildren();
							// The ascl include must match "ascl/" plus the name as written,
							// including any '$'. The replacement text instead uses the
							// '$'-replaced name.
							if (siblingsOfIncludeNode[INDEX_ELSE_DIRECTIVE] != null &&
								siblingsOfIncludeNode[INDEX_ELSE_DIRECTIVE] instanceof CPPDirectiveNode &&
								S_ELSE.equals(((CPPDirectiveNode)siblingsOfIncludeNode[INDEX_ELSE_DIRECTIVE]).getDirective()) &&
								siblingsOfIncludeNode[INDEX_INCLUDE_DIRECTIVE] != null &&
								siblingsOfIncludeNode[INDEX_INCLUDE_DIRECTIVE] instanceof CPPIncludeStatement &&
								(S_ASCL + "/" + includeFileName).equals( //$NON-NLS-1$
									((CPPIncludeStatement)siblingsOfIncludeNode[INDEX_INCLUDE_DIRECTIVE]).getUnquotedFileName()) &&
								siblingsOfIncludeNode[INDEX_ENDIF_DIRECTIVE] != null &&
								siblingsOfIncludeNode[INDEX_ENDIF_DIRECTIVE] instanceof CPPDirectiveNode &&
								S_ENDIF.equals(((CPPDirectiveNode)siblingsOfIncludeNode[INDEX_ENDIF_DIRECTIVE]).getDirective()))
							{
								// Then we have checked enough.  This is OK.  Therefore we do not need a marker!
								return null;
							}
						}
						
					
						// create inline replace resolution to replace the include line with the #ifndef _LP64 block
						InlineReplaceResolutionInfo resolultionInfo = new InlineReplaceResolutionInfo(S_MISSING_ASCL_REPAIR_NAME,
								constructReplaceString(includeFileName));
					
						// The marker runs from the start of the #include directive to one column
						// past the unquoted name, so the closing '>' or quote is replaced too. For
						// "#include <copy.h>" starting at column 1, the name ends at 16 and the
						// range ends at 17.
						SourceFileRangeLocation directiveLocation = includeNode.getDirectiveLocation();
						SourceFileRangeLocation location = includeNode.getUnquotedLocation();
						
						// The start and end lines come from the directive and the end column from
						// the file name, so the include is assumed to sit on one line.
						SourceFileRangeLocation entireIncludeLine = new SourceFileRangeLocation(directiveLocation.getStartLineNumber(),
								directiveLocation.getStartColumnNumber(), directiveLocation.getEndLineNumber(), location.getEndColumnNumber()+1);
												
						// create the marker.
						marker = new MarkerInformation(includeNode.getParentFilePath(), this, entireIncludeLine,
								NLS.bind(S_MISSING_ASCL_MESSAGE, includeFileName),
								resolultionInfo.getPersistableString(), InlineReplaceResolultion.class.getName());
					}
				} 
			}
		}
		
		// Null means no issue for this node, including nodes that are not includes.
		RuleScanResult result = null;
		
		if (marker != null)
		{
			result = new RuleScanResult(marker);
		}
		
		return result;
	}
	
	private boolean isMovedFileName(String name)
	{
		boolean moved = false;
		// A null name is never treated as moved.
		if (name != null) {
            // The lookup uses the '$'-replaced name, the same form the fix writes.
            String noSymbolName = getSymbolsRemovedName(name);
            moved = HeaderFileUtility.isMovedASCLHeaderFile(noSymbolName);
		}
		return moved;
	}
	
    
    private static String getSymbolsRemovedName(final String original)
    {
        String fixed = original;
        
        if (original != null)
        {
            fixed = original.replace('$', '_');
        }
        return fixed;
    }
    
	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule#getErrorType()
	 */
	public int getErrorType()
	{
		return 1;
	}

	public String getID()
	{
		return S_RULE_ID;
	}

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule#getLanguageType()
	 */
	public String getLanguageType()
	{
		// The Java escape yields a single backslash: C\CPP.
		return "C\\CPP"; //$NON-NLS-1$
	}
	
	
	public String getRuleDescription()
	{
		return S_RULE_DESCRIPTION;
	}

	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule#isDefinite()
	 */
	public boolean isDefinite()
	{
		return true;
	}

	/**
	 * Indicates whether this rule provides a fix for its error markers
	 * 
	 * @return true if fixes are provided.
	 */
	public boolean isFixable()
	{
		return true;
	}
}
