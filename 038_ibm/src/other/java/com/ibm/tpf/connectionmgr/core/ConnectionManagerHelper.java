package com.ibm.tpf.connectionmgr.core;

import com.ibm.etools.systems.core.SystemIFileProperties;
import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.etools.systems.core.SystemTempFileListener;
import com.ibm.etools.systems.core.SystemUniversalTempFileListener;
import com.ibm.etools.systems.core.resources.ISystemEditableRemoteObject;
import com.ibm.etools.systems.core.resources.SystemEditableRemoteFile;
import com.ibm.etools.systems.core.ui.validators.ISystemValidator;
import com.ibm.etools.systems.core.ui.validators.ValidatorSpecialChar;
import com.ibm.etools.systems.core.ui.view.SystemViewRemoteFileAdapter;
import com.ibm.etools.systems.localfilesubsys.impl.LocalFileSubSystemImpl;
import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.model.SystemRegistry;
import com.ibm.etools.systems.model.impl.SystemSignonInformation;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.etools.systems.subsystems.RemoteFileSubSystem;
import com.ibm.etools.systems.subsystems.RemoteFileSubSystemFactory;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.ibm.etools.systems.subsystems.SubSystemFactory;
import com.ibm.etools.systems.subsystems.impl.RemoteFileSubSystemImpl;
import com.ibm.etools.systems.subsystems.impl.SubSystemImpl;
import com.ibm.tpf.connectionmgr.wnetaccess.MountLocationDecoder;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.FilePatternMatcher;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.WindowsCommandCenter;
import com.ibm.tpf.util.userid.TPFPasswordManager;
import com.ibm.tpf.util.userid.UserInfoUpdater;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
This class is used to provide a level of indirection for the complex 
(and often ever-changing) interface work to the Datastore.  

<p><b>THIS IS AN INTERNAL CLASS.  IT CAN CHANGE WITHOUT NOTICE.  DO NOT PROGRAM TO IT
OUTSIDE THIS PLUGIN.</b></p>
 */
public class ConnectionManagerHelper implements ConnectionManagerConstants, ConnectionManagerCoreMessages
{

   //keep the host name of the last successful connection around
   static String  sHostName = null;

   //remote files array which can be reused
   static IRemoteFile[]  sFilesAndFolders = null;

   //mounted drive list which can be reused
   static Vector         sActiveMountedDrives = null;

   //create time stamp
   static Date           sDatastoreTimeStamp = null;
   /**
    * Set on each refresh of the mount list; checkMountedTimeStamp measures the 5-second cache from
    * it.
    */
   static Date           sMountedTimeStamp   = null;


   /**
    * Last subsystem chosen by findDstoreConnection, or null after a failed lookup. It is reused
    * for 5 seconds from sDatastoreTimeStamp.
    */
   static RemoteFileSubSystemImpl sRemoteFileSubSystem = null;
   /**
    * Output of runTaskViaMounteddrive tasks 2 and 3 and of findLocalDrive; it holds only the
    * latest result.
    */
   static String sConvertedFileName;
   /**
    * Set together with sConvertedFileName by findLocalDrive.
    */
   static ConnectionPath sConnectionPath;

   /**
    * Default domain name.
    */
   public static String DEFAULT_DOMAIN_NAME = getDefaultDomainName();
   // cache all mounted connections
   private static Vector cached_mounted_connection_list = null;

   
   /**
    * Parses the domain out of the "Server:" line that nslookup prints, for output such as "Server:
    * dns1.example.com" followed by a line starting with "Address:". The result keeps its leading
    * period, e.g. ".example.com", so addDomainToHostName can append it directly to a bare host
    * name. Every failed parse returns "" rather than null. The command runs once, when
    * DEFAULT_DOMAIN_NAME is initialized, so the domain stays fixed for the life of the class.
    */
   public static String getDefaultDomainName() {
	   // get the default domain name from the DNS server reported by nslookup
	   WindowsCommandCenter win = WindowsCommandCenter.getInstance();
	   String message = win.run("nslookup nothing").trim();
	   // no connections
	   if (message.indexOf("Server") < 0) {
		   return "";
	   }
	   message = message.substring(message.indexOf("Server:"));
	   // 7 is the length of "Server:"; the name after it is trimmed of its padding.
	   message = message.substring(7).trim();
	   // A position below 1 means "Address" is missing or begins the remaining text, so there is
	   // no server name to cut out.
	   if (message.indexOf("Address") < 1) {
		   return "";
	   }
	   // Drops the two characters just before "Address" and everything after it, leaving only the
	   // server name, e.g. "dns1.example.com".
	   message = message.substring(0,message.indexOf("Address") - 2);
	   if (message.indexOf(".") < 0) {
		   // no domain name, the message should be hostname
		   return "";
	   }
	   // Keeps everything from the first period on: "dns1.example.com" gives ".example.com".
	   message = message.substring(message.indexOf("."));
	   return message;
   }


   /**
    This method returns the subsystem from the connection represented by
    new_location so it can be used to resolve wildcards.
    The connection path may or may not be pointing to an existing object.

    @param new_location the connection path that has the information 
    about the system to sniff for an open remote file subsystem.
    @param connection_required If the subsystem isn't already connected and
    this flag is false, don't bother connecting.  If the subsystem isn't already connected
    and this flag is true, then try to connect and take appropriate action on the outcome.

    @return a remote file subsystem that can be used to resolve wildcards, or null if none was found
    (or a required connection could not be made).
    */

   protected static RemoteFileSubSystemImpl getRemoteSubSystem(ConnectionPath new_location, boolean connection_required)
   {

      // Only connections of the types in systemTypes are searched.
      SystemConnection connections[] = SystemPlugin.getTheSystemRegistry().getConnectionsBySystemTypes(systemTypes);
      RemoteFileSubSystemImpl best_match = null;

      for (int i = 0; i < connections.length; i++)
      {
         String host_name = connections[i].getHostName();

         if (ConnectionPath.isSameHostName(host_name, new_location.getRemoteSystemName()))
         {
            RemoteFileSubSystem remoteFileSubSys[] = SystemPlugin.getTheSystemRegistry().getFileSubSystems(connections[i]);
            for (int j=0; j<remoteFileSubSys.length; j++)
            {
               if (remoteFileSubSys[j] instanceof RemoteFileSubSystemImpl)
               {
                  RemoteFileSubSystemImpl sub_system = (RemoteFileSubSystemImpl)remoteFileSubSys[j];

                  // The first RemoteFileSubSystemImpl on a matching host is kept as a fallback,
                  // and a later one replaces it only if it is connected. A connected subsystem
                  // ends both loops, so a connected match on any matching connection wins over an
                  // unconnected one found earlier.
                  if (best_match == null)
                  {
                     best_match = sub_system;
                     //unless our subsystem is connected, keep searching!
                     if (best_match.isConnected())
                     {
                        break;
                     }
                  }
                  else if (sub_system.isConnected())
                  {
                     best_match = sub_system;
                     break;  //it's already connected so we don't need to look any further.
                  }
               }
            }
         }

         //If something already connected, we don't need to check any connections!
         if (best_match != null && best_match.isConnected())
         {
            break;
         }
      }

      // A connection is attempted only when requested, and only on the fallback. If it fails, null
      // is returned rather than an unconnected subsystem.
      if ((best_match != null) && connection_required && !best_match.isConnected())
      {
         if (!connectToSubSystem(best_match, new_location.getUserID()))
         {
            //can't connect so don't return it.
            best_match = null;
         }
      }
      return best_match;
   }

   /**
    This method returns the local subsystem in order to use its methods 
    for the resolving of wildcards.  The connection path may or may not be pointing
    to an existing object.

    @return a local file subsystem that can be used to resolve wildcards.
    */
   public static RemoteFileSubSystemImpl getLocalSubSystem()
   {
      SystemConnection connections[] = SystemPlugin.getTheSystemRegistry().getConnectionsBySystemType("Local");
      for (int i=0; i<connections.length; i++)
      {
         RemoteFileSubSystem remoteFileSubSys[] = SystemPlugin.getTheSystemRegistry().getFileSubSystems(connections[i]);

         if ((remoteFileSubSys != null) 
        		 && (remoteFileSubSys.length > 0))
         {	    	 
        	 // Only the first file subsystem of each Local connection is considered. The result is
        	 // null when no Local connection has one of this type.
        	 if(remoteFileSubSys[0] instanceof RemoteFileSubSystemImpl)
        	 {  
        		 RemoteFileSubSystemImpl sub_system = (RemoteFileSubSystemImpl)remoteFileSubSys[0];

        		 //return the first match found.
        		 return sub_system;
        	 }
         }
      }
      return null;
   }


   /**
    Allows a connection to the subsystem to be established using defaults, or
    as many as possible.  Returns true if the connnection was successful.
    @param remoteFileSubSys a non-null subsystem to connect
    @param userID the name-to-display for the connection result (e.g., "PCX12345.COBOL").
    Used as an informational tool if the connection doesn't go through exactly as
    expected and the user has to change settings.
    The userID is used as a default value, with precedence over the existing system userid, if 
    a connection has never been attempted on this system from this workstation.
    */
   public static boolean connectToSubSystem(RemoteFileSubSystem remoteFileSubSys, String userID)
   {
      String name = ((SubSystem)remoteFileSubSys).getUserId();
      String dflt_userid = name;

      ConnectionPlugin.writeTrace("Connecting to " + ((SubSystem)remoteFileSubSys).getName()
                                  + " on the conneciton " + ((SubSystem)remoteFileSubSys).getSystemConnectionName() 
                                  + " with UserID " + userID);

      boolean conn = ((SubSystem)remoteFileSubSys).isConnected();
      SystemSignonInformation signonInfo = null;
      if (conn)
      {
         ConnectionPlugin.writeTrace("\tFound an active connection.");
         // An existing connection is never reconnected under another user ID: a mismatch returns
         // false and leaves the connection as it is.
         if (ConnectionPath.isUserIDMatch(userID, ((SubSystem)remoteFileSubSys).getSystem().getUserId()))
         {
            return true;
         }
         else
         {
            return false;
         }
      }
      else
      {
         // the userid may arrive as the string "null"; treat it as no userid.
         if (userID != null 
               && userID.length() > 0 
               && userID.equals("null"))
         {
            // From here userID is null, so the final check compares the connected user ID against
            // null.
            userID = null;
         }

         // Precedence: the caller's userID, then the subsystem's stored user ID. If neither is
         // set, findKnownPassword is skipped and the prompt opens with no user ID.
         String userIDToUse = null;
         
         // use the passed-in userID if there is one.
         if (userID != null && userID.length() > 0)
         {
            userIDToUse = userID;
            
         }
         else if (dflt_userid != null && dflt_userid.length() > 0)
         {
            // if the caller of this method did not indicate a userid,
            // then use the subsystem's userID.
            userIDToUse = dflt_userid;
         }
         
         // first try to find a known password
         if(userIDToUse != null)
         {
            signonInfo = 
               TPFPasswordManager.findKnownPassword(((SubSystem)remoteFileSubSys).getSystem().getHostName(), userIDToUse);
         }
          
         // if we couldn't find an already-known password, then prompt user
         if(signonInfo == null || signonInfo.getPassword() == null)
         {
            // Also reached when a known entry has no password; the prompt's result replaces that
            // entry. A null result makes the method return false before any connect.
            signonInfo = 
               TPFPasswordManager.promptForPassword(((SubSystem)remoteFileSubSys).getSystem().getHostName(), 
                                                userIDToUse, 
                                                ((SubSystem)remoteFileSubSys).getSystemConnection().getSystemType(), 
                                                "");
         }
         // couldn't find a password
         if (signonInfo == null)   
         {
            return false;
         }
         else
         {
            ((SubSystem)remoteFileSubSys).setUserId(signonInfo.getUserid());
            ((SubSystem)remoteFileSubSys).getSystem().setPassword(signonInfo.getUserid(), signonInfo.getPassword());

            ((SubSystem)remoteFileSubSys).getSystem().addCommunicationsListener(UserInfoUpdater.getUserInfoUpdater());
         }
      }  // end of if connection is not found.

      // The user ID and password from signonInfo are stored on the subsystem and its system before
      // connecting, so connect() uses the credentials just found or entered. A failed connect
      // removes that sign-on from TPFPasswordManager and writes TPFR6152. The exception is not
      // rethrown, and isConnected below decides the outcome.
      try
      {
         ((SubSystem)remoteFileSubSys).connect();
      }
      catch (Exception e)
      {
          // the connect failed, so forget the password that was used
          TPFPasswordManager.removePassword(signonInfo);
          writeMsg("TPFR6152", ((SubSystem)remoteFileSubSys).getSystemConnectionName() + "/" +
                               ((SubSystem)remoteFileSubSys).getName());
      }

      if (((SubSystem)remoteFileSubSys).isConnected())
      {
         ConnectionPlugin.writeTrace("\tConnected with UserID" + ((SubSystem)remoteFileSubSys).getSystem().getUserId());

         // True only when the user ID the system actually connected with matches the requested
         // one; a connection made under another user ID still yields false.
         if (ConnectionPath.isUserIDMatch(((SubSystem)remoteFileSubSys).getSystem().getUserId(), userID))
         {
            return true;
         }
      }
      else
      {
         ConnectionPlugin.writeTrace("The file subsystem " + ((SubSystem)remoteFileSubSys).getName() 
                                     + " on the connection " + ((SubSystem)remoteFileSubSys).getSystemConnectionName() + " is not connected.");
      }
      return false;
   }

