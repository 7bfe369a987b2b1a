/*
 * Holds a command string together with optional header, footer, command-header and command-footer
 * file and variable strings. The copy constructor duplicates every field, so a copy never shares
 * String instances with its source.
 */
package com.ibm.tpf.connectionmgr.core;

public class Command
{
  public String  headerFile   = null;
  public String  headerVars   = null;
  public String  commandHeaderVars = null;
  public String  commandHeaderFile = null;
  public String  command      = null;
  public String  commandFooterVars = null;
  public String  commandFooterFile = null;
  public String  footerFile   = null;
  public String  footerVars   = null;

  public Command()
  {
  }
  
  /**
   * Throws NullPointerException if command is still null, as it is after the no-argument
   * constructor.
   */
  public int length()
  {
    return command.length();
  }

  /**
   * A null argument leaves every field null, as in the no-argument constructor.
   */
  public Command(Command other)
  {
    this();
    
    // do not copy by reference, use new.
    
    if (other != null)
    {
      this.headerFile          = getStringCopy(other.headerFile);
      this.headerVars          = getStringCopy(other.headerVars);
      this.commandHeaderVars   = getStringCopy(other.commandHeaderVars);
      this.commandHeaderFile   = getStringCopy(other.commandHeaderFile);
      this.command             = getStringCopy(other.command);
      this.commandFooterVars   = getStringCopy(other.commandFooterVars);
      this.commandFooterFile   = getStringCopy(other.commandFooterFile);
      this.footerFile          = getStringCopy(other.footerFile);
      this.footerVars          = getStringCopy(other.footerVars);
    }
  }
  
  /**
   * Returns null for null; otherwise it returns a new String that equals the original but is a
   * distinct object.
   */
  private String getStringCopy(String original)
  {
    String result = null;
    if (original != null)
    {
      // purge the reference but leave the value the same
      result = new String(original);
    }
    return result;
  }
}
