/*
 * Holds the identifying attributes of a persisted entry (user ID, path, name, project flag, host
 * name and property ID) and compares them against other entries and file descriptions. Setters
 * turn the literal text "null" into a real null, and the project attribute starts as NOPROJ_ID
 * until setProj or resetProjectAttribute changes it. equals needs every attribute to agree,
 * including which ones are null. equalsIgnoreNull and the two appliesTo methods treat this
 * object's null attributes as wildcards. The equality checks compare paths and host names through
 * ConnectionPath, while appliesToFile uses plain string equality.
 */
package com.ibm.tpf.core.persistence;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.FilePatternMatcher;

public class IDObject {

	/**
	 * Level numbers passed to resetIDArray; the managers below use SYSTEM_LEVEL and PROJECT_LEVEL.
	 */
	public static int FILE_LEVEL = 7;
	public static int PROJECT_LEVEL = 3;
	public static int SYSTEM_LEVEL = 2;
	public static int PREF_LEVEL = 1;
	public static final int BY_USERID = 2;
	public static final int BY_PATH = 3;
	public static final int BY_NAME = 4;
	public static final int BY_PROJECT  = 5;
	public static final int BY_HOSTNAME  = 6;
	public static final int BY_PROPERTY = 7;
	

	
	public static String PROJ_ID = "PROJECT";
	public static String NOPROJ_ID = "NOPROJECT";//$NON-NLS-1$

	private String userID;
	private String path;
	private String name;
	/**
	 * Starts non-null, so only resetProjectAttribute makes it null, which is what lets
	 * equalsIgnoreNull skip the project comparison.
	 */
	private String projectID = NOPROJ_ID;
	private String hostname;
	private String propertyID;

	public IDObject(){
		
	}
	
	/**
	 * A null source is replaced by a default object, giving a copy with every attribute null
	 * except projectID, which is NOPROJ_ID.
	 */
	public IDObject(IDObject origObj) {
		if (origObj == null){
			origObj = new IDObject(); 
		}
		this.userID = origObj.userID;
		this.path = origObj.path;
		this.name = origObj.name;
		this.projectID = origObj.projectID;
		this.hostname = origObj.hostname;
		this.propertyID = origObj.propertyID;
	}
	public String getHostname() {
		return hostname;
	}
	public void setHostname(String hostname) {
		// The literal string "null" is stored as a real null, so afterwards "null" and null cannot
		// be told apart; the other setters below do the same.
		if ((hostname != null) && hostname.equals("null")) { //$NON-NLS-1$
			this.hostname = null;
		}
		else {
			this.hostname = hostname;
		}
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		if ((name != null) && name.equals("null")) { //$NON-NLS-1$
			this.name = null;
		}
		else {
			this.name = name;
		}
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		if ((path != null) && path.equals("null")) { //$NON-NLS-1$
			this.path = null;
		}
		else {
			this.path = path;
		}
	}
	public String getPropertyID() {
		return propertyID;
	}
	public void setPropertyID(String propertyID) {
		if ((propertyID != null) && propertyID.equals("null")) { //$NON-NLS-1$
			this.propertyID = null;
		}
		else {
			this.propertyID = propertyID;
		}
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		if ((userID != null) && userID.equals("null")) { //$NON-NLS-1$
			this.userID = null;
		}
		else {
			this.userID = userID;
		}
	}
	public String getProjectID() {
		return projectID;
	}
	/**
	 * True sets PROJ_ID and false sets NOPROJ_ID; these are the only non-null values projectID can
	 * take.
	 */
	public void setProj(boolean isInHierarchy) {
		if ( isInHierarchy )
		{
			this.projectID = PROJ_ID;
		}
		else
		{
			this.projectID = NOPROJ_ID;
		}

	}

	public void resetProjectAttribute() {
		projectID = null;
	}
	
