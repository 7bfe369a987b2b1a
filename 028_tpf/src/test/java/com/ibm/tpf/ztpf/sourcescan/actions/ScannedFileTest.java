/*
 * Drives scans end to end in a running workbench and checks what users do with the results. Each
 * test writes a C file into a fresh temp directory and calls scanned. scanned waits for the model
 * load job, creates a project named after the file with a filter src over that directory, and adds
 * a one-rule scan group. It then runs the group's action from StartScanDynamicGroup and polls for
 * the file's marker. The tests then act on that marker or file: a quick fix and backup restore, a
 * fix with auto-comment preferences, an edit and save in the editor, help from the error list, an
 * ignore from the ruler, or a target environment change. Rules made by mallocRule sit in a
 * category that each test deletes in finally.
 */
package com.ibm.tpf.ztpf.sourcescan.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.actions.TargetSystemsDynamicGroupAction;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetEnviromentChangesBroadcaster;
import com.ibm.tpf.core.ui.wizards.NewFilterWizard;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPFunctionCallRuleImplementation;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionSupportingString;
import com.ibm.tpf.ztpf.sourcescan.model.CategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.RuleReferenceModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.util.AutoCorrectBackupFileInformation;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.util.IJobConstants;
import org.eclipse.ui.PlatformUI;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.tpf.connectionmgr.errorlist.ErrorListOpenHelpPage;
import com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Fix Problems on a problem reported by a scan group: it corrects the file and keeps a backup of
 * the original, which the Restore Originals preference page lists and restores; with the
 * Auto-Comment options it keeps the original lines as comments and flags the changed lines. A
 * scanned file edited in the TPF editor is scanned again when it is saved. A rule made in the rules
 * editor from a template reports its matches; a potential problem ignored from the editor's ruler
 * gets an annotation comment and is listed as ignored. The Remote Error List opens the help page
 * attached to the rule of a selected problem. When the target environment of a project
 * gets another source scan option set, its scanned files are scanned again with their scan group.
 */
@RunWith(testsupport.InPlatform.class)
public class ScannedFileTest
{
	/** Scans a file of a new TPF project's filter with a scan group of rule OTRPRAGc; returns its marker. */
	private static IMarker scanned(File source) throws Exception
	{
		// Rule OTRPRAGc with no target environment, so the group is deleted after the scan.
		return scanned(source, "OTRPRAGc");
	}

	/** Scans a file of a new TPF project's filter with a scan group of the rule; returns its marker. */
	private static IMarker scanned(File source, String ruleID) throws Exception
	{
		// No target environment, so the group is deleted once the marker is found.
		return scanned(source, ruleID, null);
	}

	/** The same with the target environment set on the project first, if one is given; its scan group then stays for a rescan. */
	private static IMarker scanned(File source, String ruleID, String environment) throws Exception
	{
		// the model that core's start loads in a job
		for (int i = 0; i < 300 && (ModelManager.getEntireModel() == null || Arrays.stream(Job.getJobManager().find(null)).anyMatch(j -> j.getName().equals(IJobConstants.INIT_SOURCE_SCAN_MODEL_JOB))); i++)
			Thread.sleep(100);
		// The file name minus .c names the project and the group; qpr5.c gives qpr5. opened relies
		// on the same project name.
		String name = source.getName().replace(".c", "");
		TPFContainer tpfProject = TPFProjectUtil.createTPFContainer(name, false, null, new NullProgressMonitor());
		// The environment is applied to the project before the filter and the scan, so the scanned
		// file belongs to a project with that environment.
		if (environment != null)
			new TargetSystemsDynamicGroupAction(tpfProject, environment, new TargetSystemObject(environment), true).run();
		NewFilterWizard wizard = new NewFilterWizard();
		Vector<Object> parents = new Vector<Object>();
		parents.add(tpfProject);
		wizard.prepareForFilterCreate(parents, "src");
		wizard.doPerformWorkspaceModifyOperation(new NullProgressMonitor());
		TPFProjectFilter filter = tpfProject.getFilterByName("src");
		Vector<Object> strings = new Vector<Object>();
		// The filter covers the file's own directory with pattern *.c, so the new project sees
		// that directory's C file.
		strings.add(new ConnectionPath(source.getParent(), "*.c", "LOCALHOST", System.getProperty("user.name")));
		filter.setFilterStrings(strings);
		// The group is named like the project, so the action loop below runs only this group. It
		// is not saved to the file system.
		GroupModelObject group = new GroupModelObject(name, SourceScanModelPersistenceFileManager.getCurrentUserDefaultModelStorageFileEntry());
		group.addMember(ModelManager.getRulesRoot().getRuleWithRuleID(ruleID));
		for (IAction action : new StartScanDynamicGroup().getGroupContributions(new StructuredSelection(filter)))
		{
			if (action.getText().equals(name))
				action.run();
		}
		IMarker found = null;
		// Polls up to 120 times at 500 ms, about one minute; found stays null if no marker appears
		// in that time.
		for (int i = 0; i < 120 && found == null; i++)
		{
			Thread.sleep(500);
			found = marker(source.getName());
		}
		// With an environment the group stays, so a later rescan can use it, and the caller
		// deletes it. The project is not deleted here.
		if (environment == null)
			group.delete();
		return found;
	}

