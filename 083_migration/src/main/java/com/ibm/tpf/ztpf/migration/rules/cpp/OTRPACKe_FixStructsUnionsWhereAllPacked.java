package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPCodeBlockNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPComplexTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDirectiveNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPFileNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPIncludeStatement;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeDefinitionNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeQualifyer;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolution;
import com.ibm.tpf.ztpf.sourcescan.results.api.InsertAdditionalCodeResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.results.api.RemoveLineResolutionInfo;
import com.ibm.tpf.ztpf.sourcescan.results.api.RemoveLinesResolultion;

import java.util.HashSet;
import java.util.Vector;

/**
*
*       Fix structs/unions that must be packed
*
*       This class will raise an error on a struct or union that
*       is packed.  The fix is to add the _ATTRPACK identifier in 
*       the declaration.
*       
*/
public class OTRPACKe_FixStructsUnionsWhereAllPacked implements ICPPParserASTGeneralRule, ICPPParserAdditonalInformationRule
{
   //rule id
   private static final String S_RULE_ID = "OTRPACKe";
   
   //short description of the rule
   private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRPACKe_FixStructsUnionsWhereAllPacked.ruleDescription");
   
   //error message for marker placement
   //single line error message
   private static final String S_ERROR_MESSAGE_ADD_HEADER = RulesResources.getString("OTRPACKe_FixStructsUnionsWhereAllPacked.errorMessageAddHeader");
   //single line error message
   private static final String S_ERROR_MESSAGE_REMOVE_HEADER = RulesResources.getString("OTRPACKe_FixStructsUnionsWhereAllPacked.errorMessageRemoveHeader");
   //single line error message
   private static final String S_ERROR_MESSAGE_ATTRIBUTE = RulesResources.getString("OTRPACKe_FixStructsUnionsWhereAllPacked.errorMessageAttribute");
   
   //resolution description
   private static final String S_FIX_DESCRIPTION_ADD_HEADER = RulesResources.getString("OTRPACKe_FixStructsUnionsWhereAllPacked.fixDescriptionAddHeader");
   //resolution description
   private static final String S_FIX_DESCRIPTION_REMOVE_HEADER = RulesResources.getString("OTRPACKe_FixStructsUnionsWhereAllPacked.fixDescriptionRemoveHeader");
   //resolution description
   private static final String S_FIX_DESCRIPTION_ATTRIBUTE = RulesResources.getString("OTRPACKe_FixStructsUnionsWhereAllPacked.fixDescriptionAttribute");
   
   //define name
   private static final String S_DEFINE_NAME = "#define";
   
   //struct name text
   private static final String S_STRUCT = "struct";
   
   //union name text
   private static final String S_UNION = "union";
   
   //name of the attribute
   private static final String S_ATTRIBUTE_ADDITION = " _ATTRPACK";
   
   //name of the header to add
   private static final  String S_INCLUDE_ADDITION = "#include <tpf/c_packed.h>";
   
   //name of the header to remove
   private static final  String S_INCLUDE_ADDITION_NAME_ONLY = "tpf/c_packed.h";
   
   //file path object
   private ConnectionPath filePath = null;
   
   //true if a we found a packed keyword on a struct or union
   private boolean requiresTPFC_PackedHeader = false;
   
   //node representing the tpf/c_packed.h include statemnet in the file
   private CPPIncludeStatement TPFC_PackedHeaderNode = null;
   
   //line number of the first include or define statement or headerline number
   private int firstIncludeOrDefineStatementLine = -1;
   
   //Set used to remember all file locations that have been fixed once
   private HashSet<String> fixedLocations = new HashSet<String>();
  
   
   //constructor
   public OTRPACKe_FixStructsUnionsWhereAllPacked()
   {      
      
   }
    
