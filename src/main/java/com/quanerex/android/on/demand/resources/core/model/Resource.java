/*
 * Abstract serializable model for a downloadable resource. When data is read, the type property
 * selects the concrete class: IMAGE maps to ImageResource, FONT to FontResource and JSON to
 * JsonResource. Subclasses supply the URL and type, while the name is stored here with final
 * accessors.
 */
package com.quanerex.android.on.demand.resources.core.model;

import polymorphism.SubTypes;
import polymorphism.TypeInfo;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.on.demand.resources.internal.entity.FontResource;
import com.quanerex.android.on.demand.resources.internal.entity.ImageResource;
import com.quanerex.android.on.demand.resources.internal.entity.JsonResource;

import parameters.ParametersProvider;

@SubTypes({
    @SubTypes.Type(name = "IMAGE", value = ImageResource.class),
    @SubTypes.Type(name = "FONT", value = FontResource.class),
    @SubTypes.Type(name = "JSON", value = JsonResource.class),
})
@TypeInfo(property = "type")
@Model
public abstract class Resource implements ParametersProvider {

    private String name;

    public abstract String getUrl();

    public final String getName() {
        return name;
    }

    public abstract Type getType();

    public final void setName(final String name) {
        this.name = name;
    }
}
