package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.common.navigator.CommonNavigator;
import com.ibm.tpf.core.view.RemoteFilesOnlyFilter;

import org.eclipse.jface.viewers.Viewer;

/**
 * Filter action for the local objects in the project
 *          'explorer' view.
 */
public class FilterLocalObjectsAction extends TPFProjectNavigatorLongOperationAction 
{
  /**
   * Copyright string.
   */
  public static final String Copyright = "\u00a9 Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

  private CommonNavigator navigator;
  private RemoteFilesOnlyFilter filter;
  
  /**
   * @param navigator the navigator whose local objects are filtered
   */
  public FilterLocalObjectsAction(CommonNavigator navigator)
  {
    super(navigator.getTreeViewer(), 
          navigator.getSite().getShell(), 
          ActionsResources.getString("FilterLocalObjectsAction.localObjects")); //$NON-NLS-1$
    // One filter instance is kept, so removeObjectViewerFilter takes off the same object that
    // addObjectViewerFilter put on.
    filter = new RemoteFilesOnlyFilter();
    
    // Checked by default: the local objects are shown
    super.setChecked(true);
    // Stored after super() runs, so the navigator parameter is what the superclass constructor
    // uses.
    this.navigator = navigator;
    
  }
  
  protected void doRun(Viewer navigator_viewer)
  {
    // Unchecked hides the local objects, checked shows them again
	if (!isChecked()) 
	{
	  navigator.addObjectViewerFilter(filter);
    } 
	else 
	{
	  navigator.removeObjectViewerFilter(filter);
    }
  }
}
