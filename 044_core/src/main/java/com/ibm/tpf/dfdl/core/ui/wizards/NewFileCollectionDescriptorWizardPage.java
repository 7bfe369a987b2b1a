/*
 * Builds and validates a wizard page for a file collection descriptor. The page collects a name,
 * an optional description, a four-digit hex collection ID and a DFDL schema file chosen through a
 * remote browse area. It also collects standard-header settings (type and chain flags) and an
 * optional event name. Each widget change reruns isPageComplete, which checks every field, shows
 * the first applicable message and decides whether the wizard can move on. When no location page
 * is given, the page works in edit mode: createControl fills the widgets from the existing
 * descriptor XML found at the wizard's connection path. The setters and getters touch widgets
 * directly, so they work only after createControl has run.
 */
package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.common.ITDDTConstants;
import com.ibm.tpf.dfdl.core.common.Resources;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.dfdl.core.util.TDDTWizardUtils;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * File collection descriptor wizard page
 */
@SuppressWarnings("restriction")
public class NewFileCollectionDescriptorWizardPage extends WizardPage
		implements Listener, IBrowseDialogValidator, IMessageChangeHandler, ILocationChangeHandler, ITDDTConstants {

	/**
	 * Null in edit mode. When set, setVisible copies its file name, without the suffix, into the
	 * collection name field.
	 */
	private TDDTLocationWizardPage locationPage = null;
	// Data Events Model TDBI File Page
	private Text collectionName;
	private Text collectionDescription;
	private Text collectionID;
	/**
	 * Read-only text. After handleLocationChange runs, it holds only the name returned by
	 * TDDTWizardUtils.fileName, not the full path the browse area wrote.
	 */
	private Text dfdlFile;
	protected Button dfdlFileBrowseButton;
	/**
	 * Ties dfdlFile and its browse button to msgValidator. It is created in
	 * createBrowserAndValidator, so it stays null until createControl has run.
	 */
	protected BrowseAreaManager msgBAM;
	protected BrowseValidator msgValidator;
	private Button stdHdrYes;
	private Button stdHdrNo;
	private Button stdHdrType4ByteRadio;
	private Button stdHdrType8ByteRadio;
	private Button stdHdrForwardChainCheckbox;
	private Button stdHdrBackwardChainCheckbox;
	private Text eventName;
	protected final static String BROWSE_LABEL = TDDTWizardsResources.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.browseButton"); //$NON-NLS-1$
	protected final static String DFDL_FILES = TDDTWizardsResources.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.DFDLFiles"); //$NON-NLS-1$
	/**
	 * True only when the constructor received a null location page. createControl then loads the
	 * existing descriptor into the fields.
	 */
	boolean editMode = false;

	/**
	 * Constructor.
	 * 
	 * @param pageName page name
	 * @param locationPage location page, or null when editing an existing descriptor
	 */
	public NewFileCollectionDescriptorWizardPage(String pageName, TDDTLocationWizardPage locationPage) {
		// Uses the page name as both name and title, with no image.
		super(pageName, pageName, null);
		if (locationPage == null) {
			editMode = true;
		} else
			this.locationPage = locationPage;
	}

	/**
	 * @see WizardPage#createControl(Composite)
	 */
	@Override
	public void createControl(Composite parent)
	{
		// Scrolls only vertically; the content is stretched to the dialog's width.
		final ScrolledComposite scrolledComp = new ScrolledComposite(parent, SWT.V_SCROLL);
		scrolledComp.setExpandHorizontal(true);
		scrolledComp.setExpandVertical(true);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(scrolledComp);

		final Composite comp = new Composite(scrolledComp, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(comp);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(comp);

		scrolledComp.setContent(comp);
		scrolledComp.addControlListener(new ControlAdapter()
		{
			@Override
			public void controlResized(ControlEvent e)
			{
				Rectangle r = scrolledComp.getClientArea();
				// Recomputes the minimum size at the current client width, so wrapped content gets
				// its true height and the scroll bar appears only when the content is taller than
				// the visible area.
				scrolledComp.setMinSize(comp.computeSize(r.width, SWT.DEFAULT));
			}
		});
		
		// Must come first, because createBrowserAndValidator hands the dfdlFile text and browse
		// button created here to the browse area manager.
		addEventDataContent(comp);
		createBrowserAndValidator();

		setControl(scrolledComp);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(scrolledComp, Resources.getHelpResourceString("wizardzTPFFileColDescPage")); //$NON-NLS-1$
	 // Runs last so every widget exists. Each setText fires the modify listeners, which rerun
	 // validation.
	 if (editMode) populateFields();
}
	
	/**
	 * Runs only when the wizard is the internal NewFileCollectionDescriptorWizard. It uses the
	 * first Collection, standardHeader and eventName elements of the parsed file. Parse or read
	 * errors are only printed, so any field not yet filled keeps its default.
	 */
	private void populateFields() {
		 if (getWizard() instanceof com.ibm.tpf.dfdl.core.internal.ui.wizards.NewFileCollectionDescriptorWizard) {
			 ConnectionPath connectionPath = ((com.ibm.tpf.dfdl.core.internal.ui.wizards.NewFileCollectionDescriptorWizard) getWizard()).getConnectionPath();
			 try {
			    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	            factory.setIgnoringElementContentWhitespace(true);
	            factory.setValidating(true);
	            factory.setNamespaceAware(true);
	            // Do not resolve external entities from the descriptor file
	            factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
	            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
	            factory.setExpandEntityReferences(false);
	            DocumentBuilder builder = factory.newDocumentBuilder();
	            builder.setErrorHandler(null);
                String fileContent = ConnectionManager.readContentsFromFile(connectionPath, true);
                // String.getBytes() uses the platform default charset to turn the text back into
                // bytes for the parser.
                ByteArrayInputStream inputStream = new ByteArrayInputStream(fileContent.getBytes());
                Document xmlDocument = builder.parse(inputStream);
                // Elements are matched by namespace and local name, so the prefix used in the file
                // does not matter.
                NodeList xmlNodeList = xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/tdbi", "Collection");
                if (xmlNodeList.getLength() > 0) {
               	 String name = xmlNodeList.item(0).getAttributes().getNamedItem("name").getTextContent();
               	 // An empty attribute leaves the field as it was instead of clearing it.
               	 if (name != null && !name.isEmpty()) setCollectionName(name);
                	 String collectionId = xmlNodeList.item(0).getAttributes().getNamedItem("collectionId").getTextContent();
               	 // setCollectionID upper-cases the value, so "a1f0" is shown as "A1F0".
               	 if (collectionId != null && !collectionId.isEmpty()) setCollectionID(collectionId);
               	 // The description is optional. A missing attribute gives a null node, and the
               	 // field is skipped.
               	 Node descriptionAttrib = xmlNodeList.item(0).getAttributes().getNamedItem("description");
               	 if (descriptionAttrib != null) {
               		 String description = descriptionAttrib.getTextContent();
                   	 if (description != null && !description.isEmpty()) setCollectionDescription(description);
               	 }
               	 String dfdlFile = xmlNodeList.item(0).getAttributes().getNamedItem("dfdlfile").getTextContent();
               	 if (dfdlFile != null && !dfdlFile.isEmpty()) setDFDLFile(dfdlFile);
                }
                xmlNodeList = xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/tdbi", "standardHeader");
                if (xmlNodeList.getLength() > 0) {
               	 // The presence of a standardHeader element alone means "yes". Its absence selects
               	 // "no" and disables the header controls.
               	 setStdHdrYes();
               	 enableControlsForStandardHeader(true);
               	 String type = xmlNodeList.item(0).getAttributes().getNamedItem("type").getTextContent();
               	 // Both setters get the same value, so "8Byte" turns the 4-byte radio off and the
               	 // 8-byte radio on. Any value other than "4Byte" or "8Byte" leaves both off.
               	 setStdHdr4Byte(type);
               	 setStdHdr8Byte(type);
               	 String forwardChain = xmlNodeList.item(0).getAttributes().getNamedItem("forwardChain").getTextContent();
               	 // Only an exact "Y" checks the box; "y" or "N" clears it.
               	 stdHdrForwardChainCheckbox(forwardChain);
               	 String backwardChain = xmlNodeList.item(0).getAttributes().getNamedItem("backwardChain").getTextContent();
               	 stdHdrBackwardChainCheckbox(backwardChain);
                } else {
               	 setStdHdrNo();
               	 enableControlsForStandardHeader(false);
                }
                xmlNodeList = xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/tdbi", "eventName");
                // Trimmed so that indentation around the element text does not count against the
                // 16-character limit.
                if (xmlNodeList.getLength() > 0) setEventName(xmlNodeList.item(0).getTextContent().trim());
               // Validates once after every loaded value is in place, so the message reflects the
               // file's contents.
               setPageComplete(isPageComplete());
			 } catch (ParserConfigurationException e) {
               // Only printed. The page keeps whatever was filled before the failure.
               e.printStackTrace();
           } catch (SAXException e) {
               e.printStackTrace();
           } catch (IOException e) {
               e.printStackTrace();
           }
		}
	}
	
	public void performHelp()
	{
		// Uses the same help context ID that createControl registered on the scrolled composite.
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(Resources.getHelpResourceString("wizardzTPFFileColDescPage")); //$NON-NLS-1$
		super.performHelp();
	}

	/**
	 * Add the data events content to the wizard page
	 */
	private void addEventDataContent(Composite comp)
	{
		// Four columns: each label takes one and its text spans three. The DFDL file text spans
		// two, so the browse button takes the fourth.
		Composite mainComp = CommonControls.createComposite(comp, 4);
		CommonControls.createLabel(mainComp, TDDTWizardsResources.getString("TDDTDataEventsTDBIWizardPage.name")); //$NON-NLS-1$
		collectionName = CommonControls.createTextField(mainComp, 3);
		// Every text field reruns validation on each keystroke, so the wizard buttons and the
		// error message track typing.
		collectionName.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent event) {
				setPageComplete(isPageComplete());
			}
		});
		//Add the description
		CommonControls.createLabel(mainComp, TDDTWizardsResources.getString("TDDTDataEventsTDBIWizardPage.description")); //$NON-NLS-1$
		collectionDescription = CommonControls.createTextField(mainComp, 3);
		collectionDescription.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent event) {
				setPageComplete(isPageComplete());
			}
		});
		CommonControls.createLabel(mainComp, TDDTWizardsResources.getString("TDDTDataEventsTDBIWizardPage.collectionID")); //$NON-NLS-1$
		collectionID = CommonControls.createTextField(mainComp, 3);
		collectionID.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent event) {
				setPageComplete(isPageComplete());
			}
		});
		CommonControls.createLabel(mainComp, TDDTWizardsResources.getString("TDDTDataEventsTDBIWizardPage.dfdlFile")); //$NON-NLS-1$
		dfdlFile = CommonControls.createTextField(mainComp, 2);
		// Not editable, so only the browse area or setDFDLFile can fill it.
		dfdlFile.setEditable(false);
		dfdlFile.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent event) {
				setPageComplete(isPageComplete());
			}
		});
		dfdlFileBrowseButton = CommonControls.createButton(mainComp, BROWSE_LABEL);
		
		// File structure attributes
		Group fileStructureGroup = CommonControls.createGroup(comp, TDDTWizardsResources.getString("TDDTDataEventsTDBIWizardPage.fileStructure.group"), 4, 4); //$NON-NLS-1$
		// Standard header question
		CommonControls.createLabel(fileStructureGroup, TDDTWizardsResources.getString("TDDTDataEventsTDBIWizardPage.standardHeader"), 1); //$NON-NLS-1$
        stdHdrYes = CommonControls.createRadioButton(fileStructureGroup, TDDTWizardsResources.getString("TDDTDataEventsTDBIWizardPage.standardHeader.yes"), 1); //$NON-NLS-1$
        // Defaults for a new descriptor: header yes, 4-byte type, both chains checked.
        stdHdrYes.setSelection(true);
        stdHdrYes.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event e) {
				// Toggles only the enabled state of the header controls. Their selections are kept
				// while disabled.
				enableControlsForStandardHeader(true);
				setErrorMessage(null);
				setPageComplete(isPageComplete());
			}
		});
        stdHdrNo = CommonControls.createRadioButton(fileStructureGroup, TDDTWizardsResources.getString("TDDTDataEventsTDBIWizardPage.standardHeader.no"), 2); //$NON-NLS-1$
        stdHdrNo.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event e) {
				enableControlsForStandardHeader(false);
				setErrorMessage(null);
				setPageComplete(isPageComplete());
			}
		});
        
        // Standard header attributes
        Group stdHdrGroup = CommonControls.createGroup(fileStructureGroup, TDDTWizardsResources.getString("TDDTDataEventsTDBIWizardPage.standardHeader.group"), 4, 4); //$NON-NLS-1$

        // Standard header type
        CommonControls.createLabel(stdHdrGroup, TDDTWizardsResources.getString("TDDTDataEventsTDBIWizardPage.standardHeader.type"), 1); //$NON-NLS-1$
        // Radios in one SWT composite act as a group for the user, so these two exclude each other
        // when clicked.
        stdHdrType4ByteRadio = CommonControls.createRadioButton(stdHdrGroup, TDDTWizardsResources.getString("TDDTDataEventsTDBIWizardPage.standardHeader.type.4byte"), 1); //$NON-NLS-1$
        stdHdrType4ByteRadio.setSelection(true);
        stdHdrType4ByteRadio.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event e) {
				setErrorMessage(null);
				setPageComplete(isPageComplete());
			}
		});
        stdHdrType8ByteRadio = CommonControls.createRadioButton(stdHdrGroup, TDDTWizardsResources.getString("TDDTDataEventsTDBIWizardPage.standardHeader.type.8byte"), 2); //$NON-NLS-1$
        stdHdrType8ByteRadio.setSelection(false);
        stdHdrType8ByteRadio.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event e) {
				setErrorMessage(null);
				setPageComplete(isPageComplete());
			}
		});
        CommonControls.createLabel(stdHdrGroup, TDDTWizardsResources.getString("TDDTDataEventsTDBIWizardPage.standardHeader.chain"), 1); //$NON-NLS-1$
        stdHdrForwardChainCheckbox = CommonControls.createCheckbox(stdHdrGroup, TDDTWizardsResources.getString("TDDTDataEventsTDBIWizardPage.standardHeader.chain.forward"), 1, true); //$NON-NLS-1$
        stdHdrForwardChainCheckbox.setSelection(true);
        stdHdrForwardChainCheckbox.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event e) {
				setPageComplete(isPageComplete());
			}
		});

        stdHdrBackwardChainCheckbox = CommonControls.createCheckbox(stdHdrGroup, TDDTWizardsResources.getString("TDDTDataEventsTDBIWizardPage.standardHeader.chain.backward"), 2, true); //$NON-NLS-1$
        stdHdrBackwardChainCheckbox.setSelection(true);
        stdHdrBackwardChainCheckbox.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event e) {
				setPageComplete(isPageComplete());
			}
		});

        // Add an optional event name for the descriptor
        CommonControls.createLabel(mainComp, TDDTWizardsResources.getString("TDDTDataEventsTDBIWizardPage.eventName")); //$NON-NLS-1$
        // mainComp is a child of comp created before the file-structure group, so this row appears
        // in the top block, above the group.
        eventName = CommonControls.createTextField(mainComp, 3);
		eventName.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent event) {
				setPageComplete(isPageComplete());
			}
		});

        // Matches the initial "yes" selection.
        enableControlsForStandardHeader(true);
	}

	@Override
	public void setVisible(boolean visible)
	{
		// Runs on every visibility change, so a name typed on this page is replaced whenever the
		// page is shown again. In edit mode locationPage is null and the loaded name stays.
		if (locationPage != null)
			collectionName.setText(locationPage.getFileNameWithoutSuffix());
		super.setVisible(visible);
	}
	
	private void createBrowserAndValidator() {
		// Create a Message BAM for the browse dialog
		msgValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		msgValidator.setAllowEnvironementVariables(true);
		msgValidator.setFileFilters(new FilterGroup(DFDL_FILES, "*.tpf.dfdl.xsd")); //$NON-NLS-1$
		msgValidator.setDefaultExtension(".dfdl.xsd"); //$NON-NLS-1$
		msgValidator.setPermissionRequriements(BrowseValidator.PERMISSION_READ_ACCESS_REQUIRED);
		msgValidator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_DSTORE_ONLY);
		// Registers this page's validate methods, which return null and so add no restriction.
		msgValidator.addValidator(this);
		// This page is passed as the message handler, and the next line routes location changes to
		// handleLocationChange.
		msgBAM = new BrowseAreaManager(dfdlFile, dfdlFileBrowseButton, msgValidator, this);
		msgBAM.setLocationChangeHandler(this);
	}
	
	public void setStartingBrowsePath(TDDTProject tddtProj) {
		// Assumes the previous page is a TDDTLocationWizardPage; any other page makes the cast
		// throw. Must be called after createControl, because msgBAM is created there.
		String chosenLocation = ((TDDTLocationWizardPage) getWizard().getPreviousPage(this)).getLocation();
		// Resolves the location chosen on the previous page against the project's remote file
		// subsystem, so the browse dialog opens there.
		ConnectionPath cp = ConnectionManager.createConnectionPath(chosenLocation, null, true, TDDTUtil.getRemoteFileSubSystem(tddtProj));
		msgBAM.setDefaultBrowseLocation(cp, true);
	}

	@Override
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		// Nothing to do here
	}

	@Override
	public SystemMessagePackage validate(ConnectionPath path) {
		// Nothing to do here
		return null;
	}

	@Override
	public SystemMessagePackage validate(ConnectionPath[] path) {
		// Nothing to do here
		return null;
	}

	@Override
	public void handleLocationChange(BrowseAreaChangeEvent event_details) {
		// we set to change the text field to just be the name of the DFDL file.  The
		// BAM will set it to the entire file path and name.
		// The separator is \ in UNC names and / in paths shown without their host. The text is set
		// only when it changes, as the BAM tells each valid text again.
		String location = dfdlFile.getText();
		location = TDDTWizardUtils.fileName(location);
		if (!location.equals(dfdlFile.getText())) {
			dfdlFile.setText(location);
		}
		
		if ((event_details != null) && (event_details.current_selection != null))
		{
			// Only the first selected path is used, so the next browse starts from the folder of
			// the last choice.
			ConnectionPath cp = event_details.current_selection[0];
			msgBAM.setDefaultBrowseLocation(cp, false);
		}
	}
	
	/**
	 * This method is invoked when a SWT event occurs.
	 * 
	 * @param event
	 */
	public void handleEvent(Event event)
	{
		// Runs for any SWT event this page is registered for and only refreshes completeness.
		setPageComplete(isPageComplete());
	}
	
	/**
	 * @see org.eclipse.jface.wizard.WizardPage#isPageComplete()
	 */
	@Override
	public boolean isPageComplete()
	{
		// Checks fields in order: name, ID, description, DFDL file, event name. The first message
		// found is kept, except the description message, which replaces any earlier one. Each call
		// clears and then resets the page's error message, so calling it has visible side effects.
		SystemMessage msg = null;
		setErrorMessage(null);
		boolean blankRequiredField = false;
		
		// Verify the collection name valid length
        if (collectionName == null || collectionName.getText().trim().length() < 1 || collectionName.getText().trim().length() > 32 || !collectionName.getText().trim().matches("[A-Za-z0-9_\\.]*")) { //$NON-NLS-1$
			blankRequiredField = true;
			if (msg == null) {
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1326"); //$NON-NLS-1$
        }
		}

		// Trimmed ID must be exactly four hex digits. "0A1f" passes; "0A1G" fails on G, and "A1F"
		// fails on length.
		if (collectionID == null || collectionID.getText().trim().length() != 4 || !collectionID.getText().trim().matches("[A-Fa-f0-9]*")) { //$NON-NLS-1$
			blankRequiredField = true;
			if (msg == null) {
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1327"); //$NON-NLS-1$
			}
		}
		
		// Optional. The untrimmed length counts, so 257 characters including spaces fail.
		if ((collectionDescription != null) && (collectionDescription.getText().length() > 256)) {
			msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1328"); //$NON-NLS-1$
		}
		
		// Only emptiness is checked here.
		if ((dfdlFile == null) || (dfdlFile.getText().length() == 0)) {
			blankRequiredField = true;
			if (msg == null) {
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1330"); //$NON-NLS-1$
			}
		}
		
		// optional parameter event name
		if ((eventName != null) && (eventName.getText().length() > 0) && ((eventName.getText().trim().length() < 1) || (eventName.getText().trim().length() > 16) || !eventName.getText().trim().matches("[A-Za-z0-9]*"))) { //$NON-NLS-1$
        // Reached for a non-empty event name that is all blanks, longer than 16 characters after
        // trimming, or holds anything but letters and digits. "EVT_1" fails on the underscore.
        if (msg == null) {
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1329"); //$NON-NLS-1$
			}
		}

		// If this is a validation error, then display it and return false
		if (msg != null)
		{
			// Shows the message's first-level text in the wizard header and blocks the page.
			setErrorMessage(msg.getLevelOneText());
			return false;
		}
		// if one of the required fields are not populated, then return false
        if (blankRequiredField)
        {
			setErrorMessage(null); // empty message
			return false;
		}

		return true;
	}
	
	/**
	 * Affects only the type radios and chain boxes. The yes/no radios stay active.
	 */
	public void enableControlsForStandardHeader(boolean trueORfalse) {
		stdHdrType4ByteRadio.setEnabled(trueORfalse);
		stdHdrType8ByteRadio.setEnabled(trueORfalse);
		stdHdrForwardChainCheckbox.setEnabled(trueORfalse);
		stdHdrBackwardChainCheckbox.setEnabled(trueORfalse);
	}
	
	public void setCollectionName(String name) {
		collectionName.setText(name);
	}

	public void setCollectionID(String id) {
		collectionID.setText(id.toUpperCase());
	}

	public void setCollectionDescription(String desc) {
        collectionDescription.setText(desc);
    }

	public void setDFDLFile(String filename) {
		dfdlFile.setText(filename);
    }

    /**
     * Both radios are set explicitly, because calling setSelection on an SWT radio does not clear
     * its siblings.
     */
    public void setStdHdrYes() {
    	stdHdrYes.setSelection(true);
		stdHdrNo.setSelection(false);
    }

	public void setStdHdrNo() {
		stdHdrNo.setSelection(true);
		stdHdrYes.setSelection(false);
    }

    /**
     * Exact, case-sensitive match. Paired with setStdHdr8Byte, because setting one radio in code
     * does not clear the other.
     */
    public void setStdHdr4Byte(String setting) {
    	if (setting.equals("4Byte")) stdHdrType4ByteRadio.setSelection(true); //$NON-NLS-1$
    	else stdHdrType4ByteRadio.setSelection(false);
    }

    public void setStdHdr8Byte(String setting) {
    	if (setting.equals("8Byte")) stdHdrType8ByteRadio.setSelection(true); //$NON-NLS-1$
    	else stdHdrType8ByteRadio.setSelection(false);
    }
	
    /**
     * Only an exact "Y" checks the box.
     */
    public void stdHdrForwardChainCheckbox(String setting) {
        if (setting.equals("Y")) stdHdrForwardChainCheckbox.setSelection(true); //$NON-NLS-1$
        else stdHdrForwardChainCheckbox.setSelection(false);
    }
	
    public void stdHdrBackwardChainCheckbox(String setting) {
        if (setting.equals("Y")) stdHdrBackwardChainCheckbox.setSelection(true); //$NON-NLS-1$
        else stdHdrBackwardChainCheckbox.setSelection(false);
    }
	
    public void setEventName(String eventName) {
    	this.eventName.setText(eventName);
    }
    
    /**
     * Returns the raw text. Validation trims, so " COLL " passes but is returned with its spaces.
     */
    public String getCollectionName() {
        return collectionName.getText();
    }

    /**
     * Returned as typed; only setCollectionID upper-cases, so a typed "a1f0" stays lowercase.
     */
    public String getCollectionID() {
       return collectionID.getText();
    }

    public String getCollectionDescription() {
        return collectionDescription.getText();
    }

    /**
     * Holds just the file name once handleLocationChange has trimmed the browse area's path.
     */
    public String getDFDLFile() {
        return dfdlFile.getText();
    }

    public boolean getStdHdrYes() {
    	if (stdHdrYes.getSelection()) return true;
    	return false;
    }

	public boolean getStdHdrNo() {
		if (stdHdrNo.getSelection()) return true;
		return false;
    }

	/**
	 * Reports the selection even while the header controls are disabled, so it can read true when
	 * the header is "no".
	 */
	public boolean getStdHdrType4ByteRadio() {
		if (stdHdrType4ByteRadio.getSelection()) return true;
		return false;
    }

	public boolean getStdHdrType8ByteRadio() {
		if (stdHdrType8ByteRadio.getSelection()) return true;
		return false;
    }

	public boolean getStdHdrForwardChainCheckbox() {
		if (stdHdrForwardChainCheckbox.getSelection()) return true;
		return false;
    }

	public boolean getStdHdrBackwardChainCheckbox() {
		if (stdHdrBackwardChainCheckbox.getSelection()) return true;
		return false;
    }
	
	/**
	 * May be empty, since the event name is optional; the text is not trimmed.
	 */
	public String getEventName() {
		return eventName.getText();
	}
}
