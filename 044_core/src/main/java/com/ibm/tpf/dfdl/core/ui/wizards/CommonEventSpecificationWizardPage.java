/*
 * Builds a wizard page where the user enters the fields of an event specification file and, in
 * edit mode, fills those fields from an existing file. createControl lays out a scrolling grid of
 * text fields, radio groups, spinners, a dispatch adapter list and a browse area for the message
 * format file. When editing, it then parses the file's XML and writes each value into its widget
 * through the setters. Every modify and selection listener calls
 * setPageComplete(isPageComplete()), so each edit reruns all field checks, shows the first failing
 * check's message and enables or disables the adapter Add button. The getters read the widgets
 * back, trimming or upper-casing some values.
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
import com.ibm.tpf.core.ui.composites.TextListComposite;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.common.ITDDTConstants;
import com.ibm.tpf.dfdl.core.common.Resources;
import com.ibm.tpf.dfdl.core.internal.ui.wizards.NewDataEventSpecificationWizard;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.dfdl.core.util.TDDTWizardUtils;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.jface.dialogs.IInputValidator;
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
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Create a new Event Specification Definition file wizard page
 */
public class CommonEventSpecificationWizardPage extends WizardPage implements Listener, IBrowseDialogValidator, IMessageChangeHandler,
ILocationChangeHandler, ITDDTConstants {

	// default page message
	protected String defaultMsg;
	// remember whether a new file or an existing file is being edited
	protected boolean editMode;
	// set when the file being edited could not be read or parsed
	private boolean loadFailed = false;

	// event specification field name
	protected Text eventSpecNameTextField;
	// event specification description
	protected Text eventSpecDescriptionTextField;
	// event specification persistence field
	protected Button eventSpecYESPersistenceRadio;
	/**
	 * YES starts selected in addTopContent; setEvenSpecificationPersistence selects one of the
	 * three radios and clears the other two.
	 */
	protected Button eventSpecNOPersistenceRadio;
	protected Button eventSpecQUEUEDEFAULTPersistenceRadio;
	// event specification priority field
	protected Spinner eventSpecPrioritySpinner;
	// event specification expiry field
	protected Spinner eventSpecExpirySpinner;
	// event specification application enrichment program field
	protected Text eventSpecApplicationEnrichmentProgTextField;
	// event dispatch queue field - selected if user, not set if system
	protected Button eventDispatchQueueSystem;
	/**
	 * Selecting this radio enables the dispatch queue name field, and isPageComplete checks that
	 * name only while this radio is selected.
	 */
	protected Button eventDispatchQueueUser;
	// event specification dispatch enrichment program field
	protected Text eventSpecDispatchEnrichmentProgTextField;
	// event specification error queue name field
	protected Text eventSpecErrorQueueNameTextField;
	// event specification error persistence field
	protected Button eventSpecErrorYESPersistenceRadio;
	/**
	 * Choosing USE_EVENT_DEFINITION makes getEventSpecificationErrorPersistence report the main
	 * persistence value instead of a value of its own.
	 */
	protected Button eventSpecErrorNOPersistenceRadio;
	protected Button eventSpecErrorDEFINITIONDEFAULTPersistenceRadio;
	// event specification error queue expiry field - checkbox selected if an expiry is set
	protected Button ErrorQExpiryCheckbox;
	/**
	 * Created disabled with selection -1 and range -1 to 999999999. It becomes enabled through the
	 * checkbox listener, or when a loaded file carries an esErrorExpiry attribute.
	 */
	protected Spinner eventSpecErrorExpirySpinner;
	// event specification error program field
	protected Text eventSpecErrorProgramNameTextField;
	// event specification dispatch queue name field
	protected Text eventSpecDispatchQueueNameTextField;
	// event specification dispatch adapters field
	protected TextListComposite eventSpecDispatchAdaptersList;
	//Message Format
	protected Text eventMessageFormatTextField;
	/**
	 * The browse button and the read-only text field are handed to the browse area manager in
	 * createBrowserAndValidator, which then drives browsing for the message format file.
	 */
	protected Button eventMessageFormatBrowseButton;
	//BAM
	protected BrowseAreaManager msgBAM;
	/**
	 * Both are created in createBrowserAndValidator, so they stay null until createControl has
	 * run.
	 */
	protected BrowseValidator msgValidator;

	// need to know if this is a SE/DE
	protected int eventType;
	/**
	 * File name endings for single-event and data-event specification files, each paired with a
	 * wildcard form built by prefixing an asterisk, e.g. "*.de.evspec.xml".
	 */
	protected String SE_SUFFIX = ".se.evspec.xml"; 
	protected String STAR_SE_SUFFIX = "*" + SE_SUFFIX; 
	protected String DE_SUFFIX = ".de.evspec.xml"; 
	protected String STAR_DE_SUFFIX = "*" + DE_SUFFIX; 

	/**
	 * Browse button label and file filter title, read once from the wizard resources when the
	 * class is loaded.
	 */
	protected static final String BROWSE_LABEL =
		TDDTWizardsResources.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.browseButton"); //$NON-NLS-1$  
	protected static final String DFDL_FILES =
		TDDTWizardsResources.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.DFDLFiles"); //$NON-NLS-1$

	//Dispatch Adapter Event Validator
	IInputValidator dispatchAdapterValidator = new IInputValidator() {
		// Returns null to accept a dispatch adapter name, else the level one text of message
		// TPFTDDT1144. After trimming, an accepted name has at most 16 characters, all letters,
		// digits, underscore or dot. "ADP_1.X" passes, "my adapter" fails on the space, and null
		// fails outright. An empty string passes, so a blank entry is handled by the Add button
		// rule in isPageComplete instead.
		public String isValid(String s) {
			if (s != null && s.trim().length() <= 16 && s.trim().matches("[A-Za-z0-9_\\.]*")){ //$NON-NLS-1$
				return null;
			} 
			SystemMessage msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1144"); //$NON-NLS-1$
			return msg.getLevelOneText();
		}
	}; 

	/**
	 * Constructor
	 * 
	 * @param pageName
	 */
	public CommonEventSpecificationWizardPage(String pageName, boolean editMode, int eventType) {
		// The page name serves as both name and title, with no image; the default message is shown
		// later, by addCommonContent.
		super(pageName, pageName, null);
		this.editMode = editMode;
		this.eventType = eventType;
		defaultMsg = TDDTWizardsResources.getString("NewTDDTBusinessEventsSpecificationWizard.page.default.msg");
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(final Composite parent) {
		// create scrollable page content
		ScrolledComposite scrolledComp = new ScrolledComposite(parent, SWT.V_SCROLL);
		// Expanding in both directions lets the content fill the viewport, and the minimum size
		// set on each resize decides when the vertical scroll bar appears.
		scrolledComp.setExpandHorizontal(true);
		scrolledComp.setExpandVertical(true);
		GridDataFactory.fillDefaults().grab(true,true).applyTo(scrolledComp);

		final Composite comp = new Composite(scrolledComp, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true,true).applyTo(comp);	    
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(comp);
		scrolledComp.setContent(comp);
		scrolledComp.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) 
			{
				// On each resize, the content's height is computed for the current client width.
				// The laid-out content gets its full height as the minimum, so it scrolls
				// vertically when the viewport is shorter but is never wider than the viewport.
				Rectangle r = scrolledComp.getClientArea();
				scrolledComp.setMinSize(comp.computeSize(r.width, SWT.DEFAULT));
			}
		});

		// Creates every widget and the browse area before the help id is attached and before any
		// field is filled.
		addCommonContent(comp);

		setControl(scrolledComp);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(scrolledComp,
				Resources.getHelpResourceString("wizardEvSpecCommonPage")); //$NON-NLS-1$

		// Now that the controls are created, populate them if editing
		if (editMode) {
			// Filling comes last because each setter writes straight into a widget created above;
			// run earlier, the setters would reach null fields.
			populateFields();
		}

	}

	/**
	 * Reads the file being edited and puts its values in the page.
	 * Side effect is that page complete will be called.
	 */       
	private void populateFields(){
		// Only a NewDataEventSpecificationWizard supplies the connection path of the file to edit.
		// Under any other wizard, edit mode leaves every field at its default.
		if (getWizard() instanceof NewDataEventSpecificationWizard){
			ConnectionPath connectionPath = ((NewDataEventSpecificationWizard) getWizard()).getConnectionPath();
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setIgnoringElementContentWhitespace(true);
				factory.setValidating(true);
				factory.setNamespaceAware(true);
				// do not resolve external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				builder.setErrorHandler(null);
				String fileContent;
				// The whole file is read into a string and handed to the parser as bytes, so the
				// document is parsed from memory and not from the remote path.
				fileContent = ConnectionManager.readContentsFromFile(connectionPath,
						true);

				ByteArrayInputStream inputStream = new ByteArrayInputStream(
						fileContent.getBytes());
				Document xmlDocument = builder.parse(inputStream);
				Element root = xmlDocument.getDocumentElement();
				// Each element is looked up by local name in the evesspec namespace anywhere in
				// the document. Only the first match is used, trimmed of surrounding whitespace.
				NodeList xmlNodeList = xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec","esName");
				setEventSpecificationName((xmlNodeList.item(0)).getTextContent().trim());
				xmlNodeList = xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec","esDescription");
				if (xmlNodeList.getLength() > 0){
					setEventSpecificationDesc((xmlNodeList.item(0)).getTextContent().trim());
				}
				// A missing expiry or priority attribute leaves its field as it is, and a missing
				// persistent attribute selects choice 3. A non-numeric expiry or priority throws
				// NumberFormatException, which the handlers below do not catch.
				if (root.hasAttribute("expiry")) setEventSpecificationExpiry(root.getAttribute("expiry"));
				if (root.hasAttribute("priority")) setEventSpecificationPriority(root.getAttribute("priority"));
				String persistent = root.getAttribute("persistent");
				// Matching ignores case, so "yes" or "Yes" also selects the YES radio.
				if (persistent.equalsIgnoreCase("YES")){
					setEvenSpecificationPersistence(1);
				} else if (persistent.equalsIgnoreCase("NO")){
					setEvenSpecificationPersistence(2);
				}else {
					setEvenSpecificationPersistence(3);
				}
				xmlNodeList = xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec","esApplicationEnrichmentProgram");
				if (xmlNodeList.getLength() > 0){
					// Program names are upper-cased on load, so a file holding "ab12" shows
					// "AB12".
					setEventSpecApplicationEnrichmentProg((xmlNodeList.item(0)).getTextContent().trim().toUpperCase());
				}
				xmlNodeList = xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec","esDispatchEnrichmentProgram");
				if (xmlNodeList.getLength() > 0){
					setEventSpecDispatchEnrichmentProg((xmlNodeList.item(0)).getTextContent().trim().toUpperCase());
				}
				xmlNodeList = xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec","esDispatchQueueName");
				if (xmlNodeList.getLength() > 0){
					// A present esDispatchQueueName means a user queue: the name is filled in, and
					// the user radio is selected, which also enables the name field. With no such
					// element, the system radio stays selected.
					setEventSpecificationDispatchQueueName((xmlNodeList.item(0)).getTextContent().trim());
					// need to set dispatch Queue
					setDispatchQueueUser();
				}
				xmlNodeList = xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec","esErrorQueue");
				if (xmlNodeList.getLength() > 0){
					setEventSpecificationErrorQueueName((xmlNodeList.item(0)).getTextContent().trim());
					persistent = ((Element) xmlNodeList.item(0)).getAttribute("esErrorPersistent");
					// Choice 3 here selects USE_EVENT_DEFINITION. As with the main persistence,
					// anything not YES or NO, a missing attribute too, lands there.
					if (persistent.equalsIgnoreCase("YES")){
						setEventSpecificationErrorPersistence(1);
					} else if (persistent.equalsIgnoreCase("NO")){
						setEventSpecificationErrorPersistence(2);
					}else {
						setEventSpecificationErrorPersistence(3);
					}
					// The error expiry is applied only when the esErrorExpiry attribute exists. It
					// then ticks the checkbox and enables the spinner through
					// setEventSpecificationErrorExpiry; without the attribute, the checkbox stays
					// unticked and the spinner disabled.
					Node expiryAttrib = xmlNodeList.item(0).getAttributes().getNamedItem("esErrorExpiry");
					if (expiryAttrib != null){
						String expiry = expiryAttrib.getTextContent();
						if (expiry != null){
							setEventSpecificationErrorExpiry(xmlNodeList.item(0).getAttributes().getNamedItem("esErrorExpiry").getTextContent());
						} else {
							setEventSpecificationErrorExpiry(null);
						}
					}
				}
				xmlNodeList = xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec","esEventErrorProgram");
				if (xmlNodeList.getLength() > 0){
					setEventSpecificationErrorProg((xmlNodeList.item(0)).getTextContent().trim().toUpperCase());
				}
				xmlNodeList = xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec","esDispatchAdapter");
				Vector<String> daListVect = new Vector<String>();
				for (int i=0; i < xmlNodeList.getLength();i++){
					// Only the first 64 esDispatchAdapter elements are kept: with 70 in the file,
					// items 0 to 63 are loaded and the rest are dropped. The same limit of 64
					// disables the Add button in isPageComplete.
					if (i < 64){//limit of 64 dispatch adapters
						daListVect.add((xmlNodeList.item(i)).getTextContent().trim());
					}
				}
				// The list is always replaced. When the file names no adapters, it gets an empty
				// vector, which leaves the page incomplete.
				setEventSpecificationDispatchAdapterList(daListVect);
				xmlNodeList = xmlDocument.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evesspec","esEventMessageFormat");
				if (xmlNodeList.getLength() > 0){
					// Unlike the other values, the message format is not trimmed; setting it fires
					// the field's modify listener.
					setEventMessageFormat((xmlNodeList.item(0)).getTextContent());
				}
				// Settles the completeness and error message once all values are in place, since
				// the setters above ran the check against partly filled fields.
				setPageComplete(isPageComplete());

			} catch (ParserConfigurationException e) {
				// Any configuration, parse or read failure marks the load as failed, and nothing
				// shown here resets that flag, so the page stays incomplete.
				e.printStackTrace();
				failLoad(e);
			} catch (SAXException e) {
				e.printStackTrace();
				failLoad(e);
			} catch (IOException e) {
				e.printStackTrace();
				failLoad(e);
			}
		}
	}

	protected void failLoad(Exception e) {
		// Once this flag is set, isPageComplete returns false before clearing the error message.
		// The exception text set here therefore stays visible, and no later edit completes the
		// page.
		loadFailed = true;
		setErrorMessage(e.getLocalizedMessage());
		setPageComplete(false);
	}

	public void performHelp() {
		// Shows this page's help topic, the same id attached to the page in createControl, and
		// then runs the default help behaviour.
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(Resources
				.getHelpResourceString("wizardEvSpecCommonPage")); //$NON-NLS-1$
		super.performHelp();
	}

	/**
	 * Add common content to the page
	 * 
	 * @param comp
	 */
	protected void addCommonContent(Composite comp) {

		// Four-column grid shared by all sections; the spinners further down fill the three
		// columns after their one-column label through horizontalSpan 3.
		Composite mainComp = CommonControls.createComposite(comp, 4);
		// Sections are added top to bottom in this order. createBrowserAndValidator must follow
		// addEventMessageContent, because it wraps that section's text field and button.
		addTopContent(mainComp);
		addErrorHandlingConent(mainComp);
		addDispatchAdaptersContent(mainComp);
		addEventMessageContent(mainComp);

		// create and configure Browse Area Manager and validator
		createBrowserAndValidator();
		setMessage(defaultMsg);
	}

	private void addTopContent(Composite mainComp) {

		// event specification name 
		CommonControls.createLabel(mainComp,
				TDDTWizardsResources
				.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.name")); //$NON-NLS-1$
		eventSpecNameTextField = CommonControls.createTextField(mainComp, 3);
		// Each text field on the page reruns the full page check on every change to its text.
		eventSpecNameTextField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				setPageComplete(isPageComplete());
			}
		});

		// event specification description
		CommonControls.createLabel(mainComp,
				TDDTWizardsResources
				.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.desc")); //$NON-NLS-1$
		eventSpecDescriptionTextField = CommonControls.createTextField(mainComp, 3);
		eventSpecDescriptionTextField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				setPageComplete(isPageComplete());
			}
		});

		// event specification persistence
		CommonControls.createLabel(mainComp,
				TDDTWizardsResources
				.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.persistence")); //$NON-NLS-1$
		eventSpecYESPersistenceRadio = CommonControls.createRadioButton(mainComp, "YES");
		// YES is the initial persistence; a loaded file may change it through
		// setEvenSpecificationPersistence.
		eventSpecYESPersistenceRadio.setSelection(true);
		eventSpecNOPersistenceRadio = CommonControls.createRadioButton(mainComp, "NO");
		eventSpecQUEUEDEFAULTPersistenceRadio = CommonControls.createRadioButton(mainComp, "QUEUE_DEFAULT");

		int spinnerWidth = 0;

		// event specification priority
		CommonControls.createLabel(mainComp,
				TDDTWizardsResources
				.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.priority"), 1); //$NON-NLS-1$
		eventSpecPrioritySpinner = new Spinner(mainComp, SWT.BORDER | SWT.NONE);
		GridData gd = new GridData();
		gd.horizontalSpan = 3;

		// The width hint is measured while the maximum is Integer.MAX_VALUE, so it leaves room for
		// a ten-digit value. The range is then narrowed to -1..9, and the expiry spinner reuses
		// the same width.
		eventSpecPrioritySpinner.setMaximum(java.lang.Integer.MAX_VALUE);
		spinnerWidth = eventSpecPrioritySpinner.computeSize( SWT.DEFAULT, SWT.DEFAULT ).x;
		gd.widthHint = spinnerWidth;
		eventSpecPrioritySpinner.setLayoutData(gd);
		eventSpecPrioritySpinner.setLayout(new GridLayout());
		eventSpecPrioritySpinner.setIncrement(1);
		eventSpecPrioritySpinner.setMinimum(-1);
		eventSpecPrioritySpinner.setMaximum(9);
		// Priority starts at -1, its lowest allowed value, and getEventSpecificationPriority
		// returns "-1" until it is changed.
		eventSpecPrioritySpinner.setSelection(-1);
		eventSpecPrioritySpinner.setEnabled(true);

		// event specification expiry
		CommonControls.createLabel(mainComp,
				TDDTWizardsResources
				.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.expiry"), 1); //$NON-NLS-1$
		eventSpecExpirySpinner = new Spinner(mainComp, SWT.BORDER | SWT.NONE);
		gd = new GridData();
		gd.horizontalSpan = 3;
		gd.widthHint = spinnerWidth;
		eventSpecExpirySpinner.setLayoutData(gd);
		eventSpecExpirySpinner.setLayout(new GridLayout());
		eventSpecExpirySpinner.setIncrement(1);
		eventSpecExpirySpinner.setMinimum(-1);
		// Expiry runs from -1 to 999999999 and starts at -1, so an untouched spinner reports "-1".
		eventSpecExpirySpinner.setMaximum(999999999);
		eventSpecExpirySpinner.setSelection(-1);
		eventSpecExpirySpinner.setEnabled(true);

		// event enrichment group 
		Group enrichemntGroup = CommonControls.createGroup(mainComp,
				TDDTWizardsResources
				.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.enrich"), 4, 4); //$NON-NLS-1$

		// event specification application enrichment program name
		CommonControls.createLabel(enrichemntGroup,
				TDDTWizardsResources
				.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.enrichment.prog")); //$NON-NLS-1$
		eventSpecApplicationEnrichmentProgTextField = CommonControls.createTextField(
				enrichemntGroup, 3);
		eventSpecApplicationEnrichmentProgTextField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				setPageComplete(isPageComplete());
			}
		});

		// event specification dispatch enrichment program name
		CommonControls.createLabel(enrichemntGroup,
				TDDTWizardsResources
				.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.dispatchenrichment.prog")); //$NON-NLS-1$
		eventSpecDispatchEnrichmentProgTextField = CommonControls.createTextField(
				enrichemntGroup, 3);
		eventSpecDispatchEnrichmentProgTextField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				setPageComplete(isPageComplete());
			}
		});

		// event dispatch queue group
		Group dispatchQueueGroup = CommonControls.createGroup(mainComp,
				TDDTWizardsResources.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.dq"), 4, 4); //$NON-NLS-1$

		// event specification dispatch queue name system
		eventDispatchQueueSystem = CommonControls.createRadioButton(dispatchQueueGroup, 
				TDDTWizardsResources.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.dq.system"), 4);
		// Choosing system disables the queue name field, and isPageComplete then skips the queue
		// name check.
		eventDispatchQueueSystem.setSelection(true); //system is *default*
		eventDispatchQueueSystem.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event e) {
				eventSpecDispatchQueueNameTextField.setEnabled(false);	
				setPageComplete(isPageComplete());
			}});

		// event specification dispatch queue name user
		eventDispatchQueueUser = CommonControls.createRadioButton(dispatchQueueGroup, 
				TDDTWizardsResources.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.dq.user"), 1);
		eventDispatchQueueUser.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event e){
				// Choosing user enables the name field, and the recheck then requires 1 to 48
				// valid characters in it.
				eventSpecDispatchQueueNameTextField.setEnabled(true);
				setPageComplete(isPageComplete());
			}});
		eventSpecDispatchQueueNameTextField = CommonControls.createTextField(
				dispatchQueueGroup, 3);
		// Disabled until the user radio is chosen, either by a click or by setDispatchQueueUser.
		eventSpecDispatchQueueNameTextField.setEnabled(false);
		eventSpecDispatchQueueNameTextField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				setPageComplete(isPageComplete());
			}
		});
	}

	private void addErrorHandlingConent(Composite mainComp) {
		// error handler group 
		Group errorGroup = CommonControls.createGroup(mainComp,
				TDDTWizardsResources
				.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.error.handling.name"), 4, 4); //$NON-NLS-1$

		// event specification error queue name
		CommonControls.createLabel(errorGroup,
				TDDTWizardsResources
				.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.error.queue.name")); //$NON-NLS-1$
		// The error queue name is optional, but its text is still checked for length and
		// characters on every change.
		eventSpecErrorQueueNameTextField = CommonControls.createTextField(errorGroup, 3);
		eventSpecErrorQueueNameTextField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				setPageComplete(isPageComplete());
			}
		});
		// event specification error persistence
		Composite innerComp = CommonControls.createComposite(errorGroup, 4, true, false, true, 4);
		CommonControls.createLabel(innerComp,
				TDDTWizardsResources
				.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.persistence")+"         "); //$NON-NLS-1$
		eventSpecErrorYESPersistenceRadio = CommonControls.createRadioButton(innerComp, "YES");
		// YES is the initial error persistence; setEventSpecificationErrorPersistence can change
		// it when a file is loaded.
		eventSpecErrorYESPersistenceRadio.setSelection(true);
		eventSpecErrorNOPersistenceRadio = CommonControls.createRadioButton(innerComp, "NO");
		eventSpecErrorDEFINITIONDEFAULTPersistenceRadio = CommonControls.createRadioButton(innerComp, "USE_EVENT_DEFINITION");
		//User selects one

		// event specification error expiry - starts unchecked
		CommonControls.createLabel(innerComp,
				TDDTWizardsResources
				.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.expiry"), 1); //$NON-NLS-1$

		ErrorQExpiryCheckbox = CommonControls.createCheckbox(innerComp, "", 2, false);
		ErrorQExpiryCheckbox.setSelection(false);
		// Each click flips the spinner's enabled state. The checkbox starts unticked and the
		// spinner disabled, so the two start in step.
		ErrorQExpiryCheckbox.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event e) {
				if (eventSpecErrorExpirySpinner.getEnabled()) {
					eventSpecErrorExpirySpinner.setEnabled(false);
				} else {
					eventSpecErrorExpirySpinner.setEnabled(true);
				}				
			}});	
		eventSpecErrorExpirySpinner = new Spinner(innerComp, SWT.BORDER | SWT.NONE);
		eventSpecErrorExpirySpinner.setLayout(new GridLayout());
		eventSpecErrorExpirySpinner.setIncrement(1);
		eventSpecErrorExpirySpinner.setMinimum(-1);
		eventSpecErrorExpirySpinner.setMaximum(999999999);
		eventSpecErrorExpirySpinner.setSelection(-1);
		// Starts disabled at -1; setEventSpecificationErrorExpiry ticks the checkbox and enables
		// the spinner together.
		eventSpecErrorExpirySpinner.setEnabled(false);

		// event specification error program name
		CommonControls.createLabel(errorGroup,
				TDDTWizardsResources
				.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.error.prog.name")); //$NON-NLS-1$
		eventSpecErrorProgramNameTextField = CommonControls.createTextField(errorGroup, 3);
		eventSpecErrorProgramNameTextField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				setPageComplete(isPageComplete());
			}
		});	

	}

	private void addDispatchAdaptersContent(Composite mainComp){
		// dispatch adapter group 
		Group dispatchAdaptersGroup = CommonControls.createGroup(mainComp,
				TDDTWizardsResources
				.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.dispatch.adapters"), 2, 4); //$NON-NLS-1$

		// event specification dispatch adapter
		eventSpecDispatchAdaptersList = new TextListComposite(this, "EvSpec", true, true, dispatchAdapterValidator, true); //$NON-NLS-1$

		// The Add button exists only after createControl has built the list's controls, so the
		// listener is attached afterwards.
		eventSpecDispatchAdaptersList.createControl(dispatchAdaptersGroup); 
		addSelectionListenerToAddButton();
	}

	public void addSelectionListenerToAddButton(){
		// Clicking Add reruns the page check, which re-evaluates the Add button and the adapter
		// errors against the new list contents.
		eventSpecDispatchAdaptersList.getAddButton().addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent event) {
				updateEnabledState();
			}
			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});
	}

	protected void updateEnabledState(){
		// Recomputes completeness; called after each Add click.
		this.setPageComplete(isPageComplete());
	}

	private void addEventMessageContent(Composite mainComp){
		// event message format group
		Group messageFormatGroup = CommonControls.createGroup(mainComp,
				TDDTWizardsResources
				.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.message"),4, 4); //$NON-NLS-1$

		//message format
		CommonControls.createLabel(messageFormatGroup,
				TDDTWizardsResources
				.getString("NewTDDTBusinessEventsSpecificationWizard.evspec.messageFmt")); //$NON-NLS-1$
		eventMessageFormatTextField = CommonControls.createTextField( messageFormatGroup, 1);
		// Read-only, so the message format changes only through the browse area or
		// setEventMessageFormat; each change still fires the modify listener.
		eventMessageFormatTextField.setEditable(false);
		eventMessageFormatTextField.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent event)
			{
				setPageComplete(isPageComplete()); 
			}
		}
		);
		eventMessageFormatBrowseButton = CommonControls.createButton(messageFormatGroup, BROWSE_LABEL);	    
	}

	private void createBrowserAndValidator() {
		// Browsing accepts only an existing file. It allows environment variables in the path and
		// requires read access and a DSTORE connection.
		msgValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		msgValidator.setAllowEnvironementVariables(true);

		// event type 1 is a single event, otherwise a data event
		if (eventType == 1) {
			// Event type 1 gets the single-event DFDL filter and extension; any other value gets
			// the data-event ones.
			msgValidator.setFileFilters(new FilterGroup(DFDL_FILES,
					"*.se.dfdl.xsd"));
			msgValidator.setDefaultExtension(".se.dfdl.xsd");
		}
		else {
			msgValidator.setFileFilters(new FilterGroup(DFDL_FILES,
					"*.de.dfdl.xsd"));
			msgValidator.setDefaultExtension(".de.dfdl.xsd");
		}

		msgValidator.setPermissionRequriements(BrowseValidator.PERMISSION_READ_ACCESS_REQUIRED);
		msgValidator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_DSTORE_ONLY);
		// This page is added as an extra validator, but its validate methods return null. The page
		// also serves as the browse area's message and location change handler.
		msgValidator.addValidator(this);

		msgBAM = new BrowseAreaManager(eventMessageFormatTextField,
				eventMessageFormatBrowseButton, 
				msgValidator,
				this);
		msgBAM.setLocationChangeHandler(this);
	}

	public void setStartingBrowsePath(TDDTProject tddtProj) {
		//this method set the starting path for the message format to the connection selected on the first wizard page
		String chosenLocation = ((TDDTLocationWizardPage)(getWizard().getPreviousPage(this))).getLocation();
		ConnectionPath cp = ConnectionManager.createConnectionPath(chosenLocation, null, true, TDDTUtil.getRemoteFileSubSystem(tddtProj));
		msgBAM.setDefaultBrowseLocation(cp, true);
	}


	public boolean isPageComplete() {

		// A failed load keeps the page incomplete and leaves its error message untouched.
		if (loadFailed) {
			return false;
		}
		//TODO check if this should terminate on empty field
		SystemMessage msg = null;
		// The error message is cleared first and set again only if a check fails. Every check
		// below still runs, but only the first failing one, in source order, supplies msg.
		setErrorMessage(null);
		boolean blankRequiredField = false;

		// ********************* perform checks on the fields *********************
		// Name
		if (this.eventSpecNameTextField==null||this.eventSpecNameTextField.getText().trim().length()==0 ||
				this.eventSpecNameTextField.getText().trim().length()>16
				|| !this.eventSpecNameTextField.getText().trim().matches("[A-Za-z0-9_\\.]*")){ //$NON-NLS-1$
			// The name is required: 1 to 16 characters after trimming, all letters, digits,
			// underscore or dot. "EVT_1.A" passes, while an empty name, a 17-character name or "my
			// evt" fails with TPFTDDT1140.
			blankRequiredField= true;
			if (msg == null){
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1140"); }
		}
		// Description optional
		if ((this.eventSpecDescriptionTextField == null ||
				this.eventSpecDescriptionTextField.getText().length() > 256)) {
			// The description is optional; only when it exceeds 256 characters, counted without
			// trimming, does it yield TPFTDDT1141.
			if (msg == null){
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1141"); }
		}

		//Application Enrichment Program Name Optional
		if ((this.eventSpecApplicationEnrichmentProgTextField != null &&
				this.eventSpecApplicationEnrichmentProgTextField.getText().trim().length() > 0) && 
				((this.eventSpecApplicationEnrichmentProgTextField.getText().trim().length() != 4 || 
						!this.eventSpecApplicationEnrichmentProgTextField.getText().trim().matches("[A-Za-z][A-Za-z0-9]*"))))
		{ //$NON-NLS-1$
			// Enrichment program names are optional. When given, each must be exactly four
			// characters: a letter, then letters or digits. "AB12" passes, while "1ABC" and "ABC"
			// fail with TPFTDDT1142, the same message for both enrichment fields.
			if (msg == null){
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1142"); }
		}		
		//Dispatch Enrichment Program Name Optional
		if ((this.eventSpecDispatchEnrichmentProgTextField != null &&
				this.eventSpecDispatchEnrichmentProgTextField.getText().trim().length() > 0) && 
				((this.eventSpecDispatchEnrichmentProgTextField.getText().trim().length() != 4 ||
						!this.eventSpecDispatchEnrichmentProgTextField.getText().trim().matches("[A-Za-z][A-Za-z0-9]*"))))
		{ //$NON-NLS-1$
			if (msg == null){
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1142"); }
		}	

		// if dispatch queue user, check if is not blank and <= 48 chars
		if (eventDispatchQueueUser.getSelection())
		{
			// Checked only while the user queue is chosen: 1 to 48 characters, all letters,
			// digits, underscore or dot, else TPFTDDT1143.
			if (this.eventSpecDispatchQueueNameTextField==null||this.eventSpecDispatchQueueNameTextField.getText().trim().length()==0 ||
					this.eventSpecDispatchQueueNameTextField.getText().trim().length()>48
					|| !this.eventSpecDispatchQueueNameTextField.getText().trim().matches("[A-Za-z0-9_\\.]*")){ //$NON-NLS-1$
				if (msg == null){
					msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1143"); }
			}
		}

		// Error Program
		if (this.eventSpecErrorProgramNameTextField != null &&
				this.eventSpecErrorProgramNameTextField.getText().trim().length() > 0 && 
				(this.eventSpecErrorProgramNameTextField.getText().trim().length() != 4 ||
						!this.eventSpecErrorProgramNameTextField.getText().trim().matches("[A-Za-z][A-Za-z0-9]*")))
		{ //$NON-NLS-1$
			// The error program follows the same optional four-character rule as the enrichment
			// programs, but fails with TPFTDDT1145.
			if (msg == null){
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1145"); }
		} 		

		// Error Queue Name		
		if ((this.eventSpecErrorQueueNameTextField==null||this.eventSpecErrorQueueNameTextField.getText().trim().length()>48
				|| !this.eventSpecErrorQueueNameTextField.getText().trim().matches("[A-Za-z0-9_\\.]*")))
		{ //$NON-NLS-1$
			// The error queue name may be empty, since the pattern accepts an empty string. Over
			// 48 characters, or with any other character, it gives TPFTDDT1146.
			if (msg == null){
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1146"); }
		} 

		// Dispatch Adapters
		String entryField = this.eventSpecDispatchAdaptersList.getEntryFieldValue();
		// The adapter entry field is validated as well as the list, and this changes widget state
		// on every run. An invalid entry disables Add. A valid one enables it only when non-blank
		// and the list holds fewer than 64 items, so with 64 items Add stays disabled.
		String ret = dispatchAdapterValidator.isValid(entryField);
		if (ret != null)
		{
			this.eventSpecDispatchAdaptersList.getAddButton().setEnabled (false);//make sure add button is disabled
			if (msg == null){
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1144"); }	
		}
		else
		{
			this.eventSpecDispatchAdaptersList.getAddButton().setEnabled (this.eventSpecDispatchAdaptersList.getEntryFieldValue() !=null &&
					this.eventSpecDispatchAdaptersList.getEntryFieldValue().trim().length() > 0
					&& this.eventSpecDispatchAdaptersList.getItems().length < 64);
		}
		if (this.eventSpecDispatchAdaptersList.getItems() ==null || 
				this.eventSpecDispatchAdaptersList.getItems().length == 0)
		{
			// At least one dispatch adapter must be in the list, else TPFTDDT1149.
			blankRequiredField= true;
			if (msg == null) 
			{
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1149"); 
			}
		}
		String [] listItems = this.eventSpecDispatchAdaptersList.getItems();
		for (String item : listItems)
		{
			// An entry equal to a listed item, compared exactly and without trimming, disables Add
			// and gives TPFTDDT1148. "ADP1" matches a listed "ADP1", but "adp1" does not.
			if (item.equals(entryField))//if item is in list of the adapter dont accept
			{
				this.eventSpecDispatchAdaptersList.getAddButton().setEnabled (false);//make sure add button is disabled
				if (msg == null){
					msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1148"); }
				break;
			}
		}

		//Message Format for spec       
		if (this.eventMessageFormatTextField == null || 
				this.eventMessageFormatTextField.getText().trim().length() == 0) 
		{ 
			// A message format file is required, else TPFTDDT1147.
			blankRequiredField= true;
			if (msg == null){     
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1147"); } //$NON-NLS-1$
		}


		if (msg != null) 
		{
			// Shows the level one text of the first failing check's message.
			setErrorMessage (msg.getLevelOneText());//TODO break out special cases that have custom messages or page structures
			return false;
		}
		else if (blankRequiredField ) 
		{
			this.setErrorMessage (null);
			return false;
		}
		return true;
	}

	protected boolean isPageCompleteCommonChecks() {

		// Runs the same checks in the same order as isPageComplete, with the same effects on the
		// error message and Add button. The one difference is that the duplicate-entry check comes
		// before the empty-list check; both can never fire together, since a duplicate needs a
		// non-empty list.
		if (loadFailed) {
			return false;
		}
		//TODO check if this should terminate on empty field
		SystemMessage msg = null;
		setErrorMessage(null);
		boolean blankRequiredField = false;

		// ********************* perform checks on the fields *********************
		// Name
		if (this.eventSpecNameTextField==null||this.eventSpecNameTextField.getText().trim().length()==0 ||
				this.eventSpecNameTextField.getText().trim().length()>16
				|| !this.eventSpecNameTextField.getText().trim().matches("[A-Za-z0-9_\\.]*")){ //$NON-NLS-1$
			blankRequiredField= true;
			if (msg == null){
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1140"); }
		}
		// Description optional
		if ((this.eventSpecDescriptionTextField == null ||
				this.eventSpecDescriptionTextField.getText().length() > 256)) {
			if (msg == null){
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1141"); }
		}

		//Application Enrichment Program Name Optional
		if ((this.eventSpecApplicationEnrichmentProgTextField != null &&
				this.eventSpecApplicationEnrichmentProgTextField.getText().trim().length() > 0) && 
				((this.eventSpecApplicationEnrichmentProgTextField.getText().trim().length() != 4 || 
						!this.eventSpecApplicationEnrichmentProgTextField.getText().trim().matches("[A-Za-z][A-Za-z0-9]*"))))
		{ //$NON-NLS-1$
			if (msg == null){
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1142"); }
		}		
		//Dispatch Enrichment Program Name Optional
		if ((this.eventSpecDispatchEnrichmentProgTextField != null &&
				this.eventSpecDispatchEnrichmentProgTextField.getText().trim().length() > 0) && 
				((this.eventSpecDispatchEnrichmentProgTextField.getText().trim().length() != 4 ||
						!this.eventSpecDispatchEnrichmentProgTextField.getText().trim().matches("[A-Za-z][A-Za-z0-9]*"))))
		{ //$NON-NLS-1$
			if (msg == null){
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1142"); }
		}	

		// if dispatch queue user, check if is not blank and <= 48 chars
		if (eventDispatchQueueUser.getSelection())
		{
			if (this.eventSpecDispatchQueueNameTextField==null||this.eventSpecDispatchQueueNameTextField.getText().trim().length()==0 ||
					this.eventSpecDispatchQueueNameTextField.getText().trim().length()>48
					|| !this.eventSpecDispatchQueueNameTextField.getText().trim().matches("[A-Za-z0-9_\\.]*")){ //$NON-NLS-1$
				if (msg == null){
					msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1143"); }
			}
		}

		// Error Program
		if (this.eventSpecErrorProgramNameTextField != null &&
				this.eventSpecErrorProgramNameTextField.getText().trim().length() > 0 && 
				(this.eventSpecErrorProgramNameTextField.getText().trim().length() != 4 ||
						!this.eventSpecErrorProgramNameTextField.getText().trim().matches("[A-Za-z][A-Za-z0-9]*")))
		{ //$NON-NLS-1$
			if (msg == null){
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1145"); }
		} 		

		// Error Queue Name		
		if ((this.eventSpecErrorQueueNameTextField==null||this.eventSpecErrorQueueNameTextField.getText().trim().length()>48
				|| !this.eventSpecErrorQueueNameTextField.getText().trim().matches("[A-Za-z0-9_\\.]*")))
		{ //$NON-NLS-1$
			if (msg == null){
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1146"); }
		} 

		// Dispatch Adapters
		String entryField = this.eventSpecDispatchAdaptersList.getEntryFieldValue();
		String ret = dispatchAdapterValidator.isValid(entryField);
		if (ret != null)
		{
			this.eventSpecDispatchAdaptersList.getAddButton().setEnabled (false);//make sure add button is disabled
			if (msg == null){
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1144"); }	
		}
		else
		{
			this.eventSpecDispatchAdaptersList.getAddButton().setEnabled (this.eventSpecDispatchAdaptersList.getEntryFieldValue() !=null &&
					this.eventSpecDispatchAdaptersList.getEntryFieldValue().trim().length() > 0
					&& this.eventSpecDispatchAdaptersList.getItems().length < 64);
		}
		String [] listItems = this.eventSpecDispatchAdaptersList.getItems();
		for (String item : listItems)
		{
			if (item.equals(entryField))//if item is in list of the adapter dont accept
			{
				this.eventSpecDispatchAdaptersList.getAddButton().setEnabled (false);//make sure add button is disabled
				if (msg == null){
					msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1148"); }
				break;
			}
		}
		if (this.eventSpecDispatchAdaptersList.getItems() ==null || 
				this.eventSpecDispatchAdaptersList.getItems().length == 0)
		{
			blankRequiredField= true;
			if (msg == null) 
			{
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1149"); 
			}
		}

		//Message Format for spec       
		if (this.eventMessageFormatTextField == null || 
				this.eventMessageFormatTextField.getText().trim().length() == 0) 
		{ 
			blankRequiredField= true;
			if (msg == null){     
				msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1147"); } //$NON-NLS-1$
		}


		if (msg != null) 
		{
			setErrorMessage (msg.getLevelOneText());//TODO break out special cases that have custom messages or page structures
			return false;
		}
		else if (blankRequiredField ) 
		{
			this.setErrorMessage (null);
			return false;
		}
		return true;
	}

	/**
	 * Browse area message changes are ignored; the page's messages come only from the completeness
	 * checks.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {		
	}

	/**
	 * Returns null for a single path, adding no message to the browse validation.
	 */
	public SystemMessagePackage validate(ConnectionPath path) {
		return null;
	}

	/**
	 * Returns null for several paths as well.
	 */
	public SystemMessagePackage validate(ConnectionPath[] path) {
		return null;
	}

	public void handleLocationChange(BrowseAreaChangeEvent event_details) {

		//keep only the file name of the selected location
		String location = eventMessageFormatTextField.getText();
		// Only the part after the last separator is kept, so "C:\dir\x.de.dfdl.xsd" and
		// "/dir/x.de.dfdl.xsd" (a path shown without its host) become "x.de.dfdl.xsd". setText fires
		// the modify listener, which recomputes completeness; the text is set only when it
		// changes, as the browse area tells each valid text again.
		location = TDDTWizardUtils.fileName(location);

		if (!location.equals(eventMessageFormatTextField.getText())) {
			eventMessageFormatTextField.setText(location);
		}

		// update browse area default location to last valid input for future
		// browse operations
		if (event_details != null && event_details.current_selection != null) {
			// Only the first selected path becomes the next default browse location, and only when
			// the event carries a selection.
			ConnectionPath cp = event_details.current_selection[0];
			msgBAM.setDefaultBrowseLocation(cp, false);
		}

	}

	public void handleEvent(Event e)
	{
		// Any SWT event delivered to this page as a Listener reruns the full check.
		setPageComplete(isPageComplete());
	}

	// get event specification file name field value
	public String getEventSpecificationName() {
		// Returned trimmed, matching how isPageComplete measured it.
		return eventSpecNameTextField.getText().trim();
	}

	public void setEventSpecificationName(String value) {
		eventSpecNameTextField.setText(value);
	}

	// get event specification file description field value
	public String getEventSpecificationDesc() {
		return eventSpecDescriptionTextField.getText().trim();
	}

	public void setEventSpecificationDesc(String value) {
		eventSpecDescriptionTextField.setText(value);
	}

	// get event specification persistence field value
	public String getEventSpecificationPersistence() {
		// Returns "YES", "NO" or "QUEUE_DEFAULT", and null only if no radio is selected.
		String result = null;
		if (eventSpecYESPersistenceRadio.getSelection()){
			result = "YES";
		}else if (eventSpecNOPersistenceRadio.getSelection()){
			result = "NO";
		}else if (eventSpecQUEUEDEFAULTPersistenceRadio.getSelection()){
			result = "QUEUE_DEFAULT";
		}
		return result;
	}

	public void setEvenSpecificationPersistence(int choice) {
		// 1 selects YES, 2 selects NO, and any other value selects QUEUE_DEFAULT. The other two
		// radios are cleared explicitly, because setSelection on one SWT radio does not deselect
		// its siblings.
		if (choice == 1){
			eventSpecYESPersistenceRadio.setSelection(true);
			eventSpecNOPersistenceRadio.setSelection(false);
			eventSpecQUEUEDEFAULTPersistenceRadio.setSelection(false);
		} else if (choice == 2){
			eventSpecYESPersistenceRadio.setSelection(false);
			eventSpecNOPersistenceRadio.setSelection(true);
			eventSpecQUEUEDEFAULTPersistenceRadio.setSelection(false);
		}else {
			eventSpecYESPersistenceRadio.setSelection(false);
			eventSpecNOPersistenceRadio.setSelection(false);
			eventSpecQUEUEDEFAULTPersistenceRadio.setSelection(true);
		}
	}
	// get event specification priority field value
	public String getEventSpecificationPriority() {
		// Returns the spinner's text, e.g. "-1" for the initial value.
		return eventSpecPrioritySpinner.getText();
	}

	public void setEventSpecificationPriority(String value){
		// The spinner keeps the value within -1..9, so "12" shows 9.
		eventSpecPrioritySpinner.setSelection(Integer.parseInt(value));
	}

	// get event specification expiry field value
	public String getEventSpecificationExpiry() {
		return eventSpecExpirySpinner.getText();
	}

	public void setEventSpecificationExpiry(String value){
		// The spinner keeps the value within -1..999999999.
		eventSpecExpirySpinner.setSelection(Integer.parseInt(value));
	}

	// get event specification application enrichment program  field value
	public String getEventSpecApplicationEnrichmentProg() {
		// Upper-cased but not trimmed, so " ab12" comes back as " AB12".
		return eventSpecApplicationEnrichmentProgTextField.getText().toUpperCase();
	}
	public void setEventSpecApplicationEnrichmentProg(String value) {
		eventSpecApplicationEnrichmentProgTextField.setText(value);
	}

	// get event specification dispatch enrichment program  field value
	public String getEventSpecDispatchEnrichmentProg() {
		return eventSpecDispatchEnrichmentProgTextField.getText().toUpperCase();
	}

	public void setEventSpecDispatchEnrichmentProg(String value) {
		eventSpecDispatchEnrichmentProgTextField.setText(value);
	}

	// get event specification error queue name field value
	public String getEventSpecificationErrorQueueName() {
		// Returned as typed, without trimming.
		return eventSpecErrorQueueNameTextField.getText();
	}

	public void setEventSpecificationErrorQueueName(String value) {
		eventSpecErrorQueueNameTextField.setText(value);
	}

	// get event specification error persistence field value
	public String getEventSpecificationErrorPersistence() {
		String result = null;
		if (eventSpecErrorYESPersistenceRadio.getSelection()){
			result = "YES";
		}else if (eventSpecErrorNOPersistenceRadio.getSelection()){
			result = "NO";
		}else if (eventSpecErrorDEFINITIONDEFAULTPersistenceRadio.getSelection()){
			// USE_EVENT_DEFINITION is never returned; the main persistence value is returned in
			// its place, so with the main radio on NO the result is "NO".
			result = getEventSpecificationPersistence();
		}
		return result;
	}

	public void setEventSpecificationErrorPersistence(int choice) {
		// Same choice numbering as setEvenSpecificationPersistence, with 3 or any other value
		// selecting USE_EVENT_DEFINITION.
		if (choice == 1){
			eventSpecErrorYESPersistenceRadio.setSelection(true);
			eventSpecErrorNOPersistenceRadio.setSelection(false);
			eventSpecErrorDEFINITIONDEFAULTPersistenceRadio.setSelection(false);
		} else if (choice == 2){
			eventSpecErrorYESPersistenceRadio.setSelection(false);
			eventSpecErrorNOPersistenceRadio.setSelection(true);
			eventSpecErrorDEFINITIONDEFAULTPersistenceRadio.setSelection(false);
		}else {
			eventSpecErrorYESPersistenceRadio.setSelection(false);
			eventSpecErrorNOPersistenceRadio.setSelection(false);
			eventSpecErrorDEFINITIONDEFAULTPersistenceRadio.setSelection(true);
		}
	}

	// get event specification error queue expiry check box value
	public boolean getEventSpecificationErrorExpiryCheckbox() {
		return ErrorQExpiryCheckbox.getSelection();
	}

	// get event specification error queue expiry
	public String getEventSpecificationErrorExpiry() {
		// The spinner text is returned whether or not the checkbox is ticked.
		return eventSpecErrorExpirySpinner.getText();
	}

	public void setEventSpecificationErrorExpiry(String numericValue) {
		// A null value leaves the checkbox and spinner untouched. Otherwise the checkbox is
		// ticked, the spinner is enabled, and the parsed value is kept within -1..999999999.
		if (numericValue != null) {
			ErrorQExpiryCheckbox.setSelection(true);
			eventSpecErrorExpirySpinner.setEnabled(true);
			eventSpecErrorExpirySpinner.setSelection(Integer.parseInt(numericValue));
		}
	}

	// get event specification error queue program name field value
	public String getEventSpecificationErrorProg() {
		return eventSpecErrorProgramNameTextField.getText().toUpperCase();
	}
	public void setEventSpecificationErrorProg(String value) {
		eventSpecErrorProgramNameTextField.setText(value);
	}

	// get event specification dispatch queue name field value
	public String getEventSpecificationDispatchQueueName() {
		return eventSpecDispatchQueueNameTextField.getText();
	}

	public void setEventSpecificationDispatchQueueName(String value) {
		eventSpecDispatchQueueNameTextField.setText(value);
	}

	// get event specification dispatch adapter name field value
	public String [] getEventSpecificationDispatchAdapterList() {	
		// Returns the list's current items, the same array that isPageComplete checks for
		// emptiness and duplicates.
		return eventSpecDispatchAdaptersList.getItems();
	}

	public void setEventSpecificationDispatchAdapterList(Vector<String> items) {
		// Replaces the list's contents; populateFields passes at most 64 names.
		eventSpecDispatchAdaptersList.setItems(items);
	}

	// get event specification message format value
	public String getEventMessageFormat() {
		return eventMessageFormatTextField.getText();
	}

	public void setEventMessageFormat(String value) {
		eventMessageFormatTextField.setText(value);
	}

	// Get dispatch queue user selection
	public boolean getDispatchQueueUser() {
		return eventDispatchQueueUser.getSelection();
	}

	// Set attributes for dispatch queue user
	public void setDispatchQueueUser() {
		// setSelection does not send Selection events, so the enabling that the user radio's
		// listener would do is repeated here, and the system radio is cleared explicitly.
		eventDispatchQueueSystem.setSelection(false);
		eventDispatchQueueUser.setSelection(true);
		eventSpecDispatchQueueNameTextField.setEnabled(true);
	}

	// Get dispatch queue system selection
	public boolean getDispatchQueueSystem() {
		// Reports the system radio; it starts selected and is cleared by setDispatchQueueUser.
		return eventDispatchQueueSystem.getSelection();
	}

}
