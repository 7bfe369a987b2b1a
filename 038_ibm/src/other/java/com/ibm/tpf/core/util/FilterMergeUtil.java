package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.GeneralReaderPersistenceManager;
import com.ibm.tpf.core.persistence.IDComparor;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.ui.wizards.TPFWizardsResources;
import com.ibm.tpf.util.ExtendedString;

import java.io.File;
import java.util.Vector;

public class FilterMergeUtil {
	
	private static final String temp_dir_name = TPFWizardsResources.getString("ImportWizardSourceLocationPage.temp_folder_name");
	private static final String s_temp_file_prefix = "tfile1"; //$NON-NLS-1$
	private static int attempts = 0;
	private static final String s_temp_file_extension = ".xml";
	
	/**
	 * Merges the input file's filter strings into the input filter
	 *  
	 * @param existing the filter to merge into
	 * @param xml_file the file containing the filter(s) to merge
	 * @return true if the merge was successful
	 */
	public static boolean merge(TPFProjectFilter existing, File xml_file) {
		
		// Returns true whenever a file is given, whatever the merge did.
		boolean success = false;
		if (xml_file != null) {
			mergePersistedData(xml_file, existing);
			// The file is always deleted once it has been merged, so callers cannot read it
			// afterwards.
			xml_file.delete();
			success = true;
		}
		return success;
		
	}

	/**
	 * Writes a PersistenceManager source file's contents to a PersistenceManager destination.
	 * 
	 * @param source_xml_file the source file to be copied from
	 * @param target_filter the TPFProjectFilter to copy into
	 * 
	 * @return boolean false
	 */
	private static boolean mergePersistedData(File source_xml_file, TPFProjectFilter target_filter)	{
		boolean success = false;
		
		boolean modified = false;
		
		// If the file holds no filter strings, this stays the target's own list and is never set
		// back.
		Vector merged_filter_strings = target_filter.getFilterStrings();
		
		// first special case is to merge in filter strings
		IDObject filter_string_finder = new IDObject();
		filter_string_finder.setPropertyID("com.ibm.tpf.core.project.filter.strings");
		GeneralReaderPersistenceManager general_manager = new GeneralReaderPersistenceManager();
		general_manager.setResource(source_xml_file);
		Object matched_data = general_manager.get(filter_string_finder, "Filter String");
		if (matched_data != null) {
			if (matched_data instanceof Vector) {
				Vector filter_string_data = (Vector)matched_data;
				Vector incoming_filter_strings = TPFProjectFilter.createConnectionPathsForPersistedStrings(filter_string_data);
				Vector existing_filter_strings = target_filter.getFilterStrings();
				// The merge works on a copy, so the target's list is replaced only when something
				// changed.
				merged_filter_strings = new Vector(existing_filter_strings);
				for (int i = 0; i < incoming_filter_strings.size(); i++) {
					ConnectionPath next_to_merge = (ConnectionPath) incoming_filter_strings.elementAt(i);
					FilterStringAdditionReturnValue merge_result = FilterStringUtil.addAllPossibleFilesFromConnectionpath(merged_filter_strings, next_to_merge);
					if (merge_result.isInclusivePathNewOrModified()) {
						modified = true;
					}
					// -1 means the string conflicted and could not be merged
					if (merge_result.getMergeCode() == -1) {
						System.out.println("Could not merge conflicting string");
					}
				}
				
			}
		}
		// Filter strings were handled above. They are excluded here so the raw persisted values do
		// not overwrite the merged list.
		FilterIDComparor all_but_filter_strings = new FilterIDComparor();
		all_but_filter_strings.setExcludePropertyID("com.ibm.tpf.core.project.filter.strings");
		// merge=true keeps the filter's existing table rows alongside the copied ones.
		copyPersistedData(target_filter.getPersistenceManager(), all_but_filter_strings, source_xml_file, true);
		if (modified) {
			target_filter.setFilterStrings(merged_filter_strings);				
		}

		return success;
	}

