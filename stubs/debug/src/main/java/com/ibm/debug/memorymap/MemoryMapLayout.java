/*
 * Stand-in for com.ibm.debug.memorymap.MemoryMapLayout (IBM debugger memory map), written from
 * its callers in this project: a map file laid over a memory block.
 *
 * The map file of this stand-in is XML:
 *   <memorymap name="ECB" length="4096" [description=".."]>
 *     <field name="CE1SVP" offset="0x10" length="4" [type="HEX|CHAR|EBCDIC|ASCII|INT|MAP"]
 *            [display="HEX|EBCDIC|ASCII|DEC"] [description=".."] [readonly="true"]/>
 *     <struct name=".." offset=".." length=".."> fields, structs, orgs </struct>
 *     <org name=".." offset=".."> fields that overlay the area from that offset </org>
 *   </memorymap>
 * Offsets (decimal or 0x hex) are relative to the element that holds them; the memory map
 * element starts at the memory block's base address.
 */
package com.ibm.debug.memorymap;

import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.debug.memorymap.utils.MemoryMapMessages;

import java.io.File;
import java.math.BigInteger;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.MemoryByte;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MemoryMapLayout {

	private final String fMapFile;
	private final IMemoryBlockExtension fBlock;
	private final MemoryMapParent fRoot;
	private BigInteger fBase;
	private int fLength;
	private MemoryByte[] fBytes;
	private byte[] fPrevious;
	private boolean fMonitored;

	public MemoryMapLayout(String mapFile, IMemoryBlockExtension block) throws MemoryMapException {
		fMapFile = mapFile;
		fBlock = block;
		if (mapFile == null || !new File(mapFile).isFile()) {
			throw new MemoryMapException("Map file not found: " + mapFile); //$NON-NLS-1$
		}
		Document doc;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setExpandEntityReferences(false);
			doc = f.newDocumentBuilder().parse(new File(mapFile));
		} catch (Exception e) {
			throw new MemoryMapException("Map file " + mapFile + " cannot be read: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		try {
			fBase = block == null ? BigInteger.ZERO : block.getBigBaseAddress();
		} catch (DebugException e) {
			throw new MemoryMapException(e.getMessage());
		}
		Element top = doc.getDocumentElement();
		fRoot = new MemoryMapParent(this, null, new File(mapFile).getName(), fBase, 0, 0, "ROOT", new HashSet(), doc); //$NON-NLS-1$
		MemoryMap map = new MemoryMap(this, fRoot, top.getAttribute("name"), fBase, 0, 0, "MAP", new HashSet(), top); //$NON-NLS-1$ //$NON-NLS-2$
		fRoot.addChild(map);
		int end = readChildren(map, top, fBase);
		int length = top.hasAttribute("length") ? number(top.getAttribute("length")) : end; //$NON-NLS-1$ //$NON-NLS-2$
		map.fLength = length;
		fRoot.fLength = length;
		fLength = Math.max(length, end);
	}

	/** Reads the elements under a node; returns the end offset of the farthest one. */
	private int readChildren(MapElement parent, Element node, BigInteger start) throws MemoryMapException {
		int end = 0;
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) {
				continue;
			}
			Element e = (Element) n;
			String tag = e.getTagName();
			int offset = number(e.getAttribute("offset")); //$NON-NLS-1$
			BigInteger address = start.add(BigInteger.valueOf(offset));
			int length = e.hasAttribute("length") ? number(e.getAttribute("length")) : 0; //$NON-NLS-1$ //$NON-NLS-2$
			MapElement child;
			int childEnd;
			if ("org".equals(tag)) { //$NON-NLS-1$
				ORGParent org = new ORGParent(this, parent, e.getAttribute("name"), address, offset, length, new HashSet(), e); //$NON-NLS-1$
				childEnd = readChildren(org, e, address);
				if (length == 0) {
					org.fLength = childEnd;
				}
				child = org;
			} else if ("struct".equals(tag) || "field".equals(tag)) { //$NON-NLS-1$ //$NON-NLS-2$
				String type = e.hasAttribute("type") ? e.getAttribute("type") : ("struct".equals(tag) ? "MAP" : "HEX"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				MemoryMap map = new MemoryMap(this, parent, e.getAttribute("name"), address, offset, length, type, new HashSet(), e); //$NON-NLS-1$
				childEnd = readChildren(map, e, address);
				if (length == 0) {
					map.fLength = childEnd;
				}
				child = map;
			} else {
				continue;
			}
			parent.addChild(child);
			end = Math.max(end, offset + child.getLength());
		}
		return end;
	}

	private static int number(String s) throws MemoryMapException {
		if (s == null || s.trim().length() == 0) {
			return 0;
		}
		s = s.trim();
		try {
			if (s.startsWith("0x") || s.startsWith("0X")) { //$NON-NLS-1$ //$NON-NLS-2$
				return Integer.parseInt(s.substring(2), 16);
			}
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new MemoryMapException("Not a number in the map file: " + s); //$NON-NLS-1$
		}
	}

	static String defaultDisplayType(String type) {
		if (type == null) {
			return "HEX"; //$NON-NLS-1$
		}
		if (type.equals("CHAR") || type.equals("EBCDIC")) { //$NON-NLS-1$ //$NON-NLS-2$
			return "EBCDIC"; //$NON-NLS-1$
		}
		if (type.equals("ASCII")) { //$NON-NLS-1$
			return "ASCII"; //$NON-NLS-1$
		}
		if (type.equals("INT")) { //$NON-NLS-1$
			return "DEC"; //$NON-NLS-1$
		}
		return "HEX"; //$NON-NLS-1$
	}

	public String getMappingFile() {
		return fMapFile;
	}

	public IMemoryBlockExtension getMemoryBlock() {
		return fBlock;
	}

	/** The name of the map: its top element's name. */
	public String getName() {
		return getRootElement().getName();
	}

	/** The address the map is laid at (the memory block's base address). */
	public BigInteger getReferenceAddress() {
		return fBase;
	}

	/** The address the map starts at: the memory block's base address when the layout was made. */
	public BigInteger getAddress() {
		return fBase;
	}

	public boolean isMonitored() {
		return fMonitored;
	}

	/** The map's top element (the file's memorymap); its parent is the layout's MemoryMapParent. */
	public MapElement getRootElement() {
		return fRoot.fChildren.isEmpty() ? fRoot : fRoot.fChildren.get(0);
	}

	/** The layout's MemoryMapParent, the top element's parent. */
	MemoryMapParent getMapParent() {
		return fRoot;
	}

	/** The length of the area the map covers. */
	public int getReferenceLength() {
		return fLength;
	}

	boolean isWritable() {
		return fBlock != null && fBlock.supportsValueModification();
	}

	/** While monitored, the layout is connected to its memory block, which then keeps it up to date. */
	public void setMonitored(boolean monitored) {
		if (fBlock == null || monitored == fMonitored) {
			return;
		}
		fMonitored = monitored;
		if (monitored) {
			fBlock.connect(this);
		} else {
			fBlock.disconnect(this);
		}
	}

	/**
	 * Reads the map's memory again; with keepChanges, bytes that differ from the last read are
	 * marked changed.
	 */
	public synchronized void refresh(boolean keepChanges) throws DebugException {
		if (fBytes != null && keepChanges) {
			fPrevious = new byte[fBytes.length];
			for (int i = 0; i < fBytes.length; i++) {
				fPrevious[i] = fBytes[i].getValue();
			}
		} else if (!keepChanges) {
			fPrevious = null;
		}
		fBytes = null;
		if (fBlock != null) {
			getBytes(fBase, 0);
		}
	}

	/** The bytes at an address inside the map's area, read from the memory block. */
	public synchronized MemoryByte[] getBytes(BigInteger address, int length) throws DebugException {
		if (fBlock == null) {
			throw new DebugException(new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.ERROR, MemoryMapPlugin.PLUGIN_ID, MemoryMapMessages.MemoryMapLayoutCannotRetrBytes));
		}
		if (fBytes == null) {
			fBytes = fBlock.getBytesFromAddress(fBase, fLength);
			if (fPrevious != null) {
				for (int i = 0; i < fBytes.length && i < fPrevious.length; i++) {
					if (fBytes[i].getValue() != fPrevious[i]) {
						fBytes[i].setChanged(true);
						fBytes[i].setHistoryKnown(true);
					}
				}
			}
		}
		int from = address.subtract(fBase).intValue();
		if (from < 0 || from + length > fBytes.length) {
			return fBlock.getBytesFromAddress(address, length);
		}
		MemoryByte[] out = new MemoryByte[length];
		System.arraycopy(fBytes, from, out, 0, length);
		return out;
	}

	public void dispose() {
		setMonitored(false);
		fBytes = null;
	}
}
