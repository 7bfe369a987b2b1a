package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.autocomment.AutoCommentMessages;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.lpex.common.IEditorEventListener;
import com.ibm.tpf.lpex.editor.preferences.IPreferenceConstants;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;
import com.ibm.tpf.util.ExtendedString;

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
 * @see IPreferenceConstants
 */
public class DefaultEditorEventFileListener implements IEditorEventListener, IPreferenceConstants
{
    /**
     * Splits on every ';' and keeps empty pieces, unlike StringTokenizer. For example, "a;;b"
     * gives "a", "" and "b", a trailing ';' adds a final "", and "" gives one empty element. The
     * result is never empty.
     */
    private static Vector<String> getVector(String preference)
    {
        Vector<String> result = new Vector<String>();
        int j = preference.indexOf(';');
        for(;;)
        {
            if(j == -1)
            {
                result.add(preference);
                break;
            }
            result.add(preference.substring(0, j));
            preference = preference.substring(j + 1);
            j = preference.indexOf(';');
        }
        return result;
    }

    /**
     * @param file
     */
    private static void issueHLAsmCommands(IFile file, LpexView view)
    {
        // The stored commands are run in order, each piece of the split string including empty
        // ones. screenShow is issued even when file is null.
        if (file != null)
        {
            IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
            Vector<?> initialCommands = getVector(store
                    .getString("com.ibm.tpf.lpex.editor.preferences.editorCommands")); //$NON-NLS-1$

            if (initialCommands != null && !initialCommands.isEmpty())
            {
                Iterator<?> iter = initialCommands.iterator();
                while (iter.hasNext())
                {
                    String command = (String) iter.next();
                    if (command != null)
                    {
                        view.doCommand(command);
                        // messageText is read right after each command, so each logged message
                        // belongs to that command.
                        String msg = view.query("messageText"); //$NON-NLS-1$
                        if (msg != null && msg.length() > 0)
                        {
                            TPFEditorPlugin.logInfo("Message issuing command" + command + ": " + msg); //$NON-NLS-1$ //$NON-NLS-2$
                        }
                    }
                }
            }
        }
        // now take it to the default screen
        view.doDefaultCommand("screenShow"); //$NON-NLS-1$
    }

    /**
     * @param file
     */
    private static void issueCPPCommands(IFile file, LpexView view)
    {
        if (file != null)
        {
            IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
            Vector<?> initialCommands = getVector(store.getString("com.ibm.tpf.lpex.editor.preferences.cpp.editorCommands")); //$NON-NLS-1$

            if (initialCommands != null && !initialCommands.isEmpty())
            {
                Iterator<?> iter = initialCommands.iterator();
                while (iter.hasNext())
                {
                    String command = (String) iter.next();
                    if (command != null)
                    {
                        view.doCommand(command);
                        String msg = view.query("messageText"); //$NON-NLS-1$
                        if (msg != null && msg.length() > 0)
                        {
                            TPFEditorPlugin.logInfo("Message issuing command" + command + ": " + msg); //$NON-NLS-1$ //$NON-NLS-2$
                        }
                    }
                }
            }
        }
        // now take it to the default screen
        view.doDefaultCommand("screenShow"); //$NON-NLS-1$
    }
    
    /**
     * This method prepares a string to be used within the autocomment method 
     * by surrounding it in the proper quotation marks and escaping any characters
     * within the string that need further escaping
     * @param base the string to escape
     * @return  the string surrounded by quotation marks, and any characters inside that string (such as escaped quotation marks)
     * 			escaped with an additional backslash
     */
    private static String prepareAutoCommentBase(String base){
    	
    	// Example: it's becomes "it\'s". A quote that already follows a backslash is not escaped
    	// again, so a\"b becomes "a\"b". A null base returns "" with no surrounding quotes.
    	String preparedBase="";
    	if(base!=null){
    		boolean previousWasEscape=false;
    		for(int i=0; i<base.length(); i++){
    			//if the character we are at is a quotation mark, and the previous wasn't an escape
    			//add an escape
	    		if((base.charAt(i)=='\"' || base.charAt(i)=='\'') && !previousWasEscape){
	    			preparedBase+="\\";
	    		}
	    		//add the char
	    		preparedBase+=base.charAt(i);
	    		//record if this was an escape character
	    		previousWasEscape=(base.charAt(i)=='\\');
	    	}
	    	preparedBase="\""+preparedBase+"\"";
	    }
	    return preparedBase;
    }

