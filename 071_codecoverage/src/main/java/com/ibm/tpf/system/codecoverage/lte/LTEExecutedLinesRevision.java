/*
 * Revision that holds the lines whose entries have the executed bit set. It supplies the colour,
 * id, hover status text and executed percentage that LTELinesRevision uses for its hover text.
 */
package com.ibm.tpf.system.codecoverage.lte;

import java.util.Date;

import org.eclipse.swt.graphics.RGB;

public class LTEExecutedLinesRevision extends LTELinesRevision {

	
	// the percentage of executed lines in this LTE
	private int executedLinePercentage;
	
	public LTEExecutedLinesRevision(Date d, String hostName, String session, String timestampDirName, String parentModuleName, int executedLinePercentage)
	{
		
		super(d, hostName, session, timestampDirName, parentModuleName);
		this.executedLinePercentage = executedLinePercentage;
		
	}

	public RGB getColor() 
	{
		
		return LTERevisionsUtil.getExecutedLinesRGB();
	
	}

	public String getId() 
	{
		
		// This id differs from "ccv.notexecuted", so the two revisions built for one file never
		// share an id.
		return "ccv.executed";
	
	}
	
	
	public String getHoverStatus()
	{
		return LTEResources.LTEExecuteLinesRevision_hoverText;
	}
	
	public int getPercentage()
	{
		return executedLinePercentage;
	}

}
