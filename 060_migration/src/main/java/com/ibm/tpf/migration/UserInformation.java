package com.ibm.tpf.migration;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * The user settings of bbsusr.tpf (BBSUsrTpfParser), written to the toolkit's Systems and Host
 * preference tabs and its user variables and exits page. The default DLL, DLM and LLM project
 * files, the four menu names, SYSADATA_KEEP and SHOW_HIDDEN have no item on those pages; they
 * are kept here but not written.
 */
public class UserInformation
{
	public StringBuffer dlmDefaultProjectFile = new StringBuffer();
	public StringBuffer dllDefaultProjectFile = new StringBuffer();
	public StringBuffer llmDefaultProjectFile = new StringBuffer();
	public StringBuffer remoteCommandTimeout = new StringBuffer();
	public StringBuffer defaultFileMenu = new StringBuffer();
	public StringBuffer defaultProjectMenu = new StringBuffer();
	public StringBuffer baseFileMenu = new StringBuffer();
	public StringBuffer baseProjectMenu = new StringBuffer();
	public StringBuffer tempPDSSize = new StringBuffer();
	public StringBuffer projectCreateUserExit = new StringBuffer();
	public StringBuffer JCLSubmitUserExit = new StringBuffer();
	public StringBuffer messageUserExit = new StringBuffer();
	public StringBuffer dynallocRetryCount = new StringBuffer();
	public StringBuffer dynallocRetryInterval = new StringBuffer("10");
	public boolean useNonstandardFileExtensions = false;
	public boolean keepADATA = false;
	public boolean showHiddenFiles = false;
	public boolean removePDS = false;
	public boolean lsetNameValidation = false;

	/** Parallel lists: [0] system, [1] location */
	ArrayList [] systemsTFTP = { new ArrayList(20), new ArrayList(20) };
	/** Parallel lists: [0] system, [1] user ID, [2] location */
	ArrayList [] systemsTEMPDIR = { new ArrayList(20), new ArrayList(20), new ArrayList(20) };
	/** Parallel lists: [0] system, [1] user ID */
	ArrayList [] systemsUserID = { new ArrayList(20), new ArrayList(20) };
	/** Parallel lists: [0] variable, [1] value */
	ArrayList [] userVariables = { new ArrayList(20), new ArrayList(20) };

	public void addSystemsTFTP(String system, String location)
	{
		systemsTFTP[0].add(system);
		systemsTFTP[1].add(location);
	}

	public void addSystemsTEMPDIR(String system, String userid, String location)
	{
		systemsTEMPDIR[0].add(system);
		systemsTEMPDIR[1].add(userid);
		systemsTEMPDIR[2].add(location);
	}

	public void addSystemsUserID(String system, String userid)
	{
		systemsUserID[0].add(system);
		systemsUserID[1].add(userid);
	}

	public void addUserVariable(String variable, String value)
	{
		userVariables[0].add(variable);
		userVariables[1].add(value);
	}

	/**
	 * Writes three entities: com.ibm.tpf.core.shSystemTab (TFTP, TEMPDIR and HFS user ID tables),
	 * com.ibm.tpf.core.shHostTab (host buttons and texts) and com.ibm.tpf.core.userVarExit (user
	 * variables and exits). Tables are written in file order, and empty tables have no rows.
	 */
	public void BuildXMLTree(Element root)
	{
		Element systemTab = MigrateHelper.CreateNewElementEntityID(root, "com.ibm.tpf.core.shSystemTab");
		BuildTable(systemTab, "Systems_Host_TFPTP_Table", new String[] { "System", "Location" }, systemsTFTP);
		BuildTable(systemTab, "Systems_Host_TEMPDIR_Table", new String[] { "System", "User ID", "Location" }, systemsTEMPDIR);
		BuildTable(systemTab, "Systems_Host_HFS_Table", new String[] { "System", "User ID" }, systemsUserID);

		Element hostTab = MigrateHelper.CreateNewElementEntityID(root, "com.ibm.tpf.core.shHostTab");
		Element hostButtons = MigrateHelper.CreateNewElementItemName(hostTab, "Systems_Host_Buttons_Host");
		if (useNonstandardFileExtensions)
			MigrateHelper.CreateNewElementItemName(hostButtons, "Systems_Host_Button_ALLOWOTHER");
		if (removePDS)
			MigrateHelper.CreateNewElementItemName(hostButtons, "Systems_Host_Button_BBSRMPDS");
		if (lsetNameValidation)
			MigrateHelper.CreateNewElementItemName(hostButtons, "Systems_Host_Button_VALIDATE_LSET");
		MigrateHelper.CreateNewElementItemValue(hostTab, "Systems_Host_Text_TIMEOUT", remoteCommandTimeout);
		MigrateHelper.CreateNewElementItemValue(hostTab, "Systems_Host_Text_SIZE", tempPDSSize);
		MigrateHelper.CreateNewElementItemValue(hostTab, "Systems_Host_Text_DynAlloc_Retry", dynallocRetryCount);
		MigrateHelper.CreateNewElementItemValue(hostTab, "Systems_Host_Text_DynAlloc_Interval", dynallocRetryInterval);

		Element userVarExit = MigrateHelper.CreateNewElementEntityID(root, "com.ibm.tpf.core.userVarExit");
		BuildTable(userVarExit, "User_Var_Exit_Var_Table", new String[] { "Variable", "Value" }, userVariables);
		MigrateHelper.CreateNewElementItemValue(userVarExit, "User_Var_Exit_Text_JCLEXIT", JCLSubmitUserExit);
		MigrateHelper.CreateNewElementItemValue(userVarExit, "User_Var_Exit_Text_CREATEEXIT", projectCreateUserExit);
		MigrateHelper.CreateNewElementItemValue(userVarExit, "User_Var_Exit_Text_MSGEXIT", messageUserExit);
	}

	/** One table item per row; column i of a row comes from lists[i]. */
	private void BuildTable(Element entity, String tableName, String[] columns, ArrayList[] lists)
	{
		Element table = MigrateHelper.CreateNewElementItemName(entity, tableName);
		for (int row = 0; row < lists[0].size(); row++)
		{
			Element tableItem = MigrateHelper.CreateNewElementTableItem(table);
			for (int col = 0; col < columns.length; col++)
			{
				MigrateHelper.CreateNewElementColumnItemValue(tableItem, columns[col], (String) lists[col].get(row));
			}
		}
	}
}
