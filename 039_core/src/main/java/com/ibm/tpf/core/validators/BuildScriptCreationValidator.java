package com.ibm.tpf.core.validators;

import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.wizards.TPFWizardsResources;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Edit-time check of a remote path chosen for a new build script. It returns null when the path
 * passes.
 */
public class BuildScriptCreationValidator implements IBrowseDialogValidator {
	private String buildScriptLabel;
	private String buildScriptExtension;

	/**
	 * This method performs specific edit time validation for what a TPF Build Script
	 * may contain.  The path must be remote, have a file name of a valid length and,
	 * if it has an extension, the extension of the build script.
	 * Otherwise, an error message is provided here to indicate the file has failed the validation.
	 * 
	 * @param - path - connection path being validated
	 * @return - SystemMessagePackage object indicating the validation problem or null if the validation passes
	 */
	public SystemMessagePackage validate(ConnectionPath path){
		SystemMessagePackage msg = null;
		
		if(path == null) {
			return getSystemMessagePackage(TPFCorePlugin.getDefault().getPluginMessage("TPFC5002"));
		}

		// The filter part of the path holds the file name, so it must be non-null here.
		String fileName = path.getFilter();
		
		// this is the start of the extension of the filename
		int dotIndex = fileName.lastIndexOf(".");

		String ext = "";
		if (dotIndex >= 0) {
			// we set the extension only when there is a dot (aka, .)
			ext = path.getFileExtension();
		}
		// Strips ".ext" from the name. For example, "build.mak" with ext "mak" has lastIndexOf 6,
		// so substring(0, 5) gives "build".
		if (ext.length() > 0) {
			fileName = fileName.substring(0, fileName.lastIndexOf(ext) - 1);
		}
		
		// Local paths are rejected before the name is looked at.
		if(path.isLocal()){
			msg = new SystemMessagePackage(TPFCorePlugin.getDefault().getPluginMessage("TPFC5003"),null);
			msg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
		} else if(fileName.length()==0){
			msg = new SystemMessagePackage(TPFCorePlugin.getDefault().getPluginMessage("TPFC5000"),null);
			msg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		} else {
			// perform valid file name check
			msg = isValidFileName(fileName);

			// next, do a file extension check
			if ((msg == null) && (dotIndex >= 0)) {
				// ext.length() is 0 if path doesn't have a file extension
				if ((ext.length() == 0) || (ext.equals(getBuildScriptExtension()) == false)) {
					// a makefile extension gets its own message
					if (ext.equals(TPFWizardsResources.getString("NewTPFMakefileWizard.MAKE.ext"))) { //$NON-NLS-1$
						// Both extension messages substitute "*." plus the expected build script
						// extension, using "%#" as the substitution marker.
						msg = new SystemMessagePackage(TPFCorePlugin.getDefault().getPluginMessage("TPFC5530"), new String[] {"*."+getBuildScriptExtension()}); //$NON-NLS-1$
						msg.setSubstitutionInfo("%#", false); //$NON-NLS-1$
						msg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
					} else	{
						msg = new SystemMessagePackage(TPFCorePlugin.getDefault().getPluginMessage("TPFC5004"), new String[] {getBuildScriptLabel(),"*."+getBuildScriptExtension()}); //$NON-NLS-1$
						msg.setSubstitutionInfo("%#", false); //$NON-NLS-1$
						msg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
					}				
				}
			}
		}
		
		// return the message (may be null)
		return msg;
	}
	
	public SystemMessagePackage validate(ConnectionPath[] path){
		return null;
	} 

	/**
	 * Names over 8 characters are rejected, so "ABCDEFGHI" (9) fails. The limit is skipped when
	 * the build script extension is the LSET extension.
	 */
	private SystemMessagePackage isValidFileName(String fileName) {
		final int MAX_LENGTH = 8;
		SystemMessagePackage message_details = null;
		if (getBuildScriptExtension().equals(TPFWizardsResources.getString("NewDLMBuildScriptWizard.LSET.ext")) == false) { //$NON-NLS-1$
			if (fileName.length() > MAX_LENGTH) {
				String[] sub_vars = { "" + MAX_LENGTH }; //$NON-NLS-1$
				message_details = new SystemMessagePackage(TPFCorePlugin.getDefault().getPluginMessage("TPFC5001"), sub_vars);
				message_details.setSubstitutionInfo("%#", false); //$NON-NLS-1$
				message_details.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
			}
		}
		
		return message_details;
	}

	
	/**
	* The getBuildScriptExtension() retuns the extension of the build script that the 
	* IBrowseDialogValidator is validating against.
	* @return String the extension
	*/
	public String getBuildScriptExtension() {
		return buildScriptExtension;
	}

	/**
	* The getBuildScriptLabel() gets the user-defined label of the build script using the validator.
	* @return String the label of the build script.
	*/
	public String getBuildScriptLabel() {
		return buildScriptLabel;
	}

	/**
	* Used to set the extension of the build script that this validator is checking against.
	* @param extension String
	*/
	public void setBuildScriptExtension(String extension) {
		buildScriptExtension = extension;
	}

	/**
	* Used to set the label of the build script that this validator is checking against.
	* @param label String 
	*/
	public void setBuildScriptLabel(String label) {
		buildScriptLabel = label;
	}

	private SystemMessagePackage getSystemMessagePackage(SystemMessage message) {
		SystemMessagePackage message_details = new SystemMessagePackage(message, null);
		message_details.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		message_details.setSubstitutionInfo("%#", false); //$NON-NLS-1$
		return message_details;
	}

} // end BuildScriptCreationValidator
