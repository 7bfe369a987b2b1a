package com.ibm.tpf.system.codecoverage.trends;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.trends.actions.CompareCCVSObjectsAction;
import com.ibm.tpf.system.codecoverage.trends.ccvs.AbstractCCVSCompareRecord;
import com.ibm.tpf.system.codecoverage.trends.ccvs.CCVSCompareFunctionRecord;
import com.ibm.tpf.system.codecoverage.trends.ccvs.CCVSCompareObjectRecord;

import java.util.Vector;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * The compare composite where the size and source can be separated in the display.
 */
public class CodeCoverageCompareResultsComposite_SplitView
{
  private CodeCoverageCompareResultsViewLabelProvider_Split labelProviderSize;
  private CodeCoverageCompareResultsViewLabelProvider_Split labelProviderLine;
  private Tree ccvTreeSize;
  private Tree ccvTreeLine;
  private TreeViewer ccvTreeViewerSize;
  private TreeViewer ccvTreeViewerLine;

  private TreeColumn ccvsElementsSize;
  private TreeColumn ccvsElementsSrc;

  /**
   * Index 0 is the element-name column and index i + 1 is results session i, so both vectors hold
   * 1 + numSessions columns. The listener vectors and the width vectors use the same indexing.
   */
  private Vector<TreeColumn> sizeColumns;
  private Vector<TreeColumn> sourceColumns;

  private Vector<ControlListener> sizeColumnListeners;
  private Vector<ControlListener> sourceColumnListeners;

  private TreeListener sizeTreeListener;
  private TreeListener lineTreeListener;

  private CompareCCVSObjectsAction compareCCVSObjectsAction;

  /**
   * Stays 0 when the input has no results files, because no trees are then created.
   */
  private int numSessions = 0;
  private boolean isShowingDeltas = false;

