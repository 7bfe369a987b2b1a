/*
 * Tests ExtendedString's tag substitution: numbered {n} tags, a custom tag form, and how null
 * values are written.
 */
package com.ibm.tpf.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

@SuppressWarnings("deprecation")
public class ExtendedStringTest
{
	@Test
	public void substitutesNumberedTags()
	{
		assertEquals("Host abc on port 22", ExtendedString.substituteVariables("Host {0} on port {1}", new String[] {"abc", "22"}));
		// The %# form fills %1 and %2 by number, so the swapped order in the text swaps the
		// values.
		assertEquals("2 of 1", ExtendedString.substituteVariables("%#", false, "%2 of %1", new String[] {"1", "2"}));
		// Text with no complete tag comes back unchanged.
		assertEquals("ab <", ExtendedString.substituteVariables("<<#>>", "#", true, "ab <", new String[] {"x"}));
	}

	@Test
	public void nullValuesAreNamedInErrors()
	{
		// Only the error variant writes NULL_TEXT for a null value; the plain variant writes
		// nothing in its place.
		assertEquals("x " + ExtendedString.NULL_TEXT, ExtendedString.substituteOneVariableInError("x {0}", null));
		assertEquals("x ", ExtendedString.substituteOneVariable("x {0}", null));
	}
}
