package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.FilePatternMatcher;
import com.ibm.tpf.util.HostNameComparor;
import com.ibm.tpf.util.IConnectionPath;
import com.ibm.tpf.util.UserIDComparor;

import java.util.Objects;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * Holds a location on a system: a path with no trailing separators, an optional file name or
 * wildcard filter, the remote system name, the login user ID and whether only files (not
 * subfolders) are covered.
 */
public class ConnectionPath implements IConnectionPath {

	public static final int IS_DIRECTORY 			  = 0;
	public static final int IS_NOT_DIRECTORY			= 1;
	public static final int NOT_SURE_IF_IT_IS_DIRECTORY	 = 2;
	private String 	path;
	private String 	filter;
	private String		remoteSystemName;
	/**
	 * The copy constructor leaves this as "" when the source has no user ID; the other
	 * constructors map a null user ID to "".
	 */
	private String      userID             = ""; //default if not set yet
	private boolean 	filesOnly;
	/**
	 * True when the filter names what to leave out of the folder rather than what to show.
	 */
	private boolean     negativeFilter;
	
	
	/**
	 * A null source leaves path, filter and system name null, the user ID "" and filesOnly false.
	 */
	public ConnectionPath(ConnectionPath existingPath)
	{
		if (existingPath != null)
		{
			if (existingPath.getPath() != null)
			{
				// Goes through setPath so the copy also has its trailing separators stripped.
				setPath (new String(existingPath.getPath()));
			}
			if (existingPath.getFilter() != null)
			{
				filter = new String(existingPath.getFilter());
			}
			if (existingPath.getRemoteSystemName() != null)
			{
				remoteSystemName = new String(existingPath.getRemoteSystemName());
			}
			if (existingPath.getUserId() != null)
			{
				userID = new String(existingPath.getUserId());
			}
			filesOnly = existingPath.isFilesOnly();
			negativeFilter = existingPath.isNegativeFilter();
		}
	}
  /**
   * Constructor for ConnectionPath
   */
  public ConnectionPath(String path, String filter, String remoteSystemName, String userID) {
     // default is to have files AND folders.  That is set in the constructor below
	  this(path, filter, remoteSystemName, userID, false);
  }
  
  
    
  /**
   * Constructor for ConnectionPath
   */
  public ConnectionPath(String path, String filter, String remoteSystemName, String userID, boolean filesOnly) {

	  // setPath strips trailing separators, so "d:/folder/" is stored as "d:/folder".
	  setPath(path);
	  this.filter = filter;
	  this.remoteSystemName = remoteSystemName;
	  this.userID = (userID == null ? "" : userID);
	  this.filesOnly = filesOnly;
  } 
  
  
  
  	/**
  		 * Returns the path
  		 * 
  		 * @return String
  		 */
  		public String getPath() {
  			return path;
  		}
  
  		/**
  		 * Returns the filter
  		 * 
  		 * @return String
  		 */
  		public String getFilter() {
  			return filter;
  		}
  
  		/**
  		 * Returns the remoteSystemName
  		 * 
  		 * @return String
  		 */
  		public String getRemoteSystemName() {
  			return remoteSystemName;
  		}
  
  		/**
  		 * Returns the User Id used for log in
  		 * 
  		 * @return String
  		 */
  		public String getUserId() {
  			return userID;
  		}

  		public String getUserID() {
  			return getUserId();
  		}

  		/**
  		 * Sets the User Id used for log in; null is kept as "", as in the constructors.
  		 */
  		public void setUserID(String userID) {
  			this.userID = (userID == null ? "" : userID); //$NON-NLS-1$
  		}

  		public void setRemoteSystemName(String remoteSystemName) {
  			this.remoteSystemName = remoteSystemName;
  		}

  		public boolean isNegativeFilter() {
  			return negativeFilter;
  		}

  		public void setIsNegativeFilter(boolean negativeFilter) {
  			this.negativeFilter = negativeFilter;
  		}
  
