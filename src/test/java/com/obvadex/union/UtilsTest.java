/*
 * Checks the utility classes under Robolectric. It covers path and directory handling in FileUtils
 * and network type mapping in NetworkUtils against shadowed ConnectivityManager and
 * TelephonyManager. It also covers asset, raw and generated resource access in ResourceUtils, and
 * checks that ToastUtils called from a worker thread shows its toasts on the main looper. Each
 * test sets up its own inputs; only the application object is shared.
 */
package com.obvadex.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.obvadex.union.example.GameApplication;
import com.obvadex.union.utils.FileUtils;
import com.obvadex.union.utils.NetworkUtils;
import com.obvadex.union.utils.ResourceUtils;
import com.obvadex.union.utils.ToastUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class UtilsTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void fileUtils() throws Exception {
        // The parent is everything before the last slash, and a name without a slash has an empty
        // parent.
        assertEquals("a/b", FileUtils.getParentPath("a/b/c"));
        assertEquals("", FileUtils.getParentPath("abc"));

        File root = new File(mApp.getCacheDir(), "eg");
        String dir = new File(root, "a/b").getPath();
        // Creates the missing a/b chain under the cache directory.
        assertTrue(FileUtils.ensureDirectory(dir, false));
        File file = new File(dir, "f.txt");
        assertTrue(file.createNewFile());
        assertTrue(new File(dir, "sub").mkdir());
        assertTrue(new File(dir, "sub/g.txt").createNewFile());
        assertTrue(FileUtils.isExistingFile(file.getPath()));
        // A directory does not count as an existing file.
        assertFalse(FileUtils.isExistingFile(dir));

        // With false, an existing directory keeps its content; with true it is emptied, including
        // the nested subdirectory and its file.
        assertTrue(FileUtils.ensureDirectory(dir, false));
        assertTrue(file.exists());
        assertTrue(FileUtils.ensureDirectory(dir, true));
        assertEquals(0, new File(dir).list().length);

        assertTrue(new File(dir, "sub").mkdir());
        // Deletion removes the whole tree, and it still reports true when the path is already
        // gone.
        assertTrue(FileUtils.deleteRecursively(root.getPath()));
        assertFalse(root.exists());
        assertTrue(FileUtils.deleteRecursively(root.getPath()));
    }

    @Test
    public void networkUtils() {
        ConnectivityManager cm = mApp.getSystemService(ConnectivityManager.class);
        TelephonyManager tm = mApp.getSystemService(TelephonyManager.class);
        // An active Wi-Fi network maps to TYPE_WIFI with no telephony type set.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkUtils.TYPE_WIFI, NetworkUtils.getNetworkTypeName(mApp));
        assertTrue(NetworkUtils.isNetworkAvailable(mApp));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // For mobile networks the telephony type picks the generation: EDGE is 2G, UMTS is 3G and
        // LTE is 4G.
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals(NetworkUtils.TYPE_2G, NetworkUtils.getNetworkTypeName(mApp));
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        assertEquals(NetworkUtils.TYPE_3G, NetworkUtils.getNetworkTypeName(mApp));
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(NetworkUtils.TYPE_4G, NetworkUtils.getNetworkTypeName(mApp));

        // No active network gives TYPE_UNKNOWN and counts as unavailable.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetworkUtils.TYPE_UNKNOWN, NetworkUtils.getNetworkTypeName(mApp));
        assertFalse(NetworkUtils.isNetworkAvailable(mApp));
    }

    @Test
    public void resourceUtils() {
        // Asset reading returns the text, or null for a missing file instead of throwing.
        assertTrue(ResourceUtils.readAssetFile(mApp, "union_config.json").contains("EGameGuoPanSDKPlugin"));
        assertNull(ResourceUtils.readAssetFile(mApp, "missing.json"));
        // A system raw resource is used, so the test needs no raw file of its own.
        int loadError = Resources.getSystem().getIdentifier("loaderror", "raw", "android");
        assertTrue(ResourceUtils.readRawResource(mApp, loadError).contains("html"));

        assertEquals("登录成功", mApp.getString(ResourceUtils.StringRes.loginSuccess));
        // The generated id holders must resolve to real resources, so each is non-zero.
        assertNotEquals(0, ResourceUtils.LayoutRes.eg_dialog_pay);
        assertNotEquals(0, ResourceUtils.IdRes.tvMoney);
        assertNotEquals(0, ResourceUtils.StyleRes.egSdkDividerVertical);
    }

    @Test
    public void toastsShowOnMainThread() throws Exception {
        // Toasts are requested off the main thread and only appear once the main looper is idled,
        // which shows they are posted there.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast("短提示");
                ToastUtils.showLongToast("长提示");
            }
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("短提示"));
        // Order is kept: the long toast comes last and has LENGTH_LONG.
        assertEquals("长提示", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
