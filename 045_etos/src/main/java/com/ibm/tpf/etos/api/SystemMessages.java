/*
 * Maps each integer message id to the opening text of an EtoS system message. Every text starts
 * with the message id and the current time, and most end with a colon or a space so that a detail
 * can follow. getMessage selects the text through a switch over the constants below and calls
 * getTime each time it builds a string, so the timestamp is the moment of that call.
 * getMessageBlock wraps the same text in a MessageBlock. An id with no case yields null text.
 */
package com.ibm.tpf.etos.api;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Holds the EtoS system message constants and builds the text of
 * each system message, either as a string or as a message block.
 */
final public class SystemMessages {
	
	/**
	 * Each value equals the four decimal digits in the constant's name written in hex, e.g.
	 * AAEC0001W is 0x0001 = 1. The trailing letter (I, W or E) is not part of the value, so two
	 * names differing only in that letter would need different numbers. The switch in getMessage
	 * uses these as case labels, so every value must be unique or the class will not compile.
	 */
	public final static int AAEC0001W					= 0x0001;
	public final static int AAEC0002E					= 0x0002;
	public final static int AAEC0003E					= 0x0003;
	public final static int AAEC0004E					= 0x0004;
	public final static int AAEC0005E					= 0x0005;
	public final static int AAEC0007E					= 0x0007;
	public final static int AAEC0009E					= 0x0009;
	/**
	 * Hex 0x000b is 11, matching the 0011 in the name, not the sequence position.
	 */
	public final static int AAEC0011E					= 0x000b;
	public final static int AAEC0013E					= 0x000d;
	public final static int AAEC0015E					= 0x000f;
	
	/**
	 * The numbering continues past 15, so 0x0010 is 16.
	 */
	public final static int AAEC0016W					= 0x0010;
	public final static int AAEC0017E					= 0x0011;
	public final static int AAEC0018E					= 0x0012;
	public final static int AAEC0020E					= 0x0014;
	public final static int AAEC0021E					= 0x0015;
	public final static int AAEC0022I					= 0x0016;
	public final static int AAEC0023W					= 0x0017;
	public final static int AAEC0024E					= 0x0018;
	public final static int AAEC0025I					= 0x0019;
	public final static int AAEC0026I					= 0x001a;
	public final static int AAEC0027W					= 0x001b;
	
	public final static int AAEC0029E					= 0x001d;
	public final static int AAEC0031E					= 0x001f;
	public final static int AAEC0033I					= 0x0021;
	public final static int AAEC0035E					= 0x0023;
	public final static int AAEC0036I					= 0x0024;
	public final static int AAEC0037E					= 0x0025;
	
	public final static int AAEC0041I					= 0x0029;
	public final static int AAEC0043I					= 0x002b;
	public final static int AAEC0045E					= 0x002d;
	public final static int AAEC0046W					= 0x002e;
	public final static int AAEC0047I					= 0x002f;
	
	public final static int AAEC0049W					= 0x0031;
	
	public final static int AAEC0050E					= 0x0032;
	public final static int AAEC0051W					= 0x0033;
	
	public final static int AAEC0053I					= 0x0035;
	
	public final static int AAEC0061E					= 0x003d;
	
	public final static int AAEC0063E					= 0x003f;
	public final static int AAEC0064E					= 0x0040;
	public final static int AAEC0065I					= 0x0041;
	public final static int AAEC0066E					= 0x0042;
	public final static int AAEC0067I					= 0x0043;
	public final static int AAEC0068E					= 0x0044;
	public final static int AAEC0069I					= 0x0045;
	public final static int AAEC0070I					= 0x0046;
	
	public final static int AAEC0072E					= 0x0048;
	
	public final static int AAEC0112W					= 0x0070;
	
	public final static int AAEC0114W					= 0x0072;
	public final static int AAEC0115W					= 0x0073;
	public final static int AAEC0116E					= 0x0074;
	public final static int AAEC0117W					= 0x0075;
	
	public final static int AAEC0118E					= 0x0076;
	public final static int AAEC0119E					= 0x0077;
	public final static int AAEC0120E					= 0x0078;
	public final static int AAEC0121W					= 0x0079;
	
