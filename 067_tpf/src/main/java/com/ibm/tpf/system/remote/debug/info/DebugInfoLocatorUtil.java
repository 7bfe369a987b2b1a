package com.ibm.tpf.system.remote.debug.info;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.MountPointInformation;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.TablePersistableItem;
import com.ibm.tpf.subsystem.debug.core.InvalidRegistrationInfoException;
import com.ibm.tpf.subsystem.debug.core.RegistrationPacket;
import com.ibm.tpf.subsystem.debug.core.TPFDbgSubSystem;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.core.TPFSystem;
import com.ibm.tpf.system.core.TPFSystemType;
import com.ibm.tpf.system.util.SessionTypeEnum;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.ui.IMemento;

/**
 * <p>
 * This class defines utility operations related to the Debug Information Locators
 * and Section Mapping files.
 * </p>
 */
public class DebugInfoLocatorUtil
{
	/**
	 * Parses a remote directory (expected to be a colon-delimited list of paths)
	 * into multiple remote directories (represented as a string list of
	 * directory paths). Returns an empty list if <code>null</code> is specified
	 * for the string of remote directories.
	 * 
	 * @param colonDelimitedPaths	<code>String</code> containing a colon-delimited
	 * 								list of remote paths.
	 * 
	 * @return remoteDirs <code>ArrayList</code> of remote directory paths
	 */
	public static ArrayList<String> parseRemoteDir(String colonDelimitedPaths)
	{
		ArrayList<String> remoteDirs = new ArrayList<String>();
		
		if (colonDelimitedPaths != null)
		{
			// StringTokenizer drops empty tokens, so "/a::/b:" gives [/a, /b] and "" gives an
			// empty list.
			StringTokenizer tokenizer = new StringTokenizer(
				colonDelimitedPaths, 
				IDebugInfoLocatorConstants.DEBUG_INFO_LOCATOR_REMOTE_DIR_DELIMITER);
			
			while (tokenizer.hasMoreTokens())
			{
				remoteDirs.add(tokenizer.nextToken());
			}
			
			return remoteDirs;
		}
		
		return remoteDirs;
	}
	
	/**
	 * Concatenates the string of remote directory paths into a single
	 * string of colon-delimited remote directory paths. Returns an
	 * empty string if a <code>null</code> pointer or <code>null</code>
	 * array is specified for the remote directories list.
	 * 
	 * @param remoteDirs <code>ArrayList</code> of remote directory path
	 * 					 strings.
	 * 
	 * @return a colon-delimited <code>String</code> of the remote
	 * 		   directory paths. 
	 */
	public static String concatRemoteDirs(ArrayList<String> remoteDirs)
	{
		StringBuffer colonDelimitedPaths = new StringBuffer();
		if (remoteDirs != null)
		{
			Iterator<String> iterator = remoteDirs.iterator();
			while (iterator.hasNext())
			{
				colonDelimitedPaths.append(iterator.next());
				// The delimiter goes only between entries, so [/a, /b] gives "/a:/b". A path that
				// itself contains ':' would come back as two paths from parseRemoteDir.
				if (iterator.hasNext())
				{
					colonDelimitedPaths.append(
						IDebugInfoLocatorConstants.DEBUG_INFO_LOCATOR_REMOTE_DIR_DELIMITER);
				}
			}
		}
		
		return colonDelimitedPaths.toString();
	}
	
