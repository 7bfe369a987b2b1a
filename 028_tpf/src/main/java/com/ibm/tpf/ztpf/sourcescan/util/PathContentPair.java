package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import java.util.Date;

/**
 * Convenience data container class.
 */
class PathContentPair{
	
	/**
	 * Fields are public and mutable. The content array is stored as given, so later changes to it
	 * show through here.
	 */
	public ConnectionPath   path      = null;
	public String[]         content   = null;
	public Date             timestamp = null;
	
	/**
	 * Constructor
	 * @param path the path of the file
	 * @param content the content of the file
   * @param timestamp the time the cache file was written
	 */
	public PathContentPair(ConnectionPath path, String[] content, Date timestamp){
		this.path    = path;
		this.content = content;	
		this.timestamp = timestamp;
	}
}
