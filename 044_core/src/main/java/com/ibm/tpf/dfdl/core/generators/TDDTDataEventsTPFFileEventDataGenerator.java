package com.ibm.tpf.dfdl.core.generators;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.model.ztpffile.zTPFFileEventData;
import com.ibm.tpf.dfdl.core.model.ztpffile.zTPFGenFile;
import com.ibm.tpf.dfdl.core.model.ztpffile.zTPFGenFileElement;
import com.ibm.tpf.dfdl.core.ui.wizards.NewFileEventDataWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTLocationWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;
import com.ibm.tpf.dfdl.core.util.TDDTWizardUtils;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The generator/writer for a new data event tpffile XSD content
 */
public class TDDTDataEventsTPFFileEventDataGenerator extends TDDTXMLFileGenerator {

    // Wizard pages to read data from
    private TDDTLocationWizardPage locationPage;
    private NewFileEventDataWizardPage detailsPage;

    /**
     * Initialize variables.
     */
    public TDDTDataEventsTPFFileEventDataGenerator(TDDTLocationWizardPage locationPage,
            NewFileEventDataWizardPage detailsPage) {
        super("schema"); //$NON-NLS-1$
        this.locationPage = locationPage;
        this.detailsPage = detailsPage;
    }

    /**
     * Add nodes customized by wizard pages.
     */
    @Override
    protected void addCustomNodes() {
        zTPFFileEventData eventData = detailsPage.getzTPFFileEventData();
        List<zTPFGenFile> genFileList = eventData.getGenFileList();
        String newFileNameWoSuffix = locationPage.getFileNameWithoutSuffix();
        Node lastImportNode = null;

        // get targetNamespace and replace the part after /tpf/ with the new file name
        // e.g. .../dfdl/tpf/transtwo => .../dfdl/tpf/testdes
        String targetNamespaceValue = xmlRootElement.getAttribute("targetNamespace");
        /* replace file name only - leave rest intact */
        String[] parts = targetNamespaceValue.split("/tpf/", 2);
        targetNamespaceValue = new StringBuilder(parts[0]).append("/tpf/").append( //$NON-NLS-1$
                newFileNameWoSuffix).toString();
        xmlRootElement.setAttribute("targetNamespace", targetNamespaceValue);
        xmlRootElement.removeAttribute(TDDTGeneratorsConstants.TFP_TEMPLATE_FILE_TAG);
        // The new file name becomes a namespace prefix bound to the new target namespace. The
        // prefixedRecord type rewrite below relies on this prefix.
        xmlRootElement.setAttribute("xmlns:" + newFileNameWoSuffix, targetNamespaceValue);
        // The record1/record2 prefixes are dropped because their imports are removed in the loop
        // below.
        xmlRootElement.removeAttribute("xmlns:tpfrecord1"); //$NON-NLS-1$
        xmlRootElement.removeAttribute("xmlns:tpfrecord2"); //$NON-NLS-1$

        // Any exception ends the whole scan and is only written to the console. Later steps still
        // run, with lastImportNode as found so far.
        try {
            // Remove the record1/record2 template imports, remember the last remaining import,
            // and update the prefixedRecord element type to the new namespace.
            for (int i = 0; i < existingNodesList.size(); i++) {
                Node node = existingNodesList.get(i);
                if (node.getLocalName().equals("import")) { //$NON-NLS-1$
                    Element el = (Element) node;
                    if (el.hasAttributes()) {
                        String name = el.getAttribute("namespace");
                        // This is a substring test, so any import whose namespace merely contains
                        // "record1" or "record2" is removed. Removing it from the DOM does not
                        // shift existingNodesList, which is a separate List.
                        if (name.contains("record1") || name.contains("record2")) { //$NON-NLS-1$
                            // then remove import record1 and record2 nodes
                            Node pNode = node.getParentNode();
                            pNode.removeChild(node);
                            xmlFileDoc.normalize();
                        }
                        else {
                            // This ends as the last kept import in list order. New imports are
                            // placed relative to it.
                            lastImportNode = node;
                        }
                    }
                }
                else if (node.getLocalName().equals("element")) { //$NON-NLS-1$
                    Element el = (Element) node;
                    if (el.hasAttributes()) {
                        // if prefixedRecord then fix the type
                        String name = el.getAttribute("name");
                        if (name.equals("prefixedRecord")) { //$NON-NLS-1$
                            // set the type prefix to the new namespace
                            String temp = el.getAttribute("type"); //$NON-NLS-1$
                            // Only the prefix before the first colon is replaced: "tpfrecord2:Foo"
                            // becomes "<newName>:Foo". A type with no colon makes temp2[1] throw,
                            // which ends the scan.
                            String[] temp2 = temp.split(":", 2); //$NON-NLS-1$
                            el.setAttribute("type", new StringBuilder(String.valueOf(newFileNameWoSuffix)) //$NON-NLS-1$
                                    .append(":").append(temp2[1]).toString()); //$NON-NLS-1$
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            TPFCommonConsole.write(TDDTWizardsResources
                    .getString("TDDTDataEventsTPFFileEventDataGenerator: ErrorMessage.CheckSyntax")); //$NON-NLS-1$
        }

        // Import statement/s for each file with a checked element
        addImportForEachFileWithACheckedElement(genFileList, parts[0], lastImportNode);

        // remove option B schema if not used, remove tpfrecord1 element if not
        // used,
        // and remove the inserted comments
        Node parentNode = null;
        // Each removal step tests the entry just before a node in existingNodesList, which still
        // includes nodes already removed from the DOM.
        removeOptionBPrefixedRecord();
        removeTPFRecord1Element();
        removeOptionComments();

        // depending on number of checked elements update the file
        int numCheckedElements = getNumberOfCheckedElements(genFileList);
        // This is the sequence holding tpfRecordPrefix, or a new choice inside it when more than
        // one element is checked. It is null when no such sequence is found.
        parentNode = updateFileForNumCheckedElements(numCheckedElements);

        // add new statements for each checked element
        zTPFGenFile genFile = null;
        zTPFGenFileElement genFileElement = null;
        // The prefix "ns" + i uses the genFileList index, e.g. "ns2" for the third file. It must
        // match the xmlns prefix declared in addImportForEachFileWithACheckedElement.
        for (int i = 0; i < genFileList.size(); i++) {
            genFile = genFileList.get(i);
            if (genFile.getChecked()) {

                // Add element statement/s for each checked file
                StringBuilder sb = new StringBuilder();
                sb.append("ns"); //$NON-NLS-1$
                sb.append(i);
                List<zTPFGenFileElement> genFileElementList = genFile.getGenFileElementList();
                for (int j = 0; j < genFileElementList.size(); j++) {
                    genFileElement = genFileElementList.get(j);
                    if (genFileElement.getChecked()) {
                        String nodeName = genFileElement.getNodeName();

                        // if it is a complex type element
                        if (nodeName.contains("complexType")) { //$NON-NLS-1$
                            // For a name "Complex Type: FOO" in file 0 this gives name="FOO" and
                            // type="ns0:FOO". The length is read from the sibling
                            // tpfRecordPrefix/recordSize.
                            Element newElement = createCustomNode(((Element) parentNode), "element"); //$NON-NLS-1$
                            String elementName = stripTextBeforeColon(genFileElement.getName());
                            newElement.setAttribute("name", elementName); //$NON-NLS-1$
                            String typeText = new StringBuilder(sb.toString()).append(":").append(elementName).toString(); //$NON-NLS-1$
                            newElement.setAttribute("type", typeText); //$NON-NLS-1$
                            newElement.setAttribute("dfdl:lengthKind", "explicit"); //$NON-NLS-1$ //$NON-NLS-2$
                            newElement.setAttribute("dfdl:length", //$NON-NLS-1$
                                    "{xs:nonNegativeInteger(../tpfRecordPrefix/recordSize)}"); //$NON-NLS-1$
                        }

                        // if it is a group element
                        if (nodeName.contains("group")) { //$NON-NLS-1$

                            // new element
                            Element newElement1 = createCustomNode(((Element) parentNode), "element"); //$NON-NLS-1$
                            // A group cannot be an element's type, so the group ref is wrapped in
                            // element/complexType with the same explicit length as above.
                            String elementName = stripTextBeforeColon(genFileElement.getName());
                            newElement1.setAttribute("name", elementName); //$NON-NLS-1$
                            newElement1.setAttribute("dfdl:lengthKind", //$NON-NLS-1$
                                    "explicit"); //$NON-NLS-1$
                            newElement1.setAttribute("dfdl:length", //$NON-NLS-1$
                                    "{xs:nonNegativeInteger(../tpfRecordPrefix/recordSize)}"); //$NON-NLS-1$

                            // new complexType
                            Element newElement2 = createCustomNode(newElement1, "complexType"); //$NON-NLS-1$

                            // new group
                            Element newElement3 = createCustomNode(newElement2, "group"); //$NON-NLS-1$
                            String groupText = new StringBuilder(sb.toString()).append(":").append(elementName).toString(); //$NON-NLS-1$
                            newElement3.setAttribute("ref", groupText); //$NON-NLS-1$
                        }
                    }
                }
            }
        }
    }

    /**
     * The xml file header section contains node value with (Complex Type or Group): prefix string
     * pre-pended which needs to be removed
     */
    private String stripTextBeforeColon(String textField) {
        // find the last index of the ':' char
        int colon = textField.lastIndexOf(':');

        // return substr from just after the one space char after colon
        return textField.substring(colon + TDDTGeneratorsConstants.UBEV_SINGLE_SPACE.length() + 1);
    }

    /**
     * @param genFileList the generated files to examine
     * @return the number of checked elements in all checked files
     */
    private int getNumberOfCheckedElements(List<zTPFGenFile> genFileList) {
        zTPFGenFile genFile = null;
        zTPFGenFileElement genFileElement = null;
        // Checked elements under an unchecked file are not counted.
        int numElements = 0;
        for (int i = 0; i < genFileList.size(); i++) {
            genFile = genFileList.get(i);
            if (genFile.getChecked()) {
                List<zTPFGenFileElement> genFileElementList = genFile.getGenFileElementList();
                for (int j = 0; j < genFileElementList.size(); j++) {
                    genFileElement = genFileElementList.get(j);
                    if (genFileElement.getChecked()) {
                        numElements++;
                    }
                }
            }
        }
        return numElements;
    }

    /**
     * remove option B PrefixedRecord complexType statements that do not follow a format node
     */
    private void removeOptionBPrefixedRecord() {
        try {
            Node lastNode = null;
            for (int i = 0; i < existingNodesList.size(); i++) {
                Node node = existingNodesList.get(i);
                // Any attribute whose value is "PrefixedRecord" matches, whatever the attribute's
                // name. The node is kept only when the entry before it is a format node.
                if (node.getLocalName().equals("complexType") && node.hasAttributes()) { //$NON-NLS-1$
                    // search thru attributes and see if fit criteria
                    NamedNodeMap attributes = node.getAttributes();
                    for (int p = 0; p < attributes.getLength(); p++) {
                        Node aNode = attributes.item(p);
                        if (aNode.getNodeValue().equals("PrefixedRecord") //$NON-NLS-1$
                                && (!(lastNode.getLocalName().equals("format")))) { //$NON-NLS-1$
                            // then remove this node
                            Node pNode = node.getParentNode();
                            pNode.removeChild(node);
                            xmlFileDoc.normalize();
                        }
                    }
                }
                // This is the previous entry in list order, whether or not it was removed.
                lastNode = node;
            }
        }
        catch (Exception e) {
            TPFCommonConsole.write(TDDTWizardsResources
                    .getString("TDDTDataEventsTPFFileEventDataGenerator: ErrorMessage.CheckSyntax")); //$NON-NLS-1$
        }
    }

    /**
     * Remove the TPFRecord1 element that follows another element
     */
    private void removeTPFRecord1Element() {
        try {
            Node lastNode = null;
            for (int i = 0; i < existingNodesList.size(); i++) {
                Node node = existingNodesList.get(i);
                if (node.getLocalName().equals("element") && node.hasAttributes()) { //$NON-NLS-1$
                    // search thru attributes and see if fit criteria
                    NamedNodeMap attributes = node.getAttributes();
                    for (int p = 0; p < attributes.getLength(); p++) {
                        Node aNode = attributes.item(p);
                        // TPFRecord1 is removed only when it directly follows another element in
                        // list order.
                        if (aNode.getNodeValue().equals("TPFRecord1") //$NON-NLS-1$
                                && (lastNode.getLocalName().equals("element"))) { //$NON-NLS-1$
                            // then remove it
                            Node pNode = node.getParentNode();
                            pNode.removeChild(node);
                            xmlFileDoc.normalize();
                        }
                    }
                }
                lastNode = node;
            }
        }
        catch (Exception e) {
            TPFCommonConsole.write(TDDTWizardsResources
                    .getString("TDDTDataEventsTPFFileEventDataGenerator: ErrorMessage.CheckSyntax")); //$NON-NLS-1$
        }
    }

    /**
     * update the file for number of checked elements
     */
    private Node updateFileForNumCheckedElements(int numCheckedElements) {
        Node parentNode = null;
        try {
            Node lastNode = null;
            for (int i = 0; i < existingNodesList.size(); i++) {
                // Only the first tpfRecordPrefix element directly after a sequence is used. Later
                // entries are skipped.
                if (parentNode == null) {
                    Node thisNode = existingNodesList.get(i);
                    if (thisNode.getLocalName().equals("element") && thisNode.hasAttributes()) { //$NON-NLS-1$
                        // search thru attributes and see if fit criteria
                        NamedNodeMap attributes = thisNode.getAttributes();
                        for (int p = 0; p < attributes.getLength(); p++) {
                            Node attribNode = attributes.item(p);
                            if (attribNode.getNodeValue().equals("tpfRecordPrefix") //$NON-NLS-1$
                                    && (lastNode.getLocalName().equals("sequence"))) { //$NON-NLS-1$
                                // then adjust according to the template syntax
                                parentNode = lastNode;

                                // so if > 1 checked element then insert choice tag
                                if (numCheckedElements > 1) {
                                    // create choice tag
                                    Node choiceNode = createCustomNode((Element) lastNode,
                                            "choice"); //$NON-NLS-1$

                                    // set missing parentNode to returned parent node
                                    insertNodeAfter(lastNode, thisNode, choiceNode);
                                    xmlFileDoc.normalize();
                                    parentNode = choiceNode;
                                }
                            }
                        }
                    }
                    lastNode = thisNode;
                }
            }
        }
        catch (Exception e) {
            TPFCommonConsole.write(TDDTWizardsResources
                    .getString("TDDTDataEventsTPFFileEventDataGenerator: ErrorMessage.CheckSyntax")); //$NON-NLS-1$
        }
        // Returns null when no matching sequence was found or when the scan threw.
        return parentNode;
    }

    /**
     * @param genFileList the generated files to examine
     * @param path the target namespace part before /tpf/
     * @param lastImportNode the node after which the imports are inserted
     * @return always 0
     */
    private int addImportForEachFileWithACheckedElement(List<zTPFGenFile> genFileList, String path, Node lastImportNode) {
        zTPFGenFile genFile = null;
        zTPFGenFileElement genFileElement = null;
        int numElements = 0;
        // Each checked file gets one import and one xmlns:nsN declaration, but only if at least
        // one of its elements is checked. The break stops after the first checked element.
        for (int i = 0; i < genFileList.size(); i++) {
            genFile = genFileList.get(i);
            if (genFile.getChecked()) {
                // read from the file on its host (its name is the text, which can show it without its host)
                String genFileTargetNamespace = TDDTWizardUtils.getDFDLFileTargetNamespace(genFile
                        .getConnectionPath(), getClass().getName());
                List<zTPFGenFileElement> genFileElementList = genFile.getGenFileElementList();
                for (int j = 0; j < genFileElementList.size(); j++) {
                    genFileElement = genFileElementList.get(j);
                    if (genFileElement.getChecked()) {
                        // then add an import statement for this particular file
                        StringBuilder sb = new StringBuilder();
                        sb.append("ns"); //$NON-NLS-1$
                        // The index comes from the full list, so prefixes can skip numbers, e.g.
                        // ns0 and ns2.
                        sb.append(i);
                        String namespace = sb.toString();

                        // now add the namespace
                        xmlRootElement.setAttribute("xmlns:" + namespace, //$NON-NLS-1$
                                genFileTargetNamespace);
                        // create the import node after the last import
                        Node importNode = createCustomNode(xmlRootElement, "import"); //$NON-NLS-1$
                        insertNodeAfter(xmlRootElement, lastImportNode, importNode);

                        // add attribute info
                        Element importElement = (Element) importNode;
                        importElement.setAttribute("namespace", genFileTargetNamespace); //$NON-NLS-1$

                        // derive schemaLocation from fileName
                        String[] fileName = getFileNameParts(genFile.getName());
                        // For "dir\abc.lib.tpffile", parts are [1]="abc" and [0]="lib", giving
                        // "abc.lib.dfdl.xsd".
                        importElement.setAttribute("schemaLocation", fileName[1] + "." + fileName[0] //$NON-NLS-1$ //$NON-NLS-2$
                                + ".dfdl.xsd"); //$NON-NLS-1$

                        // break out of this one
                        break;
                    }
                }
            }
        }
        return numElements;
    }

    /**
     * The xml file input contains a path of the format mbsss.ddddd.*MT.Ttrt.tpfdf to be found in
     * the elementRefs
     */
    private String[] getFileNameParts(String textField) {
        // Index 1 holds the text before the first dot, and index 0 holds the text between the
        // first and second dots.
        String[] ucFileName = new String[2];

        // find the last separator: \ in UNC names, / in paths shown without their host. A name
        // without two dots makes the substring below throw.
        String fileName = TDDTWizardUtils.fileName(textField);

        // find first dot
        int dot = fileName.indexOf('.');

        // find second dot
        int secondDot = fileName.indexOf('.', dot + 1);

        // fill in the parts in order
        ucFileName[1] = fileName.substring(0, dot);
        // For "abc.lib.tpffile", this is "lib".
        ucFileName[0] = fileName.substring(dot + 1, secondDot);

        return ucFileName;
    }

    /**
     * remove option comments
     */
    private void removeOptionComments() {
        // Only direct children of the root are scanned, not nested comments.
        Node n = xmlRootElement;
        NodeList nl = n.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node an = nl.item(i);
            // Elements return null here. Only text and comment nodes carrying "Option A:" or
            // "Option B:" are removed.
            String value = an.getNodeValue();
            if (value != null && !value.isEmpty()) {
                if (value.contains("Option A:") //$NON-NLS-1$
                        || value.contains("Option B:")) { //$NON-NLS-1$
                    n.removeChild(an);
                    i--;
                }
            }
        }
    }

    /**
     * @return the contents of the specified file of inputStream
     */
    @Override
    public String getFileContent(String fileName) throws SystemMessageException {
        SystemMessage msg = null;
        StringBuilder builder = new StringBuilder();
        StringWriter writer = new StringWriter();
        String templateName = TDDTGeneratorsUtil.getTemplateNameFromSuffix(fileName, 0);
        try {
            ConnectionPath shareDir = TPFEnvVarResolver.getTPFSHAREEnvVar();
            // The template is looked up in the "templates" folder under the TPFSHARE path,
            // filtered by the name derived from the file suffix.
            shareDir.setPath(ConnectionPath.appendPaths(shareDir.getPath(),
                    "templates")); //$NON-NLS-1$
            shareDir.setFilter(templateName);
            LocateBaseFileOrFolderResult result = ConnectionManager
                    .getBaseItemFromConnectionPath(shareDir, false, true);
            ISupportedBaseItem baseItem = result.getResult();
            // A missing template sets msg, so the catch below rethrows with message TPFTDDT1415
            // and the full path.
            if (baseItem == null) {
                String templateFullPath = new StringBuilder(String.valueOf(shareDir.getPath())).append("\\") //$NON-NLS-1$
                        .append(shareDir.getFilter()).toString();
                msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1415", templateFullPath); //$NON-NLS-1$
                throw new SystemMessageException(msg);
            }

            // An unreadable item yields empty content, which is still passed on below.
            if (baseItem != null && baseItem.canRead()) {
                IFile local = baseItem.getLocalReplica();
                BufferedReader reader = new BufferedReader(new InputStreamReader(local
                        .getContents()));
                try {
                    String separator = System.getProperty("line.separator"); //$NON-NLS-1$
                    // Every line, including the last, ends with the platform line separator.
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        builder.append(line);
                        builder.append(separator);
                    }
                } finally {
                    reader.close();
                }
            }
        }
        catch (EnvironmentVariableException e) {
            e.printStackTrace();
            throw new SystemMessageException(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1405", fileName, e.getMessage())); //$NON-NLS-1$
        }
        catch (CoreException e) {
            e.printStackTrace();
            throw new SystemMessageException(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1405", fileName, e.getMessage())); //$NON-NLS-1$
        }
        catch (IOException e) {
            e.printStackTrace();
            throw new SystemMessageException(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1405", fileName, e.getMessage())); //$NON-NLS-1$
        }
        catch (SystemMessageException e) {
            // Only the missing-template case, where msg is set, is rethrown. A
            // SystemMessageException from the lookup itself is swallowed.
            e.printStackTrace();
            if (msg != null) {
                throw e;
            }
        }

        addXMLDocumentToWriter(writer, builder.toString(), false);
        return writer.toString();
    }
}
