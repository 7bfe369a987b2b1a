/*
 * Supplies text, images and colours for a table with one MemoryMap per row and three fixed data
 * columns: 1 description, 2 name, 3 value. Only column 3 reacts to memory changes, through the
 * changed image and colour, and only column 3 exposes the row as table data.
 * TPFMemoryMapMultiColVerticalTableLabelProvider reuses these methods by calling them with column
 * numbers 1, 2 and 3 for one list entry at a time.
 */
package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.memorymap.renderer.MemoryMapRenderer;
import com.ibm.debug.memorymap.utils.MemoryMapUtils;
import com.ibm.tpf.memoryviews.internal.core.ITPFMemoryTableElementProvider;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * Provide label provider (text, fonts, icons etc.) for TPF Auxiliary Memory view
 * MemoryMapTable with virtical display
 */
public class TPFMemoryMapVerticalTableLabelProvider implements
        ITableLabelProvider, ITableColorProvider, ITPFMemoryLabelProviderConstant,
        ITPFMemoryTableElementProvider {

    private MemoryMapRenderer messageRender;

    /**
     * constructor
     */
    public TPFMemoryMapVerticalTableLabelProvider(AbstractMemoryMapRendering rendering) {
        // Shared renderer that formats every non-hex value for this provider.
        messageRender = new MemoryMapRenderer(rendering);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object,
     *      int)
     */
    public Image getColumnImage(Object element, int columnIndex) {
        Image image = imageDefault;
        // Rows that are not MemoryMap elements, and every column but the value column, keep the
        // default image.
        if (!(element instanceof MemoryMap) || columnIndex != 3) {
            return image;
        }
        if (((MemoryMap) element).hasChanged()) {
            image = imageChanged;
        }
        return image;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object,
     *      int)
     */
    public String getColumnText(Object element, int columnIndex) {
        // Non-MemoryMap rows show an empty string in every column.
        if (!(element instanceof MemoryMap)) {
            return ""; //$NON-NLS-1$
        }
        String text;
        switch (columnIndex) {
            case 1: // description field
                text = ((MemoryMap) element).getDescription();
                break;
            case 2: // name field
                text = ((MemoryMap) element).getName();
                break;
            case 3: // value field
                // Only this column formats memory bytes, so only value cells can hit the read and
                // format fallback in getTextRepresentation.
                text = getTextRepresentation((MemoryMap) element);
                break;
            default:
                text = ""; //$NON-NLS-1$
        }
        return text;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ILabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
     */
    public void addListener(ILabelProviderListener listener) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ILabelProvider#dispose()
     */
    public void dispose() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ILabelProvider#isLabelProperty(java.lang.Object,
     *      java.lang.String)
     */
    public boolean isLabelProperty(Object element, String property) {
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ILabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
     */
    public void removeListener(ILabelProviderListener listener) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ITableColorProvider#getBackground(java.lang.Object,
     *      int)
     */
    public Color getBackground(Object element, int columnIndex) {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ITableColorProvider#getForeground(java.lang.Object,
     *      int)
     */
    public Color getForeground(Object element, int columnIndex) {
        // Unlike TPFMemoryMapTableLabelProvider, the default here is the known-history colour and
        // no byte history is inspected; only a changed map in column 3 differs.
        Color color = colorKnownHistory;
        if (!(element instanceof MemoryMap) || columnIndex != 3) {
            return color;
        }
        if (((MemoryMap) element).hasChanged()) {
            color = colorChanged;
        }
        return color;
        
    }
    
    /**
     * get the text representation of memory map
     * 
     * @param element
     * @return the text representation
     */
    private String getTextRepresentation(MemoryMap element) {
        MemoryMap input = element;
        String text = ""; //$NON-NLS-1$
        String displayType = input.getDisplayType();
        try {
            // Hex values are returned untrimmed. A null display type throws here and is handled by
            // the RuntimeException branch.
            if (displayType.equals("HEX")) { //$NON-NLS-1$
                return TPFMemoryViewsUtil.convertMemoryBytesToHexString(input.getBytes());
            }
            else {
                 // The renderer key joins the map's type and display type with a colon.
                 text = messageRender.getString(input.getType() + ":" + displayType, //$NON-NLS-1$
                        input.getAddress(), input.getBytes(), MemoryMapUtils
                                .getPaddedString());
            }
        }
        catch (RuntimeException err) {
            // On a runtime or debug failure the error is logged and the padded placeholder is
            // shown instead of the value.
            text = MemoryMapUtils.getPaddedString();
            MemoryMapPlugin.logException(err);
        }
        catch (DebugException err) {
            text = MemoryMapUtils.getPaddedString();
            MemoryMapPlugin.logException(err);
        }
        text = text.trim();
        return text;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.tpf.memoryviews.internal.core.ITPFMemoryTableElementProvider#getTableElementData(java.lang.Object, int)
     */
    public Object getTableElementData(Object element, int columnIndex) {
        // The row object itself is the data for the value column, whatever its type. Every other
        // column reports none.
        if (columnIndex == 3) {
            return element;
        }
        return null;
    }
}
