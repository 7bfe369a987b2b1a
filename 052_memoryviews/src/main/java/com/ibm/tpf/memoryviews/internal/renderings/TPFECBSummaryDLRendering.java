package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import java.io.File;

import org.eclipse.debug.core.DebugException;
import org.eclipse.swt.graphics.Image;

/**
 * This class provides an implementation of ECB summary data level rendering. 
 */
public class TPFECBSummaryDLRendering extends TPFDataLevelTableRendering {

	public TPFECBSummaryDLRendering(File memoryBlockMapFile) throws DebugException {
		super("", memoryBlockMapFile); //$NON-NLS-1$
	}
	
	/**
	 * The initial display file ID depends on isztpf: 33 when true and 32 when false.
	 */
	protected int getInitDisplayFileID(boolean isztpf) {
		if (isztpf)
			return 33;
		else
			return 32;
	}
	
	public String getLabel() {
		return MemoryViewsResource.ECB_Summary_DL;
	}

	public Image getImage() {
		// The plug-in's image registry owns the Image, so all instances share it.
		return TPFMemoryViewsPlugin.getDefault().getImage("com.ibm.tpf.memoryviews.icon.dl"); //$NON-NLS-1$
	}

}