   /**
    * Construct the results for the given location, making sure it has not
    * been fixed at the same location already. 
    * 
    * @param node   The node to construct the result for
    * 
    * @return  The constructed results
    */
   private MarkerInformation[] constructResults(CPPTypeNode node)
   {
      // filePath is only set when a CPPFileNode is seen, so a complex type visited before that
      // gets no marker.
      if(node == null || filePath == null)
         return null;
      
      //see if this node has already been fixed
      //if so no changes need to be made
      if(TPFCPPASTNodeUtility.isNodeAlreadyFixed(node))
         return null;
      
      // A type that already carries the _ATTRPACK qualifier needs no further change.
      if(node instanceof CPPComplexTypeNode)
      {
         CPPComplexTypeNode complexType = (CPPComplexTypeNode)node;
         CPPTypeQualifyer qual = complexType.getQualifyingKeyword("_ATTRPACK", true);
         if(qual != null)
            return null;
      }
      
      MarkerInformation results[] = null;
      ConnectionPath cp = null;
      
      // A type whose direct parent is a typedef can fall back to placing the attribute after the
      // typedef name when it has no brace body.
      boolean isFromTypedefNode = (node.getParent() != null && node.getParent() instanceof CPPTypeDefinitionNode);
      String fixText = null;
      String fixDescription = null;
      SourceFileRangeLocation fixLocation = null;
      
      String addFixText = null;
      SourceFileRangeLocation addFixLocation = null;
      
      // The preferred spot is just after the closing brace, with the block's end text replaced by
      // itself plus the attribute. For example "}" becomes "} _ATTRPACK".
      CPPASTInformationNode possibleBraceSection = node.getFirstChild();
      if(possibleBraceSection != null && possibleBraceSection instanceof CPPCodeBlockNode)
      {
         CPPCodeBlockNode braceSectionNode = (CPPCodeBlockNode)possibleBraceSection;
         addFixLocation = braceSectionNode.getCodeBlockEndLocation();
         addFixText = braceSectionNode.getEndText() + S_ATTRIBUTE_ADDITION;
      }
      
      // Only used when there is no brace block. For example, in "typedef struct s t;" the name t
      // is replaced by "t _ATTRPACK".
      if(addFixLocation == null && isFromTypedefNode &&
         ((CPPASTInformationNode)node).getInfoParent() instanceof CPPNamedTypeNode)
      {
         CPPNamedTypeNode typedefName = (CPPNamedTypeNode)((CPPASTInformationNode)node).getInfoParent();
         SourceFileRangeLocation typedefNameLocation = typedefName.getLocation();
         addFixLocation = new SourceFileRangeLocation(
                                 typedefNameLocation.getStartLineNumber(),
                                 typedefNameLocation.getStartColumnNumber(),
                                 typedefNameLocation.getEndLineNumber(),
                                 typedefNameLocation.getEndColumnNumber());
         // S_ATTRIBUTE_ADDITION starts with a space, so the attribute is separated from the name
         // it follows.
         addFixText = typedefName.name + S_ATTRIBUTE_ADDITION;
      }
      
      if(addFixLocation != null)
      {
         fixDescription = S_FIX_DESCRIPTION_ATTRIBUTE;
         fixText = addFixText;
         fixLocation = addFixLocation;
      }
      else
      {
         fixDescription = S_FIX_DESCRIPTION_ATTRIBUTE;
         //support 'struct myStruct _ATTRPACK;' substitution generation.
         if(node.getParent() instanceof CPPParenthesisedSection && 
        		 (node.getName().equals(S_STRUCT) || node.getName().equals(S_UNION)))
         {
        	 //get the complex type containing child to allow for substitution and marker location
        	 //to be updated.
        	 Vector children = node.getChildrenVector();
            // The first type-node child holds the tag name. For example, "struct myStruct" is
            // fixed by replacing myStruct with "myStruct _ATTRPACK", and the marker is placed on
            // that name.
            for(int i=0; i < children.size(); i++)
            {
               if(children.get(i) instanceof CPPTypeNode)
               {
                  CPPTypeNode nameNodeForSU = (CPPTypeNode)children.get(i);
                  fixText = nameNodeForSU.getName() + S_ATTRIBUTE_ADDITION;
                  fixLocation = nameNodeForSU.getLocation();
                  break;
               }
            }
         }
         
         // This is the last resort: the node's own name and location are used when no better
         // location was found.
         if(fixLocation == null)
         {
        	 fixText = node.getName() + S_ATTRIBUTE_ADDITION;
        	 fixLocation = node.getLocation();
         }
      }
      
      if(fixLocation != null)
      {
         // The key combines the file's UNC name with the location text, so two requests for the
         // same spot in the same file produce only one marker. The set is cleared in
         // fileParseCompleted.
         String fixedLocationsKey = filePath.getUNCName() + fixLocation.toString();
         
         if(!fixedLocations.contains(fixedLocationsKey))
         {   
            InlineReplaceResolutionInfo resolutionInfo = 
                  new InlineReplaceResolutionInfo(fixDescription, fixText);
            
            //cpp node has a path
            cp = node.getParentFilePath();
           
            MarkerInformation result =  new MarkerInformation(cp,this,fixLocation,
                  S_ERROR_MESSAGE_ATTRIBUTE,
                  resolutionInfo.getPersistableString(),
                  InlineReplaceResolultion.class.getName());
           
            if(result != null) {
               results = new MarkerInformation[] {result};
               // The location is recorded only after its marker has been built.
               fixedLocations.add(fixedLocationsKey);
            }
        }
      }
      
      return results;
   }
   
