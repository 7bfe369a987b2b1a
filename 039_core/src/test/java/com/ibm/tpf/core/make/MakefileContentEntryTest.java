package com.ibm.tpf.core.make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * A makefile line is split at its first operator: an append whose value holds ":=" stays an append.
 */
public class MakefileContentEntryTest
{
	@Test
	public void appendWithAssignmentInValueIsAnAppend()
	{
		TPFMakefileContentEntry entry = new TPFMakefileContentEntry("CFLAGS_QZZ1 += -DX:=1");
		assertFalse(entry.isAssign());
		assertEquals("CFLAGS_QZZ1", entry.getVariable());
		assertEquals("-DX:=1", entry.getValue());
	}
}