	/**
	 * Retrieves a list of available remote systems that can be selected
	 * by the Debug Information Locator to use for transferring
	 * debug information files from the remote host to the local one.
	 * <p>
	 * Only systems with the following types of connections, are
	 * supported:
	 * <p><ul>
	 *   <li> mounted connections </li>
	 *   <li> dstore connections </li>
	 * </ul></p>
	 */
	public static Vector<?> getAvailableRemoteSystems()
	{
		// The result mixes FileServiceSubSystem and MountPointInformation objects, with dstore
		// subsystems first and mounted connections after, so callers must check each element's
		// type.
		Vector remoteSystems = new Vector();
		
		Vector<IHost> rseConns = ConnectionManager.getAllDstoreConnection();
		if (rseConns != null)
		{
			Iterator<IHost> iterator = rseConns.iterator();
			while (iterator.hasNext())
			{
				IHost conn = iterator.next();
				IRemoteFileSubSystem[] remoteFileSubSys = RemoteFileUtility.getFileSubSystems(conn);
				// A null subsystem array is handled by the loop condition, and file subsystems
				// that are not FileServiceSubSystem are skipped.
				for (int i = 0; remoteFileSubSys != null && i < remoteFileSubSys.length; i++)
				{
					if (remoteFileSubSys[i] instanceof FileServiceSubSystem)
					{
						FileServiceSubSystem sRemoteFileSubSystem = (FileServiceSubSystem)remoteFileSubSys[i];
						remoteSystems.add(sRemoteFileSubSystem);	
					}
				}
			}
		}
		
		Vector<MountPointInformation> mountedConnections = ConnectionManager.getAllMountedConnection();
		if (mountedConnections != null)
		{
			Iterator<MountPointInformation> iter = mountedConnections.iterator();
			while (iter.hasNext())
			{
				MountPointInformation conn = iter.next();
				remoteSystems.add(conn);
			}
		}
		
		return remoteSystems;
	}
	
	/**
	 * Loads the available Debug Information Locators from persistence into
	 * a list of Debug Information Locators.
	 * 
	 * @return the persisted Debug Information Locators loaded into a list.
	 * 		   Returns an empty Debug Information Locators list when no
	 * 		   persisted locators exist.
	 */
	public static Vector<DebugInfoLocator> loadDebugInfoLocatorsFromPersistence()
	{
		Vector<DebugInfoLocator> locators = new Vector<DebugInfoLocator>();
		
		// Create the Debug Information Locators table persistence Item, as well
		// as the persistence Item list that contains the Debug Information Locators
		// table Item.  This list is required by the persistence manager to load
		// the persisted Debug Information Locators.
		Vector<Item> list = new Vector<Item>();
		// The six column names and their order must match convertModelToTableData, so that cells
		// read back at the indexes in IDebugInfoLocatorConstants.
		TablePersistableItem tableItem = new TablePersistableItem(
			new Vector<Vector<String>>(),	// empty rows
			new String[] {"", "", "", "", "", ""}, // columns without specifying any widths
			new String[] {	// columns with specified names
				IDebugInfoLocatorConstants.DEBUG_INFO_LOCATORS_NAME_TAG,
				IDebugInfoLocatorConstants.DEBUG_INFO_LOCATORS_HOSTNAME_TAG,
				IDebugInfoLocatorConstants.DEBUG_INFO_LOCATORS_SYSTYPE_TAG,
				IDebugInfoLocatorConstants.DEBUG_INFO_LOCATORS_USERID_TAG,
				IDebugInfoLocatorConstants.DEBUG_INFO_LOCATORS_REMOTEDIRS_TAG,
				IDebugInfoLocatorConstants.DEBUG_INFO_LOCATORS_TIMEOUT_TAG});
		Item item = new Item(
			IDebugInfoLocatorConstants.DEBUG_INFO_LOCATORS_PERSISTENCE_TAG,
			tableItem);
		list.add(item);

		// Initialize the IDObject with the Debug Information Locator identifier
		// to retrieve only the Debug Information Locators.
		IDObject idObj = new IDObject();
		idObj.setPropertyID(IDebugInfoLocatorConstants.DEBUG_INFO_LOCATOR_PERSISTENCE_ID);

		// The manager fills the list it is given, and the loaded item is read from its first
		// element. If the load fails, or the item is not a table, an empty list is returned.
		if (PreferencePersistenceManager.getInstance().load(idObj, list))
		{
			item = list.elementAt(0);

			// For the Debug Information Locators, the Item contains a table of
			// persisted locators.  The table information is then retrieved
			// and converted into a list of Debug Information Locators.
			if (item.getObj() instanceof TablePersistableItem)
			{
				locators = convertTableDataToModel((TablePersistableItem)item.getObj());
			}
		}
		
		return locators;
	}

