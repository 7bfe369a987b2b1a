package com.ibm.tpf.core.util;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.core.model.BuildListItem;

import java.util.Vector;

import org.junit.Test;

/**
 * A new .s file joins the build list after the .s files already in it.
 */
public class BuildListUtilTest
{
	@Test
	public void newAssemblerSourceGoesAfterTheLastOne()
	{
		Vector<BuildListItem> list = new Vector<BuildListItem>();
		for (String name : new String[] {"a.s", "b.s", "c.asm"})
			list.add(new BuildListItem("host", "user", "/src", name, list.size(), "", null, null));
		assertEquals(2, BuildListUtil.findInsertPositionOf("s", list));
	}
}
