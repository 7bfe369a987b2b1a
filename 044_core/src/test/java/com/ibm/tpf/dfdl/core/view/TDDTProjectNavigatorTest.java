/*
 * Runs inside a live workbench through the testsupport.InPlatform runner and checks the TDDT
 * navigator view, its welcome editor, the project properties page, the new-project wizard and the
 * descriptor tree. Each UI test runs its body on the display thread with syncExec. Any Throwable
 * is stored in a holder and thrown again on the test thread afterwards. Tests that create a
 * workspace project delete it before that rethrow, so a failed check leaves no project behind. The
 * navigator test waits for the DFDL core init job before showing the view, because the view's
 * input depends on that job.
 */
package com.ibm.tpf.dfdl.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ExtensionPointManager;
import com.ibm.tpf.dfdl.core.TDDTProjectNature;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.TPFDFDLProjectSupport;
import com.ibm.tpf.dfdl.core.editors.TDDTWelcomeEditorInput;
import com.ibm.tpf.dfdl.core.internal.model.ProjectDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.model.RootDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.internal.ui.DescriptorProjectNavigatorContentProvider;
import com.ibm.tpf.dfdl.core.internal.ui.DescriptorProjectNavigatorView;
import com.ibm.tpf.dfdl.core.ui.wizards.NewTDDTProjectWizard;
import com.ibm.tpf.dfdl.core.util.MakeConfigurationChangesListener;

import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The descriptor tooling in the workbench: the TDDT Project Navigator under the view id the TPF
 * perspective shows, with its welcome editor; a new TDDT project with its nature; the descriptor
 * projects' tree of folders and files.
 */
@RunWith(testsupport.InPlatform.class)
public class TDDTProjectNavigatorTest {

