package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.migration.results.OTRKYWDcMigrationResolution;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDirectiveNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeQualifyer;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPUnTypedNameNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.VariableInformation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.Assert;

/**
 * Flags uses of the z/OS-specific _Export keyword and offers a fix that inserts
 * the _Export_zTPF defines before the first use.
 */
public class OtherZOSSpecificKeywordsExportRule implements ICPPASTandTextGeneralRule, ICPPParserAdditonalInformationRule {

	public static final String S_RULE_ID = "OTRKYWDc"; //$NON-NLS-1$
	public static final String S_RULE_DESCRIPTION = RulesResources.getString("OtherZOSSpecificKeywordsExportRule.ruleDescription"); //$NON-NLS-1$
	public static final String S_ERROR_MESSAGE = RulesResources.getString("OtherZOSSpecificKeywordsExportRule.errorMessage"); //$NON-NLS-1$
	public static final String S_FIX_DESCRIPTION = RulesResources.getString("OtherZOSSpecificKeywordsExportRule.fixDescription"); //$NON-NLS-1$
	public static final String S_FIX_DESCRIPTION_FUNC = RulesResources.getString("OtherZOSSpecificKeywordsExportRule.fixDescriptionFunctions"); //$NON-NLS-1$
	/**
	 * Sentinel put in the first fix text when the use is not a function, so only the define block
	 * is meant to be applied.
	 */
	public static final String S_DO_NOT_FIX_ME = "DO NOT FIX ME"; //$NON-NLS-1$

	private static final String S_ZOS_SPECIFIC_EXPORT_KEYWORD = "_Export"; //$NON-NLS-1$
	private static final String S_EXPORT_REPLACEMENT_KEYWORD = "_Export_zTPF"; //$NON-NLS-1$
	private static final String S_IFNDEF_NAME = "#ifndef"; //$NON-NLS-1$
	private static final String S_370_VARIABLE_NAME = "__370__"; //$NON-NLS-1$
	private static final String S_DEFINE_NAME = "#define"; //$NON-NLS-1$
	private static final String S_ATTRIBUTE_NAME = "__attribute__"; //$NON-NLS-1$
	private static final String S_ENDIF_NAME = "#endif"; //$NON-NLS-1$
	private static final String S_ELSE_NAME = "#else"; //$NON-NLS-1$
	private static final String S_IFDEF_NAME = "#ifdef";  //$NON-NLS-1$
	private static final String S_LP64_VARIABLE_NAME = "_LP64"; //$NON-NLS-1$
	private static final String S_ATTRIBUTE_TEXT = "__attribute__((visibility(\"default\")))"; //$NON-NLS-1$

	/**
	 * checkIfFix recognizes exactly this six-part layout under #ifdef _LP64 (or under #ifndef
	 * __370__), so a change to this block needs the same change there.
	 */
	private static final String S_FIXED_TEXT = "#ifdef _LP64" + "\r\n" + //$NON-NLS-1$ //$NON-NLS-2$
			                                   "    #define _Export" + "\r\n" + //$NON-NLS-1$ //$NON-NLS-2$
			                                   "    #define _Export_zTPF " + S_ATTRIBUTE_TEXT +  "\r\n" + //$NON-NLS-1$ //$NON-NLS-2$
			                                   "#else" + "\r\n" + //$NON-NLS-1$ //$NON-NLS-2$
			                                   "    #define _Export_zTPF" + "\r\n" + //$NON-NLS-1$ //$NON-NLS-2$
			                                   "#endif" + "\r\n"; //$NON-NLS-1$ //$NON-NLS-2$
	

	
	/**
	 * Holds the marker added last; only a marker equal to it is screened, not ones seen earlier in
	 * the file.
	 */
	private MarkerInformation lastResult;
	
	// Need to keep track of all results for the file.  That way, if we see the ifndef __370__
	// fix for the file we do not create an error marker for it after all.
	private Vector <MarkerInformation> fileResults;
	
	// Used to keep track of the first location of Export so we can insert the ifdef before it
	private SourceFileRangeLocation firstExportLocation;
	
	// Used to keep track of whether or not the ifdef _LP64 _Export_zTPF fix text
	// is present already in the file
	private CPPDirectiveNode ifndefFixNode;
	
	/**
	 * Constructor.
	 * 
	 */
	public OtherZOSSpecificKeywordsExportRule() {
		super();
		lastResult = null;

		firstExportLocation = null;
		ifndefFixNode = null;
		fileResults = new Vector <MarkerInformation> ();
	}

