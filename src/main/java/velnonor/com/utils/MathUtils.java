/*
 * Turns numeric strings into formatted text, converts between px and dp using display density,
 * hashes strings to hex MD5 and turns dotted version names into comparable doubles. The string
 * helpers parse with Double.parseDouble and swallow failures, each returning its own fallback
 * ("error", "特卖", "0", 0 or an empty string), so only getVersionCode lets a parse exception reach
 * its caller.
 */
package velnonor.com.utils;

import android.content.Context;

import java.security.MessageDigest;
import java.text.DecimalFormat;

public class MathUtils {
	/**
	 * "#" digits are optional and "0" required, so at least one integer digit and exactly one
	 * fraction digit appear: 3 gives "3.0", and 0.25 gives "0.2" under DecimalFormat's default
	 * half-even rounding.
	 */
	private static DecimalFormat df1 = new DecimalFormat("######0.0");
	/**
	 * Always two fraction digits: 7.5 gives "7.50".
	 */
	private static DecimalFormat df2 = new DecimalFormat("######0.00");
    private static final String resultError = "error";
	
    /**
     * 这个方法用于格式化为一位小数，如果不满一位小数，则补位
     * @param number
     * @return
     */
    public static String formatTo1Decimal(String number) {
        try {
            // Null and unparseable input both throw here and come back as "error".
            double dNumber = Double.parseDouble(number);
            return df1.format(dNumber);
        } catch (Exception e) {
            return resultError;
        }
    }
    
    /**
     * 调用这个方法来格式化为两位小数，如果不满两位小数，则补位
     * @param number
     * @return
     */
    public static String formatTo2Decimal(String number) {
    	if(number == null || number.equals("")){
    		
    		return resultError;
    	}
        try {
            double dNumber = Double.parseDouble(number);
            return df2.format(dNumber);
        } catch (Exception e) {
        	
            return resultError;
        }
    }
	
	/*
	 * 去发商家的折扣
	 */
    public static String qufazhekou(String jiesha,String yuanshi) {
        try {
            // The ratio times ten as one-decimal text: jiesha "45" and yuanshi "100" give 4.5,
            // shown as "4.5". formatTo1Decimal never throws, so this catch only covers parsing the
            // two inputs.
            return formatTo1Decimal((Double.toString(Double.parseDouble(jiesha)  / Double.parseDouble(yuanshi ) *10)));
        } catch (Exception e) {
            MyLogUtil.showLog("减法错误");
            return "特卖";
        }
    }
    public static String MathSub(String a, String b)
    {
      // A missing subtrahend counts as zero, so "10" minus null gives "10.0", while a null or
      // unparseable a is caught and yields "0"; "10" minus "2.5" gives "7.5".
      if ((b == null) || (b.equals("")))
      {
        b = "0";
      }
      try
      {
        return formatTo1Decimal(Double.toString(Double.parseDouble(a) - Double.parseDouble(b)));
      }
      catch (Exception e)
      {
        MyLogUtil.showLog("减法错误");
      }
      return "0";
    }
    public static String MathSub2Decimal(String a, String b)
    {
      if ((b == null) || (b.equals("")))
      {
    	  b = "0";
      }
      try
      {
        // Works like MathSub but with two decimals: "10" minus "2.5" gives "7.50".
        return formatTo2Decimal(Double.toString(Double.parseDouble(a) - Double.parseDouble(b)));
      }
      catch (Exception e)
      {
          MyLogUtil.showLog("减法错误");
      }
      return "0";
    }
    public static double ToDouble(String a){
        try
        {
          // Any parse failure, including null, becomes 0 and cannot be told apart from a real
          // zero.
          return Double.parseDouble(a);
        }
        catch (Exception e)
        {
          return 0;
        }
    }
    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 100 px at
        // density 3.0 is 33.33 + 0.5, truncated to 33.
        return (int) (pxValue / scale + 0.5f);
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 10 dp at density 2.75 is 27.5 + 0.5 = 28.0, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * md5摘要
     * @param plainText
     * @return
     */
	public static String MD5(String plainText) {
		//定义一个字节数组
	    byte[] secretBytes = null;
		// 生成一个MD5计算摘要
	    try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			char[] charArr = plainText.toCharArray();
			byte byteArr[] = new byte[charArr.length];
			for (int i = 0; i < charArr.length; i++) {
				// Each char keeps only its low 8 bits, so only characters up to U+00FF hash the
				// same as their Latin-1 bytes.
				byteArr[i] = (byte) charArr[i];
			}
			//对字符串计算摘要
			secretBytes = md.digest(byteArr);
			//把摘要转换成十六进制的字符串形式
			StringBuffer md5code = new StringBuffer();
			for (int i = 0; i < secretBytes.length; i++) {
				int temp = secretBytes[i] & 0xFF;
				// Pads single-digit bytes so that every byte yields two hex digits, giving 32
				// characters for the 16-byte digest.
				if (temp < 0x10) {
					md5code.append("0");
				}
				md5code.append(Integer.toHexString(temp));
			}
			return md5code.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	    // Reached only after a caught exception, for example a null plainText.
	    return "";
	}
	public static double getVersionCode(String vname) {
		String[] parts = vname.split("\\.");
		double vcode = 0;
		int i = parts.length - 1;
		while (i >= 0) {
			// Part i is weighted by 1000 to the power -i: "1.2.3" gives 1 + 0.002 + 0.000003 =
			// 1.002003, so each part must stay below 1000 to keep versions ordered. A non-numeric
			// part throws an uncaught NumberFormatException.
			vcode += Double.parseDouble(parts[i]) * Math.pow(1000, -i);
			i--;
		}
		return vcode;
	}
}
