/*
 * Opens a BrowseRSEDialog without blocking and reaches its private browse_area, tree_viewer and
 * msg_line fields by reflection. It expands the first tree item and that item's first child,
 * selects the filters at positions 0, 1 and 0 in turn, and reads the message line. All of this
 * runs inside one syncExec because the dialog's widgets belong to the UI thread, and the dialog is
 * closed in finally.
 */
package com.ibm.tpf.connectionmgr.browse;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.ui.messages.SystemMessageLine;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The browse dialog's line above the tree names the selected filter and its folder, for each selection anew. */
@RunWith(testsupport.InPlatform.class)
public class BrowseMessageLineTest
{
	@Test
	public void lineNamesTheSelectedFilterAndFolder() throws Exception
	{
		// A one-element array lets the lambda hand its result out, since captured locals must be
		// effectively final.
		String[] line = new String[1];
		Display.getDefault().syncExec(() -> {
			BrowseRSEDialog dialog = new BrowseRSEDialog(Display.getDefault().getActiveShell(),
					new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY));
			dialog.setBlockOnOpen(false);
			dialog.open();
			try
			{
				BrowseAreaComposite area = (BrowseAreaComposite) field(BrowseRSEDialog.class, "browse_area").get(dialog);
				org.eclipse.jface.viewers.TreeViewer viewer = (org.eclipse.jface.viewers.TreeViewer) field(BrowseAreaComposite.class, "tree_viewer").get(area);
				// as the user: Local > Local Files, then Root, My Home and Root again
				TreeItem local = viewer.getTree().getItem(0);
				viewer.expandToLevel(local.getData(), 1);
				viewer.expandToLevel(local.getItem(0).getData(), 1);
				TreeItem[] filters = local.getItem(0).getItems();
				// Going back to the first filter after the second checks that the line is rebuilt
				// on each selection and not kept from an earlier one.
				for (int i : new int[] { 0, 1, 0 })
					viewer.setSelection(new StructuredSelection(filters[i].getData()));
				line[0] = ((SystemMessageLine) field(BrowseAreaComposite.class, "msg_line").get(area)).getMessage();
			}
			catch (ReflectiveOperationException e)
			{
				throw new RuntimeException(e);
			}
			finally
			{
				dialog.close();
			}
		});
		// The expected text has two spaces between the filter name and its folder in parentheses.
		assertEquals("Root  (/)", line[0]);
	}

	/**
	 * getDeclaredField finds only fields declared on the given class itself, not inherited ones;
	 * setAccessible lets the private field be read.
	 */
	private static Field field(Class<?> type, String name) throws NoSuchFieldException
	{
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
