package com.ibm.tpf.lpex.tpfhlasm.actions;

import static org.junit.Assert.assertEquals;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.core.LpexView;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The HLASM "Open" action (F3) on a symbol used as an operand goes to the line that defines it.
 */
@RunWith(testsupport.InPlatform.class)
public class HlasmOpenActionTest
{
	@Test
	public void openGoesToTheSymbolDefinition() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1open", "localhost", "HLASM open test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfopen").toFile(), "open.asm");
			Files.writeString(file.toPath(), "OPEN     CSECT\n         L     R3,FIELD\n         LR    R1,R2\nFIELD    DC    F'0'\n         END\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final int[] at = new int[2];
			Display.getDefault().syncExec(() -> {
				editable.open(Display.getDefault().getActiveShell());
				LpexView view = ((SystemzLpex) editable.getEditorPart()).getActiveLpexView();
				view.jump(2, 21);
				int id = view.actionId(HlasmOpenAction.ACTION_NAME);
				at[0] = view.action(HlasmOpenAction.ACTION_NAME).available(view) ? 1 : 0;
				view.doAction(id);
				at[1] = view.currentElement();
			});
			assertEquals("Open available on FIELD", 1, at[0]);
			assertEquals(4, at[1]);
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
}
