package com.ibm.tpf.lpex.editor.ussSaveAs;

import com.ibm.etools.icerse.editor.universal.UniversalSaveAsHandler;

import java.util.Vector;

public class UssSaveAsHandler extends UniversalSaveAsHandler {

	//save USS subsystem ids
	private static Vector<String> _subsystemIds = null;

	//save USS system types
	private static Vector<String> _systemTypes = null;
	
	/**
	 * @param id (not used)
	 * @return the USS subsystem IDs to allow for saving to
	 */
	@Override
	public Vector<String> getAllowedSubSystemFactoryIds(String id) {
		// Built on first call and then shared by every handler instance, so all callers receive
		// the same Vector and any change to it is seen by later callers.
		if (_subsystemIds == null){
			_subsystemIds = new Vector<String>();
			_subsystemIds.add("ibm.uss.files");
		}
		
		return _subsystemIds;
	}
	
	/**
	 * @return the USS system types allowed for saving to
	 */
	@Override
	public Vector<String> getAllowedSystemTypes() {
		// Built once and shared the same way as the subsystem ids.
		if (_systemTypes == null){
			_systemTypes = new Vector<String>();
			_systemTypes.add("com.ibm.etools.zos.system");
		}
		
		return _systemTypes;
	}
}
