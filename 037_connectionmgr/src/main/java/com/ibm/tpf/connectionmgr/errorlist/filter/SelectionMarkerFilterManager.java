package com.ibm.tpf.connectionmgr.errorlist.filter;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.errorlist.IErrorListView;

import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;

/**
 * This class is used to manage the ISelectionMarkerFilters. It reads the 
 * extension information for the extension points and creates the ISelectionMarkerFilter 
 * class instances. It then places them in a Properties table. When requested, it returns 
 * the approriate filters. It also has the logic of attaching the selection filter 
 * classes to the appropriate views. This happens when a view is created or activated.  
 */
public class SelectionMarkerFilterManager
{
	/**
	 * The shared instance is assigned by the constructor itself, not by getInstance.
	 */
	static private SelectionMarkerFilterManager centerInstance = null ;

    /**
     * Maps each view_id to the object created from its extension. It is filled once, in the
     * constructor.
     */
    private Properties selectionMarkerFilters = new Properties();
    /**
     * View ids whose filter has been added as a listener to the view's selection provider.
     */
    private Properties activeSelectionFilters = new Properties();
    
    /**
     * Stack of filters with the most recently activated view at index 0.
     * getCurrentSelectionMarkerFilter reads from the top.
     */
    private Vector currentSelectionFilters = new Vector();
    
    // keep a list of all error list views which are currently 
    // in the workbench. 
    private Vector<IErrorListView> errorLists = new Vector<IErrorListView>();
    
     // maintains the visibility state of each error list view. 
    private Vector<Boolean> isErrorListViewVisible = new Vector<Boolean>();
   
    
    // keep track of the last known selection change event
    // - is used only when the error list view is not visible
    private SelectionChangedEvent currentSelectionEvent			= null; 
    /**
     * The event that was current when an error list view was last hidden. When the view is shown
     * again, it is compared with currentSelectionEvent to decide whether to refresh.
     */
    private SelectionChangedEvent lastProcessedSelectionEvent = null;
    /**
     * Returned by getCurrentSelectionMarkerFilter once the stack is empty.
     */
    ISelectionMarkerFilter lastRemovedSelectionFilter = null;

    private SelectionMarkerFilterManager()
    {        
        getSelectionMarkerFilterExtensions();
        // From here on, getInstance returns this object.
        centerInstance = this ;
    }
    
    /**
     * Returns the shared SelectionMarkerFilterManager instance.  
     */ 
    static public SelectionMarkerFilterManager getInstance() {
    	
    	if (centerInstance != null) {
            return centerInstance;        		
    	}

    	// The constructor stores itself in centerInstance, so later calls take the branch above.
    	return new SelectionMarkerFilterManager();        	
    }

    
    /**
     * Reads the extension for points that have the view id and the ISelectionMarkerFilters.
     * it then maintains the information in Properties 
     */
    private void getSelectionMarkerFilterExtensions()
    {
        IExtensionRegistry	registry = Platform.getExtensionRegistry();
        // Each element supplies a view_id and a class. The class is instantiated right away.
        IConfigurationElement[]	tpfMarkerExtensions = registry.getConfigurationElementsFor("com.ibm.tpf.connectionmgr.remoteMarkerSelectionFilter");

        for (int i = 0; i < tpfMarkerExtensions.length; i++)
        {
            String view_id = tpfMarkerExtensions[i].getAttribute("view_id"); 
            com.ibm.tpf.connectionmgr.core.ConnectionPlugin.writeTrace(
                    this.getClass().getName(), "view_ID is " + view_id, 200);
            
            try
            {           	
            	
                Object	obj = tpfMarkerExtensions[i].createExecutableExtension("class");
                // A class that fails this check is only traced. It is still stored below.
                if (!(obj instanceof ISelectionChangedListener && obj instanceof ISelectionMarkerFilter ))
                {
                    com.ibm.tpf.connectionmgr.core.ConnectionPlugin.writeTrace(
                            this.getClass().getName(),
                            "The class has to implement both ISelectionMarkerFilter and ISelectionChangedListener", 200);
                }
                // Properties rejects null keys and values, so every extension needs a view_id. A
                // later extension with the same view_id replaces an earlier one.
                selectionMarkerFilters.put(view_id, obj);
            }
            catch (CoreException e)
            {
                // A failed extension is printed and skipped, and the remaining ones still load.
                e.printStackTrace();
            }
        }
        return;

    }

