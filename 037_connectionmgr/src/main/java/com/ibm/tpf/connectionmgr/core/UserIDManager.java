package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.util.FilePatternMatcher;

import java.io.IOException;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.PreferenceStore;

/**
 * This class encapsulates the mechanism for retrieving or caching user IDs. It
 * is tightly related to the plug-in class and the TPF Connection System. A
 * preference file is used to store User IDs. A user can chose to have the User
 * ID session only, machine wide or location wide. If the ID is machine wide it
 * is stored in the preference file with a key that consists of the machine name
 * prepended by the tag "SystemUserID.". This differentiates it from location
 * wide IDs which have a key that consists of the host name, followed by a
 * period, followed by the directory location prepended with the tag
 * "LocationID.". Both host and directory are stored in upper case.
 * 
 * 
 */

public class UserIDManager
{
  /**
   * Tag that indicates that the next string in the preference file is a system
   * name.
   */
  private final static String SYSTEM_ID_PROPERTY_TAG_BASE = "SystemUserID.";

  /**
   * Tag that indicates that the next string in the preference file is a
   * location.
   */
  private final static String LOCATION_ID_PROPERTY_TAG_BASE = "LocationID.";

  /**
   * List of user IDs that are only maintained for the session and are not
   * written to a properties file. These are always stored and retrieved by
   * host. The vector is of type PathIDPair.
   */
  private static Vector session_ids;

  /**
   * This is a convenience object that helps write the preference file out.
   */
  static private PreferenceStore preference_store = null;

  /**
   * Uses the session cache and the preference store to obtain a user ID for the
   * given machine or location. If a user ID does not exist it prompts the user
   * for one.
   * 
   * @param location_information
   *            System or directory being visited.
   * 
   * @return user ID name
   */

  public static IDQueryResult getUserID(ConnectionPath location_information)
  {

    // 1) See if the user has previously supplied an ID for this session.
    // 2) See if there is a match for the specific location in the preference
    // store.
    // 3) See if there is an ID for all files on system.
    // 4) Prompt the user for an ID.

    String user_id = null;
    // This becomes true when the ID came from the preference store, or when the user picked any
    // save option other than SAVE_FOR_SINGLE. An ID found in the session cache leaves it false.
    boolean save_with_connection = false;

    // The first non-null source wins, in this order: session, then location, then system, then the
    // prompt.
    user_id = getIDForSession(location_information);

    if (user_id == null)
    {
      user_id = getIDForLocation(location_information);
      if (user_id != null)
      {
        save_with_connection = true;
      }
    }

    if (user_id == null)
    {
      user_id = getIDForSystem(location_information);
      if (user_id != null)
      {
        save_with_connection = true;
      }
    }

    if (user_id == null)
    {
      // If the dialog is not confirmed, user_id stays null and the result carries that null.
      QueryUserIDDialog dialog = new QueryUserIDDialog(location_information);
      int ret_code = dialog.open();
      if (ret_code == QueryUserIDDialog.OK)
      {
        user_id = dialog.getValue();

        if (dialog.getSaveUserID() != QueryUserIDDialog.SAVE_FOR_SINGLE)
        {
          save_with_connection = true;
        }

      }
    }

    return new IDQueryResult(user_id, save_with_connection);
  }

  /**
   * Associate a user ID with the entire system.
   * 
   * @param system_info
   *            Information about the system.
   * @param user_id
   *            User ID to associate with the system.
   */
  protected static void saveForSystem(ConnectionPath system_info,
      String user_id)
  {
    // The system name must be non-null. The key is upper-cased, so host lookups ignore case.
    String system_name = getHostAsString(system_info);

    getPreferenceStore().setValue(
        SYSTEM_ID_PROPERTY_TAG_BASE + system_name, user_id); //$NON-NLS-1$

    // A failed write is ignored. The value stays in the in-memory store for this run.
    try
    {
      getPreferenceStore().save();
    }
    catch (IOException e)
    {
    }

  }

