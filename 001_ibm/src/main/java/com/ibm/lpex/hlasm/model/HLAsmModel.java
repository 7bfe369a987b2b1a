package com.ibm.lpex.hlasm.model;

import com.ibm.lpex.core.LpexDocumentListener;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.instructions.AssemblerInstruction;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.MachineInstruction;
import com.ibm.lpex.hlasm.instructions.MacroInstruction;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The model will parse the current document and identify relevant model objects
 * and list them in the outline view.
 * <p>
 * Note: This class implements LpexDocumentListener. This documentChanged method
 * will ensure that the model needs updating when the text in the document
 * changes. The updateModel methods should be called whenever the model object
 * details are identified.
 */
public class HLAsmModel implements LpexDocumentListener
{
	// Define states for the parser.
	public static final int CLEAR_MACRO = 0; // The model is in no macro mode.
	/**
	 * These public codes are the arguments for updateModel(int) and updateModel(String, int, int,
	 * int). They share numeric values with the private MACRO_* constants below, which only
	 * _modelMacroState holds, so the two sets must never be compared with each other.
	 */
	public static final int CLEAR_OPERAND = 1; // The model must create the new
												// operand symbol.
	public static final int CLEAR_SYMBOL = 2; // The model must create the new
												// symbol.
	public static final int MACRO_CALL = 3; // The model has entered in macro
											// mode.

	private static final int MACRO_NONE = 0; // The model is in no macro mode.
	/**
	 * The macro state moves from NONE to HEADER at a macro start, to PROTO once the prototype is
	 * no longer continued, to END at the macro end, and back to NONE at the next instruction. Only
	 * NONE and PROTO let updateModel(IInstruction, String, int, int) record sections and
	 * references.
	 */
	private static final int MACRO_HEADER = 1; // The model wants to add
												// information to the macro
												// header.
	private static final int MACRO_PROTO = 2; // The model has finished parsing
												// the macro prototype.
	private static final int MACRO_END = 3; // The model has reached the end of
											// the macro, but may go over
											// multiple lines.

	// Different ways the outline can view the model objects.
	public static final int OUTLINE_CATEGORIZED = 1; // The model objects are
														// separated into view
														// categories.
	public static final int OUTLINE_NORMAL = 0; // The model objects are listed
												// in the order that they are
												// defined at in the source
												// file.

	public static final int PARSE_COMPLETE = 4; // The model has finished
												// parsing the line.
	public static final int SET_MACRO_END = 5; // The model should set the macro
												// end.
	public static final int SET_MACRO_PROTO = 6; // The model should set the
													// macro prototype.
	public static final int SET_MACRO_START = 7; // The model should set the
													// macro start.

	public static String getInstructionName(IInstruction instruction)
	{
		// A null instruction gives a null name, so callers can pass an unresolved instruction.
		if (instruction == null)
			return null;
		return instruction.getName();
	}

	/**
	 * Compares the <code>oldList</code> and <code>newList</code>. Each list
	 * will be properly updated based on whether this
	 * <code>IHLAsmItem.updateItem(IHLAsmItem)</code> call is successful. If the
	 * <code>IHLAsmItem.updateItem(IHLAsmItem)</code> call is not successful
	 * then the object on the <code>newList</code> is still important. Therefore
	 * it is added to the <code>oldList</code> so that the model can keep track
	 * of the object, if an new object on the <code>newList</code> has a
	 * reference point, that occurs on the model before an object on the
	 * <code>oldList</code>. The list of updated objects to the
	 * <code>oldList</code> list will be placed into the
	 * <code>updatedItems</code> list.
	 * <p>
	 * For example: newList - [1, 2, 3, 4, 5] and oldList - [2, 3, 6, 4]
	 * updatedItems - [1, 2, 3, 4, 5] (when successful)
	 * <p>
	 * Both lists will be modified.
	 * 
	 * @param oldList
	 *            The old list in the model.
	 * @param newList
	 *            The new list to update the <code>oldList</code> with.
	 * @param updatedItems
	 *            The list of objects in the <code>oldList</code> that have been
	 *            properly updated
	 */
	public static void updateModel(Vector oldList, Vector newList, Vector<IHLAsmItem> updatedItems)
	{
		// Merges newList into oldList, keeping oldList's order and its existing instances. index
		// only moves forward, so each new item is matched only against old items after the last
		// match. For the Javadoc example, 1 matches nothing and is inserted at 0, giving
		// [1,2,3,6,4]. Then 2, 3 and 4 match in turn and are removed from newList, and 5 is
		// inserted after 4. The final pass removes 6, taking [1,2,3,6,4,5] to [1,2,3,4,5].
		boolean matchFound;
		IHLAsmItem currentItem;
		IHLAsmItem oldItem;
		int i = 0;
		int j;
		int index = 0;
		while (i < newList.size())
		{
			currentItem = (IHLAsmItem) newList.elementAt(i);
			matchFound = false;
			for (j = index; j < oldList.size(); j++)
			{
				oldItem = (IHLAsmItem) oldList.elementAt(j);
				if (oldItem.updateItem(currentItem, updatedItems))
				{
					// The objects equated.
					if (!updatedItems.contains(oldItem))
					{
						// i stays put because remove shifts the next new item into slot i.
						updatedItems.add(oldItem);

						// The old object now stands for the new one, so the
						// new object is removed from the new list.
						newList.remove(i);
					}
					else
					{
						// The old item was already claimed, either by an earlier new item or by a
						// merge of another list that shares updatedItems. The new item stays in
						// newList and is not inserted, and the old item is still kept.
						i++;
					}
					matchFound = true;
					// Later new items may only match old items after this one, which preserves
					// relative order.
					index = j + 1;
					break;
				}
			}

			// An unmatched new item is inserted at the current position, just after the last
			// matched old item. index is bumped so the next insert follows this one.
			if (!matchFound)
			{
				i++;
				oldList.add(index++, currentItem);
				updatedItems.add(currentItem);
			}
		}

		// Remove all the old objects, which do not exist in the
		// parser anymore.
		i = 0;
		// Old items that were neither matched nor inserted, in this merge or an earlier one
		// sharing updatedItems, are removed. i only advances when nothing was removed.
		while (i < oldList.size())
		{
			oldItem = (IHLAsmItem) oldList.elementAt(i);
			if (!updatedItems.contains(oldItem))
				oldList.remove(i);
			else
				i++;
		}
	}

	/**
	 * Changed through setShowAllMacros, which marks the model stale when the value changes.
	 */
	private boolean _showAllMacros = true; // Flag to indicate if all macro
											// instances should be displayed in
											// the outline viewer.
	private Vector<ISection> _sections; // A list of all the sections in the
											// current parse.
	private Vector<ISymbol> _symbols; // A list of all the symbols in the current
										// parse.
	private Vector<Macro> _macros; // A list of all the macros in the current
									// parse.
	private Vector<IHLAsmItem> _outlineViewItems; // A list of all the model
													// objects, which are
													// displayed in the outline
													// view.
	private Vector<Using> _using;
	private Vector<Copy> _copy;
	/**
	 * Where in _using the search for usings ended by a DROP starts. An operand-less DROP moves it,
	 * and resetModel sets it back to 0.
	 */
	private int _usingDropIndex;

