package com.ibm.tpf.webservices.wizards;

import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.actions.HostProject;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * OK in the object definition dialog of the business events specification wizard (New... object model)
 * saves the object in the file chosen on the host, whose path shows without its host on this system.
 */
@RunWith(testsupport.InPlatform.class)
public class NewBEWODMObjectDialogTest
{
	@Test
	public void okSavesTheObjectDefinitionInTheChosenFile() throws Exception
	{
		HostProject project = new HostProject("WSObjectDefProj");
		try
		{
			File saved = new File(project.folder, "order.tdm.xml");
			BEWODMObjectDefinition order = new BEWODMObjectDefinition();
			order.setcName("order"); //$NON-NLS-1$
			Vector<BEWODMObjectMembers> members = new Vector<BEWODMObjectMembers>();
			members.add(new BEWODMObjectMembers("count", "int", "items", null, null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			order.setMembers(members);
			order.setObjDefLocationCP(new ConnectionPath(project.folder.getAbsolutePath(), saved.getName(), "LOCALHOST", System.getProperty("user.name"))); //$NON-NLS-1$ //$NON-NLS-2$
			Display display = Display.getDefault();
			display.syncExec(() -> {
				NewBEWODMObjectDialog dialog = new NewBEWODMObjectDialog(new Shell(display), order);
				dialog.setBlockOnOpen(false);
				dialog.open();
				dialog.getComposite().setSaveObjectFileChecked(true);
				// the overwrite question is answered OK
				display.timerExec(500, () -> {
					for (Shell shell : display.getShells())
						if (shell.getData() instanceof MessageDialog)
							((MessageDialog) shell.getData()).close();
				});
				dialog.okPressed();
			});
			assertTrue(saved.exists());
			assertTrue(Files.readString(saved.toPath()).contains("order")); //$NON-NLS-1$
		}
		finally
		{
			project.project.getBaseIResource().delete(true, null);
		}
	}
}
