/*
 * Wraps an in-memory string as read-only workspace storage, turning null content or name into
 * empty strings so that getContents and getName never see null.
 */
package com.ibm.tpf.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.IPath;

public class StringStorage implements IStorage
{
	String content;
	String name;
	
	public StringStorage(String content)
	{ 
		this(content, null);
	}

	public StringStorage(String content, String name)
	{ 
		this.content = content != null ? content : ""; //$NON-NLS-1$
		this.name = name != null ? name : "";  //$NON-NLS-1$
	}

	public <T> T getAdapter(Class<T> adapter)
	{
		return null;
	}
	
	public InputStream getContents()
	{ 
		// The bytes use the platform default charset.
		return new ByteArrayInputStream(content.getBytes());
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
