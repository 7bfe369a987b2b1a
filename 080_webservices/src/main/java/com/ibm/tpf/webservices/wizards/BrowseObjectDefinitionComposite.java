/*
 * Lets the user pick an object definition XML file through a browse area and then check one of the
 * objects it defines. The browse area manager reports file changes to handleMessageChange and
 * handleLocationChange. These set selectedCP, parse the file through createObjectList and show the
 * object names in a check-list table. Parsing fills objectDefinitions in the same order as the
 * table rows, so findAndSetSelectedObject can map the checked name back to its definition and
 * index. Errors and the missing-selection notice go to the message handler given at construction,
 * and createContents must run before the event methods, which use the text field and the table.
 */
package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.util.ui.TPFCommonConsole;
import com.ibm.tpf.webservices.IWebServicesConstants;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.actions.ActionResources;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BrowseObjectDefinitionComposite implements ModifyListener, SelectionListener, IMessageChangeHandler,
		ILocationChangeHandler, IWebServicesConstants
{
	private Button saveObjectFile;

	/**
	 * The text field for the object definition file location
	 */
	private Text objDefTextField;

	/*
	 * The button for browsing the location of the object definition file
	 */
	private Button browseDestFileButton;

	private BrowseAreaManager bam;

	private CheckboxTableViewer objectsTableViewer;

	private String cName = null;

	/**
	 * Path of the chosen file; createObjectList reads it, and it is set by the browse callbacks or
	 * by setSelectedCP.
	 */
	private ConnectionPath selectedCP = null;

	/**
	 * Index into objectDefinitions of the last definition matched by findAndSetSelectedObject;
	 * starts at 0 and keeps its old value when no match is found.
	 */
	private int existingChecked;

	/**
	 * The message handler.
	 */
	private IMessageHandler msgHandler;

	/**
	 * One entry per table row, in row order; createObjectList clears and refills it on each parse.
	 */
	private Vector<BEWODMObjectDefinition> objectDefinitions = new Vector<BEWODMObjectDefinition>();

	/**
	 * Root of the last parsed document; it is replaced only when a parse succeeds.
	 */
	protected Element xmlRootElement;

	/**
	 * Built once when the instance is created; if getDocumentBuilder fails this is null, the parse
	 * call throws and createObjectList returns null.
	 */
	DocumentBuilder db = getDocumentBuilder();

	// The parsed object definition file
	Document xmlFileDoc;

	/**
	 * Construct a new BrowseObjectDefinitionComposite
	 */
	public BrowseObjectDefinitionComposite(IMessageHandler msgHandler)
	{
		this.msgHandler = msgHandler;
	}

	/**
	 * Listener attached to the checkboxes, allows only one object to be checked
	 */
	private ICheckStateListener checkListener = new ICheckStateListener()
	{
		public void checkStateChanged(CheckStateChangedEvent e)
		{
			// Clearing every check before applying the clicked one keeps at most one row checked;
			// unchecking the only checked row leaves none, and isObjSelected then reports the
			// missing-selection message.
			objectsTableViewer.setAllChecked(false);
			objectsTableViewer.setChecked(e.getElement(), e.getChecked());
			msgHandler.errorMessageChanged(isObjSelected());
		}
	};

	/**
	 * Create the contents of the composite.
	 * 
	 * @param parent the parent container
	 */
	public void createContents(Composite parent)
	{
		//
		// Create a group to hold the contents of this pane
		//
		Composite mainComp = CommonControls.createComposite(parent, 1);

		// Text and button for objectlist.xml or BEWOMD source file field
		//
		Composite fileDestComp = CommonControls.createComposite(mainComp, 3, false);

		CommonControls.createLabel(fileDestComp, 
				WebServicesWizardsResources.getString("BrowseObjectDefinitionComposite.ObjDef")); //$NON-NLS-1$

		objDefTextField = CommonControls.createTextField(fileDestComp, 1);
		
		objDefTextField.setEnabled(true);

		browseDestFileButton = CommonControls.createButton(fileDestComp, WebServicesWizardsResources
				.getString("NewBEWODMObjectComposite.browse")); //$NON-NLS-1$
		browseDestFileButton.setEnabled(true);

		// Only files that already exist can be chosen, environment variables are allowed in the
		// typed path, and the filter and default extension aim the browser at .tdm.xml files.
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		validator.setAllowEnvironementVariables(true);

		validator.setFileFilters(new FilterGroup(
				WebServicesWizardsResources.getString("NewBEWODMObjectComposite.tdmFilesGroup"), "*.tdm.xml")); //$NON-NLS-1$ //$NON-NLS-2$
		validator.setDefaultExtension(".tdm.xml"); //$NON-NLS-1$
		// Write access to the chosen file is required as well, not just read access.
		validator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);

		// Passing this composite lets the manager call back into handleMessageChange;
		// setLocationChangeHandler adds handleLocationChange for locations picked through another
		// dialog.
		bam = new BrowseAreaManager(objDefTextField, browseDestFileButton, validator, this);
		bam.setLocationChangeHandler(this);

		Group objectGroup = CommonControls.createGroup(mainComp, WebServicesWizardsResources.
				getString("NewTPFBusinessEventsSpecificationWizard.evspec.obj.def"), 3, 4); //$NON-NLS-1$

		Composite tableViewerComp = CommonControls.createComposite(objectGroup, 1, false);

		objectsTableViewer = CheckboxTableViewer.newCheckList(tableViewerComp, SWT.BORDER);

		GridData gd = new GridData(GridData.FILL_BOTH);
		// Asks for a table height of 120 pixels instead of one sized to its rows.
		gd.heightHint = 120;
		objectsTableViewer.getTable().setLayoutData(gd);

		// The input is the String array from createObjectList, which the content provider passes
		// through as the rows; setInput(null) empties the table.
		objectsTableViewer.setContentProvider(new BrowseObjectContentProvider());
		objectsTableViewer.setLabelProvider(new BrowseObjectLabelProvider());

		objectsTableViewer.addCheckStateListener(checkListener);
	}

	/**
	 * Handle a change to the validation or selection of the Browse area. 
	 * @param e the change that affected the browse area.  
	 * @see IMessageChangeHandler#handleMessageChange(BrowseAreaChangeEvent)
	 */
	public void handleMessageChange(BrowseAreaChangeEvent e)
	{
		// Works in two passes: the first reacts to the browse area's own error, the second checks
		// the text field and the parsed file, and its message can replace the one set in the
		// first.
		SystemMessagePackage errorMsg = null;

		if (bam != null)
		{
			errorMsg = bam.getCurrentError();

			if (errorMsg == null)
			{
				// Stored before the later isResolvedPath call because createObjectList reads
				// selectedCP.
				selectedCP = bam.getSelectedConnectionPath();
				// do this only when a valid file is selected
				validate(bam.getSelectedConnectionPaths());
			}
			else if ((saveObjectFile != null) && (saveObjectFile.getSelection() == true))
			{
				// This branch and the next both empty the table; this one also clears selectedCP
				// and shows the error with instructions, the next shows the error alone and leaves
				// selectedCP as it was.
				selectedCP = null;
				msgHandler.errorMessageChanged(errorMsg.getErrorWithInstructions());
				objectsTableViewer.setInput(null);
			}
			else
			{
				msgHandler.errorMessageChanged(errorMsg.getErrorOnly());
				objectsTableViewer.setInput(null);
			}
		}
		// An empty field clears any message and the table, overriding an error sent in the first
		// pass.
		if (objDefTextField.getText().isEmpty())
		{			
			msgHandler.errorMessageChanged(null);
			if (objectsTableViewer != null)
			objectsTableViewer.setInput(null);
		}
		else if (!isResolvedPath())
		{
			// isResolvedPath reparses the file through createObjectList, so this check also
			// refills objectDefinitions; a path that cannot be read or parsed gets the TPFVAL1192
			// message.
			SystemMessage msg = TPFWebServicesPlugin.getDefault()
					.getPluginMessage("TPFVAL1192"); //$NON-NLS-1$
			msgHandler.errorMessageChanged(msg.getLevelOneText());
		}

		// objectsTableViewer may not have been created yet
		else if (objectsTableViewer != null)
		{
			// A browse error sent above is kept; otherwise only the missing-selection message can
			// be sent, and when a row is already checked nothing is sent, so the message shown
			// before this event stays.
			if (errorMsg == null)
			{
				String err = isObjSelected();
				if (err != null)
					msgHandler.errorMessageChanged(err);
			}
		}
		else
		{
			// Reached only when the text is non-empty and resolves but the table does not exist
			// yet; any message is then cleared.
			msgHandler.errorMessageChanged(null);
		}
	}	

	/**
	 * No additional validation is done here.
	 * @see IValidationListener#validate(ConnectionPath[])
	 */
	public void validate(ConnectionPath[] cps)
	{

	}

	/**
	 * True only when the field has text and createObjectList yields an array; each call reparses
	 * the file and replaces objectDefinitions.
	 */
	private boolean isResolvedPath()
	{
		if (objDefTextField.getText().isEmpty() == false)
		{
			if (createObjectList() == null)
				return false;
			else
				return true;
		}
		return false;
	}

	/**
	 * Handle when the location was changed by launching another dialog.
	 * @see com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler#handleLocationChange(BrowseAreaChangeEvent)
	 */
	public void handleLocationChange(BrowseAreaChangeEvent eventDetails)
	{
		selectedCP = bam.getSelectedConnectionPath();
		// The table is filled before handleMessageChange runs, so its missing-selection check sees
		// the new rows.
		objectsTableViewer.setInput(createObjectList());	
		handleMessageChange(eventDetails);
	}

	/**
	 * Check whether an object is selected in the table.
	 * Returns an error message if none is selected, otherwise null.
	 */

	private String isObjSelected()
	{
		// A null viewer counts as no error, so this returns null before createContents has run.
		if (objectsTableViewer != null)
		{
			if (objectsTableViewer.getCheckedElements().length == 0)
			{

				SystemMessage msg = TPFWebServicesPlugin.getDefault()
						.getPluginMessage("TPFVAL1191"); //$NON-NLS-1$
				return msg.getLevelOneText();
			}
		}
		return null;

	}

	/**
	 * Returns the name attribute of each object in document order, or null when the file cannot be
	 * reached or parsed; the names become the table rows and share their indexes with
	 * objectDefinitions.
	 */
	public String[] createObjectList()
	{
		// selectedCP must be set first; its base item supplies the local replica that is read
		// below.
		ISupportedBaseItem baseItem = ConnectionManager.getBaseItemFromConnectionPath(selectedCP, false, false)
				.getResult();
		
		IFile ifile = null;
		if (baseItem != null)
			ifile = baseItem.getLocalReplica();
		try
		{
			// Each parse replaces the definitions of the previous one, so rows and indexes match.
			objectDefinitions.clear();
			// Opening the contents only tests that the replica can be read; the stream is closed
			// at once and the file is parsed separately.
			InputStream contents = (ifile != null) ? ifile.getContents() : null;
			if (contents == null)
			{
				return null;
			}
			else
			{
				contents.close();
				try
				{
					// The raw file location is parsed first; if that throws, the workspace
					// contents are parsed through a reader instead, and a failure there goes to
					// the outer catch.
					xmlFileDoc = db.parse(ifile.getRawLocation().toFile());
				}
				catch (Exception e)
				{
					try (InputStream in = ifile.getContents())
					{
						xmlFileDoc = db.parse(new InputSource(new InputStreamReader(in)));
					}
				}
				xmlRootElement = xmlFileDoc.getDocumentElement();
			}
			// A root named ObjectList yields one row per Object element in the model namespace;
			// any other root is read as a single object. For example, Object elements named A and
			// B return [A, B] with their definitions at indexes 0 and 1.
			if (xmlRootElement.getLocalName().equalsIgnoreCase("ObjectList")) //$NON-NLS-1$
			{
				NodeList xmlNodeList = xmlRootElement.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/model", //$NON-NLS-1$
						"Object"); //$NON-NLS-1$
				String[] objNames = new String[xmlNodeList.getLength()];
				for (int i = 0; i < xmlNodeList.getLength(); i++)
				{
					// A null from getSingleObjectDefinition makes getcName throw, so one
					// unreadable object turns the whole result into null through the outer catch.
					BEWODMObjectDefinition objectDef = getSingleObjectDefinition((Element)xmlNodeList.item(i));
					objNames[i] = objectDef.getcName();
					objectDefinitions.add(i, objectDef);
				}
				return objNames;
			}
			else
			{
				BEWODMObjectDefinition objectDef = getSingleObjectDefinition(xmlRootElement);
				String[] objNames = new String[1];
				objNames[0] = objectDef.getcName();
				objectDefinitions.add(objectDef);
				return objNames;
			}
		}
		catch (Exception e)
		{
			// Any failure in the steps above ends here: the check-syntax message goes to the
			// console and the caller gets null.
			TPFCommonConsole.write(ActionResources.getString("ErrorMessage.CheckSyntax")); //$NON-NLS-1$
			return null;
		}
	}

	private BEWODMObjectDefinition getSingleObjectDefinition(Element objectChild)
	{
		BEWODMObjectDefinition objectDef = new BEWODMObjectDefinition();
		try
		{
			// The name attribute is required: without it getNamedItem returns null, the call
			// throws and the method returns null; the other object attributes are optional and
			// stay null when absent.
			objectDef.setcName(objectChild.getAttributes().getNamedItem("name").getTextContent()); //$NON-NLS-1$
			if (objectChild.getAttributes().getNamedItem("aName") != null) //$NON-NLS-1$
				objectDef.setAsmName(objectChild.getAttributes().getNamedItem("aName").getTextContent()); //$NON-NLS-1$
			if (objectChild.getAttributes().getNamedItem("comment") != null) //$NON-NLS-1$
				objectDef.setComment(objectChild.getAttributes().getNamedItem("comment").getTextContent()); //$NON-NLS-1$
			if (objectChild.getAttributes().getNamedItem("jName") != null) //$NON-NLS-1$
				objectDef.setJavaName(objectChild.getAttributes().getNamedItem("jName").getTextContent()); //$NON-NLS-1$
			if (objectChild.getAttributes().getNamedItem("totalSize") != null) //$NON-NLS-1$
				objectDef.setTotalSize(objectChild.getAttributes().getNamedItem("totalSize").getTextContent()); //$NON-NLS-1$
			Vector<BEWODMObjectMembers> members = new Vector<BEWODMObjectMembers>();
			// getElementsByTagNameNS searches all descendants, not only direct children, so nested
			// Member elements are collected too.
			NodeList objMemebersList = objectChild.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/model", //$NON-NLS-1$
					"Member"); //$NON-NLS-1$
			String memDescription = null;
			String memRepeat = null;
			String memLength = null;
			for (int i = 0; i < objMemebersList.getLength(); i++)
			{
				if (objMemebersList.item(i).getAttributes().getNamedItem("description") != null) //$NON-NLS-1$
					memDescription = objMemebersList.item(i).getAttributes().getNamedItem("description").getTextContent(); //$NON-NLS-1$
				if (objMemebersList.item(i).getAttributes().getNamedItem("length") != null) //$NON-NLS-1$
					memLength = objMemebersList.item(i).getAttributes().getNamedItem("length").getTextContent(); //$NON-NLS-1$
				if (objMemebersList.item(i).getAttributes().getNamedItem("repeat") != null) //$NON-NLS-1$
					memRepeat = objMemebersList.item(i).getAttributes().getNamedItem("repeat").getTextContent(); //$NON-NLS-1$
				// Member name and type are required, since a missing one throws; description,
				// repeat and length are optional and are reset to null after each member so values
				// never carry over to the next.
				members.add(new BEWODMObjectMembers(objMemebersList.item(i).getAttributes().getNamedItem("name") //$NON-NLS-1$
						.getTextContent(), objMemebersList.item(i).getAttributes().getNamedItem("type").getTextContent(), //$NON-NLS-1$
						memDescription, memRepeat, memLength));
				memDescription = null;
				memRepeat = null;
				memLength = null;
			}
			objectDef.setMembers(members);
			return objectDef;
		}
		catch (Exception e)
		{
			TPFCommonConsole.write(ActionResources.getString("ErrorMessage.CheckSyntax")); //$NON-NLS-1$
		}
		return null;
	}

	/**
	 * @see SelectionListener#widgetDefaultSelected(SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent arg0)
	{
	}

	/**
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e)
	{
		if (e != null)
		{
			Widget widget = e.widget;
		}
	}

	/**
	 * Matches the single checked row's name case-insensitively against objectDefinitions, first
	 * match winning, and records its index. With zero or several checked rows, or no match, it
	 * returns null and leaves existingChecked unchanged. For example, rows A and B with B checked
	 * return the definition of B and set existingChecked to 1.
	 */
	public BEWODMObjectDefinition findAndSetSelectedObject()
	{
		Object[] obj = objectsTableViewer.getCheckedElements();
		if (obj != null && obj.length == 1)
		{
			String objectName = (String)obj[0];
			for (int i = 0; i < objectDefinitions.size(); i++)
			{
				if (objectName.equalsIgnoreCase(objectDefinitions.get(i).getcName()))
				{					
					existingChecked = i;
					return objectDefinitions.get(i);
				}
			}
			return null;
		}
		else
		{
			return null;
		}
	}

	/**
	 * @return the selected connection path
	 */
	public ConnectionPath getSelectedCP()
	{
		return selectedCP;
	}

	/**
	 * Returns the index of the selected object
	 * 
	 * @return
	 */
	public int getExistingChecked()
	{
		// Negative values are reported as 0.
		if (existingChecked >= 0)
			return existingChecked;
		else
			return 0;
	}

	/**
	 * @param cp
	 */
	public void setSelectedCP(ConnectionPath cp)
	{
		selectedCP = cp;
		// Fills the text field from the path's display name, then forceValidation asks the browse
		// area manager to check the path again.
		objDefTextField.setText(cp.getDisplayName());
		ConnectionPath[] cpArray = new ConnectionPath[1];
		cpArray[0] = cp;
		validate(cpArray);
		bam.forceValidation();
	}

	/**
	 * @return the object name
	 */
	public String getBEWODMObjectName()
	{
		return cName;
	}
	
	public void modifyText(ModifyEvent arg0)
	{
	}

	/**
	 * Check the object at the given index.
	 * @param checked
	 */
	public void setExistingChecked(int checked)
	{
		// Unlike the check listener, this adds a check without clearing the others; the index
		// follows table row order, which is also the order of objectDefinitions.
		objectsTableViewer.setChecked(objectsTableViewer.getElementAt(checked), true);
		msgHandler.errorMessageChanged(isObjSelected());
	}
	
	protected DocumentBuilder getDocumentBuilder()
	{
		try
		{			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setIgnoringElementContentWhitespace(true);
			dbf.setValidating(true);
			// Namespace awareness is needed for getLocalName and getElementsByTagNameNS in
			// createObjectList to match; external general and parameter entities and entity
			// reference expansion are turned off.
			dbf.setNamespaceAware(true);
			// do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			db.setErrorHandler(null);
			return db;
		} catch (Exception e)
		{
			// On any configuration failure a trace entry is written and null is returned, which
			// leaves the db field null.
			TPFWebServicesPlugin.writeTrace(this.getClass().getName(), "Could not get a DocumentBuilder.", 10, Thread.currentThread()); //$NON-NLS-1$
			return null;
		}
		
	}
	
	public boolean isObjDefTextFieldEmpty()
	{
		// Counts every character, so a field holding only spaces is not empty.
		if (objDefTextField.getText().length() > 0)
			return false;
		else
			return true;
		
	}
	
	

}
