package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.util.WindowsCommandCenter;

import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Single shared instance that caches the parsed "net use" output.
 */
public class NetUseMessageUtility {
	
	class NetUseInfo {
		private String driveLetter = null;
		private String hostName = null;
		public NetUseInfo(String driveLetter, String hostName) {
			this.driveLetter = driveLetter;
			this.hostName = hostName;
		}
	}
	
	// Hold onto the output of net use for 5 seconds
	// Anything older than that counts as stale
	private static long CACHE_STALE_TIME = 5000;
	
	private static NetUseMessageUtility instance = new NetUseMessageUtility();
	
	private long lastCommandTimestamp = -1;
	
	private Vector<NetUseInfo> allConnectedHosts = null;
	
	private NetUseMessageUtility() {
		
	}
	
	public static NetUseMessageUtility getInstance() {
		return instance;
	}
	
	/**
	 * Runs the command only on the first call or when the cache is older than 5000 ms. The
	 * timestamp is updated even when no command center or no output was found, so an empty result
	 * is also kept for 5 seconds.
	 */
	private void refreshAndParseCommandOutput() {
		long currentTimestamp = (new Date()).getTime();
		if (lastCommandTimestamp == -1 ||  
			(currentTimestamp - lastCommandTimestamp) > CACHE_STALE_TIME) {
			Vector<String> commandOutput = new Vector<String>();
			WindowsCommandCenter center = WindowsCommandCenter.getInstance();
			if (center != null) {
				String output = center.run("net use");
				if (output != null) {
					output = output.trim();
					StringTokenizer tok = new StringTokenizer(output, "\r\n", false);
					if (tok != null) {
						while (tok.hasMoreTokens()) {
							String line = tok.nextToken();
							commandOutput.add(line);
						}
					}
				}
				
				// The list is replaced only when a command center exists; otherwise the previous
				// list stays.
				allConnectedHosts = new Vector<NetUseInfo>();
				if (commandOutput != null) {
					for (int i = 0; i < commandOutput.size(); i++) {
						String line = commandOutput.elementAt(i);
						if (line != null) {
							line = line.trim();
							// Check if the command output line represents one of the
							// valid connections (aka starts with 'OK' status follow by
							// a drive letter that may or may not exist then the host
							String[] parts;
							// Only lines starting with "OK" count. With two or more tokens the
							// first is the drive and the second is the host. A single token is a
							// host with no drive.
							if (line.startsWith("OK")) {
								// Strip out the OK, trim the leading spaces
								line = line.substring(2);
								line = line.trim();
								// Split up into pieces, use RegEx \s 
								// to detect a number of spaces (<space>, <tab>)
								parts = line.split("\\s+");
								if (parts != null) {
									if (parts.length > 1) {
										allConnectedHosts.add(
												new NetUseInfo(parts[0], parts[1]));
									} else {
										allConnectedHosts.add(
												new NetUseInfo(null, parts[0]));										
									}
								}
							}
						}
					}
				}
			}
			lastCommandTimestamp = (new Date()).getTime();
		}
	}
	
	/**
	 * Returns an empty vector, never null.
	 */
	public Vector<String> getConnectionsWithNoDriveLetter() {
		Vector<String> result = new Vector<String>();
		
		refreshAndParseCommandOutput();
		if (allConnectedHosts != null) {
			for (int i = 0; i < allConnectedHosts.size(); i++) {
				NetUseInfo curInfo = allConnectedHosts.elementAt(i);
				if (curInfo != null && curInfo.driveLetter == null) {
					result.add(curInfo.hostName);
				}
			}
			return result;
		}
		
		return result;
	}
	
	public Vector<String> getAllConnections() {
		Vector<String> result = new Vector<String>();
		
		refreshAndParseCommandOutput();
		if (allConnectedHosts != null) {
			for (int i = 0; i < allConnectedHosts.size(); i++) {
				NetUseInfo curInfo = allConnectedHosts.elementAt(i);
				if (curInfo != null) {
					result.add(curInfo.hostName);
				}
			}
			return result;
		}
		
		return result;
	}
}
