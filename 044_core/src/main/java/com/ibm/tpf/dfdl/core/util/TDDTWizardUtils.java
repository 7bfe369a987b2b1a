package com.ibm.tpf.dfdl.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardUtil;
import com.ibm.tpf.dfdl.core.view.TDDTFileModel;
import com.ibm.tpf.dfdl.core.view.TDDTFolderModel;
import com.ibm.tpf.dfdl.core.view.TDDTProjectModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The Class is used for validating the tree selection
 * when a wizard, a quickstart action is triggered.
 *  
 *
 */
public class TDDTWizardUtils {

	static private final String DA_ACTION_PLUGIN_ID = "com.ibm.tpf.dfdl.core.ui.actions.NewTDDTDispatchAdapterAction"; //$NON-NLS-1$
	
	/**
	 * Title and message both come from message TPFTDDT1412, its level one and level two text. They
	 * are resolved once, when the class is loaded.
	 */
	static private final String SELECTION_NOT_VALID_TITLE = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1412").getLevelOneText(); //$NON-NLS-1$
	static private final String SELECTION_NOT_VALID_MESSAGE = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1412").getLevelTwoText(); //$NON-NLS-1$	

	public TDDTWizardUtils() {
	}

	/**
	 * Analyze the selection that the user of the gui has made. 
	 * 
	 * @param selection
	 * @return
	 */
	public static boolean analyzeTreeSelectionForWizards(TreeSelection selection){ 
		return analyzeTreeSelectionForWizards(selection, false);
	}
	
	/**
	 * Analyze the selection that the user of the gui has made. 
	 * 
	 * @param selection
	 * @param allowMultipleSelections
	 * @return
	 */
	public static boolean analyzeTreeSelectionForWizards(TreeSelection selection, boolean allowMultipleSelections){ 
		if( selection == null || selection.isEmpty() ) { // check if user selected something from the tree the user interface
			// bring up error message				
			Status status = new Status(Status.ERROR, DA_ACTION_PLUGIN_ID, "No selection was made. Select a file or folder and perform the action again."); //$NON-NLS-1$
			ErrorDialog.openError(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
					SELECTION_NOT_VALID_TITLE, 
					SELECTION_NOT_VALID_MESSAGE, 
					status);											
		} else {
			// When multiple selections are allowed, only the first element is type-checked.
			if (selection.size() == 1 || allowMultipleSelections) { // check if user selected multiple objects using the tree user interface 
				// process selected item
				Object selected_item = selection.getFirstElement();
				if(selected_item instanceof TDDTFileModel) {
					return true;
				} else	if(selected_item instanceof TDDTFolderModel) {					
					return true;
				} else if(selected_item instanceof TDDTProjectModel) {					
					return true;
				} else { // selected object is not a file, folder or project
					// bring up error message	
					Status status = new Status(Status.ERROR, DA_ACTION_PLUGIN_ID, "The selected item is not a file, folder, or project."); //$NON-NLS-1$
					ErrorDialog.openError(
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
							SELECTION_NOT_VALID_TITLE, 
							SELECTION_NOT_VALID_MESSAGE, 
							status);						
				}
			} else { // user has selected multiple something using the user interface	
				// bring up error message
				Status status = new Status(Status.ERROR, DA_ACTION_PLUGIN_ID, "Multiple files or folders were selected. Select one item and try again."); //$NON-NLS-1$
				ErrorDialog.openError(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
						SELECTION_NOT_VALID_TITLE, 
						SELECTION_NOT_VALID_MESSAGE, 
						status);					
			}
		}

		// Every path that shows an error dialog falls through to return false.
		return false;
	} 
	
	/**
	 * Analyze the selection that the user of the gui has made. 
	 * 
	 * @param selection
	 * @return
	 */
	public static boolean analyzeTreeSelectionForNavigator(TreeSelection selection){ 
		int projects = 0;
		int files = 0;
		
		Iterator<?> selections = selection.iterator();
		while(selections.hasNext()) {
			Object sel = selections.next();
			if(sel instanceof TDDTFileModel) {
				files++;
				continue;
			} else if(sel instanceof TDDTProjectModel) {
				projects++;
				continue;
			}		
		}
		
		// True only with at most one project and at least one file selected. Other item types are
		// ignored, so two files plus a folder give true.
		if (projects > 1)
			return false;
		else if (files == 0)
			return false;
		else 
			return true;
	} 	
	
	/**
	 * The file name after the last separator of a path (\ in UNC names, / in paths shown without
	 * their host), the whole text without one, and "" for a path ending in a separator.
	 */
	public static String fileName(String path) {
		String name = ConnectionPath.getFileNameOnly(path);
		return name == null ? "" : name; //$NON-NLS-1$
	}

	/**
	 * Reads the given DFDL file and returns the targetNamespace attribute
	 * of its root element.
	 * @param DFDLFileName the file name, starting with "//"
	 * @param className used to obtain the document builder
	 * @return the target namespace, or null if none was found. 
	 */
	public static String getDFDLFileTargetNamespace(String DFDLFileName, String className) {
		// split the file name into its connection parts
		String [] fileParts = getFileNamePartsForConnection(DFDLFileName);
		return getDFDLFileTargetNamespace(new ConnectionPath(fileParts[1], fileParts[2], fileParts[0], null, false), className);
	}

	/**
	 * Reads the given DFDL file, a path with its host (where paths show without their host, their
	 * text is no UNC name), and returns the targetNamespace attribute of its root element.
	 */
	public static String getDFDLFileTargetNamespace(ConnectionPath cp, String className) {
		// Parse or read failures are printed and the method returns null.
		String targetNamespace = null;

		// open the contents of the base file object and parse the xml using DOM2
		try {
			// The namespace is read from the local replica of the remote file, not from the remote
			// copy.
			String xmlContent = TDDTWizardUtil.getContentsOfConnectionPath(cp);
			DocumentBuilder db = TDDTWizardUtil.getDocumentBuilder(className);
			// An empty file yields null without parsing.
			if ((xmlContent != null) && (xmlContent.length() > 0)) {
				Document xmlFileDoc = db.parse(new InputSource(new StringReader(xmlContent)));
				Element xmlRootElement = xmlFileDoc.getDocumentElement();
				if (xmlRootElement.hasAttributes()) {
					NamedNodeMap attributes = xmlRootElement.getAttributes();
			        for (int p = 0; p < attributes.getLength(); p++) {
			        	Node aNode = attributes.item(p);
						if (aNode.getNodeName().equals("targetNamespace")) { //$NON-NLS-1$
							targetNamespace = aNode.getNodeValue();
						}
					}
				}
			}			
		} catch (CoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		

		return targetNamespace;
	}
	
	public static String [] getFileNamePartsForConnection(String fileName) {
		String [] fileNameParts = new String[3];
		// remove the leading "//"
		String minusLeadingSlashes = fileName.substring(2);
		// The name needs at least one backslash after the first two characters, or substring
		// throws StringIndexOutOfBoundsException.
		int indexOfFirstSlash = minusLeadingSlashes.indexOf('\\');
		int indexOfLastSlash = minusLeadingSlashes.lastIndexOf('\\');
		fileNameParts[0] = minusLeadingSlashes.substring(0, indexOfFirstSlash);
		fileNameParts[1] = minusLeadingSlashes.substring(indexOfFirstSlash, indexOfLastSlash);
		fileNameParts[2] = minusLeadingSlashes.substring(indexOfLastSlash+1);
		return fileNameParts;
	}
}
