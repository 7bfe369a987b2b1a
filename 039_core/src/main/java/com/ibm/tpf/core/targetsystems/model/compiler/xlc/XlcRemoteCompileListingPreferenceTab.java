/*
 * Builds the listing-options page of the remote compile preferences: a seven-column grid of
 * checkboxes, a FLAG level combo and text fields for SUPPRESS, INLR and the listing file name.
 * Each control is registered with the superclass lists under a string key. Selection events on the
 * checkboxes that other controls depend on call enableFields, which greys out those dependent
 * controls. isChanged compares the widgets against the last_* snapshot that saveToLastValues
 * fills, so saveToLastValues must run before the first isChanged call. handleSelection fills the
 * INLR and listing file name fields from remote browse dialogs.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.xlc;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.targetsystems.model.compiler.AbstractRemoteCompileListingPreferenceTab;
import com.ibm.tpf.core.util.BrowseUtil;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class XlcRemoteCompileListingPreferenceTab extends 
										   AbstractRemoteCompileListingPreferenceTab 
										   implements SelectionListener 
{
	// Widgets
	private Button FLAGCheckbox; // FLAG
	private Combo  FLAGCombo;

	private Button PHASEIDCheckbox; // PHASEID
	
	private Button SPLITLISTCheckbox; // SPLITLIST
	
	private Button SUPPRESSCheckbox; // SUPPRESS
	private Text   SUPPRESSText;
	
	private Button INLRCheckBox; // INLR;
	private Text   INLRText;
	/**
	 * Two-slot array registered with INLRText; slot 0 holds a Boolean that isChanged sets to true
	 * when the INLR text differs from the last snapshot.
	 */
	private Object[] array_INLRFilenameText;
	private Button INLRFilenameBrowseButton;
	
	private Button TERMINALCheckbox; // TERMINAL
	
	// Old object states
	private boolean last_FLAGCHECKBOX;
	/**
	 * The last_* fields form the baseline that isChanged compares against and saveToLastValues
	 * overwrites; the String ones stay null until the first save.
	 */
	private String last_FLAG;
	private boolean last_PHASEID;
	private boolean last_SPLITLIST;
	private boolean last_SUPPRESS;
	private String last_SUPPRESS_T;
	private boolean last_INLR;
	private String  last_INLR_T;
	private boolean last_TERMINAL;
	private boolean last_AGGREGATE;
	private boolean last_EXPMAC;
	private boolean last_OFFSET;
	private boolean last_SHOWINC;
	private boolean last_XREF;
	private boolean last_ATTRIBUTE;	
	private boolean last_FULL;
	private boolean last_LIST;
	private boolean last_SOURCE;	
	private String last_LFT;
	
	/**
	 * Usable only while XREF is checked (see enableFields).
	 */
	private Button XREFFULLCheckbox;
	private boolean last_XREFFULL;
		
	public XlcRemoteCompileListingPreferenceTab(Listener container,
												String         id) 
	{
		super(container, id);
	}

	public Control createControl(Composite parent)
	{
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createControl(Composite parent)", 300, thread);
		}		
		
		entryTable = CommonControls.createComposite(parent);

		Group ListingGroup = CommonControls.createGroup(entryTable,
														TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.Listing_2"),
														1);
		// Seven columns per row; the blank filler labels below pad a row so the next group of
		// checkboxes starts at the left edge.
		Composite listingComposite = CommonControls.createComposite(ListingGroup,
																	7);
		
		AGGREGATECheckbox = CommonControls.createCheckbox(listingComposite,
														  TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.AGGREGATE_3"));
		AGGREGATECheckbox.setData("Compile_Button_AGGREGATE");
		EXPMACCheckbox = CommonControls.createCheckbox(listingComposite,
													   "EXPMAC");
		EXPMACCheckbox.setData("Compile_Button_EXPMAC");
		OFFSETCheckbox = CommonControls.createCheckbox(listingComposite,
													   TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.OFFSETCheckbox_6"));
		OFFSETCheckbox.setData("Compile_Button_OFFSETCheckbox");
		PHASEIDCheckbox = CommonControls.createCheckbox(listingComposite,
				   									    "PHASEID");
		PHASEIDCheckbox.setData("Compile_Button_PHASEID");
		SHOWINCCheckbox = CommonControls.createCheckbox(listingComposite,
		  											TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.SHOWINC_7"));
		SHOWINCCheckbox.setData("Compile_Button_SHOWINC");
		// This is to offset the spot after 'SHOWINC'...next line starts at the beginning
		CommonControls.createLabel(listingComposite,
								   "",
								   2);
		SPLITLISTCheckbox = CommonControls.createCheckbox(listingComposite,
				   										  "SPLITLIST");
		SPLITLISTCheckbox.setData("Compile_Button_SPLITLIST");
		TERMINALCheckbox = CommonControls.createCheckbox(listingComposite,
														 "TERMINAL");
		TERMINALCheckbox.setData("Compile_Button_TERMINAL");
		// This is to offset the spot after 'TERMINAL' on the next line
		CommonControls.createLabel(listingComposite,
								   "",
								   5);
		ATTRIBUTECheckbox = CommonControls.createCheckbox(listingComposite,
				TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.ATTRIBUTE_4"));
		ATTRIBUTECheckbox.setData("Compile_Button_ATTRIBUTE");
		// Only ATTRIBUTE, XREF, FLAG, SUPPRESS, INLR, LIST and SOURCE get this listener, because
		// those are exactly the checkboxes whose state enableFields reads.
		ATTRIBUTECheckbox.addSelectionListener(this);
		FULLCheckbox = CommonControls.createCheckbox(listingComposite,
											TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.FULL_5"));
		FULLCheckbox.setData("Compile_Button_FULL");
		// This is to offset the spot after 'FULL' on the next line
		CommonControls.createLabel(listingComposite,
								   "",
								   5);
		XREFCheckbox = CommonControls.createCheckbox(listingComposite,
									TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.XREF_8"));
		XREFCheckbox.setData("Compile_Button_XREF");
		XREFCheckbox.addSelectionListener(this);
		
		XREFFULLCheckbox = CommonControls.createCheckbox(listingComposite,
                TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.FULL_5"));
        XREFFULLCheckbox.setData("Compile_Button_XREF_FULL");

		// This is to offset the spot after 'FULL' on the next line
		CommonControls.createLabel(listingComposite,
								   "",
								   5);
		FLAGCheckbox = CommonControls.createCheckbox(listingComposite,
													 "FLAG");
		FLAGCheckbox.setData("Compile_Button_FLAG");
		FLAGCheckbox.addSelectionListener(this);
		FLAGCombo = CommonControls.createCombo(listingComposite,
											   true);
		// Severity levels offered for FLAG; selecting item 0 gives the combo non-empty text, so
		// last_FLAG.equals in isChanged compares against "I" rather than an empty value.
		FLAGCombo.setItems(new String[] {"I","W","E","S","U"});
		FLAGCombo.select(0);
		FLAGCombo.setLayoutData(new GridData());				
		addComboToList("Compile_Combo_FLAG", FLAGCombo);

		SUPPRESSCheckbox = CommonControls.createCheckbox(listingComposite,
														 "SUPPRESS");
		SUPPRESSCheckbox.setData("Compile_Button_SUPPRESS");
		SUPPRESSCheckbox.addSelectionListener(this);
		SUPPRESSText = CommonControls.createTextField(listingComposite,
				   									  4);
		addToList("Compile_Text_SUPPRESS", SUPPRESSText);
		
		INLRCheckBox = CommonControls.createCheckbox(listingComposite,
													 "INLR");
		INLRCheckBox.setData("Compile_Button_INLR");
		INLRCheckBox.addSelectionListener(this);
		INLRText = CommonControls.createTextField(listingComposite,
												  5);
		
		// Slot 0 starts as false, meaning unchanged; slot 1 is left null here.
		array_INLRFilenameText = new Object[2];
		array_INLRFilenameText[0] = new Boolean(false);
		addWithArrayToList("Compile_Text_INLR", INLRText, array_INLRFilenameText);
		
		// handleSelection recognises this button by identity and routes it to the remote browse
		// dialog.
		INLRFilenameBrowseButton = createBrowseButton(listingComposite);			
		
		// Add the LIST, SOURCE, and listing file name controls
		LISTCheckbox = CommonControls.createCheckbox(listingComposite,
										TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.LIST_10")); 
		LISTCheckbox.setData("Compile_Button_LIST");
		LISTCheckbox.addSelectionListener(this);
		
		SOURCECheckbox = CommonControls.createCheckbox(listingComposite,
									TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.SOURCE_11")); 		
		SOURCECheckbox.addSelectionListener(this);
		SOURCECheckbox.setData("Compile_Button_SOURCE");

		// This is to offset the spot after the 'last' control on the next line
		CommonControls.createLabel(listingComposite,
								   "",
								   5);
		CommonControls.createLabel(listingComposite,
								   TPFCoreAccessor.getString("RemoteCompileListingPreferenceTab.Filename__12"),
								   1,
								   -1,
								   true);
		listFilenameText = CommonControls.createTextField(listingComposite,
														  5);
		
		// Use array local object member for this
		array_listFilenameText = new Object[2];         
		// Slot 0 starts as false, meaning the file name is unchanged.
		array_listFilenameText[0] = new Boolean(false); // Set when the file name changes
		addWithArrayToList("Compile_Text_List_Filename", listFilenameText, array_listFilenameText);
		
		listFilenameBrowseButton = createBrowseButton(listingComposite);
		
		// All sixteen checkboxes are registered together under one key, including those with no
		// selection listener.
		Button[] lstButtons = new Button[] { AGGREGATECheckbox,
							 				 EXPMACCheckbox,
							 				 OFFSETCheckbox,							 
							 				 PHASEIDCheckbox,
							 				 SHOWINCCheckbox,
							 				 SPLITLISTCheckbox,							
							 				 TERMINALCheckbox,
							 				 XREFCheckbox,
							 				 XREFFULLCheckbox,
							 				 ATTRIBUTECheckbox,
							 				 FLAGCheckbox,
							 				 FULLCheckbox,	
							 				 SUPPRESSCheckbox,
							 				 INLRCheckBox,
							 				 LISTCheckbox,
							 				 SOURCECheckbox
		};		
		addToList("Compile_Buttons_Listing", lstButtons);

		// Enable or disable the buttons...
		enableFields();
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createControl(Composite parent)", 300, thread);
		}		
		return entryTable;
	}
	
	/**
	 * Default selection does the same enable refresh as a normal selection.
	 */
	public void widgetDefaultSelected(SelectionEvent event)
	{
		widgetSelected(event);
	}
	public void widgetSelected(SelectionEvent event) 
	{
		// Enable or disable the buttons...
		enableFields();
	}
	
	

	/**
	 * Applies the dependency rules: FULL needs ATTRIBUTE, XREFFULL needs XREF, and the FLAG combo,
	 * SUPPRESS text and INLR field and button each need their own checkbox. LIST and SOURCE
	 * exclude each other: checking LIST disables SOURCE and the reverse. The file name text and
	 * its button are enabled while either one is checked. Only the enabled state changes, so a
	 * disabled FULL keeps whatever selection it had.
	 */
	private void enableFields()
	{
		FULLCheckbox.setEnabled(ATTRIBUTECheckbox.getSelection());
		SUPPRESSText.setEnabled(SUPPRESSCheckbox.getSelection());
		LISTCheckbox.setEnabled(!SOURCECheckbox.getSelection());
		SOURCECheckbox.setEnabled(!LISTCheckbox.getSelection());
		listFilenameText.setEnabled(LISTCheckbox.getSelection() || SOURCECheckbox.getSelection());
		listFilenameBrowseButton.setEnabled(LISTCheckbox.getSelection() || SOURCECheckbox.getSelection());
		FLAGCombo.setEnabled(FLAGCheckbox.getSelection());
		INLRText.setEnabled(INLRCheckBox.getSelection());
		INLRFilenameBrowseButton.setEnabled(INLRCheckBox.getSelection());
		XREFFULLCheckbox.setEnabled(XREFCheckbox.getSelection());
	}

	/**
	 * The two file-name texts are checked first; a change in either sets slot 0 of that text's
	 * array to true, snapshots everything and returns true without comparing the rest. Otherwise
	 * any difference in the other fields also snapshots and returns true. A true result moves the
	 * baseline, so a second call with no further edits returns false.
	 */
	public boolean isChanged()
	{
		// One Boolean instance is written into both file-name arrays.
		Boolean trueFlag = new Boolean(true);
		boolean result = false;
		if (!(last_INLR_T.equals(INLRText.getText())))
		{
			// Mark the INLR file name as changed
  		    Object[] array = ((ItemWithArray) INLRText.getData()).getObjArray();
		    array[0] = trueFlag;
  			result = true;
		}
		if (!(last_LFT.equals(listFilenameText.getText())))
		{
			Object[] array = ((ItemWithArray) listFilenameText.getData()).getObjArray();
		    array[0] = trueFlag;
			result = true;
		}
		
		// The snapshot covers every field, so other edits made alongside a file-name edit are
		// absorbed into the same true result.
		if (result)
		{
			saveToLastValues();
			return result;
		}
		
		// Compare the remaining fields next
		if ((last_AGGREGATE     == AGGREGATECheckbox.getSelection())  &&
			(last_ATTRIBUTE     == ATTRIBUTECheckbox.getSelection())  &&
			(last_EXPMAC        == EXPMACCheckbox.getSelection())     &&
			(last_FLAGCHECKBOX  == FLAGCheckbox.getSelection())       &&
			(last_FLAG            .equals(FLAGCombo.getText()))       &&
			(last_FULL          == FULLCheckbox.getSelection())       &&
			(last_LIST          == LISTCheckbox.getSelection())       &&
			(last_OFFSET        == OFFSETCheckbox.getSelection())     &&
			(last_SHOWINC       == SHOWINCCheckbox.getSelection())    &&
			(last_PHASEID       == PHASEIDCheckbox.getSelection())    &&
			(last_SOURCE        == SOURCECheckbox.getSelection())     &&
			(last_XREFFULL      == XREFFULLCheckbox.getSelection())   &&
			(last_SPLITLIST     == SPLITLISTCheckbox.getSelection())  &&
			(last_SUPPRESS      == SUPPRESSCheckbox.getSelection())   &&
			(last_SUPPRESS_T      .equals(SUPPRESSText.getText()))    &&
			(last_INLR          == INLRCheckBox.getSelection())       &&
			(last_TERMINAL      == TERMINALCheckbox.getSelection())   &&
			(last_XREF          == XREFCheckbox.getSelection()))
		{
			// No field differs, so the baseline stays as it was.
			return false;
		}
		else
		{
			saveToLastValues();
			return true;
		}
	}

	/**
	 * Copies every widget value into its last_* field; isChanged relies on this to set its
	 * baseline.
	 */
	public void saveToLastValues()
	{
		last_AGGREGATE      = AGGREGATECheckbox.getSelection();
		last_ATTRIBUTE      = ATTRIBUTECheckbox.getSelection();
		last_EXPMAC         = EXPMACCheckbox.getSelection();
		last_FLAGCHECKBOX   = FLAGCheckbox.getSelection();
		last_FLAG           = FLAGCombo.getText();
		last_FULL           = FULLCheckbox.getSelection();
		last_LIST           = LISTCheckbox.getSelection();
		last_LFT            = listFilenameText.getText();
		last_OFFSET         = OFFSETCheckbox.getSelection();
		last_PHASEID        = PHASEIDCheckbox.getSelection();
		last_SHOWINC        = SHOWINCCheckbox.getSelection();
		last_SOURCE         = SOURCECheckbox.getSelection();
		last_SPLITLIST      = SPLITLISTCheckbox.getSelection();
		last_SUPPRESS       = SUPPRESSCheckbox.getSelection();
		last_SUPPRESS_T     = SUPPRESSText.getText();
		last_INLR           = INLRCheckBox.getSelection();
		last_INLR_T         = INLRText.getText();
		last_TERMINAL       = TERMINALCheckbox.getSelection();
		last_XREF           = XREFCheckbox.getSelection();
		last_XREFFULL       = XREFFULLCheckbox.getSelection();
	}

	/**
	 * Lets callers recompute the enabled states after changing selections in code, because SWT's
	 * setSelection does not send selection events.
	 */
	public void validateEnableState()
	{
		enableFields();
	}
	
	/**
	 * Both browse buttons open a remote file-or-folder dialog; the listing button adds a filter
	 * group for listing files. Any other widget goes to the superclass.
	 */
	protected void handleSelection(Event event) {
		if (event.widget == INLRFilenameBrowseButton) {
			String browsedValue = BrowseUtil.browseForRemoteFileOrFolder(INLRFilenameBrowseButton.getShell(), 
					BrowseValidator.SELECTION_TYPE_EXISTING_FILE_OR_FOLDER, 
					true, 
					null, 
					getViewerFilter());

			// An empty result leaves the current INLR text untouched.
			if (browsedValue.length() > 0) {
				INLRText.setText(browsedValue);
			}

		} else if (event.widget == listFilenameBrowseButton) {
			FilterGroup list_file_group = new FilterGroup(TPFCoreAccessor.getString("Listing.Files"), TPFCoreAccessor.getString("Listing.Files.Extension"));
			String browsedValue = BrowseUtil.browseForRemoteFileOrFolder(listFilenameBrowseButton.getShell(), 
					BrowseValidator.SELECTION_TYPE_EXISTING_FILE_OR_FOLDER, 
					true, 
					new FilterGroup[] {list_file_group}, 
					getViewerFilter());

			// An empty result leaves the current file name untouched.
			if (browsedValue.length() > 0) {
				listFilenameText.setText(browsedValue);
			}
		} else {
			super.handleSelection(event);
		}
	}
}
