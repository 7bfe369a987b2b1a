/*
 * Reads a maketpf control file through ConnectionManager into build list entries and INCLUDE
 * statement entries, and writes such lists back to the file. parse first makes a full pass to find
 * the version statement, then parses each non-blank line with that version. Pending comment lines
 * are attached to the next INCLUDE or build entry that is kept. writeToFile emits an optional
 * version statement, then an optional stub entry, then the includes and finally the build entries.
 */
package com.ibm.tpf.core.make;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.make.util.TPFMakeUtil;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class TPFMakeControlFileContentObject
{
	/**
	 * When this is null, parse leaves both lists empty and writeToFile returns false.
	 */
	private ConnectionPath controlFile = null;
	private Vector<TPFMakeControlFileEntry> buildListEntries;
	private Vector<TPFMakeIncludeStatementEntry> includeFileEntries;
	/**
	 * Defaults to 1 and is overwritten by parse only when the file content is non-empty.
	 */
	private int version = 1;
	
	public TPFMakeControlFileContentObject(ConnectionPath controlFile)
	{
		super();
		this.buildListEntries = new Vector<TPFMakeControlFileEntry> ();
		this.includeFileEntries = new Vector<TPFMakeIncludeStatementEntry> ();
		this.controlFile = controlFile;
	}
	
	public void parse()
	{
		// Delegates with false, so stub entries are kept.
		parse(false);
	}
	
	public void parse(boolean ignoreStubEntries)
	{
		// Fresh vectors on each call keep a reparse from duplicating entries. Vectors returned
		// earlier by the getters are not changed by a reparse.
		this.buildListEntries = new Vector<TPFMakeControlFileEntry> ();
		this.includeFileEntries = new Vector<TPFMakeIncludeStatementEntry> ();		
		// Comment lines seen since the last kept entry; null when there are none.
		Vector<String> comments = null;
		
		if( this.controlFile != null )
		{
			String fileContent = ConnectionManager.readContentsFromFile(controlFile);
			// Null or empty content leaves both lists empty and keeps the previous version value.
			if( fileContent != null && fileContent.length() > 0 )
			{	
				String token;
				TPFMakeControlFileEntry entry = null;
				TPFMakeIncludeStatementEntry includeFile = null;
				// check if this is a v1 or v2+ file so we know how to parse it
				this.version = getVersion(fileContent);
				
				StringTokenizer tokenizer = new StringTokenizer(fileContent,"\n"); //$NON-NLS-1$
				if( tokenizer != null && tokenizer.countTokens() > 0 )
				{
					while( tokenizer.hasMoreTokens() )
					{
						token = tokenizer.nextToken().trim();
						// be sure we aren't dealing with a blank line
						if( token != null && token.length() > 0 && 
							!TPFMakeUtil.isControlFileVersionStatement(token) )
						{
							// check if we are dealing with a comment
							if (TPFMakeUtil.isCommentLine(token))
							{
								if (comments == null)
								{
									comments = new Vector<String> ();
								}
								comments.addElement(token);
							}
							// check if we are dealing with an INCLUDE file statement
						  else if( TPFMakeUtil.isIncludeStatement(token) )
						  {
							  String includedFilename = TPFMakeUtil.parseControlFileNameFromIncludeStatement(token);
							  // An INCLUDE line with no parsable file name is dropped, and any
							  // pending comments carry over to the next entry.
							  if( includedFilename != null && includedFilename.length() > 0 )
							  {
								  // create an entry for this included file
								  includeFile = new TPFMakeIncludeStatementEntry(includedFilename,comments);
								  this.includeFileEntries.addElement(includeFile);
								  comments = null;
							  }
							}
						  else
						  {
						  	entry = new TPFMakeControlFileEntry();
						  	// When parseEntry fails, the entry is dropped and pending comments
						  	// stay pending.
						  	if (entry.parseEntry(token,this.version))
						  	{
						  		boolean add = false;
						  		if (ignoreStubEntries)
									{
						  			// The second argument to isStubEntry is passed as null.
						  			if (!TPFMakeUtil.isStubEntry(entry,null))
						  			{
						  				add = true;
						  			}
						  			else
						  			{
						  				comments = null; // comments belong to the ignored stub entry
						  			}
							  	}
						  		else
						  		{
						  			add = true;
						  		}
						  		
						  		if (add)
						  		{
					  				entry.setComments(comments);
						  			comments = null;
						  			entry.setParentCntlFile(this.controlFile);
						  			this.buildListEntries.add(entry);
						  		}
						  	}
						  }
						}
					}
				}
			}
		}
	}
	
	private int getVersion(String fileContent)
	{
		// If no version statement is found, 1 is returned. If several are found, the last one wins
		// because each match overwrites the value.
		int version = 1;
		StringTokenizer tokenizer = new StringTokenizer(fileContent,"\n"); //$NON-NLS-1$
		if( tokenizer != null && tokenizer.countTokens() > 0 )
		{
			String token;
			while( tokenizer.hasMoreTokens() )
			{
				token = tokenizer.nextToken().trim();
				// be sure we aren't dealing with a blank line
				if( token != null && token.length() > 0 )
				{	
					if (TPFMakeUtil.isControlFileVersionStatement(token))
					{
						version = TPFMakeUtil.extractVersionNumber(token);					
					}
				}
			}
		}		
		
		return version;
	}
	
	public boolean writeToFile(TPFMakeControlFileEntry stubEntry, Vector<TPFMakeControlFileEntry> buildListEntries, Vector<TPFMakeIncludeStatementEntry> includeList, int version)
	{
		// A null file or null list gives false without writing anything.
		if( this.controlFile == null || buildListEntries == null || includeList == null )
		{
			return false;
		}
		
		StringBuffer fileContent = new StringBuffer();
		
    String writableControlFileEntry;
		
		// write out the version number statement
		if (version >= 2)
		{
			fileContent.append(TPFMakeUtil.getCntlFileVersionNumberStatement(version));
			fileContent.append("\n");		 //$NON-NLS-1$
		}
		
		// write out the stub entry
		if( stubEntry != null )
		{
			// The stub entry, when given, is written ahead of every INCLUDE statement and build
			// entry.
			writableControlFileEntry = stubEntry.getWritableFileEntry(version);
			fileContent.append(writableControlFileEntry);
		}
		
		// gen any control file INCLUDE statements
		TPFMakeIncludeStatementEntry includeFile = null;
		Iterator includeIterator = includeList.iterator();					      
		while( includeIterator.hasNext() )
		{
			includeFile = (TPFMakeIncludeStatementEntry)includeIterator.next();
			if( includeFile != null )
			{
				fileContent.append(includeFile.getWritableEntry());
			}
		}
		
		// gen the entries in the buildlist
		TPFMakeControlFileEntry fileEntry = null;
		Iterator entryIterator = buildListEntries.iterator();
		while (entryIterator.hasNext())
		{	
			fileEntry = (TPFMakeControlFileEntry)entryIterator.next();
			if (fileEntry != null)
			{
				writableControlFileEntry = fileEntry.getWritableFileEntry(version);
				fileContent.append(writableControlFileEntry);
			}
		}
		// The whole file is rewritten with the new content, and the save result is returned
		// unchanged.
		return ConnectionManager.saveContentsToFile(this.controlFile, fileContent.toString());
	}

	/**
	 * Returns the live vector, which is replaced by the next parse.
	 */
	public Vector<TPFMakeControlFileEntry> getBuildListEntries() {
		return buildListEntries;
	}

	public Vector<TPFMakeIncludeStatementEntry> getIncludeFileList() {
		return includeFileEntries;
	}
	
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public ConnectionPath getControlFile() {
		return controlFile;
	}

	public void setControlFile(ConnectionPath controlFile) {
		this.controlFile = controlFile;
	} 
	
	
	
	
	
	
}