	/**
	 * Built once by initCategorizedItems on the first reset and reused by every later reset.
	 */
	private Vector<IHLAsmItem> _categorizedOutlineViewItems; // Vector 6 lists
																// objects

	private boolean _needsUpdating; // Flag which determines if the model really
									// needs to be processed again. If the
									// document text has not changed, then it
									// does not need to be processed again.
	private int _modelMacroState; // Determines the type of macro state, which
									// the model is in.

	private ISection _currentSection; // Openning Section
	private ISymbol _currentSymbol; // Openning Section, Macro or "Normal"
									// Symbol
	private Macro _currentMacro;
	private Copy _currentCopy;
	private IInstruction _currentInstruction;
	/**
	 * Starts null and is not set by resetModel, so CLEAR_OPERAND must be sent before any call that
	 * reads or appends to it.
	 */
	private String _currentOperand;
	private String _currentOperation;
	private ModelUtils _modelUtil = new ModelUtils();

	private Vector<ISection> _oldSections; // The previous list of sections in
											// the last parse.
	private Vector<ISymbol> _oldSymbols; // The previous list of symbols in the
											// last parse.
	private Vector<Macro> _oldMacros; // The previous list of macros in the last
										// parse.
	private Vector<IHLAsmItem> _oldOutlineViewItems; // The previous list of
														// model objects
														// displayed in the
														// outline view in the
														// last parse.
	private Vector<Using> _oldUsing;
	private Vector<Copy> _oldCopy;

	/**
	 * Instantiates a new HLASM model. This class keeps track of the HLASM
	 * source. This is required to sync up the outline view.
	 */
	public HLAsmModel()
	{
		// The first reset leaves every _old list null. resetModel must run again before a parse
		// completes, otherwise the merge is given null old lists.
		resetModel();
		// Set after resetModel, which clears the flag, so a new model always asks for a first
		// parse.
		_needsUpdating = true;
	}

	/**
	 * Adds a macro to the model's macro list and to the current section, the
	 * current macro or the outline list.
	 * 
	 * @param macro
	 *            The macro to add to the model.
	 */
	private void addMacro(Macro macro)
	{
		// With _showAllMacros off, every macro is appended. With it on, only a macro not already
		// present by equals is appended.
		if (!_showAllMacros || !_macros.contains(macro))
			_macros.add(macro);

		// A macro goes into the innermost open container: the current section, else the current
		// macro, else the top level of the outline.
		if (_currentSection != null)
			_currentSection.addItem(macro);
		else if (_currentMacro != null)
			_currentMacro.addItem(macro);
		else
			_outlineViewItems.add(macro);
	}

	/**
	 * Adds a section that was found during the parse to a list and also
	 * adds it to the outline model list so that it can be displayed.
	 * 
	 * @param section
	 *            The section to add to the model.
	 */
	private void addSection(ISection section)
	{
		if (section != null)
		{
			_sections.add(section);
			// A section found inside a macro definition is nested in the macro rather than shown
			// at the top level of the outline.
			if (_currentMacro == null)
				_outlineViewItems.add(section);

			if (_currentMacro != null)
				_currentMacro.addItem(section);
		}
	}

	/**
	 * Adds a symbol to the model.
	 * <br>
	 * <b>Note:</b> The symbol is always in the model not the outline view.
	 * Whereas the sections / macros are always in the outline.
	 * 
	 * @param symbol
	 *            The symbol to add to the model.
	 */
	private void addSymbol(ISymbol symbol)
	{
		if (symbol != null)
			_symbols.add(symbol);
	}

	/**
	 * Creates a drop reference, built from the instruction if there is one,
	 * otherwise from the instruction name.
	 * 
	 * @param line
	 *            The line in the source where the reference takes place.
	 * @param column
	 *            The column where the reference takes place.
	 * @param instructionName
	 *            The instruction name, used when <code>instruction</code> is
	 *            <code>null</code>.
	 * @param instruction
	 *            The instruction that the reference takes place with (Could
	 *            still be a macro instance).
	 * @param symbol
	 *            If the reference has a symbol.
	 * @return The reference specifying the instruction name and operands.
	 * @param operands
	 *            All the operands associated with the drop Using.
	 */
	private IReference createDropReference(int line, int column, String instructionName, IInstruction instruction, ISymbol symbol, String operands)
	{
		IReference reference;
		if (instruction == null)
			reference = new DropReference(line, column, instructionName, symbol, operands);
		else
			reference = new DropReference(line, column, instruction, symbol, operands);

		return reference;
	}

	/**
	 * Instantiates a new macro for the symbol.
	 * 
	 * @param symbol
	 *            The current symbol to add to this new macro.
	 * @return The new macro.
	 */
	private Macro createMacro(ISymbol symbol)
	{
		return new Macro(symbol, this);
	}

	/**
	 * Creates an operand Reference using instructionName (which is the current
	 * operation name) and symbol (the current symbol).
	 * 
	 * @param line
	 *            The line in the source where the reference takes place.
	 * @param column
	 *            The column where the reference takes place.
	 * @param instructionName
	 *            The instruction name, if not <code>null</code>.
	 * @param symbol
	 *            If the reference has a symbol, this can be <code>null</code>.
	 */
	private IReference createOperandReference(int line, int column, String instructionName, ISymbol symbol)
	{
		IReference reference = new OperandReference(line, column, instructionName, symbol);

		return reference;
	}

	/**
	 * Creates a reference, built from the instruction if there is one,
	 * otherwise from the instruction name.
	 * 
	 * @param line
	 *            The line in the source where the reference takes place.
	 * @param column
	 *            The column where the reference takes place.
	 * @param instructionName
	 *            The instruction name, used when <code>instruction</code> is
	 *            <code>null</code>.
	 * @param instruction
	 *            The instruction that the reference takes place with (Could
	 *            still be a macro instance).
	 * @param symbol
	 *            If the reference has a symbol.
	 * @return The reference specifying the instruction name and operands.
	 */
	public IReference createReference(int line, int column, String instructionName, IInstruction instruction, ISymbol symbol)
	{
		IReference reference;
		if (instruction == null)
			reference = new Reference(line, column, instructionName, symbol);
		else
			reference = new Reference(line, column, instruction, symbol);

		return reference;
	}

	/**
	 * Determines which type of symbol needs to be created.
	 * 
	 * @param name
	 *            The name of the symbol being created.
	 * @return The <code>ISymbol</code> instance created.
	 */
	private ISymbol createSymbol(String name)
	{
		// The more specific name tests run first, and OrdinarySymbol takes any name they all
		// reject.
		if (SequenceSymbol.isSequenceSymbolName(name))
			return new SequenceSymbol(name);
		else if (SystemVariableSymbol.isSystemVariableSymbolName(name))
			return new SystemVariableSymbol(name);
		else if (VariableSymbol.isVariableSymbolName(name))
			return new VariableSymbol(name);
		else
			return new OrdinarySymbol(name);
	}

