/*
 * Extends the JFace colour provider with setters that give it the rendering to colour, a list of
 * changed addresses, a minimum address, a rendering to compare against and a per-address length
 * map.
 */
package com.ibm.tpf.memoryviews.common;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Map;

import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.jface.viewers.IColorProvider;

@SuppressWarnings("deprecation")
public interface ITPFMemoryViewColorProvider extends IColorProvider {

	public void setCurrentTarget(IMemoryRendering target, ArrayList<BigInteger> changedAddressList, long minimumAddress);
	
	public void setCompareTarget(IMemoryRendering target);
	
	public void setLengthMap(Map<BigInteger,Integer> lengthMap);
	
}
