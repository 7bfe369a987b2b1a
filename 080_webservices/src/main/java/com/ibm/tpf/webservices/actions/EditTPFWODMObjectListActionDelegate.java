/*
 * Opens an editor for a selected object list file or single object definition file. run parses the
 * selected file's local replica. When the root's local name is ObjectList (case ignored), it fills
 * the object list wizard's details page with one table item per Object element. Otherwise it
 * treats the root as one object and opens the object dialog on it. setDialogDetailsPageTextFields
 * turns one object element into a BEWODMObjectDefinition with its members, and both paths use it.
 * The selected file is kept in a field so that helper can read its connection path after run has
 * set it.
 */
package com.ibm.tpf.webservices.actions;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.util.ui.TPFCommonConsole;
import com.ibm.tpf.webservices.IWebServicesConstants;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.wizards.BEWODMObjectDefinition;
import com.ibm.tpf.webservices.wizards.BEWODMObjectMembers;
import com.ibm.tpf.webservices.wizards.NewBEWODMObjectDialog;
import com.ibm.tpf.webservices.wizards.NewTPFWODMObjectListDefinitionWizard;
import com.ibm.tpf.webservices.wizards.NewTPFWODMObjectListDefinitionWizardPage;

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

/**
 * This delegate handles the Edit action for all WODM Object Lists
 */

public class EditTPFWODMObjectListActionDelegate implements IViewActionDelegate, IWebServicesConstants {
 	
	private NewTPFWODMObjectListDefinitionWizardPage detailsPage = null;
	
	private NewTPFWODMObjectListDefinitionWizard wizard = null;

	private IStructuredSelection selection = null;
	
	/**
	 * Set in run and read by setDialogDetailsPageTextFields for the object's location.
	 */
	private TPFFile file = null;
	private ISupportedBaseItem srcFile = null;
	private IFile ifile = null;
	
	// reference to the xml file's root element
	protected Element xmlRootElement;	
	
	/**
	 * Built once as a field initializer and reused by every run. It is null if configuration
	 * failed, in which case parse throws inside run's try.
	 */
	DocumentBuilder db = getDocumentBuilder();
	Document xmlFileDoc;

	public void init (IViewPart view) {
	
		
	}

	public void run (IAction action) {
		wizard = new NewTPFWODMObjectListDefinitionWizard(true, false);
		wizard.init(TPFWebServicesPlugin.getDefault().getWorkbench(), selection);
		
	    // The first selected element is cast to TPFFile outside the try block.
	    file = (TPFFile)wizard.getSelection().getFirstElement();
		
		if (file != null)
		  srcFile = file.getBaseRepresentation();
		if (srcFile != null)
		  ifile = srcFile.getLocalReplica();
		try {
		  // The stream is opened only to check the replica is readable, then closed; parsing uses
		  // the raw file path. With no replica nothing is opened at all.
		  InputStream contents = (ifile != null) ? ifile.getContents() : null;
		  if (contents != null) {		 	
		    contents.close();
			xmlFileDoc = db.parse(ifile.getRawLocation().toFile());			
		    xmlRootElement = xmlFileDoc.getDocumentElement();
		    
		    // getLocalName is non-null here because the builder is namespace aware.
		    // equalsIgnoreCase also accepts, for example, "objectlist".
		    if(xmlRootElement.getLocalName().equalsIgnoreCase("ObjectList")){
				wizard.setWindowTitle(ActionResources.getString("EditTPFWODMObjectListDefinitionWizard.title"));
				wizard.setAllowExistingFile(true);
				WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
				// create must precede getCurrentPage, since the starting page exists only after
				// the dialog is created.
				dlg.create();
				detailsPage = (NewTPFWODMObjectListDefinitionWizardPage)dlg.getCurrentPage();
				if ((detailsPage != null)){
					// populate the details page with TPF WODM Object List definition information
					if (setWizardDetailsPageTextFields())
						dlg.open();
				}
			}
		     else{
		    	 // The root is a single object, so isObjList is false and the definition's
		    	 // location comes from the selected file's connection path.
		    	 BEWODMObjectDefinition objectDef = setDialogDetailsPageTextFields(xmlRootElement, false);  
		    		NewBEWODMObjectDialog d = new NewBEWODMObjectDialog(wizard.getShell(), objectDef, true);
		    		d.setTitle(ActionResources.getString("EditBEWODMObjectDefinitionDialog.title"));    		
		    		// objectDef is null when the helper failed and already wrote to the console;
		    		// in that case no dialog opens.
		    		if (d != null && objectDef != null){
		    			d.open();
		    		}
		     }

		  }
		} catch (Exception e) {
		  // Any parse or lookup failure ends with this message, and neither wizard nor dialog is
		  // shown.
		  TPFCommonConsole.write(ActionResources.getString("ErrorMessage.CheckSyntax"));
		}
		
	}
	
