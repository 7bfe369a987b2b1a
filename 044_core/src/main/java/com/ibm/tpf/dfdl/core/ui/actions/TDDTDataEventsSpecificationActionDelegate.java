/*
 * Opens the data event specification wizard from the current selection and, when the wizard is
 * editing an existing file, fills its two pages from that file before the dialog is shown. run
 * builds and initialises the wizard and creates the dialog. In edit mode it then looks up the
 * common page and the event data page by their resource titles, and opens the dialog only if
 * setPageTextFieldsFromFile returns true. That method parses the file with the builder from
 * getDocumentBuilder, reads elements of the evesspec namespace and attributes of the root, and
 * passes each value to a page setter. Any exception while loading is traced and shown as message
 * TPFTDDT1112, and the dialog is not opened.
 */
package com.ibm.tpf.dfdl.core.ui.actions;

import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.ui.wizards.CommonEventSpecificationWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.NewDataEventSpecificationWizard;
import com.ibm.tpf.dfdl.core.ui.wizards.NewDataEventSpecificationWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardDialog;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;
import com.ibm.tpf.dfdl.core.util.TDDTDialogUtil;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements action delegate for data events "TPF data events specification"
 */
public class TDDTDataEventsSpecificationActionDelegate extends TDDTActionDelegate {

	// reference to the wizard object
	private NewDataEventSpecificationWizard wizard = null;

	/**
	 * Page holding the shared specification fields such as name, expiry, priority, queues and
	 * adapters; assigned only in edit mode by run and then filled by setPageTextFieldsFromFile.
	 */
	private CommonEventSpecificationWizardPage commonPage = null;

	/**
	 * Page holding the zTPF or zTPFDF event data; like commonPage it is only looked up in edit
	 * mode.
	 */
	private NewDataEventSpecificationWizardPage eventDataPage = null;

	/**
	 * Selection passed to wizard.init; it is replaced on every selectionChanged call, so run uses
	 * whichever selection arrived last.
	 */
	private IStructuredSelection selection = null;

	/**
	 * Root of the parsed file, kept so the expiry, priority and persistent attributes can be read
	 * from it.
	 */
	protected Element xmlRootElement;

