package com.ibm.tpf.lpex.tpfcpp;

import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.cpp.CppParserWIN;
import com.ibm.lpex.hlasm.AsmUtil;
import com.ibm.tpf.lpex.common.ILSHHelpFileManager;
import com.ibm.tpf.util.ExtendedString;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A C/C++ parser with TPF commands added. Every instance is kept in a shared list so that changed
 * initial commands can reach all open views.
 */
public class TPFCPPParser extends CppParserWIN

{
  private int       current_put_level = TPFCPPParserConstants.NO_PUT_LEVEL_IN_USE;

  // Vector of all open views of the TPFCPPParser
  private static Vector       all_open_views;

  /**
   * Shared by all parser instances. It stays null until setHelpFileResolver is called.
   */
  private static ILSHHelpFileManager F1_resolver;

  public static final String    S_TPF_USER_MACRO_HELP_FILE_PREFIX =
  TPFParserResources.getMessage("TPFHLAsmParser.queryTPFUserMacHelpFilePrefix");


  public TPFCPPParser( LpexView          lpexView )
  {
    super(lpexView);
    // The commands are defined before the initial commands run, so those commands may use
    // setPUTLevel and the others.
    createTPFCPPLPEXActions();
    // The shared list is created by the first parser.
    if (all_open_views == null)
    	all_open_views = new Vector();
    all_open_views.addElement(this);

    sendMultipleCommands(getInitialCommands());

  }
  
  /**
   * Returns the help token. When the parent parser only reports a generic
   * identifier, the token at the current location is returned instead.
   */


  public String getLshToken()
   {
      String try1= super.getLshToken();
      System.out.println(try1);
      // the quick help token may not be set
     if (try1.equals("identifier_help"))
    {
       // When the parent reports only the generic "identifier_help", the token at the cursor is
       // used as the help token instead.
       LpexDocumentLocation  currentLocation = ((LpexCommonParser) this).view.documentLocation();
       ((LpexCommonParser) this).view.elementText(currentLocation.element);
       // Set the token since one wasn't found
       String token = this.getToken( currentLocation );
       // A null token is returned as "".
       if( token == null )
       {
         token = "";
       }
       return(token);
    }
    else
    {
       return(try1);
    }
  }

  /**
  * Defines the TPF specific editor commands.
  */
  private void createTPFCPPLPEXActions()
  {
    LpexCommand lpexCommand= new LpexCommand() {
      public boolean doCommand( LpexView view, String params ) {
          // The level is echoed through queryPUTLevel, so the user sees the level in effect even
          // when the new one was ignored.
          setPUTLevelString(params, true, true);
          view.doCommand("queryPUTLevel");
        return true;
      }
    };
    
    // Define the setPUTLevel command.
    ((LpexCommonParser) this).view.defineCommand( "setPUTLevel", lpexCommand );



    lpexCommand= new LpexCommand() {
      public boolean doCommand( LpexView view, String params ) {
        view.doDefaultCommand("set messageText " + getPUTLevelString());
        return true;
      }
    };

    // Define the queryPUTLevel command.
    ((LpexCommonParser) this).view.defineCommand( "queryPUTLevel", lpexCommand );

    lpexCommand= new LpexCommand() {
      public boolean doCommand( LpexView view, String params ) {
        view.doDefaultCommand("set messageText " +
                         ExtendedString.substituteOneVariable(
                                 S_TPF_USER_MACRO_HELP_FILE_PREFIX,
                                 getUserMacroF1HelpFileName()));
        return true;
      }
    };
    
    // Define the queryUserMacroF1HelpFile command.
    ((LpexCommonParser) this).view.defineCommand( "queryUserMacroF1HelpFile", lpexCommand );
    
    lpexCommand= new LpexCommand() {
      public boolean doCommand( LpexView view, String params ) {
        // Passing false reloads the help files only when the names differ from the stored ones.
        setTPFUserMacrosF1HelpFile(params, false);
        view.doCommand("queryUserMacroF1HelpFile");
        return true;
      }
    };

    // Define the setUserMacroF1HelpFile command.
    ((LpexCommonParser) this).view.defineCommand( "setUserMacroF1HelpFile", lpexCommand );


  }