	/** A scan problem of the file, or null. */
	private static IMarker marker(String fileName) throws Exception
	{
		IMarker found = null;
		// Checks every migration marker in the workspace and keeps the last one whose
		// sourceFileName ends with /fileName.
		for (IMarker marker : ResourcesPlugin.getWorkspace().getRoot().findMarkers("com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker", true, IResource.DEPTH_INFINITE))
		{
			if (marker.getAttribute("sourceFileName", "").endsWith("/" + fileName))
				found = marker;
		}
		return found;
	}

	/** Opens the file of the project's filter in the TPF editor (the Open action). */
	private static AtomicReference<IEditorPart> opened(String project) throws Exception
	{
		// Each test's temp directory holds one C file, so the first file child of filter src is
		// the scanned file.
		TPFFile file = (TPFFile) TPFProjectRoot.getInstance().getProject(project).getFilterByName("src").getFileChildren().get(0);
		TPFOpenAction open = new TPFOpenAction();
		open.selectionChanged(new StructuredSelection(file));
		// The Open action runs on the UI thread. The editor opens asynchronously, so the loop
		// below polls for it.
		Display.getDefault().syncExec(open::run);
		AtomicReference<IEditorPart> editor = new AtomicReference<IEditorPart>();
		// Polls up to 100 times at 100 ms for the active editor to be an LpexTextEditor. If it
		// never is, the reference holds the last active editor seen.
		for (int i = 0; i < 100 && !(editor.get() instanceof LpexTextEditor); i++)
		{
			Thread.sleep(100);
			Display.getDefault().syncExec(() -> editor.set(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor()));
		}
		return editor;
	}

	/** A category of the user's model file with a C/C++ function call rule for malloc, as the rule wizard makes them. */
	private static CategoryModelObject mallocRule(String id, boolean definite)
	{
		// The category and its rule go into the user's default model file, and the category is
		// added to the category root so that deleting it removes the rule again.
		SourceScanConfigurationFileEntry file = SourceScanModelPersistenceFileManager.getCurrentUserDefaultModelStorageFileEntry();
		CategoryModelObject category = new CategoryModelObject(id + " rules", file);
		ModelManager.getCategoryRoot().addCategory(category);
		SourceScanRuleGeneralProperties properties = new SourceScanRuleGeneralProperties();
		properties.setId(id);
		properties.setDescription("Detects malloc calls");
		properties.setErrorMessage("malloc must not be used");
		// definite true makes a definite problem; the ignore test passes false for a potential
		// one.
		properties.setDefinite(definite);
		// The rule is registered with no preconditions and two empty reference vectors.
		ModelManager.addTemplateRule(new CPPFunctionCallRuleImplementation(new ExpressionSupportingString("malloc", false, true), properties, new ExpressionDataManager()),
				file, category, new Vector<IDetectionPrecondition>(), new Vector<RuleReferenceModelObject>(), new Vector<RuleReferenceModelObject>());
		return category;
	}

