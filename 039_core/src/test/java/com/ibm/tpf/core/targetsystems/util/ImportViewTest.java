/*
 * Writes a temporary persistence XML that holds one target environment the workspace lacks, and
 * loads its building blocks into a TargetSystemImporter. On the UI thread it then shows that
 * environment's preference dialog through TargetSystemUtil, with the importer passed in. A timer
 * set before that modal call finds the view dialog among the display's shells and checks whether
 * any Text holds the file's system_ip_address value. It then closes the dialog so the call can
 * return.
 */
package com.ibm.tpf.core.targetsystems.util;

import static org.junit.Assert.assertTrue;

import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.dialogs.ViewTargetSystemPreferenceDialog;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * View in the target environments' Import dialog shows an environment of the import file (one the
 * workspace does not have) with the file's values.
 */
@RunWith(testsupport.InPlatform.class)
public class ImportViewTest
{
	@Test
	public void viewShowsTheImportFilesEnvironment() throws Exception
	{
		File file = File.createTempFile("j7import", ".xml");
		// The first entity lists the environment name under Building_Block_List. The second, whose
		// property ends with that name, holds its values. The name has to match in both entities
		// and in the dialog call below.
		Files.writeString(file.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE root SYSTEM \"persistence_manager.dtd\">\n<root>\n"
				+ "<entity hostname=\"null\" name=\"null\" path=\"null\" project=\"NOPROJECT\" property=\"com.ibm.tpf.target.systems\" userid=\"null\">"
				+ "<item name=\"Building_Block_List\"><list-item>J7 Import Env</list-item></item></entity>\n"
				+ "<entity hostname=\"null\" name=\"null\" path=\"null\" project=\"NOPROJECT\" property=\"com.ibm.tpf.target.systems.J7 Import Env\" userid=\"null\">"
				+ "<item name=\"system_ip_address\" value=\"10.7.7.7\"/><item name=\"system_level\" value=\"z/TPF\"/></entity>\n</root>\n");
		Display display = Display.getDefault();
		boolean[] shown = new boolean[1];
		display.syncExec(() -> {
			Shell shell = new Shell(display);
			TargetSystemImporter importer = new TargetSystemImporter(PreferencePersistenceManager.getInstance(), TargetSystemsManager.getInstance(), shell);
			// The importer reads the file before the dialog asks it for the environment.
			importer.getAvailableBuildingBlocks(file, 0);
			// the view opens modally: read it once it shows, then close it
			display.timerExec(1500, new Runnable() {
				// The timer checks after 1.5 seconds and then every 0.5 seconds. The text is read
				// before close, while the dialog's controls still exist.
				public void run()
				{
					for (Shell open : display.getShells())
						if (open.getData() instanceof ViewTargetSystemPreferenceDialog)
						{
							shown[0] = holds(open, "10.7.7.7");
							((ViewTargetSystemPreferenceDialog) open.getData()).close();
							return;
						}
					display.timerExec(500, this);
				}
			});
			// The call blocks until the timer closes the view; the importer is handed over along
			// with the manager.
			TargetSystemUtil.showBuildingBlockPrefDialog(TargetSystemUtil.getTargetSystemPrefPageID(), "J7 Import Env", shell, true,
					importer.getTargetSystemsMgr(), importer);
			shell.dispose();
		});
		// The temp file is removed before the assertion, so a failed check does not leave it
		// behind.
		file.delete();
		assertTrue("the import file's IP address is not shown", shown[0]);
	}

	/**
	 * Depth-first search that returns true as soon as any Text in the tree holds exactly the given
	 * text.
	 */
	private static boolean holds(Control control, String text)
	{
		if (control instanceof Text && text.equals(((Text) control).getText()))
			return true;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				if (holds(child, text))
					return true;
		return false;
	}
}
