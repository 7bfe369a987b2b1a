/*
 * Runs inside a live platform and checks two things in turn: the extension registry, read at two
 * editor preference-page extension points, and the base macro additions, whose CICS entry is asked
 * to load its macro file.
 */
package com.ibm.tpf.lpex.editor.cics;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.lpex.hlasm.macroFiles.IHLAsmBaseMacroAddition;
import com.ibm.lpex.hlasm.macroFiles.IMacroFile;
import com.ibm.lpex.hlasm.macroFiles.MacroExtensionPointManager;
import com.ibm.tpf.lpex.editor.cics.hlasm.CICSMacroExtension;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The CICS bundle adds its level choice to the HLASM and C/C++ pages of the editor, and its CICS
 * macro file to the base HLASM macros, which loads.
 */
@RunWith(testsupport.InPlatform.class)
public class CicsContributionsTest
{
	@Test
	public void cicsJoinsTheEditor() throws Exception
	{
		// Class attributes of both points go into one set, so each CICS page class only has to
		// appear at one of the two points, not at a given one.
		Set<String> classes = new HashSet<String>();
		for (String point : new String[] { "hlasmPreferencePage", "cppPreferencePage" })
			for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.tpf.lpex.editor." + point))
				classes.add(e.getAttribute("class"));
		assertTrue(classes.toString(), classes.contains("com.ibm.tpf.lpex.editor.cics.preferences.HLAsmCicsParserPreferences")
				&& classes.contains("com.ibm.tpf.lpex.editor.cics.preferences.CPPCicsParserPreferences"));

		// The holder stays null when no CICS addition is registered, and also when
		// getLoadedMacroMap returns null for a missing bundle entry, a failed load or a logged
		// exception, so one assertion covers all these cases.
		IMacroFile loaded = null;
		for (IHLAsmBaseMacroAddition addition : MacroExtensionPointManager.getInstance().getBaseMacroAdditions())
			if (addition instanceof CICSMacroExtension)
				loaded = addition.getLoadedMacroMap();
		assertNotNull("the CICS macro file did not load", loaded);
	}
}
