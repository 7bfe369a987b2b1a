/*
 * Calls Pattern's static matchers for three compiler output formats on sample lines and checks the
 * Entry each one gives, or null when the line does not fit. The last test builds a Pattern through
 * its setters and runs matches on it. Severities follow Entry's scale, so (W) gives 1 and (S)
 * gives 2.
 */
package com.ibm.tpf.connectionmgr.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The built-in compiler message formats that MessageParser tries on each output line.
 */
public class PatternTest
{
	@Test
	public void zosCppMessageGivesLocationLineColumnAndSeverity()
	{
		Entry entry = Pattern.CPPCompileMessageMatches("\"/u/src/x1011.cpp\", line 18.34: CCN5217 (W) The type T1 is not used.");
		assertEquals("/u/src/x1011.cpp", entry.getLocation());
		assertEquals(18, entry.getLineNumber());
		assertEquals(34, entry.getColumnNumber());
		assertEquals("CCN5217", entry.getMsgID());
		assertEquals(1, entry.getSeverity());
		assertEquals("The type T1 is not used.", entry.getMessage());

		assertEquals(2, Pattern.CPPCompileMessageMatches("\"a.cpp\", line 3.1: CCN5001 (S) Bad.").getSeverity());
	}

	@Test
	public void cppLineWithUnknownSeverityOrNoLineIsNoMessage()
	{
		// An unknown severity letter, or a word other than line after the path, gives null instead
		// of an Entry.
		assertNull(Pattern.CPPCompileMessageMatches("\"a.cpp\", line 3.1: CCN5001 (X) Bad."));
		assertNull(Pattern.CPPCompileMessageMatches("\"a.cpp\", col 3.1: CCN5001 (E) Bad."));
	}

	@Test
	public void c89MessageGivesSeverityLocationAndLine()
	{
		// The line reads as severity word, id, path:line and message; a word with no colon and
		// line number gives null.
		Entry entry = Pattern.C89CompileMessageMatches("ERROR CCN3045 ./src/a.c:12 Undeclared identifier x.");
		assertEquals(2, entry.getSeverity());
		assertEquals("CCN3045", entry.getMsgID());
		assertEquals("./src/a.c", entry.getLocation());
		assertEquals(12, entry.getLineNumber());
		assertEquals("Undeclared identifier x.", entry.getMessage());

		assertNull(Pattern.C89CompileMessageMatches("ERROR CCN3045 nolinenumber text"));
	}

	@Test
	public void gnuMessageGivesLineAndSeverity()
	{
		Entry entry = Pattern.zLinuxCPPCompileMessageMatches("./LINUX/cppsrc/t.cpp:17: error: invalid operands");
		assertEquals("./LINUX/cppsrc/t.cpp", entry.getLocation());
		assertEquals(17, entry.getLineNumber());
		assertEquals(2, entry.getSeverity());
	}

	@Test
	public void gnuMessageIsCutAfterTheSeverityEvenWhenThePathHoldsIt()
	{
		// The path itself contains the letters error, so the message has to be taken after the ":
		// error: " separator and not after the first place those letters appear.
		Entry entry = Pattern.zLinuxCPPCompileMessageMatches("./LINUX/cppsrc/comppandterror.cpp:17: error: invalid operands of types");
		assertEquals("invalid operands of types", entry.getMessage());
	}

	@Test
	public void infoLineMatchesWhenSeverityWordsDifferInLength()
	{
		// Columns are counted by the space delimiter, starting at 1: severity in column 1, id in
		// 2, location in 3, message in 4.
		Pattern pattern = new Pattern();
		pattern.setValidStart("*");
		pattern.setDelimiter(" ");
		pattern.setSevColumn(1);
		pattern.setSevTypeStartPosition(1);
		pattern.setErrorString("ERROR");
		pattern.setWarningString("WARNING");
		pattern.setInfoString("INFO");
		pattern.setMsgIDColumn(2);
		pattern.setLocationColumn(3);
		pattern.setMsgColumn(4);

		// INFO is shorter than ERROR and WARNING and must still be recognised, giving severity 0.
		Entry entry = pattern.matches("INFO CCN3 a.c Text");
		assertEquals(0, entry.getSeverity());
		assertEquals("CCN3", entry.getMsgID());
	}
}
