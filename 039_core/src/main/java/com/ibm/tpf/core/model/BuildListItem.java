/*
 * Holds one build-list entry: a remote file, identified by host, user id, directory and file name,
 * plus its build position and chosen action id. Entries are built from stored values, from a
 * TPFFile, or by copying another entry. The match methods compare host (through
 * ConnectionPath.isSameHostName), user id and location against a ConnectionPath to find entries
 * for a file or folder, including its old path after a rename. Only the build index and action id
 * can change, and only those two are written by getPersistenceInfo.
 */
package com.ibm.tpf.core.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.util.FilePatternMatcher;

import java.util.Vector;

/**
 * The objects of this class safely store build-list information.
 *
 */

public class BuildListItem {
	
	/**
	 * Target machine name.
	 */
	private String hostName;
	
	/**
	 * Connection ID.
	 */
	private String userId;
	
	/**
	 * Directory name on target machine.
	 */
	private String location;
	
	/**
	 * Name of the file to be built.
	 */
	private String fileName;
	
	/**
	 * Build order.
	 */
	private int buildIndex;
	
	/**
	 * Action ID, selected by the user, for building this file.
	 */
	private String actionId;
	
	/**
	 * Persistence key for this entry; isEqual calls equals on it, so it must be non-null there.
	 */
	private IDObject persistenceID;
	
	private TPFProjectFilter parentFilter;

	/**
	 * Stores every value as given, with no checks; the match methods call equals on userId,
	 * location and fileName, so those must be non-null.
	 */
	public BuildListItem(String hostName, String userId, String location, 
			String fileName, int buildIndex, String actionId, TPFProjectFilter parentFilter,
			IDObject persistenceId) {

		super();
		
		this.hostName = hostName;
		this.userId = userId;
		this.location = location;
		this.fileName = fileName;
		this.buildIndex = buildIndex;
		this.actionId = actionId;
		this.parentFilter = parentFilter;
		this.persistenceID = persistenceId;
	}
	
	/**
	 * Starts with build index 0 and an empty action id; the action id is replaced only when the
	 * file has a default build action for the current target environment, otherwise it stays
	 * empty.
	 */
	public BuildListItem(TPFFile tpfFile){
		this(tpfFile.getHostName(), tpfFile.getUserId(), tpfFile.getPermanentLocation(),
				tpfFile.getName(), 0, "", tpfFile.getParentFilter(), //$NON-NLS-1$
				tpfFile.getBuildListPersistenceID());
		
		IMenuManagerAction item = tpfFile.getDefaultBuildActionBasedOnCurrentTargetEnvironment();
		if (item != null){
			this.actionId = item.getId();
		}		
	}
	
	/**
	 * Field-by-field copy; the parent filter and persistence ID objects are shared with the source
	 * entry, not duplicated.
	 */
	public BuildListItem(BuildListItem item){
		
		super();
		
		this.hostName = item.getHostName();
		this.userId = item.getUserId();
		this.location = item.getLocation();
		this.fileName = item.getFileName();
		this.buildIndex = item.getBuildIndex();
		this.actionId = item.getActionId();
		this.parentFilter = item.getParentFilter();
		this.persistenceID = item.getPersistenceId();
		
	}

	public String getActionId() {
		return actionId;
	}

	public String getHostName() {
		return hostName;
	}

	public String getLocation() {
		return location;
	}

	public String getUserId() {
		return userId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public int getBuildIndex() {
		return buildIndex;
	}

	public void setBuildIndex(int buildIndex) {
		this.buildIndex = buildIndex;
	}

	public String getFileName() {
		return fileName;
	}

	public TPFProjectFilter getParentFilter() {
		return parentFilter;
	}
	
	/**
	 * Takes the text after the last dot: "seg.c" gives "c", "a.b.asm" gives "asm", "name." gives
	 * "", and "README" (no dot) gives "".
	 */
	public String getFileExtension() {
		
		int dotIndex = this.fileName.lastIndexOf("."); //$NON-NLS-1$
		if (dotIndex >= 0) {
			return this.fileName.substring(dotIndex + 1);
		}
		return ""; //$NON-NLS-1$
	}
	
	public IDObject getPersistenceId(){
		return this.persistenceID;
	}
	
	/**
	 * Returns two strings, the index in decimal and then the action id; host, location and file
	 * name are not included.
	 */
	public Vector getPersistenceInfo() {
		
		Vector persistableItem = new Vector();
		persistableItem.addElement(Integer.toString(this.buildIndex));
		persistableItem.addElement(this.actionId);
		
		return persistableItem;
	}
	
	
	/**
	 * Host names match through isSameHostName and user ids through isUserIDMatch, while location,
	 * file name and persistence ID must be exactly equal; build index and action id are ignored.
	 * This does not override equals, so Vector.contains still compares by identity.
	 */
	public boolean isEqual(BuildListItem buildItem){
		if (ConnectionPath.isSameHostName(this.hostName, buildItem.getHostName()) && 
				ConnectionPath.isUserIDMatch(this.userId, buildItem.getUserId()) &&
				this.location.equals(buildItem.getLocation()) &&
				this.fileName.equals(buildItem.getFileName()) &&
				this.persistenceID.equals(buildItem.getPersistenceId()))
			return true;
		
		return false;
	}
	
	/**
	 * A null path gives false; the location is compared with the path's string form and the file
	 * name with the filter, and the user id must match exactly.
	 */
	public boolean isForFile(ConnectionPath file_info){
		if (file_info == null){
			return false;
		}
		
		if (ConnectionPath.isSameHostName(this.hostName, file_info.getRemoteSystemName()) && 
				this.userId.equals(file_info.getUserId()) &&
				this.location.equals(file_info.getPath().toString()) &&
				this.fileName.equals(file_info.getFilter()))
			return true;
		
		return false;
	}
	
	public boolean isMemberOfFolder(ConnectionPath folder){
		if (folder == null){
			return false;
		}
		
		// Check if the file of this build list item is contained in the folder or one of its subdirectories,
		// using a case-sensitive match that ignores wildcard characters.
		if (ConnectionPath.isSameHostName(this.hostName, folder.getRemoteSystemName()) && 
				this.userId.equals(folder.getUserId()) &&
				FilePatternMatcher.isChildOfPath(folder.getPath(), this.location, true, true))
			return true;
		
		return false;
	}
	
	/**
	 * Matches against the old location of a renamed file; unlike isEqual, it ignores the
	 * persistence ID.
	 */
	public boolean isForRenamedFile(ConnectionPath old_information) {
		
		// This is not a complete "is equal" test.
		if (old_information == null)
		{ return false; }
		
		if (ConnectionPath.isSameHostName(this.hostName, old_information.getRemoteSystemName()) && 
			this.userId.equals(old_information.getUserId()) &&
			this.location.equals(old_information.getPath()) &&
			this.fileName.equals(old_information.getFilter()))
		{ return true; }
		
		return false;
	}
	
	/**
	 * True when this entry's location lies at or below the old folder path, so entries affected by
	 * a folder rename can be found.
	 */
	public boolean isMemberOfRenamedFolder(ConnectionPath old_information) {
		
		// This is not a complete "is equal" test.
		if (old_information == null)
		{ return false; }
		
		if (ConnectionPath.isSameHostName(this.hostName, old_information.getRemoteSystemName()) && 
			this.userId.equals(old_information.getUserId()) &&
			FilePatternMatcher.isChildOfPath(old_information.getPath(), this.location, true, true))
		{ return true; }
		
		return false;
	}
}
