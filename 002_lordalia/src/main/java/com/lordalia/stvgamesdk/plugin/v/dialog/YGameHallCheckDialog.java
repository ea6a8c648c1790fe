package com.lordalia.stvgamesdk.plugin.v.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.m.model.HangUpInformation;
import com.lordalia.stvgamesdk.plugin.p.GetHangUpInformationPresenter;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.v.Interface.IHangUpConfigView;
import com.lordalia.stvgamesdk.plugin.windows.UcListWindow;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Auto dungeon hang-up entry: shows the settings of the counterPartHangUp online parameter; the
 * chosen time is kept in the hang-up marker file (which AutoFightUtils removes on exit) and the
 * game is told to hang up.
 */
public class YGameHallCheckDialog extends UcListWindow implements IHangUpConfigView {
    private static final String BY_Y_START = "by_y_start";

    public YGameHallCheckDialog(@NonNull Context context) {
        super(context, "副本挂机");
        GetHangUpInformationPresenter presenter = new GetHangUpInformationPresenter(this);
        presenter.onRefreshUi(this, presenter.run());
    }

    @Override
    public void onGetConfigData(HangUpInformation model) {
        // A null model or null time list shows only the not-open text, with no buttons.
        if (model == null || model.getTimes() == null) {
            addText("副本挂机暂未开放");
            return;
        }
        addText(model.getDescribe());
        // One button per configured minute count, in list order.
        for (final Integer minutes : model.getTimes()) {
            addButton("挂机" + minutes + "分钟", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startHangUp(minutes);
                }
            });
        }
    }

    private void startHangUp(int minutes) {
        // The minutes are written as UTF-8 text, replacing earlier contents; a write failure is
        // only logged and hang-up still starts.
        try (FileOutputStream out = new FileOutputStream(new File(mContext.getFilesDir(), BY_Y_START))) {
            out.write(String.valueOf(minutes).getBytes("UTF-8"));
        } catch (Exception e) {
            LOG.i("YGameHallCheckDialog", "挂机标记写入失败" + e.getMessage());
        }
        PluginMessage.onCounterpartHangup(true);
        ToastUtil.getInstance(mContext).makeText("已开启副本挂机" + minutes + "分钟");
        dismiss();
    }
}
