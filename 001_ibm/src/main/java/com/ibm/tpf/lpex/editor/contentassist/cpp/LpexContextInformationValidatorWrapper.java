package com.ibm.tpf.lpex.editor.contentassist.cpp;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.IContextInformation;
import com.ibm.lpex.alef.contentassist.IContextInformationValidator;
import com.ibm.lpex.core.LpexDocumentLocation;

import org.eclipse.jface.text.ITextViewer;

/**
 * Adapts a JFace context information validator (from the C/C++ processor) to the LPEX one: LPEX
 * document locations are turned into offsets of the viewer the information was installed on, and
 * wrapped information is unwrapped.
 */
public class LpexContextInformationValidatorWrapper implements IContextInformationValidator
{
	private org.eclipse.jface.text.contentassist.IContextInformationValidator _validator;
	private ITextViewer _viewer;

	public LpexContextInformationValidatorWrapper(org.eclipse.jface.text.contentassist.IContextInformationValidator validator)
	{
		_validator = validator;
	}

	private int offsetOf(LpexDocumentLocation location)
	{
		return _viewer instanceof LpexTextViewer ? ((LpexTextViewer)_viewer).getDocOffset(location) : -1;
	}

	public void install(IContextInformation info, ITextViewer viewer, LpexDocumentLocation documentLocation)
	{
		_viewer = viewer;
		if (_validator != null && info instanceof LpexContextInformationWrapper)
			_validator.install(((LpexContextInformationWrapper)info).getContextInformation(), viewer, offsetOf(documentLocation));
	}

	public boolean isContextInformationValid(LpexDocumentLocation documentLocation)
	{
		return _validator != null && _validator.isContextInformationValid(offsetOf(documentLocation));
	}
}
