package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import com.ibm.lpex.cc.CppTokens;
import com.ibm.lpex.cc.LpexCppParserTokenManager;
import com.ibm.lpex.cc.Token;
import com.ibm.lpex.cc.TokenMgrError;
import com.ibm.lpex.cics.CicsLexer;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexCharStream;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexPaletteAttributes;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.sql.SqlLexer;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.api.rules.manager.ICPPCustomPluginRulesManager;
import com.ibm.tpf.sourcescan.api.rules.manager.IEnterprisePluginRuleForModel;
import com.ibm.tpf.sourcescan.api.rules.manager.SourceScanEnginesExtensionUtility;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.sourcescan.engine.results.api.IIgnoredResultAnnotation;
import com.ibm.tpf.sourcescan.engine.results.api.IResultFilter;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.RuleDependencyAnalyzer;
import com.ibm.tpf.sourcescan.engine.util.RuleScanResult;
import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.sourcescan.engines.IHeaderFileManager;
import com.ibm.tpf.sourcescan.engines.SourceScanEnginePlugin;
import com.ibm.tpf.util.ui.TPFCommonConsole;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPASTandTextGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserASTGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserAdditonalInformationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserFunctionCallRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserFunctionSignatureRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserIncludeStatementRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserSequenceNumberCheckingRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserTextGeneralRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPParserVariableDeclarationRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ICPPVariableReferenceRule;
import com.ibm.tpf.ztpf.sourcescan.engine.cppparser.rulesapi.ITPFCPPCommentRule;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRuleRequiringOtherRuleResults;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Extension of the default language parser.  This extension will identify
 * the different tokens in the code which are used to fix the syntax highlighting
 * of the application.  A set of rules will also be run against all of the code
 * as the tokens are identified.
 */
public class TPFCPPASTBuildingParser extends LpexCommonParser {

   private ICPPParserRule[] rules;
   private ITPFCPPCommentRule[] commentRules;
   private Vector<IAnnotationResult> annotationsInFile;
   private SourceScanTypeEnum scanType;
   private HashSet<String> failedRules = new HashSet<String>();
   private boolean[] isRuleActive;
   private HashMap<Integer, Vector<IIgnoredResultAnnotation>> hashAnnotationsInFile;

   private HashMap<String, HashSet<String>> errorsByRule;
   private HashSet<String> parseErrors = new HashSet<String>();
   
   private ICPPCustomPluginRulesManager cppCustomPluginRulesManager = null;
   
   // Don't used SourceScanMarker because it counts as true error markers.
   // Use a special object which is used only during the scan and discarded afterwards
   MarkerInformation[] results = new MarkerInformation[0];
   boolean inIncludeStatement = false;
   int sectionOffset = 0;
   ASTParsingStack stack;
   private IResultFilter resultFilter;
   
   public static final boolean PRINT_AST_INFO = false;
   public static final boolean PRINT_PERFORMANCE_INFO = false;
   public static final boolean PRINT_PERFORMANCE_SUMMARY = false;
   public static long lastTimeStamp = System.currentTimeMillis();  
   public static int getReferencesCallCount = 0;
   public static int getDeclarationsCallCount = 0;
   public static final String RETURN_KEYWORD = "return";

   /** flags for line of code present*/
   public boolean[] codeLines;

   private LpexCharStream stream;

   private static ResourceBundle resource =
      ResourceBundle.getBundle("com.ibm.lpex.cpp.Profile");

   // elementClasses assigned by the parser
   static final String CLASS_CODE      = "code";
   static final String CLASS_SPACE     = "space";
   static final String CLASS_FWDLINK   = "forwardLink";
   static final String CLASS_BWDLINK   = "backwardLink";
   static final String CLASS_SEMICOLON = "semicolon";
   static final String CLASS_FUNCTION  = "function";
   static final String CLASS_BRACE     = "brace";
   static final String CLASS_ERROR     = "error";
   static final String CLASS_COMMENT   = "comment";
   static final String CLASS_INCLUDE   = "include";
   static final String CLASS_CONTROL   = "control";
   static final String CLASS_CLASS     = "class";
   static final String CLASS_SQL       = "sql";
   static final String CLASS_CICS      = "cics";

   long classCode;
   long classSpace;
   long classForwardLink;
   long classBackwardLink;
   long classSemicolon;
   long classFunction;
   long classBrace;
   long classError;
   long classComment;
   long classInclude;
   long classControl;
   long classClass;
   long classSql;
   long classCics;

   long classAll;

   // states of the function recognition
   private final static int FUNCTION_NONE    = 0x00;
   private final static int FUNCTION_ID      = 0x01;
   private final static int FUNCTION_PARENSID = 0x02;
   private final static int FUNCTION_PARMS   = 0x04;
   private final static int FUNCTION_TOBRACE = 0x08;
   private final static int FUNCTION_EXEC    = 0x10;
   /**
    * These values are not single bits. 0x11 and 0x12 each contain FUNCTION_EXEC (0x10) plus the
    * FUNCTION_ID or FUNCTION_PARENSID bit. Only the EXEC bit may be tested with a mask; test any
    * other state with a mask and SQL or CICS will also match.
    */
   private final static int FUNCTION_SQL     = 0x11;
   private final static int FUNCTION_CICS    = 0x12;
   private final static int FUNCTION_INCLUDE = 0x20;

   private int function;
   private int beginFunction;
   private int endFunction;

   // available lexers
   private final static int LEXER_CPP  = 0;
   private final static int LEXER_SQL  = 1;
   private final static int LEXER_CICS = 2;

   private CppLexer cppLexer;
   private SqlLexer sqlLexer;
   private CicsLexer cicsLexer;

   private int activeLexer = LEXER_CPP;

   // characters which are always token delimiters
   private static final String TOKEN_DELIMITERS = "()[]{};,";
   private ConnectionPath filePath; 
   private boolean previousLineContinued = false;
   public static final String S_OTHER_TYPE_QUALYFIER = "PTR32ATT";
   public static final String S_PACKED_OPTION = "_PACKED";
   public static final String S_DOUBLEUNDERSCORE_PACKED_OPTION = "__packed";
   public static final String S_ATTRPACK_QUALIFIER = "_ATTRPACK";

   /**
    * Constructor
    * @param view  A view containing the file to parse
    * @param file  The connection path of the file to be parsed.
    */
   public TPFCPPASTBuildingParser(LpexView view, ConnectionPath file, SourceScanTypeEnum scanType) {

      super(view);

      // Style and class registration must happen before the stream is created, because the stream
      // is initialised with these classes in parseAll.
      initializeParser();
      stream = new LpexCharStream(view);
      cppLexer = new CppLexer(stream);
      filePath = file;
      annotationsInFile = new Vector<IAnnotationResult>();
      this.scanType = scanType;
      errorsByRule = new HashMap<String, HashSet<String>>();
      cppCustomPluginRulesManager = SourceScanEnginesExtensionUtility.getCPPCustomPluginRulesManager();
   }

   /**
    * Constructor for a sub view which does not have the same line and element
    * numbers
    * @param view
    * @param sectionOffset
    */
   public TPFCPPASTBuildingParser(LpexView view, int sectionOffset, ConnectionPath parentFile, SourceScanTypeEnum scanType) { 
      this(view, parentFile, scanType);
      // sectionOffset is set after delegation, and it is only read in parseAll, so the delegating
      // constructor never sees 0 where an offset was given.
      this.sectionOffset = sectionOffset;
      annotationsInFile = new Vector<IAnnotationResult>();
      errorsByRule = new HashMap<String, HashSet<String>>();
      cppCustomPluginRulesManager = SourceScanEnginesExtensionUtility.getCPPCustomPluginRulesManager();
   }

   /**
    * This method will load a view with some file content and parse the content to
    * produce an AST tree
    * @param lines  The content of the file
    * @return The loaded and fully parsed view
    */
   public static LpexView getViewForFilePortion(String[] lines) {

      LpexView dummyView = new LpexView();
      String allContent = "";
      if (lines != null) {
         for (int i = 0; i < lines.length; i++) {
            // Lines are joined with "\r\n" and no trailing separator. For example, {"a","b"}
            // becomes "a\r\nb", and null gives empty text.
            allContent += lines[i];
            if (i < (lines.length-1)) {
               allContent += "\r\n";
            }
         }
      }
      dummyView.setText(allContent);
      // Error messages are turned off so the view text is not mixed with message elements.
      dummyView.doCommand("set parserProperty.view.errorMessages off");
      dummyView.doCommand("parse all");
      return dummyView;
   }

   /**
    * Set the list of comment rules which will be checked in this parse
    * @param commentRules The comment rules that need to be checked
    */
   public void setCommentRules(ITPFCPPCommentRule[] commentRules) {
      this.commentRules = commentRules;
   }

   /**
    * Construct an AST tree and return the full enumeration of AST
    * nodes in the tree
    * @return A complete enumeration of AST nodes in the file
    */
   public ASTFullEnumeration constructAndRetrieveAST() {
      // Sequence columns are set on the view before parsing.
      handleSequenceNumbers();
      parseAll();
      ASTFullEnumeration ret = null;
      // The result is null when the stack top is not the file node.
      if (stack.top() instanceof CPPFileNode) {
         ret = new ASTFullEnumeration((CPPFileNode)stack.top(), false);
      }
      return ret;
   }

   /**
    * Returns all of the results for the given rule ID
    * @param ruleID The rule ID for which to retrieve results
    * @return Return all of the results flagged by the given rule ID
    */
   private MarkerInformation[] getResultsForRule(String ruleID) {
      Vector<MarkerInformation> retVec = new Vector<MarkerInformation>();
      try {
         // A null ID yields an empty array, and IDs match case-insensitively. The result is never
         // null.
         if (ruleID != null) {
            for (int i = 0; i < results.length; i++) {
               if ((results[i] != null) && (results[i].getErrorID() != null) && (results[i].getErrorID().equalsIgnoreCase(ruleID))) {
                  retVec.add(results[i]);
               }
            }
         }
      }
      catch (Exception e) {
         e.printStackTrace();
         if ((ruleID != null) && (filePath != null)) {
            SourceScanEnginePlugin.writeTrace(getClass().getName(),
                                          NLS.bind("Error retrieving results for rule: {0}, while parsing file: {1}",
                                          ruleID, filePath.getAbsoluteName()), 
                                          30);                  
         }
      }
      MarkerInformation[] ret = new MarkerInformation[retVec.size()];
      ret = retVec.toArray(ret);
      return ret;
   }
   
   private Vector<String> getCustomPluginRuleIDs() {
	   Vector<String> result = new Vector<String>();
	   if ((rules != null)) {
		   for (int i = 0; i < rules.length; i++) {
			   // Only rules implementing IEnterprisePluginRuleForModel are listed; an empty list
			   // is returned when rules is null.
			   if ((rules[i] != null) && (rules[i] instanceof IEnterprisePluginRuleForModel)) {
				   result.add(rules[i].getID());
			   }
		   }   
		   return result;
	   }
	   
	   return result;
   }
   
   
   /**
    * Scan the given file and return and store all of the result
    * @param rules the set of rules to be run against the file
    */
   public void scan(ICPPParserRule[] rules, IResultFilter resultFilter, IHeaderFileManager manager) {
	  this.rules = rules;
      this.resultFilter = resultFilter;
      // This must be captured before the passes run, because the private scan replaces this.rules
      // with each pass's subset.
      Vector<String> enabledRuleIDsForEnterprisePluginRules = getCustomPluginRuleIDs();
      // Sequence numbers are handled after this.rules is set, so the sequence rules come from the
      // full rule set. This also happens before parseAll, so the sequence-number columns are set
      // on the view before tokens are read.
      handleSequenceNumbers();
      // notify the custom plugin rules that a new file is being processed
      if (cppCustomPluginRulesManager != null) {
    	  // The custom plugin rules are told a file has started before parsing. They get the
    	  // finished AST only after parseAll has popped everything down to the file node.
    	  cppCustomPluginRulesManager.startFileParse(filePath, -1);
      }
      parseAll();
      if (cppCustomPluginRulesManager != null) {
    	  cppCustomPluginRulesManager.setParsedAST(new ASTFullEnumeration((CPPFileNode)stack.top(), true));
      }
      
      try {
         parseErrors.clear();
         failedRules.clear();
         Vector<HashSet<ISourceScanRule>> rulesPerPass = 
               RuleDependencyAnalyzer.getInstance().getRulesDistributedByPass(rules);
         if (rulesPerPass != null) {
            // Passes run in the order returned by RuleDependencyAnalyzer. The results of earlier
            // passes stay in results, which is what getResultsForRule reads for later passes.
            for (int i = 0; i < rulesPerPass.size(); i++) {
               HashSet<ISourceScanRule> rulesInCurrentPassHash = rulesPerPass.get(i);
               if (rulesInCurrentPassHash != null) {
                  ICPPParserRule[] rulesInCurrentPass = new ICPPParserRule[rulesInCurrentPassHash.size()];
                  rulesInCurrentPass = rulesInCurrentPassHash.toArray(rulesInCurrentPass);
                  // Pass 0 has nothing earlier to depend on. Later passes hand each dependent rule
                  // the markers flagged so far under every rule ID it requires.
                  if (i > 0) { // anything past the first pass will require updating the results
                     // go through all of the rules in the current pass and pass in the required rule's results
                     for (int j = 0; j < rulesInCurrentPass.length; j++) {
                        if ((rulesInCurrentPass[j] != null) && 
                                        (rulesInCurrentPass[j] instanceof ISourceScanRuleRequiringOtherRuleResults)) {
                           ISourceScanRuleRequiringOtherRuleResults curRule = 
                                        (ISourceScanRuleRequiringOtherRuleResults)rulesInCurrentPass[j];                        
                           // get the rule ID's for rules which the current rule depends on
                           String[] dependsOnRuleIDs = curRule.getRequiredRuleIDs();
                           if (dependsOnRuleIDs != null) {
                              // pull all of the results for the rules which the current rule depends on
                              for (int k = 0; k < dependsOnRuleIDs.length; k++) {
                                 MarkerInformation[] resultsForRule = getResultsForRule(dependsOnRuleIDs[k]);
                                 curRule.processResultsFromRule(dependsOnRuleIDs[k], resultsForRule);
                              }
                           }
                        }
                     }                  
                  }
                  scan(rulesInCurrentPass, manager);
               }
            }
         }
         if ((parseErrors != null) && (parseErrors.size() > 0)) {
            Iterator<String> iter = parseErrors.iterator();
            while (iter.hasNext()) {
               TPFCommonConsole.write(iter.next());
               SourceScanEnginePlugin.writeTrace(getClass().getName(),
                                             NLS.bind("Error while parsing file ''{0}''.", filePath),
                                             20);
            }
         }
            
         if ((failedRules != null) && (failedRules.size() > 0)) {
            SystemMessage ccppFailures = SourceScanEnginePlugin.getDefault().getPluginMessage("TPFE1002");
            StringBuffer bufIDs = new StringBuffer();
            bufIDs.append("\n");
            Iterator<String> iter = failedRules.iterator();
            while (iter.hasNext()) {
               bufIDs.append(iter.next()); 
               if (iter.hasNext()) {
                  bufIDs.append("\n");
               }
            }
            bufIDs.append("\n");
            // Example of the ID list: failed rules A and B give "\nA\nB\n". The ID order follows
            // HashSet iteration, not the order of the rules.
            ccppFailures.makeSubstitution(new Integer(failedRules.size()), filePath.getUNCName(), bufIDs.toString());
            TPFCommonConsole.write(ccppFailures.getFullMessageID() + " - " + ccppFailures.getLevelOneText() + ccppFailures.getLevelTwoText());
         }
         // get the custom plugin rules information, if any
         if (cppCustomPluginRulesManager != null) {
        	 // Custom plugin results are recorded in errorsByRule under the fixed key
        	 // CUSTOM_CPP_PLUGIN_RULE.
        	 addResults(cppCustomPluginRulesManager.endFileParse(enabledRuleIDsForEnterprisePluginRules), "CUSTOM_CPP_PLUGIN_RULE");
         }

      }
      catch (Exception e) {
         e.printStackTrace();
         
         SourceScanEnginePlugin.writeTrace(getClass().getName(),
                                       NLS.bind("Error running all source scan passes for file: {0}", 
                                       filePath.getAbsoluteName()), 
                                       30);            
      }
   }
   
