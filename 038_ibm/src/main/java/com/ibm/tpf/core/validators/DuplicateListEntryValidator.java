/*
 * Accepts any object, including null, since validate returns no message whatever it is given.
 */
package com.ibm.tpf.core.validators;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import com.ibm.tpf.util.ITPFValidator;

/**
 * Validator that accepts every entry.
 */
public class DuplicateListEntryValidator implements ITPFValidator
{
	public SystemMessage validate(Object object)
	{
		return null;
	}
}
