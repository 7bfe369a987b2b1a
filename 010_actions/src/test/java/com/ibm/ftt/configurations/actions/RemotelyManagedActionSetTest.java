/*
 * Tests RemotelyManagedActionSet on its own: how its type sets the per-host default and how it
 * keeps at most one action per existing action.
 */
package com.ibm.ftt.configurations.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RemotelyManagedActionSetTest {

	private static RemotelyManagedAction action(String id, String existingId) {
		RemotelyManagedAction action = new RemotelyManagedAction();
		action.setId(id);
		action.setExistingId(existingId);
		return action;
	}

	@Test
	public void typeGivesTheDefaultUntilASystemIsChecked() {
		// Lower-case on acts as ON: an ON set starts disabled on a host and an OFF set enabled.
		// That holds until setEnabledForSystem records a state; clearEnabledForSystem returns the
		// host to its default.
		RemotelyManagedActionSet on = new RemotelyManagedActionSet();
		on.setType("on");
		RemotelyManagedActionSet off = new RemotelyManagedActionSet();
		off.setType("OFF");

		assertFalse(on.isEnabledForSystem("host"));
		assertTrue(off.isEnabledForSystem("host"));

		on.setEnabledForSystem("host", true);
		off.setEnabledForSystem("host", false);
		assertTrue(on.isEnabledForSystem("host"));
		assertFalse(off.isEnabledForSystem("host"));

		on.clearEnabledForSystem("host");
		assertFalse(on.isEnabledForSystem("host"));
	}

	@Test
	public void aSetKeepsOneActionPerExistingAction() {
		RemotelyManagedActionSet set = new RemotelyManagedActionSet();
		RemotelyManagedAction first = action("a1", "com.example.BuildAction");
		RemotelyManagedAction second = action("a2", "com.example.BuildAction");
		// Both actions supplement the same existing class, so the second add is dropped and only
		// the first stays in the set.
		set.addAction(first);
		set.addAction(second);

		assertEquals(1, set.getActions().size());
		assertTrue(set.contains(first));
		assertFalse(set.contains(second));
	}
}
