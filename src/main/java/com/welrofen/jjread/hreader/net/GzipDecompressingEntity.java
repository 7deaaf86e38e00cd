/*
 * Wraps an HTTP entity so its body is read through a GZIPInputStream and reports no content
 * encoding and an unknown length.
 */
package com.welrofen.jjread.hreader.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class GzipDecompressingEntity extends DecompressingEntity {

    public GzipDecompressingEntity(final HttpEntity entity) {
        super(entity);
    }

    @Override
    InputStream getDecompressingInputStream (
            final InputStream wrapped) throws IOException {
        return new GZIPInputStream(wrapped);
    }

    @Override
    public Header getContentEncoding() {

            // Null, since the body read through the GZIP stream is no longer gzip-encoded.
            return null;
    }

    @Override
    public long getContentLength() {
        // -1 marks the length as unknown, because the inflated size cannot be told from the
        // compressed length.
        return -1;
    }

}
