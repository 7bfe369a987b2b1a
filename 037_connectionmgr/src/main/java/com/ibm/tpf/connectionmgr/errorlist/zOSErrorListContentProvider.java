package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.errorlist.filter.IRemoteMarkerFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Provides the markers shown in the error list.
 */
public class zOSErrorListContentProvider implements IStructuredContentProvider, IResourceChangeListener, IRemoteMarkerViewer
{
    /**
     * Delay between refreshes, in milliseconds.
     */
    private static final int I_ERROR_LIST_REFRESH_RATE_MS = 234;
    /**
     * Written only on the display thread inside the refresh runnable and read by the refresh
     * thread, so the loop does not queue another table update while one is being applied.
     */
    private boolean refreshJobRunning;
    /**
     * Set when the provider is disposed so the refresh thread ends.
     */
    private volatile boolean disposed;
	
    private zOSErrorListView      errorList;
    private TableViewer           tableViewer;
	private IResource input;
	private int messageTotal=0;//the total messages 
	private Vector messageVisible=new Vector();//messages that be displayed
	/** A Vector containing the attributes for the selected markers.  These are
	 *  saved when the user is about to move a file.  This allows
	 *  the error list selection to be set.
	 */
	private Vector selectedMarkerAttributes = new Vector();
	/** The marker type shown by this provider.
	 */
	protected String markerName = "";

	/**
	 * Create a Refresh thread that "mediates" the refreshing of the marker view.
	 */
	class RefreshThread extends Thread
	{
		public RefreshThread()
		{
		}
		
		/**
		 * Run the thread that refreshes the error list.  When a marker is added, deleted or modified
		 *  schedule an "asyncExec" to refresh the table.  The refreshJobRunning flag is set when
		 *  a refresh is in progress.
		 */	
		public void run()
		{
		    refreshJobRunning = false;
		    while (!disposed)
		    {
		        try
		        {   
		            // The sleep batches changes: everything queued during one 234 ms interval is
		            // applied to the table in a single display-thread pass.
		            Thread.sleep(I_ERROR_LIST_REFRESH_RATE_MS);
		            if (refreshJobRunning == false)
		            {
                	    // These sizes are read without locks and only decide whether to schedule a
                	    // pass; the runnable checks each list again under its own lock.
                	    final boolean anyDels = deletions.size() > 0;
                	    final boolean anyAdds = additions.size() > 0;
                    	final boolean anyMods = modifications.size() > 0; 
                	    if (anyDels || anyAdds || anyMods)
                	    {
                	        // The table may only be changed on the display thread, so the work is
                	        // posted there and runs later.
                	        tableViewer.getControl().getDisplay().asyncExec(new Runnable()
                	        {
                	           public void run()
                	           {
                	               refreshJobRunning = true;                                               
                                   // Redraw is turned off so the remove, add, update and select
                                   // steps below show as one repaint.
                                   tableViewer.getTable().setRedraw(false);
                                   
             	                   // Deletions must be applied before additions. A changed marker
             	                   // is queued in both lists, so removing and then adding leaves
             	                   // it in the table once; the reverse order would drop it.
             	                   synchronized(deletions)
             	                   {
             	                       if (deletions.size() > 0)
             	                       {
                                           tableViewer.remove(deletions.toArray());
                                           deletions.clear();
             	                       }
             	                   }      
             	                                               	                           
             	                   synchronized(additions)
             	                   {
             	                       if (additions.size() > 0)
             	                       {
                                           tableViewer.add(additions.toArray());
                                           additions.clear();
             	                       }                                	                                                   	                       
             	                   }
             	                   
             	                   synchronized(modifications)
             	                   {
             	                       if (modifications.size() > 0)
             	                       {
                                           tableViewer.update(modifications.toArray(),null);
                                           modifications.clear();
             	                       }
             	                   }
             	                   
             	                   // Selections are applied after the additions so that the
             	                   // markers being selected are already rows in the table; the
             	                   // true argument also scrolls to them.
             	                   synchronized(selections)
             	                   {
             	                       if (!selections.isEmpty())
             	                       {                                	   
                                           tableViewer.setSelection(new StructuredSelection(selections), true);
                                           selections.clear();
             	                       }                                	                                                   	                       
             	                   }             	                   
             	                   tableViewer.getTable().setRedraw(true);                                                                                                      
                                                                             	                                                       
                            	   // The flags were captured when the pass was scheduled. A mix of
                            	   // change kinds, for example one changed marker giving both a
                            	   // deletion and an addition, also triggers a full refresh.
                            	   if (    ( (anyAdds && anyDels) ||
                            	             (anyAdds && anyMods) ||
                            	             (anyMods && anyDels) ))
             	               {
                                   tableViewer.refresh();
             	               }                                                        
             	               refreshJobRunning = false;                                               
             	           }
             	        });
                	    }
                    }
		        }
		        catch (Exception e)
		        {
		            // The exception is only printed and the loop keeps running, so one failed pass
		            // does not stop later refreshes.
		            e.printStackTrace();
		        }
		    }
		}
	}
 
