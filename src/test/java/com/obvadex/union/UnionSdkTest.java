/*
 * Runs the SDK end to end under Robolectric with the configured plugin, a local union server
 * started at the configured server_url, and a stubbed channel API reached through gp(). Each test
 * drives UnionSdk's static calls. It then checks the messages the game listener receives, what the
 * stub recorded (payments, player info, counters) and the commands the local server received.
 * Setup relies on the SDK already being configured when the test application starts, since it
 * reads server_url from UnionSdk's config. Results arrive asynchronously, so checks wait through
 * mListener.next and awaitCommand with timeouts.
 */
package com.obvadex.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.StubGPApi;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.core.UnionSdk;
import com.obvadex.union.example.GameActivity;
import com.obvadex.union.example.GameApplication;
import com.obvadex.union.example.GameListener;
import com.obvadex.union.impl.EGameGuoPanSDKPlugin;
import com.obvadex.union.impl.EGameGuoPanSplashPlugin;
import com.obvadex.union.report.RoleReporter;
import com.obvadex.union.server.UnionServer;

import java.security.Permission;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class UnionSdkTest {

    /**
     * Pay data whose serial, price and count the pay test expects to find copied into the stub's
     * payment.
     */
    private static final String ORDER = "{\"mSerialNumber\":\"S1\",\"mItemOrigPrice\":8,\"mItemCount\":2}";

    /**
     * Used as a queue: next(ms) waits up to that long for the next message and gives null if none
     * came, which the pay test relies on.
     */
    private final GameListener mListener = new GameListener();
    private Application mApp;
    private UnionServer mServer;
    private GameActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // A fresh server for each test; tests that stop it early use that to get no answer.
        mServer = UnionServer.start(UnionSdk.getConfig().getString("server_url"));
        UnionSdk.setUnionSdkListener(mListener);
        mActivity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The factory is expected to hand back the stub in tests; the cast fails otherwise.
     */
    private static StubGPApi gp() {
        return (StubGPApi) GPApiFactory.getGPApi();
    }

    private String login() throws InterruptedException {
        UnionSdk.login(mActivity);
        String uin = gp().getLoginUin();
        // The expected text holds the channel-prefixed user id and a display name, both built from
        // the stub's uin; the method returns that id for later checks.
        assertEquals("登录成功: guopan_" + uin + "/玩家" + uin, mListener.next(10000));
        return "guopan_" + uin;
    }

    private static RoleInfo role(String level) {
        RoleInfo role = new RoleInfo();
        role.setRoleId("r1");
        role.setRoleName("剑客");
        role.setRoleLevel(level);
        role.setServerId("s1");
        role.setServerName("一区");
        return role;
    }

    private static PayInfo payInfo(String serverPayData) {
        PayInfo payInfo = new PayInfo();
        payInfo.setServerPayData(serverPayData);
        return payInfo;
    }

    /** 等待联运服务器收到第 index 个（从 0 起）cmd 命令 */
    private JSONObject awaitCommand(int cmd, int index) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about ten seconds, because role reports are sent from a
        // background thread. Because of the &&, seen only counts commands with the right cmd:
        // index 1 returns the second 902 command even when other commands lie between.
        for (int i = 0; i < 100; i++) {
            int seen = 0;
            for (JSONObject command : mServer.getCommands()) {
                if (command.optInt("cmd") == cmd && seen++ == index) {
                    return command;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("联运服务器没有收到命令 " + cmd);
    }

    @Test
    public void startCreatesPluginsAndTracksActivities() {
        assertSame(mApp, UnionSdk.getContext());
        assertTrue(UnionSdk.getSdkPlugin() instanceof EGameGuoPanSDKPlugin);
        assertTrue(UnionSdk.getSplashPlugin() instanceof EGameGuoPanSplashPlugin);
        assertSame(mActivity, UnionSdk.getCurrentActivity());

        // Creating a second activity makes it current, and destroying it must hand back the first,
        // so destroyed activities leave the list.
        ActivityController<GameActivity> second = Robolectric.buildActivity(GameActivity.class).setup();
        assertSame(second.get(), UnionSdk.getCurrentActivity());
        second.pause().stop().destroy();
        assertSame(mActivity, UnionSdk.getCurrentActivity());
    }

    @Test
    public void loginBootstrapsOnceThenLogsInDirectly() throws Exception {
        // Counted from the starting value: the first login adds one init and the second adds none.
        int inits = gp().getInitCount();
        String userId = login();
        assertEquals(inits + 1, gp().getInitCount());
        assertEquals(userId, UnionSdk.getSdkPlugin().getCurrentUser().getUserId());

        login();
        assertEquals(inits + 1, gp().getInitCount());
    }

    @Test
    public void loginFailsWithServerMessageOrWithoutServer() throws Exception {
        // An empty channel token makes the server refuse with its own message, which reaches the
        // listener unchanged.
        gp().answerNextLoginWithToken("");
        UnionSdk.login(mActivity);
        assertEquals("登录失败: 缺少 token", mListener.next(10000));

        // With the server down, verification gets no answer, so the plugin reports its generic
        // failure text and keeps no user.
        mServer.stop();
        UnionSdk.login(mActivity);
        assertEquals("登录失败: 登录失败.", mListener.next(10000));
        assertNull(UnionSdk.getSdkPlugin().getCurrentUser());
    }

    @Test
    public void loginWithoutAppKeyReportsFailure() throws Exception {
        // Params that lack the app key; this plugin is set up by hand, so the global plugin is
        // untouched.
        EGameGuoPanSDKPlugin plugin = new EGameGuoPanSDKPlugin(mApp) {
            @Override
            protected String getSDKParams() {
                return "{\"appid\":\"100001\"}";
            }
        };
        plugin.onApplicationCreate(mApp);
        String uin = gp().getLoginUin();
        plugin.login(mActivity);
        // The failure must arrive within 500 ms and leave the stub's login uin unchanged.
        assertEquals("登录失败: 登录失败.", mListener.next(500));
        assertEquals(uin, gp().getLoginUin());
    }

    @Test
    public void payHandsOrderAndRoleToGpAndReportsUnpaid() throws Exception {
        // Entering the game first gives the plugin a role, whose id and server name the payment
        // must carry.
        UnionSdk.onEnterGame(role("10"));
        UnionSdk.pay(mActivity, payInfo(ORDER));

        GPSDKGamePayment payment = gp().getLastPayment();
        assertSame(mActivity, payment.mCurrentActivity);
        assertEquals("S1", payment.mSerialNumber);
        assertEquals(8, payment.mItemOrigPrice);
        assertEquals(2, payment.mItemCount);
        assertEquals("r1", payment.mPlayerId);
        assertEquals("一区", payment.mServerName);
        // With no prepared answer, the stub's purchase ends in a failure message.
        assertEquals("支付失败: 支付失败.", mListener.next(10000));
    }

    @Test
    public void payAnswersAndEmptyOrBadData() throws Exception {
        // Stub answer 0 maps to the success message and 4 to the cancel message.
        gp().answerNextBuyWith(0);
        UnionSdk.pay(mActivity, payInfo(ORDER));
        assertEquals("支付成功", mListener.next(10000));
        gp().answerNextBuyWith(4);
        UnionSdk.pay(mActivity, payInfo(ORDER));
        assertEquals("支付取消", mListener.next(10000));

        GPSDKGamePayment last = gp().getLastPayment();
        // Empty or unparsable pay data must reach neither the stub nor the listener: the last
        // payment stays the same object and no message comes within 300 ms.
        UnionSdk.pay(mActivity, payInfo(""));
        UnionSdk.pay(mActivity, payInfo("{not json"));
        assertSame(last, gp().getLastPayment());
        assertNull(mListener.next(300));
    }

    @Test
    public void roleGoesToGpAndToUnionServer() throws Exception {
        // Login comes first, since reports are only sent for a logged-in user.
        String userId = login();
        UnionSdk.onEnterGame(role("10"));
        GPSDKPlayerInfo info = gp().getLastPlayerInfo();
        assertEquals(100, info.mType);
        assertEquals("剑客", info.mPlayerNickName);
        assertEquals("10", info.mGameLevel);
        // The union server sees cmd 902 with the union user id, role id, level and the same type
        // code.
        JSONObject report = awaitCommand(902, 0);
        assertEquals(userId, report.getString("userid"));
        assertEquals("r1", report.getString("role"));
        assertEquals("10", report.getString("rolelevel"));
        assertEquals(100, report.getInt("type"));

        UnionSdk.onRoleInfoChange(role("11"));
        assertEquals(101, gp().getLastPlayerInfo().mType);
        assertEquals("11", gp().getLastPlayerInfo().mGameLevel);
        assertEquals(101, awaitCommand(902, 1).getInt("type"));

        GPSDKPlayerInfo last = gp().getLastPlayerInfo();
        // A null role must leave the stub's player info untouched, and reportRole's check keeps it
        // from the server.
        UnionSdk.onRoleInfoChange(null);
        assertSame(last, gp().getLastPlayerInfo());
    }

    @Test
    public void roleReporterAnswersFromServer() {
        RoleReporter reporter = new RoleReporter();
        // Called synchronously here, unlike the background thread that reportRole uses.
        assertTrue(reporter.requestRoleReport("guopan_1", "玩家1", "r1", "剑客", "s1", "一区", "10", 100).isSuccess());

        // A missing role id is refused by the server with its message, and a stopped server yields
        // null rather than a result.
        RoleReporter.RoleReportResult refused = reporter.requestRoleReport("guopan_1", "玩家1", null, "剑客", "s1", "一区",
                "10", 100);
        assertFalse(refused.isSuccess());
        assertEquals("缺少 role", refused.getMsg());

        mServer.stop();
        assertNull(reporter.requestRoleReport("guopan_1", "玩家1", "r1", "剑客", "s1", "一区", "10", 100));
    }

    @Test
    public void logoutClearsUserAndRestarts() throws Exception {
        login();
        // Logout clears the user, finishes the activity and starts the launch activity again,
        // which here is GameActivity.
        UnionSdk.logout(mActivity);
        assertNull(UnionSdk.getSdkPlugin().getCurrentUser());
        assertTrue(mActivity.isFinishing());
        Intent restart = shadowOf(mApp).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), restart.getComponent().getClassName());

        // GP 自己的注销事件也重启游戏
        GameActivity restarted = Robolectric.buildActivity(GameActivity.class).setup().get();
        // A logout raised inside the stub must have the same effect on a newly created activity.
        gp().logoutInSdk();
        assertTrue(restarted.isFinishing());
        assertEquals(GameActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitEndsProcessOnlyWhenConfirmed() {
        GameActivity other = Robolectric.buildActivity(GameActivity.class).setup().get();
        SecurityManager previous = System.getSecurityManager();
        // System.exit is turned into a SecurityException so the test JVM survives. checkPermission
        // allows everything else, and the old manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The first exit is answered with 0 and must end nothing; the second, with the stub's
            // default answer, must call exit(0).
            gp().answerNextExitWith(0);
            UnionSdk.exit(mActivity, role("10"), null);
            assertNull(shadowOf(mApp).getNextStartedActivity());
            assertFalse(mActivity.isFinishing());

            try {
                UnionSdk.exit(mActivity, role("10"), null);
                fail("确认退出后进程应当结束");
            } catch (SecurityException expected) {
                assertEquals("exit 0", expected.getMessage());
            }
        } finally {
            System.setSecurityManager(previous);
        }
        // Before exiting, the plugin sends the user to the home screen and finishes every tracked
        // activity, including one that was never passed to exit.
        Intent home = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(mActivity.isFinishing());
        assertTrue(other.isFinishing());
    }
}