	/**
	 * Store the selection the wizard is started from
	 */
	public TDDTDataEventsSpecificationActionDelegate(IStructuredSelection sel) {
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
		// A new wizard is built on every run, so no page state carries over between invocations.
		wizard = new NewDataEventSpecificationWizard();
		wizard.init(TPFDFDLCorePlugin.getDefault().getWorkbench(), selection);
		// If init failed, the action stops before any dialog is created.
		if (!wizard.getInitOK()) { // error encountered
			return;
		}
		// editMode, set during init, decides both the title and whether the pages are prefilled
		// below.
		if (wizard.editMode) { // Edit mode
			wizard.setWindowTitle(TDDTWizardsResources
					.getString("TDDTDataEventsSpecificationWizard.title.edit")); //$NON-NLS-1$
		} else {
			wizard.setWindowTitle(TDDTWizardsResources
					.getString("TDDTDataEventsSpecificationWizard.title.new")); //$NON-NLS-1$
		}
		TDDTWizardDialog dlg = new TDDTWizardDialog(wizard.getShell(), wizard);
		// create() comes before the page lookups below, so the pages exist when getPage is called.
		dlg.create();

		if (wizard.editMode) {
			// Pages are found by their localised titles, so these keys must match the names the
			// pages are registered under; a mismatch yields null and the dialog is never opened.
			commonPage = (CommonEventSpecificationWizardPage) wizard
					.getPage(TDDTWizardsResources
							.getString("TDDTDataEventsSpecificationWizard.page.title")); //$NON-NLS-1$
			eventDataPage = (NewDataEventSpecificationWizardPage) wizard
					.getPage(TDDTWizardsResources
							.getString("TDDTDataEventsSpecificationWizard.page.eventData")); //$NON-NLS-1$
		}
		if (wizard.editMode) {
			if (commonPage != null && eventDataPage != null) {
				// In edit mode the dialog opens only when both pages were found and the file
				// loaded without an exception.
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
		// The selection must be an IStructuredSelection, otherwise this cast throws
		// ClassCastException.
		this.selection = (IStructuredSelection) selection;
	}

	/**
	 * Fill the fields on the page by parsing the xml file
	 * 
	 * @return boolean succeeded or not
	 */
	private boolean setPageTextFieldsFromFile() {
		// A null file, or one without contents, leaves the pages untouched and the method still
		// returns true.
		IFile ifile = wizard.getFile();
		// If no builder could be made, db is null and the parse call below throws inside the try,
		// so the error path reports it.
		DocumentBuilder db = getDocumentBuilder();
		try {
			if (ifile != null && hasContents(ifile)) {
				// parse the TDES file to a DOM tree
				Document xmlFileDoc = db.parse(ifile.getRawLocation().toFile());
				xmlRootElement = xmlFileDoc.getDocumentElement();
				// Every lookup searches the whole document in this namespace and takes the first
				// match in document order, whichever section it sits in.
				NodeList xmlNodeList = xmlFileDoc.getElementsByTagNameNS(
						"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", //$NON-NLS-1$
						"esName"); //$NON-NLS-1$
				// esName is required: without it item(0) is null and the call throws, sending
				// control to the catch block.
				this.commonPage
						.setEventSpecificationName(xmlNodeList.item(0)
								.getTextContent().trim());
				xmlNodeList = xmlFileDoc
						.getElementsByTagNameNS(
								"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", //$NON-NLS-1$
								"esDescription"); //$NON-NLS-1$
				if (xmlNodeList.getLength() > 0) {
					this.commonPage.setEventSpecificationDesc(xmlNodeList
							.item(0).getTextContent().trim());
				}
				// expiry, priority and persistent must be present on the root; getNamedItem
				// returns null for a missing attribute, which throws and aborts the load.
				this.commonPage.setEventSpecificationExpiry(xmlRootElement
						.getAttributes().getNamedItem("expiry") //$NON-NLS-1$
						.getTextContent());
				this.commonPage
						.setEventSpecificationPriority(xmlRootElement
								.getAttributes().getNamedItem("priority") //$NON-NLS-1$
								.getTextContent());

				String persistent = xmlRootElement.getAttributes()
						.getNamedItem("persistent").getTextContent(); //$NON-NLS-1$

				// Persistence is matched case-insensitively: YES maps to 1, NO to 2 and any other
				// value to 3, so persistent="yes" selects 1.
				if (persistent.equalsIgnoreCase("YES")) { //$NON-NLS-1$
					this.commonPage
							.setEvenSpecificationPersistence(1);
				} else if (persistent.equalsIgnoreCase("NO")) { //$NON-NLS-1$
					this.commonPage
							.setEvenSpecificationPersistence(2);
				} else { // alternate
					this.commonPage
							.setEvenSpecificationPersistence(3);
				}

				xmlNodeList = xmlFileDoc
						.getElementsByTagNameNS(
								"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", //$NON-NLS-1$
								"esApplicationEnrichmentProgram"); //$NON-NLS-1$
				if (xmlNodeList.getLength() > 0) {
					this.commonPage
							.setEventSpecApplicationEnrichmentProg(xmlNodeList
									.item(0).getTextContent().trim());
				}

				xmlNodeList = xmlFileDoc
						.getElementsByTagNameNS(
								"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", //$NON-NLS-1$
								"esDispatchEnrichmentProgram"); //$NON-NLS-1$
				if (xmlNodeList.getLength() > 0) {
					this.commonPage
							.setEventSpecDispatchEnrichmentProg(xmlNodeList
									.item(0).getTextContent().trim());
				}

				xmlNodeList = xmlFileDoc.getElementsByTagNameNS(
						"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", //$NON-NLS-1$
						"esDispatchQueueName"); //$NON-NLS-1$
				if (xmlNodeList.getLength() > 0) {
					this.commonPage
							.setEventSpecificationDispatchQueueName(xmlNodeList
									.item(0).getTextContent().trim());
					// setDispatchQueueUser is called only when a dispatch queue name was found.
					this.commonPage.setDispatchQueueUser();
				}

				xmlNodeList = xmlFileDoc.getElementsByTagNameNS(
						"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", //$NON-NLS-1$
						"esErrorQueue"); //$NON-NLS-1$
				if (xmlNodeList.getLength() > 0) {
					this.commonPage.setEventSpecificationErrorQueueName(xmlNodeList
							.item(0).getTextContent().trim());
					// esErrorPersistent is required whenever esErrorQueue exists, and it is mapped
					// the same way as the root persistent attribute.
					persistent = xmlNodeList.item(0)
							.getAttributes().getNamedItem("esErrorPersistent") //$NON-NLS-1$
							.getTextContent();
					if (persistent.equalsIgnoreCase("YES")) { //$NON-NLS-1$	
						this.commonPage
								.setEventSpecificationErrorPersistence(1);
					} else if (persistent.equalsIgnoreCase("NO")) { //$NON-NLS-1$
						this.commonPage
								.setEventSpecificationErrorPersistence(2);
					} else { // alternate
						this.commonPage
								.setEventSpecificationErrorPersistence(3);
					}

					Node expiryAttrib = xmlNodeList.item(0).getAttributes().getNamedItem("esErrorExpiry"); //$NON-NLS-1$

					// esErrorExpiry is optional; when the attribute is absent, no expiry setter is
					// called at all.
					if (expiryAttrib != null) {
						String expiry = expiryAttrib.getTextContent();

						if (expiry != null) {
							this.commonPage.setEventSpecificationErrorExpiry(xmlNodeList
									.item(0).getAttributes()
									.getNamedItem("esErrorExpiry") //$NON-NLS-1$
									.getTextContent());
						} else {
							this.commonPage.setEventSpecificationErrorExpiry(null);
						}
					}
				}

				xmlNodeList = xmlFileDoc.getElementsByTagNameNS(
						"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", //$NON-NLS-1$
						"esEventErrorProgram"); //$NON-NLS-1$
				if (xmlNodeList.getLength() > 0) {
					this.commonPage
							.setEventSpecificationErrorProg(xmlNodeList.item(0)
									.getTextContent().trim());
				}

				xmlNodeList = xmlFileDoc.getElementsByTagNameNS(
						"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", //$NON-NLS-1$
						"esDispatchAdapter"); //$NON-NLS-1$ 
				// Adapters are collected in document order, keeping at most the first 64; with 70
				// esDispatchAdapter elements, indexes 0 to 63 are added and the rest are dropped.
				Vector<String> daListVect = new Vector<String>();
				for (int i = 0; i < xmlNodeList.getLength(); i++) {
					if (i < 64) {
						daListVect.add(xmlNodeList.item(i).getTextContent()
								.trim());
					}
				}
				// The list is always passed, even when it is empty, so a file with no adapters
				// sets an empty list.
				this.commonPage
						.setEventSpecificationDispatchAdapterList(daListVect);
				// Adapter event data section

				// zTPF section
				xmlNodeList = xmlFileDoc.getElementsByTagNameNS(
						"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", //$NON-NLS-1$
						"zTPF"); //$NON-NLS-1$
				// A zTPF element switches the event data page to the zTPF file layout before its
				// fields are set; collectionName, recordID and recordTypes are then required.
				if (xmlNodeList.getLength() > 0) {
					this.eventDataPage.setzTPFFileEventData();
					this.eventDataPage.setPageForzTPFFile();
					xmlNodeList = xmlFileDoc
							.getElementsByTagNameNS(
									"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", //$NON-NLS-1$
									"collectionName"); //$NON-NLS-1$
					this.eventDataPage.setTPFCollectionName(xmlNodeList
							.item(0).getTextContent().trim());

					xmlNodeList = xmlFileDoc.getElementsByTagNameNS(
							"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", //$NON-NLS-1$
							"recordID"); //$NON-NLS-1$
					this.eventDataPage.setTPFRecordID(xmlNodeList
							.item(0).getTextContent().trim());

					xmlNodeList = xmlFileDoc.getElementsByTagNameNS(
							"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", //$NON-NLS-1$
							"recordTypes"); //$NON-NLS-1$
					NamedNodeMap xmlNamedNodeMap = xmlNodeList.item(0)
							.getAttributes();
					// Only the Fixed, LTPool and STPool attributes of recordTypes are used, each
					// trimmed; any other attribute is ignored.
					for (int j = 0; j < xmlNamedNodeMap.getLength(); j++) {
						if (xmlNamedNodeMap.item(j).getNodeName().equals("Fixed")) { //$NON-NLS-1$)
							this.eventDataPage.setTPFRecordTypeFixed(xmlNamedNodeMap
									.item(j).getTextContent().trim());
						}
						if (xmlNamedNodeMap.item(j).getNodeName().equals("LTPool")) { //$NON-NLS-1$)
							this.eventDataPage.setTPFRecordTypeLTPool(xmlNamedNodeMap
									.item(j).getTextContent().trim());
						}
						if (xmlNamedNodeMap.item(j).getNodeName().equals("STPool")) { //$NON-NLS-1$)
							this.eventDataPage.setTPFRecordTypeSTPool(xmlNamedNodeMap
									.item(j).getTextContent().trim());
						}
					}
				}

				NodeList ndl;
				// zTPFDF section
				xmlNodeList = xmlFileDoc.getElementsByTagNameNS(
						"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", //$NON-NLS-1$
						"zTPFDF"); //$NON-NLS-1$
				// A zTPFDF element switches the page to the zTPFDF layout, and fileName, fileID
				// and collectionType must then exist; if a file has both zTPF and zTPFDF, this
				// layout is applied last.
				if (xmlNodeList.getLength() > 0) {
					this.eventDataPage.setzTPFDFFileEventData();
					this.eventDataPage.setPageForzTPFDFFile();
					xmlNodeList = xmlFileDoc
							.getElementsByTagNameNS(
									"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", //$NON-NLS-1$
									"fileName"); //$NON-NLS-1$
					this.eventDataPage.setFileName(xmlNodeList.item(0)
							.getTextContent().trim());

					xmlNodeList = xmlFileDoc.getElementsByTagNameNS(
							"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", //$NON-NLS-1$
							"fileID"); //$NON-NLS-1$
					this.eventDataPage.setFileID(xmlNodeList.item(0).getTextContent()
							.trim());

					xmlNodeList = xmlFileDoc.getElementsByTagNameNS(
							"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", //$NON-NLS-1$
							"collectionType"); //$NON-NLS-1$
					String colType = xmlNodeList.item(0).getTextContent().trim();
					// collectionType Updates, in any case, maps to 1; every other value maps to 2.
					if (colType.equalsIgnoreCase("Updates")) { //$NON-NLS-1$
						this.eventDataPage
								.setCollectionType(1);
					} else {
						this.eventDataPage
								.setCollectionType(2);
					}

					// all lrecs/ lrecs in list
					xmlNodeList = xmlFileDoc
							.getElementsByTagNameNS(
									"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", //$NON-NLS-1$
									"lrecIncludeAll"); //$NON-NLS-1$
					// With lrecIncludeAll, all-lrecs is 1 and list is 2; any attribute at all on
					// that element counts as unique set, so unique becomes 1.
					if (xmlNodeList.getLength() > 0) { // All lrecs
						this.eventDataPage.setLrecAll(1);
						this.eventDataPage.setLrecList(2);
						NamedNodeMap xmlNamedNodeMap = xmlNodeList.item(0).getAttributes();
						if (xmlNamedNodeMap.getLength() > 0) { // unique set
							this.eventDataPage.setLrecAllUnique(1);
						} else { // no unique set
							this.eventDataPage.setLrecAllUnique(2);
						}
					} else { // not all lrecs, may be list
						// Without lrecIncludeAll, setLrecList is not called here; it is only set
						// if lrecIncludeList follows.
						this.eventDataPage.setLrecAll(2);
						this.eventDataPage.setLrecAllUnique(2);
					}

					// lrecs in list
					xmlNodeList = xmlFileDoc.getElementsByTagNameNS(
							"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", //$NON-NLS-1$
							"lrecIncludeList"); //$NON-NLS-1$
					// lrecIncludeList is checked after lrecIncludeAll and overrides it, so if both
					// are present, all ends as 2 and list as 1.
					if (xmlNodeList.getLength() > 0) {
						this.eventDataPage.setLrecAll(2);
						this.eventDataPage.setLrecList(1);
						// iterate all lrec elements in the list
						ndl = xmlNodeList.item(0).getChildNodes();
						for (int i = 0; i < ndl.getLength(); i++) {
							// Only element children are read, which skips the whitespace text
							// nodes between lrec entries.
							if (ndl.item(i).getNodeType() == Node.ELEMENT_NODE) {
								NamedNodeMap xmlNamedNodeMap = ndl.item(i)
										.getAttributes();
								// values holds id, name and unique at positions 0, 1 and 2; a
								// missing attribute leaves its slot null, and one array is passed
								// per lrec element in order.
								String values[] = new String[3];
								for (int j = 0; j < xmlNamedNodeMap.getLength(); j++) {
									if (xmlNamedNodeMap.item(j).getNodeName()
											.equals("id")) { //$NON-NLS-1$
										values[0] = xmlNamedNodeMap.item(j)
												.getTextContent().trim();
									} else if (xmlNamedNodeMap.item(j).getNodeName()
											.equals("name")) { //$NON-NLS-1$
										values[1] = xmlNamedNodeMap.item(j)
												.getTextContent().trim();
									} else if (xmlNamedNodeMap.item(j).getNodeName()
											.equals("unique")) { //$NON-NLS-1$
										values[2] = xmlNamedNodeMap.item(j)
												.getTextContent().trim();
									}

								}
								this.eventDataPage.setLrecIncludeList(values);

							}
						}
					}
				}

				// esEventMessageFormat section
				xmlNodeList = xmlFileDoc
						.getElementsByTagNameNS(
								"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec", //$NON-NLS-1$
								"esEventMessageFormat"); //$NON-NLS-1$
				// The message format text is passed untrimmed, unlike the other element values.
				if (xmlNodeList.getLength() > 0) {
					this.commonPage
							.setEventMessageFormat(xmlNodeList.item(0)
									.getTextContent());
				}
				// Completion is recomputed now that the fields are filled, so the wizard buttons
				// reflect the loaded data.
				this.commonPage.setPageComplete(this.commonPage.isPageComplete());
			}
		} catch (Exception e) {
			// Any exception during the load, including one from a missing required element or
			// attribute, is traced under one message and reported as TPFTDDT1112; returning false
			// keeps the dialog closed.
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
			// Element-content whitespace is only ignored when the parser validates, and namespace
			// awareness is needed for the getElementsByTagNameNS lookups to match anything.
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
			// On failure the problem is traced and null is returned; the caller's parse call then
			// throws and is reported as TPFTDDT1112.
			TPFDFDLCorePlugin.writeTrace(this.getClass()
					.getName(), "Could not get a DocumentBuilder.", //$NON-NLS-1$
					10, Thread.currentThread());
		}
		return null;
	}
}
