/*
 * Abstract serializable entity that holds a numeric id, set once at construction and read through
 * a final getter.
 */
package fr.zenleria.flux.go.logic;

abstract public class BaseIdEntity extends BaseEntity implements IdEntity {
    private final long baseId;

    public BaseIdEntity(long baseId) {
        this.baseId = baseId;
    }

    final public long getBaseId() {
        return baseId;
    }
}
