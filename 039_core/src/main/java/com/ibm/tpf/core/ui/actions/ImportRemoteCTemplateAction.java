package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.persistence.TemplatePersistenceData;
import org.eclipse.jface.text.templates.persistence.TemplateReaderWriter;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Event;

/**
 * Imports user templates.
 * This action allows for the user to import a template XML containing all their old
 * templates. This file is called xml. To export templates, the user should export it
 * to the remote path specified. The local file name cannot be just any old name, that
 * it to say it needs to follow a certain pattern and include a specific string in its
 * name.
 *
 */
public class ImportRemoteCTemplateAction extends Action implements ITPFtoolAction {


	/**
	 * The text of this message becomes the reply text. Later errors replace it, so the last one
	 * set wins.
	 */
	protected SystemMessage detailed_message = null;
	
	/***
	 * Number of templates successfully imported
	 */
	protected int numImported=0;

	/***
	 * Number of templates that failed to import
	 */
	protected int numFailed=0;
	
	/**
	 * CmdEvent settings with updated results
	 */
	protected TPFtoolCmdEvent tool_event = null;
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#getCmdLineParams()
	 */
	public CmdLineOptionBundle getCmdLineParams() {
		
		BrowseValidator locationValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		locationValidator.setAllowEnvironementVariables(true);
		
		CmdLineOptionSet locationOptions = new CmdLineOptionSet(new AbstractCmdLineOption[] 
		  { new PathOption(INPUT_FILE_TAG,                                            // name of option
		                   TPFtoolCmdResources.getString("file.name"),                // name of option
		                   TPFtoolCmdResources.getString("ImportCDTTemplates.fileDescription"), // description
		                   false,   // is it optional?
		                   false,   // can have multiple occurrence?
		                   locationValidator) },
		false, 0);
		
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
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#runWithEvent(org.eclipse.swt.widgets.Event)
	 */
	public void runWithEvent(Event event) {
		// Events that are not tool command events do nothing.
		if ((event!=null) && (event instanceof TPFtoolCmdEvent))
		{
			detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6600"); //$NON-NLS-1$
			TemplateStore CPPTemplateStore = getTemplateStore();
			String detailed_string = ""; //$NON-NLS-1$
						
			tool_event = (TPFtoolCmdEvent) event;
			// Return codes set below: -2 for a missing file; -3 for a wrong file type, a read
			// failure, a failed add or nothing found; -4 for a duplicate.
			tool_event.reply.setRC( 0 );
			
			AbstractCmdLineOption[] given_arguments = tool_event.params;
			// This assumes the overwrite option always carries a Boolean value.
			boolean overwrite =
				((Boolean)given_arguments[1].getValue()).booleanValue();
			
			// The counters are fields, so they are reset for each run of a reused instance.
			numImported = 0;
			numFailed = 0;
			ConnectionPath location = (ConnectionPath)((PathOption)given_arguments[0]).getValue();

			File file = new File(location.getAbsoluteName());

			if(!file.exists())
			{
				detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6602"); //$NON-NLS-1$
				detailed_message.makeSubstitution(location.getAbsoluteName());
				tool_event.reply.setRC( -2 );
				tool_event.reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
				return;
			}
			// the file must be an xml file in the remote templates location
			else if(!(location.getFileExtension().equals("xml")
			&& location.getRemoteSystemName().equals(ConnectionManager.getConnectionTypeLabel(4))))
			{
				// Only an .xml file whose system name equals
				// ConnectionManager.getConnectionTypeLabel(4) is accepted.
				detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6603"); //$NON-NLS-1$
				detailed_message.makeSubstitution(location.getAbsoluteName());
				tool_event.reply.setRC( -3 );
				tool_event.reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
				return;
			}

			try
			{
				TemplateReaderWriter reader = new TemplateReaderWriter();
				// This is always true here, since a missing file returned above.
				if (file.exists())
				{
					InputStream input= new BufferedInputStream(new FileInputStream(file));
					try
					{
						TemplatePersistenceData[] datas = reader.read(input, null);

						for (int i= 0; i < datas.length; i++)
						{
							TemplatePersistenceData data= datas[i];
							// With overwrite on, a template that is not user-added is added
							// directly.
							if(overwrite && !data.isUserAdded())
							{
								CPPTemplateStore.add(data);
								checkAdd(data);
							}
							else if(overwrite && data.isUserAdded())
							{
								//need to find the template with same name
								// and all values and update it
								TemplatePersistenceData[] stored = CPPTemplateStore.getTemplateData(true);
								// A match needs equal name, context id and description. The first
								// match is updated in place and counted without checkAdd.
								boolean found = false;
								for(int j=0; j<stored.length; j++)
								{
									if( (stored[j].getTemplate().getName().equals(
											data.getTemplate().getName())) &&
										(stored[j].getTemplate().getContextTypeId().equals(
											data.getTemplate().getContextTypeId())) &&
										(stored[j].getTemplate().getDescription().equals(
											data.getTemplate().getDescription())))
									{
										// update the values
										stored[j].setTemplate(data.getTemplate());
										found = true;
										numImported++;			
										break;
									}
								}				

								if(!found)
								{
									// nothing found to overwrite? just add
									CPPTemplateStore.add(data);
									checkAdd(data);
								}
							}
							else
							{
								// get the template by name and context (id)
								Template temp = CPPTemplateStore.findTemplate(data.getTemplate().getName(), 
										data.getTemplate().getContextTypeId());
								// With overwrite off, an existing template with the same name,
								// context and description counts as a duplicate. It is skipped,
								// listed by name, and the RC becomes -4.
								if(temp != null 		
									&& (temp.getDescription().equals(
										data.getTemplate().getDescription())))					
								{
									// name and context matched and also contents.
									// pre-existing duplicate found.
									tool_event.reply.setRC( -4 );
									detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6601"); //$NON-NLS-1$
									// add template name to dialog.
									detailed_string = detailed_string + data.getTemplate().getName() + "\n"; //$NON-NLS-1$
									numFailed++;
								}
								else
								{
									// this is not the same as the existing one
									CPPTemplateStore.add(data);
									checkAdd(data);
								}
							}
						}	
					}
					finally
					{
						try {
							// Close and save run even if reading failed part way, so templates
							// added before the error are kept.
							input.close();
						} catch (IOException e) {
							// ignored
						}
						// but save the results!
						CPPTemplateStore.save();
					}

				}
			} catch (FileNotFoundException e) {
				// If the file vanishes after the exists check, the error is only printed. The zero
				// counters then lead to TPFC6645 below.
				e.printStackTrace();
			} catch (IOException e) {
				setError(-3, "TPFC6645");
			}

			// couldn't find any templates
			if (numImported == 0 && numFailed == 0 && tool_event.reply.getRC() != -3)
			{
				// Nothing imported or failed gives -3 with TPFC6645. This is skipped when the RC
				// is already -3, so an earlier -3 message stays.
				setError(-3, "TPFC6645"); //$NON-NLS-1$
			}
			// this shouldn't be possible but in case of a general failure when
			// reading from the xml file, or something... if they RC was set, don't switch out the
			// detailed message
			else if(tool_event.reply.getRC() == -3 && numImported > 0)
			{
				// we couldn't initialize, but we also imported some.
				setError(-3, "TPFC6646");
			}
			else if(detailed_string.trim().length()>0 && !(detailed_string.endsWith("\n\n")))
			{
				// Keeps a blank line between the listed duplicate names and the summary.
				detailed_string += "\n";
			}
			// The summary is always appended, for example with 3 imported and 1 failed.
			detailed_string += NLS.bind(ActionsResources.getString("ImportTemplate.summaryMsg"),  //$NON-NLS-1$ 
									new Object[]{Integer.valueOf(numImported), Integer.valueOf(numFailed)});
						
			String finalString = AbstractTPFPlugin.extractTextFrom(detailed_message);
			// The summary was just appended, so detailed_string is never blank here and the
			// details are always added to the message text.
			if((tool_event.reply.getRC() == -4)
					|| (detailed_string.trim().length()>0))
				// the only possible failure should be duplication so there could be templates
				// that failed to import. 
			{
				finalString += "\n\n" + detailed_string;
			}					

			tool_event.reply.setErrorMsg(finalString);

		}
	}
	
	/**
	 * Sets the RC and replaces the detailed message, substituting the template type.
	 */
	private void setError(int rc, String message)
	{
		tool_event.reply.setRC(rc);
		detailed_message = TPFCorePlugin.getDefault().getPluginMessage(message);
		detailed_message.makeSubstitution(getTemplateType());		
	}
	

	
	/**
	 * An add counts as imported only if the store then finds the template by name and context.
	 * Otherwise the RC is set to -3 and the template counts as failed.
	 */
	private void checkAdd(TemplatePersistenceData data)
	{
		// this should get saved first
		// but make sure
		if(getTemplateStore().findTemplate(data.getTemplate().getName(), 
				data.getTemplate().getContextTypeId())!= null)
		{
			numImported++;
		}
		else
		{
			// just in case it doesn't get saved
			tool_event.reply.setRC( -3 );
			detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6645"); //$NON-NLS-1$
			detailed_message.makeSubstitution(getTemplateType());
			
			numFailed++;
		}
	}

	/**
	 * Returns description of template type
	 * @return description of given template type
	 */
	protected String getTemplateType()
	{
		return "C/C++"; //$NON-NLS-1$
	}
	
	protected TemplateStore getTemplateStore() {
		// The default store is CDT's. Subclasses override this and getTemplateType for other
		// template kinds.
		return CUIPlugin.getDefault().getTemplateStore();
	}
}
