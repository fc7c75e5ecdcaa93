/*
 * Declares two paged POST endpoints, one for the system message list and one for the personal
 * message list, and both deliver a NewsResponse. Unlike most services here, the interface has no
 * @FormUrlEncoded annotation.
 */
package zenvenia.ketie.app.client.android.network2.service;

import zenvenia.ketie.app.client.android.network2.response.NewsResponse;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.anntoation.Param;
import org.henjue.library.hnet.anntoation.Post;

/**
 * 消息列表
 *
 * /hall/systemmsglist  系统消息
 * /hall/mymsglist  个人消息
 */
public interface MessageService {

    /**
     * 系统消息列表
     *
     * @param page     页码数
     * @param callback 回调
     */
    @Post("/hall/systemmsglist")
    void getSystemMessages(@Param("page") int page, Callback<NewsResponse> callback);

    /**
     * Takes the same page parameter and gives the same response type as the system list. Only the
     * path differs.
     */
    @Post("/hall/mymsglist")
    void getMyMessages(@Param("page") int page, Callback<NewsResponse> callback);
}
