package lib.shared.module.course.sync;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.dlbizplayer.studyrecord.DLPlayRecordIntentService;

/**
 * Keeps the play records (where each video was left) of one account in step with the server while
 * a courseware screen is shown: start sends the account's records not yet synced (and, when there
 * are none, fetches the server's), stop sends what was recorded while the screen was shown. The
 * work runs in DLPlayRecordIntentService, which skips it without a network.
 */
public class SyncManager {

    private static final SyncManager INSTANCE = new SyncManager();

    private Context context;
    private String uid;

    private SyncManager() {
    }

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    /**
     * Syncs the records of uid now and remembers the account for stop. An empty uid does nothing.
     */
    public void start(Context context, String uid) {
        if (context == null || TextUtils.isEmpty(uid)) {
            return;
        }
        this.context = context.getApplicationContext();
        this.uid = uid;
        sync();
    }

    /**
     * Syncs the records of the account given to start once more and forgets it; does nothing
     * without a start before.
     */
    public void stop() {
        if (context != null && !TextUtils.isEmpty(uid)) {
            sync();
        }
        context = null;
        uid = null;
    }

    private void sync() {
        Intent intent = new Intent(context, DLPlayRecordIntentService.class);
        intent.putExtra("uid", uid);
        try {
            context.startService(intent);
        } catch (Exception e) {
            // Background start limits: the records stay marked unsynced and go with the next sync.
            e.printStackTrace();
        }
    }
}
