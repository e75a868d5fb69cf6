/*
 * An HTTP entity wrapper that serves a gzip-compressed body as plain bytes by wrapping the content
 * stream in a GZIPInputStream.
 */
package com.sysarex.app.net.http.client.entity;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class GZipDecompressingEntity extends DecompressingEntity {

  public GZipDecompressingEntity(final HttpEntity entity) {
		super(entity);
	}

	/**
	 * GZIPInputStream reads the gzip header when it is built, so a body that is not gzip fails
	 * here with an IOException.
	 */
	@Override
  InputStream decorate(final InputStream wrapped) throws IOException {
	  return new GZIPInputStream(wrapped);
	}

	/**
	 * Returning null stops callers from decoding the body a second time.
	 */
	@Override
	public Header getContentEncoding() {

		/* This HttpEntityWrapper has dealt with the Content-Encoding. */
		return null;
	}

}
