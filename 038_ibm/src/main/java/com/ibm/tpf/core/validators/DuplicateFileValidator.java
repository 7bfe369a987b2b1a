package com.ibm.tpf.core.validators;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.TPFCorePlugin;

import java.util.Iterator;
import java.util.Vector;

/**
 * Duplicate entry validator whose existing entries are given as UNC path strings.
 * <br>Each string is converted to a ConnectionPath so that duplicates are found by
 * comparing paths rather than exact strings.
 */
public class DuplicateFileValidator extends DuplicateEntryValidator
{
	/**
	 * Constructor used when the existing list contains file UNC strings.
	 * Strings that cannot be converted to a connection path are traced and skipped.
	 */
	public DuplicateFileValidator(Vector existingList)
	{
		// Starts from a new vector, so the caller's vector of strings is never stored or changed.
		// Each entry must be a String.
		super(new Vector());

		Iterator i = existingList.iterator();
		while (i.hasNext())
		{
			String UNCName = (String)i.next();
			try 
			{
				ConnectionPath path = (ConnectionManager.createConnectionPathForUNCPath(UNCName, ConnectionPath.IS_NOT_DIRECTORY));	
				super.existingList.addElement(path);
			}
			catch (InvalidConnectionInformationException e)
			{
				// A UNC name that cannot be converted is traced at level 20 and left out, so it
				// can never match as a duplicate.
				TPFCorePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 20, Thread.currentThread());
			}
		}			
	}
}
