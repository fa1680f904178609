// Stand-in for Firebase's ComponentFactory: builds a component's instance from its container.
package component;

import lookup.ComponentLookup;

public interface InstanceFactory {
    Object create(ComponentLookup container);
}
