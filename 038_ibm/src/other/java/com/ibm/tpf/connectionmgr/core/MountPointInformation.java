package com.ibm.tpf.connectionmgr.core;

import java.util.StringTokenizer;

import org.eclipse.core.runtime.Path;

/**
 * This object represents the data that can be contained in one link the output
 * from the NFSMOUNT LIST command.
 */
public class MountPointInformation {
	/**
	 * Fields stay null until set, except user_id, which defaults to an empty string. Parsed lines
	 * with no user ID therefore report "" rather than null.
	 */
	private String drive_letter = null;
	private String mount_point = null;
	private boolean is_binary = false;
	private String host_name = null;
	private String user_id = ""; //$NON-NLS-1$
	/**
	 * Two characters, a backslash followed by a forward slash. It marks where the host in an NFS
	 * link ends and the all-forward-slash path begins.
	 */
	private static final String NFS_MOUNT_HOST_PATH_DELIMITER = "\\/"; //$NON-NLS-1$
	
	public MountPointInformation() {}
	
	/**
	 * Use this constructor to Break apart one line of the NFSMOUNT LIST command output.
	 * @param nfs_command_link_info The information for ONLY ONE link in the output from 
	 * NFSMOUNT LIST.  this should be parsed out of the output string of the delivered
	 * command.
	 */
	public MountPointInformation(String nfs_command_link_info) {
		// Parses drive, host, path, binary flag and user ID in that order. The host is read only
		// if a drive was found, and the path only if a host was found. For example, "K:
		// \\host\/nfs.example/data/shared,binary as USER" gives K:, host, /data/shared, binary and
		// USER.
		String extracted_device_letter = new String(""); //$NON-NLS-1$
		
		int parse_index = 0;
		// The drive keeps its trailing colon, for example "K:". If the line has no colon, the
		// whole line is collected untrimmed and parsing ends at the end of the line.
		while (parse_index < nfs_command_link_info.length()) {
			extracted_device_letter = new StringBuffer(extracted_device_letter).append(nfs_command_link_info.charAt(parse_index)).toString();
			
			if (nfs_command_link_info.charAt(parse_index) == ':') {
				extracted_device_letter = extracted_device_letter.trim();
				break;
			}
			parse_index++;
		}
		
		
		
		String extracted_host_name = new String(""); //$NON-NLS-1$
		if (extracted_device_letter.length() != 0) {
			/* The host name follows a double backslash */
			parse_index = nfs_command_link_info.indexOf("\\\\", parse_index) + 2; //$NON-NLS-1$
			
			// The host ends at the first slash of either orientation. If none follows, it runs to
			// the end of the line untrimmed.
			while (parse_index < nfs_command_link_info.length()) {
				if (nfs_command_link_info.charAt(parse_index) == '\\' || 
					nfs_command_link_info.charAt(parse_index) == '/') {
					extracted_host_name = extracted_host_name.trim();
					break;
				}
				extracted_host_name = new StringBuffer(extracted_host_name).append(nfs_command_link_info.charAt(parse_index)).toString();
				
				parse_index++;
			}
		}
		
		
		
		String extracted_path = ""; //$NON-NLS-1$
		if (extracted_host_name.length() != 0) {
			// Moves past the "\/" and the NFS host after it, stopping at the next separator. In
			// the example above this leaves the position on the slash before "data".
			parse_index = skipNFSSyntaxDelimiters(nfs_command_link_info, parse_index);
			
			// The path ends at the first comma or space.
			while (parse_index < nfs_command_link_info.length()) {
				if (nfs_command_link_info.charAt(parse_index) == ',' ||
					nfs_command_link_info.charAt(parse_index) == ' ') {
					extracted_path = extracted_path.trim();
					break;
				}
				extracted_path = new StringBuffer(extracted_path).append(nfs_command_link_info.charAt(parse_index)).toString();
			
				parse_index++;
			}
		}

		
		
		String nfs_command_lower_case = nfs_command_link_info.toLowerCase();
		// Matched case-insensitively, and only after the path.
		boolean is_binary = (nfs_command_lower_case.indexOf(",binary", parse_index) > 0); //$NON-NLS-1$
		
		
		String extracted_user_id = ""; //$NON-NLS-1$
		// Case-sensitive and searched after the path. Everything after " as " to the end of the
		// line becomes the user ID.
		int user_id_index = nfs_command_link_info.indexOf(" as ", parse_index); //$NON-NLS-1$
		if (user_id_index >= 0) {
			parse_index = user_id_index + 4;
			while (parse_index < nfs_command_link_info.length()) {
				extracted_user_id = new StringBuffer(extracted_user_id).append(nfs_command_link_info.charAt(parse_index)).toString();
				parse_index++;
			}
			
			extracted_user_id = extracted_user_id.trim();
		}
		
		// Empty parts leave their fields at the defaults instead of storing empty strings.
		if (extracted_device_letter.length() > 0) { setDriveLetter(extracted_device_letter); }
		if (extracted_host_name.length() > 0) { setHostName(extracted_host_name); }
		if (extracted_path.length() > 0) { setMountPoint(extracted_path); }
		if (is_binary) { this.is_binary = true; }
		else {this.is_binary = false;}
		if (extracted_user_id.length() > 0) { setUserID(extracted_user_id); }
	}
	