	/**
	 * Persists the list of Debug Information Locators specified.  If the
	 * list is empty, no locators will be persisted.
	 * 
	 * @param locators		list of Debug Information Locators to persist
	 */
	public static void persistDebugInfoLocators(Vector<DebugInfoLocator> locators)
	{
		// Create the Debug Information Locators table persistence Item, as well
		// as the persistence Item list that contains the Debug Information Locators
		// table Item.  This list is required by the persistence manager to persist
		// the list of Debug Information Locators.
		Vector<Item> list = new Vector<Item>();
		// locators must not be null, because convertModelToTableData iterates it directly. An
		// empty list saves a table with no rows.
		TablePersistableItem tableItem = convertModelToTableData(locators);
		Item item = new Item(
			IDebugInfoLocatorConstants.DEBUG_INFO_LOCATORS_PERSISTENCE_TAG,
			tableItem);
		list.add(item);
		
		// Initialize the IDObject with the Debug Information Locator identifier
		// to save only the Debug Information Locators.
		IDObject idObj = new IDObject();
		idObj.setPropertyID(IDebugInfoLocatorConstants.DEBUG_INFO_LOCATOR_PERSISTENCE_ID);

		// save takes the list first and the id second, the reverse of load.
		PreferencePersistenceManager.getInstance().save(list, idObj);
	}
	
	/**
	 * Creates a list of Debug Information Locators from the given
	 * table persistence Item.  This table Item should contain the
	 * columns given by the column indexes in IDebugInfoLocatorConstants.
	 * 
	 * @param table		table persistence Item containing the list
	 * 					of Debug Information Locators
	 * 
	 * @return a list of Debug Information Locator objects for the specified
	 * 		   table data
	 */
	public static Vector<DebugInfoLocator> convertTableDataToModel(TablePersistableItem table)
	{
		Vector<DebugInfoLocator> locators = new Vector<DebugInfoLocator>();
		
		// iterate through all of the table cells
		int numColumns = table.getColumnCount();
		// One locator is built per row, in row order. Column indexes above TIMEOUT_COLUMN_INDEX
		// fall to the default case and are ignored.
		for (int i = 0; i < table.getItemCount(); i++)
		{
			DebugInfoLocator locator = new DebugInfoLocator();
			for (int j = 0; j < numColumns; j++)
			{
				switch (j)
				{
					case IDebugInfoLocatorConstants.NAME_COLUMN_INDEX:
						locator.setName(table.getCell(i, j));
						break;
					case IDebugInfoLocatorConstants.HOSTNAME_COLUMN_INDEX:
						locator.setHostname(table.getCell(i, j));
						break;
					case IDebugInfoLocatorConstants.REMOTE_SYSTEM_TYPE_COLUMN_INDEX:
						locator.setSystemType(table.getCell(i, j));
						// falls through to the remote directories case
					case IDebugInfoLocatorConstants.REMOTE_DIRS_COLUMN_INDEX:
						// note that remote dirs is expected to be stored as a colon-delimited string
						locator.setSearchDirs(parseRemoteDir(table.getCell(i, j)));
						break;
					case IDebugInfoLocatorConstants.USERID_COLUMN_INDEX:
						locator.setUserID(table.getCell(i, j));
						break;
					case IDebugInfoLocatorConstants.TIMEOUT_COLUMN_INDEX:
						// A missing or non-numeric cell falls back to 5, since Integer.parseInt
						// throws NumberFormatException for null as well. For example, "30" gives
						// 30 and "abc" gives 5. Negative numbers are kept as they are.
						int timeOut = 5;
						try
						{
							timeOut = Integer.parseInt(table.getCell(i, j));
						}
						catch (NumberFormatException e)
						{
							timeOut = 5;
						}
				
						locator.setTimeOut(timeOut);
						break;
					default:
						break;
				}
			}
			locators.addElement(locator);
		}
		
		return locators;
	}
	
