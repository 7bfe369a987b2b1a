package com.ibm.tpf.dfdl.core.generators;

import com.ibm.tpf.dfdl.core.ui.wizards.TDDTLocationWizardPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TDDTDataDefinitionGenerator extends TDDTXMLFileGenerator {

	private TDDTLocationWizardPage locationPage;
	int dataDefinitionType = 0; // LIB or USER datatype

	public TDDTDataDefinitionGenerator(TDDTLocationWizardPage locationPage, int dataDefinitionType) {
		super("schema"); //$NON-NLS-1$

		this.locationPage = locationPage;
		this.dataDefinitionType = dataDefinitionType;
	}

	/**
	 * Updates the targetNamespace with the file name without its extension
	 *
	 * Updates the types of the sample elements
	 *
	 */
	@Override
	protected void addCustomNodes() {
		// targetNamespace
		String eventDataDFDLFile = getEventDataDFDLFile();
		String targetNamespaceValue = xmlRootElement.getAttribute("targetNamespace"); //$NON-NLS-1$

		// limit of 2 keeps any further /lib/ in the second part
		String[] parts = targetNamespaceValue.split("/lib/", 2); //$NON-NLS-1$

		if (dataDefinitionType == 4) {
			// Example: with parts[0] "a" and file "orders", type 4 gives "a/lib/orders" and type 5
			// gives "a/user/orders". Other types keep the value unchanged.
			targetNamespaceValue = parts[0] + "/" + "lib" + "/" + eventDataDFDLFile; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} else if (dataDefinitionType == 5) {
			targetNamespaceValue = parts[0] + "/" + "user" + "/" + eventDataDFDLFile; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		xmlRootElement.setAttribute("targetNamespace", targetNamespaceValue); //$NON-NLS-1$
		xmlRootElement.removeAttribute("xmlns:tpf_template"); //$NON-NLS-1$
		// The prefix declared here is the same one used in the type references set below.
		xmlRootElement.setAttribute("xmlns:" + eventDataDFDLFile, targetNamespaceValue); //$NON-NLS-1$

		try {

			// If any node fails, for example one with no local name, the loop stops, and only the
			// console message shows it.
			for (int i = 0; i < this.existingNodesList.size(); i++) {
				Node node = this.existingNodesList.get(i);

				if (node.getLocalName().equals("element")) { //$NON-NLS-1$

					Element el = (Element) node;
					if (el.getAttribute("name").equals("sampleElement")) { //$NON-NLS-1$ //$NON-NLS-2$
						el.setAttribute("type", eventDataDFDLFile + ":" + "sampleComplexType"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

					}
					if (el.getAttribute("name").equals("EventUserContextElement")) { //$NON-NLS-1$ //$NON-NLS-2$
						el.setAttribute("type", eventDataDFDLFile + ":" + "tpf_bev_evtmsg_usrctx_template"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

					}
				}
			}

		} catch (Exception e) {

			TPFCommonConsole.write(TDDTWizardsResources.getString("TDDTDataDefinitionGenerator ErrorMessage.CheckSyntax")); //$NON-NLS-1$

		}

	}

	/**
	 * The name is trimmed and its suffix stripped: "orders.lib.dfdl.xsd" and
	 * "orders.user.dfdl.xsd" both give "orders". Names with any other ending are returned whole.
	 */
	private String getEventDataDFDLFile() {
		String fileName = this.locationPage.getFileName().trim();
		if (fileName.endsWith(".lib.dfdl.xsd")) { //$NON-NLS-1$
			fileName = fileName.substring(0, (fileName.length()
					- ".lib.dfdl.xsd".length())); //$NON-NLS-1$
		} else if (fileName
				.endsWith(".user.dfdl.xsd")) { //$NON-NLS-1$
			fileName = fileName.substring(0, (fileName.length()
					- ".user.dfdl.xsd".length())); //$NON-NLS-1$
		}
		return fileName;

	}

}
