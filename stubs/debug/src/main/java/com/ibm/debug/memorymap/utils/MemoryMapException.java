/*
 * Stand-in for com.ibm.debug.memorymap.utils.MemoryMapException (IBM debugger memory map): a map
 * file that cannot be read or laid over the memory.
 */
package com.ibm.debug.memorymap.utils;

public class MemoryMapException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String fElementName;
	private final String fFileName;
	private final int fKind;

	public MemoryMapException(String message) {
		this("", message, null, 0); //$NON-NLS-1$
	}

	/**
	 * @param elementName the map element the error is about ("" for none)
	 * @param message what is wrong
	 * @param fileName the map or layout file
	 * @param kind the kind of error, as its thrower numbers them
	 */
	public MemoryMapException(String elementName, String message, String fileName, int kind) {
		super(message);
		fElementName = elementName;
		fFileName = fileName;
		fKind = kind;
	}

	public String getElementName() {
		return fElementName;
	}

	public String getFileName() {
		return fFileName;
	}

	public int getKind() {
		return fKind;
	}
}
