/*
 * Replaces the editor's paste with one that follows the HLASM margin preferences, and can be bound
 * to Ctrl+V and to the text editor's PASTE slot. doAction reads the paste mode and the
 * fields-enabled flag. DEFAULT runs the plain default paste. IGNORE_MARGINS runs it with fields
 * set to no value and then restores the old setting. RESPECT_MARGINS moves the cursor on a blank
 * line so that a single line of clipboard text ends before column 72. checkReplace records and
 * clears a stream block before the paste, resetSelection rebuilds it from the _top/_bottom fields
 * afterwards, and every IAction method forwards to the wrapped paste action.
 */
package com.ibm.tpf.lpex.tpfhlasm.actions;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.preferences.HlasmMarginsPreferencePage;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;
import org.eclipse.ui.texteditor.IUpdate;

public class HlasmFieldPasteAction implements LpexAction, IAction, IUpdate {

    /**
     * Paste-mode values compared with HlasmMarginsPreferencePage.getPasteMode() in doAction; with
     * fields enabled and a mode matching none of them, doAction only reparses and redraws.
     */
    public final static String RESPECT_MARGINS = "RESPECT_MARGINS";   //$NON-NLS-1$
    public final static String DEFAULT_STR = "DEFAULT";               //$NON-NLS-1$
    public final static String IGNORE_MARGINS_STR = "IGNORE_MARGINS"; //$NON-NLS-1$

    /**
     * Name that defineAction registers this action under and binds to c-v.
     */
    public final static String ACTION_NAME = "hlasm_paste";

    
    /**
     * Name of the LPEX action whose default implementation does the actual paste; available and
     * doAction resolve it to an id on each call.
     */
    private String _oldAction;
    /**
     * Corners of the stream block recorded by checkReplace; null means there is no block to
     * restore, and doAction nulls both at the start of each paste so an earlier block is never
     * reused.
     */
    private LpexDocumentLocation _bottom;
    private LpexDocumentLocation _top;
    /**
     * Wrapped Eclipse paste action; may be null, in which case getters return 0, null or false and
     * setters do nothing.
     */
    private IAction _pasteAction;
    /**
     * True when the cursor sat on the block's top corner at recording time; chooses how
     * resetSelection rebuilds the block.
     */
    private boolean _isAtBeginning;
    
    //for actions that have no context yet.
    private LpexView _lpexView;
    
    /**
     * lpexView is the fallback view for getActiveView and also the source of the parser used to
     * find the editor.
     */
    public HlasmFieldPasteAction(LpexView lpexView, String oldAction, IAction pasteAction)
    {
        _oldAction = oldAction;
        _pasteAction = pasteAction;
        
        _lpexView = lpexView;
    }
    
    /**
     * run and runWithEvent use this result to choose between doAction and the wrapped paste
     * action.
     */
    public boolean available(LpexView lpexView) {
      int actionId = lpexView.actionId(_oldAction);
      //this will indicate if the keyboard action is available or not
      return lpexView.defaultActionAvailable(actionId);
    }

