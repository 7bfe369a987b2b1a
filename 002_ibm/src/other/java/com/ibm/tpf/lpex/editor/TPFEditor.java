package com.ibm.tpf.lpex.editor;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.etools.systems.core.SystemIFileProperties;
import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.etools.systems.core.resources.SystemEditableRemoteFile;
import com.ibm.etools.systems.core.ui.actions.DisplaySystemMessageAction;
import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.core.ui.messages.SystemMessageDialog;
import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.etools.systems.subsystems.IRemoteObjectResolver;
import com.ibm.etools.systems.subsystems.RemoteFileSubSystem;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.ibm.lpex.alef.LpexAbstractTextEditor;
import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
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
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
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
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ISourceRange;
import org.eclipse.cdt.core.model.ISourceReference;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.IRewriteTarget;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.ConvertLineDelimitersAction;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.MarkerUtilities;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * 
 * 
 *  The main class for the TPF LPEX Editor.  
 * 
 *  This editor can be for TPF HLASM, concise, and C++ files.
 *
 */
public class TPFEditor extends LpexTextEditor implements ITPFEditor, ISelectionChangedListener  {

	/**
	 * Name of the editor command that sets the line break setting.
	 */
	private static final String S_LINE_BREAK_SET_CMD = TPFLpexEditorResources.getMessage("TPFEditorCommands.setLineBreakParameter"); //$NON-NLS-1$
	
	/**
	 * Name of the editor command that displays the current line break setting.
	 */
	private static final String S_LINE_BREAK_QUERY_CMD = TPFLpexEditorResources.getMessage("TPFEditorCommands.queryLineBreakParameter"); //$NON-NLS-1$
	
	
	/**
     * Message sent to display the current value of the line break parameter setting.
     */
    private static final String S_LINE_BREAK_DISPLAY                = TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakDisplayMessage");  //$NON-NLS-1$
    /**
     * Text to describe the DOS style line break.
     */
    public static final String S_LINE_BREAK_PARAM_DOS              = TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakDOSStyle");   //$NON-NLS-1$
    
    /**
     * Text to describe the UNIX style line break.
     */
    public static final String S_LINE_BREAK_PARAM_UNIX            = TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakUNIXStyle");    //$NON-NLS-1$
    
    /**
     * Text to describe the CRLF line break.
     */
    public static final String S_LINE_BREAK_PARAM_CRLF          = TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakCRLF");   //$NON-NLS-1$
    
    /**
     * Text to describe the LF line break.
     */
    public static final String S_LINE_BREAK_PARAM_LF             = TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakLF");   //$NON-NLS-1$
    
    /**
     * Text to describe the Preserve line break.
     */
    public static final String S_LINE_BREAK_PARAM_PRESERVE            = TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakPreserve");    //$NON-NLS-1$
    
    /**
     * Text to describe the Default line break.
     */
    public static final String S_LINE_BREAK_PARAM_DEFAULT          = TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakDefault");   //$NON-NLS-1$
    

    
    /**
     * Message sent when an invalid parameter is passed in to use for the line_break command.
     */
    private static final String S_LINE_BREAK_USAGE_INSTRUCT            = TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakUsage");  //$NON-NLS-1$
    
    /**
     * The name identifying the line break value in the editor.
     */
    private static final String S_LINE_BREAK_COMMAND_NAME                = TPFLpexEditorResources.getMessage("TPFEditorCommands.lineBreakName"); //$NON-NLS-1$
    int tpf_hlasm_page_type;
	
    public static final String MARKER_TYPE = "com.ibm.tpf.connectionmgr.zOSProblemMarker";
    private static final String LOCAL_HOST_NAME = "LOCALHOST";
	private TPFSourceViewerConfiguration editorAssistant = null;
	/**
	 *  The TPF Editor needs to keep a copy of marker if they are attached to the file associated with the editor.
	 */
    private ArrayList problemMarkers = new ArrayList();
        
    /**
     * The initial EOL character for this editor.    
     */
    private String initial_eol_character = null;
    /**
     * The current line break setting for this editor.
     */
    private LineBreakSetting current_line_break_setting = null;
    /**
     * Have we made EOL changes yet?
     */
    private boolean already_made_EOL_changes = false;
    
    LpexView associated_view = null;
    /**
     * This handles providing help for the given editor.  
     */
    private TPFLSHSupport _tpfLSHSupport;
	/**
	 * the actions that will be contributed to the popup menus
	 */
	private BreakpointActionsContributor menuActionsContributor = new BreakpointActionsContributor();
	/**
	 *  the outline viewer page
	 */
	private COutlinePage fOutlinePage;
    /**
     * This is a cached instance of the variable resolver.  
     * This must be loaded through the loadVariableResolver method.
     * 
     * Using the variable resolver, you may request the user's TPF session property values, local project and file properties, and the user's preferences.
     * 
     * @see TPFEditor#loadVariableResolver()
     */
    private IEditorVariableResolver variableResolver = null;
    
    /**
     * This is the list of on file opened user exits registered in the system.
     * 
     */
    private static IFileOpenedUserExit[] fileOpenedUserExits = null;
    
    /**
     * The file associated with this editor.
     */
    private IFile associatedIFile = null;
    
	/**
	 * Create the TPF LPEX editor.
	 */
	public TPFEditor()
	{
		/*
		 * set the document provider for this editor. Use the extended document provider that also manages source file breakpoint support.
		 */
		setDocumentProvider(new DebuggerDocumentProvider());
		
		variableResolver = loadVariableResolver();
		loadFileOpenUserExits();
	}
    public void doSave(IProgressMonitor monitor)
    {
    	// Line delimiters are converted before the document is written, so the saved text uses the
    	// selected line break setting.
    	this.doLineDelimiterConversions();
    	super.doSave(monitor);
    }
    
    public void initializeLpexView(LpexView lpexView)
    {
    	super.initializeLpexView(lpexView);
    	associated_view = lpexView;
    }

