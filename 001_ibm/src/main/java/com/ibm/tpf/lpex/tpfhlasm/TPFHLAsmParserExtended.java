/*
 * Extends the TPF HLASM parser for an LPEX view with shared macro-file instruction lists, custom
 * instruction colors, keyword nesting matching, Eclipse syntax-error and task markers, and styling
 * of embedded EXEC SQL and EXEC CICS statements. Full and single-element parses go through
 * parseAll and parseElement. These refresh the line-limit and preference flags, delegate to the
 * superclass, and route lines of an EXEC statement (or every line in a SQL or CICS template
 * context) through the secondary-language lexer in parseLine. Marker work runs in background jobs
 * that use the file's scheduling rule once a file is known; errors and tasks found before
 * setEditor supplies that file are buffered and replayed there. parseAll does nothing until
 * setTPFMacrosFile has marked the macros initialized.
 */
package com.ibm.tpf.lpex.tpfhlasm;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.cics.CicsLexer;
import com.ibm.lpex.cics.CicsLexerClasses;
import com.ibm.lpex.cics.CicsLexerStyles;
import com.ibm.lpex.core.LpexCharStream;
import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexNls;
import com.ibm.lpex.core.LpexPaletteAttributes;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexSubparser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.InstrColorAssoc;
import com.ibm.lpex.hlasm.MacroParseException;
import com.ibm.lpex.hlasm.OrderedInstructionList;
import com.ibm.lpex.hlasm.StringNode;
import com.ibm.lpex.hlasm.macroFiles.MacroFilesMaps;
import com.ibm.lpex.hlasm.model.HLAsmModel;
import com.ibm.lpex.hlasm.model.IHLAsmItem;
import com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.UnknownInstructionError;
import com.ibm.lpex.sql.SqlLexer;
import com.ibm.lpex.sql.SqlLexerClasses;
import com.ibm.lpex.sql.SqlLexerStyles;
import com.ibm.lpex.tpfhlasm.TPFHLAsmParser;
import com.ibm.tpf.lpex.cics.CicsUtils;
import com.ibm.tpf.lpex.cics.ICICSParser;
import com.ibm.tpf.lpex.cics.ICicsLexer;
import com.ibm.tpf.lpex.common.ILSHHelpFileManager;
import com.ibm.tpf.lpex.editor.IPopUpMenuActionContributor;
import com.ibm.tpf.lpex.editor.IssueLPEXCommandAction;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.editor.actions.IPropertiesParser;
import com.ibm.tpf.lpex.editor.nesting.INestingParser;
import com.ibm.tpf.lpex.editor.nesting.NestingFieldEditor;
import com.ibm.tpf.lpex.editor.nesting.ShowNestingAction;
import com.ibm.tpf.lpex.editor.preferences.HlasmSyntaxPreferencePage;
import com.ibm.tpf.lpex.editor.preferences.HlasmTodoTaskPreferencePage;
import com.ibm.tpf.lpex.outline.hlasm.HLAsmOutlinePage;
import com.ibm.tpf.lpex.templates.AddAsNewTemplateAction;
import com.ibm.tpf.lpex.templates.IMultipleTemplateContextParser;
import com.ibm.tpf.lpex.tpfcpp.TPFParserResources;
import com.ibm.tpf.lpex.tpfhlasm.actions.HlasmOpenAction;
import com.ibm.tpf.util.ExtendedString;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.MarkerUtilities;
import org.eclipse.ui.texteditor.ResourceMarkerAnnotationModel;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * TPFHLAsmParserExtended handles macro files, custom instruction colors, syntax
 * error markers, task tags, nesting, popup menus, and embedded SQL and CICS
 * statements.
 * 
 */
