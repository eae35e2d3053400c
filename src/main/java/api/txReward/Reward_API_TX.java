/*
 * Defines the contract for loading a reward item for an app id and a position id, with the
 * implementation created by reflection in getInstance and cached softly. LoadTXReward starts the
 * work, and its listener offers callbacks for load, video caching, showing, exposure, click,
 * reward, completion, close and error.
 */
package api.txReward;

import android.content.Context;

import java.lang.ref.SoftReference;

public abstract class Reward_API_TX {
    private static SoftReference<Reward_API_TX> sf;
    public static String clazz = "api.txReward.TX_Reward";

    // Creates the implementation named by clazz via reflection and keeps it in a soft reference.
    public static synchronized Reward_API_TX getInstance() {
        Object obj = null;
        // Entered when no instance is cached or the cached one was collected; on any caught
        // failure getInstance returns null rather than throwing.
        if (sf == null || sf.get() == null) {
            try {
                obj = Class.forName(clazz).newInstance();
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            if (obj != null) {
                sf = new SoftReference<>((Reward_API_TX) obj);

                return (Reward_API_TX) obj;
            }
        }
        return sf != null ? sf.get() : null;
    }


    public abstract void LoadTXReward(Context context, String appId, String posId, TXRewardListener listener);

    public static abstract interface TXRewardListener {


        public abstract void onClick();

        public abstract void onClose();

        /**
         * The only failure callback in this listener, carrying a numeric code with its message.
         */
        public abstract void onError(int code, String message);

        public abstract void onExpose();

        public abstract void onLoad();

        public abstract void onReward();

        public abstract void onShow();

        public abstract void onVideoCached();

        public abstract void onVideoComplete();
    }

}
