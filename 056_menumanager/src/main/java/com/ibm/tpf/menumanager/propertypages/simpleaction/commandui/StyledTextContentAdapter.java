/*
 * Adapts a StyledText widget to JFace field assist, so content proposals can read its text,
 * replace or insert text at the caret, and place their popup. Each method casts the given Control
 * to StyledText, so any other control type throws ClassCastException.
 */
package com.ibm.tpf.menumanager.propertypages.simpleaction.commandui;

import org.eclipse.jface.fieldassist.IControlContentAdapter;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * Lets content assist read and insert text in a StyledText command field.
 */
public class StyledTextContentAdapter implements IControlContentAdapter
{
    public String getControlContents(Control control)
    {
        return ((StyledText) control).getText();
    }

    public void setControlContents(Control control, String contents, int cursorPosition)
    {
        StyledText text = (StyledText) control;
        text.setText(contents);
        text.setSelection(cursorPosition, cursorPosition);
    }

    public void insertControlContents(Control control, String contents, int cursorPosition)
    {
        StyledText text = (StyledText) control;
        // Read before insert, which replaces the current selection; its start anchors the new
        // caret, e.g. a selection starting at 10 with cursorPosition 3 puts the caret at 13.
        Point selection = text.getSelection();
        text.insert(contents);
        text.setSelection(selection.x + cursorPosition, selection.x + cursorPosition);
    }

    public int getCursorPosition(Control control)
    {
        return ((StyledText) control).getCaretOffset();
    }

    public Rectangle getInsertionBounds(Control control)
    {
        StyledText text = (StyledText) control;
        Point caret = text.getLocationAtOffset(text.getCaretOffset());
        // A box one pixel wide and one line tall at the caret.
        return new Rectangle(caret.x, caret.y, 1, text.getLineHeight());
    }

    public void setCursorPosition(Control control, int index)
    {
        ((StyledText) control).setCaretOffset(index);
    }
}
