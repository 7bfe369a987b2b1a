/*
 * Supplies the patterns for the deallocation summary: the free and freec C functions, and the
 * EHEAPC macro with FREE or FREEC as its first parameter.
 */
package com.ibm.tpf.lpex.editor.report.summary;

import com.ibm.tpf.lpex.editor.report.ReportResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeallocationCounterAnalysis extends AbstractAllocationCounterAnalysis
{
	private final String FUNCTIONS = "(^free$|^freec$)";
	private final String MACRO = "EHEAPC";
	private final String MACRO_PARMS = "(^FREE$|^FREEC$)";
	private final String OBJECTS = "(^cfree$)";
        
    HashMap<String, HashMap<String, Integer>> _counts = new HashMap<String, HashMap<String, Integer>>();
    List<String> _items = new ArrayList<String>();
	
	public String getAnalysisName() 
    {
		return ReportResources.DEALLOCATION;
	}

	protected String getFunctions() 
    {
		return FUNCTIONS;
	}

	protected String getMacro() 
    {
		return MACRO;
	}

	protected String getMacroParms() 
    {
		return MACRO_PARMS;
	}

	protected String getObjects() 
    {
		return OBJECTS;
	}
}
