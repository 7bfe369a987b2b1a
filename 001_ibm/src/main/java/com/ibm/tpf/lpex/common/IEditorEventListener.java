package com.ibm.tpf.lpex.common;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import org.eclipse.core.resources.IFile;

/**
 * Listener notified when the editor opens or creates a file.
 *
 */
public interface IEditorEventListener
{
  /**
   * Called after a file is opened
   * @param editor_document_or_null  The file just opened, or null if no file opened.
   * @param view   The view with the document open.  Used to access preferences, etc.  
   */
  void fileOpened( IFile editor_document_or_null, LpexView view );
  /**
   * Called when a new file gets created.
   * @param file_source  The connection path information for the newly created file.
   */
  void fileCreated( ConnectionPath file_source );
}
