package com.zenmelin.aplusbabies.Vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A baby of the user. dateOfBirth is the server's timestamp in seconds as a decimal string
 * (e.g. "1450000000.0"); a baby not yet saved to the server has a negative id.
 */
public class BabyVo implements Parcelable {

    public int id;
    public int gender;
    public String dateOfBirth;

    public BabyVo() {
    }

    protected BabyVo(Parcel in) {
        id = in.readInt();
        gender = in.readInt();
        dateOfBirth = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(gender);
        dest.writeString(dateOfBirth);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BabyVo> CREATOR = new Creator<BabyVo>() {
        @Override
        public BabyVo createFromParcel(Parcel in) {
            return new BabyVo(in);
        }

        @Override
        public BabyVo[] newArray(int size) {
            return new BabyVo[size];
        }
    };
}
