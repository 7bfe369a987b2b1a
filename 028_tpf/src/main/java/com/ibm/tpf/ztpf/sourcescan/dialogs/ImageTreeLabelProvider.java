/*
 * Label provider for the icon choice tree: it shows each SourceScanImageInformation with its
 * description and its icon.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.sourcescan.model.util.SourceScanImageInformation;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Shows each available icon with its description in the icon choice tree.
 */
class ImageTreeLabelProvider extends LabelProvider
{
    public String getText(Object element)
    {
        if (element instanceof SourceScanImageInformation)
            return ((SourceScanImageInformation)element).getIconDescription();
        return super.getText(element);
    }

    /**
     * Any element that is not a SourceScanImageInformation gets no image, so only its text from
     * the superclass shows.
     */
    public Image getImage(Object element)
    {
        if (element instanceof SourceScanImageInformation)
            return ((SourceScanImageInformation)element).getIcon();
        return null;
    }
}
