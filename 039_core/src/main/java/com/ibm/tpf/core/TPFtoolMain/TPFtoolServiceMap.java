/*
 * Keeps a single registry that maps tpftool service names, matched without regard to case, to the
 * details of the action that runs each one; the menu action services sit in a nested map stored
 * under the "MenuAction" key. getInstance builds the registry and the shared option bundle once.
 * getAction and getServiceDetails resolve a name to its stored key through isValidService before
 * reading either map. getOptions takes an action's command-line option bundle and widens it with
 * the common options. The help methods walk the bundles, group entries by type code and wrap the
 * text into indented columns through formatString.
 */
package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.EnumerationOption;
import com.ibm.tpf.core.TPFtoolCmd.HelpPac;
import com.ibm.tpf.core.TPFtoolCmd.IntegerOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdConstants;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.ui.actions.QuerySubstitutionVariable;
import com.ibm.tpf.core.ui.actions.QueryTargetEnvironments;
import com.ibm.tpf.core.ui.actions.TPFAddRSEFilterString;
import com.ibm.tpf.core.ui.actions.TPFCreateRSEFilter;
import com.ibm.tpf.core.ui.actions.TPFDeleteRSEFilter;
import com.ibm.tpf.core.ui.actions.TPFDownloadFileAction;
import com.ibm.tpf.core.ui.actions.TPFModifyRSE;
import com.ibm.tpf.core.ui.actions.TPFNewFolderAction;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;
import com.ibm.tpf.core.ui.actions.TPFPasteAction;
import com.ibm.tpf.core.ui.actions.TPFQueryRSEFilterString;
import com.ibm.tpf.core.ui.actions.TPFUploadFileAction;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jface.action.IAction;

public class TPFtoolServiceMap implements TPFtoolCmdConstants{

	/**
	 * Maps each service key to its ServiceDetails, except the "MenuAction" key, whose value is
	 * menuActionMap itself; readers must check the value type before casting, as getServiceDetails
	 * and isValidService do.
	 */
	private static HashMap servicesMap;
	/**
	 * Menu action entries keyed by the name each ServiceDetails reports; isValidService reaches
	 * them only when the service name is the action service and an action name is given.
	 */
	private static HashMap menuActionMap;
	/**
	 * Static, but filled by the constructor, so getCommonOptions returns null until getInstance
	 * has run once.
	 */
	private static CmdLineOptionBundle commonOptions;
	
	private static TPFtoolServiceMap instance = null;
	
	/**
	 * Both maps must exist before initServicesMap fills them. The two init calls touch different
	 * fields, so their relative order does not matter.
	 */
	private TPFtoolServiceMap(){
		servicesMap = new HashMap();
		menuActionMap = new HashMap();
		initServicesMap();
		createCommonOptions();
	}

	/**
	 * Creates the instance on the first call and reuses it afterwards, so the maps and common
	 * options are built once.
	 */
	public static TPFtoolServiceMap getInstance(){
		if(instance == null){
			instance = new TPFtoolServiceMap();
		}
		return instance;
	}
	
	/**
	 * Returns the map's live key set, which holds the "MenuAction" key alongside the plain service
	 * names.
	 */
	public Set<String> getAllServiceNames(){
		return servicesMap.keySet();
	}
	
