package com.ibm.tpf.core;

import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;

import java.util.Vector;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Saves the changed editors before an action runs on files, as the "other action settings"
 * preference (saveEditorBeforeAction) asks: always, after a prompt, or never.
 * Installed at start-up as a display filter of SWT.Selection events, it handles the menu manager
 * actions chosen from menus and tool bars before they run; other callers use
 * handleFileActionAboutToRun and handleScanActionAboutToRun directly.
 */
public class PreActionRunListener implements Listener
{
	/** Values of the saveEditorBeforeAction preference: the index chosen in its combo. */
	public static final int SAVE_ALWAYS = 0;
	public static final int SAVE_PROMPT = 1;
	public static final int SAVE_NEVER = 2;

	/**
	 * Called for each SWT.Selection event of the display, before the widget's own listeners.
	 */
	public void handleEvent(Event event)
	{
		if (!(event.widget instanceof MenuItem || event.widget instanceof ToolItem))
			return;
		Object data = event.widget.getData();
		if (data instanceof ActionContributionItem)
		{
			IAction action = ((ActionContributionItem) data).getAction();
			if (action instanceof IMenuManagerAction)
			{
				handleFileActionAboutToRun(TPFCoreAccessor.getString("PreActionRunListener_1"), false); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Saves the changed editors before a file action runs.
	 * @param message the question shown when the preference asks to prompt
	 * @param activeEditorOnly true to consider only the active editor, false for all open editors
	 */
	public void handleFileActionAboutToRun(String message, boolean activeEditorOnly)
	{
		int mode = getSaveMode();
		if (mode == SAVE_NEVER || !PlatformUI.isWorkbenchRunning())
			return;

		Vector<IEditorPart> dirtyEditors = new Vector<IEditorPart>();
		Vector<IWorkbenchPage> pages = new Vector<IWorkbenchPage>();
		if (activeEditorOnly)
		{
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			IWorkbenchPage page = window == null ? null : window.getActivePage();
			IEditorPart editor = page == null ? null : page.getActiveEditor();
			if (editor != null && editor.isDirty())
			{
				dirtyEditors.add(editor);
				pages.add(page);
			}
		}
		else
		{
			IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
			for (int i = 0; i < windows.length; i++)
			{
				IWorkbenchPage[] windowPages = windows[i].getPages();
				for (int j = 0; j < windowPages.length; j++)
				{
					IEditorPart[] editors = windowPages[j].getDirtyEditors();
					for (int k = 0; k < editors.length; k++)
					{
						dirtyEditors.add(editors[k]);
						pages.add(windowPages[j]);
					}
				}
			}
		}
		if (dirtyEditors.isEmpty())
			return;

		if (mode == SAVE_PROMPT
				&& !MessageDialog.openQuestion(TPFCorePlugin.getActiveWorkbenchShell(),
						TPFCoreAccessor.getString("PreActionRunListener_title"), message)) //$NON-NLS-1$
			return;

		for (int i = 0; i < dirtyEditors.size(); i++)
		{
			pages.elementAt(i).saveEditor(dirtyEditors.elementAt(i), false);
		}
	}

	/**
	 * Saves the changed editors before a source scan runs on files.
	 * @param message the question shown when the preference asks to prompt
	 */
	public void handleScanActionAboutToRun(String message)
	{
		handleFileActionAboutToRun(message, false);
	}

	/**
	 * @return the saveEditorBeforeAction preference, SAVE_PROMPT when it is not set
	 */
	private int getSaveMode()
	{
		IDObject idObj = new IDObject();
		idObj.setPropertyID(ITPFConstants.OTHER_ACTIONS_SETTINGS_PERSISTENCE_ID);
		Object value = PreferencePersistenceManager.getInstance().get(idObj, ITPFConstants.SAVE_EDITOR_BEFORE_ACTION);
		if (value instanceof String)
		{
			try
			{
				int mode = Integer.parseInt((String) value);
				if (mode >= SAVE_ALWAYS && mode <= SAVE_NEVER)
					return mode;
			}
			catch (NumberFormatException e)
			{
			}
		}
		return SAVE_PROMPT;
	}
}