	/**
	 * Every call adds a new Using. The name check happens in getUsing(String, String, ISymbol,
	 * ISymbol).
	 */
	private Using createUsing(String usingName, ISymbol register, ISymbol label)
	{
		Using using = new Using(usingName, register, label);
		_using.add(using);

		return using;
	}

	/**
	 * Determines if the document changed, which means that the outline viewer
	 * needs to parse and determine the list of model objects again.
	 * 
	 * @see com.ibm.lpex.core.LpexDocumentListener#documentChanged(com.ibm.lpex.core.LpexView,
	 *      int, int, int, int)
	 */
	public void documentChanged(LpexView view, int type, int line, int position, int changeSize)
	{
		// Only marks the model stale; the change details are ignored, and resetModel clears the
		// flag again.
		_needsUpdating = true;
	}

	/**
	 * Finds the object with the name equal to the method's parameter name. The
	 * method iterates through the outline list. It is also recommended to only
	 * call this method after the outline list is populated.
	 * 
	 * @param name
	 *            The name of the model object to find.
	 * @return The model object with the name equal to <code>name</code>.
	 */
	public IHLAsmItem findItem(String name)
	{
		return findItem(name, _outlineViewItems);
	}

	/**
	 * Finds the symbol with the name equal to the method's parameter name. The
	 * method iterates through the symbol list. It is also recommended to only
	 * call this method after the symbol list is populated.
	 * 
	 * @param name
	 *            The name of the model object to find.
	 * @return The model object with the name equal to <code>name</code>.
	 */
	public IHLAsmItem findSymbol(String name)
	{
		return findItem(name, _symbols);
	}

	/**
	 * Finds the object with the name equal to the method's parameter name. The
	 * method iterates through an item list. It is also recommended to only call
	 * this method after the item lists are populated.
	 * 
	 * @param name
	 *            The name of the model object to find.
	 * @param list
	 *            The item list to iterate through looking for the item.
	 * @return The model object with the name equal to <code>name</code>.
	 */
	public IHLAsmItem findItem(String name, Vector<?> list)
	{
		IHLAsmItem item = null;

		if (list != null)
		{
			// Search is depth-first and case-insensitive, and the first match wins. Each item's
			// own outline items are searched before its next sibling. A null list gives null.
			for (int i = 0; item == null && i < list.size(); i++)
			{
				IHLAsmItem currItem = (IHLAsmItem) list.elementAt(i);
				if (currItem.getName().equalsIgnoreCase(name))
					item = currItem;
				else
				{
					// A macro's outline items are reset after being searched, whether or not the
					// match was found inside them.
					item = findItem(name, currItem.getOutlineViewItems());
					// reset the macro's outline items after searching them
					if (currItem instanceof Macro)
						((Macro) currItem).resetOutlineItems();
				}
			}
		}

		return item;
	}

	/**
	 * @return If the model has a macro that does not have a valid definition.
	 */
	public boolean getHasUndefinedMacro()
	{
		Macro macro;
		boolean defined = true;

		// Stops at the first undefined macro. An empty macro list gives false.
		for (int i = 0; defined && i < _macros.size(); i++)
		{
			macro = _macros.elementAt(i);
			defined = macro.isDefined();
		}

		return !defined;
	}

	/**
	 * @param symbol
	 *            The symbol that is the macro name. Entering in a symbol
	 *            prototypes it to be a symbol, which is how
	 *            <code>createMacro</code> instantiates it. Therefore prototype
	 *            so the symbol/s can be matched.
	 * @return The macro found in the current model list or instantiates a new
	 *         macro to be added to the current list (returned).
	 */
	private Macro getMacro(ISymbol symbol)
	{
		Macro macroFound = null;

		// With _showAllMacros on, a new instance is always created and linked to the first macro
		// with the same name (case-sensitive), so each call site gets its own entry. With it off,
		// the existing macro is returned and nothing new is made. A null symbol or name always
		// creates a new macro.
		if (symbol != null && symbol.getName() != null)
		{
			Macro macro;
			for (int i = 0; i < _macros.size(); i++)
			{
				macro = _macros.elementAt(i);
				if (macro.getName() != null && macro.getName().equals(symbol.getName()))
				{
					if (_showAllMacros)
						macroFound = macro;
					else
						return macro;

					break;
				}
			}
		}

		// This path never returns null.
		Macro newMacro = createMacro(symbol);
		addMacro(newMacro);
		if (macroFound != null)
			newMacro.setParentMacro(macroFound);

		return newMacro;
	}

	/**
	 * Every COPY statement gets its own Copy; there is no lookup by name.
	 */
	private Copy getCopy(ISymbol symbol)
	{
		Copy copy = new Copy(symbol, this);
		_copy.add(copy);

		return copy;
	}

	/**
	 * @param instruction
	 *            The mnemonic code of the instruction from the source document.
	 * @param symbol
	 *            The symbol that is the macro name.
	 * @return A new macro, added to the model, if the instruction starts a
	 *         macro, otherwise <code>null</code>.
	 */
	private Macro getMacro(String instruction, ISymbol symbol)
	{
		// Gives null when the operation does not start a macro definition. SET_MACRO_START
		// dereferences the result, so it must only be sent for a macro start operation.
		if (Macro.isMacroStartInstruction(instruction))
		{
			Macro newMacro = createMacro(symbol);
			addMacro(newMacro);

			return newMacro;
		}

		return null;
	}

	/**
	 * Finds the Using whose USING statement is on lineNumber, or for a DROP operation, whose DROP
	 * statement is. Any other operation gives null.
	 */
	public IHLAsmItem getMatchItem(String operation, int lineNumber)
	{
		Using using;
		if (Using.isUsingInstruction(operation))
		{
			for (int i = 0; i < _using.size(); i++)
			{
				using = _using.elementAt(i);
				if (using.getReference().getLocation().line == lineNumber)
					return using;
			}
		}
		else if (Using.isDropInstruction(operation))
		{
			for (int i = 0; i < _using.size(); i++)
			{
				using = _using.elementAt(i);
				if (using.getDropReference() != null && using.getDropReference().getLocation().line == lineNumber)
					return using;
			}
		}

		return null;
	}

	/**
	 * Returns the reference of the Using that belongs to this operation's own statement;
	 * getMatchReference returns the opposite one.
	 */
	public IReference getMatchItemLocation(String operation, IHLAsmItem item)
	 {
		if (item instanceof Using && Using.isUsingInstruction(operation))
			return ((Using) item).getReference();

		else if (item instanceof Using && Using.isDropInstruction(operation))
			return ((Using) item).getDropReference();

		return null;
	}

