package app.player.paper.callback;

import com.obdera.dlbizplayer.paper.weight.DLPaperView;

public interface PaperViewCallback {

    /**
     * Called with the handout view whose image was tapped and the image's path, to open it large.
     */
    void onOpenImage(DLPaperView paperView, String url);

}
