package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.AsmUtil;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class representing items in a macro file that are not specific to any
 * instruction.
 * <p>
 * The general macro file items are specified separate from specific
 * instruction items.  This class holds the specifications that are 
 * general.  Only one general specification may be specified in a macro file.
 * <p>
 * General macro items can include:
 * <ul>
 * <li>Special characters;
 * <li>Attributes;
 * <li>Registers.
 */

public class GeneralMacroFileItems {
	
    /**
     * Element and attribute names shared by addToXML and the Document constructor. Changing one
     * breaks reading of files already written.
     */
    private static final String GENERAL = "general";
    private static final String SPECIAL = "specialCharacters";
    private static final String ATTRIBUTES = "attributes";
    private static final String REGISTERS = "registers";
    private static final String REGISTER = "register";
    private static final String OVERRIDE = "override";
      
	/**
	 * These defaults apply when the Document has no general element or lacks some children.
	 */
	private String _specials = "";
	private String _attributes = "";
	private String[] _registerList = new String[] {};
	private boolean _overrideRegisters = false;
	
	/**
	 * Constructor.
	 * <p>
	 * @param specials
	 *        special characters
	 * @param attributes
	 *        attributes
	 * @param overrideRegisters
	 *        <code>true</code> if register definitions should override.
	 * @param registerList
	 *        list of registers to be added to registers known by HLAsm
	 * 
	 * @see #getAttributes()
	 * @see #getSpecialCharacters()
	 * @see #getOverrideRegisters()
	 * @see #getRegisterList()
	 */
	
	public GeneralMacroFileItems(String specials, String attributes,
			boolean overrideRegisters, String[] registerList) {
		_specials = specials;
		_attributes = attributes;
		_overrideRegisters = overrideRegisters;
		// The array is stored as given, not copied.
		_registerList = registerList;
	}
	
	/**
	 * Constructor that creates objects from file content loaded as an XML Document.
	 * 
	 * @param document
	 *        the current document containing loaded macro file items from existing
	 *        macro file.
	 */
	
	public GeneralMacroFileItems(Document document) {
        // Matches general elements at any depth in the document.
        NodeList generalItems = document.getElementsByTagName(GENERAL);
        int listLength = generalItems.getLength();
        // Zero elements silently keeps the defaults. More than one is logged and all of them are
        // ignored.
        if (listLength == 1) {
            Node item = generalItems.item(0);
            NodeList children = item.getChildNodes();
            // Child nodes include text and whitespace nodes; their names match none of the tags,
            // so they are skipped. A repeated element overwrites the earlier value.
            for (int i=0; i < children.getLength(); i++) {
                Node child = children.item(i);
                String nodeName = child.getNodeName();
                if (nodeName.equals(SPECIAL)) {
                	_specials = child.getTextContent();
                } else if (nodeName.equals(ATTRIBUTES)) {
                	_attributes = child.getTextContent();
                } else if (nodeName.equals(REGISTERS)) {
                	NamedNodeMap map = child.getAttributes();
                	Node override = map.getNamedItem(OVERRIDE);
                	if (override != null) {
                		// Only "true", in any case, gives true. Any other value gives false.
                		_overrideRegisters = Boolean.valueOf(override.getNodeValue()); 
                	}
                	loadRegisters(child);
                }
            }
        } else if (listLength > 0){   // only one set of general items is allowed
        	TPFEditorPlugin.logError("More than one general option set found in macro file.");
        }
	}
	
	/**
	 * Constructor that can initialize general macro file items from current editor
	 * settings on options page.  
	 * 
	 * @param tpfParser
	 *        editor instance used to initialize general items
	 */
	
	public GeneralMacroFileItems(TPFHLAsmParserExtended tpfParser) {
		_attributes = AsmUtil.Attributes_import;
		_specials = tpfParser.Specials_import;
		_registerList = parseRegisters(AsmUtil.Registers_import);
		
		// NOTE:  The lists are separate.  The Registers_import field defines
		// the default list.  The value of the Registers_replace_import field
		// determines if the default registers should be overridden.
		
		if (_registerList.length > 0) {
			_overrideRegisters = AsmUtil.Registers_replace_import;
		}
	}
	
	/**
	 * Parse the list of registers which is a blank-delimited list of
	 * register mnemonics.
	 * 
	 * @param registers_import
	 *        blank-delimited list of register mnemonics
	 */
	
	private String[] parseRegisters(String registers_import) {
		List<String> result = new ArrayList<String>();
		// The default delimiters are space, tab, newline, carriage return and form feed, and runs
		// of them collapse. "R1  R2" gives {"R1","R2"}, and "" gives an empty array.
		StringTokenizer st = new StringTokenizer(registers_import);
		while (st.hasMoreTokens()) {
			result.add(st.nextToken());
		}
		return result.toArray(new String[result.size()]);
	}
	
