package com.ibm.tpf.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The purpose of this manager is to provide a throttle
 * against the plugin writer's abilities to get a reliable IP address 
 * for the local system and make sure that they know when it might be stale
 * (based on whether the network "port" for the machine has been bounced or an
 * interface added or removed) and make sure that machines with one interface
 * can just use the one without prompting even when the prompt has been
 * turned on. This is designed to be a singleton.
 *  
 */
public class IPAddressManager 
{
	// just a parameter cache
	private String localIPCache = null;
	
	private boolean alwaysAskForIPAddress = false;
	
	private static IPAddressManager IPMgr = null;
	
	// only used for comparing a stale cache in the case of network port bounces
	private String[] knownIPs = null;
	
	private IPAddressManager()
	{
		super();
	}
	
	/**
	 * The first call creates the single shared instance.
	 */
	public static IPAddressManager getInstance()
	{
		if(IPMgr == null)
		{
			IPMgr = new IPAddressManager();
		}
		
		return IPMgr;
	}
	
	// this is meant to be called for prompting...
	public static String[] getLocalIPAddresses()
	{
		String[] IPAddresses = null;
		
		try 
		{
			// resolve it
			String hostName = InetAddress.getLocalHost().getHostName();
			// this will catalog multiple entries if multiple addresses are out there!
			InetAddress[] netAddress = InetAddress.getAllByName(hostName);
			int size = netAddress.length;
			IPAddresses = new String[size];
			for(int i=0;i<size;i++)
			{
				IPAddresses[i] = netAddress[i].getHostAddress();
			}
		} 
		catch (UnknownHostException e) 
		{
			e.printStackTrace();
			return null;
		}
		
		return IPAddresses;

	}
	
	public boolean isAlwaysAskForIPAddress() 
	{
		return alwaysAskForIPAddress;
	}

	public void setAlwaysAskForIPAddress(boolean alwaysAskForIPAddress) 
	{
		this.alwaysAskForIPAddress = alwaysAskForIPAddress;
	}

	/**
	 * Also snapshots the current addresses; they are the baseline for the staleness check.
	 */
	public void setLocalIPCache(String ipAddress)
	{
		this.localIPCache = ipAddress;
		this.knownIPs = getLocalIPAddresses();
	}
	
	// May return NULL!!!!! be wise to this
	public String getCachedLocalIPAddress()
	{
		// if we're using a cache then just return it
		// AND make sure the cache isn't stale!
		if(localIPCache != null && !isCachedIPStale())
		{
			// if the special "all interfaces" cache is specified
			if(localIPCache.equals("*"))
			{
				// "*" means any interface. The first address without ':' is taken as IPv4. If
				// there is none, the cached "*" itself is returned.
				String[] IPs = getLocalIPAddresses();
				// choose the first address without a ":" (an IPv4 address)
				for(String ip : IPs)
				{
					if(ip.indexOf(":") == -1)
					{
						return ip;
					}
				}
			}
			// otherwise, just get out what just came in...
			return localIPCache;
		}
		else
		{
			// ask them only if they will pester us about it
			if(!alwaysAskForIPAddress)
			{
				// if it's only ONE interface then use that one!!
				String[] IPs = getLocalIPAddresses();
				// ...and use it
				if(IPs != null && IPs.length == 1)
				{
					// A lone address is cached automatically, but only when prompting is not
					// forced.
					setLocalIPCache(IPs[0]);
					return IPs[0];
				}
				else // die if we can't ask
				{
					// Null tells the caller it must prompt for an address.
					return null;
				}
			}
			else // always ask
			{
				// let them ask
				return null;
			}
		}
	}
	
	/**
	 * Stale unless an address from the last snapshot is still present. Each check replaces the
	 * snapshot, so a changed address set is reported stale once and then compared against the new
	 * list.
	 */
	private boolean isCachedIPStale()
	{
		// assume the worst...
		boolean isStale = true;
		// the cache is stale unless one of the known IPs is still a current address
		String[] IPs = getLocalIPAddresses();
		
		// just a gratuitous check
		if(knownIPs == null || knownIPs.length == 0)
		{
			isStale = true;
		}
		else if(IPs != null && IPs.length != 0)
		{
			for(String knownIP: knownIPs)
			{
				// stop once a match was found
				if(!isStale)
				{
					break;
				}
				
				for(String ip : IPs)
				{
					// ...and so we check each one.
					// ...and so we're good again!
					if(knownIP.equals(ip))
					{
						isStale = false;
						break;
					}
				}
			}
		}
		else
		{
			isStale = true;
		}
	
		// use these!
		this.knownIPs = IPs;

		return isStale;
	}
	
}
