/*
 * Provides the code coverage connector service for a TPF host: it lists coverage result files and
 * moves files over FTP, but it never holds an open connection itself. Connecting and disconnecting
 * only flip a boolean flag. listFiles sends an LS request through CodeCoverageTPFRequestManager
 * and parses the reply into file names with last-modified times. downloadFile, getFileContent and
 * writeFileContent each sign on through the same steps: up to three times, getAuthenticationInfo
 * gathers credentials and setupFTPClient connects and logs in on port 21. They then work in the
 * remote directory and disconnect the shared FTPClient. A static map shared by every instance
 * remembers the userid last chosen for each host.
 */
package com.ibm.tpf.system.codecoverage.subsystem;

import com.ibm.tpf.system.codecoverage.comm.CodeCoverageTPFRequestManager;
import com.ibm.tpf.system.codecoverage.comm.CodeCoverageXMLRequestPacket;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.timestampdir.actions.TimestampDirActionsResources;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageRequestTypeEnum;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;
import com.ibm.tpf.system.codecoverage.util.LSFileAndLastModifiedTimestamp;
import com.ibm.tpf.system.codecoverage.util.LSResponseFromTPF;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.core.TPFSystemType;
import com.ibm.tpf.util.ui.TPFCommonConsole;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.SocketException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.internal.services.files.ftp.IFTPService;
import org.eclipse.rse.internal.subsystems.files.ftp.connectorservice.FTPConnectorServiceManager;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.files.RemoteFileException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.ui.subsystems.StandardConnectorService;

/**
 * The service is registered with RSE like any connector, but all network work happens inside the
 * public file methods below.
 */
public class CodeCoverageConnectorService extends StandardConnectorService 
                                          
{
    /**
     * A single client is shared by the three FTP methods; each one connects it, uses it and
     * disconnects it within one call.
     */
    private FTPClient ftpClient = null;
    /**
     * This flag is the only connection state: internalConnect sets it, internalDisconnect clears
     * it and isConnected reports it.
     */
    private boolean connected = false;
    
    /** Keeps track of one userid per system for gathering results for the life of the plugin. */
    private static HashMap<String, String> systemUseridMap = null;
    
    /**
     * This is the maximum number of sign-on attempts for each FTP operation; every attempt fetches
     * credentials again before it reconnects.
     */
    private final int codeCovarageFTPPasswordTryTimes = 3;
    
    public CodeCoverageConnectorService(IHost host, int port)
    {
        super("Code Coverage Connector Service", //$NON-NLS-1$
            "Code Coverage Connector Service", host, port); //$NON-NLS-1$
        // The first instance creates the map, and every later instance reuses it because the field
        // is static.
        if (systemUseridMap == null)
        {
        	systemUseridMap = new HashMap<String, String>();
        }
        ftpClient = new FTPClient();
    }
    