  public void setPUTLevelString(String s_put_level, boolean update, boolean re_parse)
  {
    // null clears the level. Text that is not numeric returns without changing anything.
    int i_put_level = TPFCPPParserConstants.NO_PUT_LEVEL_IN_USE;
    if (s_put_level!=null)
    {
      try {
        i_put_level = Integer.parseInt(s_put_level);
      }catch (Exception e) { return;}
    }
    setPUTLevel(i_put_level, update, re_parse);
  }

 /**
  * Sets the PUT level. Values outside the valid range are ignored.
  */

  public void setPUTLevel(int i_put_level, boolean update, boolean re_parse)
  {
    // A stored level outside the valid range is first reset to NO_PUT_LEVEL_IN_USE.
    if ((current_put_level != TPFCPPParserConstants.NO_PUT_LEVEL_IN_USE) &&
        ((current_put_level < TPFCPPParserConstants.MIN_PUT_LEVEL) || (current_put_level > TPFCPPParserConstants.MAX_PUT_LEVEL)))
        // reinitialize current put level
        // if the current put level is used and is not within range
        current_put_level = TPFCPPParserConstants.NO_PUT_LEVEL_IN_USE;
    // Only MIN_PUT_LEVEL..MAX_PUT_LEVEL or NO_PUT_LEVEL_IN_USE is accepted. For example, 40 is
    // kept, while 14 or 1001 is ignored.
    if (i_put_level != current_put_level)
      if (((i_put_level >= TPFCPPParserConstants.MIN_PUT_LEVEL) && (i_put_level <= TPFCPPParserConstants.MAX_PUT_LEVEL)) ||
        (i_put_level == TPFCPPParserConstants.NO_PUT_LEVEL_IN_USE))
        // set current put level
        current_put_level = i_put_level;
  }
  
  /**
   * Returns the PUT level in use, or NO_PUT_LEVEL_IN_USE if none is set.
   */

  public int getPUTLevel()
  {
    return(current_put_level);
  }

  protected static String retrieveMessage(String msg_id, String sub)
  {
    // A null sub fetches the message without substitution. A missing message yields "".
    String msg = (sub == null) ?
                        LpexResources.message(msg_id) :
                        LpexResources.message(msg_id, sub);
    if (msg == null)
      msg = "";
    return(msg);
  }
  
  /**
   * Returns the message describing the PUT level in use.
   * 
   */
  public String getPUTLevelString()
  {
    String rv = null;
    if (current_put_level == TPFCPPParserConstants.NO_PUT_LEVEL_IN_USE)
      rv =retrieveMessage(TPFCPPParserConstants.MESSAGE_ID_DISPLAY_NO_PUT_LEVEL, null);
    else
      rv = retrieveMessage(TPFCPPParserConstants.MESSAGE_ID_DISPLAY_PUT_LEVEL, String.valueOf(current_put_level));
    return(rv);

  }

  public void setInitialCommands(String command_string, boolean update, boolean re_parse)
  {

    String old_value = ((LpexCommonParser) this).getProperty(TPFCPPParserConstants.PARSER_OPEN_NEW_COMMANDS);
     // The property is stored when there was no old value and the new one is non-empty, or when
     // the new value differs from the old one.
     if (((old_value == null) && ((command_string != null) && (command_string.length() > 0))) ||
         ((old_value != null) && (!old_value.equals(command_string))))
     {
           ((LpexCommonParser) this).setProperty(TPFCPPParserConstants.PARSER_OPEN_NEW_COMMANDS, command_string);
           if (update)
           {
              // Parsers without a view are dropped, and so are parsers whose send throws
              // NullPointerException. i is stepped back because removal shifts the next parser
              // into slot i.
              for(int i = 0; i < all_open_views.size(); i++)
              {
                TPFCPPParser next_parser = (TPFCPPParser)all_open_views.elementAt(i);
                if ((next_parser != null) && (((LpexCommonParser) next_parser).view != null))
                {
                  try
                  {
                    next_parser.sendMultipleCommands(command_string);
                  }
                  catch (NullPointerException e)
                  {
                    all_open_views.removeElementAt(i);
                    i--;
                  }
                }
                else
                {
                  all_open_views.removeElementAt(i);
                  i--;
                }
              }
           }
     }
  }

