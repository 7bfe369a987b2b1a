/*
 * Supplies the icon and label for variable proposals: every element gets the one variable image,
 * and proposals show their full label. The image is created once in the constructor and released
 * in dispose, so the provider must be disposed when it is no longer used.
 */
package com.ibm.tpf.menumanager.propertypages.simpleaction.commandui;

import com.ibm.tpf.menumanager.core.ImageRepository;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class LabelProvider implements ILabelProvider
{
    private Image image;
    
    public LabelProvider()
    {
        image = ImageRepository.getInstance().getImageDescriptor(
            "obj16/variable_obj.gif").createImage();
    }
    
    public Image getImage(Object element)
    {
        return image;
    }

    public String getText(Object element)
    {
        if (element instanceof ContentProposal)
        {
            return ((ContentProposal)element).getLabel();
        }
        // Elements that are not proposals get no text.
        return null;
    }

    public void addListener(ILabelProviderListener listener)
    {
    }

    public void dispose()
    {
        image.dispose();
    }

    /**
     * Labels never change with an element property, so no relabel is requested and listeners are
     * not kept.
     */
    public boolean isLabelProperty(Object element, String property)
    {
        return false;
    }

    public void removeListener(ILabelProviderListener listener)
    {
    }

}
