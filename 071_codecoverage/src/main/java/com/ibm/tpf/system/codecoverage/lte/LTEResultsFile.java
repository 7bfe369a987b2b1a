package com.ibm.tpf.system.codecoverage.lte;

import com.ibm.tpf.subsystem.debug.core.RegistrationPacket;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;
import com.ibm.tpf.system.util.RegistrationActionEnum;
import com.ibm.tpf.system.util.SessionTypeEnum;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.eclipse.jface.text.revisions.RevisionInformation;

/**
 * One LTE results file. It is opened read-only on construction, the header and entries are parsed
 * lazily, and the entries are split into executed and not-executed revisions.
 */
public class LTEResultsFile
{

    // main input fields
    private String LTEFileKey = null;
    private String hostName = null;
    private String session = null;
    private String timestampDirName = null;
    private String formattedTimestamp = null;
    private String parentSessionFilterString = null;
    private String LTEFileName = null;
    private long lastModifiedTimestamp = 0;
    private String parentModuleName = null;
    private Date lastModifiedDateOfLTE = null;
    private int executedLinePercentage = 0;
	
    
    // calculated fields
    private String resultsFilePath = null;
    
    
    // results file model
    private RandomAccessFile raf = null;
    private LTEResultsFileHeader lteResultsFileHeader = null;
    private Vector<LTEEntry> lteResultsFileEntries = null;
    
    
    // revision information
    private RevisionInformation revisionInfo = null;
    
    
    /**
     * Constructor.
     * 
     * @param LTEFileKey The LTE results file key (session:timestamp:lteFileName).
     * @param resultsFile The File object that corresponds to the LTE results file.
     * @param hostName The hostName where the results file is located.
     * @param parentSessionFilterString The parent session filter string.
     * @param lastModifiedTimestamp The last modified timestamp of the results file.
     * @param parentModuleName The parent module name.
     * @param executedLinePercentage The percentage of executed lines.
	 * @throws FileNotFoundException Thrown if the resultsFile cannot be recognized as a file.
	 */
    
	public LTEResultsFile(String LTEFileKey, File resultsFile, String hostName, String parentSessionFilterString, long lastModifiedTimestamp, String parentModuleName, int executedLinePercentage)
	throws FileNotFoundException
	{
	
		// set main input fields
		this.LTEFileKey = LTEFileKey;
		resultsFilePath = resultsFile.getAbsolutePath();
		this.hostName = hostName;
		this.parentSessionFilterString = parentSessionFilterString;
		this.lastModifiedTimestamp = lastModifiedTimestamp;
		this.parentModuleName = parentModuleName;
		this.executedLinePercentage = executedLinePercentage;
		
		// The file stays open until closeRAF. getRevisionInformation closes it only when the
		// header reports at least one entry.
		raf = new RandomAccessFile(resultsFile, "r"); //$NON-NLS-1$
		
		// key parts
		String[] parts = CodeCoverageUtil.getPartsFromKey(LTEFileKey);
		// session, timestampDirName, formattedTimestamp and LTEFileName stay null unless the key
		// has exactly three parts, hostName is not null and the timestamp part yields a Calendar.
		if (parts != null && parts.length == 3)
		{
			if (hostName != null)
			{
				Calendar c = CodeCoverageUtil.getCalendarForTimestamp(parts[1]);
				
				if (c != null)
				{
					Date d = c.getTime();
					if (d != null)
					{
						DateFormat format = DateFormat.getDateTimeInstance(DateFormat.LONG,  DateFormat.MEDIUM);
						session = parts[0];
						timestampDirName = parts[1];
						formattedTimestamp = format.format(d);
						LTEFileName = parts[2];			
					}
				}
			}
		}
		
		// Revisions are dated by the passed last-modified timestamp, not by the timestamp in the
		// key.
		lastModifiedDateOfLTE = new Date(lastModifiedTimestamp);

	}
	
	
	public String getLTEFileKey()
	{
		
		return LTEFileKey;
	
	}
	
	/**
	 * Get the LTE results file path.
	 * 
	 * @return The results file path.
	 */
	public String getResultsFilePath()
	{
		
		return resultsFilePath;
	
	}
	
	/**
	 * Get the host name of the remote system.
	 * 
	 * @return The host name.
	 */
	public String getHostName()
	{
		
		return hostName;
	
	}
	
	/**
	 * Get the PTF session id.
	 * 
	 * @return The PTF session id.
	 */
	public String getSession()
	{
		
		return session;
	
	}
	
	
	public String getTimestampDirName()
	{
		
		return timestampDirName;
	
	}
	
	
	public String getFormattedTimestamp()
	{
		
		return formattedTimestamp;
	
	}
	
