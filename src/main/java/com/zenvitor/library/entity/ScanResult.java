/*
 * Parcelable record of one scan, holding seven string fields that describe the code's type,
 * format, time and contents. Instances come from Builder, which copies every field at build time,
 * or from a Parcel, whose constructor reads the fields back in the order writeToParcel wrote them.
 * Setters allow later changes. Adding a field means touching the builder field and method, the
 * private constructor, writeToParcel and the Parcel constructor, and keeping the same position in
 * the last two.
 */
package com.zenvitor.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanResult implements Parcelable {
    //扫码类型
    private String scanType;
    //扫码格式
    private String barcodeFormat;
    //二维码类型
    private String parsedResultType;
    //扫码时间
    private String timestamp;

    //扫码文本
    private String displayContents;
    //扫码数据解析文本
    private String parsedResult;
    //扫码数据原始文本
    private String resultMetadata;

    /**
     * Copies all seven builder values once, so later builder calls leave this instance untouched.
     */
    private ScanResult(Builder builder) {
        this.scanType = builder.scanType;
        this.barcodeFormat = builder.barcodeFormat;
        this.parsedResultType = builder.parsedResultType;
        this.timestamp = builder.timestamp;
        this.displayContents = builder.displayContents;
        this.parsedResult = builder.parsedResult;
        this.resultMetadata = builder.resultMetadata;
    }

    /**
     * The public entry point for creating an instance, as the constructors are private or
     * protected.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public String getBarcodeFormat() {
        return barcodeFormat;
    }

    public void setBarcodeFormat(String barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
    }

    public String getParsedResultType() {
        return parsedResultType;
    }

    public void setParsedResultType(String parsedResultType) {
        this.parsedResultType = parsedResultType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getDisplayContents() {
        return displayContents;
    }

    public void setDisplayContents(String displayContents) {
        this.displayContents = displayContents;
    }

    public String getParsedResult() {
        return parsedResult;
    }

    public void setParsedResult(String parsedResult) {
        this.parsedResult = parsedResult;
    }

    public String getResultMetadata() {
        return resultMetadata;
    }

    public void setResultMetadata(String resultMetadata) {
        this.resultMetadata = resultMetadata;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the seven strings in a fixed order; null fields are allowed and read back as
        // null.
        dest.writeString(this.scanType);
        dest.writeString(this.barcodeFormat);
        dest.writeString(this.parsedResultType);
        dest.writeString(this.timestamp);
        dest.writeString(this.displayContents);
        dest.writeString(this.parsedResult);
        dest.writeString(this.resultMetadata);
    }

    /**
     * Reads in writeToParcel's order. Swapping two lines would silently exchange those fields,
     * since every slot is a string.
     */
    protected ScanResult(Parcel in) {
        this.scanType = in.readString();
        this.barcodeFormat = in.readString();
        this.parsedResultType = in.readString();
        this.timestamp = in.readString();
        this.displayContents = in.readString();
        this.parsedResult = in.readString();
        this.resultMetadata = in.readString();
    }

    /**
     * createFromParcel rebuilds one instance; newArray returns an array of the requested size with
     * every slot null.
     */
    public static final Creator <ScanResult> CREATOR = new Creator <ScanResult> () {
        @Override
        public ScanResult createFromParcel(Parcel source) {
            return new ScanResult(source);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };

    /**
     * Collects field values through chained setters that each return this builder; any field never
     * set stays null.
     */
    public static final class Builder {
        private String scanType;
        private String barcodeFormat;
        private String parsedResultType;
        private String timestamp;
        private String displayContents;
        private String parsedResult;
        private String resultMetadata;

        public Builder() {
        }

        public Builder scanType(String scanType) {
            this.scanType = scanType;
            return this;
        }

        public Builder barcodeFormat(String barcodeFormat) {
            this.barcodeFormat = barcodeFormat;
            return this;
        }

        public Builder parsedResultType(String parsedResultType) {
            this.parsedResultType = parsedResultType;
            return this;
        }

        public Builder timestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder displayContents(String displayContents) {
            this.displayContents = displayContents;
            return this;
        }

        public Builder parsedResult(String parsedResult) {
            this.parsedResult = parsedResult;
            return this;
        }

        public Builder resultMetadata(String resultMetadata) {
            this.resultMetadata = resultMetadata;
            return this;
        }

        /**
         * Does no validation and may be called repeatedly, each call giving a new instance from
         * the current values.
         */
        public ScanResult build() {
            return new ScanResult(this);
        }
    }
}
