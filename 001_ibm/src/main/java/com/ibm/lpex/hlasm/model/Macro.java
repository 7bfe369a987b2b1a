package com.ibm.lpex.hlasm.model;

import java.util.Vector;

/**
 * This class represents a macro in a {@link HLAsmModel}.
 * <br>
 * A Macro models a macro. Macro implements IHLAsmItem and can also contain child items.
 *
 */
public class Macro implements IHLAsmItem
{
   /** the instruction that marks the end of a macro definition */
   public static final String MACRO_END_INSTRUCTION = "MEND";
   /** the instruction that marks the start of a macro definition */
	public static final String MACRO_START_INSTRUCTION = "MACRO";
   /** flag that specifies if the macro is defined */
   private boolean _defined;
   /** list containing items in the body of the macro */
   private Vector<IHLAsmItem> _items;
   /** flag that specifies if the name of the macro is set */
   private boolean _nameSet;
   /** list containing outline view items */
   private Vector<IHLAsmItem> _outlineItems;
   /** list containing the parameters symbols of a macro */
   private Vector<IHLAsmItem> _parameters;
   /** the parent of an outline item */
   protected IHLAsmItem _parent;
   /** list of references regarding this macro (outside macro definition) */
   private Vector<IReference> _references;
   /** list of operand references regarding this macro */
   private Vector<IReference> _operandReferences;
   /** list of symbols used in the body of the macro */
   private Vector<ISymbol> _symbols;
   /** the start reference pointing to the start of the macro definition */
   private IReference _startReference;
   /** the end reference pointing to the end of the macro definition */
   private IReference _endReference;
   /** the name of the macro */
   private ISymbol _symbol;
   /**
    * Enclosing macro; references added here are forwarded to it, and reference lookups are
    * answered by it.
    */
   private Macro _parentMacro = null;
   private HLAsmModel _model = null;

   /**
    * Returns true if the given instruction marks the end of a macro definition.
    * 
    * @param instruction - the instruction that is tested
    * @return true if the given instruction marks the end of a macro definition.
    */
   public static boolean isMacroEndInstruction(String instruction)
   {
      return instruction.equalsIgnoreCase(Macro.MACRO_END_INSTRUCTION);
   }

   /**
    * Returns true if the given instruction marks the start of a macro definition.
    * 
    * @param instructionName - the instruction that is tested
    * @return true if the given instruction marks the start of a macro definition.
    */
   public static boolean isMacroStartInstruction(String instructionName)
   {
      return instructionName.equalsIgnoreCase(Macro.MACRO_START_INSTRUCTION);
   }

   /**
    * Create a new Macro.
    * @param symbol - the symbol that is associated with the macro
    * @param model - the model this macro belongs to
    */
   public Macro(ISymbol symbol, HLAsmModel model)
   {
      this._symbol = symbol;
      this._references = new Vector<IReference>();
      this._operandReferences = new Vector<IReference>();
      this._parameters = new Vector<IHLAsmItem>();
      this._nameSet = false;
      this._startReference = null;
      this._endReference = null;
      this._items = new Vector<IHLAsmItem>();
      this._symbols = new Vector<ISymbol>();
      this._defined = false;
      this._outlineItems = new Vector<IHLAsmItem>();
      this._parent = null;
      this._model = model;
   }

   /**
    * Adds the given IHLAsmItem item to the current Macro.
    * 
    * @param item - the item to add
    */
   public void addItem(IHLAsmItem item)
   {
      // Items with an empty name are skipped entirely: not listed, not recorded as symbols and not
      // given this macro as outline parent.
      if (item.getName().length() > 0)
      {
         // An item already listed is not added twice, but its outline parent is still set to this
         // macro.
         if (item != null && !this._items.contains(item))
            this._items.add(item);
         if (item instanceof ISymbol)
            this.addSymbol((ISymbol)item);
         item.setOutlineViewParent(this);
      }
   }

   public void addOperandReference(IReference reference)
   {
      // Unlike addReference, duplicates are not filtered here.
      _operandReferences.add(reference);
   }

   /**
    * Adds the given ISymbol parameter to the list of parameter symbols of the current Macro.
    * 
    * @param parameter - the symbol to add
    */
   public void addParameter(ISymbol parameter)
   {
      // Null parameters are ignored.
      if (parameter != null)
         _parameters.add(parameter);
   }

   public void addReference(IReference reference)
   {
      if (!this._references.contains(reference))
      {
         this._references.add(reference);
         // Forwarding recurses, so every enclosing macro accumulates the references of its nested
         // macros.
         if (_parentMacro != null) {
           _parentMacro.addReference(reference);
         }
      }
   }

