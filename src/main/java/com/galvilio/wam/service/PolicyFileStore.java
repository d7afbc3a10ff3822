/*
 * Persists policy JSON and policy-link JSON as two private app files and registers itself as the
 * session store on construction. Each read and write override delegates to readFile or writeFile
 * with a fixed file name. clear overwrites both files with empty strings rather than deleting
 * them. Both helpers log I/O failures instead of throwing, and readFile returns null when a file
 * is missing or unreadable.
 */
package com.galvilio.wam.service;

import android.content.Context;

import com.galvilio.actions.PolicyStore;
import com.galvilio.service.ServiceContext;
import com.galvilio.i.logging.Logger;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * PolicyStore implementation using file storage
 */
public class PolicyFileStore extends PolicyStore {
    private static final String TAG = PolicyFileStore.class.getName();

    public PolicyFileStore() {
        ServiceContext.getInstance().setSession(this);
    }

    /**
     * Writes string to file
     * @param fname Filename
     * @param json Json contents of the file
     */
    private void writeFile(String fname, String json) {
        FileOutputStream fout = null;
        try {
            fout = AceService.getInstance().openFileOutput(fname, Context.MODE_PRIVATE);
            // Text is encoded as UTF-8, matching the decoding in readFile.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fout, "UTF-8"));
            writer.write(json);
            // Closing the writer flushes buffered text and closes fout. The finally block covers
            // paths where an exception skipped this close.
            writer.close();
        } catch (FileNotFoundException e) {
            Logger.error(TAG, e.getMessage());
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
        } finally {
            closeQuietly(fout);
        }
    }

    /**
     * Accepts null and logs an IOException from close instead of throwing it, so cleanup in
     * finally blocks cannot replace the outcome of the try.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Reads entire file
     *
     * @param fname File to load
     *
     * @return File contents, or null in case of issues
     */
    private String readFile(String fname) {
        FileInputStream fin = null;

        try {
            fin = AceService.getInstance().openFileInput(fname);
            // available() only sizes the initial buffer. The loop reads until read returns -1, so
            // the whole file is collected whatever that estimate was.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(fin.available());
            byte[] buffer = new byte[1024];
            int n;
            while ((n = fin.read(buffer, 0, buffer.length)) >= 0) {
                bos.write(buffer, 0, n);
            }
            fin.close();

            // Decoded as UTF-8 to match writeFile.
            String object = bos.toString("UTF-8");
            bos.close();

            return object;
        } catch (FileNotFoundException e) {
            // A missing file is logged at debug level and the method returns null.
            Logger.debug(TAG, "Could not find '" + fname + "' file, not loading");
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
        } finally {
            closeQuietly(fin);
        }
        return null;
    }

    @Override
    protected void writePolicySetJson(String json) {
        writeFile("policylinks.json", json);
    }

    @Override
    protected void writePolicyJson(String json) {
        writeFile("policies.json", json);
    }

    @Override
    protected String readPolicySetJson() {
        return readFile("policylinks.json");
    }

    @Override
    protected String readPolicyJson() {
        return readFile("policies.json");
    }

    @Override
    public void clear() {
        // After clear, both reads return an empty string rather than null, because the files still
        // exist.
        writeFile("policies.json", "");
        writeFile("policylinks.json", "");
    }
}
