package zenvenia.ketie.app.client.android.network2.service;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.anntoation.FormUrlEncoded;
import org.henjue.library.hnet.anntoation.Param;
import org.henjue.library.hnet.anntoation.Post;
import org.json.JSONObject;

/**
 * 搜索主题Service
 *
 * @/topic/search                   搜索主题
 */
@FormUrlEncoded
public interface SearchService {

    /**
     * 搜索主题
     *
     * @param pageIndex
     *            页码数
     * @param key
     *            搜索关键字
     * @param callback
     */
    @Post("/topic/search")
    void searchTopic(@Param("page") int pageIndex, @Param("name") String key, Callback<JSONObject> callback);


}
