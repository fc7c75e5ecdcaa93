package zenvenia.ketie.app.client.android.network2.service;

import zenvenia.ketie.app.client.android.network2.response.TopicMaterResponse;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;
import zenvenia.ketie.app.client.android.network2.response.feed.TopicContentResponse;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.anntoation.FormUrlEncoded;
import org.henjue.library.hnet.anntoation.Param;
import org.henjue.library.hnet.anntoation.Post;

/**
 * 主题Service
 *
 * @/topic/topiclist             主题列表
 * @/topic/topicmater            主题所带的背景和贴纸
 * @/topic/topiccontent          根据主题得到主题里面得内容列表
 *
 */
@FormUrlEncoded
public interface TopicService {

    /**
     * 获取主题列表
     *
     * @param pageIndex 分页页码
     * @param callback
     */
    @Post("/topic/topiclist")
    void getTopicList(@Param("page") int pageIndex, Callback<TopicResponse> callback);

    /**
     * 获取主题内容列表
     *
     * @param tid      主题id
     * @param page     分页页码
     * @param callback
     */
    @Post("/topic/topiccontent")
    void getTopicContent(@Param("tid") long tid, @Param("page") int page,
                         Callback<TopicContentResponse> callback);

    /**
     * 获取主题所带的背景和贴纸
     *
     * @param type     素材类型
     * @param tid
     * @param page     页码数
     * @param callback
     */
    @Post("/topic/topicmater")
    void getTopicMaterial(@Param("type") String type, @Param("tid") long tid, @Param("page") int page,
                          Callback<TopicMaterResponse> callback);

}
