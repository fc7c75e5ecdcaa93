package zenvenia.ketie.app.client.android.network2.service;

import zenvenia.ketie.app.client.android.network2.response.TimelineResponse;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.anntoation.FormUrlEncoded;
import org.henjue.library.hnet.anntoation.Param;
import org.henjue.library.hnet.anntoation.Post;

/**
 * 删除Service
 *
 * @/hall/deletenice    删除内容
 * @/background/deleteback    删除背景
 * @/process/deletesticker    删除贴纸
 */
@FormUrlEncoded
public interface DeleteService {

    /**
     * 删除内容
     *
     * @param contentId
     *            内容id
     */
    @Post("/hall/deletenice")
    void deleteNice(@Param("cid") long contentId, Callback<TimelineResponse> callback);

    /**
     * 删除背景
     *
     * @param bid
     *            背景id
     * @param callback
     */
    @Post("/background/deleteback")
    void deleteBackground(@Param("bid") long bid, Callback<TimelineResponse> callback);

    /**
     * 删除贴纸
     *
     * @param sid
     *            贴纸id
     * @param callback
     */
    @Post("/process/deletesticker")
    void deleteSticker(@Param("sid") long sid,
                                     Callback<TimelineResponse> callback);

}
