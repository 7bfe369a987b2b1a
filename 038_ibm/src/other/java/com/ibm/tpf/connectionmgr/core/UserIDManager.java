package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.util.FilePatternMatcher;

import java.io.IOException;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.window.Window;

/**
 *  This class manages user IDs to be used for uniquely identifying a user on a system.  Many objects
 *  may need to know the name of the user who is accessing the system, so this class centralizes the
 *  logic for getting a user ID given a location.<br><br>
 *  
 *  IDs are set either globally based on the system, the specific 'location' (system +
 *  path), or for just one session (i.e. until the ID manager is restarted).<br><br>
 *  
 *  *   Search is by session first, then by location, then by system.
 */
public class UserIDManager {

	//The prefix for all property tags put in preference dialogue if, for example, user ID
	//is specified for a given location or system
	private static final String SYSTEM_ID_PROPERTY_TAG_BASE = "SystemUserID."; //$NON-NLS-1$
	private static final String LOCATION_ID_PROPERTY_TAG_BASE = "LocationID."; //$NON-NLS-1$
	
	//Cache user IDs set by user for session in memory
	private static Vector session_ids;
	
	//The preference store to be used
	private static PreferenceStore preference_store = null;
	
	/**
	 *  Get the user ID to be used for a location.
	 *  <P>
	 *  First it looks for one set for the 'session', then for one set for the 'location',
	 *  and finally it checks the system.  If no ID is set for any, it prompts the user for one.
	 *  
	 *  @param location_information location for which the ID is wanted
	 *  @return the ID found (null if the user cancelled the prompt) and whether it should be
	 *  saved with the connection
	 */
	public static IDQueryResult getUserID(ConnectionPath location_information) {
		String user_id = null;
		// This is true only for IDs from the stored location or system preferences, or for a
		// prompt answered with anything other than SAVE_FOR_SINGLE. A session ID never sets it.
		boolean save_user_id_with_connection = false; //true if result should include instructions to save ID
		
		//See if user has already set an ID for this session, if so return it
		user_id = getIDForSession(location_information);
		if (user_id == null) {
			//If there is no ID set for the session, then see if there is an explicit one set for 
			//this location, if so, return it
			user_id = getIDForLocation(location_information);
			if (user_id != null) {
				save_user_id_with_connection = true;
			}
		}

		//If there is STILL no ID set, then see if there is one set for the whole system, if so, return it
		if (user_id == null) {
			user_id = getIDForSystem(location_information);
			if (user_id != null) {
				save_user_id_with_connection = true;
			}
		}
				
		//If there is STILL no ID set, then prompt for one!  We use the GUI to get it from the user
		if (user_id == null) {
			//Launch dialog to query
			QueryUserIDDialog dialog = new QueryUserIDDialog(location_information);
			int ret_code = dialog.open();
			
			// Cancelling or closing the dialog leaves user_id null, and the result then carries a
			// null ID.
			if (ret_code == Window.OK) {
				//Grab the Values from the dialog
				user_id = dialog.getValue();
				if (dialog.getSaveUserID() != QueryUserIDDialog.SAVE_FOR_SINGLE) {
					save_user_id_with_connection = true;
				}
			}
		}
		
		// Nothing is cached or saved here. The result only tells the caller whether to save the
		// ID.
		return new IDQueryResult(user_id, save_user_id_with_connection);
	}
	
	/**
	 *  Save a user ID for an entire system for future sessions.
	 *  
	 *  @param system_info location of system on which ID is to be set
	 *  @param user_id user ID to be set for the system
	 */
	protected static void saveForSystem(ConnectionPath system_info, String user_id) {
		//System name in all caps, as we don't want system names with 5 different cases
		String system_name = getHostAsString(system_info);

		//This is the name we'll use to set the preference value
		String property_tag = SYSTEM_ID_PROPERTY_TAG_BASE + system_name;
		
		//Store value in preferences for future sessions
		getPreferenceStore().setValue(property_tag, user_id);
		try {
			// If saving fails, the value is still held in the in-memory store. It is used for the
			// rest of the session but lost at restart.
			getPreferenceStore().save();
		} catch(IOException e) {
			//Failing to persist the ID is ignored
		}
	}
	
