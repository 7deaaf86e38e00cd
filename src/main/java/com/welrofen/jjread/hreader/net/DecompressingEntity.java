/*
 * Wraps an Apache HttpEntity and hands out a decompressing stream over its content. When the
 * wrapped entity is streaming, one stream is made and cached so repeated getContent calls share
 * it; otherwise each call builds a new one. writeTo copies that stream to the output and then
 * closes it. Subclasses supply only getDecompressingInputStream, and since the class is
 * package-private they live in this package.
 */
package com.welrofen.jjread.hreader.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Base of entities whose body is compressed: subclasses give the stream that inflates it.
 */
abstract class DecompressingEntity extends HttpEntityWrapper {

    /**
     * Cached only for a streaming entity, whose raw content can be read a single time.
     */
    private InputStream content;

    public DecompressingEntity(final HttpEntity wrapped) {
        super(wrapped);
    }

    abstract InputStream getDecompressingInputStream(final InputStream wrapped) throws IOException;

    @Override
    public InputStream getContent() throws IOException {
        if (wrappedEntity.isStreaming()) {
            if (content == null) {
                content = getDecompressingInputStream(wrappedEntity.getContent());
            }
            return content;
        }
        // A repeatable entity gets a new decompressing stream per call, so each read starts at the
        // beginning.
        return getDecompressingInputStream(wrappedEntity.getContent());
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // For a streaming entity this is the cached stream, so once writeTo closes it, later
        // getContent calls return the same closed stream.
        InputStream in = getContent();
        try {
            // Copies in 2048-byte chunks until read returns -1.
            byte[] buffer = new byte[2048];
            int l;
            while ((l = in.read(buffer)) != -1) {
                outstream.write(buffer, 0, l);
            }
        } finally {
            in.close();
        }
    }
}
