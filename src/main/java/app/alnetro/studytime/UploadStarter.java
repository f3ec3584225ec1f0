/*
 * Keeps the context, user and course needed to start a study-time upload, and holds the
 * StudyTimeUploader it creates.
 */
package app.alnetro.studytime;

import android.content.Context;

import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.NetUtil;

public class UploadStarter {

    public Context context;
    public String uid;
    public String courseId;

    public StudyTimeUploader uploader;

    public UploadStarter(Context context, String uid, String courseId) {
        this.context = context;
        this.uid = uid;
        this.courseId = courseId;
    }

    /**
     * Does nothing when there is no network; StudyTimeUploader repeats both checks in its own
     * constructor.
     */
    public void startUpload() {
        if (NetUtil.detectAvailable(context)) {
            if (StudyTimeDao.hasRecords(uid)) {
                uploader = new StudyTimeUploader(context, uid, courseId);
            } else {
                MyToast.showAtCenter(context, "请连接网络");
            }
        }
    }

}
