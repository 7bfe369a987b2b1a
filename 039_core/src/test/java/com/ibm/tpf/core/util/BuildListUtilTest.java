/*
 * Checks two build list helpers using items that differ only in name and position. The first is
 * the insert position for a new .s file among existing items; the second is the extension
 * comparator called in both argument orders. No platform runner is used here.
 */
package com.ibm.tpf.core.util;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.core.model.BuildListItem;

import java.util.Vector;

import org.junit.Test;

/**
 * A new .s file joins the build list after the .s files already in it, and the build list
 * sorts by extension.
 */
public class BuildListUtilTest
{
	@Test
	public void newAssemblerSourceGoesAfterTheLastOne()
	{
		Vector<BuildListItem> list = new Vector<BuildListItem>();
		for (String name : new String[] {"a.s", "b.s", "c.asm"})
			list.add(new BuildListItem("host", "user", "/src", name, list.size(), "", null, null));
		// With a.s at 0 and b.s at 1, the slot just after the last .s item is 2, which puts it
		// ahead of c.asm.
		assertEquals(2, BuildListUtil.findInsertPositionOf("s", list));
	}

	@Test
	public void extensionOrderIsConsistentBothWays()
	{
		ProjectBuildListItemFileExtensionComparator order = new ProjectBuildListItemFileExtensionComparator();
		BuildListItem txt = new BuildListItem("host", "user", "/src", "a.txt", 0, "", null, null);
		BuildListItem mak = new BuildListItem("host", "user", "/src", "b.mak", 1, "", null, null);
		BuildListItem upper = new BuildListItem("host", "user", "/src", "c.C", 2, "", null, null);
		BuildListItem asm = new BuildListItem("host", "user", "/src", "d.asm", 3, "", null, null);
		// txt and mak compare as 0 both ways. c.C against d.asm gives 1 and the reverse gives -1,
		// so swapping the arguments flips the sign.
		assertEquals(0, order.compare(txt, mak));
		assertEquals(0, order.compare(mak, txt));
		assertEquals(1, order.compare(upper, asm));
		assertEquals(-1, order.compare(asm, upper));
	}
}
