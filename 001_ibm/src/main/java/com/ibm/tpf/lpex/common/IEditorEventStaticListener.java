package com.ibm.tpf.lpex.common;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * Listener for editor events that refresh project level information.
 *
 */
public interface IEditorEventStaticListener
{
  /**
   * Called when a new file gets created, so that the Project Navigator can update itself.
   * @param file_source  The connection path information for the newly created file.
   */
  void refreshTPFProjectNavigatorForNewFile( ConnectionPath file_source);
  /**
   * Called to refresh/update any TPF C/CPP project properties for the associated project.
   * @param project
   */
  void refreshTPFCPPPropertiesForProject( Object project );
  /**
   * Called to refresh/update any high level assembler settings for the associated project.
   * @param project 
   */
  void refreshHLAsmPropertiesForProject( Object project );
}
