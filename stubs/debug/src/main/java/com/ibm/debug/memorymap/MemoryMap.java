/*
 * Stand-in for com.ibm.debug.memorymap.MemoryMap (IBM debugger memory map), written from its
 * callers in this project: a field or structure of a map, whose bytes are read from the memory
 * block of its layout at its address.
 */
package com.ibm.debug.memorymap;

import com.ibm.debug.memorymap.utils.MemoryMapException;

import java.math.BigInteger;
import java.util.Set;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.MemoryByte;
import org.w3c.dom.Node;

public class MemoryMap extends MapElement {

	/** Bytes given when the element was made; when null they are read from the layout. */
	protected MemoryByte[] fMemory;
	private String fDisplayType;
	private boolean fEditable = true;

	public MemoryMap(MemoryMapLayout layout, MapElement parent, String name, BigInteger address, int offset, int length, String type, Set groups, Node node) throws MemoryMapException {
		super(layout, parent, name, address, offset, length, type, groups, node);
		if (length < 0) {
			throw new MemoryMapException("Element " + name + " has a negative length"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (node instanceof org.w3c.dom.Element) {
			org.w3c.dom.Element e = (org.w3c.dom.Element) node;
			if (e.hasAttribute("display")) { //$NON-NLS-1$
				fDisplayType = e.getAttribute("display"); //$NON-NLS-1$
			}
			if (e.hasAttribute("description")) { //$NON-NLS-1$
				fDescription = e.getAttribute("description"); //$NON-NLS-1$
			}
			fEditable = !"true".equalsIgnoreCase(e.getAttribute("readonly")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** The element's bytes: those given at construction, else the layout's bytes at its address. */
	public MemoryByte[] getBytes() throws DebugException {
		if (fMemory != null) {
			return fMemory;
		}
		if (fLayout == null) {
			return new MemoryByte[0];
		}
		return fLayout.getBytes(fAddress, fLength);
	}

	/** True when a byte of the element changed since the layout's previous read. */
	public boolean hasChanged() {
		try {
			for (MemoryByte b : getBytes()) {
				if (b.isChanged()) {
					return true;
				}
			}
		} catch (DebugException e) {
			return false;
		}
		return false;
	}

	public boolean isEditable() {
		return fEditable && fLayout != null && fLayout.isWritable();
	}

	/** How the value is shown (HEX, EBCDIC, ASCII, ...): the one set, else the map file's, else by type. */
	public String getDisplayType() {
		if (fDisplayType != null) {
			return fDisplayType;
		}
		return MemoryMapLayout.defaultDisplayType(fType);
	}

	public void setDisplayType(String displayType) {
		fDisplayType = (displayType == null || "DEFAULT".equals(displayType)) ? null : displayType; //$NON-NLS-1$
	}
}
