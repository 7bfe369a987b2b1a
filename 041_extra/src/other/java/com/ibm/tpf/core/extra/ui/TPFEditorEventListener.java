package com.ibm.tpf.core.extra.ui;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.lpex.common.IEditorEventListener;
import com.ibm.tpf.lpex.common.IEditorEventStaticListener;
import com.ibm.tpf.lpex.editor.TPFEditor;

/**
 * Forwards editor events to the static editor event listeners registered with
 * the TPF editor.
 */
public class TPFEditorEventListener {
	/**
	 * Asks the static editor event listeners to refresh the HLAsm properties of
	 * the given project.
	 * 
	 * @param tpfProject -
	 *            the project to refresh.
	 */
	public static void refreshHLAsmPropertiesForProject(TPFProject tpfProject) {

		// The listener array is read again on every call and nothing is cached here.
		IEditorEventListener[] listener = TPFEditor.getEditorEventFileListeners();

		for (int i = 0; i < listener.length; i++) {
			// Listeners without the static interface are skipped silently, so with none registered
			// the call does nothing.
			if (listener[i] instanceof IEditorEventStaticListener) {
				((IEditorEventStaticListener) listener[i]).refreshHLAsmPropertiesForProject(tpfProject);
			}
		}
	}

	/**
	 * Asks the static editor event listeners to refresh the TPF project
	 * navigator for a new file.
	 * 
	 * @param file -
	 *            the new file.
	 */
	public static void refreshTPFProjectNavigatorForNewFile(ConnectionPath file) {

		// Same pattern as the HLAsm refresh: only static listeners are told.
		IEditorEventListener[] listener = TPFEditor.getEditorEventFileListeners();

		for (int i = 0; i < listener.length; i++) {
			if (listener[i] instanceof IEditorEventStaticListener) {
				((IEditorEventStaticListener) listener[i]).refreshTPFProjectNavigatorForNewFile(file);
			}
		}
	}

	/**
	 * Asks the static editor event listeners to refresh the TPF C/C++
	 * properties of the given project.
	 * 
	 * @param tpfProject -
	 *            the project to refresh.
	 */
	public static void refreshTPFCPPPropertiesForProject(TPFProject tpfProject) {

		// Same pattern again, for the C/C++ properties.
		IEditorEventListener[] listener = TPFEditor.getEditorEventFileListeners();

		for (int i = 0; i < listener.length; i++) {
			if (listener[i] instanceof IEditorEventStaticListener) {
				((IEditorEventStaticListener) listener[i]).refreshTPFCPPPropertiesForProject(tpfProject);
			}
		}
	}

}
