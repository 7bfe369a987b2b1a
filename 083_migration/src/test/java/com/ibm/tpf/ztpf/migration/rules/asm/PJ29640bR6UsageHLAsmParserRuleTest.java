package com.ibm.tpf.ztpf.migration.rules.asm;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.ztpf.sourcescan.engine.asmparser.HLASMSourceFileRangeLocation;

import org.junit.Test;

/**
 * The R6 rule's marker, which its inline fix replaces, covers the register operand: not a label that
 * holds the register's name, and also where the register is written in lower case.
 */
public class PJ29640bR6UsageHLAsmParserRuleTest
{
	@Test
	public void markerCoversTheRegisterOperand()
	{
		HLASMSourceFileRangeLocation labelled = PJ29640bR6UsageHLAsmParserRule.getRegisterUsageLocation("R6",
				new String[] { "XR6LBL   LR    R1,R6" }, 1, 10);
		assertEquals(19, labelled.getStartColumnNumber());
		assertEquals(20, labelled.getEndColumnNumber());
		HLASMSourceFileRangeLocation lower = PJ29640bR6UsageHLAsmParserRule.getRegisterUsageLocation("R6",
				new String[] { "         lr    r1,r6" }, 1, 10);
		assertEquals(19, lower.getStartColumnNumber());
	}
}
