package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.etools.systems.core.ui.messages.SystemMessage;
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
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.core.dialogs.ResizableWizardDialog;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.ui.wizards.NewTPFFileWizard;
import com.ibm.tpf.core.util.ImageUtil;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * This action allows the user to create a new TPF file on the host.
 */
public class TPFNewFileAction extends SelectionListenerAction implements ITPFtoolAction
{
    /*
     * private data members
     */
    private static final String s_action_name = ActionsResources.getString( "NewTPFFileAction.name" ); //$NON-NLS-1$
    /**
     * Loaded once for the class; only the constructor taking a viewer and shell applies it.
     */
    private static final ImageDescriptor action_image = ImageUtil.getImageDescriptor( "file.gif" );  //$NON-NLS-1$
    /**
     * May stay null until run or getViewerSelection looks it up from the project navigator.
     */
    private TreeViewer viewer = null;
    private NewTPFFileWizard new_file_wizard = null;
    private Shell shell = null;
    /**
     * The message returned by the wizard in the last createFile call.
     */
    private SystemMessage create_file_msg = null;
    
    //positions in the tool command options for the various parameters.
    private static final int POSITION_FILE_NAME      = 0;
    /**
     * Indexes into the event's params. They match the order in which getCmdLineParams adds
     * options: file path 0, user ID 1, password 2, project 3, filter 4, open-file 5.
     */
    private static final int POSITION_PROJECT_NAME   = 3;
    private static final int POSITION_FILTER_NAME    = 4;
    private static final int POSITION_OPEN_FILE      = 5;
    

    
    /**
     * Constructor for this action.
     */
    public TPFNewFileAction()
    {
        // No viewer, shell or image is set here; the viewer is found when the action runs.
        super(s_action_name);
    }

    /**
     * Constructor for this action.
     * 
     * @param navigator The current Tree Viewer
     * @param shell     The shell.
     */
    public TPFNewFileAction(TreeViewer navigator, Shell shell)
    {
        super(s_action_name);
        viewer = navigator;
        this.shell = shell;
        setImageDescriptor( action_image );
    }
    
    /**
     * This method is called when the action is invoked.  The 
     * implementation uses the NewTPFFileWizard to provide 
     * a interactive wizard to the user to create a new file and 
     * provide any required user input.
     */
    public void run()
    {
        TPFCorePlugin.writeTrace(getClass().getName(), "New File Action run() started.", 100); //$NON-NLS-1$
        
        // in case tree set to null:
        if (viewer == null) {
            // findViewer stores the viewer in the field itself, so its return value is not needed.
            findViewer();
        }
        
        if (viewer != null)
        {
            new_file_wizard = new NewTPFFileWizard();
            new_file_wizard.init( getViewerWorkbench(), getViewerSelection());
            
            // The shell is null when the no-argument constructor was used.
            ResizableWizardDialog wizard_dialog = new ResizableWizardDialog(shell,new_file_wizard);
			wizard_dialog.create();
            // The return code is ignored; creating the file is left to the wizard.
            wizard_dialog.open();	
    
            TPFCorePlugin.writeTrace(getClass().getName(), "New File Action run() completed.", 100);         //$NON-NLS-1$
        }
        
        else
        {
            TPFCorePlugin.writeTrace(getClass().getName(), "No viewer available to run new file action.  Action could not be completed", 20); //$NON-NLS-1$
        }
    }

    // *********************************************************************************
    // private methods
    // *********************************************************************************

    /**
     * Finds the Tree Viewer.
     */
    private TreeViewer findViewer()
    {
        if ( viewer == null )
        {
            viewer = TPFCorePlugin.getDefault().getTPFProjectNavigator().getTreeViewer();
        }
        return viewer;
    }

    /**
     * Returns the current viewer selection.
     */
    private IStructuredSelection getViewerSelection()
    {
        if (viewer == null) {
            findViewer();
        }
        
        if (viewer != null)
        {
           // A TreeViewer is a StructuredViewer, whose selection is an IStructuredSelection.
           return (IStructuredSelection) ((StructuredViewer)viewer).getSelection();
        }
        else
        {
           // An empty selection is returned instead of null, so the wizard's init always gets a
           // selection.
           return new StructuredSelection();
        }
    }

