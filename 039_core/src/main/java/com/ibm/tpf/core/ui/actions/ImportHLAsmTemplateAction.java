package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import org.eclipse.jface.text.templates.persistence.TemplateStore;

/**
 * Imports user templates.
 * This action allows for the user to import a template XML containing all their old
 * templates. This file is called xml. To export templates, the user should export it
 * to the remote path specified. The local file name cannot be just any old name, that
 * it to say it needs to follow a certain pattern and include a specific string in its
 * name.
 *
 */
public class ImportHLAsmTemplateAction extends ImportRemoteCTemplateAction {


	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#getCmdLineParams()
	 */
	public CmdLineOptionBundle getCmdLineParams() 
	{
		BrowseValidator locationValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		locationValidator.setAllowEnvironementVariables(true);
		
		// The parent's runWithEvent reads the path at params index 0 and the overwrite flag at
		// index 1, so these option sets must stay in this order.
		CmdLineOptionSet locationOptions = new CmdLineOptionSet(new AbstractCmdLineOption[] 
		  { new PathOption(INPUT_FILE_TAG,                                            // name of option
		                   TPFtoolCmdResources.getString("file.name"),                // name of option
		                   TPFtoolCmdResources.getString("ImportHLAsmTemplates.fileDescription"), // description
		                   false,   // is it optional?
		                   false,   // can have multiple occurrence?
		                   locationValidator) },
		false, 0);
		
		// The only difference from the parent's options is the file description text. The
		// overwrite option is the same.
		CmdLineOptionSet arguments = new CmdLineOptionSet(new AbstractCmdLineOption[] 
		{ new BooleanOption(TE_IMPORT_OVERWRITE_TAG, 
		                    TPFtoolCmdResources.getString("ImportCDTTemplates.replaceDescription"), // description 
		                    false, // is it optional?
		                    false) }, // can have multiple occurrence?
		true, 0);
		  
		CmdLineOptionBundle params = new CmdLineOptionBundle();
		params.add(locationOptions);
		params.add(arguments);

		return params;
	}


	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.actions.ImportRemoteCTemplateAction#getTemplateStore()
	 */
	protected TemplateStore getTemplateStore() {
		// HLAsm templates go into the TPF editor's template store instead of the CDT store.
		return TPFEditorPlugin.getDefault().getTemplateStore();
	}



	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.actions.ImportRemoteCTemplateAction#getTemplateType()
	 */
	protected String getTemplateType() {
		// Substituted into the TPFC6645 and TPFC6646 messages by setError and checkAdd.
		return "HLAsm";
	}

}
