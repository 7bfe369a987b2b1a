package com.ibm.tpf.lpex.editor.syntax;

import com.ibm.tpf.lpex.editor.IInlineQuickFixMarkerMultiLineResolution;

import java.util.Vector;

/**
 * This interface should be implemented
 *  by any syntax error resolution class which implements MultiLineCompletionProposal
 *
 */
public interface ISyntaxErrorMultiLineResolution extends
		IInlineQuickFixMarkerMultiLineResolution {
	
	/**
	 * Provides an indication of if template proposals are
	 * used for any error this resolution can
	 * fix
	 * @return
	 * 		whether each error is using template proposals.
	 * 		There is a one-to-one ratio between this vector
	 * 		and {@code getLocationsList}.
	 */
	public Vector<Boolean> getUseTemplates();
}
