package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.tpf.memoryviews.internal.core.ITPFMemoryViewsConstants;

import java.io.File;

import org.eclipse.debug.core.DebugException;

/**
 * The summary of the SW00SR view: a table of the SW00SRs the ECB holds, one row per address the
 * host lists for TPFSW00SR SUMMARY, laid out by the SW00SR map file (as the DECB table is).
 */
public class TPFMemorySW00SRSummaryRendering extends TPFMemoryDECBTableRendering
{
	public TPFMemorySW00SRSummaryRendering(String renderingId, File memoryBlockMapFile) throws DebugException
	{
		super(renderingId, memoryBlockMapFile, ITPFMemoryViewsConstants.HOST_CMD_SW00SR_SUMMARY);
	}

	/** The SW00SR map file (not the DECB's). */
	protected int getInitMappingFileID(boolean isztpf)
	{
		return isztpf ? 11 : 10;
	}

	/** The SW00SR summary table's display file. */
	protected int getInitDisplayFileID(boolean isztpf)
	{
		return isztpf ? 13 : 12;
	}
}
