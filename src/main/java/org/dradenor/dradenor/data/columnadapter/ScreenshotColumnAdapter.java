/*
 * Keeps the screenshot list in a blob column by writing it into a pooled Android Parcel and taking
 * the parcel's raw bytes, and reverses this on read.
 */
package org.dradenor.dradenor.data.columnadapter;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.squareup.sqldelight.ColumnAdapter;

import java.util.ArrayList;
import java.util.List;

import org.dradenor.dradenor.data.Screenshot;

public class ScreenshotColumnAdapter implements ColumnAdapter<List<Screenshot>, byte[]> {
  @NonNull
  @Override
  public List<Screenshot> decode(byte[] databaseValue) {
    Parcel parcel = Parcel.obtain();

    List<Screenshot> list = new ArrayList<>();

    parcel.unmarshall(databaseValue, 0, databaseValue.length);
    // unmarshall leaves the read position at the end of the copied data, so it is rewound here or
    // readList would find nothing to read.
    parcel.setDataPosition(0);
    parcel.readList(list, Screenshot.class.getClassLoader());
    parcel.recycle();
    return list;
  }

  @Override
  public byte[] encode(@NonNull List<Screenshot> value) {
    Parcel parcel = Parcel.obtain();

    parcel.writeList(value);
    parcel.setDataPosition(0);
    byte[] bytes = parcel.marshall();
    parcel.recycle();
    return bytes;
  }
}
