package com.ibm.lsp.rexx.core.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.lsp.rexx.dependencies.resources.RexxParser;
import com.ibm.lsp.rexx.dependencies.resources.RexxParserBaseVisitor;

import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.RuleNode;
import org.antlr.v4.runtime.tree.TerminalNode;
import org.eclipse.lsp4j.Hover;
import org.eclipse.lsp4j.MarkupContent;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;

/**
 * Returns the Hover for the terminal under the cursor, or null when there is none. The JSON
 * dictionaries are read once per instance, and the adapter keeps one instance.
 */
public class HoverVisitor extends RexxParserBaseVisitor<Hover>
{

	/*****************************************************************************************
	 * FIELDS
	 *****************************************************************************************/

	/**
	 * Contains the current cursor position from the document.
	 */
	private Position cursor;

	/**
	 * Contains the JSON object that relates keywords (as tokens) with a quick description and examples on usage.
	 */
	private final JsonObject keywordInstructions;

	/**
	 * Contains the JSON object that relates built-in Rexx functions (as tokens) with a quick description and examples on usage.
	 */
	private final JsonObject builtInFunctions;

	/*****************************************************************************************
	 * CONSTANTS
	 *****************************************************************************************/

	/**
	 * String to compose the Hover content.
	 */
	private static final String OPENING_BRACKETS = "("; //$NON-NLS-1$

	/**
	 * Constant that will represent common part of the URL of where the element (keywork, function) will be defined
	 */
	private static final String COMMON_KC_URL = "https://www.ibm.com/support/knowledgecenter/en/SSLTBW_2.4.0/com.ibm.zos.v2r4.ikja300/tso/ikja300/"; //$NON-NLS-1$

	/**
	 * String to compose the Hover content.
	 */
	private static final String CLOSING_BRACKETS = ")"; //$NON-NLS-1$

	/**
	 * String with the word "For Example".
	 */
	private static final String FOR_EXAMPLE = "For Example:\n"; //$NON-NLS-1$

	/**
	 * String to compose the Hover content.
	 */
	private static final String JOIN = " : "; //$NON-NLS-1$

	/**
	 * String with a text asking that user "check for more information".
	 */
	private static final String MORE_INFORMATION = "[More Information]"; //$NON-NLS-1$

	/**
	 * Folder where the project JSON files are present.
	 */
	private static final String RESOURCE_FOLDER = "rexx-elements/"; //$NON-NLS-1$

	/**
	 * JSON file containing elements and descriptions for keyword instructions.
	 */
	private static final String KEYWORD_INSTRUCTIONS_PATH = RESOURCE_FOLDER + "rexx-keyword-instructions" + ".json"; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * JSON file containing elements and descriptions for built in functions.
	 */
	private static final String BUILT_IN_FUNCTIONS_PATH = RESOURCE_FOLDER + "rexx-built-in-functions" + ".json"; //$NON-NLS-1$ //$NON-NLS-2$

	/*****************************************************************************************
	 * CONSTRUCTORS
	 *****************************************************************************************/

	/**
	 * Default constructor for HoverVisitor class.
	 */
	public HoverVisitor()
	{
		super();
		ResourceReader reader = new ResourceReader();
		// A missing or unreadable resource yields no text, which cannot become a JSON object, so
		// the constructor throws.
		this.builtInFunctions = reader.resourceToJSON(BUILT_IN_FUNCTIONS_PATH);
		this.keywordInstructions = reader.resourceToJSON(KEYWORD_INSTRUCTIONS_PATH);
	}

	/*****************************************************************************************
	 * METHODS - VISIT
	 *****************************************************************************************/

	@Override
	public Hover visitProgram_(RexxParser.Program_Context ctx)
	{
		return this.visitChildren(ctx);
	}

	@Override
	public Hover visitChildren(RuleNode node)
	{
		// Depth-first, stopping at the first non-null Hover. Node ends count as inside, so two
		// adjacent terminals can both contain the cursor; the earlier one that yields a Hover
		// wins.
		for (int i = 0; i < node.getChildCount(); i += 1)
		{
			ParseTree childNode = node.getChild(i);
			Hover childHover = childNode.accept(this);
			if (childHover != null)
			{
				return childHover;
			}
		}
		return null;
	}

	@Override
	public Hover visitTerminal(TerminalNode node)
	{
		return getHover(node);
	}

	/*****************************************************************************************
	 * METHODS - GET
	 *****************************************************************************************/

