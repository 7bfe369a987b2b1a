package com.ibm.tpf.core.persistence;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.FilePatternMatcher;

/**
 *  the class which is used by the persistence manager.  It contains all of
 *  the attributes (IDs) by which back-end data can be stored by an attribute.
 *  The following collection of attributes combine to form the ID
 *  <ul>
 *     <li> userID
 *     <li> filePath
 *     <li> fileName
 *     <li> projectID
 *     <li> hostname
 *     <li> propertyID
 *  </ul>
 *
 */
public class IDObject {
	public static int FILE_LEVEL = 7;
	public static int PROJECT_LEVEL = 3;
	public static int SYSTEM_LEVEL = 2;
	public static int PREF_LEVEL = 1;
	
	public static final int BY_USERID = 2;
	public static final int BY_PATH = 3;
	public static final int BY_NAME = 4;
	public static final int BY_PROJECT = 5;
	public static final int BY_HOSTNAME = 6;
	public static final int BY_PROPERTY = 7;
	
	public static String PROJ_ID = "PROJECT";
	public static String NOPROJ_ID = "NOPROJECT";
	
	private String userID;
	private String path;
	private String name;
	private String projectID = NOPROJ_ID;
	private String hostname;
	private String propertyID;
	
	public IDObject() {}

	/**
	 * A null argument copies a fresh default, so the copy has every field null except projectID,
	 * which is NOPROJ_ID.
	 */
	public IDObject (IDObject id) {
		if (id == null)
			id = new IDObject();
		this.userID = id.userID;
		this.path = id.path;
		this.name = id.name;
		this.projectID = id.projectID;
		this.hostname = id.hostname;
		this.propertyID = id.propertyID;
	}
	
	/**
	 *  get the hostname maintained inside this database object
	 *
	 *@return    hostname of machine on which this data should be persisted
	 */
	public String getHostname() {
		return hostname;
	}

	/**
	 *  stores the hostname of machine on which this data should be persisted.
	 *
	 *@param  hostname  hostname of machine on which this data should be persisted
	 */
	public void setHostname(String hostname) {
		// The literal text "null" is stored as a real null. The other string setters follow the
		// same rule, so a value written out as "null" reads back unset.
		if (hostname!=null && hostname.equals("null")) 
			this.hostname=null;
		else
			this.hostname = hostname;
	}

	/**
	 *  get file name to which this object corresponds
	 *
	 *@return    name of file to which this object corresponds
	 */
	public String getName() {
		return name;
	}

	/**
	 *  set file name to which this object corresponds
	 *
	 *@param  name  file name to which this object corresponds
	 */
	public void setName(String name) {
		if (name!=null && name.equals("null")) 
			this.name=null;
		else
			this.name = name;
	}

	/**
	 *  get file path (on remote machine)  to which this object corresponds
	 *
	 *@return    path of file to which this object corresponds
	 */
	public String getPath() {
		return path;
	}

	/**
	 *  set file path (on remote machine) to which this object corresponds
	 *
	 *@param  path  file path to which this object corresponds
	 */
	public void setPath(String path) {
		if (path != null && path.equals("null"))
			this.path = null;
		else
			this.path = path;
	}

	/**
	 *  get the property id of the object
	 *
	 *@return    property id
	 */
	public String getPropertyID() {
		return propertyID;
	}

	/**
	 *  set property ID of id object
	 *
	 *@param  propertyID  property ID
	 */
	public void setPropertyID(String propertyID) {
		if (propertyID!=null && propertyID.equals("null")) 
			this.propertyID=null;
		else
			this.propertyID = propertyID;
	}

	/**
	 *  get user ID of user with which object is to be associated
	 *
	 *@return    userID of user with which object is to be associated
	 */
	public String getUserID() {
		return userID;
	}

	/**
	 *  sets user ID of user with which object is to be associated
	 *
	 *@param  userID  userID of user with which object is to be associated
	 */
	public void setUserID(String userID) {
		if (userID!=null && userID.equals("null"))
			this.userID=null;
		else
			this.userID = userID;
	}

	/**
	 *  get project ID associated with this object
	 *
	 *@return    project ID associated with object
	 */
	public String getProjectID() {
		return projectID;
	}

	/**
	 *  set or unset project ID associated with file
	 *
	 *@param  project  true if object is associated with a project, false otherwise
	 */
	public void setProj(boolean project) {
		// Both values set here are non-null. To make the project a wildcard in equalsIgnoreNull,
		// use resetProjectAttribute instead.
		if (project) {
			projectID = PROJ_ID;
		}
		else {
			projectID = NOPROJ_ID;
		}
	}

	/**
	 *  reset the project ID maintained in this ID object.
	 *
	 */
	public void resetProjectAttribute() {
		// A null projectID only matches null in equals but matches anything in equalsIgnoreNull.
		// New objects start with NOPROJ_ID, not null.
		this.projectID = null;
	}

