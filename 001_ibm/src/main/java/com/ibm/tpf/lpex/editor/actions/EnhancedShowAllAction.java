package com.ibm.tpf.lpex.editor.actions;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

/**
 * Wraps show all so find all marks, filters and highlights are cleared before every line is shown.
 */
public class EnhancedShowAllAction implements LpexAction {
	
	private int _id ; 
	
	private LpexAction _showAll;
	/**
	 * @param id the id of the default action
	 * @param showAll the original show all action, or null to use the default action
	 */
	public EnhancedShowAllAction(int id, LpexAction showAll){
		this._id = id;
		this._showAll = showAll;
	}

	public boolean available(LpexView view) {
		return view.defaultActionAvailable(_id);
	}

	public void doAction(LpexView view) {
		// store 
		LpexDocumentLocation location = view.documentLocation();
		// clear highlights and remove class from elements
		if(view.command("findText") instanceof EnhancedFindTextCommand){
			((EnhancedFindTextCommand)view.command("findText")).clear(view);
		}
		// show all
		if(_showAll != null){
			_showAll.doAction(view);
		}else {
			view.doDefaultAction(_id);
		}	
		// Return to the location stored before the view was refilled.
		view.jump(location);
	}
}
