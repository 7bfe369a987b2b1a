package com.ibm.tpf.menumanager.preferencepages;

import com.ibm.tpf.menumanager.core.ExtensionPointManager;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

/**
 * Utilities to manage the dependencies between the run options checkboxes and
 * fields and to set the options panel fields and checkboxes.
 */
public class RunOptionsUtilities {
	
	public static boolean useIAction(Button useIActionCheckbox, Text iActionText) {
		
		boolean useIActionSelection = useIActionCheckbox.getSelection();	// a value of true does not always mean to use the action

		String actionId = iActionText.getText();
		// The result is true only if the checkbox is set and the ID text is not empty.
		boolean actionSelected = RunOptionsUtilities.useIAction(useIActionSelection, actionId);
    	
    	return actionSelected;
    }
	
	/**
	 * A common evaluation method for determining if an IAction should be run
	 */
	public static boolean useIAction(boolean useIActionSelection, String iActionId) {
		
		// consider it selected only if both the checkbox and ID are set
		boolean actionSelected = (useIActionSelection && iActionId != null && iActionId.length()>0);
		
		// A null or empty ID gives false even when the checkbox is set.
		return actionSelected;
	}
	
	/**
	 * Determine if there is an IAction ID given if useIAction checkbox is set
	 */
	public static boolean isIActionValid(Button useIActionCheckbox, Text iActionText) {
		
		boolean useIActionSelection = useIActionCheckbox.getSelection();	// a value of true does not always mean to use the action
		
		String actionId = iActionText.getText();
		boolean isValid = isIActionValid(useIActionSelection,actionId);
		
		return isValid;
	}
	
	/**
	 * A common evaluation method for determining if an invalid condition exists
	 */
	public static boolean isIActionValid(boolean useIActionSelection, String iActionId) {
		
		// Need to determine if invalid condition exists if:
		// - the use IAction checkbox is set but no IAction ID is provided
		boolean isValid = true;
		// Only "checked but no ID" is invalid. An unchecked box is valid whatever the ID holds,
		// for example false with "" gives true.
		if (useIActionSelection && (iActionId == null || iActionId.length()==0)) {
			isValid = false;
		}
		
		return isValid;
	}
	
	public static void updateAsciiConversionSetting(Button asciiConversionCheckbox, Button useIActionCheckbox, Text iActionText) {
		
		boolean useIActionSelection = useIActionCheckbox.getSelection();
		String actionId = iActionText.getText();
		
		updateAsciiConversionSetting(asciiConversionCheckbox, useIActionSelection, actionId);
	}
	
	public static void updateAsciiConversionSetting(Button asciiConversionCheckbox, boolean useIAction, String iActionId) {
		
		// The action is looked up even when useIAction is false, and in that case the result does
		// not change the outcome.
		boolean supportsAsciiConversion = actionSupportsAsciiConversion(iActionId);
		updateAsciiConversionSetting(asciiConversionCheckbox, useIAction, supportsAsciiConversion);
	}
	
	public static void updateAsciiConversionSetting(Button asciiConversionCheckbox, boolean useIAction, boolean supportsAsciiConversion) {
		
		if (useIAction && supportsAsciiConversion) {
			asciiConversionCheckbox.setEnabled(true);
		} else {
			// The box is unchecked before it is disabled, so a disabled box never keeps a true
			// selection.
			asciiConversionCheckbox.setSelection(false);
			asciiConversionCheckbox.setEnabled(false);
		}
	}
	
	public static void updateEventsFileSetting(Button eventsFileCheckbox, Text eventsFile, Button eventsFileBrowse, boolean isRemoteCommand, boolean useIAction) {
		
		// For example, a remote command with an IAction disables the checkbox and clears it. Any
		// other combination leaves it enabled with its current value.
		boolean checkboxEnabled = !(isRemoteCommand && useIAction);	// not applicable if this is a remote command running an IAction
		eventsFileCheckbox.setEnabled(checkboxEnabled);
		if (!checkboxEnabled) {
			eventsFileCheckbox.setSelection(false);; // automatically deselect when disabled
		}
		
		// The file field and Browse button are enabled only while the checkbox is both enabled and
		// checked.
		boolean browseEnabled = checkboxEnabled && eventsFileCheckbox.getSelection();
		eventsFile.setEnabled(browseEnabled);
		eventsFileBrowse.setEnabled(browseEnabled);
	}
	
	public static void updateGuiThreadCheckbox(Button guiThreadCheckbox, boolean useIAction, String iActionId) {
		
		boolean isSeparateThread = actionIsSeparateThread(iActionId);
		updateGuiThreadCheckbox(guiThreadCheckbox, useIAction, isSeparateThread);
	}
	
	public static void updateGuiThreadCheckbox(Button guiThreadCheckbox, boolean useIAction, boolean isSeparateThread) {
		
		if (useIAction) {
			guiThreadCheckbox.setEnabled(false);
			// With an IAction the box is locked, and it is checked exactly when the action does
			// not run in a separate thread. Without an IAction it becomes editable and keeps its
			// current value.
			guiThreadCheckbox.setSelection(!isSeparateThread);	// if we do not have a separate thread, automatically check the box
		} else {
			guiThreadCheckbox.setEnabled(true);
		}
	}

	public static void updateMultiOutputFields(Button showOutputInDialogCheckbox, Button showAcknowledgmentDialogCheckbox, boolean useIAction, String iActionId) {
		
		boolean actionSupportsMultiOutput = actionSupportsMultiOutput(iActionId);
		updateMultiOutputFields(showOutputInDialogCheckbox, showAcknowledgmentDialogCheckbox, useIAction, actionSupportsMultiOutput);
	}
	
	public static void updateMultiOutputFields(Button showOutputInDialogCheckbox, Button showAcknowledgmentDialogCheckbox, boolean useIAction, boolean actionSupportsMultiOutput) {

		if (useIAction && (!useIAction || !actionSupportsMultiOutput)) {
			showOutputInDialogCheckbox.setEnabled(false);
			showOutputInDialogCheckbox.setSelection(false);	// if we do not support multiple output objects, this is disabled and unchecked
			showAcknowledgmentDialogCheckbox.setEnabled(false);
			showAcknowledgmentDialogCheckbox.setSelection(false);
		} else {
			// this option is always available
			showOutputInDialogCheckbox.setEnabled(true);
			showAcknowledgmentDialogCheckbox.setEnabled(true);
		}
	}
	
	public static boolean actionIsSeparateThread(String iActionId) {
		ExtensionPointManager mgr = MenuManagerPlugin.getDefault().getManager();
		mgr.getAction(iActionId);
		return mgr.isSeparateThread(iActionId);
	}
	
	public static boolean actionSupportsMultiOutput(String iActionId) {
		ExtensionPointManager mgr = MenuManagerPlugin.getDefault().getManager();
		mgr.getAction(iActionId);
		return mgr.doesSupportMultiOutput(iActionId);
	}
	
	public static boolean actionSupportsAsciiConversion(String iActionId) {
		ExtensionPointManager mgr = MenuManagerPlugin.getDefault().getManager();
		mgr.getAction(iActionId);
		return mgr.doesSupportAsciiConversion(iActionId);
	}
}
