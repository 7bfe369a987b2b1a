package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.connectionmgr.actions.TPFActionTempInfo;
import com.ibm.tpf.connectionmgr.events.RSESystemResourceChangeListener;
import com.ibm.tpf.connectionmgr.wnetaccess.MountLocationDecoder;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SubstitutionInformation;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.core.subsystems.ICommunicationsListener;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.files.ui.resources.SystemUniversalTempFileListener;
import org.eclipse.rse.files.ui.resources.UniversalFileTransferUtility;
import org.eclipse.rse.internal.core.model.SystemRegistry;
import org.eclipse.rse.internal.files.ui.view.SystemViewRemoteFileAdapter;
import org.eclipse.rse.services.clientserver.archiveutils.AbsoluteVirtualPath;
import org.eclipse.rse.services.clientserver.archiveutils.ArchiveHandlerManager;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.files.RemoteFileIOException;
import org.eclipse.rse.services.files.RemoteFileSecurityException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.IFileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.actions.SystemCopyToClipboardAction;
import org.eclipse.rse.ui.actions.SystemPasteFromClipboardAction;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * Static entry points for locating, reading, writing and transferring local and remote files,
 * and for building ConnectionPath objects from strings, RSE files and RSE filters.
 * 
 * This class extends ConnectionManagerHelper, which holds shared helper methods and state.
 */
public class ConnectionManager extends ConnectionManagerHelper {
    
  /**
   * Replaced by every call to createConnectionPaths(IHost, ISystemFilter[], ISubSystem) and filled
   * from inside its progress runnable. That call returns whatever this field holds when the dialog
   * finishes.
   */
  private static Vector connPaths;
  
