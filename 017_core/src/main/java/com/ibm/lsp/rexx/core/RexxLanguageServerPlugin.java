package com.ibm.lsp.rexx.core;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Log of the REXX language server. The server runs as its own process and speaks JSON-RPC on
 * standard output, so the log goes through java.util.logging, whose console handler writes to
 * standard error.
 */
public class RexxLanguageServerPlugin {

	private static final Logger LOGGER = Logger.getLogger("com.ibm.lsp.rexx.core"); //$NON-NLS-1$

	private RexxLanguageServerPlugin() {
	}

	public static void logInfo(String message) {
		LOGGER.log(Level.INFO, message);
	}

	public static void logException(String message, Throwable e) {
		LOGGER.log(Level.SEVERE, message, e);
	}
}
