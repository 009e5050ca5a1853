/*
 * Parcelable type that holds no state: writeToParcel writes nothing and the parcel constructor
 * reads nothing, so an unparcelled instance is a fresh empty object. onResultSucceed has an empty
 * body here and acts as a hook; ColumnDetailActivity overrides it in an anonymous subclass to
 * receive raw response strings.
 */
package com.pelvania.cctv5ultimate.activity.column;

import android.os.Parcel;
import android.os.Parcelable;

public class CardGroupsHttpResultIntercepter implements Parcelable {

    public static final Creator<CardGroupsHttpResultIntercepter> CREATOR    = new Creator<CardGroupsHttpResultIntercepter>() {
                                                                                @Override
                                                                                public CardGroupsHttpResultIntercepter createFromParcel(Parcel in) {
                                                                                    return new CardGroupsHttpResultIntercepter(in);
                                                                                }

                                                                                @Override
                                                                                public CardGroupsHttpResultIntercepter[] newArray(int size) {
                                                                                    return new CardGroupsHttpResultIntercepter[size];
                                                                                }
                                                                            };

    /**
     * The parcel is never read, which is why ColumnDetailActivity can pass null here.
     */
    protected CardGroupsHttpResultIntercepter(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onResultSucceed(String result) {
    }

}
