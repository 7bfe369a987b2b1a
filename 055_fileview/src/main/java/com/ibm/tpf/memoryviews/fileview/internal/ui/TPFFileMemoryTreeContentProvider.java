/*
 * Supplies a JFace tree with memory blocks kept by the plugin's own memory block manager. The tree
 * input is a memory block retrieval, and its roots are the non-offset TPFFileOffsetMemoryBlock
 * instances the manager holds for that retrieval. Children of each block are asked of the manager,
 * and an offset block reports the block it came from as its parent.
 */
package com.ibm.tpf.memoryviews.fileview.internal.ui;

import com.ibm.tpf.memoryviews.fileview.TPFFileViewActivator;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileOffsetMemoryBlock;

import java.util.ArrayList;

import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 *
 * TPF File Memory Tree Content Provider. This is the content provider used by memory
 * tree view.
 *
 */
public class TPFFileMemoryTreeContentProvider implements ITreeContentProvider
{
    @Override
    public void dispose()
    {
        // nothing to do
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        // nothing to do
    }

    @Override
    public Object[] getElements(Object element)
    {
        // An input that is not a retrieval yields an empty root array, so the tree shows nothing
        // rather than failing.
        Object elements[] = new Object[0];

        if (element instanceof IMemoryBlockRetrieval)
        {
            ArrayList<IMemoryBlock> children = new ArrayList<IMemoryBlock>();

            // Blocks of any other type returned by the manager are skipped too, so only
            // TPFFileOffsetMemoryBlock instances can be roots.
            for (IMemoryBlock memblk : TPFFileViewActivator.getDefault().getTPFMemoryBlockManager()
                    .getMemoryBlocks((IMemoryBlockRetrieval)element))
            {
                // only top level memory blocks are direct children 
                if (memblk instanceof TPFFileOffsetMemoryBlock)
                {
                    // don't include offset memory blocks, they are children of a non-offset memory block
                    if (!((TPFFileOffsetMemoryBlock)memblk).isOffsetMemoryBlock())
                    {
                        children.add(memblk);
                    }
                }
            }

            elements = children.toArray(new IMemoryBlock[0]);
        }

        return elements;
    }

    @Override
    public Object[] getChildren(Object parentElement)
    {
        // Only extension blocks are asked for children; any other element, including the retrieval
        // input, is a leaf.
        if (!(parentElement instanceof IMemoryBlockExtension))
        {
            return new Object[0];
        }

        return TPFFileViewActivator.getDefault().getTPFMemoryBlockManager()
                .getMemoryBlockChildren((IMemoryBlockExtension)parentElement);
    }

    @Override
    public Object getParent(Object element)
    {
        // Elements that are not TPFFileOffsetMemoryBlock have no known parent, so they are treated
        // as top level.
        if (!(element instanceof TPFFileOffsetMemoryBlock))
        {
            return null;
        }

        return ((TPFFileOffsetMemoryBlock)element).getOriginalMemoryBlock();
    }

    @Override
    public boolean hasChildren(Object element)
    {
        // Builds the whole child array just to test it, so the answer always agrees with
        // getChildren.
        Object[] children = getChildren(element);
        if (children.length > 0) return true;
        return false;
    }
}
