package com.ibm.tpf.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Number spinner widget.
 */
public class NumberSpinner extends Composite
{
    private Text text;

    Button up, down;

    int minimum, maximum;

    static final int BUTTON_WIDTH= 16;

    /**
     * Constructor for NumberSpinner.
     * @param parent
     * @param style
     */
    public NumberSpinner(Composite parent, int style)
    {
        // Holds a Text plus up and down arrow buttons. The range starts at 0..9.
        super(parent, style);

        // Create text widget
        text = new Text(this, style | SWT.SINGLE | SWT.BORDER);
        // Create the two buttons
        up= new Button(this, style | SWT.ARROW | SWT.UP);
        down= new Button(this, style | SWT.ARROW | SWT.DOWN);

        // Add appropriate listeners
        text.addListener(SWT.Verify, new Listener()
        {
            public void handleEvent(Event e)
            {
                verify(e);
            }
        });
        text.addListener(SWT.Traverse, new Listener()
        {
            public void handleEvent(Event e)
            {
                traverse(e);
            }
        });
        text.addListener(SWT.Modify, new Listener()
        {
            public void handleEvent(Event e)
            {
                modify(e);
            }
        });
        up.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event e)
            {
                up();
            }
        });
        down.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event e)
            {
                down();
            }
        });

        // Resize and focus events on the composite itself are forwarded to the children. Focus
        // always ends up in the text field.
        addListener(SWT.Resize, new Listener()
        {
            public void handleEvent(Event e)
            {
                resize();
            }
        });
        addListener(SWT.FocusIn, new Listener()
        {
            public void handleEvent(Event e)
            {
                focusIn();
            }
        });

        text.setFont(getFont());

        minimum= 0;
        maximum= 9;

        // Fills the text with "0" so getSelection can parse it from the start.
        setSelection(minimum);
    }

    /**
     * Vetoes inserted text unless it parses as an int. Only the inserted fragment is checked: a
     * typed "5" is accepted, a lone "-" is rejected. The range is not checked here, so typed
     * values can exceed the maximum.
     */
    void verify(Event e)
    {
        // make sure the string typed is a number
        boolean valid_number= false;

        try
        {
            // An empty insert means text is being deleted. Deleting all of the text leaves "0"
            // instead of an empty field, which getSelection could not parse.
            if (e.text.equals(""))
            {
                // Then they must have backspaced, check to see if there is more than an empty string
                if (e.end - e.start == text.getText().length())
                {
                    // The whole text is being deleted - replace it with zero
                    e.text= "0"; //$NON-NLS-1$
                }
                valid_number= true;
            }
            else
            {
                Integer.parseInt(e.text);
                valid_number= true;
            }
        }
        catch (NumberFormatException ex)
        {
            // Cant do anything here because the valid number boolean will do it for us
        }

        if (!valid_number)
            e.doit= false;
    }

    /**
     * Up and down arrows step the value instead of moving focus. TRAVERSE_NONE with doit true
     * keeps focus on the field.
     */
    void traverse(Event e)
    {
        switch (e.detail)
        {
        case SWT.TRAVERSE_ARROW_PREVIOUS:
            // Up arrow
            if (e.keyCode == SWT.ARROW_UP)
            {
                e.doit= true;
                e.detail= SWT.TRAVERSE_NONE;
                up();
            }
            return;
        case SWT.TRAVERSE_ARROW_NEXT:
            // Down arrow
            if (e.keyCode == SWT.ARROW_DOWN)
            {
                e.doit= true;
                e.detail= SWT.TRAVERSE_NONE;
                down();
            }
            return;
        }
    }

    /**
     * Re-fires Modify from the composite so listeners added to the spinner see typing in the inner
     * Text.
     */
    void modify(Event e)
    {
        notifyListeners(SWT.Modify, new Event());
    }

    /**
     * Selection is fired even when clamping leaves the value unchanged, e.g. up at the maximum.
     */
    void up()
    {
        setSelection(getSelection() + 1);
        notifyListeners(SWT.Selection, new Event());
    }

    void down()
    {
        setSelection(getSelection() - 1);
        notifyListeners(SWT.Selection, new Event());
    }

    void focusIn()
    {
        text.setFocus();
    }

    public void setFont(Font font)
    {
        super.setFont(font);
        text.setFont(font);
    }

    /**
     * Clamps into [minimum, maximum]. With 0..9, 12 becomes 9 and -3 becomes 0.
     */
    public void setSelection(int selection)
    {
        // Check minimum and maximum
        if (selection < minimum)
            selection= minimum;
        else
        {
            if (selection > maximum)
                selection= maximum;
        }

        // Set contents of widget
        text.setText(String.valueOf(selection));
        // Select the contents
        text.selectAll();
        // Give the text the focus; disabled widgets cant have focus
        text.setFocus();
    }

    public void setEnabled(boolean enabled)
    {
        // Pass this on down the line
        text.setEnabled(enabled);
        up.setEnabled(enabled);
        down.setEnabled(enabled);
        // This also needs to be called
        super.setEnabled(enabled);
    }

    /**
     * Parses whatever is in the field. Hand-typed values are returned unclamped.
     */
    public int getSelection()
    {
        return Integer.parseInt(text.getText());
    }

    /**
     * Resizes because the preferred width is measured from the text of the maximum.
     */
    public void setMaximum(int maximum)
    {
        checkWidget();
        this.maximum= maximum;
        resize();
    }

    public int getMaximum()
    {
        return maximum;
    }

    /**
     * The current value is not re-clamped to the new minimum.
     */
    public void setMinimum(int minimum)
    {
        this.minimum= minimum;
    }

    public int getMinimum()
    {
        return minimum;
    }

    /**
     * Resize the children
     */
    void resize()
    {
        // Before the first layout the client area is empty, so the preferred size is used instead.
        // Each button gets half the preferred height, and the down button is anchored to the
        // bottom. For pt.y 21: buttons of 10, up at y 0, down at y 11.
        Rectangle r= getClientArea();
        Point pt= computeSize(SWT.DEFAULT, SWT.DEFAULT);
        int textWidth= 0;
        int buttonHeight= 0;
        if (r.width <= 0 && r.height <= 0)
        {
            textWidth= pt.x - BUTTON_WIDTH;
            buttonHeight= pt.y / 2;
        }
        else
        {
            textWidth= r.width - BUTTON_WIDTH;
            buttonHeight= pt.y / 2;
        }
        text.setBounds(0, 0, textWidth, pt.y);
        up.setBounds(textWidth, 0, BUTTON_WIDTH, buttonHeight);
        down.setBounds(textWidth, pt.y - buttonHeight, BUTTON_WIDTH, buttonHeight);
    }

    /**
     * Once laid out, the current client area is returned as the size. Otherwise the width is the
     * text extent of the maximum plus BUTTON_WIDTH; e.g. maximum 9 measures "9". Explicit hints
     * override either result.
     */
    public Point computeSize(int wHint, int hHint, boolean changed)
    {
        // Compute the text size
        Rectangle r= getClientArea();
        int width= 0;
        int height= 0;
        if (r.height != 0 && r.width != 0)
        {
            width= r.width;
            height= r.height;
        }
        else
        {
            GC gc= new GC(text);
            Point textExtent= gc.textExtent(String.valueOf(maximum));
            gc.dispose();
            Point pt= text.computeSize(textExtent.x, textExtent.y);
            width= pt.x + BUTTON_WIDTH;
            height= pt.y;
        }
        if (wHint != SWT.DEFAULT)
            width= wHint;
        if (hHint != SWT.DEFAULT)
            height= hHint;
        return new Point(width, height);
    }

    public void addListener(int type, Listener listener)
    {
        super.addListener(type, listener);
    }
}
