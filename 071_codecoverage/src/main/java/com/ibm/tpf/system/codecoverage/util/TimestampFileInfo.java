/*
 * Holds a timestamp file's content as a vector of strings together with a flag for whether access
 * was allowed; both are set once in the constructor, and the vector is handed back by reference.
 */
package com.ibm.tpf.system.codecoverage.util;

import java.util.Vector;

/**
 * Class used to return info from a timestamp file
 *
 */
public class TimestampFileInfo
{
	
  private Vector<String> fileContent = null;
  private boolean accessAllowed = false;
  
  public TimestampFileInfo(Vector<String> fileContent, boolean accessAllowed)
  {
	this.fileContent = fileContent;
	this.accessAllowed = accessAllowed;
  }
  
  
  public Vector<String> getFileContent()
  {
	return fileContent;  
  }
  
  public boolean isAccessAllowed()
  {
    return accessAllowed;	
  }
	
}
