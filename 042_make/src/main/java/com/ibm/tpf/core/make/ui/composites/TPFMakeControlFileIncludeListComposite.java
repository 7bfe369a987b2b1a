/*
 * Provides an ordered list of include statements for a make control file, with a text field, a
 * browse button and a list viewer inherited from the base composite. The browse button lets the
 * user pick one remote .cntl file and puts its absolute path into the text field. Text added from
 * that field is wrapped as a new include entry before it goes into the list.
 */
package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.make.TPFMakeIncludeStatementEntry;
import com.ibm.tpf.core.ui.composites.AbstractOrderedListWithViewerAndBrowseComposite;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;

import java.util.Vector;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

public class TPFMakeControlFileIncludeListComposite extends
		AbstractOrderedListWithViewerAndBrowseComposite 
{

	public TPFMakeControlFileIncludeListComposite(IBuildTargetContainer container, Listener topListener,
			String listLabelString) 
	{
		super(container, topListener, listLabelString);
	}

	/**
	 * This method gets called whenever the browse button is pressed
	 */
	@Override
	public void handleBrowse() 
	{
		// The filter limits the browse tree to files ending in .cntl, shown under one localized
		// group name.
		FilterGroup filter = new FilterGroup();
		filter.setGroupName(TPFCoreAccessor.getString("ProjectBuildListComposite.Include.Filter.Group.Name")); //$NON-NLS-1$
		filter.setGroupExtensions("*.cntl");//$NON-NLS-1$
		
		// Only one remote file may be chosen, and it may already exist or be new.
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
		validator.setAllowMultipleSelection(false);
		validator.setRemoteObjectOnly(true);
		validator.setFileFilters(filter);	
		
		BrowseRSEDialog browseDialog = new BrowseRSEDialog(browseButton.getShell(), validator);
		browseDialog.setBlockOnOpen(true);
		
		// When the container has no build target path, the dialog opens at its own default
		// location.
		ConnectionPath startingPoint = container.getBuildTargetPath();	
		if(startingPoint != null)
		{
			browseDialog.setStartingPoint(startingPoint, false);
		}
		
		// open the dialog and get the user selection
		int retVal = browseDialog.open();
		// On cancel the text field keeps its previous value, so nothing is added unless the user
		// then confirms the text.
		if (retVal == BrowseRSEDialog.OK) 
		{				
			ConnectionPath path = browseDialog.getConnectionPath();			
			String filename = path.getAbsoluteName();
			newText.setText(filename);
		}	
	}

	@Override
	public IStructuredContentProvider getContentProvider() 
	{		
		return new TPFMakeIncludeListContentProvider();
	}

	@Override
	public ILabelProvider getLabelProvider() 
	{
		return new TPFMakeIncludeFileListLabelProvider();
	}

	@Override
	public Object getObjectToAddFromTextInput(String valueToAdd) 
	{		
		// Each entry starts with an empty Vector of strings, so only the file name comes from the
		// text input.
		return new TPFMakeIncludeStatementEntry(valueToAdd, new Vector<String>());
	}
	
	@Override
    public Control createControl(Composite parent) 
	{

        Control parentControls = super.createControl(parent);
        
        // This runs after the superclass has built the list, because the cast relies on the layout
        // data that the superclass set as GridData.
        GridData gridData = (GridData) listViewer.getList().getLayoutData();
		// The height hint fits five rows, for example 5 × 17 = 85 pixels when each item is 17
		// pixels high.
		gridData.heightHint = listViewer.getList().getItemHeight() * 5;		
        
        return parentControls;
    }	


	

}
