package com.ibm.lsp.rexx.core;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.lsp4j.jsonrpc.CancelChecker;

/**
 * A progress monitor that reports cancelled once the client has cancelled the request behind the
 * given cancel checker.
 */
public class CancellableProgressMonitor extends NullProgressMonitor {

	private final CancelChecker cancelChecker;

	public CancellableProgressMonitor(CancelChecker cancelChecker) {
		this.cancelChecker = cancelChecker;
	}

	@Override
	public boolean isCanceled() {
		return super.isCanceled() || cancelChecker.isCanceled();
	}
}
