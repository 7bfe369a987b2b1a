/*
 * Holds one file entry in the Other folder; its label is reduced to the bare file name and its
 * path drives the Host and Location properties.
 */
package com.ibm.tpf.dfdl.core.internal.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * An OtherFileDescriptorNavigatorEntry represents a file added to the special "Other" folder.
 */
public class OtherFileDescriptorNavigatorEntry extends AbstractDescriptorNavigatorEntry {
	public OtherFileDescriptorNavigatorEntry(OtherFolderDescriptorNavigatorEntry parent, ConnectionPath filePath) { 
		this.parent = parent;
		label = ConnectionPath.getFileNameOnly(filePath.getAbsoluteName());
		imageDescriptor = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJ_FILE);
		// Built from the argument as a new ConnectionPath, so later changes to the caller's object
		// do not affect this entry.
		this.filePath = new ConnectionPath(filePath);
	}
}
