/*
 * Opens the wizard for creating or editing a business events dispatch adapter, and in edit mode
 * first fills its details page from the adapter's existing XML file. run builds and initialises
 * the wizard from the stored selection and stops if initialisation failed. In edit mode it reads
 * the file through setDetailsPageTextFields, which parses with the builder from
 * getDocumentBuilder. The edit dialog opens only if that read succeeds; creating a new adapter
 * opens the dialog directly.
 */
package com.ibm.tpf.dfdl.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.ui.wizards.NewDispatchAdapterWizard;
import com.ibm.tpf.dfdl.core.ui.wizards.NewDispatchAdapterWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardDialog;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;
import com.ibm.tpf.dfdl.core.util.TDDTDialogUtil;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.ui.IViewPart;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class TDDTBusinessEventsDispatchAdapterActionDelegate extends TDDTActionDelegate 
{
	/**
	 * Set only in edit mode, from the dialog's current page after create; setDetailsPageTextFields
	 * writes every value it reads into this page.
	 */
	private NewDispatchAdapterWizardPage detailsPage = null;
	private NewDispatchAdapterWizard wizard = null;
	
	private IStructuredSelection selection = null;
	
	/**
	 * run passes this selection to the wizard unless selectionChanged has replaced it first.
	 */
	public TDDTBusinessEventsDispatchAdapterActionDelegate(IStructuredSelection sel)
	{
		selection = sel;
	}
	@Override
	public void init(IViewPart view) {
		
	}

	@Override
	public void run(IAction action) {
		wizard = new NewDispatchAdapterWizard();
		wizard.init(TPFDFDLCorePlugin.getDefault().getWorkbench(), selection);
		// Failed initialisation ends the action without showing any dialog.
		if (wizard.getInitOK() == false)
		{
			return;
		}
	
		if (wizard.editMode)
		{
			wizard.setWindowTitle(TDDTWizardsResources.getString("EditTDDTBusinessEventsDispatchAdapterWizard.title"));
		}
		
		TDDTWizardDialog dlg = new TDDTWizardDialog(wizard.getShell(), wizard);
		// The dialog is created before it is asked for its current page, which edit mode then
		// casts to the details page.
		dlg.create();
		
		if (wizard.editMode)
		{
			detailsPage = (NewDispatchAdapterWizardPage) dlg.getCurrentPage();
		}
		
		if (wizard.editMode)
		{
			// If there is no current page, or reading the file fails, the edit dialog is never
			// opened.
			if (detailsPage != null)
			{
				if(setDetailsPageTextFields()){
					dlg.open();
				}
			}
		}
		else
		{
			dlg.open();
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) 
	{
		this.selection = (IStructuredSelection) selection;
	}
	
	/**
	 * Copies adapter settings from the wizard's file into detailsPage. A null file, or one without
	 * contents, leaves the page as it is and returns true. Any exception is traced, shown to the
	 * user as message TPFTDDT1112 and turns into false.
	 */
	private boolean setDetailsPageTextFields()
	{
		IFile ifile = wizard.getFile();
		DocumentBuilder db = getDocumentBuilder();
		try {
			if(ifile!=null&&hasContents(ifile)){
					
				ConnectionPath cp = RSETempProjectManager.getConnectionPathRepresentation(ifile);
				ISupportedBaseItem item = ConnectionManager.getBaseItemFromConnectionPath(cp, false, true).getResult();
				// The remote file is downloaded first so that the local copy parsed next holds its
				// current contents.
				ConnectionManager.downloadRemoteFileForEditing((IRemoteFile)item.getActualItem());
				
				Document xmlFileDoc = db.parse(ifile.getRawLocation().toFile());
					
				NodeList xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec", "asName");
				// asName is required: with no such element, item(0) is null and the resulting
				// exception ends up in the catch below.
				detailsPage.setAdapterName(xmlNodeList.item(0).getTextContent());
					
				xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec", "asDescription");
				if(xmlNodeList.getLength()>0){
					detailsPage.setAdapterDesc(xmlNodeList.item(0).getTextContent());
				}
				xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec", "atCustomAdapter");
					
				// A custom adapter element selects the custom program transport, where program is
				// required, caUserParm is optional and setTransportType(true) records the choice.
				// Otherwise queueName is required and the transport type is set to false.
				if (xmlNodeList.item(0) != null)
				{
					detailsPage.setCustomProgName(xmlNodeList.item(0).getAttributes().getNamedItem("program").getTextContent());
					if(xmlNodeList.item(0).getAttributes().getNamedItem("caUserParm") != null)
					{
					    detailsPage.setCustomProgParams(xmlNodeList.item(0).getAttributes().getNamedItem("caUserParm").getTextContent());
					}
					detailsPage.setTransportType(true);	
				}
				else
				{
					xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec", "queueName");
					detailsPage.setQueueName(xmlNodeList.item(0).getTextContent());
					detailsPage.setTransportType(false);
				}
					
				// A standard format maps to a number: NONE gives 1, CBE 2, JSON 4 and XML 5, and
				// any other text leaves the format unset. With no standard format element, a
				// custom format program is required and the type becomes 3.
				xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec", "afStandardFormat");
				if(xmlNodeList.item(0)!=null){
					String format = xmlNodeList.item(0).getTextContent();
					if(format.equals("NONE")){
						detailsPage.setFormatType(1);
					}
					else if(format.equals("CBE")){
						detailsPage.setFormatType(2);
					}
					else if(format.equals("JSON")){
						detailsPage.setFormatType(4);
					}
					else if(format.equals("XML")){
						detailsPage.setFormatType(5);
					}
				}
				else{
					xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec", "afEventCustomFormat");
					detailsPage.setCustomFormatTypeProgName(xmlNodeList.item(0).getAttributes().getNamedItem("program").getTextContent());
					detailsPage.setFormatType(3);
				}
			}
		}
		catch (Exception e) {
			TPFDFDLCorePlugin.writeTrace(this.getClass().getName(), "xml syntax error",300);
			TDDTDialogUtil.displayErrorMessage("TPFTDDT1112", e);
			return false;
		}
		return true;
	}
	/**
	 * Returns a namespace-aware, validating parser that ignores element-content whitespace and
	 * neither resolves external entities nor expands entity references. It returns null if the
	 * factory rejects any setting; that null then makes parse throw inside
	 * setDetailsPageTextFields, where the error is caught and reported.
	 */
	protected DocumentBuilder getDocumentBuilder() {
		DocumentBuilder db = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setIgnoringElementContentWhitespace(true);
			dbf.setValidating(true);
			dbf.setNamespaceAware(true);
			// do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setExpandEntityReferences(false);

			db = dbf.newDocumentBuilder();

			// fall back to the parser's default error handling

			db.setErrorHandler(null);

		} catch (Exception e) {
			TPFDFDLCorePlugin.writeTrace(this.getClass().getName(), "Could not get a DocumentBuilder.",
					10, Thread.currentThread());
			db = null;
		}

		return db;
	}

}
