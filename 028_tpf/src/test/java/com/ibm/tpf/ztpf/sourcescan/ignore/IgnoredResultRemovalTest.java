/*
 * Calls removeIgnoreAnnotation of the C, HLASM and SabreTalk ignored results on in-memory lines,
 * with a null connection path. The first test checks that the input array is unchanged, that
 * getPreviousContents equals it, and that getUpdatedContents holds the annotation with only the
 * other ID. The second checks that code before the annotation on the same line survives.
 */
package com.ibm.tpf.ztpf.sourcescan.ignore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.sourcescan.engine.results.api.RemoveIgnoreAnnotationResult;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Removing one ID from an annotation that lists several leaves the given lines, and the result's
 * previous contents, as they were; only the updated contents lose the ID.
 */
@RunWith(testsupport.InPlatform.class)
public class IgnoredResultRemovalTest
{
	@Test
	public void removingOneOfSeveralIDsKeepsThePreviousContents()
	{
		String[] cLines = { "int a;", "/*TKIGNORE::AB12,CD34::*/", "f();" };
		// Location 2 is 1-based, so it addresses cLines[1], the annotation line.
		RemoveIgnoreAnnotationResult c = new CPPIgnoredResult("AB12", new SourceFileRangeLocation(2), null).removeIgnoreAnnotation(cLines);
		assertArrayEquals(new String[] { "int a;", "/*TKIGNORE::AB12,CD34::*/", "f();" }, cLines);
		assertArrayEquals(cLines, c.getPreviousContents());
		// Only the prefix is checked, so whatever follows "CD34::" on the updated line is left
		// unconstrained.
		assertTrue(c.getUpdatedContents()[1], c.getUpdatedContents()[1].startsWith("/*TKIGNORE::CD34::"));

		String[] asmLines = { "*TKIGNORE::AB12,CD34::", "         LA    R1,0" };
		// Here the annotation is element 0, and the updated annotation is read from index 0.
		RemoveIgnoreAnnotationResult asm = new HLASMIgnoredResult("CD34", new HLASMSourceFileRangeLocation(0, 1), null).removeIgnoreAnnotation(asmLines);
		assertArrayEquals(new String[] { "*TKIGNORE::AB12,CD34::", "         LA    R1,0" }, asmLines);
		assertArrayEquals(asmLines, asm.getPreviousContents());
		assertTrue(asm.getUpdatedContents()[0], asm.getUpdatedContents()[0].startsWith("*TKIGNORE::AB12::"));
	}

	@Test
	public void removingOneOfSeveralIDsKeepsTheCodeBeforeTheAnnotation()
	{
		String[] cLines = { "f(); /*TKIGNORE::AB12,CD34::*/", "g();" };
		// Location 1 addresses the first element, where the code and the annotation share a line.
		String c = new CPPIgnoredResult("AB12", new SourceFileRangeLocation(1), null).removeIgnoreAnnotation(cLines).getUpdatedContents()[0];
		assertTrue(c, c.startsWith("f(); /*TKIGNORE::CD34::"));

		String[] sbtLines = { " X = 1; /*TKIGNORE::AB12,CD34::*/", " Y = 2;" };
		String sbt = new SabretalkIgnoredResult("CD34", new SourceFileRangeLocation(1), null).removeIgnoreAnnotation(sbtLines).getUpdatedContents()[0];
		assertTrue(sbt, sbt.startsWith(" X = 1; /*TKIGNORE::AB12::"));
	}
}
