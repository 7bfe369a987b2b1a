/*
 * Builds a wizard page on which the user describes a data event as either a z/TPF file (collection
 * name, record ID, record types) or a z/TPF DF file (file name, file ID, collection type, LRECs to
 * include). createControl lays out both groups with their controls disabled, and the two top
 * radios switch which group is enabled through setPageForzTPFFile and setPageForzTPFDFFile. Nearly
 * every edit or selection listener reruns isPageComplete, which validates only the active group
 * and shows the first failing rule's message. In edit mode, populateFields runs after the controls
 * exist; it parses the existing specification file and pushes its values in through the public
 * setters. The wizard reads the results back through the getters.
 */
package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.common.ITDDTConstants;
import com.ibm.tpf.dfdl.core.common.Resources;
import com.ibm.tpf.dfdl.core.internal.ui.wizards.NewDataEventSpecificationWizard;
import com.ibm.tpf.dfdl.core.ui.composites.LRecMultiColumnTableComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.LRecValidator;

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
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;


/**
 * As a Listener, the page's own handleEvent only recomputes page completeness, so it can be
 * attached to any control whose change should trigger revalidation.
 */
public class NewDataEventSpecificationWizardPage extends WizardPage implements Listener, ITDDTConstants {
	/**
	 * These two radios decide which group is active; isPageComplete validates only the group whose
	 * radio is selected and returns false when neither is.
	 */
	private Button tpfRadio;
	private Button tpfdfRadio;
	private Text tpfCollectionName;
	private Text tpfRecordID;
	/**
	 * The three record-type checkboxes start checked, and at least one must stay checked for the
	 * TPF group to be complete.
	 */
	private Button tpfRecordTypeFixed;
	private Button tpfRecordTypeLTPool;
	private Button tpfRecordTypeSTPool;

	private Text dfFileName;
	private Text dfFileID;
	private Button dfUpdatesRadio;
	private Button dfSubfileRadio;

    /**
     * All-LRECs and include-list are alternative radios in the same group; the unique checkbox
     * only belongs to the all-LRECs choice.
     */
    private Button  dfAllLRECsRadio;
    private Button  dfLrecAllUnique;
	private Button  dfLRECsFromListRadio;
	/**
	 * dfLRecTable is the composite that manages the include list; lrecTable is its SWT table,
	 * which this page reads and fills directly.
	 */
	private LRecMultiColumnTableComposite dfLRecTable;
	private Table lrecTable;
	
	/**
	 * The validator is passed to the table composite and bound to lrecTable once that table
	 * exists.
	 */
	LRecValidator lrecValidator = new LRecValidator();
	
	/**
	 * When true, createControl fills the fields from the existing specification file.
	 */
	boolean editMode = false;
	
	public NewDataEventSpecificationWizardPage(String pageName) {
		// The page name doubles as the title, and no image is given.
		super(pageName, pageName, null);
	}
	public NewDataEventSpecificationWizardPage(String pageName, boolean editMode) {
		super(pageName, pageName, null);
		this.editMode = editMode;
	}