	/**
	 * Save registers defined in the macro file into an array.  Registers are
	 * stored as 'register' elements.
	 * 
	 * @param node
	 *        the registers node containing all register definitions
	 */
	
	private void loadRegisters(Node node) {
        NodeList registers = node.getChildNodes();
        List<String> result = new ArrayList<String>();
        for (int i=0; i < registers.getLength(); i++) {
        	Node child = registers.item(i);
        	String nodeName = child.getNodeName();
        	// Only direct register children are read. Their text is kept untrimmed and in document
        	// order.
        	if (nodeName.equals(REGISTER)) {
        		result.add(child.getTextContent());
        	}
        }
        _registerList = result.toArray(new String[result.size()]);
	}
	
	/**
	 * Add this object into the specified document.  The generated node is
	 * appended to the provided root element.
	 * 
	 * @param root
	 *        the root node of the XML document
	 * @param doc
	 *        the owning document
	 */
	
	public void addToXML(Element root, Document doc) {
		
		// Nothing is written when all three are empty. The override flag is written only inside
		// registers, so with an empty list it reads back as false.
		if (_specials.length() > 0 ||
			_attributes.length() > 0 ||
			_registerList.length > 0) {
	        Element general = doc.createElement(GENERAL);
	        root.appendChild(general);
	        
	        if (_specials.length() > 0) {
		        Element special = doc.createElement(SPECIAL);
		        special.setTextContent(_specials);
		        general.appendChild(special);
	        }
	        
	        if (_attributes.length() > 0) {
		        Element attributes = doc.createElement(ATTRIBUTES);
		        attributes.setTextContent(_attributes);
		        general.appendChild(attributes);
	        }
	        
	        if (_registerList.length > 0) {
		        Element registers = doc.createElement(REGISTERS);
		        // Written as "true" or "false", which Boolean.valueOf reads back.
		        registers.setAttribute(OVERRIDE, Boolean.toString(_overrideRegisters));
		        addRegistersToXML(registers, doc);
		        general.appendChild(registers);
	        }
		}
	}
	
	/**
	 * Add registers to the XML representation.  Each register is a child of the 
	 * registers node.
	 * 
	 * @param registers
	 *        the generated XML node for 'registers'
	 * @param doc
	 *        the Document into which nodes will be added
	 */
	
	private void addRegistersToXML(Element registers, Document doc) {
       for (int i=0; i < _registerList.length; i++) {
    	   Element register = doc.createElement(REGISTER);
    	   register.setTextContent(_registerList[i]);
    	   registers.appendChild(register);
       }
	}
	
	/**
	 * Returns all attributes.  Attributes are non-blank and usually precede
	 * mnemonics.
	 * 
	 * @return attributes
	 */
	
	public String getAttributes() {
		return _attributes;
	}
	
	/**
	 * Returns the special characters used.
	 * 
	 * @return the special characters
	 */
	
	public String getSpecialCharacters() {
		return _specials;
	}

	/**
	 * Returns true if register definitions should override the default register
	 * set defined when the editor was activated.
	 * 
	 * @return <code>true</code> if register definitions should override
	 */
	
	public boolean getOverrideRegisters() {
		return _overrideRegisters;
	}
	
	/**
	 * Returns the list of registers.
	 * 
	 * @return the list of registers
	 */
	
	public String[] getRegisterList() {
		return _registerList;
	}
	
	/**
	 * Clears all general macro items from the specified tpfParser.
	 * 
	 * @param tpfParser
	 *        the tpfParser containing the items to be cleared for the
	 *        editor being saved.
	 */ 
	
	public static void clearGeneralItems(TPFHLAsmParserExtended tpfParser) {
		// Attributes and registers are static fields on AsmUtil. Only the specials belong to the
		// given parser.
		AsmUtil.Attributes_import = "";
	
		tpfParser.Specials_import = "";
		AsmUtil.Registers_import = "";
		AsmUtil.Registers_replace_import = false;
	}
	
	/**
	 * Returns the register list as a single string.  Tokens are separated by
	 * blanks.
	 * 
	 * @return the register list as a string
	 */
	
	public String getRegisterListAsString() {
		// Joins with single blanks, the inverse of parseRegisters. {"R1","R2"} gives "R1 R2".
		StringBuilder sb = new StringBuilder();
		for (int i=0; i < _registerList.length; i++) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(_registerList[i]);
		}
		return sb.toString();
	}
}
