/*
 * Serves Rexx LSP requests by handing each one to a static handler and wrapping the result in a
 * future. connectClient must run before any document notification arrives, because it stores the
 * client in ServerResourceManager and creates the sync handler. initialize then records the parent
 * process id and starts a scheduler that runs WatchLSPParent every five seconds. Most requests run
 * through computeAsync, hover runs on the calling thread, and document events also send a
 * telemetry event to the client.
 */
package com.ibm.lsp.rexx.core;

import com.ibm.lsp.rexx.core.abilities.WatchLSPParent;
import com.ibm.lsp.rexx.core.handlers.CodeCompletionHandler;
import com.ibm.lsp.rexx.core.handlers.DocumentSymbolHandler;
import com.ibm.lsp.rexx.core.handlers.DocumentSyncHandler;
import com.ibm.lsp.rexx.core.handlers.HoverHandler;
import com.ibm.lsp.rexx.core.handlers.InitHandler;
import com.ibm.lsp.rexx.core.handlers.ReferenceHandler;
import com.ibm.lsp.rexx.core.lsp.TelemetryEvent;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionList;
import org.eclipse.lsp4j.CompletionParams;
import org.eclipse.lsp4j.DidChangeConfigurationParams;
import org.eclipse.lsp4j.DidChangeTextDocumentParams;
import org.eclipse.lsp4j.DidChangeWatchedFilesParams;
import org.eclipse.lsp4j.DidCloseTextDocumentParams;
import org.eclipse.lsp4j.DidOpenTextDocumentParams;
import org.eclipse.lsp4j.DidSaveTextDocumentParams;
import org.eclipse.lsp4j.DocumentSymbol;
import org.eclipse.lsp4j.DocumentSymbolParams;
import org.eclipse.lsp4j.Hover;
import org.eclipse.lsp4j.HoverParams;
import org.eclipse.lsp4j.InitializeParams;
import org.eclipse.lsp4j.InitializeResult;
import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.ReferenceParams;
import org.eclipse.lsp4j.SymbolInformation;
import org.eclipse.lsp4j.jsonrpc.CancelChecker;
import org.eclipse.lsp4j.jsonrpc.CompletableFutures;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.eclipse.lsp4j.services.TextDocumentService;
import org.eclipse.lsp4j.services.WorkspaceService;

public class RexxLanguageServer implements TextDocumentService, WorkspaceService, WatchLSPParent.RexxLSPProcessLanguageServer {

	/**
	 * Null until connectClient runs, so didOpen, didChange and didClose depend on that call.
	 */
	private DocumentSyncHandler documentSyncHandler;
	/**
	 * A single thread is enough because it only runs the periodic parent-process check; exit shuts
	 * it down.
	 */
	private final ScheduledExecutorService delayer = Executors.newScheduledThreadPool(1);
	/**
	 * Stays null until initialize, so getRexxLSPParentProcessId reports 0 before then.
	 */
	private Integer rexxLSPParentProcessId;
	
	/**
	 * Later telemetry calls read the client back from ServerResourceManager, so this must run
	 * before any request that sends telemetry.
	 */
	public void connectClient(RexxLanguageClient client) {
		ServerResourceManager.setClientConnection(client);
		documentSyncHandler = new DocumentSyncHandler();
	}
	
	public CompletableFuture<InitializeResult> initialize(InitializeParams params) {
		RexxLanguageServerPlugin.logInfo(">> initialize");
		
		// Exit if no parent process id was given
		boolean parentStarted = isParentProcessStarted(params.getProcessId());
		// With a null process id, exit(1) ends the JVM, so the lines below never run.
		if (!parentStarted) {
			exit(1);
		}
		this.rexxLSPParentProcessId = params.getProcessId();
		// From now on the scheduler checks that the client process still runs, and ends this one
		// when it does not.
		delayer.scheduleWithFixedDelay(new WatchLSPParent(this), 5, 5, TimeUnit.SECONDS);
				
		// Unlike most requests, the initialize result is built synchronously and returned as an
		// already completed future.
		return CompletableFuture.completedFuture(InitHandler.getInstance().initialize(params));
	}
	
	public CompletableFuture<Object> shutdown() {
		RexxLanguageServerPlugin.logInfo(">> shutdown");
		// The result carries no data; the client only waits for the future to complete.
		return computeAsync((monitor) -> {
			return new Object();
		});
	}

	public void exit() {
		RexxLanguageServerPlugin.logInfo(">> exit");
		exit(0);
	}
	
	
	/**
	 * Stops the watch scheduler before ending the JVM; the no-argument exit delegates here with
	 * code 0.
	 */
	@Override
	public void exit(int exitCode) {
		RexxLanguageServerPlugin.logInfo(">> exit " + exitCode);
		delayer.shutdown();
		
		System.exit(exitCode);
	}
	
