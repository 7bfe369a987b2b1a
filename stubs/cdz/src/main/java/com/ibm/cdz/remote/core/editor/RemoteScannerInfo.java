/*
 * Stand-in for com.ibm.cdz.remote.core.editor.RemoteScannerInfo (CDZ), written from its callers in
 * this project: scanner information of a remote C/C++ file; the system include paths are searched
 * after the user include paths, which are its local include paths; the defined symbols are the
 * host system's predefined macros with the user's over them.
 */
package com.ibm.cdz.remote.core.editor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.parser.IExtendedScannerInfo;

import com.ibm.cdz.remote.core.extensionpoints.api.ICustomScannerInfo;

public class RemoteScannerInfo implements IExtendedScannerInfo, ICustomScannerInfo
{
	private final String[] includePaths;
	private final String[] localIncludePaths;
	private final Map<String, String> symbols;
	private final Map<String, String> userSymbols;
	private final Map<String, String> systemSymbols;

	public RemoteScannerInfo(String[] systemIncludePaths, String[] includePaths, Map<String, String> symbols)
	{
		this(systemIncludePaths, includePaths, symbols, null);
	}

	public RemoteScannerInfo(String[] systemIncludePaths, String[] includePaths, Map<String, String> symbols, Map<String, String> systemSymbols)
	{
		List<String> paths = new ArrayList<String>();
		if (includePaths != null)
			paths.addAll(Arrays.asList(includePaths));
		if (systemIncludePaths != null)
			paths.addAll(Arrays.asList(systemIncludePaths));
		this.includePaths = paths.toArray(new String[paths.size()]);
		this.localIncludePaths = includePaths == null ? new String[0] : includePaths.clone();
		this.userSymbols = symbols == null ? new HashMap<String, String>() : symbols;
		this.systemSymbols = systemSymbols;
		this.symbols = new HashMap<String, String>();
		if (systemSymbols != null)
			this.symbols.putAll(systemSymbols);
		this.symbols.putAll(userSymbols);
	}

	public Map<String, String> getUserSymbols()
	{
		return userSymbols;
	}

	public Map<String, String> getSystemSymbols()
	{
		return systemSymbols;
	}

	public Map<String, String> getDefinedSymbols()
	{
		return symbols;
	}

	public String[] getIncludePaths()
	{
		return includePaths;
	}

	public String[] getLocalIncludePath()
	{
		return localIncludePaths;
	}
}