    /**
     * Returns the ISelectionMarkerFilter corresponding to the view id.  
     */
    public ISelectionMarkerFilter getSelectionChangeListener(String viewID) {    	
    	// A null or blank id returns null without a lookup.
    	if ((viewID == null)||( viewID.trim().length() == 0))
    	{
            return null;    	    		
    	}
    	// Null when no extension registered this id.
    	return (ISelectionMarkerFilter) selectionMarkerFilters.get(viewID);
    }
    
     /**
     * Attaches the filters to the error list views on activation.
     * It also manages the current known views
     */    
    public void attachFiltersforErrorList(IWorkbenchPart part, 
    		boolean refreshRequested) {

        // Parts that are not error list views are ignored.
        if ( part instanceof IErrorListView) {
       
            IErrorListView partView = (IErrorListView)part;
        	int i = 0; 
   			boolean alreadyThere = false;        			
    		
    		if ((errorLists != null)&&(isErrorListViewVisible != null))
    		{
    			// The two vectors are parallel: index i in one describes index i in the other.
    			// They are only scanned while their sizes match.
    			if (errorLists.size() == isErrorListViewVisible.size())
    			{
    				IErrorListView curView = null;
    				for (i = 0; i < errorLists.size(); i++)
    				{
    					curView = errorLists.elementAt(i);
    					
    					// This is an identity comparison, so only the same view instance counts as
    					// already tracked.
    					if ((curView != null)&&(curView == partView)) {
    						alreadyThere = true;
    						isErrorListViewVisible.set(i, new Boolean(true));
    					}
    				}

    			}
    		}
    		
    		// Both vectors grow together to keep their indices aligned.
    		if (!alreadyThere){
    			isErrorListViewVisible.add(new Boolean(true));
    			errorLists.add(partView);         			           			
    		}
    		
    		// refresh requested ? then loop through each errorlist view 
    		// and check if the events are still the same.   
    		if ((refreshRequested)&&(errorLists != null))
   			{
    			IErrorListView errorList = null;
    			
    			for (i= 0; i< errorLists.size(); i++){
    				errorList = errorLists.elementAt(i);
    				
    				// Refreshes only views whose selection filter is enabled, and only if a
    				// different selection event was recorded after a view was last hidden. There
    				// is no refresh while either event is still null.
    				if ((errorList != null)&&(errorList.getMarkerFilter() !=null)&&
    						(errorList.getMarkerFilter().isSelectionMarkerFilterEnabled())&&
    						(lastProcessedSelectionEvent != null)&&(currentSelectionEvent!= null)                            					
    						&&!(lastProcessedSelectionEvent.equals(currentSelectionEvent)))                         	
    				{                   					
    					errorList.refreshErrorList();
    				}	    					
    			}
    		}
        }
    }
    
