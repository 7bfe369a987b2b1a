/*
 * Keeps the outline tree following the cursor in the Lpex editor while the action is checked.
 * Checking it attaches one location listener to the first Lpex window's text window as both key
 * and mouse listener and selects the matching tree item at once; unchecking detaches the listener.
 * Either way, the page's view options are saved afterwards.
 */
package com.ibm.tpf.lpex.outline.hlasm.actions;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.tpf.lpex.outline.hlasm.HLAsmOutlinePage;

import org.eclipse.cdt.internal.ui.actions.AbstractToggleLinkingAction;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * The item in the view menu that synchronizes the Outline view with the Lpex editor view. 
 * 
 */
public class HLAsmLinkEditorAction extends AbstractToggleLinkingAction {

  private HLAsmLpexViewLocationListener _locationListener;
  private LpexTextEditor _editor;
  private HLAsmOutlinePage _page;
  
  public HLAsmLinkEditorAction(TreeViewer viewer, LpexTextEditor editor, HLAsmOutlinePage page) {
    _page = page;
    _editor = editor;
    // A single listener instance is created here, so run() adds and removes the very same object.
    _locationListener = new HLAsmLpexViewLocationListener( viewer, _editor );
    setChecked( false );
  }
  
  public void run() {
    if ( isChecked() ) {
      _editor.getFirstLpexWindow().textWindow().addKeyListener( _locationListener );
      _editor.getFirstLpexWindow().textWindow().addMouseListener( _locationListener );
      // Sync right away, so the tree matches the current cursor before the next key or click.
      _locationListener.updateTreeSelection();
    }
    else {
      _editor.getFirstLpexWindow().textWindow().removeKeyListener( _locationListener );
      _editor.getFirstLpexWindow().textWindow().removeMouseListener( _locationListener );
    }
    _page.saveViewOptions();
  }
}
