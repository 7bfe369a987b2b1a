package com.ibm.tpf.system.highlight.sessions;

import com.ibm.tpf.system.highlight.sessions.TPFSessionItem.StateEnum;
import com.ibm.tpf.system.util.SessionTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.eclipse.rse.core.model.IHost;

/**
 * Class to track heartbeat to figure out which sessions are 
 * registered in TPF. 
 * 
 *
 */

public class TPFSystemSessionRegistrationTracker {
	
	
	
	
	
	// host -> registered sessions, one TPFSessionItem each. 
	private HashMap<IHost, Vector<TPFSessionItem>> 		registeredSessionsForHost; 

	
	// Flag tracking which hosts need to responded and connected for the heartbeat.
	private Hashtable<IHost, Boolean>					 		activeHosts;

			
	private static TPFSystemSessionRegistrationTracker 	instance = null;

	/**
	 * @nooverride This method is not intended to be re-implemented or extended by clients.
     * @noreference This method is not intended to be referenced by clients.
     * @noinstantiate This class is not intended to be instantiated by clients.
	 */
	private TPFSystemSessionRegistrationTracker() {
		registeredSessionsForHost = new HashMap<IHost, Vector<TPFSessionItem>>();
		activeHosts = new Hashtable<IHost, Boolean>();
	}
	
	/**
	 *  Singleton.
	 * 
	 * @return the tracker instance
	 */
	public static TPFSystemSessionRegistrationTracker getInstance() {
    	
		if (instance == null) {
			instance = new TPFSystemSessionRegistrationTracker();
		}
		
		return instance;
	}

	/**
	 * Clear all the info.
	 * 
	 */
	public void clearAllInfo() {
		registeredSessionsForHost.clear();
		activeHosts.clear();
	}
	
	/**
	 * Add an item to the registered list, or update the matching one. 
	 * 
	 * @param host
	 * @param item
	 */
	public void addRegisteredSession(IHost host, TPFSessionItem item) {
		
		if (host == null || item == null) {
			return;
		}
		
		Vector<TPFSessionItem> sessions = registeredSessionsForHost.get(host);
		if (sessions == null) {
			sessions = new Vector<TPFSessionItem>();
		}
		
		// Make sure it hasn't been added already
		boolean updated = false;
		// Matching ignores the timestamp. Host name, session name and type identify an entry, and
		// the first match is updated in place.
		for (int i=0; i<sessions.size(); i++) {
			TPFSessionItem curSession = sessions.elementAt(i);
			if (
					(curSession != null) &&
					item.getHostname().equals(curSession.getHostname()) &&
					item.getSessionName().equals(curSession.getSessionName()) &&
					item.getSessionType().equals(curSession.getSessionType()) 
			   ) {
				curSession.setRegistrationTimestamp(item.getRegistrationTimestamp());
				// A matched entry becomes REGISTERED even when the new timestamp is "xxx".
				curSession.setState(StateEnum.REGISTERED);
				updated = true;
				break;
				}
		}
		if (!updated) {
			// "xxx" is the marker written by setSessionStateModified. A new item carrying it
			// starts as OLD_TIMESTAMP, and any other new item keeps whatever state the caller gave
			// it.
			if ("xxx".equals(item.getRegistrationTimestamp())) {
				item.setState(StateEnum.OLD_TIMESTAMP);
			}
			sessions.add(item);
		}
		
		// Needed for a host seen for the first time, whose vector was only created above.
		registeredSessionsForHost.put(host, sessions);
		
	}

	
	/**
	 * Set the matching item to modified, marking its timestamp as outdated. 
	 * 
	 * @param host -- host to connect to
	 * @param item  -- item connecting to.
	 */
	public void setSessionStateModified(IHost host, TPFSessionItem item) {
		
		if (host == null || item == null) {
			return;
		}
		
		Vector<TPFSessionItem> sessions = registeredSessionsForHost.get(host);
		if (sessions == null) {
			sessions = new Vector<TPFSessionItem>();
		}
		
		// Find the matching session
		boolean updated = false;
		for (int i=0; i<sessions.size(); i++) {
			TPFSessionItem curSession = sessions.elementAt(i);
			if (
					(curSession != null) &&
					item.getHostname().equals(curSession.getHostname()) &&
					item.getSessionName().equals(curSession.getSessionName()) &&
					item.getSessionType().equals(curSession.getSessionType()) 
			   ) {
				// After this overwrite the next heartbeat timestamp differs from the stored one,
				// so processHeartbeatResponse keeps the entry OLD_TIMESTAMP.
				curSession.setRegistrationTimestamp("xxx");
				curSession.setState(StateEnum.OLD_TIMESTAMP);
				updated = true;
				break;
				}
		}

		// With no match nothing changes, and a host with no entry is not added.
		if (updated) {
			registeredSessionsForHost.put(host, sessions);
		}

		
	}

	
	/**
	 * Remove a registered session
	 * 
	 * @param host
	 * @param item
	 */
	public void removeRegisteredSession(IHost host, TPFSessionItem item) {
		if (host == null || item == null) {
			return;
		}
		Vector<TPFSessionItem> sessions = registeredSessionsForHost.get(host);
		if (sessions != null) {
			// Vector.remove uses TPFSessionItem.equals, so the timestamp must match unless either
			// side is "?". Only the first equal item is removed.
			sessions.remove(item);
			registeredSessionsForHost.put(host, sessions);
		}
	}
	
	
	/**
	 * Get the hosts we have on file. 
	 * 
	 * @return the known hosts
	 */
	public Set<IHost> getKnownHosts() {
		// This is the map's live key view. Removing through it or its iterator also removes the
		// host and its sessions.
		return this.registeredSessionsForHost.keySet();
	}
	
