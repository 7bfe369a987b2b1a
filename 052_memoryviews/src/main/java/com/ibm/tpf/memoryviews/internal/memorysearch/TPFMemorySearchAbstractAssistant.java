/*
 * Coordinates a memory search dialog with the rendering being searched and tears the session down
 * when its context disappears. updateTarget points the assistant at a rendering and view, creates
 * the dialog and, through the subclass hook, the search worker on first use, and registers for
 * part, debug event, memory block and debug context notifications. searchMemory passes dialog
 * entries to the worker; changes and suspends on the rendering's target mark results stale, while
 * termination, block removal, a switch to another debug target, hiding the view or disposing the
 * dialog shell run cleanup.
 */
package com.ibm.tpf.memoryviews.internal.memorysearch;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.IMemoryBlockListener;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.internal.ui.contexts.DebugContextManager;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.progress.UIJob;

public abstract class TPFMemorySearchAbstractAssistant implements
		IPartListener2, IMemoryBlockListener, IDebugEventSetListener,
		IDebugContextListener, DisposeListener {

	private IMemoryRendering _currentMemoryRendering;
    private TPFMemorySearchDialog _searchDialog;
    private ITPFMemorySearchWorker _memoryTableSearcher;
    private IWorkbenchPart _currentView;
    private TPFMemorySearchDialog.SearchEntry _searchEntry;
    /**
     * History lists are keyed by rendering ID and outlive cleanup, so entries come back when the
     * dialog is recreated for a rendering of the same kind.
     */
    private HashMap<String, ArrayList<TPFMemorySearchDialog.SearchEntry>> _searchEntryHistoryMap = new HashMap<String, ArrayList<TPFMemorySearchDialog.SearchEntry>>();

	protected TPFMemorySearchAbstractAssistant(IMemoryRendering memoryRendering)
	{
		this._currentMemoryRendering = memoryRendering;
	}
	
	@Override
	public void widgetDisposed(DisposeEvent arg0) {
        cleanup();
		
	}
	
	/**
	 * Called from updateTarget whenever no worker exists, that is on first use and after each
	 * cleanup.
	 */
	protected abstract ITPFMemorySearchWorker initMemorySearcherWorker(TPFMemorySearchDialog searchDialog);
	
	protected abstract long[] getAddressRange();
	
	protected abstract long getSelectedAddress();
	

	@Override
	public void partActivated(IWorkbenchPartReference arg0) {
	}

	@Override
	public void partBroughtToTop(IWorkbenchPartReference arg0) {
	}

	@Override
	public void partClosed(IWorkbenchPartReference arg0) {
	}

	@Override
	public void partDeactivated(IWorkbenchPartReference arg0) {
	}

	@Override
	public void partOpened(IWorkbenchPartReference arg0) {
	}

	@Override
	public void partHidden(IWorkbenchPartReference partRef) {
        // Only hiding the view the search was started from ends the session; other parts are
        // ignored.
        if(partRef.getPart(false) == this._currentView) {
            cleanup();
        }
	}

	@Override
	public void partVisible(IWorkbenchPartReference arg0) {
	}

	@Override
	public void partInputChanged(IWorkbenchPartReference arg0) {
	}
	
	protected void updateTarget(IMemoryRendering memoryRendering,IWorkbenchPart targetPart)
	{
		this._currentMemoryRendering = memoryRendering;
		// The listener is detached from the previous view's page so hiding that earlier view no
		// longer triggers cleanup.
		if(this._currentView != null) {
			this._currentView.getSite().getPage().removePartListener(this);
		}
		this._currentView = targetPart;
		this.updateSearchDialog();
		// create worker
        if(_memoryTableSearcher == null) {
            // The worker survives retargeting and is rebuilt only after cleanup has set it to
            // null.
            _memoryTableSearcher = initMemorySearcherWorker(this._searchDialog);
        }
		// listen to editor/view part changes
        _currentView.getSite().getPage().addPartListener(this);
        
        // listen to debug events
        DebugPlugin.getDefault().addDebugEventListener(this);
        
        // listen to memory block change
        DebugPlugin.getDefault().getMemoryBlockManager().addListener(this);
        
        // listen to debug context change
        DebugContextManager.getDefault().addDebugContextListener(this);
	}
	
    protected TPFMemorySearchDialog getMemorySearchDialog(){
    	return this._searchDialog;
    }
    
    /**
     * The current rendering must already be set, because its control's shell parents the dialog.
     */
    private void updateSearchDialog(){
    	// create dialog
        Shell shell = _currentMemoryRendering.getControl().getShell();
        // The dialog is created once and reused until cleanup closes it; the dispose listener
        // makes closing its shell run cleanup too.
        if(this._searchDialog == null) 
        {
        	this._searchDialog = new TPFMemorySearchDialog(shell, this);
        	this._searchDialog.create();
        	
        	// listen to dialog shell dispose for cleanup
            this._searchDialog.getShell().addDisposeListener(this);
        }
        
        
        String renderingID = this._currentMemoryRendering.getRenderingId();
        
        // The same list object is handed to the dialog each time, so entries it adds stay in the
        // map for this rendering ID.
        ArrayList<TPFMemorySearchDialog.SearchEntry> searchEntryHistory = _searchEntryHistoryMap.get(renderingID);
        
        if(searchEntryHistory==null)
        {
        	searchEntryHistory = new ArrayList<TPFMemorySearchDialog.SearchEntry>();
        	this._searchEntryHistoryMap.put(renderingID, searchEntryHistory);
        }
        
        this._searchDialog.init(searchEntryHistory);
    }
	
    private void cleanup() {
        // A null view means no session is active, so further notifications after the first cleanup
        // do nothing.
        if(_currentView == null)
            return;
        
        // SWT widgets must be used on the UI thread, so closing the dialog is posted as a UI job
        // instead of being done directly here.
        final UIJob job = new UIJob("clean up") { //$NON-NLS-1$

            @Override
            public IStatus runInUIThread(IProgressMonitor monitor) {
                _searchDialog.close();
                _searchDialog = null;
                return Status.OK_STATUS;
            }};
        // A system job does not appear in the progress views.
        job.setSystem(true);
        job.schedule();
        
        
        _memoryTableSearcher.cleanUp();
        _memoryTableSearcher = null;
        
        _currentView.getSite().getPage().removePartListener(this);

        DebugPlugin.getDefault().removeDebugEventListener(this);

        DebugPlugin.getDefault().getMemoryBlockManager().removeListener(this);
        
        DebugContextManager.getDefault().removeDebugContextListener(this);
        
        this._currentView = null;
        
        // Resetting the shared color provider removes the search highlighting from memory views.
        TPFMemoryViewsPlugin.getDefault().getMemorySearchColorProvider().setCurrentTarget(null, null, 0);

    }      
    
    /* --------------------------------------------
     * IMemoryBlockListener methods
     * --------------------------------------------
     */
    public void memoryBlocksAdded(IMemoryBlock[] arg0)
    {
    }

    public void memoryBlocksRemoved(IMemoryBlock[] memory)
    {
        for (IMemoryBlock memBlk : memory)
        {
            // Only removal of the searched rendering's own block ends the session; the rest of the
            // array is not examined.
            if (memBlk == this._currentMemoryRendering.getMemoryBlock())
            {
                cleanup();
                // this was the current memory block, no need to wait for the rest of the notification
                return;
            }
        }
    }

    /* --------------------------------------------
     * IDebugEventSetListener methods
     * --------------------------------------------
     */
    public void handleDebugEvents(DebugEvent[] events)
    {
        for (DebugEvent event : events)
        {
            int kind = event.getKind();

            switch (kind)
            {
                case DebugEvent.TERMINATE:
                case DebugEvent.CHANGE:
                case DebugEvent.SUSPEND:
                	
                	// Before any rendering is set these events are ignored.
                	if(this._currentMemoryRendering == null){
                		break;
                	}
                    // A change fired by the searched block means its contents may differ, so
                    // earlier results are marked stale and the remaining events are skipped.
                    if (kind == DebugEvent.CHANGE && event.getSource() == this._currentMemoryRendering.getMemoryBlock())
                    {
                    	this._memoryTableSearcher.setSearchStale();
                        return;
                    }
                    else if (kind == DebugEvent.SUSPEND
                        && ((IDebugElement) event.getSource()).getDebugTarget() == this._currentMemoryRendering.getMemoryBlock().getDebugTarget())
                    {
                    	// A suspend of any element on the rendering's debug target also makes
                    	// earlier results stale.
                    	this._memoryTableSearcher.setSearchStale();                        
                        return;
                    }              
                    
                    else if (kind == DebugEvent.TERMINATE
                        && event.getSource() instanceof IDebugElement
                        && ((IDebugElement) event.getSource()).getDebugTarget() == this._currentMemoryRendering.getMemoryBlock().getDebugTarget())
                    {
                    	
                        // Termination of an element on the same debug target ends the session.
                        this.cleanup();
                        // only close when the source is this current rendering's debug target
                        return;
                    }

                    break;
            }
        }
    }


    /* --------------------------------------------
     * IDebugContextListener methods
     * --------------------------------------------
     */
    public void debugContextChanged(DebugContextEvent event)
    {
        // Only activation events matter; other flags leave the session untouched.
        if( (event.getFlags() & DebugContextEvent.ACTIVATED) <= 0)
            return;
        
        ISelection selection = event.getContext();
        if(selection instanceof StructuredSelection == false)
            return;
        
        Object sel = ((StructuredSelection) selection).getFirstElement();
        if(sel instanceof IDebugElement == false)
            return;
                
        IDebugTarget target = ((IDebugElement)sel).getDebugTarget();
        // Activating an element of a different debug target ends the search, since the rendering
        // belongs to the previous target.
        if(target != this._currentMemoryRendering.getMemoryBlock().getDebugTarget()) 
        {
        	this.cleanup();
        }
    }

    /**
     * Searches for a memory block using the search value specified in the search dialogue.
     * 
     * @param entry The search dialog entry.
     * @param isForward True if the search is to run forwards, False otherwise.
     */
    protected void searchMemory(final TPFMemorySearchDialog.SearchEntry entry,final boolean isForward){
		
    	// The entry is kept as the last search before the worker runs it against the current
    	// rendering.
    	this._searchEntry = entry;
    	
    	this._memoryTableSearcher.searchMemory(this._currentMemoryRendering,this._searchEntry, isForward);
    	
    }
	
    /**
     * <p>Writes the requested message to the search dialog.</p>
     */
	protected void writeSearchDialogMessage(final String message){
		
		// Posted as a UI job so the dialog text is set on the UI thread whichever thread calls
		// this method.
		UIJob writeMSG = new UIJob("write message to search dialog") {
	            public IStatus runInUIThread(IProgressMonitor monitor) {

	            	_searchDialog.setMessage(message);
	               
	                return Status.OK_STATUS;
	            }
	        };

	        writeMSG.setSystem(true);
	        writeMSG.schedule();		
	}
}
