/*
 * Subclass of PhoneStateListener that overrides nothing, so every default callback applies.
 */
package app.player.listener;

import android.telephony.PhoneStateListener;

public class PhoneCallListener extends PhoneStateListener {

}
