/*
 * Exposes the player layout's resource id as a constant.
 */
package app.player.res;

import com.obdera.gdjianli.R;

public final class ViewIds {

    public static final int playerLayoutId =R.id.playerLayout;
}