	/**
	 *  determine if this object is equal to the given object
	 *
	 *@param  obj  object with which this object is to be compared
	 *@return      true if the given object is the same as this object, otherwise false
	 */
	public boolean equals(IDObject obj) {
		// This overloads rather than overrides Object.equals, so Vector.indexOf and HashMap still
		// compare by identity. Two fields match when both are null or both compare equal: userID
		// ignoring case, path through isSameFolder, hostname through isSameHostName, and the rest
		// exactly. A null obj throws NullPointerException.
		if (((userID != null) && (obj.getUserID() != null) && !userID.equalsIgnoreCase(obj.getUserID())) || (userID == null && obj.getUserID() != null) || (userID != null && obj.getUserID() == null))
			return false;
		if (((path != null) && (obj.getPath() != null)) && !ConnectionPath.isSameFolder(path, obj.getPath()) || (path == null && obj.getPath() != null) || (path != null && obj.getPath() == null))
			return false;
		if (((name != null) && (obj.getName() != null) && !name.equals(obj.getName())) || (name == null && obj.getName() != null) || (name != null && obj.getName() == null))
			return false;
		if (((projectID != null) && (obj.getProjectID() != null) && !projectID.equals(obj.getProjectID())) || (projectID == null && obj.getProjectID() != null) || (projectID != null && obj.getProjectID() == null))
			return false;
		if (((hostname != null) && (obj.getHostname() != null) && !ConnectionPath.isSameHostName(hostname, obj.getHostname())) || (hostname == null && obj.getHostname() != null) || (hostname != null && obj.getHostname() == null))
			return false;
		if (((propertyID != null) && (obj.getPropertyID() != null) && !propertyID.equals(obj.getPropertyID()))  || (propertyID == null && obj.getPropertyID() != null) || (propertyID != null && obj.getPropertyID() == null))
			return false;
		return true;
	}
	
	/**
	 * this is like the above equals function but object's with null attributes that are non-null in
	 * this object are allowed to be equal.  Note that the reverse of this is not true (i.e. an object
	 * for which an attribute is not null cannot be equal to one for which the attribute IS null)
	 * @param obj
	 * @return is the given id object "equal ignoring nulls"
	 */
	public boolean equalsIgnoreNull(IDObject obj) {
		// A null field on this side is a wildcard, and a set field must match. Example:
		// {propertyID "p"} equals-ignoring-null {propertyID "p", name "a.c"}, but not the reverse,
		// since "a.c".equals(null) is false. projectID defaults to NOPROJ_ID, so it is only a
		// wildcard after resetProjectAttribute.
		if (((userID != null) && !userID.equalsIgnoreCase(obj.getUserID())) )  return false;
		if (((path != null) && !ConnectionPath.isSameFolder(path, obj.getPath())) ) return false;
		if (((name != null) && !name.equals(obj.getName())) ) return false;
		if (((projectID != null) && !projectID.equals(obj.getProjectID())) ) return false;
		if (((hostname != null) && !ConnectionPath.isSameHostName(hostname, obj.getHostname())) ) return false;
		if (((propertyID != null) && !propertyID.equals(obj.getPropertyID())) ) return false;
		return true;
	}

	/**
	 * determine if this local remote file object is suitable for this remote file object
	 * so, if the caller wants to know what properties apply to a local path whose information
	 * is given by the file_description, according to this IDObject
	 * @param file_description the local remote file whose property description we are considering
	 * @return true if this ID Object is suitable for use by the given local remote file object,
	 *   false otherwise
	 */
	public boolean appliesToFile (ConnectionPath file_description) {
		boolean match = false;
		
		// An object without a path never applies to a file. Unlike equals, path and hostname are
		// compared exactly here and name is compared with the filter. projectID and propertyID are
		// ignored.
		if (path != null)
		{
			match = true;
			if (userID != null && !userID.equalsIgnoreCase(file_description.getUserId()))
				match = false;
			else if((path != null) && !path.equals(file_description.getPath()))
				match = false;
			else if ((name != null) && !name.equals(file_description.getFilter()))
				match = false;
			else if ((hostname != null) && !hostname.equals(file_description.getRemoteSystemName()))
				match = false;
		}
		return match;
	}
	
	/**
	 * determine if this local remote file object is suitable for this remote file object
	 * so, if the caller wants to know what properties apply to a local path whose information
	 * is given by the file_description, according to this IDObject
	 * @param file_description the local remote file whose property description we are considering
	 * @return true if this ID Object is suitable for use by the given local remote file object,
	 *   false otherwise
	 */
	public boolean appliesToFolder (ConnectionPath file_description) {
		boolean match = false;
		
		// Without a path this never applies. With a path, the result comes from
		// FilePatternMatcher.isChildOfPath, called with the described path first and this object's
		// path second; a set hostname must match as well.
		if (path != null)
		{
			match = true;
			if (userID != null && !userID.equalsIgnoreCase(file_description.getUserId()))
				match = false;
			else if((path != null))
				match = FilePatternMatcher.isChildOfPath(file_description.getPath(), path, true, true);
			if ((hostname != null) && !hostname.equals(file_description.getRemoteSystemName()))
				match = false;
		}
		return match;
	}

	
}
