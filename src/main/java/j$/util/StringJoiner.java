package j$.util;

import java.util.Objects;

/**
 * Joins text pieces with a delimiter, for example "a" and "b" with "," give "a,b".
 */
public final class StringJoiner {
    private final String prefix;
    private final String delimiter;
    private final String suffix;
    private StringBuilder value;
    private String emptyValue;

    public StringJoiner(CharSequence delimiter) {
        Objects.requireNonNull(delimiter, "The delimiter must not be null");
        this.prefix = "";
        this.delimiter = delimiter.toString();
        this.suffix = "";
        this.emptyValue = this.prefix + this.suffix;
    }

    /**
     * The first call starts the buffer with the prefix, and later calls put the delimiter before
     * each element.
     */
    public StringJoiner add(CharSequence newElement) {
        if (this.value != null) {
            this.value.append(this.delimiter);
        } else {
            this.value = new StringBuilder().append(this.prefix);
        }

        this.value.append(newElement);
        return this;
    }

    @Override
    public String toString() {
        if (this.value == null) {
            return this.emptyValue;
        } else if (this.suffix.equals("")) {
            return this.value.toString();
        } else {
            // The suffix is appended only for this result and then cut off again, so later add
            // calls still extend the body.
            int initialLength = this.value.length();
            String result = this.value.append(this.suffix).toString();
            this.value.setLength(initialLength);
            return result;
        }
    }
}
