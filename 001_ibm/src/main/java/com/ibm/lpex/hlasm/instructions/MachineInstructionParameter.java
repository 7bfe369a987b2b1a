/*
 * Describes one machine-instruction operand by name, description, required flag, an int type code,
 * an ID and a position. It can be built from values, from an XML node or by copying. addToXML
 * writes the same child elements the XML constructor reads, so a saved parameter can be read back.
 * The type is saved as its format string, and getFormat and getType(String) convert between that
 * string and the int code. toString turns the format into a numbered operand using the position.
 */
package com.ibm.lpex.hlasm.instructions;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class representing a parameter for a machine instruction.
 * 
 */
public class MachineInstructionParameter implements IParameter {

		/**
		 * Each match is a run of characters that are not parentheses or commas, which is taken as
		 * one operand name.
		 */
		private static final java.util.regex.Pattern OPERAND_NAMES = java.util.regex.Pattern.compile("([^(),]+)"); //$NON-NLS-1$

		/**
		 * An operand's format as a template pattern: each name is a variable, and the parentheses
		 * and commas stay, so D1(L1,B1) becomes ${D1}(${L1},${B1}).
		 */
		public static String toTemplateVariables(String operand) {
			// $1 is the matched name and the escaped dollar gives a literal $, so "R1" becomes
			// "${R1}".
			return OPERAND_NAMES.matcher(operand).replaceAll("\\${$1}"); //$NON-NLS-1$
		}

		/**
		 * Machine instruction parameter types
		 */
	    public static final String RN="Rn";
	    public static final String IN="In";
	    public static final String MN="Mn";
	    public static final String DNBN = "Dn(Bn)";
	    public static final String DNXNBN = "Dn(Xn,Bn)";
	    public static final String DNLNBN = "Dn(Ln,Bn)";
	    public static final String DNRNBN = "Dn(Rn,Bn)";
	  
	    /**
	     * getFormat and getType(String) map these codes to and from the format strings above, so
	     * the two sets must be kept in step.
	     */
	    public static final int RN_TYPE=0;
		public static final int IN_TYPE=1;
		public static final int MN_TYPE=2;
		public static final int DNBN_TYPE = 3;
		public static final int DNXNBN_TYPE = 4;
		public static final int DNLNBN_TYPE = 5;
		public static final int DNRNBN_TYPE = 6;
		
		public static final String MACHINE_PARAMETER="machineParameter";
		private static final String TYPE_XML="machineParameterType";
		private String _description = "";
		private String _name = "";
		private boolean _required = true;
		private int _type = RN_TYPE;
		/**
		 * Starts as Object.hashCode(). The XML constructor replaces it when an "ID" element is
		 * present. The copy constructor does not set it, so a copy gets its own hashCode value.
		 */
		private int _ID = hashCode();
		private int _position;
	
		/**
		 * Constructor
		 * 
		 * @param name
		 * @param description
		 * @param isRequired
		 * @param type
		 */
		public MachineInstructionParameter(String name, String description,
				boolean isRequired, int type) {
			_name = name;
			_description = description;
			_required = isRequired;
			_type = type;
		}
	
