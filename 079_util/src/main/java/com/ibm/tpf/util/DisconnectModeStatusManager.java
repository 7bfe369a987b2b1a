package com.ibm.tpf.util;

import java.io.Serializable;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.rse.core.RSECorePlugin;

/**
 * This class keeps track of which remote host connections are disconnected mode.
 */
public class DisconnectModeStatusManager implements Serializable
{
	// values returned for any/all systems are ONLY temporary defaults if a user attempts to
	// access a system that is not previously in disconnect mode (States).
	
	// indicates if all systems are to be disconnected
	private boolean all_are_disconnected = false;
	
	// indicates if all systems are to be connected
	private boolean all_are_connected = false;
	
	// stores the host/status pairs of systems that have been in disconnect mode before
	private Vector host_status_pairs = new Vector();
		
	// singleton object 
	private static DisconnectModeStatusManager instance = null;
	
	// local connection system type name
	public final static String LOCAL_SYSTEM_TYPE_NAME =
	    RSECorePlugin.getTheCoreRegistry().getSystemTypeById("org.eclipse.rse.systemtype.local").getLabel();//$NON-NLS-1$
	
	// local host name
	public final static String LOCAL_SYSTEM_HOST_NAME = "LOCALHOST"; //$NON-NLS-1$
	
	// local host name（used in Navigator)
	public final static String LOCAL_SYSTEM_TYPE_NAME_TPF =
		UtitlityResources.getString("LocalConnectionNameString"); //$NON-NLS-1$
	
	
	// for saving to serialized file
	private static final String S_SERIALIZED_OBJECT_FILE = "hostConnectionStatus.dat"; //$NON-NLS-1$
	/**
	 * The saved file holds these codes. Changing them makes entries saved by earlier runs read as
	 * not disconnected.
	 */
	private static final String S_DISCONNECTED = "D"; //$NON-NLS-1$
	private static final String S_NOT_DISCONNECTED = "N"; //$NON-NLS-1$
	
	
	/**
	 * Indicates that the specified system has gone from connect to disconnect mode
	 * or vice - versa.
	 * 
	 * @param host_name (String) Host name of the system having its status changed.
	 * @param is_disconnected (boolean) True if is disconnected mode, false if not.
	 */
	public static void setSystemStatus(String host_name, boolean is_disconnected)
	{
		// The first call restores state from the saved file, or starts empty when nothing can be
		// read.
		if (getInstance() != null)
		{
			instance.doSetSystemStatus(host_name, is_disconnected);
		}
	}

	
	/**
	 * Obtains the status (disconnected or not) for a given system.
	 * 
	 * @param host_name (String) Host name of the system for which the status is needed.
	 * 
	 * @return is_disconnected (boolean) True if that system is disconnected mode
	 * False if it is connected, and false if there is no instance.
	 */
	public static boolean isSystemDisconnected(String host_name)
	{
		boolean is_disconnected = false;// safer default to return if no instance
		
		if (getInstance() != null)
		{
			is_disconnected = instance.doIsSystemDisconnected(host_name);
		}
		
		return is_disconnected;
	}
	
	/**
	 * Flush any existing host status pairs and make all systems are disconnected.
	 * 
	 * @param none
	 * 
	 * @return void
	 **/
	public static void disconnectAll()
	{
		if (getInstance() != null)
		{
			instance.doDisconnectAll();
		}
	}
	
	
	/**
	 * Flush any existing host status pairs and make all systems are not disconnected.
	 * 
	 * @param none
	 * 
	 * @return void
	 */
	public static void reConnectAll()
	{
		if (getInstance() != null)
		{
			instance.doNotDisconnectAll();
		}
	}
	

	/**
	 * Are there any systems in disconnect mode?
	 * 
	 * @param none
	 * 
	 * @return boolean (boolean) True if all systems have been disconnected or at least one system
	 * has been disconnected; false, otherwise.
	 */
	public static boolean areAnySystemsDisconnected()
	{
		boolean something_disconnected = false;// safer default if error
		
		if (getInstance() != null)
		{
			something_disconnected = instance.doIsSomethingDisconnected();
		}
		
		return something_disconnected;
	}
	

	/**
	 * Obtains the instance of our singleton or creates a new one if it does not yet exist. 
	 * First tries to read a previously-saved status file.
	 * 
	 * @param none
	 * 
	 * @return (DisconnectModeStatusManager) The instance.
	 **/
	private static DisconnectModeStatusManager getInstance()
	{
		// The first use reads the saved file, and a fresh instance is made when none is read.
		// Either result is kept in the static field for later calls.
		DisconnectModeStatusManager not_null_instance = null;
		
		if (instance != null)
		{
			not_null_instance = instance;// the easy case
		}
		else
		{// try to restore status information from file - perhaps this
		 // is the first time we are launching after a previous disconnected
		 // session.
			not_null_instance = readFromFile();				
			
			if (not_null_instance == null)
			{
				// no status file - is this the first time we have ever used disconnect 
				// mode?
				not_null_instance = new DisconnectModeStatusManager();
				// Traced at level 225.
				TPFUtilPlugin.writeTrace(DisconnectModeStatusManager.class.getName(),
				    "Creating first ever instance of the disconnect status manager.  "+ //$NON-NLS-1$
				    "If this is not the first time that the user has ever used disconnect mode, "+ //$NON-NLS-1$
				    "then this is a problem.",225, Thread.currentThread()); //$NON-NLS-1$
			}
				
			instance = not_null_instance;// don't need to restore next time
		}
		
		return instance;
	}

