/*
 * Declares the sticker endpoints: uploading a sticker image to a topic, uploading a pendant image,
 * and paging the collected stickers. The pendant upload also runs PendantFilter, which adds a link
 * parameter once the request has been assembled.
 */
package zenvenia.ketie.app.client.android.network2.service;

import zenvenia.ketie.app.client.android.network2.body.BitmapBody;
import zenvenia.ketie.app.client.android.network2.response.StickerResponse;
import zenvenia.ketie.app.client.android.network2.response.StringResponse;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.RequestFacade;
import org.henjue.library.hnet.RequestFilter;
import org.henjue.library.hnet.anntoation.Filter;
import org.henjue.library.hnet.anntoation.FormUrlEncoded;
import org.henjue.library.hnet.anntoation.Multipart;
import org.henjue.library.hnet.anntoation.Param;
import org.henjue.library.hnet.anntoation.Post;

/**
 * 贴纸——Network Service
 *
 * @/sticker/getmycollected       获取已收藏的贴纸
 * @/sticker/uploadsticker        上传贴纸
 * @/process/pendant              上传挂件图片
 */
@FormUrlEncoded
public interface StickerService {

    /**
     *
     * 上传贴纸
     *
     * @param tid 主题id
     * @param img  图片文件
     * @param callback
     */
    @Multipart
    @Post("/sticker/uploadsticker")
    void uploadSticker(@Param("tid") long tid, @Param("img") BitmapBody img , Callback<StringResponse> callback);

    /**
     * Attaches PendantFilter to this request only. The other methods run without it.
     */
    @Filter(PendantFilter.class)
    @Multipart
    @Post("/process/pendant")
    void processPendant(@Param("uid")long uid, @Param("img") BitmapBody img, Callback<StringResponse> callback);

    /**
     * 请求完成组装时追加link参数
     */
    static class PendantFilter implements RequestFilter {

        /**
         * Adds nothing at the start. The link is added only in onComplite.
         */
        @Override
        public void onStart(RequestFacade facade) {

        }

        /**
         * Leaves every annotated parameter unchanged.
         */
        @Override
        public void onAdd(String name, Object value) {

        }

        /**
         * Runs after all annotated parameters are added, so link is appended after uid and img.
         */
        @Override
        public void onComplite(RequestFacade facade) {
            facade.add("link","http://www.app.example");
        }
    }

    /**
     * 获取已收藏的贴纸
     *
     * @param page     页码数
     * @param type     类型
     * @param id
     * @param callback
     */
    @Post("/sticker/getmycollected")
    void getMyCollectedStickers(@Param("page") int page, @Param("type") int type,
                            @Param("id") int id, Callback<StickerResponse> callback);
}