	/**
	 * Extracts more than one mount entry from the list command, but in the style required
	 * by the construtor of this class.
	 * @param all_mount_points The unmodified output from the NFSMOUNT LIST request.
	 * @param link_index given like: index = 0 will refer to the FIRST entry in the output.
	 * @return The actual string containing all the information needed to contruct one mounted
	 * point object.
	 */
	public static String extractNextMountEntry(String all_mount_points, int link_index) {
		String link_information = null;
		
		// StringTokenizer drops empty tokens, so blank lines and CR/LF pairs are never counted as
		// lines.
		StringTokenizer mount_lines = new StringTokenizer(all_mount_points, "\r\n", false); //$NON-NLS-1$
		int link_num = -1; 
		// Only every second line after the first holds an entry. link_index n returns non-blank
		// line 2n+2, so index 1 returns the fourth line. A negative or too large index returns
		// null.
		boolean skip_next_line = true; /* initialize this to "true" so that we skip over the first line;  it is never information */
		while (mount_lines.hasMoreTokens()) {
			String next_line = mount_lines.nextToken();	
			
			if (skip_next_line) {
				/* Every entry line is preceded by a line that is skipped */
				skip_next_line = false;
				continue;
			}
			
			link_num++;
			if (link_num == link_index) {
				link_information = next_line;
				break;
			}
				
			skip_next_line = true;
		}
		
		return link_information;
	}
	
	
	
	/* The following methods are used to set data and obtain data inherent in a mount point */
	public void setDriveLetter(String drive_letter) {this.drive_letter = drive_letter;}
	public void setMountPoint(String mount_point) {this.mount_point = mount_point;}
	public void setHostName(String host_name) {this.host_name = host_name;}
	public void setUserID(String user_id) {this.user_id = user_id;}
	
