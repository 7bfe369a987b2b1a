/*
 * Declares one accessor that returns an SWT Image object.
 */
package com.ibm.tpf.lpex.outline.hlasm;

import org.eclipse.swt.graphics.Image;

public interface IHlasmAlternateImageProvider
{
    public abstract Image getImageObject();
}
