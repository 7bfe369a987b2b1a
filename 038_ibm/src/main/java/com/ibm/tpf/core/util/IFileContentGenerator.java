package com.ibm.tpf.core.util;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;

/**
 * Contract for producing a file's contents. generate receives the edited resource both for
 * substitutions and to tell whether validation mode is on; validate reports OK, WARN or ERROR.
 */
public interface IFileContentGenerator 
{
	/**
	 * Generates the contents for the specified file. 
	 * @param file - the file we are currently editing (e.g. Proc1.dat) (used for replacements)
	 *        file is also used to detect if we are running under validation mode.
	 * @throws SystemMessageException 
	 */
	public boolean generate(AbstractTPFMenuEditorResource file) throws SystemMessageException;
	
	/**
	 * Validates that this object can be used for content generation
	 * @return SystemMessage - contains info for OK, WARN or ERROR
	 */
	public SystemMessage validate();
	
	/**
	 * Returns the name of the file that the content generator will 
	 * ask to override the contents of. If 'file' is passed in with 
	 * a null String then this method should return null instead of 
	 * prompting the user for a file.  
	 */
	public String getOverridingFilename() throws SystemMessageException;
}
