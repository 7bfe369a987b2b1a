/*
 * Shows the memory of system heap entries that are selected in TPFSystemHeapView, creating one
 * default rendering for each selected block. Block events come from the shared system heap token
 * manager rather than the debug memory block manager. _knownMemoryBlocks records which blocks
 * already have a rendering, so selecting the same block again adds nothing. A selected block is
 * forgotten when it is removed, which lets a later selection create its rendering anew.
 */
package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.TPFSystemHeapMemoryBlock;
import com.ibm.tpf.memoryviews.internal.core.TPFSystemHeapTokenManager;

import java.util.ArrayList;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.internal.ui.views.memory.RenderingViewPane;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

/**
 * TPFSystemHeapDetailsViewPane class
 */
public class TPFSystemHeapDetailsViewPane extends RenderingViewPane
{

    /**
     * Shared manager from TPFSystemHeapView; addListeners registers with it and removeListeners
     * unregisters from it.
     */
    private TPFSystemHeapTokenManager _systemHeapTokenManager;

    /**
     * Blocks that already have a rendering. createDefaultRendering adds to it, and
     * memoryBlocksRemoved takes entries out.
     */
    private ArrayList<IMemoryBlock>   _knownMemoryBlocks;

    /**
     * Constructor using a IViewPart
     * 
     * @param part
     */
    public TPFSystemHeapDetailsViewPane( IViewPart part )
    {
        super( part );
        _systemHeapTokenManager = TPFSystemHeapView.getTokenManager();
        _knownMemoryBlocks = new ArrayList<IMemoryBlock>();
    }

    @Override
    public void selectionChanged( IWorkbenchPart part, ISelection selection )
    {
        // if not coming from the TPFSystemHeapView, ignore
        if ( ( part instanceof TPFSystemHeapView ) == false )
        {
            return;
        }

        // Empty or non-structured selections change nothing, so the current renderings stay in
        // place.
        if ( selection.isEmpty() == false && selection instanceof StructuredSelection )
        {
            Object obj = ( (StructuredSelection)selection ).getFirstElement();

            if ( obj instanceof TPFSystemHeapMemoryBlock == false )
            {
                // A selected element that is not a heap block clears the pane instead of leaving
                // stale memory on show.
                clearInactiveRendering();
                return;
            }

            // entry has no accessible address => clear the renderings
            TPFSystemHeapMemoryBlock block = (TPFSystemHeapMemoryBlock)obj;
            // Entries with the "NO_ACCESS" address have no readable memory, so their renderings
            // are cleared.
            if ( block.getAddress().equals( "NO_ACCESS" ) ) //$NON-NLS-1$
            {
                clearInactiveRendering();
                return;
            }

            // Adds a rendering only on the first selection of a block; later selections go
            // straight to the superclass handling.
            createDefaultRendering( (IMemoryBlock)obj );
            super.selectionChanged( part, selection );
        }
        else
        {
            return;
        }
    }

    /**
     * empty method to avoid creation of renderings when memory blocks added without
     * view pane being notified
     */
    @Override
    public void memoryBlocksAdded( IMemoryBlock[] memoryBlocks )
    {
        // nothing
    }

    /**
     * Forgets the removed memory blocks before removing their renderings
     */
    @Override
    public void memoryBlocksRemoved( IMemoryBlock[] memoryBlocks )
    {
        for ( IMemoryBlock memBlk : memoryBlocks )
        {
            // Forgetting the block lets a later selection of it build a new rendering.
            _knownMemoryBlocks.remove( memBlk );
        }
        super.memoryBlocksRemoved( memoryBlocks );
    }

    @Override
    protected void addListeners()
    {
        super.addListeners();
        // Unregisters from the memory block manager straight after the superclass registration, so
        // the token manager is the only source of block events.
        DebugPlugin.getDefault().getMemoryBlockManager().removeListener( this );
        _systemHeapTokenManager.addListener( this );
    }

    @Override
    protected void removeListeners()
    {
        super.removeListeners();
        _systemHeapTokenManager.removeListener( this );
    }

    private void createDefaultRendering( IMemoryBlock block )
    {

        // Null or already-rendered blocks are skipped to avoid duplicate renderings.
        if ( block == null || _knownMemoryBlocks.contains( block ) )
        {
            return;
        }

        _knownMemoryBlocks.add( block );

        // Takes the rendering from the plugin by id and binds it to this pane and block before
        // adding it.
        IMemoryRendering rendering = TPFMemoryViewsPlugin.getDefault()
                                                         .getDefaultTPFRendering( "com.ibm.debug.pdt.ui.memory.traditional.rendering.ibm" ); //$NON-NLS-1$
        rendering.init( this, block );
        memoryBlockRenderingAdded( rendering );
    }

    /**
     * @see org.eclipse.debug.internal.ui.views.memory.RenderingViewPane#dispose()
     */
    @Override
    public void dispose()
    {
        // Listeners are removed before the superclass disposes the pane.
        removeListeners();
        super.dispose();
    }

    /**
     * clear the inactive rendering
     */
    public void clearInactiveRendering()
    {
        // Takes the block of every rendering, or only the active one if the list is empty, then
        // removes them through memoryBlocksRemoved, which also clears them from
        // _knownMemoryBlocks.
        ArrayList<IMemoryBlock> blocks = new ArrayList<IMemoryBlock>();
        if ( getRenderings().length > 0 )
        {
            for ( IMemoryRendering render : getRenderings() )
            {
                blocks.add( render.getMemoryBlock() );
            }
        }
        else if ( getActiveRendering() != null )
        {
            blocks.add( getActiveRendering().getMemoryBlock() );

        }

        if ( blocks.isEmpty() )
        {
            // Nothing is shown, so there is nothing to remove.
            return;
        }

        memoryBlocksRemoved( blocks.toArray( new IMemoryBlock[0] ) );
    }
}