	/**
	 * Shared queues filled on the resource-change thread and emptied on the display thread. Each
	 * list is guarded by synchronizing on the list itself.
	 */
	private ArrayList<IMarker> additions = new ArrayList<IMarker>();
	private ArrayList<IMarker> deletions = new ArrayList<IMarker>();
	private ArrayList<IMarker> modifications = new ArrayList<IMarker>();
	private ArrayList<IMarker> selections = new ArrayList<IMarker>();
	private RefreshThread refreshThread;
	private TPFRemoteMarkerViewTabComposite composite;
	
  	/**
  	 * tableViewer stays null here until inputChanged sets it; the refresh thread only uses it once
  	 * a queue is non-empty.
  	 */
  	public zOSErrorListContentProvider() 
	{
	    refreshThread = new RefreshThread();
	    refreshThread.start();
  	}
  	
	/**
	 * Registering with the updater is what makes preMarkerMove run before a remote file move.
	 */
	public zOSErrorListContentProvider (zOSErrorListView errorList,	TPFRemoteMarkerViewTabComposite composite,
										String markerName) 
	{
		this.errorList = errorList;
		this.tableViewer = composite.getCurrentTableViewer();
		this.composite = composite;
		this.markerName = markerName;
		
		/** Add this content provider as a viewer to ensure the navigation to the
		 *   error when a remote resource is moved.
		 */
		ConnectionPlugin.getDefault().getRemoteMarkerViewUpdater().
										addRemoteMarkerViewer(this);
		
		// Each provider starts its own refresh thread.
		refreshThread = new RefreshThread();
		refreshThread.start();
	}
  	
	/**
	 * Get the markers of the given type that pass the marker filter.
	 * 
	 */
	public Object[] getElements(Object inputElement)
	{
		IMarker markers[] = null;
		try	
		{
			// true includes subtypes of markerName, and depth 2 is IResource.DEPTH_INFINITE, so
			// markers on every descendant resource are found.
			markers = ((IResource) inputElement).findMarkers(markerName, true, 2);
		} 
		catch (CoreException e)
		{
			// markers stays null on failure, and an empty array is returned below.
			ConnectionPlugin.writeTrace("The marker " + markerName + "can not be found.");
			e.printStackTrace();
		}	
		Vector markersV = new Vector();
		if (markers != null && markers.length != 0)
		{
		    IRemoteMarkerFilter markerFilter = errorList.getMarkerFilter();
		    // messageTotal counts every marker of the type, while messageVisible holds only those
		    // passing the filter. With 10 markers of which 4 pass, the summary gets 4 and 10.
		    synchronized(selections)
		    {
		    messageTotal=markers.length;
			for (int i = 0; i < markers.length; i++) 
			{
			    if (markerFilter.select(tableViewer, markers[i]))
			    				markersV.add(markers[i]);
			}
			// Later resource changes adjust this set incrementally, starting from the markers
			// shown here.
			messageVisible=markersV;
		    }
			return markersV.toArray();
		} 
		else 
		{			
			return new Object[0];
		}
	}
	
	public void dispose() 
	{		
		disposed = true;
		if (errorList != null)
			ConnectionPlugin.getDefault().getRemoteMarkerViewUpdater().removeRemoteMarkerViewer(this);
		if (input != null) 
			input.getWorkspace().removeResourceChangeListener(this);	
		input = null;
	}
	
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
	{
		// The listener is removed from the old input's workspace first, so it is never registered
		// twice.
		if (input != null) 
		{
			input.getWorkspace().removeResourceChangeListener(this);
		}		
		input = (IResource) newInput;		
		if (input != null) 
		{
			input.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
		}		
		tableViewer = (TableViewer) viewer;
		
	}
	

	/**
	 * Capture Remote markers that have changed and report back to the errorList view.
	 * 
	 */
	public void resourceChanged(IResourceChangeEvent event)
	{				
        // These locals shadow the queue fields. One event is collected into them first, then
        // merged into the shared queues by updateViewer.
        final ArrayList<IMarker> additions = new ArrayList<IMarker>();
        final ArrayList<IMarker> modifications = new ArrayList<IMarker>();
        final ArrayList<IMarker> deletions = new ArrayList<IMarker>();
		IResourceDelta resourceDelta = event.getDelta();
		try 
		{
		    // processMarkers adds to the shared selections list, which the display-thread runnable
		    // reads and clears under the same lock.
		    synchronized(selections)
		    {
		        processMarkers(resourceDelta, additions, modifications, deletions, selections);
		    }			
		}
		catch (CoreException e1) 
		{
			System.out.println("Failed updating the markers.");			
			return;
		}
		updateViewer(additions, modifications, deletions);
        /*
         * After performing the update, update the error list status
         *  and title.
         */
		if (deletions.isEmpty() && additions.isEmpty() && modifications.isEmpty())
		    return;
		tableViewer.getControl().getDisplay().asyncExec(new Runnable() 
		{							
			public void run() 
			{					
			    errorList.tabIsChanged(composite);
				errorList.updateStatusAndTitle();										
			}
		});		
	}
	