  		/**
  		 * Returns the UNC name path and filter
  		 * 
  		 * @return String
  		 */
  		public String getUNCName() {
  			String UNCName = "\\\\"; //$NON-NLS-1$
  			UNCName += remoteSystemName;
  			UNCName += "\\"; //$NON-NLS-1$
  			UNCName += getPath(); //$NON-NLS-1$
  			// A broad path (no filter, or a wildcard) leaves the filter out of the name.
  			if (!isBroad()) {
  				UNCName += "\\"; //$NON-NLS-1$
  				UNCName += filter; // if it does not end with *, we'll just assume it's a file name
  			}
  			UNCName = UNCName.replace('/', '\\');
  			UNCName = removeDoubleSlash(UNCName);
  			return UNCName;
  		}
  		
  		
  		private static String removeDoubleSlash(String uncPath) {
  			String UNCName = uncPath;
  			// We might have double slashes in the path.  These need to be removed.
  			   int doubleSlash = UNCName.indexOf("\\\\", 2); //$NON-NLS-1$
  			   while (doubleSlash >= 0)
  			   {
  				    UNCName = UNCName.substring(0, doubleSlash) + UNCName.substring(doubleSlash + 1);
  				    doubleSlash = UNCName.indexOf("\\\\", 2); //$NON-NLS-1$
  			   }
  			   return UNCName;

  		}
  
  		public boolean isFilter() {
  			// A '*' at index 0, as in "*.c", does not count here, unlike in isBroad, which accepts
  			// any position.
  			if (filter.indexOf("*") > 0) { //$NON-NLS-1$
  				return true;
  			} else {
  				return false;
  			}
  		}
  
  		public String getFilterString() {
  			String display_string = new String(getDisplayName());
  			
  			// Non-broad paths already end with the file name in the display name, so only broad
  			// ones get the filter (or "*" when it is empty) appended.
  			if (isBroad()) {
  				if (getFilter() != null && !getFilter().equals("")) { //$NON-NLS-1$
  					display_string = appendPaths(display_string, getFilter());
  				} else {
  					// the filter is empty, so display all files 
  					display_string = appendPaths(display_string, "*");  //$NON-NLS-1$
  				}
  			}
  			
  			return display_string;
  }

  /**
   * Path, filter returned in the format pathfilter (e.g. d:/folder/hello.txt)
   */
  public String getPathWithFilterOrFileName()
  {
	  return appendPaths(getPath(), getFilter());
  }
  
  /**
   * Path, filter returned in the format path\filter (e.g. d:\folder)
   */
  public String getAbsoluteName()
  {
	  return getAbsoluteName(getPath(), getFilter());
  }

  /**
   * Returns the directory name only, or the filter, depending if it is a directory or a filter
   */
  public String getUnqualifiedName(boolean is_folder)
  {
	  if (is_folder)
	  {
		  return getFileNameOnly(getPath());
	  }
	  else
	  {
		  return getFilter();
	  }
  }

  /**
   * 
   * Returns the an absolute path, filter in the format path\filter 
   */
  public static String getAbsoluteName(String path, String file_name)
  {
	  // A wildcard or empty filter is never part of the absolute name; only a plain file name is
	  // appended.
	  if (file_name == null || file_name.indexOf("*") >= 0 || file_name.length() == 0) //no filter //$NON-NLS-1$
	  {
		  return path;
	  }
	  else
	  {
		  return appendPaths(path, file_name);
	  }
  }

