package com.ibm.tpf.etos.api;

import java.awt.Color;

import org.apache.log4j.Logger;

/**
 *
 * Utility is a set of utility methods used by the EtoS.
 *  
 */

public final class Utility {

	static Logger log = Logger.getLogger(Utility.class.getName());


	/**
	 * Reverses the endian-ness of an integer.
	 * @param fourBytes the value to reverse
	 * @return the byte-reversed value
	 */
	public static int reverseEndian(int fourBytes) {
        
        int shift24  = 0;
        int shift16  = 0;
        int shift8   = 0;
        int shift0   = 0;
        
        // >> is an arithmetic shift, so a negative input copies its sign bit into the upper bits,
        // and each & 0xff below keeps only the byte wanted. For example, 0x12345678 becomes
        // 0x78563412, and 0x80000001 becomes 0x01000080.
        shift24 = (fourBytes >> 24);
        shift16 = (fourBytes >> 16);
        shift8  = (fourBytes >> 8);
        shift0  = (fourBytes >> 0);
        
        return (shift0 & 0xff) << 24 | (shift8 & 0xff) << 16 | (shift16 & 0xff) << 8 | (shift24 & 0xff);
	}


	/**
	 * Reverses the endian-ness of a short.
	 * @param twoBytes the value to reverse
	 * @return the byte-reversed value
	 */
	public static short reverseEndian(short twoBytes) {
		
		short temp = 0;
		short result = 0;
		
		//high byte to low
		temp = twoBytes;
		// The compound shift widens to int, shifts arithmetically and narrows back, so a negative
		// short brings in copies of the sign bit. The mask keeps only the old high byte; for
		// 0x8001 the shift gives 0xff80 and the mask gives 0x0080.
		temp >>= 8;
		temp &= 0xff;
		result = temp;
		
		//low byte to high
		temp = twoBytes;
		// Narrowing back to short drops everything above bit 15, which removes the old high byte.
		// For 0x8001 this gives 0x0100, so the result is 0x0180.
		temp <<= 8;
		result |= temp;
		
		return result;
	}
	
	
	/**
	 * Reverses the endian-ness of a char.
	 * @param twoBytes the value to reverse
	 * @return the byte-reversed value
	 */
	public static int reverseEndian(char twoBytes) {
		
		char temp = 0;
		char result = 0;
		
		//high byte to low
		temp = twoBytes;
		// char is unsigned, so the shift brings in zeros and no mask is needed.
		temp >>= 8;
		result = temp;
		
		//low byte to high
		temp = twoBytes;
		// Narrowing to char drops the old high byte. For 0x1234 this gives 0x3400, and the result
		// is 0x3412.
		temp <<= 8;
		result |= temp;
		
		// The char is widened to int on return, so the result always lies between 0 and 0xffff and
		// is never negative.
		return result;
	}
	
	
    
    
    /**
     * Several of these differ from the java.awt.Color constants of the same name. For example,
     * GREEN here is 0x00a000 while Color.GREEN is 0x00ff00, and LIGHT_GRAY here is 0xd3d3d3 while
     * Color.LIGHT_GRAY is 0xc0c0c0.
     */
    final static Color DARK_CYAN	= new Color(0x008b8b);
    final static Color BROWN		= new Color(0xa52a2a); 
    final static Color DARK_BLUE	= new Color(0x00008b);
    final static Color DARK_GREEN	= new Color(0x006400);
    final static Color DARK_PINK	= new Color(0xff1493);
    final static Color DARK_RED		= new Color(0x8b0000);
    final static Color BLUE			= new Color(0x0000ff);
    final static Color LIGHT_GRAY	= new Color(0xd3d3d3);
    final static Color DARK_GRAY	= new Color(0xa9a9a9);
    final static Color CYAN			= new Color(0x00ffff);
    final static Color PINK			= new Color(0xff69b4);
    final static Color GREEN		= new Color(0x00a000);
    final static Color RED			= new Color(0xff0000);
    final static Color YELLOW		= new Color(0xffff00);

    
    /**
     * Parses a color string and returns the corresponding color object.
     * @param s - the color string
     * @return a color object
     */
    public static Color parseColor(String s) {
    	
    	Color ret = null;
    	
    	// Matching ignores case and surrounding blanks. A null argument throws
    	// NullPointerException here.
    	s = s.trim().toLowerCase();
    	
    	// Names are tried before the hex branch, which matters because "red" has three characters
    	// and would otherwise parse as 0x00000d.
    	if (s.equals("black")) {
    		
    		ret = Color.BLACK;
    		
    	} else if (s.equals("blue")) {
    		
    		ret = BLUE;
    		
    	} else if (s.equals("brown")) {
    		
    		ret = BROWN;
    		
    	} else if (s.equals("cyan")) {
    		
    		ret = CYAN;
    		
    	} else if (s.equals("dark_blue")) {
    		
    		ret = DARK_BLUE;
    		
    	} else if (s.equals("dark_cyan")) {
    		
    		ret = DARK_CYAN;
    		
    	} else if (s.equals("dark_gray")) {
    		
    		ret = DARK_GRAY;
    		
    	} else if (s.equals("dark_green")) {
    		
    		ret = DARK_GREEN;
    		
    	} else if (s.equals("dark_pink")) {
    		
    		ret = DARK_PINK;
    		
    	} else if (s.equals("pink")) {
    		
    		ret = PINK;
    		
    	} else if (s.equals("dark_red")) {
    		
    		ret = DARK_RED;
    		
    	} else if (s.equals("green")) {
    		
    		ret = GREEN;
    		
    	} else if (s.equals("light_gray")) {
    		
    		ret = LIGHT_GRAY;
    		
    	} else if (s.equals("red")) {
    		
    		ret = RED;
    		
    	} else if (s.equals("white")) {
    		
    		ret = Color.WHITE;
    		
    	} else if (s.equals("yellow")) {
    		
    		ret = YELLOW;
    		
    	} else if (s.length() > 2 && s.length() <= 10) {
    		
    		// hex value after a two-character prefix such as "0x"
    		try {
    			
    			// Color(int) uses only the low 24 bits and sets alpha to 255, so any higher byte
    			// is ignored. parseInt accepts a leading minus but rejects values above
    			// 0x7fffffff, so "0xffffffff" yields null.
    			ret = new Color(Integer.parseInt(s.substring(2), 16));
    			
    		} catch (NumberFormatException e) {
    			
    			ret = null;
    			
    		}
    		
    	} else {
    		
    		// Strings of 0 to 2 characters, and strings longer than 10, give null.
    		ret = null;
    		
    	}

    	return ret;
    }
    
    
    /**
     * Returns an error string for a TOS error code.
     * @param err the TOS error code
     * @return the error description
     */
    public static String errorCodeToString(int err) {
    	
    	String ret = null;
    	
    	// This never returns null. Unlisted codes, such as 20 or 23, fall to the default text,
    	// which includes the number.
    	switch (err) {
    	case -1:  ret = "check server version.";  break;
    	case 0:   ret = "Connection Successful";  break;
    	case 1:   ret = "Bad Hostport";           break;
    	case 2:   ret = "Undefined Hostport";     break;
    	case 3:   ret = "Hostport Error";         break;
    	case 4:   ret = "Bad Slave Port";         break;
    	case 5:   ret = "Invalid Version";        break;
    	case 6:   ret = "Invalid Terminal Address";  break;
    	case 7:   ret = "Terminal Address In Use";   break;
    	case 8:   ret = "Shadow TA Invalid";     break;
    	case 9:   ret = "Invalid FSC Setting";   break;
    	case 10:  ret = "TPF Below 1052 State";  break;
    	case 11:  ret = "No PRC and No Hot Backup on Hostport";  break;
    	case 12:  ret = "Simulator Dat Files Error";             break;
    	case 13:  ret = "Host Interface Error";   break;
    	case 14:  ret = "Invalid Route Msg";      break;
    	case 15:  ret = "Query Server Error";     break;
    	case 16:  ret = "Terminate Server Error"; break;
    	case 17:  ret = "Invalid Heartbeat";      break;
    	case 18:  ret = "Terminal Address range was not valid";  break;
    	case 19:  ret = "No Terminal Address Available";  break;
    	case 22:  ret = "Reconnection in progress";       break;
    	case 25:  ret = "Authentication failed";  break;
    	case 26:  ret = "Bad credentials supplied";  break;
    	case 27:  ret = "Authentication error";   break;
    	case 28:  ret = "Command rejected by TOS because client is not authenticated";  break;
    	case 29:  ret = "Command rejected by TOS due to insufficient authority";  break;
    	case 30:  ret = "Invalid number of authentication credentials";  break;
    	case 31:  ret = "Authentication credentials not properly formatted";  break;
    	case 100: ret = "Command Rejected by TPF"; break;
    	case 101: ret = "Command Rejected by TOS"; break;
    	case 210: ret = "Server error";           break; 
    	default:
    		ret = new StringBuilder("Unknown TOS error code: ").append(err).toString();
    		break;
    	}
    	
    	// The guard skips building the debug string when debug logging is off.
    	if (log.isDebugEnabled()) {
    		log.debug(new StringBuilder("errorCodeToString(").append(err).append("): ").append(ret).toString());
    	}
    	
    	return ret;
    }
    
    
}
