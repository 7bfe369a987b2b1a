/*
 * Holds one include statement of a load file together with the comment lines that came before it,
 * and turns it back into text. getWritableEntry writes each comment on its own line and then
 * "include <filename>". Equality looks only at the filename, so two entries that name the same
 * file match whatever their comments.
 */
package com.ibm.tpf.core.make;

import java.util.Iterator;
import java.util.Vector;

public class TPFMakeIncludeStatementEntry {

	private Vector<String> comments = null;

	private String filename = ""; //$NON-NLS-1$

	public TPFMakeIncludeStatementEntry(String filename, Vector<String> comments) {
		super();
		this.comments = comments;
		this.filename = filename;
	}

	public Vector<String> getComments() {
		return comments;
	}

	public String getFilename() {
		return filename;
	}

	public void setComments(Vector<String> comments) {
		this.comments = comments;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	/**
	 * Get an entry that can be written to file.
	 * 
	 * @return String the writable entry
	 */
	public String getWritableEntry() {

		StringBuffer entry = new StringBuffer();
		// Null or empty comments give only the include line; e.g. comments ["# a"] with filename x
		// give "# a\ninclude x\n".
		if (comments != null && !comments.isEmpty()) {

			Iterator<String> i = comments.iterator();
			while (i.hasNext()) {
				entry.append(i.next());
				entry.append("\n"); //$NON-NLS-1$
			}
		}
		entry.append("include"); //$NON-NLS-1$
		entry.append(" "); //$NON-NLS-1$
		entry.append(filename);
		entry.append("\n"); //$NON-NLS-1$

		return entry.toString();
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		boolean equals = false;
		if (obj instanceof TPFMakeIncludeStatementEntry) {
			TPFMakeIncludeStatementEntry other = (TPFMakeIncludeStatementEntry) obj;
			if (other.getFilename().equals(filename)) {
				equals = true;
			}
		}
		return equals;
	}
}
