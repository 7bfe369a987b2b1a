/*
 * Record tying a function name to a DLM name with its surrounding quotes trimmed, plus the file it
 * came from. The constructor does not set the error location, parameter list or style bit fields,
 * so they start as null.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.autocomment.QuotedStringTokenizer;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

class DLMEntryMapStatement
{
	String functionName;
	String dlmName;
	SourceFileRangeLocation errorLocation;
	
	String functionParameterList;
	String styleBitsForFunctionParameters;
	
	ConnectionPath parentFile;
	
	public DLMEntryMapStatement(String functionName, String dlmName, ConnectionPath parentFile)
	{
		this.functionName = functionName;
		this.dlmName = QuotedStringTokenizer.trimQuotes(dlmName);
		this.parentFile = parentFile;
	}
}
