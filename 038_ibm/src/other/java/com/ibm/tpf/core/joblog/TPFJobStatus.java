/*
 * Keeps one static, process-wide list of submitted JCL job records, saves it to TPFJob.log in the
 * project directory, and passes changes to a job-log content provider. initJobList loads records
 * from the log, addNewRecordToJCLLog adds new ones with rising serial numbers, and saveJobList
 * writes the header and records back. Status changes come in through updateJCLStatus, or from
 * checkJobStatus, which looks for each job's output list file over the remote connection. Changed
 * records collect in changedList until updateTableViewer hands them to the provider, and records
 * added before a provider is set wait in waitingList until getJobList merges them.
 * startJobStatusServer starts a TPFJobStatusServer once, and stopJobStatusServer later flags it to
 * stop.
 */
package com.ibm.tpf.core.joblog;

import com.ibm.etools.systems.core.resources.SystemEditableRemoteFile;
import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.etools.systems.subsystems.RemoteFileSubSystem;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.AbstractTPFPlugin;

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

/**
 * Job status model.
 */
public class TPFJobStatus implements ITPFJobLogConstants {
    /**
     * Serial number for the next new record; initJobList restores it from the log header and
     * saveJobList writes it back.
     */
    private static int nextJobID = 0;
    /**
     * Master list of all records; updateJobRecordAttribute replaces entries in place at the same
     * index, so positions stay stable.
     */
    private static Vector jobList = new Vector();
    /**
     * Records whose status changed but that the content provider has not been given yet;
     * updateTableViewer empties it.
     */
    public static Vector changedList = new Vector();
    private static TPFJobLogContentProvider contentProvider = null;
    /**
     * Records added while no content provider was set; they are also in jobList, and getJobList
     * drains this list.
     */
    private static Vector waitingList = new Vector();
    /**
     * Read cursor that getAttribute keeps across calls for one record; createJCLInfo resets it to
     * 0 before each record, so two records must not be parsed at the same time.
     */
    private static int startPoint = 0;
    public static ServerSocket jobStatusServer = null;
    private static boolean serverStarted = false;
    public static boolean bStopJobStatusServer = false;
    /**
     * disableSocketWaiting connects to this port on localhost.
     */
    public static int serverPort = 8050;
    
    // cached class object used for the trace output
    static Class traceClass;
    
    /**
     * Succeeds only when the record is already in jobList, because updateJobRecordAttribute
     * returns null otherwise.
     */
    public static boolean addJCLRemoteFileInfo(TPFJCLInfo jclInfo, IRemoteFile jclRemoteFile) {
    	if (updateJobRecordAttribute(jclInfo, jclRemoteFile, 0) != null) { return true; }
    	return false;
    }
    
    private static void addJobItem(TPFJCLInfo jobInfo) {
    	jobList.add(jobInfo);
    }
    
    /**
     * Example: with nextJobID 7 the record gets serial 7 and the counter becomes 8. The record
     * always goes into jobList; without a provider it is also queued, so the view can pick it up
     * later through getJobList.
     */
    public static void addNewRecordToJCLLog(TPFJCLInfo jobInfo) {
    	// assign serial number to the new job
    	jobInfo.serialNumber = nextJobID;
    	addJobItem(jobInfo);
    	nextJobID++;
    	if (contentProvider == null) {
    		// if the content provider is not available
    		// put it into the waiting list.
    		waitingList.add(jobInfo);
    		return;
    	}
    	contentProvider.addNewItem(jobInfo);
    }
    
