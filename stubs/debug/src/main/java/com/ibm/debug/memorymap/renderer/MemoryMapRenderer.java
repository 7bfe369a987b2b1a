/*
 * Stand-in for com.ibm.debug.memorymap.renderer.MemoryMapRenderer (IBM debugger memory map),
 * written from its callers in this project: turns an element's bytes into text for a
 * "TYPE:DISPLAY" key (display HEX, EBCDIC, ASCII or DEC).
 */
package com.ibm.debug.memorymap.renderer;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.utils.MemoryMapException;

import java.math.BigInteger;
import java.nio.charset.Charset;

import org.eclipse.debug.core.model.MemoryByte;

public class MemoryMapRenderer {

	private static final Charset EBCDIC = Charset.forName("IBM1047"); //$NON-NLS-1$

	private final AbstractMemoryMapRendering fRendering;

	public MemoryMapRenderer(AbstractMemoryMapRendering rendering) {
		fRendering = rendering;
	}

	public AbstractMemoryMapRendering getRendering() {
		return fRendering;
	}

	public String getString(String key, BigInteger address, MemoryByte[] bytes, String padding) {
		for (MemoryByte b : bytes) {
			if (!b.isReadable()) {
				return padding;
			}
		}
		byte[] raw = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			raw[i] = bytes[i].getValue();
		}
		String display = key.indexOf(':') >= 0 ? key.substring(key.indexOf(':') + 1) : key;
		if (display.equals("EBCDIC")) { //$NON-NLS-1$
			return printable(new String(raw, EBCDIC));
		}
		if (display.equals("ASCII")) { //$NON-NLS-1$
			return printable(new String(raw, java.nio.charset.StandardCharsets.US_ASCII));
		}
		if (display.equals("DEC")) { //$NON-NLS-1$
			return raw.length == 0 ? "" : new BigInteger(raw).toString(); //$NON-NLS-1$
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : raw) {
			sb.append(String.format("%02X", b & 0xff)); //$NON-NLS-1$
		}
		return sb.toString();
	}

	/**
	 * The bytes for a value typed for an element, in the element's display type (hexadecimal
	 * digits, EBCDIC or ASCII text, or a decimal number), padded or cut to the element's length.
	 */
	public byte[] getBytes(MemoryMap element, String value) throws MemoryMapException {
		String display = element.getDisplayType();
		int length = element.getLength();
		byte[] raw;
		if (display.equals("EBCDIC")) { //$NON-NLS-1$
			raw = value.getBytes(EBCDIC);
		} else if (display.equals("ASCII")) { //$NON-NLS-1$
			raw = value.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
		} else {
			try {
				BigInteger n = display.equals("DEC") ? new BigInteger(value.trim()) : new BigInteger(value.trim(), 16); //$NON-NLS-1$
				byte[] b = n.toByteArray();
				raw = new byte[length];
				byte fill = n.signum() < 0 ? (byte) 0xff : 0;
				java.util.Arrays.fill(raw, fill);
				int copy = Math.min(b.length, length);
				System.arraycopy(b, b.length - copy, raw, length - copy, copy);
				return raw;
			} catch (NumberFormatException e) {
				throw new MemoryMapException(element.getName(), "Not a valid value for " + element.getName() + ": " + value, null, 0); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		byte[] out = new byte[length];
		byte pad = display.equals("EBCDIC") ? (byte) 0x40 : (byte) 0x20; //$NON-NLS-1$
		java.util.Arrays.fill(out, pad);
		System.arraycopy(raw, 0, out, 0, Math.min(raw.length, length));
		return out;
	}

	private static String printable(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			sb.append(Character.isISOControl(c) || c == '\uFFFD' ? '.' : c);
		}
		return sb.toString();
	}
}
