/*
 * Drives the TPF editor's preference pages inside a running workbench, doing all widget work on
 * the UI thread through Display.syncExec. Three recursive helpers walk a page's control tree: one
 * collects the texts of labels, buttons and groups, one finds the first SWT list, and one fires
 * Selection on buttons with a given text. pageListing builds a page in a shell and fills its list,
 * and on the C/C++ page a private location array too, as if files had been added. Failures are
 * gathered into a list and asserted once at the end, so one message reports everything that went
 * wrong.
 */
package com.ibm.tpf.lpex.editor.preferences;

import static org.junit.Assert.assertTrue;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.tpf.lpex.common.HelpFileLocation;
import com.ibm.tpf.lpex.editor.ParserLevelPrefPage;
import com.ibm.tpf.lpex.editor.TPFCParserLevelPrefPage;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Each preference page of the TPF editor opens in the Preferences dialog without an error, and
 * its texts are texts, not resource keys; an HLASM file's editor opens its per-file page. The
 * HLASM and C/C++ parser pages store their F1 help files on OK and clear them on Restore Defaults.
 */
@RunWith(testsupport.InPlatform.class)
public class EditorPreferencePagesTest
{
	/**
	 * Collects the text of each Label, Button and Group under control, depth first; a Group is
	 * also a Composite, so its title comes first and its children's texts follow.
	 */
	private static void texts(Control control, List<String> into)
	{
		if (control instanceof Label)
			into.add(((Label) control).getText());
		else if (control instanceof Button)
			into.add(((Button) control).getText());
		else if (control instanceof Group)
			into.add(((Group) control).getText());
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				texts(child, into);
	}

	/** The first list box under control: the F1 help files on both parser pages. */
	private static org.eclipse.swt.widgets.List firstList(Control control)
	{
		if (control instanceof org.eclipse.swt.widgets.List)
			return (org.eclipse.swt.widgets.List) control;
		// Depth-first search in child order, so the first list found wins; returns null when there
		// is no list box anywhere below control.
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
			{
				org.eclipse.swt.widgets.List found = firstList(child);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Presses the button under control whose text is text. */
	private static void press(Control control, String text)
	{
		// The search goes on into every child, so every matching button in the tree is pressed,
		// not just the first one found.
		if (control instanceof Button && ((Button) control).getText().equals(text))
			control.notifyListeners(SWT.Selection, new Event());
		else if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				press(child, text);
	}

	/**
	 * A new page of kind, opened in shell, that lists files (null: what it opened with) as its Add
	 * button would: in its list box, and on the C/C++ page in its array of locations too.
	 */
	private static PreferencePage pageListing(Class<? extends PreferencePage> kind, Shell shell, String... files) throws Exception
	{
		// The page class needs a no-argument constructor; createControl builds its widgets in
		// shell so the helpers can search them.
		PreferencePage page = kind.getDeclaredConstructor().newInstance();
		page.createControl(shell);
		// A null array, passed as (String[]) null, returns the page as loaded from the stored
		// preferences; a call with no files passes an empty array instead and clears the list to
		// no items.
		if (files == null)
			return page;
		firstList(page.getControl()).setItems(files);
		if (page instanceof TPFCParserLevelPrefPage)
		{
			HelpFileLocation[] locations = new HelpFileLocation[files.length];
			for (int i = 0; i < files.length; i++)
				locations[i] = new HelpFileLocation(files[i]);
			// The C/C++ page keeps a private HelpFileLocation array next to its list box, so
			// reflection writes it as well; renaming that field breaks this helper.
			Field field = TPFCParserLevelPrefPage.class.getDeclaredField("all_f1_help_files");
			field.setAccessible(true);
			field.set(page, locations);
		}
		return page;
	}

	@Test
	public void parserPagesStoreTheirF1HelpFiles() throws Exception
	{
		// The single entry each page is filled with; after OK, the reloaded list must read as an
		// array holding just this string.
		final String help = "com.ibm.tpf.lpex.editor|toc.xml";
		// Exceptions and mismatches are added here inside the UI runnable and asserted on the test
		// thread afterwards.
		final List<String> problems = new ArrayList<String>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell();
			try
			{
				for (Class<? extends PreferencePage> kind : Arrays.asList(ParserLevelPrefPage.class, TPFCParserLevelPrefPage.class))
				{
					// Per kind: fill the page and press Restore Defaults, then fill a new page and
					// press OK, then open a fresh page loaded from the store, then press OK on an
					// empty page.
					PreferencePage page = pageListing(kind, shell, help);
					// Restore Defaults is found by JFace's own localized label for the key
					// defaults, so the lookup does not depend on the language.
					press(page.getControl(), JFaceResources.getString("defaults"));
					String afterDefaults = Arrays.toString(firstList(page.getControl()).getItems());
					page.dispose();
					page = pageListing(kind, shell, help);
					page.performOk();
					page.dispose();
					page = pageListing(kind, shell, (String[]) null);
					String afterOk = Arrays.toString(firstList(page.getControl()).getItems());
					page.dispose();
					// stores no file again
					page = pageListing(kind, shell);
					page.performOk();
					page.dispose();
					// Arrays.toString gives [] for an empty item array, so the page must show no
					// files after Restore Defaults and exactly the help entry after OK.
					if (!afterDefaults.equals("[]") || !afterOk.equals("[" + help + "]"))
						problems.add(kind.getSimpleName() + " listed " + afterDefaults + " after Restore Defaults, " + afterOk + " after OK");
				}
			}
			catch (Exception e)
			{
				// An exception stops the loop for any kinds not yet tried, and its text becomes
				// part of the failure message.
				problems.add(e.toString());
			}
			finally
			{
				shell.dispose();
			}
		});
		assertTrue(problems.toString(), problems.isEmpty());
	}

