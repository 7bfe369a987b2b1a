package com.ibm.tpf.memoryviews.fileview.internal.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Reads all messages for TPF File View from a properties file, and places the
 * content into public fields
 */
public class TPFFileViewResource extends NLS {

	/**
	 * NLS.initializeMessages fills every public static String field below from the properties key
	 * of the same name in this bundle, so a field and its key must be renamed together. The fields
	 * must stay public, static and non-final for that assignment to work. A field with no matching
	 * key gets a "missing message" text rather than null.
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.memoryviews.fileview.internal.ui.fileViewResource"; //$NON-NLS-1$
	//title for the file view
	public static String label_TPFFileViewLabel;
	//error message displayed when failure in getting data from target (title and message)
	public static String errorMsg_FailedGettingMemory_title;
	public static String errorMsg_FailedGettingMemory_message;
	//error messsage failed to set data back to target (title and message)
	public static String errorMsg_FailedSettingMemory_title;
	public static String errorMsg_FailedSettingMemory_message;
	//error message indicating cannot find any unified rendering
	public static String errorMsg_NoRenderingIsFound;
	//error message indicating invalid offset of address during file edit
	public static String errorMsg_Invalid_Number;
	/**
	 * Shown when an entered offset points past the end of the file being edited.
	 */
	public static String errorMsg_Offset_Exceed_File_Length;
	//label for file monitor column
	public static String label_TPFFileViewTitle_Monitor;
	//label for context column
	public static String label_TPFFileViewTitle_Context;
	//label for file address column
	public static String label_TPFFileViewTitle_FileAdd;
	//label for Record Type column
	public static String label_TPFFileViewTitle_RecordType;
	//label for Pool column
	public static String label_TPFFileViewTitle_Pool;
	//label for Ordinal column
	public static String label_TPFFileViewTitle_Ordinal;
	//label for size column
	public static String label_TPFFileViewTitle_Size;
	//label for Duplicated column
	public static String label_TPFFileViewTitle_Duplicated;
	//label for Device Type column
	public static String label_TPFFileViewTitle_DeviceType;
	//label for Unique Record column
	public static String label_TPFFileViewTitle_UniqueRecord;

	//name for show offset action
	public static String actionName_ShowOffset;
	//tool tip for show offset action
	public static String actionTip_ShowOffset;
	//name for edit action
	public static String actionName_Edit;
	//tool tip for edit action
	public static String actionTip_Edit;
	//name for add file monitor action
	public static String actionName_AddFileMonitor;
	//name for add file monitor action tool tip
	public static String actionTip_AddFileMonitor;
	//name for delete fle monitor action
	public static String actionName_RemoveFileMonitor;
	//name for delete fle monitor action tool tip
	public static String actionTip_RemoveFileMonitor;
	//compare with system action name
	public static String actionName_CompareSystem;
	//compare with ECB action name
	public static String actionName_CompareECB;
	//compare action tool tip
	public static String actionTip_Compare;
	//switch context to system action name
	public static String actionName_SwitchContextSystem;
	//switch context to ECB action name
	public static String actionName_SwitchContextECB;
	//switch context action tool tip
	public static String actionTip_SwitchContext;
	//undo action name
	public static String actionName_Undo;
	//undo action tool tip
	public static String actionTip_Undo;

	//title for in put dialog for file offset
	public static String dialog_offset_title;
	//instruction for input dialog for file offset
	public static String dialog_offset_instruction;
	//short message for input dialog for file offset
	public static String dialog_offset_message;
	//label text for input field in offset dialog
	public static String dialog_offset_offsetFieldLabel;
	//tool tip (ther wording) for input field in offset dialog
	public static String dialog_offset_offsetFieldTip;
	//label text for HEX option in offset dialog
	public static String dialog_offset_hex;
	//tool tip (the wording) for HEX option in offset dialog
	public static String dialog_offset_hex_tip;
	//label text for DEC option in offset dialog
	public static String dialog_offset_dec;
	//tool tip (the wording) for DEC option in offset dialog
	public static String dialog_offset_dec_tip;

	//title for in put dialog for file address
	public static String dialog_fileInfo_title;
	//instruction for input dialog for file info
	public static String dialog_fileInfo_instruction;
	//short message for input dialog for file info input dialog
	public static String dialog_fileInfo_message;
	//label Text & tool tip for file input
	public static String dialog_fileInfo_FileInfoGroup;
	/**
	 * Tool tip that goes with the file input group label above.
	 */
	public static String dialog_fileInfo_FileFieldTip;
	//label Text & tool tip for file
	public static String dialog_fileInfo_ButtonAddress;
	/**
	 * Chooses entering the file by expression rather than by address.
	 */
	public static String dialog_fileInfo_ButtonExpression;
	/**
	 * Address mode label; the two entries after it are its 4-byte and 8-byte choices.
	 */
	public static String dialog_fileInfo_LabelAddressMode;
	public static String dialog_fileInfo_LabelAddressMode4;
	public static String dialog_fileInfo_LabelAddressMode8;
	//label text for record and ordinal
	public static String dialog_fileInfo_ButtonRecord;
	/**
	 * Ordinal label for the record option; the two entries after it pick HEX or decimal input.
	 */
	public static String dialog_fileInfo_LabelOrdinal;
	public static String dialog_fileInfo_LabelOrdinalHEX;
	public static String dialog_fileInfo_LabelOrdinalDec;
	//label text for execution context
	public static String dialog_fileInfo_LabelContext;
	/**
	 * The ECB and System choices for the execution context label above.
	 */
	public static String dialog_fileInfo_LabelContextECB;
	public static String dialog_fileInfo_LabelContextSystem;

	//title for in put dialog for file edit
	public static String dialog_fileEditor_title;
	//instruction for input dialog for file edit
	public static String dialog_fileEditor_instruction;
	//short message for input dialog for file edit input dialog
	public static String dialog_fileEditor_message;

	//title for compare dialog
	public static String dialog_fileCompare_title;
	//instruction for input dialog for compare dialog
	public static String dialog_fileCompare_instruction;
	//short message for compare dialog
	public static String dialog_fileCompare_message;
	//long message for in put dialog for whenthe compared contents are identical
	public static String dialog_fileCompare_message_identical;

	//dialog title
	public static String dialog_propertiesTPFFileViewTitle;
	//dialog description
	public static String dialog_propertiesTPFFileViewDescription;
	//if offset will be retained in the dialog
	public static String dialog_propertiesTPFFileView_KeepOffset;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, TPFFileViewResource.class);
	}

}
