package com.ibm.lsp.core;

/**
 * Reply to documentRequest/requestDocument: the text of the requested document.
 */
public class RequestDocumentResponse {
    private String text;

    public RequestDocumentResponse(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
}
