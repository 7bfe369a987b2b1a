package com.ibm.tpf.lpex.editor;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The macro file controls have no zTPF entry, so they give no zTPF macro file name to save.
 */
public class MacroFileCompositeTest
{
	@Test
	public void noZTPFMacroFileNameToSave()
	{
		assertNull(new MacroFileComposite(null, false).getSaveablezTPFMacroFileName());
	}
}
