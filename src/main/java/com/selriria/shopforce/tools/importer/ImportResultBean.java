package com.selriria.shopforce.tools.importer;

/**
 * A line that an {@link ImportParser} accepted (a rack line, a transfer line...).
 */
public interface ImportResultBean {
}
