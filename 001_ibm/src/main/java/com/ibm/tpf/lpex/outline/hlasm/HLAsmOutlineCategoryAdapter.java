/*
 * Builds the categories-mode outline tree for an HLAsmModel: the top-level category lists, their
 * children, parents and child tests. Most choices hinge on getDeclaredMacro, which finds a lone
 * internal macro. When one exists, the symbol and parameter categories show that macro's own
 * symbols and parameters, and the top level keeps only the macro, parameter and symbol lists. The
 * model is read again through getOutlineViewObjects(1) on each call, so no state is kept between
 * calls.
 */
package com.ibm.tpf.lpex.outline.hlasm;

import com.ibm.lpex.hlasm.AssemblerInstruction;
import com.ibm.lpex.hlasm.MachineInstruction;
import com.ibm.lpex.hlasm.model.CategoryList;
import com.ibm.lpex.hlasm.model.HLAsmModel;
import com.ibm.lpex.hlasm.model.IHLAsmItem;
import com.ibm.lpex.hlasm.model.IReference;
import com.ibm.lpex.hlasm.model.ISection;
import com.ibm.lpex.hlasm.model.ISymbol;
import com.ibm.lpex.hlasm.model.Macro;
import com.ibm.lpex.hlasm.model.MacroList;
import com.ibm.lpex.hlasm.model.MacroParameterList;
import com.ibm.lpex.hlasm.model.SectionList;
import com.ibm.lpex.hlasm.model.Symbol;
import com.ibm.lpex.hlasm.model.SymbolList;
import com.ibm.lpex.hlasm.model.Using;
import com.ibm.lpex.hlasm.model.UsingList;

import java.util.Iterator;
import java.util.Vector;

/**
 * 
 * Adapter class for providing additional processing to the outline view in "Categories" mode.
 *
 */
public class HLAsmOutlineCategoryAdapter {

	/**
	 * Returns null for anything it has no rule for, including a Macro while a declared macro
	 * exists and a parameter list when none does; hasChildren treats null as no children.
	 */
	public Object[] getChildren(Object item, HLAsmModel model) {
		
		Macro declaredMacro = getDeclaredMacro(model);
		
		// process CategoryLists
		if (item instanceof CategoryList) {
			
			if (item instanceof SymbolList) {
				if (!(item instanceof MacroParameterList) && declaredMacro != null) {
					return getMacroSymbols(declaredMacro);
				}
				else if (item instanceof MacroParameterList && declaredMacro != null) {
					return getMacroParameters(declaredMacro);
				}
				else if (item instanceof MacroParameterList) {
					return null;
				}
				else {
					return getDeclaredSymbols(((CategoryList) item).getChildren().toArray(), model);
				}
			}

			else {
				return ((CategoryList)item).getChildren().toArray();
			}
		}

		// process Macros
		else if (item instanceof Macro) {
			if (declaredMacro == null) {
				return getMacroParameters((Macro) item);
			}
		}
		
		// process Usings
		else if (item instanceof Using) {
			return ((Using)item).getOutlineViewItems().toArray();
		}
		
		return null;
	}
	
	/**
	 * Scans the top-level categories until a section list has children, so a macro list after it
	 * is never read. The first internal macro is kept, but a second one clears the result and ends
	 * that list's scan: internal macros A and B give null, while A alone gives A.
	 */
	private Macro getDeclaredMacro(HLAsmModel model) {
		
		// 1 = categories mode
		Object[] modelObjects = model.getOutlineViewObjects(1);
		Macro macro = null;

		boolean codeFound = false;
		for (int i=0; !codeFound && i<modelObjects.length; i++) {
			
			if (modelObjects[i] instanceof SectionList) {
				codeFound = ((SectionList)modelObjects[i]).getChildren().size() > 0;
			}
			else if (modelObjects[i] instanceof MacroList) {

				Vector<IHLAsmItem> obj = ((MacroList)modelObjects[i]).getOutlineViewItems();
				
				for(Iterator<IHLAsmItem> it = obj.iterator(); it.hasNext(); ) {

					IHLAsmItem item = it.next();
					if (item instanceof Macro && ((Macro) item).isInternal() && macro == null) {
						macro = ((Macro) item);
					}
					else if (item instanceof Macro && ((Macro) item).isInternal()) {
						macro = null;
						break;
					}
				}
			}
		}
		
		return macro;
	}
	
