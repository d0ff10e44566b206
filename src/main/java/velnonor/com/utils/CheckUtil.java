/*
 * Tests whole strings against regular expressions; matches needs the full text to fit, not a part
 * of it.
 */
package velnonor.com.utils;

/**
 * 手机号、邮箱、用户名格式校验
 */
public class CheckUtil {

    /**11位、1开头的手机号*/
    public static boolean check_mobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    public static boolean check_email(String email) {
        return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**只含数字/英文/汉字，且不全为数字*/
    public static boolean check_username(String username) {
        // "abc123" and "用户1" pass; "12345" fails the second test and "a_b" fails the first.
        return username.matches("[0-9a-zA-Z\\u4e00-\\u9fa5]+") && !username.matches("\\d+");
    }
}
