package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.migration.results.ResultsResources;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDirectiveNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Migration rule that flags "#pragma pack(reset)" in C/C++ source and
 * offers a replacement that builds on both compilers.
 */
public class OtherPackingStructuresbResetRule implements
		ICPPASTandTextGeneralRule, ICPPParserAdditonalInformationRule 
{
	private static final String S_RULE_ID = "OTRPACKb"; //$NON-NLS-1$
	
	private static final String S_RULE_DESCRPTION = 
	com.ibm.tpf.ztpf.migration.rules.asm.RulesResources.
		             getString("PackingStructuresMigrationRulePragmaResetRule.description"); //$NON-NLS-1$
	private static final String S_ERROR_MESSAGE = ResultsResources.
		                 getString("PackingStructuresMigrationResult.resetMessageText"); //$NON-NLS-1$
	
	private static final String S_FIX_DESCRPTION = ResultsResources.
		                getString("PackingStructuresMigrationResult.resetRepairName");	 //$NON-NLS-1$
	
	/**
	 * Used instead of the wrapped form when `isWrapped` finds the directive already inside a
	 * `__370__` or `__COMPILER_VER__` conditional.
	 */
	private static final String S_UNWRAPPED_FIXED_STATEMENT = "#pragma pack()"; //$NON-NLS-1$
	
	/**
	 * The five lines are joined with CRLF, so one fix replaces a single directive with a whole
	 * conditional block.
	 */
	public static final String S_WRAPPED_FIXED_STATEMENT = "#ifdef __370__\r\n" + //$NON-NLS-1$
	                                                   "     #pragma pack(reset)\r\n" + //$NON-NLS-1$
	                                                   "#else\r\n" + //$NON-NLS-1$
	                                                   "     #pragma pack()\r\n" +  //$NON-NLS-1$
	                                                   "#endif"; //$NON-NLS-1$
	
	/**
	 * "??=" is the C trigraph for '#'. Order matters: fileParseCompleted uses index 0 to start the
	 * rebuilt line for leftover arguments.
	 */
	public static final String S_PRAGMA_KEYWORDS[] = {"#pragma", //$NON-NLS-1$ 
		                                                      "??=pragma"}; //$NON-NLS-1$
	
	/**
	 * Set by a `nomargins`, `nosequence` or `margins(..., *)` argument; while true,
	 * `fileParseCompleted` never truncates source lines.
	 */
	private boolean processFullLine = false;
	/**
	 * True once any margins-type argument is seen; it stops further margin scanning in `checkNode`
	 * and turns off the default column-72 cut.
	 */
	private boolean foundAPragma = false;
	/**
	 * End column taken from `margins(m, N)`; -1 means none was found or the number failed to
	 * parse.
	 */
	private int endColumnForSourceLine = -1;
	/**
	 * Filled by `checkNode` and drained, then replaced, by `fileParseCompleted`.
	 */
	private Vector<CPPDirectiveNode> nodesToAnalyze = new Vector<CPPDirectiveNode>();
	
	
	/**
	 * Matches the whole argument, ignoring case and spaces: `" PACK ( Reset )"` matches,
	 * `"pack(reset, 2)"` does not, and null gives false.
	 */
	private boolean isPackDirectiveForOTRPACKb(String directive){
	  boolean result = false;
	  if(directive != null){
	   String lowerCaseCurDirective = directive.toLowerCase(); 
	   result = lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*reset\\s*\\)"); //$NON-NLS-1$
	  }
	  
	  return result;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule#checkNode(com.
	 * ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode, com.ibm.lpex.core.LpexView)
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node, LpexView fileView) {
		
		if (node instanceof CPPDirectiveNode) 
		{
			CPPDirectiveNode directiveNode = (CPPDirectiveNode) node;
			for(int i=0; i<S_PRAGMA_KEYWORDS.length; ++i){
			 // The directive name is compared to both spellings ignoring case; nodes already
			 // marked fixed are never queued, so a fixed directive gets no second marker.
			 if( S_PRAGMA_KEYWORDS[i].equalsIgnoreCase(directiveNode.getDirective()) && 
					 !TPFCPPASTNodeUtility.isNodeAlreadyFixed(directiveNode) )
			 {
				 nodesToAnalyze.add(directiveNode);
				 if(!foundAPragma){
					 SourceFileRangeLocation nodeLocation = directiveNode.getLocation();
					 int startLine = nodeLocation.getStartLineNumber();
					 int endLine = nodeLocation.getEndLineNumber();
					 
					 Vector<String> directiveLines = new Vector<String>();
					 if ( fileView != null ) {										
										
								 for( int j= startLine; j <= endLine; ++j) {
								  // Elements for which `show(j)` is true are skipped, so only real
								  // source lines are stitched.
								  if( !fileView.show(j) ) {
									String curLine = fileView.elementText(j);
									if( curLine!= null) {
									 directiveLines.add(curLine);
									}
								  }
								 }
					 
					 } 
					 String pragmaText = PragmaProcessingUtility.stitchLines(directiveLines);
					 if (pragmaText != null && pragmaText.length()>0) {
					  String codeOnlyLine = PragmaProcessingUtility.blankOutComments(pragmaText);
					  // Arguments are read only when blanking comments kept the length unchanged,
					  // so offsets found in one string hold for the other.
					  if (codeOnlyLine != null && codeOnlyLine.length()==pragmaText.length()){
						 //skip past the pragma keyword to get at its arguments
						 Vector<String> arguments = new Vector<String>();
						 int firstNonSpaceChar = -1;
						 for (int j=0; j< codeOnlyLine.length(); ++j){
						  if (firstNonSpaceChar < 0 && !Character.isWhitespace(codeOnlyLine.charAt(j))){
							  firstNonSpaceChar = j;
							  break;
						  }
						 }
						 arguments = PragmaProcessingUtility.extractArguments(
								 codeOnlyLine, firstNonSpaceChar +S_PRAGMA_KEYWORDS[i].length()+1);
						 if ((arguments != null) && (arguments.size()>0)) {
							
							 //now loop through each of the arguments and process...
							 for (int j=0; j<arguments.size(); ++j)	{
							  String curDirective = arguments.elementAt(j);
							   if(curDirective != null){
							     curDirective = curDirective.toLowerCase();
								 // These forms leave lines at full length, so no end column is
								 // recorded.
								 if( curDirective.matches("\\s*nomargins\\s*") || //$NON-NLS-1$
									 curDirective.matches("\\s*nosequence\\s*") || //$NON-NLS-1$
									 curDirective.matches("\\s*margins\\s*\\(.*,\\s*\\*\\s*\\)\\s*")){//$NON-NLS-1$ 
								    //then we want to process the full line
								    foundAPragma = true;
								    processFullLine = true;
									break;
								 }
								 //now try and match the end column
								 Pattern p = Pattern.compile("\\s*margins\\s*\\(.*,\\s*(\\d+)\\s*\\)\\s*"); //$NON-NLS-1$
								 Matcher m = p.matcher(curDirective);
								 if(m.matches()){
								 // save the end column num before continuing
								   foundAPragma = true;
								   try{
								    endColumnForSourceLine = Integer.parseInt(m.group(1));
								    break;
								   }
								   catch(NumberFormatException e){
								     endColumnForSourceLine = -1;
								     break;
								   }								   
								 }
							   } 
							 }
							
						 }
						}
					 } 
				 }
			  }
			}
			
			
			
		}
		// Markers come only from `fileParseCompleted`; per-node checks always return null.
		return null;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule#fileParseCompleted(com.ibm.lpex.core.LpexView)
	 */
	public RuleScanResult fileParseCompleted(LpexView fileView) {
 
		// One marker per queued directive, built in queue order.
		Vector<MarkerInformation> markersVec = new Vector<MarkerInformation>();
		if(nodesToAnalyze != null){
		 Iterator<CPPDirectiveNode> iter = nodesToAnalyze.iterator();
		 if( iter != null ) {
		  while( iter.hasNext() ) {
		   CPPDirectiveNode directiveNode = iter.next();
		   if(directiveNode != null && directiveNode.getLocation() != null){
			SourceFileRangeLocation nodeLocation = directiveNode.getLocation();
			int startLine = nodeLocation.getStartLineNumber();
			int endLine = nodeLocation.getEndLineNumber();				 
			 
			Vector<String> directiveLines = new Vector<String>();
			if ( fileView != null ) {										
						// Uses `elementFullText` here, unlike `checkNode`, and applies margins
						// before parsing the arguments.
						for( int i= startLine; i <= endLine; ++i) {
						 if( !fileView.show(i) ) {
						  String curLine = fileView.elementFullText(i);
							if( curLine!= null) { 
							    //here we must account for the margins pragma
							   if(!this.processFullLine){
							     //truncate at the margins end column if one was given,
							     //otherwise at column 72 when no margins pragma was found
								 if((endColumnForSourceLine != -1) &&  
									 (curLine.length() > endColumnForSourceLine)){
								   curLine = curLine.substring(0,endColumnForSourceLine);
								 }
								 else if (!foundAPragma && (curLine.length() > 72)){
								   curLine = curLine.substring(0,72);									   
								 }
							   }							   
								// Each column whose style character is `'c'` becomes a space;
								// columns beyond the style string are left as they are, and the
								// line length never changes.
								String styleBits = fileView.elementStyle(i);
								if(styleBits != null){
									StringBuffer buf = new StringBuffer(curLine);
									int styleBitsLength = styleBits.length(); 
									for (int j=0; j< curLine.length(); ++j){
										if( (j< styleBitsLength) && 
										  (styleBits.charAt(j) == 'c')){
											buf.setCharAt(j, ' ');
										}
									}
									curLine = buf.toString();
								}
								directiveLines.add(curLine);
						   }						
						 }  
					 }
			 }
					 
			 String pragmaText = PragmaProcessingUtility.stitchLines(directiveLines);
			  if (pragmaText != null && pragmaText.length()>0) {
			  String codeOnlyLine = PragmaProcessingUtility.blankOutComments(pragmaText);
			  if (codeOnlyLine != null && codeOnlyLine.length()==pragmaText.length()){
				 //skip past the "#pragma" keyword to get at its arguments
				 Vector<String> arguments = new Vector<String>();
				 int firstNonSpaceChar = -1;
				 for (int i=0; i< codeOnlyLine.length(); ++i){
				  if (firstNonSpaceChar < 0 && !Character.isWhitespace(codeOnlyLine.charAt(i))){
					  firstNonSpaceChar = i;
					  break;
				  }
				 }
				 arguments = PragmaProcessingUtility.extractArguments(
						 codeOnlyLine, firstNonSpaceChar +directiveNode.getDirective().length()+1);
				 if ((arguments != null) && (arguments.size()>0)) {
					
					 Vector<String> packDirectives = new Vector<String>();
					 Vector<String> otherDirectives = new Vector<String>();
					 //now loop through each of the arguments and process...
					 for (int i=0; i<arguments.size(); ++i)	{
					   String curDirective = arguments.elementAt(i);
						 if (curDirective != null){
							 // Arguments are split so only the `pack(reset)` parts are rewritten
							 // and the rest are kept.
							 boolean result = isPackDirectiveForOTRPACKb(curDirective);
							 if(result) {
							   packDirectives.add(curDirective);
							 }
							 else{
							   otherDirectives.add(curDirective);
							 }
						 }							 
					 } 
					
					  if(packDirectives.size() > 0){
					   StringBuffer fixedStringBuf = new StringBuffer();
					   for(int i=0; i<packDirectives.size(); ++i){
					     String curPackDirective = packDirectives.elementAt(i);
						if(curPackDirective != null){
						 if(i > 0){
						  fixedStringBuf.append("\r\n"); //$NON-NLS-1$
						 }
						 if(isWrapped(directiveNode)){
						  //then just do a plain "#pragma pack()"
						   fixedStringBuf.append(S_UNWRAPPED_FIXED_STATEMENT);						
						 } 
						 else{
						  //then wrap the fix text with a __370__ test
						   fixedStringBuf.append(S_WRAPPED_FIXED_STATEMENT);
						 }		
						}
					  }
					 
					  //now append any other directives to the end of the directive line
					  for(int i=0; i<otherDirectives.size(); ++i){
					   String curDirective = otherDirectives.elementAt(i);
					   if(otherDirectives != null){
					    if(i == 0){
					     fixedStringBuf.append("\r\n").append(this.S_PRAGMA_KEYWORDS[0]); //$NON-NLS-1$
					    }
					    fixedStringBuf.append(" " + curDirective); //$NON-NLS-1$
					   }
					  }
					  String fixedString = fixedStringBuf.toString(); 
					  InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(
							  S_FIX_DESCRPTION, fixedString);
					  // The marker covers the directive's full location, so applying the fix
					  // replaces every line the directive spans.
					  markersVec.add(new MarkerInformation(
									directiveNode.getParentFilePath(), this, 
									nodeLocation, S_ERROR_MESSAGE, 
									fixInfo.getPersistableString(), 
									InlineReplaceResolultion.class.getName()) ); 					 
					}					 							
				}
			 }
			}  
		   }
		  }
		 
		 }		
		}
		
		// Without this reset, margin settings and queued nodes from this file would carry into the
		// next scan.
		this.foundAPragma = false;		
		processFullLine = false;
		endColumnForSourceLine = -1;
		nodesToAnalyze = new Vector<CPPDirectiveNode>();
		
		// Stays null when no directive needed a change, and the result is built from that null.
		MarkerInformation[] markers = null;
		if (markersVec != null && markersVec.size()>0) {
			markers = new MarkerInformation[markersVec.size()];
			markers = markersVec.toArray(markers);
		}
		return new RuleScanResult(markers);
	}
	
	
	/**
	 * Returns true when the directive lies in the `#else` branch of an `#ifdef` on `__370__` or
	 * `__COMPILER_VER__`, or in the first branch of an `#ifndef` on either; each test tries
	 * `__370__` first, then `__COMPILER_VER__`.
	 */
	private boolean isWrapped(CPPDirectiveNode directiveNode){
	  boolean isWrappedInIfDef370 = TPFCPPASTNodeUtility.isWrappedInIfDefWithParameter(
				       directiveNode, "__370__"); //$NON-NLS-1$
	  if(!isWrappedInIfDef370){
	    isWrappedInIfDef370 = TPFCPPASTNodeUtility.isWrappedInIfDefWithParameter(
	    		       directiveNode, "__COMPILER_VER__"); //$NON-NLS-1$
	  }
	  
	  boolean inElseOfIfDef370 = TPFCPPASTNodeUtility.inElseOfIfdefWithParameter(
			  directiveNode, "__370__"); //$NON-NLS-1$
	  if(!inElseOfIfDef370){
	    inElseOfIfDef370 = TPFCPPASTNodeUtility.inElseOfIfdefWithParameter(
	    		       directiveNode, "__COMPILER_VER__"); //$NON-NLS-1$
	  }
	  
	  boolean isWrappedInIfNDef370 = TPFCPPASTNodeUtility.isWrappedInIfNDefWithParameter(
				       directiveNode, "__370__");  //$NON-NLS-1$
	  if(!isWrappedInIfNDef370){
	    isWrappedInIfNDef370 = TPFCPPASTNodeUtility.isWrappedInIfNDefWithParameter(
	    		       directiveNode, "__COMPILER_VER__"); //$NON-NLS-1$
	  }
	  
	  boolean inElseOfIfNDef370 = TPFCPPASTNodeUtility.inElseOfIfNDefWithParameter(
			  directiveNode, "__370__"); //$NON-NLS-1$
	  if(!inElseOfIfNDef370){
	    inElseOfIfNDef370 = TPFCPPASTNodeUtility.inElseOfIfNDefWithParameter(
	    		       directiveNode, "__COMPILER_VER__"); //$NON-NLS-1$
	  }
	  
      if( (isWrappedInIfDef370 && inElseOfIfDef370) || 
		 (isWrappedInIfNDef370 && !inElseOfIfNDef370)) 
	  {
	  	return true;
	  }
	   
	  return false;
	}
	
	
	@Override
	public String getID() {

		return S_RULE_ID;
	}

	public String getLanguageType() 
	{	
	  // The escaped literal yields the text `C\CPP` with one backslash.
	  return "C\\CPP"; //$NON-NLS-1$
	}

	@Override
	public String getRuleDescription() {

		return S_RULE_DESCRPTION;
	}

	public boolean isFixable() {

		return true;
	}


	public int getErrorType() {
		return 1;
	}


	public boolean isDefinite() {
		return true;
	}

}
