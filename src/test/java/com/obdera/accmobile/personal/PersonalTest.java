package com.obdera.accmobile.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.localimage.activities.LocalImageAlbumActivity;
import com.obdera.accmobile.localimage.bean.Define;
import com.obdera.accmobile.personal.activity.MineActivity;
import com.obdera.accmobile.personal.activity.PersonalActivity;
import com.obdera.accmobile.personal.activity.PersonalEditActivity;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.gdjianli.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import app.config.RequiredPermissions;

import app.util2.PrefsHelper;
import standin.PersonalArea;
import standin.Store;
import testsupport.Screens;
import testsupport.StandIn;

/** Personal centre (issue 9, J06, J16-J25), from MineActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    @Rule
    public StandIn standIn = new StandIn();

    private Store.User user;

    @Before
    public void signIn() {
        Screens.reset();
        user = standIn.server.state().user(10001);
        Screens.signedIn(standIn.server.state(), user.userId);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J16: the News tab's "我的" opens Mine with the server's user. */
    @Test
    public void mineShowsTheServersUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.news_login_tv).performClick();
        MineActivity mine = Screens.follow(MineActivity.class);
        StandIn.until("the nickname", () -> text(mine, R.id.tvNickName).equals(user.nikeName));
    }

    /** J17: a text field, the sex and the education are saved by the server and shown again. */
    @Test
    public void editProfileSavesEachFieldOnTheServer() {
        MineActivity mine = Screens.open(MineActivity.class, new Intent());
        mine.findViewById(R.id.ivSetting).performClick();
        PersonalActivity personal = Screens.follow(PersonalActivity.class);
        StandIn.until("the profile", () -> text(personal, R.id.personal_unit_tv).equals(user.companyname));
        assertEquals("普通会员", text(personal, R.id.personal_memberLevel_tv));

        personal.findViewById(R.id.personal_nike_layout).performClick();
        PersonalEditActivity edit = Screens.follow(PersonalEditActivity.class);
        ((EditText) edit.findViewById(R.id.psl_edit_edt)).setText("监理老张");
        edit.findViewById(R.id.title_rigth_tv).performClick();
        StandIn.until("the new nickname", () -> text(personal, R.id.personal_nike_tv).equals("监理老张"));
        assertEquals("监理老张", user.nikeName);
        assertEquals("监理老张", PrefsHelper.getInstance().readCache(UserBean.class).getNikeName());

        personal.findViewById(R.id.personal_sex_layout).performClick();
        idle();
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        rows.getChildAt(1).performClick();
        StandIn.until("the new sex", () -> text(personal, R.id.personal_sex_tv).equals("女"));
        assertEquals("女", user.sex);

        personal.findViewById(R.id.personal_edu_layout).performClick();
        idle();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.btn_confirm).performClick();
        StandIn.until("the new education", () -> text(personal, R.id.personal_edu_tv).equals("博士研究生"));
        assertEquals("博士研究生", user.education);
    }

    /** A small JPEG photo in a file of the test's own. */
    private static String photo(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** J17: the head image from the camera and from the gallery is compressed, uploaded and becomes the user's picture. */
    @Test
    public void headImageFromCameraAndGalleryIsUploaded() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as on a device, the public folders (DCIM) lie on the external storage the FileProvider shares
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RequiredPermissions.permissions);
        PersonalActivity personal = Screens.open(PersonalActivity.class, new Intent());
        for (int pick : new int[] {R.id.btn_camera, R.id.btn_file}) {
            String before = user.picUrl;
            personal.findViewById(R.id.personal_head_layout).performClick();
            idle();
            ShadowDialog.getLatestDialog().findViewById(pick).performClick();
            ShadowActivity.IntentForResult asked = shadowOf(personal).getNextStartedActivityForResult();
            Intent answer = new Intent();
            if (pick == R.id.btn_camera) {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
                photo(new File(personal.photoSelector.getImagePath()));
            } else {
                assertEquals(LocalImageAlbumActivity.class.getName(), asked.intent.getComponent().getClassName());
                answer.putStringArrayListExtra(Define.INTENT_PATH, new ArrayList<>(List.of(
                        photo(new File(personal.getCacheDir(), "gallery/picked.jpg")))));
            }
            shadowOf(personal).receiveResult(asked.intent, Activity.RESULT_OK, answer);
            StandIn.until("the upload", () -> user.picUrl != null && !user.picUrl.equals(before));
            StandIn.until("the cached picture", () -> user.picUrl.equals(
                    PrefsHelper.getInstance().readCache(UserBean.class).getPicUrl()));
            byte[] uploaded = standIn.server.area(PersonalArea.class).upload(URI.create(user.picUrl).getPath());
            assertEquals((byte) 0xFF, uploaded[0]);
            assertEquals((byte) 0xD8, uploaded[1]);
        }
    }
}
