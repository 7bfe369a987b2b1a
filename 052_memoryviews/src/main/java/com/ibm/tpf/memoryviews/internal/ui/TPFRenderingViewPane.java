package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.tpf.memoryviews.internal.renderings.IAddMemoryRenderingActionSupport;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryBaseRendering;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.internal.ui.views.memory.IMemoryViewTab;
import org.eclipse.debug.internal.ui.views.memory.RemoveMemoryRenderingAction;
import org.eclipse.debug.internal.ui.views.memory.RenderingViewPane;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

/**
 * The RenderingViewPane is a pane to render the memory blocks. A viewpane may have
 * any number of renderings. It provides the context menu and toolbar actions for
 * adding renderings to a pane or removing renderings from a pane.
 * 
 * This subclass adds active enablement of the actions in the toolbar of the
 * rendering view pane and handles the case where there is no active rendering.
 * 
 */
public class TPFRenderingViewPane extends RenderingViewPane
{

    /** a tool bar manager for the rendering view pane */
    private ToolBarManager renderingViewMgr = new ToolBarManager( SWT.FLAT );

    /**
     * Constructs an empty tab folder 
     * 
     * @param part parent view part
     */
    public TPFRenderingViewPane( IViewPart part )
    {
        // The base constructor must run first so the actions exist. The getActions override also
        // schedules a job that disables them.
        super( part );
        // get the avail actions for the view pane
        IAction[] renderingActions = getActions();
        // add all then to the toolbar manager
        for ( int i = 0; i < renderingActions.length; i++ )
        {
            // The toolbar control for these actions is only created in createViewPane, and only
            // when the parent is a ViewForm.
            renderingViewMgr.add( renderingActions[i] );
        }
    }

    /**
     * Creates the view pane.
     * 
     * @param parent composite
     * @param id id for the rendering view
     * @param label label for the view pane
     * @param cshelpID CSHelp ID for the rendering view
     */
    public Control createViewPane( Composite parent,
                                   final String id,
                                   String label,
                                   String cshelpID )
    {
        // In this pane the base add and remove support is always off.
        Control control = super.createViewPane( parent, id, label, false, false );

        PlatformUI.getWorkbench().getHelpSystem().setHelp( control, cshelpID );

        // Only a ViewForm parent gets the toolbar and label. Any other parent just receives the
        // control.
        if ( ( parent instanceof ViewForm ) == false )
        {
            return control;
        }

        ViewForm renderingViewForm = (ViewForm)parent;
        renderingViewForm.setContent( control );

        ToolBar renderingToolbar = renderingViewMgr.createControl( renderingViewForm );
        renderingViewForm.setTopRight( renderingToolbar );
        Label renderingLabel = new Label( renderingViewForm, SWT.NONE );
        renderingLabel.setText( getLabel() );
        renderingViewForm.setTopLeft( renderingLabel );

        return control;
    }

    /**
     * Creates the view pane with the active support for adding or removing a memory
     * rendering.
     * 
     * @param parent composite
     * @param id id for the rendering view
     * @param label label for the view pane
     * @param cshelpID CSHelp ID for the rendering view
     * @param canAdd boolean indicating active support for add
     * @param canRemove boolean indicating active support for remove
     * @return control created
     */
    public Control createViewPaneWithAddRemoveRenderingSupport( Composite parent,
                                                               final String id,
                                                               String label,
                                                               String cshelpID,
                                                               boolean canAdd,
                                                               boolean canRemove )
    {
        // Same as createViewPane, except that the add and remove support is passed through as
        // given.
        Control control = super.createViewPane( parent, id, label, canAdd, canRemove );

        PlatformUI.getWorkbench().getHelpSystem().setHelp( control, cshelpID );

        if ( ( parent instanceof ViewForm ) == false )
        {
            return control;
        }

        ViewForm renderingViewForm = (ViewForm)parent;
        renderingViewForm.setContent( control );

        ToolBar renderingToolbar = renderingViewMgr.createControl( renderingViewForm );
        renderingViewForm.setTopRight( renderingToolbar );
        Label renderingLabel = new Label( renderingViewForm, SWT.NONE );
        renderingLabel.setText( getLabel() );
        renderingViewForm.setTopLeft( renderingLabel );

        return control;
    }

    /**
     * remove all listeners for renderings
     * 
     */
    public void removeAllListeners()
    {
        // Only TPF base renderings manage their own listeners. Other renderings are skipped. This
        // is the counterpart of addAllListeners.
        IMemoryRendering[] renderings = getRenderings();
        for ( int i = 0; i < renderings.length; i++ )
        {
            if ( renderings[i] instanceof TPFMemoryBaseRendering == false )
            {
                continue;
            }
            ( (TPFMemoryBaseRendering)renderings[i] ).removeListeners();
        }
        // The pane itself also stops receiving memory block added and removed events.
        DebugPlugin.getDefault().getMemoryBlockManager().removeListener( this );
    }

    /**
     * add all listeners for renderings
     * 
     */
    public void addAllListeners()
    {
        IMemoryRendering[] renderings = getRenderings();
        for ( int i = 0; i < renderings.length; i++ )
        {
            if ( renderings[i] instanceof TPFMemoryBaseRendering == false )
            {
                continue;
            }
            ( (TPFMemoryBaseRendering)renderings[i] ).addListeners();
        }
        // Re-registers the pane with the memory block manager, undoing removeAllListeners.
        DebugPlugin.getDefault().getMemoryBlockManager().addListener( this );
    }

