/*
 * Opens the endpoint definition wizard in edit mode, prefilled from the XML file selected in a
 * view. run builds the wizard and its dialog and takes the dialog's starting page as the details
 * page. setDetailsPageTextFields then parses the selected file's local replica and pushes the root
 * attributes, and one table row per Endpoint element, into that page. Each row passes
 * checkDestination, checkSockets and checkProcIds before it is added. Any exception from these
 * checks or from the parser stops the load, is written to the console and keeps the dialog closed.
 */
package com.ibm.tpf.webservices.actions;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.util.ui.TPFCommonConsole;
import com.ibm.tpf.webservices.IWebServicesConstants;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.wizards.NewTPFWODMEndpointDefinitionWizard;
import com.ibm.tpf.webservices.wizards.NewTPFWODMEndpointDefinitionWizardPage;

import java.io.InputStream;
import java.util.StringTokenizer;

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
import org.w3c.dom.NodeList;

public class EditTPFWODMEndpointActionDelegate implements IViewActionDelegate, IWebServicesConstants {
	
	/**
	 * Assigned in run from the dialog's current page; setDetailsPageTextFields writes into it, so
	 * it must be set before that call.
	 */
	private NewTPFWODMEndpointDefinitionWizardPage detailsPage = null;
		
	private NewTPFWODMEndpointDefinitionWizard wizard = null;

	private IStructuredSelection selection = null;
	
	/**
	 * Root of the most recently parsed file; replaced on each run.
	 */
	protected Element xmlRootElement;
	
    protected NodeList xmlNodeList;	
	

	public void init (IViewPart view) {
	
		
	}

	public void run (IAction action) {
		wizard = new NewTPFWODMEndpointDefinitionWizard(true);
		wizard.init(TPFWebServicesPlugin.getDefault().getWorkbench(), selection);		
		wizard.setWindowTitle(ActionResources.getString("EditTPFWODMEndpointDefinitionWizard.title"));
		wizard.setAllowExistingFile(true);
		WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
		// create must come before getCurrentPage, because the dialog builds its pages and shows
		// the starting one only when created; before that the current page is null.
		dlg.create();
		// The cast assumes the starting page is the endpoint details page; any other page type
		// throws ClassCastException out of run.
		detailsPage = (NewTPFWODMEndpointDefinitionWizardPage)dlg.getCurrentPage();
		if ((detailsPage != null)){
			// populate the details page with TPF WODM endpoint information
			if (setDetailsPageTextFields())
				dlg.open();
		}
		
		
	}
	
	/**
	 * sets the values of the details page from the selected endpoint definition file
	 */
	private boolean setDetailsPageTextFields() {
		// The first selected element is cast to TPFFile outside the try block, so a different
		// element type escapes as ClassCastException.
		TPFFile file = (TPFFile)wizard.getSelection().getFirstElement();
				
		ISupportedBaseItem srcFile = null;
		if (file != null)
		  srcFile = file.getBaseRepresentation();
		IFile ifile = null;
		if (srcFile != null)
		  ifile = srcFile.getLocalReplica();
		DocumentBuilder db = getDocumentBuilder();
		try {
		  // The stream is opened only to confirm the replica can be read, then closed at once;
		  // parsing reads the file from its raw location instead. With no replica, contents stays
		  // null and the method returns true, so the dialog opens with an empty page.
		  InputStream contents = (ifile != null) ? ifile.getContents() : null;
		  if (contents != null) {
		    contents.close();
		    Document xmlFileDoc = db.parse(ifile.getRawLocation().toFile());			 
		    xmlRootElement = xmlFileDoc.getDocumentElement();			    
		    // getNamedItem returns null for a missing attribute, so a file without groupName,
		    // qThreshold or qMaxDepth throws NullPointerException here and the dialog is not
		    // opened.
		    detailsPage.setWODMEndpointGroupName(xmlRootElement.getAttributes().getNamedItem("groupName").getTextContent());
		    detailsPage.setQThresholdValue(xmlRootElement.getAttributes().getNamedItem("qThreshold").getTextContent());
		    detailsPage.setQMaxDepthValue(xmlRootElement.getAttributes().getNamedItem("qMaxDepth").getTextContent());
		    // Matches Endpoint elements at any depth in this namespace, in document order, so
		    // table rows keep the file's order.
		    xmlNodeList = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/endpoint", "Endpoint");
		   				for (int i=0; i<xmlNodeList.getLength(); i++)  {
				Element endpoint = (Element)xmlNodeList.item(i);
				// A missing destination, startSocket or maxSocket child makes item(0) null and
				// aborts the whole load.
				String dest = endpoint.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/endpoint", "destination").item(0).getTextContent();
				String startSocket = endpoint.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/endpoint", "startSocket").item(0).getTextContent();
				String maxSocket = endpoint.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/endpoint", "maxSocket").item(0).getTextContent();
				String tpfProcs = getEndpointString(endpoint);
				// Checks run in the order destination, sockets, proc ids, and the first one that
				// fails throws. Rows already added stay in the page, but the dialog is not opened.
				checkDestination(dest);
				checkSockets(startSocket, maxSocket);
				checkProcIds(tpfProcs);
				detailsPage.createTableItem(dest, startSocket, maxSocket, tpfProcs);
				
		    }
		    detailsPage.isPageComplete();
		    return true;
		  }
		} catch (Exception e) {
			if (e.getMessage() != null)
				TPFCommonConsole.write(e.getMessage());
			else
				TPFCommonConsole.write(ActionResources.getString("ErrorMessage.CheckSyntax"));
		  return false;
		}
		return true;
	}
	
		
	/**
	 * Splits on commas and trims each token, which matches the ", " separators from
	 * getEndpointString. Each token must be exactly one letter or digit: "A, B, 1" passes and "AB"
	 * throws. An empty string has no tokens and passes. The method returns true or throws; it
	 * never returns false.
	 */
	private boolean checkProcIds (String endpointString) throws IllegalArgumentException {
		boolean validFormat = true;
		StringTokenizer st = new StringTokenizer (endpointString, ",");
		while (st.hasMoreTokens()) {
		    String val = st.nextToken().trim();
		    if (val.length() == 1 && (Character.isLetter(val.charAt(0)) || Character.isDigit(val.charAt(0)))) { 
		    	continue;
			} else {
			     validFormat = false;
			     throw new IllegalArgumentException (ActionResources.getString("ErrorMessage.invalidProcIds")); //$NON-NLS-1$
			}
		}
		return validFormat;	
	}
	