	/**
	 * For a USING this is the DROP location, and for a DROP it is the USING location.
	 */
	public IReference getMatchReference(String operation, IHLAsmItem item)
	{
		if (item instanceof Using && Using.isUsingInstruction(operation))
			return ((Using) item).getDropReference();

		else if (item instanceof Using && Using.isDropInstruction(operation))
			return ((Using) item).getReference();

		return null;
	}

	/**
	 * @return If the model needs updating, which means that the document has
	 *         significantly changed since the last outline parse.
	 */
	public boolean getNeedsUpdating()
	{
		return _needsUpdating;
	}

	/**
	 * Calls getOutLineViewObjects with the default OUTLINE_NORMAL mode.
	 * <br>
	 * (The outline view objects are the sections, macros, and any non-internal
	 * symbols added inside the sections or macros. This method returns the list
	 * of objects that the outline view can show.
	 * 
	 * @return the array of objects, which the outline viewer will view in
	 *         either normal mode or categorized mode.
	 * 
	 * @see com.ibm.lpex.hlasm.model.HLAsmModel#getOutlineViewObjects(int)
	 */
	public Object[] getOutlineViewObjects()
	{
		return getOutlineViewObjects(OUTLINE_NORMAL);
	}

	/**
	 * (The outline view objects are the sections, macros, and any non-internal
	 * symbols added inside the sections or macros. This method returns the list
	 * of objects that the outline view should use, depending on what
	 * displayMode has identified.
	 * 
	 * @param displayMode
	 *            The type of list to return.
	 * @return the array of objects, which the outline viewer will view in
	 *         either normal mode or categorized mode.
	 */
	public Object[] getOutlineViewObjects(int displayMode)
	{
		// Any mode other than OUTLINE_CATEGORIZED falls back to the normal list.
		if (displayMode == OUTLINE_NORMAL)
			return _outlineViewItems.toArray();
		else if (displayMode == OUTLINE_CATEGORIZED)
			return _categorizedOutlineViewItems.toArray();
		else
			return _outlineViewItems.toArray();
	}

	/**
	 * Returns a section based on the symbol of the instruction.
	 * 
	 * @param symbol
	 *            The current section symbol. Should be set by calling
	 *            <code>updateModel</code>.
	 * @param instruction
	 *            The machine language instruction, which identifies sections.
	 *            Otherwise <code>null</code> should be entered.
	 */
	private ISection getSection(ISymbol symbol, IInstruction instruction)
	{
		ISection section = null;
		// Without an instruction, a section is only created while none exists yet.
		if (instruction == null)
		{
			if (_sections.size() != 0)
				return null;
			else
				section = new FirstSection(symbol);
		}
		else
		{
			String instructionName = getInstructionName(instruction);
			if (CommonControlSection.isCommonControlSectionInstruction(instructionName))
				section = new CommonControlSection(symbol);
			else if (DummyControlSection.isDummyControlSectionInstruction(instructionName))
				section = new DummyControlSection(symbol);
			else if (ExternalDummyControlSection.isExternalDummyControlSectionInstruction(instructionName))
				section = new ExternalDummyControlSection(symbol);
			else if (ControlSection.isControlSection(instructionName))
				section = new ControlSection(symbol);
			else if (_sections.size() == 0)
			{
				// Only the very first recognised statement opens a FirstSection. Later statements
				// without a section instruction open an UnknownSection, and only when the last
				// outline item is an ended macro.
				if (instruction instanceof MachineInstruction || instruction instanceof AssemblerInstruction || instruction instanceof MacroInstruction || FirstSection.isInstructionStartOfFirstSection(instructionName) ||
						instructionName == null)
					// Check to see if the instruction list any of the general
					// ASSEMBLER instructions or a general MACH or macro
					// instruction.
					// This is needed to identify the first section.
					section = new FirstSection(symbol);
			}
			else if (isLastMacroEnded())
			{
				// It has to belong to go with the last internal macro section.
				section = new UnknownSection(symbol);
			}
		}

		Vector<ISection> sections = null;
		if (section != null)
		{
			// A section whose name matches an earlier one, ignoring case, is cross-linked with
			// that name's group. The earlier section's own group list is seeded with itself first.
			boolean unnamed = (symbol == null || symbol.getName() == null);
			for (int i = 0; i < _sections.size() && !unnamed; i++)
			{
				if (_sections.elementAt(i).getName().equalsIgnoreCase(symbol.getName()))
				{
					sections = _sections.elementAt(i).getSections();
					if (sections.size() == 0)
						sections.add(_sections.elementAt(i));
					break;
				}
			}
		}

		// The first section created is flagged as first even when it is a control section rather
		// than a FirstSection.
		if (section != null && !(section instanceof FirstSection) && _sections.size() == 0)
			section.setFirstSection(true);

		if (sections != null)
			updateSectionReferences(section, sections);

		// addSection ignores null, so a null section adds nothing.
		addSection(section);
		return section;
	}

	/**
	 * Tries to get the symbol if it is already in the list, otherwise create
	 * the symbol and add the symbol to the model.
	 * 
	 * @param symbolName
	 *            The name of the symbol
	 * @param macro
	 *            The macro that the symbol is in. If not in a macro then
	 *            <code>null</code>.
	 */
	private ISymbol getSymbol(String symbolName, Macro macro)
	{
		// Numeric names such as 12 give no symbol. A null name also fails to parse and falls
		// through to the checks below, which return null.
		try
		{
			// If successful it is a ordinal, which is an actual number. But it
			// is not a symbol.
			Integer.parseInt(symbolName);

			return null;
		}
		catch (Exception err)
		{
		}

		// Inside a macro definition, symbols live in the macro's own list, not in _symbols.
		if (macro != null)
			return getSymbolForMacro(symbolName, macro);

		// Lookup ignores case, so the first symbol created for a name is reused for every later
		// spelling.
		if (symbolName != null && symbolName.length() > 0)
		{
			ISymbol symbol;
			for (int i = 0; _symbols != null && i < _symbols.size(); i++)
			{
				symbol = _symbols.elementAt(i);
				if (symbol.getName().equalsIgnoreCase(symbolName))
					return symbol;
			}

			symbol = createSymbol(symbolName);
			addSymbol(symbol);

			return symbol;
		}

		return null;
	}

	/**
	 * Tries to get the symbol if it is already in the list for the macro,
	 * otherwise create the symbol and add the symbol to the macro model.
	 * 
	 * @param symbolName
	 *            The name of the symbol
	 * @param macro
	 *            The macro that the symbol is in.
	 */
	private ISymbol getSymbolForMacro(String symbolName, Macro macro)
	{
		if (symbolName != null && symbolName.length() > 0 && macro != null)
		{
			Vector<ISymbol> symbols = macro.getSymbols();
			ISymbol symbol;
			for (int i = 0; symbols != null && i < symbols.size(); i++)
			{
				symbol = symbols.elementAt(i);
				if (symbol.getName().equalsIgnoreCase(symbolName))
					return symbol;
			}

			symbol = createSymbol(symbolName);
			macro.addSymbol(symbol);

			return symbol;
		}

		return null;
	}

