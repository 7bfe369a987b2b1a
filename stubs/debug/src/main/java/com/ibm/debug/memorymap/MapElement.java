/*
 * Stand-in for com.ibm.debug.memorymap.MapElement (IBM debugger memory map), written from its
 * callers in this project: one named element of a memory map (a field, a structure or a group),
 * placed at an address of the memory block its layout reads.
 */
package com.ibm.debug.memorymap;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.debug.core.DebugException;
import org.w3c.dom.Node;

public abstract class MapElement {

	protected String fName;
	protected String fDescription = ""; //$NON-NLS-1$
	protected MemoryMapLayout fLayout;
	protected MapElement fParent;
	protected BigInteger fAddress;
	protected int fOffset;
	protected int fLength;
	protected String fType;
	protected Set fGroups;
	protected Node fNode;
	protected final List<MapElement> fChildren = new ArrayList<MapElement>();

	protected MapElement(MemoryMapLayout layout, MapElement parent, String name, BigInteger address, int offset, int length, String type, Set groups, Node node) {
		fLayout = layout;
		fParent = parent;
		fName = name;
		fAddress = address;
		fOffset = offset;
		fLength = length;
		fType = type;
		fGroups = groups;
		fNode = node;
	}

	public String getName() {
		return fName;
	}

	public void setName(String name) {
		fName = name;
	}

	public String getDescription() {
		return fDescription == null ? "" : fDescription; //$NON-NLS-1$
	}

	public void setDescription(String description) {
		fDescription = description;
	}

	public MemoryMapLayout getLayout() {
		return fLayout;
	}

	public MapElement getParent() {
		return fParent;
	}

	public BigInteger getAddress() {
		return fAddress;
	}

	public int getOffset() {
		return fOffset;
	}

	public int getLength() {
		return fLength;
	}

	public String getType() {
		return fType;
	}

	public Set getGroups() {
		return fGroups;
	}

	public Node getNode() {
		return fNode;
	}

	/** Adds a child element; used by the layout while it reads the map file. */
	public void addChild(MapElement child) {
		fChildren.add(child);
	}

	/**
	 * The child elements. With load false only the children already read are returned (the layout
	 * reads them all at once, so both give the same here).
	 */
	public MapElement[] getChildren(boolean load) throws DebugException {
		return fChildren.toArray(new MapElement[fChildren.size()]);
	}

	public boolean hasChildren() {
		return !fChildren.isEmpty();
	}

	public String toString() {
		return getName();
	}
}
