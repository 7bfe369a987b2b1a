package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.core.LpexView;

/**
 * Implemented by parsers that can reformat the source in a view.
 */
public interface IFormattingParser {

    /**
     * Source format
     * @param view - the current view
     * @param editor - the editor corresponding to this view
     */
	public abstract void format(LpexView view, TPFEditor editor);
	
}