  /**
   * Appends two path pieces together to construct a valid absolute path.
   * 
   * The separator is taken from the first piece if it contains one, otherwise from
   * the second piece. The second piece is converted to the separator of the first piece.
   * 
   */
  public static String appendPaths(String c_piece_one, String c_piece_two)
  {
	  // Null pieces are treated as "".
	  String piece_one = new String(c_piece_one==null?"":c_piece_one); //$NON-NLS-1$
	  String piece_two = new String(c_piece_two==null?"":c_piece_two); //$NON-NLS-1$
	  
	  int last_backslash = piece_one.lastIndexOf('\\');
	  int last_forwardslash = piece_one.lastIndexOf('/');
		
	  String seperator = ""; //$NON-NLS-1$
	  
	  // if one of the strings has seperators, base on first string
	  if (last_backslash > last_forwardslash)
	  {
		  seperator = "\\"; //$NON-NLS-1$
		  // change second string to correct thing 
		  piece_two = piece_two.replace ("/".charAt(0), "\\".charAt(0)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	  }
	  else if (last_forwardslash > last_backslash || last_forwardslash >= 0)
	  {
		  seperator = "/"; //$NON-NLS-1$
		  piece_two = piece_two.replace ("\\".charAt(0), "/".charAt(0)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	  }
	  else
	  {
		  // we didn't find any slashes in piece one, check second string 
		  last_backslash = piece_two.lastIndexOf('\\');
		  last_forwardslash = piece_two.lastIndexOf('/');
		  if (last_backslash > last_forwardslash)
		  {
		    seperator = "\\"; //$NON-NLS-1$
		  }
	      else
		  {
		    seperator = "/"; //$NON-NLS-1$
		  }
      }
	  
	  // Examples: "d:/a/" + "/b" gives "d:/a/b", "d:/a" + "b" gives "d:/a/b" and "d:/a/" + "/"
	  // gives "d:/a/". Only one duplicated separator is dropped.
	  if (piece_one.endsWith(seperator) && piece_two.startsWith(seperator))
	  {
		  if (piece_two.length() > 1)
		  {
		    return piece_one + piece_two.substring(1);
		  }
		  else
		  {
			  return piece_one;
		  }
	  }
	  else if (!(piece_one.endsWith(seperator) || piece_two.startsWith(seperator)))
	  {
		  return piece_one + seperator + piece_two;
	  }
	  else
	  {
        return piece_one + piece_two;
	  }
	  
  }

 
  
  /**
   * 
   * Returns the name for this path to be used as a label.
   * 
   * On win32, a path without a drive letter is shown as its UNC name.
   * On macosx, a path that is not local is shown as its UNC name.
   * Otherwise the absolute name is returned.
   * 
   */
  public String getDisplayName()
  {
	  
	  // On win32, Path.getDevice is non-null only for a device prefix such as "C:". Any other path
	  // is shown in UNC form.
	  if (!isDriveLetter() && Platform.getOS().equals("win32")) //$NON-NLS-1$
	  {
		  // anything that isn't C:/, C:\ or Z:/, etc. should be displayed in UNC form.
		  return getUNCName();
	  }
  	  else 
  	  {
		  boolean is_mac = Platform.getOS().equals("macosx"); //$NON-NLS-1$
		  if (is_mac && !isLocal()) // not local
		  {
		   	  return getUNCName();
		  }
		  else
		  {
			  return getAbsoluteName();
		  }
  	  }
  }

  public void setFilter(String new_filter)
  {
	  filter = new_filter;
  }
  
  /**
   * Sets the path of this ConnectionPath. This method removes any trailing separators
   */
  public void setPath(String path)
  {
	 this.path = path;
	 
	 this.path = removeTrailingSlashes(this.path);
  }
  
  /**
   * Removes the trailing slashes from a path
   */
  public static String removeTrailingSlashes(String path)
  {
	 //remove trailing slashes if there are any
	 while (path != null && path.length() > 1 && (path.endsWith("\\") || path.endsWith("/"))) //$NON-NLS-1$ //$NON-NLS-2$
	 {
		path = path.substring(0, path.length()-1);
	 }
	
	 return path;
  }

  
 
  
  /**
   * Returns true if newPath is an identical path.
  */
  public boolean isEqual(
			ConnectionPath newPath) {
		// Unlike equals, this ignores filesOnly and requires exactly equal user IDs.
		if (isOnSameSystem(newPath)
				&&
				userID.equals(newPath
						.getUserId())
						&& isSameFolder(getPath(),
								newPath.getPath())
								&& Objects.equals(filter, newPath.getFilter())) {
			return true;
		}
  	return false;
  }

  /**
   * Returns true if this ConnectionPath does a superset of what newPath would have returned.
   * 
   * The userIDs must match, unless newPath has no userID.
   */
  	public boolean includes(ConnectionPath newPath) {
  		// A null or empty user ID on newPath matches any user ID here. includesSubdirectories is
  		// the inverse of filesOnly.
  		if (isOnSameSystem(newPath) &&
			(userID.equals(newPath.getUserId()) || newPath
					.getUserId() == null
					|| newPath.getUserId().equals(
							""))
							
			&& FilePatternMatcher.compareFilterStrings(getPath(), filter,
					includesSubdirectories(), newPath.getPath(), newPath.filter,
					newPath.includesSubdirectories()) == 1 /*
					 * 1 is_first_include_second
					 */) {
			return true;
		} else {
			return false;
		}
	}

    /**
     * Returns true if this ConnectionPath is included in newPath.
     * 
     */
  	public boolean isIncludedIn(ConnectionPath newPath)
	{

		if (isOnSameSystem(newPath)
			
				// userID is a match
			&&	((userID == null) || userID.equals(newPath.getUserId()) || userID.equals(""))
				// fully included
			&& 	FilePatternMatcher.compareFilterStrings(getPath(), filter,
					includesSubdirectories(), newPath.getPath(), newPath.filter,
					newPath.includesSubdirectories()) == 2/* is_second_include_first */)
		{
		  return true;
		}
		else
		{
	      return false;
		}
	}

  	public static boolean isUserIDMatch(String user_id_one, String user_id_two)
  	{
  		return UserIDComparor.isUserIDMatch(user_id_one, user_id_two);
  	}
  	
  /**
   * This method returns true if both paths go to the same folder with the same user id.
   * It ignores filters and filesOnly.
   * 
   *
   */
  public boolean isEqualUpToFilterPattern(
		ConnectionPath newPath) {
	if (isOnSameSystem(newPath)
			&& userID
					.equals(newPath.getUserId())
			&& isSameFolder(getPath(), newPath
					.getPath())) {
		return true;
	}
	return false;
  }
  
  @Override
  public int hashCode()
  {
	  // Only the fields that equals compares exactly are used.
	  return Objects.hashCode(filter) * 31 + (filesOnly ? 1 : 0);
  }

  @Override
  public boolean equals(Object other)
  {
	  boolean match = false;
	  if (this == other)
	  {
		  match = true;
	  }
	  else
	  {
		  if (other == null || !(other instanceof ConnectionPath))
		  {
			  return false;
		  }
		  else
		  {
			  ConnectionPath cp = (ConnectionPath) other;
			  if (cp == null)
			  {
				  match = false;
			  }
			  else
			  {
		  
				  match = true;
				  
				  // are these ConnectionPath objects equal?
			      if (isOnSameSystem(cp))
			      {
				  // The filter comparison is case sensitive, while the folder comparison is not.
				  // User IDs go through UserIDComparor rather than plain equality.
				  if (!Objects.equals(filter, cp.filter) ||
						  !isSameFolder(getPath(),cp.getPath()) ||
						  !isUserIDMatch(userID, cp.userID) ||
						  filesOnly != cp.filesOnly)
				  {
				  	  match = false;
				  }
			      }
			      else
			      {
			    	  match = false;
			      }
			  }
		  }
      }
	  
	  return match;	  
  }


  /**
   * Compares two file paths and returns true if they represent the same folder.
   * Hanadles differences in whether or not they end with slashes.
   * Assumes paths could be generated by different OS so slashes can could be incorrect.
   */
  public static boolean isSameFolder(String folder1, String folder2)
  {
	  boolean match = false;
	  //remove trailing slashes if there are any
	  while (folder1 != null && (folder1.endsWith("\\") || folder1.endsWith("/"))) //$NON-NLS-1$ //$NON-NLS-2$
	  {
		  folder1 = folder1.substring(0, folder1.length()-1);
	  }
	  while (folder2 != null && (folder2.endsWith("\\") || folder2.endsWith("/"))) //$NON-NLS-1$ //$NON-NLS-2$
	  {
		  folder2 = folder2.substring(0, folder2.length()-1);				 
	  }

	  // A null on either side means no match, even when both are null.
	  if (folder1 != null && folder2 != null)
	  {
		  // Only trailing separators are ignored. Inner separators must be identical, so "d:/a/b"
		  // and "d:\a\b" do not match.
		  match = folder1.compareToIgnoreCase(folder2) == 0;
	  }
	  
	  return match;
  }
  
  /**
   * Checks the given paths to see if they overlap on ANY level.
   */
  	public boolean overlapsOnAnyLevel(ConnectionPath newPath) {
  		if (isOnSameSystem(newPath)
	 			&&
  				(FilePatternMatcher.doFiltersOverlapOnMultipleLevels(getPath(), filter,
							includesSubdirectories(), newPath.getPath(),
							newPath.filter, newPath
									.includesSubdirectories())
						|| FilePatternMatcher.doFiltersOverlapOnSameLevel(getPath(),
								filter, includesSubdirectories(),
								newPath.getPath(), newPath.filter, newPath
										.includesSubdirectories()))) {
  			return true;
  		}
  
  	return false;
  	}
  
  
  /**
   * Returns true if the given paths overlap on multiple levels.
   */
  public boolean overlapsOnMulitpleLevels(ConnectionPath newPath)
  {
 	if (isOnSameSystem(newPath)
      && FilePatternMatcher.doFiltersOverlapOnMultipleLevels(
 		  getPath(),
		  filter, includesSubdirectories(), 
		  newPath.getPath(),
		  newPath.filter, newPath.includesSubdirectories()))
	{
	  return true;
	}
	else
	{
      return false;
	}
  }
  
  /**
   * Returns TRUE if this path is only for files
   */
  public boolean isFilesOnly()
  {
	 return filesOnly;
  }

  /**
   * Sets whether or not this path is for files only
   */
  public void setFilesOnly(boolean files_only)
  {
	 filesOnly = files_only;
  }

  
  /**
   * This method returns TRUE if this path is "broad" - which means it captures more than ONE file.
   * A broad path could have a filter, or it could just have a path
   */
  public boolean isBroad()
  {
	  // Broad means there is a null or empty filter, or a '*' anywhere in the filter.
	  if (getFilter() == null || getFilter().length() <= 0 || getFilter().indexOf("*") >= 0)
	  {
		return true;
	  }
	  else
	  {
		return false;
	  }
  }
  
  public static String getParentPath(String path)
  {
	  String parent_path = null;
	  // A one-character path such as "/" or "\" has no parent.
	  if (path != null && path.length() == 1)
	  {
		  // special case for '/' or '\'
		  parent_path = null;
	  }
	  else
	  {
	      parent_path = getFilePathOnly(path);
	  }
	  return parent_path;
  }

  /**
   * Returns the file name of an absolute path, or null if it does not exist
   */
  public static String getFileNameOnly(String absolute_path)
  {
	  String file_name_only = absolute_path;
	  if (absolute_path != null)
	  {
	      int check_one = absolute_path.lastIndexOf ("\\"); //$NON-NLS-1$
	      int check_two = absolute_path.lastIndexOf ("/"); //$NON-NLS-1$
	      
	      int last_separator = Math.max(check_one, check_two);
                  
	      // A path ending in a separator yields null. A path with no separator is returned whole,
	      // and null returns null.
	      if (last_separator == absolute_path.length() - 1)
	      {
	    	  // we have a trailing directory 
	    	  return null;
	      }
	      else if (last_separator >= 0 && last_separator + 1 < absolute_path.length()) {
	    	  // eliminate path info
	    	  file_name_only = absolute_path.substring(last_separator + 1);
	      }
	  }
	  return file_name_only;
  }
  
  
  /**
   * Returns a single segment part of a path without the file extension,
   * or null if it does not exist.
   * 
   * Ex: /projects/test/FileName.rsp
   * Returns: FileName
   */
  public static String getFileNameWithNoExtension(String path) {
	  String filenameNoExt = null;
	  // create a Path object so we can segment the named
	  Path pathObj = (path == null ? null : new Path(path));
	  
	  // get the last segment since that is the filename (with ext)
	  if (path != null && pathObj.segmentCount() > 0) {
		  // The last dot is removed, so "File.tar.gz" gives "File.tar".
		  filenameNoExt = pathObj.segment(pathObj.segmentCount() - 1);
		  
		  // now remove anything after the "."
		  int dotIndex = filenameNoExt.lastIndexOf("."); //$NON-NLS-1$
		  if (dotIndex != -1) {
			  // if there is a dot then get rid of whats after it
			  filenameNoExt = filenameNoExt.substring(0, dotIndex);
		  }
	  }
	  
	  return filenameNoExt;
  }
  /**
   * Returns the file path where an absolute path lives
   */
  public static String getFilePathOnly(String absolute_path)
  {
	  String file_path_only = null;
	  if (absolute_path != null)
	  {
	      int check_one = absolute_path.lastIndexOf ("\\"); //$NON-NLS-1$
	      int check_two = absolute_path.lastIndexOf ("/"); //$NON-NLS-1$
	      
	      int last_separator = Math.max(check_one, check_two);
	      
	      // Examples: "d:/a/b.c" gives "d:/a", "/x" gives "/" and a path with no separator gives
	      // null.
	      if (last_separator > 0)
	      {
  	        file_path_only = absolute_path.substring(0, last_separator);
	      }
	      else if (last_separator == 0)
	      {
	    	// path is something like /.dtform  i.e. in the root folder
	    	file_path_only = absolute_path.substring(0, 1);
	      }
	  }
	  return file_path_only;
  }
  
  public String getFileExtension()
  {
	return getFileExtension(filter);
  }

  public static String getFileExtension(String file_name)
  {
	  String ext = ""; //$NON-NLS-1$
	  if (file_name != null)
	  {
		  int dotIndex = file_name.lastIndexOf("."); //$NON-NLS-1$
		  // The text after the last dot, so "a.b.c" gives "c". A trailing dot gives "", and no dot
		  // at all also gives "".
		  if (dotIndex >= 0 && dotIndex < file_name.length())
		  {
			  ext = file_name.substring(dotIndex + 1);
		  }
	  }
	  return ext;
  }

  /**
   * Returns whether or not this filter includes subdirectories as well as files
   */
  public boolean includesSubdirectories()
  {
	 return !filesOnly;
  }

  /**
   * Returns whether or not this path is on the same system as newPath, but does not 
   * care about other features of the path.
   */
  public boolean isOnSameSystem(ConnectionPath other)
  {
	  boolean same_system = false;
	  if (other != null)
	  {
	    // Local paths match any other local path whatever their names. Remote ones match by host
	    // name through HostNameComparor.
	    if (isLocal())
	    {
		  if (other.isLocal())
	      {
		     same_system = true;
	      }
	    }
	    else
	    {
		  if (isSameHostName(
			      other.getRemoteSystemName(),
			      getRemoteSystemName()))	
		  {
			 same_system = true;
	      }
	    }
	  }
	  return same_system;
  }

  
    public static boolean isSameHostName(String host_one, String host_two)
	{
  	  return HostNameComparor.isSameHostName(host_one, host_two);
	}

	@Override
    public String toString()
    {
		// show the host together with the combined path and filter
		String host = getRemoteSystemName()!=null ? getRemoteSystemName() : "null"; //$NON-NLS-1$
		String path = getPath()!=null ? getPath() : "null"; //$NON-NLS-1$
		String pattern = getFilter()!=null ? getFilter() : "null"; //$NON-NLS-1$		
		String display = appendPaths(path, pattern);
		return host + " : " + display; //$NON-NLS-1$
    }

  /**
   * A folder rename replaces the last path segment, so "/u/old" renamed to "new" becomes "/u/new".
   * A file rename replaces the filter. Failures are traced and return false.
   */
  public boolean changeFileOrFolderName(String name, boolean is_folder)
  {
	  boolean rename_success = false;
	  if (name != null)
	  {
	    if(is_folder)
	    {
		  if (getPath() != null)
		  {
		    String path = getPath();
		    String parent_path = getParentPath(path);
            // Null for a one-character path or a path with no separator, so the rename is refused.
            if (parent_path == null) {
            	ConnectionPlugin.writeTrace(getClass().getName(),
							ExtendedString.substituteTwoVariablesInError("Can't rename {0} to {1} because the parent path is null.", this, name), //$NON-NLS-1$
						               20,
						               Thread.currentThread());
            }
            else {
			    String renamed_path = appendPaths(parent_path, name);
			    setPath(renamed_path);
			    rename_success = true;
            }
		  }
		  else
		  {
            ConnectionPlugin.writeTrace(getClass().getName(),
												ExtendedString.substituteTwoVariablesInError("Can't rename '{0}' to '{1}' becuase the path is null.", this, name), //$NON-NLS-1$
											   20,
						                       Thread.currentThread());
		  }
	    }
	    else
	    {
	      setFilter(name);
          rename_success = true;
	    }
	  }
	  else
	  {
          ConnectionPlugin.writeTrace(getClass().getName(),
												ExtendedString.substituteOneVariableInError("Can't rename '{0}' because the given name is null.", this), //$NON-NLS-1$
						                       20,
						                       Thread.currentThread());
	  }
	  return rename_success;
  }

  private boolean isDriveLetter()
  {
	  boolean is_drive_letter = false;
	  if (getPath() != null)
	  {
	     Path localPath = new Path(getPath());
	     if (localPath.getDevice() != null)
	       {
	    	 is_drive_letter = true;
	       }
	  }
	  return is_drive_letter;
  }
  
  public boolean isLocal()
  {
	   boolean is_local = false;
	   if (DisconnectModeStatusManager.isLocalHost(getRemoteSystemName()))
	   {
		   is_local = true;
	   }
	   
	   return is_local;
  }

  /**
   * Returns if the file or folder types are equal in the given connection paths
   * 
   * use ConnetionPath#IS_DIRECTORY if checking folders
   * and ConnectionPath#IS_NOT_DIRECTORY if you want explicitly to check files
   * 
   */
  public boolean isSameFileOrFolder(ConnectionPath other, int is_directory)
  {
	  boolean equal = false;
	  
	  if (other != null && isOnSameSystem(other) && isSameFolder(getPath(), other.getPath()))
	  {
		  // Any other value, such as NOT_SURE_IF_IT_IS_DIRECTORY, is resolved from isBroad.
		  if (is_directory != IS_DIRECTORY && is_directory != IS_NOT_DIRECTORY)
		  {
			  // assume they know what they are doing but if they don't, do the best we can to default them
			  // this will keep us from saying things will be equal when they are in fact not equal
			  if (isBroad())
			  {
				  is_directory = IS_DIRECTORY;
			  }
			  else
			  {
				  is_directory = IS_NOT_DIRECTORY;
			  }
		  }
		  
		  
		  // Directories match on folder alone. Files also need equal filters, and a null filter
		  // never matches.
		  if (is_directory == IS_DIRECTORY)
		  {
			 equal = true;
		  }
		  else if (is_directory == IS_NOT_DIRECTORY)
		  {
			  // we aren't sure if this is only a path or a path and also a filter name
			  if (getFilter() != null && getFilter().equals(other.getFilter()))
			  {
				  equal = true;
			  }
			  
		  }
	  }
	  
	  return equal;
  }
  
  /**
   * Creates a UNC path by replacing forward slashes with backslashes and
   * adding the given hostname.
   */
  public static String createUNCPath(String hostname, String absolutePath)
  {
		// Unlike getUNCName, no filter is appended.
		String UNCName = "\\\\"; //$NON-NLS-1$
		UNCName += hostname;
		UNCName += "\\"; //$NON-NLS-1$
		UNCName += absolutePath;
		UNCName = UNCName.replace('/', '\\');
		UNCName = removeDoubleSlash(UNCName);
		return UNCName;
  }
  
  /**
   * Adds the correct trailing separator based on the path's existing format (forward
   * or backslash slashes) 
   * If the path has any forward slashes, a forward slash is added.
   * If the path does not have any forward slashes, a backslash is added.
   * 
   * @param path
   * 
   * @return
   *  null if the path is null, otherwise the path with its trailing separators removed
   *  and a single trailing separator added
   */
  public static String addTrailingSeparator(String path)
  {
	  String ret = null;
	  if (path != null)
	  {
		  // Examples: "d:\a\\" gives "d:\a\", "a/b/" gives "a/b/" and "name" gives "name\". A
		  // forward slash anywhere wins over a backslash.
		  ret = removeTrailingSlashes(path);
		  if (ret.indexOf("/") >= 0) //$NON-NLS-1$
		  {
			  ret = ret + "/"; //$NON-NLS-1$
		  }
		  else if (ret.indexOf("\\") >= 0) //$NON-NLS-1$
		  {
			  ret = ret + "\\"; //$NON-NLS-1$
		  }
		  else
		  {
			  // we don't have enough information to know the "correct" format of this path,
			  // so a backslash is used
			  ret = ret + "\\"; //$NON-NLS-1$
		  }
	  }
	  return ret;
  }
}
