/*
 * Enumerates the capture, replay and unknown kinds that ReplayArguments.fromRuntimeArgs accepts as
 * a parameter.
 */
package com.ibm.tpf.rtmc.scripts.replay;

public enum REPLAY_TYPE {
	CAPTURE,
	REPLAY,
	UNKNOWN;
}
