package com.ibm.lpex.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.model.IHLAsmItem;
import com.ibm.lpex.hlasm.model.IReference;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import java.util.Vector;

import org.eclipse.jface.action.Action;

/**
 * 
 * This class implements the HLAsm Find References action.
 * 
 */
public class HLAsmFindReferencesAction extends Action {

	private LpexView _view;
	private IHLAsmItem _item;
	private long _classMask;



	/**
	 * Class name registered in the view; run() uses the same name to include only elements that
	 * carry this class.
	 */
	private String OUTLINE_REFERENCES = "OutlineReferences";

	/**
	 * constructs a HLAsmFindReferencesAction action.
	 * @param view the view where to execute
	 * @param item the HLAsm item we want to find its references.
	 * 
	 */
	public HLAsmFindReferencesAction(LpexView view, IHLAsmItem item) {
		super(TPFLpexEditorResources
				.getMessage("HLAsmOutlineView.FilterAction"));
		_item = item;
		_view = view;
	}

	/**
	 * Sets the view the next run marks the references in.
	 */
	public void setView(LpexView view) {
		_view = view;
	}

	/**
	 * @return true when the token at location follows an '&amp;' (it may name a macro variable)
	 */
	public static boolean isPossibleMacroVariable(LpexView view, LpexDocumentLocation location) {
		return charBefore(view, location) == '&';
	}

	/**
	 * @return true when the token at location follows a '.' (it may name a sequence symbol)
	 */
	public static boolean isPossibleSequenceSymbol(LpexView view, LpexDocumentLocation location) {
		return charBefore(view, location) == '.';
	}

	/**
	 * @return true when the token is a parenthesized operand, such as "(&amp;VAR)"
	 */
	public static boolean isPossibleMacroVariableOperand(String token) {
		return token != null && token.length() > 2 && token.startsWith("(") && token.endsWith(")");
	}

	private static char charBefore(LpexView view, LpexDocumentLocation location) {
		if (view == null || location == null || location.element < 1 || location.element > view.elements())
			return 0;
		String text = view.elementText(location.element);
		int i = location.position - 2;
		return text != null && i >= 0 && i < text.length() ? text.charAt(i) : 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		LpexView view;

		// _item is declared as IHLAsmItem, so this test fails only when it is null.
		if (!(_item instanceof IHLAsmItem))
			return;

		view = _view;
		if (view == null)
			return;

		// register the class
		registerClassMask(view);

		// remove the class from all elements that are not show elements,
		// so only the item's references get it below.
		for (int i = 1; i <= view.elements(); i++) {
			if (!view.show(i)) {
				view.setElementClasses(i, view.elementClasses(i)
						& (~_classMask)); // remove current mask
			}
		}

		// Both direct references and operand references are marked; an element may be marked by
		// both lists.
		setClassForElement(_item.getReferences(), view);
		setClassForElement(_item.getOperandReferences(), view);

		// include OUTLINE_REFERENCES classes.
		view.doDefaultCommand("set includedClasses " + OUTLINE_REFERENCES);

		// Redraws the view so the new included-classes filter is shown at once.
		view.doDefaultCommand("screenShow view");

	}

	/**
	 * This function register the class in the LPEX view.
	 * @param view the LPEX view where to register
	 * 
	 */
	private void registerClassMask(LpexView view) {
		// A result of 0 means the class is not yet registered in this view; otherwise the existing
		// bit is reused, so repeated runs share one mask.
		_classMask = view.classMask(OUTLINE_REFERENCES);

		if (_classMask == 0) {
			// register the class
			_classMask = view.registerClass(OUTLINE_REFERENCES);
		}

	}

	/**
	 * sets the class for the elements in reference list.
	 * 
	 * @param view the LPEX view where the elements are
	 * @param referenceList a list of IReference items.
	 * 
	 */
	private void setClassForElement(Vector referenceList, LpexView view) {

		IReference reference;
		int element;

		for (int i = 0; i < referenceList.size(); i++) {
			reference = (IReference) referenceList.elementAt(i);
			// Maps the reference location to its element number in this view.
			element = reference.getLocation().getLpexDocumentLocation(view).element;
			// OR keeps any other classes the element already has.
			view.setElementClasses(element, view.elementClasses(element)
					| _classMask);

		}

	}
}
