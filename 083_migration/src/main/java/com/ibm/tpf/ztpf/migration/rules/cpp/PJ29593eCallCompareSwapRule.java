/*
 * Reports a call to cs or a use of the type cs_t when tpf/cmpswp.h has not been included, and
 * offers a fix that inserts "#include <tpf/cmpswp.h>". The scanner feeds it nodes in turn; it
 * remembers across calls whether that header has been seen and where the most recent include
 * ended, and fileParseCompleted clears both between files. Because of that order, an include
 * appearing after the first use does not stop that earlier use from being flagged. The static
 * getTypeMatch and the public constants are also used by PJ29593f for the cds form of the same
 * check.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.VariableInformation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolutionInfo;

/**
 * This class checks information about function calls to cs() and uses of the
 * cs_t type and verifies that the tpf/cmpswp.h file is included.
 */
public class PJ29593eCallCompareSwapRule implements ICPPParserASTGeneralRule, ICPPParserAdditonalInformationRule
{
   private static final String S_RULE_ID = "PJ29593e"; 
   private static final String S_ERROR_MSG = RulesResources.getString("PJ29593_CallCompareSwapRule.messageText"); 
   private static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29593_CallCompareSwapRule.ruleDescription");
   private static final String S_COMPARE_AND_SWAP_FUNC_NAME = "cs";
   /**
    * Public so PJ29593f can offer the same insertion text and fix description.
    */
   public static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ29593_CallCompareSwapRule.fixDescription");
   public static final String S_COMPARE_SWAP_INCLUDE_FILE_NAME = "tpf/cmpswp.h";
   public static final String S_COMPARE_SWAP_INCLUDE_STATEMENT = "#include <" + S_COMPARE_SWAP_INCLUDE_FILE_NAME + ">";
   private static final String S_COMPARE_SWAP_TYPE_NAME = "cs_t";
   private static final String S_COMPARE_SWAP_TYPE_ERROR_MESSAGE = RulesResources.getString("PJ29593_UseCompareSwapTypeRule.messageText");
   
   /**
    * Location of the most recent include seen so far in the current file, and null until one is
    * seen.
    */
   private SourceFileRangeLocation lastIncludeStatement;
   /**
    * Set once tpf/cmpswp.h is seen and never cleared until fileParseCompleted runs, so every later
    * node in that file passes without a marker.
    */
   private boolean includedAlready;
   
   public PJ29593eCallCompareSwapRule()
   {
	  lastIncludeStatement = null;
	  includedAlready = false;
   }
   
