package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.FilterStringNotAddedException;

/**
 * Adds a new child item to a project filter. A failure to add it is not
 * thrown but kept, and can be read through getException().
 */
class AddToFilterRunnable implements ITPFToolActionRunnable 
{  
  private ISupportedBaseItem newFolder;
  private TPFProjectFilter filter;
  private ConnectionPath folderPath;
  private FilterStringNotAddedException error = null;
  
  public AddToFilterRunnable(ConnectionPath folderPath, TPFProjectFilter filter, ISupportedBaseItem newFolder)
  {
    this.filter = filter;
    this.newFolder = newFolder;
    this.folderPath = folderPath;
  }  
    
  public void silentRun()
  {
    run();
  }
  
  public void run()
  {
    // Does nothing when either the item or the filter is null, and getException() then returns
    // null even though nothing was added.
    if (newFolder != null && filter != null)
    {
      try
      {
        filter.addNewChild(folderPath, newFolder, null);
      }
      catch (FilterStringNotAddedException e)
      {
  	// A failure is stored, not thrown, so callers must check getException() after running; the
  	// field is never reset here.
  	error = e;
      }
    }
  }

  public FilterStringNotAddedException getException() {
    return error;
  }
}