    public void doAction(LpexView lpexView) {
        
        String pasteMode = HlasmMarginsPreferencePage.getPasteMode();
        boolean isfieldsEnabled = HlasmMarginsPreferencePage.isFieldsEnabled();
        String oldFields;
        
        int actionId = lpexView.actionId(_oldAction);
        _top = null;
        _bottom = null;
                
        // Undo checkpoint before the paste; with the one at the end it separates the paste and its
        // fields and cursor changes from surrounding edits.
        lpexView.doDefaultCommand("undo check");    //$NON-NLS-1$
        
        // When fields are disabled the mode is ignored and a plain paste runs.
        if (!isfieldsEnabled || pasteMode.equals(DEFAULT_STR))
        {
            lpexView.doDefaultAction(actionId);
        }
        else if (pasteMode.equals(IGNORE_MARGINS_STR))
        {
            // The saved fields value is appended to "set fields" afterwards to put the setting
            // back once the paste is done.
            oldFields = lpexView.query("fields");    //$NON-NLS-1$
            lpexView.doDefaultCommand("set fields"); //$NON-NLS-1$
            // Must run before the paste because it reads and clears the block the paste would
            // otherwise act on.
            checkReplace(lpexView);
            lpexView.doDefaultAction(actionId);
            lpexView.doDefaultCommand("set fields " + oldFields); //$NON-NLS-1$
            resetSelection(lpexView);
        }
        else if (pasteMode.equals(RESPECT_MARGINS))
        {
            oldFields = null;
            checkReplace(lpexView);
            
            LpexDocumentLocation currentLoc = lpexView.documentLocation();
            
            // The cursor is moved only on a blank line; on a line with text the paste goes in at
            // the cursor unchanged.
            if (lpexView.elementText(currentLoc.element).trim().length() == 0)
            {
                String programmatic = getClipboardContents();
                if (programmatic == null)
                {
                    programmatic = ""; //$NON-NLS-1$
                }
                // Only the first clipboard line is measured; CRLF is searched first so a trailing
                // "\r" is not counted, e.g. "AR R1,R2\r\nLR R3,R4" gives "AR R1,R2".
                int indexEndline = programmatic.indexOf("\r\n"); //$NON-NLS-1$
                if (indexEndline == -1)
                {
                    indexEndline = programmatic.indexOf("\n"); //$NON-NLS-1$
                }
                
                if (indexEndline != -1)
                {
                    programmatic = programmatic.substring(0, indexEndline);
                }
                
                // A line over 71 characters cannot end before column 72, so fields are cleared and
                // the paste starts at column 1; an 80-character line takes this branch.
                if (programmatic.length() > 71)
                {
                    oldFields = lpexView.query("fields");    //$NON-NLS-1$
                    lpexView.doDefaultCommand("set fields"); //$NON-NLS-1$
                    lpexView.jump(new LpexDocumentLocation(currentLoc.element, 1));
                }
                else if (currentLoc.position + programmatic.length() > 72)
                {
                    // Shifts the start left so the text ends at column 71: cursor at 60 with 20
                    // characters gives 80 > 72, so the jump is to 72 - 20 = 52 and the text fills
                    // 52..71.
                    lpexView.jump(new LpexDocumentLocation(currentLoc.element, 72 - programmatic.length()));
                }
            }
            lpexView.doDefaultAction(actionId);
            // oldFields is non-null only when the long-line branch cleared the fields.
            if (oldFields != null)
                lpexView.doDefaultCommand("set fields " + oldFields); //$NON-NLS-1$
            resetSelection(lpexView);
        }
        
        // Reparse and redraw so the pasted lines are styled and shown.
        lpexView.doDefaultCommand("parse");           //$NON-NLS-1$
        lpexView.doDefaultCommand("screenShow view"); //$NON-NLS-1$
        lpexView.doDefaultCommand("undo check");      //$NON-NLS-1$
    }
        
    /**
     * Returns null when the clipboard holds no text; a new Clipboard is created and disposed on
     * each call.
     */
    private String getClipboardContents() {
        
        TextTransfer transferVehicle = TextTransfer.getInstance();
        Clipboard clipboard = new org.eclipse.swt.dnd.Clipboard(Display.getDefault());
        String data = (String) clipboard.getContents(transferVehicle);
        clipboard.dispose();
        return data;
    }

    private void resetSelection(LpexView lpexView) {
        LpexDocumentLocation start, end;
        // Nothing to restore unless checkReplace recorded a stream block during this paste.
        if (_top == null || _bottom == null) return;
        
        LpexDocumentLocation currentLoc = lpexView.documentLocation();
        
        // The paste has moved the cursor, so the block is rebuilt from the current location,
        // shifted by the old block's size. With top (5,10), bottom (5,15) and the cursor now at
        // (7,3), the end is (7,8). Across lines, the bottom column is kept and only the element
        // offset is added.
        if (_isAtBeginning) {
            lpexView.jump(currentLoc);
            
            int endCharPos = _bottom.position;
            if (_bottom.element == _top.element) {
                endCharPos = currentLoc.position + (_bottom.position - _top.position);
            }
            
            end = new LpexDocumentLocation(currentLoc.element + (_bottom.element - _top.element),
                    endCharPos);
            lpexView.doDefaultCommand(end, "block set stream");       //$NON-NLS-1$
            start = currentLoc;
            lpexView.doDefaultCommand(start, "block set");            //$NON-NLS-1$
        } else {
            // Otherwise the block goes back to its recorded corners, with the cursor placed at
            // _bottom.
            lpexView.jump(_bottom);
            lpexView.doDefaultCommand(_top, "block set stream");      //$NON-NLS-1$
            lpexView.doDefaultCommand(_bottom, "block set");           //$NON-NLS-1$
        }       
    }

