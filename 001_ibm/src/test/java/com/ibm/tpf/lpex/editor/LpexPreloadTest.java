/*
 * Collects the classes registered on the com.ibm.lpex.preload extension point and requires both
 * TPF registration classes among them. It then builds a standalone LpexView named prog.sbt on the
 * UI thread, loads three lines and updates its profile. The parser's name and the classes of the
 * comment and statement lines are kept as strings and asserted after syncExec returns.
 */
package com.ibm.tpf.lpex.editor;

import static org.junit.Assert.assertTrue;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.tpfsbt.SBTParser;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The LPEX preloads of the editor and of core extend the install profile, so a SabreTalk document
 * gets the SabreTalk parser, which parses its statements and comments.
 */
@RunWith(testsupport.InPlatform.class)
public class LpexPreloadTest
{
	@Test
	public void preloadsGiveSabreTalkItsParser() throws Exception
	{
		Set<String> preloads = new HashSet<String>();
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.lpex.preload"))
			preloads.add(e.getAttribute("class"));
		assertTrue(preloads.toString(), preloads.contains("com.ibm.tpf.lpex.editor.LpexRegistration")
				&& preloads.contains("com.ibm.tpf.core.editor.LpexRegistration"));

		final String[] result = new String[3];
		Display.getDefault().syncExec(() -> {
			LpexView view = new LpexView(false);
			view.doDefaultCommand("set name prog.sbt");
			view.setText(" /* a comment */\n PROGRAM TEST;\n END;\n");
			view.doDefaultCommand("updateProfile");
			result[0] = String.valueOf(view.parser());
			result[1] = String.valueOf((view.elementClasses(1) & view.classMask("comment")) != 0);
			result[2] = String.valueOf((view.elementClasses(2) & view.classMask("code")) != 0);
			view.dispose();
		});
		// A null parser becomes "null" through String.valueOf and fails this prefix check.
		assertTrue(result[0], result[0].startsWith(SBTParser.class.getName()));
		assertTrue("the comment line is no comment", Boolean.parseBoolean(result[1]));
		assertTrue("the statement is no code", Boolean.parseBoolean(result[2]));
	}
}
