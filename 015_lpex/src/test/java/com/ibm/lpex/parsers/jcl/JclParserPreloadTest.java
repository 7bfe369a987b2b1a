/*
 * Checks that the JCL parser preload is contributed to com.ibm.lpex.preload and that a view named
 * job.jcl then uses JclParserJES2ESA. Six text lines each probe one kind of statement through its
 * element classes or style.
 */
package com.ibm.lpex.parsers.jcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.jcl.JclParserJES2ESA;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The JCL preload extends the install profile, so a .jcl document gets the JES2/ESA JCL parser,
 * which styles comments, statements (ESA's IF included), JES2 control statements and in-stream data.
 */
@RunWith(testsupport.InPlatform.class)
public class JclParserPreloadTest
{
	@Test
	public void preloadGivesJclItsParser() throws Exception
	{
		Set<String> preloads = new HashSet<String>();
		// Collects the class attribute of every preload contribution; the set's contents become
		// the failure message.
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.lpex.preload"))
			preloads.add(e.getAttribute("class"));
		assertTrue(preloads.toString(), preloads.contains(LpexJclParserPreload.class.getName()));

		final String[] result = new String[7];
		// The LpexView is built and queried on the display thread; results leave as strings
		// through the final array, because the lambda cannot assign local variables.
		Display.getDefault().syncExec(() -> {
			LpexView view = new LpexView(false);
			view.doDefaultCommand("set name job.jcl");
			view.setText("//* a comment\n//MYJOB   JOB (ACCT),'A NAME'\n// IF (RC = 0) THEN\n/*JOBPARM S=ANY\n some data\n//STEP1   FOO  X\n");
			// updateProfile runs after both the name and the text are set, so the profile it
			// applies sees the .jcl name and the full document.
			view.doDefaultCommand("updateProfile");
			result[0] = String.valueOf(view.parser());
			// Elements are numbered from 1, one per text line: 1 comment, 2 JOB, 3 IF, 4 JOBPARM,
			// 5 in-stream data, 6 the FOO step. Each check ANDs the element's classes with one
			// class mask.
			result[1] = String.valueOf((view.elementClasses(1) & view.classMask("comment")) != 0);
			result[2] = view.elementStyle(2);
			result[3] = String.valueOf((view.elementClasses(3) & view.classMask("error")) != 0);
			result[4] = String.valueOf((view.elementClasses(4) & view.classMask("jes")) != 0);
			result[5] = String.valueOf((view.elementClasses(5) & view.classMask("data")) != 0);
			result[6] = String.valueOf((view.elementClasses(6) & view.classMask("error")) != 0);
			view.dispose();
		});
		// startsWith allows for anything the parser's string form adds after its class name.
		assertTrue(result[0], result[0].startsWith(JclParserJES2ESA.class.getName()));
		assertTrue("the comment line is no comment", Boolean.parseBoolean(result[1]));
		// The style string has one character for each of the 29 characters of the JOB line, so a
		// style change in any column fails the comparison.
		assertEquals("kklllll___kkk_oooooooqqqqqqqq", result[2]);
		assertTrue("ESA's IF is an error", !Boolean.parseBoolean(result[3]));
		assertTrue("JOBPARM is no JES2 statement", Boolean.parseBoolean(result[4]));
		assertTrue("the data line is no data", Boolean.parseBoolean(result[5]));
		assertTrue("FOO is no error", Boolean.parseBoolean(result[6]));
	}
}