   /**
    * Adds the given ISymbol symbol to the list of symbols used in the body of the current Macro.
    * 
    * @param symbol - the symbol to add
    */
   public void addSymbol(ISymbol symbol)
   {
      if (!this._symbols.contains(symbol))
         this._symbols.add(symbol);
   }

   public Vector<IHLAsmItem> getChildren()
   {
      // A copy of the operand references, so changes to the result do not reach this macro.
      return new Vector<IHLAsmItem>(_operandReferences);
   }

   /**
    * Returns the end reference of the current Macro (the MEND instruction).
    * 
    * @return the end reference of the current Macro (the MEND instruction).
    */
   public IReference getEndReference()
   {
      return this._endReference;
   }

   public String getIcon()
   
   {
      // Defined here or internal to the model shows the definition icon; otherwise undefined
      // macros show the undefined icon and defined ones the external icon.
      if (_startReference == null && !_model.isMacroInternal(_symbol))
      {
         if (_startReference == null && !_defined)
            return "macroUnd_obj.gif";
         else
            return "macroExt_obj.gif";
      }
      else
         return "macroDef_obj.gif";
   }

   /**
    * Returns the items of the current Macro, this list of items is used to determine if two items are equal.
    * 
    * @return the items of the current Macro
    */
   public Vector<IHLAsmItem> getItems()
   {
      return this._items;
   }

   public String getName()
   {
      if (this._symbol != null)
         return _symbol.getName();
      else
         return "";
   }

   public Vector<IReference> getOperandReferences()
   {
      return _operandReferences;
   }

   public Vector<IHLAsmItem> getOutlineViewItems()
   {
      // Built once and cached while non-empty; resetOutlineItems and updateItem clear it to force
      // a rebuild. An empty result is rebuilt on every call.
      if (_outlineItems.size() == 0)
      {
         if (_parameters.size() > 0)
            _outlineItems.addAll(_parameters);

         for (int i = 0; i < _items.size(); i++)
         {
            // Sections other than dummy sections are flattened into their own outline items,
            // skipping undeclared symbols; dummy sections stay as single nodes.
            if (_items.get(i) instanceof ISection && !(_items.get(i) instanceof DummyControlSection))
            {
               for (IHLAsmItem item : ((ISection)_items.get(i)).getOutlineViewItems())
               {
                  if (item instanceof ISymbol && !((ISymbol)item).isDeclared())
                     continue;
                  _outlineItems.add(item);
               }
            }
            else
               _outlineItems.add(_items.get(i));
         }        
      }
      return _outlineItems;
   }

   public IHLAsmItem getOutlineViewParent()
   {
      return this._parent;
   }

   public Vector<IHLAsmItem> getParameters()
   {
      return this._parameters;
   }

   public Vector<IReference> getReferences()
   {
      // A nested macro answers with its parent's list, which in turn defers upward to the
      // outermost macro.
      if (_parentMacro == null)
         return _references;
      else
        return _parentMacro.getReferences();
   }
   
	public Vector<IReference> getReferences(boolean checkParent) 
   { 
      if (checkParent)
        return getReferences();
      else
        return _references; 
   }


	/**
	 * Returns the start reference of the current Macro.
	 * 
	 * @return the start reference of the current Macro.
	 */
	public IReference getStartReference()
	{
		return this._startReference;
	}

   /**
    * Returns the symbol of the current Macro.
    * 
    * @return the symbol of the current Macro.
    */
   public ISymbol getSymbol()
   {
      return _symbol;
   }

   /**
    * Returns the symbols used in the body of the current Macro.
    * 
    * @return the symbols used in the body of the current Macro.
    */
   public Vector<ISymbol> getSymbols()
   {
      return this._symbols;
   }

   /**
    * Returns true if the current Macro is defined.
    * 
    * @return true if the current Macro is defined.
    */
   public boolean isDefined()
   {
      return _defined;
   }

   /**
    * Returns true if the current Macro is internal.
    * <br>
    * A Macro is internal if it has a start reference.
    * 
    * @return true if the current Macro is internal.
    */
   public boolean isInternal()
	{
		if (_startReference != null)
			return true;
		else
			return false;
	}

   /**
    * Returns true if the name of the current Macro is set.
    * 
    * @return true if the name of the current Macro is set
    */
   public boolean isNameSet()
   {
      return _nameSet;
   }

