/*
 * Builds small message beans, converts them with GsonUtil.bean2Json and pushes the JSON to the
 * running Launcher through onPluginMessage and, in most methods, sendMessageToEngine as well. The
 * largest path, setHandCoord, copies raw resources named by ApiConstant's MoveFile into the app
 * files directory and then announces the copied paths. The device-type methods share state with
 * DensityUtil: onDeviceTypeMessage writes the inverse of the pushed TV flag back as isPhone, which
 * later key presses read. Most pushes need a live Launcher instance, and some methods check for it
 * while others assume it.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;
import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;

import java.io.File;
import java.io.InputStream;

/**
 * 和游戏通信的各种接口
 */

public class PluginMessage {


    public static final String TAG = "PluginMessage";
    /**
     * OPTION_PHONE and OPTION_TV are the two values handed to onDeviceTypeMessage and sent as the
     * TV flag: false means phone, true means TV.
     */
    public static final boolean OPTION_PHONE = false;
    public static final boolean OPTION_TV = true;

    /**
     * Recreates the coordinate files for the current app: it derives a name prefix, deletes any
     * earlier copies, copies raw resources over them, then pushes the four paths to the game.
     * Every exception is caught and logged, so a failed copy never reaches the caller.
     */
    public static void setHandCoord(Context context) {
        try {
            String appName = Launcher.mAppName;
            if (StringUtils.isEmpty(appName)) {
                LOG.i("initHandCoord", "appName 为空");
                return;
            }
            // Only the part before the first dot is kept, lowercased: "Game.Tv" becomes "game",
            // while "Game" becomes "game" as a whole.
            if (appName.contains(".")) {
                LOG.i("initHandCoord", appName);
                int index = appName.indexOf(".");
                appName = appName.substring(0, index).toLowerCase();
                LOG.i("initHandCoord", "appName:" + appName);
            } else {
                appName = appName.toLowerCase();
            }
            // Only the forcemove and shotcutinfo names carry the app prefix; filterpoint.txt and
            // pagepool.txt use fixed names in the same files directory.
            String forcemoveName = appName + "_forcemove";
            String shotcutinfoName = appName + "_shotcutinfo";
            String filterPointName = "filterpoint";
            String pagePoolName = "pagepool";

            String dataPath = context.getFilesDir().getAbsolutePath();
            String forcemoveFilePath = dataPath + "/" + forcemoveName + ".txt";
            String shotcutinfoFilePath = dataPath + "/" + shotcutinfoName + ".txt";
            String filterPointFilePath = dataPath + "/" + filterPointName + ".txt";
            String pagePoolFilePath = dataPath + "/" + pagePoolName + ".txt";
            File forcemoveFile = new File(forcemoveFilePath);
            File shotcutinfoFile = new File(shotcutinfoFilePath);
            File filterPointFile = new File(filterPointFilePath);
            File pagePoolFile = new File(pagePoolFilePath);

            //已存在的旧文件先删除
            if (forcemoveFile.exists()) {
                LOG.i(TAG, "坐标配置文件存在");
                forcemoveFile.delete();
            }
            if (shotcutinfoFile.exists()) {
                shotcutinfoFile.delete();
            }

            if (filterPointFile.exists()) {
                filterPointFile.delete();
            }

            if (pagePoolFile.exists()) {
                pagePoolFile.delete();
            }
            LOG.i("initHandCoord", "name1 :" + forcemoveName + " name2:" + shotcutinfoName);
            // The deletes above run before this null check, so when no MoveFile is configured the
            // old copies are removed and nothing replaces them.
            MoveFile moveFile = ApiConstant.getMoveFile();
            if (moveFile == null) {
                LOG.i(TAG, "强制移动文件不存在");
            } else {
                int forcemoveId = moveFile.getForcemoveId();
                int shotcutinfoId = moveFile.getShotcutinfoId();
                int filterPointId = moveFile.getFilterPointId();
                int pagePoolId = moveFile.getPagePoolId();
                InputStream forcemoveStream = context.getResources().openRawResource(forcemoveId);
                InputStream shotcutinfoStream = context.getResources().openRawResource(shotcutinfoId);


                boolean resultMove = FileUtil.inputStream2File(forcemoveStream, forcemoveFilePath);
                boolean resultShot = FileUtil.inputStream2File(shotcutinfoStream, shotcutinfoFilePath);
                LOG.i("initHandCoord", "resultMove：" + resultMove + " resultShot：" + resultShot);

                // A zero id counts as absent. Both ids must be nonzero, otherwise neither extra
                // file is written, yet the MoveFile pushed below still lists all four paths.
                if (filterPointId != 0 && pagePoolId != 0) {
                    InputStream inputStreamFilterPoint = context.getResources().openRawResource(filterPointId);
                    InputStream inputStreamPagePool = context.getResources().openRawResource(pagePoolId);
                    boolean resultFilterPoint = FileUtil.inputStream2File(inputStreamFilterPoint, filterPointFilePath);
                    boolean resultPagePool = FileUtil.inputStream2File(inputStreamPagePool, pagePoolFilePath);

                    LOG.i("initHandCoord", "resultFilterPoint：" + resultFilterPoint + " resultPagePool：" + resultPagePool);
                }

                // The same MoveFile JSON goes through both onPluginMessage and
                // sendMessageToEngine, with the NeedAndroidTouchUtil message sent between them on
                // the plugin channel only.
                if (Launcher.getInstance() != null) {
                    Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new MoveFile(forcemoveFilePath, shotcutinfoFilePath, filterPointFilePath, pagePoolFilePath)));
                    Launcher.getInstance().onPluginMessage(NeedAndroidTouchUtil.getNeedAndroidTouchMessage());
                    Launcher.getInstance().sendMessageToEngine(GsonUtil.bean2Json(new MoveFile(forcemoveFilePath, shotcutinfoFilePath, filterPointFilePath, pagePoolFilePath)));
                    LOG.i("initHandCoord", "小手配置成功");
                }
                //循环打印一下目录下的文件名字
                File filesDir = new File(context.getFilesDir().getAbsolutePath());
                String[] dataFiles = filesDir.list();
                for (String data : dataFiles) {
                    LOG.i("initHandCoord", data);
                }
            }
        } catch (Exception e) {
            // The catch covers the whole method, including resource lookups for a bad id, and only
            // logs the message.
            LOG.i("initHandCoord", "复制文件到data异常" + e.getMessage());
        }
    }

    /**
     * The bean has no accessors; it only exists to be serialized, so its field name and type shape
     * the pushed JSON.
     */
    static class CounterpartHangupSwitch {
        private boolean isAuxiliary;

        public CounterpartHangupSwitch(boolean isAuxiliary) {
            this.isAuxiliary = isAuxiliary;
        }
    }

    /**
     * 增加挂断推送
     *
     * @param isAuxiliary
     */
    public static void onCounterpartHangup(boolean isAuxiliary) {
        // Throwable is caught, so even errors while building or sending the message stay inside
        // this method; nothing is sent when no Launcher exists.
        try {
            if (Launcher.getInstance() != null) {
                String json = GsonUtil.bean2Json(new CounterpartHangupSwitch(isAuxiliary));
                Logger.i("Quill", "json: " + json);
                Launcher.getInstance().onPluginMessage(json);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Bean for the login-state push; like the other nested message beans it is only serialized.
     */
    public static class LoginStatus {
        private boolean loginStatus;

        public LoginStatus(boolean loginStatus) {
            this.loginStatus = loginStatus;
        }
    }

    /**
     * 给游戏登陆状态
     *
     * @param status
     */
    public static void sendLoginStatus(boolean status) {
        // Unlike onDeviceTypeMessage, there is no null check on Launcher.getInstance() and no
        // catch, so callers need a live Launcher.
        Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new LoginStatus(status)));
        Launcher.getInstance().sendMessageToEngine(GsonUtil.bean2Json(new LoginStatus(status)));
    }


    public static class RefreshUI {
        private String refreshUI;

        public RefreshUI(String refreshUI) {
            this.refreshUI = refreshUI;
        }
    }

    /**
     * 给游戏刷新UI
     */
    public static void sendRefreshUi() {
        // The RefreshUI field carries an empty string; its presence in the JSON is the signal, not
        // its value.
        Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new RefreshUI("")));
        Launcher.getInstance().sendMessageToEngine(GsonUtil.bean2Json(new RefreshUI("")));
    }


    public static class TVOpt {
        private boolean isTVOpt;

        public TVOpt(boolean isTVOpt) {
            this.isTVOpt = isTVOpt;
        }
    }

    /**
     * 告知是电视还是手机
     *
     * @param option
     */
    public static void onDeviceTypeMessage(boolean option) {
        try {
            if (Launcher.getInstance() != null) {
                LOG.i("onDeviceTypeMessage", String.valueOf(option));
                // Sends the TVOpt JSON on both channels before updating DensityUtil below.
                Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new TVOpt(option)));
                Launcher.getInstance().sendMessageToEngine(GsonUtil.bean2Json(new TVOpt(option)));
                // The density helper takes the pushed TV flag inverted (isPhone), so it stays in
                // step with what the game was told.
                DensityUtil.setIsPhone(!option);
            }
        } catch (Throwable e) {
            LOG.i(TAG, "onDeviceTypeMessage error:" + e.getMessage());
        }
    }

    /**
     * 推送设备类型
     */
    public static void pushCurrentDeviceType() {
        LOG.i("初始化小手", "start");
        // DensityUtil.isPhone decides which flag is pushed: phone gives false, otherwise true.
        if (DensityUtil.isPhone(null)) {
            onDeviceTypeMessage(OPTION_PHONE);
        } else {
            onDeviceTypeMessage(OPTION_TV);
        }
    }


    public static void pushDeviceTypeByKeyEvent(KeyEvent event) {
        if (event != null) {
            boolean isContain = false;
            // Only D-pad left, right, up, down, center and gamepad button A count; other keys
            // never trigger a push.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent
                    .KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A || event
                    .getKeyCode
                            () == KeyEvent.KEYCODE_DPAD_DOWN) {
                isContain = true;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && isContain) {//当用遥控器点按方向键或中键、确定键，默认给手游推送一次TV环境
                // A phone-classified device that gets remote keys is switched to TV:
                // onDeviceTypeMessage(true) sets isPhone to false, so later presses take the else
                // branch.
                if (DensityUtil.isPhone(null)) {
                    onDeviceTypeMessage(OPTION_TV);
                } else {//尚未登录完成时，TV 端也推送一次
                    if (Launcher.getInstance() != null) {
                        UserLogin userLogin = Launcher.getInstance().getUserLogin();
                        // Once classified as TV, the flag is pushed again on each matching key
                        // release only while login is still incomplete; a null UserLogin pushes
                        // nothing.
                        if (userLogin != null && !userLogin.isLoginComplete()) {
                            LOG.i(TAG  , "当前是TV 默认给游戏推送一次");
                            onDeviceTypeMessage(OPTION_TV);
                        }
                    }
                }
            }
        }
    }


    /**
     * 推送屏幕宽高
     *
     * @param context
     */
    public static void pushScreenSize(Context context) {
        int[] size = DisplayHelper.getRealScreenSize(context);
        LOG.i(TAG, String.valueOf(size.length));
        // Expects a two-element array read as width then height; any other length only logs, and
        // Launcher is not checked for null.
        if (size.length == 2) {
            Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new ScreenSize(size[0], size[1])));
            Launcher.getInstance().sendMessageToEngine(GsonUtil.bean2Json(new ScreenSize(size[0], size[1])));
        } else {
            LOG.i(TAG, "获取屏幕宽高错误");
        }
    }

    public static class ScreenSize {
        private int screenWidth;
        private int screenHeight;

        public ScreenSize(int screenWidth, int screenHeight) {
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
        }
    }

    /**
     * Serves two roles: the int fields hold raw resource ids read by setHandCoord, while the
     * String fields hold the copied file paths sent to the game. Unset ints stay 0, which
     * setHandCoord treats as a missing resource.
     */
    public static class MoveFile {
        //自定义的复制的文件路径
        private String forcemoveFilePath;
        private String shotcutinfoFilePath;
        private String filterPointFilePath;
        private String pagePoolFilePath;

        // ids是rawid
        private int forcemoveId;
        private int shotcutinfoId;
        private int filterPointId;
        private int pagePoolId;

        /**
         * The two-argument constructors leave the filter point and page pool fields null or 0.
         */
        public MoveFile(String forcemoveFilePath, String shotcutinfoFilePath) {
            this.forcemoveFilePath = forcemoveFilePath;
            this.shotcutinfoFilePath = shotcutinfoFilePath;
        }

        public MoveFile(String forcemoveFilePath, String shotcutinfoFilePath, String filterPointFilePath, String pagePoolFilePath) {
            this.forcemoveFilePath = forcemoveFilePath;
            this.shotcutinfoFilePath = shotcutinfoFilePath;
            this.filterPointFilePath = filterPointFilePath;
            this.pagePoolFilePath = pagePoolFilePath;
        }

        public MoveFile(int forcemoveId, int shotcutinfoId) {
            this.forcemoveId = forcemoveId;
            this.shotcutinfoId = shotcutinfoId;
        }

        public MoveFile(int forcemoveId, int shotcutinfoId, int filterPointId, int pagePoolId) {
            this.forcemoveId = forcemoveId;
            this.shotcutinfoId = shotcutinfoId;
            this.filterPointId = filterPointId;
            this.pagePoolId = pagePoolId;
        }

        public int getForcemoveId() {
            return forcemoveId;
        }

        public void setForcemoveId(int forcemoveId) {
            this.forcemoveId = forcemoveId;
        }

        public int getShotcutinfoId() {
            return shotcutinfoId;
        }

        public void setShotcutinfoId(int shotcutinfoId) {
            this.shotcutinfoId = shotcutinfoId;
        }

        public int getFilterPointId() {
            return filterPointId;
        }

        public void setFilterPointId(int filterPointId) {
            this.filterPointId = filterPointId;
        }

        public int getPagePoolId() {
            return pagePoolId;
        }

        public void setPagePoolId(int pagePoolId) {
            this.pagePoolId = pagePoolId;
        }
    }


    /**
     * Carries the raw key code and action from a KeyEvent, for example an ACTION_UP of
     * KEYCODE_DPAD_LEFT.
     */
    public static class KeyMessage {
        int code;
        int action;

        public KeyMessage(int code, int action) {
            this.code = code;
            this.action = action;
        }
    }

    public static void pushKeyMessage(KeyEvent event) {
        // When Launcher.mAppId is 1007, key events are not forwarded at all.
        if (Launcher.mAppId == 1007) {
            return;
        }
        if (Launcher.getInstance() == null || event == null) {
            return;
        }
        // The same message is serialized twice, once for each channel.
        KeyMessage message = new KeyMessage(event.getKeyCode(), event.getAction());
        Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(message));
        Launcher.getInstance().sendMessageToEngine(GsonUtil.bean2Json(message));

    }

}
