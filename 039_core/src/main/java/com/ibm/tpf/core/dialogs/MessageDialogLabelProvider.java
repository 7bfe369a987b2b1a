/*
 * Supplies the icon and text shown for each message row in a JFace viewer by asking each
 * MessageInformationProvider element for them.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.TPFCorePlugin;

import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class MessageDialogLabelProvider extends LabelProvider
{

    ILabelDecorator decorator = TPFCorePlugin.getDefault().getWorkbench().getDecoratorManager();

    public MessageDialogLabelProvider()
    {
        super();
    }

    /**
     * @see org.eclipse.jface.viewers.ILabelProvider#getImage(Object)
     */
    public Image getImage(Object element)
    {
        Image image = null;
        // Elements that are not MessageInformationProvider instances get no image.
        if (element instanceof MessageInformationProvider)
        {
            MessageInformationProvider message_info_provider = (MessageInformationProvider) element;
            image = message_info_provider.getImage();
        }
        return image;
    }

    /**
     * @see org.eclipse.jface.viewers.ILabelProvider#getText(Object)
     */
    public String getText(Object element)
    {
        String text = null;
        // Other elements get null text rather than a string form of the object.
        if (element instanceof MessageInformationProvider)
        {
            MessageInformationProvider message_info_provider = (MessageInformationProvider) element;
            text = message_info_provider.getMessageText();
        }
        return text;
    }

}
