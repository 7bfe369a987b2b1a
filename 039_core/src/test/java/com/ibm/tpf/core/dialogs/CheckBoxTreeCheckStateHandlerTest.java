/*
 * Builds a checkbox tree on the UI thread in which root has the single child A, and checks A. It
 * then caches the tree state through CheckBoxTreeCheckStateHandler and asks for the checked items
 * twice, expecting "[A]" both times. Results and any throwable are copied into arrays, because the
 * syncExec lambda cannot assign locals. The assertions run after syncExec returns, so a failure
 * inside the lambda is reported on the test thread.
 */
package com.ibm.tpf.core.dialogs;

import static org.junit.Assert.assertEquals;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The checked items of a cached tree state come out the same on each request.
 */
@RunWith(testsupport.InPlatform.class)
public class CheckBoxTreeCheckStateHandlerTest
{
	@Test
	public void cachedCheckedItemsAreNotRepeatedOnTheNextRequest() throws Exception
	{
		final String[] results = new String[2];
		final Throwable[] error = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try
			{
				CheckboxTreeViewer tree = new CheckboxTreeViewer(shell);
				ITreeContentProvider content = new ITreeContentProvider() {
					public Object[] getElements(Object input) { return getChildren(input); }
					// Only "root" has children, so the tree is one level deep.
					public Object[] getChildren(Object parent) { return "root".equals(parent) ? new Object[] { "A" } : new Object[0]; }
					public Object getParent(Object element) { return null; }
					public boolean hasChildren(Object element) { return "root".equals(element); }
				};
				tree.setContentProvider(content);
				// The handler is attached before setInput, so it sees the tree from its first
				// load.
				CheckBoxTreeCheckStateHandler handler = new CheckBoxTreeCheckStateHandler(tree, content);
				tree.setInput("root");
				tree.setChecked("A", true);
				// Every item counts as a target and its children are to be checked.
				ICheckBoxTreeSelectionHelper helper = new ICheckBoxTreeSelectionHelper() {
					public boolean isTargetType(Object item) { return true; }
					public String getProgressMessage(Object next) { return null; }
					public boolean shouldCheckChildren(Object item) { return true; }
				};
				// the unexpanded checked item is loaded on each request
				handler.cacheTreeState(helper);
				results[0] = handler.getCheckedTreeItems(null, helper).toString();
				// If the cached item were added again, this call would give a longer list such as
				// [A, A].
				results[1] = handler.getCheckedTreeItems(null, helper).toString();
			}
			catch (Throwable t)
			{
				// Catching Throwable lets assertion errors raised on the UI thread reach the test
				// thread as well.
				error[0] = t;
			}
			finally
			{
				shell.dispose();
			}
		});
		assertEquals(null, error[0]);
		assertEquals("[A]", results[0]);
		assertEquals("[A]", results[1]);
	}
}