	/**
	 * Sort the marker deltas of the given resource tree into additions and deletions.
	 * @param resourceDelta
	 * @param additions
	 * @param modifications
	 * @param deletions
	 * @param selections 
	 * @throws CoreException
	 */
	protected void processMarkers
								(IResourceDelta resourceDelta, ArrayList<IMarker> additions, 
								ArrayList<IMarker> modifications, ArrayList<IMarker> deletions, ArrayList selections) 
								throws CoreException 
	{				
		IMarkerDelta markerDeltas[];
		
		// Only file resources have their marker deltas examined; other resources are only walked
		// through to reach their children.
		int type = resourceDelta.getResource().getType();
		markerDeltas = null;
		if (type == IResource.FILE) 
		{
		    /*
		     * Get the marker deltas, and detect the following:
		     *  result  action             types
		     *   +     IResourceDelta.ADDED   IMarker
		     *   -     IResourceDelta.REMOVED IMarker
		     *   o     IResourceDelta.CHANGED IMarker
		     */
			markerDeltas = resourceDelta.getMarkerDeltas();
			for (int i = 0 ; i < markerDeltas.length; i++) 
			{
				IMarkerDelta markerDelta = markerDeltas[i];
				IMarker marker = markerDelta.getMarker();
				
				switch (markerDelta.getKind()) 
				{
				    /**
				     *  When a marker is added, check if it is in the visible list and
				     *  if it matches the current selection and update the appropriate list.
				     */
					case IResourceDelta.ADDED: 
						if (checkType(marker))
						{
						    messageTotal++;	 //get total messages
						    // A marker already shown is not queued again; it is still counted in
						    // messageTotal above.
						    if(messageVisible.contains(marker)) 
						           break; //in case one marker is added twice.
						    if(errorList.getMarkerFilter().select(tableViewer, marker)) //get visible messages
						    {
						        additions.add(marker);
						        messageVisible.add(marker);
						        checkSelection(marker, selections);					        
						    }
						}
						break;
						/**
						 * when a marker is removed, check if it is in the visible list
						 * and if so add it to the deletion processed list
						 */
					case IResourceDelta.REMOVED: 
						// The type is taken from the delta rather than through checkType, because
						// a removed marker no longer exists and IMarker.getType would throw.
						if (markerDelta.getType().equals(markerName) ||
							markerDelta.isSubtypeOf(markerName))
							{
							messageTotal--;
							if(messageVisible.contains(marker))
							{
								deletions.add(marker);
								messageVisible.remove(marker);
							}
						}
						break;
						/**
						 * The marker has been changed, remove it and add it again
						 * if it still passes the filter.
						 */
					case IResourceDelta.CHANGED:  
						// A changed marker is always queued for removal and is queued for
						// re-adding only if it still passes the filter; the modifications list is
						// never filled here.
						if (checkType(marker))
						{
							deletions.add(marker);
							messageVisible.remove(marker);
							if(errorList.getMarkerFilter().select(tableViewer, marker))
							{
								additions.add(marker);
								messageVisible.add(marker);
							}

						}
						break;
				}
			}
		}
		// The method recurses through every affected child, so the whole delta tree is visited.
		IResourceDelta rds[] = resourceDelta.getAffectedChildren();
		for (int i = 0; i < rds.length; i++) 
		{
			processMarkers(rds[i], additions, modifications, deletions, selections);
		}
		
	}

	
	/**
	 * Check if this marker corresponds to the marker type specified by the user
	 * @param marker
	 * @return
	 * @throws CoreException
	 */
	private boolean checkType(IMarker marker) throws CoreException
	{
		if (marker.getType().equals(markerName) || marker.isSubtypeOf(markerName))
				return true;
		return false;
	}

