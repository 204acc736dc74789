/*
 * A Parcelable description of one subscription offer passed through the IAP binder. The
 * constructor derives the display strings: totalPriceText is the currency followed by the
 * formatted total, and for plans other than one month, priceText is rewritten to show the
 * per-month price. regularPrice is used only while building totalPriceText and is not written to
 * the parcel, so items read from a parcel hold it as null.
 */
package com.valrezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

public class IAPSubscriptionItem implements Parcelable {

    private int months;
    private String subscriptionID;
    private String priceText;
    private String currency;
    private Double priceValue;
    private String totalPriceText;
    private Double regularPrice;
    /**
     * ".##" keeps at most two decimals, drops trailing zeros and shows no leading zero. For
     * example, 9.99 gives "9.99", 5.0 gives "5", and 0.5 gives ".5".
     */
    private static DecimalFormat df2 = new DecimalFormat(".##");

    public IAPSubscriptionItem(String subscriptionID, int months, String priceText, Double priceValue, String currency) {
        // With no separate regular price, the regular price equals the charged price.
        this(subscriptionID, months, priceText, priceValue, priceValue, currency);
    }

    public IAPSubscriptionItem(String subscriptionID, int months, String priceText, Double priceValue, Double regularPrice, String currency) {
        this.months = months;
        this.subscriptionID = subscriptionID;
        this.priceText = priceText;
        this.priceValue = priceValue;
        this.regularPrice = regularPrice;
        this.currency = currency;
        // One-month plans show the regular price and others show priceValue. For example, currency
        // "$", months 1, regularPrice 4.99 gives "$4.99".
        this.totalPriceText = currency + "" + df2.format(months != 1 ? priceValue : regularPrice);
        if (months != 1)
            this.priceText = priceText.replaceAll("\\d+.*", "" + df2.format(priceValue / months));
    }

    public int getMonths() {
        return months;
    }

    public Double getPriceValue() {
        return priceValue;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getTotalPriceText() {
        return totalPriceText;
    }

    public String getCurrency() {
        return currency;
    }

    public String getSubscriptionID() {
        return subscriptionID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.months);
        dest.writeString(this.subscriptionID);
        dest.writeString(this.priceText);
        dest.writeString(this.currency);
        // writeValue is used because priceValue is a boxed Double that may be null.
        dest.writeValue(this.priceValue);
        dest.writeString(this.totalPriceText);
    }

    /**
     * The fields must be read in exactly the order writeToParcel writes them: months, id,
     * priceText, currency, priceValue, totalPriceText.
     */
    protected IAPSubscriptionItem(Parcel in) {
        this.months = in.readInt();
        this.subscriptionID = in.readString();
        this.priceText = in.readString();
        this.currency = in.readString();
        this.priceValue = (Double) in.readValue(Double.class.getClassLoader());
        this.totalPriceText = in.readString();
    }

    /**
     * The proxy's createTypedArrayList uses this creator to rebuild items from the reply parcel.
     */
    public static final Parcelable.Creator<IAPSubscriptionItem> CREATOR = new Parcelable.Creator<IAPSubscriptionItem>() {
        @Override
        public IAPSubscriptionItem createFromParcel(Parcel source) {
            return new IAPSubscriptionItem(source);
        }

        @Override
        public IAPSubscriptionItem[] newArray(int size) {
            return new IAPSubscriptionItem[size];
        }
    };
}
