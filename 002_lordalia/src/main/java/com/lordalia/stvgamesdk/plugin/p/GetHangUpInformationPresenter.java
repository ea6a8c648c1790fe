/*
 * Reads the "counterPartHangUp" online config string through Analysis, converts it to a
 * HangUpInformation model with GsonUtil, and passes that model to the hang-up config view; both
 * prepare and progress hooks do nothing.
 */
package com.lordalia.stvgamesdk.plugin.p;

import com.lordalia.analysis.Analysis;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p.BasePresenter;
import com.lordalia.stvgamesdk.plugin.framework.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.m.model.HangUpInformation;
import com.lordalia.stvgamesdk.plugin.v.Interface.IHangUpConfigView;

public class GetHangUpInformationPresenter extends BasePresenter<IHangUpConfigView, HangUpInformation> {
    public GetHangUpInformationPresenter(IHangUpConfigView mView) {
        super(mView);
    }

   @Override
    public void onPrepare() {

    }

    @Override
    public HangUpInformation run() {
        // The whole config is one JSON string, so the model is only as complete as that string.
        String params=Analysis.getOnlineConfigParams("counterPartHangUp");
        return GsonUtil.getInstance().json2Model(params,HangUpInformation.class);
    }

    @Override
    public void onRefreshUi(IHangUpConfigView mView, HangUpInformation model) {
        // Skips delivery when no view is attached.
        if(mView !=null){
            mView.onGetConfigData(model);
        }
    }

    @Override
    public void onProgressChange(int prog, int total) {

    }
}
