/*
 * Menu-editor action that builds the selected projects through a ProjectBuildOperation. setSite
 * hooks the action to the part's selection provider as a selection listener, and each selection
 * change goes through updateSelection and canEnable, which disable the action when a selected
 * project has disconnected children. A build starts only from runWithEvent with a MenuEditorEvent,
 * which supplies both the selection to build and the event handed to the operation.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.TPFCoreMessages;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.menumanager.extensionpoint.api.ISiteDependentAction;

import java.util.Iterator;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * Builds the projects selected when run from the menu editor.
 *
 */
public class ProjectListBuildAction
       extends SelectionListenerAction
       implements TPFCoreMessages, ISiteDependentAction
{
	/**
	 * viewer is set only by setSite and serves the enablement checks; selections and mEvent come
	 * only from the last menu editor event.
	 */
	private ISelectionProvider viewer;
    private IStructuredSelection selections;
	private MenuEditorEvent mEvent = null;
	
	public ProjectListBuildAction()
	{
		super("");
	}
	
	protected void doRun()
	{
    	TPFCorePlugin.writeTrace(
                this.getClass().getName(), 
                "Project Build Action Started.", //$NON-NLS-1$
                100,
                Thread.currentThread()); 
	    
        // The build runs synchronously on the calling thread between the start and finish trace
        // entries, using the selection and event stored by runWithEvent.
        ProjectBuildOperation operation = new ProjectBuildOperation(selections, mEvent);
        operation.run();

    	TPFCorePlugin.writeTrace(
                this.getClass().getName(), 
                "Project Build Action Finished.", //$NON-NLS-1$
                100,
                Thread.currentThread()); 
	}
	
    
	@Override
	public void setSite( IWorkbenchPart site )
	{
		// A null part or a part without a site leaves the action unregistered, and canEnable then
		// returns true.
		if ( (null != site) && (null != site.getSite()) ) 
	    {
    		this.viewer = site.getSite().getSelectionProvider() ;
		
    		registerWithViewer() ;
    	}
    }
    
    
	private void registerWithViewer() 
	{
		if ( null != viewer ) 
		{
			viewer.addSelectionChangedListener( this ) ;
		}
	}	
	  
     
	/**
	 * Determines if the Projects Build button should be enabled for the current set of selected 
	 * projects.
	 */
	public boolean canEnable() 
	{
		// Stays true for an empty selection, a selection that is not structured, or items that are
		// not TPFContainer; the first container with disconnected children sets it false and ends
		// the scan.
		boolean enable = true ; 

		if ( (null != viewer) && (viewer.getSelection() instanceof IStructuredSelection) )
		{
			IStructuredSelection selection = (IStructuredSelection)viewer.getSelection() ;
			
			Iterator all_selected_items = selection.iterator() ;			
			while ( (null != all_selected_items) && (all_selected_items.hasNext()) ) 
			{
				Object o = all_selected_items.next() ;
				
				if (o instanceof TPFContainer)
				{						
					TPFContainer next_proj = (TPFContainer)o ;
					if (next_proj.hasDisconnectedChildren())
					{
						enable = false ;
						
						TPFCorePlugin.writeTrace(
				    			this.getClass().getName(), 
				    			NLS.bind("Disabling the project build action because one or more of the selected projects (''{0}'') has disconnected children.", //$NON-NLS-1$ 
				    			         next_proj), 
				                275,
				                Thread.currentThread() ); 

						break ;
					}
				}
			}
		}
		
		return enable ;
	}

	
	/**
	 *  Update just means enable selection right now.
	 */
	protected boolean updateSelection( IStructuredSelection currentSelection )
	{
		// The superclass result is replaced by true, so enablement here rests on canEnable alone;
		// this method calls setEnabled only to disable.
		boolean enable = super.updateSelection( currentSelection ) ;

		enable = true ;
		
		if ( (enable != false) && (!canEnable()) )
		{
			enable = false ;
			
			setEnabled( false ) ;
		}
			
		return enable ;
	}
	
	/**
	 * @see org.eclipse.jface.action.Action#setEnabled(boolean)
	 */
	public void setEnabled( boolean enabled )
	{
		super.setEnabled( enabled ) ;  		
 		// Fires an ENABLED property change after the superclass setter, with the current state as
 		// the old value and the requested state as the new value.
 		super.firePropertyChange( ENABLED, isEnabled() ? Boolean.TRUE : Boolean.FALSE, enabled ? Boolean.TRUE : Boolean.FALSE ) ;
	}
	
	/**
	 * Running with event is how actions in the menu editor are run
	 */
	public void runWithEvent(Event event) {
		// Other event types are ignored, so plain menu or toolbar events never start a build.
		if (! (event instanceof MenuEditorEvent)) 
			return;
		
		mEvent = (MenuEditorEvent)event;
		this.selections = ((MenuEditorEvent)event).getSelection() ;    	
		this.doRun();	
	}
}
