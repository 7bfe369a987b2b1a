/*
 * Lets the user reconfigure the code coverage view's four filters through a dialog. The module
 * name, file extension, size percentage and line percentage filters are created elsewhere and
 * passed in, and run changes those same objects in place instead of making new ones. After the
 * dialog closes with OK, run finds which of them already sit on the view's tree viewer. It then
 * either sets each filter from the dialog and installs the missing ones, or removes every
 * installed one when the dialog turns filtering off. In both cases the view description is updated
 * last.
 */
package com.ibm.tpf.system.codecoverage.view.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.ui.CodeCoverageResultsFilterDialog;
import com.ibm.tpf.system.codecoverage.ui.view.CodeCoverageViewFileExtensionsFilter;
import com.ibm.tpf.system.codecoverage.ui.view.CodeCoverageViewLinePercentageFilter;
import com.ibm.tpf.system.codecoverage.ui.view.CodeCoverageViewModuleNameFilter;
import com.ibm.tpf.system.codecoverage.ui.view.CodeCoverageViewSizePercentageFilter;
import com.ibm.tpf.system.codecoverage.ui.view.TPFCodeCoverageView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Shell;

public class FilterViewAction extends Action
{
	private Shell shell = null;
	private TPFCodeCoverageView view = null;
	private CodeCoverageViewModuleNameFilter moduleNameFilter = null;
	private CodeCoverageViewFileExtensionsFilter fileExtensionsFilter = null;
	private CodeCoverageViewSizePercentageFilter sizePercentageFilter = null;
	private CodeCoverageViewLinePercentageFilter linePercentageFilter = null;

	/**
	 * The view must not be null, since its site shell is read here, and the filters must be the
	 * very instances the view holds, because run finds them by identity.
	 */
	public FilterViewAction(TPFCodeCoverageView view, CodeCoverageViewModuleNameFilter moduleNameFilter, CodeCoverageViewFileExtensionsFilter fileExtensionsFilter,
							CodeCoverageViewSizePercentageFilter sizePercentageFilter, CodeCoverageViewLinePercentageFilter linePercentageFilter)
	{
		shell = view.getViewSite().getShell();
		this.view = view; 
		this.moduleNameFilter = moduleNameFilter;
		this.fileExtensionsFilter = fileExtensionsFilter; 
		this.sizePercentageFilter = sizePercentageFilter;
		this.linePercentageFilter = linePercentageFilter;
	}

	public String getId()
	{
		return "com.ibm.tpf.system.codecoverage.actions.filterview"; //$NON-NLS-1$
	}

	public ImageDescriptor getImageDescriptor()
	{
		return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_FILTER_VIEW"); //$NON-NLS-1$
	}

	public String getText()
	{
		return ActionsResources.FilterViewAction_text;
	}

	public String getToolTipText()
	{
		return ActionsResources.FilterViewAction_tooltipText;
	}

	public boolean isEnabled()
	{
		return true;
	}

	public void run()
	{
	  CodeCoverageResultsFilterDialog d = new CodeCoverageResultsFilterDialog(shell);
	  // Any result other than OK leaves the filters, the tree viewer and the view description as
	  // they were.
	  if (d.open()== Dialog.OK)
	  {
	  	// determine which of the filters are already applied to the view
		boolean moduleNameFilterApplied = false;
		boolean fileExtensionsFilterApplied = false;
		boolean sizePercentageFilterApplied = false;
		boolean linePercentageFilterApplied = false;	 
		
		// Filters are compared with ==, so an equal but separate filter object on the viewer
		// counts as not applied; knowing which instances are installed keeps run from adding the
		// same filter twice.
		ViewerFilter[] filters = this.view.getFiltersOnTreeViewer();
		if (filters != null)
		{
			for (int i = 0; i < filters.length; i++)
			{
			   // Null array entries are skipped rather than compared.
			   if (filters[i] != null)
			   {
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
	  	
	  	// If filterAtAll() returns false, remove all filters from the tree viewer
	  	if (d.filterAtAll())
	  	{
		  	// All four filter fields must be non-null on this path, since each one is called
		  	// without a check.
		  	boolean filterOnModuleNames = d.filterOnModuleNames();
		  	if (filterOnModuleNames)
		  	{
			  moduleNameFilter.setModuleNames(d.getModuleNamesToShow());
		  	}
		  	else
		  	{
		  	  // Null replaces any module name list set by an earlier run of the dialog.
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
		  
			// Unlike the name filters, the size and line ranges have no on/off switch here and are
			// copied on every OK.
			sizePercentageFilter.setSizeLowPercentage(d.getSizeLowPercentage());
			sizePercentageFilter.setSizeHighPercentage(d.getSizeHighPercentage());

			linePercentageFilter.setLineLowPercentage(d.getLineLowPercentage());
			linePercentageFilter.setLineHighPercentage(d.getLineHighPercentage());
			
			// add all filters to tree viewer that weren't already applied
			if (!moduleNameFilterApplied)
			{
			  this.view.addFilterToTreeViewer(moduleNameFilter);	
			}
			
			if (!fileExtensionsFilterApplied)
			{
			  this.view.addFilterToTreeViewer(fileExtensionsFilter);	
			}
			
			if (!sizePercentageFilterApplied)
			{
			  this.view.addFilterToTreeViewer(sizePercentageFilter);	
			}
			
			if (!linePercentageFilterApplied)
			{
			  this.view.addFilterToTreeViewer(linePercentageFilter);	
			}	 			
			
			// Filters already on the viewer were only changed in place, which the viewer cannot
			// detect, so the view is refreshed explicitly.
			view.refreshView();	
	  	}
	  	else
	  	{
           // Only the installation changes: removed filter objects keep their last settings, and a
           // later run with filtering on overwrites them from the dialog.
           if (moduleNameFilterApplied)
           {
           	 this.view.removeFilterFromTreeViewer(moduleNameFilter);	
           }
           if (fileExtensionsFilterApplied)
           {
           	 this.view.removeFilterFromTreeViewer(fileExtensionsFilter);	
           }
           if (sizePercentageFilterApplied)
           {
           	 this.view.removeFilterFromTreeViewer(sizePercentageFilter);	
           }
           if (linePercentageFilterApplied)
           {
        	 this.view.removeFilterFromTreeViewer(linePercentageFilter);	
           }	  			
	  	}

	  	// update the view description
	  	view.updateViewContentDescription();
	  }	
	}
}