	/**
	 * Finds the usings, not yet dropped, that a DROP statement with the given
	 * operand ends.
	 */
	private Using[] getUsing(String instruction, ISymbol operandSymbol)
	{
		// Only usings without a drop reference are candidates. An operand-less DROP collects all
		// of them from _usingDropIndex on. A DROP with an operand takes the first whose register
		// or label name equals it (case-sensitive) and stops.
		Vector<Using> tempUsing = new Vector<Using>();
		Using using;
		if (instruction != null && Using.isDropInstruction(instruction))
		{
			for (int i = _usingDropIndex; i < _using.size(); i++)
			{
				using = _using.elementAt(i);

				if (using.getDropReference() == null)
				{
					if (operandSymbol == null)
					{
						// The operand does not contain a label/register
						tempUsing.add(_using.elementAt(i));
						// Ends at the last collected index, where the next operand-less DROP
						// starts its search.
						_usingDropIndex = i;
					}
					else if (using.getRegister() != null && using.getRegister().getName().equals(operandSymbol.getName()))
					{
						tempUsing.add(_using.elementAt(i));
						break;
					}
					else if (using.getLabel() != null && using.getLabel().getName().equals(operandSymbol.getName()))
					{
						tempUsing.add(_using.elementAt(i));
						break;
					}
				}
			}
		}

		// Gives null rather than an empty array, and callers test for null before recording a
		// drop.
		if (tempUsing.size() > 0)
		{
			Using[] usingDrops = new Using[tempUsing.size()];

			System.arraycopy(tempUsing.toArray(), 0, usingDrops, 0, tempUsing.size());
			return usingDrops;
		}

		return null;
	}

	/**
	 * There is one Using per distinct usingName. A repeated name returns the existing Using and
	 * ignores register and label. Non-USING operations give null.
	 */
	private Using getUsing(String instruction, String usingName, ISymbol register, ISymbol label)
	{
		Using using;
		if (Using.isUsingInstruction(instruction))
		{
			for (int i = 0; i < _using.size(); i++)
			{
				using = _using.elementAt(i);
				if (using.getUsingName().equalsIgnoreCase(usingName))
					return using;
			}

			return createUsing(usingName, register, label);
		}

		return null;
	}

	/**
	 * @return The categorized list of items used with the outline viewer.
	 */
	private Vector<IHLAsmItem> initCategorizedItems()
	{
		// Only built when no categorized list exists yet. Later resets return the existing one
		// unchanged, so it keeps the category objects made from the first reset's lists.
		if (_categorizedOutlineViewItems == null)
		{
			Vector<IHLAsmItem> outlineItems = new Vector<IHLAsmItem>();

			outlineItems.add(new SectionList(_sections));
			outlineItems.add(new SymbolList(_symbols));
			outlineItems.add(new MacroList(_macros));
			outlineItems.add(new MacroParameterList(_symbols));
			outlineItems.add(new UsingList(_using));
			outlineItems.add(new CopyList(_copy));

			// Check extensibility for additional categories
			_modelUtil.addExternalCategories(outlineItems);

			return outlineItems;
		}
		else
			return _categorizedOutlineViewItems;
	}

	/**
	 * @return If the last item in the outline list is a macro that has ended.
	 */
	private boolean isLastMacroEnded()
	{
		// True only when the last top-level outline item is a macro whose end has been recorded.
		if (_outlineViewItems.size() > 0)
		{
			Object obj = _outlineViewItems.elementAt(_outlineViewItems.size() - 1);
			if (obj instanceof Macro && ((Macro) obj).getEndReference() != null)
				return true;
		}

		return false;
	}

	/**
	 * Resets the model and saves the old lists.
	 */
	public void resetModel()
	{
		// The current lists become the _old lists that updateModel() later merges the next parse
		// into.
		_oldSections = _sections;
		_sections = new Vector<ISection>();

		_oldSymbols = _symbols;
		_symbols = new Vector<ISymbol>();

		_oldMacros = _macros;
		_macros = new Vector<Macro>();

		_oldOutlineViewItems = _outlineViewItems;
		_outlineViewItems = new Vector<IHLAsmItem>();

		_oldUsing = _using;
		_using = new Vector<Using>();

		_oldCopy = _copy;
		_copy = new Vector<Copy>();

		_modelUtil.resetModel();

		// Must follow the creation of the new lists, because on the first reset the categories are
		// built from them.
		_categorizedOutlineViewItems = initCategorizedItems();

		_needsUpdating = false;
		// The parse cursors and the macro state restart here. _currentCopy, _currentOperand,
		// _currentInstruction and _currentOperation are not reset.
		_usingDropIndex = 0;
		_currentSymbol = null;
		_currentSection = null;
		_currentMacro = null;
		_modelMacroState = MACRO_NONE;
	}

	/**
	 * All Using sections created previously without a drop statement. Should
	 * now have a location of a drop statement.
	 * 
	 * @param usings
	 *            The using section needed for reference.
	 * @param reference
	 *            The dropping reference, which indicates the location in the
	 *            source.
	 */
	private void setDropReference(Using[] usings, IReference reference)
	{
		Using using;
		for (int i = 0; i < usings.length; i++)
		{
			using = usings[i];
			if (using.getDropReference() == null)
			{
				// A DROP only ends usings from strictly earlier lines, and the first drop recorded
				// for a using is never replaced.
				if (using.getReference().getLocation().line < reference.getLocation().line)
					using.setDropReference(reference);
			}
		}
	}

	/**
	 * Basically indicates the macro definition is done.
	 * 
	 * @param macro
	 *            The current macro that the parse needs to end.
	 * @param instructionName
	 *            The name of the instruction.
	 * @param line
	 *            The line that the macro ends at.
	 * @param position
	 *            The position that the macro ends at.
	 * @param instr
	 *            The instruction that marks the end of the macro definition.
	 * @param globalSet
	 *            The symbol, if any, that has a label inserted before the
	 *            global set instruction marking the end of the macro.
	 */
	private void setMacroEnd(Macro macro, String instructionName, int line, int position, IInstruction instr, ISymbol globalSet)
	{
		if (macro != null)
		{
			macro.setEndReference(createReference(line, position, instructionName, instr, globalSet));

			if (globalSet != null)
			{
				// The label on the end statement becomes an item of the macro, with its reference
				// at column 1.
				IReference reference = createReference(line, 1, instructionName, _currentInstruction, globalSet);
				globalSet.addReference(reference);
				// The reference has the correct line of where the instruction
				// takes place.

				macro.addItem(globalSet);
			}
		}
	}

	/**
	 * Sets a flag if this model should display all the macro instances in the
	 * source or just one macro. Identify that the index needs to be updated
	 * afterwards.
	 * 
	 * @param value
	 *            If the model should display all the macro instances.
	 */
	public void setShowAllMacros(boolean value)
	{
		// Only an actual change marks the model stale.
		if (_showAllMacros != value)
			_needsUpdating = true;

		_showAllMacros = value;
	}

