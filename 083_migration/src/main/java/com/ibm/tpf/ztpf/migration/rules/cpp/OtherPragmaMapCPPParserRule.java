package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.autocomment.QuotedStringTokenizer;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileManager;
import com.ibm.tpf.ztpf.migration.allocatorParser.AllocatorFileResult;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPComplexTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDirectiveNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPNamedTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPParenthesisedSection;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPTypeNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.VariableInformation;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.osgi.util.NLS;

/**
 * Implements rules to process #pragma map statements within the current
 * file using the integrated parser.
 */
public class OtherPragmaMapCPPParserRule implements ICPPASTandTextGeneralRule,
		ICPPParserAdditonalInformationRule {
	/**
	 * The rule ID used by this rule
	 */
	public static final String S_RULE_ID = "OTRPRAGb"; //$NON-NLS-1$
	public static final String S_RULE_DESCRIPTION = RulesResources.getString("OtherPragmaMapCPPParserRule.ruleDescription"); //$NON-NLS-1$
	public static final String S_ERROR_MESSAGE = RulesResources.getString("OtherPragmaMapCPPParserRule.errorMessage"); //$NON-NLS-1$
	public static final String S_FIX_DESCRIPTION_GUARD = RulesResources.getString("OtherPragmaMapCPPParserRule.fixDescriptionGuard"); //$NON-NLS-1$
	public static final String S_FIX_DESCRIPTION_DEFINE = RulesResources.getString("OtherPragmaMapCPPParserRule.fixDescriptionDefine"); //$NON-NLS-1$
	public static final String S_ERROR_MESSAGE_FUNCTION = RulesResources.getString("OtherPragmaMapCPPParserRule.errorMessageFunctionSignature"); //$NON-NLS-1$
	public static final String S_FIX_DESCRIPTION_FUNCTION = RulesResources.getString("OtherPragmaMapCPPParserRule.fixDescriptionFunctionSignature"); //$NON-NLS-1$
	public static final String[] S_PRAGMA_KEYWORDS = {"#pragma", "??=pragma"}; //$NON-NLS-1$ //$NON-NLS-2$
	private static final String S_GUARD_FIX = "#ifndef _LP64\r\n" + //$NON-NLS-1$
											  "    {0}\r\n" + //$NON-NLS-1$
											  "#endif"; //$NON-NLS-1$
	/**
	 * The leading and trailing spaces keep the attribute apart from the ")" before it and the text
	 * after it.
	 */
	private static final String S_ASM_ATTRIBUTE = " __asm__ (\"{0}\") ";  //$NON-NLS-1$
	/**
	 * Slot 0 takes the unchanged signature and slot 1 the signature carrying the __asm__
	 * attribute.
	 */
	private static final String S_GUARDED_FUNCTION_SIGNATURE = "#ifndef _LP64\r\n" + //$NON-NLS-1$
															   "     {0}\r\n" + //$NON-NLS-1$
															   "#else\r\n" + //$NON-NLS-1$
															   "     {1}\r\n" + //$NON-NLS-1$
															   "#endif"; //$NON-NLS-1$
	
	/**
	 * Whether or not we could not load the allocator file when
	 * processing a pragma.
	 */
	private boolean allocatorFileNotFound = false;
	/**
	 * Function declaration information nodes.
	 */
	private Vector<CPPNamedTypeNode> functionDeclarations = new Vector<CPPNamedTypeNode>();
	/**
	 * Object representation of all the problems found in this
	 * file (if any) with respect to the #pragma TPF map statement. 
	 */
	private Vector<DLMEntryMapStatement> pragmaResultsForDLMEntries = new Vector<DLMEntryMapStatement>();
	/**
	 * Connection path to the parent file being parsed.
	 */
	private ConnectionPath fileCP = null;
	/**
	 * Whether we need to process the full line or do we go up to column 72.
	 */
	private boolean processFullLine = false;
    /**
     * Whether or not we found a pragma we care about in this file.
     */
    private boolean foundAPragma = false;
    /**
     * End column to analyze for the pragma (-1 indicates use 72).
     */
    private int endColumnForSourceLine = -1;
    /**
     * Vector (of CPPDirectiveNode) nodes that might be #pragma directive nodes
     * which would require further analysis when file parsing is completed.
     */
    private Vector<CPPDirectiveNode> nodesToAnalyze = new Vector<CPPDirectiveNode>();
	
	/**
	 * Default constructor.
	 */
	public OtherPragmaMapCPPParserRule()
	{
		
	}
	
	/**
	 * Returns true if the specified string appears to be a #pragma map statement.
	 * 
	 * @param directive the directive to check (the directive after the #pragma).
	 * @return <code>true</code> if the specified string appears to be a #pragma map
	 * directive statement, <code>false</code> otherwise.
	 */
	private boolean isMapDirective(String directive)
	{
	    boolean result = false;

	    // A null directive is never a map. The pattern needs a first argument, a comma and a
	    // double-quoted name with no spaces as the last thing before ")". "MAP ( f(int) , "ABCD"
	    // )" matches after lowercasing.
	    if (directive != null)
	    {
    	    // put it into lowercase to make the checks in the pattern easier
    	    String lowerCaseCurDirective = directive.toLowerCase();
	    
    	    // allow for no spaces in between #pragma and map
    	    // allow any amount of spaces in the middle
    	    result = lowerCaseCurDirective.matches("\\s*map\\s*\\(\\s*\\S{1,}.*,\\s*\"\\S+\"\\s*\\)"); //$NON-NLS-1$
	    }
	    
		return result;
	}
	
	/**
	 * @see com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule#checkNode(com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode, com.ibm.lpex.core.LpexView)
	 */
	public RuleScanResult checkNode(CPPASTInformationNode node, LpexView fileView) {
		RuleScanResult result = null;
		// The parent path comes from the first node of the file and is kept until
		// fileParseCompleted clears it. All markers of the file use it.
		if (fileCP == null)
		{
			fileCP = node.getParentFilePath();
		}

		if (node instanceof CPPDirectiveNode) {
		    CPPDirectiveNode directiveNode = (CPPDirectiveNode) node;

		    for (int i = 0; i < S_PRAGMA_KEYWORDS.length; i++)
		    {
		        // check to see if this is one of the hits that we get on a #pragma directive
	            if (S_PRAGMA_KEYWORDS[i].equalsIgnoreCase(directiveNode.getDirective()))
	            {
	                // don't bother queuing up the node to analyze later if it is
	                // already fixed
	                if (!TPFCPPASTNodeUtility.isNodeAlreadyFixed(directiveNode))
	                {
	                    // we need to queue this up for later post-processing
	                    nodesToAnalyze.add(directiveNode);
	                }
	                
	                if (!foundAPragma)
	                {
    	                SourceFileRangeLocation nodeLocation = directiveNode.getLocation();
        	            int startLine = nodeLocation.getStartLineNumber();
        	            int endLine = nodeLocation.getEndLineNumber();
        	            
        	            Vector<String> directiveLines = new Vector<String>();
        	            if (fileView != null)
        	            {
        	                // walk each line from the start to end line of
        	                // this directive node
        	                for (int j = startLine; j <= endLine; j++)
        	                {
        	                    // Hidden lines are left out, so the stitched text holds only the
        	                    // lines shown in the view.
        	                    if (!fileView.show(j))
        	                    {
        	                        // the line is not hidden so we can get
        	                        // its text
        	                        String curLine = fileView.elementText(j);
        	                        if (curLine != null)
        	                        {
        	                            directiveLines.add(curLine);
        	                        }
        	                    }
        	                }
        	            }
        	    
        	            // stitch all of the separate lines together
        	            String pragmaText = PragmaProcessingUtility.stitchLines(directiveLines);
        	            if (pragmaText != null && pragmaText.length() > 0)
        	            {
        	                // blank out any C-style and C++-style comments within the pragma
        	                String codeOnlyLine = PragmaProcessingUtility.blankOutComments(pragmaText);
        	                // Blanking comments must not change the length, so indexes into the
        	                // blanked text still match the original text.
        	                if (codeOnlyLine != null && codeOnlyLine.length() == pragmaText.length())
        	                {
        	                    int firstNonSpaceChar = -1;
                	            Vector<String> arguments = new Vector<String>();
                	            for (int j = 0; j < codeOnlyLine.length(); j++)
                	            {
                	                if (firstNonSpaceChar < 0 && !Character.isWhitespace(codeOnlyLine.charAt(j)))
                	                {
                	                    firstNonSpaceChar = j;
                	                    break;
                	                }
                	            }
                	            // now we have the position of the first non-whitespace character
                	            arguments = PragmaProcessingUtility.extractArguments(codeOnlyLine, firstNonSpaceChar + S_PRAGMA_KEYWORDS[i].length() + 1);
                	            
                	            // An empty argument list leaves the margin settings unchanged.
                	            if (arguments != null && arguments.size() > 0)
                	            {
                	                for (int j = 0; j < arguments.size(); j++) {
                	                 
                	                    String curDirective = arguments.elementAt(j);
                	                    // The first nomargins, nosequence or margins(x, *)
                	                    // argument ends the scan and turns off all truncation.
                	                    // margins(x, *) is treated like nomargins.
                	                    if (curDirective != null)
                	                    {
                	                        // put it into lower case to make the checks easier
                	                        curDirective = curDirective.toLowerCase();

                	                        // allow for any amount of spaces (i.e. 0+ spaces) inside the
                	                        // entire nomargins or nosequence statement
                	                        if (curDirective.matches("\\s*nomargins\\s*") || //$NON-NLS-1$
                	                            curDirective.matches("\\s*nosequence\\s*") || //$NON-NLS-1$
                	                            curDirective.matches("\\s*margins\\s*\\(.*,\\s*\\*\\s*\\)\\s*")) //$NON-NLS-1$
                	                        {
                	                            // we can take a shortcut right here to the end
                	                            // if we know immediately that we found the nomargins pragma
                	                            foundAPragma = true;
                	                            processFullLine = true;
                	                            break;
                	                        }
                	                        
                	                        // a margins pragma with an explicit end column
                	                        Pattern p = Pattern.compile("\\s*margins\\s*\\(.*,\\s*(\\d+)\\s*\\)\\s*");  //$NON-NLS-1$
                	                        Matcher m = p.matcher(curDirective);
                	                        if (m.matches()) {
                	                            foundAPragma = true;
                	                            
                                                try {
                                                    String nums = m.group(1);
                    	                        	endColumnForSourceLine = Integer.parseInt(nums);
                                                    break;
                                                } catch (NumberFormatException e) {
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
		
		if (node instanceof CPPNamedTypeNode)
		{
		    // this code extracts any function signatures in the file
		    // that we found in case they need to be fixed
			CPPNamedTypeNode possibleFunctionSignature = (CPPNamedTypeNode)node;
			if (possibleFunctionSignature.isFunctionSignature())
			{
				functionDeclarations.addElement(possibleFunctionSignature);
			}
		}
		
		return result;
	}
	
	/**
	 * Collects all of the necessary information for further processing
	 * when the file scan has been completed (i.e. in fileParseCompleted).
	 * 
	 * @param mapDirectives mapDirectives are all of the directives after #pragma which need
	 * to be processed and an appropriate fix comment posted for each and function calls
	 * fixed if required.
	 * @param errorLocation errorLocation of the #pragma statement.
	 * @param codeOnlyLine line that we are processing with comments changed to spaces.
	 * @param styleBits styleBits representing the types of the characters.
	 */
	private void collectNecessaryInformation(Vector<String> mapDirectives, 
	                                         SourceFileRangeLocation errorLocation,
	                                         String codeOnlyLine, 
	                                         String styleBits) {
	 
	    DLMEntryMapStatement functionChangeInfo = null;
	    
	    // collect all the necessary information here for further processing
	    // when the file parse is completed
        if (mapDirectives != null)
        {
            Iterator<String> directives = mapDirectives.iterator();
            if (directives != null) 
            {
                while (directives.hasNext())
                {
                    String curMapDirective = directives.next();
                    functionChangeInfo = null;
                    if (curMapDirective != null)
                    {
                        int styleBitIndex = codeOnlyLine.indexOf(curMapDirective);
                                                                         
                        // now that we have the map directive we need to pull out the 2
                        // things that we need to fix
                        // 1. the function call signatures (function_call(...)) 
                        // 2. alter the DLM entry point name string (any "@" signs to "_" since
                        //    that is illegal in the entry point name string on LPAR)
                        // Need to find the parenthesis pair for the map
                        int firstOpeningParen = curMapDirective.indexOf('(');
                        // The map arguments lie between the first "(" and the last ")". For
                        // "map(f(int), "ABCD")" this is "f(int), "ABCD"".
                        int lastClosingParen = curMapDirective.lastIndexOf(')');
                        if (firstOpeningParen >= 0 &&
                            lastClosingParen > firstOpeningParen &&
                            firstOpeningParen + 1 < curMapDirective.length())
                        {
                            String mapArguments = curMapDirective.substring(firstOpeningParen + 1, 
                                                                            lastClosingParen);
                            // Splitting at the last comma keeps commas inside a parameter list in
                            // the first argument. "f(int,char*), "X"" gives the function
                            // "f(int,char*)" and the name ""X"". Any directive accepted by
                            // isMapDirective has a comma before its quoted name.
                            int lastComma = mapArguments.lastIndexOf(',');
                            if (lastComma + 1 < mapArguments.length())
                            {
                                String programName = mapArguments.substring(lastComma + 1);
                                // must trim of any spaces in front of or behind the
                                // DLM Entry Name before trimming the quotes
                                programName = QuotedStringTokenizer.trimQuotes(programName.trim());

                                // this must be a DLM entry point name, we will deal with
                                // words in the second argument that look like a function
                                // signature
                                String firstArgument = mapArguments.substring(0, lastComma);
                                firstArgument = firstArgument.trim();
                                String functionName = ""; //$NON-NLS-1$
                                String functionArgs = null;
                                // function name can be accompanied by an parameter list
                                // so lets get that straightened out as well - if we can
                                int firstArgOpenParen = firstArgument.indexOf('(');
                                String styleBitsForFunctionArgs = null;
                                
                                // A first argument with "(" followed by more text is split into a
                                // name and a parameter list. Otherwise the whole argument is the
                                // function name and functionArgs stays null.
                                if (firstArgOpenParen >= 0 && firstArgOpenParen + 1 < firstArgument.length())
                                {
                                    functionName = firstArgument.substring(0, firstArgOpenParen);
                                    functionArgs = firstArgument.substring(firstArgOpenParen + 1, firstArgument.lastIndexOf(')'));
                                    if (styleBitIndex >= 0)
                                    {
                                        // get the index of where this function call was
                                        int offset = firstOpeningParen + 1 + styleBitIndex + mapArguments.indexOf(firstArgument);
                                        
                                        try 
                                        {
                                            // we need to get the style bits from the 
                                            // real source file (apply offset and plus 1 because we
                                            // want everything except the surrounding parens)
                                            styleBitsForFunctionArgs = styleBits.substring(offset + firstArgOpenParen + 1, offset + firstArgument.lastIndexOf(')'));
                                        } 
                                        catch (Exception e) 
                                        {
                                            // trace 
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                else
                                {
                                    functionName = firstArgument;
                                }
    
                                functionName = functionName.trim();
                                if (functionArgs != null)
                                {
                                    functionArgs = functionArgs.trim();
                                }
                                if (styleBitsForFunctionArgs != null)
                                {
                                    styleBitsForFunctionArgs = styleBitsForFunctionArgs.trim();
                                }
    
                                if (programName != null && functionName != null)
                                {
                                    // Only maps whose quoted name is a DLM entry point in the
                                    // allocator file are recorded for function fixing. Other map
                                    // directives still get the guard fix.
                                    if (isDLMEntryPointName(programName))
                                    {
                                        // lets create our vector entry for display later if we
                                        // found a DLM entry name
                                        functionChangeInfo = new DLMEntryMapStatement(functionName, programName, fileCP);
                                        functionChangeInfo.functionParameterList = functionArgs;
                                        functionChangeInfo.styleBitsForFunctionParameters = styleBitsForFunctionArgs;
                                    }
                                    
                                    if (functionChangeInfo != null)
                                    {
                                        // set the error location
                                        functionChangeInfo.errorLocation = errorLocation;
    
                                        // update the vector entry
                            	        pragmaResultsForDLMEntries.addElement(functionChangeInfo);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
	}
	
	/**
	 * Checks to see if the given name of a program is a dynamic link module
	 * entry point name located in the allocator file by using the allocator 
	 * file services.
	 * 
	 * @param programName fully qualified, quoted program name.
	 * @return <code>true</code> if the given name of a program is a dynamic link module
	 * entry point name, <code>false</code> if it is not or the program name is <code>null</code>.
	 */
	private boolean isDLMEntryPointName(String programName)
	{
	    boolean dlmEntry = false;

	    if (programName != null)
	    {
	    	// A missing allocator file makes every name count as not a DLM entry and sets a flag
	    	// that is reported as an error once the file completes.
	    	AllocatorFileResult parsedAllocatorFile = AllocatorFileManager.getParsedAllocatorFile();
	    	if (parsedAllocatorFile != null)
	    	{
	    	    dlmEntry = parsedAllocatorFile.isDLMEntryPointName(QuotedStringTokenizer.trimQuotes(programName));
	    	}
	    	else
	    	{
	    	    allocatorFileNotFound = true;
	    	}
	    }
	    
	    return dlmEntry;
	}
	
	/**
	 * Analyzes the collected #pragma nodes and function declarations once the
	 * file parse has completed.
	 */
	public RuleScanResult fileParseCompleted(LpexView fileView) {
		MarkerInformation[] markers = null;
		
		Vector<MarkerInformation> markersVec = new Vector<MarkerInformation>();
		
		if (nodesToAnalyze != null)
		{
		    // walk all of the possible nodes
		    Iterator<CPPDirectiveNode> iter = nodesToAnalyze.iterator();
		    if (iter != null)
		    {
		        while (iter.hasNext())
		        {
		            CPPDirectiveNode directiveNode = iter.next();

		            // Queued nodes without a location are skipped, since their lines cannot be
		            // read.
		            if (directiveNode != null && directiveNode.getLocation() != null)
		            {
		                SourceFileRangeLocation nodeLocation = directiveNode.getLocation();
	        
	                    int startLine = nodeLocation.getStartLineNumber();
	                    int endLine = nodeLocation.getEndLineNumber();
	                    
	                    Vector<String> directiveLines = new Vector<String>();
	                    Vector<String> styleBitsForLines = new Vector<String>();
	                    if (fileView != null)
	                    {
	                        // walk each line from the start to end line of
	                        // this directive node
	                        for (int j = startLine; j <= endLine; j++)
	                        {
	                            if (!fileView.show(j))
	                            {
	                                // the line is not hidden so we can get
	                                // its text
	                                String curLine = fileView.elementFullText(j);
	                                
	                                if (curLine != null)
	                                {
	                                    if (!processFullLine)
	                                    {
	                                    	// if the margins pragma contains an end column, truncate line
	                                    	if (endColumnForSourceLine != -1 && curLine.length() > endColumnForSourceLine) {
	                                            curLine = curLine.substring(0, endColumnForSourceLine);
	                                    	}
	                                    	// else truncate at 72
	                                    	else if (!foundAPragma && curLine.length() > 72) {
		                                        // go ahead and only take the first 72 chars
		                                        curLine = curLine.substring(0, 72);
	                                        }
	                                    }
                                        
                                        // get style bits of this line so we can pick up
                                        // where the code is really commented out in the
                                        // pragma statement
                                        String styleBits = fileView.elementStyle(j);
                                        // Characters styled 'c' are comment text and become
                                        // spaces. Characters beyond the end of the style string
                                        // stay as they are.
                                        if (styleBits != null)
                                        {
                                            styleBitsForLines.add(styleBits);
                                            // everywhere where the character has a "c"
                                            // under it turn the character into a space
                                            StringBuffer buf = new StringBuffer(curLine);
                                            int styleBitsLength = styleBits.length();
                                            for (int k = 0; k < curLine.length(); k++)
                                            {
                                                if (k < styleBitsLength)
                                                {
                                                    if (styleBits.charAt(k) == 'c')
                                                    {
                                                        buf.setCharAt(k, ' ');
                                                    }

                                                }
                                            }
                                            curLine = buf.toString();
                                        }


                                        directiveLines.add(curLine);
	                                }
	                            }
	                        }
	                    }
	        
	                    // stitch all of the separate lines together
	                    String pragmaText = PragmaProcessingUtility.stitchLines(directiveLines);
	
	                    // create a new parse request to get us the styleBits of the
	                    // stitched pragma text
	                    LpexView dummyView = new LpexView();
	                    // dummyView needs to be for the TPF C/C++ language            
	                    dummyView.doDefaultCommand("set updateProfile.parser tpfcpp"); //$NON-NLS-1$
	                    dummyView.doDefaultCommand("updateProfile"); //$NON-NLS-1$
	
	                    // The stitched text is parsed again in a throwaway view because the file's
	                    // own style bits follow the original line breaks and no longer line up
	                    // with the stitched text. The view is disposed right after its style is
	                    // read.
	                    dummyView.setText(pragmaText);
	                    dummyView.doCommand("set parserProperty.view.errorMessages off"); //$NON-NLS-1$
	                    dummyView.doCommand("parse all"); //$NON-NLS-1$
	                    // Only element 1 of the reparsed view gives the style bits. These feed
	                    // collectNecessaryInformation, which indexes them by positions in
	                    // codeOnlyLine. Turning underscores into spaces lets the later trim()
	                    // calls on style bits drop those positions as trim() drops spaces from the
	                    // text.
	                    String styleBitsString = dummyView.elementStyle(1);
	                    dummyView.dispose();
	                    dummyView = null;
	                    // now replace all the underscores with spaces so we can process
	                    // the data
	                    styleBitsString = styleBitsString.replaceAll("_", " "); //$NON-NLS-1$ //$NON-NLS-2$
	                    
	                    if (pragmaText != null && pragmaText.length() > 0)
	                    {
	                        // blank out any C-style and C++-style comments within the pragma
	                        String codeOnlyLine = PragmaProcessingUtility.blankOutComments(pragmaText);
	                        if (codeOnlyLine != null && codeOnlyLine.length() == pragmaText.length())
	                        {
	                            int firstNonSpaceChar = -1;
	    	                    Vector<String> arguments = new Vector<String>();
	    	                    for (int j = 0; j < codeOnlyLine.length(); j++)
	    	                    {
	    	                        if (firstNonSpaceChar < 0 && !Character.isWhitespace(codeOnlyLine.charAt(j)))
	    	                        {
	    	                            firstNonSpaceChar = j;
	    	                            break;
	    	                        }
	    	                    }
	    	                    // now we have the position of the first non-whitespace character
	    	                    arguments = PragmaProcessingUtility.extractArguments(codeOnlyLine, firstNonSpaceChar + directiveNode.getDirective().length() + 1);
	    	                    
	    	                    if (arguments != null && arguments.size() > 0)
	    	                    {
	    	                        // walk all of the found pragma arguments looking for the map
	    	                        // directives
	    	                        // we will want to separate them out into map directives and other
	    	                        // directives
	    	                        Vector<String> mapDirectives = new Vector<String>();
	    	                        Vector<String> otherDirectives = new Vector<String>();
	    	                        
	    	                        for (int j = 0; j < arguments.size(); j++)
	    	                        {
	    	                            String curDirective = arguments.elementAt(j);
	    	                            if (curDirective != null)
	    	                            {
	    	                                boolean result = isMapDirective(curDirective);
	    	                                if (result)
	    	                                {
	    	                                    mapDirectives.add(curDirective);
	    	                                }
	    	                                else
	    	                                {
	    	                                    otherDirectives.add(curDirective);
	                                            
	    	                                    // for ALL others, we will record them for
	    	                                    // display later with fix add.  But only if there
	    	                                    // actually were map directives found
	    	                                }
	    	                            }
	    	                        }
	
	    	                        if (mapDirectives.size() > 0)
	                                {
	                                    // collect all the necessary information for further processing
	                                    // when the file parse is completed
	                                    collectNecessaryInformation(mapDirectives, nodeLocation, codeOnlyLine, styleBitsString);
	
	                                    StringBuffer fixedStringBuf = new StringBuffer();
	                                    
	                                    // we first provide results under #ifndef for map
	                                    for (int j = 0; j < mapDirectives.size(); j++)
	                                    {
	                                        String curMapDirective = mapDirectives.elementAt(j);
	                                        if (curMapDirective != null)
	                                        {
	                                            if (j > 0)
	                                            {
	                                                // add a carriage return and line feed
	                                                fixedStringBuf.append("\r\n"); //$NON-NLS-1$
	                                            }
	                                            // The directive text keeps its original case. Only
	                                            // the copy checked by isMapDirective is lowercased.
	                                            fixedStringBuf.append(NLS.bind(S_GUARD_FIX, S_PRAGMA_KEYWORDS[0] + " " + curMapDirective));  //$NON-NLS-1$
	                                        }
	                                    }
	                                    
	                                    // now we provide all the other pragmas after we
	                                    // provide the guarded map statements
                                        for (int j = 0; j < otherDirectives.size(); j++)
                                        {
                                            String curDirective = otherDirectives.elementAt(j);
                                            if (otherDirectives != null)
                                            {
                                                if (j == 0)
                                                {
                                                    // we want to redo the pragma statement for
                                                    // all our other discovered directives at this
                                                    // point
                                                    fixedStringBuf.append("\r\n").append(S_PRAGMA_KEYWORDS[0]); //$NON-NLS-1$
                                                }
                                                fixedStringBuf.append(" " + curDirective); //$NON-NLS-1$
                                            }
                                        }	                                    
                                        
                                        String fixedString = fixedStringBuf.toString();

                                        InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION_GUARD,
                                                                                                               fixedString);
                                        
                            	        MarkerInformation newMarker = new MarkerInformation(fileCP,
                                                                    		                this,
                                                                    		                nodeLocation,
                                                                                            S_ERROR_MESSAGE,
                                                                                            fixInfo.getPersistableString(),
                                                                                            InlineReplaceResolultion.class.getName());
                                        
                                        markersVec.add(newMarker);
	                                }
	                            }
                            }
	                    }
		            }
        		}
		    }
		}
		
		// now walk the problem items we may have found during the scan of the file
		for (int i = 0; i < pragmaResultsForDLMEntries.size(); i++)
		{
			// Each DLM map is paired with the first declaration of the same name whose parameters
			// are equivalent. Only that declaration gets a fix, and the loop stops there.
			DLMEntryMapStatement nextMap = pragmaResultsForDLMEntries.elementAt(i);
			
			// see if there is a function with the given name attached to the dlmname
			String functionName = nextMap.functionName;
			boolean found = false;
			
			for (int j = 0; j < functionDeclarations.size(); j++)
			{
				CPPNamedTypeNode nextFunction = functionDeclarations.elementAt(j);
				
				if (nextFunction.name.equals(functionName))
				{
					// if the function had a parameter list, then make sure it
					// matches the one in the map directive
				    boolean sameFunction = true;
					// A map that names only the function, with no parameter list, matches the
					// first declaration with that name whatever its parameters.
					if (nextMap.functionParameterList != null)
					{
					    // we want to compare the function parameters
					    // and if they differ we don't want to fix this
						CPPParenthesisedSection thisParameterList = nextFunction.getFunctionParameterList();
						if (!parameterListsEquivalent(nextMap.functionParameterList, thisParameterList, nextMap.styleBitsForFunctionParameters)) 
						{
						    sameFunction = false;
						}
					}
					
					// if we decided that these are equivalent functions
					// let's go ahead and fix this up
					if (sameFunction)
					{
					    // these are really the same functions
						// now fix up the call in this function from
						// function_name() to the call with the dlmname attached
						MarkerInformation marker = fixFunctionCall(nextFunction, nextMap.dlmName, fileView);
						markersVec.addElement(marker);
						found = true;
						break;
					}
				}
			}
			
			if (!found)
			{
				// we need to get the appropriate error rule to process this and
				// use its methods for creating the marker
				OtherPragmaMapErrorCPPParserRule errorRule = new OtherPragmaMapErrorCPPParserRule();
				
				// An entry without a location produces no marker at all.
				SourceFileRangeLocation location = nextMap.errorLocation;
				
				if (location != null)
				{
					MarkerInformation result = errorRule.createResult(nextMap.errorLocation,
																      functionName,
																	  nextMap.dlmName,
																	  nextMap.parentFile);

					markersVec.addElement(result);
				}
			}
		}
		
		// now write all the marker results together into a group
		if (markersVec.size() > 0)
		{
			// markers stays null when nothing was found, and the result is built with null.
			markers = new MarkerInformation[markersVec.size()];
			markers = markersVec.toArray(markers);
		}
		
		// Per-file state is reset after every file. fileCP is taken again from the first node
		// checkNode sees for the next file.
		functionDeclarations = new Vector<CPPNamedTypeNode>();
		pragmaResultsForDLMEntries = new Vector<DLMEntryMapStatement>();
		fileCP = null;
		foundAPragma = false;
		processFullLine = false;
		endColumnForSourceLine = -1;
		nodesToAnalyze = new Vector<CPPDirectiveNode>();
		RuleScanResult result = new RuleScanResult(markers);

		if (allocatorFileNotFound)
		{
		    result.setErrors(new String[] {"Allocator not found"});  //$NON-NLS-1$
		}
		// The allocator flag is cleared only after it has been reported, so one missing-allocator
		// error is reported per file.
		allocatorFileNotFound = false;
		
		return result;
	}
	
	/**
	 * Returns true if the parameter list from a function and the parameter list from
	 * the map directive are equivalent parameter lists.
	 * 
	 * @param firstList first list of parameters as a string.
	 * @param secondList the second list of parameters stored in an CPPParenthesisedSection.
	 * @param styleBits the styleBits for the characters in the string representation of the first list.
	 * @return true if the parameter lists appear to be equivalent.
	 */
	private boolean parameterListsEquivalent(String firstList, CPPParenthesisedSection secondList, String styleBits)
	{
		boolean equal = false;
        
        // Two null lists count as equivalent. The caller only asks when the map has a parameter
        // list.
        if (firstList == null && secondList == null)
        {
            // we still want to say we found them equivalent
            equal = true;
        }
        
        // The string list is only parsed when its style bits have exactly its length, because
        // every character of a parameter is classified by the style bit at the same index.
        // Otherwise the result stays false unless both lists are null.
        if (firstList != null && secondList != null && styleBits != null && firstList.length() == styleBits.length())
        {
            Vector<String> firstListTypes = new Vector<String>();
            Vector<Integer> firstListTypesNumPointers = new Vector<Integer>();
            // first, get the first list types
            int commaIndex;
            
            // allocate a new string here since we are going to be destroying this
            // list!
            String splitMeUp = new String(firstList);
            do
            {
                commaIndex = splitMeUp.indexOf(',');
                int endIndex = splitMeUp.length();
                if (commaIndex != -1)
                {
                    endIndex = commaIndex;
                }
                // we found either one whole parameter, like int or char*, etc. OR
                // we are getting the last parameter
                String type = splitMeUp.substring(0,endIndex);
                // we also care about the style bits that correspond to this
                // type
                String styleBitsForType = styleBits.substring(0, endIndex);
                
                // Comments inside one parameter are blanked before pointers are counted, so a "*"
                // inside a comment is not counted.
                type = PragmaProcessingUtility.blankOutComments(type);
                // Every "*" counts as one pointer level, so "char **" gives 2.
                int numPointers = 0;
                // find out how many pointers this type has
                for (int i = 0; i < type.length(); i++)
                {
                    if (type.charAt(i) == '*')
                    {
                        numPointers++;
                    }
                }
                // now there are no pointers in the "type"
                type = type.replaceAll("\\*", " "); //$NON-NLS-1$ //$NON-NLS-2$
                
                // struct, class and union types in the parameter
                // list end like "struct tag", "class tag" and "union tag"
                boolean isComplexType = type.matches(".*(struct|union|class)\\s+.*"); //$NON-NLS-1$
                // The pointer stars were replaced by spaces instead of removed, so the type text
                // keeps the length of styleBitsForType and the per-character lookups below stay
                // aligned.
                StringBuffer actualType = new StringBuffer();
                
                // only the first identifier (the tag) of a complex type is kept
                boolean gotOneIdentifier = false;
                // Only keyword characters ('k') are kept, plus, for struct/union/class types, the
                // first run of identifier characters ('i'). Everything else collapses to single
                // spaces. "unsigned int x" becomes "unsigned int", and "struct tag *p" becomes
                // "struct tag" with one pointer. For a non-complex type, identifiers are dropped,
                // so a parameter name never takes part in the comparison.
                for (int i = 0; i < styleBitsForType.length(); i++)
                {
                    char styleBit = styleBitsForType.charAt(i);
                    if (styleBit == 'k')
                    {
                        // if I get a "k" under the string, I will keep that character in
                        // my type string
                        actualType.append(type.charAt(i));
                    }
                    else
                    {
                        // Once the first identifier run of a complex type has been taken, later
                        // identifiers such as the parameter name fall through to the space branch.
                        if (styleBit == 'i' && isComplexType && !gotOneIdentifier)
                        {
                            // if it is an identifier, let's see if it directly follows a type
                            gotOneIdentifier = true;
                            actualType.append(type.charAt(i));
                            int j = i + 1;
                            // let's get the identifier also because we will need that to check
                            // for struct equivalency using the real type string
                            while (j < styleBitsForType.length())
                            {
                                if (styleBitsForType.charAt(j) == 'i')
                                {
                                    actualType.append(type.charAt(j)); 
                                }
                                else
                                {
                                    break;
                                }
                                j++;
                            }
                        }
                        else
                        {
                            // if there is already a space there, don't add 
                            if (actualType.length() > 0 &&
                                actualType.charAt(actualType.length() - 1) != ' ')
                            {
                                actualType.append(" "); //$NON-NLS-1$
                            }
                        }
                    }
                }
                
                firstListTypes.add(actualType.toString().trim());
                firstListTypesNumPointers.add(new Integer(numPointers));

                // now update the string
                if (endIndex + 1 < splitMeUp.length())
                {
                    // The remaining text after the comma becomes the next parameter. The loop ends
                    // after the part with no comma, so "int, char*" yields two entries.
                    splitMeUp = splitMeUp.substring(endIndex + 1);
                }
                splitMeUp = splitMeUp.trim();
                
                // also, update the style bits
                if (endIndex + 1 < styleBits.length())
                {
                    styleBits = styleBits.substring(endIndex + 1);
                }
                // The text and its style bits are cut at the same index and trimmed together after
                // every parameter. The lookups for the next parameter depend on both still
                // starting at the same position.
                styleBits = styleBits.trim();
            }
            while (commaIndex >= 0);
            
            // now the second list
            Vector<String> secondListTypes = new Vector<String>();
            Vector<Integer> secondListTypesNumPointers = new Vector<Integer>();
            CPPASTInformationNode[] secondChildren  = secondList.getChildren();
            if (secondChildren != null)
            {
                for (int i = 0; i < secondChildren.length; i++)
                {
                    // get the type names only and compare them against the other list
                    // if the name is a struct/union/class type, compare the
                    // canonical type name
                    CPPTypeNode secondType = null;
                    // The cast to Object lets the instanceof test compile however
                    // VariableInformation relates to CPPASTInformationNode.
                    if ((Object) secondChildren[i] instanceof VariableInformation)
                    {
                        secondType = ((VariableInformation) (Object) secondChildren[i]).getType();
                    }
                    else
                    {
                        if (secondChildren[i] instanceof CPPTypeNode)
                        {
                            secondType = (CPPTypeNode)secondChildren[i];
                        }
                    }
                    
                    if (secondType != null)
                    {
                        String secondTypeName = secondType.getName();
    
                        if (secondType instanceof CPPComplexTypeNode)
                        {
                            // for struct/class/union use the canonical type name
                            secondTypeName = ((CPPComplexTypeNode) secondType).getCanonicalTypeName();
                        }
                        // A type with no name is stored as null with -1 pointers, so it can never
                        // equal a named type from the map directive.
                        if (secondTypeName != null)
                        {
                            secondListTypes.add(secondTypeName.trim());
                            // now add the number of pointers to the list
                            SourceFileRangeLocation[] pointerLocs = secondType.getPointer();
                            int numPointers = 0;
                            if (pointerLocs != null)
                            {
                                numPointers = pointerLocs.length;
                            }
                            secondListTypesNumPointers.add(new Integer(numPointers));
                        }
                        else
                        {
                            // we can't be specific so just use a null to ensure we 
                            // don't have a match
                            secondListTypes.add(null);
                            // return -1 in this case since we can't resolve the type
                            secondListTypesNumPointers.add(new Integer(-1));
                        }
                    }
                }
            }

            // Lists of different lengths never match, so a map written with fewer or more
            // parameters leaves the function unfixed.
            if (firstListTypes == null ||
                secondListTypes == null ||
                firstListTypes.size() != secondListTypes.size())
            {
                // does not match
            }
            else
            {
                // we have equivalently sized lists, check the contents
                // of each member of the list
                equal = true;
                
                for (int i = 0; i < firstListTypes.size() && equal; i++)
                {
                    String firstType = firstListTypes.elementAt(i);
                    String secondType = secondListTypes.elementAt(i);
                    if (firstType != null && secondType == null)
                    {
                        // not a match
                        equal = false;
                    }
                    else
                    {
                        if (firstType == null && secondType != null)
                        {
                            // not a match
                            equal = false;
                        }
                        else
                        {
                            if (firstType != null && secondType != null)
                            {
                                if (!firstType.equals(secondType))
                                {
                                    // not a match
                                    equal = false;
                                }
                                else
                                {
                                    // still need to make sure that the N pointers match
                                    // between them (if any)
                                    int firstTypeNumPointers = firstListTypesNumPointers.elementAt(i).intValue();
                                    // Equal type names also need the same pointer count, so
                                    // "char*" and "char**" differ.
                                    int secondTypeNumPointers = secondListTypesNumPointers.elementAt(i).intValue();
                                    
                                    if (firstTypeNumPointers != secondTypeNumPointers)
                                    {
                                        // not a match
                                        equal = false;
                                    }
                                }
                            }
                            else
                            {
                                // both null, so they match for these purposes... although
                                // we will not be able to resolve an untyped parameter
                                // correctly with these rules
                            }
                        }
                    }
                }
            }
        }
		
		return equal;
	}
	
	
	/**
	 * Fixes up the function call by adding #ifndef/#else/#endif locating
	 * and then it duplicates the function call as an output with __asm__(
	 * <dlmName>) extension then adds this after the #else line
	 */
	private MarkerInformation fixFunctionCall(CPPNamedTypeNode functionNode, String dlmEntryName, LpexView fileView)
	{
		MarkerInformation result = null;
		
		if (functionNode != null)
		{
			// we want to find the attribute right after the
			// function parameter definition
			// BUT we really want to have this fix range
			// include the function name and the parameter list
			// we will put #ifndef/#else/#endif(including the parameter
		    // list unchanged and the attribute with the DLM entry name) 
			// around the whole shebang
			SourceFileRangeLocation functionNameLocation = functionNode.getLocation();
			// The fix range runs from the function name through the end of its parameter list.
			SourceFileRangeLocation functionParametersLocation = functionNode.getFunctionParameterList().getLocation();
			
			// A name on line 10 with parameters ending on line 12 gives 3 lines. The last of them,
			// at index lineCount - 1, is always the one that gets the attribute.
			int lineCount = functionParametersLocation.getEndLineNumber() - functionNameLocation.getStartLineNumber() + 1;
			
			// let's store all of these lines in an array
			String[] functionLines = new String[lineCount];
			
			// filling the entry in the array, shouldn't remove trailing comments!
			for (int i = 0; i < lineCount; i++)
			{
				// Full line text is read here, with no margin truncation, so the copied signature
				// keeps every column of the original lines.
				String nextLine = fileView.elementFullText(functionNameLocation.getStartLineNumber() + i);
				
				functionLines[i] = nextLine;
			}
			
			// The marker covers from column 1 of the function name's line to the end of the
			// parameter list's last line, so the whole set of lines is replaced by the guarded
			// block.
			SourceFileRangeLocation fullFunctionLocation = new SourceFileRangeLocation(functionNameLocation.getStartLineNumber(),
																					   1,
																					   functionParametersLocation.getEndLineNumber(),
																					   functionLines[functionLines.length - 1].length());
			
			// we have to insert the attribute after the last line (because
			// the attribute comes after the function signature, i.e. the
			// prototype)
			int changedLineIndex = functionParametersLocation.getEndLineNumber() - functionNameLocation.getStartLineNumber();
			
			// now we know the line, lets find the position after the close parenthesis
			int insertionPosition = functionParametersLocation.getEndColumnNumber();
			
			String[] modifiedFunctionLines = new String[functionLines.length];
							
			for (int i = 0; i < functionLines.length; i++)
			{
				// Only the last line of the signature changes. All other lines are copied as they
				// are.
				if (i == changedLineIndex)
				{
					// this is the line to modify!
					String originalLine = functionLines[i];
					
					String before = "";
					String after = "";
					
					// The end column of the parameter list is treated as 1-based and inclusive, so
					// the attribute lands right after the closing paren. For "int f(int a);" with
					// ")" at column 12, before is "int f(int a)", after is ";", and the line
					// becomes "int f(int a) __asm__ ("ABCD") ;".
					if (insertionPosition > 0)
					{
						before = originalLine.substring(0, insertionPosition);
					}
					
					if (originalLine.length() > insertionPosition)
					{
						after = originalLine.substring(insertionPosition);
					}
                    
                    // get the DLM Name fixed...
                    dlmEntryName = dlmEntryName.replaceAll("@", "_"); //$NON-NLS-1$ //$NON-NLS-2$
					
					// our change goes in the middle of this line
					String qualifyer = NLS.bind(S_ASM_ATTRIBUTE, dlmEntryName);
					
					String modifiedLine = before + qualifyer + after;
					modifiedFunctionLines[i] = modifiedLine;
				}
				else
				{
					// just straight copy us over to this new line
					modifiedFunctionLines[i] = functionLines[i];
				}
			}
			
			// now we have our new string with which we can just replace the existing string with
			// basically we have to make 2 copies of the function signature to be put into
			// this guarded block
			String replacementText = NLS.bind(S_GUARDED_FUNCTION_SIGNATURE, getGuardableText(functionLines), getGuardableText(modifiedFunctionLines));
		
	        // The replacement wraps the signature twice. The original lines go under #ifndef _LP64
	        // and the lines carrying the __asm__ attribute go under #else, with trailing C
	        // comments removed from both. dlmEntryName here already has every "@" turned into "_".
	        InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(NLS.bind(S_FIX_DESCRIPTION_FUNCTION, dlmEntryName),
	                                                                              replacementText);
	        
			result = new MarkerInformation(functionNode.getParentFilePath(),
						   				   this,
						   				   fullFunctionLocation,
						   				   S_ERROR_MESSAGE_FUNCTION,
						   				   fixInfo.getPersistableString(),
						   				   InlineReplaceResolultion.class.getName());
	
			
		}
		
		return result;
	}
	
	/**
	 * Lines are joined with CRLF to match the line breaks in the guard templates.
	 */
	private String getGuardableText(String[] lines)
	{
		String allLines = "";
		
		for (int i = 0; i < lines.length; i++)
		{
			if (i > 0)
			{
				allLines += "\r\n";
			}
			// Trailing C comments are removed from each line before joining with CRLF. This keeps
			// a comment from spanning into the #else or #endif lines.
			allLines += OtherZOSSpecificKeywordsExportRule.removeTrailingCComments(lines[i]);
		}
		
		return allLines;
	}

	// Returns the ID associated with this rule.
	public String getID() {
		return S_RULE_ID;
	}
	
	// Returns a rule description by retrieving it from the Resources 
	//    properties file.
	// @return The rule description as a String
	public String getRuleDescription() { return S_RULE_DESCRIPTION; }

    public String getLanguageType() {
        return "C\\CPP"; //$NON-NLS-1$
    }

    public boolean isFixable() {
        // auto-fixable and has a fixed suggestion associated with it
        return true;
    }

    public int getErrorType() {
        return 2;
    }

    public boolean isDefinite() {
        return true;
    }
}
