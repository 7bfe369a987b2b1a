/*
 * Builds completion candidates for the word at the cursor from two JSON resource tables (built-in
 * functions and keyword instructions) and from names found in the parse tree: labels, assigned or
 * referenced variables, and single-token symbols. setDocument and setCursorPosition must be called
 * before the tree is visited, because visitProgram_ reads both to extract the typed prefix. Each
 * walk updates three name tries incrementally: names seen in the last walk are kept, names no
 * longer present are deleted, and new ones are inserted. Prefix matches from all five tries are
 * then turned into completion items in a fixed order.
 */
package com.ibm.lsp.rexx.core.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.lsp.rexx.core.handlers.InitHandler;
import com.ibm.lsp.rexx.dependencies.resources.RexxParser;
import com.ibm.lsp.rexx.dependencies.resources.RexxParserBaseVisitor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.RuleNode;
import org.eclipse.jface.text.Document;
import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionItemKind;
import org.eclipse.lsp4j.Position;

class CodeCompletionVisitor extends RexxParserBaseVisitor<List<CompletionItem>> {

	private Document document;
	private Position cursor;
	private JsonObject builtInFunctionsJson;
	private JsonObject keywordInstructionsJson;
	
	private Trie builtInFunctionsTrie;
	private Trie keywordInstructionsTrie;
	private Trie variablesTrie;
	private Trie constantsTrie;
	private Trie internalFunctionsTrie;
	
	/**
	 * Names from the last walk, each tagged with a one-letter trie prefix ('v', 'c' or 'f');
	 * entries still here after a walk are stale.
	 */
	private Set<String> previousTrieData;
	/**
	 * Tagged names seen during the current walk; these become previousTrieData when the walk ends.
	 */
	private Set<String> currentTrieData;
	
	private static final String KEYWORD_INSTRUCTIONS_TRIE = "KEYWORD_INSTRUCTIONS_TRIE";
	private static final String BUILT_IN_FUNCTIONS_TRIE = "BUILT_IN_FUNCTIONS_TRIE";
	private static final String INTERNAL_FUNCTIONS_TRIE = "INTERNAL_FUNCTIONS_TRIE";
	private static final String VARIABLES_TRIE = "VARIABLES_TRIE";
	private static final String CONSTANTS_TRIE = "CONSTANTS_TRIE";
	private static final String RESOURCE_FOLDER = "rexx-elements/";
	private static final String BUILT_IN_FUNCTIONS_PATH = RESOURCE_FOLDER + "rexx-built-in-functions.json";
	private static final String KEYWORD_INSTRUCTIONS_PATH = RESOURCE_FOLDER + "rexx-keyword-instructions.json";
	private boolean isIDz;
	
	public CodeCompletionVisitor() {
		var reader = new ResourceReader();
		
		builtInFunctionsJson = reader.resourceToJSON(BUILT_IN_FUNCTIONS_PATH);
		keywordInstructionsJson = reader.resourceToJSON(KEYWORD_INSTRUCTIONS_PATH);
		
		builtInFunctionsTrie = buildTrieFromJson(builtInFunctionsJson);
		keywordInstructionsTrie = buildTrieFromJson(keywordInstructionsJson);
		variablesTrie = new Trie();
		constantsTrie = new Trie();
		internalFunctionsTrie = new Trie();
		
		previousTrieData = new HashSet<>();
		currentTrieData = new HashSet<>();
			
		String clientName = InitHandler.getInstance().clientName;
		// When the client reports this exact name, completion items are built without detail text.
		isIDz = clientName != null && clientName.equals("IBM Developer for z/OS");
	}

	/**
	 * Keys are lowercased before insertion, so matching ignores case as long as the prefix is
	 * lowercased too, as visitProgram_ does.
	 */
	private Trie buildTrieFromJson(JsonObject json) {
		Trie trie = new Trie();
	
		Set<String> keywords = json.keySet();
		var keywordsIterator = keywords.iterator();

		while(keywordsIterator.hasNext()) {
			String key = keywordsIterator.next().toLowerCase();
			trie.insert(key);
		}
		return trie;
	}
	
