package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

/**
 * Flags an include whose name contains a '$' and offers an inline fix that replaces every '$' with
 * '_'. Includes matched by the moved-header rule (PJ29593a) or the obsolete-header rule (PJ29593g)
 * are skipped, so one include gets at most one marker from these rules.
 */
public class PJ29593cDollarSignInIncludedHeaderNamesRule implements ICPPParserASTGeneralRule
{
   private static final String S_RULE_ID = "PJ29593c"; 
   private static final String S_ERROR_MSG = RulesResources.getString("PJ29593_DollarSignInIncludedHeaderNamesRule.messageText");  
   private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29593_DollarSignInIncludedHeaderNamesRule.ruleDescription");
   private static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ29593_DollarSignInIncludedHeaderNamesRule.fixDescription");
  
   private PJ29593aTPFHeaderFilesMovedRule tpfHeaderRule; 
   private PJ29593gTPFHeaderFilesObsoleteRule obsoleteTPFHeaderRule;
 
   public PJ29593cDollarSignInIncludedHeaderNamesRule()
   {
	  this.tpfHeaderRule = new PJ29593aTPFHeaderFilesMovedRule();
	  this.obsoleteTPFHeaderRule = new PJ29593gTPFHeaderFilesObsoleteRule();
   }
   
   public RuleScanResult checkNode(CPPASTInformationNode node)
   {
      MarkerInformation marker = null;
      if ( node instanceof CPPIncludeStatement)
      {
    	  CPPIncludeStatement includeNode = (CPPIncludeStatement)node;
    	  String includeFileName = includeNode.getUnquotedFileName();
    	  
    	  //we already handle moved tpf header rule check so if matched by that rule do 
    	  //not fire for this rule
    	  RuleScanResult movedHeaderCheck = this.tpfHeaderRule.checkNode(node);
    	  boolean movedHeaderRuleFired = (movedHeaderCheck != null);
    	  
    	  //we already handle the rule check for obsolete header files so if matched by that rule
    	  //do not continue here as warning for this rule would have already been handled
    	  //by the check and do not want to add a second warning for the same item
    	  RuleScanResult obsoleteHeaderCheck = null;
    	  if (!movedHeaderRuleFired)
    	  {
    		  // The obsolete rule is asked only when the moved rule did not fire, so the moved
    		  // rule takes precedence.
    		  obsoleteHeaderCheck = this.obsoleteTPFHeaderRule.checkNode(node);
    	  }
    	  boolean obsoleteHeaderRuleFired = (obsoleteHeaderCheck != null);
    	  
      	  //there is a dollar sign check the basic rule (that matches all)
    	  if (!movedHeaderRuleFired && !obsoleteHeaderRuleFired && includeFileName != null && includeFileName.indexOf("$") >= 0)
    	  {
    		  // Every '$' is replaced, not just the first: "a$b$c.h" becomes "a_b_c.h".
    		  String fixedName = includeFileName.replace('$','_');
    		  
    		  // The unquoted location covers only the name itself, so for a name already inside <>
    		  // the fix rewrites just the bare name and keeps the brackets.
    		  SourceFileRangeLocation location = includeNode.getUnquotedLocation();
    		  
    		  if (!includeNode.isSurroundedWithAngleBrackets() &&
    				  PJ29593dAngleBracketsOnIncludeStatement.isRuleEnabled() &&
    				  (HeaderFileUtility.isFileNameListedAsSystemHeaderFile(fixedName) ||
    		    	   HeaderFileUtility.isFileNameListedAsSystemHeaderFile(includeFileName)))
    		  {
    			 //we have the case where:
    			 // 1) the <> is NOT around the file name
    			 // 2) the file name (with or without the $ converted to _) is a system header file
    			 // 3) the rule PJ29593d is active that checks for the <> 
    			 // PJ29593d skips nodes matched by this rule, so this single inline fix
    			 // replaces the $ and adds the missing <>'s at the same time.
    			 fixedName = "<" + fixedName + ">";  //need to change the name to include the < >
    			  
    			location = includeNode.getLocation();  //get surrounding string rather than just variable contents because we know it's a system file
    		  }
    		  else if (!includeNode.isSurroundedWithAngleBrackets())
    		  {
    			  //inner name has a $, use the whole location which includes the "  " to report this.
    			  
    			  location = includeNode.getLocation();
    			  
    			  //ensure that we have quotes around the new name to match what user might have entered
    			  fixedName = "\"" + fixedName + "\"";
    		  }
    		  
    		  // The replacement text is always the full text for the chosen location: the bare
    		  // name, the name in <>, or the name in quotes.
    		  InlineReplaceResolutionInfo replaceInfo = 
    				 new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION,
    						                         fixedName);
    		  
    		  marker = new MarkerInformation(includeNode.getParentFilePath(), 
                  this,
                  location,
                  S_ERROR_MSG,
                  replaceInfo.getPersistableString(),
                  InlineReplaceResolultion.class.getName());
    	  }
      }
      
      // Null means nothing was flagged for this node, including every node that is not an include.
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
