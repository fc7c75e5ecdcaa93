package zenvenia.ketie.app.client.android.network2.service;

import zenvenia.ketie.app.client.android.network2.response.TimelineResponse;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.anntoation.FormUrlEncoded;
import org.henjue.library.hnet.anntoation.Param;
import org.henjue.library.hnet.anntoation.Post;

/**
 * 举报Service
 *
 * @/hall/reportcontent    举报回复/贴子
 */
@FormUrlEncoded
public interface ReportService {

    /**
     * 举报回复/贴子
     *
     * @param contentId 回复id/贴子id
     * @param type 举报对象的类型
     * @param reason 举报原因
     * @param callback
     */
    @Post("/hall/reportcontent")
    void reportContent(@Param("id") long contentId,
                                     @Param("type") String type,
                                     @Param("content") String reason,
                                     Callback<TimelineResponse> callback);

}
