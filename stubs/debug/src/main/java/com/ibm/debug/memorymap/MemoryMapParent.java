/*
 * Stand-in for com.ibm.debug.memorymap.MemoryMapParent (IBM debugger memory map), written from
 * its callers in this project: the root of a layout, which holds the map's top elements.
 */
package com.ibm.debug.memorymap;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Node;

public class MemoryMapParent extends MapElement {

	public MemoryMapParent(MemoryMapLayout layout, MapElement parent, String name, BigInteger address, int offset, int length, String type, Set groups, Node node) {
		super(layout, parent, name, address, offset, length, type, groups, node);
	}

	/** The children as a list (a copy). */
	public List<MapElement> getChildrenAsList() {
		return new ArrayList<MapElement>(fChildren);
	}
}
