/*
 * Holds the help for one command as syntax text and options text, tagged with an int type. The
 * text comes either from a CmdLineOptionSet or from a plain description, and later appends
 * concatenate more option sets onto it.
 */
package com.ibm.tpf.core.TPFtoolCmd;

public class HelpPac
{
   private int type;
   private String syntaxHelp = "";
   private String optionsHelp = "";


   public HelpPac(int type, CmdLineOptionSet options)
   {
      this.type = type;
      if (options != null)
      {
         syntaxHelp = options.getSyntaxHelp();
         optionsHelp = options.getOptionsHelp();
      }
   }

   /**
    * Puts the description in the options text with type 0 and leaves the syntax text empty; a null
    * description leaves both texts empty.
    */
   public HelpPac(String desciption)
   {
      this.type = 0;
      if (desciption != null)
      {
         optionsHelp = desciption;
      }
   }


   public int getType()
   {
      return type;
   }

   public String getSyntaxHelp()
   {
      return syntaxHelp;
   }

   public String getOptionsHelp()
   {
      return optionsHelp;
   }

   public void appendHelp(CmdLineOptionSet options)
   {
      appendSyntaxHelp(options);
      appendOptionsHelp(options);
   }

   public void appendOptionsHelp(CmdLineOptionSet options)
   {
      // A null set, or a null help string from it, leaves the text unchanged, so neither field
      // ever holds null.
      if (options != null)
      {
		 if (options.getOptionsHelp() != null)
		 {
            optionsHelp += options.getOptionsHelp();
		 }
      }
   }

   public void appendSyntaxHelp(CmdLineOptionSet options)
   {
      if (options != null)
      {
		 if (options.getSyntaxHelp() != null)
		 {
            syntaxHelp += options.getSyntaxHelp();
		 }
      }
   }
}
