/*
 * Resolves the F1 help page for the token under the cursor in an LPEX view. The parser's LSH token
 * is normalized and then, for the HLASM and C++ parsers, looked up first through a help file
 * manager. That manager is created lazily and stored statically on the parser class. On a miss the
 * lookup falls back to a property map chosen by the parser's PUT level; C++ also tries a
 * runtime-library map. Each map is loaded on first use and cached in its own field, and
 * _languageHelpMap holds whichever map the last load call chose. When no page is found, a message
 * is written to the view's status line and the screen is redrawn.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexLanguageHelp;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.common.ILSHHelpFileManager;
import com.ibm.tpf.lpex.common.LSHFileManager;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParser;

import java.util.Properties;

/**
 * This class supports the lsh language help link
 */
public class TPFLSHSupport 
       implements LpexLanguageHelp
{
  private String         _languageHelpMapId;  
 private Properties _ClanguageHelpMap15 = null;
 private Properties _ClanguageHelpMap16 = null;
 private Properties _ClanguageHelpMap17 = null;
 private Properties _ClanguageHelpMap18 = null;
 private Properties _ClanguageHelpMap19 = null; 

 private Properties _ClanguageLIBHelpMap = null;
 private Properties _ClanguageHelpMapDefault = null;

 private Properties _ASMlanguageHelpMap13 = null;
 private Properties _ASMlanguageHelpMap14 = null;
 private Properties _ASMlanguageHelpMap15 = null;
 private Properties _ASMlanguageHelpMap16 = null;
 private Properties _ASMlanguageHelpMap17 = null;
 private Properties _ASMlanguageHelpMap18 = null;
 private Properties _ASMlanguageHelpMap19 = null;       
 private Properties _ASMlanguageHelpMapDefault = null;
 /**
  * Set as a side effect of loadASMLanguageHelpMap and loadCLanguageHelpMap, and read right after
  * those calls.
  */
 private Properties _languageHelpMap;
 
  TPFLSHSupport()
  {
    super();
  }

  public String getHelpPage(LpexView v)
  {
    LpexParser parser = v.parser();
    if (parser == null || !(parser instanceof LpexCommonParser))
      return null;
      
   // A null token falls back to the key "default_help"; origToken keeps the raw value for the
   // not-found message.
   String token =  ((LpexCommonParser)parser).getLshToken();
   String origToken = token;
   if (token == null)
   	token = "default_help";
   if (parser instanceof TPFHLAsmParser)
    {
      // A sensitivity level of 2 or higher counts as case-insensitive, so "la" is looked up as
      // "LA".
      boolean case_sensitive = (((TPFHLAsmParser)parser).getCaseSensitivityLevel() < 2);

      if (!case_sensitive)
      {
	    token  = token.toUpperCase();
      }    
    }
    
 	  
   token = token.trim();
   
   // Turns the token into a property key: "my macro" becomes "my_macro", and "#define" becomes
   // "pounddefine" on the next step.
   token = token.replace(' ', '_');
   
   if (token.charAt(0) == '#')
	  token = "pound" +  token.substring(1);
   
   if (token == null)
   	token = "default_help";
   
   	String helpPage = null;

	if (parser instanceof TPFHLAsmParser){
		int level = ((TPFHLAsmParser)parser).getPUTLevel();
       
		ILSHHelpFileManager manager = TPFHLAsmParser.getHelpFileResolver();
	    if (manager==null){
	    	// The first call creates the manager from the user macro F1 help file name and stores
	    	// it on the parser class, so later calls reuse that same manager.
	    	TPFHLAsmParser.setHelpFileResolver(new LSHFileManager(((TPFHLAsmParser)parser).getUserMacroF1HelpFileName()));
	    	manager = TPFHLAsmParser.getHelpFileResolver();
	    }
	    
	    if (manager!=null){
			  helpPage = manager.getHelpForToken(token);
	    }
	    if (helpPage != null)
			return helpPage;
	
	      // Consulted only when the help file manager has no page for the token.
	      loadASMLanguageHelpMap(level);
	      
	      if (_languageHelpMap == null)
	          return null;
	      /*
	       * Look for a help page associated with the token
	       */
	       helpPage = _languageHelpMap.getProperty(token);
	
		   if (helpPage != null)
		   {
		      return helpPage;
		   }
		   else {
			   // no help available, so put a not found message in the status bar
			   v.doDefaultCommand("set messageText no F1 available for " + origToken);
			   // Redraws the screen so the status message set just above becomes visible.
			   LpexView.doGlobalCommand("screenShow");
	
		   }

	} else if (parser instanceof TPFCPPParser){
		int level = ((TPFCPPParser)parser).getPUTLevel();
		ILSHHelpFileManager manager = TPFCPPParser.getHelpFileResolver();
		if (manager==null){
			TPFCPPParser.setHelpFileResolver(new LSHFileManager(((TPFCPPParser)parser).getUserMacroF1HelpFileName()));
			manager = TPFCPPParser.getHelpFileResolver();
		}
		if (manager!=null){
			helpPage = manager.getHelpForToken(token);
		}
	    if (helpPage != null)
	    {
	      return helpPage;
		}
			
		// Also loads the runtime-library map, which is checked below when the level map has no
		// entry.
		loadCLanguageHelpMap(level);			  
			  if (_languageHelpMap == null)
			      return null;
			  /*
			   * Look for a help page associated with the token
			   */
			   helpPage = _languageHelpMap.getProperty(token);
			 
			 if (helpPage == null)
			 {
			 	if (_ClanguageLIBHelpMap != null)
			 		helpPage = _ClanguageLIBHelpMap.getProperty(token);

			   if (helpPage != null)
			   {
			      return helpPage;
			   }
			   else {
			   // no help available, so put a not found message in the status bar
			   v.doDefaultCommand("set messageText no F1 available for " + origToken);
			   LpexView.doGlobalCommand("screenShow");

			   }

		 }
			 // Returns the level-map hit, the library-map hit, or null once the not-found message
			 // has been shown.
			 return helpPage;
	}
	else {
		// Parsers other than HLASM and C++ get only a status message and a null page.
		v.doDefaultCommand("set messageText F1 not available" + origToken);
		LpexView.doGlobalCommand("screenShow");

	}

   return null;
      
  }
  


/**
 * Levels 13 to 19 each have their own cached map. Any other level, for example 20, loads the
 * level-17 file into the separate default field, so that file can be loaded twice.
 */
private Properties loadASMLanguageHelpMap(int level)
{
  switch(level)
  {
    case 13:
    	if (_ASMlanguageHelpMap13 == null)
          _ASMlanguageHelpMap13 = TPFEditorPlugin.loadProperties("TPFASMlsh13");
    	_languageHelpMap = _ASMlanguageHelpMap13;
    	break;

    case 14:
    	if (_ASMlanguageHelpMap14 == null)
          _ASMlanguageHelpMap14 = TPFEditorPlugin.loadProperties("TPFASMlsh14");
    	_languageHelpMap = _ASMlanguageHelpMap14;
    	break;
    
    case 15:
    	if (_ASMlanguageHelpMap15 == null)
          _ASMlanguageHelpMap15 = TPFEditorPlugin.loadProperties("TPFASMlsh15");
    	_languageHelpMap = _ASMlanguageHelpMap15;
    	break;

    case 16:
    	if (_ASMlanguageHelpMap16 == null)
         _ASMlanguageHelpMap16 = TPFEditorPlugin.loadProperties("TPFASMlsh16");
	_languageHelpMap = _ASMlanguageHelpMap16;
        break;

    case 17:
    	if (_ASMlanguageHelpMap17 == null)
         _ASMlanguageHelpMap17 = TPFEditorPlugin.loadProperties("TPFASMlsh17");
	_languageHelpMap = _ASMlanguageHelpMap17;
        break;

    case 18:
    	if (_ASMlanguageHelpMap18 == null)
         _ASMlanguageHelpMap18 = TPFEditorPlugin.loadProperties("TPFASMlsh18");
	_languageHelpMap = _ASMlanguageHelpMap18;
	break;

    case 19:
    	if (_ASMlanguageHelpMap19 == null)
         _ASMlanguageHelpMap19 = TPFEditorPlugin.loadProperties("TPFASMlsh19");
	_languageHelpMap = _ASMlanguageHelpMap19;
        break;

    default:
   	if (_ASMlanguageHelpMapDefault == null)
          _ASMlanguageHelpMapDefault = TPFEditorPlugin.loadProperties("TPFASMlsh17");
	_languageHelpMap = _ASMlanguageHelpMapDefault;
 	break;
  }
  return _languageHelpMap;
}

/**
 * The C variant covers levels 15 to 19, with other levels defaulting to the level-17 file. The
 * runtime-library map is loaded once, whatever the level.
 */
private Properties loadCLanguageHelpMap(int level)
{
  if (_ClanguageLIBHelpMap == null)
   _ClanguageLIBHelpMap = TPFEditorPlugin.loadProperties("CRuntimeLIB");
      
  switch(level)
  {
    case 15:
    	if (_ClanguageHelpMap15 == null)
          _ClanguageHelpMap15 = TPFEditorPlugin.loadProperties("TPFClsh15");
    	_languageHelpMap = _ClanguageHelpMap15;
    	break;
    
    case 16:
    	if (_ClanguageHelpMap16 == null)
         _ClanguageHelpMap16 = TPFEditorPlugin.loadProperties("TPFClsh16");
	_languageHelpMap = _ClanguageHelpMap16;
        break;

    case 17:
    	if (_ClanguageHelpMap17 == null)
         _ClanguageHelpMap17 = TPFEditorPlugin.loadProperties("TPFClsh17");
	_languageHelpMap = _ClanguageHelpMap17;
        break;

    case 18:
    	if (_ClanguageHelpMap18 == null)
         _ClanguageHelpMap18 = TPFEditorPlugin.loadProperties("TPFClsh18");
	_languageHelpMap = _ClanguageHelpMap18;
	break;

    case 19:
    	if (_ClanguageHelpMap19 == null)
         _ClanguageHelpMap19 = TPFEditorPlugin.loadProperties("TPFClsh19");
	_languageHelpMap = _ClanguageHelpMap19;
        break;

    default:
   	if (_ClanguageHelpMapDefault == null)
          _ClanguageHelpMapDefault = TPFEditorPlugin.loadProperties("TPFClsh17");
	_languageHelpMap = _ClanguageHelpMapDefault;
 	break;
  }
  return _languageHelpMap;
}

}
