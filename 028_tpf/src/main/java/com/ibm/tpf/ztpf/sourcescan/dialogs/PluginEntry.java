package com.ibm.tpf.ztpf.sourcescan.dialogs;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * This class represents a folder or file in an Eclipse plugin.
 */
public class PluginEntry {

	// reference to the Jar entry object
	JarEntry pluginElement;
	// subfolders and files in this element
	List<PluginEntry> children;
	// parent element if this plugin entry is not the root (if it's not the root, parent should not be null)
	PluginEntry parent;
	// parent file
	JarFile parentFile;
	
	/**
	 * Constructor.
	 * 
	 * @param pluginElement The jar entry reference.
	 * @param parentFile The parent jar file.
	 * @param parent The parent element.
	 */
	public PluginEntry(JarEntry pluginElement, JarFile parentFile, PluginEntry parent) {
		this.pluginElement = pluginElement;
		this.parentFile = parentFile;
		this.parent = parent;
	}
	
	/**
	 * Call this to go through the list of elements inside the parent jar file and populate this elements set of children.
	 */
	private void populateChildren() {
		// The existing list is cleared rather than appended to, so repeated population never
		// duplicates children.
		if (children == null) {
			children = new ArrayList<PluginEntry>();
		} else {
			children.clear();
		}
		
		//retrieve all the elements inside the jar
		Enumeration<JarEntry> entries = parentFile.entries();
		while (entries.hasMoreElements()) {
			JarEntry next = entries.nextElement();
			String file = next.getName();
			// Jar entry names use "/" and directory names end in "/". With this entry "a/",
			// "a/b.txt" has no further slash and "a/c/" ends in its only slash, so both are
			// children. "a/c/d.txt" has a slash before its end, so it is skipped as a grandchild.
			if (!file.equals(getName()) && file.startsWith(getName())) {
				int slashIndex = file.indexOf("/", pluginElement.getName().length());
				//only add direct children (files, or folders one level down)
				if (slashIndex < 0 || slashIndex == file.length() - 1) {
					PluginEntry child = new PluginEntry(next, parentFile, this);
					//don't add any repeat objects as children
					if (!children.contains(child)) {
						children.add(child);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the children of this node (resources if any).
	 * 
	 * @return The children of this node (resources if any).
	 */
	public List<PluginEntry> getChildren() {
		// Children are computed once, on first request, and then cached.
		if (children == null) {
			populateChildren();
		}
		return children;
	}
	
	/**
	 * Returns the full path name of this element.
	 * 
	 * @return The full path name of this element.
	 */
	public String getName() {
		if (pluginElement != null) {
			return pluginElement.getName();
		}
		return "";
	}
	
	/**
	 * Returns the name of this element.
	 * @return The name of this element.
	 */
	public String getLabelName() {
		// The label drops the parent's path and any trailing "/". For example, with parent "a/",
		// the entry "a/c/" gives "c" and "a/b.txt" gives "b.txt". A root directory "a/" gives "a".
		if (pluginElement.isDirectory()) {
			if (parent == null) {
				return pluginElement.getName().substring(0, pluginElement.getName().length() - 1);
			} else {
				return pluginElement.getName().substring(parent.getName().lastIndexOf("/")+1, pluginElement.getName().length()-1);
			}
		} else {
			if (parent == null) {
				return pluginElement.getName();
			} else {
				return pluginElement.getName().substring(parent.getName().lastIndexOf("/")+1, pluginElement.getName().length());
			} 
		}
	}
}
