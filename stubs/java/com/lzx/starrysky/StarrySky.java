/* Stand-in for StarrySkyX 2.4.x's com.lzx.starrysky.StarrySky (not served by any registry): init(Application) keeps the
   application and makes the one shared player, with() hands it out. */
package com.lzx.starrysky;

import android.app.Application;

import com.lzx.starrysky.control.PlayerControl;

public class StarrySky {
    private static PlayerControl sPlayerControl;

    public static void init(Application application) {
        sPlayerControl = new PlayerControl(application);
    }

    public static PlayerControl with() {
        return sPlayerControl;
    }
}
