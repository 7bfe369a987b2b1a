package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexAbstractTextEditor;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRewriteTarget;

/**
 * A rewrite target backed by a given TPFEditor object
 */
public class TPFLPEXReWriteTarget implements IRewriteTarget {



	/**
	 * Redraw and compound change calls do nothing; every edit goes straight to the document.
	 */
	private TPFEditor editor;



	/**
	 * Constructs a rewrite target proxy for the given editor object.
	 */
	public TPFLPEXReWriteTarget(TPFEditor editor) {
		this.editor= editor;
	}

	/*
	 * @see IRewriteTarget#getDocument()
	 */
	public IDocument getDocument() {
		// The document is looked up from the editor's provider on every call, not cached.
		return ((LpexAbstractTextEditor)editor).getDocumentProvider().getDocument(editor.getEditorInput());
	}

	/*
	 * @see IRewriteTarget#setRedraw(boolean)
	 */
	public void setRedraw(boolean redraw) {
	}

	/*
	 * @see IRewriteTarget#beginCompoundChange()
	 */
	public void beginCompoundChange() {
	}

	/*
	 * @see IRewriteTarget#endCompoundChange()
	 */
	public void endCompoundChange() {
	}

}
