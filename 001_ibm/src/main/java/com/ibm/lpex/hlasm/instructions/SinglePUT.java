package com.ibm.lpex.hlasm.instructions;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This subclass of AbstractPUTLevel represents a specific put level for this macro call instruction.
 */
public class SinglePUT extends AbstractPUTLevel {
	/**
	 * XML tag name for persisting a single PUT level.
	 */
	public static final String SINGLE_PUT_XML = "singlePUT";
	/**
	 * XML tag name for persisting the PUT value.
	 */
	private static final String PUT_XML = "PUT";
	/**
	 * XML tag name for persisting whether the value applies to all subsequent PUT levels also.
	 */
	private static final String SUBSEQUENT_XML = "appliesToAllSubsequentPuts";
	/**
	 * Whether this put level applies to subsequent put levels.
	 */
	private boolean _appliesToSubsequentPUTs;
	/**
	 * The specific put level value.
	 */
	private int _put;

	/**
	 * Creates a new SinglePUT instance, using the parameters to initialize the new instance.
	 * @param PUT The specific put level value.
	 * @param appliesToSubsequentPUTs Whether this put level applies to subsequent put levels.
	 */
	public SinglePUT(int PUT, boolean appliesToSubsequentPUTs) {
		_put = PUT;
		_appliesToSubsequentPUTs = appliesToSubsequentPUTs;
	}

	/**
	 * Creates a new SinglePUT instance using information from the XML node passed in.
	 * @param node The node containing the put level information.
	 */
	public SinglePUT(Node node) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			String name  = child.getNodeName();

			// Missing tags leave the PUT at 0 and the subsequent flag false. Non-numeric PUT text
			// throws NumberFormatException.
			if (name.equals(PUT_XML))
				_put = Integer.parseInt(child.getTextContent());
			else if (name.equals(SUBSEQUENT_XML))
				_appliesToSubsequentPUTs = Boolean.parseBoolean(child.getTextContent());
		}
	}

	/**
	 * Returns the specific PUT value identifying the single valid put level for this macro instruction call.
	 * @return The specific PUT value identifying the single valid put level for this macro instruction call.
	 */
	public int getPUT() {
		return _put;
	}

	/**
	 * Returns whether this specific PUT applies to subsequent PUT levels also.
	 * @return true if this PUT applies to subsequent PUTs, false otherwise.
	 */
	public boolean isAppliesToSubsequentPUTs() {
		return _appliesToSubsequentPUTs;
	}

	public String toString() {
		// A trailing "+" marks a level that also covers later PUTs.
		String subsequent = isAppliesToSubsequentPUTs() ? "+" : "";
		return "PUT " + massagePUT(getPUT()) + subsequent;
	}

	public void addToXML(Element put, Document doc) {
		Element singlePut = doc.createElement(SINGLE_PUT_XML);
		put.appendChild(singlePut);

		Element put_level = doc.createElement(PUT_XML);
		put_level.setTextContent(Integer.toString(_put));
		singlePut.appendChild(put_level);

		Element applies = doc.createElement(SUBSEQUENT_XML);
		applies.setTextContent(Boolean.toString(_appliesToSubsequentPUTs));
		singlePut.appendChild(applies);
	}

	public int compareTo(IPUTLevel o) {
		// Higher PUT values sort first, and at the same PUT a plain single sorts before a "+" one.
		// Against a range with the same start, a "+" single sorts after the range and a plain one
		// before it, matching RangePUT.compareTo from the other side.
		if (o instanceof AllPUT)
			return -1;
		else if (o instanceof SinglePUT)
		{
			if (_put == ((SinglePUT)o).getPUT())
			{
				if (isAppliesToSubsequentPUTs() == ((SinglePUT)o).isAppliesToSubsequentPUTs())
					return 0;
				else if (isAppliesToSubsequentPUTs())
					return 1;
				else
					return -1;
			}
			else if (_put > ((SinglePUT)o).getPUT())
				return -1;
			else
				return 1;
		}
		else
		{
			if (_put == ((RangePUT)o).getStartPUT())
			{
				if (isAppliesToSubsequentPUTs())
					return 1;
				else
					return -1;
			}
			else if (_put > ((RangePUT)o).getStartPUT())
				return -1;
			else
				return 1;
		}
	}

	public boolean isValidForPUT(int current_put_level) {
		// SinglePUT(10, true) accepts 10, 11 and up; SinglePUT(10, false) accepts only 10.
		if (current_put_level == _put || (current_put_level > _put && _appliesToSubsequentPUTs))
			return true;
		return false;
	}
}