	protected void createActions() {
		super.createActions();
		
        AutoCommenter.createAutoCommentActions(this);
        createLineBreakAction();
		menuActionsContributor.createDebugRulerActions(this, getVerticalRuler());
		menuActionsContributor.createDebugMenuActions(this);
	}

	public void updateProfile()
	{
		super.updateProfile();
		
		AutoCommenter ac = new AutoCommenter(associated_view);    	
    	ac.setCommandStringExpander(variableResolver);
    	runDefferedAutoCommentCommands();
    	
    	// The help support is created once and reused across profile updates.
    	if(_tpfLSHSupport == null)
    		_tpfLSHSupport = new TPFLSHSupport();
    	
        setLanguageHelp(_tpfLSHSupport);

        
        //We need to set the ruler to run the set breakpoint action
    	setAction("RulerDoubleClick", getAction("RulerAddBreakpoint")); //$NON-NLS-1$ //$NON-NLS-2$    	
    	
    	TPFGetFileAction getAction = new TPFGetFileAction();
    	this.associated_view.defineAction("get", getAction); //$NON-NLS-1$
    	
    	TPFCompareAction compareAction = new TPFCompareAction();
    	this.associated_view.defineAction("compare", compareAction); //$NON-NLS-1$
    	
    	//process the fileOpenUserExit extension
    	for(int i = 0; fileOpenedUserExits != null && i < fileOpenedUserExits.length; i++)
    	{
    		//user exits that failed to load are left empty
    		if (fileOpenedUserExits[i] != null)
    			fileOpenedUserExits[i].fileOpened(associatedIFile, associated_view);
    	}
    	
    	LpexParser parser = associated_view.parser();
    	if(parser instanceof TPFHLAsmParser)
    	{
    		
    	}
    	// Actions are created again after the profile update, which also defines the line break
    	// commands on the view again.
    	this.createActions();
	}
	
	 /*
     * (non-Javadoc)
     * 
     * @see com.ibm.lpex.alef.LpexAbstractTextEditor#createViewPreferencePage(com.ibm.lpex.core.LpexView,
     *      int)
     */
	protected IPreferencePage createViewPreferencePage(LpexView it,
			int node_type) {
        // tpf_hlasm_page_type is recorded in createViewPreferenceNodes. Until then it holds 0.
        if ( node_type == tpf_hlasm_page_type) 
        {
            return new FileLevelPrefPage(it);
        }
        return super.createViewPreferencePage(it, node_type);
	}

