package com.ibm.tpf.menumanager.providers;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ActionObject;
import com.ibm.tpf.menumanager.model.Condition;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * ActionLabelProvider
 * returns the correct image descriptor to use and formats the strings
 * to add in the status so that the label contains the status and the name
 * 
 * @see com.ibm.tpf.menumanager.core.ImageRepository
 * 
 */
public class ActionLabelProvider extends LabelProvider implements ILabelProvider {
  
    /**
     * Both images are created once per provider and shared by every element. They must outlive
     * every getImage result, so they are freed only in dispose.
     */
    Image success_img = ImageRepository.getInstance().getImageDescriptor("obj16/mscs_obj.gif").createImage();
	Image fail_img = ImageRepository.getInstance().getImageDescriptor("obj16/unmscs_obj.gif").createImage();
	
	/**
	 * get the image descriptor
	 */
	public Image getImage(Object element) {
	    // Elements must be ActionObjects; any other type throws ClassCastException.
	    ActionObject ao_obj = ((ActionObject)element);
	    if (ao_obj.isSuccess())
	    	return success_img;
	    	
	    return fail_img;
	}
	
	

	/**
	 * Gets and formats the name of the action. The name is whatever they set
	 * the name to be and the EPF that it runs in brackets.
	 */
	public String getText(Object element) {
	    ActionObject ao_obj = ((ActionObject)element);
		
	    // Falls back to Condition.NO_ACTION when the object has no id or the id maps to no item.
	    // For example, name "Build" with a path that prints as x.epf gives "Build[x.epf]", and a
	    // null name prints as "null".
	    if (ao_obj.getId()!=null) {
	        Object ao = MenuManagerPlugin.getInterface().getIdToActionMap().get(ao_obj.getId());
			if(ao != null) {
				// Values in the id-to-action map are expected to be ActionItems.
				ActionItem ai_obj = (ActionItem)ao;
				StorableConnectionPath pathEPF = ai_obj.filename;
				if (pathEPF != null && !"".equals(pathEPF.getStorageString()))
					return new StringBuffer(String.valueOf(ai_obj.name)).append("[").append(ai_obj.filename).append("]").toString();
			}
		}
		
		return Condition.NO_ACTION;
	}
	
	/**
	 * dispose of the images so no resources are leaked
	 */
	public void dispose() {
	    success_img.dispose();
	    fail_img.dispose();
	}

}
