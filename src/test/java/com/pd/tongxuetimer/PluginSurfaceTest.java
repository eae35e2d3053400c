/*
 * Robolectric tests that drive the bundled ad, news-feed, overlay, notification and SDK-flag code
 * through their entry points and check what each one shows, reports or posts. Tests that need a
 * context build their own bare Activity, lay views out at a fixed 720 by 2560 size so
 * RecyclerViews create children, and advance the main looper with AppHost.idle so posted callbacks
 * run. Several checks read process-wide state: the service the application started at launch, the
 * PixelManager singleton, the notification manager, and the static flags in iSDK_Constance, which
 * one test resets by reflection before running init again.
 */
package com.pd.tongxuetimer;

import static com.pd.tongxuetimer.AppHost.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beef.shadow.overlay.PixelActivity;
import com.beef.shadow.overlay.PixelService;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.contentad.ContentData;
import com.qq.e.ads.contentad.ContentType;
import com.qq.e.ads.nativ.NativeMediaADData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.txInfo.InfoListAPI_TX;
import api.txInfo.LoadMoreAdapter;
import api.txSplash.Splash_API_TT;
import api.txSplash.Splash_API_TX;
import app.notification.NotificationHelper;
import app.overlay.PixelManager;
import app.overlay.ScreenReceiver;
import common.iSDK_Constance;
import common.iSDK_Utils;

@RunWith(RobolectricTestRunner.class)
public class PluginSurfaceTest {

