/*
 * Stand-in for RSE's org.eclipse.rse.internal.subsystems.files.core.model.SystemFileTransferModeMapping,
 * written from its callers in this project: a changeable text/binary mapping for files of one name
 * or extension (label "*.ext" or "name.ext").
 */
package org.eclipse.rse.internal.subsystems.files.core.model;

import org.eclipse.rse.subsystems.files.core.model.ISystemFileTransferModeMapping;

public class SystemFileTransferModeMapping implements ISystemFileTransferModeMapping, Cloneable
{
	private final String name;
	private final String extension;
	private boolean text;

	/**
	 * @param label "*.ext", "name.ext" or a name without a dot
	 * @param text whether the files are transferred as text
	 */
	public SystemFileTransferModeMapping(String label, boolean text)
	{
		int dot = label.lastIndexOf('.');
		this.name = dot < 0 ? label : label.substring(0, dot);
		this.extension = dot < 0 ? null : label.substring(dot + 1);
		this.text = text;
	}

	/**
	 * A text mapping for files of name (or "*" for any name) and extension (null for a whole-name
	 * mapping).
	 */
	public SystemFileTransferModeMapping(String name, String extension)
	{
		this.name = name;
		this.extension = extension;
		this.text = true;
	}

	public String getName()
	{
		return name;
	}

	public String getExtension()
	{
		return extension;
	}

	public String getLabel()
	{
		return extension == null ? name : name + "." + extension; //$NON-NLS-1$
	}

	public boolean isText()
	{
		return text;
	}

	public boolean isBinary()
	{
		return !text;
	}

	public void setAsText()
	{
		text = true;
	}

	public void setAsBinary()
	{
		text = false;
	}

	/** XML files name their own encoding, so they are transferred unchanged, as binary. */
	public void setAsXML()
	{
		text = false;
	}

	public SystemFileTransferModeMapping copy()
	{
		return new SystemFileTransferModeMapping(getLabel(), text);
	}

	public String toString()
	{
		return getLabel() + (text ? " (text)" : " (binary)"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
