/*
 * Checks that the option built from the PL/I language element tree accepts each element class by
 * its exact simple name. The lowercase beginblock is rejected, and an unknown name reads as false.
 */
package com.ibm.rsar.analysis.codereview.pl1.pde.templates;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Pl1LanguageElementTreeOptionTest {

	@Test
	public void everyElementOfTheTreeIsAnOptionBySimpleName() {
		Pl1LanguageElementTreeOption option = new Pl1LanguageElementTreeOption(null, "elements", "PL/I elements");

		assertTrue(option.containsOption("ProgramSourceFile"));
		assertTrue(option.containsOption("MacroAnswerStatement"));
		assertTrue(option.containsOption("WhenStatement"));
		assertFalse(option.containsOption("beginblock"));
		assertFalse("an unknown element is never checked", option.getValue("NoSuchStatement"));
	}
}