	/* (non-Javadoc)
	 * @see com.ibm.lpex.alef.LpexAbstractTextEditor#createViewPreferenceNodes(com.ibm.lpex.alef.LpexSourceViewer)
	 */
	protected void createViewPreferenceNodes(LpexSourceViewer sourceViewer) {
        FileLevelPrefNode my_node = new FileLevelPrefNode(sourceViewer);
        tpf_hlasm_page_type = my_node.getNodeType();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.lpex.alef.LpexAbstractTextEditor#doSetInput(org.eclipse.ui.IEditorInput)
	 */

    protected void doSetInput(IEditorInput input) throws CoreException
    {
    // Only workspace file inputs get marker attachment, the TPF viewer configuration and the
    // resolver's file. Any other input goes straight to the superclass.
    if (input instanceof FileEditorInput)
    {
      IFile inputFile = ((FileEditorInput) input).getFile();
      
      //check for the remote file being opened within this Eclipse session
      this.attachMarkers(inputFile);
      
      // AbstractTextEditor only accepts a source viewer configuration before the editor's controls
      // exist, so it is set here during input setup.
      this.editorAssistant  = new TPFSourceViewerConfiguration( this, inputFile, this.problemMarkers);
      this.setSourceViewerConfiguration(editorAssistant);
      if (this.variableResolver != null)    	  
    	  variableResolver.setAssociatedFile(inputFile);
      this.associatedIFile = inputFile;
    }
    // A CoreException from the outline page is ignored, and the editor still opens.
    setOutlinePageInput(fOutlinePage, input);
    super.doSetInput(input);
    String strTitle= getTitle();
    if (strTitle != null)
    	setTitle(strTitle);
    
    /*
     * Set the initial EOL character setting for this editor.  
     */
    initial_eol_character = getCurrentLineDelimiter(input);
  }
    
  public void setOutlinePageInput(COutlinePage page, IEditorInput input) {
		if (page != null){
			try {
				page.setInput(input);
			} catch (CoreException e) {
			}
    	}
	}
    void attachMarkers(IFile inputFile)
    {
    	//check for the remote file being opened within this Eclipse session
		IMarker [] markers = RemoteActionHelper.getAllMarkers();
		if(markers == null) return;
		
        //attach to the current input file.
		this.attachMarkers(markers, inputFile);
    }
    
    
    /**
     * Attach the editor's file to markers
     * @param markers
     * @param file
     */
    void attachMarkers(IMarker[] markers,  IFile file)
    {     
        
        //If this is not one of the RSE temp file, return
        if( !file.getProject().getName().equals("RemoteSystemsTempFiles")) //$NON-NLS-1$
            return;
        
        //extract the host name, remote file system name ...
        IPath fileFullPath = file.getFullPath();
        // For a path such as /RemoteSystemsTempFiles/host1/u/src/a.c, segment 0 is the project and
        // segment 1 is the host. Dropping two segments leaves u/src/a.c as the remote path.
        String    hostName = fileFullPath.segment(1);
        fileFullPath = fileFullPath.removeFirstSegments(2);
        String  path = fileFullPath.toOSString();
                    
        //Check to see if this is a local file
        if( hostName.equals(LOCAL_HOST_NAME))
        {                
            // A LOCALHOST replica keeps the drive letter as its first segment. On Windows,
            // C/dir/a.asm becomes C:\dir\a.asm before it is given to the connection manager.
            String appended_drive_colon = fileFullPath.segment(0) + ":\\"; //$NON-NLS-1$
            path = appended_drive_colon + fileFullPath.removeFirstSegments(1).toOSString();
            ConnectionPath connectionPath = null;
                try {
                    connectionPath = ConnectionManager.createConnectionPath(path, 0);
                } catch (InvalidConnectionInformationException e) {
                    e.printStackTrace();
                    return;
                }
                // When the connection manager still reports the path as local, there is no remote
                // file to match, so no markers are attached.
                if(connectionPath.isLocal())//Again, verify that this is a local file
                {
                    return;
                }
                else //Use the connection manager to get the real host name and path.
                {
                    hostName = connectionPath.getRemoteSystemName();
                    // The leading separator is dropped so this path has the same form as the
                    // remote one. The marker comparison below adds back a single "/".
                    path = connectionPath.getPath().substring(1);
                }
        }           
        
        //Scan through the array of markers and see if any of them matches with this file  
        for (int i = 0; i < markers.length; i++) 
        {
            IMarker marker = markers[i];
            // A marker matches only when its sourceFileName equals "/" plus the path with
            // backslashes turned into slashes. For example, u\src\a.c is compared as /u/src/a.c. A
            // missing attribute reads as "" and never matches.
            if(marker.getAttribute("sourceFileName","").equals( (new StringBuffer("/")).append(path.replace('\\','/')).toString()))
          {
                //See if the host names match                
                String markerHostName = marker.getAttribute("hostName","");
                if( ConnectionPath.isSameHostName(markerHostName , hostName) )
                {
                    //Create the new marker now
                    Map attributes;
                    try
                    {
                         // The attributes are read before the marker is deleted, because a deleted
                         // marker no longer exists and its attributes can't be read. Every
                         // matching marker is removed from the shared RemoteActionHelper list,
                         // even when it turns out to be a duplicate.
                         attributes = marker.getAttributes();
                         //Since we will re-attach this marker to the file already opened, 
                         //so delete the existing marker in the RemoteActionHelper
                         marker.delete();                                             
                         if(!isDuplicated(attributes, file)) //We just attach this marker if it is a new marker.
                         {
                             String fileName = (file.getRawLocation()).toString(); 
                             RemoteActionHelper.resolveSourceOffset(fileName, attributes);
                             MarkerUtilities.createMarker(file, attributes, MARKER_TYPE);
                         }
                    } 
                   catch (CoreException e)
                   {
                       e.printStackTrace();
                   }
                }
            }
        }        
    }

    boolean isDuplicated(Map attributes, IFile file)
    {
        IMarker[] current_marker = null;
        try 
        {
            current_marker = file.findMarkers(MARKER_TYPE, true, IFile.DEPTH_INFINITE);
            if ( current_marker == null) return false;  
            if ( current_marker.length < 1 ) return false; //there are no markers from this file currently added on the file
            for (int i = 0; i < current_marker.length; i++)
            {
                IMarker marker = current_marker[i];
                try
                {
                    Map this_attributes = marker.getAttributes();
                    // Map equality compares every attribute. A marker that differs in any single
                    // attribute is treated as new and attached again.
                    if(attributes.equals(this_attributes)) return true; //this is a duplicated marker, return immediately
                } catch (CoreException e)
                {
                    e.printStackTrace();
                }
            }
        } 
        catch (CoreException e)
        {
            e.printStackTrace();            
        }        
        
        return false; //This is not a duplicate marker
    }
    
    
    /* (non-Javadoc)
	 * @see com.ibm.lpex.alef.LpexAbstractTextEditor#dispose()
	 */
	public void dispose() {
	    
	    // Markers are removed before super.dispose(), while the editor input is still available.
	    this.removeMarkers();       
	    
		super.dispose();
	}

	/**
	 * This is the reverse of attachMarkers. When the editor closes, the file's problem markers are
	 * handed back to RemoteActionHelper and deleted from the file, so a later editor on the same
	 * remote file can attach them again.
	 */
	void removeMarkers()
	{
	    //Get the array of markers attached to this editor
	    IEditorInput input = this.getEditorInput();
	    if (!(input instanceof FileEditorInput))
            return;

        IFile file = ((FileEditorInput) input).getFile();
        
        IMarker[] current_marker = (IMarker [])null;
        try 
        {
            current_marker = file.findMarkers(MARKER_TYPE, true, IFile.DEPTH_INFINITE);
        } 
        catch (CoreException e)
        {
            e.printStackTrace();            
        }
        if ( current_marker == null) return;  
        if ( current_marker.length < 1 ) return; //there are no markers from this file currently added on the file
        
        //Remove this markers from the file
        //And add it to the remote action helper for other opened editors.
        for (int i = 0; i < current_marker.length; i++)
        {
            IMarker marker = current_marker[i];
            
            try
            {
                Map attributes = marker.getAttributes();
                RemoteActionHelper.addNewMarker(attributes);
                marker.delete();
            } catch (CoreException e)
            {
                e.printStackTrace();
            }
        }
    }	
	
    /**
     * @see org.eclipse.ui.texteditor.AbstractTextEditor#performSaveAs(IProgressMonitor)
     */
    protected void performSaveAs(IProgressMonitor progressMonitor)
    {
    	this.doLineDelimiterConversions();    
    	// The order of choices is: a file on a disconnected system first, then the RSE remote file
    	// behind the input, and finally the default Save As when neither can be found. The line
    	// delimiters are converted before any of these branches.
    	ConnectionPath current_location = this.getDisconnectedIFile();
    	
        if(current_location == null) 
    	{
            //Get the SystemEditableRemoteFile for the current input
	        SystemEditableRemoteFile rse_local_file = getSystemEditableFile();
	        
	    	if (rse_local_file != null)
	    	{
	    	     //Get the source file name and target name         
	             IRemoteFile remote_location = rse_local_file.getRemoteFile();
	             //This is for creating the starting point and starting text values for the BrowseRSEDialog 
	             current_location = ConnectionManager.createConnectionPath(remote_location);
	    	} 
    	}
    	
    	if(current_location != null)
    	{
            //Create a BrowseRSEDialog
            BrowseValidator bvalidator = new BrowseValidator(4);
		    BrowseRSEDialog location_dialog = 
		        new BrowseRSEDialog(getSite().getShell(),bvalidator);
		  //Set the starting point
		    if (current_location != null)
		    {
		        ConnectionPath current_cp = current_location;
		        
		        if (current_cp != null)
		        {
		            final boolean IS_FOLDER = true;
		            location_dialog.setStartingPoint(current_cp, IS_FOLDER);
		            //Set the starting text. 
		            LocateBaseFileOrFolderResult find_result = 
		                ConnectionManager.getBaseItemFromConnectionPath(current_cp,false,true);
		            
		            ISupportedBaseItem base_file = find_result.getResult();
		            if (base_file != null)
		            {
		                String suggested_name = BrowseAreaComposite.getUniqueNameForCopyOfFile(base_file,false);
		                location_dialog.setStartingText(suggested_name);
		            }
		        }
		    }
		    //Run the dialog
		    int rc = location_dialog.open();
		    
            // A cancelled dialog saves nothing.
            if (rc == Window.OK)
            {
                //Get the new file name entered.
                ISupportedBaseItem parent_folder = 
                    location_dialog.getTemporaryTreeSelection();
                // A remote target folder is saved in two steps: first to the local replica of the
                // target file, then uploaded. A workspace folder only needs the local save.
                if (parent_folder instanceof IRemoteFileBaseItem)
                {
                    IRemoteFile remote_parent_folder = (IRemoteFile)parent_folder.getActualItem();
                    if (remote_parent_folder != null)
                    {
                        //Get the target remote file handle. 
                        IRemoteFile target = getRemoteTargetLocation(remote_parent_folder, location_dialog.getConnectionPath());

                        if (target != null)
                        {
                            //Save to the local copy of the target, then upload it.
                            SystemEditableRemoteFile tempFile = new SystemEditableRemoteFile(target);
                            IFile local_copy_of_target = tempFile.getLocalResource();
                            // On success, saveToLocalIFile also switches this editor's input to
                            // the replica.
                            if (this.saveToLocalIFile(local_copy_of_target))
                                this.uploadChanges(target);
                        }
                    }
                }
                else if (parent_folder instanceof IFolderBaseItem)
                {
                    //Get the target 
                    IFile target_file = ((IFolder)parent_folder.getActualItem()).getFile(location_dialog.getConnectionPath().getFilter());
                    this.saveToLocalIFile(target_file);
                }
            }
    	}
        else
            super.performSaveAs(progressMonitor);
    }
    
    private IRemoteFile getRemoteTargetLocation(IRemoteFile parent_folder, ConnectionPath child_information)
    {
        IRemoteFile new_file = null;
        // Missing input gives null. A SystemMessageException from the subsystem also gives null,
        // after its message is shown.
        if (parent_folder == null || child_information == null)
            return new_file;
        String file_name_only = child_information.getFilter();
        RemoteFileSubSystem subsystem = parent_folder.getParentRemoteFileSubSystem();
        if (subsystem != null)
        {
            try 
            {
                new_file = subsystem.getRemoteFileObject(parent_folder, file_name_only); 
            } catch (SystemMessageException e) {
                SystemBasePlugin.logError("Error in performSaveAs", e); //$NON-NLS-1$
                DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(e.getSystemMessage());
                Display.getDefault().syncExec(msgAction);
                new_file = null;
            }
        }
        return new_file;
    }

    private boolean saveToLocalIFile(IFile new_temp_replica_handle)
    {
        boolean success = false;  
        IEditorInput input = getEditorInput();
        IFile original = input instanceof IFileEditorInput ? ((IFileEditorInput)input).getFile() : null;
        Shell shell= this.getSite().getShell();
        IDocumentProvider provider= getDocumentProvider();
        // Nothing is written when there is no document provider, or when the open file was deleted
        // underneath the editor.
        if (provider == null)
            success = false;
        else if (provider.isDeleted(input) && original != null)            
            success = false;
        else
        {
            IPath filePath = new_temp_replica_handle.getFullPath();                     
            final IWorkspace workspace= ResourcesPlugin.getWorkspace();
            IFile file= workspace.getRoot().getFile(filePath);
            final IEditorInput newInput= new FileEditorInput(file);
            
            WorkspaceModifyOperation op= new WorkspaceModifyOperation() {
                public void execute(final IProgressMonitor monitor)
                throws CoreException
                {
                    // The document is read through getEditorInput() while the operation runs. The
                    // input only switches to newInput in the finally block, after the save, so
                    // this still reads the currently open document. The final argument, true,
                    // allows an existing file to be overwritten.
                    getDocumentProvider().saveDocument(monitor, newInput, getDocumentProvider().getDocument(getEditorInput()), true);
                };
            };
            
            try
            {
                // aboutToChange is paired with changed in the finally block, so the provider is
                // notified on success, cancel or failure alike.
                provider.aboutToChange(newInput);
                // JFace runs this without forking, on the UI thread, and the user can cancel. A
                // cancel or an exception leaves success false and the input unchanged.
                new ProgressMonitorDialog(shell).run(false, true, op);
                success= true;
            } catch (InterruptedException x) {}
              catch (InvocationTargetException x)
            {
                SystemBasePlugin.logError("Error in TPF LPEX performSaveAs", x); //$NON-NLS-1$
                SystemMessage message = SystemPlugin.getPluginMessage("RSEF8002"); //$NON-NLS-1$
                SystemMessageDialog dialog = new SystemMessageDialog(shell, message);
                dialog.open();
            }
            finally
            {
                provider.changed(newInput);
                if (success)
                    setInput(newInput);                    
            }
        }
        return success;
    }
    
    private boolean uploadChanges(IRemoteFile remote_location_handle)
    {
        boolean success = false;
        SystemEditableRemoteFile remote_target = new SystemEditableRemoteFile(remote_location_handle);
        try
        {
            remote_target.setLocalResourceProperties();
            ConnectionManagerHelper.uploadLocalChanges(remote_target);
            success = true;
        }
        catch (Exception e)
        {
            SystemBasePlugin.logError("Error in TPF LPEX performSaveAs", e); //$NON-NLS-1$
            
            SystemMessage message = SystemPlugin.getPluginMessage("RSEF8002"); //$NON-NLS-1$
            SystemMessageDialog dialog = new SystemMessageDialog(SystemBasePlugin.getActiveWorkbenchShell(), message);
            dialog.open();   
            // On an upload exception the error is logged and shown to the user, and the method
            // still returns true.
            success = true; //Yes, it wouldn't fail for overwriting.
        }
        
        return success;
    }
    private boolean doSaveAndSwap(SystemEditableRemoteFile local_source, IRemoteFile actual_target)
    {
        SystemEditableRemoteFile tempFile = new SystemEditableRemoteFile(actual_target);
        IFile local_copy_of_target = tempFile.getLocalResource();

        boolean success = false;
              
        if (local_copy_of_target == null)
            return success;
        final IFileEditorInput newInput= new FileEditorInput(local_copy_of_target);
        final IDocumentProvider documentProvider= getDocumentProvider();
        WorkspaceModifyOperation op= new WorkspaceModifyOperation() {
            public void execute(final IProgressMonitor monitor) throws CoreException
            {
                documentProvider.saveDocument(monitor, newInput, documentProvider.getDocument(getEditorInput()), true);
            };
        };
        
        documentProvider.aboutToChange(local_copy_of_target);
        try
        {
            new ProgressMonitorDialog(getSite().getShell()).run(false, true, op);
            success = true;
        } catch (InterruptedException x) {}
        catch (InvocationTargetException x) 
        {
            SystemBasePlugin.logError("Error in performSaveAs", x); //$NON-NLS-1$
            
            SystemMessage message = SystemPlugin.getPluginMessage("RSEF8002"); //$NON-NLS-1$
            SystemMessageDialog dialog = new SystemMessageDialog(SystemBasePlugin.getActiveWorkbenchShell(), message);
            dialog.open();            
            return true;
        }
        finally 
        {
            documentProvider.changed(newInput);
            
            if (success)
            {
                setInput(newInput);
                local_source.delete();
                local_source.setRemoteFile(actual_target);
                try
                {
                    local_source.setLocalResourceProperties();
                    ConnectionManagerHelper.uploadLocalChanges(local_source);
                }
                catch (Exception e)
                {
                    SystemBasePlugin.logError("Error in TPF LPEX performSaveAs", e); //$NON-NLS-1$
                    
                    SystemMessage message = SystemPlugin.getPluginMessage("RSEF8002"); //$NON-NLS-1$
                    SystemMessageDialog dialog = new SystemMessageDialog(SystemBasePlugin.getActiveWorkbenchShell(), message);
                    dialog.open();   
                    return true;
                }
            }
            
        }
        return success;
    }
    
    private boolean doDisconnectedSaveAndSwap(IPath destination)
    {
        boolean success = false;  
        IEditorInput input = getEditorInput();
        IFile original = input instanceof IFileEditorInput ? ((IFileEditorInput)input).getFile() : null;
        
        Shell shell= TPFEditorPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
        IDocumentProvider provider= getDocumentProvider();
        if (provider == null)
            success = false;
        else if (provider.isDeleted(input) && original != null)            
            success = false;
        else
        {
            IPath filePath = destination;                     
            final IWorkspace workspace= ResourcesPlugin.getWorkspace();
            IFile file= workspace.getRoot().getFile(filePath);
            final IEditorInput newInput= new FileEditorInput(file);
            
            WorkspaceModifyOperation op= new WorkspaceModifyOperation() {
                public void execute(final IProgressMonitor monitor)
                throws CoreException
                {
                    getDocumentProvider().saveDocument(monitor, newInput, getDocumentProvider().getDocument(getEditorInput()), true);
                };
            };
            
            try
            {
                provider.aboutToChange(newInput);
                new ProgressMonitorDialog(shell).run(false, true, op);
                success= true;
            } catch (InterruptedException x) {}
              catch (InvocationTargetException x) {}
            finally
            {
                provider.changed(newInput);
                if (success)
                {
                    setInput(newInput);  
                }
            }
        }
        return success;
    }
    
    
    
    private ConnectionPath getDisconnectedIFile()
    {
        ConnectionPath disconnected_file_input = null; 
        
        this.updateView();
        IEditorInput input = this.getEditorInput();
        IFile file = null;
        if (!(input instanceof IFileEditorInput))
            return null;
        
        file = ((IFileEditorInput) input).getFile();
        ConnectionPath remote_location =  RSETempProjectManager.getConnectionPathRepresentation(file);
        if ((remote_location != null)){
            // A ConnectionPath is returned only when the file is an RSE temporary replica and its
            // host is currently in disconnected mode. Otherwise the result is null.
            if(DisconnectModeStatusManager.isSystemDisconnected(remote_location.getRemoteSystemName()))
                disconnected_file_input = remote_location;
        }
    
        return disconnected_file_input;
    }    
    
    
    
    private SystemEditableRemoteFile getSystemEditableFile()
    {
        this.updateView();
        
        SystemEditableRemoteFile current_file = null;
        //First get the current opened file
        IEditorInput input = this.getEditorInput();
        IFile file = null;
        if (!(input instanceof IFileEditorInput))
            return null;
        
        file = ((IFileEditorInput) input).getFile();
        
        SystemIFileProperties properties = new SystemIFileProperties(file);
        
        //Get the remote file object from the file properties
        current_file =(SystemEditableRemoteFile) properties.getRemoteFileObject();
        
        // When the file properties hold no cached remote object, one is rebuilt from the persisted
        // subsystem and path strings.
        if (current_file == null)
        {
            current_file = this.reCreateProperties(properties);
        }
            
        return current_file; 
    }    
    
    /**
     * Updates the current view.
     * 
     */
    private void updateView()
    {
        //update the model
        LpexView view = this.getLpexView();
        if (view != null)
        {
            view.doDefaultCommand("parse"); //$NON-NLS-1$
            view.doDefaultCommand("screenShow"); //$NON-NLS-1$
        }
    }
    
    
    
    /**
     * Recreate the SystemEditableRemoteFile from the given {@link SystemIFileProperties}
     * @param properties
     * @return the recreated remote file, or null if it could not be resolved
     */
    private SystemEditableRemoteFile reCreateProperties(SystemIFileProperties properties)
    {
        SystemEditableRemoteFile remote_reference = null;
        
        String subsystemStr = properties.getRemoteFileSubSystem();
        //get the current remote resource object
        String pathStr = properties.getRemoteFilePath();
        if (subsystemStr != null && pathStr != null)
        { 
                SubSystem subsystem = SystemPlugin.getTheSystemRegistry().getSubSystem(subsystemStr);
                if (subsystem != null)
                {
                    //Retrieve the target IRemoteFile handle first
                    Object rmtObject = null;
                    try
                    {
                        // A subsystem that is not an IRemoteObjectResolver fails this cast. The
                        // generic catch below then shows the RSEF8002 message and the result stays
                        // null.
                        rmtObject = ((IRemoteObjectResolver) subsystem).getObjectWithAbsoluteName(pathStr);
                    }
                    catch (SystemMessageException exc)
                    {
                        SystemBasePlugin.logError("Error in performSaveAs", exc); //$NON-NLS-1$
                        DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(exc.getSystemMessage());
                        // syncExec shows the message on the UI thread and waits until it has been
                        // displayed.
                        Display.getDefault().syncExec(msgAction);
                        remote_reference = null;
                    }
                    catch (Exception e)
                    {  
                        SystemBasePlugin.logError("Error in performSaveAs", e); //$NON-NLS-1$
                        SystemMessage message = SystemPlugin.getPluginMessage("RSEF8002"); //$NON-NLS-1$
                        DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(message);
                        Display.getDefault().syncExec(msgAction);
                        remote_reference = null;
                    }
                    

                    // Any resolved object that is not an IRemoteFile is ignored, so the method
                    // returns null for it.
                    if ((rmtObject != null) && (rmtObject instanceof IRemoteFile ))
                    {
                        IRemoteFile remote_object = (IRemoteFile)rmtObject;
                        remote_reference = new SystemEditableRemoteFile(remote_object);
                    }           
                }   
        }
        return remote_reference;    
    }  
    
    
    
    /**
     * Returns the delimiter of this editor.
     * @param IEditorInput input
     * @return String delimiter
     */
    private String getCurrentLineDelimiter(IEditorInput input)
    {
        IDocumentProvider doc_provider = this.getDocumentProvider();
        IDocument doc = doc_provider.getDocument(input);
        String current_delimiter = null;
        try
        {
            // IDocument returns null for a line without a delimiter. An empty or single-line file
            // therefore gives a null delimiter here.
            current_delimiter = doc.getLineDelimiter(0);
        }
        catch (BadLocationException e) {/*do nothing*/}
        
        return current_delimiter;
    }
    
    
    /**
     * Do the background work to convert the delimiter if needed.
     */
    private void doLineDelimiterConversions()
    {
        String line_delimiter = getLineBreakSetting().delimiter_value;
        
        // Conversion runs when a delimiter is chosen and any of three things holds: a conversion
        // has already happened in this editor, the chosen delimiter differs from the one the file
        // was opened with, or no initial delimiter could be read. After the first conversion,
        // every later save converts again, because the document may no longer match the initial
        // delimiter.
        if(
            (this.already_made_EOL_changes && line_delimiter != null) ||
            (line_delimiter != null && this.getInitialEOLCharacter() != null && 
                    line_delimiter.equals(this.getInitialEOLCharacter()) == false) ||
            (this.getInitialEOLCharacter() == null && line_delimiter != null  )
        )
        {            
            ConvertLineDelimitersAction conversion_action = new ConvertLineDelimitersAction(this, line_delimiter);
            conversion_action.run();
            this.already_made_EOL_changes = true;
        }
    }
    /*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.texteditor.AbstractTextEditor#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class type) {
		Object adapter = super.getAdapter(type);
		LpexParser parser = associated_view != null ? associated_view.parser() : null;
		// The TPF rewrite target is used only when the superclass has no adapter of that type.
		if(adapter == null && IRewriteTarget.class.equals(type))
		{
			adapter = new TPFLPEXReWriteTarget(this);
		}
		if(IContentOutlinePage.class.equals(type))
		{
			// Only C++ files get the outline page. Other files get whatever the superclass adapter
			// returns, which may be null.
			if (parser instanceof TPFCPPParser) 
				adapter = this.getOutlinePage();
		}
		return adapter;
	}
    
	

	/**
     * Creates the line break action for button and menu support.
     */
    private void createLineBreakAction()
    {
        LpexCommand lpexCommand = new LpexCommand()
        {
            //query session variable return command
            public boolean doCommand(LpexView view, String params)
            {
                final String PLACE_HOLDER = "%#";//$NON-NLS-1$
                final boolean START_AT_ZERO = false;
                 String message_text = 
                     ExtendedString.substituteVariables(PLACE_HOLDER, START_AT_ZERO, S_LINE_BREAK_DISPLAY, new String[]{getLineBreakSettingDisplay()});//$NON-NLS-1$
                 view.doDefaultCommand("set messageText " + message_text); //$NON-NLS-1$
                return true;
            }
        };
        // This depends on associated_view, which is only assigned in initializeLpexView. The
        // commands are defined again each time this runs, from createActions and from
        // createPartControl.
        associated_view.defineCommand(S_LINE_BREAK_QUERY_CMD, lpexCommand);
        
        lpexCommand = new LpexCommand()
        {
           // Line break command
            
            public boolean doCommand(LpexView view, String params)
            {
                // On success the query command is run, so the message shows the setting now in
                // effect. Invalid input shows the usage text instead. Both paths return true.
                boolean result = setLineBreakSetting(params);
                if(result == true)
                {
                      //Show query instead of setting message 
                     view.doCommand(S_LINE_BREAK_QUERY_CMD); 

                }
                else 
                {
                    view.doDefaultCommand("set messageText " + S_LINE_BREAK_USAGE_INSTRUCT); //$NON-NLS-1$
                }
                return true;
            }
        };
        associated_view.defineCommand(S_LINE_BREAK_SET_CMD, lpexCommand);
    }

    /**
     * Gets the current line break setting.  The persisted value is used if there is one,
     * otherwise the default.
     * @return the line break setting
     */
    private LineBreakSetting getLineBreakSetting()
    {
        String persisted_value = getEditorLineBreakSetting();
        // The setting is rebuilt from the persisted value on every call. The value lives in a
        // store shared by all editors, so changing it in one editor changes the next save in every
        // editor.
        current_line_break_setting =  new LineBreakSetting(persisted_value, this.getInitialEOLCharacter());
        return current_line_break_setting;
    }
    
    private static String getSavedLineBreakSetting()
    {
        //Read the persisted value
        return EditorValueStore.getProperty(S_LINE_BREAK_COMMAND_NAME);
    }
    
    public static String getEditorLineBreakSetting()
    {
        String value = getSavedLineBreakSetting();
        if (value == null)
        {
            // The default setting is used until a value has been persisted.
            value = S_LINE_BREAK_PARAM_DEFAULT;
        }            
        
        return value;
    }

    
    public static boolean saveEditorLineBreakSetting(String setting_value)
    {
        // An invalid value is rejected and the stored setting is left as it was.
        boolean success = LineBreakSetting.isValidSetting(setting_value);      

        //Store the new value, but ONLY if it is valid.
        if(success)
        {
            EditorValueStore.setProperty(S_LINE_BREAK_COMMAND_NAME, setting_value);
        }
        
        return success;
    }
    
    
    /**
     * Sets the given line break value
     * @param display_name
     * @return true if command succeeded
     */
    private boolean setLineBreakSetting(String display_name)
    {
        boolean success = TPFEditor.saveEditorLineBreakSetting(display_name);      

        //Use the new value, but ONLY if it is valid.
        if(success)
        {
            current_line_break_setting = new LineBreakSetting(display_name, this.getInitialEOLCharacter());
        }
        
        return success;
    }
    
    /**
     * Gets the current line break setting value
     * @return the current setting description
     */
    private String getLineBreakSettingDisplay()
    {
        String display_value;
        display_value = this.getLineBreakSetting().getDisplayName();
        return display_value;
    }

    /**
     * Gets the initial EOL (EndOfLine) character for the editor when opening.
     * @return the initial EOL character, as read from the file - null if not set
     */
    private String getInitialEOLCharacter()
    {
        // A null value is read again on every call, so a file that had no delimiter when opened
        // picks one up later if lines are added.
        if(this.initial_eol_character == null)
            this.initial_eol_character = this.getCurrentLineDelimiter(this.getEditorInput());
        
        return initial_eol_character;
    }
	
	
	protected void rulerContextMenuAboutToShow(IMenuManager menu) {
		super.rulerContextMenuAboutToShow(menu);
		menuActionsContributor.addDebugEditorRulerActions(menu, 89);
	}

	protected void editorContextMenuAboutToShow(IMenuManager menu) {
		super.editorContextMenuAboutToShow(menu);
		menuActionsContributor.addDebugEditorMenuActions(menu, 11329);
	}

	/**
	 * Ask this editor to create its controls.  We will additionally create our own controls.
	 */
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		getLpexView();
    /*
     * Listener for when the cursor changes position in the LPEX
     * editor, updates the editor state.
     */
    ISelectionChangedListener sListener = new ISelectionChangedListener()
        {
            private Runnable fRunnable = new Runnable()
            {
                public void run()
                {

                    // fire dirty property
                    updateState(getEditorInput());
                }
            };
            
            private Display fDisplay;

            public void selectionChanged(SelectionChangedEvent event)
            {
                // The display is looked up on the first event only. asyncExec defers updateState
                // until the current event has been processed.
                if (fDisplay == null)
                    fDisplay = getSite().getShell().getDisplay();
                fDisplay.asyncExec(fRunnable);
            }
        };
        getSelectionProvider().addSelectionChangedListener(sListener); 
		createLineBreakAction();
	}
	
