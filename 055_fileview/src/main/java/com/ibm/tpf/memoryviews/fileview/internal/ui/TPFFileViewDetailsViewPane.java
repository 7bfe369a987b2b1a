/*
 * Rendering pane for the details part of the file memory view that takes memory block events from
 * the plugin's own manager. When a memory block is selected in the pane's own rendering site, it
 * creates a default rendering for that block once. Blocks that already have one are tracked in a
 * list that is pruned as blocks are removed.
 */
package com.ibm.tpf.memoryviews.fileview.internal.ui;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.fileview.TPFFileViewActivator;

import java.util.ArrayList;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IMemoryBlockManager;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.internal.ui.views.memory.RenderingViewPane;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

/**
 * This view pane for the details view in the memory view.
 * 
 */
public class TPFFileViewDetailsViewPane extends RenderingViewPane
{
    /**
     * Fetched once in the constructor; addListeners and removeListeners both use it.
     */
    private IMemoryBlockManager _memoryBlkMgr;
    /**
     * Blocks that already got a default rendering; createDefaultRendering adds a block only when
     * absent, so each appears at most once.
     */
    private ArrayList<IMemoryBlock> _knownMemoryBlocks;

    
    /**
     * Constructor 
     * @param parent
     */
    public TPFFileViewDetailsViewPane(IViewPart parent)
    {
        super(parent);
                
        _memoryBlkMgr = TPFFileViewActivator.getDefault().getTPFMemoryBlockManager();
        _knownMemoryBlocks = new ArrayList<IMemoryBlock>(); 
    }

    /**
     * Selection change listener to open the default rendering 
     */
    public void selectionChanged(IWorkbenchPart part, ISelection selection)
    {        
        super.selectionChanged(part, selection);
                
        // Empty or non-structured selections get only the superclass handling.
        if (selection.isEmpty() || !(selection instanceof StructuredSelection))
        {
            return;
        }
        
        Object obj = ((StructuredSelection)selection).getFirstElement();

        // create the default (Traditional) rendering if a new memory block is selected
        if (obj instanceof IMemoryBlock && part == getMemoryRenderingSite())
        {
            createDefaultRendering((IMemoryBlock) obj);
        }
    }
    
    public void memoryBlocksRemoved(IMemoryBlock[] memoryBlocks)
    {
        super.memoryBlocksRemoved(memoryBlocks);
        for (IMemoryBlock memBlk : memoryBlocks)
        {
            // remove from the list of known memory blocks
            _knownMemoryBlocks.remove(memBlk);            
        }
    }
    
    protected void addListeners()
    {
        super.addListeners();
        // Swaps the debug platform's manager for the plugin's, so memory block events reach this
        // pane from the plugin's manager.
        DebugPlugin.getDefault().getMemoryBlockManager().removeListener(this);
        
        _memoryBlkMgr.addListener(this);        
    }

    protected void removeListeners()
    {
        super.removeListeners();
        _memoryBlkMgr.removeListener(this);
    }

    /**
     * Create and initialize the default rendering.
     * @param memBlk
     */
    private void createDefaultRendering(IMemoryBlock memBlk)
    {
        // Null or already rendered blocks are ignored, so selecting the same block again makes no
        // second rendering.
        if (memBlk == null || _knownMemoryBlocks.contains(memBlk))
        {
            // memory block already exists
            return;
        }
                
        // Recorded before the rendering is built.
        _knownMemoryBlocks.add(memBlk);

        IMemoryRendering rendering = TPFMemoryViewsPlugin.getDefault().getDefaultTPFRendering(
                        "com.ibm.debug.pdt.ui.memory.traditional.rendering.ibm");

        // The rendering is initialised with this pane as its container before it is added.
        rendering.init(this, memBlk);
        memoryBlockRenderingAdded(rendering);
    }
    
    
}