	/**
	 *  Get the user ID set for an entire system.
	 *  
	 *  @param location location on the system
	 *  @return user ID set for the system, or null if none is found
	 */
	protected static String getIDForSystem(ConnectionPath location) {
		String user_id = null;
		// A location without a remote system name fails here with a NullPointerException.
		String system_name = getHostAsString(location);     //this is the actual name
		
		//This is the name we'll use to get the preference value
		String property_tag = SYSTEM_ID_PROPERTY_TAG_BASE + system_name;
		// A missing key and a blank stored value are both treated as no ID.
		user_id = getPreferenceStore().getString(property_tag);
		
		//If there was no value or the value is blank, then return null
		if ((user_id != null) &&
		    (user_id.length() > 0)) {
			return user_id;
		}
		
		return null;
	}

	/**
	 *  Save a user ID for a given location for future sessions.
	 *  
	 *  @param location location for which ID is to be set
	 *  @param user_id user ID to be set for the location
	 */
	protected static void saveForLocation(ConnectionPath location, String user_id) {
		String location_string = getLocationAsString(location);     //this is the actual location
            
		//This is the name we'll use to set the preference value
		String property_tag = LOCATION_ID_PROPERTY_TAG_BASE + location_string;
    
		//Store value in preferences for future sessions
		getPreferenceStore().setValue(property_tag, user_id);
		try {
			getPreferenceStore().save();
		} catch(IOException e) {
			//Failing to persist the ID is ignored
		}
	}
	
	/**
	 *  Get the user ID set for a given location.
	 *  
	 *  @param location location whose ID is wanted
	 *  @return user ID set for the location, or null if none is found
	 */
	protected static String getIDForLocation(ConnectionPath location) {
		String user_id = null;
		String location_string = getLocationAsString(location);     //this is the actual location
		
		//This is the name we'll use to get the preference value
		String property_tag = LOCATION_ID_PROPERTY_TAG_BASE + location_string;
		user_id = getPreferenceStore().getString(property_tag);
		
		//If there was no value or the value is blank, then return null
		if ((user_id != null) &&
		    (user_id.length() > 0)) {
			return user_id;
		}
		
		return null;
	}
	
	/**
	 *  Set a user ID for the host of a location in the cache of the current session.
	 *  Nothing is changed if an ID is already cached for that host.  After this session
	 *  is closed, the ID will no longer be cached.
	 *  
	 *  @param location location for which ID is being set
	 *  @param user_id user ID to be set for the system
	 */
	protected static void setIDForSession(ConnectionPath location, String user_id) {
		// The vector is created on first use, before isSystemAlreadyCached reads it, because that
		// method does not check for null.
		if (session_ids == null) {
			session_ids = new Vector();
		}
		
		// Only the first ID for a host is kept. A later call for the same host with a different ID
		// is ignored.
		if (!isSystemAlreadyCached(location)) {
			PathIDPair new_pair = new PathIDPair(location, user_id);
			session_ids.addElement(new_pair);
		}
	}
	
	
	/**
	 *  Get the user ID cached in the current session for the host of a location.
	 *  
	 *  @param location location whose ID is wanted
	 *  @return the cached user ID, or null if none is cached
	 */
	protected static String getIDForSession(ConnectionPath location) {
		PathIDPair next_cached = null;
		String user_id = null;
		
		if (session_ids != null) {
			for (int i = 0; i < session_ids.size(); i++) {
				next_cached = (PathIDPair)(session_ids.elementAt(i));
				// The first matching entry in insertion order wins. Entries with a null path are
				// skipped.
				if ((next_cached.path != null) &&
				    doHostsMatch(next_cached.path, location)) {
					user_id = next_cached.user_id;
					break;
				}
			}
		}
		
		return user_id;
	}

