package com.ibm.tpf.lpex.editor.report.model;

import com.ibm.tpf.lpex.editor.report.IModelListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is an extension of the base ReportModel that parses an ECB
 * Trace report, which carries a time stamp for its entries.
 */
public class ECBTraceReportModel extends ReportModel {
	
	// The first time stamp set on the model (null until one is set, which
	// makes the time stamp column empty)
	protected String			finalTimeStamp		= null;
	
	/**
	 * Default Constructor
	 */
	public ECBTraceReportModel() {
		_flatModel = new ArrayList<IReportItem>();
	}
	
	/**
	 * Gets the time stamp from the report
	 */
	public String getTimestamp() {
		// Returns an empty string until a time stamp has been set. Otherwise the first one set,
		// trimmed.
		return (finalTimeStamp == null) ? "" : finalTimeStamp.trim();
	}
	
	/**
	 * Sets the time stamp for the model. The first time stamp set is also
	 * kept as the report time stamp.
	 */
	public void setTimeStamp(String timeStamp) {
		// Only the first non-null time stamp is kept here. Later ones reach only the superclass.
		if (finalTimeStamp == null) {
			finalTimeStamp = timeStamp;
		}
		super.setTimeStamp(timeStamp);
	}
	
	/**
	 * Creates a new element in the model.
	 * 
	 * @param name      The object this element represents.
	 * @param element   The array index of the element.
	 * @param position  The array index one after the element.
	 * @param macro     True indicates this element represents a macro.
	 * @param listeners The list of listeners that should be notified of this update.
	 */
	public void addModelEntry(String name, int element, int position, boolean macro, List<IModelListener> listeners) {
		IReportItem fr;
		boolean step = false;
		
		_currentItem = null;
		// Positions below 1 are raised to 1, so 0 or a negative value becomes 1.
		position = Math.max(position, 1);
		
		// The overflow and program execution messages become top-level function items. They have
		// no parent and empty group, module and detail fields, go straight into _model, and are
		// recorded as steps.
		if(name.contains("The ECB Trace buffer has overflowed since last step. Information may be missing.")) {
			fr = new ReportFunctionItem(name, _element, position, null, "", "", "", "", "", "", "");
			addItemToMap(name, fr, _functionMap);
			fr.setParent(null);
			_model.add(fr);
			step = true;
		} else if(name.contains("Program execution action occurred.")) {
			fr = new ReportFunctionItem(name, _element, position, null, "", "", "", "", "", "", "");
			addItemToMap(name, fr, _functionMap);
			fr.setParent(null);
			_model.add(fr);
			step = true;
		} else if(macro) {
			fr = ReportModelUtilities.getMacroItem(name, _element, position, _activeItem, _traceGroup, _module, _loadset, _object, _psw, _is, _objDisp);
			addItemToMap((((ReportMacroItem)fr).getMacroCaller()), fr, _macroCallerMap);
			addItemToMap((((ReportMacroItem)fr).getMacro()), fr, _macroMap);
		} else {
			fr = new ReportFunctionItem(name, _element, position, _activeItem, _traceGroup, _module, _loadset, _object, _psw, _is, _objDisp);
			addItemToMap((((ReportFunctionItem)fr).getFunction()), fr, _functionMap);
			_returnDetected |= ((ReportFunctionItem)fr).isReturn();
			_functionsDetected = true;
		}
		
		// Every item is indexed by trace group, module and loadset. Only the object index depends
		// on _object being set.
		addItemToMap(_traceGroup, fr, _traceGroupMap);
		addItemToMap(_module, fr, _moduleMap);
		addItemToMap(_loadset, fr, _loadsetMap);
		
		// Newest first: index 0 of _flatModel is always the most recently added item.
		_flatModel.add(0, fr);
		if (step) {
			// Records the flat model size after the insert, so the third item added stores 3.
			stepModel.add(0, _flatModel.size());
		}
		
		if(_object != null) {
			addItemToMap(_object, fr, _objectMap);
		}
		
		_currentItem = fr;
		// Takes the time stamp from the most recent setTimeStamp call, not the first one.
		_currentItem.setTimeStamp(_timeStamp);
		updateListeners(listeners, fr);
	}
	
	/**
	 * Parses the hierarchy for the report structure
	 */
	public void parseHierarchy() {
		// Discards whatever addModelEntry put into _model and rebuilds it from _flatModel, newest
		// item first.
		_model = new ArrayList<IReportItem>();
		for(int i = 0; i < _flatModel.size(); i++) {
			IReportItem item = _flatModel.get(i);
			super.parseItemHierarchy(item);
		}
	}
	
}
