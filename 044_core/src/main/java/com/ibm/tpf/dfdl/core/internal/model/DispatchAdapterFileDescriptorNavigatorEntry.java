/*
 * Represents one dispatch adapter file in the Dispatch Adapters folder, labelled with the file
 * name taken from the path's absolute name.
 */
package com.ibm.tpf.dfdl.core.internal.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class DispatchAdapterFileDescriptorNavigatorEntry extends AbstractDescriptorNavigatorEntry {

	public DispatchAdapterFileDescriptorNavigatorEntry(DispatchAdapterFolderDescriptorNavigatorEntry parent,
			ConnectionPath filePath) {
		this.parent = parent;
		label = ConnectionPath.getFileNameOnly(filePath.getAbsoluteName());
		imageDescriptor = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJ_FILE);
		// Keeps a separate ConnectionPath built from the argument; the parent's listener is
		// applied only when the parent's addChild runs.
		this.filePath = new ConnectionPath(filePath);
	}
}
