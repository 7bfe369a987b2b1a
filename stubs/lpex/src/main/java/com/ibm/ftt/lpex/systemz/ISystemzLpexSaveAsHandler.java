/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.ISystemzLpexSaveAsHandler (System z LPEX editor), written from
 * its implementers and callers in this project: the contributor that performs Save As for the editor.
 */
package com.ibm.ftt.lpex.systemz;

import com.ibm.lpex.alef.LpexTextEditor;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ISystemzLpexSaveAsHandler
{
	/** @return true when the contributor saved the file */
	public boolean performSaveAs(IProgressMonitor monitor, LpexTextEditor editor);
}
