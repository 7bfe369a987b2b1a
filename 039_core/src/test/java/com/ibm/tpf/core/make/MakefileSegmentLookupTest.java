package com.ibm.tpf.core.make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * A per-segment dependency or override line names its segment without the extension: it goes to
 * that segment, not to a longer one listed first whose name starts the same.
 */
public class MakefileSegmentLookupTest
{
	@Test
	public void dependencyAndOverrideGoToTheNamedSegment()
	{
		TPFMakefileContentObject makefile = new TPFMakefileContentObject(
				"APP := QZZ1\nC_SRC := abcd.c abc.c\nabc_deps := abc.h\nCFLAGS_QZZ1_abc := -O2\n", null);
		TPFMakeSourceSegment longer = makefile.getCSourceSegments().get(0);
		TPFMakeSourceSegment named = makefile.getCSourceSegments().get(1);
		assertEquals("abc.c", named.getName());
		assertEquals(Arrays.asList("abc.h"), named.getDependencies());
		assertEquals(Arrays.asList("-O2"), named.getOverrides());
		assertTrue(longer.getDependencies() == null || longer.getDependencies().isEmpty());
		assertTrue(longer.getOverrides() == null || longer.getOverrides().isEmpty());
	}
}
