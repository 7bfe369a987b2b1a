/*
 * Builds or updates an XML event specification document from a common wizard page and an optional
 * data-event page. It relies on the base class for the root element, a map of existing nodes by
 * tag name, and node helpers. addCustomNodes works through the elements in schema order. Each
 * optional element is passed to processNode, and a non-null result becomes lastExistingNode, so
 * the next element is placed after it. List content such as dispatch adapters and lrec items is
 * cleared and rebuilt on each run, so regenerating a file does not duplicate children.
 */
package com.ibm.tpf.dfdl.core.generators;

import com.ibm.tpf.dfdl.core.ui.wizards.CommonEventSpecificationWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.NewDataEventSpecificationWizardPage;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Generates an event specification file for Business Events
 *
 */
public class TDDTBusinessEventsSpecificationGenerator extends TDDTXMLFileGenerator {

	private CommonEventSpecificationWizardPage commonPage;
	private NewDataEventSpecificationWizardPage eventDataPage;

	public TDDTBusinessEventsSpecificationGenerator(CommonEventSpecificationWizardPage commonPage,
			NewDataEventSpecificationWizardPage eventDataPage) {
		// The tag name of the document's root element is handed to the base class.
		super("eventSpecification"); //$NON-NLS-1$
		this.commonPage = commonPage;
		this.eventDataPage = eventDataPage;
	}

	@Override
	protected String getXSDFileURI() {
		// This is an absolute file URI for the event specification schema, paired with the
		// relative local path returned below.
		return "file:/sys/tpf_pbfiles/tpf-fdes/schema/tpf-evspec.xsd"; //$NON-NLS-1$
	}

	@Override
	protected String getXSDLocalLocation() {
		return "/schema/tpf-evspec.xsd"; //$NON-NLS-1$
	}

	/**
	 * Creates a node with the given tag name under the root element and inserts
	 * it after prevSibling. Returns the new node.
	 */
	private Node createComplexTypeNode(Node prevSibling, String tagName) {
		// The node is created under the root and then positioned after prevSibling, so element
		// order follows the schema.
		Node node = createCustomNode(xmlRootElement, tagName);
		insertNodeAfter(xmlRootElement, prevSibling, node);

		return node;
	}

