/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.SystemzLPEXContentAssistant (System z LPEX
 * editor), written from its callers in this project: the LPEX content assistant of a SystemzLpex
 * editor, with one processor per parser language (contributed through the
 * com.ibm.lpex.systemzLpexContributors extension point, contentAssistProcessor elements).
 */
package com.ibm.ftt.lpex.systemz;

import com.ibm.lpex.alef.contentassist.ContentAssistant;

public class SystemzLPEXContentAssistant extends ContentAssistant
{
	public SystemzLPEXContentAssistant()
	{
		super();
	}
}
