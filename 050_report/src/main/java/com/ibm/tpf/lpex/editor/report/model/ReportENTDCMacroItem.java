package com.ibm.tpf.lpex.editor.report.model;

/**
 * This class describes an ENTDC macro.
 */
public class ReportENTDCMacroItem extends ReportMacroItem {
	
	// The program we're calling
	private String _calledProgram;
	
	/**
	 * Default constructor.
	 * 
	 * @param name      The display name.
	 * @param element   The array index of this entry.
	 * @param position  The array index one after this entry.
	 * @param parent    The parent of this item.
	 * @param group     The trace group associated with this item.
	 * @param module    The module associated with this item.
	 * @param loadset   The loadset associated with this item.
	 * @param object    The object associated with this item (optional).
	 * @param psw       The PSW associated with this item (optional).
	 * @param is        The IS associated with this item (optional).
	 * @param objDisp   The objDisp associated with this item (optional).
	 */
	public ReportENTDCMacroItem(String name, int element, int position, IReportItem parent, String group, String module, String loadset, String object, String psw, String is, String objDisp) {
		super(name, element, position, parent, group, module, loadset, object, psw, is, objDisp);
		
		// The called program is the text after " P-" up to the next space. For "ENTDC P-QR01 X" it
		// is "QR01".
		int idx = name.indexOf(" P-");
		if(idx > -1) {
			// The 3 skips the length of " P-". A name ending in " P-" gives an empty string.
			_calledProgram = name.substring(idx + 3); 
			idx = _calledProgram.indexOf(' ');
			if(idx > -1) {
				_calledProgram = _calledProgram.substring(0, idx);
			}
		}
	}
	
	/**
	 * Gets a string representation of this macro item.
	 */
	public String toString() {
		return super.toString();
	}
	
	/**
	 * Gets the program that we are calling.
	 * @return The called program
	 */
	public String getCalledProgram() {
		// Null when the name contains no " P-".
		return _calledProgram;
	}
	
}
