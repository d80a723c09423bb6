/*
 * Maps the media next and previous messages to hub string resource ids.
 */
package welderex.hub

import welderex.hub.R as HubR

class AppRes {

    object AppStrings {
        const val no_next_media = HubR.string.media_no_next
        const val no_previous_media = HubR.string.media_no_previous
    }
}
