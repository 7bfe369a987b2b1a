package com.ibm.tpf.lpex.editor.contentassist.cpp;

import com.ibm.lpex.alef.contentassist.ContentAssistant;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContentAssistant;

/**
 * Adapts the LPEX content assistant of the editor to the JFace content assistant interface that
 * the C/C++ processor is given, so that it can show the LPEX proposals and context information.
 * The LPEX assistant holds LPEX processors only, so no JFace processor is returned.
 */
public class LpexContentAssistantWrapper2 implements IContentAssistant
{
	private ContentAssistant _assistant;

	public LpexContentAssistantWrapper2(ContentAssistant assistant)
	{
		_assistant = assistant;
	}

	public ContentAssistant getLpexContentAssistant()
	{
		return _assistant;
	}

	public void install(ITextViewer textViewer)
	{
		_assistant.install(textViewer);
	}

	public void uninstall()
	{
		_assistant.uninstall();
	}

	public String showPossibleCompletions()
	{
		return _assistant.showPossibleCompletions();
	}

	public String showContextInformation()
	{
		return _assistant.showContextInformation();
	}

	public IContentAssistProcessor getContentAssistProcessor(String contentType)
	{
		return null;
	}
}