	/*    
     *    Page GUI creation and flow support
     */	
	public void createControl(Composite parent) {  
		// Only vertical scrolling is offered; expanding in both directions lets the content fill
		// the viewport when it fits.
		ScrolledComposite scrolledComp = new ScrolledComposite(parent, SWT.V_SCROLL);
		scrolledComp.setExpandHorizontal(true);
		scrolledComp.setExpandVertical(true);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(scrolledComp);
		final Composite comp = new Composite(scrolledComp, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(comp);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(comp);
		scrolledComp.setContent(comp);
		// On each resize, the minimum size is recomputed for the current client width, so content
		// wraps to that width and the vertical bar appears only when the computed height exceeds
		// the visible area.
		scrolledComp.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Rectangle r = scrolledComp.getClientArea();
				scrolledComp.setMinSize(comp.computeSize(r.width, SWT.DEFAULT));
			}
		});
		// The content must exist before it is registered as the page control and before
		// populateFields writes into it.
		addEventDataContent(comp);
		
		setControl(scrolledComp);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(scrolledComp, 
				Resources.getHelpResourceString("wizardEvSpecDataEventPage"));		
		
		// populateFields has to run last, because it writes into controls that addEventDataContent
		// has just created.
		if(editMode == true) {
			populateFields();
		}

	} // end createControl method
	
	/**
	 * Runs only when the owning wizard is a NewDataEventSpecificationWizard. It reads the file at
	 * that wizard's connection path, builds a namespace-aware DOM and looks up elements by local
	 * name in the evesspec namespace. A zTPF element drives the TPF fields, and a zTPFDF element
	 * drives the DF fields.
	 */
	private void populateFields() {
		if(getWizard() instanceof NewDataEventSpecificationWizard) {
			NewDataEventSpecificationWizard wiz = (NewDataEventSpecificationWizard)getWizard();
    		ConnectionPath connectionPath = wiz.getConnectionPath();
    		
    		try {
    			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    			factory.setIgnoringElementContentWhitespace(true);
    			factory.setValidating(true);
    			factory.setNamespaceAware(true);
    			// do not resolve external entities from the parsed file
    			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    			DocumentBuilder builder;
    			builder = factory.newDocumentBuilder();
    			builder.setErrorHandler(null);
    			String fileContent = ConnectionManager.readContentsFromFile(connectionPath, true);
    			// The string is turned into bytes with the platform default charset before it is
    			// parsed.
    			ByteArrayInputStream inputStream = new ByteArrayInputStream(fileContent.getBytes());
    			Document xmlDocument = builder.parse(inputStream);
    			
    			// parse out event data information
    			NodeList xmlNodeList = xmlDocument.getElementsByTagNameNS(
    					"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec",
    					"zTPF");
                // Selecting the radio and enabling the group happen before any text is written, so
                // the group's fields are live when they receive values.
                if (xmlNodeList.getLength() > 0) {
                	setzTPFFileEventData();
                	setPageForzTPFFile(); // TPF File
                	// Collection name
                	xmlNodeList = xmlDocument.getElementsByTagNameNS(
                			"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec",
                			"collectionName");
                	// Each lookup takes the first matching element in document order anywhere in
                	// the file. An absent element makes item(0) null, and the resulting exception
                	// is not one of the types caught below.
                	setTPFCollectionName(xmlNodeList.item(0).getTextContent().trim());
                	// Record ID
                	xmlNodeList = xmlDocument.getElementsByTagNameNS(
                			"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec",
                			"recordID");
                	setTPFRecordID(xmlNodeList.item(0).getTextContent().trim());
                	// Record types
                	xmlNodeList = xmlDocument.getElementsByTagNameNS(
                			"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec",
                			"recordTypes");
                	// Only the Fixed, LTPool and STPool attributes are acted on, and each sets its
                	// checkbox from a comparison with "Y". An absent attribute leaves its box at
                	// the checked default; for example, Fixed="Y" LTPool="N" leaves Fixed and
                	// STPool checked and LTPool unchecked.
                	NamedNodeMap xmlNamedNodeMap = xmlNodeList.item(0).getAttributes();
                	for(int j=0; j<xmlNamedNodeMap.getLength();j++) {
                		if(xmlNamedNodeMap.item(j).getNodeName().equals("Fixed")) {
                			setTPFRecordTypeFixed(xmlNamedNodeMap.item(j).getTextContent().trim());
                		}
                		if(xmlNamedNodeMap.item(j).getNodeName().equals("LTPool")) {
                			setTPFRecordTypeLTPool(xmlNamedNodeMap.item(j).getTextContent().trim());
                		}
                		if(xmlNamedNodeMap.item(j).getNodeName().equals("STPool")) {
                			setTPFRecordTypeSTPool(xmlNamedNodeMap.item(j).getTextContent().trim());
                		}
                	}
                } 
                
                // The DF section is checked independently of the TPF section above.
                xmlNodeList = xmlDocument.getElementsByTagNameNS(
            				"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec",
            				"zTPFDF");
                if (xmlNodeList.getLength() > 0) {
                	setzTPFDFFileEventData();
                	setPageForzTPFDFFile(); // TPF/DF file
                	// File name
                	xmlNodeList = xmlDocument.getElementsByTagNameNS(
                			"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec",
                			"fileName");
                	setFileName(xmlNodeList.item(0).getTextContent().trim());
                	// File ID
                	xmlNodeList = xmlDocument.getElementsByTagNameNS(
                			"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec",
                			"fileID");
                	setFileID(xmlNodeList.item(0).getTextContent().trim());
                	// Collection type
                	xmlNodeList = xmlDocument.getElementsByTagNameNS(
                			"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec",
                			"collectionType");
                	// A case-insensitive "Updates" selects choice 1; any other text, including
                	// "Subfile", selects choice 2.
                	String colType = xmlNodeList.item(0).getTextContent().trim();
                	if(colType.equalsIgnoreCase("Updates")) {
                		setCollectionType(1);
                	}
                	else {
                		setCollectionType(2);
                	}
                	// LRECs
                	xmlNodeList = xmlDocument.getElementsByTagNameNS(
                			"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec",
                			"lrecIncludeAll");
                	// When lrecIncludeAll is present, the unique checkbox is decided only by
                	// whether the element carries any attribute at all, not by that attribute's
                	// name or value.
                	if(xmlNodeList.getLength() > 0) {
                		// Include all = yes
                		setLrecAll(1);
                		setLrecList(2);
                		NamedNodeMap xmlNamedNodeMap = xmlNodeList.item(0).getAttributes();
	                	if(xmlNamedNodeMap.getLength() > 0) {
	                		setLrecAllUnique(1);
	                	} else {
	                		setLrecAllUnique(2);
	                	}
                	} else {
                		// Include all = no
                		setLrecAll(2);
                		setLrecAllUnique(2);
                	}
                	xmlNodeList = xmlDocument.getElementsByTagNameNS(
                			"http://www.ibm.com/xmlns/prod/ztpf/events/evesspec",
                			"lrecIncludeList");
                	// This runs after the include-all handling, so when lrecIncludeList is present
                	// it leaves the list radio selected and the all radio cleared, whatever was
                	// set before.
                	if(xmlNodeList.getLength() > 0) {
                		// Include list = yes
                		setLrecAll(2);
                		setLrecList(1);
                		// there is a include list - let's fill it
                		xmlNodeList = xmlNodeList.item(0).getChildNodes();
                		for(int i=0;i<xmlNodeList.getLength();i++)
                		{
                			if(xmlNodeList.item(i).getNodeType() == Node.ELEMENT_NODE)
                			{
                				NamedNodeMap xmlNamedNodeMap = xmlNodeList.item(i).getAttributes();
                				String[] values = new String[3];
                				for(int j=0; j<xmlNamedNodeMap.getLength();j++) {
                					if(xmlNamedNodeMap.item(j).getNodeName().equals("id")) {
                						values[0] = xmlNamedNodeMap.item(j).getTextContent().trim();
                					} else if(xmlNamedNodeMap.item(j).getNodeName().equals("name")) {
                						values[1] = xmlNamedNodeMap.item(j).getTextContent().trim();
                					} else if(xmlNamedNodeMap.item(j).getNodeName().equals("unique")) {
                						values[2] = xmlNamedNodeMap.item(j).getTextContent().trim();
                					}
                				}
                				setLrecIncludeList(values);
                			}
                		}
                	}
                } 	
             
    		} catch (ParserConfigurationException e) {
    			// Failures are only printed, so the page keeps whatever values were set before the
    			// error.
    			e.printStackTrace();
    		} catch (SAXException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
			}
		}
	} // end of populateFields
	
	/**
	 * Should be called by the wizard to display specific help.
	 */ 
	public void performHelp() {
		// Shows this page's help context first, then lets the base class do its own handling.
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(Resources.getHelpResourceString("wizardEvSpecDataEventPage"));
		super.performHelp();
	}

	/*    
     *    Page content creation and listeners
     */	

	private void addEventDataContent(Composite comp){

		// TPF or TPF/DF radio selector  
		Composite dataTypeComp = CommonControls.createComposite(comp, 4);
		tpfRadio = CommonControls.createRadioButton(dataTypeComp, TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.tpf.event.data"), 1); 
		// Switching to TPF enables its group and disables the DF group. It also clears any stale
		// message and then revalidates, so the message reflects only the new group.
		tpfRadio.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event e){
				setPageForzTPFFile();
				setErrorMessage(null);
				setPageComplete(isPageComplete());
			}
		});
		tpfdfRadio = CommonControls.createRadioButton(dataTypeComp, TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.event.data"), 3); 
		tpfdfRadio.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event e){
				setPageForzTPFDFFile();
				setErrorMessage(null);
				setPageComplete(isPageComplete());
			}
		});
		
		// TPF file Group   
		Group TPFeventDataGroup = CommonControls.createGroup(comp, TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.tpf.event.data"), 4, 4);			
		
		//---------------------------------------------------------+
		//  Collection Name    Collection                             |
		//---------------------------------------------------------+

		// Label
		CommonControls.createLabel(TPFeventDataGroup, TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.tpf.event.data.collectionName"));
		// Text
		tpfCollectionName = CommonControls.createTextField(TPFeventDataGroup, 3);
		// Revalidating on every keystroke keeps the page-complete state, and with it the wizard
		// buttons, in step with the text.
		tpfCollectionName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				setPageComplete(isPageComplete());
			}
		});
		
		//---------------------------------------------------------+
		//  TPF Record ID                                          |
		//---------------------------------------------------------+

		// Label
		CommonControls.createLabel(TPFeventDataGroup, TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.tpf.event.data.recordID"));
		// Text
		tpfRecordID = CommonControls.createTextField(TPFeventDataGroup, 3);
		tpfRecordID.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				setPageComplete(isPageComplete());
			}
		});

		//---------------------------------------------------------+
		//  Collection    Fixed  LTPool   STPool                   |
		//---------------------------------------------------------+
		
		// Label
		CommonControls.createLabel(TPFeventDataGroup, TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.tpf.event.data.collection"));
		tpfRecordTypeFixed = CommonControls.createCheckbox(TPFeventDataGroup, TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.tpf.event.data.record.fixed"), 1, true);
		// The three record types start selected, so a fresh TPF group already meets the
		// at-least-one rule.
		tpfRecordTypeFixed.setSelection(true);
		tpfRecordTypeFixed.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event e){
				setPageComplete(isPageComplete());
			}
		});
		tpfRecordTypeLTPool = CommonControls.createCheckbox(TPFeventDataGroup, TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.tpf.event.data.record.ltpool"), 1, true);
		tpfRecordTypeLTPool.setSelection(true);
		tpfRecordTypeLTPool.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event e){
				setPageComplete(isPageComplete());
			}
		});
		tpfRecordTypeSTPool = CommonControls.createCheckbox(TPFeventDataGroup, TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.tpf.event.data.record.stpool"), 1, true);
		tpfRecordTypeSTPool.setSelection(true);
		tpfRecordTypeSTPool.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event e){
				setPageComplete(isPageComplete());
			}
		});
		
		// disabled initially
		tpfCollectionName.setEnabled(false);
		tpfRecordID.setEnabled(false);
		tpfRecordTypeFixed.setEnabled(false);
		tpfRecordTypeLTPool.setEnabled(false);
		tpfRecordTypeSTPool.setEnabled(false);


		// TPF/DF file Group  
		Group DFeventDataGroup = CommonControls.createGroup(comp, TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.event.data"), 3, 4);
		
		
		//---------------------------------------------------------+
		//  File Name  |_____________|                            |
		//---------------------------------------------------------+

		// Label
		CommonControls.createLabel(DFeventDataGroup, TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.event.data.filename"));
		// Text
		dfFileName = CommonControls.createTextField(DFeventDataGroup, 2);
		dfFileName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				setPageComplete(isPageComplete());
			}
		});

		
		//---------------------------------------------------------+
		//  File ID     |_____|                                     |
		//---------------------------------------------------------+

		// Label
		CommonControls.createLabel(DFeventDataGroup, TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.event.data.fileid"));
		// Text
		dfFileID = CommonControls.createTextField(DFeventDataGroup, 2);
		dfFileID.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				setPageComplete(isPageComplete());
			}
		});

		//---------------------------------------------------------+
		//  Coll Type  (*) Updates  () Subfile                      |
		//---------------------------------------------------------+
		
		// Label
		CommonControls.createLabel(DFeventDataGroup, TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.event.data.colltype"));
		// Radios
		dfUpdatesRadio = CommonControls.createRadioButton(DFeventDataGroup, TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.event.data.updates")); 
		// Updates is the default collection type.
		dfUpdatesRadio.setSelection(true);
		dfSubfileRadio = CommonControls.createRadioButton(DFeventDataGroup, TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.event.data.subfile")); 
		
		//---------------------------------------------------------+
		//  LRECs to include  (*) All                               |
		//---------------------------------------------------------+		
		Group lrecsGroup = CommonControls.createGroup(DFeventDataGroup, TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.event.data.include"), 1, 3);
		
        // All LRECs radio
		dfAllLRECsRadio = CommonControls.createRadioButton(lrecsGroup, TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.event.data.all.lrecs"));
		// The include-list radio starts selected, while all-LRECs and its unique option start
		// cleared.
		dfAllLRECsRadio.setSelection(false);
		// Choosing all LRECs enables the unique option and disables the include-list table.
		dfAllLRECsRadio.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event e) {
				dfLrecAllUnique.setEnabled(true);
				dfLRecTable.enableControl(false);
			}
		});
		
		// include Unique
		dfLrecAllUnique = CommonControls.createCheckbox(lrecsGroup, TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.event.data.unique"), 1, true);
		dfLrecAllUnique.setSelection(false);
		
		//---------------------------------------------------------+
		//  LRECs to include  () Include list                       |
		//     LREC id     LREC name      Unique LREC id            |
		//                                                          |
		//---------------------------------------------------------+		
		
		dfLRECsFromListRadio = CommonControls.createRadioButton(lrecsGroup, TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.event.data.include.list"));
		dfLRECsFromListRadio.setSelection(true);
		// Choosing the include list enables the table and disables unique, then revalidates
		// because an empty list makes the page incomplete.
		dfLRECsFromListRadio.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event e) {
				dfLRecTable.enableControl(true);
				dfLrecAllUnique.setEnabled(false);
				setPageComplete(isPageComplete());
			}
		});
		
		
		Composite lrecComp = CommonControls.createComposite(lrecsGroup, 1);
		
		// multicolumn table
		String[] columnNames = new String[] { 
				TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.event.data.lrec.id"), 
				TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.event.data.lrec.name"), 
				TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.event.data.lrec.unique") };
		// The column tags reuse the same resource strings as the column names.
		String[] columnTags = new String[] { 
				TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.event.data.lrec.id"), 
				TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.event.data.lrec.name"), 
				TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.event.data.lrec.unique") };

		// The table composite receives this page, its header text, the column names and tags, and
		// the shared validator; its control is then built inside lrecComp.
		dfLRecTable = new LRecMultiColumnTableComposite(this,
				TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.event.data.lrec.include.list"), columnNames, columnTags, 10, lrecValidator);

		dfLRecTable.createControl(lrecComp);	
		
		lrecTable = dfLRecTable.getTable();
		
		// The validator can only be bound after createControl has produced the table.
		lrecValidator.setTable(lrecTable);

		//disabled initially
		dfFileName.setEnabled(false);
		dfFileID.setEnabled(false);
		dfUpdatesRadio.setEnabled(false);
		dfSubfileRadio.setEnabled(false);
		dfAllLRECsRadio.setEnabled(false);
		dfLrecAllUnique.setEnabled(false);
		dfLRECsFromListRadio.setEnabled(false);
		dfLRecTable.enableControl(false);		
		

	} // end addEventDataContent method

	
	/*    
     *    Set page specific event handling 
     */
    
    /*
     * Handle events
     */
	public void handleEvent(Event event) {
		// Any event routed here just recomputes page completeness.
		setPageComplete(isPageComplete());		
	} // end handleEvent method	

    /*
     * Get status of page's panels
     */
	public boolean isPageComplete () {
		SystemMessage msg = null;
		// reset message area to blank
		setErrorMessage(null);

		boolean blankRequiredField = false;
		//
		// if the zTPF Event Data radio is selected
		//
		if (tpfRadio.getSelection()) {
			// The collection name needs 1 to 32 characters, drawn from letters, digits, underscore
			// and dot. For example, "MY.COLL_1" passes and "MY COLL" fails because of the space.
			// The regex alone would accept an empty name, but the length check rejects it.
			if (tpfCollectionName == null || tpfCollectionName.getText().trim().length() < 1 ||
					tpfCollectionName.getText().trim().length() > 32 || 
				    !tpfCollectionName.getText().trim().matches("[A-Za-z0-9_\\.]*")) {
				blankRequiredField = true;
				if(msg == null) {
					msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1321");
				}
			}

			// The record ID must be exactly four hex digits in either case; for example, "0aF3"
			// passes and "0AG3" fails.
			if (tpfRecordID == null || (tpfRecordID.getText().trim().length() != 4 || 
										!tpfRecordID.getText().trim().matches("[A-Fa-f0-9]*"))) {
				blankRequiredField = true;
				if(msg == null) {
					msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1322");
				}
			}


			// if all three "Collection Type" fields are unchecked, error out
			if (!tpfRecordTypeFixed.getSelection() && 
				!tpfRecordTypeLTPool.getSelection() && 
				!tpfRecordTypeSTPool.getSelection()) {
				if(msg == null) {
					msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1323");
				}
			}
			
			if(msg != null) {
				setErrorMessage(msg.getLevelOneText());
				return false;
			}
			else if (blankRequiredField) {
				setErrorMessage(null);
				return false;
			} else {
				return true;
			}
		} 
		//
		// if the zTPF/DF file Event Data radio is selected
		//
		else if(tpfdfRadio.getSelection()){
			// The file name must be exactly six characters of uppercase letters or digits; for
			// example, "ABC123" passes, while "abc123" fails because lowercase is not in the
			// pattern.
			if (dfFileName == null ||
				dfFileName.getText().trim().length() != 6 ||
				!dfFileName.getText().trim().matches("[A-Z0-9]*")
				) {
				blankRequiredField = true;
				if(msg == null) {
					msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1324");
				}
			}
			
			// The file ID follows the same four-hex-digit rule as the TPF record ID.
			if (dfFileID == null || 	
				dfFileID.getText().trim().length() != 4 ||
		        !dfFileID.getText().trim().matches("[A-Fa-f0-9]*")
				) {
				blankRequiredField = true;
				if(msg == null) {
					msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1325");
				}
			}
			
			// unless all LRECs are included, the include list must not be empty
			if (!dfAllLRECsRadio.getSelection()) {
				if(this.lrecTable.getItems() == null || this.lrecTable.getItems().length == 0) {
					blankRequiredField = true;
					if(msg == null) {
						msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1331");
					}					
				}
			}

			if(msg != null) {
				setErrorMessage(msg.getLevelOneText());
				return false;
			}
			else if (blankRequiredField) {
				setErrorMessage(null);
				return false;
			} else {
				return true;
			}
		}  
		// Reached only when neither radio is selected; it returns false without showing a message.
		return false;
	} // end isPageComplete method


	/*    
     *    Wizard data input and output functions
     */ 
	
	/*
     *    Track LRECs to include list
     */  
	public void removeAllLrecInludeList(){
		// Clears every row from the include-list table.
		lrecTable.removeAll();
	}
	
	/*
	 * Set values of panels
	 */
	public void setPageForzTPFFile(){
		// Name and collection type
		tpfCollectionName.setEnabled(true);
		tpfRecordID.setEnabled(true);
		tpfRecordTypeFixed.setEnabled(true);
		tpfRecordTypeLTPool.setEnabled(true);
		tpfRecordTypeSTPool.setEnabled(true);

		// Include fields
		dfFileName.setEnabled(false);
		dfFileID.setEnabled(false);
		dfUpdatesRadio.setEnabled(false);
		dfSubfileRadio.setEnabled(false);
		dfAllLRECsRadio.setEnabled(false);
		dfLrecAllUnique.setEnabled(false);
		dfLRECsFromListRadio.setEnabled(false);
		dfLRecTable.enableControl(false);
	}
	
	/*
	 * Set values of panels
	 */
	public void setPageForzTPFDFFile(){
		// Name and collection type
		tpfCollectionName.setEnabled(false);
		tpfRecordID.setEnabled(false);
		tpfRecordTypeFixed.setEnabled(false);
		tpfRecordTypeLTPool.setEnabled(false);
		tpfRecordTypeSTPool.setEnabled(false);

		// Include fields
		dfFileName.setEnabled(true);
		dfFileID.setEnabled(true);
		dfUpdatesRadio.setEnabled(true);
		dfSubfileRadio.setEnabled(true);		
		dfAllLRECsRadio.setEnabled(true);
		dfLrecAllUnique.setEnabled(true);
		dfLRECsFromListRadio.setEnabled(true);
		dfLRecTable.enableControl(true);
	}
	
	/*
	 * Set values of panels
	 */	
	
	public void setzTPFFileEventData(){
		// Only the radio is set; enablement is not changed, so populateFields pairs this with
		// setPageForzTPFFile.
		tpfRadio.setSelection(true); // see radio above
	}
	public void setzTPFDFFileEventData(){
		tpfdfRadio.setSelection(true); // see radio above
	}
	
	public void setTPFCollectionName(String value) {
		tpfCollectionName.setText(value);
	}
	public void setTPFRecordID(String value) {
		// The record ID is stored uppercased, for example "0af3" becomes "0AF3".
		tpfRecordID.setText(value.toUpperCase());
	}
	public void setTPFRecordTypeFixed(String setting) {
		// Only an exact "Y" checks the box; any other value, including "y", unchecks it.
		if(setting.equals("Y"))
		{
			tpfRecordTypeFixed.setSelection(true);
		}else
		{
			tpfRecordTypeFixed.setSelection(false);
		}
	}
	public void setTPFRecordTypeLTPool(String setting) {
		if(setting.equals("Y"))
		{
			tpfRecordTypeLTPool.setSelection(true);
		}else
		{
			tpfRecordTypeLTPool.setSelection(false);
		}
	}
	public void setTPFRecordTypeSTPool(String setting) {
		if(setting.equals("Y"))
		{
			tpfRecordTypeSTPool.setSelection(true);
		}else
		{
			tpfRecordTypeSTPool.setSelection(false);
		}
	}

	public void setFileName(String value) {
		// Uppercasing lets a name loaded as "abc123" pass the uppercase-only file name rule as
		// "ABC123".
		dfFileName.setText(value.toUpperCase());
	}
	public void setFileID(String value) {
		dfFileID.setText(value.toUpperCase());
	}
	
	public void setCollectionType(int choice) { // see radio above
		// Both radios are set explicitly because setting one programmatically does not clear the
		// other. 1 means Updates, 2 means Subfile, and any other value changes nothing.
		if(choice == 1) {
			dfUpdatesRadio.setSelection(true);
			dfSubfileRadio.setSelection(false);
		} else if(choice == 2) {
			dfUpdatesRadio.setSelection(false);
			dfSubfileRadio.setSelection(true);
		}
	}
	
	/**
	 * 1 selects and 2 clears the all-LRECs radio, while other values do nothing. Callers set the
	 * list radio separately through setLrecList.
	 */
	public void setLrecAll(int choice) { // see radio above
		if(choice == 1) {
			dfAllLRECsRadio.setSelection(true);
		} else if(choice == 2) {
			dfAllLRECsRadio.setSelection(false);
		}
	}	
	
	public void setLrecList(int choice) { // see radio above
		if(choice == 1) {
			dfLRECsFromListRadio.setSelection(true);
		} else if(choice == 2) {
			dfLRECsFromListRadio.setSelection(false);
		}
	}
	
	public void setLrecAllUnique(int choice) { // see checkbox above
		if(choice == 1) {
			dfLrecAllUnique.setSelection(true);
		} else if(choice == 2) {
			dfLrecAllUnique.setSelection(false);
		}
	}
	
	public void setLrecIncludeList(String[] values) {
		// Appends the row after the current last row. A null unique value becomes "N", and this
		// change is written into the caller's array.
		TableItem newItem = new TableItem(lrecTable,SWT.NONE, lrecTable.getItemCount());
		if (values[2] == null) {
			values[2] = "N";
		}
		newItem.setText(values);
	}	
	
	/*
	 * Get values of panels
	 */	
	public String getzTPFFileEventData()
	{
		String ret = null;
		if (tpfRadio.getSelection()) {     // see radio above
			ret = "zTPFDF";
		}
		return ret;
	}
	public String getzTPFDFFileEventData()
	{
		String ret = null;    
		if (tpfdfRadio.getSelection()) {    // see radio above
			ret = "zTPF";
		}
		return ret;
	}
	
	public String getTPFCollectionName()
	{
		// Returns the raw text; validation trimmed it, so the result can still carry surrounding
		// spaces.
		return tpfCollectionName.getText();
	}
	public String getTPFRecordID()
	{
		return tpfRecordID.getText();
	}
	public String getTPFRecordTypeFixed()
	{
		String ret = null;
		// Each record-type getter returns the attribute name when its box is checked and null when
		// it is not.
		if(tpfRecordTypeFixed.getSelection())
 		    ret = "Fixed";
		return ret; 
	}
	public String getTPFRecordTypeLTPool()
	{
		String ret = null;
		if(tpfRecordTypeLTPool.getSelection())
			ret = "LTPool";
		return ret; 
	}	
	public String getTPFRecordTypeSTPool()
	{
		String ret = null;
		if(tpfRecordTypeSTPool.getSelection())
			ret = "STPool";
		return ret; 
	}		

	public String getDFFileName()
	{
		return dfFileName.getText();
	}
	public String getDFFileID()
	{
		return dfFileID.getText();
	}
	public String getDFCollectionType()
	{
		String ret;
		// Anything other than Updates, including neither radio selected, is reported as Subfile.
		if (dfUpdatesRadio.getSelection()) { 
			ret = "Updates";
		}
		else {
			ret = "Subfile";
		}

		return ret;
	}

	public String getDFLrecAll() { // see radio above
		String ret = null;
		// Returns the element name lrecIncludeAll when the all radio is selected, otherwise null.
		if (dfAllLRECsRadio.getSelection()) {    
			ret = "lrecIncludeAll";
		}
		return ret;
	}
	public String getDFLrecAllUnique()
	{
		String ret = null;
		// Reflects only the checkbox, independent of which LREC radio is selected.
		if (dfLrecAllUnique.getSelection()) {  // checkbox selection
			ret = "unique";
		}
        return ret;
	}	
	
	public int getDFLrecListSize()
	{
		// Gives the row count that callers use as the exclusive bound for getLrecIncludeListItem.
		return lrecTable.getItemCount();
	}
	public String[] getLrecIncludeListItem(int itemIndex) 
	{
		// Copies the three column texts of one row into a new array; SWT's getItem throws for an
		// index outside 0 to count-1.
		String[] columnValues = new String[3];
		TableItem tableItem = lrecTable.getItem(itemIndex);
		columnValues[0]=tableItem.getText(0);
		columnValues[1] = tableItem.getText(1);
		columnValues[2] = tableItem.getText(2);
		return columnValues;
	}	
	
}
