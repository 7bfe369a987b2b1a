/*
 * Imports C/C++ templates from a local XML file into the CDT template store when run as a TPFtool
 * command. getCmdLineParams declares two option sets, the file location and an overwrite flag, and
 * runWithEvent reads them back from the event's params by position. runWithEvent rejects a missing
 * file or one that is not a local .xml file, then reads every template and adds it, replaces a
 * matching stored one, or skips it as a collision. The store is saved afterwards, and the outcome
 * goes back through the return code and error message of the event's reply.
 */
package com.ibm.tpf.core.extra.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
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
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.persistence.TemplatePersistenceData;
import org.eclipse.jface.text.templates.persistence.TemplateReaderWriter;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Event;

/**
 * Imports C/C++ templates from a local XML file into the CDT template store.
 * Also implements the ITPFtoolAction interface so it can be run from TPFtool.
 */
public class ImportRemoteCTemplateAction extends Action implements ITPFtoolAction
{

    public CmdLineOptionBundle getCmdLineParams()
    {

        // set up the import file location option
        BrowseValidator locationValidator = new BrowseValidator(1);
        // Lets the given file location contain environment variables.
        locationValidator.setAllowEnvironementVariables(true);
        AbstractCmdLineOption fileLocation = new PathOption(INPUT_FILE_TAG, TPFtoolCmdResources.getString("file.name"), //$NON-NLS-1$
                TPFtoolCmdResources.getString("ImportCDTTemplates.fileDescription"), false, //$NON-NLS-1$
                false, locationValidator);

        AbstractCmdLineOption[] options = new AbstractCmdLineOption[] { fileLocation };

        CmdLineOptionSet locationOptions = new CmdLineOptionSet(options, false, 0);

        // set up the overwrite existing templates option
        AbstractCmdLineOption replaceConflicts = new BooleanOption(TE_IMPORT_OVERWRITE_TAG, TPFtoolCmdResources
                .getString("ImportCDTTemplates.replaceDescription"), false, false); //$NON-NLS-1$

        AbstractCmdLineOption[] optionConflicts = new AbstractCmdLineOption[] { replaceConflicts };

        CmdLineOptionSet conflictOptions = new CmdLineOptionSet(optionConflicts, true, 0);

        // The location set is added before the overwrite set; runWithEvent reads the location from
        // params[0] and the flag from params[1], so this order and that indexing must stay in
        // step.
        CmdLineOptionBundle bundle = new CmdLineOptionBundle();
        bundle.add(locationOptions);
        bundle.add(conflictOptions);
        return bundle;
    }

