package com.ibm.tpf.system.core.internal.lrecmapsubstitution;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.TablePersistableItem;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class LRECMapSubstitutionUtil {

	
	
	/**
	 * Loads the debug locators from the Eclipse persistence.
	 * @return the vector of debug locators
	 */
	public static Vector<MapSubstitution> loadSubstitutionsFromPersistence()
	{
		Vector<MapSubstitution> locators = new Vector<MapSubstitution>();
		
		Vector<Item> list = new Vector<Item>();
		
		// This empty template names the two columns; load fills the list in place with the stored
		// table.
		TablePersistableItem tableItem = new TablePersistableItem(new Vector<Vector<String>>(), new String[] {"", ""}, new String[] {ILRECMapSubstitutionConstants.LREC_MAP_SUBSTITUTION_NAME_TAG, ILRECMapSubstitutionConstants.LREC_MAP_SUBSTITUTIONS_SUBSTITUTEDNAME_TAG});
		
		Item item = new Item(ILRECMapSubstitutionConstants.LREC_MAP_SUBSTITUTION_PERSISTENCE_TAG, tableItem);
		list.add(item);
		
		IDObject idObj = new IDObject();
		idObj.setPropertyID(ILRECMapSubstitutionConstants.LREC_MAP_SUBSTITUTION_PERSISTENCE_ID);
		
		if (PreferencePersistenceManager.getInstance().load(idObj, list))
		{
			item = list.elementAt(0);
			
			if (item.getObj() instanceof TablePersistableItem)
			{
				tableItem = (TablePersistableItem)item.getObj();
				locators = convertTableDataToModel(tableItem);
			}
		}
		
		return locators;
	}
	
	/**
	 * Converts the table data to the debug locator model.
	 * @param table the table data
	 * @return the vector of model locators
	 */
	public static Vector<MapSubstitution> convertTableDataToModel(TablePersistableItem table)
	{
		Vector<MapSubstitution> substitutions = new Vector<MapSubstitution>();
		
		int numColumns = table.getColumnCount();
		
		// for each row in table
		for (int i = 0; i < table.getItemCount(); i++)
		{
			MapSubstitution substitution = new MapSubstitution();
			
			// read each column attribute
			for (int j = 0; j < numColumns; j++)
			{
				switch (j)
				{
				case 0:
					substitution.setName(table.getCell(i, j));
					break;
				case 1:
					substitution.setSubstitutedname(table.getCell(i, j));
					break;
				}
			}
			
			substitutions.addElement(substitution);
		}
		
		return substitutions;
	}
	
	/**
	 * Converts a vector of debug locators to table data.
	 * @param substitutions the vector of debug locators
	 * @return the table data
	 */
	public static TablePersistableItem convertModelToTableData(Vector<MapSubstitution> substitutions)
	{	
		// create vector of each row
		Vector<Vector<String>> rows = new Vector<Vector<String>>();
		Iterator iterator = substitutions.iterator();
		
		// for each locator, create a row consisting of the name and the substituted name
		while (iterator.hasNext())
		{
			MapSubstitution substitution = (MapSubstitution)iterator.next();
			
			Vector<String> row = new Vector<String>();
			row.addElement(substitution.getName());
			row.addElement(substitution.getSubstitutedname());

			rows.addElement(row);
		}
		
		// create table item passing in the rows vector
		TablePersistableItem tableItem = new TablePersistableItem(rows, new String[] {"", ""}, new String[] {ILRECMapSubstitutionConstants.LREC_MAP_SUBSTITUTION_NAME_TAG, ILRECMapSubstitutionConstants.LREC_MAP_SUBSTITUTIONS_SUBSTITUTEDNAME_TAG});
		
		return tableItem;
	}
	
	/**
	 * Utility method to get the debug locator model from Eclipse persistence for a string of debug locator names.
	 */
	public static Vector<MapSubstitution> getSubstitutionsFromPersistence(String locatorNames)
	{
		Vector<MapSubstitution> substitutions = new Vector<MapSubstitution>();
		
		Vector<MapSubstitution> persistedSubstitutions = loadSubstitutionsFromPersistence();
		
		if (persistedSubstitutions != null && persistedSubstitutions.size() > 0 && locatorNames != null 
														&& locatorNames.length() > 0)
		{
			StringTokenizer tokenizer = new StringTokenizer(locatorNames, ";");
			
			while (tokenizer.hasMoreTokens())
			{
				String token = tokenizer.nextToken();
				
				for (Iterator iter = persistedSubstitutions.iterator(); iter.hasNext();)
				{
					MapSubstitution debugInfoLocator = (MapSubstitution)iter.next();
					
					if (debugInfoLocator.getName().equals(token))
					{
						substitutions.addElement(debugInfoLocator);
						// Only the first stored entry with that name is taken.
						break;
					}
				}
			}
		}
		
		return substitutions;
	}
	
}
