package com.ibm.tpf.core.util;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;

/**
 * Contract for producing a file's contents. generate receives the resource the content is made
 * from and the file to write; validate reports OK, WARN or ERROR.
 */
public interface IFileContentGenerator 
{
	/**
	 * Generates the contents for the specified file. 
	 * @param originalResource - the resource the contents are made from (used for replacements)
	 * @param file - the file to write the contents to (e.g. Proc1.dat)
	 * @throws SystemMessageException 
	 */
	public boolean generate(AbstractTPFMenuEditorResource originalResource, AbstractTPFMenuEditorResource file) throws SystemMessageException;
	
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
