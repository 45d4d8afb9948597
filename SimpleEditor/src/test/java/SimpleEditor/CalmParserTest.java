/*
 * Checks that CalmParser gives each kind of CALM token its named style from CalmStyles, and that
 * backslash tags get their styles only in lila mode. Each test inserts the source into an empty
 * DefaultStyledDocument, parses it from offset 0, then maps a token's character attributes back to
 * a style name.
 */
package SimpleEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;

import org.junit.jupiter.api.Test;

class CalmParserTest {
	Hashtable styles = CalmStyles.initStyles();
	DefaultStyledDocument doc = new DefaultStyledDocument();
	CalmParser parser = new CalmParser(doc);
	String text;

	void parse(String source) throws Exception {
		text = source;
		// The text goes into the document before the parse, so the parser has characters to apply
		// its styles to.
		doc.insertString(0, source, null);
		parser.parse(source, 0);
	}

	/** The name of the style that the first character of the token has. */
	String styleOf(String token) {
		// indexOf takes the first occurrence, so each token asked about must first appear where
		// the style is expected; "=" matches the one in "size = 3".
		AttributeSet attributes = doc.getCharacterElement(text.indexOf(token)).getAttributes();
		for (Iterator i = styles.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			// The first style whose attribute set is equal wins; null means no style matched.
			if (attributes.isEqual((AttributeSet) styles.get(key))) return key;
		}
		return null;
	}

	@Test
	void eachTokenKindGetsItsStyle() throws Exception {
		parse(".proc 8080\nstart: move a,b ; load\nsize = 3\n\\title;Intro\n\\prog;Name|text\nend\n");
		assertEquals("dot", styleOf(".proc"));
		assertEquals("label", styleOf("start:"));
		assertEquals("std", styleOf("move"));
		assertEquals("gris", styleOf("a,b"));
		assertEquals("comment", styleOf("; load"));
		assertEquals("label", styleOf("size"));
		assertEquals("equal", styleOf("="));
		assertEquals("avBoa", styleOf("\\title;"));
		assertEquals("Titre", styleOf("Intro"));
		assertEquals("Titre", styleOf("Name"));
		assertEquals("avBoa", styleOf("|"));
		assertEquals("boldComment", styleOf("text"));
		assertEquals("std", styleOf("end"));
	}

	@Test
	void lilaTagsAreStyledOnlyInLilaMode() throws Exception {
		parser.setLilaMode(false);
		parse("\\b;Bold\n\\zz;Other\n");
		assertEquals("std", styleOf("\\b"));
		assertEquals("std", styleOf("Bold"));
		parser.setLilaMode(true);
		// The same text is parsed again without being reinserted, so the change of mode restyles
		// the existing characters.
		parser.parse(text, 0);
		assertEquals("avBoa", styleOf("\\b"));
		assertEquals("boldComment", styleOf("Bold"));
		// In lila mode an unknown tag and its text are both styled as a comment.
		assertEquals("comment", styleOf("\\zz"));
		assertEquals("comment", styleOf("Other"));
	}
}
