package com.ibm.lpex.hlasm.instructions;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents a range of put levels where this macro call instruction is valid.
 */
public class RangePUT extends AbstractPUTLevel {
	/**
	 * XML tag to persist the range of valid put levels.
	 */
	public static final String PUT_RANGE_XML = "PUTRange";
	/**
	 * XML tag to persist the (inclusive) starting put level.
	 */
	private static final String START_RANGE_XML = "startPUT";
	/**
	 * XML tag to persist the (inclusive) ending put level.
	 */
	private static final String END_RANGE_XML = "endPUT";
	/**
	 * The starting put level.
	 */
	private int _startPUT;
	/**
	 * The ending put level.
	 */
	private int _endPUT;

	/**
	 * Constructs a new instance.
	 * @param startPUT Identifies the (inclusive) starting put level.
	 * @param endPUT Identifies the (inclusive) ending put level.
	 */
	public RangePUT(int startPUT, int endPUT) {
		_startPUT = startPUT;
		_endPUT = endPUT;
	}
	
	/**
	 * Constructor used to create a new instance using an XML DOM tree node.
	 * @param node The node containing valid PUT Level Range information
	 */
	public RangePUT(Node node) {
		// A missing start or end tag leaves that bound at 0. Non-numeric text makes
		// Integer.parseInt throw NumberFormatException.
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			String name  = child.getNodeName();

			if (name.equals(START_RANGE_XML))
				_startPUT = Integer.parseInt(child.getTextContent());
			else if (name.equals(END_RANGE_XML))
				_endPUT = Integer.parseInt(child.getTextContent());
		}
	}

	/**
	 * Returns the (inclusive) starting put level.
	 * @return The (inclusive) starting put level.
	 */
	public int getStartPUT() {
		return _startPUT;
	}

	/**
	 * Returns the (inclusive) ending put level.
	 * @return The (inclusive) ending put level.
	 */
	public int getEndPUT() {
		return _endPUT;
	}

	public String toString() {
		return "PUT " + massagePUT(getStartPUT()) + "-" + massagePUT(getEndPUT());
	}

	public void addToXML(Element put, Document doc) {
		Element range = doc.createElement(PUT_RANGE_XML);
		put.appendChild(range);

		Element start = doc.createElement(START_RANGE_XML);
		start.setTextContent(Integer.toString(_startPUT));
		range.appendChild(start);

		Element end = doc.createElement(END_RANGE_XML);
		end.setTextContent(Integer.toString(_endPUT));
		range.appendChild(end);
	}

	public int compareTo(IPUTLevel o) {
		// Against a SinglePUT, the higher PUT sorts first. At an equal start, the range sorts
		// before a "+" single and after a plain one. Against another range, the higher start sorts
		// first, then the lower end. Any IPUTLevel other than AllPUT, SinglePUT or RangePUT fails
		// the RangePUT cast.
		if (o instanceof AllPUT)
			return -1;
		else if (o instanceof SinglePUT)
		{
			if (_startPUT == ((SinglePUT)o).getPUT())
			{
				if (((SinglePUT)o).isAppliesToSubsequentPUTs())
					return -1;
				else
					return 1;
			}
			else if (_startPUT > ((SinglePUT)o).getPUT())
				return -1;
			else
				return 1;
		}
		else
		{
			if (_startPUT == ((RangePUT)o).getStartPUT())
			{
				if (_endPUT > ((RangePUT)o).getEndPUT())
					return 1;
				else if (_endPUT < ((RangePUT)o).getEndPUT())
					return -1;
				else
					return 0;
			}
			else if (_startPUT > ((RangePUT)o).getStartPUT())
				return -1;
			else
				return 1;
		}
	}

	public boolean isValidForPUT(int current_put_level) {
		// Both bounds are inclusive: RangePUT(5, 8) accepts 5, 6, 7 and 8.
		if (_startPUT <= current_put_level && current_put_level <= _endPUT)
			return true;
		return false;
	}
}
