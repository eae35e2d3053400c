package api.bean;

import android.view.View;
import android.view.ViewGroup;

/**
 * @Desc 信息流融合
 * @FileName API_TT_FeedBean
 */
public interface API_TT_FeedBean {
    /**
     * Values returned by getImageMode(). They start at 2, so 0 or 1 match no mode defined here.
     */
    int MODE_SMALL_IMG = 2;    //feed
    int MODE_LARGE_IMG = 3;    //feed
    int MODE_GROUP_IMG = 4;       //feed
    int MODE_VIDEO = 5;    //feed

    /**
     * Passed to setVideoListener. onVideoError carries two codes exactly as the implementation
     * reports them.
     */
    interface VideoListener {
        void onVideoLoad();

        void onVideoStartPlay();

        void onVideoPaused();

        void onVideoContinuePlay();

        void onVideoError(int errorCode, int extraCode);

        void onVideoComplete();
    }

    /**
     * Passed to registerViewForInteraction. It reports showing of and clicks on the registered
     * views.
     */
    interface InteractionListener {
        void onShow();

        void onClicked();

        void onCreativeClick();
    }

    /**
     * 泛化取标题
     */
    String getTitle();

    /**
     * 泛化取正文
     */
    String getDescription();

    /**
     * 泛化取图片链接
     */
    String getImageUrl();

    /**
     * 泛化取来源
     */
    String getSource();

    /**
     * 泛化取图片模式（MODE_*）
     */
    int getImageMode();

    /**
     * 泛化取视频View
     */
    View getVideoView();

    /**
     * 泛化注册交互View
     *
     * @param containerView 容器View
     * @param views         需要注册点击的View
     * @param listener      展示及点击回调
     */
    void registerViewForInteraction(ViewGroup containerView, View views, InteractionListener listener);

    /**
     * 泛化设置视频监听
     *
     * @param listener 视频回调
     */
    void setVideoListener(VideoListener listener);
}
