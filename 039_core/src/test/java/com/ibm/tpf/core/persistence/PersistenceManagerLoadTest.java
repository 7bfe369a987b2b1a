/*
 * Checks that PersistenceManager reads stored XML back into items. A combo item saved with
 * saveComboItem into a detached DOM element is loaded by loadCombo into a blank ComboItem. A table
 * row whose column elements name only some of the table's columns is loaded by loadTable, and the
 * missing cells come back empty. Each test builds a fresh element from its own document and a
 * fresh anonymous manager, so the two tests share no state.
 */
package com.ibm.tpf.core.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stored combo and table items load back from their XML elements.
 */
public class PersistenceManagerLoadTest
{
	/**
	 * Builds a PersistenceManager whose overridden hooks do nothing: getResource gives null and
	 * linking reports none, so only the element-level save and load code runs.
	 */
	private static PersistenceManager manager()
	{
		return new PersistenceManager() {
			protected File getResource() { return null; }
			protected void migrateToNewVersion() { }
			public void setLink(PersistenceManager manager) { }
			public boolean isLinked() { return false; }
			public Vector getLinks() { return null; }
		};
	}

	/**
	 * Each call makes a new empty DOM document, so the element has an owner document for creating
	 * children but is not attached to that document.
	 */
	private static Element element(String tag) throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		return doc.createElement(tag);
	}

	@Test
	public void comboWhoseValueIsOneOfItsEntriesIsLoaded() throws Exception
	{
		Element element = element(PersistenceManager.ITEM_TAG);
		manager().saveComboItem(element, new ComboItem("YES", new String[] { "YES", "NO" }));
		// The target starts with an empty value and no entries, so a selected value of YES and the
		// loaded flag can only come from what loadCombo reads out of the element.
		ComboItem loaded = new ComboItem("", new String[0]);
		manager().loadCombo(element, loaded);
		assertEquals("YES", loaded.getSelectedValue());
		assertTrue(loaded.isLoaded());
	}

	@Test
	public void tableRowStoredWithoutAnEarlierColumnLoads() throws Exception
	{
		// a row stored before the first column was added holds only the second one
		Element element = element(PersistenceManager.ITEM_TAG);
		Element row = element.getOwnerDocument().createElement(PersistenceManager.TABLEITEM_TAG);
		Element column = element.getOwnerDocument().createElement(PersistenceManager.COLUMN_TAG);
		column.setAttribute(PersistenceManager.NAME_ATTRIBUTE, "location");
		column.setAttribute(PersistenceManager.VALUE_ATTRIBUTE, "/u/src");
		row.appendChild(column);
		element.appendChild(row);
		// The first array holds the display titles and the second the stored names. The row's only
		// column element is named "location", the second stored name, so cell (0, 0) has nothing
		// to load from and must come back as an empty string.
		TablePersistableItem table = new TablePersistableItem(null, new String[] { "System", "Location" },
				new String[] { "system", "location" });
		manager().loadTable(element, table);
		assertEquals(1, table.getItemCount());
		assertEquals("", table.getCell(0, 0));
		assertEquals("/u/src", table.getCell(0, 1));
	}
}
