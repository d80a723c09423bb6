/*
 * Copies resource ids from the module's R class into compile-time constants, grouped in nested
 * objects by resource type, so callers can name them without importing that R class. Each constant
 * is an alias only: its value is the id the R field holds, and nothing is loaded or resolved here.
 * Some ids appear under more than one name, so the same value can be reached through different
 * objects.
 */
package welderex.hub

import welderex.hub.R as HubR

/**
 * Resource ids the framework reads, by type.
 */
object AppStrings {

    /**
     * String resource ids, each constant named like the resource it points to.
     */
    object string {
        const val input_star = HubR.string.input_star
        const val input_mark = HubR.string.input_mark
        const val promotion_default_title = HubR.string.promotion_default_title
        const val title_coupon_hongbao_list = HubR.string.title_coupon_hongbao_list
        const val title_hongbao_list = HubR.string.title_hongbao_list
        const val title_coupon_list = HubR.string.title_coupon_list
        const val toast_refresh_success = HubR.string.toast_refresh_success
        const val toast_refresh_failed = HubR.string.toast_refresh_failed
        const val media_no_grant = HubR.string.media_no_grant
        const val media_no_next = HubR.string.media_no_next
        const val media_no_previous = HubR.string.media_no_previous
        const val trim_memory_running_moderate = HubR.string.trim_memory_running_moderate
        const val trim_memory_running_low = HubR.string.trim_memory_running_low
        const val trim_memory_running_critical = HubR.string.trim_memory_running_critical
        const val trim_memory_ui_hidden = HubR.string.trim_memory_ui_hidden
        const val trim_memory_background = HubR.string.trim_memory_background
        const val trim_memory_moderate = HubR.string.trim_memory_moderate
        const val trim_memory_complete = HubR.string.trim_memory_complete
        const val app_foreground = HubR.string.app_foreground
        const val app_close = HubR.string.app_close
    }

    /**
     * A second set of string ids, kept apart from string so the two sets are reached under
     * different prefixes.
     */
    object strings {
        const val app_name = HubR.string.app_name
        const val permission_denied_1001 = HubR.string.permission_denied_1001
        const val permission_denied_1003 = HubR.string.permission_denied_1003
        const val permission_denied_default = HubR.string.permission_denied_default
        const val permission_title_1001 = HubR.string.permission_title_1001
        const val permission_title_1003 = HubR.string.permission_title_1003
        const val permission_title_1007 = HubR.string.permission_title_1007
        const val permission_desc_1001 = HubR.string.permission_desc_1001
        const val permission_desc_1002 = HubR.string.permission_desc_1002
        const val permission_desc_1003 = HubR.string.permission_desc_1003
        const val permission_desc_1004 = HubR.string.permission_desc_1004
        const val permission_desc_1007 = HubR.string.permission_desc_1007
    }

    /**
     * Camel-case names for three ids that strings also exposes, so Text.permissionDenied and
     * strings.permission_denied_default hold the same value.
     */
    object Text {
        const val permissionDenied = HubR.string.permission_denied_default
        const val permissionDenied1001 = HubR.string.permission_denied_1001
        const val permissionDenied1003 = HubR.string.permission_denied_1003
    }

    /**
     * The constant's name differs from its resource, hub_request_failed, so a search by the
     * resource name will not find this alias.
     */
    object ErrorMessages {
        const val requestLocalError = HubR.string.hub_request_failed
    }

    /**
     * View ids from the layouts, under the same names as the resources.
     */
    object id {
        const val input_panel_container = HubR.id.input_panel_container
        const val floating_search_edit_text = HubR.id.floating_search_edit_text
        const val floating_search_button = HubR.id.floating_search_button
        const val floating_search_clear_button = HubR.id.floating_search_clear_button
        const val floating_search_page_container = HubR.id.floating_search_page_container
        const val floating_search_input_container = HubR.id.floating_search_input_container
        const val ivAd = HubR.id.ivAd
        const val fabClose = HubR.id.fabClose
        const val fabCloseLandscape = HubR.id.fabCloseLandscape
    }

    /**
     * Drawable ids, named like their resources.
     */
    object drawable {
        const val bg_banner_indicator = HubR.drawable.bg_banner_indicator
        const val ic_empty_hongbao = HubR.drawable.ic_empty_hongbao
        const val ic_empty_coupon = HubR.drawable.ic_empty_coupon
        const val ic_back = HubR.drawable.ic_back
        const val ic_back_alt = HubR.drawable.ic_back_alt
    }

    /**
     * Color ids, named like their resources.
     */
    object color {
        const val indicator_fill = HubR.color.indicator_fill
        const val indicator_page = HubR.color.indicator_page
        const val indicator_stroke = HubR.color.indicator_stroke
        const val dialog_negative_text = HubR.color.dialog_negative_text
    }

    /**
     * Array resource ids, named like their resources.
     */
    object array {
        const val cdsp_product_part_data_app_array = HubR.array.cdsp_product_part_data_app_array
        const val cdsp_system_part_data_app_array = HubR.array.cdsp_system_part_data_app_array
        const val educational_devices_cdsp_whitelist_app_array = HubR.array.educational_devices_cdsp_whitelist_app_array
    }

    /**
     * Style id used when a dialog is built with this theme.
     */
    object style {
        const val loading_dialog = HubR.style.loading_dialog
    }

    /**
     * Holds a dimension id from the dimen resources, not R class members.
     */
    object R {
        const val limited_time_purchase_offset_y = HubR.dimen.limited_time_purchase_offset_y
    }
}
