/*
 * Builds compiler option strings in a StringBuffer from values stored in an
 * AbstractTPFMenuEditorResource under an id and group. isChecked decides whether a button counts
 * as selected. addBoolean writes an option or its "no" form, addWithSubOptions writes an option
 * followed by a list of boolean sub-options, and addProperty writes name=value or name(value). The
 * shorter overloads fill in defaults: lowercase true, addSpace true, addQuotes false and useEquals
 * true.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.xlc;

import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;

import java.util.Vector;

public class XlcUtilities {

	public static void addWithSubOptions(StringBuffer buffer,
										 AbstractTPFMenuEditorResource resource,
										 String id,
										 String group,
										 String button_name,
										 String optionName,
										 String[] buttonNames,
										 String[] optionNames,
										 boolean addSpace)
	{
		addWithSubOptions(buffer, resource, id, group, button_name, optionName, buttonNames, optionNames, addSpace, true);
	}
	
	/**
	 * Pairs buttonNames[i] with optionNames[i], so optionNames must be at least as long as
	 * buttonNames. Sub-options use the lowercase addBoolean with no spaces. For example, with
	 * option "opt", "a" checked and "b" unchecked, lowercase gives "opt=a:nob" and uppercase gives
	 * "opt(a,nob)". When the option itself is unchecked the output is "noopt" or "NOopt", because
	 * optionName's case is not converted.
	 */
	public static void addWithSubOptions(StringBuffer buffer,
										 AbstractTPFMenuEditorResource resource,
										 String id,
										 String group,
										 String button_name,
										 String optionName,
										 String[] buttonNames,
										 String[] optionNames,
										 boolean addSpace,
										 boolean lowercase)
	{
		// Append the option together with its sub-options
		if (isChecked(resource, id, group, button_name))
		{
			if (lowercase)
			{
			    buffer.append(optionName + "=");
			}
			else
			{
			    buffer.append(optionName + "(");
			}
		    for (int i = 0; i < buttonNames.length; i++)
		    {
		    	if (i > 0)
		    	{
		   			if (lowercase)
    				{
		    			buffer.append(':');
    				}
    				else
    				{
    					buffer.append(',');
    				}		    				
		    	}
		    	addBoolean(buffer, resource, id, group, buttonNames[i], optionNames[i], false);
		    }
		    if (!lowercase)
		    {
		        buffer.append(')');
		    }
		}
		else
		{
			if (lowercase)
			{
			    buffer.append("no"+optionName);
			}
			else
			{
				buffer.append("NO"+optionName);
			}
		}		
		if (addSpace)
		{
			buffer.append(" ");
		}
	}
	
	/**
	 * Loads a Vector and returns true when any nested Vector's first element equals button_name,
	 * so presence means checked. A null load or no match returns false, and non-Vector elements
	 * are skipped. elementAt(0) throws on an empty nested Vector.
	 */
	public static boolean isChecked(AbstractTPFMenuEditorResource resource,
									String id,
									String group,
									String button_name)
	{
		// Load the Vector from memory
		Vector<?> v = (Vector<?>)resource.load(id,
											   group);

		// Find the Vector element with the "button_name" and see if it is checked
		for (int i = 0; v != null && i < v.size(); i++)
		{
			if (v.elementAt(i) instanceof Vector)
			{
				if (((Vector<?>)v.elementAt(i)).elementAt(0).equals(button_name))
				{
					return true;
				}
			}
		}
		return false;
	}	
	
	public static void addBoolean(StringBuffer buffer,
								  AbstractTPFMenuEditorResource resource,
								  String id,
								  String group,
								  String button_name,
								  String name)
	{
		addBoolean(buffer, resource, id, group, button_name, name, true);
	}
	
	public static void addBoolean(StringBuffer buffer,
			  AbstractTPFMenuEditorResource resource,
			  String id,
			  String group,
			  String button_name,
			  String name,
			  boolean addSpace)
	{
		addBoolean(buffer, resource, id, group, button_name, name, addSpace, true);
	}
	
	/**
	 * A checked button writes name unchanged in lowercase mode or upper-cased otherwise. An
	 * unchecked one writes "no" plus the lowercased name, or "NO" plus the upper-cased name. For
	 * name "Xref", lowercase gives "Xref" when checked and "noxref" when unchecked.
	 */
	public static void addBoolean(StringBuffer buffer,
								  AbstractTPFMenuEditorResource resource,
								  String id,
								  String group,
								  String button_name,
								  String name,
								  boolean addSpace,
								  boolean lowerCase)
	{
		if (isChecked(resource, id, group, button_name))
		{
			if (lowerCase)
			{
			    buffer.append(name);
			}
			else
			{
				buffer.append(name.toUpperCase());
			}
		    if (addSpace)
		    {
		    	buffer.append(" ");
		    }		    
		}
		else
		{
			if (lowerCase)
			{
			    buffer.append("no"+name.toLowerCase());
			}
			else
			{
				buffer.append("NO"+name.toUpperCase());
			}
		    if (addSpace)
		    {
		    	buffer.append(" ");
		    }		    
		}
	}
	
	public static void addProperty(StringBuffer buffer,
								   AbstractTPFMenuEditorResource resource,
								   String id,
								   String group,
								   String name,
								   boolean addSpace)
	{
		addProperty(buffer,
				resource,
				id,
				group,
				name,
				addSpace,
				false,
				true,
				true);
	}


	public static void addProperty(StringBuffer buffer,
								   AbstractTPFMenuEditorResource resource,
								   String id,
								   String group,
								   String name,
								   boolean addSpace,
								   boolean addQuotes)
	{
		addProperty(buffer,
				resource,
				id,
				group,
				name,
				addSpace,
				addQuotes,
				true,
				true);
	}


	public static void addProperty(StringBuffer buffer,
								   AbstractTPFMenuEditorResource resource,
								   String id,
								   String group,
								   String name,
								   boolean addSpace,
								   boolean addQuotes,
								   boolean lowercase)
	{
		addProperty(buffer,
				resource,
				id,
				group,
				name,
				addSpace,
				addQuotes,
				lowercase,
				true);
	}


	/**
	 * Writes nothing when the loaded value is null or equals "", but still appends the trailing
	 * space if addSpace is set. Quotes are added after lowercasing, so a value of "Abc" with name
	 * "opt", addQuotes and useEquals false gives opt("abc"). A null name becomes empty, giving
	 * "=abc" by default.
	 */
	public static void addProperty(StringBuffer buffer,
								   AbstractTPFMenuEditorResource resource,
								   String id,
								   String group,
								   String name,
								   boolean addSpace,
								   boolean addQuotes,
								   boolean lowercase,
								   boolean useEquals)
								   
	{
		Object obj = resource.load(id,
				group);

		if (obj != null)
		{
			if (!obj.equals(""))
			{		    
				String property = resource.load(id,
						group).toString();
				if (lowercase)
				{
					property = property.toLowerCase();
				}
				if (addQuotes)
				{
					property = "\"" + property + "\"";
				}
				
				if (name == null){
					name = "";
				}
				
				if(useEquals){
					buffer.append(name + "=" + property);
				}else{
					buffer.append(name + "(" + property + ")");
				}
				
			}
		}
		if (addSpace)
		{
			buffer.append(" ");
		}
	}
}
