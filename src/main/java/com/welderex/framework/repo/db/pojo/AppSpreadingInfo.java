/*
 * Holds the data of one app spread entry as mutable properties with plain getters and setters and
 * no other logic. The @JsonClass marker tells Moshi to use AppSpreadingInfoJsonAdapter, which
 * creates the object with its no-argument constructor and fills it through these setters.
 */
package com.welderex.framework.repo.db.pojo;

import com.squareup.moshi.JsonClass;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Spreading info for an apk download.
 */
@JsonClass(generateAdapter = true)
public final class AppSpreadingInfo {
  private @Nullable String apk_durl;
  /**
   * Primitive, so it starts at 0 and can never be null; the adapter keeps that 0 when the JSON has
   * no "downloadProgress" key.
   */
  private int downloadProgress;
  private @Nullable String icon;
  /**
   * Keys and values are both strings; stays null until set.
   */
  private @Nullable Map<String, String> markets;
  private @Nullable String pkgname;
  /**
   * Like downloadProgress, starts at 0 and stays 0 unless the JSON supplies a number.
   */
  private int spread_type;
  private @Nullable String summary;
  private @Nullable String tips_url;
  private @Nullable String title;

  public final @Nullable String getApk_durl() {
    return this.apk_durl;
  }

  public final int getDownloadProgress() {
    return this.downloadProgress;
  }

  public final @Nullable String getIcon() {
    return this.icon;
  }

  public final @Nullable Map<String, String> getMarkets() {
    return this.markets;
  }

  public final @Nullable String getPkgname() {
    return this.pkgname;
  }

  public final int getSpread_type() {
    return this.spread_type;
  }

  public final @Nullable String getSummary() {
    return this.summary;
  }

  public final @Nullable String getTips_url() {
    return this.tips_url;
  }

  public final @Nullable String getTitle() {
    return this.title;
  }

  public final void setApk_durl(final @Nullable String apk_durl) {
    this.apk_durl = apk_durl;
  }

  public final void setDownloadProgress(final int downloadProgress) {
    this.downloadProgress = downloadProgress;
  }

  public final void setIcon(final @Nullable String icon) {
    this.icon = icon;
  }

  public final void setMarkets(final @Nullable Map<String, String> markets) {
    this.markets = markets;
  }

  public final void setPkgname(final @Nullable String pkgname) {
    this.pkgname = pkgname;
  }

  public final void setSpread_type(final int spread_type) {
    this.spread_type = spread_type;
  }

  public final void setSummary(final @Nullable String summary) {
    this.summary = summary;
  }

  public final void setTips_url(final @Nullable String tips_url) {
    this.tips_url = tips_url;
  }

  public final void setTitle(final @Nullable String title) {
    this.title = title;
  }
}
