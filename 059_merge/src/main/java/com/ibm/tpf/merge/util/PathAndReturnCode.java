package com.ibm.tpf.merge.util;

/**
 * Utility class to contain the results of functions
 * that return a path and a return code.
 *
 */
public class PathAndReturnCode {
	private String path = null;
	private int retCode = 0;
	
	/**
	 * There are no setters, so both values stay as given here.
	 */
	public PathAndReturnCode (String path, int retCode)
	{
		this.path = path;
		this.retCode = retCode;
	}
	public String getPath()
	{
		return path;
	}
	public int getRetCode()
	{
		return retCode;
	}
}
