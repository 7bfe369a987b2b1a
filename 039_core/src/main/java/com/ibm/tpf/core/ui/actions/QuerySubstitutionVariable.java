package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Event;

/**
 * This class is the action class that the TPFtool cmd bridge will call 
 * for the querySubstitutionVariable action.  
 */
public class QuerySubstitutionVariable extends Action implements ITPFtoolAction
{
    //command line parameter positions
    private int POSITION_VARIABLE_NAME = 0;
    
    /**
     * given_arguments is read by these positions: 0 variable name, 1 project, 2 subproject, 3
     * filter, 4 file, 5 target env. This mirrors the order in which getCmdLineParams adds the
     * options.
     */
    private int POSITION_PROJECT_NAME = 1;
    
    private int POSITION_SUBRPOJECT_NAME = 2;
    
    private int POSITION_FILTER_NAME = 3;
    
    private int POSITION_FILE_NAME = 4;
    
    private int POSITION_TENV_NAME = 5;

    private int POSITION_OUTPUT_FILE_NAME = 6;
    		
    /**
     * This method returns a <code>CmdLineOptionBundle</code> that defines
     * the various parameters that the command takes. A parameter for a command can be optional,
     * not optional, or one of a set of optional parameters (only one of which can be used
     * if the list is provided).
     * 
     * @return a <code>CmdLineOptionBundle</code> describing the command
     */
    public CmdLineOptionBundle getCmdLineParams()
    {
        // !IS_OPTIONAL is used throughout to mean required.
        final boolean IS_OPTIONAL = true;
        CmdLineOptionSet commonOptions = null;
        CmdLineOptionSet targetOptionSet = null;
        CmdLineOptionSet targetEnvSet = null;

        // OPTIONS
        commonOptions =
            new CmdLineOptionSet(
                                 new AbstractCmdLineOption[] { new StringOption(SETPROPERTIES_PROPNAME_TAG_N, TPFtoolCmdResources.getString("querySubstitutionVariable.name.name"), TPFtoolCmdResources
                                     .getString("querySubstitutionVariable.name.des"), !IS_OPTIONAL, !IS_OPTIONAL, "", true) }, !IS_OPTIONAL);
        
        // The file option accepts environment variables in its path.
        BrowseValidator fileNameValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
        fileNameValidator.setAllowEnvironementVariables(true);
        
        // The subproject is optional within this group. Filter and file are marked required, and
        // runWithEvent separately rejects one without the other.
        CmdLineOptionSet filterAndFile = new CmdLineOptionSet(
                new AbstractCmdLineOption[] {
                        new StringOption(SUBPROJECT_TAG_P, TPFtoolCmdResources.getString("subproject.name"),
                                         TPFtoolCmdResources.getString("querySubstitutionVariable.subproject.des"), IS_OPTIONAL, false, null, true),
                        new StringOption(FILTER_TAG_F, TPFtoolCmdResources.getString("filter.name"),
                                         TPFtoolCmdResources.getString("querySubstitutionVariable.filter.des"), !IS_OPTIONAL, !IS_OPTIONAL, "", true),
                        new PathOption(FILE_TAG_I, TPFtoolCmdResources.getString("file.name"),
                                TPFtoolCmdResources.getString("querySubstitutionVariable.file.des"), !IS_OPTIONAL, !IS_OPTIONAL, fileNameValidator) }, IS_OPTIONAL,
                3);

        Vector targetOptions = new Vector();
        targetOptions.add(new StringOption(PROJECT_TAG_P, TPFtoolCmdResources.getString("project.name"), TPFtoolCmdResources.getString("querySubstitutionVariable.project.des"), !IS_OPTIONAL, !IS_OPTIONAL, "", true)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        targetOptions.add(filterAndFile);

        // The project and the filter/file group form one optional set. The target environment is a
        // separate optional set, added after it in the bundle.
        targetOptionSet = new CmdLineOptionSet(targetOptions, IS_OPTIONAL, 0);

        Vector targetEnv = new Vector();
        targetEnv.add(new StringOption(TARGET_ENV_TAG, TPFtoolCmdResources.getString("target.env.name"), TPFtoolCmdResources.getString("querySubstitutionVariable.targetEnvName.des"), !IS_OPTIONAL, !IS_OPTIONAL, "", true)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        targetEnvSet = new CmdLineOptionSet(targetEnv, IS_OPTIONAL, 0);

        CmdLineOptionBundle bundle = new CmdLineOptionBundle();

        bundle.add(commonOptions);
        bundle.add(targetOptionSet);
        bundle.add(targetEnvSet);

        return bundle;
    }
    
    /**
     * This method is called when this command is invoked via command line (
     * <code>TPFtoolMain</code> class).
     * 
     * @param event
     *            The event that provides access to the parameters of the action. It
     *            may be null when invoked from the UI, or an instance of
     *            <code>TPFtoolCmdEvent</code> when invoked via the command line.
     */
    public void runWithEvent(Event event)
    {
        // Without a TPFtoolCmdEvent there are no arguments or reply, so the inherited no-argument
        // run() is called instead.
        if (event != null)
        {
            if (event instanceof TPFtoolCmdEvent)
            {
            	Reply result;
                TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent)event;
                AbstractCmdLineOption[] given_arguments = tool_event.params;

                // command line variables
                String variableName = null;
                String projectName = null;
                String subProjectName = null;
                String filterName = null;
                String targetEnv = null;
                ConnectionPath fileName = null;
                ConnectionPath outputFile = null;

                // Variable name
                AbstractCmdLineOption option = given_arguments[POSITION_VARIABLE_NAME];
                if (option instanceof StringOption)
                {
                    if (option.hasValue())
                    {
                        variableName = (String)((StringOption)option).getValue();
                    }
                }

                // Project location
                if (given_arguments.length > POSITION_PROJECT_NAME)
                {
                    // The length check guards against shorter argument arrays. Once the project
                    // position exists, positions 2 to 4 are read without further checks.
                    option = given_arguments[POSITION_PROJECT_NAME];
                    // if filter option is set then proj needs to be set...
                    if (option instanceof StringOption)
                    {
                        if (option.hasValue())
                        {
                            projectName = (String)((StringOption)option).getValue();

                            if (given_arguments[POSITION_SUBRPOJECT_NAME].hasValue())
                            {
                                subProjectName = (String)given_arguments[POSITION_SUBRPOJECT_NAME].getValue();
                            }

                            // Filter and file must be given together. Filter without file, or file
                            // without filter, gives RC -11 before any lookup.
                            if (((given_arguments[POSITION_FILTER_NAME].hasValue() == true) && (given_arguments[POSITION_FILE_NAME].hasValue() == false))
                                || (given_arguments[POSITION_FILTER_NAME].hasValue() == false) && (given_arguments[POSITION_FILE_NAME].hasValue() == true))
                            {
                                // need to set either both or none
                                result = new Reply(-11);
                                SystemMessage detailed_message = TPFCorePlugin.getDefault()
                                                                              .getPluginMessage("TPFC6633");
                                result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));

                                tool_event.reply = result;
                                return; // stop processing
                            }

                            // The file is only read when a filter is present, so a file reaches
                            // run() only together with its filter.
                            if (given_arguments[POSITION_FILTER_NAME].hasValue())
                            {
                                filterName = (String)given_arguments[POSITION_FILTER_NAME].getValue();
                                if (given_arguments[POSITION_FILE_NAME].hasValue())
                                {
                                    fileName = (ConnectionPath)given_arguments[POSITION_FILE_NAME].getValue();
                                }
                            }
                        }
                        else if ((given_arguments[POSITION_SUBRPOJECT_NAME].hasValue()))
                        {
                            // subproject given without a project
                            result = new Reply(-7);
                            // A subproject without a project gives RC -7. The message names the
                            // project option so the user knows what to add.
                            SystemMessage detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC9512");
                            detailed_message.makeSubstitution(given_arguments[POSITION_PROJECT_NAME].getValueName());
                            result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));

                            tool_event.reply = result;
                            return; // stop processing
                        }
                    }
                }