    /**
     * Loop over open editors and reset the preferences
     */
    public static void refreshEditorOptionsForOpenEditors(IWorkbenchWindow window)
    {
        LpexTextEditor editor = null;
        LpexView view;
        if (window != null)
        {
            final IWorkbenchPage activePage = window.getActivePage();
            if (activePage != null)
            {
                final IEditorReference[] references = activePage
                        .getEditorReferences();

                IWorkbenchPart part;
                for (int i = 0; i < references.length; i++)
                {
                    part = references[i].getPart(true);

                    if (part instanceof LpexTextEditor)
                    {
                        editor = (LpexTextEditor) part;
                        view = editor.getFirstLpexView(); //get the first view for this editor
                        IEditorInput editorInput = editor.getEditorInput();
                        IFile file = null;
                        if (editorInput instanceof FileEditorInput)
                        {
                            file = ((FileEditorInput) editorInput).getFile();
                        } else
                            continue;
                        // Parsers other than the two TPF types are left untouched.
                        if (view.parser() instanceof TPFHLAsmParserExtended)
                        {
                            setHLAsmProperties(view, file);
                            // parsed again with the new settings (a custom colour file's colours)
                            ((TPFHLAsmParserExtended) view.parser()).performReParse();
                        }
                        else if (view.parser() instanceof TPFCPPParser)
                            setCppProperties(view, file);
                    }
                }
                return;
            }
        }
    }

 	/**
 	 * The cast expects a TPFCPPParser, which both callers check first. The order matters: help
 	 * files first, then autoComment, then the user's commands. The autoComment message is captured
 	 * before the user's commands run, because those commands overwrite messageText.
 	 */
 	public static void setCppProperties(LpexView view,IFile file){
		LpexParser parser=view.parser();
		TPFCPPParser cppParser=(TPFCPPParser)parser;
	    IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
	        
	    //Set up all the preference values
	    
	    String msg = null;
	    
	    // Specify the help files to use in the F1 help for looking at macro help
        cppParser.setTPFUserMacrosF1HelpFile(getVector(store.getString("com.ibm.tpf.lpex.editor.preferences.cpp.helpFiles"))); //$NON-NLS-1$
        // Each step's messageText is queried right after that step, so its message is logged
        // against that step.
        msg = view.query("messageText"); //$NON-NLS-1$
        if (msg != null && msg.length() > 0)
            TPFEditorPlugin.logInfo("Message setting Base Macro Help File: " + msg); //$NON-NLS-1$
        
        String acMsg=null;
        // autoComment is configured only in the primary view. In other views acMsg stays null, and
        // no autoComment message is reported.
        if (com.ibm.tpf.lpex.editor.TPFEditor.isPrimaryView(view))
        {
            if (store.getBoolean("com.ibm.tpf.lpex.editor.preferences.cpp.autoComment")) //$NON-NLS-1$
            {
                String autoComment = store.getString("com.ibm.tpf.lpex.editor.preferences.cpp.autoCommentValue"); //$NON-NLS-1$
                if (autoComment != null && autoComment.length() > 0)
                    view.doCommand("autoComment on DEFAULT " + prepareAutoCommentBase(autoComment)); //$NON-NLS-1$
                else
                    view.doCommand("autoComment off"); //$NON-NLS-1$

            } else
                view.doCommand("autoComment off"); //$NON-NLS-1$

            acMsg = view.query("messageText"); //$NON-NLS-1$
            
        }
        
        issueCPPCommands(file, view);
        
        if (acMsg != null)
        {
            // The profile message formatted with an empty substitution serves as a prefix to
            // recognise that error.
            if (acMsg.startsWith(AutoCommentMessages.getMessage(
                    "SS_ProfileInconsitant", ""))) { //$NON-NLS-1$ //$NON-NLS-2$
                // Sets the error message again after the user's commands, so it stays visible in
                // the view.
                view.doCommand("set messageText " + acMsg); //$NON-NLS-1$
                TPFEditorPlugin.writeTrace(DefaultEditorEventFileListener.class.getName(), ExtendedString.substituteOneVariableInError("Error setting autocomment:  {0}.", acMsg), 10, Thread.currentThread()); //$NON-NLS-1$
                TPFEditorPlugin.logError(acMsg, null);
            } else
                TPFEditorPlugin.logInfo("Message setting autocomment: " + acMsg); //$NON-NLS-1$

        }
 	}
 	

