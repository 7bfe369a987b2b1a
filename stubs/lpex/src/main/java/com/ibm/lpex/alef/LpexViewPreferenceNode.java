/*
 * Stand-in for LPEX's com.ibm.lpex.alef.LpexViewPreferenceNode, written from its callers in this
 * project: a node of the editor's preferences that applies to the views of one LPEX source viewer.
 * Each node has its own node type, which the contributor that made it uses to build its page
 * (createViewPreferencePage). Its label is getLabelText. The viewer keeps its nodes (the editor's
 * Preferences... menu item shows them).
 */
package com.ibm.lpex.alef;

import org.eclipse.jface.preference.PreferenceNode;

public class LpexViewPreferenceNode extends PreferenceNode
{
	private static int lastNodeType;

	private final LpexSourceViewer lpexSourceViewer;
	private final int nodeType;

	public LpexViewPreferenceNode(LpexSourceViewer lpexSourceViewer)
	{
		super(LpexViewPreferenceNode.class.getName());
		this.lpexSourceViewer = lpexSourceViewer;
		synchronized (LpexViewPreferenceNode.class)
		{
			nodeType = ++lastNodeType;
		}
		if (lpexSourceViewer != null)
			lpexSourceViewer.getPreferenceNodes().add(this);
	}

	public LpexSourceViewer getLpexSourceViewer()
	{
		return lpexSourceViewer;
	}

	public int getNodeType()
	{
		return nodeType;
	}

	public String getLabelText()
	{
		return getClass().getSimpleName();
	}
}
