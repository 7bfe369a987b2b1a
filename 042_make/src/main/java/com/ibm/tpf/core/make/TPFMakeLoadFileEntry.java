package com.ibm.tpf.core.make;

import com.ibm.tpf.core.make.util.TPFMakeUtil;
import com.ibm.tpf.util.Tokenizer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * One load line item: a fixed set of string columns whose order in the line depends on the load
 * file version.
 */
public class TPFMakeLoadFileEntry {

	private String sourcePath = ""; //$NON-NLS-1$

	private String targetPath = ""; //$NON-NLS-1$

	private String permission = ""; //$NON-NLS-1$

	private String owner = ""; //$NON-NLS-1$

	private String group = ""; //$NON-NLS-1$

	/**
	 * The default data type is "TEXT", while an unrecognized value passed through getValidDataType
	 * becomes "BINARY".
	 */
	private String sourceFileDataType = "TEXT"; //$NON-NLS-1$

	private String systemAllocation = "ALL"; //$NON-NLS-1$

	private String functionSwitch = "TPF_SBALL"; //$NON-NLS-1$

	/**
	 * The default is empty, but a parsed value that is not recognized becomes "LOAD".
	 */
	private String loadIndicator = ""; //$NON-NLS-1$

	private String userValue1 = ""; //$NON-NLS-1$

	private String userValue2 = ""; //$NON-NLS-1$

	private String userValue3 = ""; //$NON-NLS-1$

	private String userValue4 = ""; //$NON-NLS-1$

	private String sidCode = ""; //$NON-NLS-1$

	private Vector comments = null;

	/**
	 * Method TPFMakeLoadFileEntry
	 */
	public TPFMakeLoadFileEntry() {
		super();
	}

	/**
	 * Method TPFMakeLoadFileEntry. Copies the values of the given entry.
	 * 
	 * @param item the entry to copy
	 */
	public TPFMakeLoadFileEntry(TPFMakeLoadFileEntry item) {
		super();

		if (item != null) {
			this.sourcePath = item.getSourcePath();
			this.targetPath = item.getTargetPath();
			this.permission = item.getPermission();
			this.owner = item.getOwner();
			this.group = item.getGroup();
			this.functionSwitch = item.getFunctionSwitch();
			// The copied data type is normalized again, so an invalid value on the source becomes
			// "BINARY".
			this.sourceFileDataType = getValidDataType(item
					.getSourceFileDataType());
			this.systemAllocation = item.getSystemAllocation();
			this.loadIndicator = item.getLoadIndicator();
			this.userValue1 = item.getUserValue1();
			this.userValue2 = item.getUserValue2();
			this.userValue3 = item.getUserValue3();
			this.userValue4 = item.getUserValue4();
			this.sidCode = item.getSidCode();
			// The comments Vector is shared with the source entry, so changing it affects both
			// entries.
			this.comments = item.getComments();
		}
	}

