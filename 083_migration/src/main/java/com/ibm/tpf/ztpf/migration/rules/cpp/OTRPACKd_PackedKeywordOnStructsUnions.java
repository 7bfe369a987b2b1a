package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPComplexTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDirectiveNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPStructTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeDefinitionNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnionTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.osgi.util.NLS;

/**
*
*             Packed Keyword on Structs / Unions
*
*    This rule will raise an error when it finds a struct or union 
*    that is packed and the same canonical type name has also been
*    declared without being packed, unless the two declarations are
*    in different branches of the same ifdef.
*
*    This rule will catch the obvious cases of these kinds of issues,
*    but may not catch all cases.
*
*/
public class OTRPACKd_PackedKeywordOnStructsUnions implements ICPPParserASTGeneralRule, ICPPParserAdditonalInformationRule
{
   //rule id
   private static final String S_RULE_ID = "OTRPACKd";
   
   /**
    * This class is used to keep track of each nodes ifdef information.
    */
   public class NodeInfo
   {
	   /**
	    * Directives enclosing the node, innermost first and outermost last; empty when the node
	    * sits under no directive.
	    */
	   private Vector<IfdefInfo> ifdefInformation;
	   
	   private CPPNamedTypeNode node;
	   
	   public NodeInfo(CPPNamedTypeNode node, Vector<IfdefInfo> ifdefInformation)
	   {
		   this.node = node;
		   this.ifdefInformation = ifdefInformation;
	   }
   }
   
   /**
    * This class is used to keep track if a location appears in an 'else' of a
    * particular if directive. 
    */
   public class IfdefInfo
   {
	   /**
	    * The enclosing directive node; inElse is true when one of its 'else' children starts on an
	    * earlier line than the node.
	    */
	   private CPPASTInformationNode ifdef;
	   private boolean inElse;
	   
	   public IfdefInfo(CPPASTInformationNode ifdef, boolean inElse)
	   {
		   this.ifdef = ifdef;
		   this.inElse = inElse;
	   }
   }

   
   //short description of the rule
   private static final String S_RULE_DESCRIPTION = RulesResources.getString("OTRPACKd_PackedKeywordOnStructsUnions.ruleDescription");
   
   //error message for marker placement
   //single line error message, the canonical type name is substituted into it
   private static final String S_ERROR_MESSAGE = RulesResources.getString("OTRPACKd_PackedKeywordOnStructsUnions.errorMessage");

   //used to collect all the nodes that were found for the file that needs this rule run against it when all the pieces 
   //of the nodes are parsed
   private Vector<NodeInfo> collectedNodes = new Vector<NodeInfo>();
   
   //constructor
   public OTRPACKd_PackedKeywordOnStructsUnions()
   {      
      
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
      //all the functionality for this rule is done when we are called for the node that specifies the entire parse is finished
      if(node == null)
         return null;
      
      //was it a struct inside a typedef?
      if(node instanceof CPPTypeDefinitionNode)
      {
         CPPTypeDefinitionNode typedefNode = (CPPTypeDefinitionNode)node;
         // Only direct children are scanned, so a struct or union name nested deeper inside the
         // typedef is not collected here.
         Vector typedefChildren = typedefNode.getChildrenVector();
         
         //look through direct children for names that may indicate the tag name of a struct that was
         //declared inside this declaration
         for(int i=0; i < typedefChildren.size(); i++)
         {
            if(typedefChildren.get(i) instanceof CPPNamedTypeNode)
            {
               CPPNamedTypeNode namedNode = (CPPNamedTypeNode)typedefChildren.get(i);
               CPPTypeNode namedNodeType = namedNode.getType();
               if(namedNodeType instanceof CPPStructTypeNode ||
                  namedNodeType instanceof CPPUnionTypeNode)
               {
                  //set the parent relationship so we can easily retrieve preprocessor information
                  //from the ast structure as we move forward
                  if(namedNodeType.getParent() == null)
                     namedNodeType.setNodeParent(typedefNode);                    
                  
                  // The parent link set just above must exist before this call, because the ifdef
                  // walk follows getParent and would otherwise stop at the type node without
                  // reaching the enclosing directives.
                  Vector<IfdefInfo> ifdefInformation = getParentIfdefInformation(namedNode);
                  
                  //save a pointer to the node for later analysis
                  collectedNodes.add(new NodeInfo(namedNode, ifdefInformation));
               }
            }
         }
      }
      
      // This is tested independently of the typedef branch, but names whose parent is a typedef
      // are excluded below, so a name already collected by the typedef branch is not added twice.
      if(node instanceof CPPNamedTypeNode)
      {
         CPPNamedTypeNode namedTypeNode = (CPPNamedTypeNode) node;
         //was it a struct inside a declaration or variable and was not part of a typedef?
         if(namedTypeNode.isVariableDeclaration() && 
            !(namedTypeNode.getParent() instanceof CPPTypeDefinitionNode))
         {
            CPPTypeNode variableType = namedTypeNode.getType();
            if(variableType != null && 
               (variableType instanceof CPPStructTypeNode ||
                variableType instanceof CPPUnionTypeNode))
            {                  
               Vector<IfdefInfo> ifdefInformation = getParentIfdefInformation(namedTypeNode);
               
               //save a pointer to the node for later analysis
               collectedNodes.add(new NodeInfo(namedTypeNode, ifdefInformation));
            } 
         }         
      }
      
      // Always returns null; markers are only produced in fileParseCompleted, once every
      // declaration in the file has been collected.
      return null;
   }
   