	/**
	 * Builds the four option sets shared by services: a queue name, a sync value, a detail level
	 * chosen from the verbose and quiet words, and a session name. getOptions merges this bundle
	 * into each service's bundle, and getFullHelp prints it on the usage line.
	 */
	private void createCommonOptions(){
		CmdLineOptionSet queueOptions = new CmdLineOptionSet(new AbstractCmdLineOption[]{ new StringOption(QUEUE_TAG_Q,
                TPFtoolCmdResources.getString("queue.name"), //$NON-NLS-1$
                TPFtoolCmdResources.getString("queue.des"), false, false, null, false) }, true);//$NON-NLS-1$
		CmdLineOptionSet timeOutOptions = new CmdLineOptionSet(new AbstractCmdLineOption[]{ new IntegerOption(SYNC_TAG_T,
                SYNC_TAG_NAME, TPFtoolCmdResources.getString("sync.des"), //$NON-NLS-1$
                false, false, 1, 65535, -1) }, true);//$NON-NLS-1$
        CmdLineOptionSet verboseOption = new CmdLineOptionSet(new AbstractCmdLineOption[]{ new EnumerationOption(DETAIL_TAG,
                TPFtoolCmdResources.getString("detail.des"), false, new String[]{TPFtoolCmdResources.getString("detail.verbose"),//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                 TPFtoolCmdResources.getString("detail.quiet") }, false, -1) }, true);//$NON-NLS-1$
        CmdLineOptionSet sessionNameOption = new CmdLineOptionSet(new AbstractCmdLineOption[]{ new StringOption(SESSION_TAG,
                TPFtoolCmdConstants.SESSION_TAG_NAME, TPFtoolCmdConstants.SESSION_TAG_DES, //$NON-NLS-1$
                false, false, null, false) }, true);//$NON-NLS-1$
		commonOptions = new CmdLineOptionBundle();
		commonOptions.add(new CmdLineOptionSet[]{queueOptions, timeOutOptions, verboseOption, sessionNameOption});
	}
	private void initServicesMap(){
		// -----------------------------------------------------
		// ----- NON MENU ACTION SERVICES ------------------
		// -----------------------------------------------------
		servicesMap.put("Delete", new ServiceDetails("Delete", "com.ibm.tpf.core.ui.actions.TPFDeleteAction")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("CreateProject", new ServiceDetails("CreateProject", "com.ibm.tpf.core.ui.actions.NewTPFProjectAction")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("Import", new ServiceDetails("Import", "com.ibm.tpf.core.ui.actions.TPFImport")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("Export", new ServiceDetails("Export", "com.ibm.tpf.core.ui.actions.TPFExport")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("MessagePane", new ServiceDetails("MessagePane", "com.ibm.tpf.core.ui.actions.WriteToTPFConsoleAction")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("RemoteCommand", new ServiceDetails("RemoteCommand", "com.ibm.tpf.core.ui.actions.SimpleRemoteCommandActionWrapper")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("SetPassword", new ServiceDetails("SetPassword", "com.ibm.tpf.core.ui.actions.SetPasswordAction")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("SetProperties", new ServiceDetails("SetProperties", "com.ibm.tpf.core.ui.actions.SetPropertiesAction")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("SetPreferences", new ServiceDetails("SetPreferences", "com.ibm.tpf.core.ui.actions.SetPreferencesAction")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("CreateFilter", new ServiceDetails("CreateFilter", "com.ibm.tpf.core.ui.actions.NewFilterAction")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("AddFilterString", new ServiceDetails("AddFilterString", "com.ibm.tpf.core.ui.actions.AddFilterStringAction")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("CreateFile", new ServiceDetails("CreateFile", "com.ibm.tpf.core.ui.actions.TPFNewFileAction")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("CreateFolder", new ServiceDetails("CreateFolder", TPFNewFolderAction.class.getName())); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("Refresh", new ServiceDetails("Refresh", "com.ibm.tpf.core.ui.actions.TPFRefreshAction")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("XMLRequest", new ServiceDetails("XMLRequest", "com.ibm.tpf.core.TPFtoolMain.XMLRequestAction")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("Download", new ServiceDetails("Download", TPFDownloadFileAction.class.getName())); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("Upload", new ServiceDetails("Upload", TPFUploadFileAction.class.getName())); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("Copy", new ServiceDetails("Copy", TPFPasteAction.class.getName()));//$NON-NLS-1$ //$NON-NLS-2$

		// -----------------------------------------------------
		// ----- MENU ACTION SERVICES--------------------------
		// -----------------------------------------------------
		servicesMap.put("MenuAction", menuActionMap); //$NON-NLS-1$
	
		// The one-argument form gives only the menu action id; the key is read back from
		// getServiceName, so lookups match whatever name the details report.
		ServiceDetails jclSubmitDetails = new ServiceDetails("com.ibm.tpf.core.remote.jclsubmit.action"); //$NON-NLS-1$
		menuActionMap.put(jclSubmitDetails.getServiceName(), jclSubmitDetails);

		servicesMap.put("QueryVariable", new ServiceDetails("QueryVariable", QuerySubstitutionVariable.class.getName())); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("Open", new ServiceDetails("Open", TPFOpenAction.class.getName())); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("SourceScan", new ServiceDetails("SourceScan", "com.ibm.tpf.ztpf.sourcescan.actions.PerformSourceScanAction", "com.ibm.tpf.ztpf.sourcescan")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		servicesMap.put("SourceScanAction", new ServiceDetails("SourceScanAction", "com.ibm.tpf.ztpf.sourcescan.actions.ActOnScanResultsAction", "com.ibm.tpf.ztpf.sourcescan")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		servicesMap.put("AddTargetEnv", new ServiceDetails("AddTargetEnv", "com.ibm.tpf.core.ui.actions.AddTargetEnvironmentAction")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("CreateRSE", new ServiceDetails("CreateRSE", "com.ibm.tpf.core.ui.actions.TPFCreateRSE")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("ModifyRSE", new ServiceDetails("ModifyRSE", TPFModifyRSE.class.getName())); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("CreateRSEFilter", new ServiceDetails("CreateRSEFilter", TPFCreateRSEFilter.class.getName())); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("DeleteRSEFilter", new ServiceDetails("DeleteRSEFilter", TPFDeleteRSEFilter.class.getName())); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("AddRSEFilterString", new ServiceDetails("AddRSEFilterString", TPFAddRSEFilterString.class.getName())); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("QueryRSEFilterString", new ServiceDetails("QueryRSEFilterString", TPFQueryRSEFilterString.class.getName())); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("ModifyBuildList", new ServiceDetails("ModifyBuildList", "com.ibm.tpf.core.ui.actions.ModifyBuildListAction")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("QueryFilterString", new ServiceDetails("QueryFilterString", "com.ibm.tpf.core.ui.actions.QueryFilterString")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("ImportTargetEnv", new ServiceDetails("ImportTargetEnv", "com.ibm.tpf.core.ui.actions.TPFImportTargetEnvironment")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("ExportTargetEnv", new ServiceDetails("ExportTargetEnv", "com.ibm.tpf.core.ui.actions.TPFExportTargetEnvironment")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("ImportActionFile", new ServiceDetails("ImportActionFile", "com.ibm.tpf.core.ui.actions.TPFActionFileImport")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("QueryTargetEnv", new ServiceDetails("QueryTargetEnv", QueryTargetEnvironments.class.getName())); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("ImportRemoteCTemplate", new ServiceDetails("ImportRemoteCTemplate", "com.ibm.tpf.core.ui.actions.ImportRemoteCTemplateAction")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("ImportHLAsmTemplate", new ServiceDetails("ImportHLAsmTemplate", "com.ibm.tpf.core.ui.actions.ImportHLAsmTemplateAction")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("deleteTPFPROJTargetEnv", new ServiceDetails("deleteTPFPROJTargetEnv", "com.ibm.tpf.core.ui.actions.TPFDeleteTargetEnvironment")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("deleteTPFPROJOptionSet", new ServiceDetails("deleteTPFPROJOptionSet", "com.ibm.tpf.core.ui.actions.TPFDeleteOptionSet")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("CreateSubproject", new ServiceDetails("CreateSubproject", "com.ibm.tpf.core.ui.actions.NewTPFSubprojectAction")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("ModifyBuildOrder", new ServiceDetails("ModifyBuildOrder", "com.ibm.tpf.core.ui.actions.ModifyBuildOrderAction")); //$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("GenerateStackTrace", new ServiceDetails("GenerateStackTrace",  "com.ibm.tpf.core.ui.actions.GenerateTraceAction"));//$NON-NLS-1$ //$NON-NLS-2$
		servicesMap.put("ParseCCVSResultsFile", new ServiceDetails("ParseCCVSResultsFile",  "com.ibm.tpf.system.codecoverage.core.TPFParseCCVSResultsFileTPFTool", "com.ibm.tpf.system.codecoverage"));		 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		servicesMap.put("ClearSessionVariables", new ServiceDetails("ClearSessionVariables",  "com.ibm.tpf.core.TPFtoolMain.ClearTPFToolSessionVariables"));		//$NON-NLS-1$ //$NON-NLS-2$
		
		servicesMap.put("Compare", new ServiceDetails("Compare",  "com.ibm.tpf.core.ui.actions.TPFCompareFilesTPFToolAction"));//$NON-NLS-1$ //$NON-NLS-2$

		servicesMap.put("TPFFileMerge", new ServiceDetails("TPFFileMerge",  "com.ibm.tpf.merge.actions.TPFFileMergeTPFToolAction", "com.ibm.tpf.merge"));		//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		servicesMap.put("TPFDirectoryMerge", new ServiceDetails("TPFDirectoryMerge",  "com.ibm.tpf.merge.actions.TPFDirectoryMergeTPFToolAction", "com.ibm.tpf.merge"));	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		servicesMap.put("GenerateErrorReport", new ServiceDetails("GenerateErrorReport",  "com.ibm.tpf.core.error.reporting.TPFToolkitReportErrorAction", "com.ibm.tpf.core"));	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		servicesMap.put("Shutdown", new ServiceDetails("Shutdown",  "com.ibm.tpf.core.ui.actions.ShutdownToolkitAction", "com.ibm.tpf.core"));	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		servicesMap.put("GetTPFToolkitVersion", new ServiceDetails("GetTPFToolkitVersion",  "com.ibm.tpf.core.util.GetTPFToolkitVersionService", "com.ibm.tpf.core"));	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
	
	/**
	 * Returns the service's own options with the common ones merged in, or null when no action is
	 * found or the action is not an ITPFtoolAction. The merge is applied to the bundle object the
	 * action returned.
	 */
	public CmdLineOptionBundle getOptions(String service, String menuManagerActionName){
		IAction action = getAction(service, menuManagerActionName);
		if (action!=null && action instanceof ITPFtoolAction){
			CmdLineOptionBundle bundle = ((ITPFtoolAction)action).getCmdLineParams();
			bundle.merge(commonOptions);
			return bundle;
		}else{
			return null;
		}
	}
	
	/**
	 * Same lookup without the merge; the help builders use it so the common options are not
	 * repeated under every service.
	 */
	public CmdLineOptionBundle getBasicOptions(String service, String menuManagerActionName){
		IAction action = getAction(service, menuManagerActionName);
		if (action!=null && action instanceof ITPFtoolAction){
			return ((ITPFtoolAction)action).getCmdLineParams();
		}else{
			return null;
		}
	}
		
	/**
	 * Renders option groups as usage syntax; each Vector element is an array of alternative sets.
	 * For example, an optional group with sets {A} and {B, C} yields " [A  | (B C )]", because
	 * each parameter's syntax is followed by a space.
	 */
	private String getBundleHelp(Vector bundle){
		String serviceHelp="";
		for (int i=0; i<bundle.size(); i++){
			CmdLineOptionSet[] sets = (CmdLineOptionSet[])bundle.elementAt(i);
			// The first set decides whether the whole group is bracketed as optional.
			if (sets[0].isOptional()) serviceHelp = serviceHelp + " ["; //$NON-NLS-1$
			for (int j=0; j<sets.length; j++){
				CmdLineOptionSet set = sets[j];
				AbstractCmdLineOption[] params = set.getParams();
				if (params!=null){
					// Parentheses are added only when a set with several parameters is one of
					// several alternatives, so a lone set or a single option prints bare.
					if (params.length>1 && sets.length>1){
						serviceHelp = serviceHelp + "("; //$NON-NLS-1$
					}
					for (int k=0; k<params.length; k++){
						serviceHelp = serviceHelp + params[k].getOptionSyntaxHelp() + " "; //$NON-NLS-1$
					}
					if (params.length>1 && sets.length>1){
						serviceHelp = serviceHelp + ")"; //$NON-NLS-1$
					}
				}
				// Alternatives within a group are separated by a bar, with none after the last.
				if (j!=sets.length-1) serviceHelp = serviceHelp + " | "; //$NON-NLS-1$
			}
			if (sets[0].isOptional()) serviceHelp = serviceHelp + "]"; //$NON-NLS-1$
		}
		return serviceHelp;
	}
	
	/**
	 * Wraps help text into lines, indenting every continuation line by 30 spaces so it lines up
	 * after the padded "-s name" prefix built in geHelpByNameAndType.
	 */
	public static String formatString(String serviceHelp) {
		
		String temp = ""; //$NON-NLS-1$
	
        // Chinese, Japanese and Korean default locales use the column counting of
        // processDoubleByteMessage instead of the plain character counts below.
        if( Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage()) ||
        		Locale.getDefault().getLanguage().equals(Locale.JAPANESE.getLanguage()) ||
        		Locale.getDefault().getLanguage().equals(Locale.KOREAN.getLanguage()) ){
        	return processDoubleByteMessage(serviceHelp);
        }
        else{
		int start = 0;
		// The first line may use 75 characters; later lines get 45, because each is preceded by a
		// 30-space indent, keeping the total at 75.
		int end = 75;

		while (start < serviceHelp.length()) {
			if (end < serviceHelp.length()) {
				// Inside the window, an embedded newline wins and is kept. Otherwise the break
				// falls just after the last space, and with neither the line is cut hard at the
				// window end.
				int returnIndex = serviceHelp.substring(start, end).indexOf("\n"); //$NON-NLS-1$
				if (returnIndex != -1) {
					end = start + returnIndex + 1;
				} else if (serviceHelp.substring(start, end).lastIndexOf(" ") != -1) { //$NON-NLS-1$
					end = start + serviceHelp.substring(start, end).lastIndexOf(" ") + 1; //$NON-NLS-1$
				}
				
				temp = temp + serviceHelp.substring(start, end);
				// A newline is added only when the piece does not already end in one.
				if (returnIndex == -1) {
					temp = temp + "\n"; //$NON-NLS-1$
				}
				// Indent for the next line, matching the 30-column prefix width.
				for (int j = 30; j > 0; j--) {
					temp = temp + " "; //$NON-NLS-1$
				}

	
			} else { // reach the end of the string
				// still need to check if there is "\n"
				if (serviceHelp.substring(start).indexOf("\n") != -1) { //$NON-NLS-1$
					// The tail may still hold a newline, so it is emitted up to that point with an
					// indent and the loop goes on from there.
					end = start + serviceHelp.substring(start).indexOf("\n") + 1; //$NON-NLS-1$
					temp = temp + serviceHelp.substring(start, end);
					for (int j = 30; j > 0; j--) {
						temp = temp + " "; //$NON-NLS-1$
					}
				} else {// reach the end
					temp = temp + serviceHelp.substring(start);
				}
			}
			start = end;
			// For example, take an 80-character line whose last space in the first 75 is at index
			// 60. The first piece is 61 characters plus a newline and indent. Then start is 61 and
			// end is 106, which runs past the length, so the last 19 characters are appended as
			// they are.
			end = start + 45;
		}

		// Empty input leaves temp empty, and the original empty string is returned.
		if (temp.length() > 0)
			return temp;
		else
			return serviceHelp;
        }
	}
	
	
	/**
	 * Builds a heading framed by newlines, joining the action name with " : " when one is given.
	 * The heading is underlined by one UNDERLINE per title character; for example, "Files" gets
	 * five.
	 */
	private String setTitle(String serviceName, String menuManagerActionName) 

	{

		String title = serviceName + (menuManagerActionName == null ? "": " : " + menuManagerActionName);//$NON-NLS-1$
		String help = "\n" + title + "\n"; //$NON-NLS-1$
		
		for (int i = 0; i < title.length(); i++) {
			
			help = help + UNDERLINE;//$NON-NLS-1$
			
		}
		
		help = help + "\n"; //$NON-NLS-1$
		

		return help;

	}
	
	public String getFullHelp(){
		// Usage line: the service flag and placeholder, then the common options rendered by
		// getBundleHelp, followed by every category's syntax and the further-help message.
		String fullHelp = "tpftool -"+SERVICE_TAG+" "+SERVICE_TAG_NAME+getBundleHelp(commonOptions.getBundle())+"\n\n"+SERVICE_TAG_NAME+"..."+"\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		servicesMap.keySet().toArray();
		fullHelp = fullHelp+getAllServiceHelp() + "\n\n";//$NON-NLS-1$
		fullHelp = fullHelp+TPFtoolCmdResources.getString("info.furtherHelpMsg"); //$NON-NLS-1$
		return fullHelp;
	}
	
	/**
	 * Get the help associated with all the services
	 *
	 */
	public String getAllServiceHelp(){
		// Categories print in a fixed order, each as a setTitle heading followed by syntax lines
		// filtered to one type code: 1, 6, 2, 3, 4, 0, then 7. Options are left out and per-entry
		// titles are suppressed, since the heading already names the category.
		String allServiceHelp = "";

		
		//get all project services help
		allServiceHelp = allServiceHelp + setTitle(TPFtoolCmdResources.getString("serviceCategory.proj"), null); //$NON-NLS-1$
		allServiceHelp = allServiceHelp + geHelpByNameAndType(false, null, null, 1, false);
		
		//get all subproject services help
		allServiceHelp = allServiceHelp + setTitle(TPFtoolCmdResources.getString("serviceCategory.subproj"), null); //$NON-NLS-1$
		allServiceHelp = allServiceHelp + geHelpByNameAndType(false, null, null, 6, false);
		
		//get all filter services help
		allServiceHelp = allServiceHelp + setTitle(TPFtoolCmdResources.getString("serviceCategory.filter"), null); //$NON-NLS-1$
		allServiceHelp = allServiceHelp + geHelpByNameAndType(false, null, null, 2, false);
		
		//get all file services help
		allServiceHelp = allServiceHelp + setTitle(TPFtoolCmdResources.getString("serviceCategory.file"), null); //$NON-NLS-1$
		allServiceHelp = allServiceHelp + geHelpByNameAndType(false, null, null, 3, false);
		
		//get all folder services help
		allServiceHelp = allServiceHelp + setTitle(TPFtoolCmdResources.getString("serviceCategory.folder"), null); //$NON-NLS-1$
		allServiceHelp = allServiceHelp + geHelpByNameAndType(false, null, null, 4, false);

		//get all other services help
		allServiceHelp = allServiceHelp + setTitle(TPFtoolCmdResources.getString("serviceCategory.other"), null); //$NON-NLS-1$
		allServiceHelp = allServiceHelp + geHelpByNameAndType(false, null, null, 0, false);
		
		//get all RSE services help
		allServiceHelp = allServiceHelp + setTitle(TPFtoolCmdResources.getString("serviceCategory.rse"), null); //$NON-NLS-1$
		allServiceHelp = allServiceHelp + geHelpByNameAndType(false, null, null, 7, false);
		
		return allServiceHelp;
	}

	/**
	 * Chooses the map by service name: the action service reads menuActionMap with the key from
	 * the nested lookup, and every other name reads servicesMap. An unknown name yields null
	 * silently; a known key with no details writes a trace and yields null.
	 */
	public IAction getAction(String serviceName, String menuManagerActionName){
		IAction action = null;
		if (serviceName.equalsIgnoreCase(ACTION_SER_NAME)){
			String key;
			if ((key = isValidService(serviceName, menuManagerActionName))!=null){
				ServiceDetails details = (ServiceDetails)menuActionMap.get(key);
				if (details!=null){
					action = details.getActionInstance();
				}else{
					TPFCorePlugin.writeTrace(getClass().getName(), "service details for key='"+key+"'==null from menuActionMap.", 20); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}else{
			String key;
			// For ordinary services, isValidService returns null whenever an action name is also
			// given, so that combination finds no action.
			if ((key = isValidService(serviceName, menuManagerActionName))!=null){
				ServiceDetails details = (ServiceDetails)servicesMap.get(key);
				if (details!=null){
					action = details.getActionInstance();
				}else{
					TPFCorePlugin.writeTrace(getClass().getName(), "Cannot get the service details for key='"+key+"'==null from servicesMap.", 20); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		return action;
	}
	
	
	public IMenuManagerAction getActionItem(String serviceName, String menuManagerActionName){
		ServiceDetails details = getServiceDetails(serviceName, menuManagerActionName);
		if (details!=null) return details.getActionItem();
		else return null;
	}	
	
	public static CmdLineOptionBundle getCommonOptions(){
		return commonOptions;
	}
	
	/**
	 * Chooses the map by whether an action name was given. The instanceof test keeps the nested
	 * map stored under "MenuAction" from being returned as details.
	 */
	public ServiceDetails getServiceDetails(String serviceName, String menuManagerActionName){
		ServiceDetails details = null;
		String key;
		if ((key = isValidService(serviceName, menuManagerActionName))!=null){
			if (menuManagerActionName!=null){
				details = (ServiceDetails)menuActionMap.get(key);
			}else{
				Object obj = servicesMap.get(key);
				if (obj instanceof ServiceDetails){
					details = (ServiceDetails)obj;
				}
			}
		}
		return details;
	}

	/**
	 * -1 signals that no service details matched.
	 */
	public int getRunMethod(String serviceName, String menuManagerActionName){
		ServiceDetails details = getServiceDetails(serviceName, menuManagerActionName);
		if (details!=null) return details.getRunMethod();
		else return -1;
	}	
	
	/**
	 * Returns the key as stored, so "download" resolves to "Download". With no action name, the
	 * outer key is the answer. With one, it is valid only under the action service and is then
	 * resolved in the nested map; otherwise the result is null.
	 */
	public String isValidService(String serviceName, String menuManagerActionName){
		String key = containService(servicesMap, serviceName);
		if (menuManagerActionName==null) return key;
		if (serviceName.equalsIgnoreCase(ACTION_SER_NAME)){
			Object obj = servicesMap.get(key);
			if (obj instanceof HashMap){
				return containService((HashMap)obj, menuManagerActionName);
			}
		}
		return null;
	}
	private String containService(HashMap map, String serviceName){
		// Linear, case-insensitive scan over the keys that returns the first match in HashMap
		// iteration order, or null. Keys that differed only by case would make the result depend
		// on that order.
		Object[] keyset = map.keySet().toArray();
		for (int i=0; i<keyset.length; i++){
			if (((String)keyset[i]).equalsIgnoreCase(serviceName)){
				return (String)keyset[i];
			}
		}
		
		return null;
	}
	
	public String getServiceHelp(String service, String menuManagerActionName) {
		// Syntax lines for one service with type titles, but no option details.
		return geHelpByNameAndType(false, service, menuManagerActionName, -1, true);
	}
	
	public String getOptionsHelp(String service, String menuManagerActionName){
		// The action service needs a specific action before its options can be described, so a
		// missing or empty action name returns the pointer message instead.
		if (service.equalsIgnoreCase(ACTION_SER_NAME) && (menuManagerActionName==null || menuManagerActionName.equals(""))){ //$NON-NLS-1$
			return TPFtoolCmdResources.getString("info.furtherActionHelpMsg");//$NON-NLS-1$
		}else{
			return geHelpByNameAndType(true, service, menuManagerActionName, -1, true);
		}
	}
	
	
	/**
	 * Builds help text for one service or for all of them. For each service and menu action it
	 * reads the basic option bundle's help entries, sorted by type, and keeps only those matching
	 * type unless type is -1. It adds an underlined type title when showTitle is set, and option
	 * details when showOptionsHelp is set.
	 */
	public String geHelpByNameAndType(boolean showOptionsHelp, String serviceName, String menuManagerActionName, int type, boolean showTitle){
		String syntaxString =""; //$NON-NLS-1$
		
		Set serviceNames;
		// A null or empty name means every registered service, including the "MenuAction" key.
		if (serviceName == null || serviceName.equals("")){ //$NON-NLS-1$
			serviceNames = servicesMap.keySet();
		}else{
			serviceNames = new HashSet();
			serviceNames.add(serviceName);
		}
		Iterator serviceNameIterator = serviceNames.iterator();
		while (serviceNameIterator.hasNext()){
			String name = (String)(serviceNameIterator.next());
			
			// if a service is specified, then only one menu manager action shall be considered.
			Set menuManagerActionList;
			// For the action service without a specific action, every menu action is listed.
			// Otherwise the set holds just the given name, which is null for ordinary services.
			if (name.equalsIgnoreCase(ACTION_SER_NAME) && (menuManagerActionName == null || menuManagerActionName.equals(""))){ //$NON-NLS-1$
				menuManagerActionList = menuActionMap.keySet();
			}else{
				menuManagerActionList = new HashSet();
				menuManagerActionList.add(menuManagerActionName);
			}
			Iterator mmActionNameIterator = menuManagerActionList.iterator();
			while (mmActionNameIterator.hasNext()){	
				String MMname = (String)(mmActionNameIterator.next());
				// Null when the name has no action or its action is not an ITPFtoolAction; that
				// service is then skipped.
				CmdLineOptionBundle cmdOptions = getBasicOptions(name, MMname);
				if (cmdOptions!=null){
					Vector helpSortedByType = cmdOptions.getSortedHelp();
					for (int i=0; i<helpSortedByType.size(); i++){
						HelpPac helpPac = (HelpPac)helpSortedByType.get(i);
						
						// the help type was specified we only show that type
						if(type!=-1){
							if(helpPac.getType()!=type) continue;
						}
						
						String title = ""; //$NON-NLS-1$
						// Codes without a mapping leave the title empty, yet it still gets both
						// newlines and an empty underline.
						if (showTitle){
							if(helpPac.getType()==1) title = TPFtoolCmdResources.getString("serviceType.proj"); //$NON-NLS-1$
							else if(helpPac.getType()==6) title = TPFtoolCmdResources.getString("serviceType.subproj"); //$NON-NLS-1$
							else if(helpPac.getType()==2) title = TPFtoolCmdResources.getString("serviceType.filter") ; //$NON-NLS-1$
							else if(helpPac.getType()==3) title = TPFtoolCmdResources.getString("serviceType.file") ; //$NON-NLS-1$
							else if(helpPac.getType()==4) title = TPFtoolCmdResources.getString("serviceType.folder") ; //$NON-NLS-1$
							else if(helpPac.getType()==7) title = TPFtoolCmdResources.getString("serviceType.rse"); //$NON-NLS-1$
							else if(helpPac.getType()==5) title = TPFtoolCmdResources.getString("optionType.common"); //$NON-NLS-1$
							else if(helpPac.getType()==100) title = TPFtoolCmdResources.getString("optionType.commonAcrossTPFtool"); //$NON-NLS-1$

							int len = title.length();
							title = title +"\n"; //$NON-NLS-1$
							for(int k=0; k<len; k++){
								title = title +UNDERLINE;//$NON-NLS-1$
							}
							title = title +"\n"; //$NON-NLS-1$
						}
						
						// Codes 5 and 100 carry option groups rather than service syntax, so they
						// get no "-s" prefix.
						if(helpPac.getType()!= 5 && helpPac.getType()!= 100){
							String optionPrefix="";
							String menuManagerAction="";
							if(helpPac.getType()!= 5 && helpPac.getType()!= 100){
								// The prefix is padded to 30 columns to match the indent
								// formatString gives continuation lines; for example, "-s Open "
								// is 8 characters and gains 22 spaces. A longer prefix is left
								// unpadded.
								optionPrefix = "-s "+ name+" "; //$NON-NLS-1$ //$NON-NLS-2$
								for (int j=30-optionPrefix.length(); j>0; j--) {
									optionPrefix = optionPrefix + " ";//$NON-NLS-1$
								}	
								menuManagerAction= (MMname!=null && !MMname.equals("")? "-a "+MMname+" ":""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
							}

							syntaxString = syntaxString + title + formatString(optionPrefix+menuManagerAction+helpPac.getSyntaxHelp()) +"\n";//$NON-NLS-1$
							if (showOptionsHelp){
								// serviceName must be non-null whenever options are shown. For the
								// action service without an action, the pointer message replaces
								// the options, and break leaves the loop over this bundle's help
								// entries.
								if (serviceName.equalsIgnoreCase(ACTION_SER_NAME) && (menuManagerActionName == null || menuManagerActionName.equals(""))){ //$NON-NLS-1$
									syntaxString = syntaxString + "\n" + TPFtoolCmdResources.getString("info.furtherActionHelpMsg"); //$NON-NLS-1$ //$NON-NLS-2$
									break;
								}	    
								syntaxString = syntaxString + "\n"+helpPac.getOptionsHelp(); //$NON-NLS-1$
							}
						}else{
							if (showOptionsHelp && helpPac.getOptionsHelp()!=null && !helpPac.getOptionsHelp().equals("")){ //$NON-NLS-1$
								if(helpSortedByType.size()<=2){ // only 2 common group, no need to show title
									syntaxString = syntaxString + helpPac.getOptionsHelp();
								}
								else{
									syntaxString = syntaxString +"\n"+ title + helpPac.getOptionsHelp();
								}
							}
						}
					}
				}
			}
		}
		return syntaxString;
	}

	/**
	 * Double-byte variant of formatString that counts display columns instead of characters,
	 * wrapping after 45 columns behind a 30-space indent.
	 */
	private static String processDoubleByteMessage(String serviceHelp) {
		
		String result = ""; //$NON-NLS-1$
		String spacer=""; // 30 spaces //$NON-NLS-1$
		
		for (int j = 30; j > 0; j--) {
			spacer = spacer + " ";//$NON-NLS-1$
		}
		
		// wide characters take two columns, so the 30-column prefix holds fewer of them
		int end = 30;
		// Each wide character among the first 30 shrinks the prefix by one so that it still fits
		// 30 columns; for example, two wide characters give an end of 28. Indexes 0 to 29 are
		// read, which holds because this class passes text led by a prefix padded to at least 30
		// characters.
		for(int i=0; i<30; i++){
			if (serviceHelp.charAt(i) > 0xFF) end--;
		}
		
		result = result + serviceHelp.substring(0, end);
		// If the characters between end and 30 are only blanks, they are skipped so the padding
		// absorbs the extra columns. Otherwise output resumes at end, and nothing is dropped or
		// repeated.
		if( serviceHelp.substring(end, 30).trim().length() == 0 )
			end = 30; // nothing splittable; do a standard narrow split
		
		// j counts the columns used on the current line after the indent.
		int j = 0;

		for (int i = end; i < serviceHelp.length(); i++) {
			
			char character = serviceHelp.charAt(i);
			result = result + character;
			j++;
			
			// Wide characters count two columns; an embedded newline is followed by the indent and
			// restarts the count.
			if(character > 0xFF) j++;
			else if( character == '\n')
			{
				result = result + spacer;
				j = 0;
			}
			
			// Once more than 45 columns are used, a line break and the 30-space indent follow, so
			// a line can reach 46 or 47 columns past the indent.
			if (j > 45){
				result = result + "\n";//$NON-NLS-1$
				result = result + spacer;
				j = 0;
			}

		}
		
		return result;
	}
}
