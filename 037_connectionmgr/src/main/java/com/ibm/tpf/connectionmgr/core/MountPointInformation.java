/*
 * Parses one text line describing an NFS drive mapping into a drive letter, host name, mount
 * point, binary flag and user id, then uses them to translate between local drive paths and host
 * paths. The string constructor fills the fields through the setters at its end. getRelativePath
 * matches a backslash path against the mount point and is the shared step behind containsLocation
 * and convertToAbsoluteLocal, while getSystemPath maps the other way by drive letter. A line that
 * cannot be parsed leaves drive, host and mount point null, which makes those lookups return null
 * or false.
 */
package com.ibm.tpf.connectionmgr.core;

import org.eclipse.core.runtime.Path;

public class MountPointInformation {
	
	/**
	 * When parsed it keeps the colon, as in "X:", the same form getSystemPath compares with
	 * Path.getDevice.
	 */
	private String drive_letter = null;
	
	/**
	 * Stored with forward slashes after parsing; getRelativePath turns them back into backslashes
	 * before matching.
	 */
	private String mount_point = null;
	
	private boolean is_binary = false;
	
	private String host_name = null;
	
	/**
	 * Starts empty rather than null, so getUserId returns "" when no id was parsed.
	 */
	private String user_id = "";
	
	/**
	 * A backslash followed by a slash, the marker skipNFSSyntaxDelimiters expects right after the
	 * host name.
	 */
	private final static String NFS_MOUNT_HOST_PATH_DELIMITER = "\\/";
	
	public MountPointInformation() {
		
	}
	
	
	/**
	 * Worked example for the plain layout: for "X: \\h1\/u/src opt user1" the drive is "X:" and
	 * the host "h1". skipNFSSyntaxDelimiters moves past "\/" and the segment "u" to the slash
	 * before "src". The path runs to the second-to-last space, giving "/src", and the last token
	 * "user1" becomes the user id. Binary stays false.
	 */
	public MountPointInformation(String nfs_command_link_info) {
		
		// Without a double backslash there is no host part, so every field keeps its default.
		if (nfs_command_link_info.indexOf("\\\\") < 0) {
			return;
		}
		
		//
		// get drive letter
		//
		String[] endingParts = new String[]{" /RTT:", " /P:", " RTT:", " /p:"};
		String binTag = ",binary";
		
		// Cuts the line at each marker found after its first character, in array order, so
		// trailing options are dropped before any parsing.
		for (int i = 0; i < endingParts.length; i++)
		{
			if (nfs_command_link_info.indexOf(endingParts[i]) > 0)
			{
				nfs_command_link_info = nfs_command_link_info.substring(0, nfs_command_link_info.indexOf(endingParts[i])).trim();
			}
		}

		int parse_index = 0;
		String extracted_device_letter = new String("");
		// Collects characters up to and including the first colon; parse_index is left on the
		// colon for the host search.
		for (; parse_index < nfs_command_link_info.length(); parse_index++) {
			extracted_device_letter += nfs_command_link_info.charAt(parse_index);
			if (nfs_command_link_info.charAt(parse_index) == ':') {
				extracted_device_letter.trim();
				break;
			}
		}
		
		//
		// get host name
		//
		String extracted_host_name = new String("");
		boolean isV9plus = false;
		if (extracted_device_letter.length() != 0) {
			// The host name begins two characters after the double backslash.
			parse_index = nfs_command_link_info.indexOf("\\\\", parse_index) + 2;
			if (parse_index < 0) {
				return;
			}
			// A '(' three characters before the host start marks the parenthesised layout, which
			// changes how the end of the path is found below.
			if (parse_index > 2) {
				isV9plus = nfs_command_link_info.charAt(parse_index - 3) == '(';
			}
			for (; parse_index < nfs_command_link_info.length(); parse_index++) {
				if (nfs_command_link_info.charAt(parse_index) == '\\'
						|| nfs_command_link_info.charAt(parse_index) == '/') {
					extracted_host_name.trim();
					break;
				}
				extracted_host_name += nfs_command_link_info.charAt(parse_index);
			}
		}
		
		//
		// is_binary
		//
		String nfs_command_lower_case = nfs_command_link_info.toLowerCase();		
		// Searched in lower case from the host position on, so ",BINARY" also counts, but the tag
		// is stripped from the path only when it is written in lower case.
		boolean is_binary = nfs_command_lower_case.indexOf(binTag, parse_index) > 0;
		
		//
		// get mount point
		//
		String extracted_path = "";
		if (extracted_host_name.length() != 0) {
			parse_index = skipNFSSyntaxDelimiters(nfs_command_link_info, parse_index);

			int endIndex = 0;
			// In the parenthesised layout the path ends at the last ") " before any later double
			// backslash.
			if (isV9plus) {
				String tempPath = new String(nfs_command_link_info);
				if (tempPath.indexOf("\\\\", parse_index) > 0) {
					tempPath = tempPath.substring(0, tempPath.indexOf("\\\\", parse_index));
				}
				endIndex = tempPath.lastIndexOf(") ");
			} else {
				// Otherwise the path ends at the second-to-last space, leaving two trailing
				// tokens, the last of which becomes the user id.
				String tempPath = new String(nfs_command_link_info);
				endIndex = tempPath.lastIndexOf(" ");
				if (endIndex > 0) {
					endIndex = tempPath.substring(0, tempPath.lastIndexOf(" ")).lastIndexOf(" ");
				}
			}
			
			// With no end past the path start, the line is traced and the constructor returns
			// before the setters run, so all fields keep their defaults.
			if (endIndex <= parse_index) {
				extracted_path = nfs_command_link_info.substring(parse_index).trim();
				ConnectionPlugin.writeTrace(this.getClass().getName(),
						"Can't parse the line: " + nfs_command_link_info,
						225);
				return;
			}
			extracted_path = nfs_command_link_info.substring(parse_index, endIndex).trim();
			
			if (is_binary)
			{
				if (extracted_path.endsWith(binTag))
					extracted_path = extracted_path.substring(0, extracted_path.length() - binTag.length());
			}
			extracted_path = extracted_path.replace("\\".charAt(0), "/".charAt(0));
		}
		
		//
		// get user id
		//
		String extracted_user_id = "";
		// The user id is the last space-separated token, taken only when it lies beyond the parsed
		// path.
		int user_id_index = nfs_command_link_info.lastIndexOf(" ");
		if (user_id_index >= (parse_index + extracted_path.length())) {
			extracted_user_id = nfs_command_link_info.substring(user_id_index).trim();
		}
			
			
		// Only non-empty parts are stored, so a missing part leaves its field at the default.
		if (extracted_device_letter.length() > 0) {
			setDriveLetter(extracted_device_letter);
		}
		if (extracted_host_name.length() > 0) {
			setHostName(extracted_host_name);
		}
		if (extracted_path.length() > 0) {
			setMountPoint(extracted_path);
		}
		if (is_binary) {
			this.is_binary = true;
		} else {
			this.is_binary = false;
		}
		if (extracted_user_id.length() > 0) {
			setUserID(extracted_user_id);
		}
	}
	
