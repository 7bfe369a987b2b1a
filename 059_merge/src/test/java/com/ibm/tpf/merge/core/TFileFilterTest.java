package com.ibm.tpf.merge.core;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** The file name filters of a directory merge, as typed in the merge dialog. */
public class TFileFilterTest {

	@Test
	public void aNameMustHoldEachPartAfterThePrefix() {
		TFileFilter filter = new TFileFilter(new Vector<String>(List.of("ab", "abxb"))); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(List.of("abxb"), filter.reFiltering(new Vector<String>(List.of("ab*b*")))); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
