/*
 * Checks that Quavilix's file-name helpers split at the last dot, and that SourceCode returns text
 * unchanged and pads with blank lines when a line past the end is set.
 */
package quavilix.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NamesAndSourceTest {

	@Test
	void extensionsSplitAtTheLastDot() {
		// "a.tar.gz" splits into "a.tar" and "gz"; with no dot the whole name is the base, and
		// ".asm" gives an empty base.
		assertEquals("a.tar", Quavilix.trimExtension("a.tar.gz"));
		assertEquals("gz", Quavilix.keepExtension("a.tar.gz"));
		assertEquals("readme", Quavilix.trimExtension("readme"));
		assertEquals("", Quavilix.keepExtension("readme"));
		assertEquals("a", Quavilix.trimExtension("a."));
		assertEquals("", Quavilix.keepExtension("a."));
		assertEquals("", Quavilix.trimExtension(".asm"));
		assertEquals("asm", Quavilix.keepExtension(".asm"));
	}

	@Test
	void sourceCodeKeepsBlankLinesAndPadsMissingOnes() {
		SourceCode code = new SourceCode();
		code.setSourceCode("a\n\n\tb\n");
		assertEquals("a\n\n\tb\n", code.getSourceCode());
		code.setSourceLine("c", 0);
		code.setSourceLine("e", 4);
		assertEquals("c\n\n\tb\n\ne\n", code.getSourceCode());
		code.addSourceLine("x", 1);
		assertEquals("x", code.getSourceLine(1));
		assertEquals("", code.getSourceLine(2));
	}
}
