package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.common.navigator.CommonNavigator;
import com.ibm.tpf.core.view.LocalFilesOnlyFilter;

import org.eclipse.jface.viewers.Viewer;

/**
 * Filter action for the remote objects in the project
 *          'explorer' view.
 */
public class FilterRemoteObjectsAction extends TPFProjectNavigatorLongOperationAction 
{

  /**
   * Copyright string.
   */
  public static final String Copyright = "\u00a9 Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$
  
  private CommonNavigator navigator;
  private LocalFilesOnlyFilter filter;
  
  /**
   * @param navigator the navigator whose remote objects are filtered
   */
  public FilterRemoteObjectsAction(CommonNavigator navigator)
  {
    super(navigator.getTreeViewer(), 
          navigator.getSite().getShell(), 
          ActionsResources.getString("FilterRemoteObjectsAction.remoteObjects")); //$NON-NLS-1$
    // One filter instance is kept, so the remove in doRun takes off exactly the filter that was
    // added.
    filter = new LocalFilesOnlyFilter();

    // Checked by default: the remote objects are shown
    super.setChecked(true);
    // Stored after super() runs. The LocalFilesOnlyFilter hides remote entries, which is why
    // adding it hides the remote objects.
    this.navigator = navigator;
    
  }
  
  /**
   * @see TPFProjectNavigatorLongOperationAction#doRun(org.eclipse.jface.viewers.Viewer)
   */
  protected void doRun(Viewer navigator_viewer)
  {
    // Unchecked hides the remote objects, checked shows them again
	if (!isChecked()) 
	{
	  // The checked state alone decides. Unchecked adds the filter, checked removes it.
	  navigator.addObjectViewerFilter(filter);
    } 
	else 
	{
	  navigator.removeObjectViewerFilter(filter);
    }
  }
}
