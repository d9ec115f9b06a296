/*
 * Holds the fields, null checks, equality, hashing and text form for Event. The code may be null.
 * Payload and priority are checked in the constructor, so equals and hashCode can call methods on
 * them without guards. Equality accepts any Event and compares it through its accessors.
 */
package transport.event;

final class EventImpl<T> extends Event<T> {
    private final Integer code;
    private final T payload;
    private final Priority priority;

    EventImpl(Integer code, T payload, Priority priority) {
        this.code = code;
        // Payload is checked before priority, so when both are null the exception message names
        // the payload.
        if (payload == null) {
            throw new NullPointerException("Null payload");
        } else {
            this.payload = payload;
            if (priority == null) {
                throw new NullPointerException("Null priority");
            } else {
                this.priority = priority;
            }
        }
    }

    public Integer code() {
        return this.code;
    }

    public T payload() {
        return this.payload;
    }

    public Priority priority() {
        return this.priority;
    }

    public boolean equals(Object o) {
        boolean result = true;
        if (o == this) {
            return true;
        } else {
            boolean codeEquals;
            if (o instanceof Event) {
                Event event = (Event) o;
                // Two null codes count as equal. A null code against a non-null one, or two
                // unequal codes, returns false without comparing payloads.
                if (this.code == null) {
                    if (event.code() != null) {
                        codeEquals = false;
                        return codeEquals && this.payload.equals(event.payload()) && this.priority.equals(event.priority()) ? result : false;
                    }
                } else if (!this.code.equals(event.code())) {
                    codeEquals = false;
                    return codeEquals && this.payload.equals(event.payload()) && this.priority.equals(event.priority()) ? result : false;
                }

                codeEquals = true;
                return codeEquals && this.payload.equals(event.payload()) && this.priority.equals(event.priority()) ? result : false;
            } else {
                return false;
            }
        }
    }

    public int hashCode() {
        // Starts from the code's hash, or 0 when it is null, then XORs with 1000003 and multiplies
        // by it. It then XORs in the payload hash, multiplies again and XORs in the priority hash,
        // with multiplications wrapping on int overflow. For a null code the first step gives 0 ^
        // 1000003 = 1000003 before the multiply.
        int hash = this.code == null ? 0 : this.code.hashCode();
        hash = (hash ^ 1000003) * 1000003;
        hash ^= this.payload.hashCode();
        hash *= 1000003;
        hash ^= this.priority.hashCode();
        return hash;
    }

    public String toString() {
        // A null code prints as "null" through string concatenation.
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + "}";
    }
}
