package com.ibm.lpex.hlasm;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * SAX error handler that collects errors, fatal errors and warnings as counts and text; none of
 * its callbacks throws. Results accumulate until reset.
 */
final class XMLErrorHandler implements ErrorHandler {
   private static final String COPYRIGHT = " Licensed Materials - Property of Sample Vendor. LPEX Editor. \ufffd Copyright Sample Vendor 2002, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

   String file_name;

   private String accumulated_messages;

   private String accumulated_fatal_messages;

   private String accumulated_warnings;

   int num_errors;

   int num_fatal_errors;

   int num_warnings;

   // XML Parser error reporting messages.
   private static final String ID_SS_MULTIPLE_ERRORS = "HLASM.XML_ERROR_HANDLER_SS_MULTIPLE_ERRORS";

   private static final String ID_SS_ONE_ERROR = "HLASM.XML_ERROR_HANDLER_SS_ONE_ERROR";

   private static final String ID_SS_MULTIPLE_FATAL_ERRORS = "HLASM.XML_ERROR_HANDLER_SS_MULTIPLE_FATAL_ERRORS";

   private static final String ID_SS_ONE_FATAL_ERROR = "HLASM.XML_ERROR_HANDLER_SS_ONE_FATAL_ERROR";

   private static final String ID_SS_MULTIPLE_WARNINGS = "HLASM.XML_ERROR_HANDLER_SS_MULTIPLE_WARNINGS";

   private static final String ID_SS_ONE_WARNING = "HLASM.XML_ERROR_HANDLER_SS_ONE_WARNING";

   private static final String ID_S_GENERIC_FILE_NAME = "HLASM.XML_ERROR_HANDLER_S_GENERIC_FILE_NAME";

   private static final String ID_SS_ERROR_DETAIL = "HLASM.XML_ERROR_HANDLER_SS_ERROR_DETAIL";

