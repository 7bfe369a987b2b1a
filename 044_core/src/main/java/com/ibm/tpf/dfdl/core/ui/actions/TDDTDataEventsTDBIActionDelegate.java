/*
 * Opens the file collection descriptor wizard and, when the wizard is editing an existing file,
 * fills its single page from that file before the dialog is shown. run creates the wizard and the
 * dialog, finds the page by its resource title in edit mode, and opens the dialog only if
 * setPageTextFieldsFromFile succeeds. That method parses the file with the builder from
 * getDocumentBuilder and copies the Collection attributes, the standardHeader settings and
 * eventName from the tdbi namespace into the page. Any exception during loading is traced and
 * shown as TPFTDDT1112, and the dialog stays closed.
 */
package com.ibm.tpf.dfdl.core.ui.actions;

import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.ui.wizards.NewFileCollectionDescriptorWizard;
import com.ibm.tpf.dfdl.core.ui.wizards.NewFileCollectionDescriptorWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardDialog;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;
import com.ibm.tpf.dfdl.core.util.TDDTDialogUtil;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements action delegate for the data events file collection descriptor (TDBI) wizard
 */
public class TDDTDataEventsTDBIActionDelegate extends TDDTActionDelegate {

	// reference to the wizard object
	private NewFileCollectionDescriptorWizard wizard = null;

	/**
	 * The only page filled from the file; it is looked up in run in edit mode and must be non-null
	 * before setPageTextFieldsFromFile is called.
	 */
	private NewFileCollectionDescriptorWizardPage tdbiPage = null;

	private IStructuredSelection selection = null;

	/**
	 * Root of the parsed descriptor; the values below are read through namespace element lookups
	 * rather than from it.
	 */
	protected Element xmlRootElement;

	/**
	 * Store the selection the wizard is started from
	 */
	public TDDTDataEventsTDBIActionDelegate(IStructuredSelection sel) {
		this.selection = sel;
	}

	/**
	 * Does nothing
	 */
	public void init(IViewPart view) {
	}

	/**
	 * Run the wizard
	 */
	public void run(IAction action) {
		// A fresh wizard is initialised with the current selection, and the action stops if init
		// failed, before the title is chosen by edit mode.
		wizard = new NewFileCollectionDescriptorWizard();
		wizard.init(TPFDFDLCorePlugin.getDefault().getWorkbench(), selection);
		if (!wizard.getInitOK()) { // error encountered
			return;
		}
		if (wizard.editMode) { // Edit mode
			wizard.setWindowTitle(TDDTWizardsResources
					.getString("TDDTDataEventsTDBIWizard.title.edit")); //$NON-NLS-1$
		} else {
			wizard.setWindowTitle(TDDTWizardsResources
					.getString("TDDTDataEventsTDBIWizard.title.new")); //$NON-NLS-1$
		}
		TDDTWizardDialog dlg = new TDDTWizardDialog(wizard.getShell(), wizard);
		dlg.create();

		if (wizard.editMode) {
			// A null page, from a title that does not match, means the dialog is not opened in
			// edit mode.
			tdbiPage = (NewFileCollectionDescriptorWizardPage) wizard
					.getPage(TDDTWizardsResources
							.getString("TDDTDataEventsTDBIWizard.page.tdbiData")); //$NON-NLS-1$
		}
		if (wizard.editMode) {
			if (tdbiPage != null) {
				if (setPageTextFieldsFromFile()) { // parse the XML file
													// and fill
													// the data in the text
													// fields
					dlg.open();
				}
			}
		} else {
			dlg.open();
		}
	}