	/**
	 * Converts the given list of Debug Information Locators into a
	 * table persistence Item.
	 * 
	 * @param locators		list of Debug Information Locator objects
	 * 
	 * @return TablePersistableItem the table Item containing columns of
	 * 		   Debug Information Locator properties for each of the Debug
	 * 		   Information Locators specified in the list.
	 */
	public static TablePersistableItem convertModelToTableData(Vector<DebugInfoLocator> locators)
	{
		Vector<Vector<String>> rows = new Vector<Vector<String>>();
		Iterator iterator = locators.iterator();
		while (iterator.hasNext())
		{
			DebugInfoLocator locator = (DebugInfoLocator) iterator.next();
			Vector<String> row = new Vector<String>();
			// The cell order must follow the column index constants: name 0, hostname 1, system
			// type 2, user ID 3, remote dirs 4, timeout 5.
			row.addElement(locator.getName());
			row.addElement(locator.getHostname());
			row.addElement(locator.getSystemType());
			row.addElement(locator.getUserID());
			row.addElement(concatRemoteDirs(locator.getSearchDirs()));
			row.addElement(Integer.toString(locator.getTimeOut()));
			
			rows.addElement(row);
		}
		// The column names must stay identical to the table built for loading.
		TablePersistableItem tableItem = new TablePersistableItem(
			rows,
			new String[] {"", "", "", "", "", ""},	// columns without specifying any widths
			new String[] {
				IDebugInfoLocatorConstants.DEBUG_INFO_LOCATORS_NAME_TAG,
				IDebugInfoLocatorConstants.DEBUG_INFO_LOCATORS_HOSTNAME_TAG,
				IDebugInfoLocatorConstants.DEBUG_INFO_LOCATORS_SYSTYPE_TAG,
				IDebugInfoLocatorConstants.DEBUG_INFO_LOCATORS_USERID_TAG,
				IDebugInfoLocatorConstants.DEBUG_INFO_LOCATORS_REMOTEDIRS_TAG,
				IDebugInfoLocatorConstants.DEBUG_INFO_LOCATORS_TIMEOUT_TAG});
		
		return tableItem;
	}
	
	/**
	 * Compares two lists of Debug Information Locators to determine
	 * if they are equal.  The lists must contain the same locators
	 * in the same order for them to be considered equal.
	 * 
	 * @param list1		first list of Debug Information Locators
	 * @param list2		second list of Debug Information Locators
	 * 
	 * @return <code>false</code> if both lists are non-null and differ
	 * 		   in size or locators; <code>true</code> otherwise.
	 */
	public static boolean isEqual(Vector<DebugInfoLocator> list1, Vector<DebugInfoLocator> list2)
	{
		// If either list is null the result is true. Order counts, so [A, B] against [B, A] is
		// false.
		boolean isEqual = true;
		
		if (list1 != null && list2 != null)
		{
			if (list1.size() == list2.size())
			{
				DebugInfoLocator locator1;
				DebugInfoLocator locator2;
				
				// locators must be in the same order for the lists
				// to be considered equal
				for (int i = 0; i < list1.size(); i++)
				{
					locator1 = list1.elementAt(i);
					locator2 = list2.elementAt(i);
					
					if (!locator1.equals(locator2))
					{
						isEqual = false;
						break;
					}
				}
			}
			else // list sizes are different
			{
				isEqual = false;
			}
		}
		return isEqual;
	}
	
	/**
	 * Static Helper method to retrieve list of Debug Information Locators from
	 * persistence that match the given location names.
	 * 
	 * @param locatorNames string containing the locator names to use to retrieve
	 * 		 the Debug Information Locators from persistence.  Note that this
	 * 		 string must contain the locator names separated by ';'.
	 */
	public static Vector<DebugInfoLocator> getLocatorsFromPersistence(String locatorNames)
	{
		Vector<DebugInfoLocator> locators = new Vector<DebugInfoLocator>();
		Vector<DebugInfoLocator> persistedLocators = loadDebugInfoLocatorsFromPersistence();

		if (persistedLocators != null && persistedLocators.size() > 0 &&
				locatorNames != null && locatorNames.length() > 0)
		{
			StringTokenizer tokenizer = new StringTokenizer(
				locatorNames, ";");
			
			while (tokenizer.hasMoreTokens())
			{
				String token = tokenizer.nextToken();
				Iterator iterator = persistedLocators.iterator();
				while (iterator.hasNext())
				{
					DebugInfoLocator debugInfoLocator = (DebugInfoLocator)iterator.next();
					if (debugInfoLocator.getName().equals(token))
					{
						locators.addElement(debugInfoLocator);
						break;
					}
				}
			}
		}	
		
		return locators;
	}
	
