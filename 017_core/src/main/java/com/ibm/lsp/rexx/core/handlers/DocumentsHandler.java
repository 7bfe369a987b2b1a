/*
 * Holds the single process-wide map from document URI to its in-memory jface Document, which the
 * sync handler writes and other handlers read. Every method passes the URI through Utils.decodeUri
 * before touching the map, so stores and lookups share the same key form. The concurrent map
 * allows access from several threads.
 */
package com.ibm.lsp.rexx.core.handlers;

import com.ibm.lsp.rexx.core.Utils;

import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jface.text.Document;

public class DocumentsHandler {
	
	private static DocumentsHandler dh = new DocumentsHandler();
	private ConcurrentHashMap<String, Document> documents = new ConcurrentHashMap<>();
	
	private DocumentsHandler() {
		// DO NOTHING
	}
	
	public static DocumentsHandler getDocumentsHandler() {
		return dh;
	}
	
	public void setDocument(String uri, Document content) {
		documents.put(Utils.decodeUri(uri), content);
	}
	
	public Document getDocument(String uri) {
		return documents.get(Utils.decodeUri(uri));
	}
	
	public boolean exists(String uri) {
		return documents.containsKey(Utils.decodeUri(uri));
	}
	
	/**
	 * A null URI is ignored rather than passed on to decoding.
	 */
	public void removeDocument(String uri) {
		if (uri != null) {
			documents.remove(Utils.decodeUri(uri));	
		}
	}

}
