/*
 * Stand-in for LPEX's com.ibm.lpex.alef.contentassist.ContextInformation, written from its callers
 * in this project: a context display string and information string, with an optional image.
 */
package com.ibm.lpex.alef.contentassist;

import org.eclipse.swt.graphics.Image;

public class ContextInformation implements IContextInformation
{
	private Image image;
	private String contextDisplayString;
	private String informationDisplayString;

	public ContextInformation(String contextDisplayString, String informationDisplayString)
	{
		this(null, contextDisplayString, informationDisplayString);
	}

	public ContextInformation(Image image, String contextDisplayString, String informationDisplayString)
	{
		this.image = image;
		this.contextDisplayString = contextDisplayString;
		this.informationDisplayString = informationDisplayString;
	}

	public String getContextDisplayString()
	{
		return contextDisplayString != null ? contextDisplayString : informationDisplayString;
	}

	public Image getImage()
	{
		return image;
	}

	public String getInformationDisplayString()
	{
		return informationDisplayString;
	}
}
