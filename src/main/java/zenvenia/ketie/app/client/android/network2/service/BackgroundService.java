package zenvenia.ketie.app.client.android.network2.service;

import zenvenia.ketie.app.client.android.network2.http.ToastCallback;
import zenvenia.ketie.app.client.android.network2.body.BitmapBody;
import zenvenia.ketie.app.client.android.network2.response.BackgroundResponse;
import zenvenia.ketie.app.client.android.network2.response.feed.UploadBackgroundResponse;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.anntoation.FormUrlEncoded;
import org.henjue.library.hnet.anntoation.Multipart;
import org.henjue.library.hnet.anntoation.Param;
import org.henjue.library.hnet.anntoation.Part;
import org.henjue.library.hnet.anntoation.Post;

/**
 * 背景Service
 *
 * @/background/getmycollected  获取已收藏的背景
 * @/background/add             添加背景
 * @/process/release            发布
 *
 */
@FormUrlEncoded
public interface BackgroundService {

    /**
     * 发布
     *
     * @param file      图片
     * @param isPrivate 是否私有
     * @param bid       背景id
     * @param tid       主题id
     * @param tname     主题名称
     * @param widget    挂件信息
     * @param callback
     */
    @Multipart
    @Post("/process/release")
    void releaseBackground(@Part("img") BitmapBody file, @Part("private") String isPrivate,
                           @Part("bid") long bid, @Part("tid") long tid, @Part("tname") String tname,
                           @Part("widget") String widget, ToastCallback callback);

    /**
     * 添加背景
     *
     * @param img 背景图片
     * @param callback
     */
    @Multipart
    @Post("/background/add")
    void addBackground(@Part("img") BitmapBody img, Callback<UploadBackgroundResponse> callback);

    /**
     * 获取已收藏的背景
     *
     * @param pageIndex 页码数
     * @param type      类型
     * @param id
     * @param callback
     */
    @Post("/background/getmycollected")
    void getMyCollectedBackgrounds(@Param("page") int pageIndex, @Param("type") int type,
                                 @Param("id") int id, Callback<BackgroundResponse> callback);

}
