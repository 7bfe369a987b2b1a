/*
 * Exposes an LpexTextEditor as a plain IEditorPart, so code that accepts only that workbench
 * interface can be given the LPEX editor. Every method passes its arguments unchanged to the
 * wrapped editor and returns its result, so any call order the editor requires still applies
 * through the wrapper.
 */
package com.ibm.tpf.lpex.editor.contentassist.cpp;

import com.ibm.lpex.alef.LpexTextEditor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PartInitException;

public class LpexTextEditorWrapper implements IEditorPart {

	/**
	 * Set once by the constructor and never reassigned here; a null editor makes every forwarding
	 * call throw NullPointerException.
	 */
	private LpexTextEditor _editor;

	public LpexTextEditorWrapper(LpexTextEditor editor) {
		_editor = editor;
	}
	
	@Override
	public IEditorInput getEditorInput() {
		return _editor.getEditorInput();
	}

	@Override
	public IEditorSite getEditorSite() {
		return _editor.getEditorSite();
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		_editor.init(site, input);
	}
	
	@Override
	public void addPropertyListener(IPropertyListener listener) {
		_editor.addPropertyListener(listener);
	}

	@Override
	public void createPartControl(Composite parent) {
		_editor.createPartControl(parent);
	}

	@Override
	public void dispose() {
		_editor.dispose();
	}

	@Override
	public IWorkbenchPartSite getSite() {
		return _editor.getSite();
	}

	@Override
	public String getTitle() {
		return _editor.getTitle();
	}

	@Override
	public Image getTitleImage() {
		return _editor.getTitleImage();
	}

	@Override
	public String getTitleToolTip() {
		return _editor.getTitleToolTip();
	}

	@Override
	public void removePropertyListener(IPropertyListener listener) {
		_editor.removePropertyListener(listener);
	}

	@Override
	public void setFocus() {
		_editor.setFocus();
	}

	/**
	 * The raw Class parameter matches the untyped adapter signature, and the adapter lookup is
	 * done entirely by the editor.
	 */
	public Object getAdapter(Class adapter) {
		return _editor.getAdapter(adapter);
	}

	/**
	 * The save methods below belong to ISaveablePart, which IEditorPart extends. Each one forwards
	 * to the editor, so dirty state and save rules are the editor's own.
	 */
	public void doSave(IProgressMonitor monitor) {
		_editor.doSave(monitor);
	}

	public void doSaveAs() {
		_editor.doSaveAs();
	}

	public boolean isDirty() {
		return _editor.isDirty();
	}

	public boolean isSaveAsAllowed() {
		return _editor.isSaveAsAllowed();
	}

	public boolean isSaveOnCloseNeeded() {
		return _editor.isSaveOnCloseNeeded();
	}

}