	/**
	 * Get the hover content that will be shown based on the element under the cursor.
	 * 
	 * @param node
	 *            Parser node that represent an element in the source code.
	 * @return The {@code Hover} for the given cursor position, or {@code null}
	 */
	private Hover getHover(TerminalNode node)
	{
		boolean userHovering = nodeContainsPosition(node, this.cursor);
		if (!userHovering)
		{
			// Checking the position first skips dictionary lookups for every terminal not under
			// the cursor.
			return null;
		}

		Hover hover = null;
		// Dispatch uses the generated context class name, so renaming a grammar rule silently
		// removes its hover.
		String type = ((Object) node.getParent()).getClass().getSimpleName();
		switch (type)
		{
		case "Address_Context":
		case "Arg_Context":
		case "Upper_Context":
		case "Exit_Context":
		case "Queue_Context":
		case "Interpret_Context":
		case "Signal_Context":
		case "Pull_Context":
		case "Push_Context":
		case "Call_Context":
		case "Leave_Context":
		case "Iterate_Context":
		case "Nop_Context":
		case "Do_Context":
		case "Select_Context":
		case "Say_Context":
		case "Trace_Context":
		case "Procedure_Context":
		case "Parse_Context":
		case "Parse_keyContext":
		case "Drop_Context":
		case "Return_Context":
		case "Options_Context":
		case "If_Context":
		case "Numeric_Context":
			// Dictionary keys are upper case, so "say" and "Say" both find "SAY". Only terminals
			// whose direct parent is one of these instruction contexts are looked up.
			JsonElement keywordInfo = this.keywordInstructions.get(node.getText().toUpperCase());
			/** Guard clause in the case the keyword is not in the dictionary. */
			if (keywordInfo != null)
			{
				JsonObject keywordInfoObj = keywordInfo.getAsJsonObject();
				hover = buildHover(node, keywordInfoObj);
			}
			break;
		case "Function_nameContext":
			// An unknown function name ends the lookup with no hover.
			JsonElement functionInfo = this.builtInFunctions.get(node.getText().toUpperCase());
			if (functionInfo == null)
			{
				return hover;
			}
			JsonObject functionInfoObj = functionInfo.getAsJsonObject();
			hover = buildHover(node, functionInfoObj);
			break;
		case "Var_symbolContext":
			// A function name can be parsed as a variable symbol below a Function_nameContext. The
			// ancestor walk finds it and looks it up as a built-in. The break inside leaves only
			// the loop.
			ParseTree parentNode = node.getParent();
			while (parentNode != null)
			{
				if (parentNode.getClass().getSimpleName().equals("Function_nameContext"))
				{
					JsonElement takenConstantFunctionInfo = this.builtInFunctions.get(node.getText().toUpperCase());
					if (takenConstantFunctionInfo == null)
					{
						return hover;
					}
					JsonObject takenConstantfunctionInfoObj = takenConstantFunctionInfo.getAsJsonObject();
					hover = buildHover(node, takenConstantfunctionInfoObj);
					break;
				}
				parentNode = parentNode.getParent();
			}
		default:
			/** This is going to work as a guard clause, in case the token is not a Rexx element or function. */
			break;
		}
		return hover;
	}

	/**
	 * Build the hover box that will contain the information about the element under the cursor.
	 * 
	 * @param node
	 *            node from the parser
	 * @param element
	 *            JsonObject that contain the information about the element (keywork/function)
	 * @return {@code Hover} representing the hover box that will show more information about the element under the cursor
	 */
	private Hover buildHover(TerminalNode node, JsonObject element)
	{
		StringBuilder string = new StringBuilder();
		/*
		 * Append the Rexx element name and type, e.g: LEAVE (Instruction).
		 */
		string.append(node.getText() + " " + OPENING_BRACKETS + getType(element) + CLOSING_BRACKETS); //$NON-NLS-1$
		string.append(newLine());

		/*
		 * Append the element description, e.g: causes REXX to start running statements after the repetitive statement. In other words, Leave terminates repetitive period.
		 */
		string.append(getDescription(element));
		string.append(newLine());

		/*
		 * Append the example of usage of the element.
		 */
		string.append(formatExample(element));

		/*
		 * Append the URL where users will find more information about the element.
		 */
		string.append(formatURL(element));
		string.append(newLine());
		return new Hover(new MarkupContent("markdown", string.toString())); //$NON-NLS-1$
	}

	/*****************************************************************************************
	 * METHODS - OTHER
	 *****************************************************************************************/

	/**
	 * Format the string URL that will be shown to point the users to more information about the Rexx element.
	 * 
	 * @param jObj
	 *            Json object of a certain element (Keyword or function)
	 * @return Composition of COMMON_KC_URL and the address where the element is defined.
	 */
	private String formatURL(JsonObject jObj)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(MORE_INFORMATION);
		sb.append(OPENING_BRACKETS);
		// The "url" member is appended to the common base, so entries hold only the trailing part.
		// The result renders as a Markdown link.
		sb.append(COMMON_KC_URL);
		sb.append(getURL(jObj));
		sb.append(CLOSING_BRACKETS);

