/*
 * Concrete immutable category value with an int id and nullable name, url and rank. Values are
 * built through CategoryRecord.FACTORY's creator. equals accepts any CategoryRecord and compares
 * all four fields, and hashCode mixes them in the same order.
 */
package org.dradenor.dradenor.data;

import android.support.annotation.Nullable;

@SuppressWarnings("ALL")
final class AutoValue_CategoryRecord extends CategoryRecord {
  /**
   * A primitive int, so it is never null and is compared with ==.
   */
  private final int _id;
  private final String name;
  private final String url;
  private final Integer rank;

  AutoValue_CategoryRecord(
      int _id,
      @Nullable String name,
      @Nullable String url,
      @Nullable Integer rank) {
    this._id = _id;
    this.name = name;
    this.url = url;
    this.rank = rank;
  }

  @Override
  public int _id() {
    return _id;
  }

  @Override
  @Nullable
  public String name() {
    return name;
  }

  @Override
  @Nullable
  public String url() {
    return url;
  }

  @Override
  @Nullable
  public Integer rank() {
    return rank;
  }

  @Override
  public String toString() {
    return "CategoryRecord{"
        + "_id=" + _id + ", "
        + "name=" + name + ", "
        + "url=" + url + ", "
        + "rank=" + rank
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any CategoryRecord subclass and reads the other side through its accessors.
    if (o instanceof CategoryRecord) {
      CategoryRecord that = (CategoryRecord) o;
      return (this._id == that._id())
          && (this.name == null ? that.name() == null : this.name.equals(that.name()))
          && (this.url == null ? that.url() == null : this.url.equals(that.url()))
          && (this.rank == null ? that.rank() == null : this.rank.equals(that.rank()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // An int id needs no folding and is XORed in directly.
    h ^= _id;
    h *= 1000003;
    h ^= (name == null) ? 0 : name.hashCode();
    h *= 1000003;
    h ^= (url == null) ? 0 : url.hashCode();
    h *= 1000003;
    h ^= (rank == null) ? 0 : rank.hashCode();
    return h;
  }
}
