package com.ibm.tpf.util.ui;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.EditorPart;

public interface IMenuCreatorExtension {
	/**
	 * Create a menu creator for the specified editor and selection provider
	 * @param part the editor
	 * @param selProvider the selection provider of the editor
	 */
	public IMenuListener createEditorMenuCreator(EditorPart part, ISelectionProvider selProvider);
	
	/**
	 * Create an IStructuredSelection from the selected element and the editor it belongs to
	 * @param selected at least a project, or IFile, or loadmodule
	 * @param part the editor the element belongs to
	 * @return a valid selection
	 */
	public ISelection createResourceSelection(IAdaptable selected, IEditorPart part);

}
