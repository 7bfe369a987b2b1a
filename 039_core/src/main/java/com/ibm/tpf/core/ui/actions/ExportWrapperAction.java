package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.menumanager.extensionpoint.api.ISiteDependentAction;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ExportResourcesAction;

/**
 * This action class performs the task of synchronizing any selected TPF 
 * Project Explorer resource and returning it back to WSAD's Export action handler.
 * </p>
 * The goal is to allow general handling of selected Local and Remote resources
 * and perform any additional logic before returning control back to the WSAD 
 * implementation of this same action. 
 */
public class ExportWrapperAction extends ExportResourcesAction implements ISiteDependentAction
{

  /**
   * Contains the active workbench window
   */
  private IWorkbenchWindow window;

  /**
   * Contains the Selection Provider that holds remembers all selected resources
   * in a given ViewPart
   */
  private ISelectionProvider selProv;
  
  /**
   * Contains the export action image
   */
  private static final ImageDescriptor enabled_image = ImageUtil.getImageDescriptor("elcl16/export_wiz.gif"); //$NON-NLS-1$
  

  
  /**
   * Contructor
   */
  public ExportWrapperAction() 
  {
    // This constructor leaves window and selProv null, so run() exports with an empty selection
    // until setSite supplies a selection provider.
    super(TPFCorePlugin.getActiveWorkbenchWindow());
  }  
  
  
  /**
   * Contructor
   * @param navigator the View in which we should obtain the Export action 
   *                  implementation
   */
  public ExportWrapperAction(Viewer navigator)
  {
    super(TPFCorePlugin.getActiveWorkbenchWindow()); 
    this.window = TPFCorePlugin.getActiveWorkbenchWindow();
    // The viewer passed in must also be an ISelectionProvider, or this cast throws a
    // ClassCastException while the action is being built.
    this.selProv = (ISelectionProvider)navigator;
  }
  
  
  /* (non-Javadoc)
   * @see org.eclipse.jface.action.IAction#getImageDescriptor()
   */
  public ImageDescriptor getImageDescriptor()
  {
    return enabled_image;
  }
  

  /**
   * Performs some preliminary actions before allowing WSAD to post its
   * file export wizard
   * 
   */
  public void run()
  {   
    ISelection sel;
    if (selProv == null)
    {
    	// this is for the case where we use the action for 
    	// remote export only.  NOTE: If this action is 
    	// used for situations where selProv == null AND we want to
    	// export local files only (presently that does not happen) 
    	// this must be updated.
    	// RSE editors can also give us null ISelectionProvider
    	// but that is okay for temp export actions
        // but we still want to proceed in order to provide our 
        // export wizard in all cases for Export action in order
        // to keep our product consistent.
    	sel = new StructuredSelection();
    } else {
      sel = selProv.getSelection();
    }
    
    // The converted selection is what the export wizard and the refresh below work on. The
    // original selection is kept for the adapter toggling.
    IStructuredSelection tpf_nav_selection = TPFModelUtil.convertToIResource(sel);
   
    // The selection has to reach the superclass before super.run(), because the inherited action
    // opens its wizard on the last selection it was given.
    super.selectionChanged(tpf_nav_selection);
    // Resources are refreshed before the wizard opens, so the wizard lists current contents.
    synchronizeSelectedResources(getSelectedResources(tpf_nav_selection));
    // Adapters are switched on only around super.run() and switched off again right after it. They
    // are toggled on the original selection, because only AbstractTPFResource elements are
    // affected.
    enableResourceAdapters(sel);
    super.run();
    disableResourceAdapters(sel);
    
  }
  
  
	/**
	 * Enables the resource adapters of the TPF resources in the selection.
	 * @param selection selection object to operate on
	 */
	private void enableResourceAdapters(ISelection selection)
	{
	  // Null pointer checking
	  if(selection == null || !(selection instanceof IStructuredSelection))
	  {
	    return;
	  }

	  IStructuredSelection sel = (IStructuredSelection) selection;
	  AbstractTPFResource res;

	  // Elements that are not AbstractTPFResource are passed over unchanged.
	  for (Iterator iter = sel.iterator(); iter.hasNext();) 
	  {
		Object o = iter.next();
		if (o instanceof AbstractTPFResource)
		{
		  res = (AbstractTPFResource) o;
		  res.setEnableResourceAdapter(true);  
		}
	  }
	}

