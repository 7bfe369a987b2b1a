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

/**
 * 
 *   General purpose utility to process output messages from
 *   a command
 *
 */
public class MessageUtil
 {

    /*
     * The "message exit" is a program that is run
     * for massaging output.
     */
    private String messageExit;
    private String messageExitArgs;
    private String messageFormat;
    private static MessageUtil _util;
    
    public static MessageUtil getInstance(){
    	if(_util == null){
    		_util = new MessageUtil();
    	}
    	return _util;
    }
    
    /**
     * Sets the message exit file.
     */
    public void setMessageExit(String exit) {
        messageExit = exit;
    }
    
    /**
     * Set the arguments to the message exit program/command/file
     * @param args
     */
    public void setMessageExitArgs(String args){
    	messageExitArgs = args;
    }
    
    /**
     * Sets the format string that is used for
     * displaying messages.  The format is used to
     * prepend the user, system, date, and time
     * to each line of text to be displayed.  A null value
     * will suppress the display of the information.
     */
    public void setMessageFormat(String format) {
        messageFormat = format;
    }
    
    /**
     * Returns a string representing the prefix of a message.
     * Displays the time and date by default if the message
     * format has been set.
     * @see setMessageFormat
     */
    public String getPrefix() {
        return getPrefix("","");
    }
    
    /**
     * Returns a string representing the prefix of a message.
     * If the message format is not set, this method returns
     * null.
     * @see setMessageFormat
     *
     * @param system name of the system
     * @param userID name of the user
     */
    public String getPrefix(String system, String userID) {
        
        if (messageFormat != null) {
            String buffer = messageFormat;
            if (system.equals("")) {
                String computerName = EnvVarResolver.getInstance().getEnvVar("COMPUTERNAME");
                if (computerName != null) {
                    system = computerName;
                }
            }
            
            if (userID.equals("")) {
            	String userName = EnvVarResolver.getInstance().getEnvVar("USERNAME");
                if (userName != null) {
                    userID = userName;
                }
            }
            
            Calendar cal = Calendar.getInstance();
            Date now = cal.getTime();
            SimpleDateFormat df = (SimpleDateFormat) DateFormat.getDateInstance();
            
            df.applyPattern("HH:mm:ss");          
            String time = df.format(now);
            
            df.applyPattern("MM/dd/yyyy");
            String date = df.format(now);
                    
            // substitute the placeholders of the format
            buffer = replaceAll(buffer, "&DATE", date);
            buffer = replaceAll(buffer, "&TIME", time);
            buffer = replaceAll(buffer, "&SYS", system);
            buffer = replaceAll(buffer, "&USER", userID);
            
            return buffer;
        }
        else {
            return null;
        }
        
    }
    
    /**
     * Sub-class to run the MessageExit program in a separate thread
     * so that the CC doesn't block
     *
     */
    private class MessageExitRunnable implements IRunnableWithProgress
    {
        private String text;
        private String result;
        
        public MessageExitRunnable(String text){
            this.text = text;
        }

        public void run(IProgressMonitor monitor)throws InvocationTargetException, InterruptedException
        {
            result = writeWithMessageExit(text);
            
        }
        
        /**
         * Gets the result from the MessageExit exe
         * @return the processed text
         */
        public String getResult(){
            return result;
        }
        
    }
    
    
    /**
     * Passes text through the message exit.
     *
     * <br>The text will be broken into lines separated by newline characters.
     * Each non-empty line will be passed to the message exit.
     *
     * <br>If after being processed by the message exit an RC of zero is
     * returned, the output of the message exit is written; if that output
     * is empty, the original line is written instead.
     *
     * <br>If after being processed by the message exit an RC of one is
     * returned, the text will not be written and instead a message will
     * indicate that the output will not be shown.
     *
     * @param newText the text to write out
     * @return the excepted result to write out
     */
    private String writeWithMessageExit(String newText)
    {
        String textToWrite = newText;
        WindowsCommandCenter wc = WindowsCommandCenter.getInstance();
        String rcOneMsg = new String(UtitlityResources.getString("TPFCommonConsole.User_exit_program_executed___10")) +   //$NON-NLS-1$
                messageExit + new String(UtitlityResources.getString("TPFCommonConsole.__--_Message_not_displayed._11"));  //$NON-NLS-1$

        //to prevent the screen from flickering as each line is appended 
        //to the end of the console, append all output as one unit
        StringBuffer buffer = new StringBuffer();
        
        int ix, rc;
        String line;
        ix = textToWrite.indexOf("\n");
        
        while (ix >= 0) 
        {
            String segment = textToWrite.substring(0, ix);
            if (!segment.equals("")) 
            {
                line = wc.run(messageExit + (messageExitArgs == null ? "" : " " + messageExitArgs) + " \"" + segment + "\"");
                rc = wc.getLastRC();
                if (rc == 0) {
                    if (line.trim().length() > 0) { //filtered was done we have something to write out
                        buffer.append(line);
                        buffer.append("\n");
                    }
                    else {
                    	buffer.append(segment);
                    	buffer.append("\n");
                    }

                } else if (rc == 1) {
                    buffer.append(rcOneMsg);
                    buffer.append("\n");
                }

            }

            if (textToWrite.length() <= (ix + 1)) {
                // the text ended with a newline, nothing is left to process
                if (newText != null && newText.equals("\n")) {
                    buffer.append("\n");
                }
                return buffer.toString();
            }
            textToWrite = textToWrite.substring(ix + 1);
            ix = textToWrite.indexOf("\n");
        }
        
        if (!textToWrite.equals("")) 
        {
            line = wc.run(messageExit + (messageExitArgs == null ? "" : " " + messageExitArgs) + " \"" + textToWrite + "\"");
            rc = wc.getLastRC();
            if (rc == 0) 
            {
                if (line.trim().length() > 0) { //filtered was done we have something to write out
                    buffer.append(line);
                } else {
                    buffer.append(textToWrite);
                }
                buffer.append("\n");
                
            } else if (rc == 1) 
            {                
                buffer.append(rcOneMsg);
                buffer.append("\n");
            }
        } 
     
        return buffer.toString();
        
        
    }
    
    /**
     *  Static method to replace "\r\n" with '\n'; a lone '\r' is kept
     *  @param  newText    text to modify
     *  @return text that has had '\r\n' replaced with '\n'
    */
    public static String replaceCRLF(String newText) {
        StringBuffer buf  = new StringBuffer();
        int          textLen   = newText.length();
        int          start = 0;

        char CR = '\r';
        char LF = '\n';
        
        for (int ix = newText.indexOf(CR); ix >= 0 && ix < textLen; ix = newText.indexOf(CR, start))
           {
           buf.append(newText.substring(start,ix)); // append text before difference
           start = ix + 1; // assume only single char difference
           if (ix >= textLen-1) { // ix was last char in string
              buf.append(CR);
              break;
              }
           if (newText.charAt(ix+1) == LF)
              {
              start++;
              buf.append(LF);
              } 
           else {
              buf.append(CR); // not a difference - put back "\r" and continue
           }
           if (start >= textLen) 
              {
              break;
              }
           } 

          // add the remaining text (if any) into buf
          if (start < textLen) 
              buf.append(newText.substring(start));

          // return buf as string   
          return new String(buf);        
        
    }

    
    private String replaceAll(String buffer, String oldStr, String newStr) {
        int sizeOld = oldStr.length();
        int sizeBuffer = buffer.length();
        int pos = 0;
        int oldPos = 0;
        StringBuffer work = new StringBuffer();
        pos = buffer.indexOf(oldStr, oldPos);
        while (pos <= sizeBuffer && pos > -1) {
            if (pos > oldPos) {
                work.append(buffer.substring(oldPos, pos));
            }
            work.append(newStr);
            oldPos = pos + sizeOld;
            pos = buffer.indexOf(oldStr, oldPos);
        }
        if (oldPos < sizeBuffer) {
            work.append(buffer.substring(oldPos));
        }
        return work.toString();
    }
    
    /**
     * Process a messageExit, if applicable to the string passed in. Returns the
     * string to show in console; without a valid messageExit this is the message
     * itself, ending with a newline.
     * @param message 
     * @return message to show in console
     */
    public String handleMessageExit(String message)
    {
    	boolean messageEndsWithCarriageReturn = false;
    	
    	//if we are actually replacing the text with the message exit result, we
    	//need to check to see if there was originally a CR at the end 
    	if(message != null && message.endsWith("\n"))
    		messageEndsWithCarriageReturn = true;
    	
        String notThereMsg = new String(UtitlityResources.getString("TPFCommonConsole.User_exit_not_found___1")) + messageExit + " - ";
        if (messageExit != null && messageExit.trim().length() > 0) 
        {
            String fileToCheck = messageExit.trim();
            fileToCheck = EnvVarResolver.getInstance().resolveAllVariables(fileToCheck);
            if (fileToCheck.startsWith("\"")) 
            {
                fileToCheck = fileToCheck.substring(1);
                if (fileToCheck.endsWith("\"")) 
                    fileToCheck = fileToCheck.substring(0,fileToCheck.length()-1);                            
            } 
            
            File uex = new File(fileToCheck);
            if (uex.exists()) 
            {
                try
                {
                    //running the MessageExit program on the UI thread locks up UI,
                    //so we want to run it in a separate thread
                    MessageExitRunnable runnable = new MessageExitRunnable(message);
                    ModalContext.run(runnable, true, new NullProgressMonitor(), Display.getDefault()); 
                    return runnable.getResult();
                }
                catch(InvocationTargetException e)
                {
                    e.printStackTrace();
                }
                catch(InterruptedException i)
                {
                    i.printStackTrace();
                }
                
                
            } 
            else 
            {
                //the message exit was not found
                return notThereMsg + message + (messageEndsWithCarriageReturn ? "" : "\n");
            }
        }
        return message + (messageEndsWithCarriageReturn ? "" : "\n");
    }
    
    
}
