/*
 * Holds one include line of a make control file with the comment lines above it and renders both
 * back as text.
 */
package com.ibm.tpf.core.make;

import java.util.Iterator;
import java.util.Vector;

public class TPFMakeControlFileIncludeStatementEntry
{
	private Vector comments = null;
	private String filename = "";	
	
	public TPFMakeControlFileIncludeStatementEntry(String file, Vector comms)
	{
		this.comments = comms;
		this.filename = file;
	}
	
	// get/set methods
	public Vector getComments()
	{
		return comments;
	}
	public String getFilename()
	{
		return filename;
	}
	
	public void setComments(Vector comms)
	{
		this.comments = comms;
	}
	public void setFilename(String file)
	{
		this.filename = file;
	}	

	// returns a string of the entire include statement entry, including comments
	public String getWritableEntry()
	{
		String entry = "";
		Iterator comments;
		// With null or empty comments, the result is just the include line.
		if ((this.comments != null) && (!this.comments.isEmpty()))
		{
			// build comments
			comments = this.comments.iterator();
			while (comments.hasNext())
			{
				// Each element is cast to String; comments ["# a"] with file "x.mak" give "#
				// a\ninclude x.mak\n".
				entry += (String)comments.next() + "\n";
			}
		}		
		entry += "include " + filename + "\n";
		
		return entry;
	}
	
	// entries are equal when their filenames match
	@Override
	public boolean equals(Object o)
	{
		boolean equals = false;
		
		// instanceof is false for null, so equals(null) returns false without dereferencing it.
		if ((o instanceof TPFMakeControlFileIncludeStatementEntry) &&
			((TPFMakeControlFileIncludeStatementEntry)o).getFilename().equals(filename))
		{
			equals = true;
		}
		
		return equals;
	}
}
