package com.ibm.tpf.core.ui;

import static org.junit.Assert.assertEquals;

import com.ibm.lpex.core.LpexView;

import java.util.Arrays;

import org.junit.Test;

/**
 * A project's open HLASM files: an editor view closed since it was added is no longer listed.
 */
public class OneProjectFileListTest
{
	@Test
	public void closedViewIsNotListedAsOpen()
	{
		OneProjectFileList list = new OneProjectFileList(null);
		LpexView open = new LpexView(false);
		LpexView closed = new LpexView(false);
		list.addFile(open, 1);
		list.addFile(closed, 1);
		closed.dispose();
		assertEquals(Arrays.asList(open), list.getOpenFiles(1));
	}
}
