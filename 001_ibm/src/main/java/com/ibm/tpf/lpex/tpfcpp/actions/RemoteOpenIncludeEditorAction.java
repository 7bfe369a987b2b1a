/*
 * Provides the LPEX "openInclude" action, which is enabled only when the current line holds an
 * include directive in the editor's reconciled C working copy. available recomputes that state on
 * every call and stores the include. doAction then opens that include through
 * RemoteOpenIncludeAction, so available must run before doAction.
 */
package com.ibm.tpf.lpex.tpfcpp.actions;

import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.editor.actions.RemoteOpenIncludeAction;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.TPFEditor;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IInclude;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.rse.ui.SystemBasePlugin;

public class RemoteOpenIncludeEditorAction implements LpexAction
{
	public static final String ACTION_NAME = "openInclude";
	private IInclude _include = null;
	private RemoteOpenIncludeAction _openAction = null;
	private boolean _enabled = false;
	private TPFEditor _editor;

	public RemoteOpenIncludeEditorAction()
	{
		super();
	}

	/**
	 * Refreshes enabled state of action.
	 */
	public void refreshEnabled(LpexView lpexView) {

		// State is cleared first, so with no editor, no working copy or a lookup error, the action
		// reports itself disabled.
		_include = null;
		_enabled = false;

		if (_editor != null)
		{
			try {
				IWorkingCopy wc = CDZUtility.getWorkingCopyManager().getWorkingCopy(_editor.getEditorInput());

				if ((wc != null) && wc.isWorkingCopy())
				{
					// Reconciling runs locked on the working copy so its element tree is current
					// before the lookup; a reconcile error is logged and the lookup still goes
					// ahead.
					synchronized (wc) {
						try
						{
							wc.reconcile(true, null); // synchronized with reconciler
						}
						catch (CModelException e)
						{
							SystemBasePlugin.logError("Unexpected error 1 refreshing", e); //$NON-NLS-1$
						}
					}

					// The LPEX line of the current element picks the C element at that line.
					int line = lpexView.lineOfElement(lpexView.currentElement());
					ICElement element = wc.getElementAtLine(line);

					if ((element instanceof IInclude))
					{
						_include = (IInclude)element;
					}

					_enabled = _include != null;
				}
			} catch (CModelException e)
			{
				SystemBasePlugin.logError("Unexpected error 2 refreshing", e); //$NON-NLS-1$
			}

		}
	}

	//
	//@see com.ibm.lpex.core.LpexAction#available(com.ibm.lpex.core.LpexView)
	//
	@Override
	public boolean available(LpexView lpexView) {

		refreshEnabled(lpexView);
		return _enabled;

	}
	 //
	// @see com.ibm.lpex.core.LpexAction#doAction(com.ibm.lpex.core.LpexView)
	 //
	@Override
	public void doAction(LpexView lpexView) {

			// Opens the include recorded by the latest refresh, and only when the editor is also
			// an IRemoteEditor.
			if (_editor instanceof IRemoteEditor)
			{
					_openAction = new RemoteOpenIncludeAction(_include, _editor);
					_openAction.run();
			}
	 }

	public void setEditor(TPFEditor editor) {
		_editor = editor;
	}

}
