/*
 * Moves the LPEX editor to the source behind an item chosen in the HLAsm outline. selectionChanged
 * takes the first element of a structured selection and hands it to gotoElement, which picks a
 * start location, an end location and an emphasis length by the item's kind. The start-to-end span
 * becomes the editor's highlight range, then the view jumps to the start and emphasizes
 * selectionLength characters there. The editor and outline page given to the constructor are the
 * only state, and both must be non-null before any selection event arrives.
 */
package com.ibm.tpf.lpex.outline.hlasm;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.model.DropReference;
import com.ibm.lpex.hlasm.model.IHLAsmItem;
import com.ibm.lpex.hlasm.model.IReference;
import com.ibm.lpex.hlasm.model.ISection;
import com.ibm.lpex.hlasm.model.ISymbol;
import com.ibm.lpex.hlasm.model.Macro;
import com.ibm.lpex.hlasm.model.Using;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.ui.SystemBasePlugin;

public class HLAsmOutlineSelectionChangeListener implements ISelectionChangedListener 
{
	private LpexTextEditor _editor = null;
    private HLAsmOutlinePage _page = null;
    
	public HLAsmOutlineSelectionChangeListener(LpexTextEditor editor, HLAsmOutlinePage page) 
    {
		this._editor = editor;
        this._page = page;
	}
	
	public void selectionChanged(SelectionChangedEvent event) 
    {
        // Acts only while the outline control is not disposed and holds focus, so selection
        // changes that arrive while the user works elsewhere don't move the editor.
        if (!_page.getControl().isDisposed() && _page.getControl().isFocusControl())
        {
    		ISelection selection = event.getSelection();
    		if (selection instanceof StructuredSelection) 
            {
    			StructuredSelection ss = (StructuredSelection) selection;
    			// Only the first element of a multi-selection is used; an empty selection gives
    			// null, which gotoElement ignores because null fails every instanceof test.
    			Object o = ss.getFirstElement();
    			gotoElement(o);			
    		}
        }
	}
	
