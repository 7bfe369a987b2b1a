/*
 * Shows a dialog where the user picks one of four consumer web service transport kinds (HTTP, MQ,
 * TPF or User), fills in that kind's fields, and gets back a transport object built from them.
 * createDialogArea builds a type combo over a stack of four composites, and the combo index picks
 * which composite is shown. The combo, the text fields and the checkboxes report to this dialog,
 * and each change reruns validate. validate checks the selected kind's fields, then builds a
 * candidate transport and rejects it if existingTransports already contains an equal one; any
 * failure shows a message and disables OK. For editing, setTransportToEdit must be called before
 * the dialog opens, and okPressed stores the built transport that getTransport returns.
 */
package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.core.ui.composites.TextListComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.webservices.Resources;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.subsystem.model.ConsumerWebServiceHTTPTransport;
import com.ibm.tpf.webservices.subsystem.model.ConsumerWebServiceMQTransport;
import com.ibm.tpf.webservices.subsystem.model.ConsumerWebServiceTPFTransport;
import com.ibm.tpf.webservices.subsystem.model.ConsumerWebServiceUserTransport;
import com.ibm.tpf.webservices.subsystem.model.IConsumerWebServiceTransport;
import com.ibm.tpf.webservices.subsystem.properties.WebServicesPropertyResources;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This is the dialog for adding or editing a Consumer Web Service transport. It currently
 * supports the transport types of HTTP, MQ, TPF, and User.
 * 
 */
