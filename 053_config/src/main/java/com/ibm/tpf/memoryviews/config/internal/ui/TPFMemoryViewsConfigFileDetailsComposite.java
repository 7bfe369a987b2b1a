/*
 * Builds five groups of labelled text fields that hold paths to map and display files, plus one
 * configuration directory. Each field is registered in the caller's item list under a fixed
 * persistent ID. Unless read only, each field also gets a browse button driven by a
 * BrowseAreaManager, which checks the entry and reports errors to the message handler supplied by
 * the owner. Each field has a matching last_ string as its baseline: saveToLastValues copies every
 * field's text into the baselines, and isChanged compares against them. createControl must run
 * before any other method, and saveToLastValues before isChanged, since the widgets and baselines
 * start null.
 */
package com.ibm.tpf.memoryviews.config.internal.ui;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.targetsystems.model.ITPFMemViewConfigConstants;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.memoryviews.config.internal.core.MemoryViewsConfigResource;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * Contains file name text widgets for TPF memory views map and display files
 */
public class TPFMemoryViewsConfigFileDetailsComposite  implements ICommonComposite, ITPFMemViewConfigConstants
{
	/**
	 * Owned by the caller; each call to createControl appends another seventeen items in field
	 * creation order.
	 */
	private Vector<Item> itemList;
	private IMessageChangeHandler messageHandler;
	private Text mapECB;
	private Text mapDECB;
	private Text displayDECB;
	private Text mapDataLevel;
	private Text displayDataLevel;
	private Text mapSW00SR;
	private Text displaySW00SRSummary;
	private Text displaySW00SRDBIFB;
	private Text displaySW00SRContext;
	private Text displaySW00SRInfo;
	private Text displaySW00SRKeys;
	private Text displaySW00SRLREC;
	private Text mapECBSummary;
	private Text displayECBSummary_w0;
	private Text displayECBSummary_x0;
	private Text displayECBSummary_misc;
	private Text displayECBSummary_dl;
	/**
	 * Baselines for the matching text fields; all null until saveToLastValues first runs.
	 */
	private String last_mapECB;
	private String last_mapDECB;
	private String last_displayDECB;
	private String last_mapDataLevel;
	private String last_displayDataLevel;
	private String last_mapSW00SR;
	private String last_displaySW00SRSummary;
	private String last_displaySW00SRDBIFB;
	private String last_displaySW00SRContext;
	private String last_displaySW00SRInfo;
	private String last_displaySW00SRKeys;
	private String last_displaySW00SRLREC;
	private String last_mapECBSummary;
	private String last_displayECBSummary_w0;
	private String last_displayECBSummary_x0;
	private String last_displayECBSummary_misc;
	private String last_displayECBSummary_dl;
	private boolean isReadOnly = false;
	/**
	 * One manager per browse button, in creation order. It stays empty in read-only mode, which
	 * verifyPageContents treats as nothing to check.
	 */
	private Vector<BrowseAreaManager> browseMgr = new Vector();

	public TPFMemoryViewsConfigFileDetailsComposite(Vector<Item> itemList, IMessageChangeHandler messageHandler, boolean isReadOnly)
	{
		this.itemList = itemList;
		this.messageHandler = messageHandler;
		this.isReadOnly = isReadOnly;
	}
	
