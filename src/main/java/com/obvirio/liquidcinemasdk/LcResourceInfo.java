/*
 * Holds every location and flag one branch needs for playback, and turns them into an Android
 * Parcel and back. The long constructor fills URLs, timecode flags, scene, subtitle, audio, asset
 * and still-menu locations. File sizes, duration, event JSON and the asset list are left for other
 * code to set afterwards. writeToParcel and the Parcel constructor must visit the fields in
 * exactly the same order and with the same types, because a Parcel carries no field names. CREATOR
 * is the hook Android uses to rebuild an instance on the receiving side.
 */
package com.obvirio.liquidcinemasdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The resources of one branch (video) of a project: its stream and download URLs per resolution
 * and codec (each with a visual-timecode flag), the scene XML, subtitles, spatial audio, assets
 * and still-menu files. Passed between activities as a Parcelable.
 */
public class LcResourceInfo implements Parcelable {
    /**
     * Raw, untyped Creator; the platform finds this field by the name CREATOR when unparcelling,
     * so it must stay public and static.
     */
    public static final Parcelable.Creator CREATOR = new LcResourceInfoCreator();

    public String branchId;
    public String video_stream_4k;
    public String video_stream_2k;
    public String video_stream_4kH265;
    public String video_stream_2kH265;
    public String video_download_4k;
    public String video_download_2k;
    public String video_download_4kH265;
    public String video_download_2kH265;
    public String xml_location;
    public String subtitle_location;
    public String tbe_location;
    public String cingo_location;
    public String assets_folder;
    public String still_menu_background_location;
    public String still_menu_sound_location;
    public String video_title;
    public String eventJson;
    public boolean isEntryVideo;
    public boolean isStillMenu;
    /**
     * Each IsTimeCode flag pairs with the URL field of the same resolution and codec, and is set
     * together with it by the long constructor and the LiquidCinemaSDK location setters.
     */
    public boolean video_stream_4kIsTimeCode;
    public boolean video_stream_2kIsTimeCode;
    public boolean video_stream_4kIsTimeCodeH265;
    public boolean video_stream_2kIsTimeCodeH265;
    public boolean video_download_4kIsTimeCode;
    public boolean video_download_2kIsTimeCode;
    public boolean video_download_4kIsTimeCodeH265;
    public boolean video_download_2kIsTimeCodeH265;
    /**
     * Neither setting constructor assigns the download sizes, so they stay 0 until set from
     * outside; the Parcel only carries them across.
     */
    public long video_download_4k_filesize;
    public long video_download_2k_filesize;
    public long video_download_4kH265_filesize;
    public long video_download_2kH265_filesize;
    /** Length in frames. */
    public int video_duration;
    /** Camera projection type of the branch, -1 when the scene decides. */
    public int videoProjectionType = -1;
    /**
     * The long constructor does not set this; it travels through the Parcel with writeStringArray
     * and createStringArray.
     */
    public String[] assetList;

    /**
     * Leaves every reference field null, booleans false and numbers 0, apart from
     * videoProjectionType, which stays -1.
     */
    public LcResourceInfo() {
    }

    /**
     * Copies its arguments one to one; file sizes, video_duration, eventJson and assetList keep
     * their defaults, so callers that need them must assign them afterwards.
     */
    public LcResourceInfo(boolean isEntryVideo, String branchId,
            String stream4k, boolean stream4kTc, String stream2k, boolean stream2kTc,
            String stream4kH265, boolean stream4kH265Tc, String stream2kH265, boolean stream2kH265Tc,
            String download4k, boolean download4kTc, String download2k, boolean download2kTc,
            String download4kH265, boolean download4kH265Tc, String download2kH265, boolean download2kH265Tc,
            String xml, String subtitle, String tbe, String cingo, String assets,
            boolean isStillMenu, String stillBackground, String stillSound, String title, int projectionType) {
        this.isEntryVideo = isEntryVideo;
        this.branchId = branchId;
        video_stream_4k = stream4k;
        video_stream_4kIsTimeCode = stream4kTc;
        video_stream_2k = stream2k;
        video_stream_2kIsTimeCode = stream2kTc;
        video_stream_4kH265 = stream4kH265;
        video_stream_4kIsTimeCodeH265 = stream4kH265Tc;
        video_stream_2kH265 = stream2kH265;
        video_stream_2kIsTimeCodeH265 = stream2kH265Tc;
        video_download_4k = download4k;
        video_download_4kIsTimeCode = download4kTc;
        video_download_2k = download2k;
        video_download_2kIsTimeCode = download2kTc;
        video_download_4kH265 = download4kH265;
        video_download_4kIsTimeCodeH265 = download4kH265Tc;
        video_download_2kH265 = download2kH265;
        video_download_2kIsTimeCodeH265 = download2kH265Tc;
        xml_location = xml;
        subtitle_location = subtitle;
        tbe_location = tbe;
        cingo_location = cingo;
        assets_folder = assets;
        this.isStillMenu = isStillMenu;
        still_menu_background_location = stillBackground;
        still_menu_sound_location = stillSound;
        video_title = title;
        videoProjectionType = projectionType;
    }