    /**
     * Attaches the selection filter registered for the view to the view's
     * selection provider, or moves an already attached filter to the top
     * of the stack.
     */
    private void attachSelectionMarkerFilter(IWorkbenchPartReference partRef)
    {
        String viewID = partRef.getId();
        // false: a part that has not been created yet is not restored here.
        IWorkbenchPart part = partRef.getPart(false);

        // if selection filter class was already attached
        // once the view is activated we bring it to top of the   
        // stack ie. the vector

        if(activeSelectionFilters.containsKey(viewID))
        {
        	// Removing first and then inserting at 0 leaves the filter in the stack once, at the
        	// top.
        	currentSelectionFilters.remove(getSelectionChangeListener(viewID));
        	currentSelectionFilters.insertElementAt(getSelectionChangeListener(viewID), 0);       	
        	// Picks up a selection change made while this view was not active.
        	checkSelectionChange(part);
            return;
        }

        ISelectionMarkerFilter filter = getSelectionChangeListener(viewID);
            
        // Views without a registered filter, or whose filter is not a listener, get nothing
        // attached.
        if (!( (filter != null) && (filter instanceof ISelectionChangedListener)))
            return;
        
        if (part.getSite() == null || part.getSite().getSelectionProvider() == null )
            return;
            
        // The listener is added only once per view. activeSelectionFilters sends later activations
        // into the branch above.
        part.getSite().getSelectionProvider().addSelectionChangedListener((ISelectionChangedListener) filter);
        activeSelectionFilters.put(viewID,filter);
        
        currentSelectionFilters.insertElementAt(filter, 0);
        // Compares the stored event with the provider's current selection in case the change was
        // not delivered to the filter.
        checkSelectionChange(part);
    }
    
    /*
     * attachSelectionMarkerFilter and removeSelectionMarkerFilter are called on 
     * activation or deactivation of views. The events are always fired to the 
     * view before removeSelectionMarkerFilter which means that checking here if the
     * selection has the same state as the last known selection even before  
     * the error list view selection listener 
     * is notified will give the previous selection and the not the current. 
     */
    
    /**
     * Checks if the tree selection has been changed. 
     */
    private void checkSelectionChange(IWorkbenchPart part)
    {
    	ISelectionProvider treeView = null ;
    	  
    	if(part.getSite() == null || part.getSite().getSelectionProvider() == null )
            return;

        treeView = part.getSite().getSelectionProvider();
        // Nothing can be compared until some selection event has been recorded.
        if (currentSelectionEvent == null)
        	return;
        
        // in case the tree selection has changed but the event not really fired 
    	// because the listener is the maybe already removed because this is called after 
        // the activate and deactivate
    	
        if (!(currentSelectionEvent.getSelection()).equals(treeView.getSelection())) {
        	// The stored event is replaced by one built from the current selection. This makes it
        	// differ from lastProcessedSelectionEvent, so views shown later are refreshed too.
        	currentSelectionEvent = new SelectionChangedEvent(treeView,treeView.getSelection());

        	if ((errorLists != null)&&(isErrorListViewVisible != null))
			{
				if (errorLists.size() == isErrorListViewVisible.size())
				{
					IErrorListView curView = null;
					Boolean state = null;
					
			        // refresh each visible error list view which has
					// the selection filter enabled. 
					for (int i = 0; i < errorLists.size(); i++)
					{
						curView = errorLists.elementAt(i);
						state  = isErrorListViewVisible.elementAt(i);
						
						// Only visible views are refreshed here. Hidden views are handled when
						// they are shown again, through attachFiltersforErrorList.
						if ((curView != null)&&(state != null)&&(state.booleanValue())){
							
        	                if ((curView.getEnableSelectionFilterAction() != null) && 
        	                curView.getEnableSelectionFilterAction().isChecked() == true)
        	                {
        	    				curView.refreshErrorList();
        	                }
						}
					}
				}
			}
        }
    }
        
    /**
     * Removes the selection filter of the view from the view's selection
     * provider, if it was attached before.
     */
    private void removeSelectionMarkerFilter(IWorkbenchPartReference partRef)
    {
        IWorkbenchPart part = partRef.getPart(false);
        
        // Removal only applies to parts whose site has a selection provider. Other parts
        // return here and stay in activeSelectionFilters.
        if(part == null || part.getSite() == null || part.getSite().getSelectionProvider() == null)                          
        	return;
       
        String viewID = partRef.getId();
        if( activeSelectionFilters.get(viewID) == null)
            return;
        
        // Dropping the entry makes the next activation add the listener again.
        activeSelectionFilters.remove(viewID); 
    	currentSelectionFilters.remove(getSelectionChangeListener(viewID));

        ISelectionMarkerFilter filter = SelectionMarkerFilterManager.getInstance().getSelectionChangeListener(viewID);

        // Recorded even when null, so getCurrentSelectionMarkerFilter can fall back to it.
        lastRemovedSelectionFilter = filter; 
        
        // needs to implement both these                          
        if( !(filter != null && (filter instanceof ISelectionChangedListener) ))                    
        	return;
        
        part.getSite().getSelectionProvider().removeSelectionChangedListener((ISelectionChangedListener) filter);          
        
    }
    
