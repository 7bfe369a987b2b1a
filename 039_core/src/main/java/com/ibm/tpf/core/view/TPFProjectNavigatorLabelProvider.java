package com.ibm.tpf.core.view;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFOverlayImageRegistry;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Label provider for the TPFProjectNavigator 
 */
public class TPFProjectNavigatorLabelProvider extends LabelProvider implements ILabelDecorator 
{
	public static final String Copyright = "© Copyright IBM Corp. 2003, 2010.  All Rights Reserved."; //$NON-NLS-1$


	/**
	 * Set once in the constructor; decorateImage uses it to combine a base icon with an overlay
	 * key.
	 */
	private TPFOverlayImageRegistry registry = null;

	
	//a label provider for getting the standard workspace labels
	private WorkbenchLabelProvider aWorkbenchLabelProvider = new WorkbenchLabelProvider();
	
	// cache icons
	private Image tpfProjectFilterImage = ImageUtil.getImageDescriptor(
		"elcl16/projectfilter.gif").createImage(); //$NON-NLS-1$
	
    /**
     * These three images are created once per provider and released only in dispose(), so callers
     * must not dispose them.
     */
    private Image tpfProjectImage = ImageUtil.getImageDescriptor(
    	"obj16/tpf_proj_obj.gif").createImage(); //$NON-NLS-1$

    private Image tpfSubprojectImage = ImageUtil.getImageDescriptor(
       	"obj16/tpf_subproj_obj.gif").createImage(); //$NON-NLS-1$


	public TPFProjectNavigatorLabelProvider() 
	{		
		this.registry = TPFCorePlugin.getDefault().getOverlayImageRegistry();		
	}


	public Image getImage(Object element)
	{		
		Image image = null;
		if (element instanceof TPFProject)
		{
			return tpfProjectImage;
		}
		else if (element instanceof TPFSubproject)
		{
			return tpfSubprojectImage;
		}
		else if (element instanceof TPFFile || element instanceof TPFFolder) // both file and folder from TPF or Stratus model
		{

			AbstractTPFResource tpfFile = (AbstractTPFResource)element;

			Image fileImage = null;
			
			ISupportedBaseItem base_file = tpfFile.getBaseRepresentation();
			
			//if  its a folder and it exists on remote just show blue folder
			if (base_file != null && base_file.getActualItem() instanceof IRemoteFile && !((IRemoteFile)base_file.getActualItem()).isFile()) 
			{
				fileImage = RSEUIPlugin.getDefault().getImage("org.eclipse.rse.ui.systemfolderIcon"); //$NON-NLS-1$
			}
			else if (base_file != null)
			{
				// Items that are not remote folders take the icon the workbench provider gives for
				// the underlying actual item.
				fileImage = aWorkbenchLabelProvider.getImage(base_file.getActualItem());
			}
				
			// Null when there is no base representation; the viewer then shows no icon.
			return fileImage;
		}
		else if (element instanceof TPFProjectFilter)
		{
			return tpfProjectFilterImage;
		}
		else
		{		
	        //for all other image types, let workbench do  its thing
	        image = aWorkbenchLabelProvider.getImage(element);
	        // Fall back to LabelProvider's default when the workbench provider has no image.
	        if (image != null)
            {
	        	return image;
            }
            else
            {
                return super.getImage(element);
            }            
		}
	}
	
