/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.ISystemzLpexAlternateInputProvider (System z LPEX editor), written from
 * its implementers and callers in this project: another input to edit in place of the one opened.
 */
package com.ibm.ftt.lpex.systemz;

import org.eclipse.ui.IEditorInput;

public interface ISystemzLpexAlternateInputProvider
{
	/** @return the input to edit, or null to edit input itself */
	public IEditorInput getAlternateEditorInput(IEditorInput input);
}
