/*
 * Lists the streaming protocols, each tied by @SerializedName to the exact JSON string Gson reads
 * and writes, so the Java name can differ from the wire name.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

import com.google.gson.annotations.SerializedName;

public enum Protocol {
  @SerializedName("HLS") HLS,
  @SerializedName("HLS-DVR") HLS_DVR,
  @SerializedName("HDS") HDS,
  @SerializedName("HDS-DVR") HDS_DVR,
  @SerializedName("RTMP") RTMP,
  @SerializedName("HTTP") HTTP,
  @SerializedName("HTTPS") HTTPS,
  @SerializedName("HTTP-M3U") HTTP_M_3_U,
  @SerializedName("HTTP-MP3-STREAM") HTTP_MP_3_STREAM,
  @SerializedName("DASH") DASH,
  @SerializedName("DASH_DVR") DASH_DVR
}
