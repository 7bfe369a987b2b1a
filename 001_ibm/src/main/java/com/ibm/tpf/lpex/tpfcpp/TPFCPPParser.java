/*
 * Extends the C/C++ SQL parser of an LPEX view. It adds status-line commands for a PUT level and a
 * system level, editor key bindings and popup items, a properties tab, Eclipse formatting, and
 * task markers built from tagged comments. The constructor defines the view commands and actions,
 * adds the instance to a static list shared by all parsers, runs the stored initial commands and
 * listens for CDT core preference changes; terminateParser undoes these. setEditor must run before
 * the editor-dependent features work, and it also replays tasks queued while no file was known.
 * Secondary parsers take the editor of a primary parser found in another view of the same
 * document.
 */
package com.ibm.tpf.lpex.tpfcpp;

import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.ExtensionPointManager;
import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.RemoteWorkingCopy;
import com.ibm.cdz.remote.core.editor.rdt.RemoteCPropertyDialogAction;
import com.ibm.cdz.remote.core.extensionpoints.api.IContextFormPage;
import com.ibm.cdz.remote.core.extensionpoints.api.IInfoProvider;
import com.ibm.cdz.remote.core.preferences.RemoteCTemplatePreferencePage;
import com.ibm.lpex.cics.CicsLexer;
import com.ibm.lpex.cics.CicsLexerClasses;
import com.ibm.lpex.cics.CicsLexerStyles;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexCharStream;
import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexSubparser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.cpp.CppSqlParserWIN;
import com.ibm.lpex.hlasm.AsmUtil;
import com.ibm.tpf.lpex.cics.CicsUtils;
import com.ibm.tpf.lpex.cics.ICICSParser;
import com.ibm.tpf.lpex.common.ILSHHelpFileManager;
import com.ibm.tpf.lpex.editor.IFormattingParser;
import com.ibm.tpf.lpex.editor.IIndentTemplateParser;
import com.ibm.tpf.lpex.editor.IPopUpMenuActionContributor;
import com.ibm.tpf.lpex.editor.IssueLPEXCommandAction;
import com.ibm.tpf.lpex.editor.IssueLpexActionAction;
import com.ibm.tpf.lpex.editor.ITabbedParser;
import com.ibm.tpf.lpex.editor.TabbedParserUtilities;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.editor.TPFSourceViewerConfiguration;
import com.ibm.tpf.lpex.editor.actions.IPropertiesParser;
import com.ibm.tpf.lpex.editor.preferences.CPPTodoTaskPreferencePage;
import com.ibm.tpf.lpex.outline.cpp.COutlinePage;
import com.ibm.tpf.lpex.templates.AddAsNewTemplateAction;
import com.ibm.tpf.lpex.templates.IMultipleTemplateContextParser;
import com.ibm.tpf.lpex.tpfcpp.actions.CPPShiftTabAction;
import com.ibm.tpf.lpex.tpfcpp.actions.CPPTabAction;
import com.ibm.tpf.lpex.tpfcpp.actions.IndentAction;
import com.ibm.tpf.lpex.tpfcpp.actions.RemoteOpenDeclarationAction;
import com.ibm.tpf.lpex.tpfcpp.actions.RemoteOpenDefinitionAction;
import com.ibm.tpf.lpex.tpfcpp.actions.RemoteOpenIncludeEditorAction;
import com.ibm.tpf.lpex.tpfhlasm.DataFileManager;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserResources;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.internal.ui.editor.CEditorMessages;
import org.eclipse.cdt.internal.ui.text.CFormattingStrategy;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.text.formatter.FormattingContext;
import org.eclipse.jface.text.formatter.FormattingContextProperties;
import org.eclipse.jface.text.formatter.MultiPassContentFormatter;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.forms.ManagedForm;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.MarkerUtilities;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;

/**
 * <code>TPFCPPParser</code> is the parser for C and CPP files
 */
public class TPFCPPParser extends CppSqlParserWIN implements IPopUpMenuActionContributor, IEclipsePreferences.IPreferenceChangeListener, IFormattingParser, IIndentTemplateParser, IPropertiesParser, ICICSParser, IMultipleTemplateContextParser, ITabbedPropertySheetPageContributor, ITabbedParser
{
  /**
   * Holds the PUT level as 1 to 999, or -1 when none is set; setPUTLevel keeps it in that range
   * and getPUTLevelString shows -1 as the no-level message.
   */
  private int current_put_level = -1;

  /**
   * Free-form text stored by setSystemLevel with no checking; null means no level has been set,
   * and querySystemLevel concatenates it into the status message as-is.
   */
  protected String systemLevel = null;
  
  /**
   * Shared by all parser instances: the first constructor creates it and each constructor appends
   * to it. terminateParser removes entries, and setInitialCommands also drops a null entry, a
   * parser with no view, or one whose commands throw NullPointerException.
   */
  private static Vector<TPFCPPParser> all_open_views;
 
  public static final String S_TPF_USER_MACRO_HELP_FILE_PREFIX = TPFParserResources.getMessage("TPFHLAsmParser.queryTPFUserMacHelpFilePrefix");
    
  public static final String S_RELOAD_F1_HELP_FILE_SUCCESS = TPFParserResources.getMessage("TPFHLAsmParser.reloadUserMacroF1HelpFileSuccess");
  
  /**
   * Names of the user help files, set by setTPFUserMacrosF1HelpFile; the list is the key used to
   * fetch and to clear the help manager, and each element is shown through toString.
   */
  private Vector<?> f1HelpFileNames = null;
  
  /**
   * Container for the properties tab; addTabs creates it and createFormContent fills it.
   */
  private Composite _tabComposite;
  
  private TPFEditor _editor;
  
  /**
   * addTabs adds the properties tab only while this is false; it is read and written through
   * isAlreadyConfiguredForTabs and setTabsConfigured.
   */
  private boolean _tabsConfigured = false;
  
  /**
   * Lets propertySet swallow one taskTags notification before handing the rest to the superclass.
   */
  protected boolean _setTaskTags = true;
  
  /**
   * Workspace file that task markers go on; while it is null, processTaskTag queues marker
   * attributes in _tasks instead of creating markers.
   */
  protected IFile _iFile = null;
  
  /**
   * Marker attribute maps keyed by element number, collected while _iFile is null; setEditor turns
   * each one into a marker once a file is known.
   */
  protected HashMap<Integer, Map> _tasks = new HashMap<Integer, Map>();
  
  /**
   * Attribute set on every marker this parser creates, so both removal methods delete only those
   * markers and leave other task markers alone.
   */
  private static final String PARSER_TASK_KEY = "LPEX_PARSER_TASK_KEY";
  
  /**
   * Form page for the properties tab, created lazily by createFormContent; until then the readonly
   * handling in the set command and resetContext do nothing.
   */
  protected IContextFormPage _page;
  
  private CPPinactiveCodeHighlighter _inactiveCodeHighlighter = null;
  
