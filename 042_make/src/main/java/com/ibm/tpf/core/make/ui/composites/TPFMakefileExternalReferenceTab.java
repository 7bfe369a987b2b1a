package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.AbstractTPFMakeContentObject;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.TPFMakefileContentObject;
import com.ibm.tpf.core.ui.composites.AbstractOrderedListWithBrowseComposite;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.ui.composites.TextListComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * TPFMakefileExternalReferenceTab.java manages the external references page
 */
public class TPFMakefileExternalReferenceTab extends AbstractTPFMakeComposite implements Listener
														   , IEnabledComposite
														   , ISubstitutableComposite
{
	/**
	 * Gets Modify and Selection events after local handling, because both handlers return false.
	 */
	private Listener containerListener; //container listener
	private IBuildTargetContainer container; //container for external references page
	private AbstractOrderedListWithBrowseComposite envComp; //environments composite
	private TextListComposite LIBTextList; //List of text box and default list for LIB env variables
	private TextListComposite ARCHIVESTextList; //List of text box and default list for ARCHIVES env variables
	private SubstitutionEngine subEngine = TPFCorePlugin.getEngine(); //substitution engine
	/**
	 * Static and shared, so each constructor call overwrites it.
	 */
	public static String TRACEPREFIX = null; 
	private Thread thread = null;
	private IMessageChangeHandler messageChangeHandler; //message change listener to report errors back
	
	//error messages	
	private String mixedCaseErrorMsg = TPFMakeResouces.getString("External.References.errorMixedCase");
	private String lengthErrorMsg = TPFMakeResouces.getString("External.References.errorLength");
	private String whitespaceErrorMessage = TPFMakeResouces.getString("External.References.archivesWhitespaceErrorMessage");
	
	/**
	 * Constructor for TPFMakefileExternalReferenceTab.
	 * @param container parent container 
	 * @param listener	listenter to pass messages around
	 */
	public TPFMakefileExternalReferenceTab(IBuildTargetContainer container
									 	 , Listener listener, IMessageChangeHandler messageChangeHandler)
	{
		super();
		 TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); 
		 thread = Thread.currentThread();
 		 if (TPFCorePlugin.DEBUG)
		 {
		  TPFCorePlugin.writeTrace(this.getClass().getName(), " entered TPFMakefileProgramTab(Listener container)", 300, thread);
		 }
		
		containerListener = listener;
		this.container = container;
		this.messageChangeHandler = messageChangeHandler; //set the message change handler
		// getList returns this vector; ID is inherited and not set in this class.
		list = new Vector();
 		if (TPFCorePlugin.DEBUG)
		{
			 TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting TPFMakefileProgramTab(Listener container)", 300, thread);
		}
	}
	
	/**
	 * Method createControl.
	 * Creates the environments page for external references of the TPF make options
	 * @param parent the parent composite
	 * @return Control the control that is created
	 */
	public Control createControl(Composite parent)
	{
		//a composite
		Composite composite = new Composite(parent, SWT.NULL);
	    GridLayout layout = new GridLayout();
	    layout.numColumns = 1;
	    composite.setLayout(layout);
	    composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	    
	    PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("externalref"));
	    
	    // Call order fixes the top-to-bottom order in the one-column layout: LIB, ARCHIVES, then
	    // ENV. The list fields stay null until these run.
	    createLIBGroup(composite); //add LIB group
	    createARCHIVESGroup(composite); //add ARCHIVES group
	    createENVGroup(composite); //Create the env variable group
		
		return (composite);
	}
	
	/**
	 * creates the annotated TPF LIB group 
	 * @param parent a parent composite to place the controls
	 */
	private void createLIBGroup(Composite parent)
	{
		//create composite and LIB List
		Composite libComposite = CommonControls.createComposite(parent, 1, true);
		
		//create label
		CommonControls.createLabel(libComposite, TPFMakeResouces.getString("External.References"));
				
		//make a composite
		LIBTextList = new TextListComposite(this, "LIB", true, true, new IInputValidator()
		{
			// Returns null to accept. Otherwise it returns the message to show. Accepted text is
			// non-empty, all upper case, and either exactly 4 characters or ending in STUB. "ABCD"
			// and "MYSTUB" pass, "abcd" fails on case, "ABC" fails on length, and "AB12" fails
			// because digits are not upper case.
			public String isValid(String newText)
			{
				String result = null; //default is to have no error message

				if (newText != null && newText.length() > 0) //string contains data
				{
					//test loop for mixed case
					for (int i = 0; i < newText.length(); i++)
					{
						if (!Character.isUpperCase(newText.charAt(i))) //not upper case
						{
							result = mixedCaseErrorMsg; //not all upper case
							// Only disabled here; this validator never re-enables the button.
							LIBTextList.getAddButton().setEnabled(false); //disable the button
							break;
						}
					}

					//test length
					if (result == null && (newText.length() != 4 && !newText.matches("^.*STUB$"))) //if word is 4 characters or ends with STUB
					{
						result = lengthErrorMsg;
						LIBTextList.getAddButton().setEnabled(false); //disable the button
					}
				}
				else
				{
					// Empty or null text gets the generic message, but the add button is left as
					// it was.
					result = TPFCoreAccessor.getString("TextListComposite.Edit.Dialog.ErrorMessage");
				}
				
				return (result); //return the result
			}
		});
		
		List list = (List)LIBTextList.createControl(libComposite);
	}
	
	/**
	 * an ARCHIVE group of controls to be added to the parent composite
	 * @param parent the parent composite to have controls placed in
	 */
	private void createARCHIVESGroup(Composite parent)
	{
		//create composite and ARCHIVES List
		Composite archivesComposite = CommonControls.createComposite(parent, 1, true);
		
		//create label
		CommonControls.createLabel(archivesComposite, TPFMakeResouces.getString("External.References.Archives"));
				
		//make a composite
		ARCHIVESTextList = new TextListComposite(this, "ARCHIVES", true, true, new IInputValidator()
		{
			// Any non-empty text without whitespace passes. "lib.a" is accepted and "lib a.a" is
			// rejected.
			public String isValid(String newText)
			{
				String result = null; //default is to have no error message

				if (newText != null && newText.length() > 0) //string contains data
				{
					//test loop for whitespace
					for (int i = 0; i < newText.length(); i++)
					{
						if (Character.isWhitespace(newText.charAt(i))) //is whitespace
						{
							result = whitespaceErrorMessage; //contains whitespace
							ARCHIVESTextList.getAddButton().setEnabled(false); //disable the button
							break;
						}
					}
				}
				else
				{
					result = TPFCoreAccessor.getString("TextListComposite.Edit.Dialog.ErrorMessage");
				}
				
				return (result); //return the result
			}
		});
		
		List list = (List)ARCHIVESTextList.createControl(archivesComposite);
	}
	
	/**
	 * creates Environments group annotated for enviroment variables
	 * @param parent parent composite to place controls
	 */
	private void createENVGroup(Composite parent)
	{
		//create composite and environment variable list
		Composite envComposite = CommonControls.createComposite(parent, 1, true);

		//create label
		CommonControls.createLabel(envComposite, TPFMakeResouces.getString("External.References.Environment"));
		
		//make a composite
		envComp = new TPFMakeEnvironmentComposite(container, this, "ENV"); //create Envirements list
		List list = (List)envComp.createControl(envComposite);
	}
	
	/**
	 * Method handleEvent.
	 * Listener events to track
	 * @param event the event
	 * @see Listener#handleEvent(Event)
	 */
	public void handleEvent(Event event)
	{
		// Starts true, so event types other than Modify and Selection are not forwarded to the
		// container.
		boolean eventHandled = true;
		switch (event.type)
		{
			case SWT.Modify: //an entry is modified
				eventHandled = handleModify(event);
				break;
			case SWT.Selection: //a button selection
				eventHandled = handleSelection(event);
				break;		
		}

		if (!eventHandled) //event was not handled
		{
			containerListener.handleEvent(event); //pass the event on to the container
		}
	}
	
	/**
	 * handles the handleModify for typing, listens for LIB and ARCHIVES changes
	 * @param event passed in from container
	 * @return true if event was handled
	 */
	private boolean handleModify(Event event)
	{
		//is this for the LIB text?
		if (event.detail == TextListComposite.TEXT_LIST_NEW_CONTENT_SPECIFIED && event.text.equals("LIB"))
		{	
			//cast to text
			if (event.widget instanceof Text)
			{
				Text addText = (Text)event.widget;
				String textToAdd = addText.getText();
				
				//was text entered
				if (textToAdd != null) //text was entered
				{
					String errorMessage = null; //default is to have no error message

					//string contains data
					if(textToAdd.length() > 0) 
					{
						//test loop for mixed case
						for (int i = 0; i < textToAdd.length(); i++)
						{
							if (!Character.isUpperCase(textToAdd.charAt(i))) //not upper case
							{
								errorMessage = mixedCaseErrorMsg; //not all upper case
								LIBTextList.getAddButton().setEnabled(false); //disable the button
								break;
							}
						}

						//test length
						if (errorMessage == null && (textToAdd.length() != 4 && !textToAdd.matches("^.*STUB$"))) //if word is 4 characters or ends with STUB
						{
							errorMessage = lengthErrorMsg;
							LIBTextList.getAddButton().setEnabled(false); //disable the button
						}
					}

					//set the error message
					if (container instanceof PropertyPage)
					{
						((PropertyPage)container).setErrorMessage(errorMessage);
					}
					else if (container instanceof WizardPage)
					{
						((WizardPage)container).setErrorMessage(errorMessage);
					}
				}
			}
		}
		else if (event.detail == TextListComposite.TEXT_LIST_NEW_CONTENT_SPECIFIED && event.text.equals("ARCHIVES")) //should we listen to modify events for ARCHIVES
		{
			//cast to text
			if (event.widget instanceof Text)
			{
				Text addText = (Text)event.widget;
				String textToAdd = addText.getText();
				
				//was text entered
				if (textToAdd != null) //text was entered
				{
					String errorMessage = null; //default is to have no error message

					//string contains data
					if(textToAdd.length() > 0) 
					{
						//test loop for whitespace
						for (int i = 0; i < textToAdd.length(); i++)
						{
							if (Character.isWhitespace(textToAdd.charAt(i))) //is whitespace
							{
								errorMessage = whitespaceErrorMessage; //contains whitespace
								ARCHIVESTextList.getAddButton().setEnabled(false); //disable the button
								break;
							}
						}
					}

					//set the error message
					if (container instanceof PropertyPage)
					{
						((PropertyPage)container).setErrorMessage(errorMessage);
					}
					else if (container instanceof WizardPage)
					{
						((WizardPage)container).setErrorMessage(errorMessage);
					}
				}
			}
		}

		// Always false, so the container also sees every modify event.
		return (false); //not handled
	}
	
	/**
	 * handle selection event if a button is selected
	 * @param event the selection event
	 * @return boolean flag if the event has been handled yet
	 */
	private boolean handleSelection(Event event)
	{
		return (false); //not handled
	}
	
	/**
	 * Method saveToLastValues.
	 * Nothing is saved on this page.
	 */
	public void saveToLastValues()
	{
		
	}

	/**
	 * Nothing is restored on this page.
	 */
	public void restoreFromLastValues() 
	{
		
	}

	/**
	 * Changes are not tracked on this page.
	 * @return boolean always false
	 */
	public boolean isChanged()
	{
		// With saveToLastValues and restoreFromLastValues empty, edits on this page are never
		// reported through isChanged.
		return (false); //no changes to report
	}
		
	/**
	 * Verifies the page contents
	 * @return SystemMessage an error message object
	 */
	public SystemMessage verifyPageContents()
	{
		SystemMessage msg = null;
		return (msg); //no errors
	}
		
	/**
	 * Nothing to validate on this page.
	 */
	public void validateEnableState()
	{
	}
	
	/**
	 * Method getID.
	 * each tab has an ID for validation
	 * @return String ID of the tab
	 */
	public String getID()
	{
		return (ID);
	}

	/**
	 * Method getList.
	 * returns the list of all the controls associated with this page
	 * @return Vector all controls in the page
	 */
	public Vector getList()
	{
		return (list);
	}
	
	/**
	 * Does not change the enabled state of this page.
	 * @param enabled flag to enable or disable items
	 */
	public void setEnabled(boolean enabled)
	{
	}
	
	/**
	 * Does nothing.
	 * @param control the top level control
	 * @param enabled flag to enable or disable items
	 */
	private void setEnabledHelper(Composite control, boolean enabled)
	{
	}
	
	/**
	 * Method substituteVariables.
	 * No variables are substituted on this page.
	 * @param resource resource object for substitution text
	 */
	public void substituteVariables(StructuredSelection resource)
	{
	}
	
	/**
	 * Gets the environment variable
	 * @return a vector of environment variables
	 */	
	public Vector getEnvList()
	{
		// envComp is created only by createControl; this call needs the controls to exist first.
		return (envComp.getItems());	
	}	

	/**
	 * sets the dictionary variables
	 * @param envList dictionary vector to set
	 */
	public void setEnvList(Vector envList)
	{
		// A null vector is ignored and the current items stay. Before createControl the value is
		// dropped rather than stored.
		if (envList != null) //environment list was set
		{
			if (envComp != null) //env comp was created
			{
				envComp.setItems(envList);
			}
		}
	}
		
	/**
	 * gets the external LIB references
	 * @return a vector of LIB external references
	 */
	public Vector getLIBList()
	{		
		// Returns a new Vector each call, so callers can modify it without touching the list.
		return (new Vector(Arrays.asList(LIBTextList.getItems())));
	}
	
	/**
	 * gets the ARCHIVE external references
	 * @return a vector of ARCHIVES external references
	 */
	public Vector getArchives()
	{		
		return (new Vector(Arrays.asList(ARCHIVESTextList.getItems())));
	}

	/**
	 * sets the external LIB references
	 * @param LIBList vector of LIB external references
	 */
	public void setLIBList(Vector LIBList)
	{
		if (LIBList != null) //list was set
		{
			if (LIBTextList != null) //list is created
			{
				LIBTextList.setItems(LIBList);
			}
		}
	}
	
	/**
	 * sets the ARCHIVE external references
	 * @param archivesList vector of ARCHIVES external references
	 */
	public void setArchives(Vector archivesList)
	{
		if (archivesList != null) //list was set
		{
			if (ARCHIVESTextList != null) //list is created
			{
				ARCHIVESTextList.setItems(archivesList);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.make.ui.composites.AbstractTPFMakeComposite#loadFromFile(com.ibm.tpf.core.make.AbstractTPFMakeContentObject)
	 */
	public void loadFromFile(AbstractTPFMakeContentObject tpfmakeContentObj)
	{
		if(tpfmakeContentObj != null && tpfmakeContentObj instanceof TPFMakefileContentObject)
		{
			TPFMakefileContentObject makefileContentObj = (TPFMakefileContentObject)tpfmakeContentObj;
			
			if(makefileContentObj != null)
			{
				// Each setter skips a null vector, so a missing section in the content object
				// leaves that list as it was.
				setLIBList(makefileContentObj.getExternalRefs());
				
				setArchives(makefileContentObj.getArchives());
				
				setEnvList(makefileContentObj.getEnvironments());
			}
		}
	}
}