	 /**
	  * Returns the outline page, creating it on first use.
	  */
	public COutlinePage getOutlinePage() {
			if (fOutlinePage == null) {
				fOutlinePage= new COutlinePage(this);
				// The editor listens to its own outline page. Outline selections arrive in
				// selectionChanged below.
				fOutlinePage.addSelectionChangedListener(this);
			}
			return fOutlinePage;
	}

	
/**
	 * Called when the selection of the outline page changes
	 * @see ISelectionChangedListener#selectionChanged
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		ISelection sel= event.getSelection();
		if (sel instanceof IStructuredSelection) {
			IStructuredSelection selection= (IStructuredSelection) sel;
			Object obj= selection.getFirstElement();
			if (obj instanceof ISourceReference) {
				try {
					ISourceRange range= ((ISourceReference) obj).getSourceRange();
					if (range != null)
						setSelection(range, !isActivePart());
				} catch (CModelException e) {
				}
			}
		}
	}
		private boolean isActivePart() {
		IWorkbenchWindow window= getSite().getWorkbenchWindow();
		IPartService service= window.getPartService();
		if (this == service.getActivePart())
			return true;
		else
			return false;
	}
	
	/**
	 * Highlights the given source range.  If moveCursor is set, the cursor is also moved
	 * to the element's identifier.
	 */
	public void setSelection(ISourceRange element, boolean moveCursor) {
		if (element == null)
			return;
		
		try {
			IRegion alternateRegion = null;
			int start= element.getStartPos();
			int length= element.getLength();
			
			// Negative positions are treated as an empty range at offset 0.
			if (start < 0 || length < 0) {
				start= 0;
				length= 0;
			}
			
			// An empty range with a non-zero start line falls back to the whole of that line. The
			// 1-based line number is converted to the document's 0-based line.
			if (length == 0 && start == 0 && element.getStartLine() != 0) {
				alternateRegion = ( (LpexAbstractTextEditor) this).getDocumentProvider().getDocument(getEditorInput()).
					getLineInformation(element.getStartLine() - 1);
				if (alternateRegion != null) {
					start= alternateRegion.getOffset();
					length= alternateRegion.getLength();
				}
			}
			( (LpexAbstractTextEditor) this).setHighlightRange(start, length, moveCursor);
				
			if (moveCursor) {
				start= element.getIdStartPos();
				length= element.getIdLength();
				// An identifier with no position falls back to the line region found above.
				if (start == 0 && length == 0 && alternateRegion != null) {
					start = alternateRegion.getOffset();
					length = alternateRegion.getLength();
				}
				if (start>-1) {
					// The offset is turned into an LPEX element, counting the editor's EOL length
					// per line, and the cursor jumps there. For example, an offset on line 42
					// issues ":42".
					associated_view.doDefaultCommand(":" +
										associated_view.documentLocation(start,
										((LpexAbstractTextEditor) this).getEOL().length()).element);
				    LpexView.doGlobalCommand("screenShow");
				}
			}
		
		} catch (IllegalArgumentException e) {
			if (moveCursor)
				((LpexAbstractTextEditor) this).resetHighlightRange();
		} catch (BadLocationException e) {
			if (moveCursor)
				((LpexAbstractTextEditor) this).resetHighlightRange();
			
		}
	}
	
	
	
