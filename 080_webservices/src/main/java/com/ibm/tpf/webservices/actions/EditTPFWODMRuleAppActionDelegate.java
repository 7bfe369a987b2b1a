/*
 * Opens the rule application wizard in edit mode, prefilled from the selected XML file. run
 * creates the wizard and dialog and takes the starting page as the details page.
 * setDetailsPageTextFields then parses the file's local replica and gives the page the endpoint
 * group names and the application name and version. It also adds one entry per RuleSet, with its
 * input and output parameters flattened to strings. A parse or lookup failure writes a syntax
 * message to the console and keeps the dialog closed.
 */
package com.ibm.tpf.webservices.actions;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.util.ui.TPFCommonConsole;
import com.ibm.tpf.webservices.IWebServicesConstants;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.wizards.NewTPFWODMRuleAppDefinitionWizard;
import com.ibm.tpf.webservices.wizards.NewTPFWODMRuleAppDefinitionWizardPage;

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
import org.w3c.dom.NodeList;

public class EditTPFWODMRuleAppActionDelegate implements IViewActionDelegate, IWebServicesConstants {
	
	private NewTPFWODMRuleAppDefinitionWizardPage detailsPage = null;
		
	private NewTPFWODMRuleAppDefinitionWizard wizard = null;

	private IStructuredSelection selection = null;
	

	public void init (IViewPart view) {
	
		
	}

	public void run (IAction action) {
		wizard = new NewTPFWODMRuleAppDefinitionWizard(true);
		wizard.init(TPFWebServicesPlugin.getDefault().getWorkbench(), selection);		
		wizard.setWindowTitle(ActionResources.getString("EditTPFWODMRuleAppDefinitionWizard.title"));
		wizard.setAllowExistingFile(true);
		WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
		// create must run before getCurrentPage, which is null until the dialog has built its
		// pages.
		dlg.create();
		detailsPage = (NewTPFWODMRuleAppDefinitionWizardPage)dlg.getCurrentPage();
		if ((detailsPage != null)){
			// populate the details page with TPF WODM rule application information
			if (setDetailsPageTextFields())
				dlg.open();
		}
		
		
	}
	
	/**
	 * sets the values of the details page from the selected rule application file
	 */
	private boolean setDetailsPageTextFields() {
		// The first selected element is cast to TPFFile before the try block, so another type
		// escapes as ClassCastException.
		TPFFile file = (TPFFile)wizard.getSelection().getFirstElement();
				
		ISupportedBaseItem srcFile = null;
		if (file != null)
		  srcFile = file.getBaseRepresentation();
		IFile ifile = null;
		if (srcFile != null)
		  ifile = srcFile.getLocalReplica();
		DocumentBuilder db = getDocumentBuilder();
		try {
		  // The stream only proves the replica is readable and is closed at once; parsing reads
		  // the raw file path. With no replica the method returns true and the dialog opens with
		  // an empty page.
		  InputStream contents = (ifile != null) ? ifile.getContents() : null;
		  if (contents != null) {
		    contents.close();
		    Document xmlFileDoc = db.parse(ifile.getRawLocation().toFile());
		    		    
		    // get endpoint group names
		    NodeList endPointGroups = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/wodm", "Group");
		    Vector<String> groupsVect = new Vector<String>();
		    // Takes every Group element's name in document order; a Group without a name attribute
		    // aborts the load.
		    for (int i=0; i<endPointGroups.getLength(); i++) {
		    	groupsVect.add(endPointGroups.item(i).getAttributes().getNamedItem("name").getTextContent());
		    }
		    
		    detailsPage.setEndpointGroups(groupsVect);
		    
		    // get rule app. info. and set it on the details page
		    NodeList application = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/wodm", "Application");
		    // Uses the first Application element; with none, item(0) is null and the load fails.
		    // The version attribute is optional.
		    detailsPage.setWODMRuleAppName(application.item(0).getAttributes().getNamedItem("appName").getTextContent());
		    if (application.item(0).getAttributes().getNamedItem("version") != null)
		    	detailsPage.setWODMRuleVersion(application.item(0).getAttributes().getNamedItem("version").getTextContent());

		    // get ruleset info
		    NodeList ruleSets = xmlFileDoc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/wodm", "RuleSet");
		    for (int i=0; i<ruleSets.getLength(); i++) {
		    	Element ruleSet = (Element)ruleSets.item(i);
		    	// Each RuleSet must contain Input and Output elements; only the first of each is
		    	// read.
		    	Element input = (Element)ruleSet.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/wodm", "Input").item(0);
		    	Element output = (Element)ruleSet.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/wodm", "Output").item(0);
		    	NodeList inputParams = input.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/wodm", "Parameter");
		    	NodeList outputParams = output.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/wodm", "Parameter");
		    	// Each parameter adds "name;type,". Parameters a:int and b:string give
		    	// "a;int,b;string,", and the trailing comma is cut below. An Input or Output with
		    	// no parameters leaves the string empty, so substring(0, -1) throws and the dialog
		    	// is not opened.
		    	String inputString = "";
		    	for (int j=0; j<inputParams.getLength(); j++) {
		    		inputString = inputString + inputParams.item(j).getAttributes().getNamedItem("name").getTextContent()
		    		+ ";" + inputParams.item(j).getAttributes().getNamedItem("type").getTextContent() + ",";
		    	}
		    	String outputString = "";
		    	for (int k=0; k<outputParams.getLength(); k++) {
		    		outputString = outputString + outputParams.item(k).getAttributes().getNamedItem("name").getTextContent()
		    		+ ";" + outputParams.item(k).getAttributes().getNamedItem("type").getTextContent() + ",";
		    	}
		    	// name, version and timeout are all required on each RuleSet.
		    	detailsPage.setWODMRuleSets(ruleSet.getAttributes().getNamedItem("name").getTextContent(),
		    			ruleSet.getAttributes().getNamedItem("version").getTextContent(),
		    			ruleSet.getAttributes().getNamedItem("timeout").getTextContent(),
		    			inputString.substring(0,inputString.length() -1),
		    			outputString.substring(0, outputString.length() -1));
		    }
		    
		    detailsPage.isPageComplete();
		    return true;
		  }
		} catch (Exception e) {
		  TPFCommonConsole.write(ActionResources.getString("ErrorMessage.CheckSyntax"));
		  return false;
		}
		return true;
	}	
	
	/**
	 * Namespace awareness lets the getElementsByTagNameNS lookups above match. On failure, null is
	 * returned and parse then throws inside the caller's try.
	 */
	protected DocumentBuilder getDocumentBuilder() {
    try {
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
    	TPFWebServicesPlugin.writeTrace(getClass().getName(), "Could not get a DocumentBuilder.", //$NON-NLS-1$
        10, Thread.currentThread());
      return null;
    }
  }

	public void selectionChanged (IAction action, ISelection selection) {

		
	}

}
