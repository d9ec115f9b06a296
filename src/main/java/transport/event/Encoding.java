/*
 * Immutable value type around a non-null encoding name. Equality and hash depend only on the name,
 * so two instances made by of with the same name are interchangeable, for example as map keys.
 */
package transport.event;

import java.util.Objects;

public final class Encoding {
    private final String name;

    private Encoding(String name) {
        // Rejecting null here lets equals and hashCode call methods on name without checks.
        Objects.requireNonNull(name, "name is null");
        this.name = name;
    }

    public static Encoding of(String name) {
        return new Encoding(name);
    }

    public String getName() {
        return this.name;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Encoding)) {
            return false;
        } else {
            Encoding other = (Encoding) o;
            return this.name.equals(other.name);
        }
    }

    public int hashCode() {
        // The hash is the name's hash XORed with 1000003, so equal names always give equal hashes.
        return (this.name.hashCode() ^ 1000003);
    }

    public String toString() {
        return "Encoding{name=\"" + this.name + "\"}";
    }
}