    /**
     * Connect the FTP client and log in with the given sign-on information.
     * On a failed login the user is prompted for the password again.
     * @return true if the login succeeded
     */
    private boolean setupFTPClient(String tpfIP, int port, SystemSignonInformation signOnInfo)
    {
        // Only a successful login sets this to true, so every other path, including an exception,
        // returns false to the caller's retry loop.
        boolean success = false;
        try
        {
			ftpClient.connect(tpfIP, port);
            int reply = ftpClient.getReplyCode();
            // A non-positive reply disconnects and writes the server's reply text to the plugin
            // message log.
            if (!FTPReply.isPositiveCompletion(reply))
            {
                ftpClient.disconnect();
                CodeCoveragePlugin.getDefault().writeMsg(ftpClient.getReplyString());
            }
            else
            {
                // Integer.MAX_VALUE milliseconds is about 24.8 days, which effectively removes the
                // read and connect time limits for long transfers.
                ftpClient.setSoTimeout(Integer.MAX_VALUE);
                ftpClient.setDefaultTimeout(Integer.MAX_VALUE);
                ftpClient.setConnectTimeout(Integer.MAX_VALUE);
            }

            // When sign-on info, the userid or the password is missing, the code disconnects
            // without trying to log in, so the method returns false.
            if (signOnInfo != null)
            {
                String userid = signOnInfo.getUserId();
                String password = signOnInfo.getPassword();
                if ((userid != null) && (password != null))
                {
                    // A failed login prompts again with the password error message and stores the
                    // userid picked at the prompt under this host. It still returns false, so the
                    // caller's next attempt reads the credentials again.
                    if (ftpClient.login(userid, password))
                    {
                        success = true;
                    }
                    else
                    {
                        ftpClient.disconnect();
                        SystemSignonInformation newSignOnInfo = 
                        	TPFPasswordManager.promptForPassword(signOnInfo.getHostname(),
                               signOnInfo.getUserId(), signOnInfo.getSystemType(),
                               Resources.TPFCodeCoverageSubsystemPropertyPage_passwordErrorMsg);
                        systemUseridMap.put(tpfIP, newSignOnInfo.getUserId());
                    }
                }
                else
                {
                    ftpClient.disconnect();
                }
            }
            else
            {
                ftpClient.disconnect();
            }

        }
        catch (SocketException e)
        {
            // SocketException is a subclass of IOException, so it must be caught first; both cases
            // only write a trace at level 50.
            CodeCoveragePlugin.writeTrace(CodeCoverageConnectorService.class.getName(), 
                "Error setting up FTP client for code coverage: " + e.getMessage(), 50); //$NON-NLS-1$
        }
        catch (IOException e)
        {
        	 CodeCoveragePlugin.writeTrace(CodeCoverageConnectorService.class.getName(), 
                     "Error setting up FTP client for code coverage: " + e.getMessage(), 50); //$NON-NLS-1$
        }
        return success;
    }
    
    /**
     * Get the user id and password for FTP functions to download, e.g. token.
     */
    private SystemSignonInformation getAuthenticationInfo(String tpfIP) 
    {
        // The result stays null when no FTP connector service exists for this host, and callers
        // then fail that attempt.
        SystemSignonInformation info = null;

        // The RSE FTP connector service of the same host supplies the userid that is used to look
        // up a saved password.
        IConnectorService service = 
            FTPConnectorServiceManager.getInstance().getConnectorService(getHost(), IFTPService.class);

        if (service != null) 
        {
        	String userID = service.getUserId();
            
        	// try FTP password
            if (userID != null)
            {
            	PasswordPersistenceManager ppm = PasswordPersistenceManager.getInstance();
            	// Saved passwords are keyed by TPF system type, host address and userid.
            	info = ppm.find(TPFSystemType.getTypeInfo(), tpfIP, userID);
            }

            // Even when a saved password is found, a service without a password still goes through
            // the fallback below.
            boolean alreadyAuthenticated = service.hasPassword(true);

            // The fallback repeats the saved-password lookup and, if that still finds nothing,
            // asks the TPF password manager.
            if (!alreadyAuthenticated || (info == null))
            {
            	String identifier = userID;
            	
	            if (userID != null)
	            {
	            	PasswordPersistenceManager ppm = PasswordPersistenceManager.getInstance();
	            	info = ppm.find(TPFSystemType.getTypeInfo(), tpfIP, userID);
	            }
	
	            // For example, if the FTP userid is "u1" with no saved entry and the map holds
	            // "u2" for this host, the password manager is asked with "u2".
	            if ((userID == null) || (info == null))
	            {
	            	if (systemUseridMap != null && systemUseridMap.get(tpfIP) != null)
	            	{
	            		// The userid remembered for this host, else the connection's.
	            		identifier = systemUseridMap.get(tpfIP);
	            	}
	            	// The userid returned here is recorded for the host so that later lookups and
	            	// prompts begin from the same userid.
	            	info = TPFPasswordManager.getPassword(tpfIP, identifier, true, "", TPFSystemType.getTypeInfo());  //$NON-NLS-1$
	        		if (info != null)
	        		{
	        			systemUseridMap.put(tpfIP, info.getUserId());  //consistent with View Results...
	        		}
	            }
	        }
        }
        
        return info;
    }

