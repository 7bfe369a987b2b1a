package com.ibm.tpf.lpex.outline.hlasm.actions;

import com.ibm.lpex.hlasm.model.Macro;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.outline.hlasm.HLAsmOutlinePage;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * This class filters out undefined macros from the HLAsm outline view.
 *
 */
public class HLAsmFilterMacrosAction extends HLAsmOutlineViewAction{

  /*
   * The ViewerFilter implementation.
   */
  protected class HLAsmMacroViewerFilter extends ViewerFilter {
    /**
     * Returns false only for macros that are not defined. Every other element, including
     * non-macros, is kept.
     */
    public boolean select(Viewer viewer, Object parentElement, Object element) {
      // We only filter out macros that are not defined. All other 
      // elements are let through.
      if ((element instanceof Macro) && (! ((Macro) element).isDefined())) {
        return false;
      }
      return true;
    }
  }
  
  private HLAsmMacroViewerFilter _filter;
  

  /**
   * Constructor.
   * 
   * @param viewer The viewer associated with this action.
   * @param page The HLAsm outline page associated with this action.
   */
  public HLAsmFilterMacrosAction(TreeViewer viewer, HLAsmOutlinePage page) {
    // The label is empty, so only the icons and the tooltip identify this action.
    super("",
        "icons/elcl16/hidemacroUnd_mode.gif",
        "icons/dlcl16/hidemacroUnd_mode.gif",
        viewer, page);
    setToolTipText(TPFLpexEditorResources.getMessage("HLAsmOutlineView.UndefMacros"));
    _filter = new HLAsmMacroViewerFilter();

  }
  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.action.Action#run()
   */
  public void run() {
    super.run();
    // The base constructor calls run() through setChecked(false) before _filter is assigned, so it
    // is still null on that first call.
    if (_filter != null) {
      if (isChecked()) {
        // The same filter instance is added and removed, so removeFilter finds the one that was
        // added.
        _viewer.addFilter(_filter);
      }
      else {
        _viewer.removeFilter(_filter);
      }
    }
  }
}
