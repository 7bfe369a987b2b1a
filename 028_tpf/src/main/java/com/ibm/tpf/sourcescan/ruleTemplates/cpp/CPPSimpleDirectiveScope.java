/*
 * Describes a scope made of an enclosing preprocessor directive, matched by directive name and by
 * the text that follows the directive. isNodeWithinScope climbs from a node through the directive
 * ancestors found by the inherited getParentScopeNode. It tests each one with isDirectiveMatched
 * until one passes, then reports that directive's location. Name and argument patterns are
 * evaluated against the given ExpressionDataManager. The argument text is read from the LpexView
 * line where the directive starts.
 */
package com.ibm.tpf.sourcescan.ruleTemplates.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.composites.CPPSimpleScopeComposite;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDirectiveNode;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;

import java.util.Vector;

import org.eclipse.osgi.util.NLS;

public class CPPSimpleDirectiveScope extends CPPSimpleScopeDescription
{
   
   /**
    * Pattern for the directive name. It is compared against the directive text after one leading
    * '#' is removed. The constructor always builds it, even when the given name is null.
    */
   ExpressionSupportingString directiveName;
   /**
    * Pattern for the text after the directive on its line. When null, only the name is checked.
    */
   ExpressionSupportingString directiveArguments;
    
   public CPPSimpleDirectiveScope(String directiveName, ExpressionSupportingString directiveArguments)
   {
      // The inherited name pattern is built from null, yet the object itself is non-null.
      // getParentScopeNode needs a non-null pattern before it will search ancestors at all.
      super(CPPDirectiveNode.class, new ExpressionSupportingString(null, true, true));
      this.directiveArguments = directiveArguments;
      this.directiveName = new ExpressionSupportingString(directiveName, true, true);
   }
   
   public CPPSimpleScopeDescription getCopy()
   {
      CPPSimpleDirectiveScope copy;
      
      // The name is copied as its pattern string and rebuilt by the constructor. The arguments go
      // through the ExpressionSupportingString copy constructor.
      copy = new CPPSimpleDirectiveScope(new ExpressionSupportingString(directiveName).getPattern(), new ExpressionSupportingString(directiveArguments));
      return copy;
   }
   
   public String getDirectiveName()
   {
      String name = null;
      
      if (directiveName != null)
      {
         name = directiveName.getPattern();
      }
      return name;
   }
   
   public ExpressionSupportingString getDirectiveArguments()
   {
      return directiveArguments;
   }
   
   public String getScopeName()
   {
      return CPPSimpleScopeComposite.S_DIRECTIVE_SCOPE_NAME;
   }
   
   public String getScopeDetails()
   {
      boolean anyDirective = false;
      boolean anyArgument = false;
      
      // A null or whitespace-only name counts as any directive.
      if ((getDirectiveName() == null) || (getDirectiveName().trim().length() <= 0))
      {
         anyDirective = true;
      }
      // Arguments count as any only when they are absent, or when the pattern is blank and set so
      // that blank text matches anything. A blank pattern without that setting is shown as a named
      // argument.
      if ((getDirectiveArguments() == null) || ((getDirectiveArguments() != null) && (getDirectiveArguments().getPattern() != null) &&
          (getDirectiveArguments().getPattern().trim().length() == 0) && (getDirectiveArguments().doesBlankTextMatchAnything())))
      {
         anyArgument = true;
      }
      if (anyDirective && anyArgument)
      {
         return CPPSimpleScopeComposite.S_MATCHES_ANY_DIRECTIVE_ANY_ARGUMENT;
      }
      else if (anyDirective && (anyArgument == false))
      {
         return NLS.bind(CPPSimpleScopeComposite.S_MATCHES_ANY_DIRECTIVE_NAMED_ARGUMENT, getDirectiveArguments().getPattern());
      }
      else if ((anyDirective == false) && anyArgument)
      {
         return NLS.bind(CPPSimpleScopeComposite.S_MATCHES_NAMED_DIRECTIVE_ANY_ARGUMENT, getDirectiveName());
      }
      return NLS.bind(CPPSimpleScopeComposite.S_MATCHES_NAMED_DIRECTIVE_NAMED_ARGUMENT, getDirectiveName(), getDirectiveArguments().getPattern());
   }
   
   public Vector<SourceFileRangeLocation> isNodeWithinScope(CPPASTInformationNode node, ExpressionDataManager variables, LpexView fileView)
   {
      boolean matched = false;
      CPPASTInformationNode scopeNode;
      
      // Each pass takes the nearest qualifying ancestor of the last rejected directive. An inner
      // directive that fails therefore does not hide an outer one that matches.
      scopeNode = getParentScopeNode(node, variables);
      while ((matched == false) && (scopeNode != null) && (scopeNode instanceof CPPDirectiveNode))
      {
         CPPDirectiveNode directiveNode = (CPPDirectiveNode) scopeNode;
         if (directiveNode.getDirective() != null)
         {
            matched = isDirectiveMatched(directiveNode, variables, fileView);
            
         }
         if (matched)
         {
            break;
         }
         scopeNode = getParentScopeNode(scopeNode, variables);
      }
      // The result is a one-element vector with the matched directive's location, or null when no
      // enclosing directive matches.
      if ((matched == true) && (scopeNode != null))
      {
         Vector<SourceFileRangeLocation> ret = new Vector<SourceFileRangeLocation>();
         ret.add(scopeNode.getLocation());
         return ret;
      }
      return null;
   }

   public boolean isDirectiveMatched(CPPDirectiveNode directiveNode, ExpressionDataManager variables, LpexView fileView)
   {
      boolean matched = false;
      if (directiveNode.getDirective() != null)
      {
         String directiveToCheck = directiveNode.getDirective();
         
         if ((directiveToCheck != null) && (directiveToCheck.startsWith("#") == true) && (directiveToCheck.length() > 1)) //$NON-NLS-1$
         {
            directiveToCheck = directiveToCheck.substring(1);
         }
         matched = (directiveName == null) ? (true) : (directiveName.isMatch(directiveToCheck, variables));
         if ((matched == true) && (getDirectiveArguments() != null))
         {
            String lineText = fileView.elementFullText(directiveNode.getLocation().getStartLineNumber());
            if ((lineText.startsWith(directiveNode.getDirective())) && (lineText.length() > (directiveNode.getDirective().length())))
            {
               lineText = lineText.substring(directiveNode.getDirective().length());
               lineText = lineText.trim();
            }
            else
            {
               lineText = ""; //$NON-NLS-1$
            }
            // The argument result replaces the name result, so both must match.
            matched = getDirectiveArguments().isMatch(lineText, variables);
            
         }
      }
      return matched;
   }
}
