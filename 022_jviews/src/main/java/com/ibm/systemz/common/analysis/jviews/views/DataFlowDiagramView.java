/*
 * Eclipse view that collects what a data flow diagram needs: XML and CSS file URLs and a callback
 * driver, each supplied from outside through its setter. Its getAdapter answers IShowInTarget
 * requests by picking, from the DataFlowViewDriver extension point, the driver whose contentType
 * attribute matches the content type of the file in the active editor. createPartControl only
 * stores the parent composite, which setFocus later uses, so setFocus relies on createPartControl
 * having run. showResults queues an information dialog on the UI thread to report that a data flow
 * print finished.
 */
package com.ibm.systemz.common.analysis.jviews.views;

import com.ibm.systemz.common.analysis.jviews.IDataFlowCallback;
import com.ibm.systemz.common.analysis.jviews.IDataFlowView;
import com.ibm.systemz.common.analysis.jviews.Messages;

import java.net.URL;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.IShowInTarget;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.IProgressConstants;

/**
 * Draw the data m_omContainer in a diagram.
 */
public class DataFlowDiagramView extends ViewPart implements IDataFlowView
{

	public static final String ID = "com.ibm.systemz.common.analysis.jviews.views.DataFlowDiagramView"; //$NON-NLS-1$
    

    Composite composite;

    Control swtDiagrammer;

    private URL xmlFileURL;

    private URL cssFileURL;

    private IDataFlowCallback callbackDriver;

    private ArrayList<Object> objectsList;

	/**
	 * Read once when the view is constructed, so the completion dialog is parented to the window
	 * that was active at that moment.
	 */
	private Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
 
	
	/**
	 * This view will draw the data m_omContainer in a diagram.
	 */
	public DataFlowDiagramView() 
	{

		//Set the default state.
		objectsList = new ArrayList<Object>();

		initializeDialogSettings();
	}
	
	
	private void initializeDialogSettings() {
	}


	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#getAdapter(java.lang.Class)
	 */
	@Override
	public Object getAdapter(final Class adapterType) {
		//If this view is asking for IShowIn, then delegate to the
		//driver registered for the active editor's content type.
		if (IShowInTarget.class.equals(adapterType)) {

			IExtensionRegistry extReg = Platform.getExtensionRegistry();
			IConfigurationElement[] configEles = extReg.getConfigurationElementsFor("com.ibm.systemz.common.analysis.jviews.DataFlowViewDriver"); 		//$NON-NLS-1$
			// With no registered drivers the search is skipped and the default adapter lookup at
			// the end answers.
			if (configEles != null && configEles.length > 0) {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				final IEditorPart activeEditor = page.getActiveEditor();
				String edContentType = null;
				// A content type is found only for editors whose input is a workspace file; any
				// other editor, or none, leaves edContentType null and falls through to the
				// default lookup.
				if (activeEditor != null && activeEditor.getEditorInput() instanceof IFileEditorInput) {
					IFile file = ((IFileEditorInput)activeEditor.getEditorInput()).getFile();
					if (file != null) {
						IContentType ct = IDE.getContentType(file);
						if (ct != null) {
							edContentType = ct.getId();
						}
					}
				}
					// Example: an active editor on a file whose content type id is X returns the
					// first registered driver declaring contentType="X" that implements
					// IShowInTarget.
					if (edContentType != null) {
						for (IConfigurationElement configurationElement : configEles) {
							try {
							// The driver is instantiated before its contentType is compared, so
							// each call creates a new object for every entry examined up to the
							// match.
							Object obj = configurationElement.createExecutableExtension("driver"); //$NON-NLS-1$
							String regContentType = configurationElement.getAttribute("contentType"); //$NON-NLS-1$
							if (obj instanceof IShowInTarget) {
								// Calling equals on the editor's id lets a missing contentType
								// attribute (null) simply fail to match.
								if (edContentType.equals(regContentType)) {
									return obj;
								}
							}
							} catch (CoreException e) {
								// A driver that fails to load is skipped and the search goes on.
								e.printStackTrace();
							}
						}
					}
			}
			
		}
		// Reached for every adapter type other than IShowInTarget, and when no driver matches.
		return super.getAdapter(adapterType);
	}
	
 
	/**
	 * This is a callback that will allow us
	 * to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent) 
	{
		composite = parent;
	}

	
	/**
	 * Create the view menu actions.
	 */
	private void makeActions() {
		
	}
	
	/**
	 * Fill the view's menu.
	 */
	private void fillViewMenu() {
	}
	
	public boolean isModal(Job job) {

		// The property is absent on jobs not shown in a dialog, so null is treated as not modal.
		Boolean isModal = (Boolean) job
				.getProperty(IProgressConstants.PROPERTY_IN_DIALOG);
		if (isModal == null){
			return false;
		}
		return isModal.booleanValue();

	}
	
	protected void showResults() {
		// asyncExec lets callers on a background job thread request the dialog; it runs later on
		// the display thread.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				getReservationCompletedAction().run();
			}
		});
	}

	protected Action getReservationCompletedAction() {
		return new Action("Print status") { //$NON-NLS-1$
					public void run() {
							// Uses the shell captured at construction and the data flow variant of
							// the completion message.
							MessageDialog.openInformation(shell,
									Messages.PRINT_COMPLETE_TITLE,
									Messages.PRINT_DATA_FLOW_COMPLETE_MESSAGE);
					}
				};
	} 
	
	  public void performLayout() {
	  }
	
	
	public void setFocus() 
	{
		// composite is set only in createPartControl.
		composite.setFocus();
	}

	public void setCssFileURL(URL cssFileUrl) 
	{
		cssFileURL = cssFileUrl;
	}

	public void setXmlFileURL(URL xmlFileUrl) 
	{
		xmlFileURL = xmlFileUrl;
	}

	public void setCallbackDriver(IDataFlowCallback callbackDriver) {
		this.callbackDriver = callbackDriver;
	}
	
	public ArrayList<Object> getAllObjects() { 
		return objectsList; 
	}
	
	public void dispose() {
		super.dispose();
	}
	
}
