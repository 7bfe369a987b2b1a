package com.ibm.tpf.core.make.ui.wizards;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.core.make.TPFMakeControlFileEntry;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The control file entry wizard, editing an entry, shows the entry's program type and platform
 * on its program page, and the wizard saves the entry with what that page reads back.
 */
@RunWith(testsupport.InPlatform.class)
public class AddTPFMakeControlFileEntryWizardTest
{
	private static String readBack(String programType, String systemAllocation)
	{
		String[] read = new String[1];
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell();
			try
			{
				TPFMakeControlFileEntryProgramDescPage page = new TPFMakeControlFileEntryProgramDescPage("",
						new TPFMakeControlFileEntry("QZZ6", programType, "qzz6.mak", systemAllocation, null));
				page.createControl(shell);
				read[0] = page.getProgramType() + ";" + page.getSystemAllocation();
			}
			finally
			{
				shell.dispose();
			}
		});
		return read[0];
	}

	@Test
	public void editedLinuxAndOS390EntriesKeepTheirTypeAndPlatform()
	{
		assertEquals("TPF_OL;OS/390", readBack("TPF_OL", "OS/390"));
		assertEquals("ARCHIVE;Linux", readBack("ARCHIVE", "Linux"));
	}
}