	/**
	 * Updates the old model with the current parsed model. This is called after
	 * a successful model on the entire document.
	 */
	private void updateModel()
	{
		// updatedItems is shared across all the merges, so an item kept in one list counts as kept
		// in the later ones. The outline goes last: entries already merged in the typed lists keep
		// their old instances there and are not inserted again. After each merge the field holds
		// the previous parse's vector again.
		Vector<IHLAsmItem> updatedItems = new Vector<IHLAsmItem>();
		updateModel(_oldMacros, _macros, updatedItems);
		_macros = _oldMacros;
		_oldMacros = null;

		updateModel(_oldSections, _sections, updatedItems);
		_sections = _oldSections;
		_oldSections = null;

		updateModel(_oldSymbols, _symbols, updatedItems);
		_symbols = _oldSymbols;
		_oldSymbols = null;

		updateModel(_oldUsing, _using, updatedItems);
		_using = _oldUsing;
		_oldUsing = null;

		updateModel(_oldCopy, _copy, updatedItems);
		_copy = _oldCopy;
		_oldCopy = null;

		updateModel(_oldOutlineViewItems, _outlineViewItems, updatedItems);
		_outlineViewItems = _oldOutlineViewItems;
		_oldOutlineViewItems = null;

		// Check extensibility for additional categories
		_modelUtil.updateModel(updatedItems);
	}

	/**
	 * Notifies the model if the line is continued.
	 * 
	 * @param lineIsContinued
	 *            If the line (statement) is continued.
	 */
	public void updateModel(boolean lineIsContinued)
	{
		// A prototype that ends on this line moves to MACRO_PROTO whatever the current state is.
		if (!lineIsContinued)
			_modelMacroState = MACRO_PROTO;
	}

	/**
	 * Appends the new character, chr, to the current operand.
	 * 
	 * @param chr
	 *            New character to append to the current operand.
	 */
	public void updateModel(char chr)
	{
		// String concatenation turns a null _currentOperand into "null" followed by chr.
		_currentOperand += chr;
	}

	/**
	 * Starts the current operand with chr if no operand has begun and chr is
	 * not a quote, or finishes the current operand when chr is a quote.
	 */
	public void updateModel(String instruction, char chr, String lineText, String operands, int column, int line, int position, boolean lineIsContinued)
	{
		// A non-quote with no operand started begins one, and a quote after an operand has started
		// finishes it. A quote with nothing started, or any other character mid-operand, is
		// ignored here.
		if (_currentOperand.length() == 0 && chr != '\'')
			updateModel(chr);
		else if (_currentOperand.length() > 0 && chr == '\'')
			updateModel(instruction, lineText, operands, column, line, position, lineIsContinued);

	}

	/**
	 * Handles the instruction of a statement: creates sections and records
	 * the macro, copy or symbol references it makes.
	 */
	public void updateModel(IInstruction instruction, String instructionName, int line, int column)
	{
		// In MACRO_HEADER, instructions are ignored. In MACRO_END, the first instruction after the
		// macro end only returns the state to MACRO_NONE and is otherwise dropped.
		if (_modelMacroState == MACRO_NONE || _modelMacroState == MACRO_PROTO)
		{
			if (instruction == null && (instructionName == null || instructionName.length() == 0))
				return;

			ISection newSection = getSection(_currentSymbol, instruction);

			if (_currentSection != null && newSection != null && _currentSection != newSection)
			{
				// The previous section ends on the line before the statement that opens the new
				// section.
				_currentSection.setEndReference(createReference(line - 1, column, instructionName, _currentInstruction, _currentSymbol));
			}

			if (newSection != null)
			{
				_currentSection = newSection;
				newSection.setStartReference(createReference(line, 1, instructionName, _currentInstruction, _currentSymbol));
			}
			else if (_currentSymbol != null)
			{
				IReference reference = createReference(line, 1, instructionName, _currentInstruction, _currentSymbol);
				_currentSymbol.addReference(reference);
			}

			// Case used: Symbol = and no instruction, like referencing a
			// PRINT
			// with no suboptions.
			if (newSection == null && _currentSymbol != null && _currentSection != null && instructionName.length() > 0)
				_currentSection.addItem(_currentSymbol);

			// A macro call resolves the macro by instruction name through the global symbol list
			// and marks it defined.
			if (instruction instanceof MacroInstruction)
			{
				Macro macro = getMacro(getSymbol(instructionName, null));
				macro.addReference(createReference(line, column, instructionName, _currentInstruction, _currentSymbol));
				macro.setDefined(true);
			}
			else if (instruction instanceof AssemblerInstruction && instructionName.equalsIgnoreCase("COPY"))
			{
				Copy copy = getCopy(getSymbol(instructionName, null));
				copy.addReference(createReference(line, column, instructionName, _currentInstruction, _currentSymbol));
				if (_currentSection != null)
					_currentSection.addItem(copy);
				else if (_currentMacro != null)
					_currentMacro.addItem(copy);

				// Remembered so the next operand finished can become the copy's parameter.
				_currentCopy = copy;
			}
			else if (instruction instanceof IInstruction)
			{
				ISymbol symbol = getSymbol(instructionName, null);
				symbol.addReference(createReference(line, column, instructionName, _currentInstruction, _currentSymbol));
			}

		}
		else if (_modelMacroState == MACRO_END)
			_modelMacroState = MACRO_NONE;
	}

	/**
	 * Changes the parse state: CLEAR_SYMBOL, CLEAR_MACRO, SET_MACRO_END,
	 * CLEAR_OPERAND or PARSE_COMPLETE.
	 */
	public void updateModel(int i)
	{
		// CLEAR_MACRO only drops the current macro, while SET_MACRO_END also moves to MACRO_END.
		// PARSE_COMPLETE merges the new parse into the old lists. Any other value does nothing.
		if (i == CLEAR_SYMBOL)
			_currentSymbol = null;
		else if (i == CLEAR_MACRO)
			_currentMacro = null;
		else if (i == SET_MACRO_END)
		{
			_currentMacro = null;
			_modelMacroState = MACRO_END;
		}
		else if (i == CLEAR_OPERAND)
			_currentOperand = "";
		else if (i == PARSE_COMPLETE)
			updateModel();
	}

	/**
	 * Sets the current symbol (the label of the statement).
	 */
	public void updateModel(String symbolName)
	{
		// Inside a macro definition, the label is looked up among that macro's symbols.
		_currentSymbol = getSymbol(symbolName, _currentMacro);
	}

