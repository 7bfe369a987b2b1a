/*
 * Stands in as an empty entry in a report tree: every text getter returns an empty string, the
 * icon and property list are null, and the flag is always 2. Only its parent, its two positions
 * and its selection state can change. The child and name mutators do nothing, so its child list
 * stays empty. Start and end share one fixed document location, so the item covers no span.
 */
package com.ibm.tpf.lpex.editor.report.model;

import com.ibm.lpex.core.LpexDocumentLocation;

import java.util.ArrayList;
import java.util.List;

public class ReportBlankItem implements IReportItem {

	private IReportItem _parent;
	private int _siblingPosition;
	private int _position;
	private List<IReportItem> _children = new ArrayList<IReportItem>();
	private boolean selected = false;

	private LpexDocumentLocation _end;
	private LpexDocumentLocation _start;

	/**
	 * Start and end are separate objects at the same fixed location, and setEndElement ignores its
	 * argument, so neither ever moves.
	 */
	public ReportBlankItem(int position, int siblingPosition, IReportItem parent) {
		_start = new LpexDocumentLocation(17, 20);
		_end = new LpexDocumentLocation(17, 20);
		_parent = parent;
		_position = position;
		_siblingPosition = siblingPosition;
	}

	public int getSiblingPosition() {
		return _siblingPosition;
	}

	public int getPosition() {
		return _position;
	}

	public void appendName(String text) {
	}

	public void addChild(IReportItem child) {
	}

	/**
	 * Returns the instance list, which stays empty because both addChild methods do nothing.
	 */
	public List<IReportItem> getChildren() {
		return _children;
	}

	public LpexDocumentLocation getEndLocation() {
		return _end;
	}

	public String getIcon() {
		return null;
	}

	public String getLoadset() {
		return "";
	}

	public String getModule() {
		return "";
	}

	public String getName() {
		return "";
	}

	public IReportItem getParent() {
		return _parent;
	}

	public String getShortName() {
		return "";
	}

	public LpexDocumentLocation getStartLocation() {
		return _start;
	}

	public String getTraceGroup() {
		return "";
	}

	public void setEndElement(LpexDocumentLocation end) {
	}

	public String getObject() {
		return "";
	}

	public String getPSW() {
		return "";
	}

	public String getIS() {
		return "";
	}

	public String getObjDisp() {
		return "";
	}

	public String getTimeStamp() {
		return "";
	}

	public void setTimeStamp(String ts) {
	}

	/**
	 * Returns null rather than an empty list, as the interface allows, so callers must check for
	 * null.
	 */
	public List<ReportProperty> getProperties() {
		return null;
	}

	public void setParent(IReportItem parent) {
		_parent = parent;
	}

	public void removeChildren() {
	}

	public void addChild(int index, IReportItem child) {
	}

	public void removeChild(IReportItem item) {
	}

	public void setPosition(int position) {
		this._position = position;
	}

	public void setSiblingPosition(int siblingPosition) {
		this._siblingPosition = siblingPosition;
	}

	public int getFlag() {
		return 2;
	}
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean sel) {
		this.selected = sel;
	}
}
