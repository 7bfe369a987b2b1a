/*
 * Supplies the include-list part of the load file editor on top of
 * AbstractOrderedListWithViewerAndBrowseComposite. It gives the list viewer its content and label
 * providers, turns typed text into TPFMakeIncludeStatementEntry objects, fills the text field from
 * a remote browse dialog, and sets the list height after the base class builds the controls.
 */
package com.ibm.tpf.dfdl.core.ui.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.make.TPFMakeIncludeStatementEntry;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.ui.composites.TPFMakeIncludeFileListLabelProvider;
import com.ibm.tpf.core.make.ui.composites.TPFMakeIncludeListContentProvider;
import com.ibm.tpf.core.ui.composites.AbstractOrderedListWithViewerAndBrowseComposite;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;

import java.util.Vector;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

/**
 * The class creates a composite which contains a list viewer
 * for handling include files in the load file editor
 */

public class TDDTMakeLoadFileIncludeListComposite extends
		AbstractOrderedListWithViewerAndBrowseComposite 
{
		
    public TDDTMakeLoadFileIncludeListComposite(IBuildTargetContainer container, Listener listener, String qualifier) {
    	super(container, listener, qualifier);
    }
    
    public void handleBrowse() {
		FilterGroup filter = new FilterGroup();
		filter.setGroupName(TPFMakeResouces.getString("TPFMakeProjectLoadFileComposite.Include.Filter.Group.Name"));
		// The browse dialog shows only *.loadfile files and allows one remote object at a time.
		filter.setGroupExtensions("*.loadfile");

    	BrowseValidator validator = new BrowseValidator (2);
    	validator.setAllowMultipleSelection(false);
    	validator.setRemoteObjectOnly(true);
		validator.setFileFilters(filter);
    	
    	BrowseRSEDialog browseDialog = new BrowseRSEDialog(browseButton.getShell(), validator);
    	browseDialog.setBlockOnOpen(true);
		
		// Starts at the container's build target path when there is one; with null the dialog
		// keeps its own starting point.
		ConnectionPath startingPoint = container.getBuildTargetPath();
		if (startingPoint != null)
		{
			browseDialog.setStartingPoint(startingPoint, false);
		}
		
		if (browseDialog.open() == Window.OK)
		{
			ConnectionPath path = browseDialog.getConnectionPath();
			String filename = path.getAbsoluteName();
			// The chosen absolute name is written into the inherited text field, replacing what
			// was typed there.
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
	public Object getObjectToAddFromTextInput(String textString) 
	{
		// Each typed name becomes an include entry with an empty vector as its second argument.
		return new TPFMakeIncludeStatementEntry(textString, new Vector<>());
	}

	@Override
	public Control createControl(Composite parent) {
		Control parentControls = super.createControl(parent);
		
        // Relies on the base class having set GridData on the list; the height hint is then set to
        // five rows.
        GridData gridData = (GridData)listViewer.getList().getLayoutData();
        gridData.heightHint = listViewer.getList().getItemHeight() * 5;
        
        return parentControls;
	}

	

}
