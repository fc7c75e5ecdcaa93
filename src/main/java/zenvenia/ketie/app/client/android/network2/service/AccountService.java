package zenvenia.ketie.app.client.android.network2.service;

import zenvenia.ketie.app.client.android.network2.http.ToastCallback;
import zenvenia.ketie.app.client.android.network2.body.BitmapBody;
import zenvenia.ketie.app.client.android.network2.response.auth.AuthResponse;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.anntoation.Field;
import org.henjue.library.hnet.anntoation.FormUrlEncoded;
import org.henjue.library.hnet.anntoation.Multipart;
import org.henjue.library.hnet.anntoation.Param;
import org.henjue.library.hnet.anntoation.Part;
import org.henjue.library.hnet.anntoation.Post;

/**
 * 用户相关service
 * <p/>
 * /user/reglogin                    注册并登录的接口
 * /user/sendpostcode                手机注册的时候发送验证码的方法
 * /user/thirdlogin                  第三方登陆
 * /user/updatedata                  完善用户资料
 */
@FormUrlEncoded
public interface AccountService {

    /**
     * 用户输入手机号，进行注册，随后发送验证码
     *
     * @param mobile   手机号
     * @param callback 回调
     */
    @Post("/user/sendpostcode")
    void sendPostcode(@Field("mobile") String mobile, ToastCallback callback);

    /**
     * 注册并登录
     *
     * @param mobile    手机号码
     * @param postcode  验证码
     * @param pushToken 推送token
     * @param pushType  推送类型
     */
    @Post("/user/reglogin")
    void regLogin(@Field("mobile") String mobile,
                  @Field("postcode") String postcode,
                  @Field("pushtoken") String pushToken,
                  @Field("pushtype") int pushType,
                  Callback<AuthResponse> callback);

    /**
     * 第三方登陆
     *
     * @param type      第三方平台类型
     * @param token     登陆token
     * @param usid      平台的UID
     * @param pushToken 推送token
     * @param pushType  推送类型
     * @param callback  回调
     */
    @Post("/user/thirdlogin")
    void thirdLogin(@Param("type") int type,
                    @Param("token") String token,
                    @Param("usid") String usid,
                    @Param("pushtoken") String pushToken,
                    @Param("pushtype") int pushType,
                    Callback<AuthResponse> callback);

    /**
     * 完善个人资料
     *
     * @param uid      用户id
     * @param type     类型
     * @param nickName 昵称
     * @param image    图片文件
     * @param callback 回调
     */
    @Multipart
    @Post("/user/updatedata")
    void updateData(@Part("uid") long uid, @Param("type") int type, @Part("nickname") String nickName,
                    @Part("headimg") BitmapBody image, ToastCallback callback);

}
