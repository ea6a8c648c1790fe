// Stand-in for QQ open pay (com.tencent.mobileqq.openpay): the handle to mobile QQ's pay API.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {
    boolean isMobileQQSupportApi(String apiName);

    boolean execApi(PayApi api);
}
