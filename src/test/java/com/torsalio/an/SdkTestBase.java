/*
 * Gives each test a freshly launched CustomMainActivity, plus helpers that read results back.
 * launch() runs before every test: it clears the static singletons by reflection and then builds
 * the activity through its full setup. Results are read from Robolectric's ShadowLog rather than
 * from SDK objects. idle() delivers answers posted to the main looper, and setStore() and owned()
 * reach the billing client that GoogleBillingUtil holds, so both need init() first.
 */
package com.torsalio.an;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.oversea.ab_firstplatform.Lxhw_Platform;
import com.oversea.ab_firstplatform.Lxhw_XSDK;
import com.oversea.ab_firstplatform.model.SkuProductListData;
import com.oversea.ab_firstplatform.verify.Lxhw_XUserInfo;
import com.welraro.sdk.gppay.GoogleBillingUtil;
import com.welraro.sdk.gppay.GooglePlay;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Launches CustomMainActivity as the program does, with the SDK's singletons new for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static final String GAME = "GameManager";
    protected ActivityController<CustomMainActivity> controller;
    protected CustomMainActivity activity;

    @Before
    public void launch() throws Exception {
        // Static singletons outlive a test in the same JVM; without this reset a test would start
        // with the user, products and billing state left by the one before.
        for (Class<?> type : new Class<?>[]{Lxhw_Platform.class, Lxhw_XSDK.class, Lxhw_XUserInfo.class,
                GooglePlay.class, SkuProductListData.class, GoogleBillingUtil.class}) {
            field(type, "mInstance").set(null, null);
        }
        // Clearing the client makes the next init build a new one, with an empty owned map and
        // paid unset.
        field(GoogleBillingUtil.class, "mBillingClient").set(null, null);
        controller = Robolectric.buildActivity(CustomMainActivity.class).setup();
        activity = controller.get();
    }

    protected void init() {
        activity.lxhw_Init(GAME);
        // The connection and other SDK answers are posted to the main looper, and they reach the
        // activity only when the looper is idled.
        idle();
    }

    protected void login() {
        init();
        activity.lxhw_Login();
        idle();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The messages that reached the game's method, in order. */
    protected static List<String> unity(String method) {
        String prefix = GAME + "." + method + " ";
        // Each game message is logged as "GameManager.<method> <payload>", so "GameManager.OnInit
        // true" gives "true"; the space at the end of the prefix stops a method from matching a
        // longer name that begins with it.
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith(prefix)).map(msg -> msg.substring(prefix.length())).collect(Collectors.toList());
    }

    protected static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    protected static boolean tracked(String text) {
        return logged("Lxhw_Track", text);
    }

    /** Sets a field of the store stand-in; only test code sets its paid field. */
    protected static void setStore(String name, Object value) throws Exception {
        // The target field belongs to an instance, so calling this before init() has created the
        // client throws NullPointerException.
        field(BillingClient.class, name).set(field(GoogleBillingUtil.class, "mBillingClient").get(null), value);
    }

    @SuppressWarnings("unchecked")
    protected static Map<String, Purchase> owned() throws Exception {
        // The live map is returned, so puts and removes act directly on the client's owned
        // purchases.
        return (Map<String, Purchase>) field(BillingClient.class, "owned").get(field(GoogleBillingUtil.class, "mBillingClient").get(null));
    }

    protected static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared by that exact class, not inherited ones, and
        // throws NoSuchFieldException for a wrong name.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
