package com.ibm.tpf.memoryviews.internal.core;

import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.tpf.memoryviews.internal.parser.VariableElement;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryMap;

import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.debug.core.model.MemoryByte;

/**
 * The variables a hidden host command answered with ("NAME=value" pairs, see
 * TPFMemoryViewsUtil.extractVariable). A name that comes more than once is also kept under the
 * name followed by its line index (ADDR0, ADDR1, ...). The variables are shown in the layout of a
 * display file as elements of their own, holding the value's EBCDIC text.
 */
public class TPFMemoryVariableManager
{
	private static final Charset EBCDIC = Charset.forName("IBM1047"); //$NON-NLS-1$

	private final Map<String, String> variables = new LinkedHashMap<String, String>();

	public void reset()
	{
		variables.clear();
	}

	public boolean isEmpty()
	{
		return variables.isEmpty();
	}

	public void addVariables(VariableElement[] elements)
	{
		for (VariableElement e : elements)
		{
			String name = e.name.trim();
			String value = e.value.trim();
			if (!variables.containsKey(name))
			{
				variables.put(name, value);
			}
			variables.put(name + e.index, value);
		}
	}

	/** The value of a variable (by name, or name and index), or null. */
	public String getVariable(String name)
	{
		return variables.get(name);
	}

	/**
	 * The element of a variable for a child of the layout; for a repeated parent, the variable of
	 * the parent's index. Null when there is no such variable.
	 */
	public MapElement getMemoryChild(MemoryMap parent, String childName, boolean isRepeat) throws MemoryMapException
	{
		String value = null;
		int index = 0;
		if (isRepeat && parent instanceof TPFMemoryMap)
		{
			index = ((TPFMemoryMap) parent).getIndex();
			value = getVariable(childName + index);
		}
		if (value == null)
		{
			value = getVariable(childName);
		}
		if (value == null)
		{
			return null;
		}
		byte[] text = value.getBytes(EBCDIC);
		MemoryByte[] bytes = new MemoryByte[text.length];
		for (int i = 0; i < text.length; i++)
		{
			bytes[i] = new MemoryByte(text[i], MemoryByte.READABLE);
		}
		return new TPFMemoryMap(parent.getLayout(), parent, childName, parent.getAddress(), 0, text.length, "CHAR", //$NON-NLS-1$
				new HashSet<Object>(), bytes, null, index, isRepeat);
	}
}