    /**
     *     It assumes that the view has been created, so attaches the appropriate filters, 
     * if required 
     */
    public void processPartVisible(IWorkbenchPartReference partRef)
    {
    	IWorkbenchPart part = partRef.getPart(false);
        
    	// The error list bookkeeping and refresh run before the filter is attached.
    	attachFiltersforErrorList(part, true);    	
    	
         attachSelectionMarkerFilter(partRef);
    }
 
    /**
     * A hidden error list view is removed from the tracked vectors, not marked invisible. Any
     * other part loses its selection filter.
     */
    public void processPartHidden(IWorkbenchPartReference partRef)
    {	
    	if (partRef != null)
    	{
    		IWorkbenchPart part = partRef.getPart(false);
    		
    		if ((part !=null) &&(part instanceof IErrorListView))
    		{
    			IErrorListView partView = (IErrorListView)part;
    			
    			// we store the selection state here to determine if there is any resultant 
    			// effect - refresh of the error list view 
    			lastProcessedSelectionEvent = currentSelectionEvent;
    			
    			if ((errorLists != null)&&(isErrorListViewVisible != null))
    			{
    				if (errorLists.size() == isErrorListViewVisible.size())
    				{
    					for (int i = 0; i < errorLists.size(); i++)
    					{
    						if ((errorLists.elementAt(i)!= null)&&(errorLists.elementAt(i) == partView)){
    							// The i-- re-checks the same index after removal, so adjacent
    							// duplicates are not skipped.
    							errorLists.remove(i);
    							isErrorListViewVisible.remove(i);
    							i--;
    						}
    					}
    				}
    			}
    		}
    		else 
    		{
    			removeSelectionMarkerFilter(partRef);
    		}
    	}
    }
    
    
    
    /**
     * Returns the current active ISelectionMarkerFilter 
     */
    public ISelectionMarkerFilter getCurrentSelectionMarkerFilter()
    {
    	// With no active filter, the last removed one remains the current filter.
    	if (currentSelectionFilters.isEmpty())
    		return lastRemovedSelectionFilter;
    	
    	Object obj = currentSelectionFilters.firstElement();
    	
    	if (obj instanceof ISelectionMarkerFilter)
    		return (ISelectionMarkerFilter)obj;
    	else 
    	{
    		// Entries that are not filters, including null, are discarded, and the next entry is
    		// tried.
    		currentSelectionFilters.remove(0);
    		
    		if (currentSelectionFilters.size() > 0 )
    			return getCurrentSelectionMarkerFilter();
    			
    	}
    	
    		return null;
    }
   

    /**
     * Returns a vector of Boolean which indicate if the corresponding
     * error list views are visible
     */
	public Vector<Boolean> getErrorListViewVisibleStatus() {
		
		// This is the live vector, so changes made by a caller alter the manager's own state.
		return isErrorListViewVisible;
	}
	
	/**
	 * Returns the current selection event which has been fired.
	 * Once the view is visible, this is overriden. 
	 */
	public SelectionChangedEvent getCurrentSelectionEvent() {
		
		return currentSelectionEvent;
	}
	/**
	 * It could happen that the error list view was not visible 
	 * and the tree view has selections changed. This stores the event
	 * which is later processed again once the error list view is visible
	 * @param currentSelectionEvent the latest selection change event.
	 */
	public void setCurrentSelectionEvent(
			SelectionChangedEvent currentSelectionEvent) {
		// Stored without any comparison. checkSelectionChange may later replace it.
		this.currentSelectionEvent = currentSelectionEvent;
	}
	public Vector<IErrorListView> getErrorLists() {
		return errorLists;
	}
	
	
	
}
