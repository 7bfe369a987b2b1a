package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.FileOrFolderNameValidator;
import com.ibm.tpf.connectionmgr.browse.IValidatingParentFolder;
import com.ibm.tpf.connectionmgr.core.ConnectionManagerHelper;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.QueryValidResourcerNameDialog;
import com.ibm.tpf.core.ExtensionPointManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.util.ITPFRenameListener;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.SystemRemoteChangeEvent;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.RenameResourceAction;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.jface.window.SameShellProvider;

/**
 * The Rename Action for TPF files, folders, projects, subprojects and filters of the explorer.
 * For files and folders the new name is queried with a QueryValidResourcerNameDialog and a
 * FileOrFolderNameValidator, so the user may not put in a bad name, and the rename is done in a job.
 */
public class TPFRenameAction extends TPFSelectionListenerAction
{
	private static final String action_name				  =  ActionsResources.getString("TPFRenameAction.name");
	private static final String s_update_prompt_folder    =  ActionsResources.getString("TPFRenameAction.update_filter_string.folder");
	private static final String s_update_prompt_file      =  ActionsResources.getString("TPFRenameAction.update_filter_string.file");
	
    private static final String	s_yes					  =  ActionsResources.getString("TPFAction.yes");
	private static final String	s_no	     			  =  ActionsResources.getString("TPFAction.no");

	/**
	 * Public constructor.  
	 */
	public TPFRenameAction() 
	{
		super(action_name, TPFSelectionAnalyzer.SELECTION_TYPE_ALL_TPF); 
		// Rename works on exactly one item of one kind, so getFirstSelectedTPFItem below is the
		// only selected item.
		setAllowOnMultipleSelection(false);
		setAllowOnNoSelection(false);
		setAllowOnMixedSelection(false);
	}
	
	/**
	 * Public Constructor with the viewer, and the site.
	 * 
	 * @param navigator_viewer  the viewer where we are pressing this
	 * @param navigator_site    the site where we live (the shell is where our parent lives)
	 */
	public TPFRenameAction(Viewer navigator_viewer, Shell navigator_site)
	{
		super(action_name, TPFSelectionAnalyzer.SELECTION_TYPE_ALL_TPF, navigator_viewer, navigator_site); 
		setAllowOnMultipleSelection(false);
		setAllowOnNoSelection(false);
		setAllowOnMixedSelection(false);
	}

