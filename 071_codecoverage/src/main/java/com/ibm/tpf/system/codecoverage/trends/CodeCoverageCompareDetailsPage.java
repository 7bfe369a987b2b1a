/*
 * Builds a Forms details page with a "Results" section whose composite holds two trees for the
 * comparison input that the input manager returns under the key "foo". Each tree has a name column
 * plus one column per results file: the first shows size percentages and the second line
 * percentages, chosen by the boolean given to the split label providers. initialize() must come
 * before createContents(), because the toolkit is taken from the stored managed form. The other
 * lifecycle methods do nothing, and update() is empty, so later selection changes and refreshes
 * leave the trees as they were first built.
 */
package com.ibm.tpf.system.codecoverage.trends;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * This class uses the Eclipse Forms framework to create the details page for the CCVS Trend Analyzer.
 */
public class CodeCoverageCompareDetailsPage implements IDetailsPage 
{
	/**
	 * Set in initialize(); createContents() reads the toolkit from it, so it needs initialize() to
	 * have run first.
	 */
	private IManagedForm mform;

	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.IPartSelectionListener#selectionChanged(org.eclipse.ui.forms.IFormPart, org.eclipse.jface.viewers.ISelection)
	 */
	@Override
	public void selectionChanged(IFormPart part, ISelection selection) 
	{
		// Selection changes only reach update(), which does nothing.
		update();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.IDetailsPage#commit(boolean)
	 */
	@Override
	public void commit(boolean onSave) 
	{
		return;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.IDetailsPage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createContents(Composite parent) 
	{
		// Margins are in pixels around the page contents.
		TableWrapLayout layout = new TableWrapLayout();
		layout.topMargin = 5;
		layout.leftMargin = 5;
		layout.rightMargin = 2;
		layout.bottomMargin = 2;
		parent.setLayout(layout);
		
		FormToolkit toolkit = mform.getToolkit();
		
		// Section 1 - Results
		
		Section s1 = toolkit.createSection(parent, Section.TITLE_BAR | Section.EXPANDED);
		
		s1.marginWidth = 10;
		s1.setText("Results");  //$NON-NLS-1$
		// Fills the width at the top of the page; grabHorizontal makes the section take up spare
		// horizontal space.
		TableWrapData td = new TableWrapData(TableWrapData.FILL, TableWrapData.TOP);
		td.grabHorizontal = true;
		s1.setLayoutData(td);
		
		// Section 1 implementation -- a composite that has the TreeViewers in it
		
		Composite client = toolkit.createComposite(s1);
		GridLayout glayout = new GridLayout();
		glayout.marginHeight = 0;
		glayout.marginWidth = 0;
		client.setLayout(glayout);
		
		// Uses the same key that CodeCoverageCompareDetailsPageProvider maps every selection to.
		CodeCoverageCompareResultsInput input = CodeCoverageCompareResultsInputManager.getInstance().getInputForViewID("foo");
		
		// Sets the column count: with 3 results files, each tree gets 4 columns, the name column
		// plus "Size Pct 1" to "Size Pct 3" or "Line Pct 1" to "Line Pct 3".
		int numResultsFiles = input.getResultsFiles().size();
		
		// With no results files, no trees are built and the section shows an empty composite.
		if (numResultsFiles > 0)
		{
			GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			gridData.verticalSpan = 8;
			// A 150-pixel height hint gives the tree a starting height while FILL lets it grow.
			gridData.heightHint = 150;
			// Tree showing the size percentages of the results files
			Tree ccvTree = toolkit.createTree(client, SWT.MULTI | SWT.FULL_SELECTION);
			ccvTree.setItemCount(8);
			ccvTree.setLayoutData(gridData);
			ccvTree.setHeaderVisible(true);
	
			TreeColumn ccvsElements = new TreeColumn(ccvTree, SWT.LEFT);
			ccvsElements.setResizable(true); 			
			// Packed while still empty; it is packed again after refresh so the width fits the row
			// names.
			ccvsElements.pack();
		
			for (int i=0; i<numResultsFiles; i++)
			{
				TreeColumn sizePctColumn = new TreeColumn(ccvTree, SWT.LEFT);
				sizePctColumn.setText("Size Pct " + (i+1)); //$NON-NLS-1$
				sizePctColumn.setResizable(true); 
				sizePctColumn.pack();
			}
			
			// Wraps the tree already created so that the columns added above are used.
			TreeViewer ccvTreeViewer = new TreeViewer(ccvTree);
			
			// The same label provider instance goes to the content provider and is wrapped by the
			// delegating provider; false goes with the size-percentage tree.
			CodeCoverageCompareResultsViewLabelProvider_Split labelProvider = new CodeCoverageCompareResultsViewLabelProvider_Split(false);
			ccvTreeViewer.setContentProvider(new CodeCoverageCompareResultsViewContentProvider(labelProvider, null));
			ccvTreeViewer.setLabelProvider(new DelegatingCodeCoverageCompareResultsViewLabelProvider_Split(labelProvider, false));
			// setInput must come after both providers are set, because the viewer uses them when
			// it fills the rows.
			ccvTreeViewer.setInput(input);
			ccvTreeViewer.refresh();
			
			// Repacked now that rows exist, so the name column widens to its longest label.
			ccvsElements.pack();
			
			// Second tree showing the line percentages of the results files
			Tree ccvTree2 = toolkit.createTree(client, SWT.MULTI | SWT.FULL_SELECTION);
			ccvTree2.setItemCount(8);
			GridData gridData2 = new GridData(SWT.FILL, SWT.FILL, true, true);
			gridData2.verticalSpan = 8;
			gridData2.heightHint = 150;
			ccvTree2.setLayoutData(gridData2);
			ccvTree2.setHeaderVisible(true);
	
			TreeColumn ccvsElements2 = new TreeColumn(ccvTree2, SWT.LEFT);
			ccvsElements2.setResizable(true); 			
			ccvsElements2.pack();
		
			for (int i=0; i<numResultsFiles; i++)
			{
				TreeColumn srcPctColumn = new TreeColumn(ccvTree2, SWT.LEFT);
				srcPctColumn.setText("Line Pct " + (i+1)); //$NON-NLS-1$
				srcPctColumn.setResizable(true); 
				srcPctColumn.pack();
			}
			
			TreeViewer ccvTreeViewer2 = new TreeViewer(ccvTree2);
			
			// true goes with the line-percentage tree; it is passed to both providers, as for the
			// first tree.
			CodeCoverageCompareResultsViewLabelProvider_Split labelProvider2 = new CodeCoverageCompareResultsViewLabelProvider_Split(true);
			ccvTreeViewer2.setContentProvider(new CodeCoverageCompareResultsViewContentProvider(labelProvider2, null));
			ccvTreeViewer2.setLabelProvider(new DelegatingCodeCoverageCompareResultsViewLabelProvider_Split(labelProvider2, true));
			ccvTreeViewer2.setInput(input);
			ccvTreeViewer2.refresh();
			
			ccvsElements2.pack();
			
		}
		
		// Makes the composite the section's content; without this the section would show only its
		// title bar.
		s1.setClient(client);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.IDetailsPage#dispose()
	 */
	@Override
	public void dispose() 
	{
		return;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.IDetailsPage#initialize(org.eclipse.ui.forms.IManagedForm)
	 */
	@Override
	public void initialize(IManagedForm mform) 
	{
		this.mform = mform;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.IDetailsPage#isDirty()
	 */
	@Override
	public boolean isDirty() 
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.IDetailsPage#isStale()
	 */
	@Override
	public boolean isStale() 
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.IDetailsPage#refresh()
	 */
	@Override
	public void refresh() 
	{
		// Like selectionChanged, this goes to the empty update(), so the trees are not rebuilt.
		update();
	}
	
	private void update()
	{
		return;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.IDetailsPage#setFocus()
	 */
	@Override
	public void setFocus() 
	{
		return;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.IDetailsPage#setFormInput(java.lang.Object)
	 */
	@Override
	public boolean setFormInput(Object input) {
		// Returning false tells the form that this page did not select or reveal the given input.
		return false;
	}

}
