package com.ibm.tpf.dfdl.core.model.ztpffile;

/**
 * One complex type or group of a generated file: its label, the schema node name it was read
 * from (with any namespace prefix) and whether the user checked it.
 */
public class zTPFGenFileElement extends ModelBase {

	private String nodeName;

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeName() {
		return this.nodeName;
	}

	/**
	 * Returns the type of this object as an int.
	 * @return the int type of this object.
	 */
	public int getType() {
		// Differs from zTPFGenFile's 99 and zTPFFileEventData's 77.
		return 55;
	}
}
