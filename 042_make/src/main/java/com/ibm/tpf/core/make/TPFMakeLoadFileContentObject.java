package com.ibm.tpf.core.make;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.make.util.TPFMakeUtil;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.statushandlers.StatusManager;

/**
 * In-memory form of a load file: its version, its include statements and its load entries, each
 * carrying the comment lines that preceded it.
 */
public class TPFMakeLoadFileContentObject {

	private ConnectionPath loadFile = null;

	private Vector<TPFMakeLoadFileEntry> loadFileEntries = null;

	private Vector<TPFMakeIncludeStatementEntry> includeFileEntries = null;

	private int version = 2;

	public TPFMakeLoadFileContentObject(ConnectionPath loadFile) {
		super();
		loadFileEntries = new Vector<TPFMakeLoadFileEntry>();
		includeFileEntries = new Vector<TPFMakeIncludeStatementEntry>();
		this.loadFile = loadFile;
	}

	/**
	 * Parse content of this load file and populate into this load file content
	 * object's data structures.
	 */
	public void parse() {

		/* reinitialize data structures */
		loadFileEntries = new Vector<TPFMakeLoadFileEntry>();
		// Both lists are rebuilt on every call, so parsing twice does not duplicate entries.
		includeFileEntries = new Vector<TPFMakeIncludeStatementEntry>();
		Vector<String> comments = null;

		if (loadFile != null) {
			// If there is no load file, or its content is empty, both lists stay empty and the
			// version keeps its previous value.
			String fileContent = ConnectionManager.readContentsFromFile(loadFile);

			/* if contents were retrieved, parse and populate entries */
			if (fileContent != null && fileContent.length() > 0) {

				// The version is found in a separate pass before any line is parsed, because it
				// selects the column order parseEntry uses.
				TPFMakeLoadFileEntry entry = null;
				TPFMakeIncludeStatementEntry includeFile = null;
				String token = null;

				// get the version of the load file
				version = getVersion(fileContent);

				// issue a warning if the load file is version 1
				if (version == 1) {
					// The warning is logged and shown, but parsing still continues using the
					// version 1 column order.
					StatusManager
							.getManager()
							.handle(
									new Status(IStatus.WARNING, TPFMakePlugin.ID,
											NLS.bind(Messages
													.getString("OldLoadFileVersion"), //$NON-NLS-1$
													loadFile.getAbsoluteName())),
									StatusManager.LOG | StatusManager.SHOW);
				}

				/* get a tokenizer to process line by line */
				StringTokenizer tokenizer = new StringTokenizer(fileContent,
						"\n"); //$NON-NLS-1$

				/* if tokenizer was created correctly, process lines */
				if (tokenizer != null && tokenizer.countTokens() > 0) {

					/* consider each line and either a comment, or an entry */
					while (tokenizer.hasMoreTokens()) {
						// StringTokenizer never returns empty tokens for blank lines, and trim
						// also drops the trailing "\r" of CRLF files.
						token = tokenizer.nextToken();
						token = token.trim();

						/* ignore empty lines or the version line */
						if (token == null || token.length() <= 0
								|| TPFMakeUtil.isLoadFileVersionStatement(token)) {
							continue;
						} else if (TPFMakeUtil.isCommentLine(token)) {

							/* create a vector if one doesn't exist */
							if (comments == null) {
								// Comment lines accumulate here until the next include or load
								// entry takes ownership of them.
								comments = new Vector<String>();
							}
							/* add comment to the vector */
							comments.addElement(token);

						} else if (TPFMakeUtil.isIncludeStatement(token)) {

							/* get include file statement */
							String includedFilename = TPFMakeUtil
									.parseLoadFileNameFromIncludeStatement(token);

							/* if an include filename was extracted */
							if (includedFilename != null
									&& includedFilename.length() > 0) {
								/* parse include file statement and store */
								includeFile = new TPFMakeIncludeStatementEntry(
										includedFilename, comments);
								// The include takes the pending comments. An include with no
								// extractable filename leaves them pending for the next statement.
								includeFileEntries.addElement(includeFile);
								/* reset comments for next entry */
								comments = null;
							}

						}
						/* else process entry */
						else {
							/* parse line into new load file entry */
							entry = new TPFMakeLoadFileEntry();
							/* add load file entry if it was correctly parsed */
							if (entry.parseEntry(token, version)) {
								// Comments attach only to a line that parses. A rejected line
								// leaves them pending for the next accepted one.
								entry.setComments(comments);
								/* reset comments for next entry */
								comments = null;
								loadFileEntries.add(entry);
							}

						}
					}
				}

			}
		}
	}