public class AddConsumerWebServiceTransportDialog extends TitleAreaDialog

  implements Listener {


  /**
   * When true, the edit title and prompt are used, the composite matching the transport is
   * prefilled from it, and the combo is disabled the first time a composite is shown.
   */
  private boolean isEditMode = false;
  //transport type combo:
  private Combo transportTypeCombo;

  //components for HTTP transport type:
  private StackLayout stackLayout;
  /**
   * Parent of the four per-kind composites; stackLayout shows only its topControl, so hidden
   * composites keep their values while another kind is shown.
   */
  private Composite transportComposite;
  private Composite httpComposite;
  private Text httpURLText;
  /**
   * Header lines for HTTP; validateHTTPTransport checks its entry field and turns its Add button
   * on or off.
   */
  private TextListComposite httpHeaderList;

  //components for TPF transport type:
  private Composite tpfComposite;
  private Text tpfHostText;
  private Text tpfPortText;
  /**
   * When selected, host and port are disabled, skipped by validation and not copied into the built
   * transport.
   */
  private Button tpfLocal;
  
  //components for MQ transport type:
  private Composite mqComposite;
  private Text mqQueueNameText;
  private Text mqAsyncReplyText;
  private Text mqSynchReplyText;
  /**
   * Controls whether the SOAP action URI label and text are active, and whether that URI's length
   * is checked.
   */
  private Button mqIncludeMQRFH2;
  private Text mqSOAPActionURIText;
  private Label mqSOAPActionURILabel;
  
  //components for USER transport type:
  private Composite userComposite;
  private Text userProgramText;
  private Text userDataText;
  
  /**
   * Only chooses the default Content-Type header offered for a new HTTP transport.
   */
  private boolean isSOAP11 = true;
  
  /**
   * Before opening, the transport to prefill from in edit mode; okPressed replaces it with the
   * transport built from the fields.
   */
  private IConsumerWebServiceTransport transport;

  /**
   * Searched with contains, so duplicate detection depends on the transport classes' equals; it
   * must not be null once field validation passes, because isDuplicateEntry reads it then.
   */
  private Vector<IConsumerWebServiceTransport> existingTransports;

  /**
   * Restored as the message area text each time validation passes.
   */
  private static final String defaultPrompt =
    WebServicesWizardsResources.getString("AddConsumerWSTransportDialog.message.generic"); //$NON-NLS-1$
  
  
  /**
   * These four labels become combo items at indexes 0 to 3; showTransportSpecificComposite,
   * validate, createTransport and fillTransportTypeCombo all use those numbers, so the order must
   * stay fixed.
   */
  private static final String HTTP = WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.httpTransport.category.label");
  private static final String MQ = WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.mqTransport.category.label");
  private static final String TPF = WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.tpfTransport.category.label");
  private static final String USER = WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.userTransport.category.label");
  
  /**
   * Constructor.
   * @param parentShell - the parent shell
   * @param existingTransports - the vector existing transports
   * @param isEditMode - edit mode flag
   * @param isSOAP11 - true for SOAP 1.1, false for SOAP 1.2
   */
  public AddConsumerWebServiceTransportDialog(Shell parentShell,
                                              Vector<IConsumerWebServiceTransport> existingTransports, boolean isEditMode, boolean isSOAP11) {
    // Only stores the arguments; no widgets exist until the dialog is opened.
    super(parentShell);

    this.existingTransports = existingTransports;
    this.isEditMode = isEditMode;
    this.isSOAP11 = isSOAP11;
  }

  /**
   * @see org.eclipse.jface.window.Window#createContents(org.eclipse.swt.widgets.Composite)
   */
  protected Control createContents(Composite parent) {
    // The superclass builds the dialog area and then the button bar, so the OK button exists only
    // after this returns.
    Control control = super.createContents(parent);

    // Validation during createDialogArea runs before the OK button exists, so this second pass is
    // what sets OK's initial enabled state.
    validate();

    return control;
  }

  /**
   * @see org.eclipse.jface.dialogs.Dialog#
   *                             createDialogArea(org.eclipse.swt.widgets.Composite)
   */
  protected Control createDialogArea(Composite parent) {
    String windowTitle = WebServicesWizardsResources.getString("AddConsumerWSTransportDialog.add.title"); //$NON-NLS-1$
    String prompt = WebServicesWizardsResources.getString("AddConsumerWSTransportDialog.add.message"); //$NON-NLS-1$
    // Edit mode swaps both the window title and the title-area text.
    if (isEditMode) {
      windowTitle = WebServicesWizardsResources.getString("AddConsumerWSTransportDialog.edit.title"); //$NON-NLS-1$
      prompt = WebServicesWizardsResources.getString("AddConsumerWSTransportDialog.edit.message"); //$NON-NLS-1$
    }

    getShell().setText(windowTitle);
    // The prompt goes in the title area; the message line below it gets defaultPrompt at the end
    // of this method.
    setTitle(prompt);

    Composite parentControl = (Composite) super.createDialogArea(parent);

    // transport type combo
    Composite composite = CommonControls.createComposite(parentControl, 3);

    CommonControls.createLabel(composite, WebServicesWizardsResources.getString("AddConsumerWSTransportDialog.transportType.label")); 
    transportTypeCombo = CommonControls.createCombo(composite, true);
    // A combo change reaches handleSelection, which swaps the visible composite and revalidates.
    transportTypeCombo.addListener(SWT.Selection, this);

    // Must run before the composites are built, since the later show and validate steps read the
    // combo's selected index.
    fillTransportTypeCombo();

    // build the composite for the transport combo:
    transportComposite = CommonControls.createComposite(parentControl);
    transportComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    // With a StackLayout, the four composites occupy the same space and only topControl is
    // visible.
    stackLayout = new StackLayout();
    transportComposite.setLayout(stackLayout);

    // create the HTTP transport composite
    createHTTPTransportComposite();
    
    // create the MQ transport composite
    createMQTransportComposite();
    
    // create the TPF transport composite
    createTPFTransportComposite();
    
    // create the User transport composite
    createUserTransportComposite();

    // Runs only after all four composites exist, because it may pick any of them and then calls
    // validate.
    showTransportSpecificComposite();

    // adjust the size of the transport composite to its preferred size
    Point compositeSize = transportComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
    // A StackLayout's preferred size covers its largest child, so switching kinds later needs no
    // resize.
    transportComposite.setSize(compositeSize);

    // Add help
    PlatformUI.getWorkbench().getHelpSystem().
      setHelp(parentControl, Resources.getHelpResourceString("AddSOAPMsgHandlerDialog"));

    // Overwritten again by validate whenever the fields pass.
    setMessage(defaultPrompt);
    return parentControl;
  }

  /**
   * Fill the transport type combo with the appropriate items.
   */
  private void fillTransportTypeCombo() {

    // we support the following transport types:
    transportTypeCombo.add(HTTP, 0);
    // Items are inserted at explicit indexes so index 0 is HTTP, 1 MQ, 2 TPF and 3 User.
    transportTypeCombo.add(MQ, 1);
    transportTypeCombo.add(TPF, 2);
    transportTypeCombo.add(USER, 3);
    
    // The selected index follows the edited transport's class; if it matches none of the four,
    // nothing is selected, getTransportType returns -1 and no kind's field checks run.
    if (isEditMode && transport != null) {
      if (transport instanceof ConsumerWebServiceHTTPTransport) {
        transportTypeCombo.select(0);
      } else if (transport instanceof ConsumerWebServiceMQTransport) {
        transportTypeCombo.select(1);
      } else if (transport instanceof ConsumerWebServiceTPFTransport) {
        transportTypeCombo.select(2);
      } else if (transport instanceof ConsumerWebServiceUserTransport) {
        transportTypeCombo.select(3);
      } 
    } else {
      // A new entry starts as HTTP.
      transportTypeCombo.select(0);
    }
  }

  /**
   * Create the composite for the HTTP transport entry.
   */
  private void createHTTPTransportComposite() {

    // Created as a child of transportComposite so stackLayout can show or hide it.
    httpComposite = CommonControls.createComposite(transportComposite);
    httpComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

    Composite urlComp = CommonControls.createComposite(httpComposite, 2);
    CommonControls.createLabel(urlComp, 
        (WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.httpURL.label") + ":"));
    // Each edit to the URL reruns validate.
    this.httpURLText = CommonControls.createTextField(urlComp, 1);
    this.httpURLText.addListener(SWT.Modify, this);


    Composite headersComp = CommonControls.createComposite(httpComposite);
    Group group = CommonControls.createGroup(headersComp, 
        WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.httpHeaders.label"));
    CommonControls.createLabel(group, 
        WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.httpHeader.msg"));
    
    // Built with this dialog as owner and a fixed key string, and placed inside the headers group.
    httpHeaderList = new TextListComposite(this, "HTTP_TRANSPORT");
    httpHeaderList.createControl(group);  
    
    // In edit mode the URL is copied in, and the header list is replaced only when the transport
    // has at least one header.
    if (isEditMode && transport != null && transport instanceof ConsumerWebServiceHTTPTransport) {
      httpURLText.setText(((ConsumerWebServiceHTTPTransport)transport).getHttpURL());
      
      Vector<String> headers = ((ConsumerWebServiceHTTPTransport)transport).getHttpHeaderList();
      if (headers != null && headers.size() > 0) {
        httpHeaderList.setItems(headers);
      }
    } else {
      //put default header in the list based on SOAP 11/12:
      Vector<String> defaultValues = new Vector<String>();
      // A new transport gets one default header: "Content-Type: text/xml" for SOAP 1.1, or
      // "Content-Type: application/soap+xml" for SOAP 1.2.
      if (isSOAP11) {
        defaultValues.add("Content-Type: text/xml");
      } else {
        defaultValues.add("Content-Type: application/soap+xml");
      }
      httpHeaderList.setItems(defaultValues);
    }
  }
  
  private void createMQTransportComposite() {
    mqComposite = CommonControls.createComposite(transportComposite);
    mqComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    
    // The group has three columns, and each row is a label plus a field spanning two columns.
    Group qGroup = CommonControls.createGroup(mqComposite, WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.queue.group"), 3);
    CommonControls.createLabel(qGroup, WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.mqQueueName.label") + ":");
    mqQueueNameText = CommonControls.createTextField(qGroup, 2);
    mqQueueNameText.addListener(SWT.Modify, this);
    CommonControls.createLabel(qGroup, WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.mqAsyncReplyQueueName.label") + ":");
    mqAsyncReplyText = CommonControls.createTextField(qGroup, 2);
    mqAsyncReplyText.addListener(SWT.Modify, this);
    CommonControls.createLabel(qGroup, WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.mqSyncReplyQueueName.label") + ":");
    mqSynchReplyText = CommonControls.createTextField(qGroup, 2);
    mqSynchReplyText.addListener(SWT.Modify, this);
    
    Group wsGroup = CommonControls.createGroup(mqComposite, WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.soapRequest.group"));
    mqIncludeMQRFH2 = CommonControls.createCheckbox(wsGroup, WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.includeMQRFH2.label"));
    mqIncludeMQRFH2.addListener(SWT.Selection, this);
    
    Composite mqSOAPActionComp = CommonControls.createComposite(wsGroup, 3, true);
    mqSOAPActionURILabel = CommonControls.createLabel(mqSOAPActionComp, WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.mqSOAPActionURI.label") + ":");
    mqSOAPActionURIText = CommonControls.createTextField(mqSOAPActionComp, 2);
    mqSOAPActionURIText.addListener(SWT.Modify, this);
    
    // Only an edited MQ transport prefills these fields; setText raises Modify events, so validate
    // runs here, which works because every widget read by the MQ checks was already created.
    if (isEditMode && transport != null && transport instanceof ConsumerWebServiceMQTransport) {
      mqQueueNameText.setText(((ConsumerWebServiceMQTransport)transport).getMqQueueName());      
      mqAsyncReplyText.setText(((ConsumerWebServiceMQTransport)transport).getMqAsyncReplyQueueName());
      mqSynchReplyText.setText(((ConsumerWebServiceMQTransport)transport).getMqSyncReplyQueueName());
      mqIncludeMQRFH2.setSelection(((ConsumerWebServiceMQTransport)transport).isMqIncludeMQRFH2());
      mqSOAPActionURIText.setText(((ConsumerWebServiceMQTransport)transport).getMqSOAPActionURI());
    }
    // The URI text is made read-only, not disabled, when RFH2 is off; createTransport still copies
    // its value into the transport either way.
    mqSOAPActionURILabel.setEnabled(mqIncludeMQRFH2.getSelection());
    mqSOAPActionURIText.setEditable(mqIncludeMQRFH2.getSelection());
  }

  private void createTPFTransportComposite() {
    tpfComposite = CommonControls.createComposite(transportComposite, 3);
    tpfComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    
    // The checkbox spans all three columns so the host and port rows start below it.
    tpfLocal = CommonControls.createCheckbox(tpfComposite, WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.tpfLocal.description"), 3);
    tpfLocal.addListener(SWT.Selection, this);
    
    CommonControls.createLabel(tpfComposite, WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.tpfHost.label") + ":");
    tpfHostText = CommonControls.createTextField(tpfComposite, 2);
    tpfHostText.addListener(SWT.Modify, this);
    
    CommonControls.createLabel(tpfComposite, WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.tpfPort.label") + ":");
    tpfPortText = CommonControls.createTextField(tpfComposite, 2);
    tpfPortText.addListener(SWT.Modify, this);
    
    // Host and port are filled only for a non-local transport; the port number is turned into text
    // with Integer.toString, for example 8080 becomes "8080".
    if (isEditMode && transport != null && transport instanceof ConsumerWebServiceTPFTransport) {
      tpfLocal.setSelection(((ConsumerWebServiceTPFTransport)transport).isLocal());
      if (!((ConsumerWebServiceTPFTransport)transport).isLocal()) {
        tpfHostText.setText(((ConsumerWebServiceTPFTransport)transport).getTpfHost());
        tpfPortText.setText(Integer.toString(((ConsumerWebServiceTPFTransport)transport).getTpfPort()));
      }
    } else {
      // A new TPF transport starts as local, so host and port begin disabled.
      tpfLocal.setSelection(true);
    }
    // Applies the disabled state for whichever initial checkbox value was set, since setSelection
    // alone raises no Selection event.
    setTPFTransportSelectionState();
  }
  
  private void createUserTransportComposite() {
    userComposite = CommonControls.createComposite(transportComposite, 3);
    userComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    
    CommonControls.createLabel(userComposite, WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.userProgram.label") + ":");
    userProgramText = CommonControls.createTextField(userComposite, 2);
    userProgramText.addListener(SWT.Modify, this);
    
    CommonControls.createLabel(userComposite, WebServicesPropertyResources.getString("com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.userData.label") + ":");
    userDataText = CommonControls.createTextField(userComposite, 2);
    userDataText.addListener(SWT.Modify, this);
    
    // Only an edited User transport prefills program and data.
    if (isEditMode && transport != null && transport instanceof ConsumerWebServiceUserTransport) {
      userProgramText.setText(((ConsumerWebServiceUserTransport)transport).getUserProgram());
      userDataText.setText(((ConsumerWebServiceUserTransport)transport).getUserData());
    }
    
  }

  /* (non-Javadoc)
   * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
   */
  public void handleEvent(Event event) {
    // Every widget in this dialog reports to this one listener; Selection comes from the combo and
    // the checkboxes, and Modify comes from the text fields.
    if (event.type == SWT.Selection) {
      handleSelection(event);
    } else if (event.type == SWT.Modify) {
      handleModify(event);
    }
  }

  /**
   * Handle selection change event.
   * @param event The event
   */
  private void handleSelection(Event event) {
    // Field values in the composite being hidden are kept, so switching back shows them again.
    if (event.widget == transportTypeCombo) {
      showTransportSpecificComposite();
    
    } else if (event.widget == tpfLocal) {
      // The state changes first so validate sees whether host and port still apply.
      setTPFTransportSelectionState();
      validate();
      
    } else if (event.widget == mqIncludeMQRFH2) {
      mqSOAPActionURILabel.setEnabled(mqIncludeMQRFH2.getSelection());
      mqSOAPActionURIText.setEditable(mqIncludeMQRFH2.getSelection());
      validate();
    }
  }
  
  /**
   * Disables host and port while local is checked; their text is kept, so unchecking restores it.
   */
  private void setTPFTransportSelectionState() {
    tpfHostText.setEnabled(!tpfLocal.getSelection());
    tpfPortText.setEnabled(!tpfLocal.getSelection());
  }

  /**
   * Show the appropriate composite within the transport composite area.
   */
  private void showTransportSpecificComposite() {

    // Index 0 to 3 picks the matching composite; -1 leaves topControl as it was.
    if (getTransportType() == 0) {
      stackLayout.topControl = httpComposite;
    } else if (getTransportType() == 1) {
      stackLayout.topControl = mqComposite;
    } else if (getTransportType() == 2) {
      stackLayout.topControl = tpfComposite;
    } else if (getTransportType() == 3) {
      stackLayout.topControl = userComposite;
    }
    // A layout pass is needed for the StackLayout to show the new topControl.
    transportComposite.layout();

    // The first call comes from createDialogArea, so in edit mode the kind is locked before the
    // user can change it.
    if (isEditMode) {
      // transport type changing not allowed for an edit
      transportTypeCombo.setEnabled(false);
    }
    
    // do a validate to enable/disable ok button
    validate();
  }

  /**
   * Handle modify event.
   * @param event The event
   */
  private void handleModify(Event event) {
    validate();
  }

  /**
   * Do validation.
   */
  private void validate() {

    // Stays null when every check passes; otherwise it holds the first failure found.
    SystemMessage msg = null;

    // Only the selected kind is checked, so invalid text in hidden composites does not block OK.
    if (transportTypeCombo.getSelectionIndex() == 0) {
      // for HTTP transport, only the URL field is required.
      msg = validateHTTPTransport();
      
    } else if (transportTypeCombo.getSelectionIndex() == 1) {
      // for MQ transport, require mqQueueName, mqSyncReplyQueueName, mqAsyncReplyQueueName
      msg = validateMQTransport();
    
    } else if (transportTypeCombo.getSelectionIndex() == 2) {
      msg = validateTPFTransport();
    
    } else if (transportTypeCombo.getSelectionIndex() == 3) {
      msg = validateUserTransport();
    }

    // The duplicate check runs only after the field checks pass, because createTransport parses
    // the TPF port and would throw on text such as "80a".
    if (msg == null && isDuplicateEntry()) {

      msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1085");
    }

    if (msg != null) {
      // validation has failed
      enableOKButton(false);

      // Only the level-one text of the message is shown, in the dialog's error area.
      setErrorMessage(msg.getLevelOneText());
    }
    else {
      // validation has passed
      setErrorMessage(null);
      setMessage(defaultPrompt);

      // enableOKButton ignores the call while the button bar does not exist yet.
      enableOKButton(true);
    }
  }

  private SystemMessage validateHTTPTransport() {
    SystemMessage msg = null;
    String url = httpURLText.getText();
    // The URL must be 1 to 1024 characters; an empty field or a 1025-character one both give
    // TPFVAL1060.
    if (url == null || url.length() == 0 || url.length() > 1024) {
      //http URL is required and must be 1 - 1024 characters in length.
      msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1060");
    } else {
      
      if (!url.startsWith("http:") && !url.startsWith("https:")) {
        //URL must begin with "http:", or "https:" - TPFVAL1061
        msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1061");
      } else {

        // Checks only the header typed in the entry field and not yet added; items already in the
        // list are not checked here, and an empty field leaves the Add button as it was.
        String newHeaderValue = httpHeaderList.getEntryFieldValue();
        if (newHeaderValue != null && newHeaderValue.length() > 0) {
            // A header needs a colon that is neither first nor last, and at most 1024 characters:
            // "Content-Type: text/xml" (colon at 12) passes, while ":x" (index 0), "Accept:"
            // (colon last) and "Accept" (index -1) fail.
            int colonIndex = newHeaderValue.indexOf(":");
            if (colonIndex < 1 || (colonIndex == newHeaderValue.length()-1) 
            		  || newHeaderValue.length() > 1024) {
              msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1063");
              // A bad entry also blocks Add, so it cannot be put in the list; this is reached only
              // while the URL is valid.
              httpHeaderList.getAddButton().setEnabled(false);
            } else {
              httpHeaderList.getAddButton().setEnabled(true);
            }
        }
      }
    }
    return msg;
  }
  
  private SystemMessage validateMQTransport() {
    SystemMessage msg = null;
    String queueName = mqQueueNameText.getText();
    String synchReplyQueueName = mqSynchReplyText.getText();
    String asynchReplyQueueName = mqAsyncReplyText.getText();
    String soapActionURI = mqSOAPActionURIText.getText();
    
    // Each queue name must be 1 to 48 characters, checked in the order queue, sync reply and async
    // reply; only the first failure is reported.
    if (queueName == null || queueName.length() == 0 || queueName.length() > 48) {
      msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1070");
    } else if (synchReplyQueueName == null || synchReplyQueueName.length() == 0 || synchReplyQueueName.length() > 48) {
      msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1071");
    } else if (asynchReplyQueueName == null || asynchReplyQueueName.length() == 0 || asynchReplyQueueName.length() > 48) {
      msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1072");
    } else if (mqIncludeMQRFH2.getSelection() && soapActionURI != null && soapActionURI.length() > 512) {
      msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1073");
    } 

    return msg;
  }
  
  private SystemMessage validateTPFTransport() {
    SystemMessage msg = null;
    // A local transport needs no host or port, so it always passes.
    if (!tpfLocal.getSelection()) {
      String tpfHost = tpfHostText.getText();
      String tpfPort = tpfPortText.getText();
      
      // The host must be 1 to 256 characters.
      if (tpfHost == null || tpfHost.length() == 0 || tpfHost.length() > 256) {
        msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1075");
      } else {
        boolean isInvalidPort = false;
        // The port must have 1 to 5 characters and parse to an int from 0 to 65535. Five characters
        // always fit in an int, so NumberFormatException comes only from non-numeric text such as
        // "80a". "-1" parses but fails the sign check.
        if (tpfPort == null || tpfPort.length() == 0 || tpfPort.length() > 5) {
          isInvalidPort = true;
        } else {
          try {
            int port = Integer.parseInt(tpfPort);
            if (port < 0 || port > 65535) {
              isInvalidPort = true;
            }
          } catch (NumberFormatException e) {
            isInvalidPort = true;
          }
        }
        // For example, "65536" has five characters and parses, but is above 65535, so TPFVAL1076
        // is returned.
        if (isInvalidPort) {
          msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1076");
        }
      }
    }
    return msg;
  }
  
  private SystemMessage validateUserTransport() {
    SystemMessage msg = null;
    String userProg = userProgramText.getText();
    String userData = userDataText.getText();
    
    // The program must be 1 to 4 characters, for example "ABCD"; data must be 1 to 1024
    // characters. Only the first failure is reported.
    if (userProg == null || userProg.length() == 0 || userProg.length() > 4) {
      msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1080");
    } else if (userData == null || userData.length() == 0 || userData.length() > 1024) {
      msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1081");
    }
    
    return msg;
  }

  /**
   * Helper method used to set the enabled/disabled state of OK button. Button remains
   * disabled until validation has passed.
   *
   * @param enable true to enable OK button, false to disable.
   */
  private void enableOKButton(boolean enable) {

    // getButton returns null until the button bar exists, which is the case for every validate
    // call made during createDialogArea.
    Button okButton = getButton(IDialogConstants.OK_ID);
    if (okButton != null) {
      okButton.setEnabled(enable);
    }
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.Dialog#okPressed()
   */
  protected void okPressed() {
    // Built before super.okPressed closes the dialog, because closing disposes the widgets this
    // reads.
    transport = createTransport();

    super.okPressed();
  }

  /**
   * Create a transport object based on the transport combo.
   * @return the transport object
   */
  private IConsumerWebServiceTransport createTransport() {

    // The same index checks as validate, so the built object matches what was validated.
    int transportType = getTransportType();

    IConsumerWebServiceTransport transport = null;

    if (transportType == 0) {
      transport = new ConsumerWebServiceHTTPTransport();
      ((ConsumerWebServiceHTTPTransport)transport).setHttpURL(httpURLText.getText());
      
      // Headers are copied into a new Vector; an empty list leaves the transport's header list
      // unset.
      String[] headers = httpHeaderList.getItems();
      if (headers != null && headers.length > 0) {
        ((ConsumerWebServiceHTTPTransport)transport).setHttpHeaderList(new Vector<String>(Arrays.asList(headers)));
      }
    } else if (transportType == 1) {
      transport = new ConsumerWebServiceMQTransport();
      ((ConsumerWebServiceMQTransport)transport).setMqQueueName(mqQueueNameText.getText());
      ((ConsumerWebServiceMQTransport)transport).setMqAsyncReplyQueueName(mqAsyncReplyText.getText());
      ((ConsumerWebServiceMQTransport)transport).setMqSyncReplyQueueName(mqSynchReplyText.getText());
      ((ConsumerWebServiceMQTransport)transport).setMqIncludeMQRFH2(mqIncludeMQRFH2.getSelection());
      ((ConsumerWebServiceMQTransport)transport).setMqSOAPActionURI(mqSOAPActionURIText.getText());
    } else if (transportType == 2) {
      transport = new ConsumerWebServiceTPFTransport();
      ((ConsumerWebServiceTPFTransport)transport).setLocal(tpfLocal.getSelection());
      // Host and port are set only for a non-local transport; the port parse relies on OK being
      // enabled only after validateTPFTransport has accepted the text.
      if (!tpfLocal.getSelection()) {
        ((ConsumerWebServiceTPFTransport)transport).setTpfHost(tpfHostText.getText());
        ((ConsumerWebServiceTPFTransport)transport).setTpfPort(Integer.parseInt(tpfPortText.getText()));
      }
    } else if (transportType == 3) {
      // The program name is stored upper-cased, so "abcd" becomes "ABCD", and the duplicate check
      // compares that upper-cased form.
      transport = new ConsumerWebServiceUserTransport();
      ((ConsumerWebServiceUserTransport)transport).setUserProgram(userProgramText.getText().toUpperCase());
      ((ConsumerWebServiceUserTransport)transport).setUserData(userDataText.getText());
    }


    return transport;
  }

  /**
   * Check if the current entry is a duplicate of an existing one.
   * @return true if a duplicate entry, false otherwise.
   */
  private boolean isDuplicateEntry() {
    boolean duplicate = false;

    // A fresh candidate is built from the current fields on every validate call.
    IConsumerWebServiceTransport transport = createTransport();

    if (existingTransports.contains(transport)) {

      duplicate = true;
    }

    return duplicate;
  }

  /**
   * Get the transport to add.
   * @return the transport.
   */
  public IConsumerWebServiceTransport getTransport() {

    // With no stored transport, one is built from the live widgets, so the dialog must still be
    // open; in edit mode before OK, the transport passed to setTransportToEdit comes back
    // unchanged.
    if (transport == null) {
      transport = createTransport();
    }

    return transport;
  }

  /**
   * Get the index of the transport type to add.
   * 
   * @return the index, or -1 if nothing selected.
   */
  public int getTransportType() {
    // 0 to 3 follow the combo's item order: HTTP, MQ, TPF and User.
    return transportTypeCombo.getSelectionIndex();
  }
  
  /**
   * Must be called before the dialog opens, because the combo selection and the field prefill read
   * this field only while the dialog area is being built.
   */
  public void setTransportToEdit(IConsumerWebServiceTransport transport) {
    this.transport = transport;
  }
  
}