	public String getText(Object element)
	{
		if (element instanceof TPFContainer) 
		{
		    // The cast assumes every TPFContainer's base resource is an IProject.
		    IProject project = (IProject)((TPFContainer)element).getBaseIResource();		    
		    
		    if (element instanceof TPFSubproject)
		    {
		        // determine if this subproj follows a name pattern, and has
		        //    names that have to be shown differently 
		        //    (ex. system name only, or program name only)...
		    
		        String subProjName = TPFModelUtil.extractSubProjectNameFromFullName(project.getName());
        
		        // Null means the name follows no pattern, so the project's workbench label is
		        // used.
		        if (subProjName != null)
		        {
		            // this subproject's name appears a particular way; use that string
		            return subProjName;
		        }
		    }
			return aWorkbenchLabelProvider.getText(project);
		}
		else if (element instanceof TPFFile || element instanceof TPFFolder)
		{
			return ((AbstractTPFResource)element).getName();
		}
		else if (element instanceof TPFProjectFilter)
		{
			String name = ((TPFProjectFilter)element).getName();

			return name;
		}
		else
		{		
	        String text = aWorkbenchLabelProvider.getText(element);
            // An empty workbench label falls back to LabelProvider's default text.
            if (text.length() > 0)
            {
                return text;
            }
            else
            {
                return super.getText(element);
            }
		}
	}

	/**
	 * Disposes any resources and unhooks any listeners that are no longer
	 * necessary.
	 * This is to satisfy ILabelDecorator.dispose()
	 */
	public void dispose() 
	{
		// A null aWorkbenchLabelProvider marks the provider as disposed, so a second dispose()
		// does not dispose the cached images twice.
		if (aWorkbenchLabelProvider != null) 
		{
		    tpfProjectImage.dispose();
		    tpfSubprojectImage.dispose();
		    tpfProjectFilterImage.dispose();
		
			aWorkbenchLabelProvider.dispose();
			aWorkbenchLabelProvider = null;
		}

	}

	/**
	 * This is to satisfy ILabelDecorator:
	 * This is to decorate the icon image.
	 */
	public Image decorateImage(Image image, Object element) 
	{
		// TPF root resources with no applicable overlay return null, which ILabelDecorator treats
		// as no decoration. Other elements get the image back unchanged.
		Image overlayImage = null;
		AbstractTPFRootResource inst = null;
		
		if (element instanceof AbstractTPFRootResource) 
		{
			inst = (AbstractTPFRootResource)element;
		
			switch(inst.getType())
			{
			case AbstractTPFRootResource.PROJECT:
			    TPFContainer project = (TPFContainer) element;
			    
				boolean missingTimeStampProperty = checkIfMissingTimeStampConflict(project);

				if(missingTimeStampProperty)
				{
				    // The "w" overlay wins over "dis", because "dis" is applied only when no
				    // overlay has been chosen yet.
				    overlayImage = this.registry.get(image, "w"); //$NON-NLS-1$
				}
				
				// check if disconnected
			    if (overlayImage == null && project.hasDisconnectedChildren())
			    {
			        overlayImage = this.registry.get(image, "dis"); //$NON-NLS-1$
			    }
			    
			    // check if target system settings overridden
			    if (project.hasOverriddenTargetSystemSettings())
			    {
					// "overrideTS" stacks on the chosen overlay, or on the base icon if there is
					// none.
					overlayImage = this.registry.get((overlayImage==null)?(image):(overlayImage), 
							                         "overrideTS"); //$NON-NLS-1$
			    }

				break;
			case AbstractTPFRootResource.FILE:
				TPFFile tpfFile = (TPFFile)element;

				if(tpfFile.isInDisconnectedMode())
				{
					//check to see if the file is disconnected
					overlayImage = this.registry.get(image, "dis"); //$NON-NLS-1$
				}
				else
				{
				    // Masks 1, 2 and 3 map to "l", "lr" and "r". Any other value leaves no
				    // location overlay.
				    int locationMask = tpfFile.getLocationMask();
				    if (locationMask == 1)
                    {
                        overlayImage = this.registry.get(image, "l"); //$NON-NLS-1$
                    }
				    else if (locationMask == 2)
				    {
				        overlayImage = this.registry.get(image, "lr"); //$NON-NLS-1$
				    }
				    else if (locationMask == 3)
				    {
				        overlayImage = this.registry.get(image, "r"); //$NON-NLS-1$
				    }
				        
					// The conflict overlay is built from the base image, so it replaces the
					// location overlay rather than stacking on it.
					if (tpfFile.isInConflictWithRemote())
					{
          			    overlayImage = this.registry.get(image, "lrc"); //$NON-NLS-1$
					}
				}
				
				//check to see if the file is read only
				if(tpfFile.isReadOnly())
				{
					//if a file is disconnected and read only, the read only overlay
					//is added on top of the disconnected overlay
					overlayImage = this.registry.get((overlayImage==null)?(image):(overlayImage), 
							                         "readonly"); //$NON-NLS-1$
				}
				
				// check if target system settings overridden
			    if (tpfFile.hasOverriddenTargetSystemSettings())
			    {
					// Applied last, so it sits on top of the read-only, location or disconnected
					// overlay.
					overlayImage = this.registry.get((overlayImage==null)?(image):(overlayImage), 
							                         "overrideTS"); //$NON-NLS-1$
			    }

			    break;
				
	        case AbstractTPFRootResource.FOLDER:
	            	
   	            // For folders, read-only stacks on top of disconnected when both apply.
   	            if (((TPFFolder)element).isInDisconnectedMode())
				{
					overlayImage = this.registry.get(image, "dis"); //$NON-NLS-1$
				}
	            
   	            if (((TPFFolder)element).isReadOnly())
   	            {
   	                overlayImage = this.registry.get((overlayImage==null)?(image):(overlayImage), 
			                                          "readonly"); //$NON-NLS-1$
   	            }
   	            
		        break;
			    
 		    case AbstractTPFRootResource.FILTER:

 		        TPFProjectFilter filter = (TPFProjectFilter)element;
			    if (filter.hasDisconnectedChildren())
			    {
			        overlayImage = this.registry.get((overlayImage==null)?(image):(overlayImage), 
			                                         "dis"); //$NON-NLS-1$
			    }
			    
			    break;
			    
			default:
			    // do nothing
			    overlayImage = null;
			    break;
			}
			
			return overlayImage;
		}
		else
			return image;
	}

