/*
 * Receives the outcome of loading a handout time list: the entries on success, or a PaperException
 * on failure.
 */
package app.player.paper.callback;

import app.player.paper2.PaperException;
import app.player.paper.model.PaperTime;

import java.util.List;

public interface PaperListCallback {

    void onListLoaded(List<PaperTime> timeList);

    void onListError(PaperException e);

}
