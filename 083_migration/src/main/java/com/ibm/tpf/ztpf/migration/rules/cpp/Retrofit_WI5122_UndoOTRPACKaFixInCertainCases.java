package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.migration.util.ProcessedPragmas;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPASTInformationNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.CPPDirectiveNode;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.TPFCPPASTNodeUtility;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Retrofit_WI5122_UndoOTRPACKaFixInCertainCases implements ICPPASTandTextGeneralRule, ICPPParserAdditonalInformationRule {
    private static final String S_RULE_ID = "RET5122a"; 
    private static final String S_RULE_DESCRIPTION = RulesResources.getString("Retrofit_WI5122_UndoOTRPACKaFixInCertainCases.ruleDescription"); 
    private static final String S_ERROR_MESSAGE = RulesResources.getString("Retrofit_WI5122_UndoOTRPACKaFixInCertainCases.errorMessage"); 
    private static final String S_FIX_DESCRIPTION = RulesResources.getString("Retrofit_WI5122_UndoOTRPACKaFixInCertainCases.fixDescription"); 
    /**
     * The "??=" spellings are the C trigraph form of '#', so both spellings of each directive are
     * matched.
     */
    public static final String[] S_IF_KEYWORDS = {"#ifdef", "??=ifdef", "#ifndef", "??=ifndef"}; 
    private static final String[] S_PRAGMA_KEYWORDS = {"#pragma", "??=pragma"}; 
    private static final String S_FIXED_PRAGMA_PACK = "pack()"; 
    private static final String S_ELSE_BRANCH_TAG = "$$**ELSE**$$";
    /**
     * Set when a nomargins, nosequence or margins(...,*) argument is seen; fileParseCompleted then
     * reads whole lines and does no cutting to a column.
     */
    private boolean processFullLine = false;
    private boolean foundAPragma = false;
    private int endColumnForSourceLine = -1;
    private Vector<CPPDirectiveNode> nodesToAnalyze = new Vector<CPPDirectiveNode>();

    /**
     * The argument matches only a bare pack(4), ignoring case and whitespace: " PACK ( 4 )"
     * matches, but "pack(4) x" does not. The node must also pass the branch tests below. All six
     * branch tests run even when the text is not a pack(4).
     */
    private boolean isPack4Directive(String directive, CPPDirectiveNode directiveNode) {
        boolean result = false;

        if (directive != null) {
            boolean inElseOfIfDef370 = TPFCPPASTNodeUtility.inElseOfIfdefWithParameter(directiveNode, "__370__");
            boolean isWrappedInIfNDef370 = TPFCPPASTNodeUtility.isWrappedInIfNDefWithParameter(directiveNode, "__370__");
            boolean inElseOfIfNDef370 = TPFCPPASTNodeUtility.inElseOfIfNDefWithParameter(directiveNode, "__370__");

            // also look for _LP64 cases, which are the same as not 370 but we need to catch this too
            boolean inElseOfIfNDefLP64 = TPFCPPASTNodeUtility.inElseOfIfNDefWithParameter(directiveNode, "_LP64");
            boolean isWrappedInIfDefLP64 = TPFCPPASTNodeUtility.isWrappedInIfDefWithParameter(directiveNode, "_LP64");
            boolean inElseOfIfDefLP64 = TPFCPPASTNodeUtility.inElseOfIfdefWithParameter(directiveNode, "_LP64");

            String lowerCaseCurDirective = directive.toLowerCase();
            // must be a pack4 pragma and must exist either directly in a else tag of an IFDEF of 370
            // or it must be wrapped in an IFNDEF of 370 and not directly in its else tag (if it were directly in
            // an else tag of an ifndef 370, then presence of 370 would bring in the else branch and there wouldn't
            // be an issue with pack 4)
            // last condition is again same, but looking instead at the _LP64 case
            result = lowerCaseCurDirective.matches("\\s*pack\\s*\\(\\s*4\\s*\\)") && (inElseOfIfDef370 || //$NON-NLS-1$ 
                     (isWrappedInIfNDef370 && !inElseOfIfNDef370) ||
                   inElseOfIfNDefLP64 ||
                     (isWrappedInIfDefLP64 && !inElseOfIfDefLP64));
        }

        return result;
    }

    public RuleScanResult checkNode(CPPASTInformationNode node, LpexView fileView) {
        CPPASTInformationNode curNode = node;
        if (curNode instanceof CPPDirectiveNode) {
            CPPDirectiveNode directiveNode = (CPPDirectiveNode) curNode;

            // The index i also picks the keyword length used below, so the trigraph form is
            // skipped by its own length.
            for (int i = 0; i < S_PRAGMA_KEYWORDS.length; i++) {
                if (S_PRAGMA_KEYWORDS[i].equalsIgnoreCase(directiveNode.getDirective())) {

                    nodesToAnalyze.add(directiveNode);

                      if (!this.foundAPragma) {

                        SourceFileRangeLocation nodeLocation = directiveNode.getLocation();

                        int startLine = nodeLocation.getStartLineNumber();
                        int endLine = nodeLocation.getEndLineNumber();

                        Vector<String> directiveLines = new Vector<String>();

                        if (fileView != null) {
                            for (int j = startLine; j <= endLine; j++) {
                                // Elements for which show returns true are passed over and not
                                // read as source text.
                                if (!fileView.show(j)) {
                                    String curLine = fileView.elementText(j);
                                    if (curLine != null) {
                                        directiveLines.add(curLine);
                                    }
                                }
                            }
                        }

                        String pragmaText = PragmaProcessingUtility.stitchLines(directiveLines); 

                        if ((pragmaText != null) && (pragmaText.length() > 0)) {

                            String codeOnlyLine = PragmaProcessingUtility.blankOutComments(pragmaText);
                            if ((codeOnlyLine != null) && (codeOnlyLine.length() == pragmaText.length())) {//ensures all comment chars and string literals are blanked out
                                Vector<String> arguments = new Vector<String>();

                                // first find the first non-whitespace char, this will tell us where
                                // the pragma keyword starts
                                int firstNonSpaceChar = -1;
                                for (int j = 0; j < codeOnlyLine.length(); j++) {
                                    if (firstNonSpaceChar < 0 && !Character.isWhitespace(codeOnlyLine.charAt(j))) {
                                        firstNonSpaceChar = j;
                                        break;
                                    }
                                }

                                // skip past the "#pragma" name and the next char (i.e. pragma is "#pragma" plus
                                // one char, which may be a space or a #)
                                arguments = PragmaProcessingUtility.extractArguments(codeOnlyLine, firstNonSpaceChar + 
                                              S_PRAGMA_KEYWORDS[i].length() + 1);
                                if (arguments != null && arguments.size() > 0) {
                                    for (int j = 0; j < arguments.size(); j++) {
                                        String curDirective = arguments.elementAt(j);
                                        if (curDirective != null) {
                                            curDirective = curDirective.toLowerCase();

                                            //save time by not looking for the other directives
                                            if (curDirective.matches("\\s*nomargins\\s*")
                                                    || curDirective.matches("\\s*nosequence\\s*")
                                                    || curDirective.matches("\\s*margins\\s*\\(.*,\\s*\\*\\s*\\)\\s*")) {
                                                foundAPragma = true;
                                                processFullLine = true;
                                                break;
                                            }
                                            
                                            // The '*' form was handled just above, so this handles
                                            // only a numeric right margin: "margins(1,72)"
                                            // captures "72".
                                            Pattern p = Pattern.compile("\\s*margins\\s*\\(.*,\\s*(\\d+)\\s*\\)\\s*");
                                            Matcher m = p.matcher(curDirective);
                                            if(m.matches()){//margins(0,(endCol))
                                                foundAPragma = true;
                                                try{
                                                    // A run of digits too large for an int, such as
                                                    // "margins(1,99999999999)", throws here, and the
                                                    // margin falls back to -1 while foundAPragma stays
                                                    // true.
                                                    endColumnForSourceLine = Integer.parseInt(m.group(1));
                                                }catch(NumberFormatException e){
                                                    // nothing to do, we had bad arguments and its not worth logging or quitting the scan for
                                                    endColumnForSourceLine = -1;
                                                }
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
        return null;
    }

    /**
     * Walks up the parent chain and returns the nearest ancestor directive spelled #ifdef or
     * #ifndef in either spelling, ignoring case, or null if there is none. A plain #if ancestor is
     * passed over.
     */
    private CPPDirectiveNode getParentIfxxxDirectiveNode(CPPDirectiveNode node) {
        boolean foundParent = false;
        CPPDirectiveNode ret = null;
        if (node != null) {

            CPPASTInformationNode parent = node.getParent();
            while (parent != null && !foundParent) {
                if (parent instanceof CPPDirectiveNode) {
                    CPPDirectiveNode directiveNode = (CPPDirectiveNode) parent;

                    for (int i = 0; i < S_IF_KEYWORDS.length; i++) {
                        if (S_IF_KEYWORDS[i] != null && directiveNode.getDirective() != null) {
                            if (S_IF_KEYWORDS[i].equalsIgnoreCase(directiveNode.getDirective())) {
                                ret = directiveNode;
                                foundParent = true;
                                break;
                            }
                        }
                    }

                }
                parent = parent.getParent();
            }
        }
        return ret;
    }  

    public RuleScanResult fileParseCompleted(LpexView fileView) {
        Vector<MarkerInformation> markersVec = new Vector<MarkerInformation>();
        if (this.nodesToAnalyze != null) {

            Vector<CPPDirectiveNode> nodesToAnalyzeForFix = new Vector<CPPDirectiveNode>();
            HashMap<CPPDirectiveNode, Vector<String>> originalOtherDirectives = new HashMap<CPPDirectiveNode, Vector<String>>();
            HashMap<CPPDirectiveNode, ProcessedPragmas> packPragmasForIfxxxNode = new HashMap<CPPDirectiveNode, ProcessedPragmas>();
            Iterator<CPPDirectiveNode> iter = this.nodesToAnalyze.iterator();
            if (iter != null) {
                while (iter.hasNext()) {
                    CPPDirectiveNode directiveNode = iter.next();

                    if (directiveNode != null && directiveNode.getLocation() != null) {

                        SourceFileRangeLocation nodeLocation = directiveNode.getLocation();

                        int startLine = nodeLocation.getStartLineNumber();
                        int endLine = nodeLocation.getEndLineNumber();

                        Vector<String> directiveLines = new Vector<String>();

                        if (fileView != null) {
                            for (int i = startLine; i <= endLine; i++) {
                                if (!fileView.show(i)) {
                                    String curLine = fileView.elementFullText(i); // Ignore hidden lines.
                                    if (curLine != null) {
                                        if(!this.processFullLine){
                                            if(this.endColumnForSourceLine != -1 && curLine.length() > this.endColumnForSourceLine){
                                                curLine = curLine.substring(0, this.endColumnForSourceLine);
                                            }else if(!this.foundAPragma && curLine.length() > 72){
                                                curLine = curLine.substring(0, 72);
                                            }
                                        }
                                        // Each position whose style character is 'c' becomes a
                                        // space; positions past the end of the style string are
                                        // left as they are.
                                        String styleBits = fileView.elementStyle(i); 
                                        if (styleBits != null) {
                                            StringBuffer buf = new StringBuffer(curLine);
                                            int styleBitsLength = styleBits.length();
                                            for (int j = 0; j < curLine.length(); j++) {
                                                // replace comment chars with spaces
                                                if (j < styleBitsLength && styleBits.charAt(j) == 'c') {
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

                        if (pragmaText != null && pragmaText.length() > 0) {

                            String codeOnlyLine = PragmaProcessingUtility.blankOutComments(pragmaText);
                            if ((codeOnlyLine != null) && (codeOnlyLine.length() == pragmaText.length())) {//ensures all comment chars and string literals are blanked out
                                Vector<String> arguments = new Vector<String>();

                                // first find the first non-whitespace char, this will tell us where
                                // the pragma keyword starts
                                int firstNonSpaceChar = -1;
                                for (int i = 0; i < codeOnlyLine.length(); i++) {
                                    if (firstNonSpaceChar < 0 && !Character.isWhitespace(codeOnlyLine.charAt(i))) {
                                        firstNonSpaceChar = i;
                                        break;
                                    }
                                }

                                // use the keyword this directive was written with, so the trigraph form is skipped correctly
                                String pragmaKeyword = S_PRAGMA_KEYWORDS[0];
                                for (int i = 0; i < S_PRAGMA_KEYWORDS.length; i++) {
                                    if (S_PRAGMA_KEYWORDS[i].equalsIgnoreCase(directiveNode.getDirective())) {
                                        pragmaKeyword = S_PRAGMA_KEYWORDS[i];
                                        break;
                                    }
                                }

                                // skip past the "#pragma" name and the next char (i.e. pragma is "#pragma" plus
                                // one char, which may be a space or a #)
                                arguments = PragmaProcessingUtility.extractArguments(codeOnlyLine, firstNonSpaceChar + 
                                              pragmaKeyword.length() + 1);
 
                                if (arguments != null && arguments.size() > 0) {

                                    boolean inElseOfIfDef370 = TPFCPPASTNodeUtility.inElseOfIfdefWithParameter(directiveNode, "__370__");
                                    boolean inElseOfIfNDef370 = TPFCPPASTNodeUtility.inElseOfIfNDefWithParameter(directiveNode, "__370__");

                                    // also look for _LP64 cases, which are the same as not 370 but we need to catch this too
                                    boolean inElseOfIfNDefLP64 = TPFCPPASTNodeUtility.inElseOfIfNDefWithParameter(directiveNode, "_LP64");
                                    boolean inElseOfIfDefLP64 = TPFCPPASTNodeUtility.inElseOfIfdefWithParameter(directiveNode, "_LP64");

                                    boolean inElseOfIfxxx = inElseOfIfDef370 || inElseOfIfNDef370 || inElseOfIfNDefLP64 || inElseOfIfDefLP64;

                                    Vector<String> packDirectives = new Vector<String>();
                                    Vector<String> otherDirectives = new Vector<String>();
                                    Vector<String> originalOtherDirectivesForPragma = new Vector<String>();

                                    // A qualifying pack(4) goes to packDirectives and anything
                                    // else to otherDirectives, both possibly tagged. Non-pack
                                    // arguments are also kept untagged in
                                    // originalOtherDirectivesForPragma, to be written back into
                                    // the replacement text.
                                    for (int i = 0; i < arguments.size(); i++) {
                                        String curDirective = arguments.elementAt(i);
                                        if (curDirective != null) {
                                            boolean result = isPack4Directive(curDirective, directiveNode);

                                            if (!result) {
                                                originalOtherDirectivesForPragma.add(curDirective);
                                            }

                                            if (inElseOfIfxxx) {
                                                curDirective = S_ELSE_BRANCH_TAG + curDirective;
                                            }

                                            if (result) {
                                                packDirectives.add(curDirective);
                                            }else{
                                                otherDirectives.add(curDirective);
                                            }
                                        }
                                    }

                                    if ((packDirectives != null) && (otherDirectives != null)) {
                                        if (packDirectives.size() > 0) {
                                            nodesToAnalyzeForFix.add(directiveNode);
                                        }

                                        ProcessedPragmas processedPragmas = new ProcessedPragmas(packDirectives, otherDirectives);
                                        CPPDirectiveNode parentIfxxxNode = getParentIfxxxDirectiveNode(directiveNode);

                                        // we have to combine all the pack results together for the same if xxx
                                        ProcessedPragmas alreadyThere = packPragmasForIfxxxNode.get(parentIfxxxNode);
                                        if (alreadyThere == null) {
                                            alreadyThere = processedPragmas;
                                        }else {
                                            alreadyThere.mergeProcessedPragmas(processedPragmas);
                                        }

                                        packPragmasForIfxxxNode.put(parentIfxxxNode, alreadyThere);
                                        originalOtherDirectives.put(directiveNode, originalOtherDirectivesForPragma);
                                    }
                                }
                            }
                        }
                    }

                }

            }

            iter = nodesToAnalyzeForFix.iterator();
            if (iter != null) {
                while (iter.hasNext()) {
                    CPPDirectiveNode directiveNode = iter.next();

                    if (directiveNode != null) {
                        CPPDirectiveNode parentIfxxxNode = getParentIfxxxDirectiveNode(directiveNode);
                        if (parentIfxxxNode != null) {
                            ProcessedPragmas curProcessedPragmas = packPragmasForIfxxxNode.get(parentIfxxxNode);
                            if (curProcessedPragmas != null) {

                                Vector<String> packDirectives = curProcessedPragmas.getFlaggedPragmas();
                                Vector<String> otherDirectives = curProcessedPragmas.getUnflaggedPragmas();

                                if (packDirectives.size() > 0) {
                                    // only fix when a pack(reset) sits in the opposite branch of the pack(4)
                                    boolean continueWithFix = false;
                                    // The branch of the pack(4) is taken from the first flagged
                                    // entry of the merged group.
                                    boolean pack4DirectiveInElse = packDirectives.elementAt(0).startsWith(S_ELSE_BRANCH_TAG);

                                    // Example: a tagged pack(4) from the #else and an untagged
                                    // pack(reset) from the #ifdef branch give continueWithFix
                                    // true. The leading ".*" in the pattern lets the tag precede
                                    // pack(reset). Each pack(reset) found resets the flag, and the
                                    // loop stops at the first one in the opposite branch.
                                    for (int i = 0; i < otherDirectives.size(); i++) {
                                        String curOtherDirective = otherDirectives.elementAt(i);
                                        if (curOtherDirective != null && curOtherDirective.toLowerCase().matches(".*pack\\s*\\(\\s*reset\\s*\\)")) {
                                            if (pack4DirectiveInElse) {
                                                continueWithFix = !curOtherDirective.startsWith(S_ELSE_BRANCH_TAG);
                                            }else {
                                                continueWithFix = curOtherDirective.startsWith(S_ELSE_BRANCH_TAG);
                                            }
                                        }

                                        if (continueWithFix) {
                                            break;
                                        }
                                    }

                                    if (continueWithFix) {
                                        StringBuffer fixedStringBuf = new StringBuffer();
                                        for (int i = 0; i < packDirectives.size(); i++) {
                                            String curPackDirective = packDirectives.elementAt(i);
                                            if (curPackDirective != null) {
                                                if (i == 0) {
                                                    // first time through for the loop
                                                    fixedStringBuf.append(S_PRAGMA_KEYWORDS[0]);
                                                }
                                                fixedStringBuf.append(" ").append(S_FIXED_PRAGMA_PACK); //$NON-NLS-1$
                                            }
                                        }

                                        Vector<String> originalOtherDirectivesForPragma = originalOtherDirectives.get(directiveNode);

                                        if (otherDirectives != null) {
                                            for (int i = 0; i < originalOtherDirectivesForPragma.size(); i++) {
                                                String curDirective = originalOtherDirectivesForPragma.elementAt(i);
                                                if (otherDirectives != null) {
                                                    if (i == 0) {
                                                        fixedStringBuf.append("\r\n").append(S_PRAGMA_KEYWORDS[0]);   //$NON-NLS-1$
                                                    }

                                                    fixedStringBuf.append(" ").append(curDirective);    //$NON-NLS-1$
                                                }
                                            }
                                        }

                                        String fixedString = fixedStringBuf.toString();
                                        InlineReplaceResolutionInfo fixInfo = new InlineReplaceResolutionInfo(S_FIX_DESCRIPTION, fixedString);
                                        markersVec.add(new MarkerInformation(directiveNode.getParentFilePath(), 
                                                            this, 
                                                            directiveNode.getLocation(), 
                                                            S_ERROR_MESSAGE, 
                                                            fixInfo.getPersistableString(), 
                                                            InlineReplaceResolultion.class.getName()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        //reset state required for parsing due to the way we invoke the scan
        foundAPragma = false;
        processFullLine = false;
        endColumnForSourceLine = -1;
        nodesToAnalyze = new Vector<CPPDirectiveNode>();

        // With no markers the array stays null, and RuleScanResult is given null rather than an
        // empty array.
        MarkerInformation[] markers = null;
        if (markersVec != null && markersVec.size() > 0) {
            markers = new MarkerInformation[markersVec.size()];
            markers = markersVec.toArray(markers);
        }

        RuleScanResult result = new RuleScanResult(markers);

        return result;
    }

 
    public int getErrorType() {
        return 1; 
    }

	@Override
	public String getID() {
		return S_RULE_ID;
	}

	/**
	 * The Java literal holds a single backslash, so the value is C\CPP.
	 */
	public String getLanguageType() {
		return "C\\CPP";
	}

	@Override
	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public boolean isDefinite() {
		return true;
	}

	public boolean isFixable() {
		return true;
	}

}
