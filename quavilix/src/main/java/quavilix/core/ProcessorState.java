package quavilix.core;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * <p>ProcessorState is a sorted set; adding a new error that has the same position as
 * another error keeps the old one. It is possible to store 2 distinct errors on the same line,
 * but they must be on different columns.
 */
public class ProcessorState {

	private Collection errors;
	
	//-----------------------------------------------------------------------------------------------------------------
	// public
	//-----------------------------------------------------------------------------------------------------------------

	public ProcessorState() {
		super();
		// Errors are keyed on (line, column) only. The description takes no part in ordering or
		// equality, so two errors at the same position count as one.
		errors = new TreeSet(new Comparator() {
			public int compare(Object object1, Object object2) {
				Integer a = new Integer(((ProcessorError) object1).line);
				Integer b = new Integer(((ProcessorError) object2).line);
				int result = a.compareTo(b);
				if (result != 0) {
					return result;
				}
				a = new Integer(((ProcessorError) object1).column);
				b = new Integer(((ProcessorError) object2).column);
				return a.compareTo(b);
			}
		});
	}
	
	/**
	 * <p>If 2 errors are at the same position, the one previously in the list is kept.
	 * @param error
	 */
	public void addError(ProcessorError error) {
		// TreeSet.add does nothing when an equal key exists, so the first error at a position
		// wins.
		errors.add(error);
	}
	
	/**
	 * <p>Errors are ordered by line, then by column, not in the order in which they were entered.
	 * @return
	 */
	public Iterator getErrors() {
		return errors.iterator();
	}
	
	public int getErrorsAmount() {
		return errors.size();
	}
		
	/**
	 * Same rule as addError: it is ignored if an error already sits at this line and column.
	 */
	public void addNewError(String aDescription, int aLine, int aColumn) {
		errors.add(new ProcessorError(aDescription, aLine, aColumn));
	}
	
	public void removeAllErrors() {
		errors.clear();
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	// inner class
	//-----------------------------------------------------------------------------------------------------------------
	
	public class ProcessorError {
		public String description;
		public int line;
		public int column;
		
		public ProcessorError(String d, int l, int c) {
			super();
			description = d;
			line = l;
			column = c;
		}
		
		/**
		 * Formats as "line:column description", for example "12:4 missing operand".
		 */
		public String toString() {
			return new StringBuffer().append(line).append(":").append(column).append(" ").append(description).toString();
		}
	}
	
}
