/*
 * Checks that HostUserIDPair treats an empty host and LOCALHOST with the same user as equal, with
 * equal hash codes, so both find the same map key.
 */
package com.ibm.tpf.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HostUserIDPairTest
{
	@Test
	public void equalLocalHostPairsHashAlike()
	{
		HostUserIDPair empty = new HostUserIDPair("", "user1"); //$NON-NLS-1$ //$NON-NLS-2$
		HostUserIDPair local = new HostUserIDPair("LOCALHOST", "user1"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(empty, local);
		assertEquals(empty.hashCode(), local.hashCode());
	}
}
