/*
 * Collects a SAX parser's recoverable errors, fatal errors and warnings as text and counts each
 * kind, without throwing from any callback. Each callback bumps its kind's counter and appends one
 * detail entry made from the shared ERROR_DETAIL template via ExtendedString.substituteVariables.
 * The three get...Messages methods then put a header in front of the stored entries. The header
 * names the quoted file, or a localized generic name, and uses a singular or plural template
 * chosen by the count. reset clears counters, text and file name. The resource bundle is a static
 * shared by all instances and is loaded on the first construction.
 */
package com.ibm.lpex.hlasm;

import java.util.ResourceBundle;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

final class XMLErrorHandler implements ErrorHandler
{
  // XML source file name; may be null
  String file_name = null;

  // errors
  private String accumulated_messages = "";
  /**
   * Fatal errors keep their own text and counter so getFatalErrorMessages can report them apart
   * from ordinary errors.
   */
  private String accumulated_fatal_messages = "";

  // warnings
  private String accumulated_warnings = "";

  // statistics
  int num_errors        = 0;
  /**
   * Each counter is also the running number written into that kind's next detail entry, so entries
   * are numbered 1, 2, 3 within each kind.
   */
  int num_fatal_errors  = 0;
  int num_warnings      = 0;

  // resources
  private static final String MESSAGES_BUNDLE_NAME =
    "com.ibm.lpex.hlasm.CommonMessages"; //$NON-NLS-1$
  /**
   * Static and loaded lazily by the constructor, so one bundle serves every instance; getMessage
   * relies on it being set, which any constructed instance guarantees.
   */
  private static ResourceBundle messages = null;
  /**
   * Prefix passed to ExtendedString.substituteVariables to mark where entries of the variables
   * array are inserted into a template.
   */
  private static final String S_VARIABLE_PLACE_HOLDER =
    "&#"; //$NON-NLS-1$
  // message IDs
  private static final String ID_SS_MULTIPLE_ERRORS =
    "XML_ERROR_HANDLER_SS_MULTIPLE_ERRORS"; //$NON-NLS-1$
  private static final String ID_SS_ONE_ERROR =
    "XML_ERROR_HANDLER_SS_ONE_ERROR"; //$NON-NLS-1$
  private static final String ID_SS_MULTIPLE_FATAL_ERRORS =
    "XML_ERROR_HANDLER_SS_MULTIPLE_FATAL_ERRORS"; //$NON-NLS-1$
  private static final String ID_SS_ONE_FATAL_ERROR =
    "XML_ERROR_HANDLER_SS_ONE_FATAL_ERROR"; //$NON-NLS-1$
  private static final String ID_SS_MULTIPLE_WARNINGS =
    "XML_ERROR_HANDLER_SS_MULTIPLE_WARNINGS"; //$NON-NLS-1$
  private static final String ID_SS_ONE_WARNING =
    "XML_ERROR_HANDLER_SS_ONE_WARNING"; //$NON-NLS-1$
  private static final String ID_S_GENERIC_FILE_NAME =
    "XML_ERROR_HANDLER_S_GENERIC_FILE_NAM"; //$NON-NLS-1$
  private static final String ID_SS_ERROR_DETAIL =
    "XML_ERROR_HANDLER_SS_ERROR_DETAIL";    //$NON-NLS-1$

// ---------------------------------------------------------------------

  /**
   * Constructor.
   */
  public XMLErrorHandler()
  {
    // Only the first construction loads the bundle; later instances reuse it.
    if (messages == null)
    {
      // ResourceBundle.getBundle throws MissingResourceException if the bundle cannot be found, so
      // construction fails in that case.
      messages = ResourceBundle.getBundle(MESSAGES_BUNDLE_NAME);
    }
  }

// ---------------------------------------------------------------------

  public void error(SAXParseException exception)
    throws SAXException
  {
    // Returning normally instead of rethrowing lets the parser go on reporting later problems;
    // getLineNumber is -1 when the parser has no location.
    addError(exception.getLineNumber(), exception.getMessage());
  }

// ---------------------------------------------------------------------

  public void fatalError(SAXParseException exception)
    throws SAXException
  {
    addFatalError(exception.getLineNumber(), exception.getMessage());
  }

// ---------------------------------------------------------------------

  public void warning(SAXParseException exception)
    throws SAXException
  {
    addWarning(exception.getLineNumber(), exception.getMessage());
  }

// ---------------------------------------------------------------------

  /**
   * Saves a file name, which will be used when reporting errors.
   * The file name is optional.  If not set, a "translatable" generic
   * name will be used.
   * File name context is lost with reset() and initialization.
   */
  public void setFileName(String name)
  {
    // Null is allowed here; the message getters then fall back to the generic file name.
    file_name = name;
  }

// ---------------------------------------------------------------------

  /**
   * Resets all errors and file name context.
   */
  public void reset()
  {
    // The file name is cleared too, so setFileName must be called again after reset before the
    // next document's reports.
    file_name = null;
    accumulated_messages = "";
    accumulated_fatal_messages = "";
    accumulated_warnings = "";
    num_errors = 0;
    num_fatal_errors = 0;
    num_warnings = 0;
  }

// ---------------------------------------------------------------------

  public int getErrorCount()
  {
    return num_errors;
  }

  public int getFatalErrorCount()
  {
    return num_fatal_errors;
  }

  public int getWarningCount()
  {
    return num_warnings;
  }

// ---------------------------------------------------------------------

