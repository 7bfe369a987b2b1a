package com.ibm.tpf.lpex.common;

import com.ibm.lpex.core.LpexView;

import org.eclipse.swt.widgets.Shell;

/**
 * Project objects are typed as Object so this package needs none of an extender's project classes.
 * Each implementation decides through handlesProject which objects it recognises.
 */
public interface IEditorEventListenerExtension
{
  /**
   * Called to get the associated "project" for the current view.
   * This could be a TPFProject, or might be some other plugin-dependant
   * object.
   * @param view
   * @return  An object representing a project (null if none).
   */
  Object getProject( LpexView view );
  /**
   * See if an extender can handle project level settings for the passed
   * object.  Called to help the contributing extension handle some of the plumbing
   * in displaying property sheets, preferences, etc.
   * @param project    Object representing the current project.
   * @return true iff a property sheet, etc., should be enabled.
   */
  boolean handlesProject( Object project );
  /**
   * Open the project settings property sheet for the passed project, with the passed shell.
   * @param project   Object representing the current project.  (Never null)
   * @param shell     Active shell, which may be "null".
   */
  void openProjectSettings( Object project, Shell shell );
}
