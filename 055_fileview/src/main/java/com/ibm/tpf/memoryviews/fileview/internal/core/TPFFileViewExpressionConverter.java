/*
 * Builds the partition string that asks for a file-view monitor, from a monitor type, an
 * expression, a context flag and an addressing-mode flag. The constructor only stores the inputs,
 * and getTPFFileViewExpression assembles the string fresh on each call. The string is key=value
 * pairs joined by vertical bars: ZFIL=YES, the TYPE named by the type number, and CONTEXT as ECB
 * or SYSTEM. Expression monitors also get FAMODE, and record monitors may get their ordinal
 * rewritten. The string ends with Action=getFromCache, a colon and the expression.
 */
package com.ibm.tpf.memoryviews.fileview.internal.core;

public class TPFFileViewExpressionConverter {

	private final String ID_ZFIL = "ZFIL=YES"; //$NON-NLS-1$
	private final String ID_FAMODE = "FAMODE"; //$NON-NLS-1$
	private final String ID_TYPE = "TYPE"; //$NON-NLS-1$
	private final String Delimiter_ordinal = "."; //$NON-NLS-1$
	
	private final String VALUE_4BYTE = "4BYTE"; //$NON-NLS-1$
	private final String VALUE_8BYTE = "8BYTE"; //$NON-NLS-1$
	private final String[] VALUE_TYPES = {"ADDRESS", "EXPRESSION", "RECORD" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	
	private int _monitorType = 0; // default to address mode
	private String _monitorExpression;
	private boolean _isModeECB;
	private boolean _isMode4byte;
	
	
	public TPFFileViewExpressionConverter(int monitorType, String monitorExpr, boolean isModeECB, boolean is4byteMode) {
		_monitorType = monitorType;
		_monitorExpression = monitorExpr;
		_isModeECB = isModeECB;
		_isMode4byte = is4byteMode;
	}
		
	public String getTPFFileViewExpression() {
		String monitorExpr = _monitorExpression;
		String equalSign = "="; //$NON-NLS-1$
		String verticalBar = "|"; //$NON-NLS-1$
		
		// _monitorType indexes VALUE_TYPES, so it must be 0, 1 or 2; any other value throws
		// ArrayIndexOutOfBoundsException here.
		String expr = ID_ZFIL + verticalBar + ID_TYPE + equalSign + VALUE_TYPES[_monitorType] + verticalBar + "CONTEXT" + equalSign; //$NON-NLS-1$
		expr = expr + (_isModeECB ? "ECB" : "SYSTEM"); //$NON-NLS-1$ //$NON-NLS-2$
		
		switch (_monitorType) {
			// Expression monitors (type 1) carry the addressing mode, which type 0 and type 2
			// strings never include.
			case 1:
				expr = expr + verticalBar + ID_FAMODE + equalSign;
				expr = expr + (_isMode4byte ? VALUE_4BYTE : VALUE_8BYTE);
				break;
			case 2:
				// For record monitors in 8-byte mode, the decimal ordinal after the first dot is
				// turned into hex, so "R.255" becomes "R.ff"; a non-decimal ordinal makes
				// Integer.valueOf throw NumberFormatException.
				if (_isMode4byte == false) {
					//find the ordinal
					int idx = monitorExpr.indexOf(Delimiter_ordinal);
					if (idx > -1) {
						String ordinal = monitorExpr.substring(idx+1);
						ordinal = Integer.toHexString(Integer.valueOf(ordinal));
						monitorExpr = monitorExpr.substring(0, idx+1) + ordinal;					 
					}
				}			
				break;
		}//end switch
		
		// For example, type 1, ECB and 4-byte mode with expression "E" give
		// "ZFIL=YES|TYPE=EXPRESSION|CONTEXT=ECB|FAMODE=4BYTE|Action=getFromCache:E";
		// TPFFileViewUtil.notifyEngine later replaces the Action value.
		expr = expr + verticalBar + "Action" + equalSign + "getFromCache"; //$NON-NLS-1$ //$NON-NLS-2$
		expr = expr + ":" + monitorExpr; //$NON-NLS-1$
		return expr;
	}
}