	/**
	 * Collects one marker per _Export qualifier into fileResults and notes whether the define
	 * block is already in the file. Always returns null; markers are released only by
	 * fileParseCompleted, once the whole file has been seen.
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node, LpexView fileView) {
		// If the node is not valid, return
		if (node == null)
			return null;
		
		// Is we are dealing with a declaration node or a function node, get its type node.
		CPPTypeNode typeNode = null;
		if (node instanceof CPPTypeNode)
			typeNode = (CPPTypeNode) node;
		else if ((Object) node instanceof VariableInformation)
		{
			VariableInformation funcOrDecNode = (VariableInformation) (Object) node;
			typeNode = funcOrDecNode.getType();
		}
		
		// If the type node is valid, check its qualifiers for export
		if (typeNode != null)
		{
			CPPTypeQualifyer [] qualifiers = typeNode.getTypeQualifyers();
			if ( (qualifiers != null) && (qualifiers.length > 0) )
			{
				// Examine each qualifier to check for zOS specific keywords
				for (int i = 0; i < qualifiers.length; i++)
				{
					if ( (qualifiers[i] != null) && (qualifiers[i].getName() != null) &&
                         (qualifiers[i].getLocation() != null) )
					{
						if ( (S_ZOS_SPECIFIC_EXPORT_KEYWORD.compareTo(qualifiers[i].getName()) == 0) )
						{
								// The marker and the first-export location span the whole line,
								// from column 1 to the line's length.
								String lineText = fileView.elementFullText(qualifiers[i].getLocation().getStartLineNumber());
								SourceFileRangeLocation lineLocation = new SourceFileRangeLocation(
								qualifiers[i].getLocation().getStartLineNumber(), 1,
								qualifiers[i].getLocation().getStartLineNumber(),
								lineText.length());
								
								// Keep track of the first occurrence of Export so we can insert before it
								if (firstExportLocation == null)
								{
									// Set once per file, so the define block is always offered
									// before the earliest _Export, not before the current one.
									firstExportLocation = lineLocation;									
								}
								
					            // Remove trailing comments at end of line, if any.  Comment can block inserted define
								// wrapper, so fix by inserting define wrapper prior to any trailing comment.
					            lineText = removeTrailingCComments(lineText);
								// The first location has been set by now
								Assert.isNotNull(firstExportLocation);
								
								// Only a function declaration, function signature or function call
								// gets the keyword fix in slot 0; other uses get the define block
								// alone.
								boolean bothPartsRequired = false;
								if (((node instanceof CPPNamedTypeNode) && 
								     ((((CPPNamedTypeNode) node).isFunctionDeclaration()) || 
								      (((CPPNamedTypeNode) node).isFunctionSignature()))) ||
								    ((node instanceof CPPUnTypedNameNode) && (((CPPUnTypedNameNode) node).isFunctionCall())))
								{
									// a function call, declaration or signature (function pointer) needs
									// the replacement keyword as well as the defines
									bothPartsRequired = true;
								}
								
								String[] fixTexts = null;
								String[] fixDescriptions = null;
								SourceFileRangeLocation[] fixLocations = null;
								boolean[] fixIsAdditionalLine = null;

								// Slot 0 inserts the replacement keyword on this line; slot 1 adds
								// the define block as a new line before the first _Export.
								fixTexts = new String[2];
								fixDescriptions = new String[2];
								fixLocations = new SourceFileRangeLocation[2];
								fixIsAdditionalLine = new boolean[2];
								
								// Look for first letter that is an identifier
								int numSpacesAtBeginning = 0;
								if (lineText != null)
								{
									while ((numSpacesAtBeginning < lineText.length()) && 
											(!Character.isJavaIdentifierPart(lineText.charAt(numSpacesAtBeginning))))
									{
										numSpacesAtBeginning++;
									}
									// Insert alternate keyword before the first identifier character on the line
									fixTexts[0] = S_EXPORT_REPLACEMENT_KEYWORD + " " + lineText.charAt(numSpacesAtBeginning); //$NON-NLS-1$
									fixDescriptions[0] = S_FIX_DESCRIPTION_FUNC;
								
									// Columns are 1-based. For "  int _Export f();" two leading
									// characters are skipped and the keyword goes in at column 3.
									// Any non-identifier character, not only a space, is skipped.
									fixLocations[0] = new SourceFileRangeLocation(
											qualifiers[i].getLocation().getStartLineNumber(), numSpacesAtBeginning + 1,
											qualifiers[i].getLocation().getStartLineNumber(), numSpacesAtBeginning + 1);
									fixIsAdditionalLine[0] = false;
								}
								
								fixTexts[1] = S_FIXED_TEXT;
								fixDescriptions[1] = S_FIX_DESCRIPTION;
								// Anchored at the first _Export's line with zero columns;
								// fixIsAdditionalLine makes it a new line rather than an edit
								// within that line.
								fixLocations[1] = new SourceFileRangeLocation(firstExportLocation.getStartLineNumber(), 0, 0, 0);
								fixIsAdditionalLine[1] = true;
								if (bothPartsRequired == false)
								{
									// Both slots stay filled; for non-function uses slot 0 carries
									// only the sentinel text.
									fixTexts[0] = S_DO_NOT_FIX_ME;
								}
								
								OTRKYWDcMigrationResolution fixInfo =
									new OTRKYWDcMigrationResolution(fixDescriptions, fixTexts, fixLocations, 
											fixIsAdditionalLine);
								MarkerInformation keywordMatch = new MarkerInformation(typeNode.getParentFilePath(), this, lineLocation, S_ERROR_MESSAGE, 
										fixInfo.getPersistentString(), OTRKYWDcMigrationResolution.class.getName());
	
								// the same error marker can be returned many times for inline functions with the export keyword,
								// so screen any exact duplicate markers here
								if (!keywordMatch.equals(lastResult))
								{
									fileResults.add(keywordMatch);
									lastResult = keywordMatch;
								}
						}
					}
				}
			}
		}
		
		// Check for the fix already being present in the file
		if ((ifndefFixNode == null) && (node != null) && (node instanceof CPPDirectiveNode))
		{
			CPPDirectiveNode directiveNode = (CPPDirectiveNode) node;
			if (directiveNode.getDirective () != null)
			{
				boolean fixFound = false;
				// Directive names are matched case-insensitively; #ifndef is checked against
				// __370__ and #ifdef against _LP64.
				if (S_IFNDEF_NAME.equalsIgnoreCase(directiveNode.getDirective()))
				{
					//check is the fix is present
					fixFound = checkIfFix(directiveNode, "__370__");			               //$NON-NLS-1$
				}
				else if (S_IFDEF_NAME.equalsIgnoreCase(directiveNode.getDirective()))
				{
					//check is the fix is present
					fixFound = checkIfFix(directiveNode, S_LP64_VARIABLE_NAME);
				}
				
				if (fixFound) {
					ifndefFixNode = directiveNode;
				}
			}
		}
		
		return null;
	}
	
	// Helper method to determine if the fix for the file using the specified variable is present
	private boolean checkIfFix (CPPDirectiveNode directiveNode, String variableName)
	{
		// See if the define fix is already present --- if it is, we will not add a fix
		CPPASTInformationNode firstChild = directiveNode.getFirstChild ();
		// The directive node must have exactly six children in this order: the tested name,
		// #define _Export, a #define of __attribute__ typed as _Export_zTPF, #else, #define
		// _Export_zTPF and #endif. Any other count or order returns false.
		if ((firstChild != null) &&
		    (firstChild instanceof CPPUnTypedNameNode))
		{
			CPPUnTypedNameNode parameterNode = (CPPUnTypedNameNode) firstChild;
			if ((parameterNode.name != null) &&
				(parameterNode.name.trim().equalsIgnoreCase(variableName)))
			{
				CPPASTInformationNode [] children = directiveNode.getChildren();
				if ((children != null) &&
					(children.length == 6))
				{
					CPPDirectiveNode defineBlankNode = null;
					CPPDirectiveNode defineAttributeNode = null;
					if ((children [1] != null) &&
						(children [1] instanceof CPPDirectiveNode))
					{
						defineBlankNode = (CPPDirectiveNode) children [1];
						if ((defineBlankNode.getDirective() != null) &&
							(defineBlankNode.getDirective().equalsIgnoreCase(S_DEFINE_NAME)) &&
							(defineBlankNode.getEnvironment() != null) &&
							(defineBlankNode.getEnvironment().containsQualifier(S_ZOS_SPECIFIC_EXPORT_KEYWORD)) &&
							(children [2] != null) &&
							(children [2] instanceof CPPDirectiveNode))
						{
							defineAttributeNode = (CPPDirectiveNode) children [2];
							if ((defineAttributeNode.getDirective() != null) &&
								(defineAttributeNode.getDirective().equalsIgnoreCase(S_DEFINE_NAME)))
							{
								CPPASTInformationNode attribNode = defineAttributeNode.getFirstChild();
								if ((attribNode != null) &&
									(attribNode instanceof CPPNamedTypeNode) &&
									(((CPPNamedTypeNode)attribNode).name != null) &&
									(((CPPNamedTypeNode)attribNode).name.trim().equalsIgnoreCase(S_ATTRIBUTE_NAME)) &&
									(((CPPNamedTypeNode)attribNode).getType() != null) &&
									(((CPPNamedTypeNode)attribNode).getType().getName() != null) &&
									(((CPPNamedTypeNode)attribNode).getType().getName().equalsIgnoreCase(S_EXPORT_REPLACEMENT_KEYWORD)) &&
									(children [3] != null) &&
									(children [3] instanceof CPPDirectiveNode) &&
									(((CPPDirectiveNode) children [3]).getDirective() != null) &&
									(((CPPDirectiveNode) children [3]).getDirective().equalsIgnoreCase(S_ELSE_NAME)))
								{
									CPPDirectiveNode defineBlankzTPFNode = null;
									if ((children [4] != null) &&
										(children [4] instanceof CPPDirectiveNode))
									{
										defineBlankzTPFNode = (CPPDirectiveNode) children [4];
										if ((defineBlankzTPFNode.getDirective() != null) &&
											(defineBlankzTPFNode.getDirective().equalsIgnoreCase(S_DEFINE_NAME)) &&
											(defineBlankzTPFNode.getFirstChild() != null) &&
											(defineBlankzTPFNode.getFirstChild() instanceof CPPUnTypedNameNode) &&
											(((CPPUnTypedNameNode)defineBlankzTPFNode.getFirstChild()).name != null) &&
											(((CPPUnTypedNameNode)defineBlankzTPFNode.getFirstChild()).name.equalsIgnoreCase(S_EXPORT_REPLACEMENT_KEYWORD)) &&
											(children [5] != null) &&
											(children [5] instanceof CPPDirectiveNode) &&
											(((CPPDirectiveNode) children [5]).getDirective() != null) &&
											(((CPPDirectiveNode) children [5]).getDirective().equalsIgnoreCase(S_ENDIF_NAME)))
										{
											return true;
										}
									}
								}
							}
						}
					}
				}
			}
		}		
		
		return false;
	}
	
	/**
	 * Removes a trailing C comment from the end of a line of code, if any.
	 * 
	 * @param line String - line of code.
	 * 
	 * @return String - the line without the trailing comment.
	 */
	public static String removeTrailingCComments(String line)
	{
		String fixedLine = line;
		if ((line != null) && (line.trim().endsWith("/"))) //$NON-NLS-1$
		{
			int commentStartIndex = line.lastIndexOf("/*"); //$NON-NLS-1$
			if (commentStartIndex > 0)
			{
				fixedLine = line.substring(0, commentStartIndex);
			}
		}
		return fixedLine;
	}
	
