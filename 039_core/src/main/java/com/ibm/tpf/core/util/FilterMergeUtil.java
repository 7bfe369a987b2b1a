package com.ibm.tpf.core.util;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.GeneralReaderPersistenceManager;
import com.ibm.tpf.core.persistence.IDComparor;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.util.ExtendedString;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

/**
 * This class performs all the utility for merging project filters and consolidating the persistence of the filter strings.
 *
 */
public class FilterMergeUtil {
	/**
	 * Performs the actual merge
	 * @param existing the existing project filter
	 * @param xml_file the xml file
	 * @return true if success
	 */
	public static boolean merge(TPFProjectFilter existing, File xml_file){
		// True whenever xml_file is non-null; the result of mergePersistedData is not consulted.
		boolean success = false;
		if (xml_file != null)
		{
			mergePersistedData(xml_file, existing);
			success = true;
		}
		return success;
	}

	/**
	 * Merge the persisted data
	 * @param source_xml_file the source xml file
	 * @param target_filter the target filter to perform the merge into
	 * @return true if success
	 */
	private static boolean mergePersistedData(File source_xml_file, TPFProjectFilter target_filter)
	{
		// Extract the filter string from the xml file
		boolean success = false;
		boolean modified = false;
		// Stays the current strings unless a merge adds or changes an inclusive path.
		Vector merged_filter_strings = target_filter.getFilterStrings();
		IDObject filter_string_finder = new IDObject();
		filter_string_finder.setPropertyID("com.ibm.tpf.core.project.filter.strings");
		// instantiate the general reader so we can use it
		GeneralReaderPersistenceManager general_manager = new GeneralReaderPersistenceManager();
		general_manager.setResource(source_xml_file);
		Object matched_data = general_manager.get(filter_string_finder, "Filter String");
		if (matched_data != null)
		{
			// we have a list of FilterStrings
			if (matched_data instanceof Vector)
			{
				Vector filter_string_data = (Vector) matched_data;
				Vector incoming_filter_strings = TPFProjectFilter.createConnectionPathsForPersistedStrings(filter_string_data);
				// now we should be ready to perform a filter string merge
				// it's existing + updating (incoming) (plus new paths of course)
				Vector existing_filter_strings = target_filter.getFilterStrings();
				// Merges into a copy, so the filter changes only through setFilterStrings below.
				merged_filter_strings = new Vector(existing_filter_strings);

				for (int i = 0; i < incoming_filter_strings.size(); i++)
				{

					ConnectionPath next_to_merge = (ConnectionPath) incoming_filter_strings.elementAt(i);
					FilterStringAdditionReturnValue merge_result = FilterStringUtil.addAllPossibleFilesFromConnectionpath(merged_filter_strings, next_to_merge);
					if (merge_result.isInclusivePathNewOrModified())
					{
						modified = true;
					}
					if (merge_result.getMergeCode() == -1)
					{
						// we rejected the merge for some reason
						System.out.println("Could not merge conflicting string");
					}
				}

			}
		}
		// now copy over all the persisted data that is not matching filter strings
		FilterIDComparor all_but_filter_strings = new FilterIDComparor();
		// Filter strings were merged above, so they are left out of the general copy.
		all_but_filter_strings.setExcludePropertyID("com.ibm.tpf.core.project.filter.strings");
		copyPersistedData(target_filter.getPersistenceManager(), all_but_filter_strings, source_xml_file, true);

		// Filter strings are replaced only when some inclusive path was new or modified.
		if (modified)
		{
			target_filter.setFilterStrings(merged_filter_strings);
		}
		return success;
	}

