package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;

/**
 * Shows the window of a view whose parser has tabs (ITabbedParser) in a tab folder: the text of
 * the view on a Source tab, the parser's own tabs beside it. resetTabs puts the window back where
 * it stood.
 */
public class TabbedParserUtilities {

	/**
	 * Puts the view's window on the Source tab of a tab folder, made in its place unless the
	 * window already stands in one, and lets the parser add its tabs; does nothing when the parser
	 * is configured for tabs already.
	 */
	public static void configureTabs(ITabbedParser parser, LpexView view) {
		if (parser.isAlreadyConfiguredForTabs() || view == null || view.window() == null || view.window().isDisposed()) {
			return;
		}
		LpexWindow window = view.window();
		CTabFolder folder;
		if (window.getParent() instanceof CTabFolder) {
			folder = (CTabFolder) window.getParent();
		} else {
			Composite parent = window.getParent();
			folder = new CTabFolder(parent, SWT.BOTTOM | SWT.FLAT);
			folder.setLayoutData(window.getLayoutData());
			folder.moveAbove(window);
			window.setParent(folder);
			CTabItem sourceTab = new CTabItem(folder, SWT.NONE);
			sourceTab.setText(TPFLpexEditorResources.getMessage("tab.source")); //$NON-NLS-1$
			sourceTab.setControl(window);
		}
		parser.addTabs(folder);
		parser.setTabsConfigured(true);
		folder.setSelection(0);
		folder.getParent().layout(true, true);
	}

	/**
	 * Puts the view's window back in place of its tab folder, which goes with the parser's tabs.
	 */
	public static void resetTabs(ITabbedParser parser, LpexView view) {
		LpexWindow window = view == null ? null : view.window();
		if (window != null && !window.isDisposed() && window.getParent() instanceof CTabFolder) {
			CTabFolder folder = (CTabFolder) window.getParent();
			Composite parent = folder.getParent();
			window.setParent(parent);
			window.setLayoutData(folder.getLayoutData());
			window.moveAbove(folder);
			folder.dispose();
			parent.layout(true, true);
		}
		parser.setTabsConfigured(false);
	}
}