  /**
   * Return a user ID associated with anything found on this system.
   * 
   * @param location
   *            System for which to look for an ID.
   * 
   * @return User ID. Null if not found.
   */
  protected static String getIDForSystem(ConnectionPath location)
  {
    String system_name = getHostAsString(location);

    String user_id = getPreferenceStore().getString(
        SYSTEM_ID_PROPERTY_TAG_BASE + system_name);
    // An empty string counts as not found. JFace's getString returns an empty string for a missing
    // key.
    if (user_id != null && user_id.length() > 0)
    {
      return user_id;
    }
    else
    {
      return null;
    }

  }

  /**
   * Save a user ID associated with this location.
   * 
   * @param location
   *            Directory location.
   * @param user_id
   *            User ID.
   */
  protected static void saveForLocation(ConnectionPath location,
      String user_id)
  {
    String location_string = getLocationAsString(location);

    // When the path or the host is null, the location string is null and the key becomes
    // "LocationID.null".
    getPreferenceStore().setValue(
        LOCATION_ID_PROPERTY_TAG_BASE + location_string, user_id);

    try
    {
      getPreferenceStore().save();
    }
    catch (IOException e)
    {
    }

  }

  /**
   * Get a user ID associated with a location.
   * 
   * @param location
   *            Location to look for.
   * 
   * @return User ID for the location. Null if not found.
   */
  protected static String getIDForLocation(ConnectionPath location)
  {
    // Upper-cased keys make this lookup ignore case for both the host and the path.
    String location_string = getLocationAsString(location);

    String user_id = getPreferenceStore().getString(
        LOCATION_ID_PROPERTY_TAG_BASE + location_string);

    if (user_id != null && user_id.length() > 0)
    {
      return user_id;
    }
    else
    {
      return null;
    }

  }

  /**
   * Caches the user ID provided in a vector. Also associates it with a host
   * name.
   * 
   * @param location
   *            Location to associate with the User ID.
   * @param user_id
   *            User ID.
   */
  protected static void setIDForSession(ConnectionPath location,
      String user_id)
  {
    // The vector is created on first use. Only the first ID for each host is kept, and a later ID
    // for the same host is dropped silently.
    if (session_ids == null)
    {
      session_ids = new Vector();
    }
    if (!isSystemAlreadyCached(location))
    {
      session_ids.addElement(new PathIDPair(location, user_id));
    }
  }

  /**
   * Returns the user ID cached for this session for the host of the given
   * location.
   * 
   * @param location
   *            Local or remote directory.
   * @return User ID if previously set. Null otherwise.
   */
  protected static String getIDForSession(ConnectionPath location)
  {
    String user_id = null;
    // This is a linear search. The first cached entry on the same host wins, and entries with a
    // null path are skipped.
    if (session_ids != null)
    {
      for (int i = 0; i < session_ids.size(); i++)
      {
        PathIDPair next_cached = (PathIDPair) session_ids.elementAt(i);
        if (next_cached.path != null)
        {
          if (doHostsMatch(next_cached.path, location))
          {
            user_id = next_cached.user_id;
            break;
          }
        }
      }
    }

    return user_id;
  }

  /**
   * Return the location in the format of: host.period.path For example:
   * 203.0.113.10.C:/Documents and Settings/user
   * 
   * @return String representation of location.
   */
  protected static String getLocationAsString(ConnectionPath location)
  {
    String location_string = null;
    // For example, host "abc" and path "/home/x" give "ABC./HOME/X". The path's case is folded as
    // well. The result is null when either part is null.
    if (location.getPath() != null
        && location.getRemoteSystemName() != null)
    {
      location_string = new String();
      location_string += location.getRemoteSystemName();
      location_string += ".";
      location_string += location.getPath();

      location_string = location_string.toUpperCase();
    }

    return location_string;
  }

