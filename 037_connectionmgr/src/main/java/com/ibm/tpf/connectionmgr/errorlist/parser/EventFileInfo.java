/*
 * Holds the host name, user ID, action file name, an optional marker resolver ID and a compile
 * flag for one event file; the refined content classes copy these values into every marker
 * attribute map they build.
 */
package com.ibm.tpf.connectionmgr.errorlist.parser;

/**
 * This class defines the information needed for a
 * TPF event file entry.
 */
public class EventFileInfo
{
  public String hostName = "";
  public String userID = "";
  public String actionFileName = "";
  /**
   * When this stays null, createTaskItem substitutes a default resolver ID, so only the
   * four-string constructor can override the resolver.
   */
  public String resolverID = null;
  public boolean isCompile = false;
  
  @SuppressWarnings("unused")
  private EventFileInfo() 
  {
  }

  
  /**
   * Sets the compile flag, which makes getMessageList join message fields 9 and 10; resolverID
   * stays null.
   */
  public EventFileInfo(String hostName, String userID, String actionFileName, 
		  				boolean isCompile) {
	this(hostName, userID, actionFileName);
	this.isCompile = isCompile; 
  }
  
  
  public EventFileInfo(String hostName, String userID, String actionFileName) {
		super();
		this.hostName = hostName;
		this.userID = userID;
		this.actionFileName = actionFileName;
  }
  
  
  public EventFileInfo(String hostName, String userID, String actionFileName, 
		  String markerResolverID) {
		super();
		this.hostName = hostName;
		this.userID = userID;
		this.actionFileName = actionFileName;
		this.resolverID = markerResolverID;
}
  
}
