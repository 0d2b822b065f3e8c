/*
 * Implements QuoteStrategy with an empty body; CsvWriter creates one as the initial value of its
 * strategy field.
 */
package csv;

public class NoOpQuoteStrategy implements QuoteStrategy {

}