	/**
	 * Gaps in the numbering are kept as they are: 0x00c9 is 201.
	 */
	public final static int AAEC0201E					= 0x00c9;
	
	public final static int AAEC0203W					= 0x00cb;
	
	public final static int AAEC0205I					= 0x00cd;
	
	public final static int AAEC0207E					= 0x00cf;
	
	public final static int AAEC0211I					= 0x00d3;
	
	public final static int AAEC0213I					= 0x00d5;
	
	public final static int AAEC0215I					= 0x00d7;
	
	public final static int AAEC0221E					= 0x00dd;
	
	public final static int AAEC0223I					= 0x00df;
	
	/**
	 * 0x012b is 299 and 0x012c below is 300.
	 */
	public final static int AAEC0299W					= 0x012b;
	
	public final static int AAEC0300E					= 0x012c;
	
	public final static int AAEC0351W					= 0x015f;
	
	public final static int AAEC0352I					= 0x0160;
	
	public final static int AAEC0438E					= 0x01b6;
	
	public final static int AAEC0500E					= 0x01f4;
	public final static int AAEC0501I					= 0x01f5;
	
	/**
	 * 0x270f is 9999, the highest id defined.
	 */
	public final static int AAEC9999I					= 0x270f;
	
	
	
	
	/**
	 * Returns the requested message string, prefixed with the message id
	 * and the current time, or null if the id is not recognized.
	 * 
	 * @param id the message id
	 * @return the message string, or null
	 */
	public static String getMessage(int id) {
		
		// Stays null when no case matches, because the switch has no default branch.
		String message = null;
		
		// Case labels must be compile-time constants, which the static final ints above provide;
		// adding a message means adding both a constant and a case here.
		switch (id) {
		case AAEC0001W:
			// Produces text such as "AAEC0001W 14.05.09 Specified session configuration file not
			// accessible: ", with the time from getTime between the id and the wording, and a
			// trailing ": " so a detail can follow.
			message = new StringBuilder("AAEC0001W ").append(getTime()).append(" Specified session configuration file not accessible: ").toString();
			break;
			
		case AAEC0002E:
			message = new StringBuilder("AAEC0002E ").append(getTime()).append(" Error in session configuration: ").toString();
			break;
			
		case AAEC0003E:
			message = new StringBuilder("AAEC0003E ").append(getTime()).append(" Format of specified session configuration file was not valid: ").toString();
			break;
			
		case AAEC0004E:
			message = new StringBuilder("AAEC0004E ").append(getTime()).append(" Specified profile configuration file not accessible: ").toString();
			break;
			
		case AAEC0005E:
			message = new StringBuilder("AAEC0005E ").append(getTime()).append(" Inaccessible server specified: ").toString();
			break;
			
		case AAEC0007E:
			message = new StringBuilder("AAEC0007E ").append(getTime()).append(" Unknown host specified: ").toString();
			break;
			
		case AAEC0009E:
			message = new StringBuilder("AAEC0009E ").append(getTime()).append(" Host port specified is not valid: ").toString();
			break;
			
		case AAEC0011E:
			message = new StringBuilder("AAEC0011E ").append(getTime()).append(" Heartbeat specified is not valid: ").toString();
			break;
			
		case AAEC0013E:
			// The wording ends with two spaces after the colon; anything appended follows both.
			message = new StringBuilder("AAEC0013E ").append(getTime()).append(" FSC specified is not valid:  ").toString();
			break;
			
		case AAEC0015E:
			message = new StringBuilder("AAEC0015E ").append(getTime()).append(" Terminal address specified is not valid:  ").toString();
			break;
			
		case AAEC0016W:
			message = new StringBuilder("AAEC0016W ").append(getTime()).append(" Filter engine is now inactive:  ").toString();
			break;
			
		case AAEC0017E:
			message = new StringBuilder("AAEC0017E ").append(getTime()).append(" Filter engine configuration file not found:  ").toString();
			break;
			
		case AAEC0018E:
			message = new StringBuilder("AAEC0018E ").append(getTime()).append(" Error encountered loading filter engine:  ").toString();
			break;
			
		case AAEC0020E:
			message = new StringBuilder("AAEC0020E ").append(getTime()).append(" Error encountered during filter processing.  ").toString();
			break;
			
		case AAEC0021E:
			// Unlike most texts this one ends with a period and no trailing space, so appended
			// text would join directly to it.
			message = new StringBuilder("AAEC0021E ").append(getTime()).append(" Error encountered loading filter framework.").toString();
			break;
			
		case AAEC0022I:
			// Both this case and AAEC0023W below produce the same wording; only the id prefix
			// differs.
			message = new StringBuilder("AAEC0022I ").append(getTime()).append(" Filtering disabled for this session. ").toString();
			break;
			
		case AAEC0023W:
			message = new StringBuilder("AAEC0023W ").append(getTime()).append(" Filtering disabled for this session. ").toString();
			break;
			
		case AAEC0024E:
			message = new StringBuilder("AAEC0024E ").append(getTime()).append(" Error in console filter rule definition: ").toString();
			break;
			
		case AAEC0025I:
			message = new StringBuilder("AAEC0025I ").append(getTime()).append(" Filter rules successfully loaded: ").toString();
			break;
			
		case AAEC0026I:
			message = new StringBuilder("AAEC0026I ").append(getTime()).append(" Filter engine query: ").toString();
			break;
			
		case AAEC0027W:
			message = new StringBuilder("AAEC0027W ").append(getTime()).append(" Error occurred while accessing log file: ").toString();
			break;
			
		case AAEC0029E:
			message = new StringBuilder("AAEC0029E ").append(getTime()).append(" Error occurred while loading database JDBC driver:  ").toString();
			break;
			
		case AAEC0031E:
			message = new StringBuilder("AAEC0031E ").append(getTime()).append(" JDBC driver not found:  ").toString();
			break;
			
		case AAEC0033I:
			message = new StringBuilder("AAEC0033I ").append(getTime()).append(" JDBC driver successfully loaded: ").toString();
			break;
			
		case AAEC0035E:
			message = new StringBuilder("AAEC0035E ").append(getTime()).append(" Unable to connect to database:  ").toString();
			break;
			
		case AAEC0036I:
			message = new StringBuilder("AAEC0036I ").append(getTime()).append(" Database connection successful: ").toString();
			break;
			
		case AAEC0037E:
			message = new StringBuilder("AAEC0037E ").append(getTime()).append(" Error encountered during SQL processing: ").toString();
			break;
			
		case AAEC0041I:
			message = new StringBuilder("AAEC0041I ").append(getTime()).append(" The session was successfully connected:  ").toString();
			break;
			
		case AAEC0043I:
			message = new StringBuilder("AAEC0043I ").append(getTime()).append(" TOS connection handshake successful: ").toString();
			break;
			
		case AAEC0045E:
			message = new StringBuilder("AAEC0045E ").append(getTime()).append(" The TOS connection handshake was unsuccessful: ").toString();
			break;
			
		case AAEC0046W:
			message = new StringBuilder("AAEC0046W ").append(getTime()).append(" TOS connection handshake successful with single connection only: ").toString();
			break;
			
		case AAEC0047I:
			// The text ends with a period and a space, so it reads as a complete sentence on its
			// own.
			message = new StringBuilder("AAEC0047I ").append(getTime()).append(" Session initialization completed. ").toString();
			break;
			
		case AAEC0049W:
			message = new StringBuilder("AAEC0049W ").append(getTime()).append(" Syntax for local command was not valid: ").toString();
			break;
			
		case AAEC0050E:
			message = new StringBuilder("AAEC0050E ").append(getTime()).append(" Error occurred processing local command: ").toString();
			break;
			
		case AAEC0051W:
			message = new StringBuilder("AAEC0051W ").append(getTime()).append(" Local command rejected: ").toString();
			break;
			
		case AAEC0053I:
			message = new StringBuilder("AAEC0053I ").append(getTime()).append(" Console command queue successfully purged.").toString();
			break;
			
		case AAEC0061E:
			message = new StringBuilder("AAEC0061E ").append(getTime()).append(" Batch file could not be loaded. ").toString();
			break;
			
		case AAEC0063E:
			message = new StringBuilder("AAEC0063E ").append(getTime()).append(" Batch file not valid format. ").toString();
			break;
			
		case AAEC0064E:
			message = new StringBuilder("AAEC0064E ").append(getTime()).append(" Expected words not found in TDR:  ").toString();
			break;
			
		case AAEC0065I:
			message = new StringBuilder("AAEC0065I ").append(getTime()).append(" Batch file loading successful. ").toString();
			break;
			
		case AAEC0066E:
			message = new StringBuilder("AAEC0066E ").append(getTime()).append(" Batch file processing aborted abnormally. ").toString();
			break;
			
		case AAEC0067I:
			message = new StringBuilder("AAEC0067I ").append(getTime()).append(" Batch file processing completed successfully. ").toString();
			break;
			
		case AAEC0068E:
			message = new StringBuilder("AAEC0068E ").append(getTime()).append(" Unexpected words found in TDR:  ").toString();
			break;
			
		case AAEC0069I:
			message = new StringBuilder("AAEC0069I ").append(getTime()).append(" Logging stopped for current file: ").toString();
			break;
			
		case AAEC0070I:
			message = new StringBuilder("AAEC0070I ").append(getTime()).append(" Logging started for current file: ").toString();
			break;
			
		case AAEC0072E:
			message = new StringBuilder("AAEC0072E ").append(getTime()).append(" Error playing audio file: ").toString();
			break;
			
		case AAEC0112W:
			message = new StringBuilder("AAEC0112W ").append(getTime()).append(" Command rejected: client must authenticate. ").toString();
			break;
			
		case AAEC0114W:
			message = new StringBuilder("AAEC0114W ").append(getTime()).append(" Command rejected: command is not available to this client. ").toString();
			break;
			
		case AAEC0115W:
			message = new StringBuilder("AAEC0115W ").append(getTime()).append(" TPF command rejected. ").toString();
			break;
			
		case AAEC0116E:
			message = new StringBuilder("AAEC0116E ").append(getTime()).append(" Error in crypto library: ").toString();
			break;
			
		case AAEC0117W:
			message = new StringBuilder("AAEC0117W ").append(getTime()).append(" Server command rejected. ").toString();
			break;
			
		case AAEC0118E:
			message = new StringBuilder("AAEC0118E ").append(getTime()).append(" Error sending command: No response received.").toString();
			break;
			
		case AAEC0119E:
			message = new StringBuilder("AAEC0119E ").append(getTime()).append(" Error sending command: No connection exists.").toString();
			break;
			
		case AAEC0120E:
			message = new StringBuilder("AAEC0120E ").append(getTime()).append(" Error sending route message: ").toString();
			break;
			
		case AAEC0121W:
			message = new StringBuilder("AAEC0121W ").append(getTime()).append(" Reconnection in progress: Command send failed.").toString();
			break;
			
		case AAEC0201E:
			message = new StringBuilder("AAEC0201E ").append(getTime()).append(" Error receiving message from TOS: ").toString();
			break;
			
		case AAEC0203W:
			// The 256 figure appears only in the message text; nothing in this class measures a
			// command's length.
			message = new StringBuilder("AAEC0203W ").append(getTime()).append(" Command length exceeded 256 characters. ").toString();
			break;
			
		case AAEC0205I:
			message = new StringBuilder("AAEC0205I ").append(getTime()).append(" Connection ended normally. ").toString();
			break;
			
		case AAEC0207E:
			message = new StringBuilder("AAEC0207E ").append(getTime()).append(" Connection ended abnormally: ").toString();
			break;
			
		case AAEC0211I:
			// Ends with "at line " so that a line number can follow directly.
			message = new StringBuilder("AAEC0211I ").append(getTime()).append(" The currently loaded script has been paused at line ").toString();
			break;
			
		case AAEC0213I:
			message = new StringBuilder("AAEC0213I ").append(getTime()).append(" The currently loaded script has resumed processing.").toString();
			break;
			
		case AAEC0215I:
			// Ends with an opening bracket and no closing one, so whatever follows completes the
			// bracketed part.
			message = new StringBuilder("AAEC0215I ").append(getTime()).append(" Script is processing command [").toString();
			break;
			
		case AAEC0221E:
			message = new StringBuilder("AAEC0221E ").append(getTime()).append(" Unable to run command: ").toString();
			break;
			
		case AAEC0223I:
			message = new StringBuilder("AAEC0223I ").append(getTime()).append(" Successfully ran command: ").toString();
			break;
			
		case AAEC0299W:
			message = new StringBuilder("AAEC0299W ").append(getTime()).append(" Unexpected runtime event: ").toString();
			break;
			
		case AAEC0300E:
			message = new StringBuilder("AAEC0300E ").append(getTime()).append(" Unexpected runtime error: ").toString();
			break;
			
		case AAEC0351W:
			message = new StringBuilder("AAEC0351W ").append(getTime()).append(" Filter engine reverting to last rule set: ").toString();
			break;
			
		case AAEC0352I:
			message = new StringBuilder("AAEC0352I ").append(getTime()).append(" Filter engine turned off: ").toString();
			break;
			
		case AAEC0438E:
			message = new StringBuilder("AAEC0438E ").append(getTime()).append(" Heartbeat failed: ").toString();
			break;
			
		case AAEC0500E:
			message = new StringBuilder("AAEC0500E ").append(getTime()).append(" TPF Product Information Center cannot be reached: ").toString();
			break;
			
		case AAEC0501I:
			message = new StringBuilder("AAEC0501I ").append(getTime()).append(" Message, command, and system error help is not configured in your profile. ").toString();
			break;
			
		case AAEC9999I:
			// Ends with "Memory in use: "; this class does not compute the amount.
			message = new StringBuilder("AAEC9999I ").append(getTime()).append(" Memory in use: ").toString();
			break;
		}
		
		// A new string is built on every call, so two calls for the same id can differ in their
		// timestamps.
		return message;
	}
	
	
	/**
	 * Returns a message block for a system message.
	 * @param id the message id
	 * @return a message block holding the message text
	 */
	public static MessageBlock getMessageBlock(int id) {
		// getMessage runs first, so an unknown id passes null text to the MessageBlock
		// constructor. The second argument is the same short value, 1, for every system message.
		return new MessageBlock(getMessage(id), (short) 1);
	}
	
	
	/**
	 * Return the current time in the format "HH.MM.SS"
	 * @return the formatted time
	 */
	private static String getTime() {
		
		// A new GregorianCalendar holds the current instant in the default time zone, so the
		// result is local wall-clock time.
		Calendar calendar = new GregorianCalendar(); 
		// Local to the call, so concurrent calls each build their own string.
		StringBuffer time = new StringBuffer(); 
		// HOUR_OF_DAY gives 0 to 23, so the time is on a 24-hour clock with no AM/PM marker.
		int hour   = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// All three fields come from the same calendar instance, so they describe one moment.
		// Separate clock reads could mix a minute with the following second.
		int second = calendar.get(Calendar.SECOND);
		
		// Pads to two digits: hour 9 becomes "09". With hour at most 23 and minute and second at
		// most 59, no field exceeds two digits, so each field is always exactly two characters
		// wide.
		if (hour < 10) {
			time.append("0").append(hour);
		} else {
			time.append(hour);
		}
		
		// A period, not a colon, separates the fields, giving the "HH.MM.SS" form the javadoc
		// describes.
		time.append("."); 
		
		// Same padding rule as the hour: minute 5 becomes "05".
		if (minute < 10) {
			time.append("0").append(minute);
		} else {
			time.append(minute);
		}
		
		// Second separator; after it only the seconds field remains.
		time.append(".");
		
		// Same padding as above: second 7 becomes "07" and second 30 stays "30".
		if (second < 10) {
			time.append("0").append(second);
		} else {
			time.append(second);
		}
		
		// For 9:05:30 the result is "09.05.30", always eight characters. getMessage places it
		// after the id and one space.
		return time.toString(); 
	}
	

}
