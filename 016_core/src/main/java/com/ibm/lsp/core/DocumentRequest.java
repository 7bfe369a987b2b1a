/*
 * Declares a JSON-RPC service: requestDocument is a request answered later through its future,
 * while requestCopybook is a one-way notification.
 */
package com.ibm.lsp.core;

import java.util.concurrent.CompletableFuture;

import org.eclipse.lsp4j.jsonrpc.services.JsonNotification;
import org.eclipse.lsp4j.jsonrpc.services.JsonRequest;

public interface DocumentRequest {
    @JsonRequest("documentRequest/requestDocument")
    public CompletableFuture<RequestDocumentResponse> requestDocument(RequestDocumentParams params);
    /**
     * As a notification, nothing is returned or awaited.
     */
    @JsonNotification("copybookRequest/requestCopybook")
    public void requestCopybook(RequestCopybookParams params);
}
