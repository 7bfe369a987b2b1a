/*
 * Handles an unknown instruction by opening project settings instead of editing text. apply goes
 * through the editor's registered event listeners and asks each one that implements
 * IEditorEventListenerExtension whether it handles _project. Each listener that does opens the
 * settings using the active window's shell, so more than one may open. undo does nothing.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.UnknownInstructionError;
import com.ibm.tpf.lpex.common.IEditorEventListener;
import com.ibm.tpf.lpex.common.IEditorEventListenerExtension;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.syntax.ISyntaxErrorOverrideCompletionProposal;

/**
 * Handles UnknownInstructionError. (Change the Project Preferences)
 */
class ChangeProjectUnknownInstructionResolution extends
		UnknownInstructionResolution implements
		ISyntaxErrorOverrideCompletionProposal {

	public ChangeProjectUnknownInstructionResolution(LpexView view,
			UnknownInstructionError error, Object project) {
		super(view, error, project);
	}
	
	public void apply(LpexTextViewer textViewer) {
		
		IEditorEventListener []listeners = TPFEditor.getEditorEventFileListeners();
		
		for ( int i=0; i<listeners.length; i++) {

			if( listeners[i] instanceof IEditorEventListenerExtension ) {

				if( ((IEditorEventListenerExtension)listeners[i]).handlesProject( _project ) ){
					( (IEditorEventListenerExtension)listeners[i] ).openProjectSettings(_project, textViewer.getActiveLpexWindow().getShell());
				}
			}
		}
	}

    public void undo() {
        // not implemented
    }
}
