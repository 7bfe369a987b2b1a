/*
 * Tests IPAddressValidator on dotted IPv4 addresses of four numbers, each at most 255. When the
 * constructor flag is true, it also tests host names and IPv6 forms.
 */
package com.ibm.tpf.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IPAddressValidatorTest
{
	@Test
	public void ipv4NeedsFourNumbersUpTo255()
	{
		// With the flag false, a host name such as localhost is rejected.
		IPAddressValidator v = new IPAddressValidator(false);
		assertTrue(v.isValidIP("192.168.1.255"));
		assertFalse(v.isValidIP("192.168.1.256"));
		assertFalse(v.isValidIP("192.168.1"));
		assertFalse(v.isValidIP("1.2.3.4."));
		assertFalse(v.isValidIP("localhost"));
	}

	@Test
	public void ipv4PartsMayNotBeEmpty()
	{
		IPAddressValidator v = new IPAddressValidator(false);
		assertFalse(v.isValidIP(".1.2.3.4"));
		assertFalse(v.isValidIP("1..2.3.4"));
	}

	@Test
	public void hostNamesOfTwoOrThreeLabelsAreRejected()
	{
		// With the flag true, names of one or four labels pass, while names of two or three
		// dot-separated labels fail, even all-numeric ones.
		IPAddressValidator v = new IPAddressValidator(true);
		assertTrue(v.isValidIP("localhost"));
		assertTrue(v.isValidIP("a.b.example.com"));
		assertFalse(v.isValidIP("host.example"));
		assertFalse(v.isValidIP("1.2.3"));
	}

	@Test
	public void ipv6AllowsOneCompressionAndTrailingIPv4()
	{
		IPAddressValidator v = new IPAddressValidator(true);
		// Passing cases: a % zone suffix, a single :: compression, eight full groups, and a dotted
		// IPv4 tail. Failing cases: two :: gaps, seven groups without ::, a lone leading colon, a
		// group above ffff, and a tail that is a name rather than IPv4.
		assertTrue(v.isValidIP("fe80::1"));
		assertTrue(v.isValidIP("fe80::1%eth0"));
		assertTrue(v.isValidIP("1:2:3:4:5:6:7:8"));
		assertTrue(v.isValidIP("::ffff:192.0.2.1"));
		assertFalse(v.isValidIP("1::2::3"));
		assertFalse(v.isValidIP("1:2:3:4:5:6:7"));
		assertFalse(v.isValidIP(":1::"));
		assertFalse(v.isValidIP("1::10000"));
		assertFalse(v.isValidIP("::ffff:host.example"));
	}
}
