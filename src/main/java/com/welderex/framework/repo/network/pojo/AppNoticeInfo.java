/*
 * Holds a response's notice and spreading lists alongside the msg, servertime and state fields
 * inherited from AppBaseRequestBean. Both lists start null and are read and replaced through plain
 * accessors.
 */
package com.welderex.framework.repo.network.pojo;

import com.welderex.framework.repo.db.pojo.AppPromotionInfo;
import com.welderex.framework.repo.db.pojo.AppSpreadingInfo;
import com.squareup.moshi.JsonClass;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Tells Moshi to pair this class with its companion AppNoticeInfoJsonAdapter.
 */
@JsonClass(generateAdapter = true)
public final class AppNoticeInfo extends AppBaseRequestBean {
  @Nullable
  private List<AppPromotionInfo> notices;
  @Nullable
  private List<AppSpreadingInfo> spreading;

  @Nullable
  public final List<AppPromotionInfo> getNotices() {
    return this.notices;
  }

  @Nullable
  public final List<AppSpreadingInfo> getSpreading() {
    return this.spreading;
  }

  public final void setNotices(@Nullable List<AppPromotionInfo> notices) {
    this.notices = notices;
  }

  public final void setSpreading(@Nullable List<AppSpreadingInfo> spreading) {
    this.spreading = spreading;
  }
}
