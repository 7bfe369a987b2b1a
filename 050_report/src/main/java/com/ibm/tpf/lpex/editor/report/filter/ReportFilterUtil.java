package com.ibm.tpf.lpex.editor.report.filter;

import com.ibm.tpf.lpex.editor.report.ReportResources;

import java.util.Iterator;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class ReportFilterUtil 
{
	/**
	 * Starts with the copy_of form. If that name is taken, or the source name already starts with
	 * the copy_n_of prefix, it switches to copy_n_of with a counter starting at 2, increasing
	 * until the name is free.
	 */
	public static String getNewFilterName(ReportFilter filter, String[] names)
	{
		String newName = NLS.bind(ReportResources.copy_of, filter.getName());
		
		String start = getStart(ReportResources.copy_n_of);				
		// Forces at least one pass of the loop, so a name already in numbered-copy form gets a new
		// number.
		boolean force = (filter.getName().startsWith(start)) ? true : false;
		
		int i = 1;
		while (isNameTaken(newName, names) || force)
		{
			i++;
			force = false;
			String name = filter.getName();
			String altstart = getStart(ReportResources.copy_of);
			// Strips a copy_of prefix, or a copy_n_of prefix up to the text after its number; the
			// rest is the base name.
			if (name.startsWith(altstart))
			{
				name = name.substring(altstart.length()).trim();
			}
			else if (name.startsWith(start))
			{
				String of = getStart(ReportResources.copy_n_of.substring(ReportResources.copy_n_of.indexOf("{0}") + 3)); //$NON-NLS-1$
				int location = name.indexOf(of, start.length());
				if (location > -1)
				{
					name = name.substring(location + of.length()).trim();
				}
			}
			newName = NLS.bind(ReportResources.copy_n_of, Integer.valueOf(i), name);
		}
		
		return newName;		
	}
	
	/**
	 * Returns the text before the first {0} or {1} placeholder, or the whole text if there is
	 * none.
	 */
	private static String getStart(String text)
	{		
		// cut the text off at the first NLS placeholder
		int idx = text.indexOf("{0}"); //$NON-NLS-1$
		if (idx>-1)
		{
			text = text.substring(0, idx);
		}
		idx = text.indexOf("{1}"); //$NON-NLS-1$
		if (idx>-1)
		{
			text = text.substring(0, idx);
		}
		return text;
	}
	
	private static boolean isNameTaken(String newName, String[]names)
	{
		if (names != null)
		{
			for (int i = 0; i<names.length; i++)
			{
				if (names[i].equals(newName))
				{
					return true;
				}				
			}
			return false;
		}		
		return false;
	}

	/*
	 * Returns a unique name for a filter added by the user to this report
	 */
	public static String getUniqueName(String name, List<ReportFilter> filters)
	{
		// see if the name does not need to be changed
		if (!isNameOk(name, filters))
		{
			String nameString = name + " ({0})"; //$NON-NLS-1$
			int number = 1;			
			String newName = NLS.bind(nameString, number++);
			while (!isNameOk(newName, filters))
			{
				newName = NLS.bind(nameString, number++);
			}
			return newName;		
		}
		return name;
	}
	
	/**
	 * Exact, case-sensitive comparison. An empty list accepts any name.
	 */
	private static boolean isNameOk(String newName, List<ReportFilter> filters)
	{
		Iterator iterator = filters.iterator();
		while (iterator.hasNext())
		{
			ReportFilter filter = (ReportFilter)iterator.next();
			if (filter.getName().equals(newName))
			{
				return false;
			}
		}
		return true;
	}
	
	
}
