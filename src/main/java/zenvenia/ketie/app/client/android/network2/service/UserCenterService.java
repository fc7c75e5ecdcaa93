package zenvenia.ketie.app.client.android.network2.service;

import zenvenia.ketie.app.client.android.network2.body.BitmapBody;
import zenvenia.ketie.app.client.android.network2.response.StickerResponse;
import zenvenia.ketie.app.client.android.network2.response.TimelineResponse;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;
import zenvenia.ketie.app.client.android.network2.response.UserResponse;
import zenvenia.ketie.app.client.android.network2.response.feed.EmptyResponse;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.anntoation.FormUrlEncoded;
import org.henjue.library.hnet.anntoation.Multipart;
import org.henjue.library.hnet.anntoation.Param;
import org.henjue.library.hnet.anntoation.Post;

/**
 * 用户中心Network Service
 *
 * @/ucenter/setpush              设置信息推送通知
 * @/ucenter/follow               添加删除关注
 * @/ucenter/updatenickname       更新昵称
 * @/ucenter/myfriends             获取朋友圈列表
 *
 * @/ucenter/othercenter            获取别人用户中心
 * @/ucenter/mycenter               个人用户中心
 *
 * @/ucenter/getfollow               获取关注列表
 *
 * @/ucenter/getfans               获取粉丝列表
 * @/ucenter/gettalent             获取有才列表
 *
 * @/ucenter/getmysticker        获取主页贴纸列表
 * @/ucenter/getmyback           获取主页背景列表
 * @/ucenter/getmytopic          获取主页主题列表
 *
 * @/ucenter/updateheadimg        更新用户头像
 *
 */
@FormUrlEncoded
public interface UserCenterService {

    /**
     * 获取别人用户中心
     *
     * @param pageIndex 分页页码
     * @param uid       用户id
     * @param callback
     */
    @Post("/ucenter/othercenter")
    void getOtherUserCenter(@Param("page") int pageIndex, @Param("ouid") long uid, Callback<TimelineResponse> callback);

    /**
     * 获取自己用户中心
     *
     * @param pageIndex 分页页码
     * @param callback
     */
    @Post("/ucenter/mycenter")
    void getMyUserCenter(@Param("page") int pageIndex, Callback<TimelineResponse> callback);

    /**
     * 获取关注列表
     *
     * @param uid      用户id
     * @param page     当前第几页
     * @param callback
     */
    @Post("/ucenter/getfollow")
    void getFollowList(@Param("ouid") long uid, @Param("page") int page, Callback<UserResponse> callback);

    /**
     * 更新昵称
     */
    @Multipart
    @Post("/ucenter/updatenickname")
    void updateNickname(@Param("uid") long uid, @Param("nickname") String nickname, Callback<EmptyResponse> callback);


    /**
     * 更新头像
     *
     * @param uid
     * @param image
     * @param callback
     */
    @Multipart
    @Post("/ucenter/updateheadimg")
    void updateHeadImage(@Param("uid") long uid, @Param("headimg") BitmapBody image,
                         Callback<EmptyResponse> callback);

    /**
     * 设置推送
     *
     * @param uid      用户id
     * @param status   用户想设置的状态
     * @param callback 回调
     */
    @Post("/ucenter/setpush")
    void setPush(@Param("uid") long uid, @Param("status") String status, Callback<EmptyResponse> callback);

    /**
     * 关注或者取消关注某人
     *
     * @param fuid     关注用户的id
     * @param callback 回调
     */
    @Post("/ucenter/follow")
    void follow(@Param("fid") long fuid, Callback<UserResponse> callback);

    /**
     * 获取有才列表
     *
     * @param type     类型
     * @param page     当前第几页
     * @param callback 回调
     */
    @Post("/ucenter/gettalent")
    void getTalent(@Param("type") String type, @Param("page") int page, Callback<UserResponse> callback);

    /**
     * 获取我的朋友
     *
     * @param mobiles  逗号分隔的手机号码
     * @param callback 回调
     */
    @Post("/ucenter/myfriends")
    void getMyFriends(@Param("mobiles") String mobiles, Callback<UserResponse> callback);

    /**
     * 获取主页背景列表
     *
     * @param pageIndex 页码数
     * @param userId    用户id
     * @param callback  回调
     */
    @Post("/ucenter/getmyback")
    void getOtherBackgrounds(@Param("page") int pageIndex, @Param("ouid") long userId, Callback<StickerResponse> callback);

    /**
     * 获取主页贴纸列表
     *
     * @param pageIndex 页码数
     * @param userId    用户id
     * @param callback  回调
     */
    @Post("/ucenter/getmysticker")
    void getOtherStickers(@Param("page") int pageIndex, @Param("ouid") long userId, Callback<StickerResponse> callback);

    /**
     * 获取用户的粉丝列表
     *
     * @param pageIndex
     *            分页页码
     * @param uid
     *            页面用户id
     * @param callback
     */
    @Post("/ucenter/getfans")
    void getFans(@Param("page") int pageIndex, @Param("ouid") long uid, Callback<UserResponse> callback);

    /**
     * 获取主页主题列表
     *
     * @param pageIndex 页码数
     * @param userId    用户id
     * @param callback  回调
     */
    @Post("/ucenter/getmytopic")
    void getOtherTopics(@Param("page") int pageIndex, @Param("ouid") long userId, Callback<TopicResponse> callback);

}
