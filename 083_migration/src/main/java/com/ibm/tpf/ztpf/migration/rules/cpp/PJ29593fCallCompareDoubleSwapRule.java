package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolutionInfo;

/**
 * This class checks information about function calls to cds() and uses of the
 * cds_t type and verifies that the tpf/cmpswp.h file is included.
 */
public class PJ29593fCallCompareDoubleSwapRule implements ICPPParserASTGeneralRule, ICPPParserAdditonalInformationRule
{
   private static final String S_RULE_ID = "PJ29593f"; 
   private static final String S_ERROR_MSG = RulesResources.getString("PJ29593_CallCompareDoubleSwapRule.messageText"); 
   private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29593_CallCompareDoubleSwapRule.ruleDescription");
   private static final String S_COMPARE_DOUBLE_AND_SWAP_FUNC_NAME = "cds";
   private static final String S_COMPARE_DOUBLE_SWAP_TYPE_NAME = "cds_t";
   private static final String S_COMPARE_DOUBLE_SWAP_TYPE_ERROR_MESSAGE = RulesResources.getString("PJ29593_UseCompareDoubleSwapTypeRule.messageText");
   
   /**
    * The location of the most recent include seen. It sets where the missing include is inserted.
    */
   private SourceFileRangeLocation lastIncludeStatement;
   /**
    * Becomes true once tpf/cmpswp.h has been seen. Later cds() calls and cds_t uses in this file
    * are then not flagged.
    */
   private boolean includedAlready;
   
   public PJ29593fCallCompareDoubleSwapRule()
   {
	   lastIncludeStatement = null;
	   includedAlready = false;
   }
   
   public RuleScanResult checkNode(CPPASTInformationNode node)
   {
      MarkerInformation marker = null;
            
      //basic structure:
      //First step:  check for includes and set appropriate vars
      //Second step:  check if we have found a function call to cds, if so check if we 
      //              have found the file that defines the cds prototype.
      //Third step:  check if we have used a cds_t type and if so, make sure we have
      //             the file defining it included
      
      //first check any node to see if it is cmpswp.h and set the var if so
      if (node instanceof CPPIncludeStatement)
      {
    	  CPPIncludeStatement includeStatement = (CPPIncludeStatement)node;
    	  // The match is exact and case-sensitive, and the order matters: a cds() call that
    	  // appears before this include is flagged, because the flag is set only when the include
    	  // is reached.
    	  if (includeStatement.getUnquotedFileName() != null &&
    		  PJ29593eCallCompareSwapRule.S_COMPARE_SWAP_INCLUDE_FILE_NAME.equals(includeStatement.getUnquotedFileName()))
    	  {
    		  includedAlready = true;
    	  }
    	  
    	  if (includeStatement.getLocation() != null)
    	  {
    		  // Every include overwrites this value, so the fix lands after the last include seen
    		  // before the flagged node.
    		  this.lastIncludeStatement = includeStatement.getLocation();
    	  }
      }
      
      //next check for call to cds function and if found make sure we have cmpswp.h included
      if (!includedAlready && node instanceof CPPUnTypedNameNode)
      {
    	  CPPUnTypedNameNode functionCallNode = (CPPUnTypedNameNode)node;
    	  
    	  if (functionCallNode.isFunctionCall())
    	  { 
    		  String name = functionCallNode.name;
    		  
    		  if (S_COMPARE_DOUBLE_AND_SWAP_FUNC_NAME.equals(name))
    		  {   			  
    			  // Line 0 is passed when the flagged use comes before any include in the file.
    			  int lineToInsertAfter = 0;
    			  if (this.lastIncludeStatement != null)
    			  {
    				  lineToInsertAfter = this.lastIncludeStatement.getEndLineNumber();
    			  }
    			  
    			  InsertAdditionalCodeResolutionInfo resolutionInfo = 
    					  new InsertAdditionalCodeResolutionInfo(lineToInsertAfter,
                        		                                 PJ29593eCallCompareSwapRule.S_FIX_DESCRIPTION,
                        		                                 PJ29593eCallCompareSwapRule.S_COMPARE_SWAP_INCLUDE_STATEMENT);
    			  
    			  marker = new MarkerInformation(node.getParentFilePath(), 
                      this,
                      node.getLocation(),
                      S_ERROR_MSG,
                      resolutionInfo.getSaveInfo(),
                      InsertAdditionalCodeResolution.class.getName());
    		  }
    		   
    	  }
      }
       
      //finally check for use of the new TPF cds_t type and make sure it has the cmpswp header included if so
      if (!includedAlready && marker == null)
      {
    	  CPPTypeNode matchingTypeNode = PJ29593eCallCompareSwapRule.getTypeMatch(node,S_COMPARE_DOUBLE_SWAP_TYPE_NAME);
    	    	  
          if (matchingTypeNode != null)  
          {
        	  int lineToInsertAfter = 0;
  			  if (this.lastIncludeStatement != null)
  			  {
  				  lineToInsertAfter = this.lastIncludeStatement.getEndLineNumber();
  			  }
  			  
  			  InsertAdditionalCodeResolutionInfo resolutionInfo = 
  					  new InsertAdditionalCodeResolutionInfo(lineToInsertAfter,
                                   		                     PJ29593eCallCompareSwapRule.S_FIX_DESCRIPTION,
                                   		                     PJ29593eCallCompareSwapRule.S_COMPARE_SWAP_INCLUDE_STATEMENT);
 			  
   			  marker = new MarkerInformation(matchingTypeNode.getParentFilePath(), 
                         this,
                         matchingTypeNode.getLocation(),
                         S_COMPARE_DOUBLE_SWAP_TYPE_ERROR_MESSAGE,
                         resolutionInfo.getSaveInfo(),
                         InsertAdditionalCodeResolution.class.getName());
          }
      }
      
      RuleScanResult scanResult = null;
      if (marker != null)
      {
    	 scanResult = new RuleScanResult(marker);
      }
      
      return scanResult;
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

   /**
    * Resets per-file state. Without this, an include seen in one file would suppress markers in
    * the next file.
    */
   public RuleScanResult fileParseCompleted(LpexView fileView)
   {
	   this.lastIncludeStatement = null;
	   this.includedAlready = false;
	   return null;
   }
}