	/**
	 * Disables the resource adapters of the TPF resources in the selection.
	 * @param selection selection object to operate on
	 */
	private void disableResourceAdapters(ISelection selection)
	{
	  // Null pointer checking
	  if(selection == null || !(selection instanceof IStructuredSelection))
	  {
	    return;
	  }

	  IStructuredSelection sel = (IStructuredSelection) selection;
	  AbstractTPFResource res;

	  // This mirrors enableResourceAdapters and must walk the same selection, so that every
	  // adapter switched on is switched off again.
	  for (Iterator iter = sel.iterator(); iter.hasNext();) 
	  {
		Object o = iter.next();
		if (o instanceof AbstractTPFResource)
		{
		  res = (AbstractTPFResource) o;
		  res.setEnableResourceAdapter(false);  
		}
	  }
	}


  /**
   * This is the implementation you're supposed to extend to initiate the 
   * user's response to this action. This implementation simply calls run(), but
   * you have access to the Event object that initiated this action, in case it was called directly off some SWT widget.
   * @param event The runnable event.
   * @see IAction#runWithEvent(Event)
   */
  public void runWithEvent(Event event)
  {
    // The event is ignored. Menu and widget invocations take the same path as run().
    run();
  }
  
  
  /**
   * @param selected_resources List MVC that we need to update once action is over
   */
  private void synchronizeSelectedResources(List selected_resources)
  {
    Thread.currentThread();
    Iterator selection_iterator = selected_resources.iterator();
    
    while(selection_iterator.hasNext())
    {
      Object next_resource_object = selection_iterator.next();
      IResource next_selected = null;

      if(next_resource_object instanceof IResource)
      {
        next_selected = (IResource)next_resource_object;
      
        try 
        {
          // IResource.DEPTH_INFINITE: This is necessary to recursively refresh 
          // TPF folders
          next_selected.refreshLocal(IResource.DEPTH_INFINITE, null);
        } 
        catch (CoreException e) 
        {
          String name = (next_selected != null) ? 
              next_selected.getName() : "null"; //$NON-NLS-1$
          
          // A failed refresh is only traced and is not shown to the user. The loop goes on with
          // the remaining resources.
          SystemMessage msgObj = TPFCorePlugin.getDefault().getPluginMessage("TPFC7002");          //$NON-NLS-1$
          String message = msgObj.getFullMessageID() + " " + msgObj.getLevelOneText(); //$NON-NLS-1$
          // The resource name is bound into the first placeholder of the joined message ID and
          // text.
          message = NLS.bind(message, name);
          
          TPFCorePlugin.writeTrace(getClass().getName(), message, 20);
        }
      }
    }
  }
  

  /**
   * @param selection Object that we need to update once action is over
   * @return the selected elements as a list, or null if there is no selection
   */
  private List getSelectedResources(IStructuredSelection selection)
  {
    List selected_resources = null;
    
    if(selection != null)
    {
      // This returns null only for a null selection, and synchronizeSelectedResources iterates the
      // result without a null check.
      selected_resources = selection.toList();
    }
    
    return selected_resources;

  }

  /**
   * Define the IWorkbenchPart to which this action applies
   * There is no particular reason why this class has to be the ISiteDependentAction.  The action
   * should already know what the selection and Viewer is from the navigator.  But, there does not
   * seem to be a better place to hook into this action from the outside. After this method is
   * called, the Action works differently. It no longer needs to get the selection and viewer
   * from the navigator.
   * This method can be called multiple times, depending on how often the navigation moves back and forth
   * between tabbed pages, or even in between files in the edit area, from the outside.
   * @param site The part in the action.
   */
  public void setSite(IWorkbenchPart site){
	// A null part, or one without a workbench site, keeps the previous provider. Each later call
	// replaces it, so run() follows the most recently set part.
	if ((null != site) && (null != site.getSite())) {
	  selProv = site.getSite().getSelectionProvider();
	}
  }

  
  
} //End Class
