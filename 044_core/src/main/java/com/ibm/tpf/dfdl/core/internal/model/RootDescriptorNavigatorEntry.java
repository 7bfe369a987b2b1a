package com.ibm.tpf.dfdl.core.internal.model;

import java.util.Iterator;
import java.util.Vector;

public class RootDescriptorNavigatorEntry extends AbstractDescriptorNavigatorEntry {

	static public RootDescriptorNavigatorEntry instance;
	
	/**
	 * Returns the shared root entry, creating it on first use.
	 * @return Root Entry.
	 */
	static public RootDescriptorNavigatorEntry getInstance() {
		// Created on the first call. The constructor is public, so other instances can still
		// exist.
		if(instance == null){
			instance = new RootDescriptorNavigatorEntry();
		}
		return instance;
	}

	/**
	 * Constructor.
	 */
	public RootDescriptorNavigatorEntry() {
		// The root has no parent and no file path, so getProjectEntry from here returns null.
		children = new Vector<>();
	}

	/**
	 * Add a project to my list
	 */
	@Override
	public void addChild(AbstractDescriptorNavigatorEntry child) {
		// check to see if project already exists
		Iterator<AbstractDescriptorNavigatorEntry> it = children.iterator();
		while (it.hasNext()) {
			AbstractDescriptorNavigatorEntry existingChild = it.next();
			// A duplicate project label is dropped silently, with no ADD event. Existing labels
			// must be non-null.
			if (existingChild.getLabel().equals(child.getLabel())) {
				return;
			}
		}
		super.addChild(child);
	}

	/**
	 * @param name is project name to find
	 * @return the project entry with that name, or null if none exists
	 */
	public AbstractDescriptorNavigatorEntry getProjectByName(String name) {
		Iterator<AbstractDescriptorNavigatorEntry> it = children.iterator();
		while (it.hasNext()) {
			AbstractDescriptorNavigatorEntry child = it.next();
			// name is the receiver, so it must be non-null; a child with a null label just does
			// not match.
			if (name.equals(child.getLabel())) {
				return child;
			}
		}
		return null;
	}
}
