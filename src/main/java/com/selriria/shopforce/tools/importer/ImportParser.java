package com.selriria.shopforce.tools.importer;

/**
 * Turns one imported line (a text line of a file, or a stored encode line) into a bean. parse
 * returns null for a line it refuses; parseToRawResult then keeps what the line held.
 */
public interface ImportParser<T> {

    ImportResultBean parse(T line);

    RawResult parseToRawResult(T line);
}
