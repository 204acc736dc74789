/*
 * Keeps the category-id map in a text column as JSON through LoganSquare, wrapping any IOException
 * from parsing or serializing in a RuntimeException so callers see an unchecked failure.
 */
package org.dradenor.dradenor.data.columnadapter;

import android.support.annotation.NonNull;

import com.bluelinelabs.logansquare.LoganSquare;
import com.squareup.sqldelight.ColumnAdapter;

import java.io.IOException;
import java.util.Map;

public class CategoryIdsColumnAdapter implements ColumnAdapter<Map<String, String>, String> {
  @NonNull
  @Override
  public Map decode(String databaseValue) {
    try {
      return LoganSquare.parse(databaseValue, Map.class);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public String encode(@NonNull Map<String, String> value) {
    try {
      return LoganSquare.serialize(value);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
}
