/*
 * Declares one multipart upload that posts a background image, compressed by BitmapBody, together
 * with a topic id, and reports through a ToastCallback.
 */
package zenvenia.ketie.app.client.android.network2.service;

import zenvenia.ketie.app.client.android.network2.http.ToastCallback;
import zenvenia.ketie.app.client.android.network2.body.BitmapBody;

import org.henjue.library.hnet.anntoation.Multipart;
import org.henjue.library.hnet.anntoation.Param;
import org.henjue.library.hnet.anntoation.Post;

public interface UploadService {

    /**
     * 上传背景到主题
     *
     * @param img 背景图片
     * @param tid 主题id
     */
    @Multipart
    @Post("/background/uploadbacktotopic")
    void uploadBackgroundToTopic(@Param("img") BitmapBody img, @Param("tid") long tid,
                                 ToastCallback callback);
}
