/*
 * Stand-in for com.ibm.debug.pdt.rsecommon.IBrowseDialogDelegate (IBM debugger PDT, RSE
 * support), written from its callers in this project: a dialog that picks a file of an RSE
 * connection.
 */
package com.ibm.debug.pdt.rsecommon;

import java.util.HashMap;

public interface IBrowseDialogDelegate {

	void setDefaultConnection(String profile, String connection);

	void setInitialSelection(String profile, String connection, String path, boolean isDirectory);

	/** Opens the dialog (folders only or files with the extensions); 0 when a file was picked. */
	int open(boolean directoriesOnly, String[] extensions);

	/** The selection: RSEUtils.PROFILE, CONNECTION, DIRECTORY and "is_remote" (Boolean). */
	HashMap getSelectionInfo();

	/** The path of a local copy of the picked file. */
	String getTempFileForSelection();

	/** The picked file. */
	Object getSelectedFile();
}