   /**
    This method queries the remote subsystem using the passed-in filePattern to find all of the files for a 
    given task.  This method assumes that the subsystem is connected.  If it isn't, then you can use the
    connectToSubSystem method to get it connected.
    <p>
    This step will add trace entry if unable to find the root for the passed-in connection path.
    
    @param remoteFileSubSys the non-null subsystem to use to get the remote files.
    @param absoluteFilePath the absolute location path to process
    @param onlyFileName the name contianing wildcards, or the exact specific file wanted
    @param taskID 0 to list files and folders, 5 to list files only
    */
   protected static IRemoteFile[] getUSSFilesAndFolders(RemoteFileSubSystemImpl remoteFileSubSys, 
                                                        String absoluteFilePath, 
                                                        String onlyFileName, 
                                                        int taskID)
   {
      try
      {
         ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                                     "Finding directory " + absoluteFilePath
                                     + " on subsystem " + ((SubSystemImpl)remoteFileSubSys).getName() 
                                     + " of the connection " + ((SubSystemImpl)remoteFileSubSys).getSystemConnectionName(),
                                     275);

         // Null is returned when the path is not a directory, when taskID is neither 0 nor 5, or
         // when the lookup throws. A thrown exception is reported with TPFR6153, not rethrown.
         IRemoteFile fileOrFolder = remoteFileSubSys.getRemoteFileObject(absoluteFilePath);
         if (fileOrFolder.isDirectory())
         {
            ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(), "Getting children " + onlyFileName, 275);
            if (taskID == 0)
            {
               return remoteFileSubSys.listFoldersAndFiles(fileOrFolder, onlyFileName);
            }
            else if (taskID == 5)
            {
               return remoteFileSubSys.listFiles(fileOrFolder, onlyFileName);
            }
         }
      }
      catch (Exception e)
      {
         ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                                     ExtendedString.substituteTwoVariablesInError("Could not find root for connection '{0}' on system '{1}'",
                                                                                  ((SubSystemImpl)remoteFileSubSys).getSystemConnectionName(), 
                                                                                  ((SubSystemImpl)remoteFileSubSys).getName()),
                                     20); 	 
         writeMsg("TPFR6153", ((SubSystemImpl)remoteFileSubSys).getSystemConnectionName() +
                 						  "/" + ((SubSystemImpl)remoteFileSubSys).getName());
      }
      return null;
   }

   /**
    * Capture the user dir as a file for searching later.
    * 
    * @return A reference to a <code>java.io.File</code> that
    *         represents the current user working directory.
    */
  
   public static File getWorkingDirectory()
   {
      // capture the user.dir property
      String cwd = System.getProperty("user.dir");
      File workingDirectory = new File(cwd);
      if (!workingDirectory.isDirectory())
      {
        // If user.dir does not name a directory, its parent is used instead.
        workingDirectory = workingDirectory.getParentFile();
      }
      return workingDirectory;
   }

   /**
    This method queries the local subsystem using the passed-in filePattern to find all of the files for a 
    given task.
    @param localPath the absolute local path (converted from the UNC path) to process
    @param onlyFileName the name contianing wildcards, or the exact specific file wanted
    @param taskID 0 to list files and folders, 5 to list files only
    */
   protected static IRemoteFile[] getLocalFilesAndFolders(String localPath, 
                                                          String onlyFileName, int taskID)
   {
      SystemConnection connections[] = SystemPlugin.getTheSystemRegistry().getConnectionsBySystemType("Local");
      if (connections == null || connections.length == 0)
      {
         return null;
      }
      // Only the first Local connection and its first file subsystem are used. If that subsystem
      // is not a LocalFileSubSystemImpl, the result is null.
      RemoteFileSubSystem localFileSubSys[] = SystemPlugin.getTheSystemRegistry().getFileSubSystems(connections[0]);

      if (!(localFileSubSys[0] instanceof LocalFileSubSystemImpl))
      {
         return null;
      }

      LocalFileSubSystemImpl localFileSS = (LocalFileSubSystemImpl)localFileSubSys[0];
      IRemoteFile root = localFileSS.getRemoteFileObject(localPath);

      if (taskID == 0)
      {
         // The listing is also kept in sFilesAndFolders for callers that read the static field.
         sFilesAndFolders = localFileSS.listFoldersAndFiles(root, onlyFileName);
      }
      else
         if (taskID == 5)
         {
            sFilesAndFolders = localFileSS.listFiles(root, onlyFileName);
         }

      return sFilesAndFolders;
   }

   /**
    This method validates our inputs
    
    @param hostName the name of the host to get the logs/listing
      */
   protected static boolean validateInput(String hostName, int connectionType, String fileInfo)
   {
      // Only 0 through 6 are accepted, but getConnectionTypeLabel has labels for 0, 1, 3, 4 and 5
      // only. fileInfo must not be null.
      if ((connectionType < 0) 
            || (connectionType > 6))
      {
         writeMsg("TPFR6047");
         return false;
      }

      //hostname isn't required if we are using local (connection type 4).
      if (((hostName == null) && (connectionType != 4)) || (fileInfo.length() == 0))
      {
         writeMsg("TPFR6048");
         return false;
      }
      else
      {
         //when using local, we don't need to worry about the host's domain name.
         if (connectionType != 4)
         {
            // As a side effect, a valid non-local request records the domain-qualified host name
            // in sHostName.
            sHostName = addDomainToHostName(hostName);
         }
         return true;
      }
   }

   /**
    This method uses the Datastore to get the listing of logs.
    
    @param hostName the name of the host to get the logs/listing from
    @param userID   is the default name to display when asking for the userid/password
    @param absoluteFilePath the absolute path of the folder to list
    @param onlyFileName is the pattern the file name must match. 
    @param fileContents is not used
    @param taskID 0 to list files and folders, 5 to list files only
    @return true if we are able to complete the task via the Datastore 
      connection, false if we should try using a mounted drive.
    */
   protected static boolean runTaskViaDatastore(String hostName, 
                                                String userID, 
                                                String absoluteFilePath, 
                                                String onlyFileName,
                                                String fileContents, 
                                                int taskID)
   {
      RemoteFileSubSystemImpl connnection_match = findDstoreConnection(hostName, userID);
      
      if (connnection_match != null)
      {
         switch (taskID)
         {
            case 0 :
            case 5 :
               // True is returned once a connection is found, even if the listing is null, so the
               // caller does not fall back to a mounted drive. The listing is left in
               // sFilesAndFolders.
               sFilesAndFolders = getUSSFilesAndFolders(connnection_match, absoluteFilePath, onlyFileName, taskID);
               return true;
            default :
               ;
            break;
         }
      }
      // A taskID other than 0 or 5 returns false even when a connection exists.
      return false;
   }
   
   /**
    * Returns the Datastore connection that matches the passed in host name
    * and user ID. 
    * @param hostName
    * @param userID
    * @param activeOnly if true, only an already connected subsystem is accepted;
    * otherwise a connection is attempted.
    * @return the matching subsystem, or null if none was found.
    */
   public static RemoteFileSubSystemImpl findActiveDstoreConnection(String hostName, String userID, boolean activeOnly)
   {
      boolean connectionFound = false;
      SystemConnection connections[] = SystemPlugin.getTheSystemRegistry().getConnectionsBySystemTypes(systemTypes);
      RemoteFileSubSystemImpl matching_system = null;

      for (int loop=0; loop<connections.length && !connectionFound; loop++)
      {
         String aHostName = connections[loop].getHostName();
         ConnectionPlugin.writeTrace("Host name is " + addDomainToHostName(aHostName));

         if (ConnectionPath.isSameHostName(aHostName, hostName))
         {
            RemoteFileSubSystem remoteFileSubSys[] = SystemPlugin.getTheSystemRegistry().getFileSubSystems(connections[loop]);
            for (int i=0; remoteFileSubSys!=null && i<remoteFileSubSys.length; i++)
            {
               if(remoteFileSubSys[i] instanceof RemoteFileSubSystemImpl)
               {  
                  matching_system = (RemoteFileSubSystemImpl)remoteFileSubSys[i];
                  String aUserID = ((SubSystemImpl)matching_system).getSystem().getUserId();
                  if (ConnectionPath.isUserIDMatch(userID, aUserID))
                  {
                     // With activeOnly a subsystem counts only if it is already connected, and no
                     // connection is attempted. Without it, connectToSubSystem is called; it may
                     // prompt the user, and on failure the search moves on to the next subsystem.
                     if ((activeOnly) ? ((SubSystemImpl)matching_system).isConnected() : connectToSubSystem(matching_system, userID))
                     {
                        //connection successful !
                        connectionFound = true;
                        // This stamp starts the 5-second window in which findDstoreConnection
                        // reuses sRemoteFileSubSystem.
                        sDatastoreTimeStamp = new Date();
                        ConnectionPlugin.writeTrace("New connection is created.");
                        break;
                     }
                     // otherwise check the next subsystem.
                  }
                  else
                  {
                     // the user ID does not match, so skip the rest of this connection's subsystems.
                     break;
                  }
               }
            }
         }
      }

      // matching_system can still hold a subsystem that was examined but not accepted, so only
      // connectionFound decides the result.
      if (connectionFound)
      {
         return matching_system;
      }
      else
      {
         return null;
      }
   }

   /**
    * Returns a Datastore connection that matches the passed in host name 
    * and user id. 
    * @param hostName
    * @param userID
    * @return the matching subsystem, or null if none was found.
    */
   public static RemoteFileSubSystemImpl findDstoreConnection(String hostName, String userID)
   {
      // Within the 5-second reuse window the cached subsystem is returned without searching the
      // registry. Otherwise an already-connected match is preferred, and a connection, which may
      // prompt for a password, is attempted only when none exists.
      RemoteFileSubSystemImpl result = null;  
      // is this the same as the last connection used with less than 5 second?
      if (!checkDstoreTimeStamp(hostName, userID))
      {
         result = findActiveDstoreConnection(hostName, userID, true);    
         if (result == null)
         {
            result = findActiveDstoreConnection(hostName, userID, false);
         }
         // The cache is replaced even when the lookup finds nothing, so a failed lookup clears the
         // previous match. The reuse window is measured from sDatastoreTimeStamp, which only a
         // successful findActiveDstoreConnection sets, so returning the cached subsystem does not
         // extend the window.
         sRemoteFileSubSystem = result;
      } 
      return sRemoteFileSubSystem;
   }
   /**
    * This function deletes the local temp file
    */
   public static void deleteTempFile(String tempLocalFileName)
   {
      // Retrieve temp local file name and delete it
      File tempLocalFile = new File(tempLocalFileName);
      // The result of delete() is ignored, so a missing or undeletable file goes unreported.
      tempLocalFile.delete();
   }

   /**
    This method uses a mounted drive to get the listing of logs or to map a file name.
    
    @param hostName the name of the host to get the logs/listing
    @param user_id the user ID that the mounted drive must match.
    @param absoluteFilePath the path to process.
    @param onlyFileName the pattern the file names must match, can contain wildcards.
    @param fileContents is only written to the trace
    @param taskID 0 to list files and folders, 5 to list files only, 
      2 to map a drive letter path to the mount point path, 
      3 to map a remote path to the local path.
    @return true if we were able to process the request, false 
          otherwise (this includes errors when getting the listing, unable to find the mounted drive, etc.)
    */
   protected static boolean runTaskViaMounteddrive(String hostName,
                                                   String user_id,
                                                   String absoluteFilePath,
                                                   String onlyFileName,
                                                   String fileContents,
                                                   int taskID)
   {
      IRemoteFile[] files_and_folders = null;

      ConnectionPlugin.writeTrace("runTaskViaMounteddrive with " + 
                                  "\n\t\thostName is " + hostName + 
                                  "\n\t\tFilePath is " + absoluteFilePath + 
                                  "\n\t\tFilePattern is " + onlyFileName + 
                                  "\n\t\tfileContents are " + fileContents + 
                                  "\n\t\tTaskID is " + taskID);

      String relativeLocalPath = absoluteFilePath.replace('/', '\\');

      //1st, refresh the cached list if required.
      getMountedConnections(false);
      
      //do we have any mounted drives?
      if (sActiveMountedDrives.size() == 0)
      {
         return false;
      }
      
      // Drives are scanned in list order and the first match wins. getMountedConnections puts NFS
      // entries before SMB entries.
      MountPointInformation currentMountedDrive = null;
      for (int i = 0; i < sActiveMountedDrives.size(); i++)
      {
         currentMountedDrive = (MountPointInformation)sActiveMountedDrives.get(i);

         // Task 2 maps a drive letter path to the path on the mount point.
         // Is the drive letter the one we want?
         if (taskID == 2)
         {
            // Task 2 compares the first two characters of the path, ignoring case, with the drive
            // letter ("G:" for "g:\Folder\file.c") and replaces them with the mount point. With
            // mount point "/u/user01" the result is "/u/user01/Folder/file.c". The path must be at
            // least two characters long.
            if (relativeLocalPath.substring(0, 2).equalsIgnoreCase(currentMountedDrive.getDriveLetter()))
            {
               sConvertedFileName = currentMountedDrive.getMountPoint() + relativeLocalPath.substring(2);
               sConvertedFileName = sConvertedFileName.replace('\\', '/');
               return true;
            }
         }
         else
            if (currentMountedDrive.containsLocation(relativeLocalPath, hostName))
            {
               // if the user ID does not match, continue the for loop to see if we can find another mounted information.
               if (ConnectionPath.isUserIDMatch(currentMountedDrive.getUserID(), user_id))
               {
                  // A mount point with an empty user ID still counts as a match; this is only
                  // traced, and the mount is used.
                  if ((currentMountedDrive.getUserID() == null) ||
                      (currentMountedDrive.getUserID().length() == 0))
                  {
                     ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                                                 ExtendedString.substituteTwoVariablesInError("Mount Point: {0} has an empty user ID.  I was just matched with the user ID {1}.", currentMountedDrive, user_id),
                                                 20, Thread.currentThread());
                  }
                  
                  // From here relativeLocalPath holds the local drive-letter path, which task 3
                  // returns through sConvertedFileName.
                  relativeLocalPath = currentMountedDrive.convertToAbsoluteLocal(relativeLocalPath);
                  ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                                              ExtendedString.substituteTwoVariablesInError("RunTaskViaMounteddrive: The local file path for remote file path '{0}' is '{1}'.", 
                                              absoluteFilePath, relativeLocalPath),
                                              275, Thread.currentThread());

                  switch (taskID)
                  {
                     case 0 :
                     case 5 :
                        // Tasks 0 and 5 stop at the first mount that covers the path and matches
                        // the user. A null listing returns false without trying later mounts.
                        files_and_folders = getLocalFilesAndFolders(relativeLocalPath, onlyFileName, taskID);
                        if (files_and_folders != null)
                        {
                           //just leave, since we already have what we need.
                           return true;
                        }
                        else
                        {
                           return false;
                        }
                     case 3 :
                        sConvertedFileName = relativeLocalPath;
                        return true;
                     // Other task IDs on a matching mount go on to the next mount and finally
                     // return false.
                     default :
                        break;
                  }
               }
            }
      } //end of for loop

      return false;
   }

   /**
    * A local path is returned as its absolute name. For a remote path, the first mount whose
    * location covers it on the host (with the default domain added) gives the drive-letter path.
    * The result is null if no mount covers the path or mounted_path is null.
    */
   public static String getDriveLetterPath(ConnectionPath mounted_path)
   {
	   String mounted_drive_path = null;
	   
	   if (mounted_path != null)
	   {
		   if (mounted_path.isLocal())
		   {
			   mounted_drive_path = mounted_path.getAbsoluteName();
		   }
		   else
		   {
			   Vector mounted_drives = getMountedConnections(false);
			   if (mounted_drives != null)
			   {
				   for (int i=0; i<mounted_drives.size(); i++)
				   {
					   MountPointInformation mpi = (MountPointInformation)mounted_drives.elementAt(i);
					   if (mpi.containsLocation(mounted_path.getAbsoluteName(),addDomainToHostName(mounted_path.getRemoteSystemName())))
					   {
						   mounted_drive_path = mpi.convertToAbsoluteLocal(mounted_path.getAbsoluteName());
						   break;	
					   }		  
				   }
			   }
		   }
	   }
	  	  
	   return mounted_drive_path;
   }

   /**
    * Checks whether the passed-in time stamp is less than 5 seconds old.  If so, 
    * then we should continue to use the same connection, it's an efficiency
    * issue.
    * 
    * @param timeStamp the time stamp to check
    * @return true if reusing same connection still makes sense, or false
    * if a new one should be created.
    */
   protected static boolean checkTimeStamp(Date timeStamp)
   {
      if (timeStamp == null)
      {
         return false;
      }

      long currentTime = (new Date()).getTime();
      ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                                  "CurrentTime is " + currentTime + "and saved time is " +
                                  timeStamp.getTime(), 275);
      // With a stamp saved at 10000 ms and a current time of 14999 ms the difference is 4999, so
      // the stamp is still fresh; at 15000 it is stale. A negative difference, as from a clock set
      // back, also counts as fresh.
      long difference = (currentTime - timeStamp.getTime());
      // less than 5 seconds
      if (difference < 5 * 1000)
      {
         return true;
      }
      else
      {
         ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                                     "Time stamp is more than 5 seconds old.  Difference is: " + String.valueOf(difference),
                                     275, Thread.currentThread()); 
         return false;
      }
   }

   protected static boolean checkMountedTimeStamp()
   {
      if (sMountedTimeStamp == null)
      {
         return false;
      }
      return checkTimeStamp(sMountedTimeStamp);
   }

   /**
    * Reuse requires all of these: a cached subsystem, a Datastore lookup less than 5 seconds old,
    * the cached host (with the default domain added) equal to hostName ignoring case, a "z/OS" or
    * "Linux for zSeries" system type, an equal user ID ignoring case, and a live connection. Only
    * the cached side gets the domain added, so a caller passing "host01" will not match a cached
    * "host01.example.com". A null userID never matches.
    */
   protected static boolean checkDstoreTimeStamp(String hostName, String userID)
   {
      if (sRemoteFileSubSystem == null)
      {
         return false;
      }
      
      if (checkTimeStamp(sDatastoreTimeStamp))
      {
         String aHostName = ((SubSystemImpl)sRemoteFileSubSystem).getSystemConnection().getHostName();
         if (addDomainToHostName(aHostName).equalsIgnoreCase(hostName))
         {
            // it is the same host
            if (((SubSystemImpl)sRemoteFileSubSystem).getSystemConnection().getSystemType().equals("z/OS") 
                  || ((SubSystemImpl)sRemoteFileSubSystem).getSystemConnection().getSystemType().equals("Linux for zSeries"))
            {
               // same user id
               if (((SubSystemImpl)sRemoteFileSubSystem).getSystem().getUserId().equalsIgnoreCase(userID)) 
               {
                  // same connection
                  if (((SubSystemImpl)sRemoteFileSubSystem).isConnected()) 
                  {
                     ConnectionPlugin.writeTrace("Reuse the connection.");
                     return true;
                  }          
               }
            }
         }
      }
      return false;
   }
   
   /**
    This method is used to store the input fileContents in a local file
    
    @param targetFileName complete path and file name
    @param fileContents file contents to be saved in the file
    
    @return true if the contents were saved, false if an IOException occurred
    */
   public static boolean saveContentsToLocalFile(String targetFileName, String fileContents)
   {
      try
      {
         // FileWriter replaces any existing file and encodes with the platform default charset.
         BufferedWriter localLogWriter = new BufferedWriter(new FileWriter(targetFileName));
         try
         {
            localLogWriter.write(fileContents);
         }
         finally
         {
            localLogWriter.close();
         }

         return true;
      }
      catch (IOException e)
      {
         ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                                     ExtendedString.substituteTwoVariablesInError("Error encountered while saving contents to local file '{0}'.  Error is: {1}",
                                   targetFileName, e.getMessage()), 20, Thread.currentThread()); 
         return false;
      }
   }

   /**
    This method returns all of the mounted (NFS and SMB) connections.
    The connections are gathered again if the cached list is more than
    5 seconds old.  The force_refresh flag is currently not used.
    
    The results are also left in the class variable sActiveMountedDrives
    for the conversion methods.
    */

   protected static Vector getMountedConnections(boolean force_refresh)
   {
      // Within 5 seconds of the last refresh the cached list is returned without running "nfs use"
      // or querying SMB, so a drive mounted in that window is not seen until the cache expires.
      // sActiveMountedDrives is null until the first refresh, so code that reads it must call this
      // method first.
      Vector all_NFS_and_SMB_connections = cached_mounted_connection_list;
      boolean isUpToDate = false;

      //Now, lets check the time stamp.
      isUpToDate = checkMountedTimeStamp();

      // If it is not up to date, then we need to get information again.
      if (!isUpToDate)
      {
         // SMB entries are gathered first but appended after the NFS entries. Lookups that take
         // the first match therefore prefer an NFS mount when both cover a path.
         Vector SMBConnections = getSMBConnections();

         sActiveMountedDrives = getNFSConnections();
         if (SMBConnections.size() > 0)
         {
            //add these SMB connection to the NFS connections
            for (int i = 0; i < SMBConnections.size(); i++)
            {
               MountPointInformation mpi = (MountPointInformation)SMBConnections.get(i);
               sActiveMountedDrives.add(mpi);
            }
         }

         // make sure that the active mounted drives information is up to date.
         // This is the information we want the conversion methods to use!
         sMountedTimeStamp = new Date();
         // The cache and sActiveMountedDrives refer to the same Vector until the next refresh
         // builds a new one.
         cached_mounted_connection_list = sActiveMountedDrives;
         all_NFS_and_SMB_connections = sActiveMountedDrives;
      }
      return all_NFS_and_SMB_connections;
   }

   /**
    This method queries the Windows networking API to get the list of SMB connections.
    @return a Vector that contains MountPointInformation for each 
     SMB connection.
    */
   protected static Vector getSMBConnections()
   {
      MountLocationDecoder decoder = new MountLocationDecoder();
      Vector result = decoder.getSMBConnectedDevices();
      return result;
   }

   /**
    * This method queries the Windows NFS client to get the list of connections.
    * Entries without a mount point are silently ignored!
    * @return a Vector that contains MountPointInformation objects for 
    * each NFS connection.
    */
   protected static Vector getNFSConnections()
   {

      Vector activeNFSDrives = new Vector();
      String mount_entry = null;

      WindowsCommandCenter center = WindowsCommandCenter.getInstance();

      String message = center.run("nfs use").trim();

      // Entries are taken by index from the "nfs use" output until extractNextMountEntry returns
      // null. An entry without a mount point is traced but not added.
      int next_mount = 0;
      mount_entry = MountPointInformation.extractNextMountEntry(message, next_mount);

      while (mount_entry != null)
      {

         MountPointInformation mpi = new MountPointInformation(mount_entry);
         if (mpi.getMountPoint() != null)
         {
            activeNFSDrives.addElement(mpi);
         }
         ConnectionPlugin.writeTrace(mpi.toString());
         next_mount++;
         mount_entry = MountPointInformation.extractNextMountEntry(message, next_mount);
      }
      return activeNFSDrives;
   }

   public static BufferedReader openBufferedReaderForRemoteFile(IRemoteFile targetFile)
   {
      BufferedReader fileReader  = null;  

      IFile file = downloadRemoteFile(targetFile);
      if (file == null)
      {
         return null;
      } 
      try
      {
         // The file is downloaded first and read from its local copy. InputStreamReader without a
         // charset decodes with the platform default. The caller must close the reader.
         fileReader = new BufferedReader(new InputStreamReader(file.getContents()));
      }
      catch (CoreException e)
      {
         // This exception happens if the underlying file does not exist, or if
         // there is some other disk-related failure.
         // We handle this by printing the stack trace and returning a null buffered reader.
         e.printStackTrace();
         return null;
      }

      return fileReader;
   }

   /**
    Obtain a local and editable copy of the remote file passed in.
    @param remoteFile the host file should be copied to local obj.
    @return the local editable remote object, or null if the copy was not made.
    This method assumes that the caller wants to wait for the download to finish.
    */
   public static ISystemEditableRemoteObject downloadRemoteFileForEditing(IRemoteFile remoteFile)
   {
      ISystemEditableRemoteObject file;

      // We are going to load a local edit copy in RSE
      SystemViewRemoteFileAdapter adapter = new SystemViewRemoteFileAdapter();
      file = adapter.getEditableRemoteObject(remoteFile);

      try
      {
         // With NullProgressMonitor the download runs in the calling thread with no progress or
         // cancel, and returns only when it has finished or failed.
         file.download(new NullProgressMonitor());
      }
      catch (Exception e)
      {
         //if the download fails, then there will be nothing to return.
         ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                                     ExtendedString.substituteOneVariableInError("Could not download file '{0}'.", 
                                                                    remoteFile == null ? null : 
                                                                    (remoteFile.getAbsolutePath())), 
                                     50); 
         return null;
      }

      ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                                  "Local copy has been made as " + file.getLocalResource().getFullPath().toOSString(),
                                  275);
      return file;
   }

   /**
    *  Uploads the contents of the local replica back to its remote file.
    *  @return true if the replica is an editable remote file and the upload was started.
    */

   public static boolean uploadLocalChanges(ISystemEditableRemoteObject local_replica)
   {
      boolean upload_success = false;

      if (local_replica instanceof SystemEditableRemoteFile)
      {
         SystemUniversalTempFileListener listener = SystemUniversalTempFileListener.getListener();
         
         /* we don't want multiple upload of these unsynchronized contents */
         ((SystemTempFileListener)listener).setEnabled(false);

         IFile tempFile = local_replica.getLocalResource();

         SystemEditableRemoteFile editable_file = (SystemEditableRemoteFile)local_replica;
         IRemoteFile remoteFile = editable_file.getRemoteFile();
         RemoteFileSubSystem fs = remoteFile.getParentRemoteFileSubSystem();

         SystemIFileProperties properties = new SystemIFileProperties(tempFile);
          
         listener.upload(fs, remoteFile, tempFile, properties, properties.getRemoteFileTimeStamp(), editable_file, null);
          
         ((SystemTempFileListener)listener).setEnabled(true);
         
         // True means an upload was issued for an editable remote file; the upload's own outcome
         // is not checked.
         upload_success = true;
      }

      return upload_success;
   }

   /**
    Obtain a local copy of the remote file passed in.
    @param remoteFile the host file that should be copied to local.
    @return the local IFile representation of the remote object, or null if the copy was not made.
    */
   public static IFile downloadRemoteFile(IRemoteFile remoteFile)
   {
      ISystemEditableRemoteObject file = downloadRemoteFileForEditing(remoteFile);

      if (file != null)
      {
         IFile localFile = (IFile)file.getLocalResource();
         return localFile;
      }
      else
      {
         return null;
      }
   }

   /**
    This method is used to add the default domain name at the end of host name, if
    there is no domain name at all.
    
    @param hostName the name maybe contain domain name part.
    */
   public static String addDomainToHostName(String hostName)
   {
      // hostName must not be null. Only names with no period get the default domain: "host01"
      // becomes "host01.example.com" when the default is ".example.com", while "host01.lab" is
      // returned unchanged. With an empty default every name is returned as it is.
      if (hostName.indexOf(".") < 0)
      {
         return hostName + DEFAULT_DOMAIN_NAME;
      }
      else
      {
         return hostName;
      }
   }

   /**
    * Strip off the domain name (that is, any text that appears after the first
    * period character). When no period returns the string. Also handles null.
    * 
    * @param hostName
    *            the host name to strip the domain of.
    */
   public static String removeDomainFromHostName(String hostName)
   {
      String host_only = hostName;
      // The test is "> 0", so a name that starts with a period is returned unchanged;
      // "host01.example.com" becomes "host01".
      if ((hostName != null) && (hostName.indexOf(".") > 0))
      {
         host_only = hostName.substring(0, hostName.indexOf("."));
      }
      return host_only;
   }

   /**
    * This method is used to determine if the passed-in local file directory exists on a mounted drive.
    * If it does, we indicate so, and set it into the class variable:  sConvertedFileName.
    * @param absoluteLocalPath is the file fil/dir against which we are trying to resolve references.
    * @return true if the directory is on a mounted drive, and lists in the sConvertedFileName the
    * relative path spec from which the file can be accessed.
    * False if not mounted, and leaves sConvertedFileName alone.
    */
   protected static boolean findMountedPath(Path absoluteLocalPath)
   {
      //do we have any mounted drives?
      if (sActiveMountedDrives.size() == 0)
      {
         return false;
      }

      // Neither this method nor findLocalDrive refreshes the mount list; both use whatever the
      // last getMountedConnections call left in sActiveMountedDrives, which must not be null.
      return findLocalDrive(absoluteLocalPath);
   }

   /**
    This method uses the drive letter portion of the path passed to it, to 
    find out if the path is on a mounted drive.
    @param absoluteLocalPath the path to look for. 
    @return true if the drive letter belongs to a mounted drive, false otherwise
    */
   protected static boolean findLocalDrive(Path absoluteLocalPath)
   {
      // getDevice() on an Eclipse Path includes the colon, e.g. "G:", and is compared in that form
      // with the mount list. absoluteLocalPath must have a device.
      String driveLetter = absoluteLocalPath.getDevice();

      MountPointInformation currentMountedDrive = null;
      for (int i = 0; i < sActiveMountedDrives.size(); i++)
      {
         currentMountedDrive = (MountPointInformation)sActiveMountedDrives.get(i);
         // is the drive letter the one we want?
         if (driveLetter.equalsIgnoreCase(currentMountedDrive.getDriveLetter()))
         {

            // On a match both sConvertedFileName and sConnectionPath are replaced. The connection
            // path is built from the converted name and the mount's host name and user ID.
            sConvertedFileName = currentMountedDrive.getSystemPath(absoluteLocalPath);

            sConnectionPath = new ConnectionPath(sConvertedFileName, "",
                                                 currentMountedDrive.getHostName(), 
                                                 currentMountedDrive.getUserID());
            return true;
         }
      } //end of for loop
      return false;
      
   }

   /**
    * This method determines if the passed-in path is based on a local
    * directory that exists. It populates a ConnectionPath that includes the file name,
    * and leaves the filter string for an empty string.
    * 
    * @return the ConnectionPath if an absolute local path is sent in and is valid.
    * @param absoluteLocalPath
    *            the path to look for.
    * @throws InvalidConnectionInformationException
    *             for cases where the input was valid but the disk does not exists.
    */
   protected static ConnectionPath findLocalPath(Path absoluteLocalPath) throws InvalidConnectionInformationException
   {
      ConnectionPath cp = null;

      if (absoluteLocalPath != null)
      {
         // Only the device is checked for existence, e.g. "c:" for "c:\temp\x.c"; the rest of the
         // path need not exist.
         Path device_only = new Path(absoluteLocalPath.getDevice());
         // If the device exists, then this local absoulte path is valid and can be transformed into an RSE
         // Local path!
         if ((device_only != null) 
               && (device_only.toFile().exists()))
         {
            String absolute_path_revised = absoluteLocalPath.toOSString();
            // A bare device such as "c:" has no segments and becomes "c:\"; "c:\" already ends
            // with a separator and is kept.
            if (absoluteLocalPath.segmentCount() == 0)
            {
               // add a trailing slash for edge case such as c:
               if (!(absolute_path_revised.endsWith("\\") || absolute_path_revised.endsWith("/")))
               {
            	   absolute_path_revised = absolute_path_revised + "\\";
               }
            }
            // 4 is the local connection type, so the path is labelled local.
            cp = new ConnectionPath(absolute_path_revised, "", getConnectionTypeLabel(4), "");
         }
         else
         {
            InvalidConnectionInformationException problem = new InvalidConnectionInformationException(absoluteLocalPath.getDevice(),
                                                                                                      InvalidConnectionInformationException.SM_ERROR_NON_EXISTANT_DEVICE_NAME);
            throw problem;
         }
      }
      else
      {
         InvalidConnectionInformationException problem = new InvalidConnectionInformationException(null,
                                                                                                   InvalidConnectionInformationException.SM_ERROR_BAD_PATH);
         throw problem;
      }
      return cp;
      
   }

   /**
    This method is convenient wrapper to call isMountedDrive(IPath)
    when you just have a plain String.
    
    @param String that contains the fully qualified path to test
    @return true if the path passed in resides on a mounted drive, false otherwise.
    */
   public static boolean isMountedDrive(String sPath)
   {
      new Path(sPath);
      //Just call the other one!
      return isMountedDrive(new Path(sPath));
   }

   /**
    This method returns true if the supplied file resides on a mounted drive, including:
    <ul>
    <li>SMB mounted drive
    <li>NFS mount to Windows NFS
    </ul>
    In the case of true, we do have the drive letter portion of the path to use.
    @param Path object to test for whether it is a mounted drive.
    @return true if the path passed in resides on a mounted drive, false otherwise.
    */
   public static boolean isMountedDrive(IPath path)
   {
      boolean isMounted = false;

      String device = path.getDevice();
      if (device != null) // Does it have a device letter?
      {
         // Refreshes the mount list first, subject to the 5-second cache. A path with no device is
         // never reported as mounted.
         getMountedConnections(false);
         if (sActiveMountedDrives != null)
         {
            MountPointInformation currentMountedDrive;
            for (int i = 0; i < sActiveMountedDrives.size(); i++)
            {
               currentMountedDrive = (MountPointInformation)sActiveMountedDrives.get(i);
               if (path.getDevice().equalsIgnoreCase((currentMountedDrive.getDriveLetter())))
               {
                  isMounted = true;
                  break;
               }
            }
         }
      }
      return isMounted;
   }

   /**
    Convert an input connection type value to the value to display in the UI table, so users understand
    what a row is doing.
    <p>
    @param connectionType the internal connectionType to use for obtaining the label.
    @return the human-readable label to use for display/reference
    */
   public static String getConnectionTypeLabel(int connectionType)
   {

      String label = "";

      switch (connectionType)
      {
         case 0: // DataStore
            label = ConnectionMgrResources.getString("ConnectionManager.connectionType.DSTORE");
            break;

         case 1: // mounted
            label = ConnectionMgrResources.getString("ConnectionManager.connectionType.MOUNTED");
            break;

         case 3: // mounted, binary
            label = ConnectionMgrResources.getString("ConnectionManager.connectionType.MOUNTED_B");
            break;

         case 4: // local
            label = DisconnectModeStatusManager.LOCAL_SYSTEM_TYPE_NAME_TPF;
            break;

         case 5: // FFS
            label = ConnectionMgrResources.getString("ConnectionManager.connectionType.FFS");
            break;

         // Types 2 and 6, which validateInput accepts, and any other value give an empty label.
         default:
            // Do nothing, empty label.
            break;
      }
      return label;
   }

   /**
    Convert an input base item to a display label for the connection type value
    to display in the UI table, so users understand
    what a row is doing.
    <p>
    @param base_item the item from which to use the connecion type in determining the label.
    @return the human-readable label to use for display/reference
    */
   public static String getConnectionTypeLabel(ISupportedBaseItem base_item)
   {
      String label = "";
      if (base_item != null)
      {
         // DSTORE is tested before mounted. Any other item gets the local label, and null gives
         // "".
         if (base_item.isConnectionTypeDSTORE())
         {
            label = ConnectionMgrResources.getString("ConnectionManager.connectionType.DSTORE");
         }
         else if (base_item.isConnectionTypeMounted())
         {
            label = ConnectionMgrResources.getString("ConnectionManager.connectionType.MOUNTED");
         }

         // It's not a connection type we recognize, so we'll ship it as a local type for convenience.
         else
         {
            label = DisconnectModeStatusManager.LOCAL_SYSTEM_TYPE_NAME_TPF;
         }
      }
      return label;
   }

   /**
    Method to determine the internal symbol associated with the input systemTypeLabel.
    @param systemTypeLabel the label to test on.  Currently it uses either:
    <ul>
    <li>ConnectionManager.connectionType.DSTORE
    <li>ConnectionManager.connectionType.MOUNTED
    <li>ConnectionManager.connectionType.MOUNTED_B
    <li>ConnectionManager.connectionType.FFS
    <li>LOCAL_SYSTEM_TYPE_NAME_TPF
    </ul>
    @return the value for the corresponding connection type (e.g., 0 for DataStore)
    */
   public static int getConnectionTypeByLabel(String systemTypeLabel)
   {
      // Every test runs, so if two resource strings are equal the later test decides. A label
      // matching none gives 0. systemTypeLabel must not be null.
      int i = 0; // Default to Data store.
      if (systemTypeLabel.equalsIgnoreCase(ConnectionMgrResources.getString("ConnectionManager.connectionType.DSTORE")))
      {
         i = 0;
      }
      if (systemTypeLabel.equalsIgnoreCase(ConnectionMgrResources.getString("ConnectionManager.connectionType.FFS")))
      {
         i = 5;
      }
      if (systemTypeLabel.equalsIgnoreCase(DisconnectModeStatusManager.LOCAL_SYSTEM_TYPE_NAME_TPF))
      {
         i = 4;
      }
      if (systemTypeLabel.equalsIgnoreCase(ConnectionMgrResources.getString("ConnectionManager.connectionType.MOUNTED")))
      {
         i = 1;
      }
      if (systemTypeLabel.equalsIgnoreCase(ConnectionMgrResources.getString("ConnectionManager.connectionType.MOUNTED_B")))
      {
         i = 3;
      }
      return i;
   }

   /**
    Provides a proxy method so the "findDstoreConnection" method can be used 
    without running through the full test scenario.
    @param hostName the name of the system to find a connection
    @param userID is the name to display to the user for the obtained connection
    @return the connection to use for the host, or null if unable to find one.
    */
   public static RemoteFileSubSystemImpl getDstoreConnection(String hostName, String userID)
   {
      // Same 5-second reuse and connect behaviour as findDstoreConnection.
      return findDstoreConnection(hostName, userID);
   }

   /**
    *  Convert the input systemType (a large string) into the equivalent
    *  small int used in this program to represent that type.
    *  @param systemType the string, converted from a systemConnection or systemType object
    *  @return the connection type that corresponds, or -1 if unable to find a match.
    */
   public static int convertSystemTypeToConnectionType(String systemType)
   {
      int connectionType = -1;

      // Exact, case-sensitive match on the system type name; any other type gives -1.
      if (systemType.equals("z/OS") || systemType.equals("Linux for zSeries"))
      {
         connectionType = 0;
      }
      else
         if (systemType.equals("Local"))
         {
            connectionType = 4;
         }

      return connectionType;
   }

   //-----------------------------------------------------------------------------------------
   // Write the input message ID with no replacement variables to the workbench.
   //-----------------------------------------------------------------------------------------

   public static void writeMsg(String MsgID)
   {
      ((AbstractTPFPlugin) (ConnectionPlugin.getDefault())).writeMsg(MsgID);
   }
   
   public static void writeMsg(String MsgID, String firstVariable)
   {
      ((AbstractTPFPlugin) (ConnectionPlugin.getDefault())).writeMsg(MsgID, firstVariable);
   }
   public static void writeMsg(String MsgID, String firstVariable, String second_variable)
   {
      ((AbstractTPFPlugin) (ConnectionPlugin.getDefault())).writeMsg(MsgID, firstVariable, second_variable);
   }
   
   /**
    This method will extract the hostname from a UNC path
    @returns the hostname that appears in the UNC path
    @see getAbsolutePathFromUNCPath
    */
   public static String getHostNameFromUNCPath(String UNC_path)
   {
      //get system name.  We start two spaces in, because the first two characters are backslashes
      String system_so_far = new String("");
      for (int i = 2; i < UNC_path.length(); i++)
      {
         if (UNC_path.charAt(i) != "\\".charAt(0))
         {
            system_so_far += UNC_path.charAt(i);
         }
         else
         {
            break;
         }
      }

      if (system_so_far.length() != 0)
      {
         return system_so_far;
      }
      else
      {
         return null;
      }
   }

   /**
    This method will extract the path from the UNC path passed in.
    @param UNC_path the UNC path to get a path from
    @returns the path from a UNC path.  If the path is empty, 
    then the value is null.  If the path was valid, 
    it will contain the path starting from a backslash.  For file named \\x\h\a.c, you 
    would get \h\a.c.
    @see getHostNameFromUNCPath(String UNC_path)
    */
   public static String getAbsolutePathFromUNCPath(String UNC_path)
   {
      int startPosition = 0;
      boolean past_system = false;

      String forwardSlash = "/";
      String backSlash = "\\";

      String UNCPathWithOnlyBackSlashes = UNC_path;

      //use \/ connect path.
      if (UNC_path.indexOf(backSlash + forwardSlash) >= 0)
      {
         startPosition = UNC_path.indexOf(backSlash + forwardSlash) + 2;
         // For the "\/" form, forward slashes become backslashes, and the path starts at the first
         // separator after the segment that follows "\/". With no such separator the result is
         // null.
         UNCPathWithOnlyBackSlashes = UNC_path.replace(forwardSlash.charAt(0), backSlash.charAt(0));
         int next_slash = UNCPathWithOnlyBackSlashes.indexOf(backSlash, startPosition);
         if (next_slash > 0)
         {
            startPosition = next_slash;
         }
         else
         {
            startPosition = UNC_path.length();
         }
         past_system = true;
      }
      else
      {
         // In the plain form the loop below skips the host name and starts collecting at the first
         // backslash after it. If the string has no "\\", indexOf gives -1 and scanning begins at
         // index 1.
         startPosition = UNC_path.indexOf(backSlash + backSlash) + 2;
         UNCPathWithOnlyBackSlashes = UNC_path.replace(forwardSlash.charAt(0), backSlash.charAt(0));         
         past_system = false;
      }
      
      //get path.  It can have any character.
      String path_so_far = new String("");

      for (int i = startPosition; i < UNCPathWithOnlyBackSlashes.length(); i++)
      {
         if ( !past_system
               && UNCPathWithOnlyBackSlashes.charAt(i) == backSlash.charAt(0))
         {
            // The separator that ends the host name starts the result, so "\\x\h\a.c" gives
            // "\h\a.c".
            past_system = true;
            //set path so far to single backSlash!
            path_so_far = backSlash;
         }
         else if (past_system)
         {
            path_so_far += UNCPathWithOnlyBackSlashes.charAt(i);
         }
      }

      if (path_so_far.length() != 0)
      {
         return path_so_far;
      }
      else
      {
         return null;
      }
   }

   /**
    * Simple query to help in the logic cases to test if the path looks like a directory.
    * @param absolute_path is the file to test.
    * @return false if the file name has a period or a wildcard in it, true otherwise.
    */
   protected static boolean looksLikeDirectory(String absolute_path)
   {
      boolean result = true;

      // Decided from the name alone, without checking the file system. Any period or "*" in the
      // last name means not a directory, so a folder named "src.v2" is treated as a file. A null
      // name counts as a directory.
      String file_name = ConnectionPath.getFileNameOnly(absolute_path);

      if (file_name != null)
      {
         if (file_name.indexOf(".") >= 0)
         {
            result = false;
            ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                                        ExtendedString.substituteOneVariableInError("Assuming '{0}' is NOT a directory", absolute_path),
                                        275, Thread.currentThread()); 
         }
         else if (file_name.indexOf("*") >= 0)
         {
            //if it has a wildcard we assume is pointed at the files not an directory.			
            result = false;
            ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                                        ExtendedString.substituteOneVariableInError("Assuming '{0}' is NOT a directory", absolute_path),
                                        275, Thread.currentThread()); 
         }
         else
         {
            ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                                        ExtendedString.substituteOneVariableInError("Assuming '{0}' IS a directory because it has no . in the file name.", absolute_path),
                                        275, Thread.currentThread()); 
            result = true;
         }
      }

      return result;
   }

   /*
         The following method adjusts the path of the input connection path to use the separator of
         the remote file subsystem that matches the path's host.
       */

   protected static void adaptPathToSubSystem(ConnectionPath unc_path)
   {
      if (unc_path == null)
      {
         return;
      }
      // Looks up without connecting. With no matching subsystem the path is left unchanged;
      // otherwise it is changed in place.
      RemoteFileSubSystemImpl subsystem = getRemoteSubSystem(unc_path, false);

      if (subsystem != null)
      {
         SubSystemFactory factory = subsystem.getParentSubSystemFactory();

         if ((factory != null) && 
               (factory instanceof RemoteFileSubSystemFactory))
         {
            RemoteFileSubSystemFactory r_factory = (RemoteFileSubSystemFactory)factory;

            // convert both kinds of slash to the separator the remote host uses.
            char seperator = r_factory.getSeparatorChar();
            // Both separators are mapped, so "a\b/c" becomes "a/b/c" on a host whose separator is
            // "/".
            String converted_path = unc_path.getPath().replace('\\', seperator);
            converted_path = converted_path.replace('/', seperator);
            unc_path.setPath(converted_path);
         }
      }
   }

   /**
    This method finds the specific path that must point to a folder.  Returns a result holding
    the folder if it is found, and if not, an error result object.
    @param folder_to_find is the connection location that we need to match against a 
    local, mounted, or RSE thing.
    @param existing_only if true, a folder that does not exist is treated as not found.
    @return the result holding the folder, or the reason it could not be found.
    */
   protected static LocateBaseFileOrFolderResult findPathFolder(ConnectionPath folder_to_find, 
                                                                boolean existing_only)
   {
      ISupportedBaseItem existing_folder = null;
      LocateBaseFileOrFolderResult location_error = null;
      if (folder_to_find != null)
      {
         // A disconnected host is answered only from its temporary representation, with no remote
         // or mounted lookup. existing_only is not applied on this branch.
         if(DisconnectModeStatusManager.isSystemDisconnected(folder_to_find.getRemoteSystemName()))
         {
        	 // the system is disconnected, so use the temporary representation of the folder
        	 IResource r_folder = RSETempProjectManager.getTempRepresentation(folder_to_find, true, true);
        	 if (r_folder != null && r_folder instanceof IFolder)
        	 {
        		 existing_folder = new IFolderBaseItem((IFolder)r_folder);
        	 }
         }
         else 
         {
        	 ConnectionPath folder_path = new ConnectionPath(folder_to_find);
        	 IRemoteFile remote_folder = null;
        	 // A null or empty path falls through to the general not-found result.
        	 if (folder_path.getPath() != null)
        	 {
        		 if (folder_path.getPath().length() > 0)
        		 {
        			 boolean rse_connection_exists = false;
        			 	if (!folder_to_find.isLocal())
        			 	{
        			 		// The first pass never connects, so an already connected subsystem, or
        			 		// a local or mounted copy, is used before anything that could prompt
        			 		// the user.
        			 		final boolean CONNECTION_REQUIRED = false;

        			 		// get the correct subsystem that we can use to resolve file references
        			 		RemoteFileSubSystemImpl subsystem = getRemoteSubSystem(folder_path, CONNECTION_REQUIRED);

        			 		// see if there IS an RSE connection 
        			 		if (subsystem != null)
        			 		{
        			 			//the subsystem representing the connection was found, so on further query,
        			 			//if the connection to the subsystem is not legit, don't try other avenues.
        			 			rse_connection_exists = true;
        			 		}

        			 		// see if it is connected
        			 		if (subsystem != null && subsystem.isConnected())
        			 		{
        			 			try
        			 			{
        			 				Object o = subsystem.getObjectWithAbsoluteName(folder_path.getPath());
        			 				if (o instanceof IRemoteFile)
        			 				{
        			 					remote_folder = (IRemoteFile)o;
        			 				}
        			 			}
        			 			catch (Exception e)
        			 			{
        			 				ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
        			 											ExtendedString.substituteTwoVariablesInError("Exception caught while getting object '{0}' from subsytem '{1}'.  Exception is: ", 
        			 																		folder_path.getPath(), 
        			 																		subsystem.getName())
        			 											+ e.getMessage(),
        			 											20, Thread.currentThread()); 
        			 			}
        			 		}
        			 		else
        			 		{
        			 			ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
        			 										ExtendedString.substituteOneVariableInError("Can't find an RSE subsystem to connect to location '{0}'.  We will continue to check local and mounted",folder_path),
        			 										275, Thread.currentThread());
        			 		}
            		 }
        			 
        			 // if there is no remote or rse resource, check local and mounted
        			 if (remote_folder == null)    
        			 {
        				 remote_folder = findPathOnMountedOrLocalSystem(folder_path);
        			 }
        			 
        			 if (remote_folder == null)
        			 {
        				// if there is a remote subsystem but it could not be connected, this is decidedly different than having no subsystem for the host name.
        				if (rse_connection_exists)
        				{
        					// A connection is attempted only after the local and mounted lookups
        					// fail. While TPFUtilPlugin reports the GUI locked, message TPFR6213
        					// is written instead and the result is host unavailable.
        					final boolean CONNECTION_REQUIRED = true;
        					RemoteFileSubSystemImpl subsystem=null;
        					if(!TPFUtilPlugin.isGUILocked())
        					{
        						subsystem = getRemoteSubSystem(folder_path, CONNECTION_REQUIRED);
        					}
        					else
        					{
        						writeMsg("TPFR6213", folder_path.getDisplayName(), folder_path.getRemoteSystemName() );
        					}

        					if (subsystem != null && subsystem.isConnected())
        					{
        						try
        						{
        							Object o = subsystem.getObjectWithAbsoluteName(folder_path.getPath());
        							if (o instanceof IRemoteFile)
        							{
        								remote_folder = (IRemoteFile)o;
        							}
        						}
        						catch (Exception e)
        						{
        							ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
        													ExtendedString.substituteTwoVariablesInError("Exception caught while getting object '{0}' from subsytem '{1}'.  Exception is: ",
        																					folder_path.getPath(), 
        																					subsystem.getName())
        													+ e.getMessage(), 
        													20, Thread.currentThread());
        						}
        					}
        					else
        					{
        						// This separates a host whose RSE connection could not be reached
        						// from a host with no RSE connection at all
        						// (SM_ERROR_HOST_NONEXISTANT below).
        						location_error = new LocateBaseFileOrFolderResult(LocateFileOrFolderResult.SM_ERROR_HOST_UNAVAILABLE, folder_to_find);
        						ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
        										ExtendedString.substituteOneVariableInError("Can't connect to the RSE subsystem to access location '{0}'.", 
        										folder_path), 275, Thread.currentThread());
        					}
        				}
        				else
        				{
        	    		 // if there is no connection and no subsystem, then tell the user we can't find the specified host.
        	    		 location_error = new LocateBaseFileOrFolderResult(LocateFileOrFolderResult.SM_ERROR_HOST_NONEXISTANT, folder_to_find);
        	    		 ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
        	    		                             ExtendedString.substituteOneVariableInError("No RSE, SMB or NFS host found to access location '{0}'.", folder_path),
        	    		                             275, Thread.currentThread());
        				}

        			 }

        			 // Check that it exists, if required.
        			 if (existing_only && remote_folder != null)
        			 {
        				 // With existing_only, a folder that was found but reports that it does
        				 // not exist is dropped, and the general not-found result is returned.
        				 if (!remote_folder.exists())
        				 {
        					 ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
        					                             ExtendedString.substituteOneVariableInError("A request to find the folder {0} failed because it does not exist.", remote_folder),
        					                             275, Thread.currentThread());
        					 remote_folder = null;
        				 }
        			 }

        			 //  Finally...
        			 if (remote_folder != null)
        			 {
        				 existing_folder = new IRemoteFileBaseItem(remote_folder);
        			 }
        		 }
        	 }
         } 
      }
      else
      {
         ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(), "Can't find folder for null connection path.",
                                     20, Thread.currentThread()); 
      }

      // A found folder wins over a recorded error, and a recorded error wins over the general
      // not-found result.
      if (existing_folder != null)
      {
         return new LocateBaseFileOrFolderResult(existing_folder);
      }
      else if (location_error != null)
      {
         return location_error;
      }
      else
      {
         return new LocateBaseFileOrFolderResult(LocateFileOrFolderResult.SM_ERROR_LOCATION_NOT_FOUND_GENERAL, folder_to_find);
      }
   }

    private static IRemoteFile findPathOnMountedOrLocalSystem(ConnectionPath folder_path)
    {
        IRemoteFile result = null;
        // Without a local subsystem nothing is found, even for a local path.
        RemoteFileSubSystemImpl local_system = getLocalSubSystem();

        if (local_system != null)
        {
            try
            {
                String drive_name = null;

                // Option 1: If it is already local, then use the local absolute name.
                if (folder_path.isLocal())
                {
                    drive_name = folder_path.getPath();
                }

                // Option 2: If it is not local, then get the absolute name based on the 
                // mounted drive, if it is on one.
                else
                {
                	// don't send in a file name
                	ConnectionPath parent_folder_description = new ConnectionPath(folder_path);
                	// setFilter changes the object it is called on, so it is applied to a new
                	// ConnectionPath built from folder_path, not to folder_path itself. The mount
                	// lookup then uses only the folder.
                	parent_folder_description.setFilter(""); // destructive
                	drive_name = getDriveLetterPath(parent_folder_description );
                }
                if (drive_name != null)
                {
                    //add a slash to the end if there is none
                    if (!(drive_name.endsWith("\\") || drive_name.endsWith("/")))
                    {
                        // The trailing backslash makes a bare drive such as "g:" resolve as "g:\".
                        drive_name = new String(drive_name + "\\");
                    }
                    
                    Object o = local_system.getRemoteFileObject(drive_name);
                    if (o instanceof IRemoteFile)
                    {
                        result = (IRemoteFile)o;
                    }
                    else
                    {
                        ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                                                    ExtendedString.substituteTwoVariablesInError("Tried to access '{0}' using drive letter path '{1}' and failed.",
                                                                                                 folder_path, drive_name),
                                                    20, Thread.currentThread());
                    }
                }
                else
                {
                    ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                                                ExtendedString.substituteOneVariableInError("findOnMountedSystem:  We are looking for '{0}' on a mounted (or local) system and can't find it.", 
                                                                               folder_path), 
                                                30, Thread.currentThread()); 
                }
            }
            catch (Exception e)
            {
                // Any failure here is traced and the result is null.
                ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                                            "Can't file folder for path because an exception occured resolving the local or mounted path.  "
                                            + e.getMessage(), 
                                            20, Thread.currentThread()); 
            }
        }
        return result;
    }

    /**
     * This method is used to find RSE representation for a given host name.
     * 
     * @param host_name the host name string that we are interested in finding the RSE
     * representation for.
     * 
     * @return the SystemConnection if a host was found, null otherwise.
     */
    protected static SystemConnection findRSESystem(String host_name)
    {
        if (host_name != null && host_name.length() != 0)
        {
            SystemConnection matching_host = null;
            SystemRegistry system_registry = SystemPlugin.getTheSystemRegistry();
            // Searches every connection regardless of system type, unlike getRemoteSubSystem, and
            // returns the first whose host matches. A null or empty host_name gives null.
            SystemConnection[] all_connections = system_registry.getConnections();
            if (all_connections != null)
            {
                for (int i = 0; i < all_connections.length; i++)
                {
                    SystemConnection next_connection = all_connections[i];

                    if (ConnectionPath.isSameHostName(next_connection.getHostName(), host_name))
                    {
                        matching_host = next_connection;
                        break;
                    }
                }
            }

            return matching_host;
        }
        else
        {
            return null;
        }
        
    }

    public static void testConnectionPathCreation()
    {
        String[] test_input = { "C:\\temp", "C:\\", "c:\\temp", "bad", "c:\\my folder\\", "*", "C:\\temp\\*", "+-=%^&()", "C:\\+-=%^*&()",
                               "z:\\temp", "f:\\my_folder", "f:\\my_folder\\file.c", "\\\\folder", "\\\\folder\\folder", "\\\\folder\\/folder",
                               "\\\\folder\\+-*&^%$#@()[]", "\\\\ \\\\ \\", "\\\\host01.example\\u\\user01\\", "g:\\Folder\\file.c", "g:", 
                               "g:\\", "g:\\\\Folder\\file.c", "g:/Folder/file.c"};
        for (int i = 0; i < test_input.length; i++)
        {
            ConnectionPath cp = null;
            System.out.println("Input: " + test_input[i]);
            try
            {
                // Each result or error is printed to standard output and nothing is asserted; 2 is
                // passed as the second argument for every input.
                cp = ConnectionManager.createConnectionPath(test_input[i], 2);
                System.out.println("Result: " + (cp == null ? "null" : cp.toString()));
            }
            catch (InvalidConnectionInformationException e)
            {
                System.out.println("Error: " + e.getMessage());
            }            
        }
    }

    /**
     * This method returns the validator to validate user ids prior to 
     * prompting.
     * @return ISystemValidator the validator of the user ID (not password)
     * */
    protected static ISystemValidator getUserIdValidator()
    {
        // Create a validator
        ISystemValidator userIdValidator = new ValidatorSpecialChar(
                              "=;", false,  // this time, it cannot be blank
                              SystemPlugin.getPluginMessage("RSEG1026"), // message to show user if userid is invalid
                              SystemPlugin.getPluginMessage("RSEG1025")); // message to show user if userid is invalid
        return userIdValidator;
    }

    /**
     Used to get the files and folders from a vector of connection locations on a disconnected host,
     using the temporary representation of that host.
     @param paths_on_same_host the connection paths to resolve, all on the same host.
     @param all_same_folder true if all the locations share the same parent folder; otherwise 
     the paths are first grouped by folder.
     @return an array of ConnectionFile instances, one for each file/folder found that
     matched the paths.
     */
    protected static ConnectionFile[] getDisconnectedFilesAndFolders(Vector paths_on_same_host, boolean all_same_folder)
    {
        Vector all_results = new Vector();

        Vector same_parent_groups = null;

        if (all_same_folder)
        {
            same_parent_groups = new Vector();
            same_parent_groups.addElement(paths_on_same_host);
        }
        else
        {
            same_parent_groups = getGroupedConnectionPathsByFolder(paths_on_same_host);
        }


        if (same_parent_groups != null && !same_parent_groups.isEmpty())
        {
            // Find the host directory, then for each group, add all the matching file representations.
            IFolder host_directory = RSETempProjectManager.getTempDirectoryForHost(RSETempProjectManager.getRSETempFilesProject(),
                                                                                   (ConnectionPath)((Vector)same_parent_groups.firstElement()).firstElement());
            // The host folder is found from the first path of the first group, so every path must
            // be on the same host. With no groups or no host folder the result is an empty array,
            // never null.
            if (host_directory != null)
            {
                for (int i = 0; i < same_parent_groups.size(); i++)
                {
                	Vector next_folder_group = (Vector)same_parent_groups.elementAt(i);
                    // Each group's folder is found from its first path, since all members share
                    // that folder.
                    IFolder parent_folder = RSETempProjectManager.getTempDirectoryForPath(host_directory, 
                    																	  (ConnectionPath)next_folder_group.firstElement());
                    all_results.addAll(findFilterMatches(parent_folder, next_folder_group));
                }
            }
        }

        ConnectionFile[] files_and_folders = new ConnectionFile[all_results.size()];
        all_results.copyInto(files_and_folders);
        return files_and_folders;
    }

    /**
     * Returns a vector of the ConnectionFiles contained in a folder (not recursively) that match
     * any one of the filters (each ConnectionPath in the vector should have the same hostname and path prefix).
     * @param parent_folder is the folder to search for matching children.
     * @param filter_strings are the list of ConnectionPath that have the filter to look for in their
     * @return a list of the matching ConnectionFiles.
     */
    protected static Vector findFilterMatches(IFolder parent_folder, Vector filter_strings)
    {
        Vector all_matches = new Vector();

        if (parent_folder != null)
        {
            Vector just_file_name_patterns = new Vector();

            ConnectionPath path_that_includes_subfolders = null;
            ConnectionPath all_files_filter = null;

            // First gather up the filters and the places where subdirectories should be included.
            // Subdirectories are included in only one entry, so find and save the first one that
            // includes sub directory location, or the first one that grabs all files, 
            // or gets the list of file name patterns.
            for (int i = 0; i < filter_strings.size(); i++)
            {
                ConnectionPath next_to_parse = (ConnectionPath)filter_strings.elementAt(i);

                // Only the first path that includes subdirectories is kept, and every child folder
                // is attached to it. Without such a path, child folders are not returned at all.
                if (path_that_includes_subfolders == null && next_to_parse.includesSubdirectories())
                {
                	path_that_includes_subfolders = next_to_parse;
                }
                String next_filter = next_to_parse.getFilter();

                // Is the filter one of the two:  Either empty or * both indicate the same 
                // thing, i.e., match all files.
                if (next_filter == null || next_filter.length() == 0)
                {
                    all_files_filter = next_to_parse;
                }
                else if (all_files_filter == null && next_filter.equals("*"))
                {
                    all_files_filter = next_to_parse;
                }
                else
                {
                    // No, it isn't.  
                    // If we already have the filter string so skip it, otherwise, save it.
                    boolean already_in_vector = false;
                    // Filters are de-duplicated by exact, case-sensitive text; the first path with
                    // a given filter is kept.
                    for (int j = 0; j < just_file_name_patterns.size(); j++)
                    {
                        if (next_filter.equals(((ConnectionPath)just_file_name_patterns.elementAt(j)).getFilter()))
                        {
                            already_in_vector = true;
                            break;
                        }
                    }
                    if (!already_in_vector)
                    {
                        just_file_name_patterns.addElement(next_to_parse);
                    }
                }

                // Found the sub directory case, and the all-files case, so we can short circuit.
                if (path_that_includes_subfolders != null && all_files_filter != null)
                {
                    break;
                }
            }

            try
            {
                // Each matching child is wrapped with the ConnectionFile class, 
                // together with the connection path that it matched.
                IResource[] all_children = ((IContainer)parent_folder).members();
                for (int i = 0; i < all_children.length; i++)
                {
                    if (path_that_includes_subfolders != null && (all_children[i] instanceof IFolder))
                    {
                        all_matches.addElement(new ConnectionFile(all_children[i], path_that_includes_subfolders)); 
                    }
                    else if (all_children[i] instanceof IFile)
                    {
                        String name = all_children[i].getName();

                        // An all-files filter takes every file and hides the individual patterns.
                        // Otherwise a file is attached to the first pattern that matches, in input
                        // order, so it appears once even if several patterns match.
                        if (all_files_filter != null)
                        {
                            all_matches.addElement(new ConnectionFile(all_children[i], all_files_filter));      
                        }
                        else
                        {
                            for (int k = 0; k < just_file_name_patterns.size(); k++)
                            {
                                String next_file_name_pattern = ((ConnectionPath)just_file_name_patterns.elementAt(k)).getFilter();

                                if (FilePatternMatcher.compareWithWildcards(name, next_file_name_pattern))
                                {
                                    all_matches.addElement(new ConnectionFile(all_children[i], (ConnectionPath)just_file_name_patterns.elementAt(k)));
                                    break;
                                }
                            }
                        }

                    }
                }
            }
            catch (CoreException e)
            {
                // If we can't list children, then that is a problem!
                ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                                            ExtendedString.substituteTwoVariablesInError("Error getting matching children from folder '{0}'.  Error is: {1}: ",
                                                                           parent_folder, 
                                                                           e.getMessage()),
                                            20, Thread.currentThread()); 
            }
        }
        return all_matches;
    }

    /**
     Partition a Vector of connection paths into groups based on the folder portion of the path (ignore the filter!).
     This method can group paths that have different host names together.
     @param all_paths_on_same_host is the vector of connection paths to organize.
     @return a vector of vectors where each sub-vector is a group of paths that 
     all point to the same folder.  If the input vector is empty, then the result also is empty (but non-null).
     */
    protected static Vector getGroupedConnectionPathsByFolder(Vector all_paths_on_same_host)
    {
        Vector filter_string_groups = new Vector();
        if (all_paths_on_same_host != null)
        {
            for (int i = 0; i < all_paths_on_same_host.size(); i++)
            {
                ConnectionPath next_cp = (ConnectionPath)(all_paths_on_same_host.elementAt(i));
                boolean added_to_existing = false;

                for (int j = 0; j < filter_string_groups.size(); j++)
                {
                    Vector next_group = (Vector)(filter_string_groups.elementAt(j));
                    ConnectionPath next_group_cp = (ConnectionPath)(next_group.elementAt(0));
                    
                    // Each path is compared only with the first member of each group, and groups
                    // and members keep input order. Only getPath() is compared, not the host, so
                    // paths on different hosts can share a group.
                    if (ConnectionPath.isSameFolder(next_group_cp.getPath(), next_cp.getPath()))
                    {
                        // Belongs in the existing,
                        next_group.addElement(next_cp);
                        added_to_existing = true;
                        break;
                    }
                }
                if (!added_to_existing)
                {
                    // Need to create new.
                    Vector new_group = new Vector();
                    new_group.addElement(next_cp);
                    filter_string_groups.addElement(new_group);
                }
            }
        }
        return filter_string_groups;
    }

    /**
     * Given an array of a filter strings, determine the files, directories, and/or mount points that
     * actually exist for those strings.
     * <p>
     * @param connectionPath the paths that the user has passed to us.
     * @return a ConnectionFile[] representing each file, folder, or mount entry that matches the input search pattern.
     * Returns null (not a zero-length array) if there were no search patterns, or all search patterns 
     * were <i>all</i> bad.
     */
    protected static ConnectionFile[] getFilesAndFolders(ConnectionPath[] connectionPath)
    {
        
        // this list is used to skip locations on a host and user ID where RSE could not connect,
        // so we don't keep checking every filter string for that host.
        LocateBaseFilesAndFoldersArrayResult[] unavailable_rse_locations = new LocateBaseFilesAndFoldersArrayResult[0];
        ConnectionFile[] files_and_folders = null;
        ArrayList finalFileList = new ArrayList();

        for (int i = 0; i < connectionPath.length; i++)
        {
            ConnectionPath next_to_resolve = connectionPath[i];

            // Check to see if we have already failed, if so, skip.
            boolean is_failed_host = isUnavailableLocation(unavailable_rse_locations, next_to_resolve);

            // If we did not just find in our list of can't-connect hosts, then...
            if (!is_failed_host)
            {
                // try to resolve the path
                String currentPath = next_to_resolve.getPath();

                //get rid of non-unique entries.

                boolean isBrandNew = true;
                // A path is not brand new when an earlier path in the array has the same folder,
                // user ID and host. It is still resolved, but each of its files is added only if
                // no collected file has the same absolute name.
                for (int j = 0; j < i && isBrandNew; j++)
                {
                    if (ConnectionPath.isSameFolder(currentPath, connectionPath[j].getPath()) 
                            && ConnectionPath.isUserIDMatch(next_to_resolve.getUserID(), connectionPath[j].getUserID()) 
                            && ConnectionPath.isSameHostName(next_to_resolve.getRemoteSystemName(), connectionPath[j].getRemoteSystemName()))
                    {
                        isBrandNew = false;
                    }
                }

                ISupportedBaseItem[] fileList = (ISupportedBaseItem[])null;
                // Every path not on an unreachable host is resolved, repeats included.
                LocateBaseFilesAndFoldersArrayResult find_result = ConnectionManager.getFilesAndFolders(next_to_resolve);
                fileList = find_result.getResults();

                if (fileList == null)
                {
                    ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                                                ExtendedString.substituteOneVariableInError("The getFilesAndFolders method was called for connection path '{0}' but that path does not resolve to any files or folders.", 
                                                                               next_to_resolve), 
                                                275, Thread.currentThread());
                }
                if (fileList != null)
                {
                    if (isBrandNew)
                    {
                        for (int j = 0; j < fileList.length; j++)
                        {
                            finalFileList.add(new ConnectionFile(fileList[j], next_to_resolve));
                        }
                    }
                    else
                    {
                        for (int j = 0; j < fileList.length; j++)
                        {
                            //check the file is already there
                            String absoluteFilePath = fileList[j].getAbsoluteName();
                            boolean newFile = true;
                            for (int k = 0; k < finalFileList.size() && newFile; k++)
                            {
                                String currentFilePath = ((ConnectionFile)finalFileList.get(k)).getBaseItem().getAbsoluteName();
                                // Exact, case-sensitive comparison of absolute names against every
                                // file collected so far, across all paths.
                                if (currentFilePath.equals(absoluteFilePath))
                                {
                                    newFile = false;
                                }
                            }
                            if (newFile)
                            {
                                finalFileList.add(new ConnectionFile(fileList[j], next_to_resolve));
                            }
                        }
                    }
                }
                else
                {
                    ConnectionPlugin.writeTrace(ConnectionManagerHelper.class.getName(),
                                                ExtendedString.substituteOneVariableInError("We were unable to resolve the filter string '{0}'.  However, we will continue to check any remaining filter strings.",
                                                                               next_to_resolve), 
                                                275, Thread.currentThread());
                    final boolean INCLUDE_MESSAGE_ID = true;
                    String error_reason = find_result.getErrorWithResolution(INCLUDE_MESSAGE_ID);
                    if (error_reason != null)
                    {
                        ((AbstractTPFPlugin) (ConnectionPlugin.getDefault())).write(error_reason);
                    }
                    writeMsg("TPFR6155", next_to_resolve.getFilterString());
                    // Only brand-new paths whose failure was an RSE connection failure mark their
                    // host and user ID as unreachable. Later paths on that host and user ID are
                    // skipped with no message.
                    if (isBrandNew && find_result.failedBecauseRSECouldNotConnect())
                    {
                        unavailable_rse_locations = addFailureToConnectResult(unavailable_rse_locations, find_result);
                    }
                }
            }
        }

        //convert arraylist to ConnectionFile[].
        if (!finalFileList.isEmpty())
        {
            files_and_folders = (ConnectionFile[])finalFileList.toArray(new ConnectionFile[0]);
        }
        // Null, not an empty array, when nothing resolved.
        return files_and_folders;
    }

    /**
     * Returns a new array holding the previous failures followed by the next failure.
     * @param results_so_far the failures found so far, may be null
     * @param next_failure the failure to add
     * @return the merged array
     */
    private static LocateBaseFilesAndFoldersArrayResult[] addFailureToConnectResult(LocateBaseFilesAndFoldersArrayResult[] results_so_far,
                                                                                    LocateBaseFilesAndFoldersArrayResult next_failure)
    {
    	int previous_size = (results_so_far == null) ? 0 : results_so_far.length;
    	// Each call copies into an array one longer: two earlier failures plus the next give a
    	// length of 3.
    	LocateBaseFilesAndFoldersArrayResult[] merged_result = new LocateBaseFilesAndFoldersArrayResult[previous_size + 1];
    	for (int i = 0; i < previous_size; i++)
    	{
    		merged_result[i] = results_so_far[i];
    	}
    	merged_result[previous_size] = next_failure;
    	return merged_result;
	}

	/**
     * This method is used to determine if the next_path falls on a system 
     * that has already been found to be wrong, thus we will save some time
     * by not trying to find the files again!
     * @param failures is an array of results for hosts that could 
     * not be connected to.
     * @param next_path is the connection path that we are wondering if it 
     * can be resolved given the failures passed in.
     */
    private static boolean isUnavailableLocation(LocateBaseFilesAndFoldersArrayResult[] failures, ConnectionPath next_path)
    {
        boolean is_bad = false;

        if (next_path != null)
        {
            for (int i = 0; failures != null && i < failures.length; i++)
            {
                ConnectionPath failed_path = failures[i].getFailedLocationInformation();

                if (failed_path != null)
                {
                    // The same host!
                    if (ConnectionPath.isSameHostName(failed_path.getRemoteSystemName(), next_path.getRemoteSystemName()))
                    {
                        //Same userid.
                        String failed_location = failed_path.getUserID();
                        if (ConnectionPath.isUserIDMatch(failed_location, next_path.getUserID()))
                        {
                            is_bad = true;
                            break;
                        }
                    }
                }
            }
        }
        return is_bad;
    }

    /**
     * Returns an array of the BaseItem(s) from the input vector of type ConnectionFile.
     *
     * @return an array of the BaseItem(s) pulled out of their ConnectionFile wrappers.  
     * Entries that are not ConnectionFiles are left null in the array.
     * If the input vector is null, then the result array is null too.
     * If the input vector is empty, then the result array has no entries.
     */
    protected static ISupportedBaseItem[] extractBaseItems(Vector connection_file_vector)
    {
        ISupportedBaseItem[] item_arrary = (ISupportedBaseItem[])null;

        if (connection_file_vector != null)
        {
            item_arrary = new ISupportedBaseItem[connection_file_vector.size()];

            for (int i = 0; i < connection_file_vector.size(); i++)
            {
                // Entries that are not ConnectionFiles leave null gaps, so the array length always
                // equals the vector size.
                if (connection_file_vector.elementAt(i) instanceof ConnectionFile)
                {
                    item_arrary[i] = (((ConnectionFile)(connection_file_vector.elementAt(i))).getBaseItem());
                }
            }
        }
        return item_arrary;
    }

    /**
     * Simply returns the converted base item form for each of the remote files.
     * <p>
     * @return retuns a fully-formed ISupportedBaseItem array for each of the supported items in the passed-in array,
     * or null if the passed-in array is null.
     */
    protected static ISupportedBaseItem[] convertToBaseItems(IRemoteFile[] remote_files)
    {
        ISupportedBaseItem[] remote_items = (ISupportedBaseItem[])null;

        if (remote_files != null)
        {
            remote_items = new ISupportedBaseItem[remote_files.length];
            for (int i = 0; i < remote_files.length; i++)
            {
                remote_items[i] = new IRemoteFileBaseItem(remote_files[i]);
            }
        }
        return remote_items;
    }

    /**
     * Uses the local subsystem to represent the local and mounted system and
     * looks for a file or folder at the location indicated by the connection path.
     * @return ISupportedBaseItem for the location or null for lack of a find
     */
    protected static ISupportedBaseItem getLocalOrMountedConnectionFor(ConnectionPath location)
    {
        ISupportedBaseItem found = null;
        IRemoteFile local_or_mounted = findPathOnMountedOrLocalSystem(location);
        if (local_or_mounted != null)
        {
            found = ConnectionManager.getBaseItemFor(local_or_mounted);
        }
        return found;
    }
}
