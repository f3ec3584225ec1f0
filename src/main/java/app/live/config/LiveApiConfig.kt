/*
 * Holds one fixed endpoint address used to fetch the live list.
 */
package app.live.config

object LiveApiConfig {

    val liveListUrl: String = "http://www.association-portal.example/api/live/getLiveList"

}