  /**
   * Outline page that the selection listener from setEditor keeps in step with the editor, when
   * the editor's outline is a COutlinePage.
   */
  COutlinePage _outlinePage = null;
  
  private ISelectionChangedListener _selectionListener;
  
  private CPPBracketMatcher _bracketMatcher;
  
  private CPPContentAssistConfigurator _caConfigurator;
  
  /**
   * Kept so terminateParser can detach this listener from the same CDT core preference nodes the
   * constructor registered on.
   */
  private InstanceScope instanceScope;
  
  private DefaultScope defaultScope;

  /**
   * Cached embedded lexer, built by the first getCicsLexer call; setCICSLevel clears it when the
   * level changes so the next call rebuilds it with the new level.
   */
  private LpexSubparser _lexer;

  /**
   * Level passed to CicsUtils.getCICSLexer; it stays 0 until setCICSLevel runs.
   */
  private int _CICSLevel = 0;

  /**
   * Template context chosen through setContextType; setLexer reads its id to force a particular
   * lexer.
   */
  private TemplateContextType _context;

  /**
   * Created in setEditor for the primary parser and added as the last item of the popup menu.
   */
  private RemoteCPropertyDialogAction _propertiesDialogaction;
  
  /**
   * Element class names. getContext tests the cics and sql classes, getCicsLexer uses the two link
   * classes, and initParser uses the cics class for its filter action.
   */
  public static String CLASS_CICS = "cics";
  public static String CLASS_SQL = "sql";
  public static String CLASS_BWDLINK = "backwardLink";
  public static String CLASS_FWDLINK = "forwardLink";
  
  /**
   * The constructor for the C++ parser.
   * 
   * @param lpexView The view to associate with the parser
   */
  public TPFCPPParser(LpexView lpexView)
  {
     super(lpexView);

     // Commands and actions are defined before the initial commands run, so those commands can use
     // setPUTLevel, queryPUTLevel and the other commands defined here.
     createTPFCPPLPEXActions();
     
     if (all_open_views == null)
     {
       all_open_views = new Vector<TPFCPPParser>();
     }
     // Registered before the initial commands run, so a later broadcast from setInitialCommands
     // reaches this parser too.
     all_open_views.addElement(this);
     
     // Runs the stored global initial commands, split on semicolons; when nothing is stored the
     // string is null and sendMultipleCommands does nothing.
     sendMultipleCommands(getInitialCommands());
     
     setProperty("view.taskTags", getTaskTagProperty());
     
     // Listening on both the instance and the default scope nodes means a change at either level
     // reaches preferenceChange.
     instanceScope = new InstanceScope();
     instanceScope.getNode("org.eclipse.cdt.core").addPreferenceChangeListener(this);
     defaultScope = new DefaultScope();
     defaultScope.getNode("org.eclipse.cdt.core").addPreferenceChangeListener(this);
     
 }
  