	/**
	 * Returns the load file version specified in the load file content.
	 * 
	 * @param fileContent load file contents to parse.
	 * @return int the load file version specified in file
	 */
	private int getVersion(String fileContent) {

		/* default to version 2 */
		int version = 2;

		StringTokenizer tokenizer = new StringTokenizer(fileContent, "\n"); //$NON-NLS-1$

		/* if tokenizer was created correctly, process lines */
		if (tokenizer != null && tokenizer.countTokens() > 0) {

			String token = null;

			/* consider each line and check for a version statement */
			while (tokenizer.hasMoreTokens()) {
				// Every version statement is read, so the last one in the file wins. With none
				// present, the version stays 2.
				token = tokenizer.nextToken();
				token = token.trim();

				/* ignore empty lines */
				if (token == null || token.length() <= 0) {
					continue;
				}
				/* if a statement, remove the <version> portion */
				else if (TPFMakeUtil.isLoadFileVersionStatement(token)) {
					version = TPFMakeUtil.extractLoadFileVersionNumber(token);
				}
			}
		}

		return version;
	}

	/**
	 * Save the contents of the specified load file.
	 * 
	 * @return boolean true if load file was successfully saved
	 */
	public boolean writeToFile(Vector<TPFMakeLoadFileEntry> loadFileEntries,
			Vector<TPFMakeIncludeStatementEntry> includeList, int version) {

		boolean success = false;
		// If the file or either list is null, nothing is written and false is returned.
		if (loadFile != null && loadFileEntries != null && includeList != null) {

			StringBuffer fileContent = new StringBuffer();

			/* write the load file version being used */
			fileContent.append(TPFMakeUtil
					.getLoadFileVersionNumberStatement(version));
			// Output order is always the version line, then all includes, then all entries; null
			// elements are skipped.
			fileContent.append("\n"); //$NON-NLS-1$

			/* write the list of existing include statements */
			TPFMakeIncludeStatementEntry includeFile = null;
			Iterator<TPFMakeIncludeStatementEntry> i = includeList.iterator();
			while (i.hasNext()) {
				includeFile = i.next();
				if (includeFile != null) {
					/* get the entry formatted for file */
					fileContent.append(includeFile.getWritableEntry());
				}
			}

			/* write the list of existing load file entries */
			TPFMakeLoadFileEntry fileEntry = null;
			// Entries are formatted with the version passed in, not the one parsed, so the same
			// entries can be written in another column layout.
			Iterator<TPFMakeLoadFileEntry> i2 = loadFileEntries.iterator();
			while (i2.hasNext()) {
				fileEntry = i2.next();
				if (fileEntry != null) {
					/* get the entry formatted for file */
					fileContent.append(fileEntry.getWritableFileEntry(version));
				}
			}

			// The result reflects only whether the save call succeeded.
			success = ConnectionManager.saveContentsToFile(loadFile,
					fileContent.toString());
		}

		return success;
	}

	/**
	 * Return the load entries in this load file.
	 * 
	 * @return Vector the list of load entries
	 */
	public Vector<TPFMakeLoadFileEntry> getLoadEntries() {
		return loadFileEntries;
	}

	/**
	 * Return the list of included load files in this load file.
	 * 
	 * @return Vector the list of included files
	 */
	public Vector<TPFMakeIncludeStatementEntry> getIncludeFileList() {
		return includeFileEntries;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Return the file object representing the load file.
	 * 
	 * @return the ConnectionPath representing the load file
	 */
	public ConnectionPath getLoadFile() {
		return loadFile;

	}

	/**
	 * Set the load file that this object represents the content of.
	 * 
	 * @param loadFile the ConnectionPath representing the file
	 */
	public void setLoadFile(ConnectionPath loadFile) {
		this.loadFile = loadFile;
	}
}