    /**
     * The date must match "yy/MM/dd 'at' HH:mm"; HH is the 24-hour field. An unparseable date
     * counts as not current.
     */
    private static boolean bUpdateToDate(TPFJCLInfo jclInfo) {
    	long currentDate = new Date().getTime();
    	long jclDate = 0L;
        SimpleDateFormat  formatter = new SimpleDateFormat("yy/MM/dd 'at' HH:mm");
		try {
			jclDate = formatter.parse(jclInfo.date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		// A record whose date lies within this fixed millisecond window before now counts as
		// current; a date later than now gives a negative difference and also counts as current.
		if ((currentDate - jclDate) < 500654080L) {
			return true;
		}
		return false;
    }
    
	/**
	 * Scan the joblist for jobs that are not completed and check the actual
	 * status on the JCL output list files. Update the job list if necessary.
	 */
	public static void checkJobStatus() {
		// Records with status 3 are skipped; every other record runs the check action, which sets
		// status 3 once its output list file exists.
		for (int idx=0;idx<jobList.size();idx++) {
			TPFJCLInfo jclInfo = (TPFJCLInfo) jobList.elementAt(idx);
			if (jclInfo.status != 3) {
				processLogFileInternal(jclInfo, 0);
			}
		}
	}

    /**
     * Parses one log line of nine semicolon-separated fields in this order: serial, JCL file,
     * host, job name, job ID, status, date, output file, user ID. Returns null when fewer than
     * nine fields are found; a non-numeric serial or status throws NumberFormatException, which
     * initJobList catches.
     */
    private static TPFJCLInfo createJCLInfo(String aRecord) {
    	// The shared cursor must start at the beginning of this record, or fields would be read
    	// from where the previous record stopped.
    	startPoint = 0;
    	String[] item = new String[9];
    	for (int idx = 0;idx < 9;idx++) {
    		item[idx] = getAttribute(aRecord);
    		if (item[idx] == null) return null;
    	}
    	
    	TPFJCLInfo jclInfo = new TPFJCLInfo();
    	jclInfo.serialNumber = Integer.parseInt(item[0]);
    	jclInfo.JCLFileName = item[1];
    	jclInfo.hostName = item[2];
    	jclInfo.jobName = item[3];
    	jclInfo.jobID  = item[4];
    	jclInfo.status = Integer.parseInt(item[5]);
    	jclInfo.date = item[6];
    	jclInfo.outputFileName = item[7];
    	jclInfo.userID = item[8];
    	// A status-0 record whose date is stale or unparseable is changed to status 4 as it is
    	// loaded.
    	if (jclInfo.status == 0) {
    		if (!bUpdateToDate(jclInfo))
    		jclInfo.status = 4;
    	}
        return jclInfo;
    }
    
    public static boolean deleteJCLRecord(TPFJCLInfo[] jclInfos) {
    	return deleteJCLRecordInternal(jclInfos, false);
    }

    public static boolean deleteJCLRecordAndOutputFile(TPFJCLInfo[] jclInfos) {
    	return deleteJCLRecordInternal(jclInfos, true);    	
    }

    /**
     * Each output file is deleted before its record leaves jobList, because that deletion may
     * store the remote file on the record through updateJobRecordAttribute, which needs the record
     * to still be in jobList. Records that are not found are only traced, and the result is true
     * in every case.
     */
    private static boolean deleteJCLRecordInternal(TPFJCLInfo[] jclInfos, boolean removeOutputFile) {
    	for (int idx=0;idx<jclInfos.length;idx++) {
    		jobList.indexOf(jclInfos[idx]);
    		if (removeOutputFile) removeOutputListFile(jclInfos[idx]);
			if (!jobList.remove(jclInfos[idx])) {
				//trace
				if (traceClass == null){
					    try{
					        traceClass = Class.forName("com.ibm.tpf.core.joblog.TPFJobStatus");
					    }catch (ClassNotFoundException gcfe) {
					        throw new NoClassDefFoundError(gcfe.getMessage());
					    }
				}
				TPFCorePlugin.writeTrace(
						traceClass.getName(),
						"can't find record " +
						jclInfos[idx].serialNumber +
						":" +jclInfos[idx].JCLFileName, 
						50 
				);
			}
    	}
        // The provider gets every passed record, including ones that were not found in jobList.
        contentProvider.deleteItems(jclInfos);
    	return true;
    }

    /**
     * Opens a throwaway connection to serverPort on localhost and closes it at once; any failure,
     * such as nothing listening, is ignored.
     */
    private static void disableSocketWaiting() {
    	try {
    		// disable the server 
    		Socket fakeSocket = new Socket("localhost", serverPort);
    		fakeSocket.close();
    	} catch (Exception exp) {
    		// problem is not a big issue
    	}
    }

    /**
     * The returned index is in jobList, which holds every record; updateJobRecordAttribute
     * replaces the record there.
     */
    private static int findJCLRecord(TPFJCLInfo jclInfo) {
    	return jobList.indexOf(jclInfo);
    }
    
    /**
     * Splits JCLFileName into parent folder and last segment, for example "/a/b/job.jcl" into
     * "/a/b" and "job.jcl". It then asks ConnectionManager for that file on the record's host
     * under its user ID, and returns null when no connected result is available.
     */
    private static IRemoteFile findJCLRemoteFile(TPFJCLInfo jclInfo) {
		//trace
		if (traceClass == null){
			    try{
			        traceClass = Class.forName("com.ibm.tpf.core.joblog.TPFJobStatus");
			    }catch (ClassNotFoundException gcfe) {
			        throw new NoClassDefFoundError(gcfe.getMessage());
			    }
		}
		TPFCorePlugin.writeTrace(
				traceClass.getName(),
				"Finding IRemoteFile attribute for " +
				jclInfo.serialNumber +
				":" +jclInfo.jobName, 
				100
		);
		// if there is no associated IRemoteFile attribute
    	// find it using the ConnectionManager.getIRemoteFileFromConnectionPath method
		String path = new Path(jclInfo.JCLFileName).removeLastSegments(1).toString();
		String fileName = new Path(jclInfo.JCLFileName).lastSegment().toString();

    	// use the path information to get the remote file of the JCL file
    	ConnectionPath connectionPath = new ConnectionPath( path, fileName, jclInfo.hostName, jclInfo.userID, true );
    	LocateRemoteFileResult find_result = ConnectionManager.getIRemoteFileFromConnectionPath( connectionPath, false, true );
    	IRemoteFile jcl_remote_file = find_result.getConnectedResult();
    	
    	if ( jcl_remote_file == null ) return null;
    	//trace
		if (traceClass == null){
			    try{
			        traceClass = Class.forName("com.ibm.tpf.core.joblog.TPFJobStatus");
			    }catch (ClassNotFoundException gcfe) {
			        throw new NoClassDefFoundError(gcfe.getMessage());
			    }
		}
		TPFCorePlugin.writeTrace(
				traceClass.getName(),
				"Active connection is found on " +
				((SubSystem)jcl_remote_file.
						getParentRemoteFileSubSystem()
				).getSystemConnection().getHostName(), 
				100
		);
    	return jcl_remote_file;
    }

    /**
     * Linear search by serial number, where the first match wins; a non-numeric serialNumber
     * throws NumberFormatException from Integer.valueOf.
     */
    public static TPFJCLInfo findRecord(String serialNumber) {
    	int id = Integer.valueOf(serialNumber).intValue();
    	for (int idx=0;idx<jobList.size();idx++) {
    		TPFJCLInfo aRecord = (TPFJCLInfo)jobList.elementAt(idx);
    		if (aRecord.serialNumber == id) { return aRecord; }
    	}
		return null;
	}

    /**
     * Returns the text from startPoint up to the next ";" and moves startPoint past it. Trace for
     * "a;b;c": "a", then "b", then "c" (no separator is left, so the rest is returned and
     * startPoint jumps to the end), then null.
     */
    private static String getAttribute(String aRecord) {
    	// sanity check
    	if (startPoint == aRecord.length()) return null;
    	
    	int end = aRecord.indexOf(";",startPoint);
    	if (end == -1) {
    		// No separator while nothing has been read yet means the line is not a record.
    		if (startPoint ==0) return null;
    		else {
    			end = startPoint;
    			startPoint = aRecord.length();
    			return aRecord.substring(end);
    		}
    	}
    	String attribute = aRecord.substring(startPoint,end);
    	startPoint = end+1;
    	return attribute;
    }
    
    /**
     * Moves queued records that are not already present into jobList, clears the queue, and
     * returns a snapshot array.
     */
    public static Object[] getJobList() {
    	if (waitingList.size() > 0) {
    		for (int idx=0;idx<waitingList.size();idx++) {
    			if (!jobList.contains(waitingList.elementAt(idx))) {
    				jobList.add(waitingList.elementAt(idx));
    			}
    		}
    		waitingList.removeAllElements();
    	}
    	return jobList.toArray();
    }
    
    public static int getNextJobID() { return nextJobID; }
    
    
    /**
     * Rebuilds jobList from TPFJob.log, dropping earlier records. Returns true when the file is
     * missing, is empty (nextJobID is then set to 1), or is read fully, and also after an
     * unexpected exception. Returns false when the first line lacks the "Next Job ID =" header or
     * its number does not parse; records that fail to parse are skipped.
     */
    public static boolean initJobList() {
    	jobList = new Vector();
		//trace
		if (traceClass == null){
			    try{
			        traceClass = Class.forName("com.ibm.tpf.core.joblog.TPFJobStatus");
			    }catch (ClassNotFoundException gcfe) {
			        throw new NoClassDefFoundError(gcfe.getMessage());
			    }
		}
		TPFCorePlugin.writeTrace(
				traceClass.getName(),
				"Initializing job list...", 
				100
		);
    	String JobLogFileName = ConnectionManager.getTPFPROJDir() + "\\TPFJob.log";
    	if (!new File(JobLogFileName).exists()) {
    		//trace
    		if (traceClass == null){
    			    try{
    			        traceClass = Class.forName("com.ibm.tpf.core.joblog.TPFJobStatus");
    			    }catch (ClassNotFoundException gcfe) {
    			        throw new NoClassDefFoundError(gcfe.getMessage());
    			    }
    		}
    		TPFCorePlugin.writeTrace(
    				traceClass.getName(),
    				"No job log is found.", 
    				50
    		);
    		return true; 
    	}
    	BufferedReader JobLogReader = null;
    	try {
	        JobLogReader = new BufferedReader(
	        		new FileReader( JobLogFileName )
	        );
	        // get the first line
	        String lineText = JobLogReader.readLine(); 	
    		//trace
    		if (traceClass == null){
    			    try{
    			        traceClass = Class.forName("com.ibm.tpf.core.joblog.TPFJobStatus");
    			    }catch (ClassNotFoundException gcfe) {
    			        throw new NoClassDefFoundError(gcfe.getMessage());
    			    }
    		}
    		TPFCorePlugin.writeTrace(
    				traceClass.getName(),
    				"Got first record " +
    				lineText, 
    				100
    		);
	        if (lineText == null) {
	        	JobLogReader.close();
	        	nextJobID = 1;
	        	return true;
	        }
	        if (lineText.trim().startsWith("Next Job ID =")) {
	        	try {
	        		// 13 is the length of "Next Job ID =", so "Next Job ID =12" gives 12.
	        		nextJobID = Integer.parseInt(lineText.substring(13).trim());
	        	} catch (Exception e) {
	        		// wrong log file 
	        		((AbstractTPFPlugin) ConnectionPlugin.getDefault()).writeMsg("TPFR6144", JobLogFileName);
	        		JobLogReader.close();
	        		return false;
	        	}
	        	lineText = JobLogReader.readLine(); 
	        	while (lineText != null) {
	        		// ignore empty line
	        		if (lineText.length() == 0) {lineText = JobLogReader.readLine(); continue; }
		    		//trace
		    		if (traceClass == null){
		    			    try{
		    			        traceClass = Class.forName("com.ibm.tpf.core.joblog.TPFJobStatus");
		    			    }catch (ClassNotFoundException gcfe) {
		    			        throw new NoClassDefFoundError(gcfe.getMessage());
		    			    }
		    		}
		    		TPFCorePlugin.writeTrace(
		    				traceClass.getName(),
		    				"Got record " +
		    				lineText, 
		    				100
		    		);
	        		try {
	        		TPFJCLInfo aRecord = createJCLInfo(lineText);
	        		// A null result means the line had too few fields, and the line is dropped
	        		// without a trace.
	        		if (aRecord != null) { addJobItem(aRecord);}
	        		} catch (NumberFormatException e) {
	        			TPFCorePlugin.writeTrace(traceClass.getName(), "Skipped record " + lineText, 50);
	        		}
	        		lineText = JobLogReader.readLine(); 
	        	}    		
	        	JobLogReader.close();
	        	return true;
	        } else {
	        	JobLogReader.close();
	        	return false;
	        }
    	}
    	catch (Exception e) {
    		if (JobLogReader != null) {
    			try { JobLogReader.close(); } catch (IOException closeExp) { }
    		}
    		((AbstractTPFPlugin) ConnectionPlugin.getDefault()).writeMsg("TPFR6144", JobLogFileName);
    		e.printStackTrace();
    		return true;
    	}
    }
    
    /**
     * Opens the output list file in an editor; returns false when the JCL file or the output file
     * cannot be located.
     */
    public static boolean openLogFile(TPFJCLInfo jclInfo) { return processLogFileInternal(jclInfo, 1);}
    
	/**
	 * action_type 0 checks completion, 1 opens the output, 2 deletes it. The JCL remote file is
	 * resolved first because getOutputListFile reads jclInfo.jclRemoteFile.
	 */
	private static boolean processLogFileInternal(TPFJCLInfo jclInfo, final int action_type) {
		jclInfo = updateJCLRemoteFileInfo(jclInfo);
		if (jclInfo == null) { return false; }
		
		IRemoteFile outputListFile = getOutputListFile(jclInfo);
	
		// internal processing
		switch(action_type) {
		case 0:
			// check the completion status only
			if (outputListFile != null) {updateJobRecordStatus(jclInfo, 3);}
			break;
		case 1:
			if (outputListFile == null) return false;

			SystemEditableRemoteFile editableFile = new SystemEditableRemoteFile(outputListFile);
			editableFile.open(TPFCorePlugin.getActiveWorkbenchShell());							
			// Skips a needless change notification when the record is already at status 3.
			if (jclInfo.status != 3) {
				updateJobRecordStatus(jclInfo, 3);
			}
			break;
		case 2:
			if (outputListFile == null) return false;
			
			// The result is the subsystem's delete outcome; any exception gives false.
			try {return outputListFile.getParentRemoteFileSubSystem().delete(outputListFile);}
			catch (Exception e) {e.printStackTrace();return false;}
		}
		return true;
	}

	private static boolean removeOutputListFile(TPFJCLInfo jclInfo) {
		return processLogFileInternal(jclInfo, 2);
	}
	
	/**
	 * Looks up the record's output file on the same subsystem as its JCL file; returns null when
	 * the file cannot be resolved or does not exist.
	 */
	private static IRemoteFile getOutputListFile(TPFJCLInfo jclInfo) {
		RemoteFileSubSystem fileSubSystem = jclInfo.jclRemoteFile.getParentRemoteFileSubSystem();
		
		// For the "Local" system type, the remote name is first mapped to a local path through
		// ConnectionManager.
		boolean isMounted = ((SubSystem)fileSubSystem).getSystem().getSystemType().equals("Local");
		String outputListFileName = jclInfo.outputFileName;			
		if (isMounted) {
			//trace
			if (traceClass == null){
				    try{
				        traceClass = Class.forName("com.ibm.tpf.core.joblog.TPFJobStatus");
				    }catch (ClassNotFoundException gcfe) {
				        throw new NoClassDefFoundError(gcfe.getMessage());
				    }
			}
			TPFCorePlugin.writeTrace(
					traceClass.getName(),
					"Searching the output file on mounted drives...", 
					100
			);
			// mounted local drive case
			String path = new Path(outputListFileName).removeLastSegments(1).toString();
			String fileName = new Path(outputListFileName).lastSegment().toString();

	    	ConnectionPath connectionPath = new ConnectionPath( path, fileName, jclInfo.hostName, jclInfo.userID, true );
	    	outputListFileName = ConnectionManager.convertRemoteToLocal(connectionPath);
	    	if (outputListFileName == null) return null;
	    	
			// Only a drive-letter form such as "C:\dir\file" is accepted, where ":\" sits at index
			// 1.
			if (outputListFileName.indexOf(":\\") != 1) return null;
			//trace
			if (traceClass == null){
				    try{
				        traceClass = Class.forName("com.ibm.tpf.core.joblog.TPFJobStatus");
				    }catch (ClassNotFoundException gcfe) {
				        throw new NoClassDefFoundError(gcfe.getMessage());
				    }
			}
			TPFCorePlugin.writeTrace(
					traceClass.getName(),
					"Found the output file as " +
					outputListFileName, 
					100
			);
		}
		IRemoteFile outputListFile = null;
		try {
			//trace
			if (traceClass == null){
				    try{
				        traceClass = Class.forName("com.ibm.tpf.core.joblog.TPFJobStatus");
				    }catch (ClassNotFoundException gcfe) {
				        throw new NoClassDefFoundError(gcfe.getMessage());
				    }
			}
			TPFCorePlugin.writeTrace(
					traceClass.getName(),
					"Searching the output file on RSE connection...", 
					100
			);
			outputListFile = fileSubSystem.getRemoteFileObject(outputListFileName);
		}
		catch (SystemMessageException e) { e.printStackTrace();return null;}
		if (!outputListFile.exists()) { return null; }
		return outputListFile;
	}
    
    /**
     * Overwrites TPFJob.log with the header line and then one line per record, taken from each
     * record's toString. Waiting records missing from jobList are appended, so none is lost; I/O
     * errors are printed and may leave a partial file.
     */
    public static void saveJobList() {
    	String projDir = ConnectionManager.getTPFPROJDir();
    	BufferedWriter logWriter = null;
    	try {
	        logWriter = new BufferedWriter(
	        		new FileWriter( projDir + "\\TPFJob.log" )
	        );
	        // This header is the first line initJobList requires, or it rejects the file.
	        logWriter.write("Next Job ID ="+nextJobID+"\n");
	        for (int idx = 0;idx<jobList.size();idx++) {
	        	TPFJCLInfo item = (TPFJCLInfo)jobList.elementAt(idx);
	        	logWriter.write(item.toString()+"\n");
	        }
    		// write the waiting list out as well
	        for (int idx = 0;idx<waitingList.size();idx++) {
	        	TPFJCLInfo item = (TPFJCLInfo)waitingList.elementAt(idx);
	        	if (!jobList.contains(item)) { logWriter.write(item.toString()+"\n"); }
	        }
	        logWriter.close();
    	}
    	catch (IOException exp) {
    		if (logWriter != null) {
    			try { logWriter.close(); } catch (IOException closeExp) { }
    		}
    		exp.printStackTrace();
    	}
    }
    
    public static void setContentProvider(TPFJobLogContentProvider provider) {
    	contentProvider = provider;
    }
    
    /**
     * Changes the status through the shared replace path, then queues the record and refreshes the
     * viewer at once.
     */
    private static void updateJobRecordStatus(TPFJCLInfo jclInfo, int status) {
    	Integer currentStatus = Integer.valueOf(status);
		jclInfo = updateJobRecordAttribute(jclInfo, currentStatus, 1);
		if (jclInfo != null) {
			changedList.addElement(jclInfo);
			updateTableViewer();
		}
    }
    
    public static void startJobStatusServer() {
    	// The guard allows one server per session.
    	if (serverStarted) return;
    	TPFJobStatusServer server = new TPFJobStatusServer();
    	serverStarted = true;
    	server.start();
    }
    
    public static void stopJobStatusServer() {
    	if (!serverStarted) return;
    	// The flag is set before the wake-up connection, so it is already set when that connection
    	// arrives.
    	bStopJobStatusServer = true;
    	disableSocketWaiting();
    }
    
    /**
     * Makes sure the record holds its JCL remote file, looking it up only when the field is empty
     * and caching it on the record; returns null when it cannot be found.
     */
    private static TPFJCLInfo updateJCLRemoteFileInfo(TPFJCLInfo jclInfo) {
    	// try to find out the remote file if it is not assigned to the IRemoteFile attribute.
		IRemoteFile jclRemoteFile = jclInfo.jclRemoteFile;
		if (jclInfo.jclRemoteFile == null) {
			jclRemoteFile = findJCLRemoteFile(jclInfo);
			if (jclRemoteFile == null) { return null; }
			if (!addJCLRemoteFileInfo(jclInfo, jclRemoteFile)) {
				// This is only a warning; the field is still set on the next line.
				System.out.println("Warning : Faile to update the information for "+jclRemoteFile.getAbsolutePath());
			}
			jclInfo.jclRemoteFile = jclRemoteFile;
		}
		return jclInfo;
    }
    
    /**
     * Sets one attribute chosen by type (0 remote file, 1 Integer status, 2 TPFJobMessage status
     * and job ID) and writes the record back at its jobList index. Returns null, with nothing
     * changed, when the record is not in jobList or the attribute has the wrong class.
     */
    private static TPFJCLInfo updateJobRecordAttribute(
    		TPFJCLInfo jclInfo, 
    		Object attribute, 
    		int type) {
		int index = findJCLRecord(jclInfo);
		if (index == -1) { return null; }
		switch (type) {
		case 0:
			if (!(attribute instanceof IRemoteFile)) {
				return null;
			}
			jclInfo.jclRemoteFile = (IRemoteFile)attribute; break;
		case 1:
			if (!(attribute instanceof Integer)) {
				return null;
			}
			jclInfo.status = ((Integer)attribute).intValue();
			break;
		case 2:
			// take status and job ID from the job message
			if (!(attribute instanceof TPFJobMessage)) {
				return null;
			}
			jclInfo.status = ((TPFJobMessage)attribute).status;
			jclInfo.jobID = ((TPFJobMessage)attribute).jobId;
		}
		// Removing and then inserting at the same index keeps the list order.
		jobList.remove(index);
		jobList.insertElementAt(jclInfo, index);
	return jclInfo;
    }
    
	/**
	 * Status 1 also records the job ID, while any other status changes only the status. The change
	 * is queued, and the viewer shows it only when updateTableViewer runs next.
	 */
	public static void updateJCLStatus(String serialNumber, int status, String jobID) {
		TPFJCLInfo jclInfo = findRecord(serialNumber);
		if (jclInfo == null) return;
		
		TPFJobMessage message = null;
		if (status == 1) {
			message = new TPFJobMessage(status,jobID);
			jclInfo = updateJobRecordAttribute(jclInfo, message, 2);
		}
		else {
			jclInfo = updateJobRecordAttribute(jclInfo, new Integer(status), 1);
		}
		if (jclInfo != null) { changedList.addElement(jclInfo); }
	}
	
    
    /**
     * Without a provider, changes keep piling up in changedList until one is set.
     */
    public static void updateTableViewer() {
		if (contentProvider != null && changedList.size() > 0) {
			// Takes a snapshot before the list is cleared.
			TPFJCLInfo[] changedArrary = (TPFJCLInfo[])changedList.toArray(new TPFJCLInfo[changedList.size()]);
	      // process changes
	      contentProvider.updateItems(changedArrary);
			// clear processed changes
	      changedList.removeAllElements();
		}    	
    }
}
