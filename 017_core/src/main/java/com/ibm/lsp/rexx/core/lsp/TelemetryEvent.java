package com.ibm.lsp.rexx.core.lsp;

/**
 * Body of a telemetry/event notification: the name of the LSP message the server handled,
 * sent as {"name": ...}.
 */
public class TelemetryEvent {

	private final String name;

	public TelemetryEvent(String name) {
		this.name = name;
	}
}
