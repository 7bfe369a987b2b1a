/*
 * Builds the navigator tree from project and folder models and keeps it current. inputChanged
 * moves this listener from the old model tree to the new one, walking the same children that
 * getChildren returns. Add and remove events then extend or trim that listener set and schedule a
 * refresh of the changed element's parent on the UI thread.
 */
package com.ibm.tpf.dfdl.core.view;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

/**
 * Content of the TDDT Project Navigator: the projects of the root model, and under each project
 * or folder its folders and files. It listens to the models it shows and updates the tree when
 * one is added or removed.
 */
public class TDDTContentProvider implements ITreeContentProvider, IDeltaListener {

	private static final Object[] EMPTY_ARRAY = new Object[0];

	protected TreeViewer viewer;

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		this.viewer = (TreeViewer) viewer;
		if (oldInput != null) {
			// Both inputs must be Model instances, and so must every child getChildren returns,
			// since the recursion casts each one.
			removeListenerFrom((Model) oldInput);
		}
		if (newInput != null) {
			addListenerTo((Model) newInput);
		}
	}

	protected void removeListenerFrom(Model model) {
		model.removeListener(this);
		for (Object child : getChildren(model)) {
			removeListenerFrom((Model) child);
		}
	}

	protected void addListenerTo(Model model) {
		model.addListener(this);
		for (Object child : getChildren(model)) {
			addListenerTo((Model) child);
		}
	}

	public Object[] getChildren(Object parentElement) {
		// Children come as subprojects, then folders, then files, which is their order before any
		// comparator is applied.
		List<Object> children = new ArrayList<Object>();
		if (parentElement instanceof TDDTProjectModel) {
			TDDTProjectModel project = (TDDTProjectModel) parentElement;
			children.addAll(project.getProjects());
			children.addAll(project.getFolders());
			children.addAll(project.getFiles());
		} else if (parentElement instanceof TDDTFolderModel) {
			TDDTFolderModel folder = (TDDTFolderModel) parentElement;
			children.addAll(folder.getFolders());
			children.addAll(folder.getFiles());
		} else {
			// Files and unknown elements are leaves.
			return EMPTY_ARRAY;
		}
		return children.toArray();
	}

	public Object getParent(Object element) {
		if (element instanceof Model) {
			return ((Model) element).getParent();
		}
		return null;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public void dispose() {
	}

	public void add(DeltaEvent event) {
		final Object added = event.receiver();
		if (added instanceof Model) {
			// A newly added branch gets this listener so later changes inside it are heard too.
			addListenerTo((Model) added);
		}
		refreshParent(added);
	}

	public void remove(DeltaEvent event) {
		final Object removed = event.receiver();
		if (removed instanceof Model) {
			removeListenerFrom((Model) removed);
		}
		refreshParent(removed);
	}

	private void refreshParent(final Object element) {
		if (viewer == null) {
			return;
		}
		// Refresh runs later on the UI thread, so by then the viewer may be disposed, which the
		// check below covers.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (viewer.getControl() == null || viewer.getControl().isDisposed()) {
					return;
				}
				Object parent = getParent(element);
				// A top-level element refreshes the whole tree; otherwise only the parent's
				// subtree is refreshed, with false skipping label updates of existing items.
				if (parent == null || parent == viewer.getInput()) {
					viewer.refresh();
				} else {
					viewer.refresh(parent, false);
				}
			}
		});
	}
}
