/*
 * Describes a scope as the nearest enclosing AST node of a given class, optionally one whose name
 * must match a pattern. getParentScopeNode does the ancestor search. The directive and
 * function-call subclasses call it repeatedly, passing back each rejected candidate to climb
 * further. The static factories build structure, union and class scopes, for which
 * isNodeWithinScope reports the range of the type's code block.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.composites.CPPSimpleScopeComposite;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPClassTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPCodeBlockNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPComplexTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPFileNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPStructTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnionTypeNode;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

import java.util.Vector;

public class CPPSimpleScopeDescription implements ICPPScopeDescription
{
   /**
    * AST node class to look for among ancestors. The search tests it with isInstance, but
    * isStructureScope, isUnionScope and isClassScope use exact equals, so a subclass would be
    * found by the search yet not named by those checks.
    */
   private Class nodeClassName;
   /**
    * Name pattern. When it is null, getParentScopeNode finds no ancestor.
    */
   protected ExpressionSupportingString  typeNameToMatch;
   
   public CPPSimpleScopeDescription(Class className, ExpressionSupportingString typeNameToMatch)
   {
      this.nodeClassName = className;
      this.typeNameToMatch = typeNameToMatch;
   }

   public CPPSimpleScopeDescription getCopy()
   {
      CPPSimpleScopeDescription copy;
      
      // The copy gets its own pattern object built from this one and shares the node class.
      copy = new CPPSimpleScopeDescription(nodeClassName, new ExpressionSupportingString(typeNameToMatch));
      return copy;
   }
   
   public ExpressionSupportingString getNameToMatch()
   {
      return typeNameToMatch;
   }
   
   public static CPPSimpleScopeDescription getWithinStructureScope(ExpressionSupportingString structName)
   {
      return new CPPSimpleScopeDescription(CPPStructTypeNode.class, new ExpressionSupportingString(structName));
   }
   
   public static CPPSimpleScopeDescription getWithinUnionScope(ExpressionSupportingString unionName)
   {
      return new CPPSimpleScopeDescription(CPPUnionTypeNode.class, new ExpressionSupportingString(unionName));
   }
   
   public static CPPSimpleScopeDescription getWithinClassScope(ExpressionSupportingString className)
   {
      return new CPPSimpleScopeDescription(CPPClassTypeNode.class, new ExpressionSupportingString(className));
   }
   
   public boolean isStructureScope()
   {
      boolean isStructure = false;
      
      if ((nodeClassName != null) && (nodeClassName.equals(CPPStructTypeNode.class)))
      {
         isStructure = true;
      }
      return isStructure;
   }
   
   public boolean isUnionScope()
   {
      boolean isUnion = false;
      
      if ((nodeClassName != null) && (nodeClassName.equals(CPPUnionTypeNode.class)))
      {
         isUnion = true;
      }
      return isUnion;
   }
   
   public boolean isClassScope()
   {
      boolean isClass = false;
      
      if ((nodeClassName != null) && (nodeClassName.equals(CPPClassTypeNode.class)))
      {
         isClass = true;
      }
      return isClass;
   }
   
   public String getScopeName()
   {
      if (isStructureScope())
      {
         return CPPSimpleScopeComposite.S_STRUCTURE_SCOPE_NAME;
      }
      else if (isUnionScope())
      {
         return CPPSimpleScopeComposite.S_UNION_SCOPE_NAME;
      }
      else if (isClassScope())
      {
         return CPPSimpleScopeComposite.S_CLASS_SCOPE_NAME;
      }
      // Node classes other than the three type classes get an empty name here. Subclasses override
      // this method.
      return ""; //$NON-NLS-1$
   }
   
   public String getScopeDetails()
   {
      if (isStructureScope())
      {
         return CPPSimpleScopeComposite.S_MATCHES_ANY_STRUCTURE;
      }
      else if (isUnionScope())
      {
         return CPPSimpleScopeComposite.S_MATCHES_ANY_UNION;
      }
      else if (isClassScope())
      {
         return CPPSimpleScopeComposite.S_MATCHES_ANY_CLASS;
      }
      return ""; //$NON-NLS-1$
   }
   
   public boolean matchesAny()
   {
      // Any name matches when the pattern is null, or when it is blank and set so that blank text
      // matches anything. This test serves display and callers only; getParentScopeNode always
      // calls isMatch instead.
      if ((getNameToMatch() == null) || ((getNameToMatch() != null) && (getNameToMatch().getPattern() != null) &&
          (getNameToMatch().getPattern().trim().length() == 0) && (getNameToMatch().doesBlankTextMatchAnything())))
      {
         return true;
      }
      return false;
   }
   
   public Vector<SourceFileRangeLocation> isNodeWithinScope(CPPASTInformationNode node, ExpressionDataManager variables, LpexView fileView)
   {
      CPPASTInformationNode scopeNode;
      
      scopeNode = getParentScopeNode(node, variables);
      // Only complex-type ancestors count here. Once one is found, the result is non-null: it
      // holds the range of the first child if that child is a code block, and is empty otherwise.
      // A null result means no enclosing type matched.
      if ((scopeNode != null) && (scopeNode instanceof CPPComplexTypeNode))
      {
         Vector<SourceFileRangeLocation> ret = new Vector<SourceFileRangeLocation>();
         if ((((CPPComplexTypeNode) scopeNode).getFirstChild() != null) && (((CPPComplexTypeNode) scopeNode).getFirstChild() instanceof CPPCodeBlockNode))
         {
            ret.add(((CPPComplexTypeNode) scopeNode).getFirstChild().getLocation());
         }
         return ret;
      }
      return null;
   }
   
   /**
    * The climb starts at the node's parent, so the node itself never counts, and it stops before
    * the file node. The method returns null if the node, the node class or the pattern is null.
    */
   protected CPPASTInformationNode getParentScopeNode(CPPASTInformationNode node, ExpressionDataManager variables)
   {
      CPPASTInformationNode scopedParentNode;
      
      scopedParentNode = null;
      if ((node != null) && (nodeClassName != null) && (typeNameToMatch != null))
      {
         CPPASTInformationNode nextParent;
         CPPASTInformationNode curNode;
         
         for (nextParent = node.getParent(); (nextParent != null) && (!(nextParent instanceof CPPFileNode)); nextParent = nextParent.getParent())
         {
            // A complex type must have a non-null name that matches the pattern. For example, with
            // a pattern matching "Foo", an inner struct Bar is skipped and the search goes on to
            // an outer struct Foo. Other node kinds are accepted on their class alone.
            if (nodeClassName.isInstance(nextParent))
            {
               if (nextParent instanceof CPPComplexTypeNode)
               {
                  curNode = nextParent;
                  
                  if ((((CPPComplexTypeNode) curNode).getName() != null) && (typeNameToMatch.isMatch(((CPPComplexTypeNode) curNode).getName(), variables)))
                  {
                     scopedParentNode = nextParent;
                     break;
                  }
               }
               else
               {
                  scopedParentNode = nextParent;
                  break;
               }
            }
         }
      }
      
      return scopedParentNode;
   }
   
}