  /**
   * Returns the string to use in the preference file as a string that
   * represents just the host.
   * 
   * @param location
   *            Directory location.
   * @return Host portion of the location as a string.
   */
  protected static String getHostAsString(ConnectionPath location)
  {
    // The remote system name must be non-null.
    return location.getRemoteSystemName().toUpperCase();
  }

  /**
   * Returns the path that contains the user info preference file.
   * 
   * @return Path to the preference file.
   */
  protected static IPath getPreferenceFileName()
  {
    return ConnectionPlugin.getPreferenceFileName();
  }

  /**
   * IDs are cached for only those sessions that are working with files in
   * certain locations. This method returns true based on a location if it is
   * already included.
   * 
   * @param location
   *            Location being visited.
   * 
   * @return True if an ID is already cached for that location.
   */
  protected static boolean isLocationAlreadyCached(ConnectionPath location)
  {
    boolean included = false;
    // session_ids must already exist. This loop does not check it for null.
    for (int i = 0; i < session_ids.size(); i++)
    {
      location.getPath();
      PathIDPair next_cached = (PathIDPair) session_ids.elementAt(i);

      // Does the existing path match part or all of the proposed path?
      // if so, mark the to be added path include and break out of the loop.
      if (doLocationsMatch(next_cached.path, location))
      {
        included = true;
        break;
      }
    }
    return included;
  }

  /**
   * IDs are cached to for only those sessions that are working with files in
   * certain locations and on certain systems. This method returns true based on
   * a host if an ID for that machine is already included.
   * 
   * @param location
   *            Directory being connected to.
   * 
   * @return True if an ID is already cached for that system.
   */
  protected static boolean isSystemAlreadyCached(ConnectionPath location)
  {
    boolean included = false;
    // session_ids must already exist. setIDForSession creates it before calling here.
    for (int i = 0; i < session_ids.size(); i++)
    {
      location.getPath();
      PathIDPair next_cached = (PathIDPair) session_ids.elementAt(i);

      // Does the existing path match the host of the proposed path?
      // if so, mark the to be added path include and break out of the loop.
      if (doHostsMatch(next_cached.path, location))
      {
        included = true;
        break;
      }
    }
    return included;
  }

  /**
   * Returns true if the two locations are on the same host and the first path
   * is one of more levels into the second path.
   * 
   * @param location1
   *            A path consisting of host name and directory.
   * @param location2
   *            Another path to compare.
   * 
   * @return True if location1 is on the same system as location2 and the paths
   *         match.
   */
  protected static boolean doLocationsMatch(ConnectionPath location1,
      ConnectionPath location2)
  {
    boolean match = false;

    // The host check runs first, so paths on different systems never match even when their text is
    // equal.
    if (location1.isOnSameSystem(location2))
    {
      if (FilePatternMatcher.isChildOfPath(location1.getPath(),
          location2.getPath(), true, true))
      {
        match = true;
      }
    }

    return match;
  }

  /**
   * True if the systems specified are the same. Note: the separator will not be
   * the same for systems. /home/user/Desktop REMOTE1 D:\My Files REMOTE1
   * 
   * @param location1
   *            A path consisting of host name and directory.
   * @param location2
   *            Another path to compare.
   * 
   * @return True if location1 is on the same system as location2.
   */
  protected static boolean doHostsMatch(ConnectionPath location1,
      ConnectionPath location2)
  {
    boolean match = false;
    if (location1.isOnSameSystem(location2))
    {
      match = true;
    }

    return match;
  }

  /**
   * Return the preference store object. Create it first if necessary.
   */
  protected static PreferenceStore getPreferenceStore()
  {
    if (preference_store == null)
    {
      // Created once from the plugin's preference file name and reused, so every save writes the
      // whole store to that one file.
      preference_store = new PreferenceStore(getPreferenceFileName()
          .toOSString());
      try
      {
        preference_store.load();
      }
      catch (IOException e)
      {
      }
    }
    return preference_store;
  }

}
