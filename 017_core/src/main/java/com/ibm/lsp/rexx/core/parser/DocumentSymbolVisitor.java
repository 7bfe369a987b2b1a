/*
 * Walks the parse tree in pre-order and turns every label into a flat symbol whose name is the
 * label text plus a colon, with kind Module, the parent node's class name as container, and the
 * label's source range. When a PROCEDURE instruction follows a label, its text is appended to that
 * label's symbol, which is already in the result list and is changed in place. lastLabel carries
 * this link between the two nodes and is cleared at the start of each program and after each
 * procedure.
 */
package com.ibm.lsp.rexx.core.parser;

import com.ibm.lsp.rexx.core.RexxLanguageServerPlugin;
import com.ibm.lsp.rexx.dependencies.resources.RexxParser;
import com.ibm.lsp.rexx.dependencies.resources.RexxParserBaseVisitor;

import java.util.ArrayList;
import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.RuleNode;
import org.eclipse.lsp4j.DocumentSymbol;
import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.SymbolInformation;
import org.eclipse.lsp4j.SymbolKind;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.eclipse.lsp4j.util.Preconditions;

class DocumentSymbolVisitor extends RexxParserBaseVisitor<List<Either<SymbolInformation, DocumentSymbol>>> {

	private SymbolInformation lastLabel;
	
	@Override
	public List<Either<SymbolInformation, DocumentSymbol>> visitProgram_(RexxParser.Program_Context ctx) {
		// Cleared so that a label from an earlier parse cannot be renamed by a procedure in this
		// one.
		lastLabel = null;
		return visitChildren(ctx);
	}
	
	@Override
	public List<Either<SymbolInformation, DocumentSymbol>> visitChildren(RuleNode node) {
		var symbols = new ArrayList<Either<SymbolInformation, DocumentSymbol>>();

		var currentSymbol = getSymbol(node);
		if(currentSymbol != null) {
			// The node's own symbol goes before its children's, so the list follows tree order.
			symbols.add(Either.forLeft(currentSymbol));
		}

		for(int i=0; i < node.getChildCount(); i++) {
			ParseTree childNode = node.getChild(i);
			var childSymbols = childNode.accept(this);

			if(childSymbols != null) {
				symbols.addAll(childSymbols);
			}
		}
		
		return symbols;
	}
	
	private SymbolInformation getSymbol(RuleNode node) {
		SymbolInformation symbol = null;
		
		switch(node.getClass().getSimpleName()) {
			case Contexts.LABEL_CONTEXT:
				symbol = buildSymbol(node);
				lastLabel = symbol;
				break;
			
			case Contexts.PROCEDURE_CONTEXT:
				// Example: label sub becomes "sub:", and a following PROCEDURE EXPOSE a b renames
				// it to "sub: PROCEDURE EXPOSE a b", given those child texts. A procedure with no
				// label before it changes nothing.
				if(lastLabel != null) {
					//Set symbol name on last label found.
					var name = lastLabel.getName();
					var procedure = extractProcedureName(node);
					lastLabel.setName(name + " " + procedure);
				}
				lastLabel = null;
				break;
		}
		
		return symbol;
	}
	
	private SymbolInformation buildSymbol(RuleNode node) {
		var symbol = new SymbolInformation();
		symbol.setName(extractName(node));
		symbol.setContainerName(extractContainerName(node));
		symbol.setKind(extractSymbolKind(node));
		symbol.setLocation(extractLocation(node));
		
		return symbol;
	}
	
	private String extractName(RuleNode node) {
		String name = switch(node.getClass().getSimpleName()) {
						case Contexts.LABEL_CONTEXT -> node.getText() + ":";
						default -> "?";
					};
		
		return Preconditions.checkNotNull(name, "name");
	}
	
	private String extractProcedureName(RuleNode node) {
		//PROCEDURE EXPOSE variableName, STACK, etc.
		boolean hasExposeKeyword;
		boolean hasExposeKeywordVariableList;
		String name = node.getChild(0).getText();
		// Child 0 is the PROCEDURE keyword, child 1 (if present) is EXPOSE, and child 2 is the
		// variable list, whose children are each joined with a single space.
		hasExposeKeyword = node.getChildCount() > 1;
		hasExposeKeywordVariableList = node.getChildCount() > 2;
		
		if(hasExposeKeyword) {
			name = name + " " + node.getChild(1).getText();
		}
		
		if(hasExposeKeywordVariableList) {
			var variableList = node.getChild(2);
			for (int c=0; c < variableList.getChildCount(); c++) {
				name = name + " " + variableList.getChild(c).getText();
			}
		}
		
		return name;
	}
	
	private String extractContainerName(RuleNode node) {
		String containerName = null;
		
		if(node.getParent() != null) {
			// Null for the root node, which has no parent.
			containerName = node.getParent().getClass().getSimpleName();
		}
		
		return containerName;
	}
	
	private SymbolKind extractSymbolKind(RuleNode node) {
		var kind = switch(node.getClass().getSimpleName()) {
			case Contexts.LABEL_CONTEXT -> SymbolKind.Module;
			default -> SymbolKind.File;
		};
		
		return Preconditions.checkNotNull(kind, "kind");
	}
	
	private Location extractLocation(RuleNode node) {
		var location = new Location();
		location.setUri(extractURI(node));
		location.setRange(extractRange(node));
		
		return Preconditions.checkNotNull(location, "location");
	}
	
	private String extractURI(RuleNode node) {
		String uri = "";
		try {
			// Uses the source name of the input stream the first token came from; it stays empty
			// if the node is not a ParserRuleContext.
			ParserRuleContext castedNode = (ParserRuleContext) node;
			uri = castedNode.getStart().getInputStream().getSourceName();
		}catch(ClassCastException e) {
			RexxLanguageServerPlugin.logException("Could not cast node to type ParserRuleContext", e);
		}
		
		return Preconditions.checkNotNull(uri, "uri");
	}
	
	private Range extractRange(RuleNode node) {
		Position start = new Position(0,0);
		Position stop = new Position(0,0);
		var range = new Range(start, stop);
		
		try {
			ParserRuleContext castedNode = (ParserRuleContext) node;
			start.setLine(castedNode.getStart().getLine() - 1);
			stop.setLine(castedNode.getStop().getLine() - 1);
			start.setCharacter(castedNode.getStart().getCharPositionInLine());
			stop.setCharacter(castedNode.getStop().getCharPositionInLine());	
			range.setStart(start);
			range.setEnd(stop);
		}catch(ClassCastException e) {
			RexxLanguageServerPlugin.logException("Could not cast node to type ParserRuleContext", e);
		}
		return Preconditions.checkNotNull(range, "range");
	}
}
