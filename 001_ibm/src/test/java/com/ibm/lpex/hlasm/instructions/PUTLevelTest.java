package com.ibm.lpex.hlasm.instructions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * PUT levels sort in one order: the higher level first, whether single or range, and all PUTs last.
 */
public class PUTLevelTest
{
	@Test
	public void rangesAndSinglesSortHigherLevelFirst()
	{
		IPUTLevel low = new RangePUT(5, 8), single = new SinglePUT(6, false), high = new RangePUT(7, 9), all = new AllPUT();
		assertTrue(high.compareTo(single) < 0 && single.compareTo(low) < 0);
		assertTrue(high.compareTo(low) < 0 && low.compareTo(high) > 0);
		List<IPUTLevel> levels = new ArrayList<IPUTLevel>(List.of(low, all, single, high));
		Collections.sort(levels);
		assertEquals(List.of(high, single, low, all), levels);
	}

	@Test
	public void samePlainSinglesAreEqual()
	{
		assertEquals(0, new SinglePUT(6, false).compareTo(new SinglePUT(6, false)));
	}
}
