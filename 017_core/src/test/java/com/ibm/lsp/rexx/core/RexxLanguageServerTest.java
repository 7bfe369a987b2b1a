/*
 * Runs the REXX language server inside this JVM and drives it through a client launcher over two
 * pipes, as an editor would. One server and one diagnostics queue are set up once and shared by
 * all tests. Each test uses its own document URI, so diagnosticsFor can skip notifications for
 * other documents. The tests cover published syntax errors, document symbols, references,
 * completion after whole-text edits and hover, mostly on the PROGRAM text.
 */
package com.ibm.lsp.rexx.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.Pipe;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionItemKind;
import org.eclipse.lsp4j.CompletionParams;
import org.eclipse.lsp4j.Diagnostic;
import org.eclipse.lsp4j.DidChangeTextDocumentParams;
import org.eclipse.lsp4j.DidOpenTextDocumentParams;
import org.eclipse.lsp4j.DocumentSymbolParams;
import org.eclipse.lsp4j.Hover;
import org.eclipse.lsp4j.HoverParams;
import org.eclipse.lsp4j.InitializeParams;
import org.eclipse.lsp4j.InitializeResult;
import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.MessageActionItem;
import org.eclipse.lsp4j.MessageParams;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.PublishDiagnosticsParams;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.ReferenceContext;
import org.eclipse.lsp4j.ReferenceParams;
import org.eclipse.lsp4j.ShowMessageRequestParams;
import org.eclipse.lsp4j.TextDocumentContentChangeEvent;
import org.eclipse.lsp4j.TextDocumentIdentifier;
import org.eclipse.lsp4j.TextDocumentItem;
import org.eclipse.lsp4j.VersionedTextDocumentIdentifier;
import org.eclipse.lsp4j.jsonrpc.Launcher;
import org.eclipse.lsp4j.launch.LSPLauncher;
import org.eclipse.lsp4j.services.LanguageClient;
import org.eclipse.lsp4j.services.LanguageServer;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Talks to the REXX language server over piped streams, the way an LSP client does.
 */
public class RexxLanguageServerTest {

	private static final String PROGRAM = String.join("\n",
			"/* REXX */",
			"count = 0",
			"do i = 1 to 3",
			"  count = count + i",
			"end",
			"total.count = count",
			"call report count",
			"exit 0",
			"report: procedure",
			"  arg n",
			"  say 'Total:' substr(n, 1)",
			"  return",
			"done:",
			"");

	private static LanguageServer server;
	private static final BlockingQueue<PublishDiagnosticsParams> diagnostics = new LinkedBlockingQueue<>();

	/**
	 * Only publishDiagnostics keeps anything; the other callbacks drop their messages, and a
	 * message request is answered with null.
	 */
	private static class Client implements LanguageClient {
		public void telemetryEvent(Object object) {
		}
		public void publishDiagnostics(PublishDiagnosticsParams params) {
			diagnostics.add(params);
		}
		public void showMessage(MessageParams params) {
		}
		public CompletableFuture<MessageActionItem> showMessageRequest(ShowMessageRequestParams params) {
			return CompletableFuture.completedFuture(null);
		}
		public void logMessage(MessageParams params) {
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		Pipe serverInPipe = Pipe.open();
		InputStream serverIn = Channels.newInputStream(serverInPipe.source());
		OutputStream clientOut = Channels.newOutputStream(serverInPipe.sink());
		Pipe clientInPipe = Pipe.open();
		InputStream clientIn = Channels.newInputStream(clientInPipe.source());
		OutputStream serverOut = Channels.newOutputStream(clientInPipe.sink());

		RexxLanguageServer rexx = new RexxLanguageServer();
		// connectClient receives the client proxy before listening starts, so the server can reach
		// the client from the first message on.
		Launcher<RexxLanguageClient> serverLauncher = new LSPLauncher.Builder<RexxLanguageClient>()
				.setLocalService(rexx).setRemoteInterface(RexxLanguageClient.class)
				.setInput(serverIn).setOutput(serverOut).create();
		rexx.connectClient(serverLauncher.getRemoteProxy());
		serverLauncher.startListening();

		// The client launcher is the other end of the same two pipes, and its remote proxy is the
		// server that every test talks to.
		Launcher<LanguageServer> clientLauncher = LSPLauncher.createClientLauncher(new Client(), clientIn, clientOut);
		clientLauncher.startListening();
		server = clientLauncher.getRemoteProxy();

		InitializeParams init = new InitializeParams();
		// The server watches this process as its parent, so it must be one that runs: this one.
		init.setProcessId((int) ProcessHandle.current().pid());
		InitializeResult result = server.initialize(init).get(10, TimeUnit.SECONDS);
		// The hover capability is expected as the boolean alternative of the Either, set to true.
		assertTrue(result.getCapabilities().getHoverProvider().getLeft());
	}

