package app.player.paper.callback;

import com.obdera.dlbizplayer.paper.weight.DLPaperView;

public interface PaperViewCallback {

    /**
     * Called with the view that finished loading and the URL it loaded.
     */
    void onPaperLoaded(DLPaperView paperView, String url);

}
