/*
 * Tests FilePatternMatcher: matching names against * wildcards, deciding whether a file lies
 * directly in a filter folder and fits its pattern, and the result codes of path comparison.
 */
package com.ibm.tpf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FilePatternMatcherTest
{
	@Test
	public void wildcardsMatchAnyRun()
	{
		// Here the * takes the run "rap", but the ending must still match, so "ce" fails against
		// "cd".
		assertTrue(FilePatternMatcher.compareWithWildcards("abcrapcd", "ab*cd"));
		assertFalse(FilePatternMatcher.compareWithWildcards("abcrapce", "ab*cd"));
		assertTrue(FilePatternMatcher.compareWithWildcards("abacac", "ab*"));
		assertFalse(FilePatternMatcher.compareWithWildcards("xbacac", "ab*"));
		// "a.c.c" matches "*.c" because the * can take "a.c".
		assertTrue(FilePatternMatcher.compareWithWildcards("a.c.c", "*.c"));
	}

	@Test
	public void directChildMustLieInFilterPathAndMatchPattern()
	{
		// A file one level below /a/b whose name fits the pattern is a direct child; a file in a
		// deeper folder, or with another extension, is not.
		assertTrue(FilePatternMatcher.isFileADirectChildOfFilter("/a/b/c.txt", "/a/b", "*.txt", false));
		assertFalse(FilePatternMatcher.isFileADirectChildOfFilter("/a/b/d/c.txt", "/a/b", "*.txt", false));
		assertFalse(FilePatternMatcher.isFileADirectChildOfFilter("/a/b/c.asm", "/a/b", "*.txt", false));
		// With the last argument true, the entry is accepted although "sub" does not fit *.txt.
		assertTrue(FilePatternMatcher.isFileADirectChildOfFilter("/a/b/sub", "/a/b", "*.txt", true));
	}

	@Test
	public void pathsCompareBySegmentsIgnoringCase()
	{
		// Leading and repeated separators, backslashes and case do not change the result.
		assertEquals(FilePatternMatcher.PATHS_EQUAL, FilePatternMatcher.comparePaths("/U/a//", false, "u\\A", false));
		// A path includes a deeper one only when its own flag is true. With both flags false the
		// same pair is unrelated, and a true flag does not help when the paths lie on different
		// branches.
		assertEquals(FilePatternMatcher.PATH_ONE_INCLUDES_TWO, FilePatternMatcher.comparePaths("/u", true, "/u/a", false));
		assertEquals(FilePatternMatcher.PATH_TWO_INCLUDES_ONE, FilePatternMatcher.comparePaths("/u/a/b", false, "/u", true));
		assertEquals(FilePatternMatcher.PATHS_UNRELATED, FilePatternMatcher.comparePaths("/u", false, "/u/a", false));
		assertEquals(FilePatternMatcher.PATHS_UNRELATED, FilePatternMatcher.comparePaths("/u/x", true, "/u/a", false));
	}
}