   /**
    * A scan will parse the file passed in on creation of this object
    * and will store the results of the scans for future retrieval
    */
   private void scan(ICPPParserRule[] rules, IHeaderFileManager manager) {
      this.rules = rules;
      // isRuleActive is indexed in parallel with the rules of the current pass, so it is
      // reallocated every pass.
      isRuleActive = new boolean[rules.length];
      hashAnnotationsInFile = new HashMap<Integer, Vector<IIgnoredResultAnnotation>>();
      // The annotation map is rebuilt from annotationsInFile, which comment rules fill while
      // parseAll runs. setCommentRules must therefore be called before parsing for ignore
      // annotations to take effect.
      populateLineToAnnotationsHash();
      HashSet<String> filesWithPossibleSyntaxError = new HashSet<String>();
      
      CPPASTInformationNode top = stack.top();
      if (top instanceof CPPFileNode) {
         ASTFullEnumeration allNodeEnumeration = new ASTFullEnumeration((CPPFileNode)top, false);
         while (allNodeEnumeration.hasMoreElements()) {
            CPPASTInformationNode next = (CPPASTInformationNode)allNodeEnumeration.nextElement();
            try {
               // A node outside these structural kinds that has no location on itself or any
               // ancestor is taken as a sign of a syntax error. The node is still checked against
               // the rules below.
               if (!(next instanceof CPPFileNode) && !(next instanceof CPPComplexConditionalStatement) &&
                   !(next instanceof CPPComplexUnconditionedStatement) && !(next instanceof CPPCaseSectionNode) && 
                   !(next instanceof CPPForLoopNode) && !hasLocationInAncestry(next)) {

                  SystemMessage parseFailedError = SourceScanEnginePlugin.getDefault().getPluginMessage("TPFE1001");
                  // The set is local to one pass, so each pass can add the message again.
                  // parseErrors is a set, so identical text is kept once.
                  if (filesWithPossibleSyntaxError.contains(filePath.getUNCName())) {
                     // don't add multiple errors per file
                     continue;
                  }
                  filesWithPossibleSyntaxError.add(filePath.getUNCName());
                  parseFailedError.makeSubstitution(filePath.getUNCName());
                  parseErrors.add(parseFailedError.getFullMessageID() + "-" + parseFailedError.getLevelOneText());    
               }

               initializeActiveRules(next);
               checkRules(next);
            }
            catch (Exception e) {                                         
               SourceScanEnginePlugin.writeTrace(getClass().getName(),
                                             NLS.bind("Error checking rules while parsing file ''{0}''.  Exception: {1}", 
                                             filePath, e.getMessage()),
                                             30);
            }
         }
      }
      if (manager != null) {      
         // pass the current file to the header file manager so that the
         // registered rules get the header file information
         manager.provideHeaderFileIntoToRegisteredRules(filePath, rules);
      }
      try {
         // The text rules run after every node has been visited, once per pass.
         checkTextRules((top instanceof CPPFileNode) ? (CPPFileNode)top : null);
      }
      catch (Exception e) {                                         
         SourceScanEnginePlugin.writeTrace(getClass().getName(),
                                       NLS.bind("Error checking text rules while parsing file ''{0}''.  Exception: {1}", 
                                       filePath, e.getMessage()),
                                       30); 
      }
      
      for (int i = 0; i < rules.length; i++) {
         if (rules[i] instanceof ICPPParserAdditonalInformationRule) {
            try {
               // fileParseCompleted is called once per pass for each rule of this kind that is in
               // the pass. A failing rule is recorded in failedRules, and the remaining rules
               // still run.
               RuleScanResult moreResults = ((ICPPParserAdditonalInformationRule)rules[i]).fileParseCompleted(view);
               addResults(moreResults, rules[i].getID());
            }
            catch (Exception e) {
               if (rules[i] != null) {
                  failedRules.add(rules[i].getID());
               }
               SourceScanEnginePlugin.writeTrace(getClass().getName(),
                                             NLS.bind("Error completing parsing file ''{0}''.  Exception: {1}", 
                                             filePath, e.getMessage()),
                                             30); 
            }
         }
      }
   }