    /**
     * Updates the enablement of the toolbar actions based on the top rendering.
     */
    protected void updateToolBarActionsEnablement()
    {
        // get the available actions (tpf or otherwise)
        IAction[] actions = super.getActions();
        // The actions come from super.getActions, not the override, so no disabling job is
        // scheduled that could undo the enablement set here.
        if ( actions == null || actions.length == 0 )
        {
            return;
        }

        // Actions are enabled only when there is a top tab with a rendering, and that rendering
        // does not refuse adding.
        boolean isActionSupported = true;
        // get the top view tab
        IMemoryViewTab topViewTab = getTopMemoryTab();
        IMemoryRendering topRendering = null;
        // need a top view tab and rendering to enable the actions
        if ( topViewTab == null )
        {
            isActionSupported = false;
        }
        else
        {
            topRendering = topViewTab.getRendering();
            if ( topRendering == null )
            {
                isActionSupported = false;
            }
        }

        if ( isActionSupported )
        {
            // supported unless the rendering declares whether adding is supported
            // and says it is not
            isActionSupported = ( topRendering instanceof IAddMemoryRenderingActionSupport == false ) ||
                                ( ( (IAddMemoryRenderingActionSupport)topRendering ).isAddRenderingActionSupported() );
        }
        // more than one rendering in the view pane?
        IMemoryRendering[] renderings = getRenderings();
        boolean enableDelete = false;
        // Remove needs at least two renderings, so the last one cannot be removed. With one
        // rendering, remove stays disabled.
        if ( renderings != null && renderings.length > 1 )
        {
            enableDelete = true;
        }

        // loop through all added actions and change their enablement based on 
        // criteria above
        for ( int i = 0; i < actions.length; i++ )
        {
            if ( actions[i] instanceof RemoveMemoryRenderingAction )
            {
                // Remove also obeys the add support check, so a rendering that refuses adding
                // disables removing too.
                actions[i].setEnabled( enableDelete && isActionSupported );
            }
            else
            {
                actions[i].setEnabled( isActionSupported );
            }
        }
    }

    /**
     * Retrieves the actions of the view pane and disables them in a background job.
     * 
     * @return array of actions
     * 
     */
    @Override
    public IAction[] getActions()
    {
        final IAction[] actions = super.getActions();

        if ( actions == null || actions.length == 0 )
        {
            return actions;
        }

        // Every call schedules a new job. The caller gets the actions in their current state, and
        // the job disables them afterwards.
        Job job = new Job( "Update Add Memory Block Action" ) { //$NON-NLS-1$
            protected IStatus run( IProgressMonitor monitor )
            {
                // disable the actions unless there is an active rendering
                for ( int i = 0; i < actions.length; i++ )
                {
                    actions[i].setEnabled( false );
                }
                return Status.OK_STATUS;
            }
        };
        // make this a background job
        job.setSystem( true );
        // schedule the job
        job.schedule();
        // return unknown state for one cycle, it will change
        // shortly
        return actions;
    }

    /**
     * Selects the active rendering and updates the toolbar actions.
     */
    @Override
    public void widgetSelected( SelectionEvent e )
    {
        // The base handling runs first so that getActiveRendering already reflects the newly
        // selected tab.
        super.widgetSelected( e );
        // update the state of the actions
        IMemoryRendering rendering = getActiveRendering();
        // The site selection is narrowed to the active rendering before the toolbar is updated.
        if ( rendering != null )
        {
            getMemoryRenderingSite().getSite().getSelectionProvider().setSelection( new StructuredSelection( rendering ) );
        }
        updateToolBarActionsEnablement();
    }

    /**
     * @see org.eclipse.debug.internal.ui.views.memory.RenderingViewPane#restoreViewPane()
     */
    @Override
    public void restoreViewPane()
    {
        // rendering should be based off of the selection
        ISelection selection = null;
        // Without a selection provider the selection stays null and the restore is skipped.
        if ( fParent.getSite().getSelectionProvider() != null )
        {
            selection = fParent.getSite().getSelectionProvider().getSelection();
        }
        // ignore empty selections
        if ( selection instanceof IStructuredSelection == false )
        {
            return;
        }
        // Only the first selected element is considered.
        Object obj = ( (IStructuredSelection)selection ).getFirstElement();
        // only want memory blocks or rendering selections
        if ( ( obj instanceof IMemoryBlock == false ) && ( obj instanceof IMemoryRendering == false ) )
        {
            return;
        }
        // LREC view panes use the default restore
        if ( this instanceof LRECRenderingViewPane )
        {
            // LREC panes restore from the selection as it is, without narrowing it to the active
            // rendering.
            super.restoreViewPane();
            return;
        }

        // get the active rendering
        if ( getActiveRendering() == null )
        {
            // With no active rendering nothing is restored.
            return;
        }

        // update the selection to contain only the active rendering
        fParent.getSite().getSelectionProvider().setSelection( new StructuredSelection( getActiveRendering() ) );

        // perform the restore view pane
        super.restoreViewPane();

    }

}
