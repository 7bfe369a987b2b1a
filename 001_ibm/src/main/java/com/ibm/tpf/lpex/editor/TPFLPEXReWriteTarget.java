package com.ibm.tpf.lpex.editor;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRewriteTarget;
import org.eclipse.ui.texteditor.IDocumentProvider;

/**
 * Rewrite target for a TPFEditor. Redraw and compound changes are no-ops, so edits made through it
 * are not grouped.
 */
public class TPFLPEXReWriteTarget implements IRewriteTarget {


    /** The editor we are bound to */
    private TPFEditor editor;

    /**
     * Creates a new rewrite target bound to the given editor.
     * 
     * @param anEditor
     *            the editor we are to bind to
     */
    public TPFLPEXReWriteTarget(TPFEditor anEditor) {
        editor = anEditor;
    }

    /**
     * Returns the document of the bound editor.
     * 
     * @return the document
     */
    public IDocument getDocument() {
        // Requires a non-null editor that has a document provider.
        IDocumentProvider provider = editor.getDocumentProvider();    
        return provider.getDocument(editor.getEditorInput());
    }

    public void setRedraw(boolean redraw) {
    }

    public void beginCompoundChange() {
    }

    public void endCompoundChange() {
    }
}
