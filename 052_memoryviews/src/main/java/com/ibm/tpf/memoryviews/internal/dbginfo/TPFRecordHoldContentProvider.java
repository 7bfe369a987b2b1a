package com.ibm.tpf.memoryviews.internal.dbginfo;

import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.tpf.memoryviews.internal.core.ITPFMemoryViewsConstants;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewEvent;
import com.ibm.tpf.memoryviews.internal.renderings.TPFDebugInfoAbstractContentProvider;
import com.ibm.tpf.memoryviews.internal.ui.TPFRecordHoldView;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IStackFrame;

/**
 * The rows of the record hold table: the records the ECB of the current thread holds, as the host
 * lists them. While the view's auto refresh is off, they are read again only on a forced refresh.
 */
public class TPFRecordHoldContentProvider extends TPFDebugInfoAbstractContentProvider
{
	private final int _renderingType;
	private final TPFRecordHoldView _view;
	private String _viewLabel = MemoryViewsResource.viewNameRecord_hold;

	public TPFRecordHoldContentProvider(TPFRecordHoldRendering rendering, int renderingType, TPFRecordHoldView view)
	{
		super(rendering, renderingType);
		_renderingType = renderingType;
		_view = view;
	}

	protected void setHostCommand(int renderingType)
	{
		setHostCommand(ITPFMemoryViewsConstants.HOST_CMD_RH);
	}

	/** Reads the records again for the current debug context, whatever auto refresh says. */
	public void forcedRefresh()
	{
		init(_renderingType);
		refreshThreadLabel();
	}

	public void handleTPFMemoryViewEvent(TPFMemoryViewEvent event)
	{
		if (_view != null && !_view.isAutoRefreshOn())
		{
			return;
		}
		super.handleTPFMemoryViewEvent(event);
	}

	/** The view's name, followed by the thread whose records are shown once one is. */
	public String getViewLabel()
	{
		return _viewLabel;
	}

	/** Takes the label from the current debug context's thread. */
	public void refreshThreadLabel()
	{
		IDebugElement context = TPFMemoryViewsUtil.getCurrentDebugContext();
		if (context == null)
		{
			_viewLabel = MemoryViewsResource.viewNameRecord_hold;
			return;
		}
		try
		{
			IStackFrame frame = TPFMemoryViewsUtil.getStackFrame(context);
			if (frame != null && frame.getThread() != null)
			{
				_viewLabel = MemoryViewsResource.viewNameRecord_hold + " - " + frame.getThread().getName(); //$NON-NLS-1$
				return;
			}
		}
		catch (DebugException e)
		{
			// no thread: the plain view name
		}
		_viewLabel = MemoryViewsResource.viewNameRecord_hold;
	}

	/** True when the current debug target takes the host command. */
	public boolean isSupported()
	{
		IDebugElement context = TPFMemoryViewsUtil.getCurrentDebugContext();
		return context != null && PDTDebugUtils.supportsConsoleInputType(context.getDebugTarget(), 2);
	}
}
