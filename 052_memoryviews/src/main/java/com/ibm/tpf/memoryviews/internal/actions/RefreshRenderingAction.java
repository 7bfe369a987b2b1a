/*
 * Refreshes one memory rendering on demand: run gathers the rendering's display and mapping
 * configuration file IDs, writes a user-action record naming the command and the rendering's
 * container against the memory block's debug target, then asks the rendering to reload those
 * files.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryBaseRendering;

import java.util.ArrayList;

import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.internal.ui.DebugPluginImages;
import org.eclipse.jface.action.Action;

public class RefreshRenderingAction extends Action
{
	private TPFMemoryBaseRendering rendering;

	public RefreshRenderingAction(TPFMemoryBaseRendering rendering)
	{
		this.rendering = rendering;

        this.setText(MemoryViewsResource.refreshRenderingActionName);
        this.setImageDescriptor(DebugPluginImages
                .getImageDescriptor("IMG_OBJS_REFRESH_TAB"));
	}

	public void run()
	{
	    // Holds up to two IDs; -1 from either getter means that file is absent and it is skipped,
	    // so display 5 and mapping -1 yields [5], and an empty list is still passed on.
	    ArrayList<Integer> changedFileIDs = new ArrayList<Integer>();
        

	    int fileID = rendering.getDisplayFileID();
	    if (fileID != -1)
	    {
	    	changedFileIDs.add(fileID);
	    }

	    fileID = rendering.getMappingFileID();
	    if (fileID != -1)
	    {
	    	changedFileIDs.add(fileID);
	    }

		final IDebugTarget dt = rendering.getMemoryBlock().getDebugTarget();
		final String opText = new StringBuilder(
				String.valueOf(MemoryViewsResource.user_command_name)).append(" ")
				.append(this.getText())
				.append(TPFMemoryViewsDebugRecordUtil.delimiter)
				.append(TPFMemoryViewsDebugRecordUtil.getTraceViewName(rendering.getMemoryRenderingContainer())).toString();

		TPFMemoryViewsDebugRecordUtil.writeMessageUserAction(opText, null, dt);

	    rendering.handleConfigFileChanged(changedFileIDs);
	}
}
