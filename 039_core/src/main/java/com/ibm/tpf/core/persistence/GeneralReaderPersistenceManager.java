package com.ibm.tpf.core.persistence;

import java.io.File;
import java.util.Vector;

public class GeneralReaderPersistenceManager extends PersistenceManager
{
	File readable_xml_file;

	public GeneralReaderPersistenceManager()
	{
		super();
	}

	public void setResource(File readable_xml_file)
	{
		this.readable_xml_file = readable_xml_file;

		// A missing file still becomes the resource, but nothing is loaded into the cache.
		if (readable_xml_file != null && readable_xml_file.exists())
		{
			loadFromFile();
		}
	}

	protected File getResource()
	{
		return readable_xml_file;
	}

	public Vector getLinks()
	{
		// A new empty Vector on every call, so adding to it never creates a link.
		return new Vector();
	}

	public boolean isLinked()
	{
		// we have no links
		return false;
	}

	public void setLink(PersistenceManager link)
	{
		// we have no links to set
	}

	protected void migrateToNewVersion()
	{
		// there is no currently migratable version
	}
}
