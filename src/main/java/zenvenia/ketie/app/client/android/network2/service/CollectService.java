package zenvenia.ketie.app.client.android.network2.service;

import zenvenia.ketie.app.client.android.network2.response.TopicResponse;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.anntoation.FormUrlEncoded;
import org.henjue.library.hnet.anntoation.Param;
import org.henjue.library.hnet.anntoation.Post;

/**
 * 收藏Service
 *
 * @/topic/collect               主题收藏
 * @/sticker/collect             贴纸收藏
 * @/background/collect          背景收藏
 */
@FormUrlEncoded
public interface CollectService {

    /**
     * 主题收藏
     *
     * @param contentId
     *            收藏主题id
     * @param callback
     */
    @Post("/topic/collect")
    void collectTopic(@Param("tid") long contentId,
                                 Callback<TopicResponse> callback);

    /**
     * 贴纸收藏
     *
     * @param contentId
     *            收藏贴纸id
     * @param callback
     */
    @Post("/sticker/collect")
    void collectSticker(@Param("sid") long contentId,
                                      Callback<TopicResponse> callback);

    /**
     * 背景收藏
     *
     * @param contentId
     *            收藏背景id
     * @param callback
     */
    @Post("/background/collect")
    void collectBackground(@Param("bid") long contentId,
                                      Callback<TopicResponse> callback);
}