	/*
	 * Queue the changes for the refresh thread.
	 */
	private void updateViewer( final ArrayList<IMarker> additionsL, final ArrayList<IMarker> modificationsL, 
								final ArrayList<IMarker> deletionsL) 
	{
        // If the table has been disposed, the changes are dropped and nothing is queued.
        final Control ctrl = tableViewer.getControl();
        if (ctrl == null || ctrl.isDisposed())
        	return;
        
        if (deletionsL.size() > 0 || additionsL.size() > 0 || modificationsL.size() > 0)
        {            
	        // Each queue is locked separately, in the same order the display-thread runnable uses.
	        synchronized(deletions)
	        {
	            if (deletionsL.size() > 0)
	            {
	                deletions.addAll(deletionsL);
	            }
	        }               
	        synchronized(additions)
	        {
	            if (additionsL.size() > 0)
	            {
	                additions.addAll(additionsL);
	            }
	            
	        }
	        synchronized(modifications)
	        {
	            if (modificationsL.size() > 0)
	            {
	                modifications.addAll(modificationsL);
	            }
	        }
        }
	}
	
	/**
	 * Gets a summary that will be displayed in the Error List's first row.
	 * 
	 */
	public String getSummaryMessage()
	{
	    SystemMessage msg = ConnectionPlugin.getDefault().getPluginMessage("TPFR6159");
	    if (msg == null)
	        return ""; 	        
		// The first substitution is the visible count and the second is the total.
		msg.makeSubstitution(Integer.toString(messageVisible.size()), Integer.toString(messageTotal));
		return msg.getLevelOneText();
	}
		
    /**
     * If this marker had been selected, save it so the selection can be invoked after the
     *  marker move.
     * @param marker The marker that's been added.
     * @param selections The array to add the marker to if selected.
     */
    private void checkSelection(IMarker marker, ArrayList<IMarker> selections)
    {
        // With no saved selection, no marker can be restored as selected.
        if (selectedMarkerAttributes.isEmpty())
            return;
        boolean isSelected = false;
        // loop through all selected markers to find a match
        for (int j=0; j< selectedMarkerAttributes.size(); j++)
        {
            if (selectedMarkerAttributes.get(j) instanceof Map)
            {
                Map attributes = (Map) selectedMarkerAttributes.get(j);
                try
                {
                    if (marker.getAttributes().equals(attributes))
                    {
                        // Removing at j is followed immediately by break, so the index is not
                        // reused; each saved selection matches at most one added marker.
                        selectedMarkerAttributes.remove(j);
                        isSelected = true;
                        break;
                    }
                    /** If charEnd is missing, try removing charStart and charEnd
                     *   from comparison.
                     */
                    if (((Integer) attributes.get(IMarker.CHAR_END)).intValue() ==
                                            RemoteActionHelper.NO_CHAR_INFO )
                    {
                       // Copies are made so that removing keys changes neither the saved map nor
                       // the marker's own attribute map.
                       Map attributes1 = new HashMap(attributes),
                       attributes2 = new HashMap(marker.getAttributes());
                       attributes1.remove(IMarker.CHAR_END);
                       attributes1.remove(IMarker.CHAR_START);
                       attributes2.remove(IMarker.CHAR_END);
                       attributes2.remove(IMarker.CHAR_START);
                       if(attributes1.equals(attributes2))
                       {
                           selectedMarkerAttributes.remove(j);
                           isSelected = true;
                           break;
                       }
                    }
                }
                catch (CoreException e)
                {
                    // A marker whose attributes cannot be read is treated as not matching.
                    e.printStackTrace();
                }
            }
        }
        if (isSelected)
        {
            selections.add(marker);
        }
    }
	
	/*
	 *  IRemoteMarkerViewer methods used for maintaining marker selection
	 *  during remote file move.
	 */
	/** Save the attributes of the markers selected in the table
	 *   before the remote file is moved.
	 * @see com.ibm.tpf.connectionmgr.errorlist.IRemoteMarkerViewer#preMarkerMove()
	 */
	public void preMarkerMove()
	{
	    // Attributes from an earlier move are discarded so that only the current selection is
	    // restored.
	    selectedMarkerAttributes.clear();
		final ISelection[] selection = new ISelection[1];
	    // syncExec makes the caller wait until the display thread has read the selection; the
	    // one-element array carries the result out of the runnable.
	    Display.getDefault().syncExec(new Runnable()
        {
           public void run()
           {
           		selection[0] = tableViewer.getSelection();
           }
        });
        if (selection[0] == null || ! (selection[0] instanceof StructuredSelection))
            return;
        Object[] sel = ((StructuredSelection)selection[0]).toArray();
        for (int i=0; i<sel.length; i++)
        {
        	// Only marker rows are saved. They are later matched by attributes in checkSelection
        	// when the moved markers come back as additions.
        	if (sel[i] instanceof IMarker)
        	{ 
	            try 
	            {
				  selectedMarkerAttributes.add(((IMarker) sel[i]).getAttributes());
	            }
	            catch (CoreException e)
	            {
	            	e.printStackTrace();
	            }
        	}
        }
   }

	/** Nothing to do after the marker move.
	 * @see com.ibm.tpf.connectionmgr.errorlist.IRemoteMarkerViewer#postMarkerMove()
	 */
	public void postMarkerMove()
	{
	}
}
