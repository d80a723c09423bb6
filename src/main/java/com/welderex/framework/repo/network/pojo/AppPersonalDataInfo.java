/*
 * Carries a client data JSON object next to the inherited request fields. It starts null and is
 * swapped through its getter and setter.
 */
package com.welderex.framework.repo.network.pojo;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class AppPersonalDataInfo extends AppBaseRequestBean {
  @Nullable
  private JSONObject clientData;

  @Nullable
  public final JSONObject getClientData() {
    return this.clientData;
  }

  public final void setClientData(@Nullable JSONObject clientData) {
    this.clientData = clientData;
  }
}
