/*
 * A dialog that gathers the fields of a WODM group endpoint and checks them as the user types: a
 * host:port destination, a start and a max socket number, and a list of one-character processor
 * IDs. The constructors seed both the initial control values and the result strings.
 * createDialogArea builds the controls and registers this dialog as their modify, selection and
 * list listener. The listeners share the dialog's single error message and check in a fixed order:
 * destination, then socket range, then processor count. The OK button is enabled only while no
 * error message is shown, and callers read the results as strings through the getters.
 */
package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.core.ui.composites.TextListComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.webservices.Resources;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This class is used to retrieve TPF information from the user required
 * to create a TPF WODM Group Endpoint Definition object.
 */

public class NewWODMEndpointDialog extends TitleAreaDialog implements ModifyListener, SelectionListener, Listener
{
	/** The form of a destination, host:port, checked in modifyText and checkSockets. */
	private static final String DESTINATION_PATTERN = "([\\-_.A-Za-z0-9])+(:)\\d{1,5}"; //$NON-NLS-1$
	private Text destinationTextField;
	private Spinner startSocketSpinner;
	private Spinner maxSocketSpinner;
	private TextListComposite tpfProcIDList;
	
	/**
	 * Start and max values of -1 mean no initial value was given; createDialogArea then shows 1
	 * and records "1".
	 */
	private String initDestination = null;
	private int initStartSocketVal = -1;
	private int initMaxSocketVal = -1;
	private Vector <String> items = null;
	
	/**
	 * Result values the listeners keep up to date; destination only changes when the text matches
	 * DESTINATION_PATTERN.
	 */
	private String destination = null;
	private String startSocket = null;
	private String maxSocket = null;
	private String procs = null;

	/**
	 * Chooses between the new and edit title and message keys in createDialogArea.
	 */
	private boolean editing = false;

	/**
	 * Accepts only a single upper-case letter or digit, or blank input, which is not flagged here
	 * so the Add button can simply stay disabled.
	 */
	IInputValidator endpointValidator = new IInputValidator()
	{
		public String isValid(String str)
		{
			// For example "A" and "7" pass, "" and "  " pass, while null, "a" and "AB" get message
			// TPFVAL1157.
			if (str == null || (str.trim().length() != 0 && !(str.trim()
					.length() == 1 && str.trim().matches("[A-Z0-9]"))))
			{
				SystemMessage msg = TPFWebServicesPlugin.getDefault()
						.getPluginMessage("TPFVAL1157");
				return msg.getLevelOneText();
			}

			return null;
		}
	};
	
	public NewWODMEndpointDialog(Shell parent)
	{
        super(parent);
    }
	
	/**
	 * procs must not be null because it is split at once; procs is kept exactly as given until the
	 * list content changes.
	 */
	public NewWODMEndpointDialog(Shell parent, String dest, int startSocket, int maxSocket, String procs)
	{
		this(parent);
		
		initDestination = dest;		
		initStartSocketVal = startSocket;
		initMaxSocketVal = maxSocket;
		
		destination = dest;		
		this.startSocket = ""+startSocket;
		this.maxSocket = ""+maxSocket;
		
		items = new Vector <String> ();
		// For example "A, B,,C" yields the items A, B and C, since blank parts are dropped and the
		// rest trimmed.
		String[] parts = procs.split(","); //$NON-NLS-1$

		for (int i = 0; i < parts.length; i ++)
		{
			String curProc = parts[i];

			if (curProc != null && curProc.trim().length() > 0)
			{
				items.add(curProc.trim());
			}
		}
		
		this.procs = procs;
	}
	
	public NewWODMEndpointDialog(Shell parent, String dest, int startSocket, int maxSocket, String procs, boolean isEditing)
	{
		this(parent, dest, startSocket, maxSocket, procs);

		editing = isEditing;
	}