   public RuleScanResult checkNode(CPPASTInformationNode node)
   {
      MarkerInformation marker = null;
      
      //first check any node to see if it is cmpswp.h and set the var if so
      if (node instanceof CPPIncludeStatement)
      {
    	  CPPIncludeStatement includeStatement = (CPPIncludeStatement)node;
    	  
    	  // Only an exact, case-sensitive match on "tpf/cmpswp.h" counts; "cmpswp.h" alone,
    	  // without the directory, does not.
    	  if (includeStatement.getUnquotedFileName() != null && S_COMPARE_SWAP_INCLUDE_FILE_NAME.equals(includeStatement.getUnquotedFileName()))
    	  {
    		  includedAlready = true;
    	  }
    	  
    	  // Every include updates this, not just cmpswp.h, so the fix lands after the latest
    	  // include seen before the use.
    	  if (includeStatement.getLocation() != null)
    	  {
    		  this.lastIncludeStatement = includeStatement.getLocation();
    	  }
      }
      
      //check if call to cs function and if found make sure we have cmpswp.h included
      if (!includedAlready && node instanceof CPPUnTypedNameNode)
      {
    	  CPPUnTypedNameNode functionCallNode = (CPPUnTypedNameNode)node;
    	  
    	  // Only call sites count; the bare name cs used any other way is not flagged.
    	  if (functionCallNode.isFunctionCall())
    	  { 
    		  String name = functionCallNode.name;
    		  
    		  if (S_COMPARE_AND_SWAP_FUNC_NAME.equals(name))
    		  {   			  
    			  int lineToInsertAfter = 0;
    			  if (this.lastIncludeStatement != null)
    			  {
    				  lineToInsertAfter = this.lastIncludeStatement.getEndLineNumber();
    			  }
    			  
    			  InsertAdditionalCodeResolutionInfo resolutionInfo = 
    					  new InsertAdditionalCodeResolutionInfo(lineToInsertAfter,
                        		                                 S_FIX_DESCRIPTION,
                        		                                 S_COMPARE_SWAP_INCLUDE_STATEMENT);
    			  
    			  // The marker sits on the call node, while the fix inserts the include elsewhere.
    			  marker = new MarkerInformation(node.getParentFilePath(), 
                      this,
                      node.getLocation(),
                      S_ERROR_MSG,
                      resolutionInfo.getSaveInfo(),
                      InsertAdditionalCodeResolution.class.getName());
    		  }
    		   
    	  }
      }
       
      //check for use of the new TPF cs_t type and make sure it has the cmpswp header included if so
      if (!includedAlready && marker == null)
      {
    	  // This runs only if no call marker was made for this node, so a node yields at most one
    	  // marker.
    	  CPPTypeNode matchingTypeNode = getTypeMatch(node,S_COMPARE_SWAP_TYPE_NAME);
    	    	  
          if (matchingTypeNode != null)
          {
        	  int lineToInsertAfter = 0;
  			  if (this.lastIncludeStatement != null)
  			  {
  				  lineToInsertAfter = this.lastIncludeStatement.getEndLineNumber();
  			  }
  			  
  			  InsertAdditionalCodeResolutionInfo resolutionInfo = 
  					  new InsertAdditionalCodeResolutionInfo(lineToInsertAfter,
                                   		                     S_FIX_DESCRIPTION,
                                   		                     S_COMPARE_SWAP_INCLUDE_STATEMENT);
 			  
   			  // Here the marker is placed on the matched type node, not on the node passed in,
   			  // since for a declaration the two differ.
   			  marker = new MarkerInformation(matchingTypeNode.getParentFilePath(), 
                         this,
                         matchingTypeNode.getLocation(),
                         S_COMPARE_SWAP_TYPE_ERROR_MESSAGE,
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
    * Returns the type node whose name equals matchTypeName exactly, or null; a null or
    * non-matching node also gives null.
    */
   public static CPPTypeNode getTypeMatch(CPPASTInformationNode node, String matchTypeName)
   {
	   CPPTypeNode matchingTypeNode = null;
	   
       CPPTypeNode typeNode = null;
       
       //the type is taken either from a type node itself or from the type
       //of a variable or function declaration
       if (node != null && node instanceof CPPTypeNode)
       {
          typeNode = (CPPTypeNode)node;
       }
       else if ((Object) node instanceof VariableInformation) 
       {
          // The cast through Object lets the compiler accept this instanceof test and cast between
          // the declared types; the type comes from the declared variable or function.
          VariableInformation functionOrDeclaration = 
             (VariableInformation)(Object)node;
          typeNode = functionOrDeclaration.getType();
       }

       if (typeNode != null)
       {
          String typeName = typeNode.getName();
          
          // The comparison is exact and case-sensitive, so a name such as cs_t* or const cs_t
          // would not match if getName returns it that way.
          if (typeName != null && typeName.equals(matchTypeName))
          {
        	  matchingTypeNode = typeNode;
          }
       }
              
       return matchingTypeNode;
   }

   public RuleScanResult fileParseCompleted(LpexView fileView)
   {
	   // Clears the per-file state so that an include seen in one file does not suppress findings
	   // in the next; this rule reports nothing at the end of a file.
	   this.lastIncludeStatement = null;
	   this.includedAlready = false;
	   return null;
   }
}
