package com.ibm.tpf.connectionmgr.errorlist;

/**
 * This interface outlines certain operations that IStandardTPFViewer
 * does not necessarily need to have exposed as public but other driving
 * classes might need access too.
 *
 ************************************************************************
 */
public interface IRemoteMarkerViewer {
	
	/**
	 * Do things that should be invoked before marker movement occurs.
	 */
	public void preMarkerMove();
	
	/**
	 * Do things that should be invoked after marker movement occurs.
	 */
	public void postMarkerMove();
}
