package com.ibm.tpf.lpex.editor.report.actions;

import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.swt.widgets.Shell;

/**
 * The trace log compare action
 */
public class TraceLogCompareAction extends SystemBaseAction
{

	/**
	 * @param label
	 *            the label for the action
	 * @param icon
	 *            the icon for the action
	 * @param shell
	 */
	public TraceLogCompareAction(String label, String icon, Shell shell)
	{
		super(label, icon, shell);
	}
	
	/**
	 * Constructs and initializes an instance of the action
	 * 
	 * @param shell
	 */
	public TraceLogCompareAction(Shell shell)
	{
		// Uses a fixed, untranslated label and icon key. The other constructor lets callers supply
		// both.
		super("Trace Log Compare", //$NON-NLS-1$
				"Trace_Log_Compare_Icon", //$NON-NLS-1$
				shell);
	}

}
