package com.ibm.tpf.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * This class manages the caching of the local machine's IP Address as 
 * well as methods to getting the local IP Address from the TCP/IP stack. This class is a singleton
 * that should be accessed using getInstance() method.
 * 
 * 
 */
public class IPAddressManager
{
	private String localIPCache = null;	
	private boolean alwaysAskForIPAddress = false;
	/**
	 * Created on the first call to getInstance and reused afterwards.
	 */
	private static IPAddressManager IPMgr = null;
	
	private IPAddressManager() {}
	
	public static IPAddressManager getInstance()
	{
		if ( IPMgr == null )
		{
			IPMgr = new IPAddressManager();
		}
		
		return IPMgr;
	}
	
	/**
	 * Gets the list of Local IP Addresses from the TCP/IP Stack
	 * @return an array of IP Addresses for the local machine, or null if the local host can't be resolved
	 */
	public static String[] getLocalIPAddresses()
	{
		String[] IPAddresses = null;
		try
		{
			String hostName  = InetAddress.getLocalHost().getHostName();
			// Resolves the local host name, then every address bound to it, in the order
			// InetAddress returns them. This static method never reads or writes the cache.
			InetAddress[] netAddress = InetAddress.getAllByName( hostName );
			int size = netAddress.length;
			IPAddresses = new String[size];
			for ( int i=0; i<size; i++ )
			{
				IPAddresses[i] = netAddress[i].getHostAddress();
			}
			
			return IPAddresses;
		}
		catch (UnknownHostException e)
		{
			// An unresolvable local host is printed and gives null, not an empty array.
			e.printStackTrace();
		}
		
		return null;
	}

    /**
     * @return true if the flag to always ask for IP Address is true.
     */
	public boolean isAlwaysAskForIPAddress()
	{
		return alwaysAskForIPAddress;
	}
	
	/**
	 * @return The cached local IP address for this machine
	 */
	public String getLocalIPCache()
	{
		return localIPCache;
	}
	
	/**
	 * Sets whether or not the user should always be asked for the IP Address
	 * @param b
	 */
	public void setAlwaysAskForIPAddress(boolean b)
	{
		alwaysAskForIPAddress = b;
	}
	
	/**
	 * Sets the cache of the local IP Address. Should be used when the user chooses an IP from the list.
	 * @param string
	 */
	public void setLocalIPCache(String string)
	{
		localIPCache = string;
	}
	
	/**
	 * Gets the cached local IP Address for this machine.
	 * If the IP address is not cached and always ask is not set, this method falls back to 
	 * getLocalIPAddresses(): if that returns exactly one entry, this entry is cached and returned.
	 * 
	 * @return the IP Address of local machine, or null if none could be determined
	 */
	public String getCachedLocalIPAddress()
	{
		// The cache is checked first, so a cached address is returned even when
		// alwaysAskForIPAddress is set.
		if ( localIPCache != null )
		{
			return localIPCache;
		}
	
		if ( alwaysAskForIPAddress == false )
		{
			String[] IPs = getLocalIPAddresses();
			
			// Only a single, unambiguous address is cached. With several addresses or none, null
			// lets the caller choose one and store it through setLocalIPCache.
			if ( IPs != null && IPs.length == 1 )
			{
				setLocalIPCache( IPs[0] );
				return IPs[0];
			}
			else {
				return null;
			}
		}
	    
	    // With always-ask set and nothing cached, every call returns null.
	    return null;
	}
}