	/**
	 * Method parseEntry. Parse the given load item entry and store the values.
	 * 
	 * @param fileEntry
	 * @return boolean
	 */
	public boolean parseEntry(String fileEntry, int version) {

		boolean success = false;

		// Columns are separated by ";".
		Tokenizer tokenizer = new Tokenizer(fileEntry,
				";", true); //$NON-NLS-1$

		// A line with fewer columns than the version requires returns false and leaves every field
		// untouched.
		if (tokenizer != null
				&& tokenizer.countTokens() >= TPFMakeUtil
						.getLoadFileNumColumnsForVersion(version)) {

			String value = ""; //$NON-NLS-1$

			String columnType = ""; //$NON-NLS-1$

			// Only as many tokens as there are ordered columns are read; the column name at each
			// position decides which field gets the value.
			ArrayList<String> orderedColumns = getOrderedColumns(version);

			// get values and store them
			for (int i = 0; i < orderedColumns.size(); i++) {

				// store the column type
				columnType = orderedColumns.get(i);

				// store the column value
				value = tokenizer.token(i, true);

				// get the source path value
				if (columnType.equals("LOAD_LIST_FILE_SRC_PATH_COL")) { //$NON-NLS-1$
					sourcePath = value;
				}
				// get the target path value
				else if (columnType.equals("LOAD_LIST_FILE_TARGET_PATH_COL")) { //$NON-NLS-1$
					targetPath = value;
				}
				// get the permission value
				else if (columnType.equals("LOAD_LIST_FILE_PERMISSION_COL")) { //$NON-NLS-1$
					permission = value;
				}
				// get the owner value
				else if (columnType.equals("LOAD_LIST_FILE_OWNER_COL")) { //$NON-NLS-1$
					owner = value;
				}
				// get the group value
				else if (columnType.equals("LOAD_LIST_FILE_GROUP_COL")) { //$NON-NLS-1$
					group = value;
				}
				// get the source file data type value and validate it
				else if (columnType.equals("LOAD_LIST_FILE_DATA_TYPE_COL")) { //$NON-NLS-1$
					// Matching is case-sensitive, so "text" is stored as "BINARY".
					sourceFileDataType = getValidDataType(value);
				}
				// get the system allocation value
				else if (columnType.equals("LOAD_LIST_FILE_SYS_ALLOC_COL")) { //$NON-NLS-1$
					systemAllocation = value;
				}
				// get the function switch value
				else if (columnType.equals("LOAD_LIST_FILE_FUNC_SWITCH_COL")) { //$NON-NLS-1$
					functionSwitch = value;
				}
				// get the load indicator and validate it
				else if (columnType.equals("LOAD_LIST_FILE_LOAD_INDICATOR")) { //$NON-NLS-1$
					// Unrecognized values, including "", are stored as "LOAD".
					loadIndicator = getValidLoadType(value);
				}
				// get the USER1 value
				else if (columnType.equals("LOAD_LIST_FILE_USER_1_COL")) { //$NON-NLS-1$
					userValue1 = value;
				}
				// get the USER2 value
				else if (columnType.equals("LOAD_LIST_FILE_USER_2_COL")) { //$NON-NLS-1$
					userValue2 = value;
				}
				// get the USER3 value
				else if (columnType.equals("LOAD_LIST_FILE_USER_3_COL")) { //$NON-NLS-1$
					userValue3 = value;
				}
				// get the USER4 value
				else if (columnType.equals("LOAD_LIST_FILE_USER_4_COL")) { //$NON-NLS-1$
					userValue4 = value;
				}
				// get the SIDCODE value
				else if (columnType.equals("LOAD_LIST_FILE_SIDCODE_COL")) { //$NON-NLS-1$
					sidCode = value;
				}
			}

			// Success only means there were enough columns; individual values are not checked
			// except data type and load indicator.
			success = true;
		}

		return success;
	}

	/**
	 * Check if data type is valid and return valid type or default if invalid
	 * specified. Default is binary.
	 * 
	 * @param dataType The data type to verify.
	 * @return String The valid data type.
	 */
	private String getValidDataType(String dataType) {
		// Only the exact strings "BINARY", "ONLINE" and "TEXT" are kept; anything else maps to
		// "BINARY".
		String validDataType = "BINARY"; //$NON-NLS-1$
		if (dataType.equals("BINARY") //$NON-NLS-1$
				|| dataType
						.equals("ONLINE") //$NON-NLS-1$
				|| dataType
						.equals("TEXT")) { //$NON-NLS-1$
			validDataType = dataType;
		}

		return validDataType;
	}