	/**
	 * Handles an operand delimiter: starts a new operand with an ampersand or
	 * period, otherwise finishes the current operand.
	 * 
	 * @param operands
	 *            The operands to the current statement
	 * @param chr
	 *            The character that triggered the call.
	 * @param line
	 *            The current line.
	 * @param position
	 *            The position/column inside of the line.
	 */
	public void updateModel(String operands, char chr, int line, int position)
	{
		// & and . can only start an operand. Any other character, or either of these once an
		// operand has begun, ends the operand without being appended.
		if ((chr == '&' || chr == '.') && _currentOperand.length() == 0)
		{
			_currentOperand += chr;
		}
		else if (_currentOperand.length() > 0)
		{
			ISymbol operand = getSymbol(_currentOperand, _currentMacro);
			if (operand != null)
			{
				// In a macro header only ampersand operands count, as parameters; other operands
				// there record nothing.
				if (_modelMacroState == MACRO_HEADER && _currentMacro != null)
				{
					// Adds the operand to the macro parameter list.
					if (operand != null && _currentOperand.charAt(0) == '&')
					{
						// Checks if the operand is a macro parameter. The
						// macro parameter begins with an ampersand character.
						if (operand instanceof Symbol)
						{
							((Symbol) operand).setIsParameter(true);
							((Symbol) operand).setIsKeyedParameter(chr == '=');
						}

						_currentMacro.addParameter(operand);
						operand.addReference(createReference(line, position - _currentOperand.length(), null, _currentInstruction, operand));
					}
				}
				else
				{
					// The reference column is where the operand began: a delimiter at position 10
					// after "&A" gives column 8.
					IReference reference = createOperandReference(line, position - _currentOperand.length(), _currentOperation, operand);
					operand.addOperandReference(reference);

					// Add the declared symbol, which is an operand, to the
					// outline view.
					if (operand.isDeclared())
					{
						// generic check for declared symbol operands
						if (_currentSection != null)
							_currentSection.addItem(operand);
						else if (_currentMacro != null)
							_currentMacro.addItem(operand);
					}

					// If the operation is DROP, look for the usings that it
					// ends.
					Using[] usingDrops = getUsing(_currentOperation, operand);
					if (usingDrops != null)
					{
						// Keep only the drop operands before the first blank.
						int index = operands.indexOf(" ");
						if (index >= 0)
							operands = operands.substring(0, index);

						IReference dropReference = createDropReference(line, position, _currentOperation, _currentInstruction, _currentSymbol,
								operands);
						setDropReference(usingDrops, dropReference);
					}
				}
			}
			// Cleared whether or not the operand yielded a symbol.
			_currentOperand = "";

		}
	}

	/**
	 * Sets the current operation and instruction.
	 */
	public void updateModel(String instructionName, IInstruction instr)
	{
		_currentOperation = instructionName;
		_currentInstruction = instr;
	}

	/**
	 * Handles the SET_MACRO_END, SET_MACRO_START and MACRO_CALL states.
	 */
	public void updateModel(String currentOperation, int line, int position, int macroState)
	{
		// SET_MACRO_END here only records the end on the current macro. Clearing it and changing
		// state is done by updateModel(int).
		if (macroState == SET_MACRO_END)
		{
			setMacroEnd(_currentMacro, currentOperation, line, position, _currentInstruction, _currentSymbol);
		}
		else if (macroState == SET_MACRO_START)
		{
			// The start test uses the field _currentOperation, not the currentOperation argument.
			_currentMacro = getMacro(_currentOperation, _currentSymbol);

			_currentMacro.setStartReference(createReference(line, position + 1, currentOperation, _currentInstruction, _currentSymbol));
			_modelMacroState = MACRO_HEADER;
		}
		else if (macroState == MACRO_CALL && (currentOperation != null && currentOperation.length() > 0))
		{
			// With _showAllMacros on, each call site makes its own macro instance.
			ISymbol symbol = getSymbol(currentOperation, _currentMacro);
			Macro m = getMacro(symbol);
			IReference reference = createReference(line, position, currentOperation, null, symbol);
			m.addReference(reference);

			// Counted as defined only when the first outline item found with this name, at any
			// depth, is a defined macro.
			IHLAsmItem item = findItem(currentOperation);
			if (item instanceof Macro && ((Macro) item).isDefined())
				m.setDefined(true);
			else
				m.setDefined(false);
		}
	}

	/**
	 * Handles the macro prototype statement, naming the current macro.
	 */
	public void updateModel(String lineText, String instructionName, int line, int position)
	{
		// The macro opened at the macro start has no name yet; the prototype supplies it.
		_modelMacroState = MACRO_HEADER;
		if (_currentMacro != null && !_currentMacro.isNameSet())
		{
			// Tries to get the symbol if it is already in the list, otherwise
			// create the symbol and add the symbol to the model.
			ISymbol symbol = getSymbol(instructionName, null);
			// getMacro never returns null, so the unnamed macro is always replaced by the named
			// one. The named macro takes over its start reference and its place in _macros, the
			// outline and the current section.
			Macro macro = getMacro(symbol);

			if (macro != null)
			{
				macro.setMacroName(symbol);
				macro.setStartReference(_currentMacro.getStartReference());

				_macros.remove(_currentMacro);
				// The named macro only reaches the top level of the outline if the unnamed one was
				// there.
				if (_outlineViewItems.remove(_currentMacro))
					_outlineViewItems.add(macro);

				IReference reference = createReference(line, position + 1, instructionName, _currentInstruction, _currentSymbol);
				if (symbol != null)
					symbol.addReference(reference);

				if (_currentSection != null)
				{
					_currentSection.removeItem(_currentMacro);
					_currentSection.addItem(macro);
				}

				_currentMacro = macro;
			}
			else if (symbol != null)
				_currentMacro.setMacroName(symbol);
		}

		// The prototype's label is kept as an item of the macro.
		if (_currentSymbol != null && instructionName.length() > 0)
		{
			_currentMacro.addItem(_currentSymbol);
			IReference reference = createReference(line, position, instructionName, _currentInstruction, _currentSymbol);
			_currentMacro.addReference(reference);

			// indexOf is 0-based and gives -1 when the name is not on this line.
			int index = lineText.indexOf(_currentSymbol.getName());
			reference = createReference(line, index + 1, instructionName, _currentInstruction, _currentSymbol);
			_currentSymbol.addReference(reference);
		}
	}

