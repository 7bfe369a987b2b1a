/*
 * Extends an LPEX text editor with language-specific behaviour for C/C++ and assembler parsers. It
 * wraps the undo, redo, find and show-all actions, and adds LPEX commands for line breaks and auto
 * comments. It also drives an AutoCommenter that inserts change flags, supplies outline and
 * template pages, and handles save as, revert and editor contexts. The host editor calls in
 * through the implemented interfaces. initializeEditor must run first, because it stores the
 * editor that nearly every other method dereferences. Much of the per-view setup in updateProfile
 * runs in a background job that waits for the core initialization job. The registered-file list
 * and the user-exit listeners are static and shared by every instance.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.cdz.remote.core.CDZPlugin;
import com.ibm.cdz.remote.core.CDZScannerInfoProvider;
import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.ExtensionPointManager;
import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.ContextWrapper;
import com.ibm.cdz.remote.core.editor.NullEditorContext;
import com.ibm.cdz.remote.core.editor.RemoteBufferFactory;
import com.ibm.cdz.remote.core.editor.RemoteDocumentAdapter;
import com.ibm.cdz.remote.core.editor.RemoteWorkingCopy;
import com.ibm.cdz.remote.core.editor.SaveAsDialog;
import com.ibm.cdz.remote.core.editor.actions.findall.IPeekEditor;
import com.ibm.cdz.remote.core.editor.actions.findall.PeekAction;
import com.ibm.cdz.remote.core.editor.language.ZosXlcKeywords;
import com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IIncludeHandler;
import com.ibm.cdz.remote.core.extensionpoints.api.IInfoProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.cdz.remote.core.extensionpoints.api.IResourceResolver;
import com.ibm.cdz.remote.core.extensionpoints.api.IVariableResolver;
import com.ibm.ftt.lpex.document.EmptyEditorInput;
import com.ibm.ftt.lpex.systemz.AutosaveController;
import com.ibm.ftt.lpex.systemz.ISystemzAlternateFocusExtension;
import com.ibm.ftt.lpex.systemz.ISystemzLpexAlternateInputProvider;
import com.ibm.ftt.lpex.systemz.ISystemzLpexContributor;
import com.ibm.ftt.lpex.systemz.ISystemzLpexContributorExtension;
import com.ibm.ftt.lpex.systemz.ISystemzLpexDebugMenuContributor;
import com.ibm.ftt.lpex.systemz.ISystemzLpexRevertContributor;
import com.ibm.ftt.lpex.systemz.ISystemzLpexSaveAsHandler;
import com.ibm.ftt.lpex.systemz.ISystemzLpexSaveAsHandlerExtension;
import com.ibm.ftt.lpex.systemz.ISystemzLpexTitleContributor;
import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.alef.contentassist.IContentAssistProcessor;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.lpex.cpp.CppParser;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.lpex.samples.KeyReferenceAction;
import com.ibm.lpex.tpfhlasm.TPFHLAsmParser;
import com.ibm.tpf.autocomment.AutoCommenter;
import com.ibm.tpf.autocomment.IChangeFlagResolver;
import com.ibm.tpf.autocomment.RedoActionHook;
import com.ibm.tpf.autocomment.UndoActionHook;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;
import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IFolderBaseItem;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.connectionmgr.editorutilities.ISplitViewEditor;
import com.ibm.tpf.connectionmgr.editorutilities.ISplitViewListener;
import com.ibm.tpf.connectionmgr.errorlist.EditorViewPartStatusListener;
import com.ibm.tpf.lpex.common.IEditorEventListener;
import com.ibm.tpf.lpex.common.IEditorVariableResolver;
import com.ibm.tpf.lpex.common.RemoteFileLocator;
import com.ibm.tpf.lpex.editor.actions.EnhancedFindAndReplaceAction;
import com.ibm.tpf.lpex.editor.actions.EnhancedFindTextCommand;
import com.ibm.tpf.lpex.editor.actions.EnhancedShowAllAction;
import com.ibm.tpf.lpex.editor.actions.PropertiesAction;
import com.ibm.tpf.lpex.editor.contentassist.cpp.TPFCppCompletionProcessor;
import com.ibm.tpf.lpex.outline.QuickOutline;
import com.ibm.tpf.lpex.outline.cpp.COutlinePage;
import com.ibm.tpf.lpex.outline.hlasm.HLAsmOutlinePage;
import com.ibm.tpf.lpex.tpfcpp.CPPinactiveCodeHighlighter;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;
import com.ibm.tpf.lpex.tpfhlasm.RemoteHlasmUtilities;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.IChangeFlagInsertionEnabled;
import com.ibm.tpf.util.IDocumentEditsListener;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.ISourceRange;
import org.eclipse.cdt.core.model.ISourceReference;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.internal.core.model.IBufferFactory;
import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.IFileBufferManager;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.core.runtime.content.IContentTypeManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DefaultInformationControl;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.IRewriteTarget;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.internal.core.model.SystemRegistry;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.actions.DisplaySystemMessageAction;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.editors.text.TextFileDocumentProvider;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.ConvertLineDelimitersAction;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;
import org.eclipse.ui.texteditor.templates.ITemplatesPage;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * Contributes the TPF specific behaviour (actions, parsers, outline, change flags,
 * save as and revert handling) to the System z LPEX editor.
 */
