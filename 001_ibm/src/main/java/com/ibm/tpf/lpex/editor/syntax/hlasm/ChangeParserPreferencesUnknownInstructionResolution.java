/*
 * Handles an unknown instruction by opening the editor's properties action, so parser preferences
 * can be changed, instead of editing text. apply first prepares PropertiesAction for the view,
 * then runs "propertiesAction" only if it reports itself available. undo does nothing.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.UnknownInstructionError;
import com.ibm.tpf.lpex.editor.actions.PropertiesAction;
import com.ibm.tpf.lpex.editor.syntax.ISyntaxErrorOverrideCompletionProposal;

/**
 * Handles UnknownInstructionError. (Change the Parser Preferences)
 */
class ChangeParserPreferencesUnknownInstructionResolution extends
		UnknownInstructionResolution implements
		ISyntaxErrorOverrideCompletionProposal {
	
	public ChangeParserPreferencesUnknownInstructionResolution(
			LpexView view, UnknownInstructionError error) {
		super(view, error, true);
	}
	
	public void apply(LpexTextViewer textViewer) {
		PropertiesAction.initView(_view, null);
		LpexAction action = _view.action("propertiesAction"); //$NON-NLS-1$
		if (action.available(_view)) {
			action.doAction(_view);
		}
	}

    public void undo() {
        // not implemented
    }
}
