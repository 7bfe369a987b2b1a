/*
 * Supplies text, images and foreground colours for a table in which each row is an ArrayList and
 * data column n shows list entry n-1. Every lookup goes through getTableElementData, which yields
 * the entry only when it is a MemoryMap, so cells without one get empty text, the default image
 * and the unknown-history colour. Value text comes from getTextRepresentation, which uses either a
 * hex dump or the shared MemoryMapRenderer. Colours rank changed entries first, then entries with
 * any byte of known history.
 */
package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.memorymap.renderer.MemoryMapRenderer;
import com.ibm.debug.memorymap.utils.MemoryMapUtils;
import com.ibm.tpf.memoryviews.internal.core.ITPFMemoryTableElementProvider;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.util.ArrayList;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * Provide label provider (text, fonts, icons etc.) for TPF Memory view
 * MemoryMapTable
 */
public class TPFMemoryMapTableLabelProvider implements
        ITableLabelProvider, ITableColorProvider, ITPFMemoryLabelProviderConstant,
        ITPFMemoryTableElementProvider {

    /**
     * One renderer, built for the owning rendering, formats every non-hex value this provider
     * shows.
     */
    private MemoryMapRenderer messageRender;

    /**
     * constructor
     */
    public TPFMemoryMapTableLabelProvider(AbstractMemoryMapRendering rendering) {
        messageRender = new MemoryMapRenderer(rendering);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object,
     *      int)
     */
    public Image getColumnImage(Object element, int columnIndex) {
        Image image = null;

        // Defaults come from the constants of the implemented label provider interface; only a
        // changed MemoryMap entry switches to the changed image.
        image = imageDefault;
        Object item = getTableElementData(element, columnIndex);
        if (item == null) {
            return image;
        }
        else if (!(item instanceof MemoryMap)) {
            return image;
        }
        if (((MemoryMap) item).hasChanged()) {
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
        String text = ""; //$NON-NLS-1$
        // Columns with no MemoryMap entry show an empty string rather than null.
        Object item = getTableElementData(element, columnIndex);
        if (item == null) {
            return text;
        }
        else if (!(item instanceof MemoryMap)) {
            return text;
        }
        text = getTextRepresentation((MemoryMap) item);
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
        // Starts from the unknown-history colour, which cells without data keep.
        Color color = colorUnkownHistory;
        Object item = getTableElementData(element, columnIndex);
        if (item == null) {
            return color;
        }
        else if (!(item instanceof MemoryMap)) {
            return color;
        }
        if (((MemoryMap) item).hasChanged()) {
            color = colorChanged;
        }
        else {
            try {  
                MemoryByte[] content = ((MemoryMap) item).getBytes();
                if (content == null || content.length <= 0) {
                    return color;
                }
                // A single byte whose history is known is enough to switch the whole cell to the
                // known-history colour, so the loop stops at the first match.
                for (int i=0; i<content.length; i++) {
                    if (content[i].isHistoryKnown()) {
                        color = colorKnownHistory;
                        break;
                    }
                }
            }
            catch (DebugException e) {
                // ignore exception
                e.printStackTrace();
            }
        }
        return color;
    }
    
    /**
     * get the text representation of input element (table element data)
     * 
     * @param element
     * @return the text representation
     */
    private String getTextRepresentation(MemoryMap element) {
        MemoryMap input = element;
        String text = ""; //$NON-NLS-1$
        String displayType = input.getDisplayType();
        try {
            // Hex values return straight away and skip the trim below. A null display type throws
            // inside the try and ends up in the RuntimeException fallback.
            if (displayType.equals("HEX")) { //$NON-NLS-1$
                return TPFMemoryViewsUtil.convertMemoryBytesToHexString(input.getBytes());
            }
            else {
                 // The renderer is looked up by a key of the entry type and display type joined by
                 // a colon, for example a type T with display type D gives "T:D".
                 text = messageRender.getString(input.getType() + ":" + displayType, //$NON-NLS-1$
                        input.getAddress(), input.getBytes(), MemoryMapUtils
                                .getPaddedString());
            }
        }
        catch (RuntimeException err) {
            // Any formatting or read failure is logged and the cell shows the padded placeholder
            // string instead.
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
        if (!(element instanceof ArrayList)) {
            return null;
        }
        // The size check guards the get below: with three entries, column 3 reads entry 2, while
        // column 4 returns null.
        if (((ArrayList)element).size() < columnIndex) {
            return null;
        }
        // Column 0 and negative columns hold no data.
        if (columnIndex < 1) {
            return null;    // no data
        }
        Object item = ((ArrayList)element).get(columnIndex - 1);    // data columns start from 1, not 0
        if (!(item instanceof MemoryMap)) {
            return null;
        }
        return item;
    }
}
