/*
 * Collects the event data DFDL schema and complex type, plus an optional user context schema and
 * type, for an event message wizard. Two browse area managers wrap read-only text fields and
 * browse buttons. Their location change handlers read the chosen schema through
 * TDDTWizardUtil.getComplexTypeList. They then either fill a combo with the named types or, for
 * type 2, check for one fixed type picked by the radio buttons. isPageComplete turns the field
 * contents and the flags those handlers set into an error message and the completion state.
 * createControl must run before setVisible, setStartingBrowsePath or any getter that reads a
 * widget or browse manager.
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
import com.ibm.tpf.dfdl.core.common.Resources;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Registered with both browse validators through addValidator, and passed to both browse area
 * managers as their message change handler.
 */
public class NewEventMessageWizardPage extends WizardPage implements IBrowseDialogValidator,
																	 IMessageChangeHandler
{
	private Button clearButton;
	private Button tpfRadio;
	private Button tpfdfRadio;
	/**
	 * Picked in the constructor from the message type and shown as the page message once
	 * createControl has built the controls.
	 */
	private String defaultMsg;
	/**
	 * Both managers stay null until createBrowsersAndValidators runs at the end of createControl,
	 * so setStartingBrowsePath and the ConnectionPath getters need that first.
	 */
	private BrowseAreaManager ucBAM;
	private BrowseAreaManager edBAM;
	private BrowseValidator ucValidator;
	private BrowseValidator edValidator;
	
	/**
	 * A value of 2 checks the event data file for one fixed complex type; any other value lists
	 * the file's named types for the user to choose from.
	 */
	private int eventMessageType = 0;
   
	/**
	 * Set by the event data location handler when the chosen file lacks the required type, and
	 * reset before each new choice; isPageComplete turns them into errors TPFTDDT1204 and
	 * TPFTDDT1205.
	 */
	Boolean noPrefixedRecord = false;
	Boolean noPrefixedLREC   = false;

	/**
	 * Filled by the wizard's performFinish from the trimmed file name of the location page, not by
	 * any control on this page.
	 */
	String eventMsgFmtName;

	Text userContextDFDLFileTextField;
	Button userContextDFDLFileBrowseButton;
	Combo userContextComplexTypeCombo;
	Text eventDataDFDLFileTextField;
	Button eventDataDFDLFileBrowseButton;
	Combo eventDataComplexTypeCombo;

	private static final String EVENT_USER_CNTX_LABEL =
	 TDDTWizardsResources.getString("TDDTBusinessEventsMessageWizard.page.eventUserContextLabel");
	private static final String DFDL_FILE_LABEL =
	 TDDTWizardsResources.getString("TDDTBusinessEventsMessageWizard.page.DFDLFile");
	private static final String BROWSE_LABEL =
	 TDDTWizardsResources.getString("TDDTBusinessEventsMessageWizard.page.browseButton");
	private static final String CLEAR_LABEL =
	  TDDTWizardsResources.getString("TDDTBusinessEventsMessageWizard.page.clearButton");
	private static final String COMPLEX_TYPE_LABEL =
	  TDDTWizardsResources.getString("TDDTBusinessEventsMessageWizard.page.complexTypeLabel");
	private static final String EVENT_DATA_LABEL =
	  TDDTWizardsResources.getString("TDDTBusinessEventsMessageWizard.page.eventDataLabel");
	private static final String DFDL_FILES =
      TDDTWizardsResources.getString("TDDTBusinessEventsMessageWizard.page.DFDLFiles");

	
	public NewEventMessageWizardPage ( String pageName, int eventMessageType )
	{
		super( pageName, pageName, null );
		this.eventMessageType = eventMessageType;

		if ( this.eventMessageType == 2 )
		{
			defaultMsg =
			 TDDTWizardsResources.getString("TDDTBusinessEventsMessageWizard.page.default.msg.data.event");
		}
		else
		{
			defaultMsg =
			 TDDTWizardsResources.getString("TDDTBusinessEventsMessageWizard.page.default.msg.signal.event");
		}

	}

	
	public void createControl ( Composite parent )
	{
		Composite scrollComp = CommonControls.createComposite ( parent );

		 // Line 1
		Composite mainComp = CommonControls.createComposite ( scrollComp, 4 );
		tpfRadio = CommonControls.createRadioButton ( mainComp, 
		                         TDDTWizardsResources.getString("TDDTDataEventsMessageWizard.tpf"), 1 ); 
		// The selection handler swaps the event data filter to TPF schemas, then clears both file
		// choices, since a file picked under the other filter no longer fits. The null check
		// covers a selection event that arrives before the validator is built.
		tpfRadio.addListener ( SWT.Selection, new Listener() 
		{				
			public void handleEvent ( Event e )
			{
				if ( edValidator != null ) 
				{
					edValidator.setFileFilters( new FilterGroup(DFDL_FILES, "*.tpf.dfdl.xsd") );
					edValidator.setDefaultExtension( "*.tpf.dfdl.xsd" );
				}
				resetControls();		
				setErrorMessage(null);
				setPageComplete(isPageComplete());
			}
		} ) ;

		// Mirrors the TPF radio but filters for TPFDF schemas; the later handler then requires
		// PrefixedLREC instead of PrefixedRecord.
		tpfdfRadio = CommonControls.createRadioButton ( mainComp, 
		                         TDDTWizardsResources.getString("TDDTDataEventsMessageWizard.tpfdf"), 3 ); 
		tpfdfRadio.addListener ( SWT.Selection, new Listener() 
		{				
			public void handleEvent ( Event e )
			{
				if ( edValidator != null ) 
				{
					edValidator.setFileFilters( new FilterGroup(DFDL_FILES, "*.tpfdf.dfdl.xsd") );
					edValidator.setDefaultExtension( "*.tpfdf.dfdl.xsd" );
				}
				resetControls();
				setErrorMessage(null);
				setPageComplete(isPageComplete());
			}
		} ) ;

		 // Line 2
		//****************************************************************************************************************//

		// EVENT DATA
		
		Group eventDataGroup = CommonControls.createGroup ( mainComp, EVENT_DATA_LABEL, 5, 4 );

		// Line 2.1
		CommonControls.createLabel ( eventDataGroup, DFDL_FILE_LABEL );
		eventDataDFDLFileTextField = CommonControls.createTextField( eventDataGroup, 3 ); 
		// Read-only, so the text changes only through the browse area manager or through code that
		// clears it.
		eventDataDFDLFileTextField.setEditable(false);
		
		eventDataDFDLFileBrowseButton = CommonControls.createButton ( eventDataGroup, BROWSE_LABEL );
		// Stays disabled until resetControls runs, which for type 2 happens only after a radio is
		// selected.
		eventDataDFDLFileBrowseButton.setEnabled(false);

		// Line 2.2
		CommonControls.createLabel ( eventDataGroup, COMPLEX_TYPE_LABEL );
		// Re-checks completeness on every text change, including changes the handlers and
		// resetControls make in code.
		eventDataDFDLFileTextField.addModifyListener
		(
			new ModifyListener()
			{
				public void modifyText ( ModifyEvent event )
				{
					setPageComplete(isPageComplete());
				}
			}
		);
		// Both branches end disabled after the next setEnabled call. Only resetControls re-enables
		// the combo, and only for type 1, because for type 2 the handler writes the fixed type
		// name itself.
		if ( eventMessageType == 2 )
		{
			eventDataComplexTypeCombo = CommonControls.createCombo( eventDataGroup, false, 4 ); 
			eventDataComplexTypeCombo.setEnabled(false);
		}
		else
		{
			eventDataComplexTypeCombo = CommonControls.createCombo( eventDataGroup, true, 4 );
		}
		eventDataComplexTypeCombo.setEnabled(false);
		eventDataComplexTypeCombo.addSelectionListener 
		(
			new SelectionListener()
			{
				public void widgetDefaultSelected(SelectionEvent event) 
				{
				}

				public void widgetSelected(SelectionEvent event)
				{
					setPageComplete(isPageComplete());
				}
			}
		);

		//****************************************************************************************************************//

		// USER CONTEXT
		
		Group eventUserContextGroup = CommonControls.createGroup ( mainComp, EVENT_USER_CNTX_LABEL, 5, 4 );

		// Line 3.1
		CommonControls.createLabel ( eventUserContextGroup, DFDL_FILE_LABEL );
		userContextDFDLFileTextField = CommonControls.createTextField( eventUserContextGroup, 2 ); 
		userContextDFDLFileTextField.setEditable(false);
		
		userContextDFDLFileBrowseButton = CommonControls.createButton ( eventUserContextGroup, BROWSE_LABEL );
		userContextDFDLFileBrowseButton.setEnabled(false);

		// The user context is optional. Clearing its text fires its modify listener, so the page
		// is re-checked without it.
		clearButton = CommonControls.createButton ( eventUserContextGroup, CLEAR_LABEL );
		clearButton.setEnabled(true);
		clearButton.addSelectionListener 
		(
			new SelectionListener()
			{
				public void widgetDefaultSelected(SelectionEvent event)
				{
				}

				public void widgetSelected(SelectionEvent event)
				{
					userContextDFDLFileTextField.setText("");
					userContextComplexTypeCombo.removeAll();
				}
			}
		);
		
		// Line 3.2
		CommonControls.createLabel ( eventUserContextGroup, COMPLEX_TYPE_LABEL );
		userContextDFDLFileTextField.addModifyListener
		(
			new ModifyListener() 
			{
				public void modifyText ( ModifyEvent event )
				{
					setPageComplete ( isPageComplete() );
				}
			}
		);
		// Enabled by resetControls, and filled with type names each time a user context file is
		// chosen.
		userContextComplexTypeCombo = CommonControls.createCombo ( eventUserContextGroup, true, 4 );
		userContextComplexTypeCombo.setEnabled(false);
		userContextComplexTypeCombo.addSelectionListener
		(
			new SelectionListener()
			{
				public void widgetDefaultSelected(SelectionEvent event) 
				{
				}

				public void widgetSelected(SelectionEvent event)
				{
					setPageComplete(isPageComplete());
				}
			}
		);

		//****************************************************************************************************************//

		createBrowsersAndValidators();
		
		// Show description on opening
		setMessage ( defaultMsg );

		setControl ( mainComp );

		PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComp,
				Resources.getHelpResourceString ("wizardEventMessagePage"));
	}


	/**
	 * 
	 * @see org.eclipse.jface.wizard.IWizardPage#performHelp()
	 */
	public void performHelp()
	{
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(Resources.getHelpResourceString ("wizardEventMessagePage"));
		super.performHelp();
	}

	/**
	 * Drops both file choices and the missing-type flags, then enables the browse buttons and
	 * combos. The event data combo is enabled only for type 1.
	 */
	private void resetControls()
	{
		noPrefixedRecord = false;
		noPrefixedLREC   = false;
		userContextDFDLFileTextField.setText("");
		userContextComplexTypeCombo.removeAll();

		eventDataDFDLFileTextField.setText("");
		eventDataComplexTypeCombo.setText("");
		
		userContextDFDLFileBrowseButton.setEnabled( true );
		userContextComplexTypeCombo.setEnabled( true );

		eventDataDFDLFileBrowseButton.setEnabled( true );
		if ( eventMessageType == 1 )
		{
            eventDataComplexTypeCombo.setEnabled( true );
		}
	}


	/**
	 * Must run after the text fields, buttons and radios exist, because it wraps the fields and
	 * reads the TPF radio state.
	 */
	private void createBrowsersAndValidators()
	{
		// User Context Sub-Sys browser

		ucValidator = new BrowseValidator ( 1 );
		ucValidator.setAllowEnvironementVariables ( true );
		// User context files are filtered to any DFDL schema, whatever the message type or radio.
		ucValidator.setFileFilters ( new FilterGroup(DFDL_FILES, "*.dfdl.xsd") );
		ucValidator.setDefaultExtension ( ".dfdl.xsd" );
		ucValidator.setPermissionRequriements ( 1 ) ;
		ucValidator.addValidator ( this );
		ucBAM = new BrowseAreaManager ( userContextDFDLFileTextField,
				                        userContextDFDLFileBrowseButton,
				                        ucValidator,
				                        this );

		ucBAM.setLocationChangeHandler 
		(
			new ILocationChangeHandler() 
			{
				// Takes the first selected path and refills the combo with each named element. For
				// example, a complexType named Foo shows as "Complex Type: Foo", a group named Bar
				// as "Group: Bar", and any other named element as just its name.
				public void handleLocationChange(BrowseAreaChangeEvent event_details)
				{
					ConnectionPath cp = event_details.current_selection[0];
					userContextComplexTypeCombo.removeAll();
					List<Node> list = TDDTWizardUtil.getComplexTypeList ( cp, getClass().getName() );

					for ( Node n : list )
					{
						// Elements without a name attribute are left out of the combo.
						Element e = (Element) n;
						if ( e.hasAttribute( "name" ) )
						{
							String name = null;
							if ( n.getLocalName().equals ( "complexType" ) )
							{
								name = "Complex Type: " + e.getAttribute("name");
							}
							else if ( n.getLocalName().equals ( "group" ) )
							{
								name = "Group: " + e.getAttribute("name");
							}
							else
							{
								name = e.getAttribute("name");
							}
							userContextComplexTypeCombo.add(name);
						}
					}
				}
			}
		);

		// Event Data Sub-Sys browser

		edValidator = new BrowseValidator ( 1 );
		edValidator.setAllowEnvironementVariables ( true );
		// Sets the first filter from the radio state when the page is built; the radio listeners
		// replace it on each later selection.
		if ( eventMessageType == 2 )
		{
			if ( tpfRadio.getSelection() )
			{
				edValidator.setFileFilters( new FilterGroup(DFDL_FILES, "*.tpf.dfdl.xsd") );
				edValidator.setDefaultExtension ( "*.tpf.dfdl.xsd" );
			}
			else
			{
				edValidator.setFileFilters( new FilterGroup(DFDL_FILES, "*.tpfdf.dfdl.xsd") );
				edValidator.setDefaultExtension ( "*.tpfdf.dfdl.xsd" );
			}
		}
		else
		{
			edValidator.setFileFilters( new FilterGroup(DFDL_FILES, "*.dfdl.xsd") );
			edValidator.setDefaultExtension ( ".dfdl.xsd" );
		}

		edValidator.setPermissionRequriements ( 1 ) ;
		edValidator.addValidator ( this );

		edBAM = new BrowseAreaManager ( eventDataDFDLFileTextField,
				                        eventDataDFDLFileBrowseButton,
				                        edValidator,
				                        this );

		edBAM.setLocationChangeHandler 
		(
			new ILocationChangeHandler() 
			{
				public void handleLocationChange ( BrowseAreaChangeEvent event_details )
				{
					// Clears both flags first, so an error from an earlier file does not outlive a
					// new choice.
					ConnectionPath cp = null;
					noPrefixedRecord  = false;
					noPrefixedLREC    = false;
					
					if ( event_details.current_selection != null )
					{
						cp = event_details.current_selection [ 0 ]; 
						// Types other than 2 list the file's named types exactly as the user
						// context handler does.
						if ( getEventMessageType() != 2 )
						{
							eventDataComplexTypeCombo.removeAll();
							List<Node> list = TDDTWizardUtil.getComplexTypeList ( cp, getClass().getName() );
							for ( Node n : list )
							{
								Element e = (Element) n;
								if ( e.hasAttribute( "name" ) )
								{
									String name = null;
									if ( n.getLocalName().equals ( "complexType" ) )
									{
										name = "Complex Type: " + e.getAttribute("name");
									}
									else if ( n.getLocalName().equals ( "group" ) )
									{
										name = "Group: " + e.getAttribute("name");
									}
									else
									{
										name = e.getAttribute("name");
									}
									eventDataComplexTypeCombo.add(name);
								}
							}
						}
						else
						{   // event message type is data
							if ( tpfRadio.getSelection() )
							{
								// The flag is set before the field is cleared, because clearing
								// fires the modify listener, which calls isPageComplete and must
								// already see the flag. A TPF file lacking PrefixedRecord
								// therefore leaves an empty field and error TPFTDDT1204.
								if ( validateFileHasComplexType(cp, "PrefixedRecord") )
								{
									eventDataComplexTypeCombo.setText("PrefixedRecord");
									eventDataComplexTypeCombo.setEnabled(false);
								}
								else
								{
									noPrefixedRecord =  true;
									eventDataComplexTypeCombo.setText("");
									eventDataDFDLFileTextField.setText("");
								}
							}
							else
							{
								// Same check for TPFDF files against PrefixedLREC, reported as
								// TPFTDDT1205.
								if ( validateFileHasComplexType(cp, "PrefixedLREC") )
								{
									eventDataComplexTypeCombo.setText("PrefixedLREC");
									eventDataComplexTypeCombo.setEnabled(false);
								}
								else
								{
									noPrefixedLREC = true;
									eventDataComplexTypeCombo.setText("");
									eventDataDFDLFileTextField.setText("");
								}
							}
						}
					}
				}
			}
		);
	}


	/**
	 * For type 1 the radios are hidden and resetControls runs each time visibility changes, which
	 * clears earlier choices and enables browsing. For type 2 browsing waits for a radio
	 * selection.
	 */
	public void setVisible ( boolean visible )
	{
		if ( eventMessageType == 1 )
		{
			tpfRadio.setVisible(false);
			tpfdfRadio.setVisible(false);
			resetControls();
		}
		super.setVisible(visible);
	}
	
	
	protected void updateEnabledState()
	{
		setPageComplete( isPageComplete() );
	}
	

	/**
	 * Also sets the page error message as a side effect, and is reached from every listener
	 * through setPageComplete. Because each check needs msg still null, only the first failure is
	 * reported, in this order: missing PrefixedRecord, missing PrefixedLREC, user context file
	 * without a selected type, type 1 event data without a type. A blank event data file returns
	 * false with no error.
	 */
	public boolean isPageComplete()
	{
		boolean blankRequiredField =  false;
		SystemMessage msg = null;
		setErrorMessage(null);
		
		if ( noPrefixedRecord && msg == null)
		{
			msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1204");
		}
		if ( noPrefixedLREC && msg == null)
		{
			msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1205");
		}
		
		// The user context is checked only when its file text is non-blank, and it needs a
		// selected combo item, not just text. For example, a chosen file with nothing selected
		// gives TPFTDDT1203.
		if ( userContextDFDLFileTextField.getText().trim().length() != 0 &&
			 userContextComplexTypeCombo.getSelectionIndex() < 0 && msg == null )
		{
			msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1203");
		}
		if ( eventDataDFDLFileTextField != null &&
             eventDataDFDLFileTextField.getText().trim().length() != 0 )
		{
			// Type 2 needs no type check here, since its handler either writes the fixed type name
			// or empties the file field.
			if ( eventMessageType == 1 )
			{
				if ( ( eventDataComplexTypeCombo == null ||
					   eventDataComplexTypeCombo.getText().trim().length() == 0 ) && msg == null )
				{
					msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1202");
				}
					
			}
		}
		else
		{
			blankRequiredField = true;
		}
		if ( msg != null )
		{
			setErrorMessage ( msg.getLevelOneText() );
			return false;
		}
		else if ( blankRequiredField )
		{
			setErrorMessage ( null );
			return false;
		}
		return true;
	}

