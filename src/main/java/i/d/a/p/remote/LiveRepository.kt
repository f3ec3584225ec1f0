/*
 * Thin pass-throughs: each method subscribes the caller's Observer<String> to one AppApiClient
 * request and hands back the raw response string with no parsing, so decoding, error handling and
 * disposal all belong to the observer.
 */
package i.d.a.p.remote

import api.client.AppApiClient
import app.model.BaseModel
import io.reactivex.Observer

class LiveRepository: BaseModel() {
    fun getLiveCourses(index: Int, observer: Observer<String>) {
        AppApiClient.getInstance().getCourseList(index)
            .subscribe(observer)
    }

    fun getLiveStatus(observer: Observer<String>) {
        AppApiClient.getInstance().liveCollected.subscribe(observer)
    }

    fun getLiveSchedule(observer: Observer<String>) {
        AppApiClient.getInstance().collectedData.subscribe(observer)
    }

    /**
     * Sends the client's cancelLiveCollect request for liveId; the observer gets that request's
     * response string.
     */
    fun getLiveDetail(liveId: String, observer: Observer<String>) {
        AppApiClient.getInstance().cancelLiveCollect(liveId)
            .subscribe(observer)
    }

    fun getLiveReplay(liveId: String, observer: Observer<String>) {
        AppApiClient.getInstance().collectLive(liveId)
            .subscribe(observer)
    }

    fun getLiveHistory(observer: Observer<String>) {
        AppApiClient.getInstance().remoteConfig.subscribe(observer)
    }

    fun getLiveDataById(dataId: String, observer: Observer<String>) {
        AppApiClient.getInstance().cancelCollectData(dataId)
            .subscribe(observer)
    }
}
