package com.ibm.lsp.core;

/**
 * Parameters of documentRequest/requestDocument: the URI of the document the server asks the
 * client for.
 */
public class RequestDocumentParams {
    private String uri;

    public RequestDocumentParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
    public void setUri(String uri) {
        this.uri = uri;
    }
}