  private void addError(int line_number, String message)
  {
    // Incrementing before formatting makes the first entry number 1 and keeps num_errors equal to
    // the number of stored entries.
    num_errors ++;

    String[] variables = new String[4];
    variables[0] = String.valueOf(num_errors);
    variables[1] = String.valueOf(line_number);
    variables[2] = message;
    // The line end is passed as a variable, so the template decides where it goes and how appended
    // entries are separated.
    variables[3] = String.valueOf('\r');

    accumulated_messages +=
      ExtendedString.substituteVariables(S_VARIABLE_PLACE_HOLDER,
                                         getMessage(ID_SS_ERROR_DETAIL),
                                         variables);
  }

// ---------------------------------------------------------------------

  private void addFatalError(int line_num, String message)
  {
    // Same numbering scheme as addError, counted separately for fatal errors.
    num_fatal_errors ++;

    String[] variables = new String[4];
    variables[0] = String.valueOf(num_fatal_errors);
    variables[1] = String.valueOf(line_num);
    variables[2] = message;
    variables[3] = String.valueOf('\r');

    accumulated_fatal_messages +=
      ExtendedString.substituteVariables(S_VARIABLE_PLACE_HOLDER,
                                         getMessage(ID_SS_ERROR_DETAIL),
                                         variables);
  }

// ---------------------------------------------------------------------

  private void addWarning(int line_num, String message)
  {
    // Same numbering scheme as addError, counted separately for warnings.
    num_warnings ++;

    String[] variables = new String[4];
    variables[0] = String.valueOf(num_warnings);
    variables[1] = String.valueOf(line_num);
    variables[2] = message;
    variables[3] = String.valueOf('\r');

    accumulated_warnings +=
      ExtendedString.substituteVariables(S_VARIABLE_PLACE_HOLDER,
                                         getMessage(ID_SS_ERROR_DETAIL),
                                         variables);
  }

// ---------------------------------------------------------------------

  /**
   * Returns the accumulated error messages.
   * An empty string is returned if no errors were encountered.
   */
  public String getErrorMessages()
  {
    String messages = "";

    if (num_errors > 0)
    {
      String header;
      // Slot 1 is filled only in the plural case below; the singular template receives null there.
      String[] variables = new String[2];

      if (file_name != null)
      {
        // An explicit name is wrapped in double quotes, so "a.xml" becomes "\"a.xml\"", while the
        // generic name is used as the bundle gives it.
        variables[0] = "\"" + file_name + "\"";
      }
      else
      {
        variables[0] = getMessage(ID_S_GENERIC_FILE_NAME);
      }

      // With exactly one error the singular template takes only the file name; with, say, 3 errors
      // the plural one gets the name and "3".
      if (num_errors == 1)
      {
        header =
          ExtendedString.substituteVariables(S_VARIABLE_PLACE_HOLDER,
                                             getMessage(ID_SS_ONE_ERROR),
                                             variables);
      }
      else
      {
        variables[1] = String.valueOf(num_errors);
        header =
          ExtendedString.substituteVariables(S_VARIABLE_PLACE_HOLDER,
                                             getMessage(ID_SS_MULTIPLE_ERRORS),
                                             variables);
      }

      // The header gets its own carriage return, then the numbered entries follow in the order the
      // parser reported them.
      messages = header + '\r' +
                 accumulated_messages;
    }

    return messages;
  }

// ---------------------------------------------------------------------

  public String getFatalErrorMessages()
  {
    // Same layout as getErrorMessages but using the fatal-error counter, text and templates;
    // returns an empty string when there are none.
    String messages = "";

    if (num_fatal_errors > 0)
    {
      String header;
      String[] variables = new String[2];

      if (file_name != null)
      {
        variables[0] = "\"" + file_name + "\"";
      }
      else
      {
        variables[0] = getMessage(ID_S_GENERIC_FILE_NAME);
      }

      if (num_fatal_errors == 1)
      {
        header =
          ExtendedString.substituteVariables(S_VARIABLE_PLACE_HOLDER,
                                             getMessage(ID_SS_ONE_FATAL_ERROR),
                                             variables);
      }
      else
      {
        variables[1] = String.valueOf(num_fatal_errors);
        header =
          ExtendedString.substituteVariables(S_VARIABLE_PLACE_HOLDER,
                                             getMessage(ID_SS_MULTIPLE_FATAL_ERRORS),
                                             variables);
      }

      messages = header + '\r' +
                 accumulated_fatal_messages;
    }

    return messages;
  }

// ---------------------------------------------------------------------

  /**
   * Returns the accumulated warnings.
   * An empty string is returned if no warnings were encountered.
   */
  public String getWarningMessages()
  {
    String messages = "";

    // Same layout as getErrorMessages, using the warning counter, text and templates.
    if (num_warnings > 0)
    {
      String header;
      String[] variables = new String[2];

      if (file_name != null)
      {
        variables[0] = "\"" + file_name + "\"";
      }
      else
      {
        variables[0] = getMessage(ID_S_GENERIC_FILE_NAME);
      }

      if (num_warnings == 1)
      {
        header =
          ExtendedString.substituteVariables(S_VARIABLE_PLACE_HOLDER,
                                             getMessage(ID_SS_ONE_WARNING),
                                             variables);
      }
      else
      {
        variables[1] = String.valueOf(num_warnings);
        header =
          ExtendedString.substituteVariables(S_VARIABLE_PLACE_HOLDER,
                                             getMessage(ID_SS_MULTIPLE_WARNINGS),
                                             variables);
      }

      messages = header + '\r' +
                 accumulated_warnings;
    }

    return messages;
  }

// ---------------------------------------------------------------------

  private String getMessage(String message_id)
  {
    // ResourceBundle.getString throws MissingResourceException for an unknown key rather than
    // returning a default, so every message ID above must exist in the bundle.
    String message = messages.getString(message_id);

    // A null value becomes an empty string, so callers always get a non-null template to pass to
    // substituteVariables.
    return (message == null) ? "" : message;
  }

} // end class XMLErrorHandler
