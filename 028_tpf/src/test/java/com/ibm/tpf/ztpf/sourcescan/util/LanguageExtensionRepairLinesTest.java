/*
 * Calls repairLines of the HLASM and SabreTalk language extensions on a range of source lines and
 * checks the lines collected in the Vector.
 */
package com.ibm.tpf.ztpf.sourcescan.util;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A quick fix rewrites the lines of its range through the file's language extension.
 */
@RunWith(testsupport.InPlatform.class)
public class LanguageExtensionRepairLinesTest
{
	@Test
	public void aLongerHLAsmOperandKeepsTheRestOfTheOperand()
	{
		String line = "         MVC   OLD,FIELDXY REMARK TEXT WITH SINGLE SPACES ONLY";
		Vector<String> repaired = new Vector<String>();
		new HLASMLanguageExtension().repairLines(repaired, new String[] { line }, "NEWLONGERNAMEXXXXXXXXX",
				new SourceFileRangeLocation(1, 16, 1, 18), new SequenceNumberInformation(), false);
		// The longer name keeps ",FIELDXY", the remark is expected to be gone, and the line is
		// padded to 71 characters.
		assertEquals(String.format("%-71s", "         MVC   NEWLONGERNAMEXXXXXXXXX,FIELDXY"), repaired.get(0));
	}

	@Test
	public void aSabretalkFixOverTwoLinesKeepsBothLinesWithSequenceNumbers()
	{
		// Each line is padded to 72 columns with the sequence number in columns 73–80, matching
		// SequenceNumberInformation(73, 80).
		String[] section = { String.format("%-72s00010000", "       CALL OLDPROG(A,"), String.format("%-72s00020000", "X          B)") };
		Vector<String> repaired = new Vector<String>();
		new SabretalkLanguageExtension().repairLines(repaired, section, "NEWPROG(A,\r\nX          B",
				new SourceFileRangeLocation(1, 13, 2, 12), new SequenceNumberInformation(73, 80), false);
		// The ")" after the range is kept, and the expected lines carry neither the padding nor
		// the sequence columns.
		assertEquals(Arrays.asList("       CALL NEWPROG(A,", "X          B)"), repaired);
	}
}