public class TPFHLAsmParserExtended extends TPFHLAsmParser implements IPopUpMenuActionContributor, INestingParser, IPropertyChangeListener, IPropertiesParser, 
IMultipleTemplateContextParser, ICICSParser {
	
	// messages for the user macro F1 help file commands
	public static final String S_TPF_USER_MACRO_HELP_FILE_PREFIX = 
	        TPFParserResources.getMessage("TPFHLAsmParser.queryTPFUserMacHelpFilePrefix"); 
	/**
	 * Shown in the message line by the reloadUserHelpFile command after the help manager for the
	 * current help-file names has been cleared.
	 */
	public static final String S_RELOAD_USER_MACRO_F1_HELP_FILE = 
	        TPFParserResources.getMessage("TPFHLAsmParser.reloadUserMacroF1HelpFileSuccess"); 
	    
    // names of the pop-up menu actions
    private static final String  S_RELOAD_TPF_MACROS_FILE_ACTION_NAME =
        TPFHLAsmParserResources.getMessage("ReloadTPFMacrosFileAction.name"); 

    /**
     * Labels for the pop-up actions built in addPopUpMenuActions; each label is paired there with
     * the LPEX command of matching name that the action issues.
     */
    private static final String S_RELOAD_USER_MACROS_FILE_ACTION_NAME =
        TPFHLAsmParserResources.getMessage("ReloadUserMacrosFileAction.name"); 

    private static final String S_RELOAD_F1_HELP_FILES_ACTION_NAME =
        TPFHLAsmParserResources.getMessage("ReloadF1HelpFilesAction.name"); 

    /**
     * Each entry lists, separated by '/', the keywords of one nesting construct; getNestingGroup
     * returns the entry's index, and the entry's full text also forms the color preference keys,
     * e.g. "TPFHLAsmParserExtended.DO/ENDDO.VALID". The array is static, so a replacement from
     * getNestingGroups affects every parser instance.
     */
    private static String[] NESTING_GROUPS = { "CASE/ENDC",
                                               "DO/ENDDO",
                                               "IF/ELSE/ENDIF",
                                               "SCASE/ENDSC",
                                               "SELECT/WHEN/OTHERW/ENDSEL",
                                               "#CAST/#CASE/#ECAS",
                                               "#DO/#EDO",
                                               "#IF/#ELIF/#ELSE/#IF",
                                               "#SUBR/#ESUBR" };
    
    /**
     * When an SPM extension is present, its groups overwrite the static array for the whole class
     * rather than only being returned; without one, the built-in groups come back unchanged.
     */
    public static String[] getNestingGroups() {
        IHLAsmSPMExtension extension = TPFHLAsmParserUtils.getSPMExtension();
        if (extension != null)
            NESTING_GROUPS = extension.getNestingGroups();
        return NESTING_GROUPS;
    }

    /**
     * Null until setTPFMacrosFile, setMacrosFiles or setMacroFilesForMigration resolves a name;
     * together with userMacrosFile it is the key DataFileManager uses to look up a shared
     * instruction list.
     */
    private File tpfMacrosFile = null;   // file which contains all the TPF-supplied macros
    private File userMacrosFile = null;  // file which contains all user-defined macros
    /**
     * Handle to the instruction list shared through DataFileManager for the current pair of macro
     * files; null until getOrBuildInstructionList runs, and null again after clearInstructionList.
     */
    private InstructionListInformation instructionListManager = null;
    /**
     * Last name given to setCustomColorFile; null both before the first call and after a call with
     * null, so either case counts as "never set" on the next call.
     */
    private String lastCustomColorFile = null;
    
    /*
     * The following boolean variable inhibits UI until all macros files have been loaded.
     */
    private boolean _macrosInitialized = false;
    
    /*
     * If the macro files were set locally then we should not
     * allow the preferences to override these values
     */
    private boolean setMacrosCalled = false;

    // help files containing F1 help for user-defined macros
    private Vector<?> f1HelpFileNames = null;

    /**
     * True only while parseAll runs; parseLine reads it to avoid queuing elements for marker
     * removal during a full parse, and isParsing reports it.
     */
    private boolean _parseAll = false;
    
    /**
     * Syntax errors reported while no file is known; setEditor turns each into a marker and then
     * empties the vector, and removeAllSyntaxMarkers also empties it.
     */
    protected Vector<HLAsmSyntaxError> _syntaxErrors = new Vector<HLAsmSyntaxError>();
    /**
     * Task-marker attribute maps keyed by element number, buffered by processTaskTag while no file
     * is known and replayed as markers by setEditor.
     */
    protected HashMap<Integer, Map<String, Object>> _tasks = new HashMap<Integer, Map<String, Object>>();
    
    // this key represents a key the TPF parser uses to identify the task markers which it
    // inserts in task lists
    private static final String  PARSER_TASK_KEY = "LPEX_PARSER_TASK_KEY";   

    /*
     * Pointer to the editor associated with this parser.
     */
    private LpexTextEditor _editor;
    
    /*
     * This flag indicates whether the colors
     * for nesting have been updated or not.
     * Default assumption is that they are NOT updated.
     */
    private boolean _nestingColorsUpdated = false;
    
    /*
     * The following fields are used for secondary language
     * (SQL and CICS) support.
     */
     /**
      * Flag used to indicate if a secondary language is being processed.
      */
     protected boolean _parsingSecondaryLanguage = false;
     
     /**
      * Secondary language being processed.
      */
     protected String _secondaryLanguage = null;
     
     /**
      * Secondary languages currently supported.
      */
     protected final String[] _languages = new String[]{"SQL", "CICS"};
     
     /**
      * Lexer <code>Stream</code>.
      */
     private LpexCharStream _stream;
     
     /**
      * Secondary language lexer.
      */
     private LpexSubparser _lexer;
     
     /**
      * Style of the statement start preceding the secondary language.
      */
     private StringBuilder _secondaryLanguageStart;
     
     /**
      * SQL class identifier.
      */
     public static final String CLASS_SQL = "sql";
     
     /**
      * SQLCA class identifier.
      */
     public static final String CLASS_SQLCA = "sqlca";
     
     /**
      * CICS class identifier.
      */
     public static final String CLASS_CICS = "cics";

     /**
      * SQL class.
      */
     private long classSQL;
     
     /**
      * SQLCA class.
      */
     private long classSQLCA;
     
     /**
      * CICS class.
      */
    private long classCICS;
    
    // when set, parseAll() does nothing
    private boolean _deferParse = false;
    
    /**
     * Documents with this many lines or more get no syntax error markers
     * and no task tags.
     */
    public static final int MAX_LINES = 100001;

    /**
     * This flag indicates whether Preference page choices are mitigated by the MAX_LINES
     * constant. If the count is below MAX_LINES, Task Tag and Syntax Checking preferences can
     * be set as checked from the Preference Page.
     */
    private boolean _isLessThanMaxLines = false;
    
    /**
     * Turned off for the duration of reparseBranchElements and parsePendingLines so that the
     * element parses inside them do not each schedule an annotation refresh through updateMarkers;
     * the earlier value is restored afterwards.
     */
    private boolean _updateMarkers = true;
    /**
     * This is the IFile associated with this File being parsed
     * It can be null.
     */
    private IFile _iFile;
    /**
     * Created lazily by setEditor or getOutlinePage, or replaced by setOutlinePage; once set, the
     * same page is returned on every later getOutlinePage call.
     */
    private HLAsmOutlinePage _outlinePage;
    
    /**
     * Flag used to indicate whether all items have been added to model
     */
    private boolean _secondaryModelItemAdded = false;
    
    /**
     * Template interface
     */
    private TemplateContextType _context;

    /**
     * _finishedParsing is false while parseAll or parseElement is doing its work; _isParsing is
     * set only by parseAll, cleared by both, and polled by updateModel.
     */
    private boolean _finishedParsing = true;
    private boolean _isParsing;

    /**
     * Unknown-instruction errors gathered during a parse; processUnknownInstructionErrors filters
     * them in a job. The list is synchronized because that job iterates it under its lock while
     * parsing can keep adding.
     */
    private List<HLAsmSyntaxError> _unknownInstructionErrors = Collections.synchronizedList((List<HLAsmSyntaxError>) new ArrayList<HLAsmSyntaxError>());
    
    /**
     * Elements touched by incremental parsing whose old syntax markers and parser task tags must
     * go; parseLine adds to it and the job in removeFlaggedMarkersAndTags drains it.
     */
    private Set<Integer> removeMarkersAndTagsElements = Collections.synchronizedSet(new HashSet<Integer>());

    private ISchedulingRule currentFileRule;

    /**
     * Creates the workspace modification rule for the file once and caches it; while no file is
     * known it returns null, and the marker jobs are then scheduled with no rule.
     */
    private ISchedulingRule getCurrentFileRule() {
        if (currentFileRule == null && _iFile != null) {
            IResourceRuleFactory ruleFactory = _iFile.getWorkspace().getRuleFactory();
            currentFileRule = ruleFactory.createRule(_iFile);
        }
        return currentFileRule;
    }
	
    /**
     * Class Constructor invoking parent's initializer, and role for setting syntax mode
     * @param lpexView LPEX view
     */
    public TPFHLAsmParserExtended(LpexView lpexView) {
        // Syntax errors are processed from the start; the parser registers itself as a preference
        // listener here, and only terminateParser removes it again.
        super(lpexView);

        _processSyntaxErrors = true;
        TPFEditorPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);
        
        // Set up flag for Branch Result Syntax Error Message
        setFlagBranchErrorWithSyntaxMessage(HlasmSyntaxPreferencePage.isShowSyntaxErrorOnBranch());
        
        // listen to cursor changes in order to shift comments when in hanging indent mode
        new HLAsmCommentCursorListener(lpexView);
    }

    // call back used for adding additional items to the pop-up menu
    public void addPopUpMenuActions(IMenuManager menu) {
        // Each action issues the named LPEX command on this view when chosen; the three are
        // appended, in this order, after whatever the menu already holds.
        String reloadTPFMacrosFileCommand = "reloadTPFMacrosFile"; //$NON-NLS-1$
        IssueLPEXCommandAction reloadTPFMacrosFileAction = new IssueLPEXCommandAction(view, S_RELOAD_TPF_MACROS_FILE_ACTION_NAME, reloadTPFMacrosFileCommand);

        String reloadUserMacrosFileCommand = "reloadUserMacrosFile"; //$NON-NLS-1$
        IssueLPEXCommandAction reloadUserMacrosFileAction = new IssueLPEXCommandAction(view, S_RELOAD_USER_MACROS_FILE_ACTION_NAME, reloadUserMacrosFileCommand);

        String relaodHelpFilesCommand = "reloadUserHelpFile"; //$NON-NLS-1$
        IssueLPEXCommandAction reloadF1HelpFilesAction = new IssueLPEXCommandAction(view, S_RELOAD_F1_HELP_FILES_ACTION_NAME, relaodHelpFilesCommand);

        menu.add(reloadTPFMacrosFileAction);
        menu.add(reloadUserMacrosFileAction);
        menu.add(reloadF1HelpFilesAction);
    }
    
    private void clearInstructionList() {
        // Dropping this parser from DataFileManager and forgetting both the handle and the loaded
        // instructions makes the next getOrBuildInstructionList look up or build a list afresh.
        DataFileManager.removeParserReference(this);
        instructionListManager = null;
        loaded_instructions = null;
    }
    
    private OrderedInstructionList createInstructionTable() {
        OrderedInstructionList instructionList = new OrderedInstructionList();
        // Loading flags are reset so loadInstrTable reads the macro files again into the new list;
        // loadInstrTable also reports any macro-file parse errors in a dialog.
        resetInstructionTableLoadingFlags();
        loadInstrTable(instructionList);
        return instructionList;
    }
    
    public void createTPFExtendedLPEXActions() {
        // Called from initParser. Defines the query and reload help-file commands, the addTemplate
        // action bound to the HLASM template context and store, and the open action for this view.
        view.defineCommand("queryUserMacroF1HelpFile", new LpexCommand() { //$NON-NLS-1$
            public boolean doCommand(LpexView view, String params) {
                // The prefix message has one variable slot, filled with the space-separated
                // help-file names, e.g. two files give "a.txt b.txt " with a trailing blank.
                String messageText = ExtendedString.substituteOneVariable(S_TPF_USER_MACRO_HELP_FILE_PREFIX, getUserMacroF1HelpFileName());
                view.doDefaultCommand("set messageText " + //$NON-NLS-1$
                                       messageText);
                return true;
            }
        });

        view.defineCommand("reloadUserHelpFile", new LpexCommand() { //$NON-NLS-1$
            public boolean doCommand(LpexView view, String params) {
                // The help manager held for these file names is discarded, then success is
                // reported in the message line.
                DataFileManager.clearF1HelpManager(f1HelpFileNames);
                view.doDefaultCommand("set messageText " + S_RELOAD_USER_MACRO_F1_HELP_FILE);
                return true;
            }
        });
        
        view.defineAction("addTemplate", new AddAsNewTemplateAction( //$NON-NLS-1$
                                                                     TPFEditorPlugin.getDefault().getTemplateContextRegistry(),
                                                                     "asm", //$NON-NLS-1$
                                                                     "com.ibm.tpf.lpex.editor.templates.hlasm", //$NON-NLS-1$
                                                                     TPFEditorPlugin.getDefault().getTemplateStore()));
        
        HlasmOpenAction.initializeView(view);
    }

    /*
     * return the location of the first matching token
     */
    public LpexDocumentLocation getFirstMatchLocation() {
        synchronized (this) { 
            // Searching starts at element 0, which getNextMatchingLocation moves to element 1
            // before scanning.
            return getNextMatchingLocation(new LpexDocumentLocation(0, 1));
        }
    }
    
    /*
     * return the help file manager for this view
     */
    public ILSHHelpFileManager getHelpFileResolver() {
        // Looked up by the current help-file names, which stay null until
        // setTPFUserMacrosF1HelpFile is called.
        return DataFileManager.getF1HelpManager(f1HelpFileNames);
    }
    
    /*
     * return the color to be used when nesting is invalid
     */
    public RGB getInvalidColor(LpexDocumentLocation match) { 
        // The token at the location selects the nesting group, and the preference key is built
        // from that group's whole text, e.g. "TPFHLAsmParserExtended.IF/ELSE/ENDIF.INVALID"; a
        // token in no group gives null.
        String token = getToken(match);
        int nestingGroupIdx = getNestingGroup(token);
        if (nestingGroupIdx > -1) {
            IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
            return NestingFieldEditor.getRGB(store.getString("TPFHLAsmParserExtended." + NESTING_GROUPS[nestingGroupIdx] + ".INVALID"));
        }
        return null;
    }
    
    /**
     * Maps an opening or intermediate keyword to the closing keyword that matchToken searches
     * forward for; USING pairs with DROP. A non-null extension answer wins; otherwise the built-in
     * pairs apply, ignoring case, so "else" gives "ENDIF". Closing keywords give null, which lets
     * matchToken turn to a backward search.
     */
    private String getMatchingToken(String token)  {
        IHLAsmSPMExtension extension = TPFHLAsmParserUtils.getSPMExtension();
        if (extension != null) {
            String result = extension.getMatchingToken(token);
            if (result != null)
                return result;
        }
        
        if (token.equalsIgnoreCase("#IF") || token.equalsIgnoreCase("#ELSE") || token.equalsIgnoreCase("#ELIF")) 
            return "#EIF";
        else if (token.equalsIgnoreCase("#DO")) 
            return "#EDO";
        else if (token.equalsIgnoreCase("#SUBR")) 
            return "#ESUB";
        else if (token.equalsIgnoreCase("#CAST") || token.equalsIgnoreCase("#CASE"))
            return "#ECAS";
        else if (token.equalsIgnoreCase("CASE")) 
            return "ENDC";
        else if (token.equalsIgnoreCase("SCASE")) 
            return "ENDSC";
        else if (token.equalsIgnoreCase("DO")) 
            return "ENDDO";
        else if (token.equalsIgnoreCase("IF") || token.equalsIgnoreCase("ELSE")) 
            return "ENDIF";
        else if (token.equalsIgnoreCase("SELECT") || token.equalsIgnoreCase("WHEN") || token.equalsIgnoreCase("OTHERW")) 
            return "ENDSEL";
        else if (token.equalsIgnoreCase("USING"))
            return "DROP";
        else
            return null;
    }
    
    /**
     * Gives the opening keywords that a closing keyword pairs with, for matchToken's backward
     * search. With an extension present its list is used alone; without one an unknown token gives
     * an empty vector, never null, and #ECAS yields both #CASE and #CAST.
     */
    private Vector<String> getMatchingStartToken(String token) {
        Vector<String>  result = new Vector<String>();    
        IHLAsmSPMExtension extension = TPFHLAsmParserUtils.getSPMExtension();
        if (extension != null) {
            result.addAll(extension.getMatchingStartToken(token));
        }
        else if (token.equalsIgnoreCase("#EIF")) 
            result.add("#IF");
        else if (token.equalsIgnoreCase("#EDO")) 
            result.add("#DO");
        else if (token.equalsIgnoreCase("#ESUB")) 
            result.add("#SUBR");
        else if (token.equalsIgnoreCase("#ECAS")) {
            result.add("#CASE");
            result.add("#CAST");
        }
        else if (token.equalsIgnoreCase("ENDC")) 
            result.add("CASE");
        else if (token.equalsIgnoreCase("ENDSC")) 
            result.add("SCASE");
        else if (token.equalsIgnoreCase("ENDDO")) 
            result.add("DO");
        else if (token.equalsIgnoreCase("ENDIF")) 
            result.add("IF");
        else if (token.equalsIgnoreCase("ENDSEL")) 
            result.add("SELECT");
        
        return result;
    }
    
    /*
     * Return the nesting group associated with the token provided.
     */
    private int getNestingGroup(String token) {
        // A null or empty token belongs to no group.
        if (token == null ||
            token.length() <= 0)
            return -1;

        // Groups are scanned in order and keywords compared ignoring case, so the first group
        // containing the token wins; e.g. "enddo" gives 1 with the built-in groups, and any
        // unlisted token gives -1.
        for (int i = 0; i < NESTING_GROUPS.length; i++) {
            StringTokenizer st = new StringTokenizer(NESTING_GROUPS[i], "/");
            while (st.hasMoreTokens()) {
                if (token.equalsIgnoreCase(st.nextToken()))
                    return i;
            }
        }
        return -1;
    }

    /*
     * return the location of the next matching token
     */
    public LpexDocumentLocation getNextMatchingLocation(LpexDocumentLocation currentLocation) {
        
        // Scans forward for the next element whose instruction opens or continues a construct, as
        // used by the nesting display starting from getFirstMatchLocation. Show elements, comment
        // and remark elements, and elements carrying the branch class are passed over.
        synchronized (this) { 

            StringTokenizer elementST;
            LpexDocumentLocation match = null;
            String matchToken;
            
            // Element numbers start at 1, so a start of 0 is moved to 1; the caller's location
            // object is changed in place.
            if (currentLocation.element == 0) currentLocation.element++;

            for (int i = currentLocation.element; i < view.elements(); ++i) {
                if (!view.show(i) &&
                    !(((view.elementClasses(i) & classComment) != 0) ||
                      (view.elementClasses(i) == classRemark) ||
                      (view.elementClasses(i) == (classRemark | classSequence)) ||
                      (view.elementClasses(i) & classBranch) != 0)) {
                    
                    String elementText = view.elementText(i);
                    if (elementText.trim().length() > 0) {
                        match = null;
                        // A line starting with a blank has no label, so the instruction is its
                        // first word; the column is that word's 0-based index plus 1, e.g. "   IF
                        // (R1)" gives column 4.
                        if (Character.isWhitespace(elementText.charAt(0))) {
                            // initial blank character - location of first 
                            // non-whitespace character found, plus 1 for 
                            // wysiwyg, following convention of other overrides
                            match = new LpexDocumentLocation(i, (elementText.indexOf(elementText.trim()) + 1));
                        } else {
                            // Otherwise the first word is a label and the instruction is the
                            // second word, e.g. "L1 DO X" gives column 4; a line holding only a
                            // label yields no location.
                            elementST = new StringTokenizer(elementText);
                            elementST.nextToken();
                            if (elementST.hasMoreTokens()) 
                                match = new LpexDocumentLocation(i, (elementText.indexOf(elementST.nextToken()) + 1));
                        }
                        if (match != null) {
                            // now have a location of instruction to check.
                            // check that it belongs to the list of reference 
                            // tokens
                            matchToken = getToken(match);

                            if (matchToken != null) {
                                // Only instructions that have a closing keyword count; USING is
                                // excluded here even though getMatchingToken pairs it with DROP.
                                if (!matchToken.equalsIgnoreCase("USING") && getMatchingToken(matchToken) != null) 
                                    return match; //return location, if match found
                            }
                        }   
                    }
                }
            }
            return null; // no match found in the document
        }    
    }

    /*
     * return the number of levels used in the nesting
     */
    public int getNumLevels() {
        // Reads the level count stored under this exact key; an absent key gives the store's
        // default value.
        IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
        return store.getInt("TPFHLAsmParserExtended..NESTINGLEVELS");    
    }
  
    /**
     * Reuses an instruction list already held by DataFileManager for the same TPF and user macro
     * files, or builds one with createInstructionTable and adds it, passing this parser in both
     * cases. Once the handle is set, later calls return its current list without checking the
     * files again; reloadInstructionTable deals with file changes.
     */
    private OrderedInstructionList getOrBuildInstructionList() {
        if (instructionListManager == null) {
            if (DataFileManager.hasInstructionsForFiles(
                    getReadableTPFMacroFile(), getUserMacrosFile()))
                instructionListManager = 
                    DataFileManager.getInstructionsForFiles(
                            getReadableTPFMacroFile(), getUserMacrosFile(), this);
            else {
                OrderedInstructionList list = createInstructionTable();
                instructionListManager = 
                    DataFileManager.addInstructionsForFiles(
                            getReadableTPFMacroFile(), getUserMacrosFile(), list, this);
            }
        }
        if (instructionListManager != null)
            return instructionListManager.getInstructionList();
        return null;
    }
    
    protected String getPopupItems(int popupLocation) {
        
        // Case 0 (no selection) puts the open item and an add-as-template item, then a separator,
        // in front of the superclass items; case 1 (selection) adds the CICS and SQL filter items.
        switch (popupLocation) {
        case 0: // no selection
            
            String top = super.getPopupItems(popupLocation);
            // A null superclass string becomes empty, so the result then ends with the separator
            // and nothing after it.
            if (top == null)
                top = "";
            
            // add as new user template
                
            StringBuilder modItemList = new StringBuilder(String.valueOf(HlasmOpenAction.getPopupItem()));            
            // The label is quoted and followed by its action name, addTemplate, in the popup
            // item-list format.
            modItemList.append(" ").append("\"");
            modItemList.append(TPFHLAsmParserResources.getMessage("addAsNewTemplate.popup"));
            modItemList.append("\" addTemplate separator ").append(top); 
            
            return modItemList.toString();
       
        case 1: // selection
            
            String filter = super.getPopupItems(popupLocation);
            // idx is taken once and reused for both inserts, so the SQL item lands at the same
            // index, ahead of the CICS one: "A separator B" becomes "A \"SQL\" sql  \"CICS\" cics
            // separator B". With no separator both are appended, CICS first.
            int idx = filter.indexOf(" separator ");
            
            if (idx > -1)
                filter = filter.substring(0, idx) + " \"" +
                                            TPFHLAsmParserResources.getMessage("embeddedCICS.popup") +
                                            "\" cics " +
                                            filter.substring(idx);
            else
                filter += " \"" + 
                          TPFHLAsmParserResources.getMessage("embeddedCICS.popup") +
                          "\" cics ";
            
            if (idx > -1)
                filter = filter.substring(0, idx) + " \"" +
                                            TPFHLAsmParserResources.getMessage("embeddedSQL.popup") +
                                            "\" sql " +
                                            filter.substring(idx);
            else
                filter += " \"" + 
                          TPFHLAsmParserResources.getMessage("embeddedSQL.popup") +
                          "\" sql ";
            
            return filter;
            
        default:
            return super.getPopupItems(popupLocation);
        }
    }
    
    /**
     * Returns tpfMacrosFile as a File
     *
     * @return TPF macros file
     */
    public File getReadableTPFMacroFile() {

        return tpfMacrosFile;
    }

    /**
     * Returns the TPF Macros File name as a String
     *
     * @return the TPF Macros File name as a String
     */
    public String getTPFMacrosFileName() {
        // Gives an empty string rather than null when no file is set; setParserValues hands this
        // value on to setMacrosFiles.
        String name = ""; //$NON-NLS-1$
        if (tpfMacrosFile != null) {
            name = tpfMacrosFile.getAbsolutePath();
        }
        return name;
    }
    
    public String getUserMacroF1HelpFileName() {
        String names = ""; //$NON-NLS-1$

        // Each name is followed by a blank, e.g. two names give "a b "; a null vector gives an
        // empty string.
        for (int i = 0; (f1HelpFileNames != null) && (i < f1HelpFileNames.size()); ++i) {
            names += f1HelpFileNames.elementAt(i).toString() + " "; //$NON-NLS-1$
        }

        return names;
    }

    /**
     * Returns userMacrosFile as a File
     *
     * @return User-defined Macros file
     */
    public File getUserMacrosFile() {
        return userMacrosFile;
    }

    /**
     * Returns the User Macros File name as a String
     *
     * @return the User Macros File name as a String
     */
    public String getUserMacrosFileName() {
        String name = ""; //$NON-NLS-1$
        if (userMacrosFile != null) {
            name = userMacrosFile.getAbsolutePath();
        }
        return name;
    }

    /*
     * return the color to be used when nesting is valid
     */
    public RGB getValidColor(LpexDocumentLocation match) { 
        // Same lookup as getInvalidColor but with the ".VALID" key suffix.
        String token = getToken(match);
        int nestingGroupIdx = getNestingGroup(token);
        if (nestingGroupIdx > -1) {
            IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
            return NestingFieldEditor.getRGB(store.getString("TPFHLAsmParserExtended." + NESTING_GROUPS[nestingGroupIdx] + ".VALID"));
        }
        return null;
    }

    /**
     * Intermediate keywords sit inside a construct, and matchToken does not start a nested search
     * from them. An extension's answer is final; the built-in checks are case-sensitive except for
     * #ELIF, so a lower-case "else" is not intermediate here.
     */
    private boolean isIntermediateToken(String token) {
        IHLAsmSPMExtension extension = TPFHLAsmParserUtils.getSPMExtension();
        if (extension != null)
            return extension.isIntermediateToken(token);
        
        if (token.equals("#ELSE") ||
            token.equalsIgnoreCase("#ELIF") ||
            token.equals("#CASE") ||
            token.equals("ELSE") ||
            token.equals("WHEN") ||
            token.equals("OTHERW"))
            return true;
        else
            return false;
    }
    
    /*
     * return the flag for the nesting
     */
    public boolean isNestingEnabled() {
        IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
        return store.getBoolean("TPFHLAsmParserExtended..NESTING");    
    }

    /*
     * Return true if the determined user defined macro file can be overridden.
     * 
     * (i.e.) if these values have been set programmatically then they cannot be overridden.
     */
    public boolean isOverrideDefaultsAllowed() {
        // False once setMacrosFiles or setMacroFilesForMigration has been called; nothing in this
        // class sets the flag back.
        return !this.setMacrosCalled;
    }
    
    public boolean isParsing() {
        // Reports only _parseAll, which is true during parseAll; updateModel additionally checks
        // _isParsing.
        return _parseAll;
    }
    
    // returns the location of the matching token.
    public synchronized LpexDocumentLocation match(LpexDocumentLocation loc) {
        // Non-jumping match with returnEOF set: no backward search is tried, and a construct with
        // no partner gives element 0, column 1 instead of null.
        return matchToken(loc, false, true);
    }    
        
    protected LpexDocumentLocation matchToken(LpexDocumentLocation location, 
                                              boolean jump, boolean returnEOF) {

        // Finds the partner of the construct keyword at the location: forward for an opening or
        // intermediate keyword, backward only when returnEOF is false and the keyword has no
        // closing partner. Only non-blank, non-show elements carrying the branch class are
        // examined, and nested constructs are skipped by recursing on them.
        synchronized (this) { 
            LpexDocumentLocation result = null;
            String token = getToken(location);
            String elementText;
            StringTokenizer elementST;
            LpexDocumentLocation iLocation;
            String instruction;
            LpexDocumentLocation nested;
            String matchingToken;
            Vector<String> matchingTokens = null; 
            int direction;
                            
            if (token == null)
                return null;
            
            token = _ignoreBidiMarks ? LpexNls.stripBidiMarks(token) : token;
    
            // isInstruction requires the location to sit exactly on the element's instruction
            // word, not its label or operands; otherwise the superclass decides.
            if (isInstruction(location)) {
                matchingToken = getMatchingToken(token);
                direction = 1;
                
                // getMatchingStartToken never returns null, so with returnEOF false and no closing
                // keyword the search always turns backward, possibly with an empty list that
                // matches nothing.
                if ((matchingToken == null) && !returnEOF) {
                    matchingTokens = getMatchingStartToken(token);
                    if (matchingTokens != null) direction = -1;
                }
                
                if ((matchingToken != null) || (matchingTokens != null)) {
                    for (int i = location.element + direction; i <= view.elements(); i+= direction) {
                        if (!view.show(i)) {
                            elementText = view.elementText(i);
                            instruction = null;
                            iLocation = null;
                            if ((elementText.trim().length() > 0)) { //$NON-NLS-1$
                                
                                // Comment and comment-task bits are masked out so an element
                                // classed only as a comment is passed over, and the element must
                                // also carry the branch class.
                                if ((view.elementClasses(i) & (~(classComment | classCommentTask))) != 0 &&
                                    ((view.elementClasses(i) & classBranch) != 0)) { //$NON-NLS-1$
                                    
                                    if (Character.isWhitespace(elementText.charAt(0))) {
                                        // initial blank character - location of first 
                                        // non-whitespace character found, plus 1 for 
                                        // wysiwyg, following convention of other overrides
                                        iLocation = new LpexDocumentLocation(i, (elementText.indexOf(elementText.trim()) + 1));
                                    } else {
                                        elementST = new StringTokenizer(elementText);
                                        elementST.nextToken();
                                        if (elementST.hasMoreTokens()) {
                                            iLocation = new LpexDocumentLocation(i, (elementText.indexOf(elementST.nextToken()) + 1));
                                        }
                                    }
                                
                                    if (iLocation != null) { // now have a location of instruction to check.
                                        // check that it belongs to the list of reference tokens
                                        instruction = getToken(iLocation);
                                        instruction = _ignoreBidiMarks ? LpexNls.stripBidiMarks(instruction) : instruction;
                                        
                                        // A closing keyword is compared ignoring case, while start
                                        // keywords are compared against the upper-cased
                                        // instruction because the built-in lists are upper case.
                                        if ((matchingToken != null && instruction.equalsIgnoreCase(matchingToken)) ||
                                            (matchingTokens != null && matchingTokens.contains(instruction.toUpperCase()))) {
                                            result = iLocation; // record this location
                                            break;
                                        } else {
                                            // Any other construct keyword starts a nested search,
                                            // and the scan resumes after its partner so inner ends
                                            // are not taken for the outer one. E.g. IF at 10, IF
                                            // at 11, ENDIF at 12, ENDIF at 13: from 10, element 11
                                            // recurses and returns 12, the loop moves on to 13,
                                            // and that ENDIF matches.
                                            if (!isIntermediateToken(instruction) &&
                                                !token.equalsIgnoreCase("USING") &&
                                                !instruction.equalsIgnoreCase("USING")) {
                                                nested = matchToken(iLocation, jump, returnEOF); // check for nested
                                                if (nested != null) {
                                                    i = nested.element; // roll to the end of nested levels
                                                    // A nested search that found nothing while returnEOF
                                                    // is set reports element 0; that also ends the outer
                                                    // search with no result.
                                                    if (i == 0) { // have run off the start of the document
                                                        result = null;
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
                    // With returnEOF, an unmatched search reports element 0, column 1 instead of
                    // null.
                    if ((result == null) && returnEOF) {
                        result = new LpexDocumentLocation(0, 1);
                    }
                }
            }
    
            // USING with no partner, and any element without the branch class and with no result,
            // fall back to the superclass matcher.
            if (result == null && token.equalsIgnoreCase("USING")) {
                return super.matchToken(location, jump, returnEOF);
            }
    
            // If this element is not a branch then there is no need to jump
            if (result == null &&
                (view.elementClasses(location.element) & classBranch) == 0) {
                return super.matchToken(location, jump, returnEOF);
            }
    
            // With jump, the cursor moves to the token's last occurrence at or before
            // location.position on the starting line; the partner's location is still what is
            // returned.
            if ((jump == true) && (result != null)) {
                elementText = view.elementText(location.element);
                view.jump(new LpexDocumentLocation(
                        location.element, (elementText.lastIndexOf(token, location.position) + 1)));
            }
    
            return result;
        }
    }
    
    private boolean isInstruction(LpexDocumentLocation location) {
        // Walks the line to the first word that follows whitespace (a word in column 1 is a label)
        // and returns true only if the 1-based position is that word's first column. E.g. "LBL  IF
        // X": position 6 is true, 7 is false; positions of 1 or less are always false.
        if (location != null && location.position > 1) {
            boolean commandFound = false;
            boolean inText = false;
            String lineText = view.elementText(location.element);
            char c;
            boolean isWhitespace;
            
            for (int i = 0; i < lineText.length(); i++) {
                c = lineText.charAt(i);
                isWhitespace =  Character.isWhitespace(c);
                if (i == 0 && !isWhitespace)
                    inText = true;
                else if (!isWhitespace) {
                    if (!inText) {
                        inText = true;
                        commandFound = true;
                    }
                } else
                    inText = false;
                    
                if (commandFound) {
                    if (location.position - 1 == i)
                        return true;
                    return false;
                }
            }
        }
        return false;
    }

    // Parse the entire document.
    public synchronized void parseAll() {
        // Runs only once the macros are initialized and parsing is not deferred. Otherwise,
        // outside model refreshes and deferral, it shows a wait message and disables the editor
        // window, which a later successful call re-enables below.
        if (_macrosInitialized && !_deferParse) {
            _finishedParsing = false;
            
            if (!_refreshingModel &&
                _editor != null &&
                !_editor.getActiveLpexWindow().isEnabled())
                _editor.getActiveLpexWindow().setEnabled(true);
                
            _parseAll = true;
            // The line count decides, once per parse, whether markers and task tags are produced;
            // e.g. 100000 lines is under the limit and 100001 is not.
            _isLessThanMaxLines = view.queryInt("lines") < MAX_LINES;
            _isParsing = true;
            
            // Old markers and tags are removed and the task tags and syntax flags re-read before
            // the superclass parse produces new ones; the removals are scheduled as jobs.
            removeAllSyntaxMarkers();
            removeAllTaskTags();
            resetTaskTags();
            resetSyntaxMode();
            
            // remove any message elements
            if (view.elements() != view.queryInt("lines")) {
                for (int i=view.elements(); i>0; i--) {
                    if (view.show(i) && view.elementClasses(i) == view.classMask("Message"))
                        view.doDefaultCommand(new LpexDocumentLocation(i, 1), "delete");
                }
            }

            // With a file known, a CICS lexer is obtained, preferring the one CicsUtils gives for
            // the file and CICS level, and initialized; it is a local lexer, separate from the
            // _lexer that parseLine uses.
            if (_iFile != null) {
                LpexCharStream stream = getStream();
                LpexSubparser lexer = CicsUtils.getCICSLexer(stream, "HLASM",
                	            "cxlbnit$", new CicsLexerClasses(view, classCICS, classForwardLink, classBackwardLink, classComment, classError, classCICS),
                	            _iFile, _CICSLevel);
                if(lexer==null)
                	lexer = new CicsLexer(stream, "HLASM",
                                new CicsLexerStyles("cxlbnit$"), new CicsLexerClasses(view, classCICS, classForwardLink, classBackwardLink, classComment, classError, classCICS));
                lexer.initialize();
            }
            super.parseAll();
            
            // Above the limit the parse still ran, but a warning carrying the limit (MAX_LINES -
            // 1) is logged and shown in the message line.
            if (!_isLessThanMaxLines) {
                SystemMessage msg = TPFEditorPlugin.getDefault().getPluginMessage("TPFL4002");
                msg.makeSubstitution(Integer.valueOf(MAX_LINES - 1));
                SystemBasePlugin.logWarning(msg.getFullMessageID() + " " + msg.getLevelOneText() + "\n" + msg.getLevelTwoText());
                view.doDefaultCommand("set messageText " + msg.getFullMessageID() + " " + msg.getLevelOneText());
            }                
            
            // Nesting colors are refreshed once the whole document has been parsed.
            ShowNestingAction.runAction(view);
            _parseAll = false;
            _isParsing = false;
            _finishedParsing = true;
            
            // Collected unknown-instruction errors become markers only after editor parses, not
            // after model refreshes.
            if (!_refreshingModel)
                processUnknownInstructionErrors();
        }
        else if(_refreshingModel == false && _deferParse == false){
        	view.doDefaultCommand("set messageText "+TPFLpexEditorResources.getMessage("job.message")); //$NON-NLS-1$
	    	if(_editor != null)
        	{
        		_editor.getActiveLpexWindow().setEnabled(false);
        	}
        }
        // Secondary-language state is reset on every call, so the next parse never starts inside
        // an EXEC statement.
        _parsingSecondaryLanguage = false;
        _secondaryModelItemAdded = false;

    }
    
    /**
     * The &= means this method can only turn the flags off; it never turns one back on.
     */
    private void resetSyntaxMode() {
        // syntax messages and annotations stay on only if enabled in the
        // preferences and the document is below the line limit
        _showSyntax &= HlasmSyntaxPreferencePage.isShowMessages() && _isLessThanMaxLines;        
        _processSyntaxErrors &= HlasmSyntaxPreferencePage.isShowAnnotations() && _isLessThanMaxLines;
    }
    
    private void resetTaskTags() {
        // Re-read from preferences at each full parse, so task tags changed in preferences apply
        // to the next parse.
        _taskTags = HlasmTodoTaskPreferencePage.getTaskTags();
    }
    
    /**
     * Parse the specified element
     */
    public synchronized void parseElement(int changedElement) {
        _finishedParsing = false;
        // Show elements are not parsed.
        if (view.show(changedElement))
            return;
        
        _isLessThanMaxLines = view.queryInt("lines") < MAX_LINES;
    	updateMarkers();
        // Nesting display is updated only for the primary parser, and only if the element had a
        // parse pending when checked here, before the superclass parse runs.
        boolean updateNesting = isPrimaryParser() && (view.parsePending(changedElement) != 0);

        super.parseElement(changedElement);
        if (!_parsingBranchElements)
        	removeFlaggedMarkersAndTags();
    	
        if (updateNesting) ShowNestingAction.parseOccured(view);
        
        /*
         * If we are parsing a command after all lines have been parsed then assume no
         * secondary language parsing has been done.
         */
        _parsingSecondaryLanguage = false;
        _secondaryModelItemAdded = false;
        _isParsing = false;
        _finishedParsing = true;

        if (!_refreshingModel)
            processUnknownInstructionErrors();
    }

    /**
     * For each element queued by parseLine, a workspace job deletes syntax-error markers (only
     * when syntax checking is enabled) and parser task markers on that element's line, and also
     * any on lines past the document's last line. Skipped during model refreshes, for non-primary
     * parsers, above the line limit and without an editor.
     */
    private void removeFlaggedMarkersAndTags() {
        IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
        // The preference is read once here, outside the job, and captured for its run.
        final boolean issueErrors = store.getBoolean("TPFHLAsmParserExtended.enableSyntaxCheck");
    	if (!_refreshingModel && isPrimaryParser() && _isLessThanMaxLines && _editor != null) {
            WorkspaceJob job = new WorkspaceJob("Remove Syntax Markers and Task Tags") { //$NON-NLS-1$
                   public IStatus runInWorkspace(IProgressMonitor monitor) {
                        try   
                        {
                            if (_iFile != null && _iFile.exists()) {
                                // Holding the set's lock while iterating keeps parseLine additions
                                // out of the loop; an addition waits until the set has been
                                // cleared.
                                synchronized (removeMarkersAndTagsElements)  
                                {
                                    for (Integer element : removeMarkersAndTagsElements) {
                                        // Element numbers are converted to lines when the job
                                        // runs, not when they were queued.
                                        int elementLine = view.lineOfElement(element);
                                        int lastLine = view.lineOfElement(view.elements());
                                        
                                        if (issueErrors) {
                                            IMarker[] markers = _iFile.findMarkers("com.ibm.tpf.lpex.editor.syntax.error", true, IResource.DEPTH_INFINITE);
                                            for (int i = 0; (markers != null) && (i < markers.length); i++) {
                                                int line = MarkerUtilities.getLineNumber(markers[i]);
                                                if (markers[i].exists() && (line == elementLine || line > lastLine)) {
                                                    markers[i].delete();
                                                }
                                            }
                                        }
                                        IMarker[] markers = _iFile.findMarkers("org.eclipse.core.resources.taskmarker", true, IResource.DEPTH_INFINITE);
                                        
                                        for (int i = 0; (markers != null) && (i < markers.length); i++) {
                                            // Only task markers carrying PARSER_TASK_KEY, which
                                            // processTaskTag sets, are removed; other task markers
                                            // on the file stay.
                                            Object parserTask = markers[i].getAttribute(PARSER_TASK_KEY);
                                            int line = MarkerUtilities.getLineNumber(markers[i]);
                                            if ((parserTask != null) && (markers[i].exists())&& (line == elementLine || line > lastLine)) {
                                                markers[i].delete();
                                            }
                                        }
                                    }
                                    removeMarkersAndTagsElements.clear();
                                }
                            }
                        } catch (CoreException e) {
                            RSEUIPlugin.logError("Unable to delete marker", e); //$NON-NLS-1$
                            return Status.CANCEL_STATUS;
                        }
                        return Status.OK_STATUS;
                    }
            };

            job.setPriority(Job.SHORT);
            job.setRule(getCurrentFileRule());
            job.schedule();
        }

    }
    public void updateMarkers() {
    	// Asks the editor's resource-marker annotation model to update its markers against the
    	// current document, in a job using the file rule; skipped for non-file inputs, above the
    	// line limit, or while _updateMarkers is off.
    	if (_editor != null && _editor.getEditorInput() instanceof FileEditorInput && _isLessThanMaxLines && _updateMarkers) {
            	Job job = new Job("Update Markers") { //$NON-NLS-1$
            		protected IStatus run(IProgressMonitor monitor) {
            			IFileEditorInput input = (IFileEditorInput) _editor.getEditorInput();
            			if (input instanceof FileEditorInput) {
            				IAnnotationModel model = _editor.getDocumentProvider().getAnnotationModel(input);
            				if (model instanceof ResourceMarkerAnnotationModel) {
            					try {
            						IDocument doc = _editor.getDocumentProvider().getDocument(input);
            						((ResourceMarkerAnnotationModel) model).updateMarkers(doc);
            					} catch (CoreException e) {
            						SystemBasePlugin.logError("Unable to refresh markers1=", e); //$NON-NLS-1$
            						SystemBasePlugin.logError("Unable to refresh markers2="+e.getStatus(), e.getCause()); //$NON-NLS-1$
            						return Status.CANCEL_STATUS;
            					}
            				}
            			}
            			return Status.OK_STATUS;
            		}
            	};

            	job.setPriority(Job.SHORT);
            	job.setRule(getCurrentFileRule());
            	job.schedule();
            }
        
    }
    
    protected void parseLine(int lxLine, boolean ignore_pending) {
        // Only incremental parses of real lines queue the element for marker removal; parseAll
        // clears all markers itself.
        if (!_parseAll && !view.show(lxLine)) {
            removeMarkersAndTagsElements.add(lxLine);
        }
    	// Lines inside an EXEC SQL or EXEC CICS statement, and every line in a CICS or SQL
    	// template context, go to the secondary lexer; all others go to the superclass.
    	// isSecondaryLanguage is tried only on a statement's first line and records the language
    	// and prefix style.
    	if (_parsingSecondaryLanguage ||
            (isStatementFirstLine(lxLine)
             && isSecondaryLanguage(lxLine)) || isCICSContext() 
             || isSQLContext()) {
            
            LpexCharStream stream = getStream();
            // start is where the lexer begins: 0 in a template context, past the EXEC prefix on a
            // first line (e.g. "X EXEC SQL" has a 10-character prefix style, so start is 11), and
            // 1 on continuation lines.
            int start = 1;
            if (!_parsingSecondaryLanguage) {
                if (isCICSContext()) {
                	start=0;
                	_secondaryLanguage = "CICS";
                }
                else if (isSQLContext()) {
                	start=0;
                	_secondaryLanguage="SQL";
                }
                else
                	start = _secondaryLanguageStart.length()+1;
            }
            // The stream covers this single element, with the right margin at column 71.
            stream.Init(lxLine, lxLine, 0, (long)0, '_', true);
            stream.setMargins(start, 71, '_');
            stream.setMaintainBidiMarks(true);
            stream.setParseResults(true);
            // getLexer keeps one lexer across lines, so its state carries through a continued
            // statement; it builds a new one when the language changes.
            LpexSubparser lexer = getLexer(stream, _secondaryLanguage);
            int rc = 0;
            
            // determine if INCLUDE found
            boolean includeFound = false;
            // For SQL, only the leading tokens are checked: INCLUDE followed by SQLCA sets
            // includeSQLCAfound, and any other word ends the check.
            boolean afterFirst = false;
            boolean sql = _secondaryLanguage.equals("SQL");
            boolean includeSQLCAfound = false;
            // a return code of 0 means the lexer can continue with the next token
            while((rc = lexer.processToken()) == 0) { 
                
                if(!_refreshingModel && sql && !afterFirst) {
                    // The token text is cut from the stream buffer between its begin and end
                    // columns.
                    String word = _stream.getBufferText(_stream.getEndLine()).substring(_stream.getBeginColumn()-1, _stream.getEndColumn());
                    if (word.equalsIgnoreCase("INCLUDE"))
                        includeFound = true;
                    else if (includeFound && word.equalsIgnoreCase("SQLCA"))
                        includeSQLCAfound = true;
                    else
                        afterFirst = true;
                }
            }

            StringBuilder currentStyle = new StringBuilder(view.elementStyle(lxLine));

            // On a statement's first line, the prefix style from isSecondaryLanguage is laid over
            // the start of the lexer's style, so the label and EXEC keyword keep that styling.
            if (!_parsingSecondaryLanguage && _secondaryLanguageStart != null) {
                for (int i=0; i<_secondaryLanguageStart.length();i++)
                    currentStyle.setCharAt(i, _secondaryLanguageStart.charAt(i));
            }
            
            // During a model refresh, characters are gathered into runs. Before an item is added,
            // an 'l' run is looked up with getModelObject and placed at column i - length + 1 (a
            // run at indexes 5..7 ending at 8 gives column 6); afterwards 'i' runs are passed on
            // as label references.
            if (_refreshingModel && !_secondaryModelItemAdded) { 
                StringBuilder item = new StringBuilder();
                String lineText = view.elementText(lxLine);
                
                boolean labelReference = false;
                char c;
                for (int i=start; i<currentStyle.length();i++) {
                    c = currentStyle.charAt(i);
                    
                    if ((c == 'l' && !_secondaryModelItemAdded) || 
                         (_secondaryModelItemAdded && c == 'i')) {
                        labelReference = (c == 'i')? true : false;
                        item.append(lineText.charAt(i));
                        
                        if (labelReference)
                            _model.updateModel(lineText.charAt(i));
                    }
                    else if (item.length() > 0) {
                        if (labelReference)
                            _model.updateModel(lineText.substring(start),
                                               lineText.charAt(i),
                                               view.lineOfElement(lxLine),
                                               i);
                        else {
                            IHLAsmItem modelObject = _model.getModelObject(item.toString(), _secondaryLanguage);
                            if (modelObject != null) 
                                _model.updateModel(modelObject, lxLine, i-item.length()+1);
                            _secondaryModelItemAdded = true;
                        }
                        item = new StringBuilder();
                    }
                }
                
                // A run that reaches the end of the style is closed the same way, with character 0
                // and the last index for a reference.
                if (item.length() > 0) {
                    if (labelReference)
                        _model.updateModel(lineText.substring(start),
                                           (char)0,
                                           view.lineOfElement(lxLine),
                                           currentStyle.length()-1);
                    else {
                        IHLAsmItem modelObject = _model.getModelObject(item.toString(), _secondaryLanguage);
                        if (modelObject != null) 
                            _model.updateModel(modelObject, lxLine, currentStyle.length()-item.length()+1);
                        _secondaryModelItemAdded = true;
                    }
                }
            }
            
            // The class is CICS by default and SQL for SQL, with the sqlca class added when
            // INCLUDE SQLCA was seen; hasSQLCA later looks for that bit.
            long secondaryLanguageClass = classCICS;
            
            if (_secondaryLanguage.equals("SQL")) {
               secondaryLanguageClass = classSQL;
               if (includeSQLCAfound)
                   secondaryLanguageClass |= classSQLCA;
            }

            // Template contexts skip continuation styling and the class update.
            if(!(isCICSContext() || isSQLContext())) {
            	// A style longer than 71 characters reaches column 72, which gets 'w'; columns 73
            	// to 80 get 'v', and the element is classed continue and gets the language class.
            	// Shorter lines lose the continue class and get the language class.
            	if (currentStyle.length() > 71) {
            		currentStyle.setCharAt(71, 'w'); // language continuation character
            		
            		int end = Math.min(80, currentStyle.length());
            		for (int i = 72; i < end; i++)
            			currentStyle.setCharAt(i, 'v');

            		/* 
            		 * mark the element as continued.
            		 */

            		long currentClasses = view.elementClasses(lxLine);
            		currentClasses |= classContinue | secondaryLanguageClass;
            		view.setElementClasses(lxLine, currentClasses);
            	}
            	else {
            		long currentClasses = view.elementClasses(lxLine);
            		currentClasses &= ~classContinue;
            		currentClasses |= secondaryLanguageClass;
            		view.setElementClasses(lxLine, currentClasses);
            	}
            }
            
            view.setElementStyle(lxLine, currentStyle.toString());
            
           // a return code of 2 means the lexer stopped at the end of the statement
           _parsingSecondaryLanguage = (rc != 2) && isContinuedElement(lxLine)
           				|| isCICSContext() || isSQLContext() ;
           
            // At the end of a statement the lexer is reinitialized and model collection restarts,
            // so the next EXEC statement starts afresh.
            if (!_parsingSecondaryLanguage) {
                _secondaryModelItemAdded = false;
                _lexer.reinitialize();
            }
        }
        else
            super.parseLine(lxLine, ignore_pending);
    }
        
    public void removeAllTaskTags() {
        // Buffered tasks are dropped at once; the job then deletes every task marker on the file
        // that carries PARSER_TASK_KEY. Done only for the primary parser outside model refreshes.
        if(!_refreshingModel && isPrimaryParser()) {
            _tasks.clear();
        	WorkspaceJob job = new WorkspaceJob("Remove All Task Tags") { //$NON-NLS-1$
                   public IStatus runInWorkspace(IProgressMonitor monitor) {
                        try   
                        {
                            if (_iFile != null && _iFile.exists() && _isLessThanMaxLines) {
                                IMarker[] markers = _iFile.findMarkers("org.eclipse.core.resources.taskmarker", true, IResource.DEPTH_INFINITE);

                                for (int i = 0; (markers != null) && (i < markers.length); i++) {
                                    Object parserTask = markers[i].getAttribute(PARSER_TASK_KEY);
                                    if (parserTask != null) {
                                        markers[i].delete();
                                    }
                                }
                            }
                        } catch (CoreException e) {
                            RSEUIPlugin.logError("Unable to delete marker", e); //$NON-NLS-1$
                            return Status.CANCEL_STATUS;
                        }
                        return Status.OK_STATUS;
                    }
            };

            job.setPriority(Job.SHORT);
            job.setRule(getCurrentFileRule());
            job.schedule();
        }
    }
    
    public void removeAllSyntaxMarkers() {
        
        // Unlike removeAllTaskTags this also needs an editor; buffered errors are cleared at once
        // and every syntax-error marker on the file is deleted in a job.
        if (!_refreshingModel && isPrimaryParser() && _editor != null) {
            _syntaxErrors.clear();
        	Job job = new Job("Remove All Syntax Markers") { //$NON-NLS-1$
        		protected IStatus run(IProgressMonitor monitor) {
        			try   
            		{
                    
            			if (_iFile != null && _iFile.exists() && _isLessThanMaxLines) {
            				_iFile.deleteMarkers("com.ibm.tpf.lpex.editor.syntax.error", true, IResource.DEPTH_INFINITE);
            			}
            		} catch (CoreException e) {
            			RSEUIPlugin.logError("Unable to delete marker", e); //$NON-NLS-1$
            			return Status.CANCEL_STATUS;
            		}
            		return Status.OK_STATUS;
            	}
        	};

        	job.setPriority(Job.SHORT);
        	job.setRule(getCurrentFileRule());
        	job.schedule();
        }
    }
    
    // Reload the current instruction table(s) from the macro file(s).
    public void reloadInstructionTable(boolean re_parse) {
         
        // Without a handle, getOrBuildInstructionList looks up or builds the list. With one, a
        // fresh list is built from the files and goes to the entry for the current file pair,
        // existing or new; with re_parse the entry's reparseAll is called.
        if (instructionListManager == null)
            getOrBuildInstructionList();
        else {
            // refresh the current parser with the newest instruction list
            // for the file.
            
            OrderedInstructionList list = createInstructionTable();
            
            // A mismatch means a setter changed a macro file since the handle was obtained, so the
            // list must move to the entry for the new pair.
            if (!instructionListManager.isSameFile(getReadableTPFMacroFile(), getUserMacrosFile())) {
                if (DataFileManager.hasInstructionsForFiles(
                        getReadableTPFMacroFile(), getUserMacrosFile())) {
                    // file change, and macro file instruction data exists  
                    instructionListManager = 
                        DataFileManager.getInstructionsForFiles(getReadableTPFMacroFile(), 
                                getUserMacrosFile(), this);
                    instructionListManager.setInstructionList(list);
                }
                else {
                    // file change and no macro data
                    // refresh any shared parsers for the new file
                    instructionListManager = 
                        DataFileManager.addInstructionsForFiles(getReadableTPFMacroFile(), 
                                getUserMacrosFile(), list, this);
                }
            }
            else {
                // same file and so just update the list
                instructionListManager.setInstructionList(list);
            }
        }
        
        // refresh all of the current content of this parser.
        if (re_parse) {
            if (instructionListManager != null)
                instructionListManager.reparseAll();
        }
    }
    
    /**
     * setCustomColorFile()
     * 
     * This method is used for adding color assignments to instructions
     * using a custom file input.
     * 
     * @param colorFileName
     */
    public void setCustomColorFile(String colorFileName) {
    	// Colors are loaded on the first call and whenever a non-null name arrives (the same file,
    	// once edited, gives its new colors). A first call with null installs no custom colors. A
    	// null name after a set one changes nothing but forgets the last name.
    	boolean neverSet = lastCustomColorFile == null;
    	boolean refresh = colorFileName != null;
    	lastCustomColorFile = colorFileName; // keep track of the last file used.
    	
    	if (neverSet || refresh) {
    		InstrColorAssoc colorList = null;
    		if (colorFileName != null) {
        		// The name is resolved through the file locator, and the located file, which may
        		// be null, is passed to DataFileManager for its color associations.
        		File colorFile = getFileLocator().locateFile(colorFileName);
        		colorList = DataFileManager.getColorAssoicationsForFile(colorFile);
    		}
    		setCurrentCustomInstructionColors(colorList);
    	}

    }
    
    /**
     * Each non-null name is resolved through the file locator and compared with the current file;
     * a null name or no locator leaves that file as it was. Any change removes the view from
     * MacroFilesMaps and reloads instructions for the new names, and the call always blocks later
     * preference overrides.
     */
    public void setMacrosFiles(String savedTPFMacrosFileName,
                            String savedUserMacrosFileName) {
        // find the entire path names for the macro files
    	boolean refreshTPFMacrosFile = false;
    	boolean refreshUserMacrosFile = false;
    	setMacrosCalled = true;
    	
        if (savedTPFMacrosFileName != null && getFileLocator() != null) {
            File tempTpfMacrosFile = getFileLocator().locateFile(savedTPFMacrosFileName);
            
            refreshTPFMacrosFile = (getReadableTPFMacroFile() == null && tempTpfMacrosFile != null) ||
            					   (getReadableTPFMacroFile() != null && !getReadableTPFMacroFile().equals(tempTpfMacrosFile));

            tpfMacrosFile = tempTpfMacrosFile; 
        }
        
        if (savedUserMacrosFileName != null && getFileLocator() != null) {
            File tempUserMacrosFile = getFileLocator().locateFile(savedUserMacrosFileName);
            
            refreshUserMacrosFile = (getUserMacrosFile() == null && tempUserMacrosFile != null) ||
									(getUserMacrosFile() != null && !getUserMacrosFile().equals(tempUserMacrosFile));

            userMacrosFile = tempUserMacrosFile;
        }
        
        if (refreshUserMacrosFile || refreshTPFMacrosFile) {
            MacroFilesMaps.removeView(view);           
            
        	MacroFilesMaps.reloadInstructions(getTPFMacrosFileName(), getUserMacrosFileName(), true);
        }
    } 
    
    /** setMacroFilesForMigration () 
     *  
     *  This method is used by the migration handler
     *  to set a particular macro file overwriting
     *  any other macro files previously set. 
     *  
     *  This should not be used for normal processing.
     */
    public void setMacroFilesForMigration(String savedTPFMacrosFileName) {
    	// Replaces the TPF file and drops the user file, then discards any shared handle and
    	// installs a looked-up or rebuilt list as both the current and TPF-loaded instructions.
    	// With a null name the files stay as they were, but the list is still rebuilt.
    	this.setMacrosCalled = true;
        // find the entire path names for the macro files
        if (savedTPFMacrosFileName != null &&
            getFileLocator() != null) {
            File tempTpfMacrosFile = getFileLocator().locateFile(savedTPFMacrosFileName);
            this.tpfMacrosFile = tempTpfMacrosFile;
            this.userMacrosFile = null;
        }
        
        if (instructionListManager != null) {
            clearInstructionList();
        }

        setCurrentInstructionList(getOrBuildInstructionList());
        tpf_loaded_instructions = getCurrentInstructionList();
    }

    /*
     * Synchronized wrapper around the super class method.
     */
    public synchronized void setModel(HLAsmModel model) {
		super.setModel(model);
	}
	
    /** setTPFMacrosFile ()
     *
     * This method determines if a TPF macros file exists and if one does, it will 
     * set the private member tpfMacrosFile to that value. 
     * 
     * Upon determining that the tpfMacrosFile has changed, the instruction list
     * will be reloaded.
     * 
     * @param fileName - name of the TPF macros file
     * @param macro_file_updated - true if one of the macro file values (either tpfMacrosFile or userMacrosFile had a change) 
     * @param update - true if we should be reloading the TPF Macros file
     * @param re_parse - true to reparse after reloading the instructions
     */
    public void setTPFMacrosFile(String fileName, boolean macro_file_updated, final boolean update, final boolean re_parse) {
       
    	// Before RSE is initialized, the work runs in a job that waits for RSE and for the
    	// platform install location; after that it runs inline. Either way _macrosInitialized is
    	// set at the end, even if locating failed, which lets parseAll run.
    	if (!RSECorePlugin.isInitComplete(0)) {
    		
    		 Job initSetTPFMacrosFile = 
                 new Job(TPFLpexEditorResources.getMessage("job.macro")) {
                protected IStatus run(IProgressMonitor monitor) 
                {
                	try {
						RSECorePlugin.waitForInitCompletion();
					} catch (InterruptedException e) {
					}
					
                    TPFEditorPlugin.logInfo(TPFLpexEditorResources.getMessage("job.macro")+" starting");
                    try{ 
                    	while (Platform.getInstallLocation() == null) {
    						Thread.sleep(100);
    					}

                        File tempTPFMacrosFile = getFileLocator().locateFile(fileName);
                        // In the job a new file is detected by reference comparison, not equals,
                        // while the inline path below uses equals and a newer modification time.
                        boolean isNewFile = tempTPFMacrosFile != tpfMacrosFile;
                        tpfMacrosFile = tempTPFMacrosFile;

                        if ((macro_file_updated || isNewFile) && update) {
                            // The reload runs on the view's display thread, and the job waits for
                            // it to finish.
                            view.window().getDisplay().syncExec(new Runnable() {
                                public void run() {
                                    reloadInstructions(re_parse);
                                }
                            });
                        }
                    }
                    catch (Throwable e) {
                        /*
                         * This will throw an exception as the associated editor may have been destroyed
                         */
                    	if (!view.isDisposed())
                    		RSEUIPlugin.logError(e.getMessage(), e);
                    }
                
                    _macrosInitialized = true;
                    TPFEditorPlugin.logInfo(TPFLpexEditorResources.getMessage("job.macro")+" complete");
                    return Status.OK_STATUS;
                }};
            initSetTPFMacrosFile.schedule();
    	}
    	else {
    	   File tempTPFMacrosFile = getFileLocator().locateFile(fileName);
           // A file counts as new when it is located and differs from the current one, or is the
           // same file with a later modification time; a name that no longer resolves gives false
           // but still sets the field to null.
           boolean isNewFile = (tempTPFMacrosFile != null && !tempTPFMacrosFile.equals(tpfMacrosFile)) || 
                     (tpfMacrosFile != null && tempTPFMacrosFile != null && tempTPFMacrosFile.lastModified() > tpfMacrosFile.lastModified());
           tpfMacrosFile = tempTPFMacrosFile;
           
    	   if ((macro_file_updated || isNewFile) && update) { // then load the new macro file
    		   reloadInstructions(re_parse);
	       }
    	   
    	   _macrosInitialized = true;
    	}
    }

    /**
     * @return if the macros file has been initialized
     */
    public boolean isMacrosInitialized() {
    	return _macrosInitialized;
    }
    
    public void setTPFUserMacrosF1HelpFile(Vector<?> helpFileNames) {
        // Kept as given; getHelpFileResolver and getUserMacroF1HelpFileName read it later.
        f1HelpFileNames = helpFileNames;
    }
    
    /** setUserMacrosFile ()
     * 
     * This method determines if a user-defined macros file exists and if so it will
     * set the private member userMacrosFile to that value. 
     * 
     * Upon determining that user-defined macros file has changed,the instructions will be reloaded,
     * or will do nothing.
     *
     * @param fileName - name of the user macros file
     * @param macro_file_updated - true if the either tpfMacrosFile or userMacrosFile have been updated
     * @param update - true if we should reload or false if during initialization
     * @param re_parse - true to reparse after reloading the instructions
     */
    public void setUserMacrosFile(String fileName, boolean macro_file_updated, boolean update, boolean re_parse) {
        
        File tempUserMacrosFile = getFileLocator().locateFile(fileName);
        // Unlike the inline TPF check, a user file that stops resolving also counts as a change,
        // so with update set the instructions are reloaded while userMacrosFile is null.
        boolean isNewFile = (tempUserMacrosFile == null && userMacrosFile != null) ||
        					(tempUserMacrosFile != null && !tempUserMacrosFile.equals(userMacrosFile)) ||
        					(userMacrosFile != null && tempUserMacrosFile != null && 
        					 tempUserMacrosFile.lastModified() > userMacrosFile.lastModified());

        userMacrosFile = tempUserMacrosFile;

        if ((macro_file_updated || isNewFile) && update) {
        	reloadInstructions(re_parse);
        }
    }
    
    /*
     * This is the termination call for a parser. It needs to be called before a parser is removed.
     * It clears the instruction list, removes syntax markers and task tags, and stops listening
     * to preference changes.
     */
    public void terminateParser() {
        super.terminateParser();
        
        // The parser is released from DataFileManager before the marker removal jobs are
        // scheduled; those jobs still use the file held in _iFile.
        clearInstructionList();
        
        removeAllSyntaxMarkers();
        removeAllTaskTags();
        
        TPFEditorPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
    }
    
    public synchronized void updateModel() {
    	try{
    		synchronized(this) { //needed to handle NPE
    			// Waits in 100 ms steps, up to 10000 ms, while a parse is in progress, then
    			// updates the model; on a NullPointerException it sleeps 100 ms and calls itself
    			// again.
    			int sleepTime = 0;
    			int maxwait = 10000;
    			while((isParsing() || _isParsing)&&(sleepTime<maxwait)) {
    				try{
    					Thread.sleep(100);
    					sleepTime += 100;
    				}catch(InterruptedException ie){
    					//don't do anything
    				}
    			}
    			super.updateModel();
    		}
    	}catch(NullPointerException e) {
    		try{
				Thread.sleep(100);
			}catch(InterruptedException ie){
				//don't do anything
			}
    		updateModel();    		
    	}
    }
    
    //  returns true if the location provided is an intermediate token
    public boolean isIntermediate(LpexDocumentLocation match) {
    	synchronized(this) {
    		// Tokens are checked with the same rules as isIntermediateToken, extension included.
    		String token = getToken(match);
    		return isIntermediateToken(token);
    	}
    }

    /**
     * Logs macro file parse errors and reports them in a message dialog.
     */
    public void loadInstrTable(OrderedInstructionList instructionList) {
        // After the superclass loads the list, each macro-file parse error is logged (with its
        // cause when of unknown kind) and its macro definition appended to a newline-separated
        // list. One dialog reports the count and that list, and the error list is then set to null
        // so the same errors are not shown twice.
        super.loadInstrTable(instructionList);
        
        StringBuilder ignoredList = new StringBuilder();
        if (_macroFileParseErrors != null) {
            for  (Iterator<MacroParseException> iterator = _macroFileParseErrors.iterator(); iterator.hasNext(); ) {
                MacroParseException e = iterator.next();
                
                if (e.isUnknownException())
                    SystemBasePlugin.logError(e.toString(), e.getBaseException());
                else
                    SystemBasePlugin.logError(e.toString());
                
                ignoredList.append('\n');
                ignoredList.append(e.getMacroDef());
            }
            
            SystemMessage message = TPFEditorPlugin.getDefault().getPluginMessage("TPFL3002");
            message.makeSubstitution(Integer.valueOf(_macroFileParseErrors.size()), ignoredList);
            SystemMessageDialog dialog = new SystemMessageDialog(view.window().getShell(), message);
    		dialog.open();

            _macroFileParseErrors = null; // gc
        }
    }

	public void setEditor(LpexTextEditor editor) {
		// Sets up the outline page and content-assist auto-activation. For the primary parser with
		// a file input it records the file and replays the buffered errors and tasks through
		// processSyntaxErrorObject and processTaskTag.
		if (_outlinePage == null)
			_outlinePage = new HLAsmOutlinePage(editor);
		_editor = editor;
		
		if (_editor instanceof SystemzLpex) {
		    ((SystemzLpex)_editor).getContentAssistant().enableAutoActivation(true);
		}
		
		IEditorInput input = _editor.getEditorInput();
		
		if (input instanceof FileEditorInput && isPrimaryParser()) {
			_iFile = ((FileEditorInput)input).getFile();
        	// Replay happens only below the line limit; otherwise the buffered errors stay where
        	// they are. _tasks is not emptied here; removeAllTaskTags does that.
        	if (_iFile != null && (_syntaxErrors != null) && _isLessThanMaxLines) {
	            for (Iterator<HLAsmSyntaxError> iterator = _syntaxErrors.iterator(); iterator.hasNext(); ) {
	        		processSyntaxErrorObject(iterator.next());
	            }
	            _syntaxErrors.clear();

	        	for (Iterator<Integer> iterator = _tasks.keySet().iterator(); iterator.hasNext(); ) {
	        		processTaskTag(_tasks.get(iterator.next()));
	        	}
        	}	
		}

	}
	
    public IContentOutlinePage getOutlinePage(LpexTextEditor editor) {
		if (_outlinePage == null)
			_outlinePage = new HLAsmOutlinePage(editor);
		return _outlinePage;
	}

    
    private void processTaskTag(final Map<String, Object> attributes) {
        // Replays a buffered attribute map as a task marker in a job; the map already carries
        // PARSER_TASK_KEY from the other overload.
        if (isPrimaryParser() && _isLessThanMaxLines) {
            Job job = new Job("Process Task Tag") {
                
                protected IStatus run(IProgressMonitor monitor)  {
                    
                    if ((_iFile != null) && (_iFile.exists())) {
                        try {
                        	MarkerUtilities.createMarker(_iFile, attributes, IMarker.TASK);
                        } catch (CoreException e) {
                            RSEUIPlugin.logError("Unable to add marker", e); //$NON-NLS-1$
                            return Status.CANCEL_STATUS;
                        }
                    }
                    return Status.OK_STATUS;
                }
            };
            
            job.setPriority(Job.SHORT);
            job.setRule(getCurrentFileRule());
            job.schedule();
        }
    }
    
	protected void processSyntaxErrorObject(final HLAsmSyntaxError lastErrorObject) {
		// With syntax checking on and the document under the limit: unknown-instruction errors are
		// held for processUnknownInstructionErrors; others become markers at once for the primary
		// parser with an editor, outside model refreshes, or are buffered without duplicates while
		// no file is known. Otherwise nothing is recorded.
		IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
		boolean issueErrors = store.getBoolean("TPFHLAsmParserExtended.enableSyntaxCheck");
		
		if (_isLessThanMaxLines && issueErrors) {
		    if (lastErrorObject instanceof UnknownInstructionError)
		        _unknownInstructionErrors.add(lastErrorObject);
		    else if (isPrimaryParser() && !_refreshingModel && _editor != null) 
                createSyntaxErrorMarker(lastErrorObject);
		    else if (_iFile == null) {
		   	        // file is not loaded into the editor yet.
   	           	if (!_syntaxErrors.contains(lastErrorObject))
		   	        _syntaxErrors.add(lastErrorObject);
		   }
		}
	}

	/**
	 * Builds marker attributes from the error's line and message with error severity, stores the
	 * error object itself under "syntaxError", and creates the marker in a job using the file
	 * rule.
	 */
	private void createSyntaxErrorMarker(final HLAsmSyntaxError error) {
        Job job = new Job("Process Unknown Instruction Errors") {
            protected IStatus run(IProgressMonitor monitor) {
                if ((_iFile != null) && (error != null) && _iFile.exists()) {
                    Map<String, Object> attributes = new HashMap<String, Object>();
                    try {
                        MarkerUtilities.setLineNumber(attributes, error.getLineNum());
                        MarkerUtilities.setMessage(attributes, error.getMessage());
                        attributes.put(IMarker.SEVERITY, Integer.valueOf(IMarker.SEVERITY_ERROR));
                        attributes.put("syntaxError", error);
                        
                        MarkerUtilities.createMarker(_iFile, attributes, "com.ibm.tpf.lpex.editor.syntax.error"); //$NON-NLS-1$
                        
                    } catch (CoreException e) {
                        RSEUIPlugin.logError("Unable to add marker", e); //$NON-NLS-1$
                        return Status.CANCEL_STATUS;
                    }
                }
                return Status.OK_STATUS;
            }
        };

        job.setPriority(Job.SHORT);
        job.setRule(getCurrentFileRule());
        job.schedule();
    }
    
    /**
     * Builds a task marker for a tag found at an element: its message is the line text from index
     * position onward, its priority comes from the tag's preference, and PARSER_TASK_KEY marks it
     * as the parser's. Without a file the attributes are buffered by element, keeping the first
     * one seen.
     */
    protected void processTaskTag(final String tag, final int element, final int position) {
    	if (isPrimaryParser() && !_refreshingModel && _isLessThanMaxLines) {
    		Job job = new Job("Process Task Tag") {

    			protected IStatus run(IProgressMonitor monitor) {
    				Map<String, Object> attributes = new HashMap<String, Object>();
    				// The element is turned into a line number when the job runs, not when the tag
    				// was found.
    				MarkerUtilities.setLineNumber(attributes, view.lineOfElement(element));
    				MarkerUtilities.setMessage(attributes, view.elementText(element).substring(position));
    				attributes.put(IMarker.PRIORITY, HlasmTodoTaskPreferencePage.getTaskPriority(tag));
    				attributes.put(PARSER_TASK_KEY, Boolean.valueOf(true));
    				if (_iFile != null) {
    					try {
    						MarkerUtilities.createMarker(_iFile, attributes, IMarker.TASK);
    					} catch (CoreException e) {
    						RSEUIPlugin.logError("Unable to add marker", e); //$NON-NLS-1$
    						return Status.CANCEL_STATUS;
    					}
    				}
    				else if (_iFile == null) {
    					// file is not loaded into the editor yet.
    					if (!_tasks.containsKey(element))
    						_tasks.put(element, attributes);
    				}
    				return Status.OK_STATUS;
    			}
    		};
    		job.setPriority(Job.SHORT);
    		job.setRule(getCurrentFileRule());
    		job.schedule();

    	}
    }

    //////// Secondary Language Support //////////
    /**
     * Return true if the element has a continuation indicator.
     *
     * @param element int
     * @return boolean
     */
    public boolean isContinuedElement(int element) {
          // Reads the continue class, including the one parseLine sets on lines that reach column
          // 72.
          if ((view.elementClasses(element) & classContinue) != 0)
              return true;
          else
              return false;
    }

    protected void initParser() {
        // After the superclass set-up, the sql, sqlca and cics classes are registered and added to
        // classAll; sql and cics also get filter actions, sqlca does not. The line-limit flag is
        // set here, before any parse.
        super.initParser();
        
        _isLessThanMaxLines = view.queryInt("lines") < MAX_LINES;
        
        classSQL = view.registerClass(CLASS_SQL);
        classAll |= classSQL;
        defineFilterAction(CLASS_SQL, CLASS_SQL);

        classSQLCA = view.registerClass(CLASS_SQLCA);
        classAll |= classSQLCA;

        classCICS = view.registerClass(CLASS_CICS);
        classAll |= classCICS;
        defineFilterAction(CLASS_CICS, CLASS_CICS);
        
        createTPFExtendedLPEXActions();
    }

    /**
     * performReParse() must reparse in same thread as Editor.
     */
    public void performReParse() {
        // must verify we are parsing on GUI thread
        
        Display display = null;
        
        // The reparse must run on a display thread: the view's display is tried first, then the
        // current thread's, then the default; syncExec blocks the caller until it is done.
        if (view != null && view.window() != null)
            display = view.window().getDisplay();
        
        if (display == null)
            display = Display.getCurrent();
        
        if (display == null)
            display = Display.getDefault();
        
        if (display != null) {            
            display.syncExec(new Runnable() {
                public void run() {
                    internalReParse();
                }});             
        }
        else
            internalReParse();
    }
    
    private void internalReParse() {
        super.performReParse();
    }
    
    public boolean isColorsUpdated() {
        return _nestingColorsUpdated;
    }
    
    public void setColorsUpdated(boolean value) {
        _nestingColorsUpdated = value;
    }
    
    public TPFEditor getTPFEditor() {
        if (_editor !=null)
            return _editor.getAdapter(TPFEditor.class);
        else
            return null;
    }
    
    private LpexSubparser getLexer(LpexCharStream stream, String language) {
        // Creates the lexer for the language on first use and keeps it. For CICS, CicsUtils is
        // tried with the file and CICS level, falling back to a plain CicsLexer. A different
        // language, e.g. CICS asked for while an SQL lexer is held, drops the lexer and recurses
        // once to build the right one.
        if (_lexer == null) {
            if (language.equals("SQL")) {
                _lexer = new SqlLexer(stream, "HLASM", new SqlLexerStyles("cxlgbnit$"),
                                      new SqlLexerClasses(view, classSQL, classForwardLink, classBackwardLink, classComment, classError, classSQL));
                _lexer.initialize();
            } else if (language.equals("CICS")) {
        	    _lexer = CicsUtils.getCICSLexer(stream, "HLASM",
        		            "cxlbnit$", new CicsLexerClasses(view, classCICS, classForwardLink, classBackwardLink, classComment, classError, classCICS),
        		            _iFile, _CICSLevel);        	        		                
        	    if(_lexer==null)
        		    _lexer = new CicsLexer(stream, "HLASM",
                            new CicsLexerStyles("cxlbnit$"), new CicsLexerClasses(view, classCICS, classForwardLink, classBackwardLink, classComment, classError, classCICS));
        	    _lexer.initialize();
            }
        }      
        else {
            if ((language.equals("SQL") && !(_lexer instanceof SqlLexer)) ||
                (language.equals("CICS") && !(_lexer instanceof CicsLexer) && !(_lexer instanceof ICicsLexer))) {
                _lexer = null;
                getLexer(stream, language);
            }                
        }

        return _lexer;
    }
    
    private LpexCharStream getStream() {
        // One stream is created lazily and shared by parseAll and parseLine; parseLine also reads
        // token text from it.
        if (_stream == null)
            _stream = new LpexCharStream(view);
        return _stream;
    }

    private boolean isStatementFirstLine(int lxLine) {
        // Steps back over show elements to the previous real element; the line starts a statement
        // unless that element is continued.
        int prevLine = lxLine - 1;
        
        while(view.show(prevLine))
            prevLine--;
        
        if (isContinuedElement(prevLine))
            return false;
        else
            return true;
    }

    private boolean isSecondaryLanguage(int lxLine) {
        // Reads the label, the blanks after it and the first word, building a style alongside ('p'
        // per label character, '_' per blank, 'z' per word character). If the word is EXEC and the
        // next word is SQL or CICS, ignoring case, the language and style are kept for parseLine;
        // e.g. "SQ1 EXEC SQL X" gives "ppp_zzzz_zzz". Blank lines and lines starting with '*' are
        // never EXEC.
        String lineText = view.elementText(lxLine);
        StringBuilder statement = new StringBuilder();
        StringBuilder style = new StringBuilder();
        
        if (lineText == null || lineText.trim().length()<=0
            || lineText.charAt(0) == '*')
            return false;
        
        boolean labelAdded = false;
        int start = 0;
        while (start < lineText.length() && !Character.isWhitespace(lineText.charAt(start))) {
            start++;
            style.append('p');
            if (_refreshingModel) labelAdded = true;
        }
        
        // During a model refresh, a line with a label has parseName record it before the EXEC
        // check.
        if (labelAdded)
            parseName(lineText, lxLine);
        
        while (start < lineText.length() && Character.isWhitespace(lineText.charAt(start))) {
            start++;
            style.append('_');
        }

        while (start < lineText.length() && !Character.isWhitespace(lineText.charAt(start))) {
            statement.append(lineText.charAt(start++));
            style.append('z');
        }

        if (statement.toString().toUpperCase().equals("EXEC")) {
            statement = new StringBuilder();

            while (start < lineText.length() && Character.isWhitespace(lineText.charAt(start))) {
                start++;
                style.append('_');
            }
            
            while (start < lineText.length() && !Character.isWhitespace(lineText.charAt(start))) {
                statement.append(lineText.charAt(start++));
                style.append('z');
            }
            
            boolean result = false;
            // The first language equal to the upper-cased word is recorded, and the loop stops
            // there.
            for (int i=0; i<_languages.length;i++) {
                result |= statement.toString().toUpperCase().equals(_languages[i]);
                if (result) {
                    _secondaryLanguage = _languages[i];
                    break;
                }
            }
            
            if (result)
                _secondaryLanguageStart = style;
            return result;
        }

        return false;
    }

    public void setStyleAttributes() {
        // Adds the l, b, g and i styles, each converted from the given palette attributes to the
        // view's current background; parseLine's model collection reads the 'l' and 'i'
        // characters.
        super.setStyleAttributes();
        
        /*
         * Set style attributes.
         */
        
        // get default background color
        String toBackground = LpexPaletteAttributes.background(view);
        String attributes;

        // define label style

        attributes = LpexPaletteAttributes.convert("0 0 255 255 255 255", "255 255 255", toBackground);
        setStyle("l", attributes);

        attributes = LpexPaletteAttributes.convert("128 0 0 255 255 255", "255 255 255", toBackground);
        setStyle("b", attributes);

        attributes = LpexPaletteAttributes.convert("0 0 128 255 255 255", "255 255 255", toBackground);
        setStyle("g", attributes);
        
        attributes = LpexPaletteAttributes.convert("128 128 128 255 255 255", "255 255 255", toBackground);
        setStyle("i", attributes);
    }
    
    public String getStyleName(char styleCharacter) {
        // Looks up "HLASM.styleName." plus the character, e.g. "HLASM.styleName.l", in this
        // package's resources; characters with no entry fall back to the superclass name.
        String key = "HLASM.styleName." + styleCharacter;

        try {
            return TPFHLAsmParserResources.getMessage(key);
        }
        catch (MissingResourceException e) {
            return super.getStyleName(styleCharacter);
        }
    }

    public void deferParseAll(boolean value) {
        // While true, parseAll returns at once and shows no wait message.
        _deferParse = value;    
    }

    /**
     * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
     */
    public void propertyChange(final PropertyChangeEvent event) {
        // Only a real change of the branch-syntax preference updates the flag; every property
        // change, including unrelated ones, reruns the nesting display.
        if (event.getProperty().equals("TPFHLAsmParserExtended.branchSyntax") && 
           !event.getOldValue().equals(event.getNewValue())) {
            Object newValue = event.getNewValue();
            if (newValue instanceof Boolean)
                setFlagBranchErrorWithSyntaxMessage((Boolean)newValue);
        }
        ShowNestingAction.runAction(view);
    }
    
    public void reparseBranchElements(int startElement, int endElement) {
        // Ignored while a branch reparse is already running. Otherwise one annotation refresh is
        // scheduled up front, then updateMarkers is switched off for the superclass's element
        // parses and the earlier setting restored.
        if (!_parsingBranchElements) {
        	updateMarkers();
        	boolean oldUpdate = _updateMarkers;
        	_updateMarkers = false;
        	super.reparseBranchElements(startElement, endElement);
        	_updateMarkers = oldUpdate;
        }
    }
    
    protected void parsePendingLines() {
    	// Same suppression of per-element annotation refreshes while pending lines are parsed,
    	// without the up-front refresh.
    	boolean oldUpdate = _updateMarkers;
    	_updateMarkers = false;
    	super.parsePendingLines();
    	_updateMarkers = oldUpdate;
    }

	public LpexTextEditor getEditor() {
		return _editor;
	}
	
    public String getParserPrefPageId() {
        return "com.ibm.tpf.lpex.editor.HlasmPreferences";
    }

	public void setContextType(TemplateContextType context) {
		// The template context changes how parseLine treats every line, so the whole document is
		// parsed again and the screen redrawn.
		_context = context;
		
		totalParse();
		
		view.doDefaultCommand("screenShow view");
	}

	public boolean isCICSContext() {
		// Context IDs are compared exactly; a null context is neither CICS nor SQL.
		if (_context != null) {
			if (_context.getId().equals("com.ibm.tpf.lpex.editor.templates.hlasm.cics"))
				return true;
		}
		return false;
	}
	
	public boolean isSQLContext() {
		if (_context != null) {
			if (_context.getId().equals("com.ibm.tpf.lpex.editor.templates.hlasm.sql"))
				return true;
		}
		return false;
	}
	
	public void setCICSLevel(int level) {
		// On a level change, a lexer implementing ICicsLexer is given the new level, any other
		// lexer that is not a plain CicsLexer is dropped so getLexer builds a new one, and a plain
		// CicsLexer is kept as it is.
		int oldLevel = _CICSLevel;
		_CICSLevel = level;
		if (oldLevel != level) {
			if(_lexer instanceof ICicsLexer) {
				((ICicsLexer)_lexer).setLevel(_CICSLevel);
			}
			else if (!(_lexer instanceof CicsLexer)){
			    _lexer = null;
			}
		}
	}

	/*
	 * Overrides super class method for determining the current view context.  
	 */
	public String getContext() {
		 
		// The language comes from the classes of the cursor's element: CICS wins over SQL, and
		// anything else is HLASM.
		LpexDocumentLocation location = view.documentLocation();
		long cicsClass = view.classMask("cics");
		long sqlClass = view.classMask("sql");
		if ((view.elementClasses(location.element) & cicsClass) > 0)
			return "CICS";
		if ((view.elementClasses(location.element) & sqlClass) > 0)
			return "SQL";
		return "HLASM";
	}

	public int getCICSLevel() {
		return _CICSLevel;
	}

    public void setParserValues(final LpexParser oldParser) {

        // Carries the macro file names over from a previous parser of this type; names come back
        // as empty strings when that parser had no file set.
        if (oldParser instanceof TPFHLAsmParserExtended) {
        	TPFHLAsmParserExtended savedParser = (TPFHLAsmParserExtended) oldParser;
        	setMacrosFiles(savedParser.getTPFMacrosFileName(),
        				   savedParser.getUserMacrosFileName());
        }
    }

	public IFile getIFile() {
		return _iFile;
	}
	
	public boolean hasSQLCA() {
		// True when any non-show element carries the sqlca class, which parseLine adds to SQL
		// statements containing INCLUDE SQLCA.
		for (int i = 1; i <= view.elements(); i++) {
			if(!view.show(i) && (view.elementClasses(i) & classSQLCA) > 0)
				return true;
		}
		return false;
	}

    public void setOutlinePage(IContentOutlinePage outlinePage) {
        // Pages of any other type are ignored and the current page is kept.
        if (outlinePage instanceof HLAsmOutlinePage)
            _outlinePage = ((HLAsmOutlinePage)outlinePage);
    }
    
    private void processUnknownInstructionErrors() {
        // In a workspace job, each collected error whose instruction is not in the m_seqMacros
        // list gets a marker through createSyntaxErrorMarker, but only the first 49 such errors;
        // at 50 or more a message with the count is logged. The list is then cleared, marked or
        // not.
        if (_iFile != null) {
	        WorkspaceJob job = new WorkspaceJob("Process Unknown Instruction Errors") {
	            public IStatus runInWorkspace(IProgressMonitor monitor) {
	                int currentErrors = 0;
	                synchronized (_unknownInstructionErrors) {
	                    for (HLAsmSyntaxError error : _unknownInstructionErrors) {
	                        if (error instanceof UnknownInstructionError) {
	                            String instruction = ((UnknownInstructionError)error).getInstructionName();
	                            StringNode node = m_seqMacros;
	                            boolean found = false;
	                            
	                            // Walks the linked names from m_seqMacros, comparing ignoring case
	                            // and stopping at the first match.
	                            while (node != null && !found) {
	                                found = instruction.equalsIgnoreCase(node._string);
	                                node = node._next;
	                            }
	                            
	                            if (!found) {
	                                if (++currentErrors < 50)
	                                    createSyntaxErrorMarker(error);
	                            }
	                        }
	                    }
	                }
	                
	                if (currentErrors >= 50)
	                    RSEUIPlugin.logError(String.format("There are %d unknown instructions, exceeding the maximum of %d. The rest will be ignored. Please check you have an appropriate user macro file set.", currentErrors, 50));
	                
	                _unknownInstructionErrors.clear();
	                
	                return Status.OK_STATUS;
	            }
	        };
	
	        job.setPriority(Job.SHORT);
	        job.setRule(getCurrentFileRule());
	        job.schedule();
        }
    }
}
