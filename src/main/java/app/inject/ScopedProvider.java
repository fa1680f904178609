/*
 * Adds no members to Provider; SingleCheckProvider.of accepts this type.
 */
package app.inject;

import dagger.internal.Provider;

public interface ScopedProvider extends Provider {
}
