package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.sw00sr.TPFMemorySW00SRCoreBlockHeaderRendering;

/**
 * Refresh of a core block header or trailer: its map file is looked up again in its map file
 * folder and laid over the memory anew.
 */
public class RefreshHeaderRenderingAction extends RefreshRenderingAction
{
	private final TPFMemorySW00SRCoreBlockHeaderRendering rendering;

	public RefreshHeaderRenderingAction(TPFMemorySW00SRCoreBlockHeaderRendering rendering)
	{
		super(rendering);
		this.rendering = rendering;
	}

	public void run()
	{
		TPFMemoryViewsDebugRecordUtil.writeMessageUserAction(new StringBuilder(String.valueOf(MemoryViewsResource.user_command_name))
				.append(" ").append(getText()).append(TPFMemoryViewsDebugRecordUtil.delimiter) //$NON-NLS-1$
				.append(rendering.getLabel()).toString(), null, rendering.getMemoryBlock().getDebugTarget());
		rendering.rebuildMemoryMap();
	}
}
