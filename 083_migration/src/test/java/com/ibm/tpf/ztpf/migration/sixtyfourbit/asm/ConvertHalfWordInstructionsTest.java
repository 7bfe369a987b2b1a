package com.ibm.tpf.ztpf.migration.sixtyfourbit.asm;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.ztpf.sourcescan.results.api.InlineReplaceResolutionInfo;

import org.junit.Test;

/**
 * A subtract of a halfword literal is fixed to the 64-bit add of a halfword immediate.
 */
public class ConvertHalfWordInstructionsTest
{
	@Test
	public void subtractBecomesTheSixtyFourBitAdd()
	{
		String fix = new ConvertHalfWordInstructions().checkRule(null, 0, 1, 10, 1, 10, "", "S", "R1,=H'1'", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				new String[] { "         S     R1,=H'1'" }).getFlaggedMarkers()[0].getFixInformation(); //$NON-NLS-1$
		assertEquals("AGHI", InlineReplaceResolutionInfo.getResolutionInfo(fix).getReplacementText()); //$NON-NLS-1$
	}
}