	@Override
	public String getID() {
		return S_RULE_ID;
	}

	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$
	}

	public boolean isFixable() {
		return false;
	}

	public int getErrorType() {
		return IMarker.SEVERITY_WARNING;
	}

	public boolean isDefinite() {
		return true;
	}

	/*
	 * Since we need to keep track of the occurrence of the defines pattern for the entire file, we
	 * have to wait for the end of the file to insert any apparent errors.
	 */
	public RuleScanResult fileParseCompleted(LpexView fileView) {
		//reset for next file
		lastResult = null;

		// Stays null when the fix was found but no _Export was recorded.
		MarkerInformation[] markers = null;
		if (ifndefFixNode != null)
		{
			// Since the fix was found, we must look at any previously reported export's
			// to filter out any that occurred later in the file (which would make them all invalid+been fixed)
			if (fileResults != null && fileResults.size() > 0)
			{
				int lineOfFixStart = -1;
				if (ifndefFixNode.getLocation() != null)
				{
					lineOfFixStart = ifndefFixNode.getLocation().getStartLineNumber();
				}
				
				Vector <MarkerInformation> actualErrors = new Vector <MarkerInformation> ();
				for (int i = 0; i < fileResults.size (); i++)
				{
					if (fileResults.elementAt(i) != null)
					{
						MarkerInformation curError = fileResults.elementAt(i);
						if (curError != null && curError.getErrorLocation() != null)
						{
							int errorLine = curError.getErrorLocation().getStartLineNumber();
							
							if (errorLine < lineOfFixStart)
							{
								actualErrors.add (curError);
							}
						}
					}
				}

				markers = new MarkerInformation[actualErrors.size()];
				markers = actualErrors.toArray(markers);
			}
		}
		else
		{
			// The fix wasn't found, so we should just return all the results
			markers = new MarkerInformation[fileResults.size()];
			markers = fileResults.toArray(markers);
		}
		
		// Reset data structures for the next file
		firstExportLocation = null;
		ifndefFixNode = null;
		fileResults.clear();
		
		return new RuleScanResult(markers);
	}

}
