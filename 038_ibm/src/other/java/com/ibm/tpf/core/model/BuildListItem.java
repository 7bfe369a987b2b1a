package com.ibm.tpf.core.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.util.FilePatternMatcher;

import java.util.Vector;

public class BuildListItem
{
	private String actionId;
	private String hostName;
	private TPFProjectFilter parentFilter;
	private String location;
	private String userId;
	private String fileName;
	private int buildIndex;
	private IDObject persistenceID;
	
	public BuildListItem(String hNamePl, String userIdPl, String pathPl, String fNamePl,
						 int indexPl, String actionPl, TPFProjectFilter parentFilterPl, IDObject idObjectPl)
	{
		hostName = hNamePl;
		userId = userIdPl;
		location = pathPl;
		fileName = fNamePl;
		buildIndex = indexPl;
		actionId = actionPl;
		parentFilter = parentFilterPl;
		persistenceID = idObjectPl;
	}
	
	public BuildListItem(TPFFile tpfFile)
	{
		this(tpfFile.getHostName(), tpfFile.getUserID(), tpfFile.getPermanentLocation(),
			 tpfFile.getName(), 0, tpfFile.getDefaultBuildAction(), tpfFile.getParentFilter(), 
			 tpfFile.getBuildListPersistenceID());
		
	}	
	
	public BuildListItem(BuildListItem item)
	{
		this.hostName = item.getHostName();
		this.userId = item.getUserId();
		this.location = item.getLocation();
		this.fileName = item.getFileName();
		this.buildIndex = item.getBuildIndex(); 
		this.actionId = item.getActionId();
		this.parentFilter = item.getParentFilter();
		this.persistenceID = item.getPersistenceId();
	}
	
	public String getActionId()
	{
		return actionId;
	}
	
	public String getHostName()
	{
		return hostName;
	}
	
	public String getLocation()
	{
		return location;
	}
	
	public String getUserId()
	{
		return userId;
	}
	
	public void setActionId(String actionId)
	{
		this.actionId = actionId;
	}
	
	public int getBuildIndex()
	{
		return buildIndex;
	}
	
	public void setBuildIndex(int indexPl)
	{
		buildIndex = indexPl;
	}
	
	public String getFileName()
	{
		return fileName;
	}
	
	public TPFProjectFilter getParentFilter()
	{
		return parentFilter;
	}
	
	public String getFileExtension()
	{
		int dotIndex = fileName.lastIndexOf(".");//$NON-NLS-1$
		if (dotIndex >= 0)
		{
			return fileName.substring(dotIndex + 1);
		}
		return ""; //$NON-NLS-1$
	}
	
	public IDObject getPersistenceId()
	{
		return persistenceID;
	}
	
	public Vector getPersistenceInfo()
	{
		Vector persistableItem = new Vector();
		persistableItem.addElement(Integer.toString(buildIndex));
		persistableItem.addElement(actionId);
		
		return persistableItem;
	}
	
	/**
	 * An item is only considered equal to this one if it represents the 
	 * exact same remote file (with the same hostName, userID, full path, 
	 * and member/filename.).
	 * 
	 * The action ID is not relevant to the object's equality.
	 */
	public boolean isEqual(BuildListItem buildItem)
	{
		if (ConnectionPath.isSameHostName(hostName, buildItem.getHostName()) &&
			ConnectionPath.isUserIDMatch(userId, buildItem.getUserId()) &&
			location.equals(buildItem.getLocation()) &&
			fileName.equals(buildItem.getFileName()))
		{
			return true;
		}
		
		return false;
	}


	/**
	 * Returns true if this item is for the file described by fileData (same host,
	 * user ID, location and file name).
	 * 
	 * @param fileData information on what file you are looking for
	 * 
	 * @return whether this object is for the file represented by fileData
	 */
	public boolean isForFile(ConnectionPath fileData)
	{
		if (fileData != null && 
			ConnectionPath.isSameHostName(hostName, fileData.getRemoteSystemName()) &&
			userId.equals(fileData.getUserID()) &&
			location.equals(fileData.getPath().toString()) &&
			fileName.equals(fileData.getFilter()))
		{
			return true;
		}
		
		return false;	
	}
	
	/**
	 * In this case, fileData represents a folder.
	 * 
	 * @param fileData information on what folder you are looking for
	 * 
	 * @return whether this object is for a file within the folder represented by fileData
	 */
	public boolean isMemberOfFolder(ConnectionPath fileData)
	{
		if (fileData != null && 
			ConnectionPath.isSameHostName(hostName, fileData.getRemoteSystemName()) &&
			userId.equals(fileData.getUserID()) &&
			FilePatternMatcher.isChildOfPath(fileData.getPath(), location, true, true))
		{
			return true;
		}
		
		return false;	
	}
	
	/**
	 * In this case, oldInformation represents a file that might have been renamed.
	 * 
	 * @param oldInformation information on what file you are looking for
	 * 
	 * @return whether this object is for the file represented by oldInformation
	 */
	public boolean isForRenamedFile(ConnectionPath oldInformation)
	{
		if (oldInformation != null && 
			ConnectionPath.isSameHostName(hostName, oldInformation.getRemoteSystemName()) &&
			userId.equals(oldInformation.getUserID()) &&
			location.equals(oldInformation.getPath()) &&
			fileName.equals(oldInformation.getFilter()))
		{
			return true;
		}
		
		return false;	
	}
	
	/**
	 * In this case, oldInformation represents a folder that might have been renamed.
	 * 
	 * @param oldInformation information on what folder you are looking for
	 * 
	 * @return whether this object is for a file within the folder represented by oldInformation 
	 */
	public boolean isMemberOfRenamedFolder(ConnectionPath oldInformation)
	{
		if (oldInformation != null && 
			ConnectionPath.isSameHostName(hostName, oldInformation.getRemoteSystemName()) &&
			userId.equals(oldInformation.getUserID()) &&
			FilePatternMatcher.isChildOfPath(oldInformation.getPath(), location, true, true))
		{
			return true;
		}
		
		return false;	
	}
}