	public Control createControl(Composite parentComp)
	{
		// Each row is a label, a text field spanning two columns and a browse button: 1 + 2 + 1 =
		// 4 columns. Read-only rows drop the button, leaving 3.
		int columns = 4;
		if (isReadOnly)
			columns = 3; // no browse button in the last column
		Group groupECB = CommonControls.createGroup(parentComp, MemoryViewsConfigResource.PreferencePage_Group_ECB, columns);
		// These string IDs become the keys the fields are listed under in the item list, so
		// renaming one changes that field's key.
		mapECB = createFileConfig(groupECB, MemoryViewsConfigResource.PreferencePage_Group_ECB_map, "Map_file_ECB", true); //$NON-NLS-1$
		
		Group groupDECB = CommonControls.createGroup(parentComp, MemoryViewsConfigResource.PreferencePage_Group_DECB, columns);
		mapDECB = createFileConfig(groupDECB, MemoryViewsConfigResource.PreferencePage_Group_DECB_map, "Map_file_DECB", true); //$NON-NLS-1$
		displayDECB = createFileConfig(groupDECB, MemoryViewsConfigResource.PreferencePage_Group_DECB_disp, "Disp_file_DECB", true); //$NON-NLS-1$
		
		Group groupDataLevel = CommonControls.createGroup(parentComp, MemoryViewsConfigResource.PreferencePage_Group_DL, columns);
		mapDataLevel = createFileConfig(groupDataLevel, MemoryViewsConfigResource.PreferencePage_Group_DL_map, "Map_file_DL", true); //$NON-NLS-1$
		displayDataLevel = createFileConfig(groupDataLevel, MemoryViewsConfigResource.PreferencePage_Group_DL_disp, "Disp_file_DL", true); //$NON-NLS-1$
		
		Group groupSW00SR = CommonControls.createGroup(parentComp, MemoryViewsConfigResource.PreferencePage_Group_SW00SR, columns);
		mapSW00SR = createFileConfig(groupSW00SR, MemoryViewsConfigResource.PreferencePage_Group_SW00SR_map, "Map_file_SW00SR", true); //$NON-NLS-1$
		displaySW00SRSummary = createFileConfig(groupSW00SR, MemoryViewsConfigResource.PreferencePage_Group_SW00SR_disp_Summary, "Disp_file_SW00SR_Summary", true); //$NON-NLS-1$
		displaySW00SRDBIFB = createFileConfig(groupSW00SR, MemoryViewsConfigResource.PreferencePage_Group_SW00SR_disp_DBIFB, "Disp_file_SW00SR_DBIFB", true); //$NON-NLS-1$
		displaySW00SRContext = createFileConfig(groupSW00SR, MemoryViewsConfigResource.PreferencePage_Group_SW00SR_disp_Context, "Disp_file_SW00SR_Context", true); //$NON-NLS-1$
		displaySW00SRInfo = createFileConfig(groupSW00SR, MemoryViewsConfigResource.PreferencePage_Group_SW00SR_disp_Info, "Disp_file_SW00SR_Info", true); //$NON-NLS-1$
		displaySW00SRKeys = createFileConfig(groupSW00SR, MemoryViewsConfigResource.PreferencePage_Group_SW00SR_disp_Keys, "Disp_file_SW00SR_Keys", true); //$NON-NLS-1$
		// The only field created with isFile false, so its browse button requires an existing path
		// rather than an existing file.
		displaySW00SRLREC = createFileConfig(groupSW00SR, MemoryViewsConfigResource.PreferencePage_Group_SW00SR_config_dir_LREC, "Config_Dir_SW00SR_LREC", false); // directory //$NON-NLS-1$
		
		Group groupECBSummay = CommonControls.createGroup(parentComp, MemoryViewsConfigResource.PreferencePage_Group_ECBSummary, columns);
		mapECBSummary = createFileConfig(groupECBSummay, MemoryViewsConfigResource.PreferencePage_Group_ECBSummary_map, "Map_file_ECB_Summary", true); //$NON-NLS-1$
		displayECBSummary_w0 = createFileConfig(groupECBSummay, MemoryViewsConfigResource.PreferencePage_Group_ECBSummary_disp_w0, "Disp_file_ECB_W0", true); //$NON-NLS-1$
		displayECBSummary_x0 = createFileConfig(groupECBSummay, MemoryViewsConfigResource.PreferencePage_Group_ECBSummary_disp_x0, "Disp_file_ECB_X0", true); //$NON-NLS-1$
		displayECBSummary_misc = createFileConfig(groupECBSummay, MemoryViewsConfigResource.PreferencePage_Group_ECBSummary_disp_misc, "Disp_file_ECB_MISC", true); //$NON-NLS-1$
		displayECBSummary_dl = createFileConfig(groupECBSummay, MemoryViewsConfigResource.PreferencePage_Group_ECBSummary_disp_dl, "Disp_file_ECB_DL", true); //$NON-NLS-1$
		
		// Returns the parent it was given, not a new composite; the groups are added straight into
		// it.
		return parentComp;
	}
	
	/**
	 * Builds one row and returns its text field. The item is listed before the button is added, so
	 * list order matches field order whether or not browse buttons exist.
	 */
	private Text createFileConfig (Group group, String labelString, String persistentID, boolean isFile)
	{
		CommonControls.createLabel(group, labelString);
		Text textField = CommonControls.createTextField(group, 2);
		addToList(persistentID, textField);
		if (!isReadOnly)
			addBrowseButton(group, textField, labelString, isFile);
		
		return textField;
	}
	private void addToList(String string, Object obj)
	{
		// Pairs the persistent ID with the widget itself rather than with its current text.
		Item item = new Item(string, obj);
		itemList.add(item);
	}
	

