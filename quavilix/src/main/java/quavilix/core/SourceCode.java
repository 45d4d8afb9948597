package quavilix.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

public class SourceCode {

	private Vector sourceLines;

	//-----------------------------------------------------------------------------------------------------------------
	// protected
	//-----------------------------------------------------------------------------------------------------------------
	
	protected SourceCode() {
		super();
		sourceLines = new Vector();
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	// public methods
	//-----------------------------------------------------------------------------------------------------------------
	
	public Iterator getSourceLinesIterator() {
		return sourceLines.iterator();
	}
	
	/**
	 * <p>Get the source line.
	 * @param position 0 is the first line.
	 * @return
	 * @throws ArrayIndexOutOfBoundsException Thrown if the requested index is greater
	 * than the source length.
	 */
	public String getSourceLine(int position) throws ArrayIndexOutOfBoundsException {
		return (String) sourceLines.get(position);
	}
	
	/**
	 * <p>Get the source code as a String, each line is followed by "\n". Modifying the returned string does not alter the original one.
	 * @return A String contining the source.
	 */
	public String getSourceCode() {
		String result = "";
		Iterator i = getSourceLinesIterator();
		while (i.hasNext()) {
			// Every line, including the last, gets a trailing "\n"; no lines gives "".
			result += ((String) i.next()) + "\n";
		}
		return result;
	}

	/**
	 * Set the source using a source code. Existing source code is removed.
	 * @param sourceCode The new source code. This source code should contain lines
	 * separated by "\n".
	 */
	public void setSourceCode(String sourceCode) {
		sourceLines.clear();
		// Blank lines are kept, so "a\n\nb" gives three lines; trailing "\n" characters add none.
		sourceLines.addAll(Arrays.asList(sourceCode.split("\n")));
	}
	
	/**
	 * <p>Set the source line at the index, or add it to the end if the index is not lower than the number of lines.
	 * Missing lines before the index are filled with empty lines.
	 * @param aSourceLine
	 * @param position
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public void setSourceLine(String aSourceLine, int position) throws ArrayIndexOutOfBoundsException {
		// A negative position also appends at the end. A position past the end first pads with ""
		// lines, so position 5 on 2 lines fills indexes 2 to 4.
		if (sourceLines.size() <= position || position < 0) {
			while (sourceLines.size() < position) {
				sourceLines.add(""); // Should be Optimized
			}
			sourceLines.add(aSourceLine);
		} else {
			sourceLines.setElementAt(aSourceLine, position);
		}
	}
	
	/**
	 * <p>Add a source line, shifting all following lines down.
	 * @param aSourceLine
	 * @param position
	 * @throws ArrayIndexOutOfBoundsException Thrown if the requested index is greater
	 * than the source length.
	 */
	public void addSourceLine(String aSourceLine, int position) throws ArrayIndexOutOfBoundsException {
		// Valid positions are 0 to size; position == size appends.
		sourceLines.add(position, aSourceLine);
	}

}