	/**
	 *  Get a string that will uniquely identify the location for preference setting purposes.  This
	 *  will return null if the given 'location' has no path or no remote system name.
	 *  
	 *  @param location connection path from the GFS object is obtained
	 */
	protected static String getLocationAsString(ConnectionPath location) {
		String location_string = null;
		
		if ((location.getPath() != null) &&
	        (location.getRemoteSystemName() != null)) {
			location_string = new String();
			location_string += location.getRemoteSystemName();
			location_string += "."; //separates the name from the location somthing won't already have in it //$NON-NLS-1$
			location_string += location.getPath();
			// For example, system "host1" with path "/u/a" gives "HOST1./U/A". Different cases of
			// the same location therefore share one preference key.
			location_string = location_string.toUpperCase(); //make all caps so we don't get duplicate entries
		}
		
		return location_string;
	}
	
	/**
	 *  Get the name of the host the location points to, in upper case.  Different from getLocationAsString(),
	 *  which returns a unique string for the entire location.
	 *  
	 *  @param location connection path from the system name is obtained
	 */
	protected static String getHostAsString(ConnectionPath location) {
		// Upper-casing makes "Host1" and "HOST1" use the same SystemUserID key.
		return location.getRemoteSystemName().toUpperCase();
	}
	
	/**
	 *  Returns the file name for the file used to save the user IDs
	 *  
	 *  @return the full path name to the preference file
	 */
	protected static IPath getPreferenceFileName() 
	{
		return ConnectionPlugin.getPreferenceFileName();
	}
	
	/**
	 *  Tests to see if a session ID is already cached for a location matching the given one.
	 */
	protected static boolean isLocationAlreadyCached(ConnectionPath location) {
		boolean included = false;
		PathIDPair next_cached = null;
		
		// This needs session_ids to be created already. It is not null-checked here.
		for (int i = 0; i < session_ids.size(); i++) {
			location.getPath();
			next_cached = (PathIDPair)(session_ids.elementAt(i));
			if (doLocationsMatch(next_cached.path, location)) {
				included = true;
				break;
			}
		}
		
		return included;
	}

	/**
	 *  Tests to see if a session ID is already cached for the host of the given location.
	 */
	protected static boolean isSystemAlreadyCached(ConnectionPath location) {
		boolean included = false;
		PathIDPair next_cached = null;
		
		for (int i = 0; i < session_ids.size(); i++) {
			location.getPath();
			next_cached = (PathIDPair)(session_ids.elementAt(i));
			if (doHostsMatch(next_cached.path, location)) {
				included = true;
				break;
			}
		}
		
		return included;
	}

	/**
	 *  Tests to see if two locations represent the same. Returns true if the locations
	 *  match, false if not.
	 *  
	 *  Locations match if they both point to the same system and the path portions are
	 *  related as parent and child.
	 */
	protected static boolean doLocationsMatch(ConnectionPath location1,
	                                         ConnectionPath location2) {
		boolean match = false;
		
		if (location1.isOnSameSystem(location2) &&
	        FilePatternMatcher.isChildOfPath(location1.getPath(), location2.getPath(), true, true)) {
			match = true;
		}
		
		return match;
	}

	/**
	 *  Tests to see if two locations point to the same host.
	 */
	protected static boolean doHostsMatch(ConnectionPath location1,
	                                     ConnectionPath location2) {
		boolean match = false;
		
		if (location1.isOnSameSystem(location2)) {
			match = true;
		}
		
		return match;
	}

	/**
	 * Creates on first use and returns the preference store holding the user IDs.
	 *
	 * @return the preference store
	 */
	protected static PreferenceStore getPreferenceStore() {
		if (preference_store == null) {
			// Created lazily, and a single store is shared by all callers for both system and
			// location IDs.
			preference_store = new PreferenceStore(getPreferenceFileName().toOSString());
			try {
				preference_store.load();
			} catch(IOException e) {
				//No saved IDs can be read yet, so start with an empty store
			}
		}
		
		return preference_store;
	}
}
