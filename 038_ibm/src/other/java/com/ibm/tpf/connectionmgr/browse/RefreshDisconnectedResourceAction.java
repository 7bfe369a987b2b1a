/*
 * Refresh action for a tree viewer. The caller stores the current selection with setSelection, and
 * run refreshes the viewer node of each selected workspace resource, skipping other selected
 * objects.
 */
package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.etools.systems.core.SystemPlugin;

import java.util.Iterator;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.internal.WorkbenchMessages;

public class RefreshDisconnectedResourceAction extends Action {
    
	
	/**
	 * The label is looked up in the workbench message bundle under the refresh action key.
	 */
	private static final String S_ACTION_NAME = WorkbenchMessages.getString("RefreshAction.text"); //$NON-NLS-1$
	
	private TreeViewer associated_view = null;
	private IStructuredSelection current_selection = null;
	
	public RefreshDisconnectedResourceAction(TreeViewer view) {
		super(S_ACTION_NAME);
		associated_view = view;
		setImageDescriptor(((SystemBasePlugin) SystemPlugin.getDefault()).getImageDescriptor("com.ibm.etools.systems.refreshIcon")); //$NON-NLS-1$
	}
	
	public void setSelection(IStructuredSelection selection) {
		current_selection = selection;
	}
	
	/**
	 * Only a non-null, non-empty selection counts. It does not check whether any item is a
	 * resource, so run may still refresh nothing.
	 */
	public boolean isValidForSelection() {
		boolean valid = false;
		
		if (current_selection != null && !current_selection.isEmpty()) {
			valid = true;
		}
			
		return valid;
	}
	
	public void run() {
		if (current_selection != null) {
			Iterator selected_resources = current_selection.iterator();
			
			while (selected_resources.hasNext()) {
				Object next_o = selected_resources.next();
				
				if (next_o instanceof IResource) {
					associated_view.refresh(next_o);
				}
			}
		}
	}
}
