/*
 * Builds and validates a wizard page that collects a dispatch adapter's settings: a name, a
 * description, a transport (an MQ queue with an optional character set, or a custom program with
 * parameters) and an output format (none, CBE, JSON, XML or a custom program). createControl lays
 * out the controls inside a vertically scrolling composite. Text edits and clicks on the MQ,
 * custom-transport and custom-format radios call updateEnabledState or
 * setPageComplete(isPageComplete()), and isPageComplete sets the page error message as a side
 * effect. In edit mode, once every control exists, populateFields parses the adapter XML file at
 * the wizard's connection path and pushes its values through the setters. The wizard reads the
 * result back through the getters, which return trimmed text.
 */
package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.common.ITDDTConstants;
import com.ibm.tpf.dfdl.core.common.Resources;
import com.ibm.tpf.util.CommonControls;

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
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds every input control as a field so the getters, the setters and isPageComplete can read or
 * change them after createControl has built them.
 */
public class NewDispatchAdapterWizardPage extends WizardPage implements ITDDTConstants
{
    // page UI components
	private String defaultMsg;
    private Text adapterNameTextField;
    private Text adapterDescTextField;
    private Button transportTypeMQButton;
    private Button transportTypeCustomButton;
    private Text mqQueueNameTextField;
    private Text mqCharSetNameTextField;
    private Text customProgNameTextField;
    private Text customProgParametersTextField;
    private Button noneFormatButton;
    private Button cbeFormatButton;
    private Button customFormatButton;
    private Button jsonFormatButton;
    private Button xmlFormatButton;
    private Text customFormatProgramNameField; 
    /**
     * isPageComplete rejects an adapter name that is exactly this suffix, so a name cannot be the
     * bare extension.
     */
    private String DispatchAdapterExtString = new String(".evda.xml");
    /**
     * When true, createControl ends by calling populateFields to load an existing adapter file
     * into the controls.
     */
    private Boolean editMode = false;
   
    
    
    /**
     * Uses pageName as both the page name and the title, with no image, and loads the same default
     * message as the public constructor.
     */
    protected NewDispatchAdapterWizardPage(String pageName, Boolean editMode)
	{
		super(pageName, pageName, null);
		defaultMsg = TDDTWizardsResources
				.getString("NewTDDTBusinessEventsDispatchAdapterWizard.page.default.msg"); //$NON-NLS-1$
		this.editMode = editMode;

	}

    
    
    /**
	 * Constructor
	 */
    public NewDispatchAdapterWizardPage(boolean editMode )
    {
    	
    	// Takes the page name and the title from the same resource key.
    	super(TDDTWizardsResources
				.getString("NewTDDTBusinessEventsDispatchAdapterWizard.page.title"), //$NON-NLS-1$
				TDDTWizardsResources
						.getString("NewTDDTBusinessEventsDispatchAdapterWizard.page.title"), //$NON-NLS-1$
				null);

		defaultMsg = TDDTWizardsResources
				.getString("NewTDDTBusinessEventsDispatchAdapterWizard.page.default.msg"); //$NON-NLS-1$
		
		this.editMode = editMode;			


	}
    
