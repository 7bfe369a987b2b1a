/*
 * Builds an event message format DFDL schema from a template. getFileContent finds the template
 * under the TPFSHARE templates folder, picking it by the data format type selected on the wizard
 * page, and passes its text to addXMLDocumentToWriter. addCustomNodes then rewrites the root
 * targetNamespace and xmlns prefix bindings. It also walks existingNodesList to point import and
 * element nodes at the chosen event data schema and, when one is given, the user context schema.
 * Both methods read every user choice from the shared wizard page, and the TPF radio button
 * selects which template prefixes and schemaLocation suffixes apply.
 */
package com.ibm.tpf.dfdl.core.generators;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.ui.wizards.NewEventMessageWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;
import com.ibm.tpf.dfdl.core.util.TDDTWizardUtils;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Generator that creates an event message format DFDL schema from a template,
 * filled in with the values from the event message wizard page.
 */
public class TDDTDataEventsMessageGenerator extends TDDTXMLFileGenerator {

	/**
	 * Wizard page that both methods query each time they run; the generator keeps no copies of its
	 * values.
	 */
	private NewEventMessageWizardPage detailsPage;

	public TDDTDataEventsMessageGenerator(NewEventMessageWizardPage detailsPageIn) {
		super("schema");
		detailsPage = detailsPageIn;
	}

