package com.ibm.tpf.core.joblog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * Object containing all the infomation in the TPF Job Log View
 *
 */
public class TPFJCLInfo
{
	/**
	 * This TPFJCLInfo's position or Serial number relative to the rest of the TPFJCLInfos
	 */
	public int serialNumber; 
    /**
     * The name of the JCLFile
     */
    public String JCLFileName;     
    /**
     * The name of the job in the JCL File deployed
     */
    public String jobName; 
    /**
     * The Job ID asigned by the TPF System when the JCL deployed was started
     */
    public String jobID; 
    /**
     * The Job Status of the the job deployed, see ITPFJobLogConstants for more detail
     */
    public int status;
    /**
     * The date in which the JCL was submitted for execution on the TPF system
     */
    public String date;                
    /**
     * The name of the file whcih is created when the JCL File is finished executing on the TPF system
     */
    public String outputFileName;    
    /**
     * The host name of the TPF Box on which the JCL File was deployed
     */
    public String hostName;
    /**
     * The userID used to log into the TPF Server on which the JCL File is deployed
     */
    public String userID;
    /**
     * The remote File on the host from where the deployment was made, used to 
     * open a shell and to open a job listing
     */
    public IRemoteFile jclRemoteFile;                
    
    /**
     * @param aNumber
     * @param aJCLFileName
     * @param aHostName
     * @param aJobName
     * @param aJobID
     * @param completeStatus
     * @param aDate
     * @param anOutputFileName
     * @param aUserID
     */
    public TPFJCLInfo(int aNumber, String aJCLFileName, String aHostName, String aJobName, String aJobID, int completeStatus, 
                      Date aDate, String anOutputFileName, String aUserID)
    {
        serialNumber    = aNumber;
        JCLFileName     = aJCLFileName;
        jobName         = aJobName;
        jobID           = aJobID;
        // The date is kept only as formatted text, so the original Date value is not kept.
        setDate(aDate);
        outputFileName  = anOutputFileName;
        hostName        = aHostName;
        userID          = aUserID;
        status          = completeStatus;
    }

    /**
     *  The no args constructor, leaves all fields at their defaults.
     */
    public TPFJCLInfo()
    {
    }
    /**
     * Override toString in order to write to file
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // Record layout:
        // serial;JCLFileName;hostName;jobName;jobID;status;date;outputFileName;userID. Example:
        // "3;a.jcl;h1;JOB1;42;2;<date>;out;u1". Null fields are written as "null".
        return "" + serialNumber + ITPFJobLogConstants.JOB_INFO_SEPARATOR  + JCLFileName + ITPFJobLogConstants.JOB_INFO_SEPARATOR + hostName + ITPFJobLogConstants.JOB_INFO_SEPARATOR  + 
                         jobName + ITPFJobLogConstants.JOB_INFO_SEPARATOR + jobID  + ITPFJobLogConstants.JOB_INFO_SEPARATOR + 
                         status + ITPFJobLogConstants.JOB_INFO_SEPARATOR + date + ITPFJobLogConstants.JOB_INFO_SEPARATOR + outputFileName + ITPFJobLogConstants.JOB_INFO_SEPARATOR + 
                         userID;
    }

	/**
	 * @param aDate
	 */
	public void setDate(Date aDate)
	{
        // "HH" is the 24-hour clock, so the text sorts in time order within a day. The year has two
        // digits.
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yy/MM/dd 'at' HH:mm");
        date = formatter.format(aDate);
	}
}
