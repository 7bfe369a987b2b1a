package com.ibm.tpf.dfdl.core.view;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Workbench adapter of the navigator's models: their label, parent and children, for the
 * workbench parts (properties, selection dialogs) that show them.
 */
public class TDDTWorkbenchAdapter implements IWorkbenchAdapter {

	private static TDDTWorkbenchAdapter instance = new TDDTWorkbenchAdapter();

	private final TDDTContentProvider content = new TDDTContentProvider();

	public static TDDTWorkbenchAdapter getInstance() {
		return instance;
	}

	public Object[] getChildren(Object o) {
		return content.getChildren(o);
	}

	public ImageDescriptor getImageDescriptor(Object object) {
		return null;
	}

	public String getLabel(Object o) {
		return o instanceof Model ? ((Model) o).getName() : String.valueOf(o);
	}

	public Object getParent(Object o) {
		return content.getParent(o);
	}
}