	/**
	 * Check if load type is valid and return valid type or default if invalid
	 * specified. Default is LOAD.
	 * 
	 * @param loadType The load type to verify.
	 * @return String The valid load type.
	 */
	private String getValidLoadType(String loadType) {
		// Only "LOAD", "NOLOAD", "OLDR" and "TLDR" are kept, compared case-sensitively; anything
		// else maps to "LOAD".
		String validLoadType = "LOAD"; //$NON-NLS-1$

		if (loadType.equals("LOAD") //$NON-NLS-1$
				|| loadType
						.equals("NOLOAD") //$NON-NLS-1$
				|| loadType
						.equals("OLDR") //$NON-NLS-1$
				|| loadType
						.equals("TLDR")) //$NON-NLS-1$

			validLoadType = loadType;

		return validLoadType;
	}

	/**
	 * Compares another TPFMakeLoadFileEntry with this one and returns if equal
	 * 
	 * @param item TPFMakeLoadFileEntry object to compare.
	 * @return boolean True is entry values are equal.
	 */
	public boolean equals(TPFMakeLoadFileEntry item) {
		if (this.sourcePath.equals(item.getSourcePath())
				&& this.targetPath.equals(item.getTargetPath())
				&& this.permission.equals(item.getPermission())
				&& this.owner.equals(item.getOwner())
				&& this.group.equals(item.getGroup())
				&& this.sourceFileDataType.equals(item.getSourceFileDataType())
				&& this.systemAllocation.equals(item.getSystemAllocation())
				&& this.functionSwitch.equals(item.getFunctionSwitch())
				&& this.loadIndicator.equals(item.getLoadIndicator())
				&& this.userValue1.equals(item.getUserValue1())
				&& this.userValue2.equals(item.getUserValue2())
				&& this.userValue3.equals(item.getUserValue3())
				&& this.userValue4.equals(item.getUserValue4())
				&& this.sidCode.equals(item.getSidCode())) {
			return true;
		} else {
			return false;
		}
	}

	public void setComments(Vector comments) {
		this.comments = comments;
	}

	public Vector getComments() {
		return this.comments;
	}

	/**
	 * Method getWritableFileEntry. Formats this entry and its comments for
	 * writing to a load file of the given version.
	 * 
	 * @return StringBuffer
	 */
	public StringBuffer getWritableFileEntry(int version) {

		StringBuffer fileContent = new StringBuffer();

		if (comments != null && !comments.isEmpty()) {

			Iterator i = comments.iterator();
			while (i.hasNext()) {
				// Each comment line is written on its own line above the entry.
				fileContent.append((String) i.next());
				fileContent.append("\n"); //$NON-NLS-1$
			}
		}

		ArrayList<String> orderedColumns = getOrderedColumns(version);

		// Every column is followed by ";", including the last. For example, values a, b and c
		// become "a;b;c;\n". A column name that matches no field still gets an empty slot, which
		// keeps the later columns in position.
		String columnType = ""; //$NON-NLS-1$

		// get values and store them
		for (int i = 0; i < orderedColumns.size(); i++) {

			// store the column type
			columnType = orderedColumns.get(i);

			// process source file path column
			if (columnType.equals("LOAD_LIST_FILE_SRC_PATH_COL")) { //$NON-NLS-1$
				fileContent.append(sourcePath);
			}
			// process target file path column
			else if (columnType.equals("LOAD_LIST_FILE_TARGET_PATH_COL")) { //$NON-NLS-1$
				fileContent.append(targetPath);
			}
			// process permission column
			else if (columnType.equals("LOAD_LIST_FILE_PERMISSION_COL")) { //$NON-NLS-1$
				fileContent.append(permission);
			}
			// process owner column
			else if (columnType.equals("LOAD_LIST_FILE_OWNER_COL")) { //$NON-NLS-1$
				fileContent.append(owner);
			}
			// process group column
			else if (columnType.equals("LOAD_LIST_FILE_GROUP_COL")) { //$NON-NLS-1$
				fileContent.append(group);
			}
			// process source data type column
			else if (columnType.equals("LOAD_LIST_FILE_DATA_TYPE_COL")) { //$NON-NLS-1$
				fileContent.append(sourceFileDataType);
			}
			// process system alloc column
			else if (columnType.equals("LOAD_LIST_FILE_SYS_ALLOC_COL")) { //$NON-NLS-1$
				fileContent.append(systemAllocation);
			}
			// process function switch column
			else if (columnType.equals("LOAD_LIST_FILE_FUNC_SWITCH_COL")) { //$NON-NLS-1$
				fileContent.append(functionSwitch);
			}
			// process load indicator column
			else if (columnType.equals("LOAD_LIST_FILE_LOAD_INDICATOR")) { //$NON-NLS-1$
				fileContent.append(loadIndicator);
			}
			// process USER1 value column
			else if (columnType.equals("LOAD_LIST_FILE_USER_1_COL")) { //$NON-NLS-1$
				fileContent.append(userValue1);
			}
			// process USER2 value column
			else if (columnType.equals("LOAD_LIST_FILE_USER_2_COL")) { //$NON-NLS-1$
				fileContent.append(userValue2);
			}
			// process USER3 value column
			else if (columnType.equals("LOAD_LIST_FILE_USER_3_COL")) { //$NON-NLS-1$
				fileContent.append(userValue3);
			}
			// process USER4 value column
			else if (columnType.equals("LOAD_LIST_FILE_USER_4_COL")) { //$NON-NLS-1$
				fileContent.append(userValue4);
			}
			// process SIDCODE value column
			else if (columnType.equals("LOAD_LIST_FILE_SIDCODE_COL")) { //$NON-NLS-1$
				fileContent.append(sidCode);
			}

			// add column separator
			fileContent.append(";"); //$NON-NLS-1$
		}

		// add newline to end of line
		fileContent.append("\n"); //$NON-NLS-1$

		return fileContent;
	}