	/**
	 * Finishes the current operand of a statement, recording its references,
	 * usings, drops and macro parameters.
	 */
	public void updateModel(String instruction, String lineText, String operands, int column, int line, int position, boolean lineIsContinued)
	{
		if (_currentOperand.length() > 0)
		{
			ISymbol operand = getSymbol(_currentOperand, _currentMacro);
			if (operand != null)
			{
				IReference reference = createOperandReference(line, position - _currentOperand.length(), instruction, operand);
				operand.addOperandReference(reference);
				_currentOperand = "";

				if (_currentCopy != null)
				{
					// A COPY parameter is only taken from an operand on the COPY statement's own
					// line. Either way, _currentCopy is then cleared.
					if (line == _currentCopy.getLine())
						_currentCopy.setParm(operand); // Last one wins

					_currentCopy = null;
				}
				else
				{
					// Add the symbol to the outline view, which is an operand.
					if (operand.isDeclared())
					{
						// generic check for declared symbol operands
						if (_currentSection != null)
							_currentSection.addItem(operand);
						else if (_currentMacro != null)
							_currentMacro.addItem(operand);
					}
				}

				// Graphical representation of the Using statement.
				// If the operation is USING, append it to the outline.
				Using using = getUsing(_currentOperation, operands + ":" + line, operand, _currentSymbol);
				// The name is the operands text, ":" and the line, so operands "R3,R12" on line 40
				// give "R3,R12:40". Every operand of one USING statement therefore resolves to the
				// same Using, created with the first operand as its register.
				if (using != null)
				{
					if (_currentSection != null)
						_currentSection.addItem(using);
					else if (_currentMacro != null)
						_currentMacro.addItem(using);

					// +1 turns lastIndexOf's 0-based index into a column counted from 1, as in the
					// column-1 start references. An operation not found gives column 0.
					int index = lineText.lastIndexOf(_currentOperation, column + 1);
					IReference dropReference = createReference(line, index + 1, _currentOperation, _currentInstruction, _currentSymbol);
					using.setReference(dropReference);
				}

				// If the operation is DROP, look for the usings that it ends.
				Using[] usingDrops = getUsing(_currentOperation, operand);
				if (usingDrops != null)
				{
					int index = lineText.lastIndexOf(_currentOperation, column + 1);
					IReference dropReference = createDropReference(line, index + 1, _currentOperation, _currentInstruction, _currentSymbol, operands);
					setDropReference(usingDrops, dropReference);
				}

				// Only names starting with & become macro parameters, and only while the prototype
				// is being read.
				if (_modelMacroState == MACRO_HEADER && _currentMacro != null && operand.getName().startsWith("&"))
				{
					if (operand instanceof Symbol)
						((Symbol) operand).setIsParameter(true);

					_currentMacro.addParameter(operand);

					// Clamped so substring cannot run past a line shorter than the reported
					// position.
					if (position > lineText.length())
						position = lineText.length();
					String tempLineText = lineText.substring(0, position);
					// Column of the last occurrence of the name before position, counted from 1.
					// "&P2" starting at index 19 gives column 20.
					position = tempLineText.lastIndexOf(operand.getName()) + 1;

					operand.addReference(createReference(line, position, null, _currentInstruction, operand));
				}
			}
			else
				_currentOperand = "";
		}
		else
		{
			// With no operand collected, a DROP ends every open using from _usingDropIndex on.
			Using[] usingDrops = getUsing(_currentOperation, null);
			if (usingDrops != null)
			{
				int index = lineText.lastIndexOf(_currentOperation, column + 1);
				IReference dropReference = createDropReference(line, index + 1, _currentOperation, _currentInstruction, _currentSymbol, operands);
				setDropReference(usingDrops, dropReference);
			}
		}
		// The prototype ends with its last, uncontinued line, and from then on instructions are
		// processed again.
		if (_modelMacroState == MACRO_HEADER && _currentMacro != null && !lineIsContinued)
			_modelMacroState = MACRO_PROTO;

	}

	/**
	 * Links both ways, so each same-named section holds the other.
	 */
	private void updateSectionReferences(ISection section, Vector<ISection> sections)
	{
		ISection s2;
		for (int i = 0; i < sections.size(); i++)
		{
			s2 = sections.elementAt(i);
			section.addSection(s2);
			s2.addSection(section);
		}
	}

	public boolean isMacroInternal(ISymbol symbol)
	{
		Macro macro;
		boolean result = false;
		// True if any same-named macro instance (ignoring case) is internal. A null symbol gives
		// false.
		for (Iterator<Macro> iter = _macros.iterator(); iter.hasNext();)
		{
			macro = iter.next();
			if (macro.getName() != null && symbol != null && macro.getName().equalsIgnoreCase(symbol.getName()))
				result |= macro.isInternal();
		}

		return result;
	}

	/**
	 * Updates the model with the non-HLASM specified objects.
	 * 
	 * @param modelObject
	 *            The non-HLASM object being added.
	 * @param linenum
	 *            The line being added to.
	 * @param position
	 *            The position of modelObject.
	 */
	public void updateModel(IHLAsmItem modelObject, int linenum, int position)
	{
		// A label starting with * is dropped instead of referenced. Otherwise the label gets a
		// column-1 reference.
		if (_currentSymbol != null)
		{
			// if the symbol begins with an asterisk, ignore it
			if (_currentSymbol.getName().startsWith("*"))
				_currentSymbol = null;
			else
			{
				// Add the reference for the symbol.
				IReference reference = new Reference(linenum, 1, "", null);
				_currentSymbol.addReference(reference);
			}
		}

		// The object joins the innermost container, the current macro before the current section.
		// With neither, an unnamed UnknownSection is opened and made current, so later objects
		// join it too.
		if (_currentMacro != null)
		{
			_currentMacro.addItem(modelObject);
			if (_currentSymbol != null)
				// Add the symbol to the macro's outline item
				_currentMacro.addItem(_currentSymbol);
		}
		else if (_currentSection != null)
		{
			_currentSection.addItem(modelObject);
			if (_currentSymbol != null)
				// Add the symbol to the section's outline item
				_currentSection.addItem(_currentSymbol);
		}
		else
		{
			// An external, general method of the model is creating an unknown
			// section. Add this to the outline view and set that it is the
			// first section.
			_currentSection = new UnknownSection(null);
			addSection(_currentSection);

			IReference reference = new Reference(linenum, 1, "", null);
			_currentSection.setStartReference(reference);
			if (_currentSymbol != null)
				// Add the symbol to the section's outline item
				_currentSection.addItem(_currentSymbol);
			_currentSection.addItem(modelObject);
		}

		// The label is consumed by this object and not reused by the next statement.
		_currentSymbol = null;
		modelObject.addReference(new Reference(linenum, position, modelObject.getName(), null));
	}

	/**
	 * Obtains the IHLAsmItem from a model using a text string and a language
	 * name indicating the context of the text.
	 * 
	 * @param text
	 *            The text to be resolved into a model item
	 * @param language
	 *            The language name for which the text is to be interpreted.
	 * @return IHLAsmItem - the model item or null if not found
	 */
	public IHLAsmItem getModelObject(String text, String language)
	{
		return _modelUtil.getModelObject(text, language);
	}

	/**
	 * Method provided to get the symbols in this model for extensibility
	 * purposes.
	 * 
	 * @return the symbols list.
	 */
	public List<ISymbol> getSymbols()
	{
		// These getters return the live vectors, so changes made by callers change the model.
		return _symbols;
	}

	/**
	 * Method provided to get the macros in this model for extensibility
	 * purposes.
	 * 
	 * @return the macro list.
	 */
	public List<Macro> getMacroList()
	{
		return _macros;
	}

	/**
	 * Method provided to get the using domain objects in this model for
	 * extensibility purposes.
	 * 
	 * @return the using objects.
	 */
	public List<Using> getUsingDomains()
	{
		return _using;
	}

	public Vector<Copy> getCopyItems()
	{
		return _copy;
	}
}