	@Override
	protected void addCustomNodes() {

		String[] eventDataFileName;
		String[] userContextFileName = { "", "" };
		String eventMessageFormatDFDLFile = getEventMessageFormatDFDLFile();
		String eventDataFileNameFull;
		String userContextFileNameFull;
		String userContextFileNameTargetNamespace = null;
		String eventDataFileTargetNamespace;
		String userContextComplexTypeOrGroup = ""; //$NON-NLS-1$
		String eventDataComplexType;

		// User context is optional: an empty text field means the user context prefix, import and
		// EventUserContext element are all stripped from the template below.
		boolean definingUserContext = !detailsPage.getUserContextDFDLFileTextField().isEmpty();

		if (definingUserContext) {
			userContextFileNameFull = detailsPage.getUserContextDFDLFileTextField();
			// getFileNameParts throws if the name after the last separator has fewer than two
			// dots, and nothing here catches that.
			userContextFileName = getFileNameParts(userContextFileNameFull);
			userContextFileNameTargetNamespace = TDDTWizardUtils.getDFDLFileTargetNamespace(detailsPage.getUserContextDFDLFile(),
					getClass().getName());
			userContextComplexTypeOrGroup = detailsPage.getUserContextComplexTypeCombo();
		}

		eventDataFileNameFull = detailsPage.getEventDataDFDLFileTextField();
		eventDataFileName = getFileNameParts(eventDataFileNameFull);

		eventDataFileTargetNamespace = TDDTWizardUtils.getDFDLFileTargetNamespace(detailsPage.getEventDataDFDLFile(),
				getClass().getName());
		eventDataComplexType = detailsPage.getEventDataComplexTypeCombo();

		// Replace the template name after "/de/" in the root targetNamespace with the
		// event message format name, and bind a matching xmlns: prefix to it
		String targetNamespaceValue = xmlRootElement.getAttribute("targetNamespace");
		String[] parts = targetNamespaceValue.split("/de/", 2);

		targetNamespaceValue = parts[0] + "/de/" + eventMessageFormatDFDLFile; //$NON-NLS-1$
		xmlRootElement.setAttribute("targetNamespace", targetNamespaceValue); //$NON-NLS-1$
		// Each data format type has its own template prefix to remove, but both branches bind the
		// format name as a prefix to the new namespace, which the EventData type rewrite below
		// relies on.
		if (detailsPage.getTpfRadioButton()) {
			xmlRootElement.removeAttribute("xmlns:idev_tpffile_evtmsg_template");  //$NON-NLS-1$
			xmlRootElement.setAttribute("xmlns:" + eventMessageFormatDFDLFile, targetNamespaceValue);  //$NON-NLS-1$

		} else {
			xmlRootElement.removeAttribute("xmlns:idev_evtmsg_template");  //$NON-NLS-1$
			xmlRootElement.setAttribute("xmlns:" + eventMessageFormatDFDLFile, targetNamespaceValue);  //$NON-NLS-1$
		}

		if (definingUserContext) {
			xmlRootElement.removeAttribute("xmlns:ubev_usrctx_template"); //$NON-NLS-1$
			// The ns0 prefix bound here is the one the EventUserContext type or group reference
			// uses further down.
			xmlRootElement.setAttribute("xmlns:ns0", userContextFileNameTargetNamespace); //$NON-NLS-1$
		} else {
			xmlRootElement.removeAttribute("xmlns:ubev_usrctx_template"); //$NON-NLS-1$
		}

		if (detailsPage.getTpfRadioButton()) {
			xmlRootElement.removeAttribute("xmlns:tpffile_template");  //$NON-NLS-1$
			// The ns1 prefix bound here is used by the prefixedRecord and prefixedLrec types
			// below.
			xmlRootElement.setAttribute("xmlns:ns1", eventDataFileTargetNamespace);  //$NON-NLS-1$
		} else {
			xmlRootElement.removeAttribute("xmlns:tpfdf_var_len_lrec_template");  //$NON-NLS-1$
			xmlRootElement.setAttribute("xmlns:ns1", eventDataFileTargetNamespace);  //$NON-NLS-1$
		}

		try {
			for (int i = 0; i < existingNodesList.size(); i++) {
				Node node = existingNodesList.get(i);

				// A node without a local name makes this throw; the handler at the end then stops
				// processing every remaining node.
				if (node.getLocalName().equals("import")) {  //$NON-NLS-1$
					Element el = (Element) node;
					if (el.hasAttributes()) {
						String namespace = el.getAttribute("namespace"); //$NON-NLS-1$
						// The template's user context import is either pointed at the chosen
						// schema's namespace and bare file name, or detached from its parent.
						if (namespace.equals("http://www.ibm.com/xmlns/prod/ztpf/dfdl/lib/ubev_usrctx_template")) { //$NON-NLS-1$
							if (definingUserContext) {
								el.setAttribute("namespace", userContextFileNameTargetNamespace);  //$NON-NLS-1$
								el.setAttribute("schemaLocation", stripDirectories(detailsPage.getUserContextDFDLFileTextField())); //$NON-NLS-1$
							} else {
								// if not defining user context, then we want to delete this import element
								node.getParentNode().removeChild(node);
							}
						} else if (namespace.equals("http://www.ibm.com/xmlns/prod/ztpf/dfdl/tpf/tpffile_template")) { //$NON-NLS-1$
							el.setAttribute("namespace", eventDataFileTargetNamespace); //$NON-NLS-1$
							// Only the base name from getFileNameParts is kept, so
							// "dir\abc.tpf.dfdl.xsd" yields schemaLocation "abc.tpf.dfdl.xsd".
							el.setAttribute("schemaLocation", eventDataFileName[1] + ".tpf.dfdl.xsd");  //$NON-NLS-1$
						} else if (namespace
								.equals("http://www.ibm.com/xmlns/prod/ztpf/dfdl/tpfdf/tpfdf_var_len_lrec_template")) { //$NON-NLS-1$
							el.setAttribute("namespace", eventDataFileTargetNamespace); //$NON-NLS-1$
							el.setAttribute("schemaLocation", eventDataFileName[1] + ".tpfdf.dfdl.xsd");  //$NON-NLS-1$
						}
					}
				} else if (node.getLocalName().equals("element")) {  //$NON-NLS-1$
					Element el = (Element) node;
					if (el.hasAttributes()) {
						String name = el.getAttribute("name"); //$NON-NLS-1$
						if (name.equals("EventUserContext")) { //$NON-NLS-1$
							if (definingUserContext) {
								// Expects combo text such as "Complex Type: T", which gives type
								// "ns0:T". Any other label replaces the type with an inline
								// complexType holding a group ref "ns0:T". Text without ": " makes
								// parts[1] throw, and that is caught below.
								parts = userContextComplexTypeOrGroup.split(": ", 2); //$NON-NLS-1$
								if (parts[0].equals("Complex Type")) { //$NON-NLS-1$
									el.setAttribute("type", "ns0:" + parts[1]); //$NON-NLS-1$ //$NON-NLS-2$
								} else {
									el.removeAttribute("type"); //$NON-NLS-1$
									Element complexTypeElement = createCustomNode(el, "complexType"); //$NON-NLS-1$
									Element groupElement = createCustomNode(complexTypeElement, "group"); //$NON-NLS-1$
									String groupRef = "ns0:" + parts[1]; //$NON-NLS-1$
									groupElement.setAttribute("ref", groupRef); //$NON-NLS-1$
								}
							} else {
								// if not defining user context, then we want to delete this element element
								node.getParentNode().removeChild(node);
							}
						} else if (name.equals("EventData")) { //$NON-NLS-1$
							String temp = el.getAttribute("type"); //$NON-NLS-1$
							// Only the prefix changes; the local name stays. For example,
							// "idev_evtmsg_template:Msg" becomes "abc:Msg" when the format name is
							// "abc".
							parts = temp.split(":", 2); //$NON-NLS-1$
							el.setAttribute("type", eventMessageFormatDFDLFile + ":" + parts[1]); //$NON-NLS-1$ //$NON-NLS-2$
						} else if (name.equals("prefixedRecord")) { //$NON-NLS-1$
							// The record is typed by the complex type the user picked from the
							// event data schema.
							el.setAttribute("type", "ns1:" + eventDataComplexType); //$NON-NLS-1$ //$NON-NLS-2$
						} else if (name.equals("prefixedLrec")) { //$NON-NLS-1$
							String typeAttrib = el.getAttribute("type"); //$NON-NLS-1$
							String[] typeAttribParts = typeAttrib.split(":", 2); //$NON-NLS-1$
							// Keeps the template's local type name and moves it under the ns1
							// prefix.
							el.setAttribute("type", "ns1:" + typeAttribParts[1]); //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
				}
			}
		} catch (Exception e) {
				// Any failure ends the loop, leaving later nodes as in the template, and is
				// reported only on the console; no exception reaches the caller.
				TPFCommonConsole
						.write(TDDTWizardsResources.getString("TDDTDataEventsMessageGenerator: ErrorMessage.CheckSyntax")); //$NON-NLS-1$
		}

	}

	private String getEventMessageFormatDFDLFile() {
		String fileName = detailsPage.getEventMsgFmtName();
		// Strips the suffix so "abc.de.dfdl.xsd" gives "abc"; other names are returned unchanged
		// and used as both the namespace tail and the prefix.
		if (fileName.endsWith(".de.dfdl.xsd")) {  //$NON-NLS-1$
			fileName = fileName.substring(0, fileName.length() - ".de.dfdl.xsd".length()); //$NON-NLS-1$
		}
		return fileName;

	}

	
	/**
	 * @param textField , it is fully qualified text field entered for the Data Format
	 * @return String[] result, result[0] contains the suffix while result[1] contains the name of file.
	 */
	private String[] getFileNameParts(String textField) {
		// The part after the last separator (\ in UNC names, / in paths shown without their host)
		// must contain two dots, or substring throws. For "dir\abc.tpf.dfdl.xsd", [1] is "abc" and
		// [0] is "tpf".
		String[] ucFileName = new String[2];

		String fileName = TDDTWizardUtils.fileName(textField);
		int dot = fileName.indexOf('.');
		int secondDot = fileName.indexOf('.', dot + 1);

		ucFileName[1] = fileName.substring(0, dot);
		ucFileName[0] = fileName.substring(dot + 1, secondDot);

		return ucFileName;
	}

	private String stripDirectories(String textField) {
		return TDDTWizardUtils.fileName(textField);
	}

	
	@Override
	public String getFileContent(String fileName) throws SystemMessageException {

		SystemMessage msg = null;
		StringBuilder builder = new StringBuilder();
		StringWriter writer = new StringWriter();

		// Pick the template that matches the selected data format type
		String templateName;
		if (detailsPage.getTpfRadioButton()) {
			// The TPF radio button selects index 1, otherwise 2, for mapping the requested file
			// name to a template name.
			templateName = TDDTGeneratorsUtil.getTemplateNameFromSuffix(fileName, 1);
		} else {
			templateName = TDDTGeneratorsUtil.getTemplateNameFromSuffix(fileName, 2);
		}
		
		try {
			// Looks up the templates folder under the TPFSHARE path, filtered to the single
			// template name.
			ConnectionPath shareDir = TPFEnvVarResolver.getTPFSHAREEnvVar();
			shareDir.setPath(ConnectionPath.appendPaths(shareDir.getPath(), "templates")); //$NON-NLS-1$
			shareDir.setFilter(templateName);

			LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(shareDir, false, true);
			ISupportedBaseItem baseItem = result.getResult();

			// A missing template is thrown with msg set, which lets the SystemMessageException
			// handler below rethrow it.
			if (baseItem == null) {
				String templateFullPath = shareDir.getPath() + "\\" + shareDir.getFilter(); //$NON-NLS-1$
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage(
						"TPFTDDT1415", //$NON-NLS-1$
						templateFullPath);
				throw new SystemMessageException(msg);
			}

			// A template that exists but cannot be read leaves the builder empty, so empty text
			// goes to addXMLDocumentToWriter.
			if (baseItem != null && baseItem.canRead()) {

				IFile local = baseItem.getLocalReplica();
				BufferedReader reader = new BufferedReader(new InputStreamReader(local.getContents()));
				try {
					String separator = System.getProperty("line.separator"); //$NON-NLS-1$
					// readLine strips line terminators, so each line is re-terminated with the
					// platform separator.
					for (String line = reader.readLine(); line != null; line = reader.readLine()) {
						builder.append(line);
						builder.append(separator);
					}
				} finally {
					// Closes the reader even when reading fails, before the IOException handler
					// wraps the error.
					reader.close();
				}
			}

		} catch (EnvironmentVariableException e) {
			e.printStackTrace();
			throw new SystemMessageException(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1405", fileName, e.getMessage())); //$NON-NLS-1$
		} catch (CoreException e) {
			e.printStackTrace();
			throw new SystemMessageException(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1405", fileName, e.getMessage())); //$NON-NLS-1$
		} catch (IOException e) {
			e.printStackTrace();
			throw new SystemMessageException(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1405", fileName, e.getMessage())); //$NON-NLS-1$
		} catch (SystemMessageException e) {
			e.printStackTrace();
			// Only the missing-template exception raised above is rethrown. Any other
			// SystemMessageException from the block is printed, and generation goes on with
			// whatever text was read.
			if (msg != null) {
				throw e;
			}
		}

		addXMLDocumentToWriter(writer, builder.toString(), false);

		return writer.toString();
	}

}