	/**
	 * This is to satisfy ILabelDecorator:
	 * This is to decorate the icon text.
	 */
	public String decorateText(String text, Object element)
	{
		if (element instanceof TPFContainer)
		{
			// if the tpf_decorator preference is on, append the corresponding
			//    text...
			TextItem textItem = new TextItem(""); //$NON-NLS-1$
			Vector list = new Vector();
			list.addElement(new Item("TPF_Decorator_Suffix", textItem)); //$NON-NLS-1$
			
			PreferencePersistenceManager persMgr = PreferencePersistenceManager.getInstance();
			IDObject idObj = new IDObject();
			idObj.setPropertyID("TPF_Decorator"); //$NON-NLS-1$
			
			// load fills textItem through the list. The suffix is appended only when the
			// preference loads.
			if (persMgr.load(idObj, list))
			{
				// retrieve the b&l options for variable parsing...
				BuildAndLinkOptionsBuildingBlockObject blObj = ((TPFContainer)element).getCurrentBuildAndLinkOptions();
				// Stays null when the container has no current build and link options.
				String blObjName = null;
				if (blObj != null)
				{
					blObjName = blObj.getName();
				}
				
				// Two spaces separate label and suffix. For example, "PROJ" with a parsed suffix
				// "X" becomes "PROJ  X".
				String suffix = "  " + TPFCorePlugin.getEngine().parse(textItem.getText(), new StructuredSelection(element), null, blObjName, false, false, null); //$NON-NLS-1$
			    
				text += (suffix);
			}
		}
		
		return text;
	}
	
	/**
	 * Checks whether the remote file and the local file of this tpf resource differ.
	 * Always reports no conflict.
	 */
	protected boolean checkForRemoteConflict(AbstractTPFRootResource tpfResource)
	{
		return false;
	}

	
	/**
	 * Always false here, so the "w" overlay never appears unless a subclass overrides this.
	 */
	protected boolean checkIfMissingTimeStampConflict(AbstractTPFRootResource tpfResource)
	{
	    return false;
	}
}
