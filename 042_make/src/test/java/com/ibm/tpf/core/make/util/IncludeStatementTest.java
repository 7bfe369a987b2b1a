package com.ibm.tpf.core.make.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A control or load file line that is the bare include keyword names no file: the parsers get ""
 * and skip the line.
 */
public class IncludeStatementTest
{
	@Test
	public void bareIncludeGivesNoFileName()
	{
		assertEquals("base.loadfile", TPFMakeUtil.parseLoadFileNameFromIncludeStatement("include base.loadfile"));
		assertEquals("", TPFMakeUtil.parseLoadFileNameFromIncludeStatement("include"));
		assertEquals("", com.ibm.tpf.core.make.TPFMakeUtil.parseControlFileNameFromIncludeStatement("include"));
	}
}
