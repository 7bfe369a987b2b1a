package com.ibm.tpf.webservices.actions;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.util.ui.TPFCommonConsole;
import com.ibm.tpf.webservices.IWebServicesConstants;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.wizards.BEWODMObjectDefinition;
import com.ibm.tpf.webservices.wizards.BEWODMObjectMembers;
import com.ibm.tpf.webservices.wizards.NewTPFBusinessEventsSpecificationWizard;
import com.ibm.tpf.webservices.wizards.NewTPFBusinessEventsSpecificationWizardPage;

import java.io.InputStream;
import java.util.Vector;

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
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This action delegate is called when user selects "Edit TPF Business Events Specification" option 
 * from the context menu on one TPF Business Event Specification file in the Local System Tree view.
 */
public class EditTPFBusinessEventsSpecificationActionDelegate
		implements IViewActionDelegate, IWebServicesConstants {

	// pointer to the details page in the wizard
	private NewTPFBusinessEventsSpecificationWizardPage detailsPage = null;

	// pointer to the wizard
	private NewTPFBusinessEventsSpecificationWizard wizard = null;

	// pointer to the selection --- file in the Local System view
	private IStructuredSelection selection = null;
	
	/**
	 * The root element is kept so the required expiry, priority and persistent attributes can be
	 * read from it.
	 */
	protected Element xmlRootElement;


	/**
	 * Constructor of the EditTPFBusinessEventsSpecificationActionDelegate Object
	 */
	public EditTPFBusinessEventsSpecificationActionDelegate() {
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
		wizard = new NewTPFBusinessEventsSpecificationWizard(true);
		wizard.init(TPFWebServicesPlugin.getDefault().getWorkbench(), selection);
		wizard.setWindowTitle(ActionResources
				.getString("EditTPFBusinessEventsSpecificationWizard.title")); //$NON-NLS-1$
		wizard.setAllowExistingFile(true);
		// create a dialog, which contain the wizard
		WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
		// create() builds the pages, and getCurrentPage() would return null before it.
		dlg.create();
		detailsPage = (NewTPFBusinessEventsSpecificationWizardPage) dlg
				.getCurrentPage();
		detailsPage.setEditMode(true);
		// set the input value for the text fields on the details page
		// only display the dialog when it is loaded successfully
		if (detailsPage != null && setDetailsPageTextFields()) {
			// The dialog opens only after the page holds the file's values.
			dlg.open();
		}
	}

	/**
	 * Parse an existing TPF Business Events Object Definition
	 * 
	 * @param xmlFileDoc - handler created based on the input event specification file
	 * @param objdefNode
	 */
	private BEWODMObjectDefinition parseObjectDefinition(Document xmlFileDoc, Node objdefNode) {
		// Now set all attributes for this one TPF Business Events Object Definition
		BEWODMObjectDefinition objectDef = new BEWODMObjectDefinition();
		// get the attributes for this object definition
		objectDef.setcName(objdefNode.getAttributes().getNamedItem("name").getTextContent()); //$NON-NLS-1$
		if (objdefNode.getAttributes().getNamedItem("aName") != null) { //$NON-NLS-1$
			objectDef.setAsmName(objdefNode.getAttributes().getNamedItem("aName").getTextContent()); //$NON-NLS-1$
		}
		if (objdefNode.getAttributes().getNamedItem("comment") != null) { //$NON-NLS-1$
			objectDef.setComment(objdefNode.getAttributes().getNamedItem("comment").getTextContent()); //$NON-NLS-1$
		}
		if (objdefNode.getAttributes().getNamedItem("jName") != null) { //$NON-NLS-1$
			objectDef.setJavaName(objdefNode.getAttributes().getNamedItem("jName").getTextContent()); //$NON-NLS-1$
		}
		if (objdefNode.getAttributes().getNamedItem("totalSize") != null) { //$NON-NLS-1$
			objectDef.setTotalSize(objdefNode.getAttributes().getNamedItem("totalSize").getTextContent()); //$NON-NLS-1$
		}
		// no copybook preprocessing option will be saved in the event specification xml file
		objectDef.setObjDefLocationCP(null);
		
		// set object members
		Vector<BEWODMObjectMembers> members = new Vector<BEWODMObjectMembers>();
		// The child list also holds text and other nodes; the name check skips them.
		NodeList xmlNodeList = objdefNode.getChildNodes();
		// These are declared outside the loop and reset after each member, so a member lacking an
		// optional attribute never inherits the previous member's value.
		String memDescription = null, memRepeat = null, memLength = null;
		// loop through the child nodes and collect the member elements
		for (int i = 0; i < xmlNodeList.getLength(); i++) {
			Node curChildNode = xmlNodeList.item(i);
			if ((curChildNode != null) 
					&& "Member".equals(curChildNode.getLocalName()) //$NON-NLS-1$
					&& "http://www.ibm.com/xmlns/prod/ztpf/model".equals(curChildNode.getNamespaceURI())) { //$NON-NLS-1$
				// get all the attributes for this object member
				// some attributes are optional which means that sometimes they won't be there.
				// any optional attributes, if not present, will be left blank.
				if (xmlNodeList.item(i).getAttributes().getNamedItem("description") != null) { //$NON-NLS-1$
					memDescription = xmlNodeList.item(i).getAttributes().getNamedItem("description").getTextContent(); //$NON-NLS-1$
				}
				if (xmlNodeList.item(i).getAttributes().getNamedItem("length") != null) { //$NON-NLS-1$
					memLength = xmlNodeList.item(i).getAttributes().getNamedItem("length").getTextContent(); //$NON-NLS-1$
				}
				if (xmlNodeList.item(i).getAttributes().getNamedItem("repeat") != null) { //$NON-NLS-1$
					memRepeat = xmlNodeList.item(i).getAttributes().getNamedItem("repeat").getTextContent(); //$NON-NLS-1$
				}
				// save this new object member
				members.add(new BEWODMObjectMembers(
						xmlNodeList.item(i).getAttributes().getNamedItem("name").getTextContent(), //$NON-NLS-1$
						xmlNodeList.item(i).getAttributes().getNamedItem("type").getTextContent(), //$NON-NLS-1$
						memDescription, memRepeat, memLength));
				// reset the optional attributes
				memDescription = null;
				memRepeat = null;
				memLength = null;
			}
		}
		
		objectDef.setMembers(members);
		return objectDef;
	}

	/**
	 * Gets the input from the TPF Business Events Specification file specified 
	 * in the "Local System" view and sets them into the text boxes
	 * on the TPF Business Events Specification wizard details page.
	 * 
	 * @return status - high level status, true/false
	 */
	private boolean setDetailsPageTextFields() {
		// Returns true even when no local file can be resolved, leaving the page empty. Any
		// exception while reading or filling fields returns false after logging the syntax
		// message.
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
			// syntax-error path.
			InputStream contents = (ifile != null) ? ifile.getContents() : null;
			if (contents != null) {
				contents.close();
				Document xmlFileDoc = db.parse(ifile.getRawLocation().toFile());
				xmlRootElement = xmlFileDoc.getDocumentElement();
				
				NodeList xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", "esName"); //$NON-NLS-1$ //$NON-NLS-2$
				// esName is required. If it is absent, item(0) is null and the exception is
				// reported as a syntax error.
				detailsPage.setEventSpecificationName(xmlNodeList.item(0).getTextContent());
				
				xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", "esDescription"); //$NON-NLS-1$ //$NON-NLS-2$
				if (xmlNodeList.getLength() > 0) {
					detailsPage.setEventSpecificationDesc(xmlNodeList.item(0).getTextContent());
				}

				// <eventSpecification esName="product_shipping_specification" 
				// expiry="22150" priority="50" persistent="NO" esDescription="Products Sold Database">
				detailsPage.setEventSpecificationExpiry(xmlRootElement.getAttributes().getNamedItem("expiry").getTextContent()); //$NON-NLS-1$
				detailsPage.setEventSpecificationPriority(xmlRootElement.getAttributes().getNamedItem("priority").getTextContent()); //$NON-NLS-1$
				// Persistence codes: YES gives 1, NO gives 2, and any other value gives 3, with
				// case ignored. expiry, priority and persistent must all be present on the root
				// element.
				String persistent = xmlRootElement.getAttributes().getNamedItem("persistent").getTextContent(); //$NON-NLS-1$
				if (persistent.equalsIgnoreCase("YES")) { //$NON-NLS-1$
					detailsPage.setEvenSpecificationPersistence(1);
				} else if (persistent.equalsIgnoreCase("NO")) { //$NON-NLS-1$
					detailsPage.setEvenSpecificationPersistence(2);
				} else {
					detailsPage.setEvenSpecificationPersistence(3);
				}


				xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", "esUserTag"); //$NON-NLS-1$ //$NON-NLS-2$
				if (xmlNodeList.getLength() > 0) {
					detailsPage.setEventSpecificationUserTag(xmlNodeList.item(0).getTextContent());
				}
				
				xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", "esEnrichmentProgram"); //$NON-NLS-1$ //$NON-NLS-2$
				if (xmlNodeList.getLength() > 0) {
					detailsPage.setEventSpecificationEnrichmentProg(xmlNodeList.item(0).getTextContent());
				}
				
				// <esErrorQueue esErrorPersistent="NO" esErrorExpiry="2100">BESERRQ</esErrorQueue>
				xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", "esErrorQueue"); //$NON-NLS-1$ //$NON-NLS-2$
				if (xmlNodeList.getLength() > 0) {
					detailsPage.setEventSpecificationErrorQueueName(xmlNodeList.item(0).getTextContent());
					// Once esErrorQueue exists, its esErrorExpiry and esErrorPersistent attributes
					// are required. The persistence codes are the same as for the specification.
					detailsPage.setEventSpecificationErrorExpiry(xmlNodeList.item(0).getAttributes().getNamedItem("esErrorExpiry").getTextContent()); //$NON-NLS-1$
					persistent = xmlNodeList.item(0).getAttributes().getNamedItem("esErrorPersistent").getTextContent(); //$NON-NLS-1$
					if (persistent.equalsIgnoreCase("YES")) { //$NON-NLS-1$
						detailsPage.setEventSpecificationErrorPersistence(1);
					} else if (persistent.equalsIgnoreCase("NO")) { //$NON-NLS-1$
						detailsPage.setEventSpecificationErrorPersistence(2);
					} else {
						detailsPage.setEventSpecificationErrorPersistence(3);
					}
				}
				
				xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", "esErrorProgram"); //$NON-NLS-1$ //$NON-NLS-2$
				if (xmlNodeList.getLength() > 0) {
					detailsPage.setEventSpecificationErrorProg(xmlNodeList.item(0).getTextContent());
				}
				
				xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", "esDispatchQueueName"); //$NON-NLS-1$ //$NON-NLS-2$
				if (xmlNodeList.getLength() > 0) {
					detailsPage.setEventSpecificationDispatchQueueName(xmlNodeList.item(0).getTextContent());
				}
				
				// get the dispatch adapter names and set them into the list
				xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", "esDispatchAdapter"); //$NON-NLS-1$ //$NON-NLS-2$
				Vector<String> daListVect = new Vector<String>();
				// Every esDispatchAdapter is collected in document order, and duplicates are kept.
				for (int i = 0; i < xmlNodeList.getLength(); i++) {
					daListVect.add(xmlNodeList.item(i).getTextContent());
				}
				detailsPage.setEventSpecificationDispatchAdapterList(daListVect);

				String nameAttr = null;
				String encodingAttr = null;
				Vector<BEWODMObjectDefinition> objDefinitions = new Vector<BEWODMObjectDefinition>();
				xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/model", "ObjectList"); //$NON-NLS-1$ //$NON-NLS-2$
				// In the ObjectList case the list's name and encoding attributes are required.
				// Every Object element in the document is parsed, not only those inside the list.
				if (xmlNodeList != null && xmlNodeList.getLength() > 0) {
					// This is the ObjectList case
					// get the attributes for ObjectList
					nameAttr = xmlNodeList.item(0).getAttributes().getNamedItem("name").getTextContent(); //$NON-NLS-1$
					encodingAttr = xmlNodeList.item(0).getAttributes().getNamedItem("encoding").getTextContent(); //$NON-NLS-1$
					xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/model", "Object"); //$NON-NLS-1$ //$NON-NLS-2$
					for (int i = 0; i < xmlNodeList.getLength(); i++) {
						BEWODMObjectDefinition objDef = parseObjectDefinition(xmlFileDoc, xmlNodeList.item(i));
						objDefinitions.add(objDef);
					}									
				} else {
					// This is the Object default case
					xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/model", "Object"); //$NON-NLS-1$ //$NON-NLS-2$
					// Only the first Object is used. The list name is derived from it, e.g. cName
					// "order" gives "order_ObjectList", and the encoding is fixed to IBM-1047. A
					// file with no Object element ends in the syntax-error path.
					if (xmlNodeList != null) {
						// here we only grab the first object node
						BEWODMObjectDefinition objectDef = parseObjectDefinition(xmlFileDoc, xmlNodeList.item(0));
						nameAttr = objectDef.getcName() + "_ObjectList"; //$NON-NLS-1$
						encodingAttr = "IBM-1047"; //$NON-NLS-1$
						objDefinitions.add(objectDef);
					}									
				}
				
				detailsPage.setUsingExisting(false);
				detailsPage.setExistingObjectListInfo(nameAttr, encodingAttr, objDefinitions);
				// Completion is recomputed from the loaded values so the wizard buttons match the
				// file just read.
				detailsPage.setPageComplete(detailsPage.isPageComplete());
				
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
