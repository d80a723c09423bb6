/*
 * Carries a WeiXin open id and access token across Android parcels, along with an internal status
 * value. The parcel constructor reads the fields in the same order that writeToParcel writes them,
 * so a round trip through a parcel restores all three.
 */
package com.welderex.account.repo.network.pojo

import android.os.Parcel
import android.os.Parcelable

class AccountWeiXinLoginEvent : Parcelable {
  var openId: String? = null
  var access_token: String? = null
  /**
   * The public constructor leaves this at 0, and only the parcel constructor sets it.
   */
  private var status = 0

  constructor(openId: String?, access_token: String?) {
    this.openId = openId
    this.access_token = access_token
  }

  /**
   * This must read two strings and then the int, in the same order writeToParcel writes them, or
   * the values come back shifted.
   */
  constructor(parcel: Parcel) {
    openId = parcel.readString()
    access_token = parcel.readString()
    status = parcel.readInt()
  }

  override fun writeToParcel(parcel: Parcel,
                             flags: Int) {
    parcel.writeString(openId)
    parcel.writeString(access_token)
    parcel.writeInt(status)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<AccountWeiXinLoginEvent> {
    override fun createFromParcel(parcel: Parcel): AccountWeiXinLoginEvent {
      return AccountWeiXinLoginEvent(parcel)
    }

    override fun newArray(size: Int): Array<AccountWeiXinLoginEvent?> {
      return arrayOfNulls(size)
    }
  }
}
