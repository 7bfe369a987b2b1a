package com.ibm.tpf.ztpf.migration.rules.asm;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

import org.junit.Test;

/**
 * The inline fix of a PBASC RESTORER8=YES statement replaces the whole statement, continuation
 * lines and further operands included, not only the text up to YES.
 */
public class RetrofitRule_5793b_PBASCRestoreHLAsmParserRuleTest
{
	@Test
	public void fixCoversTheWholeStatement()
	{
		String[] lines = { "         PBASC RESTORER8=YES,                                          X",
				"               BASE=R5" };
		MarkerInformation marker = new RetrofitRule_5793b_PBASCRestoreHLAsmParserRule().checkRule(null, 0, 1, 10,
				2, 22, "", "PBASC", "RESTORER8=YES,BASE=R5", lines).getFlaggedMarkers()[0];
		// The resolution replaces the real fix location where there is one, else the marker's.
		SourceFileRangeLocation fix = marker.getRealFixLocation() != null ? marker.getRealFixLocation()
				: marker.getErrorLocation();
		assertEquals(2, fix.getEndLineNumber());
		assertEquals(22, fix.getEndColumnNumber());
	}
}