  /**
   * 
   * Gets the files and folders on the system specified by the passed ConnectionPath.
   * Returned items must match the filter specified in the ConnectionPath.  Method is static and blocking
   * (does not put up a progress work bar).
   * 
   * @see ConnectionPath
   * 
   * @param connectionPath ConnectionPath which defines the folder, and system which we are 
   *                      looking for.  It also determines if files contained in subfolders of the 
   *                      described path will be listed, or just files in the folder itself.
   *  
   * @return LocateBaseFilesAndFoldersArrayResult.  If the parent folder can't be found, the result
   *                                              holds the error.  If the folder exists but nothing
   *                                              matches, the result holds a warning.
   */
  public static LocateBaseFilesAndFoldersArrayResult getFilesAndFolders(ConnectionPath connectionPath) {
      
    ISupportedBaseItem matching_items[] = null;
    LocateBaseFilesAndFoldersArrayResult find_result = null;

      boolean IS_FOLDER = true;
      boolean MUST_EXIST = true;
      LocateBaseFileOrFolderResult find_parent_result = getBaseItemFromConnectionPath(connectionPath, IS_FOLDER, MUST_EXIST);
      // The parent must exist as a folder. When it does not, its own error is passed through.
      ISupportedBaseItem parent_folder = find_parent_result.getResult();

      //Call the server and ask for the matching files.
      if (parent_folder != null) {
    	  
          matching_items = parent_folder.listMatchingFiles(connectionPath.getFilter(), connectionPath.includesSubdirectories());
          
          // Only a null list counts as no matches. A non-null empty array is returned as a result
          // with no items and no warning.
          if (matching_items!=null) {
        	  find_result = new LocateBaseFilesAndFoldersArrayResult(matching_items);
          }
          else {
        	  find_result = new LocateBaseFilesAndFoldersArrayResult(LocateFileOrFolderResult.SM_WARNING_NO_MATCHES_IN_PARENT, connectionPath);
          }
      }
      else {
    	  find_result = new LocateBaseFilesAndFoldersArrayResult(find_parent_result);
          ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(), 
  				ExtendedString.substituteTwoVariablesInError("Could not list files and folder from a non-existant folder '{0}'.  Error is: {1}", //$NON-NLS-1$
  						connectionPath, 
  						find_result.getErrorWithoutResolution()),
  						20, Thread.currentThread()); 
      }
      
      
      return find_result;
  }
  

  /**
   * Overloaded version of saveConentsToFile which defaults to turning on notifications for when a file's
   * timestamp goes out of syncronization with it's local representation (probably due to outside 
   * entities modifying the file).
   * 
   * @see ConnectionManager#saveContentsToFile(ConnectionPath, String, boolean)
   * 
   * @param connectionPath Path of the file to save contents for.
   * @param fileContents  The complete text, encoded for use on the local machine, to save to the file.
   * 
   * @return True if and only if the file exists, and the contents are saved on the server successfully.
   * 
   */
  public static boolean saveContentsToFile(ConnectionPath connectionPath, String fileContents) {
    // With notifications on, the three-argument form always takes the plain save(CHECK_CONFLICTS)
    // path.
    boolean TURN_ON_NOTIFICATION = true;
    return saveContentsToFile(connectionPath, fileContents, TURN_ON_NOTIFICATION);
  }
  
  /**
   * Save the contents given in fileContents to the file specified by connectionPath, on the
   * server which hosts the file.
   * 
   * @param connectionPath Path of the file to save to.
   * @param fileContents   The text which will be encoded for storing, and then saved.
   * @param turnOnNotification True if and only if you want to get message boxes if the timestamp of
   *                           the file goes out of sync with the associated local copy (probably due
   *                           to modifications made to the file by outside entities).  
   * 
   * @return True if and only if the contents were successfully saved.
   */
  public static boolean saveContentsToFile(ConnectionPath connectionPath, String fileContents, boolean turnOnNotification) {
    boolean success = false;
    
    boolean IS_FOLDER = false;
    boolean MUST_EXIST = false;
    
    ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
                                ExtendedString.substituteOneVariableInError("Start: save Contents to file.  File to save to is: '{0}'.",  //$NON-NLS-1$
                                                                            connectionPath),
                                150);
    
    // Locate the file; it does not have to exist yet, since it is created below if needed.
    LocateBaseFileOrFolderResult find_result = getBaseItemFromConnectionPath(connectionPath, IS_FOLDER, MUST_EXIST);
    ISupportedBaseItem target_file = find_result.getResult();
    if (target_file!=null) {
      
      // Refresh the remote file to ensure we're not saving to a stale copy
      Object item = target_file.getActualItem();
      if(item instanceof IRemoteFile){
        IRemoteFile targetFileRemote = (IRemoteFile)item;
        targetFileRemote.markStale(true, false);
        try {
            targetFileRemote = targetFileRemote.getParentRemoteFileSubSystem().getRemoteFileObject(targetFileRemote.getAbsolutePath(), null);
        } catch (SystemMessageException e) {
            e.printStackTrace();
        }
      }
      
      boolean exists = target_file.exists();
      if (!exists) {
        ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
        							ExtendedString.substituteOneVariableInError("Creating non-existant file '{0}' so contents can be written.",  //$NON-NLS-1$
        							connectionPath), 275, Thread.currentThread());
        // Creating the file here is what allows MUST_EXIST to be false above. A file that cannot
        // be created is caught by the exists() test further down.
        exists = target_file.create();
        // if the file didn't exist then make RSE model aware that 
        // we have just added it to make sure it does indeed appear
        // in the filter (event type 1)
        if(item instanceof IRemoteFile){
        	IRemoteFile target = (IRemoteFile)item;
          SystemRegistry.getInstance().fireRemoteResourceChangeEvent(1, 
        		  													 target, 
        		  													 target.getParentRemoteFile(), 
        		  													 target.getParentRemoteFileSubSystem(), null, null);
        }
      }
      
      // write to the file AND THEN call save, which will upload the saved contents
      if (target_file.exists()) {
        // The text goes to the local replica first, and save() then uploads that replica. If the
        // replica is missing, nothing is written or uploaded.
        IFile local_replica = target_file.getLocalReplica();
        if (local_replica!=null && local_replica.exists()) {
          
          // The replica is on the temp file listener's ignore list for the write and the upload.
          // It is taken off again afterwards whether the write succeeded or not.
          SystemUniversalTempFileListener.getListener().addIgnoreFile(local_replica);
    
          // success stays false unless the local write succeeds, and the upload result then
          // replaces it.
          success = saveContentsToLocalFile(local_replica.getLocation().toOSString(), fileContents);
         
          if (success) {
              // try to upload file
    		  boolean CHECK_CONFLICTS = true;
              // The two-argument save is used only to turn notifications off on a remote item.
              // Every other case, including notifications on, uses save(CHECK_CONFLICTS).
              if (!turnOnNotification && target_file instanceof IRemoteFileBaseItem) {
            	  success = ((IRemoteFileBaseItem)target_file).save(CHECK_CONFLICTS, turnOnNotification);
              }
              else {
            	  success = target_file.save(CHECK_CONFLICTS);
              }
              
          }
          SystemUniversalTempFileListener.getListener().removeIgnoreFile(local_replica);
        }
        else {
          ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
                      ExtendedString.substituteOneVariableInError("Can't write to the local replica of file '{0}' because the local replica could not be created.",  //$NON-NLS-1$
                    																							     target_file),
                    			20, Thread.currentThread());
        }
      }
      else {
        // !File.exists
        ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), "Can't write contents to file because the file did not exist and could not be created.",  //$NON-NLS-1$
                      							  			20, Thread.currentThread());
      }
    }
    else { 
    // !target_file
      ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), "Could not save contents to file '{0}' because the file was not found.",  //$NON-NLS-1$
																														   40, Thread.currentThread());
    } 
    ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
								ExtendedString.substituteOneVariableInError("Done: save Contents to file.  Result is: '{0}'.",                //$NON-NLS-1$
                                              String.valueOf(success)),
                                150);
    
    return success;
  }
  
  /**
   * Creates every missing folder on a path.  The path is walked upwards until an existing
   * folder is found, and then each missing folder below it is created in turn.
   * 
   * @see ConnectionManager#saveContentsToFile(ConnectionPath, String)
   * @see ConnectionManager#saveContentsToFile(ConnectionPath, String, boolean)
   * 
   * @param new_path_info Information about the path which should be created, according to the
   *                      parsing rules established in ConnectionPath.
   * @return LocateBaseFileOrFolderResult holding the last folder of the path if the entire path
   *         was created, otherwise an empty result, with the associated error if one occurred.
   */
  public static LocateBaseFileOrFolderResult createAllFoldersOnPath(ConnectionPath new_path_info) {
    // Missing folder names are collected leaf first while walking up, then created in reverse
    // order below. For /a/b/c where only /a exists, the vector holds c then b, so b is created
    // before c.
    Vector folders_to_create = new Vector();
    ConnectionPath next_to_check = new ConnectionPath(new_path_info);
    
    LocateBaseFileOrFolderResult ret = null;
    SystemMessageException error = null;
    
    ISupportedBaseItem ancestor = null;

    while (ancestor==null) {
      LocateBaseFileOrFolderResult result = findPathFolder(next_to_check, true);
      ancestor = result.getResult();
  
      if (ancestor==null) {
        String next_folder_name = ConnectionPath.getFileNameOnly(next_to_check.getPath());
        String next_parent_name = ConnectionPath.getParentPath(next_to_check.getPath());
  
        if (next_parent_name!=null && next_parent_name.length()>0) {
          folders_to_create.addElement(next_folder_name);
          next_to_check.setPath(next_parent_name);
        }
        else {
          // The walk stops once the path has no parent left. The ancestor is then null, and an
          // empty result is returned without creating any folder.
          break;
        }
      }
    }
    
    if (ancestor!=null) {
      // ancestor is now the lowest existing folder identified in the path information.  Create each folder on
      //  the way down the tree to the target folder represented by the passed connectionPath
      //  information.  If one can't be created, abort.
      for (int i=folders_to_create.size() - 1; i>=0; --i) {
        String next_child_name = (String)folders_to_create.elementAt(i);
        try {
          // A null name ends creation early. The result then holds the last folder created, which
          // is above the requested one.
          if (next_child_name==null) {
            break;
          }
          ancestor = ancestor.createChildFolder(next_child_name);
        }
        catch (SystemMessageException e) {
        	// A failed creation keeps its message in the result and drops the partial ancestor, so
        	// the caller never gets a folder higher than the target.
        	error = e;
        	ancestor = null;
            break;
          }
        if (ancestor==null) { // If an item can't be created, we won't get any result.
          break;
        }
      }
    }
    
    ret = new LocateBaseFileOrFolderResult(ancestor);
    if (ret!=null && error!=null) ret.associated_error = error.getSystemMessage();
    
    return ret;
  }
  
  /**
   * Not implemented; always returns null.
   * 
   * @param hostName String
   * @param userID String
   * @param passWord String
   * @param commands String
   * @param port int
   * @return String
   */
  public static String runREXEC(String hostName, String userID, String passWord, String commands, int port) {
	return null;
  }
  
  /**
   * Gets the first file/folder represented in a given StructuredSelection.  If
   * there is more than 1 object, only the first is returned.
   * 
   * @param selection  Structured Selection containing the desired file/folder.
   * 
   * @return The associated element in the StructuredSelection.  Should usually be an IRemoteFile, but
   *         if there is a filter selected for us in the RSE Filter View, we don't know what might
   *         be selected.
   */
  public static Object getFirstSelection(StructuredSelection selection) {
    if (selection!=null) {
      Iterator selectionIterator = selection.iterator();
      
      if (selectionIterator.hasNext()) {
        return selectionIterator.next();
      }
    }
    
    return null; // Default.
  }

  /**
   * Given a file or folder connection path, produce the path to the associated local or mounted
   * version of that file or folder.  In the cases where one might want a physical represenatation of more
   * than one object, such as using a filter which contains a wildcard, use 
   * getMatchingFilesAndFolders to get a list of ConnectionFile objects.
   * 
   * @see ConnectionManager#getMatchingFilesAndFolders(IProject, Vector, boolean, boolean)
   * 
   * @param connectionPath which determines the location on a remote machine (or local machine
   *        if it's a local file).
   * 
   * @return a String representing the drive letter path to the file/folder indicated
   *         by the given connectionPath, or null if there is none.
   */
  public static String convertRemoteToLocal(ConnectionPath connectionPath) {
      
      ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
				ExtendedString.substituteOneVariableInError("Starting: convertRemoteToLocal.  Path to convert is: {0}", //$NON-NLS-1$
                                                            connectionPath),
                                150, Thread.currentThread());
    
    String drive_path = null;
    
    // If we were given a filter, it is appended to the drive letter path.  If the filter contains
    //  a wildcard, the result is not a single file.
    ISupportedBaseItem local_or_mounted_base = getLocalOrMountedConnectionFor(connectionPath);
    
    if (local_or_mounted_base!=null) {
        drive_path = local_or_mounted_base.getDriveLetterPath();
    }
    
    if (drive_path!=null && connectionPath.getFilter()!=null && connectionPath.getFilter().trim().length()>0) {
      drive_path = ConnectionPath.appendPaths(drive_path, connectionPath.getFilter());
    }
    
    return drive_path;
  }

  /**
   * Gets a File which can be read for the given connection path.  Remote files are downloaded first.
   * 
   * @see ConnectionManager#convertRemoteToLocal(ConnectionPath)
   * @param file
   */
  public static File getReadableLocation(ConnectionPath file) {
	  File readable_location = null;
	  
	  if (file!=null) {
		  
		  boolean IS_FOLDER = false;
		  boolean MUST_EXIST = true;
		  LocateBaseFileOrFolderResult find_result = getBaseItemFromConnectionPath(file, IS_FOLDER, MUST_EXIST);
		  ISupportedBaseItem found_version = find_result.getResult();
		  
		  // Local paths use the found item's drive letter path, and nothing is copied.
		  if (file.isLocal()) {
			  ISupportedBaseItem local_version = found_version;
			  
			  if (local_version!=null) {
				  String absolute_name = local_version.getDriveLetterPath();
				  if (absolute_name!=null) {
					  readable_location = new File(absolute_name);
				  }
			  }
		  }
		  else { // !connection.isLocal()
			  ISupportedBaseItem remote_version = found_version;
			  IFile local_replica = null;
			 
			  // An IFile item is used where it is, and an IRemoteFile is downloaded first. Any
			  // other item type gives null.
			  if (remote_version!=null && (remote_version.getActualItem() instanceof IFile)) {
				  local_replica = ((IFile)remote_version.getActualItem());
			  }
			  else if (remote_version!=null && (remote_version.getActualItem() instanceof IRemoteFile)) {
				  local_replica = ConnectionManagerHelper.downloadRemoteFile((IRemoteFile)(remote_version.getActualItem()));
			  }
			  
			  // Null whenever the replica does not exist locally.
			  if (local_replica!=null && local_replica.exists()) {
				  readable_location = new File(local_replica.getLocation().toOSString()); 
			  }
		  }
	  }
	  
	  return readable_location;
  }
  
  /**
   * Reads textual contents directly from a file.
   * 
   * @param connectionPath Indicates the file to read the contents from.  If it's local, it reads from the local
   *        file.  If it's remote, the file will be downloaded locally before reading the contents.
   * 
   * @return The contents of the file.  If an error 
   *         occurs (file does not exist, isn't readable, etc), null will be returned
   *         to indicate the failure.  Empty files will return an empty string.
   */
  public static String readContentsFromFile(ConnectionPath connectionPath) {
    boolean WRITE_TO_GUI = true;
    return readContentsFromFile(connectionPath, WRITE_TO_GUI);
  }
  
  /**
   * Same as readContentsFromFile(ConnectionPath), but writeToGUI decides whether failures also
   * raise message TPFR6046 or TPFR6148. Traces are written in either case.
   */
  public static String readContentsFromFile(ConnectionPath connectionPath, boolean writeToGUI) {
    String file_content = null;
    
    boolean IS_FOLDER = false;
    boolean MUST_EXIST = true;
    
    if (connectionPath!=null) {
      LocateBaseFileOrFolderResult result = getBaseItemFromConnectionPath(connectionPath, IS_FOLDER, MUST_EXIST);
      ISupportedBaseItem base_file = result.getResult();
      
      if (base_file!=null) {
        // The content is read from the local replica's location, never straight from the remote
        // system.
        IFile readable_location = base_file.getLocalReplica();
        if (readable_location!=null) {
          ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
                                      ExtendedString.substituteOneVariableInError("Found target file '{0}'.  Contents will now be read in from the file.",  //$NON-NLS-1$
                                                                                  readable_location),
                                      275, Thread.currentThread());

          BufferedReader fileReader = null;
          File file = new File(readable_location.getLocation().toOSString());

          //  Read file content
          try {
            ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
                                        ExtendedString.substituteOneVariableInError("Attempting to read contents of locally replicated file '{0}'.",  //$NON-NLS-1$
                                        											file.getCanonicalPath()), 275, Thread.currentThread());
            fileReader = new BufferedReader(new FileReader(file));
          } catch (FileNotFoundException e) {
            ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
                                        ExtendedString.substituteTwoVariablesInError("Contents of file '{0}' could not be read because it does not exist. Error is: {1}",  //$NON-NLS-1$
                                                                                     file, e.getMessage()),
                                        20, Thread.currentThread());
          } catch (IOException e) {
            ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
                                        ExtendedString.substituteTwoVariablesInError("I/O Exception reading contents of file '{0}'. Error is: {1}",  //$NON-NLS-1$
                                                                                     file, e.getMessage()),
                                        20, Thread.currentThread());
          } 

          // Opening failed, so the caller gets null.
          if (fileReader==null) {
        	if (writeToGUI) {
	        	writeMsg("TPFR6046"); //$NON-NLS-1$
        	}
          }
          else {
                // Starting from "" rather than null means an empty file returns an empty string
                // and counts as success.
                file_content = "";
            String aLine = null;
            try {
              do {
                  aLine = fileReader.readLine();
                if (aLine != null) {
                  // Every line, including the last, ends with \n whatever the file used, so
                  // "a\r\nb" reads back as "a\nb\n".
                  file_content += aLine + "\n";
                }
              } while (aLine != null);
            } catch (FileNotFoundException e) {
              ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
                                          ExtendedString.substituteTwoVariablesInError("Contents of file '{0}' could not be read because it does not exist. (2nd catch) Error is: {1}",  //$NON-NLS-1$
                                                                                       fileReader, e.getMessage()),
                                          20, Thread.currentThread());
            } catch (IOException e) {
              ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
                                          ExtendedString.substituteTwoVariablesInError("Contents of file '{0}' could not be read because of an I/O error. (2nd catch) Error is: {1}",  //$NON-NLS-1$
                                                                                       fileReader, e.getMessage()),
                                          20, Thread.currentThread());
            } finally {
              try { fileReader.close(); } catch (IOException e) { }
            }
            
            // The whole content is traced at level 275.
            ConnectionPlugin.writeTrace(ConnectionPath.class.getName(), 
                                        "The contents of the file are : \n"+ file_content,     //$NON-NLS-1$
                                        275, Thread.currentThread());
          }
        }
        else {
          ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
                                      ExtendedString.substituteOneVariableInError("Unable to make replication of file '{0}' for reading purposes.",  //$NON-NLS-1$
                                    																						   base_file),
                                      20, Thread.currentThread());
        }
      }
      else {
        ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
                                    "Can't read contents from non-existant file '{0}'.", //$NON-NLS-1$
                                    30, Thread.currentThread());
        if (writeToGUI) {
	        writeMsg("TPFR6148", connectionPath.getAbsoluteName()); //$NON-NLS-1$
        }
      }
    }
    else { // !connectionPath
      ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
                                  "Can't read contents from a null connection path.",  //$NON-NLS-1$
                                  20, Thread.currentThread());
    }
    
    if (file_content==null) {
      ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
                                  ExtendedString.substituteOneVariableInError("Failed reading contents of file '{0}'.",  //$NON-NLS-1$
                                																			  connectionPath), 
                                  40, Thread.currentThread());
    }
    
    return file_content;
  }
  
  
  /**
   * Given and IRemoteFile, produces a fully populated ConnectionPath representing the same 
   * object which is represented by the object.
   * 
   * @see IRemoteFile
   * 
   * @param remoteFile The IRemoteFile which we want to parse.
   * 
   * @return ConnectionPath referencing the same object, though search conditions are not copied.
   */
  public static ConnectionPath createConnectionPath(IRemoteFile remoteFile) {
    ConnectionPath newPath = null;
    
    if (remoteFile!=null) {
        // A folder becomes its own absolute path with no name. A file is split into its parent
        // path and its name.
        String path = (remoteFile.isDirectory() ? remoteFile.getAbsolutePath() : remoteFile.getParentPath());
      String name = remoteFile.isDirectory() ? null : remoteFile.getName();
      newPath = createConnectionPath(path, name, remoteFile.isDirectory(), remoteFile.getParentRemoteFileSubSystem());
    }
    else {
      ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
              					  "Can't create connection path for null IRemoteFile.",  //$NON-NLS-1$
              					  20);
    }

    return newPath;
  }
  
  /**
   * Creates a new ConnectionPath for any pre-split parts of a potential ConnectionPath object. This is mostly for
   * internal use, but it may come in handy in other cases since you don't have to include the subpath total path.
   * 
   * @param path - should always be a folder
   * @param name - this can be a folder or a filename, or null
   * @param is_folder boolean indicating if name is a folder (see above)
   * @param rse_subsystem
   * @return
   */
  public static ConnectionPath createConnectionPath(String path, String name, boolean is_folder, IRemoteFileSubSystem rse_subsystem) {
	  // rse_subsystem must not be null, since host and user ID are read from it first.
	  String hostName = rse_subsystem.getHost().getHostName();
	  String userID = rse_subsystem.getConnectorService().getUserId();
	  // Folders get the filter "*" and files use their name as the filter. The last constructor
	  // argument marks file-only paths.
	  String filenameOrFilter = "*"; //$NON-NLS-1$
	  String sPath = path;
	  
	  if (!is_folder) {
		  filenameOrFilter = name;
	  }
	  
      int connectionType = convertSystemTypeToConnectionType(rse_subsystem.getHost().getSystemType()); 
	  
	  // Connection type 4 is a share, which is handled as a local drive path.
	  if (connectionType == 4) {
		  ConnectionPath adjusted_path = null;
		  try {
			  // For a share, the host and user ID from the subsystem are not used. The path is
			  // rebuilt as a LOCALHOST path with no user ID.
			  adjusted_path = createConnectionPath(sPath, filenameOrFilter, true);
			  adjusted_path.setFilesOnly(!is_folder); // If it's a folder, it's not file only.
		  }
		  catch (InvalidConnectionInformationException e) {
			  ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
					  "Error in createConnectionPath-Subsystem Version: "+ e.getMessage(), //$NON-NLS-1$
					  40);
		  }
		  // Null when the share path cannot be built; the exception is only traced.
		  return adjusted_path;
	  }
	  return new ConnectionPath(sPath, filenameOrFilter, hostName, userID, !is_folder);
  }

  
  /**
   * Given a string describing a remote file, converts the string description to the internal
   * ConnectionPath format.  If the passed in String does not contain a valid description of
   * a file, an exception is thrown.  
   * 
   * @param location_string The valid String description of a remote file or folder.  One of the
   *                        wildcard search characters described by ConnectionPath is valid here, 
   *                        since the filter parsing is performed by ConnectionPath.  See 
   *                        documentation on that class for information on how those wildcards
   *                        effect the parsing.  If the location is not local, the location 
   *                        should begin with the name of the remote host on which the file or 
   *                        folder exists.
   * 
   * @param is_directory 0, 1 or 2, describing how we should treat the input location_string.
   *                     If 0, the location_string is treated as a path to a directory.  If 1, 
   *                     the location_string describes a file.  If 2 (unknown), we check to 
   *                     determine if the location_string represents a file or a folder.
   *@param preferredUserID -- if not null then use this value as the userid
   * 
   * @return ConnectionPath The most accurate ConnectionPath which can be generated from the description.
   *        
   * @throws InvalidConnectionInformationException Thrown when the input location does not represent any 
   *         format which we recognize as valid.  If an exception is thrown, information on the problem
   *         is packaged inside the exception.  We don't catch multiple exception to try another format.
   *  
   * @see ConnectionPath
   */
  public static ConnectionPath createConnectionPath(String location_string, int is_directory, String preferredUserID) throws InvalidConnectionInformationException {
    boolean treat_as_dir = false;
    
    // Surrounding white space is dropped before any checks, so an all-blank string is treated as
    // empty and throws.
    if (location_string!=null) {
      location_string = location_string.trim();
    }
    
    if (location_string!=null && location_string.length()!=0) {
      // First handle the UNC Case, which has a special subroutine for parsing it.
      if (isUNC(location_string)) { 
        return createConnectionPathForUNCPath(location_string, is_directory, preferredUserID);
      } 
      else if (is_directory==ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY) {
        // We're not sure what is being sent in - it could be a file or a folder.  We have to
        //  do a check here by looking at the file and trying to get it's path.
        if (looksLikeDirectory(location_string, preferredUserID)) {
          treat_as_dir = true;
        } 
        else {
          treat_as_dir = false; // If looksLikeDirectory is false, it's either a file or bad.
        }
      }
      else if (is_directory==ConnectionPath.IS_NOT_DIRECTORY) {
        treat_as_dir = false;
      }
      else if (is_directory==ConnectionPath.IS_DIRECTORY) {
        treat_as_dir = true;
      }
    } else {
      // Empty or null input always throws. Only the message id depends on is_directory, and every
      // value other than IS_DIRECTORY and IS_NOT_DIRECTORY gives the unknown-type message.
      if (is_directory ==  ConnectionPath.IS_NOT_DIRECTORY){
    	  throw new InvalidConnectionInformationException(location_string, InvalidConnectionInformationException.SM_ERROR_BAD_FILE_STRING_INPUT);
      }else if (is_directory ==  ConnectionPath.IS_DIRECTORY){
    	  throw new InvalidConnectionInformationException(location_string, InvalidConnectionInformationException.SM_ERROR_BAD_FOLDER_STRING_INPUT);
      }else {
    	  throw new InvalidConnectionInformationException(location_string, InvalidConnectionInformationException.SM_ERROR_BAD_UNKNOWN_STRING_INPUT);
      }
    }
    
    // An is_directory value other than 0, 1 or 2 leaves treat_as_dir false, so the input is parsed
    // as a file.
    if (treat_as_dir) {
      return createConnectionPath(location_string, null);
    }
    else {
      String fileName = ConnectionPath.getFileNameOnly(location_string);
      if (fileName==null || fileName.length()==0) {
    	  if (location_string!=null && location_string.length() >0){
    		  throw new InvalidConnectionInformationException(location_string, InvalidConnectionInformationException.SM_ERROR_NO_FILE_NAME_GIVEN_ON_PATH);
    	  }else{
    		  throw new InvalidConnectionInformationException("", InvalidConnectionInformationException.SM_ERROR_NO_FILE_NAME_GIVEN);
    	  }
      }
      else {
      	  String path = ConnectionPath.getFilePathOnly(location_string);
      	  // With no directory part, the bare file name is passed on as the path, with no file
      	  // name.
      	  if(path == null){
      		  return createConnectionPath(fileName, null);
      	  }else if(location_string.length() >3 && location_string.substring(1,3).equalsIgnoreCase(":\\")){ //$NON-NLS-1$
      		  return createConnectionPath(path, fileName, true);
      	  }else{
      		  return createConnectionPath(path, fileName);
      	  } 
      }
    }
  }
  
  /**
   * Alternate version of createConnectionPath(String, int, String) which simply assumes 
   * null for the userID.
   * 
   * @param location_string
   * @param is_directory
   * 
   * @return
   * @throws InvalidConnectionInformationException
   */
  public static ConnectionPath createConnectionPath(String location_string, int is_directory) throws InvalidConnectionInformationException{
	return  createConnectionPath(location_string, is_directory, null);   
  }
  
  // UNC Processing Functions
  
  /**
   * Creates a usable ConnectionPath from a path in the UNC format.  UNC paths must be formatted
   * according to the standard.
   * 
   * @see ConnectionPath
   * 
   * @param UNC_path A String which must be a valid UNC path.
   * 
   * @return A ConnectionPath which points to either the described folder (if the UNC path was to a folder)
   *         or to the remote file which is specified in the UNC path.
   *         
   * @throws InvalidConnectionInformationException Thrown when the UNC path is improperly formatted, or
   *         is not formatted as a complete path.
   */
  public static ConnectionPath createConnectionPathForUNCPath(String UNC_path, int is_directory, String preferredUserID) throws InvalidConnectionInformationException {
    ConnectionPath cp = null;
    
    boolean treat_as_dir = false;
    
    if (!isUNC(UNC_path)) {
    	throw new InvalidConnectionInformationException(UNC_path,InvalidConnectionInformationException.SM_ERROR_BAD_UNC_SYNTAX );
    } // Developers should ensure that valid format input is passed into this method.
  
    // Host and absolute path are taken apart first. A null from either helper ends parsing with
    // its own error id.
    String host_name = getHostNameFromUNCPath(UNC_path);
    if (host_name==null) {
    	throw new InvalidConnectionInformationException(UNC_path, InvalidConnectionInformationException.SM_ERROR_BAD_UNC_HOST);
    }
    
    String absolute_path = getAbsolutePathFromUNCPath(UNC_path);
    if (absolute_path==null) {
    	throw new InvalidConnectionInformationException(UNC_path, InvalidConnectionInformationException.SM_ERROR_BAD_UNC_PATH);
    }
    
    // Try getting the file name and path from the UNC path, using the same algorithm as for regular
    //  paths.
    
    if (is_directory == ConnectionPath.IS_NOT_DIRECTORY) { // It's possible that we know that the UNC is for a file or folder explicitly, so we don't want to check.
        treat_as_dir = false;
      }
    else if (is_directory==ConnectionPath.IS_DIRECTORY) {
        treat_as_dir = true;
    }
    else {
      // Any is_directory value other than 0 or 1 probes the location through looksLikeDirectory,
      // with the preferred user ID when one is given.
      treat_as_dir = looksLikeDirectory(UNC_path, preferredUserID);
    }

    String path = treat_as_dir ? absolute_path : ConnectionPath.getFilePathOnly(absolute_path);
    if (path==null) {
    	throw new InvalidConnectionInformationException(absolute_path, InvalidConnectionInformationException.SM_ERROR_BAD_UNC_PATH);
    }
    
    // A folder is stored with the filter "*" so all of its contents match. A file keeps its own
    // name as the filter.
    String file_name = treat_as_dir ? "*" : ConnectionPath.getFileNameOnly(absolute_path); //$NON-NLS-1$
    if (file_name==null) {
    	throw new InvalidConnectionInformationException(absolute_path, InvalidConnectionInformationException.SM_ERROR_BAD_UNC_FILE);
    }
                                                                                           
	// Now see if the host_name matches one to which we have a connection.  If so, we are
	//  finsished in using the UNC path to set the location path of the file.  We just
	//  stored the absolute path (not resolved on the host machine) as the path in the
	//  new connection path.
    org.eclipse.rse.core.model.IHost host_connection = findRSESystem(host_name);
    if (host_connection!=null) {
      String userID = host_connection.getDefaultUserId();
      // An empty preferred user ID is ignored, so the host's default user ID stays in effect.
      if(preferredUserID!=null && preferredUserID.length() >0){
    	  userID = preferredUserID;
      }
      cp = new ConnectionPath(path, file_name, host_name, userID, !treat_as_dir);
      adaptPathToSubSystem(cp);
      
    } 
    else {
	    	// There isn't a defined system for the host we are looking for, so look for a mounted location.
			try{
				// No RSE host is defined under this name, so a mounted drive on that host is tried
				// next. Its exceptions are handled below rather than passed straight on.
				cp = getConnectionPathForMountedLocation(host_name, path, file_name);
			}catch (InvalidConnectionInformationException e){
		          LocateBaseFileOrFolderResult find_result = null;
				// This is the fallback after the mount lookup fails. A UNC path not on a mounted
				// drive is tried as a share (connection type 4) and must exist. Otherwise the host
				// name is kept and existence is not required.
				if (!ConnectionManager.isConnectedButNotMounted(UNC_path)) {
					cp = new ConnectionPath(UNC_path,"",getConnectionTypeLabel(4),""); //$NON-NLS-1$ //$NON-NLS-2$
					find_result = getBaseItemFromConnectionPath(cp, treat_as_dir, true);
				} else {
					cp = new ConnectionPath(UNC_path,"",host_name, ""); //$NON-NLS-1$ //$NON-NLS-2$				
					find_result = getBaseItemFromConnectionPath(cp, treat_as_dir, false);
				} 
				// An error is raised only when the fallback also finds nothing. A host-level mount
				// error is reported as a nonexistent UNC host, and any other mount error is
				// rethrown unchanged. When the fallback succeeds, its ConnectionPath is returned.
				if (find_result.getResult()==null){
					if (e.getBaseMessageID() == InvalidConnectionInformationException.SM_ERROR_MOUNT_HOST_INVALID){
						throw new InvalidConnectionInformationException(host_name, InvalidConnectionInformationException.SM_ERROR_NONEXISTANT_UNC_HOST);
					}else{
						throw e;
					}
				}				
			}
			// getConnectionPathForMountedLocation returns null without throwing when no mount list
			// is available, and that case ends here.
			if (cp==null){
		        throw new InvalidConnectionInformationException(host_name, InvalidConnectionInformationException.SM_ERROR_NONEXISTANT_UNC_HOST);
		   }
    }
    
    return cp;
  }
  
  /**
   * Determine if the path is connected but not mounted.  In other words is
   * the path in UNC format but there's no entry for the mount point.
   * @param UNC_path path in UNC format
   * @return true if the path is connected but not mounted.  Otherwise false
   */
  public static boolean isConnectedButNotMounted(String UNC_path){
	  if (isUNC(UNC_path) && !isMountedDrive(UNC_path)){
		  return true;
	  }
	  return false;
  }
  
  /**
 * This is an overloaded version of the createConnectionPathForUNCPath function that assumes that preferredUserID is null.
 * 
 * @param UNC_path
 * @param is_directory
 * @return ConnectionPath
 * @throws InvalidConnectionInformationException
 */
