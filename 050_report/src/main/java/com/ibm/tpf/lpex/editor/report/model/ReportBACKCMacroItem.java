package com.ibm.tpf.lpex.editor.report.model;

/**
 * This class describes a BACKC macro.
 */
public class ReportBACKCMacroItem extends ReportMacroItem {
	
	// The program we've been BACKC'd to
	private String _returnProgram;
	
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
	public ReportBACKCMacroItem(String name, int element, int position, IReportItem parent, String group, String module, String loadset, String object, String psw, String is, String objDisp) {
		super(name, element, position, parent, group, module, loadset, object, psw, is, objDisp);
		
		// The program is the text after " P-" up to the next space. For "BACKC P-QR01 X" it is
		// "QR01".
		int idx = name.indexOf(" P-");
		if(idx > -1) {
			// The 3 skips the length of " P-". A name ending in " P-" gives an empty string.
			_returnProgram = name.substring(idx + 3); 
			idx = _returnProgram.indexOf(' ');
			if(idx > -1) {
				_returnProgram = _returnProgram.substring(0, idx);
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
	 * Gets the program that we are BACKC (or returning)
	 * to.
	 * 
	 * @return The program that was returned to
	 */
	public String getReturnProgram() {
		// Null when the name contains no " P-".
		return _returnProgram;
	}
	
	/**
	 * Gets the icon associated with this macro
	 */
	public String getIcon() {
		return "return.gif";
	}
	
}