	private static void open(String uri, String text) {
		server.getTextDocumentService().didOpen(new DidOpenTextDocumentParams(new TextDocumentItem(uri, "rexx", 1, text)));
	}

	/**
	 * Takes notifications in arrival order and discards those for other URIs, which other tests
	 * may have left in the shared queue. Ten seconds without one for this URI fails the test.
	 */
	private static List<Diagnostic> diagnosticsFor(String uri) throws InterruptedException {
		while (true) {
			PublishDiagnosticsParams params = diagnostics.poll(10, TimeUnit.SECONDS);
			assertNotNull("no diagnostics published for " + uri, params);
			if (params.getUri().equals(uri)) {
				return params.getDiagnostics();
			}
		}
	}

	@Test
	public void syntaxErrorIsPublishedAndClearedByAnEdit() throws Exception {
		String uri = "file:///tmp/diag.rexx";
		open(uri, "say 'a'\nx = (1 + 2\nsay x\n");
		List<Diagnostic> errors = diagnosticsFor(uri);
		assertFalse(errors.isEmpty());
		// The unclosed parenthesis is on the second text line, index 1.
		assertEquals(1, errors.get(0).getRange().getStart().getLine());

		// Insert the missing parenthesis at the end of line 2.
		TextDocumentContentChangeEvent insert = new TextDocumentContentChangeEvent(new Range(new Position(1, 10), new Position(1, 10)), ")");
		// Position (1, 10) is the end of x = (1 + 2, which is ten characters long. After the
		// insert, the server is expected to publish an empty list for the URI rather than stay
		// silent.
		server.getTextDocumentService().didChange(new DidChangeTextDocumentParams(new VersionedTextDocumentIdentifier(uri, 2), List.of(insert)));
		assertEquals(List.of(), diagnosticsFor(uri));
	}

	@Test
	public void documentSymbolsListTheLabels() throws Exception {
		String uri = "file:///tmp/symbols.rexx";
		open(uri, PROGRAM);
		List<String> names = server.getTextDocumentService().documentSymbol(new DocumentSymbolParams(new TextDocumentIdentifier(uri)))
				.get(10, TimeUnit.SECONDS).stream().map(s -> s.getLeft().getName()).collect(Collectors.toList());
		// Only labels appear, in source order, and the report label keeps its procedure keyword in
		// its name.
		assertEquals(List.of("report: procedure", "done:"), names);
	}

	@Test
	public void referencesOfAVariableIncludeCompoundTails() throws Exception {
		String uri = "file:///tmp/refs.rexx";
		open(uri, PROGRAM);
		ReferenceParams params = new ReferenceParams(new TextDocumentIdentifier(uri), new Position(1, 2), new ReferenceContext(true));
		List<? extends Location> refs = server.getTextDocumentService().references(params).get(10, TimeUnit.SECONDS);
		List<String> where = refs.stream().map(l -> l.getRange().getStart().getLine() + ":" + l.getRange().getStart().getCharacter()
				+ "-" + l.getRange().getEnd().getCharacter()).collect(Collectors.toList());
		// count on line 1, twice on line 3, the tail of total.count and the value on line 5, and line 6.
		assertEquals(List.of("1:0-5", "3:2-7", "3:10-15", "5:6-11", "5:14-19", "6:12-17"), where);
	}