   /**
    * verifies the node to prove its legitimacy for the rule, and if so perform the function of the rule
    * and return the marker information for the file and location in the file
    * 
    * @param node - specifies the node to check
    * 
    * @return the marker information for the file and location in the file location or null
    */
   public RuleScanResult checkNode(CPPASTInformationNode node)
   {      
      // This stays null unless a packed complex type produces a marker, in which case the method
      // returns null.
      MarkerInformation markers[] = null;
      
      //nothing to do
      if(node == null)
      	//do nothing
      	;
      //file node
      else if(node instanceof CPPFileNode)
      {
         // The first file node seen wins; the path is only replaced after fileParseCompleted
         // resets it to null.
         if(filePath == null)
            filePath = ((CPPFileNode)node).getFilePath();
      }
      //complex type node
      else if(node instanceof CPPComplexTypeNode)
      {
         CPPComplexTypeNode complexType = (CPPComplexTypeNode)node;
         CPPTypeQualifyer packedKeyword = complexType.getPackedKeyword();
         
         if(packedKeyword != null)
         {
            // The header is required as soon as any packed keyword is seen, even when
            // constructResults returns no marker because the type is already fixed.
            requiresTPFC_PackedHeader = true;
            markers = constructResults(complexType);
         }
      }
      //include statement
      else if(node instanceof CPPIncludeStatement)
      {
         CPPIncludeStatement includeNode = (CPPIncludeStatement)node;
         
         String includeName = includeNode.getUnquotedFileName();
         if(includeName != null)
         {
            // This is an exact, case-sensitive match on the unquoted name, so only this spelling
            // is recognised as the existing header include.
            if(S_INCLUDE_ADDITION_NAME_ONLY.equals(includeName))
               TPFC_PackedHeaderNode = includeNode;
            
            SourceFileRangeLocation includeLocation = includeNode.getLocation();
            
            if(includeLocation != null &&
               (firstIncludeOrDefineStatementLine == -1 ||
                firstIncludeOrDefineStatementLine > includeLocation.getStartLineNumber()))
               firstIncludeOrDefineStatementLine = includeLocation.getStartLineNumber();
         }
      }
      //directive node
      else if(node instanceof CPPDirectiveNode)
      {
         CPPDirectiveNode directiveNode = (CPPDirectiveNode)node;
         
         String directive = directiveNode.getDirective();
         if(directive != null)
         {
        	 //track the line of the earliest #define statement
        	 if(S_DEFINE_NAME.equals(directive))
        	 {
        		 SourceFileRangeLocation defineLocation = directiveNode.getLocation();
                 if(defineLocation != null &&
                    (firstIncludeOrDefineStatementLine == -1 ||
                     firstIncludeOrDefineStatementLine > defineLocation.getStartLineNumber()))
                    firstIncludeOrDefineStatementLine = defineLocation.getStartLineNumber();                 
        	 }
         }
      }
         
      RuleScanResult ret = null;
      
      if(markers != null && markers.length > 0)
      {
        ret = new RuleScanResult(markers);
      }
     
      
      return ret;
   }
   