	/**
	 * Both values must parse as int, and start may not exceed max. ("10", "5") throws, while ("5",
	 * "5") passes. parseInt accepts a sign, so negative values get through.
	 */
	private boolean checkSockets (String startSocket, String maxSocket) throws IllegalArgumentException {
		int ss, ms;
		
		try {
			ss = Integer.parseInt (startSocket);
		} catch (NumberFormatException e) {
			 throw new IllegalArgumentException (ActionResources.getString("ErrorMessage.invalidStartSocket")); //$NON-NLS-1$
		}
		
		try {
			ms = Integer.parseInt (maxSocket);
		} catch (NumberFormatException e) {
		     throw new IllegalArgumentException (ActionResources.getString("ErrorMessage.invalidMaxSocket")); //$NON-NLS-1$
		}
		
		if (ss  > ms)
			throw new IllegalArgumentException (ActionResources.getString("ErrorMessage.invalidSocketSize")); //$NON-NLS-1$
		
		return true;	
	}
	
	private boolean checkDestination (String dest) throws IllegalArgumentException {
		boolean validFormat = true;
		// matches needs the whole string to fit: one or more letters, digits, '-', '_' or '.',
		// then ':' and one to five digits. "host-1.net:8080" passes, but "host" and "host:123456"
		// fail. The port is not range-checked, so "a:99999" passes.
		boolean match = dest.matches("([\\-_.A-Za-z0-9])+(:)\\d{1,5}"); //$NON-NLS-1$
		if (match)
			return validFormat;
		else
			throw new IllegalArgumentException (ActionResources.getString("ErrorMessage.invalidDest")); //$NON-NLS-1$
	}	
	
	/*
	 * return ", " separated string of procIds
	 */ 
	String getEndpointString (Element endpoint) {
		// Appends each tpfProcId text plus ", " and then drops the last two characters. Ids A and
		// B give "A, B, " and then "A, B". With no tpfProcId the string is empty, substring(0, -2)
		// throws StringIndexOutOfBoundsException, and the caller's load fails.
		NodeList procIds = endpoint.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/endpoint", "tpfProcId");
		String procIDList = ""; //$NON-NLS-1$
		for (int i=0; i<procIds.getLength(); i++) {
      		procIDList =  procIDList + procIds.item(i).getTextContent() + ", "; //$NON-NLS-1$
      	}
		procIDList = procIDList.substring(0, procIDList.length() - 2);
		return procIDList;
	}
	
	protected DocumentBuilder getDocumentBuilder() {
    try {
      // Namespace awareness is required for the getElementsByTagNameNS lookups above to match
      // anything. Validation and whitespace-ignoring are set on the same factory.
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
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
    	// Returns null after tracing; a null builder then throws at parse, inside the caller's
    	// try, so it is reported as a failed load.
    	TPFWebServicesPlugin.writeTrace(getClass().getName(), "Could not get a DocumentBuilder.", //$NON-NLS-1$
        10, Thread.currentThread());
      return null;
    }
  }

	public void selectionChanged (IAction action, ISelection selection) {

		
	}

}
