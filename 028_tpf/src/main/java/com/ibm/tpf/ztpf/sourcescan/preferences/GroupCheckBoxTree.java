package com.ibm.tpf.ztpf.sourcescan.preferences;

import com.ibm.tpf.sourcescan.model.ui.RulesTreeLabelProvider;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.RootGroupModelObject;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * Wraps a checkbox tree of groups and keeps a snapshot of the checked groups, rebuilt on every
 * check change.
 */
public class GroupCheckBoxTree implements ICheckStateListener
{
	 
	  CheckboxTreeViewer groupsTreeViewer;
	
	  private RootGroupModelObject groupRoot = ModelManager.getGroupRoot();
	  private ICheckStateListener callerListener = null;
	  
	  /**
	   * Starts as an empty array rather than null, so callers can iterate before any box has been
	   * checked.
	   */
	  GroupModelObject[] selectedGroups = new GroupModelObject[0];
	
	  /**
	   * Create the part of the UI that displays the tree of groups, with check boxes.
	   * @param parent
	   */
	  public void createGroupCheckBoxTree(Composite parent) {
	    
	    // viewer for the group rules
		
	    groupsTreeViewer = new CheckboxTreeViewer(parent);
	    GridData gd = new GridData(GridData.FILL_BOTH);
	    gd.heightHint = 250;
	    
	    groupsTreeViewer.getTree().setLayoutData(gd);
	    groupsTreeViewer.setContentProvider(new GroupsOnlyContentProvider());
	    groupsTreeViewer.setLabelProvider(new RulesTreeLabelProvider(groupsTreeViewer.getControl().getDisplay()));
	    groupsTreeViewer.setInput(groupRoot);
	    
	    groupsTreeViewer.addCheckStateListener(this);
	  }
	  
	  /**
	   * Stores the specified listener and calls it when appropriate
	   * @param listener
	   */
	  public void setCheckStateListener(ICheckStateListener listener) {
	    callerListener = listener;
	  }
	  

	  /* (non-Javadoc)
	   * @see org.eclipse.jface.viewers.ICheckStateListener#checkStateChanged(org.eclipse.jface.viewers.CheckStateChangedEvent)
	   */
	  public void checkStateChanged(CheckStateChangedEvent event) {
	    // Rebuilt from the viewer's whole checked set, not from the event's element. The cast
	    // assumes the content provider only supplies GroupModelObject elements.
	    Object[] selectedGroupObjects = groupsTreeViewer.getCheckedElements();
	    selectedGroups = new GroupModelObject[selectedGroupObjects.length];
	    for(int i = 0; i < selectedGroupObjects.length; i++)
	      selectedGroups[i] = (GroupModelObject) selectedGroupObjects[i];
	    // call the client listener
	    if(callerListener != null) {
	      // Runs after selectedGroups is rebuilt, so the caller can read getSelectedGroups()
	      // inside its callback.
	      callerListener.checkStateChanged(event);
	    }
	  }

	  /**
	   * Returns a handle to the checked groups
	   * @return
	   */
	  public GroupModelObject[] getSelectedGroups() {
	    // Returns the stored array itself; it holds whatever was checked at the last check change.
	    return selectedGroups;
	  }
}
