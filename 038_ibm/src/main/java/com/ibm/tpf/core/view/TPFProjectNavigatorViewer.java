package com.ibm.tpf.core.view;

import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.PluginTransfer;

/**
 * This is the tree viewer of the TPF project navigator. It provides the  
 * getters for the current TPF selection and its IResource equivalent.
 * <p>
 * TPFProjectNavigatorViewer is an extension of TreeViewer.
 */
public class TPFProjectNavigatorViewer
    extends TreeViewer
    implements ISelectionChangedListener {

  /** "a list of the selection listeners registered to this viewer" */
  private ListenerList selectionChangedListeners = new ListenerList();
  /**
   * "a TPF selection analyzer which holds the current selection for  
   * this view state" 
   */
  private TPFSelectionAnalyzer selection_details = new TPFSelectionAnalyzer(null);
  /** "label provider associate with the view" */
  private TPFProjectNavigatorLabelProvider aLabelProvider = new TPFProjectNavigatorLabelProvider();
  /** "decorator associated with the view" */
  private TPFProjectNavigatorDecorator labelDecorator = new TPFProjectNavigatorDecorator();
  /**
   * The same label provider object is passed as both the base provider and the decorator.
   */
  private DecoratingLabelProvider decoratingLabelProvider = new DecoratingLabelProvider(
      aLabelProvider, aLabelProvider);

  /**
   * Constructs the viewer with the default style.
   * <p>
   * @param parent org.eclipse.swt.widgets.Composite
   */
  public TPFProjectNavigatorViewer(Composite parent) {
    // The default style allows multiple selection, with both scroll bars.
    this(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
  }

  /**
   * Basic Constructor.
   * <p>
   * "Constructs an instance of TPFProjectNavigatorViewer"
   * @param parent org.eclipse.swt.widgets.Composite
   * @param style  "style of the tree"
   */
  public TPFProjectNavigatorViewer(Composite parent, int style) {
    super(parent, style);
    // JFace requires hash lookup to be turned on before any input is set, and elements must then
    // be distinct under equals and hashCode.
    setUseHashlookup(true); //Attempt to improve the performance of this viewer.
    setContentProvider(new TPFProjectNavigatorContentProvider());
    setLabelProvider(decoratingLabelProvider);
    // The viewer listens to its own selection so that selection_details follows every change.
    // Because the overridden add method is used, it is also recorded in selectionChangedListeners.
    addSelectionChangedListener(this);
    init();
  }

  /**
   * Initializes the tree viewer, with whatever is needed.  
   */
  private void init() {
    initDragAndDrop();
  }

  /**
   * Initialises the drag and drop context for this tree viewer.  
   *    
   */
  private void initDragAndDrop() {
    //Drag.
    int ops = DND.DROP_COPY | DND.DROP_MOVE;
    // Drag and drop use the same transfer types and operations, so items dragged out of this
    // viewer can be dropped back into it.
    Transfer[] transfers = new Transfer[] { TPFResourceTransfer.getInstance(),
                                            PluginTransfer.getInstance(),
                                            FileTransfer.getInstance() };
    addDragSupport(ops | 0x10, transfers, new TPFViewDragAdapter((ISelectionProvider) this));

    //Drop.
    addDropSupport(ops | 0x10, transfers, new TPFViewDropAdapter(this));
  }

  /**
   * Keeps the local listener list in step with the superclass registration.
   */
  public void removeSelectionChangedListener(ISelectionChangedListener listener) {
    selectionChangedListeners.remove(listener);
    super.removeSelectionChangedListener(listener);
  }

  public void addSelectionChangedListener(ISelectionChangedListener listener) {
    selectionChangedListeners.add(listener);
    super.addSelectionChangedListener(listener);
  }

  /**
   * Creates and returns an IResource selection from the tree selection.
   * <p>
   * @return "a selection containing IResources"
   */
  public IStructuredSelection getIResourceSelection() {
    ISelection current_selection = getSelection();
    return convertToIResource(current_selection);
  }
  
  /**
   * Creates and returns an IResource selection from the given selection. 
   * @return "a selection containing IResources"
   */
  public static IStructuredSelection convertToIResource(ISelection tpf_selection) {
     // A null or non-structured selection yields an empty selection rather than null.
     if ((tpf_selection != null)
         && (tpf_selection instanceof IStructuredSelection)) {
        // a valid structured selection
        IStructuredSelection sel = (IStructuredSelection)tpf_selection;
        // convert the above selection into the corresponding list of IResources 
        return SelectionUtil.convertIntoIResourceSelection(sel);
     }
     return new StructuredSelection();
  }

  /**
   * Returns the current TPF selection as a structured selection.
   * <p>
   * @return "the selection"
   */
  public IStructuredSelection getTPFSelection() {
    // The cast relies on a tree viewer always returning a structured selection.
    return (IStructuredSelection) getSelection();
  }

  /**
   * Returns the live analyzer, which is updated in place on every selection change rather than
   * replaced.
   */
  public TPFSelectionAnalyzer getCurrentTPFSelectionDetails() {
    return selection_details;
  }

  /**
   * Called to select and reveal a resource in the resource viewer. The  
   * selection is first converted into the equivalent TPF resources.
   * <p> 
   * @param selection org.eclipse.jface.viewers.ISelection
   */
  public void selectReveal(ISelection selection) {
    // convert the selection into equivalent TPF resource
    StructuredSelection ssel = SelectionUtil
        .convertIntoTPFResourceStructuredSel(selection);

    // If nothing converts to a TPF resource, the current selection is left unchanged.
    if (!ssel.isEmpty()) {
      // suspend redrawing of the viewer
      Control ctrl = getControl();
      // Redraw is suspended so that selecting and revealing the element (the true argument)
      // repaint only once.
      ctrl.setRedraw(false);

      setSelection(ssel, true);

      // resume redrawing of the viewer
      ctrl.setRedraw(true);
    }
    return;
  }

  /**
   * Sets a new label decorator which can attach additional text or icons to  
   * the elements in the viewer.
   * <p>
   * @param decorator A new label decorator
   */
  public void setLabelDecorator(ILabelDecorator decorator) {
    // The cast holds only while the label provider is the DecoratingLabelProvider installed by the
    // constructor. Any other provider type throws ClassCastException.
    DecoratingLabelProvider decoratingProvider = (DecoratingLabelProvider) getLabelProvider();
    decoratingProvider.setLabelDecorator(decorator);

  }

  /**
   * Gets the Label Decorator being used in the viewer
   * <p>
   * @return "the current label decorator"
   */
  public ILabelDecorator getLabelDecorator() {
    return (ILabelDecorator) aLabelProvider;
  }

  /**
   * Updates the expanded element if it is a TPF project.
   */
  public void treeExpanded(TreeExpansionEvent event) {
    // Expansion of any element other than a TPF project is ignored.
    if (event.getElement() instanceof TPFProject) {
      TPFProject element = (TPFProject) event.getElement();
      AbstractTreeViewer treeViewer = event.getTreeViewer();
      Control treeCtrl = treeViewer.getControl();
      treeCtrl.setRedraw(false); // halt viewer
      // A null property list forces a full label update of the project node.
      treeViewer.update(event.getElement(), null);
      treeCtrl.setRedraw(true); // unhalt viewer
    }
  }

  public void treeCollapsed(TreeExpansionEvent event) {
    ;
  }

  /**
   * A non-structured selection is handed to the analyzer as null.
   */
  public void selectionChanged(SelectionChangedEvent event) {
    IStructuredSelection new_selection = null;
    if (event.getSelection() instanceof IStructuredSelection) {
      new_selection = (IStructuredSelection) event.getSelection();
    }
    // The field is initialised at declaration, so this branch is normally taken only if the
    // analyzer was cleared elsewhere.
    if (selection_details == null) {
      selection_details = new TPFSelectionAnalyzer(new_selection);
    } else {
      selection_details.changeSelection(new_selection);
    }
  }
}