	/**
	 * Utility method to gather the names (separated by semicolons) of the
	 * locators specified in the given list.
	 * 
	 * @param debugInfoLocators		list of Debug Information Locators
	 * 
	 * @return the semicolon-separated locator names for the list of
	 * 		   Debug Information Locators.
	 */
	public static String gatherLocatorNames(Vector<DebugInfoLocator> debugInfoLocators)
	{
		// This is the inverse of the split in getLocatorsFromPersistence: [a, b] gives "a;b" and
		// an empty list gives "". A name containing ';' would split into two names on reload, and
		// a null list throws NullPointerException.
		StringBuffer locatorNames = new StringBuffer();
		Iterator iterator = debugInfoLocators.iterator();
		
		while (iterator.hasNext())
		{
			DebugInfoLocator locator = (DebugInfoLocator)iterator.next();
			locatorNames.append(locator.getName());
			if (iterator.hasNext())
			{
				// Append the separator between several locators
				locatorNames.append(";");
			}
		}
		
		return locatorNames.toString();
	}
	
	/**
	 * Propagates the renaming of Debug Information Locator(s) to each TPF
	 * system connection and TPF Debug session.
	 * <p>
	 * The TPF system connections and TPF Debug sessions store references
	 * to the Debug Information Locators. As such, any changes to the
	 * Debug Information Locators must be propagated to these locator
	 * references.
	 * 
	 * @param renamedLocators	vector of array pairs. Each pair contains
	 * 							the original Debug Information Locator
	 * 							followed by the renamed locator respectively.
	 */
	public static void propagateDebugInfoLocatorRename(Vector<DebugInfoLocator[]> renamedLocators)
	{
		// A null or empty rename list does nothing. Otherwise every TPF connection and each of its
		// debug session filters is checked.
		if  (renamedLocators != null && renamedLocators.size() > 0)
		{
			IHost[] tpfConnections = RSECorePlugin.getTheSystemRegistry().
				getHostsBySystemType(TPFSystemType.getTypeInfo());

			if (tpfConnections != null)
			{
				for (int i = 0; i < tpfConnections.length; i++)
				{
					IHost conn = tpfConnections[i];
					if (conn instanceof TPFSystem)
					{
						TPFSystem tpfConn = (TPFSystem)conn;
						// The connection's list is changed in place and then stored back as a
						// semicolon-joined name string, so the connection keeps locator names
						// rather than locator objects.
						Vector<DebugInfoLocator> locators = tpfConn.getDebugInfoLocators();
						
						if  (locators != null && locators.size() > 0)
						{
							boolean isUpdated = applyRenameToLocators(
								locators, renamedLocators);
							
							if (isUpdated)
							{
								tpfConn.setDebugInfoLocators(
									gatherLocatorNames(locators), true);
							}
						}
						
						// Check the sub systems to determine which ones
						// are TPF debug sub systems, since these are the
						// only sub systems currently using Debug Information
						// Locators.
						ISubSystem[] subSystems = tpfConn.getSubSystems();
						// Only TPFDbgSubSystem children are examined, and only filters or filter
						// references among them.
						for (int j = 0; j < subSystems.length; j++)
						{
							if (subSystems[j] instanceof TPFDbgSubSystem)
							{
								TPFDbgSubSystem debugSubSys = (TPFDbgSubSystem)subSystems[j];
								if (debugSubSys.hasChildren())
								{	
									Object[] children = debugSubSys.getChildren();
									for (int k = 0; k < children.length; k++)
									{
										Object child = children[k];
										// Debug session type filters have ISystemFilter objects
										// while debug session filter references (found under
										// Working Sets) have ISystemFilterReference objects.
										if ((child instanceof ISystemFilter) ||
												(child instanceof ISystemFilterReference))
										{
											ISystemFilter filter = null;
											
											if (child instanceof ISystemFilter)
											{
												filter = (ISystemFilter)child;
											}
											else if (child instanceof ISystemFilterReference)
											{
												ISystemFilterReference filterRef =
													(ISystemFilterReference)child;
												filter = filterRef.getReferencedFilter();
											}
											
											// The packed filter string is encoded using a number
											// of pieces of information and must be unpacked to
											// determine the Debug Information Locators.
											String[] filterStrings = filter.getFilterStrings();
											// Only the first filter string is read, and on update
											// the filter is given a single new string, so any
											// further filter strings are dropped.
											String filterString = filterStrings[0];
											try
											{
												// A packet that cannot be parsed is logged and
												// skipped; the remaining children and connections
												// are still processed.
												RegistrationPacket packet = new RegistrationPacket(
													filterString, SessionTypeEnum.DEBUG, filter.getName());
												Vector sessionLevelLocators = packet.getDebugInfoLocators();												
												
												if  (sessionLevelLocators != null &&
														sessionLevelLocators.size() > 0)
												{
													boolean isUpdated = applyRenameToLocators(
														sessionLevelLocators, renamedLocators);
													
													if (isUpdated)
													{
														// Need to update both the debug information locators
														// and the packed filter string to ensure that both
														// reflect the renamed locators.
														packet.setDebugInfoLocators(sessionLevelLocators);
														filter.setFilterStrings(new String[] {
															packet.generatePersistableString()});
														// Committing stores the changed filter. Without it,
														// the new string lives only in memory.
														filter.commit();
													}	
												}	
											}
											catch (InvalidRegistrationInfoException e)
											{
												// Something has gone terribly wrong. Cannot retrieve
												// the debug session information so cannot propagate
												// the changes.
												e.printStackTrace();
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Propagates the deletion of Debug Information Locator(s) to each TPF
	 * system connection and TPF Debug session.
	 * <p>
	 * The TPF system connections and TPF Debug sessions store references
	 * to the Debug Information Locators. As such, any changes to the
	 * Debug Information Locators must be propagated to these locator
	 * references.</p>
	 * 
	 * @param deletedLocators	vector of deleted Debug Information Locators
	 */	
	public static void propagateDebugInfoLocatorDelete(
		Vector<DebugInfoLocator> deletedLocators)
	{
		// This mirrors the rename propagation, but removes matching locators instead of replacing
		// them. A null or empty list does nothing.
		if  (deletedLocators != null && deletedLocators.size() > 0)
		{
			IHost[] tpfConnections = RSECorePlugin.getTheSystemRegistry().
				getHostsBySystemType(TPFSystemType.getTypeInfo());

			if (tpfConnections != null)
			{
				for (int i = 0; i < tpfConnections.length; i++)
				{
					IHost conn = tpfConnections[i];
					if (conn instanceof TPFSystem)
					{
						TPFSystem tpfConn = (TPFSystem)conn;
						// The connection's list is changed in place and stored back as a
						// semicolon-joined name string.
						Vector<DebugInfoLocator> locators = tpfConn.getDebugInfoLocators();
						
						if  (locators != null && locators.size() > 0)
						{
							boolean isUpdated = applyDeleteToLocators(
								locators, deletedLocators);
							
							if (isUpdated)
							{
								tpfConn.setDebugInfoLocators(
									gatherLocatorNames(locators), true);
							}
						}
						
						// Check the sub systems to determine which ones
						// are TPF debug sub systems, since these are the
						// only sub systems currently using Debug Information
						// Locators.
						ISubSystem[] subSystems = tpfConn.getSubSystems();
						for (int j = 0; j < subSystems.length; j++)
						{
							if (subSystems[j] instanceof TPFDbgSubSystem)
							{
								TPFDbgSubSystem debugSubSys = (TPFDbgSubSystem)subSystems[j];
								if (debugSubSys.hasChildren())
								{	
									Object[] children = debugSubSys.getChildren();
									for (int k = 0; k < children.length; k++)
									{
										Object child = children[k];
										// Debug session type filters have ISystemFilter objects
										// while debug session filter references (found under
										// Working Sets) have ISystemFilterReference objects.
										if ((child instanceof ISystemFilter) ||
												(child instanceof ISystemFilterReference))
										{
											ISystemFilter filter = null;
											
											if (child instanceof ISystemFilter)
											{
												filter = (ISystemFilter)child;
											}
											else if (child instanceof ISystemFilterReference)
											{
												ISystemFilterReference filterRef =
													(ISystemFilterReference)child;
												filter = filterRef.getReferencedFilter();
											}
											
											// The packed filter string is encoded using a number
											// of pieces of information and must be unpacked to
											// determine the Debug Information Locators.
											String[] filterStrings = filter.getFilterStrings();
											// As with rename, only the first filter string is
											// read, and an update leaves a single regenerated
											// string.
											String filterString = filterStrings[0];
											try
											{
												RegistrationPacket packet = new RegistrationPacket(
													filterString, SessionTypeEnum.DEBUG, filter.getName());
												Vector sessionLevelLocators = packet.getDebugInfoLocators();												
												
												if  (sessionLevelLocators != null &&
														sessionLevelLocators.size() > 0)
												{
													boolean isUpdated = applyDeleteToLocators(
														sessionLevelLocators, deletedLocators);
													
													if (isUpdated)
													{
														// Need to update both the debug information locators
														// and the packed filter string to ensure that both
														// reflect the changed locators.
														packet.setDebugInfoLocators(sessionLevelLocators);
														filter.setFilterStrings(new String[] {
															packet.generatePersistableString()});
														filter.commit();
													}	
												}	
											}
											catch (InvalidRegistrationInfoException e)
											{
												// Something has gone terribly wrong. Cannot retrieve
												// the debug session information so cannot propagate
												// the changes.
												e.printStackTrace();
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Compares the renamed locators to the list of Debug Information Locators
	 * to update each copy in the list. The list is changed for each match.
	 * 
	 * @param locators			list of persisted Debug Information Locators
	 * @param renamedLocators	list of renamed locator pairs
	 * 
	 * @return <code>true</code> if the given list of locators has been updated
	 * 		   from the comparison to the renamed locators list; <code>false</code>
	 * 		   otherwise.
	 */
	private static boolean applyRenameToLocators(
		Vector<DebugInfoLocator> locators, Vector<DebugInfoLocator[]> renamedLocators)
	{
		boolean isUpdated = false;
		int index;

		// Replace each original locator found in the list with its
		// renamed counterpart.
		Iterator iterator = renamedLocators.iterator();
		while (iterator.hasNext())
		{
			DebugInfoLocator[] renamedLocatorPair = (DebugInfoLocator[])iterator.next();
			// Matching uses DebugInfoLocator.equals, and only the first equal entry is replaced
			// per pair. Pairs apply in order, so with pairs (A,B) then (B,C) a list [A] ends as
			// [C].
			index = locators.indexOf(renamedLocatorPair[0]);
			if (index >= 0)
			{
				// Set the renamed locator in its place in the list.
				locators.set(index, renamedLocatorPair[1]);
				isUpdated = true;
			}
		}
		
		return isUpdated;
	}
	
	/**
	 * Compares the deleted locators to the list of Debug Information Locators
	 * to remove each copy in the list. The list is changed for each match.
	 * 
	 * @param locators			list of persisted Debug Information Locators
	 * @param deletedLocators	list of deleted locators
	 * 
	 * @return <code>true</code> if the given list of locators has been updated
	 * 		   from the comparison to the deleted locators list; <code>false</code>
	 * 		   otherwise.
	 */
	private static boolean applyDeleteToLocators(
		Vector<DebugInfoLocator> locators, Vector<DebugInfoLocator> deletedLocators)
	{
		boolean isUpdated = false;
		int index;

		// Remove each deleted locator found in the list.
		Iterator iterator = deletedLocators.iterator();
		while (iterator.hasNext())
		{
			DebugInfoLocator deletedLocator = (DebugInfoLocator)iterator.next();
			// Only the first equal entry is removed per deleted locator, so a locator held twice
			// in the list keeps one copy unless it is also listed twice in deletedLocators.
			index = locators.indexOf(deletedLocator);
			if (index >= 0)
			{
				// Remove the deleted locator from its place in the list.
				locators.remove(index);
				isUpdated = true;
			}
		}
		
		return isUpdated;
	}
	
	/**
	 * Add the remote debug information locators to an XML memento node
	 * for the map file.
	 * 
	 * @param parentNode parent node containing this node.
	 * @param locators the list of locators.
	 * @param isMatchTimeStamp whether timestamps must match (written as
	 * 		  the inverse override value).
	 */
	public static void addDebugInfoLocatorXMLNode(IMemento parentNode, Vector<DebugInfoLocator> locators, boolean isMatchTimeStamp)
	{
		// With a null or empty list no RemoteDebugInfo node is written at all. Otherwise the node
		// and its Override child exist even if every locator below is rejected.
		if (locators != null && locators.size() > 0)
		{
			IMemento debugInfoNode = parentNode.createChild("RemoteDebugInfo");
			// Override is written as the inverse of isMatchTimeStamp, so true here produces
			// "false".
			String override = isMatchTimeStamp ? Boolean.toString(false) :
				Boolean.toString(true);
			debugInfoNode.createChild("Override").putTextData(override);
			
			Iterator iterator = locators.iterator();
			while (iterator.hasNext())
			{
				DebugInfoLocator locator = (DebugInfoLocator)iterator.next();
				String userID = locator.getUserID();
				String encryptedPassword = "";
				SystemSignonInformation signOnInfo = null;
				
				// if can get IRSESystemType from locator
				IRSESystemType sysType = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(locator.getSystemType());
				// The stored system type id is looked up first. When no registered type has that
				// id, the saved user IDs are searched by host instead.
				if (sysType != null)
				{
						signOnInfo = PasswordPersistenceManager.getInstance().find(sysType, locator.getHostname(), userID);	
				}
				// otherwise search the saved user IDs for a matching host
				else
				{
					List<SystemSignonInformation> savedUserIDs = PasswordPersistenceManager.getInstance().getSavedUserIDs();
					if (savedUserIDs != null)
					{
						Iterator iterator2 = savedUserIDs.iterator();
						while (iterator2.hasNext())
						{
							SystemSignonInformation info = (SystemSignonInformation)iterator2.next();
							// With a user ID, the first saved entry whose host and user both match
							// ends the search, even if find returns null. Without one, the search
							// goes on until a host match yields sign-on information.
							if (userID != null && userID.length() > 0)
							{
								if (ConnectionPath.isSameHostName(locator.getHostname(), info.getHostname()) &&
									userID.equals(info.getUserId()))
								{
									signOnInfo = PasswordPersistenceManager.getInstance().find(
										info.getSystemType(), locator.getHostname(), userID, true);
									break;
								}
							}
							else if (ConnectionPath.isSameHostName(locator.getHostname(), info.getHostname()))
							{
								signOnInfo = PasswordPersistenceManager.getInstance().find(
									info.getSystemType(), locator.getHostname(), info.getUserId(), true);
								if (signOnInfo!=null)
									break;
							}
						}
					}
				}
				
				if (signOnInfo == null)
				{
					// last try, ask for password
					signOnInfo = TPFPasswordManager.getPassword(locator.getHostname(), locator
						.getUserID(), true, null, sysType);
				}
				
				if (signOnInfo != null)
				{
					// The user ID from the sign-on information replaces the locator's own user ID
					// in the written node.
					userID = signOnInfo.getUserId();
					encryptedPassword = PasswordCipher.encryptPassword(signOnInfo.getPassword());
				}
				
				if (signOnInfo != null)
				{
					// cannot have a userID of empty string 
					if (signOnInfo.getUserId() == null || signOnInfo.getUserId().length() == 0 || signOnInfo.getUserId().length() > 50)
					{
						SystemMessage msg = TPFPlugin.getDefault().getMessage("TPFT2131");
						if (msg != null)
						{
							msg.makeSubstitution(locator.getName());
							TPFPlugin.getDefault().writeMsg(msg);
						}
					}
					else if (encryptedPassword == null || encryptedPassword.length() == 0 || encryptedPassword.length() > 50)
					{
						SystemMessage msg = TPFPlugin.getDefault().getMessage("TPFT2132");
						if (msg != null)
						{
							msg.makeSubstitution(locator.getName());
							TPFPlugin.getDefault().writeMsg(msg);
						}
					}
					else
					{
						// add the valid locator to the nodeList
						IMemento ftpNode = debugInfoNode.createChild("FTPParameters");
						ftpNode.createChild("RemoteHost").putTextData(locator.getHostname());
						ftpNode.createChild("Username").putTextData(userID);
						ftpNode.createChild("Password").putTextData(encryptedPassword);
						ftpNode.createChild("RemotePath").putTextData(concatRemoteDirs(locator.getSearchDirs()));
						ftpNode.createChild("Timeout").putTextData(Integer.toString(locator.getTimeOut()));
					}
				}
				else
				{
					SystemMessage msg = TPFPlugin.getDefault().getMessage("TPFT2130");
					if (msg != null)
					{
						msg.makeSubstitution(locator.getName());
						TPFPlugin.getDefault().writeMsg(msg);
					}
				}
			}
		}
	}
}
