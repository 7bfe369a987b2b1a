/*
 * Refreshes a single JFace viewer and records the refresh as a user action, using a container name
 * and debug target fixed when the action is built.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;

import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.Viewer;

public class RefreshViewerAction extends Action
{
	private Viewer viewer;
	private String containerName;
	private IDebugTarget debugTarget;

	public RefreshViewerAction(Viewer viewer, String containerName, IDebugTarget debugTarget)
	{
		this.viewer = viewer;
		this.containerName = containerName;
		this.debugTarget = debugTarget;

		this.setText(MemoryViewsResource.refreshRenderingActionName);
		this.setImageDescriptor(TPFMemoryViewsPlugin.getDefault().getImageDescriptor("com.ibm.tpf.memoryviews.icon.refresh"));
	}

	public void run()
	{
		// With no viewer or a disposed control, nothing is logged and nothing is refreshed, since
		// a disposed SWT widget can no longer be accessed.
		if ((viewer != null) && (!viewer.getControl().isDisposed()))
		{			
			final String opText = new StringBuilder(
					String.valueOf(MemoryViewsResource.user_command_name)).append(" ")
					.append(this.getText())
					.append(TPFMemoryViewsDebugRecordUtil.delimiter)
					.append(containerName)
					.toString();

			// Logging comes before the refresh, so the record is written even if refreshing fails.
			TPFMemoryViewsDebugRecordUtil.writeMessageUserAction(opText, null, debugTarget);

			viewer.refresh();
		}
	}
}
