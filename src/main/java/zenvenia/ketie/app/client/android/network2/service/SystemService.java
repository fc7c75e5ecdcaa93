/*
 * Declares the update-check endpoint. UpdateFilter adds an os parameter to this request as it
 * starts, before the version code and channel id.
 */
package zenvenia.ketie.app.client.android.network2.service;

import zenvenia.ketie.app.client.android.network2.response.CheckUpdateResponse;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.RequestFacade;
import org.henjue.library.hnet.RequestFilter;
import org.henjue.library.hnet.anntoation.Filter;
import org.henjue.library.hnet.anntoation.FormUrlEncoded;
import org.henjue.library.hnet.anntoation.Param;
import org.henjue.library.hnet.anntoation.Post;

/**
 * 系统Service
 *
 * <p>
 * /index/checkandroidupdate 检查更新
 * </p>
 */
public interface SystemService {

    /**
     * 检查更新
     *
     * @param vrsionCode 版本号
     * @param channelId  渠道id
     * @param callback
     */
    @Filter(UpdateFilter.class)
    @FormUrlEncoded
    @Post("/index/checkandroidupdate")
    void checkUpdate(@Param("versioncode") int vrsionCode, @Param("channleId") int channelId, Callback<CheckUpdateResponse> callback);

    /**
     * 请求开始时追加os参数
     */
    public static class UpdateFilter implements RequestFilter {
        /**
         * Runs before the annotated parameters, so os is the first parameter added.
         */
        @Override
        public void onStart(RequestFacade facade) {
            // Sends the literal integer value 1 as written.
            facade.add("os", 1);
        }

        /**
         * Leaves every annotated parameter unchanged.
         */
        @Override
        public void onAdd(String name, Object value) {

        }

        /**
         * Nothing further is added once assembly completes.
         */
        @Override
        public void onComplite(RequestFacade facade) {

        }
    }
}