	@Override
	public List<CompletionItem> visitProgram_(RexxParser.Program_Context ctx) {
		var completions = new ArrayList<CompletionItem>();
		String symbol = RexxSymbolExtractor.extractSymbol(document, cursor);
		
		// The walk must finish before any lookup, because it adds new names to the tries and
		// drains previousTrieData down to the names not seen this time.
		visitChildren(ctx);
		
		// Example: if the last walk saw x and y but this one saw only x, previousTrieData now
		// holds just "vy", so y is deleted from variablesTrie before matching.
		removePreviousTrieData();
		var variableMatches = variablesTrie.getPrefixMatches(symbol.toLowerCase());
		var constantMatches = constantsTrie.getPrefixMatches(symbol.toLowerCase());
		var internalFunctionMatches = internalFunctionsTrie.getPrefixMatches(symbol.toLowerCase());
		var builtInFunctionMatches = builtInFunctionsTrie.getPrefixMatches(symbol.toLowerCase());
		var keywordInstructionMatches = keywordInstructionsTrie.getPrefixMatches(symbol.toLowerCase());

		completions.addAll(getCompletions(variableMatches, VARIABLES_TRIE));
		completions.addAll(getCompletions(constantMatches, CONSTANTS_TRIE));
		completions.addAll(getCompletions(internalFunctionMatches, INTERNAL_FUNCTIONS_TRIE));
		completions.addAll(getCompletions(builtInFunctionMatches, BUILT_IN_FUNCTIONS_TRIE));
		completions.addAll(getCompletions(keywordInstructionMatches, KEYWORD_INSTRUCTIONS_TRIE));
		
		// Runs after matching so that the names gathered in this walk are what the next call
		// compares against.
		moveCurrentTrieData();
		
		return completions;
	}
	
	@Override
	public List<CompletionItem> visitChildren(RuleNode node) {
		// Records the node's name before visiting its children, then returns null; results are
		// gathered only in visitProgram_.
		saveCompletion(node);
		
		for(int i=0; i < node.getChildCount(); i++) {
			ParseTree child = node.getChild(i);
			child.accept(this);
		}
	
		return null;
	}
	
	private void saveCompletion(RuleNode node) {
		// Dispatch is by generated class simple name, so the Contexts constants must match those
		// names exactly; other node kinds add nothing.
		switch(node.getClass().getSimpleName()) {
		case Contexts.LABEL_CONTEXT:
			saveInternalFunctionCompletion(node);
			break;
		case Contexts.ASSIGNMENT_CONTEXT:
		case Contexts.VAR_SYMBOL_CONTEXT:
			saveVariableCompletion(node);
			break;
		case Contexts.SYMBOL_CONTEXT:
			saveConstantCompletion(node);
			break;
		}
	}
	
	private void saveVariableCompletion(RuleNode node) {
		ParseTree variable = node.getChild(0);
		var text = "v" + variable.getText().toLowerCase();
		
		// remove returns true when the name was kept from the last walk; it is then already in the
		// trie, so insertion is skipped, and adding it to currentTrieData keeps it alive for the
		// next walk.
		var alreadyInserted = previousTrieData.remove(text);
		
		if(!alreadyInserted) {
			// substring(1) strips the tag, so "vcount" inserts "count".
			variablesTrie.insert(text.substring(1));
		}
		
		currentTrieData.add(text);
	}
	
	private void saveConstantCompletion(RuleNode node) {
		ParseTree constant = node.getChild(0);
		// Only a symbol whose first child is a single token is recorded; a symbol built from
		// nested rules is ignored.
		boolean terminal = constant.getChildCount() == 0;
		
		if(!terminal) {
			return;
		}
		
		var text = "c" + constant.getText().toLowerCase();
		
		var alreadyInserted = previousTrieData.remove(text);
		
		if(!alreadyInserted) {
			constantsTrie.insert(text.substring(1));
		}
		
		currentTrieData.add(text);
	}
	
	private void saveInternalFunctionCompletion(RuleNode node) {
		var text = "f" + node.getText().toLowerCase();
		
		var alreadyInserted = previousTrieData.remove(text);
		
		if(!alreadyInserted) {
			internalFunctionsTrie.insert(text.substring(1));
		}
		
		currentTrieData.add(text);
	}
	
