/*
 * Stand-in for LPEX's com.ibm.lpex.alef.LpexLineNumberChangeRulerColumn, written from its callers
 * in this project: the line number and change (revision) ruler column of an LPEX editor. The
 * stand-in's LPEX editor is a platform text editor, so the column is the platform's line number
 * change ruler column.
 */
package com.ibm.lpex.alef;

import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.jface.text.source.LineNumberChangeRulerColumn;

public class LpexLineNumberChangeRulerColumn extends LineNumberChangeRulerColumn
{
	public LpexLineNumberChangeRulerColumn(ISharedTextColors sharedColors)
	{
		super(sharedColors);
	}
}
