/*
 * Records which of three build mechanisms a building block uses, together with a JCL file location
 * and a build action ID. The mechanism is kept as an int type: 0 for project build, 1 for make and
 * 2 for JCL submit. For persistence, type becomes a three-button radio group in which only the
 * button matching type is selected, stored with two text items. Loading scans the list, sets type
 * from the selected button and fills the two strings by item name.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;

public class BuildMechanismBuildingBlockObject extends AbstractTargetSystemBuildingBlockObject
{
	//0 for project build
	//1 for make task
	//2 for jcl
	
	private int type = 0;
	/**
	 * Stored under the "File_Editor_JCL" item.
	 */
	private String jclFileLoc;
	private String buildActionId; //id of the build action
	
	public BuildMechanismBuildingBlockObject(String name)
	{
		super(name);
	}

	public BuildMechanismBuildingBlockObject(String name, BuildMechanismBuildingBlockObject otherObj)
	{
		super(name, otherObj);
		// A null otherObj leaves the defaults: type 0 and null strings.
		if (otherObj != null)
		{
			this.type = otherObj.getType();
			this.jclFileLoc = otherObj.getJclFileLoc();
			this.buildActionId = otherObj.getBuildAction();
		}
	}

	public String getID()
	{
		return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.buildmechanism", name);
	}

	/**
	 * If several buttons come back selected, the last recognised one decides type. A selected
	 * button with unrecognised data leaves type unchanged.
	 */
	protected void intializeFromList()
	{
		if (list != null && !list.isEmpty())
		{
			Iterator iter = list.iterator();
			while (iter.hasNext())
			{
				Object element = iter.next();
				if (element instanceof Item)
				{
					Item item = (Item)element;
					if (item.getObj() instanceof ButtonItem[])
					{
						ButtonItem[] types = (ButtonItem[])item.getObj();
						if (types != null && types.length > 0)
						{
							ButtonItem buildButton = null;
							for (int i = 0; i < types.length; i++)
							{
								buildButton = types[i];
								if (buildButton != null && buildButton.getSelection())
								{
									if (buildButton.getData().equals("Build_Button_Project_Build"))
									{
										type = 0;
									}
									else if (buildButton.getData().equals("Build_Button_Makefile"))
									{
										type = 1;
									}
									else if (buildButton.getData().equals("Build_Button_JCL_Submit"))
									{
										type = 2;
									}
								}
							}
						}
					}
					else if (item.getObj() instanceof TextItem)
					{
						// A TextItem named "MakeFile_Build_Action" supplies the build action. Any
						// other TextItem name is taken as the JCL file location.
						if (item.getName().equals("MakeFile_Build_Action"))
						{
							TextItem buildActionText = (TextItem)item.getObj();
							buildActionId = buildActionText.getText();
						}
						else
						{
							TextItem jclLocText = (TextItem)item.getObj();
							jclFileLoc = jclLocText.getText();
						}
					}
				}
			}
		}
	}

	protected void populatePersistenceListWithControlTypes()
	{
		// Each button's selection is derived from type, so type 2 gives false, false, true.
		ButtonItem projBuildButton = new ButtonItem("Build_Button_Project_Build", type == 0);
		ButtonItem makeBuildButton = new ButtonItem("Build_Button_Makefile", type == 1);
		ButtonItem jclBuildButton = new ButtonItem("Build_Button_JCL_Submit", type == 2);
		ButtonItem[] buttons = new ButtonItem[]{projBuildButton, makeBuildButton, jclBuildButton};
		addToList("Build_Buttons_Radio", buttons);
		TextItem jclFileLoc = new TextItem(this.jclFileLoc);
		addToList("File_Editor_JCL", jclFileLoc);
		addToList("MakeFile_Build_Action", new TextItem(buildActionId));
	}
	
	public int getType()
	{
		return type;
	}

	/**
	 * Values and control types are written identically, so save and load use the same three items.
	 */
	protected void populatePersistenceListWithValues()
	{
		populatePersistenceListWithControlTypes();
	}
	
	public String getJclFileLoc()
	{
		return jclFileLoc;
	}

	public void setJclFileLoc(String jclFileLoc)
	{
		this.jclFileLoc = jclFileLoc;
	}
	
	public boolean isProjectBuild()
	{
		if (type == 0)
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isMakeTPF()
	{
		if (type == 1)
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isJCLBuild()
	{
		if (type == 2)
		{
			return true;
		}
		return false;
	}
	
	public void setIsProjectBuild()
	{
		type = 0;
	}
	
	public void setIsMakeTPF()
	{
		type = 1;
	}
	
	public void setIsJCLBuild()
	{
		type = 2;
	}
	
	public void setBuildAction(String actionId)
	{
		buildActionId = actionId;
	}
	
	public String getBuildAction()
	{
		return buildActionId;
	}
	
	/**
	 * Equality depends on the name alone, not on type or the stored strings.
	 */
	public boolean equals(Object obj)
	{
		boolean isEqual = false;
		if (obj != null && obj instanceof BuildMechanismBuildingBlockObject)
		{
			BuildMechanismBuildingBlockObject other = (BuildMechanismBuildingBlockObject)obj;
			isEqual = other.getName().equals(name);
		}
		return isEqual;
	}

	
	/**
	 * Looks the block up by name in tsMgr's build mechanisms.
	 */
	public boolean exists(TargetSystemsManager tsMgr)
	{
		if (tsMgr.getBuildMechanisms(getName()) != null)
		{
			return true;
		}
		
		return false;
	}
}
