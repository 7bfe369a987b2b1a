package com.ibm.tpf.memoryviews.custom.internal.ui;

import com.ibm.tpf.memoryviews.common.TPFTableColumnFilterAction;
import com.ibm.tpf.memoryviews.custom.internal.actions.TPFCustomMonitorCompositeContextMenuAssistant;
import com.ibm.tpf.memoryviews.internal.customview.TPFCustomViewConfigFileParser;
import com.ibm.tpf.memoryviews.internal.customview.TPFCustomViewConfigTreeModel;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import org.eclipse.debug.internal.ui.views.memory.IMemoryViewPane;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * The monitor pane of the custom ECB summary view: the memory blocks of the custom monitors that
 * apply to the current stack frame (from the view's configuration model). Its selection is the
 * view's selection, which the rendering panes show. It hears which configuration file is in use,
 * so that monitors edited here are written to it.
 */
@SuppressWarnings("restriction")
public class TPFCustomViewMonitorTreePane implements IMemoryViewPane, ISelectionChangedListener
{
	private String _paneId;
	private TPFCustomMonitorTreeViewer _viewer;
	private TPFCustomViewConfigTreeModel _model;
	private TPFCustomMonitorCompositeContextMenuAssistant _menuAssistant;
	private TPFTableColumnFilterAction _columnsAction;
	private boolean _visible = true;

	/** The model tells the valid memory blocks; they become the tree's rows. */
	private final ISelectionChangedListener _modelListener = new ISelectionChangedListener() {
		public void selectionChanged(final SelectionChangedEvent event)
		{
			Display.getDefault().asyncExec(new Runnable() {
				public void run()
				{
					if (_viewer != null && !_viewer.getControl().isDisposed())
					{
						_viewer.setInput(((IStructuredSelection) event.getSelection()).toList());
					}
				}
			});
		}
	};

	public Control createViewPane(Composite parent, String paneId, String label)
	{
		_paneId = paneId;
		TPFCustomMonitorDetailsComposite details = new TPFCustomMonitorDetailsComposite();
		_viewer = details.createControlViewer(parent);
		_menuAssistant = details.getTPFCustomMonitorCompositeContextMenuAssistant();
		_columnsAction = new TPFTableColumnFilterAction(_viewer, 0);
		_model = new TPFCustomViewConfigTreeModel(this);
		_model.addSelectionChangedListener(_modelListener);
		restoreViewPane();
		return _viewer.getControl();
	}

	/** Builds the monitors for the current debug context. */
	public void restoreViewPane()
	{
		if (_model != null)
		{
			_model.initialize(TPFMemoryViewsUtil.getCurrentDebugContext());
		}
	}

	/** Drops the monitors' memory blocks (the view is reset). */
	public void cleanup()
	{
		if (_model != null)
		{
			_model.cleanup();
		}
	}

	/** The configuration file in use changed. */
	public void selectionChanged(SelectionChangedEvent event)
	{
		ISelection selection = event.getSelection();
		Object parser = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
		if (_menuAssistant != null)
		{
			_menuAssistant.setParser(parser instanceof TPFCustomViewConfigFileParser ? (TPFCustomViewConfigFileParser) parser : null, true);
		}
	}

	public void dispose()
	{
		if (_model != null)
		{
			_model.removeSelectionChangedListener(_modelListener);
			_model.dispose();
		}
	}

	public String getId()
	{
		return _paneId;
	}

	public IAction[] getActions()
	{
		return _columnsAction == null ? new IAction[0] : new IAction[] { _columnsAction };
	}

	public void addSelectionListener(ISelectionChangedListener listener)
	{
		if (_viewer != null)
		{
			_viewer.addSelectionChangedListener(listener);
		}
	}

	public void removeSelctionListener(ISelectionChangedListener listener)
	{
		if (_viewer != null)
		{
			_viewer.removeSelectionChangedListener(listener);
		}
	}

	public ISelectionProvider getSelectionProvider()
	{
		return _viewer;
	}

	public Control getControl()
	{
		return _viewer == null ? null : _viewer.getControl();
	}

	public void setVisible(boolean visible)
	{
		_visible = visible;
		if (visible)
		{
			restoreViewPane();
		}
	}

	public boolean isVisible()
	{
		return _visible;
	}
}
