package com.ibm.tpf.lpex.outline;

import com.ibm.tpf.lpex.editor.TPFEditor;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * Alternate interface to IContentOutlinePage in order 
 * to implement the Quick Outline
 * 
 *
 */
public interface IQuickOutline {

	/**
	 * Create the viewer to use in the quick outline
	 * @param parent
	 * @param style
	 * @return the created tree viewer
	 */
	public TreeViewer createTreeViewer(Composite parent, int style);

	/**
	 * Attach the viewer to the proper editor 
	 * @param tEditor
	 * @param viewer
	 */
	public void setInput(TPFEditor tEditor, TreeViewer viewer);

	/**
	 * Go to the item selected in the Quick Outline.
	 * @param selection
	 * @param editor
	 */
	public void gotoItemInEditor(ITreeSelection selection, TPFEditor editor);

	/**
	 * Fill any menu items required by the Quick Outline.
	 * @param menuManager
	 * @param viewer
	 */
	public void fillMenu(IMenuManager menuManager, TreeViewer viewer);

}
