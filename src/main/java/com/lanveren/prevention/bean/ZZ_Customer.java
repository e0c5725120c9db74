/*
 * Contact entry that can be passed between Android components as a Parcelable. Only five fields
 * survive parcelling. writeToParcel writes fname, fcode, remarks, abbreviation and phoneticName,
 * and the Parcel constructor reads them back in that order. fid, address, postName and letters
 * come back null.
 */
package com.lanveren.prevention.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通讯录客户资料
 */

public class ZZ_Customer implements Parcelable {

    public ZZ_Customer(String fname) {
        this.fname = fname;
    }

    public ZZ_Customer(String postName, String fname) {
        this.fname = fname;
        this.postName=postName;
    }

    /**
     * The reads must match the write order in writeToParcel exactly. A swapped pair would put
     * values into the wrong fields.
     */
    public ZZ_Customer(Parcel in) {
        fname = in.readString();
        fcode = in.readString();
        remarks = in.readString();
        abbreviation = in.readString();
        phoneticName = in.readString();
    }

    // 通讯录姓名 fname
    public String fname;
    public String fcode;
    public String remarks;  // 编辑备注
    public String phoneticName;
    public String abbreviation;// 姓名拼音
    // id
    public String fid;
    public String address;
    public String postName;// 岗位名
    public String letters;
    // Parcelable 接口必须实现的构造方法
    public static final Creator<ZZ_Customer> CREATOR = new Creator<ZZ_Customer>() {
        // Delegates to the Parcel constructor, so field order is set there.
        @Override
        public ZZ_Customer createFromParcel(Parcel in) {
            return new ZZ_Customer(in);
        }

        @Override
        public ZZ_Customer[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new ZZ_Customer[size];
        }

    };

    public String getLetters() {
        return letters;
    }


    // 往 Parcel 写入属性值
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fname);
        dest.writeString(fcode);
        dest.writeString(remarks);
        dest.writeString(abbreviation);
        dest.writeString(phoneticName);
    }

    // Parcelable 接口的方法，不用管
    @Override
    public int describeContents() {
        // 0 means the parcel holds no special contents such as file descriptors.
        return 0;
    }


}