    /**
	 * @param view
	 * @param file
	 */
	public static void setHLAsmProperties(LpexView view,IFile file){
		LpexParser parser=view.parser();
		TPFHLAsmParserExtended hlasmParser=(TPFHLAsmParserExtended)parser;
	    IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
	    
        // When overrides are not allowed, nothing is applied, not even the user's initial
        // commands.
        if (hlasmParser.isOverrideDefaultsAllowed()){
	        //turn parsing off while we get ready
	        hlasmParser.deferParseAll(true);
	        
	        //Set up all the preference values
	        
	        String msg = null;
	        
	        // The location of help files for the F1 help
	        hlasmParser.setTPFUserMacrosF1HelpFile(getVector(store.getString("com.ibm.tpf.lpex.editor.preferences.macroHelpFiles"))); //$NON-NLS-1$
	        msg = view.query("messageText"); //$NON-NLS-1$
	        if (msg != null && msg.length() > 0)
	            TPFEditorPlugin.logInfo("Message setting ASM F1 Help File: " + msg); //$NON-NLS-1$    
	        
	        // The base macro file
	        hlasmParser.setTPFMacrosFile(store.getString("com.ibm.tpf.lpex.editor.preferences.macroFile"),false,true,true); //$NON-NLS-1$
	        msg = view.query("messageText"); //$NON-NLS-1$
	        if (msg != null && msg.length() > 0)
	            TPFEditorPlugin.logInfo("Message setting Base Macro Help File: " + msg); //$NON-NLS-1$

	        // Any user level macros
	        hlasmParser.setUserMacrosFile(store.getString("com.ibm.tpf.lpex.editor.preferences.userMacroFile"),false,true,true); //$NON-NLS-1$
	        msg = view.query("messageText"); //$NON-NLS-1$
	        if (msg != null && msg.length() > 0)
	            TPFEditorPlugin.logInfo("Message setting User F1 Help File: " + msg); //$NON-NLS-1$
	        
	        //The custom color coding file, if any
	        hlasmParser.setCustomColorFile(store.getString("com.ibm.tpf.lpex.editor.preferences.colourFile"));//$NON-NLS-1$
	        msg = view.query("messageText"); //$NON-NLS-1$
	        if (msg != null && msg.length() > 0)
	            TPFEditorPlugin.logInfo("Message setting custom color File: " + msg); //$NON-NLS-1$
	        
	        //The autocommenting for this file, if applicable
	        String acMsg=null;
	        // Same primary-view rule and autoComment order as in setCppProperties.
	        if (com.ibm.tpf.lpex.editor.TPFEditor.isPrimaryView(view))
	        {
	               if (store.getBoolean("com.ibm.tpf.lpex.editor.preferences.autoComment")) //$NON-NLS-1$
	               {
	                	String autoComment = store.getString("com.ibm.tpf.lpex.editor.preferences.autoCommentValue"); //$NON-NLS-1$
	                    if (autoComment != null && autoComment.length() > 0)
	                        view.doCommand("autoComment on DEFAULT " + prepareAutoCommentBase(autoComment)); //$NON-NLS-1$
	                    else
	                        view.doCommand("autoComment off"); //$NON-NLS-1$

	               }
	               else {
	                    view.doCommand("autoComment off"); //$NON-NLS-1$
	               }

	            acMsg = view.query("messageText"); //$NON-NLS-1$
	        }
	        
	        // Run through users initial commands, if any, that they have set up
	        issueHLAsmCommands(file, view);
	        
	        if (acMsg != null)
	        {
	            if (acMsg.startsWith(AutoCommentMessages.getMessage(
	                    "SS_ProfileInconsitant", ""))) { //$NON-NLS-1$ //$NON-NLS-2$
	                view.doCommand("set messageText " + acMsg); //$NON-NLS-1$
	                TPFEditorPlugin.writeTrace(DefaultEditorEventFileListener.class.getName(), ExtendedString.substituteOneVariableInError("Error setting autocomment:  {0}.", acMsg), 10, Thread.currentThread()); //$NON-NLS-1$
	                TPFEditorPlugin.logError(acMsg, null);
	            } else
	                TPFEditorPlugin.logInfo("Message setting autocomment: " + acMsg); //$NON-NLS-1$

	        }

	        //turn parsing back on so we can see what we are doing
	        hlasmParser.deferParseAll(false);
        }
		
	}

    /**
     * Intentionally empty. Only files that are opened are handled.
     */
    public void fileCreated(ConnectionPath file)
    {
        // not applicable for tpf file editor listener.
    }

    /**
     * Nothing is applied unless both view and file are present.
     */
    public void fileOpened(IFile file, LpexView view)
    {
        if (view != null && file != null)
        {
            LpexParser parser = view.parser();
            if (parser instanceof TPFHLAsmParserExtended)
                setHLAsmProperties(view, file);
            else if (parser instanceof TPFCPPParser)
                setCppProperties(view, file);

        }
    }
}
