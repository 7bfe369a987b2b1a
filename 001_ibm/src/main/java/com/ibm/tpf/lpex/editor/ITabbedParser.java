/*
 * A parser that adds tabs to a tab folder, with a flag marking them configured.
 */
package com.ibm.tpf.lpex.editor;

import org.eclipse.swt.custom.CTabFolder;

public interface ITabbedParser {

	void addTabs(CTabFolder tabFolder);
	
	void setEditor(TPFEditor editor);
	
	boolean isAlreadyConfiguredForTabs();
	
	void setTabsConfigured(boolean b);

	void setFocus();
	
}
