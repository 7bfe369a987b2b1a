/*
 * Stand-in for LPEX's com.ibm.lpex.alef.LpexTextEditor, written from its callers in this project:
 * the LPEX text editor, a platform text editor whose document is also held as an LpexView
 * (getLpexView, getActiveLpexView).
 */
package com.ibm.lpex.alef;

public class LpexTextEditor extends LpexAbstractDecoratedTextEditor
{
	public LpexTextEditor()
	{
		super();
	}
}
