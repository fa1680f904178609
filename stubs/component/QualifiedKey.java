// Stand-in for Firebase's Qualified: a type under a qualifier annotation, used as a lookup key.
package component;

public final class QualifiedKey {
    public final Class<?> qualifier;
    public final Class<?> type;

    public QualifiedKey(Class<?> qualifier, Class<?> type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    @Override public boolean equals(Object o) {
        return o instanceof QualifiedKey && ((QualifiedKey) o).qualifier == qualifier && ((QualifiedKey) o).type == type;
    }

    @Override public int hashCode() {
        return qualifier.hashCode() * 31 + type.hashCode();
    }
}
