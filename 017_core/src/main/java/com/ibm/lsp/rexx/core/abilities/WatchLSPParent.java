package com.ibm.lsp.rexx.core.abilities;

import org.eclipse.lsp4j.services.LanguageServer;

/**
 * Ends the language server process once the client process that started it is gone. The server
 * runs it on its scheduler after initialize has given the client's process id.
 */
public class WatchLSPParent implements Runnable {

	/**
	 * A language server that runs as a child process of its client.
	 */
	public interface RexxLSPProcessLanguageServer extends LanguageServer {

		void exit(int exitCode);

		long getRexxLSPParentProcessId();
	}

	private final RexxLSPProcessLanguageServer server;

	public WatchLSPParent(RexxLSPProcessLanguageServer server) {
		this.server = server;
	}

	@Override
	public void run() {
		long parentId = server.getRexxLSPParentProcessId();
		boolean alive = ProcessHandle.of(parentId).map(ProcessHandle::isAlive).orElse(false);
		if (!alive) {
			server.exit(1);
		}
	}
}
