/*
 * Writes rows of strings as delimited text to a Writer, through a PrintWriter wrapped around it.
 * writeNext builds each row in a StringBuilder and writes it in one call. close must run last, to
 * flush the output and report write errors.
 */
package csv;

import java.io.Closeable;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * A very simple CSV writer.
 * 
 */
public class CsvWriter implements Closeable {

	private Writer writer;
	private PrintWriter printer;

	private char separator;

	private char quoteChar;

	private char escapeChar;

	private String lineEnd;

	private QuoteStrategy strategy = new NoOpQuoteStrategy();

	public CsvWriter(Writer writer, char separator) {
		this(writer, separator, '"');
	}

	public CsvWriter(Writer writer, char separator, char quoteChar) {
		this(writer, separator, quoteChar, '"');
	}

	public CsvWriter(Writer writer, char separator, char quoteChar,
			char escapeChar) {
		this(writer, separator, quoteChar, escapeChar, "\n");
	}

	public CsvWriter(Writer writer, char separator, char quoteChar,
			char escapeChar, String lineEnd) {
		this.writer = writer;
		this.printer = new PrintWriter(writer);
		this.separator = separator;
		this.quoteChar = quoteChar;
		this.escapeChar = escapeChar;
		this.lineEnd = lineEnd;
	}

	/**
	 * Decides whether escape runs for an element: true when the element holds the quote or escape
	 * character; otherwise the element is appended as it is.
	 */
	private boolean needsQuoting(String data) {
		return (data.indexOf(quoteChar) != -1)
				|| (data.indexOf(escapeChar) != -1);
	}

	/**
	 * Puts escapeChar before every quote or escape character; when escapeChar is 0 the text is
	 * copied unchanged. With the default '"' for both, a"b becomes a""b.
	 */
	protected StringBuilder escape(String data) {
		StringBuilder sb = new StringBuilder(128);
		for (char c : data.toCharArray()) {
			if ((escapeChar != 0) && (c == quoteChar)) {
				sb.append(escapeChar).append(c);
			} else if ((escapeChar != 0) && (c == escapeChar)) {
				sb.append(escapeChar).append(c);
			} else {
				sb.append(c);
			}
		}
		return sb;
	}

	public void flush() {
		printer.flush();
	}

	/**
	 * A null array writes nothing, not even a line end. A null element leaves an empty, unquoted
	 * field, so {"x", null} with ',' gives "x", followed by lineEnd.
	 */
	public void writeNext(String[] nextLine) {
		if (nextLine == null) {
			return;
		}
		StringBuilder sb = new StringBuilder(128);
		for (int i = 0; i < nextLine.length; i++) {

			if (i != 0) {
				sb.append(separator);
			}

			String nextElement = nextLine[i];
			if (nextElement != null) {
				if (quoteChar != 0) {
					sb.append(quoteChar);
				}

				CharSequence s = (CharSequence) nextElement;

				if (needsQuoting(nextElement)) {
					s = escape(nextElement);
				}
				sb.append(s);

				if (quoteChar != 0) {
					sb.append(quoteChar);
				}
			}
		}
		sb.append(lineEnd);
		printer.write(sb.toString());
	}

	@Override
	public void close() throws IOException {
		// PrintWriter records write failures instead of throwing them, so checkError runs after
		// both closes and turns any recorded failure into an IOException.
		flush();
		printer.close();
		writer.close();
		if (printer.checkError()) {
			throw new IOException("Error writing CSV data");
		}
	}
}
