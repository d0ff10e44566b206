package velnonor.com.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SaveBitmap {
    /**
     * Always writes JPEG, whatever the name. Quality follows Bitmap.compress, 0 to 100. For save
     * path "pics" and name "a" the file is "mnt/sdcard/pics/a.jpg".
     */
    public static void saveBitMap(Bitmap mBitmap, int mBitmapQuality, String mBitmapName, String mSavePath) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        OutputStream stream;
        try {
            String SDCard = "sdcard/" + mSavePath;// 保存到SD卡下的指定目录
            File dirFile = new File(SDCard);
            // The mkdirs result is not checked. If the file cannot be opened or written, the
            // exception is only printed and the caller gets no signal.
            dirFile.mkdirs();
            stream = new FileOutputStream("mnt/sdcard/" + mSavePath + "/" + mBitmapName + ".jpg");
            mBitmap.compress(format, mBitmapQuality, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
