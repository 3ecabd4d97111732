/*
 * Lists installed font files by scanning fixed system directories and naming each one from the
 * full-name record of its name table, read straight from the file's bytes. enumerateFonts walks
 * fontDirs, keeps files with a font extension and asks fullName for a display name. When fullName
 * returns null, it uses the file name without its extension instead.
 */
package com.system.fonts;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Finds the fonts installed on the device.
 */
public class FontManager {

    /**
     * Scanned in this order. The array is public, static and not final, so other code can replace
     * its entries. A directory that is missing or can't be listed gives null from listFiles and is
     * skipped.
     */
    public static String[] fontDirs = {"/system/fonts", "/system/font"};

    /** Each font file's path, in path order, to its full name (or its file name without extension). */
    public static Map<String, String> enumerateFonts() {
        Map<String, String> fonts = new TreeMap<>();
        for (String dir : fontDirs) {
            File[] files = new File(dir).listFiles();
            if (files == null) continue;
            for (File file : files) {
                String name = file.getName();
                // The pattern needs a dot, so lastIndexOf('.') below never returns -1. For
                // example, "Roboto-Bold.TTF" passes after lowercasing and falls back to
                // "Roboto-Bold".
                if (!name.toLowerCase().matches(".*\\.(ttf|otf|ttc)")) continue;
                String fullName = fullName(file);
                fonts.put(file.getAbsolutePath(), fullName != null ? fullName : name.substring(0, name.lastIndexOf('.')));
            }
        }
        return fonts;
    }

    /** The first full font name (name id 4, e.g. "Roboto Bold") in the file's 'name' table, or null. */
    static String fullName(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // The table count sits at offset 4, after the version. Directory records of 16 bytes
            // start at offset 12: a tag first, then a checksum (skipped below), then the table's
            // offset.
            in.seek(4);
            int tables = in.readUnsignedShort();
            for (int i = 0; i < tables; i++) {
                in.seek(12 + 16L * i);
                if (in.readInt() != 0x6E616D65) continue;
                in.readInt();
                // Masked so that an offset at or above 2^31 stays positive instead of turning
                // negative.
                long table = in.readInt() & 0xFFFFFFFFL;
                in.seek(table + 2);
                int count = in.readUnsignedShort();
                // The string offset is relative to the table start. For example, a table at 0x1000
                // with string offset 0x200 and a record offset of 0x10 is read at 0x1210.
                long strings = table + in.readUnsignedShort();
                for (int j = 0; j < count; j++) {
                    in.seek(table + 6 + 12L * j);
                    int platform = in.readUnsignedShort();
                    // Skips the encoding and language fields. The first record with name id 4 and
                    // a non-zero length is returned, whatever its platform or language.
                    in.skipBytes(4);
                    int nameId = in.readUnsignedShort(), length = in.readUnsignedShort(), offset = in.readUnsignedShort();
                    if (nameId != 4 || length == 0) continue;
                    byte[] bytes = new byte[length];
                    in.seek(strings + offset);
                    in.readFully(bytes);
                    return new String(bytes, platform == 1 ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_16BE);
                }
            }
        } catch (IOException e) {
            // not a readable font file: fall back to the file name
        }
        return null;
    }
}