	@Override
	protected void addCustomNodes() {

		Node node, lastExistingNode, ret, dispatchQueueNameNode, errorQueueNameNode;
		String dispatchQueueName, errorQueueName;
		lastExistingNode = null;

		/*
		 * Set the root element attributes in the order required by the XSD
		 */
		xmlRootElement.setAttribute("persistent", commonPage.getEventSpecificationPersistence()); //$NON-NLS-1$
		xmlRootElement.setAttribute("priority", commonPage.getEventSpecificationPriority()); //$NON-NLS-1$
		xmlRootElement.setAttribute("expiry", commonPage.getEventSpecificationExpiry()); //$NON-NLS-1$

		// required element
		node = existingNodes.get("esName"); //$NON-NLS-1$
		// esName is the only element created or updated directly, without going through
		// processNode.
		if (node == null) {
			node = createCustomNode(xmlRootElement, "esName", commonPage.getEventSpecificationName()); //$NON-NLS-1$
		} else {
			setCustomNodeValue(node, commonPage.getEventSpecificationName());
		}
		// the later elements follow esName, found or newly created
		lastExistingNode = node;

		String desc = commonPage.getEventSpecificationDesc();
		node = existingNodes.get("esDescription"); //$NON-NLS-1$
		ret = processNode(lastExistingNode, "esDescription", node, desc); //$NON-NLS-1$
		if (ret != null) {
			lastExistingNode = ret;
		}

		String applicationEnrichmentProg = commonPage.getEventSpecApplicationEnrichmentProg();
		node = existingNodes.get("esApplicationEnrichmentProgram"); //$NON-NLS-1$
		// An empty program name is turned into null, so an empty field is passed on the same way
		// as no value at all.
		if (applicationEnrichmentProg == null || applicationEnrichmentProg.isEmpty()) {
			applicationEnrichmentProg = null;
		}
		ret = processNode(lastExistingNode, "esApplicationEnrichmentProgram", node, applicationEnrichmentProg); //$NON-NLS-1$
		if (ret != null) {
			lastExistingNode = ret;
		}

		String dispatchEnrichmentProg = commonPage.getEventSpecDispatchEnrichmentProg();
		node = existingNodes.get("esDispatchEnrichmentProgram"); //$NON-NLS-1$
		ret = null;
		if (dispatchEnrichmentProg == null || dispatchEnrichmentProg.isEmpty()) {
			dispatchEnrichmentProg = null;
		}
		ret = processNode(lastExistingNode, "esDispatchEnrichmentProgram", node, dispatchEnrichmentProg); //$NON-NLS-1$
		if (ret != null) {
			lastExistingNode = ret;
		}

		// dispatch queue name, omitted when the system queue is used
		dispatchQueueName = commonPage.getEventSpecificationDispatchQueueName();
		dispatchQueueNameNode = existingNodes.get("esDispatchQueueName"); //$NON-NLS-1$
		// When the system dispatch queue is selected, the typed queue name is discarded and null
		// is passed instead.
		if (commonPage.getDispatchQueueSystem()) {
			dispatchQueueName = null;
		}
		ret = processNode(lastExistingNode, "esDispatchQueueName", dispatchQueueNameNode, dispatchQueueName); //$NON-NLS-1$
		if (ret != null) {
			lastExistingNode = ret;
		}

		// error queue name and its attributes
		errorQueueName = commonPage.getEventSpecificationErrorQueueName();
		errorQueueNameNode = existingNodes.get("esErrorQueue"); //$NON-NLS-1$
		ret = processNode(lastExistingNode, "esErrorQueue", errorQueueNameNode, errorQueueName); //$NON-NLS-1$
		// The error attributes are touched only when an esErrorQueue node comes back.
		// esErrorExpiry is removed when its checkbox is off, so a value from an earlier run does
		// not remain.
		if (ret != null) {
			((Element) ret).setAttribute("esErrorPersistent", commonPage.getEventSpecificationErrorPersistence()); //$NON-NLS-1$
			lastExistingNode = ret;
			if (commonPage.getEventSpecificationErrorExpiryCheckbox()) {
				((Element) ret).setAttribute("esErrorExpiry", commonPage.getEventSpecificationErrorExpiry()); //$NON-NLS-1$
			} else {
				((Element) ret).removeAttribute("esErrorExpiry"); //$NON-NLS-1$
			}
		}
		// error program
		String errorProg = commonPage.getEventSpecificationErrorProg();
		Node errorProgNode = existingNodes.get("esEventErrorProgram"); //$NON-NLS-1$
		ret = processNode(lastExistingNode, "esEventErrorProgram", errorProgNode, errorProg); //$NON-NLS-1$
		if (ret != null) {
			lastExistingNode = ret;
		}

		// create the dispatch adapter list
		String[] dispatchAdapterList = commonPage.getEventSpecificationDispatchAdapterList();
		Node dispatchAdapterListNode = existingNodes.get("esDispatchAdapterList"); //$NON-NLS-1$
		// When the adapter list is null or empty, any existing list node is left as is, and the
		// anchor does not move.
		if ((dispatchAdapterList != null) && (dispatchAdapterList.length > 0)) {
			if (dispatchAdapterListNode != null) {
				// the esDispatchAdapterList node can already exist when the file
				// is recreated; remove its children so they are not duplicated
				// when recreated below.
				removeChild(dispatchAdapterListNode, "esDispatchAdapter"); //$NON-NLS-1$
			} else {
				dispatchAdapterListNode = createComplexTypeNode(lastExistingNode, "esDispatchAdapterList"); //$NON-NLS-1$
			}
			for (int i = 0; i < dispatchAdapterList.length; i++) {
				String curDispatchAdapter = dispatchAdapterList[i];
				createCustomNode((Element) dispatchAdapterListNode, "esDispatchAdapter", curDispatchAdapter); //$NON-NLS-1$
			}
			// Later elements are inserted after the adapter list.
			lastExistingNode = dispatchAdapterListNode;
		}

		// The data page may be null, and in that case no esDataEvent content is built or changed.
		if (eventDataPage != null) {
			Node deDataEventNode;
			deDataEventNode = existingNodes.get("esDataEvent"); //$NON-NLS-1$
			// An existing esDataEvent node is kept where it is. Only a missing one is created
			// after the current anchor.
			if (deDataEventNode == null) {
				deDataEventNode = processNewChildNode(xmlRootElement, lastExistingNode, "esDataEvent", deDataEventNode, //$NON-NLS-1$
						null);
			}
			String dataEventType = eventDataPage.getzTPFFileEventData();
			// The zTPF block is built only when getzTPFFileEventData returns exactly "zTPFDF". Any
			// other value, including null, removes the zTPF children of the data event.
			if ((dataEventType != null) && (dataEventType.equals("zTPFDF"))) { //$NON-NLS-1$
				Node zTPFNode;
				zTPFNode = existingNodes.get("zTPF"); //$NON-NLS-1$
				if (zTPFNode == null) {
					zTPFNode = createCustomNode((Element) deDataEventNode, "zTPF"); //$NON-NLS-1$
				}

				String collectionName = eventDataPage.getTPFCollectionName();
				Node collectionNameNode = existingNodes.get("collectionName"); //$NON-NLS-1$
				if (collectionNameNode == null) {
					collectionNameNode = createCustomNode((Element) zTPFNode, "collectionName", collectionName); //$NON-NLS-1$
				} else {
					setCustomNodeValue(collectionNameNode, collectionName);
				}

				String recordID = eventDataPage.getTPFRecordID();
				Node recordIDNode = existingNodes.get("recordID"); //$NON-NLS-1$
				// recordID is placed right after collectionName under the zTPF node.
				recordIDNode = processNewChildNode((Element) zTPFNode, collectionNameNode, "recordID", //$NON-NLS-1$
						recordIDNode, recordID);

				Node recordTypesNode;
				recordTypesNode = existingNodes.get("recordTypes"); //$NON-NLS-1$
				if (recordTypesNode == null) {
					recordTypesNode = processNewChildNode((Element) zTPFNode, recordIDNode, "recordTypes", //$NON-NLS-1$
							recordTypesNode, null);
				}
				// Each of the three attributes Fixed, LTPool and STPool is always written as
				// either Y or N. For example, getTPFRecordTypeFixed returning "Fixed" gives
				// Fixed="Y", while null or any other value gives Fixed="N".
				Element el = (Element) recordTypesNode;

				String recordTypeAttr = eventDataPage.getTPFRecordTypeFixed();
				if ((recordTypeAttr != null) && (recordTypeAttr.equals("Fixed"))) { //$NON-NLS-1$
					el.setAttribute("Fixed", "Y"); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					el.setAttribute("Fixed", "N"); //$NON-NLS-1$ //$NON-NLS-2$
				}

				recordTypeAttr = eventDataPage.getTPFRecordTypeLTPool();
				if ((recordTypeAttr != null) && (recordTypeAttr.equals("LTPool"))) { //$NON-NLS-1$
					el.setAttribute("LTPool", "Y"); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					el.setAttribute("LTPool", "N"); //$NON-NLS-1$ //$NON-NLS-2$
				}

				recordTypeAttr = eventDataPage.getTPFRecordTypeSTPool();
				if ((recordTypeAttr != null) && (recordTypeAttr.equals("STPool"))) { //$NON-NLS-1$
					el.setAttribute("STPool", "Y"); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					el.setAttribute("STPool", "N"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			} else {
				removeChild(deDataEventNode, "zTPF"); //$NON-NLS-1$
			}
			dataEventType = eventDataPage.getzTPFDFFileEventData();
			// The zTPFDF block is built only when getzTPFDFFileEventData returns exactly "zTPF".
			// Otherwise the zTPFDF children are removed.
			if ((dataEventType != null) && (dataEventType.equals("zTPF"))) { //$NON-NLS-1$
				Node dfzTPFDFNode;
				dfzTPFDFNode = existingNodes.get("zTPFDF"); //$NON-NLS-1$
				if (dfzTPFDFNode == null) {
					dfzTPFDFNode = createCustomNode((Element) deDataEventNode, "zTPFDF"); //$NON-NLS-1$
				}

				String dfFileName = eventDataPage.getDFFileName();
				Node dfFileNameNode = existingNodes.get("fileName"); //$NON-NLS-1$
				if (dfFileNameNode == null) {
					dfFileNameNode = createCustomNode((Element) dfzTPFDFNode, "fileName", dfFileName); //$NON-NLS-1$
				} else {
					setCustomNodeValue(dfFileNameNode, dfFileName);
				}

				String dfFileID = eventDataPage.getDFFileID();
				Node dfFileIDNode = existingNodes.get("fileID"); //$NON-NLS-1$
				dfFileIDNode = processNewChildNode((Element) dfzTPFDFNode, dfFileNameNode, "fileID", //$NON-NLS-1$
						dfFileIDNode, dfFileID);

				String dfCollType = eventDataPage.getDFCollectionType();
				Node dfCollTypeNode = existingNodes.get("collectionType"); //$NON-NLS-1$
				dfCollTypeNode = processNewChildNode((Element) dfzTPFDFNode, dfFileIDNode, "collectionType", //$NON-NLS-1$
						dfCollTypeNode, dfCollType);

				String dfLrecAll = eventDataPage.getDFLrecAll();
				// Choosing include-all first removes any lrecIncludeList, then reuses or creates
				// lrecIncludeAll after collectionType. Its unique attribute is Y for any non-empty
				// value and is removed otherwise.
				if ("lrecIncludeAll".equals(dfLrecAll)) { //$NON-NLS-1$
					removeChild(dfzTPFDFNode, "lrecIncludeList"); //$NON-NLS-1$
					Node dfLrecAllNode;
					dfLrecAllNode = existingNodes.get("lrecIncludeAll"); //$NON-NLS-1$
					if (dfLrecAllNode == null) {
						dfLrecAllNode = processNewChildNode((Element) dfzTPFDFNode, dfCollTypeNode, "lrecIncludeAll", //$NON-NLS-1$
								dfLrecAllNode, null);
					}

					String unique = eventDataPage.getDFLrecAllUnique();
					Element el = (Element) dfLrecAllNode;
					if ((unique != null) && (unique.length() > 0)) {
						el.setAttribute("unique", "Y"); //$NON-NLS-1$ //$NON-NLS-2$
					} else {
						el.removeAttribute("unique"); //$NON-NLS-1$
					}

				}

				int lrecItemCount = eventDataPage.getDFLrecListSize();
				// This runs after the include-all branch, so when the list has items it removes
				// lrecIncludeAll and the list wins.
				if (lrecItemCount > 0) {
					removeChild(dfzTPFDFNode, "lrecIncludeAll"); //$NON-NLS-1$
					Node dfLrecListNode;
					dfLrecListNode = existingNodes.get("lrecIncludeList"); //$NON-NLS-1$
					if (dfLrecListNode == null) {
						dfLrecListNode = processNewChildNode((Element) dfzTPFDFNode, dfCollTypeNode,
								"lrecIncludeList", dfLrecListNode, null); //$NON-NLS-1$
					} else {
						// remove any lrec items
						removeChild(dfLrecListNode, "lrec"); //$NON-NLS-1$
					}
					// Each item must be an array of at least three entries: id, an optional name,
					// and a unique flag. For example, {"10","Rec","Y"} gives <lrec id="10"
					// name="Rec" unique="Y"/>, while {"10","","N"} gives only id="10".
					for (int i = 0; i < lrecItemCount; i++) {

						Element el = createCustomNode((Element) dfLrecListNode, "lrec"); //$NON-NLS-1$
						String[] lrecValues = eventDataPage.getLrecIncludeListItem(i);

						el.setAttribute("id", lrecValues[0]); //$NON-NLS-1$
						if ((lrecValues[1] != null) && (lrecValues[1].length() > 0)) {
							el.setAttribute("name", lrecValues[1]); //$NON-NLS-1$
						}
						if ((lrecValues[2].equals("Y"))) { //$NON-NLS-1$
							el.setAttribute("unique", lrecValues[2]); //$NON-NLS-1$
						}
					}
				}
			} else {
				removeChild(deDataEventNode, "zTPFDF"); //$NON-NLS-1$
			}
			// The anchor moves to the data event, so the message format element follows it.
			lastExistingNode = deDataEventNode;
		}

		String eventMsg = commonPage.getEventMessageFormat();
		Node eventMsgNode = existingNodes.get("esEventMessageFormat"); //$NON-NLS-1$
		ret = processNode(lastExistingNode, "esEventMessageFormat", eventMsgNode, eventMsg); //$NON-NLS-1$
		if (ret != null) {
			lastExistingNode = ret;
		}
	}

	// removes the child nodes from parent that have the specified nodeName
	private void removeChild(Node parent, String nodeName) {
		// Children are matched by local name, so any namespace prefix is ignored. Nodes with no
		// local name, such as text nodes, are never removed.
		NodeList list = parent.getChildNodes();
		// iterate backwards since the node list is live
		for (int i = list.getLength() - 1; i >= 0; i--) {
			Node n = list.item(i);
			if ((n.getLocalName() != null) && (n.getLocalName().equals(nodeName))) {
				parent.removeChild(n);
			}
		}

		return;
	}
}
