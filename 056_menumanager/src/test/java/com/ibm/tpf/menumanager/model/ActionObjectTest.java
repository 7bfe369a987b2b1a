package com.ibm.tpf.menumanager.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The tree of an interactive complex action, copied when the action is copied. */
public class ActionObjectTest
{
	@Test
	public void aCopyKeepsAStepWithoutACondition()
	{
		ActionObject start = new ActionObject();
		start.setId("start"); //$NON-NLS-1$
		start.setCondition(new Condition(0, null));
		ActionObject next = new ActionObject();
		next.setId("next"); //$NON-NLS-1$
		start.setChild1(next);

		assertEquals("next", ((ActionObject) start.clone()).getChild1().getId()); //$NON-NLS-1$
	}
}
