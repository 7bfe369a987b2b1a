/*
 * A callback through which a prompt field reports its current error, or null to clear it, under
 * the field itself.
 */
package com.ibm.tpf.core.promptvariables;

public interface IErrorMessageHandler {

	void setErrorMessage(IPromptField field, String message);
}
