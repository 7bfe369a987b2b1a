package com.ibm.tpf.etos.comm;

// Holds the result of a connect attempt, together with the model it came from.
final class ConnectResponse {
    
	ETOSModel source = null;
	/**
	 * The -1 default is always overwritten, because the only constructor sets responseCode.
	 */
	int responseCode = -1;
	boolean stillRetrying;
	ConnectResponse(ETOSModel source, int rc, boolean retrying) {
		this.source = source;
		responseCode = rc;
		stillRetrying = retrying;
	}
	public int getResponseCode() {
		return responseCode;
	}

	public ETOSModel getSource() {
		return source;
	}
	public boolean isStillRetrying() {
		return stillRetrying;
	}
}
