/*
 * Creates a project holding a filter named SRC, then opens ProjectMergeFilterNameDuplicateDialog
 * for that name and switches it to rename. It types "src" and then "SRC (2)", recording whether OK
 * is enabled after each entry. OK must be disabled for "src", so the duplicate check ignores case,
 * and enabled for "SRC (2)". Widgets are only touched inside syncExec on the UI thread, and the
 * project is deleted in finally.
 */
package com.ibm.tpf.core.dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.ui.composites.LoadsetInputsCompositeTest;
import com.ibm.tpf.core.ui.wizards.NewFilterWizard;
import com.ibm.tpf.core.util.TPFProjectUtil;

import java.util.Vector;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Renaming an imported filter to a name the project already has leaves OK disabled until the
 * name is a free one.
 */
@RunWith(testsupport.InPlatform.class)
public class ProjectMergeFilterNameDuplicateDialogTest
{
	@Test
	public void okIsDisabledForARenameToAnExistingFilterName() throws Exception
	{
		TPFContainer project = TPFProjectUtil.createTPFContainer("j7mergedup", false, null, new NullProgressMonitor());
		try
		{
			NewFilterWizard wizard = new NewFilterWizard();
			Vector<Object> parents = new Vector<Object>();
			parents.add(project);
			// The SRC filter must exist before the dialog opens so the typed names have something
			// to clash with.
			wizard.prepareForFilterCreate(parents, "SRC");
			wizard.doPerformWorkspaceModifyOperation(new NullProgressMonitor());
			Display display = Display.getDefault();
			boolean[] enabled = new boolean[2];
			display.syncExec(() -> {
				Shell shell = new Shell(display);
				ProjectMergeFilterNameDuplicateDialog dialog = new ProjectMergeFilterNameDuplicateDialog(shell, project, "SRC");
				// create builds the widgets without open's modal loop, which would block the
				// syncExec.
				dialog.create();
				dialog.rename_radio_button.setSelection(true);
				// setSelection fires no event, so the Selection the dialog listens for is sent by
				// hand.
				dialog.rename_radio_button.notifyListeners(SWT.Selection, new Event());
				Button ok = LoadsetInputsCompositeTest.find(dialog.getShell(), Integer.valueOf(IDialogConstants.OK_ID));
				// "src" differs from the existing SRC only in letter case.
				dialog.new_filter_name_entry.setText("src");
				enabled[0] = ok.isEnabled();
				dialog.new_filter_name_entry.setText("SRC (2)");
				enabled[1] = ok.isEnabled();
				// Closes the dialog and disposes the parent shell, so neither is left open after
				// the test.
				dialog.close();
				shell.dispose();
			});
			assertFalse(enabled[0]);
			assertTrue(enabled[1]);
		}
		finally
		{
			project.getBaseIResource().delete(true, null);
		}
	}

}
