/*
 * Presents a contributed IRemoteMarkerViewTabDirector as an ITPFRemoteMarkerViewTabDirector: each
 * interface call is forwarded to the contributed director, and the overrideID read from its
 * extension element is held alongside.
 */
package com.ibm.tpf.remoteerrorlist.api.internal.core;

import com.ibm.tpf.connectionmgr.errorlist.ITPFRemoteMarkerViewTabDirector;
import com.ibm.tpf.remoteerrorlist.api.core.IRemoteMarkerViewTabDirector;

import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.swt.widgets.Table;

public class TPFRemoteMarkerViewTabDirectorWrapper implements ITPFRemoteMarkerViewTabDirector {

	private IRemoteMarkerViewTabDirector _director;
	private String _overrideID;
	
	TPFRemoteMarkerViewTabDirectorWrapper(IRemoteMarkerViewTabDirector director, String overrideID) {
		_director = director;
		_overrideID = overrideID;
	}
	
	public String getDirectorID() {
		return _director.getDirectorID();
	}



	public String getViewID() {
		return _director.getViewID();
	}



	public String getTabName() {
		return _director.getTabName();
	}




	public String getSupportedMarkerType() {
		return _director.getSupportedMarkerType();
	}



	public void customizeTable(Table table, TableLayout layout) {
		_director.customizeTable(table, layout);
	}

	/**
	 * The value comes from the extension element, not from the director, and is null when the
	 * element gives no overrideID.
	 */
	public String getOverrideId() {
		return _overrideID;
	}

}
