package com.ibm.tpf.lpex.tpfhlasm;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.lpex.common.IEditorEventListener;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.preferences.IPreferenceConstants;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Applies the TPF HLAsm editor preferences to an LPEX view when a file opens, or again for all
 * open editors.
 */
public class HLAsmEditorEventFileListener implements IEditorEventListener, IPreferenceConstants {

	// Split a semicolon-separated string into a vector of its parts
	private static Vector getVector(String input) {

		// Always returns at least one part. Example: "a;b;" gives "a", "b" and an empty last part;
		// input with no ';' gives itself as the only part.
		Vector result = new Vector();
		
		int pos = input.indexOf(';');
		
		while (pos != -1) {
			
			String temp = input.substring(0,pos);
			
			result.add(temp);
			input = input.substring(pos + 1);
			pos = input.indexOf(';');
			
		}	//END-WHILE
		
		result.add(input);
		return result;
		
	}	//END-METHOD-getVector

	/**
	 * Issues all of the HLAsm commands for the editor for the given file.
	 * 
	 * @param file The file we are issuing the commands for.
	 * @param lpexView The view associated with said file.
	 */
	private static void issueHLAsmCommands(IFile file, LpexView lpexView){
		if (file != null) {
			IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
			Vector initialCommands = getVector(store
					.getString("com.ibm.tpf.lpex.editor.preferences.editorCommands"));
			if (initialCommands != null && !initialCommands.isEmpty()) {
				Iterator iter = initialCommands.iterator();
				while(iter.hasNext()){
					String command = (String)iter.next();
					if (command != null){
						lpexView.doCommand(command);
					}
				}
			}
		}
		// Runs even when file is null, so the view is redrawn after the autoComment commands.
		lpexView.doDefaultCommand("screenShow"); //$NON-NLS-1$
	}
	
	/**
	 * Gives the string for autocomment in LPEX format. 
	 * @param base the base string.
	 * @return The base string in double quotes, with unescaped quotes escaped by a backslash.
	 */
	private static String prepareAutoCommentBase(String base){
		// Null input gives an empty string. Example: ab"c becomes "ab\"c"; a quote already
		// preceded by a backslash is left as is.
		String preparedBase = "";
		if (base != null){
			boolean previousWasEscape = false;
			for (int i = 0; i < base.length(); i++) {
				if ((base.charAt(i) == '"' || base.charAt(i) == '\'') && !(previousWasEscape)){
					preparedBase = preparedBase + "\\";
				}
				preparedBase = preparedBase + base.charAt(i);
				previousWasEscape = (base.charAt(i) == '\\');
			}
			preparedBase = "\"" + preparedBase + "\"";
		}
		return preparedBase;
	}
	
	public static void refreshEditorOptionsForOpenEditors(IWorkbenchWindow window){
	    if (window != null){
	    	IWorkbenchPage page = window.getActivePage();
			if (page != null){
				IEditorReference[] editors = page.getEditorReferences();
				for (int k = 0; k < editors.length; k++) {
	                // true restores the editor if needed, so editors not yet restored are also
	                // updated.
	                IWorkbenchPart editorRef = editors[k].getPart(true);
	                if (editorRef instanceof LpexTextEditor){
	                	LpexTextEditor textEditor = (LpexTextEditor)editorRef;
	                	LpexView lpexView = textEditor.getFirstLpexView();
	                	LpexParser parser = lpexView.parser();
		    			// Editors using any other parser are skipped.
		    			if (!(parser instanceof TPFHLAsmParserExtended)){
		    				continue;
		    			}
	                	IEditorInput input = textEditor.getEditorInput();
	        			// Only workspace file inputs give an IFile to pass on.
	        			if (input instanceof FileEditorInput) {
	        				IFile file = ((FileEditorInput)input).getFile();
	        				setHLAsmProperties(lpexView, file);
	        			}
	                }
                }
	        } 
	    }
	}
	
	public static void setHLAsmProperties(LpexView lpexView, IFile file) {
		LpexParser parser = lpexView.parser();
		//if not tpf hlasm parser, leave
		if (!(parser instanceof TPFHLAsmParserExtended)){
			return;
		}
		
		TPFHLAsmParserExtended hlasmParser = (TPFHLAsmParserExtended)parser;
		//Get options
		IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
		
		//If the parser does not allow this, then flat out don't allow it.
		if(!hlasmParser.isOverrideDefaultsAllowed()){
			return;
		}
		
		// Apply help file to target implementation
		hlasmParser.setTPFUserMacrosF1HelpFile(getVector(store
				.getString("com.ibm.tpf.lpex.editor.preferences.macroHelpFiles")));
		hlasmParser.setTPFMacrosFile(store
				.getString("com.ibm.tpf.lpex.editor.preferences.macroFile"), false, true, true);
		hlasmParser.setUserMacrosFile(store
				.getString("com.ibm.tpf.lpex.editor.preferences.userMacroFile"), false, true, true);
		hlasmParser.setCustomColorFile(store
				.getString("com.ibm.tpf.lpex.editor.preferences.colourFile"));
		
		// Sets auto comment options
		if (store.getBoolean("com.ibm.tpf.lpex.editor.preferences.autoComment")) {
			String commentBase = store
					.getString("com.ibm.tpf.lpex.editor.preferences.autoCommentValue");
			// An empty comment value turns autoComment off even when the option is enabled.
			if (commentBase != null && commentBase.length() > 0) {
				lpexView.doCommand("autoComment on DEFAULT "
						+ prepareAutoCommentBase(commentBase));
			} else {
				lpexView.doCommand("autoComment off");
			}
		} else {
			lpexView.doCommand("autoComment off");
		}
		
		//Now (re)issue the commands
		issueHLAsmCommands(file, lpexView);
		
	}
	
	/**
	 * Nothing is applied on creation; settings are applied when the file is opened.
	 */
	public void fileCreated(ConnectionPath path) {
	}

	public void fileOpened(IFile file, LpexView lpexView) {
		// Both the view and the file are required; otherwise nothing is applied.
		if (lpexView != null && file != null){	
			setHLAsmProperties(lpexView, file);
		}
	}

}
