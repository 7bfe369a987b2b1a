/*
 * Answers a command-line query by listing the filter strings of a TPF project, of one of its
 * subprojects, or of a single filter in either, and places the text in the event's reply.
 * getCmdLineParams declares four options, and their order (project, subproject, filter,
 * include-subprojects flag) sets the indexes that runWithEvent reads from the event's params
 * array. runWithEvent resolves the named containers in that order and stops at the first name it
 * cannot find, setting a negative return code and a message. Otherwise it builds the text through
 * getAllFSforProject, which walks a container's filters, and getAllFSforFilter with
 * extractFSforFilter, which render one filter.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Event;

public class QueryFilterString extends Action implements ITPFtoolAction
{
    /**
     * Set from the event on each runWithEvent call; the local array of the same name in
     * getCmdLineParams shadows it, so building the options never assigns this field.
     */
    AbstractCmdLineOption[] params = null;

    public CmdLineOptionBundle getCmdLineParams()
    {
        // The position of each option in this array is the index runWithEvent uses: 0 project, 1
        // subproject, 2 filter, 3 include-subprojects flag.
        AbstractCmdLineOption[] params =
        { new StringOption(PROJECT_TAG_P, TPFtoolCmdResources.getString("project.name"), TPFtoolCmdResources.getString("queryFilterString.proj.des"), false, false, null, true),
          new StringOption(SUBPROJECT_TAG_P, TPFtoolCmdResources.getString("subproject.name"), TPFtoolCmdResources.getString("queryFilterString.subproj.des"), true, false, null, true),
          new StringOption(FILTER_TAG_F, TPFtoolCmdResources.getString("filter.name"), TPFtoolCmdResources.getString("queryFilterString.filter.des"), true, false, null, true),
          new BooleanOption(INCLUDE_SUBPROJECT_TAG, TPFtoolCmdResources.getString("queryFilterString.includeSubProjs.des"), true, false)
        };

        BrowseValidator outputNameValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
        outputNameValidator.setAllowEnvironementVariables(true);

        CmdLineOptionBundle bundle = new CmdLineOptionBundle();
        bundle.add(new CmdLineOptionSet(params, false, 2));
        return bundle;
    }

    public void runWithEvent(Event event)
    {
        SystemMessage detailed_message = null;
        TPFProject project = null;
        TPFProjectFilter filter = null;
        String projName = null;
        String subprojectName = null;
        TPFSubproject subproject = null;
        String filterName = null;
        
        String outputMessage = "";
        // A null event or any other event type falls through without touching a reply, so nothing
        // is reported.
        if ((event != null) && (event instanceof TPFtoolCmdEvent))
        {
            TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent)event;
            params = tool_event.params;

            if (params[0].hasValue())
            {
                projName = (String)params[0].getValue();

                // A missing name and a container that is not a TPFProject are handled alike:
                // return code -2 and message TPFC6563 naming the project.
                TPFContainer cont = TPFProjectRoot.getInstance().getProject(projName);
                if (cont != null && cont instanceof TPFProject)
                    project = (TPFProject)cont;
                else
                {
                    detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6563");
                    detailed_message.makeSubstitution(projName);
                    tool_event.reply.setRC(-2);
                    String detailed_string = AbstractTPFPlugin.extractTextFrom(detailed_message);
                    tool_event.reply.setErrorMsg(detailed_string);

                    TPFCorePlugin.writeTrace(this.getClass().getName(), "Cannot continue with filterString query because project does not exist.", 20);
                    return;
                }
            }

            // The subproject is searched only inside the project resolved above; when no project
            // was resolved, subproject stays null and the request fails with return code -4.
            if (params[1].hasValue())
            {
                subprojectName = (String)params[1].getValue();
                if (project != null)
                {
                    subproject = project.getSubprojectbyName(subprojectName);
                }

                if (subproject == null)
                {
                    detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6632");
                    detailed_message.makeSubstitution(subprojectName);
                    tool_event.reply.setRC(-4);
                    String detailed_string = AbstractTPFPlugin.extractTextFrom(detailed_message);
                    tool_event.reply.setErrorMsg(detailed_string);

                    TPFCorePlugin.writeTrace(this.getClass().getName(), "Cannot continue with filterString query because subproject does not exist.", 20);
                    return;
                }
            }

            // The filter is looked up in the subproject when one was resolved, otherwise in the
            // project, so a subproject name narrows where the filter must exist.
            if (params[2].hasValue())
            {
                filterName = (String)params[2].getValue();
                if (subproject != null)
                {
                    filter = subproject.getFilterByName(filterName);
                }
                else if (project != null)
                {
                    filter = project.getFilterByName(filterName);
                }

                if (filter == null)
                {
                    // Testing the option instead of the subproject variable works because a given
                    // subproject that was not found has already returned; here option present
                    // means subproject is non-null, giving code -5, while code -3 covers the
                    // project-level lookup.
                    if (params[1].hasValue())
                    {
                        // filter is not in the subproject
                        detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6636");
                        detailed_message.makeSubstitution(filterName, TPFProjectUtil.getTPFContainerPath(subproject));
                        tool_event.reply.setRC(-5);
                    }
                    else
                    {
                        // filter is not in the project
                        detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6564");
                        detailed_message.makeSubstitution(filterName, TPFProjectUtil.getTPFContainerPath(project));
                        tool_event.reply.setRC(-3);
                    }
                    String detailed_string = AbstractTPFPlugin.extractTextFrom(detailed_message);
                    tool_event.reply.setErrorMsg(detailed_string);

                    TPFCorePlugin.writeTrace(this.getClass().getName(), "Cannot continue with filterString query because filter does not exist.", 20);
                    return;
                }
            }

            boolean includeSubProjects = ((Boolean)params[3].getValue()).booleanValue();

            // TPFC6562 is the success message; each branch below substitutes the name of whatever
            // was queried.
            detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6562");

            // Four output shapes follow: every filter of the subproject, one filter in the
            // subproject, one filter in the project, or the whole project with or without its
            // subprojects.
            if (subproject != null && filter == null)
            {
                // in this case, we just want to return ALL filter strings for just the subproject
                outputMessage = getAllFSforProject(subproject);
                detailed_message.makeSubstitution(TPFProjectUtil.getTPFSubprojectPath(subprojectName));
            }
            else if (subproject != null && filter != null)
            {
                // in this case, we just want to return ALL filter strings for just the filter in the Sub Project
                outputMessage = getAllFSforFilter(subproject, filter);
                detailed_message.makeSubstitution(filterName);
            }
            else if (filter != null)
            {
                // in this case, we just want to return ALL filter strings for just the filter in the Project
                outputMessage = getAllFSforFilter(project, filter);
                detailed_message.makeSubstitution(filterName);
            }
            else // we want it for the whole project
            {
                // if they asked for sub project fs as well then include it, if not just the project
                if (includeSubProjects)
                {
                    // With the flag set, each subproject becomes its own section headed by its
                    // container path and a blank line, and the project's own filters come last
                    // under the project-level label. For subprojects A and B the text is A's
                    // section, B's section, then the project-level section.
                    Vector<TPFSubproject> subProjects = project.getSubprojects();
                    for (int i = 0; i < subProjects.size(); i++)
                    {
                        outputMessage = outputMessage + TPFtoolCmdResources.getString("queryFilterString.subProject.label") + " "
                            + TPFProjectUtil.getTPFContainerPath(subProjects.elementAt(i)) + "\n\n" + getAllFSforProject(subProjects.elementAt(i));
                    }
                    outputMessage = outputMessage + TPFtoolCmdResources.getString("queryFilterString.projectLevel.label") + "\n\n" + getAllFSforProject(project);
                    detailed_message.makeSubstitution(projName);
                }
                else
                {
                    outputMessage = getAllFSforProject(project);
                    detailed_message.makeSubstitution(projName);
                }
            }

            // On success the filter-string text goes in the detailed message, while the success
            // message text is passed to setErrorMsg.
            tool_event.reply.setRC(0);
            tool_event.reply.setDetailedMsg(outputMessage);
            String detailed_string = AbstractTPFPlugin.extractTextFrom(detailed_message);
            tool_event.reply.setErrorMsg(detailed_string);
        }
    }

    /**
     * Output is the filter's block plus one extra newline, so blocks joined by getAllFSforProject
     * are separated by a blank line.
     */
    private String getAllFSforFilter(TPFContainer proj, TPFProjectFilter filter)
    {
        Vector FilterStrings = filter.getFilterStrings();
        String outputMessage = extractFSforFilter(FilterStrings.toArray(), filter) + "\n";

        return outputMessage;
    }

    private String getAllFSforProject(TPFContainer proj)
    {
        // Filters are appended in Vector order; a container with no filters yields an empty
        // string, so its section has a header but no blocks.
        Vector Filters = proj.getFilters();
        Iterator i = Filters.listIterator();
        String outputMessage = ""; //$NON-NLS-1$
        TPFProjectFilter currentFilter = null;
        while (i.hasNext())
        {
            currentFilter = (TPFProjectFilter)i.next();
            outputMessage += getAllFSforFilter(proj, currentFilter);
        }

        return outputMessage;
    }

    private String extractFSforFilter(Object[] filterStrings, TPFProjectFilter filter)
    {
        // The block is a label line with the filter name, then one line per filter string. For a
        // filter F holding strings s1 and s2 it is the label and F, then s1, then s2, each line
        // ending in a newline.
        String outputMessage = TPFtoolCmdResources.getString("queryFilterString.filter.label") + " " + filter.getName() + "\n";
        for (int i = 0; i < filterStrings.length; i++)
        {
            if (filterStrings[i] instanceof ConnectionPath)
            {
                outputMessage = outputMessage + ((ConnectionPath)filterStrings[i]).getFilterString() + "\n";
            }
            else
            {
                // An element that is not a ConnectionPath adds no line to the output and is only
                // traced at level 30, so the listing can hold fewer lines than the filter has
                // strings.
                TPFCorePlugin.writeTrace(this.getClass().getName(), "Internal error retreiving filter strings", 30, Thread.currentThread());
            }
        }
        return outputMessage;
    }
}
