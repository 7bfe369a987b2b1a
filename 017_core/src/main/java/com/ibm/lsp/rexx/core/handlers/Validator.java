/*
 * Publishes syntax diagnostics for one document. It asks the shared AST singleton for the URI's
 * errors and sends them all to the client as a single diagnostics notification.
 */
package com.ibm.lsp.rexx.core.handlers;

import com.ibm.lsp.rexx.core.RexxLanguageClient;
import com.ibm.lsp.rexx.core.ServerResourceManager;
import com.ibm.lsp.rexx.core.parser.AST;

import java.util.List;

import org.eclipse.lsp4j.Diagnostic;
import org.eclipse.lsp4j.PublishDiagnosticsParams;

public class Validator {

	private static Validator instance = null;

	public static Validator getInstance() {
		if (instance == null) {
			instance = new Validator();
		}
		return instance;
	}

	public void validate(String uri) {
		reportSyntaxErrors(uri);
	}

	private void reportSyntaxErrors(String uri) {
		List<Diagnostic> syntaxErrors = AST.getInstance().getSyntaxErrors(uri);
		PublishDiagnosticsParams diagnostics = new PublishDiagnosticsParams(uri, syntaxErrors);
		RexxLanguageClient client = ServerResourceManager.getClientConnection();
		// When no client connection exists, the diagnostics are still computed but are not sent
		// anywhere.
		if (client != null) {
			client.publishDiagnostics(diagnostics);
		}
	}
}