    protected Control createDialogArea(Composite parent)
    {
        Composite main = CommonControls.createComposite(parent, 3);
     
        if (!editing)
        {
        	setTitle(WebServicesWizardsResources.getString("NewWODMEndpointDialog.title")); //$NON-NLS-1$
        	getShell().setText(WebServicesWizardsResources.getString("NewWODMEndpointDialog.title")); //$NON-NLS-1$
        	setMessage(WebServicesWizardsResources.getString("NewWODMEndpointDialog.msg")); //$NON-NLS-1$
        }
	        else
	        {
	        	setTitle(
	        			WebServicesWizardsResources.getString("EditWODMEndpointDialog.title")); //$NON-NLS-1$
	        	getShell().setText(WebServicesWizardsResources.getString("EditWODMEndpointDialog.title")); //$NON-NLS-1$
	        	setMessage(
	        			WebServicesWizardsResources.getString("EditWODMEndpointDialog.msg")); //$NON-NLS-1$        	
	        }

        // The image is disposed together with the shell so it is not leaked.
        final Image titleImage = TPFWebServicesPlugin.getDefault().getTPFImageDescriptor("wizban/wodm_group_ept_wizban.png").createImage(); //$NON-NLS-1$
        setTitleImage(titleImage);
        getShell().addDisposeListener(new DisposeListener()
        {
        	public void widgetDisposed(DisposeEvent de)
        	{
        		titleImage.dispose();
        	}
        });
        
        CommonControls.createLabel(main, WebServicesWizardsResources.getString("NewTPFWODMEndpointDefinitionWizard.ept.destination")); //$NON-NLS-1$
        destinationTextField = CommonControls.createTextField(main, 2);
        
        if (initDestination != null)
        {
        	destinationTextField.setText(initDestination);
        }
        
        CommonControls.createLabel(main, WebServicesWizardsResources.getString("NewTPFWODMEndpointDefinitionWizard.ept.startSocket"), 1); //$NON-NLS-1$
		startSocketSpinner = new Spinner(main, SWT.BORDER);
		startSocketSpinner.setLayout(new GridLayout());
		startSocketSpinner.setMaximum(Integer.MAX_VALUE);
		GridData gd = new GridData();		
		gd.horizontalSpan = 2;
		// This width is measured while the maximum is still Integer.MAX_VALUE, before the range
		// narrows to 1..65535, and is reused for the max spinner.
		int spinnerWidth = startSocketSpinner.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		gd.widthHint = spinnerWidth;
		startSocketSpinner.setLayoutData(gd);
		startSocketSpinner.setIncrement(1);
		startSocketSpinner.setMinimum(1);
		startSocketSpinner.setMaximum(65535);
		// Recording "1" in the fallback keeps both socket strings parseable for checkSockets.
		if (initStartSocketVal > 0)
		{
			startSocketSpinner.setSelection(initStartSocketVal);
		} else {
			startSocketSpinner.setSelection(1);
			startSocket = "1";
		}
		
		startSocketSpinner.setEnabled(true);
		startSocketSpinner.addSelectionListener(this);
	
        CommonControls.createLabel(main, WebServicesWizardsResources.getString("NewTPFWODMEndpointDefinitionWizard.ept.maxSocket"), 1); //$NON-NLS-1$
        maxSocketSpinner = new Spinner(main, SWT.BORDER);
        maxSocketSpinner.setLayout(new GridLayout());
		gd = new GridData();
		gd.widthHint = spinnerWidth;
	    gd.horizontalSpan = 2;
		maxSocketSpinner.setLayoutData(gd);
        maxSocketSpinner.setIncrement(1);
        maxSocketSpinner.setMinimum(1);
        maxSocketSpinner.setMaximum(Integer.MAX_VALUE);
        if (initMaxSocketVal > -1)
        {
        	maxSocketSpinner.setSelection(initMaxSocketVal);
        } else {
        	maxSocketSpinner.setSelection(1);
			maxSocket = "1";
        }
        maxSocketSpinner.setEnabled(true);
        maxSocketSpinner.addSelectionListener(this);
        
		Group tpfProcGroup = CommonControls.createGroup(main, 
				WebServicesWizardsResources.getString("NewTPFWODMEndpointDefinitionWizard.ept.tpfprocs"), 2, 3); //$NON-NLS-1$
		
		// The list receives this dialog and the validator; handleEvent recognises entry-field
		// events by the "TPFProcID" name passed here.
		tpfProcIDList = new TextListComposite(this, "TPFProcID", true, true, endpointValidator, true, true); //$NON-NLS-1$
		tpfProcIDList.createControl(tpfProcGroup);
		
		// Add-button clicks reach widgetSelected, which reapplies the 32-item limit and the
		// minimum-count check.
		tpfProcIDList.getAddButton().addSelectionListener(this);

		if (items != null && items.size() > 0)
		{
			tpfProcIDList.setItems(items);
		}
        
		destinationTextField.addModifyListener(this);
		startSocketSpinner.addSelectionListener(this);
		maxSocketSpinner.addSelectionListener(this);
		
		// Because the modify listener is already registered, this setText runs modifyText, which
		// performs the first validation; with no initial destination the empty text fails the
		// pattern and its error shows, so createButtonBar later starts OK disabled.
		destinationTextField.setText(initDestination == null ? "" : initDestination); //$NON-NLS-1$
		
		// set help context
		PlatformUI
				.getWorkbench()
				.getHelpSystem()
				.setHelp(main,
						Resources.getHelpResourceString("newendptdef")); //$NON-NLS-1$
		
		Dialog.applyDialogFont(main);
		
        return main;
    }
    
