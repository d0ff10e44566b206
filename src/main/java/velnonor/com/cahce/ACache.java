/*
 * Stores strings and bitmaps as files, one per key, in the ACache folder of the app's cache
 * directory, and reads them back, returning null when no file exists or reading fails. Every
 * instance points at the same folder and locks on the class, so within this class a read never
 * sees a write half done, even across instances.
 */
package velnonor.com.cahce;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import velnonor.com.utils.MathUtils;
import velnonor.com.utils.MyLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

/**
 * 文件缓存：每个key一个文件，放在应用缓存目录的ACache下，没有时返回null；读写都锁在ACache.class上
 */
public class ACache {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        // Creates a new instance on every call; nothing is made on disk until the first write.
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        write(key, value.getBytes(UTF_8));
    }

    public void put(String key, Bitmap value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect and the bitmap comes back with
        // the same pixels.
        value.compress(Bitmap.CompressFormat.PNG, 100, out);
        write(key, out.toByteArray());
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, UTF_8);
    }

    public Bitmap getAsBitmap(String key) {
        byte[] data = read(key);
        // Bytes that are not an image make decodeByteArray return null, so callers see the same
        // null as for a missing key.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public void clear() {
        synchronized (ACache.class) {
            // listFiles gives null when the folder was never made; only entries directly inside it
            // are deleted.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    private void write(String key, byte[] data) {
        synchronized (ACache.class) {
            // Creates the folder on first use; a file already there under the same hashed name is
            // overwritten.
            dir.mkdirs();
            try {
                // The key is hashed with MD5 so any text becomes a valid file name; two keys share
                // a file only if their hashes collide.
                FileOutputStream out = new FileOutputStream(new File(dir, MathUtils.MD5(key)));
                out.write(data);
                out.close();
            } catch (Exception e) {
                // Failures are only logged, so put gives the caller no sign that nothing was
                // stored.
                MyLogUtil.showLog("缓存失败" + e.toString());
            }
        }
    }

    private byte[] read(String key) {
        synchronized (ACache.class) {
            File file = new File(dir, MathUtils.MD5(key));
            if (!file.exists()) {
                return null;
            }
            try {
                RandomAccessFile in = new RandomAccessFile(file, "r");
                // The whole file is read into one array sized by the file length.
                byte[] data = new byte[(int) in.length()];
                in.readFully(data);
                in.close();
                return data;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
