/*
 * Builds the Business Events folder under a project and fills it with three fixed subfolders for
 * dispatch adapters, data events and signal events. The getters cast the child at positions 0, 1
 * and 2, so they depend on the order of the addChild calls in the constructor.
 */
package com.ibm.tpf.dfdl.core.internal.model;

import java.util.Vector;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class BusinessEventFolderDescriptorNavigatorEntry extends AbstractDescriptorNavigatorEntry {

	public BusinessEventFolderDescriptorNavigatorEntry(ProjectDescriptorNavigatorEntry parent) {
		this.parent = parent;
		// Copied before the children are added, so each addChild fires ADD to the project's
		// listener and passes that listener down to the subfolder.
		listener = parent.getListener();
		label = "Business Events"; //$NON-NLS-1$
		imageDescriptor = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJ_FOLDER);
		// populate children with business event folders
		children = new Vector<>(3);
		addChild(new DispatchAdapterFolderDescriptorNavigatorEntry(this));
		addChild(new DataEventFolderDescriptorNavigatorEntry(this));
		addChild(new SignalEventFolderDescriptorNavigatorEntry(this));
	}

	public DispatchAdapterFolderDescriptorNavigatorEntry getDispatchAdapterFolder() {
		return (DispatchAdapterFolderDescriptorNavigatorEntry) children.get(0);
	}

	public DataEventFolderDescriptorNavigatorEntry getDataEventFolder() {
		return (DataEventFolderDescriptorNavigatorEntry) children.get(1);
	}

	public SignalEventFolderDescriptorNavigatorEntry getSignalEventFolder() {
		return (SignalEventFolderDescriptorNavigatorEntry) children.get(2);
	}
}