		return sb.toString();
	}

	/**
	 * Format the example usage of each Rexx element.
	 * 
	 * @param jObj
	 *            Json object of a certain element (Keyword or function)
	 * @return String with a brief piece of code that shows the usage of Rexx element
	 */
	private String formatExample(JsonObject jObj)
	{
		StringBuilder sb = new StringBuilder();
		JsonElement example = getExample(jObj);
		/** Guard clause, in the case an example is not attached to the Rexx element. */
		if (example.isJsonNull())
		{
			return ""; //$NON-NLS-1$
		}
		StringBuilder code = new StringBuilder();
		JsonArray lines = example.getAsJsonArray();
		for (JsonElement line : lines)
		{
			// Entries are joined with no separator, so any line breaks must be inside the entries
			// themselves.
			code.append(line.getAsString());
		}
		sb.append(FOR_EXAMPLE);
		sb.append(code);
		sb.append(newLine());
		return sb.toString();
	}

	/**
	 * Gets the JSON object name of a Rexx element.
	 * 
	 * @param {@link
	 *            JsonObject}
	 * @return JSON object as a String
	 */
	private String getName(JsonObject jObj)
	{
		return jObj.get("name").getAsString(); //$NON-NLS-1$
	}

	/**
	 * Gets the JSON object type of a Rexx element.
	 * 
	 * @param {@link
	 *            JsonObject}
	 * @return JSON object type as a String
	 */
	private String getType(JsonObject jObj)
	{
		return jObj.get("type").getAsString(); //$NON-NLS-1$
	}

	/**
	 * Gets the JSON object description of a Rexx element.
	 * 
	 * @param {@link
	 *            JsonObject}
	 * @return JSON object description as a String
	 */
	private String getDescription(JsonObject jObj)
	{
		return jObj.get("description").getAsString(); //$NON-NLS-1$
	}

	/**
	 * Gets the JSON object url to direct users to more information about the Rexx element.
	 * 
	 * @param {@link
	 *            JsonObject}
	 * @return JSON object url to direct users to more information as a String
	 */
	private String getURL(JsonObject jObj)
	{
		return jObj.get("url").getAsString(); //$NON-NLS-1$
	}

	/**
	 * Gets the JSON object example of a given Rexx element.
	 * 
	 * @param {@link
	 *            JsonObject}
	 * @return JSON object example of a given Rexx element
	 */
	private JsonElement getExample(JsonObject jObj)
	{
		return jObj.get("example"); //$NON-NLS-1$
	}

	/**
	 * Text goes to a newline
	 * 
	 * @return String made of new line characters
	 */
	private String newLine()
	{
		// Markdown merges single line breaks into one paragraph; a blank line gives a visible
		// break.
		return "\n\n"; //$NON-NLS-1$
	}

	/**
	 * Sets the cursor position.
	 * 
	 * @param position
	 *            The cursor position.
	 */
	public void setCursorPosition(Position position)
	{
		this.cursor = position;
	}

	/*****************************************************************************************
	 * METHODS - HELPER
	 *****************************************************************************************/

	/**
	 * Given a node range from LSP4J, it returns a boolean indicating
	 * whether the supplied position is inside the supplied node beginning
	 * and end. Both checks are done inclusively, leaving a trailing cursor
	 * out of the check. In other words, a position is considered outside
	 * when it is out of the left/top and right/bottom limits. The
	 * left/top limit is considered out, while the right/bottom limit
	 * position is considered inside.
	 * 
	 * @param node
	 *            A parser node that (possibly) contains Rexx symbols that
	 *            can be references.
	 * @param position
	 *            Cursor position passed using another parameter.
	 * @return True if the node contains the supplied position.
	 */
	private boolean nodeContainsPosition(TerminalNode node, Position position)
	{
		// Same containment rule as in FindReferenceVisitor: the position just past the token's end
		// counts as inside.
		Range range = extractRange(node);
		Position start = range.getStart();
		Position end = range.getEnd();
		if (start.getLine() > position.getLine())
		{
			return false;
		}
		if (end.getLine() < position.getLine())
		{
			return false;
		}
		if (start.getLine() == position.getLine() && start.getCharacter() > position.getCharacter())
		{
			return false;
		}
		if (end.getLine() == position.getLine() && end.getCharacter() < position.getCharacter())
		{
			return false;
		}
		return true;
	}

	/**
	 * Helper method that extracts the range covered by the given node.
	 * 
	 * @param node
	 *            A parser node that (possibly) contains Rexx symbols that
	 *            can be references.
	 * @return Range object based on the start and end character of the node.
	 */
	private Range extractRange(TerminalNode node)
	{
		Token token = node.getSymbol();
		// ANTLR lines are 1-based and LSP lines are 0-based. The end stays on the start line.
		Position s = new Position(token.getLine() - 1, token.getCharPositionInLine());
		Position e = new Position(token.getLine() - 1, token.getCharPositionInLine() + node.getText().length());
		return new Range(s, e);
	}
}