	/**
	 * Each attribute must be null on both sides, or non-null on both sides and matching. Path uses
	 * ConnectionPath.isSameFolder, host name uses isSameHostName and the rest use String.equals.
	 * For example, userID "a" against null returns false even if everything else agrees. obj must
	 * not be null, because its getters are called unguarded. The parameter is an IDObject, so this
	 * is chosen only where the argument's static type is IDObject.
	 */
	public boolean equals(IDObject obj) {
		if (((userID != null) && 
			(obj.getUserID() != null) && (!userID.equals(obj.getUserID()))) || 
			((userID == null) && (obj.getUserID() != null)) || 
			((userID != null) && (obj.getUserID() == null))) { 
				return false; 
				}
		if (((path != null) && 
			(obj.getPath() != null) && (!ConnectionPath.isSameFolder(path, obj.getPath()))) || 
			((path == null) && (obj.getPath() != null)) || 
			((path != null) && (obj.getPath() == null))){
			return false; 
		}
		if (((name != null) && 
			(obj.getName() != null) && (!name.equals(obj.getName()))) || 
			((name == null) && (obj.getName() != null)) || 
			((name != null) && (obj.getName() == null))) { 	
			return false;  
		}
		if (((projectID != null) && 
			(obj.getProjectID() != null) && (!projectID.equals(obj.getProjectID()))) || 
			((projectID == null) && (obj.getProjectID() != null)) || 
			((projectID != null) && (obj.getProjectID() == null))) {  
			return false; 
		}
		if (((hostname != null) && 
			(obj.getHostname() != null) && (!ConnectionPath.isSameHostName(hostname, obj.getHostname()))) || 
			((hostname == null) && (obj.getHostname() != null)) || 
			((hostname != null) && (obj.getHostname() == null))) { 
			return false; 
		}
		if (((propertyID != null) && 
			(obj.getPropertyID() != null) && (!propertyID.equals(obj.getPropertyID()))) || 
			((propertyID == null) && (obj.getPropertyID() != null)) || 
			((propertyID != null) && (obj.getPropertyID() == null))) { 
			return false; 
		}

		return true;
	}

	/**
	 * Only attributes set in this object are compared, so the check is one-sided. If a's only set
	 * attributes are userID "u" and the default projectID, a.equalsIgnoreNull(b) passes for any b
	 * with user ID "u" and projectID NOPROJ_ID, whatever b's path or name.
	 */
	public boolean equalsIgnoreNull(IDObject obj) {
		if ((userID != null) && (!userID.equals(obj.getUserID()))) { return false; }
		if ((path != null) && (!ConnectionPath.isSameFolder(path, obj.getPath()))) { return false; }
		if ((name != null) && (!name.equals(obj.getName()))) { return false; }
		if ((projectID != null) && (!projectID.equals(obj.getProjectID()))) { return false; }
		if ((hostname != null) && (!ConnectionPath.isSameHostName(hostname, obj.getHostname()))) { return false; }
		if ((propertyID != null) && (!propertyID.equals(obj.getPropertyID()))) { return false; }

		return true;
	}
	
	/**
	 * Checks to see if the ConnectionPath object applies to the file described by this
	 * object.  Attributes of this object that are null are not compared.
	 * @param file_description, containing the description for which one is checking
	 * @return boolean, represents whether it matched or not
	 */
	public boolean appliesToFile(ConnectionPath file_description) {
		// Stays false when path is null, so an object without a path never applies to a file.
		// Otherwise user ID, path, name (against the filter) and host name are each compared with
		// String.equals, but only when set here; project and property IDs are ignored.
		boolean match = false;
		
		if (path != null) {
			match = true;
			if ((userID != null) && !userID.equals(file_description.getUserID())) {
				match = false;
			}
			else if ((path != null) && !path.equals(file_description.getPath())) {
				match = false;
			}
			else if ((name != null) && !name.equals(file_description.getFilter())) {
				match = false;
			}
			else if ((hostname != null) && !hostname.equals(file_description.getRemoteSystemName())) {
				match = false;
			}
		}
		
		return match;
	}

	/**
	 * Checks to see if the ConnectionPath object applies to the folder described
	 * by this IDObject.
	 * This function checks to see if the described folder is somewhere in 
	 * the desired folders hierarchy.
	 * @param file_description, containing the description for which one is checking
	 * @return boolean, represents whether it matched or not
	 */
	public boolean appliesToFolder(ConnectionPath file_description) {
		// Same pattern as appliesToFile, except the described path only has to be a child of this
		// path, as FilePatternMatcher.isChildOfPath decides, and name is not checked.
		boolean match = false;
		
		if (path != null) {
			match = true;
			if ((userID != null) && !userID.equals(file_description.getUserID())) {
				match = false;
			}
			else if (path != null) {
				if (!FilePatternMatcher.isChildOfPath(file_description.getPath(), path, true, true))
				{
					match = false;
				}
			}
			// Sits outside the if/else chain above, so a host mismatch clears the match even after
			// the user ID and path checks pass.
			if ((hostname != null) && !hostname.equals(file_description.getRemoteSystemName())) {
				match = false;
			}
		}
		
		return match;
	}
}
