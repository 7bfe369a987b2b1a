package com.ibm.tpf.lpex.editor;

import org.eclipse.jface.action.IMenuManager;

/**
 * Defines the methods required in order to add actions to the context menu popped up in the editor.
 *
 */
public interface IPopUpMenuActionContributor
{
	/**
	 * Adds actions to the context menu popped up in the editor.
	 *
	 * @param mgr
	 */
	public void addPopUpMenuActions(IMenuManager mgr);
}
