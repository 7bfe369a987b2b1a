/*
 * Holds two unit tests of LLM option copies that need no running platform. The first sets the
 * object file type through the persistence list, copies the object and checks that the copy writes
 * the value into its own list. The second copies a libi object, reloads the copy from a new list
 * entry and checks that the two project lists stay separate.
 */
package com.ibm.tpf.core.targetsystems.model;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ListItem;
import com.ibm.tpf.core.persistence.TextItem;

import java.util.Arrays;

import org.junit.Test;

/**
 * Copies of the LLM build and link options, as the target systems manager hands them out and the
 * copy of an option set saves them.
 */
public class LLMObjectTest
{
	@Test
	public void copyKeepsTheObjectFileType()
	{
		LLMObject orig = new LLMObject("a");
		orig.list.add(new Item("Object_File_TypeLLM", new TextItem(".obj")));
		orig.intializeFromList();

		LLMObject copy = new LLMObject("b", orig);
		// The loop keeps the last item named Object_File_TypeLLM, so saved stays null if the copy
		// never wrote that name.
		copy.populatePersistenceListWithValues();
		String saved = null;
		for (Item item : copy.list)
		{
			if (item.getName().equals("Object_File_TypeLLM"))
				saved = ((TextItem)item.getObj()).getText();
		}
		assertEquals(".obj", saved);
	}

	@Test
	public void reloadingACopyLeavesTheLibiProjectListOfTheOriginal()
	{
		LLMLibiObject orig = new LLMLibiObject("a");
		orig.getProjectFiles().add("PROJ1");

		LLMLibiObject copy = new LLMLibiObject("b", orig);
		// Reading this entry into the copy must replace only the copy's project list, so orig
		// still holds PROJ1.
		copy.list.add(new Item("DLM_Combo_ProjectPROJ", new ListItem(new String[] {"PROJ2"})));
		copy.intializeFromList();

		assertEquals(Arrays.asList("PROJ1"), orig.getProjectFiles());
		assertEquals(Arrays.asList("PROJ2"), copy.getProjectFiles());
	}
}
