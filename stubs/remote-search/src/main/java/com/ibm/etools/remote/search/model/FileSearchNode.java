/*
 * Stand-in for the remote index search's com.ibm.etools.remote.search.model.FileSearchNode, written
 * from its callers in this project: one file that an index search found.
 */
package com.ibm.etools.remote.search.model;

public class FileSearchNode
{
	private final String absolutePath;

	public FileSearchNode(String absolutePath)
	{
		this.absolutePath = absolutePath;
	}

	public String getAbsolutePath()
	{
		return absolutePath;
	}
}
