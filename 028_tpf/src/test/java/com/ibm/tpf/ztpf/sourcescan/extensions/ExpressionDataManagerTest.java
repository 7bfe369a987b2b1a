package com.ibm.tpf.ztpf.sourcescan.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A rule's find text with $name$ variables matched against source text: each variable gets the
 * text its own expression matched.
 */
public class ExpressionDataManagerTest
{
	/** A variable whose expression has a group of its own leaves the next variable its value. */
	@Test
	public void eachVariableGetsTheTextItsExpressionMatched()
	{
		ExpressionDataManager manager = new ExpressionDataManager();
		ExpressionVariableData register = new ExpressionVariableData("reg", "R(1|2)"); //$NON-NLS-1$ //$NON-NLS-2$
		ExpressionVariableData length = new ExpressionVariableData("len", "\\d+"); //$NON-NLS-1$ //$NON-NLS-2$
		manager.addExpression(register);
		manager.addExpression(length);
		assertTrue(manager.compareStringsUsingVariables("R1,40", "$reg$,$len$")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("R1", register.getMatchedValue(-1)); //$NON-NLS-1$
		assertEquals("40", length.getMatchedValue(-1)); //$NON-NLS-1$
	}
}