  /**
   * Joins the configured tags with single spaces and no trailing space; an empty tag array gives
   * an empty string.
   */
  private String getTaskTagProperty()
  {
    String[] tags = CPPTodoTaskPreferencePage.getTaskTags();
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < tags.length; ++i)
    {
      if (i != 0)
      {
        result.append(' ');
      }
      result.append(tags[i]);
    }
    return result.toString();
  }
  
  
  /**
   * Keeps the superclass token except "identifier_help", which it replaces with what getToken
   * returns for the cursor location; a null token becomes an empty string.
   */
  public String getLshToken(){
  	
	  String try1 = super.getLshToken();
  
	  if (try1.equals("identifier_help")) {
		  LpexDocumentLocation currentLocation = view.documentLocation();

  		  String token = getToken(currentLocation);
  		  if(token==null) token = "";

  		  return token;
	  }

	  return try1;
  }
  
  /**
   * Create the LPEX actions for TPF C/C++ related functions
   */
  private void createTPFCPPLPEXActions()
  {
    LpexCommand lpexCommand;

    // create the PUT level action
    lpexCommand = new LpexCommand()
    {
	  // Sets the level and then runs queryPUTLevel so the status line shows the result. A
	  // non-numeric parameter leaves the level unchanged but still displays it.
	  public boolean doCommand(LpexView view, String params)
	  {
		// set the PUT level for the view
		setPUTLevelString(params, true, true);
		 // query the PUT level after setting to rebuild the status string
		view.doCommand("queryPUTLevel");
		return true;
	  }
    };

    // define the PUT level action to the view
    view.defineCommand("setPUTLevel", lpexCommand);
    
    // create the query for the PUT level action
    lpexCommand = new LpexCommand()
    {
      // Puts the text from getPUTLevelString, either the no-level message or the level message, on
      // the status line through the view's default set command.
      public boolean doCommand(LpexView view, String params)
      {
        // update the status bar to reflect the current PUT level which is associated with the view
        view.doDefaultCommand("set messageText " + getPUTLevelString());

        return true;
      }
    };

    // define the PUT level query action to the view
    view.defineCommand("queryPUTLevel", lpexCommand);

    // Stores the raw parameter with no checking and echoes it through querySystemLevel.
    view.defineCommand("setSystemLevel", new LpexCommand() {
        public boolean doCommand(LpexView v, String params)
        {
          setSystemLevel(params);
          v.doCommand("querySystemLevel");
          return true;
        }
    });
    
    view.defineCommand("querySystemLevel", new LpexCommand() {
      public boolean doCommand(LpexView v, String params)
      {
        v.doDefaultCommand("set messageText " + getSystemLevel());
        return true;
      }
  });
    
    // Shows the help-file prefix message, with the space-separated names from
    // getUserMacroF1HelpFileName bound into it.
    lpexCommand = new LpexCommand()
    {
      public boolean doCommand(LpexView view, String params)
      {
        //  update the status bar to display the user macro help file prefix before the file name
        view.doDefaultCommand("set messageText " + NLS.bind(S_TPF_USER_MACRO_HELP_FILE_PREFIX, 
                                                          getUserMacroF1HelpFileName()));

        return true;
      }
    };

    // define the query command for the TPF user help file
    view.defineCommand("queryUserMacroF1HelpFile", lpexCommand);
    
    // define the new action 
    LpexCommand reloadCommand = new LpexCommand()
    {
      // Drops the help manager cached for the current name list and reports success; this command
      // does not read the files itself.
      public boolean doCommand(LpexView view, String params)
      {
        //  clear the manager so the user help file(s) will be reloaded
        DataFileManager.clearF1HelpManager(f1HelpFileNames);
        view.doDefaultCommand("set messageText " + S_RELOAD_F1_HELP_FILE_SUCCESS);
        return true;
      }
    };

    // define the action to clear the manager
    view.defineCommand("reloadUserHelpFile", reloadCommand);

    // Backs the addTemplate item that getPopupItems puts at the top of the popup, and uses the
    // C/C++ template registry and template store.
    view.defineAction("addTemplate", 
        new AddAsNewTemplateAction(
            RemoteCTemplatePreferencePage.getRegistry(),
            "cpp", //$NON-NLS-1$
            "org.eclipse.cdt.ui.text.templates.c", //$NON-NLS-1$
            RemoteCTemplatePreferencePage.getCPPTemplateStore(CUIPlugin.getDefault().getPreferenceStore())));
    
    // create the open declaration action
    view.defineAction("openDeclaration", new RemoteOpenDeclarationAction());

    //	create the open definition action
    view.defineAction("openDefinition", new RemoteOpenDefinitionAction());
    // Ctrl+F3 goes straight to the definition; F3 is bound below to the combined
    // declaration-or-include action.
    view.doDefaultCommand("set keyAction.c-f3 openDefinition");
    
    // create the open include action
    view.defineAction("openInclude", new RemoteOpenIncludeEditorAction());
    // Combines the two lookups under one key. It counts as available only when both actions are
    // defined and at least one of them is available.
    view.defineAction("openDeclarationOrInclude", new LpexAction()
        {
            public boolean available(LpexView lpexView)
            {
                LpexAction action1 = lpexView.action("openDeclaration");
                LpexAction action2 = lpexView.action("openInclude");
                if (action1 != null && action2 != null && (action1.available(lpexView) || action2.available(lpexView)))
                    return true;
                else
                    return false;
            }

            // The include lookup takes precedence: if openInclude is available it runs; otherwise
            // openDeclaration runs.
            public void doAction(LpexView lpexView)
            {
                LpexAction action1 = lpexView.action("openDeclaration");
                LpexAction action2 = lpexView.action("openInclude");
                if (action2 != null && action2.available(lpexView))
                {
                    action2.doAction(lpexView);
                }
                else
                {
                    action1.doAction(lpexView);
                }
            }
        });
    view.doDefaultCommand("set keyAction.f3 openDeclarationOrInclude");
    
    // The current set command is captured before it is replaced, so the wrapper can pass every
    // call on to it.
    final LpexCommand oldCommand = view.command("set");
    
    view.defineCommand("set", new LpexCommand()
    {

    	// Watches "set readonly on" and "set readonly off" so the properties page follows the
    	// view's read-only state, then passes every set call on, including that one. The target is
    	// the captured command, or the default set when none was defined. Only input of exactly
    	// two tokens is checked, so "readonly" with no value is not mirrored.
    	public boolean doCommand(LpexView lpexView, String parameters) {
			if (_page != null) {
				if (parameters.startsWith("readonly")) {

					StringTokenizer tokens = new StringTokenizer(parameters);
					if (tokens.countTokens() == 2) {
						String parm = tokens.nextToken();
						final String value = tokens.nextToken();

						if (parm.equals("readonly")) {
							// The page holds SWT widgets, so the change runs on the UI thread;
							// syncExec blocks the caller until it is done.
							Display.getDefault().syncExec(new Runnable() {
								public void run() {
									if (value.equals("on")) {
										_page.setReadOnly(true);
									} else if (value.equals("off")) {
										_page.setReadOnly(false);
									}
								}
							});
						}
					}
				}
			}
			if (oldCommand != null) {
				return oldCommand.doCommand(lpexView, parameters);
			} else {
				return lpexView.doDefaultCommand("set " + parameters);
			}
		}
    });
    
    // Tab and Shift+Tab are bound to C/C++ indent actions that receive the view when they are
    // created.
    CPPTabAction cppTab = new CPPTabAction(view);
    view.defineAction("CPPTab", cppTab);
    view.doDefaultCommand("set keyAction.tab CPPTab"); //$NON-NLS-1$
    
    CPPShiftTabAction cppShiftTab = new CPPShiftTabAction(view);
    view.defineAction("CPPShiftTab", cppShiftTab);
    view.doDefaultCommand("set keyAction.s-tab CPPShiftTab"); //$NON-NLS-1$
    
    // IndentAction attaches itself to the view through addToView instead of through defineAction.
    IndentAction indent = new IndentAction();
    indent.addToView(view);
  }

  /**
   * Processes a request to set the PUT Level from a String. This is either received from a form
   * or from the LPEX view. A String that is not a number is ignored.
   * 
   * @param s_put_level     the new PUT Level set by the user as a String
   * @param update          currently not used
   * @param re_parse        currently not used
   */
  public void setPUTLevelString(String s_put_level, boolean update, boolean re_parse)
  {
    // A null string maps to -1, which clears the level. For example "42" sets level 42, while
    // "abc" or "1.5" make parseInt throw, and the method returns without any change.
    int i_put_level = -1;
    
    if (s_put_level != null) 
    {
      try
      {
        i_put_level = Integer.parseInt(s_put_level);
      }
	  catch (Exception e)
	  {
        return;
	  }
    }
    
    setPUTLevel(i_put_level, update, re_parse);
  }

  /**
   * Processes a request to set the PUT Level from an int. This is received from a form or from
   * the LPEX view.
   * 
   * @param i_put_level the new PUT Level set by the user
   * @param update currently not used
   * @param re_parse currently not used
   */
  public void setPUTLevel(int i_put_level, boolean update, boolean re_parse)
  {
    // A stored value outside 1..999 is first reset to -1, so an out-of-range level never reaches
    // the comparison below.
    if (current_put_level != -1)
    {
      //  make sure the current_put_level is valid
      if ((current_put_level <= 0) || (current_put_level >= 1000))
      {
        current_put_level = -1;
      }
    }
    
    // With level 5 stored, passing 1000 or 0 keeps 5, passing -1 clears it, and passing 5 changes
    // nothing.
    if (i_put_level != current_put_level)
    {
      // Accepts 1 to 999 inclusive, or -1 to clear the level. Any other value leaves the current
      // level unchanged.
      if (((i_put_level > 0) && (i_put_level < 1000)) || (i_put_level == -1))
      {
        current_put_level = i_put_level;
      }
    }
  }
  
  /**
   * Returns the PUT Level. If -1 is returned, then no PUT Level is being used for parsing.
   * 
   * @return The PUT Level as an int, or -1 if no level is set.
   */
  public int getPUTLevel()
  {
    return current_put_level;
  }
  
  /**
   * Returns the system level. If null is returned, then we don't know the system level
   * @return
   */
  public String getSystemLevel(){
	  return systemLevel;
  }
  
  /**
   * Returns a message associated with the given message ID.
   * 
   * @param msg_id The message ID for the message
   * @param sub A String to substitute into the message if necessary
   * @return The String that is associated with the message ID. If no message can be found,
   *         then an empty String is returned.
   */
  protected static String retrieveMessage(String msg_id, String sub)
  {
    // Uses the one-argument lookup when sub is null so no substitution is tried, and turns a
    // missing message into an empty string so callers can concatenate it without a null check.
    String msg = null;
   
    msg = (sub == null ? LpexResources.message(msg_id) : LpexResources.message(msg_id, sub));
   
      if (msg == null)
      {
    	  msg = "";
      }
      
    return msg;
  }

  /**
   * Returns the PUT level as a text String.
   * @return
   */
  public String getPUTLevelString()
  {
    String rv;

    // -1 picks the no-level message; any other level is put into the display message as decimal
    // text.
    if (current_put_level == -1)
    {
      rv = retrieveMessage("HLASM.displayNoPUTlevel", null);
    }
    else
    {
      rv = retrieveMessage("HLASM.displayPUTLevel", String.valueOf(current_put_level));
    }

    return(rv);
  }
  
  /**
   * Set the initial commands to be executed for each file the parser is parsing.
   * <p>
   * <i>Note:</i> The View already exists so there should not be issues
   * of the view being NULL when executing the commands.
   * 
   * @param command_string
   *             A String of commands to be executed.
   * @param update
   *             If true, then all other views currently being edited will have their
   *             initial commands reset.
   * @param re_parse
   *             Currently not used.
   */
  public void setInitialCommands(String command_string, boolean update, boolean re_parse)
  {
    // Compares with the stored global property. A null command string is always ignored, an empty
    // one is ignored while nothing is stored, and a string equal to the stored one is ignored.
    String old_value = getProperty("global.c_cpp_initial_commands");
    
    if ((old_value == null) && (command_string != null) && (command_string.length() > 0))
    {
      // command String changed, so reset all the other views
      
      setProperty("global.c_cpp_initial_commands", command_string);

      // With update set, every registered parser, this one included, runs the new commands. An
      // entry with no view, or one that throws NullPointerException, is removed, and the index
      // steps back so the element that moves into its slot is still visited.
      if (update)
      {
        for (int i = 0; i < all_open_views.size(); ++i)
        {
          TPFCPPParser next_parser = all_open_views.elementAt(i);

          if ((next_parser != null) && (next_parser.view != null))
          {
            try 
            {
              next_parser.sendMultipleCommands(command_string);
            }
            catch  (NullPointerException e)
            {
              all_open_views.removeElementAt(i);
              --i;
            }
          }
          else
          {
              all_open_views.removeElementAt(i);
              --i;
          }
        }
      }
    }
    else if ((old_value != null) && (command_string != null) && (command_string.compareTo(getProperty("global.c_cpp_initial_commands")) != 0))
    {
      // command String changed, so reset all the other views
      
      setProperty("global.c_cpp_initial_commands", command_string);

      // Same broadcast as the branch above. This branch handles a value that replaces a stored
      // one, and that value may be an empty string.
      if (update)
      {
        for (int i = 0; i < all_open_views.size(); ++i)
        {
          TPFCPPParser next_parser = all_open_views.elementAt(i);

          if ((next_parser != null) && (next_parser.view != null))
          {
            try 
            {
              next_parser.sendMultipleCommands(command_string);
            }
            catch  (NullPointerException e)
            {
              all_open_views.removeElementAt(i);
              --i;
            }
          }
          else
          {
              all_open_views.removeElementAt(i);
              --i;
          }
        }
      }
    }
  }

  /**
   * Get the initial commands currently bound to the Parser.
   * 
   * @return A String of commands that are currently defined for the parser.
   */
  public String getInitialCommands()
  {
    // Returns null when no commands were ever stored.
    return(getProperty("global.c_cpp_initial_commands"));
  }

  /**
   * Return the names of the TPF F1 help files associated with the parser.
   * @return
   */
  public String getUserMacroF1HelpFileName()
  {
    // Each name is followed by one space, so two files a and b give "a b " with a trailing space;
    // a null list gives an empty string.
    String names = "";
    for (int i=0; ((f1HelpFileNames != null) && (i<f1HelpFileNames.size())); i++) 
    {
      names += f1HelpFileNames.elementAt(i).toString() + " ";
    }  	
  	return names;
  }
  
  
  /**
   * Undoes the setup from the constructor and setEditor: leaves the shared list, deletes this
   * parser's task markers, detaches both preference listeners, and calls the dispose handlers of
   * the bracket matcher and the content assist helper with a null event.
   */
  public void terminateParser() {
    all_open_views.remove(this);
    
    removeAllTaskTags();
    
    if (instanceScope != null) {
    	instanceScope.getNode("org.eclipse.cdt.core").removePreferenceChangeListener(this);
    }
    
    if (defaultScope != null) {
    	defaultScope.getNode("org.eclipse.cdt.core").removePreferenceChangeListener(this);
    }
    
    if (_bracketMatcher != null) {
    	_bracketMatcher.widgetDisposed(null);
    }
    if (_caConfigurator != null) {
    	_caConfigurator.widgetDisposed(null);
    }
  }
  