	/**
	 * The application of auto commenting commands may need to be deffered in C++ and HLASM files, because the archive files may not be available at this time.  
	 * When the TPF LPEX parser constructed, it can mark some auto commenting commands as deffered.  
	 * These deffered commands are executed here.
	 * 
	 * @see TPFHLAsmParser#getInitialCommands()
	 * @see TPFCPPParser#getInitialCommands()
	 */
	private void runDefferedAutoCommentCommands()
	{
		LpexParser lparser = associated_view.parser();
		    
		String initialCommands = null;
		if (lparser instanceof TPFHLAsmParser)
		    initialCommands =
			((TPFHLAsmParser) lparser).getInitialCommands();
		else {
		    if (lparser instanceof TPFCPPParser)
		        initialCommands =
				((TPFCPPParser) lparser).getInitialCommands();
		}
		if (initialCommands != null)
	    	{
				// Commands are separated by ";". StringTokenizer drops empty tokens, and any
				// command that is not an auto-comment command is skipped.
				StringTokenizer commandTokens = new StringTokenizer(initialCommands, ";");
				while(commandTokens.hasMoreTokens())
				{
					String command = commandTokens.nextToken();
					if(AutoCommenter.isAutoCommentCommand(command))
					{
						associated_view.doCommand(command);
					}
				}
	    	}
	}
	
	
    
