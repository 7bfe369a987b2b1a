package com.ibm.tpf.lpex.editor.report.model;

import com.ibm.lpex.core.LpexDocumentLocation;

import java.util.List;

/**
 * The interface for an object that holds the details of an entry in the report model.
 */
public interface IReportItem {
	
	/**
	 * Appends the specified value to the name of this item.
	 * 
	 * @param name The value to append
	 */
	public void appendName(String name);
	
	/**
	 * Associates a child with this item.
	 * 
	 * @param child The child to associate
	 */
	public void addChild(IReportItem child);
	
	/**
	 * Associates a child with this item.
	 * 
	 * @param index The index of the child (0 for first child)
	 * @param child The child to associate
	 */
	public void addChild(int index, IReportItem child);
	
	/**
	 * Gets a list of children for this item.
	 * 
	 * @return The children associated with this item (or an empty list)
	 */
	public List<IReportItem> getChildren();
	
	/**
	 * Gets the position in the document for the end of this item
	 * as described element and token.
	 * 
	 * @return The document position
	 */
	public LpexDocumentLocation getEndLocation();
	
	/**
	 * Gets the image ID of the icon that represents this item
	 * in the tree view.
	 * 
	 * @return The name of the icon to use in the tree.
	 */
	public String getIcon();
	
	/**
	 * Gets the loadset associated with this item.
	 * 
	 * @return The loadset
	 */
	public String getLoadset();
	
	/**
	 * Gets the module associated with this item.
	 * 
	 * @return The module
	 */
	public String getModule();
	
	/**
	 * Gets the name associated with this item.
	 * 
	 * @return The name.
	 */
	public String getName();
	
	/**
	 * Gets the parent that is associated with this item.
	 * @return The parent (or null if none)
	 */
	public IReportItem getParent();
	
	/**
	 * Gets the short version of the name associated with this item.
	 * 
	 * @return The short name.
	 */
	public String getShortName();
	
	/**
	 * Gets the position in the document that marks the start
	 * of this item as described by element and token.
	 * 
	 * @return The document position
	 */
	public LpexDocumentLocation getStartLocation();
	
	/**
	 * Gets the trace group associated with this item.
	 * 
	 * @return The trace group
	 */
	public String getTraceGroup();
	
	/**
	 * Updates the end location of this item.
	 * 
	 * @param end Updates the end location document position
	 */
	public void setEndElement(LpexDocumentLocation end);
	
	/**
	 * Gets the object (CSECT) associated with this item.
	 * 
	 * @return The CSECT
	 */
	public String getObject();
	
	/**
	 * Gets the PSW associated with this item.
	 * 
	 * @return The psw value
	 */
	public String getPSW();
	
	/**
	 * Gets the IS associated with this item.
	 * 
	 * @return The IS value
	 */
	public String getIS();
	
	/**
	 * Gets the OBJ/DISP associated with this item.
	 * 
	 * @return The OBJ/DISP value
	 */
	public String getObjDisp();
	
	/**
	 * Gets the timestamp associated with this item.
	 * 
	 * @return The timestamp value
	 */
	public String getTimeStamp();
	
	/**
	 * Sets the timestamp for this item.
	 * 
	 * @param timeStamp The timestamp value
	 */
	public void setTimeStamp(String timeStamp);
	
	/**
	 * Gets a list of properties describing the values of the object.
	 * 
	 * @return The list of properties (may be null)
	 */
	public List<ReportProperty> getProperties();
	
	/**
	 * Sets the parent that is associated with this item.
	 * 
	 * @param parent The parent (or null if none)
	 */
	public void setParent(IReportItem parent);
	/**
	 * remove all children
	 */
	public void removeChildren();
	/**
	 * remove a child
	 * @param child
	 */
	public void removeChild(IReportItem child);
	
	/**
	 * set the event position
	 * @param value
	 */
	public void setPosition(int value);
	
	/**
	 * set the event position in the sibling context
	 * @param siblingPosition
	 */
	public void setSiblingPosition(int siblingPosition);
	
	/**
	 * get the event position within the sibling list
	 * @return int
	 */
	public int getSiblingPosition();
	
	/**
	 * get the event position
	 * @return int
	 */
	public int getPosition();
	
	/**
	 * Gets the flag identifying the kind of this item.
	 * 
	 * @return The kind flag
	 */
	public int getFlag();
	
	/**
	 * Indicates whether this entry is selected in the view.
	 * 
	 * @return TRUE if selected in the view
	 */
	public boolean isSelected();
	
	/**
	 * Sets the selection state of this entry in the view.
	 * 
	 * @param selected The selection state
	 */
	public void setSelected(boolean selected);
}
