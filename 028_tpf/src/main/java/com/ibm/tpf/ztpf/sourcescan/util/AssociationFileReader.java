package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import java.io.FileInputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * This utility reads a file and returns what is found as a vector of NameNamePair objects. The
 * names represent possible actual file names (i.e. base item file names) and parameters used in
 * message text (i.e. include names).
 */
public class AssociationFileReader
{
	/** Persisted properties needed for loading and saving names */
	private java.util.Properties inludeNameProperties;

	/** the location of the include name file */
	private ConnectionPath fileLocation;

	/** cached values */
	private Vector<NameNamePair> loadedAssociations = null;
	private String ruleID = null;
	
	/**
	 * Constructor used to create a file name association reader.
	 * 
	 * @param fileLocation the location in the file system of the file containing name associations.
	 * @param ruleID the rule ID for the report producing the file (used for error messages if the
	 * 	file cannot be read).
	 */
	public AssociationFileReader(ConnectionPath fileLocation, String ruleID)
	{
		this.fileLocation = fileLocation;
		this.ruleID = ruleID;
	}

	/**
	 * This method reads the file names from the storage file and returns a vector of name name
	 * pairs. file names (i.e. base item file names) and parameters used in message text (i.e. include
	 * names)
	 * 
	 * @return The list of names found.
	 */
	public Vector<NameNamePair> getFileNameAssociations()
	{
		// if the names have not been read yet.
		if (inludeNameProperties == null)
		{
			// try to read the persisted file names.
			loadPersistedProperties();
		}

		// if properties could be read, then build the list of associations.
		if (loadedAssociations == null && inludeNameProperties != null)
		{
			// Built once and cached, so later calls return the same vector. Because loading always
			// leaves a Properties object, the result is an empty vector rather than null when the
			// file could not be read.
			loadedAssociations = new Vector<NameNamePair>();

			// Properties iterates in hash order, so the vector does not follow the order of lines
			// in the file.
			Set<Map.Entry<Object, Object>> allMapEntries = inludeNameProperties.entrySet();
			Iterator<Map.Entry<Object, Object>> mapIterator = allMapEntries.iterator();
			while (mapIterator.hasNext())
			{
				Map.Entry<Object, Object> nextEntry = mapIterator.next();
				
				// if the key is valid. 
				if (nextEntry.getKey() != null && nextEntry.getKey() instanceof String)
				{
					String findName = (String)nextEntry.getKey();

					// the replace name is not necessary
					String replaceName = null;
					
					// if there is a replace name, add it.
					if (nextEntry.getValue() != null && nextEntry.getValue() instanceof String)
					{
						// Keys without a String value still produce a pair, with a null replace
						// name.
						replaceName = (String)nextEntry.getValue();
					}
					
					loadedAssociations.addElement(new NameNamePair(findName, replaceName));
				}
			}
		}

		return loadedAssociations;
	}

	/**
	 * Loads the persisted names from the storage file into the inludeNameProperties variable.
	 */
	private void loadPersistedProperties()
	{
		if (inludeNameProperties == null)
		{
			// Created before the read, so a failed or skipped read leaves an empty set and later
			// calls never retry.
			inludeNameProperties = new Properties();

			try
			{
				// find the correct name for reading.
				String localFileName = FileReaderUtility.getFileName(fileLocation, ruleID,
					"TPFS2202", "TPFS2201"); //$NON-NLS-1$ //$NON-NLS-2$ 

				// A null name means nothing is read and no error is logged.
				if (localFileName != null)
				{
					// try to read from the file
					FileInputStream fileInputStream = new FileInputStream(localFileName);
					try
					{
						inludeNameProperties.load(fileInputStream);
					}
					finally
					{
						fileInputStream.close();
					}
				}
			}
			catch (Exception x)
			{
				// log the failure exception
				SourceScanPlugin.logError(x.getLocalizedMessage());

				// log an error in the log
				SystemMessage errorMsg = SourceScanPlugin.getDefault().getPluginMessage("TPFS2203"); //$NON-NLS-1$
				// Substitution order is the rule ID, then the file's display name.
				errorMsg.makeSubstitution(ruleID, fileLocation.getDisplayName());
				SourceScanPlugin.logError(AbstractTPFPlugin
					.extractTextFrom(errorMsg));

				// trace the failure
				SourceScanPlugin.writeTrace(getClass().getName(),
					NLS.bind("Could not read names from the include name file ''{0}''.", fileLocation), //$NON-NLS-1$ 
					275);
			}
		}
	}
}
