package com.selriria.shopforce.tools.importer;

/**
 * What is kept of a line that an {@link ImportParser} refused, to list it as failed.
 */
public interface RawResult {
}
