package com.ibm.tpf.dfdl.core.view.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.view.TDDTFileModel;
import com.ibm.tpf.dfdl.core.view.TDDTFolderModel;
import com.ibm.tpf.dfdl.core.view.TDDTProjectModel;
import com.ibm.tpf.dfdl.core.view.TDDTProjectNavigator;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Display;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

/**
 * Refresh of a TDDT project in the TDDT Project Navigator: the load file parsing subsystem of the
 * TPF project's host lists the descriptor files of the project's load file, which the project then
 * holds; the template directories of the make configuration are saved with it. Open shows a
 * descriptor file of the project in the DFDL editor.
 */
@RunWith(testsupport.InPlatform.class)
public class RefreshProjectActionTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File work;
	private TDDTHostProject fixture;
	private IProject project;
	private TDDTProject tddt;

	/** A TDDT project of a TPF project on a Linux on z host (this machine), refreshed in the navigator. */
	@Before
	public void refreshedProject() throws Exception {
		work = temp.getRoot();
		Files.write(new File(work, "proj.maketpf.cfg").toPath(), ("APPL_ROOT := " + work + "\nTDDT_DFDL_DIRS := dfdl\n"
				+ "TDDT_DFDL_TEMPLATE_DIRS := " + work + "/templates\n").getBytes());
		new File(work, "dfdl/common").mkdirs();
		Files.write(new File(work, "dfdl/orders.dfdl.xsd").toPath(),
				"<xs:schema><xs:include schemaLocation=\"common/types.lib.dfdl.xsd\"/></xs:schema>".getBytes());
		Files.write(new File(work, "dfdl/common/types.lib.dfdl.xsd").toPath(), "<xs:schema/>".getBytes());
		Files.write(new File(work, "orders.loadfile").toPath(),
				"# MAKETPF LOADFILE VERSION 2\ndfdl/orders.dfdl.xsd;/sys/tpf_pbfiles/tpf-fdes/orders.dfdl.xsd;BINARY;\n".getBytes());
		fixture = new TDDTHostProject("tddtrefresh", work, "orders.dfdl.xsd");
		project = fixture.project;
		tddt = fixture.tddt;
	}

	@After
	public void removeProject() throws Exception {
		if (fixture != null) {
			fixture.close();
		}
	}

	@Test
	public void refreshListsTheDescriptorFilesOfTheLoadFile() throws Exception {
		assertEquals(work + "/dfdl", tddt.getTDDTFiles().get("orders.dfdl.xsd"));
		assertEquals(work + "/templates", tddt.getCheckenvResultsFromPeristence().getTDDT_DFDL_TEMPLATE_DIRS().getPaths().get(0));
	}

	private static TDDTFileModel find(List<TDDTFileModel> files, List<TDDTFolderModel> folders) {
		for (TDDTFileModel f : files) {
			if (f.getName().equals("orders.dfdl.xsd")) {
				return f;
			}
		}
		for (TDDTFolderModel folder : folders) {
			TDDTFileModel f = find(folder.getFiles(), folder.getFolders());
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** Open with the DFDL editor: the schema and the schemas it includes are copied beside each other and the schema opens. */
	@Test
	public void openShowsTheSchemaInTheDFDLEditor() throws Throwable {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			try {
				TDDTProjectNavigator navigator = TDDTProjectNavigator.getInstance();
				TDDTFileModel file = null;
				for (TDDTProjectModel model : navigator.getRoot().getProjects()) {
					file = file != null ? file : find(model.getFiles(), model.getFolders());
				}
				navigator.getTreeViewer().setSelection(new StructuredSelection(file), true);
				new OpenWithDFDLEditorAction(navigator.getTreeViewer()).run();
				IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
				assertEquals("com.ibm.dfdl.ui.DFDLEditor", editor.getSite().getId());
				assertEquals("orders.dfdl.xsd", editor.getEditorInput().getName());
				assertTrue(project.getFolder("DFDL_TEMP").getFile("common/types.lib.dfdl.xsd").exists()
						|| project.getFolder("DFDL_TEMP").getFile("types.lib.dfdl.xsd").exists());
				editor.getSite().getPage().closeEditor(editor, false);
			} catch (Throwable e) {
				failure.set(e);
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
	}
}
