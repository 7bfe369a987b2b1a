/*
 * Supplies the patterns for the allocation summary: the malloc/calloc/realloc C functions
 * (including the 64 variants), and the EHEAPC macro with MALOC, CALOC or RALOC as its first
 * parameter.
 */
package com.ibm.tpf.lpex.editor.report.summary;

import com.ibm.tpf.lpex.editor.report.ReportResources;

public class AllocationCounterAnalysis extends AbstractAllocationCounterAnalysis
{
	private final String FUNCTIONS = "(^malloc$|^calloc$|^realloc$|^malloc64$|^calloc64$|^realloc64$)";
	private final String MACRO = "EHEAPC";
	private final String MACRO_PARMS = "(^MALOC$|^CALOC$|^RALOC$)";
	private final String OBJECTS = "(^cmaloc$|^ccaloc$|^craloc$)";
	
	public String getAnalysisName() 
    {
		return ReportResources.ALLOCATION;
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
