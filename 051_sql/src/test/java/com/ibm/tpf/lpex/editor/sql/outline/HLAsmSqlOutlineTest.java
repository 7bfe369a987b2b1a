/*
 * Opens an HLASM source holding one EXEC SQL SELECT as a remote file in the System z LPEX editor
 * and reads the style string of that element. It then walks the HLASM parser's outline model depth
 * first, collecting the names of the SQL items it finds. Finally it checks that SELECT is among
 * those names and that SELECT is styled apart from EXEC.
 */
package com.ibm.tpf.lpex.editor.sql.outline;

import static org.junit.Assert.assertTrue;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.lpex.hlasm.model.IHLAsmItem;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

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
 * An EXEC SQL statement in HLASM source is highlighted as SQL, and the SQL model extension puts
 * it into the HLASM model as an outline item named by its SQL verb.
 */
@RunWith(testsupport.InPlatform.class)
public class HLAsmSqlOutlineTest
{
	/**
	 * Adds the name of each HLAsmSqlItem, then descends into the outline children of any
	 * IHLAsmItem, SQL items included; a null child list ends that branch.
	 */
	private static void collect(Object item, List<String> sql)
	{
		if (item instanceof HLAsmSqlItem)
			sql.add(((HLAsmSqlItem) item).getName());
		if (item instanceof IHLAsmItem && ((IHLAsmItem) item).getOutlineViewItems() != null)
			for (Object child : ((IHLAsmItem) item).getOutlineViewItems())
				collect(child, sql);
	}

	@Test
	public void execSqlIsHighlightedAndOutlined() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1sql", "localhost", "HLASM SQL test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfsql").toFile(), "sql.asm");
			// Element 2 has two blanks between EXEC and SQL, so SELECT spans columns 19 to 24
			// (0-based) and EXEC starts at 9.
			Files.writeString(file.toPath(), "SQLP     CSECT\n         EXEC  SQL SELECT NAME INTO :HNAME FROM EMP\nHNAME    DS    CL20\n         END\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final List<String> sql = new java.util.ArrayList<String>();
			final String[] style = new String[1];
			Display.getDefault().syncExec(() -> {
				editable.open(Display.getDefault().getActiveShell());
				LpexView view = ((SystemzLpex) editable.getEditorPart()).getActiveLpexView();
				// elementStyle gives one style character per column of element 2.
				style[0] = view.elementStyle(2);
				for (Object o : ((HLAsmParser) view.parser()).getModel(true).getOutlineViewObjects(0))
					collect(o, sql);
			});
			// The check after this one compares index 24, the last letter of SELECT, with index 9,
			// the E of EXEC.
			assertTrue(sql.toString(), sql.contains("SELECT"));
			// SELECT is styled as SQL, apart from the HLASM operation EXEC
			assertTrue(style[0], style[0].charAt("         EXEC  SQL SELECT".length() - 1) != style[0].charAt(9));
		}
		finally
		{
			// Editors are closed without saving before the host is removed from the registry.
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
}