    public void runWithEvent(Event event)
    {

        // Only TPFtool command events are handled; a null event or any other kind of event leaves
        // this method without doing anything.
        if (event != null && (Object) event instanceof TPFtoolCmdEvent)
        {
            // Message TPFC6600 stays in place unless a later error replaces it, and its text is
            // sent back as the reply message even when the import succeeds.
            SystemMessage detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6600"); //$NON-NLS-1$
            TemplateStore CPPTemplateStore = CUIPlugin.getDefault().getTemplateStore();
            String detailed_string = ""; //$NON-NLS-1$

            TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent) (Object) event;
            // Return codes: 0 success, -2 missing file, -3 not a readable local xml file, -4 at least one
            // template skipped as a collision.
            tool_event.reply.setRC(0);

            AbstractCmdLineOption[] given_arguments = tool_event.params;

            boolean overwrite = ((Boolean) given_arguments[1].getValue()).booleanValue();
            ConnectionPath location = (ConnectionPath) ((PathOption) given_arguments[0]).getValue();

            // The absolute name is used directly as a local file system path.
            File file = new File(location.getAbsoluteName());
            if (!file.exists())
            {
                detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6602"); //$NON-NLS-1$
                detailed_message.makeSubstitution(location.getAbsoluteName());
                tool_event.reply.setRC(-2);
                tool_event.reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
                return;
            }

            // even if the file exists, it had better be a local xml file.
            if (!location.getFileExtension().equals("xml") || !location.getRemoteSystemName().equals("LOCAL")) //$NON-NLS-1$ //$NON-NLS-2$
            {
                // Rejects any file whose extension is not "xml" or whose system name is not
                // "LOCAL", even though it exists.
                detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6603"); //$NON-NLS-1$
                detailed_message.makeSubstitution(location.getAbsoluteName());
                tool_event.reply.setRC(-3);
                tool_event.reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
                return;
            }

            try
            {
                TemplateReaderWriter reader = new TemplateReaderWriter();

                if (file.exists())
                {
                    InputStream input = new BufferedInputStream(new FileInputStream(file));
                    try
                    {
                        TemplatePersistenceData[] datas = reader.read(input, null);

                        for (int i = 0; i < datas.length; i++)
                        {
                            TemplatePersistenceData data = datas[i];

                            // Three cases follow. With overwrite on, data that is not user added
                            // is added directly. With overwrite on, user-added data replaces a
                            // matching stored template, or is added if none matches. With
                            // overwrite off, a colliding template is skipped.
                            if (overwrite && !data.isUserAdded())
                            {
                                CPPTemplateStore.add(data);
                            }
                            else if (overwrite && data.isUserAdded())
                            {
                                // Passing true also returns templates marked as deleted, so a
                                // deleted match is updated in place rather than added again.
                                TemplatePersistenceData[] stored = CPPTemplateStore.getTemplateData(true);

                                boolean found = false;
                                for (int j = 0; j < stored.length; j++)
                                {
                                    // A stored template matches only when name, context type id
                                    // and description are all equal; one with the same name and
                                    // context but a different description is not a match, so the
                                    // import is added as a new template.
                                    if (stored[j].getTemplate().getName().equals(data.getTemplate().getName())
                                            && stored[j].getTemplate().getContextTypeId().equals(data.getTemplate().getContextTypeId())
                                            && stored[j].getTemplate().getDescription().equals(data.getTemplate().getDescription()))
                                    {
                                        stored[j].setTemplate(data.getTemplate());
                                        found = true;
                                        break;
                                    }
                                }

                                if (!found)
                                    CPPTemplateStore.add(data);
                            }

                            // check for collisions
                            else
                            {
                                // A collision needs an existing template with the same name and
                                // context type and an equal description; for example "for" in the
                                // same context with another description is added alongside it.
                                Template temp = CPPTemplateStore.findTemplate(data.getTemplate().getName(), data.getTemplate()
                                        .getContextTypeId());
                                if (temp != null && temp.getDescription().equals(data.getTemplate().getDescription()))
                                {
                                    // The loop keeps going after a collision, so every template
                                    // that does not collide is still imported while the name of
                                    // each skipped one is collected on its own line.
                                    tool_event.reply.setRC(-4);
                                    detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6601"); //$NON-NLS-1$
                                    detailed_string += data.getTemplate().getName() + "\n"; //$NON-NLS-1$
                                }
                                else
                                {
                                    CPPTemplateStore.add(data);
                                }
                            }
                        }
                    }
                    finally
                    {
                        try
                        {
                            input.close();
                        }
                        catch (IOException e)
                        {
                            // do nothing
                        }

                        // Saving sits in the finally block after the stream is closed, so the
                        // store is saved even when reading throws.
                        CPPTemplateStore.save();
                    }
                }
            }
            catch (IOException e)
            {
                // Read errors are printed and reported as -3.
                e.printStackTrace();
                // A read failure reports code -3 with the same message as a non-XML file, and that
                // message's text becomes the reply message below.
                detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6603"); //$NON-NLS-1$
                detailed_message.makeSubstitution(location.getAbsoluteName());
                tool_event.reply.setRC(-3);
            }

            String finalString = AbstractTPFPlugin.extractTextFrom(detailed_message);

            // For code -4 the skipped names follow a blank line, for example the TPFC6601 text,
            // then "\n\n", then "A\nB\n" for two skipped templates A and B.
            if (tool_event.reply.getRC() == -4)
                finalString += "\n\n" + detailed_string; //$NON-NLS-1$

            tool_event.reply.setErrorMsg(finalString);
        }

    }
}
