package com.sysarex.app.net.http.client.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Common base of the entities that expose a compressed body in decompressed form; a subclass
 * names the decompressing stream in decorate().
 */
public abstract class DecompressingEntity extends HttpEntityWrapper {

  private static final int BUFFER_SIZE = 1024 * 2;

  private InputStream content;

  public DecompressingEntity(final HttpEntity wrapped) {
    super(wrapped);
  }

  abstract InputStream decorate(final InputStream wrapped) throws IOException;

  private InputStream getDecompressingStream() throws IOException {
    return decorate(wrappedEntity.getContent());
  }

  /**
   * The decompressed content; a repeatable entity gives a fresh stream each time, otherwise the
   * same stream.
   */
  @Override
  public InputStream getContent() throws IOException {
    if (wrappedEntity.isStreaming()) {
      if (content == null) {
        content = getDecompressingStream();
      }
      return content;
    } else {
      return getDecompressingStream();
    }
  }

  /**
   * The decompressed length is not known in advance.
   */
  @Override
  public long getContentLength() {
    return -1;
  }

  @Override
  public void writeTo(OutputStream outstream) throws IOException {
    if (outstream == null) {
      throw new IllegalArgumentException("Output stream may not be null");
    }
    InputStream instream = getContent();
    try {
      byte[] buffer = new byte[BUFFER_SIZE];
      int l;
      while ((l = instream.read(buffer)) != -1) {
        outstream.write(buffer, 0, l);
      }
    } finally {
      instream.close();
    }
  }
}
