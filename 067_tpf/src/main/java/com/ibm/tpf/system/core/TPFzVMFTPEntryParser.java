/*
 * Turns one line of an FTP directory listing into an FTPFile, or logs an error and returns null
 * when the line does not match REGEX. The constructor gives REGEX to the commons-net base and then
 * configures date parsing. parseFTPEntry takes the file name from the first two columns and the
 * timestamp from the seventh and eighth.
 */
package com.ibm.tpf.system.core;

import java.text.ParseException;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.parser.ConfigurableFTPFileEntryParserImpl;
import org.eclipse.rse.ui.SystemBasePlugin;

public class TPFzVMFTPEntryParser extends ConfigurableFTPFileEntryParserImpl {
	private final static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"; //$NON-NLS-1$
	private final static String DEFAULT_RECENT_DATE_FORMAT = null;
	private final static String REGEX = "[\\w_@#:\\$\\-\\+]{1,8}+\\s*[\\w_@#:\\$\\-\\+]{1,8}+\\s*[A-Z0-6]\\s*[\\d]*\\s*[\\d]*\\s*[\\d]*\\s*[\\d-]*\\s*[\\d:]*\\s*\\w*";

	public TPFzVMFTPEntryParser() 
	{
		super(REGEX);
		// Passing null makes the base fall back to getDefaultConfiguration, which supplies the
		// date format that parseTimestamp uses.
		configure(null);
	}
	
	public FTPFile parseFTPEntry(String listEntry) 
	{
		if (!matches(listEntry)) 
		{
			SystemBasePlugin.logError("Failed to parse the entry " + listEntry, null); //$NON-NLS-1$
			return null;
		}
		
		FTPFile file = new FTPFile();
		file.setType(FTPFile.FILE_TYPE);
		file.setRawListing(listEntry);

		// Runs of blanks split into empty strings, and the loop drops them, so attributes holds
		// the columns by position.
		String[] parts = listEntry.split(" ");

		// collect the non-blank columns of the listing line
		ArrayList<String> attributes = new ArrayList<String>();
		
		for (String part : parts ) {
			
			if (part.trim().length() <= 0) {
				continue;
			}
			
			attributes.add(part);
		}
	
		// The first two columns are joined by a dot: columns PROFILE and EXEC give PROFILE.EXEC.
		String fileName = attributes.get(0) + "." + attributes.get(1);
		
		file.setName(fileName);

		String timeStamp = attributes.get(6)+" "+attributes.get(7);
		
		try {
			file.setTimestamp(super.parseTimestamp(timeStamp));
		} catch (ParseException e) {
			// A bad timestamp is only logged, and the entry is still returned with no timestamp
			// set.
			SystemBasePlugin.logError("Failed to parse the entry " + listEntry, e); //$NON-NLS-1$
		}

		file.setPermission(FTPFile.USER_ACCESS, FTPFile.READ_PERMISSION, true);
		file.setPermission(FTPFile.USER_ACCESS, FTPFile.WRITE_PERMISSION, true);
		return file;
	}
	
	/**
	 * With no recent-date format, every timestamp is parsed with the full DEFAULT_DATE_FORMAT.
	 */
	protected FTPClientConfig getDefaultConfiguration() {
		return new FTPClientConfig(FTPClientConfig.SYST_VMS,
				DEFAULT_DATE_FORMAT, DEFAULT_RECENT_DATE_FORMAT, null, null, null);
	}
}
