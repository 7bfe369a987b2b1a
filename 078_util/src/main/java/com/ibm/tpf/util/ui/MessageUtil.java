package com.ibm.tpf.util.ui;

import com.ibm.tpf.util.EnvVarResolver;
import com.ibm.tpf.util.UtitlityResources;
import com.ibm.tpf.util.WindowsCommandCenter;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.swt.widgets.Display;

/***************************************************************
 * The <code>MessageUtil</code> class provides methods to
 * deal with the message prefix and the message exit.
 ***************************************************************/
public class MessageUtil {

    private String messageExit = null;
    private String messageExitArgs = null;
    private String messageFormat = null;

    private static MessageUtil _util = null;
    
    /**
     * Return the single instance of MessageUtil.
     * @return the MessageUtil instance
     */
    public static MessageUtil getInstance() {
    	if ( _util == null ) {
    		_util = new MessageUtil();
    	}
    	return _util;
    }

    /**
     * Set the message exit property
     * @param exit the exit to run. can be null
     */
    public void setMessageExit(String exit) {
        messageExit = exit;
    }
    
    /**
     * Set the message exit arguments.
     * @param args the arguments. can be null.
     */
    public void setMessageExitArgs(String args) {
    	
    	messageExitArgs = args;
    }

    /**
     * Set the message prefix format.
     * @param format the prefix format.
     */
    public void setMessageFormat(String format) {
        messageFormat = format;
    }

