/*
 * Pairs one theme with one category. Both are required: the constructor throws
 * NullPointerException for either, so equals, hashCode and the accessors rely on both being
 * present without checking.
 */
package org.dradenor.dradenor.data;

import android.support.annotation.NonNull;

@SuppressWarnings("ALL")
final class AutoValue_ThemeRecord_ForCategory extends ThemeRecord.ForCategory {
  private final ThemeRecord theme;
  private final CategoryRecord category;

  AutoValue_ThemeRecord_ForCategory(
      ThemeRecord theme,
      CategoryRecord category) {
    // The theme is checked first, so a call with both arguments null reports "Null theme".
    if (theme == null) {
      throw new NullPointerException("Null theme");
    }
    this.theme = theme;
    if (category == null) {
      throw new NullPointerException("Null category");
    }
    this.category = category;
  }

  @NonNull
  @Override
  public ThemeRecord theme() {
    return theme;
  }

  @NonNull
  @Override
  public CategoryRecord category() {
    return category;
  }

  @Override
  public String toString() {
    return "ForCategory{"
        + "theme=" + theme + ", "
        + "category=" + category
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ThemeRecord.ForCategory) {
      ThemeRecord.ForCategory that = (ThemeRecord.ForCategory) o;
      // Delegates to the ThemeRecord and CategoryRecord equals, so two pairs match only when both
      // parts match field by field.
      return (this.theme.equals(that.theme()))
          && (this.category.equals(that.category()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= theme.hashCode();
    h *= 1000003;
    h ^= category.hashCode();
    return h;
  }
}
