package com.selriria.shopforce.tools.importer;

import java.util.ArrayList;
import java.util.List;

/**
 * The accepted lines of an import, in their order, and the lines that failed.
 */
public class ImportResult<R, F> {

    private final List<R> result = new ArrayList<>();

    private final List<F> failedLines = new ArrayList<>();

    @SuppressWarnings("unchecked")
    <T> void add(ImportParser<T> parser, T line) {
        ImportResultBean bean = null;
        try {
            bean = parser.parse(line);
        } catch (RuntimeException e) {
            // A line that can't be read (a quantity that is no number) fails like a refused one.
            e.printStackTrace();
        }
        if (bean != null) {
            result.add((R) bean);
            return;
        }
        RawResult raw = parser.parseToRawResult(line);
        if (raw != null) {
            failedLines.add((F) raw);
        }
    }

    public List<R> getResult() {
        return result;
    }

    public List<F> getFailedLines() {
        return failedLines;
    }

    public boolean hasResult() {
        return !result.isEmpty();
    }

    public boolean hasFailedResult() {
        return !failedLines.isEmpty();
    }
}
