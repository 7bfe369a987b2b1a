package com.ibm.tpf.memoryviews.custom.internal.actions;

import com.ibm.tpf.memoryviews.custom.internal.ui.TPFCustomMemoryMonitorEditDialog;
import com.ibm.tpf.memoryviews.custom.internal.ui.TPFCustomMonitorTreeViewer;
import com.ibm.tpf.memoryviews.custom.internal.ui.TPFCustomViewResource;
import com.ibm.tpf.memoryviews.common.TPFTableColumnFilterAction;
import com.ibm.tpf.memoryviews.internal.customview.TPFCustomViewConfigFileParser;
import com.ibm.tpf.memoryviews.internal.customview.TPFCustomViewMemoryBlock;
import com.ibm.tpf.memoryviews.internal.customview.TPFMemoryCustomMonitor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Menu;

/**
 * The context menu of a custom monitor tree: edit the selected monitor (or the monitor of the
 * selected memory block) and choose the columns. An edited monitor takes the dialog's attributes;
 * when the tree belongs to the view, the configuration file is written at once.
 */
public class TPFCustomMonitorCompositeContextMenuAssistant
{
	private final TPFCustomMonitorTreeViewer _viewer;
	private final Action _editAction;
	private final TPFTableColumnFilterAction _columnsAction;
	private TPFCustomViewConfigFileParser _parser;
	private boolean _persistOnChange;

	public TPFCustomMonitorCompositeContextMenuAssistant(TPFCustomMonitorTreeViewer viewer)
	{
		_viewer = viewer;
		_editAction = new Action(TPFCustomViewResource.actionName_editMonitor) {
			public void run()
			{
				editSelectedMonitor();
			}
		};
		_editAction.setToolTipText(TPFCustomViewResource.actionTip_editMonitor);
		_columnsAction = new TPFTableColumnFilterAction(viewer, 0);
	}

	/**
	 * The configuration file the monitors belong to; with persistOnChange an edit is written to it
	 * at once (otherwise its owner saves it).
	 */
	public void setParser(TPFCustomViewConfigFileParser parser, boolean persistOnChange)
	{
		_parser = parser;
		_persistOnChange = persistOnChange;
	}

	public Action getEditAction()
	{
		return _editAction;
	}

	public void createContextMenuManager()
	{
		MenuManager menuMgr = new MenuManager("TPFCustomMonitorTreePopupMenu"); //$NON-NLS-1$
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(manager -> fillContextMenu(manager));
		Menu menu = menuMgr.createContextMenu(_viewer.getControl());
		_viewer.getControl().setMenu(menu);
	}

	private void fillContextMenu(IMenuManager manager)
	{
		_editAction.setEnabled(getSelectedMonitor() != null);
		manager.add(_editAction);
		manager.add(_columnsAction);
	}

	private TPFMemoryCustomMonitor getSelectedMonitor()
	{
		Object selected = ((IStructuredSelection) _viewer.getSelection()).getFirstElement();
		if (selected instanceof TPFCustomViewMemoryBlock)
		{
			return ((TPFCustomViewMemoryBlock) selected).getCustomMonitor();
		}
		if (selected instanceof TPFMemoryCustomMonitor)
		{
			return (TPFMemoryCustomMonitor) selected;
		}
		return null;
	}

	private void editSelectedMonitor()
	{
		TPFMemoryCustomMonitor monitor = getSelectedMonitor();
		if (monitor == null)
		{
			return;
		}
		// the dialog edits a copy, so Cancel leaves the monitor as it was
		Map<String, String> attributes = new HashMap<String, String>(monitor.getAttributes());
		TPFCustomMemoryMonitorEditDialog dialog = new TPFCustomMemoryMonitorEditDialog(_viewer.getControl().getShell(), attributes);
		if (dialog.open() != Window.OK || !dialog.isAttributesChanged())
		{
			return;
		}
		monitor.setCustomMonitorAttributes(dialog.getAttributes());
		if (_persistOnChange && _parser != null)
		{
			_parser.persistConfiguration(monitor);
		}
		_viewer.refresh();
	}
}
