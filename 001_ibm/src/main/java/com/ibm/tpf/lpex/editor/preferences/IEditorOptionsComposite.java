package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteCEditorOptionsComposite;

/**
 * Adds nothing to the remote C editor options composite.
 */
public interface IEditorOptionsComposite extends
		IRemoteCEditorOptionsComposite {

}
