/*
 * Supplies the text for the two-column core block address table, with the address in column 0 and
 * the description in column 1 of a CoreBlockAddressObject. It keeps no state and shows no images,
 * so listener registration and dispose do nothing.
 */
package com.ibm.tpf.memoryviews.internal.sw00sr;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The label provider for CoreBlock Address list - Allows setting label 
 * for object of CoreBlockAddressObject type
 */
public class SW00SRCoreBlockAddressLabelProvider implements ITableLabelProvider {
    
    public void addListener(ILabelProviderListener listener) {
    }

    public void dispose() {
    }

    public boolean isLabelProperty(Object element, String property) {

        return false;
    }

    public void removeListener(ILabelProviderListener listener) {
    }

    public Image getColumnImage(Object element, int columnIndex) {
        return null;
    }

    public String getColumnText(Object object, int colIndex) {
        // Elements of any other type get no text.
        if (!(object instanceof CoreBlockAddressObject)) return null;
        CoreBlockAddressObject obj = (CoreBlockAddressObject) object;
        switch (colIndex) {
        case 0:
            return obj.address;
        case 1:
            return obj.desc;
        }
        // Column indexes other than 0 and 1 fall through to this placeholder text.
        return "not found"; //$NON-NLS-1$
    }

}
