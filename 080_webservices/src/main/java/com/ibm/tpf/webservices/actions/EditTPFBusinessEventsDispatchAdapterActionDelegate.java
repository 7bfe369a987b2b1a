package com.ibm.tpf.webservices.actions;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.util.ui.TPFCommonConsole;
import com.ibm.tpf.webservices.IWebServicesConstants;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.wizards.NewTPFBusinessEventsDispatchAdapterWizard;
import com.ibm.tpf.webservices.wizards.NewTPFBusinessEventsDispatchAdapterWizardPage;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * This action delegate is called when user selects "Edit TPF Business Events Dispatch Adapter" option 
 * from the context menu on one TPF Business Event Dispatch Adapter file in the Local System Tree view.
 */
public class EditTPFBusinessEventsDispatchAdapterActionDelegate
		implements IViewActionDelegate, IWebServicesConstants {

	// pointer to the details page in the wizard
	private NewTPFBusinessEventsDispatchAdapterWizardPage detailsPage = null;

	// pointer to the wizard
	private NewTPFBusinessEventsDispatchAdapterWizard wizard = null;

	// pointer to the selection --- file in the Local System view
	private IStructuredSelection selection = null;

	/**
	 * Constructor of the EditTPFBusinessEventsDispatchAdapterActionDelegate Object
	 */
	public EditTPFBusinessEventsDispatchAdapterActionDelegate() {
	}

	/**
	 * @see IViewActionDelegate#init(IViewPart)
	 * 
	 * @param view - an IViewPart object which is of type IViewPart.
	 */
	public void init(IViewPart view) {
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		wizard = new NewTPFBusinessEventsDispatchAdapterWizard(true);
		wizard.init(TPFWebServicesPlugin.getDefault().getWorkbench(), selection);
		wizard.setWindowTitle(ActionResources
				.getString("EditTPFBusinessEventsDispatchAdapterWizard.title")); //$NON-NLS-1$
		wizard.setAllowExistingFile(true);
		// create a dialog, which contain the wizard
		WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
		// create() builds the pages, and getCurrentPage() would return null before it.
		dlg.create();
		detailsPage = (NewTPFBusinessEventsDispatchAdapterWizardPage) dlg
				.getCurrentPage();

		// set the input value for the text fields on the details page
		// only display the dialog when it is loaded successfully
		if (detailsPage != null && setDetailsPageTextFields()) {
			// The dialog opens only after the page holds the file's values, so a file that fails
			// to load never shows an edit dialog.
			dlg.open();
		}
	}

	/**
	 * Gets the input from the TPF Business Events Dispatch Adapter file specified 
	 * in the "Local System" view and sets them into the text boxes
	 * on the TPF Business Events Dispatch Adapter wizard details page.
	 * 
	 * @return status - high level status, true/false
	 */
	private boolean setDetailsPageTextFields() {
		// Returns true even when no local file can be resolved, so the dialog then opens with
		// empty fields. Any exception while reading, parsing or filling the page returns false and
		// logs the syntax message instead.
		TPFFile file = (TPFFile)wizard.getSelection().getFirstElement();
		ISupportedBaseItem srcFile = null;
		if (file != null) {			
			srcFile = file.getBaseRepresentation();
		}
		IFile ifile = null;
		if (srcFile != null) {
			ifile = srcFile.getLocalReplica();
		}
		DocumentBuilder db = getDocumentBuilder();
		try {
			// getContents() throws if the resource is missing or out of sync, which ends in the
			// syntax-error path. The parse itself reads the raw file location, not that stream.
			InputStream contents = (ifile != null) ? ifile.getContents() : null;
			if (contents != null) {
				contents.close();
				Document xmlFileDoc = db.parse(ifile.getRawLocation().toFile());
				
				NodeList xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec", "asName"); //$NON-NLS-1$ //$NON-NLS-2$
				// asName is required. If it is absent, item(0) is null and the resulting exception
				// is reported as a syntax error.
				detailsPage.setAdapterName(xmlNodeList.item(0).getTextContent());
				
				xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec", "asDescription"); //$NON-NLS-1$ //$NON-NLS-2$
				if (xmlNodeList.getLength() > 0) {
				    detailsPage.setAdapterDesc(xmlNodeList.item(0).getTextContent());
				}
				
				xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec", "atCustomAdapter"); //$NON-NLS-1$ //$NON-NLS-2$
				// If an atCustomAdapter element is present, the custom-program transport (true) is
				// used and its program attribute is required. Otherwise a queueName element is
				// required and the transport is false.
				if (xmlNodeList.item(0)!= null) {
					detailsPage.setCustomProgName(xmlNodeList.item(0).getAttributes().getNamedItem("program").getTextContent()); //$NON-NLS-1$
					// the user parameters attribute is optional, files may be created without it
					if (xmlNodeList.item(0).getAttributes().getNamedItem("caUserParm") != null) { //$NON-NLS-1$
						detailsPage.setCustomProgParams(xmlNodeList.item(0).getAttributes().getNamedItem("caUserParm").getTextContent()); //$NON-NLS-1$
					}
					detailsPage.setTransportType(true);
				} else {
					xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec", "queueName"); //$NON-NLS-1$ //$NON-NLS-2$
					detailsPage.setQueueName(xmlNodeList.item(0).getTextContent());
					detailsPage.setTransportType(false);
				}
				
				xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec", "afStandardFormat"); //$NON-NLS-1$ //$NON-NLS-2$
				// Format codes: 1 when afStandardFormat is exactly "NONE" (case-sensitive), 2 for
				// any other standard format, and 3 for afCustomFormat, whose program attribute is
				// then required.
				if (xmlNodeList.item(0) != null) {
					if (xmlNodeList.item(0).getTextContent().equals("NONE")) { //$NON-NLS-1$
					    detailsPage.setFormatType(1);
					} else {
					    detailsPage.setFormatType(2);
					}
				} else {
					xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec", "afCustomFormat"); //$NON-NLS-1$ //$NON-NLS-2$
					detailsPage.setCustomFormatTypeProgName(xmlNodeList.item(0).getAttributes().getNamedItem("program").getTextContent()); //$NON-NLS-1$
					detailsPage.setFormatType(3);
				}
			}	
			return true;
		} catch (Exception e) {
			// syntax error when parsing xml file
			TPFCommonConsole.write(ActionResources
					.getString("ErrorMessage.CheckSyntax"));
			return false;
		}		
	}

	/**
	 * Created and return a DocumentBuilder which do not validate Prolog.
	 * 
	 * @return db - a DocumentBuilder which do not validate Prolog
	 */
	protected DocumentBuilder getDocumentBuilder() {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setIgnoringElementContentWhitespace(true);
			dbf.setValidating(true);
			// Namespace awareness is needed for the getElementsByTagNameNS lookups to match the
			// namespaced elements.
			dbf.setNamespaceAware(true);
			// do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			DocumentBuilder db = dbf.newDocumentBuilder();
			// do not validate Prolog
			db.setErrorHandler( null );
			return db;
		} catch (Exception e) {
			TPFWebServicesPlugin.writeTrace(this.getClass().getName(), 
					"Could not get a DocumentBuilder.", 10, Thread //$NON-NLS-1$
                            .currentThread());
			// With a null builder, the caller's parse throws and the file is reported as a syntax
			// error.
			return null;
		}
	}
	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 * 
	 * @param action - IAction, the object representing a user action
	 * @param s - ISelection, a file in the Local System Tree.
	 */
	public void selectionChanged(IAction action, ISelection s) {
	}
}
