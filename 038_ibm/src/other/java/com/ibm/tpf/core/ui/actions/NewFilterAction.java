package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.ui.wizards.NewFilterWizard;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * This action is to create a new project filter, either through the new filter wizard
 *   or through the command line API.
 */   

public class NewFilterAction extends TPFProjectNavigatorLongOperationAction implements ITPFtoolAction
{
    // params positions
    private static final int POSITION_PROJECT       = 0;
    private static final int POSITION_FILTER        = 1;

    /**
     * Each POSITION_ value indexes the params array of the command event and must follow the order
     * in which getCmdLineParams adds options. The user ID and password options sit between the
     * filter name and the filter string, and are not read here.
     */
    private static final int POSITION_FILTERSTRING  = 4;
    private static final int POSITION_INCLUDEFOLDERS= 5;
    private static final int POSITION_SKIPVALIDATION= 6;
    
    private static final ImageDescriptor action_image = 
    	ImageUtil.getImageDescriptor("projectfilter.gif"); //$NON-NLS-1$
        
	/**
	 * Constructor
	 */	
    public NewFilterAction()
    {
    	// This constructor passes no navigator or shell, and no image is set.
    	super(null, null, ActionsResources.getString("NewFilterAction.newFilter")); //$NON-NLS-1$
    }
    
	/**
	 * Constructor
	 */	
	public NewFilterAction(TreeViewer navigator, Shell site)
	{
        super(navigator, site, ActionsResources.getString("NewFilterAction.newFilter")); //$NON-NLS-1$
        
        setImageDescriptor(action_image);
	} 

	/**
	 * Runs the action
	 */	
	protected void doRun(TreeViewer viewer)
	{			
		// The wizard is bound to the given viewer. open() blocks until the dialog closes, so the
		// finished trace is written after the user completes or cancels.
		TPFCorePlugin.writeTrace(getClass().getName(), "New Filter Action Started.", 100); //$NON-NLS-1$
			
		// create the new filter wizard
		NewFilterWizard newFilterWiz = new NewFilterWizard(viewer);
		
		// create and open the wizard dialog
		WizardDialog wizDialog = new WizardDialog(getShell(), newFilterWiz);
		wizDialog.create();
		wizDialog.open();
		
		TPFCorePlugin.writeTrace(getClass().getName(), "New Filter Action Finished.", 100); //$NON-NLS-1$
	}

    /**
     * Get all TPF projects in the selection. This will detect that even
     *  a folder in a TPF project is selected.
     * @return Vector A Vector of TPFProject objects.
     */
    protected Vector getTPFProjectsInSelection()
    {
        // Each project is added once, in the order first met, and contains() relies on equals.
        // Every selected element must be an AbstractTPFResource or the cast fails.
        Vector tpfProjects = new Vector();
        IStructuredSelection selection = 
            (IStructuredSelection)getTPFProjectNavigatorViewer().getSelection();

        for(Iterator i = selection.iterator(); i.hasNext();)
        {
            Object o = i.next();
            TPFProject project = ((AbstractTPFResource)o).getParentTPFProject();
            if(!tpfProjects.contains(project))
            {
                tpfProjects.add(project);
            }
        }
        return tpfProjects;
    }

