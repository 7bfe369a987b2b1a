/*
 * Pairs a container with a numeric build position, so that entries can be sorted and then mapped
 * back to containers.
 */
package com.ibm.tpf.core.model;

public class BuildOrderEntry {

	private TPFContainer container;
	
	private int position;
	
	public BuildOrderEntry(TPFContainer container, int position) {
		super();
		this.container = container;
		this.position = position;
	}
	
	public TPFContainer getContainer() {
		return container;
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
}