	public String getDriveLetter() {return this.drive_letter;}
	public String getMountPoint() {return this.mount_point;}
	public String getHostName() {return this.host_name;}
	public String getUserID() {return this.user_id;}
	public boolean isBinary() {return this.is_binary;}
	
	
	/**
	 * Takes a UNC path and tries to map it to the relative position
	 * in this known mount point.
	 * 
	 * Example: This mount point represents the path "/data/shared/labs/" therefore
	 * using a UNC of "\\host\data\shared\labs\goodstuff\contribusion.doc" the 
	 * returned value will be "\goodstuff\contribusion.doc".
	 * 
	 * This primarily depends on the system path of this mount representing the correct path to the "drive root" of 
	 * the UNC name given, because it is these value that will be stripped off of the given UNC.
	 * 
	 * @param UNC_path The UNC path including the root, from which we wish to determine the relative path
	 * inside of the "drive root."
	 * @return The relative piece(s) of the given UNC path, or null if we can not figure it out.
	 */
	public String getRelativePath(String UNC_path) {
		// The mount point may appear anywhere in UNC_path, not only at its start, and matching is
		// case-sensitive. The result is "" when UNC_path ends exactly at the mount point.
		String relative_path = null;
		String mount_point = this.getMountPoint();
		
		if (mount_point != null && UNC_path != null) {
			mount_point = mount_point.replace('/', '\\'); /* Windows slash orientation is correct for a UNC path */
			mount_point = ConnectionPath.removeTrailingSlashes(mount_point);
			
			int mount_end = UNC_path.indexOf(mount_point);
			if (mount_end >= 0) {
				mount_end += mount_point.length();
				
				if (mount_end < UNC_path.length() && (UNC_path.charAt(mount_end) == '\\' || mount_point.endsWith("\\"))) {
					relative_path = UNC_path.substring(mount_end);
				} else if (mount_end == UNC_path.length()){
					relative_path = "";	 //$NON-NLS-1$
				}
			}
		}	
		
		return relative_path;
	}
	
	/**
	 * Takes two paths contained in a mount point and gives the relative path of the second 
	 * path with respect to the location of the first.
	 * @param parent system path (can be absolute) that must be pointed to somewhere in the child path.
	 * @param child system path that must contain the parent path from the left side.
	 * @return the rest of the child path after the parent path, with backslashes as separators,
	 * or null if the parent path is not found in the child path.
	 * 
	 * Examples:
	 * 		/data/shared/labs/user and /data/shared/labs/user/poultry/chickens/eggs.txt
	 * 		would return \poultry\chickens\eggs.txt
	 * 
	 * 		/data/shared/labs and /data/shared/labs 
	 * 		would return empty "" system path
	 * 
	 * 		/data/shared/labs/user and /data/shared/labs/user/extensions/code_scripts/
	 * 		would return \extensions\code_scripts\
	 */
	public static String makePathRelative(String parent, String child) {
		
		// Unlike getRelativePath, trailing slashes on the parent are kept. So "/a/b/" with
		// "/a/b/c" gives "c" with no leading backslash. The parent may also match anywhere in the
		// child.
		String relative_path = null;
		String mount_point = parent;
		String child_copy = child;
		
		if (mount_point != null && child != null) {
			mount_point = mount_point.replace('/', '\\'); /* Windows slash orientation is correct for a UNC path */
			child_copy = child_copy.replace('/', '\\');
			
			int mount_end = child_copy.indexOf(mount_point);
			if (mount_end >= 0) {
				mount_end += mount_point.length();
				
				if (mount_end < child_copy.length()) {
					relative_path = child_copy.substring(mount_end);
				} else if (mount_end == child_copy.length()){
					relative_path = "";	 //$NON-NLS-1$
				}
			}
		}	
		
		return relative_path;
	}	
	
	
	/**
	 * Converts a local path to a system path relative to this MountPointInformation.  For it 
	 * to do so, the device letter on the path must match the local device of this object.
	 * 
	 * For example an input local path of "K:WORK\EBUSINESS\USER\EXTENSIONS" on a mount who's local device letter happens
	 * to match the device letter of K, and mount point of /data/shared/labs/user would yield result of: /data/shared/labs/user/WORK/EBUSINESS/USER/EXTENSIONS
	 * where EXTENSIONS is a directory in the whole path.
	 * 
	 * @param local_path The path that exist on the local side.
	 * @return The system path relative to the given local path.
	 */
	public String getSystemPath(Path local_path) {
		String full_system_path = null;
		
		/* The device of the path is compared ignoring case */
		if (local_path.getDevice() != null && local_path.getDevice().equalsIgnoreCase(this.getDriveLetter())) {
			Path without_device = (Path)local_path.setDevice(null);
			String only_local_path = without_device.toString();
			String only_system_path = this.getMountPoint();

			// Example: mount point /data/shared/labs/user and local path K:WORK gives
			// /data/shared/labs/user/WORK.
			full_system_path = ConnectionPath.appendPaths(only_system_path, only_local_path);
		}
		
		return full_system_path;
	}
	
