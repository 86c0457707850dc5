/*
 * Builds a StorableRepository of Serializable values for a property definition whose type is T or
 * any subtype of it.
 */
package app.adapters;

import app.storage.StorableRepository;
import app.storage.catalog.PropertyDefinition;

import java.io.Serializable;

public interface StreamAdapter {

    <T extends Serializable> StorableRepository<T> adapt(
            PropertyDefinition<? extends T> propertyDefinition);
}