public static ConnectionPath createConnectionPathForUNCPath(String UNC_path, int is_directory) throws InvalidConnectionInformationException{
	return createConnectionPathForUNCPath(UNC_path, is_directory, null);
}
  
  public static ConnectionPath getConnectionPathForMountedLocation(String host_name, String path, 
		  															String file_name) throws InvalidConnectionInformationException{
    MountPointInformation next_connection_info;
    ConnectionPath found_location_path = null;

    // Refresh the list of mounted connections
    getMountedConnections(false);

    boolean PRINT_LOCATION_LIST = true;
    Vector all_matched_host_paths = new Vector();

    // When the mounted-drive list is null, nothing is searched and nothing is thrown, and null is
    // returned. createConnectionPathForUNCPath then reports the host as nonexistent.
    if (ConnectionManager.sActiveMountedDrives!=null) {
      for (int i=0; i<ConnectionManager.sActiveMountedDrives.size(); ++i) {
        next_connection_info = (MountPointInformation)ConnectionManager.sActiveMountedDrives.elementAt(i);
	            String connection_host_name = addDomainToHostName(next_connection_info.getHostName());
        if (ConnectionPath.isSameHostName(connection_host_name, host_name)) {
            String relative_path = next_connection_info.getRelativePath(path);
            // A non-null relative path means this mount covers the requested path. The first
            // covering mount wins and the search stops there.
            if (relative_path!=null) { // If we have a path match, we're finished
                                       //  Replace windows slashes with unix slashes.
              relative_path = path.replace('\\', '/');
              // If file_name is null we should put * as the filter to
              // get all the content
              String filter = file_name==null ? "*" : file_name;  //$NON-NLS-1$
              found_location_path = new ConnectionPath(relative_path,
                                     				   filter,
                                     				   next_connection_info.getHostName(),
                                     				   next_connection_info.getUserId()); 
              break; 
            }
            else { // If we haven't found a good path yet, maybe we will later. 
              // Mount points on the right host that do not cover the path are remembered so the
              // error message can list them.
              if (PRINT_LOCATION_LIST) {
                all_matched_host_paths.addElement(next_connection_info.getMountPoint());
              }
            }
          }
        }
      }

      if (found_location_path==null) {
        // Could not get a good connection path, so this must be a bad UNC path.
        if (PRINT_LOCATION_LIST && !all_matched_host_paths.isEmpty()) {
          String all_locations = new String();
          for (int i=0; i<all_matched_host_paths.size(); ++i) {
            String next_name = (String)all_matched_host_paths.elementAt(i);
            if (i==0) {
              all_locations = next_name;
            }
            else {
              all_locations += (", " + next_name); //$NON-NLS-1$
            }
          }

          String[] sub_vars = { 
            path.replace("/".charAt(0), "\\".charAt(0)),  //$NON-NLS-1$ //$NON-NLS-2$
            host_name, 
            all_locations.replace("/".charAt(0), "\\".charAt(0))}; //$NON-NLS-1$ //$NON-NLS-2$
          
          throw new InvalidConnectionInformationException(InvalidConnectionInformationException.SM_ERROR_MOUNT_PATH_INVALID,sub_vars);
          
        }
		else{
			// No mount exists on this host at all. createConnectionPathForUNCPath turns this id
			// into SM_ERROR_NONEXISTANT_UNC_HOST when its own fallback lookup also finds nothing.
			throw new InvalidConnectionInformationException(host_name, InvalidConnectionInformationException.SM_ERROR_MOUNT_HOST_INVALID );
		}
      }
    
    return found_location_path;
  }
  
  
  /**
   * Gets a set of ConnectionPaths specified by the RSE filter specified.  The connection
   * paths allow the same filter string syntax as is described in the ConnectionPath class.
   * The rules for multi-filters apply to the individual filter string.
   * 
   * Note:  This processing may take more than a second or two, particularly if there are many
   * filters.  This function is provided so that a full set of filters can be used in many
   * ConnectionPath based algorithms.
   * 
   * @see ConnectionPath
   * 
   * @param connection
   * @param filter
   * @return Vector
   */
  public static Vector createConnectionPaths(org.eclipse.rse.core.model.IHost connection, ISystemFilter filter, ISubSystem subsystem){
	  return
	  createConnectionPaths(connection, new ISystemFilter[] { filter },  subsystem);
  }
  
  /**
   * Creates connection path from the connection/filter selected by the user
   * @param connection
   * @param filter
   * @param subsystem
   * @return Vector (of ConnectionPaths)
   */
  public static Vector createConnectionPaths(final org.eclipse.rse.core.model.IHost connection, final ISystemFilter[] filter, 
			  										 final ISubSystem subsystem) {
	  final Shell dlgShell = new Shell();
	  ProgressMonitorDialog dlg = new ProgressMonitorDialog(dlgShell);	  
	  // A fresh Vector per call, so results from an earlier call are not mixed in. The runnable
	  // below adds to this field.
	  connPaths = new Vector();	  
	  try {
	      // run(true, true, ...) runs the work in a separate thread with a cancel button and
	      // blocks until it ends. connPaths is therefore complete when it is returned.
	      dlg.run(true,true, new IRunnableWithProgress(){
	    	public void run(IProgressMonitor monitor){
	    		int totalStrings = 0;
	    		for(int k=0; k<filter.length; k++) totalStrings += filter[k].getFilterStrings().length;
	    		monitor.beginTask("Add Filter Strings", totalStrings);
	    		//Create the connection paths
	    	      for(int k=0; k<filter.length; k++){
			    	String[] filterStrings = filter[k].getFilterStrings();
			    	for(int i=0;i<filterStrings.length;i++) {
			    		if (monitor.isCanceled()) { monitor.done(); return; }
			    		String host=connection.getHostName();
			    		String currFilter = filterStrings[i];
			    		String path = currFilter.substring(0, currFilter.lastIndexOf('/')+1);
			    		// When a subsystem is given, its user ID is used in place of the host
			    		// default.
			    		String userID = subsystem != null ? subsystem.getConnectorService().getUserId() : connection.getDefaultUserId();
			    		// ./ stands for the home folder and is resolved to its absolute path.
			    		// Without a file subsystem this filter string is skipped, and a failed
			    		// lookup leaves ./ as the path.
			    		if(path.equals("./")) {  //$NON-NLS-1$
			    			try {
								IRemoteFileSubSystem sub = RemoteFileUtility.getFileSubSystem(connection);
								if(sub==null) continue;
								IRemoteFile home = sub.getRemoteFileObject("./", monitor);  //$NON-NLS-1$
								path = home.getAbsolutePath();
							} catch (SystemMessageException e1) {
							}
			    		}
			    		// A trailing comma marks a list of extensions. /u/src/c,h, adds two paths
			    		// with the filters *.c and *.h; StringTokenizer drops the empty token
			    		// after the last comma.
			    		if (currFilter.endsWith(",")) //$NON-NLS-1$
			    		{
			    			String listOfExtensions = currFilter.substring(currFilter.lastIndexOf('/')+1);
			    			StringTokenizer tokenizer = new StringTokenizer(listOfExtensions, ","); //$NON-NLS-1$
			    			int size = tokenizer.countTokens();
			    			for (int j = 0; j<size; j++)
			    			{
								String filterStr = "*."+tokenizer.nextToken();  //$NON-NLS-1$
								ConnectionPath connPath = new ConnectionPath(path, filterStr, host, userID);
								connPaths.add(connPath);	
			    			}
			    		}
			    		else
			    		{
							String filterStr = currFilter.substring(currFilter.lastIndexOf('/')+1);
							ConnectionPath connPath = new ConnectionPath(path, filterStr, host, userID);
							connPaths.add(connPath);	
			    		}   		
			    		
			        }//end for loop  
			  		monitor.worked(filterStrings.length);
	    		}
	    	      monitor.done();
		    } //end run method  	    
		  	}// end IRunnableWithProgress
	      ); 
	  	} // end try
	  	catch (InvocationTargetException e) {e.printStackTrace();}
	  	catch (InterruptedException e)       {e.printStackTrace();}
	  	finally { dlgShell.dispose(); }
	    // Errors from the dialog are printed, and whatever was collected so far is returned.
	    return connPaths;
  	}// end createConnectionPaths()

  /**
   * Creates a ConnectionPath with environment variables parsed out.
   * 
   * @see StorableConnectionPath
   * @see ConnectionPath
   * 
   * @param input String The description of the file or folder, in the same format as createConnectionPath.
   *              Environment variables may also be used, and they are resolved by the routine.
   * @return StorableConnectionPath  Enhanced version of the ConnectionPath format which allows for 
   *         retaining an original description of the path which had environment variables.
   *         
   * @throws InvalidConnectionInformationException Thrown when the format of the connection path is invalid.
   *                                              See createConnectionPath for more information.
   * 
   */
  public static StorableConnectionPath createStorableConnectionPath(String input, int is_directory) throws InvalidConnectionInformationException {
    
    // Environment variables are resolved before parsing. The details kept with the result let the
    // unresolved form be stored as well.
    SubstitutionInformation substitution_details = EnvVarSubstitutor.getInstance().parseWithDetails(input);
    
    ConnectionPath resulting_path = createConnectionPath(substitution_details.getResult(), is_directory);
    StorableConnectionPath stored_cp = new StorableConnectionPath(resulting_path, substitution_details);
    
    return stored_cp;
  }

  /**
   * Constructs a ConnectionPath object for a path, optionally treating it as a path on the local drive.
   * @param anAbsoluteLocalPath - the path that needs to be connected into a connection path
   * @param fileName - the name of the file to associate this path with
   * @param bKeepLocalDrive - if true then interpret this path as if it was a path on the local drive
   * @return the newly constructed ConnectionPath
   * @throws InvalidConnectionInformationException - is the path sent in is not valid
   */
  public static ConnectionPath createConnectionPath(String anAbsoluteLocalPath, String fileName, boolean bKeepLocalDrive) throws InvalidConnectionInformationException{
	  // With bKeepLocalDrive, the path is taken as it is on LOCALHOST with no user ID, and no
	  // mount or format checks are made.
	  if(bKeepLocalDrive){
		  return new ConnectionPath(anAbsoluteLocalPath, fileName, "LOCALHOST", null); //$NON-NLS-1$
	  }
	  return createConnectionPath(anAbsoluteLocalPath, fileName);
  }
  
  public static ConnectionPath createConnectionPath(String anAbsoluteLocalPath, String fileName) throws InvalidConnectionInformationException {
    ConnectionPath directory_base = null;
    //may throw an exception here if specified path was not found. 
    
    if(anAbsoluteLocalPath==null){
		// A null path is rejected before any format check.
		throw new InvalidConnectionInformationException(anAbsoluteLocalPath,InvalidConnectionInformationException.SM_ERROR_BAD_PATH);
    }
    // This is the same drive letter test as in createConnectionPath(String, int, String). Such
    // paths return a LOCALHOST path straight away, so the "*" default and the files-only setting
    // at the end do not apply to them.
    if(anAbsoluteLocalPath.length() >3 && anAbsoluteLocalPath.substring(1,3).equalsIgnoreCase(":\\")){ //$NON-NLS-1$
    	return createConnectionPath(anAbsoluteLocalPath, fileName, true);
    }else if(isUNC(anAbsoluteLocalPath)){
    	// UNC input is probed (2) to decide between file and folder.
    	directory_base = createConnectionPathForUNCPath(anAbsoluteLocalPath, ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY);
    }	
    else{
      Path absoluteLocalPath = new Path(anAbsoluteLocalPath);
	    // An invalid path is only traced, and parsing continues with it.
	    if(!absoluteLocalPath.isValidPath(anAbsoluteLocalPath)){
			ConnectionPlugin.writeTrace(ConnectionManager.class.getName(),"Invalid Path " + anAbsoluteLocalPath,50); //$NON-NLS-1$
	    }
      // On Windows, a path without a drive letter cannot be resolved here and is rejected.
      if(Platform.getOS().equals(Platform.OS_WIN32) && absoluteLocalPath.getDevice()==null){
        throw new InvalidConnectionInformationException(anAbsoluteLocalPath,InvalidConnectionInformationException.SM_ERROR_NON_EXISTANT_DEVICE_NAME);
      }
      
      // Avoid computing the mounted drives over and over again while the cached list is still current.
      if (sActiveMountedDrives!=null && checkTimeStamp(sMountedTimeStamp)) {
        // The cached mount list is reused while checkTimeStamp accepts sMountedTimeStamp. A true
        // result from findMountedPath is read back through sConnectionPath, so the two must stay
        // paired with nothing in between.
        if (findMountedPath(absoluteLocalPath)) {
          directory_base = sConnectionPath;
        }
        else {
          directory_base = findLocalPath(absoluteLocalPath);
        }
      }
      else {
    	// this will get called at initialization - see checkTimeStamp for more info
    	if (Platform.getOS().equals(Platform.OS_WIN32)) getMountedConnections(false);
        // Mounted drives are consulted only on Windows. Elsewhere, with a stale cache, every path
        // goes to findLocalPath.
        if (Platform.getOS().equals(Platform.OS_WIN32) && findMountedPath(absoluteLocalPath)) {
          directory_base = sConnectionPath;
        }
        else {
          directory_base = findLocalPath(absoluteLocalPath);
        }
      }
    }
    
    // final checking
    if (directory_base!=null) {
      // A missing or empty file name means the whole folder, matched with "*".
      if (fileName==null || fileName.length()==0) {
        directory_base.setFilter("*"); //$NON-NLS-1$
      }
      else {
        directory_base.setFilter(fileName);
      }
      
      directory_base.setFilesOnly(!directory_base.isBroad());
    }

    return directory_base;
  }

  /**
   * Places a collection of RSE compatible elements into the clipboard, using RSE's copy action.
   * All elements must be derived from element types which are copy-able in the clipboard using RSE
   * for the functionality to work correctly.
   * 
   * @param clipboard The Clipboard in which to copy the elements.
   * @param rse_compatible_elements Vector of Objects, each of which should be an object to copy.
   *        RSE's correct handling based upon the data type of the object should make the result 
   *        as if a copy was done on the object through RSE's API.
   */
  private static void copyRSECompatibleItemsToClipboard(Clipboard clipboard, Vector rse_compatible_elements) {
    StructuredSelection rse_compatible_selection = new StructuredSelection(rse_compatible_elements);
    SystemCopyToClipboardAction rse_copy_action = new SystemCopyToClipboardAction(ConnectionPlugin.getActiveWorkbenchShell(), clipboard);
    // Lets the copy action accept more than one selected element.
    rse_copy_action.allowOnMultipleSelection(true);
    rse_copy_action.setSelection(rse_compatible_selection);
    rse_copy_action.run();
  }
  
  /**
   * Pastes the items in the clipboard into a remote folder, using RSE's paste action.
   * 
   * @param clipboard The Clipboard from which to paste the elements.
   * @param target_folder the folder into which the items are pasted
   * @return true if the paste was run, false if the target is not a folder.
   */
  private static boolean pasteRSECompatibleItemsFromClipboard(Clipboard clipboard, 
		  													  IRemoteFile target_folder) {
	boolean success = false;
	if (target_folder!=null && target_folder.isDirectory()) {
		SystemPasteFromClipboardAction rse_paste = new SystemPasteFromClipboardAction(ConnectionPlugin.getActiveWorkbenchShell(), 
    		     																																		  clipboard);
	    IStructuredSelection selection = new StructuredSelection((Object)target_folder);
	    rse_paste.updateSelection(selection);
	    rse_paste.run();
	    // true only means the paste action was run on a folder, not that anything was pasted.
	    success = true;
	}
	return success;
  }

  
  /**
   * Converts a local file name into the name under which the file is reachable on the remote
   * system of the given connection path, using a mounted drive.
   * 
   * @param connectionPath  Connection path describing the remote system.  If it is local,
   *                        the file name is returned unchanged.
   * @param localFileName   The name of the local file to convert.
   * 
   * @return String representing the converted file name.  If the process is unsuccessful, the 
   *                original file name passed in the parameter list is returned.
   */
  public static String convertLocalToRemote(ConnectionPath connectionPath, String localFileName) {
      
    // connectionPath must not be null. Local paths need no conversion.
    if (connectionPath.isLocal()){
    	return localFileName;
    }
    String hostName = connectionPath.getRemoteSystemName();
    // A host name without a dot is qualified first. DEFAULT_DOMAIN_NAME is appended as it is when
    // set; otherwise getDomainQualifiedName supplies the full name.
    if (hostName.indexOf(".")<0) { //$NON-NLS-1$
    	if(ConnectionManagerHelper.DEFAULT_DOMAIN_NAME.length() >0){
    		hostName = hostName + ConnectionManagerHelper.DEFAULT_DOMAIN_NAME;
    	}else{
    		hostName = getDomainQualifiedName(hostName);
    	}
    }
    
    String userID = connectionPath.getUserId();
    boolean failed = !runTaskViaMounteddrive (hostName, userID, localFileName, 
    		null, null, 2);
    
    if (failed){ 
      return localFileName;
    }
    else {
    		// On success the converted name is taken from sConvertedFileName. Any failure returns
    		// the input name unchanged.
    		return sConvertedFileName;
    }
	}

  /**
   * Gets the TPFPROJ directory
   * This function is tightly bound to install location, if install location
   * ever changes then this set of functions needs to change
   * This method find TPFPROJ either from environment variables or from the 
   * directory
   * @return String representing that path to TPFPROJ dir
   */ 
  public static String getTPFPROJDir(){
      
	  String projectDir = null;
	  try {
		// The environment variable takes precedence. A lookup error is traced, and the install
		// location is used instead.
		projectDir = TPFEnvVarResolver.getTPFPROJEnvVar();
	} catch (EnvironmentVariableException e) {
        ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
                "In getTPFPROJDir: "+ e.getMessage(), //$NON-NLS-1$
                40, Thread.currentThread());
	}      
      
      if (projectDir == null){
          projectDir = Platform.getInstallLocation().getURL().getFile();
          projectDir = new Path(projectDir).removeLastSegments(1).toOSString();
          if(projectDir==null) {                              
            ConnectionPlugin.getDefault().writeMsg("TPFR6042"); //$NON-NLS-1$
            return null;
          }else {
        	projectDir = projectDir + "Config\\project"; //$NON-NLS-1$
          }   
      } 
      // At most one trailing backslash is removed, so X:\proj\ becomes X:\proj.
      if (projectDir.endsWith("\\"))  //$NON-NLS-1$
        projectDir = projectDir.substring(0, projectDir.length()-1);
      
      return projectDir;    
  }
  
  /**
   * Gets the BIN directory
   * This function is tightly bound to install location, if install location
   * ever changes then this set of functions needs to change
   * @return String representing that path to BIN dir
   */
  public static String getBinDir(){
	  String binDir = null;
	  binDir = Platform.getInstallLocation().getURL().getFile();
	  
	  // The install location URL file has a leading / before a Windows drive letter, as in
	  // /C:/tools/eclipse/. Stripping it lets Path see C: as the device.
	  if (binDir.startsWith("/")){ //$NON-NLS-1$
	      binDir = binDir.substring(1);
	  }
	  
	  // The bin folder sits beside the install folder: C:/tools/eclipse/ gives C:\tools\Config\bin
	  // on Windows.
	  binDir = new Path(binDir).removeLastSegments(1).append("Config/bin").toOSString();  //$NON-NLS-1$
	  
	  return binDir;
  }   
   
  /**
   * This method get the IP address of this workstation
   * @return a string that is the IP address of this workstation
   */
  public static String getWorkstationIPAddress(){	  
	  try {
		String hostName = InetAddress.getLocalHost().getHostName();
		
		InetAddress[] netAddress = InetAddress.getAllByName(hostName);
		
		// A single address is returned without asking the user.
		if (netAddress.length == 1){
			return netAddress[0].getHostAddress();
		}
		
		int size = netAddress.length;
		final String[] IPaddresses = new String[size];
		for (int i = 0; i < size; i++){
			IPaddresses[i] = netAddress[i].getHostAddress();
		}
		
		// With several addresses, the user picks one in a dialog. syncExec blocks this thread
		// until the dialog closes, so the choice is stored before it is read below.
		Display.getDefault().syncExec(new Runnable(){
			public void run(){
				Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				
				ListDialog selectIPaddressDialog = new ListDialog(shell);
				selectIPaddressDialog.setInput(IPaddresses);
				selectIPaddressDialog.setTitle("Select An IP Adress");  //$NON-NLS-1$
				selectIPaddressDialog.setMessage("More than one IP address has been found " + //$NON-NLS-1$
					  "\nassociated with this workstation. " +  //$NON-NLS-1$
					  "\nPlease select the one you want to use."); //$NON-NLS-1$
				selectIPaddressDialog.setContentProvider(new ArrayContentProvider());
				selectIPaddressDialog.setLabelProvider(new LabelProvider());  
				selectIPaddressDialog.setWidthInChars(20);
				selectIPaddressDialog.setHeightInChars(10);
				
				selectIPaddressDialog.open();
				// Cancelling or choosing nothing stores null, which is then returned.
				if (selectIPaddressDialog.getResult() == null || selectIPaddressDialog.getResult().length == 0){
					TPFActionTempInfo.workstationIPAddress = null;
				}
				else {
					TPFActionTempInfo.workstationIPAddress = (String)selectIPaddressDialog.getResult()[0];
				}
			}
		});
		
		
		// The choice is kept in TPFActionTempInfo.workstationIPAddress as well as returned.
		return TPFActionTempInfo.workstationIPAddress;
	} catch (UnknownHostException e) {
		e.printStackTrace();
		// An unresolvable host name gives message TPFR6209 and a null result.
		ConnectionPlugin.getDefault().writeMsg("TPFR6209"); //$NON-NLS-1$
	}
	  return  null;
  }
  
  /**
   * Determines if a path represented by a String is in the UNC format.
   * 
   * @param path String The path to be checked.
   * 
   * @return True if and only if the path represents a UNC path.
   */
  public static boolean isUNC(String path)
  {
	String backSlash = "\\"; //$NON-NLS-1$
    
    // A UNC path starts with two backslashes, as in \\host\share. null is not UNC.
    if (path!=null && path.startsWith(backSlash + backSlash)) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Determines if a path represented by a String is in the drive letter format.
   * 
   * @param path String The path to be checked.
   * 
   * @return True if and only if the path has a device (drive letter).
   */
  public static boolean isDriveLetterPath(String path)
  {
    Path pathObj = new Path(path);
    if(pathObj.getDevice()==null){
		return false;
      }else{
    	return true;
      }
  }
  
  /**
   * Given a String describing a path, isolates and returns the drive letter portion of the string.
   * 
   * @param path String describing a path which should start with a drive letter.
   * 
   * @return String containing just the drive letter portion of the string.
   */
  public static String getDriveLetter(String path){
    String drive_letter = null;
    
    if (path!=null) {
      Path drive_letter_path = new Path(path);
      // null for a null path or a path without a device. For C:\src on Windows the device is C:.
      drive_letter = drive_letter_path.getDevice();
    }
    
    return drive_letter;
  }
  
  /**
   * Given a local file, reconstructs the RSE remote file used to represent it.
   * 
   * @return IRemoteFile representing the local file, or null if none is found.
   */
  public static IRemoteFile getIRemoteFileFromLocalFile(File file) 
  {
    IRemoteFile remote_file = null;
    
    if (file!=null) {
      // 5: list files only
      IRemoteFile[] files = getLocalFilesAndFolders(file.getParent(), file.getName(), 5);
      // Only the first match is used.
      if (files!=null && files.length>0) {
        remote_file = files[0];
      }
    }
    
    return remote_file;
  }
  
  /**
   * Gets an object which represents the object and value indicated by a ConnectionPath.
   *  
   * @param file_or_folder value which indicates what we are searching for.  See is_folder
   *        parameter for more information.
   * 
   * @param is_folder Boolean which indicates which value is stored by the ConnectionPath
   *        which we want to get.  If is_folder is true, then we want to get the
   *        folder represented by the path.
   * 
   *        If false, we want the object which represents the file at the path
   *        desribed by the parent path and filter.
   *        
   * @param must_exist If true, the indicated item must exist to be found.
   * @return LocateBaseFileOrFolderResult holding a base object which represents the indicated object,
   *         or the error if it could not be found.  In disconnected mode, the local temp
   *         representation is used.
   */
  public static LocateBaseFileOrFolderResult getBaseItemFromConnectionPath(ConnectionPath file_or_folder, boolean is_folder, boolean must_exist) {
	  return getBaseItemFromConnectionPath(null, file_or_folder, is_folder, must_exist);
  }
  
  /**
   * Same as the three-argument form, with tempFilesProject used when it is offline. With null,
   * only the system's own state decides.
   */
  public static LocateBaseFileOrFolderResult getBaseItemFromConnectionPath(IProject tempFilesProject, ConnectionPath file_or_folder, boolean is_folder, boolean must_exist) {
    ISupportedBaseItem base_file_or_folder = null;
    LocateBaseFileOrFolderResult result = null;
    
    if (file_or_folder!=null) {
        
        // Either a disconnected host or an offline project switches to the temp representation,
        // and no remote call is made then.
        if (DisconnectModeStatusManager.isSystemDisconnected(file_or_folder.getRemoteSystemName()) ||
                DisconnectModeStatusManager.isProjectOffline(tempFilesProject)) {
    	  
    	  // Get the project to use for disconnected mode - either from the passed in parameter, or 
    	  // use the general temp files project.
    	  IProject tempProject = null;
    	  // The given project is used only when it is itself offline. A disconnected host with an
    	  // online or null project uses the shared RSE temp files project.
    	  if (tempFilesProject!=null && DisconnectModeStatusManager.isProjectOffline(tempFilesProject)) {
    		  tempProject = tempFilesProject;
    	  }
    	  else {
    		  tempProject = RSETempProjectManager.getRSETempFilesProject();
    	  }
          
          IResource temp_file = RSETempProjectManager.getTempRepresentation(tempProject, file_or_folder, is_folder, must_exist);

          // Only a file or folder resource counts as a replica. Anything else, including null, is
          // reported as having no replicated copy.
          if (temp_file instanceof IFile || temp_file instanceof IFolder) {
        	  base_file_or_folder = ConnectionManager.getBaseItemFor(temp_file);
              result = new LocateBaseFileOrFolderResult(base_file_or_folder);
          }
          else {
              result = new LocateBaseFileOrFolderResult(LocateFileOrFolderResult.SM_ERROR_NO_REPLICATED_COPY, file_or_folder);
          }
        }
        else {
          
          LocateRemoteFileResult remote_result = getIRemoteFileFromConnectionPath(file_or_folder, is_folder, must_exist);
          IRemoteFile r_file = remote_result.getConnectedResult();

          if (r_file!=null) {
          	  base_file_or_folder = new IRemoteFileBaseItem(r_file);
              result = new LocateBaseFileOrFolderResult(base_file_or_folder);
          }
          else {
              result = new LocateBaseFileOrFolderResult(remote_result);
          }
        }
    }
    else {
        // A null path yields the general not-found error rather than an exception.
        result = new LocateBaseFileOrFolderResult(LocateFileOrFolderResult.SM_ERROR_LOCATION_NOT_FOUND_GENERAL, file_or_folder);
    }
    
    return result;
  }
  
  /**
   * Gets an IRemoteFile which represents the object and value indicated by a ConnectionPath.
   *  
   * @param file_or_folder value which indicates what we are searching for.  See is_folder
   *        parameter for more information.
   * 
   * @param is_folder Boolean which indicates which value is stored by the ConnectionPath
   *        which we want to get.  If is_folder is true, then we want to get the
   *        folder represented by the path.
   * 
   *        If false, we want the object which represents the file at the path
   *        desribed by the parent path and filter.
   *        
   * @param existing_only If true and the indicated item does not exist, an error result
   *                      is returned.
   * @return LocateRemoteFileResult holding the object which represents the indicated file or folder,
   *         or the error describing why it could not be found.
   * 
   */
  public static LocateRemoteFileResult getIRemoteFileFromConnectionPath(ConnectionPath file_or_folder, boolean is_folder, 
		  																boolean existing_only) {
    IRemoteFile remote_object = null;
    LocateRemoteFileResult location_error = null;
    
    if (file_or_folder!=null) {
      // The folder part of the path is located first. For a file, the filter is then looked up as
      // a name inside that folder: path /u/src with filter a.c looks up a.c in /u/src.
      LocateBaseFileOrFolderResult find_base_result = findPathFolder(file_or_folder, existing_only);
      ISupportedBaseItem base_remote_folder = find_base_result.getResult();
      
      if (base_remote_folder==null) {
          location_error = new LocateRemoteFileResult(find_base_result);
      }
      else {
    	// A folder that is not an IRemoteFile is reported with the disconnected-mode error.
    	if (base_remote_folder.getActualItem() instanceof IRemoteFile) {
            IRemoteFile remote_folder = (IRemoteFile)base_remote_folder.getActualItem();
            
            if (remote_folder!=null && !is_folder) {
              IRemoteFileSubSystem sub_system = remote_folder.getParentRemoteFileSubSystem();
              if (sub_system!=null) {
                try {
                  remote_object = sub_system.getRemoteFileObject(remote_folder, file_or_folder.getFilter(), null);
                }
                catch (SystemMessageException e) {
                  // A lookup failure is reported as not found on a reachable host, not passed on
                  // as an exception.
                  remote_object = null; 
                }
                if (remote_object==null) {
                  location_error = new LocateRemoteFileResult(LocateFileOrFolderResult.SM_ERROR_LOCATION_NOT_FOUND_ON_GOOD_HOST, file_or_folder);
                }
              }
            }
            else {
              remote_object = remote_folder;
            }
          }
          else {
              location_error = new LocateRemoteFileResult(LocateFileOrFolderResult.SM_ERROR_LOCATION_IN_DISCONNECTED_MODE, file_or_folder);
          }
          
          // If it's not there, and we've been asked to only find existing objects, then return an error.
          if (existing_only && remote_object!=null && !remote_object.exists()) {
            remote_object = null;
              location_error = new LocateRemoteFileResult(LocateFileOrFolderResult.SM_ERROR_LOCATION_NOT_FOUND_ON_GOOD_HOST, file_or_folder);
        }
      }
    }
    
    if (remote_object!=null) {
        return new LocateRemoteFileResult(remote_object);
      }
    else {
      LocateRemoteFileResult return_error = location_error;
      // Cases without a specific error, such as a folder with no subsystem, get the general
      // not-found error.
      if (return_error==null) {
          return_error = new LocateRemoteFileResult(LocateFileOrFolderResult.SM_ERROR_LOCATION_NOT_FOUND_GENERAL, file_or_folder);
      }
      return return_error;
    }
  }

  /**
   * Determines if any accesibility problems exist for the passed connection path.  This includes testing if the path
   * is for a disconnected system, or if the folder indicated by the path does not exist on the remote system.
   * 
   * @param location ConnectionPath to check.
   * @return SystemMessagePackage describing the problem, or null if no problem was found.  A problem is
   *         reported if any of the following are true:
   * 
   *         1) The system is offline
   *         2) The specified remote location can't be found
   *         3) The specified remote location does not exist on the good system.
   */
  public static SystemMessagePackage getAccessibilityProblems(ConnectionPath location) {
    SystemMessagePackage problem_description = null;
    
    // location must not be null.
    if (DisconnectModeStatusManager.isSystemDisconnected(location.getRemoteSystemName())) {
      problem_description = new SystemMessagePackage(ConnectionPlugin.getDefault().getPluginMessage("TPFR2004"), new String[] { location.getRemoteSystemName() }); //$NON-NLS-1$
    }
    else {
        
      // The location is looked up as a folder without requiring it to exist. This separates the
      // cases: TPFR2000 when nothing is found, and TPFR2003 when it is found but does not exist.
      LocateRemoteFileResult find_result = getIRemoteFileFromConnectionPath(location, true, false);
      IRemoteFile remote_representation = find_result.getConnectedResult();
      
      if (remote_representation==null) {
        problem_description = new SystemMessagePackage(ConnectionPlugin.getDefault().getPluginMessage("TPFR2000"), new String[] { location.getRemoteSystemName() }); //$NON-NLS-1$
      }
      else if (!remote_representation.exists()) {
        problem_description = new SystemMessagePackage(ConnectionPlugin.getDefault().getPluginMessage("TPFR2003"), new String[] { location.getPath(), location.getRemoteSystemName() }); //$NON-NLS-1$
      }
    }
    
    if (problem_description!=null) {
    	problem_description.setSubstitutionInfo("%#", false); //$NON-NLS-1$
    }
    
    return problem_description;
  }
  
  /**
   * Copy a file from a remote system to a local file.
   * @param rmtFile - the remote file that needs to be copied to the local machine
   * @param targetLocalFileName - the destination location of the file
   * @param monitor - the IProgressMonitor to use for cancellation purposes
   * @throws RemoteFileSecurityException - this exception is thrown if a security problem occurs
   * @throws RemoteFileIOException - this exception is thrown if a general IO problem occurs
   * @throws SystemMessageException - this exception is thrown if a problem with communications occurs
   */
  public static void copyRemoteFileToLocal(IRemoteFile rmtFile, String targetLocalFileName, 
		  								   IProgressMonitor monitor) throws RemoteFileSecurityException, RemoteFileIOException, SystemMessageException {
      // The download uses the subsystem's remote encoding.
      IRemoteFileSubSystem rmtFileSubSys = rmtFile.getParentRemoteFileSubSystem();
		  rmtFileSubSys.download(rmtFile, targetLocalFileName,
				                 rmtFileSubSys.getRemoteEncoding(), monitor);
  }
  
  /**
   *  Copies a remote file to a local temp location, using the drag logic provided by RSE.
   *  
   *  @param file_to_download IRemoteFile representing the file or folder to download in a local temp file.
   *  @param monitor IProgressMonitor which can be used to indicate/display status and allow the user to
   *         cancel the operation if supported.
   *  
   *  @return boolean indicates if the download was successful.
   *  
   */
  public static boolean downloadRemoteFileQuickly(IRemoteFile file_to_download, IProgressMonitor monitor) {
    boolean success = false;
          
    SystemViewRemoteFileAdapter adapter = new SystemViewRemoteFileAdapter();
    adapter.setShell(ConnectionPlugin.getActiveWorkbenchShell());
    
    // Verify that we can produce copies of the provided file.  Errors here usually indicate
    //  use of the method in an improper way.
    if (adapter.canDrag(file_to_download)) {
      adapter.getSubSystem(file_to_download);

      // Perform the actual copy.  After the copy results, a Temp file will have been created to place the file.
      Object source;
      boolean SAME_SYSTEM = false;
      
      try {
    	  // Only whether doDrag returns an object matters. A RuntimeException counts as a failed
    	  // download.
    	  source = adapter.doDrag(file_to_download, SAME_SYSTEM, monitor);
      }
      catch (RuntimeException e) {
        source = null;
      }
      
      if (source!=null) {
        success = true;
      }
      else {
    	String user_message = ConnectionMgrResources.getLogString("ConnectionManager.downloadFailedInvalidDrag"); //$NON-NLS-1$ 
        user_message = ExtendedString.substituteOneVariableInError(user_message,
	                                                                file_to_download==null? "null source" : file_to_download.getAbsolutePath()); //$NON-NLS-1$
    	  
        ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
            "Can't Download.  Dragged object is null - "+user_message, //$NON-NLS-1$
              20);
        ConnectionPlugin.getDefault().writeLogMessage(ConnectionManager.class.getName(), user_message);
      }
    }else {
    	String user_message = ConnectionMgrResources.getLogString("ConnectionManager.downloadFailedInvalidDrag"); //$NON-NLS-1$
        user_message = ExtendedString.substituteOneVariableInError(user_message,
                                                                   file_to_download==null? "null source" : file_to_download.getAbsolutePath()); //$NON-NLS-1$
        ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
               "Cannot Drag - "+ user_message,  //$NON-NLS-1$
              20);
          ConnectionPlugin.getDefault().writeLogMessage(ConnectionManager.class.getName(), user_message);
      }
    
    return success;
  }    
  
  /**
   * Copy a file from the local machine to a remote system (or a different location on the
   * local machine - this also copies files to mounted drives).
   * 
   * This method is just used to copy to files, no other checks performed or file stored
   * in local filesystem (this includes not writing a timestamp).  
   * 
   * @see ConnectionManager#forceTextUpload(IFileServiceSubSystem, String, String, String, String, IProgressMonitor)
   * 
   * @param rmtFileSubSys - IRemoteFileSubSystem representing the subsystem which defines the connection we want to copy to
   * @param SourceLocalFileName - the local file which will be uploaded to a remote system
   * @param targetRemoteFileName - the NAME of the FILE or FOLDER to which the file will be copied on the remote system
   * @param monitor - the progess IProgressMonitor for cancellation purposes
   * @throws RemoteFileSecurityException - thrown if a security problem occurs
   * @throws RemoteFileIOException - thrown if a general IO problem occurs
   * @throws SystemMessageException - thrown if a problem with communications occurs
   */
  public static void copyLocalFileToRemote(IRemoteFileSubSystem rmtFileSubSys, String SourceLocalFileName, 
		  									String sourceEncoding, String targetRemoteFileName, IProgressMonitor monitor) throws RemoteFileSecurityException, RemoteFileIOException, SystemMessageException{
    	// A null source encoding falls back to the workspace default encoding.
    	if (sourceEncoding== null){
      		sourceEncoding = ResourcesPlugin.getEncoding();
    	}

    	  // The change listener is removed during the upload, so it is not notified of this change
    	  RSESystemResourceChangeListener listener = RSESystemResourceChangeListener.getInstance();    	  	  
    	   // A registered change listener is taken off for the upload and put back afterwards. An
    	   // unregistered listener stays unregistered.
    	   if (RSECorePlugin.getTheSystemRegistry().isRegisteredSystemRemoteChangeListener(listener)){
    		   RSECorePlugin.getTheSystemRegistry().removeSystemRemoteChangeListener(listener);
    	   		try {
    	   		// The subsystem must be an IFileServiceSubSystem; any other type fails this cast.
    	   		forceTextUpload((IFileServiceSubSystem)rmtFileSubSys, SourceLocalFileName, sourceEncoding, targetRemoteFileName, rmtFileSubSys.getRemoteEncoding(), monitor);
    	   		} finally {
    	   		RSECorePlugin.getTheSystemRegistry().addSystemRemoteChangeListener(listener);
    	   		}
    	   }
    	  else {
    	     	forceTextUpload((IFileServiceSubSystem)rmtFileSubSys, SourceLocalFileName, sourceEncoding, targetRemoteFileName, rmtFileSubSys.getRemoteEncoding(), monitor);
    	  } 		
  }
  
  /**
   * Forces a file to be uploaded in text mode.
   *
   * @param subsys IFileServiceSubSystem defines the remote subsystem which we want to use
   * @param source The full path of the local file we want to use.
   * @param srcEncoding The encoding of the local file we want to use.
   * @param remotePath The 'fully qualified' path information describing the file.
   * @param rmtEncoding The encoding of the remote file version we want to use.
   */
  private static void forceTextUpload(IFileServiceSubSystem subsys, String source, String srcEncoding, String remotePath, String rmtEncoding, IProgressMonitor monitor) throws SystemMessageException {
	
	// The path is split at its last separator, so /u/src/a.c gives parent /u/src and name a.c. A
	// path with no separator is not uploaded and no error is raised.
	int slashIndex = remotePath.lastIndexOf(subsys.getSeparator());
	if (slashIndex > -1 )  // Only fully qualified paths are uploaded.
	{
		String remoteParentPath = remotePath.substring(0,slashIndex);
		String remoteFileName = remotePath.substring(slashIndex + 1, remotePath.length());
		
		// Paths inside an archive take their parent and name from AbsoluteVirtualPath instead of
		// the plain split above.
		if(ArchiveHandlerManager.isVirtual(remotePath)){
		  AbsoluteVirtualPath avp = new AbsoluteVirtualPath(remotePath);
		  remoteParentPath = avp.getPath();
		  remoteFileName = avp.getName();
		}
		
		// false requests a text transfer, converting from srcEncoding to rmtEncoding.
		subsys.getFileService().upload(new File(source), remoteParentPath,remoteFileName, false, srcEncoding, rmtEncoding, monitor);
	}	
   }
  
  /**
   * Copy a file from the local machine to a remote system (or a different location on the
   * local machine - this also copies files to mounted drives).
   * 
   * @param rmtFileSubSys - IRemoteFileSubSystem representing the subsystem which defines the connection we want to copy to
   * @param SourceLocalFileName - the local file which will be uploaded to a remote system
   * @param targetRemoteFileName - the NAME of the FOLDER to which the file will be copied on the remote system
   * @param monitor - the progess IProgressMonitor for cancellation purposes
   * @throws RemoteFileSecurityException - thrown if a security problem occurs
   * @throws RemoteFileIOException - thrown if a general IO problem occurs
   * @throws SystemMessageException - thrown if a problem with communications occurs
   */
  public static void copyLocalFileToRemoteWithNotification(IRemoteFileSubSystem rmtFileSubSys, String SourceLocalFileName, 
		  									String sourceEncoding, String targetRemoteFileName, IProgressMonitor monitor) throws RemoteFileSecurityException, RemoteFileIOException, SystemMessageException{

	  if (sourceEncoding== null){
      		sourceEncoding = ResourcesPlugin.getEncoding();
	  }
          // Unlike copyLocalFileToRemote, the change listener stays registered and the subsystem's
          // own upload is used.
          rmtFileSubSys.upload(SourceLocalFileName, sourceEncoding, targetRemoteFileName, rmtFileSubSys.getRemoteEncoding(), monitor);           		
  }
  
  /**
   * Downloads the contents of a directory.  Also, may download the remaining contents of any sub-directories,
   * and it's sub-directories, etc (de-scends the directory structure), if and only if include_subdirectories
   * is true.
   * 
   * @param directory IRemoteFile representing the directory be downloaded by the method.
   * @param include_subdirectories True if and only if all subdirectories are to be downloaded as well.
   * @param progress_monitor DynamicTaskProgressMonitorManager which is used to provide the user with a 
   *        status on the downloading.
   * 
   * @return true If and only if the path was recreated on the local file system successfully.
   */
  public static boolean downloadDirectory(IRemoteFile directory, boolean include_subdirectories, DynamicTaskProgressMonitorManager progress_monitor) {
    boolean success = true;
    
    // The subtask is started even for a null directory, with an empty name.
    progress_monitor.startSubTask(directory==null ? "" : directory.getAbsolutePath());
    
    if (directory!=null) {
	// A file is downloaded for editing only when it is readable, has a subsystem and is online;
	// otherwise it is skipped and success is left unchanged. The replica is made read-only when
	// the remote file is not writable.
	if (directory.isFile()) {  // A file is downloaded directly for editing.
	  if (directory.canRead() && directory.getParentRemoteFileSubSystem()!=null && 
	      !directory.getParentRemoteFileSubSystem().isOffline())
	  {
	    ISystemEditableRemoteObject editable = downloadRemoteFileForEditing(directory);
	    if (editable!=null && editable.getLocalResource()!=null && editable.getLocalResource().exists()) {
	    	editable.setReadOnly(!directory.canWrite());
	    	success = true;
	    }
	    else {
	        success = false;
	    }
	  }
	  // doneTask(false) closes a leaf, while folders close with doneTask(true) after their
	  // children.
	  progress_monitor.doneTask(false); // the item doesn't contain subitems.
	}
	else {
	  IRemoteFileSubSystem system = directory.getParentRemoteFileSubSystem();
	  IRemoteFile[] folder_children = null;
	  
	  try{
	  	folder_children = system.list(directory, 0, new NullProgressMonitor());
	  } catch (SystemMessageException e){
		  	// A failed listing is traced and treated as an empty folder, and success stays true.
		  	ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
    				"Error downloading directory - "+ e.getMessage(),  //$NON-NLS-1$
    				275, Thread.currentThread());
	  }
	  
	  // The monitor is told how many children follow before they are processed.
	  progress_monitor.update(folder_children==null ? 0 : folder_children.length);
	  
	  for (int i=0; folder_children!=null && i<folder_children.length; ++i) { 
	    // Without include_subdirectories, only files directly in this folder are downloaded, and
	    // subfolders are skipped.
	    if (include_subdirectories || folder_children[i].isFile()) {
	      boolean result = downloadDirectory(folder_children[i], include_subdirectories, progress_monitor);
	      if (!result) {
	        // keep going with the rest of them, but report the failure.
	        success = false;
	      }
	    }
	  }
	  progress_monitor.doneTask(true);
	}
    }
    else {
      success = false;
    }
    
    return success;
  }
  
  /**
   * Creates the local temporary folder which represents a remote folder, without downloading
   * its contents.  Missing directories in the temp path will be created, and an existing temp
   * folder is left in place.
   * 
   * @param folder IRemoteFile which must exist.  The representation on the local system will be created
   *               by the method.
   * 
   * @return boolean  indicating if the temp directory exists afterwards.  If false, the errors which
   *                  prevent the operation are also saved in the trace for the class.
   */
  public static boolean downloadEmptyFolder(IRemoteFile folder) { 
    boolean success = false;
    
    if (folder!=null) {
        if (folder.exists()) {
            if (folder.isDirectory()) {
              
              // We ask RSE for the temp location of the folder, and then if it doesn't exist, we
              //  create it on our own using java File methods.  If the folder exists in the temp location, we
              //  leave it there.
              
              IResource folder_handle = UniversalFileTransferUtility.getTempFileFor(folder); 
              if (folder_handle!=null) {

                File java_folder_handle = folder_handle.getLocation().toFile();
                if (java_folder_handle.exists()) {
                  success = true;
                  ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
									  		  ExtendedString.substituteOneVariableInError("Folder '{0}' has already been replicated and will not be re-created.", //$NON-NLS-1$
									  				  										  java_folder_handle.getAbsolutePath()), 
									  		  275, Thread.currentThread());
                }
                else {
                  success = java_folder_handle.mkdirs();
                  if (success) {
                    ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
												ExtendedString.substituteOneVariableInError("Successfully replicated folder '{0}'. (Note:  Contents have not yet been replicated.", //$NON-NLS-1$
												java_folder_handle), 
												275, Thread.currentThread());
                  }   
                  else {
                    ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
												ExtendedString.substituteOneVariableInError("Java mkdirs call failed to create '{0}'.  Maybe the name exceeds windows limit?",             //$NON-NLS-1$
        												                                        java_folder_handle), 
        												40, Thread.currentThread());
                  }
                }
              }
              else {
            	ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
            								ExtendedString.substituteOneVariableInError("RSE can't find a temp location for the folder '{0}'.",                       //$NON-NLS-1$
            																						   folder), 
            																					  40, Thread.currentThread());
              }
            }
            else {
            	ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
            								ExtendedString.substituteOneVariableInError("Can't create a temporary folder for a file '{0}'.  The download file method should be used instead",        //$NON-NLS-1$
            																						   folder), 
            																						   40, Thread.currentThread());
            }
        }
        else {
          ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
										  ExtendedString.substituteOneVariableInError("Can't create a temp representation for non-existant folder '{0}'.",     //$NON-NLS-1$
        																					                    folder), 
        								40, Thread.currentThread());
        }
    }
    else {
      ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
								  "Can't create a temp representation for a null folder.",                                               //$NON-NLS-1$
								  40, Thread.currentThread());
    }
    return success;
  }
  
  
  /**
   * Gets the time stamp of the remote file which a temp file represents.  If the temp file
   * is dirty, the modification stamp of the temp file is returned instead, otherwise the
   * remote file time stamp stored in the temp file properties.
   */
  public static Date getActualTimeStampForTempFile(IFile temp_file) {
    Date remote_modified_date = null;
    
        SystemIFileProperties local_temp_properties = new SystemIFileProperties(temp_file);
    
    if (local_temp_properties!=null) {
      if (local_temp_properties.getDirty()) {
        // Can't get the actual date, so just return the local temp timestamp.
        remote_modified_date = new Date(temp_file.getModificationStamp());
      }
      else {
        long local_temp_timestamp = local_temp_properties.getRemoteFileTimeStamp(); 
        remote_modified_date = new Date(local_temp_timestamp);
      }
    }
    
    return remote_modified_date;
  }
  
  public static Vector getAllDstoreConnection(){
	Vector vector = new Vector();
	org.eclipse.rse.core.model.IHost[] connections = RSECorePlugin.getTheSystemRegistry().getHostsBySystemTypes(systemTypes);

    // Always returns an empty Vector, never null, when the registry returns no hosts.
    if (connections!=null) {
    	for(int loop=0; loop<connections.length; loop++){
    		vector.add(connections[loop]);	
    	}
    	return vector;
    }
    return vector;
  }
 
  public static Vector getAllMountedConnection(){
	  return getMountedConnections(false);
  }
  
  public static boolean hasCompleteInformation(SystemSignonInformation signonInfo){
	boolean isComplete = false;
	// Complete means host name, user ID and password are all non-null and non-empty.
	if (null != signonInfo) {
		String hostname = signonInfo.getHostname();
		String userid = signonInfo.getUserId();
		String password = signonInfo.getPassword();
		if (null != hostname && hostname.length() > 0 && null != userid
				&& userid.length() > 0 && null != password
				&& password.length() > 0) {
			isComplete = true;
		}
	}
	
	return isComplete;
  }
  