    /**
     * Reads in writeToParcel's order: 18 strings, 10 booleans as ints, 4 longs, 2 ints, then the
     * string array. A field added in one method but not at the same position in the other shifts
     * every later field into the wrong slot.
     */
    public LcResourceInfo(Parcel in) {
        branchId = in.readString();
        video_stream_4k = in.readString();
        video_stream_2k = in.readString();
        video_stream_4kH265 = in.readString();
        video_stream_2kH265 = in.readString();
        video_download_4k = in.readString();
        video_download_2k = in.readString();
        video_download_4kH265 = in.readString();
        video_download_2kH265 = in.readString();
        xml_location = in.readString();
        subtitle_location = in.readString();
        tbe_location = in.readString();
        cingo_location = in.readString();
        assets_folder = in.readString();
        still_menu_background_location = in.readString();
        still_menu_sound_location = in.readString();
        video_title = in.readString();
        eventJson = in.readString();
        // Any non-zero int reads as true, which matches the 1 or 0 written for each boolean.
        isEntryVideo = in.readInt() != 0;
        isStillMenu = in.readInt() != 0;
        video_stream_4kIsTimeCode = in.readInt() != 0;
        video_stream_2kIsTimeCode = in.readInt() != 0;
        video_stream_4kIsTimeCodeH265 = in.readInt() != 0;
        video_stream_2kIsTimeCodeH265 = in.readInt() != 0;
        video_download_4kIsTimeCode = in.readInt() != 0;
        video_download_2kIsTimeCode = in.readInt() != 0;
        video_download_4kIsTimeCodeH265 = in.readInt() != 0;
        video_download_2kIsTimeCodeH265 = in.readInt() != 0;
        video_download_4k_filesize = in.readLong();
        video_download_2k_filesize = in.readLong();
        video_download_4kH265_filesize = in.readLong();
        video_download_2kH265_filesize = in.readLong();
        video_duration = in.readInt();
        // Replaces the -1 default with whatever was written, including -1 itself.
        videoProjectionType = in.readInt();
        assetList = in.createStringArray();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(branchId);
        out.writeString(video_stream_4k);
        out.writeString(video_stream_2k);
        out.writeString(video_stream_4kH265);
        out.writeString(video_stream_2kH265);
        out.writeString(video_download_4k);
        out.writeString(video_download_2k);
        out.writeString(video_download_4kH265);
        out.writeString(video_download_2kH265);
        out.writeString(xml_location);
        out.writeString(subtitle_location);
        out.writeString(tbe_location);
        out.writeString(cingo_location);
        out.writeString(assets_folder);
        out.writeString(still_menu_background_location);
        out.writeString(still_menu_sound_location);
        out.writeString(video_title);
        out.writeString(eventJson);
        // Booleans are written as 1 or 0 ints because the reading side decodes them with != 0.
        out.writeInt(isEntryVideo ? 1 : 0);
        out.writeInt(isStillMenu ? 1 : 0);
        out.writeInt(video_stream_4kIsTimeCode ? 1 : 0);
        out.writeInt(video_stream_2kIsTimeCode ? 1 : 0);
        out.writeInt(video_stream_4kIsTimeCodeH265 ? 1 : 0);
        out.writeInt(video_stream_2kIsTimeCodeH265 ? 1 : 0);
        out.writeInt(video_download_4kIsTimeCode ? 1 : 0);
        out.writeInt(video_download_2kIsTimeCode ? 1 : 0);
        out.writeInt(video_download_4kIsTimeCodeH265 ? 1 : 0);
        out.writeInt(video_download_2kIsTimeCodeH265 ? 1 : 0);
        out.writeLong(video_download_4k_filesize);
        out.writeLong(video_download_2k_filesize);
        out.writeLong(video_download_4kH265_filesize);
        out.writeLong(video_download_2kH265_filesize);
        out.writeInt(video_duration);
        out.writeInt(videoProjectionType);
        out.writeStringArray(assetList);
    }

    @Override
    public String toString() {
        // Gives a short summary for logs only; H265 URLs, timecode flags, sizes, duration and
        // several locations are left out.
        return "LcResourceInfo{branchId=" + branchId + ", entry=" + isEntryVideo + ", stream2k=" + video_stream_2k
                + ", stream4k=" + video_stream_4k + ", download2k=" + video_download_2k + ", download4k=" + video_download_4k
                + ", xml=" + xml_location + ", subtitle=" + subtitle_location + ", assets=" + assets_folder
                + ", stillMenu=" + isStillMenu + ", title=" + video_title + "}";
    }
}
