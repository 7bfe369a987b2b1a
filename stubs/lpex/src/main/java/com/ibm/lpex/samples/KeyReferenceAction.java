/*
 * Stand-in for LPEX's com.ibm.lpex.samples.KeyReferenceAction, written from its callers in this
 * project: an action that shows which action each key of the view is set to.
 */
package com.ibm.lpex.samples;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;

import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.MessageDialog;

public class KeyReferenceAction implements LpexAction
{
	public boolean available(LpexView view)
	{
		return view.window() != null && !view.window().isDisposed();
	}

	public void doAction(LpexView view)
	{
		StringBuilder text = new StringBuilder();
		String keyActions = view.query("keyActions"); //$NON-NLS-1$
		StringTokenizer st = new StringTokenizer(keyActions == null ? "" : keyActions); //$NON-NLS-1$
		while (st.hasMoreTokens())
		{
			String key = st.nextToken();
			String action = st.hasMoreTokens() ? st.nextToken() : ""; //$NON-NLS-1$
			text.append(key).append('\t').append(action).append('\n');
		}
		MessageDialog.openInformation(view.window().getShell(), "Keys", //$NON-NLS-1$
				text.length() == 0 ? "No keys are set to actions." : text.toString()); //$NON-NLS-1$
	}
}
