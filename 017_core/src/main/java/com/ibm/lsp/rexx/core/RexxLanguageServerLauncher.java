package com.ibm.lsp.rexx.core;

import org.eclipse.lsp4j.jsonrpc.Launcher;
import org.eclipse.lsp4j.launch.LSPLauncher;

/**
 * Starts the REXX language server on standard input and output, as an LSP client starts its
 * server process.
 */
public class RexxLanguageServerLauncher {

	public static void main(String[] args) throws Exception {
		RexxLanguageServer server = new RexxLanguageServer();
		Launcher<RexxLanguageClient> launcher = new LSPLauncher.Builder<RexxLanguageClient>()
				.setLocalService(server).setRemoteInterface(RexxLanguageClient.class)
				.setInput(System.in).setOutput(System.out).create();
		server.connectClient(launcher.getRemoteProxy());
		launcher.startListening().get();
	}
}