    /**
     * Builds a plain Activity through its full create, start and resume sequence, so views
     * attached to it have a window; each call yields a new instance.
     */
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Forces an exact 720 by 2560 pixel measure and layout pass. RecyclerView only creates and
     * binds child views during layout, so tests call this before reading children and again after
     * an adapter's data or state changes.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 2560);
    }

    @Test
    public void locatorsFindTheirClassOrAnswerNull() {
        // Splash_API_TX resolves to a TX_Splash instance, while Splash_API_TT finds no
        // implementation and answers null.
        assertTrue(Splash_API_TX.getInstance() instanceof api.txSplash.TX_Splash);
        assertNull(Splash_API_TT.getInstance());
    }

    @Test
    public void splashNoAdReachesOnFailedWithTheStandInsCodeAndMessage() {
        Activity a = activity();
        List<String> got = new ArrayList<>();
        Splash_API_TX.getInstance().SplashTx(a, new FrameLayout(a), new TextView(a), "pos",
                new Splash_API_TX.SplashListener() {
                    public void onLoaded() { got.add("loaded"); }
                    public void onPresent() { got.add("present"); }
                    public void onDismissed() { got.add("dismissed"); }
                    public void onClick() { got.add("click"); }
                    public void onFailed(String code, String message) { got.add(code + " " + message); }
                });
        // The library's own TX_Splash takes an extra app id argument; its failures are prefixed
        // with "lib" so both reports can be told apart in the one list.
        new com.vallelia.news.splashlibrary.api.TX_Splash().SplashTx(a, new FrameLayout(a), new TextView(a), "app", "pos",
                new com.vallelia.news.splashlibrary.api.TXSplashListener() {
                    public void onClick() { got.add("click"); }
                    public void onDismissed() { got.add("dismissed"); }
                    public void onPresent() { got.add("present"); }
                    public void onFailed(String code, String msg) { got.add("lib " + code + " " + msg); }
                });
        // Neither entry point reports synchronously: nothing is recorded until the looper runs.
        assertTrue(got.isEmpty());
        AppHost.idle(1);
        // After one idled second each calls onFailed with code 5004 and the message 没有广告, in the
        // order the splashes were requested.
        assertEquals(Arrays.asList("5004 没有广告", "lib 5004 没有广告"), got);
    }

    @Test
    public void infoFeedShowsItsTabsAndNoContentLeavesTheListEmpty() {
        Activity a = activity();
        List<Integer> noContent = new ArrayList<>();
        // loadInfo returns the feed view at once and reports content later through the callback;
        // any callback other than onNoContent fails the test.
        View feed = InfoListAPI_TX.getInstance().loadInfo(a, "info", new InfoListAPI_TX.LoadInfoCallBack() {
            public void onItemClick() { }
            public void onContentLoaded() { fail(); }
            public void onContentError(int code) { fail(); }
            public void onNoContent(int code) { noContent.add(code); }
        });
        a.setContentView(feed);
        layout(feed);
        // The tab strip was bound during the layout pass above: 25 tabs, the first labelled 推荐.
        RecyclerView tabs = feed.findViewById(R.id.tab_recycler_view);
        assertEquals(25, tabs.getAdapter().getItemCount());
        assertEquals("推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
        // After one second the feed reports no content with code 5004 and shows the toast 没有更多咯.
        AppHost.idle(1);
        assertEquals(Arrays.asList(5004), noContent);
        assertEquals("没有更多咯", ShadowToast.getTextOfLatestToast());
        RecyclerView list = feed.findViewById(R.id.recycler_view);
        // A second layout pass lets the article list apply whatever the no-content path left in
        // its adapter; it must still have zero items and zero children.
        layout(feed);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void loadMoreAdapterBindsArticleAndAdAndShowsFooterStates() {
        Activity a = activity();
        // A one-element array so the lambda passed to the adapter can change the count.
        int[] clicks = {0};
        // One article with three image URLs, one plain native ad and one video ad; the adapter
        // adds a footer row, so its item count is 4.
        List<ContentAdData> data = Arrays.asList(
                new ContentData(ContentType.ARTICLE, "标题", "新华社", "3分钟前", "", Arrays.asList("a.png", "b.png", "c.png")),
                new NativeMediaADData("广告标题", "icon.png", 1, false),
                new NativeMediaADData("视频广告", "icon.png", 2, true));
        LoadMoreAdapter adapter = new LoadMoreAdapter(a, data, () -> clicks[0]++);
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(adapter);
        a.setContentView(rv);
        layout(rv);
        assertEquals(4, adapter.getItemCount());

        LoadMoreAdapter.RecyclerViewHolder article = (LoadMoreAdapter.RecyclerViewHolder) rv.findViewHolderForAdapterPosition(0);
        assertEquals("标题", article.getTextName().getText().toString());
        assertEquals("新华社", article.getTextFrom().getText().toString());
        assertEquals("3分钟前", article.getTexTime().getText().toString());
        // The image-count label is the image list size followed by 图, so three URLs give 3图.
        assertEquals("3图", article.getImgSize().getText().toString());
        assertEquals(View.VISIBLE, article.getImgSize().getVisibility());
        // This click on the article's content container counts one; the click on the ad item below
        // counts the second, giving 2.
        article.itemView.findViewById(R.id.contentContainer).performClick();

        LoadMoreAdapter.RecyclerViewHolder ad = (LoadMoreAdapter.RecyclerViewHolder) rv.findViewHolderForAdapterPosition(1);
        assertEquals("广告标题", ad.getTextName().getText().toString());
        // Ads show 广告 as their source and hide the image count; a non-video ad also hides the
        // media view.
        assertEquals("广告", ad.getTextFrom().getText().toString());
        assertEquals(View.GONE, ad.getImgSize().getVisibility());
        assertEquals(View.GONE, ad.getMediaView().getVisibility());
        ad.itemView.performClick();
        assertEquals(2, clicks[0]);

        LoadMoreAdapter.RecyclerViewHolder video = (LoadMoreAdapter.RecyclerViewHolder) rv.findViewHolderForAdapterPosition(2);
        // The video ad (last constructor argument true) shows its media view and is playing once
        // bound.
        assertEquals(View.VISIBLE, video.getMediaView().getVisibility());
        assertTrue(((NativeMediaADData) data.get(2)).isPlaying());
        // recycled holders rebound to a news video: no video view and no time left from the last item
        LoadMoreAdapter news = new LoadMoreAdapter(a, Arrays.asList(
                new ContentData(ContentType.VIDEO, "视频", "来源", "", "标签", Arrays.asList())), () -> { });
        // The news adapter has a single item, so both reused holders are rebound at position 0.
        news.onBindViewHolder(video, 0);
        assertEquals(View.GONE, video.getMediaView().getVisibility());
        news.onBindViewHolder(article, 0);
        assertEquals("", article.getTexTime().getText().toString());

        // Each row is a load state, then the expected visibility of the progress bar and loading
        // text, then of the end view: loading shows progress, complete keeps its space as
        // INVISIBLE, and end shows only the end view.
        int[][] states = {{adapter.getLOADING(), View.VISIBLE, View.GONE},
                {adapter.getLOADING_COMPLETE(), View.INVISIBLE, View.GONE},
                {adapter.getLOADING_END(), View.GONE, View.VISIBLE}};
        for (int[] s : states) {
            adapter.setLoadState(s[0]);
            // Relayout so the footer at adapter position 3 is rebound with the new state.
            layout(rv);
            LoadMoreAdapter.FootViewHolder foot = (LoadMoreAdapter.FootViewHolder) rv.findViewHolderForAdapterPosition(3);
            assertEquals(s[1], foot.getPbLoading().getVisibility());
            assertEquals(s[1], foot.getTvLoading().getVisibility());
            assertEquals(s[2], foot.getLlEnd().getVisibility());
        }
    }

    @Test
    public void pixelServiceShowsThePixelActivityWhileTheScreenIsOff() {
        ShadowApplication sa = shadowOf(app());
        // The application started PixelService at launch; the service is rebuilt from that intent
        // so its onCreate registers the screen receiver.
        Intent started = sa.getNextStartedService();
        assertEquals(PixelService.class.getName(), started.getComponent().getClassName());
        ServiceController<PixelService> service = Robolectric.buildService(PixelService.class, started).create();

        // Screen off makes the registered receiver start PixelActivity once the looper runs.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppHost.idle(1);
        Intent pixel = sa.getNextStartedActivity();
        assertEquals(PixelActivity.class.getName(), pixel.getComponent().getClassName());
        ActivityController<PixelActivity> controller = Robolectric.buildActivity(PixelActivity.class, pixel).setup();
        // PixelManager holds a reference to the activity it shows, and that activity's window is
        // one pixel wide.
        assertSame(controller.get(), PixelManager.getInstance(app()).activityRef.get());
        assertEquals(1, controller.get().getWindow().getAttributes().width);

        // Screen on makes PixelManager finish the activity it holds.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppHost.idle(1);
        assertTrue(controller.get().isFinishing());

        // The receiver stays registered while the service lives; destroying the service
        // unregisters it.
        assertTrue(sa.getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof ScreenReceiver));
        service.destroy();
        assertFalse(sa.getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof ScreenReceiver));
    }

    @Test
    public void notificationHelperCreatesChannelAndNotificationAndDeletesChannel() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // createNotification also creates the channel with the given id, name, description and
        // importance, so the channel can be read back from the manager.
        Notification n = NotificationHelper.createNotification(app(), "timer", "计时", "计时提醒",
                NotificationManager.IMPORTANCE_HIGH, "标题", "内容");
        NotificationChannel channel = nm.getNotificationChannel("timer");
        assertEquals("计时", channel.getName());
        assertEquals("计时提醒", channel.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals("timer", n.getChannelId());
        // The small icon is the app's launcher mipmap; title and text land in the notification
        // extras.
        assertEquals(R.mipmap.ic_launcher, n.getSmallIcon().getResId());
        assertEquals("标题", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("内容", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // After deletion the manager no longer returns the channel, and Robolectric's shadow
        // records it as deleted.
        NotificationHelper.deleteNotificationChannel(app(), "timer");
        assertNull(nm.getNotificationChannel("timer"));
        assertTrue(shadowOf(nm).isChannelDeleted("timer"));
    }

    @Test
    public void sdkFlagsComeFromThePackagesStringsOnce() throws Exception {
        // init runs only while the static sInitData flag is false; clearing it by reflection lets
        // this test run init from a fresh state even if another test already did.
        Field guard = iSDK_Utils.class.getDeclaredField("sInitData");
        guard.setAccessible(true);
        guard.setBoolean(null, false);
        iSDK_Utils.init(app().getResources(), app(), app().getPackageName());
        // The flags come from the string resources of the given package: for this app only the GDT
        // flag is set, and the master process name is the package name.
        assertTrue(iSDK_Constance.hasSDK_GDT);
        assertFalse(iSDK_Constance.hasSDK_BeautyCenter || iSDK_Constance.hasSDK_DUADCW
                || iSDK_Constance.hasSDK_smToolAd || iSDK_Constance.hasSDK_umengUpdate);
        assertEquals(app().getPackageName(), iSDK_Constance.PROCESS_MASTER);

        // A second init with another package name changes nothing, because the first call set the
        // guard again.
        iSDK_Utils.init(app().getResources(), app(), "android");
        assertTrue(iSDK_Constance.hasSDK_GDT);
        assertEquals(app().getPackageName(), iSDK_Constance.PROCESS_MASTER);
    }
}
