/*
 * Supplies a host's name, user name, UNC path and password.
 */
package com.ibm.tpf.connectionmgr.core;

public interface IHost 
 {
 	
 	
 	public String getHostName();
 	public String getUserName();
 	public String getUncPath();
 	public String getPassWord();
 	 	
 }
