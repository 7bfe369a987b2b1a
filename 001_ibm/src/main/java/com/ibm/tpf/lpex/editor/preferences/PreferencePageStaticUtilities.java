/*
 * Pushes changed preference settings into editors that are already open. Each method walks the
 * editor references of the active page in the active workbench window. It keeps only editors that
 * are already restored and are SystemzLpex editors, then visits every LPEX view of each one and
 * selects views by their parser. Depending on the method, it then re-parses and redraws, sets the
 * C task tags property, flags nesting colours, or runs an LPEX command. When no window or page is
 * active, the methods do nothing.
 */
package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.nesting.INestingParser;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class PreferencePageStaticUtilities
{
	public static void updateEditors(Class<?> parserClass)
	{
        // This is null when no workbench window is active, and the method then returns without
        // touching any editor.
        IWorkbenchWindow window =  RSEUIPlugin.getActiveWorkbenchWindow();
        
        if (window != null)
        {
            IWorkbenchPage page = window.getActivePage();
            if (page != null)
            {
                IEditorReference[] editorRefs = page.getEditorReferences();
                for (int j = 0; j < editorRefs.length; j++)
                {
                    // With false, editors that have not been restored yet come back as null, and
                    // the instanceof check below then skips them.
                    IEditorPart part = editorRefs[j].getEditor(false);
                    
                    if ( part instanceof SystemzLpex)
                    {
                        SystemzLpex lpex = (SystemzLpex)part;
                        
                        // Every view on the document is visited, not just the active one, so split
                        // views all get the same update.
                        LpexView[] views = lpex.getActiveLpexView().getLpexViews();
                        for (int i = 0; i < views.length; i++)
                        {
                        	LpexParser parser = views[i].parser();
                        	// The match is on the exact class, so a parser that subclasses
                        	// parserClass is not refreshed.
                        	if (parser != null && parser.getClass().equals(parserClass))
                        	{
                        		// totalParse re-parses the whole document so its styles follow the
                        		// new settings, and the screenShow command then repaints the view.
                        		parser.totalParse();
		                        // updates syntax highlighting
		                        views[i].doDefaultCommand("screenShow view");
                        	}
                        }
                    }
                }
            }
        }
	}
	
	/**
	 * Sets taskTags as the view.taskTags property on every TPFCPPParser, subclasses included
	 * because instanceof is used. This method starts no re-parse.
	 */
	public static void updateEditorsForCPPTasks(String taskTags)
	{
        IWorkbenchWindow window =  RSEUIPlugin.getActiveWorkbenchWindow();
        
        if (window != null)
        {
            IWorkbenchPage page = window.getActivePage();
            if (page != null)
            {
                IEditorReference[] editorRefs = page.getEditorReferences();
                for (int j = 0; j < editorRefs.length; j++)
                {
                    IEditorPart part = editorRefs[j].getEditor(false);
                    
                    if ( part instanceof SystemzLpex)
                    {
                        SystemzLpex lpex = (SystemzLpex)part;
                        
                        LpexView[] views = lpex.getActiveLpexView().getLpexViews();
                        for (int i = 0; i < views.length; i++)
                        {
                        	LpexParser parser = views[i].parser();
                        	// instanceof is false for a null parser, so views without a parser are
                        	// skipped without a separate null check.
                        	if (parser instanceof TPFCPPParser)
                        	{
                        		((TPFCPPParser)parser).setProperty("view.taskTags", taskTags);
                        	}
                        }
                    }
                }
            }
        }
	}
	
	/**
	 * Only raises the colours-updated flag on matching parsers. It does not re-parse or redraw any
	 * view.
	 */
	public static void updateEditorsForNesting(Class<TPFHLAsmParserExtended> parserClass)
	{
        IWorkbenchWindow window =  RSEUIPlugin.getActiveWorkbenchWindow();
        
        if (window != null)
        {
            IWorkbenchPage page = window.getActivePage();
            if (page != null)
            {
                IEditorReference[] editorRefs = page.getEditorReferences();
                for (int j = 0; j < editorRefs.length; j++)
                {
                    IEditorPart part = editorRefs[j].getEditor(false);
                    
                    if ( part instanceof SystemzLpex)
                    {
                        SystemzLpex lpex = (SystemzLpex)part;
                        
                        LpexView[] views = lpex.getActiveLpexView().getLpexViews();
                        for (int i = 0; i < views.length; i++)
                        {
                        	LpexParser parser = views[i].parser();
                        	// As in updateEditors, only the exact class matches, not a subclass.
                        	if (parser != null && parser.getClass().equals(parserClass))
                        	{
                        		// The parser must also implement INestingParser, because an exact
                        		// class match without that interface is left untouched.
                        		if (parser instanceof INestingParser)
                        		{
                        			INestingParser procParser = (INestingParser)parser;
                        			procParser.setColorsUpdated(true);
                        		}
                        	}
                        }
                    }
                }
            }
        }
	}
	
	/**
	 * Runs command c in each view whose LpexCommonParser reports a language equal to the given
	 * one, and the comparison is case-sensitive.
	 */
	public static void updateEditorsWithCommand(String language,
			String c)
	{
        IWorkbenchWindow window =  RSEUIPlugin.getActiveWorkbenchWindow();
        
        if (window != null)
        {
            IWorkbenchPage page = window.getActivePage();
            if (page != null)
            {
                IEditorReference[] editorRefs = page.getEditorReferences();
                for (int j = 0; j < editorRefs.length; j++)
                {
                    IEditorPart part = editorRefs[j].getEditor(false);
                    
                    if ( part instanceof SystemzLpex)
                    {
                        SystemzLpex lpex = (SystemzLpex)part;
                        
                        LpexView[] views = lpex.getActiveLpexView().getLpexViews();
                        for (int i = 0; i < views.length; i++)
                        {
                        	LpexParser parser = views[i].parser();
                        	if (parser instanceof LpexCommonParser)
                        	{
                        		LpexCommonParser cParser = (LpexCommonParser) parser;
                        		if (cParser.getLanguage().equals(language))
                        		{
	                        		// c runs once per matching view, so a document split into
	                        		// several views gets it once for each view.
	                        		views[i].doCommand(c);
                        		}
                        	}
                        }
                    }
                }
            }
        }
	}

}