	public void setDriveLetter(String drive_letter) {
		
		this.drive_letter = drive_letter;
	}
	
	public void setMountPoint(String mount_point) {
		
		this.mount_point = mount_point;
	}
	
	public void setHostName(String host_name) {
		
		this.host_name = host_name;
	}
	
	public void setUserID(String user_id) {
		
		this.user_id = user_id;
	}
	
	public String getDriveLetter() {
		
		return this.drive_letter;
	}
	
	public String getMountPoint() {
		
		return this.mount_point;
	}
	
	public String getHostName() {
		
		return this.host_name;
	}
	
	public String getUserId() {
		
		return this.user_id;
	}


	public boolean isBinary()
	{
		return is_binary;
	}
	
	/**
	 * 
	 * @param UNC_path - a UNC path
	 * @return the substring following the mount point if the UNC path 
	 * 	      corresponds to this mount point or else null
	 */
	public String getRelativePath(String UNC_path) {
		
		String relative_path = null;
		
		// paths come delimited with / and are converted to \
		String mount_point = getMountPoint();
		// UNC_path itself is not converted, so it must already use backslashes; containsLocation
		// and convertToAbsoluteLocal convert before calling.
		if (mount_point != null && UNC_path != null) {
			
			mount_point = mount_point.replace('/','\\');
			mount_point = ConnectionPath.removeTrailingSlashes(mount_point);
			
			// Matches the first occurrence anywhere in the path, not only as a prefix. Example:
			// mount "/src" becomes "\src"; "\\h1\src\a.c" yields "\a.c", "\\h1\src" yields "", and
			// "\\h1\srcx" yields null because the next character is no separator.
			int mount_end = UNC_path.indexOf(mount_point);
			if (mount_end >= 0) {
				mount_end += mount_point.length();
				if (mount_end < UNC_path.length() && (UNC_path.charAt(mount_end) == '\\' || mount_point.endsWith("\\"))) {
					
					relative_path = UNC_path.substring(mount_end);
				}
				else if (mount_end == UNC_path.length()) {
					
					// we matched the entire path so the relative path is the empty string
					relative_path = "";
				}
			}
		}
		
		return relative_path;
	}
	
	
	/**
	 * 
	 * @param parent
	 * @param UNC_path
	 * @return
	 */
	public static String makePathRelative(String parent, String UNC_path) {
		
		String relative_path = null;
		
		// paths come delimited with / and are converted to \
		String mount_point = parent;
		String child = UNC_path;
		if (mount_point != null && child != null) {
			
			mount_point = mount_point.replace('/','\\');
			child = child.replace('/','\\');
			
			// Unlike getRelativePath there is no separator check, so parent "/a" and child "/ab/c"
			// give "b\c".
			int mount_end = child.indexOf(mount_point);
			if (mount_end >= 0) {
				mount_end += mount_point.length();
				if (mount_end < child.length()) {
					
					relative_path = child.substring(mount_end);
				}
				else if (mount_end == child.length()) {
					
					// we matched the entire path so the relative path is the empty string
					relative_path = "";
				}
			}
		}
		
		return relative_path;
	}
	
	
	