    /**
     * Must run only after createControl has created every control, because each setter writes
     * straight into a widget. It does nothing unless the owning wizard is a
     * NewDispatchAdapterWizard, which supplies the path of the file to read.
     */
    private void populateFields()
    {
    	if( getWizard() instanceof com.ibm.tpf.dfdl.core.internal.ui.wizards.NewDispatchAdapterWizard )
        {
    		ConnectionPath connectionPath = ((com.ibm.tpf.dfdl.core.internal.ui.wizards.NewDispatchAdapterWizard)getWizard()).getConnectionPath();
        	try
        	{
        		
        		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// The parser ignores whitespace between elements, validates, and matches elements
				// by namespace, so every lookup below uses the namespace URI together with the
				// local name.
				dbf.setIgnoringElementContentWhitespace(true);
				dbf.setValidating(true); //Turn on validation
				dbf.setNamespaceAware(true);
				// do not resolve external entities from the source file
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				
				DocumentBuilder db = dbf.newDocumentBuilder();
				
				db.setErrorHandler(null);
				
				String fileContent = ConnectionManager.readContentsFromFile(connectionPath, true); 
				// getBytes uses the platform default charset to turn the file text back into bytes
				// for the parser.
				ByteArrayInputStream is = new ByteArrayInputStream(fileContent.getBytes());
				Document doc = db.parse(is);
				// Takes the first asName element. The adapter name is read with no presence check,
				// unlike the description.
				NodeList nList = doc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec", "asName");
				setAdapterName(nList.item(0).getTextContent());
				nList = doc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec", "asDescription");
				// The description is optional, so the field keeps its current text when no
				// asDescription element exists.
				if( nList.getLength() > 0 )
					setAdapterDesc(nList.item(0).getTextContent());
				nList = doc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec", "atCustomAdapter");
				// The presence of an atCustomAdapter element decides the transport. Its program
				// attribute fills the program name, and the caUserParm attribute is copied only
				// when present.
				if( nList.item(0) != null )
				{
					setCustomProgName(nList.item(0).getAttributes().getNamedItem("program").getTextContent());
					if( nList.item(0).getAttributes().getNamedItem("caUserParm") != null ) 
						setCustomProgParams(nList.item(0).getAttributes().getNamedItem("caUserParm").getTextContent());
					// Selecting the transport after the text is filled lets updateEnabledState
					// enable the matching fields and recheck completeness with the loaded values.
					setTransportType(true);
				}
				else
				{
					// With no custom adapter element, the file is read as an MQ transport:
					// queueName is taken as present and charSetName is optional.
					nList = doc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec", "queueName");
					setQueueName(nList.item(0).getTextContent());
					nList = doc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec", "charSetName");
					if( nList.getLength() > 0 )
						setCharSetName(nList.item(0).getTextContent());
					setTransportType(false);
				}
				// Maps the standard format text to setFormatType codes: NONE to 1, CBE to 2, JSON
				// to 4 and XML to 5. Any other text makes no call, so the None radio selected in
				// createControl stays selected.
				nList = doc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec", "afStandardFormat");
				if( nList.item(0) != null )
				{
					String formatText = nList.item(0).getTextContent();
					if( formatText.equals("NONE"))
						setFormatType(1);
					else if( formatText.equals("CBE"))
						setFormatType(2);
					else if( formatText.equals("JSON"))
						setFormatType(4);
					else if( formatText.equals("XML"))
						setFormatType(5);
				}
				else
				{
					// With no standard format, the program attribute of the first
					// afEventCustomFormat element is loaded and the custom format (code 3) is
					// selected.
					nList = doc.getElementsByTagNameNS("http://www.ibm.com/xmlns/prod/ztpf/events/evdaspec", "afEventCustomFormat");
					setCustomFormatTypeProgName(nList.item(0).getAttributes().getNamedItem("program").getTextContent());
					setFormatType(3);
					
				}	
        	} 
        	catch (ParserConfigurationException e) 
        	{
				// Parse and read failures are only written to the trace, so the controls keep the
				// defaults and whatever values were set before the failure.
				TPFDFDLCorePlugin.writeTrace(this.getClass().getName(), "Error getting DocumentBuilder",  //$NON-NLS-1$
						10, Thread.currentThread());	
			}
        	catch (IOException e)
    		{
    		 	TPFDFDLCorePlugin.writeTrace(this.getClass().getName(), "Error reading source file",  //$NON-NLS-1$
    	 				10, Thread.currentThread());	
    		}
			catch (SAXException e)
			{
				TPFDFDLCorePlugin.writeTrace(this.getClass().getName(), "Error parsing source file",  //$NON-NLS-1$
	 				10, Thread.currentThread());	
			}
        }
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent)
    {
    	
   
    	// The scrolled composite wraps the whole form so it can scroll vertically when the wizard
    	// area is shorter than the content.
    	ScrolledComposite scroll = new ScrolledComposite(parent, SWT.V_SCROLL);
		scroll.setLayout(GridLayoutFactory.fillDefaults().create());
		scroll.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
	
    	// create the main composite to hold the page's controls
        Composite mainComp = CommonControls.createComposite(scroll, 3); 
        
        // adapter name
        CommonControls.createLabel(mainComp, TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard.adapter.label")); //$NON-NLS-1$
        // The main composite has three columns, so each label takes one column and its text field
        // spans the other two.
        adapterNameTextField = CommonControls.createTextField(mainComp, 2);
        adapterNameTextField.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent arg0) {
				 // Completeness is recomputed on every keystroke, and isPageComplete also updates
				 // the error message shown at the top of the page.
				 setPageComplete(isPageComplete());
				
			}
		});
        
        
        // adapter description
        CommonControls.createLabel(mainComp, TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard.adapter.desc")); //$NON-NLS-1$
        adapterDescTextField = CommonControls.createTextField(mainComp, 2);
       
        adapterDescTextField.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent arg0) {
				 setPageComplete(isPageComplete());
				
			}
		});
        
        // transport type
        Group transportTypeGroup = CommonControls.createGroup(mainComp, TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard.adapter.transportType"), 3, 3); //$NON-NLS-1$
        
        // Radio buttons created in the same group are mutually exclusive when clicked, so the MQ
        // and custom transport radios form one choice.
        transportTypeMQButton = CommonControls.createRadioButton(transportTypeGroup, TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard.adapter.websphereMQ"), 3);
        transportTypeMQButton.addSelectionListener(new SelectionListener(){

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// no-op
				
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
					updateEnabledState();				
			}
        });
        // MQ is the default transport, so the queue fields start enabled and the custom program
        // fields start disabled.
        transportTypeMQButton.setSelection(true);
        Label queueNameLable= CommonControls.createLabel(transportTypeGroup, TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard.adapter.queueName"),1); //$NON-NLS-1$
        CommonControls.indent(queueNameLable, 20);

        // Queue name and character set fields are indented under the MQ radio and are enabled only
        // while it is selected.
        mqQueueNameTextField = CommonControls.createTextField(transportTypeGroup, 2);
        mqQueueNameTextField.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent arg0) {
				setPageComplete(isPageComplete());				
			}
		});
        
        Label queueCharNameLabel = CommonControls.createLabel(transportTypeGroup, TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard.adapter.charSetName"),1); //$NON-NLS-1$
        CommonControls.indent(queueCharNameLabel, 20);
        mqCharSetNameTextField = CommonControls.createTextField(transportTypeGroup, 2);
        mqCharSetNameTextField.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent arg0) {
				setPageComplete(isPageComplete());				
			}
		});
        
        // The custom transport radio is created before its fields, but its listener is attached
        // only after those fields exist.
        transportTypeCustomButton = CommonControls.createRadioButton(transportTypeGroup, TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard.adapter.custom"), 3);
       
        
        Label customProgNameLabel = CommonControls.createLabel(transportTypeGroup, TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard.adapter.programname"),1); //$NON-NLS-1$
        CommonControls.indent(customProgNameLabel, 20);
        customProgNameTextField = CommonControls.createTextField(transportTypeGroup, 2);
        customProgNameTextField.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent arg0) {
				setPageComplete(isPageComplete());				
			}
		});
               
        Label customProgParamsLabel = CommonControls.createLabel(transportTypeGroup, TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard.adapter.params"),1); //$NON-NLS-1$
        CommonControls.indent(customProgParamsLabel, 20);
        
        customProgParametersTextField = CommonControls.createTextField(transportTypeGroup, 2);
        customProgParametersTextField.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent arg0) {
				setPageComplete(isPageComplete());				
			}
		});
        // Selecting the custom transport calls updateEnabledState, which enables the program name
        // and parameter fields and disables the queue fields.
        transportTypeCustomButton.addSelectionListener(new SelectionListener(){

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {	
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				updateEnabledState();				
			}        	
        });
        
        
        //Format Type
        Group formatTypeGroup = CommonControls.createGroup(mainComp, TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard.adapter.format"), 3, 3); //$NON-NLS-1$
        
       // Only the custom format radio gets a listener, because it is the only format choice that
       // enables a field (the program name).
       noneFormatButton = CommonControls.createRadioButton(formatTypeGroup, TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard.adapter.noFormatting"), 3);
       cbeFormatButton = CommonControls.createRadioButton(formatTypeGroup, TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard.adapter.cbe"), 3);
       jsonFormatButton = CommonControls.createRadioButton(formatTypeGroup, TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard.adapter.json"), 3);
       xmlFormatButton = CommonControls.createRadioButton(formatTypeGroup, TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard.adapter.xml"), 3);
       customFormatButton = CommonControls.createRadioButton(formatTypeGroup, TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard.adapter.custom"), 3);
       customFormatButton.addSelectionListener(new SelectionListener()
       {

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				updateEnabledState();	
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
				// no-op
				
			}
		
    	   
       }
       );
       
        
        // None is the default format, which leaves the custom format program field disabled.
        noneFormatButton.setSelection(true);
        Label customFormatProgramNameLabel= CommonControls.createLabel(formatTypeGroup, TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard.adapter.programname"),1); //$NON-NLS-1$
        CommonControls.indent(customFormatProgramNameLabel, 20);
        customFormatProgramNameField = CommonControls.createTextField(formatTypeGroup, 2);
        customFormatProgramNameField.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent arg0) {
				setPageComplete(isPageComplete());				
			}
		});

        
        // Update the enabled state of each widget depending on the current
        // selections.
        updateEnabledState();

        // set the default message
        setMessage(defaultMsg);

        scroll.setContent(mainComp);
        scroll.setExpandHorizontal(true);
        scroll.setExpandVertical(true);
        // Sets the minimum size to the form's preferred size, so the vertical scrollbar appears
        // once the visible area is smaller than that.
        scroll.setMinSize(mainComp.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        
        // set the control to the scrolled composite
  		setControl(scroll);
          
        // Attaches the same help context that performHelp displays.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComp, Resources.getHelpResourceString("wizardDispAdapterDetailsPage"));
        
        // Loading happens last, after all controls and the layout exist, so that populateFields
        // can use the setters.
        if( editMode ) 
        	populateFields();
    }
    
    /* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.DialogPage#performHelp()
	 */
	public void performHelp() {
		// Shows the page's help context and then lets the base class finish its help handling.
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(Resources.getHelpResourceString("wizardDispAdapterDetailsPage"));
		super.performHelp();
	}
    
    /**
     * Update enablement (enable or disable) of controls.
     */
    private void updateEnabledState()
    {
        // Each field follows its radio. For example, choosing Custom transport disables the queue
        // and character set fields and enables the program and parameter fields. Completeness is
        // then recomputed because the set of required fields changes.
        mqQueueNameTextField.setEnabled(transportTypeMQButton.getSelection());
        mqCharSetNameTextField.setEnabled(transportTypeMQButton.getSelection());
        customProgNameTextField.setEnabled(transportTypeCustomButton.getSelection()); 
        customProgParametersTextField.setEnabled(transportTypeCustomButton.getSelection());
        customFormatProgramNameField.setEnabled(customFormatButton.getSelection()); 
        setPageComplete(isPageComplete());
    }
    
    /**
     * Return the adapter name
     * @return the adapter name
     */
    public String getAdapterName()
    {
        // Getters return trimmed text, so surrounding spaces typed by the user never reach the
        // wizard.
        return adapterNameTextField.getText().trim();
    }

    public void setAdapterName(String text)
    {
    	 // Setting text fires the modify listener, which rechecks completeness.
    	 adapterNameTextField.setText(text);
    }
    
    
    /**
     * Return the adapter description
     * @return the adapter description
     */
    public String getAdapterDesc()
    {
        return adapterDescTextField.getText().trim();
    }
    
    
    public void setAdapterDesc(String text)
    {
    	adapterDescTextField.setText(text);
    }
    
    /**
     * Reports the custom transport as chosen only when its radio is selected. Otherwise MQ is in
     * effect.
     */
    public boolean isCustomTransportType()
    {
    	return transportTypeCustomButton.getSelection();
    }
    
    /**
     * A programmatic setSelection on a radio does not clear its siblings in SWT, so the other
     * transport radio is cleared explicitly.
     */
    public void setTransportType(boolean isCustom)
    {
    	if( isCustom )
    	{
    		transportTypeCustomButton.setSelection(true);
    		transportTypeMQButton.setSelection(false);
    	}
    	else
    	{
    		transportTypeMQButton.setSelection(true);
    		transportTypeCustomButton.setSelection(false);
    	}
    	
    	updateEnabledState();
    }
    
    /**
     * Format codes are 1 for None, 2 for CBE, 4 for JSON and 5 for XML. Any other value, including
     * 3, selects Custom. Each branch clears the other four radios because a programmatic selection
     * does not.
     */
    public void setFormatType(int formatType)
    {
    	if( formatType == 1 ) //None
    	{
    		noneFormatButton.setSelection(true);
    		cbeFormatButton.setSelection(false);
    		jsonFormatButton.setSelection(false);
    		xmlFormatButton.setSelection(false);
    		customFormatButton.setSelection(false);
    	}
    	else if( formatType == 2 ) //CBE
    	{
    		noneFormatButton.setSelection(false);
    		cbeFormatButton.setSelection(true);
    		jsonFormatButton.setSelection(false);
    		xmlFormatButton.setSelection(false);
    		customFormatButton.setSelection(false);
    	}
    	else if ( formatType == 4) //json
    	{
    		noneFormatButton.setSelection(false);
    		cbeFormatButton.setSelection(false);
    		jsonFormatButton.setSelection(true);
    		xmlFormatButton.setSelection(false);
    		customFormatButton.setSelection(false);
    	}
    	else if ( formatType == 5) //xml
    	{
    		noneFormatButton.setSelection(false);
    		cbeFormatButton.setSelection(false);
    		jsonFormatButton.setSelection(false);
    		xmlFormatButton.setSelection(true);
    		customFormatButton.setSelection(false);
    	}
    	else // Custom Type set 3
    	{
    		noneFormatButton.setSelection(false);
    		cbeFormatButton.setSelection(false);
    		jsonFormatButton.setSelection(false);
    		xmlFormatButton.setSelection(false);
    		customFormatButton.setSelection(true);
    	}
    	
    	updateEnabledState();
    }
    
    public String getQueueName()
    {
    	return mqQueueNameTextField.getText().trim();
    }
    
    public String getCharSetName()
    {
    	// The character set is returned trimmed and in upper case. For example, " utf-8 " becomes
    	// "UTF-8".
    	return mqCharSetNameTextField.getText().trim().toUpperCase();
    }
    
    public void setQueueName(String queueName)
    {
    	
    	mqQueueNameTextField.setText(queueName);
    	
    }
    
    public void setCharSetName(String charSetName)
    {
    	mqCharSetNameTextField.setText(charSetName);
    }
    
    public String getCustomProgName()
    {
    	return customProgNameTextField.getText().trim();
    }
    
    public void setCustomProgName( String progName)
    {
    	customProgNameTextField.setText(progName);
    }
    
    public String getCustomProgParams()
    {
    	return customProgParametersTextField.getText().trim();
    }
    
    public void setCustomProgParams( String progParams)
    {
    	 customProgParametersTextField.setText(progParams);
    }
    
    
    public boolean isFormatNONE() 
    {
        return noneFormatButton.getSelection();
    }
    
    public boolean isFormatCBE() 
    {
        return cbeFormatButton.getSelection();
    }
    
    public boolean isFormatJSON() 
    {
        return jsonFormatButton.getSelection();
    }
    
    public boolean isFormatXML() 
    {
        return xmlFormatButton.getSelection();
    }
    
    public String getCustomFormatTypeProgName() 
    {
        // Returned trimmed, like the other getters.
        return customFormatProgramNameField.getText().trim();
    }
    
    
    public void setCustomFormatTypeProgName(String progName) 
    {
        customFormatProgramNameField.setText(progName);
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.IWizardPage#isPageComplete()
     */
    public boolean isPageComplete()
    {
    	// Two failure kinds are tracked: msg holds the first validation message found, and
    	// fieldsMissing marks an empty required field, which blocks the page without showing an
    	// error. Because each check sets msg only when it is still null, the order of the checks
    	// sets message priority: name, description, queue, character set, program, parameters,
    	// then custom format.
    	boolean fieldsMissing = false;
    	SystemMessage msg = null;
    	
    	setErrorMessage(null);

    	// The raw name must be 1 to 16 characters, and its trimmed form may contain only letters,
    	// digits, underscores and dots. It also must not equal the extension string. For example,
    	// "ADAPTER.1" passes and "my adapter" fails on the space. A failing name sets both
    	// fieldsMissing and message TPFTDDT1130, so even an empty name shows that message.
    	if((adapterNameTextField == null) || (adapterNameTextField.getText().length() == 0) || 
        		(adapterNameTextField.getText().length() > 16) ||
        		!adapterNameTextField.getText().trim().matches("[A-Za-z0-9_\\.]*") ||
        		adapterNameTextField.getText().equals(DispatchAdapterExtString) )  
        {
    		fieldsMissing = true;
    		if( msg == null )
    			msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1130");        	
        }
    	
    	// The description is optional. Only text longer than 256 characters produces message
    	// TPFTDDT1131, and the description never sets fieldsMissing.
    	if((adapterDescTextField == null) || (adapterDescTextField.getText().length() > 256))
        {   		if(msg == null)
    			msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1131");        	
        }
    	
    	// MQ checks apply only while the MQ radio is selected. Otherwise the queue fields are
    	// disabled and ignored.
    	if( transportTypeMQButton.getSelection())
    	{
    		// The queue name must be 1 to 48 characters of letters, digits, underscores or dots.
    		// An empty queue only marks the page incomplete, while a non-empty invalid queue gives
    		// message TPFTDDT1132.
    		if((mqQueueNameTextField.getText().length() == 0) ||
            		(mqQueueNameTextField.getText().length() > 48)  ||
            		!mqQueueNameTextField.getText().trim().matches("[A-Za-z0-9_\\.]*"))
    		{
    			if( mqQueueNameTextField.getText().length() > 0 )            		
    			{
    	    		if(msg == null)
    	    			msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1132");        	
    			}
    			else
    				fieldsMissing = true;
    		}
    		
    		
    		// The character set is optional, and only a value over 16 characters gives message
    		// TPFTDDT1136.
    		if( mqCharSetNameTextField.getText().length() > 16 )
    		{
    			if( mqCharSetNameTextField.getText().length() > 0 )            		
    			{
    	    		if(msg == null)
    	    			msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1136");        	
    			}
    			else
    				fieldsMissing = true;
    		}
    	}
    	
    	if( transportTypeCustomButton.getSelection())
    	{
      
    		
    		// The program name, once trimmed, must be exactly four characters: an upper-case
    		// letter followed by upper-case letters or digits. For example, "ABC1" passes but
    		// "abc1" or "1ABC" fails. The parameters are length-checked (at most 256) only when
    		// the program name is valid.
    		if((customProgNameTextField.getText().length() != 0) &&
    			customProgNameTextField.getText().trim().length() == 4 &&
    			customProgNameTextField.getText().trim().matches("[A-Z][A-Z0-9]*") )
    		{
    			if(customProgParametersTextField.getText().length() > 256 ) 
    	 		{
    				if( msg == null )
    					msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1134");        	    				   	 			
    	 		}
    		}
    		else
    		{
    			// An empty program name only marks the page incomplete. Any other invalid name
    			// gives message TPFTDDT1133.
    			if( customProgNameTextField.getText().length() > 0 )            		
    			{
    	    		if(msg == null)
    	    			msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1133");        	
    			}
    			else
    				fieldsMissing = true;
    		}
    	}
    	
    	// The custom format program follows the same four-character rule as the custom transport
    	// program, and an invalid non-empty value gives message TPFTDDT1135.
    	if( customFormatButton.getSelection())
    	{
    		// The length is taken from the trimmed text and must be exactly 4. The pattern is
    		// matched against the trimmed text.
    		if(	customFormatProgramNameField.getText().length() == 0  || 
    			customFormatProgramNameField.getText().trim().length() !=4 ||
    			!customFormatProgramNameField.getText().trim().matches("[A-Z][A-Z0-9]*"))
    		{
    			if( customFormatProgramNameField.getText().length() > 0 )            		
    			{
    	    		if(msg == null)
    	    			msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1135");        	
    			}
    			else
    				fieldsMissing = true;
    		}
    	}
    	
    	// A validation message takes precedence over missing fields: the page shows that message
    	// and is not complete.
    	if( msg != null )
    	{
    		setErrorMessage(msg.getLevelOneText());
    		return false;
    	}
    
    	if( fieldsMissing )
    	{
    		// When required fields are only empty, the error area is cleared, so the user is
    		// blocked without being shown an error.
    		setErrorMessage(null);
    		return false;
    	}            	    				    			
    
    	return true;
    }

    
}
