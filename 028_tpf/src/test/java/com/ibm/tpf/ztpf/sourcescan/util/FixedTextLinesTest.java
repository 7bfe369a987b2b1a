package com.ibm.tpf.ztpf.sourcescan.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The lines a fix writes: inserted C/C++ code wrapped at the line length limit, and the continuation
 * prefixes of a fix in a SabreTalk file.
 */
public class FixedTextLinesTest
{
	@Test
	public void aLongCLineIsWrappedAtTheLastPunctuationThatFits()
	{
		String line = "}, { 10, 20, 30, 40, 50, 60, 70, 80 },";
		String[] pieces = CPPLanguageExtension.splitCCodeLine(line, 30);
		assertArrayEquals(new String[] { "}, { 10, 20, 30, 40, 50, 60,", " 70, 80 }," }, pieces);
		assertEquals(line, String.join("", pieces));
	}

	@Test
	public void sabretalkContinuationLinesKeepTheirCode()
	{
		String[] fixed = TPFMigrationResultsUtility.addCorrectPrefixForSabretalkFiles(new String[] { "CALL PROG(A,", "X     B)" });
		assertArrayEquals(new String[] { ".CALL PROG(A,", "X     B)" }, fixed);
	}
}
