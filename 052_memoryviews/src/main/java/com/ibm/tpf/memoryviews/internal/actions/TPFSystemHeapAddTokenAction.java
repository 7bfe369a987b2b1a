/*
 * Adds a token to the system heap view's shared token manager through an input dialog, and keeps
 * the action's enabled state in step with the debug context. Context activation, and content
 * changes from the current context's memory block retrieval, re-evaluate enablement in a
 * background job, while termination of the matching debug target disables the action.
 * fCurrentContext, set on activation, is what the debug event handling compares against.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.ui.TPFSystemHeapTreeViewer;
import com.ibm.tpf.memoryviews.internal.ui.TPFSystemHeapView;
import com.ibm.tpf.memoryviews.internal.ui.TPFSystemHeapViewInputDialog;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ITerminate;
import org.eclipse.debug.internal.ui.DebugPluginImages;
import org.eclipse.debug.internal.ui.views.memory.MemoryViewUtil;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.debug.ui.memory.IMemoryRenderingSite;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class TPFSystemHeapAddTokenAction extends Action implements IDebugEventSetListener, IDebugContextListener
{
	private TPFSystemHeapViewInputDialog _addTokenDialog;
	private ISelectionProvider _systemHeapTreeViewer;

	/**
	 * Last activated part debug context; null until debugContextChanged has seen an activation.
	 */
	protected IAdaptable fCurrentContext;
	protected IMemoryRenderingSite fSite;

	public TPFSystemHeapAddTokenAction(IMemoryRenderingSite site, TPFSystemHeapTreeViewer treeViewer)
	{
		super();
		this.fSite = site;
		_systemHeapTreeViewer = treeViewer;
		setText(MemoryViewsResource.sysHeapActionAddToken);
		setToolTipText(MemoryViewsResource.sysHeapActionAddToken);
		setImageDescriptor(DebugPluginImages.getImageDescriptor("IMG_ELCL_MONITOR_EXPRESSION"));
		setDisabledImageDescriptor(DebugPluginImages.getImageDescriptor("IMG_DLCL_MONITOR_EXPRESSION"));
	}

	public void run()
	{
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// The dialog is created once and reused on later runs.
		if (_addTokenDialog == null)
		{
			_addTokenDialog = new TPFSystemHeapViewInputDialog(shell);
		}
		_addTokenDialog.open();

		int returnCode = _addTokenDialog.getReturnCode();

		// Only CANCEL stops here; any other return code adds whatever getToken returns.
		if (returnCode == Dialog.CANCEL)
		{
			return;
		}

		String token = _addTokenDialog.getToken();
		addToken(token);
	}

	private void addToken(String token)
	{
		TPFSystemHeapView.getTokenManager().addToken(token);
	}

	/**
	 * Updates the enabled state of the action, based on the given debug context.
	 * 
	 * @param debugContext
	 *            The debug context. May be <code>null</code>.
	 */
	protected void updateAction(Object debugContext)
	{
		// Enablement is computed in a system job, so it is hidden from progress reporting and the
		// enabled state changes only after this method returns.
		Job job = new Job("Update Add Token Action") //$NON-NLS-1$
		{
			protected IStatus run(IProgressMonitor monitor)
			{
				TPFSystemHeapAddTokenAction.this.setEnabled(MemoryViewUtil.isValidContext(debugContext));
				return Status.OK_STATUS;
			}
		};
		job.setSystem(true);
		job.schedule();
	}

	public void debugContextChanged(DebugContextEvent event)
	{
		// ACTIVATED is a bit flag; events carrying only other flags are ignored.
		if ((event.getFlags() & DebugContextEvent.ACTIVATED) > 0)
		{
			IAdaptable context = DebugUITools.getPartDebugContext(fSite.getSite());
			updateAction(context);
			fCurrentContext = context;
		}
	}

	public void handleDebugEvents(DebugEvent[] events)
	{
		for (int i = 0; i < events.length; i++)
		{
			handleDebugEvent(events[i]);
		}
	}

	private void handleDebugEvent(DebugEvent event)
	{
		Object src = event.getSource();
		if (event.getKind() == DebugEvent.TERMINATE)
		{
			// Disable the action when the appropriate debug target is terminated.
			IDebugTarget srcDT = null;
			IDebugTarget selectionDT = null;
			// A source that is not a terminable debug element leaves srcDT null, and a context
			// that is not a debug element leaves selectionDT null; when both are null they compare
			// equal and the action is disabled too.
			if (src instanceof ITerminate && src instanceof IDebugElement)
			{
				srcDT = ((IDebugElement)src).getDebugTarget();
			}
			if (fCurrentContext instanceof IDebugElement)
			{
				selectionDT = ((IDebugElement)fCurrentContext).getDebugTarget();
			}
			if (srcDT == selectionDT)
			{
				setEnabled(false);
			}

		}
		else if ((event.getKind() == DebugEvent.CHANGE) && (event.getDetail() == DebugEvent.CONTENT))
		{
			Object evtSrc = event.getSource();
			// Identity comparison: only content changes raised by the current context's memory
			// block retrieval trigger a re-check.
			if (evtSrc == MemoryViewUtil.getMemoryBlockRetrieval(fCurrentContext))
			{
				updateAction(fCurrentContext);
			}
		}
	}
}