	/**
	 * This is the rename button, we query the user for the new name and rename the
	 * selected item in a background job.
	 */
	public void run() 
	{
		TPFCorePlugin.writeTrace(this.getClass().getName(),"Rename Action Started.",100,Thread.currentThread());
		final AbstractTPFResource item = getFirstSelectedTPFItem();
		
		// handle rename of TPF file or folder
		if ((item != null) && ((item instanceof TPFFile) || (item instanceof TPFFolder)) && (getViewer() instanceof Viewer))
		{
			boolean is_folder = (item instanceof TPFFolder);
			if (item.getBaseRepresentation() != null)
			{
				ISupportedBaseItem parent_folder = item.getBaseRepresentation().getParent();
				if (parent_folder != null)
				{

					IValidatingParentFolder validating_parent = parent_folder.getValidationFolder();
					// The item being renamed is set as the child to skip, so the parent's check of
					// the new name does not count the item's own current name as a clash.
					validating_parent.setSkipChild(item.getBaseRepresentation().getActualItem());

					FileOrFolderNameValidator rename_validator = 
					        new FileOrFolderNameValidator(
					                validating_parent,
					                is_folder);
					
					QueryValidResourcerNameDialog dialog = 
					        new QueryValidResourcerNameDialog(
					                getShell(),
					                item.getName(),
					                rename_validator,
					                (is_folder ? 2 : 1));
					
					int rc = dialog.open();
					if (rc == Window.OK)
					{
					    // The name is read on the UI thread while the dialog result is still
					    // available. It is final so the job can capture it.
					    final String changed_name = dialog.getValidName();
					    
					    // The rename runs in a user-visible job, off the UI thread. The job
					    // reports OK even when doRename returns early or its notifications fail.
					    Job j = new Job(ActionsResources.getString("TPFRenameAction.name"))
					    {
					        protected IStatus run(IProgressMonitor mon) 
					        {
					            doRename(changed_name,item,mon);
					            return Status.OK_STATUS;
					        }
					    };
					    
					    j.setUser(true);
					    j.schedule();
					}
				}
				else
				{
					// Only a trace is written here; the user gets no message.
					String msg = NLS.bind("Can't rename with a null parent folder for item ''{0}''.",item.getBaseRepresentation());
					TPFCorePlugin.writeTrace(this.getClass().getName(),msg,20,Thread.currentThread());					
				}
			}
			else
			{
				String msg = NLS.bind("Can't rename with a null base item ''{0}''",item);
				TPFCorePlugin.writeTrace(this.getClass().getName(),msg,20,Thread.currentThread());
			}
		}
		
		
		/**
		 * handle rename of a project, subproject or logical container
		 */
		if ((item != null) && ((item instanceof TPFProjectFilter) || (item instanceof TPFContainer)) ) 
		{	
			// if it is a project or filter, we will call the RENAME action from the appropriate Eclipse processing that is generated with an IResource
			Object o = null;
			// Containers are checked first, so they always use TPFRenameResourceAction whatever
			// the viewer kind.
			if (item instanceof TPFContainer){
				o = new TPFRenameResourceAction(getShell(), (TPFContainer) item);
			} else if (getViewer() instanceof TableViewer){
				o = new org.eclipse.ui.actions.RenameResourceAction(getShell());
			} else if (getViewer() instanceof TreeViewer){
				o = new org.eclipse.ui.actions.RenameResourceAction(
						new SameShellProvider(getShell()), ((TreeViewer)getViewer()).getTree());
				// This runs only in debug mode. It traces the first depth, checked from zero to
				// infinite, at which the resource is not local.
				if (TPFCorePlugin.DEBUG){
					if (!item.getBaseIResource().isLocal(IResource.DEPTH_ZERO)){
						String msg = NLS.bind("Resource ''{0}'' is not local at depth 0", 
								item.getName());
						TPFCorePlugin.writeTrace(this.getClass().getName(), msg, 
								20, Thread.currentThread());
					} else 	if (!item.getBaseIResource().isLocal(IResource.DEPTH_ONE)){
						String msg = NLS.bind("Resource ''{0}'' is not local at depth 1", 
								item.getName());
						TPFCorePlugin.writeTrace(this.getClass().getName(), msg, 
								20, Thread.currentThread());
					}	else 	if (!item.getBaseIResource().isLocal(IResource.DEPTH_INFINITE)){
						String msg = NLS.bind("Resource ''{0}'' is not local at infinite depth", 
								item.getName());
						TPFCorePlugin.writeTrace(this.getClass().getName(), msg, 
								20, Thread.currentThread());
					}
				}
			}
			
			// The Eclipse actions take their target from the selection. TPFRenameResourceAction is
			// a plain Action that already holds its container.
			if (o instanceof SelectionListenerAction){				
				((SelectionListenerAction)o).selectionChanged(
						new StructuredSelection(item.getBaseIResource()));
			}
					
			// TPFRenameResourceAction.run is called from inside a job here, which is why it opens
			// its dialog through Display.syncExec.
			final Object finalRenameAction = o;
			
			// the Eclipse rename actions run directly, any other rename action runs in a background job
			if (finalRenameAction instanceof RenameResourceAction)
			{
				((Action)finalRenameAction).run();	
			}
			else 
			{
				Job j = new Job(ActionsResources.getString("TPFRenameAction.name"))
		          {
		              protected IStatus run(IProgressMonitor arg0) 
		              {
		            	  ((Action)finalRenameAction).run();
		            	  return Status.OK_STATUS;
		              }
		          };
		          
		          j.setUser(true);
		          j.schedule();
			}			
		}
		
		TPFCorePlugin.writeTrace(this.getClass().getName(),"Rename Action Started.",100,Thread.currentThread());
	}
	
