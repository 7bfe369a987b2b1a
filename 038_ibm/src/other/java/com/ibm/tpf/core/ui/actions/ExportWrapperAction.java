/*
 * Opens the standard resource export wizard using the TPF project navigator's selection instead of
 * the workbench selection. run converts the navigator selection to IResources and pushes it into
 * the inherited selection. It then refreshes each selected resource from disk and calls super.run
 * to open the wizard. A refresh failure is traced with the text of message TPFC7002 and does not
 * stop the export.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.view.TPFProjectNavigatorViewer;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ExtendedString;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.actions.ExportResourcesAction;
import org.eclipse.ui.actions.SelectionListenerAction;

public class ExportWrapperAction extends ExportResourcesAction {
	
		private TreeViewer navigator = null;
		/**
		 * The image descriptor is loaded once and shared by all instances.
		 */
		private static final ImageDescriptor enabled_image = ImageUtil.getImageDescriptor("export_wiz.gif");

		public ExportWrapperAction(){
			super(TPFCorePlugin.getActiveWorkbenchWindow());
			// The default constructor binds to the plugin's project navigator tree viewer.
			navigator = TPFCorePlugin.getDefault().getTPFProjectNavigator().getTreeViewer();
		}
		
		public ExportWrapperAction(TreeViewer navigator){
			super(TPFCorePlugin.getActiveWorkbenchWindow());
			this.navigator = navigator;
		}
		
	    public ImageDescriptor getImageDescriptor() {
	    	
	    	return enabled_image; 
	    }
	    
		@Override
		public void run() {
			
			// Get the tpf project navigator selection and convert it to iResources
			if(navigator != null){
				IStructuredSelection tpf_nav_selection = TPFProjectNavigatorViewer.convertToIResource(((StructuredViewer) navigator).getSelection());
				super.selectionChanged(tpf_nav_selection);
			}
		
			synchronizeSelectedResources();
			
			super.run();
		}
		
		/**
		 * Refresh each of the selected resources to ensure it is synchronized.
		 */
		private void synchronizeSelectedResources() {
			Thread.currentThread();
			// Only IResource elements are refreshed; other elements are skipped.
			List selected_resources = ((SelectionListenerAction) this).getSelectedResources();
			Iterator  selection_iterator = selected_resources.iterator();
			
			while (selection_iterator.hasNext()) {
				Object next_resource_object = selection_iterator.next();
				
				if (next_resource_object instanceof IResource) {
					IResource next_selected = (IResource) next_resource_object;
					try {
						// The refresh covers each selected resource and all its descendants, with
						// no progress monitor.
						next_selected.refreshLocal(IResource.DEPTH_INFINITE, null);
					} catch (CoreException e) {
						
						String name = next_selected != null? next_selected.getName() : "null";
						SystemMessage msgObj = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC7002");
						// The trace text is the message ID, a space and the level-one text, with
						// the resource name substituted in.
						String message = msgObj.getMessageID() + " " + msgObj.getLevelOneText();
						message = ExtendedString.substituteOneVariable(message,name);
						
						TPFCorePlugin.writeTrace(getClass().getName(),
						message,
						20);
						
					}
				}
			}
		}
}