    protected Control createButtonBar(Composite parent)
	{
		// JFace builds the button bar after the dialog area, so the validation run from
		// createDialogArea found no OK button. OK starts enabled only if that validation left no error.
		Control c = super.createButtonBar(parent);

		Button okButton = getButton(IDialogConstants.OK_ID);
		
		if (okButton != null)
		{
			okButton.setEnabled(getErrorMessage() == null);
		}
		
		return c;
	}

	/**
	 * The null check matters because validation can run from createDialogArea before the button
	 * bar exists.
	 */
	private void updateOKButton()
	{
		Button okButton = getButton(IDialogConstants.OK_ID);
		
		if (okButton != null)
		{
			okButton.setEnabled(getErrorMessage() == null);
		}
	}

	/**
	 * Only fills an empty error slot, so destination and socket errors take precedence; an empty
	 * list gives TPFVAL1159.
	 */
	private void checkMinProcessors()
	{
		if (getErrorMessage() == null)
		{
			if (tpfProcIDList.getItems() != null && tpfProcIDList.getItems().length == 0)
			{
				setErrorMessage(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1159").getLevelOneText());
			}
			else
			{
				setErrorMessage(null);
			}
	
			updateOKButton();
		}
	}

	public void modifyText(ModifyEvent e)
	{
		if (e != null && e.widget != null)
		{
			if (e.widget == destinationTextField)
			{
				// matches needs the whole text to fit: "host-1.example:8080" passes, while "host",
				// "host:123456" (six digits) and text with a leading space fail.
				if (destinationTextField.getText().length() >= 1 &&
					destinationTextField.getText().matches(DESTINATION_PATTERN))
				{
					destination = destinationTextField.getText().trim();
					setErrorMessage(null);
					// The range check runs after the error is cleared, and the count check only
					// sets its message if the range check left none.
					checkSockets();
					checkMinProcessors();
				}
				else
				{
					setErrorMessage(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1156").getLevelOneText()); //$NON-NLS-1$
				}
			}
	
			updateOKButton();
		}
	}

	public void widgetDefaultSelected(SelectionEvent arg0)
	{	
	}
	
	/**
	 * Returns true when it sets the range error. For start 10 and max 5 it sets TPFVAL1188; if max
	 * then rises to 12, that message is cleared and the destination is checked again. Any other
	 * error message is left in place.
	 */
	private boolean checkSockets()
	{
		boolean result = false;
		
		if (startSocket != null && maxSocket != null)
		{
			// Both strings come from spinner text or "1", so they hold digits; they are null only
			// before the dialog area exists.
			int sSocket = Integer.parseInt(startSocket);
			int mSocket = Integer.parseInt(maxSocket);
			
			if (sSocket > mSocket)
			{
				String err = null;
				err = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1188").getLevelOneText();
				setErrorMessage(err);
				result = true;
			}
			else 
			{
				String err = null;
				err = getErrorMessage();
				
				if (err != null)
				{
					if (err.equals(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1188").getLevelOneText()))
					{
						setErrorMessage(null);
						if (destinationTextField != null &&
							!destinationTextField.getText().matches(DESTINATION_PATTERN))
						{
							setErrorMessage(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1156").getLevelOneText()); //$NON-NLS-1$
						}
					}
				}
			}
			
			updateOKButton();
		}
		
		return result;
	}

	/**
	 * Serves both spinners and the list's Add button; only the spinner branches update socket
	 * values.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		if (e != null && e.widget != null)
		{
			if (e.widget == startSocketSpinner)
			{
				startSocket = startSocketSpinner.getText().trim();
				checkSockets();
			} else if (e.widget == maxSocketSpinner)
			{
				maxSocket = maxSocketSpinner.getText().trim();
				checkSockets();
			}
			
			//must have at least 1 TPF Processor ID, only 32 may exist in this list box
			if (tpfProcIDList != null && getErrorMessage() == null)
			{
				// At 32 items Add is disabled; below that it follows whether the entry field holds
				// non-blank text.
				if (tpfProcIDList.getItems() != null && tpfProcIDList.getItems().length == 32)
				{
					tpfProcIDList.getAddButton().setEnabled(false);
				}
				else
				{
					tpfProcIDList.getAddButton().setEnabled(
							tpfProcIDList.getEntryFieldValue() != null &&
							tpfProcIDList.getEntryFieldValue().trim().length() > 0);
				}
			}
			
			checkMinProcessors();
		}
	}
	
	/**
	 * Returns the destination for the new entry.
	 * 
	 * @return String - user entered destination
	 */
	
	public String getDestination()
	{
		// The last destination that matched the pattern, or the constructor's value if the user
		// never entered a valid one.
		return destination;
	}
	
	/**
	 * Returns the start socket value for the new entry.
	 * 
	 * @return String - user entered start socket value
	 */
	
	public String getStartSocketValue()
	{
		// Spinner text, or "1" set in createDialogArea; null before then when no initial values
		// were given.
		return startSocket;
	}
	
	/**
	 * Returns the max socket value for the new entry.
	 * 
	 * @return String - user entered max socket value
	 */
	
	public String getMaxSocketValue()
	{
		return maxSocket;
	}

	/**
	 * Returns the TPF Processor Resource Names for the new entry.
	 * 
	 * @return String - user entered TPF processor resource names
	 */
	
	public String getTPFProcIDs()
	{
		// The constructor's string until the list content changes, then the upper-case "A, B"
		// form; null if neither happened.
		return procs;
	}

	/**
	 * Handles two kinds of list events, typing in the entry field and changes to the list content;
	 * both then reapply the Add-button limit and update OK.
	 */
	public void handleEvent(Event e)
	{
		if (e != null)
		{
			if (e.text != null && e.text.equals("TPFProcID") && e.widget instanceof Text) //$NON-NLS-1$
			{
				// Upper-casing first means typing "a" validates as "A".
				String val = ((Text) e.widget).getText().trim().toUpperCase();
				String ret = endpointValidator.isValid(val);

				if (ret != null)
				{
					tpfProcIDList.getAddButton().setEnabled(false);
					SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1157"); //$NON-NLS-1$
					setErrorMessage(msg.getLevelOneText());
				}
				else
				{
					tpfProcIDList.getAddButton().setEnabled(val != null && val.length() > 0);
					setErrorMessage(null);
					checkMinProcessors();
				}
			}
			else if (e.detail == TextListComposite.TEXT_LIST_CONTENT_MODIFIED)
			{
				// Rebuilds procs from the list, e.g. items "a" and " b " give "A, B", the
				// separator the constructor splits on.
				StringBuffer buf = new StringBuffer();

				String[] parts = tpfProcIDList.getItems();
				
				for (int i = 0; i < parts.length; i ++)
				{
					String curProc = parts[i].toUpperCase();
					
					if (curProc != null && curProc.trim().length() > 0)
					{
						if (buf.length() > 0)
						{
							buf.append(", "); //$NON-NLS-1$
						}
	
						buf.append(curProc.trim());
					}
				}
				
				procs = buf.toString();
				
				// Clearing the error and resetting the destination text reruns the destination,
				// socket and count checks in modifyText's order.
				setErrorMessage(null);

				//add trigger text to fire modify text event
				destinationTextField.setText(destinationTextField.getText());
			}
		}

		//must have at least 1 TPF Processor ID, only 32 may exist in this list box
		if (tpfProcIDList != null && getErrorMessage() == null)
		{
			if (tpfProcIDList.getItems() != null && tpfProcIDList.getItems().length == 32)
			{
				tpfProcIDList.getAddButton().setEnabled(false);
			}
			else
			{
				tpfProcIDList.getAddButton().setEnabled(
						tpfProcIDList.getEntryFieldValue() != null &&
						tpfProcIDList.getEntryFieldValue().trim().length() > 0);
			}
		}

		// Runs even for unrelated events, so OK always reflects the current error message.
		updateOKButton();
	}
}