		/**
		 * XML constructor. Unpacks the parameter from the given node.
		 * 
		 * @param node
		 *            The XML node.
		 */
		public MachineInstructionParameter(Node node) {
			// Child elements with other names, such as whitespace text nodes, are skipped. Missing
			// elements keep the field defaults: empty name and description, required true, RN_TYPE
			// and position 0.
			NodeList children = node.getChildNodes();
	
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				String name = child.getNodeName();
				if (name.equals("name")) {
					_name = child.getTextContent();
				} else if (name
						.equals("description")) {
					_description = child.getTextContent();
				} else if (name
						.equals("required")) {
					// Boolean.parseBoolean gives true only for "true", ignoring case, so any other
					// text makes the parameter optional.
					_required = Boolean.parseBoolean(child.getTextContent());
				} else if (name.equals(TYPE_XML)
						) {
					_type  = getType(child.getTextContent());
				} else if (name.equals("ID")) {
					// Integer.parseInt throws NumberFormatException on text that is not a number,
					// and the exception leaves the constructor.
					_ID = Integer.parseInt(child.getTextContent());
				} else if (name.equals("order"))
					_position = Integer.parseInt(child.getTextContent());
			}
		}

		private int getType(String type)
		{
			// Matching is exact and case-sensitive. For example "Dn(Ln,Bn)" gives 5, while
			// "dn(bn)" or any unknown string falls through to RN_TYPE.
			if (type.equals(RN)) return RN_TYPE;
			else if (type.equals(IN)) return IN_TYPE;
			else if (type.equals(MN)) return MN_TYPE;
			else if (type.equals(DNBN)) return DNBN_TYPE;
			else if (type.equals(DNLNBN)) return DNLNBN_TYPE;
			else if (type.equals(DNXNBN)) return DNXNBN_TYPE;
			else if (type.equals(DNRNBN)) return DNRNBN_TYPE;
			return RN_TYPE;		
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.lpex.hlasm.instructions.IParameter#getDescription()
		 */
		public String getDescription() {
			return _description;
		}
	
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.lpex.hlasm.instructions.IParameter#getName()
		 */
		public String getName() {
			return _name;
		}
	
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.lpex.hlasm.instructions.IParameter#getOptionsString()
		 */
		public String getOptionsString() {
			return ""; //$NON-NLS-1$
		}
	
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.lpex.hlasm.instructions.IParameter#getValue()
		 */
		public IParameterValue getValue() {
			return null;
		}
	
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.lpex.hlasm.instructions.IParameter#isRequired()
		 */
		public boolean isRequired() {
			return _required;
		}
	
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.lpex.hlasm.instructions.IParameter#compareTo(com.ibm.lpex.hlasm.instructions.IParameter)
		 */
		public int compareTo(IParameter o) {
			// Compares by name only, so two parameters with the same name compare as 0 whatever
			// their types are.
			return getName().compareTo(o.getName());
		}

		public String getFormat()
		{
			// Reverses getType(String). "" is returned only for a code outside 0 to 6, which the
			// value constructor accepts without checking.
			switch (_type)
			{
			case RN_TYPE:
				return MachineInstructionParameter.RN;
			case IN_TYPE:
				return MachineInstructionParameter.IN;
			case MN_TYPE:
				return MachineInstructionParameter.MN;
			case DNBN_TYPE:
				return MachineInstructionParameter.DNBN;
			case DNLNBN_TYPE:
				return MachineInstructionParameter.DNLNBN;
			case DNXNBN_TYPE:
				return MachineInstructionParameter.DNXNBN;
			case DNRNBN_TYPE:
				return MachineInstructionParameter.DNRNBN;
			}
			return "";
		}
		
		public int getType() {
			return _type;
		}
	
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.lpex.hlasm.instructions.IParameter#update(com.ibm.lpex.hlasm.instructions.IParameter)
		 */
		public void update(IParameter parameter) {
			// Copies name, description, required flag and type, but not the ID or position. A
			// parameter of any other class leaves this one unchanged.
			if (parameter instanceof MachineInstructionParameter) {
				MachineInstructionParameter macP = (MachineInstructionParameter) parameter;
				_name = macP.getName();
				_description = macP.getDescription();
				_required = macP.isRequired();
				_type = macP.getType();
			}
		}
	
		/**
		 * Slightly different method to equals
		 * It returns true if all parameters are equal
		 */
		public boolean equalsIgnoreID(IParameter obj) {
			if (obj instanceof MachineInstructionParameter) {
				MachineInstructionParameter parm = (MachineInstructionParameter) obj;
				if ( _name.equals(parm.getName()) 
						&& _description.equals(parm.getDescription())
						&& _required == parm.isRequired()
						&& _type == parm.getType() ) {
					return true;
				}
			} else {
				return super.equals(obj);
			}
	
			return false;
		}
	
		/**
		 * Copy constructor
		 */
		public MachineInstructionParameter(MachineInstructionParameter machineInstructionParameter) {
			_name = machineInstructionParameter.getName();
			_description = machineInstructionParameter.getDescription();
			_required = machineInstructionParameter.isRequired();
			_type=machineInstructionParameter.getType();
			_position=machineInstructionParameter._position;
		}
	
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.lpex.hlasm.instructions.IParameter#copy()
		 */
		public IParameter copy() {
			return new MachineInstructionParameter(this);
		}
	
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ibm.lpex.hlasm.instructions.IParameter#addToXML(org.w3c.dom.Element, org.w3c.dom.Document)
		 */
		public void addToXML(Element parent, Document doc) {
			Element parameter = doc.createElement(MACHINE_PARAMETER);
			parent.appendChild(parameter);
			Element node1 = doc.createElement("name");
			node1.setTextContent(_name);
			parameter.appendChild(node1);
			// An empty description is not written, and the XML constructor then keeps its ""
			// default.
			if (_description != null && _description.length() > 0) {
				node1 = doc.createElement("description");
				node1.setTextContent(_description);
				parameter.appendChild(node1);
			}
			node1 = doc.createElement("required");
			node1.setTextContent(Boolean.toString(_required));
			parameter.appendChild(node1);
			node1 = doc.createElement("ID");
			node1.setTextContent(Integer.toString(_ID));
			parameter.appendChild(node1);
			node1 = doc.createElement("order");
			node1.setTextContent(Integer.toString(_position));
			parameter.appendChild(node1);
			node1 = doc.createElement(TYPE_XML);
			// The type is stored as its format string, for example "Dn(Bn)", so that
			// getType(String) can read it back.
			node1.setTextContent(getFormat());
			parameter.appendChild(node1);
		}
	
		public int getID() {
			return _ID;
		}

		public void setPosition(int i) {
			_position=i;
		}

		public int getPosition() {
				return _position;
		}
		
		/**
		 * @see java.lang.Object#toString()
		 */
		public String toString() {
			// The number is the 1-based position, but only its first digit is used. For example,
			// position 1 with DNLNBN_TYPE gives '2' and "D2(L2,B2)". Position 9 gives "10", so '1'
			// is used and the result is "D1(L1,B1)".
			String string = Integer.toString(_position+1);
			char c = string.charAt(0);
			return getFormat().replace('n',c);
		}


}
