/*
 * Stand-in for RSE's org.eclipse.rse.ui.RSESystemTypeAdapter, written from its callers in this
 * project: the images of a system type. The stand-in has one image for every system type.
 */
package org.eclipse.rse.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.core.IRSESystemType;

public class RSESystemTypeAdapter
{
	/** The image of a connected host of the system type. */
	public ImageDescriptor getLiveImageDescriptor(IRSESystemType systemType)
	{
		return org.eclipse.ui.PlatformUI.getWorkbench().getSharedImages()
				.getImageDescriptor(org.eclipse.ui.ISharedImages.IMG_OBJ_FOLDER);
	}
}
