package com.ibm.tpf.memoryviews.mapfilelocators;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.ibm.tpf.memoryviews.internal.core.MapFileLocationInfo;

/** The map file locations of the SW00SR view's z/TPF panes, as the map file preferences save them. */
@RunWith(testsupport.InPlatform.class)
public class TPFMapFileUtilTest
{
	@Test
	public void theLRECMapKeepsItsOwnConnection()
	{
		TPFMapFileUtil.saveMapFilePreferences(21, new MapFileLocationInfo("prof", "connDBIFB", "/m/dbifb.xml", true)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		TPFMapFileUtil.saveMapFilePreferences(23, new MapFileLocationInfo("prof", "connLREC", "/m/lrec/", true)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		assertEquals("connDBIFB", TPFMapFileUtil.loadMapFilePreferences(21).getRseConnection()); //$NON-NLS-1$
		assertEquals("connLREC", TPFMapFileUtil.loadMapFilePreferences(23).getRseConnection()); //$NON-NLS-1$
	}
}
