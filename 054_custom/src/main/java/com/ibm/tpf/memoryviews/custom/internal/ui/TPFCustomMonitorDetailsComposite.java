/*
 * Builds the tree viewer for the custom monitor list and gives it a context menu through a menu
 * assistant. A double-click in the tree runs the assistant's edit action. The assistant is kept in
 * a field for the getter, which returns null until createControlViewer has run.
 */
package com.ibm.tpf.memoryviews.custom.internal.ui;

import com.ibm.tpf.memoryviews.custom.internal.actions.TPFCustomMonitorCompositeContextMenuAssistant;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;

public class TPFCustomMonitorDetailsComposite {
	private TPFCustomMonitorCompositeContextMenuAssistant _menuAssistant;

	/**
	 * Creates the monitor viewer.
	 * @param parent the parent instance.
	 * @return monitor treeviewer
	 */
	public TPFCustomMonitorTreeViewer createControlViewer(Composite parent) {
		int style = SWT.FULL_SELECTION | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL;
		TPFCustomMonitorTreeViewer configTreeViewer = new TPFCustomMonitorTreeViewer( parent, style );
		Tree tree = configTreeViewer.getTree();
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The assistant must exist before the double-click listener fires, since the listener
		// fetches its edit action.
		_menuAssistant = new TPFCustomMonitorCompositeContextMenuAssistant(configTreeViewer);
		_menuAssistant.createContextMenuManager();

		// A double-click anywhere in the tree runs the same edit action the menu offers.
		tree.addListener(SWT.MouseDoubleClick, new Listener() {
			public void handleEvent(Event e) {
				_menuAssistant.getEditAction().run();
			}
		});
		return configTreeViewer;
	}

    protected TPFCustomMonitorCompositeContextMenuAssistant getTPFCustomMonitorCompositeContextMenuAssistant() {
		return _menuAssistant;
	}
}