	/**
	 * 
	 * @param local_path
	 * @return null if this mountpoint information does not apply
	 */
	public String getSystemPath(Path local_path) {
		
		String full_system_path = null;
		
		// Applies only when the device matches the drive letter case-insensitively; a null drive
		// letter never matches. The device is dropped and the rest appended to the mount point.
		if (local_path.getDevice() != null && local_path.getDevice().equalsIgnoreCase(getDriveLetter())) {
			
			String only_local_path = local_path.setDevice(null).toString();
			String only_system_path = getMountPoint();

			full_system_path = ConnectionPath.appendPaths(only_system_path, only_local_path);
		}
		
		return full_system_path;
	}
	
	@Override
	public String toString() {
		
		// The binary flag is left out, and null fields print as "null".
		String info = new String("\nAdding NFS drive " + 
				(getDriveLetter() == null ? "null" : getDriveLetter()) + 
				" at mount point " + 
				(getMountPoint() == null ? "null" : getMountPoint()) + 
				" of host " +
				(getHostName() == null ? "null" : getHostName()) + 
				" with user id " +
				(getUserId() == null ? "null" : getUserId()));
		
		return info;
	}
	
	/**
	 * Returns true if the mountpoint contains or represents the path/location 
	 * provided. 
	 * Note that for mountpoints with a * relative portion (as in\\host\fred\joe) 
	 * it is possible to return true for multiple mount points in the list
	 * for the same location (\\host\fred\joe\tom & \\host\fred). 
	 * The nature of wild card mount points is that they are not unique. 
	 * 
	 * @param system_path
	 * @param host_name
	 * @return
	 */
	public boolean containsLocation(String system_path, String host_name)
	{
		boolean included_on_mount_point = false;
		
		// Host names are compared first; a path on another host is never contained even if the
		// paths match.
		if (ConnectionPath.isSameHostName(host_name,getHostName()))
		{
			if (system_path != null)
			{
				String UNC_version_of_system_path = new String(system_path);
				UNC_version_of_system_path = UNC_version_of_system_path.replace('/','\\');
	
				String relative_path = getRelativePath(UNC_version_of_system_path);
				if (relative_path != null) {
					included_on_mount_point = true;
				}
			}
		}
		
		return included_on_mount_point;
		
	}
		
	/**
	 * 
	 * @param system_path
	 * @return the absolute local path for the system path if it corresponds to this mount point info
	 */
	public String convertToAbsoluteLocal(String system_path) {
		
		String absolute_local_path = null;
		
		// system_path must be non-null. Example: drive "X:" with relative path "\a.c" gives
		// "X:\a.c"; an exact match gives "X:\".
		String UNC_version_of_system_path = new String(system_path);
		UNC_version_of_system_path = UNC_version_of_system_path.replace('/','\\');
		
		String relative_path = getRelativePath(UNC_version_of_system_path);
		if (relative_path != null) {
			
			String optional_separator = (relative_path.startsWith("\\") ? "" : "\\");
			absolute_local_path = getDriveLetter() + optional_separator + relative_path;
		}
		
		return absolute_local_path;
	}
	
	
	/**
	 * Returns the index just after the segment that follows the host: past the "\/" marker or a
	 * single separator, then on to the next separator. If neither marker is present, the position
	 * is traced and returned unchanged.
	 */
	private int skipNFSSyntaxDelimiters(String mount_string, int current_position) {
		
		int after_nfs_stuff = current_position; 
		
		if (mount_string != null) {
			
			String part_string = new String(mount_string);
			part_string = part_string.substring(current_position);
			
			if (part_string.startsWith(NFS_MOUNT_HOST_PATH_DELIMITER)) {
								
				after_nfs_stuff = current_position + NFS_MOUNT_HOST_PATH_DELIMITER.length();
			}
			else if ( ! isPathSeparator(part_string.charAt(0)) ) {
				
				ConnectionPlugin.writeTrace(this.getClass().getName(),
							"Mount location does not use nfs format (ie \\/....): " + 
							mount_string,
							40);
				return current_position;
			}
			else {
				after_nfs_stuff = current_position + 1;
			}
			
			// Stops at the next separator or the end of the string, so the returned index may
			// equal the string length.
			while (after_nfs_stuff < mount_string.length() && ! isPathSeparator(mount_string.charAt(after_nfs_stuff))) {
				after_nfs_stuff++;
			}
		}
		
		return after_nfs_stuff;
	}
	
	private boolean isPathSeparator(char character) {
		
		if ( (character == '\\') || (character == '/') ) {
			return true;
		}
		return false;
	}
}