	@Test
	public void fixKeepsABackupThatRestoresTheOriginal() throws Exception
	{
		// The original text is kept to compare the file against after the restore.
		String original = "#pragma strings(readonly)\nint main() { return 0; }\n";
		File source = new File(Files.createTempDirectory("s5fix").toFile(), "qpr5.c");
		Files.writeString(source.toPath(), original);
		// A one-element array lets the lambda use the marker and matches the array parameter of
		// QuickFixMigrationAction.run.
		IMarker[] fix = { scanned(source) };
		Display.getDefault().syncExec(() -> QuickFixMigrationAction.run(fix, false));
		String fixed = Files.readString(source.toPath());
		// The fix is expected to add #ifndef _LP64 to the file.
		assertTrue(fixed, fixed.contains("#ifndef _LP64"));
		AutoCorrectBackupFileInformation backup = null;
		// Checks each available backup and keeps the last one whose original location ends with
		// /qpr5.c.
		for (AutoCorrectBackupFileInformation next : AutoCorrectBackupFileInformation.getAvailableBackups())
		{
			if (next.getOriginalFileLocation().getAbsoluteName().endsWith("/qpr5.c"))
				backup = next;
		}
		// An effectively final copy so the lambda can use it.
		AutoCorrectBackupFileInformation restore = backup;
		Display.getDefault().syncExec(() -> restore.restoreFromBackup());
		// After the restore the file must equal the original text exactly.
		assertEquals(original, Files.readString(source.toPath()));
	}

	@Test
	public void autoCommentKeepsTheOriginalLinesAndFlagsTheFix() throws Exception
	{
		File source = new File(Files.createTempDirectory("s6fix").toFile(), "qpr6.c");
		Files.writeString(source.toPath(), "#pragma strings(readonly)\nint main() { return 0; }\n");
		IDObject page = new IDObject();
		// Preferences are keyed by this page's property ID.
		page.setPropertyID("com.ibm.tpf.ztpf.migration.autoComment");
		PreferencePersistenceManager prefs = PreferencePersistenceManager.getInstance();
		Vector<Object> checked = new Vector<Object>();
		// Migration_Buttons holds a vector of rows, each a one-element vector with a checked
		// button's ID, so both options are stored as checked.
		for (String button : new String[] { "Keep_Original_Lines_Checkbox", "Auto_Comment_On_Checkbox" })
			checked.add(new Vector<Object>(java.util.List.of(button)));
		prefs.set(page, "Migration_Buttons", checked, null, new String[] { "id" });
		// FX is the base comment text expected in the flag comment below.
		prefs.set(page, "Auto_Comment_Base_Comment_Entry", "FX", null, null);
		try
		{
			IMarker[] fix = { scanned(source) };
			Display.getDefault().syncExec(() -> QuickFixMigrationAction.run(fix, false));
		}
		finally
		{
			// Unchecks every button even when the scan or fix fails, so later fixes run without
			// auto comment. The base comment entry is left as FX.
			prefs.set(page, "Migration_Buttons", new Vector<Object>(), null, null);
		}
		String fixed = Files.readString(source.toPath());
		assertTrue(fixed, fixed.contains("/*#pragma strings(readonly)*/") && fixed.contains("/*FX"));
	}

	@Test
	public void savingAnEditedFileScansItAgain() throws Exception
	{
		File source = new File(Files.createTempDirectory("s8save").toFile(), "qpr8.c");
		Files.writeString(source.toPath(), "#pragma strings(readonly)\nint main() { return 0; }\n");
		IMarker marker = scanned(source);
		// Opens the file of project qpr8, the name scanned gave it.
		AtomicReference<IEditorPart> editor = opened("qpr8");
		// On the UI thread, element 2 is the file's second line, which the edit replaces, and the
		// save then triggers the scan.
		Display.getDefault().syncExec(() -> {
			((LpexTextEditor) editor.get()).getLpexView().setElementText(2, "int tpf = 42;");
			editor.get().doSave(new NullProgressMonitor());
		});
		// the scan on save replaces the file's problem with the one it finds
		IMarker again = null;
		// Waits first for the old marker to be removed, then for a new marker on qpr8.c, up to 100
		// times at 100 ms.
		for (int i = 0; i < 100 && again == null; i++)
		{
			Thread.sleep(100);
			again = marker.exists() ? null : marker("qpr8.c");
		}
		assertTrue(again.getAttribute(IMarker.MESSAGE, "").startsWith("OTRPRAGc"));
		// false closes the editor without asking to save.
		Display.getDefault().syncExec(() -> editor.get().getSite().getPage().closeEditor(editor.get(), false));
	}

