/*
 * Holds a find name and a replace name; the replace name is stored trimmed, while the find name is
 * kept exactly as given.
 */
package com.ibm.tpf.ztpf.sourcescan.util;

public class NameNamePair
{
	String findName = null;
	String replaceName = null;
	
	public NameNamePair(String findName, String replaceName) {
		this.findName = findName;
		this.replaceName = replaceName;
		if(replaceName != null) {
			this.replaceName = replaceName.trim();
		}
	}
	
	public String getFindName() {
		return findName;
	}
	
	public String getReplaceName() {
		return replaceName;
	}
}