    public boolean supportsPassword()
    {
        // Credentials are gathered by getAuthenticationInfo for each FTP operation instead of at
        // connect time.
        return false;
    }
    

    public boolean requiresPassword()
    {
        // Connecting therefore never needs a password, which matches the flag-only connect below.
        return false;
    }

    protected void internalConnect(IProgressMonitor monitor) throws RemoteFileException,
        IOException
    {
        // The progress monitor is unused because connecting opens no socket.
        internalConnect();
    }
    

    private void internalConnect() throws RemoteFileException,
    IOException
    {
        // Only the flag changes; no FTP session exists between operations.
        connected = true;
    }
    
    
    protected void internalDisconnect(IProgressMonitor monitor)
    {
        // Clearing the flag leaves ftpClient alone; each FTP method disconnects it itself.
        connected = false;
    }


    /**
     * Connection state is reported from the local flag alone, not from the base class.
     */
    @Override
    public boolean isConnected()
    {
        return connected;
    }


    /**
     * List the files of a directory on the TPF system, with their last modified timestamps.
     */
    public LSResponseFromTPF listFiles(String sessionName, String filterString, String directory, String hostName)
    {
        // This stays null when the request returns null, when the wait is interrupted, or when a
        // V2 listing lacks its end marker.
        LSResponseFromTPF result = null;
        Vector<LSFileAndLastModifiedTimestamp> lsFiles = new Vector<LSFileAndLastModifiedTimestamp>();
        CodeCoverageXMLRequestPacket request = new CodeCoverageXMLRequestPacket(
                        CodeCoverageRequestTypeEnum.CodeCoverageLS, sessionName, directory, filterString, true);
        try
        {
            // The reply comes back as a vector of lines, and the first line carries the status
            // message.
            Vector<String> response = CodeCoverageTPFRequestManager.getInstance().submitRequest(request, hostName);
            // A reply needs at least a header line and one more line before it is parsed.
            if (response != null && response.size() > 1)
            {
                String msgLine = response.firstElement();
                // When the first line carries any other prefix, the lines are kept but the file
                // list stays empty.
                if (msgLine != null && msgLine.startsWith("TPFT3553I")) // brief parsable message for ls results stored in collector  //$NON-NLS-1$
                {
                    // V2 replies frame the listing with TPFT3652I and TPFT3653I marker lines; this
                    // pass removes them and requires the TPFT3653I end marker.
                    if (msgLine.indexOf("LS-V2") >= 0) //$NON-NLS-1$
                    { // we have the new message that contains start/end lines
                        Iterator<String> iter = response.iterator();
                        boolean seenEndMessage = false;
                        if (iter != null)
                        {
                            while (iter.hasNext())
                            {
                                String cur = iter.next();
                                if (cur != null)
                                {
                                    if (cur.startsWith("TPFT3652I") || cur.startsWith("TPFT3653I")) //$NON-NLS-1$ //$NON-NLS-2$
                                    {
                                        // Removing a marker changes the same vector that is parsed
                                        // below and returned to the caller, so markers are never
                                        // read as file names.
                                        iter.remove(); // no longer needed to be displayed on TWD
                                        if (cur.startsWith("TPFT3653I")) //$NON-NLS-1$
                                        {
                                            seenEndMessage = true;
                                        }
                                    }
                                }
                            }
                        }
                        // Without the end marker the listing is taken as incomplete, and the user
                        // is told on the console.
                        if (!seenEndMessage)
                        { // tell user that there was an issue retrieving the results
                            TPFCommonConsole
                                            .write(Resources.CodeCoverageConnectorService_errorDuringLS);
                            return result;
                        }
                    }

                    // need to get timestamps etc... for the files
                    for (int i = 1; i < response.size(); i++)
                    {
                        // Index 1 skips the status header line.
                        String curLine = response.elementAt(i);
                        if (curLine != null)
                        {
                            // Lines are split on single spaces. One token is a name with no time,
                            // two tokens are a name and a timestamp, and any other count is
                            // dropped.
                            String[] parts = curLine.split(" "); //$NON-NLS-1$
                            if (parts != null)
                            {
                                if (parts.length == 1)
                                {
                                    if (parts[0] != null && parts[0].length() > 0)
                                    {
                                        // -1 marks an unknown time; downloadFile compares it with
                                        // the caller's timestamp, so with a local time of 0, -1 >
                                        // 0 is false and the file is not downloaded.
                                        lsFiles.add(new LSFileAndLastModifiedTimestamp(parts[0], -1));
                                    }
                                }
                                else if (parts.length == 2)
                                {
                                    String fileName = parts[0];
                                    String lastModified = parts[1];
                                    if (fileName != null && fileName.length() > 0 && lastModified != null
                                                    && lastModified.length() == 14) // 14-character timestamp
                                    {
                                        Calendar c = CodeCoverageUtil.getCalendarForTimestamp(lastModified);
                                        if (c != null)
                                        {
                                            lsFiles.add(new LSFileAndLastModifiedTimestamp(fileName, c
                                                            .getTimeInMillis()));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The response holds the status lines with the markers already removed, next to
                // the parsed entries.
                result = new LSResponseFromTPF(response, lsFiles);
            }
            else if (response != null)
            { // response less than 2 lines means not authorized to view results or a problem looking at results file on limited configs
                // A null file list means the reply was too short to parse; downloadFile then takes
                // its trace branch and downloads nothing.
                result = new LSResponseFromTPF(response, null);
            }
        }
        catch (InterruptedException e)
        {
            // An interrupted request is only traced, and the method returns null.
            CodeCoveragePlugin.writeTrace(CodeCoverageConnectorService.class.getName(), 
                    "Error occurred while listing files for " + directory + ": " + e.getMessage(), 50); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return result;
    }

        
    /**
     * Downloads one result file into destinationDirectory only if the server copy is newer than
     * lastModifiedTimestamp, then reports the outcome on the console and records RSE file
     * properties. It returns true only when retrieveFile succeeded, so a skipped download also
     * returns false.
     */
    public boolean downloadFile(String sessionName, String filterString, String fileName,
        String hostName, IProgressMonitor mon, 
        String remoteResultsDirectory, String destinationDirectory, long lastModifiedTimestamp, boolean isLTEResultsFile)
    {
        boolean result = false;
        try
        {            
            // The connector's own host name drives both FTP and the userid map, while the hostName
            // parameter is used only for the LS request.
            String ftpHostName = getHostName();
            boolean success = false;
            SystemSignonInformation ftpSignOnInfo = null;
            
            // The loop stops at the first successful login; three failures lead to the
            // FTP-unavailable console message.
            for (int i = 0; (i < this.codeCovarageFTPPasswordTryTimes) && !success; i++)
            {
            	ftpSignOnInfo = getAuthenticationInfo(ftpHostName);
            	success = setupFTPClient(ftpHostName, 21, ftpSignOnInfo);
            }
            
            if (success)  
            {
                if (ftpClient != null)
                {
                    if (ftpClient.changeWorkingDirectory(remoteResultsDirectory))
                    {
                        String resultsFilePath = remoteResultsDirectory + "/" + fileName;  //$NON-NLS-1$
                        
                        // The LS listing does two jobs here: it checks access and it supplies the
                        // server timestamp of the file.
                        LSResponseFromTPF lsResponse = listFiles(sessionName, filterString, remoteResultsDirectory, hostName);
                        boolean accessAllowed = false; 
                        if (lsResponse != null)
                        {
                        	// Access is decided from the raw response lines, so a null response
                        	// denies access.
                        	accessAllowed = CodeCoverageUtil.isAccessAllowed(lsResponse.getResponse());
                        }
                        if (accessAllowed)
                        {
	                        Vector<LSFileAndLastModifiedTimestamp> files = lsResponse.getLSFiles();
	                        if (files != null)
	                        {
	                            // If the file is missing from the listing, -1 stays here and the
	                            // download is skipped.
	                            long modificationTimeServer = -1;
	                            // retrieve last modification time for file
	                            for (int fileIndex = 0; fileIndex < files.size(); fileIndex++)
	                            {
	                                LSFileAndLastModifiedTimestamp curElement = files.elementAt(fileIndex);
	                                if (curElement != null && curElement.getFileName() != null
	                                                && fileName.equals(curElement.getFileName()))
	                                {
	                                    modificationTimeServer = curElement.getLastModified();
	                                    break;
	                                }
	                            }
	                                                        
	                            // check if there is a need to download the file (i.e. it has been modified)
	                            if (modificationTimeServer > lastModifiedTimestamp)
	                            {
	                                // For example, a server time of 5000 against a local 4000
	                                // downloads the file, while equal times skip it.
	                                mon.setTaskName(TimestampDirActionsResources.ViewResultsTimestampDirAction_downloadCCVSFileJobTask);
		                            mon.worked(1);
		                            // Binary mode copies the bytes unchanged, and the properties
		                            // below record this transfer mode.
		                            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		                            
		                            String destinationFileFullPath = destinationDirectory + File.separator + fileName;
		                            File outputFile = new File(destinationFileFullPath);
		                            // Opening the stream creates or overwrites the local file
		                            // before the transfer starts.
		                            FileOutputStream fos = new FileOutputStream(outputFile);
		                            
		                            // retrieveFile returns false on a negative server reply
		                            // instead of throwing; the local stream is closed in both
		                            // cases.
		                            result = ftpClient.retrieveFile(resultsFilePath, fos);
		                            fos.close();
		                            
		                            SystemMessage downloadSuccess = null;
		                            if (result)
		                            { // display meesage to TWD that download was successful
		                                // LTE result files use different messages that also name
		                                // the file.
		                                if (!isLTEResultsFile)
		                                { 
		                                	downloadSuccess = TPFPlugin.getDefault().getPluginMessage("TPFT4001"); //$NON-NLS-1$
		                                	if (downloadSuccess != null)
		                                	{
		                                		downloadSuccess = downloadSuccess.makeSubstitution(remoteResultsDirectory);
		                                		TPFCommonConsole.write(downloadSuccess.getFullMessageID() + ": " + downloadSuccess.getLevelOneText()); //$NON-NLS-1$
		                                	}
		                            	}
		                                else
		                                { 
		                                	downloadSuccess = TPFPlugin.getDefault().getPluginMessage("TPFT4007"); //$NON-NLS-1$
		                                	if (downloadSuccess != null)
		                                	{
		                                		downloadSuccess = downloadSuccess.makeSubstitution(fileName, remoteResultsDirectory);
		                                		TPFCommonConsole.write(downloadSuccess.getFullMessageID() + ": " + downloadSuccess.getLevelOneText()); //$NON-NLS-1$
		                                	}
		                                }
		                            }
		                            else
		                            {
		                                // The last server reply is passed into the failure message
		                                // as its detail text.
		                                String replyString = ftpClient.getReplyString();
		                                SystemMessage downloadFail = null;
		                                if (!isLTEResultsFile)
		                                { // display message to TWD that download was not successful
		                                	downloadFail = TPFPlugin.getDefault().getPluginMessage("TPFT4002"); //$NON-NLS-1$
		                                	if (downloadFail != null)
		                                	{
		                                		downloadFail = downloadFail.makeSubstitution(remoteResultsDirectory, replyString);
		                                		TPFCommonConsole.write(downloadFail.getFullMessageID() + ": " + downloadFail.getLevelOneText() + downloadFail.getLevelTwoText());  //$NON-NLS-1$
		                                	}
		                                }
		                                else
		                                { // display message to TWD that download was not successful
		                                	downloadFail = TPFPlugin.getDefault().getPluginMessage("TPFT4008"); //$NON-NLS-1$
		                                	if (downloadFail != null)
		                                	{
		                                		downloadFail = downloadFail.makeSubstitution(fileName, remoteResultsDirectory, replyString);
		                                		TPFCommonConsole.write(downloadFail.getFullMessageID() + ": " + downloadFail.getLevelOneText() + downloadFail.getLevelTwoText());  //$NON-NLS-1$
		                                	}
		                                }
		                            }
		                            
		                            // adjust timestamps on downloaded file 
		                            IPath path = new Path(destinationFileFullPath);
		                            // This maps the local path to a workspace file and runs
		                            // whether or not the retrieval succeeded.
		                            IFile iFile = CodeCoveragePlugin.getWorkspaceRoot().getFileForLocation(path);
		                            // The refresh lets the workspace see the new bytes before
		                            // properties are attached to the resource.
		                            iFile.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
		                            SystemIFileProperties properties = new SystemIFileProperties(iFile);
		                            // Storing the server time and the local file time links the
		                            // workspace copy to the remote file; the properties also mark
		                            // it clean, binary and writable.
		                            properties.setRemoteFileTimeStamp(modificationTimeServer);
		                            properties.setDownloadFileTimeStamp(iFile.getLocation().toFile()
		                                            .lastModified());
		                            properties.setDirty(false);
		                            properties.setUsedBinaryTransfer(true);
		                            properties.setReadOnly(false);
                                }
	                        }
	                        else
	                        {
	                            CodeCoveragePlugin.writeTrace(CodeCoverageConnectorService.class.getName(), 
	                            "FTP client was null or couldn't change directory; check for FTP connectivity issues.", 50); //$NON-NLS-1$
	                        }
	                    }
                        // The session is closed only after work in the remote directory; every
                        // later call opens a new connection.
                        ftpClient.disconnect();
                    }
                }
            }
            else
            {
            	// The console message appears only after all sign-on attempts have failed.
            	TPFCommonConsole.write(NLS.bind(Resources.CodeCoverageConnectorService_FTPUnavailable, ftpHostName));
            }
        }
        catch (Exception e)
        {
            // Any exception is traced, and the result is returned as it stands, so it can still be
            // true if the failure came after retrieveFile.
            CodeCoveragePlugin.writeTrace(CodeCoverageConnectorService.class.getName(), 
                    "Error downloading file from \"" + remoteResultsDirectory + "\" to \"" + destinationDirectory + "\": " + e.getMessage(), 50); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
        return result;
    }

    
    /**
     * Retrieve the contents of a file  
     */
    public Vector<String> getFileContent(String remoteResultsDirectory, String fileName)
    {
        // The vector is returned even on failure, so callers get an empty vector and never null.
        Vector<String> result = new Vector<String>(); 
        try
        {            
            String ftpHostName = getHostName();
            boolean success = false;
            SystemSignonInformation ftpSignOnInfo = null;
            
            for (int i = 0; (i < this.codeCovarageFTPPasswordTryTimes) && !success; i++)
            {
            	ftpSignOnInfo = getAuthenticationInfo(ftpHostName);
            	success = setupFTPClient(ftpHostName, 21, ftpSignOnInfo);
            }
            
            if (success)  
            {
                // Changing into the directory first checks that it exists before the full path is
                // read.
                if ((ftpClient != null) && ftpClient.changeWorkingDirectory(remoteResultsDirectory))
                {
                    String annotationsFilePath = remoteResultsDirectory + "/" + fileName;  //$NON-NLS-1$
                    // A null stream means the transfer could not start, and the result is then
                    // left empty.
                    InputStream is = ftpClient.retrieveFileStream(annotationsFilePath);
                    if (is != null)
                    {
                        // The bytes are decoded with the platform's default charset, one list
                        // element per line without line terminators.
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        if (br != null)
                        {
                            String line = br.readLine();
                            while (line != null)
                            {
                                result.add(line);
                                line = br.readLine();
                            }
                            br.close();
                        }
                    }
                    // The disconnect runs whether or not any lines were read.
                    ftpClient.disconnect();
                }
                else
                {
                    CodeCoveragePlugin.writeTrace(CodeCoverageConnectorService.class.getName(), 
                        "FTP client was null or couldn't change directory; check for FTP connectivity issues.", 50); //$NON-NLS-1$
                }
            }
            else
            {
            	TPFCommonConsole.write(NLS.bind(Resources.CodeCoverageConnectorService_FTPUnavailable, ftpHostName));
            }
        }
        catch (Exception e)
        {
            CodeCoveragePlugin.writeTrace(CodeCoverageConnectorService.class.getName(), 
                          "Error retrieving file content from \"" + remoteResultsDirectory + "/" + fileName //$NON-NLS-1$ //$NON-NLS-2$
                       + ": " + e.getMessage(), 50); //$NON-NLS-1$
        }
        return result;
    }

    /**
     * write the contents of a file  
     */
    public void writeFileContent(String remoteResultsDirectory, Vector<String> content, String fileName)
    {
        try
        {            
            String ftpHostName = getHostName();
            boolean success = false;
            SystemSignonInformation ftpSignOnInfo = null;
            
            for (int i = 0; (i < this.codeCovarageFTPPasswordTryTimes) && !success; i++)
            {
            	ftpSignOnInfo = getAuthenticationInfo(ftpHostName);
            	success = setupFTPClient(ftpHostName, 21, ftpSignOnInfo);
            }
            
            if (success)  
            {
                // The method writes nothing when the directory cannot be entered; this is only
                // traced.
                if ((ftpClient != null) && ftpClient.changeWorkingDirectory(remoteResultsDirectory))
                {
                    String annotationsFilePath = remoteResultsDirectory + "/" + fileName;  //$NON-NLS-1$
                    // delete the existing file first so the new content replaces it instead of being appended
                    try
                    {
                        // The boolean result is ignored, so a file that does not exist yet does
                        // not stop the write.
                        ftpClient.deleteFile(annotationsFilePath);
                    }
                    catch (Exception e)
                    {
                        CodeCoveragePlugin
                                        .writeTrace(CodeCoverageConnectorService.class
                                                        .getName(),
                                                        "Error deleting file content in \"" + remoteResultsDirectory + "/" + fileName //$NON-NLS-1$ //$NON-NLS-2$
                                                        + ": " + e.getMessage(), 50); //$NON-NLS-1$
                    }
                    // APPE creates the file when it is absent, so after the delete the content
                    // starts from an empty file.
                    OutputStream os = ftpClient.appendFileStream(annotationsFilePath);
                    if (os != null)
                    {
                        // Each element is written with the platform line separator and the default
                        // charset; an empty vector leaves an empty file.
                        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os));
                        if (bw != null)
                        {
                            for (int contentIndex = 0; contentIndex < content.size(); contentIndex++)
                            {
                                bw.write(content.elementAt(contentIndex));
                                bw.newLine();
                            }
                            bw.close();
                        }
                        // Only a file named exactly annotations.txt produces a console message;
                        // other names are written silently.
                        if ("annotations.txt".equals(fileName)) //$NON-NLS-1$
                        { // if they saved annotations, report it on the console
                            SystemMessage saveSuccess = TPFPlugin.getDefault().getPluginMessage("TPFT4003"); //$NON-NLS-1$
                        	if (saveSuccess != null)
                        	{
                            	saveSuccess = saveSuccess.makeSubstitution(annotationsFilePath);
                        		TPFCommonConsole.write(saveSuccess.getFullMessageID() + ": " + saveSuccess.getLevelOneText());  //$NON-NLS-1$
                        	}
                        }
                    }
                    // The disconnect runs after the stream is closed, whether or not a stream was
                    // opened.
                    ftpClient.disconnect();
                }
                else
                {
                    CodeCoveragePlugin.writeTrace(CodeCoverageConnectorService.class.getName(), 
                        "FTP client was null or couldn't change directory; check for FTP connectivity issues.", 50); //$NON-NLS-1$
                }
            }
            else
            {
            	TPFCommonConsole.write(NLS.bind(Resources.CodeCoverageConnectorService_FTPUnavailable, ftpHostName));
            }
        }
        catch (Exception e)
        {
            CodeCoveragePlugin.writeTrace(CodeCoverageConnectorService.class.getName(), 
                          "Error writing file content to \"" + remoteResultsDirectory + "/" + fileName //$NON-NLS-1$ //$NON-NLS-2$
                       + ": " + e.getMessage(), 50); //$NON-NLS-1$
        }
    }

}
