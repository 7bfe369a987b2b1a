/*
 * Refreshes the HLAsm outline page when the editor's text is reconciled, finding the page through
 * the editor's IContentOutlinePage adapter. The document passed to setDocument is not kept.
 */
package com.ibm.tpf.lpex.outline.hlasm;

import com.ibm.ftt.lpex.systemz.SystemzOutlinePage;
import com.ibm.lpex.alef.LpexTextEditor;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.reconciler.DirtyRegion;
import org.eclipse.jface.text.reconciler.IReconcilingStrategy;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class HLAsmReconcilingStrategy implements IReconcilingStrategy
{
	private LpexTextEditor _editor = null;
	
	public HLAsmReconcilingStrategy(LpexTextEditor editor) 
    {
		this._editor = editor;
	}
	
	public void setDocument(IDocument doc) 
    {
	}
	
	/**
	 * Refreshes only when the adapter is the HLAsm page itself; any other page type is left alone.
	 */
	public void reconcile(DirtyRegion dirtyRegion, IRegion subRegion) 
    {
        if (_editor instanceof LpexTextEditor)
        {
            Object o = _editor.getAdapter(IContentOutlinePage.class);
            if (o instanceof HLAsmOutlinePage)
                ((HLAsmOutlinePage) o).refresh(); 
        }
	}
	
	/**
	 * Refreshes only when the adapter is a SystemzOutlinePage whose embedded page is the HLAsm
	 * page.
	 */
	public void reconcile(IRegion partition) 
    {
        if (_editor instanceof LpexTextEditor)
        {
            Object o = _editor.getAdapter(IContentOutlinePage.class);
            if (o instanceof SystemzOutlinePage)
            {
                o = ((SystemzOutlinePage) o).getEmbeddedOutlinePage();
                if (o instanceof HLAsmOutlinePage)
                    ((HLAsmOutlinePage) o).refresh();
            }
        }
	}
}
