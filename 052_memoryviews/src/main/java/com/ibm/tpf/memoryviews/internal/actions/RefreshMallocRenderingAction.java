package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.malloc.TPFMallocInfoManager;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.internal.ui.DebugPluginImages;
import org.eclipse.jface.action.Action;

/**
 * Asks the host for the malloc lists again, for the current debug context, even when automatic
 * update is off; the user command is written to the debug record first.
 */
@SuppressWarnings("restriction")
public class RefreshMallocRenderingAction extends Action
{
	private final TPFMallocInfoManager _infoManager;
	private final String _viewName;

	public RefreshMallocRenderingAction(TPFMallocInfoManager infoManager, String viewName)
	{
		_infoManager = infoManager;
		_viewName = viewName;
		setText(MemoryViewsResource.refreshRenderingActionName);
		setImageDescriptor(DebugPluginImages.getImageDescriptor("IMG_OBJS_REFRESH_TAB")); //$NON-NLS-1$
	}

	public void run()
	{
		IDebugElement context = TPFMemoryViewsUtil.getCurrentDebugContext();
		if (_infoManager == null || context == null)
		{
			return;
		}
		TPFMemoryViewsDebugRecordUtil.writeMessageUserAction(new StringBuilder(String.valueOf(MemoryViewsResource.user_command_name))
				.append(" ").append(getText()).append(TPFMemoryViewsDebugRecordUtil.delimiter) //$NON-NLS-1$
				.append(_viewName).toString(), null, context.getDebugTarget());
		_infoManager.init(context, true);
	}
}
