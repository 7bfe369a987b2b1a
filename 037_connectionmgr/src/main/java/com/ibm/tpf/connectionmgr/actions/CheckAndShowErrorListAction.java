package com.ibm.tpf.connectionmgr.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.errorlist.EnableRemoteMarkerFilterAction;
import com.ibm.tpf.connectionmgr.errorlist.IErrorListView;
import com.ibm.tpf.connectionmgr.errorlist.actions.EnableSelectionMarkerFilterAction;
import com.ibm.tpf.connectionmgr.errorlist.filter.SelectionMarkerFilterManager;
import com.ibm.tpf.util.HostNameComparor;

import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.internal.subsystems.files.local.model.LocalFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

/**
 * <p>This is the action class which open the TPF Error List. Before open or activate any Error List,
 * it will check if the the selections have the error messages belong to them.  If no error message 
 * belongs to the selections, it will open the Common Console instead.
 * 
 */
public class CheckAndShowErrorListAction extends Action 
{
	/**
	 * The selection event is kept so run() can later read its source part, its selection and its
	 * selection provider. It is set only here.
	 */
	private SelectionChangedEvent event;
		
	/**
	 * Constructor
	 * @param e The selection changed event belong to the selection.
	 */
	public CheckAndShowErrorListAction( SelectionChangedEvent e)
	{
		event = e;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
		public void run()
		{
			
		/* show the error list */	
		IWorkspaceRoot root1=ResourcesPlugin.getWorkspace().getRoot();
		// This stays null if the marker search fails, which sends run() to the console branch
		// below.
		IMarker[] allRemoteMarkers= null;
       
        try
        {
			// The search covers the whole workspace from the root. The false argument leaves out
			// marker subtypes, so only markers of exactly this type count.
			allRemoteMarkers= root1.findMarkers("com.ibm.tpf.connectionmgr.zOSProblemMarker",false,IResource.DEPTH_INFINITE);
		}
        catch( CoreException e)
        {
        	ConnectionPlugin.writeTrace("The marker com.ibm.tpf.connectionmgr.zOSProblemMarkercan not be found.");
        	e.printStackTrace();
        }
        
		// Because of short-circuit order, the selection scan runs only when at least one marker
		// exists.
		if( allRemoteMarkers == null ||  allRemoteMarkers.length==0 || !foundErrorMessagesForSelections(allRemoteMarkers))
		{
		    /* If no error message, open Common Console view */ 	
			showView("com.ibm.tpf.util.ui.TPFCommonConsole");
		}
		else
		{
		    /* if there are error messages, open the TPF Error List if it does not open by default perspective or active it. 
               Set Error view's selection filter property for the selection.
             */
			ConnectionPlugin.writeTrace("Going to collect all the remote markers for the selections.");	
			// The event source must be an IWorkbenchPart or this cast throws. The source part is
			// shown before the error list, so the error list is handled last.
			showView((((IWorkbenchPart)event.getSource()).getSite().getId()));
			showView("com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView");
			
			/* set current selection event */
			SelectionMarkerFilterManager.getInstance().setCurrentSelectionEvent(event);
			
			/* switch the filter for the marker view by setting a provider */
			event.getSelectionProvider().setSelection(event.getSelection());
			
			// The two vectors are paired by index: visibility entry i belongs to view entry i.
			Vector<IErrorListView> errorLists = SelectionMarkerFilterManager.getInstance().getErrorLists();
			Vector<Boolean> isErrorListViewVisible = SelectionMarkerFilterManager.getInstance().getErrorListViewVisibleStatus();
			
			// If either vector is null or the sizes differ, the index pairing cannot be trusted,
			// so no view is refreshed.
			if( errorLists == null || isErrorListViewVisible == null || errorLists.size() !=  isErrorListViewVisible.size()){
				return;
			}
			
				
			/* refresh the error list */
		    for (int i = 0; i < errorLists.size(); i++)
			{
				IErrorListView curView = errorLists.elementAt(i);
				Boolean state = isErrorListViewVisible.elementAt(i);
				
				// only refresh the view when the view is visible.
				if(curView == null || state == null || !state.booleanValue())
					continue;
		        			        	
		      	EnableSelectionMarkerFilterAction selectionAction = curView.getEnableSelectionFilterAction();
		        if( selectionAction != null )
		        {
		          // Only an unchecked selection filter is run, which switches it on. Its
		          // error-list refresh is turned off first, leaving the refresh to the remote
		          // filter step below.
		          if( !selectionAction.isChecked() )
		          {
		        	  selectionAction.setEnableErrorListRefresh(false);
		        	  selectionAction.run();
		          }
		        }
		        
		        EnableRemoteMarkerFilterAction action = curView.getEnableFilterAction();
	            if( action !=null )
	            {
	            	// A remote filter that is already checked only needs a refresh. An unchecked
	            	// one is run instead of refreshing the view directly.
	            	if( action.isChecked() )
	            	{
	            		curView.refreshErrorList();
	            	}
	            	else
	            	{
	            		action.run();
	            	}
	            } 
			}
		}// end of show error list
		
	}
	
	/*
	 * To see if the error message belongs to the selection
	 */
	private boolean foundErrorMessagesForSelections( IMarker[] allRemoteMarkers)
	{
		/* to find out if there are error messages belong to the selections */
		Object[] selections = ((StructuredSelection)event.getSelection()).toArray();
		
	    /* to find out if there are error messages belonged to the selection.
         * if there are, go and get all the error messages
        */
       for (int i = 0; i < allRemoteMarkers.length; i++)
       {
           // Returns true at the first marker whose host matches a selected resource and whose
           // file names include that resource's path. The selection must be a StructuredSelection.
           Map attributes= null;
           
           try
           {
               attributes = allRemoteMarkers[i].getAttributes();
           }
           catch( CoreException e1)
           {
           	// A marker whose attributes cannot be read is skipped, and the scan continues.
           	e1.printStackTrace();
           	continue;               	
           }
           
           String errorFileName = (String) attributes.get( "sourceFileName");
       	   String sourceFileNameList = (String) attributes.get( "actionFileName");
           String hostName = (String) attributes.get( "hostName");
       	   
           // A marker missing any of these three attributes can never match, so it is skipped.
           if( hostName == null || sourceFileNameList == null ||  errorFileName == null)
           {
           	continue;
           }
       	   
           for( int j = 0; j < selections.length; j++)
           {
               IValidResource res = ConnectionManager.getIValidResource(selections[j]);
               // Host names are compared through HostNameComparor rather than with plain string
               // equality.
               if( res!=null && HostNameComparor.isSameHostName( hostName, res.getHostName()))
               {
           	    IRemoteFile remoteFile = res.getBaseIRemoteFile();
           	    if( remoteFile!=null )
           	    {
           		    // A LocalFile path is first turned into a ConnectionPath and compared by its
           		    // absolute name. Other remote files are compared by their path as it is.
           		    if( remoteFile instanceof LocalFile)
           		    {
           		        try
                       {
           		            
           		            ConnectionPath remoteFileName = ConnectionManager.createConnectionPath(remoteFile.getAbsolutePath(),
                								ConnectionPath.IS_NOT_DIRECTORY);
                         if( isFileNameIncluded( errorFileName, sourceFileNameList, remoteFileName.getAbsoluteName()))
                         {
                             return true;
                         }
                       }
                       catch( InvalidConnectionInformationException e)
                       {
                           // A path that cannot be converted only skips this selection, not the
                           // marker.
                           e.printStackTrace();
                           continue;
                       }      
           		    }
           		    else
           		    {
           		        if( isFileNameIncluded( errorFileName, sourceFileNameList, remoteFile.getAbsolutePath()))
           		        {
           		            return true;
           		        }
           		    }
           	    }
               }
           }
       }// end of for loop for all the error messages 
       
       return false;
	}
	
	/**
	 * The match is exact and case-sensitive, against either the marker's own file name or any
	 * trimmed entry of the delimited list. For example, an entry " b.c " matches "b.c".
	 */
	private boolean isFileNameIncluded( String errorFileName, String sourceFileNameList, String absoluteRemoteFileName)
	{
	    if( errorFileName.equals( absoluteRemoteFileName))
	    {
	        return true;
	    }
	    
	    /* check all the source file names */
	    String[] sourceFileNames = sourceFileNameList.split( RemoteActionHelper.FILE_NAME_DELIMITER);
	    for( int k = 0; k < sourceFileNames.length; k++)
	    {
	        if( sourceFileNames[k].trim().equals( absoluteRemoteFileName))
	        {
	            return true;
	        }
	    }
	    
	    return false;
	}
	/* show the view with the given ID.
	 * Open the view if it's not opened.
	 */
	private void showView( String viewID)
	{
	    // Nothing happens when there is no active workbench window or page.
	    IWorkbenchWindow window = SystemBasePlugin.getActiveWorkbenchWindow();
	    
	    if( window !=null)
	    {
	        IWorkbenchPage page = window.getActivePage();
	        if( page != null)
	        {
	            try
	            {
	            	IPerspectiveDescriptor desc = page.getPerspective();
	            	/* do not open the view on the Trace perspective */
	            	if( desc != null && desc.getId().equals("org.eclipse.hyades.trace.internal.ui.tracePerspective"))
	            		return;
	            	
	                // A view that is not open is opened, and then the part that was active before
	                // gets focus back. An open view is only brought to top. If opening fails, the
	                // PartInitException is dropped silently.
	                IViewPart view = page.findView(viewID );
	                if( view == null)
	                {
	                    /* find out the active part to make it be active again 
	                     * after opening the view 
	                     */
	                    IWorkbenchPart activePart = page.getActivePart();
	                    
	                    /* if the view does not opened by default, open the view */
	                	page.showView( viewID);
	                	
	                	/* activate it */
	                	page.activate(activePart);
	                }
	                else
	                {
	                	page.bringToTop( view);
	                }  
	            }
	            catch( PartInitException e){}
	        }
	    }
	}
	
}