	public void gotoElement(Object o) 
    {
		// The branches are tested in order, so an item that implements several of these types is
		// handled by the first that matches; a branch that leaves either location null means no
		// navigation happens.
		if (o instanceof IHLAsmItem) 
        {			
			LpexView view = _editor.getActiveLpexView();
            
            LpexDocumentLocation startLocation = null;
            LpexDocumentLocation endLocation = null;
			int selectionLength = 0;

			// A section spans from its start reference to its end reference, and its emphasis
			// covers its name unless it is unnamed, where the length stays 0.
			if (o instanceof ISection) 
            {
                startLocation = ((ISection) o).getStartReference().getLocation().getLpexDocumentLocation(view);
                
                IReference er = ((ISection) o).getEndReference();                
                if (er == null)
                {
                    // if we have no end that lets go to the end of buffer
                    endLocation = new LpexDocumentLocation(view.elements(), 1);
                }
                else
                {
                    endLocation = er.getLocation().getLpexDocumentLocation(view);   
                }

                if (! ((ISection) o).isUnnamed())
                    selectionLength = ((ISection) o).getName().length();
			} 
            else if (o instanceof IReference) 
            {
                startLocation = ((IReference) o).getLocation().getLpexDocumentLocation(view);
                endLocation = startLocation;

                // A drop reference is emphasized over its instruction name, with length kept at 0
                // when that name is null or empty; other references use the symbol length they
                // report.
                if (o instanceof DropReference)
                {
                    String label = ((DropReference) o).getInstructionName();
                    if (label != null && label.length() > 0)
                        selectionLength = label.length();
                }
                else
                {
                    // if this is an actual symbol reference then set the symbol length
                    selectionLength = ((IReference) o).getSymbolLength();
                }                
			} 
            else if (o instanceof ISymbol) 
            {
                // Prefers the first operand reference whose instruction is GBLA, GBLB, GBLC, LCLA,
                // LCLB or LCLC, compared without case; the emphasis then covers the symbol's name.
                boolean hasDef = false;
                Vector<IReference> refs = ((ISymbol) o).getOperandReferences();
                if (refs != null && refs.size() > 0)
                {
                    Iterator<IReference> i = refs.iterator();
                    while (i.hasNext())
                    {
                        IReference r = i.next();
                        String s = r.getInstructionName();
                        if (s != null &&
                            (s.equalsIgnoreCase("GBLA") || s.equalsIgnoreCase("GBLB") || s.equalsIgnoreCase("GBLC") ||
                             s.equalsIgnoreCase("LCLA") || s.equalsIgnoreCase("LCLB") || s.equalsIgnoreCase("LCLC")))
                        {
                            hasDef = true;
                            startLocation = r.getLocation().getLpexDocumentLocation(view);
                            endLocation = startLocation;
                            selectionLength = ((ISymbol) o).getName().length();
                            break;
                        }
                    }
                }

                // Without such a declaration, falls back to the symbol's first reference; a symbol
                // with no references leaves both locations null.
                if (! hasDef)
                {
                    refs = ((ISymbol) o).getReferences();
                    if (refs != null && refs.size() > 0)
                    {
                        startLocation = refs.elementAt(0).getLocation().getLpexDocumentLocation(view);
                        endLocation = startLocation;
                        selectionLength = ((ISymbol) o).getName().length();
                    }
                }
			} 
            else if (o instanceof Using) 
            {
                // A Using spans from its own reference to its drop reference, and its emphasis
                // length is fixed at 5 rather than taken from a name.
                startLocation = ((Using) o).getReference().getLocation().getLpexDocumentLocation(view);
                IReference dr = ((Using) o).getDropReference();
                if (dr == null)
                {
                    // if we have no end that lets go to the end of buffer
                    endLocation = new LpexDocumentLocation(view.elements(), 1);
                }
                else
                {
                    endLocation = ((Using) o).getDropReference().getLocation().getLpexDocumentLocation(view);
                }
                selectionLength = 5;
			} 
            else if (o instanceof Macro) 
            {
                Macro mac = (Macro) o;
                // A macro that is both defined and internal spans its start to end reference with
                // a fixed emphasis of 5; after highlighting, the block further down moves the jump
                // target to its symbol's first reference.
                if (mac.isDefined() && mac.isInternal())
                {
                    startLocation = mac.getStartReference().getLocation().getLpexDocumentLocation(view);
                    endLocation = mac.getEndReference().getLocation().getLpexDocumentLocation(view);
                    selectionLength = 5;
                }
                else
                {
                    Vector<IReference> refs = mac.getOperandReferences();                        
                    // Other macros use operand references, unless the macro is defined or has
                    // none, in which case getReferences(false) supplies them; with no references
                    // the locations stay null and nothing happens.
                    if (mac.isDefined() || refs.size() == 0)
                    {
                        refs = (mac.getReferences(false));
                    }      
                    
                    if (refs.size() > 0)
                    {
                        IReference ref = refs.elementAt(0);
                        startLocation = ref.getLocation().getLpexDocumentLocation(view);
                        endLocation = startLocation;
                    }
                    selectionLength = mac.getName().length();
                }
			} 
            else 
            {
                Vector<IReference> refs = ((IHLAsmItem) o).getReferences();
                if (refs != null && refs.size() > 0)
                {
                    startLocation = refs.elementAt(0).getLocation().getLpexDocumentLocation(view);
                    endLocation = startLocation;
                    selectionLength = ((IHLAsmItem) o).getName().length();
                }
			}				
            
            if (startLocation != null && endLocation != null)
            {
                try 
                {
                    IDocument doc = _editor.getDocumentProvider().getDocument(_editor.getEditorInput());
                    // Converts element locations to document offsets: the line found for element -
                    // 1 gives a line start offset, and the position is added. For instance, start
                    // line offset 400 with position 5 gives start 405, and end line offset 460
                    // with position 1 gives length 461 - 405 = 56; a single reference, whose end
                    // equals its start, gives length 0.
                    int start = doc.getLineOffset(view.lineOfElement(startLocation.element - 1)) + startLocation.position;
                    int length = (doc.getLineOffset(view.lineOfElement(endLocation.element - 1)) + endLocation.position) - start;
    				
                    // Resets includedClasses before the highlight range is applied; the true
                    // argument asks the editor to move its cursor to the highlighted span.
                    view.doDefaultCommand("set includedClasses ");
    				_editor.setHighlightRange(start, length, true);                    		

                    // for internal macros, jump to the first reference of the macro symbol
                    if (o instanceof Macro)
                    {
                        Macro mac = (Macro) o;
                        if (mac.isDefined() && mac.isInternal())
                        {                            
                            // Only the jump target and emphasis length change here; the highlight
                            // range already set still covers the whole macro definition.
                            ISymbol symb = mac.getSymbol();
                            if (symb != null)
                            {
                                Vector<IReference> refs = symb.getReferences();
                                if (refs.size() > 0)
                                {
                                    startLocation = refs.elementAt(0).getLocation().getLpexDocumentLocation(view);
                                    selectionLength = mac.getName().length();
                                }
                            }
                        }
                    }

			        // now jump to the element
			        view.jump(startLocation);
			        // After the jump, the emphasis is placed at the target position for
			        // selectionLength characters and the view is redrawn.
			        view.doDefaultCommand("set emphasisPosition " + startLocation.position);
    				view.doDefaultCommand("set emphasisLength " + selectionLength);
    				view.doDefaultCommand("screenShow view");
                } 
                catch (BadLocationException e) 
                {
                    // A bad offset from getLineOffset skips the jump and emphasis; the failure is
                    // only logged.
                    SystemBasePlugin.logError("Unable to handle selection change.", e);
                }
            }
		}
	}
}
