// Stand-in for the APK expansion zip library (not served by any registry): reads an expansion zip with java.util.zip.
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    /** One entry of the zip, as its central directory describes it. */
    public static final class ZipEntryRO {
        public final String mZipFileName;
        public final String mFileName;
        public final long mCompressedLength;
        public final long mUncompressedLength;
        public final long mCRC32;

        ZipEntryRO(String zipFileName, ZipEntry entry) {
            mZipFileName = zipFileName;
            mFileName = entry.getName();
            mCompressedLength = entry.getCompressedSize();
            mUncompressedLength = entry.getSize();
            mCRC32 = entry.getCrc();
        }

        public String getZipFileName() {
            return mZipFileName;
        }
    }

    private final ZipFile mZipFile;
    private final String mZipFileName;

    /** Throws an IOException (a ZipException) when the file is not a zip. */
    public ZipResourceFile(String zipFileName) throws IOException {
        mZipFile = new ZipFile(zipFileName);
        mZipFileName = zipFileName;
    }

    public ZipEntryRO[] getAllEntries() {
        List<ZipEntryRO> list = new ArrayList<>();
        for (Enumeration<? extends ZipEntry> e = mZipFile.entries(); e.hasMoreElements();) {
            list.add(new ZipEntryRO(mZipFileName, e.nextElement()));
        }
        return list.toArray(new ZipEntryRO[0]);
    }

    /** The entry's uncompressed contents. */
    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntry entry = mZipFile.getEntry(assetPath);
        if (entry == null) {
            throw new IOException("No entry " + assetPath + " in " + mZipFileName);
        }
        return mZipFile.getInputStream(entry);
    }
}