  /**
   * Create the composite.
   * @param parent The parent composite.
   * @param ccvInput The input to the viewers.
   * @param editorPage The editor page.
   * @param splitSizeWidths The widths of the columns in the size view.
   * @param splitLineWidths The widths of the columns in the source view.
   * @param sizeExpandedState The expansion state of the size view.
   * @param sourceExpandedState The expansion state of the source view.
   * @param sizeViewFilters The filters on the size view.
   * @param sourceViewFilters The filters on the source view.
   * @param sizeViewSorter The sorter on the size view.
   * @param sourceViewSorter The sorter on the source view.
   */
  public void createComposite(Composite parent, CodeCoverageCompareResultsInput ccvInput, 
                              CodeCoverageCompareEditorPage editorPage, Vector<Integer> splitSizeWidths,
                              Vector<Integer> splitLineWidths, String sizeExpandedState, String sourceExpandedState,
                              ViewerFilter[] sizeViewFilters, ViewerFilter[] sourceViewFilters, 
                              ViewerSorter sizeViewSorter, ViewerSorter sourceViewSorter)
  {
    try
    {
      // This GridData is given to the size tree and the source tree gets its own with the same
      // settings, so each fills and grabs extra space in the parent.
      GridData gridData = 
        new GridData(SWT.FILL, SWT.FILL, true, true);
      // With no results files, nothing is built and every tree, viewer and column field stays
      // null. The null checks in the later methods cover that case.
      int numResultsFiles = ccvInput.getResultsFiles().size();
      if (numResultsFiles > 0)
      {
        numSessions = numResultsFiles;
        sizeColumns = new Vector<TreeColumn>();
        sourceColumns = new Vector<TreeColumn>();

        ccvTreeSize = new Tree(parent, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
        ccvTreeSize.setLayoutData(gridData);
        ccvTreeSize.setHeaderVisible(true);
        
        ccvsElementsSize = new TreeColumn(ccvTreeSize, SWT.LEFT);
        ccvsElementsSize.setResizable(true);
        ccvsElementsSize.pack();
        sizeColumns.add(ccvsElementsSize);
        for (int i = 0; i < numResultsFiles; i++)
        {
          TreeColumn sizePctColumn = new TreeColumn(ccvTreeSize, SWT.LEFT);
          sizePctColumn.setText(NLS.bind(Messages.CodeCoverageCompareResultsComposite_CompositeView_0, 
                                         Integer.valueOf(i + 1)));
          sizePctColumn.setResizable(true);
          sizePctColumn.pack();
          // A saved width is used only when the vector reaches this session's slot. Otherwise the
          // packed width stays. For example, 3 sessions with saved widths [250, 80] give session 1
          // a width of 80, while sessions 2 and 3 keep their packed widths.
          if (splitSizeWidths != null && i + 1 < splitSizeWidths.size())
            sizePctColumn.setWidth(splitSizeWidths.elementAt(i + 1).intValue());
          sizeColumns.add(sizePctColumn);
        }
        ccvTreeViewerSize = new TreeViewer(ccvTreeSize);
        // Kept in a field so that delta and highlight changes reach it later. The flag is false
        // for the size half and true for the source half.
        labelProviderSize = new CodeCoverageCompareResultsViewLabelProvider_Split(false);
        ccvTreeViewerSize.setContentProvider(new CodeCoverageCompareResultsViewContentProvider(labelProviderSize,
                                                                                              editorPage));
        ccvTreeViewerSize.setLabelProvider(new DelegatingCodeCoverageCompareResultsViewLabelProvider_Split(labelProviderSize, false));
        // set the input of the viewer, and do this before setting the sorter
        ccvTreeViewerSize.setInput(ccvInput);
        if (sizeViewFilters != null)
          ccvTreeViewerSize.setFilters(sizeViewFilters);
        if (sizeViewSorter != null)
          ccvTreeViewerSize.setSorter(sizeViewSorter);
        ccvTreeViewerSize.refresh();
        // Packed after refresh so the name column fits the loaded content, but a saved width, or
        // else 250, replaces that right away.
        ccvsElementsSize.pack();
        if (splitSizeWidths != null && splitSizeWidths.size() > 0)
          ccvsElementsSize.setWidth(splitSizeWidths.elementAt(0).intValue());
        else
          ccvsElementsSize.setWidth(250);

        ccvTreeLine = new Tree(parent, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
        ccvTreeLine.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        ccvTreeLine.setHeaderVisible(true);

        ccvsElementsSrc = new TreeColumn(ccvTreeLine, SWT.LEFT);
        ccvsElementsSrc.setResizable(true);
        ccvsElementsSrc.pack();
        sourceColumns.add(ccvsElementsSrc);
        for (int i = 0; i < numResultsFiles; i++)
        {
          TreeColumn srcPctColumn = new TreeColumn(ccvTreeLine, SWT.LEFT);
          srcPctColumn.setText(NLS.bind(Messages.CodeCoverageCompareResultsComposite_CompositeView_1,
                                        Integer.valueOf(i + 1)));
          srcPctColumn.setResizable(true);
          srcPctColumn.pack();
          if (splitLineWidths != null && i + 1 < splitLineWidths.size())
            srcPctColumn.setWidth(splitLineWidths.elementAt(i + 1).intValue());
          sourceColumns.add(srcPctColumn);
        }

        ccvTreeViewerLine = new TreeViewer(ccvTreeLine);
        labelProviderLine = new CodeCoverageCompareResultsViewLabelProvider_Split(true);
        ccvTreeViewerLine.setContentProvider(new CodeCoverageCompareResultsViewContentProvider(labelProviderLine,
                                                                                               editorPage));
        ccvTreeViewerLine.setLabelProvider(new DelegatingCodeCoverageCompareResultsViewLabelProvider_Split(labelProviderLine, true));
        // set the input of the viewer, and do this before setting the sorter
        ccvTreeViewerLine.setInput(ccvInput);
        if (sourceViewFilters != null)
          ccvTreeViewerLine.setFilters(sourceViewFilters);
        if (sourceViewSorter != null)
          ccvTreeViewerLine.setSorter(sourceViewSorter);
        ccvTreeViewerLine.refresh();
        ccvsElementsSrc.pack();
        if (splitLineWidths != null && splitLineWidths.size() > 0)
          ccvsElementsSrc.setWidth(splitLineWidths.elementAt(0).intValue());
        else
          ccvsElementsSrc.setWidth(250);

        // Expansion is restored only after input, filters and sorter are set, because the decoded
        // elements must already exist in each viewer.
        if (sizeExpandedState != null)
          ccvTreeViewerSize.setExpandedElements(ccvInput.getDecodedExpansion(sizeExpandedState));
        if (sourceExpandedState != null)
          ccvTreeViewerLine.setExpandedElements(ccvInput.getDecodedExpansion(sourceExpandedState));

        // The listeners must exist before linkEverything adds them. They are attached only after
        // both saved expansions are applied, so restoring one tree cannot be mirrored into the
        // other.
        createExpansionOfSizeAndSourceTreeListeners();
        createSizeAndSourceColumnListeners();
        linkEverything(true);

        // Created here because the menu listener added next uses this single action instance for
        // every menu display.
        compareCCVSObjectsAction = new CompareCCVSObjectsAction();

        hookContextMenuActions();
      }
    }
    catch (Exception e)
    {
      // Any failure leaves the composite partly built; it is only traced, not rethrown.
      CodeCoveragePlugin.writeTrace(CodeCoverageCompareResultsComposite_SplitView.class.getName(),
                                    "Error occurred while creating split view compare composite: " + e.getMessage(),
                                    50);
    }
  }

  /**
   * @return The number of sessions being compared.
   */
  public int getNumSessions()
  {
    return numSessions;
  }

  /**
   * Determines if only one object is selected in the source view and whether it
   * has source analysis data.
   * @return the one and only object selected or <code>null</code> if no 
   * source analysis data associated with the object selected.
   */
  private CCVSCompareObjectRecord onlyOneObjectSelectedHasSourceAnalysis()
  {
    CCVSCompareObjectRecord result = null;
    ISelection sel = ccvTreeViewerLine.getSelection();

    if (sel != null && sel instanceof IStructuredSelection)
    {
      IStructuredSelection ssel = (IStructuredSelection)sel;

      if (ssel.size() == 1)
      {
        Object obj = ssel.getFirstElement();
        if (obj != null && obj instanceof CCVSCompareObjectRecord)
        {
          // have one and only one object, but is it associated with source analysis
          CCVSCompareObjectRecord objRecord = (CCVSCompareObjectRecord)obj;
          Vector<String> decs = objRecord.getSourceDecorators();
          int cnt = 0;
          if (decs != null)
          {
            // count the empty source decorators; more than one is required
            for (int i = 0; i < decs.size(); i++)
            {
              // Counts entries that are non-null and blank after trimming, and returns as soon as
              // a second one is found. For example, ["", " ", "x"] reaches a count of 2 at index
              // 1, so the record is returned. ["", "x"] returns null.
              if (decs.elementAt(i) != null && decs.elementAt(i).trim().length() == 0)
                cnt++;
              if (cnt > 1)
              {
                result = objRecord;
                break;
              }
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Hooks up the context menu actions.
   */
  private void hookContextMenuActions()
  {
    MenuManager mgr = new MenuManager();
    // The menu is emptied before each display, so the compare action appears only while the
    // current selection qualifies.
    mgr.setRemoveAllWhenShown(true);
    mgr.addMenuListener(new IMenuListener()
    {
      public void menuAboutToShow(IMenuManager mgr)
      {
        // only offer the compare action when exactly one object with source analysis is selected
        CCVSCompareObjectRecord obj = onlyOneObjectSelectedHasSourceAnalysis();
        if (obj != null)
        {
          compareCCVSObjectsAction.setObject(obj);
          mgr.add(compareCCVSObjectsAction);
        }

      }
    });

    // No context menu is attached when the source tree was never created.
    if (ccvTreeLine != null)
    {
      Menu menu = mgr.createContextMenu(ccvTreeLine);
      ccvTreeLine.setMenu(menu);
    }
  }

  /**
   * Creates the tree listeners used to synchronize the expansion of the size and source halves of the view.
   */
  private void createExpansionOfSizeAndSourceTreeListeners()
  {
    sizeTreeListener = new TreeListener()
    {
      public void treeExpanded(TreeEvent e)
      {
        // temporarily remove the associated tree listener
        ccvTreeLine.removeTreeListener(lineTreeListener);

        // get expanded elements of the size tree
        Object[] expanded = ccvTreeViewerSize.getExpandedElements();
        // The element of the item being expanded is appended explicitly, so the source tree
        // receives it even if the size tree does not report it as expanded yet.
        Object[] newExpanded = new Object[expanded.length + 1];
        System.arraycopy(expanded, 0, newExpanded, 0, expanded.length);
        newExpanded[expanded.length] = e.item.getData();

        // expand the same top level elements of the source tree
        ccvTreeViewerLine.setExpandedElements(newExpanded);

        // Re-hooked so later expansions made by the user in the source tree are mirrored again.
        ccvTreeLine.addTreeListener(lineTreeListener);
      }

      public void treeCollapsed(TreeEvent e)
      {
        // temporarily remove the associated tree listener
        ccvTreeLine.removeTreeListener(lineTreeListener);

        Object[] expanded = ccvTreeViewerSize.getExpandedElements();
        // remove e.item.getData from expanded
        Object[] newExpanded = new Object[expanded.length - 1];
        Object collapsed = e.item.getData();
        int ind = 0;
        for (int i = 0; i < expanded.length; i++)
        {
          if (!expanded[i].equals(collapsed))
            newExpanded[ind++] = expanded[i];
        }

        // collapse everything under the source tree so we get proper expansion in all cases
        ccvTreeViewerLine.collapseAll();

        // resetting the expanded elements
        ccvTreeViewerLine.setExpandedElements(newExpanded);

        ccvTreeLine.addTreeListener(lineTreeListener);
      }
    };

    lineTreeListener = new TreeListener()
    {
      public void treeExpanded(TreeEvent e)
      {
        // temporarily remove the associated tree listener
        ccvTreeSize.removeTreeListener(sizeTreeListener);

        // get expanded elements of the source tree
        Object[] expanded = ccvTreeViewerLine.getExpandedElements();
        // The element of the item being expanded is appended explicitly, so the size tree receives
        // it even if the source tree does not report it as expanded yet.
        Object[] newExpanded = new Object[expanded.length + 1];
        System.arraycopy(expanded, 0, newExpanded, 0, expanded.length);
        newExpanded[expanded.length] = e.item.getData();

        // expand the same top level elements of the size tree
        ccvTreeViewerSize.setExpandedElements(newExpanded);

        ccvTreeSize.addTreeListener(sizeTreeListener);
      }

      public void treeCollapsed(TreeEvent e)
      {
        // temporarily remove the associated tree listener
        ccvTreeSize.removeTreeListener(sizeTreeListener);

        Object[] expanded = ccvTreeViewerLine.getExpandedElements();
        // remove e.item.getData from expanded
        Object[] newExpanded = new Object[expanded.length - 1];
        Object collapsed = e.item.getData();
        int ind = 0;
        for (int i = 0; i < expanded.length; i++)
        {
          if (!expanded[i].equals(collapsed))
            newExpanded[ind++] = expanded[i];
        }

        // collapse everything under the size tree so we get proper expansion in all cases
        ccvTreeViewerSize.collapseAll();

        // resetting the expanded elements
        ccvTreeViewerSize.setExpandedElements(newExpanded);

        ccvTreeSize.addTreeListener(sizeTreeListener);
      }
    };
  }

  /**
   * Creates the control listeners used to synchronize the resizing of the size and source halves of the view.
   */
  private void createSizeAndSourceColumnListeners()
  {
    sizeColumnListeners = new Vector<ControlListener>();
    sourceColumnListeners = new Vector<ControlListener>();

    for (int i = 0; i < sizeColumns.size(); i++)
    {
      // Captured per iteration so each listener pair ties size column i to source column i. Both
      // column vectors must have the same length.
      final int index = i;
      sizeColumnListeners.add(new ControlListener()
      {
        public void controlResized(ControlEvent e)
        {
          // temporarily remove the associated column source listener
          sourceColumns.elementAt(index).removeControlListener(sourceColumnListeners.elementAt(index));

          // set the source column width to that of this size column
          sourceColumns.elementAt(index).setWidth(((TreeColumn)e.widget).getWidth());

          // replace the listener back 
          sourceColumns.elementAt(index).addControlListener(sourceColumnListeners.elementAt(index));
        }

        public void controlMoved(ControlEvent e)
        {
        }
      });

      sourceColumnListeners.add(new ControlListener()
      {
        public void controlResized(ControlEvent e)
        {
          // temporarily remove the associated column size listener
          sizeColumns.elementAt(index).removeControlListener(sizeColumnListeners.elementAt(index));

          // set the size column width to that of this source column
          sizeColumns.elementAt(index).setWidth(((TreeColumn)e.widget).getWidth());

          // replace the listener back 
          sizeColumns.elementAt(index).addControlListener(sizeColumnListeners.elementAt(index));
        }

        public void controlMoved(ControlEvent e)
        {
        }
      });
    }

  }

  /**
   * Links and unlinks the expansion of the size and source trees and the resizing of the columns.
   * @param link If <code>true</code>, links everything, otherwise, unlinks everything.
   */
  public void linkEverything(boolean link)
  {
    // Needs the trees and listener vectors built by createComposite. Link and unlink calls should
    // alternate, because linking twice registers each listener twice.
    if (link)
    {
      // put back the listeners
      ccvTreeSize.addTreeListener(sizeTreeListener);
      ccvTreeLine.addTreeListener(lineTreeListener);

      // Only the size vector's length is used, which is valid because both vectors always have the
      // same number of columns.
      for (int i = 0; i < sizeColumns.size(); i++)
      {
        sizeColumns.elementAt(i).addControlListener(sizeColumnListeners.elementAt(i));
        sourceColumns.elementAt(i).addControlListener(sourceColumnListeners.elementAt(i));
      }
    }
    else
    {
      // first remove listeners
      ccvTreeSize.removeTreeListener(sizeTreeListener);
      ccvTreeLine.removeTreeListener(lineTreeListener);

      for (int i = 0; i < sizeColumns.size(); i++)
      {
        sizeColumns.elementAt(i).removeControlListener(sizeColumnListeners.elementAt(i));
        sourceColumns.elementAt(i).removeControlListener(sourceColumnListeners.elementAt(i));
      }
    }
  }

  /**
   * Updates the size/source view to show the deltas between two results.
   * @param showDeltas If <code>true</code>, shows the deltas, otherwise, not.
   */
  public void updateShowDeltas(boolean showDeltas)
  {
    // Both sorters are told about the delta mode. If one sorter instance is shared, it simply
    // receives the same value twice.
    if (ccvTreeViewerSize != null)
    {
      ViewerSorter sizeVS = ccvTreeViewerSize.getSorter();
      if (sizeVS != null && sizeVS instanceof CodeCoverageCompareEditorSorter)
        ((CodeCoverageCompareEditorSorter)sizeVS).setIsShowingDeltas(showDeltas);
    }
    if (ccvTreeViewerLine != null)
    {
      ViewerSorter srcVS = ccvTreeViewerLine.getSorter();
      if (srcVS != null && srcVS instanceof CodeCoverageCompareEditorSorter)
        ((CodeCoverageCompareEditorSorter)srcVS).setIsShowingDeltas(showDeltas);
    }

    isShowingDeltas = showDeltas;
    if (labelProviderSize != null)
      labelProviderSize.updateShowDelta(showDeltas);
    if (labelProviderLine != null)
      labelProviderLine.updateShowDelta(showDeltas);
    // Refreshed after the label providers change, so the visible values switch between raw numbers
    // and deltas.
    refresh(false);
  }

  /**
   * @return Returns the indication that deltas should be displayed 
   * instead of raw values in the views.
   */
  public boolean isShowingDeltas()
  {
    return isShowingDeltas;
  }

  /**
   * Collapses all branches of the TreeViewer
   */
  public void collapseTrees()
  {
    if (ccvTreeViewerSize != null)
      ccvTreeViewerSize.collapseAll();
    if (ccvTreeViewerLine != null)
      ccvTreeViewerLine.collapseAll();
  }

  /**
   * Refreshes the trees and optionally packs the trees.
   * @param shouldPack If <code>true</code>, packs trees.
   */
  public void refresh(boolean shouldPack)
  {
    // do in this order, first size, then source
    if (ccvTreeViewerSize != null)
    {
      if (shouldPack)
        ccvTreeViewerSize.getTree().pack();

      // must expand elements back after a refresh
      Object[] expanded = ccvTreeViewerSize.getExpandedElements();
      ccvTreeViewerSize.refresh();
      ccvTreeViewerSize.setExpandedElements(expanded);
    }
    if (ccvTreeViewerLine != null)
    {
      if (shouldPack)
        ccvTreeViewerLine.getTree().pack();

      // must expand elements back after a refresh
      Object[] expanded = ccvTreeViewerLine.getExpandedElements();
      ccvTreeViewerLine.refresh();
      ccvTreeViewerLine.setExpandedElements(expanded);
    }
  }

  /**
   * Removes all highlights in the label providers.
   */
  public void removeAllHighlights()
  {
    // -1 is the value that highlights no column.
    setHighlight(-1);
  }

  /**
   * Sets the highlight for the column provided.
   * @param colIndex The column index to be highlighted, 0-based.
   */
  public void setHighlight(int colIndex)
  {
    if (labelProviderSize != null)
      labelProviderSize.setHighlightColumn(colIndex);
    if (labelProviderLine != null)
      labelProviderLine.setHighlightColumn(colIndex);

    refresh(false);
  }

  /**
   * Adds the filter to the CCVS viewers.
   * @param filter The filter object to add.
   */
  public void addFilter(ViewerFilter filter)
  {
    if (ccvTreeViewerSize != null)
      ccvTreeViewerSize.addFilter(filter);
    if (ccvTreeViewerLine != null)
      ccvTreeViewerLine.addFilter(filter);

    refresh(false);
  }

  /**
   * Removes the filter from the CCVS viewers.
   * @param filter The filter object to remove.
   */
  public void removeFilter(ViewerFilter filter)
  {
    if (ccvTreeViewerSize != null)
      ccvTreeViewerSize.removeFilter(filter);
    if (ccvTreeViewerLine != null)
      ccvTreeViewerLine.removeFilter(filter);

    refresh(false);
  }

  /**
   * Sets the sorter used in the trees
   * @param sorter The sorter object to set.
   */
  public void setSorter(CodeCoverageCompareEditorSorter sorter)
  {
    // Unlike the filter methods, these assume the viewers exist, so they may be called only after
    // createComposite built them.
    ccvTreeViewerSize.setSorter(sorter);
    ccvTreeViewerLine.setSorter(sorter);
  }

  /**
   * @return The sorter on the size view, or <code>null</code> if none.
   */
  public ViewerSorter getSizeSorter()
  {
    return ccvTreeViewerSize.getSorter();
  }

  /**
   * @return The sorter on the source view, or <code>null</code> if none.
   */
  public ViewerSorter getLineSorter()
  {
    return ccvTreeViewerLine.getSorter();
  }

  /**
   * @return The filters on the size view. 
   */
  public ViewerFilter[] getSizeViewFilters()
  {
    // Returns null when the size viewer was never created.
    ViewerFilter[] result = null;
    if (ccvTreeViewerSize != null)
      result = ccvTreeViewerSize.getFilters();
    return result;
  }

  /**
   * @return The filters on the source view. 
   */
  public ViewerFilter[] getSourceViewFilters()
  {
    ViewerFilter[] result = null;
    if (ccvTreeViewerLine != null)
      result = ccvTreeViewerLine.getFilters();
    return result;
  }

  /**
   * Adds filter to CCVS tree viewers.
   * @param f The filter to add.
   */
  public void addFilterToTreeViewer(ViewerFilter f)
  {
    // Unlike addFilter, this does not refresh, so the caller must refresh for the filter to show.
    if (ccvTreeViewerSize != null)
      ccvTreeViewerSize.addFilter(f);
    if (ccvTreeViewerLine != null)
      ccvTreeViewerLine.addFilter(f);

  }

  /**
   * Removes filter from CCVS tree viewers.
   * @param f The filter to remove.
   */
  public void removeFilterFromTreeViewer(ViewerFilter f)
  {
    if (ccvTreeViewerSize != null)
      ccvTreeViewerSize.removeFilter(f);
    if (ccvTreeViewerLine != null)
      ccvTreeViewerLine.removeFilter(f);
  }

  /** 
   * @return A vector containing the widths of the size columns.
   */
  public Vector<Integer> getSizeColumnWidths()
  {
    // Index 0 is the name column and the sessions follow, which is the layout createComposite
    // reads back as splitSizeWidths.
    Vector<Integer> result = new Vector<Integer>();

    for (int i = 0; sizeColumns != null && i < sizeColumns.size(); i++)
    {
      result.add(Integer.valueOf(sizeColumns.elementAt(i).getWidth()));
    }

    return result;
  }

  /** 
   * @return A vector containing the widths of the source columns.
   */
  public Vector<Integer> getSourceColumnWidths()
  {
    // Index 0 is the name column and the sessions follow, which is the layout createComposite
    // reads back as splitLineWidths.
    Vector<Integer> result = new Vector<Integer>();

    for (int i = 0; sourceColumns != null && i < sourceColumns.size(); i++)
    {
      result.add(Integer.valueOf(sourceColumns.elementAt(i).getWidth()));
    }

    return result;
  }

  /**
   * Gets the expanded state of the tree viewer. Expansion is in the following format:
   * element1<<element2<<...<<elementN where each element is of the format function|object|lib 
   * all in a string form saved from the elements.
   * @param tv The tree viewer whose expansion is read.
   * @return The expansion state as a string.
   */
  private String getExpanded(TreeViewer tv)
  {
    StringBuffer result = new StringBuffer();
    Object[] expanded = tv == null ? null : tv.getExpandedElements();
    if (expanded != null)
    {
      for (int i = 0; i < expanded.length; i++)
      {
        if (expanded[i] != null)
        {
          // only support setting the level of expansions that we support in compare
          // which is everything except lines, thus don't look for CCVSLineRecords here
          if (i > 0)
            result.append("<<"); //$NON-NLS-1$
          // Elements that are not compare records contribute no name, only a separator.
          if (expanded[i] instanceof AbstractCCVSCompareRecord)
          {
            result.append(((AbstractCCVSCompareRecord)expanded[i]).getName());
            if (expanded[i] instanceof CCVSCompareObjectRecord)
            {
              result.append("|").append(((CCVSCompareObjectRecord)expanded[i]).getParent().getName()); //$NON-NLS-1$
            }
            else if (expanded[i] instanceof CCVSCompareFunctionRecord)
            {
              CCVSCompareObjectRecord obj = ((CCVSCompareFunctionRecord)expanded[i]).getParent();

              result.append("|").append(obj.getName()); //$NON-NLS-1$
              result.append("|").append(obj.getParent().getName()); //$NON-NLS-1$
            }
          }
        }
      }
    }
    return result.toString();
  }

  /**
   * @return The expansion state for size.
   */
  public String getSizeExpandedState()
  {
    return getExpanded(ccvTreeViewerSize);
  }

  /**
   * @return The expansion state for source.
   */
  public String getSourceExpandedState()
  {
    return getExpanded(ccvTreeViewerLine);
  }

}
