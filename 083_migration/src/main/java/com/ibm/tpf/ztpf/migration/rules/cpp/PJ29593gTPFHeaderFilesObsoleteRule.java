package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;

import org.eclipse.osgi.util.NLS;

/**
 * Flags includes of obsolete TPF headers that have no renamed equivalent. It only reports and
 * offers no fix. PJ29593c and PJ29593d call this rule to avoid flagging the same include twice.
 */
public class PJ29593gTPFHeaderFilesObsoleteRule implements ICPPParserASTGeneralRule
{
    private static final String S_RULE_ID = "PJ29593g"; 
    private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29593_TPFHeaderFilesObsoleteRule.ruleDescription"); 
    private static final String S_ERROR_MSG = RulesResources.getString("PJ29593_TPFHeaderFilesObsoleteRule.errorMsg");  // $NON-NLS-1$
    
    public RuleScanResult checkNode(CPPASTInformationNode node)
    {
       MarkerInformation marker = null;

       if ( node instanceof CPPIncludeStatement)
       {
		  CPPIncludeStatement includeNode = (CPPIncludeStatement)node;
		  String includeFileName = includeNode.getUnquotedFileName();
	
		  if (includeFileName != null && isObsoleteFileName(includeFileName))
		  {
			 //obsolete files that don't have a renamed equivalent are flagged by this rule

			String changedName =  PJ29937aSysgtimeHeaderIncludeRule.getChangedName(includeFileName);
			boolean renamed = (changedName != null);
			
			//If we found one of the ones we know has been renamed, exit, let PJ29937a rule handle
			if (!renamed)
			{
			   // Includes already marked as fixed are not flagged again.
			   if (!TPFCPPASTNodeUtility.isNodeAlreadyFixed(node))
	           {
				  SourceFileRangeLocation location = includeNode.getUnquotedLocation();
				  
				  // Substitutes the included file name into the message's placeholder.
				  String errorMsg = NLS.bind(S_ERROR_MSG, includeFileName);
				  
				  marker = new MarkerInformation(includeNode.getParentFilePath(),
	                     this,
	                     location,
	                     errorMsg);
	           }
			}
		  }
       }
       
       RuleScanResult result = null;
       
       if (marker != null)
       {
     	 result = new RuleScanResult(marker);
       }
       
       return result;
    }
    
    /**
     * @param fileName The name of the file to test if is an obsolete TPF header file
     * @return True if fileName is a TPF header file that was obsolete
     */
    private boolean isObsoleteFileName(String fileName)
    {
       // False for a null name.
       boolean moved = false;
       if (fileName != null)
       {
    	   //remove any symbols (such as < >) that are part of the file name
    	   String headerFileNameNoSymbols = 
    		   PJ29593aTPFHeaderFilesMovedRule.getSymbolsRemovedName(fileName);
    	   
    	   moved = HeaderFileUtility.isObsoleteTPFHeaderFile(headerFileNameNoSymbols);
       }
       return moved;
    }
    
    public String getID()
    {
       return S_RULE_ID;
    }
    
    public String getRuleDescription()
    {
       return S_RULE_DESCRIPTION;
    }
    
    public String getLanguageType()
    {
       return "C\\CPP";
    }
    
    public boolean isFixable()
    {
       return false;
    }
    
    public int getErrorType()
    {
       return 1;
    }   
    
    public boolean isDefinite()
    {
       return true;
    }
}
