package com.ibm.tpf.system.codecoverage.util;

/**
 * One file of a host directory listing: its name and its last-modified time in milliseconds
 * (-1 where the listing gave none).
 */
public class LSFileAndLastModifiedTimestamp
{
	private String fileName;
	private long lastModified;

	public LSFileAndLastModifiedTimestamp(String fileName, long lastModified)
	{
		this.fileName = fileName;
		this.lastModified = lastModified;
	}

	public String getFileName()
	{
		return fileName;
	}

	public long getLastModified()
	{
		return lastModified;
	}
}
