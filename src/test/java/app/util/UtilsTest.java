/*
 * Robolectric tests, with native graphics, for the util package. They cover AesUtils round trips,
 * StringUtils formatting and checks, BitmapUtils EXIF rotation, sampling and compression, and
 * GlideUtils loading with rounded corners, cropping and cache clearing. They also cover UserCache
 * typed values, defaults and user fields, and the order in which ImmersionDelegate and
 * SimpleImmersionDelegate call back into a fragment owner. Test images are built in memory, and
 * saved as JPEGs in the app cache where needed. The image Glide loads comes from the local test
 * server.
 */
package app.util;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.pribenia.common.bean.SignInPersonalBean;
import com.pribenia.danamega.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;

import immersion.ImmersionDelegate;
import immersion.ImmersionOwner;
import immersion.SimpleImmersionDelegate;
import immersion.SimpleImmersionOwner;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real JPEG sizes and drawn corners
public class UtilsTest extends AppTestBase {

    final Application app = RuntimeEnvironment.getApplication();

    @Before // else Glide keeps an earlier test application's cache folder
    public void dropGlide() {
        Glide.tearDown();
    }

    @Test
    public void aesRoundTripsWithTheKeyItIsGiven() {
        String plain = "{\"phone\":\"81234567890\"}";
        // The key is 16 characters, an AES-128 key. The expected ciphertext is a fixed string, so
        // encryption must be deterministic for a given key and input.
        String sealed = AesUtils.encrypt("k3y-of-sixteen-b", plain);
        assertEquals("AES/CBC, IV 0-F, Base64", "noGoWm0N2YSgaE3xsznliT5fuBXRFKtALb3rkytm8SE=", sealed);
        assertEquals(plain, AesUtils.decrypt("k3y-of-sixteen-b", sealed));
        // The one-argument forms use the class's default key.
        assertEquals(plain, AesUtils.decrypt(AesUtils.encrypt(plain)));
        // A wrong key is expected to make decrypt return null rather than throw.
        assertNull("wrong key", AesUtils.decrypt(AesUtils.KEY, sealed));
    }

    @Test
    public void stringRules() {
        // Values print with two decimals except zero, which prints "0B": 1023 stays in bytes, 1536
        // is 1.5 times 1024, 1 << 20 is 1 MB and 1L << 31 is 2 GB.
        assertEquals("0B 1023.00B 1.50KB 1.00MB 2.00GB", StringUtils.formatFileSize(0) + " " + StringUtils.formatFileSize(1023) + " "
                + StringUtils.formatFileSize(1536) + " " + StringUtils.formatFileSize(1 << 20) + " " + StringUtils.formatFileSize(1L << 31));
        // Six or eight hex digits after # pass. A missing #, the three-digit short form and null
        // all fail.
        assertTrue(StringUtils.isHexColor("#FF8800") && StringUtils.isHexColor("#80ff8800"));
        assertFalse(StringUtils.isHexColor("FF8800") || StringUtils.isHexColor("#F80") || StringUtils.isHexColor(null));
        // The 12-digit number keeps its first three and last five digits, with four stars between.
        // null must mask to an empty string, because the joined result equals the first mask
        // alone.
        assertEquals("081****67890", StringUtils.maskPhoneNumber("081234567890") + StringUtils.maskPhoneNumber(null));
    }

