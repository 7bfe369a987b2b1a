/*
 * Checks each variable reference from the C/C++ parser. When the name is exactly ebw012, it
 * returns one marker at that reference with an inline replacement resolution attached; any other
 * name gives a result with a null marker. The property methods declare the rule fixable but not
 * definite.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPVariableReferenceRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

/*
 * This rule will flag any use of ebw012 as a variable reference name
 * and offer to replace it with ebw024.
 */
public class PJ29436aAORReferencesToVariables implements ICPPVariableReferenceRule
{
   /* variables */
   public static final String S_RULE_ID = "PJ29436a";   
   public static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29436aAORReferencesToVariables.ruleDescription");
   public static final String S_ERROR_MSG = RulesResources.getString("PJ29436aAORReferencesToVariables.messageText");
   public static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ29436aAORReferencesToVariables.fixDescription");
   public static final String S_EBW012 = "ebw012";
   public static final String S_EBW024 = "ebw024";

   /* (non-Javadoc)
    * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPVariableReferenceRule#checkVariableReference(com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode)
    */
   public RuleScanResult checkVariableReference(CPPUnTypedNameNode variableReferenceNode)
   {
      MarkerInformation marker = null;

      String name = variableReferenceNode.name;

      // if name is ebw012 then replace it with ebw024.
      if (S_EBW012.equals(name))
      {
         // The resolution pairs the fix description with the replacement text ebw024, which is
         // meant to take the place of the flagged name.
         InlineReplaceResolutionInfo replace = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, S_EBW024);
         // The marker carries the resolution as its persistable string, together with the class
         // name of the resolution type that handles it, so the fix travels with the marker.
         marker = new MarkerInformation(variableReferenceNode.getParentFilePath(), this, variableReferenceNode.getLocation(), S_ERROR_MSG,
                                        replace.getPersistableString(), InlineReplaceResolultion.class.getName());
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
   
   /**
    * Returns true in line with the replacement resolution attached to every marker this rule
    * creates.
    */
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
      return false;
   }
}
