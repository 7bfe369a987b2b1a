/*
 * Opens the category chooser twice, without blocking, on the UI thread. The first opening reads
 * the data object of the tree's first item. The second passes that object as the initial selection
 * and expects getSelectedCategory to return the very same instance.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The initial selection given to the chooser is selected when it opens.
 */
@RunWith(testsupport.InPlatform.class)
public class ChooseRuleOrCategoryDialogTest
{
	@Test
	public void initialCategoryIsSelected() throws Exception
	{
		Display display = Display.getDefault();
		// An array holds the results because the lambda cannot assign local variables.
		Object[] shown = new Object[2];
		// syncExec runs the block on the display thread, where SWT widgets must be created, and
		// returns only when it is done, so the assertions below see both results.
		display.syncExec(() -> {
			Shell shell = new Shell(display);
			// a category the tree shows
			ChooseRuleOrCategoryDialog first = new ChooseRuleOrCategoryDialog(shell, "t", "m", ChooseRuleOrCategoryDialog.TYPE_CATEGORY);
			// With blocking off, open returns at once instead of running the dialog's event loop.
			first.setBlockOnOpen(false);
			first.open();
			// rulesTree is read directly, which works because the test is in the dialog's package.
			shown[0] = first.rulesTree.getItem(0).getData();
			first.close();
			ChooseRuleOrCategoryDialog dialog = new ChooseRuleOrCategoryDialog(shell, "t", "m", ChooseRuleOrCategoryDialog.TYPE_CATEGORY);
			dialog.setInitialSelection((ICodeScanModelObject) shown[0]);
			dialog.setBlockOnOpen(false);
			dialog.open();
			shown[1] = dialog.getSelectedCategory();
			dialog.close();
			shell.dispose();
		});
		assertNotNull(shown[0]);
		assertSame(shown[0], shown[1]);
	}
}
