package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.generators.TDDTDataEventsMessageGenerator;
import com.ibm.tpf.dfdl.core.generators.TDDTSignalEventsMessageGenerator;
import com.ibm.tpf.dfdl.core.model.TDDTProject;

/**
 * Wizard for creating a signal event or data event message with a DFDL xsd.
 * Type 1 is a signal event message, type 2 is a data event message.
 */
public class NewEventMessageWizard extends TDDTFileWizard 
{
	private NewEventMessageWizardPage detailsPage = null;
	private TDDTLocationWizardPage    locationPage = null;
	private int                       eventMessageType = 0;
	private String                    title = null;
	private String                    locationTitle = null;
	private String                    pageTitle = null;
	private String                    pageDescription = null;

	/**
	 * Type 1 builds the signal event texts and type 2 the data event texts. Any other value leaves
	 * the title and page texts null.
	 */
	public NewEventMessageWizard( int type )
	{
		super();
		
		templateMode = true;
		eventMessageType = type;
		
		if ( eventMessageType == 1 )
		{
			title = TDDTWizardsResources.getString("TDDTSignalEventsMessageWizard.title");
			locationTitle = TDDTWizardsResources.getString("TDDTSignalEventsMessageWizard.location.title");
			pageTitle = TDDTWizardsResources.getString("TDDTSignalEventsMessageWizard.page.title");
			pageDescription =
					  TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1310").getLevelOneText();
		}
		else if ( eventMessageType == 2 )
		{
			title = TDDTWizardsResources.getString("TDDTDataEventsMessageWizard.title");
			locationTitle = TDDTWizardsResources.getString("TDDTDataEventsMessageWizard.location.title");
			pageTitle = TDDTWizardsResources.getString("TDDTDataEventsMessageWizard.page.title");
			pageDescription =
					  TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1311").getLevelOneText();
		}
	}
	

	/**
	 * Adding the two pages to the wizard.
	 */
	public void addPages()
	{
		// The location page's file extension follows the type: ".se.dfdl.xsd" for type 1 and
		// ".de.dfdl.xsd" for every other type.
		if ( eventMessageType == 1 )
		{
			locationPage = new TDDTLocationWizardPage ( locationTitle, ".se.dfdl.xsd" );		
		}
		else
		{
			locationPage = new TDDTLocationWizardPage ( locationTitle, ".de.dfdl.xsd" );		
		}
		
		locationPage.setTPFProjectFromSelection(getSelectedItem());        // set the selected tpf project in location page (default project).
		locationPage.setDescription(pageDescription);        
		addPage(locationPage);

		// The details page must come right after the location page, because
		// NewEventMessageWizardPage.setStartingBrowsePath reads the location through
		// getPreviousPage.
		detailsPage = new NewEventMessageWizardPage(pageTitle, eventMessageType );
		addPage(detailsPage);
	}

	
	/**
	 * Wizard Title.
	 */
	public String getWizardTitle() 
	{
		return title;
	}

	
	/**
	 * Set starting browse path for user context and new event message pages.
	 */
	public void setStartingBrowsePath(TDDTProject tddtProj)
	{
		// Valid only after addPages has run; until then detailsPage is null.
		detailsPage.setStartingBrowsePath(tddtProj);
	}

		
	/**
	 * 
	 * When the finish button is selected.
	 *  Validation is handled by TDDTFileWizard.performFinish()
	 * 
	 * @return	true when finish is successful and false otherwise.
	 */
	public boolean performFinish()
	{
		// Both generators are handed the details page itself, so they see its field values as they
		// stand when finish runs.
		if ( eventMessageType == 1 )
		{
			TDDTSignalEventsMessageGenerator generator =
												new TDDTSignalEventsMessageGenerator ( detailsPage );
			setFileContentGenerator ( generator );
		}
		else if ( eventMessageType == 2 )
		{
			TDDTDataEventsMessageGenerator generator =
												new TDDTDataEventsMessageGenerator ( detailsPage );
			setFileContentGenerator ( generator );
		}

		// The same location page file name, trimmed, also becomes the event message format name on
		// the details page.
		super.setFileName ( locationPage.getFileName() );
		super.setFileLocation ( locationPage.getLocation() );

      // set the message label = event message format name.
		detailsPage.setEventMsgFmtName ( locationPage.getFileName().trim() ) ;

		super.setFileRelativeLocation ( locationPage.getRelativeLocation() );

		return super.performFinish();
	}
	
	
	/**
	 *
	 * performCancel is called when the cancel button is selected
	 * 
	 * @return Returns true if user wants to cancel
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#performCancel()
	 */
	public boolean performCancel()
	{
		return super.performCancel(); 
	}
	
	/**
	 * Set the event message type.
	 */	
	public void setEventMessageType(int type)
	{
		// Changes only this wizard's value. The titles, the location page extension and
		// detailsPage's own type keep what was chosen earlier.
		eventMessageType = type;
	}
	
	/**
	 * Get the event message type.
	 * 
	 * @return     event message type.
	 */	
	public int getEventMessageType()
	{
		return eventMessageType;
	}
	
	public NewEventMessageWizardPage getDetailsPage()
	{
		return detailsPage;
	}
	
}
