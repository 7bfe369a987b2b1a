/*
 * Rendering pane that shows details for memory blocks selected in the custom view. When its own
 * rendering site selects a block, it drops tracked blocks that are no longer enabled. It then
 * gives each newly seen block one rendering: a memory map rendering when a map file can be
 * located, otherwise the default TPF unified rendering. When a block is selected again, an
 * existing map rendering gets its file refreshed and its tab brought to the top, or a new one is
 * created, before the base class takes over. _knownMemoryBlocks records which blocks already have
 * a rendering, and dispose and cleanup reset it.
 */
package com.ibm.tpf.memoryviews.custom.internal.ui;

import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.custom.internal.core.ITPFCustomViewConstants;
import com.ibm.tpf.memoryviews.custom.maplocator.TPFCustomViewMemoryMapLocator;
import com.ibm.tpf.memoryviews.internal.customview.TPFCustomViewMemoryBlock;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.internal.ui.views.memory.IMemoryViewTab;
import org.eclipse.debug.internal.ui.views.memory.RenderingViewPane;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

public class TPFCustomDetailsRenderingViewPane extends RenderingViewPane
{
    //save the memory blocks in order to remove dead memory blocks
    private ArrayList<PICLMemoryBlock> _knownMemoryBlocks = new ArrayList<PICLMemoryBlock>();
    
    /**
     * Resolves a map file path from a debug profile title and a map name.
     */
    private TPFCustomViewMemoryMapLocator _memoryMapFileLocator = new TPFCustomViewMemoryMapLocator();
    
    public TPFCustomDetailsRenderingViewPane(IViewPart parentPart)
    {
        super(parentPart);
    }

    public void selectionChanged(IWorkbenchPart part, ISelection selection)
    {
        // The base pane handles the selection first; the extra work below only adds renderings.
        super.selectionChanged(part, selection);

        if (!selection.isEmpty() && (selection instanceof StructuredSelection))
        {
            Object obj = ((StructuredSelection)selection).getFirstElement();

            // Only selections made inside this pane's own rendering site are handled, not
            // selections from other parts.
            if ((obj instanceof PICLMemoryBlock) && (part == getMemoryRenderingSite()))
            {
                // remove memory blocks that are disabled
                ArrayList<PICLMemoryBlock> staleMem = new ArrayList<PICLMemoryBlock>();
                
                for (PICLMemoryBlock mem : _knownMemoryBlocks)
                {
                    if (!mem.isEnabled())
                    {
                        staleMem.add(mem);
                    }
                }
                
                for (PICLMemoryBlock mem : staleMem)
                {
                    // Disabled blocks leave the known list, so if one is selected again later it
                    // gets a fresh rendering.
                    _knownMemoryBlocks.remove(mem);
                }

                // Called even when nothing is stale, in which case the array is empty.
                memoryBlocksRemoved(staleMem.toArray(new PICLMemoryBlock[0]));
                
                createDefaultRendering((PICLMemoryBlock)obj);
            }
        }
    }
    
    private void createDefaultRendering(PICLMemoryBlock memBlk)
    {
        // A block already known is skipped, so selecting it again never adds a second default
        // rendering.
        if ((memBlk == null) || _knownMemoryBlocks.contains(memBlk))
        {
            return;
        }
        
        // add to known memory blocks
        _knownMemoryBlocks.add(memBlk);
                       
        //check memory map blocks
        if((memBlk instanceof TPFCustomViewMemoryBlock)
           && (memBlk.getDebugTarget() instanceof PDTDebugTarget))
        {
            //create memory map rendering
            String memoryMapFileFullPath = getMemoryMapFileName((TPFCustomViewMemoryBlock)memBlk);
            // A map file that cannot be located, or a rendering that fails to build, falls through
            // to the default rendering below.
            if(memoryMapFileFullPath != null)
            {
                IMemoryRendering rendering = createMemoryRendering(memBlk, memoryMapFileFullPath);
                if(rendering != null)
                {
                    return;
                }
            }
        }
     
        IMemoryRendering rendering = TPFMemoryViewsPlugin.getDefault().getDefaultTPFRendering(ITPFCustomViewConstants.ID_DEFAULT_RENDERING_TPF_UNIFIED);
        // init binds the rendering to this pane and block before it is added to the pane.
        rendering.init(this, memBlk);
        addMemoryRendering(rendering);
    }
    
    /**
     * Called when this part is disposed.  Clean up any known memory
     * blocks.
     */
    public void dispose()
    {
        // Cleared before the base disposal so no block references outlive the pane.
        _knownMemoryBlocks.clear();
        
        super.dispose();
    }
    
