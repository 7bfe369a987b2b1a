/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.internal.repository.rcp.streams.DigestComputingOutputStream, written from its callers in
 * the TPF RTC integration: an output stream that computes the digest and size of what it writes.
 */
package com.ibm.team.internal.repository.rcp.streams;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

public class DigestComputingOutputStream extends FilterOutputStream
{
	private final MessageDigest digest;
	private long size;
	private byte[] finalDigest;

	public DigestComputingOutputStream(OutputStream out, MessageDigest digest)
	{
		super(out);
		this.digest = digest;
	}

	public void write(int b) throws IOException
	{
		out.write(b);
		digest.update((byte) b);
		size++;
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		out.write(b, off, len);
		digest.update(b, off, len);
		size += len;
	}

	/** The digest of all that was written (the stream takes no more after this). */
	public synchronized byte[] getFinalDigest()
	{
		if (finalDigest == null)
		{
			finalDigest = digest.digest();
		}
		return finalDigest.clone();
	}

	public long getContentSize()
	{
		return size;
	}
}