	/**
	 * Sets the end reference of the current Macro.
	 * <br>
	 * The end reference is the MEND instruction.
	 * 
	 * @param end - the end reference of the current Macro.
	 */
	public void setEndReference(IReference end)
	{
		// usings in the macro without a drop are closed at the end reference
		for (int i = 0; i < _items.size(); i++)
		{
			// Each using still open at the end of the macro gets a drop reference at column 1 of
			// the end line, with no symbol.
			if (_items.elementAt(i) instanceof Using)
			{
				Using using = (Using) _items.elementAt(i);
				if (end != null && using.getDropReference() == null)
				{
					// Uses the instruction object when the end reference has one, and its
					// instruction name otherwise.
					if (end.getInstruction() == null)
					{
						using.setDropReference(new Reference(end.getLocation().line, 1, end.getInstructionName(), null));
					}
					else
					{
						using.setDropReference(new Reference(end.getLocation().line, 1, end.getInstruction(), null));
					}
				}
			}
		}
		this._endReference = end;
	}

   public void setMacroName(ISymbol macroName)
   {
      this._symbol = macroName;
      this._nameSet = (this._symbol != null);
   }

   public void setOutlineViewParent(IHLAsmItem parent)
   {
      this._parent = parent;
   }

   /**
    * Sets the start reference of the current Macro.
    * <br>
    * The start reference is the macro instruction.
    * 
    * @param reference - the start reference of the current Macro.
    */
   public void setStartReference(IReference reference)
   {
      this._startReference = reference;
      // Marks the macro defined even when the reference is null; setDefined afterwards can clear
      // that only while no start reference is set.
      this._defined = true;
   }

   public String toString()
   {
      return this._symbol.toString();
   }
   
   
   
   public boolean updateItem(IHLAsmItem item, Vector<IHLAsmItem> updatedItems)
   {
      if (item instanceof Macro)
      {
         Macro macro = (Macro)item;
         
         boolean found = false;
         // Matches on equal names ignoring case, or when both are defined and either both lack a
         // start reference or both start on the same line.
         if (macro.getName().equalsIgnoreCase(this.getName()) || (macro.isDefined() && this.isDefined() && ((!macro.isInternal() && !this.isInternal()) || (macro.getStartReference() != null && this.getStartReference() != null && macro.getStartReference().getLocation().line == this.getStartReference().getLocation().line))))
         {
            found = true;
         }
         else
         {
            // Fallback: any reference of this macro sharing a line with one of the other macro's
            // own references, not those of its parent.
            Vector<IReference> references = macro.getReferences(false);
            for (int i = 0; !found && i < _references.size(); i++)
            {
               IReference ref1 = _references.elementAt(i);
               for (int j = 0; !found && j < references.size(); j++)
               {
                  IReference ref2 = references.elementAt(j);
                  if (ref1.getLocation().line == ref2.getLocation().line)
                     found = true;
               }
            }
            
         }
         
         if (found)
         {
            // Already updated in this pass: report the match without applying the update again.
            if (updatedItems.contains(this))
               return true;
            else
            {
               Vector<IHLAsmItem> updatedMacroItems = new Vector<IHLAsmItem>();
               // A fresh outline list forces getOutlineViewItems to rebuild from the updated
               // contents.
               this._outlineItems = new Vector<IHLAsmItem>();
               this._references = macro.getReferences(false);
               this._operandReferences = macro.getOperandReferences();
               // Must come before setDefined, since setting the start reference forces the defined
               // flag to true.
               this.setStartReference(macro.getStartReference());
               this.setEndReference(macro.getEndReference());
               this.setDefined(macro.isDefined());
               this.setMacroName(macro.getSymbol());
               // setting/ resetting parent macro
               if (macro.getName().equals(this.getName())) {
                 this.setParentMacro(macro.getParentMacro());
               }
               // One fresh updated-items list is shared by the three nested updates, separate from
               // the caller's list.
               HLAsmModel.updateModel(_symbols, macro.getSymbols(), updatedMacroItems);
               HLAsmModel.updateModel(_parameters, macro.getParameters(), updatedMacroItems);
               HLAsmModel.updateModel(_items, macro.getItems(), updatedMacroItems);
               return true;
            }
         }
      }
      
      return false;
   }
	
	/**
	 * Set the current macro as child of the given parent macro
	 */
	public void setParentMacro(Macro parent)
	{
		_parentMacro = parent;
	}
	
	public Macro getParentMacro()
	{
		return _parentMacro;
	}

   public void setDefined(boolean b)
   {
      // A macro with a start reference can never be marked undefined.
      if (b || _startReference == null)
         this._defined = b;
   }
   
   public void resetOutlineItems()
   {
     // The next getOutlineViewItems call rebuilds the list.
     _outlineItems.clear();
   }
   
}
