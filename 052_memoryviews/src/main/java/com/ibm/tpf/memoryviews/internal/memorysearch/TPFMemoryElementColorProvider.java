/*
 * Supplies background colors that highlight search hits in memory views. setCurrentTarget stores
 * the searched rendering, the hit start addresses and a default pattern length; setLengthMap can
 * give per-hit lengths and setCompareTarget a second rendering to highlight as well. getBackground
 * dispatches on the element type, turns each element into an address range and returns one
 * registry color when that range overlaps any hit.
 */
package com.ibm.tpf.memoryviews.internal.memorysearch;

import com.ibm.debug.pdt.ui.memory.traditional.ITraditionalMemoryElement;
import com.ibm.tpf.memoryviews.common.ITPFMemoryViewColorProvider;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.debug.ui.memory.traditional.TraditionalMemoryByte;
import org.eclipse.cdt.debug.ui.memory.traditional.TraditionalRendering;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.MemoryRenderingElement;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;

/**
 * This class is the color provider for the rendering viewer.
 * 
 */
public class TPFMemoryElementColorProvider implements ITPFMemoryViewColorProvider {
	
	private IMemoryRendering _currentMemoryRendering;
	private ArrayList<BigInteger> _addressList;
	private long _patternLength;
	private Map<BigInteger,Integer> _lengthMap = new HashMap<BigInteger,Integer>();
	private IMemoryRendering _secondaryMemoryRendering;

	public Color getForeground(Object element) {
		return null;
	}

	public Color getBackground(Object element) {
		// With no current rendering only traditional cells go on, so they still receive their
		// rendering's normal background.
		if(this._currentMemoryRendering==null && !(element instanceof ITraditionalMemoryElement))
		{
			return null;
		}
		
		if(element instanceof MemoryRenderingElement)
		{
			
			return this.findBackgroundColorForMemoryRenderingElement((MemoryRenderingElement)element);
			
		}
		else if(element instanceof TPFMemorySegmentSearchElement)
		{
			return this.findBackgroundColorForMemorySegment((TPFMemorySegmentSearchElement)element);
		}
		else if(element instanceof ITraditionalMemoryElement){
			return this.findBackGroundColorForTraditionalRendering((ITraditionalMemoryElement) element);
		}
		
		return null;
		
	}
	
	
	private Color findBackgroundColorForMemorySegment(TPFMemorySegmentSearchElement me)
	{
		// Elements belonging to neither the current nor the compare rendering are not highlighted.
		if(this._currentMemoryRendering != me.getMemoryRendering() && 
				(_secondaryMemoryRendering == null || _secondaryMemoryRendering != me.getMemoryRendering()) )
		{
			return null;
		}

		long[] memAddr = me.getAddressRange();

		return findBackgroundColor(memAddr[0], memAddr[1]);    
	}
	
	private Color findBackgroundColorForMemoryRenderingElement(MemoryRenderingElement me)
	{
		if(this._currentMemoryRendering != me.getRendering() && 
				(_secondaryMemoryRendering == null || _secondaryMemoryRendering != me.getRendering()) )
		{
			return null;
		}

		long memStartAddr = me.getAddress().longValue();
		// The end address is exclusive: 16 bytes at 0x100 give the range 0x100 to 0x110.
		long memEndAddr = me.getBytes().length + memStartAddr;
		
		return findBackgroundColor(memStartAddr,memEndAddr);
		
	}
	
	private Color findBackgroundColor(long memStartAddr, long memEndAddr)
	{
		for(BigInteger addr : this._addressList){
			long resultAddr = addr.longValue();
			// A length stored for this hit in the map overrides the default pattern length.
			Integer patternLength = (_lengthMap == null)? null: _lengthMap.get(addr);
			long patternLengthLong = (patternLength == null)?this._patternLength: patternLength.longValue();
			
			// Half-open ranges overlap when each starts before the other ends; a hit at 0x10C of
			// length 8 overlaps 0x100 to 0x110 because 0x10C < 0x110 and 0x100 < 0x114.
			if( resultAddr < memEndAddr && 
					memStartAddr < resultAddr + patternLengthLong)
			{
				
				return JFaceResources.getColorRegistry().get("org.eclipse.ui.workbench.ACTIVE_NOFOCUS_TAB_BG_START");
			}
		}
		return null;    
	}
	

	/**
	 * The list is stored as passed, not copied; the search cleanup passes null, null and 0 to drop
	 * the highlighting.
	 */
	public void setCurrentTarget(IMemoryRendering memoryRendering,
			ArrayList<BigInteger> addressList, long patternLength) {
		this._currentMemoryRendering = memoryRendering;
		this._addressList = addressList;
		this._patternLength = patternLength;
		
	}
	
	
	private Color findBackGroundColorForTraditionalRendering(ITraditionalMemoryElement element)
	{
		
		TraditionalRendering fRendering = element.getRendering();
		BigInteger cellAddress = element.getAddress();
		TraditionalMemoryByte[] memoryBytes = element.getMemoryBytes();
		if( fRendering != null && memoryBytes != null && cellAddress != null && 
				(fRendering == this._currentMemoryRendering || fRendering == _secondaryMemoryRendering))
		{
			// Hits inside the cell get the highlight color; otherwise the rendering's own
			// background is used so the cell is not left uncolored.
			Color backGroundColor = this.findBackgroundColor(cellAddress.longValue(), cellAddress.longValue() + memoryBytes.length);
			if(backGroundColor==null)
			{
				return fRendering.getColorBackground();
			}
			
			return backGroundColor;
		}
		// Cells outside the searched renderings keep their rendering's background, or null when
		// the element carries no rendering.
		return fRendering == null ? null : fRendering.getColorBackground();
	
	}

	
	
	
	public void setLengthMap(Map<BigInteger,Integer> map){
		this._lengthMap = map;
		
	}


	
	public void setCompareTarget(IMemoryRendering memoryRendering) {
		this._secondaryMemoryRendering = memoryRendering;
	}
}