/**
 * Sends multiple commands to the LPEX view.
 * @param command_string The commands to send.
 */
  void sendMultipleCommands(String command_string)
  {
    // Escape characters are removed first, then the string is split on ';' and each piece runs
    // through view.doCommand, which can reach commands defined here such as setPUTLevel.
    // StringTokenizer skips empty pieces, so "a;;b" runs only a and b.
    if (command_string != null)
    {
      command_string = AsmUtil.removeEscapeCharacters(command_string);
      StringTokenizer commands = new StringTokenizer(command_string, ";");
      while (commands.hasMoreTokens())
      {
        String next_command = commands.nextToken();

        view.doCommand(next_command);
      }
    }
  }
  
  /**
   * Get the macro help file for the view.
   * 
   * @return The help file manager for this parser.
   */
  public ILSHHelpFileManager getHelpFileResolver()
  {
    // The help manager is fetched with the current name list, the same key the reload command
    // clears.
    return DataFileManager.getF1HelpManager(f1HelpFileNames);
  }
  
  /**
  * Gets the default value for the specified property key.
  * 
  * @param key The key for the property whose default value is to be retrieved.
  *
  * @return The default value for the given key.
  * <br><br>
  * <i>Note:</i> Null is returned if the default value could not be retrieved.
  *
  */
 public String getPropertyDefault(String key)
  {
    // Clears the property for a moment so getProperty falls back to its default, reads that value,
    // then restores the current value. When the property has no current value, null is returned
    // without this probe.
    String current_value = getProperty(key);

    String default_value = null;

    if (current_value != null)
    {
      setProperty(key, null);

      default_value = getProperty(key);

      setProperty(key, current_value);
    }

    return(default_value);
  }
  
  /**
   * Adds the parser's actions to the popup menu.
   */
  public void addPopUpMenuActions(IMenuManager menu)
  {
    // Builds the context menu in this order: the reload item, contributions from extension
    // providers, the open items after the "group.copy" entry, the indent items, Format, and
    // finally the properties action.
    String command = "reloadUserHelpFile";
    
    IssueLPEXCommandAction reloadHelpFiles = new IssueLPEXCommandAction(view, TPFParserResources.getMessage("TPFCPPParser.reloadUserF1HelpFilesAction.Name"), command);
    menu.add(reloadHelpFiles);
    
    Vector<IInfoProvider> providers = ExtensionPointManager.getInstance().getProviders();
    for(int i=0; providers!=null && i<providers.size(); i++) {
        providers.get(i).editorContextMenuAboutToShow(menu, _iFile, _editor);
    }
    
    // The "group.copy" item is the anchor for the open items; without it those items are added at
    // the end of the menu.
    IContributionItem first = null;
    IContributionItem[] items = menu.getItems();
    for(int i=0; i<items.length; i++) {
    	if(items[i].getId()!=null && items[i].getId().equals("group.copy")) {
    		first = items[i];
    		break;
    	}
    }
    // Tracks the item that the indent items and Format are placed after.
    IssueLpexActionAction last = null;
    LpexAction action = view.action("openInclude");
    // When openInclude is available at the cursor, only Open Include is offered; otherwise Open
    // Declaration and Open Definition are offered.
    if(action!=null && action.available(view)) {
    	IssueLpexActionAction include = new IssueLpexActionAction(view, Messages.RemoteOpenIncludeAction, "openInclude");
    	include.setId("openInclude");
    	if (first!=null)
    		menu.insertAfter(first.getId(), include);
    	else 
    		menu.add(include);
    	last = include;
    }
    else {
    	ISelection selection = _editor.getCursorSelectionProvider().getSelection();
		ITextSelection textSelection = null;
		if (selection instanceof ITextSelection) {
			textSelection = (ITextSelection) selection;
		}
        // The hyperlink detector decides whether the declaration and definition lookups apply to
        // the selection; when it finds no links, both items are still shown but disabled.
        if(textSelection!=null) {
    		Region selectedRegion= new Region(textSelection.getOffset(), textSelection.getLength());
    		TPFCPPHyperlinkDetector detector = new TPFCPPHyperlinkDetector();
    		IHyperlink[] hyperlinks = detector.detectHyperlinks(TPFSourceViewerConfiguration.getSourceViewer(_editor.getLpexEditor()), selectedRegion, false);
    		boolean enableOpenDeclAndOpenDef = hyperlinks!=null && hyperlinks.length>0;
    		
    		// The text after "@" is the key shown beside the label; it is the key of the combined
    		// F3 action, while the item itself runs openDeclaration.
    		String actionKey = view.actionKeyText(view.actionId("openDeclarationOrInclude"));
    		IssueLpexActionAction actionA = new IssueLpexActionAction(view, 
					CEditorMessages.OpenDeclarations_label+"@"+actionKey, "openDeclaration"); 
    		actionA.setId("openDeclaration");
    		actionA.setEnabled(enableOpenDeclAndOpenDef);
    		last = actionA;
    		if (first!=null)
    			menu.insertAfter(first.getId(), actionA);
    		else 
    			menu.add(actionA);

    		// add Open Definition
    		actionKey = view.actionKeyText(view.actionId("openDefinition"));
    		// Inserted after the same anchor as Open Declaration, so it appears above it; last
    		// still points at Open Declaration.
    		actionA = new IssueLpexActionAction(view, 
    				Messages.RemoteOpenDefinitionAction_1+"@"+actionKey, "openDefinition"); 
    		actionA.setId("openDefinition");
    		actionA.setEnabled(enableOpenDeclAndOpenDef);
    		if (first!=null)
    			menu.insertAfter(first.getId(), actionA);
    		else 
    			menu.add(actionA);
        }
    }

    IndentAction.updateMenu(view, menu, last);

    // Format is disabled while the view is read-only.
    String actionKey = view.actionKeyText(view.actionId("format"));
    IssueLpexActionAction format = new IssueLpexActionAction(view, 
	      TPFLpexEditorResources.getMessage("Format.label")+"@"+actionKey, "format");
    format.setEnabled(!view.queryOn("readonly"));
    // Placed after the last open item, or at the end of the menu when no open item was added.
    if (last != null)
      menu.insertAfter(last.getId(), format);
    else
      menu.add(format);
    
    menu.add(_propertiesDialogaction);
    
  }

  /**
   * Keeps a reference to the caller's vector, not a copy, so later changes the caller makes are
   * seen by the help lookups.
   */
  public void setTPFUserMacrosF1HelpFile(Vector helpFileNames)
  {
    f1HelpFileNames = helpFileNames;
  }
 
  /**
   * Set the current system level the user is targeting. 
   * @param systemLevel
   */
  public void setSystemLevel(String systemLevel) {
	  this.systemLevel = systemLevel;
  }
  
  /**
   * Adds a properties tab at index 1, whose form is built only when the user first selects it.
   */
  public void addTabs(CTabFolder folder)
  {
      if (!_tabsConfigured)
      {
        final CTabItem extraTab = new CTabItem(folder, SWT.NONE, 1);
        extraTab.setText(TPFLpexEditorResources.getMessage("tab.properties"));
        _tabComposite = new Composite(folder, SWT.NONE);
		_tabComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		_tabComposite.setLayout(layout);
        extraTab.setControl(_tabComposite);
        folder.addSelectionListener(new SelectionListener()
        {
          boolean alreadyRun = false;
          public void widgetDefaultSelected(SelectionEvent e)
          {
            widgetSelected(e);
          }
          public void widgetSelected(SelectionEvent e)
          {
            if (!alreadyRun && e.item == extraTab)
            {
            	// Only the primary parser builds the form; for any other parser the listener stays
            	// attached and is checked again on each selection.
            	if (isPrimaryParser()) {
            		// When remote system initialization is not yet finished, a background job
            		// waits for it and then builds the form, so the UI thread is not blocked.
            		// Errors are logged only while the view is still open.
            		if (!RSECorePlugin.isInitComplete(0))
            		{
            			Job initPage = new Job(TPFLpexEditorResources.getMessage("job.context")){
            				protected IStatus run(IProgressMonitor monitor) {
            					try {
            						RSECorePlugin.waitForInitCompletion();
            					} catch (InterruptedException e) {
            						// ignore
            					}
            					try {
            						createFormContent();
            					} catch (Throwable e)
            					{
            						if (!view.isDisposed()) 
            						{
            							RSEUIPlugin.logError(e.getMessage(), e);
            						}
            					}
            					TPFEditorPlugin.logInfo(TPFLpexEditorResources.getMessage("job.context") + " complete");
            					return Status.OK_STATUS;
            				}
            			};
            			initPage.schedule();
            		} else
            		{
            			createFormContent();
            		}
            		// Removing the listener and setting alreadyRun together mean the form is built
            		// once, even if another selection event is already queued.
            		folder.removeSelectionListener(this);
            		alreadyRun = true;
            	}
            }
          }
        });
      }
  }
  
  /**
   * Runs through syncExec because it can be called from the background job in addTabs. The page
   * comes from the extension point manager, is initialised with the editor, takes the view's
   * read-only state, and its form children are set to fill the tab.
   */
  private void createFormContent()
  {
    Display.getDefault().syncExec(new Runnable()
    {
      public void run()
      {
        _tabComposite.layout(true);
        _page = ExtensionPointManager.getInstance().getContextFormPage();
        
        _page.init(null, _editor, null);
        _page.setReadOnly(view.queryOn("readonly"));
        ManagedForm form = new ManagedForm(_tabComposite);
        _page.createFormContent(form);

        Control[] children = _tabComposite.getChildren();
        for (int i = 0; i < children.length; i++)
        {
          children[i].setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        }
        _tabComposite.layout(true);
      }
    });
  }

  public void setEditor(TPFEditor editor)
  {
	// Only the first non-null editor triggers setup. A later call, or a call with null, only
	// resets the properties page when one exists.
	if (_editor == null && editor != null)
	{
	  try
      {
	    // The properties dialog action and the outline selection link are set up only for the
	    // primary parser.
	    if (isPrimaryParser() && editor != null)
	    {
	      this._propertiesDialogaction = new RemoteCPropertyDialogAction(this, editor.getLpexEditor());
	      _propertiesDialogaction.define(view);
	      if (_selectionListener == null)
	      {
	        // Carries editor selection changes into the outline when linking is enabled; the
	        // listener is detached from the outline during the synchronization and added back
	        // after it.
	        _selectionListener = new ISelectionChangedListener()
	        {
	          public void selectionChanged(SelectionChangedEvent event)
	          {
	            if (_outlinePage != null && _outlinePage.isLinkingEnabled())
	            {
	              _outlinePage.removeSelectionChangedListener(this);
	              _outlinePage.synchronizeSelectionWithEditor();
	              _outlinePage.addSelectionChangedListener(this);
	            }
	          }
            };
	        Object outlinePage = editor.getOutlinePage();
	        if (outlinePage instanceof COutlinePage)
	          _outlinePage = (COutlinePage)outlinePage;
	        editor.getLpexEditor().getSelectionProvider().addSelectionChangedListener(_selectionListener);
	      }
	    }
	    // Assigned before the tab configuration and the steps below, which read it directly or
	    // through getTPFEditor.
	    _editor = editor;
	    if (isPrimaryParser())
	      view.window().getDisplay().syncExec(() -> TabbedParserUtilities.configureTabs(this, view));

	    IndentAction.updateEditor(_editor.getLpexEditor());
	    
	    // The file comes from the editor input only when setIFile has not supplied one and the
	    // input is a workspace file.
	    if (_iFile == null)
	    {
	      IEditorInput input = _editor.getEditorInput();
	      if (input instanceof FileEditorInput)
	      {
	        this._iFile = ((FileEditorInput)input).getFile();
	      }
	    }
		    
		_bracketMatcher = new CPPBracketMatcher(editor);
		_caConfigurator = new CPPContentAssistConfigurator(editor);
	    
		// Reparses now that the editor is set, because the task scan does nothing while _editor is
		// null.
		totalParse();
		_inactiveCodeHighlighter = new CPPinactiveCodeHighlighter(_editor.getLpexEditor());
		// When no working copy exists yet, the input's content types are checked and the input is
		// connected to the document provider to create one. When a copy is found, its AST gives
		// the highlighter its first inactive-code pass.
		IWorkingCopy copy = CDZUtility.getWorkingCopyManager().getWorkingCopy(editor.getEditorInput());
		if (copy == null) {
			_editor.checkContentTypes(editor.getEditorInput());
			CDZUtility.getDocumentProvider().connect(editor.getEditorInput());
			copy =  CDZUtility.getWorkingCopyManager().getWorkingCopy(editor.getEditorInput());
		}
		if(copy!=null) _inactiveCodeHighlighter.reconciled(((RemoteWorkingCopy) copy).getAST(), new NullProgressMonitor());
		// The open actions were created in the constructor without an editor and receive it here.
		LpexAction action = view.action("openDeclaration");
		if (action instanceof RemoteOpenDeclarationAction)
			((RemoteOpenDeclarationAction)action).setEditor(editor);
		action = view.action("openDefinition");
		if (action instanceof RemoteOpenDefinitionAction)
			((RemoteOpenDefinitionAction)action).setEditor(editor);
		action = view.action("openInclude");
		if (action instanceof RemoteOpenIncludeEditorAction)
			((RemoteOpenIncludeEditorAction)action).setEditor(editor);
		
		// Clears this parser's old markers, then turns the tasks queued while no file was known
		// into markers.
		removeAllTaskTags();
		for (Iterator<Integer> iterator = _tasks.keySet().iterator(); iterator.hasNext();)
		{
		  processTaskTag(_tasks.get(iterator.next()));
		}
      } catch (Exception e)
      {
	    SystemBasePlugin.logError("Error setting editor in CPP parser.", e);
      }
	}
	else // reset the context page if already init
	{
	  if (this._page != null)
	  {
		// Runs on the display thread: refreshes the page context and read-only state, and clears
		// the status line only if it still shows the "job.message" text.
		this.view.window().getDisplay().syncExec(new Runnable()
		{
		  public void run()
		  {
		    _page.resetContext();
		    _page.setReadOnly(view.queryOn("readonly"));
		    String text = view.query("messageText");
		    if (text != null && text.equals(TPFLpexEditorResources.getMessage("job.message")))
		    {
		      view.doDefaultCommand("set messageText");
		    }
		  }
		});
	  }
	}
  }

  public boolean isAlreadyConfiguredForTabs()
  {
    return _tabsConfigured;
  }
  
  public void setTabsConfigured(boolean value)
  {
	_tabsConfigured = value;
  }

  /** The source tab keeps the focus the editor gives its view. */
  public void setFocus()
  {
  }

  protected String getPopupItems(int popupLocation)
  {
    switch (popupLocation)
    {
      // Location 0 puts the add-template item and a separator in front of the superclass items; an
      // empty string stands in for null.
      case 0:
        String top = super.getPopupItems(popupLocation);
        if (top == null)
          top = "";
        return "\"" + TPFHLAsmParserResources.getMessage("addAsNewTemplate.popup") + "\" addTemplate separator " + top;
      // Location 1 inserts the embedded cics filter item just before " CPP.popup.sql " when that
      // text is found after the start of the string; otherwise the item is added at the end.
      case 1:
        String filter = super.getPopupItems(popupLocation);
        int index = filter.indexOf(" CPP.popup.sql ");
        String cicspopup = " \"" + TPFHLAsmParserResources.getMessage("embeddedCICS.popup") + "\" cics ";
        if (index > 0)
        	filter = filter.substring(0, index) + cicspopup + filter.substring(index);
        else
        	filter= filter + cicspopup;
        return filter;
      default:
        return super.getPopupItems(popupLocation);
    }
  }
  
  /**
   * Only the first taskTags notification is swallowed; every other key, and later taskTags
   * changes, go to the superclass.
   */
  protected void propertySet(String key)
  {
	if (_setTaskTags && key.equals("taskTags")) {
		_setTaskTags = false;
	} else {
      super.propertySet(key);
	}
  }
  
  /**
   * After the normal parse, the task markers are rescanned from this element to the end of the
   * parsed range.
   */
  public void parseElement(int element)
  {
	super.parseElement(element);
	checkForTasks(element);
  }
  
  /**
   * Only the primary parser with an editor touches markers, so each document's markers come from
   * one parser.
   */
  private void checkForTasks(int element)
  {
      if (isPrimaryParser() && _editor != null)
      {
    	  // loop to the end, reset the marker if present
    	  LpexCharStream stream = getStream();
    	  int endElement = stream.getEndElement();
    	  long classTask = view.classMask("commentTask");
    	  // Show elements are skipped. For every other element the markers on its line and below
    	  // are removed, and a new marker is made when the element has the commentTask class.
    	  for (int i = element; i <= endElement; i++)
    	  {
    		  // skip show elements
    		  if (view.show(i)) 
    		  {
    			  continue;
    		  }
    		  
    		  // remove the markers for this line
        		removeAllTaskTags(i);
    		  
    		  // if not a task, go on
      		  if ((view.elementClasses(i) & classTask) <= 0)
      		  {
      			continue;
      		  }
      		
      		  // set the marker
      		  processTaskTag(i);
    	  }
      }
  }
  
  private void processTaskTag(int element)
  {
	  if (isPrimaryParser() && _editor != null)
	  {
	      String style = view.elementStyle(element);
	      String lineText = view.elementText(element);
	      int position = style.indexOf('$');
	      StringBuilder tag = new StringBuilder();
	      for (int i = position; i < lineText.length() && style.charAt(i) == '$'; ++i)
	      {
	        tag.append(lineText.charAt(i));
	      }
	      String message = lineText.substring(position);
	      if (message.endsWith("*/"))
	      {
	        message = message.substring(0, message.length() - 2).trim();
	      }
	      Map<String, Object> attributes = new HashMap<String, Object>();
	      MarkerUtilities.setLineNumber(attributes, view.lineOfElement(element));
	      MarkerUtilities.setMessage(attributes, message);
	      // Priority is looked up from the tag text in the task preferences.
	      attributes.put(IMarker.PRIORITY, CPPTodoTaskPreferencePage.getTaskPriority(tag.toString()));
	      attributes.put(PARSER_TASK_KEY, true);
	      // With an existing file the marker is created now. With no file, the attributes are
	      // queued once per element for setEditor to replay. With a file that does not exist,
	      // nothing is recorded.
	      if (_iFile != null && _iFile.exists())
		  {
			try
			{
			  MarkerUtilities.createMarker(_iFile, attributes, IMarker.TASK);
			} catch (CoreException e)
			{
			  RSEUIPlugin.logError("Unable to add marker", e);
			}
		  } else if (_iFile == null && ! _tasks.containsKey(element))
		  {
		    _tasks.put(element, attributes);
		  }
      }
  }
  private boolean removeAllTaskTags(int element)
  {
	  boolean result = false;
	  try
	  {
	      if (_iFile != null && isPrimaryParser() && _iFile.exists())
	      {
	    	int elementLine = view.lineOfElement(element);
	        int lastLine = view.lineOfElement(element);
	        IMarker[] markers = _iFile.findMarkers(IMarker.TASK, true, IResource.DEPTH_INFINITE);
	        for (int i = 0; markers != null && i < markers.length; i++)
	        {
	          int line = MarkerUtilities.getLineNumber(markers[i]);
	          Object parserTask = markers[i].getAttribute(PARSER_TASK_KEY);
	          if (parserTask != null && markers[i].exists() && ((line == elementLine) || (line > lastLine)))
	          {
	            markers[i].delete();
	            result = true;
	          }
	        }
	      }
      } catch (CoreException e)
      {
        RSEUIPlugin.logError("Unable to delete marker", e);
        result = false;
      }
      return result;
  }
  
  /**
   * Replays a queued attribute map as a marker, only when the parser is primary, has an editor,
   * and the file exists.
   */
  private void processTaskTag(Map attributes)
  {
    if (isPrimaryParser() && _editor != null && _iFile != null && _iFile.exists())
    {
      try
      {
        MarkerUtilities.createMarker(_iFile, attributes, IMarker.TASK);
      } catch (CoreException e)
      {
        RSEUIPlugin.logError("Unable to add marker", e);
      }
    }
  }
  
  /**
   * Deletes every task marker on the file that carries the parser key, and leaves markers from
   * other sources.
   */
  public void removeAllTaskTags()
  {
    try
    {
      if (_iFile != null && _iFile.exists() && isPrimaryParser())
      {
        IMarker[] markers = _iFile.findMarkers(IMarker.TASK, true, IResource.DEPTH_INFINITE);
        for (int i = 0; markers != null && i < markers.length; i++)
        {
          Object parserTask = markers[i].getAttribute(PARSER_TASK_KEY);
          if (parserTask != null)
          {
            markers[i].delete();
          }
        }
      }
    } catch (CoreException e)
    {
      RSEUIPlugin.logError("Unexpected error clearing tasks", e);
    }
  }
  
  /**
   * Scans the whole document for tasks from element 1. A secondary parser then takes the editor of
   * any primary parser in the document's views; if an editor is already set, setEditor only resets
   * the properties page.
   */
  public void parseAll()
  {
    super.parseAll();
    
    //find the user tasks and mark them
    checkForTasks(1);
    
    if (! isPrimaryParser())
	{
	  LpexView[] views = view.getLpexViews();
	  for (int i = 0; i < views.length; i++)
	  {
		LpexParser parser = views[i].parser();
		if (parser instanceof TPFCPPParser && ((TPFCPPParser)parser).isPrimaryParser())
		{
		  setEditor(((TPFCPPParser)parser).getTPFEditor());
		}
	  }
	}	  
  }
  
  public String getTextIndent(int element)
  {
	  // With tabs expanded, each tab in the inherited indent is replaced by spaces up to one less
	  // than the next tab stop after the current 1-based column. If that stop is 5 at column 1,
	  // four spaces are added; if the target is not past the current length, the tab adds nothing.
	  if (view.queryOn("current.expandTabs")) {
			String previousIndent = super.getTextIndent(element);
			Tabs tabs = new Tabs(view.query("current.tabs"));
			StringBuilder result = new StringBuilder();
			for (int i = 0; i < previousIndent.length(); ++i)
			{
			  char c = previousIndent.charAt(i);
			  if (c == '\t')
			  {
				// expand the tab
			    int tabPos = tabs.getNextTab(result.length() + 1) - 1;
			    while (tabPos > result.length())
			    {
			      result.append(' ');
			    }
			  }
			  else
			  {
				result.append(c);
			  }
			}
			return result.toString();
	  }
	  return super.getTextIndent(element);
  }
  
  public TPFEditor getTPFEditor()
  {
	return _editor;
  }

  /**
   * A secondary parser takes the editor of the first primary parser it finds among the document's
   * views. The cics filter action is defined for every parser.
   */
  protected void initParser() {
	  super.initParser();
		if (!isPrimaryParser()) {
			LpexView[] views = view.getLpexViews();
			if (views != null) {
				for (int i = 0; i < views.length; i++) {
					if (views[i].parser() instanceof TPFCPPParser
							&& ((TPFCPPParser)views[i].parser()).isPrimaryParser()) {
						TPFCPPParser parser = (TPFCPPParser)views[i].parser();
						setEditor(parser.getTPFEditor());
						break;
					}
				}
			}
		}
		defineFilterAction("cics", CLASS_CICS);
  }
  
  /**
   * Any CDT core preference change rebuilds the tag string. The view is updated and redrawn only
   * when the string differs from the current property, and not at all when the property is unset.
   */
  public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event)
  {
	String tasks = getTaskTagProperty();
	String currentTasks = getProperty("view.taskTags");
	if (currentTasks != null && ! currentTasks.equals(tasks))
	{
	  setProperty("view.taskTags", tasks);
	  view.doDefaultCommand("screenShow view");
	}
  }
  
  public void resetContext()
  {
	if (_page != null)
		_page.resetContext();
  }

  public CPPinactiveCodeHighlighter getInactiveCodeHighlighter() {
	  return _inactiveCodeHighlighter;
  }
  
  /**
   * Formats the file using the Eclipse formatter.
   * 
   * @param view The LpexView to format.
   * @param editor The TPFEditor corresponding to the LpexView
   */
  public void format(LpexView view, TPFEditor editor) 
  {
	// Formats a copy of the editor text in the provider's document with the CDT strategy, writes
	// the result back into the view as one undo step, and returns the cursor to its saved
	// location.
	try {  
		//Save the cursor position
		LpexDocumentLocation location = view.documentLocation();
	  	

		FormattingContext context = new FormattingContext();
		MultiPassContentFormatter formatter = new MultiPassContentFormatter("___c_partitioning", "__dftl_partition_content_type");
		formatter.setMasterStrategy(new CFormattingStrategy());

        ISelection sel = editor.getLpexEditor().getSelectionProvider().getSelection();
		// No selection, a non-text selection or an empty selection formats the whole document;
		// otherwise only the selected range is formatted.
		if(sel==null || sel.isEmpty() || !(sel instanceof TextSelection) ||  ((TextSelection)sel).getLength()==0)
			// Format the entire doc
			context.setProperty(
				FormattingContextProperties.CONTEXT_DOCUMENT,
				Boolean.TRUE);
		else if (sel instanceof TextSelection)
		{
			// Format the selected region
			TextSelection selection = (TextSelection)sel;
			context.setProperty(
					FormattingContextProperties.CONTEXT_DOCUMENT,
					Boolean.FALSE);
			context.setProperty(
					FormattingContextProperties.CONTEXT_REGION, new Region(selection.getOffset(), selection.getLength()));
		}
		
		// Create doc object from source code text
		IDocument document = CDZUtility.getDocumentProvider().getDocument(editor.getEditorInput());
		// The provider's document is overwritten with the current editor text before formatting.
		document.set(editor.getDocument().get());
		
		formatter.format(document, context);
		
		// The old element count is read before the text is written, so the delete at element 1
		// removes exactly that many elements.
		int numElements = view.elements();

		// Replace the text in LPEX with formatted doc
		LpexDocumentLocation loc = new LpexDocumentLocation(1,1);  //first element, first position
	  	// autoCheck is turned off and "undo check" surrounds the edit so the whole replacement
	  	// undoes as one step; the previous autoCheck value is restored afterwards.
	  	String autoCheck = view.query("autoCheck");
	  	view.doDefaultCommand("set autoCheck off");
  		view.doDefaultCommand("undo check");
		view.doDefaultCommand(loc,"replaceText " + document.get());
		view.doDefaultCommand(loc, "delete " + numElements);
		view.doDefaultCommand("parse");
	  	view.doDefaultCommand("undo check");
	  	view.doDefaultCommand("set autoCheck " + autoCheck);
		view.jump(location);	
		
		context.dispose();
		
	} catch(Exception e)
	{
		e.printStackTrace();
	}
 }
  
  public String getParserPrefPageId()
  {
    return "com.ibm.tpf.lpex.editor.CPPPreferencePage";
  }

  public LpexSubparser getCicsLexer(LpexCharStream stream)
  {
	  // Builds the lexer once and caches it. The utility lexer for the current file and level is
	  // tried first, and a default CicsLexer with the same styles and classes is the fallback.
	  // While a lexer is cached, the stream passed to later calls is not used.
	  if (_lexer == null) {
			long classForwardLink = view.classMask(CLASS_FWDLINK);
			long classBackwardLink = view.classMask(CLASS_BWDLINK);
			long classComment = view.classMask("comment"); //$NON-NLS-1$
			long classError = view.classMask("error"); //$NON-NLS-1$
			CicsLexerClasses classes = new CicsLexerClasses(view,
					0L,
					classForwardLink,
					classBackwardLink,
					classComment, classError,
					0L);

			String styles = "ceknqip$";
			_lexer = CicsUtils.getCICSLexer(stream, "CPP", styles, classes, _iFile,
					_CICSLevel);
			if (_lexer == null) {
				// fall back to the default CICS lexer
				_lexer = new CicsLexer(stream, getLanguage(), new CicsLexerStyles(styles),
						classes);
			}
		}
		
		return _lexer;
  }

  /**
   * A changed level clears the cached lexer so getCicsLexer rebuilds it; setting the same level
   * keeps the cached one.
   */
  public void setCICSLevel(int level)
  {
	  int oldLevel = _CICSLevel;
	  _CICSLevel = level;
	  if (oldLevel != level)
		_lexer = null;
  }
  
  /**
   * Classifies the cursor's element: the cics class is checked before sql, and any other element
   * counts as C/C++.
   */
  public String getContext()
  {
	  LpexDocumentLocation location = view.documentLocation();
	  long cicsClass = view.classMask(CLASS_CICS);
	  long sqlClass = view.classMask(CLASS_SQL);
	  
	  if ((view.elementClasses(location.element) & cicsClass) > 0)
		  return "CICS"; //$NON-NLS-1$
	  
	  if ((view.elementClasses(location.element) & sqlClass) > 0)
		  return "SQL"; //$NON-NLS-1$
	  
	  return "C/C++"; //$NON-NLS-1$
  }

  /**
   * A new context changes which lexer setLexer forces, so the document is fully reparsed and
   * redrawn.
   */
  public void setContextType(TemplateContextType context)
  {
	_context = context;
	totalParse();
	view.doDefaultCommand("screenShow view");
  }

  /**
   * For the cics template context id the requested lexer becomes 2, and for the sql one it becomes
   * 1; any other context, or none, passes the request through unchanged.
   */
  protected boolean setLexer(int newLexer)
  {
	// force the lexer for the CICS and SQL template contexts
	if (_context != null)
	{
	  // this is CICS
	  if (_context.getId().equals("com.ibm.tpf.lpex.editor.templates.cpp.cics"))
		newLexer = 2;
	  else if (_context.getId().equals("com.ibm.tpf.lpex.editor.templates.cpp.sql"))
		newLexer = 1;
  	}
  	return super.setLexer(newLexer);
  }
  
  public IFile getIFile()
  {
	return _iFile;
  }

  public void setIFile(IFile file)
  {
    _iFile = file;
  }

  public String getContributorId()
  {
    return "com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider"; 
  }
}
