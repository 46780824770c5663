/*
 * Drives the game side through login, entering the game, a level-up, payment, logout and exit,
 * printing after each step either the next listener callback or what reached the GP API. A
 * UnionServer is started first on the SDK config's server_url and stopped before exit. The GP API
 * is cast to StubGPApi so the test can read the last player info and payment handed to it. One
 * GameActivity serves until logout; after that a new one is built from the intent logout started.
 */
package com.obvadex.union.example;

import android.content.Intent;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.StubGPApi;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.core.UnionSdk;
import com.obvadex.union.server.UnionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * 示例：游戏一侧的调用，打印每个结果。角色与订单取自 -Drole.id、-Drole.name、-Drole.level（数字）、
 * -Dserver.id、-Dserver.name、-Dpay.data，默认值在 pom.xml 中。
 * 运行：mvn -q test-compile exec:exec（不在 mvn test 中）
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class GameExample {

    @Test
    public void run() throws Exception {
        UnionServer server = UnionServer.start(UnionSdk.getConfig().getString("server_url"));
        GameListener listener = new GameListener();
        UnionSdk.setUnionSdkListener(listener);
        // The cast holds because GPApiFactory always returns its single StubGPApi, which records
        // the last payment and player info passed to it.
        StubGPApi gp = (StubGPApi) GPApiFactory.getGPApi();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Echoes Android log output to stdout until it is reset to null before the restart.
        ShadowLog.stream = System.out;

        System.out.println("== 登录");
        UnionSdk.login(activity);
        // Waits up to 10 s; a null line means no callback arrived in time.
        System.out.println(listener.next(10000));

        RoleInfo role = new RoleInfo();
        role.setRoleId(System.getProperty("role.id"));
        role.setRoleName(System.getProperty("role.name"));
        role.setRoleLevel(System.getProperty("role.level"));
        role.setServerId(System.getProperty("server.id"));
        role.setServerName(System.getProperty("server.name"));
        System.out.println("== 进入游戏");
        UnionSdk.onEnterGame(role);
        printPlayerInfo(gp.getLastPlayerInfo());
        System.out.println("== 角色升级");
        // role.level must parse as an int, or parseInt throws NumberFormatException; for example
        // "5" is reported as "6".
        role.setRoleLevel(String.valueOf(Integer.parseInt(role.getRoleLevel()) + 1));
        UnionSdk.onRoleInfoChange(role);
        printPlayerInfo(gp.getLastPlayerInfo());
        // 角色上报在子线程中进行，结果由 UnionSdk 的日志打印
        Thread.sleep(1000);

        System.out.println("== 支付");
        PayInfo payInfo = new PayInfo();
        payInfo.setServerPayData(System.getProperty("pay.data"));
        // Compared by reference: if pay never reaches buy, the last payment is still the same
        // object (null on a first run).
        GPSDKGamePayment before = gp.getLastPayment();
        UnionSdk.pay(activity, payInfo);
        GPSDKGamePayment payment = gp.getLastPayment();
        if (payment == before) {
            System.out.println("订单数据为空或无法解析，没有发起支付");
        } else {
            System.out.println("GP buy: " + payment.mItemName + " x" + payment.mItemCount + ", 价格 " + payment.mItemPrice
                    + ", 角色 " + payment.mPlayerNickName + "@" + payment.mServerName);
            System.out.println(listener.next(10000));
        }

        System.out.println("== 注销");
        UnionSdk.logout(activity);
        // Its component's class name is printed, and the same intent builds the restarted activity
        // below.
        Intent restart = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("当前用户: " + UnionSdk.getSdkPlugin().getCurrentUser() + ", 游戏已关闭: " + activity.isFinishing()
                + ", 重新启动: " + restart.getComponent().getClassName());
        ShadowLog.stream = null;
        GameActivity restarted = Robolectric.buildActivity(GameActivity.class, restart).setup().get();

        System.out.println("== 退出（玩家确认后进程结束）");
        // Stopped before exit because the process may end once the player confirms; StubGPApi
        // answers confirmed unless answerNextExitWith was called.
        server.stop();
        UnionSdk.exit(restarted, role, null);
        System.out.println("游戏继续运行");
    }

    /**
     * mType tells the enter-game report from the level-change report.
     */
    private static void printPlayerInfo(GPSDKPlayerInfo info) {
        System.out.println("GP uploadPlayerInfo: type=" + info.mType + ", " + info.mPlayerNickName + "(" + info.mPlayerId
                + ") Lv" + info.mGameLevel + " @ " + info.mServerName + "(" + info.mServerId + ")");
    }
}
