/*
 * Rexx-specific client type; it adds no methods to the standard LSP4J client.
 */
package com.ibm.lsp.rexx.core;

import org.eclipse.lsp4j.services.LanguageClient;

public interface RexxLanguageClient extends LanguageClient {

}