	private boolean doIsSystemDisconnected(String host_name)
	{
		boolean is_disconnected = false;
		
		// Precedence runs local host, then the all-disconnected flag, then the all-connected flag,
		// then the per-host entry. The local host always reads as connected, and a host with no
		// entry reads as connected.
		if (isLocalHost(host_name))
		{
			is_disconnected = false;
		}
		else if (all_are_disconnected)
		{
			is_disconnected = true;
		}
		else if (all_are_connected)
		{
			is_disconnected = false;
		}
		else
		{// cached from a previous trial
			for (int i = 0; i < host_status_pairs.size(); i++)
			{
				KeyValuePair next = (KeyValuePair) host_status_pairs.elementAt(i);
				if(isSameHostName(next.key,host_name))
				{
					is_disconnected = next.value.equals(S_DISCONNECTED);
					break;
				}
			}
		}
			
			return is_disconnected;
	}
	
	/**
	 * Indicates that the specified system has gone from connect to disconnect mode
	 * or vice - versa.
	 * 
	 * @param host_name (String) Host name of the system having its status changed.
	 * @param is_disconnected (boolean) True if is disconnected mode, false if not.
	 */
	private void doSetSystemStatus(String host_name, boolean is_disconnected)
	{
		boolean vector_updated = false;
		boolean found_in_vector = false;
		
		// Any per-host change ends blanket mode. The list was emptied when the flag was set, so
		// after leaving all-disconnected only hosts set since then read as disconnected.
		if (all_are_connected || all_are_disconnected)
		{// ignore what happened earlier
			all_are_connected = false;
			all_are_disconnected = false;
			vector_updated = true;
		}
		
		for (int i = 0; i < host_status_pairs.size(); i++)
		{// try to find this system if it already exists in vector
			KeyValuePair next_pair = (KeyValuePair) host_status_pairs.elementAt(i);
			if(isSameHostName(next_pair.key,host_name))
			{				
				found_in_vector = true;
				// Only a real change marks the state dirty, so repeating the same value does not
				// rewrite the file.
				if ((is_disconnected && !next_pair.value.equals(S_DISCONNECTED)) ||
				    (!is_disconnected && !next_pair.value.equals(S_NOT_DISCONNECTED)))
				{// not already up to date
					next_pair.value = is_disconnected ? S_DISCONNECTED : S_NOT_DISCONNECTED;
					vector_updated = true;
				}
				
				break;
			}
		}
		
		// if system is not in the vector yet, add it
		if (!found_in_vector)
		{
			KeyValuePair new_entry = new KeyValuePair(host_name,
				is_disconnected ? S_DISCONNECTED : S_NOT_DISCONNECTED);
			host_status_pairs.addElement(new_entry);
			vector_updated = true;
		}
		
		if (vector_updated)
		{
			// The whole object is re-serialized on every change, and the write result is not
			// checked.
			saveToFile();
		}
	}
	
	/**
	 * Flush any existing host status pairs and make all systems are disconnected.
	 * 
	 * @param none
	 * @return void
	 */
	private void doDisconnectAll()
	{
		// The flags and list are reset together to keep two rules. At most one flag is set, and
		// the list is empty while either flag is set.
		if (!all_are_disconnected)
		{// not already disconnected
			all_are_disconnected = true;
			all_are_connected = false;
			host_status_pairs = new Vector(); // no individual items needed any more
			saveToFile();
		}
	}
	
	/**
	 * Flush any existing host status pairs and make all systems are not disconnected.
	 * 
	 * @param none
	 * @return void
	 */
	private void doNotDisconnectAll()
	{
		if (!all_are_connected)
		{// not already connected
			all_are_disconnected = false;
			all_are_connected = true;
			host_status_pairs = new Vector(); // no individual items needed any more
			saveToFile();
		}
	}
		
	/**
	 * Saves this status manager to the file in the plug-in's state location.
	 * 
	 * @param none
	 * 
	 * @return (boolean) True if no errors occurred.
	 **/
	private boolean saveToFile()
	{
		// No serialVersionUID is declared, so changing this class's fields can stop an earlier
		// file from deserializing.
		return ObjectSerializeManager.writeToFile(this, getSerializedFileLocation());
	}

