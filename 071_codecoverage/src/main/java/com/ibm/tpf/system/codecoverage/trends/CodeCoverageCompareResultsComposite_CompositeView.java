/*
 * Builds and manages a multi-column tree that shows compare records for several results files side
 * by side. createComposite must run first: it adds a name column, then one size-percentage column
 * per results file, then one source-percentage column per file, wires content and label providers,
 * and restores saved column widths and expanded nodes. The null-checked methods do nothing until
 * the viewer exists. Delta display and column highlighting are pushed into the shared label
 * provider and then redrawn through refresh. getColumnWidths returns widths in the same order that
 * createComposite reads them from compositeWidths.
 */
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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public class CodeCoverageCompareResultsComposite_CompositeView {

    /**
     * Passed to both the content provider and the delegating label provider, and later changed by
     * updateShowDeltas and setHighlight, so those changes appear on the next refresh.
     */
    private CodeCoverageCompareResultsViewLabelProvider_Composite labelProvider;

    private Tree ccvTree = null;

    private TreeViewer ccvTreeViewer = null;

    /**
     * Number of results files; stays 0 when the input has none, and in that case no tree is built.
     */
    private int numSessions = 0;

    private CompareCCVSObjectsAction compareCCVSObjectsAction = null;

    private boolean isShowingDeltas = false;

    private TreeColumn ccvsElements = null;

    /**
     * Columns are kept in creation order so getColumnWidths can read widths back in the layout
     * that createComposite consumes.
     */
    private Vector<TreeColumn> sizeColumns = null;
    private Vector<TreeColumn> sourceColumns = null;

    /**
     * compositeWidths is indexed with the name column first, then the size columns, then the
     * source columns. With two results files, index 0 is the name width, 1 and 2 are the size
     * widths, and 3 and 4 are the source widths. Columns without a saved entry keep their packed
     * width. Any exception is written to the trace at level 50 and leaves the composite partly
     * built.
     */
    public void createComposite(Composite parent,
		                         CodeCoverageCompareResultsInput input,
		                         CodeCoverageCompareEditorPage editorPage,
		                         Vector<Integer> compositeWidths,
		                         String expanded,
		                         ViewerFilter[] filter,
	                             ViewerSorter sorter) {
        try {
            GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
            int numResultsFiles = input.getResultsFiles().size();
            if (numResultsFiles > 0) {
		        numSessions = numResultsFiles;
		        sizeColumns = new Vector<TreeColumn>();
		        sourceColumns = new Vector<TreeColumn>();
		        ccvTree = new Tree(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER );
		        ccvTree.setLayoutData(gd);
		        ccvTree.setHeaderVisible(true);

		        ccvsElements = new TreeColumn(ccvTree, SWT.LEFT);
		        ccvsElements.setResizable(true);
		        ccvsElements.pack();

		        TreeColumn sizePctColumn = null;
		        for (int i = 0; i < numResultsFiles; i++) {
		            sizePctColumn = null;
		            sizePctColumn = new TreeColumn(ccvTree, SWT.LEFT);
		            sizePctColumn.setText(NLS.bind(Messages.CodeCoverageCompareResultsComposite_CompositeView_0,
		                                           Integer.valueOf(i + 1)));
		            sizePctColumn.setResizable(true);
		            sizePctColumn.pack();
		            // The i + 1 offset skips the name column's saved width at index 0.
		            if ((compositeWidths != null) && (i + 1 < compositeWidths.size())) {
		                sizePctColumn.setWidth(compositeWidths.elementAt(i + 1).intValue());
		            }
		            sizeColumns.add(sizePctColumn);
		        }

		        TreeColumn linePctColumn = null;
		        for (int i = 0; i < numResultsFiles; i++) {
		            linePctColumn = null;
		            linePctColumn = new TreeColumn(ccvTree, SWT.LEFT);
		            linePctColumn.setText(NLS.bind(Messages.CodeCoverageCompareResultsComposite_CompositeView_1,
		            		                       Integer.valueOf(i + 1)));
		            linePctColumn.setResizable(true);
		            linePctColumn.pack();
		            // Source widths follow all the size widths; with three sessions, the second
		            // source column reads index 1 + 1 + 3 = 5.
		            if ((compositeWidths != null) && (i + 1 + numResultsFiles < compositeWidths.size())) {
		                linePctColumn.setWidth(compositeWidths.elementAt(i + 1 + numResultsFiles).intValue());
		            }
		            sourceColumns.add(linePctColumn);
		        }

		        ccvTreeViewer = new TreeViewer(ccvTree);
		        labelProvider = new CodeCoverageCompareResultsViewLabelProvider_Composite();
		        ccvTreeViewer.setContentProvider(new CodeCoverageCompareResultsViewContentProvider(labelProvider, editorPage));
		        ccvTreeViewer.setLabelProvider(new DelegatingCodeCoverageCompareResultsViewLabelProvider_Composite(labelProvider));
		        ccvTreeViewer.setInput(input);
		        if (filter != null) {
		        	ccvTreeViewer.setFilters(filter);
		        }
		        if(sorter != null) {
		        	ccvTreeViewer.setSorter(sorter);
		        }
		        ccvTreeViewer.refresh();
		        ccvsElements.pack();
		        // The name column takes the saved width at index 0, or 250 when no widths were
		        // saved.
		        if ((compositeWidths != null) && (compositeWidths.size() > 0)) {//protect against potential exception
		            ccvsElements.setWidth(compositeWidths.elementAt(0).intValue());
		        }
		        else {
		        	//default width when no saved widths exist
		        	ccvsElements.setWidth(250);
		        }

		        if (expanded != null) {
		            // The input decodes the saved expansion string into elements; getExpandedState
		            // shows how such a string is built.
		            ccvTreeViewer.setExpandedElements(input.getDecodedExpansion(expanded));
		        }

		        // A single action instance is created here and retargeted each time the context
		        // menu opens.
		        compareCCVSObjectsAction = new CompareCCVSObjectsAction();
		        hookContextMenuActions();
            }
        } catch (Exception e) {
            CodeCoveragePlugin.writeTrace(CodeCoverageCompareResultsComposite_CompositeView.class.getName(),
                                          "Error occurred while creating composite view compare composite: " + e.getMessage(),
                                          50);
        }
    }

    public int getNumSessions() {
    	return numSessions;
    }

    /**
     * Returns the selected object record only when exactly one element is selected, it is a
     * CCVSCompareObjectRecord, and more than one of its source decorators is blank after trimming;
     * otherwise it returns null. Null decorators are not counted. For decorators "", " ", "x", the
     * count reaches 2 at the second entry and the record is returned.
     */
    private CCVSCompareObjectRecord onlyOneObjectSelected() {
    	CCVSCompareObjectRecord result = null;
    	ISelection sel = ccvTreeViewer.getSelection();
    	if ((sel != null) && (sel instanceof IStructuredSelection)) {
    		IStructuredSelection ssel = (IStructuredSelection)sel;
    		if (ssel.size() == 1) {
    			Object obj = ssel.getFirstElement();
    			if ((obj != null) && (obj instanceof CCVSCompareObjectRecord)) {
    				CCVSCompareObjectRecord objRecord = (CCVSCompareObjectRecord)obj;
		            Vector<String> decs = objRecord.getSourceDecorators();
		            int cnt = 0;
		            if (decs != null) {
			            for (int i = 0; i < decs.size(); i++) {
			            	if (decs.elementAt(i) != null) {
			            		if (decs.elementAt(i).trim().length() == 0) {
			            			cnt++;
			            		}
			            	}
			            	if (cnt > 1) {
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

    private void hookContextMenuActions() {
    	MenuManager mgr = new MenuManager();
    	// The menu is emptied before every showing, so the listener rebuilds it, and the compare
    	// action appears only while onlyOneObjectSelected finds a match.
    	mgr.setRemoveAllWhenShown(true);
    	mgr.addMenuListener(new IMenuListener() {
    		public void menuAboutToShow(IMenuManager menuManager) {
    			CCVSCompareObjectRecord obj = onlyOneObjectSelected();
    			if (obj != null) {
    				compareCCVSObjectsAction.setObject(obj);
    				menuManager.add(compareCCVSObjectsAction);
    			}
    		}
    	});

    	if (ccvTree != null) {
	    	Menu menu = mgr.createContextMenu(ccvTree);
	    	ccvTree.setMenu(menu);
    	}
    }

    /**
     * The flag goes to the viewer's sorter, when that sorter is a CodeCoverageCompareEditorSorter,
     * and to the label provider before refreshing, so both see the new mode during the redraw.
     */
    public void updateShowDeltas(boolean showDeltas) {
    	if (ccvTreeViewer != null) {
    		ViewerSorter vs = ccvTreeViewer.getSorter();
    		if ((vs != null) && (vs instanceof CodeCoverageCompareEditorSorter)) {
	    		((CodeCoverageCompareEditorSorter)vs).setIsShowingDeltas(showDeltas);
    		}
    	}
    	isShowingDeltas = showDeltas;
    	if (labelProvider != null) {
    		labelProvider.updateShowDelta(showDeltas);
    	}
        refresh(false);
    }

    public boolean isShowingDeltas() {
       return isShowingDeltas;
    }

    public void collapseTree() {
    	if (ccvTreeViewer != null) {
    		ccvTreeViewer.collapseAll();
    	}
    }

    public void refresh(boolean pack) {
    	if (ccvTreeViewer != null) {
    		if (pack == true) {
    			ccvTreeViewer.getTree().pack();
    		}
    		// Expanded elements are captured before refresh and restored after it, so refreshing
    		// does not collapse nodes the user opened.
    		Object[] expanded = ccvTreeViewer.getExpandedElements();
    		ccvTreeViewer.refresh();
    		ccvTreeViewer.setExpandedElements(expanded);
    	}
    }

    public void removeAllHighlights() {
    	// Passing -1 as the highlight column clears any highlight.
    	setHighlight(-1);
    }

    public void setHighlight(int colIndex) {
    	if (labelProvider != null) {
    		labelProvider.setHighlightColumn(colIndex);
    	}
    	refresh(false);
    }

    /**
     * Unlike addFilterToTreeViewer, this refreshes afterwards and keeps expansion.
     */
    public void addFilter(ViewerFilter filter) {
    	if (ccvTreeViewer != null) {
    		ccvTreeViewer.addFilter(filter);
    	}
    	refresh(false);
    }

    public void removeFilter(ViewerFilter filter) {
    	if (ccvTreeViewer != null) {
    		ccvTreeViewer.removeFilter(filter);
		}
    	refresh(false);
    }

    public void setSorter(CodeCoverageCompareEditorSorter sorter) {
    	ccvTreeViewer.setSorter(sorter);
    }

    public ViewerSorter getSorter() {
        return ccvTreeViewer.getSorter();
    }

    /**
     * Returns null before the viewer exists.
     */
    public ViewerFilter[] getViewFilters() {
    	ViewerFilter[] result = null;
    	if (ccvTreeViewer != null) {
    		result = ccvTreeViewer.getFilters();
    	}
    	return result;
    }

    /**
     * Adds the filter without refreshing; the caller decides when to redraw.
     */
    public void addFilterToTreeViewer(ViewerFilter f) {
    	if (ccvTreeViewer != null) {
    		ccvTreeViewer.addFilter(f);
    	}
    }

    public void removeFilterFromTreeViewer(ViewerFilter f) {
    	if (ccvTreeViewer != null) {
    		ccvTreeViewer.removeFilter(f);
    	}
    }

    /**
     * The order is the name column, then all size columns, then all source columns, matching what
     * createComposite reads.
     */
    public Vector<Integer> getColumnWidths() {
    	Vector<Integer> result = new Vector<Integer>();
    	if (ccvsElements != null) {
    		result.add(Integer.valueOf(ccvsElements.getWidth()));
    	}
    	for (int i = 0; (sizeColumns != null) && (i < sizeColumns.size()); i++) {
    		result.add(Integer.valueOf(sizeColumns.elementAt(i).getWidth()));
    	}
    	for (int i = 0; (sourceColumns != null) && (i < sourceColumns.size()); i++) {
            result.add(Integer.valueOf(sourceColumns.elementAt(i).getWidth()));
        }
    	return result;
    }

    /**
     * Builds a string whose entries are separated by "<<". Each entry is a record name followed by
     * its ancestors' names, joined with "|". An object record "o" under "m" gives "o|m", and a
     * function "f" under object "o" under "m" gives "f|o|m". Any other compare record gives only
     * its name. The result is an empty string when nothing is expanded.
     */
    public String getExpandedState() {
        StringBuffer result = new StringBuffer();
    	Object[] expanded = (ccvTreeViewer != null) ? ccvTreeViewer.getExpandedElements() : null;
    	if (expanded != null) {
    		for (int i = 0; i < expanded.length; i++) {
    		    if (expanded[i] != null) {
    		        if (i > 0) {
    		            result.append("<<"); //$NON-NLS-1$
    		        }
    		        if (expanded[i] instanceof AbstractCCVSCompareRecord) {
    		            result.append(((AbstractCCVSCompareRecord)expanded[i]).getName());
    		            if (expanded[i] instanceof CCVSCompareObjectRecord) {
    		                result.append("|").append(((CCVSCompareObjectRecord)expanded[i]).getParent().getName()); //$NON-NLS-1$
    		            }
    		            else if (expanded[i] instanceof CCVSCompareFunctionRecord) {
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

}
