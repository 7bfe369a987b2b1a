package com.ibm.tpf.lpex.editor.syntax;

import com.ibm.lpex.alef.LpexTextViewer;

/**
 * If a resolution implements this interface, the completion proposal calls
 * the resolution's apply method instead of its own.   This method should call
 * the implementation-specific apply call for its particular syntax resolution
 *
 */
public interface ISyntaxErrorOverrideCompletionProposal {
	/**
	 * Replaces the whole default apply, including the jump, element cleanup, reparse and redraw.
	 */
	public void apply(LpexTextViewer textViewer);
	public void undo();

}
