package com.ibm.tpf.lpex.editor;

/**
 * Indicates that the source of the file may not be edited, and it is only readable
 *
 */
public interface IReadOnlyParser
{
	/**
	 * @return true when the document the parser parses must not be edited
	 */
	public boolean isReadOnly();
}
