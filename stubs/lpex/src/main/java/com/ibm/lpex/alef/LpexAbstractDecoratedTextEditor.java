/*
 * Stand-in for LPEX's com.ibm.lpex.alef.LpexAbstractDecoratedTextEditor, written from its callers
 * in this project: the LPEX editor with the platform's decorations (rulers, overview ruler,
 * annotations), which the platform text editor it is built on already gives.
 */
package com.ibm.lpex.alef;

public abstract class LpexAbstractDecoratedTextEditor extends LpexAbstractTextEditor
{
	protected LpexAbstractDecoratedTextEditor()
	{
		super();
	}
}
