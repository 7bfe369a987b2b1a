/*
 * A prompt field that lets the user move items from a left list of choices into a right list of
 * picks, reorder the picks, and report them as an Enumeration string. setParameters must run
 * before createContents, because it fills the label, the two list labels, the input list and the
 * required flag that createContents reads. Each ListViewer is backed directly by the input or
 * output ArrayList, so the button handlers edit those lists and then refresh the viewers.
 * selectionChanged enables each button only when its action applies to the current selection. When
 * the field is required, validate posts or clears an error through the handler.
 */
package com.ibm.tpf.core.promptvariables;

import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * This prompt field corresponds to a Slosh Bucket widget.
 */
public class SloshBucketPromptField implements IPromptField, SelectionListener,
                                               ISelectionChangedListener
{
    private String label;
    private String inputListLabel;
    private String outputListLabel;
    private ListViewer outputList;
    private Button addButton;
    private Button removeButton;
    private Button upButton;
    private Button downButton;
    private ListViewer itemList;
    /**
     * Items still available on the left, created only by setParameters from the Enumeration
     * parameter; itemList uses this same list as its input, so moves must edit it and then refresh
     * the viewer.
     */
    private ArrayList<String> input;
    /**
     * Items chosen on the right, in display order; outputList uses this same list as its input,
     * and getValue builds the result from it, so it starts empty.
     */
    private ArrayList<String> output = new ArrayList<String>();
    /**
     * Kept from createContents so validate can report or clear the required-field error after
     * later button presses.
     */
    private IErrorMessageHandler handler;
    /**
     * Set from the fifth parameter; when true, an empty output list is reported as an error.
     */
    private boolean required = false;
    
    /**
     * @see com.ibm.tpf.core.promptvariables.IPromptField#createContents(com.ibm.tpf.core.promptvariables.IErrorMessageHandler, org.eclipse.swt.widgets.Composite)
     */
    public void createContents(IErrorMessageHandler handler, Composite parent)
    {
        this.handler = handler;
        // The group is given four, matching the four composites added to it below: input list,
        // add/remove buttons, output list and up/down buttons.
        Group composite = CommonControls.createGroup(parent, label, 4);
        
        // this is where the left list goes.
        Composite inputComp = CommonControls.createComposite(composite);
        CommonControls.createLabel(inputComp, inputListLabel);
        itemList = new ListViewer(inputComp, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.widthHint = 50;
        gd.heightHint = 100;
        itemList.getList().setLayoutData(gd);
        itemList.setContentProvider(new ListContentProvider());
        // The viewer shows the live input list, so later changes to input appear after
        // itemList.refresh().
        itemList.setInput(input);
        itemList.addSelectionChangedListener(this);
        
        // this is where the buttons go
        Composite addRemoveButtonComposite = new Composite(composite, SWT.NONE);
        RowLayout layout = new RowLayout(SWT.VERTICAL);
        layout.fill = true;
        addRemoveButtonComposite.setLayout(layout);
        
        addButton = createButton(addRemoveButtonComposite, Messages.SloshBucketPromptField_2);
        removeButton = createButton(addRemoveButtonComposite, Messages.SloshBucketPromptField_3);

        addButton.addSelectionListener(this);
        removeButton.addSelectionListener(this);
        // Both buttons start disabled; selectionChanged turns them on once the matching list has a
        // selection.
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        
        // this is where the right list goes
        Composite outputComp = CommonControls.createComposite(composite);
        CommonControls.createLabel(outputComp, outputListLabel);
        outputList = new ListViewer(outputComp, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
        gd = new GridData(GridData.FILL_BOTH);
        gd.widthHint = 50;
        gd.heightHint = 100;
        outputList.getList().setLayoutData(gd);
        outputList.setContentProvider(new ListContentProvider());
        outputList.addSelectionChangedListener(this);
        outputList.setInput(output);
        
        // this is where the up-down buttons go.
        Composite updownComposite = new Composite(composite, SWT.NONE);
        layout = new RowLayout(SWT.VERTICAL);
        layout.fill = true;
        updownComposite.setLayout(layout);
        
        upButton = createButton(updownComposite, Messages.SloshBucketPromptField_5);
        downButton = createButton(updownComposite, Messages.SloshBucketPromptField_6);
        
        upButton.addSelectionListener(this);
        downButton.addSelectionListener(this);
        
        upButton.setEnabled(false);
        downButton.setEnabled(false);
        
        // Validating at once makes a required field show its error while the output list is still
        // empty, before the user touches anything.
        if (required)
        {
            validate();
        }
   
    }
    
    private Button createButton(Composite comp, String label)
    {
        Button button = new Button(comp, SWT.PUSH);
        button.setText(label);
        // we don't use the fill from the outer comp as we do for parent buttons.
        button.setLayoutData(new RowData());
        return button;
    }
    
	/**
	 * @see com.ibm.tpf.core.promptvariables.IPromptField#getLabel()
	 */
	public String getLabel() {
		return label;
	}
		
	/**
	 * @see com.ibm.tpf.core.promptvariables.IPromptField#getValue()
	 */
	public String getValue() {
        // The chosen items are returned in the order shown in the right list; the text format
        // comes from Enumeration.toString.
        return new Enumeration(output).toString();
	}
	
	/**
	 * @see com.ibm.tpf.core.promptvariables.IPromptField#setParameters(java.lang.Object[])
	 */
	public void setParameters(Object[] params) throws InvalidTokenException {
        // Exactly five parameters are accepted: label, input list label, output list label, an
        // Enumeration of choices, and "required" or "optional" (case ignored). Any other shape
        // reaches the throw, and fields assigned before the failing check keep their new values.
        if ((params.length == 5) && (params[0] instanceof String))
        {
            label = (String)params[0];
            if (params[1] instanceof String)
            {
                inputListLabel = (String)params[1];
                if (params[2] instanceof String)
                {
                    outputListLabel = (String)params[2];
                    if (params[3] instanceof Enumeration)
                    {
                        Enumeration values = (Enumeration)params[3];
                        Iterator<String> iter = values.iterator();
                        // The choices are copied into a new ArrayList so the add and remove
                        // buttons can change them.
                        input = new ArrayList<String>();
                        while (iter.hasNext())
                        {
                            input.add(iter.next());
                        }
                        if (params[4] instanceof String)
                        {
                            String value = (String)params[4];
                            if (value.equalsIgnoreCase("required"))
                            {
                                required = true;
                                return;
                            }
                            else if (value.equalsIgnoreCase("optional"))
                            {
                                required = false;
                                return;
                            }
                        }
                    }
                }
            }
        }
        throw new InvalidTokenException();
	}

    /**
     * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetDefaultSelected(SelectionEvent e)
    {
        // do nothing
    }

    /**
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetSelected(SelectionEvent e)
    {
        // Add moves every selected item from input to the end of output, in selection order; for
        // example input [A,B,C] with A and C selected gives input [B] and output [A,C].
        if (e.widget == addButton)
        {
            IStructuredSelection sel = (IStructuredSelection)itemList.getSelection();
            Iterator iter = sel.iterator();
            while (iter.hasNext())
            {
                Object selection = iter.next();
                // remove(Object) drops the first equal string, so with duplicate entries only one
                // copy moves per selected item.
                input.remove(selection);
                output.add((String)selection);
            }
            itemList.refresh();
            outputList.refresh();
            if (required)
            {
                // Revalidated after each move so the error appears as soon as the output list
                // empties and clears once it has an item.
                validate();
            }
        }
        else if (e.widget == removeButton)
        {
            IStructuredSelection sel = (IStructuredSelection)outputList.getSelection();
            Iterator iter = sel.iterator();
            while (iter.hasNext())
            {
                Object selection = iter.next();
                // Removed items go to the end of input rather than back to their old place; for
                // example, removing A from output while input is [B] gives input [B,A].
                input.add((String)selection);
                output.remove(selection);
            }
            itemList.refresh();
            outputList.refresh();
            if (required)
            {
                validate();
            }
        }
        else if (e.widget == upButton)
        {
            // Up is enabled only when exactly one item other than the first is selected, so index
            // - 1 is at least 0; index 2 in [A,B,C] gives [A,C,B].
            int index = outputList.getList().getSelectionIndex();
            String item = output.remove(index);
            output.add(index - 1, item);
            outputList.refresh();
            // Reselecting the moved item keeps it highlighted so the user can press the button
            // again.
            outputList.setSelection(new StructuredSelection(item));
        }
        else if (e.widget == downButton)
        {
            // Down is enabled only when exactly one item other than the last is selected, so index
            // + 1 stays within the list; index 0 in [A,B,C] gives [B,A,C].
            int index = outputList.getList().getSelectionIndex();
            String item = output.remove(index);
            output.add(index + 1, item);
            outputList.refresh();
            outputList.setSelection(new StructuredSelection(item));
        }
    }
    
    
    /**
     * Counts the items in the right-hand list widget; zero sets an error message naming the label,
     * and any other count clears the message by passing null.
     */
    private void validate()
    {
        if (outputList.getList().getItemCount() == 0)
        {
            handler.setErrorMessage(this, NLS.bind(Messages.SloshBucketPromptField_1, label));
        }
        else
        {
            handler.setErrorMessage(this, null);
        }
    }

    /**
     * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
     */
    public void selectionChanged(SelectionChangedEvent event)
    {
        // Both viewers share this listener, so the source tells them apart; any event not from
        // itemList is handled as coming from outputList.
        if (event.getSelectionProvider() == itemList)
        {
            if (!itemList.getSelection().isEmpty())
            {
                addButton.setEnabled(true);
            }
            else
            {
                addButton.setEnabled(false);
            }
        }
        else
        {
            if (!outputList.getSelection().isEmpty())
            {
                removeButton.setEnabled(true);
                IStructuredSelection sel = (IStructuredSelection)outputList.getSelection();
                // Up and down move one index at a time, so they are turned off whenever more than
                // one item is selected.
                if (sel.size() > 1)
                {
                    upButton.setEnabled(false);
                    downButton.setEnabled(false);
                }
                else
                {
                    Object selection = sel.getFirstElement();
                    // The first item cannot move up; when it is also the only item, it cannot move
                    // down either.
                    if (selection == outputList.getElementAt(0))
                    {
                        upButton.setEnabled(false);
                        if(outputList.getList().getItemCount() == 1)
                        {
                            downButton.setEnabled(false);
                        }
                        else
                        {
                            downButton.setEnabled(true);    
                        }
                    }
                    else if (selection == outputList.getElementAt(outputList.getList().getItemCount() - 1))
                    {
                        downButton.setEnabled(false);
                        if(outputList.getList().getItemCount() == 1)
                        {
                            upButton.setEnabled(false);
                        }
                        else
                        {
                           upButton.setEnabled(true); 
                        }
                    	
                    }
                    else
                    {
                        upButton.setEnabled(true);
                        downButton.setEnabled(true);
                    }
                }
            }
            else
            {
                // With nothing selected on the right, remove, up and down all have no target.
                removeButton.setEnabled(false);
                upButton.setEnabled(false);
                downButton.setEnabled(false);
            }
        }
    }

}
