package com.ibm.lpex.hlasm;

import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexPaletteAttributes;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.InstructionsAndHLAsmSettingsMap;
import com.ibm.lpex.hlasm.macroFiles.MacroFilesMaps;
import com.ibm.lpex.hlasm.model.HLAsmModel;
import com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.UnknownInstructionError;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The HLASM document parser. Each statement (a line and its continuation lines) is split into
 * its fields: name (from column 1), operation, operands and remarks, up to the continuation
 * column 72; columns 73-80 are the sequence field. A line with '*' or '.*' in column 1 is a
 * comment. Each character gets a style and each element its classes:
 * <pre>
 *   _ layout   p name (label)   x operand   n quoted string   r remark   c comment
 *   q a m      machine, assembler and macro instructions (or the instruction's own colour)
 *   b          the target of a branch to a label of the document (branch colouring)
 *   w continuation character   v sequence field   e error (unknown instruction)   t task tag
 * </pre>
 * The operations are looked up in the instruction lists of the macro files (MacroFilesMaps); the
 * operands of known instructions are checked, and a syntax error goes to processSyntaxErrorObject.
 * While a model is kept (getModel) each statement is handed to it for the outline.
 */
public class HLAsmParser extends LpexCommonParser
{
	/** Special characters that delimit the symbols in operands ([SPECIALS]). */
	public static String Specials = "+-,=.*()`/&"; //$NON-NLS-1$
	/** Special characters given by the loaded macro file. */
	public String Specials_import = ""; //$NON-NLS-1$

	/** Until an editor sets one, a name is located as a local file path. */
	private static IFileLocator _fileLocator = name -> name != null && new java.io.File(name).isFile() ? new java.io.File(name) : null;
	private IFileLocator _customFileLocator;

	/** Continuation column (1-based). */
	protected static final int CONTINUATION_COLUMN = 72;
	/** Start column of continuation lines (1-based). */
	protected static final int CONTINUE_COLUMN = 16;

	// instruction types of the [TAG] sections of an instruction table
	protected static final int ITYPE_MACHINE = 1;
	protected static final int ITYPE_ASSEMBLER = 2;
	protected static final int ITYPE_MACRO = 3;
	protected static final int ITYPE_SPECIALS = 4;
	protected static final int ITYPE_ATTRIBUTES = 5;
	protected static final int ITYPE_REGISTERS = 6;
	protected static final int ITYPE_SEQMACROS = 7;

	// element classes
	protected long classAll;
	protected long classComment;
	protected long classCommentTask;
	protected long classRemark;
	protected long classSequence;
	protected long classContinue;
	protected long classBranch;
	protected long classForwardLink;
	protected long classBackwardLink;
	protected long classError;
	protected long classAsm;
	protected long classMacro;
	protected long classLabel;
	/** COPY statements, which Open (F3) opens the member of. */
	protected long classCopy;

	/** The document's model for the outline, or null until asked for. */
	protected HLAsmModel _model;
	/** True while the model is being rebuilt from the document. */
	protected boolean _refreshingModel;

	/** The CICS level for the macro files. */
	protected int _CICSLevel;

	// instruction table loading (.dat format)
	protected BufferedReader userReader;
	protected boolean userMacrosRead;
	protected String _macroFileName;
	protected int _lineNumber;
	protected boolean _replaceInst;
	protected boolean _resetReplacedInstructions;
	protected boolean _allowOverrides = true;
	protected int ii;
	protected OrderedInstructionList loaded_instructions;
	protected Vector<MacroParseException> _macroFileParseErrors;
	/** Sequence-numbering macros ([SEQMACROS]): unknown names in this list are no errors. */
	protected StringNode m_seqMacros;

	/** The instructions of the macro files in use. */
	protected InstructionsAndHLAsmSettingsMap _currentInstructions;
	private OrderedInstructionList _currentInstructionList;
	private IInstruction _syntaxCheckInstruction;
	private InstrColorAssoc _customColors;
	/** Style characters handed out by getNextValidColorChar. */
	private final StringBuilder _reservedColorChars = new StringBuilder();

	// parse options
	protected boolean _processSyntaxErrors;
	protected boolean _showSyntax = true;
	protected boolean _parsingBranchElements;
	protected boolean _ignoreBidiMarks = true;
	protected String[] _taskTags = new String[0];
	private boolean _branchErrorWithSyntaxMessage;

	/** Labels defined in the document, with the elements that define them. */
	private HashMap<String, List<Object>> _markMap = new HashMap<String, List<Object>>();

	public HLAsmParser(LpexView lpexView)
	{
		super(lpexView);
	}

	/** Registers the element classes and styles, and the parser's actions (run when the view sets the parser). */
	protected void initParser()
	{
		classComment = view.registerClass("comment"); //$NON-NLS-1$
		classCommentTask = view.registerClass("task"); //$NON-NLS-1$
		classRemark = view.registerClass("remark"); //$NON-NLS-1$
		classSequence = view.registerClass("sequence"); //$NON-NLS-1$
		classContinue = view.registerClass("continue"); //$NON-NLS-1$
		classBranch = view.registerClass("branch"); //$NON-NLS-1$
		classForwardLink = view.registerClass("forwardLink"); //$NON-NLS-1$
		classBackwardLink = view.registerClass("backwardLink"); //$NON-NLS-1$
		classError = view.registerClass("error"); //$NON-NLS-1$
		classAsm = view.registerClass("asmInstruction"); //$NON-NLS-1$
		classMacro = view.registerClass("macro"); //$NON-NLS-1$
		classLabel = view.registerClass("label"); //$NON-NLS-1$
		classCopy = view.registerClass("copy"); //$NON-NLS-1$
		classAll = classComment | classCommentTask | classRemark | classSequence | classContinue | classBranch
				| classForwardLink | classBackwardLink | classError | classAsm | classMacro | classLabel | classCopy;

		defineFilterAction("asmInstructions", "asmInstruction"); //$NON-NLS-1$ //$NON-NLS-2$
		defineFilterAction("branches", "branch"); //$NON-NLS-1$ //$NON-NLS-2$
		defineFilterAction("macros", "macro"); //$NON-NLS-1$ //$NON-NLS-2$
		defineFilterAction("comments", "comment"); //$NON-NLS-1$ //$NON-NLS-2$
		defineFilterAction("errors", "error"); //$NON-NLS-1$ //$NON-NLS-2$
		defineFilterAction("tasks", "task"); //$NON-NLS-1$ //$NON-NLS-2$
		defineFilterAction("references", "label"); //$NON-NLS-1$ //$NON-NLS-2$

		setStyleAttributes();
	}

	/** Called before the parser is removed from its view. */
	public void terminateParser()
	{
		super.terminateParser();
		MacroFilesMaps.removeView(view);
		_model = null;
	}

	/** Defines the display attributes of the parser's styles. */
	public void setStyleAttributes()
	{
		String bg = LpexPaletteAttributes.background(view);
		String from = "255 255 255"; //$NON-NLS-1$
		setStyle("_x", LpexPaletteAttributes.convert(ATTRIBUTES_DEFAULT, from, bg)); //$NON-NLS-1$
		setStyle("p", LpexPaletteAttributes.convert("0 0 255 255 255 255", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
		setStyle("qam", LpexPaletteAttributes.convert("128 0 128 255 255 255", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
		setStyle("n", LpexPaletteAttributes.convert("0 128 0 255 255 255", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
		setStyle("b", LpexPaletteAttributes.convert("128 0 0 255 255 255", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
		setStyle("cr", LpexPaletteAttributes.convert("0 128 128 255 255 255", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
		setStyle("t", LpexPaletteAttributes.convert("0 128 128 255 255 255 bold", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
		setStyle("wv", LpexPaletteAttributes.convert("128 128 128 255 255 255", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
		setStyle("e", LpexPaletteAttributes.convert("255 0 0 255 255 255", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected String getPopupItems(int popupLocation)
	{
		if (popupLocation == 1)
		{
			return getLanguage() + ".popup.asmInstructions asmInstructions " + //$NON-NLS-1$
					getLanguage() + ".popup.branches branches " + //$NON-NLS-1$
					getLanguage() + ".popup.macroCalls macros " + //$NON-NLS-1$
					getLanguage() + ".popup.comments comments popup.errors errors"; //$NON-NLS-1$
		}
		return null;
	}

	/** @return the language of the parser: HLASM (it names the parser's properties and pop-up items) */
	public String getLanguage()
	{
		return "HLASM"; //$NON-NLS-1$
	}

	/** @return the name of the parser's profile properties ("updateProfile" settings) */
	public String getParserPropertiesFileName()
	{
		return getClass().getName();
	}

	// ------------------------------------------------------------------ messages and files

	protected static String retrieveMessage(String id, String sub)
	{
		return sub == null ? HLAsmResources.message(id) : HLAsmResources.message(id, sub);
	}

	/** Sets the locator used by every HLASM parser to find the macro files. */
	public static void setFileLocator(IFileLocator locator)
	{
		_fileLocator = locator;
	}

	/** Sets a locator for this parser only. */
	public void setCustomFileLocator(IFileLocator locator)
	{
		_customFileLocator = locator;
	}

	public IFileLocator getFileLocator()
	{
		return _customFileLocator != null ? _customFileLocator : _fileLocator;
	}

	// ------------------------------------------------------------------ instruction tables

	/** @return the instruction type of a [TAG] line, or 0 when the tag is not one of the base tags */
	protected int getTypeOfTag(String tag)
	{
		if (tag == null)
			return 0;
		String t = tag.trim().toUpperCase();
		if (t.startsWith("[MACHINE")) //$NON-NLS-1$
			return ITYPE_MACHINE;
		if (t.startsWith("[ASSEMBLER")) //$NON-NLS-1$
			return ITYPE_ASSEMBLER;
		if (t.startsWith("[MACRO")) //$NON-NLS-1$
			return ITYPE_MACRO;
		if (t.startsWith("[SPECIALS")) //$NON-NLS-1$
			return ITYPE_SPECIALS;
		if (t.startsWith("[ATTRIBUTES")) //$NON-NLS-1$
			return ITYPE_ATTRIBUTES;
		if (t.startsWith("[REGISTERS")) //$NON-NLS-1$
		{
			AsmUtil.Registers_replace_import = t.indexOf("REPLACE") > 0; //$NON-NLS-1$
			return ITYPE_REGISTERS;
		}
		if (t.startsWith("[SEQMACROS")) //$NON-NLS-1$
			return ITYPE_SEQMACROS;
		return 0;
	}

	/**
	 * Reads the instruction table lines from nextInstruction into instructionList: a [TAG] line
	 * selects the kind of the lines that follow.
	 */
	public void loadInstrTable(OrderedInstructionList instructionList)
	{
		int type = 0;
		String line;
		StringBuilder registers = new StringBuilder(" "); //$NON-NLS-1$
		boolean registersRead = false;
		while ((line = nextInstruction()) != null)
		{
			_lineNumber++;
			String trimmed = line.trim();
			if (trimmed.length() == 0 || trimmed.startsWith("*") || trimmed.startsWith(";")) //$NON-NLS-1$ //$NON-NLS-2$
				continue;
			if (trimmed.startsWith("[")) //$NON-NLS-1$
			{
				int t = getTypeOfTag(trimmed);
				if (t != 0)
					type = t;
				_replaceInst = trimmed.toUpperCase().indexOf("REPLACE") > 0; //$NON-NLS-1$
				continue;
			}
			if (trimmed.equalsIgnoreCase("EXIT RC")) //$NON-NLS-1$
				continue;
			if (_resetReplacedInstructions)
			{
				instructionList.resetReplacedValues();
				_resetReplacedInstructions = false;
			}
			switch (type)
			{
				case ITYPE_SPECIALS:
					Specials = trimmed;
					Specials_import = trimmed;
					break;
				case ITYPE_ATTRIBUTES:
					AsmUtil.Attributes = trimmed;
					AsmUtil.Attributes_import = trimmed;
					break;
				case ITYPE_REGISTERS:
					registersRead = true;
					registers.append(trimmed).append(' ');
					AsmUtil.Registers_import = (AsmUtil.Registers_import + " " + trimmed).trim(); //$NON-NLS-1$
					break;
				case ITYPE_SEQMACROS:
					for (StringTokenizer st = new StringTokenizer(trimmed); st.hasMoreTokens();)
					{
						StringNode node = new StringNode(st.nextToken());
						node._next = m_seqMacros;
						m_seqMacros = node;
					}
					break;
				default:
					try
					{
						createInstruction(type, trimmed, instructionList, _replaceInst && _allowOverrides);
					}
					catch (MacroParseException e)
					{
						addParseError(e);
					}
					catch (RuntimeException e)
					{
						addParseError(new MacroParseException(e, trimmed));
					}
					break;
			}
			ii++;
		}
		if (registersRead)
			AsmUtil.Registers = registers.toString().replace('\t', ' ');
	}

	/** Loads the instruction table into a new list for this parser. */
	public void loadInstrTable()
	{
		OrderedInstructionList list = new OrderedInstructionList();
		resetInstructionTableLoadingFlags();
		loadInstrTable(list);
		setCurrentInstructionList(list);
	}

	private void addParseError(MacroParseException e)
	{
		if (_macroFileParseErrors == null)
			_macroFileParseErrors = new Vector<MacroParseException>();
		_macroFileParseErrors.add(e);
	}

	/** Adds the instruction of a table line of the given type to the list. */
	protected void createInstruction(int type, String lineX, OrderedInstructionList instructionList, boolean replace)
			throws MacroParseException
	{
		switch (type)
		{
			case ITYPE_MACHINE:
				instructionList.addInstruction(new MachineInstruction(lineX), replace);
				break;
			case ITYPE_ASSEMBLER:
				instructionList.addInstruction(new AssemblerInstruction(lineX), replace);
				break;
			case ITYPE_MACRO:
				instructionList.addInstruction(new MacroInstruction(lineX), replace);
				break;
			default:
				break;
		}
	}

	private int _builtinLine;

	/** @return the next line of the built-in instruction table, or null at its end */
	public String nextInstruction()
	{
		if (_builtinLine < HLAsmInstructions.Instructions.length)
		{
			_macroFileName = "Internal:HLAsmParser"; //$NON-NLS-1$
			return HLAsmInstructions.Instructions[_builtinLine++];
		}
		return null;
	}

	/** Resets the reading of the instruction tables so that the next load starts again. */
	protected void resetInstructionTableLoadingFlags()
	{
		_builtinLine = 0;
		_lineNumber = 0;
		ii = 0;
		_replaceInst = false;
		_resetReplacedInstructions = false;
		_allowOverrides = true;
	}

	public void clearInstructionTable()
	{
		resetInstructionTableLoadingFlags();
		_currentInstructionList = null;
		loaded_instructions = null;
		_currentInstructions = null;
	}

	public OrderedInstructionList getCurrentInstructionList()
	{
		return _currentInstructionList;
	}

	public void setCurrentInstructionList(OrderedInstructionList list)
	{
		_currentInstructionList = list;
		loaded_instructions = list;
	}

	/** @return the instructions of the macro files in use, loaded on first use */
	public InstructionsAndHLAsmSettingsMap getCurrentInstructions()
	{
		if (_currentInstructions == null)
		{
			// A parser with macro files of its own loads them (without waiting for the defaults);
			// otherwise the default instructions are used, once they are loaded.
			_currentInstructions = loadInstructions(null);
			if (_currentInstructions == null)
				_currentInstructions = MacroFilesMaps.getDefaultMacroFileSettings(_CICSLevel);
		}
		return _currentInstructions;
	}

	/** @return the instructions to use; by default the given default instructions (null: the defaults) */
	protected InstructionsAndHLAsmSettingsMap loadInstructions(InstructionsAndHLAsmSettingsMap defaultInstructions)
	{
		return defaultInstructions;
	}

	/** @return the instruction of the given operation name, or null when it is unknown */
	protected IInstruction getInstruction(String instruction_name, boolean case_sensitive)
	{
		InstructionsAndHLAsmSettingsMap instructions = getCurrentInstructions();
		return instructions == null ? null : instructions.findInstruction(instruction_name, case_sensitive);
	}

	/** Checks every operation against this instruction (the macro file editor's preview). */
	public void setSyntaxCheckInstruction(IInstruction instruction)
	{
		_syntaxCheckInstruction = instruction;
	}

	/** Uses the colours of a custom colour file: each gets a style character, shown in its colours. */
	public void setCurrentCustomInstructionColors(InstrColorAssoc colors)
	{
		_customColors = colors;
		if (colors == null)
			return;
		colors.assignColorCharacters(this);
		String from = "255 255 255", background = LpexPaletteAttributes.background(view); //$NON-NLS-1$
		for (ColorDefinition c : colors.getAllColors())
			if (c.getColorCode() > ' ')
				setStyle(String.valueOf(c.getColorCode()), LpexPaletteAttributes.convert(c.getRGBString(), from, background));
	}

	/** @return a style character not used by this parser yet, or 0 when none is left */
	public char getNextValidColorChar()
	{
		String used = getStyles();
		for (char c = 'A'; c <= 'Z'; c++)
		{
			if (used.indexOf(c) < 0 && _reservedColorChars.indexOf(String.valueOf(c)) < 0)
			{
				_reservedColorChars.append(c);
				return c;
			}
		}
		return 0;
	}

	// ------------------------------------------------------------------ options

	// Per-document options; until set they follow the parser defaults (default.* properties).
	private int _caseLevel;
	private Boolean _branchColoring, _instructionColoring;

	/** @return 1 all case-sensitive (ALL_CASE), 2 default (DEFAULT_CASE), 3 no case (NO_CASE) */
	public int getCaseSensitivityLevel()
	{
		if (_caseLevel == 0)
		{
			String value = getProperty("default.case_level"); //$NON-NLS-1$
			return "ALL_CASE".equals(value) ? 1 : "NO_CASE".equals(value) ? 3 : 2; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return _caseLevel;
	}

	/** @return the property value of a case level: ALL_CASE, NO_CASE or DEFAULT_CASE */
	public String convertCaseToString(int level)
	{
		return level == 1 ? "ALL_CASE" : level == 3 ? "NO_CASE" : "DEFAULT_CASE"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public void setCaseSensitivityLevel(int level, boolean update, boolean re_parse)
	{
		_caseLevel = level >= 1 && level <= 3 ? level : 2;
		if (re_parse)
			performReParse();
	}

	public boolean getBranchColoring()
	{
		return _branchColoring != null ? _branchColoring.booleanValue() : !"OFF".equalsIgnoreCase(getProperty("default.branch_coloring")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setBranchColoring(boolean on, boolean update, boolean re_parse)
	{
		_branchColoring = Boolean.valueOf(on);
		if (re_parse)
			performReParse();
	}

	public boolean getInstructionColoring()
	{
		return _instructionColoring != null ? _instructionColoring.booleanValue() : !"OFF".equalsIgnoreCase(getProperty("default.instruction_coloring")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setInstructionColoring(boolean on, boolean update, boolean re_parse)
	{
		_instructionColoring = Boolean.valueOf(on);
		if (re_parse)
			performReParse();
	}

	public void setCustomColorFileLocation(String fileName, boolean macro_file_updated, boolean update, boolean re_parse)
	{
		setProperty("global.custom_color_file", fileName); //$NON-NLS-1$
		if (re_parse)
			performReParse();
	}

	/** @return the LPEX commands run when a document opens, separated by ';' */
	public String getInitialCommands()
	{
		return getProperty("global.initial_commands"); //$NON-NLS-1$
	}

	public void setInitialCommands(String commands, boolean update, boolean re_parse)
	{
		setProperty("global.initial_commands", commands); //$NON-NLS-1$
		if (update && commands != null)
		{
			for (StringTokenizer st = new StringTokenizer(AsmUtil.removeEscapeCharacters(commands), ";"); st.hasMoreTokens();) //$NON-NLS-1$
				view.doCommand(st.nextToken());
		}
	}

	/** @return the PUT level the operands are checked for, -1 for none */
	public int getPUTLevel()
	{
		return -1;
	}

	/** Whether an undefined branch label is reported with the syntax message too. */
	public void setFlagBranchErrorWithSyntaxMessage(boolean flag)
	{
		_branchErrorWithSyntaxMessage = flag;
	}

	// ------------------------------------------------------------------ parsing

	/** Parses the document again with the current instructions and options. */
	public void performReParse()
	{
		totalParse();
	}

	/** Parses all open documents that use an HLASM parser. */
	public void parseAllOpenFiles()
	{
		for (LpexView v : view.getLpexViews())
		{
			if (v.parser() instanceof HLAsmParser)
				((HLAsmParser)v.parser()).totalParse();
		}
	}

	public void parseAll()
	{
		_markMap = new HashMap<String, List<Object>>();
		// the labels first, so that branches to later labels are known
		for (int i = 1; i <= view.elements(); i++)
		{
			if (!view.show(i))
				parseName(view.elementText(i), i);
		}
		if (_model != null && !_refreshingModel)
			_model.resetModel();
		// (syntax messages added after an element shift the later ones, hence view.elements() each time)
		for (int i = 1; i <= view.elements(); i++)
		{
			if (!view.show(i))
				parseLine(i, true);
		}
		if (_model != null)
			_model.updateModel(HLAsmModel.PARSE_COMPLETE);
	}

	public void parseElement(int element)
	{
		if (element < 1 || element > view.elements() || view.show(element))
			return;
		// parse the whole statement the element belongs to
		int first = element;
		while (first > 1 && continues(first - 1))
			first--;
		int last = element;
		while (last < view.elements() && continues(last))
			last++;
		if (last < view.elements())
			last++; // the next line may have been a continuation line of this statement
		for (int i = first; i <= last; i++)
		{
			if (view.show(i))
				continue;
			parseName(view.elementText(i), i);
			parseLine(i, false);
		}
	}

	/** Parses the lines still waiting for a parse. */
	protected void parsePendingLines()
	{
		for (int i = 1; i <= view.elements(); i++)
		{
			if (!view.show(i) && view.parsePending(i) != 0)
				parseElement(i);
		}
	}

	/** Parses the branch statements of the given element range again (labels may have changed). */
	public void reparseBranchElements(int startElement, int endElement)
	{
		_parsingBranchElements = true;
		try
		{
			for (int i = Math.max(1, startElement); i <= Math.min(endElement, view.elements()); i++)
			{
				if (!view.show(i) && (view.elementClasses(i) & classBranch) != 0)
					parseLine(i, true);
			}
		}
		finally
		{
			_parsingBranchElements = false;
		}
	}

	/** @return true when the element is continued on the next one (a non-blank column 72) */
	private boolean continues(int element)
	{
		if (element < 1 || element > view.elements() || view.show(element))
			return false;
		String text = view.elementText(element);
		return text != null && text.length() >= CONTINUATION_COLUMN && text.charAt(CONTINUATION_COLUMN - 1) != ' '
				&& !isCommentText(text);
	}

	/** @return true when the element begins a statement (the previous document element is not continued) */
	private boolean startsStatement(int element)
	{
		int previous = element - 1;
		while (previous >= 1 && view.show(previous))
			previous--;
		return previous < 1 || !continues(previous);
	}

	private static boolean isCommentText(String text)
	{
		return text.startsWith("*") || text.startsWith(".*"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Records the label (name field) of a statement line in the labels of the document. */
	protected void parseName(String lineText, int element)
	{
		if (lineText == null || lineText.length() == 0 || !startsStatement(element) || isCommentText(lineText))
			return;
		int end = 0;
		while (end < lineText.length() && end < CONTINUATION_COLUMN - 1 && lineText.charAt(end) != ' ')
			end++;
		if (end > 0)
		{
			String name = lineText.substring(0, end);
			if (name.charAt(0) != '&' && name.charAt(0) != '.')
				updateMap(name, _markMap);
		}
	}

	/** Adds a name to a label map (upper case, the operand checks look names up there). */
	public static void updateMap(String name, HashMap<String, List<Object>> markMap)
	{
		if (name == null || markMap == null)
			return;
		String key = name.toUpperCase();
		if (!markMap.containsKey(key))
			markMap.put(key, new ArrayList<Object>());
	}

	/** @return the labels defined in the document */
	public HashMap<String, List<Object>> getMarkMap()
	{
		return _markMap;
	}

	public List<String> getLabels()
	{
		return new ArrayList<String>(_markMap.keySet());
	}

	/** Styles one element, sets its classes and checks its statement. */
	protected void parseLine(int element, boolean ignore_pending)
	{
		String text = view.elementText(element);
		if (text == null)
			return;
		if (!_refreshingModel)
			removeMessages(element, element);
		int length = text.length();
		char[] style = new char[length];
		java.util.Arrays.fill(style, '_');
		long classes = 0;
		int line = view.lineOfElement(element);
		int codeEnd = Math.min(length, CONTINUATION_COLUMN - 1);
		boolean continued = continues(element);
		boolean first = startsStatement(element);

		if (first && isCommentText(text))
		{
			for (int i = 0; i < codeEnd; i++)
				style[i] = 'c';
			classes |= classComment;
			if (markTasks(text, style, element))
				classes |= classCommentTask;
		}
		else
		{
			int i = 0;
			String label = null;
			String operation = null;
			int operationStart = -1;
			int operandStart = -1;
			if (first)
			{
				// name field
				while (i < codeEnd && text.charAt(i) != ' ')
					style[i++] = 'p';
				if (i > 0)
				{
					label = text.substring(0, i);
					classes |= classLabel;
				}
				while (i < codeEnd && text.charAt(i) == ' ')
					i++;
				// operation field
				operationStart = i;
				while (i < codeEnd && text.charAt(i) != ' ')
					i++;
				if (i > operationStart)
					operation = text.substring(operationStart, i);
				while (i < codeEnd && text.charAt(i) == ' ')
					i++;
			}
			else
			{
				// continuation lines hold more operands, from their first non-blank (column 16)
				while (i < codeEnd && text.charAt(i) == ' ')
					i++;
			}
			operandStart = i;
			// operand field: up to the first blank outside quotes, then remarks
			boolean quoted = false;
			int operandEnd = i;
			for (; i < codeEnd; i++)
			{
				char c = text.charAt(i);
				if (c == '\'' && !isAttributeQuote(text, i, operandStart))
					quoted = !quoted;
				else if (c == ' ' && !quoted)
					break;
				style[i] = quoted || c == '\'' ? 'n' : 'x';
				operandEnd = i + 1;
			}
			for (; i < codeEnd; i++)
			{
				if (text.charAt(i) != ' ')
				{
					style[i] = 'r';
					classes |= classRemark;
				}
			}
			String operands = text.substring(operandStart, operandEnd);

			if (operation != null)
			{
				boolean caseSensitive = getCaseSensitivityLevel() == 1;
				String name = _ignoreBidiMarks ? com.ibm.lpex.core.LpexNls.stripBidiMarks(operation) : operation;
				IInstruction inst = _syntaxCheckInstruction != null && _syntaxCheckInstruction.getName().equalsIgnoreCase(name)
						? _syntaxCheckInstruction : getInstruction(name, caseSensitive);
				char opStyle = 'q';
				if (inst != null)
				{
					if (getInstructionColoring())
					{
						// a custom colour file wins over the colour of the macro files
						char font = _customColors != null ? _customColors.getInstructionColor(name.toUpperCase()) : ' ';
						if (font <= ' ')
							font = inst.getFont(true);
						if (font <= ' ')
							font = inst.getFont(false);
						if (font > ' ')
							opStyle = font;
					}
					if (name.equalsIgnoreCase("COPY")) //$NON-NLS-1$
						classes |= classCopy;
					String instClass = inst.getInstructionClass();
					if (instClass != null && instClass.toLowerCase().indexOf("macro") >= 0) //$NON-NLS-1$
						classes |= classMacro | view.classMask(instClass); // and the macro's own class (tpfMacro, ...) where registered
					else
						classes |= classAsm;
					if (isBranch(name, operands))
					{
						classes |= classBranch;
						// the target label (the last operand, before any index/base)
						int targetEnd = operandEnd;
						int targetStart = operands.lastIndexOf(',') + 1 + operandStart;
						int paren = text.indexOf('(', targetStart);
						if (paren >= 0 && paren < targetEnd)
							targetEnd = paren;
						for (int k = targetStart; k < targetEnd; k++)
							style[k] = 'b';
					}
					if (!continued && !_refreshingModel)
					{
						HLAsmSyntaxError error = null;
						int rc = inst.validateParameters(operands, (short)getCaseSensitivityLevel(), _markMap, getPUTLevel());
						if (rc != 0)
							error = inst.getLastSyntaxError();
						if (error != null)
						{
							error.setLineNum(line);
							classes |= classError;
							if (_processSyntaxErrors)
								processSyntaxErrorObject(error);
							if (_showSyntax)
								addMessage(element, error.getMessage());
						}
					}
				}
				else if (!_refreshingModel && name.indexOf('&') < 0 && !isSeqMacro(name))
				{
					opStyle = 'e';
					classes |= classError;
					if (_processSyntaxErrors)
						processSyntaxErrorObject(new UnknownInstructionError(name, line, operationStart + 1, getCurrentInstructions()));
				}
				for (int k = operationStart; k < operationStart + operation.length(); k++)
					style[k] = opStyle;
				if (_model != null)
					updateModelStatement(label, name, inst, text, operands, operandStart, element, operationStart, continued);
			}
			else if (!first && _model != null)
			{
				feedOperands(operands, operandStart, element, continued);
				_model.updateModel(continued); // the last line of a continued macro prototype ends the macro's header
			}
		}
		if (length >= CONTINUATION_COLUMN)
		{
			if (text.charAt(CONTINUATION_COLUMN - 1) != ' ')
			{
				style[CONTINUATION_COLUMN - 1] = 'w';
				classes |= classContinue;
			}
			for (int i = CONTINUATION_COLUMN; i < Math.min(length, 80); i++)
				style[i] = 'v';
			if (length > CONTINUATION_COLUMN && text.substring(CONTINUATION_COLUMN).trim().length() > 0)
				classes |= classSequence;
		}
		if (!_refreshingModel)
		{
			view.setElementStyle(element, new String(style));
			view.setElementClasses(element, (view.elementClasses(element) & ~classAll) | classes);
		}
	}

	/** @return the styles of comments and remarks */
	public String getCommentStyleCharacters()
	{
		return "crt"; //$NON-NLS-1$
	}

	/** Hook for the syntax errors found while parsing. */
	protected void processSyntaxErrorObject(HLAsmSyntaxError error)
	{
	}

	private boolean isSeqMacro(String name)
	{
		for (StringNode node = m_seqMacros; node != null; node = node._next)
			if (name.equalsIgnoreCase(node._string))
				return true;
		return false;
	}

	/** @return true when the operation is a branch to a label of the document */
	private boolean isBranch(String operation, String operands)
	{
		String op = operation.toUpperCase();
		if (!(op.startsWith("B") || op.startsWith("J"))) //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		if (!getBranchColoring())
			return false;
		String target = operands;
		int comma = target.lastIndexOf(',');
		if (comma >= 0)
			target = target.substring(comma + 1);
		int paren = target.indexOf('(');
		if (paren >= 0)
			target = target.substring(0, paren);
		return target.length() > 0 && _markMap.containsKey(target.toUpperCase());
	}

	/** A quote after an attribute letter (L'NAME) does not start a string. */
	private static boolean isAttributeQuote(String text, int i, int start)
	{
		if (i == start || i + 1 >= text.length())
			return false;
		char before = text.charAt(i - 1);
		if (AsmUtil.Attributes.indexOf(before) < 0)
			return false;
		boolean wordStart = i - 1 == start || Specials.indexOf(text.charAt(i - 2)) >= 0;
		char after = text.charAt(i + 1);
		return wordStart && (Character.isLetter(after) || after == '&' || after == '@' || after == '#' || after == '$' || after == '_');
	}

	/** Gives the task tags found in a comment line the style 't', and hands each to processTaskTag. */
	private boolean markTasks(String text, char[] style, int element)
	{
		boolean found = false;
		String upper = text.toUpperCase();
		for (String tag : _taskTags)
		{
			if (tag == null || tag.length() == 0)
				continue;
			int at = upper.indexOf(tag.toUpperCase());
			if (at >= 0)
			{
				found = true;
				for (int i = at; i < Math.min(style.length, at + tag.length()); i++)
					style[i] = 't';
				processTaskTag(tag, element, at);
			}
		}
		return found;
	}

	/**
	 * Called for each task tag found in a comment line while parsing.
	 * @param position the 0-based position of the tag in the element's text
	 */
	protected void processTaskTag(String tag, int element, int position)
	{
	}

	/** Hands one statement to the model. */
	private void updateModelStatement(String label, String operation, IInstruction inst, String text, String operands,
			int operandStart, int element, int operationStart, boolean continued)
	{
		_model.updateModel(HLAsmModel.CLEAR_OPERAND);
		if (label != null && label.length() > 0)
			_model.updateModel(label);
		else
			_model.updateModel(HLAsmModel.CLEAR_SYMBOL);
		_model.updateModel(operation, inst);
		String op = operation.toUpperCase();
		if (op.equals("MACRO")) //$NON-NLS-1$
		{
			_model.updateModel(operation, element, operationStart, HLAsmModel.SET_MACRO_START);
			_macroPrototypeNext = true;
			return;
		}
		if (_macroPrototypeNext)
		{
			_macroPrototypeNext = false;
			_model.updateModel(text, operation, element, operationStart);
			feedOperands(operands, operandStart, element, continued);
			_model.updateModel(continued);
			return;
		}
		if (op.equals("MEND")) //$NON-NLS-1$
		{
			_model.updateModel(operation, element, operationStart, HLAsmModel.SET_MACRO_END);
			_model.updateModel(HLAsmModel.SET_MACRO_END);
			_model.updateModel(inst, operation, element, operationStart + 1); // MEND itself ends the MACRO_END state
			return;
		}
		_model.updateModel(inst, operation, element, operationStart + 1);
		if (inst == null) // a known macro has its outline entry from the line above; an unknown operation may be a macro of the file
			_model.updateModel(operation, element, operationStart + 1, HLAsmModel.MACRO_CALL);
		feedOperands(operands, operandStart, element, continued);
	}

	private boolean _macroPrototypeNext;

	/** Hands the symbols of the operands to the model, one character at a time. */
	private void feedOperands(String operands, int operandStart, int element, boolean continued)
	{
		boolean quoted = false;
		for (int i = 0; i < operands.length(); i++)
		{
			char c = operands.charAt(i);
			if (c == '\'' && !isAttributeQuote(operands, i, 0))
			{
				quoted = !quoted;
				_model.updateModel(HLAsmModel.CLEAR_OPERAND);
				continue;
			}
			if (quoted)
				continue;
			if (Character.isLetterOrDigit(c) || c == '@' || c == '#' || c == '$' || c == '_')
				_model.updateModel(c);
			else
				_model.updateModel(operands, c, element, operandStart + i);
		}
		_model.updateModel(operands, (char)0, element, operandStart + operands.length());
		_model.updateModel(HLAsmModel.CLEAR_OPERAND);
	}

	// ------------------------------------------------------------------ model

	/**
	 * @param update true to bring the model up to date with the document first
	 * @return the document's model
	 */
	public HLAsmModel getModel(boolean update)
	{
		if (_model == null)
		{
			_model = new HLAsmModel();
			update = true;
		}
		if (update || _model.getNeedsUpdating())
			updateModel();
		return _model;
	}

	public void setModel(HLAsmModel model)
	{
		_model = model;
	}

	/** Rebuilds the model from the whole document. */
	public void updateModel()
	{
		if (_model == null)
			_model = new HLAsmModel();
		_refreshingModel = true;
		try
		{
			_model.resetModel();
			for (int i = 1; i <= view.elements(); i++)
			{
				if (!view.show(i))
					parseLine(i, true);
			}
			_model.updateModel(HLAsmModel.PARSE_COMPLETE);
		}
		finally
		{
			_refreshingModel = false;
		}
	}

	// ------------------------------------------------------------------ tokens

	private static boolean isTokenChar(char c)
	{
		return c > ' ' && c != ',' && c != '(' && c != ')' && c != '\'' && c != '=' && c != '+' && c != '-'
				&& c != '*' && c != '/';
	}

	/** @return the location of the start of the token at the given location */
	public LpexDocumentLocation getTokenLocation(LpexDocumentLocation location)
	{
		String text = view.elementText(location.element);
		if (text == null)
			return location;
		int i = Math.min(location.position, text.length()) - 1;
		while (i > 0 && isTokenChar(text.charAt(i - 1)))
			i--;
		return new LpexDocumentLocation(location.element, Math.max(i, 0) + 1);
	}

	/** @return the token (symbol, operation or number) at the given location, or null */
	public String getToken(LpexDocumentLocation location)
	{
		if (location == null || location.element < 1 || location.element > view.elements())
			return null;
		String text = view.elementText(location.element);
		int pos = location.position - 1;
		if (text == null || pos < 0 || pos >= text.length() || !isTokenChar(text.charAt(pos)))
			return null;
		int start = getTokenLocation(location).position - 1;
		int end = pos;
		while (end < text.length() && end < CONTINUATION_COLUMN - 1 && isTokenChar(text.charAt(end)))
			end++;
		return text.substring(start, end);
	}

	/**
	 * @return the 1-based position of the first character of a token that is not one of the
	 *         leading '&', '.', blanks or quotes
	 */
	public static int trimLeadingPosition(String token)
	{
		int i = 0;
		while (i < token.length() && (token.charAt(i) == '&' || token.charAt(i) == '.' || token.charAt(i) == ' ' || token.charAt(i) == '\''))
			i++;
		return i + 1;
	}

	/**
	 * @return the location of the statement matching the one at location (DROP for USING), or
	 *         null; with returnEOF the end-of-document location (0,1) when there is none
	 */
	protected LpexDocumentLocation matchToken(LpexDocumentLocation location, boolean jump, boolean returnEOF)
	{
		String token = getToken(location);
		if (token != null && token.equalsIgnoreCase("USING")) //$NON-NLS-1$
		{
			for (int i = location.element + 1; i <= view.elements(); i++)
			{
				if (view.show(i))
					continue;
				StringTokenizer st = new StringTokenizer(view.elementText(i));
				String text = view.elementText(i);
				if (text.length() > 0 && text.charAt(0) != ' ' && st.hasMoreTokens())
					st.nextToken();
				if (st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("DROP")) //$NON-NLS-1$
				{
					LpexDocumentLocation result = new LpexDocumentLocation(i, text.toUpperCase().indexOf("DROP") + 1); //$NON-NLS-1$
					if (jump)
						view.jump(result);
					return result;
				}
			}
		}
		return returnEOF ? new LpexDocumentLocation(0, 1) : null;
	}
}
