package com.ibm.tpf.dfdl.core.ui.wizards;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.common.Resources;
import com.ibm.tpf.dfdl.core.generators.ServiceDescriptorObject;
import com.ibm.tpf.dfdl.core.internal.ui.wizards.NewServiceDescriptorWizard;
import com.ibm.tpf.dfdl.core.util.TDDTDialogUtil;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NewServiceDescriptorWizardPage extends WizardPage implements IBrowseDialogValidator, IMessageChangeHandler {

  // flag indicating if we are being used to edit existing service object
  boolean editMode;
  
  // a default initial message to display
  String defaultMsg;

  // flag to indicate if any edits have been made
  boolean editsMade;
  
  // array of all decorations
  private ArrayList<ControlDecoration> decorations = new ArrayList<ControlDecoration>();
  
  // define decorations
  private ControlDecoration opIDDecoration;
  private ControlDecoration providerDecoration;
  private ControlDecoration requestSchemaDecoration;
  private ControlDecoration requestSchemaWarningDecoration;
  private ControlDecoration requestRootDecoration;
  private ControlDecoration responseSchemaDecoration;
  private ControlDecoration responseSchemaWarningDecoration;
  private ControlDecoration responseRootDecoration;
  private ControlDecoration timeoutDecoration;

  // define text field for version
  private Text              versionText;
  
  // define text field for operation ID
  private Text              operationIDText;
  
  // define text field for description
  private Text              descriptionText;
  
  // define the combobox for provider type
  private Combo             providerTypeCombo;
  
  // define text field for provider
  private Text              providerText;
  private Label             providerLabel;
  
  // define text field for request DFDL file
  private Text              requestDFDLFileText;
  
  // define browse button for request DFDL file
  private Button            requestDFDLFileBrowseButton;
  
  // define the combobox for request root element
  private Combo             requestRootElementCombo;
  
  // a list of all possible request elements
  private List<String> allRequestElements;
  
  // define text field for response DFDL file
  private Text              responseDFDLFileText;
  
  // define browse button for response DFDL file
  private Button            responseDFDLFileBrowseButton;
  
  // define the combobox for response root element
  private Combo             responseRootElementCombo;
  
  // a list of all possible response elements
  private List<String> allResponseElements;
  
  // define text field for timeout
  private Text              timeoutText;

  // the tooltips for the different fields
  ToolTip operationIDTip = null;
  ToolTip descriptionTip = null;
  ToolTip providerTypeTip = null;
  ToolTip providerTip = null;
  ToolTip requestDFDLFileTip = null;
  ToolTip requestRootElementTip = null;
  ToolTip responseDFDLFileTip = null;
  ToolTip responseRootElementTip = null;
  ToolTip timeoutTip = null;
  
  // validators for validating schema files
  protected BrowseValidator msgValidator;
  
  // browsers for the different schema files
  protected BrowseAreaManager requestBAM;
  protected BrowseAreaManager responseBAM;

  protected static final String BROWSE_LABEL = TDDTWizardsResources.getString("SerivceDescriptorWizard.browseButton"); //$NON-NLS-1$
  protected static final String DFDL_FILES = TDDTWizardsResources.getString("SerivceDescriptorWizard.DFDLFiles"); //$NON-NLS-1$
  
  protected static final String REQUIRED = TDDTWizardsResources.getString("Decorator.required"); //$NON-NLS-1$
  
  // flag indicates if there is an error in the request DFDL file
  boolean requestDFDLError = false;
  // name of the request DFDL file in error
  String requestDFDLFileError = null;

  // flag indicates if there is an error in the response DFDL file
  boolean responseDFDLError = false;
  // name of the response DFDL file in error
  String responseDFDLFileError = null;
  
  TPFProject tpfProject = null;
  
  // field validation modify listener
  private ModifyListener modifyTextListener = new ModifyListener()
  {
    public void modifyText(ModifyEvent event) {
      // Clearing a DFDL file empties its root element combo items. The full element list is kept,
      // so erasing the typed text in the combo brings it back.
      if (event.widget == requestDFDLFileText) {
        if (requestDFDLFileText.getText().isEmpty() == true) {
          requestRootElementCombo.removeAll();
        }      
      }
      if (event.widget == responseDFDLFileText) {
        if (responseDFDLFileText.getText().isEmpty() == true) {
          responseRootElementCombo.removeAll();
        }
      }
      // Every edit reruns the whole page validation.
      editsMade = true;
      setPageComplete(isPageComplete());
    } 
  };

  // mouse track listener for displaying tip
  private MouseTrackListener mouseTrackListener = new MouseTrackListener() {
    public void mouseEnter(MouseEvent e) {
      // do nothing
    }

    public void mouseExit(MouseEvent e) {
      // hide all tips
      setAllTipNotVisible();
    }

    // All tips are hidden before one is shown, so at most one balloon is visible.
    public void mouseHover(MouseEvent e) {
      //hide all tips first
      setAllTipNotVisible();
      
      // show the correct tip
      if (e.widget == operationIDText) {
        operationIDTip.setVisible(true);
      }
      else if (e.widget == descriptionText) {
        descriptionTip.setVisible(true);
      }
      else if (e.widget == providerTypeCombo) {
        providerTypeTip.setVisible(true);
      }
      else if (e.widget == providerText) {
        providerTip.setVisible(true);
      }
      else if (e.widget == requestDFDLFileText) {
        requestDFDLFileTip.setVisible(true);
      }
      else if (e.widget == requestRootElementCombo) {
        requestRootElementTip.setVisible(true);
      }
      else if (e.widget == responseDFDLFileText) {
        responseDFDLFileTip.setVisible(true);
      }
      else if (e.widget == responseRootElementCombo) {
        responseRootElementTip.setVisible(true);
      }
      else if (e.widget == timeoutText) {
        timeoutTip.setVisible(true);
      }
    }
  };
  

  /**
   * Constructor
   * @param pageName
   */
  public NewServiceDescriptorWizardPage(String pageName, TPFProject tpfProject, boolean editMode)
  {
    super(pageName, pageName, null);
    
    this.editMode = editMode;
    
    defaultMsg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1501").getLevelOneText();
    
    editsMade = false;
    
    this.tpfProject = tpfProject;
  }

  /**
   * Creates the top level control for this dialog page under the given parent
   * composite.
   */
  public void createControl(Composite parent)
  {
    // create a scrolled composite for the stuff
    ScrolledComposite scroll = new ScrolledComposite(parent, SWT.V_SCROLL);
    scroll.setLayout(GridLayoutFactory.fillDefaults().create());
    scroll.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
    
    // create the main composite for this wizard page
    Composite mainComp = CommonControls.createComposite(scroll, 3);    
    GridLayout l = (GridLayout) mainComp.getLayout();
    l.horizontalSpacing = 16;
    mainComp.setLayout(l);

    createTopSection(mainComp);
    createRequestFormatSection(mainComp);
    createResponseFormatSection(mainComp);
    createTimeoutSection(mainComp);
    
    populateProviderTypeCombo();
    
    // Runs after all sections are built, because the sections create the decorations it collects.
    createDecorations();
    
    // The validator must exist before the browsers, which are handed msgValidator.
    createValidator();
    
    createBrowsers();
    
    // initialize the all array lists
    allRequestElements = new ArrayList<String>();
    allResponseElements = new ArrayList<String>();
    
    setMessage(defaultMsg);
    
    scroll.setContent(mainComp);
    scroll.setExpandHorizontal(true);
    scroll.setExpandVertical(true);
    // The minimum size is taken after all controls exist so the vertical scroll bar appears once
    // the page is smaller than its content.
    scroll.setMinSize(mainComp.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    
    setControl(scroll);

    // Fields are filled only after the browsers and element lists exist, because every setText
    // triggers validation that reads them.
    if (editMode == true) {
      populateFields();
    }
    
    // Populating the fields fires the modify listeners, which set editsMade. It is reset here so a
    // freshly opened descriptor counts as unedited.
    editsMade = false;
    
    PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComp, Resources.getHelpResourceString("wizardServiceArtifactsPage")); //$NON-NLS-1$
  }

  /**
   * populate the value of existing fields
   */
  private void populateFields() {
    // Only NewServiceDescriptorWizard supplies the descriptor path; under any other wizard the
    // fields keep their defaults.
    if ((getWizard() instanceof NewServiceDescriptorWizard) == true) {
      // get the descriptor file of this service
      ConnectionPath connectionPath = ((NewServiceDescriptorWizard)getWizard()).getConnectionPath();
      
      String fileContent = ConnectionManager.readContentsFromFile(connectionPath,  true);
      ByteArrayInputStream inputStream = new ByteArrayInputStream(fileContent.getBytes());
      InputStreamReader inStreamReader = new InputStreamReader(inputStream);
      Gson gson = new Gson();
      JsonReader jsonReader = new JsonReader(inStreamReader);

      try {
        // Parsing completes before any setter runs, so a JSON syntax error leaves every field as
        // created and reports TPFTDDT1112.
        ServiceDescriptorObject obj = gson.fromJson(jsonReader, ServiceDescriptorObject.class);
        setVersion(obj.getVersion());
        setOperationID(obj.getOperationId());
        // A missing description is skipped, leaving the field empty.
        if (obj.getDescription() != null) {
          setServiceDescription(obj.getDescription());
        }
        if (obj.getProviderType() != null) {
          setProviderType(obj.getProviderType());
        }
        setProvider(obj.getProvider());
        // Request and response sections are optional in the JSON; when absent their fields stay
        // empty and validation reports them.
        if (obj.getRequest() != null) {
          setRequestDFDLFile(obj.getRequest().getSchema());
          setRequestRootElement(obj.getRequest().getRoot());
        }
        if (obj.getResponse() != null) {
          setResponseDFDLFile(obj.getResponse().getSchema());
          setResponseRootElement(obj.getResponse().getRoot());
        }
        setTimeout(obj.getTimeout());
      }
      catch  (JsonParseException e) {
        
        // Alert the user that this file cannot be opened due to invalid JSON format
        TPFDFDLCorePlugin.writeTrace(this.getClass().getName(), "syntax error opening " + connectionPath.getFilter(), 300);  //$NON-NLS-1$
        TDDTDialogUtil.displayErrorMessage("TPFTDDT1112", e); //$NON-NLS-1$
      }
      finally {
        try {
          // Closing the reader also closes the wrapped in-memory stream; a close failure is only
          // printed.
          jsonReader.close();
        }
        catch (IOException e) {
          // eat ex.
          e.printStackTrace();
        }
      }
    }
  }
  
  /**
   * creates the section that displays general information related to the service
   * @param parent
   * @return
   */
  private Composite createTopSection(Composite parent) {
    CommonControls.createLabel(parent, TDDTWizardsResources.getString("SerivceDescriptorWizard.version")+REQUIRED); //$NON-NLS-1$
        
    versionText = CommonControls.createTextField(parent, 2);
    versionText.setText("1");  //$NON-NLS-1$
    versionText.setEditable(false);
    
    CommonControls.createLabel(parent, TDDTWizardsResources.getString("SerivceDescriptorWizard.operationId")+REQUIRED);  //$NON-NLS-1$
        
    operationIDText = CommonControls.createTextField(parent, 2);
    operationIDText.addModifyListener(modifyTextListener);
    opIDDecoration = new ControlDecoration(operationIDText, SWT.LEFT | SWT.CENTER);
    // tip to be displayed
    operationIDTip = new ToolTip(parent.getShell(), SWT.BALLOON);
    operationIDTip.setMessage(TDDTWizardsResources.getString("ServiceDescriptorWizard.tip.operation.id")); //$NON-NLS-1$
    operationIDText.addMouseTrackListener(mouseTrackListener);
    
    CommonControls.createLabel(parent, TDDTWizardsResources.getString("SerivceDescriptorWizard.description"));  //$NON-NLS-1$
    
    descriptionText = CommonControls.createTextField(parent, 2);
    descriptionText.addModifyListener(modifyTextListener);
    
    // tip to be displayed
    descriptionTip = new ToolTip(parent.getShell(), SWT.BALLOON);
    descriptionTip.setMessage(TDDTWizardsResources.getString("ServiceDescriptorWizard.tip.description")); //$NON-NLS-1$
    descriptionText.addMouseTrackListener(mouseTrackListener);
    
    CommonControls.createLabel(parent, TDDTWizardsResources.getString("SerivceDescriptorWizard.providerType"));  //$NON-NLS-1$
    
    providerTypeCombo = CommonControls.createCombo(parent, true, 2);
    // tip to be displayed
    providerTypeTip = new ToolTip(parent.getShell(), SWT.BALLOON);
    providerTypeTip.setMessage(TDDTWizardsResources.getString("ServiceDescriptorWizard.tip.provider.type")); //$NON-NLS-1$
    providerTypeCombo.addMouseTrackListener(mouseTrackListener);
    providerTypeCombo.addModifyListener(new ModifyListener() {

      public void modifyText(ModifyEvent event) {
        // Only the "Program" type takes a provider; any other choice clears and disables the field
        // so the JAM rule (provider must be empty) holds.
        if (providerTypeCombo.getText().equals("Program")) {   //$NON-NLS-1$
          providerText.setEnabled(true);
          providerLabel.setEnabled(true);
        }
        else {
          // Clearing the provider also fires modifyTextListener on providerText.
          providerText.setText("");  //$NON-NLS-1$
          providerText.setEnabled(false);
          providerLabel.setEnabled(false);
        }
        editsMade = true;
        setPageComplete(isPageComplete());
      }
    });
    
    providerLabel = CommonControls.createLabel(parent, TDDTWizardsResources.getString("SerivceDescriptorWizard.provider")); //$NON-NLS-1$
    
    providerText = CommonControls.createTextField(parent, 2);
    providerText.addModifyListener(modifyTextListener);
    providerDecoration = new ControlDecoration(providerText, SWT.LEFT | SWT.CENTER);
    // tip to be displayed
    providerTip = new ToolTip(parent.getShell(), SWT.BALLOON);
    providerTip.setMessage(TDDTWizardsResources.getString("ServiceDescriptorWizard.tip.provider")); //$NON-NLS-1$
    providerText.addMouseTrackListener(mouseTrackListener);
    
    // Returns the parent itself; the top section adds its controls directly to the main composite.
    return parent;
  }
  
  // populate the allowable values for provider type
  private void populateProviderTypeCombo() {
    // The empty first entry stands for no provider type and is the default selection.
    providerTypeCombo.add("");   //$NON-NLS-1$
    providerTypeCombo.add("Program");   //$NON-NLS-1$
    providerTypeCombo.add("JAM");   //$NON-NLS-1$
    providerTypeCombo.select(0);
  }
  
  /**
   * creates the section that displays request format information
   * @param parent
   * @return
   */
  private Composite createRequestFormatSection(Composite parent) {

    Group reqFmtComp = CommonControls.createGroup(parent, TDDTWizardsResources.getString("SerivceDescriptorWizard.requestFormat"), 3, 3);    //$NON-NLS-1$
    GridLayout l = (GridLayout) reqFmtComp.getLayout();
    l.horizontalSpacing = 16;
    reqFmtComp.setLayout(l);    

    CommonControls.createLabel(reqFmtComp, TDDTWizardsResources.getString("SerivceDescriptorWizard.dfdlFile")+REQUIRED);  //$NON-NLS-1$
        
    requestDFDLFileText = CommonControls.createTextField(reqFmtComp, 1);
    // Not editable: the file can only be set through the browse button, so the browse manager's
    // selected path matches the text.
    requestDFDLFileText.setEditable(false);
    requestDFDLFileText.addModifyListener(modifyTextListener);
    
    requestDFDLFileBrowseButton = CommonControls.createButton(reqFmtComp, BROWSE_LABEL);
    requestSchemaDecoration = new ControlDecoration(requestDFDLFileText, SWT.LEFT | SWT.CENTER);
    // The error and warning decorations share this field and position; validation shows at most
    // one of them at a time.
    requestSchemaWarningDecoration = new ControlDecoration(requestDFDLFileText, SWT.LEFT | SWT.CENTER);
    requestDFDLFileTip = new ToolTip(parent.getShell(), SWT.BALLOON);
    requestDFDLFileTip.setMessage(TDDTWizardsResources.getString("ServiceDescriptorWizard.tip.request.DFDL.file")); //$NON-NLS-1$
    requestDFDLFileText.addMouseTrackListener(mouseTrackListener);
    
    CommonControls.createLabel(reqFmtComp, TDDTWizardsResources.getString("SerivceDescriptorWizard.rootElement")+REQUIRED);  //$NON-NLS-1$
        
    requestRootElementCombo = CommonControls.createCombo(reqFmtComp, false, 2);
    requestRootElementTip = new ToolTip(parent.getShell(), SWT.BALLOON);
    requestRootElementTip.setMessage(TDDTWizardsResources.getString("ServiceDescriptorWizard.tip.request.root.element")); //$NON-NLS-1$
    requestRootElementCombo.addMouseTrackListener(mouseTrackListener);
    requestRootElementCombo.addKeyListener(new KeyListener() {

      public void keyPressed(KeyEvent event) {
        // do nothing
      }

      public void keyReleased(KeyEvent event) {
        String typed = requestRootElementCombo.getText();
        
        List<String> newList = new ArrayList<String>();
        // Filtering is a case-insensitive prefix match: typing "req" keeps "RequestMsg" and
        // "REQHDR". When no schema has been browsed the list is left untouched.
        if ((allRequestElements.isEmpty() == false) && (typed.isEmpty() == false)) {
          for (String el : allRequestElements) {
            if (el.toUpperCase().startsWith(typed.toUpperCase())) {
              newList.add(el);
            }
          }
        
          // removeAll also wipes the combo text, so the typed text and the caret at its end are
          // restored below.
          requestRootElementCombo.removeAll();
          for (String newEl: newList) {
            requestRootElementCombo.add(newEl);
          }
        }
        else if ((allRequestElements.isEmpty() == false) && 
                 (typed.isEmpty() == true)) {
          // Erasing all typed text brings back the full element list.
          putBackAllRequestElements();
        }
        
        // preserve the text that was typed
        requestRootElementCombo.setText(typed);
        requestRootElementCombo.setSelection(new Point(typed.length(), typed.length()));
        requestRootElementCombo.setListVisible(true);
  
      }});
    // Focus shows the root element tip even without hovering.
    requestRootElementCombo.addFocusListener(new FocusListener() {

      public void focusGained(FocusEvent event) {
        setAllTipNotVisible();
        requestRootElementTip.setVisible(true);
      }

      // With no located schema file, the current text cannot be checked and is left alone. This
      // keeps a root element loaded in edit mode.
      public void focusLost(FocusEvent event) {
        ConnectionPath requestConnectionPath = getRequestConnectionPath();
        
        if (requestConnectionPath == null) {
          return;
        }
        
        // The match against the known elements is exact and case-sensitive after trimming, unlike
        // the case-insensitive filter used while typing. On a mismatch the text is cleared, which
        // fires the modify listener and marks the page incomplete.
        String typed = requestRootElementCombo.getText().trim();
        boolean valid = false;
        for (String el : allRequestElements) {          
          if (el.equals(typed) == true) {
            valid = true;
            break;
          }
        }
        if (valid == false) {
          // page is not complete, clear the element combo and reset all items
          requestRootElementCombo.setText("");   //$NON-NLS-1$
          putBackAllRequestElements();
        }        
      }});
    requestRootElementCombo.addModifyListener(modifyTextListener);
        
    requestRootDecoration = new ControlDecoration(requestRootElementCombo, SWT.LEFT | SWT.CENTER);

    return reqFmtComp;
  }

  /**
   * creates the section that displays response format informatin
   * @param parent
   * @return
   */
  private Composite createResponseFormatSection(Composite parent) {
    Group resFmtComp = CommonControls.createGroup(parent, TDDTWizardsResources.getString("SerivceDescriptorWizard.responseFormat"), 3, 3);  //$NON-NLS-1$
    GridLayout l = (GridLayout) resFmtComp.getLayout();
    l.horizontalSpacing = 16;
    resFmtComp.setLayout(l);    

    CommonControls.createLabel(resFmtComp, TDDTWizardsResources.getString("SerivceDescriptorWizard.dfdlFile")+REQUIRED);  //$NON-NLS-1$
        
    responseDFDLFileText = CommonControls.createTextField(resFmtComp, 1);
    responseDFDLFileText.setEditable(false);
    responseDFDLFileText.addModifyListener(modifyTextListener);

    responseDFDLFileBrowseButton = CommonControls.createButton(resFmtComp, BROWSE_LABEL);
    responseSchemaDecoration = new ControlDecoration(responseDFDLFileText, SWT.LEFT | SWT.CENTER);
    responseSchemaWarningDecoration = new ControlDecoration(responseDFDLFileText, SWT.LEFT | SWT.CENTER);
    responseDFDLFileTip = new ToolTip(parent.getShell(), SWT.BALLOON);
    responseDFDLFileTip.setMessage(TDDTWizardsResources.getString("ServiceDescriptorWizard.tip.response.DFDL.file")); //$NON-NLS-1$
    responseDFDLFileText.addMouseTrackListener(mouseTrackListener);
    
    CommonControls.createLabel(resFmtComp, TDDTWizardsResources.getString("SerivceDescriptorWizard.rootElement")+REQUIRED);  //$NON-NLS-1$
    
    responseRootElementCombo = CommonControls.createCombo(resFmtComp, false, 2);
    responseRootElementTip = new ToolTip(parent.getShell(), SWT.BALLOON);
    responseRootElementTip.setMessage(TDDTWizardsResources.getString("ServiceDescriptorWizard.tip.response.root.element")); //$NON-NLS-1$
    responseRootElementCombo.addMouseTrackListener(mouseTrackListener);
    responseRootElementCombo.addKeyListener(new KeyListener() {

      public void keyPressed(KeyEvent event) {
        // do nothing
      }

      public void keyReleased(KeyEvent event) {
        String typed = responseRootElementCombo.getText();
        
        List<String> newList = new ArrayList<String>();
        // Same case-insensitive prefix filter as the request root element combo.
        if ((allResponseElements.isEmpty() == false) && (typed.isEmpty() == false)) {
          for (String el : allResponseElements) {
            if (el.toUpperCase().startsWith(typed.toUpperCase())) {
              newList.add(el);
            }
          }
        
          responseRootElementCombo.removeAll();
          for (String newEl: newList) {
            responseRootElementCombo.add(newEl);
          }
        }
        else if ((allResponseElements.isEmpty() == false) && 
                 (typed.isEmpty() == true)) {
          putBackAllResponseElements();
        }
        
        // preserve the text that was typed
        responseRootElementCombo.setText(typed);
        responseRootElementCombo.setSelection(new Point(typed.length(), typed.length()));
        responseRootElementCombo.setListVisible(true);
  
      }});
    responseRootElementCombo.addFocusListener(new FocusListener() {

      public void focusGained(FocusEvent event) {
        // do nothing
      }

      // Same rule as the request root element: skipped when no response file is located, otherwise
      // an exact match is required or the text is cleared.
      public void focusLost(FocusEvent event) {
        
        ConnectionPath responseConnectionPath = getResponseConnectionPath();
        
        if (responseConnectionPath == null) {
          return;
        }

        String typed = responseRootElementCombo.getText().trim();
        boolean valid = false;
        for (String el : allResponseElements) {          
          if (el.equals(typed) == true) {
            valid = true;
            break;
          }
        }
        if (valid == false) {
          // page is not complete, clear the element combo and reset all items
          responseRootElementCombo.setText("");   //$NON-NLS-1$
          putBackAllResponseElements();
        }        
      }});
    responseRootElementCombo.addModifyListener(modifyTextListener);
    
    responseRootDecoration = new ControlDecoration(responseRootElementCombo, SWT.LEFT | SWT.CENTER);
    
    return resFmtComp;
  }
  
  /**
   * Timeout row; the value must be a whole number from 1 to 600000.
   */
  private Composite createTimeoutSection(Composite parent) {
    Composite timeoutComp = CommonControls.createComposite(parent, 2, false, false, true, 3);    
    GridLayout l = (GridLayout) timeoutComp.getLayout();
    l.horizontalSpacing = 16;
    timeoutComp.setLayout(l);    

    CommonControls.createLabel(timeoutComp, TDDTWizardsResources.getString("SerivceDescriptorWizard.timeout")+REQUIRED);  //$NON-NLS-1$
    
    timeoutText = CommonControls.createTextField(timeoutComp, 1);
    timeoutText.addModifyListener(modifyTextListener);
    timeoutDecoration = new ControlDecoration(timeoutText, SWT.LEFT | SWT.CENTER);
    timeoutTip = new ToolTip(parent.getShell(), SWT.BALLOON);
    timeoutTip.setMessage(TDDTWizardsResources.getString("ServiceDescriptorWizard.tip.timeout")); //$NON-NLS-1$
    timeoutText.addMouseTrackListener(mouseTrackListener);
    
    return timeoutComp;
  }
    
  /**
   * create all decorations for the field
   */
  private void createDecorations() {
    
    // Error decorations are collected here and given the error image; the warning decorations are
    // added only after the loop so they keep the warning image.
    decorations.add(opIDDecoration);
    decorations.add(providerDecoration);
    
    decorations.add(requestSchemaDecoration);
    decorations.add(requestRootDecoration);
    
    decorations.add(responseSchemaDecoration);
    decorations.add(responseRootDecoration);
    
    decorations.add(timeoutDecoration);

    Image image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
    
    for (ControlDecoration decoration : decorations) {
      decoration.setImage(image);
      decoration.hide();
    }

    // warning decorations
    image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_WARN_TSK);
    requestSchemaWarningDecoration.setImage(image);
    requestSchemaWarningDecoration.hide();
    
    responseSchemaWarningDecoration.setImage(image);
    responseSchemaWarningDecoration.hide();
    
    // Warnings are added to the list so hideDecorations also hides them.
    decorations.add(requestSchemaWarningDecoration);
    decorations.add(responseSchemaWarningDecoration);
  }
  
  /**
   * creates the validator for schema fields
   */
  private void createValidator() {
    
    msgValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
    
    msgValidator.setAllowEnvironementVariables(true);
    msgValidator.setFileFilters(new FilterGroup(DFDL_FILES, "*.dfdl.xsd")); //$NON-NLS-1$
    msgValidator.setDefaultExtension(".dfdl.xsd"); //$NON-NLS-1$
    
    msgValidator.setPermissionRequriements(BrowseValidator.PERMISSION_READ_ACCESS_REQUIRED);
    msgValidator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_DSTORE_ONLY);
    
    msgValidator.addValidator(this);
  }
  
  /**
   * Create browsers corresponding to the request format browse button and response format 
   * browse button respectively
   */
  private void createBrowsers() {
    
    // request browser
    requestBAM = new BrowseAreaManager(requestDFDLFileText, requestDFDLFileBrowseButton, msgValidator, this);
    // Fires after a browse; a null selection leaves the fields and error state unchanged.
    requestBAM.setLocationChangeHandler(new ILocationChangeHandler() {        
      @Override
      public void handleLocationChange(BrowseAreaChangeEvent event_details) {
  
        ConnectionPath cp = event_details.affected_manager.getSelectedConnectionPath();
        
        if (cp != null) {
          // reset the error
          requestDFDLError = false;
          
          // set browser's default location in case user decides to go back and browse for the same file again 
          requestBAM.setDefaultBrowseLocation(cp, false);

          // get the previous selection in root element combo, if any
          String oldSelection = requestRootElementCombo.getText();
          
          // first clear the root element combo and clear all array
          allRequestElements = new ArrayList<String>();
          
          try {
            List<Node> list = TDDTWizardUtil.getRootChildElementList(cp, this.getClass().getName());
            
            // removeAll also clears the combo text, which is why the previous selection was saved
            // above. It is restored only if the new schema still declares it.
            requestRootElementCombo.removeAll();
            for (Node n: list) {
              Element e = (Element) n;
              
              // Only elements carrying a name attribute are offered as root elements.
              if (e.hasAttribute("name") == true) { //$NON-NLS-1$
                String name = e.getAttribute("name"); //$NON-NLS-1$
                
                requestRootElementCombo.add(name);
                allRequestElements.add(name);
              }
            }
          }
          catch (Exception e) {
            // On a schema read failure the file name is kept for the TPFTDDT1514 message and the
            // text is cleared. Clearing fires modifyTextListener, which empties the root combo and
            // recomputes completeness with the error flag set. That is why this path can return
            // without calling setPageComplete itself.
            requestDFDLError = true;
            requestDFDLFileError = requestDFDLFileText.getText().trim();
            requestDFDLFileText.setText("");   //$NON-NLS-1$
            return;
          }
          
          // An old selection missing from the new schema is dropped, leaving the root element
          // empty and the page incomplete.
          if (oldSelection != null) {
            if (oldSelection.isEmpty() == false) {
              // if existing selection exists in new list, set it
              if (allRequestElements.contains(oldSelection) == true) {
                requestRootElementCombo.setText(oldSelection);
              }
            }
          }         
          setPageComplete(isPageComplete());
        }
      }

    });

    // response browser
    responseBAM = new BrowseAreaManager(responseDFDLFileText, responseDFDLFileBrowseButton, msgValidator, this);
    // Mirrors the request handler, including clearing the text on a schema read failure.
    responseBAM .setLocationChangeHandler(new ILocationChangeHandler() {        
      @Override
      public void handleLocationChange(BrowseAreaChangeEvent event_details) {
  
        ConnectionPath cp = event_details.affected_manager.getSelectedConnectionPath();
        
        if (cp != null) {
          // reset the error
          responseDFDLError = false;
          
          // set browser's default location in case user decides to go back and browse for the same file again 
          responseBAM.setDefaultBrowseLocation(cp, false);

          // get the previous selection in root element combo, if any
          String oldSelection = responseRootElementCombo.getText();

          // first clear the root element combo and clear all array
          allResponseElements = new ArrayList<String>();
          
          try {
            List<Node> list = TDDTWizardUtil.getRootChildElementList(cp, this.getClass().getName());
            
            responseRootElementCombo.removeAll();
            for (Node n: list) {
              Element e = (Element) n;
              
              if (e.hasAttribute("name") == true) { //$NON-NLS-1$
                String name = e.getAttribute("name"); //$NON-NLS-1$
                
                responseRootElementCombo.add(name);
                allResponseElements.add(name);
              }
            }
          }
          catch (Exception e) {
            responseDFDLError = true;
            responseDFDLFileError = responseDFDLFileText.getText().trim();
            responseDFDLFileText.setText("");   //$NON-NLS-1$
            return;
          }

          if (oldSelection != null) {
            if (oldSelection.isEmpty() == false) {
              // if existing selection exists in new list, set it
              if (allResponseElements.contains(oldSelection) == true) {
                responseRootElementCombo.setText(oldSelection);
              }
            }
          }         
          setPageComplete(isPageComplete());
        }
      }
    });
  }
 
  private void putBackAllRequestElements() {
    requestRootElementCombo.removeAll();
    
    for (String el : allRequestElements) {
      requestRootElementCombo.add(el);
    }
  }
  
  private void putBackAllResponseElements() {
    responseRootElementCombo.removeAll();
    
    for (String el : allResponseElements) {
      responseRootElementCombo.add(el);
    }
  }
 
 
  @Override
  public void handleMessageChange(BrowseAreaChangeEvent event_details) {
  }

  @Override
  public SystemMessagePackage validate(ConnectionPath selectedFilePath) {
    // check if this file's location is within the TPF project root strands
    SystemMessagePackage msgp = null;
    boolean foundInTPFProjectRoot = false;
    
    Vector<String> roots = new Vector<String>();
    
    // If the project has no make configuration file, or it fails to parse, roots stays empty and
    // every selection is rejected with TPFTDDT1416.
    try {
      ConnectionPath parentProjectConnectionPath = TPFProjectUtil.getMakeTPFConfigFile(tpfProject);
      if (parentProjectConnectionPath != null) {
        TPFMakeConfigurationFileContentObject parentConfigFile = new TPFMakeConfigurationFileContentObject(parentProjectConnectionPath);
        
        if (parentConfigFile.parse() == true) {
          roots.addAll(parentConfigFile.getApplSource());
          roots.addAll(parentConfigFile.getTpfSource());
            
          // strip a trailing separator from each root
          for (int i = 0; i < roots.size(); i++) {
            String root = roots.get(i);
            if (root.endsWith("/")) { //$NON-NLS-1$
              roots.set(i, root.substring(0, root.length() - 1));
            }
          }          
        }
      }
    } catch (SystemMessageException e) {
      // eat exception
      e.printStackTrace();
    }
    
    // Both sides get a trailing "/" so a root only matches at a directory boundary: root "/u/app"
    // accepts "/u/app/msg.dfdl.xsd" but rejects "/u/application/msg.dfdl.xsd". A selection equal
    // to the root itself also matches.
    String selFilePath = selectedFilePath.getPath() + "/";     //$NON-NLS-1$
    
    for (String root : roots) {
      String rootPath = root + "/";   //$NON-NLS-1$
      if (selFilePath.startsWith(rootPath) == true) {
        foundInTPFProjectRoot = true;
        break;
      }
    }
    
    if (foundInTPFProjectRoot == false) {
      // the selected DFDL file is not within the source root paths of the TPF project
      msgp = new SystemMessagePackage(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1416"), null);
      // Returning a message rejects the selection; null, below, accepts it.
      return msgp;
    }
    
    return msgp;
  }

  /**
   * Selecting several paths is not restricted.
   */
  @Override
  public SystemMessagePackage validate(ConnectionPath[] path) {
    return null;
  }

  // hide all possible decorations for all controls
  private void hideDecorations() {
    
    for (ControlDecoration decoration : decorations) {
      decoration.hide();
    }
  }
  
  /**
   * Returns whether this page is complete or not.
   * 
   * The page is complete when all of the values entered are valid.
   * Otherwise an error message is set.
   * 
   * @return <code>true</code> if the values are valid, <code>false</code> otherwise.
   */
  public boolean isPageComplete() {

    SystemMessage msg = null;

    // clear error message
    setErrorMessage(null);
    
    hideDecorations();
    setAllTipNotVisible();

    // validate top section
    msg = validateTopSection();

    if (msg == null) {
      msg = validateRequestSection();
    }
    
    if (msg == null) {
      msg = validateResponseSection();      
    }

    if (msg == null) {
      msg = validateTimeoutSection();      
    }

    if (msg != null) {
      setErrorMessage(msg.getLevelOneText());
      return false;
    }

    // Fails without setting an error message; the page simply stays incomplete.
    if (validateFullSchemas() == false) {
      return false;
    }
    
    return true;
  }

  /**
   * validate top section of this wizard page
   * @return SystemMessage if something is wrong, null otherwise
   */
  private SystemMessage validateTopSection() {
  
    SystemMessage msg = null;
    
    // validate version
    if ((versionText == null) || (versionText.getText().equals("1") == false)) {
      // version number must be 1
      return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1502");
    }      

    // validate operation ID
    if ((operationIDText == null) || 
        (operationIDText.getText().trim().length() < 1) ||
        (operationIDText.getText().trim().length() > 16)) 
    {
      // operation ID length must be between 1 and 16 characters
      opIDDecoration.show();
      return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1503");
    }
    
    // validate provider
    if (providerTypeCombo.getText().equals("Program")) //$NON-NLS-1$
    {
      // A Program provider must be exactly 4 characters, starting with a letter and followed by
      // letters or digits: "ABC1" passes, "1ABC" and "AB_1" fail.
      if (providerText == null || 
          (providerText.getText().trim().length() != 4) ||
          (providerText.getText().trim().matches("[A-Za-z][A-Za-z0-9]*") == false)) 
      {
        // provider must be 4 characters long and match the pattern [A-Za-z][A-Za-z0-9]*
        providerDecoration.show();
        return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1505");
      }
    }
    else if (providerTypeCombo.getText().equals("JAM")) //$NON-NLS-1$
    {
      if (providerText.getText().trim().isEmpty() == false)
      {
        // provider must be empty if provider type is JAM
        providerDecoration.show();
        return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1506");
      }            
    }
    
    return msg;
    
  }

  /**
   * validate request section
   * @return SystemMessage of an error if something is wrong, null otherwise
   */
  private SystemMessage validateRequestSection() {

    // The error flag is checked before the empty-name check. Otherwise the cleared file text would
    // be reported as "not specified" instead of as a bad schema.
    if (requestDFDLError == true) {
      // there is a problem in the request DFDL file
      requestSchemaDecoration.show();
      return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1514", requestDFDLFileError);
    }
    
    // validate request DFDL file name
    if ((requestDFDLFileText == null) ||
        (requestDFDLFileText.getText().trim().isEmpty() == true)) 
    {
      // request format DFDL file not specified
      requestSchemaDecoration.show();
      // A missing file and a missing root element share message TPFTDDT1510; only the decoration
      // tells them apart.
      return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1510");
    }

    if (requestRootElementCombo == null || (getRequestRootElement().isEmpty() ==  true)) 
    {
      // request root element not specified
      requestRootDecoration.show();
      return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1510");
    }
    
    // validate file name length
    if (requestDFDLFileText.getText().trim().length() > 255)
    {
      // file name must be less than 256 characters
      requestSchemaDecoration.show();
      return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1507", 
          (requestDFDLFileText != null? requestDFDLFileText.getText().trim() : ""));
    }
    
    // validate request root element length
    if (getRequestRootElement().length() > 255)
    {
      // request root element must be less than 256 characters
      requestRootDecoration.show();
      return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1508", 
          (requestRootElementCombo.getText() != null? requestRootElementCombo.getText().trim() : ""));
    }

    // In edit mode the file names come from the descriptor, not from a browse, so no connection
    // path exists yet. This warning is raised only after the user has changed something.
    if (getRequestConnectionPath() == null && editsMade) {
      // the request DFDL file could not be located; shown with a warning decoration
      requestSchemaWarningDecoration.show();
      // The response section is never reached once this returns, so its warning decoration is
      // shown here too when the response file is also not located.
      if (getResponseConnectionPath() == null) {
        responseSchemaWarningDecoration.show();
      }
      return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1512");
    }

    return null;

  }

  /**
   * validate response section
   * @return SystemMessage of an error if something is wrong, null otherwise
   */
  private SystemMessage validateResponseSection() {
  
    if (responseDFDLError == true) {
      // there is a problem in the response DFDL file
      responseSchemaDecoration.show();
      return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1514", responseDFDLFileError);
    }
    
    if (responseDFDLFileText == null ||
        responseDFDLFileText.getText().trim().isEmpty() == true)
    {         
      // response format DFDL file not specified
      responseSchemaDecoration.show();
      return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1511");
    }

    // The response root is read straight from the combo text, trimmed, just as
    // getResponseRootElement does.
    if (responseRootElementCombo == null || responseRootElementCombo.getText().trim().isEmpty()) 
    {
      // response root element not specified
      responseRootDecoration.show();
      return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1511");
    }

    // validate file name length
    if (responseDFDLFileText.getText().trim().length() > 255)
    {
      // file name must be less than 256 characters
      responseSchemaDecoration.show();
      return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1507", 
          (responseDFDLFileText != null? responseDFDLFileText.getText().trim() : ""));
    }

    // validate response root element length
    if (responseRootElementCombo.getText().trim().length() > 255)
    {
      // response root element must be less than 256 characters
      responseRootDecoration.show();
      return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1508", 
          (responseRootElementCombo.getText() != null? responseRootElementCombo.getText().trim() : ""));
    }

    // The response warning is raised only after an edit, for the same edit-mode reason as the
    // request check.
    if (getResponseConnectionPath() == null && editsMade) {
      // the response DFDL file could not be located; shown with a warning decoration
      responseSchemaWarningDecoration.show();
      return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1513");
    }

    return null;
  }

  /**
   * in edit mode, at least one of the request/response schema files must have been located
   */
  private boolean validateFullSchemas() {
    
    // allow it if we are not editing this service
    if (editMode == true) {
      // In edit mode at least one of the request and response schema files must have been located
      // through its browser.
      if ((getRequestConnectionPath() == null) && (getResponseConnectionPath() == null)) {
        return false;
      }
    }

    return true;

  }

  /**
   * validate timeout section.
   * @return SystemMessage if there is an error, null otherwise
   */
  private SystemMessage validateTimeoutSection() {
    // validate timeout
    String timeoutStr = timeoutText.getText().trim();
    
    int timeout = 0;
    
    try {
      // Non-numeric input and values too large for an int both raise NumberFormatException and get
      // the same message as an out-of-range value.
      timeout = Integer.parseInt(timeoutStr);
    }
    catch (NumberFormatException e) {
      // timeout is not a number
      timeoutDecoration.show();
      return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1509");
    }
    
    // Accepted range is 1 to 600000 inclusive: "600000" passes, "0" and "600001" fail.
    if (((timeout < 1) || (timeout >  600000))) {
      // timeout must be in the range 1 to 600000
      timeoutDecoration.show();
      return TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1509");      
    }

    return null;
  }
  
  /**
   * Performs help for the wizard page.
   * Override this method to display specific help for the wizard page.
   */
  public void performHelp() {
     PlatformUI.getWorkbench().getHelpSystem().displayHelp(Resources.getHelpResourceString("wizardServiceArtifactsPage")); //$NON-NLS-1$
     super.performHelp();
   }

  /**
   * The version text is fixed at "1", so this parse normally yields 1.
   */
  public int getVersion(){
    return Integer.parseInt(versionText.getText().trim());
  }
  public void setVersion(int version) {
    versionText.setText(version + "");
  }
  
  public String getOperationID(){
    return operationIDText.getText().trim();
  }
  public void setOperationID(String operationID) {
    operationIDText.setText(operationID);
  }
  public String getServiceDescription() {
    return descriptionText.getText().trim();
  }
  public void setServiceDescription(String description) {
    descriptionText.setText(description);
  }
  public String getProviderType() {
    return providerTypeCombo.getText().trim();
  }
  public void setProviderType(String providerType) {
    providerTypeCombo.setText(providerType);
  }
  public String getProvider() {
    return providerText.getText().trim();
  }
  /**
   * Null is ignored, so a descriptor without a provider leaves the field as is.
   */
  public void setProvider(String provider) {
    if (provider != null) {
      providerText.setText(provider);
    }
  }
  /**
   * Returns only the last path segment as java.io.File splits it, e.g. "/u/app/msg.dfdl.xsd" gives
   * "msg.dfdl.xsd".
   */
  public String getRequestDFDLFile() {
    File f = new File(requestDFDLFileText.getText().trim());
    return f.getName();
  }
  /**
   * Null is ignored, leaving the field empty and the page incomplete.
   */
  public void setRequestDFDLFile(String requestDFDLFile) {
    if (requestDFDLFile != null) {
      requestDFDLFileText.setText(requestDFDLFile);
    }
  }
  public String getRequestRootElement() {
    return requestRootElementCombo.getText().trim();
  }
  /**
   * Replaces the combo items with just this element and selects it. The full element list is not
   * touched and stays empty until a schema is browsed. Null is ignored.
   */
  public void setRequestRootElement(String requestRootElement) {
    if (requestRootElement != null) {    
      requestRootElementCombo.removeAll();
      requestRootElementCombo.add(requestRootElement);
      requestRootElementCombo.select(0);
    }
  }
  /**
   * Returns only the last path segment, e.g. "/u/app/rsp.dfdl.xsd" gives "rsp.dfdl.xsd".
   */
  public String getResponseDFDLFile() {
    File f = new File(responseDFDLFileText.getText().trim());
    return f.getName();
  }
  public void setResponseDFDLFile(String responseDFDLFile) {
    if (responseDFDLFile != null) {
      responseDFDLFileText.setText(responseDFDLFile);
    }
  }
  public String getResponseRootElement() {
    return responseRootElementCombo.getText().trim();
  }
  /**
   * Replaces the combo items with just this element and selects it; null is ignored.
   */
  public void setResponseRootElement(String responseRootElement) {
    if (responseRootElement != null) {      
      responseRootElementCombo.removeAll();
      responseRootElementCombo.add(responseRootElement);
      responseRootElementCombo.select(0);
    }
  }
  /**
   * Throws NumberFormatException unless the timeout has passed validation.
   */
  public int getTimeout() {
    return Integer.parseInt(timeoutText.getText().trim());
  }
  public void setTimeout(int timeout) {
    timeoutText.setText(timeout + "");
  }
  
  /**
   * Null until a file has been chosen through the request browser; a name loaded in edit mode
   * alone gives null.
   */
  public StorableConnectionPath getRequestConnectionPath() {
    return requestBAM.getSelectedConnectionPath();
  }
  
  public StorableConnectionPath getResponseConnectionPath() {
    return responseBAM.getSelectedConnectionPath();
  }
  
  /**
   * Each tip is null-checked so this is harmless before the tips are created.
   */
  private void setAllTipNotVisible() {
    if (operationIDTip != null) {
      operationIDTip.setVisible(false);
    }
    if (descriptionTip != null) {
      descriptionTip.setVisible(false);
    }
    if (providerTypeTip != null) {
      providerTypeTip.setVisible(false);
    }
    if (providerTip != null) {
      providerTip.setVisible(false);
    }
    if (requestDFDLFileTip != null) {
      requestDFDLFileTip.setVisible(false);
    }
    if (requestRootElementTip != null) {
      requestRootElementTip.setVisible(false);
    }
    if (responseDFDLFileTip != null) {
      responseDFDLFileTip.setVisible(false);
    }
    if (responseRootElementTip != null) {
      responseRootElementTip.setVisible(false);
    }
    if (timeoutTip != null) {
      timeoutTip.setVisible(false);
    }
  }
}
