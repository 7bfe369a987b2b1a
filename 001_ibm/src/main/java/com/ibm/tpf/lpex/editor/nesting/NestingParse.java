/*
 * Runs the editor's default parse with the same parameters, then forces a nesting extent update
 * and runs the nesting display action, returning the parse result.
 */
package com.ibm.tpf.lpex.editor.nesting;

import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexView;

class NestingParse implements LpexCommand {

	public boolean doCommand(LpexView view, String parms) {
		boolean rc = view.doDefaultCommand("parse " + parms);
		Nester.forceExtentUpdate(view);
		ShowNestingAction.runAction(view);
		return rc;
	}

}
