/*
 * Flags each call whose function name exactly equals one of the names in S_ZOS_SPECIFIC_OPERATORS,
 * returning one marker at the call with the rule's message built around that name. The remaining
 * methods report fixed rule properties: no fix is offered and a match is reported as definite.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserFunctionCallRule;

import org.eclipse.osgi.util.NLS;

public class OtherZOSSpecificOperatorsRule implements ICPPParserFunctionCallRule
{
   public static final String S_RULE_ID = "OTRKYWDa";
   public static final String S_RULE_DESCRIPTION = RulesResources.getString("OtherZOSSpecificOperatorsRule.ruleDescription");
   public static final String S_ERROR_MESSAGE = RulesResources.getString("OtherZOSSpecificOperatorsRule.errorMessage");
   /**
    * Names are matched in full and case-sensitively, so a longer identifier that merely starts
    * with one of these is not flagged.
    */
   public static final String[] S_ZOS_SPECIFIC_OPERATORS = {"digitsof", "precisionof"};

   /* (non-Javadoc)
    * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserFunctionCallRule#checkFunctionCall(java.lang.String, com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode)
    */
   public RuleScanResult checkFunctionCall(String functionName, CPPUnTypedNameNode node) 
   {
      MarkerInformation marker = null;

      // A null name gives a result wrapping a null marker, so nothing is flagged. The node is read
      // only after a name matches.
      if (functionName != null)
      {
         for (int i = 0; i < S_ZOS_SPECIFIC_OPERATORS.length; i++)
         {
            if (S_ZOS_SPECIFIC_OPERATORS[i].compareTo(functionName) == 0)
            {
               // NLS.bind puts the matched name into the message's first placeholder. The break
               // that follows limits each call to at most one marker.
               String errorMsg = NLS.bind(S_ERROR_MESSAGE, functionName);
               marker = new MarkerInformation(node.getParentFilePath(), this, node.getLocation(), errorMsg);
               break;
            }
         }
      }
      
      return new RuleScanResult(marker);
   }

   @Override
   public String getID() 
   {
      return S_RULE_ID;
   }
   
   @Override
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
