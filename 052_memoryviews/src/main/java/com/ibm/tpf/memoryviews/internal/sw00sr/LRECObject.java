package com.ibm.tpf.memoryviews.internal.sw00sr;

import java.util.Objects;

/**
 * This record is helping tracking LREC, including orgName, which we cannot use index LREC
 * to consult memory map.
 */
public class LRECObject {

	public String indexLREC;
	public String disp;
	public int    length;
	public String orgName;
	
	public LRECObject(String indexLREC, String disp, int length, String orgName) {
		this.indexLREC = indexLREC;
		this.disp = disp;
		this.length = length;
		this.orgName = orgName;
	}

	/**
	 * Equal only when index, displacement, orgName and length all match, so LRECs sharing an index
	 * but at different displacements stay distinct.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof LRECObject)) {
			return false;
		}
		
		LRECObject lrec = (LRECObject)object;
		if (lrec.indexLREC.equals(indexLREC) &&
			lrec.disp.equals(disp) &&
			lrec.orgName.equals(orgName) &&
			lrec.length == length)
			return true;
		
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(indexLREC, disp, orgName, length);
	}

}
