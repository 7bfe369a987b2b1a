package com.ibm.tpf.memoryviews.internal.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A debug information table (Record Hold, AL/ASC, DETAC) whose columns the user has not picked yet
 * has no sort priorities: its rows still sort, and picking the first columns drops no priority.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFTableSorterTest
{
	@Test
	public void rowsSortBeforeAnyColumnIsPicked()
	{
		TPFTableSorter sorter = new TPFTableSorter(new String[0], "com.ibm.tpf.memoryviews.test.sorter", 6); //$NON-NLS-1$
		assertEquals(0, sorter.compare(null, Map.of("FILE_ADDR", "12A000"), Map.of("FILE_ADDR", "12B000"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		sorter.hanleTopPriorityLost();
		sorter.setTopPriority("FILE_ADDR"); //$NON-NLS-1$
		assertTrue(sorter.compare(null, Map.of("FILE_ADDR", "12A000"), Map.of("FILE_ADDR", "12B000")) != 0); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Test
	public void aTableWithDefaultColumnsSortsBothWays()
	{
		// no direction is saved yet for these columns, so the default one applies
		TPFTableSorter sorter = new TPFTableSorter(new String[] {"ADDR"}, "com.ibm.tpf.memoryviews.test.unsaved", 1); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(-1, sorter.compare(null, Map.of("ADDR", "10"), Map.of("ADDR", "20"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals(1, sorter.compare(null, Map.of("ADDR", "20"), Map.of("ADDR", "10"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