   /**
    * Return the ifdef information that a node is associated with.  If a node does not
    * have an associated ifdef statement / condition above itself, the vector will be empty.
    * Nested ifdef statements / conditions may exist.
    * The first index in the returned vector will hold the closest ifdef to the node location
    * and the last index in the returned vector will hold the outermost ifdef above the node.
    * 
    * @param node     The node to find the ifdef information for.
    * 
    * @return the ifdef information that a node is associated with.
    */
   private Vector<IfdefInfo> getParentIfdefInformation(CPPASTInformationNode node) {

	   // Stays empty when no ancestor is a directive, and an empty list never matches in
	   // inDifferentBranchesOfSameIf.
	   Vector<IfdefInfo> ifdefInformation = new Vector<OTRPACKd_PackedKeywordOnStructsUnions.IfdefInfo>();

	   //use the specialized ast structure to travel up the hierarchy and find any ifdef information
	   CPPASTInformationNode parentIfdef = node;
	   // Walks up to the root, so every enclosing directive is recorded, not only the nearest one.
	   while(parentIfdef.getParent() != null)
	   {
		   //find the parent directive node
		   parentIfdef = parentIfdef.getParent();
		   if(parentIfdef instanceof CPPDirectiveNode)
		   {
			   // An else counts only if it starts on a strictly earlier line than the node. An
			   // else on the same line, or a missing location on either side, leaves this false.
			   boolean inElse = false;
			   //we found a directive, look through its children for a 'else'
			   //and if so then we are in the else section of this directive
			   for(CPPASTInformationNode child : parentIfdef.getChildren())
				   // Check that the else statement found has a lower line number than the node, 
				   // preventing this from counting nodes in the parent's else section that are located 
				   // before the beginning of the child's section.
				   if (child instanceof CPPDirectiveNode && ((CPPDirectiveNode) child).isElse()
						   && (child.getLocation() != null)
						   && (node.getLocation() != null)
						   && (child.getLocation().getStartLineNumber() < node.getLocation().getStartLineNumber()))
					   inElse = true;
			   // One entry per directive ancestor, appended while moving outward, which gives the
			   // innermost-first order.
			   ifdefInformation.add(new IfdefInfo(parentIfdef, inElse));
		   }
	   }
	   
	   return ifdefInformation;
   }
   
   /**
    * construct the correct marker information
    * @param fileView     The LPEX view on the parsed file.
    * @param startLine    The start line to construct the marker for.
    * @param cp           The connection path on the file that the marker is to be built for.
    * @param errMsgSubstitution     The string to substitute into the error message of this marker.
    * 
    * @return  the constructed marker, or null if the line has no text
    */
   private MarkerInformation constructMarker(LpexView fileView, int startLine,
		   ConnectionPath cp, String errMsgSubstitution) 
   {      
      String line = fileView.lineFullText(startLine);
      if(line != null)
      {
         // The marker covers the whole line, from column 1 to the line's length.
         SourceFileRangeLocation location = new SourceFileRangeLocation(startLine,1,startLine,line.length());
         return new MarkerInformation(cp,this,location, NLS.bind(S_ERROR_MESSAGE, errMsgSubstitution));
      }
      
      return null;
   }
   
