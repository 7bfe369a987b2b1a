/*
 * Edits the ordered list of include statements of a load file, building on a shared
 * list-with-browse composite. The browse button opens a remote file dialog limited to one
 * .loadfile and copies the chosen path into the input field. Text entered in that field becomes a
 * new TPFMakeIncludeStatementEntry. After the parent composite creates the list viewer, the viewer
 * is given a height of five rows.
 */
package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.make.TPFMakeIncludeStatementEntry;
import com.ibm.tpf.core.make.TPFMakeResouces;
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
 * 
 * Composite that is used to edit the include statements of a load file.
 */
public class TPFMakeLoadFileIncludeListComposite extends AbstractOrderedListWithViewerAndBrowseComposite
{

	public TPFMakeLoadFileIncludeListComposite(IBuildTargetContainer ownerContainer, Listener parentListener,
			String userDataKey)
	{
		super(ownerContainer, parentListener, userDataKey);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.AbstractOrderedListWithViewerAndBrowseComposite#handleBrowse()
	 */
	public void handleBrowse()
	{
		// Invoke the Browse Dialog, to give user another way to select a remote *.loadfile.
		FilterGroup filter = new FilterGroup();
		// The filter shows only files ending in .loadfile, under a group name read from the
		// message resources.
		filter.setGroupName(TPFMakeResouces.getString("TPFMakeProjectLoadFileComposite.Include.Filter.Group.Name"));
		filter.setGroupExtensions("*.loadfile");
		// One existing or new file may be chosen, and only remote objects are accepted.
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
		validator.setAllowMultipleSelection(false);
		validator.setRemoteObjectOnly(true);
		validator.setFileFilters(filter);
		BrowseRSEDialog browseDialog = new BrowseRSEDialog(browseButton.getShell(), validator);
		browseDialog.setBlockOnOpen(true);
		// The dialog opens at the container's build target when there is one; when the path is
		// null it keeps its default start.
		ConnectionPath startingPoint = container.getBuildTargetPath();
		if (startingPoint != null)
		{
			browseDialog.setStartingPoint(startingPoint, false);
		}
		// The dialog blocks on open, so the code below runs only after it closes. Cancel leaves
		// the input text unchanged.
		if (browseDialog.open() == Window.OK)
		{
			// Get the selected file
			ConnectionPath path = browseDialog.getConnectionPath();
			// This only fills the input field; nothing is added to the list here.
			String filename = path.getAbsoluteName();
			// Put the file name into the input text control
			newText.setText(filename);
		}
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.AbstractOrderedListWithViewerAndBrowseComposite#getContentProvider()
	 */
	public IStructuredContentProvider getContentProvider()
	{
		return new TPFMakeIncludeListContentProvider();
	}

	/*
	 *  (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.AbstractOrderedListWithViewerAndBrowseComposite#getLabelProvider()
	 */
	public ILabelProvider getLabelProvider()
	{
		return new TPFMakeIncludeFileListLabelProvider();
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.AbstractOrderedListWithViewerAndBrowseComposite#getObjectToAddFromTextInput(java.lang.String)
	 */
	public Object getObjectToAddFromTextInput(String input)
	{
		// Each typed line becomes an include entry with its own new, empty vector, so entries
		// never share that collection.
		return new TPFMakeIncludeStatementEntry(input, 
				new Vector<>());
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.AbstractOrderedListWithViewerAndBrowseComposite#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public Control createControl(Composite parent)
	{
		// Call parent
		Control parentControls = super.createControl(parent);
		
        // This must follow super.createControl, which creates listViewer. It assumes the list's
        // layout data is a GridData.
        GridData gridData = (GridData) listViewer.getList().getLayoutData();
		// Sets a preferred height of five item rows; for example, 17-pixel items give 5 × 17 = 85
		// pixels.
		gridData.heightHint = listViewer.getList().getItemHeight() * 5;
		return parentControls;
	}
}
