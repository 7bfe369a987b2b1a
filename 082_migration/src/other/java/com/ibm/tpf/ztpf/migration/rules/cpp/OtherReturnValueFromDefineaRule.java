package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPCodeBlockNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPDirectiveNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.migration.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;

/**
 * Other -- Return value from Define function
 */
public class OtherReturnValueFromDefineaRule implements ICPPParserASTGeneralRule
{
   // the ID for this rule
   private static final String S_RULE_ID = "OTRDFRVa"; //$NON-NLS-1$
   
   //the description of this rule
   private static final String S_RULE_DESCRIPTION = 
         RulesResources.getString("OtherReturnValueFromDefine_Rule.ruleDescription");  //$NON-NLS-1$
   
   //error message 
   private static final String S_ERROR_MESSAGE = 
         RulesResources.getString("OtherReturnValueFromDefine_Rule.errorMessage"); //$NON-NLS-1$
   
   /**
    * Compared exactly and case-sensitively against the node name.
    */
   private static final String S_RETURN = "return"; //$NON-NLS-1$
   
	//this is the file the rule is being applied to
	private ConnectionPath file;
	
   public OtherReturnValueFromDefineaRule(ConnectionPath file)
   {
      this.file = file;
   }

   /**
    * Checks a directive node whose first child is a function definition.
    * Any top level "return" in the function body generates an error.
    * @param node The AST node to check
    * @return MarkerInformation null if node does not match or a marker information
    *         describing the error otherwise.
    */
   public MarkerInformation checkNode(CPPASTInformationNode node)
   {
      MarkerInformation result = null;
      
      if(node instanceof CPPDirectiveNode)
      {
          CPPDirectiveNode directiveNode =
              (CPPDirectiveNode)node;
          CPPASTInformationNode possibleFunction =
              directiveNode.getFirstChild();
          if (possibleFunction instanceof CPPNamedTypeNode)
          {
              CPPNamedTypeNode functionDeclaration =
                  (CPPNamedTypeNode)possibleFunction;
              if (functionDeclaration.isFunctionDeclaration())
              {
                  CPPASTInformationNode[] functionChildren =
                      functionDeclaration.getChildren();
                  // Index 1 is read as the body, so a declaration with fewer than two children is
                  // skipped.
                  if(functionChildren.length >= 2)
                  {
                      CPPASTInformationNode bracedFunction =
                          functionChildren[1];
                      if(bracedFunction instanceof CPPCodeBlockNode)
                      {
                          CPPASTInformationNode[] topLevelChildren =
                              bracedFunction.getChildren();
                          for(int i = 0; i < topLevelChildren.length; i++)
                          {
                              if(topLevelChildren[i] 
                                  instanceof  CPPUnTypedNameNode)
                              {
                                 CPPUnTypedNameNode namedNode = 
                                                 (CPPUnTypedNameNode)topLevelChildren[i];  
                                 //a return in the function body is flagged
                                 if(namedNode.name != null &&  
                                     namedNode.name.equals(S_RETURN))
                                 {
                                   // The marker points at the return keyword, not at the function
                                   // declaration.
                                   result = new MarkerInformation(file, getID(), 
                                           namedNode.getLocation(), 
                                           OtherReturnValueFromDefineaRule.S_ERROR_MESSAGE); 
                                 } 
                              }
                          }
                      }
                  }
              }
          }
      }
           
      return result;
 }

   /**
    * Get the rule ID for this rule
    * @return The rule ID
    */
   public String getID() {
	   return S_RULE_ID;
   }

   /**
    * Get the the rule description.
    * @return The description of this rule
    */
   public String getRuleDescription() {
	   return S_RULE_DESCRIPTION;
   }

   /**
    * Get the language type that this rule applies to.  
    * @return The string "C\\CPP" that represents the Rules extension ID 
    * for C/CPP attribute.   
    */
   public String getLanguageType() {
       return "C\\CPP"; //$NON-NLS-1$
   }

   /**
    * This rule is not fixable.
    */
   public boolean isFixable() {
      return false;
   }

   public int getErrorType() {
       return 1;
   }	
}
