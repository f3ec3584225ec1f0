/*
 * Connects AlneTroPlayerActivity to its layout: the constructor finds the required jj_player_view
 * in the source view and assigns it to mVideoPlayerView. unbind clears that field and the target,
 * throwing when called a second time.
 */
package com.obdera.accmobile.alnetro;

import android.view.View;

import butterknife.Unbinder;

import com.obdera.dlbizplayer.video.BizVideoPlayerView;
import com.obdera.gdjianli.R;

import butterknife.internal.Utils;

public class AlneTroPlayerActivity_ViewBinding implements Unbinder {
    public AlneTroPlayerActivity target;

    public AlneTroPlayerActivity_ViewBinding(AlneTroPlayerActivity target, View source) {
        this.target = target;
        target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.jj_player_view, "field 'mVideoPlayerView'", BizVideoPlayerView.class);
    }

    @Override
    public void unbind() {
        AlneTroPlayerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoPlayerView = null;
    }
}
