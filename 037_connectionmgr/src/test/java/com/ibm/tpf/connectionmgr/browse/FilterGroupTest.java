package com.ibm.tpf.connectionmgr.browse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The file name patterns of a browse dialog's file types: a name matches an extension pattern by its whole
 * name, so the object definition files (*.tdm.xml) that the business events wizards save and browse for are
 * accepted.
 */
public class FilterGroupTest
{
	@Test
	public void aPatternOfTwoExtensionsMatchesTheNamesEndingInBoth()
	{
		FilterGroup objectDefinitions = new FilterGroup("Object definition files", "*.tdm.xml");
		assertTrue(objectDefinitions.isNameAMatch("order.tdm.xml"));
		assertTrue(objectDefinitions.isNameAMatch("ORDER.TDM.XML"));
		assertFalse(objectDefinitions.isNameAMatch("order.xml"));
		assertFalse(objectDefinitions.isNameAMatch("order.tdm.xml.bak"));
		FilterGroup c = new FilterGroup("C files", "*.c");
		assertTrue(c.isNameAMatch("qzz1.c"));
		assertFalse(c.isNameAMatch("qzz1.c.h"));
	}
}
