/*
 * Tests how EnvVarResolver substitutes %NAME% variables, using a resolver whose variable table
 * holds only the pairs each test gives.
 */
package com.ibm.tpf.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EnvVarResolverTest
{
	private static EnvVarResolver resolverWith(String... nameValues)
	{
		// The anonymous subclass gives a new resolver, and clearing envVars drops whatever it
		// loaded, so only the listed name and value pairs apply.
		EnvVarResolver r = new EnvVarResolver() {};
		r.envVars.clear();
		// The arguments alternate name, value; an odd count would index past the end of the array.
		for (int i = 0; i < nameValues.length; i += 2)
			r.envVars.setProperty(nameValues[i], nameValues[i + 1]);
		return r;
	}

	@Test
	public void resolvesUpperCasedNamesAndKeepsUnknownOnes()
	{
		EnvVarResolver r = resolverWith("TPFPROJ", "/p");
		assertEquals("/p/x %nothere% y", r.resolveAllVariables("%tpfproj%/x %nothere% y"));
		// A % with no closing % drops the rest of the text, so only "a" is left.
		assertEquals("a", r.resolveAllVariables("a%TPFPROJ"));
		assertEquals("", r.resolveAllVariables(null));
		// a variable naming a folder of this machine gives a path of this machine
		assertEquals("/p/map files/x.xml", r.resolveAllVariables("%TPFPROJ%\\map files\\x.xml"));
		// With a drive-letter value the backslashes are kept, while the slash value above turns
		// them into slashes.
		assertEquals("D:\\s\\x.xml", resolverWith("TPFSHARE", "D:\\s").resolveAllVariables("%TPFSHARE%\\x.xml"));
	}
}
