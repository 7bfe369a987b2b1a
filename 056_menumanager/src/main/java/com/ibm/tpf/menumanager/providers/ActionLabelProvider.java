/*
 * Labels ActionObject elements in a viewer. The icon shows whether the action succeeded. The text
 * comes from the ActionItem found under the object's id in the plugin interface's id-to-action
 * map. Both icons are created once per provider, shared by all elements, and freed in dispose.
 */
package com.ibm.tpf.menumanager.providers;

import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ActionObject;
import com.ibm.tpf.menumanager.model.Condition;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 *	An action label provider
 *   
 */
public class ActionLabelProvider extends LabelProvider implements ILabelProvider 
{

    Image success_img = ImageRepository.getInstance().getImageDescriptor("obj16/mscs_obj.gif").createImage(); //$NON-NLS-1$
    Image fail_img = ImageRepository.getInstance().getImageDescriptor("obj16/unmscs_obj.gif").createImage(); //$NON-NLS-1$


	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object element) 
	{
	  // Every element must be an ActionObject; anything else fails this cast with
	  // ClassCastException.
	  ActionObject actionObject = (ActionObject)element;
	  if(actionObject.isSuccess())
	  {
	    return success_img;
	  }
	  else
	  {
	    return fail_img;
	  }
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element) 
	{
	  ActionObject actionObject = (ActionObject) element;
	  ActionItem actionItem = null;

	  //this is used for simple actions
	  if(actionObject.getId() != null)
	  {
	    actionItem = (ActionItem) MenuManagerPlugin.getInterface().getIdToActionMap().get(actionObject.getId());
	    if(actionItem != null)
	    {
	      // A null id, an unknown id, or an item whose file location is null or empty all fall
	      // through to the NO_ACTION label.
	      if(actionItem.filename != null && !"".equals(actionItem.filename.getStorageString())) //$NON-NLS-1$
	      {
          // String.valueOf turns a null name into "null". For name "Build", the label is "Build"
          // followed by the file location's string form in square brackets.
          StringBuffer buff = new StringBuffer(String.valueOf(actionItem.name));
          buff.append("["); //$NON-NLS-1$
          buff.append(actionItem.filename);
          buff.append("]"); //$NON-NLS-1$
          return buff.toString();
	      }
	    }
	  } 
	  return Condition.NO_ACTION;
	}
	
  /**
   * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
   */
  public void dispose()
  {
    success_img.dispose();
    fail_img.dispose();
  }	
}
