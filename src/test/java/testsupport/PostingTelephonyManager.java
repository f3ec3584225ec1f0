package testsupport;

import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * A phone tells a PhoneStateListener the current call state on its Looper after listen() returns; Robolectric's shadow
 * calls it from inside listen(). This shadow posts listen() to the main Looper, as a phone delivers it, so a player
 * that registers while it starts playing (BasePlayerController.play) does not hear "idle" in the middle of starting.
 */
@Implements(TelephonyManager.class)
public class PostingTelephonyManager extends ShadowTelephonyManager {

    @Implementation
    @Override
    protected void listen(PhoneStateListener listener, int flags) {
        new Handler(Looper.getMainLooper()).post(() -> super.listen(listener, flags));
    }
}