	/**
	 * Method getSidCode.
	 * 
	 * @return String
	 */
	public String getSidCode() {
		return sidCode;
	}

	/**
	 * Method setSidCode.
	 * 
	 * @param s
	 */
	public void setSidCode(String s) {
		sidCode = s;
	}

	/**
	 * Returns the list of ordered columns for given load file version. The list
	 * is the order the columns appear in a load line item for the given
	 * version.
	 * 
	 * @param version the version the line item belongs to.
	 * @return ArrayList
	 */
	private ArrayList<String> getOrderedColumns(int version) {

		// Any version other than 2 (0, 3 or -1, for example) uses the version 1 order.
		ArrayList<String> columnOrder = ITPFMakeConstants.LOAD_LIST_FILE_COLUMN_ORDER_V1;

		// by default, if not version 2, default to version 1 of
		// line item
		if (version == 1) {
			columnOrder = ITPFMakeConstants.LOAD_LIST_FILE_COLUMN_ORDER_V1;
		}
		// version 2 specified, set column order to ordering specified
		// in version 2
		if (version == 2) {
			columnOrder = ITPFMakeConstants.LOAD_LIST_FILE_COLUMN_ORDER_V2;
		}

		return columnOrder;
	}

	/**
	 * Returns the sourcePath.
	 * 
	 * @return String The sourcePath value for this enrty.
	 */
	public String getSourcePath() {
		return sourcePath;
	}

	/**
	 * Sets the sourcePath.
	 * 
	 * @param sourcePath The sourcePath value to set.
	 */
	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	/**
	 * Returns the targetPath.
	 * 
	 * @return String The targetPath value for this entry.
	 */
	public String getTargetPath() {
		return targetPath;
	}

	/**
	 * Sets the targetPath.
	 * 
	 * @param targetPath The targetPath value to set.
	 */
	public void setTargetPath(String targetPath) {
		this.targetPath = targetPath;
	}

	/**
	 * Get the permission.
	 * 
	 * @return String The permissionvalue for this entry.
	 */
	public String getPermission() {
		return permission;
	}

	/**
	 * Sets the permission.
	 * 
	 * @param permission The permission value to set.
	 */
	public void setPermission(String permission) {
		this.permission = permission;
	}

