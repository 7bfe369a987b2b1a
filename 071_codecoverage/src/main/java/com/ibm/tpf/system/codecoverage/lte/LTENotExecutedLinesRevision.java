/*
 * Revision that holds the lines whose entries lack the executed bit. It supplies the colour, id,
 * hover status and percentage that LTELinesRevision shows in its hover text.
 */
package com.ibm.tpf.system.codecoverage.lte;

import java.util.Date;

import org.eclipse.swt.graphics.RGB;

public class LTENotExecutedLinesRevision extends LTELinesRevision 
{

	// the percentage of non-executed lines in this LTE
	private int notExecutedLinePercentage;
	
	public LTENotExecutedLinesRevision(Date d, String hostName, String session, String timestampDirName, String parentModuleName, int notExecutedLinePercentage)
	{
		super(d, hostName, session, timestampDirName, parentModuleName);
		this.notExecutedLinePercentage = notExecutedLinePercentage;
	}
	
	public RGB getColor() 
	{
		return LTERevisionsUtil.getNotExecutedLinesRGB();
	}

	public String getId() 
	{
		return "ccv.notexecuted";
	}

	public String getHoverStatus()
	{
		return LTEResources.LTENotExecuteLinesRevision_hoverText;
	}
	
	public int getPercentage()
	{
		// LTEResultsFile passes 100 minus the executed percentage, so 72 percent executed gives 28
		// here.
		return notExecutedLinePercentage;
	}

}
