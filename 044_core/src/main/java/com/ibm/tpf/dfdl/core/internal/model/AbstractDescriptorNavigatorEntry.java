/*
 * Models one node of the navigator tree: a label, an icon, an optional remote file path, a parent
 * link, a child list and a listener for change events. Subclass constructors build fixed folder
 * layouts by calling addChild. addChild sets the child's parent and listener and fires ADD on this
 * entry's listener; removeChild undoes this and fires REMOVE. Lookups walk up to the enclosing
 * project or down by file name. Entries that have a file path expose host and location as
 * read-only properties.
 */
package com.ibm.tpf.dfdl.core.internal.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public abstract class AbstractDescriptorNavigatorEntry implements IAdaptable, IPropertySource {
	/**
	 * Property ids for the two rows shown in a property view; getPropertyValue matches the
	 * incoming id against these same strings.
	 */
	private static final String PROPERTY_LOCATION = "com.ibm.tpf.dfdl.core.descriptor.location"; //$NON-NLS-1$
	private static final String PROPERTY_HOST = "com.ibm.tpf.dfdl.core.descriptor.host"; //$NON-NLS-1$
	protected String label;
	protected AbstractDescriptorNavigatorEntry parent;
	/**
	 * Null until the first addChild unless a subclass constructor creates it; the file entry
	 * constructors leave it null, so readers must test for null.
	 */
	protected List<AbstractDescriptorNavigatorEntry> children;
	protected ImageDescriptor imageDescriptor;
	/**
	 * Null for root, project and folder entries; getEntryByFileName and the property methods use
	 * that null to tell folders from files.
	 */
	protected ConnectionPath filePath;
	/**
	 * Starts as the shared no-op listener so handleEvent can be called without a null check;
	 * addChild on a parent replaces it with the parent's listener.
	 */
	protected IDescriptorNavigatorEntryListener listener = NullDescriptorNavigatorEntryListener.getInstance();

	/**
	 * Getter
	 * 
	 * @return String the name of the selection that gets displayed in the navigator.
	 */
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public AbstractDescriptorNavigatorEntry getParent() {
		return parent;
	}

	public void setParent(AbstractDescriptorNavigatorEntry parent) {
		this.parent = parent;
	}

	public List<AbstractDescriptorNavigatorEntry> getChildren() {
		return children;
	}

	/**
	 * Add an entry to my children list, set its parent to me, set its listener to my listener, and
	 * fire an ADD event to my listener.
	 * 
	 * @param child entry to add to my list
	 */
	public void addChild(AbstractDescriptorNavigatorEntry child) {
		// Created lazily, so the first child added to a plain entry allocates the list here.
		if (children == null) {
			children = new Vector<>();
		}
		child.setParent(this);
		// The child gets the listener the parent has at insertion time; a later addListener on the
		// parent does not reach children that were already added.
		child.addListener(getListener());
		children.add(child);
		// The event names this entry, the parent, not the added child. Duplicates are not checked
		// here, so adding the same child twice lists it twice.
		listener.handleEvent(new DescriptorNavigatorEntryEvent(this, DescriptorNavigatorEntryEvent.ADD));
	}

	public void removeChild(AbstractDescriptorNavigatorEntry child) {
		if (child != null) {
			child.setParent(null);
			// The child's own current listener is passed back to removeListener, which resets it
			// to the no-op listener when equals reports a match.
			child.removeListener(child.getListener());
			children.remove(child);
			listener.handleEvent(new DescriptorNavigatorEntryEvent(this, DescriptorNavigatorEntryEvent.REMOVE));
		}
	}

	public ImageDescriptor getImageDescriptor() {
		return imageDescriptor;
	}

	public void setImageDescriptor(ImageDescriptor imageDescriptor) {
		this.imageDescriptor = imageDescriptor;
	}

	public ConnectionPath getFilePath() {
		return filePath;
	}

	public void setFilePath(ConnectionPath filePath) {
		this.filePath = filePath;
	}

	public void addListener(IDescriptorNavigatorEntryListener listener) {
		this.listener = listener;
	}

	public void removeListener(IDescriptorNavigatorEntryListener listener) {
		// Clears only when the given listener equals the current one; any other argument leaves
		// the current listener in place.
		if (this.listener.equals(listener)) {
			this.listener = NullDescriptorNavigatorEntryListener.getInstance();
		}
	}

	public IDescriptorNavigatorEntryListener getListener() {
		return listener;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object getAdapter(Class adapter) {
		// Delegates to the platform adapter manager, so the result comes from adapter factories
		// registered for this type, or null if none applies.
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

	public ProjectDescriptorNavigatorEntry getProjectEntry() {
		AbstractDescriptorNavigatorEntry currentEntry = this;
		// Stops at the first project entry or at a node with no parent; for a data event file the
		// walk goes file, Data Events, Business Events, project.
		while (!(currentEntry instanceof ProjectDescriptorNavigatorEntry) && (currentEntry.getParent() != null)) {
			currentEntry = currentEntry.getParent();
		}
		if (currentEntry instanceof ProjectDescriptorNavigatorEntry) {
			return (ProjectDescriptorNavigatorEntry) currentEntry;
		}
		// Reached when starting at the root, or at an entry whose ancestors include no project.
		return null;
	}

	/**
	 * @param entry is a AbstractDescriptorNavigatorEntry to check uniqueness
	 * @return boolean to determine if entry is already in my children list
	 */
	public boolean contains(AbstractDescriptorNavigatorEntry entry) {
		if (children == null) {
			return false;
		}
		if (children.isEmpty()) {
			return false;
		}
		for (AbstractDescriptorNavigatorEntry child : children) {
			ConnectionPath path = child.getFilePath();
			// Compares file paths only, one level deep; children with a null path, such as
			// folders, never match.
			if (path != null && entry.getFilePath().equals(child.getFilePath())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param fileRef name of file
	 * @return the matching entry, searched recursively through my children, or null if none matches
	 */
	public AbstractDescriptorNavigatorEntry getEntryByFileName(String fileRef) {
		if (children != null) {
			for (AbstractDescriptorNavigatorEntry entry : children) {
				// A child with no file path is treated as a folder and searched recursively, depth
				// first in child order, and the first match wins. A child with a path is matched
				// by comparing its filter value with fileRef, and its own children are not
				// searched.
				if (entry.getFilePath() == null) {
					if (entry.getChildren() != null) {
						AbstractDescriptorNavigatorEntry found = entry.getEntryByFileName(fileRef);
						if (found != null) {
							return found;
						}
					}
				} else if (entry.getFilePath().getFilter().equals(fileRef)) {
					return entry;
				}
			}
		} else {
			return null;
		}
		return null;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Roots, projects and folders have no file path, so they get an empty array; file entries
		// list Host before Location.
		if (filePath != null) {
			PropertyDescriptor locationDescriptor = new PropertyDescriptor(PROPERTY_LOCATION, "Location:"); //$NON-NLS-1$
			PropertyDescriptor hostDescriptor = new PropertyDescriptor(PROPERTY_HOST, "Host:"); //$NON-NLS-1$
			return new IPropertyDescriptor[] { hostDescriptor, locationDescriptor };
		}
		return new IPropertyDescriptor[0];
	}

	@Override
	public Object getPropertyValue(Object id) {
		// The id is compared by equals, so it must not be null; unknown ids, or any id while
		// filePath is null, yield null.
		if (id.equals(PROPERTY_LOCATION) && filePath != null) {
			return filePath.getAbsoluteName();
		} else if (id.equals(PROPERTY_HOST) && filePath != null) {
			return filePath.getRemoteSystemName();
		}
		return null;
	}

	/**
	 * The property source is read-only: there is no editable value, nothing is reported as set,
	 * and reset and set do nothing.
	 */
	@Override
	public Object getEditableValue() {
		return null;
	}

	@Override
	public boolean isPropertySet(Object id) {
		return false;
	}

	@Override
	public void resetPropertyValue(Object id) {
	}

	@Override
	public void setPropertyValue(Object id, Object value) {
	}

}
