package zenvenia.ketie.app.client.android.network2.service;

import zenvenia.ketie.app.client.android.network2.http.ToastCallback;
import zenvenia.ketie.app.client.android.network2.response.ReplyResponse;
import zenvenia.ketie.app.client.android.network2.response.TimelineResponse;
import zenvenia.ketie.app.client.android.network2.response.feed.ContentInfoResponse;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.anntoation.FormUrlEncoded;
import org.henjue.library.hnet.anntoation.Multipart;
import org.henjue.library.hnet.anntoation.Param;
import org.henjue.library.hnet.anntoation.Post;
import org.henjue.library.hnet.typed.TypedFile;

/**
 * 贴子的内容Service
 *
 * @/hall/praise                   点赞
 * @/ucenter/othercenter           获取别人用户中心
 * @/ucenter/mycenter              获取自己用户中心
 * @/hall/fllowfinelist            关注与精选的贴子列表
 * @/hall/replylist                回复列表
 * @/hall/getcontentinfo           贴子相关信息
 *
 * @/hall/addreply                新增回复
 * @/hall/getallcontents           获取全部贴子
 */
@FormUrlEncoded
public interface ContentService {

    /**
     * 点赞
     *
     * @param uid 用户id
     * @param cid 点赞贴子id
     * @param callback
     */
    @Post("/hall/praise")
    void praise(@Param("uid") long uid, @Param("cid") long cid, ToastCallback callback);

    /**
     * 获取别人用户中心
     *
     * @param pageIndex
     *            分页页码
     * @param ouid
     *            用户id
     * @param callback
     */
    @Post("/ucenter/othercenter")
    void getOtherCenter(@Param("page") int pageIndex, @Param("ouid") int ouid, Callback<TimelineResponse> callback);


    /**
     * 获取自己用户中心
     *
     * @param pageIndex
     *            分页页码
     * @param callback
     */
    @Post("/ucenter/mycenter")
    void getMyCenter(@Param("page") int pageIndex, Callback<TimelineResponse> callback);

    /**
     * 获取精选贴子列表
     *
     * @param pageIndex
     *            分页页码
     * @param callback
     */
    @Post("/hall/fllowfinelist")
    void getFineList(@Param("page") int pageIndex, Callback<TimelineResponse> callback);

    /**
     * 获取回复评论列表
     *
     * @param pageIndex
     *            分页页码
     * @param contentId
     *            贴子id
     * @param callback
     */
    @Post("/hall/replylist")
    void getReplyList(@Param("page") int pageIndex, @Param("cid") long contentId, Callback<ReplyResponse> callback);

    /**
     * 进入贴子后主页返回相关信息
     *
     * @param contentId
     *            贴子id
     * @param callback
     */
    @Post("/hall/getcontentinfo")
    void getContentInfo(@Param("cid") long contentId, Callback<ContentInfoResponse> callback);

    /**
     * 获取所有贴子信息
     * @param uid 用户Id
     * @param pageIndex 当前第几页
     * @param callback 回调
     */
    @Post(value = "/hall/getallcontents",append = true)
    void getAllContents(@Param("uid")long uid,@Param("page") int pageIndex, Callback<TimelineResponse> callback);

    /**
     * 添加回复
     *
     * @param contentId
     *            被回复的贴子或评论id
     * @param type
     *            回复类型
     * @param reply
     *            评论内容
     * @param callback
     */
    @Post("/hall/addreply")
    void addReply(@Param("cid") long contentId, @Param("type") int type, @Param("content") String reply,
            ToastCallback callback);

    /**
     * 添加语音回复
     *
     * @param contentId      被回复的贴子或评论id
     * @param type           回复类型
     * @param voiceData      语音文件
     * @param timeLength     语音时长
     * @param callback 回调
     */
    @Multipart
    @Post("/hall/addreply")
    void addVoiceReply(@Param("cid") long contentId, @Param("type") int type, @Param("sound") TypedFile voiceData,
                       @Param("timeleng") int timeLength,
                       ToastCallback callback);

}
