/*
 * Clears an LPEX view's fields setting while the cursor is on a comment line and restores it when
 * the cursor leaves, but only while the margins, fields and ignore-comments preferences are all
 * on. The constructor registers with the plugin preference store and the view, adjusts the cursor
 * listener to the current preferences, and checks the current line at once. Preference changes
 * attach or detach the cursor listener, and disposal unregisters all three listeners.
 */
package com.ibm.tpf.lpex.tpfhlasm;

import com.ibm.lpex.core.LpexCursorListener;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.preferences.HlasmMarginsPreferencePage;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * Listens for cursor element changes and preference changes to clear the
 * fields while the cursor is on a comment line and restore them afterwards.
 */
public class HLAsmCommentCursorListener extends LpexViewAdapter implements LpexCursorListener, IPropertyChangeListener
{
    private LpexView _view;
    /**
     * Fields setting saved when a comment line first clears it; null means nothing is saved, so a
     * second comment line in a row keeps the first saved value rather than the empty one.
     */
    private String _fields;
    
    /**
     * Create a new listener.
     */
    public HLAsmCommentCursorListener(LpexView view)
    {
        _view = view;
        TPFEditorPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);
        
        updateView();
        updateFields(_view);
        view.addLpexViewListener(this);
    }
    
    private void updateView()
    {
        // The cursor listener is attached only when all three preferences are on; otherwise it is
        // removed so elementChanged no longer fires.
        if(HlasmMarginsPreferencePage.isMarginsEnabled() && HlasmMarginsPreferencePage.isFieldsEnabled() && HlasmMarginsPreferencePage.isIgnoringComments())
        {
            _view.addLpexCursorListener(this);
        }
        else
        {
            _view.removeLpexCursorListener(this);
        }
    }

    public void elementChanged(LpexView view)
    {
        updateFields(view);
    }

    private void updateFields(LpexView view)
    {
        if(isIgnoringComments(view))
        {
            if(_fields == null)
            {
                _fields = view.query("fields");
            }
            view.doDefaultCommand("set fields ");
        }
        else if(_fields != null)
        {
            view.doDefaultCommand("set fields " + _fields);
            _fields = null;
        }
    }

    public void propertyChange(PropertyChangeEvent event)
    {
        updateView();
        if(event.getProperty().equals("com.ibm.tpf.lpex.editor.preferences.hlasm.fields.comments"))
        {
            // Fields are checked again only when the ignore-comments value really changed, not on
            // every store event.
            if(!event.getOldValue().equals(event.getNewValue()))
            {
                updateFields(_view);
            }
        }
    }
    
    public static boolean isIgnoringComments(LpexView view)
    {
        if(HlasmMarginsPreferencePage.isMarginsEnabled() && HlasmMarginsPreferencePage.isFieldsEnabled() && HlasmMarginsPreferencePage.isIgnoringComments())
        {
            long commentClass = view.classMask("comment");
            int element = view.documentLocation().element;
            // Parsing first makes the element classes match the current text before they are
            // tested.
            view.doDefaultCommand("parse");
            // A nonzero result of the mask means the cursor element carries the comment class.
            if((view.elementClasses(element) & commentClass) > 0)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void disposed(LpexView view)
    {
        view.removeLpexCursorListener(this);
        view.removeLpexViewListener(this);
        TPFEditorPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
    }
}
