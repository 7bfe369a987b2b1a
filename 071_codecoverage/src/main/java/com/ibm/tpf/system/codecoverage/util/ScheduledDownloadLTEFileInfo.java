/*
 * Groups twelve values about one source and LTE file pair so they travel as a single object: the
 * results file with its module and object records, the session name, timestamp directory, host and
 * parent session filter string, the subsystem, the destination directory, the source and LTE file
 * names, and a line number to show. The only constructor assigns every field from its arguments,
 * and nothing else writes them, so each getter returns exactly what was passed in. References are
 * stored as given, with no copies, so the records and the subsystem are shared with whoever built
 * the object.
 */
package com.ibm.tpf.system.codecoverage.util;

import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileModuleRecord;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileObjectRecord;
import com.ibm.tpf.system.codecoverage.subsystem.TPFCodeCoverageSubsystem;

public class ScheduledDownloadLTEFileInfo
{

	private CCVSResultsFile resultsFile = null;
	private String sessionName = null;
	private String timestampDirName = null;
	private String hostName = null;
	private String parentSessionFilterString = null;
	private TPFCodeCoverageSubsystem ss = null;
	private CCVSResultsFileModuleRecord moduleRec = null;
	private String destinationDirectory = null;
	private CCVSResultsFileObjectRecord objRecord = null;
	private String srcFileName = null;
	private String LTEFileName = null;
	/**
	 * The -1 initializer is never seen by callers, because the constructor always overwrites it
	 * with its last argument.
	 */
	private int lineNumberToShow = -1;
	
	
	/**
	 * No argument is checked, so null strings or records and any int, negative included, come back
	 * unchanged from the getters.
	 */
	public ScheduledDownloadLTEFileInfo(CCVSResultsFile resultsFile, 
									  String sessionName, 
									  String timestampDirName, 
									  String hostName, 
									  String parentSessionFilterString,
									  TPFCodeCoverageSubsystem ss, 
									  CCVSResultsFileModuleRecord moduleRec, 
									  String destinationDirectory, 
									  CCVSResultsFileObjectRecord objRecord, 
									  String srcFileName,
									  String LTEFileName, 
									  int lineNumberToShow)
	{
		this.resultsFile = resultsFile;
		this.sessionName = sessionName;
		this.timestampDirName = timestampDirName;
		this.hostName = hostName; 
		this.parentSessionFilterString = parentSessionFilterString;
		this.ss = ss; 
		this.moduleRec = moduleRec; 
		this.destinationDirectory = destinationDirectory; 
		this.objRecord = objRecord; 
		this.srcFileName = srcFileName;
		this.LTEFileName = LTEFileName; 
		this.lineNumberToShow = lineNumberToShow;
	}
	
	public CCVSResultsFile getResultsFile()
	{
	  return resultsFile;	
	}
	
	public String getSessionName()
	{
	  return sessionName;	
	}
	
	public String getTimestampDirName()
	{
	  return timestampDirName;	
	}
	
	public String getHostName()
	{
	  return hostName;	
	}
	
	public String getParentSessionFilterString()
	{
	  return parentSessionFilterString;	
	}
	
	public TPFCodeCoverageSubsystem getSs()
	{
	  return ss;	
	}
	
	public CCVSResultsFileModuleRecord getModuleRec()
	{
	  return moduleRec;	
	}
	
	public String getDestinationDirectory()
	{
	  return destinationDirectory;	
	}
	
	public CCVSResultsFileObjectRecord getObjRecord()
	{
	  return objRecord;	
	}

	public String getSrcFileName()
	{
	  return srcFileName;	
	}
	
	public String getLTEFileName()
	{
	  return LTEFileName;	
	}
	
	public int getLineNumberToShow()
	{
	  return lineNumberToShow;	
	}	
}