   /**
    * Stores in the member variable hashAnnotationsInFile the 
    * annotation defining results to be ignored for the current scan.  Each annotation
    * will be stored in a hash with the following format:
    * hash of ("source scan comment line number" => "vector of annotations on that source scan comment line").
    * 
    * Example:
    * 
    * annotationsInFile = ( (5, "SCC0640"), (13, "SCC0650") )
    * 
    * hashAnnotationsInFile = (5 => ("SCC0640"), 13 => ("SCC0650") )
    */
   private void populateLineToAnnotationsHash() {
      try {
         if ((annotationsInFile != null) && (annotationsInFile.size() > 0)) {
            for (int i = 0; i < annotationsInFile.size(); i++) {
               IAnnotationResult annotation = annotationsInFile.get(i);
               if ((annotation != null) && (annotation instanceof IIgnoredResultAnnotation)) {
                  IIgnoredResultAnnotation curAnnotation = (IIgnoredResultAnnotation)annotation;
                  Integer line = null;
                  if (curAnnotation.getAnnotationLocation() != null) {
                     // An annotation without a location is stored under the null key. Lookups use
                     // an integer line, so it never matches.
                     line = new Integer(curAnnotation.getAnnotationLocation().getStartLineNumber());
                  }
                  Vector<IIgnoredResultAnnotation> annotations = hashAnnotationsInFile.get(line);
                  if (annotations == null) {
                     annotations = new Vector<IIgnoredResultAnnotation>();
                  }
                  // contains uses equals, so the same annotation reported twice is stored once per
                  // line.
                  boolean included = annotations.contains(curAnnotation);
                  if (!included) {
                     annotations.add(curAnnotation);
                  }
                  hashAnnotationsInFile.put(line, annotations);
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         SourceScanEnginePlugin.writeTrace(getClass().getName(),
                                           "Error populating hash (line => annotations).",
                                           10);
      }
   }

   /**
    * Determines and stores in the List 'isRuleActive' (stored at class level)
    * whether or not each rule in the given run should be scanned for the given
    * current node.  This method will determine if a node has ignored warnings applied
    * and so should not be checked for the ignored error IDs
    *
    * @param node  The node containing the information the rules will check
    */
   private void initializeActiveRules(CPPASTInformationNode node) {

      // set all rules to active (default) before calculating which rules should be inactive
      Arrays.fill(isRuleActive, true);
      try {
         int line = -1;
         if (node != null && node.getLocation() != null) {
            line = node.getLocation().getStartLineNumber();
         }
         // Line 0 or below, or a node without a location, leaves every rule active.
         if ((line > 0) && (hashAnnotationsInFile != null)) {
            // An annotation applies to the line after it. For example, an annotation on line 5
            // ignoring SCC0640 turns that rule off for nodes starting on line 6.
            Vector<IIgnoredResultAnnotation> annotationsOnPrevLine = hashAnnotationsInFile.get(line - 1);
            if ((annotationsOnPrevLine != null) && (annotationsOnPrevLine.size() > 0)) {
               for (int i = 0; i < annotationsOnPrevLine.size(); i++) {
                  IIgnoredResultAnnotation curAnnotation = annotationsOnPrevLine.elementAt(i);
                  String ignoredRuleID = curAnnotation.getIgnoredErrorID();
                  if (ignoredRuleID != null) {
                     for (int j = 0; j < rules.length; j++) {
                        if ((rules[j] != null) && (rules[j].getID() != null) &&
                               (rules[j].getID().equalsIgnoreCase(ignoredRuleID))) {
                           isRuleActive[j] = false;
                           // IDs are compared case-insensitively, and only the first rule with a
                           // matching ID is turned off.
                           break;
                        }
                     }
                  }
               }
            }
         }
      } catch (Exception e) {
         Arrays.fill(isRuleActive, true);   // default all rules to be active
         e.printStackTrace();
         SourceScanEnginePlugin.writeTrace(getClass().getName(),
                                           "Error determining set of active rules in scan.",
                                           10);
      }
   }
   
   /**
    * Situations can exist where a node is in AST, but does not have any information
    * on where it lives in the file.  This method can be called to indicate whether or not
    * any node along the hierarchy tree from the given node has location information
    * @param node - The node being checked for location information in it's ancestry
    * @return true - if the node's ancestors has location information, or false - if none of the node's ancestors
    * have location information
    */
   private boolean hasLocationInAncestry(CPPASTInformationNode node) {
	   if (node == null) {
		   return false;  
	   }
	   
	   // The node itself counts. The result is true as soon as the node or any ancestor has a
	   // location.
	   if ((node.getLocation() == null) && !hasLocationInAncestry(node.getParent())) {
		   return false;
	   }
	   
	   return true;
   }


   /**
    * Build the AST for this parser using information from the 
    * loaded view
    */
   public void parseAll() {

      // The file node's line count includes sectionOffset, so nodes built for a sub view are sized
      // against the parent file.
      CPPFileNode fileNode = new CPPFileNode(view.query("name"), filePath, view.queryInt("lines") + sectionOffset);
      stack = new ASTParsingStack(fileNode);

      // For an empty view the stack holds only the file node, and codeLines stays unset.
      if (view.elements() == 0) {
         return;
      }
      
      // codeLines is indexed by line - 1, one entry per view line.
      codeLines = new boolean[view.queryInt("lines")];
      for (int i = 0; i < codeLines.length; i++) {
          codeLines[i] = false;
      }

      // Parsing starts at element 1 and covers every element.
      stream.Init(1, view.elements(), classAll, classSpace, '_', false);

      setLexer(LEXER_CPP);

      for (;;) {

         try {
            boolean done = false;
            while (!done) {
               int rc = processToken();
               // Bit 1 of rc marks the end of the parsed segment. Any other return value keeps the
               // loop reading tokens.
               if ((rc & 1) != 0) {
                  done = true;
               }
            }
            return;
         }
         catch (TokenMgrError e) {

            // On a lexical error the offending characters get the 'e' style and the error class,
            // and a message is added. One character is then skipped and the lexer is
            // reinitialised, so parsing resumes instead of stopping at the first bad character.
            stream.setStyles(stream.getBeginColumn(), stream.getEndColumn(), 'e');
            stream.setClasses(classError);
            addErrorMessage(stream.getEndLine(), "syntaxError");

            // exit loop if at end of file
            if (stream.EOFSeen()) {
               stream.setCurrentStyles();
               while (stack.isPopValid()) {
                  popCheck();
               }
               break;
            }

            // skip over invalid character
            stream.skipChar();
            // reinitializeLexer keeps the function and parenthesis state. Only initialize resets
            // it.
            reinitializeLexer();
         }
      }
   }


   /**
    * Parse a single element.
    * If element is within a multi-element statement,
    * parse entire statement.
    * If the statement continues past the end of the
    * parsed section, expand the section and continue.
    */
   public void parseElement(int element) {

      int elements = view.elements();
      // The parsed range is widened to whole statements before old messages in it are removed.
      int beginElement = evaluateBeginElement(element);
      int endElement = evaluateEndElement(element);
      removeMessages(beginElement, endElement);
      stream.Init(beginElement, endElement, classAll, classSpace, '_', true);

      setLexer(LEXER_CPP);

      for (;;) {

         try {
            while (true) {
               int rc = processToken();
               if ((rc & 1) != 0) {

                  // continue only if the statement does not end in the parsed section;
                  // otherwise done
                  if ((rc & 4) == 0 && (view.elementClasses(endElement) & classForwardLink) == 0) {
                     return;
                  }
                  int oldEndElement = endElement;
                  // Shown elements, such as the messages added by addMessage, are not document
                  // text and are skipped.
                  while (++endElement <= elements && view.show(endElement)) {
                  }
                  if (endElement > elements) {
                     return;
                  }
                  // Only messages in the newly added elements are removed. The old range was
                  // cleared before the loop.
                  stream.Expand(endElement);
                  removeMessages(oldEndElement + 1, endElement);
               }
            }
         }
         catch (TokenMgrError e) {

            stream.setStyles(stream.getBeginColumn(), stream.getEndColumn(), 'e');
            stream.setClasses(classError);
            addErrorMessage(stream.getEndLine(), "syntaxError");

            // exit loop if at end of file
            if (stream.EOFSeen()) {
               stream.setCurrentStyles();
               break;
            }

            // skip over invalid character
            stream.skipChar();
            reinitializeLexer();
         }
      }
   }

   /**
    * Called each time the parser is reinitialized;
    * language is "CPP".
    */
   public ResourceBundle getProfile() {
      return resource;
   }

   /**
    * Called any time you need to know the current (default) language.
    */
   public String getLanguage() {
      return "CPP";
   }

   /**
    * Called by edit to determine the current language of an element.
    */
   public String getLanguage(LpexDocumentLocation loc) {

      long classes = view.elementClasses(loc.element);

      // SQL is tested before CICS, so an element carrying both classes reports SQL.
      if ((classes & classSql) != 0) {
         return "SQL";
      }
      if ((classes & classCics) != 0) {
         return "CICS";
      }
      return getLanguage();
   }

   /**
    * Registers classes, assigns styles, and sets custom views.
    */
   private void initializeParser() {

      setStyleAttributes();

      classCode = view.registerClass(CLASS_CODE);
      classSpace = view.registerClass(CLASS_SPACE);
      classForwardLink = view.registerClass(CLASS_FWDLINK);
      classBackwardLink = view.registerClass(CLASS_BWDLINK);
      classSemicolon = view.registerClass(CLASS_SEMICOLON);
      classFunction = view.registerClass(CLASS_FUNCTION);
      classBrace = view.registerClass(CLASS_BRACE);
      classError = view.registerClass(CLASS_ERROR);
      classComment = view.registerClass(CLASS_COMMENT);
      classInclude = view.registerClass(CLASS_INCLUDE);
      classControl = view.registerClass(CLASS_CONTROL);
      classClass = view.registerClass(CLASS_CLASS);
      classSql = view.registerClass(CLASS_SQL);
      classCics = view.registerClass(CLASS_CICS);

      // A new class must be registered above and also added to this mask, which both parse entry
      // points pass to stream.Init.
      classAll = classCode | classSpace | classForwardLink |
                 classBackwardLink | classSemicolon | classFunction |
                 classBrace | classError | classComment | classInclude |
                 classControl | classClass | classSql | classCics;

      // Custom view for functions;
      // accelerator <Ctrl-G>t.

      LpexAction lpexAction = new LpexAction() {
         public void doAction(LpexView view) {
            view.doDefaultCommand("set includedClasses function");
            view.doDefaultCommand("set excludedClasses");
         }
         public boolean available(LpexView view) {
            return true;
         }
      };
      view.defineAction("functions", lpexAction);
      view.doDefaultCommand("set keyAction.c-g.t.p.c functions");

      // Custom view for outline

      lpexAction = new LpexAction() {
         public void doAction(LpexView view) {
            view.doDefaultCommand("set includedClasses function brace control");
            view.doDefaultCommand("set excludedClasses");
         }
         public boolean available(LpexView view) {
            return true;
         }
      };
      view.defineAction("outline", lpexAction);

      // Custom view for error messages

      lpexAction = new LpexAction() {
         public void doAction(LpexView view) {
            view.doDefaultCommand("set includedClasses error Message");
            view.doDefaultCommand("set excludedClasses");
         }
         public boolean available(LpexView view) {
            return true;
         }
      };
      view.defineAction("errors", lpexAction);
   }

   /**
    * Customize the View menu with the functions, outline
    * and errors views.
    */
   public String getPopupViewItems() {

      StringBuffer buffer = new StringBuffer(80);

      // The result reads "CPP.popup.functions functions CPP.popup.outline outline popup.errors
      // errors".
      buffer.append(getLanguage()).append(".popup.functions functions ");
      buffer.append(getLanguage()).append(".popup.outline outline ");
      buffer.append("popup.errors").append(" errors");
      return buffer.toString();
   }

   /**
    * Customize the parser's popup menu with the
    * comment and uncomment items.
    */
   public String getPopupParserItems() {

      return "beginSubmenu popup.sourceMenu popup.comment comment popup.uncomment uncomment endSubmenu";
   }

   /**
    * Defines the styles used in the parser.
    */
   public void setStyleAttributes() {

      // get the current background color
      String toBackground = LpexPaletteAttributes.background(view);
      // Each attribute string is written against a white background and converted to the view's
      // current background.
      String attributes =
         LpexPaletteAttributes.convert(
            ATTRIBUTES_DEFAULT, "255 255 255", toBackground);
      // A single call assigns the same attributes to every style character in "_ioptb".
      setStyle("_ioptb", attributes);
      attributes =
         LpexPaletteAttributes.convert(
            "0 112 112 255 255 255", "255 255 255", toBackground);
      setStyle("c", attributes);
      attributes =
         LpexPaletteAttributes.convert(
            "-1 -1 -1 255 255 255 255 0 0 squiggle", "255 255 255", toBackground);
      setStyle("e", attributes);
      attributes =
         LpexPaletteAttributes.convert(
            "0 0 255 255 255 255", "255 255 255", toBackground);
      setStyle("k", attributes);
      attributes =
         LpexPaletteAttributes.convert(
            "0 0 205 255 255 255", "255 255 255", toBackground);
      setStyle("x", attributes);
      attributes =
         LpexPaletteAttributes.convert(
            "0 0 128 255 255 255", "255 255 255", toBackground);
      setStyle("f", attributes);
      attributes =
         LpexPaletteAttributes.convert(
            "128 0 0 255 255 255", "255 255 255", toBackground);
      setStyle("nl", attributes);
      attributes =
         LpexPaletteAttributes.convert(
            "128 0 128 255 255 255", "255 255 255", toBackground);
      setStyle("q", attributes);
      attributes =
    	 LpexPaletteAttributes.convert(
     		"0 0 255 255 255 255 underline", "255 255 255", toBackground);
      setStyle("h", attributes);
   }

   /**
    * The comment style characters for this parser.
    * Used by commands that remove or add comments.
    */
   public String getCommentStyleCharacters() {
      return "c";
   }

   /**
    * Called by the debugger from getBreakpointPosition(),
    * and by command preScan.
    */
   public boolean isDebuggable(int line) {

      // The pending parse runs first so the element classes tested below are current.
      view.doDefaultCommand("parse");
      long classes = view.elementClasses(view.elementOfLine(line));
      if ((classes & classCode) != 0) {
         return true;
      }
      return false;
   }

   /**
    * Called by get* commands.
    */
   public boolean isTokenDelimiter(char ch) {

      if (TOKEN_DELIMITERS.indexOf(ch) >= 0) {
         return true;
      }
      return false;
   }

   /**
    * Set "function" styles.
    */
   private void setFunction(long functionClass) {

      // if multiple elements,
      // put forward link on begin element

      long classes = (beginFunction < endFunction) ?
          functionClass | classForwardLink : functionClass;

      int currentElement = stream.getEndLine();

      // Example: with beginFunction 10 and endFunction 12, element 10 gets the class plus a
      // forward link, element 11 gets forward and backward links, and element 12 gets only the
      // backward link. A single-element function gets neither link.
      for (int i = beginFunction; i <= endFunction; i++) {

         // skip over shown elements
         if (view.show(i)) {
            continue;
         }

         // no forward link on end element
         if (i == endFunction) {
            classes &= ~classForwardLink;
         }

         // set classes using stream for current element,
         // otherwise set classes in view
         if (i == currentElement) {
            // The element being lexed takes its classes through the stream. Writing them to the
            // view as well would be overwritten when the stream applies its own classes.
            stream.setClasses(classes);
         }
         else {
            // Other elements lose the space class and keep their remaining classes.
            view.setElementClasses(i, view.elementClasses(i) & ~classSpace | classes);
         }

         // following elements get a backward link
         classes |= classBackwardLink;
      }
   }

   /**
    * Add error message for language.
    */
   private void addErrorMessage(int element, String message) {

      StringBuffer buffer = new StringBuffer(getLanguage());
      buffer.append('.').append(message);
      addMessage(element, LpexResources.message(buffer.toString()));
   }

   /**
    * Called to classify a possible extension keyword.
    * Default has no extension keywords.
    */
   public boolean isExtensionKeyword(Token token) {
      return false;
   }

   /**
    * Determines if supplied token is a C library function.
    */
   public boolean isCLibraryFunction(Token token) {
      return CppTokens.isToken(view, token, CppTokens.OS2.libFunction1);
   }

   /**
    * Return beginning element of a multiple element statement.
    */
   private int evaluateBeginElement(int elem) {

      // start below shown elements
      for (; elem > 1 && view.show(elem); elem--) {
      }

      // The start element's own semicolon is masked out, so the walk always moves back at least
      // once, unless it is already at element 1.
      long classes = view.elementClasses(elem) & ~classSemicolon;

      int tryElem;
      for (; elem > 1; elem = tryElem) {

         // test classes on previous non-shown element
         for (tryElem = elem - 1; tryElem > 1 && view.show(tryElem); tryElem--) {
         }
         long tryClasses = view.elementClasses(tryElem);
         // The walk stops at an element that ends a statement: it has a semicolon and no backward
         // link, and its predecessor has no forward link. Re-parsing then starts at a statement
         // boundary.
         if ((classes & classBackwardLink) == 0 &&
             (classes & classSemicolon) != 0 &&
             (tryClasses & classForwardLink) == 0) {
            break;
         }
         classes = tryClasses;
      }
      return elem;
   }

   /**
    * Return ending element of a multiple element statement.
    */
   private int evaluateEndElement(int element) {

      int elements = view.elements();

      int endElem;
      for (endElem = element; endElem < elements; endElem++) {

         long classes = view.elementClasses(endElem);
         // The end is an element that holds a semicolon and has no forward link, followed by an
         // element that is not shown, not pending parse (bit 1) and not backward-linked. Otherwise
         // the range grows, up to the last element.
         if ((classes & classForwardLink) == 0 &&
             (classes & classSemicolon) != 0 &&
             !view.show(endElem + 1) &&
             (view.parsePending(endElem + 1) & 1) == 0 &&
             (view.elementClasses(endElem + 1) & classBackwardLink) == 0) {
            break;
         }
      }
      return endElem;
   }

   /**
    * Set current lexical state.
    * Load SQL lexer if needed.
    * Load CICS lexer if needed.
    */
   private boolean setLexer(int newLexer) {

      // Only the C++ lexer is re-initialised unconditionally; SQL and CICS lexers are created on
      // first use.
      if (newLexer == LEXER_CPP) {
         cppLexer.initialize();
      }
      else if (newLexer == LEXER_SQL) {
         if (sqlLexer == null) {

            // pass stream so that token assignments
            // are synchronized with the stream
            sqlLexer = getSqlLexer(stream);
            // If no SQL lexer is supplied, setLexer returns false and activeLexer is left
            // unchanged. Callers in this class ignore the result, so the embedded statement is
            // read by the C++ lexer instead.
            if (sqlLexer == null) {
               return false;
            }
         }
         sqlLexer.initialize();
      }
      else {
         if (cicsLexer == null) {

            // pass stream so that token assignments
            // are synchronized with the stream
            cicsLexer = getCicsLexer(stream);
            if (cicsLexer == null) {
               return false;
            }
         }
         cicsLexer.initialize();
      }
      activeLexer = newLexer;
      return true;
   }

   /**
    * Called by setLexer() to instantiate a SQL lexer.
    * Should return null if SQL is not supported.
    */
   public SqlLexer getSqlLexer(LpexCharStream stream) {
      return null;
   }


   /**
    * Called by setLexer() to instantiate a CICS lexer.
    * Should return null if CICS is not supported.
    */
   public CicsLexer getCicsLexer(LpexCharStream stream) {
     return null;
   }

   /**
    * Reinitialize lexical state following skipChar().
    */
   private void reinitializeLexer() {

      // ReInit alone keeps the lexical state flags, unlike initialize, which resets function and
      // parenthesis tracking.
      if (activeLexer == LEXER_CPP) {
         cppLexer.reinitialize();
      }
      else if (activeLexer == LEXER_SQL) {
         sqlLexer.reinitialize();
      }
      else {
         cicsLexer.reinitialize();
      }
   }

   /**
    * Process token using current lexical state.
    */
   private int processToken() {

      int rc = 0;
      try {
         if (activeLexer == LEXER_CPP) {
            rc = cppLexer.internalProcessToken();
         }
         else if (activeLexer == LEXER_SQL) {

            rc = sqlLexer.processToken();
            // end of the embedded statement
            if ((rc & 2) != 0) {
               // Bit 2 from an embedded lexer marks the end of its statement. The lines are
               // classed, and rc is cleared so the C++ parse continues.
               endFunction = stream.getEndLine();
               setFunction(classSql);
               setLexer(LEXER_CPP);
               rc = 0;
            }
         }
         else {
            rc = cicsLexer.processToken();
            // end of the embedded statement
            if ((rc & 2) != 0) {
               endFunction = stream.getEndLine();
               setFunction(classCics);
               setLexer(LEXER_CPP);
               rc = 0;
            }
         }
      }
      catch (Exception e) {
			e.printStackTrace();
		}
      // After an exception rc stays 0, so the parse loop moves on to the next token.
      return rc;
   }

   /**
    * Returns a context-sensitive help token.
    */
   public String getLshToken() {

      LpexDocumentLocation currentLocation = view.documentLocation();
      String text = view.elementText(currentLocation.element);

      // test whether text is a message
      if (view.show(currentLocation.element)) {
         // Message elements are identified by their CPP001 or CPP002 prefix; any other shown
         // element has no help token.
         if (text != null) {
            if (text.startsWith("CPP001")) {
               return "comment_help";
            }
            if (text.startsWith("CPP002")) {
               return "badoctal_error";
            }
         }
         return null;
      }

      // test whether element is in a
      // SQL or CICS section

      long classes = view.elementClasses(currentLocation.element);
      if ((classes & classSql) != 0) {
         return "sql";
      }
      if ((classes & classCics) != 0) {
         return "cics";
      }

      String token = getToken(currentLocation);
      if (token == null) {
         token = "";
      }

      // determine style of current token
      // and return an appropriate help token

      LpexDocumentLocation tokenLocation = getTokenLocation(currentLocation);
      if (tokenLocation != null) {

         String style = view.elementStyle(tokenLocation.element);
         if (tokenLocation.position <= style.length()) {

            // Positions are 1-based. tokenChar is 0 when the position lies past the element text.
            char tokenStyle = style.charAt(tokenLocation.position - 1);
            char tokenChar = tokenLocation.position <= text.length() ?
               text.charAt(tokenLocation.position - 1) :
                  0;

            switch (tokenStyle) {

               case 'c' :
                  return "comment_help";

               case 'b' :
                  return "braces_help";

               case 't' :
                  return "cont_char_help";

               case 'h' :
                  if (token.startsWith("#")) {
                     // For example, the token "#include" yields "include_help".
                     return new StringBuilder(String.valueOf(token.substring(1).trim())).append("_help").
                     toString();
                  }
                  return "directive_help";

               case 'q' :
                  return "string_literal_help";

               case 'n' :
                  return token.startsWith("'") ? "char_literal_help" : "constant_help";

               case 'l' :
                  return "fpoint_literal_help";

               case 'i' :
                  return "identifier_help";

               case 'o' :

                  // The order matters: "==" and "!=" are caught before the startsWith("=") test,
                  // and ">=" and "<=" before the endsWith("=") test. So "+=" ends as
                  // assignment_op_help and a single "=" as equal_help.
                  if (token.equals(">") ||
                      token.equals("<") ||
                      token.equals(">=") ||
                      token.equals("<=")) {
                     return "relational_op_help";
                  }

                  if (token.equals("==")) {
                     return "equality_help";
                  }

                  if (token.equals("!=")) {
                     return "notequal_help";
                  }

                  if (token.startsWith("=")) {
                     return "equal_help";
                  }

                  if (token.endsWith("=")) {
                     return "assignment_op_help";
                  }

                  if (token.equals("?")) {
                     return "conditional_help";
                  }

                  if (token.equals("|")) {
                     return "bit_or_help";
                  }

                  if (token.equals("^")) {
                     return "bit_xor_help";
                  }

                  if (token.equals("%")) {
                     return "modulo_help";
                  }

                  if (token.equals("/")) {
                     return "divide_help";
                  }

                  if (token.equals("*")) {
                     return "multiply_help";
                  }

                  if (token.equals("+")) {
                     return "plus_help";
                  }

                  if (token.equals("-")) {
                     return "minus_help";
                  }

                  if (token.equals("~")) {
                     return "complement_help";
                  }

                  if (token.equals("!")) {
                     return "negation_help";
                  }

                  if (token.equals("&")) {
                     return "bit_and_help";
                  }

                  if (token.equals("#")) {
                     return "pound_help";
                  }

                  if (token.equals(">>") ||
                      token.equals("<<")) {
                     return "shifts_help";
                  }

                  if (token.equals("++")) {
                     return "increment_help";
                  }

                  if (token.equals("--")) {
                     return "decrement_help";
                  }

                  if (token.equals("->")) {
                     return "pointer_help";
                  }

                  if (token.equals("&&")) {
                     return "logic_and_help";
                  }

                  if (token.equals("||")) {
                     return "logic_or_help";
                  }

                  if (token.equals("::")) {
                     return "scope_help";
                  }

                  if (token.equals("##")) {
                     return "poundpound_help";
                  }
                  break;

               case 'p' :

                  if (tokenChar == '.') {
                     return "period_help";
                  }

                  if (tokenChar == ',') {
                     return "comma_help";
                  }

                  if (tokenChar == ':') {
                     return "colon_help";
                  }

                  if (tokenChar == ';') {
                     return "semicolon_help";
                  }

                  if (tokenChar == '[' ||
                      tokenChar == ']') {
                     return "brackets_help";
                  }

                  if (tokenChar == '(' ||
                      tokenChar == ')') {
                     return "parens_help";
                  }
                  break;

               default :
                  break;
            }
         }
      }
      return token;
   }

   /**
    * nested class gives direct access to the stream
    * (similar to callbacks in lex)
    */
   final class CppLexer extends LpexCppParserTokenManager {

      private int lastToken;
      private long comments;
      /**
       * Counts nesting of parentheses while a name or parameter list is being recognised.
       */
      private int parensCount;
      private boolean conditional;
      private boolean directive;
      /**
       * Tokens read ahead by peek wait here and are processed before new tokens are read.
       */
      private LinkedList<Token> pendingTokens = new LinkedList<Token>();

      CppLexer(LpexCharStream charstream) {
         super(charstream);
      }

      /**
       * Initialize between elements or initialize prior to parsing
       */
      void initialize() {

         // This also resets the enclosing parser's function state, and drops any tokens queued by
         // peek.
         ReInit(stream);
         lastToken = 0;
         function = FUNCTION_NONE;
         comments = 0;
         parensCount = 0;
         conditional = false;
         directive = false;
         pendingTokens.clear();
      }

      /**
       * Reinitialize lexer following skip character
       */
      void reinitialize() {

         ReInit(stream);
      }
      
      /**
       * This method will allow this lexer to look into the next token, but 
       * remember that token for processing.
       * @return The next token
       */
      private Token peek() {
         Token result = getNextToken();
         // The queued copy keeps only the kind and the positions. That is enough because
         // processToken always reads token text from the view line through
         // extractTokenTextFromLine.
         Token newTokenToAdd = new Token();
         newTokenToAdd.kind = result.kind;
         newTokenToAdd.beginLine = result.beginLine;
         newTokenToAdd.beginColumn = result.beginColumn;
         newTokenToAdd.endLine = result.endLine;
         newTokenToAdd.endColumn = result.endColumn;
         pendingTokens.add(newTokenToAdd);
         return result;
      }
      
      /**
       * Takes a given token and extracts the value of that token from the
       * line it is on
       * @param t The token which needs to have it's contents extracted
       * @return The value of the token given
       */
      private String extractTokenTextFromLine(Token t) {
         String token = null;
         String lineText = view.elementText(t.beginLine);
         if (lineText != null) {
             // Columns are 1-based and endColumn is inclusive. For example, beginColumn 5 and
             // endColumn 7 take substring(4, 7), three characters. A line too short for the whole
             // token yields its tail, and a line shorter than beginColumn yields null.
             if (lineText.length() > t.endColumn) {
                token = lineText.substring(t.beginColumn - 1, t.endColumn);
             }
             else if (lineText.length() > (t.beginColumn - 1)) {
                token = lineText.substring(t.beginColumn - 1);
             }
         }
         return token;
      }
      

      /**
       * Process the next token, either an EXEC token, an include token
       * or a C++ token.
       *
       * @return bit mask with bit 1 on at the end of the parsed segment,
       *         and bit 4 on if the statement has not ended there
       */
       private int internalProcessToken() {

          // FUNCTION_SQL (0x11) and FUNCTION_CICS (0x12) both carry the FUNCTION_EXEC bit, so this
          // mask test sends all three EXEC states to processEXECToken. Every other state must be
          // compared with ==, because the SQL and CICS values also share bits with FUNCTION_ID and
          // FUNCTION_PARENSID.
          if ((function & FUNCTION_EXEC) != 0) {
              return processEXECToken();
          }

         if (function == FUNCTION_INCLUDE) {
            return processIncludeToken();
         }
         
         Token curToken = null;
         // check if a peek has been done and a token stored for processing
         if ((pendingTokens != null) && (!pendingTokens.isEmpty())) {
             curToken = pendingTokens.remove();
         }
         else {
             curToken = getNextToken(); 
         }
         return processToken(curToken);
       }
       
       private int processToken(Token t){
          String token = extractTokenTextFromLine(t);

      	  // Do not include empty line in code lines.
          if (t.kind != 3) {
              // This runs before the scan-type check below, so code lines are recorded for every
              // scan type.
              addCodeLines(getBeginLine(t), getEndLine(t));
          }              
          System.out.print("");
 
          // Tokens inside a preprocessor directive get no code class, so isDebuggable reports
          // directive lines as not debuggable.
          long classes = directive ? 0 : classCode;
          int currentToken = t.kind;
         
          // determine the next requested action for the scan
          if (scanType == SourceScanTypeEnum.NO_SCAN || 
        	  	scanType == SourceScanTypeEnum.IGNORED_ERROR_SCAN_ONLY) {
        	 // For these scan types no AST nodes, styles or classes are produced. Only end of file
        	 // (kind 0) returns 1 to stop the loop.
        	 return (currentToken == 0 ? 1 : 0);        	  
          }

          char style;

          switch (currentToken) {

               case 0:   // end of file

                  // Every open node is popped at end of file, so the stack top is the CPPFileNode
                  // that constructAndRetrieveAST and scan expect.
                  while (stack.isPopValid()) {
                     popCheck();
                  }
                  if (function == FUNCTION_NONE &&
                      !directive && !conditional) {
                      return 1;
                  }
                  // 5 is bit 1 (end of parsed segment) plus bit 4 (statement not ended). It is
                  // returned when function recognition, a directive or a conditional is still
                  // open.
                  return 5;

               case 3: { // end of line

                  // check for directive revert to code
                  if (directive) {
                	  handleTempTokensFinish(false);
                	  
                	  // Nodes opened on the directive line are closed up to the directive node
                	  // itself. They must not stay open on the stack, because the next line
                	  // belongs to ordinary code again.
                	  while ((!(stack.top() instanceof CPPDirectiveNode)) && (stack.isPopValid())) {
                		  popCheck();
                	  }
                	  if ((stack.top() instanceof CPPDirectiveNode) && ((CPPDirectiveNode)stack.top()).isEndIf()) {
                		  CPPDirectiveNode endifNode = (CPPDirectiveNode)stack.top();
                		  endifNode.setEndLocation(getBeginLine(t), t.beginColumn - 1);
                		  // The #endif node is taken off the underlying vector directly, not
                		  // through pop or popCheck. Everything above the directive that opened
                		  // the conditional is then popped, and the #endif is pushed back so it
                		  // sits directly above that directive before both are closed.
                		  stack.stack.removeElementAt(stack.stack.size() - 1);
                		  // now pop off all statements up to the directive which requires the endif
                		  while ((stack.isPopValid()) && (!(stack.top() instanceof CPPDirectiveNode) ||
                				  (!((CPPDirectiveNode)stack.top()).requiresEndIfDirective())) ) {
                			  popCheck();
                		  }
                		  stack.push(endifNode);
                		  popRecurseCheck(); // this is here because a directive can't end in an open statement
                	  }
                	  else if (stack.top() instanceof CPPDirectiveNode) {
                		  CPPDirectiveNode directiveNode = (CPPDirectiveNode)stack.top();
                		  // A directive that needs an #endif stays open on the stack until its
                		  // #endif line arrives. All other directives end on their own line.
                		  if (!directiveNode.requiresEndIfDirective()) {
                			  directiveNode.setEndLocation(getBeginLine(t), t.beginColumn - 1);
                			  popRecurseCheck(); // this is here because a directive can't end in an open statement
                		  }
                	  }
                  }
                  directive = false;
                  return 0;
               }

               case 19:

                  style = 'e';
                  classes = classError;
                  addErrorMessage(t.endLine, "endOfComment");
                  // Reusing lastToken means an unterminated comment does not disturb function
                  // recognition. The styled range stops one column before the reported token end.
                  currentToken = lastToken;
                  t.endColumn--;
                  break;

               case 20:   // ';'

                  style = 'p';
                  classes |= classSemicolon;
                  conditional = false;

                  // clear last type declared and the rest of the scope's type data
                  handleTempTokensFinish(false);
                  removeCandidateCast();
                  // All nodes completed by a semicolon are closed. The new top then forgets its
                  // type data so the next declaration does not inherit it.
                  while ((stack != null) && (stack.isPopValid()) && (stack.top().isCompleteWithSemiColon())) {
                     popCheck();
                  }
                  stack.top().getEnvironment().clearTypeData();
                  stack.top().getEnvironment().clearTypeQualifiers();
                  function = FUNCTION_NONE;
                  break;

               case 21: { // '{'

                  style = 'b';
                  classes |= classBrace;
                  
                  removeCandidateCast();  // remove any potential casts that are tied to this open curly brace
                  handleTempTokensStart(false);
                  
                  // code block must be on the top of this node
                  stack.top().getEnvironment().clearTypeData();
                  CPPCodeBlockNode block = new CPPCodeBlockNode();
                  block.setStartLocation(getBeginLine(t), t.beginColumn, token);
                  stack.push(block);
                  
                  function = FUNCTION_NONE;
                  break;
               }

               case 22: { // '}'

                  style = 'b';
                  classes |= classBrace;
                  
                  function = FUNCTION_NONE;  
                  
                  handleTempTokensFinish(false);
                  removeCandidateCast();  
                  
                  // first find the last opening code block node
                  boolean blockPopped = false;
                  // The loop never pops below an open directive that needs an #endif. A '}' inside
                  // one conditional branch therefore cannot close a block opened outside it. The
                  // ']', ')' and closing angle-bracket handlers use the same barrier.
                  while ((!blockPopped) && (stack.isPopValid()) && (!(stack.top() instanceof CPPDirectiveNode) ||
                          (!((CPPDirectiveNode)stack.top()).requiresEndIfDirective())) ) {
                      if (stack.top() instanceof CPPCodeBlockNode) {
                         // code blocks must be matched on the same preprocessing directive level, 
                         // else this will possibly close an open code block too early
                         ((CPPCodeBlockNode)stack.top()).setEndLocation(getBeginLine(t), t.beginColumn, token);
                         blockPopped = true;
                      }
                      // pop everything off before this code block
                      popCheck();
                  }
                  
                  // summarize the statements which are complete with this code block
                  while ((stack != null) && (stack.isPopValid()) && (stack.top().isCompleteWithCodeBlock())) {
                     popRecurseCheck();
                  }
                  break;
               }

               case 23:

                  style = 'o';
                  break;

               case 24:

                  style = '!';
                  break;

               case 25: { // '['
                  
                  // The pending type is committed before the bracket node is pushed, so the
                  // declaration keeps its type across the subscript.
                  stack.top().getEnvironment().updateLastDeclaredType();
                  removeCandidateCast(); // remove any potential casts that are tied to this open bracket
                  handleTempTokensStart(false);
                  
                  CPPSquareBracketNode squareNode = new CPPSquareBracketNode();
                  squareNode.setStartInformation(getBeginLine(t), t.beginColumn, token);
                  stack.push(squareNode);
                  style = 'p';
                  break;
               }
            
               case 26: { // ']'

                  handleTempTokensFinish(false);
                  removeCandidateCast();
                  
                  boolean squarePopped = false;
                  while ((!squarePopped) && (stack.isPopValid()) && (!(stack.top() instanceof CPPDirectiveNode) ||
                          (!((CPPDirectiveNode)stack.top()).requiresEndIfDirective())) ) {
                      if (stack.top() instanceof CPPSquareBracketNode) {
                         // square brackets must be matched on the same preprocessing directive level, 
                         // else this will close an open bracket at the wrong time
                         CPPSquareBracketNode node = (CPPSquareBracketNode)stack.top();
                         node.setEndLocation(getBeginLine(t), t.beginColumn, token);
                         squarePopped = true;
                      }
                      // Everything above the matching square node is popped, and the square node
                      // itself is popped last.
                      popCheck();
                  }
                  style = 'p';
                  break;
               }

               // Function recognition by example: for f(a(b)), the identifier f sets FUNCTION_ID.
               // The first '(' moves to FUNCTION_PARMS at depth 0. a( raises parensCount to 1, the
               // first ')' lowers it to 0, and the last ')' moves to FUNCTION_TOBRACE and records
               // endFunction. From FUNCTION_NONE, a leading '(' starts FUNCTION_PARENSID with the
               // count at 1.
               case 27: { // '('

                  style = 'p';
                  // The count is read before handleTempTokensStart, because that call may push a
                  // node and change stack.top(). The boolean passed to the new section is true
                  // only when no tokens were pending before the '('.
                  int tempTokens = stack.top().getEnvironment().getTempTokenCount();

                  handleTempTokensStart(assumeUnamedTypes());
                  stack.push(new CPPParenthesisedSection((tempTokens == 0), getBeginLine(t), t.beginColumn));

                  // function calls look like IDs, and they are followed by parentheses
                  if (function == FUNCTION_NONE) {
                     
                     if (!directive) {
                        function = FUNCTION_PARENSID;
                        parensCount = 1;  // count the parens.  When this count returns to 0, we are done        	  
                        beginFunction = t.endLine;
                     }
                  }
                  else if (function == FUNCTION_ID) {
                     
                     function = FUNCTION_PARMS;
                     parensCount = 0;
                  }
                  else if (function == FUNCTION_PARENSID) {

                     // In FUNCTION_PARENSID, a count of 0 means the parenthesised name is
                     // complete, so this '(' opens the parameter list.
                     if (parensCount == 0) {
                        function = FUNCTION_PARMS;
                     }
                     else {
                        ++parensCount;    // nested
                     }
                  }
                  else if (function == FUNCTION_PARMS) {
                     ++parensCount;   // nested
                  }
                  else {
                     function = FUNCTION_NONE;
                  }
                  break;
               }

               case 28: { // ')'

                  style = 'p';
                  handleTempTokensFinish(assumeUnamedTypes());
                  removeCandidateCast();
                  
                  boolean parenPopped = false;
                  boolean isCast = false;
                  while ((!parenPopped) && (stack.isPopValid()) && (!(stack.top() instanceof CPPDirectiveNode) ||
                          (!((CPPDirectiveNode)stack.top()).requiresEndIfDirective())) ) {
                      if (stack.top() instanceof CPPParenthesisedSection) {
                         // parentheses must be matched on the same preprocessing directive level, 
                         // else this will close an open parenthesis at the wrong time
                         parenPopped = true;
                         CPPParenthesisedSection lastParen = ((CPPParenthesisedSection)stack.top());
                         lastParen.setEndParenLocation(getEndLine(t), t.endColumn);
                         if (lastParen.calculatePotentialCast(stack.beforeTop())) {
                            // the parentheses section is a type cast and should not be parsed for types
                            isCast = true;
                            stack.top().getEnvironment().clearTypeData();
                         }
                      }
                      if (!isCast) { // if it is a cast, the parentheses should keep the declared type of the next node
                         popCheck();
                      }
                  }
                  // For a cast, the section is still on top here, so popType does nothing. The
                  // next token's removeCandidateCast clears the cast flag and pops it.
                  popType();
                  
                  if (function == FUNCTION_PARENSID) {

                     if (parensCount > 0) {
                        --parensCount;       // nested
                     }
                  }
                  else if (function == FUNCTION_PARMS) {

                     if (parensCount > 0) {
                        --parensCount;       // nested
                     }
                     else {
                        // At depth 0 this ')' closes the parameter list. endFunction marks the
                        // last element that may receive the function class.
                        function = FUNCTION_TOBRACE;
                        endFunction = t.endLine;
                     }
                  }
                  else {
                     function = FUNCTION_NONE;
                  }
                  break;
               }

               case 29:

                  style = 'o';

                  if (function != FUNCTION_PARMS) {
                     function = FUNCTION_NONE;
                  }
                  break;

               case 30: { // ':'
                  
                  boolean bitVariable = false;
                  if ((stack != null) && (stack.top() != null) && (stack.top().getEnvironment() != null)) {
                     bitVariable = stack.top().getEnvironment().isBitVariableDeclaration();                     
                  }
                  if (conditional) {
                     handleBinaryOperator(new CPPBinaryOperatorNode(token, getBeginLine(t), t.beginColumn, t.endColumn));
                  }
                  else if (bitVariable) {
                     // With a bit-field declaration pending, this token becomes a
                     // CPPBitVariableDeclaration operator instead of ending the statement.
                     handleBinaryOperator(new CPPBitVariableDeclaration(token, getBeginLine(t), t.beginColumn, t.endColumn));  
                  }
                  else {
                     handleTempTokensFinish(false);
                     while ((stack != null) && (stack.isPopValid()) && (stack.top().isCompleteWithSemiColon())) {
                        popRecurseCheck();
                     }
                  }
                  style = 'p';    
                  // A kind-30 token after a complete parameter list marks the elements from
                  // beginFunction to endFunction as a function. currentToken becomes 31, so the
                  // identifier that follows is kept from starting a new FUNCTION_ID (see the
                  // lastToken 31 test further down).
                  if (function == FUNCTION_TOBRACE) {
                     setFunction(classFunction);
                     currentToken = 31;
                  }
                  function = FUNCTION_NONE;
                  break;                 
               }

               case 32:   // ','

                  // After a kind-115 token that left FUNCTION_ID, the following operator tokens
                  // are styled as identifiers. The same test recurs in the operator cases below.
                  if (lastToken == 115 && function == FUNCTION_ID) {
                     style = 'i';
                  }
                  else {
                     style = 'p';
                     if (function != FUNCTION_PARMS) {
                        conditional = false;
                        function = FUNCTION_NONE;
                     }
                  }
                  
                  // flags the end of the current declaration, so that it gets added
                  // to the list of declarations
                  handleTempTokensFinish(assumeUnamedTypes());
                  removeCandidateCast();
                  while ((stack != null) && (stack.isPopValid()) && (stack.top().isCompleteWithComma())) {
                     popCheck();
                  }
                  // clear the declarator between separate function arguments
                  if (stack.top() instanceof CPPParenthesisedSection) {
                     stack.top().getEnvironment().clearTypeData();
                  }
                  break;

               case 33:

                  handleBinaryOperator(new CPPBinaryOperatorNode(token, getBeginLine(t), t.beginColumn, t.endColumn));
                  conditional = true;
                  style = 'o';
                  function = FUNCTION_NONE;
                  break;

               case 34:

                  style = 'p';
                  break;

               case 35:

                  if (lastToken == 115 && function == FUNCTION_ID) {
                     style = 'i';
                  }
                  else {
                     style = 'o';
                  }
                  // The assignment node takes the left operand through handleBinaryOperator like
                  // any binary operator.
                  handleBinaryOperator(new CPPAssignmentStatementNode(getBeginLine(t), t.beginColumn));
                  break;

               case 36:
               case 37:
               case 38:
               case 39:
               case 40:
               case 41:
               case 42:
               case 43:
               case 44:
               case 45:
               case 46:
               case 47:
               case 48:
               case 49:
               case 51:
               case 52:
               case 55:
               case 56:
               case 57:
               case 58:
               case 62:
               case 63:
               case 69:
               case 71:
               case 74:
               case 75:
               case 77:
               case 80:
               case 81:
               case 82:
               case 83:
               case 84:

                  handleBinaryOperator(new CPPBinaryOperatorNode(token, getBeginLine(t), t.beginColumn, t.endColumn));
                  if (lastToken == 115 && function == FUNCTION_ID) {
                     style = 'i';
                     break;
                  }
                  if (function != FUNCTION_PARMS) {
                     function = FUNCTION_NONE;
                  }                           
                  style = 'o';
                  break;

               case 50:
               case 61:
               case 76:
            	  
                  if (currentToken == 61) {
                	  SourceFileRangeLocation pointerNotationLocation = new SourceFileRangeLocation(getBeginLine(t), t.beginColumn, getEndLine(t), t.endColumn);
                	  stack.top().getEnvironment().setIsPointer(pointerNotationLocation);
                  }
                  else if ((currentToken == 50) && (stack != null) && (stack.top() != null)) {
                     CPPASTInformationNode topNode = stack.top();
                     // only applies if no tokens exist yet
                     if ((topNode.getEnvironment() != null) && (topNode.getEnvironment().getTempTokenCount() == 0)) {
                    	 SourceFileRangeLocation pointerNotationLocation = new SourceFileRangeLocation(getBeginLine(t), t.beginColumn, getEndLine(t), t.endColumn);
                    	 topNode.getEnvironment().setIsPointer(pointerNotationLocation);
                     }
                  }
                  
                  if (lastToken == 115 && function == FUNCTION_ID) {
                     style = 'i';
                     break;
                  }
                  style = 'o';
                  break;

               case 53:

                  // Directly after a decimal type node, kind 53 opens an angle-bracketed section
                  // instead of an operator.
                  if (stack.top() instanceof CPPDecimalTypeNode) {
                     stack.push(new CPPAngleBracketedSection(true, getBeginLine(t), t.beginColumn));
                  }
                  else {
                     handleBinaryOperator(new CPPBinaryOperatorNode(token, getBeginLine(t), t.beginColumn, t.endColumn));
                  }
                  if (lastToken == 115 && function == FUNCTION_ID) {
                     style = 'i';
                     break;
                  }
                  if (function != FUNCTION_PARMS) {
                     function = FUNCTION_NONE;
                  }
                  style = 'o';
                  break;

               case 54:

                  // Kind 54 closes an angle-bracketed section only when one is on top; otherwise
                  // it is a binary operator.
                  if (!(stack.top() instanceof CPPAngleBracketedSection)) {
                     handleBinaryOperator(new CPPBinaryOperatorNode(token, getBeginLine(t), t.beginColumn, t.endColumn));
                  }
                  else {
                     handleTempTokensFinish(assumeUnamedTypes());
                     boolean angleBracketPopped = false;
                     while ((!angleBracketPopped) && (stack.isPopValid()) && (!(stack.top() instanceof CPPDirectiveNode) ||
                             (!((CPPDirectiveNode)stack.top()).requiresEndIfDirective())) ) {
                        if (stack.top() instanceof CPPAngleBracketedSection) {
                           angleBracketPopped = true;
                           CPPAngleBracketedSection lastParen = (CPPAngleBracketedSection)stack.top();
                           lastParen.setEndParenLocation(getEndLine(t), t.endColumn);
                        }
                        popCheck();
                     }
                     popType();
                  }
                  if (lastToken == 115 && function == FUNCTION_ID) {
                     style = 'i';
                     break;
                  }
                  if (function != FUNCTION_PARMS) {
                     function = FUNCTION_NONE;
                  }
                  style = 'o';
                  break;

               case 59:
               case 60: {
                  
                  boolean handled = false;
                  // These kinds become binary operators after pending tokens unless a "return" is
                  // among them. With no pending tokens, they are binary only right after a closed
                  // parenthesised section with nothing pushed since. Otherwise they are kept as a
                  // temporary constant.
                  if (stack.top().getEnvironment().getTempTokenCount() > 0) {
                     if (!stack.top().getEnvironment().containsTempToken(RETURN_KEYWORD)) {
                        handleBinaryOperator(new CPPBinaryOperatorNode(token, getBeginLine(t), t.beginColumn, t.endColumn));
                        handled = true;
                     }
                  }
                  else if ((stack.getLastPopped() instanceof CPPParenthesisedSection) && (!stack.getPushedAfterPop()) &&
                           ((!(stack.top() instanceof CPPBinaryOperatorNode) || (stack.top().getChildCount() != 1)))) {
                     handleBinaryOperator(new CPPBinaryOperatorNode(token, getBeginLine(t), t.beginColumn, t.endColumn));
                     handled = true;
                  }

                  if (lastToken == 115 && function == FUNCTION_ID) {
                     style = 'i';
                     break;
                  }
                  if (function != FUNCTION_PARMS) {
                     function = FUNCTION_NONE;
                  }
                  if (!handled) {
                     stack.top().getEnvironment().addTemporaryConstant(token, getBeginLine(t), t.beginColumn, t.endColumn);
                  }
                  style = 'o';
                  break;
               }

               case 64:
               case 65:
               case 67:
               case 78:
               case 79:

                  if (lastToken == 115 && function == FUNCTION_ID) {
                     style = 'i';
                     break;
                  }
                  if (function != FUNCTION_PARMS) {
                     function = FUNCTION_NONE;
                  }
                  style = 'o';
                  break;

               case 66: {

                  if (lastToken == 115 && function == FUNCTION_ID) {
                     style = 'i';
                  }
                  else {
                     if (function != FUNCTION_PARMS) {
                        function = FUNCTION_NONE;
                     }
                     style = 'o';
                  }
                  // the qualifiers read so far belong to the unary operator node
                  CPPTypeQualifyer[] quals = stack.top().getEnvironment().getQualifyers();
                  // The qualifiers were read before this push. Afterwards stack.top() is the new
                  // unary node, and its environment receives the copies.
                  stack.push(new CPPRightAssociativeUnaryOperatorNode(token, getBeginLine(t), t.beginColumn));
                  if (quals != null) {
                     for (int i = 0; i < quals.length; i++) {
                        if (quals[i] != null) {
                           stack.top().getEnvironment().addTypeQualifyer(quals[i]);
                        }
                     }
                  }
                  break;
               }

               case 68:

                  style = 'p';
                  if (function != FUNCTION_PARMS) {
                     function = FUNCTION_NONE;
                  }
                  handleBinaryOperator(new CPPBinaryOperatorNode(token, getBeginLine(t), t.beginColumn, t.endColumn));
                  break;

               case 70:

                  style = 'o';
                  function = FUNCTION_NONE;
                  break;

               case 72: { // empty parentheses

                  handleTempTokensStart(assumeUnamedTypes());
                  // An empty pair is pushed and closed at once, so it appears in the AST as a
                  // finished section.
                  CPPParenthesisedSection emptySection = new CPPParenthesisedSection(false, getBeginLine(t), t.beginColumn);
                  emptySection.setEndParenLocation(getEndLine(t), t.endColumn);
                  stack.push(emptySection);
                  popCheck();
                  if (lastToken == 115) {
                     if (function == FUNCTION_ID) {
                        style = 'i';
                        break;
                     }
                     function = FUNCTION_NONE;
                     style = 'p';
                     break;
                  }
                  if (function == FUNCTION_ID) {
                     function = FUNCTION_TOBRACE;
                     endFunction = t.endLine;
                  }
                  else if (function == FUNCTION_PARENSID) {
                     if (parensCount == 0) {
                        function = FUNCTION_TOBRACE;
                        endFunction = t.endLine;
                     }
                  }
                  else {
                     function = FUNCTION_NONE;
                  }
                  style = 'p';
                  break;
               }

               case 73: { // empty square brackets
            	   
                  if (lastToken == 115) {
                     if (function == FUNCTION_ID) {
                        style = 'i';
                     }
                     else {
                        function = FUNCTION_NONE;
                        style = 'p';
                     }
                  }
                  else {
                     if (function == FUNCTION_ID || function == FUNCTION_TOBRACE) {
                        function = FUNCTION_NONE;
                     }
                     style = 'p';
                  }

                  // set the array flag on the last declaration, if any
                  stack.top().getEnvironment().lastVariableIsArray = true;  
                  if ((token != null) && (token.length() > 2)) {
                     // create a square bracket node holding both the opening and the closing part
                     // and push it on the stack
                     int tokenLength = token.length();
                     // Example widths: a 2-character token such as "[]" creates no node. "[ ]"
                     // starts with '[' and is not 6 long, so it splits into "[" and " ]" with the
                     // end at beginColumn+1. A 6-character token, or one not starting with '[', is
                     // split after 3 characters.
                     int openLength = 3;
                     if ((tokenLength != 6) && (token.startsWith("["))) {
                        openLength = 1;
                     }
                     CPPSquareBracketNode squareEnclosedNode = new CPPSquareBracketNode();
                     squareEnclosedNode.setStartInformation(getBeginLine(t), t.beginColumn, token.substring(0, openLength));
                     squareEnclosedNode.setEndLocation(getBeginLine(t), t.beginColumn+openLength, token.substring(openLength));
                     stack.push(squareEnclosedNode);
                     popCheck();
                  }
                  break;
               }

               case 107:
               case 116:
               case 117:
               case 118:
               case 153:
               case 157:
               case 158:

                  // These kinds clear the last declared type and then take the keyword handling
                  // below.
                  stack.top().getEnvironment().setLastTypeDeclared(null);

                  // fall through

               case 88:
               case 96:
               case 103:
               case 104:
               case 108:
               case 110:
               case 119:
               case 125:
               case 128:
               case 129:
               case 131:
               case 136:
               case 148:
               case 149:
               case 150:
               case 151:
               case 152:
               case 154:
               case 155:
               case 156:

                  style = 'k';
                  if (!directive) {
                     function = FUNCTION_NONE;
                  }
                  else {
                     // Inside a directive, lastToken is kept, so directive tokens never change
                     // function recognition. The same rule holds in the cases that follow.
                     currentToken = lastToken;
                  }
                  break;

               case 89:
               case 93:
               case 100:
               case 102:
               case 105:
               case 111:
               case 112:
               case 121:
               case 122:
               case 123:
               case 135:
               case 137:
               case 139:

                  // simple types, which have names so that they can
                  // be linked to other variables to form user defined types
                  style = 'k';
                  if (directive) {
                     currentToken = lastToken;
                  }
                  else if (function == FUNCTION_TOBRACE) {
                     function = FUNCTION_NONE;
                  }
                  stack.top().getEnvironment().addTemporaryType(token, getBeginLine(t), t.beginColumn, t.endColumn);
                  break;

               case 90:

                  // Kind 90 first closes any open case sections above it.
                  while ((stack != null) && (stack.isPopValid()) && (stack.top() instanceof CPPCaseSectionNode)) {
                     stack.pop();
                  }
                  style = 'k';
                  if (!directive) {
                     function = FUNCTION_NONE;
                  }
                  else {
                     currentToken = lastToken;
                  }
                  break;

               case 91: {

                  CPPCaseSectionNode caseNode = new CPPCaseSectionNode();
                  if ((t != null) && (caseNode != null)) {
                     caseNode.setLocation(new SourceFileRangeLocation(t.beginLine, t.beginColumn, t.endLine, t.endColumn));
                  }
                  stack.push(caseNode);
                  style = 'k';
                  if (!directive) {
                     classes |= classControl;
                     function = FUNCTION_NONE;
                  }
                  else {
                     currentToken = lastToken;
                  }
                  break;
               }

               case 92:
               case 109:
               case 127:
               case 141: {

                  CPPComplexConditionalStatement complexNode = new CPPComplexConditionalStatement(token);
                  if ((t != null) && (complexNode != null)) {
                     complexNode.setLocation(new SourceFileRangeLocation(t.beginLine, t.beginColumn, t.endLine, t.endColumn));
                  }
                  stack.push(complexNode);
                  style = 'k';
                  if (!directive) {
                     classes |= classControl;
                     function = FUNCTION_NONE;
                  }
                  else {
                     currentToken = lastToken;
                  }
                  break;
               }

               case 94: {

                  style = 'k';
                  if (!directive) {
                     classes |= classClass;
                     if (function == FUNCTION_TOBRACE) {
                        function = FUNCTION_NONE;
                     }
                  }
                  else {
                     currentToken = lastToken;
                  }
                  // The class node takes over the qualifiers gathered so far; struct and union
                  // nodes below do the same.
                  CPPClassTypeNode classNode = new CPPClassTypeNode(stack.top().getEnvironment().getQualifyers());
                  classNode.setLocation(new SourceFileRangeLocation(t.beginLine, t.beginColumn, t.endLine, t.endColumn));
                  stack.push(classNode);
                  break;
               }

               case 95:
               case 138:

                  style = 'k';
                  if (!directive) {
                     if (function == FUNCTION_TOBRACE) {
                        endFunction = t.endLine;
                     }
                  }
                  else {
                     currentToken = lastToken;
                  }
                  break;

               case 97: {

                  CPPDefaultCaseSectionNode defaultCase = new CPPDefaultCaseSectionNode();
                  if ((t != null) && (defaultCase != null)) {
                     defaultCase.setLocation(new SourceFileRangeLocation(t.beginLine, t.beginColumn, t.endLine, t.endColumn));
                  }
                  stack.push(defaultCase);
                  style = 'k';
                  if (!directive) {
                     classes |= classControl;
                     function = FUNCTION_NONE;
                  }
                  else {
                     currentToken = lastToken;
                  }
                  break;
               }

               case 98:
               case 114:

                  stack.top().getEnvironment().addTemporaryID(token, getBeginLine(t), t.beginColumn, t.endColumn);
                  if (lastToken == 115 && function == FUNCTION_ID) {
                     style = 'i';
                     break;
                  }
                  function = FUNCTION_NONE;
                  style = 'k';
                  break;

               case 99:

                  style = 'k';
                  if (!directive) {
                     classes |= classControl;
                     function = FUNCTION_NONE;
                  }
                  else {
                     currentToken = lastToken;
                  }
                  break;

               case 101:
               case 132: {

                  CPPComplexUnconditionedStatement statement = new CPPComplexUnconditionedStatement(token);
                  if ((t != null) && (statement != null)) {
                     statement.setLocation(new SourceFileRangeLocation(t.beginLine, t.beginColumn, t.endLine, t.endColumn));
                  }
                  stack.push(statement);
                  style = 'k';
                  if (!directive) {
                     classes |= classControl;
                     function = FUNCTION_NONE;
                  }
                  else {
                     currentToken = lastToken;
                  }
                  break;
               }

               case 106: {

                  CPPForLoopNode forLoopNode = new CPPForLoopNode();
                  if ((t != null) && (forLoopNode != null)) {
                     forLoopNode.setLocation(new SourceFileRangeLocation(t.beginLine, t.beginColumn, t.endLine, t.endColumn));
                  }
                  stack.push(forLoopNode);
                  style = 'k';
                  if (!directive) {
                     classes |= classControl;
                     function = FUNCTION_NONE;
                  }
                  else {
                     currentToken = lastToken;
                  }
                  break;
               }

               case 115:

                  style = 'k';
                  if (directive) {
                     currentToken = lastToken;
                  }
                  else if (function == FUNCTION_NONE) {
                     function = FUNCTION_ID;
                     beginFunction = t.endLine;
                  }
                  else if (function == FUNCTION_ID) {
                     beginFunction = t.endLine;
                  }
                  else {
                     function = FUNCTION_NONE;
                  }
                  break;

               case 120:

                  stack.top().getEnvironment().addTemporaryID(token, getBeginLine(t), t.beginColumn, t.endColumn);
                  style = 'k';
                  if (!directive) {
                     function = FUNCTION_NONE;
                  }
                  else {
                     currentToken = lastToken;
                  }
                  break;

               case 124:

                  stack.top().getEnvironment().addTemporaryID(token, getBeginLine(t), t.beginColumn, t.endColumn);
                  style = 'k';
                  if (!directive) {
                     function = FUNCTION_NONE;
                  }
                  else {
                     currentToken = lastToken;
                  }
                  break;

               case 126: {
                     
                  style = 'k';
                  if (directive) {
                     currentToken = lastToken;
                  }
                  else if (function == FUNCTION_TOBRACE) {
                     function = FUNCTION_NONE;
                  }
                  CPPStructTypeNode structNode = new CPPStructTypeNode(stack.top().getEnvironment().getQualifyers());
                  structNode.setLocation(new SourceFileRangeLocation(t.beginLine, t.beginColumn, t.endLine, t.endColumn));
                  stack.push(structNode);
                  break;
               }

               case 130:

                  style = 'k';
                  if (!directive) {
                     if (function == FUNCTION_TOBRACE) {
                        function = FUNCTION_ID;
                     }
                     else {
                        function = FUNCTION_NONE;
                     }
                  }
                  else {
                     currentToken = lastToken;
                  }
                  break;

               case 133:

                  // The typedef node stays open; later tokens are handled with it on top of the
                  // stack.
                  stack.push(new CPPTypeDefinitionNode());
                  stack.top().setLocation(new SourceFileRangeLocation(getBeginLine(t), t.beginColumn, getBeginLine(t), t.endColumn));
                  style = 'k';
                  if (!directive) {
                     function = FUNCTION_NONE;
                  }
                  else {
                     currentToken = lastToken;
                  }
                  break;

               case 134: {
                    
                  style = 'k';
                  if (directive) {
                     currentToken = lastToken;
                  }
                  else if (function == FUNCTION_TOBRACE) {
                     function = FUNCTION_NONE;
                  }
                  CPPUnionTypeNode unionNode = new CPPUnionTypeNode(stack.top().getEnvironment().getQualifyers());
                  unionNode.setLocation(new SourceFileRangeLocation(t.beginLine, t.beginColumn, t.endLine, t.endColumn));
                  stack.push(unionNode);
                  break;
               }

               case 142:
               case 143:
               case 144:
               case 145:
               case 146:
               case 147:

                  stack.top().getEnvironment().addTemporaryID(token, getBeginLine(t), t.beginColumn, t.endColumn);
                  style = 'k';
                  if (!directive) {
                     function = FUNCTION_NONE;
                  }
                  else {
                     currentToken = lastToken;
                  }
                  break;

               case 159:

                  stack.top().getEnvironment().addTemporaryID(token, getBeginLine(t), t.beginColumn, t.endColumn);
                  style = 'x';
                  if (directive) {
                     currentToken = lastToken;
                  }
                  break;

               case 160: { // EXEC

                  style = 'x';

                  // Outside a directive, an embedded statement starts only at the start of the
                  // file or after a ';', '{' or '}' token (kinds 20 to 22). Elsewhere the token is
                  // styled as an identifier and the lexer returns to state 0.
                  if (directive) {
                     currentToken = lastToken;
                  }
                  else if (lastToken != 0 &&
                           lastToken != 20 &&
                           lastToken != 21 &&
                           lastToken != 22) {
                     // not at the start of a statement
                     style = 'i';

                     SwitchTo(0);
                  }
                  else {
                     classes |= classControl;
                     classes &= ~classCode;
                     function = FUNCTION_EXEC;
                     beginFunction = t.endLine;
                  }
                  // for now, only show the exec sql statement
                  CPPEmbeddedSQLStatement sqlStatement = new CPPEmbeddedSQLStatement(getBeginLine(t), t.beginColumn);
                  // The node is pushed in every branch. processEXECToken pops it when it reads a
                  // ';'.
                  stack.push(sqlStatement);
                  break;
               }

               case 161:
               case 162:

                  style = 'x';
                  if (directive) {
                     currentToken = lastToken;
                  }
                  else {
                     function = FUNCTION_NONE;
                  }
                  break;

               case 164:

                  style = 'e';
                  classes |= classError;
                  addErrorMessage(t.endLine, "badOctal");

                  // continue as decimal
                  if (directive) {
                     currentToken = lastToken;
                  }
                  else {
                     if (function != FUNCTION_PARMS) {
                        function = FUNCTION_NONE;
                     }
                  }
                  break;

               case 165:
               case 166:
               case 167:
               case 171:

                  // Kind 61 sets the star flag below. When a numeric constant follows it directly,
                  // that star is turned into a binary "*" operator at the recorded line and
                  // column, with start and end column equal (one character).
                  if (stack.top().getEnvironment().getLastTokenStar()) {
                	  handleBinaryOperator(new CPPBinaryOperatorNode("*", stack.top().getEnvironment().getLastTokenStarStartLine(), stack.top().getEnvironment().getLastTokenStarStartColumn(), stack.top().getEnvironment().getLastTokenStarStartColumn()));                	  
                  }
                  
                  stack.top().getEnvironment().addTemporaryConstant(token, getBeginLine(t), t.beginColumn, t.endColumn);
                  
                  style = 'n';

                  if (directive) {
                     currentToken = lastToken;
                  }
                  else {
                     if (function != FUNCTION_PARMS) {
                        function = FUNCTION_NONE;
                     }
                  }
                  break;

               case 168:
               case 169:

                  if (stack.top().getEnvironment().getLastTokenStar()) {
                	  handleBinaryOperator(new CPPBinaryOperatorNode("*", stack.top().getEnvironment().getLastTokenStarStartLine(), stack.top().getEnvironment().getLastTokenStarStartColumn(), stack.top().getEnvironment().getLastTokenStarStartColumn()));
                  }
                  
                  stack.top().getEnvironment().addTemporaryConstant(token, getBeginLine(t), t.beginColumn, t.endColumn);
                  
                  style = 'l';

                  if (directive) {
                     currentToken = lastToken;
                  }
                  else {
                     if (function != FUNCTION_PARMS) {
                        function = FUNCTION_NONE;
                     }
                  }
                  break;

               case 174:

                  // Falls through to kind 172, adding the backward link for a continued literal.
                  classes |= classBackwardLink;

                  // fall through

               case 172:

                  stack.top().getEnvironment().addTemporaryConstant(token, getBeginLine(t), t.beginColumn, t.endColumn);
                  
                  style = 'q';

                  if (directive) {
                     currentToken = lastToken;
                  }
                  else {
                     function = FUNCTION_NONE;
                  }
                  break;

               case 175:

                  classes |= classBackwardLink;

                  // fall through

               case 173:

                  stack.top().getEnvironment().addTemporaryConstant(token, getBeginLine(t), t.beginColumn, t.endColumn);
                  style = 'q';

                  if (!directive) {
                     function = FUNCTION_NONE;
                  }
                  // Kinds 173 and 175 end with the line, so the styled range is one column shorter
                  // and the element is forward-linked to the next one. Kinds 174 and 175 add the
                  // backward link for the element continuing an earlier one.
                  t.endColumn -= 1;
                  classes |= classForwardLink;
                  break;

               case 176:   // identifiers and extension keywords

                  // decimal and pDecimal open a type node, so that a following kind 53 starts an
                  // angle-bracketed section.
                  if (token.equals("decimal") || token.equals("pDecimal")) {
                	  style = 'f';
                	  stack.push(new CPPDecimalTypeNode(token, getBeginLine(t), t.beginColumn));
                  }
                  else if (token.equals("_Export")) {
                	  style = 'f';
                	  
                	  // treat this the same as a type qualifier
                	  CPPTypeQualifyer exportKeyword = new CPPTypeQualifyer(token, getBeginLine(t), t.beginColumn);
                	  stack.top().getEnvironment().addTypeQualifyer(exportKeyword);
                  }
                  else if (token.equals(S_OTHER_TYPE_QUALYFIER)) {
                	  style = 'f';
                	  
                	  // treat this the same as a type qualifier
                	  CPPTypeQualifyer pointer32Keyword = new CPPTypeQualifyer(token, getBeginLine(t), t.beginColumn);
                	  stack.top().getEnvironment().addTypeQualifyer(pointer32Keyword);
                   }
                   else if ((token.compareToIgnoreCase(S_PACKED_OPTION) == 0) ||
                		   (token.compareToIgnoreCase(S_DOUBLEUNDERSCORE_PACKED_OPTION) == 0)) {
                	  style = 'f';
                	  // treat this the same as a type qualifier
                	  CPPTypeQualifyer packedKeyword = new CPPTypeQualifyer(token, getBeginLine(t), t.beginColumn);
                     boolean isNextRealTokenEndif = false;
                	  Token nextToken = null;
                	  // peek reads past end-of-line tokens (kind 3). Each peeked token is queued
                	  // in pendingTokens, and internalProcessToken replays the queue before it
                	  // reads new tokens, so nothing is lost. The loop stops at the first token of
                	  // any other kind, including end of file (kind 0).
                	  do {
                		  nextToken = peek();
                	  }while(nextToken.kind == 3);
                	  
                	  // Kind 179 is the directive token. Only the exact text "#endif" counts here;
                	  // any other spelling of the directive leaves the qualifier on the current
                	  // top of the stack.
                	  if ((nextToken.kind == 179) && (token != null)) {
                	     String nextTokenText = extractTokenTextFromLine(nextToken);
                	     if ((nextTokenText != null) && ("#endif".equals(nextTokenText))) {
                	        isNextRealTokenEndif = true;
                	     }
               	      }
                	  // a qualifier directly before an #endif belongs to the #else branch
                	  CPPDirectiveNode possibleLastElseNode = stack.getLastPoppedDirectiveNode();
            	  	  if (isNextRealTokenEndif && (possibleLastElseNode != null) && (possibleLastElseNode.isElse())) {
            	  	  	  possibleLastElseNode.getEnvironment().addTypeQualifyer(packedKeyword);
            	  	  }
            	      else {
            	    	  stack.top().getEnvironment().addTypeQualifyer(packedKeyword);
            	      }
                  }
                  else if (token.compareTo(S_ATTRPACK_QUALIFIER) == 0) {
                	  style = 'f';
                	  
                	  // treat this the same as a type qualifier against the last type declared only!!
                	  CPPTypeQualifyer attrpackKeyword = new CPPTypeQualifyer(token, getBeginLine(t), t.beginColumn);
                	  CPPTypeNode lastType = stack.top().getEnvironment().getLastTypeDeclared();
                	  if (lastType instanceof CPPComplexTypeNode) {
                		  ((CPPComplexTypeNode)lastType).appendTypeQualifiers(new CPPTypeQualifyer[]{attrpackKeyword});
                      }
                   }
                   else if (previousLineContinued &&
                        (t.beginColumn == 1) &&
                        stack.top().getEnvironment().isLastTokenID())
                   {
                      // identify multi-line identifiers
                      stack.top().getEnvironment().appendToLastID(token);
                      // previousLineContinued survives the end-of-line token, which returns before
                      // the flag is cleared. Only an identifier in column 1 of the line after a
                      // continuation character can therefore be appended to the previous
                      // identifier.
                      style = 'i';
                   }
                   else {
                      stack.top().getEnvironment().addTemporaryID(token, getBeginLine(t), t.beginColumn, t.endColumn);
                      switch (function) {
                         default: {
                             if (isExtensionKeyword(t)) {
                                style = 'x';
                                break;
                            } else if (isCLibraryFunction(t)) {
                                // A library function name directly after kinds 68, 69, 29, 70 or
                                // 71 is styled as a plain identifier.
                                if (
                                    lastToken != 68 &&
                                    lastToken != 69 &&
                                    lastToken != 29 &&
                                    lastToken != 70 &&
                                    lastToken != 71)
                                {
                                      style = 'f';
                                }
                                else {
                                   style = 'i';
                                }
                            } else {
                          	  	style = 'i';
                            }

                            if (directive) {
                                currentToken = lastToken;
                            } else if (function == FUNCTION_NONE) {
                                // After lastToken 31, 32 or 91, or inside a conditional
                                // expression, an identifier never starts function recognition.
                                if (lastToken != 31 &&
                                    lastToken != 32 &&
                                    lastToken != 91 &&
                                    !conditional)
                                {
                                    function = FUNCTION_ID;
                                    beginFunction = t.endLine;
                                }
                            } else if (function == FUNCTION_ID) {
                            	beginFunction = t.endLine;
                            } else if (function == FUNCTION_PARENSID) {

                                 // nested
                                if (parensCount == 0) {
                                    function = FUNCTION_NONE;
                                 }
                            } else if (function == FUNCTION_TOBRACE) {
                                function = FUNCTION_NONE;
                            }
                            break;
                         }
                     }
                   }
                  break;

               case 179: { // preprocessor directive
                  
                  directive = true;
                  style = 'h';

                  // The directive token leaves lastToken as it was, and the directive line gets no
                  // code class.
                  currentToken = lastToken;
                  classes &= ~classCode;
                  CPPDirectiveNode dNode = new CPPDirectiveNode(token, getBeginLine(t), t.beginColumn);
                  stack.push(dNode);
                  break;
               }

               case 180: { // include directive
                  
                  directive = false;
                  // Until the end of line, tokens go to processIncludeToken instead of the
                  // directive handling.
                  function = FUNCTION_INCLUDE;
                  beginFunction = t.endLine;

                  style = 'h';

                  classes &= ~classCode;
                  CPPIncludeStatement iNode = new CPPIncludeStatement(token, getBeginLine(t), t.beginColumn, t.endColumn);
                  stack.push(iNode);
                  break;
               }

               case 181:   // continuation character
                  
                  setContCharStyle(t);
                  // The flag lets a column-1 identifier on the next line join the previous
                  // identifier.
                  previousLineContinued = true;
                  return 0;

               default:

                  lastToken = currentToken;
                  return 0;
            }
            // Only cases that break reach this point. End of line and the continuation character
            // return early, so they leave the star flag, lastToken, the styles and
            // previousLineContinued untouched.
            if (currentToken == 61) {
                stack.top().getEnvironment().setLastTokenStar(true, getBeginLine(t), t.beginColumn);
            }
            else {
                stack.top().getEnvironment().setLastTokenStar(false, 0, 0);
            }
            lastToken = currentToken;
            
            stream.setStyles(t.beginColumn, t.endColumn, style);
            stream.setClasses(classes);
            // Every token that reaches this point clears the flag, so only the first such token
            // after a continuation character sees it.
            previousLineContinued = false;
            return 0;
       }

       private int processEXECToken() {

          // get the token from the next token
          Token t = getNextToken();
          String token = null;
          try {
             // Text failures are swallowed and leave token null; the statement text then receives
             // null.
             token = view.elementText(t.beginLine).substring(t.beginColumn - 1, t.endColumn); 
          }
          catch (Exception e) {}
          
          int currentToken = t.kind;
          
          // End of file inside an embedded statement reports an unended statement (bits 1 and 4).
          if (currentToken == 0) {
             return 5;
          }

          char style;
          long classes = 0;

          if (function == FUNCTION_SQL) {

             // Kind 20 ends the embedded statement: the lines are classed, and the token manager
             // returns to lexical state 0.
             if (currentToken == 20) {
                style = 'p';

                endFunction = t.endLine;
                setFunction(classSql);

                function = FUNCTION_NONE;
                SwitchTo(0);
             }
             else {

                style = '!';
             }
          }
          else if (function == FUNCTION_CICS) {

             if (currentToken == 20) {
                style = 'p';

                endFunction = t.endLine;
                setFunction(classCics);

                function = FUNCTION_NONE;
                SwitchTo(0);
             }
             else {

                style = '!';
             }
          }
          else if (currentToken == 161) {
             style = 'x';
             function = FUNCTION_SQL;

             // getSqlLexer in this class always returns null, so setLexer fails and activeLexer
             // stays LEXER_CPP. The C++ token manager keeps reading, and because function is now
             // FUNCTION_SQL, every following token comes back here until kind 20 ends the
             // statement. The CICS branch below behaves the same way.
             setLexer(LEXER_SQL);
          }
          else if (currentToken == 162) {
             style = 'x';
             function = FUNCTION_CICS;

             setLexer(LEXER_CICS);
          }
          else {
             // Anything other than kinds 161 or 162 directly after EXEC is a syntax error and ends
             // EXEC handling.
             style = 'e';
             classes |= classError;
             addErrorMessage(t.endLine, "syntaxError");

             function = FUNCTION_NONE;
             SwitchTo(0);
          }
          // for now only look at SQL embedded statements
          if (stack.top() instanceof CPPEmbeddedSQLStatement) {
             if ((token != null) && (token.equals(";"))) {
                ((CPPEmbeddedSQLStatement)stack.top()).setEndLocation(getBeginLine(t), t.beginColumn);
                stack.pop();
             }
             else {
                ((CPPEmbeddedSQLStatement)stack.top()).addStatementText(token);
             }
          }
          lastToken = currentToken;

          stream.setStyles(t.beginColumn, t.endColumn, style);
          stream.setClasses(classes);
          return 0;
       }

        private int processIncludeToken() {
        	
            char style = 'i';

            // get the token from the next token
            Token t = getNextToken();
            String token = null;
            try {
               token = view.elementText(t.beginLine).substring(t.beginColumn - 1, t.endColumn); 
            }
            catch (Exception e) {}
            
            switch (t.kind) {
               case 0:
                  return 5;
               case 3: {
                  
                  // gather the include file name as a concatenation of the name tokens parsed so far
                  SourceFileRangeLocation location = stack.top().getEnvironment().getLocationofConcatenationTokens();
                  // At the end of line, the name tokens gathered so far form the file name, and
                  // the include node is closed.
                  String fileName = stack.top().getEnvironment().getConcatenationOfLastTokens();
                  if (stack.top() instanceof CPPIncludeStatement) {
                       ((CPPIncludeStatement)stack.top()).setFileName(fileName, location);
                  }
                  popCheck();
                  
                  endFunction = t.endLine;
                  // The include class covers every element from the directive to this end of line.
                  setFunction(classInclude);
                  function = FUNCTION_NONE;
                  return 0;
               }

               case 19:

                  style = 'e';
                  addErrorMessage(t.endLine, "endOfComment");
                  stream.setClasses(classError);
                  // The error style stops one column before the reported token end, as in the main
                  // lexer.
                  t.endColumn -= 1;
                  break;               
                  
               case 53:
                  if (stack.top() instanceof CPPIncludeStatement) {
                     CPPIncludeStatement includeStatement = (CPPIncludeStatement)stack.top();
                     includeStatement.registerNameSurroundStart(getBeginLine(t), t.beginColumn, true);
                  }                  
                  break;
               case 54:
                  if (stack.top() instanceof CPPIncludeStatement) {
                     CPPIncludeStatement includeStatement = (CPPIncludeStatement)stack.top();
                     includeStatement.registerNameSurroundEnd(getBeginLine(t), t.beginColumn);
                  }                  
                  break;
               case 172:
               case 173:

                  style = 'q';
                  stack.top().getEnvironment().addTemporaryConstant(token, getBeginLine(t), t.beginColumn, t.endColumn);
				  if (stack.top() instanceof CPPIncludeStatement) {
				   	  CPPIncludeStatement include = (CPPIncludeStatement)stack.top();            
				   	  include.registerEndClosureFound();            
				  }                  
                  break;
                  
               case 181: 
                  
                  setContCharStyle(t);
                  // A continuation keeps include handling going on the next element without
                  // styling the end of line.
                  return 0;
                  
               default:
                  
                  if (stack.top() instanceof CPPIncludeStatement) {
                      CPPIncludeStatement includeStatement = (CPPIncludeStatement)stack.top();
                      if (!(includeStatement).isNameClosureFound()) {
                    	  // only tokens before the closing of the file name belong to the name
                         stack.top().getEnvironment().addTemporaryID(token, getBeginLine(t), t.beginColumn, t.endColumn);
                      }                  
                  }              
                  break;
            }

            stream.setStyles(t.beginColumn , t.endColumn, style);
            return 0;
         }
        
        private void setContCharStyle(Token t) {
        	// sometimes a continuation character is followed by 
            // the continuation token escape character '?' at the front
        	LpexView currentView = stream.getLpexView();
        	String text = currentView.elementText(t.beginLine);
            // Example: a continuation character in column 10 with '?' in column 11 styles columns
            // 10 to 12. The length check ensures column 12 exists.
            if ((text != null) && (text.length() >= t.beginColumn + 2) && 
                  (text.charAt(t.beginColumn) == '?')) {
               stream.setStyles(t.beginColumn, t.beginColumn + 2, 't');               
           }
           else {
              stream.setStyles(t.beginColumn, t.beginColumn, 't');
           }
        }
        

      /**
       * Set a comment token.
       */
      protected void setComment(Token t) {

         long classes = classComment;
         // Only in lexical states 3 and 5 are comment elements chained with links.
         switch (getCurLexState()) {

            case 3 :
            case 5 :

               // multi-line comments get linked
               if (t.kind != 11 &&
                   t.kind != 15) {

                  classes |= classForwardLink;
               }

               // comments holds the classes of the previous comment token. A backward link follows
               // only when that token was forward-linked.
               if ((comments & classForwardLink) != 0) {
                  classes |= classBackwardLink;
               }
               break;

            default :
               break;
         }

         comments = classes;
         // An empty comment token gets no style and is not checked.
         if (t.endColumn >= t.beginColumn) {
            stream.setStyles(t.beginColumn, t.endColumn, 'c');
            String commentLine = view.elementText(t.beginLine);
            // Comment rules receive the whole element text, with the location of the comment token
            // only.
            checkFullLineCommentRules(new String[]{commentLine}, new SourceFileRangeLocation(getBeginLine(t), t.beginColumn, getEndLine(t), t.endColumn));
         }
         stream.setClasses(classes);
      }
   }
   
   /**
    * This method will check the given text with all of the comment rules
    * @param commentText - the comment text to check
    * @param location - the location of the comment text in the file
    */
   private void checkFullLineCommentRules(String[] commentText, SourceFileRangeLocation location) {
      if ((commentText != null) && (commentRules != null) && (commentRules.length > 0)) {         
          for (int i = 0; i < commentRules.length; i++) {
             try {
                Vector<IAnnotationResult> results = commentRules[i].parseBlockComment(commentText, location, filePath);
                if ((results != null) && (results.size() > 0)) {
                   // The annotations gathered here are what populateLineToAnnotationsHash reads
                   // before each pass.
                   annotationsInFile.addAll(results);
                }
             }
             catch (Exception e) {
                e.printStackTrace();
                
                if ((commentRules[i] != null) && (commentRules[i].getClass() != null)) {
                   SourceScanEnginePlugin.writeTrace(getClass().getName(),
                                                 "Error checking rule: " + commentRules[i].getClass().getName(), 
                                                 20); 
                }                
             }
          }
      }
   }

   /**
    * Adds a single marker information to the vector of 'flagged markers' 
    * @param result
    */
   private void addResult(MarkerInformation result) {
      // A null result, or one rejected by the filter, is dropped. With no filter every result is
      // kept.
      if ((result != null) && ((resultFilter == null) || (resultFilter.includeResult(result)))) {
         int oldSize = results.length;
         // The array grows by one per result. Example: three results give lengths 1, 2 and 3.
         MarkerInformation[] updatedResults = new MarkerInformation[oldSize + 1];
         for (int i = 0; i < oldSize; i++) {
            updatedResults[i] = results[i];
         }
         updatedResults[oldSize] = result;
         results = updatedResults;         
      }
   }
   

   /**
    * adds the given result to the 'flagged markers' vector and the 'errors' hash
    * @param ruleResult - the result to add to the collected results for this file
    * @param ruleID - the ID of the rule that flagged the scanResult
    */
   private void addResults(RuleScanResult ruleResult, String ruleID) {
      if ((ruleID != null) && (ruleResult != null)) {
         // add the results to the collection
         MarkerInformation[] results = ruleResult.getFlaggedMarkers();
         if ((results != null) && (results.length > 0)) {
            for (int i = 0; i < results.length; i++) {
               addResult(results[i]);
            }            
         }
         // add the errors to a hash
         String[] errors = ruleResult.getErrors();
         if (errors != null) {
            HashSet<String> hashErrors = errorsByRule.get(ruleID);
            if (hashErrors == null) {
               hashErrors = new HashSet<String>();
            }
            for (int i = 0; i < errors.length; i++) {
               if (errors[i] != null) {
                  hashErrors.add(errors[i]);
               }
            }            
            // The errors are added to any set stored earlier for the same ID, so the errors of
            // every call of a rule are kept.
            errorsByRule.put(ruleID, hashErrors);
         }
      }
   }
   

   /**
    * After a scan is completed, the information can be retrieved and returned
    * from this method.   Each source scan marker should specify what rule flagged
    * the error, the file in which the error located, and the location in the file
    * of where the error is located
    * @return The set of errors and their location and their file and their rule ID in a Source Scan Marker
    */
   public MarkerInformation[] getScanResults() {
      // The array returned holds markers from every pass and every rule. Nothing in this class
      // clears it.
      return results;
   }
   
   /**
    * If this parser found any annotations in the scanned file, then these annotations
    * should be returned in the set of deciphered annotations, along with instructions on 
    * rule IDs that should not run on the nodes in the range of the annotation
    */
   public Vector<IAnnotationResult> getDecipheredAnnotations() {
      return annotationsInFile;
   }
   
   /**
    * Returns the errors that were generated by the last file scan of each rule
    * @return The errors generated by each rule, mapped by rule ID
    */
   public HashMap<String, HashSet<String>> getErrorsByRule() {
      return errorsByRule;
   }

   // Utility methods around the stack
   
   /**
    * If the top of the stack is a parenthesized section AND it is a cast,
    * then clear the cast flag and remove it
    */
   private void removeCandidateCast() {
      if (stack.top() instanceof CPPParenthesisedSection) {
         CPPParenthesisedSection potentialCast = ((CPPParenthesisedSection)stack.top());
         if (potentialCast.isCast()) {
            // the parentheses section is a type cast and should not be parsed for types
            potentialCast.clearCastFlag();
            // The flag is cleared before popping, so the section is stored as ordinary
            // parentheses.
            popCheck();
         }
      }
   }

   
   /**
    * If the top of the stack is a parenthesized section AND it is a cast,
    * then remove it
    */
   private void removeActualCast() {
      if (stack.top() instanceof CPPParenthesisedSection) {
           CPPParenthesisedSection potentialCast = ((CPPParenthesisedSection)stack.top());
         if (potentialCast.isCast()) {
            // Unlike removeCandidateCast, this keeps the cast flag. popCheck calls it after each
            // pop, so a chain of casts left on top is popped one after another.
            popCheck();
         }
      }      
   }
   
   /**
    * A binary operator was encountered.  Take the following steps,
    * 1. Make sure the left side of the equation gets popped to the user defined
    *    types if it needs to be
    * 2. The left hand side node gets removed from the parse tree
    * 3. The binary operator node gets pushed on the stack
    * 4. The left hand side node gets pushed on the stack so that nodes
    *    which follow the left hand side get added to it
    * @param operator
    */
   private void handleBinaryOperator(CPPASTInformationNode operator) {
      
      // make sure to get everything onto the stack before moving forward here
      handleTempTokensFinish(false);
      removeCandidateCast();

      // The left operand is the node popped last. Only when there is none is the nearest non-empty
      // node popped for it.
      CPPASTInformationNode lastElement = stack.getLastPopped();
      if (lastElement == null) {
         lastElement = popRecurseCheck();
      }
      if (lastElement != null) {
         
         // For a bit-field, the declaration's type is pushed under the operator instead of moving
         // the declaration itself.
         if ((lastElement instanceof CPPBitVariableDeclaration) && (operator instanceof CPPBitVariableDeclaration)) {
            stack.push(operator);
            stack.push(((CPPBitVariableDeclaration)lastElement).getVariableDeclaration().getType());
            popCheck();
         }
         else {
            // The operand is detached from its parent and pushed again above the operator. After
            // popCheck, the operator stays on top to collect the right-hand side.
            lastElement.getParent().removeChild(lastElement);
            stack.push(operator);
            stack.push(lastElement);
            popCheck();
         }
      }
      else {
         SourceScanEnginePlugin.writeTrace(getClass().getName(), 
                                           "Operator found but no left hand side of the equation was found.  Ignoring.", 275,
                                           Thread.currentThread());
      }
   }

   /**
    * Gathers the temporary tokens of the top of the stack.   At this point the following cases
    * are handled,
    * 1. If the data gathered has a type, it gets stored as the last declared type
    * 2. If unnamed types are assumed and the top of the stack is a complex type, the
    *    complex type takes on the name and information of the gathered type
    * 3. If the data gathered forms a declaration, reference or constant, it gets
    *    pushed and popped from the stack
    * 4. Otherwise a gathered type gets pushed and popped from the stack
    * @param assumeUnamedTypes  If true, any floating unnamed type, such as struct, union,
    *                            class, namespace, enum, will have the contents and 
    *                            qualifiers swallowed by the named type
    */
   private void handleTempTokensFinish(boolean assumeUnamedTypes) {

      // incorporate all user defined data into the current type
      CPPTypeNode typeInfo = stack.top().getEnvironment().getType(assumeUnamedTypes);
      // A gathered type becomes the last declared type; otherwise the previous one is refreshed.
      if (typeInfo != null) {
         stack.top().getEnvironment().setLastTypeDeclared(typeInfo);
      }
      else {
         stack.top().getEnvironment().updateLastDeclaredType();
      }
      
            
      // Only when unnamed types are assumed does a struct, class or union on top take over the
      // gathered name, location, array and pointer data.
      if ((typeInfo != null) && (assumeUnamedTypes) && (stack.top() instanceof CPPComplexTypeNode)) {
         // if we need to assume this declaration has a type, tell the node which needs
         // to take on type info here
         CPPComplexTypeNode topNode = (CPPComplexTypeNode)stack.top();

         topNode.setName(typeInfo.getName());
         topNode.setLocation(typeInfo.getLocation());
         topNode.setArray(typeInfo.isArray());
         topNode.setPointer(typeInfo.getPointer());
         
         // With nothing left pending, the complex type is closed right away, and no declaration is
         // built from the tokens.
         if ((topNode.getEnvironment() != null) && (topNode.getEnvironment().getTempTokenCount() == 0)) {
        	 popUnnamedType();
        	 return;
         }
      }      
      VariableInformation info = stack.top().getEnvironment().getLastDeclarationReferenceConstant();
      if (info != null) {
         stack.push(info);
         CPPASTInformationNode popped = popCheck();
         // While popCheck pops nothing, popping continues. Once a node pops, the new top takes
         // over its last declared type.
         while (popped == null) {
            popped = popCheck();
            if (popped != null) {
               stack.top().getEnvironment().setLastTypeDeclared(popped.getEnvironment().getLastTypeDeclared());  
            }
         }
      }
      else if (typeInfo != null) {
         stack.push(typeInfo);
         popUnnamedType();
      }
      else if ((stack.getLastPopped() instanceof CPPParenthesisedSection) && 
               (stack.top() instanceof CPPUnTypedNameNode) && ((CPPUnTypedNameNode)stack.top()).isFunctionCall()) {
         popCheck();  // pop the function call node once its parameters have been read
      }
   }

   /**
    * This method should be called when an opening brace or parenthesis is found in the
    * code.  It flushes out any pending types that may have been declared.
    * @param allowUnamedTypes - an unnamed type should be appended to any one continuous named type
    */
   private void handleTempTokensStart(boolean allowUnamedTypes) {
      CPPTypeNode typeInfo = stack.top().getEnvironment().getType(allowUnamedTypes);
      if (typeInfo != null) {
         stack.top().getEnvironment().setLastTypeDeclared(typeInfo);
      }
      // Unlike handleTempTokensFinish, nothing is popped here. The pushed node stays open under
      // the bracket node pushed next.
      VariableInformation info = stack.top().getEnvironment().getLastDeclarationReferenceConstant();
      if (info != null) {
         stack.push(info);
      }
      else if (typeInfo != null) {
         stack.push(typeInfo);
      }
      else {
    	  // With no declaration or type pending, a lone pointer marker is pushed.
    	  CPPASTInformationNode pointerNode = stack.top().getEnvironment().getPointer();
    	  if (pointerNode != null) {
    	     stack.push(pointerNode);   
    	  }
      }
   }


   /**
    * Pops a type off the stack if it is on top of the stack.
    * Then it sets the last declared type to the type it found.
    * @return The type that was popped off the stack or null
    *         if no type was popped
    */
   private CPPASTInformationNode popType() {
      CPPASTInformationNode typePopped = null;
      if (stack.top() instanceof CPPTypeNode) {
         CPPTypeNode lastType = (CPPTypeNode)stack.top();
         // A decimal type is taken off with removeTop rather than pop. Either way, the new top
         // records it as the last declared type.
         if (lastType instanceof CPPDecimalTypeNode) {
             stack.removeTop();
             typePopped = lastType;
         }
         else {
             typePopped = stack.pop();
         }
         stack.top().getEnvironment().setLastTypeDeclared(lastType);
      }
      return typePopped;
   }
   
   /**
    * This method will pop a type off the top of the stack and
    * store it as the last declared type
    * @return the CPPTypeNode that was popped, or null
    */
   private CPPASTInformationNode popUnnamedType() {
         CPPASTInformationNode typePopped = null;
         if (stack.top() instanceof CPPTypeNode) {
            CPPTypeNode lastType = (CPPTypeNode)stack.top();
            typePopped = stack.pop();
            stack.top().getEnvironment().setLastTypeDeclared(lastType);
         }
         return typePopped;
   }
   
   /**
    * Recursively checks for the topmost removable node, removing all nodes along the top 
    * that are empty until eventually a non-empty node is removed from the stack and 
    * it's object is returned from this method
    */
   private CPPASTInformationNode popRecurseCheck() {
      CPPASTInformationNode ret = null;
      ret = popCheck();
      // Empty pops repeat until a node is returned or the stack cannot be popped further. The
      // result is null only in the second case.
      while ((ret == null) && stack.isPopValid()) {
         ret = popRecurseCheck();
      }
      return ret;
   }
   
   /**
    * Pops off the top node from the stack; types are popped as types
    * @return null - if the top element is not popped off the stack or the top element that was popped
    * from the stack
    */
   private CPPASTInformationNode popCheck() {
      CPPASTInformationNode popped = null;
      if (stack.top() instanceof CPPTypeNode) {
         popped = popType();
      }
      else {
         // Types go through popType so the new top records them as its last declared type.
         popped = stack.pop();
         if (popped != null) {
            removeActualCast(); // when nodes are popped, then if there was a cast it no longer will
                                // qualify as a cast
         }
      }
      return popped;
   }
   
   
   /**
    * Checks the given node against all of the active rules which
    * apply to the kind of node: variable declarations, function signatures,
    * variable references, include statements, function calls and
    * general AST rules.
    * @param lastParsedNode
    */
   private void checkRules(CPPASTInformationNode lastParsedNode) {
      if (lastParsedNode != null) {
         if (lastParsedNode instanceof CPPNamedTypeNode) {
            CPPNamedTypeNode node = (CPPNamedTypeNode)lastParsedNode;
            // A node is checked either as a variable declaration or as a function signature or
            // declaration, never as both.
            if (node.isVariableDeclaration()) {
               for (int i = 0; (rules != null) && (i < rules.length); i++) {
                  try {
                     // check if the rule is active for this node
                     if (isRuleActive[i] && (rules[i] instanceof ICPPParserVariableDeclarationRule)) {
                        ICPPParserVariableDeclarationRule variableRule = (ICPPParserVariableDeclarationRule)rules[i];
                        // The type is parented before the rule runs, so rules can walk up from the
                        // type.
                        if ((node.getParent() != null) && (node.getType() != null) && 
                    	    (node.getType().getParent() == null)) {
                    	//  Type for the variable has no parent.
                    	//  Explicitly setting the parent of variable as parent to its type.
                        	node.getType().setNodeParent(node.getParent());
                        }
                        RuleScanResult result = variableRule.checkVariableDeclaration(node.name, node.getType(), node);
                        if (result != null) {
                           addResults(result, variableRule.getID());
                        }
                     }
                  }
                  catch (Exception e) {
                     e.printStackTrace();
                     if (rules[i] != null) {
                        failedRules.add(rules[i].getID());
                        SourceScanEnginePlugin.writeTrace(getClass().getName(),
                                                      "Error checking rule: " + rules[i].getID(), 
                                                      20); 
                     }
                  }
               }
            }
            else if (node.isFunctionSignature() || node.isFunctionDeclaration()) {
               for (int i = 0; (rules != null) && (i < rules.length); i++) {
                  try {
                     // check if the rule is active for this node
                     if (isRuleActive[i] && (rules[i] instanceof ICPPParserFunctionSignatureRule)) {
                        ICPPParserFunctionSignatureRule variableRule = (ICPPParserFunctionSignatureRule)rules[i];
                        RuleScanResult result = variableRule.checkFunctionSignature(node.name, node.getType(), node.getLocation());
                        if (result != null) {
                           addResults(result, variableRule.getID());
                        }
                     }
                  }
                  catch (Exception e) {
                     e.printStackTrace();
                     if (rules[i] != null) {
                        failedRules.add(rules[i].getID());
                        SourceScanEnginePlugin.writeTrace(getClass().getName(),
                                                      "Error checking rule: " + rules[i].getID(), 
                                                      20); 
                     }
                  }
               }
            }
         }
         
         if (lastParsedNode instanceof CPPUnTypedNameNode) {
            CPPUnTypedNameNode node = (CPPUnTypedNameNode)lastParsedNode;
            if (node.isVariableReference()) {
               for (int i = 0; (rules != null) && (i < rules.length); i++) {
                  try {
                        // check if the rule is active for this node
                     if (isRuleActive[i] && (rules[i] instanceof ICPPVariableReferenceRule)) {
                        ICPPVariableReferenceRule variableRule = (ICPPVariableReferenceRule)rules[i];
                        RuleScanResult result = variableRule.checkVariableReference(node);
                        if (result != null) {
                           addResults(result, variableRule.getID());
                        }
                     }
                  }
                  catch (Exception e) {
                     e.printStackTrace();
                     if (rules[i] != null) {
                        failedRules.add(rules[i].getID());
                        SourceScanEnginePlugin.writeTrace(getClass().getName(),
                                                      "Error checking rule: " + rules[i].getID(), 
                                                      20); 
                     }
                  }
               }
            }
         }
         
         if (lastParsedNode instanceof CPPIncludeStatement) {
            CPPIncludeStatement includeNode = (CPPIncludeStatement)lastParsedNode;
            String name = includeNode.getUnquotedFileName();
            if (name != null) {
               for (int i = 0; (rules != null) && (i < rules.length); i++) {
                  try {
                     // check if the rule is active for this node
                     if (isRuleActive[i] && (rules[i] instanceof ICPPParserIncludeStatementRule)) {
                        ICPPParserIncludeStatementRule includeRule = (ICPPParserIncludeStatementRule)rules[i];
                        RuleScanResult result = includeRule.checkIncludeStatement(name, includeNode);
                        if (result != null) {
                           addResults(result, includeRule.getID());
                        }
                     }
                  }
                  catch (Exception e) {
                     e.printStackTrace();
                     if (rules[i] != null) {
                        failedRules.add(rules[i].getID());
                        SourceScanEnginePlugin.writeTrace(getClass().getName(),
                                                      "Error checking rule: " + rules[i].getID(), 
                                                      20); 
                     }
                  }
               }
            }
         }        
         
         if (lastParsedNode instanceof CPPUnTypedNameNode) {
            CPPUnTypedNameNode functionCallNode = (CPPUnTypedNameNode)lastParsedNode;
            if (functionCallNode.isFunctionCall()) {
               String name = functionCallNode.name;
               for (int i = 0; (rules != null) && (i < rules.length); i++) {
                  try {
                     // check if the rule is active for this node
                     if (isRuleActive[i] && (rules[i] instanceof ICPPParserFunctionCallRule)) {
                        ICPPParserFunctionCallRule functionCallRule = (ICPPParserFunctionCallRule)rules[i];
                        RuleScanResult result = functionCallRule.checkFunctionCall(name, functionCallNode);
                        if (result != null) {
                           addResults(result, functionCallRule.getID());
                        }
                     }
                  }
                  catch (Exception e) {
                     e.printStackTrace();
                     if (rules[i] != null) {
                        failedRules.add(rules[i].getID());
                        SourceScanEnginePlugin.writeTrace(getClass().getName(),
                                                      "Error checking rule: " + rules[i].getID(), 
                                                      20); 
                     }
                  }
               }
            }
         }
         
         // all general rules will be checked here
         for (int i = 0; (rules != null) && (i < rules.length); i++) {
            try {
               // check if the rule is active for this node
               if (isRuleActive[i] && (rules[i] instanceof ICPPParserASTGeneralRule)) {
                  ICPPParserASTGeneralRule rule = (ICPPParserASTGeneralRule)rules[i];
                  // A variable's type without a parent is given the variable's parent before the
                  // rule sees it, as in the declaration checks.
                  if ((lastParsedNode instanceof VariableInformation) && (lastParsedNode.getParent() != null) && 
                		  (((VariableInformation)lastParsedNode).getType() != null) && 
                		  (((VariableInformation)lastParsedNode).getType().getParent() == null)) {
                	  	//Type for the variable has no parent.
                	  	//explicitly setting the parent of variable as parent to its type.
                    	((VariableInformation)lastParsedNode).getType().setNodeParent(lastParsedNode.getParent());
                	}
                  RuleScanResult results = rule.checkNode(lastParsedNode);
                  if (results != null) {
                     addResults(results, rule.getID());
                  }
               }
               else if (isRuleActive[i] && (rules[i] instanceof ICPPASTandTextGeneralRule)) {
                  // A rule implementing both general interfaces only gets the first checkNode
                  // call.
                  ICPPASTandTextGeneralRule rule = (ICPPASTandTextGeneralRule)rules[i];
                  RuleScanResult results = rule.checkNode(lastParsedNode, view);
                  if (results != null) {
                     addResults(results, rule.getID());
                  }
               }               
            }
            catch (Exception e) {
               e.printStackTrace();
               if (rules[i] != null) {
                  failedRules.add(rules[i].getID());
                  SourceScanEnginePlugin.writeTrace(getClass().getName(),
                                                "Error checking rule: " + rules[i].getID(), 
                                                20); 
               }
            }
         }
      }
   }
   
   /**
    * All rules that want to run on the entire contents of the file, one
    * line at a time are executed here
    *
    * @param parentFile  The parent file of all of the text being scanned (it's the
    *                    root node of the tree containing all other nodes)
    */
   private void checkTextRules(CPPFileNode parentFile) {

      Vector textRules = new Vector();

      // Reset isRuleActive so the state of the last node visited does not select the text rules.
      initializeActiveRules(null);
      for (int i = 0; (rules != null) && (i < rules.length); i++) {
         if (isRuleActive[i] && (rules[i] instanceof ICPPParserTextGeneralRule)) {
            textRules.addElement(rules[i]);
         }
      }

      int numTextRules = textRules.size();

      if (numTextRules > 0) {
         int numLines = view.queryInt("lines");

         for (int i = 1; i <= numLines; i++)
         {
            String nextLineText = view.lineFullText(i);

            // Lines are 1-based. A line beyond the recorded codeLines counts as containing no
            // code.
            boolean containsCode = ((i <= codeLines.length) ? codeLines[i-1] : false);

            for (int k = 0; k < numTextRules; k++)
            {
               try {
                  ICPPParserTextGeneralRule textRule = (ICPPParserTextGeneralRule)textRules.elementAt(k);
                  RuleScanResult results = textRule.checkLine(nextLineText, i, containsCode, parentFile);
                  if (results != null) {
                     addResults(results, textRule.getID());
                  }
               }
               catch (Exception e) {
                  e.printStackTrace();
                  if (textRules.elementAt(k) != null) {
                     failedRules.add(((ICPPParserTextGeneralRule)textRules.elementAt(k)).getID());
                     SourceScanEnginePlugin.writeTrace(getClass().getName(),
                                                   "Error checking rule: " + ((ICPPParserTextGeneralRule)textRules.elementAt(k)).getID(), 
                                                   20); 
                  }
               }
            }
         }
      }
   }
   
   /**
    * Based on the function state and the node structure, decides whether unnamed
    * types should be assumed or not
    */
   private boolean assumeUnamedTypes() {
      boolean assumeUnnamedTypes = false;
      // Unnamed types are assumed in a parameter list only when the section may be a cast, or when
      // it is neither a call nor a cast and no type has been read. They are also assumed after a
      // decimal type with nothing pending.
      if (function == FUNCTION_PARMS) {
          if (inPotentialCast()) {
              assumeUnnamedTypes = true;
           }
          else if (!inProbableFunctionCall() && !isTopProbableCast() && !typeAlreadyRead()) {
              assumeUnnamedTypes = true;
          }
          else if (!inProbableFunctionCall() && !isTopProbableCast()) {
              int tempTokens = stack.top().getEnvironment().getTempTokenCount();
              CPPTypeNode type = stack.top().getEnvironment().getLastTypeDeclared();
              if ((tempTokens == 0) && (type != null) && (type instanceof CPPDecimalTypeNode)) {
                  assumeUnnamedTypes = true;
              }
          }          
      }
      else if ((function == FUNCTION_PARENSID) && (inPotentialCast())) {
          assumeUnnamedTypes = true;
      }
      else if ((function == FUNCTION_NONE) && !isTopProbableCast()) {
          // Outside function recognition, only a decimal type with nothing pending makes unnamed
          // types assumed.
          int tempTokens = stack.top().getEnvironment().getTempTokenCount();
          CPPTypeNode type = stack.top().getEnvironment().getLastTypeDeclared();
          if ((tempTokens == 0) && (type != null) && (type instanceof CPPDecimalTypeNode)) {
              assumeUnnamedTypes = true;
          }
      }
      return assumeUnnamedTypes;
   }

   private boolean typeAlreadyRead() {
      boolean typeDeclared = false;
      if (stack.top().getEnvironment().getLastTypeDeclared() != null) {
         typeDeclared = true;
      }
      return typeDeclared;
   }
   
   private boolean inProbableFunctionCall() {
      boolean inFunctionCall = false;
      CPPASTInformationNode[] topToBottomList = stack.getTopDownStackList();
      // Every adjacent pair from top to bottom is tested. One matching pair anywhere in the stack
      // is enough.
      for (int i = 0; (i + 1) < topToBottomList.length; i++) {
         CPPASTInformationNode parameterList = topToBottomList[i];
         CPPASTInformationNode functionCallNode = topToBottomList[i+1];
         if (isProbableFunctionCall(parameterList, functionCallNode)) {
             inFunctionCall = true;
         }
      }
      return inFunctionCall;
   }
   
   private boolean isProbableFunctionCall(CPPASTInformationNode top, CPPASTInformationNode beforeTop) {
      boolean isFunctionCall = false;
      if ((top != null) && (top instanceof CPPParenthesisedSection)) {
         CPPASTInformationNode functionCallNode = beforeTop;
         if (functionCallNode instanceof VariableInformation) {
             VariableInformation functionCall = (VariableInformation)functionCallNode;
             // a name was read earlier
             if (functionCall.name != null) {
                 // variable information with no type but a name was read earlier => probable function call
                 if ((functionCall.getType() == null) || 
                     ((functionCall.getType() != null) && (functionCall.getType().getName() != null) && (functionCall.getType().getName().length() == 0))) {
                     // A name without a type, or with a type whose name is empty, directly below a
                     // parenthesised section is taken as a probable function call.
                     isFunctionCall = true;
                 }
             }
         }                     
      }
      return isFunctionCall;
   }
   
   /**
    * Indicates whether the very top element on the stack is a parenthesized section
    * which is considered a cast
    */
   private boolean isTopProbableCast() {
       boolean topIsCast = false;
       CPPASTInformationNode top = stack.top();
       if (top instanceof CPPParenthesisedSection) {
           CPPParenthesisedSection possibleCast = (CPPParenthesisedSection)top;
           if (possibleCast.isCast()) {
               topIsCast = true;
           }
       }
       return topIsCast;
   }
   
   private boolean inPotentialCast() {
       boolean inPotentialCast = false;
       CPPASTInformationNode top = stack.top();
       if (top instanceof CPPParenthesisedSection) {
           CPPParenthesisedSection possibleCast = (CPPParenthesisedSection)top;
           if (possibleCast.priliminaryCastCheck(stack.beforeTop())) {
               inPotentialCast = true;
           }
       }
       return inPotentialCast;
   }
   
   /**
    * Determines the view line associated with the Lpex token 
    * when offset is applied.
    * @param token
    * @return Line number of token occurrence.
    */
   private int getBeginLine(Token token) {
	   int adjustedLine = 0;
	   if (token != null && view != null) {
		   // Token lines are element numbers, and elements include shown message elements. This
		   // converts to view lines and gives 0 for a null token.
		   adjustedLine = view.lineOfElement(token.beginLine);	   
	   }
	   return adjustedLine;
   }
   
   /**
    * Determines the view line associated with the end of the Lpex token 
    * when offset is applied.
    * @param token
    * @return end line number of token occurrence.
    */
   private int getEndLine(Token token) {
	   int adjustedLine = 0;
	   if (token != null && view != null) {
		   adjustedLine = view.lineOfElement(token.endLine);	   
	   }
	   return adjustedLine;
   }
   
   /**
    * Performance testing method to determine how much time transpired
    * since the last time the clock was reset
    * @return The seconds passed
    */
   protected static int getTimeDifference() {
      long timeNow = System.currentTimeMillis();      
      // lastTimeStamp is static, so the clock is shared by all parser instances.
      int secondsPast = getTimeDifference(lastTimeStamp);
      lastTimeStamp = timeNow;
      return secondsPast;
   }   
   
   public static int getTimeDifference(long beforeTime) {
      long timeNow = System.currentTimeMillis();
      long difference = (timeNow - beforeTime);
      int secondsPast = 0;
      if (difference != 0) {
          // Whole seconds, truncated. For example, 1999 ms gives 1 and 999 ms gives 0.
          secondsPast = (int)(difference / 1000);          
      }
      return secondsPast;
   }

   /**
    * Records the beginning and ending line on which the current token is located
    *
    * @param beginLine  The beginning line for the current token
    * @param endLine  The ending line for the current token
    */
   private void addCodeLines(int beginLine, int endLine) {
           for (int i = beginLine; i <= endLine; i++)
           {
              // ignore lines beyond the recorded lines
              if (i <= codeLines.length) {
                 // Lines beyond the size fixed in parseAll are ignored.
                 codeLines[i-1] = true;
              }
           }
   }
   
   /**
    * If the current file appears to have sequence numbers, set the
    * sequence number columns of the view, and
    * then apply all of the sequence number rules to the file
    * @return An object describing the range of text which was determined to be a sequence number
    */
   private SequenceNumberInformation handleSequenceNumbers() {
      // get the first 10 lines of the file to see if they have any sequence numbers
      String[] firstLines = new String[10];
      // Only the first ten elements are sampled. A shorter file leaves the remaining entries null.
      for (int i = 1; (i <= 10) && (i <= view.elements()); i++) {
         String nextLine = view.elementFullText(i);
         firstLines[i-1] = nextLine;
      }
      SequenceNumberInformation sequenceInfo = SequenceNumberInformation.checkSequenceNumbers(firstLines);
      if (sequenceInfo.hasSequenceNumbers()) {
         // The length is inclusive of both ends. For example, start 1 and end 6 give "set
         // sequenceNumbers 1 6".
         int length = sequenceInfo.getSequenceEndColumn() - sequenceInfo.getSequenceStartColumn() + 1;
         view.doCommand("set sequenceNumbers " + sequenceInfo.getSequenceStartColumn() + " " + length);
         // we found sequence numbers, get all of the sequence number checking rules and run them against the file
         ICPPParserSequenceNumberCheckingRule[] sequenceRule = getSequenceNumberRule();
         // Sequence rules run once per call, before any pass. A failure is recorded in
         // failedRules, and the other sequence rules still run.
         if ((sequenceRule != null) && (sequenceRule.length > 0)) {
            for (int i = 0; i < sequenceRule.length; i++) {
               try {
                  RuleScanResult result = sequenceRule[i].checkSequencedFile(filePath);
                  if (result != null) {
                     addResults(result, sequenceRule[i].getID());
                  }
               }
               catch (Exception e) {
                  e.printStackTrace();
                  if (sequenceRule[i] != null) {
                     failedRules.add(sequenceRule[i].getID());
                     SourceScanEnginePlugin.writeTrace(getClass().getName(),
                                                   "Error checking rule: " + sequenceRule[i].getID(), 
                                                   20); 
                  }
               }
            }      
         }
      }     

      return sequenceInfo;
   }
   
   /**
    * If any rules which check the sequencing of the current file exist, this method
    * returns the set of rules (or null if no such rules exist)
    *
    * @return All rules which check the sequence numbers of the current file, or null
    *         if no such rules exist
    */
   private ICPPParserSequenceNumberCheckingRule[] getSequenceNumberRule() {
      ICPPParserSequenceNumberCheckingRule[] sequenceRules = null;
      Vector sequenceRulesTemp = new Vector();
      for (int i = 0; (rules != null) && (i < rules.length); i++) {
         if ((rules[i] != null) && (rules[i] instanceof ICPPParserSequenceNumberCheckingRule)) {
            sequenceRulesTemp.addElement(rules[i]);
         }
      }
      // The result is null when no rule checks sequence numbers, never an empty array.
      if (!sequenceRulesTemp.isEmpty()) {
         sequenceRules = new ICPPParserSequenceNumberCheckingRule[sequenceRulesTemp.size()];
         sequenceRules = (ICPPParserSequenceNumberCheckingRule[])sequenceRulesTemp.toArray(sequenceRules);
      }
      return sequenceRules;
   }
   
	@Override
	public void terminateParser() {
		// The view is disposed before the superclass terminates the parser.
		view.dispose();
		super.terminateParser();
	}     

}
