/*
 * Tests the file and reflection helpers without the app's own Application: unpacking a zip below a
 * path prefix, deleting a folder tree, reading and writing a named field with Smith, and
 * Security.decode. decode must restore a file whose stream holds 27 extra bytes after its first
 * 1000, even when reads come back short.
 */
package com.torrero.ysdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

// a bare Application: the app's own would read the URL settings before the tests of the app
// start the stand-in server
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes one entry of UTF-8 text; closeEntry ends it before the next putNextEntry.
     */
    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }

    @Test
    public void zipToFileUnpacksOnlyEntriesUnderThePrefixKeepingTheirPaths() throws Exception {
        File zip = tmp.newFile("plugin_jw.dat");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            put(out, "dex", "classes");
            put(out, "libs/armeabi/libgame.so", "native");
        }
        File root = tmp.newFolder("jwsdk");
        // Only libs/armeabi/libgame.so lies under libs, so it is written below root with its full
        // path while dex is skipped.
        assertTrue(ZipUtils.zipToFile(zip, "libs", root.getAbsolutePath()));
        assertEquals("native", new String(Files.readAllBytes(new File(root, "libs/armeabi/libgame.so").toPath()), "UTF-8"));
        assertFalse(new File(root, "dex").exists());
        // A zip file that does not exist makes zipToFile return false.
        assertFalse(ZipUtils.zipToFile(new File(root, "missing.zip"), "libs", root.getAbsolutePath()));
    }

    @Test
    public void deleteRemovesAFolderWithEverythingInIt() throws Exception {
        File dir = tmp.newFolder("libs");
        new File(dir, "armeabi").mkdirs();
        // The folder holds a subfolder with a file, so delete has to clear the contents before the
        // folder itself can go.
        new FileOutputStream(new File(dir, "armeabi/a.so")).close();
        assertTrue(FileUtil.delete(dir));
        assertFalse(dir.exists());
    }

    @Test
    public void smithFindsAFieldDeclaredInASuperclass() throws Exception {
        ContextWrapper wrapper = new ContextWrapper(RuntimeEnvironment.getApplication());
        // Smith reads and writes the private mBase field by name, and setting it to null shows
        // through getBaseContext.
        Smith<Object> base = new Smith<>(wrapper, "mBase");
        assertEquals(RuntimeEnvironment.getApplication(), base.get());
        base.set(null);
        assertEquals(null, wrapper.getBaseContext());
    }

    @Test(expected = NoSuchFieldException.class)
    public void smithNamesAMissingField() throws Exception {
        // Object has no mBase, so get() must throw NoSuchFieldException.
        new Smith<Object>(new Object(), "mBase").get();
    }

    @Test
    public void decodeDropsThe27BytesAfterTheFirst1000EvenFromAStreamThatReadsShort() throws Exception {
        // Bytes 0, 1, 2 and on, wrapping every 256, so any shift in the output shows.
        byte[] plain = new byte[3000];
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) i;
        }
        // Packed layout: plain bytes 0 to 999, then 27 zero bytes, then plain bytes 1000 to 2999,
        // 3027 bytes in all.
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        packed.write(plain, 0, 1000);
        packed.write(new byte[27]);
        packed.write(plain, 1000, 2000);
        // Each read returns at most 300 bytes, so the 27-byte gap begins partway through the
        // fourth read (bytes 900 to 1199). decode cannot count on one read filling its buffer.
        InputStream trickle = new FilterInputStream(new ByteArrayInputStream(packed.toByteArray())) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 300));
            }
        };
        // The sdk folder does not exist yet; decode is expected to create it and write back
        // exactly the 3000 original bytes.
        File out = new File(tmp.getRoot(), "sdk/plugin_jw.dat");
        assertTrue(Security.decode(trickle, out.getAbsolutePath()));
        assertArrayEquals(plain, Files.readAllBytes(out.toPath()));
    }
}