	public boolean isChanged()
	{
		boolean isChanged = false;
		// Stops at the first field whose text differs from its baseline. The chain's order changes
		// only how many fields are compared, not the result.
		if (!last_mapECB.equals(mapECB.getText()))
			isChanged = true;
		else if (!last_mapDECB.equals(mapDECB.getText()))
			isChanged = true;
		else if (!last_displayDECB.equals(displayDECB.getText()))
			isChanged = true;
		else if (!last_mapDataLevel.equals(mapDataLevel.getText()))
			isChanged = true;
		else if (!last_displayDataLevel.equals(displayDataLevel.getText()))
			isChanged = true;
		else if (!last_mapSW00SR.equals(mapSW00SR.getText()))
			isChanged = true;
		else if (!last_displaySW00SRSummary.equals(displaySW00SRSummary.getText()))
			isChanged = true;
		else if (!last_displaySW00SRDBIFB.equals(displaySW00SRDBIFB.getText()))
			isChanged = true;
		else if (!last_displaySW00SRContext.equals(displaySW00SRContext.getText()))
			isChanged = true;
		else if (!last_displaySW00SRInfo.equals(displaySW00SRInfo.getText()))
			isChanged = true;
		else if (!last_displaySW00SRKeys.equals(displaySW00SRKeys.getText()))
			isChanged = true;
		else if (!last_displaySW00SRLREC.equals(displaySW00SRLREC.getText()))
			isChanged = true;
		else if (!last_mapECBSummary.equals(mapECBSummary.getText()))
			isChanged = true;
		else if (!last_displayECBSummary_w0.equals(displayECBSummary_w0.getText()))
			isChanged = true;
		else if (!last_displayECBSummary_x0.equals(displayECBSummary_x0.getText()))
			isChanged = true;
		else if (!last_displayECBSummary_misc.equals(displayECBSummary_misc.getText()))
			isChanged = true;
		else if (!last_displayECBSummary_dl.equals(displayECBSummary_dl.getText()))
			isChanged = true;
		// A detected change resets every baseline to the current text, so two calls in a row with
		// no edit between them return true and then false.
		if (isChanged)
		{
			saveToLastValues();
		}
		return isChanged;
	}
	
	
	public void saveToLastValues()
	{
		// Each getText call needs the widgets built by createControl; called before it, this
		// throws NullPointerException at the first line.
		last_mapECB = mapECB.getText();
		last_mapDECB = mapDECB.getText();
		last_displayDECB = displayDECB.getText();
		last_mapDataLevel = mapDataLevel.getText();
		last_displayDataLevel = displayDataLevel.getText();
		last_mapSW00SR = mapSW00SR.getText();
		last_displaySW00SRSummary = displaySW00SRSummary.getText();
		last_displaySW00SRDBIFB = displaySW00SRDBIFB.getText();
		last_displaySW00SRContext = displaySW00SRContext.getText();
		last_displaySW00SRInfo = displaySW00SRInfo.getText();
		last_displaySW00SRKeys = displaySW00SRKeys.getText();
		last_displaySW00SRLREC = displaySW00SRLREC.getText();
		last_mapECBSummary = mapECBSummary.getText();
		last_displayECBSummary_w0 = displayECBSummary_w0.getText();
		last_displayECBSummary_x0 = displayECBSummary_x0.getText();
		last_displayECBSummary_misc = displayECBSummary_misc.getText();
		last_displayECBSummary_dl = displayECBSummary_dl.getText();
	}
	

	private void addBrowseButton(Group parent, Text toText, String text_feild_name, boolean isFile) 
	{
		// Created right after the text field, so it fills the fourth column of the row.
		Button button = CommonControls.createPushButton(parent,
				TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Browse_6"), //$NON-NLS-1$
				true);
		BrowseValidator validator;
		// A file field requires a file that already exists, and the directory field requires an
		// existing path.
		if (isFile)
			validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		else
			validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
		// Local and remote locations are both accepted, over any connection type; environment
		// variables are allowed in the text.
		validator.setRemoteObjectOnly(false);
		validator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_ALL);
		validator.setAllowNoInput(false); // must set a value
		validator.setAllowEnvironementVariables(true);
		BrowseAreaManager browse_field_manager = new BrowseAreaManager(toText, button, validator, messageHandler);
		// Each manager gets its field's label followed by ": " as its message prefix, so messages
		// from different fields carry different labels.
		browse_field_manager.setMessagePrefix(text_feild_name + ": ");
		// Kept so verifyPageContents can poll each manager's current error.
		browseMgr.add(browse_field_manager);
	}


	public void validateEnableState() {

	}


	/**
	 * Returns the first error in creation order (ECB map first); null when all fields pass, in
	 * read only mode, or while the fields cannot be edited (no configuration is selected).
	 */
	public SystemMessage verifyPageContents() 
	{
		if(browseMgr.isEmpty() || !mapECB.getEditable()) 
		{
			return null;
		}
		else 
		{
			// With errors only on the second and fifth managers (DECB map and DL display), the
			// loop returns the second one's message and never reaches the fifth.
			for(int i=0; i<browseMgr.size(); i++) 
			{
				SystemMessagePackage msg = browseMgr.get(i).getCurrentError();
				if(msg != null) 
				{
					// The package is unwrapped to the SystemMessage that the owning composite
					// returns to the page.
					return msg.getSystemMessageInstance();
				}
			}
			
		}
		return null;
	}
	/**
	 * Both getID and getList return null here; the item list stays with the caller that supplied
	 * it.
	 */
	public String getID()
	{return null;}
	public Vector getList()
	{return null;}
}
