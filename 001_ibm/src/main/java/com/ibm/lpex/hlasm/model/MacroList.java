package com.ibm.lpex.hlasm.model;

import com.ibm.lpex.hlasm.HLAsmResources;

import java.util.Vector;

/**
 * This class is the category list for macros.
 * <br>
 */
public class MacroList extends CategoryList
{
	/** the list containing the macros */
	private Vector<Macro> _macros;

	/**
	 * Create a new MacroList.
	 * @param macros - the list containing the macros.
	 */
	public MacroList(Vector<Macro> macros)
	{
		// The list is held as given, so macros the caller adds later show up here.
		this._macros = macros;
	}
   
   public Vector<IHLAsmItem> getChildren()
   {
      // A fresh vector on each call; callers may change it without touching the held macro list.
      Vector<IHLAsmItem> result = new Vector<IHLAsmItem>();
      result.addAll(_macros);
      return result;
   }

	public String getName()
	{
		return HLAsmResources.message("HLASM.macros");
	}

	public Vector<IHLAsmItem> getOutlineViewItems()
	{
      Vector<IHLAsmItem> result = new Vector<IHLAsmItem>();
      result.addAll(_macros);
      return result;
	}

	public String getIcon()
	
	{
		return "macros_obj.gif";
	}
}
