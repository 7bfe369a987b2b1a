package com.ibm.tpf.subsystem.monitors;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.PlatformObject;

/**
 * The text a monitor request brought back (the details of a dump), as the read-only storage of
 * the editor that shows it (TPFMonitorEditorInput).
 */
public class TPFMonitorContent extends PlatformObject implements IStorage
{
	private final String text;

	private final String name;

	public TPFMonitorContent(StringBuffer buffer, String name)
	{
		this.text = buffer == null ? "" : buffer.toString(); //$NON-NLS-1$
		this.name = name;
	}

	public InputStream getContents()
	{
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	public IPath getFullPath()
	{
		return null;
	}

	public String getName()
	{
		return name;
	}

	public boolean isReadOnly()
	{
		return true;
	}
}
