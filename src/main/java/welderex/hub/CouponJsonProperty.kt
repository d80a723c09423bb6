package welderex.hub

/**
 * 限时优惠券数据(JSON)的存取, 与 CacheValue 同为 table_framework_kv_0000 的一项
 */
typealias CouponJsonProperty<T> = ConfigStore<T>
