/*
 * Stand-in for com.ibm.cdz.remote.core.CDZScannerInfoProvider (CDZ), written from its callers in
 * this project: the include handler that gives the include paths and macros of each open file.
 */
package com.ibm.cdz.remote.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;

import com.ibm.cdz.remote.core.extensionpoints.api.IIncludeHandler;

public class CDZScannerInfoProvider
{
	private static final Map<IFile, IIncludeHandler> handlers = new HashMap<IFile, IIncludeHandler>();

	public static synchronized void addEntry(IFile file, IIncludeHandler handler)
	{
		if (file != null)
			handlers.put(file, handler);
	}

	public static synchronized void removeEntry(IFile file)
	{
		handlers.remove(file);
	}

	/** @return the include handler of the file, or null */
	public static synchronized IIncludeHandler getHandlerForFile(IFile file)
	{
		return file == null ? null : handlers.get(file);
	}
}
