/*
 * Turns the JSON of a login or user-info reply into a UserMainInfor and stores it in
 * MyApplication, in the database through DBManager and in shared preferences.
 * getUserMainInforAndSaveDB parses first and saves only on success, also keeping the session
 * cookie and access token. saveUserInforTobd is public, so it can store user data without a reply.
 */
package velnonor.com.utils;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import velnonor.com.application.MyApplication;
import velnonor.com.dadabase.DBManager;
import velnonor.com.data.ResponseBean;
import velnonor.com.user.UserMainInfor;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 解析登录、用户信息接口的返回，保存用户信息和登录状态（cookie、access_token、ue）
 */
public class UserInfoUtil {

    /**解析失败返回null，并提示服务器的info（如密码错误）*/
    public static UserMainInfor getUserMainInforAndSaveDB(Bundle data, Context context) {
        UserMainInfor userMainInfor = getUserMainInfor(data);
        // On failure the envelope is parsed from the same Bundle so the server's info text can be
        // shown; if that also fails nothing is shown, and null is returned either way.
        if (userMainInfor == null) {
            ResponseBean responseBean = ResponseUtil.getResponseBean(data);
            if (responseBean != null) {
                Toast.makeText(context, responseBean.getInfo(), Toast.LENGTH_SHORT).show();
            }
            return null;
        }
        // 222 的返回带有 PHPSESSID 的 Set-Cookie
        String cookie = data.getString("cookie");
        // Stored in preferences to outlast a restart and in MyApplication for the running process;
        // a reply without "cookie" leaves the stored one in place.
        if (cookie != null) {
            context.getSharedPreferences("cookie", 0).edit().putString("sessionID", cookie).commit();
            MyApplication.getInstance().setCookie(cookie);
        }
        try {
            // optString with the default "null" folds a missing key and a literal "null" into one
            // case, and neither overwrites a stored token.
            String access_token = new JSONObject(data.getString("response")).optString("access_token", "null");
            if (!access_token.equals("null")) {
                context.getSharedPreferences("access_token", 0).edit().putString("access_token", access_token).commit();
                MyApplication.getInstance().setAccess_token(access_token);
            }
        } catch (Exception e) {
            // A reply that cannot be parsed here only skips the token; the user is still saved
            // below.
            MyLogUtil.showLog("access_token解析失败" + e.toString());
        }
        saveUserInforTobd(context, userMainInfor);
        return userMainInfor;
    }

    /**保存到MyApplication、数据库（只有一行）和ue*/
    public static void saveUserInforTobd(Context context, UserMainInfor userMainInfor) {
        MyApplication.getInstance().setUserMainInfor(userMainInfor);
        DBManager dbManager = new DBManager(context);
        // Removing before adding keeps a single stored user row; the database is closed right
        // after.
        dbManager.removeInfor();
        dbManager.addMainInfo(userMainInfor);
        dbManager.closeDB();
        // The ue value is also kept under "ueid" in the "ue" preferences.
        context.getSharedPreferences("ue", 0).edit().putString("ueid", userMainInfor.getUe()).commit();
    }

    public static UserMainInfor getUserMainInfor(Bundle data) {
        UserMainInfor userMainInfor;
        try {
            // Any missing key, wrong type or bad number throws and the method returns null, so the
            // result is either fully filled or null.
            JSONObject json = new JSONObject(data.getString("response"));
            userMainInfor = new UserMainInfor();
            JSONObject userInfoHolder = json.getJSONObject("user_info");
            // The inner "user_info" is a JSON string nested inside the outer object and must be
            // parsed again.
            JSONObject userInfo = new JSONObject(userInfoHolder.getString("user_info"));
            userMainInfor.setUid(userInfo.getString("id")); // ID序号
            userMainInfor.setLevel(userInfo.getString("level")); // 等级
            userMainInfor.setAlipay(userInfo.getString("alipay")); // 支付宝账号
            userMainInfor.setMobile(userInfo.getString("mobile")); // 手机
            userMainInfor.setEmail(userInfo.getString("ue")); // 邮箱
            userMainInfor.setUe(userInfo.getString("ue")); // 是否激活邮箱
            /**
             * 集分宝小数处理
             */
            String jifenbao = userInfo.getString("jifenbao");
            // Keeps only the integer part, e.g. "120.00" becomes "120". A value without "." makes
            // indexOf return -1, substring throws, and the whole parse returns null.
            String jifenbao_str = jifenbao.substring(0, jifenbao.indexOf("."));// 小数点前面数字
            MyLogUtil.showLog(jifenbao_str);
            userMainInfor.setJifenbao(jifenbao_str); // 集分宝
            MyLogUtil.showLog("OK");
            userMainInfor.setJifen(userInfo.getString("jifen")); // 集分
            userMainInfor.setUsername_change(userInfo
                    .getString("username_change")); // 是否可修改用户名
            userMainInfor.setYitixian(userInfo.getString("yitixian")); // 已提现
            userMainInfor.setUsername(userInfo.getString("ddusername")); // 用户名
            userMainInfor.setLasttixian(userInfo.getString("lasttixian")); // 上次提现
            userMainInfor.setMoney(userInfo.getString("money")); // 可提现金额
            /*
             * 把服务器返回的提现的时候的提现金额保留两位小数
             */
            Double money_sum = Double.parseDouble(userInfo.getString("money_sum"));
            // "#0.00" always shows two decimals and at least one integer digit: "12.5" gives
            // "12.50", "0.456" gives "0.46" and "3" gives "3.00".
            DecimalFormat fnum = new DecimalFormat("#0.00");
            userMainInfor.setMoney_sum(fnum.format(money_sum)); // 红包总额
        } catch (Exception e) {
            MyLogUtil.showLog("解析数据失败" + e.toString());
            return null;
        }
        return userMainInfor;
    }
}