	/**
	 * Keeps only symbols marked declared, then appends the non-parameter symbols of each internal
	 * macro in the first macro list; returns null, not an empty array, when nothing is collected.
	 */
	private Object[] getDeclaredSymbols(Object[] symbols, HLAsmModel model) {
		
		Vector<Object> declaredSymbols = new Vector<Object>();

		for (int i=0; i<symbols.length; i++) {
			
			if (symbols[i] instanceof ISymbol && ((ISymbol) symbols[i]).isDeclared()) {
				declaredSymbols.add(symbols[i]);
			}
		}
		
		Object[] modelObjects = model.getOutlineViewObjects(1);
		
		for (int i=0; i<modelObjects.length; i++) {
			
			if (modelObjects[i] instanceof MacroList) {

				// modelObjects now holds the macro list's children, so the break below is what
				// ends the outer loop over the replaced array.
				modelObjects = getChildren(modelObjects[i], model);
				
				for(int j=0; j<modelObjects.length; j++) {

					if (modelObjects[j] instanceof Macro) {
						
						Macro macro = (Macro) modelObjects[j];

						// get the internal macro
						if (macro.isInternal()) {
							
							Object[] macroSymbols = getMacroSymbols(macro);

							if (macroSymbols != null) {
								for (int k=0; k<macroSymbols.length; k++) {

									declaredSymbols.add(macroSymbols[k]);
								}	
							}
						}
					}
				}
				
				break;
			}
		}
		
		if (declaredSymbols.size() > 0) {
			return declaredSymbols.toArray();
		}
		else {
			return null;
		}
	}
	
