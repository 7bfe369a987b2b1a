/*
 * Stand-in for com.ibm.cdz.remote.core.editor.RemoteScannerInfo (CDZ), written from its callers in
 * this project: scanner information of a remote C/C++ file; the system include paths are searched
 * after the user include paths.
 */
package com.ibm.cdz.remote.core.editor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.parser.IScannerInfo;

public class RemoteScannerInfo implements IScannerInfo
{
	private final String[] includePaths;
	private final Map<String, String> symbols;

	public RemoteScannerInfo(String[] systemIncludePaths, String[] includePaths, Map<String, String> symbols)
	{
		List<String> paths = new ArrayList<String>();
		if (includePaths != null)
			paths.addAll(Arrays.asList(includePaths));
		if (systemIncludePaths != null)
			paths.addAll(Arrays.asList(systemIncludePaths));
		this.includePaths = paths.toArray(new String[paths.size()]);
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
}