	/**
	 * Each name in previousTrieData carries a one-letter prefix naming its trie, so each stale name
	 * is deleted only from that trie.
	 */
	private void removePreviousTrieData() {
		var dataToDelete = previousTrieData.iterator();
		
		while(dataToDelete.hasNext()) {
			var data = dataToDelete.next();
			
			var name = data.substring(1);
			
			switch(data.charAt(0)) {
			case 'v':
				variablesTrie.delete(name);
				break;
			case 'c':
				constantsTrie.delete(name);
				break;
			default:
				// Any tag other than 'v' or 'c' is a label name tagged 'f'.
				internalFunctionsTrie.delete(name);
				break;
			}
		}
	}
	
	private void moveCurrentTrieData() {
		var dataToMove = currentTrieData.iterator();
		
		// The previous set is cleared first; its stale entries were already deleted from the tries
		// by removePreviousTrieData.
		previousTrieData.clear();
		
		while(dataToMove.hasNext()) {
			previousTrieData.add(dataToMove.next());
		}
		
		currentTrieData.clear();
	}
	
	private List<CompletionItem> getCompletions(List<String> matches, String trie) {
		var completions = new ArrayList<CompletionItem>();
		
		switch(trie) {
		case BUILT_IN_FUNCTIONS_TRIE:
			for(String match: matches) {
				completions.add(buildBuiltInFunctionCompletion(match));
			}
			break;
		case KEYWORD_INSTRUCTIONS_TRIE:
			for(String match: matches) {
				completions.add(buildKeywordInstructionCompletion(match));
			}
			break;
		case INTERNAL_FUNCTIONS_TRIE:
			for(String match: matches) {
				completions.add(buildInternalFunctionCompletion(match));
			}
			break;
		case VARIABLES_TRIE:
			for(String match: matches) {
				completions.add(buildVariableCompletion(match));
			}
			break;
		case CONSTANTS_TRIE:
			for(String match: matches) {
				completions.add(buildConstantCompletion(match));
			}
			break;
		}
		
		return completions;
	}
	
	private CompletionItem buildBuiltInFunctionCompletion(String match) {
		var completion = new CompletionItem();
		// The match is lowercase, so uppercasing it recovers the JSON key only when the resource
		// keys are written in uppercase.
		var element = builtInFunctionsJson.get(match.toUpperCase());
		var object = element.getAsJsonObject();
		
		// The label gets empty parentheses, so a match "abc" is offered as "abc()".
		completion.setLabel(match + "()");
		completion.setKind(CompletionItemKind.Function);
		
		if(!isIDz) {
			completion.setDetail(getDescription(object));	
		}
		
		return completion;
	}
	
	private CompletionItem buildKeywordInstructionCompletion(String match) {
		var completion = new CompletionItem();
		var element = keywordInstructionsJson.get(match.toUpperCase());
		var object = element.getAsJsonObject();
		
		completion.setLabel(match);
		completion.setKind(CompletionItemKind.Keyword);
		
		if(!isIDz) {
			completion.setDetail(getDescription(object));
		}
		return completion;
	}
	
	private CompletionItem buildInternalFunctionCompletion(String match) {
		var completion = new CompletionItem();
		completion.setLabel(match+"()");
		completion.setKind(CompletionItemKind.Module);
		
		if(!isIDz) {
			completion.setDetail("Internal Function");
		}
		
		return completion;
	}
	
	private CompletionItem buildVariableCompletion(String match) {
		var completion = new CompletionItem();
		completion.setLabel(match);
		completion.setKind(CompletionItemKind.Variable);
		return completion;
	}
	
	private CompletionItem buildConstantCompletion(String match) {
		var completion = new CompletionItem();
		completion.setLabel(match);
		completion.setKind(CompletionItemKind.Constant);
		return completion;
	}
	
	private String getDescription(JsonObject object) {
		return object.get("description").getAsString();
	}
	
	public void setDocument(Document document) {
		this.document = document;
	}
	
	public void setCursorPosition(Position position) {
		this.cursor = position;
	}
}
