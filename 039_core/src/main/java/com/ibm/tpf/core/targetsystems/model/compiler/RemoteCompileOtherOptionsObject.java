/*
 * Holds the free-text "Other" compile options of one Build and Link Options file in five strings,
 * one for each persistence tag. intializeFromList copies matching text items from the inherited
 * persistence list into the fields, and populatePersistenceListWithControlTypes writes the fields
 * back under the same tags. getCompileOptions picks one tag by resource type and file extension
 * and leaves its text to the substitution engine, looked up under getID. That ID joins the default
 * or given ID with the object's name.
 */
package com.ibm.tpf.core.targetsystems.model.compiler;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;

/**
 * Instances of this class represent the compile "Other" options of an individual Build and Link Options file.
 */
public class RemoteCompileOtherOptionsObject extends AbstractTargetSystemBuildingBlockObject
{    
    /**
     * Every option string starts empty, so a tag missing from the loaded list leaves its option as
     * "".
     */
    private String otherCorCppOptions = "";
    private String otherCOptions = "";
    private String otherCppOptions = "";
    private String CplusCommonOptions = "";
    private String CPPplusCommonOptions = "";
	/**
	 * Default ID; the ID constructor replaces it only when given a non-null ID, and the copy
	 * constructor takes the source's ID.
	 */
	private String _ID = "com.ibm.tpf.target.systems.buildandlinkoptions.compileOther";
           
    public RemoteCompileOtherOptionsObject(String name)
    {
        super(name);
    }

    public RemoteCompileOtherOptionsObject(String name, ConnectionPath persistFile)
    {
        super(name, persistFile);
    }

    public RemoteCompileOtherOptionsObject(String name, RemoteCompileOtherOptionsObject obj)
    {
        super(name, obj);
        this.otherCorCppOptions = obj.getOtherCorCppOptions();
        this.otherCOptions = obj.getOtherCOptions();
        this.otherCppOptions = obj.getOtherCppOptions();
        this.CplusCommonOptions = obj.getCplusCommonOptions();
        this.CPPplusCommonOptions = obj.getCPPplusCommonOptions();
        this._ID = obj._ID;
    }
   
    
    public RemoteCompileOtherOptionsObject(String name, String otherId) {
       this(name);
        //if no id is given keep the default one.
        if(otherId != null) {
        	_ID  = otherId;
        }
	}

	protected void intializeFromList()
    {
        // A null or empty list returns at once, keeping the current field values.
        if (list== null  || list.isEmpty())
        {
            return;
        }
        
        Iterator<?> iter = list.iterator();
        Item element;
        String tag;
        Object obj;
        while (iter.hasNext())
        {
            // Null elements and values that are not text items are skipped. Unknown tags are
            // ignored, and a tag seen twice keeps its last text.
            element = (Item)iter.next();
            if (element != null)
            {
                tag = element.getName();
                obj = element.getObj();
               
                if (obj instanceof TextItem)
                {
                    TextItem text = (TextItem)obj;
                    if (tag.equals("Compile_Text_Other_Options_C"))
                    {
                        this.otherCOptions = text.getText();
                    }
                    else if (tag.equals("Compile_Text_Other_Options"))
                    {
                        this.otherCorCppOptions  = text.getText();
                    }
                    else if (tag.equals("Compile_Text_Other_Options_Cpp"))
                    {
                        this.otherCppOptions  = text.getText();
                    }
                    else if (tag.equals("Compile_Text_Other_Options_C_Other"))
                    {
                        this.CplusCommonOptions  = text.getText();
                    }
                    else if (tag.equals("Compile_Text_Other_Options_Cpp_Other"))
                    {
                        this.CPPplusCommonOptions  = text.getText();
                    }
                }
            }
        }
    }

    protected void populatePersistenceListWithControlTypes()
    {
        // The tags written here must match those read in intializeFromList and used by
        // getCompileOptions, or saved text would not be found again.
        addToList("Compile_Text_Other_Options_C", new TextItem(this.otherCOptions));
        addToList("Compile_Text_Other_Options_Cpp", new TextItem(this.otherCppOptions));
        addToList("Compile_Text_Other_Options", new TextItem(this.otherCorCppOptions));
        addToList("Compile_Text_Other_Options_C_Other", new TextItem(this.CplusCommonOptions));
        addToList("Compile_Text_Other_Options_Cpp_Other", new TextItem(this.CPPplusCommonOptions));
    }

    protected void populatePersistenceListWithValues()
    {
        populatePersistenceListWithControlTypes();
    }

    public String getID()
    {
        // Joins the ID with the object's name, so copies made under another name keep separate
        // persisted values.
        return TargetSystemUtil.concatIDWithName(_ID, name);
    }

    public String getOtherCOptions()
    {
        return this.otherCOptions;
    }

    public void setOtherCOptions(String otherCOptionsText)
    {
        this.otherCOptions = otherCOptionsText;
    }
    
    public String getOtherCorCppOptions()
    {
        return this.otherCorCppOptions;
    }

    public void setOtherCorCppOptions(String otherCorCppOptionsText)
    {
        this.otherCorCppOptions = otherCorCppOptionsText;
    }
        
    public String getOtherCppOptions()
    {
        return this.otherCppOptions;
    }

    public void setOtherCppOptions(String otherCppOptionsText)
    {
        this.otherCppOptions = otherCppOptionsText;
    }

    public String getCplusCommonOptions() {
		return CplusCommonOptions;
	}

	public void setCplusCommonOptions(String cplusCommonOptions) {
		CplusCommonOptions = cplusCommonOptions;
	}

	public String getCPPplusCommonOptions() {
		return CPPplusCommonOptions;
	}

	public void setCPPplusCommonOptions(String pplusCommonOptions) {
		CPPplusCommonOptions = pplusCommonOptions;
	}

	public boolean exists(TargetSystemsManager tsMgr)
    {
        if(tsMgr.getBuildAndLinkOptions(getName()) != null)
        {
            return true;
        }
        return false;
    }

	public String getCompileOptions(AbstractTPFMenuEditorResource resource, SubstitutionEngine substitutionEngine)
	{
		StringBuffer result = new StringBuffer();
		// A file resource whose extension is not "c", in any case, such as "cpp", uses the C++
		// common tag. A file with extension "c" or "C" uses the C common tag. Any resource that is
		// not a file uses the general "Other" tag.
		if(resource.getType() == AbstractTPFRootResource.FILE && !resource.getFileExtension().equalsIgnoreCase("c"))
		{
			// The result buffer, the resource, this object's ID and the chosen tag are passed to
			// the substitution engine, and whatever it appends to the buffer is returned.
			substitutionEngine.addProperty(result, resource, getID(), "Compile_Text_Other_Options_Cpp_Other", null);
		}
		else if(resource.getType() == AbstractTPFRootResource.FILE && resource.getFileExtension().equalsIgnoreCase("c"))
		{
			substitutionEngine.addProperty(result, resource, getID(), "Compile_Text_Other_Options_C_Other", null);
		}
		else
		{
			substitutionEngine.addProperty(result, resource, getID(), "Compile_Text_Other_Options", null);
		}
		
		return result.toString();
	}
}
