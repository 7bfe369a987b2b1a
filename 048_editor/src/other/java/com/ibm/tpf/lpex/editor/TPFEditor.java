/*
 * Provides an LPEX-based editor that links workspace files to remote-system copies, user-exit
 * extensions and debugger breakpoint actions. The constructor installs the debugger document
 * provider and loads the extensions. doSetInput binds the file, its read-only flag and a source
 * viewer configuration. updateProfile runs once the LPEX view exists and executes the parser's
 * auto-comment commands, the file-opened user exits and the action definitions. Save and Save As
 * first convert line delimiters, comparing a persisted line-break setting with the delimiter the
 * document had when it was opened. Save As sends disconnected and remote-backed files through a
 * browse dialog to a remote or workspace target, and for C/C++ parsers an outline page keeps the
 * editor selection in step with the outline selection.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.etools.systems.core.SystemIFileProperties;
import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.etools.systems.core.resources.ISystemTextEditor;
import com.ibm.etools.systems.core.resources.SystemEditableRemoteFile;
import com.ibm.etools.systems.core.ui.actions.DisplaySystemMessageAction;
import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.core.ui.messages.SystemMessageDialog;
import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.etools.systems.subsystems.IRemoteObjectResolver;
import com.ibm.etools.systems.subsystems.RemoteFileSubSystem;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.alef.contentassist.ContentAssistant;
import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;
import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IFolderBaseItem;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.ITPFEditor;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.lpex.common.IEditorVariableResolver;
import com.ibm.tpf.lpex.common.IFileOpenedUserExit;
import com.ibm.tpf.lpex.editor.breakpointprovider.actions.BreakpointActionsContributor;
import com.ibm.tpf.lpex.editor.breakpointprovider.annotation.DebuggerDocumentProvider;
import com.ibm.tpf.lpex.outline.COutlinePage;
import com.ibm.tpf.lpex.sidcode.AutoCommenter;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParser;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.ExtendedString;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ISourceRange;
import org.eclipse.cdt.core.model.ISourceReference;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.ConvertLineDelimitersAction;
import org.eclipse.ui.texteditor.IDocumentProvider;

/**
 * An editor for TPF and HLASM source files. 
 */
