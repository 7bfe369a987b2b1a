/*
 * Preference tab for the C89 general remote-compile options that passes its listener and id to the
 * shared base tab and hands it a new C89RemoteCompileGeneralValidator on each request.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.c89;

import com.ibm.tpf.core.targetsystems.model.compiler.AbstractRemoteCompileGeneralPreferenceTab;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileGeneralValidator;

import org.eclipse.swt.widgets.Listener;

 class C89RemoteCompileGeneralPreferenceTab 
      extends AbstractRemoteCompileGeneralPreferenceTab {

	public C89RemoteCompileGeneralPreferenceTab(Listener container, String id) {
		super(container, id);
	}
	
	protected IRemoteCompileGeneralValidator getRemoteCompileValidator() {
		return new C89RemoteCompileGeneralValidator();
	}

	
 }
