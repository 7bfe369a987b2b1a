/*
 * Ties a list of instruction names to one ColorDefinition and an optional group title, and writes
 * them out as a group XML element. The instruction Vector is copied on construction and then
 * edited in place through addNewInstruction and removeInstructionAt. getInstructions hands out
 * that same Vector, so a caller's edits change the group directly.
 */
package com.ibm.lpex.hlasm;

import java.util.Vector;

public final class GroupDefinition {

	private ColorDefinition color_code = new ColorDefinition();
	private String group_title = "";
	private Vector instructions = new Vector();

	/**
	 * instructions must not be null, since its size is read. A non-empty list is shallow-copied,
	 * while an empty one leaves the group's own fresh Vector, so the caller's Vector is never
	 * kept.
	 */
	public GroupDefinition(ColorDefinition color_code, String group_name, Vector instructions) {
		if (color_code != null)
			this.color_code = color_code;

		if ((group_name != null) && (group_name.length() > 0))
			group_title = group_name;

		if (instructions.size() > 0)
			this.instructions = (Vector) instructions.clone();
	}

	public Vector getInstructions() {
		return instructions;
	}

	public ColorDefinition getColorCode() {
		return color_code;
	}

	public String getGroupName() {
		return group_title;
	}
	
	/**
	 * Unlike the constructor, this accepts an empty string; only null is ignored.
	 */
	public void setGroupName(String s) {
		if(s == null) return;
		group_title = s;
	}

	/**
	 * An index at or past the end is ignored rather than thrown.
	 */
	public void removeInstructionAt(int index) {
		if (instructions.size() > index)
			instructions.removeElementAt(index);
	}

	public void addNewInstruction(String new_instruction) {
		if (new_instruction != null) {
			instructions.addElement(new_instruction);
		}
	}

	/**
	 * The color_code element holds the colour's name, not its style character, and all
	 * instructions go into a single color_group.
	 */
	public StringBuffer toXMLString() {
		StringBuffer xml_definition = new StringBuffer(100);
		xml_definition.append("<group>\n");

		xml_definition.append("<group_name>");
		xml_definition.append(getGroupName());
		xml_definition.append("</group_name>\n");

		xml_definition.append("<color_group>\n");

		xml_definition.append("<color_code>");
		xml_definition.append(getColorCode().getName());
		xml_definition.append("</color_code>\n");

		for (int i = 0; i < instructions.size(); i++) {
			xml_definition.append("<instruction>");
			xml_definition.append(instructions.elementAt(i));
			xml_definition.append("</instruction>\n");
		}

		xml_definition.append("</color_group>\n");
		xml_definition.append("</group>\n");

		return xml_definition;
	}
	
	public void setGroupColor(ColorDefinition cd) {
		if(cd != null)
			this.color_code = cd;
	}
}