    /**
     * Returns the current Workbench.
     */
    private IWorkbench getViewerWorkbench()
    {
    	return ((SystemBasePlugin)TPFCorePlugin.getDefault()).getWorkbench();
   
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#getCmdLineParams()
     */
    public CmdLineOptionBundle getCmdLineParams()
    {
    	BrowseValidator fileValidator = new BrowseValidator(4);
    	AbstractCmdLineOption[] projectFilter = new AbstractCmdLineOption[] {
          new StringOption(ITPFtoolActionTagConstants.PROJECT_TAG_P, TPFtoolCmdResources.getString("project.name"), //$NON-NLS-1$    		
        		           TPFtoolCmdResources.getString("createFile.proj.des"),  //$NON-NLS-1$    		            
        		           false, false, null, true),
          new StringOption(ITPFtoolActionTagConstants.FILTER_TAG_F, TPFtoolCmdResources.getString("filter.name"), //$NON-NLS-1$
        		           TPFtoolCmdResources.getString("createFile.filter.des"), //$NON-NLS-1$
        		           false, false, null, true)
    	};
    	AbstractCmdLineOption[] filePath = new AbstractCmdLineOption[] {
   	      new PathOption(ITPFtoolActionTagConstants.FILE_TAG_I, TPFtoolCmdResources.getString("createFile.filePath.name"),//$NON-NLS-1$ 		
        		           TPFtoolCmdResources.getString("createFile.filePath.des"),  //$NON-NLS-1$
        		           false, false, fileValidator)
    	};
    	AbstractCmdLineOption[] password = new AbstractCmdLineOption[] {
          new StringOption(ITPFtoolActionTagConstants.USERID_TAG_U, TPFtoolCmdResources.getString("userID.name"), //$NON-NLS-1$
        		           TPFtoolCmdResources.getString("createFile.userID.des"),  //$NON-NLS-1$
        		           false, false, null, false),
          new StringOption(ITPFtoolActionTagConstants.PASSWORD_TAG_W, TPFtoolCmdResources.getString("password.name"),//$NON-NLS-1$
        		           TPFtoolCmdResources.getString("createFile.password.des"), //$NON-NLS-1$
        		           true, false, "", false)  //$NON-NLS-1$
    	};
    	BooleanOption openFileOption = new BooleanOption(TPFtoolCmdResources.getString("createFile.openFile.tag"), //$NON-NLS-1$
    			                                         TPFtoolCmdResources.getString("createFile.openFile.des"), //$NON-NLS-1$
    			                                         false, false);
    	    	
        CmdLineOptionBundle bundle = new CmdLineOptionBundle();
        // The order of these sets fixes the POSITION_* indexes used in runWithEvent; reordering
        // them breaks the lookups there.
        bundle.add(new CmdLineOptionSet(filePath, false, 3));
        bundle.add(new CmdLineOptionSet(password, true));
        bundle.add(new CmdLineOptionSet(projectFilter, true, 3));
        bundle.add(new CmdLineOptionSet(openFileOption, true));

        return bundle;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#runWithEvent(org.eclipse.swt.widgets.Event)
     */
    public void runWithEvent(Event event)
    {
        // Only tool-command events are handled here; any other event takes the normal action path.
        if(event instanceof TPFtoolCmdEvent){
        	TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent)event;
        	AbstractCmdLineOption[] params = ((TPFtoolCmdEvent)event).params;
        	TPFProject project = null;
        	TPFProjectFilter filter = null;
        	ConnectionPath filePath = null;
        	
			// Set the project object if the user has specified a project. 
			if (params[POSITION_PROJECT_NAME].hasValue())
			{ 
				String projName = (String)params[POSITION_PROJECT_NAME].getValue();
				// An unknown project name replies -2 and stops before anything is created.
				project = TPFProjectRoot.getInstance().getProject(projName);
				if (project == null) 
				{
					tpftoolevent.reply.customizeReply(-2,
			                 							  "createFile.msg.projNotExist", //$NON-NLS-1$
							                              new String[]{projName});
					
					TPFCorePlugin.writeTrace(getClass().getName(), 
						"Cannot continue with file creation, because project '' does not exists.", //$NON-NLS-1$
						20); 			        
					return;
				}
			}
        	
			// Set the filter object if the user has specified a filter. 
			if (params[POSITION_FILTER_NAME].hasValue())
			{ 
				String filterName = (String)params[POSITION_FILTER_NAME].getValue();
				// The filter is looked up only within the named project.
				filter = project.getFilterByName(filterName);          

				if (filter == null) 
				{
					// An unknown filter name replies -3 and stops before anything is created.
					tpftoolevent.reply.customizeReply(-3,
            			                              "createFile.msg.filterNotExist", //$NON-NLS-1$
                                                      new String[]{filterName,project.getName()});
			        
					TPFCorePlugin.writeTrace(getClass().getName(), 
						   new StringBuffer("Cannot continue with file creation because filter '") //$NON-NLS-1$
						                    .append(filterName)
						                    .append("' does not exist.").toString(), //$NON-NLS-1$ 
						20); 			        
					return;
				}
			} 
        	
			// Make sure that the user has specified a file
			if (params[POSITION_FILE_NAME].hasValue() == false)
			{
				// This check runs after the project and filter checks, so a bad project or filter
				// is reported before a missing file.
				tpftoolevent.reply.customizeReply(-1,
                                                  "createFile.msg.missingParam", //$NON-NLS-1$
				                                  new String[]{params[POSITION_FILE_NAME].getValueName()});
                
				TPFCorePlugin.writeTrace(getClass().getName(), 
					"FilePath is not set. Cannot continue with file creation.", //$NON-NLS-1$ 
					20);
				return;
			}
			 filePath = (ConnectionPath)params[POSITION_FILE_NAME].getValue();
			
			// This option might not be set; by default the file is not opened in the editor
			boolean openInEditor = false;
			if (params[POSITION_OPEN_FILE].hasValue()) {
			    // The open-file option holds a Boolean value.
			    openInEditor = ((Boolean)params[POSITION_OPEN_FILE].getValue()).booleanValue();
			}
			    
			//Start creating a new TPF file with the supplied parameters.
			SystemMessage sysMsg = null;
			create_file_msg = null;
			// Reply codes: 0 created, -1 missing file path, -2 unknown project, -3 unknown filter,
			// -4 creation failed.
			if(createFile(filePath,filter,sysMsg,openInEditor))
			{
				tpftoolevent.reply.customizeReply(0,
                                           		  "createFile.msg.success", //$NON-NLS-1$
                                           		  new String []{filePath.getDisplayName()});
			}
		    
			else
			{
				tpftoolevent.reply.customizeReply(-4,
                                				  "createFile.msg.unexpectedError", //$NON-NLS-1$
                                          		  new String[]{filePath.getDisplayName()});  
			    	    
				sysMsg = create_file_msg;
				if (sysMsg != null)
				{
					tpftoolevent.reply.appendErrorMsg(sysMsg.getLevelOneText());            
				}
			}
        
    	}
        else
        	super.runWithEvent(event);  
    	
    }
    /**
     * This method creates the TPF file using the NewTPFFileWizard
     * @param filePath the file path and the name of the TPF file to be created
     * @param filter the parent filter of the TPF file to be created
     * @param sysMsg the message variable the wizard's result is assigned to; it is kept in create_file_msg
     * @param openInEditor  true-> opens in the editor; false-> doesn't open 
     * @return true if the file was created, false otherwise
     */
    public boolean createFile(ConnectionPath filePath, TPFProjectFilter filter, SystemMessage sysMsg, boolean openInEditor)
    {	    	
    	TPFCorePlugin.writeTrace(getClass().getName(), 
    			"TPFNewFileAction.createFile() method begins. ", 100);//$NON-NLS-1$
    	NewTPFFileWizard wiz = null;
    	// The path is resolved to a base item, whose parent is the folder the wizard creates the
    	// file in.
    	LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(filePath, false, false);
    	ISupportedBaseItem file = result.getResult();
    	wiz = new NewTPFFileWizard();    	    	
    	if(wiz !=null ){
    		TPFCorePlugin.writeTrace(getClass().getName(), 
    				"TPFNewFileAction.createFile() creates the new TPF file with the NewTPFFileWizard.", //$NON-NLS-1$
    				100);
    		// The wizard returns null on success and a SystemMessage describing the failure
    		// otherwise.
    		sysMsg = wiz.createFile(file.getParent(), filePath, 
    					null, openInEditor, filter);
    		create_file_msg = sysMsg;
    		if (sysMsg == null)
    			return true;
    		else
    			return false;
    	}
	    else
	    {
	    	TPFCorePlugin.writeTrace(getClass().getName(), 
	    			"TPFNewFileAction.createFile() cannot create TPF file because NewTPFFileWizard=null. ", //$NON-NLS-1$
	    			100);
	    	return false;
	    }
    }		    
}
