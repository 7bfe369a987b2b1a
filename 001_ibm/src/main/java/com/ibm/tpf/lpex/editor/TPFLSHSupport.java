/*
 * Produces the help value for the token at the cursor in an LPEX view. It does this by looking the
 * token up in properties files chosen by parser type, PUT level and system level. getHelpPage
 * normalizes the token and asks the parser's resolver first, then falls back to files opened from
 * OSGi bundles by getInputStream and getBundle. Loaded files are cached per file name in
 * helpProperties. When no help is found, a message is written to the view's message line.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexLanguageHelp;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.common.ILSHHelpFileManager;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.internal.Workbench;
import org.osgi.framework.Bundle;

public class TPFLSHSupport implements LpexLanguageHelp {

	/**
	 * Loaded once, on the first C lookup, and reused whatever PUT or system level later lookups
	 * use.
	 */
	private Properties _ClanguageLIBHelpMap = null;
	/**
	 * Holds the map most recently chosen by getHelpFileProperties; getHelpPage reads this field
	 * rather than the load methods' return values.
	 */
	private Properties _languageHelpMap;
	/**
	 * Keys are file names without the ".properties" suffix, for example "zTPFASMlsh05".
	 */
	private HashMap<String, Properties> helpProperties = null;
	
	private static final String Z_PLUGIN_ID = "com.ibm.ztpf_ztpfdf.toolkit.doc.index.put";
	private static final String TPF_PLUGIN_ID = "com.ibm.tpf.toolkit.doc.index.put";
	private static final String BASE_PLUGIN_ID = "com.ibm.tpf.toolkit.doc.index.base";
	private static final String Z_ASM_HELP_FILE_PREFIX = "zTPFASMlsh";
	private static final String TPF_ASM_HELP_FILE_PREFIX = "TPFASMlsh";
	private static final String Z_C_HELP_FILE_PREFIX = "zTPFClsh";
	private static final String TPF_C_HELP_FILE_PREFIX = "TPFClsh";

	public String getHelpPage(LpexView lpexView) {
		// Reparses first so the token reflects the current text.
		lpexView.doDefaultCommand("parse");
		String helpValue;
		
		LpexParser parser = lpexView.parser();
		if (parser != null && parser instanceof LpexCommonParser) {
			LpexCommonParser cparser = (LpexCommonParser)parser;
			String token = cparser.getLshToken();
			String origToken = token;

			if(token != null){
				if(parser instanceof TPFHLAsmParserExtended){
					// Levels below 2 count as case sensitive; from 2 up the token is uppercased,
					// so "lr" becomes "LR".
					boolean case_sensitive = ((TPFHLAsmParserExtended)parser).getCaseSensitivityLevel() < 2;
					if(!case_sensitive){
						token = token.toUpperCase();
					}
				}
				// Example: " #include " trims to "#include" and becomes "poundinclude"; "my macro"
				// becomes "my_macro".
				token = token.trim();
				token = token.replace(' ', '_');
				if(token.length() > 0 && token.charAt(0) == '#'){
					token = "pound"+token.substring(1);
				}
			}
			
			if(token == null || token.trim().length() == 0){
				token = "default_help";
			}
			

			int put;
			String sysLevel = null;
			ILSHHelpFileManager helpFileResolver = null;

			helpValue = null;
			if (parser instanceof TPFHLAsmParserExtended) {
				put = ((TPFHLAsmParserExtended) parser).getPUTLevel();
				sysLevel = ((TPFHLAsmParserExtended) parser).getSystemLevel();
				helpFileResolver = ((TPFHLAsmParserExtended) parser).getHelpFileResolver();
				// A resolver answer is returned straight away through the else branch below, and
				// no file is loaded.
				if(helpFileResolver != null){
					helpValue = helpFileResolver.getHelpForToken(token);
				}
				if(helpValue == null){
					// The first pass uses the parser's system level. If no file is found, the
					// second pass drops it to null, which selects the generic ASMlsh file from the
					// base bundle. Only a second failure reports the PUT level.
					for(int i =0; i < 2; i++){
						loadASMLanguageHelpMap(put, sysLevel);
						if(_languageHelpMap == null){
							if(i != 0){
								showNoPutLevelMessage(lpexView,put);
								return null;
							}
							sysLevel = null;
						}else{
							helpValue = _languageHelpMap.getProperty(token);
							if(helpValue == null){
								showNoTokenMessage(lpexView, origToken);
								return null;
							}else{		
								return helpValue;
							}
						}
						if(helpValue != null){
							return helpValue;
						}
					}
				} else {
					return helpValue;
				}
			} else if (parser instanceof TPFCPPParser) {
				put = ((TPFCPPParser) parser).getPUTLevel();
				sysLevel = ((TPFCPPParser) parser).getSystemLevel();
				helpFileResolver = ((TPFCPPParser) parser).getHelpFileResolver();
				if(helpFileResolver != null){
					helpValue = helpFileResolver.getHelpForToken(token);
				}
				if(helpValue == null){
					// Also loads the C runtime library map on the first call.
					loadCLanguageHelpMap(put, sysLevel);
					if(_languageHelpMap == null){
						showNoPutLevelMessage(lpexView,put);
						return null;
					}else{
						helpValue = _languageHelpMap.getProperty(token);
					}
				}
				// Tokens missing from the PUT-level C file are tried in the runtime library map
				// before the no-token message is shown.
				if(helpValue == null && _ClanguageLIBHelpMap != null){
					helpValue = _ClanguageLIBHelpMap.getProperty(token);
				}
				if(helpValue == null){
					showNoTokenMessage(lpexView, origToken);
					return null;
				}else{		
					return helpValue;
				}
			} else {// no help available for this parser, report it on the status line
				// Reached for any LpexCommonParser that is neither of the two TPF parsers.
				showNoHelpMessage(lpexView);
				return null;
			}

			return helpValue;
		} else {
			return null;
		}
	}
	private void showNoPutLevelMessage(LpexView lpexView,int put){
		SystemMessage msg = TPFEditorPlugin.getDefault().getPluginMessage("TPFL3003");
		// Pads single-digit PUT levels to two digits, so 5 is shown as "05".
		String pST = new Integer(put).toString();
		if (pST.length() < 2) {
			pST = "0" + pST;
		}
		
		msg.makeSubstitution(pST);
		String message =  msg.getFullMessageID() + ":" + msg.getLevelOneText();
		// Sends the text to the view's message line through the LPEX "set messageText" command.
		lpexView.doDefaultCommand("set" + " " + "messageText" + " " + message);
	}
	private void showNoTokenMessage(LpexView lpexView, String token){
		SystemMessage msg = TPFEditorPlugin.getDefault().getPluginMessage("TPFL3004");
		
		msg.makeSubstitution(token);
		String message =  msg.getFullMessageID() + ":" + msg.getLevelOneText();
		lpexView.doDefaultCommand("set" + " " + "messageText" + " " + message);
	}
	private void showNoHelpMessage(LpexView lpexView){
		SystemMessage msg = TPFEditorPlugin.getDefault().getPluginMessage("TPFL3005");
		
		// The substitution is the parser name reported by the view.
		msg.makeSubstitution(lpexView.query("parser"));
		String message =  msg.getFullMessageID() + ":" + msg.getLevelOneText();
		lpexView.doDefaultCommand("set" + " " + "messageText" + " " + message);
	}
	
	private Properties loadASMLanguageHelpMap(int thePut, String sysLevel){
		if(helpProperties == null){
			helpProperties = new HashMap<String, Properties>();
		}
		// get the file name using the PUT level and sys level
		String fileName = getASMHelpFileName(thePut, sysLevel);
		return getHelpFileProperties(fileName,thePut, sysLevel);
	}
	private Properties loadCLanguageHelpMap(int thePut, String sysLevel)
	{
		if(helpProperties == null){
			helpProperties = new HashMap<String, Properties>();
		}
		
		// always look up the LIB help
		if (_ClanguageLIBHelpMap == null) {
			// "CRuntimeLIB" carries none of the help-file prefixes, so getBundle always reads it
			// from the base bundle.
			_ClanguageLIBHelpMap = TPFEditorPlugin.loadProperties(getInputStream("CRuntimeLIB",thePut, sysLevel));
		}
		
		String fileName = getCHelpFileName(thePut, sysLevel);
		return getHelpFileProperties(fileName,thePut, sysLevel);
	}
	/**
	 * helper for getting the file
	 * @param fileName
	 * @param put
	 * @param sysLevel
	 * @return the cached or newly loaded help properties, or null
	 */
	private Properties getHelpFileProperties(String fileName, int put, String sysLevel){

		// Only successful loads are cached, so a missing file is looked up again on every request.
		_languageHelpMap = helpProperties.get(fileName);
		if (_languageHelpMap == null) {
			_languageHelpMap = TPFEditorPlugin.loadProperties(getInputStream(fileName,put, sysLevel));
			if(_languageHelpMap != null){
				helpProperties.put(fileName, _languageHelpMap);	
			}
		}
		return _languageHelpMap;
	}

	/**
		 * Normalize the file name and get the input stream.
		 * @param fileName
		 * @return InputStream
		 */
		public static InputStream getInputStream(String fileName, int put, String sysLevel)
		{
			if (!fileName.endsWith(".properties"))
				fileName += ".properties";
			Bundle b = getBundle(fileName, put, sysLevel);
			Bundle thePlugin = null;
			if (b != null)
			{
				try {
					thePlugin = b;
					// Any exception while opening the entry is logged, and null is returned so
					// callers treat the file as absent.
					return thePlugin.getEntry(fileName).openStream();
				}
				catch (Exception e)
				{
					SystemBasePlugin.logError("Unable to find help file for "+fileName, e);
					return null;
				}
			}
			else
			{
				SystemBasePlugin.logInfo("Unable to find help plugin for "+fileName);
				return null;
			}
		}
		
		static Bundle getBundle(String fileName, int put, String sysLevel)
		{
			StringBuilder result = new StringBuilder();
			boolean noPut = false;
			boolean defHelpFiles = true;
			
			// if the file name isnt a helpfile, just return the normal one
			if(fileName != null &&
					(fileName.startsWith(Z_ASM_HELP_FILE_PREFIX) || fileName.startsWith(TPF_ASM_HELP_FILE_PREFIX) ||
					fileName.startsWith(Z_C_HELP_FILE_PREFIX) || fileName.startsWith(TPF_C_HELP_FILE_PREFIX) ) ){
				// Only names with one of the four help prefixes may use a PUT-specific bundle; all
				// others, such as "ASMlsh", use the base bundle.
				defHelpFiles = false;
			}
			
			// Also needs a non-negative PUT and a known system level; otherwise the base bundle is
			// used and no PUT suffix is added.
			if (!defHelpFiles && sysLevel != null && sysLevel.equals("z/TPF") && put > -1)
			{
				result.append(Z_PLUGIN_ID);
			}
			else if (!defHelpFiles && sysLevel != null && sysLevel.equals("TPF 4.1") && put > -1)
			{
				result.append(TPF_PLUGIN_ID);
			}
			else 
			{
				result.append(BASE_PLUGIN_ID);
				noPut = true;
			}
			if (!noPut)
			{
				// Example: z/TPF with PUT 5 yields bundle id
				// "com.ibm.ztpf_ztpfdf.toolkit.doc.index.put05".
				if (put < 10) result.append('0'); // if its less then 10 then add a leading zero
				result.append(put);
			}
			return Platform.getBundle(result.toString());
		}
		static String getASMHelpFileName(int put, String sysLevel){
			String fileName = "ASMlsh";
			// A different generic file is used when the rdz perspectives are installed.
			if(isRdz()){
				fileName = "ASMlsh_rdz";
			}
			
			if(sysLevel != null){

				if (sysLevel != null && sysLevel.equals("z/TPF"))
				{
					fileName = Z_ASM_HELP_FILE_PREFIX;
				}
				else if (sysLevel != null && sysLevel.equals("TPF 4.1"))
				{
					fileName = TPF_ASM_HELP_FILE_PREFIX;
				} else {
					// An unrecognized system level gets the generic name with no PUT suffix.
					return fileName;
				}
				
				// Example: z/TPF with PUT 12 gives "zTPFASMlsh12".
				String pString = getPutString(put);
				fileName += pString;
			} 
			return fileName;
		}
		private String getCHelpFileName(int put, String sysLevel){
			// Follows the same naming rules as the ASM file, without an rdz variant.
			String fileName = "Clsh";
			if(sysLevel != null){

				if (sysLevel != null && sysLevel.equals("z/TPF"))
				{
					fileName = Z_C_HELP_FILE_PREFIX;
				}
				else if (sysLevel != null && sysLevel.equals("TPF 4.1"))
				{
					fileName = TPF_C_HELP_FILE_PREFIX;
				} else {
					return fileName;
				}
				String pString = getPutString(put);
				fileName += pString;

			} 
			return fileName;
		}
		public static String getPutString(int put){
			String s = Integer.toString(put);
			// Pads one-character strings only: 7 becomes "07", while 10 and 123 are unchanged.
			if ( s.length() == 1)  s = '0' + s;// if its less then 10 then add a leading zero
			return s;
		}
		
		private static boolean isRdz(){
			boolean rdz = false;
			// Scans the registered perspectives for either of two ids; finding one selects the rdz
			// help file.
			IPerspectiveDescriptor[] plist = Workbench.getInstance().getPerspectiveRegistry().getPerspectives();
			for( int i=0; i< plist.length; i++ ){
				if ( plist[i].getId().equals("com.ibm.ftt.projects.view.ui.views.perspective") ||
						plist[i].getId().equals("com.ibm.ftt.customizations.enterprise.perspective")){
					rdz = true;
					break;
				}
			}
			return rdz;
		}
}