	/**
	 * This method exists as the means to consolidated filter persistence.
	 * @param destination the writer
	 * @param updating_xml_file the XML file to be read into the system
	 * @param comparor how to decide which properties to copy to the destination
	 */
	public static void copyPersistedData(PersistenceManager destination, IDComparor comparor, File updating_xml_file, boolean merge)
	{
		TPFCorePlugin.writeTrace(
			FilterMergeUtil.class.getName(),
			ExtendedString.substituteOneVariableInError("Starting: copyPersistedData source is '{0}'.", updating_xml_file),
			300,
			Thread.currentThread());		

		// instantiate the general reader so we can use it
		GeneralReaderPersistenceManager general_manager = new GeneralReaderPersistenceManager();
		general_manager.setResource(updating_xml_file);
		Vector all_entities = general_manager.getAllEntityIds();
		boolean added_properties = false;
		for (int i = 0; i < all_entities.size(); i++) {
			IDObject next_id = (IDObject) all_entities.elementAt(i);
			// The target systems list is always merged, whatever the comparor says.
			if (next_id.getPropertyID().equals("com.ibm.tpf.core.project.applicable.target.systems"))
			{
				added_properties |= mergeTargetEnvironmentList(general_manager, destination, next_id);
			}
			else{
				if (comparor.matches(next_id))
				{
					Vector item_ids = general_manager.getItemIds(next_id);
					for (int j = 0; j < item_ids.size(); j++) {
						String item_name = (String) item_ids.elementAt(j);
						Object new_value = general_manager.getFullValue(next_id, item_name);
						if (new_value != null) {
							if (new_value instanceof PersistedTableData) {
								PersistedTableData table_info = (PersistedTableData) new_value;
								Vector combined_value_list = table_info.getCellValues();
								// Destination rows are appended after the incoming rows only when
								// their first cell, the key, matches no row already present. E.g.
								// incoming [[A,1],[B,2]] and existing [[B,9],[C,3]] give
								// [[A,1],[B,2],[C,3]], so incoming wins on a shared key.
								if (merge)
								{
									Object original_table_values = destination.getFullValue(next_id, item_name);
									if (original_table_values != null){
										if (original_table_values instanceof PersistedTableData) {
											Vector original_values = ((PersistedTableData) original_table_values).getCellValues();
											for (int ovi = 0; ovi < original_values.size(); ovi++) {
												Object next_to_add = original_values.elementAt(ovi);
												// The size is read again on each pass, so
												// destination rows already appended are compared
												// too. Of several destination rows sharing a key,
												// only the first is kept, and empty rows are
												// dropped.
												int source_value_size = combined_value_list.size();
												if (next_to_add instanceof Vector){
													Vector row_to_add = (Vector) next_to_add;
													if (! row_to_add.isEmpty())
													{
														boolean skip =false;
														for (int nvi = 0; nvi < source_value_size; nvi++) {
															Object next_source = combined_value_list.elementAt(nvi);
															if (next_source instanceof Vector)
															{
																Vector source_row = (Vector) next_source;
																if (!source_row.isEmpty())
																{
																	Object source_key_object = source_row.firstElement();
																	Object destination_key_object = row_to_add.firstElement();
																	if (source_key_object.equals(destination_key_object)){
																		skip = true;
																		break;
																	}
																}
															}
														}
														if (! skip) combined_value_list.add(next_to_add);
													}
												}
											}
										}
									}
								}
								destination.set(next_id, item_name, combined_value_list, "table-item", table_info.getColumnNames());
								added_properties = true;
							} // end table item
							else if (new_value instanceof Vector) {
								try {
									Vector matched_data = (Vector) new_value;
									// Empty vectors are not written.
									if (matched_data.size() > 0) {
										String tag = null;
										Vector string_data = convertVector((Vector) new_value);
										// The tag follows the type of the first element: list-item
										// for a String, otherwise item.
										if (((Vector) new_value).firstElement() instanceof String) {
											tag = "list-item";
										} else {
											tag = "item";
										}
										destination.set(next_id, item_name, string_data, tag, null);
										added_properties = true;
									}
								} catch (Exception e) {
									// A failing vector item is traced and skipped, and the
									// remaining items still copy.
									TPFCorePlugin.writeTrace(
										FilterMergeUtil.class.getName(),
										"Cant handle vector properties. Exception is: " + e.getMessage(),
										20,
										Thread.currentThread());

								}
							} else {
								added_properties = true;
								destination.set(next_id, item_name, new_value, null, null);
							}
						}
					} // end for 
				} 
			}
		}
		// Saved only when something was written, and only for the two manager types that persist
		// to a file.
		if (added_properties)
		{
			// if we were destination on a file, save these copied properties
			if (destination instanceof FilterPersistenceManager)
			{
				((FilterPersistenceManager) destination).saveToFile();
			}
			else if (destination instanceof ProjectPersistenceManager)
			{
				((ProjectPersistenceManager) destination).saveToFile();
			}
		}

		TPFCorePlugin.writeTrace(
			FilterMergeUtil.class.getName(),
			ExtendedString.substituteOneVariableInError("Finished: copyPersistedData destination is '{0}'.", destination),
			300,
			Thread.currentThread());		
	}

