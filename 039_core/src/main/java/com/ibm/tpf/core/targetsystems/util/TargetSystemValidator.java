/*
 * Checks a proposed target system name for a JFace input dialog, returning error text or null when
 * the name is acceptable. A null or empty name gets the invalid-name message. A name matching an
 * existing item's name, ignoring case, gets the already-exists message.
 */
package com.ibm.tpf.core.targetsystems.util;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class TargetSystemValidator implements IInputValidator {

	private ITargetSystemObject[] existingItems;

	/**
	 * Both messages are looked up from the plugin once, when the validator is constructed.
	 */
	private SystemMessage existMessage = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9610");
	private SystemMessage invalidNameMessage = TPFCorePlugin.getDefault()
				.getPluginMessage("TPFVAL9611");

	public TargetSystemValidator(ITargetSystemObject[] existingItems) {
		this.existingItems = existingItems;
	}

	public String isValid(String newText) {
		if (newText == null || newText.length() <= 0) {
			return invalidNameMessage.getLevelOneText();
		}
		if (exists(newText)) {
			return existMessage.getLevelOneText();
		}
		return null;
	}

	/**
	 * existingItems must be non-null; "Test" matches an existing "test" because the comparison
	 * uses equalsIgnoreCase.
	 */
	private boolean exists(String name) {
		for (int i = 0; i < existingItems.length; i++) {
			if (name.equalsIgnoreCase(existingItems[i].getName())) {
				return true;
			}
		}
		return false;
	}

}
