/*
 * Holds an ordered list of instructions, either wrapped as given or loaded from XML. The Document
 * loader searches the whole tree for elements with the tag, while the Node loader scans only the
 * direct children of one node. The tag picks the instruction class, and macro nodes are further
 * dispatched on their macroType child. addToXML writes each instruction back in list order.
 */
package com.ibm.lpex.hlasm.instructions;

import com.ibm.lpex.tpfhlasm.instructions.TPFDFMacroInstruction;
import com.ibm.lpex.tpfhlasm.instructions.TPFMacroInstruction;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InstructionList {
	
	private List<IInstruction> _instructions = null;
	
	/**
	 * Stores the given list itself, so removeAll and changes through getInstructions act on the
	 * caller's list.
	 */
	public InstructionList(List<IInstruction> instructions) {
		_instructions = instructions;
	}
	
	/**
	 * Removes every instruction from the list.
	 */
	public void removeAll() {
		_instructions.clear();
	}

	public InstructionList(Document doc, String tag) {
		_instructions = new ArrayList<IInstruction>();
		loadFromXML(doc, tag);
	}
	
	public InstructionList(Node root, String tag) {
		_instructions = new ArrayList<IInstruction>();
		loadFromXML(root, tag);
	}
	
	private void loadFromXML(Document doc, String tag) {
		
		NodeList nodes = doc.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			// The tag decides the class for every matched node; a tag other than the three known
			// ones adds nothing.
			if (tag.equals("machineInstruction"))
				_instructions.add(new MachineInstruction(nodes.item(i)));
			else if (tag.equals("assemblerInstruction"))
				_instructions.add(new AssemblerInstruction(nodes.item(i)));
			else if (tag.equals("macroInstruction"))
				_instructions.add(getMacroInstruction(nodes.item(i)));
		}
	}
	
	/**
	 * Looks only at the direct children of rootNode. For machine and assembler tags every child
	 * element becomes an instruction. Only macro children are filtered by local name.
	 */
	private void loadFromXML(Node rootNode, String tag) {
		NodeList nodes = rootNode.getChildNodes();
		int s = nodes.getLength();
		for (int i = 0; i < s; i++) {
			Node n = nodes.item(i);
			if (tag.equals("machineInstruction")) {
				// The node-type check skips text and comment children such as whitespace between
				// elements.
				if (n.getNodeType() == Node.ELEMENT_NODE)
					_instructions.add(new MachineInstruction(n));
			}
			else if (tag.equals("assemblerInstruction")) {
				if (n.getNodeType() == Node.ELEMENT_NODE)
					_instructions.add(new AssemblerInstruction(n));
			}
			else if (tag.equals("macroInstruction") && "macroInstruction".equals(n.getLocalName())) {
				_instructions.add(getMacroInstruction(n));
			}
		}
	}
	
	/**
	 * A macroType text of MACRO, TPF or TPFDF picks the class; a macroType with other text is
	 * passed over and the scan goes on.
	 */
	private IInstruction getMacroInstruction(Node n) {
		NodeList list = n.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			String nodeName = node.getNodeName();
			if (nodeName.equals("macroType")) { //$NON-NLS-1$
				String macroType = node.getTextContent();
				if (macroType.equals("MACRO")) //$NON-NLS-1$
					return new MacroInstruction(n);
				else if (macroType.equals("TPF")) //$NON-NLS-1$
					return new TPFMacroInstruction(n);
				else if (macroType.equals("TPFDF")) //$NON-NLS-1$
					return new TPFDFMacroInstruction(n);
			}
		}
		// With no matching macroType child a plain MacroInstruction is built.
		return new MacroInstruction(n);
	}
	
	public void addToXML(Element root, Document doc) {
		for (IInstruction inst : _instructions)
			inst.addToXML(root, doc);
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<IInstruction> getInstructions() {
		return _instructions;
	}
}