//****************************************************************************************//

	/**
	 * @see com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator#validate(com.ibm.tpf.connectionmgr.core.ConnectionPath)
	 */
	public SystemMessagePackage validate(ConnectionPath path)
	{
		// Wraps the single path in an array and uses the array form.
		return validate(new ConnectionPath[] { path });
	}


	/**
	 * @see com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator#validate(com.ibm.tpf.connectionmgr.core.ConnectionPath[])
	 */
	public SystemMessagePackage validate(ConnectionPath[] cps) 
	{
		// Returns null for every input, adding no checks beyond the browse validators' own
		// settings.
		SystemMessagePackage result = null;
		
		return result;
	}

	
	/**
	 * Event fired when user selects or clears selections in a browse dialog.
	 * Nothing is done here.
	 * 
	 * @param event_details results of selections.
	 */
	public void handleMessageChange ( BrowseAreaChangeEvent event_details ) 
	{
	}


	/**
	 * Set the starting browse location for each of the two browsers.
	 */
	public void setStartingBrowsePath( TDDTProject tddtProj )
	{
		// Casts the previous page to TDDTLocationWizardPage, which relies on the wizard adding the
		// location page before this one. Both browsers then start at the chosen location on the
		// project's remote file subsystem.
		String chosenLocation = ((TDDTLocationWizardPage)getWizard().getPreviousPage(this)).getLocation();
		ConnectionPath cp = ConnectionManager.createConnectionPath(
								 chosenLocation, null, true, TDDTUtil.getRemoteFileSubSystem(tddtProj) );
		ucBAM.setDefaultBrowseLocation ( cp, true );
		edBAM.setDefaultBrowseLocation ( cp, true );
	}

	
	/**
	 * True when any named complexType element has an attribute of any kind whose value equals the
	 * given name. For example, complexType name="PrefixedRecord" matches "PrefixedRecord". The
	 * scan goes on after a match, and an empty list gives false.
	 */
	private Boolean validateFileHasComplexType(ConnectionPath cp, String complexTypeName )
	{
		Boolean rc = false;

		List<Node> list = TDDTWizardUtil.getComplexTypeList ( cp, getClass().getName() );
		for ( Node node : list )
		{
			Element e = (Element) node;
			if ( e.hasAttribute( "name" ) )
			{
				if ( node.getLocalName().equals ( "complexType" ) )
				{
		            NamedNodeMap attributes = node.getAttributes();
		            for ( int p = 0; p < attributes.getLength(); p++ )
		            {
		                Node aNode = attributes.item(p);
		                if ( aNode.getNodeValue().equals (complexTypeName) )
		                {
		                	rc = true;
		                }
		            }
				}
			}
		}
		return rc;
	}


	public String getEventMsgFmtName()
	{
		return eventMsgFmtName;
	}

	public void setEventMsgFmtName( String eventMsgFmtDFDLFileText )
	{
		eventMsgFmtName = eventMsgFmtDFDLFileText;
	}

	public String getUserContextDFDLFileTextField()
	{
		return userContextDFDLFileTextField.getText();
	}

	/**
	 * Replaces only the field reference; the listeners and the browse area manager stay attached
	 * to the widget made in createControl.
	 */
	public void setUserContextDFDLFileTextField( Text userContextDFDLFileTextField )
	{
		this.userContextDFDLFileTextField = userContextDFDLFileTextField;
	}

	/**
	 * The user context file the browse area chose, with its host: where paths show without their
	 * host, the field's text is no UNC name.
	 */
	public ConnectionPath getUserContextDFDLFile()
	{
		return ucBAM.getSelectedConnectionPath();
	}

	/**
	 * The event data file the browse area chose, with its host.
	 */
	public ConnectionPath getEventDataDFDLFile()
	{
		return edBAM.getSelectedConnectionPath();
	}

	public String getUserContextComplexTypeCombo()
	{
		return userContextComplexTypeCombo.getText();
	}

	public String getEventDataDFDLFileTextField()
	{
		return eventDataDFDLFileTextField.getText();
	}

	public void setEventDataDFDLFileTextField( Text eventDataDFDLFileTextField )
	{
		this.eventDataDFDLFileTextField = eventDataDFDLFileTextField;
	}

	public String getEventDataComplexTypeCombo()
	{
		return eventDataComplexTypeCombo.getText();
	}

	public void setEventMessageType(int eventMessageType)
	{
		this.eventMessageType = eventMessageType;
	}

	public int getEventMessageType()
	{
		return eventMessageType;
	}

	/**
	 * Reports the TPF radio state; for type 1 the radios are hidden, so the value plays no part
	 * there.
	 */
	public boolean getTpfRadioButton()
	{
		return tpfRadio.getSelection();
	}

}