	/**
	 * If the selection is changed
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = (IStructuredSelection) selection;
	}

	/**
	 * Fill the fields on the page by parsing the xml file
	 * 
	 * @return boolean succeeded or not
	 */
	private boolean setPageTextFieldsFromFile() {
		IFile ifile = wizard.getFile();
		DocumentBuilder db = getDocumentBuilder();
		try {
			// A null file, or one without contents, skips the load and still returns true, so the
			// dialog opens with the page unchanged.
			if (ifile != null && hasContents(ifile)) {
				// parse the collection descriptor file to a DOM tree
				Document xmlFileDoc = db.parse(ifile.getRawLocation().toFile());
				xmlRootElement = xmlFileDoc.getDocumentElement();
				// Only the first Collection element in the tdbi namespace is read; without one,
				// none of its attributes are set.
				NodeList xmlNodeList = xmlFileDoc.getElementsByTagNameNS(
						"http://www.ibm.com/xmlns/prod/ztpf/tdbi", //$NON-NLS-1$
						"Collection"); // $NON-NLS-1$
				if (xmlNodeList.getLength() > 0) {
					// name, collectionId and dfdlfile must exist on Collection: getNamedItem
					// returns null for a missing attribute and the call throws into the catch
					// block. Empty values are skipped rather than set.
					String name = xmlNodeList.item(0).getAttributes().getNamedItem("name").getTextContent();  //$NON-NLS-1$
					if (name != null && !name.isEmpty()) {
						tdbiPage.setCollectionName(name);
					}
					String collectionId = xmlNodeList.item(0).getAttributes().getNamedItem("collectionId").getTextContent();  //$NON-NLS-1$
					if (collectionId != null && !collectionId.isEmpty()) {
						tdbiPage.setCollectionID(collectionId);
					}
					// description is optional, so its attribute node is checked for null before
					// its text is read.
					Node  descriptionAttrib = xmlNodeList.item(0).getAttributes().getNamedItem("description");  //$NON-NLS-1$
					if (descriptionAttrib != null) {
						String description = descriptionAttrib.getTextContent();
						if (description != null && !description.isEmpty()) {
							tdbiPage.setCollectionDescription(description);
						}
					}
					String dfdlFile = xmlNodeList.item(0).getAttributes().getNamedItem("dfdlfile").getTextContent();  //$NON-NLS-1$
					if (dfdlFile != null && !dfdlFile.isEmpty()) {
						tdbiPage.setDFDLFile(dfdlFile);
					}
				}
				
				xmlNodeList = xmlFileDoc.getElementsByTagNameNS(
						"http://www.ibm.com/xmlns/prod/ztpf/tdbi", //$NON-NLS-1$
						"standardHeader"); // $NON-NLS-1$
				// A standardHeader element selects Yes and enables its controls; its type,
				// forwardChain and backwardChain attributes are then required.
				if (xmlNodeList.getLength() > 0) {
					tdbiPage.setStdHdrYes();
					tdbiPage.enableControlsForStandardHeader(true);
					String type = xmlNodeList.item(0).getAttributes().getNamedItem("type").getTextContent();  //$NON-NLS-1$
					// The same type string is passed to both the 4-byte and the 8-byte setters.
					tdbiPage.setStdHdr4Byte(type);
					tdbiPage.setStdHdr8Byte(type);
					String forwardChain = xmlNodeList.item(0).getAttributes().getNamedItem("forwardChain").getTextContent();  //$NON-NLS-1$
					tdbiPage.stdHdrForwardChainCheckbox(forwardChain);
					String backwardChain = xmlNodeList.item(0).getAttributes().getNamedItem("backwardChain").getTextContent();  //$NON-NLS-1$
					tdbiPage.stdHdrBackwardChainCheckbox(backwardChain);
				} else {
					// Without a standardHeader, the page is set to No and the header controls are
					// disabled.
					tdbiPage.setStdHdrNo();
					tdbiPage.enableControlsForStandardHeader(false);
				}
				
				xmlNodeList = xmlFileDoc.getElementsByTagNameNS(
						"http://www.ibm.com/xmlns/prod/ztpf/tdbi", //$NON-NLS-1$ 
						"eventName"); //$NON-NLS-1$
				// eventName is optional and is trimmed before it is set.
				if (xmlNodeList.getLength() > 0) {
					tdbiPage.setEventName((xmlNodeList.item(0)
							.getTextContent().trim()));
				}
				
				// Completion is recomputed after loading, so the wizard buttons match the filled
				// fields.
				tdbiPage.setPageComplete(tdbiPage.isPageComplete());
			}
		} catch (Exception e) {
			// Any exception, such as a missing required attribute or a null builder, ends here: it
			// is traced and reported as TPFTDDT1112, and returning false keeps the dialog closed.
			TPFDFDLCorePlugin.writeTrace(this.getClass().getName(),
					"xml syntax error", 300); //$NON-NLS-1$

			TDDTDialogUtil.displayErrorMessage("TPFTDDT1112", e);
			return false;
		}
		return true;

	}

	/**
	 * Get the document builder which parses the xml file
	 * 
	 * @return DocumentBuilder
	 */
	protected DocumentBuilder getDocumentBuilder() {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory
					.newInstance();
			// Validation is enabled so that whitespace between elements is ignored, and namespace
			// awareness lets the tdbi lookups match.
			dbf.setIgnoringElementContentWhitespace(true);
			dbf.setValidating(true);
			dbf.setNamespaceAware(true);
			// do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			DocumentBuilder db = dbf.newDocumentBuilder();
			db.setErrorHandler(null);
			return db;
		} catch (Exception e) {
			// Failure is traced and null is returned; the later db.parse call then throws and is
			// reported by the caller.
			TPFDFDLCorePlugin.writeTrace(this.getClass()
					.getName(), "Could not get a DocumentBuilder.", //$NON-NLS-1$
					10, Thread.currentThread());
		}
		return null;
	}
}
