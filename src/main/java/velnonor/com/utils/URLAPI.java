/*
 * Lists the server endpoints as full addresses built from ConFigManager's base address and a path.
 * Each ends in "?" so APIUtil can append parameters directly. The values are computed once when
 * the class loads and are then read as plain static strings.
 */
package velnonor.com.utils;

/**
 * 服务器接口地址：服务器地址 + 路径，参数接在 ? 后面
 */
public class URLAPI {
    /**配置、版本更新*/
    public static String ConfigApiUrL = ConFigManager.getServerUrl() + "/Index/config?";
    /**
     * Example: with base address B, updateUrl is B + "/Index/update?", and a request with {v=3}
     * becomes B + "/Index/update?v=3&t=T&sign=S" after APIUtil signs it.
     */
    public static String updateUrl = ConFigManager.getServerUrl() + "/Index/update?";
    /**商品列表、搜索*/
    public static String HomeContentUrl = ConFigManager.getServerUrl() + "/Goods/home?";
    public static String quangoogdsUrl = ConFigManager.getServerUrl() + "/Goods/quan?";
    public static String jiuKuaiJiuUrl = ConFigManager.getServerUrl() + "/Goods/jiukuaijiu?";
    public static String getCheaperGoods = ConFigManager.getServerUrl() + "/Goods/cheaper?";
    public static String themeContent = ConFigManager.getServerUrl() + "/Goods/theme?";
    public static String QueryByKeyUrl = ConFigManager.getServerUrl() + "/Goods/query?";
    /**商城返利*/
    public static String maketListUrl = ConFigManager.getServerUrl() + "/Market/getList?";
    public static String marketDetail = ConFigManager.getServerUrl() + "/Market/detail?";
    /**品牌*/
    public static String getPinpaiInfoByIdUrl = ConFigManager.getServerUrl() + "/Brand/info?";
    public static String temaiPingpaiInfoContenUrl = ConFigManager.getServerUrl() + "/Brand/goods?";
    public static String likeInfoContenUrl = ConFigManager.getServerUrl() + "/Brand/like?";
    /**商品详情、收藏、跟单*/
    public static String getGoodDetails = ConFigManager.getServerUrl() + "/Goods/detail?";
    public static String goodInfosURl = ConFigManager.getServerUrl() + "/Goods/info?";
    public static String quanTuiJianURL = ConFigManager.getServerUrl() + "/Goods/tuijian?";
    public static String checkGoodsStatus = ConFigManager.getServerUrl() + "/Goods/checkStatus?";
    public static String UpdateInvaliGoods = ConFigManager.getServerUrl() + "/Goods/updateInvalid?";
    public static String confirmCollect = ConFigManager.getServerUrl() + "/Collect/confirm?";
    public static String getCollectList = ConFigManager.getServerUrl() + "/Collect/getList?";
    public static String sumAllowedNums = ConFigManager.getServerUrl() + "/Taobao/sumAllowedNums?";
    public static String tradeURL = ConFigManager.getServerUrl() + "/Order/trade?";
    public static String PinTuanUrlConfirm = ConFigManager.getServerUrl() + "/Share/pinTuanConfirm?";
    /**活动规则页面*/
    public static String quanguizheUrl = ConFigManager.getServerUrl() + "/H5/rule?";
    /**登录、注册、第三方绑定、找回密码*/
    public static String loginURl = ConFigManager.getServerUrl() + "/User/Login?";
    /**
     * The user paths start with a capital letter while most others are lower case; the text is
     * sent as written, so a path must be copied exactly.
     */
    public static String loginByValicodeURL = ConFigManager.getServerUrl() + "/User/LoginByValicode?";
    public static String sendLoginMesUrl = ConFigManager.getServerUrl() + "/User/SendLoginMess?";
    public static String userInfoUrl = ConFigManager.getServerUrl() + "/User/GetUserInfo?";
    public static String checkUserBindLogin = ConFigManager.getServerUrl() + "/User/CheckBindLogin?";
    public static String checkMobileURL = ConFigManager.getServerUrl() + "/User/CheckMobile?";
    public static String SSOsendYZM = ConFigManager.getServerUrl() + "/User/SendBindMess?";
    public static String SSOband = ConFigManager.getServerUrl() + "/User/BindLogin?";
    public static String sendRegisterMessURL = ConFigManager.getServerUrl() + "/User/SendRegisterMess?";
    public static String checkValicodeUrL = ConFigManager.getServerUrl() + "/User/CheckValicode?";
    public static String forgotSendValicodeURL = ConFigManager.getServerUrl() + "/User/ForgotSendValicode?";
    public static String forgotValidate = ConFigManager.getServerUrl() + "/User/ForgotValidate?";
    public static String forgotChangePwURl = ConFigManager.getServerUrl() + "/User/ForgotChangePw?";
    /**账户资料*/
    public static String modifyUserName = ConFigManager.getServerUrl() + "/UserInfo/ModifyName?";
    public static String sendModifyAlipayMesURL = ConFigManager.getServerUrl() + "/UserInfo/sendModifyAlipay?";
    public static String modifyAliPayURL = ConFigManager.getServerUrl() + "/UserInfo/ModifyAlipay?";
    public static String sendModifyMobileURL = ConFigManager.getServerUrl() + "/UserInfo/sendModifyMobile?";
    public static String modifyMobileURL = ConFigManager.getServerUrl() + "/UserInfo/ModifyMobile?";
    /**提现、收支记录*/
    public static String sendDrawJifbMesURL = ConFigManager.getServerUrl() + "/Account/SendDrawJifbMes?";
    public static String drawJifbURL = ConFigManager.getServerUrl() + "/Account/DrawJifb?";
    public static String getIncomeJournalBookURL = ConFigManager.getServerUrl() + "/Account/IncomeJournal?";
    public static String getTixianRecord = ConFigManager.getServerUrl() + "/Account/TixianRecord?";
    /**意见反馈*/
    public static String getFeedbacksURL = ConFigManager.getServerUrl() + "/Feedback/getList?";
    /**
     * The fields are public and not final; reassigning one changes the address for every later
     * request that reads it.
     */
    public static String sendFeedbackMessage = ConFigManager.getServerUrl() + "/Feedback/send?";
}
