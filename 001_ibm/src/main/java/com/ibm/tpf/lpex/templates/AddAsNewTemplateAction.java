/*
 * Turns the selected block of an LPEX view into a new template and stores it. The action is
 * offered only while something is selected; doAction builds a starting template from the selected
 * text with getTemplate, lets the user edit it in LpexTemplateDialog, then adds the result to the
 * template store and saves the store. When the view's parser implements
 * IMultipleTemplateContextParser, the dialog's context is taken from that parser. A failed save is
 * logged and not rethrown.
 */
package com.ibm.tpf.lpex.templates;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import java.io.IOException;

import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.persistence.TemplatePersistenceData;
import org.eclipse.jface.text.templates.persistence.TemplateStore;

public class AddAsNewTemplateAction implements LpexAction
{
    String          _extension;
    ContextTypeRegistry _registry;
    String _contextId;
    TemplateStore _templateStore;

    public AddAsNewTemplateAction(ContextTypeRegistry registry, String extension, String contextId,TemplateStore templateStore)
    {
        _extension = extension;
        _registry = registry;
        _contextId = contextId;
        _templateStore = templateStore;
    }
    public boolean available(LpexView view)
    {
        // Gates the action on a selection, so doAction normally finds block text to read.
        return view.queryOn("block.anythingSelected");
    }

    public void doAction(LpexView view)
    {
        String templateText = view.query("block.text");
        if(templateText != null)
        {
            // The dialog starts from the template derived from the selection, with its context
            // types and file extension given at construction.
            LpexTemplateDialog dialog = new LpexTemplateDialog(view.window().getShell(),getTemplate(templateText,view),true,true,_registry,_extension);
            LpexParser parser = view.parser();
            if(parser instanceof IMultipleTemplateContextParser)
            {
            	dialog.setContext(((IMultipleTemplateContextParser)parser).getContext());
            }
            dialog.open();
            // A null result leaves the store untouched and nothing is saved.
            Template result = dialog.getTemplate();
            if(result != null)
            {
            	// The persisted entry is created enabled, then added in memory before save writes
            	// the store out.
            	TemplatePersistenceData data = new TemplatePersistenceData(result,true);
        		_templateStore.add(data);
            	try 
            	{
					_templateStore.save();
				}
            	catch (IOException e) 
				{
            		// The message names the view's document, and the exception is not passed on to
            		// the caller.
            		TPFEditorPlugin.logError("Error saving template:" + view.query("name"),e);
				}
            }
        }
    }
    
    /**
     * Derives the name from the first non-blank line, cut to 5 characters, or 10 under the HLAsm
     * parser. Example: "  MYMACRO PARM\n  more" trims to "MYMACRO PARM"; 5 gives "MYMAC", 10 gives
     * "MYMACRO PA". The pattern keeps the whole untrimmed selection.
     */
    private Template getTemplate(String templateText,LpexView view)
    {
    	String name = templateText.trim();
    	int indexOfNewLine = name.indexOf('\n');
    	if(indexOfNewLine > -1)
    	{
    		name = name.substring(0,indexOfNewLine).trim();
    	}
    	int max = 5;
    	if(view.parser() instanceof HLAsmParser)
    	{
    		max = 10;
    	}
    	// Math.min keeps short names whole, so "AB" stays "AB". A blank selection yields an empty
    	// name.
    	name = name.substring(0,Math.min(name.length(), max));
    	return new Template(name,"",_contextId,templateText,true);
    }

}