	/**
	 * Polls at most 300 times at 100 ms each, about 30 seconds in all. The assert after the loop
	 * turns a timeout into a clear failure here, instead of a null tree input further on.
	 */
	@Test
	public void navigatorOpensWithTheWelcomeEditor() throws Throwable {
		// the navigator sets its input once the plug-in's init job (after core's) has finished
		for (int i = 0; i < 300 && !TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_TPFDFDLCORE_JOB); i++) {
			Thread.sleep(100);
		}
		assertTrue(TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_TPFDFDLCORE_JOB));
		// The project is created before the view is shown, so the navigator's project list is
		// expected to hold a model with this project's name.
		IProject project = TPFDFDLProjectSupport.createProject("TDDTNavigatorTest", null); //$NON-NLS-1$
		// An assertion thrown inside the syncExec runnable would fail on the UI thread. This
		// reference carries it out so it can be thrown again after cleanup.
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				IViewPart view = page.showView("com.ibm.tpf.dfdl.core.project.navigator"); //$NON-NLS-1$
				assertTrue(view instanceof TDDTProjectNavigator);
				// The plug-in keeps the opened navigator, and it must be the very instance
				// returned by showView.
				assertSame(view, TPFDFDLCorePlugin.getDefault().getTDDTProjectNavigator());
				assertNotNull(((TDDTProjectNavigator) view).getTreeViewer().getInput());
				// the TDDT project is in the navigator, with its folders
				TDDTProjectModel shown = null;
				// If several models match, the loop keeps the last one. If none matches, shown
				// stays null and the next assert fails.
				for (TDDTProjectModel model : ((TDDTProjectNavigator) view).getRoot().getProjects()) {
					if (model.getName().equals(project.getName())) {
						shown = model;
					}
				}
				assertNotNull(shown);
				assertTrue(shown.getFolders().size() > 0);
				// Properties of the project: the TDDT Project page (no TPF project associated yet)
				shown.setEnableWorkbenchAdapter(true);
				// The dialog opens on the model object itself at the given page id. The workbench
				// adapter flag is set only for the time the dialog exists and is cleared after it
				// closes.
				PreferenceDialog properties = PreferencesUtil.createPropertyDialogOn(view.getSite().getShell(), shown,
						"com.ibm.tpf.dfdl.core.tddt.project.properties", null, null); //$NON-NLS-1$
				assertNotNull(properties);
				// Without this, open would run its own event loop on the UI thread until the
				// dialog is closed, and the test would block there.
				properties.setBlockOnOpen(false);
				properties.open();
				assertTrue(properties.getSelectedPage() instanceof com.ibm.tpf.dfdl.core.properties.TDDTPropertyPage);
				properties.close();
				shown.setEnableWorkbenchAdapter(false);
				// findEditor matches an open editor by an equal input, so a fresh welcome input is
				// enough to find the one the navigator opened.
				IEditorPart welcome = page.findEditor(new TDDTWelcomeEditorInput());
				assertNotNull(welcome);
				assertEquals("TDDT Welcome", welcome.getEditorInput().getName()); //$NON-NLS-1$
				// Closed without saving, and the view is hidden, so later tests start from a page
				// without them.
				page.closeEditor(welcome, false);
				page.hideView(view);
			} catch (Throwable e) {
				failure.set(e);
			}
		});
		// Runs whether or not an assertion failed, because failures were caught inside the
		// runnable.
		project.delete(true, true, null);
		if (failure.get() != null) {
			throw failure.get();
		}
	}

	@Test
	public void newTDDTProjectHasTheNature() throws Exception {
		// Only the project support call is under test here; no UI is involved.
		IProject project = TPFDFDLProjectSupport.createProject("TDDTNatureTest", null); //$NON-NLS-1$
		try {
			assertTrue(project.isOpen());
			assertTrue(project.hasNature(TDDTProjectNature.NATURE_ID));
		} finally {
			// Deleting contents as well removes the project folder from disk, so the name can be
			// reused by a later run.
			project.delete(true, true, null);
		}
	}

	@Test
	public void descriptorFilesGoUnderTheFolderOfTheirType() throws Throwable {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			try {
				// The descriptor tree is built in memory. No workspace project or connection is
				// needed, only the path object the entry points to.
				RootDescriptorNavigatorEntry root = new RootDescriptorNavigatorEntry();
				ProjectDescriptorNavigatorEntry project = new ProjectDescriptorNavigatorEntry(root, "descriptors"); //$NON-NLS-1$
				root.addChild(project);
				ConnectionPath evda = new ConnectionPath("/tmp/descriptors", "orders.evda.xml", null, null); //$NON-NLS-1$ //$NON-NLS-2$
				// Adding by file name places the file by its type. As the asserts below show, an
				// .evda.xml file ends up under the dispatch adapter folder of the business event
				// folder.
				DescriptorProjectNavigatorView.addToDescriptorNavigator(project, "orders.evda.xml", evda); //$NON-NLS-1$
				DescriptorProjectNavigatorContentProvider content = new DescriptorProjectNavigatorContentProvider();
				// The root yields one element, the single project entry added above.
				assertEquals(1, content.getElements(root).length);
				// The project entry shows four child folders even though only one file was added.
				assertEquals(4, content.getChildren(project).length);
				Object adapters = project.getBusinessEventFolder().getDispatchAdapterFolder();
				// The content provider and the model agree: one child under the adapter folder,
				// labelled with the file name.
				assertEquals(1, content.getChildren(adapters).length);
				assertEquals("orders.evda.xml", project.getBusinessEventFolder().getDispatchAdapterFolder().getChildren().get(0).getLabel()); //$NON-NLS-1$
			} catch (Throwable e) {
				failure.set(e);
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
	}

	@Test
	public void newTDDTProjectWizardShowsItsPage() throws Throwable {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			WizardDialog dialog = null;
			try {
				// The wizard is initialised with an empty selection, so nothing is prefilled from
				// the workbench.
				NewTDDTProjectWizard wizard = new NewTDDTProjectWizard();
				wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
				dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
				// Non-blocking open lets the test inspect the page while the dialog is still
				// showing.
				dialog.setBlockOnOpen(false);
				dialog.open();
				assertEquals("New TDDT Project", wizard.getWindowTitle()); //$NON-NLS-1$
				// The starting page's control exists only after open has created the page
				// contents.
				assertNotNull(wizard.getStartingPage().getControl());
				// no name yet: the page cannot finish
				assertFalse(wizard.canFinish());
			} catch (Throwable e) {
				failure.set(e);
			} finally {
				// dialog is still null if the wizard or dialog constructor threw, so the close is
				// guarded.
				if (dialog != null) {
					dialog.close();
				}
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
	}

	@Test
	public void coreTellsTheTDDTListenerOfMakeConfigurationChanges() {
		// Checks each registered listener without stopping early. The |= keeps found true once any
		// one of them matches.
		boolean found = false;
		for (Object listener : ExtensionPointManager.getInstance().getMakeConfigChangesListeners()) {
			found |= listener instanceof MakeConfigurationChangesListener;
		}
		assertTrue(found);
	}
}
