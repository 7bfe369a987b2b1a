/*
 * Builds the server's reply to the LSP initialize request. initialize records the client's name,
 * preferring clientInfo.name over the older clientName field, and logs when no root URI is given.
 * It then assembles the server info and capabilities. The client name must be set before
 * capabilities are built, because the hover setting depends on it. The advertised features are
 * completion, hover, document symbols, references and incremental text sync with open/close
 * notifications.
 */
package com.ibm.lsp.rexx.core.handlers;

import com.ibm.lsp.rexx.core.RexxLanguageServerPlugin;

import org.eclipse.lsp4j.CompletionOptions;
import org.eclipse.lsp4j.InitializeParams;
import org.eclipse.lsp4j.InitializeResult;
import org.eclipse.lsp4j.SaveOptions;
import org.eclipse.lsp4j.ServerCapabilities;
import org.eclipse.lsp4j.ServerInfo;
import org.eclipse.lsp4j.TextDocumentSyncKind;
import org.eclipse.lsp4j.TextDocumentSyncOptions;

public final class InitHandler {
	private static InitHandler instance = null;
	/**
	 * Stays null if the client supplies neither name; getHoverProvider reads it.
	 */
	public String clientName = null;
	
	private InitHandler() {
	}
	
	public static InitHandler getInstance() {
		if(instance==null) {
			instance = new InitHandler();
		}
		return instance;
	}
	
	public InitializeResult initialize(InitializeParams params) {		
		// Only a null root URI counts as no workspace, and the result only decides whether the log
		// message below is written.
		boolean workspaceOpen = isWorkspaceOpen(params.getRootUri());
		if (params.getClientInfo() != null && params.getClientInfo().getName() != null) {
			clientName  = params.getClientInfo().getName();
		} else if (params.getClientName() != null) {
			clientName = params.getClientName();
		}
		
		if (!workspaceOpen) {
			RexxLanguageServerPlugin.logInfo("No workspace is open in the editor.");
		}
		
		InitializeResult initializeResult = new InitializeResult();
		initializeResult.setServerInfo(getServerInfo());
		initializeResult.setCapabilities(getCapabilities());
		return initializeResult;
	}
	
	private boolean isWorkspaceOpen(String rootUri) {
		if (rootUri == null) {
			return false;
		}
		return true;
	}

	private ServerInfo getServerInfo() {
		ServerInfo serverInfo = new ServerInfo();
		serverInfo.setName("REXX Language Server");
		serverInfo.setVersion("1.1.0");
		return serverInfo;
	}

	private ServerCapabilities getCapabilities() {
		ServerCapabilities serverCapabilities = new ServerCapabilities();
		serverCapabilities.setCompletionProvider(getCodeCompletionProvider());
		serverCapabilities.setHoverProvider(getHoverProvider());
		serverCapabilities.setDocumentSymbolProvider(getDocumentSymbolProvider());
		serverCapabilities.setReferencesProvider(getReferencesProvider());
		serverCapabilities.setTextDocumentSync(getTextDocumentSync());
		return serverCapabilities;
	}
	
	private CompletionOptions getCodeCompletionProvider() {
		// Completion items are declared resolvable (resolveProvider true), with no trigger
		// characters.
		return new CompletionOptions(true, null);
	}
	
	private boolean getHoverProvider() {
		// Hover is turned off for this client
		boolean hoverProvider = true;
		// Hover is advertised unless the client name exactly equals the string below; a null name
		// leaves it on.
		if(clientName !=null) {
			if(clientName.equals("IBM Developer for z/OS")) {
				hoverProvider = false;
			}
		}
		return hoverProvider;
	}
	
	private boolean getDocumentSymbolProvider() {
		return true;
	}

	private boolean getReferencesProvider() {
		return true;
	}
	
	private TextDocumentSyncOptions getTextDocumentSync() {
		TextDocumentSyncOptions textDocumentSyncOptions = new TextDocumentSyncOptions();
		textDocumentSyncOptions.setOpenClose(true);
		textDocumentSyncOptions.setWillSave(false);
		textDocumentSyncOptions.setWillSaveWaitUntil(false);
		// Save notifications are requested without the document text, while willSave events are
		// declined.
		textDocumentSyncOptions.setSave(new SaveOptions(false));
		// Incremental sync means didChange receives range-based edits, which
		// DocumentSyncHandler.didChange applies to the stored Document.
		textDocumentSyncOptions.setChange(TextDocumentSyncKind.Incremental);
		return textDocumentSyncOptions;
	}
}