	/**
	 * Returns the owner.
	 * 
	 * @return String The owner for this entry.
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * Sets the owner.
	 * 
	 * @param owner The owner value to set.
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * Returns the group.
	 * 
	 * @return String The group for this entry.
	 */
	public String getGroup() {
		return group;
	}

	/**
	 * Sets the group.
	 * 
	 * @param group The group value to set.
	 */
	public void setGroup(String group) {
		this.group = group;
	}

	/**
	 * Returns the sourceFileDataType.
	 * 
	 * @return String The sourceFileDataType value for this entry.
	 */
	public String getSourceFileDataType() {
		return sourceFileDataType;
	}

	/**
	 * Sets the sourceFileDataType.
	 * 
	 * @param sourceFileDataType The sourceFileDataType value to set.
	 */
	public void setSourceFileDataType(String sourceFileDataType) {
		// The setter normalizes through getValidDataType, just as parsing does.
		this.sourceFileDataType = getValidDataType(sourceFileDataType);
	}

	/**
	 * Returns the systemAllocation.
	 * 
	 * @return String The systemAllocation value for this entry.
	 */
	public String getSystemAllocation() {
		return systemAllocation;
	}

	/**
	 * Sets the systemAllocation.
	 * 
	 * @param systemAllocation The systemAllocation value to set.
	 */
	public void setSystemAllocation(String systemAllocation) {
		this.systemAllocation = systemAllocation;
	}

	/**
	 * Returns the functionSwitch.
	 * 
	 * @return String The functionSwitch value for this entry.
	 */
	public String getFunctionSwitch() {
		return functionSwitch;
	}

	/**
	 * Sets the functionSwitch.
	 * 
	 * @param functionSwitch The functionSwitch value to set.
	 */
	public void setFunctionSwitch(String functionSwitch) {
		this.functionSwitch = functionSwitch;
	}

	/**
	 * Returns the userValue1.
	 * 
	 * @return String The userValue1 value for this entry.
	 */
	public String getUserValue1() {
		return userValue1;
	}

	/**
	 * Sets the userValue1.
	 * 
	 * @param userValue1 The userValue1 value to set.
	 */
	public void setUserValue1(String userValue1) {
		this.userValue1 = userValue1;
	}

	/**
	 * Returns the userValue2.
	 * 
	 * @return String The userValue2 value for this entry.
	 */
	public String getUserValue2() {
		return userValue2;
	}

	/**
	 * Sets the userValue2.
	 * 
	 * @param userValue2 The userValue2 value to set.
	 */
	public void setUserValue2(String userValue2) {
		this.userValue2 = userValue2;
	}

	/**
	 * Returns the userValue3.
	 * 
	 * @return String The userValue3 value for this entry.
	 */
	public String getUserValue3() {
		return userValue3;
	}

	/**
	 * Sets the userValue3.
	 * 
	 * @param userValue3 The userValue3 value to set.
	 */
	public void setUserValue3(String userValue3) {
		this.userValue3 = userValue3;
	}

	/**
	 * Returns the userValue4.
	 * 
	 * @return String The userValue4 value for this entry.
	 */
	public String getUserValue4() {
		return userValue4;
	}

	/**
	 * Sets the userValue4.
	 * 
	 * @param userValue4 The userValue4 value to set.
	 */
	public void setUserValue4(String userValue4) {
		this.userValue4 = userValue4;
	}

	/**
	 * Returns the loadIndicator.
	 * 
	 * @return String The loadIndicator value for this entry.
	 */
	public String getLoadIndicator() {
		// Only null falls back to "LOAD"; an empty string is returned unchanged.
		if (this.loadIndicator == null) {
			return "LOAD"; //$NON-NLS-1$
		}
		return loadIndicator;
	}

	/**
	 * Sets the loadIndicator.
	 * 
	 * @param loadIndicator The loadIndicator value to set.
	 */
	public void setLoadIndicator(String loadIndicator) {
		this.loadIndicator = loadIndicator;
	}
}
