/*
 * Checks that the running platform has applied PrintPreferencePage's defaults: the header, the
 * footer and a 10-point font.
 */
package com.ibm.tpf.util.print;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(testsupport.InPlatform.class)
public class PrintPreferencePageTest
{
	@Test
	public void initializerSetsTheDefaults()
	{
		assertEquals("<date>\t\t<time>", PrintPreferencePage.getHeader());
		assertEquals("\t\t<page>", PrintPreferencePage.getFooter());
		final int[] height = new int[1];
		// The font is made and disposed on the UI thread, since the caller of getSavedFont owns
		// it; only its height leaves the Runnable.
		Display.getDefault().syncExec(new Runnable() {
			public void run()
			{
				Font font = PrintPreferencePage.getSavedFont();
				height[0] = font.getFontData()[0].getHeight();
				font.dispose();
			}
		});
		assertEquals(10, height[0]);
	}
}