	/**
	 * Reads a previously-serialized object from the given file.  The object file should
	 * contain a serialized DisconnectModeStatusManager.  Note that the 
	 * constructor will be ignored by the object serializer.
	 * 
	 * @param none
	 * 
	 * @return DisconnectModeStatusManager (DisconnectModeStatusManager) Previous status, or 
	 * null if previous status failed to restore.
	 **/
	private static DisconnectModeStatusManager readFromFile()
	{
		DisconnectModeStatusManager previous_status = null;
		
		// read the serialized object from the file
		Object read_from_file = ObjectSerializeManager.readFromFile(getSerializedFileLocation());
		
		// Content of any other type is discarded, as if no file existed.
		if ((read_from_file != null) && (read_from_file instanceof DisconnectModeStatusManager))
		{
			previous_status = (DisconnectModeStatusManager) read_from_file;			
		}
		
		return previous_status; // could be null
	}

	/**
	 * Obtains the IPath location of the file where we save the host/status pairs whenever
	 * a table entry changes value.
	 * 
	 * @param none
	 * 
	 * @return (IPath) The status file.
	 */
	private static IPath getSerializedFileLocation()
	{// returns the file of the serialized status manager

		// The file lives in TPFUtilPlugin's state location, whichever plug-in calls.
		IPath path = TPFUtilPlugin.getDefault().getStateLocation();
		path = path.append(S_SERIALIZED_OBJECT_FILE);
		return path;

	}

	/**
	 * Is TRUE if ANY remote systems are in disconnected mode.
	 * 
	 * @param none
	 * 
	 * @return at_least_one_disconnected (boolean) True if at least one system is
	 * in disconnected mode, false if and only if all are NOT disconnected.
	 */
	private boolean doIsSomethingDisconnected()
	{
		boolean at_least_one_disconnected = false;
		
		// The all-connected flag keeps no per-host entries, so the list is only searched when
		// neither flag is set.
		if (all_are_disconnected)
		{
			at_least_one_disconnected = true;
		}
		else if (all_are_connected)
		{// cached value
			at_least_one_disconnected = false;
		}
		else
		{// need to check all individual systems - one disconnected is enough to make method return true
			for (int i = 0; i < host_status_pairs.size(); i++)
			{
				KeyValuePair next_pair = (KeyValuePair) host_status_pairs.elementAt(i);
				if (next_pair.value.equals(S_DISCONNECTED))
				{// found some system in disconnect mode
					at_least_one_disconnected = true;
					break;
				}
			}
		}

		return at_least_one_disconnected;
	}
	
	/**
	 * Is TRUE if the current host name represents the local host.
	 * 
	 * @param host_name (String) Host name to check.
	 * 
	 * @return boolean (boolean) True if the host name matches all the ways
	 * in which we know how to represent the local host.  We consider
	 * a null host name to be the local system.
	 */
	public static boolean isLocalHost(String host_name)
	{
		boolean is_local = false;
		// Null or blank names count as local. The system type label matches ignoring case, while
		// "LOCALHOST" and the TPF label need exact case, so lower-case "localhost" fails the third
		// test.
		if ((host_name == null) || (host_name.trim().length() == 0))
		{
			is_local = true;			
		}
		
		else if (host_name.equalsIgnoreCase(LOCAL_SYSTEM_TYPE_NAME))
		{
			is_local = true;
		}
		
		else if (host_name.equals(LOCAL_SYSTEM_HOST_NAME))
		{
			is_local = true;
		}
		
		else if (host_name.equals(LOCAL_SYSTEM_TYPE_NAME_TPF))
		{
			is_local = true;
		}
		
		return is_local;
	}
	
    /**
     * Compares two host names and determines if they are the same host name.
     *   
     * @param host_one (String) First host to compare.
     * @param host_two (String) Second host to compare.
     * 
     * @return boolean (boolean) True if they are the same.
     */
    private boolean isSameHostName(String host_one, String host_two)
    {
		// Host names match ignoring case, so "HostA" and "hosta" share one entry.
		if (host_one.compareToIgnoreCase(host_two) == 0)
		{
		    return true;
		}
	    else
	    {
	        return false;
	    }
    }
    /** 
     * determine if the project is in offline or not by checking the project's nature
     * if project doesn't exist or it is null, always return false.
     * 
     * @param   IProject     Project object
     *  
     * @return boolean
     */ 
	public static boolean isProjectOffline(IProject project)
	{
	    try
	    {
	        // hasNature throws for a missing or closed project. The catch turns that, like a null
	        // project, into false.
	        if(project == null)
	            return false;
	        else
	            return  project.hasNature("com.ibm.tpf.core.TPFProjectOfflineNature"); //$NON-NLS-1$
	    }
	    catch(Exception e)
	    {
	        return false;
	    }
	}
}