    /**
     * Get the default message prefix.
     * @return the generated prefix.
     */
    public String getPrefix() {
        return getPrefix("",""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Generate a prefix using the specified system and user if the
     * message format is set to use sytem and user.
     * @param system the system name
     * @param userID the user id
     * @return the generated prefix. null will be returned if the
     *         messageFormat has not been set.
     */
    public String getPrefix(String system, String userID) {
        if (messageFormat != null) {
            String buffer = messageFormat;
            if (system.equals("")) { //$NON-NLS-1$
                String computerName = EnvVarResolver.getInstance().getEnvVar("COMPUTERNAME"); //$NON-NLS-1$
                if (computerName != null) {
                    system = computerName;
                }
            }
            if (userID.equals("")) { //$NON-NLS-1$
                String userName = EnvVarResolver.getInstance().getEnvVar("USERNAME"); //$NON-NLS-1$
                if (userName != null) {
                    userID = userName;
                }
            }
            Calendar cal = Calendar.getInstance();
            Date now = cal.getTime();
            SimpleDateFormat df = (SimpleDateFormat) DateFormat.getDateInstance();
            df.applyPattern("HH:mm:ss"); //$NON-NLS-1$
            String time = df.format(now);
            df.applyPattern("MM/dd/yyyy"); //$NON-NLS-1$
            String date = df.format(now);
            buffer = replaceAll(buffer, "&DATE", date); //$NON-NLS-1$
            buffer = replaceAll(buffer, "&TIME", time); //$NON-NLS-1$
            buffer = replaceAll(buffer, "&SYS", system); //$NON-NLS-1$
            buffer = replaceAll(buffer, "&USER", userID); //$NON-NLS-1$
            return buffer;
        }
        return null;
    }
	
	/**
	 * Process the message through the Message Exit exit program if defined
	 * @param message The message to process
	 * @return the processed message
	 */
	public String handleMessageExit(String message) {
		boolean messageEndsWithCarriageReturn = false;
		if ( message != null && message.endsWith("\n") ) { //$NON-NLS-1$
			messageEndsWithCarriageReturn = true;
		}
		String notThereMsg = new String(UtitlityResources.getString("TPFCommonConsole.User_exit_not_found___1") ) +  messageExit + " - "; //$NON-NLS-1$ //$NON-NLS-2$
		if ( messageExit != null && messageExit.trim().length() > 0 ) {
			String fileToCheck = messageExit.trim();
			fileToCheck = EnvVarResolver.getInstance().resolveAllVariables(fileToCheck);
			if ( fileToCheck.startsWith("\"") ) { //$NON-NLS-1$
				fileToCheck = fileToCheck.substring(1);
				if ( fileToCheck.endsWith("\"") ) { //$NON-NLS-1$
					fileToCheck = fileToCheck.substring(0, fileToCheck.length()-1);
				}
			}
			File uex = new File(fileToCheck);
			if ( !uex.exists() ) { 
				return notThereMsg + message + (messageEndsWithCarriageReturn?"":"\n"); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				try {
					MessageExitRunnable runnable = new MessageExitRunnable(message);
					ModalContext.run(runnable, true, new NullProgressMonitor(), Display.getDefault());
					return runnable.getResult();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return message + (messageEndsWithCarriageReturn?"":"\n"); //$NON-NLS-1$ //$NON-NLS-2$
	}
    
    /**
     * Replace oldStr by newStr in the original buffer
     * @param buffer The original string to process
     * @param oldStr The string to delete
     * @param newStr The string replace by
     * @return new string where all oldStrings are replaced by newStr
     */
    private String replaceAll(String buffer, String oldStr, String newStr) {
        int sizeOld = oldStr.length();
        int sizeBuffer = buffer.length();
        int pos = 0;
        int oldPos = 0;
        StringBuffer work = new StringBuffer();
        while ( (pos = buffer.indexOf(oldStr, oldPos)) <= sizeBuffer && pos > -1) {
            if ( pos > oldPos ) {
                work.append(buffer.substring(oldPos, pos));
            }
            work.append(newStr);
            oldPos = pos+sizeOld;
        }
        if ( oldPos < sizeBuffer ) {
            work.append(buffer.substring(oldPos)); 
        }
        return work.toString();
    }
    
    /**
     * 
     * The <code>MessageExitRunnable</code> is in charge of calling in a distinct thread 
     * the external defined message exit program.
     */
    private class MessageExitRunnable implements IRunnableWithProgress {
    	
    	private String text;
    	private String result;
    	
    	public MessageExitRunnable(String text) {
    		this.text = text;
    	}
		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			result = writeWithMessageExit(this.text);
		}
		public String getResult() {return this.result;}
    }
    
    /**
     * Returns the given text processed by a message exit.
     * WARNING : Caresfull if running in GUI, should be called throug 
     * a runnable in a separated thread not to freeze the GUI.
     * 
     * @param newText	The text to write/display
     * @return The given text processed by the message_exit.
     */
    private String writeWithMessageExit(String newText) {
    	String textToWrite = newText;
		WindowsCommandCenter wc = WindowsCommandCenter.getInstance();
		String   rcOneMsg = new String(UtitlityResources.getString("TPFCommonConsole.User_exit_program_executed___10")) + messageExit + new String(UtitlityResources.getString("TPFCommonConsole.__--_Message_not_displayed._11")); //$NON-NLS-1$ //$NON-NLS-2$
		StringBuffer buffer = new StringBuffer();
		
		int ix = textToWrite.indexOf("\n"); //$NON-NLS-1$
		while ( ix >= 0 ) {
			String segment = textToWrite.substring(0, ix);
			if ( !segment.equals("") ) { //$NON-NLS-1$
                String line = wc.run(messageExit + (messageExitArgs == null?"":(" " + messageExitArgs)) + " \"" + segment + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				int rc = wc.getLastRC();
				if (rc==0) {
					if ( line.trim().length() > 0 ) {
						buffer.append(line);
						buffer.append("\n"); //$NON-NLS-1$
					} else {
						buffer.append(segment);
						buffer.append("\n"); //$NON-NLS-1$
					}
				} else if (rc==1) {
					buffer.append(rcOneMsg);
					buffer.append("\n"); //$NON-NLS-1$
				}
			}
			if ( textToWrite.length() > ix+1 ) {
				textToWrite = textToWrite.substring(ix+1);
				ix = textToWrite.indexOf("\n"); //$NON-NLS-1$
			} else {
				break;
			}
		}
		// Only a trailing segment without line end is still to be processed
		if ( ix < 0 && !textToWrite.equals("") ) { //$NON-NLS-1$
			String line = wc.run(messageExit + (messageExitArgs == null?"":(" " + messageExitArgs)) + " \"" + textToWrite + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			int rc = wc.getLastRC();
			if (rc==0) {
				if ( line.trim().length() > 0 ) {
					buffer.append(line);
					buffer.append("\n"); //$NON-NLS-1$
				} else {
					buffer.append(textToWrite);
					buffer.append("\n"); //$NON-NLS-1$
				}
			} else if (rc==1) {
				buffer.append(rcOneMsg);
				buffer.append("\n"); //$NON-NLS-1$
			}
		}
		if ( newText != null && newText.equals("\n") ) { //$NON-NLS-1$
			buffer.append("\n"); //$NON-NLS-1$
		}
		return buffer.toString();
    }

    /**
     * Replace \r\n by \n and remove form feeds
     * @param newText
     * @return replaced string
     */
    public static String replaceCRLF(String newText) {
    	StringBuffer buf = new StringBuffer();
    	int textLen = newText.length();
    	int start = 0;
    	char CR = '\r';
    	char LF = '\n';
    	int ix = newText.indexOf(CR);
    	while ( ix >= 0 && ix < textLen ) {
    		buf.append(newText.substring(start, ix));
    		start = ix + 1;
    		if ( ix >= textLen-1 ) {
    			buf.append(CR);
    			break;
    		} else {
    			if ( newText.charAt(ix+1) == LF ) {
    				start++;
    				buf.append(LF);
    			} else {
    				buf.append(CR);
    			}
    		}
    		if ( start >= textLen ) {
    			break;
    		} else {
    			ix = newText.indexOf(CR, start);    			
    		}
    	}
    	if ( start < textLen ) {
    		buf.append(newText.substring(start));    		    		
    	}
        return removeFormFeed(new String(buf));
    }

    /**
     * Replace \0 by space in the text
     * @param newText	Original text
     * @return		Processed text string
     */
    public static String removeNullChars(String newText) {
    	StringBuffer buf = new StringBuffer();
    	int textLen = newText.length();
    	int start = 0;
    	char n = '\0';
    	int ix = newText.indexOf(n);
    	while ( ix >= 0 && ix < textLen ) {
    		buf.append(newText.substring(start, ix));
    		start = ix + 1;
			buf.append(' ');
    		if ( start >= textLen ) {
    			break;
    		} else {
    			ix = newText.indexOf(n, start);    			
    		}
    	}
    	if ( start < textLen ) {
    		buf.append(newText.substring(start));    		    		
    	}
    	return new String(buf);
    }

    /**
     * Remove from text \f character.
     * @param text	The text
     * @return	Modified text string
     */
    private static String removeFormFeed(String text) {
    	String FORMFEED = "\f"; //$NON-NLS-1$
    	if ( text.indexOf(FORMFEED) < 0 ) {
    		return text;
    	}
    	String[] substrings = text.split(FORMFEED); 
    	StringBuffer buf = new StringBuffer();
    	for ( String substring : substrings ) {
    		buf.append(substring);
    	}
    	return new String(buf);
    }
}