	@Test
	public void pagesOpenWithTheirTexts() throws Exception
	{
		final List<String> problems = new ArrayList<String>();
		// Any ERROR status that carries an exception, logged while the pages open, counts as a
		// problem; error statuses without an exception are ignored.
		ILogListener listener = (status, plugin) -> {
			if (status.getSeverity() == IStatus.ERROR && status.getException() != null)
				problems.add(status.getMessage() + " " + status.getException());
		};
		Platform.addLogListener(listener);
		try
		{
			for (IConfigurationElement page : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.preferencePages"))
			{
				// Only preference pages contributed by the com.ibm.tpf.lpex.editor bundle are
				// opened.
				if (!page.getContributor().getName().equals("com.ibm.tpf.lpex.editor"))
					continue;
				final String id = page.getAttribute("id");
				Display.getDefault().syncExec(() -> {
					// The dialog opens on that page with its filter limited to that one id, and
					// without blocking, so the runnable can read the page and close the dialog
					// itself.
					PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null, id, new String[] { id }, null);
					dialog.setBlockOnOpen(false);
					dialog.open();
					IPreferencePage current = (IPreferencePage) dialog.getSelectedPage();
					if (current == null || current.getControl() == null)
						problems.add(id + " did not open");
					else
					{
						List<String> texts = new ArrayList<String>();
						texts(current.getControl(), texts);
						// A text is flagged if it starts with NLS missing, is wrapped in
						// exclamation marks, or is dotted or underscored words only, as in
						// page.title or a_b.c, which look like unresolved resource keys.
						for (String text : texts)
							if (text.startsWith("NLS missing") || text.matches("!.*!") || text.matches("[A-Za-z]+([._][A-Za-z]+)+"))
								problems.add(id + ": " + text);
					}
					// Drains pending UI events so work queued by the page runs, and logs any
					// error, before the dialog closes.
					while (Display.getDefault().readAndDispatch())
						;
					dialog.close();
				});
			}
			// the per-file page, from the Preferences... item of an HLASM file's editor
			IHost host = RSECorePlugin.getTheSystemRegistry().createHost(
					RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"), "e1prefs", "localhost", "");
			// The new host's first subsystem is cast to a file subsystem; connect is called with
			// no progress monitor.
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfprefs").toFile(), "page.asm");
			Files.writeString(file.toPath(), "PAGE     CSECT\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			Display.getDefault().syncExec(() -> {
				// Opening the editable file puts it in an editor whose part is cast to SystemzLpex
				// to reach its view preferences.
				editable.open(Display.getDefault().getActiveShell());
				PreferenceDialog dialog = ((SystemzLpex) editable.getEditorPart()).openViewPreferences();
				IPreferencePage page = (IPreferencePage) dialog.getSelectedPage();
				if (page == null || page.getControl() == null)
					problems.add("the per-file page did not open");
				dialog.close();
			});
			// the editor's Properties... item opens the LPEX, System z and TPF pages on the parser's page
			final com.ibm.lpex.core.LpexView view = ((SystemzLpex) editable.getEditorPart()).getLpexView();
			// asyncExec rather than syncExec, so if the Properties dialog runs its own event loop
			// the test thread stays free to poll for it.
			Display.getDefault().asyncExec(() -> new com.ibm.tpf.lpex.editor.actions.PropertiesAction().doAction(view));
			final PreferenceDialog[] opened = new PreferenceDialog[1];
			// Up to 50 polls, 100 ms apart (about 5 seconds), for a shell whose data is a
			// PreferenceDialog; JFace windows set themselves as their shell's data.
			for (int i = 0; i < 50 && opened[0] == null; i++)
			{
				Thread.sleep(100);
				Display.getDefault().syncExec(() -> {
					for (org.eclipse.swt.widgets.Shell shell : Display.getDefault().getShells())
						if (shell.getData() instanceof PreferenceDialog)
							opened[0] = (PreferenceDialog) shell.getData();
				});
			}
			Display.getDefault().syncExec(() -> {
				if (opened[0] == null || opened[0].getSelectedPage() == null)
					problems.add("Properties... did not open the editor's pages");
				else
					opened[0].close();
				// closeAllEditors(false) closes the HLASM file's editor without asking to save.
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
			});
			RSECorePlugin.getTheSystemRegistry().deleteHost(host);
		}
		finally
		{
			// The log listener is removed even when a step throws, so it stops collecting statuses
			// from later tests.
			Platform.removeLogListener(listener);
		}
		assertTrue(problems.toString(), problems.isEmpty());
	}
}