	/**
	 * Defines parameters for CmdLine cmd
	 */	    
    public CmdLineOptionBundle getCmdLineParams()
    {
        BrowseValidator tpfProjNameValidator = new BrowseValidator(6);
        // Project and filter name come first in the bundle, matching POSITION_PROJECT and
        // POSITION_FILTER.
        AbstractCmdLineOption[] params = {
                new StringOption(
                        ITPFtoolActionTagConstants.PROJECT_TAG_P, 
                        TPFtoolCmdResources.getString("project.name"), //$NON-NLS-1$
                        TPFtoolCmdResources.getString("createFilter.proj.des"), //$NON-NLS-1$
                        false, false, null, true),
                new StringOption(
                        ITPFtoolActionTagConstants.FILTER_TAG_F, 
                        TPFtoolCmdResources.getString("filter.name"), //$NON-NLS-1$
                        TPFtoolCmdResources.getString("createFilter.filter.des"), //$NON-NLS-1$
                        false, false, null, true) 
            };
        
        
       // Create an OR options set which allows user to specify either userID&Password or just filterString
       //  ie.   -u <userID>  -w <password> || -filterString <filterString>
       //  Neither or both of these sets of mandatory options may be used
        // Within the OR set, we create an AND set, which requires both mandatory options to be specified
        CmdLineOptionSet ID_PW_set = new CmdLineOptionSet( 
                new AbstractCmdLineOption[] {
                	new StringOption( 
                        ITPFtoolActionTagConstants.USERID_TAG_U, 
                        TPFtoolCmdResources.getString("userID.name"),    //$NON-NLS-1$
                        TPFtoolCmdResources.getString("createFilter.userID.des"),     //$NON-NLS-1$
                        false, false, null, false),
                    
            		new StringOption( 
            		        ITPFtoolActionTagConstants.PASSWORD_TAG_W, 
            		        TPFtoolCmdResources.getString("password.name"),   //$NON-NLS-1$
						    TPFtoolCmdResources.getString("createFilter.password.des"),   //$NON-NLS-1$
						    true, false, "",false)}, //$NON-NLS-1$
   				true);  // all or none
                
        
        // The order of adds to FS_set fixes the later positions: the user ID and password set,
        // then filter string, files only and skip validation.
        Vector FS_set = new Vector();
        FS_set.add(ID_PW_set);
        FS_set.add( new StringOption( 
        				ITPFtoolActionTagConstants.FILTERSTRING_TAG_G, 
        				TPFtoolCmdResources.getString("filterString.name"), //$NON-NLS-1$
        				TPFtoolCmdResources.getString("createFilter.filterString.des"), //$NON-NLS-1$
        				false, 
        				false, 
        				"",  //$NON-NLS-1$
        				true));
        
        // skipValidation applies to FilterString items since they are the only filter items that need to be validated
        FS_set.add( new BooleanOption( 
                TPFtoolCmdResources.getString("addFilterStringAction.filesOnly.tag"), //$NON-NLS-1$
                TPFtoolCmdResources.getString("addFilterStringAction.filesOnly.des"), //$NON-NLS-1$
                true, 
                false));
        
        FS_set.add( new BooleanOption( 
                TPFtoolCmdResources.getString("addFilterStringAction.skipValidation.tag"), //$NON-NLS-1$
                TPFtoolCmdResources.getString("addFilterStringAction.skipValidation.des"), //$NON-NLS-1$
                true, true));
        
        CmdLineOptionSet filterStringOption = new CmdLineOptionSet( FS_set, true, 2 );
        

        // assemble bundle to return
        CmdLineOptionBundle bundle = new CmdLineOptionBundle();
        // Reordering or inserting options in either set shifts the POSITION_ constants read in
        // runWithEvent.
        bundle.add(new CmdLineOptionSet(params, false, 2));
        bundle.add(filterStringOption);

        return bundle;
    }