	/**
	 * Renames the resource to the name the user entered.  
	 * 
	 * @param new_name   new name for this resource
	 * @param resource   the resource we are renaming
	 * @param mon        the progress monitor used to determine if we are cancelled
	 */
	public void doRename(String new_name, AbstractTPFResource resource, IProgressMonitor mon)
	{
	    // A null or empty name is a no-op.
	    if ((new_name == null) || new_name.isEmpty())
	    {
	        return;
	    }
		// Cancellation is checked before anything is changed.
		if (mon.isCanceled())
		{
		    return;
		}
	
		// String.equals is case-sensitive, so a change only in case still goes ahead.
		if (new_name.equals(resource.getName()))
		{
			return;
		}

		if (resource instanceof TPFFile)
		{
			TPFFile tpf_file = (TPFFile) resource;
			if (mon.isCanceled())
			{
			    return;
			}
			
			// The project association is moved before the file itself is renamed.
			FileProjectAssicationManager.renameFile(tpf_file,new_name);	
			
			// The old absolute path is captured before tpf_file.rename, so listeners receive the
			// path from before the rename.
			String oldName = ((TPFFile) resource).getBaseIRemoteFile().getAbsolutePath();
			
			tpf_file.rename(new_name);
			
			try {
					
				FileServiceSubSystem fsss = null;
		        // The first FileServiceSubSystem on the host is used. If there is no host or no
		        // such subsystem, no listener is notified, but the rename has already been done.
		        IHost        host = ConnectionManagerHelper.findRSESystem(tpf_file.getHostName());
				
		        if (host != null)
		        {
		        	ISubSystem[] allSS = host.getSubSystems();
		        	if (allSS != null){
		        		for (int j = 0; j < allSS.length; j++){
		        			if (allSS[j] != null){
		        				if (allSS[j] instanceof FileServiceSubSystem){
		        					fsss = (FileServiceSubSystem)allSS[j];
									break;
		        				}
		        			}
		        		}
		        	}
		        }
				if (fsss != null){
					IRemoteFile baseFile = ((TPFFile)resource).getBaseIRemoteFile();
					IRemoteFile parentFile = null;
					if (baseFile != null){
						parentFile = baseFile.getParentRemoteFile();
						// Listeners are notified only when both the base file and its parent
						// resolve.
						if (parentFile != null){
							
							// notify the TPF rename listeners
							Vector<ITPFRenameListener> tpfRenameListeners = 
								ExtensionPointManager.getInstance().getTPFRenameListeners();
							if ((tpfRenameListeners != null) && (tpfRenameListeners.size() > 0)){
								for (int i = 0; i < tpfRenameListeners.size(); i++){
									ITPFRenameListener curListener = tpfRenameListeners.elementAt(i);
									if (curListener != null){
										curListener.resourceRenamed(oldName, baseFile, parentFile, fsss);
									}
								}
							}
							
							// notify remote change listeners that resource changed
							Vector<ISystemRemoteChangeListener> rtcListeners = ExtensionPointManager.
							getInstance().getRTCListeners();
							if ((rtcListeners != null) && (!rtcListeners.isEmpty())){
								Iterator<ISystemRemoteChangeListener> iter = rtcListeners.iterator();
								while (iter.hasNext()){
									ISystemRemoteChangeListener curListener = iter.next();
									if (curListener != null){  
										SystemRemoteChangeEvent event = new SystemRemoteChangeEvent(
												8, baseFile, parentFile,
												fsss, new String[]{oldName});
										curListener.systemRemoteResourceChanged(event);
									}
								}
								
							}
						}
					}					
				}
			}
			catch (Exception e){
				// Any failure while notifying is printed and swallowed. The rename already made is
				// kept.
				e.printStackTrace();
			}
		}
		else if (resource instanceof TPFFolder)
		{
			TPFFolder tpf_folder = (TPFFolder) resource;
			if (mon.isCanceled())
			{
			    return;
			}
			// Folders update the association and rename, and send no listener notification.
			FileProjectAssicationManager.renameFolder(tpf_folder,new_name);
			tpf_folder.rename(new_name);		
		}
	}


	/**
	 * Query if we are including this object by the filter string...
	 * 
	 * @param is_folder   true if we are adding a folder, false if we are adding a file
	 * @return            whether we are to update the filter with the file spec
	 */
	private boolean queryForFilterAddition(boolean is_folder)
	{
		// The button order is {no, yes}. Index 1 is yes and is also the default button. Any other
		// answer gives false.
		String[] button_names = {s_no, s_yes};
		boolean add_filter_string = false;
		String question = is_folder ? s_update_prompt_folder : s_update_prompt_file;

		MessageDialog question_dialog = new MessageDialog(getShell(),"",null,question,MessageDialog.QUESTION,button_names,1); //$NON-NLS-1$

		int answer = question_dialog.open();
		if (answer == 1) // index of the yes button
		{
			add_filter_string = true;
		}
		
		return add_filter_string;
	}

   /**
    * Make sure we return a rename icon
    * 
    * @return a rename icon...
    */
   public ImageDescriptor getEnabledImage()
   {
   	// The shared RSE rename icon is used.
   	return (RSEUIPlugin.getDefault()).getImageDescriptor("org.eclipse.rse.ui.renameIcon");	
   }
}