	@Test
	public void aRuleMadeFromATemplateReportsItsMatches() throws Exception
	{
		File source = new File(Files.createTempDirectory("s10rule").toFile(), "qmal10.c");
		// malloc is on the second line, so the marker's LINE_NUMBER must be 2.
		Files.writeString(source.toPath(), "#include <stdlib.h>\nvoid f() { char *p = malloc(10); }\n");
		CategoryModelObject category = mallocRule("S10MALC", true);
		try
		{
			IMarker marker = scanned(source, "S10MALC");
			assertEquals(2, marker.getAttribute(IMarker.LINE_NUMBER, -1));
			assertTrue(marker.getAttribute(IMarker.MESSAGE, "").startsWith("S10MALC"));
		}
		finally
		{
			// Deleting the category also removes the rule, even when an assertion failed.
			ModelManager.getCategoryRoot().deleteCategory(category, new java.util.HashSet<RuleModelObject>());
		}
	}

	@Test
	public void theRemoteErrorListOpensTheHelpPageOfTheRule() throws Exception
	{
		File source = new File(Files.createTempDirectory("s12help").toFile(), "qmal12.c");
		Files.writeString(source.toPath(), "#include <stdlib.h>\nvoid f() { char *p = malloc(10); }\n");
		CategoryModelObject category = mallocRule("S12MALC", true);
		// the help file attached to the rule: a page of an installed plug-in (the help system's home page)
		SourceScanRuleGeneralProperties properties = ModelManager.getRulesRoot().getRuleWithRuleID("S12MALC").getGeneralProperties();
		// A plug-in help path is the plug-in's ID followed by a path inside that plug-in.
		properties.setAttachedHelpFile(true);
		properties.setPlugInHelpPath("org.eclipse.help.base/doc/help_home.html");
		try
		{
			IMarker marker = scanned(source, "S12MALC");
			AtomicReference<IAction> help = new AtomicReference<IAction>();
			Display.getDefault().syncExec(() -> {
				try
				{
					// The view is shown and refreshed so its table holds the new marker, which is
					// then selected for the help action.
					zOSErrorListView view = (zOSErrorListView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(zOSErrorListView.ID);
					view.refreshErrorList();
					view.getCurrentTableViewer().setSelection(new StructuredSelection(marker));
					// the table's context menu
					Menu menu = view.getCurrentTableViewer().getControl().getMenu();
					menu.notifyListeners(SWT.Show, new Event());
					for (MenuItem item : menu.getItems())
						if (item.getData() instanceof ActionContributionItem && ((ActionContributionItem) item.getData()).getAction() instanceof ErrorListOpenHelpPage)
							help.set(((ActionContributionItem) item.getData()).getAction());
					menu.notifyListeners(SWT.Hide, new Event());
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			});
			// The selected marker's rule has a help file attached, so the help action must be
			// enabled.
			assertTrue(help.get().isEnabled());
			AtomicReference<Browser> browser = new AtomicReference<Browser>();
			Display.getDefault().syncExec(() -> {
				// The action runs on the UI thread. The loop then spins the event loop for up to
				// 30 s, checking every shell for a Browser whose URL contains help_home.html, and
				// yields when no event is pending.
				help.get().run();
				for (long end = System.currentTimeMillis() + 30000; browser.get() == null && System.currentTimeMillis() < end;)
				{
					for (Shell shell : Display.getDefault().getShells())
						browser.compareAndSet(null, helpBrowser(shell));
					if (!Display.getDefault().readAndDispatch())
						Thread.yield();
				}
				// The help window found is closed again before the assertion.
				if (browser.get() != null)
					browser.get().getShell().close();
			});
			assertTrue("no help window shows the rule's page", browser.get() != null);
		}
		finally
		{
			ModelManager.getCategoryRoot().deleteCategory(category, new java.util.HashSet<RuleModelObject>());
		}
	}

	/** The browser under this control that shows the help system's home page. */
	private static Browser helpBrowser(Control control)
	{
		// Searches depth first and returns the first Browser showing help_home.html, or null.
		if (control instanceof Browser && ((Browser) control).getUrl().contains("help_home.html"))
			return (Browser) control;
		for (Control child : control instanceof Composite ? ((Composite) control).getChildren() : new Control[0])
			if (helpBrowser(child) != null)
				return helpBrowser(child);
		return null;
	}

	@Test
	public void aNewOptionSetOfTheTargetEnvironmentScansTheFilesAgain() throws Exception
	{
		File source = new File(Files.createTempDirectory("rescan").toFile(), "rsc1.c");
		Files.writeString(source.toPath(), "#pragma strings(readonly)\nint main() { return 0; }\n");
		// With environment RESCANTE the group stays, and the marker's scanID attribute gives the
		// group's ID for the cleanup below.
		GroupModelObject group = ModelManager.getGroupRoot().getGroupByID(scanned(source, "OTRPRAGc", "RESCANTE").getAttribute("scanID", ""));
		Files.writeString(source.toPath(), "int main() { return 0; }\n");
		// The broadcast reports that environment RESCANTE now uses option set RESCANSS. The loop
		// polls up to 60 s for the file's marker to go.
		TargetEnviromentChangesBroadcaster.getInstance().broadcastSSOptionSetInTEChanged("RESCANTE", "RESCANSS");
		for (int i = 0; i < 120 && marker("rsc1.c") != null; i++)
			Thread.sleep(500);
		assertNull(marker("rsc1.c"));
		group.delete();
		// The project is named rsc1 after the file rsc1.c.
		TPFProjectRoot.getInstance().getProject("rsc1").getBaseIResource().delete(true, null);
	}

	@Test
	public void ignoringAPotentialProblemAnnotatesTheFile() throws Exception
	{
		File source = new File(Files.createTempDirectory("s7ignore").toFile(), "qmal7.c");
		Files.writeString(source.toPath(), "#include <stdlib.h>\nvoid f() { char *p = malloc(10); }\n");
		// false makes the malloc match a potential problem, which Ignore This Problem acts on.
		CategoryModelObject category = mallocRule("S7MALC", false);
		try
		{
			scanned(source, "S7MALC");
			AtomicReference<IEditorPart> editor = opened("qmal7");
			ITextEditor textEditor = (ITextEditor) editor.get();
			IFile file = ((IFileEditorInput) textEditor.getEditorInput()).getFile();
			IDocument document = textEditor.getDocumentProvider().getDocument(textEditor.getEditorInput());
			// Ignore This Problem on the ruler of the problem's line (the second)
			IVerticalRulerInfo ruler = new IVerticalRulerInfo() {
				public Control getControl() { return null; }
				// Each line query answers 1, the zero-based index of the second line, whatever the
				// mouse position.
				public int getLineOfLastMouseButtonActivity() { return 1; }
				public int toDocumentLineNumber(int y) { return 1; }
				public int getWidth() { return 0; }
			};
			// The action gets the ruler stub, the file's connection path and the open document,
			// which it annotates.
			IgnoreInvalidProblemWithAnnotationWorkAction ignore = new IgnoreInvalidProblemWithAnnotationWorkAction(ruler,
					RSETempProjectManager.getConnectionPathRepresentation(file), document);
			Display.getDefault().syncExec(() -> {
				// update runs before run, both on the UI thread.
				ignore.update();
				ignore.run();
			});
			// The annotation comment written into the document names the ignored rule ID.
			assertTrue(document.get(), document.get().contains("TKIGNORE::S7MALC"));
			boolean listed = false;
			// Ignored problems are listed as markers of the mask type; the file counts as listed
			// if any of them names it.
			for (IMarker next : ResourcesPlugin.getWorkspace().getRoot().findMarkers("com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask", true, IResource.DEPTH_INFINITE))
				listed |= next.getAttribute("sourceFileName", "").endsWith("/qmal7.c");
			assertTrue(listed);
			// false closes the editor without asking to save the annotated document.
			Display.getDefault().syncExec(() -> editor.get().getSite().getPage().closeEditor(editor.get(), false));
		}
		finally
		{
			ModelManager.getCategoryRoot().deleteCategory(category, new java.util.HashSet<RuleModelObject>());
		}
	}
}