	/**
	 * Run TPFToolAction via CmdLine API
	 * @param event The TPFToolCmd Event 
	 */
    public void runWithEvent(Event event)
    {
        // Only command-line events take this path. Any other event goes to the navigator action in
        // the superclass.
        if(event instanceof TPFtoolCmdEvent)
        {
            TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent)event;            
            AbstractCmdLineOption[] params = ((TPFtoolCmdEvent)event).params;

            // Examine given data
            TPFProject project = null;
            // Reply codes: -1 for a missing or blank name, -4 for an unknown project, -2 if the
            // filter exists, -3 if filter strings are rejected, -6 if creation fails, 0 for
            // success. Every failure before creation returns without changing the project.
            String filterName = ""; //$NON-NLS-1$
			Vector filterStringCandidates = null;
            boolean showFilesOnly = false;    // user chooses only to display files .. if user specified file syslib(abc) to display,
            									//  then we do not show directory syslib -- this field will not be used if user did not
            									//  specify a filterString
            boolean validate = true;   // only used when filterString is specified
                        
            // PROCESS PROJECT
            if(!params[POSITION_PROJECT].hasValue())
            {
                tpftoolevent.reply.customizeReply(-1, 
                        "createFilter.msg.missingParam",  //$NON-NLS-1$
                        new String[]{params[POSITION_PROJECT].getValueName()});
                TPFCorePlugin.writeTrace(this.getClass().getName(),"Parameter(project name)is not set - should be caught by parser.",20); //$NON-NLS-1$
                return;
            }
            String projName = (String)params[POSITION_PROJECT].getValue(); // Fetching project name from the given option set
            if(projName == null || projName.equals("")) //$NON-NLS-1$
            {
                tpftoolevent.reply.customizeReply(-1, "createFilter.msg.emptyProjName", new String[]{}); //$NON-NLS-1$
                TPFCorePlugin.writeTrace(this.getClass().getName(),"Cannot continue with createFilter process, because project name is null or blank.",20); //$NON-NLS-1$
                return;
            }
            // A null lookup result means no project by that name, reported as -4.
            if( (project = TPFProjectRoot.getInstance().getProject(projName)) == null)
            {
                tpftoolevent.reply.customizeReply(-4, "createFilter.msg.projNotExist", new String[]{projName}); //$NON-NLS-1$
                TPFCorePlugin.writeTrace(this.getClass().getName(),"Cannot continue with createFilter process, because project '' does not exists.",20); //$NON-NLS-1$
                return;
            }
            // End PROCESS PROJECT 

            // PROCESS FILTER
            if(!params[POSITION_FILTER].hasValue())
            {
                tpftoolevent.reply.customizeReply(-1, 
                        "createFilter.msg.missingParam",  //$NON-NLS-1$
                        new String[]{params[POSITION_FILTER].getValueName()});
                TPFCorePlugin.writeTrace(this.getClass().getName(),"Filter name is not set. Cannot continue with createFilter process.",20); //$NON-NLS-1$
                return;            	
            }

            // Fetching the given filter name from the given option set.
            filterName = (String) params[POSITION_FILTER].getValue();

            if(filterName == null || filterName.equals("")) //$NON-NLS-1$
            {
                tpftoolevent.reply.customizeReply(-1, "createFilter.msg.emptyFilterName", new String[]{}); //$NON-NLS-1$
                TPFCorePlugin.writeTrace(this.getClass().getName(),"Cannot continue with filter creation because filter name cannot be null or blank. ",20); //$NON-NLS-1$
                return;
            }
            // Filter names must be unique within the project. An existing filter gives -2 and
            // nothing is created.
            if(project.getFilterByName(filterName) != null)
            {            	
                tpftoolevent.reply.customizeReply(-2, 
                        "createFilter.msg.filterAlreadyExist", new String[] {project.getName(), filterName}); //$NON-NLS-1$
                TPFCorePlugin.writeTrace(this.getClass().getName(),"The filter '"+filterName+"' already exist under project '"+project.getName()+"'.",20); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                return;
            }
            // End PROCESS FILTER
            
			// PROCESS SHOWFILESONLY
            if(params[POSITION_INCLUDEFOLDERS].hasValue())
            {
            	// Absent options keep the defaults above (files only off, validate on). Both are
            	// read before the filter string because getFilterStringArgument takes them as
            	// arguments.
            	showFilesOnly = ((Boolean) params[POSITION_INCLUDEFOLDERS].getValue()).booleanValue();
            }
            // END PROCESS SHOWFILESONLY            
            
            // PROCESS SKIP VALIDATION
            if(params[POSITION_SKIPVALIDATION].hasValue())
            {
            	validate = ((Boolean) params[POSITION_SKIPVALIDATION].getValue()).booleanValue();
            }
            // END PROCESS SKIP VALIDATION   
            
            // PROCESS FILTERSTRING
            if(params[POSITION_FILTERSTRING].hasValue())
            {
	     		   
                filterStringCandidates = new Vector();
                   
                String rawFilterStrings = (String) params[POSITION_FILTERSTRING].getValue();
                ConnectionPath fs = 
                    AddFilterStringAction.getFilterStringArgument(rawFilterStrings, 
                    		                                      validate, 
                    		                                      showFilesOnly, 
                    		                                      tpftoolevent.reply, 
                    		                                      -5);
               
                if (fs == null)
                {
                    TPFCorePlugin.writeTrace(this.getClass().getName(), 
                       "Problem creating connection path for: "+rawFilterStrings, //$NON-NLS-1$
                       20, Thread.currentThread());
                    // Whatever getFilterStringArgument wrote into the reply, the return code is -1
                    // when no path comes back.
                    tpftoolevent.reply.setRC(-1);
                    return;
                }
                else
                {
                    filterStringCandidates.add(fs);
                    TPFCorePlugin.writeTrace(this.getClass().getName(), 
                        "New filterString canadidate = '"+fs.toString()+"'.", 150); //$NON-NLS-1$ //$NON-NLS-2$
                }
                
               if(filterStringCandidates.size() != 0)  // there are candidates for filterStrings
               {
                	AddFilterStringAction addFSAction = new AddFilterStringAction();
                   
                   // A non-null package means the candidates failed validation. Its error text
                   // with instructions is appended after the -3 reply.
                   SystemMessagePackage pac = addFSAction.validateFilterStrings(filterStringCandidates);
   			
                   if(pac != null)
                   {
                       tpftoolevent.reply.customizeReply(-3, 
                                   "createFilter.msg.failed", new String[] {}); //$NON-NLS-1$
    					
                       tpftoolevent.reply.appendErrorMsg(pac.getErrorWithInstructions());
                       
    					return;
                   }
			   }
            }
            // End PROCESS FILTERSTRING
            
            // Filter creation wizard is, in some sense, just like a dialog, which links the filter creation call with the UI components
            //  To get rid of all of the UI compponents, one can use prepareForFilterCreate method in the wizard.
            NewFilterWizard newFilterWiz = new NewFilterWizard();
            // prepareForFilterCreate takes a list of parent projects, and here it holds only the
            // named project.
            Vector parentProjects = new Vector();
            parentProjects.add(project);
            newFilterWiz.prepareForFilterCreate(parentProjects,filterName);

            try
            {
                 // Create the filter without the UI stuff attached
                newFilterWiz.doPerformWorkspaceModifyOperation(new NullProgressMonitor());
                // The project is synchronized and the viewers refreshed before the new filter is
                // looked up by name below.
                project.synchronize();
                TPFProjectRoot.getInstance().getTPFProjectViewerManager().asyncRefreshAllViewers();
                
                // now add the filter string onto the filter
                TPFProjectFilter filter = project.getFilterByName(filterName);
                // A filter that cannot be found after the operation counts as a failure, -6, the
                // same as an exception.
                if(filter != null)
                {
                	// Filter strings are attached only once the filter exists, and only when a
                	// filter string option was given.
                	if(filterStringCandidates != null && !filterStringCandidates.isEmpty())
                		filter.setFilterStrings(filterStringCandidates);
                	
                	// Select filter in the navigator if one exists, it also makes the navigator triggers a lazy function
                    // to display filter name in to view.
                    Vector newFilterList = new Vector();
                    newFilterList.add(filter);
                    final NewFilterWizard wizard = newFilterWiz;
                    // Selection is queued on the UI thread with asyncExec, so it may run after
                    // this method has already set the reply.
                    Display.getDefault().asyncExec(
                             new Runnable() 
                             {
                                 public void run() 
                                 {
                                     wizard.selectInNavigator(newFilterList);
                                 }
                             }
                         );
                    
                    // A nonzero RC here comes from earlier writes to the reply, which
                    // getFilterStringArgument received. The filter was still created, but the
                    // collected error text is wrapped in message TPFC6537 instead of the success
                    // reply.
                    if(tpftoolevent.reply.getRC()!=0) 
                    {                    
                        SystemMessage detailed_message = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6537"); //$NON-NLS-1$
    					detailed_message.makeSubstitution(tpftoolevent.reply.getErrorMsg());
    					tpftoolevent.reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(detailed_message));
                    }
                    else
                    {
    					// create reply by substituting values into well-formed reply
                        tpftoolevent.reply.customizeReply(0, "createFilter.msg.success", new String[]{filterName, project.getName()}); //$NON-NLS-1$
                    } 
                }
                else
                {
                    tpftoolevent.reply.customizeReply(-6, "createFilter.msg.failed", new String[]{filterName}); //$NON-NLS-1$
                }
            }
            catch(Exception e)
            {
                // Any exception from creation, synchronization or lookup is reported as -6, and
                // only its message goes to the trace.
                tpftoolevent.reply.customizeReply(-6, "createFilter.msg.failed", new String[]{filterName}); //$NON-NLS-1$
                TPFCorePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 20);
            }
        }
        else
        {
            super.runWithEvent(event);
        }
    }             

}
