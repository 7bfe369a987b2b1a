/*
 * Connects a client launcher and a server launcher over two in-memory pipes and has the server
 * call both DocumentRequest methods on the client. It then checks the answers and the raw JSON the
 * server wrote. The client answers requestDocument at once and queues the requestCopybook
 * parameters for the test thread.
 */
package com.ibm.lsp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.Pipe;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.lsp4j.jsonrpc.Launcher;
import org.junit.Test;

/**
 * A language server asks its client for a document and a copybook through DocumentRequest.
 */
public class DocumentRequestTest {

	/** The server side offers no services of its own here. */
	interface NoService {
	}

	@Test
	public void serverAsksTheClientForADocumentAndACopybook() throws Exception {
		// Each pipe carries one direction: the first takes the server's writes to the client, the
		// second the client's writes to the server.
		Pipe clientInPipe = Pipe.open();
		InputStream clientIn = Channels.newInputStream(clientInPipe.source());
		OutputStream serverOut = Channels.newOutputStream(clientInPipe.sink());
		Pipe serverInPipe = Pipe.open();
		InputStream serverIn = Channels.newInputStream(serverInPipe.source());
		OutputStream clientOut = Channels.newOutputStream(serverInPipe.sink());
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		// Copies every byte the server sends into wire while forwarding it, so the messages can be
		// searched after the calls. Flush only concerns the pipe, because a ByteArrayOutputStream
		// holds nothing back.
		OutputStream tee = new OutputStream() {
			public void write(int b) throws IOException {
				wire.write(b);
				serverOut.write(b);
			}
			public void write(byte[] b, int off, int len) throws IOException {
				wire.write(b, off, len);
				serverOut.write(b, off, len);
			}
			public void flush() throws IOException {
				serverOut.flush();
			}
		};

		BlockingQueue<RequestCopybookParams> copybooks = new LinkedBlockingQueue<>();
		DocumentRequest client = new DocumentRequest() {
			public CompletableFuture<RequestDocumentResponse> requestDocument(RequestDocumentParams params) {
				return CompletableFuture.completedFuture(new RequestDocumentResponse("text of " + params.getUri()));
			}
			public void requestCopybook(RequestCopybookParams params) {
				copybooks.add(params);
			}
		};
		// The client side serves the DocumentRequest implementation and calls nothing on the
		// server. The server side is the reverse, with an empty local service.
		Launcher<NoService> clientSide = Launcher.createLauncher(client, NoService.class, clientIn, clientOut);
		clientSide.startListening();
		Launcher<DocumentRequest> serverSide = Launcher.createLauncher(new NoService() {
		}, DocumentRequest.class, serverIn, tee);
		serverSide.startListening();
		DocumentRequest remote = serverSide.getRemoteProxy();

		// A request gets a reply, so the future completes with the client's response; the timeout
		// stops a lost reply from hanging the test.
		RequestDocumentResponse response = remote.requestDocument(new RequestDocumentParams("file:///a.cbl")).get(10, TimeUnit.SECONDS);
		assertEquals("text of file:///a.cbl", response.getText());

		// requestCopybook returns void, so no reply comes back, and the test learns of its arrival
		// only through the queue the client fills.
		remote.requestCopybook(new RequestCopybookParams("MEMBER", "SYS1.COPYLIB"));
		RequestCopybookParams copybook = copybooks.poll(10, TimeUnit.SECONDS);
		assertEquals("MEMBER", copybook.getCopybookName());
		assertEquals("SYS1.COPYLIB", copybook.getCopybookLibrary());

		String sent = wire.toString(StandardCharsets.UTF_8);
		assertTrue(sent, sent.contains("\"method\":\"documentRequest/requestDocument\""));
		// The key expected right after params ties this check to how RequestCopybookParams is
		// serialized: the library is written first, under the name library.
		assertTrue(sent, sent.contains("\"method\":\"copybookRequest/requestCopybook\",\"params\":{\"library\":\"SYS1.COPYLIB\""));
	}
}
