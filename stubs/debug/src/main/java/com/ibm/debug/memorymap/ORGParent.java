/*
 * Stand-in for com.ibm.debug.memorymap.ORGParent (IBM debugger memory map), written from its
 * callers in this project: a group of elements that redefine (overlay) an area of their parent,
 * as an assembler ORG does. Searches by name pass through it to its children.
 */
package com.ibm.debug.memorymap;

import java.math.BigInteger;
import java.util.Set;

import org.w3c.dom.Node;

public class ORGParent extends MemoryMapParent {

	public ORGParent(MemoryMapLayout layout, MapElement parent, String name, BigInteger address, int offset, int length, Set groups, Node node) {
		super(layout, parent, name, address, offset, length, "ORG", groups, node); //$NON-NLS-1$
	}
}