/**
* Walks up the path specified in the ConnectionPath object sent in and finds the
* deepest folder on it that exists
* @param cp the ConnectionPath object that contains the information for the full path 
* that needs to be searched for
*
* @return ISupportedBaseItem an object that represents the deepest folder that exists 
* in the path specified by cp, or null if there is none
*/
public static ISupportedBaseItem findLastExistingFolderOnPath(ConnectionPath cp) {
      
      // Works on a copy, so the caller's path is not changed. The walk goes up one parent at a
      // time and gives null when even the topmost parent is not found.
      ConnectionPath next_to_check = new ConnectionPath(cp);
      ISupportedBaseItem ancestor = null;
      LocateBaseFileOrFolderResult find_result = null;

    while (ancestor==null) {
      find_result = findPathFolder(next_to_check, true);
      ancestor = find_result.getResult();
      if (ancestor==null) {
        String next_parent_name = ConnectionPath.getParentPath(next_to_check.getPath());
    
        if (next_parent_name!=null && next_parent_name.length()>0) {
          next_to_check.setPath(next_parent_name);
        }
        else {
          break;
        }
      }
    }
	return ancestor;
  }
  
  /**
   * Groups ConnectionPath objects by host (on which the resource of the ConnectionPath
   * exists).  All elements in a group should have the same host name as defined by the
   * isSameHostName method of ConnectionPath.
   * 
   * @param all_paths Vector of ConnectionPath objects to group.  Can contain paths to 
   *                  any type of resource.  This method doe not depend on the filter
   *                  of the ConnectionPaths, only the host.
   *                  
   * @return Vector of Vectors, each of which contains a set of ConnectionPath objects
   *         which are defined by the same host.  As defined by isSameHostName.
   */
  public static Vector getGroupedConnectionPathsByHost(Vector all_paths) {
    // Groups keep first-seen order, and each path joins the first group whose first element has
    // the same host. Paths on hostA, hostB, hostA give [[hostA, hostA], [hostB]]. Groups are never
    // empty, so element 0 always exists.
    Vector filter_string_groups = new Vector();
    
    // A null input gives an empty Vector, not null.
    if (all_paths!=null) {
      for (int i=0; i<all_paths.size(); ++i) {
        ConnectionPath next_cp = (ConnectionPath)all_paths.elementAt(i);
        
        boolean added_to_existing = false;
        for (int j=0; j<filter_string_groups.size(); ++j) {
          Vector next_group = (Vector)filter_string_groups.elementAt(j);
          
          ConnectionPath next_group_cp = (ConnectionPath)next_group.elementAt(0); // All elements in same group specified by same host.
          if (ConnectionPath.isSameHostName(next_group_cp.getRemoteSystemName(), next_cp.getRemoteSystemName())) {
            next_group.addElement(next_cp);
            added_to_existing = true;
            break;
          }
        }
        
        if (!added_to_existing) {
          Vector new_group = new Vector();
          new_group.addElement(next_cp);
          filter_string_groups.addElement(new_group);
        }
      }
      
      return filter_string_groups;
    }
    else {
      return filter_string_groups;
    }
  }
  
  /**
   * Gets a ConnectionFile[] of all the files matching the ConnectionPaths as defined by all_connection_paths.
   * <p>
   * The paths are grouped by host.  For a host which is disconnected (or if the given project is offline),
   * the files are taken from the temp files project; otherwise they are listed on the remote system.
   * 
   * @see ConnectionFile
   * @see ConnectionPath
   * 
   * @param tempFilesProject project to use for offline files, if it is offline.
   * @param all_connection_paths Vector of ConnectionPath objects, any of which may, but do not have to represent
   *                             a file or folder.
   * @param all_on_same_host boolean which reflects a guarentee that all ConnectionPath identified files/folders
   *                         given in all_connection_paths are in the same host name, as defined by the 
   *                         isSameHostName method for hosts.
   * @param all_in_same_folder Whether or not all the files and folders from all_connection_paths have the same
   *                           directory portion.  Used for disconnected hosts.
   * 
   * @return ConnectionFile[] representing the contents of all of the objects indicated by the input paths,
   *         or null if nothing was found.
    */
  public static ConnectionFile[] getMatchingFilesAndFolders(IProject tempFilesProject, Vector all_connection_paths, boolean all_on_same_host, boolean all_in_same_folder) {
    ConnectionFile[] result = null;
    Vector cumulative_results = new Vector();

    Vector grouped_by_host = null; 
    
    if (all_on_same_host) {
      grouped_by_host = new Vector();
      // The caller's vector becomes the only group without any check. If its paths span hosts, all
      // of them are handled with the first path's host state.
      grouped_by_host.addElement(all_connection_paths); // Not cloned, since we won't be writing to it.
    }
    else {
      grouped_by_host = getGroupedConnectionPathsByHost(all_connection_paths);
    }
    
    for (int i=0; grouped_by_host!=null && i<grouped_by_host.size(); ++i) {
      Vector next_group = (Vector)grouped_by_host.elementAt(i);
      
      if (!next_group.isEmpty()) { // Don't try to get files from nothing. 
        
        ConnectionPath first = (ConnectionPath)next_group.firstElement();
        String host_name = first.getRemoteSystemName();
        
        // Connected state is decided once per group, from the host of its first path.
        boolean is_disconnected = DisconnectModeStatusManager.isSystemDisconnected(host_name) ||
        						  DisconnectModeStatusManager.isProjectOffline(tempFilesProject);
        // If the passed project is projectOffLine then use this else use the default project
        if (is_disconnected) {
        	// This is the same project choice as in getBaseItemFromConnectionPath: the given
        	// project only when it is itself offline.
        	IProject proj = null;
        	if(DisconnectModeStatusManager.isProjectOffline(tempFilesProject)){
        		proj = tempFilesProject;
        	}else{
        		proj = RSETempProjectManager.getRSETempFilesProject();
        	}
          result = getDisconnectedFilesAndFolders(proj, next_group, all_in_same_folder);
          cumulative_results = appendResults(cumulative_results, result);
        }
        else {
          ConnectionPath[] paths_by_host = new ConnectionPath[next_group.size()];
          next_group.copyInto(paths_by_host);
          
          result = getFilesAndFoldersAsyn(paths_by_host);
          cumulative_results = appendResults(cumulative_results, result);
        }
      }
    }
    
    // No results give null, never an empty array.
    if (cumulative_results!=null && cumulative_results.size()>0) {
      result = new ConnectionFile[cumulative_results.size()];
      cumulative_results.copyInto(result);
      return result;
    }
    else {
        return null;
      }
  }
    
  /**
   * Appends more_results to a combined list, which might be passed in as existing_results.
   * If existing_results is null, then a new list is returned, which contains only the 
   * more results.  Otherwise, the combined list contains all existing_results, with
   * the more_results appended immediately after those results.
   * 
   * @param existing_results Vector which might contain a set of results for some other query on
   *                         which the client wishes to append.  If null, a new vector is
   *                         made.
   * @param more_results Array of ConnectionFile objects to append to the existing results.  If null
   *                     or of length zero, then the existing results are returned unchanged.
   * 
   * @return Vector containing all elements of existing results, plus the more_results.
   */
  private static Vector appendResults(Vector existing_results, ConnectionFile[] more_results) {
    Vector combined_list = existing_results; 
        
    // A non-null existing_results is changed in place, so the returned Vector is that same object.
    // It stays null only when both inputs are empty.
    if (more_results!=null && more_results.length>0) {
      if (combined_list==null) {
        combined_list = new Vector();
      }
      for (int i=0; i<more_results.length; ++i) {
        combined_list.addElement(more_results[i]);
      }
      
      return combined_list;
    }
    else {
        return combined_list;
      }
  }
  
  /**
* Caches the password for the host and user of the ConnectionPath passed in for further use
* inside the rse framework
* @param path the ConnectionPath associated to the password being saved
* @param password the password to cache
*/
  	public static boolean setPassword(ConnectionPath path, String password) {
  			
    	// path must not be null. The password is cached under its host name and user ID.
    	return TPFPasswordManager.setCachedPassword(path.getRemoteSystemName(),
    														path.getUserId(),
    														password,	
    														null); 		
  	}
  	
  	/**
  	 * Checks if the system connection identified by path exists
  	 * @param path
  	 * @return boolean value
  	 */
	public static boolean doesSysConnectionExists(ConnectionPath path){
		return doesSysConnectionExists(path.getRemoteSystemName());
	}
	
	/**
	 * Checks if the system connection exists, identified by the system name
	 * @param systemName - the system name that we wish to verify is valid
	 * @return - true if the connection exists, false otherwise
	 */
	public static boolean doesSysConnectionExists(String systemName){

		ISystemRegistry systemreg = RSECorePlugin.getTheSystemRegistry();
		// Only hosts of the types in systemTypes are checked, and the first host with the same
		// name decides.
		org.eclipse.rse.core.model.IHost connections[] = systemreg.getHostsBySystemTypes(systemTypes);

		for (int i=0; i<connections.length; i++) {
		    String host_name = connections[i].getHostName();
		    if (ConnectionPath.isSameHostName(host_name, systemName)){
		    	return true;
		    }
		}	
		
		return false;
	}
	
	/**
	 * Gets an ISupportedBaseItem that corresponds to the given file_or_folder object.  Currently, this type
	 * can be an IRemoteFile, IFolder, or an IFile.  If it is none of the three, this method returns null.
	 * 
	 * @param file_or_folder_object Object which is either an IRemoteFile, IFolder or an IFile.
	 * 
	 * @return ISupportedBaseItem which represents the given item, or null if the object is not one of the above 
	 *         types.
	 */
	public static ISupportedBaseItem getBaseItemFor(Object file_or_folder_object)
	{
      // IRemoteFile is tested first. Any other object, including null, gives null.
      ISupportedBaseItem file_or_folder_base = null;
      if (file_or_folder_object instanceof IRemoteFile) {
    	  file_or_folder_base = new IRemoteFileBaseItem((IRemoteFile)file_or_folder_object);
      }
      else if (file_or_folder_object instanceof IFolder) {
    	  file_or_folder_base = new IFolderBaseItem((IFolder)file_or_folder_object);
      }
      else if (file_or_folder_object instanceof IFile) {
    	  file_or_folder_base = new IFileBaseItem((IFile)file_or_folder_object);
      }
      
      return file_or_folder_base;
	}
	
    /**
     * Sets a set of hosts offline or online, by name.  The local host is never changed.
     * 
     * All sub-systems of the connection set to offline status are disconnected by the method,
     * and mounted drives of the affected hosts are disconnected as well.
     * 
     * @param affected_host_names String[] containing an explict list of host names which are to 
     *                            be placed in the new offline mode indicated by the is_offline
     *                            parameter.  Null means use all host names (i.e. all hosts).
     * 
     * @param is_offline Indicates if the desired mode is online or offline.  True if offline
     *                   is desired, false if online is desired.
     * @param listener if not null, added to the connector services when going offline and
     *                 removed when going online.
     */
    public static void setOfflineStatusForRemoteHosts(String[] affected_host_names, 
    												  boolean is_offline, ICommunicationsListener listener) {
    	
      final boolean COLAPSE_TREE_ON_DISCONNECT = true;
      
      ISystemRegistry system_registry = RSECorePlugin.getTheSystemRegistry();
      org.eclipse.rse.core.model.IHost[] all_connections = system_registry.getHosts();

      for (int i=0; i<all_connections.length; ++i) {
        String next_host_name = all_connections[i].getHostName();
        
        // Only change the state of the connection if this is not the local host (the local host
        // can't be offline).
        
        if (!DisconnectModeStatusManager.isLocalHost(next_host_name)) {

            boolean set_offline = false;
            
            // A null name list selects every non-local host. Otherwise a host is selected when any
            // given name matches it by isSameHostName.
            if (affected_host_names!=null) {
                for (int j=0; j<affected_host_names.length; ++j) {
                  if (ConnectionPath.isSameHostName(affected_host_names[j], next_host_name)) {
                    set_offline = true;
                    break;
                  }
                }
            }
            else {
                set_offline = true;
            }
            
            if (set_offline) {
                org.eclipse.rse.core.model.IHost host = all_connections[i]; 
                // The host flag is set first. Its subsystems are touched only when going offline
                // or when a listener was given.
                host.setOffline(is_offline);
                
                if (is_offline || listener!=null) {
                	ISubSystem[] all_subsystems = host.getSubSystems();

                	for (int j=0; j<all_subsystems.length; ++j) {
                	  // A failure on one subsystem is traced, and the others are still processed.
                	  try {
                		  if(is_offline) {
                		      // The listener is added after the subsystem is disconnected. Going
                		      // online reconnects no subsystem; it only removes the listener.
                		      all_subsystems[j].disconnect(COLAPSE_TREE_ON_DISCONNECT);  
                		      if (listener!=null)
                		    	  all_subsystems[j].getConnectorService().addCommunicationsListener(listener);
                		  }
                		  else {
                			  if (listener!=null)
                			  all_subsystems[j].getConnectorService().removeCommunicationsListener(listener);
                		  }
                	  }
                  	  catch (Exception e) {
                    		ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
    													ExtendedString.substituteTwoVariablesInError("Error while disconnecting from RSE subsytem {0} on host {1}.",                                 //$NON-NLS-1$
                        												                                                                                          all_subsystems[j], all_connections[i].getHostName()), 
                        																						   50, Thread.currentThread());
                  	  }
                	}
                }
            }
        }
      }
      
      // Mounted drives are disconnected only when going offline, and going online leaves them as
      // they are.
      if (is_offline) {
          // disconnect from all mounted drives
          MountLocationDecoder access_point = new MountLocationDecoder();
          Vector mounted_connections = ConnectionManager.getAllMountedConnection(); 
          
          for (int i=0; mounted_connections!=null && i<mounted_connections.size(); ++i) {
            MountPointInformation next_mount = (MountPointInformation)mounted_connections.elementAt(i);
            
            boolean disconnect = false;
            if (affected_host_names!=null) {
          	  String host_name = next_mount.getHostName();
          	  // The loop does not stop at the first match, and further matches change nothing.
          	  for (int j=0; j<affected_host_names.length; ++j) {
          		  if (ConnectionPath.isSameHostName(host_name, affected_host_names[j])) {
          			  disconnect = true;
          		  }
          	  }
            }
            else {
          	  disconnect = true;
            }

            if (disconnect) {
          	  String drive_letter = next_mount.getDriveLetter();
          	  access_point.disconnectConnection(drive_letter);
            }
          } 
        }
      }
    
    
    /**
     * Gets the local replica based on ConnectionPath, connection state and other parameters.
     * 
     * @param tempFilesProject
     * @param connectionPath
     * @param writeToGUI
     * @return LocalReplicaWithMsg holding the resulting file, or null and an error message if failed
     */
    public static LocalReplicaWithMsg getLocalReplicaFromConnectionPath(IProject tempFilesProject, ConnectionPath connectionPath, boolean writeToGUI)
    {
      // finalResult is always returned. On failure, file stays unset and msg holds the reason; on
      // success, msg is left as created.
      LocalReplicaWithMsg finalResult = new LocalReplicaWithMsg();
      if (connectionPath==null) {
    	  finalResult.msg = "Can't read contents from a null connection path.";
    	  return finalResult;
      }
      else {
          
    	  boolean IS_FOLDER = false;
    	  boolean MUST_EXIST = true;
    	  LocateBaseFileOrFolderResult result = getBaseItemFromConnectionPath(tempFilesProject, connectionPath, IS_FOLDER, MUST_EXIST);
          ISupportedBaseItem base_file = result.getResult();
          
          if (base_file==null) {  // error message
      	    finalResult.msg = "Can't read contents from non-existant file '{0}'.";
      	    if (writeToGUI) {
      	        writeMsg("TPFR6148", connectionPath.getAbsoluteName()); //$NON-NLS-1$
      	    }
      	    return finalResult;
          }
          else {
            IFile readable_location = base_file.getLocalReplica();
  		  
             if (readable_location==null) {
            	finalResult.msg = ExtendedString.substituteOneVariableInError("Unable to make replication of file '{0}' for reading purposes.",  //$NON-NLS-1$
            			base_file);    
            	return finalResult;
            }
            else {
              finalResult.file = readable_location;
              ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
                                          ExtendedString.substituteOneVariableInError("Found target file '{0}'.  Contents will now be read in from the file.",  //$NON-NLS-1$
                                                                                      readable_location),
                                          275, Thread.currentThread());
            }
          } 
          
          return finalResult;
      }
    }
    
    /**
     * Creates a file reader from an IFile object.  Needs to handle various error cases, such 
     * as where the associated file does not exist, or it can't be read for some reason.  Only
     * checks methods/objects on the local machine.
     * 
     * @param local_replica
     * 
     * @return BufferedReader which is set up to read the contents of the file.  Null if the
     *         IFile does not reference a valid local location on the computer, or other
     *         I/O errors occur.
     */
    public static BufferedReader createFileReaderFromIFile(IFile local_replica) {
      BufferedReader fileReader = null; 
      // local_replica must not be null and must have a file system location.
      File file = new File(local_replica.getLocation().toOSString());
      try {
        // getCanonicalPath in this trace can throw IOException, which also ends in a null reader.
        // The caller owns a non-null reader and must close it.
        ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
								   ExtendedString.substituteOneVariableInError("Attempting to read contents of locally replicated file '{0}'.",  //$NON-NLS-1$
								   											   file.getCanonicalPath()), 
								   275, Thread.currentThread());
        fileReader = new BufferedReader(new FileReader(file));
      } catch (FileNotFoundException e) {
        ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
									ExtendedString.substituteTwoVariablesInError("Contents of file '{0}' could not be read because it does not exist. Error is: {1}",  //$NON-NLS-1$
                                                                                 file, e.getMessage()),
                                    20, Thread.currentThread());
      } catch (IOException e) {
        ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), 
        							ExtendedString.substituteTwoVariablesInError("I/O Exception reading contents of file '{0}'. Error is: {1}",  //$NON-NLS-1$
                                        												 file, e.getMessage()),
                                    20, Thread.currentThread());
      } 
      return fileReader;
    }
    
    /**
     * Checks if an active mounted connection exists for the given host name and, if both
     * are known, the given userid.
     * @param hostname
     * @param userID
     * @return
     */
    public static boolean isMountedConnectionActive(String hostname,String userID){
    	Vector mountedConnections = getMountedConnections(false);
    	if(mountedConnections != null){
    		for (int i=0;i<mountedConnections.size();i++){
    			MountPointInformation info = (MountPointInformation)mountedConnections.get(i);
    			String connection_host_name = addDomainToHostName(info.getHostName());
    			if (ConnectionPath.isSameHostName(connection_host_name, hostname)){
    				// The first mount on the host decides. User IDs are compared, case sensitive,
    				// only when both are known, so an unknown user on either side matches.
    				if(userID != null && info.getUserId() != null){
    					return userID.equals(info.getUserId());
    				}
    				return true;
    			}
    		}
    	}
    	return false;
    }
    
    /**
     * Return the host name concatenated to the file name. If the 
     * host is local then just the file name will be returned
     * @param marker the IMarker where the host name and file name are stored
     * @return String the file name as a UNC path on the host
     */
    public static String getFilenameForMarker(IMarker marker){
    	String ret = ""; //$NON-NLS-1$
    	try{
    		if(marker == null){
        		return ret;
        	}
    		String fileName = (String)marker.getAttribute("sourceFileName"); //$NON-NLS-1$
        	String hostName = (String)marker.getAttribute("hostName"); //$NON-NLS-1$
        	// Both local and localhost, in any case, return the bare file name; any other host
        	// gives a UNC path built from host and file name. A failure is printed and returns the
        	// empty string.
        	if("local".equalsIgnoreCase(hostName) || "localhost".equalsIgnoreCase(hostName)){ //$NON-NLS-1$ //$NON-NLS-2$
        		ret = fileName;
        	}else{
        		ret = ConnectionPath.createUNCPath(hostName, fileName);
        	}
        	}catch (Exception e){
    		e.printStackTrace();
    	}
    	return ret;
    }
    
    /**
     * Return the IValidResource for the resource, if it is one or adapts to one
     * @param resource
     * @return
     */
    public static IValidResource getIValidResource(Object resource){
    	IValidResource res = null;
    	// A direct implementation is used first. Otherwise the adapter is asked, and null means
    	// neither applies.
    	if(resource instanceof IValidResource){
    		res = (IValidResource)resource;
    		return res;
    	}else if (resource instanceof IAdaptable){
    		res = ((IAdaptable)resource).getAdapter(IValidResource.class);
    		if(res != null){
    			return res;
    		}
    	}
    	return null;
    }
}
