/*
 * Maps a row that holds an ArrayList of memory map entries onto a wide table in which each entry
 * takes a pair of columns, a name and then a value, after an unused column 0. Each lookup
 * classifies the column with checkItem, picks the list entry with getTableElementAll, and passes
 * that single entry to the inherited vertical provider under its own column number (1 description,
 * 2 name, 3 value). The inherited provider then supplies the actual text, image and colour. A row
 * that is not an ArrayList, or a column past the end of the list, falls through to the inherited
 * behaviour unchanged.
 */
package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.tpf.memoryviews.internal.core.ITPFMemoryTableElementProvider;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * the label provider for TPF Auxiliary Memory view multi-column table with virtical display
 *
 */
public class TPFMemoryMapMultiColVerticalTableLabelProvider extends
        TPFMemoryMapVerticalTableLabelProvider implements
        ITPFMemoryTableElementProvider {

    /**
     * Result codes of checkItem, used as switch labels in every lookup below.
     */
    private final int typeUnknown = 0;
    private final int typeName = 1;
    private final int typeValue = 2;
    
    public TPFMemoryMapMultiColVerticalTableLabelProvider(AbstractMemoryMapRendering rendering) {
        super(rendering);
    }
       
    public Image getColumnImage(Object element, int columnIndex) {
        
        // Column 0 and rows that are not lists get no image at all, rather than the inherited
        // default image.
        if (columnIndex == 0 || !(element instanceof ArrayList)) {
            return null;
        }
        Image image;
        int type = checkItem(element, columnIndex);
        switch (type) {
        case typeName:
            // The inherited provider only changes the image for column 3, so name cells always get
            // its default image and value cells show the changed marker.
            image = super.getColumnImage(getTableElementAll(element, columnIndex), 2);
            break;
        case typeValue:
            image = super.getColumnImage(getTableElementAll(element, columnIndex), 3);
            break;
        default:
            // Unknown cells pass the row itself through; for a list row the inherited provider
            // treats it as a non-memory-map element.
            image = super.getColumnImage(element, columnIndex);
        }
        return image;
    }

    public String getColumnText(Object element, int columnIndex) {
        if (columnIndex == 0) {
            return null;
        }
        String text;
        int type = checkItem(element, columnIndex);
        switch (type) {
            case typeName:
                // Name cells prefer the entry's description; a null or all-blank description falls
                // back to the entry's name.
                text = super.getColumnText(getTableElementAll(element, columnIndex), 1);
                if (text == null || text.trim().length() <= 0) {
                    text = super.getColumnText(getTableElementAll(element, columnIndex), 2);
                }
                break;
            case typeValue:
                text = super.getColumnText(getTableElementAll(element, columnIndex), 3);
                break;
            default:
                // For a list row the inherited provider returns an empty string here, so columns
                // past the last entry render blank.
                text = super.getColumnText(element, columnIndex);
        }
        return text;
    }

    public Color getForeground(Object element, int columnIndex) {
        if (columnIndex == 0) {
            return null;
        }
        Color color;
        int type = checkItem(element, columnIndex);
        switch (type) {
            case typeName:
                // Name cells get the inherited colour for a non-value column, and only value cells
                // can show the changed colour.
                color = super.getForeground(getTableElementAll(element, columnIndex), 2);
                break;
            case typeValue:
                color = super.getForeground(getTableElementAll(element, columnIndex), 3);
                break;
            default:
                color = super.getForeground(element, columnIndex);
        }
        return color;
    }
   
    /**
     * calculate location of elements and ckeck the type of item
     * 
     * @param columnIndex
     * @return  0 - unknown
     *          1 - name
     *          2 - value
     */
    private int checkItem(Object element, int columnIndex) {
        // Odd columns are names and even columns are values. For example, column 3 gives index 2
        // and 3/2 = 1, so it is a name; column 4 gives 2 and 2, so it is a value. With two
        // entries, column 5 needs index 3 and is unknown.
        int index = (columnIndex + 1) / 2;
        if (!(element instanceof ArrayList) || ((ArrayList)element).size() < index) {
            return typeUnknown;
        }
        else if (index != columnIndex / 2) {
            return typeName;
        }
        return typeValue;
    }

    /**
     * 
     * @return the table element at position (columnIndex - 1) / 2 of the array list
     */
    private Object getTableElementAll(Object element, int columnIndex)
    {
        if (!(element instanceof ArrayList)) {
            return null;
        }
        // Columns 1 and 2 map to entry 0, and columns 3 and 4 map to entry 1.
        return ((ArrayList)element).get((columnIndex - 1) / 2);
    }
    
    /*
     * (non-Javadoc)
     * @see com.ibm.tpf.memoryviews.internal.core.ITPFMemoryTableElementProvider#getTableElementData(java.lang.Object, int)
     */
    public Object getTableElementData(Object element, int columnIndex) {
        if (!(element instanceof ArrayList)) {
            return null;
        }
        
        // Only value columns expose their entry as data; name and unknown columns report null.
        int type = checkItem(element, columnIndex);
        Object item;
        switch (type) {
            case typeValue:
                item = getTableElementAll(element, columnIndex);
                break;
            case typeUnknown:
            case typeName:
            default:
                item = null;
        }
        return item;
    }
}