public class TPFEditor implements ISystemzLpexContributor, ISystemzLpexSaveAsHandler, ISystemzLpexSaveAsHandlerExtension,
                                  ISystemzLpexAlternateInputProvider, ISystemzLpexDebugMenuContributor,
                                  ISystemzLpexRevertContributor, ISelectionChangedListener, IChangeFlagInsertionEnabled,
                                  IRemoteEditor, IPeekEditor, ISystemzLpexContributorExtension,
                                  ISystemzLpexTitleContributor, ISplitViewEditor, ISystemzAlternateFocusExtension,
                                  IChangeFlagResolver
{

    /**
     * Command names and message texts come from the editor resource bundle rather than literals.
     * The set and query names are registered as LPEX commands on each view by
     * createLineBreakAction.
     */
    private static final String S_LINE_BREAK_SET_CMD =
                    TPFLpexEditorResources.getMessage("TPFEditorCommands.setLineBreakParameter"); //$NON-NLS-1$
    private static final String S_LINE_BREAK_QUERY_CMD =
                    TPFLpexEditorResources.getMessage("TPFEditorCommands.queryLineBreakParameter"); //$NON-NLS-1$
    private static final String S_LINE_BREAK_DISPLAY =
                    TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakDisplayMessage"); //$NON-NLS-1$
    /**
     * Public setting names that callers can compare against. The set command accepts a value only
     * if LineBreakSetting.isValidSetting approves it.
     */
    public static final String S_LINE_BREAK_PARAM_DOS =
                    TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakDOSStyle"); //$NON-NLS-1$
    public static final String S_LINE_BREAK_PARAM_UNIX =
                    TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakUNIXStyle"); //$NON-NLS-1$
    public static final String S_LINE_BREAK_PARAM_CRLF =
                    TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakCRLF"); //$NON-NLS-1$
    public static final String S_LINE_BREAK_PARAM_LF =
                    TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakLF"); //$NON-NLS-1$
    public static final String S_LINE_BREAK_PARAM_PRESERVE =
                    TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakPreserve"); //$NON-NLS-1$
    public static final String S_LINE_BREAK_PARAM_DEFAULT =
                    TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakDefault"); //$NON-NLS-1$
    private static final String S_LINE_BREAK_USAGE_INSTRUCT =
                    TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakUsage"); //$NON-NLS-1$
    /**
     * Besides naming the command, this text is the key under which EditorValueStore persists the
     * chosen setting.
     */
    private static final String S_LINE_BREAK_COMMAND_NAME =
                    TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakName"); //$NON-NLS-1$

    /**
     * Node type recorded by createViewPreferenceNodes. It holds 0 until that method runs, and
     * createViewPreferencePage compares incoming node types against it.
     */
    int tpf_hlasm_page_type;
    public final static String MARKER_TYPE = "com.ibm.tpf.connectionmgr.zOSProblemMarker";

    /**
     * Delimiter of the document's first line, captured in doPostSetInput or lazily by
     * getInitialEOLCharacter. It stays null when that line has no delimiter.
     */
    private String initial_eol_character = null;
    private LineBreakSetting current_line_break_setting = null;
    /**
     * Once one conversion has run, doLineDelimiterConversions converts again on every later save,
     * whatever the initial delimiter was.
     */
    private boolean already_made_EOL_changes = false;
    /**
     * Recreated by updateProfile for the primary view and null before that. preRevert, postRevert
     * and callAutoCommentCommand dereference it without a check, so they rely on a profile load
     * having happened.
     */
    private AutoCommenter changeFlagInserter;
    private IContentOutlinePage fOutlinePage;
    private IEditorVariableResolver variableResolver = null;
    /**
     * Static and shared by all editors. loadFileOpenUserExits fills them once. Slots in the array
     * stay null for elements that were not listeners or that failed to load.
     */
    private static DefaultEditorEventFileListener hlasmEditorEventListener = null;
    private static IEditorEventListener[]         editorEventListeners   = null;
    /**
     * Files added through register(). initializeLpexView forces the tpfhlasm+ parser for these
     * files, and dispose removes them. Every access locks on the list, because any editor instance
     * may touch it.
     */
    private static List<IFile>                    _fileList              = new ArrayList<IFile>();

    /**
     * Workspace file of the current FileEditorInput, set in doPreSetInput. It drives the read-only
     * checks and the user-exit notifications.
     */
    private IFile associatedIFile = null;
    protected boolean readOnly = false;
    private LpexTextEditor _editor;
    private IEditorInput _input;
    
    /**
     * Base context wrapped by _editorContext. doPostSetInput records the input file as its primary
     * source.
     */
    private NullEditorContext _defaultContext = new NullEditorContext(null);
    private ContextWrapper _editorContext = new ContextWrapper(_defaultContext); 
    
    /**
     * Created lazily by whichever of createActions or addDebugEditorRulerActions runs first, and
     * then shared by both.
     */
    PeekAction _peekAction = null;
    private boolean _initialized;
    /**
     * Set while the IRewriteTarget branch of getAdapter asks the editor for its own adapter. If
     * that request comes back into getAdapter, the branch is skipped and endless recursion is
     * avoided.
     */
    private boolean _retrievingAdapter = false;
    /**
     * Listeners receive the first shown event of each view set up by a later initializeLpexView.
     * Views that already exist are not replayed to newly added listeners.
     */
    private Vector<ISplitViewListener> _splitViewListeners = new Vector<ISplitViewListener>();
    private TPFFileBufferListener _fileBufferListener;
    /**
     * Becomes true only after callUserExitsForOpenedFile has notified every listener. That may
     * happen on the background initialization job, well after updateProfile returns.
     */
    private boolean _exitsLoaded = false;

    /**
     * Parser seen by the previous updateProfile call. It is compared with the view's current
     * parser to detect a switch away from the C/C++ parser.
     */
    private LpexParser _parser = null;
    /**
     * True from preRevert until postRevert. While it is set, updateProfile carries the old
     * change-flag state over to the new AutoCommenter.
     */
    private boolean _reverting = false;
    private List<IContextUpdateListener> _cListeners = new ArrayList<IContextUpdateListener>();
    /**
     * Registered on the workbench page in createPartControl and removed in dispose. Only the close
     * of this particular editor matters.
     */
    private IPartListener _autoSaveListener = new IPartListener()
    {
	@Override
	public void partOpened(IWorkbenchPart part) {}
	@Override
	public void partDeactivated(IWorkbenchPart part) {}
	@Override
	public void partClosed(IWorkbenchPart part)
	{
	    IFile file = getFile();
	    // Autosave backups are deleted only for files that belong to the local.files, ibm.files or
	    // ibm.uss.files subsystem configurations. Other files are left alone.
	    if (part == _editor && file != null)
	    {
		ISubSystem subsystem = getSubSystem(file); 
		if (subsystem != null && (subsystem.getConfigurationId().equals("local.files") || //$NON-NLS-1$
				       subsystem.getConfigurationId().equals("ibm.files") || //$NON-NLS-1$
				       subsystem.getConfigurationId().equals("ibm.uss.files"))) //$NON-NLS-1$
		{
		    AutosaveController.getInstance().deleteBackup(file);
		}
	    }
	}

	@Override
	public void partBroughtToTop(IWorkbenchPart part) {}
	@Override
	public void partActivated(IWorkbenchPart part) {}
    };
    
    /**
     * Built on the first ITemplatesPage request in getAdapter and reused afterwards.
     */
    private LPEXTemplatePage fTemplatesPage;

    /**
     * Called when the editor is initialized, before the LPEX views are set up.
     */
    public void initializeEditor(SystemzLpex editor)
    {
    	// The locator is set through a static method of HLAsmParser, so it applies to every
    	// assembler parser and not only to this editor.
    	RemoteFileLocator locator = new RemoteFileLocator();
        HLAsmParser.setFileLocator(locator);
        
    	// Only the first variableResolver extension that loads is used. The field stays null when
    	// none is contributed.
    	variableResolver = loadVariableResolver();

        // Makes sure the static default listener exists before callUserExitsForOpenedFile
        // dereferences it.
        loadFileOpenUserExits();
        _editor = editor;
        // F1 on a view of the editor looks the token up in the F1 help files and help maps
        editor.setLanguageHelp(new TPFLSHSupport());
        
        // Pairs the editor with this contributor in CDZUtility. The dispose listener on the main
        // view removes the pairing again.
        CDZUtility.registerLpexEditor(editor, this);
    }

    /**
     * This method is invoked after the document is placed into an
     * LpexView.  This allows actions, key bindings, etc to be installed.
     */
    public void initializeLpexView(LpexView lpexView)
    {
    	Object input = _editor.getEditorInput();
    	
    	if (input instanceof FileEditorInput)
    	{
	    	IFile inputFile = ((FileEditorInput)input).getFile();

	    	synchronized (_fileList)
	    	{
		    	// Registered files get the tpfhlasm+ parser through the view's profile default,
		    	// whatever parser their extension would select.
		    	if (_fileList.contains(inputFile))
		    	{
		    		lpexView.doDefaultCommand("set updateProfile.parser tpfhlasm+"); //$NON-NLS-1$
		    	}
	    	}
    	}

    	// Each listener is wrapped in a one-shot adapter. The done flag and the self-removal make
    	// sure viewCreated fires once, on the first shown event.
    	Iterator<ISplitViewListener> listener = _splitViewListeners.iterator();
        while (listener.hasNext())
        {
        	final ISplitViewListener l = listener.next();
	    	
	    	lpexView.addLpexViewListener(new LpexViewAdapter()
	    	{
	    		boolean done = false;
	    		
	    		public void shown(LpexView lpexView)
	    		{
	    			if (!done)
	    			{
	    				done = true;
	    				// remove this listener so the split listener is notified only once for this view
	    				lpexView.removeLpexViewListener(this);
	    				l.viewCreated(lpexView);
	    			}
	    		}
	    	});
        }
        
        TPFTextHover.addDisposeListener(lpexView, _editor);
        
        // Read-only mode mirrors the workspace file only for the three subsystem configurations
        // accepted by isGetFileAllowed. Other views keep their current setting.
        if (isGetFileAllowed(lpexView))
        {
            boolean readOnly = queryReadOnlyStatusOfFile(associatedIFile);
	        lpexView.doCommand("set readonly " + (readOnly ? "on" : "off")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        EnhancedFindTextCommand.registerClass(lpexView);
        
        // A null first view is treated as the main view, so the very first view still gets the
        // dispose listener.
        if (_editor != null && (lpexView == _editor.getFirstLpexView() || _editor.getFirstLpexView() == null))
        {
        	// only register for the main view of the editor, not for
        	// any additional split views
		    lpexView.addLpexViewListener(new LpexViewAdapter()
	        {
	    		public void disposed(LpexView view)
	    		{
	    		    CDZUtility.removeLpexEditor(_editor);
	    		}
	        });
        }
    }

    /**
     * Implemented to attach additional actions to LPEX
     * @param associated_view  the view to install the actions into
     */
    protected void createActions(LpexView associated_view) 
    {
        /* action for 'Undo' */
        IAction originalUndo = _editor.getAction(ITextEditorActionConstants.UNDO);
        // The instanceof checks make the method repeatable. updateProfile and createPartControl
        // both call it, and without the checks undo and redo would be wrapped twice.
        // changeFlagInserter must already exist here.
        if (originalUndo!=null && !(originalUndo instanceof UndoActionHook))
        {
            _editor.setAction(ITextEditorActionConstants.UNDO, changeFlagInserter.hookUndoAction(originalUndo));
        }
        /* action for 'Redo' */
        IAction originalRedo = _editor.getAction(ITextEditorActionConstants.REDO);
        if (originalRedo != null && !(originalRedo instanceof RedoActionHook))
        {
            _editor.setAction(ITextEditorActionConstants.REDO, changeFlagInserter.hookRedoAction(originalRedo));
        }

        /* action for setLineBreakParameter command */
        createLineBreakAction(associated_view);
        
        /* QuickFix command */
        
        QuickFixLPEXAction quickFixAction = new QuickFixLPEXAction(
        		TPFLpexEditorResources.getEditorResourceBundle(), _editor); 
   
        // Ruler clicks open the quick-fix action, for every parser.
        _editor.setAction("RulerClick", quickFixAction); //$NON-NLS-1$
        
        LpexParser parser = associated_view.parser();
        // Content assist is installed only for assembler and C++ parsers. Other parsers keep the
        // editor's default binding.
        if (parser instanceof HLAsmParser || parser instanceof CppParser)
        {
        	_editor.setAction("ContentAssistProposal", TPFLPEXActionContributor.getContentAssistAction(_editor)); //$NON-NLS-1$
        }
        
        IAction find = _editor.getAction(ITextEditorActionConstants.FIND);
        if (find != null && !(find instanceof EnhancedFindAndReplaceAction))
        {
        	// One enhanced action wraps the original find action and backs both the editor's find
        	// slot and the view's find action.
        	EnhancedFindAndReplaceAction fnr = new EnhancedFindAndReplaceAction(find, _editor);
        	_editor.setAction(ITextEditorActionConstants.FIND, fnr);
        	associated_view.defineAction("find", fnr); //$NON-NLS-1$
        	
        	// findAndReplace is redefined only when it is not already enhanced. A view that comes
        	// through this method again keeps its existing instance.
        	if (!(associated_view.action("findAndReplace") instanceof EnhancedFindAndReplaceAction)) //$NON-NLS-1$
        	{
        		associated_view.defineAction("findAndReplace", fnr); //$NON-NLS-1$
        	}
        }

        if (_peekAction == null)
        {
	        _peekAction = new PeekAction( 
	                    Messages.getEditorResourceBundle(),
	                    _editor,
	                    this,
	                    _editor.getAdapter(org.eclipse.jface.text.source.IVerticalRulerInfo.class));
        }
        
        // The original findText command is passed to the wrapper, so the enhanced command can
        // delegate to it.
        LpexCommand findCmd = associated_view.command("findText"); //$NON-NLS-1$
        
        if (!(findCmd instanceof EnhancedFindTextCommand))
        {
        	associated_view.defineCommand("findText",  //$NON-NLS-1$
        			new EnhancedFindTextCommand(_editor, associated_view, findCmd));
        }

        // Also called from initializeLpexView. It is repeated here for views whose profile was
        // reloaded.
        EnhancedFindTextCommand.registerClass(associated_view);
        
        // change the view's showAll action
        LpexAction showAll = associated_view.action("showAll"); //$NON-NLS-1$
        if (!(showAll instanceof EnhancedShowAllAction))
        {
        	// The original showAll action and its id are handed to the wrapper, so the old
        	// behaviour stays reachable.
        	associated_view.defineAction("showAll",  //$NON-NLS-1$
        			new EnhancedShowAllAction(associated_view.actionId("showAll"), showAll)); //$NON-NLS-1$
        }
        
        // Binds Ctrl+Shift+L to the key reference list for the view.
        associated_view.defineAction("showKeys", new KeyReferenceAction()); //$NON-NLS-1$
        associated_view.doDefaultCommand("set keyAction.c-s-l showKeys"); //$NON-NLS-1$

        // The format action and the Ctrl+Shift+F binding are defined only while the view's parser
        // formats. available() checks again, because the parser can change after the action is
        // defined.
        if (parser instanceof IFormattingParser)
        {
        	final TPFEditor tpf = this;
        	
        	LpexAction formatAction = new LpexAction()
        	{
				@Override
				public boolean available(LpexView lpexView)
				{
					return lpexView.parser() instanceof IFormattingParser;
				}

				@Override
				public void doAction(LpexView lpexView)
				{
					((IFormattingParser)lpexView.parser()).format(lpexView, tpf);
				}
        	};
        	
        	associated_view.defineAction("format", formatAction); //$NON-NLS-1$
        	associated_view.doDefaultCommand("set keyAction.c-s-f format"); //$NON-NLS-1$
        }
    }

    /**
     * The get and compare actions are defined only for files of the handled subsystem
     * configurations. This can run on the background initialization job.
     */
    private void initGetFileAction(LpexView associated_view)
    {
        if (isGetFileAllowed(associated_view))
        {
            TPFGetFileAction getAction = new TPFGetFileAction();
            associated_view.defineAction("get", getAction); //$NON-NLS-1$
            
            TPFCompareAction compareAction = new TPFCompareAction(); 
            associated_view.defineAction("compare", compareAction); //$NON-NLS-1$
        }
    }
    
    private void callUserExitsForOpenedFile(LpexView associated_view)
    {
		// The default listener always runs first, then the user exits in extension order.
		// hlasmEditorEventListener must have been created by loadFileOpenUserExits.
		hlasmEditorEventListener.fileOpened(associatedIFile, associated_view);
		
		for (int i = 0; editorEventListeners != null && i < editorEventListeners.length; i++)
		{
			// slots of user exits that failed to load stay empty
			if (editorEventListeners[i] != null)
			{
				editorEventListeners[i].fileOpened(associatedIFile, associated_view);
			}
		}
	
		_exitsLoaded = true;
    }
    
    public boolean isExitsLoaded()
    {
    	return _exitsLoaded;
    }
    
    private void attachRemoveAnnotationClassToEditor(int language) 
    {
        try 
        {
	    	boolean invalidExtension = false;
	    	String fileExtension=null;
	    	// A file without an extension is never attached. A null association counts as valid,
	    	// so such files still get the listeners.
	    	if(associatedIFile!=null && associatedIFile.getFileExtension()!=null)
	    	{
	    	    fileExtension = associatedIFile.getFileExtension();
	    	    String parserName = LpexView.globalQuery("default.updateProfile.parserAssociation." + fileExtension); //$NON-NLS-1$
	            // The value install means the install profile decides. For example, default value
	            // install, with install value tpfcpp for the extension, passes the check.
	            if(parserName != null && parserName.equals("install")){ //$NON-NLS-1$
	                parserName = LpexView.globalQuery("install.updateProfile.parserAssociation." + fileExtension); //$NON-NLS-1$
	            }
	            if(parserName!=null && (parserName.compareToIgnoreCase("tpfcpp") != 0 && parserName.compareToIgnoreCase("tpfhlasm+") != 0)){ //$NON-NLS-1$ //$NON-NLS-2$ 
	    	        invalidExtension = true;
	    	    }
	    	}
	    	else
	    	{
	    	    invalidExtension = true;
	    	}
	    	if(!invalidExtension)
	    	{
                // A new instance of every documentEditListeners listener is created for each call.
                // Each one gets this editor and the language code, 1 for TPFHLAsmParser and 0
                // otherwise.
                IExtensionPoint point = Platform.getExtensionRegistry().getExtensionPoint(CDZPlugin.PLUGIN_ID, "documentEditListeners"); //$NON-NLS-1$
                if(point != null){ 
                    IExtension[] extensions = point.getExtensions();        
                    for (int i = 0; i < extensions.length; i++) {
                        if(extensions[i] != null){
                            IConfigurationElement[] elements = extensions[i].getConfigurationElements();
                            for (int j = 0; j < elements.length; j++) {
                                IConfigurationElement element = elements[j];
                                if (element != null && element.getName().equals("listener")) { 
                                    Object obj = element.createExecutableExtension("class"); //$NON-NLS-1$
                                    if(obj instanceof IDocumentEditsListener)
                                    {
	                                    	IDocumentEditsListener docEditListener = (IDocumentEditsListener)obj;
	                                    	if(docEditListener != null && this instanceof IChangeFlagInsertionEnabled) 
	                                    	{
	                                    	    docEditListener.setDocumentInformation(this,language);
	                                    	}
                                    }
                                } // end if
                            } // end for
                        }
                    } //end for
                }
	    	}
         }
         catch(Exception e)
         {
        	 // Any exception, including a failed createExecutableExtension, is only traced, and
        	 // the remaining listeners are skipped.
        	 TPFEditorPlugin.writeTrace(getClass().getName(), "Exception occurred when attaching remove annotation class to editor: " + e.getMessage(), 225, Thread.currentThread());
         } // end try - catch
    } //end method 
    
    //----------------------------------------------------------------------------------------------------
    // Method: updateProfile
    //	Purpose: Called by LPEX to notify the application that the view's profile has been loaded or reloaded
    //----------------------------------------------------------------------------------------------------
    /**
     * Called by Lpex to notify the TPFEditor translator object that the editor
     * type (view profile) has been changed.
     */
	public void updateProfile(LpexView associated_view)
    {
		// This fires when the previous parser was a TPFCPPParser, the parser class has changed or
		// disappeared, and the input no longer maps to tpfcpp. The scanner entry and the C
		// document provider connection made in doPreSetInput are then released.
		if (_parser != null && (associated_view.parser() == null || !_parser.getClass().equals(associated_view.parser().getClass())) && !isCSource(_input))
		{
			if (_parser instanceof TPFCPPParser)
			{
				if (_input instanceof IFileEditorInput)
				{
					CDZScannerInfoProvider.removeEntry(((IFileEditorInput)_input).getFile());
				}
				CDZUtility.getDocumentProvider().disconnect(_input);
			}
		}
		
		// Recorded before the rest of the method, so the next profile load compares against this
		// parser.
		_parser = associated_view.parser();
		
		// The view becomes read-only when the workspace file is read-only or an IReadOnlyParser
		// reports read-only. Otherwise read-only is explicitly turned off.
		if (isGetFileAllowed (associated_view) || associated_view.parser() instanceof IReadOnlyParser)
		{
			boolean readOnly = queryReadOnlyStatusOfFile(associatedIFile) || 
			                   (associated_view.parser() instanceof IReadOnlyParser && ((IReadOnlyParser)associated_view.parser()).isReadOnly());
			           
	        associated_view.doCommand("set readonly " + (readOnly ? "on" : "off")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		// Only the view with viewId 1 owns the AutoCommenter. Split views reuse it.
		if (isPrimaryView(associated_view))
		{
			boolean oldSuspend = false;
			boolean oldOn = false;
			String profile = null; 
			String sidcode = null;
			
			// The old inserter is stopped before it is replaced. Its on state, profile, sidcode
			// and suspend flag are read first, so a revert can restore them.
			if (changeFlagInserter != null)
			{
			    oldOn = changeFlagInserter.isOn();
			    changeFlagInserter.stopCommentInsertion();			
			    oldSuspend = changeFlagInserter.isSuspendNext();
			    if (oldOn)
			    {
			        profile = changeFlagInserter.getProfile();
			        sidcode = changeFlagInserter.getSidcode();
			    }
			}

			// A fresh inserter starts with insertion off. Outside a revert, a profile reload
			// therefore ends any running change-flag insertion.
			changeFlagInserter = new AutoCommenter(this);
			changeFlagInserter.setChangeFlagResolver(this);
			changeFlagInserter.setEditor(_editor);
			
			if (_reverting)
			{
			    if (oldOn)
			    {
			        changeFlagInserter.startCommentInsertion(profile, sidcode);
			    }
			
			    if (oldSuspend)
			    {
			    	changeFlagInserter.suspendNext(true);
			    }
			}
		}
	
		if (associated_view != null)
		{
			// The auto-comment command resolves variables, runs the command and shows its result
			// in the message line. It always reports success to LPEX.
			LpexCommand lpex_command = new LpexCommand()
			{
				public boolean doCommand(LpexView view, String params) 
				{
					view.doCommand("set messageText " + callAutoCommentCommand(params)); //$NON-NLS-1$
					return true;
				}
			};
			
	        associated_view.defineCommand(AutoCommenter.getAutoCommentCommandStarter(), lpex_command);
		}	
		
		// Replays auto-comment commands the parser collected before this point. It needs the
		// inserter and the command defined above.
		runDefferedAutoCommentCommands();
		 
	    int language = 0;
	    LpexParser parser = associated_view.parser();
	    if (parser instanceof TPFHLAsmParser) language = 1;
	    
	    final int languageParam = language;
	    
    	// If core initialization is still running, the rest of the setup moves to a job that
    	// blocks until it is done. Otherwise the same steps run inline in the same order.
    	if (!TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_TPFCORE_JOB))
        {
        	Job initSystemZLPEXEditor = new Job(TPFLpexEditorResources.getMessage("job.initSystemZLPEXEditor")) //$NON-NLS-1$
    		{
				@Override
				protected IStatus run(IProgressMonitor monitor)
				{
					TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_TPFCORE_JOB);

					TPFEditorPlugin.logInfo(TPFLpexEditorResources.getMessage("job.initSystemZLPEXEditor") + " starting"); //$NON-NLS-1$ //$NON-NLS-2$
					
					try
					{
						// Throwables are logged only while the view is alive. Failures caused by
						// the editor closing during the wait pass silently.
						TPFEditor.this.initGetFileAction(associated_view);
					}
					catch(Throwable e)
					{
						if (!associated_view.isDisposed())
						{
							RSEUIPlugin.logError(e.getMessage(), e);
						}
					}
					
					try
					{
		    	        // Waits for the second editor job and, when the assembler parser has not
		    	        // loaded its macros yet, for the macro job. Only then are the open-file
		    	        // user exits notified.
		    	        TPFJobManager.getInstance().waitForJobToFinish(TPFLpexEditorResources.getMessage("job.editor2")); //$NON-NLS-1$
		    	        
		    	        LpexParser parser = associated_view.parser();
		    	        if (parser instanceof TPFHLAsmParserExtended &&
		    	        	!((TPFHLAsmParserExtended)parser).isMacrosInitialized())
		    	        {
		    	        	TPFJobManager.getInstance().waitForJobToFinish(TPFLpexEditorResources.getMessage("job.macro")); //$NON-NLS-1$
		    	        }
		    	        
		    	        TPFEditor.this.callUserExitsForOpenedFile(associated_view);
					}
					catch(Throwable e)
					{
						if (!associated_view.isDisposed())
						{
							RSEUIPlugin.logError(e.getMessage(), e);
						}
					}
					
					
                    // attach remove annotations to the editor class
                    TPFEditorPlugin.logInfo("Starting to attach RemoveAnnotationsForChangedLines to editor"); //$NON-NLS-1$
	    	        attachRemoveAnnotationClassToEditor(languageParam);
	    	        TPFEditorPlugin.logInfo("Finished attaching RemoveAnnotationsForChangedLines to editor"); //$NON-NLS-1$
	    	        
	    	        // totalParse works on the widget, so it is pushed onto the UI thread. The
	    	        // NullPointerException or disposed-widget error is swallowed because the editor
	    	        // or its window may already be gone when this runs.
	    	        Display.getDefault().syncExec(new Runnable()
	    	        {
						@Override
						public void run()
						{
							try
							{
						    	// totalParse touches the widget, so it runs on the UI thread
						    	// through syncExec. It runs only while the active LPEX window is
						    	// disabled.
						    	if (!TPFEditor.this._editor.getActiveLpexWindow().isEnabled() && associated_view.parser() instanceof LpexCommonParser)
						    	{
						    		((LpexCommonParser)associated_view.parser()).totalParse();
						    	}
							}
							catch (NullPointerException | org.eclipse.swt.SWTException e)
							{
							}
						}
	    	        });
					
		        	associated_view.doDefaultCommand("screenShow view"); //$NON-NLS-1$
		        	
		        	// isInitialized reports false until this point. On the job path that is some
		        	// time after updateProfile has returned.
		        	_initialized = true;
		        	
		        	TPFEditorPlugin.logInfo(TPFLpexEditorResources.getMessage("job.initSystemZLPEXEditor") + " complete"); //$NON-NLS-1$ //$NON-NLS-2$

					return Status.OK_STATUS;
				}
        	};
        	
        	initSystemZLPEXEditor.schedule();
        }
        else
        {
        	initGetFileAction(associated_view);
        	callUserExitsForOpenedFile(associated_view);
	        
	        // attach remove annotations to the editor class
	        attachRemoveAnnotationClassToEditor(language);
	        
	        _initialized = true;
        }
	    
        // Content assist is configured again on every profile load. configureCPPContentAssist does
        // nothing unless the CPP processor is the custom one.
        if (parser instanceof CppParser)
        {
        	configureCPPContentAssist();
        }
        
        if (parser instanceof TPFHLAsmParserExtended)
        {
        	((TPFHLAsmParserExtended)parser).setEditor(_editor);
	    }
	        
	    if (parser instanceof ITabbedParser)
	    {
	    	((ITabbedParser)parser).setEditor(this);
	    }
	    
	    if (parser instanceof TPFCPPParser)
	    {
	    	((TPFCPPParser)parser).setEditor(this);
	    }

        if (parser instanceof ITPFParser)
        {
        	((ITPFParser)parser).setEditor(_editor);
        }
	    
    	// At most one listener is ever registered. It is added only for files of the handled
    	// subsystems, and only when the document provider is not a TextFileDocumentProvider.
    	if (_fileBufferListener == null && _editor != null && isFileHandled(getFile()))
    	{
    		IDocumentProvider provider = _editor.getDocumentProvider();
    		
    		if (!(provider instanceof TextFileDocumentProvider))
    		{
		        IFileBufferManager manager = FileBuffers.getTextFileBufferManager();
		        _fileBufferListener = new TPFFileBufferListener(_editor);
		        manager.addFileBufferListener(_fileBufferListener);
    		}
    	}
    	
        // Runs on every profile load. The instanceof guards inside createActions keep repeated
        // calls from stacking wrappers.
        createActions(associated_view);
        QuickOutline.addAction(associated_view, this);
    }

    public static boolean isPrimaryView(LpexView associated_view) 
    {
    	// LPEX numbers views from 1. Only the first view of the multi-view counts as primary.
    	if (associated_view.queryInt("viewId") == 1){ //$NON-NLS-1$
    		return true;
    	}
    	
    	return false;
    }
    
    private void configureCPPContentAssist()
    {
    	// Assumes the editor is a SystemzLpex. Nothing happens unless the CPP content-assist
    	// processor is a TPFCppCompletionProcessor.
    	IContentAssistProcessor processor = ((SystemzLpex)_editor).getContentAssistant().getContentAssistProcessor("CPP"); //$NON-NLS-1$
		if (processor instanceof TPFCppCompletionProcessor)
		{
			// The include resources come from the current editor context. After a context change,
			// setEditorContext calls this method again to refresh them.
			IResourceResolver resourceResolver = getEditorContext().getResourceResolver();
			((TPFCppCompletionProcessor)processor).init(_editor, this, ((SystemzLpex)_editor).getContentAssistant(), resourceResolver);
			((SystemzLpex)_editor).getContentAssistant().setInformationControlCreator(new IInformationControlCreator(){
				public IInformationControl createInformationControl(Shell parent)
				{
					return new DefaultInformationControl(parent,false);
				}
			});
		}
	}

	/**
     * Implemented to return a preference page for the specific viewer.
     * 
     * @return IPreferencePage
     * @param lpexView LpexView
     * @param nodeType int
     */
    public IPreferencePage createViewPreferencePage(LpexView lpexView, int nodeType)
    {	
	int my_node_type = nodeType;
		
	// Only the page type registered by createViewPreferenceNodes gets the file-level page. Every
	// other node type gets null.
	if(my_node_type == tpf_hlasm_page_type)
    {
        return new FileLevelPrefPage(lpexView);
    }
		
	return null;
    }

    /**
    * Implemented to create nodes for specific languages to
    * the editor preferences.
    * @param lpexSourceViewer SourceViewer
    */
    public void createViewPreferenceNodes(LpexSourceViewer lpexSourceViewer)
    {
	/* Attempt to create the tpf_hlasm_page preferences page */
	FileLevelPrefNode my_node =
	    new FileLevelPrefNode(lpexSourceViewer);
	// Keeps the node's type for the later createViewPreferencePage lookup.
	tpf_hlasm_page_type = my_node.getNodeType();
    }
    
    public void doPreSetInput(IEditorInput input) throws CoreException 
    {
    	if (isCSource(input))
    	{
    	    // Providers are asked in order, and the first non-null language id wins. Files that
    	    // are not workspace files are never given a language id.
    	    if (!CDZUtility.isDefaultParsing())
    	    {
    	        IFile file = null;
    	        if (input instanceof IFileEditorInput) 
    	        {
    	            file = ((IFileEditorInput)input).getFile();
    	        }

    	        String languageId = null;
    	        Vector<?> providers = ExtensionPointManager.getInstance().getProviders();
    	        if (providers != null && file != null) 
    	        {
    	            for (int i=0; languageId == null && i<providers.size(); i++)
    	            {
    	                languageId = ((IInfoProvider) providers.get(i)).getLanguageIdForFile(file);
    	            }            
    	        }

    	        boolean initFinished = TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_CONNMGR_JOB);
    	        // When initialization has finished but no provider knows the file, nothing is
    	        // configured.
    	        if (languageId != null && initFinished && file != null)
    	        {
    	            CDZUtility.configureFileLanguage(file, languageId);
    	        } 
    	        else if (!initFinished)
    	        {
    	        	// When initialization is still running, the system job waits for it and only
    	        	// refreshes the C and C++ keyword lists. It does not configure the language
    	        	// id.
    	        	Job setLang = new Job("") //$NON-NLS-1$
    			    {
    	        		protected IStatus run(IProgressMonitor arg0)
    			    	{
     	    		       	try
    	                   {
    	                       TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_CONNMGR_JOB);
    	                       TPFEditor.this.refreshLanguage();
    	                   }
    	                   catch (Exception e)
    	                   {
    	               	        SystemBasePlugin.logError("Unexpected error resetting language", e); //$NON-NLS-1$
    	                   }

    	        			return Status.OK_STATUS;
    			    	}
    			    };
    			    
    	        	setLang.setSystem(true);
    	        	setLang.schedule();
    	        }
    	    }
    	    
    	    // The content type is registered before the C document provider connects, so the file
    	    // is recognized as C/C++ source.
    	    checkContentTypes(input);
    		
	        CDZUtility.getDocumentProvider().connect(input);
        }
        
        // Releases the file buffer that doPostSetInput connected for the previous input. This
        // keeps the connect and disconnect counts balanced when the input changes.
        if (_editor != null && _editor.getEditorInput() instanceof IFileEditorInput)
    	{
	        IFile inputFile = ((IFileEditorInput)_editor.getEditorInput()).getFile();
	        IPath location = inputFile.getFullPath();
	        
	        FileBuffers.getTextFileBufferManager().disconnect(location, LocationKind.IFILE, new NullProgressMonitor());
    	}
    	
    	if (input instanceof FileEditorInput)
    	{
    		IFile inputFile = ((FileEditorInput)input).getFile();
    		
    		if (variableResolver != null)
    		{
	    		variableResolver.setAssociatedFile(inputFile);
    		}
    		
    		associatedIFile = inputFile;
    	}
    	
    	// Only a COutlinePage is updated, and only for C sources.
    	setOutlinePageInput(fOutlinePage, input);
    	
    	// _input is replaced last, so the code above still sees the old input through the editor.
    	_input = input;
    }

    private void refreshLanguage() 
    {
        ZosXlcKeywords.ALL_CPP_KEYWORDS.refreshKeywords();
        ZosXlcKeywords.ALL_C_KEYWORDS.refreshKeywords();
    }

    /**
     * Registers the extension of the input with the C++ content type when
     * it is not already recognized as a C/C++ source.
     */
    public void checkContentTypes(IEditorInput input)
    {
        if (input instanceof IFileEditorInput)
        {
            IFile file = ((IFileEditorInput)input).getFile();
            IProject project = file.getProject();

            // The file's extension is added to the content type found for test.cpp. The change
            // affects every later file with that extension, not just this one.
            if (!CoreModel.isValidTranslationUnitName(project, file.getName()))
            {
                IContentType typeC = CCorePlugin.getContentType(project, "test.cpp"); //$NON-NLS-1$
                if (typeC != null)
                {
                    try
                    {
                        typeC.addFileSpec(file.getFileExtension(), IContentType.FILE_EXTENSION_SPEC);
                    }
                    catch (CoreException e)
                    {
                        SystemBasePlugin.logError("Unexpected error registering file extension:" + file.getFileExtension(), e); //$NON-NLS-1$
                    }
                }
            }
        }
        else if (input instanceof IURIEditorInput)
        {
            String name = ((IURIEditorInput)input).getName();
            IContentTypeManager matcher = Platform.getContentTypeManager();
            if (matcher != null)
            {
                IContentType type = matcher.findContentTypeFor(name);
                // Names that match no CDT content type have their URI path extension added to the
                // test.cpp content type.
                if (type == null || !type.getId().startsWith("org.eclipse.cdt.core.")) //$NON-NLS-1$
                {
                    // the extension is not known yet, add it to the C++ content type
                    type = matcher.findContentTypeFor("test.cpp"); //$NON-NLS-1$
                    
                    if (type != null)
                    {
                        URI uri = ((IURIEditorInput)input).getURI();
                        String pathString = uri.getPath();
                        IPath path = new Path(pathString);

                        String extension = path.getFileExtension();
                        
                        try
                        {
                            type.addFileSpec(extension, IContentType.FILE_EXTENSION_SPEC);
                        }
                        catch (CoreException e)
                        {
                            SystemBasePlugin.logError("Unexpected error registering file extension:" + extension, e); //$NON-NLS-1$
                        }
                    }
                }
            }
        }
    }
    
    private boolean isCSource(IEditorInput input)
    {
        String extension = null;
        
    	if (input instanceof IFileEditorInput)
        {
            IFile file = ((IFileEditorInput)input).getFile();
            IPath path = file.getFullPath();
            
            extension = path.getFileExtension();
        }
        else if (input instanceof IURIEditorInput)
        {
            URI uri = ((IURIEditorInput)input).getURI();
            String pathString = uri.getPath();
            IPath path = new Path(pathString);

            extension = path.getFileExtension();
        }
        
        // Returns true only when the current profile maps the extension exactly to tpfcpp. For
        // example, x.c mapped to tpfcpp gives true, and an input without an extension gives false.
        if (extension != null)
        {
            String association = LpexView.globalQuery("current.updateProfile.parserAssociation." + extension); //$NON-NLS-1$
            
            if (association != null && association.equals("tpfcpp")) //$NON-NLS-1$
            {
            	return true;
            }
            
            return false;
        }
        
        return false;
    }
    
    public void doPostSetInput(IEditorInput input) throws CoreException 
    {	
    	if (input == null) return;
    	
        // Records the original line delimiter before any edits, for later save-time conversions.
        initial_eol_character = getCurrentLineDelimiter(input);
        
    	if (input instanceof FileEditorInput)
    	{
	        IFile inputFile = ((FileEditorInput)input).getFile();
	        if (inputFile != null)
	        {
	        	_defaultContext.setPrimarySource(inputFile);
		        IPath location = inputFile.getFullPath();
	        	// Connects the file buffer for the new input. doPreSetInput for the next input and
	        	// dispose disconnect it.
	        	FileBuffers.getTextFileBufferManager().connect(location, LocationKind.IFILE, new NullProgressMonitor());
	        }
    	}
	        
        /*
         * Keeps the remote buffer in sync with the Eclipse document: when the
         * lengths differ the remote buffer is reset to the document contents,
         * and every change made to the document is replayed on the remote buffer.
         */
        _editor.getDocumentProvider().getDocument(input).addDocumentListener(new IDocumentListener()
        {
            public void documentAboutToBeChanged(DocumentEvent event)
            {
            	RemoteDocumentAdapter _adapter = getRemoteDocumentAdapter();
            	
                // If the remote buffer's length differs from the document's, it is reloaded in
                // full first, so the replace offsets replayed in documentChanged line up.
                if (event != null && _adapter != null && 
                    event.getDocument() != null && event.getDocument().getLength() != _adapter.getLength())
                {
                    _adapter.setContents(event.getDocument().get());
                }
                
                if (_adapter != null)
                {
                	_adapter.documentAboutToBeChanged(event);
                }
            }

            public void documentChanged(DocumentEvent event)
            {
            	RemoteDocumentAdapter _adapter = getRemoteDocumentAdapter();
            	
            	if (_adapter != null)
            	{
	                try
	                {
	                    // Applies the same offset, length and text as the Eclipse change to the
	                    // remote buffer. A bad location is logged and skipped.
	                    _adapter.getDocument().replace(event.fOffset, event.fLength, event.getText());
	                }
	                catch (BadLocationException e)
	                {
	            	    SystemBasePlugin.logError("Unexpected error refreshing document", e); //$NON-NLS-1$
	                }
            	}
            }
        });
    }
    
    private RemoteDocumentAdapter  getRemoteDocumentAdapter()
    {
        // An adapter exists only when a RemoteBufferFactory is active and the saved unit of the
        // remote working copy is itself a working copy. In every other case this returns null.
        IBufferFactory factory = CDZUtility.getBufferFactory();

        if ((Object)factory instanceof RemoteBufferFactory)
        {
            IWorkingCopy workingCopy = CDZUtility.getWorkingCopyManager().getWorkingCopy(getEditorInput());
            if (workingCopy instanceof RemoteWorkingCopy)
            {
            	ITranslationUnit unit = ((RemoteWorkingCopy)workingCopy).getSavedUnit();
            	
            	if (unit instanceof IWorkingCopy)
            	{
	                return ((RemoteBufferFactory)(Object)factory).getDocumentAdapterFor((IWorkingCopy)unit);
            	}
            }
        }
        
        return null;
    }
    
    public void setOutlinePageInput(IContentOutlinePage page, IEditorInput input)
    {
        try
        {
            // Only C outline pages for C sources take an input. A CoreException leaves the page
            // unchanged.
            if (page != null && page instanceof COutlinePage && isCSource(input))
                ((COutlinePage) page).setInput(input);
        }
        catch (CoreException x)
        {
        }
    }

    /**
     * Perform a save as on the file being edited.
     */
    public boolean performSaveAs(IProgressMonitor arg0, LpexTextEditor editor)
    {
    	_editor = editor;

        // Pending change flags are written out, and the next change is suspended, so the save does
        // not produce a change flag.
        if (changeFlagInserter != null)
        {
            changeFlagInserter.flushChanges();
            changeFlagInserter.suspendNext(true);
        }
        
        _editor = editor;
        // Disconnected files give their temp-project path. Otherwise the location comes from the
        // RSE editable-file properties. When neither exists, the method returns false without
        // showing a dialog.
        ConnectionPath current_location = getDisconnectedIFile();
        IRemoteFile remote_location = null; 
        if (current_location == null)
        {
            SystemEditableRemoteFile rse_local_file = getSystemEditableFile();
            if (rse_local_file != null)
            {
        	    remote_location = rse_local_file.getRemoteFile();
        	    current_location = ConnectionManager.createConnectionPath(remote_location);
            }
        }
        
        if (current_location != null)
        {
            BrowseValidator bvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY);
            BrowseRSEDialog location_dialog = new SaveAsDialog(_editor.getSite().getShell(), bvalidator);
                if (current_location != null)
                {
                    ConnectionPath current_cp = (current_location);
                    if (current_cp != null)
                    {
                        boolean IS_FOLDER = true;
                        // The dialog opens at the current folder and suggests a unique copy name
                        // based on the current file.
                        location_dialog.setStartingPoint(current_cp, IS_FOLDER);
                        // setup initial name
                        LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(getFile().getProject(),current_cp, false, true);
                        ISupportedBaseItem base_file = find_result.getResult();
                        if (base_file != null)
                        {
                            String suggested_name = BrowseAreaComposite.getUniqueNameForCopyOfFile(base_file, false);
                            location_dialog.setStartingText(suggested_name);
                        }
                    }
                }
                int rc = location_dialog.open();
                // Cancelling skips all saving, but the method still returns true.
                if (rc ==  Window.OK)
                {
                    ConnectionPath fileToRefresh = location_dialog.getConnectionPath();
                    ISupportedBaseItem parent_folder = location_dialog.getTemporaryTreeSelection();
                    // A remote target folder leads to a save through a SystemEditableRemoteFile.
                    // The existing instance is reused when the location came from RSE properties,
                    // and a new one is built for a disconnected file.
                    if (parent_folder instanceof IRemoteFileBaseItem)
                    {
                        IRemoteFile remote_parent_folder = (IRemoteFile)parent_folder.getActualItem();
                        if (remote_parent_folder != null)
                        {
                            IRemoteFile target = getRemoteTargetLocation(remote_parent_folder, location_dialog.getConnectionPath());
                            if (target != null)
                            {
                                IEditorInput input = _editor.getEditorInput();
                                IFile file = null;
                                
                                if (input instanceof IFileEditorInput)
                                {
                                	file = ((IFileEditorInput)input).getFile();
                                	
                                    SystemEditableRemoteFile editableFile = null;
                                    
                                    if (remote_location != null)
                                    {
                                    	editableFile = SystemEditableRemoteFile.getInstance(file);
                                    }
                                    else
                                    {
                                    	IRemoteFile remFile = ConnectionManager.getIRemoteFileFromLocalFile(file.getLocation().toFile());
                                    	editableFile = new SystemEditableRemoteFile(remFile);
                                    	editableFile.setEditor(_editor);
                                    }
                                    
                                	editableFile.saveAs(target, new NullProgressMonitor());
                                	
                                	// turn off C caching for the file if needed
                                    if (isCSource(input))
                                    {
                    	                CDZUtility.getDocumentProvider().disconnect(input);
                                        
	                                    if (_editorContext != null)
	                                    {
	                                    	TPFEditor ed = _editor.getAdapter(TPFEditor.class);
	                                    	
	                                    	if (ed != null)
	                                    	{
	                                    		ed.setEditorContext(ed.getEditorContext());
	                                    	}
	                                    }
                                    }
                                    
                                    IDocument currentdoc = getDocumentProvider().getDocument(getEditorInput());
                        	    	RemoteDocumentAdapter docAdapter = getRemoteDocumentAdapter();
                        	    	
                        	        // Reloads the remote buffer when its length no longer matches
                        	        // the saved document.
                        	        if (docAdapter!=null && currentdoc.getLength() != docAdapter.getLength())
                        	        {
                        	            docAdapter.setContents(currentdoc.get()); // sync of buffers
                        	        }
                                }
                                
                                // Fires a remote change event for the new file, so RSE views pick
                                // it up.
                                SystemRegistry.getInstance().fireRemoteResourceChangeEvent(1,
                                		   target,
                                		   target.getParentRemoteFile(),
	                                       target.getParentRemoteFileSubSystem(),
	                                       null,
	                                       null);
                            }
                        }
                    }
                    else if (parent_folder instanceof IFolderBaseItem)
                    {
                        // A workspace folder target goes through saveToLocalIFile, with the file
                        // name taken from the dialog's filter.
                        IFile target_file = ((IFolder)(parent_folder.getActualItem())).getFile(location_dialog.getConnectionPath().getFilter());
                	saveToLocalIFile(target_file);
                    }
                    // The created file is reported to the default listener and every loaded user
                    // exit after any OK, whether or not the save above worked.
                    hlasmEditorEventListener.fileCreated(fileToRefresh);
            		for (int i = 0; editorEventListeners != null && i < editorEventListeners.length; i++)
            		{
            			if (editorEventListeners[i] != null)
            			{
            				editorEventListeners[i].fileCreated(fileToRefresh);
            			}
            		}
                }
            if (changeFlagInserter != null)
            {
                changeFlagInserter.suspendNext(true);
            }
            return true;
        }
        return false;
    }
    
    private IRemoteFile getRemoteTargetLocation(IRemoteFile parent_folder, ConnectionPath child_information)
    {
        IRemoteFile new_file = null;
        if (parent_folder != null && child_information != null)
        {
            // The dialog's filter holds the new file name. The result is null when an argument is
            // null, the folder has no subsystem, or the lookup fails, in which case the message is
            // shown.
            String file_name_only = child_information.getFilter();
            IRemoteFileSubSystem subsystem = parent_folder.getParentRemoteFileSubSystem();
            if(subsystem != null){
	            try
	            {
	                new_file = subsystem.getRemoteFileObject(parent_folder, file_name_only, null);
	            }
	            catch (SystemMessageException e)
	            {
	                TPFEditorPlugin.logError("Error in performSaveAs", e); //$NON-NLS-1$
	                Display.getDefault().syncExec(new DisplaySystemMessageAction(e.getSystemMessage()));
	                new_file = null;
	            }
            }
        }
        return new_file;
    }
    
    private boolean saveToLocalIFile(IFile new_temp_replica_handle)
    {
        boolean success = false;
        IEditorInput input = _editor.getEditorInput();
        IFile original = (input instanceof IFileEditorInput) ? ((IFileEditorInput)input).getFile() : null;

        Shell shell = _editor.getSite().getShell();
        final IDocumentProvider provider = _editor.getDocumentProvider();
        if (provider == null)
        {
        	// no document provider, nothing to do
            success = false; // not saved.
        }
        else if (provider.isDeleted(input) && original != null)
        {
            // A deleted original input is not saved and returns false, with no message.
            success = false; // not saved.
        }
        else
        {
            IPath filePath = new_temp_replica_handle.getFullPath();
            final IWorkspace workspace = ResourcesPlugin.getWorkspace();
            
            // create a new handle based on the fully qualified path of the handle provided to us
            IFile file = workspace.getRoot().getFile(filePath);
            // A fresh handle is built from the full path, and the document is saved to it as a
            // FileEditorInput.
            final IFileEditorInput newInput = new FileEditorInput(file);

            WorkspaceModifyOperation op= new WorkspaceModifyOperation() 
            { 
                public void execute(IProgressMonitor monitor)
                    throws CoreException
                {
                    _editor.getDocumentProvider().saveDocument(monitor, newInput, _editor.getDocumentProvider().getDocument(_editor.getEditorInput()), true); 
                }
            };
            
            try
            {
                // prepare the providers for saving this editor's input to a new file
                provider.aboutToChange(newInput);

                // The dialog runs the operation on the UI thread and allows cancelling. A cancel
                // arrives as InterruptedException and simply returns false.
                new ProgressMonitorDialog(shell).run(false, true, op); 
                success = true;
            }
            catch(InterruptedException x)
            {
            }
            catch(InvocationTargetException x)
            {
                TPFEditorPlugin.logError("Error in performSaveAs", x); //$NON-NLS-1$
                SystemMessage message = RSEUIPlugin.getPluginMessage("RSEF8002"); //$NON-NLS-1$
                Display.getDefault().syncExec(new DisplaySystemMessageAction(message));
            }
	        finally
	        {
	            // need to call changed in case we were not successful
	            // in realizing the save as.
	        	provider.changed(newInput);
		        // changed() always runs. The editor is switched to the new file only after a
		        // successful save.
		        if (success)
		        {
		            // only needed if the save as was successful
		            setInput(newInput);
		        }
	        }
        }
        return success; // success is set to true if the file saved properly
    }
    
	private ConnectionPath getDisconnectedIFile()
	{
		ConnectionPath disconnected_file_input = null;
		// Parses and repaints first, so the editor input is current before it is inspected.
		updateView();
		IEditorInput input = _editor.getEditorInput();
		IFile file = null;
		if (input instanceof IFileEditorInput)
		{
			file = ((IFileEditorInput)input).getFile();
		}
		else
		{
			return null;
		}
		
		ConnectionPath remote_location = RSETempProjectManager.getConnectionPathRepresentation(file);
		if (remote_location != null)
		{
			// A path is returned only when its remote system is disconnected or its project is
			// offline. Connected files give null.
			if (DisconnectModeStatusManager.isSystemDisconnected(remote_location.getRemoteSystemName()) ||
				DisconnectModeStatusManager.isProjectOffline(file.getProject()))
			{
				disconnected_file_input = remote_location;
			}
		}
		return disconnected_file_input;
	}
	
	private SystemEditableRemoteFile getSystemEditableFile()
	{
	    updateView();
	    IEditorInput input = _editor.getEditorInput();
	    IFile file = null;
	    if (input instanceof IFileEditorInput)
	    {
	        file = ((IFileEditorInput)input).getFile();
	    }
	    else
	    {
	        return null;
	    }
	    // The editable file is read from the file's stored RSE properties. When none is stored,
	    // reCreateProperties rebuilds it from the subsystem and path.
	    SystemIFileProperties properties = new SystemIFileProperties(file);
	    SystemEditableRemoteFile current_file = (SystemEditableRemoteFile)properties.getRemoteFileObject();
	    if (current_file == null)
	    {
	        current_file = reCreateProperties(properties);
	    }
	    return current_file;
	}
	
	private void updateView()
	{
	    LpexView view = _editor.getLpexView();
	    if (view != null)
	    {
	        // Finishing the pending parse and then showing the screen brings the view up to date
	        // before the input is read.
	        view.doDefaultCommand("parse");  //$NON-NLS-1$
	        view.doDefaultCommand("screenShow"); //$NON-NLS-1$
	    }
	}
	
	private SystemEditableRemoteFile reCreateProperties(SystemIFileProperties properties)
	{
		SystemEditableRemoteFile remote_reference = null;
		String subsystemStr = properties.getRemoteFileSubSystem();
		String pathStr = properties.getRemoteFilePath();
		// Returns null when the properties lack a subsystem or path, the subsystem is unknown, the
		// lookup fails, or the result is not an IRemoteFile. Lookup errors are also shown to the
		// user.
		if (subsystemStr != null && pathStr != null)
		{
			ISubSystem subsystem = SystemRegistry.getInstance().getSubSystem(subsystemStr);
			if (subsystem != null)
			{
				Object rmtObject = null;
				try {rmtObject = subsystem.getObjectWithAbsoluteName(pathStr);}
				catch (SystemMessageException exc)
				{
			        TPFEditorPlugin.logError("Error in performSaveAs", exc); //$NON-NLS-1$
			        DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(
			            exc.getSystemMessage());
			        Display.getDefault().syncExec(msgAction);
			        remote_reference = null;
				}
				catch (Exception e)
				{
			        TPFEditorPlugin.logError("Error in performSaveAs", e); //$NON-NLS-1$
			        SystemMessage message = RSEUIPlugin.getPluginMessage("RSEF8002"); //$NON-NLS-1$
			        DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(
			        		message);
			        Display.getDefault().syncExec(msgAction);
			        remote_reference = null;
				}
				
				if ((rmtObject != null) && (rmtObject instanceof IRemoteFile)) 	
				{
					IRemoteFile remote_object = (IRemoteFile)rmtObject;
					remote_reference = new SystemEditableRemoteFile(remote_object);
				}
			}
		}
		return remote_reference;
	}
	
    private String getCurrentLineDelimiter(IEditorInput input)
    {
        String current_delimiter = null;
        if(input != null)
        {
            IDocumentProvider doc_provider = _editor.getDocumentProvider();
            
            IDocument doc = doc_provider.getDocument(input);
            try
            {
                // Uses the first line's delimiter. A document whose first line has no delimiter
                // gives null, which later counts as an unknown initial delimiter.
                current_delimiter = doc.getLineDelimiter(0); 
            }
            catch(BadLocationException e)
            {
                // no-op
            }
        }
        return current_delimiter;
    }
    
    private void doLineDelimiterConversions()
    {
        String line_delimiter = getLineBreakSetting().delimiter_value;
        // A conversion needs a non-null delimiter from the setting, plus either an earlier
        // conversion, a known initial delimiter that differs, or no known initial delimiter. For
        // example, initial \r\n with an \n setting converts, while \n with \n does not, unless an
        // earlier conversion has already happened.
        if( already_made_EOL_changes && line_delimiter != null || 
            line_delimiter != null && getInitialEOLCharacter() != null && !line_delimiter.equals(getInitialEOLCharacter()) 
         || getInitialEOLCharacter() == null && line_delimiter != null)
        {
            ConvertLineDelimitersAction conversion_action = new ConvertLineDelimitersAction(_editor, line_delimiter);
            // the constructor of the convertLineDelimitersAction sets the delimiter properly already.
            conversion_action.run();
            already_made_EOL_changes = true;
        }
    }
    
    public Object getAdapter(Class arg0)
    {
    	Object adapter = null;
    	
        // The branches are checked in order. Template, split-view and self requests are answered
        // before any view-dependent lookup.
        if (ITemplatesPage.class.equals(arg0))
        {
        	if (fTemplatesPage == null)
        	{
        		fTemplatesPage = new LPEXTemplatePage(_editor);
        	}
        		
        	return fTemplatesPage;
        }
        
        if (ISplitViewEditor.class.equals(arg0))
        {
        	return this;
        }
        
        if (TPFEditor.class.equals(arg0) || IRemoteEditor.class.equals(arg0))
    	{
    		return this;
    	}
        
        // A highlighter is returned only for a TPFCPPParser. Otherwise the request falls through
        // and ends up null.
        if (CPPinactiveCodeHighlighter.class.equals(arg0))
        {
        	LpexParser parser = _editor.getActiveLpexView().parser();
        	
            if (parser instanceof TPFCPPParser)
            {
        	    return ((TPFCPPParser)parser).getInactiveCodeHighlighter();
            }
        }
        
	    LpexView associated_view = _editor.getActiveLpexView();
	        
	    // Without an active view, every remaining adapter request returns null.
	    if (associated_view != null)
	    {
	    	LpexParser parser = associated_view.parser();
	        	
	        if (adapter == null && IRewriteTarget.class.equals(arg0) && !_retrievingAdapter)
	        {
	          	_retrievingAdapter = true;
				if (_editor != null)
				{
					adapter = _editor.getAdapter(arg0);
				}
					
				// use our custom rewrite target if we can't use LPEX's for whatever reason
				if (adapter == null)
				{
				    // Used when the editor offers no IRewriteTarget, or when the guarded recursion
				    // makes the nested request return null.
				    adapter = new TPFLPEXReWriteTarget(this);
				}
					
				_retrievingAdapter = false;
	        }
	        else if(IContentOutlinePage.class.equals(arg0) && (parser instanceof TPFCPPParser || 
	          		parser instanceof HLAsmParser || parser instanceof ITPFParser))
	        {
	           	adapter = getOutlinePage();
	        }
	    }
	        
		return adapter;
    }
    
    // ---------------------------------------------
    // Command relating to the line break parameter
    // ---------------------------------------------
    private void createLineBreakAction(LpexView associated_view) 
    {   
        // Query line break char 
        LpexCommand lpexCommand = new LpexCommand() 
        {
	    public boolean doCommand(LpexView view, String params)
	    {
                final String PLACE_HOLDER = "%#"; //$NON-NLS-1$
                final boolean START_AT_ZERO = false;
                
                // The %# placeholder in the display message is replaced by the current setting's
                // display name.
                String message_text = ExtendedString.substituteVariables(PLACE_HOLDER, 
                                                                                                    START_AT_ZERO,
                                                                                                    S_LINE_BREAK_DISPLAY,
                                                                                                    new String[]{getLineBreakSettingDisplay()});
                view.doDefaultCommand("set messageText " + message_text); //$NON-NLS-1$
                return true;
            }
        };
        associated_view.defineCommand(TPFEditor.S_LINE_BREAK_QUERY_CMD, lpexCommand);

        // Set line break char
        lpexCommand = new LpexCommand() 
        {
            public boolean doCommand(LpexView view, String params)
            {
                // The value is validated and persisted in one step. Valid input re-runs the query
                // command to show the new value, and invalid input shows the usage text. Either
                // way LPEX sees success.
                boolean result = setLineBreakSetting(params);
                if (result)
                {
                    view.doCommand(TPFEditor.S_LINE_BREAK_QUERY_CMD);
                }
                else
                {
                    view.doDefaultCommand("set messageText " + TPFEditor.S_LINE_BREAK_USAGE_INSTRUCT);                //$NON-NLS-1$
                }
                return true;
            }
       };
        associated_view.defineCommand(S_LINE_BREAK_SET_CMD, lpexCommand);
    }

    private LineBreakSetting getLineBreakSetting()
    {
        // Rebuilt from the persisted value on every call, so a setting saved in another editor
        // takes effect here too.
        String persisted_value = getEditorLineBreakSetting();
        current_line_break_setting = new LineBreakSetting(persisted_value, getInitialEOLCharacter());
        return current_line_break_setting;
    }

    private static String getSavedLineBreakSetting()
    {
        return EditorValueStore.getProperty( S_LINE_BREAK_COMMAND_NAME);
    }

    public static String getEditorLineBreakSetting()
    {
        String value = getSavedLineBreakSetting();
        // When nothing has been stored, the default setting name is used.
        if (value == null){
            value = S_LINE_BREAK_PARAM_DEFAULT;
        }
        return value;
    }

    public static boolean saveEditorLineBreakSetting(String setting_value)
    {
        // Invalid values are rejected before storing, so the persisted setting keeps its previous
        // value.
        boolean success = LineBreakSetting.isValidSetting(setting_value);
        if (success)
        {
            EditorValueStore.setProperty(S_LINE_BREAK_COMMAND_NAME, setting_value);
        }
        return success;
    }
    
    private boolean setLineBreakSetting(String display_name)
    {
        boolean success = saveEditorLineBreakSetting(display_name);
        if (success)
        {
            current_line_break_setting = new LineBreakSetting(display_name, getInitialEOLCharacter());
        }
        return success;
    }

    private String getLineBreakSettingDisplay()
    {
        return getLineBreakSetting().getDisplayName();
    }

    private String getInitialEOLCharacter()
    {
        // The delimiter is looked up again while it is still null. That covers calls made before
        // doPostSetInput and documents whose first line has no delimiter.
        if(initial_eol_character == null)
        {
            initial_eol_character = getCurrentLineDelimiter(_editor.getEditorInput());
        }
        return initial_eol_character;
    }
    
	public void addDebugEditorRulerActions(IMenuManager menu)
	{
		 if (_peekAction == null)
         {
 	        _peekAction = new PeekAction( 
 	                    Messages.getEditorResourceBundle(),
 	                    _editor,
 	                    this,
 	                    _editor.getAdapter(org.eclipse.jface.text.source.IVerticalRulerInfo.class));
         }

	    // The peek action is added to the ruler menu, after a separator, only when it reports that
	    // it is handled.
	    if(_peekAction != null && _peekAction.isHandled())
        {
	       menu.add(new Separator());
	       menu.add(_peekAction);
        }
	}

	public void addDebugEditorMenuActionsToContextMenu(IMenuManager menu)
	{
	}

	public void createDebugMenuActions(LpexTextEditor editor)
	{
	    // Fills in the editor only when initializeEditor has not stored one yet.
	    if (_editor == null)
	    {
	        _editor = editor;
	    }
	}

	public void editorContextMenuAboutToShow(IMenuManager menu)
	{
        // When no profile load has created an inserter yet, updateProfile runs on the active view
        // first, so the menu can add the auto-comment action.
        if (changeFlagInserter == null)
        {
        	updateProfile(_editor.getActiveLpexView());
        }
		
        changeFlagInserter.addAutoCommentAction(menu);

        // add any parser-specific actions to the action menu
        LpexView associated_view = _editor.getActiveLpexView();
        
        if (associated_view != null)
        {
            LpexParser parser = associated_view.parser();
            if (parser instanceof IPopUpMenuActionContributor)
            {
                ((IPopUpMenuActionContributor)parser).addPopUpMenuActions(menu);
            }
            
            // get the last item in the menu
            IContributionItem[] items = menu.getItems();
            IContributionItem last = null;
            
    	    // For the custom C++ parser, the last menu item is remembered before the properties
    	    // entries are added, and is then moved to just after the properties separator.
    	    if (items.length > 0 && _editor.getActiveLpexView() != null && 
    	        _editor.getActiveLpexView().parser() instanceof TPFCPPParser)
    	    {
    	        last = items[items.length-1];
    	    }
    	    
    	    PropertiesAction.initView(associated_view, menu);
    	    
            if (last != null)
    	    {
            	items = menu.getItems();
            	
    	    	menu.remove(last);
            	menu.insertAfter("PropertiesSeperator", last); //$NON-NLS-1$
    	    }
        }
	}

	public void createPartControl(Composite composite)
    {
    	IEditorInput input = _editor.getEditorInput();
    	
    	// EmptyEditorInput comes from getAlternateEditorInput when memory is short. The user sees
    	// a message and the editor closes without saving.
    	if (input instanceof EmptyEditorInput)
    	{
    		SystemMessage message = TPFEditorPlugin.getDefault().getPluginMessage("TPFL4005"); //$NON-NLS-1$
    		
    		message.makeSubstitution(((EmptyEditorInput)input).getName());
    		
    		SystemMessageDialog dialog = new SystemMessageDialog(_editor.getActiveLpexWindow().getShell(), message);
    		
    		dialog.open();
    		
    		_editor.close(false);
    		return;
    	}
    	
    	LpexView lpexView = _editor.getActiveLpexView();
    	
    	if (lpexView != null)
        {
    	    // Both are repeated here for the active view. The guards in createActions keep
    	    // existing wrappers in place.
    	    createLineBreakAction(lpexView);
    	    createActions(lpexView);
        }
    	
    	if (_editor.getActiveLpexView() != null)
    	{
	    	LpexParser parser = _editor.getActiveLpexView().parser();
    		
	    	if (parser instanceof ITabbedParser || parser instanceof TPFCPPParser)
	    	{
                // While core initialization is running, tabbed and custom C++ views show a waiting
                // message.
                if (!TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_TPFCORE_JOB))
                {
                	_editor.getActiveLpexView().doDefaultCommand("set messageText " + TPFLpexEditorResources.getMessage("job.message")); //$NON-NLS-1$ //$NON-NLS-2$
                }
                
                if (_input instanceof FileEditorInput)
                {
            		IFile inputFile = ((FileEditorInput)_input).getFile();
            		
            		// Every info provider is told the file is open. dispose sends the matching
            		// fileClosed.
            		Vector<?> providers = ExtensionPointManager.getInstance().getProviders();
            		
            		if (providers != null)
            		{
            			for (int i = 0; i < providers.size(); i++)
                		{
            				((IInfoProvider)providers.get(i)).fileOpened(inputFile, this);
                		}
            		}
                }
	    		
	    		if (parser instanceof ITabbedParser)
	    		{
	    			((ITabbedParser)parser).setEditor(this);
	    		}
	    		else if (parser instanceof TPFCPPParser)
	    		{
	    			((TPFCPPParser)parser).setEditor(this);
	    		}
	    	}
    	}
    	
    	// Starts the autosave-backup cleanup on close. dispose removes the listener.
    	_editor.getEditorSite().getPage().addPartListener(_autoSaveListener);
    }

	public IContentOutlinePage getOutlinePage()
	{
	    LpexView associated_view = _editor.getActiveLpexView();
	    LpexParser parser = associated_view.parser();
	    
        // A page is reused until the parser kind no longer matches its class. The ITPFParser
        // branch asks the parser for a page on every call. Any other parser gets the existing page
        // back, which may be null.
        if (parser instanceof TPFCPPParser && !(fOutlinePage instanceof COutlinePage))
        {
            fOutlinePage = new COutlinePage(_editor, this);
            fOutlinePage.addSelectionChangedListener(this);
            setOutlinePageInput(fOutlinePage, _input);
        }
        else if (parser instanceof TPFHLAsmParserExtended && !(fOutlinePage instanceof HLAsmOutlinePage))
        {
        	fOutlinePage = ((TPFHLAsmParserExtended)parser).getOutlinePage(_editor);
        	fOutlinePage.addSelectionChangedListener(this);
        }
        else if (parser instanceof ITPFParser)
        {
        	fOutlinePage = ((ITPFParser)parser).getOutlinePage(_editor);
        	
        	if (fOutlinePage != null)
        	{
        		fOutlinePage.addSelectionChangedListener(this);
        	}
        }
	    
        return fOutlinePage;
	}

	public void selectionChanged(SelectionChangedEvent event)
	{
        ISelection sel = event.getSelection();
        if (sel instanceof IStructuredSelection)
        {
            IStructuredSelection selection = (IStructuredSelection)sel;
            Object obj = selection.getFirstElement();
            
			if (obj instanceof ISourceReference)
            {
                try
                {
                    ISourceRange range = ((ISourceReference)obj).getSourceRange();
                    if (range != null)
                    {
                        // The cursor moves only when this editor is not the active part, for
                        // example when the selection comes from the outline.
                        setSelection(range, !isActivePart());
                    }
                }
                catch(CModelException e)
                {
                }
            }
        }
	}


    public boolean isActivePart()
    {
        IWorkbenchWindow window = _editor.getSite().getWorkbenchWindow();
        IPartService service = window.getPartService();
        if (_editor == service.getActivePart())
		{
		    return true;
		}
        return false;
    }
    
    public void setSelection(ISourceRange element, boolean moveCursor)
    {
		if(element == null)
		{
			return;
		}

		try
		{
		    IRegion alternateRegion = null;
			int start= element.getStartPos(); 
			int length= element.getLength();
			
		    // Negative positions are clamped to an empty range at offset 0.
		    if(start < 0 || length < 0)
		    {
		        start = 0;
		        length = 0;
		    }
		    
			if(length == 0 && start == 0 && element.getStartLine() != 0)
			{
			    alternateRegion = _editor.getDocumentProvider().getDocument(_editor.getEditorInput()).getLineInformation(element.getStartLine() - 1);
			    if(alternateRegion != null)
			    {
			        start = alternateRegion.getOffset();
			        length = alternateRegion.getLength();
			    }
			}
			
			// The first view uses the editor's highlight range. Other split views move the LPEX
			// cursor directly.
			if (_editor.getActiveLpexView() == _editor.getLpexView())
			{
			    // there are no additional split views or active view is in
			    // first split view
			    _editor.setHighlightRange(start, length, moveCursor);
			}
			else // a second (or greater) split view in the LpexMultiView
			{
			    LpexView view = _editor.getActiveLpexView();
			    IDocument document = _editor.getDocumentProvider().getDocument(
			        _editor.getEditorInput());
			    int line = document.getLineOfOffset(start);
			    int element2 = view.elementOfLine(line + 1);
			    LpexDocumentLocation cursor = new LpexDocumentLocation(element2,
			        start - document.getLineOffset(line) + 1);
			    if (element2 != 0) // make sure element is found
			    {
			        view.jump(cursor);
			        view.doCommand("screenShow view");
			    }
			}
			return;
		}
		catch(IllegalArgumentException x)
		{
			// ignore
		}
		catch(BadLocationException e)
		{
		    // ignore
		}
		// Reached only after an exception. When the cursor was meant to move, the first view's
		// highlight range is reset.
		if (moveCursor)
		{
		    // reset highlight range in first view
		    _editor.resetHighlightRange();
		}
    }
    
    private void runDefferedAutoCommentCommands()
    {
        LpexView associated_view = _editor.getActiveLpexView();
        
        LpexParser lparser = associated_view.parser();
        String initialCommands = null;
        
        if (lparser instanceof TPFHLAsmParser)
        {
            initialCommands = ((TPFHLAsmParser)lparser).getInitialCommands();
        }
        else if (lparser instanceof TPFCPPParser)
        {
        	initialCommands = ((TPFCPPParser)lparser).getInitialCommands();
        }
        
        if (initialCommands != null)
        {
            // Commands are split on semicolons, and only those AutoCommenter recognizes are
            // executed. For example, "a;b" runs a and b only if each is an auto-comment command.
            StringTokenizer commandTokens = new StringTokenizer(initialCommands, ";"); //$NON-NLS-1$

	        while (commandTokens.hasMoreTokens())
	        {
	            String command = commandTokens.nextToken();
			    if (AutoCommenter.isAutoCommentCommand(command))
			    {
			        associated_view.doCommand(command);
			    }
	        }
        }
    }

	public ISelectionProvider getCursorSelectionProvider()
    {
		return _editor.getSelectionProvider();
	}
	
	public IDocument getDocument()
	{
		return _editor.getDocumentProvider().getDocument(_editor.getEditorInput());
	}

	public void displayMessage(String message)
	{
		LpexView associated_view = _editor.getActiveLpexView();
		
		if (associated_view != null)
		{
			// The message is shown in the active view's message line, followed by a repaint.
			// Nothing happens without an active view.
			associated_view.doDefaultCommand("set messageText " + message); //$NON-NLS-1$
			associated_view.doCommand("screenShow view"); //$NON-NLS-1$
		}
	}

	public String getFileName()
	{
		return _editor.getEditorInput().getName();
	}
	
	//-----------------------------------------------------------------------------------------------------------------------------------
	// For variable resolving of auto comment commands
	//-----------------------------------------------------------------------------------------------------------------------------------	
	
	public static IEditorVariableResolver loadVariableResolver()
	{
		IEditorVariableResolver resolver = null;
		// The first element named variableResolver that loads wins. Failed loads are traced and
		// the next element is tried. The result is null when none loads.
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.tpf.lpex.editor.variableResolver");
		for (int j = 0; j < elements.length; j++)
		  {
		    if ("variableResolver".equals(elements[j].getName()))
		    {
		    	try
		    	{
		    		resolver = (IEditorVariableResolver)elements[j].createExecutableExtension("class");
		    		break;
		      }
		    	catch (CoreException e)
		      {
		    		TPFEditorPlugin.writeTrace(TPFEditor.class.getName(), "Exception while loading variable resolver extensions: " + e.getMessage(), 225, Thread.currentThread());
		      }
		    }
		  }
		
		return resolver;
	}
	
	public static void loadFileOpenUserExits()
	{	
		// Runs once per session. Later calls keep the arrays from the first call.
		if (hlasmEditorEventListener == null)
		{
			hlasmEditorEventListener = new DefaultEditorEventFileListener();
		}
		
		if (editorEventListeners == null)
		{
			IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.tpf.lpex.editor.editorEventListener");
			// The array has one slot per configuration element. Slots for differently named
			// elements or failed loads stay null, and callers skip them.
			IEditorEventListener[] userExits = new IEditorEventListener[elements.length];
			for (int j = 0; j < elements.length; j++)
			{
				if ("editorEventListener".equals(elements[j].getName()))
				{
					try
					{
						userExits[j] = (IEditorEventListener)elements[j].createExecutableExtension("class");
					}
					catch (CoreException e)
					{
						TPFEditorPlugin.writeTrace(TPFEditor.class.getName(), "Exception while loading variable resolver extensions: " + e.getMessage(), 225, Thread.currentThread());
					}
				}
			}
			editorEventListeners = userExits;
		}
	}
	
	public boolean isEditable()
	{
		return !readOnly;
	}

	private static boolean queryReadOnlyStatusOfFile(IFile file)
	{
	    // A null file counts as writable.
	    boolean isReadOnly = false;
	    if (file != null) {
		isReadOnly = file.isReadOnly();
	    }
	    return isReadOnly;
	}
	
	public String callAutoCommentCommand(String command)
	{
		String resolvedCommand = command;
		
		// Variables are expanded before the inserter processes the command. Without a resolver or
		// with a null command, the text is passed unchanged.
		if (variableResolver != null && command != null)
		{
			resolvedCommand = variableResolver.expandCommand(command);
		}
		
    	String result = changeFlagInserter.processAutoCommentCommand(resolvedCommand);
    	
		return result;
	}
	
	public String resolve(String comment)
	{
		String result = comment;
		
		// Called back by the AutoCommenter through IChangeFlagResolver. The text comes back
		// unchanged when no resolver is loaded.
		if (variableResolver != null)
		{
		    result = variableResolver.expandCommand(comment);
		}
		
		return result;
	}
	
	public String getTabStops()
	{
		LpexView associated_view = _editor.getActiveLpexView();
		
		// Without an active view, the default is a stop every 8 columns.
		String tabs = "EVERY 8"; //$NON-NLS-1$
		if (associated_view != null)
		{
		    tabs = associated_view.query("tabs"); //$NON-NLS-1$
		}
		
		return tabs;
	}

	public void setInput(IEditorInput editorInput)
	{
		_editor.setInput(editorInput);
	}

	public IDocumentProvider getDocumentProvider()
	{
		return _editor.getDocumentProvider();
	}

	public IEditorInput getEditorInput()
	{
		return _editor.getEditorInput();
	}

	public void performPreSaveProcessing()
	{
		// The line delimiters are converted before the findText command's pre-save step and before
		// the change flags are flushed.
		doLineDelimiterConversions();
	    
	    LpexCommand command = _editor.getActiveLpexView().command("findText"); //$NON-NLS-1$
	        
	    if (command instanceof EnhancedFindTextCommand)
	    {
	    	((EnhancedFindTextCommand)command).performPreSaveProcessing();
	    }
	    
	    if (changeFlagInserter != null)
	    {
	        changeFlagInserter.flushChanges();
	        // Suspends the next change. performPostSaveProcessing lifts the suspension after the
	        // save.
	        changeFlagInserter.suspendNext(true);
	    }
	}

	
    private ISubSystem getSubSystem(IFile file)
    {
        SystemIFileProperties properties = new SystemIFileProperties(file);
        
        String strRemoteFilePath = properties.getRemoteFilePath();
        // Returns null when the file has no stored remote path, no registry is available, or no
        // subsystem id is stored.
        if (strRemoteFilePath == null) return null;

        // Reference to SystemRegistry
        SystemRegistry registry = SystemRegistry.getInstance();
        if (registry == null) return null;
        
        // Get ISystemRemoteFile subsystem from SystemRegistry
        String strSubSystem = properties.getRemoteFileSubSystem();
        if (strSubSystem == null) return null;
        
        // returns null if the subsystem is not found
        return registry.getSubSystem(strSubSystem);
    }
	
    private boolean isGetFileAllowed (LpexView view)
    {
        IFile file = getFile();
        if (file != null)
        {
            ISubSystem subsystem = getSubSystem(file); 
            // Only the local.files, ibm.files and ibm.uss.files configurations allow get, compare
            // and read-only mirroring.
            if (subsystem != null && (subsystem.getConfigurationId().equals("local.files") || //$NON-NLS-1$
                                      subsystem.getConfigurationId().equals("ibm.files") || //$NON-NLS-1$
                                      subsystem.getConfigurationId().equals("ibm.uss.files"))) //$NON-NLS-1$
            return true;
        }
        return false;
    }
    
    private IFile getFile()
    {
        IFile file = null;
        IEditorInput input = getEditorInput();
        if (input instanceof IFileEditorInput)
        {
            file = ((IFileEditorInput)input).getFile();
        }
        return file;
    }

    /**
     * Always returns null.
     */
    public IAdaptable getFileResource(IFile ifile)
    {
        return null;
    }

    public void widgetContentsSet(LpexView lpexView)
    {
    	
    }

	public void dispose()
	{
		// Releases the scanner entry and C document provider connection that doPreSetInput made
		// for C sources.
		if (isCSource(_input))
	    {
            if (_input instanceof IFileEditorInput)
            {
                CDZScannerInfoProvider.removeEntry(((IFileEditorInput)_input).getFile());
            }
	    	CDZUtility.getDocumentProvider().disconnect(_input);
	    }

		if (_input instanceof IFileEditorInput)
		{
	    	IFile file = ((IFileEditorInput)_input).getFile();
	    	
	    	if (file != null)
	    	{
		    	synchronized (_fileList)
		    	{
	                // Removed under the lock, so a later editor on the same file does not force
	                // the tpfhlasm+ parser again unless it is registered again.
	                _fileList.remove(file);
		    	}

		        IPath location = file.getFullPath();
		        
		        try
		        {
		        	// Balances the connect done in doPostSetInput. A failure is ignored so the
		        	// rest of the cleanup still runs.
		        	FileBuffers.getTextFileBufferManager().disconnect(location, LocationKind.IFILE, new NullProgressMonitor());
		        }
		        catch (CoreException e)
		        {
		        }
	    	}
	    	
	    	if (file != null)
	    	{
		        // Cleans up the remote model kept for this file
		        RemoteHlasmUtilities.cleanupRemoteModel(file);
	        }
		}
		
        if (_fileBufferListener != null)
        {
            IFileBufferManager manager = FileBuffers.getTextFileBufferManager();
            manager.removeFileBufferListener(_fileBufferListener);
        }
        // Stops any running change-flag insertion before the info providers are told the file is
        // closed.
        stopAutoComment();
		
		if(_input != null && _input instanceof IFileEditorInput)
		{
			IFile file = ((IFileEditorInput)_input).getFile();
			
			if(file != null)
			{
				Vector<?> providers = ExtensionPointManager.getInstance().getProviders();
				if (providers != null)
				{
					for (int i = 0; i < providers.size(); i++)
			    	{
						((IInfoProvider)providers.get(i)).fileClosed(file, this);
			    	}
				}
		    }
		}
		
		// Context listeners are cleared last, so resetContext no longer reaches them.
		_editor.getEditorSite().getPage().removePartListener(_autoSaveListener);
		
		_cListeners.clear();
	}

	public void postRevert()
    {
        // Lifts the suspension set in preRevert. _reverting stays true until the very end, so any
        // profile reload in between keeps the change-flag state.
        changeFlagInserter.suspendNext(false);
        // Following the revert, fire partClosed and partActivated.
        // This is needed so that error markers that need to be added
        // to the Error List are added.
        IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if(activeWindow != null){
	        IWorkbenchPage activePage = activeWindow.getActivePage();
	        if(activePage != null){
		        IWorkbenchPartReference part = activePage.getReference(_editor);
		        if(part != null){
			        EditorViewPartStatusListener.getInstance().partClosed(part);
			        EditorViewPartStatusListener.getInstance().partActivated(part);
		        }
	        }
        }
        _reverting = false;
    }

    /**
     * Suspends change flag insertion, removes the syntax markers and task tags
     * of the parser and asks the user to confirm the revert.
     */
	public boolean preRevert()
	{
		// Set before anything else, so a profile reload triggered by the revert carries the
		// inserter state over.
		_reverting = true;
		changeFlagInserter.suspendNext(true);

        // Syntax markers and task tags from the old text are removed before the content is
        // replaced.
        if (_parser instanceof TPFHLAsmParserExtended)
        {
            ((TPFHLAsmParserExtended)_parser).removeAllSyntaxMarkers();
            ((TPFHLAsmParserExtended)_parser).removeAllTaskTags();
        }
        else if (_parser instanceof TPFCPPParser)
        {
    		((TPFCPPParser)_parser).removeAllTaskTags();
        }
        
        /* Permission box for making sure you actually want to revert */
        SystemMessage message = TPFEditorPlugin.getDefault().getPluginMessage("TPFL3001");   //$NON-NLS-1$
        SystemMessageDialog dialog = new SystemMessageDialog(_editor.getActiveLpexWindow().getShell(), message);
        // Returns the user's answer. A refusal leaves _reverting set and insertion suspended.
        return dialog.openQuestion();
    }

	public void addEditorContext(IEditorContext context)
	{
		_editorContext.addContext(context);
        
        // When the new current context offers a variable resolver and an inserter exists, this
        // editor is set again as the change-flag resolver.
        IVariableResolver resolver = _editorContext.getCurrentContext().getVariableResolver();
        if (resolver != null && changeFlagInserter != null)
        {
        	changeFlagInserter.setChangeFlagResolver(this);
        }
	}

	public IEditorContext getEditorContext()
	{
		return _editorContext.getCurrentContext();
	}

	public IEditorContext[] getEditorContexts()
	{
		return _editorContext.getContexts();
	}
	
	public void addContextListener(IContextUpdateListener listener)
	{
		// The same listener is never added twice.
		if (!_cListeners.contains(listener))
		{
			_cListeners.add(listener);
		}
	}
    
    public IWorkbenchPartSite getSite()
    {
    	return _editor.getSite();
    }

    public void setColumnLimit(int limit)
    {
    	// Values below 1 become 0. For example, -5 is stored as 0. Every view of the multi-view
    	// gets the same limit and is repainted.
    	if (limit < 1)
    	{
    		limit = 0;
    	}
    	
    	LpexView[] views = _editor.getActiveLpexView().getLpexViews();
        
		for (int i = 0; i < views.length; i++)
		{
			views[i].doDefaultCommand("set save.textLimit " + limit); //$NON-NLS-1$
		    views[i].doDefaultCommand("screenShow view"); //$NON-NLS-1$
		}
    }

    public void setEditorContext(IEditorContext context)
	{
    	try
    	{
    		_editorContext.setCurrentContext(context);
    		
    		// For C sources, the scanner entry is re-added with the new context's include handler
    		// before the parser and content assist are refreshed.
    		if (_input instanceof IFileEditorInput && isCSource(_input))
    		{
    			CDZScannerInfoProvider.addEntry(((IFileEditorInput) _input).getFile(), _editorContext
					.getCurrentContext().getIncludeHandler());
    		}
    		
    		LpexParser parser = _editor.getActiveLpexView().parser();
    		if (parser instanceof TPFCPPParser)
    		{
    			configureCPPContentAssist();
    			((TPFCPPParser)parser).setEditor(this);
    		}
    		
    		IIncludeHandler handler = CDZScannerInfoProvider.getHandlerForFile(getFile());
            if (handler != null)
            {
            	handler.setDefaultContext(context);
            }
            
            // Resets the inactive-code highlighter, which exists only for the custom C++ parser.
            // Any Throwable is logged only while the active view is alive.
            CPPinactiveCodeHighlighter highlighter = (CPPinactiveCodeHighlighter)getAdapter(CPPinactiveCodeHighlighter.class);
            
            if (highlighter != null)
            {
            	highlighter.resetHighlighter();
            }
    	}
    	catch (Throwable e)
    	{
        	if (_editor != null && _editor.getActiveLpexView() != null && !_editor.getActiveLpexView().isDisposed())
        	{
	    	    SystemBasePlugin.logError("Unexpected error setting context", e); //$NON-NLS-1$
        	}
    	}
	}

	public void setReadOnly(boolean readonly)
    {
    }

	public void startAutoComment(String comment)
    {
    	if (comment != null && changeFlagInserter != null)
    	{
    		stopAutoComment();
    		// Any running insertion is stopped first. The new insertion uses the DEFAULT profile
    		// with the given text as sidcode.
    		changeFlagInserter.startCommentInsertion("DEFAULT", comment); //$NON-NLS-1$
    	}
    }

	public void stopAutoComment()
    {
    	if (changeFlagInserter != null && changeFlagInserter.isOn())
    	{
            changeFlagInserter.stopCommentInsertion();
    	}
    }

    public void unsetReadOnly()
    {
    }

    public int getColumnLimit()
    {
    	// A stored limit of 0 is reported as -1, so setColumnLimit(0) followed by getColumnLimit()
    	// gives -1.
    	int limit = _editor.getActiveLpexView().queryInt("current.save.textLimit"); //$NON-NLS-1$
    	
    	if (limit == 0)
    	{
    		limit = -1;
    	}
    	
    	return limit;
    }

    public void doPeek(int offset, int peek)
    {
    	LpexView view = _editor.getActiveLpexView();
    	
    	// The character offset is turned into an LPEX location using the view's line-break length.
    	// The peek classes are then set around that element.
    	LpexDocumentLocation location = view.documentLocation(offset, 
    														  EnhancedFindTextCommand.getLineBreakLength(view));

    	long classFind = EnhancedFindTextCommand.getFindClass(view);
    	
		EnhancedFindTextCommand.setClasses(location.element, view, peek, classFind);
        // The included classes are first cleared and then limited to enhancedFind, so only the
        // marked lines stay visible.
        view.doDefaultCommand("set includedClasses "); //$NON-NLS-1$
        view.doDefaultCommand("set includedClasses enhancedFind"); //$NON-NLS-1$
        view.doDefaultCommand("screenShow view"); //$NON-NLS-1$
        
    	IAction find = _editor.getAction(ITextEditorActionConstants.FIND);
    	
    	if (find instanceof EnhancedFindAndReplaceAction)
    	{
    		((EnhancedFindAndReplaceAction)find).setPeek(offset, peek);
    	}
    }

    public int getCurrentPeek(int offset)
    {
    	// While the view is filtered to enhancedFind, the enhanced find action supplies the peek,
    	// or 0 without it. Otherwise the value is 11.
    	if (_editor.getActiveLpexView().query("includedClasses").equals("enhancedFind")) //$NON-NLS-1$ //$NON-NLS-2$
    	{
    		IAction find = _editor.getAction(ITextEditorActionConstants.FIND);
    		
    		if (find instanceof EnhancedFindAndReplaceAction)
    		{
    			return ((EnhancedFindAndReplaceAction)find).getCurrentPeek(offset);
    		}
    		
    		return 0;
    	}
    	
    	return 11;
    }
    
    public static ITranslationUnit createTranslationUnit(IFile file)
    {
        Object element = CoreModel.getDefault().create(file);
        // When the model gives no element, a unit is built from the file's local location,
        // provided the file has one and its project converts to a C project. Otherwise the result
        // is null.
        if (element instanceof ITranslationUnit)
        {
            return (ITranslationUnit)element;
        }
        if (element == null) 
        {
			IPath location = file.getLocation();
			if (location != null)
			{
				ICProject cproject = CoreModel.getDefault().create(file.getProject());
				if (cproject != null)
				{
				    return CoreModel.getDefault().createTranslationUnitFrom(cproject, location);
				}
			}        
        }
        
        return null;
    }
    
    public LpexTextEditor getLpexEditor()
    {
        return _editor;
    }

	public void initComplete(boolean correctContext) {
	    
	}
	
    public void performPostSaveProcessing()
    {
        // Mirrors performPreSaveProcessing. The findText wrapper gets its post-save step, and
        // change flagging resumes.
        LpexCommand command = _editor.getActiveLpexView().command("findText"); //$NON-NLS-1$
        
        if (command instanceof EnhancedFindTextCommand)
        {
        	((EnhancedFindTextCommand)command).performPostSaveProcessing();
        }
        
        if (changeFlagInserter != null)
        {
	        changeFlagInserter.suspendNext(false);
        }
    }

    public String getLpexName(IFile file)
    {
        return getTitleToolTip(file);
    }
    
    public String getTitleToolTip(IFile file)
    {
        // The connection path's display name comes first. Files of the three handled subsystem
        // configurations fall back to their remote path, and anything else to the plain file name.
        ISupportedBaseItem baseItem = ConnectionManager.getBaseItemFor(file);
        if (baseItem != null)
        {
            ConnectionPath path = ConnectionManager.getBaseItemFor(file).getConnectionPath();
            if (path != null)
            {
                return path.getDisplayName();
            }
        }

        SystemIFileProperties properties = new SystemIFileProperties(file);
        String ss = properties.getRemoteFileSubSystem();
        if (ss != null)
        {
            ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
            ISubSystem subsystem = sr.getSubSystem(ss);
            if (subsystem != null)
            {
                String id = subsystem.getConfigurationId();
                if (id.equals("local.files") || id.equals("ibm.uss.files") || id.equals("ibm.files")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                {
                    String filename = properties.getRemoteFilePath();
                    if (filename != null)
                    {
                        return filename;
                    }
                }
            }
        }
        return file.getName();
    }
    
    public boolean isFileHandled(IFile file)
    {
        // Accepts the same three subsystem configurations as isGetFileAllowed, but reads the
        // registry through RSECorePlugin. A null file is not handled.
        if(file != null)
        {
            SystemIFileProperties properties = new SystemIFileProperties(file);
            String ss = properties.getRemoteFileSubSystem();
            if (ss != null)
            {
                ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
                ISubSystem subsystem = sr.getSubSystem(ss);
                if (subsystem != null)
                {
                    String id = subsystem.getConfigurationId();
                    if (id.equals("local.files") || id.equals("ibm.uss.files") || id.equals("ibm.files")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    

	public boolean isInitialized()
	{
		return _initialized;
	}

	public void addSplitViewListener(ISplitViewListener listener)
	{
		if (!_splitViewListeners.contains(listener))
		{
			_splitViewListeners.add(listener);
		}
	}

	public boolean isSaveAsAllowed()
    {
		return true;
    }

	public void displayErrorMessage(String message)
    {
    	if (_editor != null)
    	{
	    	LpexView view = _editor.getActiveLpexView();
	    	
	    	if (view != null)
	    	{
    			view.doDefaultCommand("set messageText " + message); //$NON-NLS-1$
	    	    view.doDefaultCommand("screenShow view"); //$NON-NLS-1$
		    }
    	}
    }

    public void removeEditorContexts()
    {
    	_editorContext.removeAllContexts();
    }

    public void sortEditorContexts()
    {
    	_editorContext.sortContexts();
    }

	public void resetContext()
	{
    	// Context listeners are notified first. Then the first view's parser resets its context,
    	// if it is the custom C++ parser.
    	if (_editor != null)
		{
			for (IContextUpdateListener l : _cListeners)
			{
				l.contextUpdated();
			}
			
	    	LpexView view = _editor.getFirstLpexView();
	    	
	    	if (view != null)
	    	{
		    	LpexParser parser = view.parser();
		    	
		    	if (parser instanceof TPFCPPParser)
		    	{
	    			((TPFCPPParser)parser).resetContext();
	    		}
    	  	}
		}
	}

    public void setFocus()
    {
        if (_editor != null)
        {
            LpexView view = _editor.getActiveLpexView();
                
            if (view != null)
            {
                LpexParser parser = view.parser();
                // Only tabbed parsers receive focus. Other parsers leave focus as it is.
                if (parser instanceof ITabbedParser)
                {
                    ((ITabbedParser)parser).setFocus();
                }
            }
        }
    }
    
    public static void register(IFile file)
    {
    	// Register before the editor opens, because initializeLpexView reads the list only when a
    	// view is set up.
    	synchronized (_fileList)
    	{
    		_fileList.add(file);
    	}
    }

    public static IEditorEventListener[] getEditorEventFileListeners()
    {
        // Loads the user exits on demand, so callers get the array even if no editor has been
        // initialized yet.
        loadFileOpenUserExits();
        return editorEventListeners;
    }

    public boolean getReadOnly()
    {
        // Read-only here means save as is not allowed.
        return !_editor.isSaveAsAllowed();
    }
    
    public IEditorInput getAlternateEditorInput(IEditorInput input)
    {
    	// open a placeholder input when there isn't enough memory for the file
    	if (CDZUtility.hasEnoughMemory(input))
		{
    		return input;
		}
    	
        return new EmptyEditorInput(input);
    }
}
