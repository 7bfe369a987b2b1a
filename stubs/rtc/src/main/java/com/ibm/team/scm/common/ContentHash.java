/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.scm.common.ContentHash, written from its callers in
 * the TPF RTC integration: the hash (SHA-1) of file contents.
 */
package com.ibm.team.scm.common;

import com.ibm.team.internal.repository.rcp.streams.DigestComputingOutputStream;

import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class ContentHash
{
	private static final String ALGORITHM = "SHA-1"; //$NON-NLS-1$
	private final byte[] hash;

	private ContentHash(byte[] hash)
	{
		this.hash = hash.clone();
	}

	public static ContentHash valueOf(byte[] hash)
	{
		return new ContentHash(hash);
	}

	public static MessageDigest getHashDigest() throws ContentHashAlgorithmException
	{
		try
		{
			return MessageDigest.getInstance(ALGORITHM);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new ContentHashAlgorithmException(e);
		}
	}

	/** A stream that writes to out and computes the hash and size of what it writes. */
	public static OutputStream getDigestComputingOutputStream(OutputStream out) throws ContentHashAlgorithmException
	{
		return new DigestComputingOutputStream(out, getHashDigest());
	}

	public String toHexString()
	{
		StringBuilder s = new StringBuilder();
		for (byte b : hash)
		{
			s.append(String.format("%02x", b & 0xff)); //$NON-NLS-1$
		}
		return s.toString();
	}

	public boolean equals(Object obj)
	{
		return obj instanceof ContentHash && Arrays.equals(hash, ((ContentHash) obj).hash);
	}

	public int hashCode()
	{
		return Arrays.hashCode(hash);
	}

	public String toString()
	{
		return toHexString();
	}
}