	public String getParentSessionFilterString()
	{
		
		return parentSessionFilterString;
		
	}
	
	public String getLTEFileName()
	{
		
		return LTEFileName;
	
	}
	
	public long getLTELastModifiedTimestamp()
	{
		
		return lastModifiedTimestamp;
	
	}
	
	
	public String getParentModuleName()
	{
		
		return parentModuleName;
		
	}
	
	
	public int getExecutedLinePercentage()
	{
		return executedLinePercentage;
	}
	
	
	/**
	 * Get the LTE results file header.
	 * 
	 * @return The LTE results file header.
	 */
	public LTEResultsFileHeader getLTEResultsFileHeader()
	{
		
		try
		{
			// The header is parsed once and cached, even when some of its fields failed to parse.
			if (lteResultsFileHeader == null)
			{
				lteResultsFileHeader = new LTEResultsFileHeader(raf);
				lteResultsFileHeader.parseLTEResultsFileHeader();
			}
		}
		catch(Exception e)
		{
			CodeCoveragePlugin.writeTrace(LTEResultsFile.class.getName(), 
				"Error retrieving results file header for LTE results file: " + e.getMessage(),   40);
		}
		
		return lteResultsFileHeader;
		
	}
	
	
	/**
	 * Get the RevisionInformation object for the results file.
	 * 
	 * @return The revision information object.
	 */
	public RevisionInformation getRevisionInformation()
	{
		
		try
		{
			// Built once. A header with no entries, or a count of -1 when it was not read, caches
			// an empty RevisionInformation and leaves the file open.
			if (revisionInfo == null)
			{
				revisionInfo = new RevisionInformation();
				lteResultsFileEntries = new Vector<LTEEntry>();
				
				LTEResultsFileHeader header = getLTEResultsFileHeader();
				if (header != null)
				{
					int numEntries = header.getNumberOfEntries();
				
					if (numEntries > 0)
					{
						RegistrationPacket packet = new RegistrationPacket(parentSessionFilterString, SessionTypeEnum.CODECOVERAGE, RegistrationActionEnum.DBG_OPERATION_CONNECT, "");
						packet.parseInfo(parentSessionFilterString);

						LTEExecutedLinesRevision executedRevision = new LTEExecutedLinesRevision(lastModifiedDateOfLTE, hostName, session, timestampDirName, parentModuleName, executedLinePercentage);
						// The not-executed share is the complement, so 73 executed gives 27.
						LTENotExecutedLinesRevision notExecutedRevision = new LTENotExecutedLinesRevision(lastModifiedDateOfLTE, hostName, session, timestampDirName, parentModuleName, 100 - executedLinePercentage);
						
						LTEEntry entry;
						
						long entriesStartOffset = ILTEResultsFileConstants.I_FILE_HEADER_SIZE_BYTES;
						for (int i = 0; i < numEntries; i++)
						{
							// The offset is header size + i * 3, so entry 2 starts at 32 + 6 = 38.
							// The long cast keeps large counts from overflowing int.
							entry = new LTEEntry(raf, entriesStartOffset + (i * (long) ILTEResultsFileConstants.I_LTE_ENTRY_SIZE_BYTES));
							entry.parseLTEEntry();					
							lteResultsFileEntries.add(entry);
							// Entries are added in file order, so range merging depends on the
							// file listing lines in ascending order.
							if (entry.isExecuted())
								executedRevision.addLTEEntry(entry);
							else
								notExecutedRevision.addLTEEntry(entry);
						}
						
						executedRevision.addRanges();
						
						revisionInfo.addRevision(executedRevision);
						
						notExecutedRevision.addRanges();
						
						revisionInfo.addRevision(notExecutedRevision);
						
						// The header is already cached, so nothing reads the file after this.
						closeRAF();
						
					}
				}
			}
		}
		catch(Exception e)
		{
			// On failure, the partly built revisionInfo stays cached and is returned on later
			// calls.
			CodeCoveragePlugin.writeTrace(LTEResultsFile.class.getName(), 
				"Error retrieving revision information for LTE results file: " + e.getMessage(),   40);
		}
		
		return revisionInfo;
		
	}
	
	
	public void closeRAF()
	{
		try
		{
			if (raf != null)
				raf.close();
		}
		catch(Exception e)
		{
			CodeCoveragePlugin.writeTrace(LTEResultsFile.class.getName(), 
				"Error closing random access file for LTE results file: " + e.getMessage(),  40);
		}
	}
	
	
}