    /**
     * Acts only when insert mode is on and the insert-mode preference is false, and only for a
     * stream block. It records the block's corners and whether the cursor is on its top corner,
     * then clears the block before the paste.
     */
    private void checkReplace(LpexView lpexView)
    {
        boolean ignoreInsertMode = HlasmMarginsPreferencePage.getPasteInsertMode();
        if ((!ignoreInsertMode) && (lpexView.queryOn("insertMode"))) //$NON-NLS-1$
        {
            String type = lpexView.query("block.type"); //$NON-NLS-1$
            if (type.equals("stream"))                  //$NON-NLS-1$
            {
                _top = new LpexDocumentLocation(lpexView.queryInt("block.topElement"),       //$NON-NLS-1$
                                               lpexView.queryInt("block.topPosition")); //$NON-NLS-1$
                _bottom = new LpexDocumentLocation(lpexView.queryInt("block.bottomElement"),    //$NON-NLS-1$
                                                  lpexView.queryInt("block.bottomPosition")); //$NON-NLS-1$
                _isAtBeginning = lpexView.documentLocation().equals(_top);
                lpexView.doDefaultCommand("block clear"); //$NON-NLS-1$
            }
        }
    }
    
    /**
     * Binds Ctrl+V to this action. When the parser is TPFHLAsmParserExtended and has an editor, it
     * also installs the action as the editor's PASTE action, so menu paste takes the same path.
     */
    public static void defineAction(HlasmFieldPasteAction paste, LpexView lpexView) {
        lpexView.defineAction(ACTION_NAME, paste);
        lpexView.doDefaultCommand("set keyAction.c-v " + ACTION_NAME);
        
        LpexParser currentParser = lpexView.parser();
        
        if (currentParser instanceof TPFHLAsmParserExtended)
        {
            TPFHLAsmParserExtended hlasmParser = (TPFHLAsmParserExtended) currentParser;
            LpexTextEditor editor = hlasmParser.getEditor();
            
            if (editor != null)
            {
                editor.setAction(ITextEditorActionConstants.PASTE, paste);
            }
        }
    }
    
    // IAction methods delegate to the wrapped paste action.
    public void addPropertyChangeListener(IPropertyChangeListener listener) {
        if (_pasteAction != null)
        {
            _pasteAction.addPropertyChangeListener(listener);
        }
    }

    public int getAccelerator() {
        if (_pasteAction != null)
        {
            return _pasteAction.getAccelerator();
        }
        return 0;
    }

    public String getActionDefinitionId() {
        if (_pasteAction != null)
        {
            return _pasteAction.getActionDefinitionId();
        }
        return null;
    }

    public String getDescription() {
        if (_pasteAction != null)
        {
            return _pasteAction.getDescription();
        }
        return null;
    }

    public ImageDescriptor getDisabledImageDescriptor() {
        if (_pasteAction != null)
        {
            return _pasteAction.getDisabledImageDescriptor();
        }
        return null;
    }

    public HelpListener getHelpListener() {
        if (_pasteAction != null)
        {
            return _pasteAction.getHelpListener();
        }
        return null;
    }

    public ImageDescriptor getHoverImageDescriptor() {
        if (_pasteAction != null)
        {
            return _pasteAction.getHoverImageDescriptor();
        }
        return null;
    }

    public String getId() {
        if (_pasteAction != null)
        {
            return _pasteAction.getId();
        }
        return null;
    }

    public ImageDescriptor getImageDescriptor() {
        if (_pasteAction != null)
        {
            return _pasteAction.getImageDescriptor();
        }
        return null;
    }

    public IMenuCreator getMenuCreator() {
        if (_pasteAction != null)
        {
            return _pasteAction.getMenuCreator();
        }
        return null;
    }

    public int getStyle() {
        if (_pasteAction != null)
        {
            return _pasteAction.getStyle();
        }
        return 0;
    }

