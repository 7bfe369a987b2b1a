package com.ibm.tpf.lpex.editor.contentassist.cpp;

import com.ibm.lpex.alef.contentassist.IContextInformation;

import org.eclipse.swt.graphics.Image;

/**
 * Adapts JFace context information (from the C/C++ processor) to the LPEX context information
 * interface. Every call goes to the wrapped information.
 */
public class LpexContextInformationWrapper implements IContextInformation
{
	private org.eclipse.jface.text.contentassist.IContextInformation _information;

	public LpexContextInformationWrapper(org.eclipse.jface.text.contentassist.IContextInformation information)
	{
		_information = information;
	}

	/** @return the JFace context information this wraps */
	public org.eclipse.jface.text.contentassist.IContextInformation getContextInformation()
	{
		return _information;
	}

	public String getContextDisplayString()
	{
		return _information.getContextDisplayString();
	}

	public Image getImage()
	{
		return _information.getImage();
	}

	public String getInformationDisplayString()
	{
		return _information.getInformationDisplayString();
	}
}