   /**
    * Initialises error handler
    */
   public XMLErrorHandler() {
      // reset starts the message strings as "" rather than null; appending to a null String would
      // begin the text with "null".
      reset();
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
    */
   @Override
   public void error(SAXParseException exception) throws SAXException {
      // Only records the error. No SAXException is thrown from here, so whether parsing continues
      // is up to the parser.
      addError(exception.getLineNumber(), exception.getMessage());
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
    */
   @Override
   public void fatalError(SAXParseException exception) throws SAXException {
      addFatalError(exception.getLineNumber(), exception.getMessage());
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
    */
   @Override
   public void warning(SAXParseException exception) throws SAXException {
      addWarning(exception.getLineNumber(), exception.getMessage());
   }

   public void setFileName(String name) {
      file_name = name;
   }

   /**
    * Resets the error handler.
    */
   public void reset() {
      // The file name is cleared too, so setFileName must be called again after each reset.
      file_name = null;
      accumulated_messages = "";
      accumulated_fatal_messages = "";
      accumulated_warnings = "";
      num_errors = 0;
      num_fatal_errors = 0;
      num_warnings = 0;
   }

   /**
    * Returns the number of errors.
    * 
    * @return number of errors reported since last reset.
    */
   public int getErrorCount() {
      return num_errors;
   }

   /**
    * Returns the number of fatal errors.
    * 
    * @return number of fatal errors reported since last reset.
    */
   public int getFatalErrorCount() {
      return num_fatal_errors;
   }

   /**
    * Returns the number of warnings.
    * 
    * @return number of warnings reported since last reset.
    */
   public int getWarningCount() {
      return num_warnings;
   }

   /**
    * Adds an error.
    * 
    * @param line_number
    *           Line number of error.
    * @param messageText
    *           Message text of error.
    */
   private void addError(int line_number, String messageText) {
      // The count goes up first, so messages are numbered from 1 within each category. The fourth
      // variable is a carriage return passed to the message template.
      num_errors++;
      String[] variables = new String[4];
      variables[0] = String.valueOf(num_errors);
      variables[1] = String.valueOf(line_number);
      variables[2] = messageText;
      variables[3] = String.valueOf('\r');
      accumulated_messages += HLAsmResources.message(ID_SS_ERROR_DETAIL,variables);
   }

   /**
    * Adds a fatal error.
    * 
    * @param line_num
    *           Line number of error.
    * @param messageText
    *           Message text of error.
    */
   private void addFatalError(int line_num, String messageText) {
      num_fatal_errors++;
      String[] variables = new String[4];
      variables[0] = String.valueOf(num_fatal_errors);
      variables[1] = String.valueOf(line_num);
      variables[2] = messageText;
      variables[3] = String.valueOf('\r');
      accumulated_fatal_messages += HLAsmResources.message(ID_SS_ERROR_DETAIL,variables);
   }

   /**
    * Adds a warning.
    * 
    * @param line_num
    *           Line number of error.
    * @param messageText
    *           Message text of error.
    */
   private void addWarning(int line_num, String messageText) {
      num_warnings++;
      String[] variables = new String[4];
      variables[0] = String.valueOf(num_warnings);
      variables[1] = String.valueOf(line_num);
      variables[2] = messageText;
      variables[3] = String.valueOf('\r');
      accumulated_warnings += HLAsmResources.message(ID_SS_ERROR_DETAIL,variables);
   }

   /**
    * Obtains a formatted list of error messages. Empty string is returned if
    * there are no errors.
    * 
    * @return error messages.
    */
   public String getErrorMessages() {
      String messages = "";
      if (num_errors > 0) {
         // Slot 1 is filled only for the multiple-errors header, with the count.
         String[] variables = new String[2];
         if (file_name != null) {
            // A set file name is shown in double quotes; otherwise the generic name from the
            // resources is used.
            variables[0] = "\"" + file_name + "\"";
         } else {
            variables[0] = HLAsmResources.message(ID_S_GENERIC_FILE_NAME);
         }
         String header = "";
         if (num_errors == 1) {
            header = HLAsmResources.message(ID_SS_ONE_ERROR,variables);
         } else {
            variables[1] = String.valueOf(num_errors);
            header = HLAsmResources.message(ID_SS_MULTIPLE_ERRORS,variables);
         }
         // A carriage return separates the header from the accumulated messages.
         messages = header + '\r' + accumulated_messages;
      }
      return messages;
   }

   /**
    * Obtains a formatted list of fatal error messages. Empty string is
    * returned if there are no fatal errors.
    * 
    * @return fatal error messages.
    */
   public String getFatalErrorMessages() {
      // Built the same way as getErrorMessages, from the fatal error count and text.
      String messages = "";
      if (num_fatal_errors > 0) {
         String[] variables = new String[2];
         if (file_name != null) {
            variables[0] = "\"" + file_name + "\"";
         } else {
            variables[0] = HLAsmResources.message(ID_S_GENERIC_FILE_NAME);
         }
         String header = "";
         if (num_fatal_errors == 1) {
            header = HLAsmResources.message(ID_SS_ONE_FATAL_ERROR,variables);
         } else {
            variables[1] = String.valueOf(num_fatal_errors);
            header = HLAsmResources.message(ID_SS_MULTIPLE_FATAL_ERRORS,variables);
         }
         messages = header + '\r' + accumulated_fatal_messages;
      }
      return messages;
   }

   /**
    * Obtains a formatted list of warning messages. Empty string is returned if
    * there are no warnings.
    * 
    * @return warning messages.
    */
   public String getWarningMessages() {
      // Built the same way as getErrorMessages, from the warning count and text.
      String messages = "";
      if (num_warnings > 0) {
         String[] variables = new String[2];
         if (file_name != null) {
            variables[0] = "\"" + file_name + "\"";
         } else {
            variables[0] = HLAsmResources.message(ID_S_GENERIC_FILE_NAME);
         }
         String header = "";
         if (num_warnings == 1) {
            header = HLAsmResources.message(ID_SS_ONE_WARNING,variables);
         } else {
            variables[1] = String.valueOf(num_warnings);
            header = HLAsmResources.message(ID_SS_MULTIPLE_WARNINGS,variables);
         }
         messages = header + '\r' + accumulated_warnings;
      }
      return messages;
   }
}