	@Test
	public void completionOffersBuiltInFunctionsAndVariables() throws Exception {
		String uri = "file:///tmp/complete.rexx";
		open(uri, "counter = 1\nx = subs\ny = cou\n");
		// Position (1, 8) is the end of x = subs, so the prefix is subs, and substr() must be
		// offered as a function with a description.
		List<CompletionItem> items = complete(uri, new Position(1, 8));
		CompletionItem substr = items.stream().filter(i -> i.getLabel().equals("substr()")).findFirst().orElse(null);
		assertNotNull(substr);
		assertEquals(CompletionItemKind.Function, substr.getKind());
		assertTrue(substr.getDetail().startsWith("Returns the substring"));

		// The word being typed is a variable of the document too.
		assertEquals(List.of("cou", "counter"), labels(complete(uri, new Position(2, 7))));
	}

	@Test
	public void completionForgetsAVariableThatIsGone() throws Exception {
		String uri = "file:///tmp/stale.rexx";
		open(uri, "alpha = 1\nalso = 2\nsay al\n");
		// Variables are filtered by the prefix al and listed in alphabetical order, including the
		// typed word al itself.
		assertEquals(List.of("al", "alpha", "also"), labels(complete(uri, new Position(2, 6))));

		// An event with no range replaces the whole text, so also disappears from the document and
		// must disappear from completion as well.
		TextDocumentContentChangeEvent all = new TextDocumentContentChangeEvent("alpha = 1\nsay al\n");
		server.getTextDocumentService().didChange(new DidChangeTextDocumentParams(new VersionedTextDocumentIdentifier(uri, 2), List.of(all)));
		assertEquals(List.of("al", "alpha"), labels(complete(uri, new Position(1, 6))));
	}

	@Test
	public void completionForgetsAVariableThatIsNowALabel() throws Exception {
		String uri = "file:///tmp/relabel.rexx";
		open(uri, "alpha = 1\nsay al\n");
		assertEquals(List.of("al", "alpha"), labels(complete(uri, new Position(1, 6))));

		TextDocumentContentChangeEvent all = new TextDocumentContentChangeEvent("alpha:\nsay al\n");
		// alpha is now defined only as a label, so no variable named alpha remains to be offered.
		server.getTextDocumentService().didChange(new DidChangeTextDocumentParams(new VersionedTextDocumentIdentifier(uri, 2), List.of(all)));
		assertEquals(List.of("al"), labels(complete(uri, new Position(1, 6))));
	}

	@Test
	public void hoverDescribesInstructionsAndBuiltInFunctions() throws Exception {
		String uri = "file:///tmp/hover.rexx";
		open(uri, PROGRAM);
		Hover say = hover(uri, new Position(10, 3));
		assertTrue(say.getContents().getRight().getValue().startsWith("say (Instruction)"));
		Hover substr = hover(uri, new Position(10, 18));
		assertTrue(substr.getContents().getRight().getValue().startsWith("substr (Function)"));
		// A variable has no hover.
		assertEquals(null, hover(uri, new Position(1, 2)));
	}

	private static Hover hover(String uri, Position position) throws Exception {
		return server.getTextDocumentService().hover(new HoverParams(new TextDocumentIdentifier(uri), position)).get(10, TimeUnit.SECONDS);
	}

	private static List<CompletionItem> complete(String uri, Position position) throws Exception {
		// getLeft takes the plain list alternative of the completion result.
		return server.getTextDocumentService().completion(new CompletionParams(new TextDocumentIdentifier(uri), position))
				.get(10, TimeUnit.SECONDS).getLeft();
	}

	private static List<String> labels(List<CompletionItem> items) {
		// Keeps only variable items, so other kinds, such as the built-in functions offered for
		// the same prefix, do not affect the comparison.
		return items.stream().filter(i -> i.getKind() == CompletionItemKind.Variable).map(CompletionItem::getLabel).collect(Collectors.toList());
	}
}
