/*
 * Marks TDDT project and file entries in the workbench with an error overlay and a decoration
 * foreground color. decorate takes the project from a project model, from a TDDTProject, or from a
 * file model's parent project. A file is flagged when its copy under the project's DFDL_TEMP
 * folder has problem markers. A project is flagged when it is deleted, lacks template paths, a
 * device or a make config file, or is not compatible. Each refresh overload ends in
 * fireLabelEvent, which asks the workbench decorator manager to update the Decorator.ProjectError
 * decorator.
 */
package com.ibm.tpf.dfdl.core.view;

import com.ibm.tpf.dfdl.core.model.TDDTProject;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IDecoratorManager;
import org.eclipse.ui.PlatformUI;

public class ErrorDecorator implements ILightweightLabelDecorator{

	/**
	 * Shared workbench image descriptor used as the overlay on every flagged element; it is looked
	 * up once, when the decorator instance is created.
	 */
	private ImageDescriptor OVERLAY = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor("IMG_DEC_FIELD_ERROR");
	/**
	 * Color taken from the JFace color registry and set as the foreground of flagged elements.
	 */
	private Color DECORATIONS_COLOR = JFaceResources.getColorRegistry().get("DECORATIONS_COLOR");
	
	@SuppressWarnings("nls")
	public void decorate(Object element, final IDecoration decoration) {
		
		TDDTProject project = null;
		TDDTFileModel file = null;
		
		if(element instanceof TDDTProjectModel) project = ((TDDTProjectModel) element).getTDDTProject();
		else if(element instanceof TDDTProject) project = (TDDTProject) element;
		
		// A file model gets its project through its parent project model; the file branch below
		// uses that project to reach DFDL_TEMP.
		if(element instanceof TDDTFileModel) {
			file = (TDDTFileModel) element;
			project = file.getParentProject().getTDDTProject();
		}
		
		if(file != null) {
			boolean error = false;
			// The marker check uses the file of the same name under the project's DFDL_TEMP
			// folder, not the file model's source path; if that copy does not exist, no decoration
			// is added.
			IFile theFile = project.getBaseIProject().getFolder("DFDL_TEMP").getFile(file.getName());
			if(!theFile.exists()) return;
			try{
				// Any problem marker, including its subtypes, counts as an error; a CoreException
				// leaves error false, so the file is shown undecorated.
				IMarker[] markers = theFile.findMarkers("org.eclipse.core.resources.problemmarker",true, IResource.DEPTH_ONE);
				if(markers!=null && markers.length>0) {
					error = true;
				}
			} catch(CoreException e){
				e.printStackTrace();
			}
			// Copied to a final local so the anonymous Runnable can read it.
			final boolean fileError = error;
			// syncExec blocks until the UI thread has applied the overlay, so the decoration is
			// set before decorate returns.
			Display.getDefault().syncExec(new Runnable() {

				public void run() {					
					if(fileError) {
						decoration.addOverlay(OVERLAY);
						decoration.setForegroundColor(DECORATIONS_COLOR);
						return;
					}
				}
				
			});
			
			// Returning here keeps a file element out of the project checks below, even though
			// project is set.
			return;
		}
		
		if(project != null) {
			final boolean deleted = project.getTpfProjectDeleted();
			final boolean compatible = project.getTDDTandTPFCompatibleFromPersistence();
			boolean noPaths = project.getCheckenvResultsFromPeristence().getTDDT_DFDL_TEMPLATE_DIRS().getPaths().isEmpty();
			boolean noDevice = project.getCheckenvResultsFromPeristence().getDevice() == null;
			boolean noMakeConfig = !project.getMakeConfigFileExists();
			// A project counts as corrupt when any one of these holds: no template directory
			// paths, no device, or no make config file.
			final boolean corrupt = noPaths || noDevice || noMakeConfig; 
				
			Display.getDefault().syncExec(new Runnable() {

				public void run() {					
					// All three conditions give the same overlay and color; the order only decides
					// which check returns first.
					if(deleted) {
						decoration.addOverlay(OVERLAY);
						decoration.setForegroundColor(DECORATIONS_COLOR);
						return;
					}
					if(corrupt){
						decoration.addOverlay(OVERLAY);
						decoration.setForegroundColor(DECORATIONS_COLOR);
						return;
					}
					if(!compatible){
						decoration.addOverlay(OVERLAY);
						decoration.setForegroundColor(DECORATIONS_COLOR);
						return;
					}
				}
				
			});
		}
	}

	@SuppressWarnings("nls")
	public void refresh(TDDTProject resource) {
		fireLabelEvent(new LabelProviderChangedEvent(this,Arrays.asList(resource).toArray()),this);
	}
	
	@SuppressWarnings("nls")
	public void refresh(IFile resource){
		TDDTFileModel toRefreshFile = null;
		// The file model is found by matching the IFile's project name to a project model and then
		// its file name within it; if several projects match, the last match wins, and if none
		// match, the value stays null.
		TDDTProjectModel root = TDDTProjectNavigator.getInstance().getRoot();
		IProject p = resource.getProject();
		for(TDDTProjectModel modProject: root.getProjects()){
			if(p.getName().equals(modProject.getName())){
				toRefreshFile = modProject.findFile(resource.getName());
			}
		}
		fireLabelEvent(new LabelProviderChangedEvent(this,Arrays.asList(toRefreshFile).toArray()),this);
	}
	
	public void refresh(List<TDDTProject> resources) {
		fireLabelEvent(new LabelProviderChangedEvent(this,resources.toArray()),this);
	}

	
	private void fireLabelEvent(final LabelProviderChangedEvent event,final ErrorDecorator demoDecorator) {
		
		 // asyncExec queues the update on the UI thread, so refresh can be called from any thread
		 // without blocking.
		 org.eclipse.swt.widgets.Display.getDefault().asyncExec(new Runnable() {
			 @SuppressWarnings("nls")
			 public void run() {
				    org.eclipse.ui.IDecoratorManager idm = PlatformUI.getWorkbench()
				    .getDecoratorManager();
				    // Makes the workbench run decorate again for elements shown with the decorator
				    // registered under this id.
				    idm.update("Decorator.ProjectError");
				   }
		 });
	}
	
	public void addListener(ILabelProviderListener listener) {}
	
	public void dispose() {}
	
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}
	
	public void removeListener(ILabelProviderListener listener) {}




}