    /**
     * Cleans up the current context.
     */
    public void cleanup()
    {
        // After the list is cleared, the next selection of any block creates its rendering again.
        _knownMemoryBlocks.clear();
        IMemoryRendering[] renderings = getRenderings();
        for(IMemoryRendering rendering : renderings)
        {
            removeMemoryRendering(rendering);
        }
    }    
    
    @Override
    public void handleMemoryBlockSelection(final IMemoryViewTab lastViewTab, final IMemoryBlock memBlock)
    {
        // A true result means a map rendering was brought to the top or created, so the base
        // selection handling is skipped.
        if(updateMemoryMapRendering(lastViewTab, memBlock))
        {
            return;
        }
        
        super.handleMemoryBlockSelection(lastViewTab, memBlock);
    }

    private boolean updateMemoryMapRendering(final IMemoryViewTab lastViewTab, final IMemoryBlock memBlock)
    {
        // With no previous tab, or a block that is not a custom view block, the base class handles
        // the selection.
        if((lastViewTab == null) || !(memBlock instanceof TPFCustomViewMemoryBlock))
        {
            return false;
        }
        
        String memoryMapFileName = ((TPFCustomViewMemoryBlock)memBlock).getCustomMemoryMapFile();
        if(memoryMapFileName == null)
        {
            return false;
        }
        
        // check to see if there is an existing memory map rendering
        IMemoryRendering[] renderings = getRenderings();
        for(IMemoryRendering rendering : renderings)
        {
            // Matched by the identical memory block instance, not by equality.
            if((rendering instanceof MemoryMapRendering) && (memBlock == rendering.getMemoryBlock()))
            {
                //update memory map file
                updateMapFile((MemoryMapRendering)rendering, (TPFCustomViewMemoryBlock)memBlock);                                
                // After the map file is updated, the tab that holds this rendering is located so
                // it can be shown.
                IMemoryViewTab[] tabs = getAllViewTabs();
                for(IMemoryViewTab tab : tabs)
                {
                    if(rendering.equals(tab.getRendering()))
                    {
                        //bring existing rendering to the top
                        moveToTop(tab);
                        return true;
                    }
                }
                
                // The rendering exists but no tab holds it, so the base class handles the
                // selection.
                return false;
            }
        }
        
        //create a new memory map rendering
        memoryMapFileName = getMemoryMapFileName((TPFCustomViewMemoryBlock)memBlock);
        if(memoryMapFileName == null)
        {
            return false;
        }
        
        MemoryMapRendering mapRendering = createMemoryRendering(memBlock, memoryMapFileName);
        if(mapRendering != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    private MemoryMapRendering createMemoryRendering(final IMemoryBlock memBlock, final String memoryMapFileName)
    {
        // The rendering ID is this pane's ID followed by "MemoryMap".
        String viewPaneID = getId() + ITPFCustomViewConstants.ID_MemoryMap;

        try
        {
            MemoryMapRendering renderingTop = new MemoryMapRendering(viewPaneID, new File(memoryMapFileName));
            renderingTop.init(this, memBlock);
            addMemoryRendering(renderingTop);
            return renderingTop;
        }
        catch (DebugException e)
        {
            // On failure the trace is printed and null is returned, which callers treat as "use
            // another rendering".
            e.printStackTrace();
        }
        return null;
    }

    private void updateMapFile(MemoryMapRendering rendering, TPFCustomViewMemoryBlock memBlock)
    {
        //resolve the map file for this memory block
        String memoryMapFileName = getMemoryMapFileName(memBlock);
        
        if(memoryMapFileName == null)
        {
            return;
        }
        
        // If the path is unchanged the map is not reloaded; mappingFileChanged runs only after a
        // new path is set.
        if(rendering.getMappingFile().equals(memoryMapFileName))
        {
            return;
        }

        rendering.setMappingFile(memoryMapFileName);
        rendering.mappingFileChanged();        
    }

    private String getMemoryMapFileName(TPFCustomViewMemoryBlock memBlk)
    {
        //locate the map file using the block's map name and the debug profile title
        String memoryMapFileName = memBlk.getCustomMemoryMapFile();
        // Casts the debug target to PDTDebugTarget, so callers must pass a block whose target is a
        // PDTDebugTarget. The title of its startup info names the debug profile.
        String dbgProfileName = ((PDTDebugTarget)memBlk.getDebugTarget()).getStartupInfo().getTitle();

        if((memoryMapFileName == null) || (dbgProfileName == null))
        {
            return null;
        }
        
        // May return null; every caller treats null as "no map file available".
        return _memoryMapFileLocator.getMap(dbgProfileName, memoryMapFileName);        
    }
}
