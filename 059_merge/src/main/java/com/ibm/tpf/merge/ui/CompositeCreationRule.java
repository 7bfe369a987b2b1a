/*
 * Builds two fixed orderings of the same seven panel keys, one for creating composites and one for
 * creating widgets. Both are filled once by the constructor, and the getters hand out the stored
 * vectors themselves, so every caller sees the same lists.
 */
package com.ibm.tpf.merge.ui;

import java.util.Vector;

/**
 * this class encapsulated the order of creating UI composites/controls of TPF merge
 * 
 */

public class CompositeCreationRule 
{
	/**
	 * Widgets start with output_Panel and the input panels and put the navigation panels after
	 * them, while composites start with the two navigation panels.
	 */
	private Vector<String> widgetsCreationOrder;
	private Vector<String> compositesCreationOrder;
	
	public CompositeCreationRule()
	{
		initCompositeCreationOrderRule();	
	}
	
	private void initCompositeCreationOrderRule()
	{
		compositesCreationOrder = new Vector<String>();
		
		compositesCreationOrder.addElement("navi_placement_panel");
		compositesCreationOrder.addElement("navi_content_panel");
		compositesCreationOrder.addElement("input_All_Panel");
		compositesCreationOrder.addElement("input_Split_Panel");		
		compositesCreationOrder.addElement("output_Panel");
		compositesCreationOrder.addElement("collision_Panel");		
		compositesCreationOrder.addElement("legend_Panel");
		
		widgetsCreationOrder = new Vector<String>();
		
		widgetsCreationOrder.addElement("output_Panel");
		widgetsCreationOrder.addElement("input_All_Panel");
		widgetsCreationOrder.addElement("input_Split_Panel");
		widgetsCreationOrder.addElement("navi_placement_panel");
		widgetsCreationOrder.addElement("navi_content_panel");
		widgetsCreationOrder.addElement("collision_Panel");		
		widgetsCreationOrder.addElement("legend_Panel");
	}
	
	public Vector<String> getWidgetsCreationOrder()
	{
		// This is the stored vector, not a copy, so a change made by a caller shows up for every
		// later caller.
		return widgetsCreationOrder;
	}
	
	public Vector<String> getCompositesCreationOrder()
	{
		return compositesCreationOrder;
	}
}
