package com.ibm.tpf.core.joblog;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.core.TPFCorePlugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.eclipse.core.runtime.Path;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.internal.files.ui.view.DownloadAndOpenJob;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

/**
 * Static registry of submitted jobs that loads and saves the job log file and forwards changes to
 * the job log view's content provider. Status values used here: 0 submitted, 3 output found or
 * opened, 4 expired.
 */
public class TPFJobStatus implements ITPFJobLogConstants 
{
	private static int nextJobID = 1;
	private static Vector jobList = new Vector();
	public static Vector changedList = new Vector();
	private static TPFJobLogContentProvider contentProvider;
	private static Vector waitingList = new Vector();
	private static int startPoint;
	public static ServerSocket jobStatusServer;
	private static boolean serverStarted = false;
	public static boolean bStopJobStatusServer = false;
	public static int serverPort = 8050;
	private static int jobIndex = 1;
	
	/**
	* Add a JCL's remote file attribute.
	* 
	* @param jclInfo the JCLInfo object to be modified
	* @param jclRemoteFile the IRemoteFile to attach to the JCLInfo object                                                                                                                                                              
	*/
	public static boolean addJCLRemoteFileInfo(TPFJCLInfo jclInfo, IRemoteFile jclRemoteFile)
	{
		// This returns true only if the record is found in the current list.
		if (updateJobRecordAttribute(jclInfo, jclRemoteFile, 0) != null)
			return true;
		else
			return false;
	}
	/**
	* Add a new job table item.
	* 
	* @param jobInfo the TPFJCLInfo object to be added to the job list                                                                                                                                                           
	*/
	private static void addJobItem(TPFJCLInfo jobInfo)
	{
		jobList.add(jobInfo);
	}
	/**
	* Add a new job record to the job list.
	* 
	* @param jobInfo the job object to be added to the job list                                                                                                                                                                  
	*/
	public static void addNewRecordToJCLLog(TPFJCLInfo jobInfo)
	{
		// The serial number is assigned before the counter advances, so the first job gets 1 and
		// the next gets 2.
		jobInfo.serialNumber = nextJobID;
		addJobItem (jobInfo);
		nextJobID++;
		
		// Until a content provider is set, new records are also queued in waitingList so the view
		// can pick them up.
		if (contentProvider == null)
		{
			/* contentProvider is not ready
			 * record the change in waitingList
			 */
			waitingList.add(jobInfo);
		}
		else
			contentProvider.addNewItem(jobInfo);
	}
	/** 
	* Check if the submission time is recent enough for the job to still be tracked.
	 * 
	 */
	private static boolean bUpdateToDate(TPFJCLInfo jclInfo)
	{
		long currentDate;
		long jclDate = 0;
		
		currentDate = (new java.util.Date()).getTime();

		SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd 'at' HH:mm");
		
		// An unparseable date returns false, so a submitted record with a bad date is loaded as
		// expired rather than dropped.
		try {
			jclDate = formatter.parse(jclInfo.date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		// Jobs submitted longer ago than this many milliseconds count as stale, and createJCLInfo
		// marks them expired (status 4).
		if (currentDate - jclDate < 500654080L)
			return true;
		else
			return false;
	}
	/*
	* check Job Status
	* Review the Job list, check the status for all jobs whose output is not yet opened
	*
	*/
	public static void checkJobStatus()
	{
		TPFJCLInfo jclInfo;
		
		for (int i = 0; i < jobList.size(); i++)
		{
			jclInfo = (TPFJCLInfo)jobList.elementAt(i);
			if (jclInfo.status != 3)
				processLogFileInternal(jclInfo, 0);
		}
	}
	/*
	* Convert a string to a TPFJCLInfo object.
	* 
	* @param a ';' delimited string which contains all information of a job log. 
	* 
	 */
	private static TPFJCLInfo createJCLInfo(String aRecord)
	{
		/*
		* Read a record TPFJOB plug-in format. The delimiter of attributes
		* is ";"
		*/
		 startPoint = 0;
		 String item[] = new String[9];
		 
		 // All nine fields must be present or the record is skipped. An empty field ("a;;b") is
		 // kept as "". A non-numeric serial number or status throws NumberFormatException, which
		 // the caller catches.
		 for (int i = 0; i < 9; i++)
		 {
			 item[i] = getAttribute(aRecord);
			 if (item[i] == null)
				 return null;
		 }
	     // construct a TPFJCLInfo object
	     TPFJCLInfo jclInfo = new TPFJCLInfo();
	     
	     jclInfo.serialNumber = Integer.parseInt(item[0]);
	     jclInfo.JCLFileName = item[1];
	     jclInfo.hostName = item[2];
	     jclInfo.jobName = item[3];
	     jclInfo.jobID = item[4];
	     jclInfo.status = Integer.parseInt(item[5]);
	     jclInfo.date = item[6];
	     jclInfo.outputFileName = item[7];
	     jclInfo.userID = item[8];

	     // a submitted job whose submission time is too old is changed to expired
	     if (jclInfo.status == 0 && bUpdateToDate(jclInfo) == false)
	    		jclInfo.status = 4;
	     
	     return jclInfo;
	}
	/**
	* Delete job records.
	* 
	* @param	jclInfos the TPFJCLInfo objects to be deleted
	* @return	true if deleted properly; false, otherwise
	* 
	 */
	public static boolean deleteJCLRecord (TPFJCLInfo[] jclInfos)
	{
		return deleteJCLRecordInternal (jclInfos, false);
	}
	/**
	* Delete job records and their corresponding output files.
	* 
	* @return	true if deleted properly; false, otherwise
	* 
	 */
	public static boolean deleteJCLRecordAndOutputFile (TPFJCLInfo[] jclInfos)
	{
		return deleteJCLRecordInternal (jclInfos, true);
	}
	/**
	* Internal implement of delete job list functions.
	* 
	* @param	removeOutputFile whether to check and remove output file attached to 
	* 			the deleted job 
	* @return	true if deleted properly; false, otherwise
	* 
	 */

	private static boolean deleteJCLRecordInternal (TPFJCLInfo[] jclInfos, boolean removeOutputFile)
	{
		// Records missing from the list are only traced. This method returns true in every case.
		for (int i = 0; i < jclInfos.length; i++)
		{
			jobList.indexOf(jclInfos[i]);
			// The output file is removed while the record is still listed, because locating the
			// JCL file may update the record and that lookup needs it in the list.
			if (removeOutputFile)
				removeOutputListFile(jclInfos[i]);
			
			if (jobList.remove(jclInfos[i]) == false)
			{
				TPFCorePlugin.writeTrace(TPFJobStatus.class.getName(), "can't find record " +
						jclInfos[i].serialNumber + ":" + jclInfos[i].JCLFileName, 50);
			}
		}
		
		contentProvider.deleteItems(jclInfos);
		
		return true;
	
	}
	/**
	 * This function is used to disable the job status socket server and channel.
	 * 
	 */
	private static void disableSocketWaiting()
	{
		/* Make a fake connection so that the server thread will return out of accept waiting.
		 * The thread itself will check the bStopJobStatusServer flag when reaching a non-waiting stage.
		 */
		Socket fakeSocket;
		try {
			fakeSocket = new Socket("localhost", serverPort);
			fakeSocket.close();
		} catch (Exception e) {
		}
	}
	/**
	* Find a TPFJCLInfo record object in TPFJobLog view list
	* 
	* @param	jclInfo the job object to be searched
	* @return	index of the record in internal list;
	* 			-1 if not found
	* 
	 */
	private static int findJCLRecord(TPFJCLInfo jclInfo)
	{
		// the record is kept in the job list whether or not the content provider is ready
		return jobList.indexOf(jclInfo);
	}
	/**
	* Find an IRemoteFile attribute of a given JCL.
	* 
	* @param	jclInfo the TPFJCLInfo object whose IRemoteFile needed to be located
	* @return	IRemoteFile if found iff a valid RSE connection on the requested 
	* 			IRemoteFile
	* 
	 */

	private static IRemoteFile findJCLRemoteFile (TPFJCLInfo jclInfo)
	{
		TPFCorePlugin.writeTrace(TPFJobStatus.class.getName(), "Finding IRemoteFile attribute for " +
					jclInfo.serialNumber + ":" +
					jclInfo.jobName, 100);
			
		String path = (new Path(jclInfo.JCLFileName)).removeLastSegments(1).toString();
		String fileName = (new Path(jclInfo.JCLFileName)).lastSegment().toString();
		ConnectionPath connectionPath;
		connectionPath = new ConnectionPath(path, fileName, jclInfo.hostName, jclInfo.userID, true);
		LocateRemoteFileResult find_result = ConnectionManager.getIRemoteFileFromConnectionPath(
				connectionPath, false, true);
		IRemoteFile jcl_remote_file = find_result.getConnectedResult();
		
		if (jcl_remote_file == null)
		{
			 return null;
		}
		else
		{
			TPFCorePlugin.writeTrace(TPFJobStatus.class.getName(),
					"Active connection is found on " +
					jcl_remote_file.getParentRemoteFileSubSystem().getHost().getHostName(),
					100);
			return jcl_remote_file;
		}
	}
	/**
	* Find a TPFJCLInfo record object in TPFJobLog list by a given serial number
	* 
	* @param	serialNumber the serial number to be searched
	* @return	the object found; null, if not found.
	* 
	 */
	public static TPFJCLInfo findRecord(String serialNumber)
	{
		TPFJCLInfo aRecord;
		// A non-numeric serial number throws NumberFormatException. The search is linear by
		// serialNumber.
		int id = Integer.valueOf (serialNumber).intValue();
		
		for (int i = 0; i < jobList.size(); i++)
		{
			aRecord = (TPFJCLInfo)jobList.elementAt(i);
			if (aRecord.serialNumber == id)
				return aRecord;
		}
		
		return null;
	}
	/**
	* Get the next attribute from a job log record.
	* 
	* @param	aRecord the job log record string
	* @return	the next attribute; null, if there is none
	* 
	 */
	private static String getAttribute(String aRecord)
	{
		// startPoint is shared static state, so createJCLInfo must reset it to 0 before the first
		// call for each record. Example: "1;a;b" yields "1", "a", then "b" (no ';' left), then
		// null.
		if (startPoint == aRecord.length())
			return null;
		
		int end = aRecord.indexOf(";", startPoint);
		
		if (end == -1)
		{
			// A line with no ';' at all is rejected outright. Once at least one field has been
			// read, the rest of the line becomes the last field.
			if (startPoint == 0)
			{
				// This is not a TPFJob log record
				return null;
			}
			else
			{
				end = startPoint;
				startPoint = aRecord.length();
				return aRecord.substring(end);
			}
		}	
		
		String attribute = aRecord.substring(startPoint, end);
		
		startPoint = end + 1;
		
		return attribute;
	}
	/**
	* Get the job list.
	* 
	* @return	an object array of internal job list
	* 
	 */
	
	public static Object[] getJobList()
	{
		// Queued records are moved into jobList once and the queue is emptied, so a second call
		// does not add them again.
		if (waitingList.size() > 0)
		{
			for (int i = 0; i < waitingList.size(); i++)
				if (!jobList.contains(waitingList.elementAt(i)))
					jobList.add(waitingList.elementAt(i));
			waitingList.removeAllElements();
		}
		
		return jobList.toArray();
	}
	
	public static int getNextJobID()
	{
		return nextJobID;
	}
	
	public static int getJobIndex()
	{
		return jobIndex;
	}

	/**
	* Initialize the job list.
	* Read the job log file and convert every record to a job list item
	* 
	* @return	true, properly initialized; false, otherwise.
	* 
	 */
	public static boolean initJobList() 
	{
		//read TPFJobLogList
		jobList = new Vector();
		
		TPFCorePlugin.writeTrace(TPFJobStatus.class.getName(), "Initializing job list...", 100);
		
		// The file layout is "Next Job ID =N", then an optional "JOB INDEX =M" line, then one
		// ';'-delimited record per line, matching what saveJobList writes.
		String JobLogFileName = ConnectionManager.getTPFPROJDir() + File.separator + "TPFJob.log";
		if ((new File(JobLogFileName)).exists() == false)
		{
			TPFCorePlugin.writeTrace(TPFJobStatus.class.getName(), "No job log is found.", 50);
			return true;
		}
		
		BufferedReader JobLogReader = null;
		try 
		{
			JobLogReader = new BufferedReader(new FileReader(JobLogFileName));
			String lineText;
			
			lineText = JobLogReader.readLine();
			TPFCorePlugin.writeTrace(TPFJobStatus.class.getName(), "Got first record " + lineText, 100);
			if (lineText == null) // the job log file is empty
			{
				JobLogReader.close();
				nextJobID = 1;
				return true;
			}
			else if (lineText.trim().startsWith("Next Job ID ="))	// this is the Job Log plug-in file
			{
				try 
				{
					// Get the next job ID
					nextJobID = Integer.parseInt (lineText.substring("Next Job ID =".length()).trim()); 
					// Get the job index and read the first record. (old format doesn't have the printout JOB INDEX)
					lineText = JobLogReader.readLine();			
					// Files without the JOB INDEX line keep the current jobIndex, and their second
					// line is parsed as a record.
					if (lineText != null && lineText.trim().startsWith("JOB INDEX ="))
						jobIndex = Integer.parseInt(lineText.substring("JOB INDEX =".length()).trim());
					else if (lineText != null)
					{
						// Old format lineText may still have a job record
						TPFJCLInfo aRecord = createJCLInfo(lineText);
						if (aRecord != null)
							addJobItem (aRecord);
					}
				} catch (Exception e) {
					ConnectionPlugin.getDefault().writeMsg("TPFR6144", JobLogFileName);
					JobLogReader.close();
					return false;
				}
				
				// Get a job record
				lineText = JobLogReader.readLine();
			
				while (lineText != null)
				{
					// Blank lines are skipped; records that fail to parse are silently dropped.
					if (lineText.length() == 0)
					{
						lineText = JobLogReader.readLine();
						continue;
					}
					
					TPFCorePlugin.writeTrace(TPFJobStatus.class.getName(), "Got record " + lineText, 100);

					try
					{
						TPFJCLInfo aRecord = createJCLInfo(lineText);
						if (aRecord != null)
							addJobItem (aRecord);
					} catch (NumberFormatException e) {
						TPFCorePlugin.writeTrace(TPFJobStatus.class.getName(), "Skipped record " + lineText, 50);
					}
				
					lineText = JobLogReader.readLine();
				}
				JobLogReader.close();
			}
			else
			{
				JobLogReader.close();	
				return false;
			}
			
			return true;

		}
		catch (Exception e)
		{
			if (JobLogReader != null)
			{
				try { JobLogReader.close(); } catch (IOException closeExp) { }
			}
			ConnectionPlugin.getDefault().writeMsg("TPFR6144", JobLogFileName);
			e.printStackTrace();
			return true;
		}
	}
	/**
	* Open a job list output file.
	* 
	* @param	jclInfo the TPFJCLInfo object whose output file is opened
	* @return	true if the output file is opened; false, otherwise
	* 
	 */
	public static boolean openLogFile(TPFJCLInfo jclInfo)
	{
		return processLogFileInternal(jclInfo, 1);
	}
	
	// action_type: 0 = check status, 1 = open output file, 2 = delete output file
	private static boolean processLogFileInternal(TPFJCLInfo jclInfo, int action_type)
	{
		// This must run before getOutputListFile, which dereferences jclRemoteFile. A null result
		// means no connection could be found and nothing is done.
		jclInfo = updateJCLRemoteFileInfo(jclInfo);
		if (jclInfo == null)
		{
			return false;
		}
			
		IRemoteFile outputListFile = getOutputListFile(jclInfo);
		switch (action_type)
		{
		case 0:
			if (outputListFile != null)
				updateJobRecordStatus(jclInfo, 3);
			break;
		case 1:
			if (outputListFile == null)
				return false;
			SystemEditableRemoteFile editableFile = new SystemEditableRemoteFile(outputListFile);
			// The download and open run as a scheduled job, so this method returns true before the
			// file is actually open.
			DownloadAndOpenJob j = new DownloadAndOpenJob(editableFile, false);
			j.schedule();
			// To change the status and refresh the table.
			if (jclInfo.status != 3)
				updateJobRecordStatus(jclInfo, 3);
			break;
		case 2:
			if (outputListFile == null)
				return false;
			
			try {	
				outputListFile.getParentRemoteFileSubSystem().delete(outputListFile, null);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
		
		return true;
	}
	/**
	* Remove the output file of a job.
	* 
	* @param	jclInfo the TPFJCLInfo object whose output file is deleted
	* @return	true if the output file is deleted; false, otherwise
	* 
	 */
	private static boolean removeOutputListFile(TPFJCLInfo jclInfo)
	{
		return processLogFileInternal(jclInfo, 2);
	
	}
	/**
	* Search and return the IRemoteFile output file with its path info.
	* 
	* @param	the TPFJCLInfo object whose output file is needed to be located
	* @return	if exists, the IRemoteFile object of the desired output file;
	* 			otherwise, null, no output file is found
	* 
	 */

	private static IRemoteFile getOutputListFile(TPFJCLInfo jclInfo)
	{
		IRemoteFile outputListFile;
		// This requires jclRemoteFile to be set; processLogFileInternal ensures that by calling
		// updateJCLRemoteFileInfo first.
		IRemoteFileSubSystem fileSubSystem = jclInfo.jclRemoteFile.getParentRemoteFileSubSystem();
		boolean isMounted = fileSubSystem.getHost().getSystemType().isLocal();

		String outputListFileName = jclInfo.outputFileName;
		
		if (isMounted)
		{
			TPFCorePlugin.writeTrace(TPFJobStatus.class.getName(), "Searching the output file on mounted drives...", 100);
			String path = (new Path(outputListFileName)).removeLastSegments(1).toString();
			String fileName = (new Path(outputListFileName)).lastSegment().toString();
			ConnectionPath connectionPath;
			connectionPath = new ConnectionPath(path, fileName, jclInfo.hostName, jclInfo.userID, true);
			outputListFileName = ConnectionManager.convertRemoteToLocal(connectionPath);
		
			// A mounted path must be in drive-letter form, with ":\" at index 1 as in
			// "X:\dir\out.lst". Anything else is treated as not found.
			if (outputListFileName == null || outputListFileName.indexOf(":\\") !=1)
				return null;
			
			TPFCorePlugin.writeTrace(TPFJobStatus.class.getName(), "Found the output file as " + outputListFileName, 100);

		}
		
		try {
			TPFCorePlugin.writeTrace(TPFJobStatus.class.getName(), "Searching the output file on RSE connection...", 100);

			outputListFile = fileSubSystem.getRemoteFileObject(outputListFileName, null);
		} catch (SystemMessageException e) {
			e.printStackTrace();
			return null;
		}

		if (!outputListFile.exists())
			return null;
		
		return outputListFile;
	}
	
	/**
	* Save the job list back to file Job log file.
	*
	 */
	public static void saveJobList()
	{
		String projDir = ConnectionManager.getTPFPROJDir();
			
		// create a buffered writer for the job log file
		BufferedWriter logWriter = null;

		try {
			logWriter = new BufferedWriter (new FileWriter (projDir + File.separator + "TPFJob.log"));
			// nextJobID is saved so serial numbers keep increasing across sessions instead of
			// restarting at 1.
			logWriter.write("Next Job ID =" + nextJobID + "\n");
			logWriter.write("JOB INDEX =" + jobIndex + "\n");
			
			TPFJCLInfo item;
		
			for (int i = 0; i < jobList.size(); i++)
			{
				item = (TPFJCLInfo)jobList.elementAt(i);
				logWriter.write(item.toString() + "\n");
			}
			
			// Records still waiting for a content provider are written after the main list so they
			// are not lost.
			for (int i = 0; i < waitingList.size(); i++)
			{
				item = (TPFJCLInfo)waitingList.elementAt(i);
				if (!jobList.contains(item))
					logWriter.write(item.toString() + "\n");
			}			
			logWriter.close();
		} catch (IOException e) {
			if (logWriter != null)
			{
				try { logWriter.close(); } catch (IOException closeExp) { }
			}
			e.printStackTrace();
		}
	}
	
	public static void setContentProvider(TPFJobLogContentProvider provider)
	{
		contentProvider =provider;
	}
	
	/**
	 * Update a JCL for latest status
	 * 
	 * @param jclInfo Job to be updated
	 * @param status Job's new status
	 */
	private static void updateJobRecordStatus (TPFJCLInfo jclInfo, int status)
	{
		Integer currentStatus = new Integer(status);	
		
		jclInfo = updateJobRecordAttribute(jclInfo, currentStatus, 1);

		if (jclInfo != null)
		{
			changedList.addElement(jclInfo);
			
			updateTableViewer();
		}
	}
	
	/**
	* Start the server of notification service for job status changes.
	*
	 */
	public static void startJobStatusServer ()
	{
		if (serverStarted == true)
			return;
		
		TPFJobStatusServer server = new TPFJobStatusServer();
		// Nothing in this class resets serverStarted, so a call after stopJobStatusServer returns
		// without starting a new server.
		serverStarted = true;
		
		server.start();
	}
	/**
	* Stop the server of notification service for job status changes.
	*
	 */
	public static void stopJobStatusServer()
	{
		if (serverStarted == false)
			return;
		
		// The flag must be set before the wake-up connection, so the server thread sees it as soon
		// as accept returns.
		bStopJobStatusServer = true;
		disableSocketWaiting();
	}
	
	private static TPFJCLInfo updateJCLRemoteFileInfo(TPFJCLInfo jclInfo)
	{
		IRemoteFile jclRemoteFile = jclInfo.jclRemoteFile;
		
		if (jclInfo.jclRemoteFile == null)	// try to get a jclRemoteFile
		{
			jclRemoteFile = findJCLRemoteFile(jclInfo);	
			if (jclRemoteFile == null)
			{
				// cannot process
				return null;
			}
			
			// A failed list update is only reported. The field is still set below, so later calls
			// skip the remote lookup.
			if (addJCLRemoteFileInfo(jclInfo, jclRemoteFile) == false)
				System.out.println ("Warning : Faile to update the information for " + jclRemoteFile.getAbsolutePath());
			jclInfo.jclRemoteFile = jclRemoteFile;
		}
		
		return jclInfo;
	}
	
	// type: 0 = remote file, 1 = status, 2 = job message
	private static TPFJCLInfo updateJobRecordAttribute (TPFJCLInfo jclInfo, Object attribute, int type)
	{
		int index;
			
		index = findJCLRecord(jclInfo);
		
		if(index == -1)
			return null;
			
		switch (type)
		{
		case 0:
			// An attribute of the wrong type leaves the record untouched and returns null.
			if (!(attribute instanceof IRemoteFile))
				return null;
			jclInfo.jclRemoteFile = (IRemoteFile)attribute;
			break;
		case 1:
			if (!(attribute instanceof Integer))
				return null;
			jclInfo.status = ((Integer)attribute).intValue();
			break;
		case 2:
			if (!(attribute instanceof TPFJobMessage))
				return null;
			jclInfo.status = ((TPFJobMessage)attribute).status;
			jclInfo.jobID = ((TPFJobMessage)attribute).jobId;
			break;
		}
		 
		// The record is always kept in jobList, mirroring findJCLRecord.
		// Replacing the element at the same index keeps the list order.
		jobList.remove(index);
		jobList.insertElementAt(jclInfo, index);
		
		return jclInfo;
	}
	/**
	 * Update a JCL for latest status
	 * 
	 * @param serialNumber Job to be updated in the list
	 * @param status Job's new status
	 * @param jobID Job's job ID
	 */
	public static void updateJCLStatus(String serialNumber, int status, String jobID)
	{
		TPFJCLInfo jclInfo;
			
		jclInfo = findRecord(serialNumber);
		
		if (jclInfo == null)		
			return;
		
		// Only status 1 also carries a job ID. Other statuses update the status alone.
		if (status == 1)
		{
			TPFJobMessage message = new TPFJobMessage(status, jobID);
		
			jclInfo = updateJobRecordAttribute(jclInfo, message, 2);
		}
		else
			jclInfo = updateJobRecordAttribute(jclInfo, new Integer(status), 1);
		// The change is only queued here. The table refreshes on the next updateTableViewer call,
		// unlike updateJobRecordStatus, which refreshes at once.
		if (jclInfo != null)
			changedList.addElement(jclInfo);
	}
	
	/**
	* Update the table viewer for any changes since last update.
	*
	 */
	
	public static void updateTableViewer()
	{
		// Nothing is sent while there is no content provider. Changes stay queued in changedList
		// until one is set.
		if (contentProvider != null && changedList.size() > 0)
		{
			TPFJCLInfo[] changedArrary = (TPFJCLInfo[])changedList.toArray(new TPFJCLInfo[changedList.size()]);
			contentProvider.updateItems (changedArrary);
			changedList.removeAllElements();
		}
	}
	
	public static void increaseJobIndex()
	{
		jobIndex++;
	}

}
