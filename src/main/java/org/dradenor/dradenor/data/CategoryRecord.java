/*
 * Concrete category type whose FACTORY creator builds AutoValue_CategoryRecord instances from the
 * four column values.
 */
package org.dradenor.dradenor.data;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class CategoryRecord implements CategoryModel {
    public static final CategoryModel.Factory<CategoryRecord> FACTORY = new CategoryModel.Factory<>((_id, name, url, rank) -> new AutoValue_CategoryRecord(_id, name, url, rank));
}
