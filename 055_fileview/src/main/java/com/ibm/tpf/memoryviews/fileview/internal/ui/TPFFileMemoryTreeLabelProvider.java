/*
 * Gives the icon and column text for each row of the file memory tree. Only
 * TPFFileOffsetMemoryBlock rows get content. Column 0 shows the block's expression with an offset
 * icon or the workbench file icon. Other columns are looked up in the preference store's host info
 * by column index and the block's partition. The listener methods do nothing, so this provider
 * never tells the tree that a label changed.
 */
package com.ibm.tpf.memoryviews.fileview.internal.ui;

import com.ibm.tpf.memoryviews.fileview.TPFFileViewActivator;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileOffsetMemoryBlock;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileViewPreferencesStore;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * TPF File Label Provider, this label provider is used by the file memory tree  
 * view
 * 
 */
public class TPFFileMemoryTreeLabelProvider implements ITableLabelProvider
{
    public void addListener(ILabelProviderListener listener)
    {
        // nothing to do
    }

    public void dispose()
    {
        // nothing to do

    }

    public boolean isLabelProperty(Object element, String property)
    {
        // never property 
        return false;
    }

    public void removeListener(ILabelProviderListener listener)
    {
        // nothing to do

    }

    public Image getColumnImage(Object element, int columnIndex)
    {
        Image image = null;
                
        // Any other element gets no image in any column.
        if (!(element instanceof TPFFileOffsetMemoryBlock))
        {
            return image;
        }

        if (columnIndex == 0)
        {
            if (((TPFFileOffsetMemoryBlock)element).isOffsetMemoryBlock())
            {
                image = TPFFileViewActivator.getDefault().getImage("ICON_IMAGE_ID_OFFSET_E");
            }
            else
            {
                image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FILE);
            }
        }

        return image;
    }

    public String getColumnText(Object element, int columnIndex)
    {
        // Foreign elements get null text and so an empty cell.
        if (!(element instanceof TPFFileOffsetMemoryBlock))
        {
            return null;
        }

        TPFFileOffsetMemoryBlock memBlock = (TPFFileOffsetMemoryBlock)element;

        // only return information for the first column if the memory block represents 
        // an offset expression
        if (memBlock.isOffsetMemoryBlock() && columnIndex > 0)
        {
            return "";
        }

        String text = null;
        if (columnIndex == 0)
        {
            text = memBlock.getExpression();
        }
        else
        {
            String partitionInfo = memBlock.getPartition();
            
            // get host info
            text = TPFFileViewPreferencesStore.getInstance().getAttributeFromHostInfo(0, columnIndex, partitionInfo);
        }
        
        return text;
    }
}
