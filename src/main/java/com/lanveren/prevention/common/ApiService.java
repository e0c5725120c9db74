/*
 * Declares the app's HTTP endpoints as a Retrofit interface, where each method describes one
 * request and Retrofit generates the implementation. Most methods return an RxJava Observable that
 * sends its request only when subscribed, and again on each new subscription, then emits the
 * decoded body, usually wrapped in BaseResult. A few return Call, a raw Response or a String for
 * callers that need synchronous execution, streaming, headers or an unparsed body. Arguments
 * travel as form fields or path segments and are all strings, including page numbers. Several
 * methods share one route but send different fields or decode into different types.
 */
package com.lanveren.prevention.common;

import com.lanveren.prevention.addressselector.bean.City;
import com.lanveren.prevention.addressselector.bean.District;
import com.lanveren.prevention.addressselector.bean.Province;
import com.lanveren.prevention.addressselector.bean.Town;
import com.lanveren.prevention.addressselector.bean.Village;
import com.lanveren.prevention.bean.AddressInfo;
import com.lanveren.prevention.bean.AreaBean;
import com.lanveren.prevention.bean.BaseResult;
import com.lanveren.prevention.bean.CompanyBean;
import com.lanveren.prevention.bean.CuoTiJiBean;
import com.lanveren.prevention.bean.CustomResult;
import com.lanveren.prevention.bean.DangerBean;
import com.lanveren.prevention.bean.EditInfoBean;
import com.lanveren.prevention.bean.EmptyBean;
import com.lanveren.prevention.bean.EnrollBean;
import com.lanveren.prevention.bean.FaPiaoBean;
import com.lanveren.prevention.bean.GeRenNoticeBean;
import com.lanveren.prevention.bean.KaoShiBean;
import com.lanveren.prevention.bean.LineBean;
import com.lanveren.prevention.bean.LinePlanBean;
import com.lanveren.prevention.bean.MajorRiskBean;
import com.lanveren.prevention.bean.MessageBean;
import com.lanveren.prevention.bean.MoreTypeQuestion;
import com.lanveren.prevention.bean.OrderBean;
import com.lanveren.prevention.bean.PicBean;
import com.lanveren.prevention.bean.PicPathBean;
import com.lanveren.prevention.bean.PlanBean;
import com.lanveren.prevention.bean.ProductBean;
import com.lanveren.prevention.bean.QuestionBean;
import com.lanveren.prevention.bean.RegisterBean;
import com.lanveren.prevention.bean.RiskPoint;
import com.lanveren.prevention.bean.SafeKaoheBean;
import com.lanveren.prevention.bean.SafeNoticeBean;
import com.lanveren.prevention.bean.ScoreBean;
import com.lanveren.prevention.bean.SignUpBean;
import com.lanveren.prevention.bean.TaskBean;
import com.lanveren.prevention.bean.TestRecordBean;
import com.lanveren.prevention.bean.TestSub;
import com.lanveren.prevention.bean.TestTypeResult;
import com.lanveren.prevention.bean.UserBean;
import com.lanveren.prevention.bean.UserInfo;
import com.lanveren.prevention.bean.VideoBean;
import com.lanveren.prevention.bean.VideoList;
import com.lanveren.prevention.bean.WXInfoContent;
import com.lanveren.prevention.bean.YhInfo;
import com.lanveren.prevention.bean.ZhiduBean;
import com.lanveren.prevention.bean.ZhuXiangHuoDong;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * Fetches a static JSON file rather than an API route, so the file itself must have the
     * BaseResult shape for the list of strings to decode.
     */
    @GET("js/banner.json")
    Observable<BaseResult<List<String>>> getHomepageBanner();

    /**
     * The relative path has no leading slash, so it is appended to the base URL's path, and the
     * body is emitted as a plain String rather than a BaseResult.
     */
    @GET("keyword=111")
    Observable<String> testHttp();

    /**
     * Decodes the file straight into CheckUpdate without the BaseResult wrapper, so the update
     * fields must sit at the top level of the JSON.
     */
    @GET("js/soft.json")
    Observable<CheckUpdate> getOnlineAppInfo();

    @POST("api/scyf/getNotification/4")
    Observable<BaseResult<String>> getNotification();

    @POST("api/scyf/getUserInfo/4")
    Observable<BaseResult<UserInfo>> getUserInfo();

    @POST("api/scyf/getNotice/4")
    Observable<BaseResult<SafeNoticeBean>> getNotice();
    //api/scyf/getPlanInterface/4
    @POST("api/scyf/getPlanInterface/4")
    Observable<BaseResult<List<VideoList>>> getPlanInterface();
    //api/scyf/getPlanInterfaceMV/4
    @POST("api/scyf/getPlanInterfaceMV/4")
    Observable<BaseResult<List<VideoBean>>> getPlanInterfaceMV();

    //api/scyf/getPlanInterfaceByNowBefore/4
    @FormUrlEncoded
    @POST("api/scyf/getPlanInterfaceByNowBefore/4")
    Observable<BaseResult<List<VideoList>>> getPlanInterfaceByNowBefore(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);
    //api/scyf/getPlanInterfaceByNowBeforeMV/4
    @FormUrlEncoded
    @POST("api/scyf/getPlanInterfaceByNowBeforeMV/4")
    Observable<BaseResult<List<VideoBean>>> getPlanInterfaceByNowBeforeMV(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);
    //api/scyf/getTrainsafeMV/4
    @FormUrlEncoded
    @POST("api/scyf/getTrainsafeMV/4")
    Observable<BaseResult<VideoBean>> getTrainsafeMV(@Field("safemvid") String safemvid);

    //api/scyf/getTrainsafeMVs/4
    @FormUrlEncoded
    @POST("api/scyf/getTrainsafeMVs/4")
    Observable<BaseResult<List<VideoBean>>> getTrainsafeMVs(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);
    //api/scyf/getTrainMV/4
    @FormUrlEncoded
    @POST("api/scyf/getTrainMV/4")
    Observable<BaseResult<VideoBean>> getTrainMV(@Field("mvid") String mvid);

    ///api/scyf/getPlanMv/4
    @FormUrlEncoded
    @POST("api/scyf/getPlanMv/4")
    Observable<BaseResult<VideoList>> getPlanMv(@Field("tcpid") String tcpid, @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);


    /**
     * Retrofit sends the form keys exactly as written (telphone, type), so renaming a parameter in
     * Java does not change the request, but editing the annotation does.
     */
    @FormUrlEncoded
    @POST("api/scyf/login/sendmsg")
    Observable<BaseResult<String>> sendmsg(@Field("telphone") String telphone, @Field("type") String type);

    /**
     * Bodyless POST like getNotification; only the route differs, and the payload decodes into
     * RegisterBean.
     */
    @POST("api/scyf/reg/regdes")
    Observable<BaseResult<RegisterBean>> regdes();

    /**
     * Any argument passed as null is left out of the form body entirely rather than sent as an
     * empty value, so the server sees the key as absent.
     */
    @FormUrlEncoded
    @POST("api/scyf/reg/registerUser")
    Observable<BaseResult<String>> registerUser(@Field("phone") String phone, @Field("uuid") String uuid, @Field("pwd") String pwd, @Field("cardno") String cardno, @Field("phoneyzm") String phoneyzm);

    /**
     * Uses the keys telPhone and telCode, spelled differently from the telphone key in sendmsg, so
     * each method's keys must be kept exactly as written.
     */
    @FormUrlEncoded
    @POST("api/scyf/user/repwd")
    Observable<BaseResult<String>> reSetPwd(@Field("telPhone") String telPhone, @Field("telCode") String telCode, @Field("uuid") String uuid, @Field("pwd") String pwd);

    /**
     * Takes the same single id field as getPlanDetailB but calls a different route; both decode a
     * list of PlanBean.
     */
    @FormUrlEncoded
    @POST("api/scyf/getPlanDetail/4")
    Observable<BaseResult<List<PlanBean>>> getPlanDetail(@Field("id") String id);

    /**
     * Differs from getPlanDetail only in its route.
     */
    @FormUrlEncoded
    @POST("api/scyf/getPlanDetailB/4")
    Observable<BaseResult<List<PlanBean>>> getPlanDetailB(@Field("id") String id);

    /**
     * Paging values are strings, so callers must format page numbers themselves, and whether
     * pageIndex counts from 0 or 1 is not fixed by this interface.
     */
    @FormUrlEncoded
    @POST("api/scyf/getPlainRecord/4")
    Observable<BaseResult<List<ScoreBean>>> getPlainRecord(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    /**
     * Same id field as getPlanDetail, but the payload decodes into one PlanBean instead of a list.
     */
    @FormUrlEncoded
    @POST("api/scyf/getDetail/4")
    Observable<BaseResult<PlanBean>> getDetail(@Field("id") String id);

    /**
     * fxoryh is sent unchanged ahead of the paging fields; getEndTask takes the same three fields
     * on another route.
     */
    @FormUrlEncoded
    @POST("api/scyf/getTask/4")
    Observable<BaseResult<List<PlanBean>>> getTask(@Field("fxoryh") String fxoryh,@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    /**
     * The Java name differs from the route name getEndTaskList, so searching by one will not find
     * the other.
     */
    @FormUrlEncoded
    @POST("api/scyf/getEndTaskList/4")
    Observable<BaseResult<List<PlanBean>>> getEndTask(@Field("fxoryh") String fxoryh,@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    /**
     * The count comes back as a String inside BaseResult, so callers must parse it before doing
     * arithmetic.
     */
    @POST("api/scyf/getTaskNum/4")
    Observable<BaseResult<String>> getTaskNum();

    /**
     * Paged list that pairs with getkaohefindid below; both decode SafeKaoheBean, the list as many
     * items and the detail as one.
     */
    @FormUrlEncoded
    @POST("api/scyf/getkaohelist/4")
    Observable<BaseResult<List<SafeKaoheBean>>> getkaohelist(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);
    /**
     * Detail counterpart of getkaohelist: a single id in and a single SafeKaoheBean out.
     */
    @FormUrlEncoded
    @POST("api/scyf/getkaohefindid/4")
    Observable<BaseResult<SafeKaoheBean>> getkaohefindid(@Field("id") String id);
    /**
     * Paged MajorRiskBean list; getgonggaolanlistfindId returns one MajorRiskBean by id.
     */
    @FormUrlEncoded
    @POST("api/scyf/getgonggaolanlist/4")
    Observable<BaseResult<List<MajorRiskBean>>> getgonggaolanlist(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);
    //api/scyf/getgonggaolanlistfindId/4
    @FormUrlEncoded
    @POST("api/scyf/getgonggaolanlistfindId/4")
    Observable<BaseResult<MajorRiskBean>> getgonggaolanlistfindId(@Field("id") String id);
    /**
     * Same fields and element type as getmineDangeryes; only the route separates the two lists.
     */
    @FormUrlEncoded
    @POST("api/scyf/getmineDangerno/4")
    Observable<BaseResult<List<RiskPoint>>> getmineDangerno(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);
    /**
     * Counterpart of getmineDangerno that calls the route ending in yes.
     */
    @FormUrlEncoded
    @POST("api/scyf/getmineDangeryes/4")
    Observable<BaseResult<List<RiskPoint>>> getmineDangeryes(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    //api/scyf/getAllDangeryesFindId/4
    @FormUrlEncoded
    @POST("api/scyf/getAllDangeryesFindId/4")
    Observable<BaseResult<RiskPoint>> getAllDangeryesFindId(@Field("id") String id);

    /**
     * Eight form fields in a fixed order. Coordinates are strings, so their format and precision
     * are whatever the caller produces, and a null coordinate is dropped from the body.
     */
    @FormUrlEncoded
    @POST("api/scyf/addDanger/4")
    Observable<BaseResult<EmptyBean>> addDanger(@Field("id") String id, @Field("dangerRoadCode") String dangerRoadCode,
                                                @Field("dangerPointCode") String dangerPointCode, @Field("dangerAddr") String dangerAddr,
                                                @Field("wxdescribe") String wxdescribe, @Field("wxmeasures") String wxmeasures,
                                                @Field("longitude") String longitude, @Field("latitude") String latitude);

    /**
     * Detail lookup by id that pairs with the paged getzhidu list; both decode ZhiduBean.
     */
    @FormUrlEncoded
    @POST("api/scyf/getzhidufindId/4")
    Observable<BaseResult<ZhiduBean>> getzhidufindId(@Field("id") String id);
    /**
     * Paged ZhiduBean list that pairs with getzhidufindId.
     */
    @FormUrlEncoded
    @POST("api/scyf/getzhidu/4")
    Observable<BaseResult<List<ZhiduBean>>> getzhidu(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);
    //api/scyf/getriskpic/4
    @POST("api/scyf/getriskpic/4")
    Observable<BaseResult<PicBean>> getriskpic();

    /**
     * id comes first, then paging, so both this method and getlineSonDanger page within a single
     * parent id.
     */
    @FormUrlEncoded
    @POST("api/scyf/getlineSonlist/4")
    Observable<BaseResult<List<LinePlanBean>>> getlineSonlist(@Field("id") String id,@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);
    /**
     * Same three fields as getlineSonlist, but the route differs and items decode into DangerBean.
     */
    @FormUrlEncoded
    @POST("api/scyf/getlineSonDanger/4")
    Observable<BaseResult<List<DangerBean>>> getlineSonDanger(@Field("id") String id,@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    /**
     * name is the last field; passing null leaves it out of the form, which differs on the wire
     * from sending an empty string.
     */
    @FormUrlEncoded
    @POST("api/scyf/getlinelist/4")
    Observable<BaseResult<List<LineBean>>> getlinelist(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize,@Field("name")String name);
    /**
     * Java name getEndTaskAList differs from its route getEndTaskA; the B variant below takes the
     * same type and paging fields.
     */
    @FormUrlEncoded
    @POST("api/scyf/getEndTaskA/4")
    Observable<BaseResult<List<TaskBean>>> getEndTaskAList(@Field("type") String type, @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);
    /**
     * Same fields as getEndTaskAList on the B route.
     */
    @FormUrlEncoded
    @POST("api/scyf/getEndTaskB/4")
    Observable<BaseResult<List<TaskBean>>> getEndTaskB(@Field("type") String type, @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);
    //api/scyf/getTaskA/4
    @FormUrlEncoded
    @POST("api/scyf/getTaskA/4")
    Observable<BaseResult<List<TaskBean>>> getTaskAList(@Field("type") String type, @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);
    /**
     * Same type and paging fields as getTaskAList on the B route.
     */
    @FormUrlEncoded
    @POST("api/scyf/getTaskB/4")
    Observable<BaseResult<List<TaskBean>>> getTaskB(@Field("type") String type, @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    /**
     * Sends a name query and decodes a list of CompanyBean; the matching rule is the server's, not
     * this interface's.
     */
    @FormUrlEncoded
    @POST("api/scyf/reg/findCpn")
    Observable<BaseResult<List<CompanyBean>>> findCpn(@Field("cpnName") String cpnName);

    /**
     * Returns UserInfo rather than an empty bean, so callers receive user data from the same
     * response.
     */
    @FormUrlEncoded
    @POST("api/scyf/reg/bindCpn/4")
    Observable<BaseResult<UserInfo>> bindCpn(@Field("type") String type, @Field("companyId") String companyId, @Field("verifyMark") String verifyMark);


    /**
     * Declared as a TreeMap, so the grouped users iterate in ascending String order of their keys,
     * whatever order the JSON had.
     */
    @POST("api/scyf/getUsers/4")
    Observable<BaseResult<TreeMap<String, List<UserBean>>>> getUsers();
    /**
     * Same grouped, key-sorted shape as getUsers on a different route.
     */
    @POST("api/scyf/getOrgUsers/4")
    Observable<BaseResult<TreeMap<String, List<UserBean>>>> getOrgUsers();

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * Takes the full address at call time like downloadFile, but the response is buffered and
     * decoded into CustomResult without the BaseResult wrapper.
     */
    @GET
    Observable<CustomResult> query(@Url String fileUrl);

    /**
     * Joining Constants.fromSystem into an annotation value compiles only because it is a static
     * final String literal, which makes the whole path a compile-time constant.
     */
    @FormUrlEncoded
    @POST("api/scyf/uploadPhotoCount/" + Constants.fromSystem)
    Observable<BaseResult<Integer>> getUploadPhotoCount(@Field("plainId") String plainId);

    /**
     * photo travels as an ordinary URL-encoded form string, not a multipart part, so it has to be
     * text already.
     */
    @FormUrlEncoded
    @POST("api/scyf/uploadPhoto/" + Constants.fromSystem)
    Observable<BaseResult<UserInfo>> uploadPic(@Field("plainId") String plainId, @Field("kechengId") String kechengId, @Field("photo") String photo);

    /**
     * @param planviewId:
     * @param changedDesc:      整改描述
     * @param imageUrl:         图片路径
     * @param sortno:隐患排序方式
     * @param checkMoney:金额
     * @param isChange:         是否整改
     */
    @FormUrlEncoded
    @POST("api/scyf/FX_YH_task/" + Constants.fromSystem)
    Observable<BaseResult<EmptyBean>> fXYHtaskA(@Field("id") String id, @Field("planviewId") String planviewId,
                                                @Field("changedDesc") String changedDesc, @Field("imageUrl") String imageUrl,
                                                @Field("sortno") String sortno, @Field("checkMoney") String checkMoney,
                                                @Field("isChange") String isChange);

    /**
     * @param managerFileUrl:   管理档案
     * @param orgName:机构名
     * @param username:检查人员
     * @param checkTime:        检查时间
     * @param checkDesc:        检查内容
     * @param imageUrl:         图片路径
     * @param checkUserName:    检查人签名
     * @param checkMoney:金额
     * @param sortno:隐患排序方式
     */
    @FormUrlEncoded
    @POST("api/scyf/FX_YH_task/" + Constants.fromSystem)
    Observable<BaseResult<EmptyBean>> fXYHtask(@Field("id") String id, @Field("managerFileUrl") String managerFileUrl,
                                               @Field("orgName") String orgName, @Field("username") String username,
                                               @Field("checkTime") String checkTime, @Field("checkDesc") String checkDesc,
                                               @Field("imageUrl") String imageUrl, @Field("checkUserName") String checkUserName,
                                               @Field("checkMoney") String checkMoney, @Field("sortno") String sortno);


    /**
     * @param planviewId:
     * @param checkDesc:描述
     * @param imageUrl:图片路径
     * @param sortno:隐患顺序
     * @param isCheck:是否检查
     */
    @FormUrlEncoded
    @POST("api/scyf/FX_YH_yanshou/" + Constants.fromSystem)
    Observable<BaseResult<EmptyBean>> fXYHyanshou(@Field("id") String id, @Field("planviewId") String planviewId,
                                                  @Field("sortno") String sortno, @Field("checkDesc") String checkDesc,
                                                  @Field("imageUrl") String imageUrl, @Field("isCheck") String isCheck);


    /**
     * GET with the id in the path. Retrofit URL-encodes the value and throws
     * IllegalArgumentException if it is null.
     */
    @GET("mobile/examination/questions/random/{cpnplainId}")
    Observable<BaseResult<List<QuestionBean>>> getQuestions(@Path("cpnplainId") String cpnplainId);

    //sys类型
    @POST("mobile/ks/accept/getAllSys/" + Constants.fromSystem)
    Observable<BaseResult<TestTypeResult>> getAllSys();

    //sub子类
    //mobile/ks/accept/getAllSub/4
    @FormUrlEncoded
    @POST("mobile/ks/accept/getAllSub/" + Constants.fromSystem)
    Observable<BaseResult<List<TestSub>>> getAllSub(@Field("sysId") String sysId);

    //用户的测试纪录
    //mobile/ks/accept/getAllJoinSub/4
    @FormUrlEncoded
    @POST("mobile/ks/accept/getAllJoinSub/" + Constants.fromSystem)
    Observable<BaseResult<List<TestRecordBean>>> getAllJoinSub(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    //无限制的-不分type
    //mobile/ks/accept/getAllQuestion/4
    @FormUrlEncoded
    @POST("mobile/ks/accept/getAllQuestion/" + Constants.fromSystem)
    Observable<BaseResult<MoreTypeQuestion>> getAllQuestion(@Field("subId") String subId);

    //错题集
    //mobile/ks/accept/getErroQuestion/4
    @FormUrlEncoded
    @POST("mobile/ks/accept/getErroQuestion/" + Constants.fromSystem)
    Observable<BaseResult<List<CuoTiJiBean>>> getErroQuestion(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);


    //提交测试结果
    //mobile/ks/accept/getResulet/4
    @FormUrlEncoded
    @POST("mobile/ks/accept/getResulet/" + Constants.fromSystem)
    Observable<BaseResult<EmptyBean>> getResulet(@Field("dataAll") String dataAll, @Field("subId") String subId, @Field("id") String id, @Field("sysId") String sysId);

    //个人信息编辑,获取报名信息
    //mobile/shop/accept/getBmInfo/4
    @FormUrlEncoded
    @POST("mobile/shop/accept/getBmInfo/" + Constants.fromSystem)
    Observable<BaseResult<EditInfoBean>> getBmInfo(@Field("orderId") String orderId, @Field("goodsId") String goodsId);

    //个人信息编辑更新,保存更新个人信息
    //mobile/shop/accept/updateBmInfo/4
    @FormUrlEncoded
    @POST("mobile/shop/accept/updateBmInfo/" + Constants.fromSystem)
    Observable<BaseResult<EmptyBean>> updateBmInfo(@Field("bmJson") String bmJson);

    //获取当前已报名的小组人员信息
    //mobile/shop/accept/getEnroll/4
    @FormUrlEncoded
    @POST("mobile/shop/accept/getEnroll/" + Constants.fromSystem)
    Observable<BaseResult<List<EnrollBean>>> getEnroll(@Field("groupId") String groupId);

    //获取商品信息列表
    //mobile/shop/accept/getShops/4
    @FormUrlEncoded
    @POST("mobile/shop/accept/getShops/" + Constants.fromSystem)
    Observable<BaseResult<List<ProductBean>>> getShops(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize, @Field("type") String type);


    //发票信息接口
    @POST("mobile/shop/accept/getInvoiceInfo/" + Constants.fromSystem)
    Observable<BaseResult<FaPiaoBean>> getInvoiceInfo();

    //获取用户订单列表
    //mobile/shop/accept/getAllUserOrder/4
    @FormUrlEncoded
    @POST("mobile/shop/accept/getAllUserOrder/" + Constants.fromSystem)
    Observable<BaseResult<List<OrderBean>>> getAllUserOrder(@Field("type") String type, @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    /**
     * Uses a different route prefix from the rest of the interface and emits the body as a raw
     * String for the caller to parse.
     */
    @GET("mzywxmobile/mzywxfree/appadvert/dataList")
    Observable<String> getAppAds();

    /**
     * Bodyless POST returning the stored AddressInfo.
     */
    @POST("mobile/shop/accept/getAddressInfo/" + Constants.fromSystem)
    Observable<BaseResult<AddressInfo>> getAddressInfo();

    /**
     * addressJson is a JSON document sent as one form field, so it is URL-encoded as text rather
     * than sent as a JSON body.
     */
    @FormUrlEncoded
    @POST("mobile/shop/enroll/subAddress/" + Constants.fromSystem)
    Observable<BaseResult<EmptyBean>> subAddress(@Field("orderId") String orderId, @Field("addressJson") String addressJson);

    /**
     * Parameter order is invoice then orderId, the reverse of subAddress, so positional arguments
     * must follow this order.
     */
    @FormUrlEncoded
    @POST("mobile/shop/enroll/subInvoice/" + Constants.fromSystem)
    Observable<BaseResult<EmptyBean>> subInvoice(@Field("invoice") String invoice, @Field("orderId") String orderId);

    /**
     * orderId is sent together with perferCode under exactly that spelling.
     */
    @FormUrlEncoded
    @POST("mobile/shop/enroll/subZhiFu/" + Constants.fromSystem)
    Observable<BaseResult<EmptyBean>> subZhiFu(@Field("orderId") String orderId, @Field("perferCode") String perferCode);


    //获取地址树
    @FormUrlEncoded
    @POST("mobile/shop/accept/getPac/" + Constants.fromSystem)
    Observable<BaseResult<ArrayList<AreaBean>>> getPac(@Field("code") String code);

    /**
     * Same getPac route as the other address methods but with no code field, and the response
     * decodes as a list of Province.
     */
    @POST("mobile/shop/accept/getPac/" + Constants.fromSystem)
    Observable<BaseResult<List<Province>>> getEsBiProvince();

    /**
     * Same getPac route as getPac and getEsBiProvince. Only the declared element type changes, so
     * the caller must pass a code for which the server returns City entries.
     */
    @FormUrlEncoded
    @POST("mobile/shop/accept/getPac/" + Constants.fromSystem)
    Observable<BaseResult<List<City>>> getEsBiCity(@Field("code") String code);

    /**
     * Same route and field as getEsBiCity; the response decodes into District objects.
     */
    @FormUrlEncoded
    @POST("mobile/shop/accept/getPac/" + Constants.fromSystem)
    Observable<BaseResult<List<District>>> getEsBiDistrict(@Field("code") String code);

    /**
     * Same route and field again; the response decodes into Town objects.
     */
    @FormUrlEncoded
    @POST("mobile/shop/accept/getPac/" + Constants.fromSystem)
    Observable<BaseResult<List<Town>>> getEsBiTown(@Field("code") String code);

    /**
     * Same route and field again; the response decodes into Village objects.
     */
    @FormUrlEncoded
    @POST("mobile/shop/accept/getPac/" + Constants.fromSystem)
    Observable<BaseResult<List<Village>>> getEsBiVillage(@Field("code") String code);

    /**
     * listFiledVals is sent as one string field and the response decodes into SignUpBean.
     */
    @FormUrlEncoded
    @POST("mobile/shop/enroll/subGroupFiled/" + Constants.fromSystem)
    Observable<BaseResult<SignUpBean>> subGroupFiled(@Field("listFiledVals") String listFiledVals, @Field("goodsId") String goodsId);

    /**
     * Takes only orderId and returns EmptyBean, so success shows only in the BaseResult status.
     */
    @FormUrlEncoded
    @POST("mobile/shop/enroll/subFinsh/" + Constants.fromSystem)
    Observable<BaseResult<EmptyBean>> subFinsh(@Field("orderId") String orderId);

    /**
     * Looks up by orderId but decodes into OrderBean, which getAllUserOrder also uses for its list
     * items.
     */
    @FormUrlEncoded
    @POST("mobile/shop/accept/getGoodInfo/" + Constants.fromSystem)
    Observable<BaseResult<OrderBean>> getGoodInfo(@Field("orderId") String orderId);

    /**
     * Its path has no trailing system segment, unlike most routes here.
     */
    @FormUrlEncoded
    @POST("mobile/examination/smt")
    Observable<BaseResult<EmptyBean>> postScore(@Field("plainId") String plainId,@Field("score")String score);

    /**
     * Same route and fields as pay; only the declared result differs, here decoded into
     * WXInfoContent.
     */
    @FormUrlEncoded
    @POST("shop/pay/"+Constants.fromSystem)
    Observable<BaseResult<WXInfoContent>> wxpay(@Field("payType") String payType,@Field("orderId")String orderId);

    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of appending
     * it to the base URL's path.
     */
    @FormUrlEncoded
    @POST("/zhian/shop/pay/ali/"+Constants.fromSystem)
    Observable<BaseResult<String>> aliPay(@Field("orderId")String orderId);

    /**
     * Shares its route with wxpay but decodes the payload as a plain String.
     */
    @FormUrlEncoded
    @POST("shop/pay/"+Constants.fromSystem)
    Observable<BaseResult<String>> pay(@Field("payType") String payType,@Field("orderId")String orderId);

    /**
     * Posts to the same route as subInvoice but sends only orderId.
     */
    @FormUrlEncoded
    @POST("mobile/shop/enroll/subInvoice/"+Constants.fromSystem)
    Observable<BaseResult<EmptyBean>> weixinPay(@Field("orderId") String orderId);

    /**
     * Hard-codes the trailing 4 where neighbouring methods append Constants.fromSystem.
     */
    @FormUrlEncoded
    @POST("api/scyf/Notices/4")
    Observable<BaseResult<List<MessageBean>>> getNotices(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);


    @FormUrlEncoded
    @POST("sso/login/" + Constants.fromSystem)
    Observable<Response<ResponseBody>> login(@Field("account") String account, @Field("password") String password);

    /**
     * Same request as login but returned as a Call, so it can run with execute() outside an Rx
     * chain; a Call runs only once, so each attempt needs a new call or clone().
     */
    @FormUrlEncoded
    @POST("sso/login/" + Constants.fromSystem)
    Call<String> reLogin(@Field("account") String account, @Field("password") String password);

    /**
     * Sends the text under the key msg and returns EmptyBean.
     */
    @FormUrlEncoded
    @POST("api/scyf/opinion/" + Constants.fromSystem)
    Observable<BaseResult<EmptyBean>> opinion(@Field("msg") String msg);

    @Multipart
    @POST("api/scyf/upload/" + Constants.fromSystem)
    Observable<BaseResult<List<PicPathBean>>> upload(@Part MultipartBody.Part part);
    /**
     * Overload of the single-part upload that adds every part in the list to the same multipart
     * request.
     */
    @Multipart
    @POST("api/scyf/upload/" + Constants.fromSystem)
    Observable<BaseResult<List<PicPathBean>>> upload(@Part List<MultipartBody.Part> part);

    /**
     * Seven form fields, with the raw Response returned so the caller can read the status and body
     * without a BaseResult wrapper.
     */
    @FormUrlEncoded
    @POST("api/scyf/update_pv_state/" + Constants.fromSystem)
    Observable<Response<ResponseBody>> updatePvState(@Field("detailId")String detailId,@Field("discoverState")String discoverState
    ,@Field("location")String location,@Field("imageUrl")String imageUrl,@Field("sortno")String sortno
            ,@Field("imgType")String imgType,@Field("scyfDescribe")String scyfDescribe);

    /**
     * The ishuxi and workday flags are strings passed through unchanged.
     */
    @FormUrlEncoded
    @POST("api/scyf/signIn_store/" + Constants.fromSystem)
    Observable<BaseResult<EmptyBean>> signIn(@Field("lineId")String lineId,@Field("ishuxi")String ishuxi,@Field("workday")String workday);

    //修改密码
    @FormUrlEncoded
    @POST("api/scyf/updatePwd/" + Constants.fromSystem)
    Observable<BaseResult<EmptyBean>> updatePwd(@Field("oldPassword")String oldPassword, @Field("password")String password);

    //修改头像
    @FormUrlEncoded
    @POST("api/scyf/modify/"+Constants.fromSystem)
    Observable<BaseResult<UserInfo>> modifyHeader(@Field("newHeadImg") String newHeadImg);

    //下载视频获得授权链接
    @FormUrlEncoded
    @POST("api/scyf/vedioAuth/" + Constants.fromSystem)
    Observable<BaseResult<String>> getVideoAuth(@Field("vid") String vid);

    /**
     * Path under appUp with no system segment; paging is followed by an id field.
     */
    @FormUrlEncoded
    @POST("appUp/getList")
    Observable<BaseResult<List<YhInfo>>> getList(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize, @Field("id") String id);

    /**
     * images is a single string field, so several images must be packed into one string by the
     * caller.
     */
    @FormUrlEncoded
    @POST("appUp/upAdd")
    Observable<BaseResult<EmptyBean>> upAdd(@Field("place") String place, @Field("content") String content, @Field("images") String images);

    //切换企业、岗位：当前用户所在的企业及岗位
    @POST("api/scyf/getCpnUserInfo/" + Constants.fromSystem)
    Observable<Response<ResponseBody>> getCpnUserInfo();

    //个人通知
    @FormUrlEncoded
    @POST("api/scyf/getInform/" + Constants.fromSystem)
    Observable<BaseResult<List<GeRenNoticeBean>>> getInform(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    /**
     * Detail lookup that decodes into the same GeRenNoticeBean used by the getInform list.
     */
    @FormUrlEncoded
    @POST("api/scyf/getInformDetail/" + Constants.fromSystem)
    Observable<BaseResult<GeRenNoticeBean>> getInformDetail(@Field("id") String id);

    //审核新增人员：act 1 同意，2 拒绝
    @FormUrlEncoded
    @POST("api/scyf/userSave/" + Constants.fromSystem)
    Observable<BaseResult<UserInfo>> userSave(@Field("qiUserId") String qiUserId, @Field("act") String act, @Field("type") String type);

    //完善个人信息
    @FormUrlEncoded
    @POST("api/scyf/perfectionUser/" + Constants.fromSystem)
    Observable<BaseResult<UserInfo>> perfectionUser(@Field("userName") String userName, @Field("gender") String gender, @Field("phoneNumber") String phoneNumber,
                                                    @Field("idCard") String idCard, @Field("birthday") String birthday, @Field("avatar") String avatar);

    //培训计划（新版学习页）
    @POST("api/scyf/getPlanInterfaceNew/" + Constants.fromSystem)
    Observable<BaseResult<List<VideoList>>> getPlanInterfaceNew();

    //专项活动
    @FormUrlEncoded
    @POST("api/scyf/getZxhd/" + Constants.fromSystem)
    Observable<BaseResult<List<ZhuXiangHuoDong>>> getZxhd(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize, @Field("companyId") String companyId);

    /**
     * Detail lookup by id that decodes into the same ZhuXiangHuoDong type as the getZxhd list.
     */
    @FormUrlEncoded
    @POST("api/scyf/getZxhdDetail/" + Constants.fromSystem)
    Observable<BaseResult<ZhuXiangHuoDong>> getZxhdDetail(@Field("id") String id);

    //人员考试成绩查询
    @FormUrlEncoded
    @POST("api/scyf/searchKaoShi/" + Constants.fromSystem)
    Observable<BaseResult<KaoShiBean>> searchKaoShi(@Field("userName") String userName, @Field("idCard") String idCard);
}
