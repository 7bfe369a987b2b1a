/*
 * Flags a quoted #include of a listed system header, or of any name starting with "tpf/", and
 * offers an inline fix that swaps the quotes for angle brackets. Before it judges a node it runs
 * four other include rules in a fixed order (PJ29593a, PJ29937a, PJ29593c, PJ29593g) and stays
 * silent once any of them returns a result, so one include gets at most one diagnostic from this
 * group. The static isRuleEnabled is read by PJ29593c, which then adds the brackets in its own fix
 * instead.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

public class PJ29593dAngleBracketsOnIncludeStatement implements ICPPParserASTGeneralRule
{
    private static final String S_RULE_ID = "PJ29593d"; 
    private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29593_AngleBracketsOnIncludeStatement.ruleDescription"); 
    private static final String S_MESSAGE_TEXT = RulesResources.getString("PJ29593_AngleBracketsOnIncludeStatement.messageText");  // $NON-NLS-1$
    private static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ29593_AngleBracketsOnIncludeStatement.fixDescription"); 
    
    /**
     * Private instances of the other rules, made once per instance of this rule and used only to
     * ask whether they would fire on the same node.
     */
    private PJ29593aTPFHeaderFilesMovedRule PJ29593aRule;
    private PJ29937aSysgtimeHeaderIncludeRule PJ29937aRule;
    private PJ29593cDollarSignInIncludedHeaderNamesRule PJ29593cRule;
    private PJ29593gTPFHeaderFilesObsoleteRule PJ29593gRule;
    
    public PJ29593dAngleBracketsOnIncludeStatement()
    {
    	this.PJ29593aRule = new PJ29593aTPFHeaderFilesMovedRule();
    	this.PJ29937aRule = new PJ29937aSysgtimeHeaderIncludeRule();
    	this.PJ29593cRule = new PJ29593cDollarSignInIncludedHeaderNamesRule();
    	this.PJ29593gRule = new PJ29593gTPFHeaderFilesObsoleteRule();
    }
    
    /**
     * Returns a local set to true, so as written this always reports the check as enabled.
     */
    public static boolean isRuleEnabled()
    {
    	boolean angleBracketsOnIncludeStatementCheckEnabled = true;
    	
    	//tells whether this check is active; the PJ29593c rule uses this to decide
    	//whether its own fix should also add the missing <>'s
    	
    	return angleBracketsOnIncludeStatementCheckEnabled;
    }
    
	public RuleScanResult checkNode(CPPASTInformationNode node)
    {
       MarkerInformation marker = null;

       if ( node instanceof CPPIncludeStatement)
       {
    	  CPPIncludeStatement includeNode = (CPPIncludeStatement)node;
          // Includes already in angle brackets never get a marker, so none of the other rules are
          // consulted for them.
          if (!includeNode.isSurroundedWithAngleBrackets())
          {
        	  //make sure other rules have not matched so that we do not add
        	  //a second diagnostic for the same entity
        	  
        	  //only if other rules have not found the name do we continue
        	   
        	  RuleScanResult scanResult = this.PJ29593aRule.checkNode(node);      	  
        	  // A non-null result means that rule has its own marker for this include, and every
        	  // later check is skipped.
        	  boolean ruleMatched = (scanResult != null);
        
        	  if (!ruleMatched)
        	  {
        		  scanResult = this.PJ29937aRule.checkNode(node);
        		  ruleMatched = (scanResult != null);
        	  }
        	  
        	  if (!ruleMatched)
        	  {
        		  // PJ29593c, when enabled, adds the brackets itself for system headers that
        		  // contain a $, which is why it must come before the bracket check below.
        		  scanResult = this.PJ29593cRule.checkNode(node);
        		  ruleMatched = (scanResult != null);
        	  }
        	  
        	  if (!ruleMatched)
        	  {
        		  scanResult = this.PJ29593gRule.checkNode(node);
        		  ruleMatched = (scanResult != null);
        	  }
        	  
           	  if (!ruleMatched)
              {        		 
        		  // Unlike getUnquotedFileName, this name still carries its surrounding quotes,
        		  // which the next test depends on.
        		  String fileName = includeNode.getFileName();
        	 
        		  //ensure the name is quoted
        		  if (fileName != null && fileName.startsWith("\"") && fileName.length() > 2)
        		  {
        			  // The first and last characters are dropped without checking the last one;
        			  // for example "\"tpf/abc.h\"" becomes tpf/abc.h. The length > 2 test rejects
        			  // "\"\"" and a lone quote, so the name left is never empty.
        			  fileName = fileName.substring(1,fileName.length()-1);  //remove the quotes
        		  
        			  //check for system name
        			  boolean headerMatched = HeaderFileUtility.isFileNameListedAsSystemHeaderFile(fileName);

        			  if (!headerMatched)
        			  {
        				  //any file that starts with the tpf/ string also needs <>'s
        				  if (fileName.startsWith("tpf/"))
        				  {
        					  // A "tpf/" prefix counts as matched even when the name is not in the
        					  // system header list.
        					  headerMatched = true;  //matched rule
        				  }
        			  }
        			  
        			  if (headerMatched)
        			  {
        				  // For example tpf/abc.h becomes <tpf/abc.h>.
        				  fileName = "<" + fileName + ">";  //need to change the name to include the < >
                    
        				  InlineReplaceResolutionInfo replaceInfo = 
        						  new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION,
                        		                                  fileName);
                    
        				  // getLocation covers the whole quoted name, so the replacement
        				  // overwrites the quotes along with the name.
        				  marker = new MarkerInformation(includeNode.getParentFilePath(), 
                              this,
                              includeNode.getLocation(),
                              S_MESSAGE_TEXT,
                              replaceInfo.getPersistableString(),
                              InlineReplaceResolultion.class.getName());        			  
        			  }
        		  }
              }
          }
       }
       
       // Null means no finding, whether the node was not an include, another rule matched, or the
       // name did not qualify.
       RuleScanResult result = null;
       
       if (marker != null)
       {
     	 result = new RuleScanResult(marker);
       }
       
       return result;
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
       return true;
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
