/*
 * Holds the player activity passed to its constructor and can be passed wherever an exam callback
 * is expected.
 */
package app.alnetro.player;

import app.alnetro.exam.ExamWebHelper;
import com.obdera.accmobile.alnetro.AlneTroPlayerActivity;

public final class PlayerPresenter implements ExamWebHelper.ExamCallback {


    public final AlneTroPlayerActivity activity;


    public PlayerPresenter(AlneTroPlayerActivity activity) {
        this.activity = activity;
    }


}
