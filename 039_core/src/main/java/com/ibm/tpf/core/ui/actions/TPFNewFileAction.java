package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.dialogs.ResizableWizardDialog;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.ui.wizards.NewTPFFileWizard;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * Action that opens the "New Tpf File" wizard.
 * 
 */
public class TPFNewFileAction extends SelectionListenerAction implements 
                                                                    ITPFtoolAction 
{
    
    /**
     * The name of this action
     */
    private static final String s_action_name = 
        ActionsResources.getString(
            "NewTPFFileAction.name"); //$NON-NLS-1$ 
 
    /**
     * Descriptor that identifies the image to display for this action
     */
    private static final ImageDescriptor action_image = 
        ImageUtil.getImageDescriptor("obj16/file.gif"); //$NON-NLS-1$

    /**
     * Reference to the navigator's viewer
     */
    private Viewer viewer;
    
    /**
     * The new file wizard instance to be opened by this action
     */
    private NewTPFFileWizard new_file_wizard;
    
    /*
     * The shell this action runs in
     */
    private Shell shell;
    
    /*
     * The message returned by the wizard in the last createFile call
     */
    private SystemMessage create_file_msg;
    
    
    /**
     * Indexes into the flat params array of a TPFtool event. They follow the order of the option
     * sets added in getCmdLineParams: file path (0), user ID and password (1, 2), project,
     * subproject and filter (3, 4, 5), then open file (6).
     */
    private static final int POSITION_FILE_NAME = 0;
		
    private static final int POSITION_PROJECT_NAME = 3;
    private static final int POSITION_SUBPROJECT_NAME = 4;
    private static final int POSITION_FILTER_NAME = 5;
    private static final int POSITION_OPEN_FILE = 6;
    
    /**
     * Constructor
     * 
     * Used when constructing the framework of actions
     */
    public TPFNewFileAction()
    {
        // Leaves viewer and shell null, so run only writes a trace in this case.
        super(s_action_name);
    }
    
    /**
     * Constructor with necessary parameters set
     * 
     * @param navigator reference the viewer of the
     *                  navigator view
     * 
     * @param shell the shell 
     */
    public TPFNewFileAction(Viewer navigator, Shell shell)
    {
        super(s_action_name);
        this.viewer = navigator;
        this.shell = shell;    
        
        setImageDescriptor(action_image);        
    }

    /*------------------------------------------------------*/
    /* Methods that implement the IAction interface         */
    /*------------------------------------------------------*/
    
    /**
     * Opens the new TPF File wizard.
     * 
     */
    @Override
    public void run()
    {
        TPFCorePlugin.writeTrace(this.getClass().getName(), 
          "New File Action run() started.", //$NON-NLS-1$
          100);
        
        if (null != viewer)
        {
	        new_file_wizard = new NewTPFFileWizard();
	        
            // The wizard is initialised with the viewer's current selection so that it can start
            // from the selected location.
            new_file_wizard.init(getViewerWorkbench(), getViewerSelection());
	        
	        ResizableWizardDialog wizard_dialog = 
	            new ResizableWizardDialog(shell, new_file_wizard);
	        wizard_dialog.create();
	        
	        wizard_dialog.open();
	        
	        TPFCorePlugin.writeTrace(this.getClass().getName(), 
	            "New File Action run() completed.", //$NON-NLS-1$
	            100);
        }
        else
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
                    "No viewer available to run new file action.  Action could not be completed", //$NON-NLS-1$
                    20);
        }
    }
    
    /**
     * Get the selection of the viewer associated with this action.
     * 
     * @return the selection of the viewer associated with this action.
     */
    private IStructuredSelection getViewerSelection()
    {
        if (viewer != null)
        {
            // Casts without checking, so the viewer must supply a structured selection.
            return (IStructuredSelection)viewer.getSelection();
        }
        else
        {
            return new StructuredSelection();
        }
    }
    
    /**
     * Get the workbench used to run the wizard.
     * 
     * @return the TPF plugin's default workbench.
     */
    private IWorkbench getViewerWorkbench()
    {
        return TPFCorePlugin.getDefault().getWorkbench();
    }

    
    /* (non-Javadoc)
     * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#getCmdLineParams()
     */
    @Override
    public CmdLineOptionBundle getCmdLineParams() {
    	
        BrowseValidator fileValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY); 
        // create option set for project filter, there are three options
		AbstractCmdLineOption[] projectFilter = new AbstractCmdLineOption[3];				
		
		// project option
		projectFilter[0] = new StringOption(PROJECT_TAG_P, 
		        TPFtoolCmdResources.getString("project.name"), //$NON-NLS-1$
		        TPFtoolCmdResources.getString("createFile.proj.des"), //$NON-NLS-1$
		        false, //not optional
		        false, //can not have multiple values
		        null, 
		        true); // context sensitive
		
		// subproject option
		projectFilter[1] = new StringOption(SUBPROJECT_TAG_P, 
		        TPFtoolCmdResources.getString("subproject.name"), //$NON-NLS-1$
		        TPFtoolCmdResources.getString("createFile.subproj.des"), //$NON-NLS-1$
		        true, //optional
		        false, //can not have multiple values
		        null,
		        true); // context sensitive
		
		// filter option
		projectFilter[2] = new StringOption(FILTER_TAG_F, 
		        TPFtoolCmdResources.getString("filter.name"), //$NON-NLS-1$
		        TPFtoolCmdResources.getString("createFile.filter.des"), //$NON-NLS-1$
		        false, //not optional
		        false, //can not have multiple values
		        null,
		        true); // context sensitive
		 		
		// create option set for file
		AbstractCmdLineOption[] filePath = new AbstractCmdLineOption[1];
		// file option
		filePath[0] = new PathOption(FILE_TAG_I, 
		        TPFtoolCmdResources.getString("createFile.filePath.name"), //$NON-NLS-1$
		        TPFtoolCmdResources.getString("createFile.filePath.des"), //$NON-NLS-1$
		        false, //not optional
		        false, //can not have multiple values
		        fileValidator);
		
		// create option set for credentials
		AbstractCmdLineOption[] password = new AbstractCmdLineOption[2];
		// user option
		password[0] = new StringOption(USERID_TAG_U, 
		        TPFtoolCmdResources.getString("userID.name"), //$NON-NLS-1$
		        TPFtoolCmdResources.getString("createFile.userID.des"), //$NON-NLS-1$
		        false, //not optional
		        false, //can not have multiple values
		        null,
		        false);
		// password option
		password[1] = new StringOption(PASSWORD_TAG_W, 
		        TPFtoolCmdResources.getString("password.name"), //$NON-NLS-1$
		        TPFtoolCmdResources.getString("createFile.password.des"), //$NON-NLS-1$
		        true, //optional
		        false, //can not have multiple values
		        "",
		        false);
		
		// option for open new file
		BooleanOption openFileOption = new BooleanOption(
                TPFtoolCmdResources.getString("createFile.openFile.tag"), //$NON-NLS-1$
                TPFtoolCmdResources.getString("createFile.openFile.des"),  //$NON-NLS-1$
                false, // not optional
                false); // not multiple
        
		// The order of these add calls fixes the parameter positions. Reordering or resizing a set
		// shifts the POSITION_ constants.
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		// file path is mandatory
		bundle.add(new CmdLineOptionSet(filePath, false,//not optional
		        3));
		// credentials are optional
		bundle.add(new CmdLineOptionSet(password, true));
		// project filter are optional
		bundle.add(new CmdLineOptionSet(projectFilter, true , // optional 
		        3));
		// option to open new file: optional
		bundle.add(new CmdLineOptionSet(openFileOption, true));
		return bundle;

    	
    }

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#runWithEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void runWithEvent(Event event) {
	    
	    // Only TPFtool command events are handled here. Reply codes: 0 success, -1 missing
	    // parameter, -2 no project, -5 no subproject, -3 or -6 no filter, -4 creation failed.
	    if (event instanceof TPFtoolCmdEvent)
	    {
		    TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent) event;
		    
	        AbstractCmdLineOption[] params = ((TPFtoolCmdEvent)event).params;
	        
	        // project or subproject
	        TPFContainer project = null;
	        // filter
	        TPFProjectFilter filter = null; 
	        
	        // file
	        ConnectionPath filePath = null; 
			
	        // project option
			if (params[POSITION_PROJECT_NAME].hasValue()) {
	            	    	    
	    	    String projName = 
	    	        (String)params[POSITION_PROJECT_NAME].getValue();	    	    
	    	    
	    	    // check if project exists
				project = TPFProjectRoot.getInstance().
						                  getProject(projName);
				
				// The name must resolve to a top-level TPFProject. A container of any other kind
				// is reported as not existing.
				if (null==project || !(project instanceof TPFProject)) {	    	    
				    
                    tpftoolevent.reply.customizeReply(-2,
	                        "createFile.msg.projNotExist", //$NON-NLS-1$
	                        new String[] {projName});
		        
			        TPFCorePlugin.writeTrace(this.getClass().getName(), 
		    		"Cannot continue with file creation, because project '" + //$NON-NLS-1$
		    		        "" + "' does not exists.", //$NON-NLS-1$ //$NON-NLS-2$
		    		20);
		    		
			        // Cannot continue, return directly
			        return;
				}
				// OK project exists
			}
			
			// subproject option
			if (params[POSITION_SUBPROJECT_NAME].hasValue()) {
	            	    	    
	    	    // A subproject is looked up only inside the named project. When it is found, it
	    	    // replaces the project, so the filter is then searched under the subproject.
	    	    String subProjectName = 
	    	        (String)params[POSITION_SUBPROJECT_NAME].getValue();
	    	    
	    	    // check if the subproject exists	   
	    	    if (project instanceof TPFProject)
	    	    {
	    	        TPFSubproject subProj = 
	    	            ((TPFProject) project).getSubprojectbyName(subProjectName);
	    	        // Returns early with code -5, so no file is created under a wrong container.
	    	        if (null == subProj) {	    	    
	    	            
	    	            tpftoolevent.reply.
	    	                customizeReply(-5,
	    	                        "createFile.msg.subprojNotExist", //$NON-NLS-1$
	    	                        new String[] {subProjectName});
		        
				        TPFCorePlugin.writeTrace(this.getClass().getName(), 
		    		    "Cannot continue with file creation, because subproject '" + //$NON-NLS-1$
		    		            "" + "' does not exists.", //$NON-NLS-1$ //$NON-NLS-2$
		    		    20);
		    		
		     	    // Cannot continue, return directly
		    	    return;
	    	        }
	    	        // OK, subproject exists
	    	        project = subProj;
	    	    }
		    	else if (null==project)
		    	{
		    	    // project option is mandatory
		    	    tpftoolevent.reply.customizeReply(
		    	        -1,
	                    "createFile.msg.missingParam", //$NON-NLS-1$
	                    new String[]{params[
                                             POSITION_PROJECT_NAME].getValueName()});
		    	    
				    // A subproject name without a project name is reported as the project
				    // parameter missing.
				    TPFCorePlugin.writeTrace(this.getClass().getName(), 
    				    "Project is not set.", //$NON-NLS-1$
    				    20);
    				    
			    	return;
		    	}
			}
				
			// filter option
			if (params[POSITION_FILTER_NAME].hasValue()) {
	            	    	    
	    	    // The filter is looked up in the container chosen above, either the project or the
	    	    // subproject.
	    	    String filterName = 
	    	        (String)params[POSITION_FILTER_NAME].getValue();
	    	    
	    	    // check if filter exists
	    	    filter = project.getFilterByName(filterName);
	    	    // The reply code tells which container was searched: -6 for a subproject, -3 for a
	    	    // project.
	    	    if (null == filter) {
	    	        
	    	        // determine if it is project filter or subproject filter
	    	        if (params[POSITION_SUBPROJECT_NAME].hasValue())
	    	        {
	    	            // filter under subproject
	    	            tpftoolevent.reply.
	    	                customizeReply(-6,
	    	                "createFile.msg.filterNotExistUnderSubProj", //$NON-NLS-1$
	    	                new String[] {filterName, 
	    	                    TPFProjectUtil.getTPFContainerPath(project)});
		        
				        TPFCorePlugin.writeTrace(this.getClass().getName(), 
		    		    "Cannot continue with file creation because filter '" + //$NON-NLS-1$
		    		            filterName + "' does not exist." , //$NON-NLS-1$
		    		    20);			    	
	    	        }
	    	        else
	    	        {
	    	            // OK, filter under project or no subproject name specified
	    		        tpftoolevent.reply.
	    		            customizeReply(-3,
	    		            "createFile.msg.filterNotExistUnderProj", //$NON-NLS-1$
	    		            new String[] {filterName, 
	    		                TPFProjectUtil.getTPFContainerPath(project)});
		        
			            TPFCorePlugin.writeTrace(this.getClass().getName(), 
		    		    "Cannot continue with file creation because filter '" +  //$NON-NLS-1$
		    		            filterName + "' does not exist." ,  //$NON-NLS-1$
		    		    20);
			            }
		    		
		    		// Cannot continue, return directly
		    		return;
	    	    }
	    	    // OK, filter exists
			}
			
			// file option
    	    if (!params[POSITION_FILE_NAME].hasValue()) {
    	        // File is mandatory
    		    tpftoolevent.reply.customizeReply(
                        -1,
                "createFile.msg.missingParam", //$NON-NLS-1$
                new String[]{params[
                                 POSITION_FILE_NAME].getValueName()});
    		    
			    // The file path is mandatory even though the project and filter options are
			    // optional.
			    TPFCorePlugin.writeTrace(this.getClass().getName(), 
   				    "FilePath is not set. Cannot continue with file creation.", //$NON-NLS-1$
   				    20);
   				
			    return;
    	    }
    	    
    	    // OK, file option exists
    	    filePath = (ConnectionPath) params[POSITION_FILE_NAME].getValue();
			
			// Stays false when the open-file option is absent.
			boolean openInEditor = false;
			
			if (params[POSITION_OPEN_FILE].hasValue())
			{
				// need to open the new file
				openInEditor = ((Boolean)params[POSITION_OPEN_FILE].getValue()).booleanValue();
			}
			
			SystemMessage sysMsg = null;
			create_file_msg = null;
	    	// A true result gives reply 0 with the file's display name. Any other result gives
	    	// reply -4.
	    	if(createFile(filePath, filter, sysMsg, openInEditor)){
	    		tpftoolevent.reply.customizeReply(0,
    				"createFile.msg.success", new String[]{filePath.getDisplayName()}); //$NON-NLS-1$
	    	}else{
	    		tpftoolevent.reply.customizeReply(-4,
    				"createFile.msg.unexpectedError", new String[]{filePath.getDisplayName()}); //$NON-NLS-1$
	    		sysMsg = create_file_msg;
	    		if(sysMsg != null){
	    		  tpftoolevent.reply.appendErrorMsg(sysMsg.getLevelOneText());
	    		}
	    	}
	    }
	    else {
			// Events that do not come from TPFtool get the default Action handling.
			super.runWithEvent(event);
	    }
	}

	/**
	 * Creates the TPF file using the New TPF File wizard.
	 * 
	 * 
	 * @param filePath connection path of the new file
	 * @param filter project or subproject container filter instance
	 * @param sysMsg system message variable; the wizard's message is kept in create_file_msg
	 * @param openInEditor whether the new file is opened in an editor
	 * @return true if the file was created
	 */
	public boolean createFile(ConnectionPath filePath, TPFProjectFilter filter, SystemMessage sysMsg, boolean openInEditor)
    {

		TPFCorePlugin.writeTrace(this.getClass().getName(), 
		        "TPFNewFileAction.createFile() method begins. ", //$NON-NLS-1$
		        100);
		
		// get the file to be created
		ConnectionPath c_path = filePath;

		// Resolves the connection path to a base item. Its parent becomes the folder the wizard
		// creates the file in.
		LocateBaseFileOrFolderResult result = ConnectionManager
				.getBaseItemFromConnectionPath(c_path, false, false);

		ISupportedBaseItem file = result.getResult();

		NewTPFFileWizard wiz = new NewTPFFileWizard();

        // A path that cannot be resolved gives a null result item, and createFile returns false
        // without creating anything.
        if (null != wiz && null !=file)
        {
            
    		TPFCorePlugin.writeTrace(this.getClass().getName(), 
    		        "TPFNewFileAction.createFile() creates the new TPF file with the NewTPFFileWizard.", //$NON-NLS-1$
    		        100);
    		
    		sysMsg = wiz.createFile(file.getParent(), filePath, null, openInEditor, filter);
    		create_file_msg = sysMsg;
        	// The wizard signals success with a null message. A non-null message falls through to
        	// return false.
        	if (null == sysMsg){
    			// create file successfull
    			return true;
        	}

    	}
		else{
    		TPFCorePlugin.writeTrace(this.getClass().getName(), 
    		        "TPFNewFileAction.createFile() cannot create TPF file because NewTPFFileWizard=null. ", //$NON-NLS-1$
    		        100);
			return false;
		}
		return false;
	} 
	
}
