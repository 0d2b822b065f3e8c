package csv;

/**
 * Strategy type of CsvWriter's quoting; CsvWriter only holds one and calls no member of it.
 */
public interface QuoteStrategy {

}