    /**
     * Loads the variable resolver extensions.
     * 
     * Using the variable resolver, you may request the user's TPF session property values, local project and file properties, and the user's preferences.
     * 
     * @see com.ibm.tpf.lpex.common.IEditorVariableResolver
     * 
     * @return IEditorVariableResolver instance.  IEditorVariableResolver
     */
    public IEditorVariableResolver loadVariableResolver()
    {
    	IEditorVariableResolver resolver = null;
    	 // The first resolver that loads is used. A failure is traced and the next element is
    	 // tried. When none loads the result is null, and callers check for that.
    	 IConfigurationElement[] elements = Platform.getPluginRegistry().getConfigurationElementsFor("com.ibm.tpf.lpex.editor.variableResolver"); //$NON-NLS-1$
    	    for (int j = 0; j < elements.length; j++) 
    	    {
    	        if ("variableResolver".equals(elements[j].getName())) //$NON-NLS-1$
    	        {
    	            
    	            elements[j].getAttribute("id"); //$NON-NLS-1$
    	            try 
    	            {
    	            
    	            	resolver = (IEditorVariableResolver) (elements[j]).createExecutableExtension("class"); //$NON-NLS-1$	            	   	            	
    	            	break;
    	            } catch (CoreException e) 
    	            {
    	            	TPFEditorPlugin.writeTrace(this.getClass().getName(), "Exception while loading variable resolver extensions: " + e.getMessage(), 225, Thread.currentThread());
    	            }
    	        }
    	    }
    	
    	return resolver;
    
    }
    
    
    /**
	 * Load the file opened user exits.
	 * 
	 */
	public static void loadFileOpenUserExits() {
    	
		// The exits are held in a static field and loaded only once for all editors. Later calls,
		// including the one in each editor's constructor, return at once.
		if(fileOpenedUserExits != null)
    		return;
		 IConfigurationElement[] elements = Platform.getPluginRegistry().getConfigurationElementsFor("com.ibm.tpf.lpex.editor.fileOpenUserExit"); //$NON-NLS-1$
		 // The array is sized to every configuration element and filled by the same index j, so an
		 // element with another name, or one whose class fails to load, leaves a null slot. The
		 // loop in updateProfile skips those null slots.
		 IFileOpenedUserExit[] userExits = new IFileOpenedUserExit[elements.length];
		    for (int j = 0; j < elements.length; j++) 
		    {
		        if ("fileOpenUserExit".equals(elements[j].getName())) //$NON-NLS-1$
		        {	            
		            elements[j].getAttribute("id"); //$NON-NLS-1$
		            try 
		            {		            
		            	userExits[j] = (IFileOpenedUserExit) (elements[j]).createExecutableExtension("class"); //$NON-NLS-1$	            	   	            	
		            } catch (CoreException e) 
		            {
		            	TPFEditorPlugin.writeTrace(TPFEditor.class.getName(), "Exception while loading variable resolver extensions: " + e.getMessage(), 225, Thread.currentThread());
		            }
		        }
		    }
		 fileOpenedUserExits = userExits;
			
	}

}
