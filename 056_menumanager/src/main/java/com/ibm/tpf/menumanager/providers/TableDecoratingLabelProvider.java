/*
 * Wraps another table label provider and passes column 0's image and text through a label
 * decorator, leaving other columns unchanged. getImage and getText reuse column 0, so callers that
 * treat it as a plain list see the decorated form. A null decorator, or a decorator that returns
 * null, falls back to the wrapped provider's value.
 */
package com.ibm.tpf.menumanager.providers;

import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * A table label provider whose first column is decorated by the given decorator (the workbench
 * decorators, e.g. the lock decoration of locked items).
 */
public class TableDecoratingLabelProvider extends LabelProvider implements ITableLabelProvider
{
    /**
     * Supplies the base image and text for every column; decoration only wraps its output.
     */
    private final ITableLabelProvider provider;
    private final ILabelDecorator decorator;

    public TableDecoratingLabelProvider(ITableLabelProvider provider, ILabelDecorator decorator)
    {
        this.provider = provider;
        this.decorator = decorator;
    }

    public Image getColumnImage(Object element, int columnIndex)
    {
        Image image = provider.getColumnImage(element, columnIndex);
        if (columnIndex == 0 && decorator != null)
        {
            // A null result means the decorator made no change, so the undecorated image is kept.
            Image decorated = decorator.decorateImage(image, element);
            if (decorated != null)
            {
                return decorated;
            }
        }
        return image;
    }

    public String getColumnText(Object element, int columnIndex)
    {
        String text = provider.getColumnText(element, columnIndex);
        if (columnIndex == 0 && decorator != null)
        {
            String decorated = decorator.decorateText(text, element);
            if (decorated != null)
            {
                return decorated;
            }
        }
        return text;
    }

    public Image getImage(Object element)
    {
        return getColumnImage(element, 0);
    }

    public String getText(Object element)
    {
        return getColumnText(element, 0);
    }
}