                // Target Env 
                if (given_arguments.length > POSITION_TENV_NAME)
                {
                    option = given_arguments[POSITION_TENV_NAME];
                    if (option instanceof StringOption)
                    {
                        if (option.hasValue())
                        {
                            targetEnv = (String)((StringOption)option).getValue();
                        }
                    }
                }

                result = run(variableName, projectName, subProjectName, filterName, fileName, targetEnv, outputFile);
                tool_event.reply = result;
            }
            else
            {
                // command was invoked via the UI
                run();
            }
        }
        else
        {
            // command was invoked via script engine or something
            // where there was no way to prompt user for input, so
            // no parameters or prompts were displayed
            run();
        }
    }
    
    /**
     * This method resolves the value of the requested substitution variable.
     * 
     * @param variableName The variable name given by the user.
     * @param projectName The project name given by the user.
     * @param subProjectName The sub-project name given by the user.
     * @param filterName The filter name given by the user.
     * @param fileName The file name given by the user.
     * @param targetEnvName The target env name given by the user.
     * @param outputFile The output file given by the user
     * @return the reply holding the return code and messages
     */
    private Reply run(String variableName, String projectName, String subProjectName, String filterName, ConnectionPath fileName,
                                String targetEnvName, ConnectionPath outputFile)
    {
        // First, check to see if input arguments are valid
        // if not set error rc & do not continue...
        Reply result = null;
        // error_code is internal to TEVAR_ resolution and is mapped to the returned RC below: -1
        // to -7, -2 to -8, -3 to -9, -4 to -10, and 0 to 0.
        int error_code = 0;
        int RC = 0;        

        TPFCorePlugin.writeTrace(this.getClass().getName(), "Query substitution variable action started.", 100, Thread.currentThread());

        // The reply starts at RC 0. Later steps test getRC() == 0 to decide whether resolution
        // still runs.
        result = new Reply(0);
        TPFContainer project = null;

        // An invalid variable name gives RC -2, and no project or selection lookup happens.
        SubstitutionEngine engine = TPFCorePlugin.getEngine();
        // first, check if we have a valid variable name
        if (engine.isValidVariableName(variableName) == false)
        {
            result.setRC(-2);
            SystemMessage detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6531");
            detailed_message.makeSubstitution(variableName);
            result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
        }
        else
        {
            // This empty selection is used when no project name is given.
            StructuredSelection selection = new StructuredSelection();

            // make the selection object from the command params
            if ((projectName != null) && (!projectName.equals(""))) //$NON-NLS-1$
            {
                // A name that is missing, or that maps to a non-TPFProject container, gives RC -3.
                project = TPFProjectRoot.getInstance().getProject(projectName);

                if ((project != null) && project instanceof TPFProject)
                {
                    // find the subproject for the name given by the user
                    if ((subProjectName != null) && (!subProjectName.equals(""))) //$NON-NLS-1$
                    {
                        // check for existance of subproject name
                        if (project instanceof TPFProject)
                        {
                            TPFProject proj = (TPFProject)project;
                            TPFSubproject subProj = proj.getSubprojectbyName(subProjectName);
                            if (subProj == null)
                            {
                                result.setRC(-13);
                                SystemMessage detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6638");
                                detailed_message.makeSubstitution(subProjectName);
                                result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
                                // stop processing
                                return result;
                            }
                            else
                            {
                                // From here on, project refers to the subproject. The filter
                                // lookup, the selection and the TEVAR_ target system all come from
                                // the subproject.
                                project = subProj;
                            }
                        }
                    }

                    // select the file within the given filter
                    if ((filterName != null) && (!filterName.equals(""))) //$NON-NLS-1$
                    {
                        // make sure the filter exists in the project
                        TPFProjectFilter filter = null;
                        // A missing filter gives RC -12 in a subproject or RC -4 in a project. The
                        // path of that container is substituted into the message.
                        filter = project.getFilterByName(filterName);
                        SystemMessage detailed_message = null;
                        if (filter == null)
                        {
                            // filter does not exist in the specified project (or subproject)
                            if (project instanceof TPFSubproject)
                            {
                                // case: sub project filter combination does not exist
                                result.setRC(-12);
                                detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6637");

                            }
                            else
                            {
                                // case: project filter combination does not exist                                	
                                result.setRC(-4);
                                detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6529");
                            }
                            detailed_message.makeSubstitution(filterName, TPFProjectUtil.getTPFContainerPath(project));
                            result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
                        }
                        else
                        {
                            // filter exists in specified project
                            // look up the given file in the filter and use it as the selection
                            boolean IS_FOLDER = true;
                            // When called from runWithEvent, fileName is non-null here, because a
                            // filter is only accepted together with a file.
                            AbstractTPFResource file = SelectionUtil.findFileOrFolder(fileName, !IS_FOLDER, filter, true, true);
                            if (file == null)
                            {
                                // the file does not exist
                                result.setRC(-5);
                                detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6530");
                                detailed_message.makeSubstitution(fileName.getDisplayName(), filterName);
                                result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
                            }
                            else
                            {
                                selection = new StructuredSelection(file);
                            }
                        }
                    }
                    // no filter has been set
                    else
                    {
                        // With no filter, the project or subproject itself becomes the selection.
                        selection = new StructuredSelection(project);
                    }
                }
                // case: project does not exist                	
                else
                {
                    result.setRC(-3);
                    SystemMessage detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6528");
                    detailed_message.makeSubstitution(projectName);
                    result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
                }
            }

            // Resolution runs only when every earlier lookup has left the RC at 0.
            if (result.getRC() == 0)
            {
                // check variable is valid
                if (engine.isValidVariableForSelection(variableName, selection) == false)
                {
                    // RC -6 means the variable name is valid but does not apply to this selection.
                    result.setRC(-6);// invalid variable selection combination
                    SystemMessage detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6532");
                    detailed_message.makeSubstitution(variableName);
                    result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
                }
                else
                {
                    // variable is valid, resolve its value
                	
                	String variableValue = null;
                    // Names are resolved by prefix. USR_ names are wrapped in the delimiter on
                    // both sides, for example delimiter + USR_X + delimiter. TEVAR_ names are read
                    // from a target system. Any other name gets a leading delimiter only and uses
                    // the local parse.
                    if (variableName.startsWith("USR_")) //$NON-NLS-1$
                    { // it is a user defined variable
                        variableValue = engine.parse(engine.getVarDelimiter() + variableName + engine.getVarDelimiter(), selection, null);
                    }
                    else if (variableName.startsWith("TEVAR_")) //$NON-NLS-1$
                    {
                        // the variable might be from a project that
                        // the user might not have selected in the current workbench
                        if ((((projectName != null) && (!projectName.equals(""))) //$NON-NLS-1$
                             || ((subProjectName != null) && (!subProjectName.equals("")))) && ((targetEnvName != null) && !targetEnvName.equals(""))) //$NON-NLS-1$
                        {
                            // project and target env cannot be given together
                            error_code = -1;
                        }
                        else if (((projectName != null) && (!projectName.equals("")))//$NON-NLS-1$
                                 || ((subProjectName != null) && (!subProjectName.equals(""))))//$NON-NLS-1$
                        {
                            // user has requested the value from project or sub-project
                            // we need to obtain the target system for this particular
                            // project or sub-project.
                            TargetSystemObject Current = project.getCurrentTargetSystem();
                        	
                            // The current target system of the project, or of the subproject when
                            // one was given, supplies the value. If there is none, the result is
                            // error -2.
                            if (Current == null)
                            {
                                // The target system is not found, send an error to the user                                    		
                                error_code = -2;
                            }
                            else 
                                variableValue = Current.getTargetSystemVarsBB().getTargetSystemVarValue(variableName);                                
                        }
                        else if ((targetEnvName != null) && !(targetEnvName.equals("")))//$NON-NLS-1$
                        {
                            // we need to resolve the variable from a particular target env
                            TargetSystemObject tsObj = TargetSystemsManager.getInstance().getTargetSystem(targetEnvName);
                            // An unknown target environment name gives error -3.
                            if (tsObj == null)
                            {
                                // the requested target system doesn't exist
                                // send error to user
                                error_code = -3;
                            }
                            else
                            {
                                // we have a valid target system...attempt to resolve the variable
                                variableValue = tsObj.getTargetSystemVarsBB().getTargetSystemVarValue(variableName);
                            }
                        }
                        // a valid variable that could not be resolved
                        if ((variableValue == null) && error_code == 0)
                            error_code = -4;
                    }
                    else
                         variableValue = engine.parseForLocalWithoutInsertEscapeChar(engine.getVarDelimiter() + variableName, selection, null);                    
                    SystemMessage detailed_message = null;
                    // A TEVAR_ name with neither a project nor a target environment leaves
                    // variableValue null, so it reaches case -4 and returns RC -10.
                    switch (error_code)
                    {
                        case -4: // variable cannot be resolved
                        	detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6556");
                            detailed_message.makeSubstitution(variableName);
                            RC = -10;
                            break;

                        case -3: // invalid env name
                        	detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6555");
                            detailed_message.makeSubstitution(targetEnvName);
                            RC = -9;
                            break;
                            
                        case -2: // no target sytems exist
                        	detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6554");
                            detailed_message.makeSubstitution(projectName);
                            RC = -8;
                            break;

                        case -1: // can't pass project and env name
                        	detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6553");
                            detailed_message.makeSubstitution(variableName);
                            RC = -7;
                            break;

                        case 0:
                            RC = 0;
                            detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6534");
                        	// On success the resolved value goes into the detailed message, and
                        	// the status text goes into the error message.
                        	result.setDetailedMsg(variableValue);
                            break;
                    }
                    
                    result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
                    result.setRC(RC);
                }
            }
        }

        TPFCorePlugin.writeTrace(this.getClass().getName(), "Query substitution variable action finished.", 100, Thread.currentThread());
        return result;
    }
}