   /**
    * called when the parsing is complete
    */
   public RuleScanResult fileParseCompleted(LpexView fileView) 
   {
	   Vector<MarkerInformation> retVec = new Vector<MarkerInformation>();
     
     if(requiresTPFC_PackedHeader)
     {
        boolean anyHeaderChangesNeeded = true;
        SourceFileRangeLocation directiveLocation = null;
        SourceFileRangeLocation includeTextLocation = null;
        
        if(TPFC_PackedHeaderNode != null)
        {
           directiveLocation = TPFC_PackedHeaderNode.getDirectiveLocation();
           includeTextLocation = TPFC_PackedHeaderNode.getLocation();
           //if this directive node is on the first line or is the first include/define then we wont need to add anything
           if(directiveLocation.getStartLineNumber() == 1 ||
              (includeTextLocation != null &&
               includeTextLocation.getStartLineNumber() == firstIncludeOrDefineStatementLine))
           {
              anyHeaderChangesNeeded = false;
           }
        }
        
        //need to add the header
        if(anyHeaderChangesNeeded)
        {
           InsertAdditionalCodeResolutionInfo info = new InsertAdditionalCodeResolutionInfo(
                                              0,
                                              S_FIX_DESCRIPTION_ADD_HEADER,S_INCLUDE_ADDITION);
           MarkerInformation result = new MarkerInformation(filePath, this, 
                                                           new SourceFileRangeLocation(1, 1, 1, 1),
                                                           S_ERROR_MESSAGE_ADD_HEADER, 
                                                           info.getSaveInfo(),
                                                           InsertAdditionalCodeResolution.class.getName());
           retVec.add(result);
           
           //need to remove the old header include?
           if(directiveLocation != null && includeTextLocation != null)
           {
              RemoveLineResolutionInfo removeInfo = new RemoveLineResolutionInfo(
            		                  S_FIX_DESCRIPTION_REMOVE_HEADER,
            		                  false);
              
              SourceFileRangeLocation removeLocation =
                 new SourceFileRangeLocation(
                       directiveLocation.getStartLineNumber(),
                       directiveLocation.getStartColumnNumber(),
                       includeTextLocation.getEndLineNumber(),
                       includeTextLocation.getEndColumnNumber());
                 
              result = new MarkerInformation(filePath, this, 
                                             removeLocation,
                                             S_ERROR_MESSAGE_REMOVE_HEADER, 
                                             removeInfo.getPersistableString(),
                                              RemoveLinesResolultion.class.getName());
              retVec.add(result);
           }
        }
     }
     
     
     // All per-file state is reset here because the same rule instance is reused for the next
     // file. Without this reset, filePath would keep the old value, since checkNode only sets it
     // when it is null.
     filePath = null;
     requiresTPFC_PackedHeader = false;
     TPFC_PackedHeaderNode = null;
     firstIncludeOrDefineStatementLine = -1;
     fixedLocations.clear();
     
     RuleScanResult ret = null;
     // Returns null when no markers were produced.
     if(retVec != null && retVec.size() > 0)
     {
        MarkerInformation markers[] = new MarkerInformation[retVec.size()];
        markers = retVec.toArray(markers);
        ret = new RuleScanResult(markers);
     }
     
     return ret;
   }

   /**
    * getter method for the error type
    * 
    * @return the error type int  
    */
   public int getErrorType()
   {
      return 1;
   }

   /**
    * Getter method for the rule id
    * 
    * @return the rule id
    */
   public String getID() 
   {
      return S_RULE_ID;
   }

   /**
    * Getter method for the language type
    * 
    * @return the language type
    */
   public String getLanguageType() 
   {
      return "C\\CPP";
   }

   /**
    * Getter method for the rule description
    * 
    * @return the rule description
    */
   public String getRuleDescription() 
   {
      return S_RULE_DESCRIPTION;
   }

   /**
    * Return a flag indicating whether the rule 
    * is definite or not
    * 
    * @return if true this rule is definite
    */
   public boolean isDefinite() 
   {
      return true;
   }

   /**
    * Return a flag indicating whether the rule is fixable or not.
    * 
    * @return true if the rule is fixable or false if it cannot be fixed
    */
   public boolean isFixable() 
   {
      return true;
   }   
}