    /**
     * The fixed seed gives the same opaque random pixels on every run. Such noise compresses
     * poorly, so the JPEG sizes are large and repeatable.
     */
    static Bitmap noise(int w, int h) {
        int[] px = new int[w * h];
        Random r = new Random(7);
        for (int i = 0; i < px.length; i++) px[i] = 0xFF000000 | r.nextInt(0x1000000);
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    String jpeg(String name, Bitmap b) {
        String path = new File(app.getCacheDir(), name).getPath();
        BitmapUtils.saveBitmap(path, b);
        return path;
    }

    /**
     * Size of the bitmap as a quality-100 JPEG, in KB rounded down.
     */
    static int kb(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.size() / 1024;
    }

    @Test
    public void photoIsTurnedByExifSampledAndCompressedToAbout300Kb() throws Exception {
        String path = jpeg("p.jpg", Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        int[][] turns = {{1, 0}, {6, 90}, {3, 180}, {8, 270}, {2, 0}}; // EXIF orientation: normal, 90, 180, 270, mirrored
        for (int[] t : turns) {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + t[0]);
            exif.saveAttributes();
            // The same file is rewritten each turn, and mirrored orientation 2 reports 0 degrees.
            assertEquals(t[1], BitmapUtils.getExifRotation(path));
        }
        // A missing file gives rotation 0 and a null bitmap rather than an exception.
        assertEquals(0, BitmapUtils.getExifRotation(path + ".missing"));
        assertNull(BitmapUtils.decodeSampledBitmap(path + ".missing"));
        // A 40x20 image turned by 90 degrees comes back 20 wide.
        assertEquals(20, BitmapUtils.rotateBitmap(BitmapUtils.decodeSampledBitmap(path), 90).getWidth());

        // sampled by the long side over 1080 (landscape) or 1920 (portrait); a square never
        int[][] sizes = {{2200, 1000, 1100}, {1000, 2000, 1000}, {1000, 3900, 500}, {2500, 2500, 2500}};
        for (int[] s : sizes) {
            Bitmap flat = Bitmap.createBitmap(s[0], s[1], Bitmap.Config.ARGB_8888);
            flat.eraseColor(0xFF3366CC);
            // The factor is the long side divided by its limit, rounded down. 2200/1080 gives 2,
            // so the width is 1100; 2000/1920 gives 1, so the image is unchanged; 3900/1920 gives
            // 2, so the width is 500.
            assertEquals(s[2], BitmapUtils.decodeSampledBitmap(jpeg("s.jpg", flat)).getWidth());
        }

        Bitmap small = noise(200, 200);
        assertTrue(kb(small) <= 300);
        // An image already at or under 300 KB comes back as the very same object.
        assertSame(small, BitmapUtils.compressBitmap(small));
        Bitmap big = noise(1000, 1000);
        Bitmap squeezed = BitmapUtils.compressBitmap(big);
        // Each side is scaled by the square root of the size ratio, which aims the area, and so
        // roughly the JPEG size, at 300 KB. For example, at 1200 KB the side becomes 1000 / 2 =
        // 500. One pixel of slack is allowed.
        assertEquals((int) (1000 / Math.sqrt(kb(big) / 300.0)), squeezed.getWidth(), 1);
        assertEquals(squeezed.getWidth(), squeezed.getHeight());
        assertTrue(kb(squeezed) + " KB", kb(squeezed) > 200 && kb(squeezed) < 400);
    }

    /**
     * Loads into a 100x100 ImageView using the given call and returns the bitmap once a
     * BitmapDrawable has been set.
     */
    Bitmap load(java.util.function.Consumer<ImageView> how) {
        ImageView view = new ImageView(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        how.accept(view);
        waitUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Which corners are see-through: top left, top right, bottom right, bottom left. */
    static String clear(Bitmap b) {
        int w = b.getWidth() - 1, h = b.getHeight() - 1;
        String s = "";
        // The alpha byte is the top 8 bits. A corner scores 1 when its alpha is zero.
        for (int[] c : new int[][]{{0, 0}, {w, 0}, {w, h}, {0, h}}) s += b.getPixel(c[0], c[1]) >>> 24 == 0 ? 1 : 0;
        return s;
    }

    @Test
    public void glideLoadsRoundsCornersAndClearsItsCache() {
        String url = server.baseUrl() + "img/logo-101.png";
        // A plain load leaves all four corners opaque, and radius 10 clears all four. With flags
        // false, true, true, false only the top right and bottom right corners are clear.
        assertEquals("0000", clear(load(v -> GlideUtils.loadImage(app, url, v))));
        assertEquals("1111", clear(load(v -> GlideUtils.loadRoundedImage(app, url, v, 10))));
        assertEquals("0110", clear(load(v -> GlideUtils.loadRoundedImageCorners(app, url, v, false, true, true, false, 10))));
        Bitmap tall = noise(40, 80);
        // Transforming a 40x80 image to 100x100 with radius 0 gives a 40x40 centre crop. Its
        // top-left pixel is the source pixel at row 20, which is (80 - 40) / 2.
        Bitmap square = new GlideUtils.CornerTransformation(app, 0).transform(app,
                com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(tall, Glide.get(app).getBitmapPool()), 100, 100).get();
        assertEquals("cropped to the middle of a tall image", tall.getPixel(0, 20) + " 40x40", square.getPixel(0, 0) + " " + square.getWidth() + "x" + square.getHeight());

        File disk = new File(app.getCacheDir(), "image_manager_disk_cache");
        // The loads above are expected to leave more than one entry in Glide's disk cache folder.
        // After clearCache at most one remains.
        waitUntil(() -> disk.list() != null && disk.list().length > 1);
        GlideUtils.clearCache(app);
        waitUntil(() -> disk.list() == null || disk.list().length <= 1);
    }

    @Test
    public void userCacheTypedValuesDefaultsAndUser() {
        assertFalse(UserCache.getBoolean("none"));
        // Missing keys read as an empty string, zeros, null bytes, an empty set and a null
        // parcelable.
        assertEquals("|0|0|0.0|0.0|null|[]|null", UserCache.getString("none") + "|" + UserCache.getInt("none") + "|" + UserCache.getLong("none")
                + "|" + UserCache.getFloat("none") + "|" + UserCache.getDouble("none") + "|" + UserCache.getBytes("none")
                + "|" + UserCache.getStringSet("none") + "|" + UserCache.getParcelable("none"));
        UserCache.put("l", 1L << 40);
        UserCache.put("f", 1.5f);
        UserCache.put("d", 0.1d);
        UserCache.put("b", new byte[]{1, 2});
        // A type with no accessor of its own is stored and read back as its text through
        // getString.
        UserCache.put("o", new StringBuilder("as text"));
        assertEquals("1099511627776 1.5 0.1 [1, 2] as text", UserCache.getLong("l") + " " + UserCache.getFloat("f") + " "
                + UserCache.getDouble("d") + " " + java.util.Arrays.toString(UserCache.getBytes("b")) + " " + UserCache.getString("o"));

        UserManager user = UserManager.getInstance();
        assertFalse(user.isLoggedIn() || user.isOldUser());
        // A fresh user's fields are empty strings, not null, since their concatenation must be
        // empty.
        assertEquals("", user.getToken() + user.getUid() + user.getUsername() + user.getRealName() + user.getSessionId());
        SignInPersonalBean bean = new SignInPersonalBean();
        // isOld "1" makes isOldUser true after saving, and "0" makes it false again.
        bean.setIsOld("1");
        UserCache.saveUserInfo(bean);
        assertTrue(user.isOldUser());
        bean.setIsOld("0");
        UserCache.saveUserInfo(bean);
        assertFalse(user.isOldUser());
        // clearAll removes the user and plain keys alike, so the long written above reads back as
        // 0.
        UserCache.clearAll();
        assertFalse(user.isLoggedIn());
        assertEquals(0L, (long) UserCache.getLong("l"));
    }

    /**
     * A fragment owner that appends one word per callback to log, so the order of calls can be
     * compared as one string. lazy sets what isLazyLoad returns.
     */
    public static class Owner extends Fragment implements ImmersionOwner, SimpleImmersionOwner {
        String log = "";
        boolean lazy = true;
        public void onLazyLoad() { log += "lazy "; }
        public boolean isLazyLoad() { return lazy; }
        public void onLazyLoadOnce() { log += "once "; }
        public void onVisible() { log += "visible "; }
        public void onInvisible() { log += "invisible "; }
        public void onFragmentFirstVisible() { log += "first "; }
    }

    @Test
    public void immersionDelegatesCallBackByVisibility() {
        Owner owner = new Owner();
        ImmersionDelegate d = new ImmersionDelegate(owner);
        d.onHiddenChanged(false);
        d.onCreate(null);
        d.onActivityCreated(null);
        d.onResume();
        d.onHiddenChanged(false);
        d.onConfigurationChanged(null);
        d.onPause();
        d.setUserVisible(false);
        d.onHiddenChanged(true);
        d.onResume();
        d.onDestroy();
        d.onPause();
        // In the expected order, onFragmentFirstVisible and onLazyLoadOnce each appear once,
        // onLazyLoad and onVisible come in three pairs, and the log ends with two onInvisible
        // calls.
        assertEquals("first lazy once visible lazy visible lazy visible invisible invisible ", owner.log);

        Owner simple = new Owner();
        SimpleImmersionDelegate s = new SimpleImmersionDelegate(simple);
        s.onHiddenChanged(false);
        s.onCreate(null);
        // lazy is off only around onConfigurationChanged and then restored. The expected log holds
        // a single "lazy ", so the simple delegate makes no other owner callback over this
        // sequence.
        simple.lazy = false;
        s.onConfigurationChanged(null);
        simple.lazy = true;
        s.setUserVisible(false);
        s.onHiddenChanged(true);
        s.onDestroy();
        s.onCreate(null);
        assertEquals("lazy ", simple.log);
    }
}
