package app.lib.basemodule;

import com.obdera.gdjianli.R;

/**
 * Raw resources of the base module: BEEP is the short tone played after a successful scan. It is
 * read with openRawResourceFd, so it must stay uncompressed in the package (a .wav is).
 */
public final class RawRes {
    public static final int BEEP = R.raw.basemodule_beep;
}