   /**
    * Called when the parsing is complete 
    */
   public RuleScanResult fileParseCompleted(LpexView fileView) 
   {
	   Vector<MarkerInformation> retVec = new Vector<MarkerInformation>();
	   
	   // At least two collected declarations are needed to form a pair.
	   if(collectedNodes != null)
	   if(collectedNodes.size() > 1)
	   {
		   // Each unordered pair is compared once (j starts at i+1). Every mismatching pair adds
		   // two markers, so a node that conflicts with several others is marked several times.
		   // For example, A packed with B and C unpacked under the same name gives pairs (A,B) and
		   // (A,C), which is four markers, two of them on A.
		   for(int i=0; i<collectedNodes.size(); i++)
		   {
			   //outer pass over every collected node
			   if (collectedNodes.get(i).node != null
					   && collectedNodes.get(i).node instanceof CPPNamedTypeNode) {
				   CPPNamedTypeNode iNode = collectedNodes.get(i).node;
				   CPPComplexTypeNode iNodeType = null;
				   if(iNode.getType() != null && iNode.getType() instanceof CPPComplexTypeNode)
					   iNodeType = (CPPComplexTypeNode)iNode.getType();
				   String iCanonicalName = "";
				   boolean iPacked = false;
				   if(iNodeType != null)
				   {
					   iCanonicalName = iNodeType.getCanonicalTypeName();
					   iPacked = iNodeType.isPacked();
				   }
				   // -1 marks a missing location; the start-line test below (> 0) skips such
				   // nodes.
				   int iStartLine = -1;
				   if(iNode.getLocation() != null)
					   iStartLine = iNode.getLocation().getStartLineNumber();
				   
				   //second pass to compare against any other structs to see if they have the same canonical type name
				   //but one has the packed keyword specified while the other does not have it specified.
				   for(int j=i+1; j<collectedNodes.size(); j++)
				   {
					   if(collectedNodes.get(j).node != null &&
						  collectedNodes.get(j).node instanceof CPPNamedTypeNode)
					   {
						   CPPNamedTypeNode jNode = collectedNodes.get(j).node;
						   CPPComplexTypeNode jNodeType = null;
						   if(jNode.getType() != null && jNode.getType() instanceof CPPComplexTypeNode)
							   jNodeType = (CPPComplexTypeNode)jNode.getType();
						   String jCanonicalName = "";
						   boolean jPacked = false;
						   if(jNodeType != null)
						   {
							   jCanonicalName = jNodeType.getCanonicalTypeName();
							   jPacked = jNodeType.isPacked();
						   }
						   int jStartLine = -1;
						   if(jNode.getLocation() != null)
							   jStartLine = jNode.getLocation().getStartLineNumber();
						   
						   //if the canonical name matches we can flag this difference, but only if it is not 
						   //in different branches of the same ifdef
						   if(iCanonicalName != null && jCanonicalName != null &&
							  iCanonicalName.equals(jCanonicalName) &&
							  ((iPacked && !jPacked) || (!iPacked && jPacked)) &&
							  iStartLine > 0 && jStartLine > 0 &&
							  !inDifferentBranchesOfSameIf(collectedNodes.get(i).ifdefInformation, collectedNodes.get(j).ifdefInformation))
						   {
							   //use the start line numbers to place the marker information
							   retVec.add(constructMarker(fileView,iStartLine, iNode.getParentFilePath(), iCanonicalName));
							   // Each marker takes its file path from its own node, so the two
							   // halves of a pair may land in different files.
							   retVec.add(constructMarker(fileView,jStartLine, jNode.getParentFilePath(), jCanonicalName));
						   }
					   }
				   }				   
			   }
		   }
	   }
	   
	   //clear out for the next file that gets parsed and checked
	   collectedNodes.clear();
	   
	   MarkerInformation[] ret = new MarkerInformation[retVec.size()];
	   ret = retVec.toArray(ret);
	   
	   // A result is returned even when there are no markers.
	   RuleScanResult result = new RuleScanResult(ret);

	   return result;
   }
   
   /**
    * Check whether two sets of ifdefInformation share the same ifdef
    * where one set is in its 'else' branch and the other is not.
    * 
    * @param ifdefInformation1    The first information set from a node
    * @param ifdefInformation2    The second information set from a node
    * 
    * @return true if the two information sets are instances of different
    *              branches in the same if directive
    */
   private boolean inDifferentBranchesOfSameIf(
		   Vector<IfdefInfo> ifdefInformation1, Vector<IfdefInfo> ifdefInformation2) {
	   // Any single shared directive with a differing branch is enough to suppress the pair. This
	   // holds even if the two nodes also share other directives in the same branch.
	   for(IfdefInfo info1 : ifdefInformation1) {
		   for(IfdefInfo info2 : ifdefInformation2) {
			   // The directive nodes are compared with equals, so the test depends on the two
			   // vectors holding the same directive node rather than separate matching ones.
			   if(info1.ifdef.equals(info2.ifdef) &&
				  info1.inElse != info2.inElse)
				   return true;
		   }
	   }
	   return false;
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
      // The escaped backslash makes the value C\CPP.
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
    * @return false this rule is not fixable
    */
   public boolean isFixable() 
   {
      return false;
   }   
}
