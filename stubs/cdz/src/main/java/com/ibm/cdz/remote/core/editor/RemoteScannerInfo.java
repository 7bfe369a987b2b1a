/*
 * Stand-in for com.ibm.cdz.remote.core.editor.RemoteScannerInfo (CDZ), written from its callers in
 * this project: scanner information of a remote C/C++ file; the system include paths are searched
 * after the user include paths, which are its local include paths.
 */
package com.ibm.cdz.remote.core.editor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.parser.IExtendedScannerInfo;

public class RemoteScannerInfo implements IExtendedScannerInfo
{
	private final String[] includePaths;
	private final String[] localIncludePaths;
	private final Map<String, String> symbols;

	public RemoteScannerInfo(String[] systemIncludePaths, String[] includePaths, Map<String, String> symbols)
	{
		List<String> paths = new ArrayList<String>();
		if (includePaths != null)
			paths.addAll(Arrays.asList(includePaths));
		if (systemIncludePaths != null)
			paths.addAll(Arrays.asList(systemIncludePaths));
		this.includePaths = paths.toArray(new String[paths.size()]);
		this.localIncludePaths = includePaths == null ? new String[0] : includePaths.clone();
		this.symbols = symbols == null ? new HashMap<String, String>() : symbols;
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
