/*
 * Quick fix for an unknown-instruction error that turns off the unknown-instruction check in the
 * plugin's preference store, then re-parses and redraws every view on the viewer. Undo restores
 * the earlier setting, which apply records, so apply must run first.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.UnknownInstructionError;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.syntax.ISyntaxErrorOverrideCompletionProposal;

import org.eclipse.jface.preference.IPreferenceStore;

class IgnoreUnknownInstructionResolution extends UnknownInstructionResolution implements ISyntaxErrorOverrideCompletionProposal
{
	/**
	 * Holds the preference value read by apply; it stays false until apply runs.
	 */
	private boolean oldValue = false;		
	
	protected IgnoreUnknownInstructionResolution(LpexView view, UnknownInstructionError error) {
		super(view, error,true);
	}

	public void apply(LpexTextViewer textViewer) {		
		IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();	
		// Set unknown instruction preference false
		oldValue = store.getBoolean("TPFHLAsmParserExtended.unkownInstSyntax");			
		store.setValue("TPFHLAsmParserExtended.unkownInstSyntax",false);
		// Re-parses every view that shares this viewer so the disabled check takes effect in all
		// of them.
		LpexView [] views = textViewer.getFirstLpexView().getLpexViews();
		for(int i=0; i<views.length; i++)
		{
			views[i].doDefaultCommand("parse all");
			views[i].doDefaultCommand("screenShow view");
		}
	}
	
	public void undo()
	{		
		IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();	
		// Restores only the preference; the views are not re-parsed here.
		store.setValue("TPFHLAsmParserExtended.unkownInstSyntax",oldValue);	
	}

}
