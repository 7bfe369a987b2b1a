package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Handles errors that occur when parsing a macro file
 * while preserving its line numbers.
 *
 */
public class MacroFileXMLErrorHandler implements ErrorHandler
{
   /**
    * Map to contain errors.
    */
   private HashMap<Integer,Vector<String>> _messageMap;
   
   /**
    * Number of errors.
    */
   private int _numMessages;
   
   /**
    * Constructor.
    */
   public MacroFileXMLErrorHandler()
   {
      // Messages are grouped by line number, and each line keeps its messages in the order they
      // arrived.
      _messageMap = new HashMap<Integer,Vector<String>>();
      _numMessages =0;
   }
   
   /**
    * Adds the message to the map
    * @param exception exception information.
    * @param type error type.
    */
   private void addMessage(SAXParseException exception, String type)
   {
      Vector<String> messages = null;
      // SAXParseException reports -1 when the line is not known, so all such messages share the
      // key -1.
      Integer i = new Integer(exception.getLineNumber());
      if (_messageMap.containsKey(i))
      {
         messages = _messageMap.get(i);
      }
      else
      {
         messages = new Vector<String>();
         _messageMap.put(i,messages);
      }
      // Each entry is "ERROR: ", "FATAL: " or "WARNING: " followed by the exception text.
      messages.add(type + ": " + exception.toString());
      // Counts every message, including warnings, so getErrorCount includes warnings too.
      _numMessages++;
      
   }

   /**
    * @see ErrorHandler#error(SAXParseException)
    */
   public void error(SAXParseException exception) throws SAXException
   {
      this.addMessage(exception,"ERROR");

   }

   /**
    * @see ErrorHandler#fatalError(SAXParseException)
    */
   public void fatalError(SAXParseException exception) throws SAXException
   {
      // Only records the error and does not throw, so whether parsing goes on after a fatal error
      // is up to the parser.
      this.addMessage(exception,"FATAL");
   }
   
   /**
    * Returns the number of errors.
    * @return the number of errors.
    */
   public int getErrorCount()
   {
      return _numMessages;
   }
   
   /**
    * @see ErrorHandler#warning(SAXParseException)
    */
   public void warning(SAXParseException exception) throws SAXException
   {
      this.addMessage(exception,"WARNING");
   }
   
   /**
    * Outputs the files name and error messages to the 
    * TPF Editor log.
    * @param fileName macro file name.
    */
   public void logErrors(String fileName)
   {
      StringBuilder error = null;
      // Nothing is logged when no messages were recorded.
      if (_messageMap.keySet().size() > 0)
      {
         error = new StringBuilder();
         error.append("Error parsing file:");
         error.append(fileName);
         error.append("\n");
         
         // Lines come out in HashMap iteration order, which is not tied to line number. For
         // example: "Error parsing file:name", then "Line 12:", then each message on its own line.
         Iterator<Integer> i = _messageMap.keySet().iterator();
         while (i.hasNext())
         {
            Integer key = i.next();
            error.append("Line ");
            error.append(key);
            error.append(":\n");
            Vector<String> messages = _messageMap.get(key);
            for (int j = 0; j < messages.size(); j++)
            {
               error.append(messages.elementAt(j));
               error.append("\n");
            }
         }
         // All messages go into a single log entry rather than one entry per message.
         TPFEditorPlugin.logError(error.toString());
      }
   }

}
