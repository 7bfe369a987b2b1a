/*
 * Part listener that runs the shared LinkWithEditorAction whenever an editor part is activated or
 * brought to the top, provided the common navigator's linkingEnabled preference is true. Every
 * other part event is ignored. setActivePage records the page from which dispose later removes
 * this listener.
 */
package com.ibm.tpf.core;

import com.ibm.etools.common.navigator.core.CommonNavigatorPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;

public class LinkWithEditorListener implements IPartListener2
{
  private static LinkWithEditorListener _listener;
  
  private IWorkbenchPage page;
  
  /**
   * Lazily created shared instance, with no locking.
   */
  public static LinkWithEditorListener getInstance()
  {
    if(_listener == null)
    {
      _listener = new LinkWithEditorListener();
    }
    
    return _listener;
  }

  public void partActivated(IWorkbenchPartReference partRef)
  {
    IPreferenceStore store = CommonNavigatorPlugin.getDefault().getPreferenceStore();
    // The preference is read on every event, so turning linking on or off takes effect at the next
    // activation without re-registering.
    boolean isLinkingEnabled = store.getBoolean("linkingEnabled"); //$NON-NLS-1$

    // getPart(false) does not restore the part; a part not yet created gives null, which fails the
    // instanceof check.
    IWorkbenchPart part = partRef.getPart(false);
    
    if(isLinkingEnabled && part instanceof IEditorPart)
    {
      LinkWithEditorAction.getInstance().run();
    }
  }

  public void partBroughtToTop(IWorkbenchPartReference partRef)
  {
    IPreferenceStore store = CommonNavigatorPlugin.getDefault().getPreferenceStore();
    boolean isLinkingEnabled = store.getBoolean("linkingEnabled"); //$NON-NLS-1$
    
    IWorkbenchPart part = partRef.getPart(false);
    
    if(isLinkingEnabled && part instanceof IEditorPart)
    {
      LinkWithEditorAction.getInstance().run();
    }
  }

  public void partClosed(IWorkbenchPartReference partRef)
  {
    // not needed
  }

  public void partDeactivated(IWorkbenchPartReference partRef)
  {
    // not needed
  }

  public void partHidden(IWorkbenchPartReference partRef)
  {
    // not needed
  }

  public void partInputChanged(IWorkbenchPartReference partRef)
  {
    // not needed    
  }

  public void partOpened(IWorkbenchPartReference partRef)
  {
    // not needed    
  }
  
  public void partVisible(IWorkbenchPartReference partRef)
  {
    // not needed    
  }
  
  /**
   * Sets the page this listener is removed from on dispose.
   * @param page
   */
  public void setActivePage(IWorkbenchPage page)
  {
    this.page = page;   
  }
  
  /**
   * Only removes the listener from the page given to setActivePage; without that call, dispose
   * does nothing.
   */
  public void dispose()
  {
    if(page != null)
    {
      page.removePartListener(this);
    }    
  }


}
