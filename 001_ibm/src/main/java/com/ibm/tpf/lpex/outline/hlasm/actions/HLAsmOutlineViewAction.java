/*
 * Base for outline toggle actions. It stores the viewer and page, loads enabled and disabled icons
 * from the plugin bundle, and saves the page's view options whenever run() executes after a user
 * toggle. The overridden setChecked() also calls run() but suppresses saving, so a checked state
 * set in code applies its viewer effect without writing options. Subclasses call super.run() so
 * that saving follows this flag.
 */
package com.ibm.tpf.lpex.outline.hlasm.actions;

import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.outline.hlasm.HLAsmOutlinePage;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Base class for all actions acting on the outline view.
 */
public abstract class HLAsmOutlineViewAction extends Action {

  HLAsmOutlinePage _page;

  /**
   * True except while setChecked() is running; run() reads it before saving.
   */
  boolean _saveOptions = true;
  
  TreeViewer _viewer;

  public HLAsmOutlineViewAction( String actionName, String iconURL,
                                 String disabledIconURL, TreeViewer viewer,
                                 HLAsmOutlinePage page ) {
    super( actionName );

    _viewer = viewer;
    _page = page;

    // This already calls run() through setChecked(). Subclass fields set in their own constructors
    // are still null at this point, while _viewer and _page are assigned.
    this.setChecked( false );

    // A null or empty path means no icon is set.
    if ( iconURL != null && iconURL.length() > 0 ) {
      ImageDescriptor id = ImageDescriptor.createFromURL( TPFEditorPlugin
          .getDefault().getBundle().getEntry( iconURL ) );
      this.setImageDescriptor( id );
    }

    if ( disabledIconURL != null && disabledIconURL.length() > 0 ) {
      ImageDescriptor id = ImageDescriptor.createFromURL( TPFEditorPlugin
          .getDefault().getBundle().getEntry( disabledIconURL ) );
      this.setDisabledImageDescriptor( id );
    }
  }

  public HLAsmOutlineViewAction( String actionName, String iconURL,
                                 TreeViewer viewer, HLAsmOutlinePage page ) {
    // The single-icon form passes a null disabled path, which the check above skips.
    this( actionName, iconURL, null, viewer, page );
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.action.Action#run()
   */
  public void run() {
    // View options are not saved while run() is invoked from setChecked().
    if ( _saveOptions ) {
      _page.saveViewOptions();
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.action.Action#setChecked(boolean)
   */
  public void setChecked( boolean checked ) {
    super.setChecked( checked );
    // Saving is switched off only for the run() call that follows and is restored afterwards.
    _saveOptions = false;
    this.run( );
    _saveOptions = true;
  }
}
