/*
 * Collects remote file subsystems from the system registry for connections of the given system
 * types, and can narrow them to one host. findRSEFileSubsystems first calls
 * findAllRSEFileSubsystems, then keeps only subsystems whose connection host name HostNameComparor
 * treats as the same as the one asked for. Both methods write a trace line with their counts,
 * named after the class held in loggerClass. Both return null, not an empty array, when nothing
 * matches, so callers must check for null.
 */
package com.ibm.tpf.util;

import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.subsystems.RemoteFileSubSystem;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.ibm.etools.systems.subsystems.impl.RemoteFileSubSystemImpl;

import java.util.Vector;

/**
 * This is a helper class to find the remote file subsystems. 
 */
public class RSEFileSubsystemFinder
{
	
    public static RemoteFileSubSystem []findRSEFileSubsystems(String hostName, String []accessibleSystemTypes)
	{
    	RemoteFileSubSystem [] allRSEFileSubsystemn = findAllRSEFileSubsystems(accessibleSystemTypes);
    	
		// The full search returns null when no subsystem was found, so there is nothing to filter.
		if (allRSEFileSubsystemn == null)
		{
			return null;
		}
		Vector remoteFileSubSystemList = new Vector();
		for (int i = 0; i < allRSEFileSubsystemn.length; i++)
		{
			// The cast to SubSystem is what reaches the owning connection and its host name.
			String host_name = ((SubSystem) allRSEFileSubsystemn[i]).getSystem().getHostName();
    		
    		if (HostNameComparor.isSameHostName(host_name, hostName)) {
    			remoteFileSubSystemList.add(allRSEFileSubsystemn[i]);	
    		}		
		}
    	TPFUtilPlugin.writeTrace(loggerClass.getName(), "Found " + remoteFileSubSystemList.size()
                + " supported file subsystems with host name " + hostName, 275,
                null);    	
		if (remoteFileSubSystemList.size() > 0) 
		{
			// The typed zero-length array makes toArray return a RemoteFileSubSystem array, which
			// the cast needs.
			return (RemoteFileSubSystem[]) remoteFileSubSystemList.toArray(new RemoteFileSubSystem[0]);
		} 
		return null;		
	}
    
    public static RemoteFileSubSystem []findAllRSEFileSubsystems(String []accessibleSystemTypes)
	{
		Vector remoteFileSubSystemList = new Vector();
		
		SystemConnection[] connections =
			SystemPlugin.getTheSystemRegistry()
				.getConnectionsBySystemTypes(accessibleSystemTypes);
		
		TPFUtilPlugin.writeTrace(loggerClass.getName(), "Found " + connections.length
                + " supported connections", 275,
                null);              
		
		for (int i = 0; i < connections.length; i++)
		{
			RemoteFileSubSystem[] remoteFileSubSys =
				SystemPlugin.getTheSystemRegistry().getFileSubSystems(connections[i]);
			
			for (int j = 0; j < remoteFileSubSys.length; j++)
			{
				// Only RemoteFileSubSystemImpl instances are kept; other file subsystems of a
				// matching connection are skipped and not counted.
				if (remoteFileSubSys[j] instanceof RemoteFileSubSystemImpl)
				{
					remoteFileSubSystemList.add((RemoteFileSubSystemImpl) remoteFileSubSys[j]);
				}
			}
		}					
		 TPFUtilPlugin.writeTrace(loggerClass.getName(), "Found " + remoteFileSubSystemList.size()
                + " supported file subsystems", 275,
                null);    	
		if (remoteFileSubSystemList.size() > 0)
		{
			return (RemoteFileSubSystem[])remoteFileSubSystemList.toArray(new RemoteFileSubSystem[0]);			
		} 
		return null;

	}
    private static Class loggerClass = getLoggerClass();
    private static Class getLoggerClass()
    {
    	try
		{
			// A failed lookup is rethrown as an Error, which then fails the initialization of the
			// static loggerClass field.
			return Class.forName("com.ibm.tpf.util.RSEFileSubsystemFinder");
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
    }
    
}
