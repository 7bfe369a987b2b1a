package com.ibm.xmlschema.jsonschema.converter;

import org.w3c.dom.Node;

/**
 * A node of an XML schema together with the mapped DOM of the schema file it is read in. References
 * and types met below the node are resolved against that file first.
 */
public class NodeMappedDOMPair {

	private final Node node;
	private final MappedDOM mappedDOM;

	public NodeMappedDOMPair(Node node, MappedDOM mappedDOM) {
		this.node = node;
		this.mappedDOM = mappedDOM;
	}

	public Node getNode() {
		return node;
	}

	public MappedDOM getMappedDOM() {
		return mappedDOM;
	}
}
