package com.lordalia.stvgamesdk.plugin;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lordalia.camera.Camera;
import com.lordalia.host.App;
import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.ysdk.core.CheckUpdate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

import javax.imageio.ImageIO;

import cn.smssdk.SMSSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login by phone, by WeChat (QR code and callback), by a channel's sign-in, and account sync by scan. */
@RunWith(RobolectricTestRunner.class)
public class SignInWaysTest {

    @Before
    public void setUp() {
        CheckUpdate.getInstance().setChecked(true);
    }

    @After
    public void tearDown() {
        App.closeWindows();
        Launcher.mChannel = "guan";
        Launcher.mAppId = 1039;
        // The camera picture and the receiver check are system properties, so they would reach
        // later tests if left set.
        System.clearProperty(Camera.PICTURE);
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    /**
     * Clears the requests and what the game was sent, so checks after it see only this login.
     */
    private static void openChooser() {
        App.server.clearRequests();
        App.game().sentToGame.clear();
        App.game().gameLine("doLogin");
        assertTrue(App.waitFor(() -> App.find("login_phone").isShown()));
    }

    private static void openPhoneLogin() {
        App.start();
        assertTrue(App.waitForSdkReady());
        openChooser();
        App.click("login_phone");
    }

    /**
     * True once the game has had an info callback and the user name in anything it was sent. They
     * need not be the same message.
     */
    private static boolean gameGot(String userName) {
        String sent = App.game().sentToGame.toString();
        return sent.contains("getInfoCallBack") && sent.contains(userName);
    }

    private static boolean sent(String path) {
        return App.server.requests().toString().contains(path);
    }

    /**
     * A null code takes the last code SMSSDK issued for that phone; an empty code leaves the field
     * empty.
     */
    private static void phoneLogin(String phone, String code) {
        App.type("et_login_phone", phone);
        App.click("btn_login_get_code");
        App.type("et_login_code", code == null ? SMSSDK.lastCode(phone) : code);
        App.click("btn_login_phone");
    }

    private static String http(String url) throws Exception {
        // The "\\A" delimiter makes the whole body one token. An empty body makes next() throw.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    /** Reads the code that a view shows: its picture is the code alone. */
    static String decode(Bitmap picture) throws Exception {
        int w = picture.getWidth();
        int h = picture.getHeight();
        int[] pixels = new int[w * h];
        // Pixels are read row by row with a stride of w. PURE_BARCODE needs the picture to hold
        // nothing but the code.
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    @Test
    public void phoneNumberAndCodeChecks() {
        openPhoneLogin();
        // A number this short must be refused before any code is requested, so SMSSDK holds no
        // code for it.
        phoneLogin("12345", "");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(SMSSDK.lastCode("12345"));
        phoneLogin("13900000001", "");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        phoneLogin("13900000001", "x");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts may send a sign-in request, even after a pause.
        App.settle(300);
        assertFalse(sent("/plugin/signIn/phone"));
    }

    @Test
    public void phoneLoginReachesTheGame() {
        openPhoneLogin();
        phoneLogin("13900000002", null);
        assertTrue(App.waitFor(() -> gameGot("13900000002")));
        assertEquals("13900000002", App.server.accounts().get("13900000002").phone);
    }

    @Test
    @Config(qualifiers = "land-television")
    public void weChatQrCodeOnTvLogsInWhenConfirmedAndStopsPollingWhenClosed() throws Exception {
        App.startOnTv();
        assertTrue(App.waitForSdkReady());
        openChooser();
        App.click("login_weichat");
        assertTrue(App.waitFor(() -> sent("/plugin/signIn/qrState")));
        // BACK closes the QR window. With the requests cleared, 2.5 s without a qrState request
        // shows the polling stopped.
        App.key("BACK");
        App.server.clearRequests();
        App.settle(2500);
        assertFalse(sent("/plugin/signIn/qrState"));

        App.click("login_weichat");
        ImageView qr = (ImageView) App.find("iv_login_wx_qr");
        assertTrue(App.waitFor(() -> qr.getDrawable() != null));
        String url = decode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        // Opening the decoded address with an openid confirms the scan as that WeChat user, who
        // must reach the game as wx_tv1.
        assertTrue(http(url + "&openid=tv1").contains("success"));
        assertTrue(App.waitFor(() -> gameGot("wx_tv1")));
        assertFalse(qr.isShown());
    }

    @Test
    public void weChatCallbackLogsInThroughTheChooser() {
        System.setProperty("robolectric.validateReceiverExportFlags", "true"); // as Android 14 takes receivers
        App.start();
        assertTrue(App.waitForSdkReady());
        openChooser();
        // An answer of -4 must send no sign-in. An answer of 0 with a code must log in as
        // wx_code7.
        App.weChatAnswers(-4, "denied");
        App.settle(300);
        assertFalse(sent("/plugin/signIn/wx"));
        App.weChatAnswers(0, "code7");
        assertTrue(App.waitFor(() -> gameGot("wx_code7")));
    }

    @Test
    public void channelSignInGoesThroughTheUploadOnlyWhenTheChannelSignsIn() {
        App.start();
        assertTrue(App.waitForSdkReady());
        // Set after the start, so only the chooser sees xiaomi and 1022.
        Launcher.mChannel = "xiaomi";
        Launcher.mAppId = 1022;
        openChooser();
        // Tapping the account button alone logs nobody in. Only the channel's own report does, and
        // it goes through the upload.
        App.click("login_account");
        App.settle(300);
        assertFalse(App.game().sentToGame.toString().contains("getInfoCallBack"));
        openChooser();
        XYSDK.getInstance().reportSignedIn("ch9");
        assertTrue(App.waitFor(() -> gameGot("xiaomi_ch9")));
        assertTrue(sent("/plugin/uploadThirdUserInfo"));
    }

    /** A QR code of the content as a picture, a blank one for no content. */
    private static BufferedImage qr(String content) throws Exception {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // A BitMatrix of 300 with no bits set paints all white.
        BitMatrix qr = content.isEmpty() ? new BitMatrix(300) : new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
        for (int i = 0; i < 300 * 300; i++) {
            // Index i maps to x = i % 300, y = i / 300; set modules are black on white.
            image.setRGB(i % 300, i / 300, qr.get(i % 300, i / 300) ? 0 : 0xffffff);
        }
        return image;
    }

    /** The phone's 同步账号登录 with the picture before the camera: the scanner opens and scans it. */
    private static void syncLogin(BufferedImage picture) throws Exception {
        File file = File.createTempFile("camera", ".png");
        ImageIO.write(picture, "png", file);
        // The camera returns the picture at this path.
        System.setProperty(Camera.PICTURE, file.getPath());
        openChooser();
        App.click("login_sync");
        // The scanner is started as an activity and must be opened by the test.
        App.openStartedActivity();
        App.settle(300);
    }

    @Test
    @Config(qualifiers = "land-television")
    public void tvSyncCodeScannedByAPhoneLogsThePhoneInAsTheTvUser() throws Exception {
        App.startOnTv();
        assertTrue(App.waitForSdkReady());
        String tvUser = App.login().userName;
        App.closeWindows();
        App.key("MENU");
        App.tap("更多");
        App.tap("同步账号到手机");
        assertTrue(App.waitFor(() -> ((ImageView) App.find("iv_uc_picture")).getDrawable() != null));
        String code = decode(((BitmapDrawable) ((ImageView) App.find("iv_uc_picture")).getDrawable()).getBitmap());

        App.closeWindows(); // the phone: another device, no session open on it
        // Portrait and the normal UI mode make the next start run as a phone.
        RuntimeEnvironment.setQualifiers("port");
        shadowOf((UiModeManager) App.main.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_NORMAL);
        App.start();
        assertTrue(App.waitForSdkReady());
        syncLogin(qr(code));
        assertTrue(App.waitFor(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast())));
        App.restart(); // the synced user is offered at the next start
        assertTrue(App.waitForSdkReady());
        App.game().gameLine("doLogin");
        assertTrue(App.waitFor(() -> gameGot(tvUser)));
        // The synced user stays cached on the phone.
        assertEquals(tvUser, AsyncAccount.getCache(App.main).getUname());
    }

    @Test
    public void aCodeThatIsNoSyncCodeLogsNobodyIn() throws Exception {
        App.start();
        assertTrue(App.waitForSdkReady());
        syncLogin(qr(""));
        assertEquals("未识别到同步二维码", ShadowToast.getTextOfLatestToast());
        // A live WeChat login code from the platform: it reads as a QR code but is not a sync
        // code.
        String weChatCode = new JSONObject(http(System.getProperty("platform.url") + "/plugin/signIn/qrTicket?deviceId=tv9")).getString("qrUrl");
        syncLogin(qr(weChatCode));
        assertTrue(App.waitFor(() -> "同步失败，二维码已失效".equals(ShadowToast.getTextOfLatestToast())));
        // Neither code may cache an account or log anyone in.
        assertNull(AsyncAccount.getCache(App.main));
        assertFalse(App.game().sentToGame.toString().contains("getInfoCallBack"));
    }
}
