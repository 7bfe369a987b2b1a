/*
 * Supplies the remote marker resolver that matches a given string id.
 */
package com.ibm.tpf.connectionmgr.errorlist;

public interface ITPFRemoteMarkerResolverFactory {
	
	public IRemoteMarkerResolver getMarkerResolver(String id);

}