	/**
	 * @param some_objects list of objects
	 * @return only the strings on the list of objects
	 */
	private static Vector convertVector(Vector some_objects)
	{
		// Keeps Strings, plus the first element of a nested vector when that element is a String;
		// everything else is dropped. E.g. ["a", ["b","x"], 5, []] gives ["a","b"].
		Vector strings = new Vector();
		if (some_objects != null) {
			if (! some_objects.isEmpty())
			{
				for (int i = 0; i < some_objects.size(); i++)
				{
					Object next = some_objects.elementAt(i);
					if (next instanceof String)
					{
						strings.addElement(next);
					}
					// inside some items could be a Vector with one String, we want these.
					else if (next instanceof Vector)
					{
						Vector maybe_strings = (Vector) next;
						if (! maybe_strings.isEmpty())
						{
							Object first = maybe_strings.firstElement();
							if (first instanceof String)
							{
								strings.addElement(first);
							}
						}
					}
				}
			}
		}
		return strings;
	}
    
	/**
	 * Unions the destination's target system names with the incoming ones, dropping null or empty
	 * incoming names. Returns true whenever the source has the entry.
	 */
	private static boolean mergeTargetEnvironmentList(GeneralReaderPersistenceManager general_manager,
			PersistenceManager destination, IDObject idObj) {
		boolean merged = false;
		String [] existingTargetEnvList = null;
		String existingCurrentTargetEnvName = "";
		String [] newTargetEnvList = null;
    	Vector list = new Vector();
    	list.addElement(PreferencesUtil.createComboItem("com.ibm.tpf.core.Applicable Target Systems", new String[0], ""));
    	if(general_manager.load(idObj, list)) {
    		newTargetEnvList = PreferencesUtil.getComboItems((Item)list.elementAt(0));
    		// The same list is reloaded from the destination, whose selection is kept.
    		if(destination.load(idObj, list)) {
    			existingTargetEnvList = PreferencesUtil.getComboItems((Item)list.firstElement());
    			existingCurrentTargetEnvName = PreferencesUtil.getComboSelection((Item)list.firstElement());
    		}
    		// A HashSet collapses duplicates, so the saved order is not preserved.
    		HashSet combinedTargetEnvList = new HashSet();
    		if(existingTargetEnvList != null)
				combinedTargetEnvList.addAll(Arrays.asList(existingTargetEnvList));
    		if(newTargetEnvList != null) {
        		for(int i=0; i<newTargetEnvList.length; i++) {
        			String newTargetEnvName = newTargetEnvList[i];
        			if(newTargetEnvName != null && newTargetEnvName.length() > 0)
        				combinedTargetEnvList.add(newTargetEnvName);
        		}
    		}
    		list.clear();
    		// The current selection comes from the destination, or "" when the destination has
    		// none.
    		list.addElement(PreferencesUtil.createComboItem("com.ibm.tpf.core.Applicable Target Systems",  (String [])combinedTargetEnvList.toArray(new String[combinedTargetEnvList.size()]), existingCurrentTargetEnvName));
    		destination.save(list, idObj, false, false);
    		merged = true;
    	}
		return merged;
	}
}
