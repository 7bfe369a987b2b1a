/*
 * Tests the port-text validator one rule at a time: each case passes a string to validate and
 * expects false. It also expects the message from getErrorMessage, built from a Messages constant,
 * with the offending character or range in quotes for some rules. A valid call after a failing one
 * must reset the message to null.
 */
package com.ibm.etools.serverstarter.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ibm.etools.serverstarter.core.Messages;

/**
 * The port-range rules of the port fields (TPFtool, TPF daemon, job status server).
 */
public class ParseValidatorTest {

	private final ParseValidator validator = new ParseValidator();

	/**
	 * The second assertion catches a message key missing from the properties file; the expected
	 * and actual text would then both be the same NLS placeholder and would match.
	 */
	private void assertRejected(String text, String expectedMessage) {
		assertFalse(text, validator.validate(text));
		// NLS puts "NLS missing message: ..." in a field whose key messages.properties lacks
		assertFalse(expectedMessage, expectedMessage.startsWith("NLS missing message"));
		assertEquals(expectedMessage, validator.getErrorMessage());
	}

	@Test
	public void acceptsPortsAndRangesAndClearsAnEarlierError() {
		// The failing call leaves an error message behind, so the null check below shows that the
		// valid text clears it.
		assertFalse(validator.validate("80x"));
		assertTrue(validator.validate("501, 8000-8010, 403, 600-605, 433"));
		assertNull(validator.getErrorMessage());
		assertTrue("a trailing comma is accepted", validator.validate("80,"));
	}

	@Test
	public void rejectsEmptyText() {
		assertRejected("  ", Messages.ParseValidator15);
	}

	@Test
	public void rejectsTextThatDoesNotStartWithADigit() {
		assertRejected("-8000", Messages.ParseValidator2);
	}

	@Test
	public void rejectsAnInvalidCharacter() {
		assertRejected("80x0", Messages.ParseValidator3 + "'x'");
	}

	@Test
	public void rejectsASecondHyphenInARange() {
		assertRejected("1-2-3", Messages.ParseValidator5);
	}

	@Test
	public void rejectsASeparatorWithoutNumbersOnBothSides() {
		assertRejected("80,,90", Messages.ParseValidator6);
	}

	@Test
	public void rejectsADescendingRange() {
		// A descending range gets one message when it is the first entry and another when it
		// follows a comma; both quote the range.
		assertRejected("9000-8000,1", Messages.ParseValidator7 + "'9000-8000'");
		assertRejected("1,9000-8000", Messages.ParseValidator12 + "'9000-8000'");
	}

	@Test
	public void rejectsMoreThanFiveDigits() {
		assertRejected("123456,1", Messages.ParseValidator10);
		assertRejected("123456", Messages.ParseValidator10);
		assertRejected("1-123456", Messages.ParseValidator10);
	}

	@Test
	public void rejectsAnInvalidLastCharacter() {
		assertRejected("80-", Messages.ParseValidator11);
	}
}
