package com.ibm.tpf.core.joblog;

import com.ibm.etools.systems.subsystems.IRemoteFile;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The TPFJCLInfo is a class for JCL information.
 * 
 * 
 */
public class TPFJCLInfo {
	/**
	 * The fields are public and read directly by the sorter and the label provider.
	 */
	public int serialNumber; // the serial number of job submitted
	public String JCLFileName;	
	public int status; // status of the job.
	public String date; // time/date: when the job is submitted
	public String jobName;
	public String jobID;
	public IRemoteFile jclRemoteFile; // remote file of this job
	public String outputFileName; // name of the output file
	public String hostName;
	public String userID;

	/**
	 * Constructor for TPFJCLInfo.
	 */
	public TPFJCLInfo(int aNumber, String aJCLFileName, String aHostName, 
					  String aJobName, String aJobID, int completeStatus, 
					  Date aDate, String anOutputFileName, String aUserID) {

		serialNumber = aNumber;
		JCLFileName = aJCLFileName;
		jobName= aJobName;
		jobID= aJobID;
		// Only the formatted text of the date is stored.
		this.setDate(aDate);
		outputFileName= anOutputFileName;
		hostName= aHostName;
		userID= aUserID;
		status= completeStatus;
	}

	/**
	 * Constructor for TPFJCLInfo.
	 */
	public TPFJCLInfo() {
	}

	/**
	 * Method to format output information
	 * @return String
	 */
	public String toString() {
		// Fields are separated by ';' in a fixed order that differs from the constructor's
		// parameter order. Null fields print as "null".
		StringBuffer sb = new StringBuffer();
		sb.append(serialNumber);
		sb.append(";"); //$NON-NLS-1$
		sb.append(JCLFileName);
		sb.append(";"); //$NON-NLS-1$
		sb.append(hostName);
		sb.append(";"); //$NON-NLS-1$
		sb.append(jobName);
		sb.append(";"); //$NON-NLS-1$
		sb.append(jobID);
		sb.append(";"); //$NON-NLS-1$
		sb.append(status);
		sb.append(";"); //$NON-NLS-1$
		sb.append(date);
		sb.append(";"); //$NON-NLS-1$
		sb.append(outputFileName);
		sb.append(";"); //$NON-NLS-1$
		sb.append(userID);
		return sb.toString();
	}

	/**
	 * Method to set the date property
	 * @param aDate the Date to set.
	 */
	public void setDate(java.util.Date aDate) {
		// "HH" is the 24-hour clock, so 2:05 in the morning shows as "02:05" and 2:05 in the
		// afternoon as "14:05". The year has two digits.
		SimpleDateFormat formatter = new SimpleDateFormat ("yy/MM/dd 'at' HH:mm"); //$NON-NLS-1$
		date= formatter.format(aDate);
	}
}
