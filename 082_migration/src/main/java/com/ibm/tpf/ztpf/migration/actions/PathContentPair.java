package com.ibm.tpf.ztpf.migration.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import java.util.Date;

/**
 * This is a local utility class that binds together the content of the 
 * migration file and its path.
 */
class PathContentPair
{
	/**
	 * Plain mutable holder. The array and date are stored as given, not copied.
	 */
	public ConnectionPath path;
	public String[] content;
	public Date timestamp;
	
	public PathContentPair(ConnectionPath p, String[] c, Date t)
	{
		path = p;
		content = c;
		timestamp = t;
	}
}
