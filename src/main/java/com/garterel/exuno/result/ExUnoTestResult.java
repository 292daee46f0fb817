/*
 * Immutable record of one connection check, with equals and hashCode built from all four fields.
 */
package com.garterel.exuno.result;

import java.util.Objects;

/**
 * Two results with the same four values are equal, so a set of results keeps one of them.
 */
public class ExUnoTestResult implements ITestResult {

    private final String type;
    private final String typeLabel;
    private final boolean passed;
    private final String message;

    public ExUnoTestResult(String type, String typeLabel, boolean passed, String message) {
        this.type = type;
        this.typeLabel = typeLabel;
        this.passed = passed;
        this.message = message;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getTypeLabel() {
        return typeLabel;
    }

    @Override
    public boolean passed() {
        return passed;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        // instanceof returns false for null and also accepts subclasses.
        if(!(o instanceof ExUnoTestResult)) {
            return false;
        }
        ExUnoTestResult other = (ExUnoTestResult) o;
        // Objects.equals treats two nulls as equal, so a result read from a file without label or
        // message matches one built with null for both.
        return passed == other.passed && Objects.equals(type, other.type)
                && Objects.equals(typeLabel, other.typeLabel) && Objects.equals(message, other.message);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals so that equal results share a hash, which HashSet
        // needs in order to merge them.
        return Objects.hash(type, typeLabel, passed, message);
    }
}
