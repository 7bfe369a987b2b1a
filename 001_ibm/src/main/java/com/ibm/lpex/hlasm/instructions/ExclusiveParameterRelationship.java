/*
 * Groups parameters of an instruction of which at most one may be used at once. It is built either
 * from a ready list or from an XML node whose parameterId children are looked up in a map from ID
 * to parameter, and addToXML writes those same IDs back. validateRelationship reports an error
 * once two or more listed parameters are marked used. copy rebuilds the group through a map from
 * each old parameter to its replacement.
 */
package com.ibm.lpex.hlasm.instructions;

import com.ibm.lpex.hlasm.syntaxerrors.ExclusiveOperandsSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExclusiveParameterRelationship implements IParameterRelationship {

	protected static final String EXCLUSIVE_XML = "exclusiveRelationship"; //$NON-NLS-1$
	private static final String PARM_XML = "parameterId"; //$NON-NLS-1$
	
	private List<IParameter> _parmList;
	
	public ExclusiveParameterRelationship(List<IParameter> parmList) {
		_parmList = parmList;
	}
	
	public ExclusiveParameterRelationship(Node node, HashMap<Integer, IParameter> parmMap) {
		_parmList = new ArrayList<IParameter>();
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			String childNodeName = childNode.getNodeName();
			if (childNodeName.equals(PARM_XML)) {
				// Text that is not a number makes parseInt throw; an ID with no entry in parmMap
				// is skipped.
				IParameter parm = parmMap.get(Integer.parseInt(childNode.getTextContent()));
				if (parm != null)
					_parmList.add(parm);
			}
		}
	}
	
	/**
	 * Joins names with '|', adding '=' after keyed instruction parameters, so A plus keyed B gives
	 * "A|B=|" and then "A|B=".
	 */
	public String getParameterListText() {
		StringBuilder listText = new StringBuilder();
		for (IParameter parm : _parmList) {
			listText.append(parm.getName());
			if (parm instanceof InstructionParameter && ((InstructionParameter)parm).isKeyed())
				listText.append('=');
			listText.append("|"); //$NON-NLS-1$
		}
		// Removes the final '|'. With an empty list there is nothing to remove, and
		// the text stays empty.
		if (listText.length() > 0)
			listText.deleteCharAt(listText.length()-1);
		return listText.toString();
	}
	
	public String getTypeName() {
		return InstructionResources.exclusive;
	}
	
	public List<IParameter> getExclusiveParameters() {
		return _parmList;
	}
	
	public void setParmList(List<IParameter> parmList) {
		_parmList = parmList;
	}
	
	public void addToXML(Element relationships, Document doc) {
		Element exclusiveRel = doc.createElement(EXCLUSIVE_XML);
		relationships.appendChild(exclusiveRel);
		for (IParameter parm : _parmList) {
			Element parmId = doc.createElement(PARM_XML);
			parmId.setTextContent(Integer.toString(parm.getID()));
			exclusiveRel.appendChild(parmId);
		}
	}
	
	public HLAsmSyntaxError validateRelationship(IInstruction inst) {
		Vector<IParameter> list = new Vector<IParameter>();
		for (IParameter parm : _parmList) {
			// Only InstructionParameter instances can count as used; other parameter types never
			// add to the error.
			if (parm instanceof InstructionParameter && ((InstructionParameter)parm).isUsed())
				list.add(parm);
		}
		// One used parameter or none passes; two or more return an error listing every used one.
		if (list.size() > 1) 
			return new ExclusiveOperandsSyntaxError(list, inst);
		else 
			return null;
	}
	
	public boolean equals(Object obj) {
		if (obj instanceof ExclusiveParameterRelationship) {
			ExclusiveParameterRelationship rel = (ExclusiveParameterRelationship)obj;
			List<IParameter> parmList = rel.getExclusiveParameters();
			// Order is ignored: lists of equal size match when each of the other's parameters is
			// contained in this one.
			if (parmList.size() == _parmList.size()) {
				for (IParameter parm : parmList) {
					if (!_parmList.contains(parm))
						return false;
				}
				return true;
			}
			return false;
		}
		// Objects of any other type fall back to identity comparison.
		return super.equals(obj);
	}

	public IParameterRelationship copy(HashMap<IParameter, IParameter> parmMap) {
		List<IParameter> parmList = new ArrayList<IParameter>();
		for (IParameter parm : _parmList) {
			// A parameter with no entry in parmMap becomes a null element in the copy.
			parmList.add(parmMap.get(parm));
		}
		return new ExclusiveParameterRelationship(parmList);
	}
}