public class TPFEditor extends LpexTextEditor implements ITPFEditor, ISelectionChangedListener, 
                                                         ISystemTextEditor {
	
	/**
	 * The command names and message templates come from the resource bundle when the class loads,
	 * so they are localized text; createLineBreakAction registers the query and set commands under
	 * these names.
	 */
	private static final String S_LINE_BREAK_SET_CMD = TPFLpexEditorResources.getMessage("TPFEditorCommands.setLineBreakParameter"); //$NON-NLS-1$
	private static final String S_LINE_BREAK_QUERY_CMD = TPFLpexEditorResources.getMessage("TPFEditorCommands.queryLineBreakParameter"); //$NON-NLS-1$
	private static final String S_LINE_BREAK_DISPLAY = TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakDisplayMessage"); //$NON-NLS-1$
	/**
	 * Public so other classes can name the line-break parameter values; whether a value is
	 * accepted is decided by LineBreakSetting.isValidSetting, not by this list.
	 */
	public static final String S_LINE_BREAK_PARAM_DOS = TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakDOSStyle"); //$NON-NLS-1$
	public static final String S_LINE_BREAK_PARAM_UNIX = TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakUNIXStyle"); //$NON-NLS-1$
	public static final String S_LINE_BREAK_PARAM_CRLF = TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakCRLF"); //$NON-NLS-1$
	public static final String S_LINE_BREAK_PARAM_LF = TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakLF"); //$NON-NLS-1$
	public static final String S_LINE_BREAK_PARAM_PRESERVE = TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakPreserve"); //$NON-NLS-1$
	/**
	 * Returned by getEditorLineBreakSetting when the value store holds nothing under the
	 * line-break key.
	 */
	public static final String S_LINE_BREAK_PARAM_DEFAULT = TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakDefault"); //$NON-NLS-1$
	
	/**
	 * Shown on the LPEX message line when the set command gets a parameter that
	 * saveEditorLineBreakSetting rejects.
	 */
	private static final String S_LINE_BREAK_USAGE_INSTRUCT = TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakUsage"); //$NON-NLS-1$
	/**
	 * Key under which EditorValueStore keeps the line-break setting; both getSavedLineBreakSetting
	 * and saveEditorLineBreakSetting use it.
	 */
	private static final String S_LINE_BREAK_COMMAND_NAME = TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakName"); //$NON-NLS-1$
	
	/**
	 * Node type of the file-level preference node, recorded in createViewPreferenceNodes and
	 * matched in createViewPreferencePage; it stays 0 until that node is created.
	 */
	int tpf_hlasm_page_type;
    
    /**
     * Marker type for TPF LPEX.
     */
    public static final String MARKER_TYPE = "com.ibm.tpf.connectionmgr.zOSProblemMarker"; //$NON-NLS-1$
    private static final String LOCAL_HOST_NAME = "LOCALHOST"; //$NON-NLS-1$
    /**
     * Built again for each FileEditorInput in doSetInput; getContentAssistant reads it, so it
     * stays null until a file input has been set.
     */
    private TPFSourceViewerConfiguration editorAssistant = null;
    
    /**
     * The same list instance goes to every TPFSourceViewerConfiguration this editor builds, so all
     * configurations share one set of problem markers.
     */
    private ArrayList problemMarkers = new ArrayList();
    /**
     * Delimiter that ended the document's first line when the input was set. It is null when the
     * first line has no delimiter or the document can't be read, and getInitialEOLCharacter
     * refills it lazily.
     */
    private String initial_eol_character = null;
    /**
     * Replaced each time getLineBreakSetting or a successful setLineBreakSetting runs, so it holds
     * whatever was built most recently.
     */
    private LineBreakSetting current_line_break_setting = null;
    /**
     * Once a conversion has run, doLineDelimiterConversions converts on every later save whenever
     * a delimiter is configured, even if that delimiter equals the initial one.
     */
    private boolean already_made_EOL_changes = false;
    /**
     * Assigned only in initializeLpexView. updateProfile, createLineBreakAction,
     * runDefferedAutoCommentCommands and setSelection dereference it without a check, so they must
     * run after it is set.
     */
    LpexView associated_view = null;
    /**
     * Created on the first updateProfile and reused on later profile updates.
     */
    private TPFLSHSupport _tpfLSHSupport;
    private  BreakpointActionsContributor menuActionsContributor = new BreakpointActionsContributor();

    /**
     * Created lazily by getOutlinePage; doSetInput hands it each new input once it exists.
     */
    private COutlinePage fOutlinePage;
    
    // for user exit functionality
    private IEditorVariableResolver variableResolver = null;
    /**
     * Static, so all editor instances share one array loaded once. Indices line up with the
     * extension elements, and a slot is null where the element had another name or could not be
     * instantiated.
     */
    private static IFileOpenedUserExit[] fileOpenedUserExits = null;
    
    /**
     * File of the latest FileEditorInput, passed to each user exit in updateProfile. A non-file
     * input leaves the previous value in place, and the field stays null if no file input was ever
     * set.
     */
    private IFile associatedIFile = null;
    
    /**
     * The document provider is set before any input arrives so every input gets the debugger
     * provider. The variable resolver belongs to this instance, while the user exits are loaded
     * once for the class.
     */
    public TPFEditor()
    {
    	super();
    	this.setDocumentProvider(new DebuggerDocumentProvider());
    	// load the user exits
    	variableResolver = loadVariableResolver();
    	loadFileOpenUserExits();
    }
	
    /**
     * Conversion runs before the superclass save so the converted delimiters are the ones written
     * to the file.
     */
    public void doSave(IProgressMonitor monitor) {
    	doLineDelimiterConversions();
    	super.doSave(monitor);
    }

    /**
     * Keeps the view so later LPEX commands and action definitions can target it; the superclass
     * set-up runs first.
     */
    public void initializeLpexView(LpexView lpexView) {
        super.initializeLpexView(lpexView);
        associated_view = lpexView;
    }
    
    /**
     * Superclass actions are created first, then auto-comment actions, the line-break commands, a
     * quick-fix action bound to ruler clicks, and the debugger ruler and context-menu actions.
     */
    protected void createActions() {
    	super.createActions();
    	AutoCommenter.createAutoCommentActions(this);
    	createLineBreakAction();
    	
    	QuickFixLPEXAction quickFixAction =
			new QuickFixLPEXAction(TPFLpexEditorResources.getEditorResourceBundle(), this);
    	setAction("RulerClick",quickFixAction); //$NON-NLS-1$
    	
    	// debugger related actions for the ruler and the editor context menu
    	menuActionsContributor.createDebugRulerActions(this, getVerticalRuler());
    	menuActionsContributor.createDebugMenuActions(this);  
        }
   
    /**
     * Runs on each LPEX profile update. It rebinds language help, runs the parser's deferred
     * auto-comment commands, defines the get and compare view actions and notifies every loaded
     * file-opened user exit.
     */
    public void updateProfile() {
        super.updateProfile();
        AutoCommenter ac = new AutoCommenter(associated_view);
        ac.setCommandStringExpander(variableResolver);
        runDefferedAutoCommentCommands();
        // Created only once, so repeated profile updates reuse the same language-help object.
        if (_tpfLSHSupport == null)
        	_tpfLSHSupport = new TPFLSHSupport();
        setLanguageHelp(_tpfLSHSupport);
    	
        // a double click on the ruler adds a breakpoint
        setAction("RulerDoubleClick",getAction("RulerAddBreakpoint")); //$NON-NLS-1$ //$NON-NLS-2$
        
        TPFGetFileAction getAction = new TPFGetFileAction();
        associated_view.defineAction("get", getAction); //$NON-NLS-1$

        TPFCompareAction compareAction = new TPFCompareAction();
        associated_view.defineAction("compare", compareAction); //$NON-NLS-1$
        
        // The null test sits in the loop condition because the array is only set once
        // loadFileOpenUserExits has run; each exit receives associatedIFile, which is null if no
        // file input has been set.
        for (int i = 0; fileOpenedUserExits != null && i < fileOpenedUserExits.length; i++ )
        {
        	// entries stay null for extensions that could not be loaded
        	if (fileOpenedUserExits[i] != null)
        	{
        		fileOpenedUserExits[i].fileOpened(associatedIFile, associated_view);
        	}
        }
        
		LpexParser parser = associated_view.parser();
		boolean isHlasmParser = (parser instanceof TPFHLAsmParser);
		
        createActions();
    }

    /**
     * Returns the file-level page only for the node type recorded in createViewPreferenceNodes;
     * any other node type gets the LPEX default page.
     */
    protected IPreferencePage createViewPreferencePage(LpexView lpexView, int nodeType) {
      if (nodeType == tpf_hlasm_page_type)
        return new FileLevelPrefPage(lpexView);
      else
    	        return super.createViewPreferencePage(lpexView, nodeType);  
    }

    
    /**
     * Creates the file-level node and stores its type so createViewPreferencePage can tell that
     * node's requests from others.
     */
    protected void createViewPreferenceNodes(LpexSourceViewer lpexSourceViewer) {	
	FileLevelPrefNode my_node = new FileLevelPrefNode(lpexSourceViewer);
	tpf_hlasm_page_type = my_node.getNodeType();
    }

	/**
	 * Only FileEditorInput gets file-specific set-up; other inputs skip the read-only flag,
	 * configuration and resolver binding. The configuration is installed before super.doSetInput,
	 * and the initial delimiter is read after it, once the provider holds the document for this
	 * input.
	 */
	protected void doSetInput(IEditorInput input) throws CoreException {
		if (input instanceof FileEditorInput)
		{
			IFile file = ((FileEditorInput)input).getFile();
			// apply the read-only status recorded in the file properties
			setReadOnly(queryReadOnlyStatusOfFile(file));
			// A new configuration is built for each file so content assist and problem markers
			// refer to the current file.
			editorAssistant =
					new TPFSourceViewerConfiguration(this, file, problemMarkers);
			this.setSourceViewerConfiguration(editorAssistant);
			if (variableResolver != null)
			{
			 variableResolver.setAssociatedFile(file);
			} 
			associatedIFile  = file;
		}
		
    	// Runs for every input type; it does nothing while the outline page has not been created.
    	setOutlinePageInput(fOutlinePage, input);
    	
		super.doSetInput(input);
		// re-apply the title for the new input
		String strTitle = getTitle();
		if (strTitle != null)
			this.setTitle(strTitle);
		
		// Resets the baseline delimiter for the new input. already_made_EOL_changes is not reset,
		// so a conversion made earlier in this editor still forces conversions after the switch.
		this.initial_eol_character = getCurrentLineDelimiter(input);		
	}
	
	/**
	 * A CoreException from the page is swallowed, so a failed update leaves the outline showing
	 * its previous input.
	 */
	public void setOutlinePageInput(COutlinePage page, IEditorInput input) {
		if (page != null) {
			try {
				page.setInput(input);
			}
			catch (CoreException x) {
			}
		}
	}	

	/**
	 * Converts the line delimiters if needed, then lets the user pick a
	 * remote or local target for disconnected and RSE files. Other files
	 * are handled by the superclass.
	 * @param monitor
	 */
	public void performSaveAs(IProgressMonitor monitor) 
	{
		// Delimiters are converted before any target is chosen, so every Save As branch, including
		// the superclass one, writes converted text.
		doLineDelimiterConversions();
		
		// disconnected file first
		ConnectionPath current_location = getDisconnectedIFile();
		// A disconnected remote copy takes precedence; the RSE properties of the file are
		// consulted only when the file is not recognised as disconnected.
		if (current_location == null)
		{
			// get RSE local file
			SystemEditableRemoteFile rse_local_file = getSystemEditableFile();
			if (rse_local_file != null)
			{
				IRemoteFile remote_location = rse_local_file.getRemoteFile();
				current_location = ConnectionManager.createConnectionPath(remote_location);
			}
		}
		// Only files with a known remote location use the browse dialog; plain workspace files
		// fall through to the superclass Save As.
		if (current_location != null)
		{		
			BrowseValidator bvalidator = new BrowseValidator(4);
			BrowseRSEDialog location_dialog = new BrowseRSEDialog(getSite().getShell(), bvalidator);
			
			if (current_location != null)
			{
				ConnectionPath current_cp = current_location;
				if (current_cp != null)
				{
					final boolean IS_FOLDER = true;
					// The current location opens as a folder in the browse tree, and the copy name
					// is suggested only if the base item can still be found.
					location_dialog.setStartingPoint(current_cp, IS_FOLDER);
					LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(current_cp, false, true); // see if its still there
					ISupportedBaseItem base_file = find_result.getResult();
					if (base_file != null)
					{
						String suggested_name = BrowseAreaComposite.getUniqueNameForCopyOfFile(base_file, false);
						location_dialog.setStartingText(suggested_name);
					}
				}
			}
			
			// A cancelled dialog ends Save As with nothing written and no fallback to the
			// superclass.
			int rc = location_dialog.open();
	
			
			if (rc == Window.OK)
			{
				// check for remote save as:
				ISupportedBaseItem parent_folder = location_dialog.getTemporaryTreeSelection();
				// A remote folder leads to a remote save; a workspace folder leads to a local
				// save; any other selection type writes nothing.
				if (parent_folder instanceof IRemoteFileBaseItem)
				{
					// remote file selected - get the IRemoteFile handle
					IRemoteFile remote_parent_folder = (IRemoteFile)parent_folder.getActualItem();
					if (remote_parent_folder != null)
					{
						// The target is the chosen folder plus the file name typed in the dialog,
						// which the connection path carries as its filter.
						IRemoteFile target = getRemoteTargetLocation(remote_parent_folder, location_dialog.getConnectionPath());
						if (target != null)
						{
							IEditorInput input = getEditorInput(); 
							IFile file = null;
							// The remote save goes through the editable-file object stored in the
							// current file's properties; if none is stored, the failure is only
							// traced and the user sees no message.
							if (input instanceof IFileEditorInput) {
								file = ((IFileEditorInput)input).getFile();
								SystemEditableRemoteFile editableFile = null;
								SystemIFileProperties properties = new SystemIFileProperties(file);
								editableFile = (SystemEditableRemoteFile)properties.getRemoteFileObject();
								if  (editableFile != null)
								{
									editableFile.saveAs(target, new NullProgressMonitor());
								}
								else
								{
			        		    	TPFEditorPlugin.writeTrace(this.getClass().getName(),
			        		    		ExtendedString.substituteOneVariableInError("Save As Failed:  Cannot get editable file reference for file {0}", //$NON-NLS-1$
			        		    			file), 30, Thread.currentThread());
								}
							}
						}
					}
				}
				else if (parent_folder instanceof IFolderBaseItem)
				{
					// The file name typed in the dialog, taken from the connection path's filter,
					// becomes the new file inside the selected workspace folder.
					IFile target_file = ((IFolder)parent_folder.getActualItem()).getFile(location_dialog.getConnectionPath().getFilter());
					saveToLocalIFile(target_file);
				}
			}
		}
		else
		{
			super.performSaveAs(monitor);
		}
	}
	
	/**
	 * Returns null when either argument is null, the folder has no subsystem, or the lookup fails.
	 * On a lookup failure the message is shown through syncExec so it runs on the display thread.
	 */
	private IRemoteFile getRemoteTargetLocation(IRemoteFile parent_folder, ConnectionPath child_information)
	{
		IRemoteFile new_file = null;
		if (parent_folder != null && child_information != null)
		{
			String file_name_only = child_information.getFilter();
			RemoteFileSubSystem subsystem = parent_folder.getParentRemoteFileSubSystem();
			if (subsystem != null)
			{
				try {
					new_file = subsystem.getRemoteFileObject(parent_folder, file_name_only);
				} catch (SystemMessageException e) {
					SystemBasePlugin.logError("Error in performSaveAs", e); //$NON-NLS-1$
					Display.getDefault().syncExec(new DisplaySystemMessageAction(e.getSystemMessage()));
					new_file = null;
				}
			}
		}
		return new_file;
	}
	
	/**
	 * Saves the current document under the given path in the workspace and switches the editor to
	 * that file only if the save succeeds. It returns false when the editor has lost its provider
	 * or its original file has been deleted.
	 */
	private boolean saveToLocalIFile(IFile new_temp_replica_handle)
	{
		boolean success = false;
		IEditorInput input= getEditorInput();
		
		IFile original = input instanceof IFileEditorInput ? ((IFileEditorInput) input).getFile() : null;
		
		Shell shell= getSite().getShell();

		IDocumentProvider provider= getDocumentProvider();
		
		if (provider == null) {
			// editor has programmatically been closed while the save dialog was open
			success = false;
		}
		else if (provider.isDeleted(input) && original != null) {
			success = false;
		}
		else {
			IPath filePath = new_temp_replica_handle.getFullPath();
    		IWorkspace workspace = ResourcesPlugin.getWorkspace();
			// The handle is resolved again through the workspace root from its full path, so the
			// new input refers to the workspace file at that path.
			IFile file= ((IContainer)workspace.getRoot()).getFile(filePath);
			
			final IFileEditorInput newInput= new FileEditorInput(file);
			// The operation reads the document of whatever input is current when it runs; because
			// it runs before setInput, that is still the original document.
			WorkspaceModifyOperation op= new WorkspaceModifyOperation() {
				public void execute(final IProgressMonitor monitor) throws CoreException {
					getDocumentProvider().saveDocument(monitor, newInput, getDocumentProvider().getDocument(getEditorInput()), true);
				}
			};
			try {
				provider.aboutToChange(newInput);
				// Passing fork false runs the operation in the UI thread; passing cancelable true
				// lets the user interrupt it. Interruption or failure leaves success false; a failure
				// shows a message.
				new ProgressMonitorDialog(shell).run(false, true, op);
				success = true;
			} catch (InterruptedException e) {
			} catch (InvocationTargetException e) {
				SystemBasePlugin.logError("Error in TPF LPEX performSaveAs", e); //$NON-NLS-1$
				SystemMessageDialog dialog = new SystemMessageDialog(shell, SystemPlugin.getPluginMessage("RSEF8002")); //$NON-NLS-1$
				dialog.open();
			} finally {
				// changed is always called, pairing with aboutToChange even after a failure or
				// cancel; the input switches only when the save completed.
				provider.changed(newInput);
				if (success)
					setInput(newInput);
			}
		}
		return success;
	}
	
	/**
	 * Wraps the remote handle in an editable file, records its local resource properties, then
	 * uploads local changes; any exception is logged and reported in a dialog.
	 */
	private boolean uploadChanges(IRemoteFile remote_location_handle)
	{
		boolean success = false;
		SystemEditableRemoteFile remote_target = new SystemEditableRemoteFile(remote_location_handle);
		try {
			remote_target.setLocalResourceProperties();
			ConnectionManagerHelper.uploadLocalChanges(remote_target);
			success = true;
		} catch (Exception e) {
			SystemBasePlugin.logError("Error in TPF LPEX performSaveAs",e); //$NON-NLS-1$
  		    SystemMessage message = SystemPlugin.getPluginMessage("RSEF8002"); //$NON-NLS-1$
		    SystemMessageDialog dialog = new SystemMessageDialog(SystemBasePlugin.getActiveWorkbenchShell(), message);
		    dialog.open();
		    success = true; // maybe we don't want to delete the temp here.
		}
		return success;
	}
	
	/**
	 * Writes the current document into the target's local copy, switches the editor to that copy,
	 * deletes the source's temporary file, then points the source at the real target and uploads
	 * it. Nothing happens when the target has no local resource.
	 */
	private boolean doSaveAndSwap(SystemEditableRemoteFile local_source, IRemoteFile actual_target)
	{
		SystemEditableRemoteFile tempFile = new SystemEditableRemoteFile(actual_target);
		IFile local_copy_of_target = tempFile.getLocalResource();
		boolean success = false;
		if (local_copy_of_target != null)
		{
			final IFileEditorInput newInput= new FileEditorInput(local_copy_of_target);
			IDocumentProvider documentProvider = getDocumentProvider();
			WorkspaceModifyOperation op= new WorkspaceModifyOperation() {
				public void execute(final IProgressMonitor monitor) throws CoreException {
					getDocumentProvider().saveDocument(monitor, newInput, getDocumentProvider().getDocument(getEditorInput()), true);
				}
			};
			documentProvider.aboutToChange(local_copy_of_target);
			try {
				// Runs the save on the UI thread and lets the user cancel; a cancel leaves success
				// false, so the swap and upload are skipped.
				new ProgressMonitorDialog(getSite().getShell()).run(false, true, op);
				success = true;
			} catch (InterruptedException e) {
			} catch (InvocationTargetException e) {
				SystemBasePlugin.logError("Error in performSaveAs", e); //$NON-NLS-1$
	            SystemMessage message = SystemPlugin.getPluginMessage("RSEF8002"); //$NON-NLS-1$
	            SystemMessageDialog dialog = new SystemMessageDialog(SystemBasePlugin.getActiveWorkbenchShell(), message);
	            dialog.open();
	            // This return runs only after the finally block; success is still false there, so
	            // no swap or upload takes place before true is returned.
	            return true;
			} finally {
				documentProvider.changed(newInput);
				if (success)
				{
					setInput(newInput);
					// delete the temp file - we're done with it.
					local_source.delete();
					// now actually upload the actual target file
					local_source.setRemoteFile(actual_target);
		            try {
		            	local_source.setLocalResourceProperties();
	    		    	ConnectionManagerHelper.uploadLocalChanges(local_source);
		            } catch (Exception e) {
		                SystemBasePlugin.logError("Error in TPF LPEX performSaveAs",e); //$NON-NLS-1$
		                SystemMessage message = SystemPlugin.getPluginMessage("RSEF8002"); //$NON-NLS-1$
		                SystemMessageDialog dialog = new SystemMessageDialog(SystemBasePlugin.getActiveWorkbenchShell(), message);
		                dialog.open();
		                success = true; // maybe we don't want to delete the temp here.
		            }
				}
			}
		}
		return success;
	}
	
	/**
	 * Works like saveToLocalIFile but takes the destination path directly and uses the active
	 * workbench window's shell. Cancel and failure both return false without showing a message.
	 */
	private boolean doDisconnectedSaveAndSwap(IPath destination)
	{
		boolean success = false;
		IEditorInput input= getEditorInput();
		
		IFile original = input instanceof IFileEditorInput ? ((IFileEditorInput) input).getFile() : null;
		
		Shell shell = TPFEditorPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();

		IDocumentProvider provider= getDocumentProvider();
		
		if (provider == null) {
			// editor has programmatically been closed while the save dialog was open
			success = false;
		}
		else if (provider.isDeleted(input) && original != null) {
			success = false;
		}
		else {
			IPath filePath = destination;
    		IWorkspace workspace = ResourcesPlugin.getWorkspace();
			IFile file= ((IContainer)workspace.getRoot()).getFile(filePath);
			
			final IEditorInput newInput= new FileEditorInput(file);
			WorkspaceModifyOperation op= new WorkspaceModifyOperation() {
				public void execute(final IProgressMonitor monitor) throws CoreException {
					getDocumentProvider().saveDocument(monitor, newInput, getDocumentProvider().getDocument(getEditorInput()), true);
				}
			};
			try {
				provider.aboutToChange(newInput);
				ProgressMonitorDialog progDialog = new ProgressMonitorDialog(shell);
				progDialog.run(false, true, op);
				success = true;
			} catch (InterruptedException e) {
			} catch (InvocationTargetException e) {
			} finally {
				provider.changed(newInput);
				if (success)
					setInput(newInput);
			}				
		}
		return success;
	}
	
	/**
	 * Returns the file's remote connection path only when that path's remote system is
	 * disconnected. It returns null for non-file inputs, for files with no connection path, and
	 * for connected systems.
	 */
	private ConnectionPath getDisconnectedIFile()
	{
		ConnectionPath disconnected_file_input = null;
		// Parses and redraws the LPEX view before the input is examined.
		updateView();
		IEditorInput input = getEditorInput();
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
		if (remote_location != null &&
			DisconnectModeStatusManager.isSystemDisconnected(remote_location.getRemoteSystemName()))
		{
		  disconnected_file_input = remote_location;
		}
			
		return disconnected_file_input;
	}
	
	/**
	 * Returns the editable remote file recorded in the current file's properties, rebuilding it
	 * from the stored subsystem and path when no object is recorded; null for non-file inputs or
	 * when rebuilding fails.
	 */
	private SystemEditableRemoteFile getSystemEditableFile()
	{
		updateView();
		IEditorInput input = getEditorInput();
		IFile file = null;
		if (input instanceof IFileEditorInput)
		{
			file = ((IFileEditorInput)input).getFile();
		}
		else
		{
			return null;
		}
		SystemIFileProperties properties = new SystemIFileProperties(file);
		SystemEditableRemoteFile current_file = null;
		current_file = (SystemEditableRemoteFile)properties.getRemoteFileObject();
		if (current_file == null)
		{
			current_file = reCreateProperties(properties);
		}
		return current_file;
	}
	
	/**
	 * Runs the default parse and screenShow commands so the view is reparsed and redrawn; it does
	 * nothing if the view does not exist yet.
	 */
	private void updateView()
	{
		LpexView view = getLpexView();
		if (view != null)
		{
			view.doDefaultCommand("parse");  //$NON-NLS-1$
			view.doDefaultCommand("screenShow"); //$NON-NLS-1$
		}
	}
	
	/**
	 * Resolves the stored subsystem name and absolute remote path to a new editable file. It
	 * returns null when either string is missing, the subsystem is unknown, the lookup fails, or
	 * the object found is not a remote file.
	 */
	private SystemEditableRemoteFile reCreateProperties(SystemIFileProperties properties)
	{
		SystemEditableRemoteFile remote_reference = null;

		String subsystemStr = properties.getRemoteFileSubSystem();
		String pathStr 		= properties.getRemoteFilePath();
		if (subsystemStr == null || pathStr == null) { // can't proceed further
		  return remote_reference;
		}
		else {
			SubSystem subsystem = SystemPlugin.getTheSystemRegistry().getSubSystem(subsystemStr);
		    if (subsystem != null)  {			
			  // proceed		
			  Object rmtObject = null;
			  try
			  {
				  // The cast sits inside the try, so a subsystem that is not an
				  // IRemoteObjectResolver fails with a ClassCastException, which the general catch
				  // below logs and reports.
				  rmtObject = ((IRemoteObjectResolver)subsystem).getObjectWithAbsoluteName(pathStr);
			  }
			  catch (SystemMessageException exc)
			  {
  	            SystemBasePlugin.logError("Error in performSaveAs", exc); //$NON-NLS-1$
	  		    DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(exc.getSystemMessage());
	  		    // The message needs to be displayed in the thread that owns the
	  		    // widget so we cannot just use msgAction.run() here.
	  		    Display.getDefault().syncExec(msgAction);
	  		    remote_reference = null;
			  }
			  catch(Exception e)
			  {
		            SystemBasePlugin.logError("Error in performSaveAs", e); //$NON-NLS-1$
		            SystemMessage message = SystemPlugin.getPluginMessage("RSEF8002"); //$NON-NLS-1$
	  		    DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(message);
	  		    // The message needs to be displayed in the thread that owns the
	  		    // widget so we cannot just use msgAction.run() here.
	  		    Display.getDefault().syncExec(msgAction);
	  		    remote_reference = null;
			  }

			  if (rmtObject != null)
			  {
				  if (rmtObject instanceof IRemoteFile)
				  {
					  IRemoteFile remote_object = (IRemoteFile)rmtObject;
					  remote_reference = new SystemEditableRemoteFile(remote_object);
				  }
			  }
		    }		    
		}
		return remote_reference;
	}
	
	private String getCurrentLineDelimiter(IEditorInput input)
	{
		IDocumentProvider doc_provider = getDocumentProvider();
		IDocument doc = doc_provider.getDocument(input);
		String current_delimiter = null;
		try {
			current_delimiter = doc.getLineDelimiter(0);
		} catch (BadLocationException e) {
			// no document present for some reason
		}
		return current_delimiter;
	}
	
	/**
	 * Converts when a delimiter is configured and any of these holds: a conversion already ran, no
	 * initial delimiter was found, or the configured one differs from the initial one. Example:
	 * initial CR LF with a configured LF converts and sets the flag; a later save configured for
	 * CR LF converts again because the flag is set. A null configured delimiter never converts.
	 */
	private void doLineDelimiterConversions()
	{
		// Built again from the persisted setting on each save, so a value changed through the set
		// command applies at the next save.
		String line_delimiter = getLineBreakSetting().delimiter_value;
		if ((this.already_made_EOL_changes && line_delimiter != null) ||
			(line_delimiter != null && getInitialEOLCharacter() != null && !line_delimiter.equals(getInitialEOLCharacter())) ||
			(getInitialEOLCharacter() == null && line_delimiter != null))
		{
			ConvertLineDelimitersAction conversion_action = new ConvertLineDelimitersAction(this, line_delimiter);
			conversion_action.run();
			this.already_made_EOL_changes = true;
		}
	}
	
	/**
	 * Class objects looked up by name once and cached for all editors; a missing class ends with
	 * NoClassDefFoundError.
	 */
	private static Class rewriteTargetClass;
	private static Class outlinePageClass;
	/**
	 * The superclass adapter comes first. The rewrite target is supplied only when the superclass
	 * gives nothing, while the outline request is checked whatever the superclass returned.
	 */
	public Object getAdapter(Class adapterType) {
		Object adapter = super.getAdapter(adapterType);
		
		// associated_view is only set in initializeLpexView; before that there is no parser.
		LpexParser parser = associated_view != null ? associated_view.parser() : null;
		
		if (adapter == null)
		{
	        Class c= rewriteTargetClass;
	        if (c == null)
            try {
                c= Class.forName("org.eclipse.jface.text.IRewriteTarget");
                rewriteTargetClass= c;
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
	        
		    if (c.equals(adapterType)) 
		    {
		      adapter = new TPFLPEXReWriteTarget(this);
		      return adapter;
		    }
        }
	    {
	        Class c= outlinePageClass ;
	        if (c == null)
            try {
                c= Class.forName("org.eclipse.ui.views.contentoutline.IContentOutlinePage");
                outlinePageClass= c;
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
	        
		    // Only a C/C++ parser gets this editor's outline page; for other parsers the
		    // superclass adapter, possibly null, is returned.
		    if (c.equals(adapterType) && parser instanceof TPFCPPParser) { 
		    	return getOutlinePage(); 
		    }
        }

		return adapter;
	}
	
	/**
	 * Defines two LPEX commands on associated_view, so it relies on initializeLpexView having run.
	 * The query command shows the current setting on the message line; the set command stores a
	 * new one and then runs the query.
	 */
	private void createLineBreakAction() {
		// set up text to display current line break setting:
		LpexCommand lpexCommand =
			new LpexCommand() {
				public boolean doCommand(LpexView view, String params)
				{
					String PLACE_HOLDER = "%#"; //$NON-NLS-1$
					boolean START_AT_ZERO = false;
					// The display template's placeholder is replaced by the display name of the
					// setting built fresh from the store.
					String message_text = ExtendedString.substituteVariables(PLACE_HOLDER, START_AT_ZERO, S_LINE_BREAK_DISPLAY, new String[] {getLineBreakSettingDisplay()});
					view.doDefaultCommand(new StringBuffer("set messageText ").append(message_text).toString()); //$NON-NLS-1$
					return true;
				}
			};
		associated_view.defineCommand(S_LINE_BREAK_QUERY_CMD, lpexCommand);
		lpexCommand =
			new LpexCommand() {
				public boolean doCommand(LpexView view, String params)
				{
					// params is the text given after the command name. An invalid value leaves the
					// stored setting unchanged and shows usage instructions instead.
					boolean result = setLineBreakSetting(params);
					if (result)
					{
						view.doCommand(S_LINE_BREAK_QUERY_CMD);
					}
					else // show instructions
					{
						view.doDefaultCommand(new StringBuffer("set messageText ").append(S_LINE_BREAK_USAGE_INSTRUCT).toString()); //$NON-NLS-1$
					}
					return true;
				}
			};
		associated_view.defineCommand(S_LINE_BREAK_SET_CMD, lpexCommand);
		
	}
	
	/**
	 * Rebuilds the setting on every call from the stored value and the initial delimiter, and also
	 * caches it in current_line_break_setting.
	 */
	private LineBreakSetting getLineBreakSetting()
	{
		// The store is reached through static calls under one key, so a value saved from any
		// editor is read by every editor on its next call.
		String persisted_value = getEditorLineBreakSetting();
		this.current_line_break_setting = new LineBreakSetting(persisted_value, getInitialEOLCharacter());
		return this.current_line_break_setting;
	}
	
	private static String getSavedLineBreakSetting()
	{
		return EditorValueStore.getProperty(S_LINE_BREAK_COMMAND_NAME);
	}
	
	/**
	 * Falls back to the default parameter when nothing has been stored.
	 */
	public static String getEditorLineBreakSetting()
	{
		String value = getSavedLineBreakSetting();
		if (value == null) value = S_LINE_BREAK_PARAM_DEFAULT;
		return value;
	}
	
	/**
	 * Invalid values are neither stored nor applied; the return value tells the caller whether the
	 * store changed.
	 */
	public static boolean saveEditorLineBreakSetting(String setting_value) {
		boolean success = LineBreakSetting.isValidSetting(setting_value);
		if (success) {
			EditorValueStore.setProperty(S_LINE_BREAK_COMMAND_NAME, setting_value);
		}
		return success;
	}
	
	 /**
	  * On success the cached setting is rebuilt from the given name right away instead of waiting
	  * for the next read.
	  */
	 private boolean setLineBreakSetting(String display_name)
	 {
		 boolean success = saveEditorLineBreakSetting(display_name);
		 if (success)
		 {
			 this.current_line_break_setting = new LineBreakSetting(display_name, getInitialEOLCharacter());
		 }
		 return success;
	 }
	 
	private String getLineBreakSettingDisplay()
	{
		return getLineBreakSetting().getDisplayName();
	}
	
	/**
	 * A null result is not cached, so the document is checked again on each call until a delimiter
	 * is found.
	 */
	private String getInitialEOLCharacter()
	{
		if (this.initial_eol_character == null)
		{
			this.initial_eol_character = getCurrentLineDelimiter(this.getEditorInput());
		}
		
		return this.initial_eol_character;
	}
	
	/**
	 * The debugger ruler actions are added after the superclass fills the menu.
	 */
	protected void rulerContextMenuAboutToShow(IMenuManager menu) {
	    super.rulerContextMenuAboutToShow(menu);
	    menuActionsContributor.addDebugEditorRulerActions(menu, 
	    		89);
	  }
	
	 /**
	  * The debugger actions are added after the superclass has filled the editor context menu.
	  */
	 protected void editorContextMenuAboutToShow(IMenuManager menu) {
	     super.editorContextMenuAboutToShow(menu);
	      menuActionsContributor.addDebugEditorMenuActions(menu, 
	    		      11329);
	 }

     /**
      * The listener posts updateState with asyncExec, so the state update runs on the display
      * thread after the selection event is handled. The display is looked up on the first event
      * and cached.
      */
     public void createPartControl(Composite composite)
     {
         super.createPartControl(composite);
         LpexView lpexView = getLpexView();
         // update the editor state whenever the selection in the editor changes
         ISelectionChangedListener sListener =
         	new ISelectionChangedListener()
             {
                 private Runnable fRunnable= new Runnable() {
                     public void run() {
                     	updateState(getEditorInput());
                     }
                 };
                 
                 private Display fDisplay;
 
                 public void selectionChanged(SelectionChangedEvent event)
                 {
                     if (fDisplay == null)
                         fDisplay= getSite().getShell().getDisplay();
 
                     fDisplay.asyncExec(fRunnable);
                 }                
             };
         // After the selection listener is added, the line-break commands are registered against
         // the view that now exists.
         getSelectionProvider().addSelectionChangedListener( sListener );
         // register linebreak changing action
         createLineBreakAction();
     }

    /**
     * Created on first request and reused; the editor registers itself as the page's listener so
     * outline selections reach selectionChanged.
     */
    public COutlinePage getOutlinePage() 
    {
        if (fOutlinePage == null) 
        {
            fOutlinePage= new COutlinePage(this);
            fOutlinePage.addSelectionChangedListener(this);
        }
        return fOutlinePage;
    }
    
    /* Called by the outline page selection changed listener. Used to update the selection of this editor.*/
    public void selectionChanged(SelectionChangedEvent event)
    {   
        ISelection sel= event.getSelection();
        if (sel instanceof IStructuredSelection) {
            IStructuredSelection selection= (IStructuredSelection) sel;
            Object obj = selection.getFirstElement();
            if (obj instanceof ISourceReference) {
                try {
                    ISourceRange range = ((ISourceReference)obj).getSourceRange();
                    if  (range != null) {
                        // The cursor moves only when the editor is not the active part, for
                        // example when the outline has focus; a selection made inside the editor
                        // only updates the highlight.
                        setSelection( range, !isActivePart());
                    }
                }
                catch (CModelException e) {
                    //error highlighting the selection.  Just eat it
                }					
            }
        }
    }

    /**
     * Compares this editor with the window's active part by identity.
     */
    private boolean isActivePart() {
        IWorkbenchWindow window= getSite().getWorkbenchWindow();
        IPartService service= window.getPartService();
        if (this == service.getActivePart())
            return true;
        return false;
    }

    /**
     * Highlights the element's range and, when moveCursor is true, moves the LPEX cursor to the
     * element's name. A bad offset or location ends with the highlight reset, but only when
     * moveCursor is true.
     */
    public void setSelection(ISourceRange element, boolean moveCursor)
    {
        if (element == null) {
            return;
        }

        try {
        	IRegion alternateRegion = null;
        	int start = element.getStartPos();
        	int length = element.getLength();
        	
        	// Negative positions are treated as an empty range at offset 0 so the fallback below
        	// can apply.
        	if (length < 0 || start < 0) {
        		start = 0;
        		length = 0;
        	}
        	
        	// for  fields in a structure
        	// we need to get the correct offset and length 
        	if ( length == 0 && start == 0 && element.getStartLine() != 0)
        	{
                alternateRegion = getDocumentProvider().getDocument(getEditorInput())
                							.getLineInformation(element.getStartLine() - 1);
                if (alternateRegion != null) 
                {
                	start = alternateRegion.getOffset();
                	length = alternateRegion.getLength();
                }
        	}

        	// highlight in editor:
            setHighlightRange(start, length, moveCursor);
        	
            if (moveCursor) {
            	// The name range replaces the element range for cursor placement, and the line
            	// region from above is used again when the name range is empty.
            	start = element.getIdStartPos();
            	length = element.getIdLength();
            	
                if (start == 0 && length == 0 && alternateRegion != null) {
                	start = alternateRegion.getOffset();
                	length = alternateRegion.getLength();
                }
            	
            	// go to the line of the statement:
            	if (start > -1) {
	            	// LPEX's ":" command with an element number moves to that element; the number
	            	// comes from converting the document offset with the editor's EOL length.
	            	associated_view.doDefaultCommand(new StringBuffer(":") //$NON-NLS-1$
	            			.append(associated_view.documentLocation(
	            					start, getEOL().length()).element).toString());
	            	LpexView.doGlobalCommand("screenShow"); //$NON-NLS-1$
            	}            	
            }
            return;
        } catch (IllegalArgumentException x) {
        } catch (BadLocationException e) {
        }
        if (moveCursor)
            resetHighlightRange();
    }

    /**
     * Runs only the auto-comment commands found in the parser's initial command string; other
     * commands in it are skipped. It splits on ";" with empty tokens dropped, so "a;;b" yields "a"
     * and "b". Parsers other than the two handled here supply no commands.
     */
    private void runDefferedAutoCommentCommands(){
        LpexParser lparser = associated_view.parser();
        String initialCommands = null;

        if (lparser instanceof TPFHLAsmParser){
            initialCommands = ((TPFHLAsmParser)lparser).getInitialCommands();
        }
        else if (lparser instanceof TPFCPPParser){
            initialCommands = ((TPFCPPParser)lparser).getInitialCommands();
        }
        
        if (initialCommands != null) {
        	StringTokenizer commandTokens = new StringTokenizer(initialCommands,";"); //$NON-NLS-1$
        	while (commandTokens.hasMoreTokens())
        	{
        		String command = commandTokens.nextToken();
        		if (AutoCommenter.isAutoCommentCommand(command))
        		{
        			this.associated_view.doCommand(command);
        		}
        	}
        }
    }

    /**
     * Returns the first variableResolver element that can be instantiated; a failing element is
     * traced and the next one tried, and null is returned if none works.
     */
    public IEditorVariableResolver loadVariableResolver ()
    {
    	IEditorVariableResolver resolver = null;
    	
    	IPluginRegistry reg = Platform.getPluginRegistry();
		
		// read each extension found in the expected category
		IConfigurationElement[] elements = reg.getConfigurationElementsFor("com.ibm.tpf.lpex.editor.variableResolver"); //$NON-NLS-1$
		for (int j = 0; j < elements.length; j++) {
			if ("variableResolver".equals(elements[j].getName())){ //$NON-NLS-1$
				elements[j].getAttribute("id"); //$NON-NLS-1$
				try {
					resolver =
						(IEditorVariableResolver) elements[j].createExecutableExtension("class"); //$NON-NLS-1$
					return resolver;
				} catch (CoreException e) {
					TPFEditorPlugin.writeTrace(this.getClass().getName(), 
						"Exception while loading variable resolver extensions: " + e.getMessage(),  //$NON-NLS-1$
						225, Thread.currentThread());
				}
			}
		}
    	
    	return resolver;
    }
    
    /**
     * Sizes the array to every extension element so indices match; slots for elements with a
     * different name, or whose class failed to load, remain null. A later call does nothing once
     * the array is set.
     */
    public static void loadFileOpenUserExits()
    {
    	// the user exits are loaded only once and kept in a static variable
    	if (fileOpenedUserExits == null)
    	{
			IPluginRegistry reg = Platform.getPluginRegistry();	
			IConfigurationElement[] elements = reg.getConfigurationElementsFor("com.ibm.tpf.lpex.editor.fileOpenUserExit"); //$NON-NLS-1$
			IFileOpenedUserExit[] userExits = new IFileOpenedUserExit[elements.length];
			for (int j = 0; j < elements.length; j++) {
				if ("fileOpenUserExit".equals(elements[j].getName())){ //$NON-NLS-1$
					elements[j].getAttribute("id"); //$NON-NLS-1$
					try {
						userExits[j] =
							(IFileOpenedUserExit) elements[j].createExecutableExtension("class"); //$NON-NLS-1$
					} catch (CoreException e) {
						TPFEditorPlugin.writeTrace(TPFEditor.class.getName(), 
							"Exception while loading variable resolver extensions: " + e.getMessage(),  //$NON-NLS-1$
							225, Thread.currentThread());
					}
				}
			}
			
			fileOpenedUserExits = userExits;
			
    	}
    }
    
    /**
     * Returns the assistant last used by the configuration built in doSetInput.
     */
    public ContentAssistant getContentAssistant()
    {
    	ContentAssistant lpexAssistant = null;
    	lpexAssistant = editorAssistant.getLastUsedAssistant();
    	return lpexAssistant;
    }
    
    /**
     * Locates and emphasizes the line, puts the cursor in column 1, sets the emphasis to 100
     * characters and scrolls the line to the center of the window.
     */
    public void gotoLine(int line)
    {
    	LpexView lpexView = getLpexView();
    	if (lpexView != null)
    	{
			lpexView.doCommand(new StringBuffer("locate emphasis line ").append(line).toString());  //$NON-NLS-1$
			lpexView.doCommand("set position 1"); //$NON-NLS-1$
        	lpexView.doCommand("set emphasisLength 100"); //$NON-NLS-1$
    		lpexView.triggerAction( lpexView.actionId("scrollCenter")); //$NON-NLS-1$
    	}
    }
    
    
    /**
     * Reparses the view and copies its text into the provider's document, then resets LPEX undo
     * changes and redraws.
     */
    public void refresh()
    {
    	IDocumentProvider documentProvider = getDocumentProvider();
    	LpexView lpexView = this.getLpexView();
    	
    	lpexView.doCommand("parse"); //$NON-NLS-1$
    	documentProvider.getDocument(getEditorInput()).set(lpexView.text());
    	lpexView.doCommand("undo resetChanges"); //$NON-NLS-1$
        lpexView.doCommand("screenShow");   //$NON-NLS-1$
    }    
    
    
    /**
     * Positions are used only when charStart is above 0 and charEnd is greater than charStart; for
     * example 10 and 15 set display position 10 with an emphasis length of 5. Any other pair does
     * nothing.
     */
    public void selectText(int charStart, int charEnd)
    {
    	LpexView lpexView = getLpexView();
    	if (lpexView != null)
    	{
    		if (charStart > 0)
    		{
    			if (charEnd > charStart)
    			{
       		    	lpexView.doCommand(new StringBuffer("set displayPosition ").append(charStart).toString()); //$NON-NLS-1$
		        	lpexView.doCommand(new StringBuffer("set emphasisLength ").append(charEnd - charStart).toString());  //$NON-NLS-1$
		    		lpexView.doDefaultCommand("screenShow"); //$NON-NLS-1$
    			}
    		}
    	}
    }
    
	/**
	 * Set by doSetInput from the file properties; isEditable reports its inverse.
	 */
	protected boolean readOnly = false;

	/**
	 * Before the LPEX view exists only the field changes; once the view exists the setting is also
	 * pushed to it as a readonly command.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		if (getLpexView() != null)
			getLpexView().doCommand(new StringBuffer("set readonly ").append(readOnly ? "on" : "off").toString()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Fires the dirty property change synchronously on the display thread, so it can be called
	 * from a background thread.
	 */
	public void updateDirtyIndicator() {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				firePropertyChange(IEditorPart.PROP_DIRTY);
			}
		});
	}

	public boolean isEditable() {
		return !readOnly;
	}

    /**
     * Find the property for read-only of the file using old style properties object, if any.
     */
    private static boolean queryReadOnlyStatusOfFile(IFile file) {
        // A null file counts as writable; otherwise the read-only flag comes from the file's
        // stored properties.
        boolean isReadOnly = false;
        if (file != null)
        {
            SystemIFileProperties properties = new SystemIFileProperties(file);
            isReadOnly = properties.getReadOnly();
        }
        return isReadOnly;
    }

}