    public String getText() {
        if (_pasteAction != null)
        {
            return _pasteAction.getText();
        }
        return null;
    }

    public String getToolTipText() {
        if (_pasteAction != null)
        {
            return _pasteAction.getToolTipText();
        }
        return null;
    }

    public boolean isChecked() {
        if (_pasteAction != null)
        {
            return _pasteAction.isChecked();
        }
        return false;
    }

    public boolean isEnabled() {
        if (_pasteAction != null)
        {
            return _pasteAction.isEnabled();
        }
        return false;
    }

    public boolean isHandled() {
        if (_pasteAction != null)
        {
            return _pasteAction.isHandled();
        }
        return false;
    }

    public void removePropertyChangeListener(IPropertyChangeListener listener) {
        if (_pasteAction != null)
        {
            _pasteAction.removePropertyChangeListener(listener);
        }
    }


    /**
     * Takes the LPEX path when the default action is available in the active view; otherwise the
     * wrapped action runs, and nothing happens if it is null.
     */
    public void run() {
        if (available(getActiveView()))
        {
            doAction(getActiveView());
        }
        else if (_pasteAction != null)
        {
            _pasteAction.run();
        }
    }

    /**
     * Same choice as run; the event is passed on only to the wrapped action.
     */
    public void runWithEvent(Event event) {
        if (available(getActiveView()))
        {
            doAction(getActiveView());
        }
        else if (_pasteAction != null)
        {
            _pasteAction.runWithEvent(event);
        }
    }
    
    // Uses the editor's active view, or the view given at construction if there is no editor.
    private LpexView getActiveView() {
        LpexParser currentParser = _lpexView.parser();
        
        if (currentParser instanceof TPFHLAsmParserExtended)
        {
            TPFHLAsmParserExtended hlasmParser = (TPFHLAsmParserExtended) currentParser;
            LpexTextEditor editor = hlasmParser.getEditor();
            
            if (editor != null)
            {
                return editor.getActiveLpexView();
            }
        }

        return _lpexView;
    }

    public void setAccelerator(int keycode) {
        if (_pasteAction != null)
        {
            _pasteAction.setAccelerator(keycode);
        }
    }

    public void setActionDefinitionId(String id) {
        if (_pasteAction != null)
        {
            _pasteAction.setActionDefinitionId(id);
        }
    }

    public void setChecked(boolean checked) {
        if (_pasteAction != null)
        {
            _pasteAction.setChecked(checked);
        }
    }

    public void setDescription(String text) {
        if (_pasteAction != null)
        {
            _pasteAction.setDescription(text);
        }
    }

    public void setDisabledImageDescriptor(ImageDescriptor newImage) {
        if (_pasteAction != null)
        {
            _pasteAction.setDisabledImageDescriptor(newImage);
        }
    }

    public void setEnabled(boolean enabled) {
        if (_pasteAction != null)
        {
            _pasteAction.setEnabled(enabled);
        }
    }

    public void setHelpListener(HelpListener listener) {
        if (_pasteAction != null)
        {
            _pasteAction.setHelpListener(listener);
        }
    }

    public void setHoverImageDescriptor(ImageDescriptor newImage) {
        if (_pasteAction != null)
        {
            _pasteAction.setHoverImageDescriptor(newImage);
        }
    }

    public void setId(String id) {
        if (_pasteAction != null)
        {
            _pasteAction.setId(id);
        }
    }

    public void setImageDescriptor(ImageDescriptor newImage) {
        if (_pasteAction != null)
        {
            _pasteAction.setImageDescriptor(newImage);
        }
    }

    public void setMenuCreator(IMenuCreator creator) {
        if (_pasteAction != null)
        {
            _pasteAction.setMenuCreator(creator);
        }
    }

    public void setText(String text) {
        if (_pasteAction != null)
        {
            _pasteAction.setText(text);
        }
    }

    public void setToolTipText(String text) {
        if (_pasteAction != null)
        {
            _pasteAction.setToolTipText(text);
        }
    }
    
    
	/**
	 * Forwards only when the wrapped action implements IUpdate; a null wrapped action is skipped.
	 */
	public void update() {
		if ( _pasteAction instanceof IUpdate ) {
			IUpdate updatable = (IUpdate)_pasteAction;
			updatable.update();
		}
	}
}
