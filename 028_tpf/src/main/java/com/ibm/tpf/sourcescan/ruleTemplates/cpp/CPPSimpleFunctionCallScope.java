/*
 * Describes a scope made of an enclosing function call. The call is found among CPPUnTypedNameNode
 * ancestors whose isFunctionCall is true and whose name matches the inherited typeNameToMatch
 * pattern. isNodeWithinScope climbs with the inherited getParentScopeNode and returns the location
 * of the first such call. getScopeName and getScopeDetails supply the display text.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.composites.CPPSimpleScopeComposite;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

import java.util.Vector;

import org.eclipse.osgi.util.NLS;

public class CPPSimpleFunctionCallScope extends CPPSimpleScopeDescription
{

   public CPPSimpleFunctionCallScope(ExpressionSupportingString functionName)
   {
      // A null function name makes getParentScopeNode return null, so such a scope never matches
      // any node.
      super(CPPUnTypedNameNode.class, functionName);
   }
   
   public CPPSimpleScopeDescription getCopy()
   {
      CPPSimpleFunctionCallScope copy;
      
      copy = new CPPSimpleFunctionCallScope(new ExpressionSupportingString(typeNameToMatch));
      return copy;
   }
   
   public ExpressionSupportingString getFunctionName()
   {
      return typeNameToMatch;
   }
   
   public String getScopeName()
   {
      return CPPSimpleScopeComposite.S_FUNCTION_CALL_SCOPE_NAME;
   }
   
   public String getScopeDetails()
   {
      if (matchesAny())
      {
         return CPPSimpleScopeComposite.S_MATCHES_ANY_FUNCTION_CALL;
      }
      // This is reached only when matchesAny is false, which means typeNameToMatch is non-null
      // here.
      return NLS.bind(CPPSimpleScopeComposite.S_MATCHES_NAME, typeNameToMatch.getPattern());
   }
   
   public Vector<SourceFileRangeLocation> isNodeWithinScope(CPPASTInformationNode node, ExpressionDataManager variables, LpexView fileView)
   {
      boolean matched = false;
      CPPASTInformationNode scopeNode;
      
      scopeNode = getParentScopeNode(node, variables);
      // Name nodes that are not function calls are passed over, and the search continues from them
      // to outer ancestors.
      while ((matched == false) && (scopeNode != null) && (scopeNode instanceof CPPUnTypedNameNode))
      {
         CPPUnTypedNameNode functionCall = (CPPUnTypedNameNode) scopeNode;
         if (functionCall.isFunctionCall())
         {
            String functionNameToCheck = functionCall.name;
            
            matched = (typeNameToMatch == null) ? (true) : (typeNameToMatch.isMatch(functionNameToCheck, variables));
            
         }
         if (matched)
         {
            break;
         }
         scopeNode = getParentScopeNode(scopeNode, variables);
      }
      // The result is a one-element vector holding the matched call's location, or null when none
      // matches.
      if ((matched == true) && (scopeNode != null))
      {
          Vector<SourceFileRangeLocation> ret = new Vector<SourceFileRangeLocation>();
          ret.add(scopeNode.getLocation());
          return ret;
      }
      return null;
   }
}
