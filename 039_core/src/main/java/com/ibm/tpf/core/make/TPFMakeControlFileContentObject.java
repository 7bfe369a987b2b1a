package com.ibm.tpf.core.make;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The TPFMakeControlFileContentObject represents a parsed control
 * file.  It is essentially a parsed representation and in-memory 
 * representation of the actual TPF control file.  The control file can be parsed using
 * the parse() method and can be updated and outputted using the 
 * writeToFile() method. 
 */
public class TPFMakeControlFileContentObject {

	private ConnectionPath controlFile = null;
	
	//for existing build list entries in control file
	// this would include ALL entries in the build list 
	// including complete and stub entries 
	private Vector<TPFMakeControlFileEntry> buildListEntries;
	
	//for existing include statements in control file
	private Vector<TPFMakeIncludeStatementEntry> includeFileEntries;
	
	private int version = 1; //current "version" of the control file - default = 1
	
	/**
	 * The constructor
	 * 
	 * @param controlFile - the remote control file to represent 
	 */
	public TPFMakeControlFileContentObject(ConnectionPath controlFile) {
		buildListEntries = new Vector<TPFMakeControlFileEntry>();
		includeFileEntries = new Vector<TPFMakeIncludeStatementEntry>();
		this.controlFile = controlFile;
	}
	
	/**
	 * Parse the contents of the remote control file 
	 * and represent it locally in the buildListEntries and includeFileEntries 
	 * vector attributes
	 */
	public void parse() { 
		parse(false);
	}
	
	/**
	 * Parse the contents of the remote control file 
	 * and represent it locally in the buildListEntries and includeFileEntries 
	 * vector attributes.
	 * If ignoreStubEntries flag is set to true, any entries in the control file
	 * that are stub entries are not added to the buildListEntries vector.
	 */
	public void parse(boolean ignoreStubEntries) { 
		buildListEntries = new Vector<TPFMakeControlFileEntry>();
		includeFileEntries = new Vector<TPFMakeIncludeStatementEntry>();
		Vector<String> comments = null; //list of comments (if any) for the entry/include file entry

		if (controlFile != null) {
			String fileContent = ConnectionManager.readContentsFromFile(controlFile);
			if (fileContent != null && fileContent.length() > 0) {
				TPFMakeControlFileEntry entry = null;
				TPFMakeIncludeStatementEntry includeFile = null;
				String token = null;
				String includedFilename = null;
				boolean add = false;
				
				version = getVersion(fileContent); //get the version from the file
				StringTokenizer tokenizer = new StringTokenizer(fileContent, "\n"); //$NON-NLS-1$
		
				if (tokenizer != null && tokenizer.countTokens() > 0) {
					while(tokenizer.hasMoreTokens()) {
						token = tokenizer.nextToken().trim();
						if (token != null && token.length() > 0 && !TPFMakeUtil.isControlFileVersionStatement(token)) { //skip entry if the current version statement
							if (TPFMakeUtil.isCommentLine(token)) { //line was a comment
								if (comments == null)
									comments = new Vector<String>();
								comments.addElement(token);
								
							} else if (TPFMakeUtil.isIncludeStatement(token)) { //line was an include statement
								includedFilename = TPFMakeUtil.parseControlFileNameFromIncludeStatement(token);
								if (includedFilename != null && includedFilename.length() > 0) {
									includeFile = new TPFMakeIncludeStatementEntry(includedFilename, comments);
									includeFileEntries.addElement(includeFile);
									comments = null;		
								}
							} else { //line was a build list entry							
								entry = new TPFMakeControlFileEntry();
								if (entry.parseEntry(token, version)) {
									entry.setParentCntlFile(controlFile);
									add = false; //default to false - if true then add the parsed entry to buildListEntries vector
									if (ignoreStubEntries) {
										if (!TPFMakeUtil.isStubEntry(entry, null))
											add = true;
										else
											comments = null; //comments belong to the ignored stub entry
									} else {
										add = true; //always add the entry to the list
									}
									
									if (add) {
										entry.setComments(comments);
										comments = null;		
										buildListEntries.addElement(entry);
									}	
								}					
							}
						}	
					} //end of while
				}
			}
		}
	}
	
	/**
	 * Extract the version number from the entire file's contents if there
	 * was a version (= #) statement if the control file.  If none, 
	 * then the default version (1) is returned.
	 */	
	private int getVersion(String fileContent) {
		int version = 1;
		StringTokenizer tokenizer = new StringTokenizer(fileContent, "\n"); //$NON-NLS-1$
		String token = null;

		if (tokenizer != null && tokenizer.countTokens() > 0) {
			while(tokenizer.hasMoreTokens()) {
				token = tokenizer.nextToken().trim();
				if (token != null && token.length() > 0 && TPFMakeUtil.isControlFileVersionStatement(token)) { //take the number from a version statement
					version = TPFMakeUtil.extractVersionNumber(token);
				}				
			}
		}
		return version;
	}	
		
	/**
	 * Write the contents of the vectors to the remote control file.
	 * 
	 * @param stubEntry - the stub entry (if applicable). may be null
	 * @param buildListEntries - list of build list entries to write
	 * @param includeList - list of include statements to write
	 * @param version - version of control file to use when writting each entry
	 */
	public boolean writeToFile(TPFMakeControlFileEntry stubEntry,
			                   Vector<TPFMakeControlFileEntry> buildListEntries,
			                   Vector<TPFMakeIncludeStatementEntry> includeList,
			                   int version) {
		
		if (controlFile != null && buildListEntries != null && includeList != null) {
			StringBuffer fileContent = new StringBuffer();			
			/*
			 Order written:
			 1.) the version statement (version 2 and later)
			 2.) the stub entry (if any)
			 3.) each include statement
			 4.) each build list entry
			*/
			if (version >= 2) {
				fileContent.append(TPFMakeUtil.getCntlFileVersionNumberStatement(version));
				fileContent.append("\n"); //$NON-NLS-1$
			}
			
			//write out the stub entry
			if (stubEntry != null) {
				fileContent.append(stubEntry.getWritableFileEntry(version));
			}
			
		    //write out the include file statement(s)
			TPFMakeIncludeStatementEntry includeFile = null;
			for (Iterator i = includeList.iterator(); i.hasNext();) {
				includeFile = (TPFMakeIncludeStatementEntry)i.next();
				if (includeFile != null)
					fileContent.append(includeFile.getWritableEntry());
			}
			
		    //write out each build list entry
			TPFMakeControlFileEntry fileEntry = null;
			for (Iterator i = buildListEntries.iterator(); i.hasNext();) {
				fileEntry = (TPFMakeControlFileEntry)i.next();				
				if (fileEntry != null)
					fileContent.append(fileEntry.getWritableFileEntry(version));
			}
			
			return ConnectionManager.saveContentsToFile(controlFile, fileContent.toString());
		}
		return false;
	}
		
	public Vector<TPFMakeControlFileEntry> getBuildListEntries() {
		return this.buildListEntries;
	}
	
	public Vector<TPFMakeIncludeStatementEntry> getIncludeFileList() {
		return this.includeFileEntries;
	}
	
	public int getVersion() {
		return this.version;	
	}
	
	public void setVersion(int version) {
		this.version = version;	
	}
	
	public ConnectionPath getControlFile() {
		return this.controlFile;	
	}
	
	public void setControlFile(ConnectionPath newFile) {
		this.controlFile = newFile;	
	}	
}
