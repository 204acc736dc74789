/*
 * Immutable theme row whose concrete class is generated by AutoValue and which moves to and from
 * the database through the SQLDelight-generated ThemeModel. FACTORY pairs the generated
 * constructor with two column adapters that convert the category-id map and the screenshot list
 * into stored column values. Builder reuses FACTORY's creator, so hand-built records go through
 * the same constructor as database rows. A second mapper builds ForCategory results that pair a
 * theme with its CategoryRecord.
 */
package org.dradenor.dradenor.data;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.squareup.sqldelight.RowMapper;

import java.util.List;
import java.util.Map;

import org.dradenor.dradenor.data.columnadapter.CategoryIdsColumnAdapter;
import org.dradenor.dradenor.data.columnadapter.ScreenshotColumnAdapter;

@AutoValue
public abstract class ThemeRecord implements ThemeModel, Parcelable {

  /**
   * Both adapters are shared and must stay declared above FACTORY, because static fields
   * initialize in textual order and a FACTORY built first would receive null adapters.
   */
  private static final CategoryIdsColumnAdapter categoryIdsColumnAdapter = new CategoryIdsColumnAdapter();
  private static final ScreenshotColumnAdapter listScreenshotsAdapter = new ScreenshotColumnAdapter();

  public final static Factory<ThemeRecord> FACTORY = new ThemeModel.Factory<>(AutoValue_ThemeRecord::new,
                                                                              categoryIdsColumnAdapter,
                                                                              listScreenshotsAdapter);

  /**
   * Mapper for the select-all-for-category query: each row's theme part is built with this class's
   * FACTORY and its category part with CategoryRecord.FACTORY, then both go into the generated
   * ForCategory constructor.
   */
  public static RowMapper<ForCategory> SELECT_ALL_THEMES_FROM_CATEGORY = FACTORY.selectAllForCategoryMapper(AutoValue_ThemeRecord_ForCategory::new,
                                                                                                            CategoryRecord.FACTORY);

  /**
   * Joined query result holding one theme and its category, with fields generated from the
   * SelectAllForCategoryModel interface.
   */
  @AutoValue
  public abstract static class ForCategory implements ThemeModel.SelectAllForCategoryModel<ThemeRecord, CategoryRecord> {
  }

  /**
   * Any setter left uncalled keeps the Java default, so id and rank are 0, flags are false and
   * references, including the screenshot list, are null.
   */
  public static final class Builder {
    private int id;
    private Map<String, String> categoryId;
    private String iconUrl;
    private String bannerUrl;
    private String screenUrl;
    private String adUrl;
    private String storeUrl;
    private int rank;
    private boolean isVip;
    private boolean isRec;
    private boolean isBanner;
    private boolean isHot;
    private boolean isBest;
    private boolean isTrend;
    private boolean isAd;
    private String name;

    public Builder() {
    }

    private List<Screenshot> screenshots;

    public Builder withId(int id) {
      this.id = id;
      return this;
    }

    public Builder withRank(int rank) {
      this.rank = rank;
      return this;
    }

    public Builder withCategoryIds(Map<String, String> categoryId) {
      this.categoryId = categoryId;
      return this;
    }

    public Builder withName(String name) {
      this.name = name;
      return this;
    }

    public Builder withIconUrl(String iconUrl) {
      this.iconUrl = iconUrl;
      return this;
    }

    public Builder withBannerUrl(String bannerUrl) {
      this.bannerUrl = bannerUrl;
      return this;
    }

    public Builder withScreenUrl(String screenUrl) {
      this.screenUrl = screenUrl;
      return this;
    }

    public Builder withAdUrl(String adUrl) {
      this.adUrl = adUrl;
      return this;
    }

    public Builder withStoreUrl(String storeUrl) {
      this.storeUrl = storeUrl;
      return this;
    }

    public Builder withIsVip(boolean isVip) {
      this.isVip = isVip;
      return this;
    }

    public Builder withIsRec(boolean isRec) {
      this.isRec = isRec;
      return this;
    }

    public Builder withIsBanner(boolean isBanner) {
      this.isBanner = isBanner;
      return this;
    }

    public Builder withIsHot(boolean isHot) {
      this.isHot = isHot;
      return this;
    }

    public Builder withIsBest(boolean isBest) {
      this.isBest = isBest;
      return this;
    }

    public Builder withIsTrend(boolean isTrend) {
      this.isTrend = isTrend;
      return this;
    }

    public Builder withIsAd(boolean isAd) {
      this.isAd = isAd;
      return this;
    }

    public Builder withScreenshots(List<Screenshot> screenshots) {
      this.screenshots = screenshots;
      return this;
    }

    /**
     * Arguments are positional and must follow the creator's parameter order, since swapping two
     * adjacent Strings or booleans would still compile but store values in the wrong columns.
     */
    public ThemeRecord build() {
      return FACTORY.creator.create(this.id, this.categoryId, this.iconUrl, this.bannerUrl, this.screenUrl, this.adUrl, this.storeUrl, this.rank,
                                    this.isVip, this.isRec, this.isBanner, this.isHot, this.isBest, this.isTrend, this.isAd, this.screenshots);
    }
  }
}