	/**
	 * Get registered session -- for a single host.
	 * 
	 * @return the sessions of the host
	 */
	public Vector<TPFSessionItem> getRegisteredSessionsForHost(IHost host){
		// The live vector, or null for an unknown host.
		return this.registeredSessionsForHost.get(host);
	}

	/**
	 * Remove a host
	 * @param host
	 */
	public void removeHost(IHost host) {
		if (host != null) {
			this.registeredSessionsForHost.remove(host);
		}
	}

	/**
	 * Process information we got back from a heartbeat response
	 * and update the items in the host map.
	 * 
	 * @param sessionsForHost
	 * @return true if we created a new host or session or updated a timestamp
	 */
	public boolean processHeartbeatResponse(HashMap<String, HashSet<String>> sessionsForHost, ArrayList<IHost>hosts) {
		
		// Returns true when a host was dropped or added, when a session was added or dropped, or
		// when a session's state changed.
		boolean needRefresh = false;
		if ((sessionsForHost == null) || (hosts==null)) {
			return false;
		}
		
		// First we check to see if we still know about all of the hosts we knew about before.
		// If we don't then we remove the host/sessions. 
		Set<IHost> knownHosts = getKnownHosts();
		Set<String> hostsInReponse = sessionsForHost.keySet();
		
		// First pass: a known host whose host name is not a key in the response is removed from
		// the map through the key-set iterator.
		Iterator<IHost> knownHostIter = knownHosts.iterator();
		if (knownHostIter != null) {
			
			while (knownHostIter.hasNext()) {
				IHost curKnownHost = knownHostIter.next();
				if (curKnownHost != null) {
					
					// See if we still know about the host.
					boolean weStillKnowAboutHostInResponse = false;
					Iterator<String> iter = hostsInReponse.iterator();
					if (iter != null) {
						while (iter.hasNext()) {
							String curHostInResponse = iter.next();
							if ((curHostInResponse != null) && (curKnownHost.getHostName().equals(curHostInResponse))) {
								weStillKnowAboutHostInResponse = true;
								break;
							}
						}
					}
					if (weStillKnowAboutHostInResponse==false) {
						knownHostIter.remove();					
						needRefresh=true; // hosts deleted.
					}
					
				}
			}
		}


		// For each host in the response, see if we have entries
		// for each session within the host, and if the timestamps have changed. 
		Iterator<String> hostResponseIter = hostsInReponse.iterator();
		if (hostResponseIter != null) {
			while (hostResponseIter.hasNext()) {
				String curHostInResponse = hostResponseIter.next();
				if (curHostInResponse != null) {
					
					
					// Second pass: each response host is matched to a known host by host name. Its
					// session list is rebuilt from the response, so sessions missing from the
					// response disappear.
					knownHostIter = knownHosts.iterator();
					if (knownHostIter != null) {
						boolean foundHost = false;
						while (knownHostIter.hasNext()) {
							IHost curKnownHost = knownHostIter.next();
							if (
									(curKnownHost != null) &&
									(curKnownHost != null) &&
									(curKnownHost.getHostName().equals(curHostInResponse))
									) {
								
								// We know about the host. We need to add, remove, 
								// or modify the host's session information.
								foundHost=true;
								
								HashSet<String> vals = sessionsForHost.get(curHostInResponse);
								Vector<TPFSessionItem> updatedSessionInfo = new Vector<TPFSessionItem>(10,10);	
								Iterator<String> sessionIter = vals.iterator();
								while (sessionIter.hasNext()) {
									String sessionTimestamp = sessionIter.next();
									
									// Parse the session information to see if we know about this or not. 
									// sessionTimestamp = D|session-name|timestamp of registration. ('?' if couldn't get it). 
									String[] parts = sessionTimestamp.split("\\|");
									String typeStr = parts[0];
									String session = parts[1];
									String timestamp = parts[2];
									SessionTypeEnum type = null;
									if ("D".equals(typeStr)) {
										type = SessionTypeEnum.DEBUG;
									} else if ("C".equals(typeStr)) {
										type = SessionTypeEnum.CODECOVERAGE;
									} else if ("P".equals(typeStr)) {
										type = SessionTypeEnum.PA;
									}
									if ((type == null) || (session == null) || (timestamp == null)) {
										continue;
									}
									
									// See if we know about it already
									TPFSessionItem curKnownItem = null;
									Vector<TPFSessionItem> knownItems = this.registeredSessionsForHost.get(curKnownHost);
									if ((knownItems != null) && (knownItems.size()!=0)) {
										boolean foundKnownItem = false;
										for (int j=0; j<knownItems.size(); j++) {
											curKnownItem = knownItems.elementAt(j);
											if (
											      (curKnownItem != null) &&
											      (curKnownItem.getSessionType().equals(type)) &&
											      (curKnownItem.getSessionName().equals(session))
											   ) {
												foundKnownItem=true;															
												
												// Update if the timestamp does not match. 
												if (!curKnownItem.getRegistrationTimestamp().equals(timestamp)) {
													if (curKnownItem.getState() != StateEnum.OLD_TIMESTAMP) {
														needRefresh=true;															
													}
													curKnownItem.setState(StateEnum.OLD_TIMESTAMP);
												} else {
													if (curKnownItem.getState() != StateEnum.REGISTERED) {
														needRefresh=true;															
													}
													curKnownItem.setState(StateEnum.REGISTERED);
													
												}
												// Session name and type are compared, so an entry
												// with the same name and type is not added twice.
												if (!containsSameSession(updatedSessionInfo,curKnownItem)) {
													updatedSessionInfo.add(curKnownItem);
												}
												
											}
											
										}
										if (!foundKnownItem) {
											// add to the items
											TPFSessionItem item = new TPFSessionItem(curHostInResponse, session, type, timestamp);
											item.setState(StateEnum.REGISTERED);
											if (!containsSameSession(updatedSessionInfo,item)) {
												updatedSessionInfo.add(item);
											}
											needRefresh=true;
										}
										// Skips the add-as-new path below, which is reached only
										// when the host had no sessions yet.
										continue;
									
									}
										
									// Add as new.
									TPFSessionItem item = new TPFSessionItem(curHostInResponse, session, type, timestamp);
									item.setState(StateEnum.REGISTERED);
									if (!containsSameSession(updatedSessionInfo,item)) {
										updatedSessionInfo.add(item);
									}
									needRefresh=true;
								}
								
								// See if we dropped an item
								if (registeredSessionsForHost.get(curKnownHost).size()!=updatedSessionInfo.size()) {
									needRefresh=true;
								}
								
								// Using new updated set of items. If we modified or added 
								// one of the session names to one of the hosts, then needRefresh
								// will be true. 
								registeredSessionsForHost.put(curKnownHost, updatedSessionInfo);
								
								// Only the first known host with this host name is rebuilt.
								break;									
																							
							}
						}
				
						// If we hit this, we didn't even know about the host. 
						if (!foundHost) {
							

							// We will make a new one.
							
							HashSet<String> vals = sessionsForHost.get(curHostInResponse);
							Vector<TPFSessionItem> updatedSessionInfo = new Vector<TPFSessionItem>();	
							Iterator<String> sessionIter = vals.iterator();
							while (sessionIter.hasNext()) {
								String sessionTimestamp = sessionIter.next();
								
								// Parse the session information to see if we know about this or not. 
								// sessionTimestamp = D|session-name|timestamp of registration. ('?' if couldn't get it). 
								String[] parts = sessionTimestamp.split("\\|");
								String typeStr = parts[0];
								String session = parts[1];
								String timestamp = parts[2];
								SessionTypeEnum type = null;
								if ("D".equals(typeStr)) {
									type = SessionTypeEnum.DEBUG;
								} else if ("C".equals(typeStr)) {
									type = SessionTypeEnum.CODECOVERAGE;
								} else if ("P".equals(typeStr)) {
									type = SessionTypeEnum.PA;
								}
								if ((type == null) || (session == null) || (timestamp == null)) {
									continue;
								}
																		
								// Add as new.
								TPFSessionItem item = new TPFSessionItem(curHostInResponse, session, type, timestamp);
								item.setState(StateEnum.REGISTERED);
								if (!containsSameSession(updatedSessionInfo,item)) {
									updatedSessionInfo.add(item);
								}
							}
							// A new host is recorded only if an IHost with the same host name is
							// in the hosts list. Otherwise its sessions are dropped.
							for (int i=0; i<hosts.size(); i++) {
								if (hosts.get(i)==null) {
									continue;
								}
								if (hosts.get(i).getHostName().equals(curHostInResponse)) {
									registeredSessionsForHost.put(hosts.get(i),updatedSessionInfo);
									needRefresh=true;
									break;
								}
							}
						
						}
					}
				}

			}
		}		
		return needRefresh;
	}
	
	
	

