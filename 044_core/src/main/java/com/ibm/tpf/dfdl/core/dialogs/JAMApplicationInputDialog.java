/*
 * Collects the fields of one JAM application entry in a modal dialog: an Open API descriptor path
 * that can only be filled through a Browse button, plus free-text fields, with balloon tips shown
 * on hover for the first three. Typing fires handleModify, which validates field by field and
 * enables or disables OK. Pressing OK runs addToBuffer, which validates the whole row and stores
 * it. The buffer Vector is shared with callers through addBuffer and getBuffer: if a row is added
 * before the dialog opens, that row is loaded and edited in place; otherwise the dialog appends a
 * new row. The field i is a loop index shared by several methods.
 */
package com.ibm.tpf.dfdl.core.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.validators.SystemPrefValidator;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;
import com.ibm.tpf.dfdl.core.util.JAMApplicationValidator;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.ITPFValidator;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolTip;

/**
 * Listens to its own text fields for Modify events, and also serves as the extra validator and
 * message handler for the browse area.
 */
public class JAMApplicationInputDialog extends Dialog implements Listener
	 ,IBrowseDialogValidator, IMessageChangeHandler  {

	//specific data for this dialog
	private Text [] inputText;
	private Label [] inputLabel;
	private String title;
	private String[] labels;
	private int numInputs;
	private Vector buffer;
	private String[] editInput;
	private Button OKButton;
	private Button browseButton;
	/**
	 * Width of the dialog area's grid; the message area spans all five columns.
	 */
	private static int columns = 5;
	ToolTip openAPIDescriptionTip = null;
	ToolTip descriptionTip = null;
	ToolTip classNameTip = null;
	
	//message area
	private Label messageArea;
	
	private Listener container;
	private ITPFValidator validator;
	/**
	 * Shared loop index that createDialogArea, handleModify and addToBuffer all reset, so none of
	 * their loops may call another of these methods.
	 */
	private int i;
	/**
	 * True when the dialog opened with an empty buffer, meaning it adds a new row rather than
	 * editing buffer.get(0).
	 */
	private boolean isAdd;
	/**
	 * Set by every Modify or Selection event and cleared only after a row is appended, so
	 * okPressed knows whether to validate and store again.
	 */
	private boolean isChanged;
	private String F1HelpContextID;
	
	protected BrowseValidator msgValidator;
	protected BrowseAreaManager openAPIDescriptorBAM;
	
	public JAMApplicationInputDialog(Listener container, Shell parentShell, String title, String[] name, ITPFValidator validator) {
		super(parentShell);	
		this.container = container;
		this.title = title;
		this.labels = name;
		this.numInputs = labels.length;
		this.validator = validator;
		this.buffer = new Vector();
		this.editInput = new String[numInputs];
		this.inputLabel = new Label[numInputs];		
		this.inputText = new Text[numInputs];
		isChanged = false;
	}
	
	protected Control createDialogArea(Composite parent) {		
		Composite composite = (Composite) super.createDialogArea(parent);
		getShell().setText(title);
						
		GridLayout layout = new GridLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(7); 
		layout.marginWidth = convertHorizontalDLUsToPixels(7);
		layout.verticalSpacing = convertVerticalDLUsToPixels(4);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);				
		layout.numColumns = columns;	
		composite.setLayout(layout);

		// Create the message area
	
		messageArea = new Label(composite, SWT.NONE);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = columns;
		messageArea.setLayoutData(gridData);
		openAPIDescriptionTip = new ToolTip(composite.getShell(), SWT.BALLOON);
		openAPIDescriptionTip.setMessage(TDDTWizardsResources.getString("JAMDescriptorWizard.tip.open.API.descriptor")); //$NON-NLS-1$
		
		descriptionTip = new ToolTip(composite.getShell(), SWT.BALLOON);
		descriptionTip.setMessage(TDDTWizardsResources.getString("JAMDescriptorWizard.tip.application.description")); //$NON-NLS-1$
		
		classNameTip = new ToolTip(composite.getShell(), SWT.BALLOON);
		classNameTip.setMessage(TDDTWizardsResources.getString("JAMDescriptorWizard.tip.application.class.name")); //$NON-NLS-1$

						
		//Create input text fields; fields 0 and 2 are required
		
			for (i=0; i<numInputs; i++)
			{
				// Fields 0 and 2 get the ':*' suffix, so with three labels A, B, C the labels read
				// 'A:*', 'B:' and 'C:*'.
				if( (i==0) || (i==2))
					inputLabel[i] = CommonControls.createLabel(composite, labels[i] + ":*"); //$NON-NLS-1$
				else
					inputLabel[i] = CommonControls.createLabel(composite, labels[i] + ":"); //$NON-NLS-1$

				// Field 0 holds the descriptor path, is disabled so only the browse area fills it,
				// and is the only field followed by the Browse button.
				if(i==0)
				{
				  inputText[i] = CommonControls.createTextField(composite, 3);
				  browseButton = CommonControls.createButton(composite, "Browse"); //$NON-NLS-1$
				  // input text field is disabled to prevent user from typing into it.
				  inputText[i].setEnabled(false);
				}
				else
					inputText[i] = CommonControls.createTextField(composite, 4);
			    GridData gd = ((GridData) inputText[i].getLayoutData());
				gd.widthHint = 450;
				
			    inputText[i].addListener(SWT.Modify,this);
			    inputText[i].addMouseTrackListener(new MouseTrackListener() {
			        
			        public void mouseEnter(MouseEvent event) {
			         
			            
			        }

			        public void mouseExit(MouseEvent event) {
			         
			        	setAllTipNotVisible();   
			        }

			        // Hides every tip first so that at most one balloon shows, then picks the tip
			        // by which of the first three fields is hovered; fields past index 2 show
			        // none.
			        public void mouseHover(MouseEvent event) {
			         
			        	setAllTipNotVisible();            
			            
			            if (event.widget == inputText[0] ) { 
			            	openAPIDescriptionTip.setVisible(true);
			            }                
			            
			            if (event.widget == inputText[1] ) { 
			            	descriptionTip.setVisible(true);
			            }                
			            
			            if (event.widget == inputText[2] ) { 
			            	classNameTip.setVisible(true);
			            }                
			        }
			    });
			}
		
		// A row placed by addBuffer before opening switches the dialog to edit mode; editInput
		// then refers to buffer.get(0), so later writes in addToBuffer change that row in place.
		if (!buffer.isEmpty()){
			int ix = 0;
			editInput = (String[]) buffer.get(0);

			for (ix=0; ix< numInputs; ix++){
				inputText[ix].setText(editInput[ix]);
			}				
			
			isAdd = false;				
			
		}
		else 			
			isAdd = true;	
		
		// Create the validator to validate the user's input for the Open API Descriptor
		createValidator();

		// Create and initialize the BrowseAreaManager objects
		createBrowsers();
		
		Dialog.applyDialogFont(composite);
						
		// Validates the initial values once. OKButton is still null here because the button bar is
		// built after the dialog area, so this only sets the message area and, in add mode,
		// appends the row if it passes.
		addToBuffer();		
		return composite;
	}

	
	private void createValidator(){

		//----------------------------------------------------
		// Create the BrowseValidator for the Open API descriptor
		//----------------------------------------------------
		msgValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		msgValidator.setAllowEnvironementVariables(true);
		FilterGroup msg_group = new FilterGroup("Swagger files", "*.swagger.json"); //$NON-NLS-1$ //$NON-NLS-2$
	     // set the filter group for the swagger files
		msgValidator.setFileFilters(msg_group);
	
		// set the default extension for swagger files
		msgValidator.setDefaultExtension(".swagger.json"); //$NON-NLS-1$
		
		msgValidator.setPermissionRequriements(BrowseValidator.PERMISSION_READ_ACCESS_REQUIRED);
		msgValidator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_DSTORE_ONLY);
		// Add this class as a validator for the browse validator
		msgValidator.addValidator(this);

	}

	private void createBrowsers(){
		// Binds field 0 and the Browse button to msgValidator, with this dialog receiving message
		// changes.
		openAPIDescriptorBAM = new BrowseAreaManager(inputText[0],
				browseButton, msgValidator, this);

		openAPIDescriptorBAM.setLocationChangeHandler(new ILocationChangeHandler()
        {
            public void handleLocationChange(BrowseAreaChangeEvent event_details)
            {
                ConnectionPath  cp  = event_details.affected_manager.getSelectedConnectionPath();
                
				// After a location is chosen, it is kept as the next default browse location, and
				// the text is cut back to what follows the last backslash. For example,
				// 'C:\a\b.swagger.json' becomes 'b.swagger.json', while a path with no backslash
				// stays whole because lastIndexOf returns -1.
				if (cp != null) {
					
					openAPIDescriptorBAM.setDefaultBrowseLocation(cp, false);	
					System.out.println("the text = " + inputText[0].getText()); //$NON-NLS-1$
					
					// keep only the file name of the selected path
					String path = inputText[0].getText();
					String filename = path.substring(path.lastIndexOf("\\")+1); //$NON-NLS-1$
					inputText[0].setText(filename);
				}
            }
        });
		
	
	}
	
	/**
	 * Browse-area messages are not copied into this dialog's message area.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		
	}


	/**
	 * Returns no message for a selected path, so this dialog adds no check of its own to those set
	 * up in createValidator.
	 */
	public SystemMessagePackage validate(ConnectionPath cp) {
		return null;
	}



	public SystemMessagePackage validate(ConnectionPath[] cps) {
		return null;
	}



	
	public void handleEvent(Event event) {
		// Modify events hide any open tip and then fall through to the same handling as Selection.
		switch(event.type){
			
			case SWT.Modify:
				setAllTipNotVisible();
				//this drops to the next case
			case SWT.Selection:
				handleModify(event);
		}
	}
	
	private void handleModify(Event event) {
		if (OKButton != null) 
			OKButton.setEnabled(true);
		

		// Checks fields in order and stops at the first failure, leaving its message shown and OK
		// disabled. A passing field clears the message, so the text left shown belongs to the
		// first failing field or is empty.
		if (validator != null)
		{
			for (i=0; i<numInputs; i++)
			{
				String value = inputText[i].getText();
				if (validator instanceof JAMApplicationValidator)
				{
					((JAMApplicationValidator)validator).setCoObject(new Integer(i));
					if (isAdd) //not editing
						((JAMApplicationValidator)validator).setCoObject(buffer);
				}
				SystemMessage sysmsg = validator.validate(value);
				if (sysmsg != null)
				{
					String message = sysmsg.getLevelOneText();
					messageArea.setText(message);
					if (OKButton != null)
						OKButton.setEnabled(false);
					break;
				}
				else
					messageArea.setText("");
			}
		}		
		isChanged=true;
	}
	
	/**
	 * OK starts disabled and is enabled again by the next Modify or Selection event; it stays
	 * enabled only if that event's validation passes.
	 */
	protected Control createButtonBar(Composite parent) {
		Control buttonBar = super.createButtonBar(parent);
		OKButton = getButton(IDialogConstants.OK_ID);
		OKButton.setEnabled(false);

		return buttonBar;
	}	

	public Vector getBuffer() {
		return buffer;

	}
	
	public void addBuffer(String[] editInput) {
		buffer.add(editInput); 
	}
	
	protected void buttonPressed(int buttonId)	{
		super.buttonPressed(buttonId);
	}

	protected void okPressed() 	{

		// Unchanged values close the dialog directly; changed values close it only if addToBuffer
		// validates and stores them.
		if (isChanged) { //values have changed since they were last accepted
			if (addToBuffer()) 
				super.okPressed();
		}
		else 
			super.okPressed();
		
	}

	protected boolean addToBuffer()
	{
		// Validates all fields together as one array, unlike the per-field checks in handleModify.
		String[] currentInput = new String[numInputs];

		for (i=0; i<numInputs; i++)
			currentInput[i] = inputText[i].getText();

		if (validateInput(currentInput))
		{
			for (i=0; i<numInputs; i++)
				editInput[i] = currentInput[i];

			// Appending the row and then allocating a fresh editInput keeps the stored row from
			// being overwritten by a later add. In edit mode isChanged stays true.
			if (isAdd)
			{
				buffer.add(editInput);					
				isChanged=false;
				editInput = new String[numInputs];
			}			
			return true;						
		}
		else
			return false;
	}		

	/**
	 * In add mode the validator receives the buffer as its co-object; any validator other than
	 * JAMApplicationValidator is cast to SystemPrefValidator here.
	 */
	protected boolean validateInput(String[] inputs) {
		if (validator != null) { 
			if(isAdd) 
				if (validator instanceof JAMApplicationValidator) 
					((JAMApplicationValidator)validator).setCoObject(buffer);				
				else 				
					((SystemPrefValidator)validator).setCoObject(buffer);			
			SystemMessage sysmsg = validator.validate(inputs);
				if (sysmsg != null) {
					String message = sysmsg.getLevelOneText();
					messageArea.setText(message);
					if (OKButton != null) 
						OKButton.setEnabled(false);
					return false;
				}
				else {
					messageArea.setText(""); //$NON-NLS-1$
				}		
		}				
		return true;		
	}	
	
	public String getF1HelpContextID() 
	{
		return F1HelpContextID;
	}

	public void setF1HelpContextID(String helpContextID) 
	{
		F1HelpContextID = helpContextID;
	}
	
	private void setAllTipNotVisible() {
		if (openAPIDescriptionTip != null) 
			openAPIDescriptionTip.setVisible(false);
		if (descriptionTip != null) 
			descriptionTip.setVisible(false);
		if (classNameTip != null) 
			classNameTip.setVisible(false);
    }
	
}
