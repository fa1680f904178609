// Stand-in for Firebase's ComponentContainer.
package lookup;

import component.QualifiedKey;

public interface ComponentLookup {
    Object get(QualifiedKey key);
}