	/**
	 * Requires the name attribute; a missing one throws, the console gets the syntax message, and
	 * null is returned. aName, comment, jName and totalSize are optional, and their setters are
	 * skipped when absent.
	 */
	private BEWODMObjectDefinition setDialogDetailsPageTextFields(Element objectChild, boolean isObjList) {	

		BEWODMObjectDefinition objectDef = new BEWODMObjectDefinition();
		
		try{

				objectDef.setcName(objectChild.getAttributes().getNamedItem("name").getTextContent());
				
				if (objectChild.getAttributes().getNamedItem("aName") != null)
					objectDef.setAsmName(objectChild.getAttributes().getNamedItem("aName").getTextContent());
			
				if (objectChild.getAttributes().getNamedItem("comment") != null)
					objectDef.setComment(objectChild.getAttributes().getNamedItem("comment").getTextContent());
								
				if (objectChild.getAttributes().getNamedItem("jName") != null)
					objectDef.setJavaName(objectChild.getAttributes().getNamedItem("jName").getTextContent());
				
				if (objectChild.getAttributes().getNamedItem("totalSize") != null)
					objectDef.setTotalSize(objectChild.getAttributes().getNamedItem("totalSize").getTextContent());
				
				// A stand-alone object records the file's connection path; an object inside a list
				// gets null.
				if (!isObjList)
					objectDef.setObjDefLocationCP(file.getBaseRepresentation().getConnectionPath());
				else
					objectDef.setObjDefLocationCP(null);
						
				Vector<BEWODMObjectMembers> members = new Vector<BEWODMObjectMembers>();
				// Collects every descendant Member element in the model namespace, in document
				// order.
				NodeList objMemebersList = objectChild.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/model", "Member");
				// These three optional values start as null for each member.
				String memDescription = null;
				String memRepeat = null;
				String memLength = null;
			
				for(int i=0; i<objMemebersList.getLength(); i++){

						if (objMemebersList.item(i).getAttributes().getNamedItem("description") != null)	
							memDescription = objMemebersList.item(i).getAttributes().getNamedItem("description").getTextContent();
						if (objMemebersList.item(i).getAttributes().getNamedItem("length") != null)	
								memLength = objMemebersList.item(i).getAttributes().getNamedItem("length").getTextContent();
						if (objMemebersList.item(i).getAttributes().getNamedItem("repeat") != null)		
								memRepeat = objMemebersList.item(i).getAttributes().getNamedItem("repeat").getTextContent();
										
						// name and type are required on each member; a missing one fails the whole
						// object, not just that member.
						members.add(new BEWODMObjectMembers(objMemebersList.item(i).getAttributes().getNamedItem("name").getTextContent(),
																objMemebersList.item(i).getAttributes().getNamedItem("type").getTextContent(),
																		memDescription,
																			memRepeat, memLength));
						// The values are reset after each member so one member's optional
						// attributes do not carry over to the next member that lacks them.
						memDescription = null;
						memRepeat = null;
						memLength = null;	
					}
				objectDef.setMembers(members);
				return objectDef;

		} 
		catch (Exception e) {
			TPFCommonConsole.write(ActionResources.getString("ErrorMessage.CheckSyntax"));
			return null;
		}
	}

	/**
	 * Requires the list's name attribute; encoding is optional. Each Object element is converted
	 * with isObjList true and added to the table. If the helper fails for one object, its null
	 * result is passed to addTableItem as it is.
	 */
	private boolean setWizardDetailsPageTextFields() {	

		try{
			detailsPage.setWODMObjectListName(xmlRootElement.getAttributes().getNamedItem("name").getTextContent());
			if (xmlRootElement.getAttributes().getNamedItem("encoding") != null)
				detailsPage.setWODMObjectListEncoding(xmlRootElement.getAttributes().getNamedItem("encoding").getTextContent());
			NodeList xmlNodeList = xmlRootElement.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/model", "Object");
			
			BEWODMObjectDefinition[] objects = new BEWODMObjectDefinition[xmlNodeList.getLength()];

			for(int i=0; i<objects.length; i++){
				detailsPage.addTableItem(setDialogDetailsPageTextFields((Element)xmlNodeList.item(i), true));

			}
				return true;

		} 
		catch (Exception e) {
			TPFCommonConsole.write(ActionResources.getString("ErrorMessage.CheckSyntax"));
			return false;
		}
	}

	/**
	 * Namespace awareness is needed for getLocalName and the getElementsByTagNameNS lookups in
	 * this class.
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