	/**
	 * True only when the symbol has exactly one reference and that reference has neither an
	 * instruction nor an outline parent.
	 */
	private boolean isMacroName(ISymbol symbol) {
		
		boolean result = false;
		Vector<IReference> references = symbol.getReferences();
		
		if (references.size() == 1) {
			IReference ref = references.elementAt(0);
			if (ref.getInstruction() == null && ref.getOutlineViewParent() == null) {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * True when every reference comes from a machine or assembler instruction and none sits at
	 * location position 1; a symbol with no references also gives true.
	 */
	private boolean isMachineOrAssemblerInstruction(ISymbol symbol) {
		
		boolean result = true;
		Vector<IReference> references = symbol.getReferences();
		
		for (int i=0; i<references.size(); i++) {
			
			IReference ref = references.elementAt(i);
			
			if (!(ref.getInstruction() instanceof MachineInstruction || ref.getInstruction() instanceof AssemblerInstruction)
				|| ref.getLocation().position == 1) {
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * Without a declared macro the model's category order is returned as is; with one, only macro,
	 * parameter and symbol lists are kept and every other category is dropped.
	 */
	public Object[] getElements(HLAsmModel model) {
		
		Object[] modelObjects = model.getOutlineViewObjects(1);
		Macro macro = getDeclaredMacro(model);

		if (macro == null) {
			
			return modelObjects;
		}
		else {

			int indexMacros = -1;
			int indexSymbols = -1;
			int indexParms = -1;

			Vector<Object> returnObjects = new Vector<Object>();
			// Each list is inserted relative to the ones already placed. Example: input
			// SymbolList, MacroList, MacroParameterList puts SymbolList at 0. MacroList is then
			// inserted at 0 and SymbolList moves to 1. MacroParameterList goes in at indexMacros +
			// 1 = 1, giving MacroList, MacroParameterList, SymbolList.
			for (int i=0; i<modelObjects.length; i++) {
				
				if (modelObjects[i] instanceof MacroList) {
					if (indexParms == -1 && indexSymbols == -1) {
						returnObjects.insertElementAt(modelObjects[i], 0);
						indexMacros = 0;
					}
					else if (indexParms != -1) {
						returnObjects.insertElementAt(modelObjects[i], indexParms);
						indexMacros = indexParms++;
					}
					else {
						returnObjects.insertElementAt(modelObjects[i], indexSymbols);
						indexMacros = indexSymbols++;
					}
				}
				else if (modelObjects[i] instanceof MacroParameterList) {
					if (indexMacros == -1 && indexSymbols == -1) {
						returnObjects.insertElementAt(modelObjects[i], 0);
						indexParms = 0;
					}
					else if (indexMacros != -1) {
						returnObjects.insertElementAt(modelObjects[i], indexMacros + 1);
						indexParms = indexMacros + 1;
					}
					else {
						returnObjects.insertElementAt(modelObjects[i], indexSymbols);
						indexParms = indexSymbols++;
					}
				}
				else if (modelObjects[i] instanceof SymbolList) {
					if (indexMacros == -1 && indexParms == -1	) {
						returnObjects.insertElementAt(modelObjects[i], 0);
						indexSymbols = 0;
					}
					else if (indexMacros != -1) {
						returnObjects.insertElementAt(modelObjects[i], indexMacros + 1);
						indexParms = indexMacros + 1;
					}
					else {
						returnObjects.insertElementAt(modelObjects[i], indexParms + 1);
						indexSymbols = indexParms + 1;
					}
				}
			}
			return returnObjects.toArray();
		}
	}
	
	/**
	 * Matches the exact runtime class, so a subclass instance is not returned when its superclass
	 * is asked for; returns null when nothing matches.
	 */
	private Object getItem( Object[] objects, Class clazz) {
		
		for (int i=0; i<objects.length; i++) {
			
			if (objects[i].getClass().equals(clazz)) {
				return objects[i];
			}
		}
		
		return null;
	}

	private Object[] getMacroParameters(Macro item) {

		Vector<IHLAsmItem> children = new Vector<IHLAsmItem>();
		children.addAll(item.getOutlineViewItems());
		
		for (int i=0; i<children.size(); i++) {

			if ( !(children.elementAt(i) instanceof Symbol && ((Symbol) children.elementAt(i)).isParameter()) ) {
				// Stepping the index back after a removal makes sure the element that slid into
				// slot i is checked too.
				children.remove(i--);
			}
		}
		return children.toArray();
	}
	
	/**
	 * Mirror of getMacroParameters: keeps Symbol children that are not parameters and drops every
	 * other item.
	 */
	private Object[] getMacroSymbols(Macro item) {

		Vector<IHLAsmItem> children = new Vector<IHLAsmItem>();
		children.addAll(item.getOutlineViewItems());
		
		for (int i=0; i<children.size(); i++) {

			if ( !(children.elementAt(i) instanceof Symbol) || ((Symbol) children.elementAt(i)).isParameter()) {
				children.remove(i--);
			}
		}
		return children.toArray();
	}

	/**
	 * Parameters of the declared macro belong to the parameter category; other parameters belong
	 * to the listed macro whose outline items contain them, falling back to the symbol category
	 * when no macro does.
	 */
	public Object getParent(Object item, Object[] categoryList, HLAsmModel model) {

		if (item instanceof CategoryList) {
			return null; // top level items have no parent
		}
		else if (item instanceof ISection) {
			return getItem(categoryList, SectionList.class);
		}
		else if (item instanceof ISymbol) {
			
			if (((ISymbol)item).isParameter() && getDeclaredMacro(model) != null) {
				return getItem(categoryList, MacroParameterList.class);
				
			}
			else if (((ISymbol)item).isParameter()) {
				Object macroList = getItem(categoryList, MacroList.class);
				if (macroList != null) {
					Object[] macros = getChildren(macroList, model);
					for (int i=0; macros != null && i<macros.length; i++) {
						if (macros[i] instanceof Macro && ((Macro) macros[i]).getOutlineViewItems().contains(item)) {
							return macros[i];
						}
					}
				}
				return getItem(categoryList, SymbolList.class);
			}
			else {
				return getItem(categoryList, SymbolList.class);
			}
		}
		else if (item instanceof Macro) {
			return getItem(categoryList, MacroList.class);
		}
		else if (item instanceof Using) {
			return getItem(categoryList, UsingList.class);
		}
		
		return null;
	}

	public boolean hasChildren(Object item, HLAsmModel model) {
		
		Object[] children = getChildren(item, model);
		if (children != null && children.length > 0) {
			return true;
		}
		else {
			return false;
		}
	}
}