  public String getInitialCommands()
  {
    return(((LpexCommonParser) this).getProperty(TPFCPPParserConstants.PARSER_OPEN_NEW_COMMANDS));
  }

  /**
   * Sets the TPF user macros file pathnames.
   * If file_updated is true, the help files are reloaded even when
   * the pathnames are unchanged.
   *
   * @param fileNames - a string containing the list of file pathanmes.
   * Each pathname should be separated by ';' by directly following the
   * previous pathname.
   * @param file_updated - a boolean that indicates if the user macro
   * help files should be reloaded.
   *
   */
  public void setTPFUserMacrosF1HelpFile(String fileNames, boolean file_updated)
  {
    String oldFileName = ((LpexCommonParser) this).getProperty(TPFCPPParserConstants.PARSER_USER_MACRO_F1_HELP_FILE);
    // The names count as the same when both are null or when they match ignoring case. For
    // example, "A.HLP;B.HLP" matches "a.hlp;b.hlp".
    boolean sameFileName = !((!((fileNames == null) && (oldFileName == null))) &&
                                (!((fileNames != null)  && (fileNames.equalsIgnoreCase(oldFileName)))));

    if (!sameFileName || file_updated)
    {
      if (!sameFileName)
        ((LpexCommonParser) this).setProperty(TPFCPPParserConstants.PARSER_USER_MACRO_F1_HELP_FILE, fileNames);
      // The resolver is static, so a reload affects every parser.
      if (F1_resolver != null)  // the resolver may not be set
        F1_resolver.reloadHelpFiles(fileNames);
    }
  }

  /**
   * Returns the TPF user macro file pathname previously set.
   */

  public String getUserMacroF1HelpFileName()
  {
    return(((LpexCommonParser) this).getProperty(TPFCPPParserConstants.PARSER_USER_MACRO_F1_HELP_FILE));
  }

  public void terminateParser()
  {
    // Removes this parser from the shared list so that later initial-command updates skip it.
    all_open_views.remove(this);
  }

  void sendMultipleCommands(String command_string)
  {
    if (command_string!=null)
    {
      // Escape characters are removed before the text is split on ';'. Each segment runs as a
      // separate view command, and StringTokenizer skips empty segments.
      command_string = AsmUtil.removeEscapeCharacters(command_string);
      StringTokenizer commands =  new StringTokenizer(command_string, ";");
      while (commands.hasMoreTokens())
      {
        String next_command = commands.nextToken();
        ((LpexCommonParser) this).view.doCommand(next_command);
      }
    }
  }

  public static void setHelpFileResolver(ILSHHelpFileManager resolver)
  {
    F1_resolver = resolver;
  }

  public static ILSHHelpFileManager getHelpFileResolver()
  {
    return(F1_resolver);
  }

	public String getPropertyDefault(String key) 
	{
		// The property is cleared for a moment to read the value getProperty falls back to, then
		// restored. Without a current value, the result is null.
		String current_value = ((LpexCommonParser) this).getProperty(key);
		String default_value = null;
		if (current_value != null)
		{
		   ((LpexCommonParser) this).setProperty(key, null);
		   default_value = ((LpexCommonParser) this).getProperty(key);
		   ((LpexCommonParser) this).setProperty(key, current_value);
		}
		return(default_value);
	}
}
