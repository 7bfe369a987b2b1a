/*
 * Checks variable declarations one list at a time and reports declaration lists in which some
 * member has a disallowed pointer or PTR32ATT combination. isMatch classifies one member, and
 * doesListContainMatches and manualFixForEntireLine apply it across the list. checkTypeName uses
 * their answers to choose the marker range: either the whole declaration, or the span from the
 * first to the last matching member computed by getFixRange. Each list yields at most one marker,
 * and no fix is attached.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeQualifyer;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule;

import java.util.Vector;

public class PJ29575b_PointerArraysWithPTR32ATT implements ICPPASTandTextGeneralRule
{
   public static final String S_RULE_ID = "PJ29575b";

   public static final String S_ERROR_MSG = RulesResources.getString("PJ29575b_PointerArraysWithPTR32ATT.errorMessage");
   public static final String S_RULE_DESCRIPTION = RulesResources.getString("PJ29575b_PointerArraysWithPTR32ATT.ruleDescription");
   public static final String S_FIX_DESCRIPTION = RulesResources.getString("PJ29575b_PointerArraysWithPTR32ATT.fixDescription");

   /**
    * These are the classification codes returned by isMatch. Callers in this class only test
    * whether a code is positive, so which case applies does not change the marker.
    */
   private static final int I_CASE_MULTIPOINT_BADATT = 1;
   private static final int I_CASE_MULTIPOINT_NOATT = 2;
   private static final int I_CASE_MULTIPOINT_SPECIALTYPE = 3;
   private static final int I_CASE_MULTIATT = 4;

   /**
    * Flags variable declaration lists in which a member has
    *        (a) more than one pointer, with or without PTR32ATT,
    *        (b) a pointer or PTR32ATT combined with __ptr32_t, __chptr32_t or __uiptr32_t, or
    *        (c) more than one PTR32ATT qualifier.
    */

   /**
    * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule#checkNode(com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode, com.ibm.lpex.core.LpexView)
    */
   public RuleScanResult checkNode(CPPASTInformationNode node, LpexView view)
   {
      MarkerInformation[] markers = null;
      
      // Nodes that are not declarations, and declarations that are not variables, return a result
      // with null markers.
      if (node != null && node instanceof CPPNamedTypeNode)
      {
         CPPNamedTypeNode declaration = (CPPNamedTypeNode)node;
         if (declaration.isVariableDeclaration())
         {
            markers = checkTypeName(declaration, view);
         }
      }
      
      return new RuleScanResult(markers);
   }

   private MarkerInformation[] checkTypeName(CPPNamedTypeNode declaration, LpexView view)
   {
      MarkerInformation[] results = null;

      CPPTypeNode typeNode = declaration.getType();
      // A type with no name is skipped entirely, even if it has pointers or qualifiers.
      String originalTypeName = typeNode.getName();
      if (originalTypeName != null)
      {
         // The utility returns an empty array unless this declaration is the first sibling sharing
         // its type location. For example, int **a, **b; is checked once from a, while the call
         // for b finds a first and gets an empty list.
         CPPNamedTypeNode[] initializationListMembers = PJ29575Utility.getInitializationListMembers(declaration);
         
         if (doesListContainMatches(initializationListMembers))
         {
            // When every member matches, the marker runs from column 1 of the type's line to the
            // end line of the last member. Indexing [0] and [length-1] is valid here because a
            // match has already been found.
            if (manualFixForEntireLine(initializationListMembers))
            {
               SourceFileRangeLocation errorLocation = new SourceFileRangeLocation(initializationListMembers[0].getType().getLocation().getStartLineNumber(), 1,
                      initializationListMembers[initializationListMembers.length-1].getLocation().getEndLineNumber(), -1);
               MarkerInformation result = new MarkerInformation(typeNode.getParentFilePath(), this, errorLocation, S_ERROR_MSG);
               results = new MarkerInformation[] {result};
            }
            else
            {
               // Otherwise only some members are wrong, so the range covers just those. For
               // example, in int *a, **b, *c; it runs from b's first asterisk to the end of b.
               SourceFileRangeLocation errorLocation = getFixRange(initializationListMembers);
               MarkerInformation result = new MarkerInformation(typeNode.getParentFilePath(), this, errorLocation, S_ERROR_MSG);
               results = new MarkerInformation[] {result}; 
            }
         }
      }
      return results;
   }

   private boolean doesListContainMatches(CPPNamedTypeNode[] initializationListMembers)
   {
      boolean matchFound = false;
      // A null or empty list reports no match, which also keeps checkTypeName from indexing an
      // empty array.
      if (initializationListMembers != null)
      {
         for (int i = 0; i < initializationListMembers.length; i++)
         {
            if (initializationListMembers[i].getType() != null && isMatch(initializationListMembers[i]) > 0)
            {
               matchFound = true;
               break;
            }
         }
      }
      return matchFound;
   }
   
   /*
    * Determines if every member of the declaration list is a match, in which case
    * the marker covers the entire declaration.
    */
   private boolean manualFixForEntireLine(CPPNamedTypeNode[] initializationListMembers)
   {
      // Starts true and becomes false at the first member that passes (0) or is null (-1). An
      // empty list would return true, but this is only called after a match was found.
      boolean allMembersMatch = true;
      
      if (initializationListMembers != null)
      {
         for (int i = 0; i < initializationListMembers.length; i++)
         {
            if (isMatch(initializationListMembers[i]) <= 0)
            {
               allMembersMatch = false;
               break;
            }
         }
      }
      
      return allMembersMatch;
   }
   
   // Returns:
   //      -1 if no node was given
   //      0 if the node passes the rule
   //      1 for 2 or more pointers with PTR32ATT
   //      2 for 2 or more pointers without PTR32ATT
   //      3 for a pointer or PTR32ATT with the __ptr32_t, __chptr32_t or __uiptr32_t typedef
   //      4 for more than one PTR32ATT qualifier
   private int isMatch(CPPNamedTypeNode namedTypeNode)
   {
      if (namedTypeNode == null) return -1;
      
      CPPTypeNode typeNode = namedTypeNode.getType();
      
      SourceFileRangeLocation[] pointerLocs = typeNode.getPointer();
      Vector<CPPTypeQualifyer> attributes = typeNode.getQualifyingKeywords(PJ29575Utility.S_PTR32ATT_QUALIFIER, true);
      boolean specialType = typeNode.getName().equals(PJ29575Utility.S_VOID_REPLACEMENT_TYPE) ||
        typeNode.getName().equals(PJ29575Utility.S_CHAR_REPLACEMENT_TYPE) ||
        typeNode.getName().equals(PJ29575Utility.S_UINT_REPLACEMENT_TYPE)
        ;
      
      // The pointer count is tested first. So __ptr32_t **p returns 2 rather than 3, or returns 1
      // if it also has a PTR32ATT qualifier.
      if (pointerLocs != null && pointerLocs.length > 1)
      {
         if (attributes == null || attributes.size() == 0) return I_CASE_MULTIPOINT_NOATT;
         if (attributes != null && attributes.size() > 0) return I_CASE_MULTIPOINT_BADATT;
      }
      // Reached only with at most one pointer. __chptr32_t *p returns 3, as does one of these
      // typedefs with a single PTR32ATT, while a bare __ptr32_t p passes.
      if (specialType && 
            ((pointerLocs != null && pointerLocs.length >= 1) ||
             (attributes != null && attributes.size() > 0)))
      {
         // it is incorrect to have these new custom types combined with a pointer or an additional PTR32ATT
         return I_CASE_MULTIPOINT_SPECIALTYPE;
      }
      
      // With an ordinary type and at most one pointer, two PTR32ATT qualifiers return 4. A single
      // pointer with a single PTR32ATT returns 0.
      if (attributes != null && attributes.size() > 1)
      {
         // it is incorrect to have more than one PTR32ATT
         return I_CASE_MULTIATT;
      }
      
      return 0;
   }
   
   private SourceFileRangeLocation getFixRange(CPPNamedTypeNode[] initializationListMembers)
   {
      // Matching members are collected in list order, so firstElement and lastElement are the
      // first and last offending members.
      Vector<CPPNamedTypeNode> affectedPositions = new Vector<CPPNamedTypeNode>();
      SourceFileRangeLocation fixLocation = null;
      if(initializationListMembers != null && initializationListMembers.length > 0)
      {
         for (int i = 0; i < initializationListMembers.length; i++)
         {
            if(isMatch(initializationListMembers[i]) > 0)
            {
               affectedPositions.addElement(initializationListMembers[i]);
            }
         }
      }
      
      if (affectedPositions.size() >= 1)
      {
         SourceFileRangeLocation firstLocation = affectedPositions.firstElement().getType().getLocation();
         SourceFileRangeLocation[] firstPointers = affectedPositions.firstElement().getType().getPointer();
         
         // Members of a list share one type location, so starting at the member's first pointer
         // places the range at that member's own asterisk instead of at the shared type name.
         if (firstPointers != null && firstPointers.length > 0)
         {
            // set the first pointer back into line
            firstLocation = firstPointers[0];
         }
         
         SourceFileRangeLocation lastLocation = affectedPositions.lastElement().getLocation();
         fixLocation = new SourceFileRangeLocation(firstLocation.getStartLineNumber(), firstLocation.getStartColumnNumber(), 
               lastLocation.getEndLineNumber(), lastLocation.getEndColumnNumber());
         
         // If the first location ends after the last member does, the end is moved out to it so
         // the range never ends before its start.
         if (firstLocation.getEndLineNumber() > lastLocation.getEndLineNumber() ||
               (firstLocation.getEndLineNumber() == lastLocation.getEndLineNumber() &&
               firstLocation.getEndColumnNumber() > lastLocation.getEndColumnNumber()))
         {
            fixLocation.setEndLineNumber(firstLocation.getEndLineNumber());
            fixLocation.setEndColumnNumber(firstLocation.getEndColumnNumber());
         }
      }
      return fixLocation;
   }
   
   @Override
   public String getID()
   {
      return S_RULE_ID;
   }

   public String getLanguageType()
   {
      return "C\\CPP";
   }

   public int getErrorType()
   {
      return 1;
   }

   @Override
   public String getRuleDescription()
   {
      return S_RULE_DESCRIPTION;
   }

   public boolean isDefinite()
   {
      return false;
   }

   /**
    * The markers built in checkTypeName carry only a message and no resolution, consistent with
    * returning false here.
    */
   public boolean isFixable()
   {
      return false;
   }
}