	/**
	 * Copies all matched properties stored in the input file (updating file) into the file represented by the
	 * input destination persistence manager. The properties are copied from into the destination using the
	 * persistence manager set method.
	 * 
	 * @param destination destination PersistenceManager to copy into
	 * @param comparor IDComparor to use to select the properties to be copied in the updating file
	 * @param updating_xml_file source file containing properties to copy to the destination persistence manager
	 * @param merge true if table rows already in the destination should be kept alongside the copied rows.
	 * 				Table rows are matched based on equality of their first column values.
	 */
	public static void copyPersistedData(PersistenceManager destination, IDComparor comparor, File updating_xml_file, boolean merge) {
		
		TPFCorePlugin.writeTrace(FilterMergeUtil.class.getName(),
				ExtendedString.substituteOneVariableInError("Starting: copyPersistedData source is '{0}'.", updating_xml_file), 300, Thread.currentThread());
		
		GeneralReaderPersistenceManager general_manager = new GeneralReaderPersistenceManager();
		general_manager.setResource(updating_xml_file);
		// Only entities that the comparor accepts are copied, and every item of each accepted
		// entity is written to the destination.
		Vector all_entities = general_manager.getAllEntityIds();
		boolean added_properties = false;
		for (int i = 0; i < all_entities.size(); i++) {
			IDObject next_id = (IDObject)all_entities.elementAt(i);
			if (comparor.matches(next_id)) {
				Vector item_ids = general_manager.getItemIds(next_id);
				for (int j = 0; j < item_ids.size(); j++) {
					String item_name = (String)item_ids.elementAt(j);
					Object new_value = general_manager.getFullValue(next_id, item_name);
					if (new_value != null) {
						if (new_value instanceof PersistedTableData) {
							PersistedTableData table_info = (PersistedTableData)new_value;
							
							// pull the values out of the PersistedTableData
							Vector combined_value_list = table_info.getCellValues();
							
							// The result holds the source rows first, then the destination rows
							// whose first column is new. Example: source [[a,1],[b,2]] and
							// destination [[b,9],[c,3]] give [[a,1],[b,2],[c,3]]. The source wins
							// on a shared key.
							if (merge) {
								Object original_table_values = destination.getFullValue(next_id, item_name);
								if (original_table_values != null &&
									original_table_values instanceof PersistedTableData) {
										PersistedTableData original_data = ((PersistedTableData)original_table_values);
										Vector original_values = original_data.getCellValues();
										for (int ovi = 0; ovi < original_values.size(); ovi++) {
											Object next_to_add = original_values.elementAt(ovi);
											// The size is read again for every destination row, so
											// rows already appended count too. A later destination
											// row with the same key is dropped.
											int source_value_size = combined_value_list.size();
											
											// don't bother examining next_to_add if it is not in the right format
											if (next_to_add instanceof Vector &&
												!((Vector)next_to_add).isEmpty()) {
												boolean skip = false;
												for (int nvi = 0; nvi < source_value_size; nvi++) {
													Object next_source = combined_value_list.elementAt(nvi);
													if (next_source instanceof Vector) {
														Vector source_row = (Vector)next_source;
														if (!source_row.isEmpty()){
															Object source_key_object = source_row.firstElement();
															Object destination_key_object = ((Vector)next_to_add).firstElement();
															if (source_key_object.equals(destination_key_object) == true) {
																// Don't add it - would duplicate the same value in source list.
																// Note that this check is looking to see if the first column of the two
																// elements is the same.
																skip = true;
																break;		
															}
														}
													}
												}
												if (!skip) {
													combined_value_list.add(next_to_add);
												}
											}
										}

								}

							}
							
							
							
							// apply the destination's set table item method 
							// (include the property type and column names)
							destination.set(next_id, item_name, combined_value_list, "table-item", table_info.getColumnNames());
							added_properties = true;
						}
						else if (new_value instanceof Vector){
							try {
								Vector matched_data = (Vector) new_value;
								// Empty vectors are not written, so any destination value for the
								// item stays as it was.
								if (matched_data.size() > 0) {
									// rows may be vectors of strings; keep only their first strings
									Vector string_data = FilterMergeUtil.convertVector((Vector)new_value);
									destination.set(next_id, item_name, string_data, "item", null);
									added_properties = true;
								}
							}
							catch (Exception e) {
								// A failing vector item is traced and skipped, and the rest of the
								// copy goes on.
								TPFCorePlugin.writeTrace(FilterMergeUtil.class.getName(),
										"Cant handle vector properties. Exception is: " + e.getMessage(), 20, Thread.currentThread());
							}
						}
						else {
							// Any other value is written as a plain item with no type or column
							// names.
							added_properties = true;
							// normal case, will take care of adding 'items'
							destination.set(next_id, item_name, new_value, null, null);
						}
					}
				}
			}
		}
		// Nothing is saved when no property was set. Destinations of other manager types receive
		// the values but are not saved here.
		if (added_properties) {
			// there is no general save method in the PersistenceManager interface, so each
			// known manager type is saved explicitly.
			if (destination instanceof FilterPersistenceManager) {
				FilterPersistenceManager manager = (FilterPersistenceManager)destination;
				manager.saveToFile();
			}
			else if (destination instanceof ProjectPersistenceManager) {
				ProjectPersistenceManager manager = (ProjectPersistenceManager)destination;
				manager.saveToFile();	
			}
		}
		
		TPFCorePlugin.writeTrace(FilterMergeUtil.class.getName(),
				ExtendedString.substituteOneVariableInError("Finished: copyPersistedData destination is '{0}'.", destination), 300, Thread.currentThread());
		
		
	}
	
	/*
	 * Some properties end up as Vector of Vector of string, rather than Vector of Strings.
	 * This converts them to a Vector of Strings.
	 */
	private static Vector convertVector(Vector some_objects) {
		// Null or empty input gives an empty vector. Example: ["a", ["b","c"], [], 5] gives
		// ["a","b"], because empty rows and non-string values are dropped.
		Vector strings = new Vector();
		if (some_objects == null ||
			some_objects.isEmpty()) {
				return strings;
		}
		for (int i = 0; i < some_objects.size(); i++) {
			Object next = some_objects.elementAt(i);
			if (next instanceof String) {
				strings.addElement(next);
			}
			else if (next instanceof Vector) {
				Vector maybe_strings = (Vector)next;
				if (!maybe_strings.isEmpty()) {
					Object first = maybe_strings.firstElement();
					if (first instanceof String) {
						strings.addElement(first);
					}
				}
			}
		}
		return strings;
	}
	
}