	/**
	 * Get a string representation of this object.  This is not intended to be a method that
	 * return a certain representation that can be parsed.
	 */
	public String toString() {
		String info = new String(new StringBuffer("\nAdding NFS drive ").append((this.getDriveLetter() == null) ? "null" : this.getDriveLetter()).append(" at mount point ").append((this.getMountPoint() == null) ? "null" : this.getMountPoint()).append(" of host ").append((this.getHostName() == null) ? "null" : this.getHostName()).append(" with user id ").append((this.getUserID() == null) ? "null" : this.getUserID()).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
		return info;
	}

	public boolean containsLocation(String system_path, String host_name) {
		boolean included_on_mount_point = false;
		
		// True when the slash-normalized path contains this mount point anywhere, on a host that
		// isSameHostName accepts.
		if (ConnectionPath.isSameHostName(host_name, this.getHostName()) && system_path != null) {
			String UNC_version_of_system_path = new String(system_path);
			UNC_version_of_system_path = UNC_version_of_system_path.replace('/', '\\');
			String relative_path = this.getRelativePath(UNC_version_of_system_path);
			
			if (relative_path != null) {
				included_on_mount_point = true;
			}
		}
		
		return included_on_mount_point;
	}


	public String convertToAbsoluteLocal(String system_path) {
		String absolute_local_path = null;
		
		// system_path must not be null.
		String UNC_version_of_system_path = new String(system_path);
		UNC_version_of_system_path = UNC_version_of_system_path.replace('/', '\\');
		String relative_path = this.getRelativePath(UNC_version_of_system_path);
		
		if (relative_path != null) {
			// Exactly one backslash goes between drive and relative part. With drive K: and mount
			// /data/labs, "/data/labs/x.txt" gives "K:\x.txt" and "/data/labs" gives "K:\". A null
			// drive is written as "null".
			String optional_separator = relative_path.startsWith("\\") ? "" : "\\";	 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			absolute_local_path = new StringBuffer(String.valueOf(this.getDriveLetter())).append(optional_separator).append(relative_path).toString();
		}
		
		return absolute_local_path;
	}


	/**
	 * Returns current_position unchanged when "\/" is absent. Otherwise it returns the index of
	 * the first separator after the host that follows "\/", or the string length.
	 */
	private int skipNFSSyntaxDelimiters(String mount_string, int current_position) {
		int after_nfs_stuff = current_position;
		
		if (mount_string != null) {
			int nfs_back_forward_index = mount_string.indexOf(NFS_MOUNT_HOST_PATH_DELIMITER, current_position);
			/* a NFSLINK list char of '\/' fully delimites the host by the traditional NFS 
			 * linkage syntax.  starts as "\/" and switches to forward slashes only after
			 * passed the host name, and it will be an "all forward slash" type path: 
			 * 		\/nfs.example/data/shared/labs/user
			 */
			if (nfs_back_forward_index >= 0) { // it does exists
				after_nfs_stuff = nfs_back_forward_index + NFS_MOUNT_HOST_PATH_DELIMITER.length();
				while (after_nfs_stuff < mount_string.length() && ! isPathSeparator(mount_string.charAt(after_nfs_stuff))) {
					/* keep goint until we find another path separator */
					after_nfs_stuff++;
				}
			} else { // it does not exist, therefore the position is left unchanged
				ConnectionPlugin.writeTrace(this.getClass().getName(), new StringBuffer("Mount location does not use nfs format (ie \\/....): ").append(mount_string).toString(), 40); //$NON-NLS-1$
			}
		}
		return after_nfs_stuff;
	}
	
	private boolean isPathSeparator(char character) {
		/* either slash orientation is a path separator */
		if (character == '\\' || 
			character == '/') return true;
			
		return false;
	}

}