	public TextDocumentService getTextDocumentService() {
		return this;
	}
	
	public WorkspaceService getWorkspaceService() {
		return this;
	}
		
	@Override
	public CompletableFuture<List<Either<SymbolInformation, DocumentSymbol>>> documentSymbol(DocumentSymbolParams params) {
		RexxLanguageServerPlugin.logInfo(">> document/documentSymbol");
		return computeAsync((monitor) -> {
			return DocumentSymbolHandler.getSymbols(params);
		});
	}
	
	@Override
	public CompletableFuture<List<? extends Location>> references(ReferenceParams params) {
		RexxLanguageServerPlugin.logInfo(">> document/references");
		// Telemetry is sent before the work is queued, so it is reported even if the request is
		// later cancelled.
		ServerResourceManager.getClientConnection().telemetryEvent(new TelemetryEvent("document/references"));
		return computeAsync((monitor) -> {
			return ReferenceHandler.findReferences(params);
		});
	}
	
	@Override
	public CompletableFuture<Hover> hover(HoverParams params) {
		RexxLanguageServerPlugin.logInfo(">> document/hover");
		// Computed on the calling thread, so a slow hover blocks the caller until it returns.
		return CompletableFuture.completedFuture(HoverHandler.getHover(params));
	}
	
	@Override
	public CompletableFuture<Either<List<CompletionItem>, CompletionList>> completion(CompletionParams params) {
		RexxLanguageServerPlugin.logInfo(">> document/completion/request");
		return computeAsync((monitor) -> {
			return CodeCompletionHandler.getCodeCompletion(params);
		});
	}
	
	@Override
	public CompletableFuture<CompletionItem> resolveCompletionItem(CompletionItem unresolved) {
		RexxLanguageServerPlugin.logInfo(">> document/completion/resolve");
		ServerResourceManager.getClientConnection().telemetryEvent(new TelemetryEvent("document/completion/resolve"));
		// No extra detail is added; the item comes back exactly as the client sent it.
		return computeAsync((monitor) -> {
			return unresolved;
		});
	}
	
	/**
	 * Configuration and watched-file changes are accepted and ignored.
	 */
	@Override
	public void didChangeConfiguration(DidChangeConfigurationParams params) {
	}

	@Override
	public void didChangeWatchedFiles(DidChangeWatchedFilesParams params) {
	}
	
	@Override
	public void didOpen(DidOpenTextDocumentParams params) {
		RexxLanguageServerPlugin.logInfo(">> document/didOpen");
		ServerResourceManager.getClientConnection().telemetryEvent(new TelemetryEvent("document/didOpen"));
		documentSyncHandler.didOpen(params);
	}
	
	@Override
	public void didChange(DidChangeTextDocumentParams params) {
		RexxLanguageServerPlugin.logInfo(">> document/didChange");
		ServerResourceManager.getClientConnection().telemetryEvent(new TelemetryEvent("document/didChange"));
		documentSyncHandler.didChange(params);
	}
	
	/**
	 * Saves send no telemetry and leave the sync handler untouched.
	 */
	@Override
	public void didSave(DidSaveTextDocumentParams params) {
	}
	
	@Override
	public void didClose(DidCloseTextDocumentParams params) {
		RexxLanguageServerPlugin.logInfo(">> document/didClose");
		ServerResourceManager.getClientConnection().telemetryEvent(new TelemetryEvent("document/didClose"));
		documentSyncHandler.didClose(params);
	}
	
	/**
	 * Adapts the LSP4J cancel checker into an Eclipse progress monitor, so handlers written
	 * against IProgressMonitor can see the request's cancel checker.
	 */
	private <R> CompletableFuture<R> computeAsync(Function<IProgressMonitor, R> code) {
		return CompletableFutures.computeAsync((cc) -> code.apply(toMonitor(cc)));
	}
	private IProgressMonitor toMonitor(CancelChecker checker) {
		return new CancellableProgressMonitor(checker);
	}
		
	/**
	 * Any non-null id counts as started; whether the process is actually alive is left to the
	 * periodic WatchLSPParent check.
	 */
	private boolean isParentProcessStarted(Integer processId) {
		if (processId == null) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Widens the stored Integer to long and maps the unset case to 0.
	 */
	@Override
	public long getRexxLSPParentProcessId() {
		return rexxLSPParentProcessId != null ? rexxLSPParentProcessId : 0;
	}
	
}