	/**
	 * Get the ones that are supposed to be active hosts
	 * 
	 * @return the active hosts
	 */
	public ArrayList<IHost> getActiveHosts() {
		ArrayList<IHost> actives = new ArrayList<IHost>();
		// Disabled hosts stay in the table with the value false and are filtered out here.
		Iterator iterator = activeHosts.keySet().iterator();
		while (iterator.hasNext()) {
			IHost host = (IHost)iterator.next();
			if (activeHosts.get(host)) {
				actives.add(host);
			}
		}
		return actives;
	}
	
	/**
	 * Mark host so that we know it is active.
	 * 
	 * @param host
	 */
	public void addActiveHost(IHost host) {
		// Hashtable rejects null keys, so a null host throws here.
		this.activeHosts.put(host,true);
	}
	
	/**
	 * Mark host as no longer active.
	 * 
	 * @param host
	 */
	public void disableActiveHost(IHost host) {
		this.activeHosts.put(host, false);
	}

	/**
	 * See if we have a session item with the same name and type in this vector
	 * 
	 * @param info
	 * @param curItem
	 * @return true if a session with the same name and type is present
	 */
	private boolean containsSameSession(Vector<TPFSessionItem> info, TPFSessionItem curItem) {
		for (TPFSessionItem item : info) {
			if (item.getSessionName().equals(curItem.getSessionName()) &&
					item.getSessionType().equals(curItem.getSessionType())) {
				return true;
			}
		}
		return false;
	}
	
}
