/*
 * Action that opens the code coverage results filter dialog and applies its settings to both
 * compare views. On OK it checks which of its four filter instances are already installed on the
 * split view. It then either loads the dialog's values into all four and installs any missing ones
 * on both views, or, when the dialog turns filtering off, removes the installed ones from both.
 * Both views are refreshed afterwards. The filter objects are kept by this action, so later runs
 * reconfigure the same instances instead of creating new ones.
 */
package com.ibm.tpf.system.codecoverage.trends.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsComposite_CompositeView;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsComposite_SplitView;
import com.ibm.tpf.system.codecoverage.ui.CodeCoverageResultsFilterDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class FilterCompareEditorAction extends Action {

	private Shell shell;
	private CodeCoverageCompareResultsComposite_SplitView splitView;
	private CodeCoverageCompareResultsComposite_CompositeView compositeView;
	
	/**
	 * Filter instances passed in by the caller; the same objects are added to and removed from
	 * both views, and run() finds them by identity.
	 */
	private CCVCompareEditorModuleNameFilter moduleNameFilter;
	private CCVCompareEditorFileExtensionsFilter fileExtensionsFilter;
	private CCVCompareEditorSizePercentageFilter sizePercentageFilter;
	private CCVCompareEditorSourcePercentageFilter linePercentageFilter;
	
	public FilterCompareEditorAction (
			CodeCoverageCompareResultsComposite_SplitView splitView,
			CodeCoverageCompareResultsComposite_CompositeView compositeView,
			CCVCompareEditorModuleNameFilter moduleNameFilter,
			CCVCompareEditorFileExtensionsFilter fileExtensionsFilter,
			CCVCompareEditorSizePercentageFilter sizePercentageFilter,
			CCVCompareEditorSourcePercentageFilter linePercentageFilter)
	{
		this.splitView = splitView;
		this.compositeView = compositeView;
		this.moduleNameFilter = moduleNameFilter;
		this.fileExtensionsFilter = fileExtensionsFilter;
		this.sizePercentageFilter = sizePercentageFilter;
		this.linePercentageFilter = linePercentageFilter;
	}
	
	public String getId()
	{
		return "com.ibm.tpf.system.codecoverage.trends.actions.filter"; //$NON-NLS-1$
	}
	
    public ImageDescriptor getImageDescriptor()
    {
    	return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_FILTER_VIEW"); //$NON-NLS-1$
    }
    
    public String getText()
    {
    	return ActionsResources.FilterCompareEditorAction_1;
    }
    
    /**
     * Always enabled; run() works whether or not any filter is installed.
     */
    @Override
	public boolean isEnabled()
	{
    	return true;
	}
    
	@Override
	public void run()
	{
    	//show the dialog
    	CodeCoverageResultsFilterDialog d = new CodeCoverageResultsFilterDialog(shell, true);
    	
    	// Cancelling the dialog leaves the filters and views unchanged.
    	if (d.open() == Window.OK)
    	{    	
        	//get the filters that are currently active so that we can remove the unwanted ones
        	boolean moduleNameFilterApplied = false;
        	boolean fileExtensionsFilterApplied = false;
        	boolean sizePercentageFilterApplied = false;
        	boolean linePercentageFilterApplied = false;

        	// Only the split view's list is read; each filter is added to and removed from both
        	// views together, so that list stands for both.
        	ViewerFilter[] filters = splitView.getSizeViewFilters();
        	
        	if (filters != null)
        	{
        		for (int i=0; i < filters.length; i++)
        		{	
        			if (filters[i] != null)
        			{
        				// Matching is by reference, comparing each installed filter with this
        				// action's own instances.
        				if (filters[i] == moduleNameFilter)
        				{
                			moduleNameFilterApplied = true;
        				}
        				
        				if (filters[i] == fileExtensionsFilter)
        				{
                			fileExtensionsFilterApplied = true;
        				}
        				
        				if (filters[i] == sizePercentageFilter)
        				{
        					sizePercentageFilterApplied = true;
        				}
        				
        				if (filters[i] == linePercentageFilter)
        				{
        					linePercentageFilterApplied = true;
        				}
        			}
    			}
    		}
    	
        	if (d.filterAtAll())
        	{
        		boolean filterOnModuleNames = d.filterOnModuleNames();
        	
	        	if (filterOnModuleNames)
	        	{
	        		// The module and extension filters stay installed when their option is off;
	        		// they are given null in place of a list.
	        		moduleNameFilter.setModuleNames(d.getModuleNamesToShow());
	        	}
	        	else
	        	{
					moduleNameFilter.setModuleNames(null);
	        	}

        		boolean filterOnFileExtensions = d.filterOnFileExtensions();
	        	
	        	if (filterOnFileExtensions)
	        	{
	        		fileExtensionsFilter.setFileExtensions(d.getFileExtensionsToShow());
	        	}
	        	else
	        	{
					fileExtensionsFilter.setFileExtensions(null);
	        	}
        	
	        	// The percentage ranges are copied on every OK, whatever their values.
	        	sizePercentageFilter.setSizeLowPercentage(d.getSizeLowPercentage());
	        	sizePercentageFilter.setSizeHighPercentage(d.getSizeHighPercentage());
	        	
	        	linePercentageFilter.setLineLowPercentage(d.getLineLowPercentage());
	        	linePercentageFilter.setLineHighPercentage(d.getLineHighPercentage());
	        	
	        	// Installing only missing filters keeps each instance from being added to a view
	        	// twice across repeated runs.
	        	if (!moduleNameFilterApplied)
	        	{
	        		splitView.addFilterToTreeViewer(moduleNameFilter);
	        		compositeView.addFilterToTreeViewer(moduleNameFilter);
	        	}
	        	
	        	if (!fileExtensionsFilterApplied)
	        	{
	        		splitView.addFilterToTreeViewer(fileExtensionsFilter);
	        		compositeView.addFilterToTreeViewer(fileExtensionsFilter);
	        	}
	        	
	        	if (!sizePercentageFilterApplied)
	        	{
	        		splitView.addFilterToTreeViewer(sizePercentageFilter);
	        		compositeView.addFilterToTreeViewer(sizePercentageFilter);
	        	}
	        	
	        	if (!linePercentageFilterApplied)
	        	{
	        		splitView.addFilterToTreeViewer(linePercentageFilter);
	        		compositeView.addFilterToTreeViewer(linePercentageFilter);
	        	}
	        	
	        	splitView.refresh(false);
	        	compositeView.refresh(false);
        	}
        	else
        	{
	        	// Turning filtering off removes whichever filters were found installed, leaving
	        	// their settings in the objects for the next run.
	        	if (moduleNameFilterApplied)
        		{
	        		splitView.removeFilterFromTreeViewer(moduleNameFilter);
	        		compositeView.removeFilterFromTreeViewer(moduleNameFilter);
        		}
        		if (fileExtensionsFilterApplied)
        		{
	        		splitView.removeFilterFromTreeViewer(fileExtensionsFilter);
	        		compositeView.removeFilterFromTreeViewer(fileExtensionsFilter);
        		}
        		if (sizePercentageFilterApplied)
        		{
	        		splitView.removeFilterFromTreeViewer(sizePercentageFilter);
	        		compositeView.removeFilterFromTreeViewer(sizePercentageFilter);
        		}
        		if (linePercentageFilterApplied)
        		{
	        		splitView.removeFilterFromTreeViewer(linePercentageFilter);
	        		compositeView.removeFilterFromTreeViewer(linePercentageFilter);
        		}
	
	        	splitView.refresh(false);
	        	compositeView.refresh(false);
        	}
    	}
	}
    
}
