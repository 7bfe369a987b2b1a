/*
 * Prompts for a list of strings through a TextListComposite, optionally checking each new entry
 * against a regular expression and optionally requiring at least one item. setParameters must run
 * first to supply the label, initial values, the optional/required word and the regex.
 * createContents then builds the list, loads the initial values and wires listeners that all lead
 * into validate, which reports this field's error or null to the handler. getValue turns the
 * current items back into an Enumeration string.
 */
package com.ibm.tpf.core.promptvariables;

import com.ibm.tpf.core.ui.composites.TextListComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ListPromptField implements IPromptField, Listener
{
    private String label;
    private Enumeration initialValues;
    /**
     * Never changed in the shown code; passed to the list composite as its ordered flag.
     */
    private boolean ordered = true;
    private String regex;
    private Pattern pattern;
    /**
     * Stays false unless setParameters receives "optional", so a list is required by default.
     */
    private boolean emptyallowed = false;
    
    private IErrorMessageHandler handler;
    
    private TextListComposite list;
    
    public void createContents(final IErrorMessageHandler handler, Composite parent)
    {
        this.handler = handler;
        Composite composite = CommonControls.createComposite(parent);
        CommonControls.createLabel(composite, label);
        
        // The validator reads pattern when it is called rather than when it is created, so it sees
        // the pattern compiled further below; with no regex every entry passes.
        list = new TextListComposite(this, label, true, ordered, new IInputValidator()
        {
            public String isValid(String newText)
            {
                if (pattern != null)
                {
                    Matcher matcher = pattern.matcher(newText);
                    if (!matcher.matches())
                    {
                        return NLS.bind(Messages.ListPromptField_1, new Object[]{label, regex});
                    }
                    else
                    {
                        return null;
                    }
                }
                
                return null;
            }
        });
        
        list.createControl(composite);
        
        // add initial values if any
        Iterator<String> iter = initialValues.iterator();
        Vector<String> result = new Vector<String>();
        while (iter.hasNext())
        {
            result.add(iter.next());
        }
        list.setItems(result);
        
        if ((regex != null) && (regex.length() > 0))
        {
            this.pattern = Pattern.compile(regex);
            list.getEntryField().addModifyListener(new ModifyListener() 
            {
                public void modifyText(ModifyEvent e) 
                {
                    validate(handler, pattern);
                }
            });
        }
        
        // if an empty list is not allowed, we want to set the state of the OK
        // button to disabled in this case.
        if (!emptyallowed)
        {
            // Re-validating after Add lets the empty-list error clear once the first item is
            // added.
            list.getAddButton().addSelectionListener( new SelectionListener() 
            {
                public void widgetDefaultSelected(SelectionEvent e) 
                {
                }
    
                public void widgetSelected(SelectionEvent e) 
                {
                    validate(handler, pattern);
                }
            });
        }
        // Sets the starting error state; e.g. a required list with no initial values makes the
        // page incomplete before any input.
        if (pattern != null || !emptyallowed)
        {
            validate(handler, pattern);
        }
    }


    private void validate(IErrorMessageHandler dialog, Pattern pattern)
    {
        // Entry checks run only on non-empty text. Example with regex [0-9]+: "12a" disables Add
        // and reports the pattern error, returning before the empty-list check; "12" re-enables
        // Add and falls through.
        if (pattern != null)
        {
            if (list.getEntryField().getText().length() > 0)
            {
                Matcher matcher = pattern.matcher(list.getEntryField().getText());
                if (!matcher.matches())
                {
                    list.getAddButton().setEnabled(false);
                    dialog.setErrorMessage(this, NLS.bind(Messages.ListPromptField_1, new Object[]{label, regex}));
                    return;
                }
                else
                {
                    list.getAddButton().setEnabled(true);
                }
            }
        }

        // Reached only when the entry text is empty or matches, so at most one message is reported
        // per call.
        if (!emptyallowed && list.getItems().length == 0)
        {
            dialog.setErrorMessage(this, NLS.bind(Messages.ListPromptField_2, new Object[]{label}));
            return;
        }
        else
        {
            dialog.setErrorMessage(this, null);
        }
    }
    

    public String getLabel()
    {
        return label;
    }


    public String getValue()
    {
        String[] items = list.getItems();
        // This local shadows the list field, whose items were already read above.
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(Arrays.asList(items));
        return new Enumeration(list).toString();
    }

    
    public void setParameters(Object[] params) throws InvalidTokenException
    {
        // Expects exactly four entries: label String, initial Enumeration, requirement String and
        // regex String; any mismatch throws, leaving fields assigned before it already set.
        if ((params.length != 4) ||
            !(params[0] instanceof String))
        {
            throw new InvalidTokenException();
        }
            
        this.label = (String)params[0];
        
        if (!(params[1] instanceof Enumeration))
        {
            throw new InvalidTokenException();
        }
        
        initialValues = (Enumeration)params[1];
        
        if (!(params[2] instanceof String))
        {
            throw new InvalidTokenException();
        }
        
        String value = (String)params[2];
        // Compared case-insensitively; any other word is accepted without error and leaves
        // emptyallowed unchanged.
        if (value.equalsIgnoreCase("optional") || //$NON-NLS-1$
            value.equalsIgnoreCase("required"))   //$NON-NLS-1$
        {
            if (value.equalsIgnoreCase("optional")) //$NON-NLS-1$
            {
                emptyallowed = true;
            }
            else
            {
                emptyallowed = false;
            }
        }
        
        if (!(params[3] instanceof String))
        {
            throw new InvalidTokenException();
        }
        
        regex = (String)params[3];
    }


    /**
     * Called by the list composite, which receives this object as its listener, and re-checks the
     * whole field.
     */
    public void handleEvent(Event event)
    {
        validate(handler, pattern);
    }
}
